/*
 * Stand-in for the festival's feed server behind Settings.LINEUP_URL, POI_URL, PAGES_URL and
 * STAGES_URL, run on the host JVM. It serves lineup.php, poi.php, pages.php and stages.php from
 * lineup.xml, poi.xml, pages.xml and stages.xml in its folder; with a sincedate parameter only the
 * entries whose changedate is after it (both yyyy-MM-ddTHH:mm:ss). The emulator reaches it as its
 * HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Start: java -cp target/classes feedserver.FeedServer [port, 8089] [folder, stubs/feedserver]
 */
package feedserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import com.sun.net.httpserver.HttpServer;

public final class FeedServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				new File(args.length > 1 ? args[1] : "stubs/feedserver"));
		System.out.println("Feed server on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts serving the feeds of folder on port (0: any free port). */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			int status = 200;
			byte[] body;
			try {
				body = feed(new File(folder, new File(uri.getPath()).getName().replace(".php", ".xml")), since(uri.getQuery()));
			} catch (Exception e) {
				status = 404;
				body = e.toString().getBytes("UTF-8");
			}
			System.out.println(uri + " -> " + status + ", " + body.length + " bytes");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String since(String query) {
		for (String param : (query == null ? "" : query).split("&")) {
			if (param.startsWith("sincedate=")) {
				return param.substring("sincedate=".length());
			}
		}
		return null;
	}

	/** The feed file, without the entries changed at or before since when since is given. */
	private static byte[] feed(File file, String since) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for (Node entry = root.getFirstChild(), next; entry != null; entry = next) {
			next = entry.getNextSibling();
			if (since != null && entry instanceof Element && ((Element) entry).getAttribute("changedate").compareTo(since) <= 0) {
				root.removeChild(entry);
				if (next instanceof Text && next.getTextContent().isBlank()) {
					entry = next;
					next = next.getNextSibling();
					root.removeChild(entry);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
		return out.toByteArray();
	}
}
