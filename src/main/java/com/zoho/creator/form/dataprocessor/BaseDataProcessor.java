/*
 * Builds form data from an HTTP request and caches each piece on first use: the application, the
 * form, a single form entity and the system values. getFormMeta must run before getEntityList,
 * because getEntity reads the zcForm field directly and does not load it. The entity is filled
 * from request parameters whose names match fields of that form. System values come from the
 * thread's auth variables, the account's super admin and a few request values.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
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

public class BaseDataProcessor implements DataProcessor {

	private List<FormEntity> formEntityList;
	private HttpServletRequest request;
	private ZCForm zcForm;
	private ZCApplication zcApplication; 
	private SystemValues systemValues;

	public BaseDataProcessor(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public List<FormEntity> getEntityList() throws Exception {

		// Built once and reused, so later changes to the request are not picked up.
		if (formEntityList == null) {
			Map paramMap = getParamMap(request);
			FormEntity formEntity = getEntity(paramMap);
			formEntityList = new ArrayList<>();
			formEntityList.add(formEntity);
		}
		return formEntityList;
	}

	protected Map<String, Object> getParamMap(HttpServletRequest request) {

		// Each parameter name maps to its first value through getParameter. Parameters with
		// several values keep only the first.
		return Collections.list(request.getParameterNames()).stream().collect(Collectors.toMap(key -> key, request::getParameter));
	}

	protected FormEntity getEntity(Map<String, Object> valueMap) throws Exception {

		FormEntity formEntity;
		// Third-party forms get an entity with the integration sanitizer; all other forms use the
		// default constructor.
		if(zcForm.isThirdpartyForm()) {
			formEntity = new FormEntity(zcForm, IntegrationFormDataSanitizer.getInstance());
		}
		else {
			formEntity = new FormEntity(zcForm);
		}
		return setValueToEntity(formEntity, valueMap);
	}

	protected FormEntity setValueToEntity(FormEntity formEntity, Map<String, Object> valueMap) throws Exception {

		// Parameters that are not fields of the form are skipped silently.
		for (String key : valueMap.keySet()) {

			ZCFormField zcFormField = zcForm.getFormField(key);
			if (zcFormField != null) {
				Object value = valueMap.get(key);
				
				ZCFormFieldWrapper zcFormFieldWrapper = ZCFormFieldWrapper.getInstance(zcFormField);
				// For AR fields, the same value is also stored under the linked annotation field's
				// key, in addition to the field's own key.
				if (zcFormFieldWrapper.isARField()) {
					ZCFormField annotationField = zcFormFieldWrapper.getARAnnotationField();
					formEntity.setValue(FormEntityUtil.getFieldKey(annotationField), value);
				}
				formEntity.setValue(FormEntityUtil.getFieldKey(zcFormField), value);
			}
		}
		return formEntity;
	}

	@Override
	public ZCForm getFormMeta() throws Exception {

		if (zcForm == null) {

			// The form id is looked up in order: the request parameter, then the request
			// attribute, then the form link name. If none is present, zcForm stays null, null is
			// returned and the lookup is retried on the next call.
			String formId = request.getParameter("formid");
			formId = formId == null ? (String) request.getAttribute("formid"): formId;
			String formLinkName = request.getParameter("formLinkName");

			if (formId != null) { 
				// parseLong throws on a non-numeric id.
				zcForm = getAppMeta().getForm(Long.valueOf(Long.parseLong(formId)));
			} else if (formLinkName != null) {
				zcForm = getAppMeta().getForm(formLinkName);
			}
		}
		return zcForm;
	}

	public ZCApplication getAppMeta() throws Exception {

		if (zcApplication == null) {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appID = (Long) request.getAttribute("appID");
			// A request attribute takes priority over a parameter of the same name.
			String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");

			if (appID != null) {
				zcApplication = mmb.getApplication(appID);
			} else if (appLinkName != null) {
				zcApplication = mmb.getApplication(appLinkName);
			} else {
				// With no id or link name in the request, falls back to the application in the
				// thread's auth context.
				zcApplication = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppId());
			}
		}
		return zcApplication;
	}


	@Override
	public SystemValues getSystemValues() throws Exception {

		if (systemValues == null) {

			systemValues = new SystemValues();

			// The admin user is the account's super admin, but its display name is taken from the
			// current scope name.
			Long sharedById = ZCAccountUsers.getInstance().getSuperAdminUserId();
			Long sharedByZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
			String sharedByEmailID = ZCAccountUsers.getInstance().getSuperAdminEmail();

			Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
			String loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();
			String loginUserEmailID = AuthUtil.variables.get().getLogin().getLoginEmail();
			Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();

			// An anonymous caller gets the public user id only if the request marks the form or
			// the view as public.
			if (loginUserId == null) {

				if ((request.getAttribute("isFormPublic") != null && ((Boolean) request.getAttribute("isFormPublic")) == true) 
						|| (request.getAttribute("isViewPublic") != null && ((Boolean) request.getAttribute("isViewPublic")) == true)) {
					loginUserId = (Long) request.getAttribute("publicUserID");
				}
			}

			String ipAddress = AuthUtil.variables.get().getIPAddress();

			ZCUserWrapper loginUser = new ZCUserWrapper(loginUserZuid, loginUserDisp, loginUserEmailID, loginUserId);
			ZCUserWrapper adminUser = new ZCUserWrapper(sharedByZuid, sharedByDisp, sharedByEmailID, sharedById);

			systemValues.setLoginUser(loginUser);
			systemValues.setAdminUser(adminUser);
			systemValues.setIpAddress(ipAddress);

			String latlon = request.getParameter("geolocation");
			// Both a missing parameter and the literal string "null" become
			// "POSITION_UNAVAILABLE".
			latlon=(latlon==null || latlon.equals("null") ? "POSITION_UNAVAILABLE":latlon);

			systemValues.setCurrent_location(latlon);

			Locale locale = request.getLocale();
			if(locale == null) {
				locale = Locale.ENGLISH;
			}

			systemValues.setLocale(locale);
		}
		return systemValues;
	}
}
