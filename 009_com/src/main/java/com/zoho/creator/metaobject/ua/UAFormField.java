/*
 * Wraps the authorization checks for one form field. getInstance looks the field up through
 * MetaManagerBeanImpl to learn its form id and application id. Each check then asks that
 * application's AuthModel, which is created on first use and kept. The accessible, read-only and
 * downloadable answers are cached in the instance, while isAddRecordToParentAllowed asks the model
 * again on every call.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

public class UAFormField {

	private static final Logger LOGGER = Logger.getLogger(UAFormField.class.getName());

	/**
	 * Null until the first check, then shared by every check on this instance.
	 */
	private AuthModel authModel;
	private Long formComponentId;
	private Long appId;
	private Long formId;

	/**
	 * A null flag means the model has not been asked yet. Once it is set, true or false stays
	 * fixed for the life of this object, even if permissions change later.
	 */
	private Boolean isFieldAccessible;
	private Boolean isFieldReadOnly;
	private Boolean isFieldDownloadable;

	protected UAFormField(Long formComponentId, Long formId, Long appId) throws Exception {
		this.formComponentId = formComponentId;
		this.appId = appId;
		this.formId = formId;
	}

	public static UAFormField getInstance(Long formComponentId) throws Exception {
		ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		return new UAFormField(formComponentId, zcformfield.getFormId(), zcformfield.getForm().getApplicationId());
	}

	private AuthModel getAuthModel() throws Exception {
		if (authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}

	public boolean isFieldAccessible() throws Exception {
		if (isFieldAccessible == null) {
			isFieldAccessible = getAuthModel().isFieldAccessible(formId, formComponentId);
		}
		return isFieldAccessible;
	}

	public boolean isFieldReadOnly() throws Exception {
		if (isFieldReadOnly == null) {
			isFieldReadOnly = getAuthModel().isFieldReadOnly(formId, formComponentId);
		}
		return isFieldReadOnly;
	}

	public boolean isFieldDownloadable() throws Exception {
		if (isFieldDownloadable == null) {
			isFieldDownloadable = getAuthModel().isFieldDownloadable(formId, formComponentId);
		}
		return isFieldDownloadable;
	}

	public boolean isAddRecordToParentAllowed() throws Exception {
		// Unlike the three checks above, this answer is not cached. It is keyed by the component
		// id alone, without the form id.
		return getAuthModel().isAddRecordToParentAllowed(formComponentId);
	}
}
