package com.adventnet.appcreator.mashup.parser.dtd;

import com.adventnet.appcreator.mashup.dtd.DTDAttribute;
import com.adventnet.appcreator.mashup.dtd.DTDComponent;
import com.adventnet.appcreator.mashup.dtd.DTDElement;
import com.adventnet.appcreator.mashup.dtd.DTDEntity;

import java.util.ArrayList;

/**
 * Reads the declarations of a DTD (<!ELEMENT>, <!ATTLIST>, <!ENTITY>) into a DTDComponent: each element with the names
 * of the child elements its content names, each attribute with its type, allowed values and default.
 */
public class DTDParser
{
	private String dtd = "";
	private int position = 0;

	public DTDParser()
	{
	}

	public static DTDParser createNewObject(String dtdString)
	{
		DTDParser parser = new DTDParser();
		parser.dtd = dtdString;
		return parser;
	}

	public DTDComponent Input() throws Exception
	{
		DTDComponent component = new DTDComponent();
		while((position = dtd.indexOf("<!", position)) != -1)
		{
			position += 2;
			String keyword = token();
			if("ELEMENT".equals(keyword))
			{
				element(component);
			}
			else if("ATTLIST".equals(keyword))
			{
				attributeList(component);
			}
			else if("ENTITY".equals(keyword))
			{
				String name = token();
				component.addEntityList(new DTDEntity(name, quoted()));
			}
			position = dtd.indexOf('>', position);
			if(position == -1)
			{
				throw new Exception("Declaration not closed in the DTD");
			}
		}
		return component;
	}

	/** <!ELEMENT name content>: the content as written, and every name in it but #PCDATA as a child element. */
	private void element(DTDComponent component) throws Exception
	{
		DTDElement element = new DTDElement();
		element.setElementName(token());
		skipSpace();
		int end = dtd.indexOf('>', position);
		String content = dtd.substring(position, end).trim();
		element.setContentType(content);
		ArrayList childNames = new ArrayList();
		if(content.startsWith("("))
		{
			for(String name : content.split("[\\s(),|*+?]+"))
			{
				if(!name.isEmpty() && !"#PCDATA".equals(name) && !childNames.contains(name))
				{
					childNames.add(name);
				}
			}
		}
		element.setSubElementNameList(childNames);
		component.addElement(element);
		position = end;
	}

	/** <!ATTLIST element (name type default)*>. */
	private void attributeList(DTDComponent component) throws Exception
	{
		String elementName = token();
		while(skipSpace() && dtd.charAt(position) != '>')
		{
			DTDAttribute attribute = new DTDAttribute();
			attribute.setElementName(elementName);
			attribute.setAttributeName(token());
			skipSpace();
			if(dtd.charAt(position) == '(')
			{
				int end = dtd.indexOf(')', position);
				ArrayList allowed = new ArrayList();
				for(String value : dtd.substring(position + 1, end).split("\\|"))
				{
					allowed.add(value.trim());
				}
				attribute.setAttributeType("ENUMERATION");
				attribute.setAllowedList(allowed);
				position = end + 1;
			}
			else
			{
				attribute.setAttributeType(token());
			}
			skipSpace();
			if(dtd.charAt(position) == '#')
			{
				String defaultType = token();
				attribute.setDefaultType(defaultType);
				if("#FIXED".equals(defaultType))
				{
					attribute.setDefaultValue(quoted());
				}
			}
			else
			{
				attribute.setDefaultValue(quoted());
			}
			component.addAttribute(attribute);
		}
	}

	/** Skips white space; false at the end of the DTD. */
	private boolean skipSpace()
	{
		while(position < dtd.length() && Character.isWhitespace(dtd.charAt(position)))
		{
			position++;
		}
		return position < dtd.length();
	}

	/** A name, keyword or type: everything up to white space, '>' or a bracket. */
	private String token() throws Exception
	{
		skipSpace();
		int start = position;
		while(position < dtd.length() && !Character.isWhitespace(dtd.charAt(position)) && "<>()\"'".indexOf(dtd.charAt(position)) == -1)
		{
			position++;
		}
		if(start == position)
		{
			throw new Exception("Name expected at " + start + " of the DTD");
		}
		return dtd.substring(start, position);
	}

	/** A value in single or double quotes. */
	private String quoted() throws Exception
	{
		skipSpace();
		char quote = position < dtd.length() ? dtd.charAt(position) : 0;
		int end = quote == '"' || quote == '\'' ? dtd.indexOf(quote, position + 1) : -1;
		if(end == -1)
		{
			throw new Exception("Quoted value expected at " + position + " of the DTD");
		}
		String value = dtd.substring(position + 1, end);
		position = end + 1;
		return value;
	}
}
