/*
 * Supplies the shared base for audit operations. getInstance picks a subclass from the audit type.
 * getDataMap has that subclass fill the JSON model and then returns it. getFTLTranslator gives
 * FreeMarker templates a directive that writes a localized message, HTML-encoded when asked.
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

public abstract class AuditOperation
{
    /**
     * Subclasses reach this model only through getModel, and fillDataMap is expected to populate
     * it before getDataMap hands it out.
     */
    private JSONObject modelMap = new JSONObject();
    /**
     * Ends with a separator, so a template file name can be appended directly.
     */
    protected static final String SETTINGS_FTL_FILE_PATH = ConfigUtil.getContextHome() + File.separator + "classes"+File.separator+"template"+File.separator+"settings"+File.separator;
    protected boolean detailedAudit = false;

    public JSONObject getModel(){
        return modelMap;
    }

    public abstract void fillDataMap() throws Exception;
    public abstract List<JSONObject> getRecords() throws Exception;
    public abstract LinkedHashMap<String,Object> getFormattedRecords(List<JSONObject> records);
    public abstract String getHTMLString() throws Exception;
    public abstract String getRecordDetails() throws Exception;
    public abstract void restoreRecords();
    public abstract void export(HttpServletResponse response) throws Exception;
    public abstract List<JSONObject> getAuditRecords(Integer offset, boolean detailed) throws Exception;

    /**
    * Gives Data Map
    *
    * @return JSONObject - the data Map
    * @throws Exception if the data map cannot be filled
    */
    public JSONObject getDataMap() throws Exception
    {
        // Filling must come first, otherwise the caller receives the model in whatever state it
        // was left.
        fillDataMap();
    	return getModel();
    }

    /**
     * Returns null for any type other than the two handled constants, so callers must check the
     * result.
     */
    public static AuditOperation getInstance(int auditType,ZCForm zcForm,HttpServletRequest request) throws Exception {
        switch (auditType) {
            case AuditTrialUtil.RECORD_AUDIT :
                return new RecordAuditOperation(zcForm,request);
            case AuditTrialUtil.EXPORT_AUDIT:
                return new ExportAuditOperation(zcForm,request);
            default:
                return null;
        }
    }

    public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {
        return new TemplateDirectiveModel() {
            @Override
            public void execute(Environment env, Map map, TemplateModel[] templateModels, TemplateDirectiveBody templateDirectiveBody) throws TemplateException, IOException {
                String name = String.valueOf(map.get("key"));
                String type = String.valueOf(map.get("type"));
                // When no params attribute is given this stays null, and the message lookup then
                // gets no parameter array.
                String paramString = map.get("params") != null ? String.valueOf(map.get("params")) : null;
                // Only a value reading "true", ignoring case, turns encoding on; a missing
                // attribute leaves it off.
                boolean encodeHTML = Boolean.parseBoolean(String.valueOf(map.get("encodeHtml")));

                Locale locale = null;

                // An explicit locale attribute wins over the request's locale, and English is used
                // if neither yields one.
                if(map.get("locale") != null) {
                    locale = new Locale(String.valueOf(map.get("locale")));
                } else {
                    locale = request.getLocale();
                }

                if(locale == null) {
                    locale = Locale.ENGLISH;
                }

                if(type == null){
                    type = "Miscellaneous";
                }
                Writer out = env.getOut();
                // The translated text is written before any nested body, so body output follows
                // the message.
                out.write(getTranslatedValue(name,paramString,locale,encodeHTML));
                if (templateDirectiveBody != null) {
                    templateDirectiveBody.render(out);
                }
            }
        };
    }

    private static String getTranslatedValue(String key,String params,Locale locale,boolean encodeHtml){
        // Splits on bare commas without trimming, so "a, b" yields "a" and " b".
        String[] parameters = params!=null? params.split(","):null;
        String message = PopulationUtil.getBuilderMessage(key,parameters,locale);
        if(encodeHtml) {
            // Encoding runs after lookup, so substituted parameter values are escaped too.
            message = IAMEncoder.encodeHTML(message);
        }
        return message;
    }
}
