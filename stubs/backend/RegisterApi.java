/*
 * Stand-in backend: SMS codes (the stand-in of the SMS service: the code is handed back in the
 * answer and printed on the console), registering, resetting a forgotten password, and the
 * update file.
 */
package backend;

import com.wanglu.passenger.bean.request.RegisterByMobileRequest;
import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.request.SmsLoginRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;

import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.ApiError;

public class RegisterApi {
    static final long CODE_LIFETIME = 5 * 60 * 1000;
    static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    static final Random RANDOM = new Random();

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.add("queryAuthCode", request -> {
            String mobile = request.params(SendSmsRequest.class).mobile;
            if (mobile == null || mobile.isEmpty()) {
                mobile = request.user().mobile;
            }
            if (!mobile.matches("1[3-9]\\d{9}")) {
                throw new ApiError(1002, "手机号格式不正确");
            }
            AuthCodeResponse.AuthCodeData code = new AuthCodeResponse.AuthCodeData();
            code.authCode = String.format("%06d", RANDOM.nextInt(1000000));
            store.authCodes.put(mobile, code.authCode);
            store.authCodeExpiry.put(mobile, System.currentTimeMillis() + CODE_LIFETIME);
            System.out.println("[SMS] " + mobile + ": 您的验证码是 " + code.authCode + "，5分钟内有效");
            return code;
        });
        server.add("registAppUser", request -> {
            RegisterByMobileRequest asked = request.params(RegisterByMobileRequest.class);
            if (store.accounts.containsKey(asked.mobile)) {
                throw new ApiError(2031, "该手机号已经注册过了");
            }
            if (asked.password == null || asked.password.isEmpty()) {
                throw new ApiError(1002, "密码不能为空");
            }
            Account inviter = null;
            if (asked.inviteCode != null && !asked.inviteCode.isEmpty()) {
                inviter = store.inviterOf(asked.inviteCode);
                if (inviter == null) {
                    throw new ApiError(2026, "邀请人不存在");
                }
            }
            checkAuthCode(store, asked.mobile, asked.authCode);
            store.addAccount(asked.mobile, asked.password).inviter = inviter;
            return null;
        });
        server.add("forgetPassword", request -> {
            SmsLoginRequest asked = request.params(SmsLoginRequest.class);
            Account account = store.accounts.get(asked.mobile);
            if (account == null) {
                throw new ApiError(2026, "该手机号尚未注册");
            }
            if (asked.password == null || asked.password.isEmpty()) {
                throw new ApiError(1002, "密码不能为空");
            }
            checkAuthCode(store, asked.mobile, asked.authCode);
            account.password = asked.password;
            return null;
        });
        // the update file named in queryAppUpdate's downUrl; files are routed by their extension
        server.add(".apk", request -> {
            if (!request.cmd.equals("passenger-" + store.latestVersion + ".apk")) {
                return (BackendServer.Raw) e -> BackendServer.send(e, 404, "text/plain", new byte[0]);
            }
            byte[] apk = apk(store.latestVersion);
            Matcher range = RANGE.matcher(String.valueOf(request.exchange.getRequestHeaders().getFirst("Range")));
            return (BackendServer.Raw) e -> {
                int from = 0, to = apk.length - 1;
                if (range.matches()) {
                    from = Integer.parseInt(range.group(1));
                    to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
                    e.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
                }
                byte[] part = Arrays.copyOfRange(apk, from, to + 1);
                BackendServer.send(e, range.matches() ? 206 : 200, "application/vnd.android.package-archive", part);
            };
        });
    }

    /** The release's package: 200 KB that are the same for the same version. */
    static byte[] apk(String version) {
        byte[] bytes = new byte[200 * 1024];
        // The package is 200 KB of pseudo-random bytes from a Random seeded with the version
        // string's hash code. The same version always gives the same bytes, so a download that
        // resumes with a Range header still fits together. These bytes are not an Android archive,
        // however, so the app can download the file but installing it would fail.
        new Random(version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** Checks the SMS code last sent to the mobile; a code is good for one use. */
    public static void checkAuthCode(Store store, String mobile, String code) throws ApiError {
        String sent = store.authCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(2023, "验证码错误");
        }
        store.authCodes.remove(mobile);
        if (store.authCodeExpiry.get(mobile) < System.currentTimeMillis()) {
            throw new ApiError(2024, "验证码已过期，请重新获取");
        }
    }
}
