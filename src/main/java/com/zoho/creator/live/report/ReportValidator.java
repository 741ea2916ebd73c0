/*
 * Applies the application's access rules to a report view. The constructor loads the AuthModel for
 * the view's application once, and the view, export and field checks all use it.
 * getPermittedFieldList filters view columns by field access, with extra checks for lookups into
 * other applications. The static helpers compare bulk-read job owner, status, expiry and view.
 */
package com.zoho.creator.live.report;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportValidator {
	ZCView view;
	ZCApplication app;
	AuthModel authModel;

	public ReportValidator(ZCView view) throws Exception {
		this.view = view;
		app = view.getApplication();
		authModel = AuthModel.getInstance(app.getApplicationId());
	}

	public boolean isViewRecordAllowed() throws Exception {
		return authModel.isViewRecordAllowed(view.getViewId());
	}

	public boolean isExportRecordAllowed() throws Exception {
		return authModel.isExportRecordAllowed(view.getViewId());
	}

	/**
	 * This method will verify whether user accessible field or not also it will
	 * verify the fields in sub form table
	 *
	 * @param viewFieldItr
	 * @return List of permitted fields
	 * @throws Exception
	 */
	public List<ZCViewField> getPermittedFieldList(Iterator<ZCViewField> viewFieldItr) throws Exception {
		// Fields keep the iterator's order; a field that fails any check is skipped, not rejected
		// with an error.
		List<ZCViewField> permittedFields = new ArrayList<>();
		while (viewFieldItr.hasNext()) {
			ZCViewField viewField = viewFieldItr.next();
			if (viewField.isCustomAction()) {
				continue;
			}
			ZCFormField zcFormField = viewField.getFormField();
			// A part of a composite field is checked through its parent group field.
			if (zcFormField.isCompositeComponent()) {
				zcFormField = zcFormField.getParentGroupField();
			}
			// Fields in a local sub view need only their own form field to be accessible.
			if (viewField.isInLocalSubView()) {
				if (!authModel.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId())) {
					continue;
				}
			} 
			else if (!((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
				// In the customer portal, fields outside a local sub view are added without these
				// checks.
				ZCFormField mappingField = viewField.getMappingSelectField();
				AuthModel authModelRefApp = null;
				// A lookup into another application requires access to that application, whose
				// AuthModel is then used for the target field.
				if (mappingField.isLookupField() && mappingField.getRefForm().getApplicationMetaId() != app.getApplicationId()) {
					authModelRefApp = AuthModel.getInstance(mappingField.getRefForm().getApplicationMetaId());
					if (!authModelRefApp.isAppAccessible()) {
						continue;
					}
				}
				if (!authModel.isFieldAccessible(mappingField.getFormId(), mappingField.getFormComponentId())) {
					continue;
				}
				// Inline subform references skip the target-field check and rely on the mapping
				// field check alone.
				if (zcFormField != null && !mappingField.getRefForm().isInlineSubForm()) {
					boolean isFieldAccessible;
					if (authModelRefApp != null) {
						isFieldAccessible = authModelRefApp.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId());
					} 
					else {
						isFieldAccessible = authModel.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId());
					}
					if (!isFieldAccessible) {
						continue;
					}
				}
			}
			permittedFields.add(viewField);
		}
		return permittedFields;
	}
	
	public static boolean hasJobPermission(Long jobOwner, Long requestedUser) {
		return jobOwner.equals(requestedUser);
	}
	
	public static boolean isJobCompleted(int status) {
		return FileConstants.BulkReadFileConstants.Status.COMPLETED.getCode() == status;
	}

	/**
	 * Expiry is in epoch milliseconds; a time equal to now already counts as expired.
	 */
	public static boolean isFileAlive(Long expiryTime) {
		return System.currentTimeMillis() < expiryTime;
	}
	
	public static boolean isJobReport(Long actualViewId, Long requestedViewId) {
		return actualViewId.equals(requestedViewId);
	}

}
