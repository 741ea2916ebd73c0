/*
 * Renders a customer-portal page block (sign-in, sign-up, password reset or confirm) inside a
 * record summary layout. The main constructor reads the portal type, id, inline style and an
 * optional background image from the element JSON, and loads the portal template's CSS from the
 * ZCTemplates_CSS table. The migration constructor instead infers the portal type from URL keys
 * found in the element's content. `getHtmlTemplate` embeds the raw FTL page, read from disk and
 * cached statically per type, when in editor mode. In live mode it emits a `${portalType}`
 * placeholder with CSS adjusted by `PortalElementUtil`. The DS import/export methods return the
 * JSON they are given.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.recordsummary.util.PortalElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalElement implements BaseElement {

    /**
     * Taken from the JSON "id" or generated as "u_elem_" plus the nanosecond clock.
     */
    String id;
    JSONObject configJSON;
    String portalType;
    String portalStyleHtml;
    String portalStyle = "";
    /**
     * True whenever the context holds the isEditRecSum key, whatever its value.
     */
    Boolean isPortalEditor;
    Map<String,Object> configMap;
    String imageId;
    String fileId = "";
    String fileName = "";
    String imageType = "";
    /**
     * Extra attributes for the portalDiv opening tag; stays "" when no image is configured or
     * found.
     */
    String bgImgConfig = "";
    /**
     * Searched in this order by the migration constructor, where the first key found in the
     * content wins.
     */
    private String[] portalUrls = {"zc_cpSignupUrl","zc_cpLoginUrl","zc_cpResetUrl"};
    /**
     * Shared by all instances and keyed by portal type; the check-then-put below is not atomic, so
     * concurrent first calls may each read the same file and store the same content.
     */
    private static Map<String, String> portalTemplates = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Maps a portal type to its FTL file name; an unknown type gives a null name and so a path
     * ending in "null".
     */
    private Map<String, String> portalTemplatesFiles = new HashMap<String, String>() {
        {
            put("zc_cpLoginUrl", "signIn.ftl");
            put("zc_cpResetUrl", "resetPassword.ftl");
            put("zc_cpConfirmUrl", "confirmPassword.ftl");
            put("zc_cpSignupUrl", "signUp.ftl");
        }
    };
    private static Logger logger = Logger.getLogger("PortalElement");
    public String getPortalType() {
        return portalType;
    }

    public void setPortalType(String portalType) {
        this.portalType = portalType;
    }

    public PortalElement() {}

    public PortalElement(JSONObject elemJSON, Map<String, Object> contextMap) throws JSONException {
        configJSON = elemJSON;
        configMap = contextMap;
        // `configMap` is assigned first because `readPortalPageCss` reads sharedById from it.
        portalStyleHtml = contextMap.containsKey("portalTemplateId") ? readPortalPageCss((Long)contextMap.get("portalTemplateId")) : "";
        portalType = configJSON.has("portalType") ? String.valueOf(configJSON.get("portalType")) : "";
        id = configJSON.has("id") ? String.valueOf(configJSON.get("id")) : "u_elem_" + System.nanoTime();
        portalStyle = configJSON.has("style") ? String.valueOf(configJSON.get("style")) : "";
        isPortalEditor = contextMap.containsKey("isEditRecSum");
        imageId = configJSON.has("imageId") ? configJSON.get("imageId").toString() : "";
        if(!imageId.isEmpty()){
            Map<String,String> imageParamMap = new HashMap();
            imageParamMap.put("imageId" , imageId);
            // Fills `imageParamMap` with the image details and reports whether the image exists; a
            // missing image leaves `bgImgConfig` empty.
            Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, contextMap, imageParamMap);
            if(isImageExists) {
                imageType  = String.valueOf(imageParamMap.get("imageType"));
                bgImgConfig = "imageType=\"" +  IAMEncoder.encodeHTMLAttribute(imageType) + "\"";

                // Only uploaded images carry fileId and fileName attributes; the stored `fileName`
                // is already attribute-encoded.
                if(imageType.equals("upload")){
                    fileName = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileName")));
                    fileId = String.valueOf(imageParamMap.get("fileId"));
                    bgImgConfig += " fileId=\"" +  IAMEncoder.encodeHTMLAttribute(fileId) + "\" fileName=\"" + fileName + "\"" ;
                }
            }
        }                              
    }

    /**
     * Sets no CSS and no image; if the content holds none of the `portalUrls`, `portalType` stays
     * null.
     */
    public PortalElement(JSONObject elemJSON, Map<String, Object> contextMap, Boolean isMigration) {
        configJSON = elemJSON;
        portalStyleHtml = "";
        String content = String.valueOf((Object)elemJSON.get("content"));
        for(String portalUrl:portalUrls){
            if(content.contains(portalUrl)){
                portalType = portalUrl;
                break;
            }
        }
        id = configJSON.has("id") ? String.valueOf(configJSON.get("id")) : "u_elem_" + System.nanoTime();
        isPortalEditor = contextMap.containsKey("isEditRecSum");
        configMap = contextMap;
    }
    
    public String getClassName(){
        return "zpelement-wrapper portal";
    }
    public String getElType() {
        return "portal";
    }

    public String getId() {
        return id;
    }

    public String getHtmlTemplate(JSONArray jsonObj) {
        
        StringBuffer template = new StringBuffer("<div class=\"portalDiv\" ");
        // The style first goes through `TemplatesUtil.checkBGImg` with the context map before
        // being encoded into the attribute.
        template.append("style=\"" + IAMEncoder.encodeHTMLAttribute(TemplatesUtil.checkBGImg(portalStyle,configMap)) + "\"");
        template.append(" " + bgImgConfig + ">");
        if (isPortalEditor) {
            template.append("<div id=\"customerPortalTemplate\" isCustomerPortal=\"true\" urlType=\"");
            template.append(IAMEncoder.encodeHTMLAttribute(portalType));
            template.append(
                "\" contenteditable=\"false\">");
            // Null when the template file could not be read, so an empty string is appended
            // instead.
            String portalTemplateHtml = getPortalTemplateHtml(portalType);
            template.append(portalTemplateHtml != null ? portalTemplateHtml : "");
            template.append("</div><style id=\"portalStyleElem\">");
            template.append(portalStyleHtml);
            template.append("</style>");
        } else {
            // Live pages get a placeholder such as "${zc_cpLoginUrl}" that is substituted later
            // with the actual portal page.
            String portalVariable = "${" + portalType + "}";
            template.append(portalVariable);
            template.append("<style id=\"portalStyleElem\">");
            template.append(PortalElementUtil.getInstance().alterPortalCSSForLiveUsage(portalStyleHtml, portalType, false));
            template.append("</style>");

        }
        template.append("</div>");
        return template.toString();
    }
    
    /**
     * Reads the file from <root>/appbuilder/server/jsp/customerportal/ftl, e.g. zc_cpResetUrl
     * reads resetPassword.ftl. A failed read is logged and nothing is cached, so the next call
     * retries it.
     */
    public String getPortalTemplateHtml(String portalType){
        if(!portalTemplates.containsKey(portalType)){
            try {
                File file = new File(ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "server" + File.separator + "jsp" + File.separator + "customerportal" + File.separator + "ftl" + File.separator + portalTemplatesFiles.get(portalType));
                String html = FileUtils.readFileToString(file, "UTF-8");
			        	portalTemplates.put(portalType, html);
            } catch (Exception ex) {
                logger.log(Level.SEVERE,"Exception occurred while constructing portal element",ex);
            }
        }
        return portalTemplates.get(portalType);
    }
    
    
    
       /**
        * Returns the CSS_CONTENT of the first ZCTemplates_CSS row matched on TEMPLATE_ID, or ""
        * when no row matches or the query fails.
        */
       public String readPortalPageCss(Long templateId) {
        try {
            SelectQuery portalCSSQuery = new SelectQueryImpl(new Table("ZCTemplates_CSS"));
            portalCSSQuery.addSelectColumn(new Column(null, "*"));
            portalCSSQuery.setCriteria(ZCCriteria.get(new Column("ZCTemplates_CSS","TEMPLATE_ID"), templateId, 0));
            DataObject dobj = null;
			// With sharedById in the context, the query runs on the persistence for that value
			// rather than the default one.
			if(configMap.containsKey("sharedById")) {
				dobj = ZohoCreatorUtil.getPersistence(configMap.get("sharedById")+"").get(portalCSSQuery);
			} else {
				dobj = ZohoCreatorUtil.getPersistence().get(portalCSSQuery);
			}
            if (dobj.size("ZCTemplates_CSS") <= 0) {
                return "";
            }
            return dobj.getRow("ZCTemplates_CSS").getString("CSS_CONTENT");
        } catch (Exception ex) {
            logger.log(Level.SEVERE,"Error while reading portal css",ex);
            return "";
        }
    }
    
    /**
     * Returns the element JSON unchanged; the selected fields are not used.
     */
    public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
        return elemJSONObject;
    }
	
	public void validateJSONFromImportDS(JSONObject elemJSONObject, FormBean formBean) throws Exception
	{
		
	}

	/**
	 * Returns the imported JSON unchanged; the form bean and used fields are not consulted.
	 */
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, FormBean formBean, JSONArray usedFields) {
		return elemJSONObject;
	}
}
