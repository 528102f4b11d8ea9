/*
 * Checks that FileDownloader, split into three blocks, completes a file that is partly written
 * already. A local HttpServer serves 1000 seeded random bytes and honours Range requests.
 */
package android.aracy.support.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void blocksTogetherWriteTheWholeFileResumingFromTheCache() throws Exception {
        byte[] data = new byte[1000];
        new Random(1).nextBytes(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0, to = data.length - 1;
            if (range != null) {
                // A header such as "bytes=100-333" loses its six-character prefix and splits into
                // 100 and 333. The end is clamped to 999, the last index.
                String[] r = range.substring(6).split("-");
                from = Integer.parseInt(r[0]);
                to = Math.min(to, Integer.parseInt(r[1]));
            }
            // Answers 206 for a ranged request and 200 for the whole file. The length is
            // inclusive: 100 to 333 sends 234 bytes.
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, to - from + 1);
            }
        });
        server.start();
        File file = File.createTempFile("download", ".bin");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(data, 0, 100); // what an earlier run of block 0 wrote
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin";
        // The progress array says block 0 already holds the 100 bytes written above. Any error
        // callback fails the test with its message.
        int[] done = new FileDownloader(url, file, 3, (u, path, code, msg) -> { throw new AssertionError(msg); })
                .download(new int[] {100, 0, 0});
        server.stop(0);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(data.length, Arrays.stream(done).sum());
    }
}
