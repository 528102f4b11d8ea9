/*
 * Shows the stored user's avatar, name, sex and phone, and lets each be changed through dialogs.
 * Row clicks open one of four dialogs built in initData; their OK buttons validate input and send
 * PUT requests through sendRequest, and the replies come back to onNetSuccess, which tells them
 * apart by tag. Changing the avatar runs camera or gallery, then a square crop, corner rounding, a
 * local PNG write, a file upload, and finally an updateUser call with the returned path. The
 * shared field requestType separates the two kinds of updateUser reply, and a successful password
 * or phone change opens LoginActivity and finishes every registered activity.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.aracy.support.util.FileUtils;
import android.aracy.support.util.ImageLoader;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.ChangePasswordRequest;
import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.request.SmsLoginRequest;
import com.wanglu.passenger.bean.request.UserProfileRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;
import com.wanglu.passenger.bean.response.PathResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.task.PicUploadTask;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.EncryptUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PhoneUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UserInfoActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Request codes routed in onActivityResult; the crop step uses the literal 3, which must stay
     * distinct from these two.
     */
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CAMERA = 1;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private LinearLayout layoutHead;
    private LinearLayout layoutPassword;
    private LinearLayout layoutPhone;
    private LinearLayout layoutName;
    private AlertDialog headDialog;
    private AlertDialog passwordDialog;
    private AlertDialog phoneDialog;
    private EditText etPasswordAccount;
    private EditText etNewPassword;
    private EditText etOldPassword;
    private EditText etAuthCode;
    private EditText etPhonePassword;
    private EditText etPhoneInput;
    private EditText etNameInput;
    private AlertDialog nameDialog;
    /**
     * The camera is told to write its photo here, and onActivityResult reads the image back from
     * this path rather than from the returned Intent.
     */
    private String cameraFilePath;
    /**
     * Destination of the rounded avatar PNG that handleCropResult writes and then uploads from.
     */
    private String headPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wlPicture" + File.separator + "headPic.jpg";
    private PicUploadTask uploadTask;
    UserInfo currentUser;

    /**
     * 1 marks a pending nickname change and 2 an avatar change; both send the same updateUser tag,
     * so onNetSuccess reads this field to decide which view to refresh. It stays 0 until the first
     * such request.
     */
    int requestType = 0;

    /**
     * tvGetCode and handler are package-private, so other classes in the package can reach them;
     * handler is built with this activity and receives the message posted by requestAuthCode.
     */
    TextView tvGetCode;
    Handler handler = new UserInfoCountdownHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        initData();
    }

    private void initViews() {
        // Registered so that a successful password or phone change can finish this screen along
        // with the rest; onDestroy removes it.
        ActivityStack.activities.add(this);

        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (TextView) findViewById(R.id.tv_phone_num);
        layoutHead = (LinearLayout) findViewById(R.id.layout_head);
        layoutPassword = (LinearLayout) findViewById(R.id.rl_update_password);
        layoutPhone = (LinearLayout) findViewById(R.id.rl_update_phone);
        layoutName = (LinearLayout) findViewById(R.id.rl_update_name);
    }

    private void initData() {
        cameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageHead.jpg";

        currentUser = UserStore.getUser();
        // With no stored user nothing is wired: no row listeners and no dialogs, so the dialog
        // fields stay null but no click can reach them.
        if (currentUser != null) {
            ImageLoader.load(this, ivHead, currentUser.headImage);
            // Falls back to the mobile number when no nickname is set, so tvName may show the
            // phone number.
            String name = TextUtils.isEmpty(currentUser.nickName) ? currentUser.mobile : currentUser.nickName;
            tvSex.setText(currentUser.sex);
            tvName.setText(name);
            tvPhone.setText(currentUser.mobile);
            layoutHead.setOnClickListener(this);
            layoutPassword.setOnClickListener(this);
            layoutPhone.setOnClickListener(this);
            layoutName.setOnClickListener(this);

            // This activity is the single listener for the rows and every dialog button; onClick
            // routes by view id.
            View layoutSelectHead = LayoutInflater.from(this).inflate(R.layout.item_select_head, null);
            TextView tvSelectCamera = (TextView) layoutSelectHead.findViewById(R.id.tv_select_camera);
            TextView tvSelectPhoto = (TextView) layoutSelectHead.findViewById(R.id.tv_select_photo);
            tvSelectCamera.setOnClickListener(this);
            tvSelectPhoto.setOnClickListener(this);
            headDialog = new AlertDialog.Builder(this).setView(layoutSelectHead).create();
            initPasswordDialog();
            initPhoneDialog();
            initNameDialog();
        }
    }

    private void initNameDialog() {
        View layoutUpdateName = LayoutInflater.from(this).inflate(R.layout.layout_update_name, null);
        etNameInput = (EditText) layoutUpdateName.findViewById(R.id.et_account_name);
        TextView tvOk = (TextView) layoutUpdateName.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) layoutUpdateName.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        nameDialog = new AlertDialog.Builder(this).setView(layoutUpdateName).create();
    }

    private void initPhoneDialog() {
        View updatePhone = LayoutInflater.from(this).inflate(R.layout.layout_update_phone, null);
        etPhoneInput = (EditText) updatePhone.findViewById(R.id.et_account_name);
        etAuthCode = (EditText) updatePhone.findViewById(R.id.et_auth_code);
        etPhonePassword = (EditText) updatePhone.findViewById(R.id.et_password);
        TextView tvOk = (TextView) updatePhone.findViewById(R.id.tv_ok_phone);
        TextView tvCancel = (TextView) updatePhone.findViewById(R.id.tv_cancel_phone);
        tvGetCode = (TextView) updatePhone.findViewById(R.id.tv_get_code);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        phoneDialog = new AlertDialog.Builder(this).setView(updatePhone).create();
    }

    private void initPasswordDialog() {
        View updatePassword = LayoutInflater.from(this).inflate(R.layout.layout_update_password, null);
        etPasswordAccount = (EditText) updatePassword.findViewById(R.id.et_account_name);
        etNewPassword = (EditText) updatePassword.findViewById(R.id.et_new_password);
        etOldPassword = (EditText) updatePassword.findViewById(R.id.et_old_password);
        TextView tvOk = (TextView) updatePassword.findViewById(R.id.tv_ok_password);
        TextView tvCancel = (TextView) updatePassword.findViewById(R.id.tv_cancel_password);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        passwordDialog = new AlertDialog.Builder(this).setView(updatePassword).create();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.layout_head:
                    // Gravity and animation are applied to the dialog window before each show, so
                    // the picker opens at the bottom of the screen.
                    Window window = headDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.dialogAnim);
                    headDialog.show();
                    break;
                case R.id.tv_select_camera:
                    File cameraFile = new File(cameraFilePath);
                    Intent intent = new Intent();
                    // 指定开启系统相机的Action
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to cameraFilePath; on return,
                    // onActivityResult rebuilds a file URI from that same path to start the crop.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, REQUEST_CAMERA);

                    break;
                case R.id.tv_select_photo:
                    Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                    // 调用系统获取相册
                    albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(albumIntent, REQUEST_PICK_PHOTO);
                    break;
                case R.id.tv_ok_password:
                    submitPasswordChange();
                    break;
                case R.id.tv_cancel_password:
                    // Clearing the inputs on cancel makes the dialog open empty next time; the OK
                    // path does not clear them.
                    etPasswordAccount.setText("");
                    etNewPassword.setText("");
                    etOldPassword.setText("");
                    passwordDialog.dismiss();
                    break;
                case R.id.rl_update_password:
                    passwordDialog.show();
                    break;
                case R.id.rl_update_phone:
                    phoneDialog.show();
                    break;
                case R.id.tv_ok_phone:
                    submitPhoneChange();
                    break;
                case R.id.tv_cancel_phone:
                    etPhoneInput.setText("");
                    etAuthCode.setText("");
                    etPhonePassword.setText("");
                    phoneDialog.dismiss();
                    break;
                case R.id.rl_update_name:
                    // Pre-fills with the displayed name, which is the mobile number when no
                    // nickname is stored.
                    String name = tvName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                    etNameInput.setText(name);
                    nameDialog.show();
                    break;
                case R.id.tv_ok:
                    submitName();
                    break;
                case R.id.tv_cancel:
                    etNameInput.setText("");
                    nameDialog.dismiss();
                    break;
                case R.id.tv_get_code:
                    requestAuthCode();
                    break;
            }
        }

    }

    /**
     * Validates the new number, refuses it when it equals the current mobile, sends queryAuthCode,
     * and only then posts a message with arg1 59 to handler. An invalid or unchanged number shows
     * a toast and posts nothing.
     */
    private void requestAuthCode() {
        SendSmsRequest request = new SendSmsRequest();
        String phone = etPhoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && PhoneUtils.isPhoneNumber(phone)) {
            if (TextUtils.equals(phone, currentUser.mobile)) {
                Toast.makeText(this, "新手机号不能与原手机号相同", Toast.LENGTH_SHORT).show();
                return;
            }
            request.mobile = phone;
            sendRequest("queryAuthCode", "https://api.passenger.example:19081/service/queryAuthCode", JsonRequest.buildCommand("queryAuthCode", request), AuthCodeResponse.class, ApiConstants.METHOD_PUT);
            // Start the resend countdown
            Message message = handler.obtainMessage();
            message.arg1 = 59;
            message.sendToTarget();
        } else {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the trimmed nickname with the current userId and unchanged sex. requestType is set to
     * 1 before sending, so the updateUser reply is handled as a name change.
     */
    private void submitName() {
        String name = etNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.please_input_new_name), Toast.LENGTH_SHORT).show();
        } else {
            UserProfileRequest request = new UserProfileRequest();
            request.userId = currentUser.userId;
            request.nickName = name;
            request.sex = currentUser.sex;
            requestType = 1;

            sendRequest("updateUser", "https://api.passenger.example:19081/service/updateUser", JsonRequest.buildCommand("updateUser", request), AddPushIdResponse.class, ApiConstants.METHOD_PUT);
        }
    }

    /**
     * Checks phone, auth code and password in that order and stops at the first failure with a
     * toast. Only the password goes through EncryptUtils.encrypt; the phone and code are sent as
     * entered.
     */
    private void submitPhoneChange() {
        String phone = etPhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String code = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.please_input_auth_code), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = etPhonePassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.password_can_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            SmsLoginRequest request = new SmsLoginRequest();
            request.mobile = phone;
            request.authCode = code;
            request.password = EncryptUtils.encrypt(password);
            sendRequest("changePhone", "https://api.passenger.example:19081/service/changePhone", JsonRequest.buildCommand("changePhone", request), AddPushIdResponse.class, ApiConstants.METHOD_PUT);
        }

    }

    /**
     * Same pattern as the phone dialog: phone, then new password, then old password, each failure
     * showing a toast and returning. Both passwords are encrypted before the updatePassword
     * command is built, and the phone is sent as userName.
     */
    private void submitPasswordChange() {
        String phone = etPasswordAccount.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String newPassword = etNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, getString(R.string.password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        String oldPassword = etOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, getString(R.string.password_can_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.userName = phone;
            request.password = EncryptUtils.encrypt(newPassword);
            request.oldPassword = EncryptUtils.encrypt(oldPassword);
            String params = JsonRequest.buildCommand("updatePassword", request);
            sendRequest("updatePassword", "https://api.passenger.example:19081/service/updatePassword", params, AddPushIdResponse.class, ApiConstants.METHOD_PUT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, including a cancelled one, closes the picker dialog first.
        if (headDialog != null) {
            headDialog.dismiss();
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera image is read from cameraFilePath, so data is not used here; the crop
                // only starts when external storage is mounted.
                if (resultCode == RESULT_OK) {
                    boolean hasSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

                    if (hasSdCard) {
                        startCrop(Uri.fromFile(new File(cameraFilePath)), 200, 200, 3, true);


                    } else {
                        Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {

                            // For the gallery, data carries the chosen image's URI, which goes
                            // straight to the crop.
                            Uri uriPhoto = data.getData();
                            Log.d("filePath", "avatar - uriPhoto = " + uriPhoto);
                            startCrop(uriPhoto, 200, 200, 3, true);
                        } else {
                            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                // 3 is the request code startCrop is called with. The cropped bitmap arrives in
                // data's extras, and a radius of 10 rounds its corners.
                if (data != null) {
                    Log.d("filePath", "avatar - bitmap = 3");
                    handleCropResult(data, 10);
                }
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri，图片真实地址
     * @param outputX，压缩后图片的宽
     * @param outputY，压缩后图片的高
     * @param requestCode
     * @param isCrop，是否剪切
     */
    private void startCrop(Uri uri, int outputX, int outputY, int requestCode, boolean isCrop) {
        // Both callers pass isCrop true, so the crop action is always used here. The extras ask
        // for a 1:1 crop scaled to outputX by outputY, 200 by 200 in both calls. With return-data
        // true, the cropped bitmap comes back in the result extras under the key data, which is
        // where handleCropResult reads it.
        Intent intent;
        if (isCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪切的大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图像格式
        intent.putExtra("noFaceDetection", true); // face detection
        Log.d("filePath", "avatar - bitmap = intent");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with rounded corners. An opaque rounded
     * rectangle is drawn first, then the source is drawn with SRC_IN, which keeps source pixels
     * only where that rectangle is and leaves the corners transparent. For a 200 by 200 input and
     * radius 10, the output is 200 by 200 with 10-pixel corner arcs cut away. The input bitmap is
     * left as is.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so the area outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's alpha matters under SRC_IN; its RGB is replaced by the source pixels.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * upload the avatar
     */
    private void handleCropResult(Intent data, int radius) {
        // 获取返回数据
        Bundle extras = data.getExtras();

        // 若返回数据不为null，保存并上传头像
        if (extras != null) {
            // The bitmap comes from the crop activity because startCrop set return-data. Missing
            // extras or a null bitmap end the flow silently, with nothing saved or uploaded.
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            Log.d("life", "avatar - bitmap = " + bitmap);
            if (bitmap != null) {
                Bitmap roundBitmap = toRoundBitmap(bitmap, radius);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG keeps the transparent corners; for PNG the quality value 100 is ignored.
                roundBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] bytes = baos.toByteArray();
                Log.d("filePath", "avatar - bitmap = " + roundBitmap);
                // The upload only starts when the file was written; a failed write drops the
                // change without any message.
                boolean isSaved = FileUtils.writeFile(headPicPath, bytes);
                if (isSaved) {
                    Log.d("filePath", "filePath = " + headPicPath);
                    uploadImage(headPicPath);
                }

                // Recycled once its bytes have been copied into the array; the upload works from
                // the file on disk.
                if (roundBitmap != null && !roundBitmap.isRecycled()) {
                    roundBitmap.recycle();
                }
            }
        }
    }

    /**
     * onNetSuccess handles the uploadfile tag by passing the first returned path to
     * updateHeadImage, which completes the avatar change.
     */
    private void uploadImage(String filePath) {
        uploadTask = new PicUploadTask(this, "https://api.passenger.example:19081/service/uploadfile", filePath);
        uploadTask.setCallback(new UserInfoNetCallback(this));
        uploadTask.execute();
    }

    /**
     * Sends the new image path together with the current nickname and sex, so those are kept.
     * requestType 2 makes the updateUser reply reload the avatar instead of the name.
     */
    final void updateHeadImage(String imgPath) {
        UserProfileRequest request = new UserProfileRequest();
        request.userId = currentUser.userId;
        request.headImage = imgPath;
        request.nickName = currentUser.nickName;
        request.sex = currentUser.sex;
        requestType = 2;
        sendRequest("updateUser", "https://api.passenger.example:19081/service/updateUser", JsonRequest.buildCommand("updateUser", request), AddPushIdResponse.class, ApiConstants.METHOD_PUT);

    }


    /**
     * Writes the PNG bytes to headPhoto.jpg under /wlPicture and returns that file, or null if
     * opening or writing the stream throws.
     */
    private File saveBitmapToFile(Bitmap head) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] bytes = baos.toByteArray();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wlPicture");
        if (!dir.isFile()) {
            dir.mkdir();
        }
        File headFile = new File(dir, "headPhoto.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(headFile);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
            return headFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        // Both credential changes open LoginActivity and finish every activity in
        // ActivityStack.activities, including this one. finish() only schedules destruction, so
        // each entry is removed from the list by its onDestroy after the loop.
        if (TextUtils.equals(result.tag, "updatePassword")) {
            startActivity(new Intent(this, LoginActivity.class));
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                ActivityStack.activities.get(i).finish();
            }
            Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(result.tag, "changePhone")) {
            Toast.makeText(this, "手机修改成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                ActivityStack.activities.get(i).finish();
            }

        } else if (TextUtils.equals(result.tag, "updateUser")) {
            // requestType 1 means a name change: the dialog text, not anything in the reply,
            // becomes the nickname shown and saved through UserStore. Any other value reloads the
            // avatar from currentUser.headImage, which the uploadfile branch assigns right after
            // calling updateHeadImage.
            if (requestType == 1) {
                nameDialog.dismiss();
                tvName.setText(etNameInput.getText().toString().trim());
                currentUser.nickName = etNameInput.getText().toString().trim();
                Log.d("nickName", "user.nickName = " + currentUser.nickName);
                UserStore.saveUser(currentUser);
            } else {
                ImageLoader.load(this, ivHead, currentUser.headImage);
            }
            Toast.makeText(this, "更换成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(result.tag, "uploadfile")) {
            // Only the first path is used, and an empty or missing list leaves the avatar
            // unchanged. currentUser is saved with the new path here, whatever the outcome of the
            // updateUser request.
            PathResponse response = (PathResponse) result.data;
            Log.d("params", "params = " + JsonRequest.buildCommand("uploadfile", response));
            if (response != null) {
                List<String> list = response.path;
                if (list != null && list.size() > 0) {
                    updateHeadImage(list.get(0));
                    currentUser.headImage = list.get(0);
                    UserStore.saveUser(currentUser);
                }
            }
        }

        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Shows the message carried in the failed result's data.
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetStart(NetworkResult result) {
        super.onNetStart(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        super.onNetFinish(result);
    }

    @Override
    protected void onDestroy() {
        // headDialog is null when no user was stored, hence the check; it is dismissed before the
        // activity is destroyed.
        if (headDialog != null) {
            headDialog.dismiss();
        }
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
