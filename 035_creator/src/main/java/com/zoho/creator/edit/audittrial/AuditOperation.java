/*
 * Builds audit views of a form. getInstance picks a subclass by audit type, and getDataMap runs
 * that subclass's fillDataMap before returning the shared JSON model it filled. Subclasses supply
 * record fetching, formatting, HTML rendering, restore and export. A static FreeMarker directive
 * lets settings templates print localized builder messages.
 */
package com.zoho.creator.edit.audittrial;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditOperation;
import com.zoho.creator.edit.audittrial.recordaudit.RecordAuditOperation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class AuditOperation {

    /**
     * One model per instance: fillDataMap writes into it and getModel returns this same object.
     */
    private JSONObject modelMap = new JSONObject();

    /**
     * Directory of settings templates under the context home; it ends with a separator so file
     * names can be appended directly.
     */
    protected static final String SETTINGS_FTL_FILE_PATH = ConfigUtil.getContextHome() + File.separator + "classes"
            + File.separator + "template" + File.separator + "settings" + File.separator;

    protected boolean detailedAudit = false;

    public JSONObject getModel() {
        return modelMap;
    }

    /**
     * The model is only populated once fillDataMap runs, so getModel alone may return an empty
     * object.
     */
    public JSONObject getDataMap() throws Exception {
        fillDataMap();
        return getModel();
    }

    /**
     * Any type other than record or export audit yields null, so callers must check the result.
     */
    public static AuditOperation getInstance(int auditType, ZCForm zcForm, HttpServletRequest request) throws Exception {
        switch (auditType) {

            case AuditTrialUtil.RECORD_AUDIT:
                return new RecordAuditOperation(zcForm, request);

            case AuditTrialUtil.EXPORT_AUDIT:
                return new ExportAuditOperation(zcForm, request);

            default:
                return null;
        }
    }

    public static TemplateDirectiveModel getFTLTranslator(HttpServletRequest request) {
        return new TemplateDirectiveModel() {
            @Override
            public void execute(Environment env, Map map, TemplateModel[] templateModels, TemplateDirectiveBody templateDirectiveBody) throws TemplateException, IOException {
                // The encodeHtml flag is false unless the attribute's text is "true" in any letter
                // case.
                String name = String.valueOf(map.get("key"));
                String platformName = String.valueOf(map.get("type"));
                String params = map.get("params") != null ? String.valueOf(map.get("params")) : null;
                boolean encodeHTML = Boolean.parseBoolean(String.valueOf((map.get("encodeHtml"))));
                Locale locale = null;
                // An explicit locale attribute is used as a language code, so "fr" gives French;
                // otherwise the request locale is used, then English.
                if (map.get("locale") != null) {
                    locale = new Locale(String.valueOf((map.get("locale"))));
                } else {
                    locale = request.getLocale();
                }
                if (locale == null) {
                    locale = Locale.ENGLISH;
                }
                if (platformName == null) {
                    platformName = "Miscellaneous";
                }
                // The translated text is written before the nested body, so any body content
                // follows the message.
                Writer out = env.getOut();
                out.write(getTranslatedValue(name, params, locale, encodeHTML));
                if (templateDirectiveBody != null) {
                    templateDirectiveBody.render(out);
                }
            }
        };
    }

    private static String getTranslatedValue(String key, String params, Locale locale, boolean encodeHTML) {
        // Params are split on commas, so "a,b" gives two values and a single value cannot contain
        // a comma.
        String[] paramValues = params != null ? params.split(",") : null;
        String s = PopulationUtil.getBuilderMessage(key, paramValues, locale);
        if (encodeHTML) {
            s = IAMEncoder.encodeHTML(s);
        }
        return s;
    }

    /**
     * Subclasses populate getModel() here; getDataMap calls this first.
     */
    public abstract void fillDataMap() throws Exception;

    public abstract List<JSONObject> getRecords() throws Exception;

    public abstract LinkedHashMap<String, Object> getFormattedRecords(List<JSONObject> records);

    public abstract String getHTMLString() throws Exception;

    public abstract String getRecordDetails() throws Exception;

    public abstract void restoreRecords();

    public abstract void export(HttpServletResponse response) throws Exception;

    public abstract List<JSONObject> getAuditRecords(Integer auditType, boolean isFormExists) throws Exception;
}
