/*
 * Tests the profile screen: showing and replacing the head picture, changing nickname, phone and
 * password, and being logged out by a push message. Each edit row opens a dialog through click,
 * which idles the main looper so the dialog exists before ShadowDialog reads it; type and
 * toastAfterClick then fill its fields and press its buttons. Phone and password changes end on
 * the login screen, reached through loginScreen, and logIn then shows which credentials the
 * backend accepts. Native graphics mode makes bitmaps compress and decode for real, so the size of
 * a shown picture can be checked.
 */
package com.wanglu.passenger.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import backend.Account;
import backend.ProfileApi;
import backend.Store;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends AppTest {
    /**
     * Differs from Store.DEMO_MOBILE, so it passes the same-number check on the phone change.
     */
    private static final String NEW_PHONE = "13900139000";

    private Account demo() {
        return backend.store.accounts.get(Store.DEMO_MOBILE);
    }

    private UserInfoActivity open() {
        loginDemo();
        return start(UserInfoActivity.class);
    }

    private static Dialog click(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // Idling runs the work the click posted, so the dialog is shown before getLatestDialog is
        // read; otherwise an older dialog or null could come back.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastAfterClick(Dialog dialog, int id) throws Exception {
        // Clearing earlier toasts ensures the toast awaited next is the one caused by this click.
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        return waitForToast();
    }

    /** Picks a photo from the gallery, and the crop hands back the bitmap. */
    private static void pickPhoto(UserInfoActivity profile, Bitmap cropped) {
        // Marks external storage as mounted before the photo row is tapped; the steps below expect
        // a pick intent to be started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile, R.id.layout_head).findViewById(R.id.tv_select_photo).performClick();
        // The gallery and crop apps never run: each started intent is read, its action checked,
        // and a fake result returned, a content URI for the pick and the bitmap in the "data"
        // extra for the crop.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /** Logs in on the login screen; answers the screen it opens, or null after a refusal toast. */
    private Intent logIn(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_account_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Without the reset, a toast from an earlier attempt would end the wait below at once.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda keep the intent it reads, because a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // The wait stops at whichever comes first, a started screen or a toast, so after a refusal
        // next[0] stays null.
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    private LoginActivity loginScreen(Activity from) throws Exception {
        Intent next = waitForStarted(from);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        LoginActivity login = start(LoginActivity.class, next);
        // Waiting for queryAppUpdate lets the login screen finish its startup request before the
        // fields are typed.
        waitUntil(() -> backend.received.contains("queryAppUpdate"));
        return login;
    }

    @Test
    public void showsNameAndPhoneAndHeadPicture() throws Exception {
        // A 40-pixel square PNG is saved through ProfileApi and linked as the demo head image; the
        // screen has loaded it once the view's bitmap is 40 wide.
        Bitmap head = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        head.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        demo().headImage = ProfileApi.saveFile(backend, "face.png", png.toByteArray());
        UserInfoActivity profile = open();
        assertEquals(demo().nickName, text(profile, R.id.tv_name));
        assertEquals(Store.DEMO_MOBILE, text(profile, R.id.tv_phone_num));
        ImageView iv = (ImageView) profile.findViewById(R.id.iv_head);
        waitUntil(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void newHeadPictureIsUploadedAndShown() throws Exception {
        // Clearing the nickname first checks that replacing the head picture leaves other profile
        // fields alone: it must still be null afterwards.
        demo().nickName = null;
        UserInfoActivity profile = open();
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xffcc3333);
        pickPhoto(profile, cropped);
        ImageView iv = (ImageView) profile.findViewById(R.id.iv_head);
        waitUntil(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 200);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(demo().headImage.startsWith("https://api.passenger.example:19081/service/"));
        // The uploaded URL must be saved into the locally stored user as well as on the backend.
        assertEquals(demo().headImage, UserStore.getUser().headImage);
        assertNull(demo().nickName);
    }

    @Test
    public void refusedUploadShowsFailure() throws Exception {
        UserInfoActivity profile = open();
        // 700 by 700 random opaque pixels from a fixed seed make a large, poorly compressible
        // picture; the test expects this upload to be refused, the failure toast shown and
        // headImage left empty.
        int[] noise = new int[700 * 700];
        Random random = new Random(1);
        // OR-ing 0xff000000 sets the alpha byte, so every pixel is fully opaque.
        for (int i = 0; i < noise.length; i++) noise[i] = random.nextInt() | 0xff000000;
        pickPhoto(profile, Bitmap.createBitmap(noise, 700, 700, Bitmap.Config.ARGB_8888));
        assertEquals("更换失败", waitForToast());
        assertEquals("", demo().headImage);
    }

    @Test
    public void nicknameChangesAndEmptyOneIsRefused() throws Exception {
        // Sex is set beforehand so the test can check that a nickname update keeps it.
        demo().sex = "女";
        UserInfoActivity profile = open();
        Dialog dialog = click(profile, R.id.rl_update_name);
        // A single space must count as empty: the prompt shows and no updateUser request reaches
        // the backend.
        type(dialog, R.id.et_account_name, " ");
        assertEquals("请输入新昵称", toastAfterClick(dialog, R.id.tv_ok));
        assertFalse(backend.received.contains("updateUser"));
        type(dialog, R.id.et_account_name, "小王");
        assertEquals("更换成功", toastAfterClick(dialog, R.id.tv_ok));
        assertEquals("小王", text(profile, R.id.tv_name));
        assertEquals("小王", demo().nickName);
        assertEquals("女", demo().sex);
    }

    @Test
    public void changedPhoneLogsIn() throws Exception {
        UserInfoActivity profile = open();
        Dialog dialog = click(profile, R.id.rl_update_phone);
        type(dialog, R.id.et_account_name, NEW_PHONE);
        // The code request makes the backend store an auth code for the new number, which the test
        // reads back and types in.
        dialog.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> backend.store.authCodes.containsKey(NEW_PHONE));
        type(dialog, R.id.et_auth_code, backend.store.authCodes.get(NEW_PHONE));
        type(dialog, R.id.et_password, Store.DEMO_PASSWORD);
        // Confirming must send the user to login, where the new number with the unchanged password
        // then opens home.
        dialog.findViewById(R.id.tv_ok_phone).performClick();
        LoginActivity login = loginScreen(profile);
        assertEquals(HomeActivity.class.getName(),
                logIn(login, NEW_PHONE, Store.DEMO_PASSWORD).getComponent().getClassName());
    }

    @Test
    public void samePhoneIsRefused() throws Exception {
        Dialog dialog = click(open(), R.id.rl_update_phone);
        type(dialog, R.id.et_account_name, Store.DEMO_MOBILE);
        assertEquals("新手机号不能与原手机号相同", toastAfterClick(dialog, R.id.tv_get_code));
        assertFalse(backend.received.contains("queryAuthCode"));
    }

    @Test
    public void changedPasswordReplacesTheOld() throws Exception {
        UserInfoActivity profile = open();
        Dialog dialog = click(profile, R.id.rl_update_password);
        type(dialog, R.id.et_account_name, Store.DEMO_MOBILE);
        type(dialog, R.id.et_new_password, "654321");
        type(dialog, R.id.et_old_password, Store.DEMO_PASSWORD);
        dialog.findViewById(R.id.tv_ok_password).performClick();
        LoginActivity login = loginScreen(profile);
        // The old password now fails with the wrong-password toast and opens nothing; only the new
        // one opens home.
        assertNull(logIn(login, Store.DEMO_MOBILE, Store.DEMO_PASSWORD));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(),
                logIn(login, Store.DEMO_MOBILE, "654321").getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        UserInfoActivity profile = open();
        Dialog dialog = click(profile, R.id.rl_update_password);
        type(dialog, R.id.et_account_name, Store.DEMO_MOBILE);
        type(dialog, R.id.et_new_password, "654321");
        type(dialog, R.id.et_old_password, "000000");
        // The old password is checked by the server, whose message is shown, and no login screen
        // is started.
        assertEquals("原密码错误", toastAfterClick(dialog, R.id.tv_ok_password));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void loggedOutOnTheProfileGoesToLogin() throws Exception {
        UserInfoActivity profile = open();
        // Sends a push message with flag login as a local broadcast; the profile is expected to
        // show a dialog whose confirm button leads to login.
        LocalBroadcastManager.getInstance(profile).sendBroadcast(
                new Intent("com.passenger.push.message").putExtra("pushMessage", "{\"flag\":\"login\"}"));
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loginScreen(profile);
    }
}
