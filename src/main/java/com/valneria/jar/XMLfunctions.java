package com.valneria.jar;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * DOM helpers for the server's XML replies (CXMLThread)
 */
public class XMLfunctions {

	/**
	 * The string comes from a zero-filled receive buffer, so everything after the last '>' is
	 * cut off first. Returns null when the text is not XML.
	 */
	public static Document XMLfromString(String xml) {
		int end = xml.lastIndexOf('>');
		if (end != -1)
			xml = xml.substring(0, end + 1);
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Number of child elements of the root element.
	 */
	public static int numResults(Document doc) {
		int count = 0;
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				count++;
		}
		return count;
	}

	/**
	 * Text of the first element tagName inside e; "" when there is none.
	 */
	public static String getValue(Element e, String tagName) {
		NodeList nodes = e.getElementsByTagName(tagName);
		if (nodes.getLength() == 0)
			return "";
		return nodes.item(0).getTextContent().trim();
	}
}
