// A stand-in replacement of the shop's SOAP web services (and its payment gateway), for tests and local runs.
package shopstub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One HTTP server on loopback that the app reaches as its HTTP proxy: every request URI is then
 * the app's full URL. SOAP calls are dispatched on the method element's name; image paths get the
 * placeholder; GetRSA.aspx and ccavResponseHandler.aspx play the payment gateway.
 */
public class ShopServer {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XML_TYPE = "text/xml; charset=utf-8";

	private final HttpServer server;
	private final ExecutorService executor;
	private final JSONObject data;
	private final ShopServices services;
	private final byte[] placeholder;
	private final KeyPair gatewayKeys;
	private volatile String paymentResult = "Failure";
	private final Map<String, String> replies = new ConcurrentHashMap<String, String>();

	private ShopServer(JSONObject data, byte[] placeholder) throws IOException {
		this.data = data;
		this.services = new ShopServices(data);
		this.placeholder = placeholder;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			gatewayKeys = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "shop-stub");
			thread.setDaemon(true);
			return thread;
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Seeds the state from stubs/shop-data.json, starts, and routes the JVM's HTTP through it. */
	public static ShopServer start() throws IOException {
		Path stubs = Paths.get(System.getProperty("user.dir"), "stubs");
		JSONObject seed;
		try {
			seed = new JSONObject(new String(Files.readAllBytes(stubs.resolve("shop-data.json")),
					StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("stubs/shop-data.json is not valid JSON: " + e.getMessage(), e);
		}
		ShopServer shop = new ShopServer(seed, Files.readAllBytes(stubs.resolve("placeholder.png")));
		shop.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(shop.server.getAddress().getPort()));
		return shop;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** What the gateway's response page reports, e.g. "Success"; "Failure" until called. */
	public void setPaymentResult(String result) {
		paymentResult = result;
	}

	/** From now on the SOAP method answers with that text as its result, or with a SOAP fault when it is "". */
	public void setReply(String method, String result) {
		replies.put(method, result);
	}

	/** The live state; tests only read it. */
	public JSONObject data() {
		return data;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path == null) { // a CONNECT's host:port target has none
				path = "";
			}
			String lower = path.toLowerCase();
			if (lower.endsWith(".jpg") || lower.endsWith(".png")) {
				send(exchange, 200, "image/png", placeholder);
			} else if (path.endsWith("/GetRSA.aspx")) {
				publicKey(exchange);
			} else if (path.endsWith("ccavResponseHandler.aspx")) {
				send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>Payment response</title></head><body>"
						+ escape(paymentResult) + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				soap(exchange);
			}
		} finally {
			exchange.close();
		}
	}

	/** GetRSA.aspx: the Base64 X.509 public key, or an ERROR line when the form lacks its fields. */
	private void publicKey(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange.getRequestBody());
		String text;
		if (!exchange.getRequestMethod().equals("POST")) {
			text = "ERROR: POST access_code and order_id";
		} else if (form.getOrDefault("access_code", "").isEmpty()) {
			text = "ERROR: access_code missing";
		} else if (form.getOrDefault("order_id", "").isEmpty()) {
			text = "ERROR: order_id missing";
		} else {
			text = Base64.getEncoder().encodeToString(gatewayKeys.getPublic().getEncoded());
		}
		send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> form(InputStream body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private void soap(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestMethod().equals("POST")) {
			fault(exchange, "soap:Client", "SOAP requests must be POSTed, not " + exchange.getRequestMethod());
			return;
		}
		Element method;
		try {
			method = methodElement(exchange.getRequestBody().readAllBytes());
		} catch (Exception e) {
			fault(exchange, "soap:Client", "Unreadable SOAP request: " + e.getMessage());
			return;
		}
		if (method == null) {
			fault(exchange, "soap:Client", "The SOAP Body holds no method element");
			return;
		}
		String name = method.getLocalName();
		String namespace = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		if (action == null || !action.replace("\"", "").equals(namespace + name)) {
			fault(exchange, "soap:Client", "SOAPAction " + action + " does not match " + namespace + name);
			return;
		}
		Element json = child(method, "json");
		if (json == null) {
			fault(exchange, "soap:Client", name + " expects a json element");
			return;
		}
		JSONObject request;
		try {
			request = new JSONObject(json.getTextContent());
		} catch (JSONException e) {
			fault(exchange, "soap:Client", "The json element is not a JSON object: " + e.getMessage());
			return;
		}
		String reply = replies.get(name);
		if ("".equals(reply)) {
			fault(exchange, "soap:Server", name + " is unavailable");
			return;
		}
		JSONObject answer;
		try {
			answer = reply != null ? null : services.call(name, request);
		} catch (Exception e) {
			fault(exchange, "soap:Server", name + " failed: " + e);
			return;
		}
		if (answer == null && reply == null) {
			fault(exchange, "soap:Client", "Unknown method " + name);
			return;
		}
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\"><soap:Body><" + name + "Response xmlns=\"" + escape(namespace).replace("\"", "&quot;")
				+ "\"><" + name + "Result>" + escape(reply != null ? reply : answer.toString()) + "</" + name + "Result></" + name
				+ "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, XML_TYPE, body.getBytes(StandardCharsets.UTF_8));
	}

	/** The first element inside soap:Body of a SOAP 1.1 envelope. */
	private static Element methodElement(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler()); // fatal errors throw, without printing
		Element envelope = builder.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		if (!SOAP_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
			throw new IOException("not a SOAP 1.1 Envelope");
		}
		Element body = child(envelope, "Body");
		if (body == null) {
			throw new IOException("no SOAP Body");
		}
		for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static Element child(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && localName.equals(node.getLocalName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static void fault(HttpExchange exchange, String code, String reason) throws IOException {
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(reason)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(exchange, 500, XML_TYPE, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
