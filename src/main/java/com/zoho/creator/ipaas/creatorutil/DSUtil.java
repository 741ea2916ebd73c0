/*
 * Prepares integration datasource data for generated scripts and form fields. getDSForDatasource
 * renders matched service module ids, and their user-type connection ids, through
 * integrationDS.ftl. That template's configuration is loaded by the static block when the class is
 * first used. The other methods map component types, test whether a connector resource qualifies,
 * turn field options into a brace-wrapped string and shorten link names, and they share no state.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;

import freemarker.cache.FileTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSUtil
{
	private static final Logger LOGGER = Logger.getLogger(DSUtil.class.getName());

	
    /**
     * Returns null when no link name matches a service module. Every match adds its id, but its
     * connection id is added only when the connection is of USER type; the HashSet keeps a
     * connection shared by several modules from appearing twice.
     */
    public static String getDSForDatasource(String[] dataosurceLinkNames) throws Exception
    {
        Iterator<Integration_Service_Module> datasourceItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(Integration_Service_Module.linkNameIn(Arrays.asList(dataosurceLinkNames)));
        List<Long> datasourceIds = new ArrayList<>();
        Set<Long> connectionIds = new HashSet();
        while(datasourceItr.hasNext())
        {
        	Integration_Service_Module datasource = datasourceItr.next();
        	datasourceIds.add(datasource.getServiceModuleId());
        	if(ZCConnection.ConnectionType.USER == ZCConnection.getInstance(datasource.getConnectionId()).getType())
        	{
        		connectionIds.add(datasource.getConnectionId());
        	}
        }
        if(datasourceIds.size() > 0)
        {
	        HashMap<String, Object> values = new HashMap<>();
	        values.put("datasourceIds", datasourceIds);
	        values.put("connectionIds", connectionIds);
	        values.put("tab", "\t");
	        // The template gets a literal tab for indentation and BeansWrapper's static models so
	        // it can call static Java methods.
	        values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
	        
	        Template template = DSUtil.templateConfigInteg.getTemplate("integrationDS.ftl");
	        
	        StringWriter sw = new StringWriter();
	        template.process(values, sw);
	        
	        return sw.toString();
        }
        return null;
    }
    
    
    /**
     * These null initializers run before the static block below because static initializers
     * execute in textual order; placing them after the block would reset both configurations to
     * null.
     */
    public static Configuration templateConfig = null;
    public static Configuration templateConfigInteg = null;


    static
    {
        try
        {
        	// templateConfig reads from ipaas/templates/ftl under the root directory, while
        	// templateConfigInteg reads the templates folder of the Creator conf directory.
        	File baseDir = new File(ConfigUtil.getRootDir() + File.separator + "ipaas" + File.separator + "templates" + File.separator + "ftl");
        	templateConfig = new Configuration();
			templateConfig.setTemplateLoader(new FileTemplateLoader(baseDir));
			
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
            templateConfigInteg = new Configuration();
            templateConfigInteg.setDirectoryForTemplateLoading(f);            
        }
        catch (Exception ex)
        {
        	// Errors are only logged, so the class still loads and any configuration not yet
        	// assigned stays null.
        	LOGGER.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
        }
    }
    
    
    /**
     * Every type in the case list is reported to the datasource as INLINE_SINGLE_SELECT; all other
     * types keep their own string value.
     */
    public static String getFieldCompTypeForDS(int fieldType)
    {
    	ZCDBFormField.ComponentType type = ZCDBFormField.ComponentType.fromValue(fieldType);
    	switch (type)
        {
	        case EXTERNAL_SELECT_FIELD:
	        case LINK_FIELD:
	        case AR:
	        case BLUEPRINT_STAGE:
	        case BLUEPRINT:
	        case DATASOURCE_OPTIONS:
	        	return ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getStringValue();
    			
    	}
    	return type.getStringValue();
    }
    
    
    /**
     * True only when the resource supports the given visibility, is not dynamic and has no dynamic
     * field API.
     */
    public static boolean isResourceAllowed(ZCConnector connector, ResourceInfo resourceInfo, ZCConnector.ResourceVisibility visibility)
    {
    	ZCConnectorResource resource = connector.getResourceInstance(resourceInfo.getLinkName());
		return (resource.isSupported(visibility) && 
		(!resource.isDynamic()) && 
		resource.getDynamicFieldApi() == null );
    }
    
    
    /**
     * Returns null unless the field is a link field or of type 13 or 29 with at least one option.
     * Link fields give value-to-display pairs, e.g. options a/A and b/B give {"a":"A","b":"B"};
     * other types give display names only, {"A","B"}.
     */
    public static String getDatasourceFieldOptionValue(ResourceFieldInfo fieldInfo) throws Exception 
    {
    	if(FieldEnums.FieldUISpecificComponentType.isLinkField(fieldInfo.getFieldType()) || 13 == fieldInfo.getFieldType() || 29 == fieldInfo.getFieldType())
    	{
	    	JSONArray fieldOptions = fieldInfo.getFieldOptions();
	    	if(fieldOptions != null && fieldOptions.length() != 0)
	    	{
		    	StringBuffer optionString =  new StringBuffer();
		    	optionString.append("{");
		    	if(FieldEnums.FieldUISpecificComponentType.isLinkField(fieldInfo.getFieldType()))
		    	{		    		
			    	for (int i = 0; i < fieldOptions.length(); i++) 
			        {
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
		    	else
		    	{
			    	for (int i = 0; i < fieldOptions.length(); i++) 
			        {
			        	JSONObject option = fieldOptions.getJSONObject(i);
			        	optionString.append("\"");
			        	optionString.append(escapeOptionText(option.getString("display_name")));
			        	optionString.append("\"");
			        	optionString.append(",");
			        }	
		    	}
		    	// Removes the trailing comma from the loop; the non-empty check above ensures one
		    	// exists.
		    	optionString.delete(optionString.lastIndexOf(","), optionString.length()).toString();
		    	optionString.append("}");
		    	return  optionString.toString();
	    	}
    	}
    	return null;
    }
	
    /**
     * Backslashes are doubled before quotes are escaped so the backslash added for a quote is not
     * doubled again: a"b\ becomes a\"b\\.
     */
    private static String escapeOptionText(String text)
    {
    	return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String generateLinkName(String linkName)
	{
		return NameUtil.getValidDelugeLinkName(linkName);
	}

	/**
	 * Names longer than 35 characters are cut to characters 0 to 33 and passed through NameUtil;
	 * names of 35 or fewer are returned as given.
	 */
	public static String generateResourceLinkName(String linkName)
	{
		if(linkName.length() > 35)
		{
			return NameUtil.getValidDelugeLinkName(linkName.substring(0, 34)); 
		}
		else
		{
			return linkName;
		}
	}
}
