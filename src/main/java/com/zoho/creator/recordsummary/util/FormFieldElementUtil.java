/*
 * Converts stored record field values into HTML fragments for record summaries, templates, mails
 * and PDFs. dataTransformer picks a formatter from the field's component type. The image,
 * signature, file, barcode and AR formatters build download, media or inline-attachment URLs from
 * flags and link names in a shared context map. They also read the instance's baseFormField and
 * recordID to address a related record. Those formatters write inline-image entries back into the
 * context map under random "contentid_image" keys, so callers must read that map after formatting.
 * Static helpers pull a file or image name out of a stored value and fetch a single record's file
 * value.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.live.report.MediaUtil;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.query.PageQueryObject;
import com.zoho.creator.recordsummary.object.RecordSummaryDataManager;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Static helpers need no instance. The instance formatters read baseFormField and recordID, so
 * both setters must be called, or baseFormField cleared, before formatting each related record's
 * values.
 */
public class FormFieldElementUtil 
{
	private static Logger logger = Logger.getLogger(FormFieldElementUtil.class.getName());
	/**
	 * Marker that joins multiple values in one string. replaceMultiSeparator uses it as a regex
	 * pattern, which matches it literally because it has no metacharacters.
	 */
	public static final String ZCMULTISEPARATOR = "ZC_SEPARATOR";
	public static String templateValue = "--Select Field--";
	public static String templateKey = "<-Select Field->";
	public static String liveTemplateKey = "n/a";
	public static String relFieldPlaceHolder = "-1.0fieldValue";
	public static String fieldPlaceHolder = "0fieldValue";
	/**
	 * When non-null, the field being formatted belongs to a record reached through this field. Its
	 * label is prefixed to the field link name, and recordID is sent as the related record id.
	 * When null, the field is treated as belonging to the top-level record.
	 */
	private ZCFormField baseFormField;
	/**
	 * Kept as a string. formatBarcodeField parses it with Long.valueOf when baseFormField is set,
	 * so it must then be numeric.
	 */
	private String recordID;

	public void setBaseFormField(ZCFormField formField) {
		baseFormField = formField;
	}

	/**
	 * toString is called directly, so a null argument throws NullPointerException.
	 */
	public void setRecordID(Object recordID) {
		this.recordID=recordID.toString();
	}

	/**
	 * Only a "delimiter" entry equal to "comma" (any case) gives comma joining. A missing key or
	 * any other value gives line breaks. For example "AZC_SEPARATORB" becomes "A, B" or "A<br/>B".
	 */
	public static String replaceMultiSeparator(JSONObject json,String value) throws JSONException{
		if(json.has("delimiter") && String.valueOf(json.get("delimiter")).equalsIgnoreCase("comma")) {
			return value.replaceAll(ZCMULTISEPARATOR, ", ");	
		}
		else	
			return value.replaceAll(ZCMULTISEPARATOR, "<br/>");
	}

	/**
	 * Related components hold the referenced form directly, while external components reach it
	 * through their related component bean. A null bean or any other bean type yields null.
	 */
	public static FormBean getRefFormBean(FormComponentBean formFieldBean) throws Exception{
		if(formFieldBean != null ) {
			if (formFieldBean instanceof RelatedFormComponentBean) {
				return  ((RelatedFormComponentBean) formFieldBean).getReferenceFormBean();
			}
			else  if (formFieldBean instanceof ExternalComponentBean) {
				return  ((ExternalComponentBean) formFieldBean).getRelCompBean().getReferenceFormBean(); 
			}
		}	
		return null;
	}

	/**
	 * Resolves each combined-lookup entry's form component id to its form field through the meta
	 * manager, in the stored order. Ids with no field are skipped. A null field gives an immutable
	 * empty list.
	 */
	public List<ZCFormField> getCombinedDisplayFields(ZCFormField formField) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if (formField != null) {
			List<ZCFormField> fsfColumnNames = new ArrayList<ZCFormField>();			
			Iterator<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents().iterator();
			while (combinedLookupComponents.hasNext()) {
				Form_Select_Fields formSelectField = combinedLookupComponents.next();
				Long fsfFormComponentId = formSelectField.getFormComponentId();
				ZCFormField fsfFormField = (ZCFormField) mmb.getFormField(fsfFormComponentId);
				if (fsfFormField != null) {
					fsfColumnNames.add(fsfFormField);
				}
			}
			return fsfColumnNames;
		}
		else {
			return Collections.emptyList();
		}	
	}
	/**
	 * Each entry contributes its separator right-padded by its trailing-space count, then a
	 * "${id}" placeholder. For example, entries ("" with 0 spaces, id 3) and ("-" with 1 space, id
	 * 5) give "${3}- ${5}", since rightPad("-", 2) is "- ".
	 */
	public String getCombinedLookupTemplate (ZCFormField formField) {
		Iterator<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents().iterator();
		StringBuilder sb = new StringBuilder();
		while (combinedLookupComponents.hasNext()) {
			Form_Select_Fields formSelectField = combinedLookupComponents.next();
			sb.append(StringUtils.rightPad(formSelectField.getSeparator(), (formSelectField.getTrailingSpace()+formSelectField.getSeparator().length())));
			sb.append("${"+formSelectField.getFormComponentId()+"}");
		}
		return sb.toString();
	}

	/**
	 * With a null context map the stored value is returned as is. Otherwise the result is an
	 * anchor whose text is the HTML-encoded name and whose href is the attribute-encoded URL.
	 */
	public String formatFileUploadField(String dispVal,Map<String,Object> contextMap,ZCFormField curField)throws Exception
	{
		if(contextMap == null)
		{
			return dispVal;
		}
		String appLinkName=TemplatesUtil.getFormattedAppLinkName(contextMap);
		// The display name is everything after the first underscore: "abc_report.pdf" shows as
		// "report.pdf". With no underscore, indexOf gives -1, so the whole value is kept.
		String fileName=dispVal.substring(dispVal.indexOf("_")+1);
		fileName = IAMEncoder.encodeHTML(String.valueOf(fileName));
		String fileURL="" ;
		// Form-based contexts delegate URL building to formatFileFields. In both branches
		// cxPortalDomain, when present, replaces the server URL.
		if(contextMap.containsKey("isFormBased")) {
			JSONObject fieldMeta = new JSONObject();
			fieldMeta.put("value", dispVal);
			fieldMeta.put("serverName", contextMap.get("serverURL"));
			if(contextMap.containsKey("cxPortalDomain")) {
				fieldMeta.put("serverName", contextMap.get("cxPortalDomain"));
			}
			fieldMeta.put("scopeName", contextMap.get("sharedBy"));
			fieldMeta.put("fieldLinkName", curField.getLabelName());
			fieldMeta.put("recordID", contextMap.get("recordLinkId"));
			fieldMeta.put("appLinkName", appLinkName);
			fieldMeta.put("componentLinkName", contextMap.get("formLinkName"));
			if(contextMap.containsKey("privateLink")){
				fieldMeta.put("privateLink", contextMap.get("privateLink"));
			}
			fieldMeta.put("isFormBased", Boolean.TRUE);
			fileURL = ContentGenerationUtil.formatFileFields(fieldMeta);
		}	else {
			String serverURL = (String) contextMap.get("serverURL");
			if(contextMap.containsKey("cxPortalDomain")) {
				serverURL =(String) contextMap.get("cxPortalDomain");
			}
			// envUrlFragment must be present, because toString on a missing entry throws. The path
			// is server/sharedBy+fragment/app/view/template/record/template-download/fieldLabel.
			Object valueArray[] =  {serverURL, contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(),appLinkName,contextMap.get("viewLinkName"),contextMap.get("templateLinkName"), contextMap.get("recordLinkId"),"template-download",curField.getLabelName()};
			fileURL=ContentGenerationUtil.getFormattedString(valueArray,"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
			// For a related record the path continues with /baseLabel/recordID, then /privateLink
			// when shared privately. The stored value is appended last as the filepath query
			// parameter.
			if(baseFormField!= null) {
				fileURL=fileURL+"/"+baseFormField.getLabelName()+"/"+recordID;
			}
			if(contextMap.containsKey("privateLink")){
				fileURL=fileURL+"/"+contextMap.get("privateLink");
			}
			fileURL=fileURL+"?filepath=/"+dispVal;
		}
		// The whole URL is attribute-encoded here, while the link text was HTML-encoded earlier.
		// Each part is encoded for the context it lands in.
		fileURL = IAMEncoder.encodeHTMLAttribute(fileURL);
		dispVal = "<a href='"+fileURL+"'>"+fileName+"</a>";
		return dispVal;
	}
	
	/**
	 * An empty or null name returns "". Because && binds tighter than ||, the embed branch runs
	 * for inline mails, or for PDFs that are send-mail or on-premise.
	 */
	public  String formatSignatureField(String imgName,Map<String,Object> contextMap,ZCFormField curField)
	{
		String imageURL = "";
		try
		{
			if(imgName == null || imgName.isEmpty())
			{
				return "";
			}
			// Inline mails and on-premise/send-mail PDFs embed the image instead of linking to it
			if(contextMap.containsKey("isInLineMailTemplate") || (contextMap.containsKey("isSendMail") || ZohoCreatorUtil.IS_ONPREMISE)&&contextMap.containsKey("isPdfTemplate"))
			{
				try
				{
					if(contextMap.containsKey("isPdfTemplate")) 
					{
						imageURL=ContentGenerationUtil.getPDFImageUrl(contextMap,curField,baseFormField,recordID,imgName);
					}
					else
					{
						InputStream imageStream=CreatorFileAPI.getInstance().ufGetFile("/"+imgName);
						Map<String,Object> imageContentMap = new HashMap<String,Object>();
						imageContentMap.put("contentStream", imageStream);
						imageContentMap.put("fileName", imgName.substring(imgName.indexOf("_")+1));
						imageContentMap.put("isImage", Boolean.TRUE);
						String contentType=AppCreatorUtil.getMimeContenType(imgName);
						contentType=contentType==null?"image/*":contentType;
						imageContentMap.put("contentType", contentType);
						String cidKey = "contentid_image"+java.util.UUID.randomUUID();
						contextMap.put(cidKey, imageContentMap);
						imageURL = "cid:"+cidKey;
					}
				}
				catch(Exception e)
				{
					// An embedding failure is only logged, so imageURL stays "" and an img tag
					// with an empty src is returned.
					logger.log(Level.SEVERE, "Error Occurred while preparing dataURI", e);        	
				}
			}
			else
			{
				// Outside embedding, the media URL carries the auth parameters plus record, view,
				// file path and field. A related record adds relatedrecordid and the dotted
				// "base.field" link name.
				JSONObject params=populateEssentialAuthComps(contextMap,imgName);	
				params.put("recordid", contextMap.get("recordLinkId").toString());
				if(baseFormField!= null)
				{
					params.put("relatedrecordid",recordID);

				}
				params.put("filepath",imgName);
				params.put("viewlinkname",contextMap.get("viewLinkName"));
				String fullName=baseFormField!= null ? String.join(".",new String[]{baseFormField.getLabelName(),curField.getLabelName()}):curField.getLabelName();
				params.put("fieldlinkname", fullName);
				imageURL=MediaUtil.getComponentMediaUrl(params.toString(), contextMap.containsKey("privateLink"),contextMap.containsKey("isPdfTemplate"), ((Variables) AuthUtil.variables.get()).isCustomerPortal() || PropertiesUtil.ZCProperties.isOnPremiseVersion() || DataModelConstants.IS_PLATFORM_SERVER,((Variables) AuthUtil.variables.get()).isCustomerPortal() || DevZoneWorkspaceUtil.isCustomSolutionClientSpace(),contextMap.containsKey("isMobileRequest"));
			}
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil.getFormattedString(new Object[]{imageURL},"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
		}
		catch(Exception ex)
		{
			// Any other exception is logged, and the method returns whatever imageURL held at that
			// point rather than an img tag.
			logger.log(Level.SEVERE, "Error Occurred while configuring the field's Signature", ex);
		}
		return imageURL;
	}
	
	/**
	 * Reads scope, login, application and portal state from the current thread's AuthUtil
	 * variables, which must be set. Callers add record- and field-specific keys afterwards.
	 */
	public  JSONObject populateEssentialAuthComps(Map<String, Object> contextMap,String imageName) throws Exception
	{
		JSONObject params=new JSONObject();
		Variables.Scope scope = ((Variables) AuthUtil.variables.get()).getScope();
    	params.put("scopename",scope.getScopeName());
    	Variables.Login login = ((Variables) AuthUtil.variables.get()).getLogin();
    	params.put("loginZuid",String.valueOf(login.getLoginZuid()));
    	params.put("loginEmailid",login.getLoginEmail());
    	params.put("applinkname",((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		// isPublic is true exactly when the context has a privateLink, and in that case the link
		// is also sent as privatekey.
		params.put("isPublic",contextMap.containsKey("privateLink"));
		if(contextMap.containsKey("privateLink")) 
		{
			params.put("privatekey", contextMap.get("privateLink"));
		}
		params.put("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
		
		JSONObject tempValue = new JSONObject();
		tempValue.put("language", ((Variables) AuthUtil.variables.get()).getApplication().getLanguage());
		// digestValue is the URL-safe Base64 of a JSON object holding only the application's
		// language.
		String digestValue = Base64.getUrlEncoder().encodeToString(tempValue.toString().getBytes());
		params.put("digestValue", digestValue);
		// Names ending in "heic" also request size 710. Every result carries module "reports".
		if(imageName != null && imageName.endsWith("heic")) {
			params.put("size", "710");
		}
		params.put("module","reports");
		return params;
	}

	
	/**
	 * Accepts either an HTML snippet, from whose first img the src is taken, or a bare URL. A null
	 * or empty link returns "", and any exception is logged and also returns "".
	 */
	public  String formatImageField(String imageLink,Map<String,Object> contextMap,ZCFormField curField)
	{
		try
		{
			String imageURL="";
			String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
			if(imageLink == null || imageLink.isEmpty())
			{
				return "";
			}
			if(imageLink.indexOf("<img") != -1) {
				Document doc = Jsoup.parse(imageLink);
				Element imgTag = doc.select("img").first();
				imageURL = imgTag.attr("src");
			}  else {
				imageURL = imageLink;
			}
			// The image name is the text after the last slash, so ".../sharedBy/x/123_photo.png"
			// gives "123_photo.png". A URL with no slash is kept whole.
			String imgName=imageURL.substring(imageURL.lastIndexOf("/")+1, imageURL.length());
			// Without a context map, only the bare image name is returned, not HTML.
			if(contextMap == null)
			{
				return imgName;
			}
			// Inline mails and on-premise/send-mail PDFs embed the image instead of linking to it
			if(contextMap.containsKey("isInLineMailTemplate") || (contextMap.containsKey("isSendMail") || ZohoCreatorUtil.IS_ONPREMISE)&&contextMap.containsKey("isPdfTemplate"))
			{	
				try
				{
					// Only URLs containing "/sharedBy/" are rewritten. Any other URL is wrapped in
					// an img tag unchanged in both branches.
					if(imageURL.indexOf("/sharedBy/") != -1 )
					{
						if(contextMap.containsKey("isPdfTemplate")) 
						{
							imageURL=ContentGenerationUtil.getPDFImageUrl(contextMap,curField,baseFormField,recordID,imgName);
						}
						else
						{
							InputStream imageStream=CreatorFileAPI.getInstance().ufGetFile("/"+imgName);
							Map<String,Object> imageContentMap = new HashMap<String,Object>();
							imageContentMap.put("contentStream", imageStream);
							imageContentMap.put("fileName", imgName.substring(imgName.indexOf("_")+1));
							imageContentMap.put("isImage", Boolean.TRUE);
							String contentType=AppCreatorUtil.getMimeContenType(imgName);
							contentType=contentType==null?"image/*":contentType;
							imageContentMap.put("contentType", contentType);
							String cidKey = "contentid_image"+java.util.UUID.randomUUID();
							contextMap.put(cidKey, imageContentMap);
							imageURL = "cid:"+cidKey;
						}
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Error Occurred while preparing dataURI", e);
				}
			}
			else 
			{
				if(imageURL.indexOf("/sharedBy/") != -1)
				{
					// Form-based contexts build the URL through formatFileFields with the image
					// field type. This metadata uses the key serverURL, whereas the file-upload
					// formatter uses serverName.
					if(contextMap.containsKey("isFormBased")) {
						JSONObject fieldMeta = new JSONObject();
						fieldMeta.put("value", imgName);
						fieldMeta.put("serverURL", contextMap.get("serverURL"));
						fieldMeta.put("scopeName", contextMap.get("sharedBy"));
						fieldMeta.put("fieldLinkName", curField.getLabelName());
						fieldMeta.put("recordID", contextMap.get("recordLinkId"));
						fieldMeta.put("appLinkName", appLinkName);
						fieldMeta.put("componentLinkName", contextMap.get("formLinkName"));
						if(contextMap.containsKey("privateLink")){
							fieldMeta.put("privateLink", contextMap.get("privateLink"));
						}
						fieldMeta.put("isFormBased", Boolean.TRUE);
						// 20: image field type
						fieldMeta.put("fieldType", 20);
						
						imageURL = ContentGenerationUtil.formatFileFields(fieldMeta);
						logger.log(Level.SEVERE, "Form based image url - image-download", imageURL);
						
					}	else {
						// Non-form-based contexts get the same media-URL parameters as signatures,
						// including the dotted related-field name when baseFormField is set.
						JSONObject params=populateEssentialAuthComps(contextMap,imgName);		
						params.put("recordid", contextMap.get("recordLinkId").toString());
						if(baseFormField!= null)
						{
							params.put("relatedrecordid",recordID);

						}
						params.put("filepath",imgName);
						params.put("viewlinkname", contextMap.get("viewLinkName"));
						String fullName=baseFormField!= null ? String.join(".",new String[]{baseFormField.getLabelName(),curField.getLabelName()}):curField.getLabelName();
						params.put("fieldlinkname",fullName);
						imageURL=MediaUtil.getComponentMediaUrl(params.toString(),contextMap.containsKey("privateLink"),contextMap.containsKey("isPdfTemplate"), ((Variables) AuthUtil.variables.get()).isCustomerPortal() || PropertiesUtil.ZCProperties.isOnPremiseVersion() || DataModelConstants.IS_PLATFORM_SERVER,((Variables) AuthUtil.variables.get()).isCustomerPortal() || DevZoneWorkspaceUtil.isCustomSolutionClientSpace(),contextMap.containsKey("isMobileRequest"));
					}
				}
			}
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil.getFormattedString(new Object[]{imageURL},"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error Occurred while configuring the field's images", e);
		}
		return "";
	}

	/**
	 * Resolves the application from the context's appLinkName. The lookup is treated as related
	 * when baseFormField is set. Any exception, including a non-numeric record id, is logged and
	 * returns "".
	 */
	private String formatBarcodeField(String value, Map<String, Object> contextMap, ZCFormField zcField) {
		try {
			HttpServletRequest request= CreatorIAMUtil.getCurrentRequest();
			long formId = zcField.getFormId();
			boolean islookup = baseFormField != null;
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication((String)contextMap.get("appLinkName"));
			long appId = application.getApplicationId();
			String appLinkName = application.getApplicationLinkName();
			String fieldLinkName = zcField.getDelugeName();
			String labelName = islookup?baseFormField.getLabelName()+"."+fieldLinkName:fieldLinkName;
			long formCompId = zcField.getFormComponentId();
			long recordId = Long.valueOf(contextMap.get("recordLinkId").toString());
			// Barcode storage is keyed by the related record's id for lookups and by the main
			// record id otherwise.
			long id = islookup ? Long.valueOf(recordID):recordId;
			String sharedBy = contextMap.get("sharedBy").toString();
			// Device type: 2 mobile, 3 tablet, 1 desktop
			JSONObject themeData = CustomThemeUtil.getLayoutAndColorDataForDevice(appId, request != null && LiveUtil.isMobile(request) ? 2 : request != null && LiveUtil.isTablet(request) ? 3 : 1);
			// The placeholder image depends on the theme layout and whether the barcode is a QR
			// code. It is shown when no generated barcode can be served.
			Integer barcodeType = ((ZCBarcodeField)zcField).getFormBarcodeFieldEntity().getBarcodeType();
			String placeholder = "";
			if(themeData.optInt("layoutType") == ApplicationThemeUtil.DefaultThemes.THEME_11.key) {
				placeholder = (barcodeType == FieldEnums.Barcode_Types.QR_CODE.getType())?"qrcode_placeholder_newtheme.svg":"barcode_placeholder_newtheme.svg";
			} else {
				placeholder = (barcodeType == FieldEnums.Barcode_Types.QR_CODE.getType())?"qrcode_placeholder.svg":"barcode_placeholder.svg";
			}
			
			String urlPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "https://"+BusinessUtil.getRebrandValForKey("creatorliveserver")+"/creator" : "https://"+PropertiesUtil.StaticResource.getImageServer()+"/creator";
			String imageURL = StaticResourceUtil.getResolvedFilePath("app/images/"+placeholder, urlPrefix);
			// Inline mails fetch the barcode image itself. A status of 200 streams the PNG. Any
			// other status streams the SVG placeholder from its URL instead, and either stream is
			// registered under a cid key.
			if(contextMap.containsKey("isInLineMailTemplate")) {
				HashMap<String, Object> barcodeRes = BarCodeFieldUtil.getBarcodeImage(sharedBy, formCompId, recordId, value);
				Map<String,Object> imageContentMap = new HashMap<String,Object>();
				InputStream imgStream;
				if((Integer)barcodeRes.get("status_code") == 200) {
					imgStream = (InputStream)barcodeRes.get("data_stream");
					imageContentMap.put("contentType", "image/png");
				} else {
					imgStream = new URL(imageURL).openStream();
					imageContentMap.put("contentType", "image/svg+xml");
				}
				imageContentMap.put("contentStream", imgStream);
				String cidKey = "contentid_image"+java.util.UUID.randomUUID();
				contextMap.put(cidKey, imageContentMap);
				imageURL = "cid:"+cidKey;
				return ContentGenerationUtil.getFormattedString(new Object[]{IAMEncoder.encodeHTMLAttribute(imageURL)},"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
			} else if(contextMap.containsKey("isPdfTemplate") && contextMap.containsKey("isSendMail")) {
				imageURL = BarCodeFieldUtil.getBarcodeURLForSendMail(zcField, sharedBy, value);
				return ContentGenerationUtil.getFormattedString(new Object[]{IAMEncoder.encodeHTMLAttribute(imageURL)},"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
			} else {
				BarcodeStorageImpl barcodeImpl = new BarcodeStorageImpl(appId, formId, formCompId);
				boolean isBarcodeGenerated = barcodeImpl.isBarcodeGenerated(id);
				String filePath = barcodeImpl.getObjectFilePath(id);
				// The Stratus URL is used only off-premise and outside dev setups, and then only
				// for non-portal, non-platform-server requests or for PDFs. For example, a portal
				// request that is not a PDF falls back to the download URL.
				boolean isStratusUrl =  !ZohoCreatorUtil.IS_ONPREMISE
						&& ((!(contextMap.containsKey("isPortal") || DataModelConstants.IS_PLATFORM_SERVER)) || contextMap.containsKey("isPdfTemplate"))
						&& !PropertiesUtil.StaticResource.getIsDevSetup();
				JSONObject fieldMeta = new JSONObject();
				fieldMeta.put("recordID", ""+recordId);
				fieldMeta.put("filepath", filePath);
				fieldMeta.put("scopeName", sharedBy);
				fieldMeta.put("serverName", contextMap.get("serverURL"));
				fieldMeta.put("appLinkName", appLinkName);
				fieldMeta.put("fieldLinkName", labelName);
				// Form-based contexts name the form as the component and carry the isFormBased
				// flag. Other contexts name the view. paramsObj then copies the chosen name as
				// viewlinkname.
				if(contextMap.containsKey("isFormBased")) {
					fieldMeta.put("componentLinkName", contextMap.get("formLinkName"));
					fieldMeta.put("isFormBased", contextMap.get("isFormBased"));
				}
				else {
					fieldMeta.put("componentLinkName", contextMap.get("viewLinkName"));
				}
				
				JSONObject paramsObj = new JSONObject();
				paramsObj.put("module", "reports");
				paramsObj.put("isBarcodeField", "true");
				paramsObj.put("recordid", ""+recordId);
				paramsObj.put("applinkname", appLinkName);
				paramsObj.put("viewlinkname",fieldMeta.getString("componentLinkName"));
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				paramsObj.put("loginZuid", loginUserZuid);
				paramsObj.put("loginEmailid", zcAccountUser.getEmailFromZuid(loginUserZuid));
				paramsObj.put("isPublic", contextMap.containsKey("privateLink"));
				paramsObj.put("scopename", fieldMeta.getString("scopeName"));
				paramsObj.put("fieldlinkname", labelName);
				paramsObj.put("filepath", filePath);
				
				
				// relatedrecordid is sent only when the base field's component type is 13. Other
				// lookup types send just the main record id.
				if(islookup && baseFormField.getComponentType().getIntValue() == 13)
				{
					paramsObj.put("relatedrecordid",id);
					fieldMeta.put("relatedrecordid", id);
				}
				if(contextMap.containsKey("privateLink")){
					fieldMeta.put("privateLink", contextMap.get("privateLink"));
					paramsObj.put("privatekey", contextMap.get("privateLink"));
				}
				// For PDFs, only a generated barcode gets a signed download URL. The loginUserZUID
				// parameter is added only when there is no private link. An ungenerated barcode
				// keeps the placeholder URL.
				if(contextMap.containsKey("isPdfTemplate")) {
					if(isBarcodeGenerated) {
						fieldMeta.put("urlPattern", "image-download-pdf");
						String paramStr = "iscsignature="+SecurityUtil.sign();
						if(!(contextMap.containsKey("privateLink"))){
							paramStr += "&loginUserZUID="+loginUserZuid;
						}
						fieldMeta.put("queryParams", paramStr);
						imageURL = isStratusUrl?MediaUtil.getStratusUrl(paramsObj.toString(), false,true, barcodeImpl, id):MediaUtil.getDownloadUrlForBarcode(fieldMeta);
					}
				} else if(isBarcodeGenerated){
					imageURL =  isStratusUrl?MediaUtil.getStratusUrl(paramsObj.toString(),contextMap.containsKey("privateLink"), false, barcodeImpl, id):MediaUtil.getDownloadUrlForBarcode(fieldMeta);
				}
				// Generated barcodes inherit the container size, while the placeholder is capped
				// with max-height 42.
				return ContentGenerationUtil.getFormattedString(new Object[]{IAMEncoder.encodeHTMLAttribute(imageURL)},isBarcodeGenerated?"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />":"<img src=\"{0}\" style=\"max-height:42;\" />");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while generating the barcode field", e);
			return "";
		}
	}

	/**
	 * Loads the AR model details by name, and their thumbnail file key is needed in every branch.
	 * Any failure is logged and returns "".
	 */
	public String formatARField(String arModelName, Map<String, Object> contextMap, ZCFormField field) {
		try {
			JSONObject details=ARDetails.getInstance().getARModelDetails(arModelName,false);
			String thumbnailFileKey = details.get("thumbnail_file_key").toString();
			String configStr = "";
			String thumbnailSrc;
			// Inline mails embed the thumbnail downloaded from Stratus as a PNG under a cid key.
			// The arConfig attribute then stays empty.
			if(contextMap.containsKey("isInLineMailTemplate")) {
				InputStream imageStream = ARUtil.downloadObjectFromStratus(thumbnailFileKey);
				Map<String,Object> imageContentMap = new HashMap<String,Object>();
				imageContentMap.put("contentStream", imageStream);
				imageContentMap.put("contentType", "image/png");
				String cidKey = "contentid_image"+java.util.UUID.randomUUID();
				contextMap.put(cidKey, imageContentMap);
				thumbnailSrc = "cid:"+cidKey;
			} else if(contextMap.containsKey("isPdfTemplate")) {
				// The PDF URL is built against the application server domain. serverURL is swapped
				// in the shared map and restored in finally, so formatters that run later still
				// see the caller's value.
				String serverUrl = ""+contextMap.get("serverURL");
				contextMap.put("serverURL", "https://"+DomainUtil.getRebrandDomainForKey("creatorappservername"));
				try {
					thumbnailSrc = ContentGenerationUtil.getPDFImageUrl(contextMap, field, baseFormField, recordID, thumbnailFileKey)+"&isArField=true";
				} finally {
					contextMap.put("serverURL", serverUrl);
				}
			}
			else {
				// For page views the details JSON gains link names, record id and field name. It
				// is attribute-encoded into arConfig for the client viewer.
				details.put("applinkname",TemplatesUtil.getFormattedAppLinkName(contextMap));
				details.put("viewlinkname",contextMap.get("viewLinkName"));
				details.put("recordId",contextMap.get("recordLinkId"));
				details.put("fieldlinkname", field.getDelugeName());
				if(baseFormField!= null)
				{
					details.put("relatedrecordid",recordID);
				}
				Object valueArray[] =  {contextMap.get("serverURL"), contextMap.get("sharedBy") + contextMap.get("envUrlFragment").toString(),TemplatesUtil.getFormattedAppLinkName(contextMap),contextMap.get("viewLinkName"),contextMap.get("templateLinkName"), contextMap.get("recordLinkId"),"template-download",field.getLabelName()};
				thumbnailSrc=ContentGenerationUtil.getFormattedString(valueArray,"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
				if(baseFormField!= null)
				{
					thumbnailSrc=thumbnailSrc+"/"+baseFormField.getLabelName()+"/"+recordID;
				}
				if(contextMap.containsKey("privateLink")){
					thumbnailSrc=thumbnailSrc+"/"+contextMap.get("privateLink");
				}
				// Both the model and the thumbnail are served from the same template-download path
				// and differ only in filepath. Each carries isArField=true.
				String modelSrc = thumbnailSrc + "?filepath="+details.get("model_file_key").toString() + "&isArField=true";
				thumbnailSrc=thumbnailSrc+"?filepath="+thumbnailFileKey + "&isArField=true";
				details.put("modeldownloadurl", modelSrc);
				configStr = IAMEncoder.encodeHTMLAttribute(details.toString());
			}
			return ContentGenerationUtil.getFormattedString(new Object[] {
					IAMEncoder.encodeHTMLAttribute(thumbnailSrc),configStr,IAMEncoder.encodeHTML(arModelName) }, "<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\"  arConfig=\"{1}\"/><div style='text-align:center;'>{2}</div>");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while configuring the AR field", e);
		}
		return "";
	}
	/**
	 * Uses the form's application date format and time zone. Inline forms without an application
	 * look it up by the context's appLinkName.
	 */
	public String formatDateField(String value, int refForm_CompType,ZCFormField formField,String simpleFormat,Map<String,Object> paramsMap)
	{
		try{
			ZCApplication application = formField.getForm().getApplication();
			if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getForm())) && application == null){
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				application = mmb.getApplication((String)paramsMap.get("appLinkName"));
			}
			// The source value is parsed with the literal pattern "yyyy-MM-dd". Component type 22
			// additionally gets time formatting using the app's 24-hour setting and the field's
			// show-seconds setting.
			String formatedValue=DateTimeUtil.getDisplayDateValue(value,refForm_CompType,application.getDateFormat(),application.getTimeZone(),"yyyy-MM-dd");
			if(refForm_CompType==22){
				formatedValue=DateTimeUtil.getFormattedTime(formatedValue, refForm_CompType, application.is24HourFormat(), formField.isShowSecondsEnabled(),application.getDateFormat());
			}
			return IAMEncoder.encodeHTML(formatedValue);		  
		}	
		catch(Exception e){e.getMessage();return value;}
	}

	/**
	 * The symbol comes from the currency map keyed by the field's symbol code, followed by a space
	 * and the value. The whole string is HTML-encoded.
	 */
	public String formatCurrenyField(Object value,ZCFormField formField){
		return IAMEncoder.encodeHTML(BusinessUtil.ZCCURRENCYHASHCODE.get(formField.getFormCurrencySymbol()) + " " + value);
	}

	/**
	 * Appends to an existing non-empty entry with a line break. For example, "A" plus "B" stores
	 * "A<br/>B", while an absent or "" entry simply stores "B".
	 */
	public void checkAndAddRelVals(Map<String,Object> valMap, String key, String val)
	{
		if(valMap.containsKey(key) && !"".equals(valMap.get(key)))
		{
			valMap.put(key, valMap.get(key)+"<br/>"+val);
		}
		else
		{
			valMap.put(key, val);
		}

	}
	/**
	 * The expressionType and function entries must hold the enum instances themselves, since they
	 * are cast, not parsed. A null config or a null or empty value returns the value untouched.
	 */
	public Object expressionFieldDataTransformer(Object value,JSONObject fieldConfigObj)
	{
		if(fieldConfigObj != null && value != null && !value.toString().isEmpty()){
			Object formattedValue=value;
			switch (((PageQueryObject.ExpressionType) fieldConfigObj.get("expressionType"))) {
				case FUNCTION:
					switch (((PageQueryObject.DateGroupingType) fieldConfigObj.get("function"))) {
						// For example, "3" becomes the short month name "Mar" in the JVM's default
						// locale, and Month.of rejects anything outside 1 to 12.
						case MONTH:
							Month month = Month.of(Integer.valueOf(value.toString()));
							DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM");
							formattedValue = formatter.format(month);
							break;
						case QUARTER:
							formattedValue = "Q" + value;
							break;
						// Expects "<year> <month>". The month part is converted, then the array is
						// reversed, so "<year> 3" becomes "Mar <year>".
						case MONTHYEAR:
							String[] monthArr = value.toString().split(" ");
							Month month1 = Month.of(Integer.valueOf(monthArr[1]));
							DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("MMM");
							monthArr[1] = formatter1.format(month1);
							ArrayUtils.reverse(monthArr);
							formattedValue = String.join(" ", monthArr);
							break;
						// Likewise "<year> 2" becomes "Q2 <year>". Any other function or
						// expression type returns the value unchanged.
						case QUARTERYEAR:
							String[] quarterArr = value.toString().split(" ");
							quarterArr[1] = "Q" + quarterArr[1];
							ArrayUtils.reverse(quarterArr);
							formattedValue = String.join(" ", quarterArr);
						default:
							break;
					}
				default:
					break;
			}
			return formattedValue;
		}
		else {
			return value;
		}
	}

	/**
	 * The baseField parameter is used only to find the view field. The format helpers read the
	 * instance's baseFormField instead, so both must describe the same relation.
	 */
	public String dataTransformer(Object value,ZCFormField zcField,ZCFormField baseField,Map<String,Object> paramsMap) throws Exception{
		String recordLinkID = paramsMap.containsKey("recordLinkId")?(String)paramsMap.get("recordLinkId"):null;
		Long viewId = paramsMap.containsKey("viewId")?(Long)paramsMap.get("viewId"):null;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCViewField viewField = null;
		// The view field supplies decision labels and encryption handling. For related fields it
		// is found through the relation's view component id, which may be absent, leaving
		// viewField null.
		if(viewId != null && zcField != null){
			ZCView view= mmb.getView(viewId);
			if(baseField != null){
				Long viewCompId = view.getRelFieldViewCompIdForFormCompId(zcField.getFormComponentId(), baseField.getFormComponentId());
				if(viewCompId != null){
					viewField = mmb.getViewField(viewCompId);
				}
			}
			else{
				viewField = view.getViewField(zcField.getFormComponentId());
			}
		}
		// zcField is dereferenced here regardless of the value, so it must be non-null.
		Boolean isEncrypted = zcField.isEncrypted();
		if( value!=null && ! String.valueOf(value).isEmpty())
		{
			int componenttype=zcField.getFormComponentEntity().getComponentType();
			// The AR check runs before the component-type checks, so an AR field never reaches the
			// type branches.
			if(ZCFormFieldWrapper.getInstance(zcField).isARField()) {
				value = formatARField(String.valueOf(value), paramsMap, zcField);
			}
			else if(componenttype == 36)
			{
				// signature
				value=formatSignatureField(String.valueOf(value), paramsMap, zcField);
			}
			else if(componenttype == 20)
			{
				// image
				value=formatImageField(String.valueOf(value), paramsMap, zcField);
			}
			else if(componenttype == 42)
			{
				// barcode
				value = formatBarcodeField(String.valueOf(value), paramsMap, zcField);
			}
			else if(componenttype == 18 || componenttype == 138 || componenttype == 137)
			{
				// file-based fields
				value=formatFileUploadField(String.valueOf(value), paramsMap, zcField);
			}
			else if(componenttype == 10 || componenttype == 22)
			{
				// date and time
				value=formatDateField(String.valueOf(value),componenttype,zcField,"yyyy-MM-dd",paramsMap);
				// Formatted dates of encrypted fields are passed on to encryption handling only
				// when a view field is known.
				if(viewField != null && isEncrypted){
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}
			}
			else if(componenttype == 11)
			{
				value=zcField.getFormattedTime(String.valueOf(value));
			}
			else if(componenttype == 1 || componenttype == 4)
			{
				// For types 1 and 4, encrypted values with a known view field go to encryption
				// handling. All others are HTML-encoded and returned at once.
				if(viewField != null && isEncrypted){
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}
				else{
					return IAMEncoder.encodeHTML(String.valueOf(value));
				}
			}
			else if(componenttype == 21)
			{
				// URL
				return encodeURLField(String.valueOf(value));
			}
			else if(componenttype == 24)
			{
					// Type 24 goes through the antisamy XSS filter. If the filter cannot be
					// obtained or fails, the value is fully HTML-encoded instead.
					try {							
						XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
						return xssUtil.filterXSS(String.valueOf(value));						
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error Occurred while processing the xss in the rtf/formula field for record summary", e);
						return IAMEncoder.encodeHTML(String.valueOf(value));
					}
			}
			else if(componenttype == 3)
			{
				// multi-line text
				String textAreaVal=String.valueOf(value);
				// Encoding happens before newline replacement, so the inserted break markup
				// survives unescaped.
				textAreaVal=IAMEncoder.encodeHTML(textAreaVal);
				return "<span class=\"zc-multi-space-wrap\">"+HtmlParser.replaceNewline(textAreaVal)+"</span>";

			}
			else if(componenttype == 30)
			{
				// user lookup
				String returnValue= String.valueOf(value);
				try 
				{
					// A multi-select value must be a List of user ids. Each id is rendered per the
					// display template, defaulting to the user name, and followed by "<br>".
					if(zcField.isMultiSelectSystemLookupField()) {
						String template = zcField.getSysDisplayTemplate() != null ? zcField.getSysDisplayTemplate() : null;
						List valueList = (List) value;
						StringBuilder sb = new StringBuilder();
						for(Object userId : valueList) {
							if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getEmailId(Long.valueOf(Long.parseLong(userId+"")))));
							} else if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.FIRSTNAME.getTemplateValue())) {
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getFirstAndLastName(Long.valueOf(Long.parseLong(userId+"")))[0]));
							} else if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.LASTNAME.getTemplateValue())) {
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getFirstAndLastName(Long.valueOf(Long.parseLong(userId+"")))[1]));
							}  else if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.NAME.getTemplateValue())) {
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getName(Long.valueOf(Long.parseLong(userId+"")))));
							} else if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.LASTNAME_FIRSTNAME.getTemplateValue())) {
								String[] names = ZCAccountUsers.getInstance().getFirstAndLastName(Long.parseLong(userId+""));
								sb.append(IAMEncoder.encodeHTML(names[1] +" "+ names[0]));
							} else if(template != null && template.equals(FieldEnums.SystemLookUpTemplate.MOBILENUMBER.getTemplateValue())) {
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getMobileNumber(Long.valueOf(Long.parseLong(userId+"")))));
							} else  {
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong(userId+"")))));
							}
							sb.append("<br>");
						} 
						return sb.toString();
					}
					else {
						// A single user id is shown as its user name. If any lookup fails, the raw
						// value's string form is returned.
						returnValue = IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.parseLong(String.valueOf(value))));
					}
				}
				catch(Exception e) 
				{
					logger.log(Level.SEVERE, "Error Occurred while creating ZCAccount metaobject",e);
				}
				return returnValue;
			}
			else if(componenttype == 15)
			{
				// formula
				String scriptFieldType = zcField.getExpDataType();
				// DOUBLE results are shown without exponent notation, for example "1E+3" becomes
				// "1000".
				if("DOUBLE".equals(scriptFieldType))
				{
					value=new BigDecimal(value.toString()).toPlainString();	
				}
				else
				{
					// The security level defaults to 1 when the form or application is missing or
					// its lookup fails. Only level 1 gets HTML encoding.
					int secLevel = 1;
					try {
						secLevel = zcField.getForm() == null ? 1 : zcField.getForm().getApplication() == null ? 1 : zcField.getForm().getApplication().getSecLevel();
					}
					catch(DataAccessException dae) {
						dae.getMessage();
					}
					catch(MissingMetaObjectException mmoe) {
						mmoe.getMessage();
					}
					if(secLevel == 1){
						value = IAMEncoder.encodeHTML(String.valueOf(value));;
					}
				}
			}
			else if(componenttype == 6 || componenttype == 5 || componenttype == 7)
			{
				// numeric fields; 6 is currency
				int decimalLength=zcField.getDecimalLength();
				// Rounds half-up to the field's decimal length, for example 2.345 with 2 decimals
				// becomes "2.35". Unencrypted values must already be Double, while encrypted ones
				// are parsed from their string.
				if (decimalLength>0 && String.valueOf(value).length()>0) {
					String val = value != null ? value.toString() : "";
					Double doubleVal = isEncrypted ? Double.valueOf(val) : (Double) value;
					BigDecimal decimalVal = BigDecimal.valueOf(doubleVal);
					value=decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_UP).toPlainString();
				}
				value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, decimalLength);
				if(componenttype == 6)
				{
					// The default currency format uses the request locale when thread variables
					// exist, and otherwise the context's locale. With neither, the output is the
					// plain symbol plus the value.
					if(zcField.getFormNumberFieldEntity().getFormat() == FormConstants.DEFAULTFORMAT) {
						Locale locale = AuthUtil.variables.get() != null ? ((Variables) AuthUtil.variables.get()).getRequest().getLocale() : (Locale)paramsMap.get("locale");
						if (locale != null) {
							value = AppCreatorUtil.currencyFormatByLocale(locale, (String) value, zcField.getDecimalLength(), zcField.getFormCurrencySymbol());
						}
						else {
							value=formatCurrenyField(value, zcField);}}
					else {
						value=ZohoCreatorUtil.getFormattedCurrencyWithSymbol((String) value, zcField.getFormNumberFieldEntity().getFormat(), zcField.getFormCurrencySymbol(), zcField.getDecimalLength());
					}
				}
				else if(componenttype !=7)
				{
					// Type 5 gets the field's number format. Type 7 keeps the decimal-corrected
					// value.
					value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), zcField.getFormNumberFieldEntity().getFormat());		
				}

				if(viewField != null && isEncrypted){
					// Any "&#x24;" entity in the formatted value is turned back into "$" before
					// the value goes through encryption handling.
					value = value!=null?value.toString().replace("&#x24;", "$"):"";
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}
			}
			else if(componenttype == 9)
			{
				// decision box
				if(viewField != null){
					// With a view field, "true" shows the selected-decision label and anything
					// else shows the unselected label. Missing labels fall back to "true" or
					// "false".
					if(String.valueOf(value).equals("true")){
						value = viewField.getSelectedDecision() == null?"true":viewField.getSelectedDecision();
					}
					else{
						value = viewField.getUnSelectedDecision()== null?"false":viewField.getUnSelectedDecision();
					}
				}
				return IAMEncoder.encodeHTML(String.valueOf(value));
			}
			else if(componenttype == 38)           
			{
				// record lock status
				if(new Integer(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue()).equals(value))
				{
					value = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
				}
				else if(new Integer(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue()).equals(value))
				{
					value = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
				}
				else
				{
					value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
				}
			}
			else
			{
				return IAMEncoder.encodeHTML(String.valueOf(value));
			}
			// Reached by branches that did not return early, and returns the formatted value's
			// string form.
			return String.valueOf(value);
		}
		else
		{
			// Null or empty values are "", except encrypted fields with a view field, whose empty
			// value still goes through encryption handling.
			if(viewField != null && isEncrypted){
				return ViewOperation.encryptionFieldHandling("", recordLinkID, zcField, viewField);
			}
			return  "";
		}
	}
	/**
	 * Plain text becomes an anchor opening in a new tab, with the text itself as the link. For
	 * HTML input only the first anchor is kept: its href, plus target and title when non-blank,
	 * and its inner HTML encoded as text. javascript: and vbscript: hrefs are blanked. Null or
	 * empty input gives "".
	 */
	public String encodeURLField(String urlfieldVal)
	{
		if(urlfieldVal!=null && !urlfieldVal.isEmpty())
		{
			String formattedVal="";
			Element anchorElem=Jsoup.parse(urlfieldVal).getElementsByTag("a").first();
			if(anchorElem==null)
			{
				formattedVal="<a href=" + " \""+ IAMEncoder.encodeHTMLAttribute(isScriptLink(urlfieldVal) ? "" : urlfieldVal) + "\" target = \"_blank\">" + IAMEncoder.encodeHTML(urlfieldVal) + "</a>";
			}
			else
			{
				String src=IAMEncoder.encodeHTMLAttribute(isScriptLink(anchorElem.attr("href")) ? "" : anchorElem.attr("href"));
				String target=IAMEncoder.encodeHTMLAttribute(anchorElem.attr("target"));
				String title=IAMEncoder.encodeHTMLAttribute(anchorElem.attr("title"));
				target=target!=null && !target.trim().isEmpty()?"target = '"+target+"' ":"";
				target+=title!=null && !title.trim().isEmpty()?"title = '"+title+"' ":"";
				formattedVal="<a href= "+"'"+src+"'"+" "+target+">"+IAMEncoder.encodeHTML(anchorElem.html())+"</a>";
			}
			return formattedVal;
		}
		return "";
	}

	/**
	 * Every character from 0x00 to 0x20 is removed before lowercasing, so "\tJAVA SCRIPT:x"
	 * becomes "javascript:x" and matches. The link must be non-null.
	 */
	private static boolean isScriptLink(String link)
	{
		String scheme = link.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ENGLISH);
		return scheme.startsWith("javascript:") || scheme.startsWith("vbscript:");
	}

	/**
	 * Same extraction as formatImageField: take the src of the first img if the value is HTML,
	 * then the text after the last slash. Null or empty gives "".
	 */
	public static String getImageName(String imageLink)
	{
		String imageURL="";
		if(imageLink != null && !imageLink.isEmpty()) {
			if(imageLink.indexOf("<img") != -1) {
				Document doc = Jsoup.parse(imageLink);
				Element imgTag = doc.select("img").first();
				imageURL = imgTag.attr("src");
			}  else {
				imageURL = imageLink;
			}
			return imageURL.substring(imageURL.lastIndexOf("/")+1, imageURL.length());
		}
		return "";
	}
	
	
	
	/**
	 * Image fields (type 20) yield just the image name. Other fields return the value's string
	 * form, and a null or empty value gives "".
	 */
	public static String getFileName(Object value,ZCFormField field){
		String val = String.valueOf(value);
		if(value == null || val.isEmpty())  {
			return ""; 
		}
		// 20: image field type
		if(field.getComponentType().getIntValue() == 20) {
			return getImageName(val);
		}
		return val;
	}
	
	/**
	 * Runs the record-summary data manager for the given fields and criterion. It returns the
	 * first record, or null when the iterator yields an empty Optional.
	 */
	public static Record getRecord(ZCForm zcForm, JSONArray fieldsArray, Criteria dataCri) throws Exception{
		RecordSummaryDataManager rsDataManager = null;
		rsDataManager = new RecordSummaryDataManager(zcForm, fieldsArray, dataCri, null, 1);
		rsDataManager.process();
		Optional<Record> record = rsDataManager.getRecordSet().getRecords().next();
		if(record.isPresent()) {
			return record.get();
		}
		return null;
	}
	
	/**
	 * Fetches the record whose RECORD_LINK_ID matches recID, selecting only the needed field. Any
	 * exception is logged and returns null, as does a missing record.
	 */
	public static String getRecordFileValue(String appLinkName,String formLinkName,String templateLinkName,String recID,String fieldLinkName,String baseFieldLinkName,String subRecId) 
	{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm zcForm = app.getForm(formLinkName);
			Record record = null;
			Criteria dataCri = new Criteria(new Column(zcForm.getTableName(), "RECORD_LINK_ID"), recID, 0);
			JSONArray fieldsArray = new JSONArray();
			JSONObject fieldObj = new JSONObject();
			ZCFormField field;
			// With a base field, the base record is fetched with the referenced field as a related
			// field. Its related records are then scanned for the one whose "ID" field equals
			// subRecId.
			if(baseFieldLinkName != null && !baseFieldLinkName.trim().isEmpty()) {
				ZCFormField baseField = zcForm.getFormField(baseFieldLinkName);
				fieldObj.put("formCompId", baseField.getFormComponentId());
				field = baseField.getRefForm().getFormField(fieldLinkName);
				JSONArray relFields = new JSONArray();
				relFields.put(field.getFormComponentId());
				fieldObj.put("relFields", relFields);
				fieldsArray.put(fieldObj);
				Record baseRecord = getRecord(zcForm, fieldsArray, dataCri);
				Iterator<Record> relatedRecords = baseRecord.getRelatedRecords(baseField.getFormComponentId());
				long currentFieldID = baseField.getRefForm().getFormComponentByLabelName("ID").getFormComponentId();
				while(relatedRecords.hasNext()) {
					Record currRecord = relatedRecords.next();
					// Ids are compared as strings, and the first match wins.
					if(currRecord.getValue(currentFieldID).toString().equals(subRecId)) {
						record = currRecord;
						break;
					}
				}
			}
			else {
				field = zcForm.getFormField(fieldLinkName);
				fieldObj.put("formCompId", field.getFormComponentId());
				fieldsArray.put(fieldObj);
				record = getRecord(zcForm, fieldsArray, dataCri);
			}
			if(record == null) {
				return null;
			}
			// The value is read by the resolved field's component id and reduced to a file or
			// image name by getFileName.
			Object value= record.getValue(field.getFormComponentId());
			return getFileName(value, field);
			
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			return null;
		}
	}
}
