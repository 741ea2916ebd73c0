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
	 * Element id taken from the config JSON, or generated from System.nanoTime() with a "u_elem_"
	 * prefix when the JSON has none.
	 */
	String id;
	JSONObject configJSON;
	String portalType;
	String portalStyleHtml;
	/**
	 * Inline CSS from the element's "style" key; stays empty for elements built by the migration
	 * constructor.
	 */
	String portalStyle="";
	/**
	 * True whenever the context map contains "isEditRecSum", whatever value is stored under that
	 * key.
	 */
	Boolean isPortalEditor;
	Map<String, Object> configMap;
	String imageId;
	String fileId = "";
	String fileName = "";
	String imageType = "";
	/**
	 * Extra attributes for the portalDiv tag, such as imageType="upload" fileId="..."
	 * fileName="..."; empty when there is no background image.
	 */
	String bgImgConfig = "";
	/**
	 * Portal URL variables in match order: the migration constructor takes the first one found in
	 * the content, so signup wins over login and login over reset.
	 */
	private String portalUrls[] = {"zc_cpSignupUrl", "zc_cpLoginUrl","zc_cpResetUrl"};
	/**
	 * Template cache shared by every instance and thread: signup markup is built in, and login and
	 * reset markup is added on first use by getPortalTemplateHtml.
	 */
	private static Map<String, String> portalTemplates = Collections.synchronizedMap(new HashMap<String, String>(){
		{
			put("zc_cpSignupUrl", "<div class=\"zc-dem-portal-form-wrap\">${zc_cpSignupUrl}</div>");
		}
	});
	
	/**
	 * Maps the login and reset portal types to the .ftl files under customerportal/ftl that fill
	 * the shared cache.
	 */
	private Map<String, String> portalTemplatesFiles = new HashMap<String, String>(){
		{
			put("zc_cpLoginUrl", "signIn.ftl");
			put("zc_cpResetUrl", "resetPassword.ftl");
		}
	};
	
	
	public String getPortalType() {
		return portalType;
	}

	public void setPortalType(String portalType) {
		this.portalType = portalType;
	}

	private static Logger logger = Logger.getLogger("PortalElement");
	
	public PortalElement(){
		
	}

	public PortalElement(JSONObject elemJSON, Map<String, Object> contextMap) throws JSONException {
		this.configJSON = elemJSON;
		this.configMap = contextMap;
		// configMap must already be set here, because readPortalPageCss reads "sharedById" from it
		// to pick the persistence.
		portalStyleHtml = contextMap.containsKey("portalTemplateId") ? readPortalPageCss( (Long) contextMap.get("portalTemplateId")) : "";
		portalType = configJSON.has("portalType") ? String.valueOf(configJSON.get("portalType")) : "";
		id = configJSON.has("id") ? String.valueOf(configJSON.get("id")) : ("u_elem_" + System.nanoTime());
		portalStyle = configJSON.has("style") ? String.valueOf(configJSON.get("style")) : "";
		isPortalEditor = (Boolean) contextMap.containsKey("isEditRecSum");
		imageId = configJSON.has("imageId") ? configJSON.get("imageId").toString() : "";
			if (!imageId.isEmpty()) {
				Map<String, String> imageParamMap = new HashMap<String, String>();
				imageParamMap.put("imageId", imageId);
				// Image parameters are looked up for this imageId and written into imageParamMap;
				// imageType is read back only when the call returns true.
				Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, contextMap, imageParamMap);
				if(isImageExists) {
					imageType = String.valueOf(imageParamMap.get("imageType"));
					bgImgConfig = "imageType=\"" + IAMEncoder.encodeHTMLAttribute(imageType) + "\"";
					// Only uploaded images carry file details, so fileId and fileName are added to
					// bgImgConfig only for the "upload" type, HTML-attribute encoded.
					if (imageType.equals("upload")) {
						fileName = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileName")));
						fileId = IAMEncoder.encodeHTMLAttribute(String.valueOf(imageParamMap.get("fileId")));
						bgImgConfig += (" fileId=\"" + fileId + "\" fileName=\"" + fileName + "\"");
					}
			}
		}
	}
	
	// Builds a portal element from a text element by finding the portal URL variable in its content
	public PortalElement(JSONObject elemJSON, Map<String, Object> contextMap, Boolean isMigration){
		this.configJSON = elemJSON;
		portalStyleHtml="";
		String content = String.valueOf(elemJSON.get("content"));
		// If no portal URL variable appears in the content, portalType stays null and is rendered
		// as "null" by getHtmlTemplate.
		for (String portalUrl : portalUrls) {
			if(content.contains(portalUrl) ) {
				this.portalType = portalUrl;
				break;
			}
		}
		this.id = configJSON.has("id") ? String.valueOf(configJSON.get("id")) : ("u_elem_" + System.nanoTime());
		this.isPortalEditor = (Boolean) contextMap.containsKey("isEditRecSum");
		this.configMap = contextMap;
	}

	@Override
	public String getClassName() {
		return "zpelement-wrapper portal";
	}

	@Override
	public String getElType() {
		return "portal";
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		
		StringBuffer template = new StringBuffer("<div class=\"portalDiv\" ");
		template.append("style=\""+IAMEncoder.encodeHTMLAttribute(TemplatesUtil.checkBGImg(portalStyle, this.configMap))+"\"");
		template.append(" " + bgImgConfig + ">");
		String encodedPortalType = IAMEncoder.encodeHTMLAttribute(String.valueOf(this.portalType));
		// Outside the editor the output keeps a ${portalType} placeholder, for example
		// ${zc_cpLoginUrl}, to be filled later; in the editor the template markup itself is
		// inlined inside a non-editable customerPortalTemplate div.
		if(!isPortalEditor){
			String portalVariable = "${"+encodedPortalType+"}";
			template.append(portalVariable);
			template.append("<style id=\"portalStyleElem\">");
			template.append(this.portalStyleHtml);
			template.append("</style>");
		} else {
			template.append("<div id=\"customerPortalTemplate\" isCustomerPortal=\"true\" urlType=\""+encodedPortalType+"\" contenteditable=\"false\">");
			template.append(getPortalTemplateHtml(this.portalType));
			template.append("</div><style id=\"portalStyleElem\">");
			template.append(this.portalStyleHtml);
			template.append("</style>");
		}
		template.append("</div>");
		return template.toString();
	}

	
	public String getPortalTemplateHtml(String portalType) {
		
		// Each template file is read once and then served from the static map; if reading fails
		// nothing is stored, null is returned and the next call tries again.
		if (!portalTemplates.containsKey(portalType)) {
			try {
				File file = new File(ConfigUtil.getRootDir() + File.separator + "appbuilder" + File.separator + "server"
						+ File.separator + "jsp" + File.separator + "customerportal" + File.separator + "ftl" + File.separator
						+ portalTemplatesFiles.get(portalType));
				portalTemplates.put(portalType, FileUtils.readFileToString(file, "UTF-8"));
				
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception occurred while constructing portal element", ex);
			}
		}
		return portalTemplates.get(portalType);
	}
	
	/**
	 * Returns the CSS_CONTENT of a ZCTemplates_CSS row whose TEMPLATE_ID matches, or an empty
	 * string when no row matches or any exception occurs.
	 */
	public String readPortalPageCss(Long templateId){
		try{

			Table templateCSSTab = new Table("ZCTemplates_CSS");
            SelectQuery selectTemplateQuery = new SelectQueryImpl(templateCSSTab);
            selectTemplateQuery.addSelectColumn(new Column(null, "*"));
            selectTemplateQuery.setCriteria(ZCCriteria.get(new Column("ZCTemplates_CSS", "TEMPLATE_ID"), templateId,0));
            DataObject dobj;
            // A "sharedById" entry in the context selects that user's persistence; otherwise the
            // default persistence runs the query.
            if(configMap.containsKey("sharedById"))
        		dobj = ZohoCreatorUtil.getPersistence(configMap.get("sharedById")+"").get(selectTemplateQuery);
        	else
        		dobj = ZohoCreatorUtil.getPersistence().get(selectTemplateQuery);
            if(dobj.size("ZCTemplates_CSS") <= 0){
            	return "";
            }
            return dobj.getRow("ZCTemplates_CSS").getString("CSS_CONTENT");
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Error while reading portal css",ex);
			return "";
		}
	}
	

	/**
	 * Data-source templates need no change for portal elements, so the JSON passed in is returned
	 * as it is.
	 */
	public JSONObject getDSTemplate(JSONObject elemJSONObject,
			JSONArray selFieldsObj) {
		return elemJSONObject;
	}

	/**
	 * Imported JSON is also returned unchanged, and validateJSONFromImportDS below accepts every
	 * input without checks.
	 */
	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject,
			FormBean formBean, JSONArray jsonObj) {
		return elemJSONObject;
	}

	@Override
	public void validateJSONFromImportDS(JSONObject elemJSONObject, FormBean formBean) throws Exception {
		
	}
}
