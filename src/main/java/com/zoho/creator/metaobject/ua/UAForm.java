/*
 * Answers authorization questions about one form for the current user by asking the AuthModel of
 * the form's application. The form metadata is fetched when the instance is built, and the
 * AuthModel on first use. The eight record-permission answers are cached in Boolean fields after
 * the first call, while the comment and live-report checks ask the model every time. The
 * accessible-field collection from the model is also turned into component entities or UAFormField
 * wrappers for callers.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.form.FormRestriction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

public class UAForm {

	private static final Logger LOGGER = Logger.getLogger(UAForm.class.getName());

	private AuthModel authModel;
	private Long formId;
	private Long appId;
	private ZCForm zcform;

	/**
	 * Null means not yet asked. Once set, an answer is kept for the life of this object.
	 */
	private Boolean isFormAccessible;
	private Boolean isAddRecordAllowed;
	private Boolean isViewRecordAllowed;
	private Boolean isEditRecordAllowed;
	private Boolean isDeleteRecordAllowed;
	private Boolean isAllFieldsVisible;
	private Boolean isImportRecordAllowed;
	private Boolean isSearchRecordAllowed;
	/**
	 * Created lazily from formId alone. Unlike the permission checks, it does not go through
	 * AuthModel.
	 */
	private FormRestriction restriction;

	private UAForm(Long formId, Long appId, ZCForm zcform) throws Exception {
		this.formId = formId;
		this.appId = appId;
		this.zcform = zcform;
	}

	public static UAForm getInstance(Long formId) throws Exception {
		ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formId);
		return new UAForm(formId, zcform.getApplicationId(), zcform);
	}

	/**
	 * The caller's appId chooses the AuthModel. The form is still fetched, but its own application
	 * id is not compared with appId.
	 */
	public static UAForm getInstance(Long formId, Long appId) throws Exception {
		return new UAForm(formId, appId, MetaManagerBeanImpl.getInstance().getForm(formId));
	}

	private AuthModel getAuthModel() throws Exception {
		if (authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}

	public Iterator<Form_Component> getFormComponents() throws Exception {
		// Yields one component entity per accessible field, in the order of the collection the
		// model returns.
		return getAccessibleFields().stream().map(field -> field.getFormComponentEntity())
				.iterator();
	}

	public Collection<ZCFormField> getAccessibleFields() throws Exception {
		return getAuthModel().getAccessibleFields(formId);
	}
	
	/**
	 * Each field is looked up again through UAFormField.getInstance. If that lookup throws, the
	 * element becomes null instead of an exception being raised, so callers can receive null
	 * entries.
	 */
	public Iterator<UAFormField> getUAFormFields() throws Exception {
		return getAccessibleFields().stream().map(
    		field -> 
    		{
    			try {
    				return UAFormField.getInstance(field.getFormComponentId());
    			}catch(Exception e) {
    				return null;
    			}	
    		}
    		)
    		.iterator();
	}

	public boolean isFormAccessible() throws Exception {
		if (isFormAccessible == null) {
			isFormAccessible = getAuthModel().isFormAccessible(formId);
		}
		return isFormAccessible;
	}

	public boolean isAddRecordAllowed() throws Exception {
		if (isAddRecordAllowed == null) {
			isAddRecordAllowed = getAuthModel().isAddRecordAllowed(formId);
		}
		return isAddRecordAllowed;
	}

	public boolean isViewRecordAllowed() throws Exception {
		if (isViewRecordAllowed == null) {
			isViewRecordAllowed = getAuthModel().isViewRecordAllowed(formId);
		}
		return isViewRecordAllowed;
	}

	public boolean isEditRecordAllowed() throws Exception {
		if (isEditRecordAllowed == null) {
			isEditRecordAllowed = getAuthModel().isEditRecordAllowed(formId);
		}
		return isEditRecordAllowed;
	}

	public boolean isDeleteRecordAllowed() throws Exception {
		if (isDeleteRecordAllowed == null) {
			isDeleteRecordAllowed = getAuthModel().isDeleteRecordAllowed(formId);
		}
		return isDeleteRecordAllowed;
	}

	public boolean isAllFieldsVisible() throws Exception {
		if (isAllFieldsVisible == null) {
			isAllFieldsVisible = getAuthModel().isAllFieldsVisible(formId);
		}
		return isAllFieldsVisible;
	}

	public boolean isImportRecordAllowed() throws Exception {
		if (isImportRecordAllowed == null) {
			isImportRecordAllowed = getAuthModel().isImportRecordAllowed(formId);
		}
		return isImportRecordAllowed;
	}

	public boolean isSearchRecordAllowed() throws Exception {
		if (isSearchRecordAllowed == null) {
			isSearchRecordAllowed = getAuthModel().isSearchRecordAllowed(formId);
		}
		return isSearchRecordAllowed;
	}

	public FormRestriction getFormRestriction() {
		if (restriction == null) {
			restriction = new FormRestriction(formId);
		}
		return restriction;
	}

	/**
	 * These three checks are not cached, so each call asks the model again.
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
