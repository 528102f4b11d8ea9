/*
 * Stand-in backend: SMS codes. No SMS can be sent here, so the code is printed on the console
 * and answered in the reply; it is kept per mobile until it expires or is used.
 */
package backend;

import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;

import java.util.Random;

import backend.BackendServer.ApiError;

public class SmsApi {
    static final long VALID_MILLIS = 5 * 60 * 1000;

    /** A code sent to a mobile and when it stops being valid. */
    public static class AuthCode {
        public final String code;
        public final long expires;

        AuthCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        final Random random = new Random();
        server.add("queryAuthCode", request -> {
            SendSmsRequest asked = request.params(SendSmsRequest.class);
            if (asked.mobile == null || !asked.mobile.matches("1\\d{10}")) {
                throw new ApiError(1002, "请输入正确的手机号");
            }
            AuthCodeResponse.AuthCodeData detail = new AuthCodeResponse.AuthCodeData();
            detail.authCode = String.format("%06d", random.nextInt(1000000));
            store.authCodes.put(asked.mobile, new AuthCode(detail.authCode, System.currentTimeMillis() + VALID_MILLIS));
            System.out.println("SMS to " + asked.mobile + ": 验证码 " + detail.authCode);
            return detail;
        });
    }

    /** Refuses a code that was not sent to mobile or has expired; a code that passes is used up. */
    static void check(Store store, String mobile, String code) throws ApiError {
        AuthCode sent = store.authCodes.get(mobile);
        if (sent == null || !sent.code.equals(code)) {
            throw new ApiError(2023, "验证码错误");
        }
        if (sent.expires < System.currentTimeMillis()) {
            throw new ApiError(2024, "验证码已过期");
        }
        store.authCodes.remove(mobile);
    }
}
