package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorderix.rs.classes.XMLParser;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLParserTest {

	private final XMLParser parser = new XMLParser();

	@Test
	public void readsTheItemsAndTheirFieldsInOrder() {
		NodeList items = parser.getDomElement(
				"<vijesti><vijest><id>1</id><video/></vijest><ostalo/><vijest><id>2</id></vijest></vijesti>");
		assertEquals(2, items.getLength());
		assertEquals("1", parser.getValue((Element) items.item(0), "id"));
		assertEquals("2", parser.getValue((Element) items.item(1), "id"));
		assertEquals("", parser.getValue((Element) items.item(0), "video"));
		assertEquals("", parser.getValue((Element) items.item(1), "video"));
	}

	@Test
	public void textThatIsNotXmlGivesNull() {
		assertNull(parser.getDomElement("<html><body>Greška"));
		assertNull(parser.getDomElement(""));
	}
}
