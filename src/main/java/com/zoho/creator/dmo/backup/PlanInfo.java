/*
 * Builds a "plan-details" XML document for the current account. It holds the plan number, whether
 * the space is a G Apps domain user, and one add-on element for each add-on entry. The class holds
 * no state and is reached through a single shared instance. Every call to constructPlanInfoXML
 * queries the pricing and integration utilities afresh and returns a new document.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.dto.AddOnObject;

import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PlanInfo {
	
	private static final PlanInfo INSTANCE = new PlanInfo();
	
	public static PlanInfo getInstance() {
		return INSTANCE;
	}
	
	public Document constructPlanInfoXML() throws Exception{
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		
		Element root = document.createElement("plan-details");
		document.appendChild(root);
		
		Element planNoTag  = document.createElement("plan-number");
		Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		// A current plan number of 0 is written as the FREE plan's number.
		planNo = planNo == 0 ? CreatorPlan.FREE.getPlanNo() : planNo;
		planNoTag.appendChild(document.createTextNode(planNo.toString()));
		root.appendChild(planNoTag);
		
		Element gAppsDomainUserTag = document.createElement("g-apps-domain-user");
		// The space id is passed as a string. The boolean result is written as "true" or "false".
		gAppsDomainUserTag.appendChild(document.createTextNode(String.valueOf(GAppsIntegrationUtil.isGAppsDomainUser(AppCreatorUtil.getZohoSpaceId().toString()))));
		root.appendChild(gAppsDomainUserTag);
		
		root.appendChild(writeAddOnDetails(document));
		
		return document;
	}
	
	/**
	 * Flattens the nested map of add-on type to (key to value) into a flat list. For example, type
	 * 3 with {1=10, 2=20} yields two add-on elements, both with type 3: one with key 1 and value
	 * 10, one with key 2 and value 20.
	 */
	private Node writeAddOnDetails(Document document) throws Exception {
		AddOnObject addOnObj = new AddOnObject();
		// fillAddOnObject must populate the new object before getFullAddonMap is read.
		AddOnOperation.getInstance ().fillAddOnObject (addOnObj);
		
		Element addOnDetailsTag = document.createElement("add-on-details");
		for(Map.Entry<Integer, Map<Integer, Long>> entry : addOnObj.getFullAddonMap().entrySet()) {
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
				
				addOnDetailsTag.appendChild(addOnTag);
			}
		}
		
		return addOnDetailsTag;
	}
}
