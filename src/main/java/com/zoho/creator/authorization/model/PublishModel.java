/*
 * Decides what a visitor who arrives through a published private link may do in an application.
 * Most checks fetch the requested form, report, view or page through getMetaManagerBean and
 * compare its private link with the private key held in the AuthModelContext. Record actions on a
 * view add a second test once the key matches. Permission-model apps allow the action outright.
 * Otherwise a hex bitmask in the view's component settings decides, or a flag on the view entity
 * when there is no settings string. Chat, edit mode, search, comments and live reports are fixed
 * to false, while field visibility and field accessibility are fixed to true.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance holds only an application id and a context, and checks keep no state between
 * calls, so one instance can answer any number of checks.
 */
public class PublishModel extends AuthModel{
	private static final Logger LOGGER = Logger.getLogger(PublishModel.class.getName());
	/**
	 * Used only by the record-action checks, which load the application to test component kinds
	 * and the permission-model flag.
	 */
	private Long appId = null;
	/**
	 * Supplies the visitor's private key, the application, the child report link name and the
	 * admin flag that the checks compare against.
	 */
	AuthModelContext authModelContext= null;
	/**
	 * Private, so instances are created only through getInstance.
	 */
	private PublishModel(Long appId,AuthModelContext authModelContext) {
		this.appId = appId;
		this.authModelContext = authModelContext;
	}
	public static PublishModel getInstance(Long appId,AuthModelContext authModelContext){
		return new PublishModel(appId, authModelContext);
	}
	@Override
	public boolean isAppAccessible()throws Exception{
		return true;
	}
	
	@Override
	public boolean isChatAllowed() throws Exception {
		return false;
	}
	@Override
	public boolean isAPIAccessEnabled() throws Exception {
		return true;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		return false;
	}
	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		// A report id other than null or -1 means the form is being reached through a published
		// report. The key is then checked against that report's private link, and formId is not
		// used.
		if(authModelContext.getApplication().getReportId() !=null && authModelContext.getApplication().getReportId() != -1){
			ZCView parentView = getMetaManagerBean().getView(authModelContext.getApplication().getReportId());
			String privateKey = parentView.getPrivateLink();
			return privateKey.equals(authModelContext.getPrivateKey());
			
		}else{
			ZCForm zcform = (ZCForm)getMetaManagerBean().getForm(formId);
			// Otherwise the form's own private link must match the context key.
			return authModelContext.getPrivateKey().equals(zcform.getPrivateLink());
		}
		
		
	}
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		// A form component allows adding on a link match alone, with no action-bit test.
		if(zcapplication.getAppComponentsDetails().isForm(componentId)){
			ZCForm zcform = (ZCForm)getMetaManagerBean().getForm(componentId);
			return authModelContext.getPrivateKey().equals(zcform.getPrivateLink());
		}
		// In permission-model apps, a match with the view's link is enough.
		if(zcapplication.isPermissionModelApp()){
			return authModelContext.getPrivateKey().equals(((ZCView)getMetaManagerBean().getView(componentId)).getPrivateLink());
		}
		ZCView zcview = (ZCView)getMetaManagerBean().getView(componentId);
		boolean isAddRecordAllowed =  authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		// The action-bit test runs only when the component is a view according to the app's
		// component details; otherwise the link match stands.
		if(isAddRecordAllowed && zcapplication.getAppComponentsDetails().isView(componentId)){
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				// The settings string is parsed as hex, and every bit of the "add" mask must be
				// set. With a hypothetical mask of 4: settings "1F" gives 31 & 4 = 4, so adding is
				// allowed, while "1B" gives 27 & 4 = 0, so it is denied.
				isAddRecordAllowed = (((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("add")) == (Integer)ProfileConstants.getActionsMap().get("add")));
			}else{
				// With no settings string, the view entity's allow-add flag decides.
				isAddRecordAllowed = zcview.getViewEntity().getAllowAdd();
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		// Analytics reports are matched against their own private link.
		if(zcapplication.getAppComponentsDetails().isReport(reportId)){
			ZCAnalyticsReport zcreport = (ZCAnalyticsReport)getMetaManagerBean().getAnalyticsReport(reportId);
			return authModelContext.getPrivateKey().equals(zcreport.getPrivateLink());
		}else {
			// When the context names a child report link, the key is checked against the view
			// found by that link name in the application rather than against reportId.
			String parentView = authModelContext.getChildReportLinkName();
			if(parentView!=null) {
				ZCView zcview=zcapplication.getView(parentView);
				if(authModelContext.getPrivateKey().equals(zcview.getPrivateLink())) {
					// A matching key on a view whose page link has a publishedOn of -1 is logged
					// at SEVERE with the view id, the current plan name and whether the
					// private-link config is null. The log does not change the result.
					if(zcview.getPageComponentLink().getPublishedOn() == -1) {
						LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_TEMP] VIEW_ID - {0} ::"
								+ " PLAN_NAME - {1}  :: PUBLISH_CONFIG {2} ::", new Object[] {zcview.getViewId().toString(),PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()),(zcview.getPrivateLinkConfig() == null)});
					}
				}
				// The result is the same key comparison that gated the log.
				return authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
			}
		}
		
		// Without a child report link name, the view for reportId itself is checked, with the same
		// logging.
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		if(authModelContext.getPrivateKey().equals(zcview.getPrivateLink())) {
			if(zcview.getPageComponentLink().getPublishedOn() == -1) {
				LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_TEMP] VIEW_ID - {0} ::"
						+ " PLAN_NAME - {1}  :: PUBLISH_CONFIG {2} ::", new Object[] {zcview.getViewId().toString(),PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()),(zcview.getPrivateLinkConfig() == null)});
			}
		}
		return authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
	}

	@Override
	public boolean isEditRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		// Edit, delete, bulk edit and duplicate all follow this pattern: the link must match
		// first, and only then are the permission model and the action bits consulted.
		boolean isEditRecordAllowed = authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		if(isEditRecordAllowed){
			// Permission-model apps skip the action bits once the link matches.
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				// Same hex-mask test as for adding, using the "edit" mask.
				isEditRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("edit")) == (Integer)ProfileConstants.getActionsMap().get("edit"));
			}else{
				// Falls back to the view entity's allow-edit flag.
				isEditRecordAllowed = zcview.getViewEntity().getAllowEdit();
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		// A link match is required before the "delete" bits or the allow-delete flag are
		// consulted.
		boolean isDeleteRecordAllowed = authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		if(isDeleteRecordAllowed){
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				isDeleteRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("delete")) == (Integer)ProfileConstants.getActionsMap().get("delete"));
			}else{
				isDeleteRecordAllowed = zcview.getViewEntity().getAllowDelete();
			}
		}
		return isDeleteRecordAllowed;
	}
	
	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		ZCPage zcPage= getMetaManagerBean().getZCPage(pageId);
		return authModelContext.getPrivateKey().equals(zcPage.getPrivateLink());
	}
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		// A link match is required before the "bulkedit" bits or the allow-bulkedit flag are
		// consulted.
		boolean isBulkEditRecordAllowed = authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		if(isBulkEditRecordAllowed){
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				isBulkEditRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("bulkedit")) == (Integer)ProfileConstants.getActionsMap().get("bulkedit"));
			}else{
				isBulkEditRecordAllowed = zcview.getViewEntity().getAllowBulkedit();
			}
		}
		return isBulkEditRecordAllowed;
	}
	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		// A link match is required before the "duplicate" bits or the allow-duplicate flag are
		// consulted.
		boolean isDuplicateRecordAllowed =  authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		if(isDuplicateRecordAllowed){
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				isDuplicateRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("duplicate")) == (Integer)ProfileConstants.getActionsMap().get("duplicate"));
			}else{
				isDuplicateRecordAllowed = zcview.getViewEntity().getAllowDuplicate();
			}
		}
		return isDuplicateRecordAllowed;
	}
	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		// Import additionally requires the context to report an admin.
		boolean isImportRecordAllowed = authModelContext.getPrivateKey().equals(zcview.getPrivateLink()) && authModelContext.isAdmin();
		if(isImportRecordAllowed){
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				isImportRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("import")) == (Integer)ProfileConstants.getActionsMap().get("import"));
			}else{
				// Unlike edit or delete, a missing settings string denies import instead of
				// falling back to a view flag.
				return false;
			}
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCView zcview = (ZCView)getMetaManagerBean().getView(reportId);
		boolean isExportRecordAllowed = authModelContext.getPrivateKey().equals(zcview.getPrivateLink());
		if(isExportRecordAllowed) {
			// Export logs the same publishedOn diagnostic as viewing before the permission tests
			// run.
			if(zcview.getPageComponentLink().getPublishedOn() == -1) {
				LOGGER.log(Level.SEVERE, "[REPORTS_PUBLISH_TEMP] VIEW_ID - {0} :: PLAN_NAME - {1} :: PUBLISH_CONFIG {2} ::", new Object[] {zcview.getViewId().toString(),PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()),(zcview.getPrivateLinkConfig() == null)});
			}
		}
		if(isExportRecordAllowed){
			if(zcapplication.isPermissionModelApp()){
				return true;
			}
			String componentSettings = zcview.getComponentSettingsEntity();
			if(componentSettings != null){
				isExportRecordAllowed = ((Integer.parseInt(componentSettings, 16) & (Integer)ProfileConstants.getActionsMap().get("export")) == (Integer)ProfileConstants.getActionsMap().get("export"));
			}else{
				// A missing settings string also denies export.
				return false;
			}
		}
		return isExportRecordAllowed;
	}

	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		// Searching is never allowed through a published link.
		boolean isSearchRecordAllowed = false;
		return isSearchRecordAllowed;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		return true;
	}
	@Override 
	public boolean isAllFieldsVisible(Long formId,boolean isSubform) throws Exception {
		return true;
	}
	
	@Override
	public boolean isFieldAccessible(Long formId,Long formComponentId) throws Exception{
		// Delegates with isSubForm set to false, and the overload always answers true.
		return isFieldAccessible(formId, formComponentId, false);
	}
	
	@Override
	public boolean isFieldAccessible(Long formId,Long formComponentId,boolean isSubForm) throws  Exception{
		return true;
	}
	
	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
		// Stays false unless the field is a lookup that allows picking added values and every
		// check in the chain passes.
		boolean isAddRecordToParentAllowed = false;
		// Looks the field up through MetaManagerBeanImpl.getInstance directly rather than through
		// getMetaManagerBean.
		ZCFormField zcbaseformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(zcbaseformfield.isLookupField() && zcbaseformfield.getFormSelectPropertiesEntity() != null && zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()){
			// The form holding the lookup field must itself be reachable with the private key.
			isAddRecordToParentAllowed = isFormAccessible(zcbaseformfield.getFormId());
			if(isAddRecordToParentAllowed){
				// The form the lookup refers to must also be the application form recorded in
				// Variables.
				isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
			}
			ZCFormField zcformfield = zcbaseformfield;
			// With more than one child in Variables, the chain of nested lookups is checked as
			// well.
			if(isAddRecordToParentAllowed && getVariables().getApplication().getChilds().size() > 1){
				Map<Integer,Variables.Application.Child> childs = getVariables().getApplication().getChilds();
				// The loop reads keys 1 through size-1, so entry 0 is skipped and the map must use
				// consecutive integer keys. Children whose field is not a qualifying lookup are
				// passed over without changing the result.
				for(int i=1;i<childs.size();i++){
					Variables.Application.Child child = childs.get(i);
					Long childFormComponentId = child.getFormComponentId();
					ZCFormField zcchildformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(childFormComponentId);
					if(zcchildformfield.isLookupField() && zcchildformfield.getFormSelectPropertiesEntity() != null && zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue()){
						// Each qualifying child field must refer to the form holding the last
						// accepted field. For example, if the base field sits in form A, child 1
						// must refer to A; if child 1 sits in form B, child 2 must then refer to
						// B. The first mismatch stops the loop with false.
						isAddRecordToParentAllowed = zcformfield.getFormId().equals(zcchildformfield.getRefForm().getFormId());
						if(!isAddRecordToParentAllowed){
							break;
						}
						zcformfield = zcchildformfield;
					}
				}
			}
		}
		return isAddRecordToParentAllowed;
	}

	@Override
	public boolean isFieldReadOnly(Long formId,Long formComponentId) throws Exception {
		// Fields are never read-only for published-link visitors.
		boolean isFieldReadOnly = false;
		return isFieldReadOnly;
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId,Long formComponentId) throws Exception {
		// An unknown field id yields false.
		ZCFormField formCompoent = (ZCFormField)getMetaManagerBean().getFormField(formComponentId);
		if(formCompoent != null){
			// A field is downloadable when its component type's int value is in
			// DOWNLOADABLE_FIELDS, or when it is a subform or a lookup.
			return DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue()) || formCompoent.isSubForm() || formCompoent.isLookupField();
		}
		return false;
	}

	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception {
		// Every field of the form is returned, with no filtering by visibility.
		return getMetaManagerBean().getFormFields(formId);
	}
	
	@Override
	public boolean isReadRecordCommentAllowed(Long pageComponentId) throws Exception {
		// Reading or editing record comments and creating live reports are all denied.
		return false;
	}
	
	@Override
	public boolean isEditRecordCommentAllowed(Long pageComponentId) throws Exception {
		return false;
	}

	@Override
	public boolean isLiveReportCreationAllowed(Long pageComponentId) throws Exception {
		return false;
	}
}
