package com.lorderix.rs.classes;

import com.lorderix.rs.PressRsMain;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the news server's XML answers.
 * 
 * 
 */
public class XMLParser {

	/**
	 * parse the response and return its news items, or null when it is not XML.
	 */
	public NodeList getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)))
					.getElementsByTagName(PressRsMain.KEY_ITEM);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * text of the item's child element of that name, "" when there is none.
	 */
	public String getValue(Element item, String name) {
		NodeList nl = item.getElementsByTagName(name);
		if (nl.getLength() == 0)
			return "";
		return nl.item(0).getTextContent();
	}
}
