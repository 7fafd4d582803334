/*
 * SAX handler that collects typeNode elements into the static typeNodeEntities list, which
 * startDocument replaces with a new empty list on each parse. startElement records the current
 * element name and, for typeNode, creates an entity whose type id comes from the first attribute.
 * characters stores text found inside typeNode, and endElement adds the entity to the list.
 */
package net.ralrivia.cj.comm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TypeNodeXMLContentHandler extends DefaultHandler {
	
	public static List<TypeNodeEntity> typeNodeEntities = null;
	
	private String temp = "";
	
	private TypeNodeEntity typeNodeEntity = null;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (typeNodeEntity != null) {
			String mydata = new String(ch, start, length);
			// temp is cleared on every end tag, so only text directly inside typeNode is stored;
			// each call sets the content to just this chunk.
			if ("typeNode".equals(temp)) {
				typeNodeEntity.setContent(mydata);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		temp = "";
		if (typeNodeEntity != null) {
			if ("typeNode".equals(localName)) {
				typeNodeEntities.add(typeNodeEntity);
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		typeNodeEntities = new ArrayList<TypeNodeEntity>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		temp = localName;
		if ("typeNode".equals(localName)) {
			typeNodeEntity = new TypeNodeEntity();
			// getValue(0) is the first attribute, whatever its name; a missing or non-numeric
			// value makes parseInt throw, which ends the parse.
			typeNodeEntity.setTypeId(Integer.parseInt(attributes.getValue(0)));
		}
	}

}
