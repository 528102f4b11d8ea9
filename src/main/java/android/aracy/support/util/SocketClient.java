/*
 * Wraps one blocking TCP socket for a line-based request and reply. connect opens the socket,
 * sendAndReceive writes one line and reads one line back, and disconnect closes it. The socket
 * field is shared across these calls, so connect must come first. Until a connect succeeds, socket
 * stays null and sendAndReceive returns null without sending.
 */
package android.aracy.support.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {
    private static final String TAG = "SocketUtil";
    private Socket socket = null;

    public void connect(String host, int port) {
        try {
            socket = new Socket(host, port);
        } catch (UnknownHostException ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the first reply line without its terminator, "" if the peer ends the stream before
     * sending a line, or null on an I/O error. readLine blocks until a line arrives because no
     * timeout is set. The writer and reader are left open, since closing either would close the
     * socket.
     */
    public String sendAndReceive(String content) {
        String result = null;
        if (socket != null) {
            PrintWriter pw = null;
            InputStream is = null;
            try {
                pw = new PrintWriter(socket.getOutputStream());
                pw.println(content);
                pw.flush();

                is = socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        is));
                StringBuffer sb = new StringBuffer();
                String inputLine = br.readLine();
                if (inputLine != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
            }
        }
        return result;
    }
}
