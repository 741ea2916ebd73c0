/*
 * Decides whether a request may access a file field of a form, using JSON parameters that name the
 * application, form and field. The constructor copies the three link names and keeps the whole
 * JSON. isAuthorize checks the mandatory parameters and resolves the app, form and field through
 * the meta manager. It then publishes scope, login and component details through
 * AuthUtil.initPublicVariables and asks the application's AuthModel whether both the form and the
 * field are accessible. Any exception along the way yields false.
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

import java.net.URLDecoder;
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
	
	public FileFormAuthorization(JSONObject params) {
		// optString returns an empty string for a missing key, so an absent link name is rejected
		// by the isEmpty checks in verifyAuthorizationParams.
		appLinkName = params.optString(APP_LINKNAME);
		formLinkName = params.optString(FORM_LINKNAME);
		fieldLinkName = params.optString(FIELD_LINKNAME);
		authorizationParams = params;
	}
	
	private boolean verifyAuthorizationParams() throws Exception {
		// All three link names must be non-empty. The temporary-file check applies only when
		// previewType is present and equals 1. For example, previewType 1 requires the URL-decoded
		// filepath to be a temporary file, while previewType 0, or no previewType, skips the
		// check.
		boolean mandatoryFieldsCheck = !appLinkName.isEmpty() && !formLinkName.isEmpty() && !fieldLinkName.isEmpty() &&
										(!authorizationParams.has("previewType") || !authorizationParams.get("previewType").equals(1) || 
										CreatorTempFileAPI.getInstance().isTemporaryFile(URLDecoder.decode(authorizationParams.get("filepath").toString())));
		
		return mandatoryFieldsCheck;
	}
	
	private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app) {

        LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<String, String>();
        // The whole build sits in one try block. A missing or non-numeric scopeId makes parseLong
        // throw, and a missing isOrg makes getBoolean throw. Either way the exception is logged
        // and the returned map holds only the entries added before the failure.
        try {

            //Scope Details
            JSONObject scopeDetails = new JSONObject();
            Long scopeId = Long.parseLong(authorizationParams.optString("scopeId"));
            String scopeName = authorizationParams.optString("scopename");
            scopeDetails.put("scopeId", scopeId);
            scopeDetails.put("scopeName", scopeName);
            scopeDetails.put("isOrg", authorizationParams.getBoolean("isOrg"));
            variablesInfo.put("scopeDetails", scopeDetails.toString());


            //Login details
            JSONObject loginDetails = new JSONObject();
            // Missing login ids default to "0", and a missing email becomes an empty string.
            loginDetails.put("loginZuid", authorizationParams.optString("loginZuid", "0"));
            loginDetails.put("loginEmail", authorizationParams.optString("loginEmailid"));
            loginDetails.put("loginUserId", authorizationParams.optString("loginuserid", "0"));

            variablesInfo.put("loginDetails", loginDetails.toString());

            //Component Details
            JSONObject componentDetails = new JSONObject();
            componentDetails.put("appLinkName", app.getApplicationLinkName());
            componentDetails.put("formLinkName", formLinkName);
            componentDetails.put("appId", app.getApplicationId());

            // Key details are added only when privatekey is present. With a viewlinkname, the key
            // goes under viewDetails and reportId is that view's id. Otherwise the key goes under
            // formDetails and reportId is the string "-1".
            if (authorizationParams.has("privatekey")) {

                if (authorizationParams.has("viewlinkname")) {
                    //view private key, report id taken from the view

                    JSONObject viewDetails = new JSONObject();
                    viewDetails.put("privateKey", authorizationParams.getString("privatekey"));
                    variablesInfo.put("viewDetails", viewDetails.toString());
                    ZCView zcView = app.getView(authorizationParams.getString("viewlinkname"));
                    componentDetails.put("reportId", zcView.getViewId());
                    
                } else {
                    //form private key, report id as -1

                    JSONObject formDetails = new JSONObject();
                    formDetails.put("privateKey", authorizationParams.getString("privatekey"));
                    variablesInfo.put("formDetails", formDetails.toString());
                    componentDetails.put("reportId", "-1");
                }
            }

            // componentDetails is put last, so it is absent from the map if any earlier step
            // threw.
            variablesInfo.put("componentDetails", componentDetails.toString());
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "FileReportAuthorization Exception in Initializing Varibales", e);
        }
        return variablesInfo;
    }


	public boolean isAuthorize() {
		try {
			
			// verifyAuthorizationParams can throw, for example while decoding or looking up
			// filepath. The catch block below turns that exception into a false result.
			if(!verifyAuthorizationParams()) {
				LOGGER.log(Level.SEVERE, "File not authorized - mandatoryFieldCheck");
				return false;
			}
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);
			ZCFormField field = form.getFormField(fieldLinkName);
			
			if(app == null || form == null || field == null) {
				LOGGER.log(Level.SEVERE, "Error occured while authorising  stratus ::: null app values app : {0}, form : {1}, field : {2}", new Object[] { appLinkName, formLinkName, fieldLinkName });
				return false;
			}
			
			// getVariablesInfo catches its own exceptions, so a partially filled map may be
			// published here before the accessibility checks run.
			AuthUtil.initPublicVariables(getVariablesInfo(app));
			AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
			boolean isFormAccessible = authModel.isFormAccessible(form.getFormId());
			boolean isFieldAccessible = authModel.isFieldAccessible(form.getFormId(), field.getFormComponentId(), false);
			// Access is granted only when both the form check and the field check pass. If either
			// fails, both flags are logged.
			if(!isFormAccessible || !isFieldAccessible) {
				LOGGER.log(Level.SEVERE, "Error occured while authorising stratus ::: component not accessible isFormAccessible : {0}, isFieldAccessible : {1}", new Object[] { isFormAccessible, isFieldAccessible });
				return false;
			} else {
				return true;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured during stratus form authorization ", e);
		}
		
		// Reached only after an exception has been caught and logged.
		return false;
	}
}
