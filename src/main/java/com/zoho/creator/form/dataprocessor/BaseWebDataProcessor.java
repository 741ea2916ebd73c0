/*
 * Builds a single form record from an HTTP request's parameters, and resolves the form metadata,
 * application metadata and system context that the record needs. The system context covers the
 * login user, admin user, IP address, location and locale. getEntityList drives the flow: it
 * gathers the parameters, resolves the form through getFormMeta and getAppMeta, creates a
 * FormEntity with a sanitizer chosen by form kind, and copies in only values whose keys name form
 * fields. Each lookup is cached in a field on first use, so an instance is tied to the one request
 * it was built with. Subclasses supply the record type.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.creator.form.recordmodel.sanitizer.IntegrationFormDataSanitizer;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Implementation of DataProcessor for Web Form Usecase. This class provides base implementation to process dataset and/or attributes acquired from http request...
 * </p>
 *
 */
 
public abstract class BaseWebDataProcessor implements DataProcessor {

	/**
	 * Built on the first getEntityList call and reused afterwards; it holds exactly one entity.
	 */
	private List<FormEntity> formEntityList;
	private HttpServletRequest request;
	/**
	 * zcForm and zcApplication are resolved from the request once and then cached; a null result
	 * is not cached, so the lookup runs again on the next call.
	 */
	private ZCForm zcForm;
	private ZCApplication zcApplication;
	private SystemValues systemValues;
	
	public BaseWebDataProcessor(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public List<FormEntity> getEntityList() throws Exception {
		if(formEntityList == null) {
			//fetch base record values from request
			Map<String, Object> paramMap = getParamMap(request);
			FormEntity formEntity = getEntity(paramMap); //Entity representation of our form
			//Build the list to be returned
			formEntityList = new ArrayList<>();
			formEntityList.add(formEntity);
		}		
		return formEntityList;
	}
	
	/**
	 * Subclasses decide the record type stamped on the entity built here.
	 */
	protected abstract RecordModelEnums.RecordType getRecordType();
		
	@SuppressWarnings("unchecked")
	protected Map<String, Object> getParamMap(HttpServletRequest request) {
		// Each parameter maps to getParameter's result, which is only the first value of a
		// parameter sent several times.
		return (Map) Collections.list(request.getParameterNames()).stream().collect( Collectors.toMap(key -> key, request::getParameter));
	}
	
	protected FormEntity getEntity(Map<String, Object> valueMap) throws Exception {
		// Called to fill the zcForm field that this method and setValueToEntity read, so the
		// request must identify a form.
		getFormMeta();
		FormEntity formEntity;
		//handle sanitizer and getting of no literal values
		if(zcForm.isThirdpartyForm()) {
			formEntity = new FormEntity(zcForm, IntegrationFormDataSanitizer.getInstance());
		}
		else {
			formEntity = new FormEntity(zcForm); //Entity representation of our form
		}
		formEntity.setRecordType(getRecordType());
		return setValueToEntity(formEntity, valueMap);
	}

	protected FormEntity setValueToEntity(FormEntity formEntity, Map<String, Object> valueMap) throws Exception {
		
		for(String key :valueMap.keySet()) {
			
			// Request keys that are not fields of this form are skipped, so non-field parameters
			// never reach the entity.
			ZCFormField zcFormField = zcForm.getFormField(key);
			if (zcFormField == null) {
				//just ignore it
				continue;
			}
			Object value = valueMap.get(key);
			ZCFormFieldWrapper zcFormFieldWrapper = ZCFormFieldWrapper.getInstance(zcFormField);
			// For an AR field, the same value is also stored under its annotation field's key,
			// before it is stored under the field's own key.
			if(zcFormFieldWrapper.isARField()) {
				ZCFormField annotationField = zcFormFieldWrapper.getARAnnotationField();
				formEntity.setValue(FormEntityUtil.getFieldKey(annotationField), value);
			}
			formEntity.setValue(FormEntityUtil.getFieldKey(zcFormField), value);
		}
		
		return formEntity;
	}



	@Override
	public ZCForm getFormMeta() throws Exception {
		if(zcForm == null) {
			// The formid parameter wins over the formid attribute, and either one wins over
			// formLinkName; for example, formid=123 together with a formLinkName loads form 123.
			String formId = request.getParameter("formid");
			if(formId == null) {
				formId = (String)request.getAttribute("formid");
			}
			String formLinkName= request.getParameter("formLinkName");
			if(formId != null) {
				// Long.parseLong throws NumberFormatException on a non-numeric formid.
				zcForm = getAppMeta().getForm(Long.parseLong(formId));
			}
			else if(formLinkName != null) {
				zcForm =getAppMeta().getForm(formLinkName);
			}
		}
		return zcForm;
	}


	public ZCApplication getAppMeta() throws Exception {
		if(zcApplication == null) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appID = (Long) request.getAttribute("appID");
			// The appLinkName attribute takes precedence over the parameter of the same name.
			String appLinkName = (String) (request.getAttribute("appLinkName")!=null?request.getAttribute("appLinkName"):request.getParameter("appLinkName"));
			// Resolution order is the appID attribute, then the link name, then the application
			// held in the current thread's auth variables.
			if(appID != null) {
				zcApplication = mmb.getApplication(appID);
			}
			else if(appLinkName != null) {
				zcApplication = mmb.getApplication(appLinkName);
			}
			else {
				zcApplication = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppId());
			}
		}
		return zcApplication;
	}

	@Override
	public SystemValues getSystemValues() throws Exception {
		if(systemValues == null) {
			systemValues = new SystemValues();
			
			SystemValues adminValues = systemValues;
			// The admin user is built from the account's super admin, but takes the scope name as
			// its display name.
			Long sharedById = ZCAccountUsers.getInstance().getSuperAdminUserId();
			Long sharedByZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
			String sharedByEmailID = ZCAccountUsers.getInstance().getSuperAdminEmail();
			
			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			String loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();
			String loginUserEmailID = AuthUtil.variables.get().getLogin().getLoginEmail();
			Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
			// When there is no logged-in user id and the form or view is marked public, the id
			// falls back to the publicUserID attribute; the public flags are cast to Boolean, so
			// they must be stored as Boolean.
			if(loginUserId==null && (request.getAttribute("isFormPublic")!=null && (Boolean)request.getAttribute("isFormPublic") || request.getAttribute("isViewPublic")!=null && (Boolean)request.getAttribute("isViewPublic"))) {
				loginUserId = (Long)request.getAttribute("publicUserID");
			}
			String ipAddress = AuthUtil.variables.get().getIPAddress();
			
			ZCUserWrapper loginUser = new ZCUserWrapper(loginUserZuid,loginUserDisp,loginUserEmailID,loginUserId);
			ZCUserWrapper adminUser = new ZCUserWrapper(sharedByZuid,sharedByDisp,sharedByEmailID,sharedById);
			adminValues.setLoginUser(loginUser);
			adminValues.setAdminUser(adminUser);
			adminValues.setIpAddress(ipAddress);
			
			String latlon = request.getParameter("geolocation");
			// A missing geolocation parameter, or the literal text "null", becomes
			// POSITION_UNAVAILABLE.
			latlon = (latlon!=null && !latlon.equals("null")) ? latlon : "POSITION_UNAVAILABLE";
			adminValues.setCurrent_location(latlon);
			
			Locale locale = request.getLocale();
			// ENGLISH is used only when getLocale returns null.
			locale = locale == null ? Locale.ENGLISH : locale;
			adminValues.setLocale(locale);
		}
		return systemValues;
	}
}
