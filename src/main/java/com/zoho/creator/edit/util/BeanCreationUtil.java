/*
 * Builds editable bean objects for applications, forms, fields, buttons, workflows, approvals,
 * blueprints, batch processes, device menus, sections, reports, pages and views from the metadata
 * objects that the per-owner bean lookup and MetaManagerBeanImpl return. The main path resolves an
 * application, wraps it in a DelugeAppBean, loads a ZCForm and copies its form-level settings in
 * loadFormDetailsToBean. Each field then goes through loadFormComponent, which picks a bean class
 * in getFormComponentBean and, unless lazy loading is asked for, fills type-specific settings in
 * updateFieldPropDetails. Lookups, subforms and file fields call back into loadFormDetailsToBean
 * for the forms they reference. The only state shared between calls is what AppScriptUtil holds:
 * the app-bean map and the reuse, package-publish and ADLM flags.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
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
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.view.bean.PageBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static factory and loader methods; the class keeps no per-call state of its own, only a
 * logger.
 */
public class BeanCreationUtil {

	  

    private static final Logger LOGGER = Logger.getLogger(BeanCreationUtil.class.getName()); 
    
	
    /**
     * Turns every underscore in the link name into a hyphen, for example my_app becomes my-app,
     * then reads the app details map from the owner's bean and builds or reuses the app bean from
     * it. A null appLinkName fails at contains, and lookup failures propagate to the caller.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName)
        throws Exception
    {
    	// Logging sits in its own try so that a logging failure cannot stop the bean lookup.
    	try
    	{
    		LOGGER.log(Level.INFO,"BeanCreationUtil - getAppBean - appLinkName :::",appLinkName);
    	}
    	catch ( Exception e)
    	{
    		LOGGER.log(Level.INFO,"Exception while adding fine logger in BeanCreationUtil - getAppBean", e);
    	}
    	
        // replaceAll takes a regular expression, but an underscore has no special meaning in one,
        // so each underscore is replaced literally.
        if(appLinkName.contains("_"))
        {
            appLinkName = appLinkName.replaceAll("_", "-");
        }
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    /**
     * Same as getAppBean(String, String) except that the link name is passed unchanged, so a name
     * containing underscores is looked up exactly as given.
     */
    public static DelugeAppBean getHiddenAppBean(String ownerZUID, String appLinkName)
        throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
    }

    /**
     * Returns the bean cached under this link name in the map held by
     * AppScriptUtil.delugeAppBeanMap, or null when nothing has been cached for it yet.
     */
    public static DelugeAppBean getDelugeAppBean(String appLinkName)
    {
    	return ((DelugeAppBean)((Map)AppScriptUtil.delugeAppBeanMap.get()).get(appLinkName));
    }
    
    
    /**
     * Copies the application's values into the key layout that getAppBean(String, Map) reads, then
     * delegates; a null application gives null. No LAYOUT_ID entry is added, so a bean built on
     * this path gets a null layout id.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, ZCApplication app)
    {
    	if(app == null)
    	{
    		return null;
    	}
    	
    	Map<String, Object> appDetailsMap = new HashMap<String, Object>();
    	appDetailsMap.put("APPLICATION_ID", app.getApplicationId());
    	appDetailsMap.put("APPLICATION_NAME", app.getApplicationName());
    	appDetailsMap.put("LINK_NAME", app.getApplicationLinkName());
    	appDetailsMap.put("DATE_FORMAT", app.getDateFormat());
    	appDetailsMap.put("IS_PUBLIC", app.getIsAppPublic());
    	appDetailsMap.put("TIME_ZONE", app.getTimeZone());
    	appDetailsMap.put("IS_24HR_FORMAT", app.is24HourFormat());
    	// getAppLayoutDetails must return non-null here, and the menu flag must be non-null
    	// because the map overload unboxes it.
    	appDetailsMap.put("IS_APP_MENU_ENABLED", app.getAppLayoutDetails().isAppMenuEnabled());
    	appDetailsMap.put("DELUGE_APP_VERSION", app.getDelugeAppVersion());
    	return getAppBean(ownerZUID, appDetailsMap);
    }
    
    

    /**
     * When a bean is already cached for LINK_NAME it is returned as is, and ownerZUID and every
     * other map entry are ignored. Otherwise a new bean is built: ownerZUID must parse as a long,
     * and IS_PUBLIC, IS_24HR_FORMAT and IS_APP_MENU_ENABLED are unboxed, so a map missing any of
     * them throws NullPointerException.
     */
    public static DelugeAppBean getAppBean(String ownerZUID, Map<String, Object> appDetailsMap)
    {
        String appLinkName = (String)appDetailsMap.get("LINK_NAME");
        DelugeAppBean delugeAppBean = getDelugeAppBean(appLinkName);
        if(delugeAppBean == null)
        {
            delugeAppBean = new DelugeAppBean(Long.valueOf(ownerZUID), (String)appDetailsMap.get("LINK_NAME"));
            delugeAppBean.setAppID((Long)appDetailsMap.get("APPLICATION_ID"));
            delugeAppBean.setAppName((String)appDetailsMap.get("APPLICATION_NAME"));
            delugeAppBean.setPublic(((Boolean)appDetailsMap.get("IS_PUBLIC")).booleanValue());
            delugeAppBean.setTimeZone((String)appDetailsMap.get("TIME_ZONE"));
            delugeAppBean.setDateFormat((String)appDetailsMap.get("DATE_FORMAT"));
            delugeAppBean.setLayoutID((Long)appDetailsMap.get("LAYOUT_ID"));
            delugeAppBean.setIs24HrFormat(((Boolean)appDetailsMap.get("IS_24HR_FORMAT")).booleanValue());
            delugeAppBean.setAppMenuEnabledForApp(((Boolean)appDetailsMap.get("IS_APP_MENU_ENABLED")).booleanValue());
            delugeAppBean.setDelugeAppVersion((String)appDetailsMap.get("DELUGE_APP_VERSION"));
            // The new bean enters the cache only while the reuseAppBean flag is true; otherwise
            // each call builds a fresh bean, and settings made on one instance are not seen by
            // later calls.
            if(((Boolean)AppScriptUtil.reuseAppBean.get()).booleanValue())
            {
            	try
            	{
            		LOGGER.log(Level.INFO,"BeanCreationUtil - getAppBean - reuseAppBean used.");
            	}catch (Exception e) {
					LOGGER.log(Level.INFO,"Exception while adding fine logger in BeanCreationUtil - getAppBean - reuseAppBean", e);
				}
            	
                ((Map)AppScriptUtil.delugeAppBeanMap.get()).put(appLinkName, delugeAppBean);
            }
        }
        else
        {
        	try
        	{
        		LOGGER.log(Level.INFO,"BeanCreationUtil - getAppBean - delugeAppBean not null.");
        	}
        	catch (Exception e) 
        	{
				LOGGER.log(Level.INFO,"Exception while adding fine logger in BeanCreationUtil - getAppBean - delugeAppBean", e);
			}
        }
        return delugeAppBean;
    }

    /**
     * Any exception from the lookup or from getApplication counts as absence and is logged at
     * SEVERE, so a failed lookup and a missing application both give false. Unlike
     * getZCApplication, underscores are not converted first.
     */
    public static boolean hasApplication(String ownerZUID, String appLinkName)
    {
        try
        {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
            zohoCreatorBean.getApplication(appLinkName);
            return true;
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while checking has application ::::", ex);
        }
        return false;
    }

    /**
     * Loads button details by default.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails)
        throws Exception
    {
        return getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, loadFormCompDetails, true);
    }

    /**
     * The form is looked up here only to reach its application; the ApplicationBean overload then
     * looks up the same form again by link name.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails, boolean loadButtonDetails)
        throws Exception
    {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
        ZCApplication app = form.getApplication();
        ApplicationBean appBean = getAppBean(ownerZUID, app);
        return getFormBean(ownerZUID, appBean, formLinkName, subformFieldName, loadFormCompDetails, loadButtonDetails);
    }

    /**
     * The app bean must carry a link name. With a subform field name the form is swapped for the
     * form that field references, so the returned bean describes the subform rather than
     * formLinkName itself. The app bean is set again after loading, which is harmless because
     * loadFormDetailsToBean already sets it when non-null.
     */
    public static FormBean getFormBean(String ownerZUID, ApplicationBean appBean, String formLinkName, String subformFieldName, boolean loadFormCompDetails, boolean loadButtonDetails)
        throws Exception
    {
        if(appBean.getAppLinkName() == null)
        {
            throw new Exception("Application link name cannot be null");
        }
        ZCForm form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, null);
        if(subformFieldName != null)
        {
            form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, subformFieldName);
        }
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    /**
     * Wraps an already loaded ZCForm, with no lookup, and attaches the given app bean even when it
     * is null.
     */
    public static FormBean getFormBean(ApplicationBean appBean, ZCForm form, boolean loadFormCompDetails, boolean loadButtonDetails)
        throws Exception
    {
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }

    /**
     * Loads button details by default.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails)
        throws Exception
    {
        return getFormBean(ownerZUID, appLinkName, formId, loadFormCompDetails, true);
    }

    /**
     * When the caller's link name differs from the form's own application and the form is not an
     * inline subform, the form's application wins: appLinkName app-b with a form whose application
     * is app-a builds app-a's bean. A null appLinkName is passed on unchanged and then fails at
     * contains in getAppBean.
     */
    public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, boolean loadFormCompDetails, boolean loadButtonCompDetails)
        throws Exception
    {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formId, null);
        if(appLinkName != null && !form.isInlineSubForm() && !appLinkName.equals(form.getApplication().getApplicationLinkName()))
        {
            appLinkName = form.getApplication().getApplicationLinkName();
        }
        ApplicationBean appBean = getAppBean(ownerZUID, appLinkName);
        FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonCompDetails);
        formBean.setAppBean(appBean);
        return formBean;
    }
    
    /**
     * Loads only form-level details, with no fields or buttons.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form)
    	throws Exception
	{
    	return getFormBean(ownerZUID, form, false);
	}

    /**
     * Returns the subform's application meta directly; the argument must be non-null.
     */
    @Deprecated
    public static ZCApplication getInlineSubFormApp(ZCForm inlineSubForm) throws Exception
    {
    	return inlineSubForm.getApplicationMeta();
    }
    
    /**
     * The app bean is built from the form's own application and attached only through
     * loadFormDetailsToBean, which skips it when it is null.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails, boolean loadButtonCompDetails)
    	throws Exception
    {
    	ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
		return loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonCompDetails);
    }
    
    /**
     * Buttons are always loaded when fields are, because the three-argument loadFormDetailsToBean
     * passes true.
     */
    public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails) throws Exception {
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        return loadFormDetailsToBean(form, loadFormCompDetails, appBean);
    }
    
    /**
     * The cast needs a bean created by getFormComponentBean. The method records the group data
     * type and, for component types that AppCreatorUtil reports as having an auxiliary table,
     * stores that table's info; a type reported as having one whose name comes back null is only
     * logged at SEVERE and left without table info.
     */
    public static void loadCompositeFieldDetailsToBean(FormComponentBean formComponentBean) throws DataAccessException
    {
        DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean)formComponentBean;
        delugeFormComponentBean.setGroupFieldDataType();
        Integer componentType = formComponentBean.getComponentType();
        if(AppCreatorUtil.hasALTableName(componentType))
        {
            String groupTableName = AppCreatorUtil.getALTableName(componentType);
            if(groupTableName != null)
            {
                delugeFormComponentBean.setGroupTableInfo(groupTableName);
            }
            else
            {
                LOGGER.log(Level.SEVERE, "groupTableName is null in loadCompositeFieldDetailsToBean");
            }
        }
    }

	/**
	 * Loads button details by default.
	 */
	public static DelugeFormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean)
        throws Exception
    {
		return loadFormDetailsToBean(form, loadFormCompDetails, appBean, true);
    }
    
    /**
     * Copies form metadata into a new DelugeFormBean in this order: identity and type, titles,
     * record owner, feature flags, label width, data source names, captcha and restrictions, page
     * placement and menu section, and finally fields when loadFormCompDetails is true. The app
     * bean is set first because field loading reads it through the form bean, and the form
     * category is set before fields because inline-subform checks read it.
     */
    public static DelugeFormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean, boolean loadButtonCompDetails)
        throws Exception
    {
        DelugeFormBean formBean = new DelugeFormBean(form.getFormLinkName());
        if(appBean != null)
        {
            formBean.setAppBean(appBean);
        }
        
        Form formEntity = form.getFormEntity();
        formBean.setFormType(form.getFormEntity().getFormType());
        // A form type value of 2 marks the bean stateless; that flag then gates the title block
        // and the record owner rule below.
        formBean.setIsStatelessForm(form.getFormType().toValue() == 2);
        formBean.setIsThirdPartyForm(form.isThirdpartyForm());
        formBean.setFormCategory(ZCFormWrapper.getFormCategory(form));
        // Table name and primary key column are set only for stateful form types; other beans keep
        // them unset.
        if(FormEnums.Form_Type.isStateFulForm(formBean.getFormType()))
        {
            formBean.setTableName(form.getTableName());
            formBean.setPk(form.getPKColumnName());
        }
        formBean.setFormLinkName(form.getFormLinkName());
        formBean.setSuccessMsg(formEntity.getSuccessMsg());
        formBean.setFormDisplayName(form.getDisplayName());
        
        // ZCFormWrapper is consulted for the add and edit titles only on forms that are not
        // stateless.
        if(!formBean.isStatelessForm()) {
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
        
        // A stateless form whose owner field is Added_User gets no record owner; every other form
        // keeps the owner field name. For stateless forms getRecordOwnerFieldName must be
        // non-null, since equals is called on it.
        if (formBean.isStatelessForm() && form.getRecordOwnerFieldName().equals("Added_User")) {
        	formBean.setRecordOwner(null);
		}
        else {
        	formBean.setRecordOwner(form.getRecordOwnerFieldName());
		}
        // Only whether a blueprint job lookup field exists is recorded, not the field itself.
        formBean.setHasBluePrintField(form.getBlueprintJobLookupField() != null);
        
        // Each FormProperty below reads one named flag out of the same feature property value, so
        // the bean's value must be set first for all five checks to see it.
        formBean.setFeatureProperty(formEntity.getFeatureProperty());
        FormProperty geoLocationProp = new FormProperty(FormProperty.PROPERTY.GEO_LOCATION.getStringValue(), formBean.getFeatureProperty());
        formBean.setGeoLocationEnabled(geoLocationProp.isFeatureEnabled());
        FormProperty ipAddressProp = new FormProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(), formBean.getFeatureProperty());
        formBean.setIpAddressTrackingEnabled(ipAddressProp.isFeatureEnabled());
        FormProperty saveAsDraftProp = new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), formBean.getFeatureProperty());
        formBean.setSaveAsDraftEnabled(saveAsDraftProp.isFeatureEnabled());
        FormProperty focusNavigationProp = new FormProperty(FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue(), formBean.getFeatureProperty());
        formBean.setFocusNavigation(focusNavigationProp.isFeatureEnabled());
        FormProperty enterKeySubmitProp = new FormProperty(FormProperty.PROPERTY.PREVENT_SUBMIT_ON_ENTER_KEY.getStringValue(), formBean.getFeatureProperty());
        formBean.setPreventEnterSubmitEnabled(enterKeySubmitProp.isFeatureEnabled());
        
        // Width and unit are copied only when a width config entity exists; otherwise the bean
        // keeps its defaults.
        Form_Label_Width_Config labelWidthEntity = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
        
        if(labelWidthEntity != null) {
            formBean.setLabelWidth(labelWidthEntity.getLabelWidth());
            formBean.setLabelWidthUnit(labelWidthEntity.getUnitOfWidth());
		}
        
        // For third-party forms the data source of the service module supplies both the module API
        // link name and the source's own link name.
        if(form.isThirdpartyForm()) {
        	ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        	formBean.setModuleLinkName(datasource.getApiLinkName());
        	formBean.setDataSourceLinkName(datasource.getLinkName());
		}
        
        formBean.setEnableCaptcha(formEntity.getCaptchaOption());
        // Only restriction types in FORM_RESTRICT_FEATURE_LIST are read. Types 1 and 2 turn the
        // stored long into a date string in the application's format; types 3 and 4 store a flag
        // that is true only when the value equals 1; type 5 stores the value as a count; type 6
        // loads geofencing. Other listed types change nothing, and a repeated type overwrites the
        // earlier row's values.
        for(Iterator<Form_Restriction> formRestrictionItr = form.getFormRestrictionEntities(Form_Restriction.restrictionTypeIn(FormConstants.FORM_RESTRICT_FEATURE_LIST)); formRestrictionItr.hasNext();)
        {
            Form_Restriction formRestriction = formRestrictionItr.next();
            if(formRestriction.getRestrictionType().longValue() == 1L)
            {
                formBean.setFormStartTime(GenerateScript.getDateStringFromLong(form.getApplicationMeta(), formRestriction.getRestrictionValue()));
                formBean.setFormStartMsg(formRestriction.getRestrictionMessage());
                continue;
            }
            if(formRestriction.getRestrictionType().longValue() == 2L)
            {
                formBean.setFormEndTime(GenerateScript.getDateStringFromLong(form.getApplicationMeta(), formRestriction.getRestrictionValue()));
                formBean.setFormEndMsg(formRestriction.getRestrictionMessage());
                continue;
            }
            if(formRestriction.getRestrictionType().longValue() == 3L)
            {
                formBean.setOneEntryPerIP(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerIPMsg(formRestriction.getRestrictionMessage());
                continue;
            }
            if(formRestriction.getRestrictionType().longValue() == 4L)
            {
                formBean.setOneEntryPerUser(formRestriction.getRestrictionValue().longValue() == 1L);
                formBean.setOneEntryPerUserMsg(formRestriction.getRestrictionMessage());
                continue;
            }
            if(formRestriction.getRestrictionType().longValue() == 5L)
            {
                formBean.setNoOfAllowedEntries(formRestriction.getRestrictionValue());
                formBean.setAllowedEntriesMsg(formRestriction.getRestrictionMessage());
                continue;
            }
            // Geofencing is enabled only when a geofencing row exists for this restriction's id.
            // The unit keeps just the first character of the stored units, so that value must be
            // non-empty.
            if(formRestriction.getRestrictionType().longValue() == 6L)
            {
                GeoFencing geoFencingEntity = form.getGeoFencingEntity(formRestriction.getFormRestrictionId());
                if(geoFencingEntity != null)
                {
                    formBean.setGeoFencingEnabled(true);
                    formBean.setLatitude(geoFencingEntity.getLatitude().toString());
                    formBean.setLongitude(geoFencingEntity.getLongitude().toString());
                    formBean.setRadius(geoFencingEntity.getRadius().toString());
                    formBean.setUnit(geoFencingEntity.getUnits().charAt(0));
                    formBean.setGeoFencingEnabledMsg(formRestriction.getRestrictionMessage());
                }
            }
        }

        // The page component gives sequence, page id and the system flag, which is unboxed below
        // and must therefore be non-null.
        Page_Component pageComp = form.getPageComponentEntity();
        formBean.setSequenceNumber(pageComp.getSequenceNumber());
        formBean.setPageID(pageComp.getPageId());
        formBean.setSystemComponent(pageComp.getIsSystemComponent());

        // Menu section details are filled only for non-system forms in applications whose menu is
        // enabled.
        if(!pageComp.getIsSystemComponent().booleanValue() && AppMenuCommonUtil.isMenuEnabledForApp(form.getApplicationMeta()))
        {
            AppMenuBuilderUtil.fillAppDeviceSectionBeanForForm(form.getApplicationMeta(), formBean);
        }

        // Fields come last because loadFormComponent and updateFieldPropDetails read the app bean
        // and form category set above.
        if(loadFormCompDetails)
        {
            loadFormComponentDetailsToBean(formBean, form, loadButtonCompDetails);
        }
        return formBean;
    }

    /**
     * Looks the form up with no subform.
     */
    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName)
        throws Exception
    {
        return getFormDetails(ownerZUID, appLinkName, formLinkName, null);
    }

    /**
     * Resolves the application with underscores turned into hyphens, then the form by link name.
     * With subformFieldName it returns the form that field references instead; a missing form or
     * field surfaces as NullPointerException.
     */
    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName)
        throws Exception
    {
        ZCApplication app = getZCApplication(ownerZUID, appLinkName);
        ZCForm form = null;
        form = app.getForm(formLinkName);
        
        if(subformFieldName != null)
        {
        	return form.getFormField(subformFieldName).getRefForm();
        }
        return form;
    }

    /**
     * The form is found by id through the owner's bean, so appLinkName plays no part in the
     * lookup; the subform rule is the same as in the link name overload.
     */
    public static ZCForm getFormDetails(String ownerZUID, String appLinkName, Long formId, String subformFieldName)
        throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCForm form = zohoCreatorBean.getForm(formId);
        if(subformFieldName != null)
        {
        	return form.getFormField(subformFieldName).getRefForm();
        }
        return form;
    }

    /**
     * The form is resolved from formID alone through the owner's bean.
     */
    public static ZCForm getFormDetails(String ownerZUID, Long appID, Long formID)
        throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCForm form = zohoCreatorBean.getForm(formID);
        
        return form;
    }

    /**
     * Reads the field by id from the MetaManagerBeanImpl singleton rather than through the owner's
     * bean.
     */
    public static ZCFormField getFormCompDetails(String ownerZUID, Long formCompID) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCFormField) mmb.getFormField(formCompID);
    }

    /**
     * Resolves application and form by link name, then returns whatever getFormField gives for the
     * field link name.
     */
    public static ZCFormField getFormCompDetails(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName)
        throws Exception
    {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName);
        return form.getFormField(formCompLinkName);
    }

    /**
     * Re-reads the form from the bean's own owner, app link name and form link name, so the app
     * bean must be set; fields and buttons are both loaded.
     */
    public static void loadFormComponentDetails(DelugeFormBean formBean)
        throws Exception
    {
        ZCForm form = getFormDetails("" + formBean.getOwnerZUID(), formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), null);
        loadFormComponentDetailsToBean(formBean, form);
    }
    
    /**
     * The cast requires the meta manager to return a ZCForm for this id.
     */
    public static ZCForm getForm(Long formID)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCForm)mmb.getForm(formID);
    }

    /**
     * The cast requires the meta manager to return a ZCFormField for this id.
     */
    public static ZCFormField getFormField(Long formComponentID)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCFormField)mmb.getFormField(formComponentID);
    }
    
    /**
     * Loads buttons as well.
     */
    private static void loadFormComponentDetailsToBean(DelugeFormBean formBean, ZCForm form)
        throws Exception
    {
    	loadFormComponentDetailsToBean(formBean, form, true);
    }

    /**
     * Walks fields in the form's iteration order and puts each bean in one of three places:
     * excluded system fields when not composite, composite sub-fields, or ordinary components.
     * Type 40 fields get no bean; only their label goes to addArAnnotationComponents. Beans are
     * created with lazy property loading, so type-specific settings wait for a later
     * updateFieldPropDetails call. Buttons come last and are never loaded for inline subforms.
     */
    private static void loadFormComponentDetailsToBean(DelugeFormBean formBean, ZCForm form, boolean loadButtonDetails)
        throws Exception
    {
        Iterator<ZCFormField> formFields = form.getFormFields();
        
        boolean isThirdPartyForm = form.isThirdpartyForm();
        ZCDataSource datasource = null;
        // The data source is resolved once per form, not once per field.
        if(isThirdPartyForm) {
        	datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        }
        while(formFields.hasNext()) 
        {
            ZCFormField field = formFields.next();
            if(field.getComponentType().getIntValue() == 40) {
            	formBean.addArAnnotationComponents(field.getLabelName());
            	continue;
            }
            FormComponentBean formCompBean = loadFormComponent(field, formBean, true);
            // A field that is both excluded and composite goes to the composite list, because the
            // exclusion branch requires a non-composite field.
            if(form.getExcludedSystemFieldIds().contains(field.getFormComponentId()) && !field.isCompositeComponent())
                formBean.addExcludedSystemComponentBean(formCompBean);
            else
            if(field.isCompositeComponent())
                formBean.addUniqueCompositeSubFieldComponentBean(formCompBean);
            else {
            	// On third-party forms each ordinary field gets its module field id and the link
            	// name of the matching data source field, or a null link name when it has no
            	// module field id.
            	if(isThirdPartyForm) {
            		Long moduleFieldId = field.getIntegModuleFieldId();
            		formCompBean.setModuleFieldId(moduleFieldId);
            		if(moduleFieldId == null) {
            			formCompBean.setDataSourceFieldLinkName(null);
            		}
            		else {
            			formCompBean.setDataSourceFieldLinkName(datasource.getField(moduleFieldId).getLinkName());
            		}
				}
            	formBean.addFormComponentBean(formCompBean);
            }
        }
        if(loadButtonDetails && !form.isInlineSubForm())
      {
          loadButtonComponentDetails(formBean, form);
      }
    }

    /**
     * Fetches the form by id and delegates.
     */
    public static void loadButtonComponentDetails(DelugeFormBean formBean, Long formID)
        throws Exception
    {
        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
        loadButtonComponentDetails(formBean, form);
    }

    /**
     * The for loop's update clause adds each button bean to the button list after the body runs,
     * so every button is recorded twice: once as a button component and once as a form component.
     * The button type comes from the form, keyed by button id.
     */
    public static void loadButtonComponentDetails(DelugeFormBean formBean, ZCForm form)
        throws Exception
    {
        ButtonComponentBean buttonCompBean = null;
        Iterator formButtons = form.getButtons();
        for(; formButtons.hasNext(); formBean.addButtonComp(buttonCompBean))
        {
            Form_Button formButton = (Form_Button)formButtons.next();
            buttonCompBean = loadButtonComponent(formButton);
            buttonCompBean.setFormBean(formBean);
            buttonCompBean.setButtonId(buttonCompBean.getButtonId().longValue());
            buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
            formBean.addFormComponentBean(buttonCompBean);
        }

    }

    /**
     * Builds one button by link name without attaching a form bean. An unknown link name leaves
     * form_button null, which fails inside loadButtonComponent.
     */
    public static ButtonComponentBean loadButtonComponent(String btnLinkName, Long formID)
        throws Exception
    {
        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
        Form_Button form_button = form.getButton(btnLinkName);
        ButtonComponentBean buttonCompBean = loadButtonComponent(form_button);
        buttonCompBean.setButtonType(form.getButtonType(form_button.getButtonId()));
        return buttonCompBean;
    }

    /**
     * Copies only the button entity's own columns; the button type and form bean are left for the
     * caller to set.
     */
    public static ButtonComponentBean loadButtonComponent(Form_Button formButton)
    {
        ButtonComponentBean buttonComponentBean = new ButtonComponentBean(formButton.getDisplayName(), formButton.getLabelName());
        buttonComponentBean.setButtonId(formButton.getButtonId());
        buttonComponentBean.setActionType(formButton.getActionType());
        buttonComponentBean.setComponentType(formButton.getComponentType());
        buttonComponentBean.setSequenceNumber(formButton.getSequenceNumber());
        buttonComponentBean.setDescription(formButton.getDescription());
        return buttonComponentBean;
    }
   
    /**
     * Creates the bean class for the field's component type and copies settings shared by all
     * types. Visibility types 2 and 3 make the bean hidden and any other value leaves it visible;
     * the value is unboxed, so it must be non-null. With lazyLoadFieldProps the bean is only
     * flagged for a later updateFieldPropDetails call; otherwise type-specific settings are filled
     * now, which can recurse into referenced forms.
     */
    public static DelugeFormComponentBean loadFormComponent(ZCFormField formField, DelugeFormBean formBean, boolean lazyLoadFieldProps)
        throws Exception
    {
        Form_Component formCompEntity = formField.getFormComponentEntity();
        int componentType = formField.getComponentType().getIntValue();
        // The cast requires the class that getFormComponentBean picks for this type to extend
        // DelugeFormComponentBean.
        DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)getFormComponentBean(componentType, formField.getLabelName(), formField.getDisplayName());
        
        formComponentBean.setColumnName(formField.getColumnName());
        formComponentBean.setComponentType(componentType);
        formComponentBean.setDisplayName(formField.getDisplayName());
        formComponentBean.setDescription(formCompEntity.getDescription());
        formComponentBean.setDescriptionType(formCompEntity.getDescriptionType());
        formComponentBean.setFormComponentId(formField.getFormComponentId());
        formComponentBean.setLabelName(formField.getLabelName());
        formComponentBean.setIsMandatory(formField.isMandatory());
        formComponentBean.setIsUnique(formField.isUnique());

        formComponentBean.setvisibilityType(formField.getVisiblityType());
        // Show-to takes the visibility value set on the line above.
        formComponentBean.setShowto(formComponentBean.getvisibilityType());
        formComponentBean.setIsHidden(Boolean.valueOf(formComponentBean.getvisibilityType().intValue() == 2 || formComponentBean.getvisibilityType().intValue() == 3));

        formComponentBean.setIsEncrypted(formCompEntity.getIsEncrypted());
        formComponentBean.setIsPii(formCompEntity.getIsPii());
        formComponentBean.setIsEphi(Boolean.valueOf(FieldProperty.isFeatureEnabled(FieldProperty.PROPERTY.EPHI.getStringValue(), formCompEntity.getProperties())));
        formComponentBean.setSequenceNumber(formField.getSequenceNumber());
        // Width is copied only when stored, leaving the bean's default otherwise.
        if(formCompEntity.getWidth() != null)
            formComponentBean.setWidth(formCompEntity.getWidth());
        // Row, column and size are copied only when the field has a position.
        FieldPosition fieldPosition = formField.getPosition();
        if(fieldPosition != null)
        {
            formComponentBean.setFieldRow(fieldPosition.getRow());
            formComponentBean.setFieldColumn(fieldPosition.getColumn());
            formComponentBean.setFieldSize(fieldPosition.getSize());
        }
        formComponentBean.setFormBean(formBean);
        if(lazyLoadFieldProps) {
        	formComponentBean.setUpdateFieldPropNeeded(true);
        }
        else
        {
        	updateFieldPropDetails(formComponentBean, formField);
        }
        
        return formComponentBean;
    }

	/**
	 * Fills type-specific settings, then the flags shared across types (users field, fields where
	 * isZiaField is true, scanner input, camera), and finally clears the pending-update flag. Each
	 * case casts to the class that getFormComponentBean creates for that type, so a bean built for
	 * a different type throws ClassCastException. Some cases load other forms: nested file and
	 * image forms, composite sub-fields, inline subforms and lookups.
	 */
	public static void updateFieldPropDetails(FormComponentBean formComponentBean, ZCFormField formField) throws Exception {
		int componentType = formComponentBean.getComponentType();
		ZCFormFieldWrapper fieldMetaWrapper = ZCFormFieldWrapper.getInstance(formField); 
        switch(componentType)
        {
        // Single-line text keeps its max length and, only when present, its initial value as a
        // string; email below does the same.
        case 1:
        {
            SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)formComponentBean;
            singleLineCompBean.setMaxLength(formField.getTextFieldMaxLength());
            Object initalValue = formField.getInitialValue();
            if(!Objects.isNull(initalValue)) {
            	singleLineCompBean.setInitialValue(initalValue.toString());
            }
            break;
        }

        case 3:
            formComponentBean.setHeight(formField.getFormComponentEntity().getHeight());
            break;

        case 4:
        {
            EmailComponentBean emailCompBean = (EmailComponentBean)formComponentBean;
            emailCompBean.setMaxLength(formField.getTextFieldMaxLength());
            Object initalValue = formField.getInitialValue();
            if(!Objects.isNull(initalValue)) {
            	emailCompBean.setInitialValue(initalValue.toString());
            }
            break;
        }

        // The browse option is stored as text and parsed to an int only when present; a
        // non-numeric value throws NumberFormatException.
        case 18:
        	FileUploadComponentBean fileuploadComponentBean = (FileUploadComponentBean)formComponentBean;
        	Form_File_Upload fileUploadEntity = formField.getFormFileUploadEntity();
        	if(fileUploadEntity.getBrowseOption() != null)
        		fileuploadComponentBean.setBrowseOption(Integer.parseInt(fileUploadEntity.getBrowseOption()));
        	fileuploadComponentBean.setIsGoogleDocOption(fileUploadEntity.getIsGoogledocOption());
        	fileuploadComponentBean.setIsZohoDocOption(fileUploadEntity.getIsZohodocOption());
        	break;

        // Types 43 and 44 are backed by a nested form. That form's bean is built without fields or
        // buttons, marked as a system component and linked through a new component bean for the
        // nested field. The outer column becomes the nested table name plus _PK, so a table T_1
        // gives T_1_PK. File count comes from the image entity for type 44 and from the file
        // upload entity for type 43.
        case 43:
        case 44:
        	DelugeFormComponentBean fileComponentBean = (DelugeFormComponentBean) formComponentBean;
        	ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(formField);
        	DelugeFormBean relatedFormBean = loadFormDetailsToBean(relatedField.getForm(), false, fileComponentBean.getFormBean().getAppBean(), false);
        	relatedFormBean.setSystemComponent(Boolean.TRUE);
        	DelugeFormComponentBean nestedFormCompBean = new DelugeFormComponentBean(relatedField.getDisplayName(), relatedField.getLabelName());
        	nestedFormCompBean.setFormBean(relatedFormBean);
        	nestedFormCompBean.setColumnName(relatedField.getColumnName());
        	fileComponentBean.setNestedFormCompBean(nestedFormCompBean);
        	fileComponentBean.setColumnName(relatedField.getForm().getTableName() + "_PK");
        	if(componentType == 44)
        		fileComponentBean.setFileCount(formField.getFormImageFieldEntity().getFileCount().intValue());
        	else
        		fileComponentBean.setFileCount(formField.getFormFileUploadEntity().getFileCount().intValue());
        	break;

        // Only the geo coordinate and location adjustment flags set type 34 apart from type 33;
        // the cast needs a GroupComponentBean.
        case 34:
        	Form_Address_Field addressFieldEntity = formField.getFormAddressFieldEntity();
        	GroupComponentBean parentGroupComponentBean = (GroupComponentBean)formComponentBean;
        	parentGroupComponentBean.setCaptureGeoCoordinates(addressFieldEntity.getCaptureGeoCoordinates());
        	parentGroupComponentBean.setAdjustLocation(addressFieldEntity.getAdjustLocation());
        	// address fields also load their composite sub-fields below
        	
        case 33:
        {
        	// Each sub-field is loaded eagerly, flagged as a group member whose ex-label is its
        	// own label, and adds a one-entry map from its column name to null, so a group with
        	// two sub-fields yields two maps. Those maps become the combined lookup property once
        	// the sub-field list and group table info are set.
        	Iterator<ZCFormField> fieldsItr = formField.getCompositeGroupFields().values().iterator();
        	List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();
        	List<Map<String, Object>> combinedValues = new ArrayList<Map<String, Object>>();
        	while(fieldsItr.hasNext()) 
            {
        		Map<String, Object> values = new HashMap<String, Object>();
                DelugeFormComponentBean groupComponentBean = (DelugeFormComponentBean)loadFormComponent(fieldsItr.next(), (DelugeFormBean)formComponentBean.getFormBean(), false);
                groupComponentBean.setIsGroupFormComponent(true);
            	groupComponentBean.setExLabelName(groupComponentBean.getLabelName());
                values.put(groupComponentBean.getColumnName(), null);
                combinedValues.add(values);
                groupComponents.add(groupComponentBean);
            }
        	formComponentBean.setGroupComponents(groupComponents);
        	loadCompositeFieldDetailsToBean(formComponentBean);
        	DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
        	// Column and relation table come from the composite field itself, overriding nothing
        	// set by the sub-field loop.
        	delCompBean.setColumnName(formField.getColumnName());
        	delCompBean.setRelTableName(formField.getMappingTableName());
        	delCompBean.setCombinedLookupProp(combinedValues);
        	delCompBean.setIsAliasedLookup(formField.isAliasedField());
        	break;
        }

        // Number-like types share one bean class; only type 6 also reads a currency entity.
        case 5:
        case 6:
        case 7:
        case 19:
            Form_Number_Field formNumberField = formField.getFormNumberFieldEntity();
            NumberComponentBean numberCompBean = (NumberComponentBean)formComponentBean;
            numberCompBean.setDecimalLength(formNumberField.getDecimalLength());
            numberCompBean.setDisplayType(formNumberField.getDisplayType());
            numberCompBean.setMaxLength(formNumberField.getMaxLength());
            numberCompBean.setFormat(formNumberField.getFormat());
            numberCompBean.setInitialValue(formNumberField.getInitialValue());
            if(componentType == 6)
            {
                numberCompBean.setCurrencyType(formField.getFormCurrencyEntity().getCurrencyType());
            }
            break;
            
        // The initial value is copied as text only when present, while the default and allowed
        // countries are always copied.
        case 8:
        	PhoneNumberComponentBean phoneNumberComponentBean = (PhoneNumberComponentBean)formComponentBean;
            Object initalValue = formField.getInitialValue();
            if(!Objects.isNull(initalValue)) {
            	phoneNumberComponentBean.setInitialValue(initalValue.toString());
            }
            phoneNumberComponentBean.setDefaultCountry(formField.getPhoneDefaultCountry());
            phoneNumberComponentBean.setAllowedCountries(formField.getPhoneAllowedCountries());
            break;

        case 9:
            DecisionBoxComponentBean decisionBoxComponentBean = (DecisionBoxComponentBean)formComponentBean;
            decisionBoxComponentBean.setIsChecked(formField.getFormCheckBoxEntity().getIsChecked());
            break;

        // Date, time and date-time initial values are reformatted with the field's own format
        // through GenerateScript, and only when present.
        case 10:
            DateComponentBean dateComponentBean = (DateComponentBean)formComponentBean;
            Object dateInitalValue = formField.getInitialValue();
            if(!Objects.isNull(dateInitalValue)) {
            	dateComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(formField, dateInitalValue.toString(), null));
            }
			Form_Date_Field formDateFieldEntity = formField.getFormDateFieldEntity();
            dateComponentBean.setWorkWeek(formDateFieldEntity.getWorkWeek());
            break;

        case 11:
            TimeComponentBean timeComponentBean = (TimeComponentBean)formComponentBean;
            Object timeInitalValue = formField.getInitialValue();
            if(!Objects.isNull(timeInitalValue)) {
            	timeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(formField, timeInitalValue.toString(), null));
            }
            Form_TimeField timeFieldEntity = formField.getFormTimeFieldEntity();
            timeComponentBean.setTimeInterval(timeFieldEntity.getTimeInterval());
            timeComponentBean.setIsShowSecondsEnabled(formField.isShowSecondsEnabled());
            timeComponentBean.setDurationRange(timeFieldEntity.getDurationRange());
            
            // The duration range is a JSON array of objects with optional from and to keys. Each
            // present bound is reformatted as a time string following the app's 12 or 24 hour
            // setting, and the array is written back. The app bean must be reachable from the form
            // bean, and a string that is not a JSON array throws JSONException.
            if(timeComponentBean.getDurationRange() != null)
            {
            	JSONArray allowedRanges = new JSONArray(timeComponentBean.getDurationRange());
                for(int indx = 0; indx < allowedRanges.length(); indx++)
                {
                	JSONObject range = allowedRanges.getJSONObject(indx);
                	if(range.has("from"))
                	{
                		range.put("from", DateTimeUtil.getFormattedTime(range.getString("from"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));
                	}
                	if(range.has("to"))
                	{
                		range.put("to", DateTimeUtil.getFormattedTime(range.getString("to"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));
                	}
                }
                timeComponentBean.setDurationRange(allowedRanges.toString());
            }
            break;

        case 22:
            DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean)formComponentBean;
            Object dateTimeInitalValue = formField.getInitialValue();
            if(!Objects.isNull(dateTimeInitalValue)) {
            	dateTimeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(formField, dateTimeInitalValue.toString(), null));
            }
            Form_Date_Field formDateTimeFieldEntity = formField.getFormDateFieldEntity();
            dateTimeComponentBean.setTimeInterval(formDateTimeFieldEntity.getTimeInterval());
            dateTimeComponentBean.setIsShowSecondsEnabled(formField.isShowSecondsEnabled());
            dateTimeComponentBean.setWorkWeek(formDateTimeFieldEntity.getWorkWeek());
            dateTimeComponentBean.setWhStart(formDateTimeFieldEntity.getWhstart());
            dateTimeComponentBean.setWhEnd(formDateTimeFieldEntity.getWhend());
            break;

        // Rich text keeps its height and the editor option list.
        case 24:
            formComponentBean.setHeight(formField.getFormComponentEntity().getHeight());
            RichTextComponentBean richTextCompBean = (RichTextComponentBean)formComponentBean;
            richTextCompBean.setRichTextEditorOptionsList(formField.getRichTextEditorOptions());
            break;

        case 20:
            ImageComponentBean imageComponentBean = (ImageComponentBean)formComponentBean;
            
            // The compression flag is read out of the image properties value through
            // FieldEnums.ImageProperty; the other image settings are copied straight from the
            // entity.
            Form_Image_Field imageFieldEntity = formField.getFormImageFieldEntity();
            imageComponentBean.setIsAnnotate(imageFieldEntity.getIsAnnotate());
            imageComponentBean.setHasCompression(FieldEnums.ImageProperty.isFeatureEnabled(FieldEnums.ImageProperty.IMAGE_COMPRESSION, imageFieldEntity.getImageProperties()));
            imageComponentBean.setImageType(imageFieldEntity.getType());
            imageComponentBean.setTarget(imageFieldEntity.getTarget());
            imageComponentBean.setAltRequired(imageFieldEntity.getAltRequired());
            imageComponentBean.setLinkRequired(imageFieldEntity.getLinkRequired());
            imageComponentBean.setTitleRequired(imageFieldEntity.getTitleRequired());
            imageComponentBean.setDimension(imageFieldEntity.getDimension());
            break;

        case 21:
            UrlComponentBean urlCompBean = (UrlComponentBean)formComponentBean;
            Form_Url_Field urlFieldEntity = formField.getFormUrlFieldEntity();
            urlCompBean.setTarget(urlFieldEntity.getTarget());
            urlCompBean.setLinkNameRequired(urlFieldEntity.getLinknameRequired());
            urlCompBean.setTitleRequired(urlFieldEntity.getTitleRequired());
            break;

        // Formula fields copy workflow id, expression, result data type and visibility, and the
        // character display type only when properties for it exist. The result data type is mapped
        // to a display component type and stored as its int value, or null when it has no mapping.
        case 15:
            ScriptComponentBean scriptCompBean = (ScriptComponentBean)formComponentBean;
            scriptCompBean.setWorkflowId(formField.getFormulaFileWorkflowId());
            scriptCompBean.setFormulaExpression(formField.getFormulaString());
            scriptCompBean.setExpDataType(formField.getExpDataType());
            scriptCompBean.setIsVisible(formField.isFormulaVisible());
            
            if(formField.hasFormCompPropertiesForFormulaDisp())
            {
                scriptCompBean.setFormulaDisplayType(formField.getFormulaCharDisplayType());
            }
            
            ZCDBFormField.ComponentType formulaFieldType = FieldEnums.FormulaExpressionType.getDisplayType(formField.getExpDataType());
            scriptCompBean.setFormulaFieldType(formulaFieldType != null ? formulaFieldType.getIntValue() : null);
            break;

        case 14:
        	PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean)formComponentBean;
        	plainTextComponentBean.setTextValue(formField.getPlainTextValue());
            break;

        // Types 12 and 13 cover selects, lookups and subforms. Steps run in order: common select
        // settings; a loaded bean for referenced inline subforms, blueprint lookups or integration
        // forms; subform rows and sorting; lookup add-entry and pass parameters; reference and
        // relation details; finally option lists for plain choice fields. Later steps read flags
        // set by earlier ones, such as isSubForm and isIntegrationField.
        case 12:
        case 13:
        {
        	RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formComponentBean;
        	Form_Select formSelectEntity = formField.getFormSelectEntity();
        	relCompBean.setIsLookup(formField.isLookupField());
        	relCompBean.setIsSubForm(formField.isSubForm());
        	relCompBean.setSelectType(formSelectEntity.getSelectType());
        	relCompBean.setDisplayType(formField.getDisplayType());
        	relCompBean.setOptionID(formField.getFormSelectOptionEntity().getOptionId());
        	relCompBean.setRelTableName(formField.getFormSelectOptionEntity().getTableName());
        	relCompBean.setSearchOption(formSelectEntity.getSearchOption());
        	relCompBean.setIsAdvancedFieldSearch(fieldMetaWrapper.isAdvancedSearchEnabled());
        	relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
        	relCompBean.setLayout(formSelectEntity.getLayout());
        	
        	relCompBean.setIsExternalLookup(formField.isIntegField());
        	relCompBean.setIsIntegrationField(formField.isIntegrationField());
        	
        	DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
        	delCompBean.setIsIntegrationComponent(relCompBean.isIntegrationField());
        	
        	// Inline subforms and blueprint lookups get a fully loaded bean for the referenced
        	// form, registered on the app bean through addNView. For subforms the field is also
        	// marked inline and becomes the child bean's parent field.
        	if((relCompBean.isSubForm() && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getRefForm()))) || relCompBean.isBlueprintLookupField()) 
        	{
        		ZCForm refForm = formField.getRefForm();
        		DelugeFormBean formBean=loadFormDetailsToBean(refForm, true, formComponentBean.getFormBean().getAppBean());
        		((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
            	relCompBean.setReferenceFormBean(formBean);
            	if(relCompBean.isSubForm())
            	{
            		((DelugeFormComponentBean)formComponentBean).setIsInlineSubForm(Boolean.TRUE);
            		formBean.setParentSubformFieldBean(formComponentBean);
            	}
        	} 
        	else if(relCompBean.isIntegrationField())
        	{
        		// Integration fields record the data source link name, and load the referenced
        		// form only when it is not user-added and the app bean holds no form with that
        		// link name, so an already held form is not loaded again.
        		ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
            	formComponentBean.setDataSourceFieldLinkName(datasource.getLinkName());
            	ZCForm refForm = formField.getRefForm();
        		if(!refForm.isUserAddedIntegrationForm() && !formComponentBean.getFormBean().getAppBean().hasForm(refForm.getFormLinkName()))
            	{
        			DelugeFormBean formBean=loadFormDetailsToBean(refForm, true, formComponentBean.getFormBean().getAppBean());
            		((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
                	relCompBean.setReferenceFormBean(formBean);
            	}
        	}
        	
        	if(relCompBean.isSubForm())
        	{
        		// Row limits and width come from the subform entity unless the field is a payment
        		// subform without one.
        		boolean isPaymentSubform = formField.getIsPaymentSubForm();
        		Form_SubForm_Field subformFieldEntity = formField.getFormSubFormFieldEntity();
                if(!isPaymentSubform || subformFieldEntity != null)
                {
                    relCompBean.setDefaultRows(subformFieldEntity.getDefRows());
                    relCompBean.setMaxRows(subformFieldEntity.getMaxRows());
                    relCompBean.setAutoWidth(subformFieldEntity.getAutoWidth());
                }
                // With field-based sorting the sort fields go into a LinkedHashMap so their
                // configured order is kept, each link name mapped to its ascending flag.
                // getSortType must return non-null, since it is unboxed.
                relCompBean.setSortType(ZCFormFieldWrapper.getSortType(formField));
    			relCompBean.setViewType(ZCFormFieldWrapper.getViewType(formField));
    			if(ZCFormFieldWrapper.getSortType(formField).intValue() == FormConstants.FIELD_BASED_SORTING)
    			{
    				LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
    				for(ZCFormFieldWrapper.SubFormSortingField subFormSortingField : fieldMetaWrapper.getSubFormSortingFields())
    				{
    					sortingFieldsMap.put(subFormSortingField.getSortingFieldLinkName(), subFormSortingField.getIsAscending());
    				}  		
    				relCompBean.setSortingFieldsMap(sortingFieldsMap);
    			}
        	}
        	
            if(relCompBean.isLookup())
            {
                // A lookup with a select properties entity allows new entries. The outer for body
                // runs at most once: its inner while drains the same iterator, mapping each target
                // field in the referenced form to the source field in this form by formatted label
                // name, so one JSON object holds every pass parameter. With no pass parameters the
                // JSON is never set.
                Form_Select_Properties formSelectPropertiesEntity = formField.getFormSelectPropertiesEntity();
                if(formSelectPropertiesEntity != null)
                {
                    relCompBean.setIsNewEntryAllowed(Boolean.valueOf(true));
                    relCompBean.setAllowEntryDispText(formSelectPropertiesEntity.getText());
                    relCompBean.setAllowEntryAlign(formSelectPropertiesEntity.getTextAlign());
                    for(Iterator<Form_Select_Pass_Parameter> passParameters = formField.getFormSelectPassParameterEntities(); passParameters.hasNext();)
                    {
                        JSONObject lookupPassParams = new JSONObject();
                        ZCForm refForm = formField.getRefForm();
                        ZCForm parentForm = formField.getForm();
                        while(passParameters.hasNext())
                        {
                            Form_Select_Pass_Parameter passParameter = (Form_Select_Pass_Parameter)passParameters.next();
                            ZCFormField refFormField = refForm.getFormField(passParameter.getRelatedFormTargetField());
                            lookupPassParams.put(ZCFormFieldWrapper.getFormattedLabelName(refFormField), ZCFormFieldWrapper.getFormattedLabelName(parentForm.getFormField(passParameter.getBaseFormSourceField())));
                        }
                        relCompBean.setLookupPassParamsObj(lookupPassParams);
                    }
                }
            }
            
            // Lookups and select fields record the referenced field's label and, under the
            // condition below, a bean for the referenced form.
            if(relCompBean.isLookup() || formField.isSelectField())
            {
                ZCForm refForm = formField.getRefForm();
                relCompBean.setReferenceField(formField.getRefFormField().getLabelName());                
                boolean isLoadFormCompDetails = false;
                // A referenced form bean is built only when none is set yet and either the app is
                // not being updated, package-published or form-duplicated, or the field is neither
                // a subform nor a lookup. Its fields load only for blueprint job lookups and
                // integration fields; otherwise it holds form-level details alone.
                if(delCompBean.getRefNView() == null && ((!formComponentBean.getFormBean().getAppBean().isUpdate() && !((Boolean)AppScriptUtil.isPackagePublish.get()).booleanValue() && !((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).isFormDuplication()) || (!relCompBean.isSubForm() && !relCompBean.isLookup())))
                {
                		if(formField.isBlueprintJobLookupfield() || relCompBean.isIntegrationField())
                		{
                			isLoadFormCompDetails = true;
                		}
                    delCompBean.setRefNView((DelugeFormBean)getFormBean("" + formComponentBean.getOwnerZUID(), refForm, isLoadFormCompDetails));
                }
                delCompBean.setColumnName(formField.getRefFieldColumnName());
                
                // An empty mapping table name falls back to a generated one, so component 101
                // referencing component 202 gives rel_101_202; getMappingTableName must be
                // non-null.
                String relTableName = formField.getMappingTableName().isEmpty() ? "rel_" + formField.getFormComponentId() + "_" + formField.getRefFormComponentId() : formField.getMappingTableName();
                delCompBean.setRelTableName(relTableName);
                
                // The referenced field's data type comes from DelugeUtil.getDataType, and the
                // referenced component name from the label just set.
                delCompBean.setRefNViewCompDataType(DelugeUtil.getDataType(formField.getRefFormField()));
                delCompBean.setRefNViewComp(relCompBean.getReferenceField());
                if(formField.hasLookupCriteria())
                {
                    relCompBean.setCriteria(formField.getLookupCriteriaString());
                }
                delCompBean.setCombinedLookupProp(formField.getFormSelectFields());

                // Integration fields also record each combined lookup field's column name, in
                // iteration order.
                if(relCompBean.isIntegrationField())
                {
                	List<String> displayColumnNames = new ArrayList<String>();                	
                	Iterator iter = formField.getCombinedLookupFormFields();                	                	
                	while(iter.hasNext()) {
                		ZCFormField field = (ZCFormField) iter.next();                		
                		displayColumnNames.add(field.getColumnName());
                	}                	
                	delCompBean.setIntegDisplayColumnName(displayColumnNames);
                }
                
                // Bidirectional lookups record the other side's single-select state and label; any
                // other lookup is treated as not referencing a single-select field.
                if(formField.isBidirectionalLookup())
                {
                    ZCFormField otherSideComponent = formField.getOtherSideComponent();
                    delCompBean.setIsRefCompSingleSelect(otherSideComponent.isSingleSelectField());
                    relCompBean.setIsBidirectional(true);
                    relCompBean.setBidirectionalField(otherSideComponent.getLabelName());
                } else
                {
                    delCompBean.setIsRefCompSingleSelect(false);
                }
                // When the data type is NVIEW, or for any lookup, it is replaced by the referenced
                // form's link name. The referenced application falls back to this field's form's
                // application when the referenced form has none. getDataType must be non-null
                // here.
                if(delCompBean.getDataType().equals("NVIEW") || relCompBean.isLookup())
                {
                    delCompBean.setDataType(refForm.getLinkName());
                    relCompBean.setReferenceForm(refForm.getLinkName());
                    ZCApplication refApp = refForm.getApplication();
                    refApp = refApp == null ? formField.getForm().getApplication() : refApp;
                    relCompBean.setReferenceApplication(refApp.getApplicationLinkName());
                }
                delCompBean.setIsAliasedLookup(formField.isAliasedField());
                delCompBean.setSelfLookUp(formField.isSelfLookupField());
            }
            
            // Plain choice fields only. Options and initial values come from the
            // FieldChoicesDataHolder staged in the FormDSHolder when one exists for this field,
            // otherwise from field metadata. Inline subform fields find their table details by
            // parent form id and parent subform field id; other fields use their own form id as
            // parent and no field id.
            if(!relCompBean.isLookup() && !relCompBean.isSubForm() && !relCompBean.isExternalLookup() && !relCompBean.isIntegrationComponent())
            {
            	DelugeAppBean appBean = (DelugeAppBean)relCompBean.getFormBean().getAppBean();
            	Long formId = relCompBean.getFormBean().getFormID();
            	FieldChoicesDataHolder fieldChoicesDataHolder = null;
            	if(FormDSHolderOperations.hasFormDSHolder((DelugeFormBean) relCompBean.getFormBean()))
            	{
            		boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(relCompBean.getFormBean().getFormCategory());
            		Long parentSubformFieldId = isInlineSubformField ? formField.getParentFieldForInlineSubformField().getFormComponentId() : null;
	            	Long parentFormId = isInlineSubformField ? formField.getParentFieldForInlineSubformField().getFormId() : formId;
	            	FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder(appBean);
	            	FormTableDetailsHolder formTableDetailsHolder = FormDSHolderOperations.getTableDetailsHolder(formDSHolder, appBean.getAppID(), isInlineSubformField, formId, parentFormId, parentSubformFieldId);
	            	HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders = formTableDetailsHolder != null ? formTableDetailsHolder.getFieldChoicesDataHolders(false) : null;
	            	if(fieldChoicesDataHolders != null && fieldChoicesDataHolders.size() > 0)
	            	{
	            		fieldChoicesDataHolder = fieldChoicesDataHolders.get(relCompBean.getFormComponentId());
	            	}
            	}
            	// Display types 102 and 103 also get initial values. The metadata path sets them
            	// only when the list is non-empty, so an empty list leaves the bean unchanged.
            	if(102 == (relCompBean.getDisplayType()) || 103 == (relCompBean.getDisplayType())){
            		if(fieldChoicesDataHolder != null)
            		{
            			relCompBean.setInitialValues(fieldChoicesDataHolder.getInitialValues());
            		}
            		else
            		{
            			List<String> initialValueArr = ZohoCreatorUtil.getInitialValueArr(formField);
	                    if (!initialValueArr.isEmpty()) {
	                        relCompBean.setInitialValues(initialValueArr.toArray(new String[0]));
	                    }
            		}
                }
            	// With a holder the options come from it and break leaves the switch at once,
            	// which ends the case just as the break after the branch does.
            	if(fieldChoicesDataHolder != null)
        		{
            		relCompBean.setOptions(fieldChoicesDataHolder.getOptions());
            		break;
        		}
            	else
            	{
            		relCompBean.setOptions((String[])ZCFormFieldWrapper.getSelectFieldAllOptionValues(formField).toArray(new String[0]));
            	}
            }
            break;
        }

        // External service 1 copies the external field and service 3 the module; any other service
        // keeps only the service number. Each value is unboxed, so the matching column must be
        // non-null.
        case 25:
        	Form_External_Field externalFieldEntity = formField.getFormExternalFieldEntity();
        	ExternalComponentBean externalCompBean = (ExternalComponentBean)formComponentBean;
        	int externalService = externalFieldEntity.getExternalService().intValue();
        	externalCompBean.setExternalService(externalService);
            if(externalService == 1)
                externalCompBean.setExternalField(externalFieldEntity.getExternalField().intValue());
            else
            if(externalService == 3)
                externalCompBean.setExternalModule(externalFieldEntity.getExternalModule().intValue());
            break;

        case 35:
            SectionComponentBean sectionCompBean = (SectionComponentBean)formComponentBean;
            sectionCompBean.setIsEnabled(formField.isSectionFieldEnabled());
            break;
            
        // Every dollar sign is stripped from the display template, so $2$ becomes 2; with no
        // template the appearance type is 1.
        case 30:
        	SystemLookupComponentBean userComponentBean = (SystemLookupComponentBean)formComponentBean;
            userComponentBean.setSystemSelectType(formField.getSystemSelectType());
            userComponentBean.setDisplayType(formField.getSystemDisplayType());
            
            String template = formField.getSysDisplayTemplate();
            userComponentBean.setAppearanceType(template != null ? template.replace("$", "") : "1");
            break;
            
        // Type 29 takes its options straight from field metadata, plus max length, the default
        // value as text when present, layout, sort and the others option.
        case 29:
        {
            RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formComponentBean;
            relCompBean.setMaxLength(formField.getInlineSelectFieldMaxLength());
            relCompBean.setSelectType(formField.getFormSelectEntity().getSelectType());
            relCompBean.setDisplayType(formField.getDisplayType());
            relCompBean.setOptions((String[])ZCFormFieldWrapper.getSelectFieldAllOptionValues(formField).toArray(new String[0]));
            Object defaultValue = formField.getDefaultValue();
            if(!Objects.isNull(defaultValue))
            {
                relCompBean.setDefaultValue(defaultValue.toString());
            }
            Form_Select formSelectEntity = formField.getFormSelectEntity();
            relCompBean.setLayout(formSelectEntity.getLayout());
            relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
            relCompBean.setOthersOption(formSelectEntity.getOthersOption());
            break;
        }
            
        case 31:
            // Auto number keeps only its start index.
            AutoNumberComponentBean autoNumberComponentBean = (AutoNumberComponentBean)formComponentBean;
            autoNumberComponentBean.setStartIndex(formField.getFormAutoNumberFieldEntity().getStartIndex());
            break;
            
        // Link fields store select type 1 for single select and 2 otherwise. The link type derived
        // from the parent module name decides the extras: type 4 gets model set names and the
        // annotation flag, type 3 gets option values, other types nothing.
        case 39:
        case 46:
        case 48:
        case 49:
        case 47:
        	LinkComponentBean linkComponentBean = (LinkComponentBean)formComponentBean;
            linkComponentBean.setLinkFieldSelectType(Integer.valueOf(formField.isSingleSelectLinkField() ? 1 : 2));
            linkComponentBean.setLinkFieldModuleName(formField.getParentModuleName());
            linkComponentBean.setLinkFieldType(Integer.valueOf(ZohoCreatorUtil.getLinkFieldType(formField.getParentModuleName())));
            linkComponentBean.setIsAliasedLookup(formField.isAliasedField());
            if(linkComponentBean.getLinkFieldType() == 4)
            {
                linkComponentBean.setARSetOptions((String[])fieldMetaWrapper.getARModelSetNames().toArray(new String[0]));
                linkComponentBean.setIsAnnotate(fieldMetaWrapper.hasARAnnotation());
            }
            else if(linkComponentBean.getLinkFieldType() == 3)
            {
            	linkComponentBean.addLinkFieldOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(formField));
            }
            
            break;
            
        // Barcode fields copy type and result data type and convert the stored expression to user
        // format; the old data type and old expression start equal to the current values.
        // Placeholders map to referred component ids in a LinkedHashMap that keeps their order,
        // set only when non-empty.
        case 42:
        	BarCodeComponentBean barCodeCompBean = (BarCodeComponentBean) formComponentBean;
        	ZCBarcodeField barCodeFieldMeta = (ZCBarcodeField) formField;
        	barCodeCompBean.setType(barCodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType());
        	barCodeCompBean.setFieldDataType(barCodeFieldMeta.getFormFieldTemplateEntity().getResultDatatype());
        	barCodeCompBean.setFieldOldDataType(barCodeCompBean.getFieldDataType());
            barCodeCompBean.setUserExpression(ExpressionFieldHandler.getInstance().convertMessageFromDBToUserFormat(barCodeFieldMeta));
            barCodeCompBean.setUserOldExpression(barCodeCompBean.getUserExpression());
			
            Iterator<Form_Field_Template_PlaceHolders> mappingEntities = barCodeFieldMeta.getFormFieldTemplatePlaceholderEntities();
            LinkedHashMap<Integer, Long> identifierVsFormCompId = new LinkedHashMap<Integer, Long>();
			while (mappingEntities != null && mappingEntities.hasNext()) {
				Form_Field_Template_PlaceHolders mappingEntity = mappingEntities.next();
				identifierVsFormCompId.put(mappingEntity.getPlaceholder(), mappingEntity.getReferredFormComponentId());
			}
			if (!identifierVsFormCompId.isEmpty()) {
				barCodeCompBean.setIdentifierVsFormCompId(identifierVsFormCompId);
			}
            
            
            break;
            
        // Audio and video beans keep only the media duration.
        case 137: //AUDIOCOMPONENT
        	AudioComponentBean audioComponentBean = (AudioComponentBean) formComponentBean;
        	audioComponentBean.setDuration(formField.getMediaDuration());
			break;
			
        case 138: //VIDEOCOMPONENT
        	VideoComponentBean videoComponentBean = (VideoComponentBean) formComponentBean;
        	videoComponentBean.setDuration(formField.getMediaDuration());
			break;
        	
        default:
            break;
        }
        
        // The users-field flag applies to any component type. Display type 101 also gets the
        // relation table, USER_ID as reference component and the multi-select flag; the display
        // type is unboxed, so it must be non-null.
        if(formField.isUsersField())
        {
        	DelugeFormComponentBean componentBean = (DelugeFormComponentBean)formComponentBean;
        	componentBean.setIsUsersField(true);
            if(formField.getFormSystemSelectEntity().getDisplayType().intValue() == 101)
            {
            	componentBean.setRelTableName(formField.getFormSystemSelectEntity().getTableName());
            	componentBean.setIsMultiSelectUsersField(true);
            	componentBean.setRefNViewComp("USER_ID");
            }
        }
        
        // For fields where isZiaField is true, type 4 also maps the base field's label to the
        // model id in the form bean's getOCRLinkedModel map, and every such field keeps the model
        // id from the wrapper.
        if(formField.isZiaField()) {
        	((DelugeFormComponentBean)formComponentBean).setZiaField(true);
        	formComponentBean.setZiaType(formField.getZiaType());
        	
        	if(formComponentBean.getZiaType().intValue() == 4) {
        		formComponentBean.getFormBean().getOCRLinkedModel().put(formField.getZiaBaseField().getLabelName(), fieldMetaWrapper.getZiaModelId());
        	}
        	
        	formComponentBean.setModelId(fieldMetaWrapper.getZiaModelId());
        	
        	// Prediction fields load base field and training criteria only when
        	// FormAIUtil.isAIMicroServiceSupported is false or the field has an old model id; the
        	// criteria source depends on isNewPredictionModelField. Dependent field ids are always
        	// turned into labels and stored as a JSON array string such as ["Age","City"].
        	if(formField.isPredictionField())
        	{
        		formComponentBean.setIsOldPredictionField((formField.getZiaModelID() != null));
        		if(!FormAIUtil.isAIMicroServiceSupported() || formComponentBean.getIsOldPredictionField())
        		{
	        		formComponentBean.setBaseField(ZCFormFieldWrapper.getPredictionBaseField(formField).getLabelName());
	        		if (fieldMetaWrapper.isNewPredictionModelField())
	        		{
	        			formComponentBean.setTrainingCriteria(PredictionModelManager.getPredictionModel(fieldMetaWrapper.getZiaModelId()).getDelugeTrainingCriteria());
	        		}
	        		else {
	        			PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(formField.getZiaModelID());
	        			formComponentBean.setTrainingCriteria(predictionModel.getDelugeTrainingCriteria());
	        		}
        		}
        		
        		JSONArray dependentFields = new JSONArray();
        		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        		for(Long fldId : fieldMetaWrapper.getPredictionDependentFieldIds())
        		{
        			dependentFields.put(mmb.getFormField(fldId).getLabelName());
        		}
     	    	formComponentBean.setDependentFields(dependentFields.toString());
        	}
        	else {
        		// Other such fields take the base field's label, plus the OCR field id when the
        		// wrapper reports a custom OCR field.
        		formComponentBean.setBaseField(formField.getZiaBaseField().getLabelName());        		
        		if (fieldMetaWrapper.isCustomOCRField()) {
					formComponentBean.setTagFieldId(fieldMetaWrapper.getFormOCRFieldId());
        		}	    
        	}
        }
        
		// Scanner input flags are copied only when a user input entity exists.
		Form_User_Input formUserInputEntity = formField.getFormUserInputEntity();
		if(formUserInputEntity != null)
		{
		   formComponentBean.setIsQrcode(formUserInputEntity.getIsQrcode());
		   formComponentBean.setIsBarcode(formUserInputEntity.getIsBarcode());
		   formComponentBean.setDisableManual(formUserInputEntity.getDisableManual());			
		}
		
		// Camera settings are copied only when a camera property entity exists.
		Mc_Camera_Properties cameraProperties = formField.getCameraPropertyEntity();
		if(cameraProperties != null)
		{
			formComponentBean.setIsShownOnload(cameraProperties.getShowOnload());
			formComponentBean.setDefaultCamera(cameraProperties.getDefaultCamera());	
			formComponentBean.setSwitchCamera(cameraProperties.getSwitchCamera());	
			formComponentBean.setPreviewDuration(cameraProperties.getPreviewDuration());
			formComponentBean.setIsSubmitAfterScan(cameraProperties.getSubmitAfterScan());
			formComponentBean.setTimer(cameraProperties.getTimer());
			formComponentBean.setIsGallery(cameraProperties.getShowGallery());				
		}
      
        // Clears the flag that lazy loadFormComponent sets; if an exception is thrown earlier the
        // flag stays set.
        formComponentBean.setUpdateFieldPropNeeded(false);
	}

    /**
     * Resolves the report id from its link name in the application; returns null when the name is
     * unknown.
     */
    public static ZCAnalyticsReport getReportDetails(String appLinkName, String reportName)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long reportID = app.getComponentId(reportName);
        if(reportID == null)
            return null;
        else
            return (ZCAnalyticsReport)mmb.getAnalyticsReport(reportID);
    }

    /**
     * Reads a report by id from the MetaManagerBeanImpl singleton.
     */
    public static ZCAnalyticsReport getZCReport(Long reportID)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCAnalyticsReport)mmb.getAnalyticsReport(reportID);
    }

    /**
     * Returns null for an unknown report; otherwise a bean carrying only display name, link name
     * and id.
     */
    public static ReportBean getReportBean(String appLinkName, String reportName)
        throws Exception
    {
        ZCAnalyticsReport report = getReportDetails(appLinkName, reportName);
        if(report == null)
            return null;
        else
        	return getReportBean(report);
    }

    private static ReportBean getReportBean(ZCAnalyticsReport report)
    {
        ReportBean reportBean = new ReportBean();
        reportBean.setReportDisplayName(report.getReportName());
        reportBean.setReportLinkName(report.getReportLinkName());
        reportBean.setReportID(report.getReportId());
        return reportBean;
    }

    public static ZCView getZCView(Long viewID)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return (ZCView)mmb.getView(viewID);
    }

    /**
     * Same lookup pattern as reports: null when the link name is unknown.
     */
    public static ZCView getViewDetails(String appLinkName, String viewLinkName)
        throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long viewID = app.getComponentId(viewLinkName);
        if(viewID == null)
            return null;
        else
            return (ZCView)mmb.getView(viewID);
    }

    /**
     * Bean construction is delegated to ReportUtil.getViewBean.
     */
    public static ViewBean getViewBean(String appLinkName, String viewLinkName)
        throws Exception
    {
        ZCView view = getViewDetails(appLinkName, viewLinkName);
        if(view == null)
        {
            return null;
        } else
        {
            return ReportUtil.getViewBean(view);
        }
    }
    
    /**
     * PDF and print flags are true only when the stored option value equals 1.
     */
    public static PageBean getPageBean(String appLinkName, String pageLinkName) throws Exception {
    	
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
        PageBean pageBean = new PageBean();
        pageBean.setDisplayName(page.getDisplayName());
        pageBean.setLinkName(page.getLinkName());
        pageBean.setPDFEnabled(page.getPDFOptions() == 1);
        pageBean.setPrintEnabled(page.getHeaderOptions() == 1);
        
        return pageBean;
    }
    
    /**
     * The page link name on the bean is the one given; the Long overload takes it from the page
     * instead.
     */
    public static PageDSBean getPageDSBean(String appLinkName, String pageLinkName) throws Exception {
    	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		PageDSBean bean = new PageDSBean();
		bean.setAppLinkName(appLinkName);
		bean.setAppId(page.getApplicationId());	       
		bean.setDisplayName(page.getDisplayName());
		bean.setZcpagesId(page.getPageId());
		bean.setPageContent(page.getPageContent());
		bean.setPageLinkName(pageLinkName);
        return bean;
    }
    
    /**
     * Builds the bean from the page component entity with this link name in the application.
     */
    public static ChatAgentBean getChatAgentBean(String appLinkName, String chatLinkName) throws Exception {
    	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Page_Component pageComponent = mmb.getApplication(appLinkName).getPageComponentEntity(chatLinkName);
		ChatAgentBean bean = new ChatAgentBean();
		bean.setAppLinkName(appLinkName);
		bean.setApplicationId(pageComponent.getApplicationId());	       
		bean.setComponentId(pageComponent.getPageComponentId());	
		bean.setChatDisplayName(pageComponent.getDisplayName());
		bean.setAppLinkName(chatLinkName);
        return bean;
    }
    
    public static PageDSBean getPageDSBean(String appLinkName, Long pageId) throws Exception {
    	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPage page = mmb.getApplication(appLinkName).getZCPage( pageId);
		PageDSBean bean = new PageDSBean();
		bean.setAppLinkName(appLinkName);
		bean.setAppId(page.getApplicationId());	       
		bean.setDisplayName(page.getDisplayName());
		bean.setZcpagesId(page.getPageId());
		bean.setPageContent(page.getPageContent());
		bean.setPageLinkName(page.getLinkName());
        return bean;
    }

	/**
	 * Reads a record template by id from the MetaManagerBeanImpl singleton.
	 */
	public static ZCRecordTemplate getTemplateDetail(Long templateID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCRecordTemplate template = mmb.getTemplate(templateID);
		return template;
	}

	/**
	 * Returns null when no template has this id.
	 */
	public static String getTemplateName(Long templateID) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else
			return template.getLinkName();
	}

	/**
	 * Returns the live HTML map for one record, or null when the template is missing.
	 */
	public static HashMap getTemplateContent(Long templateID, Long recID) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		else {
			HashMap templatePdfContent = template.getLiveHTMLForInLineAttachmentTemplate(recID);
			return templatePdfContent;
		}
	}

	/**
	 * Builds the parameter map ContentGenerationUtil.getPDFContent reads, with isSendMail true. A
	 * Hashtable rejects null values, so a null recID or fileName throws NullPointerException.
	 */
	public static Map<String, Object> getTemplateASPDF(Long templateID, Long recID, String fileName) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if(template == null)
		{
			return null;
		}
		java.util.Map<String, Object> paramMap = new Hashtable();
        paramMap.put("templateObj",template);
        paramMap.put("recLinkId",recID);
        paramMap.put("fileName",fileName);
        paramMap.put("isSendMail",true);
		Map<String, Object> pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
		return pdfRespMap;
	}

	/**
	 * Finds the form by id within the named application, then the template by link name; null when
	 * the form is absent.
	 */
	public static ZCRecordTemplate getTemplateDetail(String appLinkName, Long formID, String templateLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);

        ZCForm form = app.getFormFromFormID(formID);
        if(form == null)
            return null;
        ZCRecordTemplate template = form.getTemplate(templateLinkName);
        return template;
	}

	/**
	 * Returns null when the template is missing; otherwise a bean with name, link name and id as
	 * text.
	 */
	public static RecordSummaryEditBean getRecordSummaryBean(String appLinkName, Long formID, String templateLinkName) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(appLinkName, formID, templateLinkName);
        if(template == null)
            return null;
        else
            return getRecordSummaryBean(template);
	}

	private static RecordSummaryEditBean getRecordSummaryBean(ZCRecordTemplate template) {
		RecordSummaryEditBean recSumBean = new RecordSummaryEditBean();
		recSumBean.setDisplayName(template.getDisplayName());
		recSumBean.setTemplateLinkName(template.getLinkName());
		recSumBean.setTemplateId(template.getTemplateId()+"");
		return recSumBean;
	}
    
    /**
     * Uses the label name as display name too.
     */
    public static FormComponentBean getFormComponentBean(int compType, String labelName) {
    	return getFormComponentBean(compType, labelName, labelName);
    }
    
    /**
     * Maps a component type to its bean class. Several types share a class: 5, 6, 7 and 19 get
     * NumberComponentBean, and 18 and 43 get FileUploadComponentBean. Any unlisted type gets a
     * plain DelugeFormComponentBean, so the result is never null. updateFieldPropDetails casts by
     * this same mapping, so the two switches must change together.
     */
    public static FormComponentBean getFormComponentBean(int compType, String labelName, String displayName)
    {
    	FormComponentBean formComponentBean;
    	switch(compType)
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
        case 1100: 
        case 1101: 
        case 102:
        case 103:
        	formComponentBean = new RelatedFormComponentBean(displayName, labelName);
            break;

        case 14:
        	formComponentBean = new PlainTextComponentBean(displayName, labelName);
            break;

        case 15:
        	formComponentBean = new ScriptComponentBean(displayName, labelName);
            break;

        case 43:
        	formComponentBean = new FileUploadComponentBean(displayName, labelName);
            break;

        case 22:
        	formComponentBean = new DateTimeComponentBean(displayName, labelName);
            break;

        case 25:
        	formComponentBean = new ExternalComponentBean(displayName, labelName);
            break;

        case 18:
        	formComponentBean = new FileUploadComponentBean(displayName, labelName);
            break;

        case 33:
        case 34:
        	formComponentBean = new GroupComponentBean(displayName, labelName);
            break;

        case 41:
        	formComponentBean = new SelectComponentBean(displayName, labelName);
            break;

        case 36:
        case 20:
        case 44:
        	formComponentBean = new ImageComponentBean(displayName, labelName);
            break;

        case 21:
        	formComponentBean = new UrlComponentBean(displayName, labelName);
            break;

        case 31:
        	formComponentBean = new AutoNumberComponentBean(displayName, labelName);
            break;

        case 24:
        	formComponentBean = new RichTextComponentBean(displayName, labelName);
            break;

        case 35:
        	formComponentBean = new SectionComponentBean(displayName, labelName);
            break;

        case 30:
        	formComponentBean = new SystemLookupComponentBean(displayName, labelName);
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
            
        case 42:
        	formComponentBean = new BarCodeComponentBean(displayName, labelName);
        	break;

        case 137: //AUDIOCOMPONENT
        	formComponentBean = new AudioComponentBean(displayName, labelName);
			break;
        case 138: //VIDEOCOMPONENT
        	formComponentBean = new VideoComponentBean(displayName, labelName);
			break;
			
        default:
        	formComponentBean = new DelugeFormComponentBean(displayName, labelName);
            break;
        }
		
    	return formComponentBean;
    }

    /**
     * Builds one field bean with type-specific settings loaded eagerly, attached to a form bean
     * holding form-level details only.
     */
    public static FormComponentBean getFormComponentBean(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName)
        throws Exception
    {
        ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
        ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
        DelugeFormBean formBean = loadFormDetailsToBean(form, false, appBean);
        formBean.setAppBean(appBean);
        ZCFormField formField = (ZCFormField)form.getFormField(formCompLinkName);
        FormComponentBean formCompBean = loadFormComponent(formField, formBean, false);
        formCompBean.setFormBean(formBean);
        return formCompBean;
    }
    
    /**
     * Returns the existing bean, unflagged, when the form already has this link name; otherwise
     * creates a new bean with the given type and flags it as added.
     */
    public static FormComponentBean getFormComponentBean(int compType, String formCompLinkName, String formCompDispName, FormBean formBean, boolean isUpdate)
    {
        if(formBean.hasFormComponent(formCompLinkName)) {
            return formBean.getFormComponentBean(formCompLinkName);
        }
        FormComponentBean formcompbean = getFormComponentBean(compType, formCompLinkName, formCompDispName);
        formcompbean.setComponentType(compType);
     
        formcompbean.setAdd(true);
		return formcompbean;
    }    
    /**
     * Update mode returns the form's existing bean for the link name. In add mode a link name
     * already on the form throws DuplicateField. The bean class follows beanCompType while the
     * stored type is dbCompType, so the two can differ.
     */
    public static FormComponentBean getFormComponentBeanBasedOnStatus(int beanCompType, int dbCompType, String formCompLinkName, String formCompDispName, FormBean formBean, boolean isUpdate) throws Exception
    {
        if(isUpdate) {
            return formBean.getFormComponentBean(formCompLinkName);
        }
        
        if(formBean.hasFormComponent(formCompLinkName)) {
        	throw new Exception("DuplicateField: FieldLinkName: " + formCompLinkName + " already present in the form");
        }
        
        FormComponentBean formcompbean = getFormComponentBean(beanCompType, formCompLinkName, formCompDispName);
        formcompbean.setComponentType(dbCompType);
        formcompbean.setAdd(true);
		return formcompbean;
    }
    
    /**
     * True when any component is a date (10) or date-time (22) field.
     */
    public static boolean hasDateField(FormBean formBean) {
    	return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 10 || fc.getComponentType() == 22);
    }
    
    /**
     * True when any component has type 5, 6 or 7.
     */
    public static boolean hasNumberField(FormBean formBean) {
    	return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 5 || fc.getComponentType() == 7 || fc.getComponentType() == 6);
    }
    

    /**
     * Re-reads option id and relation table from current metadata onto an existing bean, which
     * must be a RelatedFormComponentBean whose form bean has owner, app link name and form link
     * name set.
     */
    public static void setRelatedFormComponentBean(FormComponentBean relCompBean)
        throws Exception
    {
        ZCForm form = getFormDetails("" + relCompBean.getFormBean().getOwnerZUID(), relCompBean.getFormBean().getAppBean().getAppLinkName(), relCompBean.getFormBean().getFormLinkName(), null);
        ZCFormField field = form.getFormField(relCompBean.getLabelName());
        ((RelatedFormComponentBean)relCompBean).setOptionID(field.getFormSelectOptionEntity().getOptionId());
        ((RelatedFormComponentBean)relCompBean).setRelTableName(field.getFormSelectOptionEntity().getTableName());        
    }

    /**
     * Turns every underscore into a hyphen before the lookup, as getAppBean(String, String) does.
     */
    public static ZCApplication getZCApplication(String ownerZUID, String appLinkName)
        throws Exception
    {
        if(appLinkName.contains("_"))
        {
            appLinkName = appLinkName.replaceAll("_", "-");
        }
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
        ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
        return app;
    }    

    /**
     * Picks the workflow bean by type, then copies the common fields and form bean. Types 1, 5, 6
     * and 8 build form workflows with execute-on values, type 5 also keeping a button id; type 2
     * adds an action to the first step of a new ApprovalBean; 3 and 4 build schedules; 7 a payment
     * workflow.
     */
    public static AppWorkflowBean getAppWorkFlowBean(String ownerZUID, Long appID, String appWorkflowLinkName)
        throws Exception
    {
        AppWorkflowBean appWfBean = null;
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appID);
        ZCWorkflows zcWorkflow = zcapp.getWorkflow(appWorkflowLinkName);
        DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
        switch(zcWorkflow.getType())
        {
        case 1:
        case 5:
        case 6:
        case 8:
        	appWfBean = (AppWorkflowBean) FormWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
        	appWfBean.setExecuteon(zcWorkflow.getWorkflowExecuteOnValues());
        	if(zcWorkflow.getType() == 5) {
        		((FormWorkflowBean) appWfBean).setButtonID(zcWorkflow.getButtonID());
        	}
            break;
        case 2:
            ApprovalBean apprBean = (ApprovalBean) ApprovalBean.getInstance(appBean);
            // get(0) requires the new approval bean to start with at least one step.
            ApprovalBean.ApprovalStepBean apprStepBean = (ApprovalBean.ApprovalStepBean )apprBean.getApprovalSteps().get(0);
            appWfBean=apprStepBean.addZerothStepActionBean();
            appWfBean.setFormLinkName(zcWorkflow.getFormName());
            appWfBean.setFormBean((DelugeFormBean)appBean.getFormBean(zcWorkflow.getFormName()));
            break;

        case 3:
        case 4:
            appWfBean = (AppWorkflowBean) ScheduleWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
            break;

        case 7:
            appWfBean = PaymentWorkflowBean.getInstance(appBean);
            break;

        default:
            break;
        }
        appWfBean.setWorkflowLinkName(zcWorkflow.getLinkName());
        appWfBean.setWorkflowDisplayName(zcWorkflow.getDisplayName());
        appWfBean.setType(zcWorkflow.getType());
        appWfBean.setStatus(zcWorkflow.getStatus());
        appWfBean.setWorkflowID(zcWorkflow.getWorkflowId());
        
        // When the workflow has a form id, a form bean with form-level details replaces any form
        // bean set above, including the one set for type 2.
        if (zcWorkflow.getFormId() != null) {
        	ZCForm zcForm = zcapp.getForm(zcWorkflow.getFormId());
            appWfBean.setFormBean((DelugeFormBean)getFormBean(ownerZUID, zcForm));
		}
        	
        return appWfBean;
    }

    /**
     * Creates the approval bean for the form, then copies link name, display name, flags, sequence
     * and id; both form and approval must exist.
     */
    public static ApprovalBean getApprovalWorkFlowBean(String ownerZUID, Long appID, String approvalWorkflowLinkName, String formLinkName)
        throws Exception
    {
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appID);
        DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
        ZCApproval zcApproval = zcapp.getForm(formLinkName).getApproval(approvalWorkflowLinkName);
        ApprovalBean approvalBean = (ApprovalBean)ApprovalBean.getInstance(appBean, formLinkName);
        approvalBean.setApprovalLinkName(zcApproval.getApprovalLinkName());
        approvalBean.setApprovalDisplayName(zcApproval.getApprovalDisplayName());
        approvalBean.setIsActive(zcApproval.getActive());
        approvalBean.setIsRecallable(zcApproval.getRecallable());
        approvalBean.setSequenceNumber(zcApproval.getSequenceNumber());
        approvalBean.setApprovalID(zcApproval.getApprovalId());
        return approvalBean;
    }
    
    /**
     * Each phase gets its own holder bean carrying only its workflow id; the phase scripts are not
     * loaded here.
     */
    public static BatchProcessBean getBatchWorkflowBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName)
    	    throws Exception
    {
        ZCBatchProcess batchMeta = getBatchWorkflowDetails(ownerZUID, appID, formLinkName, bpLinkName);
        BatchProcessBean batchProcessBean = new BatchProcessBean();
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
     * Stages keep stage id, name and picklist option id. Each transition becomes a group or single
     * bean; group transitions also get a single bean per participant, parented to the group, whose
     * link names are listed but which are not added as transitions. Participant link names are
     * listed before their group's.
     */
    public static BlueprintBean getBlueprintBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName)
    	    throws Exception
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
        for (StageMeta stage : stages) {
        	StageBean stageBean = new StageBean();
        	stageBean.setStageId(stage.getBlueprintStage().getStageId());
        	stageBean.setStageName(stage.getStageName());
        	stageBean.setOptionId(stage.getPicklistId());
        	blueprintBean.addStage(stageBean);
		}
        
        List<ZCTransition> transitions = blueprint.getTransitions();
        for (ZCTransition transition : transitions) {
        	TransitionBean transitionBean = transition.isGroupTransition() ? new GroupTransitionBean() : new SingleTransitionBean();
        	transitionBean.setTransitionId(transition.getTransitionId());
        	transitionBean.setBlueprintId(transition.getBlueprintId());
        	transitionBean.setBlueprintBean(blueprintBean);
        	transitionBean.setLinkName(transition.getLinkName());
        	transitionBean.setDisplayName(transition.getDisplayName());
        	if(blueprint.isCommonTransition(transition.getTransitionId())) {
        		// common transitions are available from any stage
        		transitionBean.setType(3);
        	}
        	else {
        		transitionBean.setType(transition.getType());
        	}
        	if(transition.isGroupTransition()) {

        		List<Long> partcipants = transition.getGroupTransitionParticipants();
        		for (Long partcipant : partcipants) {
        			ZCTransition participantTr = blueprint.getTransitionMeta(partcipant);
        			SingleTransitionBean participantBean = new SingleTransitionBean();
        			participantBean.setTransitionId(participantTr.getTransitionId());
        			participantBean.setBlueprintId(participantTr.getBlueprintId());
        			participantBean.setLinkName(participantTr.getLinkName());
        			participantBean.setDisplayName(participantTr.getDisplayName());
        			participantBean.setType(participantTr.getType());
        			participantBean.setParentBean((GroupTransitionBean) transitionBean);
        			((GroupTransitionBean) transitionBean).addParticipantTransition(participantBean);
        			blueprintBean.addTransitionLinkName(participantBean.getLinkName());
				}
        	}
        	blueprintBean.addTransition(transitionBean.getLinkName(), transitionBean);
        	blueprintBean.addTransitionLinkName(transitionBean.getLinkName());
        	
		}
        
    	return blueprintBean;
    }
    
    /**
     * getAppBean runs before the lookup so the app bean is built and, when reuse is on, cached.
     */
    public static ZCBlueprint getBlueprintDetails(String ownerZUID, Long appID, String formLinkName, String bpLinkName)
    	    throws Exception
    {
    	ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appID);
    	getAppBean(ownerZUID, zcapp);
    	Long blueprintId = com.zoho.creator.edit.blueprint.util.BlueprintUtil.getBlueprintId(zcapp.getForm(formLinkName).getFormId(),bpLinkName);
        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);    	
    	return blueprint;
    }
    
    /**
     * Same steps as getBlueprintDetails, resolving a batch process id instead.
     */
    public static ZCBatchProcess getBatchWorkflowDetails(String ownerZUID, Long appID, String formLinkName, String batchWorkflowLinkName)
    throws Exception
	{
    	ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appID);
	    getAppBean(ownerZUID, zcapp);
	    Long batchWorkflowId = BatchProcessUtil.getBatchWorkflowId(zcapp.getForm(formLinkName).getFormId(),batchWorkflowLinkName);
	    ZCBatchProcess batchWorkflow = ZCBatchProcess.getInstance(batchWorkflowId);
	    return batchWorkflow;
	}

    /**
     * Resolves the device config for the bean's device type, then the space by link name within
     * it; returns null when the space is absent.
     */
    public static AppDeviceSpaceBean getAppDeviceSpaceBean(AppDeviceBean appDeviceBean, String appDeviceSpaceLinkName)
        throws Exception
    {
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appDeviceBean.appBean.getAppID());
        App_Device_Space appDeviceSpaceEntity = zcapp.getAppDeviceSpaceEntity(zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceBean.deviceType).getAppDeviceConfigId(), appDeviceSpaceLinkName);
        if(appDeviceSpaceEntity != null)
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
        } else
        {
            return null;
        }
    }

    /**
     * The section is found by link name within the device config of the space's device type;
     * returns null when absent.
     */
    public static AppDeviceSectionBean getAppDeviceSectionBean(AppDeviceSpaceBean appDeviceSpaceBean, String appDeviceSectionLinkName)
        throws Exception
    {
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appDeviceSpaceBean.appDeviceBean.appBean.getAppID());
        zcapp.getAppDeviceSpaceEntity(appDeviceSpaceBean.getAppDeviceSpaceId());
        Long appDeviceConfigId = zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceSpaceBean.getDeviceType()).getAppDeviceConfigId();
        App_Device_Space_Section appDeviceSectionEntity = zcapp.getAppDeviceSpaceSectionEntity(appDeviceConfigId, appDeviceSectionLinkName);
        if(appDeviceSectionEntity != null)
        {
            AppDeviceSectionBean obj = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
            obj.setAppDeviceSectionDisplayName(appDeviceSectionEntity.getDisplayName());
            obj.setAppDeviceSectionLinkName(appDeviceSectionEntity.getLinkName());
            obj.setSequenceNumber(appDeviceSectionEntity.getSequenceNumber());
            obj.setAppDeviceSectionIcon(appDeviceSectionEntity.getIcon());
            return obj;
        } else
        {
            return null;
        }
    }

    /**
     * The section is found by link name and device type; returns null when absent.
     */
    public static SectionBean getSectionBean(Long appID, Integer deviceType, String sectionLinkName)
        throws Exception
    {
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appID);
        Application_Section secEntity = zcapp.getApplicationSectionDeviceEntity(sectionLinkName, deviceType.intValue());
        if(secEntity != null)
        {
            SectionBean obj = SectionBean.getInstance(deviceType);
            obj.setSectionName(secEntity.getSectionName());
            obj.setSectionLinkName(secEntity.getSectionLinkName());
            obj.setHidden(secEntity.getIsHidden());
            obj.setSequenceNumber(secEntity.getSequenceNumber());
            obj.setSectionId(secEntity.getSectionId());
            return obj;
        } else
        {
            return null;
        }
    }

    /**
     * Runs only when the view has device config 1. Loads custom and canvas layouts, then clones
     * template types 1 and 2 of device 1 as quick view and detail view, so the bean holds copies
     * rather than the view's own blocks.
     */
    public static void loadLayoutInfo(ViewBean viewBean)
        throws Exception
    {
        ZCView view = getZCView(viewBean.getViewID());
        if(view.getViewDeviceConfig(1) != null)
        {
            loadCustomLayouts(view, viewBean);
            loadCanvasLayouts(view, viewBean);
            ViewBlock quickViewTemplate = (ViewBlock)view.getReportTemplate(1, 1).getViewBlock().clone();
            ViewBlock detailViewTemplate = (ViewBlock)view.getReportTemplate(1, 2).getViewBlock().clone();
            HashMap<String, ViewBlock> layouts = new HashMap<String, ViewBlock>();
            layouts.put("quick_view", quickViewTemplate);
            layouts.put("detail_view", detailViewTemplate);
            viewBean.addToLayoutInfo(1, layouts);
        }
    }

    /**
     * Loads components first, then quick view custom layouts, then canvas layouts.
     */
    public static void loadViewComponentsForDevice(DelugeAppBean appBean, ViewBean viewBean)
        throws Exception
    {
        ZCView view = getZCView(viewBean.getViewID());
        loadViewCompDetails(appBean, viewBean);
        loadCustomLayouts(view, viewBean);
        loadCanvasLayouts(view, viewBean);
    }
    
    /**
     * Skipped entirely while the ADLM publish flag is set. Each canvas of the view is exported as
     * JSON and keyed by its name, in the order CanvasAPI returns, with contentLineNum 1 and
     * isFromAppIDE true.
     */
    public static void loadCanvasLayouts(ZCView view, ViewBean viewBean) throws Exception {
        if(((Boolean)AppScriptUtil.isADLMPublish.get()).booleanValue())
        {
        	return;
        }
        LinkedHashMap<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
        LinkedHashMap<Long, String> canvasLayoutsMap = CanvasAPI.getAllCanvasForTabId(view.getViewId());
        for(Long templateId: canvasLayoutsMap.keySet()) {
        	Map<String, Object> customLayoutMap = new HashMap<String, Object>();
        	customLayoutMap.put("content", CanvasUtil.exportCanvasJSON(templateId, view.getViewId()));
        	customLayoutMap.put("contentLineNum", 1);
        	customLayoutMap.put("isFromAppIDE", true);
        	dvCustomLayoutMap.put(canvasLayoutsMap.get(templateId), customLayoutMap);
        }
        viewBean.addDVCustomLayouts(dvCustomLayoutMap);
        
    }

    /**
     * Each custom quick view template has subform ids replaced in its content, is converted to
     * editor markup and is keyed by template name in iteration order.
     */
    public static void loadCustomLayouts(ZCView view, ViewBean viewBean)
        throws Exception
    {
        Map<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
        Iterator<CustomLayoutTemplatesTable> customLayouts = view.getCustomLayoutContent(true).iterator();
        while(customLayouts.hasNext())     
        {
        	CustomLayoutTemplatesTable customTemplate = customLayouts.next();
        	Map<String, Object> customLayoutMap = new HashMap<String, Object>();
        	customLayoutMap.put("content", PagesIntegUtil.getEditorZMLForQV(view, ViewBlockUtil.replaceSubformIdinCustomLayoutZml(view, view.getCustomLayoutContent(customTemplate.getTemplateId()))));
        	customLayoutMap.put("contentLineNum", 1);
        	qvCustomLayoutMap.put(customTemplate.getTemplateName(), customLayoutMap);
        }
        viewBean.addQVCustomLayouts(qvCustomLayoutMap);
    }

    /**
     * Checks devices 1 to 3; each configured device gets quick and detail view blocks picked
     * through DeviceTypeVsLayoutTemplateTypes. Unlike loadLayoutInfo, these blocks are not cloned.
     */
    public static HashMap<Integer, HashMap<String, ViewBlock>> getAllDevicesLayoutInfo(ViewBean viewBean)
        throws Exception
    {
        HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap();
        ZCView view = getZCView(viewBean.getViewID());
        for(int device = 1; device <= 3; device++)
            if(view.getViewDeviceConfig(device) != null)
            {
                ViewBlock quickViewTemplate = view.getReportTemplate(device, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, false)).getViewBlock();
                ViewBlock detailViewTemplate = view.getReportTemplate(device, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, true)).getViewBlock();
                HashMap<String, ViewBlock> layouts = new HashMap<String, ViewBlock>();
                layouts.put("quick_view", quickViewTemplate);
                layouts.put("detail_view", detailViewTemplate);
                layoutInfo.put(Integer.valueOf(device), layouts);
            }

        return layoutInfo;
    }

    /**
     * Builds component beans in view field order, skipping custom action fields, then appends
     * custom actions. Composite sub-fields collapse into one bean for their group, keyed by the
     * group's getDelugeName value, prefixed by the mapping select field's name when reached
     * through a lookup, for example Lookup1.Address.
     */
    public static void loadViewCompDetails(DelugeAppBean appBean, ViewBean viewBean)
        throws Exception
    {
        ZCView view = getZCView(viewBean.getViewID());
        List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
        HashMap<String, ViewComponentBean> addedviewCompBeans = new HashMap<String, ViewComponentBean>();
        List<String> addedCompositeFieldList = new ArrayList<String>();
        for(Iterator<ZCViewField> viewFields = view.getViewFields().iterator(); viewFields.hasNext();)
        {
            ZCViewField viewField = viewFields.next();
            ZCFormField formField = (ZCFormField)viewField.getFormField();
            if(viewField.isCustomAction()) {
            	continue;
            }
            if(formField.isCompositeComponent())
            {
            	String linkName = formField.getParentGroupField().getDelugeName();

            	ZCFormField mappingSelectField = null;
            	if (viewField.getMappingSelectField() != null) {
                	mappingSelectField = viewField.getMappingSelectField();
                	linkName = mappingSelectField.getDelugeName() + "." + linkName;
    			}
            	
            	// The list holds component link names of composite beans already built, so a
            	// sub-field is skipped only when its linkName equals one of those names.
            	if(addedCompositeFieldList.contains(linkName)) {
            		continue;
            	}
            	
            	// The view component for the whole composite is found through its composite field
            	// id, using the relation variant when the sub-field comes through a lookup.
            	Long viewComponentId ; 
            	if (mappingSelectField != null) {
					Long formComponentId = ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(), mappingSelectField.getFormComponentId());
					viewComponentId = view.getRelFieldViewCompIdForFormCompId(formComponentId, mappingSelectField.getFormComponentId());
				}
				else {
					Long formComponentId = ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(), null);
					viewComponentId = view.getViewCompIdForFormCompId(formComponentId);
				}
            	
                viewField = view.getField(viewComponentId);
                ViewComponentBean compositeViewCompBean = ReportUtil.getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
                viewCompBeans.add(compositeViewCompBean);
                addedviewCompBeans.put(compositeViewCompBean.getComponentLinkName(), compositeViewCompBean);
            	addedCompositeFieldList.add(compositeViewCompBean.getComponentLinkName());
            } else
            {
                ViewComponentBean viewCompBean = ReportUtil.getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
                viewCompBeans.add(viewCompBean);
                addedviewCompBeans.put(viewCompBean.getComponentLinkName(), viewCompBean);
            }
        }

        // Custom actions come from JSON objects with displayName and workflowId; each loads its
        // full workflow bean, and viewCompId is copied only when present.
        Collection<JSONObject> json = view.getCustomActions();
        for(JSONObject each : json)
        {
            ViewComponentBean viewCompBean = new ViewComponentBean();
            viewCompBean.setComponentDisplayName(each.getString("displayName"));
            viewCompBean.setCustomComponent(true);
            viewCompBean.setCustomActName(each.getString("displayName"));
            ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(each.getLong("workflowId"));
            viewCompBean.setAppWorkflowBean(getAppWorkFlowBean("" + appBean.getOwnerZUID(), appBean.getAppID(), zcWorkflow.getLinkName()));
            if(each.has("viewCompId"))
                viewCompBean.setViewComponentID(each.get("viewCompId"));
            viewCompBeans.add(viewCompBean);
        }

        viewBean.setViewCompsList(viewCompBeans);
        viewBean.setAddedViewComponentBeans(addedviewCompBeans);
    }
    
    /**
     * Delegates to BatchProcessUtil.loadBatchProcessBeanFromDB.
     */
    public static BatchProcessBean loadBatchProcessBeanFromDB(BatchProcessBean batchProcessBean, Long ownerZUID)
    		throws Exception {
    	return BatchProcessUtil.loadBatchProcessBeanFromDB(batchProcessBean, ownerZUID);
    }


	/**
	 * Wraps a composite field's sub-field beans in a separate form bean named Name Field for type
	 * 33 and Address Field for any other type, with the component id as form id. When the type has
	 * an auxiliary table, its name also gives table, primary key (name plus _PK) and group form
	 * id. The group component list must be non-null.
	 */
	public static FormBean loadFormDetailsToBean(FormComponentBean formComponentBean, ApplicationBean appBean) throws Exception{
		String alt_table_name = null;
		if (AppCreatorUtil.hasALTableName(formComponentBean.getComponentType())) {
			alt_table_name = AppCreatorUtil.getALTableName(formComponentBean.getComponentType());
		}
		String formName = formComponentBean.getComponentType().intValue() == 33 ? "Name Field" : "Address Field";
		DelugeFormBean formBean = new DelugeFormBean(formName);
		if(appBean != null) {
			formBean.setAppBean(appBean);
		}
		formBean.setFormLinkName(formName);
		formBean.setFormDisplayName(formName);
		formBean.setIsGroupFieldForm(true);
		formBean.setFormID(formComponentBean.getFormComponentId());
		if (alt_table_name != null) {
			formBean.setTableName(alt_table_name);
			formBean.setPk(alt_table_name+"_PK");
			formBean.setGroupFormID(DelugeImpl.getFormIDFromALTableName(alt_table_name));
		}
		List<FormComponentBean> groupFields = formComponentBean.getGroupComponents();
		for(int i=0;i<groupFields.size();i++){
			formBean.addFormComponentBean(groupFields.get(i));
		}
		return formBean;
	}

}
