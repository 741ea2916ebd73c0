/*
 * Answers authorization questions for the current request, reading login, application ids, scope
 * and auth key from the Variables held in AuthUtil.variables. hasPermission maps a permission
 * keyword to one of the check methods. Most checks look up a per-application object
 * (UAApplication, UAForm, UAView or UAPage) by the ids in Application and ask it the specific
 * question. Several record checks prefer the report id when present, fall back to the form id, and
 * return false when neither is set.
 */
package com.zoho.creator.authorization;

import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.Variables.Application;
import com.zoho.creator.authorization.Variables.ComponentType;
import com.zoho.creator.authorization.Variables.Login;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAPage;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Logger;

public class Permission {

	private static final Logger LOGGER = Logger.getLogger(Permission.class.getName());
	
	/**
	 * Filled on first use by getMetaManagerBean and reused after that. The other methods here call
	 * MetaManagerBeanImpl.getInstance() directly instead.
	 */
	MetaManagerBean mmbi = null;
	
	private Variables getVariables() {
		return AuthUtil.variables.get();
	}
	
	private MetaManagerBean getMetaManagerBean() throws Exception {
		if(mmbi == null) {
			mmbi = MetaManagerBeanImpl.getInstance();
		}
		
		return mmbi;
	}
	
	/**
	 * Any keyword not listed leaves isAuthorized false. "viewrecord" and "reportaccess" fall
	 * through to the same report check.
	 */
	public boolean hasPermission(String permission) throws Exception {
		
		boolean isAuthorized = false;
		
		switch (permission) {
		case "accountstatus":
			
			isAuthorized = isUserActive();
			
			break;
			
		case "licensestatus":
			
			isAuthorized = isUserLicenseActive();
			
			break;
			
		case "appaccess":
			
			isAuthorized = isAppAccessible();
			
			break;
			
		case "appeditaccess":
			isAuthorized = isAppEditModeAccessible();
			
			break;
			
		case "formaccess":
			isAuthorized = isFormAccessible();
			
			break;
		case "addrecord":
			isAuthorized = isAddRecordAllowed();
			
			break;
		case "viewrecord":
		case "reportaccess":
			isAuthorized = isViewRecordAllowed();
			
			break;
			
		case "editrecord":
			isAuthorized = isEditRecordAllowed();
			
			break;
			
		case "deleterecord":
			isAuthorized = isDeleteRecordAllowed();
			
			break;
		case "pageaccess":
			isAuthorized = isPageAccessible();
			break;
			
		default:
			break;
		}
		 
		return isAuthorized;
	}
	
	public boolean isUserActive() {
		Login login=getVariables().getLogin();
		// A login with no IAM user counts as active.
		return (login.getIAMUser() != null) ? login.getIAMUser().isActive() : true;
	}
	
	public boolean isUserLicenseActive() throws Exception {
		Login login = getVariables().getLogin();
		// In a customer portal, a login without an IAM user passes, and any other is checked as a
		// customer by login zuid. Outside a portal, the zuid is checked as an account user.
		if (getVariables().isCustomerPortal()) {
			return (login.getIAMUser() == null) ? true : ZCAccountUsers.getInstance().isCustomerActive(login.getLoginZuid());
		}
		return ZCAccountUsers.getInstance().isUserActive(login.getLoginZuid());
	}
	
	public boolean isAppAccessible() throws Exception {
		Application application=getVariables().getApplication();
		return UAApplication.getInstance(application.getAppId()).isAppAccessible();
	}

	public boolean isUserEditPermitted() throws Exception {
		Application application=getVariables().getApplication();
		return AuthUtil.isUsersPermissionEditAccessPermitted(application.getAppId());
	}

	public boolean isAppEditModeAccessible() throws Exception {
		Application application=getVariables().getApplication();
		return UAApplication.getInstance(application.getAppId()).isAppEditModeAccessible();
	}
	
	public boolean isFormAccessible() throws Exception{
		Application application=getVariables().getApplication();
		return UAForm.getInstance(application.getFormId(), application.getAppId()).isFormAccessible();
	}
	
	public boolean isViewRecordAllowed() throws Exception{
		return ViewUtil.isReportAccessible();
	}
	
	/**
	 * Finds the form behind the current report before asking about live report creation. For an
	 * analytics report this is the base form of the view it is based on; otherwise it is the
	 * report's own view's base form.
	 */
	public boolean isSharedAnalyticsReportCRUDAccess() throws Exception{
		Application application=getVariables().getApplication();
		UAApplication uaApplication=UAApplication.getInstance(application.getAppId());
		Long reportId=application.getReportId();
		Long formId=null;
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		
		if(uaApplication.isReport(reportId)) {
			ZCAnalyticsReport zcreport=mmb.getAnalyticsReport(reportId);
			formId=zcreport.getBasedOnView().getBaseForm().getFormId();
		}
		else {
			ZCView zcView=mmb.getView(reportId);
			formId=zcView.getBaseForm().getFormId();
		}
		AuthModel authModel= AuthModel.getInstance(application.getAppId());
		// Passes if live report creation is allowed on that form, or if the current user is the
		// app owner or a developer.
		return authModel.isLiveReportCreationAllowed(formId)
				|| AuthUtil.variables.get().isAppOwner() || 
				AuthUtil.variables.get().isDeveloper();
		
		
	}
	
	public boolean isAddRecordAllowed() throws Exception{
		Application application = getVariables().getApplication();
		// When the application reports a child, the add is allowed before any report or form check
		// runs.
		if (application.hasChild()) {
			return true;
		}
		// The report id takes precedence over the form id, so a view's add rule wins even when a
		// form id is also set.
		if (application.getReportId() != null) {
			return UAView.getInstance(application.getReportId(), application.getAppId()).isAddRecordAllowed();
		} 
		else if (application.getFormId() != null) {
			return UAForm.getInstance(application.getFormId(), application.getAppId()).isAddRecordAllowed();
		}
		return false;
	}
	
	public boolean isEditRecordAllowed() throws Exception{
		Application application = getVariables().getApplication();
		// As with adding, hasChild allows the edit without consulting the view.
		if (application.hasChild()) {
			return true;
		}
		return UAView.getInstance(application.getReportId(), application.getAppId()).isEditRecordAllowed();
	}
	
	public boolean isDeleteRecordAllowed() throws Exception{
		Application application = getVariables().getApplication();
		return UAView.getInstance(application.getReportId(), application.getAppId()).isDeleteRecordAllowed();
	}
	
	public boolean isPageAccessible() throws Exception{
		Application application=getVariables().getApplication();
		// A request with no page id is denied without looking up the page.
		return application.getPageId()==null? false: UAPage.getInstance(application.getPageId(),application.getAppId()).isPageAccessible();
	}

	public boolean isBulkEditRecordAllowed() throws Exception {
		Application application = getVariables().getApplication();
		return UAView.getInstance(application.getReportId(), application.getAppId()).isBulkEditRecordAllowed();
	}

	public boolean isDuplicateRecordAllowed() throws Exception {
		Application application = getVariables().getApplication();
		return UAView.getInstance(application.getReportId(), application.getAppId()).isDuplicateRecordAllowed();
	}
	
	public boolean isImportRecordAllowed() throws Exception {
		Application application = getVariables().getApplication();
		// Uses the same order as adding records: report first, then form, otherwise false.
		if(application.getReportId() != null) {
			return UAView.getInstance(application.getReportId(), application.getAppId()).isImportRecordAllowed();
		} 
		else if(application.getFormId() != null) {
			return UAForm.getInstance(application.getFormId(), application.getAppId()).isImportRecordAllowed();
		}
		return false;
	}
	
	public boolean isExportRecordAllowed() throws Exception {
		Application application = getVariables().getApplication();
		// Exports from reports whose base form is a third-party form are refused before the view's
		// own export setting is read.
		if(MetaManagerBeanImpl.getInstance().getView(application.getReportId()).getBaseForm().isThirdpartyForm()) {
			return false;
		}
		return UAView.getInstance(application.getReportId(), application.getAppId()).isExportRecordAllowed();
	}
	
	public boolean isCPSignUpAccessible() throws Exception {
		Application application = getVariables().getApplication();
		// Looks up the customer portal by app link name and the scope id as a string, then unboxes
		// its SELF_REGISTRATION value as the answer.
		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(application.getAppLinkName(), getVariables().getScope().getScopeId().toString());
		return (Boolean) dobj.getRow("Customer_Portals").get("SELF_REGISTRATION");
	}
	
	public boolean isURLAuthenticated(){
		try {
			// Any exception while verifying the auth key is treated as not authenticated.
			return new EncryptionUtil().VerifyKey(getVariables().getAuthKey());
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Delegates by component type to the form, report or page check. Any other component type
	 * gives false.
	 */
	public boolean isPageComponentAccessible() throws Exception {
		boolean componentAccessible = false;
		ComponentType componentType = getVariables().getApplication().getComponentType();
		if (componentType.equals(ComponentType.FORM)) {
			componentAccessible = isFormAccessible();
		} else if (componentType.equals(ComponentType.REPORT)) {
			componentAccessible = isViewRecordAllowed();
		}
		else if (componentType.equals(ComponentType.PAGE)) {
			componentAccessible = isPageAccessible();
		}
		return componentAccessible;
	}
	
	public boolean isWriteCommentAllowed() throws Exception {
		boolean isWriteAllowed = false;
		Application application = getVariables().getApplication();
		// Writing comments follows the report-then-form order. When neither id is set the result
		// stays false.
		if (application.getReportId() != null) {
			UAView uaView = UAView.getInstance(application.getReportId(), application.getAppId());
			isWriteAllowed = uaView.isEditRecordCommentAllowed();
		} else if (application.getFormId() != null) {
			UAForm uaForm = UAForm.getInstance(application.getFormId(), application.getAppId());
			isWriteAllowed = uaForm.isEditRecordCommentAllowed();
		}
		return isWriteAllowed;
	}
	
	public boolean isReadCommentAllowed() throws Exception {
		boolean isReadAllowed = false;
		Application application = getVariables().getApplication();
		// Reading comments uses the same report-then-form order and false default as writing them.
		if (application.getReportId() != null) {
			UAView uaView = UAView.getInstance(application.getReportId(), application.getAppId());
			isReadAllowed = uaView.isReadRecordCommentAllowed();
		} else if (application.getFormId() != null) {
			UAForm uaForm = UAForm.getInstance(application.getFormId(), application.getAppId());
			isReadAllowed = uaForm.isReadRecordCommentAllowed();
		}
		return isReadAllowed;
	}
}
