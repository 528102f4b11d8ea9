package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.FeedbackRequest;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

/**
 * Sends the user's complaint or suggestion as free text.
 */
public class FeedbackActivity extends ToolBarActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feedback);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
        ActivityStack.activities.add(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo user = UserStore.getUser();
        FeedbackRequest request = new FeedbackRequest();
        request.userId = user == null ? "" : user.userId;
        request.content = content;
        sendRequest("addFeedBack", "https://api.example:19081/app/addFeedBack",
                JsonRequest.buildCommand("addFeedBack", request), AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onNetError(NetworkResult result) {
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
