/*
 * Answers permission questions for one report through the access model of the report's
 * application. It says whether records may be viewed or exported, and it filters view fields down
 * to those the current user may access. The static helpers are separate checks for a background
 * report job: owner against requester, finished status, file expiry and report id.
 */
package com.zoho.creator.live.report;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportValidator {

	ZCView view;
	ZCApplication app;
	/**
	 * Looked up once, from the application id of the view.
	 */
	AuthModel authModel;
	
	public ReportValidator(ZCView view) throws Exception {
		this.view = view;
		this.app = view.getApplication();
		authModel = AuthModel.getInstance(app.getApplicationId());
	}

	public boolean isViewRecordAllowed() throws Exception {
		return authModel.isViewRecordAllowed(view.getViewId());
	}
	
	public boolean isExportRecordAllowed() throws Exception {
		return authModel.isExportRecordAllowed(view.getViewId());
	}
	
	/**
	 * Keeps the iterator's order and drops each field that fails a check. Custom-action columns
	 * are always dropped.
	 */
	public List<ZCViewField> getPermittedFieldList(Iterator<ZCViewField> viewFieldItr) throws Exception {
		List<ZCViewField> permittedFields = new ArrayList<ZCViewField>();
		while (viewFieldItr.hasNext()) {
			ZCViewField viewField = viewFieldItr.next();
			if( viewField.isCustomAction()) {
				continue;
			}
			ZCFormField zcFormField= viewField.getFormField();
			// A part of a composite field is checked through its parent group field.
			if(zcFormField.isCompositeComponent()) {
				zcFormField = zcFormField.getParentGroupField();
			}
			if(viewField.isInLocalSubView()) {
				if( !authModel.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId())) {
					continue;
				}
			}
			else {
				// In the customer portal, fields outside a local subview are added without further
				// checks.
				if(!((Variables)AuthUtil.variables.get()).isCustomerPortal()) {
					ZCFormField mappingField = viewField.getMappingSelectField();
					AuthModel authModelRefApp = null;
					// A lookup to a form in another application needs access to that application,
					// and that application's model then checks the target field.
					if(mappingField.isLookupField() && mappingField.getRefForm().getApplicationMetaId() != app.getApplicationId()) {
						authModelRefApp = AuthModel.getInstance(mappingField.getRefForm().getApplicationMetaId());
						if(!authModelRefApp.isAppAccessible()) {
							continue;
						}
					}
					if( !authModel.isFieldAccessible(mappingField.getFormId(), mappingField.getFormComponentId())) {
						continue;
					}
					// Fields reached through an inline subform are not checked on their own.
					if(zcFormField != null && !mappingField.getRefForm().isInlineSubForm()) {
						boolean isFieldAccessible = authModelRefApp != null ? authModelRefApp.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId()) : authModel.isFieldAccessible(zcFormField.getFormId(), zcFormField.getFormComponentId());
						if( !isFieldAccessible) {
							continue;
						}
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

	public static boolean isFileAlive(Long expiryTime) {
		// Strict comparison in milliseconds, so the file counts as expired at exactly expiryTime.
		return System.currentTimeMillis() < expiryTime;
	}
	
	public static boolean isJobReport(Long actualViewId, Long requestedViewId) {
		return actualViewId.equals(requestedViewId);
	}
	
}
