// Stand-in for the page server that the exit page fetches from; the real service can't be had here.
// It serves one page per IMAGE LABEL URL triple, in turn, then answers 404 (no page).
// Run: java stubs/PageServer.java PORT IMAGE LABEL URL [IMAGE LABEL URL ...]

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

public class PageServer {
  public static void main(String[] args) throws IOException {
    if (args.length < 4 || (args.length - 1) % 3 != 0) {
      System.err.println("usage: java stubs/PageServer.java PORT IMAGE LABEL URL [IMAGE LABEL URL ...]");
      System.exit(2);
    }
    List<byte[]> pages = new ArrayList<>();
    for (int i = 1; i < args.length; i += 3) {
      pages.add(page(pages.size() + 1, Files.readAllBytes(Paths.get(args[i])), args[i + 1], args[i + 2]));
    }
    AtomicInteger next = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange -> {
      String query = String.valueOf(exchange.getRequestURI().getQuery());
      System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      byte[] body = null;
      if (query.startsWith("notice=")) {
        body = new byte[0];
      } else if (query.startsWith("item=")) {
        int index = next.getAndIncrement();
        if (index < pages.size()) body = pages.get(index);
      }
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (body != null) out.write(body);
      }
    });
    server.start();
    System.out.println("page server on http://localhost:" + args[0] + "/ with " + pages.size() + " page(s)");
  }

  /** A page: int id; int 1; one URL option (source 1, size, label, URL); int image size; the PNG. */
  static byte[] page(int id, byte[] png, String label, String url) throws IOException {
    ByteArrayOutputStream option = new ByteArrayOutputStream();
    DataOutputStream data = new DataOutputStream(option);
    data.writeUTF(label);
    data.writeUTF(url);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(id);
    out.writeInt(1);
    out.writeInt(1);
    out.writeInt(option.size());
    out.write(option.toByteArray());
    out.writeInt(png.length);
    out.write(png);
    return bytes.toByteArray();
  }
}
