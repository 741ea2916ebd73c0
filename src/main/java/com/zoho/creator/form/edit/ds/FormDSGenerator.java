/*
 * Renders form and field definitions to text with FreeMarker templates loaded from the "templates"
 * folder under the Creator conf directory. The static block builds one shared Configuration; if
 * that fails, the error is only logged and templateConfig stays null. Both public generators put
 * their bean and an "alone" flag into the caller's map, which changes it. They then go through
 * processTemplate, which adds the "statics" and "tab" defaults and returns the rendered text.
 */
package com.zoho.creator.form.edit.ds;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDSGenerator {

    private static Configuration templateConfig = null;
    private static final Logger LOGGER = Logger.getLogger(FormDSGenerator.class.getName());
    
    static{
		try {
			File templatesPath = new File(ConfigUtil.getCreatorConfDir()+java.io.File.separator+"templates");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(templatesPath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while loading templates " + e.getMessage());
		}
    }

    public static final String IS_PATCH_DEFINITION = "isPatchDefinition";
    
    /**
     * Values already in the map take priority; "statics" exposes static class models to templates
     * and "tab" gives them a tab character.
     */
    private static String processTemplate(String filePath, HashMap<String,Object> values) throws Exception
    {
    	if(!values.containsKey("statics")){
    		values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    	}
    	if(!values.containsKey("tab")){
    		values.put("tab", "\t");
    	}
        StringWriter sw = new StringWriter(); 
		Template t = templateConfig.getTemplate(filePath);
	
		t.process(values, sw);
                   
		return sw.getBuffer().toString();
    }
        
    public static String generateFormDS(DelugeFormBean formBean, HashMap<String, Object> values) throws Exception {
    	values.put("formBean", formBean);
    	values.put("isFormDefinitionAlone", true);
    	return processTemplate("bean_ds/formDefinition.ftl", values);
    }
    
    public static String generateFormFieldDS(DelugeFormComponentBean formCompBean, HashMap<String, Object> values) throws Exception {
    	values.put("fieldBean", formCompBean);
    	values.put("isFieldDefinitionAlone", true);
    	return processTemplate("bean_ds/fieldDefinition.ftl", values);
    }
    
}
