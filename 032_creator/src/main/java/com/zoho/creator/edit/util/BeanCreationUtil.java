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

public class BeanCreationUtil {

    private static final Logger LOGGER = Logger.getLogger(BeanCreationUtil.class.getName());

    public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName) throws Exception {
        // Underscores in the link name are swapped for hyphens before the lookup, so "my_app" is
        // looked up as "my-app". getHiddenAppBean passes the name through unchanged.
        appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_","-") : appLinkName;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    public static DelugeAppBean getHiddenAppBean(String ownerZUID, String appLinkName) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    public static DelugeAppBean getDelugeAppBean(String appLinkName) {
        // Returns null when no bean is held under this link name, and getAppBean treats that as a
        // cache miss.
        return (DelugeAppBean) ((Map<String, Object>) AppScriptUtil.delugeAppBeanMap.get()).get(appLinkName);
    }

    /**
     * Returns null for a null application, so callers passing form.getApplication() may get a form
     * bean with no app bean set.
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
        // getAppLayoutDetails() must be non-null here, or building the map throws
        // NullPointerException.
        appDetailsMap.put("IS_APP_MENU_ENABLED", app.getAppLayoutDetails().isAppMenuEnabled());

        return getAppBean(ownerZUID, appDetailsMap);
    }

    /**
     * A bean already held for this link name is returned as is, and the other map values are
     * ignored. A new bean is built only when none is held, and it is stored only while
     * reuseAppBean is set.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, Map<String, Object> appDetailsMap) {

        String appLinkName = (String) appDetailsMap.get("LINK_NAME");
        DelugeAppBean delugeAppBean = getDelugeAppBean(appLinkName);

        if (delugeAppBean == null) {
            // ownerZUID must parse as a long, or Long.valueOf throws NumberFormatException.
            delugeAppBean = new DelugeAppBean(Long.valueOf(ownerZUID), (String) appDetailsMap.get("LINK_NAME"));
            delugeAppBean.setAppID((Long) appDetailsMap.get("APPLICATION_ID"));
            delugeAppBean.setAppName((String) appDetailsMap.get("APPLICATION_NAME"));
            delugeAppBean.setPublic((Boolean) appDetailsMap.get("IS_PUBLIC"));
            delugeAppBean.setTimeZone((String) appDetailsMap.get("TIME_ZONE"));
            delugeAppBean.setDateFormat((String) appDetailsMap.get("DATE_FORMAT"));
            // The ZCApplication overload never puts LAYOUT_ID, so beans built through it get a
            // null layout ID.
            delugeAppBean.setLayoutID((Long) appDetailsMap.get("LAYOUT_ID"));
            delugeAppBean.setIs24HrFormat((Boolean) appDetailsMap.get("IS_24HR_FORMAT"));
            delugeAppBean.setAppMenuEnabledForApp((Boolean) appDetailsMap.get("IS_APP_MENU_ENABLED"));

            // This unboxes reuseAppBean, so a null value throws NullPointerException instead of
            // skipping the store.
            if((Boolean)AppScriptUtil.reuseAppBean.get()){
                ((Map<String, Object>) AppScriptUtil.delugeAppBeanMap.get()).put(appLinkName, delugeAppBean);
            }
        }

        return delugeAppBean;
    }

    /**
     * Existence is judged by whether getApplication throws. Any exception, including a failed bean
     * lookup, is logged at SEVERE and reported as false.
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
        // Button details are loaded by default.
        return getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, loadFormCompDetails,true);
    }

    public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
        ZCApplication app = form.getApplication();
        ApplicationBean appBean = getAppBean(ownerZUID, app);
        return getFormBean(ownerZUID, appBean, formLinkName, subformFieldName, loadFormCompDetails,loadButtonDetails);
    }

    public static FormBean getFormBean(String ownerZUID, ApplicationBean appBean, String formLinkName, String subformFieldName, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        // The link name is checked before any lookup, since every form lookup below is keyed by
        // it.
        if (appBean.getAppLinkName() == null) {
            throw new Exception("Application link name cannot be null");
        }
        // When subformFieldName is given, the bean describes the form the subform field refers to,
        // not the parent form.
        ZCForm form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, null);
        if (subformFieldName != null) {
            form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, subformFieldName);
        }

        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    public static FormBean getFormBean(ApplicationBean appBean, ZCForm form, boolean loadFormCompDetails,boolean loadButtonDetails) throws Exception {
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails) throws Exception {
        // Button component details are loaded by default.
        return getFormBean(ownerZUID, appLinkName, formId, loadFormCompDetails,true);
    }

    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails,boolean loadButtonCompDetails) throws Exception {
        // Forms are looked up by ID here, so the link name only chooses which application bean is
        // attached.
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formId, null);
        //if an appLink name is given and the form is not an inline subform, use the form's own application Link Name
        if (appLinkName != null && !form.isInlineSubForm() && !appLinkName.equals(form.getApplication().getApplicationLinkName())) {
            appLinkName = form.getApplication().getApplicationLinkName();
        }
        ApplicationBean appBean = getAppBean(ownerZUID, appLinkName);
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonCompDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    public static FormBean getFormBean(String ownerZUID, ZCForm form) throws Exception {
        // This overload never loads component details.
        return getFormBean(ownerZUID, form, false);
    }
    @Deprecated
    public static ZCApplication getInlineSubFormApp(ZCForm inlineSubForm) throws Exception {
        return inlineSubForm.getApplicationMeta();
    }

    /**
     * loadFormDetailsToBean attaches the app bean itself when it is non-null, so no separate
     * setAppBean is needed here.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails,boolean loadButtonCompDetails) throws Exception {
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean,loadButtonCompDetails);
    }

    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails) throws Exception {
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean);
    }

    public static void loadCompositeFieldDetailsToBean(FormComponentBean formComponentBean) throws DataAccessException {

        // The component bean must be a DelugeFormComponentBean, or this cast throws
        // ClassCastException.
        DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean) formComponentBean;
        delugeFormComponentBean.setGroupFieldDataType();
        Integer componentType = formComponentBean.getComponentType();
        // Only component types that have a grouped table get table info. A null table name is
        // logged, not thrown, and the group table info stays unset.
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
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean, true);
    }

    public static DelugeFormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean,boolean loadButtonComponent) throws Exception {
        DelugeFormBean formBean = new DelugeFormBean(form.getFormLinkName());
        if (appBean != null) {
            formBean.setAppBean(appBean);
        }
        Form formEntity = form.getFormEntity();
        formBean.setFormType(form.getFormEntity().getFormType());
        // A form type value of 2 marks the form as stateless. That flag then controls the title,
        // record owner and other fields set below.
        formBean.setIsStatelessForm(form.getFormType().toValue() == 2);
        formBean.setIsThirdPartyForm(form.isThirdpartyForm());
        formBean.setFormCategory(ZCFormWrapper.getFormCategory(form));
        // Only stateful forms carry a table name and primary key column, so stateless beans leave
        // both unset.
        if (FormEnums.Form_Type.isStateFulForm(formBean.getFormType())) {
            formBean.setTableName(form.getTableName());
            formBean.setPk(form.getPKColumnName());
        }
        formBean.setFormLinkName(form.getFormLinkName());
        formBean.setSuccessMsg(formEntity.getSuccessMsg());
        formBean.setFormDisplayName(form.getDisplayName());
        // Stateless forms skip the title settings, so their title fields keep the bean's defaults.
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
        // A stateless form whose owner field is "Added_User" gets a null record owner. The field
        // name is read only for stateless forms, because of the short-circuit.
        if(formBean.isStatelessForm() && form.getRecordOwnerFieldName().equals("Added_User")){
            formBean.setRecordOwner(null);
        }else{
            formBean.setRecordOwner(form.getRecordOwnerFieldName());
        }
        formBean.setHasBluePrintField(form.getBlueprintJobLookupField() != null);
        
        // The feature property has to be set first, because each FormProperty below reads it back
        // through the getter.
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
        // The label width entity may be absent. In that case width and unit keep the bean's
        // defaults.
        Form_Label_Width_Config labelWidthEntity = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
        if(labelWidthEntity != null) {
            formBean.setLabelWidth(labelWidthEntity.getLabelWidth());
            formBean.setLabelWidthUnit(labelWidthEntity.getUnitOfWidth());
        }
        // Only third-party forms have a service module, so the data source lookup runs only for
        // them.
        if (form.isThirdpartyForm()) {
            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            formBean.setModuleLinkName(datasource.getApiLinkName());
            formBean.setDataSourceLinkName(datasource.getLinkName());
        }

        formBean.setEnableCaptcha(formEntity.getCaptchaOption());

        // Only the restriction types matched below are handled, and any other type is skipped. If
        // a type appears twice, the later entry overwrites the earlier one.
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
                // A restriction value of exactly 1 turns the limit on, and any other value leaves
                // it off.
                formBean.setOneEntryPerIP(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerIPMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 4L) {
                formBean.setOneEntryPerUser(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerUserMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 5L) {
                formBean.setNoOfAllowedEntries(formRestriction.getRestrictionValue());
                formBean.setAllowedEntriesMsg(formRestriction.getRestrictionMessage());
            } else if (formRestriction.getRestrictionType().longValue() == 6L) {
                // The geo fencing flag and coordinates are set only when an entity exists for this
                // restriction ID. Otherwise geo fencing stays off.
                GeoFencing geoFencingEntity = form.getGeoFencingEntity(formRestriction.getFormRestrictionId());
                if (geoFencingEntity != null) {
                    formBean.setGeoFencingEnabled(true);
                    formBean.setLatitude(geoFencingEntity.getLatitude().toString());
                    formBean.setLongitude(geoFencingEntity.getLongitude().toString());
                    formBean.setRadius(geoFencingEntity.getRadius().toString());
                    // Only the first character of the unit is kept, so "KM" is stored as 'K'. An
                    // empty unit string throws StringIndexOutOfBoundsException.
                    formBean.setUnit(geoFencingEntity.getUnits().charAt(0));
                    formBean.setGeoFencingEnabledMsg(formRestriction.getRestrictionMessage());
                }
            }
        }

        Page_Component pageComp = form.getPageComponentEntity();
        formBean.setSequenceNumber(pageComp.getSequenceNumber());
        formBean.setPageID(pageComp.getPageId());
        formBean.setSystemComponent(pageComp.getIsSystemComponent());
        // Device sections are filled only for forms that are not system components and whose app
        // has the menu enabled.
        if (!pageComp.getIsSystemComponent() && AppMenuCommonUtil.isMenuEnabledForApp(form.getApplicationMeta())) {
            AppMenuBuilderUtil.fillAppDeviceSectionBeanForForm(form.getApplicationMeta(), formBean);
        }

        // Components are loaded last, after every form-level field on the bean has been set.
        if (loadFormCompDetails) {
            loadFormComponentDetailsToBean(formBean, form,loadButtonComponent);
        }
        return formBean;
    }

    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName) throws Exception {
        return getFormDetails(ownerZUID, appLinkName, formLinkName, null);
    }

    /**
     * With subformFieldName set, the named field must be a subform field, because its referenced
     * form is returned in place of the parent.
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

    public static ZCForm getFormDetails(String ownerZUID, Long appID, Long formID) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCForm form = zohoCreatorBean.getForm(formID);
        return form;
    }

    public static ZCFormField getFormCompDetails(String ownerZUID, Long formCompID) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCFormField formComp = (ZCFormField) mmb.getFormField(formCompID);
        return formComp;
    }

    public static ZCFormField getFormCompDetails(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName) throws Exception {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName);
        return form.getFormField(formCompLinkName);
    }

    public static void loadFormComponentDetails(DelugeFormBean formBean) throws Exception {
        // The owner ZUID is turned into a string by concatenation, so a null owner becomes "null".
        // The bean must already have an app bean with a link name.
        ZCForm form = getFormDetails(formBean.getOwnerZUID() + "", formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), null);
        loadFormComponentDetailsToBean(formBean, form);
    }
    public static ZCForm getForm(Long formID) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCForm) mmb.getForm(formID);
    }

}
