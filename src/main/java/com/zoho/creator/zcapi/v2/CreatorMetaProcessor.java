/*
 * Serves API v2 actions on application metadata: duplicating and deleting applications, listing
 * apps, describing forms and reports, resolving a scope name, listing apps for IAM scope
 * generation, sending feedback mail and returning on-premise OAuth client or portal details. Each
 * public void action reads its inputs from the inherited request and from the link names and user
 * ids that ApiActionBean exposes. It then builds a JSONObject or JSONArray and either sends it
 * through writeToStream or throws an APIV2Exception. deleteApp relies on the private isAppReferred
 * scan and refuses deletion while forms in other live applications still look up this
 * application's fields. getFormMeta relies on putEntity and the three static key lists to copy
 * only chosen keys from the renderer's client JSON.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.deluge.mail.Mail;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.ViewRecordsBean;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorMetaProcessor extends ApiActionBean {

    /**
     * Uppercase renderer keys that getFormMeta copies from the top level of the form's client
     * JSON, each written back in lowercase. The form JSON must contain every one of them, because
     * JSONObject.get throws on a missing key.
     */
    static final List<String> FORM_PROPS = new ArrayList<String>() {
        {
            add(RendererCons.APPLINKNAME.toString());
            add(RendererCons.FORMDISPLAYNAME.toString());
            add(RendererCons.FORMID.toString());
        }
    };
    /**
     * Field-level keys that putEntity copies for each FORMLAYOUT field and each subform row field.
     * Unlike FORM_PROPS, a key missing from a field is skipped rather than failing. The list order
     * sets the order in which keys are tried.
     */
    static final List<String> FIELD_PROPS = new ArrayList<String>() {
        {
            add(RendererCons.FIELDTYPE.toString());
            add(RendererCons.FIELDDISPLAYNAME.toString());
            add(RendererCons.ACTUALLABEL.toString());
            add(RendererCons.SEQUENCE_NUMBER.toString());
            add(RendererCons.FIELDISHIDDEN.toString());
            add(RendererCons.FIELDMAXCHAR.toString());
            add(RendererCons.FIELDCOMPTYPE.toString());
            add(RendererCons.FIELDVALUE.toString());
            add(RendererCons.FIELDISMANDATORY.toString());
            add(RendererCons.FIELDCOMPID.toString());
        }
    };
    /**
     * Keys kept for each child of a COMPOSITEFIELDS array. They are a narrower set than
     * FIELD_PROPS and include FORMCOMPID, which the field list lacks.
     */
    static final List<String> COMPOSITE_COMPONENTS = new ArrayList<String>() {
        {
            add("FORMCOMPID");
            add("FIELDCOMPTYPE");
            add("FIELDDISPLAYNAME");
            add("ACTUALLABEL");
            add("FIELDVALUE");
        }
    };

    /**
     * Copies the current application under the name in the newAppName parameter and writes the new
     * app's details. Checks run in this order: the name must be unused, the caller must be
     * permitted, and the plan's app limit must not be reached. Only after all three pass is the
     * application copied and its teams, roles, users and owner set up. Every failure is logged and
     * rethrown to the API layer.
     */
    public void duplicateApp() throws Exception {
        String newAppName = request.getParameter("newAppName");
        boolean status = false;

        String adminScopeId = getSharedBy();
        String loginZuid = getLoginUserZuid().toString();
        String appLinkName = getAppLinkName();

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        boolean isPermitted = false;

        // The duplicate-name check runs only for users who belong to a space. For no-space users,
        // status stays false and the copy goes ahead without a name check.
        if (!SpaceUtil.isNoSpaceUser(adminScopeId)) {
            status = AppCreatorUtil.isAppAlreadyPresent(newAppName, null, false);
        }
        JSONObject respObj = new JSONObject();
        if (!status) {
            try {
                ZCAccountUsers zcAccUser = ZCAccountUsers.getInstance();
                int permission = zcAccUser.getUserPermissions(loginZuid);
                // Only bit 0 of the user's permission mask counts. Permission 5 (binary 101) & 1 =
                // 1, which passes for the owner. Permission 4 (binary 100) & 1 = 0, which refuses
                // the owner. A super admin passes whatever the mask holds.
                int mask = (1 << 0);
                Long loginUserId = zcAccUser.getUserIdFromZuid(Long.valueOf(loginZuid));
                boolean isSuperAdmin = zcAccUser.isSuperAdmin(loginUserId);
                Long appOwnerId = mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId();

                if (isSuperAdmin || ((loginUserId.equals(appOwnerId)) && ((permission & mask) != 0))) {
                    isPermitted = true;
                }
                if (!isPermitted) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DUPLICATE_APP_ERR);
                }

                // A plan limit of -1 means unlimited and skips the check. With a limit of 10 and
                // 10 unpublished apps already in the scope, 10 >= 10 holds and APP_LIMIT_ERR is
                // thrown before anything is copied.
                long maxAppCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
                int appCount = AppCreatorUtil.getNoOfUnPublishedAppsCount(adminScopeId);
                if (maxAppCount != -1 && appCount >= maxAppCount) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
                }

                try {
                    ApplicationDao.getInstance();
                    CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(), loginZuid);
                    // The copy is made in the admin scope for both the source and the target
                    // scope. The resulting DataObject carries the new WebApplication row, which
                    // supplies the new link name, id and name read below.
                    DataObject newAppDobj = PersistenceUtil.copyApplication(appLinkName, newAppName, adminScopeId, null, adminScopeId, populateRequest, PopulateData.ActionContext.APP_DUPLICATION);
                    Row newappRow = newAppDobj.getRow("WebApplication");

                    String newLinkName = (String) newappRow.get("LINK_NAME");
                    Long appId = (Long) newappRow.get("APPLICATION_ID");
                    String appName = (String) newappRow.get("APPLICATION_NAME");

                    // These setup calls all key off the new appId and must follow the copy. They
                    // seed teams and roles, copy the Creator5 flag and beta features, add the
                    // caller as an Active Administrator app user and set the caller as owner.
                    OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId, null, adminScopeId);
                    // Property 555 is set to true on the copy only when the source app passes
                    // isCreator5App.
                    if (ZohoCreatorUtil.isCreator5App(app)) {
                        Long sharedById = Long.parseLong(adminScopeId);
                        ApplicationProperties.addOrUpdateAppProperty(sharedById, appId, 555, Boolean.TRUE.toString());
                    }
                    BusinessUtil.updateAppBetaFeature(appId, Long.parseLong(adminScopeId));
                    OrgUtil.addAppUser(loginUserId, appId, appName, "CEO", "Administrator", "Active", adminScopeId);
                    OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId, adminScopeId);
                    OrgUtil.addUsersToReport(-102l, appId, adminScopeId);
                    // A null link name leaves status false. The method then still writes respObj,
                    // which is empty because the success block is skipped.
                    if (newLinkName != null) {
                        status = true;
                    }
                    if (status) {
                        List<String> themeColors = Arrays.asList("blue", "darkgrey", "red", "green", "yellow", "turquoise", "amethyst", "rose", "lightred");
                        respObj.put("code", 3000);
                        respObj.put("message", "Application duplicated successfully!");
                        JSONObject newAppDetails = new JSONObject();
                        ZCApplication appDetails = mmb.getApplication(appId);
                        newAppDetails.put("application_id", appId.toString());
                        newAppDetails.put("link_name", newLinkName);
                        newAppDetails.put("application_name", appDetails.getApplicationName());
                        newAppDetails.put("owner_name", ZCAccountUsers.getInstance().getUserName(loginUserId));
                        newAppDetails.put("creation_date", appDetails.getCreationDate());
                        newAppDetails.put("app_icon_type", appDetails.getAppIconDetails().get(0));
                        newAppDetails.put("app_icon_name", appDetails.getAppIconDetails().get(1));
                        // Theme is sent as a 1-based index into themeColors. "red" is at index 2,
                        // so it is sent as 3. A theme not in the list gives indexOf -1, which is
                        // sent as 0.
                        newAppDetails.put("app_icon_theme", themeColors.indexOf(appDetails.getAppIconDetails().get(2)) + 1);
                        newAppDetails.put("category", 1);
                        respObj.put("details", newAppDetails);
                    }
                } catch (Exception io) {
                    logger.log(Level.SEVERE, "Exception in CopyApplication " + io.getMessage(), io);
                    throw io;
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception during delete application permission check! Exception - " + ex.getMessage());
                throw ex;
            }
            writeToStream(respObj);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SAME_APP_NAME_ERR);
        }
    }

    /**
     * Resolves the scopeid parameter to an internal creator user, then to its ZID details, and
     * returns what checkUserExist reports for the logged-in user in that scope.
     */
    public void getScopeName() throws Exception {
        String zid = request.getParameter("scopeid");
        JSONObject respObj = new JSONObject();
        // A missing or blank scopeid is only logged. The response is then an empty JSON object
        // rather than an error.
        if (zid == null || "".equals(zid)) {
            logger.log(Level.SEVERE, "Scope ID cannot be empty.");
        } else {
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMbi.getCreatorUserIdByZid(Long.valueOf(zid));
            // Any null in the lookup chain (no creator user, no details or no zid) also leaves
            // respObj empty. A scopeid that is not numeric throws from Long.valueOf.
            if (creatorUserId != null) {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
                if (zIDDetails != null && zIDDetails.getZid() != null) {
                    ApiBean apiBean = Api.getInstance(zIDDetails.getZid().toString());
                    respObj = apiBean.checkUserExist(getLoginUserZuid(), zIDDetails.getZid());
                }
            }
        }
        writeToStream(respObj);
    }

    /**
     * Deletes the current application, but only when the logged-in user owns it. A super admin
     * gets no special case here. Before deleting, it handles the first installed package and then
     * checks for lookups from other applications. When any are found, it returns code 3170 with
     * their locations and deletes nothing.
     */
    public void deleteApp() throws Exception {
        String loginZuid = getLoginUserZuid().toString();
        String appOwnerZuid = getSharedBy();
        String appLinkName = getAppLinkName();

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        boolean isPermitted = false;
        // Any exception in the ownership lookup is only logged. isPermitted then stays false, so
        // the call ends in DELETE_APP_ERR rather than the original error.
        try {
            ZCAccountUsers zcAccUser = ZCAccountUsers.getInstance();
            Long loginUserId = zcAccUser.getUserIdFromZuid(Long.valueOf(loginZuid));
            Long appOwnerId = mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId();
            if (loginUserId.equals(appOwnerId)) {
                isPermitted = true;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception during delete application permission check! Exception - " + ex.getMessage());
        }
        JSONObject respObj = new JSONObject();
        if (isPermitted) {
            try {
                ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
                ZCClientApplication zcClientApp = zohoBean.getZCClientApplication(app.getApplicationId());
                // Only the first entry of the installed-packages iterator is handled. This step
                // runs before the reference check, so it takes place even when the reference check
                // later blocks the delete.
                if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
                    PackageUtil.handleInstallPkgDeletion((Installed_Packages) zcClientApp.getInstalledPackages().next(), app, appOwnerZuid, loginZuid, request);
                }
                JSONObject referredPlaces = isAppReferred(app);

                // An empty result from isAppReferred is taken to mean nothing elsewhere points at
                // this app, and the delete runs with record counts updated.
                if (referredPlaces.length() == 0) {
                    DeleteAppParams params = new DeleteAppParams();
                    params.setAppId(app.getApplicationId());
                    params.setLinkName(appLinkName);
                    params.setAppOwnerZuid(appOwnerZuid);
                    params.setLoginZuid(loginZuid);
                    params.setUpdateRecordCount(Boolean.TRUE);
                    zohoBean.doDelete(params);
                    respObj.put("code", 3000);
                    respObj.put("message", "Application deleted successfully!");
                } else {
                    respObj.put("error", "The application is referred elsewhere");
                    respObj.put("code", 3170);
                    respObj.put("referredplaces", referredPlaces.get("FormsAndFields"));
                }
            } catch (Exception dae) {
                logger.log(Level.SEVERE, "Exception while deleting app :: " + dae.getMessage(), dae);
                throw dae;
            }
            writeToStream(respObj);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DELETE_APP_ERR);
        }
    }

    /**
     * Finds lookup fields in other, non-deleted applications that point at fields of this app. The
     * result holds a single FormsAndFields array when any are found and is empty otherwise.
     * Entries are added only when this app passes isCreator5App. Errors are logged and not
     * rethrown.
     */
    private JSONObject isAppReferred(ZCApplication app) {
        JSONObject referredPlaces = new JSONObject();
        Long appId = app.getApplicationId();
        try {
            // Forms are scanned one at a time. Each pass runs one query for the form's own
            // components and one for every select option that references them, plus one more query
            // per referring subform.
            List formidList = AppCreatorUtil.getFormIdsForAppId(appId);
            int len = formidList.size();
            JSONArray referredFields = new JSONArray();
            for (int i = 0; i < len; i++) {
                Long fid = (Long) formidList.get(i);
                // dataObj holds this form's components joined with its Page_Component row. It is
                // reused below to look up the referenced field's name and form name.
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0);
                selectQuery.setCriteria(c);
                DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
                List<Long> formCompList = new ArrayList();
                for (Iterator iterforid = dataObj.getRows("Form_Component"); iterforid.hasNext();) {
                    Row row = (Row) iterforid.next();
                    formCompList.add((Long) row.get("FORM_COMPONENT_ID"));
                }

                // This query collects the Form_Select_Option rows whose REF_FORM_COMPONENT_ID is
                // one of this form's component ids, joined to the referring component and its
                // form. Each Form_Component row in dobj is therefore a field that looks up into
                // this form.
                selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formCompList), 8));
                selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

                // Each row here is a referring field. formId, formName and formLinkName start as
                // that field's own form and may be replaced below.
                for (Iterator iter = dobj.getRows("Form_Component"); iter.hasNext();) {
                    Row row = (Row) iter.next();
                    Object formId = row.get("FORM_ID");
                    Object focid = row.get("FORM_COMPONENT_ID");
                    Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
                    Object formName = formRow.get("DISPLAY_NAME");
                    Object formLinkName = formRow.get("COMPONENT_NAME");
                    // A referring form with PAGE_ID 0 is resolved to the form that holds it. The
                    // query follows its LABEL_RECORDLINKID component through its select option to
                    // the referenced component's form, so the report names that parent form and
                    // its application.
                    if ((Long) formRow.get("PAGE_ID") == 0) {
                        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
                        selectQuery.setCriteria(crit);
                        selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, 2));
                        selectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "referenceFormComponent"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                        selectQuery.addJoin(new Join(new Table("referenceFormComponent"), new Table("Page_Component", "referencePageComponent"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Row formCompRow = refDO.getRow("referenceFormComponent");
                        formId = formCompRow.get("FORM_ID");
                        Row pageCompRow = refDO.getRow("referencePageComponent");
                        formName = pageCompRow.get("DISPLAY_NAME");
                        formLinkName = pageCompRow.get("COMPONENT_NAME");
                    }
                    // The owning application is taken from the possibly replaced formId, so a
                    // subform's reference is attributed to its parent form's app.
                    Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long) formId);

                    // References from inside this same app are ignored, as are references from
                    // applications already marked deleted, because neither should block deletion.
                    if (!(appId.equals(refAppId)) && !MetaManagerBeanImpl.getInstance().getApplication(refAppId).isDeleted()) {
                        String appName = AppCreatorUtil.getAppName(refAppId);
                        // The select option row gives back which of this form's components was
                        // referenced. That component's row in dataObj supplies the name used in
                        // curFieldPath.
                        Row formselectrow = dobj.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), focid, 0));
                        Object cn = formselectrow.get("REF_FORM_COMPONENT_ID");
                        Row r = dataObj.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), cn, 0));
                        Object compname = r.get("DISPLAY_NAME");
                        Object columnName = row.get("DISPLAY_NAME");
                        // curFieldPath joins this form's display name and the referenced field's
                        // name with " - ". A form "Orders" and a field "Customer" give "Orders -
                        // Customer".
                        if (ZohoCreatorUtil.isCreator5App(app)) {
                            Row curPageCompRow = dataObj.getRow("Page_Component", r);
                            JSONObject valueMap = new JSONObject();
                            valueMap.put("referenceType", "lookupRef");
                            valueMap.put("tagName", "Lookup Field");
                            valueMap.put("curFieldPath", curPageCompRow.get("DISPLAY_NAME") + " - " + compname);
                            valueMap.put("fieldDisplayName", columnName);
                            valueMap.put("fieldLinkName", row.get("LABEL_NAME"));
                            valueMap.put("formDisplayName", formName);
                            valueMap.put("formLinkName", formLinkName);
                            valueMap.put("appDisplayName", appName);
                            valueMap.put("appLinkName", AppCreatorUtil.getAppLinkName(refAppId));
                            referredFields.put(valueMap);
                        }
                    }
                }
            }
            // The FormsAndFields key is added only when something was found. deleteApp tests
            // referredPlaces.length() == 0, so an empty scan lets the delete proceed.
            if (referredFields.length() > 0) {
                Map<String, JSONArray> allReferredFields = new HashMap<>();
                referredPlaces.put("FormsAndFields", referredFields);
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Error while checking application references for the application, " + app.getApplicationId(), exp);
        }
        return referredPlaces;
    }

    /**
     * Builds the JSON summary of one page component: its link name, display name and id, plus type
     * details chosen by componentType. The display name is translated when translations exist and
     * is always stripped of HTML.
     */
    public JSONObject getComponent(ZCApplication app, Page_Component pageComponent, int componentType) throws Exception {
        JSONObject component = new JSONObject();
        String translationPrefix = "Page";
        // componentType 2 maps to type 1 with the stateless flag and the Form prefix. Types 3 and
        // 5 map to type 2 with the view type and the Report prefix. Types 4 and 14 map to type 3
        // and keep the Page prefix. Any other value adds no type key.
        switch (componentType) {
            case 2: {
                component.put("isstateless", app.getForm(pageComponent.getPageComponentId()).isStatelessForm());
                component.put("type", 1);
                translationPrefix = "Form";
                break;
            }
            case 3:
            case 5: {
                component.put("type", 2);
                ZCView view = app.getView(pageComponent.getPageComponentId());
                int viewType = view.getType();
                component.put("viewtype", viewType);
                // Only view types 2 and 15 carry a defaultdate, built from the view's calendar
                // default date map.
                if (viewType == 2 || viewType == 15) {
                    component.put("defaultdate", new JSONObject(view.getCalDefaultDateMap()));
                }
                translationPrefix = "Report";
                break;
            }
            case 4:
            case 14: {
                component.put("type", 3);
                break;
            }
        }
        String displayName = pageComponent.getDisplayName();
        // The translation key joins the prefix and the component id, for example "Report.123" for
        // report 123. The stored display name is the fallback value.
        if (TranslationUtil.hasTranslation()) {
            displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponent.getPageComponentId(), displayName);
        }
        // Stripping runs after translation, so HTML in a translated value is removed as well.
        displayName = LiveUtil.stripHtmlTags(displayName);
        component.put("linkname", pageComponent.getComponentName());
        component.put("displayname", displayName);
        component.put("componentid", pageComponent.getPageComponentId());
        return component;
    }

    /**
     * Lists every dashboard application visible to the logged-in user in the sharedBy request
     * attribute's scope. Each app gets an icon, a category and, when it comes from a personal
     * group, that group's name.
     */
    public void getApps() throws Exception {
        JSONArray allApps = new JSONArray();
        BaseContext baseContext = getBaseContext();
        String sharedBy = baseContext.getSharedByDisp();
        DashboardApps apps = DashboardApps.getInstance(Long.valueOf(baseContext.getLoginUserZuid()), (String) request.getAttribute("sharedBy"));
        List<ApplicationInfo> allDashboardApps = apps.getAllApps();
        List<String> themeColors = Arrays.asList("blue", "darkgrey", "red", "green", "yellow", "turquoise", "amethyst", "rose", "lightred");
        // The user's personal groups are loaded once into a map from ZGID to name, so each app's
        // group lookup below is a map read.
        Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(Long.valueOf(baseContext.getLoginUserZuid()));
        Map<Long, String> groupMap = new HashMap<>();
        while (groups.hasNext()) {
            Group group = groups.next();
            groupMap.put(group.getZGID(), group.getGroupName());
        }
        for (ApplicationInfo object : allDashboardApps) {
            JSONObject app = new JSONObject();
            app.put("owner_name", object.getAppScopeName());
            app.put("application_name", object.getAppName());
            app.put("link_name", object.getAppLinkName());
            app.put("creation_date", object.getCreationDate());
            app.put("application_id", object.getAppIdString());
            // The theme index is 1-based, as in duplicateApp. "blue" gives 1, and a theme not in
            // the list gives 0.
            app.put("app_icon_theme", themeColors.indexOf(object.getAppIconTheme()) + 1);
            app.put("app_icon_name", object.getAppIconName());
            app.put("app_icon_type", object.getAppIconType());
            // App type 1 becomes category 1 when the owner's scope name equals the context's
            // sharedBy display name, and 3 otherwise. Other app types become 3 when editable and 2
            // when not.
            int category = object.getAppType();
            if (category == 1) {
                if (sharedBy.equals(app.get("owner_name"))) {
                    app.put("category", 1);
                } else {
                    app.put("category", 3);
                }
            } else if (object.isAppEditable()) {
                app.put("category", 3);
            } else {
                app.put("category", 2);
            }
            // The group id must be numeric for parseLong. Ids containing "@" are skipped. A
            // numeric id missing from groupMap gives null, and put with null removes the key, so
            // no group_name is sent.
            if (!object.getGroupId().equals("")) {
                String groupId = object.getGroupId();
                if (!groupId.contains("@")) {
                    app.put("group_name", groupMap.get(Long.parseLong(groupId)));
                }
            }
            allApps.put(app);
        }
        JSONObject finalJson = new JSONObject();
        finalJson.put("applications", allApps);
        this.writeToStream(finalJson);
    }

    /**
     * Returns a trimmed description of one form: the FORM_PROPS keys in lowercase plus a
     * formlayout array of fields. Both are taken from the client JSON that the live form processor
     * renders for the requested app and form.
     */
    public void getFormMeta() throws Exception {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(getAppLinkName());
        ZCForm form = app.getForm(getFormLinkName());
        String formLayout = "FORMLAYOUT";
        FormAttribute formattr = CreatorAttribute.getFormAttribute(form);
        FormLiveContext formcontext = new FormLiveContext(formattr);
        Processor formProcessor = Processor.getFormProcessor(formcontext);
        JSONObject formMeta = formProcessor.processClientJSON();
        JSONObject formMetaOp = new JSONObject();
        // An empty processor result produces an empty JSON response rather than an error.
        if (formMeta.length() > 0) {
            Iterator<String> formpropsItr = FORM_PROPS.iterator();
            while (formpropsItr.hasNext()) {
                String formProp = formpropsItr.next();
                formMetaOp.put(formProp.toLowerCase(), formMeta.get(formProp));
            }
            // FORMLAYOUT maps field link names to field objects. Only the values are kept, as an
            // array in the order JSONObject.keys() returns them.
            if (formMeta.has(formLayout)) {
                JSONArray formFields = new JSONArray();
                JSONObject fields = formMeta.getJSONObject(formLayout);
                Iterator<String> formFieldsItr = fields.keys();
                while (formFieldsItr.hasNext()) {
                    String fieldLinkName = formFieldsItr.next();
                    JSONObject fieldObj = fields.getJSONObject(fieldLinkName);
                    // A fresh iterator is passed for each field, because putEntity consumes the
                    // one it is given.
                    putEntity(fieldObj, formFields, FIELD_PROPS.iterator());
                }
                formMetaOp.put(formLayout.toLowerCase(), formFields);
            }
        }
        this.writeToStream(formMetaOp);
    }

    public void getTempFormMeta() throws Exception {
    }

    /**
     * Copies the listed props that fieldObj has into a new lowercase-keyed object and appends it
     * to formFields. It then recurses into COMPOSITEFIELDS with COMPOSITE_COMPONENTS and into the
     * first SUBFORMFIELDS entry with FIELD_PROPS. The props iterator is drained by the loop, so
     * callers must pass a new one on every call.
     */
    public void putEntity(JSONObject fieldObj, JSONArray formFields, Iterator<String> props) throws Exception {
        JSONObject field = new JSONObject();
        while (props.hasNext()) {
            String prop = props.next();
            // Keys absent from this entity are skipped, so a field without FIELDMAXCHAR simply
            // lacks maxchar in the output.
            if (fieldObj.has(prop)) {
                field.put(prop.toLowerCase(), fieldObj.get(prop));
            }
        }
        // The object is appended before its composite and subform arrays are added. Those later
        // puts still appear in formFields because the array holds the same object.
        formFields.put(field);
        String compositeFields = "COMPOSITEFIELDS";
        // Each composite child passes through putEntity again with COMPOSITE_COMPONENTS, and the
        // results are nested under compositefields.
        if (fieldObj.has(compositeFields)) {
            JSONArray compositeComponents = new JSONArray();
            JSONArray composite_fieldsObj = fieldObj.getJSONArray(compositeFields);
            for (int i = 0; i < composite_fieldsObj.length(); i++) {
                JSONObject compComponent = composite_fieldsObj.getJSONObject(i);
                putEntity(compComponent, compositeComponents, COMPOSITE_COMPONENTS.iterator());
            }
            field.put(compositeFields.toLowerCase(), compositeComponents);
        }

        String subformFields = "SUBFORMFIELDS";
        // Only the first SUBFORMFIELDS entry is read, and its SUBFORMROW gives the subform's field
        // list. An empty array adds no subformfields key.
        if (fieldObj.has(subformFields)) {
            JSONArray subformFieldsArr = fieldObj.getJSONArray(subformFields);
            if (subformFieldsArr.length() > 0) {
                JSONArray subformComponents = new JSONArray();
                // Subform fields reuse FIELD_PROPS and may themselves contain composite or subform
                // arrays, which the recursion handles.
                JSONArray subformRow = subformFieldsArr.getJSONObject(0).getJSONArray("SUBFORMROW");
                for (int i = 0; i < subformRow.length(); i++) {
                    JSONObject subformcomponent = subformRow.getJSONObject(i);
                    putEntity(subformcomponent, subformComponents, FIELD_PROPS.iterator());
                }
                field.put(subformFields.toLowerCase(), subformComponents);
            }
        }
    }

    /**
     * Returns the column metadata of one report for API use: names, base form, visible columns
     * with types, choices and flags, date format, time zone, grouping and sorting. Columns the
     * caller's profile may not see are left out unless the caller is in the Administrator profile.
     */
    public void getViewMeta() throws Exception {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(getAppLinkName());
        ZCView view = app.getView(getViewLinkName());
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        ViewRecordsBean viewUser = new ViewRecordsBean(baseContext);
        ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
        // accessMode apiMode is set before the attribute is used by ViewRecordsUtil.isHidden and
        // the order-by and group-by reads below.
        viewAttr.setAttrVal("accessMode", "apiMode");
        JSONObject metaResponse = new JSONObject();
        ZCForm form = view.getBaseForm();
        metaResponse.put("displayname", view.getDisplayName());
        metaResponse.put("linkname", view.getLinkName());
        JSONObject baseform = new JSONObject();
        baseform.put("displayname", TranslationUtil.getRebrandValue("Report." + view.getPageId(), view.getBaseForm().getDisplayName()));
        baseform.put("linkname", view.getBaseForm().getLinkName());
        metaResponse.put("baseform", baseform);
        // The LinkedHashSet drops fields listed in both layouts and keeps first-seen order, so
        // quick-view fields come first, then detail-view fields.
        LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<>();
        if (ZohoCreatorUtil.isCreator5App(app)) {
            try {
                int deviceType = viewAttr.getDeviceType();
                // Device type 2 reads layout templates 3 and 4. Every other device type reads 5
                // and 6. A failure here is only logged and leaves the set empty or partly filled.
                int quickViewTemplateType = (deviceType == 2) ? 3 : 5;
                int detailedViewTemplateType = (deviceType == 2) ? 4 : 6;
                uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(deviceType, quickViewTemplateType)));
                uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(deviceType, detailedViewTemplateType)));
            } catch (Exception e) {
                logger.log(Level.SEVERE, "EXCEPTION OCCURRED WHILE GETTING QUICK AND DETAIL VIEW FIELDS :::: " + e.getMessage());
            }
        }
        // The full field list is appended when the layouts yielded fewer fields than the view has.
        // Fields already in the set are not repeated.
        if (uniqueViewFields.size() < view.getViewFields().size()) {
            uniqueViewFields.addAll(view.getViewFields());
        }
        Iterator<ZCViewField> viewFields = new ArrayList<>(uniqueViewFields).iterator();
        JSONArray viewcomponents = new JSONArray();
        Profiles profile = null;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());
        Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
        ZCAppResource zcResource = zohoCreatorBean.getResource(form.getApplicationId());
        // A user with no profile in this app gets no per-field checks, and neither does an
        // Administrator. Only other profiled users are filtered below.
        boolean isAllFieldPermitted = false;
        if (userID != null && zcResource.isUserPresent(userID)) {
            profile = zcResource.getProfileEntity(zcResource.getProfileId(userID));
            isAllFieldPermitted = zcResource.isUserInProfiles(userID, Arrays.asList("Administrator"));
        }
        // Fields from these related forms stay visible even when the profile check denies them.
        Set<Long> relatedForms = WorkflowUtil.getRelatedFormIDs(form.getFormId());
        while (viewFields.hasNext()) {
            ZCViewField viewcomponent = viewFields.next();
            JSONObject viewcomponentjson = new JSONObject();
            // Custom action columns and subform merge columns are never listed.
            if (viewcomponent.isCustomAction() || viewcomponent.isSubformMergeField()) {
                continue;
            }
            ZCFormField field = viewcomponent.getFormField();
            if (profile != null && !isAllFieldPermitted) {
                AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
                boolean isVisibilityPermitted = authModel.isFieldAccessible(field.getFormId(), field.isCompositeComponent() ? field.getGroupField().getFormComponentId() : field.getFormComponentId());
                // A field whose form has PAGE_ID 0 gets a second access check against the report's
                // base form. Composite components are checked through their group field's
                // component id in the first check.
                if (!isVisibilityPermitted && field.getForm().getPageId() == 0L) {
                    isVisibilityPermitted = authModel.isFieldAccessible(form.getFormId(), field.getFormComponentId());
                }
                if (!isVisibilityPermitted) {
                    isVisibilityPermitted = relatedForms.contains(field.getFormId());
                }
                if (!isVisibilityPermitted) {
                    continue;
                }
            }
            if (field.getFormCurrencyEntity() != null) {
                viewcomponentjson.put("currencysymbol", BusinessUtil.ZCCURRENCYHASHCODE.get(field.getFormCurrencySymbol()));
            }
            // A linked view component id of -1 means no linked view.
            boolean isLinked = viewcomponent.getLinkedViewCompId() != -1;
            // Label names come from one of three cases. Lookups in a local subview use their own
            // label. Fields outside a local subview are prefixed with the mapping select field's
            // label, so Customer and Name give "Customer.Name". Anything else uses the field's or
            // group field's label.
            if (field.isLookupField() && viewcomponent.isInLocalSubView()) {
                viewcomponentjson.put("islinked", isLinked);
                viewcomponentjson.put("labelname", field.getLabelName());
                if (isLinked) {
                    ZCView linkedView = field.getRefForm().getView(viewcomponent.getLinkedViewCompId());
                    viewcomponentjson.put("parentapplinkname", field.getRefForm().getApplication().getApplicationLinkName());
                    viewcomponentjson.put("linkedview", linkedView.getLinkName());
                    viewcomponentjson.put("subviewcompid", viewcomponent.getSubViewComponentId());
                }

            } else if (!viewcomponent.isInLocalSubView()) {
                // Of a composite field outside a local subview, only the primary group field is
                // emitted. The other parts are skipped.
                if (field.isCompositeField() && !field.isPrimaryGroupField()) {
                    continue;
                }
                // For a subform whose parent form has PAGE_ID 0, subviewcompid takes the linked
                // view's id. Otherwise it takes the subview component id.
                boolean isinlinesubform = field.getParentForm().getPageId() == 0;
                viewcomponentjson.put("isinlinesubform", isinlinesubform);
                viewcomponentjson.put("labelname", viewcomponent.getMappingSelectField().getLabelName() + "." + (field.isCompositeComponent() ? field.getGroupField().getLabelName() : field.getLabelName()));
                viewcomponentjson.put("islinked", isLinked);
                if (isLinked) {
                    ZCView linkedView = viewcomponent.getMappingSelectField().getRefForm().getView(viewcomponent.getLinkedViewCompId());
                    viewcomponentjson.put("linkedview", linkedView.getLinkName());
                    viewcomponentjson.put("subviewcompid", isinlinesubform ? viewcomponent.getLinkedViewCompId() : viewcomponent.getSubViewComponentId());
                }

            } else {
                viewcomponentjson.put("labelname", field.isCompositeComponent() ? field.getGroupField().getLabelName() : field.getLabelName());
            }
            if (field.isEncrypted()) {
                viewcomponentjson.put("toggleencryptedfield", viewcomponent.isDisplayEncryptedValueEnabled().equals("1"));
            }
            // A column mapped through a subform is typed as SUB_FORM. A composite part takes its
            // group field's type. All other columns use their own component type.
            if (viewcomponent.getMappingSelectField() != null && viewcomponent.getMappingSelectField().isSubForm()) {
                viewcomponentjson.put("type", ZCFormField.ComponentType.SUB_FORM);
            } else if (viewcomponent.isCompositeComponent()) {
                viewcomponentjson.put("type", viewcomponent.getFormField().getGroupField().getComponentType());
            } else {
                viewcomponentjson.put("type", viewcomponent.getComponentType());
                if (field.isUserInputField()) {
                    if (field.isSystemLookupField()) {
                        // System lookups of user input fields get a fieldselecttype of 14 when
                        // their display type is 101, and 12 otherwise.
                        viewcomponentjson.put("fieldselecttype", (field.getSystemDisplayType() != 101) ? 12 : 14);
                    }
                }
            }

            // Choices are sent for inline single selects and for single or multi selects whose
            // select type is 1. Each option value serves as both key and value.
            if (field.isInlineSingleSelct() || (((field.isSingleSelectField()) || (field.isMultiSelectField())) && field.getSelectType() == 1)) {
                List<String> valuesList = new ArrayList<>(field.getOptions().values());
                Iterator<String> valuesListItr = valuesList.iterator();
                JSONArray optionArr = new JSONArray();
                while (valuesListItr.hasNext()) {
                    String value = valuesListItr.next();
                    JSONObject choicesObject = new JSONObject();
                    choicesObject.put("key", value);
                    choicesObject.put("value", value);
                    optionArr.put(choicesObject);
                }
                viewcomponentjson.put("choices", optionArr);
                // A delimiter property of 0 gives a newline separator. Any other number gives a
                // comma. A value that is not numeric throws NumberFormatException.
                if (viewcomponent.getChoiceDelimiterProperty() != null) {
                    int separator = Integer.parseInt(viewcomponent.getChoiceDelimiterProperty());
                    viewcomponentjson.put("choicedelimiter", (separator == 0) ? "\n" : ",");
                }
            }
            // Component type 9 also carries the column's selected and unselected decision labels
            // under the keys true and false.
            if (field.getComponentType().getIntValue() == 9) {
                viewcomponentjson.put("true", viewcomponent.getSelectedDecision());
                viewcomponentjson.put("false", viewcomponent.getUnSelectedDecision());
            }
            // Report field display names are translated with the key "ReportField." plus the view
            // component id, falling back to the stored name.
            viewcomponentjson.put("displayname", TranslationUtil.getRebrandValue("ReportField." + viewcomponent.getViewComponentId(), viewcomponent.getDisplayName()));
            viewcomponentjson.put("sequencenumber", viewcomponent.getSequenceNumber());
            viewcomponentjson.put("ishidden", ViewRecordsUtil.isHidden(viewAttr, view, viewcomponent, viewUser, viewcomponentjson));

            // Downloadability is reported only when the app allows downloadable fields and the
            // field's type is in DOWNLOADABLE_FIELDS. The related form field is taken from the
            // view attribute when one is set.
            if (ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(field.getComponentType().getIntValue())) {
                ZCFormField relatedFormField = viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField) viewAttr.getAttrVal("relatedFormField");
                viewcomponentjson.put("isdownloadable", ViewUtil.isDownloadable(viewcomponent, relatedFormField, app));
            }
            viewcomponents.put(viewcomponentjson);
        }

        metaResponse.put("columns", viewcomponents);
        metaResponse.put("dateformat", app.getDateFormat());
        metaResponse.put("timezone", app.getTimeZone());
        // Grouping marks viewUser as grouped. groupcountdisplay comes from view property 17 and
        // defaults to false when that property is absent.
        boolean isGrouped = view.isGroupingEnabled() == 1;
        if (isGrouped) {
            viewUser.setGrouped(true);
            boolean groupcountdisplay = view.getViewProperty(17) != null ? Boolean.parseBoolean(view.getViewProperty(17)) : false;
            metaResponse.put("groupcountdisplay", groupcountdisplay);
        }
        // Each order-by entry is a String array whose index 2 is the sort key and index 1 the
        // direction. The direction "Asc" in any case gives true, and anything else gives false.
        List sortBy = viewAttr.getOrderByList(true);
        if (!sortBy.isEmpty()) {
            JSONObject sortingobj = new JSONObject();
            for (Object sortby : sortBy) {
                String[] srtkeyval = (String[]) (String[]) sortby;
                sortingobj.put(srtkeyval[2], ("Asc".equalsIgnoreCase(srtkeyval[1])));
            }
            metaResponse.put("sorting", sortingobj);
        }
        // groupBy is a ";"-separated list of key:value pairs. "a:x;b:y" becomes {a:x,b:y}, or
        // [{a:x},{b:y}] when viewUser reports new changes. A pair without ":" throws on
        // grpkeyval[1].
        String groupBy = viewAttr.getGroupBy();
        if (!groupBy.isEmpty()) {
            JSONObject groupbyobj = new JSONObject();
            JSONArray groupbyArray = new JSONArray();
            String[] groupByList = groupBy.split(";");
            for (String group : groupByList) {
                String[] grpkeyval = group.split(":");
                groupbyobj.put(grpkeyval[0], grpkeyval[1]);
                JSONObject groupingvar = new JSONObject();
                groupingvar.put(grpkeyval[0], grpkeyval[1]);
                groupbyArray.put(groupingvar);
            }
            viewUser.setGrouped(true);
            metaResponse.put("groupby", viewUser.isNewchanges() ? groupbyArray : groupbyobj);
        }
        this.writeToStream(metaResponse);
    }

    /**
     * Returns the apps that the zid parameter's space exposes to the logged-in user for IAM scope
     * generation, exactly as ApiBean builds them.
     */
    public void getAppsList() throws Exception {
        String spaceId = request.getParameter("zid");
        ApiBean apiBean = Api.getInstance(spaceId);
        logger.log(Level.SEVERE, " GET APPS LIST FOR IAM -- SPACE ID -- {0} -- LOGIN USER ID -- {1}", new Object[]{spaceId, getLoginUserZuid()});
        JSONArray appsArray = apiBean.getAppsForIamScopeGeneration(getLoginUserZuid(), spaceId);
        writeToStream(appsArray);
    }

    /**
     * Mails the title and message parameters as plain text from the logged-in user's address to
     * the super admin of the workspace named by adminUserName. The mail is sent only when the
     * caller is a user of appLinkName, and the mail service's response is written back.
     */
    public void sendFeedbackMail() throws Exception {
        String fromEmailAddr = getLoginUserEmail();
        String appLinkName = request.getParameter("appLinkName");
        String appAdminUserName = request.getParameter("adminUserName");
        Long scopeId = SpaceUtil.getZidFromScreenName(appAdminUserName);
        ApiBean apiBean = Api.getInstance(scopeId.toString());
        String superAdminMailId = apiBean.getSuperAdminMailId();
        // Membership is checked before any mail object is built. A non-member gets
        // APPLICATION_NOT_ACCESSIBLE.
        boolean isAppUser = apiBean.validateAppUser(appLinkName, getLoginUserZuid());
        String subject = request.getParameter("title");
        String message = request.getParameter("message");
        if (isAppUser) {
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(fromEmailAddr, Arrays.asList(superAdminMailId), subject);
            mail.setMessage(message, Mail.ContentType.TEXT);
            mail.setMailType(3);
            JSONObject respObj = mail.send();
            writeToStream(respObj);
            logger.log(Level.SEVERE, "Response of Feedback Mail Status " + respObj);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_ACCESSIBLE);
        }
    }

    /**
     * Answers only on on-premise deployments. Portal hosts receive getPortalDetails, and other
     * hosts receive the OAuth client details plus the IAM server URL. Every other deployment is
     * answered with code 4000 and Permission Denied instead of an exception.
     */
    public void getOnPremiseClientDetails() throws Exception {
        JSONObject respObj = new JSONObject();
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            // The portal branch replaces respObj entirely. code 3000 is added afterward on both
            // branches.
            if (DomainUtil.isPortalDomain(request.getServerName())) {
                respObj = getPortalDetails();
            } else {
                respObj.put("client_details", getClientDetails());
                respObj.put("accounts_url", com.adventnet.iam.IAMProxy.getIAMServerURL());
            }
            respObj.put("code", 3000);
        } else {
            respObj.put("code", 4000);
            respObj.put("message", "Permission Denied");
        }
        this.writeToStream(respObj);
    }

    /**
     * Resolves the portal addressed by this request and returns its app and portal fields under
     * portal_details, along with the portal's accounts URL. Portal info is looked up from the
     * sharedBy, appLinkName and sharedByDisp values that ClientPortalUtil maps from the URL.
     */
    public JSONObject getPortalDetails() throws Exception {
        JSONObject result = new JSONObject();
        JSONObject portalResponse = new JSONObject();
        // The base URL is built from the scheme and server name only, with no port or path, and
        // the accounts URL is appended to it.
        String portalUrl = request.getScheme() + "://" + request.getServerName();
        String domain = new URL(portalUrl).getHost();
        String subDomain = ClientPortalUtil.getSubDomainFromServerName(domain);
        Map<String, String> portalAppDetails = ClientPortalUtil.getAppDetailsFromPortalUrl(portalUrl);
        JSONObject portalDetails = ClientPortalUtil.getPortalInfoForApi(portalAppDetails.get("sharedBy"), portalAppDetails.get("appLinkName"), subDomain);
        result.put("app_display_name", portalDetails.get("appDisplayName"));
        result.put("app_id", portalDetails.get("applicationId"));
        result.put("app_link_name", portalDetails.get("appLinkName"));
        result.put("portal_id", portalDetails.get("IAMPortalId"));
        result.put("portal_url", portalDetails.get("portalUrl"));
        result.put("self_signup", portalDetails.get("selfSignup"));
        result.put("sub_domain", portalDetails.get("subdomain"));
        result.put("workspace_name", portalAppDetails.get("sharedByDisp"));

        portalResponse.put("portal_details", result);
        portalResponse.put("accounts_url", portalUrl + DataModelConstants.IAM_PORTAL_URL_WITH_FRONT_SLASH);
        return portalResponse;
    }

    /**
     * Reads the OAuth client whose CLIENT_NAME equals the fullProductName property, joined to its
     * redirect URL table. It returns client_id, client_secret and redirect_url. On any error it
     * logs and returns whatever keys were set before the failure, possibly none.
     */
    public JSONObject getClientDetails() {
        JSONObject clientDetails = new JSONObject();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("IAMOAuthClient"));
            selectQuery.setCriteria(CDACriteria.get(new Column("IAMOAuthClient", "CLIENT_NAME"), PropertiesUtil.ZCProperties.get("fullProductName"), 0));
            Join urlJoin = new Join("IAMOAuthClient", "IAMOAuthClientRedirectURL", new String[]{"OAUTH_CLIENT_AUTO_ID"}, new String[]{"OAUTH_CLIENT_AUTO_ID"}, 2);
            selectQuery.addJoin(urlJoin);
            List<Column> colms = new ArrayList<>();
            colms.add(new Column("IAMOAuthClient", "OAUTH_CLIENT_AUTO_ID"));
            colms.add(new Column("IAMOAuthClient", "CLIENT_ID"));
            colms.add(new Column("IAMOAuthClient", "CLIENT_SECRET"));
            colms.add(new Column("IAMOAuthClientRedirectURL", "OAUTH_CLIENT_AUTO_ID"));
            colms.add(new Column("IAMOAuthClientRedirectURL", "REDIRECT_URL_APL"));
            colms.add(new Column("IAMOAuthClientRedirectURL", "REDIRECT_URL"));
            selectQuery.addSelectColumns(colms);
            DataObject clientDetailsDO = AppCreatorUtil.getPersistence().get(selectQuery);
            // Only the first row of each table is used. A client with several redirect URLs yields
            // just one of them.
            Row row = clientDetailsDO.getRow("IAMOAuthClient");
            clientDetails.put("client_id", row.get("CLIENT_ID"));
            clientDetails.put("client_secret", row.get("CLIENT_SECRET"));
            Row urlRow = clientDetailsDO.getRow("IAMOAuthClientRedirectURL");
            clientDetails.put("redirect_url", urlRow.get("REDIRECT_URL"));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while getting client details");
        }
        return clientDetails;
    }
}
