package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.PatchDSReferencer;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.RoleHiearchyTree;
import com.zoho.creator.deluge.objects.RoleTree;
import com.zoho.creator.deluge.objects.SharingRuleTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;

public class PopulateData
{
  private static Logger logger=Logger.getLogger(PopulateData.class.getName());
  /**
   * The owner whose screen name, email and user ID build the profile context.
   */
  private Long ownerZUID=null;
  private FilePopulation filePopulation=null;
  private SymbolTable symTable=null;
  private AppDSContext appDSContext=null;
  /**
   * When true, user-defined functions are written through the file population path.
   */
  private boolean isNewPopulation=false;
  
  /**
   * This method is responsible for populating Application Workflow
   * @param appDobj Application DataObject needed to populate foreign key relationship
   * @throws Exception Application Exception
   */
  private void populateAppWorkflow(DataObject appDobj) throws Exception{
    // A null workflow map means there is nothing to populate, and the method returns without
    // error.
    HashMap<String, AppWorkflowBean> appWorkflows=((DelugeAppBean)symTable).getAppWorkflows();
    if(appWorkflows == null){
      return;
    }
    WorkflowSeqGenerator seqGenerator=WorkflowSeqGenerator.getInstance(true);//No I18N
    boolean isNewFormworkflow=false;
    int workflowCountFlag=0;
    for(HashMap.Entry<String,AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()){
      AppWorkflowBean appWorkflowBean=appWorkflowEntry.getValue();
      // Only type 1 workflows are checked for version consistency. Other types are populated
      // without comparison.
      if(appWorkflowBean.getType() == 1){
        FormWorkflowBean formWfBean=(FormWorkflowBean) appWorkflowBean;
        if(workflowCountFlag == 0){
          // The first form workflow fixes the script version that every later form workflow must
          // match. A mix of old and new versions aborts population before any further workflows
          // are written.
          isNewFormworkflow=formWfBean.isNewScriptVersion();
          workflowCountFlag++;
        }
        else if(isNewFormworkflow != formWfBean.isNewScriptVersion()){
        	logger.log(Level.SEVERE,"::::CORRUPTED DS WITH BOTH WORKFLOW V2 AND V1 ::: ");
          throw new ApplicationException("workflowV2Compatibility", 0);//No I18N
        }
      }
      PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean");//No I18N
      // Each workflow gets its sequence number from the shared generator before it is written
      // against appDobj.
      populationBean.populateAppWorkflow(appWorkflowBean,seqGenerator.generateSeqNo(appWorkflowBean),appDobj);
    }
  }
  
  /**
   * This Method is responsible for populating Application approval
   * @param appDobj Application DataObject needed to populate foreign key relationship
   * @throws Exception Application Exception
   */
  private void populateApprovalWorkflow(DataObject appDobj) throws Exception{
    Map<String,Map<String,ApprovalBean>> approvalWorkflows=((DelugeAppBean)symTable).getApprovalWorkflows();
    if(approvalWorkflows == null){
      return;
    }
    WorkflowSeqGenerator seqGenerator=WorkflowSeqGenerator.getInstance(true);//No I18N
    PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean");//No I18N
    for(Map.Entry<String,Map<String,ApprovalBean>> formApprovalEntry : approvalWorkflows.entrySet()){
      Map<String,ApprovalBean> approvalMap=formApprovalEntry.getValue();
      for(Map.Entry<String,ApprovalBean> approvalBeanEntry : approvalMap.entrySet()){
        ApprovalBean approvalBean=approvalBeanEntry.getValue();
        // Approvals from all forms share one generator for their sequence numbers.
        populationBean.populateApproval(approvalBean,seqGenerator.generateSeqNo(approvalBean),appDobj);
      }
    }
  }
  
  /**
   * This method is responsible for populating applications blueprint details
   * @throws Exception Application Exception
   */
  private void populateBlueprint() throws Exception{
    Map<String,Map<String,BlueprintBean>> blueprints=((DelugeAppBean)symTable).getBlueprints();
    if(blueprints == null){
      return;
    }
    for(Map.Entry<String,Map<String,BlueprintBean>> formBlueprintEntry : blueprints.entrySet()){
      int seq=0;
      Map<String,BlueprintBean> blueprintBeanMap=formBlueprintEntry.getValue();
      for(Map.Entry<String,BlueprintBean> blueprintBeanEntry : blueprintBeanMap.entrySet()){
        try{
          BlueprintBean blueprintBean=blueprintBeanEntry.getValue();
          // Sequence numbers restart at 1 for each form and follow the map's iteration order.
          // Three blueprints in a form get 1, 2 and 3.
          seq++;
          blueprintBean.setSequenceNumber(seq);
          Blueprint blueprint=new Blueprint(blueprintBean);
          blueprint.populate();
        }
        catch(Exception ex){
          logger.log(Level.SEVERE,"Error in poplatting blueprint {0} in a form {1}",new Object[]{blueprintBeanEntry.getKey(),formBlueprintEntry.getKey()});//No I18N
          throw ex;
        }
      }
    }
  }
  
  /**
   * This method is called in update and full create context
   * If function is already existed then it will be skiped.
   */
  public void populateCustomFunction(CommonTree functionTree,int functionLanguage,DataObject appDobj,Hashtable<String,Map> lazyFunInUpdate) throws Exception {
    boolean isUpdateContext=((DelugeAppBean)symTable).isUpdate();
    ZCApplication zcApp=null;
    if(isUpdateContext) {
      zcApp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean)symTable).getAppID());
    }
    String functionName=functionTree.getChild(0).getText();
    String completeFuncName=functionName;
    CommonTree nameSpaceTree= (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(35);
    String nameSpace=null;
    if(nameSpaceTree != null){
      nameSpace=nameSpaceTree.getChild(0).getText();
      // A namespaced function is keyed as "namespace.name", for example "ns.fn". Without a
      // namespace it is just "fn".
      completeFuncName=nameSpace+"."+functionName;//No I18N
    }
    if(!isUpdateContext){
      addCustomFunction(functionTree, completeFuncName, functionLanguage, appDobj);
    }
    else if(appDSContext!=null){
      PatchDSReferencer.AppFunctionReferencer funRef= appDSContext.dsCompMetaReferencer.appFunctionsRefList.get(completeFuncName);
      if(funRef!=null){//Already exist, need to update it
        updateCustomFunction(functionTree,completeFuncName,funRef.appFunctionId,appDobj);
      }
      else if(zcApp!=null){

        Custom_Workflow cusWf=zcApp.getFunctionRow(functionName,nameSpace);
        // An existing function found only by plain name and namespace is updated under its stored
        // ID. It is never added a second time.
        if(cusWf != null){
          //Defer the update until all functions have been processed
          Optional<PatchDSReferencer.AppFunctionReferencer> funRefOpt= appDSContext.dsCompMetaReferencer.getApppFunRefBasedOnExLinkName(completeFuncName);
          // Updates are deferred when a referencer matches this name by external link name. They
          // run after every function tree has been handled. The map is keyed by complete name, so
          // a repeated name keeps only its last tree.
          if(funRefOpt.isPresent()){
            Map<String,Object> functionDetail=new HashMap<>();
            functionDetail.put("functionTree", functionTree);
            functionDetail.put("functionLanguage", functionLanguage);
            functionDetail.put("functionID", cusWf.getFunctionId());
            lazyFunInUpdate.put(completeFuncName, functionDetail);
          }
          else{
            updateCustomFunction(functionTree, completeFuncName, cusWf.getFunctionId(), appDobj);
          }
        }
        else{
          addCustomFunction(functionTree, completeFuncName, functionLanguage, appDobj);
        }
      }
    }
  }
  
  /**
   * This method is responsible for populating User defined functions
   * @param functionsTree Functions detail AST
   * @param appDobj Application DataObject
   * @throws Exception DeluegoException apart from generic Application Exception
   */
  public void populateCustomWorkflows(CommonTree functionsTree,DataObject appDobj) throws Exception{
    Hashtable<String,Map> lazyFunInUpdate=new Hashtable<>();
	  CommonTree functionTypeTree,functionTree;
    int functionLanguageValue;
    int functionIndex;
    int funcInd=0;
    while(funcInd< functionsTree.getChildCount()){
      // A type 28 child at the current index makes every child of functionsTree count as a
      // function with language 0. The loop then stops.
      if(functionsTree.getChild(funcInd).getType() == 28){
        for(functionIndex=0;functionIndex<functionsTree.getChildCount();functionIndex++){
          functionTree=(CommonTree) functionsTree.getChild(functionIndex);
          populateCustomFunction(functionTree, 0, appDobj,lazyFunInUpdate);
        }
        break;
      }
      functionTypeTree=(CommonTree) functionsTree.getChild(funcInd).getChild(0);
      String functionType=functionTypeTree.getText();
      // Type names map to 1 for Node.js, 2 for Java, 3 for Python and 4 for Go. Any other name
      // stays 0.
      functionLanguageValue=0;
      if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())){
        functionLanguageValue=1;
      }
      else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())){
        functionLanguageValue=2;
      }
      else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())){
        functionLanguageValue=3;
      }
      else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())){
        functionLanguageValue=4;
      }
      for(functionIndex=0;functionIndex<functionTypeTree.getChildCount();functionIndex++){
        functionTree=(CommonTree) functionTypeTree.getChild(functionIndex);
        populateCustomFunction(functionTree, functionLanguageValue, appDobj,lazyFunInUpdate);
      }
      funcInd++;
    }
    if(lazyFunInUpdate.size()>0) {
      Set<String> customfunctions = lazyFunInUpdate.keySet();
      for (String funtionName : customfunctions) {
        // The stored functionLanguage is not passed here. Deferred updates use only the tree and
        // the existing function ID.
        updateCustomFunction((CommonTree) lazyFunInUpdate.get(funtionName).get("functionTree"), funtionName, (Long) lazyFunInUpdate.get(funtionName).get("functionID"), appDobj);
      }
    }
  }

  private void addCustomFunction(CommonTree functionsTree,String functionName,int functionLanguage,DataObject appDobj) throws Exception {
    WorkFlowSymbolTable wfSymTable=symTable.getWorkflowSymbolTable(functionName);
    // Functions already marked as populated are skipped, so a repeated add is a no-op.
    if(!((DelugeAppBean)symTable).isFuncPopulated(functionName)){
      try{
        // New population writes the function through the file path. Otherwise it goes through the
        // direct path.
        if(isNewPopulation){
          addUserDefinedFunctionToFile(functionsTree,wfSymTable,appDobj);
        }
        else{
          addUserDefinedFunction(functionsTree,wfSymTable,appDobj);
        }
      }
      catch(Exception e){
        logger.log(Level.SEVERE,"Error While Adding the  Function Name ->{0}",new Object[]{functionName});
        logger.log(Level.SEVERE,"--------\n",e);
        throw new RuntimeException(e);
      }
    }
  }

  private void updateCustomFunction(CommonTree functionsTree,String functionName,Long functionID,DataObject appDobj) throws Exception {
    WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable(functionName);
    try {
      // This overwrites the function stored under functionID with the parsed tree.
      filePopulation.writeToFunction(functionsTree, wfSymTable, true, functionID, Boolean.FALSE.booleanValue());
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Error While Updating FunctionID ->{0} completeFuncName -> {1}", new Object[]{functionID.toString(), functionName});
      logger.log(Level.SEVERE, "--------\n", e);
      throw new RuntimeException(e);
    }
  }
	
  /**
   * This method is responsible for populating User defined handler functions
   * @param functionsTree Functions detail AST
   * @param appDobj Application DataObject
   * @throws Exception DeluegoException apart from generic Application Exception
   */
	public void populateServiceHandlers(CommonTree functionsTree,DataObject appDobj, boolean isPopulateHandler) throws Exception{
		CommonTree handlerTree,handlerFunctionTree;
		int actionId;
		if(functionsTree == null){
			return;
		}
		int funcInd=0;
		while(funcInd< functionsTree.getChildCount()){
			handlerTree=(CommonTree) functionsTree.getChild(funcInd);
			for(actionId=0;actionId< handlerTree.getChildCount();actionId++){
				// Child 1 of each handler entry holds its function tree. Entries without one are
				// skipped.
				handlerFunctionTree=(CommonTree) ((CommonTree) handlerTree.getChild(actionId)).getChild(1);
				if(handlerFunctionTree == null){//No handler function specified
					continue;
				}
				String handlerName=((CommonTree) handlerTree.getChild(actionId)).getText();
				ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType.fromStringValue(handlerName);
				// Whether upgrade and downgrade handlers are skipped depends on isPopulateHandler
				// and the handler type.
				if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isPopulateHandler,type))
				{
				  continue;
				}
				String completeFuncName=handlerFunctionTree.getChild(0).getText();
				CommonTree nameSpaceTree= (CommonTree) ((CommonTree) handlerFunctionTree.getChild(0)).getFirstChildWithType(35);
				if(nameSpaceTree != null){
            completeFuncName=nameSpaceTree.getChild(0).getText()+"."+completeFuncName;//No I18N
				}
				WorkFlowSymbolTable wfSymTable=symTable.getWorkflowSymbolTable(completeFuncName);
				// Only handler functions not yet populated are written. They are flagged as
				// handlers with the handler type's int value and always go through the file path.
				if(!((DelugeAppBean)symTable).isFuncPopulated(completeFuncName)){
					wfSymTable.setHandlerFunction(true);
					wfSymTable.setWorkFlowType(type.getIntValue());
					addUserDefinedFunctionToFile(handlerFunctionTree, wfSymTable, appDobj);
					continue;
				}
			}
			funcInd++;
		}
	}	
	
  /**
   * This Method is responsible for populating Shared user And applications Roles Detail
   * @param shareSettingsTree Share settings AST
   * @throws Exception Application Exception
   */
  public void populateProfilesAndRoles(CommonTree shareSettingsTree) throws Exception{
    // Intranet domain restriction and share entries are applied even when shareSettingsTree is
    // null.
    if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(AppCreatorUtil.getZohoSpaceId()))){ // check for intranet accounts
      ShareSettingsUtil.enableDomainRestrictionForApp(symTable.getAppLinkName());
    }
    OrgUtil.populateC5ShareAppEntries(symTable.getAppID(), AppCreatorUtil.getZohoSpaceId().toString());
    // Roles are never populated on the platform server.
    if(shareSettingsTree!= null && shareSettingsTree.getFirstChildWithType(677)!=null &&  !DataModelConstants.IS_PLATFORM_SERVER){
      CommonTree rolesTree=(CommonTree) shareSettingsTree.getFirstChildWithType(677); // Roles
      // The parser is expected to build these children as RoleTree, ProfileTree, SharingRuleTree
      // and RoleHiearchyTree. A plain CommonTree here fails the cast.
      RoleTree roleTree=(RoleTree) rolesTree;
      RolesUpdateContext rootRoleBean=roleTree.getClientObject();
      populateRoles(rootRoleBean);
    }
    // Profiles are skipped once the user has accepted DS compatibility restrictions.
    if(shareSettingsTree!= null && shareSettingsTree.getFirstChildWithType(246)!=null && !((DelugeAppBean)symTable).isUserAcceptedDSCompatiblityRestrictions()){
      CommonTree profilesTree=(CommonTree) shareSettingsTree.getFirstChildWithType(246); // Profiles
      ProfileTree profTree=(ProfileTree) profilesTree;
      List<ProfilesUpdateContext> profileBeanList = profTree.getUpdateContextListObject();
      for(ProfilesUpdateContext profileBean : profileBeanList){
        populateProfiles(profileBean);
      }
    }

    if(shareSettingsTree!= null && shareSettingsTree.getFirstChildWithType(680)!=null ){
      CommonTree sharingRulesTree=(CommonTree) shareSettingsTree.getFirstChildWithType(680); // Sharing Rules
      SharingRuleTree ruleTree=(SharingRuleTree) sharingRulesTree;
      List<SharingRulesUpdateContext> sharingruleBeanList = ruleTree.getUpdateContextListObject();
      for(SharingRulesUpdateContext sharingruleBean : sharingruleBeanList){
        populateSharingRules(sharingruleBean);
      }
    }
    if(shareSettingsTree!= null && shareSettingsTree.getFirstChildWithType(48)!=null ){
      CommonTree hierarchyTree=(CommonTree) shareSettingsTree.getFirstChildWithType(48); // Role Hierarchy
      RoleHiearchyTree roleHierarchyTree=(RoleHiearchyTree) hierarchyTree;
      populateRoleHierarchy(roleHierarchyTree.getHierarchyBean());
    }
  }
  
  /**
  * Builds the profile context for the application owner and processes the profile
  * @param mainContext Profile update context
  * @throws Exception
  */
	public void populateProfiles(ProfilesUpdateContext mainContext) throws Exception {

        Long appId      = symTable.getAppID();
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appId);

        String loginUserDisp    = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
        String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
        BaseContext baseContext         = new BaseContext();
        // The application owner acts as admin user, login user and sharer in the profile context.
        BaseContext.ZCUser loginUser    = baseContext.new ZCUser(ownerZUID,loginUserDisp,loginUserEmailID);
        baseContext.setAdminUser(loginUser);
        baseContext.setLoginUser(loginUser);

        //Publicuser
        ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID);
        // zcUsers must exist for ownerZUID, or this line fails.
        baseContext.setIsOrg(zcUsers.getIsOrg());
        baseContext.setIsPortal(false);

        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
        baseContext.setLoginUserId(loginUserId);
        baseContext.setSharedById(ownerZUID);
        mainContext.setBaseContext(baseContext);
        mainContext.setAppId(appId);
        mainContext.setFormEntities(app.getFormEntitiesList());
        mainContext.setReportEntities(app.getViewsAndReportsPageComps());
        Iterator<com.zoho.creator.entitymodel.appcreator.Form> formList = app.getFormEntitiesList().iterator();
        Map<Long,Map<String,Page_Component>> formReportsMap=new HashMap<Long, Map<String, Page_Component>>();
        while (formList.hasNext()) {
            com.zoho.creator.entitymodel.appcreator.Form  form =formList.next();
            if(app.getViewsAndReports(form.getFormId()) != null){
                // The views are copied into a new list before iteration. A form with no views gets
                // no entry in formReportsMap.
                Iterator<Page_Component> viewsAndReports=new ArrayList<Page_Component>(app.getViewsAndReports(form.getFormId())).iterator();
                Map<String,Page_Component> reports=new HashMap();
                while (viewsAndReports.hasNext()) {
                    Page_Component view =viewsAndReports.next();
                    // Reports are keyed by component name, so a duplicate name within a form keeps
                    // the last one.
                    reports.put(view.getComponentName(),view);
                }
                formReportsMap.put(form.getFormId(), reports);
            }
            
        }
        mainContext.setFormReportsMap(formReportsMap);

        mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
        mainContext.setPageEntities(app.getPagesList());
        mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());

		Iterator<ZCForm> forms = app.getForms();
        // Form components from all forms are merged into one flat list for the processor.
        List<Form_Component> formField=new ArrayList<>();
        while(forms.hasNext())
        {
            ZCForm form=forms.next();
            formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
        }
        mainContext.setFormComponentEntities(formField);

        ProfilesProcessor processor=new ProfilesProcessor(mainContext);
        processor.process();
	}
	
}
