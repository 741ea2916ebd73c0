package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

    /**
     * Clears the user's shared-application entries, then deletes the MyUsers row unless it is the
     * public user.
     */
    @Override
    public void deleteUser(Long userID, String loginUserZuid)
            throws NumberFormatException, Exception {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));
        Criteria crit = new Criteria(new Column("MyUsers", "USER_ID"), userID,
                0);
        query.setCriteria(crit);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // userID must match an existing MyUsers row. Its ZUID and EMAIL_ID choose which sharing
        // index is cleared.
        Row firstRow = dobj.getFirstRow("MyUsers");
        Long zuid = (Long) firstRow.get("ZUID");
        String emailId = (String) firstRow.get("EMAIL_ID");
        
        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

        // A zero ZUID routes the cleanup through the email-keyed sharing calls.
        if (zuid.longValue() != 0) {
        	Set<Long> applicationList = sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(loginUserZuid));
        	for (Long appId : applicationList) {
        		sharedApplicationsApi.removeApplicationForZohoUser(Long.parseLong(loginUserZuid), appId);
        	}
        }
        else {
        	Set<Long> applicationList = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
        	for (Long appId : applicationList) {
        		sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, appId);
        	}
        }

        // the public user's own entry is never removed
        Long publicUserID = AppCreatorAuthUtil.getPublicUserID();
        // Objects.equals compares the Long values and tolerates a null public id. The sharing
        // entries above are cleared even for the public user; only the row delete is skipped.
        if (!Objects.equals(userID, publicUserID)) {
            Criteria ct1 = new Criteria(new Column("MyUsers", "USER_ID"),
                    userID, 0);
            AppCreatorUtil.getPersistence().delete(ct1);

            // emailId was captured before the row was deleted, so the service-org member can still
            // be resolved here.
            if (SpaceUtil.getCurrentServiceOrg() != null) {
                SpaceUtil.addOrUpdateServiceOrgMember(
                        AppCreatorUtil.getZUIDfromEmailID(emailId), 0, "Deleted");
            }
        }

    }

    /**
     * Revokes one user's page shares in an app and, if any existed, the app-level share entry.
     */
    @Override
    public void cancelShare(String email, String loginUserZuid, Long appid)
            throws NumberFormatException, Exception {
        // The shared page ids are gathered before the delete, which then removes only those pages
        // for this user.
        List pgList = AppCreatorAuthUtil.getSharedPageIdsInApp(email, appid);
        String zuid = AppCreatorUtil.getZuidFromEmail(email);
        Long userID = AppCreatorAuthUtil.getUserID(zuid);
        Criteria ct1 = new Criteria(new Column("My_Shared_Pages", "USER_ID"),
                userID, 0);
        ct1 =
                ct1.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"),
                        AppCreatorUtil.getPrimitiveLongArray(pgList), 8));
        AppCreatorUtil.getPersistence().delete(ct1);

        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
        
        String linkName = AppCreatorUtil.getAppLinkName(appid);

        // Entries are removed only when at least one page of the app was shared. A zuid containing
        // "@" is an email and goes to the email-keyed call; otherwise it must parse as a number.
        if ((pgList.size() > 0) && !zuid.contains("@")) {
        	sharedApplicationsApi.removeApplicationForZohoUser(Long.parseLong(zuid), appid);
        }
        else if ((pgList.size() > 0) && zuid.contains("@")) {
        	// Here the app id is looked up again from its link name for the login user.
        	sharedApplicationsApi.removeApplicationForNonZohoUser(zuid, AppCreatorUtil.getAppId(linkName, loginUserZuid));
        }
    }

    /**
     * Creates a form from scratch or from a template, optionally on a new page, with an optional
     * auto view and public sharing. It returns the ids and link names of what was made.
     */
    @Override
    public HashMap addNewForm(HttpServletRequest request, String formtype,
            Long appid, Long pageId, boolean autoView, String formname,
            boolean isPublic, String templFid, String loginUser,
            int dataStorage, String newPageName, int formCategory)
            throws Exception {
        DataObject dobj = null;
        Long formid = null;
        Long flinkId = null;
        Long vid = null;
        String successMsg = "";
        String formLinkName = null;
        String viewLinkName = null;
        // The value -1 asks for a new page named newPageName, and the new id replaces pageId for
        // the rest of the method. A null pageId fails on unboxing.
        if (pageId == -1) {
            pageId = (Long) createPage(newPageName, newPageName, appid);
        }
        // If the attribute is absent, isOrg is false.
        boolean isOrg =
            request.getAttribute("isOrg") == null ? false
                    : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        if ("scratch".equals(formtype)) {
            String viewName =
                formname
                        + " "
                        + AppCreatorUtil.getMessage(AppCreatorUtil
                                .getLocale(request), "zc.viewlive.view");
            dobj =
                    AppCreatorUtil.createFormAndView(appid, pageId, autoView,
                            formname, dataStorage, viewName);
            Row formTableRow = dobj.getFirstRow("Form");
            if (formTableRow != null) {
                formTableRow.set("SUCCESS_MSG", AppCreatorUtil.getMessage(
                        AppCreatorUtil.getLocale(request),
                        "zc.formlive.dataaddedsuccess"));
                dobj.updateRow(formTableRow);
            }
            // In org mode, the auto view gets visibility rows for the current app user and the
            // customer user, plus component settings allowing all actions.
            if (isOrg && autoView) {
                Row vrow = dobj.getFirstRow("AppCreator_Views");

                Row row = new Row("User_Components");
                row.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());

                dobj.addRow(row);

                ZohoCreatorUtil.addAppCustomerRow();
                MetaManagerBeanImpl.getInstance().getAccount();
                Long customerID =
                    ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
                Row appCustomerRow = new Row("User_Components");
                appCustomerRow.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                appCustomerRow.set("USER_ID", customerID);
                dobj.addRow(appCustomerRow);

                Row pageComponent =
                    dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "PAGE_COMPONENT_ID"), vrow
                            .get("VIEW_ID"), 0));
                viewLinkName = (String) pageComponent.get("COMPONENT_NAME");

                Row compSettingsRow = new Row("Component_Settings");
                compSettingsRow.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                Integer allowedActions =
                    (Integer) ProfileConstants.getActionsMap().get("all");
                // SETTINGS holds the bitwise OR as lowercase hex without a prefix. For example, a
                // mask 0x1F with flag 0x100 would be stored as "11f".
                compSettingsRow.set("SETTINGS",
                        Integer.toHexString(allowedActions.intValue() | ProfileConstants.ALLOW_ALL_USERS.intValue()));
                dobj.addRow(compSettingsRow);
            }
            // The pending operations are read before update, and post-processing receives that
            // list along with the persisted object returned by update.
            List operationList = dobj.getOperations();
            dobj = AppCreatorUtil.getPersistence().update(dobj);
            TableGenerationUtil.handleDOPostProcess(dobj, operationList);
            // Sharing runs after update, so FORM_ID and VIEW_ID are read from the persisted
            // object.
            if (isPublic) {
                Row frow = dobj.getFirstRow("Form");
                Long fid = (Long) frow.get("FORM_ID");
                AppCreatorUtil.getZohoCreatorBean();
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, fid, pageId, appid, "",
                        "", "", "form", null);
                if (autoView) {
                    Row vrow = dobj.getFirstRow("AppCreator_Views");
                    vid = (Long) vrow.get("VIEW_ID");
                    shareToUsers(pubList, loginUser, vid, pageId, appid,
                            "", "", "", "view", null);
                }
            }

            // The form and its view are found by display name. This works because the view name is
            // the form name plus a localized suffix.
            Row formPageComponentRow =
                    dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "DISPLAY_NAME"), formname, 0));
            formLinkName =
                (String) formPageComponentRow.get("COMPONENT_NAME");
            Row formRow = dobj.getRow("Form");
            Row viewRow = dobj.getRow("AppCreator_Views");
            if (viewRow != null) {
                vid = (Long) viewRow.get("VIEW_ID");
            }
            if (formRow != null) {
                formid = (Long) formRow.get("FORM_ID");
                flinkId = AppCreatorUtil.getFormLinkId(formid, null);
                successMsg = "" + flinkId;
            }
            Long formId =
                    (Long) dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "DISPLAY_NAME"), formname, 0))
                            .get("PAGE_COMPONENT_ID");
            ZohoCreatorUtil.mapPageCompToSection(appid, formId, pageId,
                    new HashMap());
            if (autoView) {
                Long viewId =
                        (Long) dobj.getRow("Page_Component", new Criteria(
                                new Column("Page_Component", "DISPLAY_NAME"),
                                viewName, 0)).get("PAGE_COMPONENT_ID");
                ZohoCreatorUtil.mapPageCompToSection(appid, viewId, pageId,
                        new HashMap());
            }
        } else if ("template".equals(formtype)) {
            int templId = -1;
            String genFormScript = null;
            String labelName =
                AppScriptUtil.generateDelugeFmNameWithAppid(appid, formname,
                        "form");
            // A non-numeric templFid leaves templId at -1.
            try {
                templId = Integer.parseInt(templFid);
            } catch (NumberFormatException n) {
            }
            // A dataStorage value of 1 selects the real template; any other value selects the
            // dummy one.
            if (dataStorage == 1) {
                genFormScript =
                    DataModelConstants.getFormTemplString(templId, request);
            } else {
                genFormScript =
                    DataModelConstants.getDummyFormTemplString(templId, request);
            }
            genFormScript.indexOf("form");
            int brIndex = genFormScript.indexOf("{");
            // template name sits between the leading "form" keyword and the opening brace
            String oldlabName = genFormScript.substring(4, brIndex);
            // The new name is padded with spaces so the script keeps "form <name> {" spacing. With
            // labelName "Lead_1", the text becomes "form Lead_1 {".
            String modlabelName = " " + labelName + " ";
            genFormScript =
                    AppCreatorUtil.findReplace(genFormScript, oldlabName,
                            modlabelName);
            genFormScript =
                    AppCreatorUtil.findReplace(genFormScript, "$$dispName$$",
                            formname);

            Hashtable formVals =
                PopulatePageData.addNewContent(request, appid, genFormScript,
                        loginUser, null, formCategory);
            DataObject formdobj = (DataObject) formVals.get("dataobject");
            Row pgCompRow = formdobj.getRow("Page_Component");
            // The generated rows are moved to the chosen page, and FORM_TYPE is set before they
            // are persisted.
            pgCompRow.set("PAGE_ID", pageId);
            formdobj.updateRow(pgCompRow);
            Row frmRow = formdobj.getRow("Form");
            frmRow.set("FORM_TYPE", dataStorage);
            formdobj.updateRow(frmRow);
            formdobj = AppCreatorUtil.getPersistence().update(formdobj);
            // The form is read back by page and link name after update. If it is not found, formid
            // stays null and successMsg stays empty.
            Row formRow = AppCreatorUtil.getFormRowForPageId(pageId, labelName);
            if (formRow != null) {
                formid = (Long) formRow.get("FORM_ID");
                flinkId = (Long) formRow.get("FORM_LINK_ID");
                if (isPublic) {
                    List pubList = new ArrayList();
                    pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                    shareToUsers(pubList, loginUser, formid, pageId, appid, "",
                            "", "", "form", null);
                }
                if (autoView) {

                    String viewName = "";
                    if (formname != null) {
                        viewName = formname + " " + "Report";
                    }
                    dobj =
                            addNewView(appid, formid, pageId, loginUser,
                                    viewName, false, false, false, false, false,
                                    1, 10, (long) -1, (long) 0, true, true,
                                    true, null, "", null, null);
                    // If no view row is present, vid keeps its earlier value.
                    if (dobj.size("AppCreator_Views") > 0) {
                        vid =
                                (Long) dobj.getRow("AppCreator_Views").get(
                                        "VIEW_ID");
                    }
                    if (isOrg) {
                        Row row = new Row("User_Components");
                        row.set("PAGE_COMPONENT_ID", vid);
                        row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());
                        dobj.addRow(row);
                        AppCreatorUtil.getPersistence().update(dobj);
                        OrgUtil.addPortalUsersForReport(vid);
                    }
                    if (isPublic) {
                        List pubList = new ArrayList();
                        pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                        shareToUsers(pubList, loginUser, vid, pageId, appid, "",
                                "", "", "view", null);
                    }

                }
                successMsg = "" + flinkId;
                ZohoCreatorUtil.mapPageCompToSection(appid, formid, pageId,
                        new HashMap());
            }
            // formLinkName is set even when the form row was not found.
            formLinkName = labelName;
        }
        // formid, viewid and viewLinkName may be null. viewLinkName is set only on the scratch
        // path in org mode with an auto view.
        HashMap returnHash = new HashMap();
        returnHash.put("viewid", vid);
        returnHash.put("formid", formid);
        returnHash.put("successMsg", successMsg);
        returnHash.put("formLinkName", formLinkName);
        returnHash.put("viewLinkName", viewLinkName);

        Long autoVLinkID = ZohoIntegrationUtil.getAutoViewLinkID(formid);
        // viewlinkid is present only when an auto-view link id is found.
        if (autoVLinkID != null) {
            returnHash.put("viewlinkid", autoVLinkID);
        }

        return returnHash;
    }

}
