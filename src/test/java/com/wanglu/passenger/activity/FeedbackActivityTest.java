/*
 * Feedback screen tests against the backend. Submitted text is stored by the backend as "userId:
 * text", with a thank-you toast and the screen finishing. Text of only spaces is refused with a
 * toast and no addFeedBack command is sent.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;

import org.junit.Test;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void sendsTheText() throws Exception {
        UserInfo user = loginDemo();
        FeedbackActivity screen = start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("司机很准时");
        screen.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("提交成功，感谢您的反馈", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals(user.userId + ": 司机很准时", backend.store.feedbacks.get(0));
    }

    @Test
    public void emptyTextIsRefusedWithoutSending() throws Exception {
        loginDemo();
        FeedbackActivity screen = start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("  ");
        screen.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入投诉或建议的内容", waitForToast());
        // The pause gives a request that had been sent time to reach the backend before asserting
        // that none arrived.
        Thread.sleep(200);
        assertFalse(backend.received.contains("addFeedBack"));
    }
}
