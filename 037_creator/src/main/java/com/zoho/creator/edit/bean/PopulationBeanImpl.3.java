package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Saves an edited form's settings, renames dependent reports and sections when a default name is
 * replaced, and then runs follow-up work such as abuse checks, package tracking, script renames
 * and translations.
 */
public class PopulationBeanImpl implements PopulationBean {

    private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());

    /**
     * Loads the form by the application link name and the form's previous link name, so
     * formBean.getExFormLinkName() must still hold the link name stored before this edit.
     */
    @Override
    public void updateForm(ZCApplication app, FormBean formBean, String ipAddress, String adminZuid, String defaultForm, String defaultReport, Locale locale, String protocal, String iamTicket) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
        sq.addSelectColumn(new Column(null, "*"));
        Join webAppVsTabLayout = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2);
        Join tabLayoutVsPageComp = new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
        Join tabLayoutVsAppPage = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
        Join pageCompVsForm = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
        Join formVsFormRestriction = new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsFormLabelWidthConfig = new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsMcForm = new Join("Form", "Mc_Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsComponentSettingsJoin = new Join("Form", "Component_Settings", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
        Join webAppVsAppDeviceConfig = new Join("WebApplication", "App_Device_Config", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        Join formVsFormTitle = new Join("Form", "Form_Title", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join appDeviceConfigVsApplicationSection = new Join("App_Device_Config", "Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"}, 2);
        Criteria formCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), app.getApplicationLinkName(), 0).and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formBean.getExFormLinkName(), 0));
        sq.addJoin(webAppVsTabLayout);
        sq.addJoin(tabLayoutVsPageComp);
        sq.addJoin(tabLayoutVsAppPage);
        sq.addJoin(pageCompVsForm);
        sq.addJoin(formVsFormRestriction);
        sq.addJoin(formVsFormLabelWidthConfig);
        sq.addJoin(formVsMcForm);
        sq.addJoin(formVsComponentSettingsJoin);
        sq.addJoin(webAppVsAppDeviceConfig);
        sq.addJoin(appDeviceConfigVsApplicationSection);
        sq.addJoin(formVsFormTitle);
        sq.setCriteria(formCriteria);

        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
        Row webAppRow = dataObject.getRow("WebApplication");
        Row pageComponentRow = dataObject.getRow("Page_Component");
        Row appPageRow = dataObject.getRow("Application_Page");
        Row formRow = dataObject.getRow("Form");
        Row formLabelWidthConfigRow = dataObject.getRow("Form_Label_Width_Config");
        Row formTitleRow = dataObject.getRow("Form_Title");
        Long formId = (Long) formRow.get("FORM_ID");
        String dnameInDB = (String) pageComponentRow.get("DISPLAY_NAME"); 
        String lnameInDB = (String) pageComponentRow.get("COMPONENT_NAME");
        // True only when the stored display name is still the default form name passed by the
        // caller; this gates the report and section rename below and the package updates for them.
        boolean isDefaultName = defaultForm.equals(dnameInDB);
        ApplicationBean appBean = BeanCreationUtil.getAppBean(adminZuid, app);
        formBean.setAppBean(appBean);
        // A new link name is rebuilt with the application id instead of being stored as typed, and
        // package apps get a further correction.
        if(!lnameInDB.equals(formBean.getFormLinkName())) {
            formBean.setFormLinkName(AppScriptUtil.generateDelugeFmNameWithAppid((Long) webAppRow.get("APPLICATION_ID"), formBean.getFormLinkName(), "form"));
            if(PackageUtil.hasPackages(app.getApplicationId())) {
                FormPopulationUtil.correctFormLinkNameForPackageApps(app.getApplicationLinkName(), formBean);
            }
        }
                
        // These stay null unless the default-name rename below runs; later package updates for
        // reports and sections are skipped while they are null.
        Long viewId = null, pageId = null;
        String oldViewLinkName = null, oldSectionLinkName = null;
        ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formId);
        if(zcform.isThirdpartyForm()) {
            IntegrationUtil.resetIntegrationFormProperties(formBean, true);
        }
        // Replacing the default display name also regenerates the link name from the new display
        // name, overriding any link name set just above.
        if(isDefaultName && !defaultForm.equals(formBean.getFormDisplayName())) {
            formBean.setFormLinkName(AppScriptUtil.generateDelugeFmNameWithAppid((Long) webAppRow.get("APPLICATION_ID"), formBean.getFormDisplayName(), "form"));
            if(PackageUtil.hasPackages(app.getApplicationId())) {
                FormPopulationUtil.correctFormLinkNameForPackageApps(app.getApplicationLinkName(), formBean);
            }
            SelectQuery vsq = new SelectQueryImpl(new Table("Form_To_View"));
            vsq.addSelectColumn(new Column(null, "*"));
            vsq.addJoin(new Join("Form_To_View", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
            vsq.setCriteria(new Criteria(new Column("Form_To_View", "FORM_ID"), formRow.get("FORM_ID"), 0));
            DataObject vdob = ZohoCreatorUtil.getPersistenceLite().get(vsq);
            Row viewRow;
            
            // Every report built on this form is renamed after the form. For a form link name of
            // "Orders", each report's link name becomes "Orders_Report". When several reports
            // exist, viewId keeps only the last one.
            for (Iterator<Row> itr = vdob.getRows("Page_Component"); itr.hasNext();) {
                viewRow = itr.next();
                viewId = (Long) viewRow.get("PAGE_COMPONENT_ID");
                oldViewLinkName = (String) viewRow.get("COMPONENT_NAME");
                viewRow.set("DISPLAY_NAME", formBean.getFormDisplayName() + " " + defaultReport);
                viewRow.set("COMPONENT_NAME", formBean.getFormLinkName() + "_Report");
                vdob.updateRow(viewRow);
            }
            // The section is renamed only while its page name still matches the form's old display
            // name, so a section the user renamed is left alone.
            if(dnameInDB.equals((String)appPageRow.get("PAGE_NAME"))) {
                pageId = (Long) appPageRow.get("PAGE_ID");
                oldSectionLinkName = (String) appPageRow.get("PAGE_LINK_NAME");
                appPageRow.set("PAGE_NAME", formBean.getFormDisplayName());
                appPageRow.set("PAGE_LINK_NAME", formBean.getFormLinkName());
                dataObject.updateRow(appPageRow);
                Row applicationSectionRow;
                // Only sections whose link name equals the old page link name are renamed. They
                // sit in dataObject and are saved with the form update further down, not with
                // vdob.
                for (Iterator applicationSectionItr = dataObject.getRows("Application_Section", ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), oldSectionLinkName, 0)); applicationSectionItr.hasNext();) {
                    applicationSectionRow = (Row) applicationSectionItr.next();
                    applicationSectionRow.set("SECTION_NAME", formBean.getFormDisplayName());
                    applicationSectionRow.set("SECTION_LINK_NAME", formBean.getFormLinkName());
                    Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
                    applicationSectionRow.set("MODIFIED_BY", currentUserMyUsersId);
                    applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dataObject.updateRow(applicationSectionRow);
                }
            }
            // Report renames are saved here, in a separate write from the form's own rows.
            ZohoCreatorUtil.getPersistenceLite().update(vdob);
        }
        // update or delete label width config
        if(formLabelWidthConfigRow != null) {
            // A null label width means the setting was cleared, so an existing row is removed
            // instead of being stored with empty values.
            if(formBean.getLabelWidth() == null) {
                dataObject.deleteRow(formLabelWidthConfigRow);
            }
            else {
                formLabelWidthConfigRow.set("LABEL_WIDTH", formBean.getLabelWidth());
                formLabelWidthConfigRow.set("UNIT_OF_WIDTH", formBean.getLabelWidthUnit());
                dataObject.updateRow(formLabelWidthConfigRow);
            }
        }
        else {
            if(formBean.getLabelWidth() != null) {
                formLabelWidthConfigRow = new Row("Form_Label_Width_Config");
                formLabelWidthConfigRow.set("FORM_ID", formId);
                formLabelWidthConfigRow.set("LABEL_WIDTH", formBean.getLabelWidth());
                formLabelWidthConfigRow.set("UNIT_OF_WIDTH", formBean.getLabelWidthUnit());
                dataObject.addRow(formLabelWidthConfigRow);
            }
        }
        // These lists are filled in pairs. Index i of the content list is translated under index i
        // of the key list, so every add must touch both.
        List<String> translationContent = new ArrayList<String>();
        List<String> translationKey = new ArrayList<String>();
        // update or delete the add/edit record titles
        if(formBean.getFormAddTitle() != null) {
            // With a stored title row, only the titles that changed are written and queued for
            // translation.
            if(formTitleRow != null) {
                String addTitleInDB = (String) formTitleRow.get("ADD_RECORD_TITLE");
                String editTitleInDB = (String) formTitleRow.get("EDIT_RECORD_TITLE");
                if(!addTitleInDB.equals(formBean.getFormAddTitle())) {
                    formTitleRow.set("ADD_RECORD_TITLE", formBean.getFormAddTitle());
                    translationContent.add(formBean.getFormAddTitle());
                    translationKey.add("FormAddRecordTitle."+formId);
                }
                if(!editTitleInDB.equals(formBean.getFormEditTitle())) {
                    formTitleRow.set("EDIT_RECORD_TITLE", formBean.getFormEditTitle());
                    translationContent.add(formBean.getFormEditTitle());
                    translationKey.add("FormEditRecordTitle."+formId);
                }
                dataObject.updateRow(formTitleRow);
            }
            else if(dnameInDB.equals(formBean.getFormDisplayName()) && (!dnameInDB.equals(formBean.getFormAddTitle()) || !dnameInDB.equals(formBean.getFormEditTitle()))) {
                formTitleRow = new Row("Form_Title");
                formTitleRow.set("FORM_ID", formId);
                formTitleRow.set("ADD_RECORD_TITLE", formBean.getFormAddTitle());
                formTitleRow.set("EDIT_RECORD_TITLE", formBean.getFormEditTitle());
                dataObject.addRow(formTitleRow);
                translationContent.add(formBean.getFormAddTitle());
                translationKey.add("FormAddRecordTitle."+formId);
                translationContent.add(formBean.getFormEditTitle());
                translationKey.add("FormEditRecordTitle."+formId);
            }
        }
        else if(formTitleRow != null){
           dataObject.deleteRow(formTitleRow);
        }
        pageComponentRow.set("COMPONENT_NAME", formBean.getFormLinkName());
        pageComponentRow.set("DISPLAY_NAME", formBean.getFormDisplayName());
        pageComponentRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
        pageComponentRow.set("MODIFIED_BY", formBean.getModifiedBy());
        String newSucMsg = formBean.getSuccessMsg();
        if (newSucMsg != null) {
            formRow.set("SUCCESS_MSG", formBean.getSuccessMsg());
        }
        // Only the card scanner flag is switched inside the stored bitmask. The other feature
        // flags in FEATURE_PROPERTY keep their values.
        long value = ((Long) formRow.get("FEATURE_PROPERTY")).longValue();
        FormProperty cardScanProp = new FormProperty(FormProperty.PROPERTY.CARD_SCANNER.getStringValue(), value);
        value  = formBean.isCardScanEnabled() ? cardScanProp.enableFeature() : cardScanProp.disableFeature();
        formRow.set("FEATURE_PROPERTY", value);
        formRow.set("CAPTCHA_OPTION", formBean.isCaptchaEnabled());
        formRow.set("ALLOW_BULK_SUBMIT", formBean.getIsBulkSubmit());
        formRow.set("FORM_ALIGNMENT", formBean.getLabelAlignment());
        
        ZCFormImpl.updateFormValidation(dataObject, formId, formBean, locale);
        
        String appTimeZone = (String) webAppRow.get("TIME_ZONE");
        String appDateFormat = (String) webAppRow.get("DATE_FORMAT");
        dataObject = ZCFormImpl.updateFormActivities(dataObject, formId, formBean.getFormStartTime(), formBean.getFormEndTime(), formBean.getFormStartMsg(), formBean.getFormEndMsg(), appTimeZone, appDateFormat, locale);
        
        dataObject.updateRow(pageComponentRow);

        dataObject.updateRow(formRow);
        // A null owner or "Added_User" passes no component id. Any other value is looked up as a
        // field of this form.
        if (formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
            PopulationUtil.processRecordOwnerDetais(dataObject, formId, zcform.getFormField(formBean.getRecordOwner()).getFormComponentId(), app.isPermissionModelApp());
        } else {
        	PopulationUtil.processRecordOwnerDetais(dataObject, formId, null, app.isPermissionModelApp());
        }
        boolean isFormModified = false;
        // Read before the write below, so it reflects whether this method queued any change at
        // all.
        if (dataObject.getOperations() != null && dataObject.getOperations().size()>0) {
            isFormModified = true;
        }
        dataObject = ZohoCreatorUtil.getPersistenceLite().update(dataObject);
        if(isFormModified) {
            // Failures in the abuse check are logged and swallowed. The form has already been
            // saved at this point, so they must not fail the edit.
            try {
                String formDispName = formBean.getFormDisplayName();
                if (AppCreatorUtil.isAbuseContent(formDispName)) {
                    String privateLink = "";
                    long formid = formBean.getFormID();
                    // Notification is sent only for forms that are public or have a private link.
                    // The link is fetched only when the form is not public, because of the
                    // short-circuit.
                    if (AppCreatorUtil.isPageComponentPublic(formid) || (!"".equals(privateLink = AppCreatorUtil.getPageComponentLink(formid)))) {
                        String userName = AppCreatorUtil.getScreenNameFromZuid(new Long(adminZuid));
                        String appLinkName = formBean.getAppBean().getAppLinkName();
                        String formLinkName = formBean.getFormLinkName();
                    	String permalink = DataModelConstants.CREATORURL+"/"+userName+"/"+appLinkName+"/form-perma/"+formLinkName+"/"+privateLink+"\n";
                        List abusedWords = new ArrayList<Object>(1);
                        abusedWords.add(formDispName);
                        AppCreatorUtil.notifyAbuseContent(abusedWords, permalink,userName );
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Problem while checking abuse content in the form component display name (label) :: " + e.getMessage(), e);
            }
        }

        // Third-party forms skip the success-info update and count as not updated.
        boolean isFormSuccessUpdated = zcform.isThirdpartyForm() ? false : updateFormSuccessInfo(formBean, formRow, ipAddress, adminZuid);
        
        TableUpdateManager.getInstance().updateModifiedTime(((Long)formRow.get("FORM_ID")).longValue());
        
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        if(appUpdateManager.getIsUpdateNeeded()) {
            appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.FORM,
                    (Long) formRow.get("FORM_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                    new JSONObject().put("linkName", formBean.getFormLinkName()).toString());
            // Renamed reports and sections are reported to package tracking only when the
            // success-info update did not run, using the same link names written above.
            if (!isFormSuccessUpdated && isDefaultName && appUpdateManager.getIsUpdateNeeded()) {
                if (viewId != null) {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId,
                            PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                            new JSONObject().put("linkName", formBean.getFormLinkName() + "_Report").toString());
                }
                if (pageId != null) {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId,
                            PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                            new JSONObject().put("linkName", formBean.getFormLinkName()).toString());
                }
            }
        }

        // update deluge form names if they're implicitly changed
        if(!formBean.getExFormLinkName().equals(formBean.getFormLinkName())) {
            PopulationUtil.changeDelugeFormNameInScript(formId, formBean.getExFormLinkName(), formBean.getFormLinkName());
        }
        // Keys take the form id as a suffix. For form id 42 they are "Form.42",
        // "FormAddRecordTitle.42" and "FormEditRecordTitle.42".
        if(!dnameInDB.equals(formBean.getFormDisplayName())) {
            translationContent.add(formBean.getFormDisplayName());
            translationKey.add("Form."+formId);
        }
        if(translationContent.size() > 0) {
            TranslationUtil.doTranslation(app, translationContent.toArray(new String[translationContent.size()]), translationKey.toArray(new String[translationKey.size()]), adminZuid, null);
        }
    }

}
