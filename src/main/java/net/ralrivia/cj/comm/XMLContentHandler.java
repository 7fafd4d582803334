/*
 * SAX handler that builds AdNode entries into the static adNodeEntities list, which startDocument
 * resets to empty at each parse. For an AdNode start tag it creates an entity whose type comes
 * from the first attribute. While inside adurl, imgurl, title or receiveFlowUrl, it copies the
 * text into the current entity, and each AdNode end tag appends that entity.
 */
package net.ralrivia.cj.comm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {

    public static List<AdNodeEntity> adNodeEntities = null;

    private String temp = "";

    private AdNodeEntity adNodeEntity = null;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (adNodeEntity != null) {
            String mydata = new String(ch, start, length);
            // temp holds the last opened element name and endElement clears it, so only text
            // directly inside one of these four elements is stored, and each chunk replaces the
            // earlier value.
            if ("adurl".equals(temp)) {
                adNodeEntity.setAdurl(mydata);
            } else if ("imgurl".equals(temp)) {
                adNodeEntity.setImgurl(mydata);
            } else if ("title".equals(temp)) {
                adNodeEntity.setTitle(mydata);
            } else if ("receiveFlowUrl".equals(temp)) {
                adNodeEntity.setReceiveFlowUrl(mydata);
            }
        }
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        temp = "";
        if (adNodeEntity != null) {
            // Entries are added on the end tag; since the list is static, readers see the result
            // of the most recent parse.
            if ("AdNode".equals(localName)) {
                adNodeEntities.add(adNodeEntity);
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        adNodeEntities = new ArrayList<AdNodeEntity>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        temp = localName;
        if ("AdNode".equals(localName)) {
            adNodeEntity = new AdNodeEntity();
            // getValue(0) is the first attribute, whatever its name; a missing or non-numeric
            // value makes parseInt throw.
            adNodeEntity.setType(Integer.parseInt(attributes.getValue(0)));
        }
    }
}
