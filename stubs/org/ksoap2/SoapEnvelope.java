// Stands in for ksoap2-android, not served here: the SOAP 1.1 envelope, its request and reply
// bodies.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** the reply's body element, filled by the transport */
    public Object bodyIn;
    /** the request's body element */
    public Object bodyOut;

    /** Only SOAP 1.1 (VER11) is spoken here. */
    public SoapEnvelope(int version) {
    }
}
