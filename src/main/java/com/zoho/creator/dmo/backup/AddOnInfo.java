/*
 * Converts add-on entries between an AddOnObject and an XML DOM document for backup. The
 * no-argument constructor fills the object through AddOnOperation, while the Document constructor
 * rebuilds it from saved XML through processPlanInfo. constructPlanInfoXML writes the object's
 * full add-on map as one "add-on" element per entry, each holding "type", "key" and "value"
 * children. processPlanInfo reads those same three tag names back, so both methods must keep them
 * in step.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;

import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddOnInfo {

	/**
	 * Initialized before either constructor body runs, so processPlanInfo always adds into a
	 * fresh, empty object.
	 */
	private AddOnObject addOnObject = new AddOnObject();
    
	public AddOnInfo() throws Exception {
        AddOnOperation.getInstance().fillAddOnObject(addOnObject);
    }

	public AddOnInfo(Document document) throws Exception {
    	processPlanInfo(document);
	}

	public AddOnObject getAddOnObject() {
		return addOnObject;
	}

	public Document constructPlanInfoXML() throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

        Document document = documentBuilder.newDocument();

        Element root = document.createElement("add-on-details");
        document.appendChild(root);

		// The outer map is keyed by add-on type and the inner map by add-on key. For example,
		// {2={5=100}} yields one add-on element with type 2, key 5 and value 100 under the
		// "add-on-details" root.
		for(Map.Entry<Integer, Map<Integer, Long>> entry : addOnObject.getFullAddonMap().entrySet()) {

			int addOnType = entry.getKey();
			Map<Integer, Long> addOnDetail = entry.getValue();

			for(Map.Entry<Integer, Long> addOnObjEntry : addOnDetail.entrySet()) {

				Element addOnTag = document.createElement("add-on");

				Element addOnTypeTag = document.createElement("type");
				addOnTypeTag.appendChild(document.createTextNode(String.valueOf(addOnType)));
				Element addOnKeyTag = document.createElement("key");
				addOnKeyTag.appendChild(document.createTextNode(String.valueOf(addOnObjEntry.getKey())));
				Element addOnValueTag = document.createElement("value");
				addOnValueTag.appendChild(document.createTextNode(String.valueOf(addOnObjEntry.getValue())));

				addOnTag.appendChild(addOnTypeTag);
				addOnTag.appendChild(addOnKeyTag);
				addOnTag.appendChild(addOnValueTag);
				root.appendChild(addOnTag);
			}
		}
		return document;
	}

	public void processPlanInfo(Document planInfoDocument) {

		// Matches "add-on" elements at any depth in the document, not only direct children of the
		// root.
		NodeList nodeList = planInfoDocument.getElementsByTagName("add-on");
		for(int i=0;i<nodeList.getLength();i++) {
		  Element addOnElement = (Element) nodeList.item(i);
		  // Only the first matching child of each tag is read; any extra "key", "type" or "value"
		  // elements are ignored.
		  NodeList addOnKeyTag = addOnElement.getElementsByTagName("key"),
		  addOnTypeTag = addOnElement.getElementsByTagName("type"),
		  addOnValueTag = addOnElement.getElementsByTagName("value");
		  // A missing tag makes item(0) null and throws NullPointerException; non-numeric text
		  // throws NumberFormatException. Either stops processing of the remaining entries.
		  int addOnKey = Integer.parseInt(addOnKeyTag.item(0).getTextContent());
		  int addOnType = Integer.parseInt(addOnTypeTag.item(0).getTextContent());
		  long addOnValue = Long.parseLong(addOnValueTag.item(0).getTextContent());
		  // The type number is mapped through AddOnType.fromKey and the key through
		  // AddOn.getAddOn, the reverse of the numeric form written by constructPlanInfoXML.
		  addOnObject.addAddonEntity(PricingConstants.AddOnType.fromKey(addOnType), AddOn.getAddOn(addOnKey), addOnValue);
		}
	}
}
