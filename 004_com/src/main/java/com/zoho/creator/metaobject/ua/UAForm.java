/*
 * Answers per-user permission questions about one form by asking the AuthModel of the form's
 * application, which is loaded only when first needed. The add, view, edit, delete, all-fields,
 * import and search checks are stored in Boolean fields after their first call, so a UAForm keeps
 * reporting whatever was true when each check was first asked. The comment and live-report checks
 * go to AuthModel on every call. Field listings start from AuthModel's accessible-field collection
 * and are turned either into form-component entities or into UAFormField objects.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.form.FormRestriction;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

public class UAForm {
	private static final Logger LOGGER = Logger.getLogger(UAForm.class.getName());
	
	private AuthModel authModel;
	private Long formId;
	private Long appId;

	/**
	 * Each of these Boolean fields stays null until its check runs once, so null means the check
	 * has not been asked yet, not that it is false.
	 */
	private Boolean isFormAccessible;
	
	private Boolean isAddRecordAllowed;
	private Boolean isViewRecordAllowed;
	private Boolean isEditRecordAllowed;
	private Boolean isDeleteRecordAllowed;
	private Boolean isAllFieldsVisible;
	private Boolean isImportRecordAllowed;
	private Boolean isSearchRecordAllowed;

	private FormRestriction restriction;
	
	
	private UAForm(Long formId, Long appId) {
		this.formId = formId;
		this.appId = appId;
	}
	
	/**
	 * Builds a fresh instance on every call, so two getInstance results never share cached answers
	 * or an AuthModel reference.
	 */
	public static UAForm getInstance(Long formId, Long appId) {
		return new UAForm(formId, appId);
	}
	
	/**
	 * Created from appId on first use, so constructing a UAForm does no AuthModel work until a
	 * permission or field method is called.
	 */
	private AuthModel getAuthModel() throws Exception {
		if(authModel == null) {
			authModel =AuthModel.getInstance(appId);
		}
		return authModel;
	}
	
	public Iterator<Form_Component> getFormComponents() throws Exception {
		return getAccessibleFields().stream().map(field -> field.getFormComponentEntity()).iterator();
	}
	
	public Collection<ZCFormField> getAccessibleFields() throws Exception {
		return getAuthModel().getAccessibleFields(formId);
	}

	/**
	 * Each accessible field is resolved again through UAFormField.getInstance by its component id.
	 * If that lookup throws, the iterator yields null for that field instead of failing, so
	 * callers must skip null elements.
	 */
	public Iterator<UAFormField> getUAFormFields() throws Exception {
		return getAccessibleFields().stream().map(field -> {
			try {
				return UAFormField.getInstance(field.getFormComponentId());
			} catch (Exception e) {
				return null;
			}
		}).iterator(); 
	}
	
	public boolean isFormAccessible() throws Exception {
		if(isFormAccessible == null) {
			isFormAccessible = getAuthModel().isFormAccessible(formId);
		}
		return isFormAccessible;
	}
	
	public boolean isAddRecordAllowed() throws Exception {
		if(isAddRecordAllowed == null) {
			isAddRecordAllowed = getAuthModel().isAddRecordAllowed(formId);
		}
		return isAddRecordAllowed;
	}
	
	public boolean isViewRecordAllowed() throws Exception {
		if(isViewRecordAllowed == null) {
			isViewRecordAllowed = getAuthModel().isViewRecordAllowed(formId);
		}
		return isViewRecordAllowed;
	}
	
	public boolean isEditRecordAllowed() throws Exception {
		if(isEditRecordAllowed == null) {
			isEditRecordAllowed = getAuthModel().isEditRecordAllowed(formId);
		}
		return isEditRecordAllowed;
	}
	
	public boolean isDeleteRecordAllowed() throws Exception {
		if(isDeleteRecordAllowed == null) {
			isDeleteRecordAllowed = getAuthModel().isDeleteRecordAllowed(formId);
		}
		return isDeleteRecordAllowed;
	}
	
	public boolean isAllFieldsVisible() throws Exception {
		if(isAllFieldsVisible == null) {
			isAllFieldsVisible = getAuthModel().isAllFieldsVisible(formId);
		}
		return isAllFieldsVisible;
	}
	
	public boolean isImportRecordAllowed() throws Exception {
		if(isImportRecordAllowed == null) {
			isImportRecordAllowed = getAuthModel().isImportRecordAllowed(formId);
		}
		return isImportRecordAllowed;
	}
	public boolean isSearchRecordAllowed() throws Exception {
		if(isSearchRecordAllowed == null) {
			isSearchRecordAllowed = getAuthModel().isSearchRecordAllowed(formId);
		}
		return isSearchRecordAllowed;
	}
	
	/**
	 * Built from formId alone and kept for the life of this object; it does not go through the
	 * AuthModel.
	 */
	public FormRestriction getFormRestriction() {
		if(restriction == null) {
			restriction = new FormRestriction(formId);
		}
		return restriction;
	}
	
	/**
	 * Unlike the checks above, this check and the next two are not cached, so each call asks
	 * AuthModel again.
	 */
	public boolean isReadRecordCommentAllowed() throws Exception {
		return getAuthModel().isReadRecordCommentAllowed(formId);
	}
	
	public boolean isEditRecordCommentAllowed() throws Exception {
		return getAuthModel().isEditRecordCommentAllowed(formId);
	}
	
	public boolean isLiveReportCreationAllowed() throws Exception {
		return getAuthModel().isLiveReportCreationAllowed(formId);
	}
}
