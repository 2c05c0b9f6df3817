/*
 * Sends SOAP 1.1 requests through ksoap2 and returns the service's primitive reply as a string.
 * Each method builds a request object, wraps it in an envelope, posts it over HTTP and reads back
 * the single result. startWebAccess takes a request the caller has already built and posts it to a
 * fixed endpoint. The two do_SOAP_WS overloads build the request from a namespace and a method
 * name and take the endpoint as a parameter. Only startWebAccess writes the shared static field.
 */
package app.com.rakhinsweets.utils;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServicesCall {
	
	/**
	 * Holds the last reply from startWebAccess. It is reset to an empty string on any exception,
	 * so that method never returns null.
	 */
	private static String webResponse = "";

	public static String startWebAccess(SoapObject request, String SOAP_ACTION) {

		try {

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Turns on ksoap2's .NET compatibility mode, which changes how the envelope encodes
			// its namespaces.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://ws.example:90/Services/Service.asmx?/");
			System.out.println(" URL :: http://ws.example:90/Services/Service.asmx?/");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The cast expects one primitive result. A complex reply throws ClassCastException,
			// which the broad catch turns into "".
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			webResponse = response.toString();
			System.out.println("webResponse :: " + webResponse);
		} catch (Exception e) {
			webResponse = "";
			e.printStackTrace();
		}
		return webResponse;
	}//eof

	/**
	 * Json must be non-null: its toString call would throw NullPointerException, and neither catch
	 * below handles that.
	 */
	public static String do_SOAP_WS(String Json, String SOAP_ACTION,
			String METHOD_NAME, String Namespace, String URL) {

		final String NAMESPACE = Namespace;

		try {
			// Create the object request for performing the SOAP call
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Send the JSON payload as the "json" property
			request.addProperty("json", Json.toString());

			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("\n request" + request.toString());

			final HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL);
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);

			System.out.println("\n SOAP ACTION" + SOAP_ACTION + METHOD_NAME);

			final SoapPrimitive response = (SoapPrimitive) envelope
					.getResponse();

			System.out.println("\n Response" + response.toString());

			// Parsed only for logging: "true" in any case prints true and anything else prints
			// false. The returned text is unaffected.
			System.out.println("\n response: "
					+ Boolean.valueOf(response.toString()));

			System.out.println("\n URL: " + URL);

			return response.toString();

		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final XmlPullParserException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException or XmlPullParserException. Runtime exceptions
		// propagate to the caller instead.
		return null;
	}

	/**
	 * This method is used to get the response from a SOAP service.
	 * 
	 * @param SOAP_ACTION
	 * @param METHOD_NAME
	 * @param Namespace
	 * @param URL
	 * @return String
	 */
	public static String do_SOAP_WS(String SOAP_ACTION, String METHOD_NAME,
			String Namespace, String URL) {
		final String NAMESPACE = Namespace;
		try {
			// Create the object request for performing the SOAP call
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("\n request" + request.toString());

			final HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL);
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);

			System.out.println("\n SOAP ACTION" + SOAP_ACTION + METHOD_NAME);

			final SoapPrimitive response = (SoapPrimitive) envelope
					.getResponse();
			System.out.println("\n Response" + response.toString());
			System.out.println("\n response: "
					+ Boolean.valueOf(response.toString()));

			System.out.println("\n URL: " + URL);

			return response.toString();

		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final XmlPullParserException e) {
			e.printStackTrace();
		}
		// Network or parse failures yield null here, whereas startWebAccess yields "".
		return null;
	}

}
