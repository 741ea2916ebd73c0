package com.zoho.zcpi.service.constants;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

// Stand-in for the maker's billing library: reads a pricing configuration file from the class path.
public class PricingPropertiesUtil {

	public static Document getXMLDocument(String fileName) throws Exception {
		try (InputStream in = PricingPropertiesUtil.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				throw new FileNotFoundException(fileName);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(in);
		}
	}
}
