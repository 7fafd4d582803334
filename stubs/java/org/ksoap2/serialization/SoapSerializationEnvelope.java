/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, not the real library (see
 * org.ksoap2.SoapEnvelope): writes the method element with its properties as child elements and
 * reads the response element; a SOAP Fault becomes an IOException.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** 调用方都设为 false：参数不带命名空间 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** 应答元素的第一个子元素（SoapPrimitive 或 SoapObject），没有则 null */
	public Object getResponse() {
		// With several children only the first is returned here; ksoap2 returns them all in a
		// Vector.
		return bodyIn instanceof SoapObject ? ((SoapObject) bodyIn).values.get(0) : null;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject so = (SoapObject) bodyOut;
		writer.startTag(so.namespace, so.name);
		for (int i = 0; i < so.names.size(); i++) {
			Object value = so.values.get(i);
			writer.startTag("", so.names.get(i));
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else {
				writer.text(value.toString());
			}
			writer.endTag("", so.names.get(i));
		}
		writer.endTag(so.namespace, so.name);
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = read(parser);
		if (bodyIn instanceof SoapObject && "Fault".equals(((SoapObject) bodyIn).name)
				&& ENV.equals(((SoapObject) bodyIn).namespace)) {
			// Thrown while parsing, unlike ksoap2, which keeps a fault in bodyIn and throws it
			// from getResponse().
			throw new IOException("SOAP Fault " + ((SoapObject) bodyIn).values);
		}
	}

	// 读当前元素：有子元素的成 SoapObject，否则成 SoapPrimitive
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				so.addProperty(name, read(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return so.names.isEmpty() ? new SoapPrimitive(text.toString()) : so;
	}
}
