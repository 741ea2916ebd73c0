package com.adventnet.appcreator.util;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.ua.UAReport;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Helpers that resolve calendar display fields, linked report chains, file icons and report access
 * for the current request.
 */
public class ViewUtil {
    private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
    /**
     * This method returns component id for Display field on calendar view.
     */
    public static Long getCalendarDisplayComponentId(ZCView view, ZCView parentView, ZCForm form, ViewAttribute viewAttr) {
        // -1 is returned when no display field is found, or when a failure happens before any
        // source sets a value.
        Long displayDateFc = -1L;
        try {
            JSONObject calProps = null;
            if (viewAttr.getAttrVal("calProps") != null) {
                calProps = new JSONObject(viewAttr.getAttrVal("calProps").toString());
                // A dispField of -1 means no field was chosen, so the default is kept.
                if (calProps.length() > 0 && calProps.optLong("dispField") != -1L) {
                    displayDateFc = Long.parseLong(calProps.optString("dispField"));
                }
            }

            // The steps below run in order and each can override the one before: calendar
            // properties, then the view's calendar configuration, then the parent view when a
            // saved view is requested.
            Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
            if (calViewConf != null && calViewConf.getDisplayComponentId() != null) { //preference
                displayDateFc = view.getSubViewComponentEntity(calViewConf.getDisplayComponentId()) != null ? view.getSubViewComponentEntity(calViewConf.getDisplayComponentId()).getFormComponentId() : displayDateFc;
            }
            if (viewAttr.getParameterValue("savedViewId") != null) {
                // A saved view resolves the configured sub-view component through the parent view,
                // not this view, and gives null when no display component is configured.
                displayDateFc = calViewConf.getDisplayComponentId() != null ? parentView.getSubViewComponentEntity(calViewConf.getDisplayComponentId()).getFormComponentId() : null;
            }
            // A subfield of a composite field is replaced by its parent group field, so callers
            // always get a top-level component id.
            ZCFormField formField = form.getFormField(displayDateFc);
            if (formField.isCompositeComponent()) {
                displayDateFc = formField.getParentGroupField().getFormComponentId();
            }
            
        } catch (Exception e) {
            // Failures are only logged; the method returns whatever id had been set before the
            // failure.
            logger.log(Level.SEVERE, "Exception for getCalendarDisplayComponentId ::" + e.getMessage(), e);
        }
        return displayDateFc;
    }

    /**
     * Adds isCreatedUser, isSharedUser, sharedAnalyticsUserName and isMobileOrTablet to
     * variablesMap for the given analytics user.
     */
    public static void addSharedAnalyticsDetails(ZCApplication app, ZCForm form, Long userId, JSONObject variablesMap) throws Exception {
        AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
        MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
        boolean isAppOwnerOrDeveloper = AuthUtil.variables.get().isAppOwner() || AuthUtil.variables.get().isDeveloper();
        // Owners and developers always count as the creating user; other users count only when
        // they are the logged-in user and may create live reports on this form.
        boolean isCreatedUser = isAppOwnerOrDeveloper || (userId.equals(loginUserId) && authModel.isLiveReportCreationAllowed(form.getFormId()));
        // Both flags can be false, for a logged-in user who is neither owner nor developer and may
        // not create live reports.
        boolean isSharedUser = !userId.equals(loginUserId) && !isAppOwnerOrDeveloper;
        boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(AuthUtil.variables.get().getRequest(), AppCreatorUtil.getZohoSpaceId() + "", AppCreatorUtil.getLoginUserZuid());
        variablesMap.put("isCreatedUser", isCreatedUser);
        variablesMap.put("isSharedUser", isSharedUser);
        variablesMap.put("sharedAnalyticsUserName", myUsers.getName());
        variablesMap.put("isMobileOrTablet", isMobileOrTablet);
    }

    /**
     * Finds the view field that links into the linked report, taken from the last hop of the chain
     * described by linkedViewJSON.
     */
    public static ZCViewField getLinkingViewField(JSONObject linkedViewJSON, ZCView view, MetaManagerBean mmb) throws Exception {
        ZCViewField viewField;
        ZCView linkingView = view;
        if (!view.getViewLinkName().equals(linkedViewJSON.getString("baseviewlinkname"))) {
            ZCApplication baseApp = mmb.getApplication(linkedViewJSON.getString("baseapplinkname"));
            linkingView = baseApp.getView(linkedViewJSON.getString("baseviewlinkname"));
        }
        // With more than one level, the last hop (level count minus 1) decides the view and field;
        // for example a count of 3 reads the *_level_2 keys.
        int linkLevelCount = Integer.parseInt(linkedViewJSON.get("linklevelcount").toString());
        String fieldLinkName = linkedViewJSON.getString("basefieldlinkname");
        if (linkLevelCount != 1) {
            ZCApplication linkingApp = mmb.getApplication(linkedViewJSON.getString("applinkname_level_" + (linkLevelCount - 1)));
            linkingView = linkingApp.getView(linkedViewJSON.getString("viewlinkname_level_" + (linkLevelCount - 1)));
            fieldLinkName = linkedViewJSON.getString("linkingfieldlinkname_level_" + (linkLevelCount - 1));
        }
        // A dotted name refers to a field inside a subform; only the part before the first dot is
        // kept, so "Orders.Item" becomes "Orders", and the subform's primary view field is used.
        if (fieldLinkName.indexOf(".") != -1) {
            fieldLinkName = fieldLinkName.split("\\.")[0];
            ZCFormField zcFormField = linkingView.getBaseForm().getFormField(fieldLinkName);
            viewField = linkingView.getPrimaryViewFieldForSubform(zcFormField.getFormComponentId());
        } else {
            ZCFormField zcFormField = linkingView.getBaseForm().getFormField(fieldLinkName);
            viewField = linkingView.getViewField(zcFormField.getFormComponentId());
        }
        return viewField;
    }

    /**
     * An empty extension gets the same generic icon as DOC and unknown types.
     */
    public static String getMediaFieldIcons(String extension) {
        if (extension.isEmpty()) {
            return "files-single-folded-content";
        }
        String fileType = DataModelConstants.FileExtensions.getFileType(extension);
        switch (fileType) {
            case "GIF":
                return "files-box";
            case "PDF":
                return "pdf-outline";
            case "TEXT":
                return "text-outline";
            case "PPT":
                return "ppt-outline";
            case "ARCHIVE":
                return "files-zip-54";
            case "DOC":
                return "files-single-folded-content";
            case "IMAGE":
                return "files-image";
            case "AUDIO":
                return "tech-2-headphone";
            case "VIDEO":
                return "media-1-play-68";
            default:
                return "files-single-folded-content";
        }
    }

    public static String getMultiFileFieldIcons(String extension) { // returns an empty string for extensions not listed here
        // Matching is case-sensitive, so "PDF" or "Jpg" fall to the default.
        switch (extension) {
            case "pdf":
                return "zc-pdf-file";
            case "doc":
            case "docx":
                return "zc-word-file";
            case "xls":
            case "xlsx":
                return "zc-sheet-file";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return "zc-image-file";
            case "ppt":
            case "pptx":
                return "zc-ppt-file";
            case "mp4":
            case "mkv":
            case "mov":
            case "avi":
                return "zc-media-file";
            case "mp3":
            case "wav":
            case "ogg":
                return "zc-audio-file";
            default:
                return "";
        }
    }

    /*
     * Checks if the base record is accessible and all the corresponding linked records of the base record are also accessible. 
     * Also checks if the linking fields of each level are accessible.
     */
    public static boolean isReportAccessible() throws Exception {
        Variables.Application application = AuthUtil.variables.get().getApplication();
        // Requests carrying a linked base parent are allowed here without further checks.
        if (application.getLinkedBaseParent() != null) {
            return true;
        }
        UAApplication uaApplication = UAApplication.getInstance(application.getAppId());
        // Reports handled by UAReport decide access on their own, and none of the checks below run
        // for them.
        if (uaApplication.isReport(application.getReportId())) {
            return UAReport.getInstance(application.getReportId(), application.getAppId()).isReportAccessible();
        }

        AuthModel authModel = AuthModel.getInstance(application.getAppId());
        // This result is what the method returns; the linked chain checks below can only turn it
        // into false or stop with an exception.
        boolean isReportAccessible = authModel.isViewRecordAllowed(application.getReportId());
        logger.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isReportAccessible : {0}", new Object[]{isReportAccessible});
        logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - LinkedReportDetails : {0}", new Object[]{application.getLinkedReportDetails()});
        if (application.getLinkedReportDetails() != null) { //Authenticating all the linked record chain of the base record

            AuthModel refAuthModel = null;
            JSONObject linkedViewInfo = application.getLinkedReportDetails();
            int linkLevelCount = Integer.parseInt(linkedViewInfo.get("linklevelcount").toString());
            boolean nextInlineSubform = false;
            ZCView refView = null;
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // Chains deeper than five levels are always refused.
            if (linkLevelCount > 5) {
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - MAX LEVEL CASE ");
                return false;  //MAX LEVEL is 5
            }
            for (int i = 0; i < linkLevelCount; i++) {
                String appLinkName, viewLinkName, fieldLinkName;
                Long recordLinkId;
                // Level 0 is the report in the request; higher levels are read from the *_level_i
                // keys of the linked report details.
                if (i == 0) {
                    appLinkName = application.getAppLinkName();
                    viewLinkName = application.getReportLinkName();
                    fieldLinkName = linkedViewInfo.getString("basefieldlinkname");
                    recordLinkId = Long.parseLong(application.getRecordLinkId());
                } else {
                    appLinkName = linkedViewInfo.getString("applinkname_level_" + i);
                    viewLinkName = linkedViewInfo.getString("viewlinkname_level_" + i);
                    fieldLinkName = linkedViewInfo.getString("linkingfieldlinkname_level_" + i);
                    recordLinkId = Long.parseLong(linkedViewInfo.getString("linkedrecordid_level_" + i));
                }
                ZCApplication app = mmb.getApplication(appLinkName);
                if (app == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - APP NULL CASE {0}", new Object[]{appLinkName});
                    return false;
                }

                if (!application.getAppLinkName().equals(app.getApplicationLinkName())) {
                    authModel = AuthModel.getInstance(app.getApplicationId()); //Each inline subform of a particular linked report might belong to different application . Re-creating the authModel object based on permissions of the other linked app
                }
                ZCView zcView = null;
                // When the previous hop pointed into an inline subform, the view found through
                // that hop's linked view is used instead of a lookup by name.
                if (nextInlineSubform) {
                    zcView = refView;
                } else {
                    zcView = app.getView(viewLinkName);
                }
                if (zcView == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - VIEW NULL CASE {0} : nextInlineSubform{1} ", new Object[]{viewLinkName, nextInlineSubform});
                    return false;
                }
                if (i == 0 && !checkRecordPermission(app, zcView, recordLinkId)) { //Record permission is validated only for the base report
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - RECORD PERMISSION CASE - recordLinkId {0} :: PERMISSION {1} ", new Object[]{recordLinkId, !checkRecordPermission(app, zcView, recordLinkId)});
                    return false;
                }
                ZCForm zcForm = zcView.getBaseForm();
                ZCFormField linkingField;
                if (fieldLinkName.indexOf(".") != -1) {
                    fieldLinkName = fieldLinkName.split("\\.")[0];
                }
                if (zcForm.getFormField(fieldLinkName) == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - RECORD PERMISSION CASE - fieldLinkName {0} :: ", new Object[]{fieldLinkName});
                    return false;
                }
                linkingField = zcForm.getFormField(fieldLinkName);
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - FIELD PERMISSION CASE - permissioncheck {0} :: Form Id {1} :: linkingField Id {2} ::", new Object[]{!authModel.isFieldAccessible(zcForm.getFormId(), linkingField.getFormComponentId()), zcForm.getFormId(), linkingField.getFormComponentId()});
                if (!authModel.isFieldAccessible(zcForm.getFormId(), linkingField.getFormComponentId())) {
                    return false;
                }
                ZCViewField zcViewField;
                if (linkingField.isSubForm()) {
                    zcViewField = zcView.getPrimaryViewFieldForSubform(linkingField.getFormComponentId());
                } else {
                    zcViewField = zcView.getViewField(linkingField.getFormComponentId());
                }
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - FIELD PERMISSION CASE - LinkedViewCompId {0}  ::", new Object[]{zcViewField.getLinkedViewCompId()});
                // -1 means the linking field has no linked view, so the chain cannot continue.
                if (zcViewField.getLinkedViewCompId() == -1) {
                    return false;
                }
                ZCApplication refApp = linkingField.getRefForm().getApplicationMeta();
                // A linking form in another application also needs access to that application as a
                // whole.
                if (!application.getAppLinkName().equals(refApp.getApplicationLinkName())) {
                    refAuthModel = AuthModel.getInstance(refApp.getApplicationId());
                    if (!refAuthModel.isAppAccessible()) {
                        logger.log(Level.SEVERE, "[PERMISSION VIOLATED] -- Other app linked view accessed without app access permission --- [IS_CREATOR_5] ---> {0} --- [AUTHMODEL_TYPE] ---> {1}", new Object[]{ZohoCreatorUtil.isCreator5App(refApp), refAuthModel.getClass().getName()});
                        return false;
                    }
                }
                String linkedViewName;
                Long childRecordId;
                // The last hop must end at the destination view and record; earlier hops must
                // reach the next level's view and record.
                if (i + 1 == linkLevelCount) {
                    linkedViewName = linkedViewInfo.getString("destviewlinkname");
                    childRecordId = Long.parseLong(linkedViewInfo.getString("destrecordid"));
                } else {
                    linkedViewName = linkedViewInfo.getString("viewlinkname_level_" + (i + 1));
                    childRecordId = Long.parseLong(linkedViewInfo.getString("linkedrecordid_level_" + (i + 1)));
                }
                // The linked view comes from the field's own configuration, so a chain naming any
                // other view is refused.
                refView = mmb.getView(zcViewField.getLinkedViewCompId());
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - Link Report Validate - refViewLinkName {0} :: linkedViewName {1} ::", new Object[]{refView.getViewLinkName(), linkedViewName});
                if (!refView.getViewLinkName().equals(linkedViewName)) { //To validate if the ref record belongs to the next set of linked report hierarchy or else there might be some hack.
                    return false;
                }
                // Carried over so the next iteration reuses refView.
                nextInlineSubform = linkingField.getRefForm().isInlineSubForm();
                boolean isRelatedRecord = isRelatedRecord(zcForm, linkingField, refView, recordLinkId, childRecordId);
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - linked Record mapping validation - isRelatedRecord {0} ::", new Object[]{isRelatedRecord});
                // Returns false, stopping the chain at the first record that is not linked to its
                // parent.
                if (!isRelatedRecord) {
                    return isRelatedRecord;
                }

                // Only the last hop's view is stored on the request as the linked view.
                if (i == (linkLevelCount - 1)) {
                    application.setLinkedViewId(refView.getViewId());
                }

            }
        }
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
        // Without a request the agent type is an empty string.
        String agentType = AuthUtil.variables.get().getRequest() != null ? AuthUtil.variables.get().getRequest().getHeader("AGENT-TYPE") : "";
        // Connection state is checked only for reports that are already accessible, and only for
        // agents that pass the mobile version check.
        if (app != null && isReportAccessible && MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)) {
            ZCView view = app.getView(application.getReportLinkName());
            if (view != null) {
                ZCForm form = view.getBaseForm();
                // Preview actions skip the connection checks.
                if (form != null && form.isThirdpartyForm() && !AuthUtil.variables.get().isPreviewAction()) {
                    ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
                    ZCConnection connection = datasource.getConnection();
                    IntegrationErrorKeyGenerator.IntegError integError = null;
                    // The checks run in order and only the first failure is reported, so
                    // deprecation outranks a disabled connection, and so on.
                    if (connection.getConnector().isHardDeprecated()) {
                        integError = connection.getConnector().hasReplacementConnector() ? IntegrationErrorKeyGenerator.IntegError.DEPRECATED : IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
                    } else if (!connection.isEnabled()) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DISABLED;
                    } else if (!CommonUtil.isConnectionAllowed(connection.getConnectionId(), app.getApplicationId())) {
                        integError = IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
                    } else if (!connection.isConnected()) {
                        integError = IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
                    } else if (datasource.getStatus() == ZCDataSource.DatasourceStatus.DISABLED) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_DISABLED;
                    } else if (!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), app.getApplicationId())) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_NOT_ALLOWED;
                    } else if (datasource.getState() == ZCDataSource.State.SYNCING) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_IN_SYNC;
                    } else if (datasource.getState() == ZCDataSource.State.CONFIGURATION_REQUIRED && connection.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams().length() > 0) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_CONFIG_REQUIRED;
                    }
                    // A connection problem is raised as an exception, not returned as false, so
                    // callers can show the specific integration error.
                    if (integError != null) { //throw error
                        throw new IntegReportException(app.getApplicationLinkName(), view.getLinkName(), datasource, view.getDisplayName(), integError);
                    }
                }
            }
        }
        logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - Final Return - isReportAccessible {0} ::", new Object[]{isReportAccessible});
        return isReportAccessible;
    }

    /**
     * Returns destinationApp, destinationView, destLinkingField and destRecordId for the last hop
     * of a linked report chain.
     */
    public static Map<String, Object> getLinkedViewDetails(JSONObject linkedViewJson, ZCView baseView) throws Exception {
        Map<String, Object> linkedViewMap = new HashMap<>();
        ZCView parentView;
        String linkingFieldName;
        int linkLevelCount = Integer.parseInt(linkedViewJson.get("linklevelcount").toString());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // A single level links straight from the base view; otherwise the last level's view and
        // linking field are used.
        if (linkLevelCount == 1) {
            parentView = baseView;
            linkingFieldName = linkedViewJson.getString("basefieldlinkname");
        } else {
            int lastLevel = (linkLevelCount - 1);
            ZCApplication parentApp = mmb.getApplication(linkedViewJson.getString("applinkname_level_" + lastLevel));
            parentView = parentApp.getView(linkedViewJson.getString("viewlinkname_level_" + lastLevel));
            linkingFieldName = linkedViewJson.getString("linkingfieldlinkname_level_" + lastLevel);
        }
        Long destRecId = Long.parseLong(linkedViewJson.getString("destrecordid"));
        ZCApplication destApp = mmb.getApplication(linkedViewJson.getString("destapplinkname"));
        ZCView destView;
        // Only the subform part of a dotted name is kept, as in getLinkingViewField.
        if (linkingFieldName.indexOf(".") != -1) {
            linkingFieldName = linkingFieldName.split("\\.")[0];
        }
        ZCFormField linkingField = parentView.getBaseForm().getFormField(linkingFieldName);
        // For an inline subform the destination view comes from the subform's primary view field,
        // and destviewlinkname is not read.
        if (linkingField.getRefForm().isInlineSubForm()) {
            destView = mmb.getView(parentView.getPrimaryViewFieldForSubform(linkingField.getFormComponentId()).getLinkedViewCompId());
        } else {
            destView = destApp.getView(linkedViewJson.getString("destviewlinkname"));
        }
        linkedViewMap.put("destinationApp", destApp);
        linkedViewMap.put("destinationView", destView);
        linkedViewMap.put("destLinkingField", linkingField);
        linkedViewMap.put("destRecordId", destRecId);

        return linkedViewMap;
    }

}
