/*
 * Helpers that turn connector resources and fields into data-source metadata. They map field
 * component types, decide which resources may be used, write field options as brace-wrapped
 * strings, and make link names valid for Deluge. A FreeMarker configuration loaded once from the
 * ftl template folder under the app root is shared through a static field.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.metaobject.ZCDBFormField;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSUtil {
	private static final Logger LOGGER= Logger.getLogger(DSUtil.class.getName());
	
	public static Configuration templateConfig = null;

	static {
		try {
			File baseDir = new File(ConfigUtil.getRootDir() + File.separator + "ipaas" + File.separator + "templates" + File.separator + "ftl");
			templateConfig = new Configuration();
			templateConfig.setTemplateLoader(new FileTemplateLoader(baseDir));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
		}
	}
	
	public static String getFieldCompTypeForDS(int fieldType){
		
		ZCDBFormField.ComponentType type = ZCDBFormField.ComponentType.fromValue(fieldType);
		// External select and link fields are both reported as inline single select; every other
		// type keeps its own string value.
		switch(type){
			case EXTERNAL_SELECT_FIELD : case LINK_FIELD : return ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getStringValue();
			default : return type.getStringValue();
		}
	}
	
	/**
	 * A resource is allowed only when it supports the given visibility, is not dynamic, and has no
	 * dynamic field API.
	 */
	public static boolean isResourceAllowed(ZCConnector connector, ResourceInfo resourceInfo, ZCConnector.ResourceVisibility visibility){
		
		ZCConnectorResource resource = connector.getResourceInstance(resourceInfo.getLinkName());
		return (resource.isSupported(visibility) && !resource.isDynamic() && (resource.getDynamicFieldApi() == null));
	}
	
	/**
	 * For type 39, options [{value:"1",display_name:"One"},{value:"2",display_name:"Two"}] give
	 * {"1":"One","2":"Two"}. For types 13 and 29, the same options give {"One","Two"}. Returns
	 * null for any other type or for null or empty options.
	 */
	public static String getDatasourceFieldOptionValue(ResourceFieldInfo fieldInfo) throws Exception{
		
		// Only field types 39, 13 and 29 carry options; type 39 is written as value:display name pairs
		if((fieldInfo.getFieldType() == 39) || (fieldInfo.getFieldType() == 13) || (fieldInfo.getFieldType() == 29)) {
			JSONArray fieldOptions = fieldInfo.getFieldOptions();
			if(fieldOptions != null && fieldOptions.length() != 0){
				StringBuffer optionString = new StringBuffer();
				optionString.append("{");
				if(fieldInfo.getFieldType() == 39){
					for(int i=0; i< fieldOptions.length(); i++){
						JSONObject option = fieldOptions.getJSONObject(i);
						optionString.append("\"");
						optionString.append(escapeOptionText(option.getString("value")));
						optionString.append("\"");
						optionString.append(":");
						optionString.append("\"");
						optionString.append(escapeOptionText(option.getString("display_name")));
						optionString.append("\"");
						optionString.append(",");
					}
				}
				else {
					for(int i=0; i< fieldOptions.length(); i++){
						JSONObject option = fieldOptions.getJSONObject(i);
						optionString.append("\"");
						optionString.append(escapeOptionText(option.getString("display_name")));
						optionString.append("\"");
						optionString.append(",");
					}
				}
				// Each option entry ends with a comma, so the last comma is always the trailing
				// one and is removed before the closing brace.
				int index = optionString.lastIndexOf(",");
				optionString.delete(index, optionString.length()).toString();
				optionString.append("}");
				return optionString.toString();
			}
			else{
				return null;
			}
		}
		return null;
	}
	
	public static String generateLinkName(String linkName){
		return NameUtil.getValidDelugeLinkName(linkName);
	}
	
	/**
	 * Names longer than 35 characters are cut to their first 34 and then made valid. Names of 35
	 * characters or fewer are returned unchanged, without passing through the Deluge name check.
	 */
	public static String generateResourceLinkName(String linkName){
		
		if(linkName.length() > 35){
			return NameUtil.getValidDelugeLinkName(linkName.substring(0, 34));
		}
		return linkName ;
	}
	
	/**
	 * Doubles backslashes before escaping quotes, so the option text stays intact inside the
	 * quoted strings built above.
	 */
	private static String escapeOptionText(String text){
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
}
