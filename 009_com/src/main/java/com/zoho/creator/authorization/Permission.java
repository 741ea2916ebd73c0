/*
 * Answers authorization questions for the current request by reading the context from
 * AuthUtil.variables (login, application ids, scope and role flags) and asking per-object holders
 * such as UAApplication, UAForm, UAView and UAPage. hasPermission maps a string key to one of the
 * checks, and PermissionTag calls it from JSP pages. Checks that accept either a report id or a
 * form id look at the report id first, so when both are set the report's settings decide. Apart
 * from the cached MetaManagerBean in mmbi, a Permission keeps no state and reads the context again
 * on every call.
 */
package com.zoho.creator.authorization;

import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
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
     * Cached MetaManagerBean, filled on the first getMetaManagerBean call and reused after that.
     */
    MetaManagerBean mmbi;

    /**
     * Fetched on each call, so every check sees whatever AuthUtil.variables returns at that
     * moment.
     */
    private Variables getVariables() {
        return AuthUtil.variables.get();
    }

    private MetaManagerBean getMetaManagerBean() throws Exception{
        if (mmbi == null) {
            mmbi = MetaManagerBeanImpl.getInstance();
        }
        return mmbi;
    }

    /**
     * Maps a permission key to its check. Keys not listed return false, and a null key throws
     * NullPointerException from the String switch. Exceptions from a check propagate to the
     * caller. For example, "viewrecord" and "reportaccess" both run isViewRecordAllowed.
     */
    public boolean hasPermission(String permission) throws Exception{
        boolean isAuthorized=false;
        switch (permission) {
            case "accountstatus" : isAuthorized = isUserActive(); break;
            case "licensestatus" : isAuthorized = isUserLicenseActive(); break;
            case "appaccess" : isAuthorized = isAppAccessible(); break;
            case "appeditaccess" : isAuthorized = isAppEditModeAccessible(); break;
            case "formaccess" : isAuthorized = isFormAccessible(); break;
            case "addrecord" : isAuthorized = isAddRecordAllowed(); break;
            case "viewrecord" :
            case "reportaccess" : isAuthorized = isViewRecordAllowed(); break;
            case "editrecord" : isAuthorized = isEditRecordAllowed(); break;
            case "deleterecord" : isAuthorized = isDeleteRecordAllowed(); break;
            case "pageaccess" : isAuthorized=isPageAccessible(); break;
        }
    return isAuthorized;
    }
    /**
     * A login without an IAM user counts as active; only an IAM user's own active flag can make
     * this false.
     */
    public boolean isUserActive() {
        Variables.Login login= getVariables().getLogin();
        return login.getIAMUser() != null ? login.getIAMUser().isActive() : true;
    }

    /**
     * In a customer portal, a login with no IAM user passes, and otherwise its zuid is checked as
     * a customer. Outside portals the zuid is always checked as an account user, whether or not an
     * IAM user is present.
     */
    public boolean isUserLicenseActive() throws Exception{
        Variables.Login login = getVariables().getLogin();

        if(getVariables().isCustomerPortal()) {
            return login.getIAMUser()==null ? true : ZCAccountUsers.getInstance().isCustomerActive(login.getLoginZuid());
        } else {
            return ZCAccountUsers.getInstance().isUserActive(login.getLoginZuid());
        }
    }

    public boolean isAppAccessible() throws Exception{
        Variables.Application application = getVariables().getApplication();
        return UAApplication.getInstance(application.getAppId()).isAppAccessible();
    }

    public boolean isAppEditModeAccessible() throws Exception {
        Variables.Application application = getVariables().getApplication();
        return UAApplication.getInstance(application.getAppId()).isAppEditModeAccessible();
    }

    public boolean isFormAccessible() throws Exception {
        Variables.Application application = getVariables().getApplication();
        return UAForm.getInstance(application.getFormId()).isFormAccessible();
    }

    public boolean isViewRecordAllowed() throws Exception{
        return ViewUtil.isReportAccessible();
    }

    /**
     * Finds the form behind the current report. An analytics report reaches it through the view it
     * is based on, and any other report through the view's own base form. Access is granted when
     * live report creation is allowed on that form, or the user is the app owner or a developer.
     * The form lookup runs before the owner and developer checks, so its exceptions surface even
     * for owners.
     */
    public boolean isSharedAnalyticsReportCRUDAccess() throws Exception {
        Variables.Application application = getVariables().getApplication();
        UAApplication uaApplication = UAApplication.getInstance(application.getAppId());
        Long reportId = application.getReportId();
        Long formId = null;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        if(uaApplication.isReport(reportId)) {
            ZCAnalyticsReport zcreport = mmb.getAnalyticsReport(reportId);
            formId = zcreport.getBasedOnView().getBaseForm().getFormId();
        } else {
            ZCView zcView = mmb.getView(reportId);
            formId = zcView.getBaseForm().getFormId();
        }
        AuthModel authModel = AuthModel.getInstance(application.getAppId());
        return authModel.isLiveReportCreationAllowed(formId) || AuthUtil.variables.get().isAppOwner() || AuthUtil.variables.get().isDeveloper();
    }

    /**
     * With hasChild set this returns true without any lookup. Otherwise the report id is used when
     * present, else the form id; with neither, adding is refused.
     */
    public boolean isAddRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        if(application.hasChild()) return true;
        if(application.getReportId() != null) {
            return UAView.getInstance(application.getReportId(), application.getAppId()).isAddRecordAllowed();
        } else if(application.getFormId() != null) {
            return UAForm.getInstance(application.getFormId()).isAddRecordAllowed();
        }
        return false;
    }

    /**
     * hasChild grants editing without a lookup; otherwise only the report's settings for the
     * current app decide.
     */
    public boolean isEditRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        if(application.hasChild()) return true;
        return UAView.getInstance(application.getReportId(), application.getAppId()).isEditRecordAllowed();
    }

    /**
     * Decided only by the report's settings for the current app.
     */
    public boolean isDeleteRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        return UAView.getInstance(application.getReportId(), application.getAppId()).isDeleteRecordAllowed();
    }

    /**
     * A missing page id refuses access without any lookup.
     */
    public boolean isPageAccessible() throws Exception{
        Variables.Application application = getVariables().getApplication();
        return application.getPageId()==null ? false : UAPage.getInstance(application.getPageId()).isPageAccessible();
    }

    public boolean isBulkEditRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        return UAView.getInstance(application.getReportId(), application.getAppId()).isBulkEditRecordAllowed();
    }

    public boolean isDuplicateRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        return UAView.getInstance(application.getReportId(), application.getAppId()).isDuplicateRecordAllowed();
    }

    /**
     * Report id first, then form id; with neither, importing is refused.
     */
    public boolean isImportRecordAllowed() throws Exception {
        Variables.Application application = getVariables().getApplication();
        if(application.getReportId() != null) {
            return UAView.getInstance(application.getReportId(), application.getAppId()).isImportRecordAllowed();
        } else if(application.getFormId() != null) {
            return UAForm.getInstance(application.getFormId()).isImportRecordAllowed();
        }
        return false;
    }

    public boolean isExportRecordAllowed() throws Exception {
        boolean exportAllowed = false;
        Variables.Application application = getVariables().getApplication();
        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(application.getReportId());

        // Views built on a third-party form never allow export, whatever the view's own
        // permissions say.
        if(zcView.getBaseForm().isThirdpartyForm()) {
           return false;
        }

        exportAllowed = UAView.getInstance(application.getReportId(), application.getAppId()).isExportRecordAllowed();
        return exportAllowed;
    }

    /**
     * Reads the SELF_REGISTRATION column of the Customer_Portals row found for this app link name
     * and scope id.
     */
    public boolean isCPSignUpAccessible() throws Exception {
        Variables.Application application = getVariables().getApplication();
        DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(application.getAppLinkName(),getVariables().getScope().getScopeId().toString());
        return (Boolean) dobj.getRow("Customer_Portals").get("SELF_REGISTRATION");
    }

    /**
     * Exceptions from reading the auth key or from verifying it yield false instead of
     * propagating.
     */
    public boolean isURLAuthenticated() {
        try {
            return new EncryptionUtil().VerifyKey(getVariables().getAuthKey());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Routes to the form, report or page check by component type; any other type returns false.
     */
    public boolean isPageComponentAccessible() throws Exception {
        boolean componentAccessible = false;
        Variables.ComponentType componentType = getVariables().getApplication().getComponentType();
        if(componentType.equals(Variables.ComponentType.FORM)) {
            componentAccessible = isFormAccessible();
        } else if(componentType.equals(Variables.ComponentType.REPORT)) {
            componentAccessible = isViewRecordAllowed();
        } else if(componentType.equals(Variables.ComponentType.PAGE)) {
            componentAccessible = isPageAccessible();
        }
        return componentAccessible;
    }

    /**
     * Report id first, then form id; with neither, writing comments is refused.
     */
    public boolean isWriteCommentAllowed() throws Exception {
        boolean isWriteAllowed = false;
        Variables.Application application = getVariables().getApplication();
        if(application.getReportId() != null) {
            UAView uaView = UAView.getInstance(application.getReportId(), application.getAppId());
            isWriteAllowed = uaView.isEditRecordCommentAllowed();
        } else if(application.getFormId() != null) {
            UAForm uaForm = UAForm.getInstance(application.getFormId());
            isWriteAllowed = uaForm.isEditRecordCommentAllowed();
        }
        return isWriteAllowed;
    }

    /**
     * Report id first, then form id; with neither, reading comments is refused.
     */
    public boolean isReadCommentAllowed() throws Exception {
        boolean isReadAllowed = false;
        Variables.Application application = getVariables().getApplication();
        if(application.getReportId() != null) {
            UAView uaView = UAView.getInstance(application.getReportId(), application.getAppId());
            isReadAllowed = uaView.isReadRecordCommentAllowed();
        } else if(application.getFormId() != null) {
            UAForm uaForm = UAForm.getInstance(application.getFormId());
            isReadAllowed = uaForm.isReadRecordCommentAllowed();
        }
        return isReadAllowed;
    }

}
