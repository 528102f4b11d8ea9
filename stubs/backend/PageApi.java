/*
 * Stand-in backend: the web pages that the init answer names (user agreement, contact us).
 */
package backend;

import java.nio.charset.StandardCharsets;

public class PageApi {

    static void register(final BackendServer server) {
        page(server, "agreement.html", "用户协议", "使用本软件即表示您同意本协议的全部条款。");
        page(server, "contact.html", "联系我们", "客服电话：4000000000");
    }

    private static void page(BackendServer server, String name, String title, String text) {
        final byte[] html = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        server.add(name, request -> (BackendServer.Raw) exchange ->
                BackendServer.send(exchange, 200, "text/html; charset=utf-8", html));
    }
}
