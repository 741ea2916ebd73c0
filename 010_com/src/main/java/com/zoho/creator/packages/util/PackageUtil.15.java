package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.pushnotification.PushNotifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class PackageUtil {
  private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
  
  
  /**
   * Per-thread tag copied into every message sent by sendWmsMessage. It starts as null, and a
   * value set on one thread is not seen by others, so it must be set on the thread that sends.
   */
  public static ThreadLocal<String> wmsTracking = new ThreadLocal<String>()
  {
    @Override
    protected String initialValue(){
      return null;
    }
  };
  
  /**
   * returns true if the field needs to be ignored
   */
  public static boolean isIgnoreField(ZCFormField zcformField) throws Exception{
    ZCForm form = zcformField.getForm();
    // A field is ignored if it has sequence number -2104, is a system field or an external link
    // field, or belongs to the Paypal_WPS_History form of an app whose type is 4. A field without
    // a form skips the last check.
    if(zcformField.getSequenceNumber() == -2104 || zcformField.isSystemField() || 
        zcformField.getComponentType().equals(ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD) ||
        (form!=null && form.getLinkName().equals("Paypal_WPS_History") && form.getApplication().getAppType().equals(4))){
      return true;
    }
    return false ;
  }
  
  /**
   * returns true if the field needs to be ignored
   */
  public static boolean isIgnoreFieldForPatchValidation(ZCFormField zcformField, ZCApplication application) throws Exception{
     // Reads as: a field that isIgnoreField rejects is skipped for validation, except composite
     // fields, which are skipped only outside Creator 5 apps. Fields that are not ignored always
     // return false.
     return isIgnoreField(zcformField) ? zcformField.isCompositeComponent() ?  !ZohoCreatorUtil.isCreator5App(application) : true : false ;
  }
  
  /**
   * Inserts or updates the single property row for this app and property. It writes through the
   * non-transactional persistence, so the change does not wait for, or roll back with, any
   * enclosing transaction.
   */
  public static void addOrUpdateAppPropertyNoTrans(long appId, int propName, String propValue) throws Exception
  {
    Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
    Criteria criteria = new Criteria(new Column("Application_Properties","APPLICATION_ID"), appId, 0);
    criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), propName, 0));
    DataObject dobj = pers.get("Application_Properties", criteria);
    Row propsRow = dobj.getRow("Application_Properties");
    if(propsRow==null)
    {
      propsRow = new Row("Application_Properties");
      propsRow.set("APPLICATION_ID",appId);
      propsRow.set("PROPERTY", propName);
      propsRow.set("VALUE", propValue);
      dobj.addRow(propsRow);
    }
    else
    {
      propsRow.set("VALUE", propValue);
      dobj.updateRow(propsRow);
    }
    pers.update(dobj);
  }
  
  /**
   * Records the form and everything under it as ADDED with the app's update manager. Reports are
   * tracked only for forms with state. Button on-click entries are tracked only for stateless
   * forms that have a button event.
   */
  public static void trackFormDetails(Long appId, ZCForm zcform, boolean isStaelessForm) throws Exception {
    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORM.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    ZCApplication zcapp = zcform.getApplication();
    if(!isStaelessForm){
      Collection<Page_Component> reports = zcapp.getViewsAndReports(zcform.getFormId());
      if(reports!=null){
        for(Page_Component report : reports){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT.getIntValue(), report.getPageComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }
    List<Form_Button> buttonList = IteratorUtils.toList(zcform.getButtons());
    Iterator<Form_Button> itr = buttonList.iterator();
    while(itr.hasNext()){
      Form_Button formButton = itr.next();
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), formButton.getButtonId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      if(isStaelessForm){
        Integer buttonEvent = zcform.getButtonEvent(formButton.getButtonId());
        if(buttonEvent != null){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue(), formButton.getButtonId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }
    Iterator<ZCFormField> formfields = zcform.getFormFields();
    while(formfields.hasNext()){
      ZCFormField zcformfield = formfields.next();
      if(!isIgnoreField(zcformfield)){
        AppUpdateManager.getInstance(appId).updateModifiedTime(getFieldStatus(zcformfield).getIntValue(), zcformfield.getFormComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        Map<Integer,Long> formFielsActions = zcformfield.getAllScriptActions();
        if(formFielsActions != null && formFielsActions.size() > 0){
          Iterator<Map.Entry<Integer, Long>> fieldActionItr = formFielsActions.entrySet().iterator();
          while(fieldActionItr.hasNext()){
            Map.Entry<Integer, Long> fieldActionEntryset = fieldActionItr.next();
            // Script action keys with no entry in the workflow map are not package components and
            // are skipped.
            Integer compType = (Integer) DeveloperUtil.getWorkflowMap().get(fieldActionEntryset.getKey());
            if(compType != null){
              AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType).getIntValue(), zcformfield.getFormComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
            }
          }
        }
      }
    }
    // Creator 5 apps keep form workflows as separate workflow records. Older apps keep them as
    // script actions on the form itself, so exactly one of these branches applies.
    if(ZohoCreatorUtil.isCreator5App(appId)){
      Iterator<App_Workflows> appworkflows = zcapp.getWorkflows(zcform.getFormId(), 5, 1, 3, 6).iterator();
      while(appworkflows.hasNext()){
        App_Workflows appworkflow = appworkflows.next();
        ZCWorkflows workflow = zcapp.getWorkflow(appworkflow.getWorkflowId());
        // Form, custom action and stateless button workflows share one type. Form events are
        // tracked as schedules. Any other workflow kind is not recorded.
        if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), appworkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }else if(workflow.isFormEvent()){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), appworkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }else{
      Map<Integer,Long> formworkflow = zcform.getAllScriptActions();
      if(formworkflow != null && formworkflow.size() > 0){
        Iterator<Map.Entry<Integer, Long>> wrkflowitr = formworkflow.entrySet().iterator();
        while(wrkflowitr.hasNext()){
          Map.Entry<Integer, Long> entryset = wrkflowitr.next();
          Integer compType = (Integer) DeveloperUtil.getWorkflowMap().get(entryset.getKey());
          if(compType != null){
            AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType).getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
          }
        }
      }
    }
    // Payment is tracked as its own component only outside Creator 5.
    if(zcform.isPaymentForm() && !ZohoCreatorUtil.isCreator5App(appId)){
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    if(zcform.hasPreOnCommit()){
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    Iterator<Template_Config> templates = zcform.getTemplates();
    while(templates.hasNext()){
      Template_Config template = templates.next();
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), template.getTemplateId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    if(ZohoCreatorUtil.isCreator5App(appId)){
      // Section ids are looked up for the layouts passed as 1, 2 and 3, and each is tracked under
      // the matching desktop, mobile or tablet type.
      Long sectionId = zcapp.getPageCompSectionId(zcform.getFormId(),1);
      Long mobileSectionId = zcapp.getPageCompSectionId(zcform.getFormId(),2);
      Long tabletSectionId = zcapp.getPageCompSectionId(zcform.getFormId(),3);
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),sectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      // Mobile and tablet sections are optional and recorded only when present.
      if(mobileSectionId != null) {
        AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue(),mobileSectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      }
      if(tabletSectionId != null) {
        AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue(),tabletSectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      }
    }
  }
  
  /**
   * Sets only the managed flag and keeps the current description.
   */
  public static void markManagedApp(ZCApplication zcapp) throws DataAccessException {
    
    markManagedApp(zcapp, null);
  }
  
  /**
   * ORing with 8 sets the managed flag and keeps the other flags. The base value is the feature
   * property held on zcapp, not a fresh read of the table. A null description leaves DESCRIPTION
   * unchanged.
   */
  public static void markManagedApp(ZCApplication zcapp, String description) throws DataAccessException {
    
    UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
    updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcapp.getApplicationId(), 0));
    // bit 8 of the feature property marks the app as managed
    updateQuery.setUpdateColumn("FEATURE_PROPERTY", (zcapp.getFeatureProperty()|8L)); 
    if(description != null) {
      updateQuery.setUpdateColumn("DESCRIPTION", description);
    }
    ZohoCreatorUtil.getPersistence().update(updateQuery);
  }
  
  /**
   * Marks every profile of a newly created app as ADDED so the profiles are tracked from the
   * start.
   */
  public static void addUCEntriesForProfileOnAppCreation(Long applicationId) throws MetaException, DataAccessException{
    ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
    AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(applicationId, true);
    for(Profiles profile : zcAppResource.getProfileEntitiesList()){
      appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profile.getProfileId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
    }
  }
  
  
  /**
   * A developer account allowed to edit the app never sees its components as managed. Any failure,
   * including a missing app, is logged and yields false rather than an exception.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, Long componentId, Long appId) throws Exception {
    try{
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
      boolean isAppDeveloperEditAllowed = DeveloperUtil.isAppDeveloperEditAllowed(appId);
      if (isAppDeveloperEditAllowed && DeveloperUtil.isAccessingFromDeveloperAccount(appId)) {
        return false;
      }
      ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
      if(zcUniqueComponents == null){
        return false;
      }
      return zcUniqueComponents.isManagedComponent(componentId, packageComponentType.getIntValue());
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }

  /**
   * Resolves the link name to an id and delegates. An unknown app or any other failure is logged
   * and yields false.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, Long componentId, String appLinkName) throws Exception {
    try
    {
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      return isManagedComponent(packageComponentType, componentId, zcapp.getApplicationId());
    }catch (Exception e){
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }
  
  /**
   * Unlike the id-based overloads, lookup failures here are not caught and reach the caller. An
   * app that is not managed returns false without resolving the component.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, String appLinkName,
      String componentLinkName, String formLinkName) throws Exception{
    
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    if(zcapp.isManagedApp()){
      Long componentId = null;
      switch(packageComponentType){
        case SECTIONORDER:
        case FORMFIELDORDERPATCH:
        case CUSTOMIZE:
        case THEME:
        case ICON:
          // These types are tracked at app level, so the app id serves as the component id.
          componentId = zcapp.getApplicationId();
          break;
        case SECTION:
          Application_Page section = zcapp.getApplicationPageEntity(componentLinkName);
          componentId = section.getPageId();
          break;
        case FORM:
        case FORMSUCCESS:
        case FORMAUTOMATION:
        case FORMADDONLOAD:
        case FORMADDONVALIDATE:
        case FORMADDONSUCCESS: 
        case FORMEDITONLOAD:
        case FORMEDITONVALIDATE:
        case FORMEDITONSUCCESS :
        case FORMDELETEONVALIDATE:
        case FORMDELETEONSUCCESS:
        case FORMPAYMENT:
        case REPORT:
        case PAGE:
          Page_Component pageComponent = zcapp.getPageComponentEntity(componentLinkName);
          componentId = pageComponent.getPageComponentId();
          break;
        case FORMFIELD:
        case FORMFORMULAFIELD:
        case FORMLOOKUPFIELD:
        case FORMBIDIRECTIONALLOOKUPFIELD:
        case FORMSUBFORMFIELD:
        case FORMSUBFORMLOOKUPFIELD:
        case FORMFIELDONCHANGE:
        case FORMFIELDONUPDATE:
        case FORMSUBFORMFIELDONADDROW:
        case FORMSUBFORMFIELDONDELETEROW:
          ZCForm zcForm = zcapp.getForm(formLinkName);
          ZCFormField zcformField = zcForm.getFormField(componentLinkName);
          componentId = zcformField.getFormComponentId();
          break;
        case FORMBUTTON:
        case FORMBUTTONONCLICK:
          zcForm = zcapp.getForm(formLinkName);
          Form_Button formButton = zcForm.getButton(componentLinkName);
          // Buttons and profiles that cannot be found leave componentId null, which gives false,
          // as does any type not listed above.
          if(formButton != null){
            componentId = formButton.getButtonId();
          }
          break;
        case PROFILE:
          Profiles profile = zcapp.getResource().getProfileEntity(componentLinkName);
          if(profile != null){
            componentId = profile.getProfileId();
          }
          break;
      }
      if(componentId != null){
        return isManagedComponent(packageComponentType, componentId, zcapp.getApplicationId());
      } 
    }
    return false;
  }
  
  /**
   * A null zuid falls back to the account's super admin. Every failure, including that lookup, is
   * logged and reported as false instead of thrown, so callers must check the result.
   */
  public static boolean sendWmsMessage(String packageID, String type, String id,String message,String zuid,JSONObject additionalInfo)
  {
    try
    {
      if(zuid==null)
      {
        zuid=ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
      }
      JSONObject json = new JSONObject();
      json.put("type", type);
      json.put("packageId", packageID);
      json.put("message", message);
      json.put("id", id);
      // org.json drops a key put with null, so the payload carries no wmsTracking unless this
      // thread set one.
      json.put("wmsTracking", wmsTracking.get());
      if(additionalInfo != null){
        // Only these keys are forwarded, and three are renamed, for example clientScreenName is
        // sent as sharedByDispName.
        if(additionalInfo.has("component")){
          json.put("component", additionalInfo.get("component"));
        }
        if(additionalInfo.has("componentName")){
          json.put("component_name", additionalInfo.get("componentName"));
        }
        if(additionalInfo.has("componentDisplayName")){
          json.put("component_display_name", additionalInfo.get("componentDisplayName"));
        }
        if(additionalInfo.has("cancelRedirectUrl")){
          json.put("cancelRedirectUrl", additionalInfo.get("cancelRedirectUrl"));
        }
        if(additionalInfo.has("clientScreenName")) {
          json.put("sharedByDispName", additionalInfo.get("clientScreenName"));
        }
      }
      LOGGER.log(Level.SEVERE, "Json -- {0} zuid -- {1} current id -- {2} wmsTracking -- {3}", new Object[]{json.toString(), zuid, Thread.currentThread().getId(), wmsTracking.get()});
      PushNotifier.getInstance().sendCustomMessage(zuid,json);
      return true;
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception in sending wms message "+e.getMessage(),e);
      return false;
    }
  }
  
  /**
   * Any status other than ADDED, MODIFIED or DELETED gives null. A null argument throws on the
   * first comparison.
   */
  public static String getStatusMessageFromPackageComponentStatus(PackageConstants.PackageComponentStatus packageComponentStatus){
    if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.ADDED)){
      return "Adding";
    }else if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
      return "Modifying";
    } else if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)){
      return "Deleting";
    }
    return null;
  }
  
  /**
   * Drops every column that the patch context recorded as added, table by table. Each drop is
   * tried on its own, and a failure is logged at INFO so the remaining columns are still dropped.
   */
  public static void dropAddedColumns(PatchContext patchcontext) throws Exception{
    
    LOGGER.log(Level.SEVERE," getAddedt_Columns --- "+patchcontext.addedt_Columns());
    if(!patchcontext.addedt_Columns().isEmpty()){
      Set<String> t_tablenames = patchcontext.addedt_Columns().keySet();
      for(String tablename :t_tablenames ){
        List<String> columnNames = (List<String>) patchcontext.addedt_Columns().get(tablename);
        for(String columnName :columnNames ){
          try{
            AppScriptUtil.handleColumnDeletion(tablename,columnName);
          }catch(Exception e){
            LOGGER.log(Level.INFO,"Problem occurred while dropping column ::"+columnName+"- in table ::"+tablename+" :: "+e.getMessage(),e);
          }
        }
      }
    }
  }
  
  
}
