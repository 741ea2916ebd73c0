package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulateData
{

	private Long ownerZUID = null;
	private PopulateWorkflow populateWorkflow = null;
	private FilePopulation filePopulation = null;
	private SymbolTable symTable = null;
	private boolean isImportApp = false;
	
	public void deleteSubformCompActionRows(List<String> subformCompIds,FormBean formBean) throws Exception
	{
		for (int i = 0; i < subformCompIds.size(); i++)
		{
			// Each entry is "componentId-type", for example "123-4" gives sfcid 123 and type 4; an
			// entry without a dash or with non-numeric parts throws.
			Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);
			
			SelectQuery sq = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
			        sfcid, 0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			// Only the first matching row is read; when no row exists for the pair, the entry is
			// skipped and nothing is trashed or deleted.
			Row r = dobj.getRow("SubFormComp_CompAction");
			if (r != null)
			{
				Long workflowid = (Long) r.get("WORKFLOW_ID");
				Long formcompid = (Long) r.get("SUB_FORM_COMPONENT_ID");
				JSONObject trashFileJSONInfo = new JSONObject();
				trashFileJSONInfo.put("FCID", formcompid);
			    trashFileJSONInfo.put("SFCID", sfcid);
				trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
				// The draft is trashed before the delete so WORKFLOW_ID and SUB_FORM_COMPONENT_ID
				// are read while the row still exists; the delete then removes every row for the
				// id and type pair.
				ScriptDraftUtil.getDraftMoveToTrash(workflowid,trashFileJSONInfo,formBean,null);
				PopulationUtil.getPersistence().delete(
				        new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), sfcid,
				                0).and(new Column("SubFormComp_CompAction", "TYPE"), type,
				        0));
			}

		}
	}
	
	public Form updateForm(FormBean formBean) throws Exception
	{
		formBean.setUpdate(true);
		Form form = new Form(formBean);
		form.update();

		// When the blueprint field is not marked as update, the hidden blueprint form is
		// populated; otherwise the referenced form is updated only when the app has the new
		// blueprint property enabled.
		if (formBean.hasBluePrintField()) {
			FormComponentBean blueprintField = formBean.getFormComponentBean("Blueprint");
			if (!blueprintField.getIsUpdate()) {
				FormBean blueprintFormBean = ((RelatedFormComponentBean)blueprintField).getReferenceFormBean();
				FormsBluePrintUtil.populateBluePrintHiddenForm(formBean, blueprintFormBean, false);
			} else if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(formBean.getAppBean().getAppID())){
				FormBean blueprintFormBean = ((RelatedFormComponentBean)blueprintField).getReferenceFormBean();
				blueprintFormBean.setUpdate(true);
				Form blueprintform = new Form(blueprintFormBean);
				blueprintform.update();
			}
		}
		
		// Modified time is touched only for an app being updated and a form that already has an
		// ID.
		if(formBean.getAppBean().isUpdate() && formBean.getFormID() != null) {
			TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
		}
		
		return form;
	}

	public void addFormComponent(FormComponentBean formComponentBean, FormBean formBean) throws Exception
	{
		PopulationController pop = new PopulationController(formComponentBean);
		pop.triggerPopulation();
	}
	
	public void addView(ViewBean viewObj) throws Exception
	{
		Long linkID = viewObj.getViewLinkID();
		if (linkID == null)
		{
			viewObj.setViewLinkID(getViewLinkID());
		}
		Long pageID = viewObj.getPageID();
		// A page ID of 0 marks the view as an auto view and keeps 0 as its page.
		if ((pageID != null) && pageID==0l)
		{
			viewObj.setPageID(pageID);
			viewObj.setAutoView(true);
		}
		else
		{
			if(pageID == null) {
				
				if((!viewObj.hasLazyComp() && viewObj.isThirdPartyReport()) || viewObj.populateViewInFormSection()){
					FormBean formBean = viewObj.getFormBean();
					if(ZohoCreatorUtil.isAccountCreator5() && viewObj.populateViewInFormSection() && MLUtils.isGeneralMLConfigured()){
						NamingResult namingResult = formBean.getZiaSuggestedNames();
						if(namingResult == null) {
							 namingResult = Zia.getNameGenerator().generateNames(formBean.getFormDisplayName());
						}
						if(StringUtils.isNotEmpty(namingResult.getDefaultReportName())){	
							ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((formBean.getAppBean().getAppLinkName()));
							String reportDisplayName = namingResult.getDefaultReportName();
							String reportLinkName = NameUtil.getReportLinkName(zcApp, reportDisplayName);
							viewObj.setViewLinkName(reportLinkName);
							viewObj.setViewDisplayName(reportDisplayName);
						}
					}
					
					ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();	
		            Long appId = viewObj.getAppBean().getAppID();
		            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		            
		            ZCForm relatedTpForm = app.getForm(formBean.getFormID());		           
		            pageID = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(),1,true);
		            
		            // When the chosen value is 1, a page named after the form is created, and the
		            // application is fetched again so the page lookup below sees that new page.
		            if(pageID == 1) {
		            	viewObj.setPageName(relatedTpForm.getDisplayName());
		            	pageID = (Long) zohoCreatorBean.createPageWithWebSecOnly(viewObj.getPageName(),viewObj.getPageName(),appId);
		            	app = MetaManagerBeanImpl.getInstance().getApplication(appId);		            	
		            }	            
		            
		            String pageLinkName = app.getApplicationPageEntity(pageID).getPageLinkName();	            
		            // Device 1 gives the web section; phone (2) and tablet (3) sections are chosen
		            // separately and passed with false.
		            Long webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();		            
		            Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app,relatedTpForm.getFormId(),2,false);
		            Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app,relatedTpForm.getFormId(),3,false);
		            		            
		            viewObj.setSectionID(webSectionId);
		            HashMap<String,Object> sectionIdMap = new HashMap<String,Object>();
		            sectionIdMap.put("webSectionId",webSectionId);
		            sectionIdMap.put("phoneSectionId",phoneSectionId);
		            sectionIdMap.put("tabSectionId",tabSectionId);
		            viewObj.setSectionIdMap(sectionIdMap);
		        }				
				else {
					// With no page link name, the first page of the app is used; symTable must be
					// a DelugeAppBean here.
					pageID = (viewObj.getPageLinkName() ==null ) ? (((DelugeAppBean)symTable).getFirstPageID()) : symTable.getPageID(viewObj.getPageLinkName()); //first section/page
				}			
				
            }
			viewObj.setPageID(pageID);
		}
		// A non-positive sequence puts the view after the last component on the page, e.g. a last
		// sequence of 4 gives 5.
		if (viewObj.getSeqNo() <= 0)
		{
			viewObj.setSeqNo(PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1);
		}

		View view = new View(viewObj);
		view.add();
	}

	public void updateView(ViewTree viewTree) throws Exception
	{
		ViewBean viewBean = viewTree.getClientObject();
		View view = new View(viewBean);
		// Device config tracking is captured before view.update() and restored at the end, so it
		// survives the update.
		Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
		view.update();
		// Views built after this point see the bean as an update.
		viewBean.setUpdate(true);
		if(!viewBean.isHasCustomLazyComponent()){
			view = new View(viewBean);
			view.updateCustomLayoutTemplateId();
		}
		if(viewBean.hasLazyComp()){
			List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
		
			View viewObj = new View(viewBean);
			viewObj.populateLazyComponentsOnUpdate(viewCompLazyStack);
		}
		if(viewBean.isHasCustomLazyComponent()){
			View viewObj = new View(viewBean);
			viewObj.populateLayoutInfo();
			viewObj.commitToDB();	
			viewObj.updateCustomLayoutTemplateId();
		}
		ReportBuilderUtil.restoreViewDeviceConfigTrackingInfo(viewBean.getViewID(), viewDevConfCreationInfomap);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView zcview = mmb.getView(viewBean.getViewID());
		ViewBlockUtil.triggerInServiceMigration(zcview, viewBean.getAppBean().getOwnerZUID());
	}

	/**
	 * Rows are keyed by the view ID used as WORKFLOW_PAGE_ID, with its page component and
	 * parameter list rows joined in.
	 */
	private DataObject fetchWorkflowPageRows(Long viewID) throws DataAccessException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), viewID, 0));
		sq.addJoin(new Join("Workflow_Page", "Page_Component", new String[] { "WORKFLOW_PAGE_ID" },
		        new String[] { "PAGE_COMPONENT_ID" }, 2));
		sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[] { "PARAM_LIST_ID" },
		        new String[] { "PARAM_LIST_ID" }, 1));
		sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[] { "PARAM_LIST_ID" },
		        new String[] { "PARAM_LIST_ID" }, 1));
		sq.addJoin(new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" },
		        1));
		return PopulationUtil.getPersistence().get(sq);
	}
	
	public void populateHtmlView(CommonTree viewTree, String pageName) throws Exception
	{

		// All rows go into one fresh data object and are written by a single update.
		Persistence pers = PopulationUtil.getPersistence(ownerZUID);
		DataObject htmlObj = DataAccess.constructDataObject();

		populateHtmlView(viewTree, pageName, htmlObj);

		pers.update(htmlObj);

	}

	public void populateWorkflowPage(CommonTree viewTree, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
	{

		boolean isUpdate = wfBean.isUpdate();
		Object viewID = wfBean.getViewID();
		String viewLinkName = wfBean.getViewLinkName();
		String viewDisplayName = wfBean.getViewDisplayName();
		String pageLink = wfBean.getPageLinkName();
		boolean isBuilder = wfBean.isBuilder();
		
		Persistence pers = PopulationUtil.getPersistence(ownerZUID);
		DataObject dataObject = DataAccess.constructDataObject();

		// Migration reuses the stored FILE_ID on update, writes the workflow rows and returns,
		// without touching the page component or section mapping.
		if(wfBean.isMigration()) {
			if (isUpdate) {
				dataObject = fetchWorkflowPageRows((Long) viewID);
				Row workflowPageRow = dataObject.getRow("Workflow_Page");
				Long workflowID = (Long) workflowPageRow.get("FILE_ID");
				wfSymTable.setFileID(workflowID);
			}
			populateWorkflowPage(viewTree, wfSymTable, dataObject, isUpdate, viewID, viewLinkName, viewDisplayName, pageLink, -1, isBuilder);
			pers.update(dataObject);
			return;
		}
		
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		// Holds milliseconds from System.currentTimeMillis(); the same value fills the created and
		// modified columns below.
		long currentTimeSec = System.currentTimeMillis();
		
		if (isUpdate) {
			dataObject = fetchWorkflowPageRows((Long) viewID);
			Row pageCompRow = dataObject.getRow("Page_Component");
			pageCompRow.set("COMPONENT_NAME", viewLinkName);
			if (viewDisplayName == null) {
				viewDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
				// When no display name is given, the stored one is kept and added to the tree as
				// an attributes/displayname node; 53 and 505 are the types populateHtmlView reads
				// for these.
				CommonTree attributeTree = new CommonTree(new CommonToken(53,"ATTRIBUTES"));
				CommonTree displayNameTree = new CommonTree(new CommonToken(505,"displayname"));
				displayNameTree.addChild(new CommonTree(new CommonToken(753,"\""+viewDisplayName+"\"")));
				attributeTree.addChild(displayNameTree);
				viewTree.getChild(0).addChild(attributeTree);
			}
			pageCompRow.set("DISPLAY_NAME", viewDisplayName);
			pageCompRow.set("MODIFIED_DATETIME", currentTimeSec);
			pageCompRow.set("MODIFIED_BY", loginUserId);
			dataObject.updateRow(pageCompRow);
			
			Row workflowPageRow = dataObject.getRow("Workflow_Page");
			Long workflowID = (Long) workflowPageRow.get("FILE_ID");
			wfSymTable.setFileID(workflowID);
		} 
		else 
		{
			// A page found by link name in the symbol table wins over the page ID on the bean.
			Long pageID = symTable.getPageID(pageLink);
			
			if(pageID == null) {
				pageID = wfBean.getPageID();
			}
			int sequenceNo = PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1;

			Row pageCompRow = new Row("Page_Component");
			pageCompRow.set("COMPONENT_NAME", viewLinkName);
			pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
			pageCompRow.set("CREATED_DATETIME", currentTimeSec);
			pageCompRow.set("MODIFIED_DATETIME", currentTimeSec);
			pageCompRow.set("CREATED_BY", loginUserId);
			pageCompRow.set("MODIFIED_BY", loginUserId);
			pageCompRow.set("DISPLAY_NAME", viewDisplayName);
			pageCompRow.set("PAGE_ID", pageID);
			pageCompRow.set("SEQUENCE_NUMBER", sequenceNo);
			// viewID is taken from the new row so the workflow rows written below refer to this
			// component.
			viewID = pageCompRow.get("PAGE_COMPONENT_ID");
			dataObject.addRow(pageCompRow);
		}

		populateWorkflowPage(viewTree, wfSymTable, dataObject, isUpdate, viewID, viewLinkName, viewDisplayName, pageLink, -1, isBuilder);
		// IDs are read from the data object returned by the update, not from the one passed in.
		DataObject workFlowDO = pers.update(dataObject);
		wfSymTable.setFileID((Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID"));
		Long pageCompId = (Long) workFlowDO.getFirstValue("Page_Component", "PAGE_COMPONENT_ID");
		
		Long wfID = (Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID");
		wfBean.setWorkflowID(wfID);
		wfBean.setComponentId(pageCompId);
		
		if(!isUpdate){
			// A page ID of 0 skips mapping the component to a section.
			if(wfBean.getPageID() != 0) {
				ZohoCreatorUtil.mapPageCompToSection(wfBean.getAppID(),pageCompId,wfBean.getPageID(),new HashMap<String,Object>());
			}
			// Package modified time is recorded only for apps that are not Creator 5 apps.
			if(!ZohoCreatorUtil.isCreator5App(wfBean.getAppID())) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageCompId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
		}	
	}

	public void populateWorkflowPage(CommonTree viewTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject,
	        boolean isUpdate, Object viewID, String viewLinkName, String viewDisplayName, String pageLink, int seqNo, boolean isBuilder) throws Exception
	{

		if (viewID == null)
		{
			// A missing view ID is looked up by link name in the app symbol table.
			viewID = symTable.getViewID(viewLinkName);
		}
		// The import flag must be set before writeToWorkflowPage runs.
		filePopulation.setIsImportScript(isImportApp);
		filePopulation.writeToWorkflowPage(viewTree, wfSymTable, viewID, isUpdate, dataObject, isBuilder);

	}

	public void populateHtmlView(CommonTree viewTree, String pageName, DataObject dobj) throws Exception
	{
		// The link name is the first child of the type 126 node; the display name defaults to it
		// when no displayname attribute is present.
		String viewLinkName = viewTree.getFirstChildWithType(126).getChild(0).getText();
		String viewDisplayName = viewLinkName;
		boolean isPrint = false;
		boolean isPDF = false;
		
		CommonTree attributeTree = (CommonTree) viewTree.getFirstChildWithType(53); 
		if(attributeTree != null) {
			CommonTree displayTree = (CommonTree)attributeTree.getFirstChildWithType(505);
			if(displayTree != null) {
				viewDisplayName = ValidateTree.removeQuotes(displayTree.getChild(0).getText());
			}
			
			CommonTree printTree = (CommonTree)attributeTree.getFirstChildWithType(691);
			if(printTree != null) {
				String printText = printTree.getChild(0).getText();
				// Quotes are stripped before parsing; any text other than "true", case ignored,
				// leaves the flag false.
				printText = StringUtils.isNotEmpty(printText) ? ValidateTree.removeQuotes(printText) : printText;
				if(StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText)) {
					isPrint = true;
				}
			}
			CommonTree pdfTree = (CommonTree)attributeTree.getFirstChildWithType(692);
			if(pdfTree != null) {
				String pdfText = pdfTree.getChild(0).getText();
				pdfText = StringUtils.isNotEmpty(pdfText) ? ValidateTree.removeQuotes(pdfText) : pdfText;
				if(StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) {
					isPDF = true;
				}
			}
		}
		
		String seq = null;

		if (viewTree.getFirstChildWithType(169) != null)
		{
			seq = viewTree.getFirstChildWithType(169).getChild(0).getText();
		}
		// An explicit sequence node must hold an integer; without one the page is placed after the
		// last component.
		int seqNo = ((seq == null) ? PopulationUtil.getLastCompSeqNumber(symTable.getPageID(pageName)).intValue() + 1 : Integer
		        .parseInt(seq));

		// The workflow symbol table is keyed by "ZCHTML_PAGE_" plus the link name, e.g.
		// "ZCHTML_PAGE_home".
		WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable("ZCHTML_PAGE_" + viewLinkName);

		// This runs before the Html_Page row is built, because that row reads
		// wfSymTable.getWorkFlowID().
		populateWorkflow.writeToDB(viewTree, wfSymTable, true, dobj);

		ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
		
		Row htmlPage = new Row("Html_Page");
		htmlPage.set("HTML_PAGE_ID", viewBean.getViewID());
		htmlPage.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		htmlPage.set("HEADER_OPTIONS",Boolean.valueOf(isPrint));
		htmlPage.set("PDF_OPTIONS",Boolean.valueOf(isPDF));
		dobj.addRow(htmlPage);

	}


}
