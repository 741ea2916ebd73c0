/*
 * Answers per-user permission questions about one form field by asking the application's
 * AuthModel. The field's form id and application id are looked up from its metadata when the
 * instance is created. The accessibility, read-only and download checks are cached after their
 * first call, while the add-to-parent check is asked again each time.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

public class UAFormField {
	private static final Logger LOGGER = Logger.getLogger(UAFormField.class.getName());
	
	private AuthModel authModel;
	private Long formComponentId;
	private Long appId;
	private Long formId;
	/**
	 * Null means the check has not yet run for this instance.
	 */
	private Boolean isFieldAccessible;
	private Boolean isFieldReadOnly;
	private Boolean isFieldDownloadable;
	
	protected UAFormField(Long formComponentId, Long formId, Long appId) throws Exception {
		this.formComponentId = formComponentId;
		this.appId = appId;
		this.formId = formId;
	}
	
	/**
	 * Fetches the field's metadata once to learn its form id and application id, which the
	 * form-level permission checks below need.
	 */
	public static UAFormField getInstance(Long formComponentId) throws Exception {
		ZCFormField zcformfield = ((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId));
		return new UAFormField(formComponentId, zcformfield.getFormId(), zcformfield.getForm().getApplicationId());
	}

	private AuthModel getAuthModel() throws Exception {
		if(authModel == null) {
			authModel =AuthModel.getInstance(appId);
		}
		return authModel;
	}
	
	public boolean isFieldAccessible() throws Exception {
		if(isFieldAccessible == null) {
			isFieldAccessible = getAuthModel().isFieldAccessible(formId, formComponentId);
		}
		return isFieldAccessible;
	}
	
	public boolean isFieldReadOnly() throws Exception {
		if(isFieldReadOnly == null) {
			isFieldReadOnly = getAuthModel().isFieldReadOnly(formId, formComponentId);
		}
		return isFieldReadOnly;
	}
	
	public boolean isFieldDownloadable() throws Exception {
		if(isFieldDownloadable == null) {
			isFieldDownloadable = getAuthModel().isFieldDownloadable(formId, formComponentId);
		}
		return isFieldDownloadable;
	}
	
	/**
	 * Unlike the cached checks, this check passes only the component id and queries AuthModel on
	 * every call.
	 */
	public boolean isAddRecordToParentAllowed() throws Exception {
		return getAuthModel().isAddRecordToParentAllowed(formComponentId);
	}

}
