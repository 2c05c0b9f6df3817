// Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): posts the envelope over HTTP and reads
// the reply.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.write().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// Every result becomes a SoapPrimitive of the element's text here, even one with child
			// elements, for which ksoap2 would give a SoapObject.
			envelope.setResponse(new SoapPrimitive(parse(readAll(in))));
		} finally {
			connection.disconnect();
		}
	}

	/** The text of the first child of the body's response element; a fault raises SoapFault. */
	private static String parse(byte[] reply) throws IOException, XmlPullParserException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new XmlPullParserException("not a SOAP reply: " + e.getMessage());
		}
		Element response = firstElement(document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body")
				.item(0));
		if (response == null) {
			throw new XmlPullParserException("empty SOAP body");
		}
		if ("Fault".equals(response.getLocalName())) {
			// This stub throws the fault from call, whereas ksoap2 stores it in the envelope and
			// throws it from getResponse.
			throw new SoapFault(childText(response, "faultcode"), childText(response, "faultstring"));
		}
		Element result = firstElement(response);
		return result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && name.equals(child.getLocalName())) {
				return child.getTextContent();
			}
		}
		return "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
