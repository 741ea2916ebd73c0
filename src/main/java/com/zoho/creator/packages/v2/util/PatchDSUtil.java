/*
 * Helpers for applying a package patch to an existing application. They build external-app tag
 * strings from app IDs or link names, and map those tags to application IDs. They also compute a
 * bitmask of the data-source operations a patch needs from its AppMeta. For forms, views, reports,
 * pages and profiles, they compare the parsed patch against stored metadata, marking each bean as
 * an add or an update and flagging a MICS update when a display name changed or the item is new.
 * The form and view helpers expect the patch already parsed into trees whose client objects are
 * the matching beans.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.antlr.runtime.tree.CommonTree;

public class PatchDSUtil {

    /**
     * Matches only the underscore form of the tag: the literal prefix, one or more digits, then a
     * closing brace.
     */
    public static final Pattern REGEX_EXTERNAL_APP_TAG = Pattern.compile("\\$\\{TAG\\_ZC\\_SB\\_EXT\\_APP\\_[0-9]+\\}");
    /**
     * The splitter is placed directly after "APP". For example, app ID 42 with "_" yields
     * ${TAG_ZC_SB_EXT_APP_42}, which REGEX_EXTERNAL_APP_TAG matches; any other splitter gives a
     * tag that pattern does not match.
     */
    public static final BiFunction<Long, String, String> EXT_APP_REPLACE_TAG = (appID, splitter) -> "${TAG_ZC_SB_EXT_APP" + splitter + appID + "}";
    public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
        return getDependentEnvironmentTag(sandboxAppLinkName, "_");
    }
    
      public static String getDependentEnvironmentTag(Long appId) {
        return getDependentEnvironmentTag(appId, "_");
    }
      
      /**
       * Underscores in the link name become hyphens before the ID lookup, so "my_app" is resolved
       * as "my-app". The tag is built from the ID the lookup returns.
       */
      public static String getDependentEnvironmentTag(String sandboxAppLinkName, String splitterStr) throws Exception {
        sandboxAppLinkName = sandboxAppLinkName.contains("_") ? sandboxAppLinkName.replaceAll("_", "-") : sandboxAppLinkName;
        Long appID = AppCreatorUtil.getAppId(sandboxAppLinkName, true);
        return getDependentEnvironmentTag(appID, splitterStr);
    }

     private static String getDependentEnvironmentTag(Long appId, String splitterStr) {
        return EXT_APP_REPLACE_TAG.apply(appId, splitterStr);
    }
     
       /**
        * Reads ID and link name for every WebApplication row allowed by the excludable-apps
        * criteria and keys each row's ID by its tag. The tag comes from a second lookup by link
        * name, not directly from the row's own ID. Rows producing an equal tag overwrite earlier
        * entries.
        */
       public static HashMap<String, Long> getAppNamesWithTag(AppVersionBean appVersionBean) throws Exception {
        HashMap<String, Long> appNamesZCTag = new HashMap<String, Long>();
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));	
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
        Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		selQuery.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        Row row;
        Iterator it = dobj.getRows("WebApplication");
        while (it.hasNext()) {
            row = (Row) it.next();
            String envTag = getDependentEnvironmentTag((String)row.get("LINK_NAME"));
            appNamesZCTag.put(envTag, (Long) row.get("APPLICATION_ID"));
        }
        return appNamesZCTag;
    }

    /**
     * Returns the union of DSNames codes by OR-ing each one in, so a code set by several
     * conditions (APP_DS, for example) appears once. For example, a web config with surviving
     * sections plus connections gives APP_DS | UDS. With no device config map, only the checks
     * after the loop apply.
     */
    public static int calculateTaskActualCode(AppMeta appMeta) throws Exception {
        int toRet = 0;
        if (appMeta.getDeivceConfigMetas() != null) {
            Set<Integer> deviceTypes = appMeta.getDeivceConfigMetas().keySet();
            for (Integer eachType : deviceTypes) {
                PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.getDeviceType(eachType);
                // A device type key mapped to null adds nothing, even for mobile or tablet.
                if (appMeta.getDeivceConfigMetas().get(eachType) == null) {
                    continue;
                }
                switch (deviceType) {
                    case WEB:
                        final DeviceConfigMeta weBdeviceConfigMeta = appMeta.getDeivceConfigMetas()
                                .get(eachType);
                        // Web adds APP_DS only while at least one section remains.
                        if (!weBdeviceConfigMeta.isAllSectionDeleted()) {
                            toRet |= AppDSOperations.DSNames.APP_DS.code;
                        }
                        // The web device DS also needs the app menu enabled and a device config
                        // present in the map's WEB entry.
                        if (appMeta.getZCApplication().getAppLayoutDetails().isAppMenuEnabled() && ((DeviceConfigMeta) (appMeta.getDeivceConfigMetas()).get(PackageConstants.DeviceType.WEB.getIntValue())).isDeviceConfigPresent()) {
                            toRet |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
                        }
                        break;
                    case MOBILE:
                        toRet |= AppDSOperations.DSNames.DEVICE_MOBILE_DS.code;
                        break;
                    case TABLET:
                        toRet |= AppDSOperations.DSNames.DEVICE_TABLET_DS.code;
                        break;
                    // Device types other than web, mobile and tablet contribute no code.
                    default:

                }

            }
        }
        if (appMeta.hasConnections()) {
            toRet |= AppDSOperations.DSNames.UDS.code;
        }
        if (appMeta.hasAppVariablesPatch()) {
            toRet |= AppDSOperations.DSNames.APP_DS.code;
        }
        if (!appMeta.getPagePresets().isEmpty()) {
            toRet |= AppDSOperations.DSNames.APP_DS.code;
        }
        if (appMeta.getPermissionDsMeta() != null) {
            toRet |= AppDSOperations.DSNames.PERMISSIONS_DS.code;
        }
        // A workflow meta containing only deleted BPs or only deleted batch workflows does not
        // request WORKFLOW_DS.
        if (appMeta.getWorkflowDsMeta() != null && !appMeta.getWorkflowDsMeta().hasOnlyDeletedBP() && !appMeta.getWorkflowDsMeta().hasOnlyDeletedBatchWF()) {
            toRet |= AppDSOperations.DSNames.WORKFLOW_DS.code;
        }
        // Either a localization selection or any language patch is enough to request
        // TRANSLATION_DS.
        if (appMeta.getLocalizationSelectionPatch() != null || !appMeta.getLanguagePatches().isEmpty()) {
            toRet |= AppDSOperations.DSNames.TRANSLATION_DS.code;
        }
        if (!appMeta.getContextualMessages().isEmpty()) {
            toRet |= AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.code;
        }
        if (!appMeta.getExtensionConfigurationPatches().isEmpty()) {
            toRet |= AppDSOperations.DSNames.EXTENSION_RESOURCES.code;
        }
        if (!appMeta.getHandlerPatches().isEmpty()) {
            toRet |= AppDSOperations.DSNames.SERVICE_HANDLERS.code;
        }
        return toRet;
    }

    /**
     * In update mode, loads the stored form and compares each field, button and print template in
     * the patch tree against it. An item already stored is marked as an update, otherwise as an
     * add. In create mode, it only registers the form on the app bean and marks it as new and
     * needing a MICS update.
     */
    public static void checkAndUpdateFormBean(FormTree frmTreeObj, boolean isUpdate) throws Exception {
        CommonTree colTree,
                fieldsTree,
                actionsTree, printTemplateTree;
        CommonTree frmTree = frmTreeObj.getFormTree();
        DelugeFormBean frmBean = (DelugeFormBean) frmTreeObj.getClientObject();
        DelugeFormComponentBean formCompBean;
        // 2 = stateless form, 1 = stateful form
        int formType = frmBean.isStatelessForm() ? 2 : 1;
        Form_Component fc;
        if (isUpdate) {
            ZCForm formObj = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(frmBean.getFormID());

            // A renamed form must be re-synced with MICS.
            if (!formObj.getPageComponentEntity().getDisplayName().equals(frmBean.getFormDisplayName())) {
                frmBean.setMICSUpdateNeeded(true);
            }
            colTree = (CommonTree) frmTree.getFirstChildWithType(65); // columns subtree
            if (colTree != null) {
                // The counter is shared across all columns, giving one form-wide order. For
                // example, columns holding two fields and one field give sequences 1, 2 in column
                // 1 and 3 in column 2.
                int seqNo = 1;
                String linkName;
                CommonTree fieldTree;
                int totalCols = colTree.getChildCount();
                for (int colInd = 0; colInd < totalCols; colInd++) {
                    fieldsTree = (CommonTree) colTree.getChild(colInd);
                    for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
                        fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
                        linkName = ValidateTree.removeQuotes(fieldTree.getText());
                        // Fields with no bean are skipped and do not consume a sequence number.
                        if (frmBean.hasFormComponent(linkName)) {
                            formCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(linkName);
                            fc = formObj.getFormComponentByLabelName(linkName);
                            //Setting whether formComponent to be added in update mode based on availability.
                            if (fc != null) {
                                formCompBean.setAdd(false);
                                formCompBean.setIsUpdate(true);
                            } else {
                                formCompBean.setAdd(true);
                                formCompBean.setIsUpdate(false);
                            }
                            // Group components still receive a column and sequence but are kept
                            // out of the modified-components list.
                            if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
                                frmBean.addModifiedFormComps(formCompBean);
                            }
                            // Columns are numbered from 1, one more than the child index.
                            formCompBean.setDisplayColumn(colInd + 1);
                            formCompBean.setSequenceNumber(seqNo++);
                        }

                    }
                }
            }
            actionsTree = (CommonTree) frmTree.getFirstChildWithType(58); // actions subtree
            if (actionsTree != null) {
                int totalActions = actionsTree.getChildCount();

                // For a stateless form each action holds a single button node as its first child.
                // For a stateful form every child of an action is a button node.
                if (formType == 2) {
                    CommonTree actionTree;
                    CommonTree buttonTree;
                    for (int actionInd = 0; actionInd < totalActions; actionInd++) {
                        actionTree = (CommonTree) actionsTree.getChild(actionInd);
                        buttonTree = (CommonTree) actionTree.getChild(0);
                        updateButtonCompBean(buttonTree, true, frmBean, formObj);
                    }
                } else {
                    CommonTree actionTree;
                    CommonTree buttonTree;
                    for (int actionInd = 0; actionInd < totalActions; actionInd++) {
                        actionTree = (CommonTree) actionsTree.getChild(actionInd);
                        for (int buttonsInd = 0; buttonsInd < actionTree.getChildCount(); buttonsInd++) {
                            buttonTree = (CommonTree) actionTree.getChild(buttonsInd);
                            updateButtonCompBean(buttonTree, false, frmBean, formObj);
                        }
                    }
                }
            }
            printTemplateTree = (CommonTree) frmTree.getFirstChildWithType(181); // print templates subtree
            if (printTemplateTree != null) {
                HashMap<String, RecordSummaryEditBean> templatesMap = frmBean.getTemplates();
                CommonTree eachTemplateTree;
                int totalPrintTempl = printTemplateTree.getChildCount();
                for (int i = 0; i < totalPrintTempl; i++) {
                    eachTemplateTree = (CommonTree) printTemplateTree.getChild(i);
                    // The template link name is read from the first child of each template entry.
                    eachTemplateTree = (CommonTree) eachTemplateTree.getChild(0);
                    String templateLinkName = new String(eachTemplateTree.getText());
                    if (frmBean.hasTemplate(templateLinkName)) {
                        RecordSummaryEditBean recSummaryBean = frmBean.getTemplate(templateLinkName);
                        ZCRecordTemplate zcTemplate = formObj.getTemplate(templateLinkName);
                        // Existing templates are updated, content included; unknown ones are added
                        // with no content update.
                        if (zcTemplate != null) {
                            recSummaryBean.setAdd(false);
                            recSummaryBean.setIsUpdate(true);
                            recSummaryBean.setContentUpdate(true);
                        } else {
                            recSummaryBean.setAdd(true);
                            recSummaryBean.setIsUpdate(false);
                            recSummaryBean.setContentUpdate(false);
                        }
                        // Putting under the same link name replaces any bean already mapped there.
                        templatesMap.put(templateLinkName, recSummaryBean);
                    }

                }
            }
        } else {
            // A new form is always registered with its app bean and needs MICS tracking.
            frmBean.getAppBean().addForm(frmBean);
            frmBean.setMICSUpdateNeeded(true);
            frmBean.setUpdate(false);
        }
    }

    /**
     * Converts the view tree into its object form first, since the ViewBean and display name come
     * from that conversion. A new view, or an existing one whose stored display name differs, is
     * flagged for a MICS update. The converted tree is returned to the caller.
     */
    public static ViewTree checkAndUpdateViewBean(Long appId, ValidateTree validateTreeObj, CommonTree viewTree, boolean isReport) throws Exception {
        ViewTree viewTreeObj = validateTreeObj.convertViewTreeIntoObject(viewTree, isReport);
        ViewBean viewBean = (ViewBean) viewTreeObj.getClientObject();
        if (viewBean.isUpdate()) {
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
            if (!zcView.getPageComponentEntity().getDisplayName().equals(viewTreeObj.getDisplayName())) {
                viewBean.setMICSUpdateNeeded(true);
            }
        } else {
            viewBean.setMICSUpdateNeeded(true);
        }
        return viewTreeObj;
    }

    /**
     * Looks the report up by link name within the given application. A new report, or an existing
     * one whose display name changed, is flagged for a MICS update.
     */
    public static void checkAndUpdateReportBean(Long appId, ReportBean reportBean) throws Exception {
        if (reportBean.isUpdate()) {
            ZCAnalyticsReport zcReport = MetaManagerBeanImpl.getInstance().getApplication(appId).getReport(reportBean.getReportLinkName());
            if (!zcReport.getPageComponentEntity().getDisplayName().equals(reportBean.getReportDisplayName())) {
                reportBean.setMICSUpdateNeeded(true);
            }
        } else {
            reportBean.setMICSUpdateNeeded(true);
        }
    }

    
    private static void updateButtonCompBean(CommonTree buttonTree, boolean isStateless, DelugeFormBean frmBean, ZCForm formObj) {
        // A stateless action's button node carries the link name in its own text; a stateful
        // button carries it in its first child.
        String btnLinkName = isStateless ? buttonTree.getText() : buttonTree.getChild(0).getText();
        // Buttons absent from the form bean are ignored. Known ones are marked add or update
        // against the stored form and always recorded as modified components.
        if (frmBean.hasButton(btnLinkName)) {
            final ButtonComponentBean btnCompBean = (ButtonComponentBean) frmBean.getButton(btnLinkName);
            if (formObj.getButton(btnLinkName) != null) {
                btnCompBean.setAdd(false);
                btnCompBean.setIsUpdate(true);
            } else {
                btnCompBean.setAdd(true);
                btnCompBean.setIsUpdate(false);
            }
            frmBean.addModifiedFormComps(btnCompBean);
        }

    }

    
    /**
     * Builds a fresh PageDSBean for the page named by the tree's first child. If the application
     * already has that page, the bean takes its ID as both page ID and zcpages ID and is marked as
     * an update. MICS flags are set only when MICS tracking is enabled for the app: for a new page
     * always, for an existing page only when its display name differs.
     */
    public static PageDSBean checkandupdatePageBean(PagesTree pgTree, Long appID) throws Exception {
        Long pageID;
        PageDSBean pageBean;
        Page_Component pageComp;
        CommonTree pageTree = (CommonTree) pgTree.getOriginalTree();
        String pageLinkName = pageTree.getChild(0).getText();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
        pageBean = new PageDSBean();
        pageBean.setAppLinkName(app.getApplicationLinkName());
        pageComp = app.getPageComponentEntity(pageLinkName);
        pageID = pageComp != null ? pageComp.getPageComponentId() : null;
        if (pageID != null) {
            pageBean.setPageID(pageID);
            pageBean.setIsUpdate(true);
            pageBean.setZcpagesId(pageID);
            if (MICSUtil.isMicsTrackingEnabled(appID)) {
                if (!pageComp.getDisplayName().equals(pgTree.getClientObject().getDisplayName())) {
                    pageBean.setMICSUpdateNeeded(true);
                }
            }
        } else {
            pageBean.setIsUpdate(false);
            if (MICSUtil.isMicsTrackingEnabled(appID)) {
                pageBean.setMICSUpdateNeeded(true);
            }
        }
        return pageBean;
    }

    /**
     * Reads the profile name and type from the tree and returns the ID of the matching profile
     * already on the app bean. It returns null when the profile is not found or the type is
     * neither Users_Permissions nor Customer_Portal.
     */
    public static Long checkandupdateProfile(CommonTree profileTree, DelugeAppBean appBean) throws Exception {
        CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(615);
        String profileName = profileNameTree.getChild(0).getText();
        // Drops the first and last characters, the enclosing quotes, so "\"Admin\"" becomes Admin.
        // The name text needs at least two characters here.
        profileName = profileName.substring(1, profileName.length() - 1);
        CommonTree profileTypetree = (CommonTree) profileTree.getFirstChildWithType(637);
        // The type decides which profile set is searched: user profiles or portal profiles.
        if (profileTypetree.getChild(0).getText().equals("Users_Permissions")) {
            if (appBean.hasUserProfile(profileName)) {
                Long profileId = appBean.getUserProfileId(profileName);
                return profileId;
            }
        } else if (profileTypetree.getChild(0).getText().equals("Customer_Portal")) {
            if (appBean.hasPortalProfile(profileName)) {
                Long profileId = appBean.getPortalProfileId(profileName);
                return profileId;
            }
        }
        return null;
    }

    /**
     * Writes one SEVERE record per data-source entry, holding the tag, app link name and key, with
     * the value on a new line. The order follows the Hashtable's iteration order, not insertion
     * order.
     */
    public static void logPatchDS(String logTag, String appLinkName, Hashtable<String, String> mapPatchDS) {
        for (Map.Entry<String, String> eachDS : mapPatchDS.entrySet()) {
            PatchDSInstall.LOGGER.log(Level.SEVERE, "{0} ::: {1} ::: {2} :::\n{3}", new Object[]{logTag, appLinkName, eachDS.getKey(), eachDS.getValue()});
        }
    }

}
