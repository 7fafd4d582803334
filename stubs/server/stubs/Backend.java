/*
 * Stand-in for the app's web backend (GAPS.md §6). Every plain-http request of the app reaches it
 * through the JVM's http proxy setting; it answers by path, whatever the host. Not part of the app.
 *
 * Data (read on every request, from ${stubs.dir}/data):
 *   adverts.txt   type, title, imgurl, adurl, receiveFlowUrl (tab separated, one advert a line)
 *   typemenu.txt  tid, typeId, label (tab separated)
 *   releases.txt  verCode, verNo, forced (1/0), apkUrl, title, content (tab separated)
 *   files/<path>  served as is for GET /<path> on any host (images, the apk)
 *   Lines starting with # are skipped. A data file of the same name under ${stubs.out}/data is read
 *   instead (a test writes a variant there).
 * Records (under ${stubs.out}, default <basedir>/target/stubs), one line per call, tab separated,
 * starting with the time:
 *   push-registrations.txt  imei, then the query's k=v pairs
 *   states.txt              phonenumber, imsi, userip, userlevel, failuretime, clientObject, code
 *   map.txt / reports.txt   the k=v pairs of the query and of the (form) body
 * Push queue: push-queue/<imei>/ (imei "_" when the client sends none): each file is one message,
 * UTF-8 properties with keys content, progid, attribute, hasprog, e.g.
 *   content=今晚八点 新闻直播
 *   progid=12
 * getPushData serves the first file in name order and deletes it.
 */
package stubs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	private static HttpServer server;
	private static File data;
	private static File out;

	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		File stubs = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile();
		data = new File(stubs, "data");
		out = new File(System.getProperty("stubs.out", new File(stubs.getParentFile(), "target/stubs").getPath()));
		out.mkdirs();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (IOException e) {
			// 端口已被先前的启动占用
			return;
		}
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", Backend::handle);
		server.start();
		System.out.println("backend stand-in on http " + port + ", data " + data + ", records " + out);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if (q.containsKey("name1") && q.containsKey("name2") && q.containsKey("img") && q.containsKey("url")) {
				// 频道直播xml, 由链接参数生成
				String host = "http://" + ex.getRequestHeaders().getFirst("Host");
				reply(ex, 200, "text/xml", xml("broadcast", "url", abs(host, q.get("url")), "imgurl", abs(host, q.get("img")),
						"title1", q.get("name1"), "title2", q.get("name2")));
			} else if (path.equals("/iphone/interface/IGetDefaultJson.aspx")) {
				StringBuilder s = new StringBuilder("[");
				for (String[] a : rows("adverts.txt")) {
					s.append(s.length() > 1 ? "," : "").append("{\"title\":").append(json(a[1])).append(",\"imgurl\":")
							.append(json(a[2])).append(",\"adurl\":").append(json(a[3])).append("}");
				}
				reply(ex, 200, "application/json", s.append("]").toString());
			} else if (path.equals("/iphone/interface/IGetDefaultXml.aspx")) {
				StringBuilder s = new StringBuilder();
				for (String[] a : rows("adverts.txt")) {
					s.append("<AdNode type=\"").append(a[0]).append("\">").append(xml(null, "title", a[1], "imgurl", a[2], "adurl", a[3],
							"receiveFlowUrl", a.length > 4 ? a[4] : "")).append("</AdNode>");
				}
				reply(ex, 200, "text/xml", doc("AdNodes", s));
			} else if (path.equals("/iphone/interface/IGetTypeMenu.aspx")) {
				StringBuilder s = new StringBuilder();
				for (String[] a : rows("typemenu.txt")) {
					if (a[0].equals(q.get("tid"))) {
						s.append("<typeNode typeId=\"").append(a[1]).append("\">").append(text(a[2])).append("</typeNode>");
					}
				}
				reply(ex, 200, "text/xml", doc("typeNodes", s));
			} else if (path.equals("/clientxml/GetAndroidXML.aspx")) {
				reply(ex, 200, "text/xml", version(q));
			} else if (path.equals("/wapadmin/push/webPushData.aspx") && "setSysParameter".equals(q.get("action"))) {
				record("push-registrations.txt", imei(q) + "\t" + join(q));
				reply(ex, 200, "text/plain", "ok");
			} else if (path.equals("/wapadmin/push/webPushData.aspx") && "getPushData".equals(q.get("action"))) {
				Properties m = nextMessage(imei(q));
				reply(ex, 200, "text/xml", xml("push", "content", m.getProperty("content", ""), "progid", m.getProperty("progid", ""),
						"attribute", m.getProperty("attribute", ""), "hasprog", m.getProperty("hasprog", "")));
			} else if (path.equals("/services/UserInterface") && ex.getRequestMethod().equals("POST")) {
				soap(ex, body);
			} else if (path.equals("/send.aspx") || path.equals("/iphone/map/upload.aspx")) {
				q.putAll(params(new String(body, StandardCharsets.UTF_8)));
				record(path.equals("/send.aspx") ? "map.txt" : "reports.txt", join(q));
				reply(ex, 200, "text/plain", "ok");
			} else if (new File(data, "files" + path).isFile() && !path.contains("..")) {
				String type = path.endsWith(".png") ? "image/png"
						: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				reply(ex, 200, type, Files.readAllBytes(new File(data, "files" + path).toPath()));
			} else {
				reply(ex, 404, "text/plain", "not found: " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** 最新的高于客户端版本的发布; 其间有强制的即为强制升级 */
	private static String version(Map<String, String> q) throws IOException {
		int client = 0;
		try {
			client = Integer.parseInt(q.getOrDefault("verCode", "0"));
		} catch (NumberFormatException e) {
			// 没有版本号按0算
		}
		String[] newest = null;
		boolean forced = false;
		for (String[] r : rows("releases.txt")) {
			if (Integer.parseInt(r[0]) > client) {
				forced |= r[2].equals("1");
				if (newest == null || Integer.parseInt(r[0]) > Integer.parseInt(newest[0])) {
					newest = r;
				}
			}
		}
		if (newest == null) {
			return xml("update", "verNo", q.getOrDefault("currVer", ""), "updatestatus", "0", "apkUrl", "", "title", "", "content", "");
		}
		return xml("update", "verNo", newest[1], "updatestatus", forced ? "1" : "2", "apkUrl", newest[3], "title", newest[4],
				"content", newest[5]);
	}

	/** SOAP 1.1 changeUserLevel: code "1" when every parameter is there and userlevel is set */
	private static void soap(HttpExchange ex, byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document d = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
		if (d.getElementsByTagNameNS("*", "changeUserLevel").getLength() == 0) {
			reply(ex, 500, "text/xml", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method</faultstring></soap:Fault>"));
			return;
		}
		String[] names = { "phonenumber", "imsi", "userip", "userlevel", "failuretime", "clientObject" };
		StringBuilder line = new StringBuilder();
		boolean ok = true;
		for (String n : names) {
			NodeList l = d.getElementsByTagNameNS("*", n);
			ok &= l.getLength() > 0;
			line.append(l.getLength() > 0 ? l.item(0).getTextContent() : "").append("\t");
		}
		String level = d.getElementsByTagNameNS("*", "userlevel").getLength() > 0
				? d.getElementsByTagNameNS("*", "userlevel").item(0).getTextContent() : "";
		ok &= !level.isEmpty();
		record("states.txt", line.append(ok ? "1" : "").toString());
		String json = "{\"code\":" + json(ok ? "1" : "") + ",\"result\":" + json(ok ? level : "") + "}";
		reply(ex, 200, "text/xml", envelope("<ns2:changeUserLevelResponse xmlns:ns2=\"http://server.webservice.example/\"><return>"
				+ text(json) + "</return></ns2:changeUserLevelResponse>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private static synchronized Properties nextMessage(String imei) throws IOException {
		Properties p = new Properties();
		File[] files = new File(out, "push-queue/" + imei).listFiles(File::isFile);
		if (files != null && files.length > 0) {
			Arrays.sort(files);
			try (Reader r = Files.newBufferedReader(files[0].toPath(), StandardCharsets.UTF_8)) {
				p.load(r);
			}
			files[0].delete();
		}
		return p;
	}

	private static String imei(Map<String, String> q) {
		String imei = q.getOrDefault("imei", "");
		return imei.isEmpty() ? "_" : imei;
	}

	private static synchronized void record(String file, String line) throws IOException {
		try (Writer w = new FileWriter(new File(out, file), StandardCharsets.UTF_8, true)) {
			w.write(LocalDateTime.now() + "\t" + line.replaceAll("[\r\n]+", " ") + "\n");
		}
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		File variant = new File(out, "data/" + file);
		for (String l : Files.readAllLines((variant.isFile() ? variant : new File(data, file)).toPath(), StandardCharsets.UTF_8)) {
			if (!l.trim().isEmpty() && !l.startsWith("#")) {
				rows.add(l.split("\t", -1));
			}
		}
		return rows;
	}

	/** 查询串或表单解析 */
	private static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String kv : raw.split("&")) {
			if (!kv.isEmpty()) {
				int i = kv.indexOf('=');
				m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String join(Map<String, String> q) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			s.append(s.length() > 0 ? "\t" : "").append(e.getKey()).append("=").append(e.getValue());
		}
		return s.toString();
	}

	private static String abs(String host, String url) {
		return url.matches("^[a-z]+://.*") ? url : host + (url.startsWith("/") ? "" : "/") + url;
	}

	/** 元素序列: 名, 值, 名, 值...; root为null时只给元素 */
	private static String xml(String root, String... kv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			s.append("<").append(kv[i]).append(">").append(text(kv[i + 1])).append("</").append(kv[i]).append(">");
		}
		return root == null ? s.toString() : doc(root, s);
	}

	private static String doc(String root, CharSequence body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + ">" + body + "</" + root + ">";
	}

	/** 含&或<的文本放进CDATA, SAX就一次交出整段 */
	private static String text(String s) {
		return s.contains("&") || s.contains("<") ? "<![CDATA[" + s + "]]>" : s;
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		reply(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}
}
