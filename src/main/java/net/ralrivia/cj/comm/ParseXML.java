/*
 * Fetches an XML stream over HTTP and runs a namespace-aware SAX parse into a handler that the
 * caller supplies. TextHandler turns the SAX callbacks into one endText call per element, carrying
 * its local name and trimmed text.
 */
package net.ralrivia.cj.comm;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import net.ralrivia.cj.versionupdate.HttpSubmit;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 取xml文件并用SAX解析
 */
public class ParseXML {

	/**
	 * HTTP GET,失败时返回null
	 */
	public InputStream getFile(String url) {
		return HttpSubmit.getHttpSubmitInstance().submit(url);
	}

	/**
	 * 解析出错时不抛出,结果留在handler里
	 */
	public void parseXml(DefaultHandler handler, InputSource source) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is what fills the localName that endElement passes on; without
			// it localName may be empty.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(source, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 元素结束时把元素名和去掉首尾空白的文本交给endText
	 */
	public static abstract class TextHandler extends DefaultHandler {
		private StringBuilder text = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// Because text is cleared at each start tag, a parent element only sees the text that
			// comes after its last child ends.
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// SAX may split one run of text over several calls, so the pieces are appended.
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			endText(localName, text.toString().trim());
			text.setLength(0);
		}

		protected abstract void endText(String name, String text);
	}
}
