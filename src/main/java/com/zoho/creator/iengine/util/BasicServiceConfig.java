/*
 * Reads services_modules.xml from the creator configuration directory and indexes its services,
 * modules and fields into static JSON lookup tables, which the getters then query. The static
 * initializer runs the load once when the class is first used; the getters depend on it having
 * done so. Services are keyed by their name attribute, modules by their linkName attribute, and
 * fields both by linkName and by apiLinkName. When a service, module or field key is absent, each
 * getter returns an empty string, JSONObject or JSONArray instead of throwing.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BasicServiceConfig {
	
	/**
	 * Resolved once at class initialization and used to build the path of the XML file read by
	 * loadModulesConfig.
	 */
	private static final String CREATOR_CONF_DIR = IEClientFactory.getInstance().getClientProperties().getCreatorConfDir();
	
	/**
	 * Maps service name to a JSONObject of module linkName to a JSONArray of field metadata
	 * objects. It is a HashMap rather than a JSONObject, so getFields checks it with containsKey.
	 */
	private static Map<String,JSONObject> serviceVsModulesVsFields = new HashMap<String,JSONObject>();
	private static JSONObject serviceVsModules = new JSONObject();
	/**
	 * Maps service name, then module linkName, then field linkName to a copy of that field's
	 * metadata with linkName removed.
	 */
	private static JSONObject serviceVsModulesVsLabelNamesVsFieldMeta = new JSONObject();
	/**
	 * Reverse index from service, module and apiLinkName to the field's linkName, read by
	 * getLinkNameForApiLinkName.
	 */
	private static JSONObject serviceVsModulesVsApiLinkNamesVsLabelNames = new JSONObject();
	private static JSONObject serviceVsServiceDisplayName = new JSONObject();
	
	/**
	 * Field metadata keys are the XML attribute names copied as they are, so these constants must
	 * match the attribute names used in the file.
	 */
	public static final String FIELD_LINK_NAME = "linkName";
	public static final String FIELD_DISPLAY_NAME = "displayName";
	public static final String FIELD_API_LINK_NAME = "apiLinkName";
	public static final String FIELD_TYPE = "fieldType";
	public static final String FIELD_MANDATORY = "isMandatory";
	public static final String FIELD_SEARCHABLE = "isSearchable";
	public static final String FIELD_SEARCH_OPERATORS= "searchOperators";
	
	public static final Logger LOGGER = Logger.getLogger(BasicServiceConfig.class.getName());
	
	static{
		// Anything thrown by the load is logged here so that class initialization still succeeds;
		// the getters then see whatever the tables held when loading stopped.
		try{
			loadModulesConfig();
			LOGGER.log(Level.SEVERE,"Inside the loadModule block");
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in Basic Services Configuration parsing "+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Walks each service, then its modules, then their fields, filling per-service objects and
	 * storing them in the static tables only after the service's modules are done. Calling it
	 * again replaces the entries for service names it finds again.
	 */
	public static void loadModulesConfig() throws Exception{
		
		try{
			LOGGER.log(Level.SEVERE,"Inside the loadModulesConfig method");
			String xpathExpression = "/services/service";
			XPath servicesXPath = XPathFactory.newInstance().newXPath();
			InputSource serviceXmlInputSource = new InputSource(CREATOR_CONF_DIR+File.separator+"services_modules.xml");
			
			// Evaluating against an InputSource makes XPath parse the file itself.
			NodeList nodeList = (NodeList)servicesXPath.evaluate(xpathExpression, serviceXmlInputSource, XPathConstants.NODESET);
			
			for(int i=0;i<nodeList.getLength();i++){
				
				Element serviceNode = (Element) nodeList.item(i);
				String serviceName = serviceNode.getAttribute("name");
				String serviceDisplayName = serviceNode.getAttribute("displayName");
				JSONObject modulesObj = new JSONObject();
				JSONObject moduleVsFields = new JSONObject();
				JSONObject moduleVsLabelNamesVsFieldMeta = new JSONObject();
				JSONObject moduleVsApiLinkNamesVsLabelNames = new JSONObject();
				// Relative paths are evaluated against the current service element, so only that
				// service's modules are matched.
				NodeList modulesNodeList = (NodeList)servicesXPath.evaluate("modules/module",serviceNode,XPathConstants.NODESET);
				
				for(int j=0;j<modulesNodeList.getLength();j++){
					
					Element modulesEle = (Element) modulesNodeList.item(j);
					String moduleName = modulesEle.getAttribute("name");
					String moduleLinkName = modulesEle.getAttribute("linkName");
					
					JSONObject labelNamesVsFieldMeta = new JSONObject();
					JSONObject apiLinkNamesVsLabelNames = new JSONObject();
					JSONArray fieldMetaArr = new JSONArray();
					NodeList fieldsNodeList = (NodeList)servicesXPath.evaluate("fields/field",modulesEle,XPathConstants.NODESET);
					for(int l=0;l<fieldsNodeList.getLength();l++){
						
						JSONObject fieldMeta;
						Element fieldEle = (Element) fieldsNodeList.item(l);
						fieldMeta = new JSONObject();
						NamedNodeMap nodeLength = fieldEle.getAttributes();
						for(int aa=0;aa<nodeLength.getLength();aa++) {
							Attr attr = ((Attr)nodeLength.item(aa));						
							// Stored as a boolean; Boolean.parseBoolean gives true only for "true"
							// in any case, so "yes" or "1" becomes false.
							if(attr.getName().equals("isMandatory")){
								fieldMeta.put(attr.getName(), Boolean.parseBoolean(attr.getValue()));
							}
							else if(attr.getName().equals(FIELD_SEARCH_OPERATORS)) {								
								// A value such as "eq,ne" becomes ["eq","ne"], with no trimming,
								// so "eq, ne" keeps the leading space on "ne". Having operators is
								// what marks the field as searchable.
								List<String> operatorsList = Arrays.asList(attr.getValue().split(","));
								fieldMeta.put(attr.getName(), new JSONArray(operatorsList));
								fieldMeta.put("isSearchable", true);
							} else {
							fieldMeta.put(attr.getName(),attr.getValue());
							}													
							// The check sits inside the attribute loop and runs when it reaches
							// the fieldType attribute. For these two type values, the text of each
							// picklist-values/value child is collected in document order.
							if(attr.getName().equals("fieldType") && (attr.getValue().equals("29") || attr.getValue().equals("13"))) {								
									JSONArray pickListValues = new JSONArray();
								 NodeList pickListNodes = (NodeList)servicesXPath.evaluate("picklist-values/value",fieldEle,XPathConstants.NODESET);
								 for(int pickListItr = 0; pickListItr < pickListNodes.getLength();pickListItr++)
								 {
									 Element valElement = (Element)pickListNodes.item(pickListItr);									
							            NodeList valueTextNode = valElement.getChildNodes();
							            // Only the first child node's value is taken; an empty
							            // value element adds "".
							            String value = valueTextNode.getLength() > 0 ? valueTextNode.item(0).getNodeValue() : "";
							            pickListValues.put(value);
								 }
								 fieldMeta.put("pickListValues",pickListValues);							
							}
						}
						fieldMetaArr.put(fieldMeta);
						// The string round trip gives a separate object, so removing linkName here
						// leaves the object in fieldMetaArr untouched.
						JSONObject fieldMetaCopy = new JSONObject(fieldMeta.toString());
						fieldMetaCopy.remove(FIELD_LINK_NAME);
						// Every field needs both apiLinkName and linkName attributes; otherwise
						// get throws JSONException, which this method does not catch and which
						// ends the load. A repeated linkName replaces the earlier map entry, but
						// both fields stay in the array.
						apiLinkNamesVsLabelNames.put(fieldMeta.get(FIELD_API_LINK_NAME).toString(),fieldMeta.get(FIELD_LINK_NAME).toString());
						labelNamesVsFieldMeta.put(fieldMeta.get(FIELD_LINK_NAME).toString(),fieldMetaCopy);
					}
					// Modules are keyed by linkName, so a repeated linkName within a service keeps
					// only the last module.
					moduleVsApiLinkNamesVsLabelNames.put(moduleLinkName, apiLinkNamesVsLabelNames);
					moduleVsLabelNamesVsFieldMeta.put(moduleLinkName, labelNamesVsFieldMeta);
					moduleVsFields.put(moduleLinkName,fieldMetaArr);
					modulesObj.put(moduleLinkName,moduleName);
				}
				
				// A service name that appears again overwrites the earlier service's entries in
				// every table.
				serviceVsModulesVsApiLinkNamesVsLabelNames.put(serviceName, moduleVsApiLinkNamesVsLabelNames);
				serviceVsModulesVsLabelNamesVsFieldMeta.put(serviceName, moduleVsLabelNamesVsFieldMeta);
				serviceVsServiceDisplayName.put(serviceName, serviceDisplayName);
				serviceVsModules.put(serviceName, modulesObj);
				serviceVsModulesVsFields.put(serviceName,moduleVsFields);
			}
		}
		catch(XPathExpressionException xpee){
			// Only XPath failures are caught here; other exceptions pass up to the static
			// initializer.
			LOGGER.log(Level.SEVERE,xpee.getMessage(),xpee);
		}
		
	}
	
	public static String getServiceDisplayName(String serviceName) throws JSONException{
		return serviceVsServiceDisplayName.has(serviceName) ?  serviceVsServiceDisplayName.get(serviceName).toString() : "";
	}
	
	public static JSONObject getModules(String serviceName) throws JSONException{
		return serviceVsModules.has(serviceName) ? serviceVsModules.getJSONObject(serviceName) : new JSONObject();
	}
	
	public static JSONArray getFields(String serviceName,String moduleName) throws JSONException{
		
		JSONObject modules = serviceVsModulesVsFields.containsKey(serviceName) ? serviceVsModulesVsFields.get(serviceName) : new JSONObject();
		// Returns a fresh copy made through a string round trip, so callers can change it without
		// altering the loaded configuration.
		return modules.has(moduleName) ? new JSONArray(modules.getJSONArray(moduleName).toString()) : new JSONArray();
			
	}
	
	public static String getApiLinkNameForLinkName(String serviceName,String moduleName,String linkName) throws JSONException{
		
		JSONObject tempJSON = serviceVsModulesVsLabelNamesVsFieldMeta.has(serviceName) ? serviceVsModulesVsLabelNamesVsFieldMeta.getJSONObject(serviceName) : new JSONObject();
		JSONObject labelNamesVsFieldMeta = tempJSON.has(moduleName) ? tempJSON.getJSONObject(moduleName) : new JSONObject();
		// The apiLinkName is read from the stored metadata copy, which keeps every attribute
		// except linkName.
		return labelNamesVsFieldMeta.has(linkName) ? labelNamesVsFieldMeta.getJSONObject(linkName).get(FIELD_API_LINK_NAME).toString() : "";
		
	}
	
	public static String getLinkNameForApiLinkName(String serviceName,String moduleName,String apiLinkName) throws JSONException{
		JSONObject tempJSON = serviceVsModulesVsApiLinkNamesVsLabelNames.has(serviceName) ? serviceVsModulesVsApiLinkNamesVsLabelNames.getJSONObject(serviceName) : new JSONObject();
		JSONObject apiLinkNamesVsLabelNames  = tempJSON.has(moduleName) ? tempJSON.getJSONObject(moduleName) : new JSONObject();
		// Uses the reverse index, so this lookup does not search the field metadata.
		return apiLinkNamesVsLabelNames.has(apiLinkName) ? apiLinkNamesVsLabelNames.get(apiLinkName).toString() : "";
	}
	
	public static JSONObject getFieldMetaForLinkName(String serviceName,String moduleName,String linkName) throws JSONException{
		JSONObject tempJSON = serviceVsModulesVsLabelNamesVsFieldMeta.has(serviceName) ? serviceVsModulesVsLabelNamesVsFieldMeta.getJSONObject(serviceName) : new JSONObject();
		JSONObject labelNamesVsFieldMeta = tempJSON.has(moduleName) ? tempJSON.getJSONObject(moduleName) : new JSONObject();
		// Returns the stored object itself, not a copy, so changes made by a caller show up in
		// later lookups.
		return labelNamesVsFieldMeta.has(linkName) ? labelNamesVsFieldMeta.getJSONObject(linkName) : new JSONObject();
	}
	
	public static String getModuleDisplayName(String serviceName,String moduleLinkName) throws JSONException{
		JSONObject serviceObject = serviceVsModules.optJSONObject(serviceName);
		// optString returns "" for a missing module, matching the empty result for a missing
		// service.
		return serviceObject != null ? serviceObject.optString(moduleLinkName) : "";
	}
}
