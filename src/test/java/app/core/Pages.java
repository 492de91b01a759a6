package app.core;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

/** Test helper: a page server on this machine that answers the queued pages in turn, then 404. */
public final class Pages {
  /** Every query the server got, in order. */
  public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
  private final List<byte[]> pages = Collections.synchronizedList(new ArrayList<byte[]>());
  private final HttpServer server;

  public Pages() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      requests.add(query);
      byte[] body = query.startsWith("notice") ? new byte[0] : pages.isEmpty() ? null : pages.remove(0);
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (body != null) out.write(body);
      }
    });
    server.start();
  }

  /** Queues a page with one URL option per label/URL pair; a null label leaves that option's data empty. */
  public void add(int id, String... labelsAndUrls) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(id);
    out.writeInt(labelsAndUrls.length / 2);
    for (int i = 0; i < labelsAndUrls.length; i += 2) {
      ByteArrayOutputStream option = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(option);
      if (labelsAndUrls[i] != null) {
        data.writeUTF(labelsAndUrls[i]);
        data.writeUTF(labelsAndUrls[i + 1]);
      }
      out.writeInt(1);
      out.writeInt(option.size());
      out.write(option.toByteArray());
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    out.writeInt(png.size());
    out.write(png.toByteArray());
    pages.add(bytes.toByteArray());
  }

  /** Writes a JAD whose Page-URL points at this server, and returns its path. */
  public String jad() throws IOException {
    File jad = File.createTempFile("Party", ".jad");
    String text = "MIDlet-Name: Party Trivia\nMIDlet-Vendor: Valtetor\nMIDlet-Version: 1.0.0\n"
        + "MIDlet-1: Party Trivia,,com.valtetor.Party.Main\n"
        + "Page-URL: http://localhost:" + server.getAddress().getPort() + "/\n";
    Files.write(jad.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return jad.getPath();
  }
}
