package com.zoho.creator.ai.agent.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.ServerSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class AISkillTemplateUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AISkillTemplateUtil.class.getName());
	
	private static final String TEMPLATE_FILE_NAME = "aiskill-instruction-template.txt";

	private static final String TEMPLATE_FILE_V2_NAME = "aiskill-instruction-template-v2.txt";
	
	private static final String TEMPLATE_PATH = "appcreator" + File.separator + "agent"
			+ File.separator + TEMPLATE_FILE_NAME;

	private static final String TEMPLATE_PATH_V2 = "appcreator" + File.separator + "agent"
			+ File.separator + TEMPLATE_FILE_V2_NAME;

	
	/**
	 * Reads the instruction template from appcreator/agent under the config directory
	 * (the v2 template when AI_Skill_v2_Enabled is set) and performs placeholder
	 * substitution using the provided values map.
	 * 
	 * Placeholders in the template should be in the format {{placeholderName}}.
	 * 
	 * @param placeholderValues Map of placeholder names to their replacement values
	 * @return Processed template string with placeholders replaced, or an empty string on error
	 */
	public static String getProcessedTemplate(Map<String, Object> placeholderValues) {
		String templateContent = null;
		try {
			String path = TEMPLATE_PATH;
			// The flag is checked on every call, so each read picks the v1 or v2 template file by
			// its current value.
			if(ServerSettings.isPropertyEnable("AI_Skill_v2_Enabled")) {
				path = TEMPLATE_PATH_V2;
			}
			String configPath = ConfigUtil.getConfigDirPath() + File.separator + path;
			File templateFile = new File(configPath);
			templateContent = FileUtils.readFileToString(templateFile, StandardCharsets.UTF_8);
			
			if(placeholderValues != null && !placeholderValues.isEmpty()){
				for(Map.Entry<String, Object> entry : placeholderValues.entrySet()){
					String placeholder = "{{" + entry.getKey() + "}}";
					String replacement = entry.getValue() != null ? entry.getValue().toString() : "";
					// The replacement is literal text, not a regex, so values with $ or \ go in
					// unchanged. Every occurrence is replaced, and a placeholder with no entry in
					// the map stays as {{name}}.
					templateContent = templateContent.replace(placeholder, replacement);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error reading AI skill instruction template: " + e.getMessage(), e);
			// Any failure, such as a missing file or a read error, yields an empty string rather
			// than null.
			templateContent = "";
		}
		return templateContent;
	}
	
	/**
	 * Gets the raw template content without any substitution.
	 * 
	 * @return Raw template content with placeholders intact
	 */
	public static String getRawTemplate() {
		// A null map skips the substitution loop, so the file is returned as read.
		return getProcessedTemplate(null);
	}
}
