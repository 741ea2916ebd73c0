/*
 * Loads and serves default summary layout templates in the same way as the report template class.
 * A static block reads the .json files from a quickview folder under the Creator configuration
 * directory and tags each parsed object with its file name minus the extension. Each object is
 * keyed by the number left after removing "summarytemplate" and ".json". The map and its ascending
 * key list are made unmodifiable and shared across instances. For default templates
 * getPlaceholderMeta reads the array from that map by layout type; otherwise it returns the value
 * stored through the setter.
 */
package com.zoho.creator.edit.view.objects;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSummaryTemplate extends LayoutTemplate{
	private JSONArray placeholderMeta;
	
	
	public static WebSummaryTemplate getInstance(Row layoutTemplateRow) {
		return new WebSummaryTemplate(layoutTemplateRow);
	}
	
	protected WebSummaryTemplate(Row layoutTemplateRow) {
		super(layoutTemplateRow);
	}

	/**
	 * isDefault picks the source; a JSONException while reading the default entry is logged and
	 * returned as an empty array.
	 */
	public JSONArray getPlaceholderMeta() {
		if(isDefault()) {
			try {
				JSONObject layout = (JSONObject) getDefaultSummaryTemplates().get(getLayoutType());
				return layout.getJSONArray("placeholderMeta");
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, "Exception while reading default meta :: ", e);
				return new JSONArray();
			}
		}
		return placeholderMeta;
	}

	public void setPlaceholderMeta(JSONArray placeholderMeta) {
		this.placeholderMeta = placeholderMeta;
	}

   @Override
    public void persist() {
    }
	
	  
    static final String REPORT_SUMMARY_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;
    /**
     * Mutable only during static initialization; the block replaces it with an unmodifiable view
     * at its end.
     */
    private static Map<Integer, JSONObject> report_summary_templates = new LinkedHashMap<>(0);
    private static List<Integer> report_summary_template_keys = null;

    static {
    	File summaryTemplateDirectory = new File(REPORT_SUMMARY_TEMPLATES_FOLDER_PATH);
    	if(summaryTemplateDirectory.exists() && summaryTemplateDirectory.isDirectory()) {
        	for (File template : summaryTemplateDirectory.listFiles()) {
        		String fileContent = "";
        		String fileName = template.getName();
        		if(!fileName.endsWith(".json")) {
        			LOGGER.severe(fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
        			continue;
        		}
        		try {
        			fileContent = FileUtils.readFileToString(template);
        		} catch (IOException e) {
        			LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", e);
        			continue;
        		}
        		// Empty files are skipped without a log entry, unlike non-JSON names and read or
        		// parse failures, which are logged.
        		if(StringUtils.isNotEmpty(fileContent)) {
        			JSONObject jsonFileContent = null;
        			try {
        				jsonFileContent = new JSONObject(fileContent);
        				jsonFileContent.put("fileName", fileName.replace(".json", ""));
        			} catch (JSONException e) {
        				LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
        				continue;
        			}
        			// summarytemplate2.json gives key 2 and fileName summarytemplate2; names
        			// reducing to the same number keep only the object read last.
        			report_summary_templates.put(Integer.parseInt(fileName.replace("summarytemplate", "").replace(".json", "")), jsonFileContent);
        		}
        	}
        }
        report_summary_templates = Collections.unmodifiableMap(report_summary_templates);
        // Sized to the map and then sorted, so keys 10, 1, 2 found in directory order come back as
        // 1, 2, 10.
        report_summary_template_keys = new ArrayList<>(report_summary_templates.size());
        report_summary_template_keys.addAll(report_summary_templates.keySet());
        Collections.sort(report_summary_template_keys);
        report_summary_template_keys = Collections.unmodifiableList(report_summary_template_keys);
    }

    @Override
    protected Map<Integer, JSONObject> getDefaultConfigMap() {
    	return report_summary_templates;
    }
    
    public static Map<Integer, JSONObject> getDefaultSummaryTemplates() {
    	return report_summary_templates;
    }
    
    /**
     * Returns the shared unmodifiable list, so callers cannot sort or change it in place.
     */
    public static List<Integer> getDefaultSummaryTemplateKeys() {
    	return report_summary_template_keys;
    }
}
