/*
 * Exercises the support helpers under Robolectric. It covers string measuring and serialising,
 * preference storage, XML mapping, a line-based socket client against a local echo server, app
 * metadata, and camera lookup through shadow cameras.
 */
package android.aracy.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SupportUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringUtil() {
        assertTrue(StringUtil.isEmpty(" "));
        // Each ASCII letter counts 1 and the Chinese character counts 2: 1 + 1 + 2 = 4.
        assertEquals(4, StringUtil.getDisplayLength("ab中"));
        // Truncating to 3 keeps "ab" (length 2), since adding 中 would make 4.
        assertEquals("ab", StringUtil.truncate("ab中", 3));
        assertEquals(Arrays.asList("a", "中"), StringUtil.deserialize(StringUtil.serialize(new ArrayList<>(Arrays.asList("a", "中")))));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.md5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", StringUtil.md5("中文"));
    }

    @Test
    public void sharedPrefsStore() {
        // A blank store name. The next line shows that it falls back to the preferences named
        // "initSPre".
        SharedPrefsStore store = new SharedPrefsStore(context, " ");
        Map<String, String> city = new HashMap<>();
        city.put("name", "北京");
        store.put("city", city);
        assertEquals(city, new SharedPrefsStore(context, "initSPre").getMap("city"));
        // A missing key reads as an empty string, not null.
        assertEquals("", store.get("none"));
        // getAll answers one entry per key asked for, the missing one included.
        assertEquals(2, store.getAll("city", "none").size());
        store.clear();
        assertNull(store.getMap("city"));
    }

    /**
     * XmlUtil fills fields by name from attributes and child elements. It reads int fields from
     * their text, and a List field collects repeated items.
     */
    public static class City {
        String name;
        int code;
        String province;
        List<District> districts;
    }

    public static class District {
        String name;
        int zip;
    }

    @Test
    public void xmlUtil() throws Exception {
        String xml = "<city name=\"北京\" code=\"10\"><province>华北</province><districts>"
                + "<district><name>东城</name><zip>100</zip></district>"
                + "<district><name>西城</name><zip>200</zip></district></districts></city>";
        City city = XmlUtil.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), City.class);
        assertEquals("北京", city.name);
        assertEquals(10, city.code);
        assertEquals("华北", city.province);
        assertEquals(2, city.districts.size());
        assertEquals("西城", city.districts.get(1).name);
        assertEquals(200, city.districts.get(1).zip);
    }

    @Test
    public void xmlFieldAfterTheListGoesToTheRoot() throws Exception {
        // province comes after the list has closed and must still land on the root object.
        String xml = "<city><districts><district><name>东城</name></district></districts><province>华北</province></city>";
        City city = XmlUtil.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), City.class);
        assertEquals("华北", city.province);
        assertEquals(1, city.districts.size());
    }

    @Test
    public void xmlItemAttributesGoToTheirItem() throws Exception {
        // The zip attribute on the list element must not reach the items, so the second district,
        // which has no zip, keeps 0.
        String xml = "<city><districts zip=\"9\"><district name=\"东城\" zip=\"100\"/><district name=\"西城\"/></districts></city>";
        City city = XmlUtil.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), City.class);
        assertEquals("东城", city.districts.get(0).name);
        assertEquals(100, city.districts.get(0).zip);
        assertEquals("西城", city.districts.get(1).name);
        assertEquals(0, city.districts.get(1).zip);
    }

    @Test
    public void socketClient() throws Exception {
        // Port 0 picks a free port. The thread answers each line with "echo " in front until the
        // client closes.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                for (String line; (line = in.readLine()) != null; ) out.println("echo " + line);
            } catch (Exception ignored) {
            }
        }).start();
        SocketClient client = new SocketClient();
        client.connect("127.0.0.1", server.getLocalPort());
        // Two round trips on one connection check that each reply is read line by line.
        assertEquals("echo a", client.sendAndReceive("a"));
        assertEquals("echo b", client.sendAndReceive("b"));
        client.disconnect();
        server.close();
    }

    @Test
    public void appInfoUtil() {
        // Expects the version code and the meta-data value from the manifest that Robolectric
        // loads for this build.
        assertEquals("1", AppInfoUtil.getVersionCode(context));
        assertEquals("local", AppInfoUtil.getMetaValue(context, "UMENG_CHANNEL"));
    }

    @Test
    public void cameraUtil() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Id 0 is the back camera and id 1 the front, so the lookup by facing must answer 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        assertEquals(1, CameraUtil.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertEquals(270, CameraUtil.getCameraInfo(1).orientation);
        assertTrue(CameraUtil.openFrontCamera() != null);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
