/*
 * Layout template for web report quick views. Its default variants are read once, at class load,
 * from the JSON files in the config folder's layouttemplates/report/web/quickview directory. The
 * static block parses each .json file, keys it by the integer in its name, and then freezes both
 * the map and a sorted list of its keys. getPlaceholderMeta reads from that map for default
 * templates and from its own field otherwise, and getDefaultConfigMap exposes the same map to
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

public class WebReportTemplate extends LayoutTemplate {
    private String previewClassName;
    private String editPreview;

    /**
     * Read only for non-default templates; default templates take their placeholder meta from the
     * loaded JSON instead.
     */
    private JSONArray placeholderMeta;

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
     * For a default template the lookup key is getLayoutType(). If that template's JSON has no
     * "placeholderMeta" array, the JSONException is logged and an empty array is returned.
     */
    public JSONArray getPlaceholderMeta() {
        if (isDefault()) {
            try {
                return getDefaultReportTemplates().get(getLayoutType()).getJSONArray("placeholderMeta");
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
        // No Implementation Required
    }

    //Beyond this statements the default report templates are loaded from the json files in the config folder
    static final String REPORT_TEMPLATES_FOLDER_PATH =  ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;
    /**
     * Filled by the static block below and then replaced with an unmodifiable view, so any later
     * put throws UnsupportedOperationException.
     */
    private static Map<Integer, JSONObject> report_templates = new LinkedHashMap<>(0);
    private static List<Integer> report_template_keys = null;
    static {
        File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
        if (reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
            // listFiles returns files in no specified order, so the keys are sorted after loading
            // rather than relying on file order.
            for (File template : reportTemplateDirectory.listFiles()) {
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
                // A file that reads as empty is skipped without a log entry, unlike files that
                // cannot be read or parsed.
                if (StringUtils.isNotEmpty(fileContent)) {
                    JSONObject jsonFileContent = null;
                    try {
                        jsonFileContent = new JSONObject(fileContent);
                        // The stored fileName is the file name without ".json"; for example,
                        // "template4.json" gives "template4".
                        jsonFileContent.put("fileName", fileName.replace(".json",""));
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
                        continue;
                    }
                    // The key is the file name with "template" and ".json" removed, so
                    // "template4.json" maps to 4. A name whose remainder is not an integer makes
                    // parseInt throw NumberFormatException, which fails class initialization. A
                    // repeated number replaces the earlier entry.
                    report_templates.put(Integer.parseInt(fileName.replace("template","").replace(".json", "")), jsonFileContent);
                }
            }
        }
        report_templates = Collections.unmodifiableMap(report_templates);
        report_template_keys = new ArrayList<>(report_templates.size());
        report_template_keys.addAll(report_templates.keySet());
        // Keys are sorted in ascending order; for example, files template10, template2 and
        // template7 give the keys [2, 7, 10].
        Collections.sort(report_template_keys);
        report_template_keys = Collections.unmodifiableList(report_template_keys);
    }

    @Override
    protected Map<Integer, JSONObject> getDefaultConfigMap() {
        return report_templates;
    }

    public static Map<Integer, JSONObject> getDefaultReportTemplates() {
        return report_templates;
    }

    public static List<Integer> getDefaultReportTemplateKeys(){
        return report_template_keys;
    }
}
