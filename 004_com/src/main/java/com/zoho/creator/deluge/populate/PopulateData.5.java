package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Keeps the lazily populated views, reports and pages. populateViewLazyComps writes them in that
 * order: views first, then reports, then pages.
 */
public class PopulateData {
    private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	
    private FilePopulation filePopulation = null;
	
    /**
     * Most methods cast this to DelugeAppBean, so it must hold one or those calls throw
     * ClassCastException.
     */
    private SymbolTable symTable = null;
    private List<CommonTree> viewLazyStack = new ArrayList<CommonTree>();
    private List <CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();	
    private List <ReportTree> reportLazyStack = new ArrayList<ReportTree>();
    private List<PagesTree> pagesLazyStack=new ArrayList<PagesTree>();
    /**
     * Shared by every report handled in one populateViewLazyComps call, both when auto views are
     * created and when each PivotReport is built.
     */
    private List<Long> autoViewList=new ArrayList<>();
    /**
     * When true, HTML pages and new custom functions go through the file-based writers instead of
     * the direct ones.
     */
    private boolean isNewPopulation = false;	
	

	
	public void populateViewLazyComps(DataObject appDobj) throws Exception
	{
		// Read once, so the progress logging stays on or off for the whole call.
		boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		if(isADLMPublish)
		{
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: STARTED");
		}
		if(viewLazyStack!=null)
		{
			if(isADLMPublish)
			{
				logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: STARTED");
			}
			// The size is checked on every pass, so entries appended to the list while the loop
			// runs are visited too.
			for(int lazyCompInd=0;lazyCompInd<this.viewLazyStack.size();lazyCompInd++)
			{
				CommonTree viewTree=(CommonTree)this.viewLazyStack.get(lazyCompInd);
				// the numbers below are node types of the script grammar
				if(viewTree.getType()==86)
				{
					String sectionName = viewTree.getFirstChildWithType(82).getChild(0).getText();
					if(isNewPopulation)
					{
					    String viewLinkName = viewTree.getFirstChildWithType(126).getChild(0).getText();
						// The display name falls back to the link name unless a display attribute
						// is present, whose quotes are stripped.
						String viewDisplayName=viewLinkName;
					
					CommonTree attributeTree=(CommonTree)viewTree.getFirstChildWithType(53);
					if(attributeTree!=null)
					{
						CommonTree displayTree=(CommonTree)attributeTree.getFirstChildWithType(505);
						if(displayTree!=null)
						{
							viewDisplayName=ValidateTree.removeQuotes(displayTree.getChild(0).getText());
						}
					}
					String seq = null;
					if(viewTree.getFirstChildWithType(169)!=null){
					       seq=viewTree.getFirstChildWithType(169).getChild(0).getText();	
                        }					
					// With no explicit sequence, the page goes after the last component of its
					// section, e.g. last number 4 gives 5. An explicit value that is not numeric
					// throws NumberFormatException.
					int seqNo=seq==null?PopulationUtil.getLastCompSeqNumber(this.symTable.getPageID(sectionName)).intValue()+1:Integer.parseInt(seq);
					// The workflow symbol table is keyed by prefix plus link name, e.g. link
					// "home" looks up "ZCHTML_PAGE_home".
					WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable("ZCHTML_PAGE_"+viewLinkName);
					populateWorkflowPage(viewTree,wfSymTable,appDobj,Boolean.FALSE,null,viewLinkName,viewDisplayName,sectionName,seqNo,false);					
					}	
					else
					{
						populateHtmlView(viewTree,sectionName,appDobj);
					}
				}
				else
				{
					// Every entry that is not node type 86 must be a ViewTree.
					ViewTree viewComp=(ViewTree)viewTree;
					ViewBean viewBean=(ViewBean)viewComp.getClientObject();
					if(this.symTable.isLazyComp(viewBean.getViewLinkName()))
					{
						// A view that is also in the parent lazy stack is skipped here, so it is
						// not added or updated twice.
						if(!viewParentLazyStack.contains(viewComp))
						{							
							if(viewBean.isUpdate())
							{		
								updateView(viewComp);	
							}
							else
							{
								addView(viewComp.getClientObject());
							}
						}
					}
					if(!viewBean.isUpdate())
					{
						if(viewComp.isLazyComp()==false)
						{
							List<ViewComponentBean> viewCompLazyStack=viewComp.getLazyComponents();
							// Marks the view as updated before its lazy components are written.
							// The check above is not repeated, so the custom layout block below
							// still runs in this pass.
							viewBean.setUpdate(true);
							if(viewBean.hasLazyComp())
							{								
								com.zoho.creator.edit.view.View viewObj=new com.zoho.creator.edit.view.View(viewBean);								
								viewObj.populateLazyComponents(viewCompLazyStack);
							}
						}
						if(viewBean.isHasCustomLazyComponent()){
							viewBean.setUpdate(true);
							com.zoho.creator.edit.view.View viewObj=new com.zoho.creator.edit.view.View(viewBean);
							viewObj.populateLayoutInfo();
							// The template id is updated only after the layout info has been
							// committed.
							viewObj.commitToDB();
							viewObj.updateCustomLayoutTemplateId();
						}
					}
					String templateLinkName = viewBean.getTemplateLinkName();
					// Runs for new and updated views alike and links the record summary template
					// to the view id, so the view must have an id by now.
					if(templateLinkName != null){
						RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean)viewBean.getFormBean()).getTemplate(templateLinkName);
						recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
						TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean,viewBean.getAppBean().getAppLinkName());
					}
					String printtemplateName = viewBean.getActivePrintTemplateName();
					if(printtemplateName != null){
						RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean)viewBean.getFormBean()).getTemplate(printtemplateName);
						recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
						TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
					}
				}
			}
			if(isADLMPublish)
			{
				logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: ENDED");
			}
		}
		if(reportLazyStack!=null)
		{
			if(isADLMPublish)
			{
				logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK CONDITION :: STARTED");
			}
			for(int lazyCompInd=0;lazyCompInd<reportLazyStack.size();lazyCompInd++)
			{
				ReportTree reportTree = reportLazyStack.get(lazyCompInd);
			    ReportBean reportBean=(ReportBean)reportTree.getClientObject();
				ViewBean viewBean=reportBean.getViewBean();
				Long pageID=viewBean.getPageID();
				if(reportBean.isUpdate())
				{
					PivotReport pivotReport=new PivotReport(reportBean,autoViewList);
					pivotReport.update();
				}				
				else
				{
					// A report whose view has no page, either null or 0, gets an auto view first,
					// so the PivotReport built next sees it in the shared list.
					if(pageID==null || pageID==0L)
					{
						createAutoviewForReport(autoViewList,viewBean);					
					}
					PivotReport pivotReport=new PivotReport(reportBean,autoViewList);
					pivotReport.add();
					// Starts at index 1, so the first device in the list never gets a separate
					// config. Later devices get one only when a legend position or table layout is
					// set for them.
					for(int deviceIndex=1;deviceIndex<DataModelConstants.DEVICELIST.size();deviceIndex++)
					{
						Integer deviceType=DataModelConstants.DEVICELIST.get(deviceIndex);
						if(reportBean.getChartLegendPosition(deviceType)!=null||reportBean.getTableLayoutType(deviceType)!=null)
						{
							pivotReport.fillReportDeviceConfig(deviceType);
						}
					}
				}
			}
			if(isADLMPublish)
			{
				logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK :: ENDED");
			}
		}
		PageDataBean pageDataBean=(PageDataBean)BeanUtil.lookup("PageDataBean");
		// Updated pages are handed over as they are. New pages first take the app id, link name
		// and owner id, the last as a string, before post-processing.
		for(PagesTree tree:pagesLazyStack) {
			PageDSBean pageBean=(PageDSBean)tree.getClientObject();
			if(pageBean.getIsUpdate()) {
				pageDataBean.handlePageDSUpdate(pageBean,(DelugeAppBean)symTable);
			}else {
				pageBean.setAppId(symTable.getAppID());
				pageBean.setAppLinkName(symTable.getAppLinkName());
				pageBean.setSharedBy(""+symTable.getOwnerZUID());
				pageDataBean.DSPostProcessing(pageBean,symTable);
			}
		}
		if(isADLMPublish)
		{
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: ENDED");
		}
	}	
    /**
     * Every form workflow (type 1) must use the same script version as the first one met. A
     * mismatch throws, but workflows iterated before it are already populated, and HashMap order
     * decides which those are.
     */
    private void populateAppWorkflow(DataObject appDobj) throws Exception{
    	HashMap<String, AppWorkflowBean> appWorkflows=((DelugeAppBean)this.symTable).getAppWorkflows();
    	if(appWorkflows==null){
    		return;
    	}
    	WorkflowSeqGenerator seqGenerator=WorkflowSeqGenerator.getInstance(true);
    	Iterator<Map.Entry<String, AppWorkflowBean>> appWorkflowIter=appWorkflows.entrySet().iterator();
        boolean isNewFormworkflow = false;
        int workflowCountFlag = 0;
    	while(appWorkflowIter.hasNext()){
    		Map.Entry<String, AppWorkflowBean> appWorkflowEntry=appWorkflowIter.next();
    		AppWorkflowBean appWorkflowBean=appWorkflowEntry.getValue();
            // type 1 is a form workflow
            if (appWorkflowBean.getType().intValue() == 1) {
                FormWorkflowBean formWfBean = (FormWorkflowBean)appWorkflowBean;
                // The counter only marks whether a first form workflow has been seen. It never
                // goes past 1.
                if(workflowCountFlag == 0) {
                    isNewFormworkflow = formWfBean.isNewScriptVersion();
                    workflowCountFlag++;
                }
                else if(isNewFormworkflow != formWfBean.isNewScriptVersion()) {
                    logger.log(Level.SEVERE, "::::CORRUPTED DS WITH BOTH WORKFLOW V2 AND V1 ::: ");
                    throw new ApplicationException("workflowV2Compatibility", 0);
                }
            }
    		PopulationBean populationBean=(PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.populateAppWorkflow(appWorkflowBean, seqGenerator.generateSeqNo(appWorkflowBean),appDobj);
    	}
    }

    /**
     * Walks every approval of every form. One sequence generator numbers all of them within this
     * call.
     */
    private void populateApprovalWorkflow(DataObject appDobj)throws Exception
    {
        Map<String,Map<String,ApprovalBean>> approvalWorkflows = ((DelugeAppBean)this.symTable).getApprovalWorkflows();
        if(approvalWorkflows == null)
        {
        	return;
        }
    	WorkflowSeqGenerator seqGenerator = WorkflowSeqGenerator.getInstance(true);
        PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
    	Iterator<Map.Entry<String,Map<String,ApprovalBean>>> approvalEntrySet = approvalWorkflows.entrySet().iterator();
    	while(approvalEntrySet.hasNext()){
			Map.Entry<String, Map<String, ApprovalBean>> workflowBeanMap = approvalEntrySet.next();
			Map<String,ApprovalBean> approvalMap =workflowBeanMap.getValue();
			Iterator<Map.Entry<String,ApprovalBean>>formApprovalBeans=approvalMap.entrySet().iterator();
			while(formApprovalBeans.hasNext()){
				Map.Entry<String, ApprovalBean> formBeans = formApprovalBeans.next();
				ApprovalBean approvalBean =formBeans.getValue();
				populationBean.populateApproval(approvalBean, seqGenerator.generateSeqNo(approvalBean),appDobj);
			}
    	}
    }
    /**
     * A fresh generator is taken for each form, built with isImportDS. Only new blueprints get a
     * sequence number, and updated ones keep theirs. The first failure is logged with the
     * blueprint and form keys and rethrown, which stops the rest.
     */
    public void populateBlueprintsAsLazy(boolean isImportDS) throws Exception{
		Map<String,Map<String,BlueprintBean>> blueprints=((DelugeAppBean)this.symTable).getBlueprints();
		if(blueprints==null){
			return;
		}
		Iterator<Map.Entry<String,Map<String,BlueprintBean>>> formBlueprints=blueprints.entrySet().iterator();
		while(formBlueprints.hasNext()){
			WorkflowSeqGenerator seqNumGenerator=WorkflowSeqGenerator.getInstance(isImportDS);
			Map.Entry<String, Map<String, BlueprintBean>> formBlueprintEntry=formBlueprints.next();
			Map<String, BlueprintBean> blueprintBeanMap=formBlueprintEntry.getValue();
			Iterator<Map.Entry<String, BlueprintBean>> blueprintIter=blueprintBeanMap.entrySet().iterator();
			while(blueprintIter.hasNext()){
				Map.Entry<String, BlueprintBean> blueprintBeanEntry=blueprintIter.next();
				try {
					BlueprintBean blueprintBean=blueprintBeanEntry.getValue();
					if(!blueprintBean.isUpdate()){
						int seqNumber=seqNumGenerator.generateSeqNo(blueprintBean);
						blueprintBean.setSequenceNumber(seqNumber);
					}
					Blueprint blueprint=new Blueprint(blueprintBean);
					blueprint.populateAsLazy();
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Error in poplatting blueprint {0} in a form {1}",new Object[]{blueprintBeanEntry.getKey(),formBlueprintEntry.getKey()});
					throw ex;
				}
			}
		}
	}
	/**
	 * Same as populateBlueprintsAsLazy, but the generator is always built with true and blueprints
	 * are fully populated instead of lazily.
	 */
	private void populateBlueprints() throws Exception{
		Map<String,Map<String,BlueprintBean>> blueprints=((DelugeAppBean)this.symTable).getBlueprints();
		if(blueprints==null){
			return;
		}
		Iterator<Map.Entry<String,Map<String,BlueprintBean>>> formBlueprints=blueprints.entrySet().iterator();
		while(formBlueprints.hasNext()){
			WorkflowSeqGenerator seqNumGenerator=WorkflowSeqGenerator.getInstance(true);
			Map.Entry<String, Map<String, BlueprintBean>> formBlueprintEntry=formBlueprints.next();
			Map<String, BlueprintBean> blueprintBeanMap=formBlueprintEntry.getValue();
			Iterator<Map.Entry<String, BlueprintBean>> blueprintIter=blueprintBeanMap.entrySet().iterator();
			while(blueprintIter.hasNext()){
				Map.Entry<String, BlueprintBean> blueprintBeanEntry=blueprintIter.next();
				try {
					BlueprintBean blueprintBean=blueprintBeanEntry.getValue();
					if(!blueprintBean.isUpdate()){
						int seqNumber=seqNumGenerator.generateSeqNo(blueprintBean);
						blueprintBean.setSequenceNumber(seqNumber);
					}
					Blueprint blueprint=new Blueprint(blueprintBean);
					blueprint.populate();
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Error in poplatting blueprint {0} in a form {1}",new Object[]{blueprintBeanEntry.getKey(),formBlueprintEntry.getKey()});
					throw ex;
				}
			}
		}
	}
	  /**
     * Adds the custom function, or updates it when the application already has it
     * @param functionTree
     * @param functionLanguage
     * @param appDobj
     * @throws Exception
     */
	public void populateCustomFunction(CommonTree functionTree, int functionLanguage, DataObject appDobj) throws Exception
    {
        String completeFuncName;
        boolean isUpdateContext = ((DelugeAppBean) this.symTable).isUpdate();
        ZCApplication zcApp = null;
        if (isUpdateContext) {
            zcApp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean) this.symTable).getAppID());
        }
        String functionName = functionTree.getChild(0).getText();
        // The full name carries the namespace, e.g. "util" and "calc" give "util.calc". The stored
        // row is looked up by the bare name and namespace separately.
        completeFuncName = functionName;
        // 36 is the namespace node type
        CommonTree nameSpaceTree = (CommonTree) ((CommonTree)functionTree.getChild(0)).getFirstChildWithType(36);
        String nameSpace=null;
        if(nameSpaceTree != null){
            nameSpace=nameSpaceTree.getChild(0).getText();
            completeFuncName = nameSpace+"."+functionName;
        }
        // Outside an update every function is added. In an update, an existing row is updated by
        // its id and a missing one is added. If the application itself is not found, nothing is
        // written.
        if (!isUpdateContext) {
            addCustomFunction(functionTree, completeFuncName, functionLanguage, appDobj);
        } else if (zcApp != null) {
            Custom_Workflow cusWf = zcApp.getFunctionRow(functionName, nameSpace);
            if (cusWf != null) {
                updateCustomFunction(functionTree, completeFuncName, cusWf.getFunctionId(), appDobj);
            } else {
                addCustomFunction(functionTree, completeFuncName, functionLanguage, appDobj);
            }
        }
    }

    public void populateCustomWorkflows(CommonTree functionsTree, DataObject appDobj) throws Exception {

        for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
            // 28 is the node type of a plain functions list
            if (functionsTree.getChild(funcInd).getType() != 28) {
                CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
                String functionType = functionTypeTree.getText();
                
                /**
                 * functionLanguageValue represents the function language
                 * 0 -> Deluge, 1 -> Node.js, 2 -> Java, 3 -> Python, 4 -> Go
                 */
                int functionLanguageValue = 0;
                if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())){
                    functionLanguageValue = 1;
                }
                else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
                    functionLanguageValue = 2;
                }
                else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())){
                    functionLanguageValue = 3;
                }
                else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())){
                    functionLanguageValue = 4;
                }

                for (int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++) {            
                    CommonTree functionTree = (CommonTree) functionTypeTree.getChild(functionIndex);
                    populateCustomFunction(functionTree,functionLanguageValue, appDobj);
                }
            } else {
                // Once a plain list node is met, every child of functionsTree is populated as
                // language 0 and the outer loop ends.
                for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++) {
                    CommonTree functionTree = (CommonTree) functionsTree.getChild(functionIndex);
                    populateCustomFunction(functionTree,0,appDobj);
                }
                break;
            }
        }
    }

    private void addCustomFunction(CommonTree functionsTree, String functionName, int functionLanguage, DataObject appDobj) throws Exception {
        WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable(functionName);
        // A name already populated is skipped, so a duplicate function is written only once.
        // Failures are logged and rethrown unchecked.
        if(!((DelugeAppBean) this.symTable).isFuncPopulated(functionName))
        {
            try{
                if(isNewPopulation) {
                    addUserDefinedFunctionToFile(functionsTree, wfSymTable, appDobj);
                }
                else {
                    this.addUserDefinedFunction(functionsTree, wfSymTable,appDobj);
                }

            }catch(Exception e)
            {
                logger.log(Level.SEVERE, "Error While Adding the  Function Name ->{0}", new Object[]{functionName});
                logger.log(Level.SEVERE, "--------\n", e);
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * filePopulation must be set before an update reaches here. The written rows are merged into
     * appDobj, and failures are rethrown unchecked.
     */
    private void updateCustomFunction(CommonTree functionsTree, String functionName, Long functionID, DataObject appDobj) throws Exception {
        WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable(functionName);
        try {
            appDobj.merge(filePopulation.writeToFunction(functionsTree, wfSymTable, true, functionID, Boolean.FALSE));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error While Updating FunctionID ->{0} completeFuncName -> {1}", new Object[]{functionID.toString(), functionName});
            logger.log(Level.SEVERE, "--------\n", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * A null tree writes nothing. Each action's second child holds its function, and actions
     * without one are skipped.
     */
    public void populateServiceHandlers(CommonTree functionsTree, DataObject appDobj, boolean isPopulateHandler) throws Exception {
        
        if(functionsTree != null) {
            for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
                CommonTree handlerTree = (CommonTree) functionsTree.getChild(funcInd);
                for(int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
                    CommonTree handlerFunctionTree = (CommonTree) handlerTree.getChild(actionId).getChild(1);
                    if(handlerFunctionTree != null) {
                        String handlerName = handlerTree.getChild(actionId).getText();
                        ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType.fromStringValue(handlerName);
                        // Whether upgrade and downgrade handlers are written depends on
                        // isPopulateHandler.
                        if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isPopulateHandler,type)) {
                            continue;
                        }
                        String completeFuncName = handlerFunctionTree.getChild(0).getText();
                        CommonTree nameSpaceTree = (CommonTree) ((CommonTree)handlerFunctionTree.getChild(0)).getFirstChildWithType(36);
                        if(nameSpaceTree != null){
                            completeFuncName = nameSpaceTree.getChild(0).getText()+"."+completeFuncName;
                        }
                        WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable(completeFuncName);
                        // Only the first handler with a given full name is written. It is flagged
                        // as a handler with its type's value and always goes through the
                        // file-based writer, whatever isNewPopulation is.
                        if(!((DelugeAppBean) this.symTable).isFuncPopulated(completeFuncName)){
                            wfSymTable.setHandlerFunction(true);
                            wfSymTable.setWorkFlowType(type.getIntValue());
                            addUserDefinedFunctionToFile(handlerFunctionTree, wfSymTable, appDobj);
                            DataObject object = appDobj;
                        }
                    }
                }
            }
        }
    }    

}
