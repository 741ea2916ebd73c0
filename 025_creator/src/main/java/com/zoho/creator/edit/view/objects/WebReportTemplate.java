/*
 * Represents a web report layout template and loads the default report templates once, when the
 * class is initialized, from JSON files in a quickview folder under the Creator configuration
 * directory. The static block reads each readable, non-empty file ending in .json. It adds a
 * fileName entry to each parsed object and keys the object by the number left after removing
 * "template" and ".json". The map and an ascending key list are then made unmodifiable and shared
 * by all instances. getPlaceholderMeta reads from that map for default templates and otherwise
 * returns whatever setPlaceholderMeta stored.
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

public class WebReportTemplate extends LayoutTemplate{
	private String previewClassName;
	private String editPreview;
	private JSONArray placeholderMeta;
	
	
	/**
	 * Calls the protected constructor, which passes the row to LayoutTemplate; placeholderMeta,
	 * previewClassName and editPreview stay null until their setters run.
	 */
	public static WebReportTemplate getInstance(Row layoutTemplateRow) {
		return new WebReportTemplate(layoutTemplateRow);
	}
	
	protected WebReportTemplate(Row layoutTemplateRow) {
		super(layoutTemplateRow);
	}

	public String getPreviewClassName() {
		return previewClassName;
	}

	public void setPreviewClassName(String previewClassName) {
		this.previewClassName = previewClassName;
	}

	public String getEditPreview() {
		return editPreview;
	}

	public void setEditPreview(String editPreview) {
		this.editPreview = editPreview;
	}

	/**
	 * For a default template the array comes from the shared map entry keyed by getLayoutType(),
	 * so a value given to setPlaceholderMeta is not returned in that case; a JSONException is
	 * logged and yields a new empty array instead of propagating.
	 */
	public JSONArray getPlaceholderMeta() {
		if(isDefault()) {
			try {
				JSONObject layout = (JSONObject) getDefaultReportTemplates().get(getLayoutType());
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
	
	  
    static final String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;
    /**
     * Mutable only while the static block fills it, then replaced by an unmodifiable view; its
     * iteration order follows the order of listFiles, not key order, so use report_template_keys
     * for ascending keys.
     */
    private static Map<Integer, JSONObject> report_templates = new LinkedHashMap<>(0);
    /**
     * Null until the static block finishes; afterwards an unmodifiable list of the map's keys in
     * ascending order.
     */
    private static List<Integer> report_template_keys = null;

    static {
    	File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
    	// If the folder is missing, both collections still end up non-null and empty.
    	if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
        	for (File template : reportTemplateDirectory.listFiles()) {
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
        		if(StringUtils.isNotEmpty(fileContent)) {
        			JSONObject jsonFileContent = null;
        			try {
        				jsonFileContent = new JSONObject(fileContent);
        				// The stored name keeps the prefix: template3.json is stored with fileName
        				// template3.
        				jsonFileContent.put("fileName", fileName.replace(".json", ""));
        			} catch (JSONException e) {
        				LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
        				continue;
        			}
        			// template3.json gives key 3; two names that reduce to the same number, such
        			// as template3.json and template03.json, leave only the one read last.
        			report_templates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
        		}
        	}
    	}
    	// Wrapping after the loop means callers of getDefaultReportTemplates and
    	// getDefaultConfigMap cannot change the shared map.
    	report_templates = Collections.unmodifiableMap(report_templates);
    	report_template_keys = new ArrayList<>(report_templates.size());
    	report_template_keys.addAll(report_templates.keySet());
    	Collections.sort(report_template_keys);
    	report_template_keys = Collections.unmodifiableList(report_template_keys);
    }

    /**
     * Hands LayoutTemplate the same shared, unmodifiable map that getDefaultReportTemplates
     * returns.
     */
    @Override
    protected Map<Integer, JSONObject> getDefaultConfigMap() {
    	return report_templates;
    }
    
    public static Map<Integer, JSONObject> getDefaultReportTemplates() {
    	return report_templates;
    }
    
    public static List<Integer> getDefaultReportTemplateKeys() {
    	return report_template_keys;
    }
}
