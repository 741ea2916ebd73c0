package com.zoho.dashboard.util;

import java.io.File;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.text.StringSubstitutor;

import freemarker.template.Configuration;
import freemarker.template.Template;

// Stand-in for the maker's page element library: template filling (FreeMarker, or plain "${name}").
public class ContentUtil {

	public static String processFreeMarkerTemplate(String templateDir, String templateFile, Map<String, Object> model) throws Exception {
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_32);
		cfg.setDirectoryForTemplateLoading(new File(templateDir));
		cfg.setDefaultEncoding("UTF-8");
		StringWriter out = new StringWriter();
		cfg.getTemplate(templateFile).process(model, out);
		return out.toString();
	}

	public static String processFreeMarkerTemplate(String templateText, Map<String, Object> model) throws Exception {
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_32);
		Template template = new Template("inline", templateText, cfg);
		StringWriter out = new StringWriter();
		template.process(model, out);
		return out.toString();
	}

	public static String processSimpleTemplate(String text, Map values) {
		return new StringSubstitutor((Map<String, Object>) values).replace(text);
	}
}
