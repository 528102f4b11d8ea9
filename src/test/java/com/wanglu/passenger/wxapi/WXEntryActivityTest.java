/*
 * Tests the invite-and-share screen: its invite form against the backend, and its sharing to
 * WeChat and by SMS. Each invite goes through invite, which starts a fresh screen, types a phone
 * and taps send. Sharing keeps one ActivityController across both WeChat shares. After each tap,
 * the test waits for the application to start an activity and hands that intent to the same screen
 * with newIntent, then reads the resulting toast.
 */
package com.wanglu.passenger.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StubWXAPI;
import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.activity.LauncherActivity;
import com.wanglu.passenger.app.CustomApplication;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTest {

    private WXEntryActivity invite(String phone) {
        WXEntryActivity screen = start(WXEntryActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone_num)).setText(phone);
        screen.findViewById(R.id.btn_send).performClick();
        return screen;
    }

    @Test
    public void showsOwnCodeAndInvitesAPhone() throws Exception {
        UserInfo user = loginDemo();
        WXEntryActivity screen = invite("13900139000");
        assertEquals("我的邀请码：" + user.inviteCode, ((TextView) screen.findViewById(R.id.tv_invite_code)).getText().toString());
        assertEquals("已发送", waitForToast());
        // The first invitation recorded on the demo account must hold the typed phone, which shows
        // the request reached the backend.
        assertEquals("13900139000", backend.store.accounts.get(user.mobile).invitations.get(0).phone);
    }

    @Test
    public void malformedPhoneIsRefusedWithoutSending() throws Exception {
        loginDemo();
        invite("1390013");
        assertEquals("请输入正确的手机号", waitForToast());
        // Waits so that a request sent despite the refusal would have arrived before the check.
        Thread.sleep(200);
        assertFalse(backend.received.contains("updateInviteFriends"));
    }

    /** Shares from the screen's button and hands WeChat's answer back to the screen; returns the toast. */
    private static String share(ActivityController<WXEntryActivity> screen, int button, int scene) throws Exception {
        ShadowToast.reset();
        screen.get().findViewById(button).performClick();
        // The cast only holds while the application's wxApi is a StubWXAPI; any other
        // implementation throws ClassCastException here.
        StubWXAPI weChat = (StubWXAPI) CustomApplication.wxApi;
        // The scene tells the two share buttons apart: WXSceneSession for a chat and
        // WXSceneTimeline for the timeline.
        assertEquals(scene, ((SendMessageToWX.Req) weChat.getLastReq()).scene);
        Intent[] answer = new Intent[1];
        // A one-element array carries the intent out of the lambda, because the lambda can only
        // capture effectively final locals.
        waitUntil(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        screen.newIntent(answer[0]);
        return waitForToast();
    }

    @Test
    public void sharesToWeChatAndBySms() throws Exception {
        loginDemo();
        // The launcher must have started its next screen before sharing; the SMS check below
        // compares against UserStore.getAppConfig().
        waitForStarted(start(LauncherActivity.class));
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertEquals("分享成功", share(screen, R.id.tv_wechat_share, SendMessageToWX.Req.WXSceneSession));
        ((StubWXAPI) CustomApplication.wxApi).setNextErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The error code set on the line above makes this share's answer a user cancellation, so
        // the cancel toast is expected.
        assertEquals("分享取消", share(screen, R.id.tv_wechat_friends_share, SendMessageToWX.Req.WXSceneTimeline));

        screen.get().findViewById(R.id.tv_sms_share).performClick();
        // The SMS share leaves the app, so the test checks the started intent for ACTION_SENDTO
        // and for the configured text in its sms_body extra.
        Intent sms = waitForStarted(screen.get());
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(UserStore.getAppConfig().shareSmsText, sms.getStringExtra("sms_body"));
    }
}
