/*
 * Stand-in backend: the server's in-memory data, with one demo account.
 */
package backend;

import com.wanglu.passenger.bean.VehicleInfo;

import java.math.BigInteger;
import com.wanglu.passenger.bean.BalanceRecord;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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
    /** The uploaded files, by the name they are served under. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The feedback texts received, each as "userId: text". */
    public final List<String> feedbacks = new ArrayList<String>();
    private int nextUserId = 1000;
    /** The last SMS code sent to each mobile, and when it expires (ms). */
    public final Map<String, String> authCodes = new HashMap<String, String>();
    public final Map<String, Long> authCodeExpiry = new HashMap<String, Long>();
    /** The next id of a bank card. */
    int nextBankInfoId = 1;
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

    public void add(Order order) {
        orders.put(order.orderNo, order);
    }

    public Account addAccount(String mobile, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.mobile = mobile;
        account.password = password;
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.inviteCode = Integer.toString(Integer.parseInt(account.userId) * 7919 % 900000 + 100000);
        CouponApi.seed(account);
        accounts.put(mobile, account);
        Order.seed(this, account);
        return account;
    }

    /** The account whose invite code (or phone) a new user gave at registration, or null. */
    public Account inviterOf(String codeOrPhone) {
        for (Account account : accounts.values()) {
            if (account.inviteCode.equals(codeOrPhone) || account.mobile.equals(codeOrPhone)) {
                return account;
            }
        }
        return null;
    }

    /** One page (from 1) of the items, onePageNum to a page. */
    static <T> List<T> page(List<T> items, int pageNo, int onePageNum) {
        int from = Math.min(items.size(), Math.max(0, (pageNo - 1) * onePageNum));
        return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + Math.max(0, onePageNum))));
    }

    /** Moves the account's balance by the amount (negative: paid out) and records it, dated now. */
    public static void credit(Account account, BigDecimal amount, String operTypeId, String note) {
        credit(account, amount, operTypeId, note, new Date());
    }

    static void credit(Account account, BigDecimal amount, String operTypeId, String note, Date when) {
        account.balance = account.balance.add(amount);
        BalanceRecord record = new BalanceRecord();
        record.operTypeId = operTypeId;
        record.operTypeDesc = note;
        record.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(when);
        record.money = (amount.signum() < 0 ? "-" : "+") + money(amount.abs());
        account.records.add(0, record);
    }

    /** Money as the app shows it: "12.50". */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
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
