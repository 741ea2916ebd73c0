/*
 * Decides whether a temporary file attached to a form field may be served, using one JSON
 * parameter object. The constructor takes the application, form and field link names out of the
 * parameters and keeps the whole object for later lookups. isAuthorize first requires all three
 * names to be non-empty and the file path to be a temporary file. It then loads the application,
 * form and field metadata and publishes scope, login and component details through
 * AuthUtil.initPublicVariables. Finally it asks the application's AuthModel whether both the form
 * and the field are accessible, and any exception along the way yields false.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FileFormAuthorization {
	public static final String APP_LINKNAME = "applinkname";
	public static final String FORM_LINKNAME = "formlinkname";
	public static final String FIELD_LINKNAME = "fieldlinkname";

	private String appLinkName;
	private String formLinkName;
	private String fieldLinkName;
	private JSONObject authorizationParams;
	private static final Logger LOGGER = Logger.getLogger(FileFormAuthorization.class.getName());

	/**
	 * optString returns an empty string for an absent key, so a missing name is stored as "" and
	 * is rejected later by verifyAuthorizationParams rather than failing here.
	 */
	public FileFormAuthorization(JSONObject params) {
		appLinkName = params.optString(APP_LINKNAME);
		formLinkName = params.optString(FORM_LINKNAME);
		fieldLinkName = params.optString(FIELD_LINKNAME);
		authorizationParams = params;
	}

	/**
	 * Because && short-circuits, the temporary-file lookup runs only when all three names are
	 * non-empty. get("filepath") throws JSONException when the key is absent, and isAuthorize
	 * catches that and returns false.
	 */
	private boolean verifyAuthorizationParams() throws Exception {
		boolean mandatoryFieldsCheck = !appLinkName.isEmpty() && !formLinkName.isEmpty() && !fieldLinkName.isEmpty()
				&& CreatorTempFileAPI.getInstance().isTemporaryFile(authorizationParams.get("filepath").toString());
		return mandatoryFieldsCheck;
	}

	/**
	 * Each entry is a JSON object turned into a string and keyed by section name, and the
	 * LinkedHashMap keeps the order in which sections are added. On an exception the method logs
	 * it and returns whatever was added so far. For example, a blank scopeId makes parseLong throw
	 * before any put, so the map comes back empty.
	 */
	private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app) {
		LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<>();
		try {
			JSONObject scopeDetails = new JSONObject();
			Long scopeId = Long.parseLong(authorizationParams.optString("scopeId"));
			String scopeName = authorizationParams.optString("scopename");
			scopeDetails.put("scopeId", scopeId);
			scopeDetails.put("scopeName", scopeName);
			scopeDetails.put("isOrg", authorizationParams.getBoolean("isOrg"));
			variablesInfo.put("scopeDetails", scopeDetails.toString());

			JSONObject loginDetails = new JSONObject();
			// A missing login id or user id becomes "0", while a missing email becomes "".
			loginDetails.put("loginZuid", authorizationParams.optString("loginZuid", "0"));
			loginDetails.put("loginEmail", authorizationParams.optString("loginEmailid"));
			loginDetails.put("loginUserId", authorizationParams.optString("loginuserid", "0"));
			variablesInfo.put("loginDetails", loginDetails.toString());

			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", app.getApplicationLinkName());
			componentDetails.put("formLinkName", formLinkName);
			componentDetails.put("appId", app.getApplicationId());
			// With a private key and a view name, the key goes under viewDetails and reportId is
			// the view's id. With a private key but no view, the key goes under formDetails and
			// reportId is "-1". Without a private key, no reportId is written.
			if (authorizationParams.has("privatekey")) {
				if (authorizationParams.has("viewlinkname")) {
					JSONObject viewDetails = new JSONObject();
					viewDetails.put("privateKey", authorizationParams.getString("privatekey"));
					variablesInfo.put("viewDetails", viewDetails.toString());
					ZCView zcView = app.getView(authorizationParams.getString("viewlinkname"));
					componentDetails.put("reportId", zcView.getViewId());
				} else {
					JSONObject formDetails = new JSONObject();
					formDetails.put("privateKey", authorizationParams.getString("privatekey"));
					variablesInfo.put("formDetails", formDetails.toString());
					componentDetails.put("reportId", "-1");
				}
			}
			// componentDetails is added last, so a failure in the view lookup drops it while scope
			// and login details remain.
			variablesInfo.put("componentDetails", componentDetails.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in Initializing Varibales", e);
		}
		return variablesInfo;
	}

	/**
	 * Returns true only when both the form check and the field check pass; every other path logs
	 * and falls through to false.
	 */
	public boolean isAuthorize() {
		try {
			boolean mandatoryFieldCheck = verifyAuthorizationParams();
			if (!mandatoryFieldCheck) {
				LOGGER.log(Level.SEVERE, "File not authorized - mandatoryFieldCheck");
				return false;
			}

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCForm form =app.getForm(formLinkName);
			ZCFormField field=form.getFormField(fieldLinkName);
			
			if (app != null && form!=null && field!=null) {
				AuthUtil.initPublicVariables(this.getVariablesInfo(app));
				AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
			    boolean isFormAccessible = authModel.isFormAccessible(form.getFormId());
			    boolean isFieldAccessible = authModel.isFieldAccessible(form.getFormId(),field.getFormComponentId(),false);
				
			    if (isFormAccessible && isFieldAccessible) {
					return true;
				}
			    else {
			    	LOGGER.log(Level.SEVERE, "Error occured while authorising stratus ::: component not accessible isFormAccessible : {0}, isFieldAccessible : {1}", new Object[] {isFormAccessible,isFieldAccessible});
			    }
			}
			else {
				LOGGER.log(Level.SEVERE, "Error occured while authorising  stratus ::: null app values app : {0}, form : {1}, field : {2}", new Object[] {appLinkName,formLinkName,fieldLinkName});
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured during stratus form authorization ", e);
		}
		return false;
	}
}
