/*
 * Decides whether a request may fetch a file held in a record field of a report, and returns true
 * only when no check fails. The constructor reads the target from a JSON parameter object.
 * authorize first checks that the required values are present. It can then set up authorization
 * variables and check report access, and it redirects the view, form and record id through a
 * linked view or related block when one is given. Last come field permissions, whether the file
 * belongs to the record, and, if asked, whether the file exists in storage. Any exception yields
 * false.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class FileReportAuthorization {
	private HttpServletRequest request;
	private JSONObject authorizationParams;
	private String appLinkName;
	private String viewLinkName;
	private String recordId;
	private String dowloadFieldLinkName;
	private String filePath;
	private String privateKey;

	private JSONObject linkedViewInfo = null;
	private JSONObject relatedBlockInfo = null;
	
	private boolean isZFSCheckNeeded = false;
	
	private static final Logger LOGGER = Logger.getLogger(FileReportAuthorization.class.getName());

	/**
	 * optString returns "" for a missing key, so these fields are never null, except privateKey,
	 * which defaults to null. filePath is URL-decoded once here, before any check uses it.
	 * linkedViewInfo and relatedBlockInfo stay null when their keys are absent.
	 */
	public FileReportAuthorization(HttpServletRequest request, JSONObject authorizationParams, boolean isZFSCheckNeeded) {
		this.request = request;
		this.authorizationParams = authorizationParams;
		
		appLinkName = authorizationParams.optString("applinkname");
		viewLinkName = authorizationParams.optString("viewlinkname");
		recordId = authorizationParams.optString("recordid");
		dowloadFieldLinkName = authorizationParams.optString("fieldlinkname");
		filePath = authorizationParams.optString("filepath");
		filePath = URLDecoder.decode(filePath);
		privateKey = authorizationParams.optString("privatekey", null);

		linkedViewInfo = authorizationParams.optJSONObject("linkedviewinfo");
		relatedBlockInfo = authorizationParams.optJSONObject("relatedblockinfo");
		this.isZFSCheckNeeded = isZFSCheckNeeded;
	}

	/**
	 * Builds named sections, each stored as a JSON string, for AuthUtil.initPublicVariables;
	 * LinkedHashMap keeps them in insertion order. A missing scopeId becomes "" and Long.parseLong
	 * throws, which is caught here. The map then returns holding only reqDetails.
	 */
	private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app, ZCView zcView) {

		LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<>();
		try {
			JSONObject reqDetails = new JSONObject();
			reqDetails.put("isCustomerPortal", request.getAttribute("isPortal"));
			variablesInfo.put("reqDetails", reqDetails.toString());

			JSONObject scopeDetails = new JSONObject();
			Long scopeId = Long.parseLong(authorizationParams.optString("scopeId"));
			String scopeName = authorizationParams.optString("scopename");
			boolean isOrg = false;
			// When the isOrg request attribute is absent, the value stays false instead of failing
			// on an unboxing cast.
			if (request.getAttribute("isOrg") != null) {
				isOrg = (Boolean) request.getAttribute("isOrg");
			}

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
			// viewLinkName and reportLinkName both carry the same view link name.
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

	/**
	 * All five values must be non-empty, and a missing key counts as empty. privateKey is not
	 * required.
	 */
	private boolean verifyAuthorizationParams() {

		boolean mandatoryFieldsCheck = (!appLinkName.isEmpty()) && (!viewLinkName.isEmpty())
				&& (!recordId.isEmpty()) && (!dowloadFieldLinkName.isEmpty()) && (!filePath.isEmpty());
		return mandatoryFieldsCheck;
	}

	public boolean authorize() {
		try {
			boolean mandatoryFieldCheck = verifyAuthorizationParams();
			if (!mandatoryFieldCheck) {
				LOGGER.log(Level.SEVERE , "File not authorized - mandatoryFieldCheck");
				return false;
			}

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCView zcView = app.getView(viewLinkName);

			// Variables are set up and report access is checked only when initvariables is true.
			// Otherwise only the field, file and storage checks below decide the result.
			if (authorizationParams.optBoolean("initvariables")) {

				LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
				LinkedHashMap<String, String> variablesInfo = getVariablesInfo(app, zcView);
				AuthUtil.initPublicVariables(variablesInfo);

				// loginuserid must be numeric; otherwise parseLong throws and the outer catch
				// returns false.
				Long loginUserId = Long.parseLong(authorizationParams.optString("loginuserid"));
				((Variables) AuthUtil.variables.get()).getLogin().setLoginUserId(loginUserId);
				((Variables) AuthUtil.variables.get()).setRequest(request);
				
				// The record id and linked report details are stored before userAuthorization, so
				// the access check can see them.
				if(linkedViewInfo != null){
					((Variables) AuthUtil.variables.get()).getApplication().setRecordLinkId(recordId);
					((Variables) AuthUtil.variables.get()).getApplication().setLinkedReportDetails(linkedViewInfo);
				}
				
				boolean isUserAuthorized = userAuthorization();
				if (!isUserAuthorized) {
					LOGGER.log(Level.SEVERE , "File not authorized - userAuthorization");
					return false;
				}
			}
			ZCForm destForm = zcView.getBaseForm();
			ZCFormField linkingField = null;
			
			// A linked view replaces the view, form, record id and linking field with the
			// destination values from the helper's map. A missing destRecordId throws on toString
			// and ends in false.
			if(linkedViewInfo != null){
				
				Map<String, Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewInfo, zcView);
				zcView = (ZCView)linkedViewDetailsMap.get("destinationView");
				destForm = zcView.getBaseForm();
				recordId = linkedViewDetailsMap.get("destRecordId").toString();
				linkingField = (ZCFormField)linkedViewDetailsMap.get("destLinkingField");
			}
			
			// This runs after the linked-view step, so it works on the view that step may have
			// replaced. The block is validated against the current record id as parent and
			// relatedrecordid as child.
			if(relatedBlockInfo != null){

				int deviceType = relatedBlockInfo.getInt("devicetype");
				String baseIdentifier = relatedBlockInfo.getString("blockidentifier");
				Long childRecordId = Long.parseLong(relatedBlockInfo.getString("relatedrecordid"));
				
				boolean isRelatedBlockValid = ViewBlockUtil.validateRelatedBlock(zcView, deviceType, baseIdentifier, Long.parseLong(recordId), childRecordId);
				if(!isRelatedBlockValid){
					return false;
				}
				
				// The linking field is replaced only for a related block; otherwise it keeps the
				// linked-view field or null.
				if(ViewBlockUtil.isRelatedBlock(zcView, deviceType, baseIdentifier)){
					linkingField =  ViewBlockUtil.getLinkingFormField(zcView, deviceType, baseIdentifier);
				}
				
				// From here the checks run on the block's auto view, and the child record id
				// becomes the target record.
				zcView = ViewBlockUtil.getRelatedBlockAutoView(zcView, deviceType, baseIdentifier);
				destForm = zcView.getBaseForm();
				recordId = relatedBlockInfo.getString("relatedrecordid");
			}

			if(!fieldAuthorization(destForm, linkingField)){
				LOGGER.log(Level.SEVERE , "File not authorized - fieldAuthorization");
				return false;
			}
			
			if(!fileAuthorization(destForm, zcView)){
				LOGGER.log(Level.SEVERE , "File not authorized - fileAuthorization");
				return false;
			}
			
			// The storage lookup comes last and runs only when the constructor was asked for it.
			if(isZFSCheckNeeded){
				
				if(!fileExistsinZFS()){
					LOGGER.log(Level.SEVERE , "File not authorized - fileExistsinZFS");
					return false;
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in file preview authorize", e);
			return false;
		}
		return true;
	}
	
/**
 * A lookup that throws counts as a missing file.
 */
private boolean fileExistsinZFS(){
		
		try{
			return CreatorFileAPI.getInstance().doesFileExist(filePath);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fileExistsinZFS", e);
		}
		return false;
	}

	/**
	 * isReportAccessible takes no arguments, so it relies on the variables authorize set up just
	 * before this call.
	 */
	private boolean userAuthorization() {

		try {
			return ViewUtil.isReportAccessible();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in userAuthorization", e);
		}
		return false;
	}

	/**
	 * A dotted name such as "Address.City" looks up Address on the form, then City on the form
	 * Address references; only the first two segments are used. An unknown base field makes
	 * getRefForm throw, so the result is false.
	 */
	private boolean fieldAuthorization(ZCForm zcForm, ZCFormField linkingField) {
		try {
			ZCFormField field = null;
			ZCFormField baseFormField = null;
			String fieldLinkName = dowloadFieldLinkName;
			if (fieldLinkName.contains(".")) {
				String baseFieldLinkName = fieldLinkName.split("\\.")[0];
				fieldLinkName = fieldLinkName.split("\\.")[1];
				baseFormField = zcForm.getFormField(baseFieldLinkName);
				ZCForm baseForm = baseFormField.getRefForm();
				field = baseForm.getFormField(fieldLinkName);
			} else {
				field = zcForm.getFormField(fieldLinkName);
			}
			// For an inline subform reached through a linking field, the permission check applies
			// to that linking field and ignores any dotted base field.
			if (zcForm.isInlineSubForm() && linkingField != null) {
				field = linkingField;
				baseFormField = null;
			}

			int permissionValidationCode = ViewUtil.validateFieldPermissions(field, baseFormField, true);

			boolean isFieldAuthorized = false;
			// Only the code 400 from validateFieldPermissions grants access; every other code
			// denies it.
			if (permissionValidationCode == 400) {
				isFieldAuthorized = true;
			}
			if (!isFieldAuthorized && field != null) {
				LOGGER.log(Level.SEVERE, "FileReportAuthorization Field Params fieldlinkname : {0} loginuserid : {1}",new Object[] {field.getLabelName(),authorizationParams.optString("loginuserid")} );
			}

			return isFieldAuthorized;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fieldAuthorization", e);
		}
		return false;
	}

	/**
	 * The target record is checked with the possibly redirected view, form and record id.
	 * downloadtype defaults to "file", and a non-numeric recordId throws and yields false.
	 */
	private boolean fileAuthorization(ZCForm zcForm, ZCView zcView) {

		try {
			JSONObject fileParams = new JSONObject();
			fileParams.put("fieldLinkName", dowloadFieldLinkName);
			fileParams.put("recordId", Long.parseLong(recordId));
			fileParams.put("filePath", filePath);
			fileParams.put("downloadType", authorizationParams.optString("downloadtype", "file"));
			// isLinkedView tells the helper that the record was reached through a linked view.
			fileParams.put("isLinkedView",linkedViewInfo != null);
			
			return ViewUtil.isFileAvailable(zcView, zcForm, fileParams);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in fileAuthorization", e);
		}
		return false;
	}

}
