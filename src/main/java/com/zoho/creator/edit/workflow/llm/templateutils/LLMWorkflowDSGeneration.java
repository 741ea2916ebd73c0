/*
 * Renders a WorkflowDSMeta into workflow definition text with the FreeMarker template
 * workflowsDefinition.ftl. That template sits in templates/llm.ds under the Creator configuration
 * directory. A static initializer builds one shared Configuration when the class loads.
 * getAppWorkflowDefinition fills a model map and writes the template output into a string.
 */
package com.zoho.creator.edit.workflow.llm.templateutils;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.llm_interface.bean.WorkflowDSMeta;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LLMWorkflowDSGeneration {
 private static Configuration templateConfig;
 private static final Logger LOGGER = Logger.getLogger(LLMWorkflowDSGeneration.class.getName());
 static {
	  templateConfig = null;
		// A failure is only logged, so class loading still succeeds. The problem shows up later,
		// when getAppWorkflowDefinition cannot get the template.
		try {
			File templateDirectory = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates"
					+ File.separator + "llm.ds");
			
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(templateDirectory);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
		}
	}
	public static String getAppWorkflowDefinition(WorkflowDSMeta workflowDSMeta) throws IOException, TemplateException {
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		 // "statics" lets the template call static members, and "tab" gives it a literal tab
		 // character for indentation.
		 values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		 values.put("workflowDS", workflowDSMeta);
		 values.put("tab", "\t");
		 
		 // The template is looked up by name in the directory set in the static block.
		 Template template = templateConfig.getTemplate("workflowsDefinition.ftl");
		 
		 StringWriter sw = new StringWriter();
		 template.process(values, sw);
		 String content = sw.getBuffer().toString();
		 
		 return content;
	}
}
