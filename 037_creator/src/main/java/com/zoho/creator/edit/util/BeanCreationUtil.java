/*
 * Builds bean objects (DelugeAppBean, DelugeFormBean, field, button, view, report, page, template,
 * workflow, approval, blueprint and section beans) from stored application metadata such as
 * ZCApplication, ZCForm, ZCFormField and ZCView. Lookups go through either the per-owner bean that
 * BeanUtil.lookup returns or the MetaManagerBeanImpl singleton. Form beans are built in layers: an
 * application bean is resolved first, loadFormDetailsToBean copies form-level settings, and
 * loadFormComponentDetailsToBean walks the fields and buttons. For each field, loadFormComponent
 * and updateFieldPropDetails build the bean and recurse into inline subforms and group fields.
 * Application beans can be cached in the map from AppScriptUtil.delugeAppBeanMap, which getAppBean
 * fills only while AppScriptUtil.reuseAppBean is true.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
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
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * All members are static.
 */
public class BeanCreationUtil {
	/**
	 * Used only by hasApplication.
	 */
	private static Logger logger = Logger.getLogger(BeanCreationUtil.class.getName());
	
	/**
	 * Link names that contain underscores are rewritten with hyphens before lookup, so "sales_app"
	 * becomes "sales-app". The per-owner bean then supplies the details map, and the Map overload
	 * turns that map into a bean.
	 */
	public static ApplicationBean getAppBean(String ownerZUID, String appLinkName) throws Exception{
		appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_", "-") : appLinkName;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
	}
	/**
	 * Same as getAppBean(String, String), but the link name is passed through unchanged, so
	 * underscores are kept.
	 */
	public static ApplicationBean getHiddenAppBean(String ownerZUID, String appLinkName) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		return getAppBean(ownerZUID, zohoCreatorBean.getAppDetailsMap(appLinkName));
	}
	/**
	 * Returns the bean cached under this link name in the map that
	 * AppScriptUtil.delugeAppBeanMap.get() yields, or null when none is stored. getAppBean(String,
	 * Map) both reads and fills this map.
	 */
	public static DelugeAppBean getDelugeAppBean(String appLinkName){
		return AppScriptUtil.delugeAppBeanMap.get().get(appLinkName);
	}
	/**
	 * Returns null for a null application. Otherwise it copies seven application properties under
	 * the same keys that the details map from getAppDetailsMap uses, so both paths share one bean
	 * builder. LAYOUT_ID is not among these keys, so beans built here get a null layout ID.
	 */
	public static ApplicationBean getAppBean(String ownerZUID, ZCApplication app) {
	    if (app == null) {
	    	return null;
	    }
    	Map<String, Object> appDetailsMap = new HashMap<String, Object>();
    	appDetailsMap.put("APPLICATION_ID",app.getApplicationId());
    	appDetailsMap.put("APPLICATION_NAME",app.getApplicationName());
    	appDetailsMap.put("LINK_NAME",app.getApplicationLinkName());
    	appDetailsMap.put("DATE_FORMAT",app.getDateFormat());
    	appDetailsMap.put("IS_PUBLIC",app.getIsAppPublic());
    	appDetailsMap.put("TIME_ZONE",app.getTimeZone());
    	appDetailsMap.put("IS_24HR_FORMAT", app.is24HourFormat());
	    return getAppBean(ownerZUID, appDetailsMap);
    }
	/**
	 * A cached bean for LINK_NAME wins, and the rest of the map is then ignored. Values are cast
	 * without conversion, so APPLICATION_ID and LAYOUT_ID must be Long and IS_PUBLIC and
	 * IS_24HR_FORMAT must be Boolean, or a ClassCastException follows.
	 */
	public static ApplicationBean getAppBean(String ownerZUID, Map<String, Object> appDetailsMap) {
	    String appLinkName = (String) appDetailsMap.get("LINK_NAME");
		DelugeAppBean delugeAppBean = getDelugeAppBean(appLinkName);
	    if (delugeAppBean == null) {
	    	// Long.valueOf throws NumberFormatException when ownerZUID is not a decimal number.
	    	delugeAppBean = new DelugeAppBean(Long.valueOf(ownerZUID), (String) appDetailsMap.get("LINK_NAME"));
			delugeAppBean.setAppID((Long) appDetailsMap.get("APPLICATION_ID"));
			delugeAppBean.setAppName((String) appDetailsMap.get("APPLICATION_NAME"));
			delugeAppBean.setPublic((Boolean) appDetailsMap.get("IS_PUBLIC"));
			delugeAppBean.setTimeZone((String) appDetailsMap.get("TIME_ZONE"));
			delugeAppBean.setDateFormat((String) appDetailsMap.get("DATE_FORMAT"));
			delugeAppBean.setLayoutID((Long) appDetailsMap.get("LAYOUT_ID"));
			delugeAppBean.setIs24HrFormat((Boolean) appDetailsMap.get("IS_24HR_FORMAT"));
			// The new bean is stored for reuse only while AppScriptUtil.reuseAppBean is true;
			// otherwise every call builds a fresh bean.
			if(AppScriptUtil.reuseAppBean.get()){
				AppScriptUtil.delugeAppBeanMap.get().put(appLinkName, delugeAppBean);
			}
		}
	    return delugeAppBean;
    }
	/**
	 * Existence is judged by whether getApplication completes. Any exception from the lookup or
	 * from getApplication is logged at SEVERE and yields false.
	 */
	public static boolean hasApplication(String ownerZUID, String appLinkName){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
			zohoCreatorBean.getApplication(appLinkName);
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred: {0}", ex.getMessage());
			return false;
		}		
	}
	/**
	 * Delegates with button loading turned on.
	 */
	public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails) throws Exception{
		return getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, loadFormCompDetails, true);
	}
	/**
	 * Loads the form once only to learn its application and build the application bean from it. It
	 * then hands over to the ApplicationBean overload, which loads the form again by link name.
	 */
	public static FormBean getFormBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, boolean loadFormCompDetails, boolean loadButtonDetails) throws Exception{
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
		ZCApplication app = form.getApplication();
		ApplicationBean appBean = getAppBean(ownerZUID, app);
		return getFormBean(ownerZUID, appBean, formLinkName, subformFieldName, loadFormCompDetails, loadButtonDetails);
	}
	/**
	 * Needs an application bean that has a link name. When subformFieldName is given, the result
	 * describes the form referenced by that field of formLinkName, not formLinkName itself.
	 */
	public static FormBean getFormBean(String ownerZUID, ApplicationBean appBean, String formLinkName, String subformFieldName, boolean loadFormCompDetails, boolean loadButtonDetails) throws Exception{
		if (appBean.getAppLinkName() == null) {
			throw new Exception("Application link name cannot be null");
		}
		ZCForm form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, null);
		ZCApplication app = form.getApplication();
		if(subformFieldName != null){
			form = getFormDetails(ownerZUID, appBean.getAppLinkName(), formLinkName, subformFieldName);
			app = form.getApplication() != null ? form.getApplication() : app;
		}
		FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonDetails);
		formBean.setAppBean(appBean);
		return formBean;
	}
	/**
	 * Skips all lookups and builds directly from a form object the caller already holds.
	 */
	public static FormBean getFormBean(String ownerZUID, ApplicationBean appBean, ZCForm form, boolean loadFormCompDetails, boolean loadButtonDetails) throws Exception{
		FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonDetails);
		formBean.setAppBean(appBean);
		return formBean;
	}
	/**
	 * Delegates with button loading turned on.
	 */
	public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, String subformFieldName, boolean loadFormCompDetails) throws Exception{
		return getFormBean(ownerZUID, appLinkName, formId, subformFieldName, loadFormCompDetails, true);
	}
	/**
	 * Here the form is found by ID through the per-owner bean instead of through an application.
	 */
	public static FormBean getFormBean(String ownerZUID, String appLinkName, Long formId, String subformFieldName, boolean loadFormCompDetails, boolean loadButtonCompDetails) throws Exception{
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formId, null);
		// For a form that is not an inline subform, the form's own application link name replaces
		// the caller's when the two differ. A form ID from another application therefore still
		// gets its own application bean. Inline subforms keep the caller's name.
		if(appLinkName != null && !form.isInlineSubForm()){
			appLinkName = appLinkName.equals(form.getApplication().getApplicationLinkName()) ? appLinkName : form.getApplication().getApplicationLinkName();
		}
		// Goes through the String overload, so underscores in the link name are replaced with
		// hyphens here.
		ApplicationBean appBean = getAppBean(ownerZUID, appLinkName);
		FormBean formBean = loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonCompDetails);
		formBean.setAppBean(appBean);
		return formBean;
	}
	/**
	 * With loadFormCompDetails false, neither fields nor buttons are loaded.
	 */
	public static FormBean getFormBean(String ownerZUID, ZCForm form) throws Exception {
		return getFormBean(ownerZUID, form, false);
	}
	@Deprecated
	public static ZCApplication getInlineSubFormApp(ZCForm inlineSubForm) throws Exception{
		return inlineSubForm.getApplicationMeta();
	}
	/**
	 * Unlike the overloads above, this one does not attach the application bean again after
	 * loading. It relies on loadFormDetailsToBean, which attaches it when it is not null.
	 */
	public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails, boolean loadButtonCompDetails) throws Exception {
		ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
	    return loadFormDetailsToBean(form, loadFormCompDetails, appBean, loadButtonCompDetails);
    }
	
	/**
	 * Buttons are loaded whenever field components are, through the three-argument loader's
	 * default of true.
	 */
	public static FormBean getFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails) throws Exception {
		ApplicationBean appBean = getAppBean(ownerZUID, form.getApplication());
		return loadFormDetailsToBean(form, loadFormCompDetails, appBean);
	}
	/**
	 * Builds a DelugeFormBean that wraps a group field's sub-components so the group can be
	 * handled as a form. updateFieldPropDetails calls it for component types 33 and 34, and only
	 * after setGroupComponents has filled the list that the loop below reads.
	 */
	public static FormBean loadFormDetailsToBean(FormComponentBean formComponentBean, ApplicationBean appBean) throws Exception{
		// The table name comes from AppCreatorUtil, and only for component types it reports as
		// having one. For other types, the table name, primary key and group form ID stay unset.
		String alt_table_name = null;
		if (AppCreatorUtil.hasALTableName(formComponentBean.getComponentType())) {
			alt_table_name = AppCreatorUtil.getALTableName(formComponentBean.getComponentType());
		}
		// Type 33 is named "Name Field" and every other type, including 34, gets "Address Field".
		// That name is used as both link name and display name.
		String formName = formComponentBean.getComponentType().intValue() == 33 ? "Name Field" : "Address Field";
		DelugeFormBean formBean = new DelugeFormBean(formName);
		if(appBean != null) {
			formBean.setAppBean(appBean);
		}
		formBean.setFormLinkName(formName);
		formBean.setFormDisplayName(formName);
		formBean.setIsGroupFieldForm(true);
		// The form ID is the group component's own ID, not the ID of a stored form.
		formBean.setFormID(formComponentBean.getFormComponentId());
		if (alt_table_name != null) {
			formBean.setTableName(alt_table_name);
			// The primary key name is the table name plus "_PK", so table T gives T_PK. The group
			// form ID is derived back from the table name by DelugeImpl.
			formBean.setPk(alt_table_name+"_PK");
			formBean.setGroupFormID(DelugeImpl.getFormIDFromALTableName(alt_table_name));
		}
		List<FormComponentBean> groupFields = formComponentBean.getGroupComponents();
		// Sub-components are added in list order, which follows the group's field order.
		for(int i=0;i<groupFields.size();i++){
			formBean.addFormComponentBean(groupFields.get(i));
		}
		return formBean;
	}
	
	/**
	 * Loads buttons too whenever field components are loaded.
	 */
	public static FormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean) throws Exception {
		return loadFormDetailsToBean(form, loadFormCompDetails, appBean, true);
	}
	
	/**
	 * Copies form-level settings from the stored form into a new DelugeFormBean, then optionally
	 * fills in its components. The application bean is attached only when it is not null, because
	 * getViewComponentBean(ZCViewField) passes null.
	 */
	public static FormBean loadFormDetailsToBean(ZCForm form, boolean loadFormCompDetails, ApplicationBean appBean, boolean loadButtonCompDetails) throws Exception {
		DelugeFormBean formBean = new DelugeFormBean(form.getFormLinkName());
		if(appBean != null){
			formBean.setAppBean(appBean);
		}
		formBean.setFormLinkName(form.getFormLinkName());
		// Form type value 2 marks a stateless form. Such a form gets no table name or primary key,
		// and further down no add or edit titles.
		if (form.getFormType().toValue() != 2) {
			formBean.setTableName(form.getTableName());
			formBean.setPk(form.getPKColumnName());
		}
		formBean.setIsStatelessForm((form.getFormType().toValue() == 2));
		formBean.setFormDisplayName(form.getDisplayName());
		if(!formBean.isStatelessForm()){
			// Title settings come from FormMetaUtil and are read only for forms that are not
			// stateless.
			FormMetaUtil formMeta = FormMetaUtil.getInstance(form);
			formBean.setIsFormTitleConfigured(formMeta.isFormTitleConfigured());
			formBean.setFormAddTitle(formMeta.getFormAddTitle());
			formBean.setFormEditTitle(formMeta.getFormEditTitle());
		}
		formBean.setFormID(form.getFormId());
		formBean.setFormLinkID(form.getFormEntity().getFormLinkId());
		formBean.setIsGroupFieldForm(false);
		formBean.setFeatureProperty(form.getFormEntity().getFeatureProperty());
		formBean.setEncryptIP(form.isIPEncrypted());
		// A stateless form whose record owner field is "Added_User" gets a null record owner;
		// every other form keeps the configured owner field name. For stateless forms,
		// getRecordOwnerFieldName must not be null, because equals is called on it.
		if(formBean.isStatelessForm() && form.getRecordOwnerFieldName().equals("Added_User"))
			formBean.setRecordOwner(null);
		else
			formBean.setRecordOwner(form.getRecordOwnerFieldName());
		formBean.setIsThirdPartyForm(form.isThirdpartyForm());
		// Third-party forms also carry the API link name and link name of the data source found
		// through the form's service module ID.
		if(form.isThirdpartyForm()) {
			ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
			formBean.setModuleLinkName(datasource.getApiLinkName());
			formBean.setDataSourceLinkName(datasource.getLinkName());
		}
		// The sequence number and page ID come from the form's page component entity.
		Page_Component pageComp = form.getPageComponentEntity();
		formBean.setSequenceNumber(pageComp.getSequenceNumber());
		formBean.setPageID(pageComp.getPageId());
		// Field and button beans are loaded only when asked for, so the button flag has effect
		// only when this flag is true.
		if (loadFormCompDetails) {
			loadFormComponentDetailsToBean(formBean, form, loadButtonCompDetails);
		}
		return formBean;
    }
	public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName) throws Exception{
		return getFormDetails(ownerZUID, appLinkName, formLinkName, null);
	}
	/**
	 * Resolves the application through getZCApplication, so underscores in appLinkName become
	 * hyphens. With a subform field name, it returns the form that field refers to instead of the
	 * named form.
	 */
	public static ZCForm getFormDetails(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName) throws Exception{
		ZCApplication app = getZCApplication(ownerZUID, appLinkName);
		ZCForm form = app.getForm(formLinkName);
		if(subformFieldName != null){
			return  form.getFormField(subformFieldName).getRefForm();
		}
		return form;
	}
	/**
	 * Finds the form by ID on the per-owner bean; as in the String overload, a subform field name
	 * switches to the referenced form.
	 */
	public static ZCForm getFormDetails(String ownerZUID, String appLinkName, Long formId, String subformFieldName) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		ZCForm form = zohoCreatorBean.getForm(formId);
		if(subformFieldName != null){
			return  form.getFormField(subformFieldName).getRefForm();
		}
		return form;
	}
	public static ZCForm getFormDetails(String ownerZUID, Long appID, Long formID) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		ZCForm form = zohoCreatorBean.getForm(formID);
		return form;
	}
	/**
	 * Reads the field from the MetaManagerBeanImpl singleton by its component ID.
	 */
	public static ZCFormField getFormCompDetails(String ownerZUID, Long formCompID) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField formComp = mmb.getFormField(formCompID);
		return formComp;
	}
	public static ZCFormField getFormCompDetails(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName) throws Exception{
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName);
		return form.getFormField(formCompLinkName);
	}
	/**
	 * Fetches the stored form again using the bean's owner, application link name and form link
	 * name, then adds that form's field and button beans to the given bean. The bean must already
	 * have an application bean attached.
	 */
	public static FormBean loadFormComponentDetails(FormBean formBean) throws Exception{
		ZCForm form = getFormDetails(formBean.getOwnerZUID()+"", formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), null);
		loadFormComponentDetailsToBean(formBean, form);
		return formBean;
	}
	public static ZCForm getForm(Long formID) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getForm(formID);
	}
	public static ZCFormField getFormField(Long formComponentID) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getFormField(formComponentID);
	}
	/**
	 * Loads buttons as well.
	 */
	private static FormBean loadFormComponentDetailsToBean(FormBean formBean, ZCForm form) throws Exception {
		return loadFormComponentDetailsToBean(formBean, form, true);
	}
	private static FormBean loadFormComponentDetailsToBean(FormBean formBean, ZCForm form, boolean loadButtonDetails) throws Exception {
		// Walks the stored fields in the form's iteration order and files each built bean into one
		// of three collections.
		Iterator<ZCFormField> formFields = form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// Blueprint job lookup fields get no bean at all.
			if (field.isBlueprintJobLookupfield()){
				continue;
			}
			// Component type 40 gets no component bean; only its label name is recorded through
			// addArAnnotationComponents.
			if (field.getComponentType().getIntValue() == 40){
				formBean.addArAnnotationComponents(field.getLabelName());
				continue;
			}
			FormComponentBean formCompBean = loadFormComponent(field, formBean);			
			// Excluded system fields go to their own collection unless they are composite
			// components. Composite components go to the unique composite sub-field collection,
			// and everything else becomes a regular component.
			if (form.getExcludedSystemFieldIds().contains(field.getFormComponentId()) && !field.isCompositeComponent()) {
				formBean.addExcludedSystemComponentBean(formCompBean);
			} else if (field.isCompositeComponent()) {				
				formBean.addUniqueCompositeSubFieldComponentBean(formCompBean);
			} else {
				// On third-party forms, a field mapped to a module field also records that data
				// source field's link name.
				if(form.isThirdpartyForm() && field.getIntegModuleFieldId() != null){
					formCompBean.setDataSourceFieldLinkName(ZCDataSourceField.getInstance(field.getIntegModuleFieldId()).getLinkName());
				}
				// A composite field is both a regular component and registered by ID as a group
				// field. The cast needs formBean to be a DelugeFormBean, which is what
				// loadFormDetailsToBean builds.
				if (field.isCompositeField()) {
					((DelugeFormBean) formBean).addGroupFieldID(field.getFormComponentId());
				}
				formBean.addFormComponentBean(formCompBean);
			}
		}
		// Inline subforms never get button beans here, even when buttons are requested.
		if (loadButtonDetails && !form.isInlineSubForm()) {
			Iterator<Form_Button> formButtons = form.getButtons();
			while (formButtons.hasNext()) {
				Form_Button formButton = formButtons.next();
				ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
				buttonCompBean.setFormBean(formBean);
				buttonCompBean.setButtonId(buttonCompBean.getButtonId());
				// The button type is read from the form by button ID, because loadButtonComponent
				// copies only the Form_Button entity's own fields.
				buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
				formBean.addFormComponentBean(buttonCompBean);
			}
		}
		
		return formBean;
    }
	/**
	 * Reads buttons from getButtonsList. Unlike loadFormComponentDetailsToBean, it adds them
	 * whether or not the form is an inline subform.
	 */
	public static void loadButtonComponentDetails(FormBean formBean, Long formID) throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);			
		for (Form_Button formButton : form.getButtonsList()) {
			ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
			buttonCompBean.setFormBean(formBean);
			buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
			formBean.addFormComponentBean(buttonCompBean);
		}
	}
	/**
	 * Looks the button up by link name on the form with the given ID and fills in its type; no
	 * form bean is attached.
	 */
	public static ButtonComponentBean loadButtonComponent(String btnLinkName, Long formID) throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);
		Form_Button form_button = form.getButton(btnLinkName);
		ButtonComponentBean buttonCompBean = loadButtonComponent(form_button);
		buttonCompBean.setButtonType(form.getButtonType(form_button.getButtonId()));
		return buttonCompBean;
	}
	/**
	 * Copies the display name, label name, ID, action type, component type, sequence number and
	 * description. The button type and form bean are left for callers to set.
	 */
	public static ButtonComponentBean loadButtonComponent(Form_Button formButton) {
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
	 * Creates the type-specific bean through getFormComponentBean, copies the common field
	 * settings and links the bean to formBean. It then lets updateFieldPropDetails add per-type
	 * details. The cast assumes the factory's result is a DelugeFormComponentBean; any other class
	 * throws ClassCastException.
	 */
	public static FormComponentBean loadFormComponent(ZCFormField formField, FormBean formBean) throws Exception{
		Form_Component formCompEntity = formField.getFormComponentEntity();
		int componentType = formField.getComponentType().getIntValue();
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)getFormComponentBean(componentType, formField.getLabelName(), formField.getDisplayName());
		formComponentBean.setColumnName(formField.getColumnName());
		formComponentBean.setComponentType(componentType);
		formComponentBean.setDisplayName(formField.getDisplayName());
		formComponentBean.setDescription(formCompEntity.getDescription());
		formComponentBean.setFormComponentId(formField.getFormComponentId());
		formComponentBean.setLabelName(formField.getLabelName());
		// The data type comes from DelugeUtil; updateFieldPropDetails may later replace it for
		// lookups and group fields.
		formComponentBean.setDataType(DelugeUtil.getDataType(formField));
		formComponentBean.setIsMandatory(formField.isMandatory());
		formComponentBean.setIsSpecialComponent(DelugeUtil.getIsSpecialComponent(formField.getComponentType().getIntValue()));
		formComponentBean.setvisibilityType(formField.getVisiblityType());
		formComponentBean.setSequenceNumber(formField.getSequenceNumber());
		// The form bean must be set before updateFieldPropDetails runs, because that method reads
		// its application bean for subforms, lookups and group fields.
		formComponentBean.setFormBean(formBean);
		updateFieldPropDetails(formComponentBean, formField);
		return formComponentBean;
	}
	/**
	 * Each case casts to the bean class that getFormComponentBean creates for the same type
	 * number, so the two switches must stay in step or a ClassCastException follows. Types without
	 * a case here get only the two checks after the switch.
	 */
	public static void updateFieldPropDetails(FormComponentBean formComponentBean, ZCFormField formField) throws Exception {
		RelatedFormComponentBean relCompBean;
		int componentType = formComponentBean.getComponentType();
		switch (componentType) {
			case 1 : {
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean) formComponentBean;
				singleLineCompBean.setMaxLength(formField.getTextFieldMaxLength());
				singleLineCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 3 : {
				MultiLineComponentBean multiLineCompBean = (MultiLineComponentBean) formComponentBean;
				multiLineCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 4 : {
				EmailComponentBean emailCompBean = (EmailComponentBean) formComponentBean;
				emailCompBean.setMaxLength(formField.getTextFieldMaxLength());
				emailCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 8 : {
				PhoneNumberComponentBean phoneComponentBean = (PhoneNumberComponentBean) formComponentBean;
				phoneComponentBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 9 : {
				DecisionBoxComponentBean decisionCompBean = (DecisionBoxComponentBean) formComponentBean;
				decisionCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 5 :
				// Type 5 sets no decimal length, unlike types 6, 7 and 19.
				NumberComponentBean numberField = (NumberComponentBean)formComponentBean;
				numberField.setDisplayType(numberField.getDisplayType());
				numberField.setMaxLength(formField.getNumberFieldMaxLength());
				numberField.setIsEncrypted(formField.isEncrypted());
                break;
			case 6 :
			case 7 : {
				NumberComponentBean numberCompBean = (NumberComponentBean) formComponentBean;
				numberCompBean.setDecimalLength(formField.getDecimalLength());
				numberCompBean.setMaxLength(formField.getNumberFieldMaxLength());
				numberCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 10 : {
				DateComponentBean dateCompBean = (DateComponentBean) formComponentBean;
				dateCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 22 : {
				DateTimeComponentBean dateTimeCompBean = (DateTimeComponentBean) formComponentBean;
				dateTimeCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 11 : {
				TimeComponentBean timeComponentBean = (TimeComponentBean) formComponentBean;
				timeComponentBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 21 : {
				UrlComponentBean urlCompBean = (UrlComponentBean) formComponentBean;
				urlCompBean.setTarget(formField.getFormUrlFieldEntity().getTarget());
				urlCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			// Types 12 and 13 are related-form fields; subforms, lookups and select fields all
			// share this path.
			case 12 :
			case 13 :{
				relCompBean = (RelatedFormComponentBean) formComponentBean;
				relCompBean.setIsLookup(formField.isLookupField());
				relCompBean.setIsSubForm(formField.isSubForm());
				//SubForm Properties
				relCompBean.setSelectType(formField.getFormSelectEntity().getSelectType());
				//Lookup
				relCompBean.setIsExternalLookup(formField.isIntegField());
				// A subform whose referenced form has page ID 0 is treated as inline. Its form is
				// loaded in full, including its own fields, which recurses through
				// loadFormComponent, and the result is registered on the application bean with
				// addNView. The application bean must be a DelugeAppBean.
				if(relCompBean.isSubForm() && formField.getRefForm().getPageId().longValue() == 0) {
					ZCForm refForm = formField.getRefForm();
					FormBean formBean = loadFormDetailsToBean(refForm, true, formComponentBean.getFormBean().getAppBean());
					if(formBean != null) { 
						((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView((DelugeFormBean)formBean);
					}
					relCompBean.setReferenceFormBean(formBean);
					((DelugeFormComponentBean) formComponentBean).setIsInlineSubForm(true);
				}
				if(relCompBean.isSubForm()){
					// A LinkedHashMap keeps the sort fields in their configured order, mapping
					// each sort field's link name to whether it sorts ascending.
					LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
					for(FormFieldMetaUtil.SubFormSortingField subFormSortingField : FormFieldMetaUtil.getInstance(formField).getSubFormSortingFields()){
						sortingFieldsMap.put(subFormSortingField.getSortingFieldLinkName(), subFormSortingField.getIsAscending());
					}
					relCompBean.setSortingFieldsMap(sortingFieldsMap);
				}
				// Fields that are neither lookups nor select fields stop here; the steps that
				// follow need a referenced form and field.
				if(!relCompBean.isLookup() && !formField.isSelectField()) {
					break;
				}
				ZCForm refForm = formField.getRefForm();
				relCompBean.setReferenceField(formField.getRefFormField().getLabelName());
				DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
				boolean isLoadFormCompDetails = false;
				// The referenced form bean is loaded, without components, only when none is set
				// yet and the application bean is not in update mode for a subform or lookup. For
				// example, in update mode a lookup keeps a null referenced form bean, while
				// outside update mode it gets one.
				if(delCompBean.getRefNView() == null && (formComponentBean.getFormBean().getAppBean().isUpdate() && (relCompBean.isSubForm() || relCompBean.isLookup())) == false) {
					delCompBean.setRefNView((DelugeFormBean)getFormBean(formComponentBean.getOwnerZUID()+"" ,refForm, isLoadFormCompDetails));
				}
				delCompBean.setColumnName(formField.getRefFieldColumnName());
				// When the mapping table name is empty, the relation table is named from the two
				// component IDs, so component 10 referring to component 20 gives "rel_10_20".
				// Otherwise the stored mapping table name is used.
				String relTableName = formField.getMappingTableName().equals("")?"rel_"+formField.getFormComponentId()+"_"+formField.getRefFormComponentId():formField.getMappingTableName();
				delCompBean.setRelTableName(relTableName);
				delCompBean.setRefNViewCompDataType(DelugeUtil.getDataType(formField.getRefFormField()));
				delCompBean.setRefNViewComp(formField.getRefFormField().getLabelName());
				delCompBean.setCombinedLookupProp(formField.getFormSelectFields());
				delCompBean.setIsIntegrationComponent(formField.isIntegrationField());
				// Integration fields also record the column names of their combined lookup fields,
				// in iterator order.
				if(formField.isIntegrationField()){					
					List<String> displayColumnNames = new ArrayList<String>();
					Iterator iter = formField.getCombinedLookupFormFields();
					while(iter.hasNext()){
						ZCFormField field = (ZCFormField)iter.next();
						displayColumnNames.add(field.getColumnName());
					}
					delCompBean.setIntegDisplayColumnName(displayColumnNames);
				}
				// True only for a bidirectional lookup whose other side is a single-select field.
				delCompBean.setIsRefCompSingleSelect(formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSingleSelectField());
				// For the NVIEW data type and for lookups, the data type becomes the referenced
				// form's link name. The reference application falls back to the application of the
				// field's own form when the referenced form has none.
				if(delCompBean.getDataType().equals("NVIEW") || relCompBean.isLookup()) {
					delCompBean.setDataType(refForm.getLinkName());
					relCompBean.setReferenceForm(refForm.getLinkName());
					ZCApplication refApp = refForm.getApplication();
					refApp = refApp == null ? formField.getForm().getApplication() : refApp;
					relCompBean.setReferenceApplication(refApp.getApplicationLinkName());
				}				
				delCompBean.setIsAliasedLookup(formField.isAliasedField());
				delCompBean.setSelfLookUp(formField.isSelfLookupField());
				break;
			}
			case 15 : {
				ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
				scriptCompBean.setWorkflowId(formField.getFormulaFileWorkflowId());
				break;
			}
			case 25 : {
				ExternalComponentBean extCompBean = (ExternalComponentBean) formComponentBean;
				extCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 19 : {
				NumberComponentBean numberCompBean = (NumberComponentBean) formComponentBean;
				numberCompBean.setDecimalLength(formField.getDecimalLength());
				numberCompBean.setDisplayType(numberCompBean.getDisplayType());
				numberCompBean.setMaxLength(formField.getNumberFieldMaxLength());
				numberCompBean.setIsEncrypted(formField.isEncrypted());
                break;
			}
			case 29 : {
				relCompBean = (RelatedFormComponentBean) formComponentBean;
				// Type 29 copies inline-select settings: maximum length, select type, display type
				// and encryption.
				relCompBean.setMaxLength(formField.getInlineSelectFieldMaxLength());
				relCompBean.setSelectType(formField.getFormSelectEntity().getSelectType());
				relCompBean.setDisplayType(formField.getDisplayType());
				relCompBean.setIsEncrypted(formField.isEncrypted());
				break;
			}
			case 30 : {
				SystemLookupComponentBean userComponentBean = (SystemLookupComponentBean) formComponentBean;
				userComponentBean.setSystemSelectType(formField.getSystemSelectType());
				break;
			}
			case 33 :
			case 34 :{
				// Each sub-field of a group is built recursively with the same form bean, marked
				// as a group component, and paired with a single-entry map from its column name to
				// null. Both lists follow getCompositeGroupFields order, so sub-fields with
				// columns A and B give [{A=null}, {B=null}].
				Iterator<ZCFormField> fieldsItr =  formField.getCompositeGroupFields().values().iterator();
				List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();
				List<Map<String,Object>> combinedValues = new ArrayList<Map<String,Object>>();
				while (fieldsItr.hasNext()) {
					Map<String,Object> values = new HashMap<String, Object>() ; 
					FormComponentBean groupComponentBean = loadFormComponent(fieldsItr.next(), formComponentBean.getFormBean());
					groupComponentBean.setIsGroupFormComponent(true);
					groupComponentBean.setExLabelName(groupComponentBean.getLabelName());
					groupComponentBean.setLabelName(groupComponentBean.getLabelName());
					values.put(groupComponentBean.getColumnName(), null);
					combinedValues.add(values);
					groupComponents.add(groupComponentBean);
				}
				formComponentBean.setIsGroupField(true);
				formComponentBean.setGroupComponents(groupComponents);			
				// The sub-components are wrapped as their own DelugeFormBean and registered on the
				// application bean. setGroupComponents must run first, because the wrapping method
				// reads them.
				FormBean formBean = loadFormDetailsToBean(formComponentBean, formComponentBean.getFormBean().getAppBean());
				if(formBean != null) {
				    ((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView((DelugeFormBean)formBean);
				}
				DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
				// A referenced form bean that is already set is kept; otherwise the group's
				// wrapper bean is used.
				if(delCompBean.getRefNView() == null) {
					delCompBean.setRefNView((DelugeFormBean)formBean);
				}
				delCompBean.setDataType(DelugeUtil.getDataType(formField));
				delCompBean.setColumnName(formField.getColumnName());
				delCompBean.setRelTableName(formField.getMappingTableName());
				delCompBean.setRefNViewCompDataType(DelugeUtil.getDataType(formField));
				delCompBean.setCombinedLookupProp(combinedValues);	
				delCompBean.setIsAliasedLookup(formField.isAliasedField());
				break;
			}			
			case 35: {				
				SectionComponentBean sectionCompBean = (SectionComponentBean) formComponentBean;
				sectionCompBean.setIsEnabled(formField.isSectionFieldEnabled());
				break;
			}
			case 39: {				
				LinkComponentBean linkComponentBean = (LinkComponentBean) formComponentBean;
				
				LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
				
				// Select type 1 means single select and 2 means anything else; the link field type
				// is derived from the parent module name.
				linkComponentBean.setLinkFieldSelectType(linkFieldMeta.isSingleSelect() ? 1 : 2);
				linkComponentBean.setLinkFieldModuleName(linkFieldMeta.getParentModuleName());
				linkComponentBean.setLinkFieldType(ZohoCreatorUtil.getLinkFieldType(linkFieldMeta.getParentModuleName()));
				linkComponentBean.setIsAliasedLookup(formField.isAliasedField());
				break;
			}
			default:
				break;
		}
		// Runs for every component type. Users fields are flagged, and when the system select
		// display type is 101 they are also marked multi-select, with the relation table taken
		// from the system select entity and "USER_ID" as the referenced component.
		if (formField.isUsersField()) {
			DelugeFormComponentBean componentBean = (DelugeFormComponentBean) formComponentBean;
			componentBean.setIsUsersField(true);
			if (formField.getFormSystemSelectEntity().getDisplayType().intValue() == 101) {
				componentBean.setRelTableName(formField.getFormSystemSelectEntity().getTableName());
				componentBean.setIsMultiSelectUsersField(true);
				componentBean.setRefNViewComp("USER_ID");
			}
		}
		// Copies the isZiaField flag, which again needs a DelugeFormComponentBean.
		if (formField.isZiaField()) {
			((DelugeFormComponentBean) formComponentBean).setZiaField(true);
		}
	}
	 /**
	  * Resolves the report ID from the application by link name and returns null when the
	  * application has no component with that name.
	  */
	 public static ZCAnalyticsReport getReportDetails(String appLinkName, String reportName) throws Exception{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(appLinkName);
		 Long reportID = app.getComponentId(reportName);
		 if(reportID == null) {
			 return null;
		 }
		 return mmb.getAnalyticsReport(reportID);
	 }
	 public static ZCAnalyticsReport getZCReport(Long reportID) throws Exception{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 return mmb.getAnalyticsReport(reportID);
	 }
	 /**
	  * Returns null when getReportDetails finds no report; otherwise it copies the report's
	  * display name, link name and ID.
	  */
	 public static ReportBean getReportBean(String appLinkName, String reportName) throws Exception{
		 ZCAnalyticsReport report = getReportDetails(appLinkName, reportName);
		 if(report == null) {
			 return null;
		 }
		 return getReportBean(report);
	 }
	 private static ReportBean getReportBean(ZCAnalyticsReport report) throws Exception{
		 ReportBean reportBean = new ReportBean();
		 reportBean.setReportDisplayName(report.getReportName());
		 reportBean.setReportLinkName(report.getReportLinkName());
		 reportBean.setReportID(report.getReportId());
		 return reportBean;
	 }
	 public static ZCView getZCView(Long viewID) throws Exception{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 return mmb.getView(viewID);
	 }
	 /**
	  * Uses the same lookup pattern as getReportDetails, returning null for an unknown link name.
	  */
	 public static ZCView getViewDetails(String appLinkName, String viewLinkName) throws Exception{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(appLinkName);
		 Long viewID = app.getComponentId(viewLinkName);
		 if(viewID == null) {
			 return null;
		 }
		 return mmb.getView(viewID);
	 }
	 public static ViewBean getViewBean(String appLinkName, String viewLinkName) throws Exception{
		 ZCView view = getViewDetails(appLinkName, viewLinkName);
		 if(view == null) {
			 return null;
		 }
		 return getViewBean(view);
	 }
	 /**
	  * PDF is enabled only when the page's PDF options equal 1, and print only when its header
	  * options equal 1.
	  */
	 public static PageBean getPageBean(String appLinkName, String pageLinkName) throws Exception{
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
	  * Copies the page's identity and content into a PageDSBean, taking the application link name
	  * from the argument.
	  */
	 public static PageDSBean getPageDSBean(String appLinkName, String pageLinkName) throws Exception{
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		 PageDSBean bean = new PageDSBean();
		 bean.setAppLinkName(appLinkName);
		 bean.setAppId(page.getApplicationId());
		 bean.setDisplayName(page.getDisplayName());
		 bean.setZcpagesId(page.getPagesID());
		 bean.setPageContent(page.getPageContent());
		 return bean;
	 }
	 /**
	  * Copies the view's identity fields, then attaches the base form's bean without components,
	  * using whatever application bean the view bean currently holds.
	  */
	 private static ViewBean getViewBean(ZCView view) throws Exception {
		 ViewBean viewBean = new ViewBean();
		 viewBean.setViewID(view.getViewId());
		 viewBean.setSubViewID(view.getSubViewId());
		 viewBean.setViewType(view.getType());
		 viewBean.setViewLinkName(view.getViewLinkName());
		 viewBean.setViewDisplayName(view.getDisplayName());
		 viewBean.setPageID(view.getPageId());
		 ZCForm baseForm = view.getBaseForm();
		 FormBean formBean = loadFormDetailsToBean(baseForm, false, viewBean.getAppBean());
		 viewBean.setFormBean(formBean);
		 return viewBean;
	 }
	 
	public static ZCRecordTemplate getTemplateDetail(Long templateID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCRecordTemplate template = mmb.getTemplate(templateID);
		return template;
	}
	/**
	 * Returns the template's link name, or null when no template has that ID.
	 */
	public static String getTemplateName(Long templateID) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if (template == null) {
			return null;
		}
		return template.getLinkName();
	}
	/**
	 * Returns null for an unknown template; otherwise returns the map that
	 * getLiveHTMLForInLineAttachmentTemplate produces for the record ID.
	 */
	public static HashMap getTemplateContent(Long templateID, Long recID) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if (template == null) {
			return null;
		}	
		return template.getLiveHTMLForInLineAttachmentTemplate(recID);
	}
	/**
	 * Returns null for an unknown template. Otherwise it packs the template, record ID, file name
	 * and a send-mail flag into a Hashtable for ContentGenerationUtil.getPDFContent. Hashtable
	 * rejects null values, so recID and fileName must not be null.
	 */
	public static Map<String,Object> getTemplateASPDF(Long templateID, Long recID, String fileName) throws Exception {
		ZCRecordTemplate template = getTemplateDetail(templateID);
		if (template == null) {
			return null;
		}	
		Map<String, Object> paramMap = new Hashtable<String, Object>();
		paramMap.put("templateObj", template);
		paramMap.put("recLinkId", recID);
		paramMap.put("fileName", fileName);	
		paramMap.put("isSendMail",Boolean.TRUE);
		Map<String,Object> pdfRespMap=ContentGenerationUtil.getPDFContent(paramMap);
		return pdfRespMap;
	}
	/**
	 * Returns null when the application has no form with that ID; otherwise the template is looked
	 * up on that form by link name.
	 */
	public static ZCRecordTemplate getTemplateDetail(String appLinkName, Long formID, String templateLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getFormFromFormID(formID);
		if(form == null) {
			return null;
		}
		ZCRecordTemplate template = form.getTemplate(templateLinkName);
		return template;
	}
	/**
	 * Returns null when no template is found. The bean copies the display name and link name, and
	 * stores the template ID as a string.
	 */
	public static RecordSummaryEditBean getRecordSummaryBean(String appLinkName, Long formID, String templateLinkName) throws Exception{
		ZCRecordTemplate template = getTemplateDetail(appLinkName, formID, templateLinkName);
		if(template == null) {
			 return null;
		}
		 return getRecordSummaryBean(template);
	}
	private static RecordSummaryEditBean getRecordSummaryBean(ZCRecordTemplate template) throws Exception{
		RecordSummaryEditBean recSumBean = new RecordSummaryEditBean();
		recSumBean.setDisplayName(template.getDisplayName());
		recSumBean.setTemplateLinkName(template.getLinkName());
		recSumBean.setTemplateId(template.getTemplateId()+"");
		return recSumBean;
	}
	/**
	 * Builds a view column bean. A custom action becomes a custom component whose workflow bean is
	 * built with scopeID as the owner and whose link name is the action's workflow ID as text. Any
	 * other field gets a link name from its form field, so label "City" under mapping select field
	 * "Ref" gives "Ref.City".
	 */
	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField) throws Exception{
		ViewComponentBean viewCompBean = new ViewComponentBean();		
		viewCompBean.setComponentDisplayName(viewField.getDisplayName());
		viewCompBean.setSeqNo(viewField.getSequenceNumber());		
		viewCompBean.setViewComponentID(viewField.getViewComponentId());
		if(viewField.isCustomAction()){
			ZCView view = MetaManagerBeanImpl.getInstance().getView(viewField.getViewId());
			viewCompBean.setCustomComponent(true);
        	// The view is loaded again to find the workflow ID bound to this view component.
        	ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()));
        	viewCompBean.setAppWorkflowBean(getAppWorkFlowBean(scopeID+"", appbean.getAppID(), zcWorkflow.getLinkName()));
        	viewCompBean.setComponentLinkName(view.getViewComponentActionWorkflowId(viewField.getViewComponentId()) +"");
		}else{
			String linkName = "";
			ZCFormField formField = viewField.getFormField();
			// A sub-field of a composite group takes the parent group field's name, so every
			// sub-field of one group yields the same link name.
			if(formField.isCompositeComponent()){
				linkName = formField.getParentGroupField().getDelugeName();				
			}else
				linkName = viewField.getFormComponentLabelName();
			if(viewField.getMappingSelectField() != null){
				linkName = viewField.getMappingSelectField().getDelugeName() + "." + linkName;
			}
			viewCompBean.setComponentLinkName(linkName);
			viewCompBean.setComponentType(viewField.getComponentType().getIntValue());
		}
		return viewCompBean;
	}
	
	/**
	 * Builds a column bean that holds a full form component bean. The form bean behind it is built
	 * with a null application bean and without components.
	 */
	public static ViewComponentBean getViewComponentBean(ZCViewField viewField) throws Exception{
		ViewComponentBean viewCompBean = new ViewComponentBean();		
		viewCompBean.setComponentDisplayName(viewField.getDisplayName());
		viewCompBean.setSeqNo(viewField.getSequenceNumber());		
		viewCompBean.setComponentType(viewField.getComponentType().getIntValue());
		ZCFormField formField = viewField.getFormField();
		FormBean formBean = loadFormDetailsToBean(formField.getForm(), false, null);
		viewCompBean.setFormComponentBean(loadFormComponent(formField, formBean));
		return viewCompBean;
	}
	/**
	 * Uses the label name as the display name too.
	 */
	public static FormComponentBean getFormComponentBean(int compType, String labelName){
		return getFormComponentBean(compType, labelName, labelName);
	}
	/**
	 * Maps a component type number to its bean class, passing the display name first. Several
	 * numbers share a class: 5, 6, 7 and 19 all create a NumberComponentBean, and unknown numbers
	 * fall back to a plain DelugeFormComponentBean.
	 */
	public static FormComponentBean getFormComponentBean(int compType, String labelName, String displayName){
		FormComponentBean formComponentBean;
		switch(compType){
			case 1 :
				formComponentBean = new SingleLineComponentBean(displayName, labelName);
				break;
			case 3 :
				formComponentBean = new MultiLineComponentBean(displayName, labelName);
				break;
			case 4 :
				formComponentBean = new EmailComponentBean(displayName, labelName);
				break;
			case 8 :
				formComponentBean = new PhoneNumberComponentBean(displayName, labelName);
				break;
			case 9 :
				formComponentBean = new DecisionBoxComponentBean(displayName, labelName);
				break;
			case 5 :
			case 6 :	
			case 7 : 
			case 19 :	
				formComponentBean = new NumberComponentBean(displayName, labelName);
				break;
			case 10 :
				formComponentBean = new DateComponentBean(displayName, labelName);
				break;
			case 22 :
				formComponentBean = new DateTimeComponentBean(displayName, labelName);
				break;
			case 11 :
				formComponentBean = new TimeComponentBean(displayName, labelName);
				break;
			case 18 :	
				formComponentBean = new FileUploadComponentBean(displayName, labelName);
				break;
			case 20 :
			case 36 :
				formComponentBean = new ImageComponentBean(displayName, labelName);
				break;
			case 21 :
				formComponentBean = new UrlComponentBean(displayName, labelName);
				break;
			case 12 :
			case 13 :
			case 29 :
			case 32 :
			case 100 :
			case 101 :
			case 102 :
			case 103 :
			case 1100 :
			case 1101 :
				formComponentBean = new RelatedFormComponentBean(displayName, labelName);
				break;
			case 14 :
				formComponentBean = new PlainTextComponentBean(displayName, labelName);
				break;
			case 15 :
				formComponentBean = new ScriptComponentBean(displayName, labelName);
				break;
			case 24 :
				formComponentBean = new RichTextComponentBean(displayName, labelName);
				break;
			case 25 :
				formComponentBean = new ExternalComponentBean(displayName, labelName);
				break;
			case 30 :
				formComponentBean = new SystemLookupComponentBean(displayName, labelName);
				break;
			case 33 :
			case 34 :
				formComponentBean = new GroupComponentBean(displayName, labelName);
				break;
			case 31 :
				formComponentBean = new AutoNumberComponentBean(displayName, labelName);
				break;
			case 35 :
				formComponentBean = new SectionComponentBean(displayName, labelName);
				break;
			case 37 :
				formComponentBean = new IntegrationComponentBean(displayName, labelName);
				break;
			case 39 :
				formComponentBean = new LinkComponentBean(displayName, labelName);
				break;
			case 138 :
				formComponentBean = new VideoComponentBean(displayName, labelName);
				break;
			case 137 :
				formComponentBean = new AudioComponentBean(displayName, labelName);
				break;
			default :
				formComponentBean = new DelugeFormComponentBean(displayName, labelName);
		}
		return formComponentBean;
	}
	/**
	 * Builds one field bean by link name inside a form bean that has the application attached but
	 * no other components.
	 */
	public static FormComponentBean getFormComponentBean(String ownerZUID, String appLinkName, String formLinkName, String formCompLinkName) throws Exception {
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
		ApplicationBean appBean = getAppBean(ownerZUID,form.getApplication());
		FormBean formBean = loadFormDetailsToBean(form, false, appBean);
		formBean.setAppBean(appBean);
		ZCFormField formField = form.getFormField(formCompLinkName);
		FormComponentBean formCompBean = loadFormComponent(formField, formBean);
		formCompBean.setFormBean(formBean);
		return formCompBean;
	}
	/**
	 * Returns the form's existing bean for this link name. Otherwise it creates a new bean with
	 * the type set and marks it as added; the link name becomes the label name and
	 * formCompDispName the display name.
	 */
	public static FormComponentBean getFormComponentBean(int compType,String formCompLinkName,String formCompDispName,FormBean formBean,boolean isUpdate){
		if(formBean.hasFormComponent(formCompLinkName))
		{
			return formBean.getFormComponentBean(formCompLinkName);
		}
		FormComponentBean formcompbean=getFormComponentBean(compType, formCompLinkName, formCompDispName);
		formcompbean.setComponentType(compType);
		formcompbean.setAdd(true);
		return formcompbean;
	}
	/**
	 * Returns true at the first component of type 10 or 22; a form with no components gives false.
	 */
	public static boolean hasDateField(FormBean formBean) {
		HashMap<String, FormComponentBean> formCompCollection = formBean.getFormComponents();
		Iterator<FormComponentBean> formComponents = formCompCollection.values().iterator();
		while (formComponents.hasNext()) {
			FormComponentBean formCompBean = formComponents.next();
			if(formCompBean.getComponentType().intValue() == 10 || formCompBean.getComponentType().intValue() == 22){
				return true;
			}
		}
		return false;		
	}
	/**
	 * Only types 5, 6 and 7 count here; type 19, which also gets a NumberComponentBean, does not.
	 */
	public static boolean hasNumberField(FormBean formBean) {
		HashMap<String, FormComponentBean> formCompCollection = formBean.getFormComponents();
		Iterator<FormComponentBean> formComponents = formCompCollection.values().iterator();
		while (formComponents.hasNext()) {
			FormComponentBean formCompBean = formComponents.next();
			if(formCompBean.getComponentType().intValue() == 5 || formCompBean.getComponentType().intValue() == 7 || formCompBean.getComponentType().intValue() == 6){
				return true;
			}
		}
		return false;
	}
	/**
	 * Reloads the stored form to read the field's select option ID and table name. relCompBean
	 * must be a RelatedFormComponentBean with its form and application beans attached.
	 */
	public static void setRelatedFormComponentBean(FormComponentBean relCompBean) throws Exception{
		ZCForm form = getFormDetails(relCompBean.getFormBean().getOwnerZUID()+"", relCompBean.getFormBean().getAppBean().getAppLinkName(), relCompBean.getFormBean().getFormLinkName(), null);
		ZCFormField field = form.getFormField(relCompBean.getLabelName());
		((RelatedFormComponentBean)relCompBean).setOptionID(field.getFormSelectOptionEntity().getOptionId());
		((RelatedFormComponentBean)relCompBean).setRelTableName(field.getFormSelectOptionEntity().getTableName());
	}
	/**
	 * Underscores become hyphens before lookup, so "my_app" becomes "my-app".
	 */
	public static ZCApplication getZCApplication(String ownerZUID, String appLinkName) throws Exception{
		appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_", "-") : appLinkName;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		return app;
	}
	/**
	 * Chooses the workflow bean class by workflow type, then copies the properties all types
	 * share.
	 */
	public static AppWorkflowBean getAppWorkFlowBean(String ownerZUID, Long appID, String appWorkflowLinkName) throws Exception{
		AppWorkflowBean o = null;
		ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(appWorkflowLinkName);
		DelugeAppBean appBean = (DelugeAppBean) getAppBean(ownerZUID, zcapp);
		switch (zcWorkflow.getType()) {
			case 1:
			case 5:
			case 6:
			case 8:
				// Types 1, 5, 6 and 8 build a FormWorkflowBean with its execute-on values; only
				// type 5 also copies a button ID.
				o =  (AppWorkflowBean) FormWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				((FormWorkflowBean)o).setExecuteon(zcWorkflow.getWorkflowExecuteOnValues());
				if(zcWorkflow.getType() == 5){
					((FormWorkflowBean)o).setButtonID(zcWorkflow.getButtonID());
				}
				break;
			case 3:
			case 4:
				o = ScheduleWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				break;
			case 2: 
				// Type 2 yields the zeroth step action bean of a new approval, with the form bean
				// taken from the application bean by form name.
				o = ApprovalBean.getInstance(appBean).addZerothStepActionBean();				
				o.setFormLinkName(zcWorkflow.getFormName());
                o.setFormBean((DelugeFormBean) appBean.getFormBean(zcWorkflow.getFormName()));
				break;
			case 7:
				o= PaymentWorkflowBean.getInstance(appBean);
				break;
			default:
				break;
		}
		o.setWorkflowLinkName(zcWorkflow.getLinkName());
		o.setWorkflowDisplayName(zcWorkflow.getDisplayName());
		o.setType(zcWorkflow.getType());
		o.setStatus(zcWorkflow.getStatus());	
		o.setWorkflowID(zcWorkflow.getWorkflowId());
		// When the workflow has a form ID, a newly built form bean without components replaces any
		// form bean set above, including the one from the type 2 branch.
		if(zcWorkflow.getFormId() != null) {
			ZCForm zcForm = zcapp.getForm(zcWorkflow.getFormId());
			o.setFormBean((DelugeFormBean) getFormBean(ownerZUID, zcForm));
		}
		return o;			
	}
	/**
	 * Copies the approval's settings from the form's approval with this link name, then builds its
	 * zeroth workflow.
	 */
	public static ApprovalBean getApprovalWorkFlowBean(String ownerZUID, Long appID, String approvalWorkflowLinkName, String formLinkName) throws Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		DelugeAppBean appBean = (DelugeAppBean) getAppBean(ownerZUID, zcapp);
		ZCApproval zcApproval = zcapp.getForm(formLinkName).getApproval(approvalWorkflowLinkName);
		ApprovalBean approvalBean = ApprovalBean.getInstance(appBean, formLinkName);
		approvalBean.setApprovalLinkName(zcApproval.getApprovalLinkName());
		approvalBean.setApprovalDisplayName(zcApproval.getApprovalDisplayName());
		approvalBean.setIsActive(zcApproval.getActive());
		approvalBean.setIsRecallable(zcApproval.getRecallable());
		approvalBean.setSequenceNumber(zcApproval.getSequenceNumber());
		approvalBean.setApprovalID(zcApproval.getApprovalId());
		// The cast requires getAppWorkFlowBean to return an ApprovalBean.ApprovalStepActionBean
		// for the zeroth workflow.
		ApprovalBean.ApprovalStepActionBean zerothwfbean = (ApprovalBean.ApprovalStepActionBean) getAppWorkFlowBean(ownerZUID, appID, zcApproval.getZerothWorkflow().getLinkName());
		approvalBean.setZerothStepActionBean(zerothwfbean);
		return approvalBean;
	}
	/**
	 * The blueprint ID is found from the form's ID and the blueprint link name, and the bean
	 * copies the blueprint's identity, status and sequence number.
	 */
	public static BlueprintBean getBlueprintBean(String ownerZUID, Long appID, String bpLinkName, String formLinkName) throws Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		DelugeAppBean appBean = (DelugeAppBean) getAppBean(ownerZUID, zcapp);
		Long blueprintId = com.zoho.creator.edit.blueprint.util.BlueprintUtil.getBlueprintId(zcapp.getForm(formLinkName).getFormId(), bpLinkName);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId); 
		BlueprintBean blueprintBean = new BlueprintBean();
		blueprintBean.setBlueprintId(blueprint.getBlueprintId());
		blueprintBean.setBlueprintLinkName(blueprint.getLinkName());
		blueprintBean.setBlueprintName(blueprint.getDisplayName());
		blueprintBean.setStatus(blueprint.getStatus());
		blueprintBean.setFormLinkName(formLinkName);
		blueprintBean.setSequenceNumber(blueprint.getSequenceNumber());
		return blueprintBean;
	}
	
	/**
	 * Returns null when the application has no section with that link name for the device type.
	 * deviceType must not be null, because it is unboxed.
	 */
	public static SectionBean getSectionBean(String ownerZUID, Long appID, Integer deviceType, String sectionLinkName) throws Exception{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		Application_Section secEntity = zcapp.getApplicationSectionDeviceEntity(sectionLinkName, deviceType.intValue());
		if(secEntity!=null) {
			SectionBean obj = SectionBean.getInstance(deviceType);
			obj.setSectionName(secEntity.getSectionName());
			obj.setSectionLinkName(secEntity.getSectionLinkName());
			obj.setHidden(secEntity.getIsHidden());
			obj.setSequenceNumber(secEntity.getSequenceNumber());
			obj.setSectionId(secEntity.getSectionId());
			return obj;
		} else {
			return null;
		}
	}
	/**
	 * Handles device 1 only. It loads custom layouts, then stores clones of the quick view
	 * (template 1) and detail view (template 2) blocks. Views without a device 1 configuration are
	 * left untouched.
	 */
	public static void loadLayoutInfo(ViewBean viewBean) throws Exception{
		ZCView view = getZCView(viewBean.getViewID());
			if(view.getViewDeviceConfig(1) != null){
				loadCustomLayouts(view, viewBean);
				ViewBlock quickViewTemplate = view.getReportTemplate(1, 1).getViewBlock().clone();
				ViewBlock detailViewTemplate = view.getReportTemplate(1, 2).getViewBlock().clone();
				HashMap<String, ViewBlock> layouts = new HashMap<String, ViewBlock>();
				layouts.put("quick_view", quickViewTemplate);
				layouts.put("detail_view", detailViewTemplate);
				viewBean.addToLayoutInfo(1, layouts);
			}
	}
	/**
	 * Loads view components before custom layouts; both steps load the view again by the bean's
	 * view ID.
	 */
	public static void loadViewComponentsForDevice(DelugeAppBean appBean, ViewBean viewBean) throws Exception{
		ZCView view = getZCView(viewBean.getViewID());
		loadViewCompDetails(appBean, viewBean);
		loadCustomLayouts(view, viewBean);
	}
	/**
	 * Builds one entry per custom layout template, keyed by template name in template order, so a
	 * repeated name keeps the last template's content. Each entry holds the content, with subform
	 * IDs replaced and converted by PagesIntegUtil, and a contentLineNum of 1.
	 */
	public static void loadCustomLayouts(ZCView view, ViewBean viewBean) throws Exception{
		Map<String, Map<String, Object>> qvCustomLayoutMap =  new LinkedHashMap<String, Map<String,Object>>();
		Map<String, Object> customLayoutMap;
		for(CustomLayoutTemplatesTable customTemplate : view.getCustomLayoutContent(true)) {
			customLayoutMap =  new HashMap<String, Object>();
			customLayoutMap.put("content", PagesIntegUtil.getEditorZMLForQV(ViewBlockUtil.replaceSubformIdinCustomLayoutZml(view,view.getCustomLayoutContent(customTemplate.getTemplateId()))));
			customLayoutMap.put("contentLineNum" , 1);
			qvCustomLayoutMap.put(customTemplate.getTemplateName(), customLayoutMap);
		}
		viewBean.addQVCustomLayouts(qvCustomLayoutMap);  
	}
	/**
	 * Checks devices 1 to 3 and, for each one with a configuration, stores its quick view and
	 * detail view blocks under the device number; template types come from ViewConstants. Unlike
	 * loadLayoutInfo, it stores the blocks without cloning and leaves the view bean unchanged.
	 */
	public static HashMap<Integer, HashMap<String, ViewBlock>> getAllDevicesLayoutInfo(ViewBean viewBean) throws Exception{
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String,ViewBlock>>();
		ZCView view = getZCView(viewBean.getViewID());
			for(int device = 1; device <= 3; device++){
				if(view.getViewDeviceConfig(device) != null){
					ViewBlock quickViewTemplate = view.getReportTemplate(device, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, false)).getViewBlock();
					ViewBlock detailViewTemplate = view.getReportTemplate(device, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, true)).getViewBlock();
					HashMap<String, ViewBlock> layouts = new HashMap<String, ViewBlock>();
					layouts.put("quick_view", quickViewTemplate);
					layouts.put("detail_view", detailViewTemplate);
					layoutInfo.put(device, layouts);
				}
			}
		return layoutInfo;
	}
	
	/**
	 * Builds the ordered list of column beans and a map of them by link name, then appends the
	 * custom actions.
	 */
	public static void loadViewCompDetails(DelugeAppBean appBean, ViewBean viewBean) throws Exception {	
		ZCView view = getZCView(viewBean.getViewID());
		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();		
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> addedviewCompBeans = new HashMap<String, ViewComponentBean>();
		List<String> addedCompositeFieldList = new ArrayList<String>(); 
		String linkName="";
		ViewComponentBean viewCompBean;
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			ZCFormField formField = viewField.getFormField();
			// Custom action fields are skipped here and added from getCustomActions after the
			// loop.
			if(viewField.isCustomAction()) {
				continue;
			}
			// Sub-fields of a composite group collapse into one bean for the whole group. The
			// first sub-field seen finds the group's composite field and its view component; later
			// sub-fields with the same link name are skipped.
			if(formField.isCompositeComponent()){
				linkName = formField.getParentGroupField().getDelugeName();
				ZCFormField mappingSelectField = null;
				if(viewField.getMappingSelectField() != null){
					mappingSelectField = viewField.getMappingSelectField();
					linkName = mappingSelectField.getDelugeName() + "." + linkName;
				}
				if(addedCompositeFieldList.contains(linkName)){
					continue;
				}
				Long formComponentId = 0L;
				Long viewComponentId = 0L;
				// With a mapping select field, the composite field ID and its view component are
				// resolved relative to that field; otherwise they are resolved directly on the
				// view.
				if(mappingSelectField != null){
					formComponentId = ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(), mappingSelectField.getFormComponentId());
					viewComponentId = view.getRelFieldViewCompIdForFormCompId(formComponentId, mappingSelectField.getFormComponentId());
				}else{
					formComponentId = ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(), null);
					viewComponentId = view.getViewCompIdForFormCompId(formComponentId);
				}
				viewField = view.getField(viewComponentId);
				ViewComponentBean compositeViewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
				viewCompBeans.add(compositeViewCompBean);
				// Beans are keyed by link name, so a later bean with the same link name replaces
				// the earlier one in the map, while both stay in the list.
				addedviewCompBeans.put(compositeViewCompBean.getComponentLinkName(), compositeViewCompBean);
				addedCompositeFieldList.add(compositeViewCompBean.getComponentLinkName());
				continue;
			}
			viewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
			viewCompBeans.add(viewCompBean);
			addedviewCompBeans.put(viewCompBean.getComponentLinkName(), viewCompBean);
		}
		// Each custom action object must hold displayName and workflowId, because getString and
		// getLong throw when a key is missing; viewCompId is optional. These beans go into the
		// list but not into the link name map.
		Collection<JSONObject> json=view.getCustomActions();
		for(JSONObject each :json){
			viewCompBean = new ViewComponentBean();
			viewCompBean.setComponentDisplayName(each.getString("displayName"));
			viewCompBean.setCustomComponent(true);
			viewCompBean.setCustomActName(each.getString("displayName"));
        	ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(each.getLong("workflowId"));
        	viewCompBean.setAppWorkflowBean(getAppWorkFlowBean(appBean.getOwnerZUID()+"", appBean.getAppID(), zcWorkflow.getLinkName()));
        	if(each.has("viewCompId")){
        		viewCompBean.setViewComponentID(each.get("viewCompId"));
        	}
        	viewCompBeans.add(viewCompBean);
	    }
		viewBean.setViewCompsList(viewCompBeans);
		viewBean.setAddedViewComponentBeans(addedviewCompBeans);
	}
	
	/**
	 * Resolves the application through the subform's application meta. Buttons stay unloaded for
	 * inline subforms, because loadFormComponentDetailsToBean skips them.
	 */
	public static FormBean getInlineFormBean(String ownerZUID, ZCForm form, boolean loadFormCompDetails) throws Exception {
		ApplicationBean appBean = getAppBean(ownerZUID, getInlineSubFormApp(form));
	    return loadFormDetailsToBean(form, loadFormCompDetails, appBean);
    }
}
