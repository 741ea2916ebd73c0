/*
 * Layout template for web report summaries, built the same way as WebReportTemplate. At class load
 * a static block reads every .json file from the config folder's
 * layouttemplates/report/web/quickview directory, keys each by the integer in its name, and
 * freezes the map and a sorted list of its keys. getPlaceholderMeta uses that map for default
 * templates and the instance field otherwise, and getDefaultConfigMap hands the map to
 * LayoutTemplate.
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSummaryTemplate extends LayoutTemplate {

    /**
     * Set through setPlaceholderMeta and returned only for non-default templates.
     */
    private JSONArray placeholderMeta;

    public static WebSummaryTemplate getInstance(Row layoutTemplateRow) {
        return new WebSummaryTemplate(layoutTemplateRow);
    }

    protected WebSummaryTemplate(Row layoutTemplateRow) {
        super(layoutTemplateRow);
    }

    /**
     * Default templates are looked up by getLayoutType(). A missing "placeholderMeta" array is
     * logged and yields an empty array instead of an exception.
     */
    public JSONArray getPlaceholderMeta() {
        if (isDefault()) {
            try {
                return getDefaultSummaryTemplates().get(getLayoutType()).getJSONArray("placeholderMeta");
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, "Exception while reading default meta :: ", e);
                return new JSONArray();
            }
        } else {
            return placeholderMeta;
        }
    }

    public void setPlaceholderMeta(JSONArray placeholderMeta) {
        this.placeholderMeta = placeholderMeta;
    }

    @Override
    public void persist() {
    }

    static final String REPORT_SUMMARY_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;
    /**
     * Wrapped as unmodifiable at the end of the static block, so callers cannot add templates
     * later.
     */
    private static Map<Integer, JSONObject> report_summary_templates = new LinkedHashMap<>(0);
    private static List<Integer> report_summary_template_keys = null;

    static {
        File summaryTemplateDirectory = new File(REPORT_SUMMARY_TEMPLATES_FOLDER_PATH);
        if (summaryTemplateDirectory.exists() && summaryTemplateDirectory.isDirectory()) {
            // Non-JSON files are logged and skipped, as are files that fail to read or parse. An
            // empty file is skipped without a log entry.
            for (File template : summaryTemplateDirectory.listFiles()) {
                String fileContent = "";
                String fileName = template.getName();
                if (!fileName.endsWith(".json")) {
                    LOGGER.severe(fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
                    continue;
                }
                try {
                    fileContent = FileUtils.readFileToString(template);
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", e);
                    continue;
                }
                if (StringUtils.isNotEmpty(fileContent)) {
                    JSONObject jsonFileContent = null;
                    try {
                        jsonFileContent = new JSONObject(fileContent);
                        // Records the file name without ".json"; for example, "summarytemplate2".
                        jsonFileContent.put("fileName", fileName.replace(".json",""));
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
                        continue;
                    }
                    // The key is the file name with "summarytemplate" and ".json" removed, so
                    // "summarytemplate2.json" maps to 2. A remainder that is not an integer makes
                    // parseInt throw NumberFormatException, which fails class initialization. A
                    // repeated number keeps only the later file.
                    report_summary_templates.put(Integer.parseInt(fileName.replace("summarytemplate", "").replace(".json", "")), jsonFileContent);
                }
            }
        }
        report_summary_templates = Collections.unmodifiableMap(report_summary_templates);
        report_summary_template_keys = new ArrayList<>(report_summary_templates.size());
        report_summary_template_keys.addAll(report_summary_templates.keySet());
        // Sorted in ascending order, so the key list has a fixed order whatever order listFiles
        // returned.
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

    public static List<Integer> getDefaultSummaryTemplateKeys(){
        return report_summary_template_keys;
    }
}
