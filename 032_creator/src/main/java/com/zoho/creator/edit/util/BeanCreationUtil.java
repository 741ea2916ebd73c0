/*
 * Builds editor-side beans from stored metadata: application beans, form beans with typed
 * component beans, view and report beans (or the same data as JSON), and page, template, workflow,
 * approval, batch, blueprint and app-menu beans. Metadata comes from the owner-scoped bean
 * returned by BeanUtil.lookup or from the MetaManagerBean singleton, and its values are copied
 * onto new beans. Application beans can be shared per link name through the map behind
 * AppScriptUtil.delugeAppBeanMap, so form and view loaders that resolve the same app get one
 * instance. Forms load in stages: form details, then component beans, then type-specific
 * properties now or later.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FieldProperty;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.view.aiservice.view.ViewPropertyConstants;
import com.zoho.creator.edit.view.bean.ConditionalFormattingBean;
import com.zoho.creator.edit.view.bean.PageBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.page.bean.PageDSBean;
import java.util.Collection;
import java.util.LinkedList;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import java.util.Hashtable;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.StringJoiner;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.page.util.PagesIntegUtil;

/**
 * All members are static and the only field is the logger, so the class holds no state of its own;
 * the only state shared between calls is the app-bean map and the flags read from AppScriptUtil.
 */
public class BeanCreationUtil {

    /**
     * Written to only by hasApplication and loadCompositeFieldDetailsToBean, both at SEVERE level.
     */
    private static final Logger LOGGER = Logger.getLogger(BeanCreationUtil.class.getName());

    /**
     * Rewrites every underscore in the link name to a hyphen before the lookup, so "sales_app" is
     * resolved as "sales-app". The details map then goes to the map overload, which may hand back
     * a bean already cached for that link name instead of building a new one.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName) throws Exception {
        appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_","-") : appLinkName;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    /**
     * Same lookup as getAppBean(String, String) but the link name is passed through unchanged, so
     * a name that contains underscores is looked up exactly as given.
     */
    public static DelugeAppBean getHiddenAppBean(String ownerZUID, String appLinkName) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    public static DelugeAppBean getDelugeAppBean(String appLinkName) {
        // The holder must already supply a map; a link name with no entry gives null, which tells
        // getAppBean(String, Map) to build a new bean.
        return (DelugeAppBean) ((Map<String, Object>) AppScriptUtil.delugeAppBeanMap.get()).get(appLinkName);
    }

    /**
     * Flattens the application metadata into the same keys the map overload reads, so both entry
     * points share one build path. No LAYOUT_ID key is put, so a bean first built through this
     * overload carries a null layout id. A null application returns null without touching the
     * cache.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, ZCApplication app) {
        if(app == null){
            return null;
        }

        Map<String, Object> appDetailsMap = new HashMap<>();
        appDetailsMap.put("APPLICATION_ID", app.getApplicationId());
        appDetailsMap.put("APPLICATION_NAME", app.getApplicationName());
        appDetailsMap.put("LINK_NAME", app.getApplicationLinkName());
        appDetailsMap.put("DATE_FORMAT", app.getDateFormat());
        appDetailsMap.put("IS_PUBLIC", app.getIsAppPublic());
        appDetailsMap.put("TIME_ZONE", app.getTimeZone());
        appDetailsMap.put("IS_24HR_FORMAT", app.is24HourFormat());
        // getAppLayoutDetails() is dereferenced eagerly, so it is read even when the map overload
        // later returns a cached bean and ignores this value.
        appDetailsMap.put("IS_APP_MENU_ENABLED", app.getAppLayoutDetails().isAppMenuEnabled());

        return getAppBean(ownerZUID, appDetailsMap);
    }

    /**
     * When a bean is already cached under LINK_NAME it is returned as is, and ownerZUID and every
     * other map entry are ignored. Otherwise the casts below require APPLICATION_ID and LAYOUT_ID
     * to be Long (or null) and the three flags Boolean, and ownerZUID must parse as a long or
     * Long.valueOf throws NumberFormatException.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, Map<String, Object> appDetailsMap) {

        String appLinkName = (String) appDetailsMap.get("LINK_NAME");
        DelugeAppBean delugeAppBean = getDelugeAppBean(appLinkName);

        if (delugeAppBean == null) {
            delugeAppBean = new DelugeAppBean(Long.valueOf(ownerZUID), (String) appDetailsMap.get("LINK_NAME"));
            delugeAppBean.setAppID((Long) appDetailsMap.get("APPLICATION_ID"));
            delugeAppBean.setAppName((String) appDetailsMap.get("APPLICATION_NAME"));
            delugeAppBean.setPublic((Boolean) appDetailsMap.get("IS_PUBLIC"));
            delugeAppBean.setTimeZone((String) appDetailsMap.get("TIME_ZONE"));
            delugeAppBean.setDateFormat((String) appDetailsMap.get("DATE_FORMAT"));
            delugeAppBean.setLayoutID((Long) appDetailsMap.get("LAYOUT_ID"));
            delugeAppBean.setIs24HrFormat((Boolean) appDetailsMap.get("IS_24HR_FORMAT"));
            delugeAppBean.setAppMenuEnabledForApp((Boolean) appDetailsMap.get("IS_APP_MENU_ENABLED"));

            // The new bean is cached only while the reuse flag is true. With it false each call
            // builds a separate bean, so state set on one, such as registered forms, is not seen
            // by the next caller for the same link name. The flag value must not be null or
            // unboxing throws.
            if((Boolean)AppScriptUtil.reuseAppBean.get()){
                ((Map<String, Object>) AppScriptUtil.delugeAppBeanMap.get()).put(appLinkName, delugeAppBean);
            }
        }

        return delugeAppBean;
    }

    /**
     * Any exception from the lookup or from getApplication is taken as "not present": it is logged
     * at SEVERE and false is returned. True is returned whenever getApplication completes without
     * throwing, whatever it returns.
     */
    public static boolean hasApplication(String ownerZUID, String appLinkName) {
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
            zohoCreatorBean.getApplication(appLinkName);
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while checking has application ::::", ex);
            return false;
        }
    }

    public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails) throws Exception {
        // Keeps button loading on; buttons are only read when loadFormCompDetails is also true.
        return getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, loadFormCompDetails,true);
    }

    /**
     * The form is fetched here only to reach its application and build the app bean; the app-bean
     * overload then fetches the form again by the application's link name, which also decides
     * subform handling.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
        ZCApplication app = form.getApplication();
        ApplicationBean appBean = getAppBean(ownerZUID, app);
        return getFormBean(ownerZUID, appBean, formLinkName, subformFieldName, loadFormCompDetails,loadButtonDetails);
    }

    public static FormBean getFormBean(String ownerZUID, ApplicationBean appBean, String formLinkName, String subformFieldName, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        // A null application link name is rejected up front because every lookup below resolves
        // the form through it.
        if (appBean.getAppLinkName() == null) {
            throw new Exception("Application link name cannot be null");
        }
        ZCForm form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, null);
        // With a subform field name the form is fetched a second time and replaced by that field's
        // referenced form, so the returned bean describes the subform rather than its parent.
        if (subformFieldName != null) {
            form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, subformFieldName);
        }

        // Components are loaded only when loadFormCompDetails is true; the app bean is set again
        // afterwards so the returned bean always points at the caller's app bean.
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    /**
     * Skips every lookup and builds the bean straight from the given form and app bean.
     */
    public static FormBean getFormBean(ApplicationBean appBean, ZCForm form, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails) throws Exception {
        return getFormBean(ownerZUID, appLinkName, formId, loadFormCompDetails,true);
    }

    /**
     * The form comes from the owner-scoped bean by id, so the caller's app link name only selects
     * the app bean, never the form itself.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails,boolean loadButtonCompDetails) throws Exception {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formId, null);
        //if an appLink name is given and the form is not an inline subform, use the form's own application Link Name
        if (appLinkName != null && !form.isInlineSubForm() && !appLinkName.equals(form.getApplication().getApplicationLinkName())) {
            appLinkName = form.getApplication().getApplicationLinkName();
        }
        // getAppBean applies the underscore-to-hyphen rewrite to whichever link name survived the
        // check above.
        ApplicationBean appBean = getAppBean(ownerZUID, appLinkName);
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonCompDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    /**
     * Form-level details only: with component loading off neither field nor button beans are
     * added.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form) throws Exception {
        return getFormBean(ownerZUID, form, false);
    }
    @Deprecated
    public static ZCApplication getInlineSubFormApp(ZCForm inlineSubForm) throws Exception {
        return inlineSubForm.getApplicationMeta();
    }

    /**
     * The app bean is built from the form's own application and reaches the form bean only through
     * loadFormDetailsToBean, which sets it when non-null.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails,boolean loadButtonCompDetails) throws Exception {
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonCompDetails);
    }

    /**
     * Uses the overload that defaults button loading to on, which only matters when
     * loadFormCompDetails is true.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails) throws Exception {
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean);
    }

    /**
     * Prepares a composite (group) component bean: the group data type is set first, then table
     * info is attached when AppCreatorUtil reports a table for the component type. A type that
     * claims a table but yields null is logged and left without table info. The bean must be a
     * DelugeFormComponentBean or the cast throws ClassCastException.
     */
    public static void loadCompositeFieldDetailsToBean(FormComponentBean formComponentBean) throws DataAccessException {

        DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean) formComponentBean;
        delugeFormComponentBean.setGroupFieldDataType();
        Integer componentType = formComponentBean.getComponentType();
        if (AppCreatorUtil.hasALTableName(componentType)) {
            String groupTableName = AppCreatorUtil.getALTableName(componentType);
            if (groupTableName != null) {
                delugeFormComponentBean.setGroupTableInfo(groupTableName);
            } else {
                LOGGER.log(Level.SEVERE, "groupTableName is null in loadCompositeFieldDetailsToBean");
            }
        }
    }


    public static DelugeFormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean) throws Exception {
        // Button loading stays on; it takes effect only when loadFormCompDetails is true.
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean, true);
    }

    /**
     * Copies form-level metadata onto a new bean in a fixed order: identity and type, titles,
     * status and owner, feature flags, label width, third-party data source, captcha,
     * restrictions, page placement, then components. Components come last because component
     * loading reads back the bean's app bean and form category, so moving it earlier would leave
     * those unset.
     */
    public static DelugeFormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean,boolean loadButtonComponent) throws Exception {
        DelugeFormBean formBean = new DelugeFormBean(form.getFormLinkName());
        if (appBean != null) {
            formBean.setAppBean(appBean);
        }
        Form formEntity = form.getFormEntity();
        formBean.setFormType(form.getFormEntity().getFormType());
        // The stateless flag is toValue() 2 on the form type object; table name and primary key
        // below are gated separately by isStateFulForm on the entity's form type, so the two
        // checks read different values.
        formBean.setIsStatelessForm(form.getFormType().toValue() == 2);
        formBean.setIsThirdPartyForm(form.isThirdpartyForm());
        formBean.setFormCategory(ZCFormWrapper.getFormCategory(form));
        if (FormEnums.Form_Type.isStateFulForm(formBean.getFormType())) {
            formBean.setTableName(form.getTableName());
            formBean.setPk(form.getPKColumnName());
        }
        formBean.setFormLinkName(form.getFormLinkName());
        formBean.setSuccessMsg(formEntity.getSuccessMsg());
        formBean.setFormDisplayName(form.getDisplayName());
        // Title settings are read through the wrapper only for forms that are not stateless;
        // stateless beans keep their default title values.
        if (!formBean.isStatelessForm()) {
            ZCFormWrapper formMeta = ZCFormWrapper.getInstance(form);
            formBean.setIsFormTitleConfigured(formMeta.isFormTitleConfigured());
            formBean.setFormAddTitle(formMeta.getFormAddTitle());
            formBean.setFormEditTitle(formMeta.getFormEditTitle());
        }
        formBean.setFormID(form.getFormId());
        formBean.setFormLinkID(form.getFormEntity().getFormLinkId());
        formBean.setFormStatus(form.getFormStatus());
        formBean.setLabelAlignment(form.getAlignment().getIntValue());
        formBean.setEncryptIP(form.isIPEncrypted());
        // A stateless form whose owner field is the default "Added_User" gets a null record owner,
        // and every other form keeps the field name. getRecordOwnerFieldName must not return null
        // for stateless forms, since equals is called on it.
        if(formBean.isStatelessForm() && form.getRecordOwnerFieldName().equals("Added_User")){
            formBean.setRecordOwner(null);
        }else{
            formBean.setRecordOwner(form.getRecordOwnerFieldName());
        }
        // True exactly when the form has a blueprint job lookup field.
        formBean.setHasBluePrintField(form.getBlueprintJobLookupField() != null);
        
        // Each FormProperty below reads one named flag out of this same feature-property value, so
        // all five flags depend on it being set first.
        formBean.setFeatureProperty(formEntity.getFeatureProperty());
        FormProperty geoLocationProp = new FormProperty(FormProperty.PROPERTY.GEO_LOCATION.getStringValue(),formBean.getFeatureProperty());
        formBean.setGeoLocationEnabled(geoLocationProp.isFeatureEnabled());
        FormProperty ipAddressProp = new FormProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(),formBean.getFeatureProperty());
        formBean.setIpAddressTrackingEnabled(ipAddressProp.isFeatureEnabled());
        FormProperty saveAsDraftProp = new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(),formBean.getFeatureProperty());
        formBean.setSaveAsDraftEnabled(saveAsDraftProp.isFeatureEnabled());
        FormProperty focusNavigationProp = new FormProperty(FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue(),formBean.getFeatureProperty());
        formBean.setFocusNavigation(focusNavigationProp.isFeatureEnabled());
        FormProperty enterKeySubmitProp = new FormProperty(FormProperty.PROPERTY.PREVENT_SUBMIT_ON_ENTER_KEY.getStringValue(),formBean.getFeatureProperty());
        formBean.setPreventEnterSubmitEnabled(enterKeySubmitProp.isFeatureEnabled());
        // Label width and unit are copied only when a width config entity exists; otherwise the
        // bean keeps its defaults.
        Form_Label_Width_Config labelWidthEntity = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
        if(labelWidthEntity != null) {
            formBean.setLabelWidth(labelWidthEntity.getLabelWidth());
            formBean.setLabelWidthUnit(labelWidthEntity.getUnitOfWidth());
        }
        // Third-party forms also record the API link name and link name of the data source behind
        // their service module id.
        if (form.isThirdpartyForm()) {
            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            formBean.setModuleLinkName(datasource.getApiLinkName());
            formBean.setDataSourceLinkName(datasource.getLinkName());
        }

        formBean.setEnableCaptcha(formEntity.getCaptchaOption());

        // Only restriction types in FORM_RESTRICT_FEATURE_LIST are read. Types 1 and 2 set start
        // and end times through getDateStringFromLong with the application metadata, 3 and 4 set
        // the one-entry-per-IP and per-user options, 5 the entry limit and 6 geo-fencing. Other
        // types are ignored, and a later restriction of the same type overwrites an earlier one.
        Iterator<Form_Restriction> formRestrictionItr = form.getFormRestrictionEntities(Form_Restriction.restrictionTypeIn(FormConstants.FORM_RESTRICT_FEATURE_LIST));
        while (formRestrictionItr.hasNext()) {
            Form_Restriction formRestriction = formRestrictionItr.next();
            if (formRestriction.getRestrictionType().longValue() == 1L) {
                formBean.setFormStartTime(GenerateScript.getDateStringFromLong(form.getApplicationMeta(), formRestriction.getRestrictionValue()));
                formBean.setFormStartMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 2L) {
                formBean.setFormEndTime(GenerateScript.getDateStringFromLong(form.getApplicationMeta(), formRestriction.getRestrictionValue()));
                formBean.setFormEndMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 3L) {
                // Only a stored value of exactly 1 turns the option on; 0 or any other value
                // leaves it false, while the message is copied either way.
                formBean.setOneEntryPerIP(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerIPMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 4L) {
                formBean.setOneEntryPerUser(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerUserMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 5L) {
                formBean.setNoOfAllowedEntries(formRestriction.getRestrictionValue());
                formBean.setAllowedEntriesMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 6L) {
                // Geo-fencing needs a GeoFencing entity for this restriction id; without one the
                // restriction is skipped and geo-fencing stays off. The unit keeps only the first
                // character of the stored units, so an empty units string makes charAt throw.
                GeoFencing geoFencingEntity = form.getGeoFencingEntity(formRestriction.getFormRestrictionId());
                if (geoFencingEntity != null) {
                    formBean.setGeoFencingEnabled(true);
                    formBean.setLatitude(geoFencingEntity.getLatitude().toString());
                    formBean.setLongitude(geoFencingEntity.getLongitude().toString());
                    formBean.setRadius(geoFencingEntity.getRadius().toString());
                    formBean.setUnit(geoFencingEntity.getUnits().charAt(0));
                    formBean.setGeoFencingEnabledMsg(formRestriction.getRestrictionMessage());
                }
            }
        }

        // The page component gives the form's place in the app: its sequence number, its page and
        // whether it is a system component.
        Page_Component pageComp = form.getPageComponentEntity();
        formBean.setSequenceNumber(pageComp.getSequenceNumber());
        formBean.setPageID(pageComp.getPageId());
        formBean.setSystemComponent(pageComp.getIsSystemComponent());
        // App menu section data is filled only for forms that are not system components and only
        // when the application has its menu enabled.
        if (!pageComp.getIsSystemComponent() && AppMenuCommonUtil.isMenuEnabledForApp(form.getApplicationMeta())) {
            AppMenuBuilderUtil.fillAppDeviceSectionBeanForForm(form.getApplicationMeta(), formBean);
        }

        // With loadFormCompDetails false the bean ends here with form-level data only and no field
        // or button beans.
        if (loadFormCompDetails) {
            loadFormComponentDetailsToBean(formBean, form,loadButtonComponent);
        }
        return formBean;
    }

    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName) throws Exception {
        return getFormDetails(ownerZUID, appLinkName, formLinkName, null);
    }

    /**
     * Resolves the application through getZCApplication, so the link name gets the
     * underscore-to-hyphen rewrite. With a subform field name the referenced form of that field is
     * returned instead of the parent; the field must exist and be a ZCFormField or the call or
     * cast fails.
     */
    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName) throws Exception {
        ZCApplication app = getZCApplication(ownerZUID, appLinkName);
        ZCForm form = app.getForm(formLinkName);
        if (subformFieldName != null) {
            ZCFormField subformComp = (ZCFormField) form.getFormField(subformFieldName);
            ZCForm subformObj = subformComp.getRefForm();
            return subformObj;
        }
        return form;
    }

    /**
     * Resolves the form by id through the owner-scoped bean and, like the link-name version, swaps
     * in the referenced form when a subform field name is given.
     */
    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, Long formId, String subformFieldName) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCForm form = zohoCreatorBean.getForm(formId);
        if (subformFieldName != null) {
            ZCFormField subformComp = (ZCFormField) form.getFormField(subformFieldName);
            ZCForm subformObj = subformComp.getRefForm();
            return subformObj;
        }
        return form;
    }

    /**
     * Resolves by form id alone through the owner-scoped bean.
     */
    public static ZCForm getFormDetails(String ownerZUID, Long appID, Long formID) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCForm form = zohoCreatorBean.getForm(formID);
        return form;
    }

    /**
     * Fetches the field by component id from the MetaManagerBean singleton and casts it to
     * ZCFormField.
     */
    public static ZCFormField getFormCompDetails(String ownerZUID, Long formCompID) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCFormField formComp = (ZCFormField) mmb.getFormField(formCompID);
        return formComp;
    }

    /**
     * The form is resolved through getFormDetails, so the app link name gets the
     * underscore-to-hyphen rewrite before the field is looked up by link name.
     */
    public static ZCFormField getFormCompDetails(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName) throws Exception {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName);
        return form.getFormField(formCompLinkName);
    }

    /**
     * Re-reads the form for a bean that was built without components and appends field and button
     * beans to it. The bean must already carry an app bean; its owner id is turned into a string
     * by concatenation for the lookup.
     */
    public static void loadFormComponentDetails(DelugeFormBean formBean) throws Exception {
        ZCForm form = getFormDetails(formBean.getOwnerZUID() + "", formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), null);
        loadFormComponentDetailsToBean(formBean, form);
    }
    public static ZCForm getForm(Long formID) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCForm) mmb.getForm(formID);
    }

	public static ZCFormField getFormField(Long componentId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField field = (ZCFormField) mmb.getFormField(componentId);
		return field;
	}

	private static void loadFormComponentDetailsToBean(
			DelugeFormBean formBean, ZCForm form) throws Exception {
		// Button loading defaults to on.
		loadFormComponentDetailsToBean(formBean, form, true);
	}

	/**
	 * Walks the form's fields in iterator order and sorts each new bean into one of three lists:
	 * excluded system components, unique composite subfields or regular components. Every bean is
	 * created with lazy property loading, so type-specific details wait for
	 * updateFieldPropDetails. Buttons are appended after all fields.
	 */
	private static void loadFormComponentDetailsToBean(
			DelugeFormBean formBean, ZCForm form, boolean loadButtonDetails)
			throws Exception {
		Iterator<ZCFormField> formFields = form.getFormFields();
		boolean isThirdPartyForm = form.isThirdpartyForm();
		ZCDataSource datasource = null;
		// The data source is resolved once per form and reused for every field's link name lookup
		// in the loop below.
		if (isThirdPartyForm) {
			datasource = ZCDataSource
					.getInstance(form.getServiceModuleId());
		}
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// component type 40: AR annotation component
			if (field.getComponentType().getIntValue() == 40)
				formBean.addArAnnotationComponents(field.getLabelName());
			else {
				FormComponentBean formCompBean = loadFormComponent(field,
						formBean, true);
				// to track the excluded system fields below
				if(form.getExcludedSystemFieldIds().contains(field.getFormComponentId()) && !field.isCompositeComponent()) {
					formBean.addExcludedSystemComponentBean(formCompBean);
				}
				else {
					if (field.isCompositeComponent()) {
						formBean.addUniqueCompositeSubFieldComponentBean(formCompBean);
					} else {
						// For third-party forms each regular bean records its module field id;
						// without one the data source field link name is cleared, otherwise it is
						// read from the data source resolved above.
						if (isThirdPartyForm) {
							formCompBean.setModuleFieldId(field
									.getIntegModuleFieldId());
							if(formCompBean.getModuleFieldId() == null){
								formCompBean.setDataSourceFieldLinkName(null);
							} else {
								formCompBean.setDataSourceFieldLinkName(datasource.getField(formCompBean.getModuleFieldId()).getLinkName());
							}
						}
						// Composite parent fields also register their component id on the form
						// bean, in addition to being added as regular components.
						if(field.isCompositeField()) {
							formBean.addGroupFieldID(field.getFormComponentId());
						}
						formBean.addFormComponentBean(formCompBean);
					}
				}
			}
		}
		// Inline subforms never get button beans. Otherwise each button is added twice, as a
		// component and as a button entry, and its type is read from the form by button id.
		if(loadButtonDetails && !form.isInlineSubForm()) {
		    Iterator<Form_Button> formButtons = form.getButtons();
            while (formButtons.hasNext()) {
                Form_Button formButton = formButtons.next();
                ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
                buttonCompBean.setFormBean(formBean);
                buttonCompBean.setButtonId(buttonCompBean.getButtonId().longValue());
                buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
                formBean.addFormComponentBean(buttonCompBean);
                formBean.addButtonComp(buttonCompBean);
            }
		}
	}

	/**
	 * Reads the form fresh from MetaManagerBean and appends its buttons as component entries only;
	 * unlike the loader above it neither calls addButtonComp nor skips inline subforms.
	 */
	public static void loadButtonComponentDetails(FormBean formBean,
			Long formID) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Iterator<Form_Button> formButtons = form.getButtonsList().iterator();
		while (formButtons.hasNext()) {
			Form_Button formButton = formButtons.next();
			ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
			buttonCompBean.setFormBean(formBean);
			buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
			formBean.addFormComponentBean(buttonCompBean);
		}
	}

	/**
	 * Builds one button bean by link name and fills its type from the form; no form bean is
	 * attached to it.
	 */
	public static ButtonComponentBean loadButtonComponent(String btnLinkName,
			Long formID) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Form_Button form_button = form.getButton(btnLinkName);
		ButtonComponentBean buttonCompBean = loadButtonComponent(form_button);
		buttonCompBean.setButtonType(form.getButtonType(form_button.getButtonId()));
		return buttonCompBean;
	}

	/**
	 * Copies only the button entity's own columns; button type and owning form are set by callers
	 * because both need the form.
	 */
	public static ButtonComponentBean loadButtonComponent(
			Form_Button formButton) {
		ButtonComponentBean buttonComponentBean = new ButtonComponentBean(
				formButton.getDisplayName(), formButton.getLabelName());
		buttonComponentBean.setButtonId(formButton.getButtonId());
		buttonComponentBean.setActionType(formButton.getActionType());
		buttonComponentBean.setComponentType(formButton.getComponentType());
		buttonComponentBean.setSequenceNumber(formButton.getSequenceNumber());
		buttonComponentBean.setDescription(formButton.getDescription());
		return buttonComponentBean;
	}

	/**
	 * Creates the bean class for the field's component type through getFormComponentBean and fills
	 * the properties every type shares. With lazyLoadFieldProps true the type-specific step is
	 * only flagged; with false updateFieldPropDetails runs at once, which for some types loads
	 * referenced forms. The result is cast to DelugeFormComponentBean, so every class
	 * getFormComponentBean returns must be one.
	 */
	public static DelugeFormComponentBean loadFormComponent(
			ZCFormField formField, DelugeFormBean formBean,
			boolean lazyLoadFieldProps) throws Exception {
		Form_Component formCompEntity = (Form_Component) formField
				.getFormComponentEntity();
		int componentType = formField.getComponentType().getIntValue();
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) getFormComponentBean(
				componentType, formField.getLabelName(),
				formField.getDisplayName());
		formComponentBean.setColumnName(formField.getColumnName());
		formComponentBean.setComponentType(componentType);
		formComponentBean.setDisplayName(formField.getDisplayName());
		formComponentBean.setDescription(formCompEntity.getDescription());
		formComponentBean
				.setDescriptionType(formCompEntity.getDescriptionType());
		formComponentBean.setFormComponentId(formField.getFormComponentId());
		formComponentBean.setLabelName(formField.getLabelName());
		formComponentBean.setIsMandatory(formField.isMandatory());
		formComponentBean.setIsUnique(formField.isUnique());
		// The visibility type is copied to both the visibility and show-to values; codes 2 and 3
		// mark the bean hidden, so 2 gives isHidden true and 1 gives false. A null visibility type
		// makes intValue throw.
		formComponentBean.setvisibilityType(formField.getVisiblityType());
		formComponentBean.setShowto(formComponentBean.getvisibilityType());
		formComponentBean
				.setIsHidden(formComponentBean.getvisibilityType().intValue() == 2
						|| formComponentBean.getvisibilityType().intValue() == 3);

		formComponentBean.setIsEncrypted(formCompEntity.getIsEncrypted());
		formComponentBean.setIsPii(formCompEntity.getIsPii());
		// The EPHI flag comes from the component's property value rather than from a column of its
		// own.
		formComponentBean.setIsEphi(FieldProperty.isFeatureEnabled(
				FieldProperty.PROPERTY.EPHI.getStringValue(), formCompEntity.getProperties()));
		formComponentBean.setSequenceNumber(formField.getSequenceNumber());
		// Width is copied only when set, so null keeps the bean's default.
		if (formCompEntity.getWidth() != null) {
			formComponentBean.setWidth(formCompEntity.getWidth());
		}
		// Grid position is optional; fields without one get no row, column or size.
		FieldPosition fieldPosition = formField.getPosition();
		if (fieldPosition != null) {
			formComponentBean.setFieldRow(fieldPosition.getRow());
			formComponentBean.setFieldColumn(fieldPosition.getColumn());
			formComponentBean.setFieldSize(fieldPosition.getSize());
		}
		// The form bean is attached before any property loading because several cases in
		// updateFieldPropDetails read the form bean and its app bean.
		formComponentBean.setFormBean(formBean);
		if (lazyLoadFieldProps) {
			formComponentBean.setUpdateFieldPropNeeded(true);
		} else {
			updateFieldPropDetails(formComponentBean, formField);
		}
        
        return formComponentBean;
	}

	/**
	 * Fills type-specific properties by switching on the bean's component type, then applies
	 * cross-type settings: users fields, model-backed fields, scanner input and camera options.
	 * Each case casts the bean to the class getFormComponentBean creates for that type, so a bean
	 * of another class throws ClassCastException. Types with no case still get the cross-type
	 * settings, and the method ends by clearing the lazy-load flag.
	 */
	public static void updateFieldPropDetails(FormComponentBean formComponentBean, ZCFormField field) throws Exception {
		int compType = formComponentBean.getComponentType();
		
		// Built once and used below for advanced search, subform sorting, AR data and model ids.
		ZCFormFieldWrapper fieldMetaWrapper = ZCFormFieldWrapper.getInstance(field);
		
		switch(compType){
			// Single-line text takes its max length and, only when present, its initial value as
			// text.
			case 1:
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)formComponentBean;
				singleLineCompBean.setMaxLength(field.getTextFieldMaxLength());
				Object initalValue = field.getInitialValue();
				if(!Objects.isNull(initalValue)) {
					singleLineCompBean.setInitialValue(initalValue.toString());
				}
				break;
			
			// Multi-line text only needs its height.
			case 3:
				formComponentBean.setHeight(field.getFormComponentEntity().getHeight());
				break;
				
			case 4:
				EmailComponentBean emailCompBean = (EmailComponentBean)formComponentBean;
				emailCompBean.setMaxLength(field.getTextFieldMaxLength());
				Object initalValOfEmailCompo = field.getInitialValue();
				if(!Objects.isNull(initalValOfEmailCompo)) {
					emailCompBean.setInitialValue(initalValOfEmailCompo.toString());
				}
				break;
			
			// Types 5, 6, 7 and 19 all get NumberComponentBean and read the number entity; only
			// type 6 also reads a currency type, which needs a currency entity on the field.
			case 5:
				case 6:
				case 7:
				case 19:
				Form_Number_Field formNumberField = field.getFormNumberFieldEntity();
				NumberComponentBean numberCompBean = (NumberComponentBean)formComponentBean;
				numberCompBean.setDecimalLength(formNumberField.getDecimalLength());
				numberCompBean.setDisplayType(formNumberField.getDisplayType());
				numberCompBean.setMaxLength(formNumberField.getMaxLength());
				numberCompBean.setFormat(formNumberField.getFormat());
				numberCompBean.setInitialValue(formNumberField.getInitialValue());
				if(compType == 6){
					numberCompBean.setCurrencyType(field.getFormCurrencyEntity().getCurrencyType());
				}
				break;
			
			// Phone fields keep a present initial value as text, plus the default country and
			// allowed countries.
			case 8:
				PhoneNumberComponentBean phoneNumberComponentBean=(PhoneNumberComponentBean)formComponentBean;
				Object initailValOfPhoneCompo = field.getInitialValue();
				if(!Objects.isNull(initailValOfPhoneCompo)) {
					phoneNumberComponentBean.setInitialValue(initailValOfPhoneCompo.toString());
				}
				phoneNumberComponentBean.setDefaultCountry(field.getPhoneDefaultCountry());
				phoneNumberComponentBean.setAllowedCountries(field.getPhoneAllowedCountries());
				break;
			
			// Decision box state comes from the check box entity, which must exist.
			case 9:
				DecisionBoxComponentBean decisionBoxComponentBean = (DecisionBoxComponentBean)formComponentBean; 
				decisionBoxComponentBean.setIsChecked(field.getFormCheckBoxEntity().getIsChecked());
				break;
			
			// A present initial value is formatted by getDateAndTimeWithFormat with no explicit
			// format; the work week comes from the date field entity.
			case 10:
				DateComponentBean dateComponentBean=(DateComponentBean)formComponentBean;
				
				Object dateInitalVal=field.getInitialValue();
				
				if(!Objects.isNull(dateInitalVal)) {
					dateComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, dateInitalVal.toString(), null));
				}
				
				Form_Date_Field formDateFieldEntity=field.getFormDateFieldEntity();
				dateComponentBean.setWorkWeek(formDateFieldEntity.getWorkWeek());
				break;
			
			// Time fields format the initial value the same way, then copy the interval, seconds
			// flag and duration range.
			case 11:
				TimeComponentBean timeComponentBean=(TimeComponentBean)formComponentBean;
				Object timeInitalVal=field.getInitialValue();
				if(!Objects.isNull(timeInitalVal)) {
					timeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, timeInitalVal.toString(), null));
				}
				Form_TimeField timeFieldEntity=field.getFormTimeFieldEntity();
				timeComponentBean.setTimeInterval(timeFieldEntity.getTimeInterval());
				timeComponentBean.setIsShowSecondsEnabled(field.isShowSecondsEnabled());
				timeComponentBean.setDurationRange(timeFieldEntity.getDurationRange());
				// The duration range is stored as a JSON array of objects. Each "from" and "to"
				// time present is rewritten by getFormattedTime using the app's 24-hour setting,
				// and the array is written back as a string; an object may hold either key alone.
				// Reaching is24HrFormat needs the form bean and its app bean set.
				if(timeComponentBean.getDurationRange()!=null) {
					JSONArray allowedRanges=new JSONArray(timeComponentBean.getDurationRange());
					for(int indx=0;indx<allowedRanges.length();indx++) {
						JSONObject range=allowedRanges.getJSONObject(indx);
						if(range.has("from")) {
							range.put("from",DateTimeUtil.getFormattedTime(range.getString("from"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));
						}
						if(range.has("to")) {
							range.put("to",DateTimeUtil.getFormattedTime(range.getString("to"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));	
						}
					}
					timeComponentBean.setDurationRange(allowedRanges.toString());
				}
				break;
				
			case 12:
				// Types 12 and 13 share RelatedFormComponentBean. The block copies select
				// settings, may load a referenced form, then fills subform, lookup and plain
				// choice details in that order, and the later steps read flags set by the earlier
				// ones.
				case 13: {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formComponentBean;
				Form_Select formSelectEntity = field.getFormSelectEntity();
				relCompBean.setIsLookup(field.isLookupField());
				relCompBean.setIsSubForm(field.isSubForm());
				relCompBean.setSelectType(formSelectEntity.getSelectType());
				relCompBean.setDisplayType(field.getDisplayType());
				relCompBean.setOptionID(field.getFormSelectOptionEntity().getOptionId());
				relCompBean.setRelTableName(field.getFormSelectOptionEntity().getTableName());
				relCompBean.setSearchOption(formSelectEntity.getSearchOption());
				relCompBean.setIsAdvancedFieldSearch(fieldMetaWrapper.isAdvancedSearchEnabled());
				relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
				relCompBean.setLayout(formSelectEntity.getLayout());
				relCompBean.setIsExternalLookup(field.isIntegField());
				relCompBean.setIsIntegrationField(field.isIntegrationField());
				// The same bean is also used through its DelugeFormComponentBean type for the
				// relation settings below.
				DelugeFormComponentBean delCompBean=(DelugeFormComponentBean)formComponentBean;
				delCompBean.setIsIntegrationComponent(relCompBean.isIntegrationField());
				
				
				
				// Inline subforms and blueprint lookups load the referenced form with its
				// components, register it on the app bean with addNView and link it as the
				// reference form bean. For subforms the child form bean also points back to this
				// component as its parent field.
				if((relCompBean.isSubForm() && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getRefForm()))) || relCompBean.isBlueprintLookupField()) {
					ZCForm refForm = field.getRefForm();
					DelugeFormBean formBean =  loadFormDetailsToBean(refForm,true,formComponentBean.getFormBean().getAppBean());
					((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
					relCompBean.setReferenceFormBean(formBean);
					if(relCompBean.isSubForm()) {
						((DelugeFormComponentBean)formComponentBean).setIsInlineSubForm(true);
						formBean.setParentSubformFieldBean(formComponentBean);
					}
				}
				else if(relCompBean.isIntegrationField()){
					// Integration fields record the link name of the data source behind their
					// service module.
					ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
					formComponentBean.setDataSourceFieldLinkName(datasource.getLinkName());
					ZCForm refForm = field.getRefForm();
					/**
					 * User added integration forms and forms already in the app bean are not loaded here.
					 *  */
					if(!refForm.isUserAddedIntegrationForm() && !formComponentBean.getFormBean().getAppBean().hasForm(refForm.getFormLinkName())) { 
						// A qualifying integration form is loaded with components and registered
						// the same way as an inline subform.
						DelugeFormBean formBean =  loadFormDetailsToBean(refForm,true,formComponentBean.getFormBean().getAppBean());
						((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
						relCompBean.setReferenceFormBean(formBean);
						
					}
				}
				

				// Subform row settings: a payment subform without a subform entity keeps its
				// defaults, while any other subform reads default rows, max rows and auto width
				// from the entity.
				if(relCompBean.isSubForm()) {
					boolean isPaymentSubform = field.getIsPaymentSubForm();
					Form_SubForm_Field subformFieldEntity = field.getFormSubFormFieldEntity();
					
					if(!isPaymentSubform || (subformFieldEntity != null)) {
						relCompBean.setDefaultRows(subformFieldEntity.getDefRows());
						relCompBean.setMaxRows(subformFieldEntity.getMaxRows());
						relCompBean.setAutoWidth(subformFieldEntity.getAutoWidth());
					}
					
					relCompBean.setSortType(ZCFormFieldWrapper.getSortType(field));
					relCompBean.setViewType(ZCFormFieldWrapper.getViewType(field));
					// Field-based sorting keeps the configured order in a LinkedHashMap from link
					// name to ascending flag, so sorting by Name ascending then Date descending
					// gives {Name=true, Date=false}.
					if(ZCFormFieldWrapper.getSortType(field) == FormConstants.FIELD_BASED_SORTING) {
						LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
						for(ZCFormFieldWrapper.SubFormSortingField subFormSortingField: fieldMetaWrapper.getSubFormSortingFields()) {
							sortingFieldsMap.put(subFormSortingField.getSortingFieldLinkName(), subFormSortingField.getIsAscending());
						}
						relCompBean.setSortingFieldsMap(sortingFieldsMap);
					}
				}
				// A select-properties entity on a lookup means new entries are allowed; its text
				// and alignment are copied.
				if (relCompBean.isLookup()) {
					Form_Select_Properties formSelectPropertiesEntity = field.getFormSelectPropertiesEntity();
					if (formSelectPropertiesEntity != null) {
						relCompBean.setIsNewEntryAllowed(true);
						relCompBean.setAllowEntryDispText(formSelectPropertiesEntity.getText());
						relCompBean.setAllowEntryAlign(formSelectPropertiesEntity.getTextAlign());
						
						// Each pass parameter maps a field of the referenced form to a field of
						// this form; the JSON key is the target field's formatted label and the
						// value the source field's formatted label. A later parameter with the
						// same target overwrites an earlier one.
						Iterator<Form_Select_Pass_Parameter> passParameters = field.getFormSelectPassParameterEntities();
						if (passParameters.hasNext()) {
							JSONObject lookupPassParams = new JSONObject();
							ZCForm refForm = field.getRefForm();
							ZCForm parentForm = field.getForm();
							while (passParameters.hasNext()) {
								Form_Select_Pass_Parameter passParameter = passParameters.next();
								ZCFormField refFormField = refForm.getFormField(passParameter.getRelatedFormTargetField());
								lookupPassParams.put(ZCFormFieldWrapper.getFormattedLabelName(refFormField), ZCFormFieldWrapper.getFormattedLabelName(parentForm.getFormField(passParameter.getBaseFormSourceField())));
							}
							relCompBean.setLookupPassParamsObj(lookupPassParams);
						}
					}
				}
				// Lookups and select fields record the referenced field's label, relation table
				// and data type.
				if (relCompBean.isLookup() || field.isSelectField()) {
					ZCForm refForm = field.getRefForm();
					relCompBean.setReferenceField(field.getRefFormField().getLabelName());
					
					boolean isLoadFormCompDetails = Boolean.FALSE;
					// The referenced form bean is built only when none is set yet and either the
					// app is not being updated, package-published or duplicated, or the field is
					// neither subform nor lookup. Only blueprint job lookups and integration
					// fields get that form's components; the rest get a form-only bean.
					if(delCompBean.getRefNView() == null && ((!formComponentBean.getFormBean().getAppBean().isUpdate() && !(Boolean) AppScriptUtil.isPackagePublish.get() && !((DelugeAppBean) formComponentBean.getFormBean().getAppBean()).isFormDuplication()) || (!relCompBean.isSubForm() && !relCompBean.isLookup()))) {
						if(field.isBlueprintJobLookupfield() || relCompBean.isIntegrationField()) {
							isLoadFormCompDetails = Boolean.TRUE;
						}
						delCompBean.setRefNView((DelugeFormBean) getFormBean(formComponentBean.getOwnerZUID() + "", refForm, isLoadFormCompDetails));
					}
					
					delCompBean.setColumnName(field.getRefFieldColumnName());
					// An empty mapping table name falls back to "rel_" plus this component id and
					// the referenced component id, so ids 11 and 22 give "rel_11_22".
					String relTableName = field.getMappingTableName().isEmpty() ? "rel_" + field.getFormComponentId() + "_" + field.getRefFormComponentId() : field.getMappingTableName();
					delCompBean.setRelTableName(relTableName);
					// The referenced field's data type from getDataType and its label are stored
					// so the relation can be typed.
					delCompBean.setRefNViewCompDataType(DelugeUtil.getDataType(field.getRefFormField()));
					delCompBean.setRefNViewComp(relCompBean.getReferenceField());
					if (field.hasLookupCriteria()) {
						relCompBean.setCriteria(field.getLookupCriteriaString());
					}
					delCompBean.setCombinedLookupProp(field.getFormSelectFields());
					// Integration fields also list the column names of every combined lookup field
					// in iterator order.
					if(relCompBean.isIntegrationField()) {
						List<String> displayColumnNames = new ArrayList<String>();  
						Iterator iter = field.getCombinedLookupFormFields();
						while (iter.hasNext()) {
							ZCFormField field2 = (ZCFormField) iter.next();
							displayColumnNames.add(field2.getColumnName());
						}
						delCompBean.setIntegDisplayColumnName(displayColumnNames);
					}
					// Bidirectional lookups record the other side's single-select flag and label;
					// one-way references set the single-select flag to false.
					if (field.isBidirectionalLookup()) {
						ZCFormField otherSideComponent = field.getOtherSideComponent();
						delCompBean.setIsRefCompSingleSelect(otherSideComponent.isSingleSelectField());
						relCompBean.setIsBidirectional(true);
						relCompBean.setBidirectionalField(otherSideComponent.getLabelName());
					} else {
						delCompBean.setIsRefCompSingleSelect(false);
					}
					// When the data type is still "NVIEW", or for any lookup, it becomes the
					// referenced form's link name. The referenced application falls back to this
					// field's own application when the referenced form reports none.
					if (delCompBean.getDataType().equals("NVIEW") || relCompBean.isLookup()) {
						delCompBean.setDataType(refForm.getLinkName());
						relCompBean.setReferenceForm(refForm.getLinkName());
						ZCApplication refApp = refForm.getApplication();
						refApp = refApp == null ? field.getForm().getApplication() : refApp;
						relCompBean.setReferenceApplication(refApp.getApplicationLinkName());
					}
					delCompBean.setIsAliasedLookup(field.isAliasedField());
					delCompBean.setSelfLookUp(field.isSelfLookupField());
				}
				// Plain choice fields, neither lookup, subform, external lookup nor integration,
				// take initial values and options from the form data-source holder when it has an
				// entry for this component, and from the field metadata otherwise.
				if (!relCompBean.isLookup() && !relCompBean.isSubForm() && !relCompBean.isExternalLookup() && !relCompBean.isIntegrationComponent()) {
					DelugeAppBean appBean = (DelugeAppBean) relCompBean.getFormBean().getAppBean();
					Long formId = relCompBean.getFormBean().getFormID();
					
					FieldChoicesDataHolder fieldChoicesDataHolder = null;
					if(FormDSHolderOperations.hasFormDSHolder((DelugeFormBean)relCompBean.getFormBean())) {
						// Inside an inline subform the table details are keyed by the parent
						// subform field and its form; for a regular form the parent form is the
						// form itself and the subform field id is null.
						boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(relCompBean.getFormBean().getFormCategory());
						Long parentSubformFieldId = isInlineSubformField ? field.getParentFieldForInlineSubformField().getFormComponentId() : null;
						Long parentFormId = isInlineSubformField ? field.getParentFieldForInlineSubformField().getFormId() : formId; 
						
						FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder(appBean);
						FormTableDetailsHolder formTableDetailsHolder = FormDSHolderOperations.getTableDetailsHolder(formDSHolder, appBean.getAppID(), isInlineSubformField, formId, parentFormId, parentSubformFieldId);
						
						HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders = formTableDetailsHolder != null ? formTableDetailsHolder.getFieldChoicesDataHolders(false) : null;
						if(fieldChoicesDataHolders != null && fieldChoicesDataHolders.size() > 0) {
							fieldChoicesDataHolder = fieldChoicesDataHolders.get(relCompBean.getFormComponentId());
						}
					}
					
					// Initial values are set only for display types 102 and 103; the metadata
					// fallback sets them only when its list is not empty.
					if (102 == relCompBean.getDisplayType() || 103 == relCompBean.getDisplayType()) {
						if(fieldChoicesDataHolder != null) {
							relCompBean.setInitialValues(fieldChoicesDataHolder.getInitialValues());
						}
						else {
							List<String> initialValueArr = ZohoCreatorUtil.getInitialValueArr(field);
							if (!initialValueArr.isEmpty()) {
								relCompBean.setInitialValues(initialValueArr.toArray(new String[0]));
							}
						}
					}
					// Options always come from the holder entry when one was found, even if it was
					// found only for initial values.
					if(fieldChoicesDataHolder != null) {
						relCompBean.setOptions(fieldChoicesDataHolder.getOptions());
					}
					else {
						relCompBean.setOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field).toArray(new String[0]));
					}
				}				
				
				break;
			}
			
			case 14:
				// Plain text keeps only its text value.
				PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean)formComponentBean;
				plainTextComponentBean.setTextValue(field.getPlainTextValue());
				break;
			
			case 15:
				// Formula fields copy workflow id, expression, result data type and visibility;
				// the display type is copied only when the field has formula display properties.
				// The formula field type is derived from the expression data type and stays null
				// when no display type matches it.
				ScriptComponentBean scriptCompBean = (ScriptComponentBean)formComponentBean;
				scriptCompBean.setWorkflowId(field.getFormulaFileWorkflowId());
				scriptCompBean.setFormulaExpression(field.getFormulaString());
				scriptCompBean.setExpDataType(field.getExpDataType());
				scriptCompBean.setIsVisible(field.isFormulaVisible());
				if(field.hasFormCompPropertiesForFormulaDisp()){
					scriptCompBean.setFormulaDisplayType(field.getFormulaCharDisplayType());
				}
				ZCDBFormField.ComponentType formulaFieldType = FieldEnums.FormulaExpressionType.getDisplayType(field.getExpDataType());
				scriptCompBean.setFormulaFieldType( formulaFieldType != null ? formulaFieldType.getIntValue(): null);
				break;
			
			case 18:
				FileUploadComponentBean fileuploadComponentBean = (FileUploadComponentBean)formComponentBean;
				Form_File_Upload fileUploadEntity = field.getFormFileUploadEntity();
				// The browse option is stored as text and parsed to int, so a non-numeric value
				// makes parseInt throw NumberFormatException.
				if(fileUploadEntity.getBrowseOption()!=null){
					fileuploadComponentBean.setBrowseOption(Integer.parseInt(fileUploadEntity.getBrowseOption()));
				}
				
				fileuploadComponentBean.setIsGoogleDocOption(fileUploadEntity.getIsGoogledocOption());
				fileuploadComponentBean.setIsZohoDocOption(fileUploadEntity.getIsZohodocOption());
				break;
			
			case 20:
				ImageComponentBean imageComponentBean=(ImageComponentBean)formComponentBean;
				Form_Image_Field imageFieldEntity = field.getFormImageFieldEntity();
				imageComponentBean.setIsAnnotate(imageFieldEntity.getIsAnnotate());
				// Compression is one flag inside the image properties value, tested through
				// FieldEnums.ImageProperty.
				imageComponentBean.setHasCompression(FieldEnums.ImageProperty.isFeatureEnabled(FieldEnums.ImageProperty.IMAGE_COMPRESSION, imageFieldEntity.getImageProperties()));
				imageComponentBean.setImageType(imageFieldEntity.getType());
				imageComponentBean.setTarget(imageFieldEntity.getTarget());
				imageComponentBean.setAltRequired(imageFieldEntity.getAltRequired());
				imageComponentBean.setLinkRequired(imageFieldEntity.getLinkRequired());
				imageComponentBean.setTitleRequired(imageFieldEntity.getTitleRequired());
				imageComponentBean.setDimension(imageFieldEntity.getDimension());
				break;
				
			case 21:
				// URL fields copy link target and whether link name and title are required.
				UrlComponentBean urlCompBean = (UrlComponentBean)formComponentBean;
				Form_Url_Field urlFieldEntity = field.getFormUrlFieldEntity();
				urlCompBean.setTarget(urlFieldEntity.getTarget());
				urlCompBean.setLinkNameRequired(urlFieldEntity.getLinknameRequired());
				urlCompBean.setTitleRequired(urlFieldEntity.getTitleRequired());
				break;
				 
			case 22:
				// Date-time fields format a present initial value like date fields, then copy
				// interval, seconds flag, work week and the working-hours start and end.
				DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean)formComponentBean;
				
				Object dateTimeInitalVal=field.getInitialValue();
				
				if(!Objects.isNull(dateTimeInitalVal)) {
					dateTimeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, dateTimeInitalVal.toString(), null));
				}
				
				Form_Date_Field formDateTimeFieldEntity=field.getFormDateFieldEntity();
				dateTimeComponentBean.setTimeInterval(formDateTimeFieldEntity.getTimeInterval());
				dateTimeComponentBean.setIsShowSecondsEnabled(field.isShowSecondsEnabled());
				dateTimeComponentBean.setWorkWeek(formDateTimeFieldEntity.getWorkWeek());
				dateTimeComponentBean.setWhStart(formDateTimeFieldEntity.getWhstart());
				dateTimeComponentBean.setWhEnd(formDateTimeFieldEntity.getWhend());
				break;
			
			case 24:
				// Rich text copies its height like type 3 and also its editor options list.
				formComponentBean.setHeight(field.getFormComponentEntity().getHeight());
				RichTextComponentBean richTextCompBean = (RichTextComponentBean)formComponentBean;
				richTextCompBean.setRichTextEditorOptionsList(field.getRichTextEditorOptions());
				break;
			
			case 25:
				// Only external services 1 and 3 carry extra data: service 1 copies an external
				// field, service 3 an external module.
				Form_External_Field externalFieldEntity = field.getFormExternalFieldEntity();
				ExternalComponentBean externalCompBean=(ExternalComponentBean)formComponentBean;
				externalCompBean.setExternalService(externalFieldEntity.getExternalService());
				if (externalCompBean.getExternalService()==1) {
					externalCompBean.setExternalField(externalFieldEntity.getExternalField());
				}
				else if (externalCompBean.getExternalService()==3) {
					externalCompBean.setExternalModule(externalFieldEntity.getExternalModule());
				}
				break;
			
			case 29:
				// Type 29 uses RelatedFormComponentBean without any referenced form: options come
				// straight from the field metadata and a present default value is kept as text.
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formComponentBean;
				relCompBean.setMaxLength(field.getInlineSelectFieldMaxLength());
				relCompBean.setSelectType(field.getFormSelectEntity().getSelectType());
				relCompBean.setDisplayType(field.getDisplayType());
				relCompBean.setOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field).toArray(new String[0]));

				Object defaultValue=field.getDefaultValue();
				
				if(!Objects.isNull(defaultValue)) {
					relCompBean.setDefaultValue(defaultValue.toString());
				}
				Form_Select formSelectEntity = field.getFormSelectEntity();
				relCompBean.setLayout(formSelectEntity.getLayout());
				relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
				relCompBean.setOthersOption(formSelectEntity.getOthersOption());
				break;
			
			case 30:
				SystemLookupComponentBean userComponentBean = (SystemLookupComponentBean) formComponentBean;
				userComponentBean.setSystemSelectType(field.getSystemSelectType());
				userComponentBean.setDisplayType(field.getSystemDisplayType());				
				// Every "$" is removed from the display template, so "$a$" becomes "a"; a null
				// template gives appearance "1".
				String template = field.getSysDisplayTemplate();
				userComponentBean.setAppearanceType(template != null ? template.replace("$", "") : "1");
				break;
				
			case 31:
				AutoNumberComponentBean autoNumberComponentBean=(AutoNumberComponentBean)formComponentBean;
				autoNumberComponentBean.setStartIndex(field.getFormAutoNumberFieldEntity().getStartIndex());
				break;
				
			case 33:
			case 34:
				// Composite groups (33 and 34) load each subfield bean with lazy loading off, so
				// subfield properties are filled now, mark it as a group member and collect one
				// map per subfield from its column name to null. The group bean then gets the
				// list, its composite table info and relation settings from the parent field.
				Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
				
				List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();
				List<Map<String, Object>> combinedValues = new ArrayList<Map<String, Object>>();
				
				// Only type 34 reads the address entity's geo-coordinate and location-adjust
				// flags; the cast holds because getFormComponentBean gives GroupComponentBean for
				// both 33 and 34.
				if(compType == 34) {
					Form_Address_Field addresFieldEntity = field.getFormAddressFieldEntity();
					GroupComponentBean parentGroupComponentBean = (GroupComponentBean) formComponentBean;
					parentGroupComponentBean.setCaptureGeoCoordinates(addresFieldEntity.getCaptureGeoCoordinates());
					parentGroupComponentBean.setAdjustLocation(addresFieldEntity.getAdjustLocation());
				}
				
				while(fieldsItr.hasNext()) {
					Map<String, Object> values = new HashMap<String, Object>();
					FormComponentBean groupComponentBean = loadFormComponent(fieldsItr.next(), ((DelugeFormBean) formComponentBean.getFormBean()), false);
					groupComponentBean.setIsGroupFormComponent(true);
					groupComponentBean.setExLabelName(groupComponentBean.getLabelName());
					groupComponentBean.setLabelName(groupComponentBean.getLabelName());
					// Subfields with columns c1 and c2 give combined values [{c1=null},
					// {c2=null}], one single-entry map per subfield in iterator order.
					values.put(groupComponentBean.getColumnName(), null);
					combinedValues.add(values);
					groupComponents.add(groupComponentBean);
				}
				formComponentBean.setGroupComponents(groupComponents);
				
				// Runs after the group list is set, so the composite data type and table info are
				// applied to a bean that already holds its subfields.
				loadCompositeFieldDetailsToBean(formComponentBean);
				
				DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
				delCompBean.setColumnName(field.getColumnName());
				delCompBean.setRelTableName(field.getMappingTableName());
				delCompBean.setCombinedLookupProp(combinedValues);
				delCompBean.setIsAliasedLookup(field.isAliasedField());
				break;
				
			case 35:
				SectionComponentBean sectionCompBean = (SectionComponentBean) formComponentBean;
				sectionCompBean.setIsEnabled(field.isSectionFieldEnabled());
				break;
			
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				// Link fields get select type 1 for single-select and 2 otherwise; the link field
				// type comes from the parent module name, type 4 adds AR model sets and
				// annotation, and type 3 adds choice options.
				LinkComponentBean linkComponentBean = (LinkComponentBean) formComponentBean;
				linkComponentBean.setLinkFieldSelectType(field.isSingleSelectLinkField() ? 1 : 2);
				linkComponentBean.setLinkFieldModuleName(field.getParentModuleName());
				linkComponentBean.setLinkFieldType(ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
				linkComponentBean.setIsAliasedLookup(field.isAliasedField());
				if (linkComponentBean.getLinkFieldType() == 4) {
					linkComponentBean.setARSetOptions(fieldMetaWrapper.getARModelSetNames().toArray(new String[0]));
					linkComponentBean.setIsAnnotate(fieldMetaWrapper.hasARAnnotation());
				}
				else if(linkComponentBean.getLinkFieldType() == 3) {
					linkComponentBean.addLinkFieldOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field));
				}
				break;
				
			case 42:
				// Barcode fields store data type and expression both as current and as old values,
				// which start out equal.
				BarCodeComponentBean barCodeCompBean = (BarCodeComponentBean) formComponentBean;
				ZCBarcodeField barCodeFieldMeta = (ZCBarcodeField) field;
				barCodeCompBean.setType(barCodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType());
				barCodeCompBean.setFieldDataType(barCodeFieldMeta.getFormFieldTemplateEntity().getResultDatatype());
				barCodeCompBean.setFieldOldDataType(barCodeCompBean.getFieldDataType());
				barCodeCompBean.setUserExpression(ExpressionFieldHandler.getInstance().convertMessageFromDBToUserFormat(barCodeFieldMeta));
				barCodeCompBean.setUserOldExpression(barCodeCompBean.getUserExpression());
				
				Iterator<Form_Field_Template_PlaceHolders> mappingEntities = barCodeFieldMeta.getFormFieldTemplatePlaceholderEntities();
				LinkedHashMap<Integer, Long> identifierVsFormCompId = new LinkedHashMap<Integer, Long>();
				// Placeholders map to referred component ids in iterator order; a null iterator or
				// no entries leaves the map unset on the bean.
				while((mappingEntities != null) && mappingEntities.hasNext()) {
					Form_Field_Template_PlaceHolders mappingEntity = mappingEntities.next();
					identifierVsFormCompId.put(mappingEntity.getPlaceholder(), mappingEntity.getReferredFormComponentId());
				}
				if(!identifierVsFormCompId.isEmpty()) {
					barCodeCompBean.setIdentifierVsFormCompId(identifierVsFormCompId);
				}
				break;
				
			case 43:
			case 44:
				// Types 43 and 44 point at a field in another form: that form is loaded without
				// components or buttons, marked a system component and wrapped in a nested
				// component bean. This bean's column becomes the nested form's table name plus
				// "_PK", so table "files" gives "files_PK".
				DelugeFormComponentBean fileComponentBean = (DelugeFormComponentBean) formComponentBean;
				ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(field);
				DelugeFormBean relatedFormBean = loadFormDetailsToBean(relatedField.getForm(), false, fileComponentBean.getFormBean().getAppBean(), false);
				relatedFormBean.setSystemComponent(Boolean.TRUE);
				
				DelugeFormComponentBean nestedFormCompBean = new DelugeFormComponentBean(relatedField.getDisplayName(), relatedField.getLabelName());
				nestedFormCompBean.setFormBean(relatedFormBean);
				nestedFormCompBean.setColumnName(relatedField.getColumnName());
				fileComponentBean.setNestedFormCompBean(nestedFormCompBean);
				
				fileComponentBean.setColumnName(relatedField.getForm().getTableName() + "_PK");
				// File count comes from the image entity for type 44 and from the file upload
				// entity for type 43.
				if(compType == 44) {
					fileComponentBean.setFileCount(field.getFormImageFieldEntity().getFileCount());
				}
				else {
					fileComponentBean.setFileCount(field.getFormFileUploadEntity().getFileCount());
				}
				break;
				
			case 137:
				AudioComponentBean audioComponentBean = (AudioComponentBean) formComponentBean;
				audioComponentBean.setDuration(field.getMediaDuration());
				break;
				
			case 138:
				VideoComponentBean videoComponentBean = (VideoComponentBean) formComponentBean;
				videoComponentBean.setDuration(field.getMediaDuration());
				break;
		}
		
		// Users fields are flagged; with system display type 101 they are also marked
		// multi-select, use the system select table as relation table and reference USER_ID.
		if (field.isUsersField()) {
			DelugeFormComponentBean componentBean = (DelugeFormComponentBean) formComponentBean;
			componentBean.setIsUsersField(true);
			if (field.getFormSystemSelectEntity().getDisplayType() == 101) {
				componentBean.setRelTableName(field.getFormSystemSelectEntity().getTableName());
				componentBean.setIsMultiSelectUsersField(true);
				componentBean.setRefNViewComp("USER_ID");
			}
		}
		
		// Model-backed fields copy their type and model id; type 4 also records its base field
		// label against the model id in the form bean's OCR map.
		if(field.isZiaField()) {
			((DelugeFormComponentBean) formComponentBean).setZiaField(true);
			formComponentBean.setZiaType(field.getZiaType());
			
			if(formComponentBean.getZiaType() == 4) {
				formComponentBean.getFormBean().getOCRLinkedModel().put(field.getZiaBaseField().getLabelName(), fieldMetaWrapper.getZiaModelId());
			}
			formComponentBean.setModelId(fieldMetaWrapper.getZiaModelId());
			
			// Prediction fields: a non-null field model id marks the older kind. Base field and
			// training criteria are filled only when the AI microservice is unsupported or the
			// field is of the older kind, reading criteria from the newer or older prediction
			// manager as the wrapper decides. Dependent field labels are always gathered into a
			// JSON array string.
			if(field.isPredictionField()) {
				formComponentBean.setIsOldPredictionField(field.getZiaModelID() != null);
				if(!FormAIUtil.isAIMicroServiceSupported() || formComponentBean.getIsOldPredictionField()) {
					formComponentBean.setBaseField(ZCFormFieldWrapper.getPredictionBaseField(field).getLabelName());
					if(fieldMetaWrapper.isNewPredictionModelField()) {
						formComponentBean.setTrainingCriteria(PredictionModelManager.getPredictionModel(fieldMetaWrapper.getZiaModelId()).getDelugeTrainingCriteria());
					}
					else {
						PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(field.getZiaModelID());
						formComponentBean.setTrainingCriteria(predictionModel.getDelugeTrainingCriteria());
					}
				}
				JSONArray dependentFields = new JSONArray();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				for(Long fldId : fieldMetaWrapper.getPredictionDependentFieldIds()) {
					dependentFields.put(mmb.getFormField(fldId).getLabelName());
				}
				formComponentBean.setDependentFields(dependentFields.toString());
			}
			else {
				// Other model-backed fields take their base field label, and custom OCR fields
				// also the OCR field id.
				formComponentBean.setBaseField(field.getZiaBaseField().getLabelName());
				if(fieldMetaWrapper.isCustomOCRField()) {
					formComponentBean.setTagFieldId(fieldMetaWrapper.getFormOCRFieldId());
				}
			}					
		}
		
		// Scanner input flags apply to any component type that has a user input entity.
		Form_User_Input formUserInputEntity = field.getFormUserInputEntity();
		if(formUserInputEntity != null) {
			formComponentBean.setIsQrcode(formUserInputEntity.getIsQrcode());
			formComponentBean.setIsBarcode(formUserInputEntity.getIsBarcode());
			formComponentBean.setDisableManual(formUserInputEntity.getDisableManual());
		}
		
		// Camera options apply to any component type that has a camera property entity.
		Mc_Camera_Properties cameraProperties = field.getCameraPropertyEntity();
		if(cameraProperties != null) {
			formComponentBean.setIsShownOnload(cameraProperties.getShowOnload());
			formComponentBean.setDefaultCamera(cameraProperties.getDefaultCamera());
			formComponentBean.setSwitchCamera(cameraProperties.getSwitchCamera());
			formComponentBean.setPreviewDuration(cameraProperties.getPreviewDuration());
			formComponentBean.setIsSubmitAfterScan(cameraProperties.getSubmitAfterScan());
			formComponentBean.setTimer(cameraProperties.getTimer());
			formComponentBean.setIsGallery(cameraProperties.getShowGallery());
		}
		// Marks the bean as fully loaded; loadFormComponent's lazy path leaves this true until the
		// method runs.
		formComponentBean.setUpdateFieldPropNeeded(false);
	}

	/**
	 * Resolves an analytics report by link name within the app; a name with no component id
	 * returns null rather than throwing.
	 */
	public static ZCAnalyticsReport getReportDetails(String appLinkName, String reportName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		ZCApplication app = mmb.getApplication(appLinkName);
		Long reportID = app.getComponentId(reportName);
		
		if(reportID == null){
			return null;
		}
		
		return mmb.getAnalyticsReport(reportID);
	}
	
	public static ZCAnalyticsReport getZCReport(Long reportID)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getAnalyticsReport(reportID);
	}

	public static ReportBean getReportBean(String appLinkName, String reportName)throws Exception{
		// Null when the report is missing; otherwise only display name, link name and id are
		// copied.
		ZCAnalyticsReport report = getReportDetails(appLinkName, reportName);
		
		if(report == null){
			return null;
		}
		
		return getReportBean(report);
	}

	private static ReportBean getReportBean(ZCAnalyticsReport report) {
		ReportBean reportBean = new ReportBean();
		
		reportBean.setReportDisplayName(report.getReportName());
		reportBean.setReportLinkName(report.getReportLinkName());
		reportBean.setReportID(report.getReportId());
		
		return reportBean;
	}
	
	public static ZCView getZCView(Long viewID)throws Exception{	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getView(viewID);
	}
	
	/**
	 * Same pattern as the report lookup: a link name with no component id returns null.
	 */
	public static ZCView getViewDetails(String appLinkName, String viewLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		ZCApplication app = mmb.getApplication(appLinkName);
		Long viewID = app.getComponentId(viewLinkName);
		
		if(viewID == null){
			return null;
		}
		
		return mmb.getView(viewID);		
	}
	
	/**
	 * Null when the view is missing; otherwise a bean without layout or custom layout data.
	 */
	public static ViewBean getViewBean(String appLinkName, String viewLinkName)throws Exception{
		ZCView view = getViewDetails(appLinkName, viewLinkName);
		
		if(view == null){
			return null;
		}
		
		return getViewBean(view);
	}	
	
	/**
	 * The page is resolved by link name and must exist; PDF and print are enabled only when their
	 * stored option equals 1.
	 */
	public static PageBean getPageBean(String appLinkName,String pageLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		
		PageBean pageBean = new PageBean();
		pageBean.setDisplayName(page.getDisplayName());
		pageBean.setLinkName(page.getLinkName());
		pageBean.setPDFEnabled(page.getPDFOptions() == 1 ? true : false);
		pageBean.setPrintEnabled(page.getHeaderOptions() == 1 ? true : false);
		
		return pageBean;
	}
	
	/**
	 * The page link name is echoed from the argument here, while the id overload below reads it
	 * from the page.
	 */
	public static PageDSBean getPageDSBean(String appLinkName,String pageLinkName)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		
		PageDSBean bean = new PageDSBean();			
			bean.setAppLinkName(appLinkName);
			bean.setAppId(page.getApplicationId());
			bean.setDisplayName(page.getDisplayName());
			bean.setZcpagesId(page.getPagesID());
			bean.setPageContent(page.getPageContent());
			bean.setPageLinkName(pageLinkName);
		return bean;
	}
	
	public static PageDSBean getPageDSBean(String appLinkName,Long pageId)throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();		
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageId);
		
		PageDSBean bean = new PageDSBean();			
			bean.setAppLinkName(appLinkName);
			bean.setAppId(page.getApplicationId());
			bean.setDisplayName(page.getDisplayName());
			bean.setZcpagesId(page.getPagesID());
			bean.setPageContent(page.getPageContent());
			bean.setPageLinkName(page.getLinkName());
		return bean;
	}
	
	private static ViewBean getViewBean(ZCView view)throws Exception{
		// Layout and custom layouts off: the bean gets identity, criteria and its base form bean
		// only.
		return getViewBean(view, false, false);
	}
	
	/**
	 * Bean mode: the shared loader fills a new ViewBean, with layouts for every device in the
	 * device list.
	 */
	public static ViewBean getViewBean(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired) throws Exception {
		return (ViewBean)loadViewInfo(zcView, new ViewBean(), isLayoutInfoRequired, isCustomLayoutsRequired, false);
	}

	/**
	 * JSON mode: the shared loader fills a new JSONObject and writes device layouts for the web
	 * device only.
	 */
	public static JSONObject getViewJSON(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired) throws Exception {
		return (JSONObject)loadViewInfo(zcView, new JSONObject(), isLayoutInfoRequired, isCustomLayoutsRequired, true);
	}

	/**
	 * Fills returnObj, which must be a JSONObject or a ViewBean. Helpers get the bean and a JSON
	 * flag and write to whichever target is active. Layout data is read only when
	 * isLayoutInfoRequired is true, custom and canvas layouts only when isCustomLayoutsRequired is
	 * true.
	 */
	private static Object loadViewInfo(ZCView zcView, Object returnObj, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired, Boolean isWebOnly) throws Exception {		
		Boolean isJSONFormat = returnObj instanceof JSONObject;
				
		// The app bean is built for the current space id, so it may come from the shared
		// per-link-name cache.
		DelugeAppBean appBean = getAppBean(AppCreatorUtil.getZohoSpaceId()+"",zcView.getApplication());
		ZCForm baseForm = zcView.getBaseForm();

		JSONObject viewJSON = null;
		ViewBean viewBean = null;
		
		// JSON mode writes link name, type, display name, base form and base criteria as plain
		// keys; bean mode copies ids and criteria and attaches a form bean for the base form
		// without components.
		if(isJSONFormat) {
			viewJSON = (JSONObject)returnObj;

			viewJSON.put("link_name", zcView.getViewLinkName());
			viewJSON.put("report_type", zcView.getDelugeType());
			viewJSON.put("display_name", zcView.getDisplayName());
			viewJSON.put("based_on_form", zcView.getBaseForm().getLinkName());
			viewJSON.put("report_base_criteria", zcView.getBaseCriteiraString());
		} else {
			viewBean = (ViewBean)returnObj;
	
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			viewBean.setViewType(zcView.getType());
			viewBean.setViewLinkName(zcView.getViewLinkName());
			viewBean.setViewDisplayName(zcView.getDisplayName());
			viewBean.setPageID(zcView.getPageId());
			viewBean.setCriteria(GenerateScript.getViewBaseCriteriaString(zcView,false));
			viewBean.setActivePrintTemplateName(null);
			viewBean.setIsDefaultView(null);
			
			FormBean formBean = loadFormDetailsToBean(baseForm, false, appBean);
			viewBean.setFormBean(formBean);
		}
				
		if(isLayoutInfoRequired) {
			if(!isJSONFormat) {
				viewBean.setIsDefaultView(zcView.isDefaultView());
			}
			
			zcView.getApplication();
			
			// In JSON mode viewBean is null, so the helper fills only the array; in bean mode it
			// sets the component list on the bean.
			JSONArray fieldsArray = getViewFieldProperties(zcView, appBean, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("field_properties", fieldsArray);
			}
			
			// Auto filters become a list of field link names in the view's order.
			LinkedList<String> filterComps = new LinkedList<String>();
			List<ZCFormField> autoFiltersList = zcView.getAutoFilters();			
			Iterator<ZCFormField> autoFiltersItr = autoFiltersList.iterator();
			
			while(autoFiltersItr.hasNext()) {
				filterComps.add(autoFiltersItr.next().getLabelName());
			}

			if(isJSONFormat) {
				viewJSON.put("auto_filters", new JSONArray(filterComps));
			} else {
				viewBean.setFilterComps(filterComps);	
			}			
			
			JSONArray customFiltersArray = getCustomFiltersConfig(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("custom_filters", customFiltersArray);
			}			
			
			// Report types that support grouping
			if(zcView.getType() == 9 || zcView.getType() == 1 || zcView.getType() == 2 || zcView.getType() == 15) {
				// The group-count flag is written only when at least one grouping entry exists.
				JSONArray groupArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, false);

				if(isJSONFormat) {
					viewJSON.put("grouping", groupArray);
				}
				
				if(groupArray.length() > 0) {
					if(isJSONFormat) {
						viewJSON.put("is_show_group_count", zcView.isDisplayGroupRecCount());
					} else {
						viewBean.setDisplayGroupRecCount(zcView.isDisplayGroupRecCount());
					}
				}
			}
			
			// Report types that support sorting
			if(zcView.getType() == 9 || zcView.getType() == 1 || zcView.getType() == 16) {
				// Type 16 is the kanban type handled in getReportProperties.
				JSONArray sortArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, true);

				if(isJSONFormat) {
					viewJSON.put("sorting", sortArray);
				}
			}
			
			// Empty for view types with no type-specific settings.
			JSONObject reportPropertiesJson = getReportProperties(zcView, viewBean, isJSONFormat);
			
			if(!reportPropertiesJson.isEmpty()) {
				viewJSON.put("config", reportPropertiesJson);
			}
			
			List<ViewMetaImpl.Permission> permissions = zcView.getPermissions();
						
			if(isJSONFormat) {
				Iterator permissionsItr = permissions.iterator();
				JSONArray permissionsArray = new JSONArray();
				
				while(permissionsItr.hasNext()) {
					permissionsArray.put(((String)permissionsItr.next()).toLowerCase().replace("_", " "));
				}
				
				viewJSON.put("permissions", permissionsArray);
			} else {
				viewBean.setPermissionsList(permissions);
			}
			
			JSONArray actionsJSON = getViewActionProperties(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("custom_actions", actionsJSON);
				}
			
			JSONArray condFormatArray = getConditionalFormatConfig(zcView, viewBean, isJSONFormat);

			if(isJSONFormat) {
				viewJSON.put("conditional_formatting", condFormatArray);
			}
			
			HashMap<String,HashMap<String, ViewBlockBean>> viewBlockBeans = new HashMap<>();
			// For each device in DataModelConstants.DEVICELIST the quick-view and detail-view
			// templates are fetched with template types from LayoutConstants.getTemplateType. JSON
			// mode writes each block under a device-specific key; bean mode puts both blocks into
			// one map and stores it after the detail view.
			List<Integer> devicesList = DataModelConstants.DEVICELIST;
			
			for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {				
				Integer deviceType = devicesList.get(deviceIndex);
				
				// Web-only requests skip every device other than web (1)
				if(isWebOnly && deviceType != 1) {
					continue;
				}
				
				HashMap<String, ViewBlockBean> deviceLayoutInfo = new HashMap<>();

				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
				ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType ,quickViewTemplateType); 
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();						

					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, false), ViewBlockBean.getViewBlockJSON(appBean, quickViewBlock, deviceType, false));
					} else {
						ViewBlockBean quickViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, quickViewBlock, false);
						deviceLayoutInfo.put("quick_view", quickViewBlockBean);
					}

				Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, detailViewTemplateType); 
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					
					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, true), ViewBlockBean.getViewBlockJSON(appBean, detailViewBlock, deviceType, true));					
					} else {
						ViewBlockBean detailViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, detailViewBlock, false);
						deviceLayoutInfo.put("detail_view", detailViewBlockBean);
						viewBean.addToLayoutInfoNew(deviceType, deviceLayoutInfo);
					}
			}
		}
	
		if(isCustomLayoutsRequired) {
			loadCustomLayouts(zcView, viewBean);
			loadCanvasLayouts(zcView, viewBean);
		}
		
		if(isJSONFormat) {
			return viewJSON;
		}
		
		return viewBean;
	}	
	
	/**
	 * Reads custom filters in stored order; each gives a name and a criteria string, added to the
	 * JSON array when requested and to a list of maps when a bean is given. The bean's list is
	 * replaced even when no filter exists.
	 */
	public static JSONArray getCustomFiltersConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray customFiltersArray = new JSONArray();
		
		List<HashMap<String, String>> customFiltersList=new LinkedList<HashMap<String,String>>();			
		List<View_To_Criteria_Workflow> customComps = zcView.getCustomFiltersFromFileList();
		Iterator<View_To_Criteria_Workflow> customFiltersItr = customComps.iterator();
		
		while(customFiltersItr.hasNext()) {
			View_To_Criteria_Workflow viewToCrit = customFiltersItr.next();

			if(isJSONRequired) {
				JSONObject criteriaJSON = new JSONObject();
					criteriaJSON.put("filterName", viewToCrit.getCriteriaName());
					criteriaJSON.put("criteria", GenerateScript.getViewCustomFilterString(zcView,viewToCrit,false));
					customFiltersArray.put(criteriaJSON);
			}
														
			if(viewBean != null) {
				HashMap<String, String> customFiltersMap=new HashMap<String, String>();
				customFiltersMap.put("filterName", viewToCrit.getCriteriaName());
				customFiltersMap.put("criteria", GenerateScript.getViewCustomFilterString(zcView,viewToCrit,false));
				customFiltersList.add(customFiltersMap);
			}
		}							
		
		if(viewBean != null) {
			viewBean.setCustomFiltersList(customFiltersList);
		}					

		return customFiltersArray;
	}
	
	/**
	 * A condition is built only when criteriaExpressionId is present and a Long; fields,
	 * formatting options and rule name are copied as stored. The bean's list is replaced with
	 * whatever was built.
	 */
	public static JSONArray getConditionalFormatConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray condFormatArray = new JSONArray();
		
		List<ConditionalFormattingBean> conditionalFormattingBeanList = new ArrayList<>();
		Collection<HashMap<String, Object>> condFormatList = zcView.getConditionalFormatting();
		Iterator<HashMap<String, Object>> condFormatItr= condFormatList.iterator();
		
		while (condFormatItr.hasNext()) {
			JSONObject condFormatJSON = new JSONObject();
			ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
			HashMap<String, Object> condFormatMap = condFormatItr.next();
			
			if(condFormatMap.containsKey("criteriaExpressionId") && condFormatMap.get("criteriaExpressionId") != null && condFormatMap.get("criteriaExpressionId") instanceof Long) {

				if(isJSONRequired) {
					condFormatJSON.put("condition", GenerateScript.getCondFormattingCriString(zcView, (Long)condFormatMap.get("criteriaExpressionId"), false));
				}
				
				if(viewBean != null) {
					conditionalFormattingBean.setCondition(GenerateScript.getCondFormattingCriString(zcView, (Long)condFormatMap.get("criteriaExpressionId"), false));
				}
			}

			List<String> fields = (List<String>)condFormatMap.get("viewCompLinkList");
			
			if(isJSONRequired) {
				condFormatJSON.put("fields", new JSONArray(fields));
				condFormatJSON.put("format", condFormatMap.get("formattingOptions"));
				condFormatJSON.put("format_name", condFormatMap.get("ruleName"));
				condFormatArray.put(condFormatJSON);
			}
			
			if(viewBean != null) {
				conditionalFormattingBean.setFields((List<String>)condFormatMap.get("viewCompLinkList"));
				conditionalFormattingBean.setFormattingOptions((String)condFormatMap.get("formattingOptions"));
				conditionalFormattingBean.setRuleName((String)condFormatMap.get("ruleName"));
				conditionalFormattingBeanList.add(conditionalFormattingBean);
			}
		}
		
		if(viewBean != null) {
			viewBean.setConditionalFormattingBeanList(conditionalFormattingBeanList);
		}
		
		return condFormatArray;
	}
	
	/**
	 * Turns sorting or grouping entries into field names with order codes. In JSON 2 becomes
	 * descending, 3 custom and any other code ascending, while the bean keeps the raw code.
	 * Sorting writes key sort_order and grouping sortOrder.
	 */
	public static JSONArray getGroupSortConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired, Boolean isSorting) throws Exception {
		JSONArray groupSortArray = new JSONArray();
		
		if(isSorting) {
			Iterator sortItr = zcView.getSortingList().iterator();
			List<ViewComponentBean> sortComps = new ArrayList<>();
			
			while(sortItr.hasNext()) {
				View_Sorting viewSortingEntity = (View_Sorting)sortItr.next();
				Long viewCompId = (Long)viewSortingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer)viewSortingEntity.get("SORT_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				String fieldName = ReportBuilderUtil.getFormCompLabelName(zcViewField, isSorting);
					
				if(isJSONRequired) {
					String orderType = "ascending";

					if(orderTypeInt == 2) {
						orderType = "descending";
					} else if(orderTypeInt == 3) {
						orderType = "custom";
					}					
					
					JSONObject eachSortJson = new JSONObject();
					eachSortJson.put("field", fieldName);
					eachSortJson.put("sort_order", orderType);
					groupSortArray.put(eachSortJson);
				}
				
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					sortComps.add(viewComponentBean);
				}
			}
			
			if(viewBean != null) {
				viewBean.setSortComps(sortComps);
			}			
		} else {
			Iterator groupItr = zcView.getGroupingList().iterator();
			List<ViewComponentBean> groupComps = new ArrayList<>();
			
			while(groupItr.hasNext()) {
				View_Grouping viewGroupingEntity = (View_Grouping)groupItr.next();
				Long viewCompId = (Long)viewGroupingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer)viewGroupingEntity.get("GROUP_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				String fieldName = ReportBuilderUtil.getFormCompLabelName(zcViewField, false);
					
				if(isJSONRequired) {
					String orderType = "ascending";

					if(orderTypeInt == 2) {
						orderType = "descending";
					} else if(orderTypeInt == 3) {
						orderType = "custom";
					}					
					
					JSONObject eachGroupJson = new JSONObject();
					eachGroupJson.put("field", fieldName);
					eachGroupJson.put("sortOrder", orderType);
					groupSortArray.put(eachGroupJson);
				}
				
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					groupComps.add(viewComponentBean);
				}
			}
			
			if(viewBean != null) {
				viewBean.setGroupComps(groupComps);
			}			
		}
		
		return groupSortArray;
	}

	/**
	 * Builds type-specific settings: 16 kanban, 20 map, 2 and 15 calendar and timeline, 3 a flat
	 * view configuration. Any other type returns an empty object; a ViewBean, when given, gets the
	 * same values, mostly as raw codes.
	 */
	public static JSONObject getReportProperties(ZCView zcView,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		JSONObject reportPropertiesJson = new JSONObject();
		
		if(zcView.getType() == 16) {
			String basedOn =  zcView.getKanbanGroupingField().getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("kanban_based_on_catagory",basedOn);
			}
			if(viewBean != null) {
				viewBean.setKanbanGroupFieldLinkName(basedOn);
			}
			Map<String,String> kanbanConf = zcView.getKanbanEmptyOtherConf();
			// Empty- and other-column names are written only when the kanban map has entries.
			if(!kanbanConf.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("kanban_rename_empty_column_as",kanbanConf.get("emptycolumn"));
					reportPropertiesJson.put("kanban_rename_other_column_as",kanbanConf.get("othercolumn"));
				}
				if(viewBean != null) {
					viewBean.setKanbanEmptyCategoryName(kanbanConf.get("emptycolumn"));
					viewBean.setKanbanOtherCategoryName(kanbanConf.get("othercolumn"));
				}
			}
			Integer filterType = zcView.getKanbanGroupFieldFilter();
			if(isJSONRequired) {
				// Filter codes 1, 2 and 3 become lookupCriteria, customCriteria and manual in
				// JSON; any other code adds no key.
				if(filterType.intValue() == 1) {
					reportPropertiesJson.put("kanban_filter_type","lookupCriteria");					
				} else if (filterType.intValue() == 2) {
					reportPropertiesJson.put("kanban_filter_type","customCriteria");					
				} else if (filterType.intValue() == 3) {
					reportPropertiesJson.put("kanban_filter_type","manual");					
				}
			}
			String criteriaString = zcView.getKanbanCustomFilterCriteriaString();
			if(criteriaString != null && !criteriaString.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("kanban_filter_criteria",criteriaString);
				}
				if(viewBean != null) {
					viewBean.setKanbanFilterCriteriaStr(criteriaString);
				}
			}   
			if(isJSONRequired) {
				// Sort codes follow the same 1, 2, 3 mapping as grouping, and unknown codes add no
				// key.
				if(zcView.getKanbanGroupFieldSorting().intValue() == 1) {
					reportPropertiesJson.put("kanban_sort_order","ascending");					
				} else if (zcView.getKanbanGroupFieldSorting().intValue() == 2) {
					reportPropertiesJson.put("kanban_sort_order","descending");					
				} else if (zcView.getKanbanGroupFieldSorting().intValue() == 3) {
					reportPropertiesJson.put("kanban_sort_order","custom");					
				}
				reportPropertiesJson.put("kanban_is_show_record_count",zcView.getKanbanGroupCountStat());
			}    
			if(viewBean != null) {
				viewBean.setKanbanGrpFilterType(filterType);
				viewBean.setKanbanGrpFieldSortOrder(zcView.getKanbanGroupFieldSorting());
				viewBean.setIsKanbanShowCountEnabled(zcView.getKanbanGroupCountStat());
			}			
		}
		else if(zcView.getType() == 20) {
			Maps_View_Conf mapsConf = zcView.getMapsViewConfEntity();
			String basedOn = zcView.getBaseForm().getFormField(mapsConf.getMappingComponentId()).getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("map_based_on_address",basedOn);
			}
			if(viewBean != null) {
				viewBean.setMappingFieldLinkName(basedOn);
			}
			// Only location type 2 carries a fixed latitude and longitude.
			if(mapsConf.getLocationType().intValue() == 2) {
				if(isJSONRequired) {
					reportPropertiesJson.put("map_latitude",mapsConf.getLatitude());
					reportPropertiesJson.put("map_longitude",mapsConf.getLongitude());
				}
				if(viewBean != null) {
					viewBean.setLatitude(""+mapsConf.getLatitude());
					viewBean.setLongitude(""+mapsConf.getLongitude());
				}
			} 
			if(isJSONRequired) {
				reportPropertiesJson.put("map_radius",mapsConf.getRadius());
				// Unit 2 is written as Kms and every other unit as Miles.
				if(mapsConf.getUnits() == 2) {
					reportPropertiesJson.put("map_radius_unit","Kms");				
				} else {
					reportPropertiesJson.put("map_radius_unit","Miles");
				}  
			}
			if(viewBean != null) {
				// The radius becomes an Integer through its string form.
				viewBean.setRadius(Integer.valueOf(""+mapsConf.getRadius()));
				viewBean.setUnits(mapsConf.getUnits());
			}
		}
		else if(zcView.getType() == 2 || zcView.getType() == 15)
		{
			Calendar_View_Conf calConf = zcView.getCalViewConfEntity();
			if(isJSONRequired) {
				// Type 2 reports a calendar display name and type 15 a timeline display name, both
				// from DISPLAY_VIEW_TYPE.
				if(zcView.getType() == 2) {
					reportPropertiesJson.put("calendar_display_type",ViewConstants.getCalendarDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				} else {
					reportPropertiesJson.put("timeline_display_type",ViewConstants.getTimeLineReportDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				}
				reportPropertiesJson.put("week_start_day",ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			if(viewBean != null) {
				viewBean.setCalendarDispType((Integer)calConf.get("DISPLAY_VIEW_TYPE"));
				viewBean.setWeekly(ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			// The display field is resolved through its sub-view component; a field inside a group
			// is replaced by the group field, so the group's label is reported.
			ZCFormField subViewComponent = zcView.getFormComponentForSubViewComponent(zcView.getSubViewComponentEntity((Long)calConf.get("DISPLAY_COMPONENT_ID")).getSubviewComponentId());
			if(subViewComponent.getGroupField() != null) {
				subViewComponent = subViewComponent.getGroupField();
			}
			String basedOn = subViewComponent.getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("calender_and_timeline_display_field",basedOn);        		
			}
			if(viewBean != null) {
				viewBean.setCalendayDispField(basedOn);        			   	
			}
			String startDate = zcView.getField(zcView.getSubViewComponentEntity(calConf.getSubviewComponentId()).getViewComponentId()).getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("calender_start_date",startDate);
			}
			if(viewBean != null) {
				viewBean.setStartDateField(startDate);
			}
			// The end date field is optional and written only when configured.
			if(calConf.getEnddateComponentId() != null) {
				String endDate = zcView.getField(zcView.getSubViewComponentEntity(calConf.getEnddateComponentId()).getViewComponentId()).getFormComponentLabelName();
				if(isJSONRequired) {
					reportPropertiesJson.put("calender_end_date",endDate);
				}
				if(viewBean != null) {
					viewBean.setEndDateField(endDate);        			
				}
			}
			Map<String,String> defaultDateMap = zcView.getCalDefaultDateMap();	
			// Default date settings are written only when this application check passes and the
			// map has entries; a VALUE entry takes precedence over the DAY, MONTH and YEAR
			// entries.
			if(ZohoCreatorUtil.isCreator5App(zcView.getApplication()) ){
				if(!defaultDateMap.isEmpty()) {
					if(defaultDateMap.containsKey("VALUE")) {
						if(isJSONRequired) {
							reportPropertiesJson.put("calender_and_timeline_default_date_value",defaultDateMap.get("VALUE"));
						}
						if(viewBean != null) {
							viewBean.setDefalutDateValue(defaultDateMap.get("VALUE"));
						}
					} else {
						if(isJSONRequired) {
							reportPropertiesJson.put("calender_and_timeline_default_day",defaultDateMap.get("DAY"));
							reportPropertiesJson.put("calender_and_timeline_default_month",defaultDateMap.get("MONTH"));
							reportPropertiesJson.put("calender_and_timeline_default_year",defaultDateMap.get("YEAR"));
						}
						if(viewBean != null) {
							viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("DAY")));
							viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("MONTH")));
							viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("YEAR")));
						}
					}
				}
			}
		}
		else if(zcView.getType() == 3) {
			if(viewBean != null) {
				viewBean.setPageSize(zcView.getViewEntity().getPageSize());
			}
			Flat_View_Configuration flatViewConf = zcView.getFlatViewEntity();
			Integer columnSize = flatViewConf.getColumnSize();
			// 20 records per row is not usable here, fall back to 2
			if(columnSize == 20){
				columnSize = 2;
			}
			if(isJSONRequired) {
				reportPropertiesJson.put("records_per_row",columnSize);
			}
			if(viewBean != null) {
				viewBean.setRecordsPerRow(columnSize);
			}
			Integer labelWidth = flatViewConf.getLabelWidth();
			// A label width of -1 is skipped entirely; otherwise an empty unit from getWidthUnit
			// falls back to "%".
			if(labelWidth != -1){
				if(isJSONRequired) {
					reportPropertiesJson.put("label_width",labelWidth);
					String widthUnit = ViewConstants.getWidthUnit(flatViewConf.getLabelWidthsel());
					if(widthUnit.isEmpty()) {
						widthUnit = "%";
					}
					reportPropertiesJson.put("label_width_unit",widthUnit);
				}
				if(viewBean != null) {
					viewBean.setLabelWidth(labelWidth);
					viewBean.setLabelWidthSel(flatViewConf.getLabelWidthsel());
				}
			}					
		}
		return reportPropertiesJson;
	}

	/**
	 * For each report custom action the workflow link name is resolved and the stored details JSON
	 * is read by base action name. Flags present there are copied onto the Actions object in both
	 * modes and into JSON only when requested; execType 1 or 9 marks a multiple-record action. The
	 * enriched Actions list is then set on the bean.
	 */
	public static JSONArray getViewActionProperties(ZCView zcView,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		JSONArray actionsArray = new JSONArray();
		List<Actions> customActions =  zcView.getReportCustomActions();
		for(Actions customAction : customActions){
			JSONObject customActionJSON = new JSONObject();
			String customActionName = customAction.getBaseActionName();
			customAction.setWorkflowName(zcView.getApplication().getWorkflow(customAction.getActionId()).getLinkName());
			JSONObject customActionDetailsJSON = zcView.getCustomAction(customActionName);
			if(customActionDetailsJSON.has("successMsg")) {
				if(isJSONRequired) {
					customActionJSON.put("success_message",customActionDetailsJSON.getString("successMsg"));										
				}
				customAction.setSuccessMsg(customActionDetailsJSON.getString("successMsg"));
			}
			if(isJSONRequired) {
				customActionJSON.put("action_name",customAction.getBaseActionName());
				customActionJSON.put("based_on_workflow",customAction.getWorkflowName());
			}						
			Integer actionType = customAction.getType();
			if(actionType != -1) {
				customActionJSON.put("action_type",ViewConstants.Actions.getNameForType(customAction.getType()));
			} else {
				int i = 0;
			}
			if(customActionDetailsJSON.has("isHeaderAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_header_action",customActionDetailsJSON.getBoolean("isHeaderAction"));					
				}
				customAction.setIsHeaderAction(customActionDetailsJSON.getBoolean("isHeaderAction"));
			}
			if(customActionDetailsJSON.has("isMenuAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_menu_action",customActionDetailsJSON.getBoolean("isMenuAction"));					
				}
				customAction.setIsMenuAction(customActionDetailsJSON.getBoolean("isMenuAction"));
			}
			if(customActionDetailsJSON.has("execType") && (customActionDetailsJSON.getInt("execType") == 1 || customActionDetailsJSON.getInt("execType") == 9))
			{
				if(isJSONRequired) {
					customActionJSON.put("is_multiple_record_action",true);					
				}
				customAction.setIsMultipleRecAction(true);
			}
			if(customActionDetailsJSON.has("isRowAction") && customActionDetailsJSON.getBoolean("isRowAction"))
			{
				if(isJSONRequired) {
					customActionJSON.put("is_row_action",true);					
				}
				customAction.setIsRowAction(true);
			}
			// The details JSON must hold functionId or getLong throws; a criteria string is added
			// only when the view has one for that function.
			if(zcView.getCustomActionFileCriString(customActionDetailsJSON.getLong("functionId")) !=null){
				String criteria = GenerateScript.getCustomActionFileCriString(zcView, customActionDetailsJSON.getLong("functionId"),false);					
				if(isJSONRequired) {
					customActionJSON.put("action_criteria",criteria);					
				}
				customAction.setCriteriaString(criteria);
			}
			if(customActionDetailsJSON.has("viewCompId")){
				customAction.setViewCompId(customActionDetailsJSON.getLong("viewCompId"));
			}
			if(isJSONRequired) {
				// Single and bulk confirmations share the button text keys, so when both exist the
				// bulk texts overwrite the single ones.
				if(customAction != null && (customAction.isSingleRecConfirmMsgPresent() || customAction.isBulkRecConfirmMsgPresent())){
					if(customAction.isSingleRecConfirmMsgPresent()){
						ActionMessage singleRecActionMsg = customAction.getSingleRecConfirmMsg();
						customActionJSON.put("single_record_confirmation_message",singleRecActionMsg.getUnescapedContent(singleRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text",singleRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text",singleRecActionMsg.getCancelButtonText());
					}
					if(customAction.isBulkRecConfirmMsgPresent()){
						ActionMessage bulkRecActionMsg = customAction.getBulkRecConfirmMsg();
						customActionJSON.put("bulk_record_confirmation_message",bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text",bulkRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text",bulkRecActionMsg.getCancelButtonText());
					}
				}									
				customActionJSON.put("action_name",customActionName);
				actionsArray.put(customActionJSON);
			}					
		}
		if(viewBean != null) {
			viewBean.setCustomActions(customActions);
		}
		return actionsArray;
	}

	public static JSONArray getViewFieldProperties(ZCView zcView,DelugeAppBean appBean,ViewBean viewBean,Boolean isJSONRequired)throws Exception{
		Iterator<ZCViewField> viewFields = zcView.getViewFields().iterator();
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		JSONArray fieldsArray = new JSONArray();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			// Composite subfields other than the primary view field are skipped, so each composite
			// group appears once.
			if(viewField.isCompositeComponent() && (!viewField.isCompositeComponent() || !viewField.isPrimaryViewField())){
				continue;
			}
			// JSON entries are kept only when they carry link_name.
			if(isJSONRequired) {
				JSONObject fieldPropertiesJSON = getViewComponentDetailsJSON(appBean, AppCreatorUtil.getZohoSpaceId(),viewField,true);
				if(fieldPropertiesJSON.has("link_name")) {
					fieldPropertiesJSON.getString("link_name");
					fieldsArray.put(fieldPropertiesJSON);
				} else {
					int i = 0;
				}
			}
			if(viewBean != null) {
				ViewComponentBean viewCompBean = getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(),viewField,true);
				viewCompBeans.add(viewCompBean);
			}
		}
		if(viewBean != null) {
			viewBean.setViewCompsList(viewCompBeans);
		}
		return fieldsArray;
	}
	
	/**
	 * Fetches a record template by id from MetaManagerBean; the helpers below treat null as "no
	 * template".
	 */
	public static ZCRecordTemplate getTemplateDetail(Long templateID) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCRecordTemplate template = mmb.getTemplate(templateID);
        return template;
		
	}
	
	public static String getTemplateName(Long templateID) throws Exception{
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			return template.getLinkName();
		}
	}
	
	/**
	 * Null for an unknown template; otherwise the live HTML map for the given record.
	 */
	public static HashMap getTemplateContent(Long templateID, Long recID) throws Exception{
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			return template.getLiveHTMLForInLineAttachmentTemplate(recID);
		}
	}
	
	/**
	 * Builds the parameter map ContentGenerationUtil.getPDFContent reads, with isSendMail always
	 * true; null for an unknown template.
	 */
	public static Map<String,Object> getTemplateASPDF(Long templateID, Long recID, String fileName) throws Exception{
		
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
		{
			Map<String,Object> paramMap =  new Hashtable<String,Object>();
			paramMap.put("templateObj", template);
			paramMap.put("recLinkId", recID);
			paramMap.put("fileName", fileName);
			paramMap.put("isSendMail",Boolean.TRUE);
			Map<String,Object> pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
			return pdfRespMap;
		}
	}
	
	/**
	 * Null when the application has no form with this id.
	 */
	public static ZCRecordTemplate getTemplateDetail(String appLinkName,Long formID,String templateLinkName) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        ZCForm form = app.getFormFromFormID(formID);
        if(form == null)
        {
        	return null;
        }
        else
        {
        	ZCRecordTemplate template = form.getTemplate(templateLinkName);
        	return template;
        }
	}
	
	public static RecordSummaryEditBean getRecordSummaryBean(String appLinkName,Long formID,String templateLinkName) throws Exception
	{
		ZCRecordTemplate template = getTemplateDetail(appLinkName, formID, templateLinkName);
		if(template == null)
		{
			return null;
		}
		else
		{
			return getRecordSummaryBean(template);
		}
	}
	
	private static RecordSummaryEditBean getRecordSummaryBean(ZCRecordTemplate template)
	{
		RecordSummaryEditBean recSumBean = new RecordSummaryEditBean();
        recSumBean.setDisplayName(template.getDisplayName());
        recSumBean.setTemplateLinkName(template.getLinkName());
        // The template id is stored as text.
        recSumBean.setTemplateId(template.getTemplateId()+"");
        return recSumBean;
	}
	
	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField) throws Exception {
		// Property loading defaults to off.
		return getViewComponentBean(appbean,scopeID,viewField,false);
	}

	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField,Boolean isLoadProperties) throws Exception {
		return (ViewComponentBean)getViewComponentDetails(appbean,scopeID,viewField,isLoadProperties,null);
	}

	public static JSONObject getViewComponentDetailsJSON(DelugeAppBean appbean, Long scopeID, ZCViewField viewField,Boolean isLoadProperties) throws Exception {
		return (JSONObject)getViewComponentDetails(appbean,scopeID,viewField,isLoadProperties,new JSONObject());
	}

    /**
     * Fills either a ViewComponentBean or the given JSON, chosen by whether fieldPropertiesJSON is
     * null. A field without a view component id becomes the "-zc_none-" placeholder; custom
     * actions get an action flag or a workflow bean. Other fields get link names, then, with
     * isLoadProperties, composite, subform, link, aggregate, encryption, width and type-specific
     * display settings.
     */
    private static Object getViewComponentDetails(DelugeAppBean appbean, Long scopeID, ZCViewField viewField, Boolean isLoadProperties, JSONObject fieldPropertiesJSON) throws Exception {

        Boolean isJSONFormat = fieldPropertiesJSON != null;
        ViewComponentBean viewCompBean = new ViewComponentBean();
        if (viewField == null) {
            int i = 0;
            i++;
        }
        ZCView zcView = viewField.getView();
        ZCFormField formField = viewField.getFormField();
        ZCFormField mappingSelectField = viewField.getMappingSelectField();
        if(isJSONFormat) {
            fieldPropertiesJSON.put("display_name", viewField.getDisplayName());
        } else {
            viewCompBean.setComponentDisplayName(viewField.getDisplayName());
            viewCompBean.setSeqNo(viewField.getSequenceNumber());
            viewCompBean.setViewComponentID(viewField.getViewComponentId());
        }
        if (viewField.getViewComponentId() == null) {
            if(isJSONFormat) {
                fieldPropertiesJSON.put("link_name", "-zc_none-");
                fieldPropertiesJSON.put("display_name", "-zc_none-");
            } else {
                viewCompBean.setComponentDisplayName("-zc_none-");
                viewCompBean.setComponentLinkName("-zc_none-");
            }
        } else if (viewField.isCustomAction()) {
            if(isJSONFormat) {
                fieldPropertiesJSON.put("is_action", true);
            } else {
                zcView.getCustomAction(viewField.getViewComponentId());
                viewCompBean.setCustomComponent(true);
                ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId()));
                viewCompBean.setAppWorkflowBean(BeanCreationUtil.getAppWorkFlowBean(scopeID + "", appbean.getAppID(), zcWorkflow.getLinkName()));
                String actionLinkName = zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId()) + "";
                viewCompBean.setCustomActionName(viewField.getCustomAction().getActionName());  
            }
        } else {
            // Composite subfields use the parent group's name; a field reached through a mapping
            // select field gets that field's name as prefix, so mapping "Orders" and label
            // "Amount" give "Orders.Amount".
            String labelName = formField.getLabelName();
            String completeLinkName = formField.getLabelName();
            ZCDBFormField.ComponentType compType = viewField.getComponentType();
            Boolean isSubForm = false;
            if(formField.isCompositeComponent()) {
                labelName = formField.getParentGroupField().getDelugeName();
                completeLinkName = formField.getParentGroupField().getDelugeName();
            } else {
                labelName = viewField.getFormComponentLabelName();
                completeLinkName = viewField.getFormComponentLabelName();
            }

            if(mappingSelectField != null) {
                isSubForm  = mappingSelectField.isSubForm();
                completeLinkName = mappingSelectField.getDelugeName() + "." + completeLinkName;
            }
            if(isLoadProperties) {
                viewCompBean.setIsMappingSelectFieldSubform(isSubForm);
                if(viewField.isCompositeComponent()) {

                    if(viewField.isPrimaryViewField()) {

                        ZCFormField parentField = formField.getParentGroupField();
                        viewField.getViewFieldDisplayLabelName();
                        compType = parentField.getComponentType();
                        String displayFields = viewField.getSubViewCompsMergeFieldsLabelName();
                        // Display fields are set only for group types 33 and 34.
                        if(compType.getIntValue() == 34 || compType.getIntValue() == 33) {
                            if(isJSONFormat) {
                                fieldPropertiesJSON.put("display_fields", displayFields);
                            } else {
                                viewCompBean.setFormattedDisplayFields(displayFields);
                            }
                        }
                        if(isJSONFormat) {
                            // Address groups (34) report map link, map preview and location
                            // format, where a missing format counts as address text. Other
                            // composites report name order: 0 or missing gives lastName-firstName,
                            // anything else firstName-lastName.
                            if(compType.getIntValue() == 34) {
                                fieldPropertiesJSON.put("is_link_to_map_enabled", viewField.isLinkToMapDisabledForAddress());
                                fieldPropertiesJSON.put("is_map_preview_enabled", viewField.isMapPreviewEnabledForAddress());
                                String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
                                int locationDisplayFormat = (locationDisplayFormatPropVal != null) ?  Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
                                if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "text");
                                } else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "decimal");
                                } else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "dms");
                                }
                            } else {
                                Integer priorityFormat = (viewField.getNamePriorityProperty() != null) ? Integer.parseInt(viewField.getNamePriorityProperty()) : 0;
                                if(priorityFormat.intValue() == 0) {
                                    fieldPropertiesJSON.put("name_priority_order", "lastName-firstName");
                                } else {
                                    fieldPropertiesJSON.put("name_priority_order", "firstName-lastName");
                                }
                            }
                        } else {
                            // Bean mode joins display format link names with ", "; Show_As_Text
                            // and Static_Map_plot are replaced by the location format's link name,
                            // with address text as default.
                            StringJoiner compositeFieldPropertyStringJoiner = new StringJoiner(", ");
                            List<ViewConstants.FieldDisplayFormat> fieldDisplayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(compType.getIntValue(), viewField.getDisplayFormattingValue());
                            Iterator<ViewConstants.FieldDisplayFormat> fieldDisplayFormatsItr = fieldDisplayFormats.iterator();
                            while(fieldDisplayFormatsItr.hasNext()) {
                                ViewConstants.FieldDisplayFormat fieldDisplayFormat = fieldDisplayFormatsItr.next();
                                String formatLinkName = fieldDisplayFormat.getLinkName();
                                if(formatLinkName.equals("Show_As_Text") || formatLinkName.equals("Static_Map_plot")) {
                                    Integer locDispFormattingValue = viewField.getLocationDisplayFormat() == null? ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() : Integer.valueOf(viewField.getLocationDisplayFormat());
                                    formatLinkName = ViewConstants.LocationDisplayFormat.getLinkName(locDispFormattingValue);
                                }
                                compositeFieldPropertyStringJoiner.add(formatLinkName);
                            }
                            if(!compositeFieldPropertyStringJoiner.toString().isEmpty()) {
                                viewCompBean.setCompositeFieldPropertyString(compositeFieldPropertyStringJoiner.toString());
                            }
                        }
                        if(!isJSONFormat) {
                            viewCompBean.setCompositeComponent(true);
                            Boolean isSubformMergeField = viewField.isSubformMergeField();
                            viewCompBean.setIsPrimaryViewField(true);
                            viewCompBean.setIsSubformMergeField(isSubformMergeField);
                            ZCFormField parentGroupField = viewField.getFormField().getParentGroupField();
                            FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                            frmComponentBean.setFormComponentId(parentGroupField.getFormComponentId());
                            frmComponentBean.setComponentType(parentGroupField.getComponentType().getIntValue());
                            frmComponentBean.setLabelName(parentGroupField.getLabelName());
                            viewCompBean.setParentCompositeFormCompBean(frmComponentBean);
                        }
                    } else {
                        if(!isJSONFormat) {
                            return fieldPropertiesJSON;
                        }
                        return viewCompBean;
                    }
                } else if(isSubForm) {
                    // Subform display fields skip AR fields and are prefixed with the bean's
                    // component link name; composite subfields use their group field label.
                    List<ZCViewField> subformMergeFields = viewField.getSubViewCompsMergeFields();
                    Iterator<ZCViewField> subformMergeFieldsItr = subformMergeFields.iterator();
                    StringJoiner subformFields = new StringJoiner(", ");
                    while(subformMergeFieldsItr.hasNext()) {
                        ZCViewField subformMergeField = subformMergeFieldsItr.next();
                        ZCFormField subViewFormField = subformMergeField.getFormField();
                        if((ZCFormFieldWrapper.getInstance(subViewFormField)).isARField()) {
                            continue;
                        }
                        if(subformMergeField.isCompositeComponent()) {
                            subformFields.add(viewCompBean.getComponentLinkName() + "." + subViewFormField.getGroupField().getLabelName());
                        } else {
                            subformFields.add(viewCompBean.getComponentLinkName() + "." + subViewFormField.getLabelName());
                        }
                    }
                    if(isJSONFormat) {
                        fieldPropertiesJSON.put("display_fields", subformFields);
                    } else {
                        viewCompBean.setFormattedDisplayFields(subformFields.toString());
                    }
                }
                Long linkedViewCompId = viewField.getLinkedViewCompId();
                // A linked view component id of -1 means the field links nowhere.
                if(linkedViewCompId.longValue() != -1) {
                    String linkCompName = GenerateScript.getLinkedComponentName(linkedViewCompId);
                    if(linkCompName != null && linkCompName.isEmpty()) {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("is_link_to_view_enabled", true);
                        } else {
                            viewCompBean.setIsLinkEnabled(true);
                        }
                    } else {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("linked_report", linkCompName);
                        } else {
                            viewCompBean.setRefViewLinkName(linkCompName);
                        }
                    }
                }			
                // Number types 5, 6, 7 and 19 carry sum, average, min and max flags.
                if(viewField.getComponentType().getIntValue() == 5 || viewField.getComponentType().getIntValue() == 19 || 
                        viewField.getComponentType().getIntValue() == 7 || viewField.getComponentType().getIntValue() == 6) {
                    if(isJSONFormat) {
                        fieldPropertiesJSON.put("is_sum_enabled", viewField.isSumEnabled());
                        fieldPropertiesJSON.put("is_average_enabled", viewField.isAverageEnabled());
                        fieldPropertiesJSON.put("is_min_enabled", viewField.isMinEnabled());
                        fieldPropertiesJSON.put("is_max_enabled", viewField.isMaxEnabled());
                    } else {
                        viewCompBean.setEnableSum(viewField.isSumEnabled());
                        viewCompBean.setEnableAverage(viewField.isAverageEnabled());
                        viewCompBean.setEnableMin(viewField.isMinEnabled());
                        viewCompBean.setEnableMax(viewField.isMaxEnabled());
                    }
                }
                if(ReportBuilderUtil.hasFieldDefinition(viewField)) {
                    // Encryption details are written only for encrypted fields and only when this
                    // application check passes.
                    if(ZohoCreatorUtil.isCreator5App(zcView.getApplication()) && formField.isEncrypted()) {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("is_encrypted", true);
                            Integer encryptDispType = Integer.valueOf(viewField.getEncrColDispType());
                            // Formats map to showAll, hideAll, showLastNCharacters or
                            // showFirstNCharacters with N from getNVal, so N 4 gives
                            // showLast4Characters.
                            if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showAll");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.HIDEALL.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "hideAll");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showLast"+viewField.getNVal()+"Characters");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showFirst"+viewField.getNVal()+"Characters");
                            }
                            // The on-click flag is written only for formats other than show-all
                            // and only when the field has view component property 21; the stored
                            // value "1" means enabled.
                            if(encryptDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
                                if(viewField.hasViewComponentProperty(21)) {
                                    if(viewField.isDisplayEncryptedValueEnabled().equals("1")) {
                                        fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", true);
                                    } else {
                                        fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", false);
                                    }
                                }
                            }
                        } else {
                            viewCompBean.setIsEncrypted(formField.isEncrypted());
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", viewField.getEncrColDispType());
                            if(viewField.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getDisplayName())) {
                                if(viewField.hasViewComponentProperty(21)) {
                                    viewCompBean.addToViewCompPropertyMap("show_on_click", viewField.isDisplayEncryptedValueEnabled());
                                } 
                            }
                            viewCompBean.addToViewCompPropertyMap("mask_char_count", viewField.getNVal()+ "");
                        }
                    }
                    if(viewField.hasColumnWidthAvail()) {
                        if(isJSONFormat) {
                            // Width and unit are joined into one string, so 200 with unit "px"
                            // gives "200px".
                            fieldPropertiesJSON.put("column_width", viewField.getColumnWidth()+ ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
                        } else {
                            viewCompBean.setColumnWidth(viewField.getColumnWidth());
                            viewCompBean.setUnitOfWidth(ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
                        }
                    }
                    if(viewField.hasViewComponentProperties()) {
                        // Type-specific display settings are read only for fields not reached
                        // through a subform.
                        if(!isSubForm) {
                            if(viewField.getComponentType().getIntValue() == 10 || viewField.getComponentType().getIntValue() == 22) {
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("display_format", ReportBuilderUtil.getDateFormat(viewField));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", ReportBuilderUtil.getDateFormat(viewField));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 13) {
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("delimiter", ReportBuilderUtil.getChoiceDelimiterText(viewField));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DELIMITER", ReportBuilderUtil.getChoiceDelimiterText(viewField));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 24 || viewField.getComponentType().getIntValue() == 3) {
                                if(viewField.getComponentType().getIntValue() == 24) {
                                    if(!ReportBuilderUtil.getDisplayFormatForRichText(viewField).isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_format", ReportBuilderUtil.getDisplayFormatForRichText(viewField));
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", ReportBuilderUtil.getDisplayFormatForRichText(viewField));
                                        }
                                    }
                                }
                                if( (ReportBuilderUtil.getTruncationValue(viewField)) != null) {
                                    if(!ReportBuilderUtil.getTruncationValue(viewField).isEmpty()) {
                                        if(isJSONFormat) {
                                            if(ReportBuilderUtil.getTruncationValue(viewField).equals(ViewConstants.TruncationProperty.TRUNC_ENABLE.name())) {
                                                fieldPropertiesJSON.put("is_truncated", true);
                                            } else {
                                                fieldPropertiesJSON.put("is_truncated", false);
                                            }
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT", ReportBuilderUtil.getTruncationValue(viewField));
                                        }
                                    }
                                }
                            } else if (viewField.getComponentType().getIntValue() == 8) {
                                // The phone property list holds the display format at index 0 and
                                // the dial link state at index 1, where "enable" becomes true in
                                // JSON.
                                List<String> propList = ReportBuilderUtil.getPhoneNumberProperties(viewField);
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("display_format", propList.get(0));
                                    fieldPropertiesJSON.put("is_link_to_dial_enabled", propList.get(1).equals("enable"));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", propList.get(0));
                                    viewCompBean.addToViewCompPropertyMap("Link to dial", propList.get(1));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 9) {
                                if(viewField.getSelectedDecision() != null) {
                                    if(!viewField.getSelectedDecision().isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_true_as", viewField.getSelectedDecision());
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYTRUE", viewField.getSelectedDecision());
                                        }
                                    }
                                }
                                if(viewField.getUnSelectedDecision() != null) {
                                    if(!viewField.getUnSelectedDecision().isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_false_as", viewField.getUnSelectedDecision());
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYFALSE", viewField.getUnSelectedDecision());
                                        }
                                    }
                                }
                            } else if (viewField.getComponentType().getIntValue() == 20 || viewField.getComponentType().getIntValue() == 42) {
                                // Images and barcodes with both dimensions get a custom size in
                                // px; otherwise a preview text from ReportBuilderUtil.
                                if(viewField.getImageHeight() != null && viewField.getImageWidth() != null) {
                                    if(isJSONFormat) {
                                        fieldPropertiesJSON.put("dimension", "custom");
                                        fieldPropertiesJSON.put("image_width", viewField.getImageWidth()+"px");
                                        fieldPropertiesJSON.put("image_height", viewField.getImageHeight()+"px");
                                    } else {
                                        viewCompBean.addToViewCompPropertyMap("DIMENSION", "custom");
                                        viewCompBean.addToViewCompPropertyMap("IMAGEWIDTH", viewField.getImageWidth()+"px");
                                        viewCompBean.addToViewCompPropertyMap("IMAGEHEIGHT", viewField.getImageHeight()+"px");
                                    }
                                } else {
                                    if(isJSONFormat) {
                                        fieldPropertiesJSON.put("dimension", ReportBuilderUtil.getImagePreviewText(viewField));
                                    } else {
                                        viewCompBean.addToViewCompPropertyMap("DIMENSION", ReportBuilderUtil.getImagePreviewText(viewField));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // JSON gets the complete, possibly prefixed, link name; the bean keeps both the plain
            // and the complete one.
            if(isJSONFormat) {
                fieldPropertiesJSON.put("link_name", completeLinkName);
                fieldPropertiesJSON.put("component_type", compType.getStringValue());
            } else {
                viewCompBean.setComponentLinkName(labelName);
                viewCompBean.setCompleteLinkName(completeLinkName);
                viewCompBean.setComponentType(compType.getIntValue());
            }
        }
        if(isJSONFormat) {
            return fieldPropertiesJSON;
        } else {
            return viewCompBean;
        }
    }
    
    public static FormComponentBean getFormComponentBean(int compType, String labelName) {
        return getFormComponentBean(compType, labelName);
    }

	/**
	 * Maps a component type to its bean class; several types share a class, such as 18 and 43 both
	 * giving FileUploadComponentBean. Any unlisted type gets a plain DelugeFormComponentBean.
	 */
	public static FormComponentBean getFormComponentBean(int compType, String labelName, String displayName) 
	{
		FormComponentBean formComponentBean = null;
		switch (compType) 
		{
			case 1:
				formComponentBean = new SingleLineComponentBean(displayName, labelName);
				break;

			case 3:
				formComponentBean = new MultiLineComponentBean(displayName, labelName);
				break;

			case 4:
				formComponentBean = new EmailComponentBean(displayName, labelName);
				break;

			case 5:
			case 6:
			case 7:
			case 19:
				formComponentBean = new NumberComponentBean(displayName, labelName);
				break;

			case 8:
				formComponentBean = new PhoneNumberComponentBean(displayName, labelName);
				break;

			case 9:
				formComponentBean = new DecisionBoxComponentBean(displayName, labelName);
				break;

			case 10:
				formComponentBean = new DateComponentBean(displayName, labelName);
				break;

			case 11:
				formComponentBean = new TimeComponentBean(displayName, labelName);
				break;

			case 12:
			case 13:
			case 29:
			case 32:
			case 100:
			case 101:
			case 102:
			case 103:
			case 1100:
			case 1101:
				formComponentBean = new RelatedFormComponentBean(displayName, labelName);
				break;

			case 14:
				formComponentBean = new PlainTextComponentBean(displayName, labelName);
				break;

			case 15:
				formComponentBean = new ScriptComponentBean(displayName, labelName);
				break;

			case 18:
			case 43:
				formComponentBean = new FileUploadComponentBean(displayName, labelName);
				break;

			case 20:
			case 36:
			case 44:
				formComponentBean = new ImageComponentBean(displayName, labelName);
				break;

			case 21:
				formComponentBean = new UrlComponentBean(displayName, labelName);
				break;

			case 22:
				formComponentBean = new DateTimeComponentBean(displayName, labelName);
				break;

			case 24:
				formComponentBean = new RichTextComponentBean(displayName, labelName);
				break;

			case 25:
				formComponentBean = new ExternalComponentBean(displayName, labelName);
				break;

			case 30:
				formComponentBean = new SystemLookupComponentBean(displayName, labelName);
				break;

			case 31:
				formComponentBean = new AutoNumberComponentBean(displayName, labelName);
				break;

			case 33:
			case 34:
				formComponentBean = new GroupComponentBean(displayName, labelName);
				break;

			case 35:
				formComponentBean = new SectionComponentBean(displayName, labelName);
				break;

			case 37:
				formComponentBean = new IntegrationComponentBean(displayName, labelName);
				break;

			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				formComponentBean = new LinkComponentBean(displayName, labelName);
				break;

			case 41:
				formComponentBean = new SelectComponentBean(displayName, labelName);
				break;

			case 42:
				formComponentBean = new BarCodeComponentBean(displayName, labelName);
				break;

			case 137:
				formComponentBean = new AudioComponentBean(displayName, labelName);
				break;

			case 138:
				formComponentBean = new VideoComponentBean(displayName, labelName);
				break;

			default:
				formComponentBean = new DelugeFormComponentBean(displayName, labelName);
				break;
				
		}
		return formComponentBean;
	}
	
	/**
	 * Loads one field in full: the form bean is built without components, then the field bean is
	 * created with lazy loading off, so its type-specific properties are filled at once.
	 */
	public static FormComponentBean getFormComponentBean(String ownerZUID,String appLinkName,String formLinkName,
			String formCompLinkName) throws Exception
	{
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
		ApplicationBean appBean =  getAppBean(ownerZUID, form.getApplication());
		DelugeFormBean formBean =  loadFormDetailsToBean(form, false, appBean);
		formBean.setAppBean(appBean);
		ZCFormField formField = form.getFormField(formCompLinkName);
		FormComponentBean formCompBean = loadFormComponent(formField, formBean,false);
		formCompBean.setFormBean(formBean);
		return formCompBean;
	}
	
	/**
	 * True when any component is type 10 or 22, the types mapped to date and date-time beans.
	 */
	public static boolean hasDateField(FormBean formBean)
	{
		return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 10 ||
			fc.getComponentType() == 22);
	}
	
	/**
	 * Counts types 5, 6 and 7; type 19, also a NumberComponentBean, is not counted.
	 */
	public static boolean hasNumberField(FormBean formBean)
	{
		return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 5 ||
			fc.getComponentType() == 7 || fc.getComponentType() == 6 );
	}

	/**
	 * Returns the bean already on the form for this link name; only a new bean is created and
	 * flagged for add.
	 */
	public static FormComponentBean getFormComponentBean(int compType,String formCompLinkName,String formCompDispName,FormBean formBean,boolean isUpdate)
	{
		if(formBean.hasFormComponent(formCompLinkName))
		{
			return formBean.getFormComponentBean(formCompLinkName);
		}
		FormComponentBean formcompbean;
		formcompbean = getFormComponentBean(compType, formCompLinkName, formCompDispName);
		formcompbean.setComponentType(compType);
		formcompbean.setAdd(true);
		return formcompbean;
	}

	/**
	 * In update mode the form's existing bean is returned; otherwise a link name already on the
	 * form throws a DuplicateField exception and a new bean is created and flagged for add.
	 */
	public static FormComponentBean getFormComponentBeanBasedOnStatus(int compType,String formCompLinkName,String formCompDispName,FormBean formBean,boolean isUpdate) 
																																throws Exception
	{
		FormComponentBean formcompbean;
		if(isUpdate)
		{
			formcompbean = formBean.getFormComponentBean(formCompLinkName);
		}
		else if(formBean.hasFormComponent(formCompLinkName))
		{
			throw new Exception("DuplicateField: FieldLinkName: "+formCompLinkName+" already present in the form");
		}
		else
		{
			formcompbean = getFormComponentBean(compType, formCompLinkName, formCompDispName);
			formcompbean.setComponentType(compType);
			formcompbean.setAdd(true);
		}
		return formcompbean;
	}
	
	/**
	 * Re-reads the stored field to fill option id and relation table on an existing bean, which
	 * must be a RelatedFormComponentBean with form and app beans attached.
	 */
	public static void setRelatedFormComponentBean(FormComponentBean relCompBean) throws Exception 
	{
		ZCForm form = getFormDetails(""+relCompBean.getFormBean().getOwnerZUID(), relCompBean.getFormBean().getAppBean().getAppLinkName(), 
											relCompBean.getFormBean().getFormLinkName(), null);
		ZCFormField field = form.getFormField(relCompBean.getLabelName());
		((RelatedFormComponentBean)relCompBean).setOptionID(field.getFormSelectOptionEntity().getOptionId());
		((RelatedFormComponentBean)relCompBean).setRelTableName(field.getFormSelectOptionEntity().getTableName());
	}
	
	public static ZCApplication getZCApplication(String ownerZUID,String appLinkName) throws Exception
	{
		// Underscores become hyphens before the lookup, so "my_app" is resolved as "my-app".
		appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_", "-") : appLinkName;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		return app;
	}
	
	/**
	 * Picks the workflow bean class by type: 1, 5, 6 and 8 give form workflows, with 5 also taking
	 * a button id; 2 an approval zeroth-step bean bound to its form; 3 and 4 schedules; 7
	 * payments. Common fields are then copied, and a workflow with a form id gets a form-only form
	 * bean.
	 */
	public static AppWorkflowBean getAppWorkFlowBean(String ownerZUID, Long appID,String appWorkflowLinkName) throws Exception
	{
		AppWorkflowBean appWorkflowBean = null;
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(appWorkflowLinkName);
		DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
		switch(zcWorkflow.getType())
		{
			case 1:
			case 5:
			case 6:
			case 8:
				appWorkflowBean = FormWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				appWorkflowBean.setExecuteon(zcWorkflow.getWorkflowExecuteOnValues());
				if (zcWorkflow.getType() == 5) 
				{
					((FormWorkflowBean) appWorkflowBean).setButtonID(zcWorkflow.getButtonID());
				}
				break;
			case 2:
				appWorkflowBean = ApprovalBean.getInstance(appBean).addZerothStepActionBean();
				appWorkflowBean.setFormLinkName(zcWorkflow.getFormName()); //get the form link name from meta
				appWorkflowBean.setFormBean((DelugeFormBean)appBean.getFormBean(zcWorkflow.getFormName()));
				break;
			case 3:
			case 4:
				appWorkflowBean = ScheduleWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				break;
			case 7:
				appWorkflowBean = PaymentWorkflowBean.getInstance(appBean);
				break;
			default:
				break;
		}
		appWorkflowBean.setWorkflowLinkName(zcWorkflow.getLinkName());
		appWorkflowBean.setWorkflowDisplayName(zcWorkflow.getDisplayName());
		appWorkflowBean.setType(zcWorkflow.getType());
		appWorkflowBean.setStatus(zcWorkflow.getStatus());
		appWorkflowBean.setWorkflowID(zcWorkflow.getWorkflowId());
		if(zcWorkflow.getFormId()!=null){
			ZCForm zcForm = zcapp.getForm(zcWorkflow.getFormId());
			appWorkflowBean.setFormBean((DelugeFormBean)getFormBean(ownerZUID, zcForm));
		}
		return appWorkflowBean;
	}
	
	/**
	 * The approval's zeroth workflow is built through getAppWorkFlowBean; the cast relies on its
	 * type 2 branch returning the bean from addZerothStepActionBean.
	 */
	public static ApprovalBean getApprovalWorkFlowBean(String ownerZUID, Long appID, String approvalWorkflowLinkName, String formLinkName) throws Exception
	{
		ApprovalBean approvalBean = null;
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
		ZCForm form = zcapp.getForm(formLinkName);
		ZCApproval zcApproval = form.getApproval(approvalWorkflowLinkName);
		approvalBean = ApprovalBean.getInstance(appBean, formLinkName);
		approvalBean.setApprovalLinkName(zcApproval.getApprovalLinkName());
		approvalBean.setApprovalDisplayName(zcApproval.getApprovalDisplayName());
		approvalBean.setIsActive(zcApproval.getActive());
		approvalBean.setIsRecallable(zcApproval.getRecallable());
		approvalBean.setSequenceNumber(zcApproval.getSequenceNumber());
		approvalBean.setApprovalID(zcApproval.getApprovalId());
		
		ApprovalBean.ApprovalStepActionBean zerothwfbean = (ApprovalBean.ApprovalStepActionBean)BeanCreationUtil.getAppWorkFlowBean(ownerZUID, appID, zcApproval.getZerothWorkflow().getLinkName());
		approvalBean.setZerothStepActionBean(zerothwfbean);

		return approvalBean;
	}
	
	/**
	 * Copies batch identity, form link name and trigger type, then wraps each of its four workflow
	 * ids in its own holder bean.
	 */
	public static BatchProcessBean getBatchWorkflowBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		BatchProcessBean batchProcessBean = null;
		
		ZCBatchProcess batchMeta = BeanCreationUtil.getBatchWorkflowDetails(ownerZUID, appID, formLinkName, bpLinkName);
		batchProcessBean = new BatchProcessBean();
		batchProcessBean.setBatchprocessId(batchMeta.getBatchProcessId());
		batchProcessBean.setLinkName(batchMeta.getLinkName());
		batchProcessBean.setFormLinkName(batchMeta.getForm().getPageComponentEntity().getComponentName());
		batchProcessBean.setSequenceNumber(batchMeta.getSequenceNumber());
		batchProcessBean.setTriggerType(BatchProcessUtil.TriggerType.fromIntValue(batchMeta.getTriggerType()));
		
		
		InitializationWFBean initWFBean = InitializationWFBean.getInstance();
		initWFBean.setWorkflowID(batchMeta.getInitializationWFId());
		batchProcessBean.setInitializationWFBean(initWFBean);
		
		ExecutionWFBean executeWFBean = ExecutionWFBean.getInstance();
		executeWFBean.setWorkflowID(batchMeta.getExecutionWFId());
		batchProcessBean.setExecutionWFBean(executeWFBean);
		
		SuccessWFBean successWFBean = SuccessWFBean.getInstance();
		successWFBean.setWorkflowID(batchMeta.getSuccessWFId());
		batchProcessBean.setSuccessWFBean(successWFBean);
		
		FailureWFBean failureWFBean = FailureWFBean.getInstance();
		failureWFBean.setWorkflowID(batchMeta.getFailureWFId());
		batchProcessBean.setFailureWFBean(failureWFBean);
		
		
		
		return batchProcessBean;
	}
	
	/**
	 * Stages are added in getStages order. Transitions flagged common by the blueprint get type 3.
	 * Group transitions also build a SingleTransitionBean per participant, linked back to the
	 * group, and each participant link name is recorded before the group's own.
	 */
	public static BlueprintBean getBlueprintBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		ZCBlueprint blueprint = getBlueprintDetails(ownerZUID, appID, formLinkName, bpLinkName);
		BlueprintBean blueprintBean = new BlueprintBean();
		blueprintBean.setBlueprintId(blueprint.getBlueprintId());
		blueprintBean.setBlueprintLinkName(blueprint.getLinkName());
		blueprintBean.setBlueprintName(blueprint.getDisplayName());
		blueprintBean.setStatus(blueprint.getStatus());
		
		blueprintBean.setFormLinkName(blueprint.getForm().getPageComponentEntity().getComponentName());
		blueprintBean.setSequenceNumber(blueprint.getSequenceNumber());
		
		List<StageMeta> stages = blueprint.getStages();
		for(StageMeta stage : stages)
		{
			StageBean stageBean = new StageBean();
			stageBean.setStageId(stage.getBlueprintStage().getStageId());
			stageBean.setStageName(stage.getStageName());
			stageBean.setOptionId(stage.getPicklistId());
			blueprintBean.addStage(stageBean);
		}
		
		List<ZCTransition> transitions = blueprint.getTransitions();
		for(ZCTransition transition : transitions)
		{
			TransitionBean transitionBean = transition.isGroupTransition() ? new GroupTransitionBean() : new SingleTransitionBean();
			transitionBean.setTransitionId(transition.getTransitionId());
			transitionBean.setBlueprintId(transition.getBlueprintId());
			transitionBean.setLinkName(transition.getLinkName());
			transitionBean.setDisplayName(transition.getDisplayName());
			if(blueprint.isCommonTransition(transition.getTransitionId()))
			{
				// common transition type
				transitionBean.setType(3);
			}
			else
			{
				transitionBean.setType(transition.getType());
			}
			
			if (transition.isGroupTransition()) 
			{
				List<Long> partcipants = transition.getGroupTransitionParticipants();
				for (Long partcipant : partcipants) 
				{
					ZCTransition participantTr = blueprint.getTransitionMeta(partcipant);
					SingleTransitionBean participantBean = new SingleTransitionBean();
					participantBean.setTransitionId(participantTr.getTransitionId());
					participantBean.setBlueprintId(participantTr.getBlueprintId());
					participantBean.setLinkName(participantTr.getLinkName());
					participantBean.setDisplayName(participantTr.getDisplayName());
					participantBean.setType(participantTr.getType());
					participantBean.setParentBean((GroupTransitionBean)transitionBean);
					((GroupTransitionBean)transitionBean).addParticipantTransition(participantBean);
					blueprintBean.addTransitionLinkName(participantBean.getLinkName());
				}
			}
			blueprintBean.addTransition(transitionBean.getLinkName(), transitionBean);
			blueprintBean.addTransitionLinkName(transitionBean.getLinkName());
			
		}
		
		
		return blueprintBean;
	}
	
	public static ZCBlueprint getBlueprintDetails(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		// The returned bean is discarded; the call only fills the app-bean cache when reuse is on.
		getAppBean(ownerZUID, zcapp);
		
		Long blueprintId = BlueprintUtil.getBlueprintId(zcapp.getForm(formLinkName).getFormId(), bpLinkName);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		
		return blueprint;
	}
	
	public static ZCBatchProcess getBatchWorkflowDetails(String ownerZUID, Long appID, String formLinkName, String batchWorkflowLinkName) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		// As in getBlueprintDetails, the app bean is built only for its cache effect.
		getAppBean(ownerZUID, zcapp);
		
		Long batchWorkflowId =  BatchProcessUtil.getBatchWorkflowId(zcapp.getForm(formLinkName).getFormId(), batchWorkflowLinkName);
		ZCBatchProcess batchWorkflow = ZCBatchProcess.getInstance(batchWorkflowId);
		
		return batchWorkflow;
	}

  /**
   * Resolves the space by link name within the config of the bean's device type; null when not
   * found.
   */
  public static AppDeviceSpaceBean getAppDeviceSpaceBean(AppDeviceBean appDeviceBean, String appDeviceSpaceLinkName)throws Exception
  {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appDeviceBean.appBean.getAppID());
		App_Device_Space appDeviceSpaceEntity = zcapp.getAppDeviceSpaceEntity(zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceBean.deviceType).getAppDeviceConfigId(),appDeviceSpaceLinkName);
	    if(null != appDeviceSpaceEntity)
	    {
			AppDeviceSpaceBean obj = AppDeviceSpaceBean.getInstance(appDeviceBean);
			obj.setAppDeviceSpaceDisplayName(appDeviceSpaceEntity.getDisplayName());
			obj.setAppDeviceSpaceLinkName(appDeviceSpaceEntity.getLinkName());
			obj.setSequenceNumber(appDeviceSpaceEntity.getSequenceNumber());
			obj.setAppDeviceSpaceId(appDeviceSpaceEntity.getAppDeviceSpaceId());
			obj.setAppDeviceSpaceIcon(appDeviceSpaceEntity.getIcon());
			obj.setAppDeviceConfigId(appDeviceSpaceEntity.getAppDeviceConfigId());
			obj.setDeviceType(appDeviceBean.deviceType);
			return obj;
	    }
	    return null;
    }

	public static AppDeviceSectionBean getAppDeviceSectionBean(AppDeviceSpaceBean appDeviceSpaceBean, String appDeviceSectionLinkName)throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appDeviceSpaceBean.appDeviceBean.appBean.getAppID());
		zcapp.getAppDeviceSpaceEntity(appDeviceSpaceBean.getAppDeviceSpaceId());
		Long appDeviceConfigId = zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceSpaceBean.getDeviceType()).getAppDeviceConfigId();
		
		// The section is looked up by link name within the device config of the space's device
		// type; null when not found.
		App_Device_Space_Section appDeviceSectionEntity = zcapp.getAppDeviceSpaceSectionEntity(appDeviceConfigId,appDeviceSectionLinkName);
		if(null != appDeviceSectionEntity)
		{
			AppDeviceSectionBean obj = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
			obj.setAppDeviceSectionDisplayName(appDeviceSectionEntity.getDisplayName());
			obj.setAppDeviceSectionLinkName(appDeviceSectionEntity.getLinkName());
			obj.setSequenceNumber(appDeviceSectionEntity.getSequenceNumber());
			obj.setAppDeviceSectionIcon(appDeviceSectionEntity.getIcon());
			return obj;
		}
		return null;
	}

	public static SectionBean getSectionBean(Long appID, Integer deviceType, String sectionLinkName)throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		// Null when the app has no section with this link name for the device.
		Application_Section secEntity = zcapp.getApplicationSectionDeviceEntity(sectionLinkName, deviceType);
		if(null != secEntity)
		{
			SectionBean obj = SectionBean.getInstance(deviceType);
			obj.setSectionName(secEntity.getSectionName());
			obj.setSectionLinkName(secEntity.getSectionLinkName());
			obj.setHidden(secEntity.getIsHidden());
			obj.setSequenceNumber(secEntity.getSequenceNumber());
			obj.setSectionId(secEntity.getSectionId());
			return obj;
		}
		return null;
	}
  /**
   * Load layout details
   * @param viewBean - ViewBean obj
   * @throws Exception - Exception occur .
   */
	public static void loadLayoutInfo(ViewBean viewBean)throws Exception
	{
	
		// Only device 1 is loaded, and only when it has a config. Template types 1 and 2 give the
		// quick and detail views, and clone() gives the bean its own ViewBlock objects rather than
		// the view's.
		ZCView view = getZCView(viewBean.getViewID());
		if(null != view.getViewDeviceConfig(1))
	    {
			loadCustomLayouts(view, viewBean);
			loadCanvasLayouts(view, viewBean);
			ViewBlock quickViewTemplate = view.getReportTemplate(1,1).getViewBlock().clone();
			ViewBlock detailViewTemplate = view.getReportTemplate(1,2).getViewBlock().clone();
			HashMap<String,ViewBlock> layouts = new HashMap<String,ViewBlock>();
			layouts.put("quick_view", quickViewTemplate);
			layouts.put("detail_view", detailViewTemplate);
			viewBean.addToLayoutInfo(1, layouts);
		}
    }

	public static void loadViewComponentsForDevice(DelugeAppBean appBean, ViewBean viewBean)throws Exception
	{
		ZCView view = getZCView(viewBean.getViewID());
		
		// Component beans are loaded before custom and canvas layouts, matching the order
		// loadViewInfo uses.
		loadViewCompDetails(appBean, viewBean);
		loadCustomLayouts(view, viewBean);
		loadCanvasLayouts(view, viewBean);
	}

	public static void loadCanvasLayouts(ZCView view,ViewBean viewBean)throws Exception
	{
		// Skipped entirely when the ADLM publish flag is set. Otherwise each canvas of the view
		// becomes a detail-view custom layout keyed by its name, holding the exported canvas JSON.
		if(!((Boolean)AppScriptUtil.isADLMPublish.get()))
		{
			LinkedHashMap<String,Map<String,Object>> dvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
			LinkedHashMap<Long, String> canvasLayoutsMap = CanvasAPI.getAllCanvasForTabId(view.getViewId());
			Iterator<Long> iterator = canvasLayoutsMap.keySet().iterator();
			while(iterator.hasNext())
			{
				Long templateId = iterator.next();
				Map<String,Object> customLayoutMap =  new HashMap<String,Object>();
				customLayoutMap.put("content",CanvasUtil.exportCanvasJSON(templateId,view.getViewId()));
				customLayoutMap.put("contentLineNum", 1);
				customLayoutMap.put("isFromAppIDE", true);
				dvCustomLayoutMap.put(canvasLayoutsMap.get(templateId),customLayoutMap);
			}
			viewBean.addDVCustomLayouts(dvCustomLayoutMap);
		}
	}

	public static void loadCustomLayouts(ZCView view, ViewBean viewBean)throws Exception
	{
		Map<String,Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
		 
		// Each custom template becomes a quick-view layout keyed by template name; its content is
		// built by PagesIntegUtil after subform ids in the stored content are replaced.
		for(CustomLayoutTemplatesTable customTemplate : view.getCustomLayoutContent(true))
		{
			 Map<String,Object> customLayoutMap =  new HashMap<String,Object>();
			 customLayoutMap.put("content", PagesIntegUtil.getEditorZMLForQV(view,ViewBlockUtil.replaceSubformIdinCustomLayoutZml(view,view.getCustomLayoutContent(customTemplate.getTemplateId()))));
			 customLayoutMap.put("contentLineNum", 1);
			 qvCustomLayoutMap.put(customTemplate.getTemplateName(),customLayoutMap);
		}
		 viewBean.addQVCustomLayouts(qvCustomLayoutMap);
	}
  /**
   * Get all the devices layout Information
   */
	public static HashMap<Integer, HashMap<String, ViewBlock>> getAllDevicesLayoutInfo(ViewBean viewBean)throws Exception
	{
		HashMap<Integer, HashMap<String,ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String,ViewBlock>>();
		ZCView view = getZCView(viewBean.getViewID());
		// Devices 1 to 3 are checked, and devices without a config are left out of the map.
		for(int device=1;device<=3;device++)
		{
			if(null != view.getViewDeviceConfig(device))
		    {
				ViewBlock quickViewTemplate = view.getReportTemplate(device,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, false)).getViewBlock();
				ViewBlock detailViewTemplate = view.getReportTemplate(device,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, true)).getViewBlock();
				HashMap<String,ViewBlock> layouts = new HashMap<String,ViewBlock>();
				layouts.put("quick_view", quickViewTemplate);
				layouts.put("detail_view", detailViewTemplate);
				layoutInfo.put(device, layouts);
			}
		}
		return layoutInfo;
	}

	public static void loadViewCompDetails(DelugeAppBean appBean, ViewBean viewBean)throws Exception
	{
		// Builds component beans without loading properties. Composite subfields collapse into
		// their parent composite field once per link name, and custom action beans with their
		// workflow beans are appended after all fields.
		ZCView view = getZCView(viewBean.getViewID());
		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
		ZCFormField formField = null;
		ZCViewField viewField = null;
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		HashMap<String,ViewComponentBean> addedviewCompBeans = new HashMap<String,ViewComponentBean>();
		List<String> addedCompositeFieldList=new ArrayList<String>();
		while(viewFields.hasNext())
		{
			 viewField = viewFields.next();
			 formField = viewField.getFormField();
			 if(viewField.isCustomAction())
			 {
               //custom actions are added below from the view's custom action list
			 }
			 else if(formField.isCompositeComponent())
			 {
				String linkName=formField.getParentGroupField().getDelugeName();
				ZCFormField mappingSelectField=null;
				if(viewField.getMappingSelectField() !=null)
				{
					mappingSelectField=viewField.getMappingSelectField();
					linkName=mappingSelectField.getDelugeName()+"."+linkName;
				}
				// A composite reached again through another of its subfields is skipped.
				if(addedCompositeFieldList.contains(linkName))
					continue;
				Long viewCompositeComponentID=null;
				Long formCompositeComponentID=null;
				// The parent composite's view component id is found through the mapping select
				// field when there is one, otherwise directly from the form component id.
				if(mappingSelectField !=null)
				{
					formCompositeComponentID=ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(),mappingSelectField.getFormComponentId());
					viewCompositeComponentID=view.getRelFieldViewCompIdForFormCompId(formCompositeComponentID, mappingSelectField.getFormComponentId());
				}
				else
				{
					formCompositeComponentID=ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(),null);
					viewCompositeComponentID=view.getViewCompIdForFormCompId(formCompositeComponentID);
				}
				//get view field bean for parent field
				viewField=view.getField(viewCompositeComponentID);
				ViewComponentBean compositeViewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
				
				viewCompBeans.add(compositeViewCompBean);
				addedviewCompBeans.put(compositeViewCompBean.getComponentLinkName(), compositeViewCompBean);
				addedCompositeFieldList.add(compositeViewCompBean.getComponentLinkName());
			 }
			 else
			 {
				ViewComponentBean viewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
				viewCompBeans.add(viewCompBean);
				addedviewCompBeans.put(viewCompBean.getComponentLinkName(), viewCompBean);
			 }
		}
		Collection<JSONObject> json=view.getCustomActions();
		for(JSONObject each:json)
		{
			ViewComponentBean  viewCompBean = new ViewComponentBean();
			viewCompBean.setComponentDisplayName(each.getString("displayName"));
			viewCompBean.setCustomComponent(true);
			viewCompBean.setCustomActName(each.getString("displayName"));
			ZCWorkflows zcWorkFlow = MetaManagerBeanImpl.getInstance().getWorkflow(each.getLong("workflowId"));
			viewCompBean.setAppWorkflowBean(getAppWorkFlowBean(appBean.getOwnerZUID()+"", appBean.getAppID(), zcWorkFlow.getLinkName()));
			if(each.has("viewCompId"))
			{
				viewCompBean.setViewComponentID(each.get("viewCompId"));
			}
			viewCompBeans.add(viewCompBean);
		}
		viewBean.setViewCompsList(viewCompBeans);
		viewBean.setAddedViewComponentBeans(addedviewCompBeans);
	}
	
	public static BatchProcessBean loadBatchProcessBeanFromDB(BatchProcessBean batchProcessBean,Long ownerZUID)throws Exception
	{
		// Delegates to BatchProcessUtil, which fills the given bean from stored data.
		return BatchProcessUtil.loadBatchProcessBeanFromDB(batchProcessBean, ownerZUID);
	}
}
