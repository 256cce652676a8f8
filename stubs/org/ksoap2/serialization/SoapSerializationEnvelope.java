// Stands in for ksoap2-android, not served here: writes bodyOut (a SoapObject) as a SOAP 1.1
// request and reads the reply's first body element into bodyIn, a SoapObject whose properties are
// the texts of its child elements.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services want the parameters in the method's namespace */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the reply, or null when there is none. */
    public Object getResponse() {
        SoapObject reply = (SoapObject) bodyIn;
        return reply == null || reply.propertyValues.isEmpty() ? null : reply.getProperty(0);
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        String prefix = dotNet ? "" : "n0:";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(prefix).append(request.name)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.propertyNames.size(); i++) {
            Object value = request.propertyValues.get(i);
            String name = request.propertyNames.get(i);
            xml.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(prefix).append(request.name).append('>')
                .append("</soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply into bodyIn; a SOAP fault is thrown as an IOException with its faultstring. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(in);
            body = (Element) document.getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("not a SOAP reply", e);
        }
        Element reply = body == null ? null : firstElement(body.getFirstChild());
        if (reply == null) {
            throw new IOException("SOAP reply without a body element");
        }
        if (ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
            Node faultString = reply.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
        for (Element child = firstElement(reply.getFirstChild()); child != null;
             child = firstElement(child.getNextSibling())) {
            result.addProperty(child.getLocalName(), child.getTextContent());
        }
        bodyIn = result;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
