/*
 * Shows an order number taken from the orderNo extra and one button that sets RESULT_OK and closes
 * the screen. On creation it finishes every activity already in ActivityStack.finishedActivities
 * and then registers itself there and in ActivityStack.activities, so only the newest such screen
 * stays open. onDestroy removes both registrations.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.util.ActivityStack;

public class UpdateCallCarActivity extends ToolBarActivity implements View.OnClickListener {

    private Button btnReceiveOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_call_car);
        // initViews must run first: setupToolbar attaches the listener to btnReceiveOrder, which
        // only initViews assigns.
        initViews();
        setupToolbar();
    }

    private void initViews() {
        // finish() only schedules destruction, so the list keeps its size during this loop; each
        // finished entry removes itself later in its own onDestroy.
        for (int i = 0; i < ActivityStack.finishedActivities.size(); i++) {
            ActivityStack.finishedActivities.get(i).finish();
        }
        ActivityStack.finishedActivities.add(this);
        ActivityStack.activities.add(this);

        TextView tvOrderNum = (TextView) findViewById(R.id.tv_cancel_order_id);
        btnReceiveOrder = (Button) findViewById(R.id.btn_receive_order);
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("orderNo"))) {
            if (tvOrderNum != null) {
                tvOrderNum.setText("订单号:" + intent.getStringExtra("orderNo"));
            }
        }
    }

    private void setupToolbar() {
        setTitle(getString(R.string.driver_cancel));
        mToolbar.setNavigationIcon(null);
        btnReceiveOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            setResult(RESULT_OK, new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        ActivityStack.finishedActivities.remove(this);
        super.onDestroy();
    }
}
