/*
 * Stand-in backend: the profile endpoints. An uploaded picture is kept in memory and served back
 * by GET at the address answered; updateUser, changePhone (SMS code of the new mobile) and
 * updatePassword (old password checked) change the caller's account.
 */
package backend;

import com.wanglu.passenger.bean.request.ChangePasswordRequest;
import com.wanglu.passenger.bean.request.SmsLoginRequest;
import com.wanglu.passenger.bean.request.UserProfileRequest;
import com.wanglu.passenger.bean.response.PathResponse;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import backend.BackendServer.ApiError;

public class ProfileApi {
    static final String FILES = "https://api.passenger.example:19081/service/";
    static final int MAX_UPLOAD = 1024 * 1024;

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("uploadfile", request -> {
            String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                throw new ApiError(1002, "请选择图片");
            }
            // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int start = part.indexOf("\r\n\r\n");
                int name = part.indexOf("filename=\"");
                if (start < 0 || name < 0 || name > start) {
                    continue;
                }
                byte[] bytes = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (bytes.length > MAX_UPLOAD) {
                    throw new ApiError(1002, "图片不能超过1M");
                }
                PathResponse answer = new PathResponse();
                answer.code = 0;
                answer.message = "成功";
                answer.path = Collections.singletonList(saveFile(server, (store.files.size() + 1) + "-"
                        + part.substring(name + 10, part.indexOf('"', name + 10)), bytes));
                final byte[] json = BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                return (BackendServer.Raw) exchange -> BackendServer.send(exchange, 200, "application/json; charset=utf-8", json);
            }
            throw new ApiError(1002, "请选择图片");
        });
        server.add("updateUser", request -> {
            Account account = request.user();
            UserProfileRequest profile = request.params(UserProfileRequest.class);
            if (profile.nickName != null) account.nickName = profile.nickName;
            if (profile.realName != null) account.realName = profile.realName;
            if (profile.sex != null) account.sex = profile.sex;
            if (profile.headImage != null) account.headImage = profile.headImage;
            return null;
        });
        server.add("changePhone", request -> {
            Account account = request.user();
            SmsLoginRequest change = request.params(SmsLoginRequest.class);
            if (store.accounts.containsKey(change.mobile)) {
                throw new ApiError(2031, "该手机号已注册");
            }
            if (!account.password.equals(change.password)) {
                throw new ApiError(2021, "密码错误");
            }
            RegisterApi.checkAuthCode(store, change.mobile, change.authCode);
            store.accounts.remove(account.mobile);
            account.mobile = change.mobile;
            store.accounts.put(account.mobile, account);
            return null;
        });
        server.add("updatePassword", request -> {
            Account account = request.user();
            ChangePasswordRequest change = request.params(ChangePasswordRequest.class);
            if (!account.mobile.equals(change.userName)) {
                throw new ApiError(2023, "手机号与当前账号不符");
            }
            if (!account.password.equals(change.oldPassword)) {
                throw new ApiError(2021, "原密码错误");
            }
            account.password = change.password;
            return null;
        });
    }

    /** Keeps the file and serves it by GET under its name; answers its address. */
    public static String saveFile(BackendServer server, final String name, byte[] bytes) {
        server.store.files.put(name, bytes);
        server.add(name, request -> (BackendServer.Raw) exchange -> BackendServer.send(exchange, 200,
                URLConnection.guessContentTypeFromName(name), server.store.files.get(name)));
        return FILES + name;
    }
}
