// Stand-in for the ksoap2 library, which no reachable registry serves: a small working SOAP 1.1 client
// with only the members the app calls (see README, stubs/).
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
