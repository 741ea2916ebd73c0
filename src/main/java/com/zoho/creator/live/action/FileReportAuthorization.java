/*
 * Decides whether one file field value on a report record may be served, for either a normal
 * download or a preview-engine request. The constructor copies link names, record id, file path
 * and key out of a JSON parameter object. authorize checks those values, may fill the shared
 * AuthUtil.variables state and check report access, then calls authorisePreview to check the
 * record and field, following a linked view or related block to the record actually holding the
 * file. When the storage check is on, authorize also checks the file against that record and
 * confirms it exists in CreatorFileAPI. Only after authorize do getRecordId and
 * getDownloadFormField reflect the resolved record and form.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * authorize overwrites recordId and sets downloadForm, so each instance serves one authorization.
 */
public class FileReportAuthorization {
	private HttpServletRequest request;
	private JSONObject authorizationParams;
	private String appLinkName; 
	private String viewLinkName;
	private String recordId;
	private String dowloadFieldLinkName; 
	private String filePath;
	/**
	 * Null when the key is absent, unlike the other string fields, which default to an empty
	 * string.
	 */
	private String privateKey;
	private JSONObject linkedViewInfo = null;
	private JSONObject relatedBlockInfo = null;
	private boolean isZFSCheckNeeded = false;
	private boolean isPreviewEngineAuthorisation = false;
	/**
	 * Kept as Object because the preview path stores the raw request attribute, which may be null,
	 * while the other path stores a boxed boolean.
	 */
	private Object isPortal;
	private boolean isOrg;
	private ZCForm downloadForm;
	
	private static final Logger LOGGER = Logger.getLogger(FileReportAuthorization.class.getName());
	
	/**
	 * The Boolean flag is unboxed at the assignment below, so passing null throws a
	 * NullPointerException.
	 */
	public FileReportAuthorization(HttpServletRequest request, JSONObject authorizationParams, Boolean isPreviewEngineAuthorisation, boolean isZFSCheckNeeded) {
		this.request = request;
		this.authorizationParams = authorizationParams;
		appLinkName = authorizationParams.optString("applinkname");
		viewLinkName = authorizationParams.optString("viewlinkname");
		recordId = authorizationParams.optString("recordid");
		dowloadFieldLinkName = authorizationParams.optString("fieldlinkname");
		privateKey = authorizationParams.optString("privatekey", null);
		linkedViewInfo = authorizationParams.optJSONObject("linkedviewinfo");
		relatedBlockInfo = authorizationParams.optJSONObject("relatedblockinfo");
		this.isZFSCheckNeeded = isZFSCheckNeeded;
		this.isPreviewEngineAuthorisation = isPreviewEngineAuthorisation;
		filePath = authorizationParams.optString("filepath");
		if(isPreviewEngineAuthorisation) {
			// Only preview-engine paths are URL-decoded, so "a%20b.pdf" becomes "a b.pdf". The
			// preview branch also reads the request directly, so it needs a non-null request.
			filePath = URLDecoder.decode(filePath);
			isPortal = request.getAttribute("isPortal");
			// A missing attribute counts as false. A non-Boolean attribute would throw a
			// ClassCastException.
			isOrg = request.getAttribute("isOrg")!=null?(Boolean)request.getAttribute("isOrg"):false;
		}else {
			isPortal = authorizationParams.optBoolean("isPortal");
			// True if either the JSON flag or the request attribute is true. Here the request may
			// be null.
			isOrg = authorizationParams.optBoolean("isOrg") || (request!=null && request.getAttribute("isOrg")!=null && (Boolean)request.getAttribute("isOrg"))?true:false;
		}
	}

	/**
	 * Builds five JSON sections as strings, kept in insertion order. On an exception it logs and
	 * returns whatever sections were already added.
	 */
	private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app, ZCView zcView) {
		LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<String, String>();

		try {
			JSONObject reqDetails = new JSONObject();
			reqDetails.put("isCustomerPortal", isPortal);
			variablesInfo.put("reqDetails", reqDetails.toString());
			
			JSONObject scopeDetails = new JSONObject();
			// A missing scopeId gives "", so parseLong throws and the map holds only reqDetails.
			Long scopeId = Long.parseLong(authorizationParams.optString("scopeId"));
			String scopeName = authorizationParams.optString("scopename");
			scopeDetails.put("scopeId", scopeId);
			scopeDetails.put("scopeName", scopeName);
			scopeDetails.put("isOrg", isOrg);
			variablesInfo.put("scopeDetails", scopeDetails.toString());
			
			JSONObject loginDetails = new JSONObject();
			loginDetails.put("loginZuid", authorizationParams.optString("loginZuid", "0"));
			loginDetails.put("loginEmail", authorizationParams.optString("loginEmailid"));
			variablesInfo.put("loginDetails", loginDetails.toString());
			
			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", app.getApplicationLinkName());
			componentDetails.put("viewLinkName", zcView.getViewLinkName());
			// The report link name is filled with the same view link name.
			componentDetails.put("reportLinkName", zcView.getViewLinkName());
			componentDetails.put("appId", app.getApplicationId());
			componentDetails.put("reportId", zcView.getViewId());
			variablesInfo.put("componentDetails", componentDetails.toString());
			
			JSONObject viewDetails = new JSONObject();
			viewDetails.put("privateKey", privateKey);
			variablesInfo.put("viewDetails", viewDetails.toString());
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in Initializing Varibales", e);
		}
		return variablesInfo;
	}

	private boolean verifyAuthorizationParams() {
		// All four link values must be non-empty. filePath is required only for preview-engine
		// requests, so a preview request with no filepath fails here.
		boolean mandatoryFieldsCheck = !(appLinkName.isEmpty() || viewLinkName.isEmpty() || recordId.isEmpty() || dowloadFieldLinkName.isEmpty())&&(!isPreviewEngineAuthorisation||!filePath.isEmpty());
		return mandatoryFieldsCheck;
	}

	/**
	 * Any exception is logged and yields false.
	 */
	public boolean authorize() {
		try {
			boolean mandatoryFieldCheck = verifyAuthorizationParams();
			if (!mandatoryFieldCheck) {
				LOGGER.log(Level.SEVERE, "File not authorized - mandatoryFieldCheck");
				return false;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCView zcView = app.getView(viewLinkName);
			String loginUserId = authorizationParams.optString("loginuserid");
			// Preview-engine requests skip user-level setup and the report access check unless
			// initvariables is true.
			if(!isPreviewEngineAuthorisation||authorizationParams.optBoolean("initvariables")) {
				// The flag is set before the variables are initialized, which is why it precedes
				// initPublicVariables.
				LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
				LinkedHashMap<String, String> variablesInfo = getVariablesInfo(app, zcView);
				AuthUtil.initPublicVariables(variablesInfo);
				((Variables) AuthUtil.variables.get()).getLogin().setLoginUserId(Long.parseLong(loginUserId));
				if(isPreviewEngineAuthorisation) {
					((Variables) AuthUtil.variables.get()).setRequest(request);
				}
				// For linked views, the incoming record id is stored as the record that carries
				// the link.
				if (linkedViewInfo != null) {
					((Variables) AuthUtil.variables.get()).getApplication().setRecordLinkId(recordId);
					((Variables) AuthUtil.variables.get()).getApplication().setLinkedReportDetails(linkedViewInfo);
				}
				// userAuthorization reads the variables set just above, so it must not run before
				// them.
				boolean isUserAuthorized = userAuthorization();
				if (!isUserAuthorized) {
					LOGGER.log(Level.SEVERE, "File not authorized - userAuthorization");
					return false;
				}
			}

			ZCForm destForm = zcView.getBaseForm();
			// The mandatory check only ensures recordId is non-empty, so a non-numeric value
			// throws here and authorization fails.
			Map<String,Object> authorisePreviewMap = authorisePreview(app, zcView, destForm, dowloadFieldLinkName, Long.valueOf(recordId),
					linkedViewInfo, relatedBlockInfo, loginUserId, isPreviewEngineAuthorisation);
			if (!(boolean)authorisePreviewMap.get("isAuthorised")) {
				return false;
			}
			// The resolved view, form and record replace the originals, so the file checks below
			// and the getters use the record that actually holds the file.
			zcView = (ZCView)authorisePreviewMap.get("zcView");
			destForm = (ZCForm)authorisePreviewMap.get("destForm");
			downloadForm = destForm;
			recordId = String.valueOf(authorisePreviewMap.get("recordId"));
			// Without the storage check, success rests on the record and field checks alone.
			if(!isZFSCheckNeeded) {
				return true;
			}
			if (!fileAuthorization(destForm, zcView)) {
				LOGGER.log(Level.SEVERE, "File not authorized - fileAuthorization");
				return false;
			}

			if (!fileExistsinZFS()) {
				LOGGER.log(Level.SEVERE, "File not authorized - fileExistsinZFS");
				return false;
			}

			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in file preview authorize", e);
		}
		return false;
	}

	/**
	 * Returns a map whose isAuthorised entry is always present. zcView, destForm and recordId are
	 * added only on success. The record permission is checked only for non-preview requests, and
	 * it is checked against the incoming view and record before any redirection.
	 */
	public static Map<String,Object> authorisePreview(ZCApplication zcApp, ZCView zcView, ZCForm destForm,
			String fieldLinkName, Long recordId, JSONObject linkedViewInfo, JSONObject relatedBlockInfo, String loginUserId, Boolean isPreviewEngineAuthorisation) throws Exception {
		Map<String, Object> authorisePreviewMap = new HashMap<>();
		if(!isPreviewEngineAuthorisation && !ViewUtil.checkRecordPermission(zcApp, zcView, recordId)) {
			LOGGER.log(Level.SEVERE, "File not authorized - recordAuthorization");
			authorisePreviewMap.put("isAuthorised",false);
			return authorisePreviewMap;
		}
		ZCFormField linkingField = null;
		// Switches the view, form and record to the destination of the linked view, and keeps its
		// linking field for the field check.
		if (linkedViewInfo != null) {
			Map<String,Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewInfo, zcView);
			zcView = (ZCView)linkedViewDetailsMap.get("destinationView");
			destForm = zcView.getBaseForm();
			recordId = (Long)linkedViewDetailsMap.get("destRecordId");
			linkingField = (ZCFormField)linkedViewDetailsMap.get("destLinkingField");
		}
		// Runs after the linked-view step, so the block is resolved against whichever view is
		// current at that point. The current recordId is the parent record passed to
		// validateRelatedBlock.
		if (relatedBlockInfo != null) {
			int deviceType = relatedBlockInfo.getInt("devicetype");
			String baseIdentifier = relatedBlockInfo.getString("blockidentifier");
			Long childRecordId = Long.parseLong(relatedBlockInfo.getString("relatedrecordid"));
			boolean isRelatedBlockValid =  ViewBlockUtil.validateRelatedBlock(zcView, deviceType, baseIdentifier, recordId, childRecordId);
			if(!isRelatedBlockValid) {
				authorisePreviewMap.put("isAuthorised",false);
				return authorisePreviewMap;
			}
			// A linking field is taken only for real related blocks. Otherwise the one from the
			// linked view, or null, stays in place.
			if(ViewBlockUtil.isRelatedBlock(zcView, deviceType, baseIdentifier)) {
				linkingField = ViewBlockUtil.getLinkingFormField(zcView, deviceType, baseIdentifier);
			}
			zcView = ViewBlockUtil.getRelatedBlockAutoView(zcView, deviceType, baseIdentifier);
			destForm = zcView.getBaseForm();
			// From here the child record becomes the record checked and returned.
			recordId = relatedBlockInfo.getLong("relatedrecordid");
		}

		// Field permission is checked on the final form, after both redirections.
		if (!fieldAuthorization(destForm, linkingField, fieldLinkName, loginUserId)) {
			LOGGER.log(Level.SEVERE, "File not authorized - fieldAuthorization");
			authorisePreviewMap.put("isAuthorised",false);
			return authorisePreviewMap;
		}
		
		authorisePreviewMap.put("zcView", zcView);
		authorisePreviewMap.put("destForm", destForm);
		authorisePreviewMap.put("recordId", recordId);
		authorisePreviewMap.put("isAuthorised", true);
		return authorisePreviewMap;
	}

	/**
	 * Returns false when the storage call throws as well as when the file is missing.
	 */
	private boolean fileExistsinZFS() {

		try {
			return CreatorFileAPI.getInstance().doesFileExist(filePath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fileExistsinZFS", e);
		}
		return false;
	}

	private boolean userAuthorization() {

		try {
			return ViewUtil.isReportAccessible();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in userAuthorization", e);
		}
		return false;
	}

	/**
	 * A dotted name is read as parent.child. For example, "Customer.Photo" finds the field
	 * Customer in zcForm, then the field Photo in its referenced form; any segments after the
	 * second are ignored.
	 */
	private static boolean fieldAuthorization(ZCForm zcForm, ZCFormField linkingField, String fieldLinkName, String loginUserId) {

		try {
			ZCFormField baseFormField = null;
			ZCFormField field;
			if (fieldLinkName.contains(".")) {
				String baseFieldLinkName = fieldLinkName.split("\\.")[0];
				fieldLinkName = fieldLinkName.split("\\.")[1];
				baseFormField = zcForm.getFormField(baseFieldLinkName);
				// If the parent field is missing, a NullPointerException is caught below and the
				// method returns false.
				ZCForm baseForm = baseFormField.getRefForm();
				field = baseForm.getFormField(fieldLinkName);
			} else {
				field = zcForm.getFormField(fieldLinkName);
			}
			// For an inline subform that has a linking field, permissions are checked on the
			// linking field alone, so any dotted lookup result is discarded.
			if(zcForm.isInlineSubForm() &&  linkingField!=null) {
				field = linkingField;
				baseFormField = null;
			}
			int permissionValidationCode = ViewUtil.validateFieldPermissions(field, baseFormField, true);
			// Only the validation code 400 counts as authorized; every other code denies access.
			boolean isFieldAuthorized = permissionValidationCode == 400;
			// A null field is not logged, but it is still denied.
			if (!isFieldAuthorized && field!=null) {
				LOGGER.log(Level.SEVERE, "FileReportAuthorization Field Params fieldlinkname : {0} loginuserid : {1}", new Object[] { field.getLabelName(), loginUserId });
			}
			return isFieldAuthorized;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fieldAuthorization", e);
		}

		return false;
	}

	/**
	 * Passes the resolved record, the path, the field and the download type to the availability
	 * check. downloadtype defaults to "file".
	 */
	private boolean fileAuthorization(ZCForm zcForm, ZCView zcView) {

		try {
			JSONObject fileParams = new JSONObject();
			fileParams.put("fieldLinkName", dowloadFieldLinkName);
			// recordId already holds the resolved record written by authorize.
			fileParams.put("recordId", Long.parseLong(recordId));
			fileParams.put("filePath", filePath);
			fileParams.put("downloadType", authorizationParams.optString("downloadtype", "file"));
			fileParams.put("isLinkedView", linkedViewInfo != null);
			return ViewUtil.isFileAvailable(zcView, zcForm, fileParams);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fileAuthorization", e);
		}
		return false;
	}

	/**
	 * The record id checked by authorize; after it runs, the record of the view it moved to.
	 */
	public String getRecordId() {
		return recordId;
	}

	/**
	 * The download field of the form authorize checked; null before authorize has reached it.
	 */
	public ZCFormField getDownloadFormField() throws Exception {
		return downloadForm != null ? downloadForm.getFormField(dowloadFieldLinkName) : null;
	}
}
