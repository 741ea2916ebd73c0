package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean 
{
  private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());
  
  /**
   * Deletes every workflow tied to this component, whether as a form field, as a subform, or as a
   * field inside a subform. Both link tables are joined so a match in either one selects the
   * workflow.
   */
  private void deleteFormComponentWorkflows(ZCFormField field) throws Exception
  {
    
    SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
    workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    
    workflowQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
    workflowQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
    
    Criteria criteria = ZCCriteria.get(new Column("FormField_Workflows", "FORM_COMPONENT_ID"),field.getFormComponentId(),0);
    criteria = criteria.or(ZCCriteria.get(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"),field.getFormComponentId(),0));
    criteria = criteria.or(ZCCriteria.get(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"),field.getFormComponentId(),0));
    workflowQuery.setCriteria(criteria);
    
    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
    
    Iterator<Row> workflows = dob.getRows("App_Workflows");
    while(workflows.hasNext())
    {
      Row workflow = workflows.next();
      // Each workflow is loaded through the meta manager so deleteWorkflow gets the full object,
      // not just the id row.
      ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow((Long) workflow.get("WORKFLOW_ID"));
      deleteWorkflow(zcWorkflow);

    }
    
  }

  private void moveFieldActionToTrash(String sharedBy, ZCFormField field) throws Exception 
  {
    moveFieldActionToTrash(sharedBy, field, null);
  }

  /**
   * Trashes the file-backed actions of a field. With a parent subform field, the parent's entry
   * for this child is trashed first. A subform field trashes entries for each of its child fields,
   * then its own script actions. sharedBy must parse as a long, or Long.valueOf throws
   * NumberFormatException.
   */
  private void moveFieldActionToTrash(String sharedBy, ZCFormField field,ZCFormField subFormField) throws Exception 
  {
    ZCForm form = field.getForm();
    
    if(subFormField != null && subFormField.hasSubformActionInFile(field.getFormComponentId(), 21))
    {
      moveSubFormFieldToTrash(subFormField.getForm().getApplicationId(), subFormField, field, Long.valueOf(sharedBy));
    }
    
    if(field.hasScriptActionInFile() || field.isSubForm())
    {
      Iterator<ZCFormField> subformFields = null;
      ZCFormField subformField = null;
      
      if(field.isSubForm())
      {
        subformFields = field.getRefForm().getFormFields();

        while(subformFields.hasNext())
        {
          subformField = subformFields.next();
          if(field.hasSubformActionInFile(subformField.getFormComponentId(), 21))
          {
            moveSubFormFieldToTrash(form.getApplicationId(), field, subformField, Long.valueOf(sharedBy));
          }
        }
        
      }
      
      if(field.hasScriptActionInFile())
      {
        moveFieldToTrash(form.getApplicationId(), field, Long.valueOf(sharedBy));
      }

      
    }
  }

  /**
   * One trash entry per action type in the field's file map, tagged "FCID". An empty map trashes
   * nothing.
   */
  private void moveFieldToTrash(Long appID, ZCFormField field ,Long sharedBy) throws Exception {
    
    JSONObject jsonObj;
    Map<Integer,Long>fileDet;
    
    FilePopulation population = FilePopulation.getInstance(sharedBy);
    fileDet = field.getAllScriptActionsInFile();

    Iterator<Integer> actions = fileDet.keySet().iterator();
    while(actions.hasNext()){
      Integer actionType = actions.next();
      Long fileID = fileDet.get(actionType);
      jsonObj = FilePopulationUtil.constructJsonObj(fileID, field.getFormComponentId(), field.getLabelName(), "FCID");
      population.moveToTrash(jsonObj, appID, field.getFormComponentId(), actionType);
    }
  }

  /**
   * The action map is taken from the parent field, and every entry is recorded under the child's
   * component id. The JSON carries both ids and both labels, tagged "SFCID".
   */
  private void moveSubFormFieldToTrash(Long appID, ZCFormField field, ZCFormField subformfield,Long sharedBy) throws Exception {
    
    JSONObject jsonObj;
    Map<Integer,Long>fileDet;

    fileDet = field.getSubformActionsInFile();
    Iterator<Integer> actions = fileDet.keySet().iterator();

    FilePopulation population = FilePopulation.getInstance(sharedBy);
    while(actions.hasNext()){
      Integer actionType = actions.next();
      Long fileID = fileDet.get(actionType);
      jsonObj = FilePopulationUtil.constructJsonObj(fileID, field.getFormComponentId(), subformfield.getFormComponentId(), field.getLabelName(), subformfield.getLabelName(), "SFCID");
      population.moveToTrash(jsonObj, appID, subformfield.getFormComponentId(), actionType);
    }
  }
  
  /**
   * Builds an HTML list of the functions whose templates reach this form through the join chain.
   * Returns "" when none match. The heading is added only when at least one row exists.
   */
  public static String getReferredError(ZCForm form) throws Exception
  {
    Table tb = new Table("Page_Component");
     SelectQuery sq = new SelectQueryImpl(tb);
     
     Join j0 = new Join("Page_Component", "Form_To_SuperDO", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
     Join j1 = new Join("Form_To_SuperDO", "NviewConfiguration", new String[]{"NVIEW_ID"}, new String[]{"VIEWID"}, 2);
     Join j2 = new Join("NviewConfiguration", "NView_Variables", new String[]{"VIEWNAME"}, new String[]{"VIEW_NAME"}, 2);
     Join j3 = new Join("NView_Variables", "Template_Data", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2);
     Join j4 = new Join("Template_Data", "Workflow_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"WORKFLOW_TEMPLATE_ID"}, 2);
     Join j5 = new Join("Workflow_Templates", "Application_Workflows", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
     
     sq.addSelectColumn(new Column("Workflow_Templates", "*"));
     sq.addJoin(j0);
     sq.addJoin(j1);
     sq.addJoin(j2);
     sq.addJoin(j3);
     sq.addJoin(j4);
     sq.addJoin(j5);
     
     Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), form.getFormId(), 0);
     sq.setCriteria(cr);
     
     DataObject workflowTempDO = AppCreatorUtil.getPersistence().get(sq);
     
     String returnString = "";
     Row workflowTemplateRow;
     if(workflowTempDO.getRow("Workflow_Templates") != null){
       returnString = "<h4>Functions</h4>"+"<ul>";
     }
     for(Iterator it= workflowTempDO.getRows("Workflow_Templates"); it.hasNext();)
     {
       workflowTemplateRow = (Row) it.next();
       String functionName = (String)workflowTemplateRow.get("WORKFLOW_NAME");
       // Function names are HTML-encoded because they are placed inside markup.
       returnString = returnString + "<li>"+IAMEncoder.encodeHTML(functionName) + "()" + "</li>";
     }
     return returnString;
  }
  
  @Override
  public void moveThirdPartyFormToSection(ZCApplication app,ApplicationBean appBean,Long formId,String sectionLinkName) throws Exception{
 // Moves the form to the given section on web, phone and tablet
    Map<Long,Integer> pageCompIdVsSeqNo = new HashMap<Long,Integer>();
    // The one-entry map gives this form sequence 0. The same map is reused for web, phone and
    // tablet.
    pageCompIdVsSeqNo.put(formId,0);
    Application_Section appSectionEntity = app.getApplicationSectionWebEntity(sectionLinkName);
    // The web section must exist for this link name. Phone and tablet sections are optional and
    // skipped when absent.
    Long toMoveWebSectionId = appSectionEntity.getSectionId();
    updateSectionPageComponentsOrder(appBean, toMoveWebSectionId, pageCompIdVsSeqNo, 1);
    appSectionEntity = app.getApplicationSectionDeviceEntity(sectionLinkName, 2);
    if(appSectionEntity != null)
    {
      Long toMovePhoneSectionId = appSectionEntity.getSectionId();
      updateSectionPageComponentsOrder(appBean, toMovePhoneSectionId, pageCompIdVsSeqNo, 2);
    }
    appSectionEntity = app.getApplicationSectionDeviceEntity(sectionLinkName, 3);
    if(appSectionEntity != null){
      Long tpMoveTabletSectionId = appSectionEntity.getSectionId();
      updateSectionPageComponentsOrder(appBean, tpMoveTabletSectionId, pageCompIdVsSeqNo, 3);
    }
  }
  
  /**
   * Deletes the web, phone and tablet sections under the old link name. A deletion is recorded
   * with the update manager only when deleteSection returns exactly "success" and the sandbox
   * feature is on for an IDE app.
   */
  public void deleteTpFormSections(ZCApplication app,ApplicationBean appBean,String oldSectionLinkName) throws Exception{
    Application_Section webSectionEntity = app.getApplicationSectionWebEntity(oldSectionLinkName);
    if(webSectionEntity != null){
      String result = deleteSection(appBean, webSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.SECTION, webSectionEntity.getSectionId(), null);
        } 
      }
    }
    Application_Section phoneSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName, 2);
    if(phoneSectionEntity != null){
      Application_Section tabSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName,3);
      String result = deleteSection(appBean, tabSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionEntity.getSectionId(), null);
        }
      }
    }
    Application_Section tabSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName,3);
    if(tabSectionEntity != null){
      String result = deleteSection(appBean, tabSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionEntity.getSectionId(), null);
        }
      }
    }
  }
  
  /**
   * Detaches an integration form: deletes its fields and views, moves it to Integration_Components
   * and renames it. Returns "" when done, and also when the mapping check reports a failure (then
   * nothing else runs). Returns null after any exception, which is logged.
   */
  @Override
  public String deleteThirdPartyForm(ZCForm form, ZCApplication app,String zuid, FormDSHolder formDSHolder)
  {
    String statusMsg = "";
    try
    {
      boolean failedDeletingReferringForm = PopulationUtil.checkMappingAndDeleteThirdPartyForm(form,zuid,true, formDSHolder);
      if(!failedDeletingReferringForm)
      {
        ApplicationBean appBean = BeanCreationUtil.getAppBean(zuid, app);
        // The old section is resolved from the web device config before the form is moved. Its
        // link name is needed later to delete the old sections once the form sits in
        // Integration_Components.
        Long oldSectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(form.getFormId(), ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1));
        String oldSectionLinkName = ZohoCreatorUtil.getSectionLinkName(oldSectionId);
        FormBean formBean = new FormBean();
        formBean.setFormID(form.getFormId());
        formBean.setFormDisplayName(form.getDisplayName());
        formBean.setExFormLinkName(form.getFormLinkName());
        formBean.setFormLinkName(form.getFormLinkName());
        formBean.setUpdate(true);
        // Only fields matching all three predicates are deleted here. The sandbox registration
        // below walks every field, unfiltered.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0),Form_Component.componentTypeNotEqual(35),Form_Component.visibilityTypeNotEqual(3)});
        Iterator<ZCFormField> formFieldItr = form.getFormFields(predicate);
        while(formFieldItr.hasNext()) 
        {
          ZCFormField field = formFieldItr.next();
          deleteThirdPartyField(form,field,zuid);    
        }
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationId())) {
       
          
          // Every field is registered as deleted, including those the predicate skipped above.
          formFieldItr = form.getFormFields();
          while(formFieldItr.hasNext()){
            ZCFormField field = formFieldItr.next();
            AppUpdateManager.getInstance(form.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.FORMFIELD, field.getFormComponentId(), form.getFormId());
          
          }
        }
        
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {      
          
          // For each view, the view and its device configs are registered, with the view id as
          // parent.
          Iterator<Long> viewIdsItr = form.getViewIds();
          AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());

          while(viewIdsItr.hasNext()) {
           
            Long id = viewIdsItr.next();
            ZCView zcview = MetaManagerBeanImpl.getInstance().getView(id);
            AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.VIEW, id, form.getFormId());
            View_Device_Config mob_Device=zcview.getViewDeviceConfig(2);
            View_Device_Config tab_Device= zcview.getViewDeviceConfig(3);
            
            if(mob_Device!=null)
            {
            
                Long mob_Device_ID=mob_Device.getViewDeviceConfigId();
                appUpdateManager.updateDeletedComponents(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION, mob_Device_ID, id);
            }
            if(tab_Device!=null)

            {
                Long tab_Device_ID=tab_Device.getViewDeviceConfigId();
                appUpdateManager.updateDeletedComponents(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION, tab_Device_ID, id);
            }
          }

          Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
          while(iter.hasNext()){
            Form_Device_Config device = iter.next();
            if(device != null){
              appUpdateManager.updateDeletedComponents(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId(), form.getFormId());
            }
          }

          iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
          while(iter.hasNext()){
            Form_Device_Config device = iter.next();
            if(device != null){
              appUpdateManager.updateDeletedComponents(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId(), form.getFormId());
            }
          }

          Iterator<Form_Button> formButtonIter = form.getButtons();
          while(formButtonIter.hasNext()){
            Form_Button formButton = formButtonIter.next();
            appUpdateManager.updateDeletedComponents(PackageConstants.CreatorComponentType.FORMBUTTON, formButton.getButtonId(), form.getFormId());
          }
          
          // The form itself has no parent. Its field and button orders are keyed by the form id,
          // with the form as their parent.
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.FORM, form.getFormId(),null);
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId(),form.getFormId());
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId(),form.getFormId());
        }
        
        // Associated views are removed before the form is updated and moved.
        PopulationUtil.deleteAssociatedViews(form);
        // The form is parked in the Integration_Components section. If that section is missing, it
        // is created and the application is reloaded, so that the section lookups in
        // moveThirdPartyFormToSection see it. Without the reload, the web section lookup would
        // find no entity.
        Application_Section section = app.getApplicationSectionDeviceEntity("Integration_Components", 1);
        if(section ==null){
          addPage(app,"Integration_Components", "Integration_Components",Boolean.TRUE.booleanValue());
          app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
        }
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        // Outside a servlet request there is no IP address, and the JVM default locale is used.
        String ipAddress = request != null ? request.getRemoteAddr() : null;
        Locale locale = request != null ? request.getLocale() : Locale.getDefault();
        formBean.setSuccessMsg("Data Added SuccessFully!");
        formBean.setModifiedTime(System.currentTimeMillis());
        formBean.setModifiedBy(AppCreatorAuthUtil.getUserIdForZuid(zuid));
        updateForm(app, formBean, ipAddress,zuid,"","",locale,null,null);
        moveThirdPartyFormToSection(app, appBean, form.getFormId(), "Integration_Components");
        // Old sections are kept while isADLMPublish is set. Otherwise they are deleted after the
        // move, so the form is never left without a section.
        if(!AppScriptUtil.isADLMPublish.get()) {
          deleteTpFormSections(app, appBean, oldSectionLinkName);
        }
        // The bean is fetched again by the current link name after updateForm. It is then renamed,
        // e.g. connector display name "Books" and API link name "Invoices" give the display name
        // "ZC Books Invoices", and the link name is generated from that for this application.
        formBean = appBean.getFormBean(form.getFormLinkName());
        ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        ZCConnection connection = datasource.getConnection();
        String formDisplayName = "ZC "+connection.getConnector().getDisplayName()+" "+datasource.getApiLinkName(); 
        String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDisplayName, "form");
        formBean.setFormLinkName(formLinkName);
        formBean.setFormDisplayName(formDisplayName);
        updateFormLinkName(formBean);
        PopulationUtil.updateIntegFormUserAddedStatus(form.getFormId(), false);
        DatasourceReferenceUtil.removeDatasourceReference(form.getServiceModuleId(), app.getApplicationId());
        // The datasource is looked up again after its reference is removed. The connection
        // reference is dropped only when the datasource has a connection id.
        Long connectionId = ZCDataSource.getInstance(form.getServiceModuleId()).getConnectionId();
        if(connectionId != null){
          ConnectionReferenceUtil.deleteApplicationConnection(connectionId, app.getApplicationId());
        }
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Exception while deleting integration form ::: "+e.getMessage(),e);
      statusMsg = null;
    }
    return statusMsg;
  }
  
  /**
   * Delegates with no extra arguments.
   */
  @Override
  public String deleteForm(String sharedBy,ZCForm form, ResourceBundle resourceBundle) throws Exception{
    return deleteForm(sharedBy, form, resourceBundle, null, null);
  }
}
