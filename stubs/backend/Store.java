/*
 * Stand-in backend: the server's in-memory data, with one demo account.
 */
package backend;

import com.wanglu.passenger.bean.VehicleInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Orders by orderNo. */
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** The fleet: three free cars near Tiananmen, one at Guomao, one near the Bund. */
    public final List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
    private int nextUserId = 1000;
    /** The last SMS code sent to each mobile, and when it expires (ms). */
    public final Map<String, String> authCodes = new HashMap<String, String>();
    public final Map<String, Long> authCodeExpiry = new HashMap<String, Long>();
    /** The push messages not yet fetched, by push client id. */
    public final Map<String, List<String>> outbox = new HashMap<String, List<String>>();

    /** The version the app is compared with, and the oldest one that may still be used. */
    public String latestVersion = "1.0.0";
    public String minimumVersion = "1.0.0";

    public Store() {
        Account demo = addAccount(DEMO_MOBILE, md5(DEMO_PASSWORD));
        demo.nickName = "乘客" + DEMO_MOBILE.substring(7);
        demo.realName = "测试乘客";
        addVehicle("京A12345", 39.9180, 116.4000);
        addVehicle("京B23456", 39.9100, 116.4100);
        addVehicle("京C34567", 39.9250, 116.4120);
        addVehicle("京D45678", 39.9150, 116.4660);
        addVehicle("沪A56789", 31.2400, 121.4900);
    }

    private void addVehicle(String plate, double latitude, double longitude) {
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.vehicleId = String.valueOf(vehicles.size() + 1);
        vehicle.licensePlate = plate;
        vehicle.latitude = latitude;
        vehicle.longitude = longitude;
        vehicle.status = "1";
        vehicles.add(vehicle);
    }

    public Account addAccount(String mobile, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.mobile = mobile;
        account.password = password;
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.inviteCode = Integer.toString(Integer.parseInt(account.userId) * 7919 % 900000 + 100000);
        accounts.put(mobile, account);
        return account;
    }

    public Account byToken(String token) {
        if (token == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** The MD5 in hex that the app sends for a password, for seeding accounts. */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
