/*
 * Turns stored field values of a record into HTML fragments for record summaries, mail and PDF
 * templates, and download links. dataTransformer is the entry point: it finds the matching view
 * field, then picks a formatter by the field's component type, such as file, image, signature, AR
 * model, date, number, URL, rich text or user lookup. Each formatter builds its links from the
 * shared contextMap, which holds the server URL, link names, the record link id and mode flags.
 * The inline-mail branches also write attachment entries into that map. The instance fields
 * baseFormField and recordID must be set through their setters before formatting a related
 * sub-record, so that its download URLs point at that sub-record. The static getRecordFileValue
 * goes the other way: it loads one record by link names and returns the stored file or image name
 * of one field.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.query.PageQueryObject;
import com.zoho.creator.recordsummary.object.RecordSummaryDataManager;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FormFieldElementUtil {
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FormFieldElementUtil.class.getName());
	 /**
	  * Marker placed between the values of a multi-value field. replaceMultiSeparator turns it
	  * into a visible delimiter.
	  */
	 public static final String ZCMULTISEPARATOR = "ZC_SEPARATOR";
	 public static String templateValue = "--Select Field--";
	 public static String templateKey = "<-Select Field->";
	 public static String liveTemplateKey = "n/a";	 
	 public static String relFieldPlaceHolder = "-1.0fieldValue";
	 public static String fieldPlaceHolder = "0fieldValue";

	/**
	 * When non-null, the download URLs built by the file, signature, image and AR formatters get
	 * "/<base label>/<recordID>" appended. The PDF URL helper also receives it, so a related
	 * sub-record's file is addressed through its parent field.
	 */
	private ZCFormField baseFormField;
	/**
	 * Stored as a string. It is only used together with baseFormField, so setRecordID should be
	 * called whenever setBaseFormField is given a field.
	 */
	private String recordID;
	
	public void setBaseFormField(ZCFormField formField){
		baseFormField=formField;
	}
	/**
	 * The argument must be non-null, because toString is called on it directly.
	 */
	public void setRecordID(Object recordID){
		this.recordID = recordID.toString();
	}
	
	/**
	 * The "delimiter" config is matched case-insensitively. For example "aZC_SEPARATORb" becomes
	 * "a, b" when the delimiter is "comma" and "a<br/>b" otherwise, including when the key is
	 * absent. The marker is used as a regular expression, which works here because it holds no
	 * special characters.
	 */
	public static String replaceMultiSeparator(JSONObject json , String value) throws JSONException{
		if(json.has("delimiter") && String.valueOf(json.get("delimiter")).equalsIgnoreCase("comma"))
			return value.replaceAll(ZCMULTISEPARATOR,", ");
		else
			return value.replaceAll(ZCMULTISEPARATOR,"<br/>");
	}
	
	/**
	 * Returns the reference FormBean of a related or external component bean, null otherwise.
	 * @param formFieldBean component bean of the field
	 * @return FormBean refForm 
	 * @throws Exception
	 */
	public static FormBean getRefFormBean(FormComponentBean formFieldBean) throws Exception{
		// A null bean, or a bean of any other type, yields null. For an external component, the
		// reference form is read through its related component bean.
		if(formFieldBean!=null){
			if(formFieldBean instanceof RelatedFormComponentBean){
				return ((RelatedFormComponentBean) formFieldBean).getReferenceFormBean();
			}else if(formFieldBean instanceof ExternalComponentBean){
				return ((ExternalComponentBean) formFieldBean).getRelCompBean().getReferenceFormBean();
			}
		}
		return null;
	}
	/**
	 * Returns the fields that make up the display value of a combined lookup field.
	 * @param formField formField for which we need the display fields.
	 * @return list of the combined display fields.
	 * @throws Exception 
	 */
	public List<ZCFormField> getCombinedDisplayFields(ZCFormField formField) throws Exception {
		// Each combined-lookup entry is resolved to its form field through the meta manager by
		// component id. Entries that resolve to null are skipped, so the result may be shorter
		// than the configured list.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if(formField!=null){
			List<ZCFormField> fsfColumnNames = new ArrayList<ZCFormField>();
			Iterator<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents().iterator();
			while(combinedLookupComponents.hasNext()){
				Form_Select_Fields formSelectField = combinedLookupComponents.next();
				Long fsfFormComponentId = formSelectField.getFormComponentId();
				ZCFormField fsfFormField = (ZCFormField) (Object) mmb.getFormField(fsfFormComponentId);
				if(fsfFormField!=null){
					fsfColumnNames.add(fsfFormField);
				}	
			}
			return fsfColumnNames;
		}
		// A null field gives an immutable empty list, while a non-null field gives a new mutable
		// list.
		return Collections.emptyList();
	}
	
	/**
	 * Builds the display template of a combined lookup field: each separator padded with its trailing spaces,
	 * followed by a ${formComponentId} placeholder.
	 */
	public String getCombinedLookupTemplate(ZCFormField formField) {
		Iterator<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents().iterator();
		StringBuilder sb = new StringBuilder();
		while(combinedLookupComponents.hasNext()){
			Form_Select_Fields formSelectField = combinedLookupComponents.next();
			// rightPad to the separator length plus the trailing-space count adds exactly that
			// many spaces. For example, separator "-" with trailing space 2 and component id 5
			// gives "-  ${5}".
			sb.append(StringUtils.rightPad(formSelectField.getSeparator(), formSelectField.getTrailingSpace().intValue() + formSelectField.getSeparator().length()));
			sb.append("${" + String.valueOf(formSelectField.getFormComponentId()) + "}");
		}
		return sb.toString();
	}
	
	
	/**
	 * Builds an anchor to download an uploaded file. The link text is the file name without its
	 * storage prefix, and the href depends on whether the context is form-based. Without a
	 * contextMap, the stored value is returned unchanged and no link is built.
	 */
	public String formateFileUploadField(String dispVal, Map<String,Object> contextMap, ZCFormField curField) throws Exception {
		if(contextMap == null){
			return dispVal;
		}
		String fileName = dispVal;
		String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap) ;
		// With "123_report.pdf" this gives "report.pdf". With no underscore, indexOf returns -1,
		// so the whole name is kept.
		fileName = fileName.substring(fileName.indexOf("_")+1);    //strips the prefix up to the first underscore
		fileName = IAMEncoder.encodeHTML(String.valueOf(fileName));
		String fileURL="";
		// Form-based contexts delegate URL building to formatFileFields with a JSON description of
		// the field. cxPortalDomain, when present, replaces serverURL as the server name.
		if(contextMap.containsKey("isFormBased")){
			JSONObject fieldMeta = new JSONObject();
			fieldMeta.put("value", dispVal);
			fieldMeta.put("serverName", contextMap.get("serverURL"));
			if(contextMap.containsKey("cxPortalDomain")){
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
		} else {
			String serverURL = (String)contextMap.get("serverURL");
			if(contextMap.containsKey("cxPortalDomain")){
				serverURL = (String)contextMap.get("cxPortalDomain");
			}
			// The second path segment joins sharedBy and envUrlFragment with no slash.
			// envUrlFragment must be present, or toString throws and the method fails.
			Object[] valueArray = {serverURL, contextMap.get("sharedBy")+contextMap.get("envUrlFragment").toString(), appLinkName, contextMap.get("viewLinkName"), contextMap.get("templateLinkName"), contextMap.get("recordLinkId"), "template-download", curField.getLabelName()};
			fileURL = ContentGenerationUtil.getFormattedString(valueArray, "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
			
			if(baseFormField != null) {
				fileURL += "/" + baseFormField.getLabelName() + "/" + recordID;
			}
			
			if(contextMap.containsKey("privateLink")){
				fileURL = fileURL+"/"+(contextMap.get("privateLink"));
			}
			
			// The filepath query carries the full stored value, prefix included, while only the
			// link text drops the prefix.
			fileURL = fileURL+"?filepath=/"+dispVal;
		}
		
		// The URL is attribute-encoded and the file name was HTML-encoded, because both are
		// embedded in a single-quoted anchor.
		fileURL = IAMEncoder.encodeHTMLAttribute(fileURL);
		
		dispVal = "<a href='"+fileURL+"'>"+fileName+"</a>";
		return dispVal;
	}
	
	/**
	 * Returns an <img> tag for a stored signature image, in one of three modes: an inline mail
	 * attachment, a PDF image URL or a download URL. A null or empty name gives "".
	 */
	public String formatSignatureField(String imgName,Map<String,Object> contextMap, ZCFormField curField) {
		String imageURL = "";

		try {
			if (imgName == null || imgName.isEmpty()) {
				return "";
			}
			// isPdfTemplate is checked inside, so a context carrying both flags takes the PDF
			// branch.
			if (contextMap.containsKey("isInLineMailTemplate")
					|| contextMap.containsKey("isPdfTemplate")) {
				try {
					if (contextMap.containsKey("isPdfTemplate")) {
						imageURL = ContentGenerationUtil.getPDFImageUrl(contextMap,
								curField, baseFormField, recordID, imgName);
					} else {
						// For inline mail, the file is read as a stream and registered in
						// contextMap under a fresh random key. The img src becomes "cid:<key>",
						// which lets the mail sender attach the stream under that content id.
						InputStream imageStream = AppCreatorUtil.getFileAsStream(
								String.valueOf(contextMap.get("sharedByZUID")),
								String.valueOf(contextMap.get("sharedBy")), "/"
										+ imgName, false);
						Map<String, Object> imageContentMap = new HashMap<String, Object>();
						imageContentMap.put("contentStream", imageStream);
						imageContentMap.put("fileName",
								imgName.substring(imgName.indexOf("_") + 1));
						imageContentMap.put("isImage", Boolean.TRUE);
						String contentType = AppCreatorUtil
								.getMimeContenType(imgName);
						// Falls back to a generic image MIME type when none can be derived from
						// the file name.
						contentType = (contentType == null) ? "image/*" : contentType;
						imageContentMap.put("contentType", contentType);
						String cidKey = "contentid_image"
								+ java.util.UUID.randomUUID();
						contextMap.put(cidKey, imageContentMap);
						imageURL = "cid:" + cidKey;
					}
				} catch (Exception e) {
					// If preparing the attachment or PDF URL fails, imageURL stays "". An <img>
					// tag with an empty src is then still returned.
					logger.log(Level.SEVERE,"Error Occurred while preparing dataURI", e);
				}
			} else {

				Object[] valueArray = {
						contextMap.get("serverURL"),
						contextMap.get("sharedBy")
								+ contextMap.get("envUrlFragment").toString(),
						TemplatesUtil.getFormattedAppLinkName(contextMap),
						contextMap.get("viewLinkName"),
						contextMap.get("templateLinkName"),
						contextMap.get("recordLinkId"), "template-download",
						curField.getLabelName() };
				imageURL = ContentGenerationUtil.getFormattedString(valueArray,
						"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");

				if (baseFormField != null) {
					imageURL += "/" + baseFormField.getLabelName() + "/"
							+ recordID;
				}

				if (contextMap.containsKey("privateLink")) {
					imageURL = imageURL + "/" + (contextMap.get("privateLink"));
				}

				// Unlike the file-upload link, no prefix is stripped: the full stored name goes
				// into filepath.
				imageURL = imageURL + "?filepath=/" + imgName;
			}
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil
					.getFormattedString(
							new Object[] { imageURL },
							"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
		} catch (Exception ex) {
			logger.log(Level.SEVERE,
					"Error Occurred while configuring the field's Signature", ex);
		}
		// Reached only after an exception outside the inner block. Whatever imageURL held at that
		// point is returned without the <img> wrapper.
		return imageURL;
	}
	
	/**
	 * Accepts either a bare image URL or an HTML fragment containing an <img> tag. Returns an
	 * <img> tag whose src depends on the output mode; errors are logged and give "".
	 */
	public String formatImageField(String imageLink,Map<String,Object> contextMap, ZCFormField curField) {
		String imageURL = "";
		try {
			String appLinkName = TemplatesUtil.getFormattedAppLinkName(contextMap);
			if (imageLink == null || imageLink.isEmpty()) {
				return "";
			}
			// Only the first <img> tag's src is used.
			if (imageLink.indexOf("<img") != -1) {
				Document doc = Jsoup.parse(imageLink);
				Element imgTag = doc.select("img").first();
				imageURL = imgTag.attr("src");
			} else {
				imageURL = imageLink;
			}
			// The image name is the text after the last slash. For example
			// "/sharedBy/u/app/123_pic.png" gives "123_pic.png", and a value with no slash is kept
			// whole.
			String imgName = imageURL.substring(imageURL.lastIndexOf("/") + 1,
					imageURL.length());

			// Without a context there is no server or link data, so only the bare name is
			// returned.
			if (contextMap == null) {
				return imgName;
			}
			if (contextMap.containsKey("isInLineMailTemplate")
					|| contextMap.containsKey("isPdfTemplate")) {
			    try{
			    // Only URLs containing "/sharedBy/" are treated as stored files and rewritten. Any
			    // other src, such as an external link, is kept and wrapped as is.
			    if (imageURL.indexOf("/sharedBy/") != -1) {

					if (contextMap.containsKey("isPdfTemplate")) {
						imageURL = ContentGenerationUtil.getPDFImageUrl(contextMap,
								curField, baseFormField, recordID, imgName);
					} else {

						InputStream imageStream = AppCreatorUtil.getFileAsStream(
								String.valueOf(contextMap.get("sharedByZUID")),
								String.valueOf(contextMap.get("sharedBy")), "/"
										+ imgName, false);
						Map<String, Object> imageContentMap = new HashMap<String, Object>();
						imageContentMap.put("contentStream", imageStream);
						imageContentMap.put("fileName",
								imgName.substring(imgName.indexOf("_") + 1));
						imageContentMap.put("isImage", Boolean.TRUE);
						String contentType = AppCreatorUtil
								.getMimeContenType(imgName);
						contentType = (contentType == null) ? "image/*" : contentType;
						imageContentMap.put("contentType", contentType);
						String cidKey = "contentid_image"
								+ java.util.UUID.randomUUID();
						contextMap.put(cidKey, imageContentMap);
						imageURL = "cid:" + cidKey;
					}
				 }
			    }catch(Exception e){
				  logger.log(Level.SEVERE,"Error Occurred while preparing dataURI", e);
			    }
			} else {
              if (imageURL.indexOf("/sharedBy/") != -1) {
				// Three URL styles follow: form-based and new-page contexts hand a JSON field
				// description, typed 20, to formatFileFields; any other context builds the
				// template-download path.
				if (contextMap.containsKey("isFormBased")) {
					JSONObject fieldMeta = new JSONObject();
					fieldMeta.put("value", imgName);
					fieldMeta.put("serverURL", contextMap.get("serverURL"));
					fieldMeta.put("scopeName", contextMap.get("sharedBy"));
					fieldMeta.put("fieldLinkName", curField.getLabelName());
					fieldMeta.put("recordID", contextMap.get("recordLinkId"));
					fieldMeta.put("appLinkName", appLinkName);
					fieldMeta.put("componentLinkName",contextMap.get("formLinkName"));
					if (contextMap.containsKey("privateLink")) {
						fieldMeta
								.put("privateLink", contextMap.get("privateLink"));
					}
					fieldMeta.put("isFormBased", Boolean.TRUE);
					fieldMeta.put("fieldType", 20);
					imageURL = ContentGenerationUtil.formatFileFields(fieldMeta);
				} else if (contextMap.containsKey("isNewPage")) {
					JSONObject fieldMeta = new JSONObject();
					fieldMeta.put("value", imgName);
					fieldMeta.put("serverURL", contextMap.get("serverURL"));
					fieldMeta.put("scopeName", contextMap.get("sharedBy"));
					fieldMeta.put("fieldLinkName", curField.getLabelName());
					fieldMeta.put("recordID", contextMap.get("recordLinkId"));
					fieldMeta.put("appLinkName", appLinkName);
					// New-page contexts take the component link name from ImgViewLinkName instead
					// of formLinkName.
					fieldMeta.put("componentLinkName", contextMap.get("ImgViewLinkName"));
					if (contextMap.containsKey("privateLink")) {
						fieldMeta
								.put("privateLink", contextMap.get("privateLink"));
					}
					fieldMeta.put("fieldType", 20);
					imageURL = ContentGenerationUtil.formatFileFields(fieldMeta);
				} else {

					Object[] valueArray = {
							contextMap.get("serverURL"),
							contextMap.get("sharedBy")
									+ contextMap.get("envUrlFragment").toString(),
							appLinkName, contextMap.get("viewLinkName"),
							contextMap.get("templateLinkName"),
							contextMap.get("recordLinkId"), "template-download",
							curField.getLabelName() };
					imageURL = ContentGenerationUtil.getFormattedString(
							valueArray, "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");

					if (baseFormField != null) {
						imageURL += "/" + baseFormField.getLabelName() + "/"
								+ recordID;
					}

					if (contextMap.containsKey("privateLink")) {
						imageURL = imageURL + "/"
								+ (contextMap.get("privateLink"));
					}

					imageURL = imageURL + "?filepath=/" + imgName;
				}
			 }
			}
			imageURL = IAMEncoder.encodeHTMLAttribute(imageURL);
			return ContentGenerationUtil
					.getFormattedString(
							new Object[] { imageURL },
							"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />");
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Error Occurred while configuring the field's images", e);
			return "";
		}
	}
	
	/**
	 * Renders an AR model as a thumbnail <img> plus a centred caption. In the default mode it also
	 * embeds a JSON config in the arConfig attribute; the inline-mail and PDF modes leave that
	 * attribute empty. Errors are logged and give "".
	 */
	public String formatARField(String arModelName,Map<String,Object> contextMap, ZCFormField field) {
		try {
			JSONObject details = ARDetails.getInstance().getARModelDetails(arModelName, false);
			// The model details must contain thumbnail_file_key, or get throws and the method
			// returns "".
			String thumbnailFileKey = details.get("thumbnail_file_key").toString();
			String thumbnailSrc, modelSrc;
			String configStr = "";
			
			if(contextMap.containsKey("isInLineMailTemplate")) {
				// For inline mail, the thumbnail is fetched by file key and attached under a
				// random content id, with the type fixed to PNG.
				InputStream imageStream = ARUtil.downloadObjectFromStratus(thumbnailFileKey);
				Map<String, Object> imageContentMap = new HashMap<String, Object>();
				imageContentMap.put("contentStream", imageStream);
				imageContentMap.put("contentType", "image/png");
				String cidKey = "contentid_image"
						+ java.util.UUID.randomUUID();
				contextMap.put(cidKey, imageContentMap);
				thumbnailSrc = "cid:" + cidKey;
			} else if(contextMap.containsKey("isPdfTemplate")) {
				String serverUrl = ""+contextMap.get("serverURL");
				// serverURL is swapped to the live application domain only for the PDF URL call
				// and then put back, so later formatters sharing contextMap see the original
				// value.
				contextMap.put("serverURL", "https://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN);
				thumbnailSrc = ContentGenerationUtil.getPDFImageUrl(contextMap, field, baseFormField, recordID, thumbnailFileKey) + "&isArField=true";
				contextMap.put("serverURL", serverUrl);
			} else {
				// The details object is enriched with link names and the record id, and later
				// serialized into arConfig. relatedrecordid is added only when a base field is
				// set.
				details.put("applinkname", TemplatesUtil.getFormattedAppLinkName(contextMap));
				details.put("viewlinkname", contextMap.get("viewLinkName"));
				details.put("recordId", contextMap.get("recordLinkId"));
				details.put("fieldlinkname", field.getDelugeName());
				if(baseFormField != null) {
					details.put("relatedrecordid", recordID);
				}
				Object[] valueArray = {
					contextMap.get("serverURL"),
					contextMap.get("sharedBy")
							+ contextMap.get("envUrlFragment").toString(),
					TemplatesUtil.getFormattedAppLinkName(contextMap),
					contextMap.get("viewLinkName"),
					contextMap.get("templateLinkName"),
					contextMap.get("recordLinkId"), "template-download",
					field.getLabelName() };
				thumbnailSrc = ContentGenerationUtil.getFormattedString(
					valueArray, "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}");
				
				if (baseFormField != null) {
					thumbnailSrc += "/" + baseFormField.getLabelName() + "/" + recordID;
				}
				
				if (contextMap.containsKey("privateLink")) {
					thumbnailSrc = thumbnailSrc + "/" + (contextMap.get("privateLink"));
				}
				
				// The model and thumbnail URLs share the same download path and differ only in the
				// filepath key. Both carry isArField=true.
				modelSrc = thumbnailSrc+"?filepath="+details.get("model_file_key").toString()+"&isArField=true";
				thumbnailSrc = thumbnailSrc+"?filepath="+thumbnailFileKey+"&isArField=true";
				details.put("modeldownloadurl", modelSrc);
				
				configStr = IAMEncoder.encodeHTMLAttribute(details.toString());
			}
			
			return ContentGenerationUtil
					.getFormattedString(
							new Object[] { IAMEncoder.encodeHTMLAttribute(thumbnailSrc), configStr, IAMEncoder.encodeHTML(arModelName) },
							"<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\"  arConfig=\"{1}\"/><div style='text-align:center;'>{2}</div>");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while configuring the AR field", e);
			return "";
		}
	}
	
	/**
	 * Formats a stored date value with the application's date format and time zone, then
	 * HTML-encodes it. The input is parsed with the fixed pattern "yyyy-MM-dd".
	 */
	public String formatDateField(final String value, int refForm_CompType, ZCFormField formField, String simpleFormat,Map<String,Object> paramsMap) {
		  try {
			 ZCApplication application = formField.getForm().getApplication();
			 // A form in the inline category may have no application of its own. In that case the
			 // application is looked up by the appLinkName in paramsMap.
			 if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getForm())) && application == null){
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				application =  mmb.getApplication((String)paramsMap.get("appLinkName"));
			 }
			 String formatedValue =  DateTimeUtil.getDisplayDateValue(value, refForm_CompType, application.getDateFormat(), application.getTimeZone(),"yyyy-MM-dd");
			 // Component type 22 additionally goes through getFormattedTime, which applies the
			 // application's 24-hour setting and the field's show-seconds setting.
			 if(refForm_CompType==22){
				 formatedValue=DateTimeUtil.getFormattedTime(formatedValue, refForm_CompType, application.is24HourFormat(),formField.isShowSecondsEnabled(),application.getDateFormat());
			 }
			 return IAMEncoder.encodeHTML(formatedValue);
		  } catch (Exception e) {
			  e.getMessage();
			  
		  }
		  
		  // On any exception, such as a missing application or unparsable input, the input value
		  // is returned as given.
		  return value;
	}
	
	public String formatCurrenyField(Object value, ZCFormField formField){
		// The field's currency symbol key is mapped through ZCCURRENCYHASHCODE and placed before
		// the value with a space; the whole string is HTML-encoded. A key missing from the map
		// yields "null <value>".
		return IAMEncoder.encodeHTML((String)BusinessUtil.ZCCURRENCYHASHCODE.get(formField.getFormCurrencySymbol()) + " " + value);
	}
	
	
	/**
	 * Accumulates several related values under one key: an existing non-empty entry "A" with val
	 * "B" becomes "A<br/>B". A missing or empty entry is overwritten.
	 */
	public void checkAndAddRelVals(Map<String, Object> valMap, String key, String val){
		if(valMap.containsKey(key) && !"".equals(valMap.get(key))){
			valMap.put(key, valMap.get(key)+ "<br/>" +val);
		}else{
			valMap.put(key, val);
		}
	}
	
	/**
	 * Converts the raw value of a date-grouping expression into a label. A null config, a null or
	 * empty value, or any expression type other than FUNCTION returns the value untouched.
	 */
	public Object expressionFieldDataTransformer(final Object value, JSONObject fieldConfigObj){
		if(fieldConfigObj == null || value == null || value.toString().isEmpty()){
			return value;
		}
		Object formattedValue = value;
		switch((PageQueryObject.ExpressionType)fieldConfigObj.get("expressionType")){
			case FUNCTION:
				switch((PageQueryObject.DateGroupingType)fieldConfigObj.get("function")){
					case MONTH:
						// MONTH expects a month number from 1 to 12; "3" gives "Mar" in the
						// default locale. Any other number makes Month.of throw.
						Month month = Month.of(Integer.valueOf(value.toString()));
						DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM");
						formattedValue = formatter.format(month);
						break;
					case QUARTER:
						formattedValue = "Q"+value;
						break;
					case MONTHYEAR:
						// MONTHYEAR expects "year month", for example "2023 3". The month is
						// replaced by its short name and the order is reversed, giving "Mar 2023".
						String[] monthArr = value.toString().split(" ");
						month = Month.of(Integer.valueOf(monthArr[1]));
						formatter = DateTimeFormatter.ofPattern("MMM");
						monthArr[1] = formatter.format(month);
						ArrayUtils.reverse(monthArr);
						formattedValue = String.join(" ", monthArr);
						break;
					case QUARTERYEAR:
						// QUARTERYEAR turns "2023 2" into "Q2 2023" the same way.
						String[] quarterArr = value.toString().split(" ");
						quarterArr[1] = "Q"+quarterArr[1];
						ArrayUtils.reverse(quarterArr);
						formattedValue = String.join(" ", quarterArr);
						break;
				}
				break;
		}
		return formattedValue;
	}
	
	/**
	 * Main entry point: turns one stored value of zcField into display HTML. baseField is non-null
	 * when the value belongs to a related sub-form field. paramsMap is the same context map the
	 * formatters read. Most branches HTML-encode, and encrypted fields shown in a view are passed
	 * through encryptionFieldHandling.
	 */
	public String dataTransformer(Object value, ZCFormField zcField, ZCFormField baseField, Map<String,Object> paramsMap) throws Exception{
		String recordLinkID = paramsMap.containsKey("recordLinkId") ? (String)paramsMap.get("recordLinkId") : null;
		Long viewId = paramsMap.containsKey("viewId") ? (Long)paramsMap.get("viewId") : null;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCViewField viewField = null;
		// The view field is needed for encryption handling and decision labels. For a related
		// field it is found through the view's mapping from the pair (field, base field) to a view
		// component id. Without viewId it stays null.
		if(viewId != null && zcField != null){
			ZCView view = mmb.getView(viewId);
			if(baseField != null){
				Long viewCompId = view.getRelFieldViewCompIdForFormCompId(zcField.getFormComponentId(), baseField.getFormComponentId());
				if(viewCompId != null){
					viewField = mmb.getViewField(viewCompId);
				}
			}else{
				viewField = view.getViewField(zcField.getFormComponentId());
			}
		}
		Boolean isEncrypted = zcField.isEncrypted();
		if(value != null && !String.valueOf(value).isEmpty()){
			int componenttype = zcField.getFormComponentEntity().getComponentType();
			// The AR check runs before the component-type checks, so an AR field is never
			// formatted by type.
			if(ZCFormFieldWrapper.getInstance(zcField).isARField()){
				value = formatARField(String.valueOf(value), paramsMap, zcField);
			}else if(componenttype == 36 ){
				value = formatSignatureField(String.valueOf(value), paramsMap, zcField);
			}else if (componenttype == 20) {
				value =  formatImageField(String.valueOf(value),paramsMap,zcField);
			} else if(componenttype == 18 || componenttype == 138 || componenttype == 137){
				value = formateFileUploadField(String.valueOf(value), paramsMap, zcField);	
			} else if( componenttype == 10 || componenttype == 22){
				value = formatDateField(String.valueOf(value), componenttype, zcField, "yyyy-MM-dd", paramsMap);
				if(viewField != null && isEncrypted){
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}
			} else if (componenttype == 11) {
				value = zcField.getFormattedTime(String.valueOf(value));
			}  else if (componenttype == 1 || componenttype == 4) {
				if(viewField != null && isEncrypted){
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}else{
					value = IAMEncoder.encodeHTML(String.valueOf(value));
				}
			} else if (componenttype == 6 || componenttype == 5 || componenttype == 7 ) {
				int decimalLength = zcField.getDecimalLength();
				// When decimals are configured, the value is rounded HALF_UP to that many places
				// and turned into plain (non-scientific) text before the shared decimal
				// correction.
				if (decimalLength > 0 && String.valueOf(value).length() > 0) {
					 String val = value != null ? value.toString() : "";
	            	 // Encrypted number values arrive as strings and are parsed, but unencrypted
	            	 // ones must already be a Double or the cast throws. BigDecimal.valueOf uses
	            	 // the double's shortest decimal form, so 2.675 rounds HALF_UP to "2.68" at
	            	 // scale 2.
	            	 Double doubleVal =  isEncrypted ? Double.valueOf(val) : (Double)value;
					 BigDecimal decimalVal = BigDecimal.valueOf(doubleVal);
					 value = decimalVal.setScale(decimalLength,BigDecimal.ROUND_HALF_UP).toPlainString();
				}
				value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value,decimalLength);
				if(componenttype == 6){
					if( zcField.getFormNumberFieldEntity().getFormat()  == 0) {
						// The locale comes from the current request's thread-local variables when
						// set, otherwise from paramsMap "locale". Without either,
						// formatCurrenyField adds the symbol instead.
						Locale locale = AuthUtil.variables.get() != null ? ((Variables) AuthUtil.variables.get()).getRequest().getLocale() : (Locale)paramsMap.get("locale");
						if(locale != null){
							value = AppCreatorUtil.currencyFormatByLocale(locale, (String)value,zcField.getDecimalLength(), zcField.getFormCurrencySymbol());
						}else{
							value = formatCurrenyField(value, zcField); 
						}
					} else { 
						value = ZohoCreatorUtil.getFormattedCurrencyWithSymbol((String)value, zcField.getFormNumberFieldEntity().getFormat(), zcField.getFormCurrencySymbol(), zcField.getDecimalLength()); 
					}
				}else if(componenttype != 7){
					value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), zcField.getFormNumberFieldEntity().getFormat());
				}
				
				if(viewField != null && isEncrypted){
					// "&#x24;" is the HTML-encoded dollar sign. It is turned back into "$" so
					// encryptionFieldHandling receives the plain currency symbol.
					value = value != null ? value.toString().replace("&#x24;", "$") : "";
					value = ViewOperation.encryptionFieldHandling(value, recordLinkID, zcField, viewField);
				}
			} else if (componenttype == 21) {
				// URL, rich-text, text-area, user-lookup and decision values return directly here,
				// so the final String.valueOf and the empty-value branch below do not apply to
				// them.
				return encodeURLField(String.valueOf(value));
			} else if (componenttype == 24) {
				try {
	                // Rich-text values are filtered through a named XSS policy. If filtering
	                // fails, the value is fully HTML-encoded instead.
	                XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
	                return xssUtil.filterXSS(String.valueOf(value));
				} catch (Exception e) {
	                logger.log(Level.SEVERE, "Error Occurred while processing the xss in the rtf/formula field for record summary", e);
	                return IAMEncoder.encodeHTML(String.valueOf(value));
				}
				
			}else if ( componenttype == 3 ){
				String textAreaVal = String.valueOf(value);
				textAreaVal = IAMEncoder.encodeHTML(textAreaVal);
				// The text is encoded first and newlines are converted afterwards, so the
				// converted line breaks are not escaped; the wrapper class keeps repeated spaces.
				return "<span class=\"zc-multi-space-wrap\">"+HtmlParser.replaceNewline(textAreaVal)+"</span>";
			}else if(componenttype == 30){
				String returnValue = String.valueOf(value);
				try{
					// A multi-select user lookup holds a List of user ids. The display template
					// picks the text: "$2" the email, "$3" element 0 of getName, "$4" element 1,
					// "$5" elements 0 and 1, "$6" elements 1 and 0, anything else the user name.
					// Each entry is followed by "<br>".
					if(zcField.isMultiSelectSystemLookupField()){
						String template = (zcField.getSysDisplayTemplate()!=null) ? zcField.getSysDisplayTemplate() : null;
						List<Object> userIds = (List<Object>)value;
						StringBuilder sb = new StringBuilder();
						for(Object userId : userIds){
							if(template != null && template.equals("$2")){
								sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getEmailId(Long.valueOf(Long.parseLong(""+userId)))));
                }else if(template != null && template.equals("$3")){
                    sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getName(Long.valueOf(Long.parseLong(""+userId)))[0]));
                }else if(template != null && template.equals("$4")){
                    sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getName(Long.valueOf(Long.parseLong(""+userId)))[1]));
                }else if(template != null && template.equals("$5")){
                    String[] names = ZCAccountUsers.getInstance().getName(Long.parseLong(""+userId));
                    sb.append(IAMEncoder.encodeHTML(names[0]+" "+names[1]));
                }else if(template != null && template.equals("$6")){
                    String[] names = ZCAccountUsers.getInstance().getName(Long.parseLong(""+userId));
                    sb.append(IAMEncoder.encodeHTML(names[1]+" "+names[0]));
                }else{
                    sb.append(IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.valueOf(Long.parseLong(""+userId)))));
                }
								sb.append("<br>");
							}
							return sb.toString();
					}
					// A single user lookup holds one id, shown as its encoded user name. If any
					// lookup fails, the raw value string set above is returned.
					returnValue = IAMEncoder.encodeHTML(ZCAccountUsers.getInstance().getUserName(Long.parseLong(String.valueOf(value))));
				}catch(Exception e){
					logger.log(Level.SEVERE, "Error Occurred while creating ZCAccount metaobject", e);
				}
				return returnValue;
			}else if(componenttype == 15) {
				String scriptFieldType = zcField.getExpDataType();
		        if("DOUBLE".equals(scriptFieldType)){
					// DOUBLE formula results are written in plain notation; "1E+3" becomes "1000".
					value = new BigDecimal(value.toString()).toPlainString();
				} else {
					int secLevel = 1;
					try {
						// The security level defaults to 1 when the form or application is missing
						// or cannot be read. Only level 1 HTML-encodes the formula result.
						secLevel = (zcField.getForm() == null) ? 1 : (zcField.getForm().getApplication() == null ? 1 : zcField.getForm().getApplication().getSecLevel());
					} catch (DataAccessException e) {
						e.getMessage();
					} catch (MissingMetaObjectException e) {
						e.getMessage();
					}
	                if (secLevel == 1) {
						value = IAMEncoder.encodeHTML(String.valueOf(value));
	                }
	            }
			}else if(componenttype == 38){
				// record lock status: map the lock constant to its display value
				if(new Integer(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue()).equals(value)){
					value = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
				} else if(new Integer(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue()).equals(value)){
					value = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
				} else{
					value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
				}
			}else if(componenttype==9) {
				if(viewField != null){
					if(String.valueOf(value).equals("true")){
						// A view field can replace "true"/"false" with its configured decision
						// labels; a missing label keeps the plain word.
						value = viewField.getSelectedDecision() == null ? "true" : viewField.getSelectedDecision();
					} else {
						value = viewField.getUnSelectedDecision() == null ? "false" : viewField.getUnSelectedDecision();
					}
				}
				return  IAMEncoder.encodeHTML(String.valueOf(value));
			}else{
				return IAMEncoder.encodeHTML(String.valueOf(value));
			}
			return String.valueOf(value) ;
		}else{
			// An empty encrypted value shown in a view still goes through encryptionFieldHandling,
			// so it is displayed the same way as a non-empty one.
			if(viewField != null && isEncrypted){
				return ViewOperation.encryptionFieldHandling("", recordLinkID, zcField, viewField);
			}
			return "";
		}
	}
	/**
	 * Renders a URL field as an anchor. A value with an <a> tag is rebuilt from that tag's href,
	 * target and title only, each attribute-encoded, so no other attributes of the stored tag
	 * reach the output.
	 */
	public String encodeURLField(final String urlfieldVal) {
		
		
		if(urlfieldVal == null || urlfieldVal.isEmpty()){
			return "";
		}
		String formattedVal = "";
		Element anchorElem = Jsoup.parse(urlfieldVal).getElementsByTag("a").first();
		if(anchorElem == null) {
			// A plain value becomes both the href and the encoded link text, and it opens in a new
			// tab.
			formattedVal = "<a href= \"" + IAMEncoder.encodeHTMLAttribute(urlfieldVal) + "\" target = \"_blank\">"+IAMEncoder.encodeHTML(urlfieldVal)+"</a>";
		} else {
			String src = IAMEncoder.encodeHTMLAttribute(anchorElem.attr("href"));
			String target = IAMEncoder.encodeHTMLAttribute(anchorElem.attr("target"));
			String title = IAMEncoder.encodeHTMLAttribute(anchorElem.attr("title"));
			target = (target == null || target.trim().isEmpty()) ? "" : "target = '" + target + "' ";
			target += ((title == null || title.trim().isEmpty()) ? "" : "title = '" + title + "' ");
			formattedVal = "<a href= '" + src + "' " + target
					+ ">" +IAMEncoder.encodeHTML(anchorElem.html())+ "</a>";
		}
		return formattedVal;
	}
	
	/**
	 * Static form of the name extraction in formatImageField: "<img src='/a/b/123_pic.png'>" gives
	 * "123_pic.png". Null or empty input gives "".
	 */
	public static String getImageName(String imageLink) {

		String imageURL = "";
		if (imageLink != null && !imageLink.isEmpty()) {
			if (imageLink.indexOf("<img") != -1) {
				Document doc = Jsoup.parse(imageLink);
				Element imgTag = doc.select("img").first();
				imageURL = imgTag.attr("src");
			} else {
				imageURL = imageLink;
			}
			return imageURL.substring(imageURL.lastIndexOf("/") + 1,
					imageURL.length());
		}

		return "";
	}
	
	public static String getFileName(Object value, ZCFormField field) {

		String val = String.valueOf(value);

		// The value != null check is needed because String.valueOf(null) is the non-empty text
		// "null".
		if (value != null && !val.isEmpty()) {
			// Component type 20 values may hold an <img> fragment, so only the trailing name is
			// taken; other types return the value as stored.
			if (field.getComponentType().getIntValue() == 20) {
				return getImageName(val);
			}
			return val;
		}

		return "";
	}
	
	/**
	 * Runs a record summary query for the given fields and criteria and returns the first record,
	 * or null when that Optional is empty.
	 */
	public static Record getRecord(ZCForm zcForm,JSONArray fieldsArray, Criteria dataCri) throws Exception {
		RecordSummaryDataManager rsDataManager = null;
		rsDataManager = new RecordSummaryDataManager(zcForm, fieldsArray,
				dataCri, null, 1, Boolean.valueOf(true));
		rsDataManager.process();

		Optional<Record> record = (Optional) rsDataManager.getRecordSet()
				.getRecords().next();
		if(record.isPresent()) {
			return record.get();
		}
		
		return null;
	}
	
	/**
	 * Loads the stored file value of one field, by application, form and record link id. When
	 * baseFieldLinkName is given, the field is looked up in the base field's reference form, and
	 * the sub-record whose ID equals subRecId is used. Returns null when no record matches or on
	 * any exception, which is logged.
	 */
	public static String getRecordFileValue(String appLinkName, String formLinkName,
			String templateLinkName, String recID, String fieldLinkName,
			String baseFieldLinkName, String subRecId) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(
					appLinkName);
			ZCForm zcForm = app.getForm(formLinkName);

			Record record = null;
			Criteria dataCri = new Criteria(new Column(zcForm.getTableName(),
					"RECORD_LINK_ID"), recID, 0);

			JSONArray fieldsArray = new JSONArray();
			JSONObject fieldObj = new JSONObject();
			ZCFormField field;
			
			if (baseFieldLinkName == null || baseFieldLinkName.trim().isEmpty()) {
				field = zcForm.getFormField(fieldLinkName);
				fieldObj.put("formCompId", field.getFormComponentId());
				fieldsArray.put(fieldObj);
				record = getRecord(zcForm, fieldsArray, dataCri);
			} else{
				ZCFormField baseField = zcForm.getFormField(baseFieldLinkName);
				// For a related field, the query selects the base field and lists the target field
				// under relFields, so the related records come back with that value loaded.
				fieldObj.put("formCompId", baseField.getFormComponentId());
				field = baseField.getRefForm().getFormField(fieldLinkName);
				JSONArray relFields = new JSONArray();
				relFields.put(field.getFormComponentId());
				fieldObj.put("relFields", relFields);
				fieldsArray.put(fieldObj);
				Record baseRecord = getRecord(zcForm, fieldsArray, dataCri);
				Iterator<Record> relatedRecords = baseRecord.getRelatedRecords(
						baseField.getFormComponentId());
				long currentFieldID = baseField.getRefForm().getFormComponentByLabelName(
						"ID").getFormComponentId();
				while (relatedRecords.hasNext()) {
					Record currRecord = relatedRecords.next();
					// Sub-records are matched by comparing the string form of their ID value with
					// subRecId; the first match wins.
					if (currRecord.getValue(currentFieldID).toString().equals(
							subRecId)) {
						record = currRecord;
						break;
					}
				}
			}
			if(record == null) {
				return null;
			}
			Object value = record.getValue(field.getFormComponentId());
			// Image fields are reduced to their bare file name through getFileName; other types
			// return the stored value as text.
			return getFileName(value, field);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}

		return null;
	}
}
