/*
 * Stand-in for ksoap2 (org.ksoap2), not the real library: no registry serves it. A small SOAP 1.1
 * client with only the members the app uses (WSHelper, SubmitDataNetWorkInterceptService). This
 * class writes and reads the Envelope/Body frame; the body is done by SoapSerializationEnvelope.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** 调用方会设置；SOAP 1.1 信封里不写出 */
	public String encodingStyle;
	/** 请求体（SoapObject） */
	public Object bodyOut;
	/** 应答体：应答元素（SoapObject 或 SoapPrimitive） */
	public Object bodyIn;

	/** 只写 SOAP 1.1 信封 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** 跳过 Header，读 Body 的第一个子元素 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type;
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && "Body".equals(parser.getName())
					&& ENV.equals(parser.getNamespace())) {
				parser.nextTag();
				parseBody(parser);
				return;
			}
		}
		throw new IOException("no SOAP Body");
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
