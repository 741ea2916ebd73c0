/*
 * Parses an XML string into a DOM once, in the constructor, then walks every element recursively,
 * collecting for each tag name its child element names, its attribute names and whether it holds
 * non-blank text. getDTDString later turns those three shared collections into ELEMENT and ATTLIST
 * lines. Insertion-ordered maps and sets keep the output in first-seen document order.
 */
package com.adventnet.appcreator.xml;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes the DTD that an XML document follows: one element declaration for each element name (the child elements met
 * under any element of that name, with text where it holds text) and the attributes met on it.
 */
public class DTDGenerator
{
	/**
	 * Keyed by tag name; an empty set marks an element that never had child elements.
	 */
	private final Map<String, Set<String>> children = new LinkedHashMap<String, Set<String>>();
	private final Map<String, Set<String>> attributes = new LinkedHashMap<String, Set<String>>();
	private final Set<String> withText = new LinkedHashSet<String>();

	public DTDGenerator(String xmlContent) throws Exception
	{
		// Parser setup and parse errors propagate out of the constructor as exceptions, leaving no
		// usable object.
		read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlContent))).getDocumentElement());
	}

	private void read(Element element)
	{
		String name = element.getTagName();
		// computeIfAbsent merges every element that shares a tag name, so childNames becomes the
		// union over all of them.
		Set<String> childNames = children.computeIfAbsent(name, n -> new LinkedHashSet<String>());
		Set<String> attributeNames = attributes.computeIfAbsent(name, n -> new LinkedHashSet<String>());
		NamedNodeMap attributeNodes = element.getAttributes();
		for(int i = 0; i < attributeNodes.getLength(); i++)
		{
			attributeNames.add(attributeNodes.item(i).getNodeName());
		}
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				childNames.add(node.getNodeName());
				read((Element) node);
			}
			else if((node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) && !node.getNodeValue().trim().isEmpty())
			{
				// Whitespace-only text is ignored, so indentation alone never turns an element
				// into text content.
				withText.add(name);
			}
		}
	}

	public String getDTDString()
	{
		StringBuilder dtd = new StringBuilder();
		for(Map.Entry<String, Set<String>> element : children.entrySet())
		{
			String name = element.getKey();
			Set<String> childNames = element.getValue();
			String content;
			if(childNames.isEmpty())
			{
				content = withText.contains(name) ? "(#PCDATA)" : "EMPTY";
			}
			else
			{
				// An element b holding text with children c and d yields (#PCDATA|c|d)*; the
				// starred choice form is what DTD syntax requires for mixed content.
				content = "(" + (withText.contains(name) ? "#PCDATA|" : "") + String.join("|", childNames) + ")*";
			}
			dtd.append("<!ELEMENT ").append(name).append(" ").append(content).append(">\n");
			// read adds a key to attributes every time it adds one to children, so this lookup
			// never returns null; each attribute is declared CDATA #IMPLIED, meaning optional.
			for(String attribute : attributes.get(name))
			{
				dtd.append("<!ATTLIST ").append(name).append(" ").append(attribute).append(" CDATA #IMPLIED>\n");
			}
		}
		return dtd.toString();
	}
}
