/*
 * Writes a parsed application script tree and its beans into the persistence layer: pages,
 * sections, forms, views, reports, builder pages, workflows, functions, schedules, connections,
 * permissions and device settings. populateAppToDB(CommonTree) sets the order. Pages come first,
 * and anything that must wait for other components goes onto the lazy lists. Lazy fields,
 * templates, functions, app workflows, deferred views and reports, device sections, permissions
 * and blueprints follow, then form actions, schedules, translations and migration. Each workflow
 * goes either through FilePopulation into the file action tables (isNewPopulation true) or through
 * PopulateWorkflow into the FormAction family of tables, and the upsert helpers keep one row per
 * owner and event. The instance keeps the symbol table, link ID counters, lazy lists and the
 * template rename map, and no shown code clears those lists, so they build up over every call made
 * on one instance.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.workengine.parser.symbolTable.NView;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.logging.Level;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.deluge.dszip.bean.PatchDSReferencer;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.RoleHiearchyTree;
import com.zoho.creator.deluge.objects.RoleTree;
import com.zoho.creator.deluge.objects.SharingRuleTree;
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
import java.util.Optional;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.creator.authorization.RoleHierarchy.HierarchyProcessor;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import java.util.Objects;
import org.antlr.runtime.CommonToken;
import org.apache.commons.lang.StringUtils;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import java.util.ResourceBundle;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.util.Collection;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.metaobject.ZCView;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.schedule.CustomSchedule;
import com.zoho.creator.edit.schedule.FormSchedule;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.metaobject.ZCTemplate;

public class PopulateData {
    
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	/**
	 * Owner account ID. It picks the persistence for page and HTML view writes, builds the owner
	 * user context for roles and profiles, and is passed as text to translation and contextual
	 * message population. While it is null, setFilePopulation creates no FilePopulation.
	 */
	private Long ownerZUID = null;
	/**
	 * Row-based workflow writer used by the populateWorkflow overloads and by populateHtmlView.
	 * Only the two constructors that take a PopulateWorkflow set it; the other constructors leave
	 * it null.
	 */
	private PopulateWorkflow populateWorkflow = null;
	/**
	 * File-based workflow writer, created by setFilePopulation only when isNewPopulation is true
	 * and ownerZUID is known. Every isNewPopulation branch calls it directly, and so do the form
	 * and custom schedule writers, updateCustomFunction and populateWorkflowPage.
	 */
	private FilePopulation filePopulation = null;
	
	/**
	 * Counters for new view and page link IDs. They start null, are seeded from the highest stored
	 * value on first use by getViewLinkID and getPageLinkID, and are then advanced in memory, so
	 * one instance hands out consecutive IDs without querying again.
	 */
	private Long viewLinkID=null;
	private Long pageLinkID=null;
	
	/**
	 * Application symbol table that resolves pages, sections, views, functions and workflow symbol
	 * tables by link name. populateAppToDB replaces it with the bean it populates, and addForm
	 * fills it from the form's app bean when it is still null.
	 */
	private SymbolTable symTable = null;
	
	/**
	 * Set only by the AppDSContext constructor. In update context, populateCustomFunction reads
	 * its function references to decide whether a function is updated, deferred or added.
	 */
	private AppDSContext appDSContext = null;
	
	/**
	 * Form trees whose link name the symbol table marks lazy, filled by populatePages and addForm.
	 * populateLazyFields, populatePrintTemplates and the form-settings pass in populateAppToDB
	 * walk it in insertion order.
	 */
	private List<FormTree> formLazyStack = new ArrayList<FormTree>(); 
	/**
	 * Form trees that hold unique composite fields. At the end of populateAppToDB, when feature 70
	 * is enabled, their group components are relabelled.
	 */
	private List<FormTree> formUniqueCompositeFields = new ArrayList<FormTree>(); 
	/**
	 * View trees and HTML page trees whose writing waits until forms, functions and app workflows
	 * exist. populateViewLazyComps drains it, and for HTML page trees it reads the sequence child
	 * that populatePages appended.
	 */
	private List<CommonTree> viewLazyStack = new ArrayList<CommonTree>();
	
	/**
	 * Views whose own tree is marked lazy. populateViewParentLazyStack creates or updates them,
	 * and populateViewLazyComps skips them, so a view on both lists is not created twice.
	 */
	private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();
	
	/**
	 * Reports deferred because their tree, their view or one of the view's components is lazy.
	 * populateViewLazyComps adds or updates each one through PivotReport.
	 */
	private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
	/**
	 * Builder pages collected in populatePages. populateViewLazyComps finishes each one, either as
	 * an update or with DS post-processing after the app ID, app link name and owner are set.
	 */
	private List<PagesTree> pagesLazyStack = new ArrayList<PagesTree>();
	
	/**
	 * Form IDs that already have an auto view. createAutoviewForReport checks this list and
	 * appends to it, so a form gets at most one auto view. The same list is handed to every
	 * PivotReport built here.
	 */
	private List<Long> autoViewList = new ArrayList<Long>(); 
	
	/**
	 * Forms with criteria components, gathered by populateLazyFields and written by
	 * populateFormLazyComps after custom functions exist.
	 */
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private List<FormTree> bidirectionalComps = new ArrayList<FormTree>();//bidirectional relation fields which need to be linked
	/**
	 * Forms whose inline subforms have criteria fields, gathered by populateLazyFields and handled
	 * first in populateFormLazyComps.
	 */
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();
	
	/**
	 * Chooses the writer for every workflow. True writes script files through FilePopulation and
	 * the *FileAction tables; false writes rows through PopulateWorkflow and the FormAction,
	 * FormCompAction, SubFormComp_CompAction and Form_Button_WFlow tables.
	 */
	private boolean isNewPopulation = false;
	/**
	 * Passed to FilePopulation by populateWorkflowPage before each write. populateAppToDB sets it
	 * when the new population mode is on.
	 */
	private boolean isImportApp = false;
	/**
	 * Maps each template link name in the script to the name generated for it in addForm, so that
	 * addToFormPreAction can rewrite the template element of pre-submit XML. addForm imports a
	 * form's templates before writing its pre-action, so the entry exists by then.
	 */
	private HashMap<String,String> templateLinkNames = new HashMap<String,String>();  
	/**
	 * Kind of request behind a population run. populateAppToDB reads it from the app bean and runs
	 * the second workflow migration only for GALLERY_APP_CREATION, APP_RESTORE, IMPORT_DS and
	 * MARKETPLACE_CREATION.
	 */
	public enum ActionContext{
		IMPORT_DS,APP_DUPLICATION,APP_RESTORE,SANDBOX_CREATION,GALLERY_APP_CREATION,MARKETPLACE_CREATION, DEVELOPER_CLIENT_CREATION, PLATFORM_CREATION, PLATFORM_CLIENT_PUBLISH
	}
	/**
	 * Link names of the hidden page and the hidden section. mapHiddenCompsToHiddenPage and
	 * populateDeviceSectionConfigurations use the same literal text inline.
	 */
	private static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
	private static final String HIDDENSECTION = "ZC_Hidden_Section";
	
	/**
	 * Delegates to the owner-only constructor, so symTable stays null and setFilePopulation never
	 * runs. isNewPopulation stays false and every workflow goes through the given
	 * PopulateWorkflow.
	 */
	public PopulateData(Long ownerZUID, PopulateWorkflow populateWorklfow) throws Exception{
		this(ownerZUID);
		this.populateWorkflow = populateWorklfow;
	}
	
	/**
	 * The owner comes from the symbol table. setFilePopulation runs last because it reads
	 * isMigration from the symbol table assigned just before it.
	 */
	public PopulateData(SymbolTable symbolTable, PopulateWorkflow populateWorkflow) throws Exception {
		this(symbolTable.getOwnerZUID());
		this.symTable=symbolTable;
		this.populateWorkflow = populateWorkflow;
		setFilePopulation();
	}
	
	/**
	 * Takes the symbol table from the context's app bean and registers this instance on the
	 * context as its population instance. The owner is read before setFilePopulation, which needs
	 * it to create FilePopulation. No PopulateWorkflow is set here.
	 */
	public PopulateData(AppDSContext mainContext) {
		this.appDSContext = mainContext;
		this.symTable = mainContext.appBean;
		this.appDSContext.populatDataInstance = this;
		this.ownerZUID = symTable.getOwnerZUID();
		setFilePopulation();
	}
	
	/**
	 * Sets only the owner. Every other field keeps its default: isNewPopulation is false, and
	 * filePopulation, populateWorkflow and symTable are null.
	 */
	public PopulateData(Long ownerZUID){
		this.ownerZUID = ownerZUID;
	}
	
	public Long getOwnerZUID() {
		return ownerZUID;
	}
	
	/**
	 * Migration runs force file population; otherwise BusinessUtil decides the mode. If
	 * isNewPopulation is true but ownerZUID is null, no FilePopulation is created even though
	 * isNewPopulation still reports true.
	 */
	private void setFilePopulation(){
		if(symTable.isMigration()){
			isNewPopulation=true;
		}else{
			isNewPopulation=BusinessUtil.isNewPopulation();
		}
		
		if(isNewPopulation && ownerZUID != null){
			filePopulation = FilePopulation.getInstance(symTable,new WorkFlowInfoImpl());
		}
	}
	public boolean isNewPopulation(){
		return isNewPopulation;
	}

	/**
	 * Writes every action under one field's action subtree. The action type comes from the
	 * action's text and from whether the field is a subform. For type 21 the action node lists
	 * subform fields, and each nested workflow body is written against that inner field's symbol
	 * table. Any other type writes the first body child as a field action. A null action tree
	 * means the field has no actions and nothing happens.
	 */
	private void iterateFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception{
		if(fieldActionTree != null){
			for(int actInd=0;actInd<fieldActionTree.getChildCount();actInd++){
				CommonTree workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
				int actionType = DelugeUtil.getFormCompWorkflowType(workflowTree.getText(), ((DelugeFormComponentBean)formCompBean).isSubForm());
				// workflowTree now points at the body. The type 21 branch reloads the action node
				// because it needs the per-field children rather than the body.
				workflowTree = (CommonTree)workflowTree.getFirstChildWithType(4);
				if(actionType == 21){
					workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
					// Each child's text is the link name of a field inside the subform. Children
					// that lack the nested workflow child are skipped.
					for(int compInd=0;compInd<workflowTree.getChildCount();compInd++){
						CommonTree subFormCompTree = (CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree = (CommonTree)subFormCompTree.getFirstChildWithType(56);
						CommonTree subFormCompWorkflowTree = (CommonTree)subFormCompTree.getFirstChildWithType(68);
						if(subFormCompWorkflowTree != null){
							subFormCompWorkflowTree = (CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							// The inner field's workflow symbol table is looked up by its link
							// name with type 21, the same type as the branch condition.
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName, 21); 
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,  formCompBean, actionType, subFormCompLinkName, wfSymTable , dataObject);
						}
					}
				}else{
					populateFormCompActionWorkflow(workflowTree, formCompBean, actionType , dataObject);
				}
			}
		}
	}
	
	/**
	 * Same walk as iterateFormCompAction, but it writes only the per-field actions inside a
	 * subform; actions of any other type are skipped. populateFormCompActionWithValidate calls it
	 * after validating each field.
	 */
	public void iterateSubFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception{
		if(fieldActionTree != null){
			for(int actInd=0;actInd<fieldActionTree.getChildCount();actInd++){
				CommonTree workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
				int actionType = DelugeUtil.getFormCompWorkflowType(workflowTree.getText(), ((DelugeFormComponentBean)formCompBean).isSubForm());
				workflowTree = (CommonTree)workflowTree.getFirstChildWithType(4);
				// only the subform's inline field actions are populated here
				if(actionType == 21){
					workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
					for(int compInd=0;compInd<workflowTree.getChildCount();compInd++){
						CommonTree subFormCompTree = (CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree = (CommonTree)subFormCompTree.getFirstChildWithType(56);
						CommonTree subFormCompWorkflowTree = (CommonTree)subFormCompTree.getFirstChildWithType(68);
						if(subFormCompWorkflowTree != null){
							subFormCompWorkflowTree = (CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName, 21); 
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,  formCompBean, actionType, subFormCompLinkName, wfSymTable , dataObject);
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the workflows under one add, edit or delete subtree: the load, validate and success
	 * events first, then every button block. Each event's type is computed from its text together
	 * with add_edit_delete, and that type selects the form's workflow symbol table. The load event
	 * is skipped when it has no body; the validate and success events pass their body as found.
	 */
	private void iterateFormAction(CommonTree eventTree,FormBean formBean,DataObject dataObject,String add_edit_delete) throws Exception{
		CommonTree onLoadTree = (CommonTree)eventTree.getFirstChildWithType(64);
		if(onLoadTree != null){
			CommonTree workflowTree =(CommonTree)onLoadTree.getFirstChildWithType(4);
			if(workflowTree != null){
				int actionType = DelugeUtil.getFormWorkflowType(onLoadTree.getText(), add_edit_delete);
				WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
				populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			}
		}
		
		CommonTree onValidateTree =(CommonTree)eventTree.getFirstChildWithType(65);
		if(onValidateTree != null){
			CommonTree workflowTree =(CommonTree)onValidateTree.getFirstChildWithType(4);
			int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
		}
		
		CommonTree onSuccessTree = (CommonTree)eventTree.getFirstChildWithType(66);
		if(onSuccessTree != null){
			CommonTree workflowTree =(CommonTree)onSuccessTree.getFirstChildWithType(4);
			int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
		}
		
		// Buttons are children of one token type; the button node's first child carries the link
		// name and the action block. Type 51 actions are button workflows keyed by the button's ID
		// and written with the button bean's own symbol table. Any other type is written as a form
		// action of that type.
		for(int buttonInd=0;buttonInd<eventTree.getChildCount();buttonInd++){
			CommonTree buttonTree = (CommonTree)eventTree.getChild(buttonInd);
			if(buttonTree.getType() == 111){
				buttonTree = (CommonTree)buttonTree.getChild(0);
				String linkName = buttonTree.getText();
				CommonTree buttonActionTree = (CommonTree)buttonTree.getFirstChildWithType(56);
				if(buttonActionTree != null){
					for(int buttonActInd = 0;buttonActInd<buttonActionTree.getChildCount();buttonActInd++){
						CommonTree actionTree = (CommonTree)buttonActionTree.getChild(buttonActInd);
						if(actionTree != null){
							int actionType = DelugeUtil.getFormWorkflowType(actionTree.getText(), add_edit_delete);
							if(actionType == 51){
								CommonTree workflowTree = (CommonTree)actionTree.getFirstChildWithType(4);
								// The link name must resolve to a ButtonComponentBean on this
								// form, otherwise the cast throws ClassCastException.
								ButtonComponentBean buttonCompBean = (ButtonComponentBean) formBean.getFormComponentBean(linkName);
								DelugeFormComponentBean delCompBean = buttonCompBean;
								populateFormButtonCompWorkflow(workflowTree, formBean, delCompBean.getWorkflowSymbolTable(51), buttonCompBean.getButtonId(), dataObject);
							}else{
								CommonTree workflowTree =(CommonTree)actionTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
								populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Dispatches the add, edit and delete subtrees of a form's action block, each with its own
	 * mode text. For stateless forms the events sit directly in the action block, so the whole
	 * block is walked once more in add mode. A null action block writes nothing.
	 */
	private void populateFormAction(CommonTree actionTree,FormBean formBean,DataObject dataObject) throws Exception{
		if(actionTree != null){
			CommonTree onAddTree = (CommonTree)actionTree.getFirstChildWithType(70);
			if(onAddTree != null){
				iterateFormAction(onAddTree, formBean, dataObject, "add");
			}
			
			CommonTree onEditTree = (CommonTree)actionTree.getFirstChildWithType(71);
			if(onEditTree != null){
				iterateFormAction(onEditTree, formBean, dataObject, "edit");
			}
			
			CommonTree onDeleteTree = (CommonTree)actionTree.getFirstChildWithType(72);
			if(onDeleteTree != null){
				iterateFormAction(onDeleteTree, formBean, dataObject, "delete");
			}
			if(formBean.isStatelessForm()){
				iterateFormAction(actionTree,formBean,dataObject,"add");
			}
		}
	}
	
	/**
	 * Writes the pre-submit workflow when the form has pre-submit content. It uses the form's type
	 * 22 symbol table and records the key "formID-type", so the deletion pass in updateForm keeps
	 * the action. It then writes the body, which is the first child of the pre-commit tree, and
	 * stores the content with addToFormPreAction. The pre-commit tree must be present whenever
	 * pre-submit content is set.
	 */
	public void populateFormPreAction(CommonTree preCommitTree,FormBean formBean,DataObject dataObject) throws Exception{
		if(formBean.getPreSubmit() != null){
			DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
			WorkFlowSymbolTable wfSymTable = delugeFormBean.getWorkFlowSymbolTable(22);
			if(wfSymTable != null){
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+wfSymTable.getWorkFlowType());
				// In file mode FilePopulation writes the workflow. In row mode PopulateWorkflow
				// writes it here, and addToFormPreAction then also upserts the FormAction row that
				// points at it.
				if(isNewPopulation){
					filePopulation.writeToFormAction((CommonTree)preCommitTree.getChild(0), delugeFormBean, wfSymTable, dataObject);
				}else{
					populateWorkflow((CommonTree)preCommitTree.getChild(0), wfSymTable, delugeFormBean, dataObject);
				}
				addToFormPreAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject,formBean.getPreSubmit());
			}
		}
	}

	/**
	 * Treats every child of the form tree as a field, except the action block and the button
	 * children. Each field's bean is looked up by link name and its actions are written into the
	 * shared DataObject.
	 */
	private void populateFormCompAction(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception{
		for(int childInd=0;childInd<fieldsCompTree.getChildCount();childInd++){
			CommonTree fieldTree = (CommonTree)fieldsCompTree.getChild(childInd);
			if(fieldTree.getType() != 56 && fieldTree.getType() != 111){
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree)fieldTree.getFirstChildWithType(56);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				iterateFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	
	/**
	 * For each field, a new ValidateApplication checks the field's actions before the inner
	 * subform actions are written. The validator's mode comes from BusinessUtil.isNewPopulation(),
	 * not from this instance's flag.
	 */
	public void populateFormCompActionWithValidate(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception{
		for(int childInd=0;childInd<fieldsCompTree.getChildCount();childInd++){
			CommonTree fieldTree = (CommonTree)fieldsCompTree.getChild(childInd);
			if(fieldTree.getType() != 56 && fieldTree.getType() != 111){
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree)fieldTree.getFirstChildWithType(56);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
                ValidateApplication validateApplication = new ValidateApplication((SymbolTable) formBean.getAppBean(), formBean.getOwnerZUID(),BusinessUtil.isNewPopulation());
                validateApplication.validateFormComponentsAction(fieldActions, formBean, ((DelugeFormComponentBean) formCompBean), fieldLinkName);
				iterateSubFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	
	/**
	 * Standalone write of one form event. It loads the stored rows for the form and event from the
	 * action table of the current mode, writes the body into them and persists them. It then reads
	 * the form's row back to fill workflowid, formid and scripttype and to set the workflow ID on
	 * the symbol table. The read-back matches on FORM_ID only, so it takes the first row of that
	 * form in the loaded object.
	 */
	public Map<String,Object> populateFormActionWorkflow(CommonTree workflowTree, FormBean formBean , WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception{
		Map<String,Object> workflowDetails=new HashMap<String,Object>();
		Persistence pers=PopulationUtil.getPersistence();
		if(isNewPopulation()){
			// File mode keeps the workflow reference in FormFileAction's FILE_ID column, which is
			// what the returned map and the symbol table receive.
			Criteria formActCri=new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormFileAction", "EVENT"),wfSymTable.getWorkFlowType(),0));
			DataObject dataObject=pers.get("FormFileAction",formActCri);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			pers.update(dataObject);
			Row formFileActionRow=dataObject.getRow("FormFileAction",new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0));
			workflowDetails.put("workflowid", (Long)formFileActionRow.get("FILE_ID"));
			workflowDetails.put("formid", (Long)formFileActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formFileActionRow.get("EVENT"));
			
			wfSymTable.setWorkFlowID(formFileActionRow.get("FILE_ID"));
		}else{
			Criteria formActCri=new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormAction", "EVENT"),wfSymTable.getWorkFlowType(),0));
			DataObject dataObject=pers.get("FormAction",formActCri);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			pers.update(dataObject);
			Row formActionRow=dataObject.getRow("FormAction",new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0));
			workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
			workflowDetails.put("formid", (Long)formActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
			wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
			// Only the row-based branch stores the script as a draft, tied to the bean's workflow
			// ID and the new workflow ID on the symbol table.
			ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), wfBean.getWorkflowID(), (Long)wfSymTable.getWorkFlowID());
		}
		return workflowDetails;
	}
	
	/**
	 * Both schedule writers delegate straight to FilePopulation, so they need an instance in new
	 * population mode with a FilePopulation created.
	 */
	public void populateFormSchedule(FormScheduleBean fsBean,Object eventID, Object criteriaFileID, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable) throws Exception{
		filePopulation.writeToFormSchedule(fsBean, eventID, criteriaFileID, (DelugeFormBean) formBean, wfSymTable, dataObject, hasLiveVariable);
	}
	
	public void populateCustomSchedule(CustomScheduleBean csBean,Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception{
		filePopulation.writeToCustomSchedule(csBean, eventID, wfSymTable, dataObject);
	}
	/**
	 * Records the key "formID-type" in the form bean before writing; for form 1001 and type 3 that
	 * is "1001-3". The deletion pass in updateForm removes stored actions whose key was not
	 * recorded, so this keeps the action. The row-based branch also upserts the FormAction row
	 * that links form, event and the new workflow ID.
	 */
	public void populateFormActionWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable , DataObject dataObject) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		delugeFormBean.addToFormActions(formBean.getFormID()+"-"+wfSymTable.getWorkFlowType());
		if(isNewPopulation){
			filePopulation.writeToFormAction(workflowTree, delugeFormBean, wfSymTable, dataObject);
		}else{
			populateWorkflow(workflowTree, wfSymTable, delugeFormBean, dataObject);
			addToFormAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject);
		}
	}

  /**
   * Writes a function into a fresh DataObject, persists it, then reads WORKFLOW_TEMPLATE_ID from
   * the stored row into the symbol table. The inner overload has already set the ID, added the
   * Application_Workflows link and updated the function registry; this call sets the ID again from
   * the row after pers.add.
   */
  public void addUserDefinedFunction(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    Row workflowTemplateRow = addUserDefinedFunction(expressionTree,wfSymTable, dataObject);
    pers.add(dataObject);
    wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
  }
  
  /**
   * Writes an HTML view workflow for the builder. The template rows are persisted, the ID is set
   * on the symbol table before and after pers.add, and the function registry entry then receives
   * it. Unlike addUserDefinedFunction, no Application_Workflows row is added.
   */
  public Row addHtmlViewForSBuilder(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    Row workflowTemplateRow = populateWorkflow(expressionTree,wfSymTable,false, dataObject);
    wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    pers.add(dataObject);
    wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    updateWorkflowIDInSymTable(wfSymTable);
    return workflowTemplateRow;
  }
  
  /**
   * Adds the function to the caller's DataObject without persisting it. It writes the template
   * rows, links the template to the application through an Application_Workflows row, and stores
   * the ID in the function registry; the caller must persist the DataObject.
   */
  public Row addUserDefinedFunction(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
  {
    Row workflowTemplateRow = populateWorkflow(expressionTree,wfSymTable,false, dataObject);
    wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    Row applicationWF=new Row("Application_Workflows");
    applicationWF.set("APPLICATION_ID",symTable.getAppID());
    applicationWF.set("WORKFLOW_ID",wfSymTable.getWorkFlowID());
    dataObject.addRow(applicationWF);
    updateWorkflowIDInSymTable(wfSymTable);
    return workflowTemplateRow;
  }
  
	/**
	 * File-mode counterpart of addUserDefinedFunction, used by addCustomFunction for new functions
	 * and by populateServiceHandlers for handler functions.
	 */
	private void addUserDefinedFunctionToFile(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
	{
		filePopulation.writeToFunction(expressionTree, wfSymTable, dataObject, Boolean.FALSE);
	}
	
	/**
	 * Copies the workflow ID into the function's detail table, found in the application symbol
	 * table by function name and namespace. The function must already be registered there under
	 * that name and namespace.
	 */
	private void updateWorkflowIDInSymTable(WorkFlowSymbolTable wfSymTalble)throws Exception
	{
		String functionName = wfSymTalble.getWorkFlowName();
		String nameSpace = wfSymTalble.getNameSpace();
		Hashtable<String, Object> functionDetails = symTable.getFunction(functionName, nameSpace);
		functionDetails.put("workflowID", wfSymTalble.getWorkFlowID());
	}

  /**
   * Standalone write of one button workflow. It loads the Form_Button_WFlow rows for the button
   * and event, writes into them, persists, and reads the button's row back to return workflowid,
   * formid, scripttype and buttonid. It reads Form_Button_WFlow whichever mode is set.
   */
  public Map<String, Object> populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID)throws Exception
  {
  	Persistence pers = PopulationUtil.getPersistence();
    Criteria formActCri = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0);
    formActCri = formActCri.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), wfSymTable.getWorkFlowType(), 0));
    DataObject dataObject = pers.get("Form_Button_WFlow", formActCri);
    populateFormButtonCompWorkflow(workflowTree, formBean, wfSymTable, buttonID, dataObject);
    pers.update(dataObject);
    Row formActionRow = dataObject.getRow("Form_Button_WFlow",new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0));
    Map<String, Object> workflowDetails = new HashMap<String, Object>();
  	workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
  	workflowDetails.put("formid", formBean.getFormID());
  	workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
  	workflowDetails.put("buttonid", (Long)formActionRow.get("BUTTON_ID"));
  	wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
  	return workflowDetails;
  }

  /**
   * Records "buttonID-type" so that updateForm's file-mode deletion pass keeps this button action.
   * It then writes through FilePopulation or, in row mode, writes the workflow rows and upserts
   * the Form_Button_WFlow row.
   */
  public void populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, DataObject dataObject)throws Exception
  {
  	DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
  	delugeFormBean.addToButtonActions(buttonID + "-" + wfSymTable.getWorkFlowType());
	if(this.isNewPopulation)
	{
		filePopulation.writeToButtonAction(workflowTree, delugeFormBean, wfSymTable, buttonID, dataObject);
	}
  	else
  	{
		populateWorkflow(workflowTree, wfSymTable, delugeFormBean, dataObject);
		addToFormButtonWflow(buttonID, wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject);
  	}
  }

  /**
   * Row-mode form workflow write; the form bean is handed to the writer cast to NView.
   */
  public Row populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymbolTable,FormBean frmSymbolTable,DataObject dataObject)throws Exception
  {
    return populateWorkflow.writeToDB(expressionTree,wfSymbolTable,(NView)frmSymbolTable, dataObject);
  }
  
  /**
   * Writes a workflow into a fresh DataObject, persists it and returns the stored
   * WORKFLOW_TEMPLATE_ID. isHtmlView is passed through unchanged to the writer.
   */
  public Long populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable,boolean isHtmlView)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable,isHtmlView, dataObject);
    pers.add(dataObject);
    return (Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
  }


    
  public Row populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymbolTable,boolean isHtmlView,DataObject dataObject)throws Exception
    {
      return populateWorkflow.writeToDB(expressionTree,wfSymbolTable,isHtmlView,dataObject);
    }

   /**
    * Returns the next page link ID. The first call seeds the counter from the highest stored page
    * link ID, and every call adds one and returns the new value: with 40 stored, the first call
    * returns 41 and the next 42. The counter lives in this instance, so link IDs taken elsewhere
    * after seeding are not seen.
    */
   private Long getPageLinkID()throws Exception
   {
     if(pageLinkID==null)
     {
       pageLinkID=PopulationUtil.getLastPageLinkID();
     }
     Long pageLinkID=this.pageLinkID;
     this.pageLinkID = this.pageLinkID + 1; 
     return this.pageLinkID;
   }
     /**
      * Same counter scheme as getPageLinkID, for view link IDs. addView uses it for views that
      * arrive without a link ID.
      */
     public Long getViewLinkID() throws Exception
     {
       if(viewLinkID==null)
       {
         viewLinkID=PopulationUtil.getLastViewLinkId();
       }
       Long viewLinkID=this.viewLinkID;
       this.viewLinkID = this.viewLinkID + 1; 
       return this.viewLinkID;
     }
    /**
     * Standalone write of one field action. It loads the FormCompAction rows for the field and
     * type, writes into them, persists, and reads the row back with the same criteria. The map
     * carries workflowid, formid, scripttype and formcompid, and the field's symbol table for that
     * type gets the new workflow ID. It reads FormCompAction whichever mode is set.
     */
    public Map<String, Object> populateFormCompActionWorkflow(CommonTree actionTree, FormComponentBean formCompBean, int actionType)throws Exception
 {
   Persistence pers = PopulationUtil.getPersistence();
   Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0);
   formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), actionType, 0));
   DataObject dataObject = pers.get("FormCompAction", formActCri);
   populateFormCompActionWorkflow(actionTree, formCompBean, actionType, dataObject);
   pers.update(dataObject);
   Row formCompAction = dataObject.getRow("FormCompAction", formActCri);
   Map<String, Object> workflowDetails = new HashMap<String, Object>();
   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
   workflowDetails.put("formid", formCompBean.getFormBean().getFormID());
   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
   workflowDetails.put("formcompid", (Long)formCompAction.get("FORM_COMPONENT_ID"));
   WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getWorkflowSymbolTable(actionType);
   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
   return workflowDetails;
 }
 
  /**
   * Standalone write of one action on a field inside a subform. The subform's referenced form is
   * loaded to find the inner field by link name, and rows are matched on the inner field ID, the
   * subform field ID and the type. Besides the usual keys, the map carries subformcompid, the
   * inner field's ID.
   */
  public Map<String, Object> populateSubFormCompAction(CommonTree actionTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName)throws Exception
  {
  	Persistence pers = PopulationUtil.getPersistence();
  	DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
  	NView refNView = delugeFormCompBean.getRefNView();
  	// The referenced form's component details are loaded before the lookup by link name that
  	// follows.
  	refNView.loadNViewCompDetails();
  	DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
  	Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), subFormCompFC.getFormComponentId(), 0);
  	formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), delugeFormCompBean.getFormComponentId(), 0));
  	formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), actionType, 0));
  	DataObject dataObject = pers.get("SubFormComp_CompAction", formCompActCrit);
  	WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
  	populateSubFormCompActionWorkflow(actionTree, subFormCompBean, actionType, formCompLinkName, wfSymTable, dataObject);
  	pers.update(dataObject);
  	Row formCompAction = dataObject.getRow("SubFormComp_CompAction", formCompActCrit);
  	wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
  	Map<String, Object> workflowDetails = new HashMap<String, Object>();
  	workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
  	workflowDetails.put("formid", subFormCompBean.getFormBean().getFormID());
  	workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
  	workflowDetails.put("formcompid", (Long)formCompAction.get("SUB_FORM_COMPONENT_ID"));
  	workflowDetails.put("subformcompid", (Long)formCompAction.get("SUB_FORM_COMP_COMPONENT_ID"));
  	return workflowDetails;
  }

  /**
   * Records "innerFieldID-type" in the parent form bean for the deletion pass. In file mode
   * FilePopulation writes the workflow; in row mode it is written against the parent form and
   * SubFormComp_CompAction is upserted with the subform field ID and the inner field's component
   * ID.
   */
  public void populateSubFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName, WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
  {
  	DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
  	NView refNView = delugeFormCompBean.getRefNView();
  	refNView.loadNViewCompDetails();
  	DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
  	DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
  	delugeFormBean.addToSubFormCompActions(subFormCompFC.getFormComponentId() + "-" + actionType);
	if(this.isNewPopulation)
	{
		filePopulation.writeToSubFormCompAction(workflowTree, delugeFormBean, wfSymTable, formCompLinkName, dataObject);
	}
  	else
  	{
		populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		addToSubFormCompAction(subFormCompBean.getFormComponentId(), subFormCompFC.getComponentID(), actionType, wfSymTable.getWorkFlowID(), dataObject);
  	}
  }

 /**
  * Records "fieldID-type" in the form bean so that updateForm keeps this action. The field's
  * symbol table for the type is looked up and the workflow is written in the current mode; row
  * mode also upserts the FormCompAction row.
  */
 public void populateFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean formCompBean, int actionType, DataObject dataObject)throws Exception
 {
   DelugeFormComponentBean delugeFormCompBean=(DelugeFormComponentBean)formCompBean;
   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
   delugeFormBean.addToFormCompActions(delugeFormCompBean.getFormComponentId() + "-" + actionType);
   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
   if(this.isNewPopulation)
   {
     filePopulation.writeToFormCompAction(workflowTree, delugeFormCompBean, wfSymTable,  dataObject);
   }
   else
   {
		populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		addToFormCompAction(formCompBean.getFormComponentId(), actionType, wfSymTable.getWorkFlowID(), dataObject);
   }
 }
 /**
  * Writes a custom button workflow in its own DataObject and adds it. This path writes rows
  * through PopulateWorkflow whatever isNewPopulation says, and uses type 51 both as the symbol
  * table key and as the stored event.
  */
 public void populateFormCustomButtonWorkflow(CommonTree workflowTree,ButtonComponentBean buttonCompBean)throws Exception 
   {
     Persistence pers = PopulationUtil.getPersistence();
     DataObject dataObject = pers.constructDataObject();
     populateFormCustomButtonWorkflow(workflowTree, buttonCompBean, dataObject);
     pers.add(dataObject);
     }

        public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean, DataObject dataObject)throws Exception 
           {
            WorkFlowSymbolTable wfSymTable = buttonCompBean.getWorkflowSymbolTable(51);
	    populateWorkflow(workflowTree, wfSymTable, buttonCompBean.getFormBean(), dataObject);
	    addToFormButtonWflow(buttonCompBean.getButtonId(), 51, wfSymTable.getWorkFlowID(), dataObject);
     }

  /**
   * Populates an application from a bean instead of a tree. After Application.process creates the
   * application, each entry of the component list becomes a page with its section, tab layout and
   * sub layout, and is then added as a form or a view depending on its bean type. Tab sequence
   * numbers follow HashMap key order, starting at 1. postProcess runs after every entry is done.
   */
  public void populateAppToDB(ApplicationBean appBean)throws Exception
  {
    Application populateApp = new Application(appBean);
    populateApp.process();
    symTable=(DelugeAppBean)appBean;

    HashMap<String, Object> pagesList = appBean.getComponentsList();
    Iterator<String> pageNamesList = pagesList.keySet().iterator();

    Persistence pers=PopulationUtil.getPersistence(appBean.getOwnerZUID());
    DataObject pageObj = pers.constructDataObject();
    
    int tabSeq = 0;
    while(pageNamesList.hasNext())
    {
      String pageName = pageNamesList.next();
      tabSeq++;
      // getPageLinkID is evaluated once per page, so each page gets the next link ID from the
      // counter.
      Row applicationPage = addToApplicationPage(pageName,new Timestamp(System.currentTimeMillis()),false,pageName,getPageLinkID(),pageObj);
      addToApplicationSection(pageName,pageName,tabSeq,false,appBean.getAppID(),pageObj);
      addToTabLayout(appBean.getLayoutID(),applicationPage,addToLayout(pageObj),pageObj,tabSeq);
      pers.update(pageObj);
      // The page is persisted just before this, because its generated PAGE_ID is read here and
      // registered on the symbol table before the component is added.
      Long pageID = (Long)applicationPage.get("PAGE_ID");
      ((DelugeAppBean)symTable).addPage(pageName,pageID);

      // Populate the page's component as a form or a view.
      Object compObj = pagesList.get(pageName);
      if(compObj instanceof FormBean)
      {
        addForm((FormBean)compObj);
      }
      else if(compObj instanceof ViewBean)
      {
        addView((ViewBean)compObj);
      }
      
    }
    // postProcess runs once, after every page and component is stored.
    populateApp.postProcess();
  }

  /**
   * Populates the application described by the given tree into the database.
   * @param appTree
   * @throws Exception
   */
  public void populateAppToDB(CommonTree appTree) throws Exception
  {
    // Timestamps taken here and after each phase feed the DSIMPORT timing lines logged below.
    Long startAppPopulation = System.currentTimeMillis();
    ApplicationTree appInfo = (ApplicationTree)appTree;
    ApplicationBean appBean = appInfo.getAppBean();
    symTable = (DelugeAppBean) appBean;
    Row webAppRow = null;
    Application populateApp = new Application(appBean);
    // A link name not yet in the bean creates the application. An existing one goes through the
    // form template process, and the returned row supplies the layout ID that new tabs are
    // attached to.
    if(!appBean.hasApplication(appBean.getAppLinkName())){
    	webAppRow = populateApp.process();
    } 
    else {
    	webAppRow = populateApp.formTemplateProcess();
    	appBean.setLayoutID((Long) webAppRow.get("LAYOUT_ID"));
    }
    // In new population mode this run is marked as an import on FilePopulation, on this instance
    // and on the bean, so later writers know the scripts come from an import.
    if(isNewPopulation)
    {
       filePopulation.setIsImportScript(Boolean.TRUE);
       setIsImportApp(Boolean.TRUE);
       appBean.setIsImportApp(Boolean.TRUE);
    }
    DataObject appDobj = PopulationUtil.getPersistence(appBean.getOwnerZUID()).constructDataObject();
    // From here on the original tree is walked instead of the ApplicationTree wrapper.
    appTree = appInfo.getOrginialTree();
    // Connections and then datasources are resolved before any page, and each is written back to
    // the bean with its final ID and link name.
    if(((DelugeAppBean)symTable).getConnections() != null)
    {
    	populateConnections();
    }
    if(((DelugeAppBean)symTable).getDatasources() != null)
    {
    	populateDatasources();
    }
    int childCnt = appTree.getChildCount();
    int tabSeq = 0;
    // For advance form templates the new tabs follow the existing pages: tabSeq starts at the
    // number of pages that have an ID. With three such pages, the first new page gets tab 4.
    if(appBean.isAdvanceFormTemplate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean)appBean;
    	HashMap<String, Long > pageList = delugeAppBean.getPagesList();
    	for(String key : pageList.keySet())
    	{
    		if(pageList.get(key) != null) {
    			tabSeq++;
    		}
    	}
    }
    // child nodes are told apart by their parser token type
    for (int attrInd = 0; attrInd < childCnt; attrInd++) 
    {
      CommonTree pagesTree = (CommonTree) appTree.getChild(attrInd);
      if (pagesTree.getType() == 81) {
    	  tabSeq++;
    	  // Each page subtree is populated in tree order. Forms, views and reports inside it that
    	  // must wait are pushed onto the lazy lists for the passes below.
    	  populatePages(pagesTree, appBean, tabSeq, autoViewList);
      }
    }
    Long afterPageCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Forms(Mainly), reports and Pages Population :: {0}", new Object[]{(afterPageCompPopulation - startAppPopulation)});
    
    // Once every page exists, hidden components in visible web sections are moved to the hidden
    // page.
    mapHiddenCompsToHiddenPage(appBean.getAppID(),appBean.getOwnerZUID());
    
    Long afterSectionCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Section comps Population :: {0}", new Object[]{(afterSectionCompPopulation - afterPageCompPopulation)});
   
    // A full create runs the deferred form passes here: lazy fields, bidirectional lookups,
    // template import with content, and the views marked lazy on their trees. An update only
    // imports templates, without content.
    if(!((DelugeAppBean)symTable).isUpdate())
    {
    	populateLazyFields();
    	populateBidirectionalLookupFields();
    	
        populatePrintTemplates(true);
    	Long afterFormDependentPopulation = System.currentTimeMillis();
    	logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form Dependent Population :: {0}", new Object[]{(afterFormDependentPopulation - afterSectionCompPopulation)});
    	populateViewParentLazyStack();
        
    }
    else
    {
    	populatePrintTemplates(false);
    }
    Long afterViewParentPopulation = System.currentTimeMillis();
    // Form settings are rewritten once per form bean, for lazy forms that have lazy or task lazy
    // components. The first loop also marks every lazy form as an update so Form treats it as
    // existing. The second loop drops duplicate beans, so a form queued twice is processed once.
    if(formLazyStack.size() > 0)
    {
    	List<FormBean> lazyCompFrmBean = new ArrayList<FormBean>();
    	List<FormTree> taskLazyComps = new ArrayList<FormTree>();
    	for(int lazyCompInd = 0;lazyCompInd<formLazyStack.size();lazyCompInd++)
    	{
    		FormTree formComp = formLazyStack.get(lazyCompInd);
    		FormBean frmBean = formComp.getClientObject();
    		frmBean.setUpdate(true);
    		if(formComp.getTaskLazyComponents().size() > 0 || formComp.getLazyComponents().size() > 0)
    		{
    			taskLazyComps.add(formComp);
    		}
    	}
    	for(int taskComp = 0;taskComp< taskLazyComps.size();taskComp++)
		{
			FormTree formcomp = taskLazyComps.get(taskComp);
			FormBean frmBean = formcomp.getClientObject();
			if(!lazyCompFrmBean.contains(frmBean))
			{
				lazyCompFrmBean.add(frmBean);
			}
		}
    	for(int lazyFrmBean = 0;lazyFrmBean<lazyCompFrmBean.size();lazyFrmBean++)
    	{
    		Form populateObj = new Form(lazyCompFrmBean.get(lazyFrmBean));
    		populateObj.populateFormSetting();
    	}
    }
    Long afterFormAutomationPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form Automation Population :: {0}", new Object[]{(afterFormAutomationPopulation - afterViewParentPopulation)});
    // A zip DS import skips this whole block: functions, handlers, app workflows, deferred views,
    // devices, permissions, blueprints, form actions, schedules, translations, contextual messages
    // and migration.
    if(!symTable.isZipDSImport())
    {	
				CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(113);
				if (functionsTree != null) 
				{
				  // Functions are written and persisted before the form lazy components and the
				  // app workflows that follow.
				  populateCustomWorkflows(functionsTree, appDobj);
				   PopulationUtil.getPersistence().update(appDobj);
				}
				// Handlers are read only when the bean asks for the old handler population.
				// populateServiceHandlers returns at once when the handler subtree is absent.
				if(appBean.isPopulateOldHandler()) {
					CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(248);
					populateServiceHandlers(handlersTree, appDobj, appBean.isPopulateOldHandler());
					PopulationUtil.getPersistence().update(appDobj);
				}	
				Long afterCustomFunctionsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for Custom Function Population :: {0}", new Object[]{(afterCustomFunctionsPopulation - afterFormAutomationPopulation)});
				// Criteria and inline subform criteria components are written only now, after
				// custom functions are stored.
				populateFormLazyComps();
		        Long afterDependentFormCompPopulation = System.currentTimeMillis();
		        logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form (lazy Component) Population :: {0}", new Object[]{(afterDependentFormCompPopulation - afterCustomFunctionsPopulation)});
		        
				// App workflows and approvals share appDobj. After one update, the generated
				// workflow IDs are copied back into the symbol table.
				populateAppWorkflow(appDobj);
		        
		        populateApprovalWorkflow(appDobj);
		        PopulationUtil.getPersistence().update(appDobj);
				PopulationUtil.updateAppWorkflowIDs(appDobj, ((DelugeAppBean) symTable));
				
				Long afterAppWorkflowsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for AppWorkflows Population :: {0}", new Object[]{(afterAppWorkflowsPopulation - afterDependentFormCompPopulation)});
			  	
				// Views, reports and builder pages deferred during page population are written
				// here.
				populateViewLazyComps(appDobj);
				
				Long afterViewLazyCompsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for View(Lazy) Population :: {0}", new Object[]{(afterViewLazyCompsPopulation - afterAppWorkflowsPopulation)});
				
				// Phone and tablet device trees are written for non-template apps. secVsIconMap
				// collects the icons of newly added sections per device and is applied only after
				// the update, so each section row carries its stored SECTION_ID.
				if(!appBean.isAdvanceFormTemplate()) {
					Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();
			  	    CommonTree phoneDeviceTree = (CommonTree) appTree.getFirstChildWithType(418);
					populateDeviceSectionConfigurations(phoneDeviceTree, 2, appDobj, secVsIconMap);		
					CommonTree tabDeviceTree = (CommonTree) appTree.getFirstChildWithType(419);
					populateDeviceSectionConfigurations(tabDeviceTree, 3, appDobj, secVsIconMap);
					PopulationUtil.getPersistence().update(appDobj);
					
					// An icon whose prefixed name is a valid font icon is added through
					// addIconToThemeConfig. Otherwise it is checked against the device's icon
					// style, or the outline style when the device has no mapping, and added
					// through addNewIconToThemeConfig. Icons valid under neither check are
					// dropped.
					secVsIconMap.forEach((eachDevice,secVsIconForDevice) -> {
						if(secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
							secVsIconForDevice.forEach((appSectionRow,icon) -> {
								Long sectionID = (Long) appSectionRow.get("SECTION_ID");	//No i18n
								if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
									appBean.addIconToThemeConfig(icon, sectionID+"", 0);
								}
								else if(CustomThemeUtil.isValidNucleoIconName(appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)) {//No i18n
									appBean.addNewIconToThemeConfig(icon, sectionID+"", 0);
								}
					   		});
						}
					  });
				}
				
				Long afterDeviceConfigPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for Device Configuration Population :: {0}", new Object[]{(afterDeviceConfigPopulation - afterViewLazyCompsPopulation)});
				
				// Roles, profiles, sharing rules and role hierarchy are written only for
				// non-template apps; the blueprint pass after them runs for every app in this
				// block.
				CommonTree shareSettingsTree = (CommonTree) appTree.getFirstChildWithType(676);
				if(!appBean.isAdvanceFormTemplate()) {
					populateProfilesAndRoles(shareSettingsTree);
				}

        populateBlueprint();
		Long afterPermissionsPopulation = System.currentTimeMillis();
	    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Permissions Population :: {0}", new Object[]{(afterPermissionsPopulation - afterDeviceConfigPopulation)});
			    // Second pass over the pages. The form, field and pre-submit actions of every form
			    // are written only now, after all forms, functions and workflows of the
			    // application exist. Everything goes into appDobj, which is persisted once after
			    // the loop.
			    for (int attrInd = 0; attrInd < childCnt; attrInd++) {
			      CommonTree pagesTree = (CommonTree) appTree.getChild(attrInd);
			      if (pagesTree.getType() == 81) {
			    	  CommonTree componentsTree = (CommonTree) pagesTree.getFirstChildWithType(62);
			    	  if (componentsTree != null) {
				    	  for (int compInd = 0; compInd < componentsTree.getChildCount(); compInd++) 
				    	  {
				    		  CommonTree componentTree = (CommonTree) componentsTree.getChild(compInd);
				    		  if (componentTree.getType() == 42) {
				    			  FormTree frmObj = (FormTree) componentTree;
				    			  String formLinkName = frmObj.getFormLinkName();
				    			  NView frmSymTable = symTable.getNView(formLinkName);
				    			  
				    			  CommonTree actionTree = (CommonTree) componentTree.getFirstChildWithType(56);
		    					  populateFormAction(actionTree, (FormBean)frmSymTable, appDobj);
		    					  populateFormCompAction(componentTree, (FormBean)frmSymTable, appDobj);
		    					  CommonTree preCommitTree = (CommonTree)componentTree.getFirstChildWithType(444);
		    					  populateFormPreAction(preCommitTree, (FormBean)frmSymTable, appDobj);
				    		  }
				    	  }
			      }
			    }
			  }
		    PopulationUtil.getPersistence().update(appDobj);
		    
		    // Schedules are dispatched by token type: one type goes to the form schedule writer
		    // and two others to the custom schedule writer. Each node is cast to the matching tree
		    // class, which carries its bean and workflow symbol table.
		    CommonTree schedulesTree = (CommonTree) appTree.getFirstChildWithType(99);
		    if (schedulesTree != null) 
		    {
		      for (int schInd = 0; schInd < schedulesTree.getChildCount(); schInd++) 
		      {
		        CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
		        int scheduleType = scheduleTree.getType();
		        if (scheduleType == 90) 
		        {
		          FormScheduleTree formSchTree = (FormScheduleTree) scheduleTree;
		          populateFormSchedule(formSchTree.getClientObject(), formSchTree.getWfSymTable());
		          
		        }
		        else 
		        	if (scheduleType == 91 || scheduleType == 92) 
		          	{
		        		CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
		        		populateCustomSchedule(customSchTree.getClientObject(), customSchTree.getWfSymbolTable());
		          	}
		      }
		    }
		    Long afterWorkflowsPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Workflows Population :: {0}", new Object[]{(afterWorkflowsPopulation - afterPermissionsPopulation)});
		
		    // For non-template apps, translations are refused with an ApplicationException when
		    // the app comes from the platform service type and has any. Otherwise a nested object
		    // child is converted by populateTranslationJson and a string child is unquoted and
		    // unescaped. Any other first child leaves the text empty before it is handed to
		    // TranslationUtil.
		    if(!appBean.isAdvanceFormTemplate()) {
		    	CommonTree translationDS = (CommonTree) appTree.getFirstChildWithType(428);
		    	if(((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && translationDS != null && translationDS.getChildCount() > 0)
		        {
		        	throw new ApplicationException("#platformImportRestriction");
		        }
		        if(translationDS != null && translationDS.getChildCount() > 0)
		        {
		        	String translationds = "";        	
		        	CommonTree transTree = (CommonTree) translationDS.getChild(0);
		        	int contentType = transTree.getType();
		        	if(contentType == 12)
		        	{
		        		translationds = populateTranslationJson(transTree).toString();
		        	}
		        	else if(contentType == 700)
		        	{
		        		translationds = translationDS.getChild(0).getText();
		        		translationds = ValidateTree.removeQuotesAndEscapeChars(translationds);
		        	}
		        	TranslationUtil.populateTranslation(symTable.getAppLinkName(), translationds, ownerZUID+"");
		        }
		    }
		    // Contextual messages are stored even for advance form templates; a missing subtree
		    // writes nothing.
		    CommonTree contextualMessagesTree = (CommonTree) appTree.getFirstChildWithType(429);
		    populateContextualMessagesToDB(contextualMessagesTree);
		    
		    // postProcess runs only after translations and contextual messages are stored.
		    webAppRow = appDobj.getRow("WebApplication");
		    populateApp.postProcess();
		    
		    Long afterTransPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Translation Population :: {0}", new Object[]{(afterTransPopulation - afterWorkflowsPopulation)});
		    
		    logger.log(Level.SEVERE, "Creator 5 migration begins...");
		    // Migration runs for the application. Non-template apps also get the workflow
		    // migration. After that, an app flagged with the new workflow version gets property
		    // 567 set to "true"; otherwise, for the four listed request types, the second workflow
		    // migration runs. A null request type is only logged.
		    CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(appBean.getOwnerZUID().toString());
		    migrationBean.runMigrationForApp(appBean.getAppID());
		    if(!appBean.isAdvanceFormTemplate()) {
		    	migrationBean.workflowMigration(appBean.getOwnerZUID()+"", appBean.getAppID());
	    		ActionContext requestType = ((DelugeAppBean)symTable).getRequestType();
	    		 if(((DelugeAppBean)symTable).isNewWorkflowVersion()) {
	    			 ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567, "true");
	    		 }
	    		 else if(requestType == null) {
	    			 logger.log(Level.SEVERE, "NEW WORKFLOW MIGRATION :::: REQUESTTYPE IS NULL");
	    		 }
	    		 else if(requestType.equals(ActionContext.GALLERY_APP_CREATION) || requestType.equals(ActionContext.APP_RESTORE) || requestType.equals(ActionContext.IMPORT_DS)  || requestType.equals(ActionContext.MARKETPLACE_CREATION)) {
	    			 migrationBean.workflowV2Migration(appBean.getOwnerZUID()+"", appBean.getAppID());
	    		 }
		    }
		    Long afterC5MigPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Translation Population :: {0}", new Object[]{(afterC5MigPopulation - afterTransPopulation)});
		    
    }
    
    // With feature 70 enabled, each form that has unique composite fields gets its group
    // sub-fields relabelled, and so does each of its inline subforms that lists such fields. This
    // sits outside the block above, so it also runs for zip imports and updates.
    if(FeatureUtil.isFeatureEnabled(70))
    {
    	if(formUniqueCompositeFields.size() > 0)
    	{
    		for(int formCompInd = 0; formCompInd < formUniqueCompositeFields.size(); formCompInd++)
    		{
    			FormTree formComp = formUniqueCompositeFields.get(formCompInd);
    			processRandomLinkNameGroupComponents(formComp.getUniqueGroupComponentIDs(),formComp.getClientObject().getFormID());
    			if(formComp.getInlineSubFormUniqueCompositeFields() != null)
    			{
    				HashMap<DelugeFormBean,List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
    				Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
    				while(inlineSubFormUniqueCompositeFieldsItr.hasNext())
    				{
    					DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
    					List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
    					processRandomLinkNameGroupComponents(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps),inlineSubFormBean.getFormID());
    				}
    			}
    		}
    	}
    }
  }

    /**
     * Resolves every connection named in the bean. For the payment category, the first existing
     * connection of the same service is reused as it is. Otherwise an existing connection with
     * matching link name, display name, connector version and permissions is reused; failing that,
     * a new one is created with the login user as creator and modifier. Integration errors become
     * ApplicationException with the same message. createConnection is never set false, so the
     * second block runs whenever the payment reuse did not continue the loop.
     */
    private void populateConnections() throws Exception {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        Set<Map.Entry<String, ConnectionInfo>> connections = appBean.getConnections().entrySet();
        logger.log(Level.SEVERE, "CONNECTION POPULATION :: NO. OF CONNECTIONS TO BE POPULATED ARE : {0}", connections.size());
        for (Map.Entry<String, ConnectionInfo> connection : connections) {
            String connectionLinkName = connection.getKey();
            ConnectionInfo connectionInfo = connection.getValue();
            ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
            boolean createConnection = true;
            if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                List<ConnectionBasicInfo> connectionsForVersion = ZCConnections.getInstance().fetchByService(serviceVersion.getServiceId());
                if (connectionsForVersion.size() > 0) {
                    ConnectionBasicInfo conBasicInfo = connectionsForVersion.get(0);
                    connectionInfo.setLinkName(conBasicInfo.getLinkName());
                    connectionInfo.setConnectionId(conBasicInfo.getConnectionId());
                    continue;
                }
            }
            if (createConnection) {
                ZCConnection matchingConnection = checkConnectionForMatchingConfiguration(connectionInfo);
                if (matchingConnection != null) {
                    connectionInfo.setConnectionId(matchingConnection.getConnectionId());
                    connectionInfo.setLinkName(matchingConnection.getConnectionLinkName());
                    appBean.setConnection(connectionLinkName, connectionInfo);
                } else {
                    // Creator and modifier are the login user's ID, not the owner's.
                    Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                    connectionInfo.setCreatedBy(userId);
                    connectionInfo.setModifiedBy(userId);
                    
                    Long connectionId = null;
                    try {
                        connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
                    } catch (IntegrationException integException) {
                        throw new ApplicationException(integException.getMessage());
                    }
                    // A null ID from createConnection leaves the bean entry unchanged and logs
                    // nothing.
                    if (connectionId != null) {
                        connectionInfo.setConnectionId(connectionId);
                        appBean.setConnection(connectionLinkName, connectionInfo);
                        logger.log(Level.INFO, "Connection created - Info - Service Version : {0} ::: Connection Link Name {1} ::: ", 
                                new Object[]{serviceVersion.getDisplayName(), connectionInfo.getLinkName()});
                    }
                }
            }
        }
    }

    /**
     * Returns the stored connection with the requested link name only when its display name,
     * connector version and permission set all match the requested ones. Scopes are compared by
     * value and actions by link name, through comparePermissions. A connector without permissions
     * matches on name and version alone. Any exception is logged as "connection not available" and
     * yields null, and the caller then creates a new connection.
     */
    private ZCConnection checkConnectionForMatchingConfiguration (ConnectionInfo connectionInfo) {
        String connectionLinkName = connectionInfo.getLinkName();

        try {
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            // Display name is checked first, so a mismatch returns before the version or the
            // permissions are read.
            if (!(connection.getDisplayName().equals(connectionInfo.getDisplayName()))) {
                return null;
            }

            logger.log(Level.INFO, "Connection match found for Connection Display Name : {0}", connectionInfo.getDisplayName());

            ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
            if (!(connection.getConnector().getVersionId().equals(serviceVersion.getVersionId()))) {
                return null;
            }
            logger.log(Level.INFO, "Connection match found for Service Verion Link Name : {0}", serviceVersion.getLinkName());

            //Check connections has same permissions as user defined
            ZCIntegServicePermission permission = serviceVersion.getPermissions();
            if (permission != null) {
                
                ZCUserConnectionProcessor connectionProcessor = ZCUserConnectionProcessor.getInstance();
                HashSet<String> connectionPermissionSet = connectionProcessor.getPermissionSets(connection.getConnectorConfigId());
                HashSet<String> userPermissionSet = new HashSet<>();

                // The requested permissions are gathered by the connector's permission type; any
                // other type leaves the set empty before the comparison.
                if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.SCOPES) {
                    List<ServiceScopeInfo> userScopes = connectionInfo.getConnectedScopes();
                    userScopes.forEach((ServiceScopeInfo scopeInfo) -> {
                        userPermissionSet.add(scopeInfo.getValue());
                    });
                } else if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.ACTIONS) {
                    List<ServiceActionInfo> userActions = connectionInfo.getConnectedActions();
                    userActions.forEach((ServiceActionInfo actionInfo) -> {
                        userPermissionSet.add(actionInfo.getLinkName());
                    });
                }

                if (connectionProcessor.comparePermissions(connectionPermissionSet, userPermissionSet)) {
                    logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
                    return connection;
                } else {
                    return null;
                }
            } else {
                logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
                return connection;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Connection not available for connection link name : {0}", connectionLinkName);
            logger.log(Level.INFO, "Exception occurred while fetching matching connections : ", ex);
            return null;
        }
    }
    
    /**
     * For each datasource, the connection ID comes from a system service connection (created when
     * missing) or from the datasource's own connection info, and the datasource is then created
     * when absent. The bean entry is rewritten with the link name and connection of the datasource
     * that now exists, which can differ from the requested ones.
     */
    private void populateDatasources() throws Exception {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        Set<Map.Entry<String, ServiceModuleInfo>> datasources = appBean.getDatasources().entrySet();
        for (Map.Entry<String, ServiceModuleInfo> datasourceEntry : datasources) {
            String datasourceLinkName = datasourceEntry.getKey();
            ServiceModuleInfo moduleInfo = (ServiceModuleInfo)datasourceEntry.getValue();
            Connections.SystemService systemService = moduleInfo.getSystemService();
            if (systemService != null) {
                moduleInfo.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
            } else {
                moduleInfo.setConnectionId(moduleInfo.getConnectionInfo().getConnectionId());
            }
            logger.log(Level.SEVERE, "Datasource Population :: Datasource Link Name : {0} ::: Connection Id : {1} ::: Module Link Name : {2}", new Object[]{datasourceLinkName, moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()});
            ZCDataSource datasource = null;
            try {
                datasource = ModuleProcessor.createIfNotExists(moduleInfo);
            } catch (IntegrationException integException) {
                throw new ApplicationException(integException.getMessage());
            }
            moduleInfo.setLinkName(datasource.getLinkName());
            // Take the connection from the created datasource
            moduleInfo.setConnectionId(datasource.getConnectionId());
            moduleInfo.setConnectionLinkName(datasource.getConnection().getConnectionLinkName());
            appBean.setDatasource(datasourceLinkName, moduleInfo);
        }
    }

    /**
     * Converts a translation subtree into JSON. Each child is a key/value pair: the key is
     * unquoted, and the value becomes a nested object (recursively), an unescaped string, a
     * boolean or an int, depending on its token type. Values of other types are dropped. For
     * example, key "en" holding a pair "title" / "Orders" gives {"en":{"title":"Orders"}}. A node
     * without children gives an empty object.
     */
    public static JSONObject populateTranslationJson(CommonTree transTree) throws JSONException {
        JSONObject transMeta = new JSONObject();
        if (transTree.getChildren() != null &&  transTree.getChildren().size() > 0) {
            for (Object eachKeyPair : transTree.getChildren()) {
                CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
                String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
                CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
                int contentType = langTree.getType();
                if (contentType == 12) {
                    transMeta.put(transKey, populateTranslationJson(langTree));
                } else if (contentType == 700) {
                    transMeta.put(transKey, ValidateTree.removeQuotesAndEscapeChars(eachKeyPairTree.getChild(1).getText()));
                } else if (contentType == 597) {
                    transMeta.put(transKey, Boolean.parseBoolean(eachKeyPairTree.getChild(1).getText()));
                } else if (contentType == 642) {
                    // Integer.parseInt throws NumberFormatException on text that is not a valid
                    // int, and that ends the conversion.
                    transMeta.put(transKey, Integer.parseInt(eachKeyPairTree.getChild(1).getText()));
                }
            }
        }
        return transMeta;
    }
    
    /**
     * Runs after custom functions. Inline subform criteria fields are marked as updates and
     * written per subform first. Then each queued form's criteria components are written with the
     * form marked as an update, so Form treats it as existing.
     */
    public void populateFormLazyComps() throws Exception {
    	for(int inlineComp = 0;inlineComp < inlineSubformCriteriaComps.size();inlineComp++) {
    		FormTree formComp = inlineSubformCriteriaComps.get(inlineComp);
        	HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
        	Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
        	while(inlineSubFormLazyStackItr.hasNext()) {
        		DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
        		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
        		Form populateObj = new Form(inlineSubFormBean);
        		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
        		if (inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
        			Iterator inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
        			while (inlineSubFormFieldsCriteriaItr.hasNext()) {
    					String formCompName = (String) inlineSubFormFieldsCriteriaItr.next();
    					FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);
    					formCompBean.setIsUpdate(true);
    				}
        			populateObj = new Form(inlineSubFormBean);
        			populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
        		}
        	}
    	}
    	// Criteria components of forms gathered by populateLazyFields; the form-level
    	// setUpdate(true) must come before the Form is built.
    	for(int criteriaComp = 0;criteriaComp < criteriaComps.size();criteriaComp++) {
    		FormTree formComp = criteriaComps.get(criteriaComp);
    		FormBean frmBean = formComp.getClientObject();
    		frmBean.setUpdate(true);
    		Form populateObj = new Form(frmBean);
    		populateObj.populateLayzeComp(formComp.getCriteriaComp());
    	}
    }

    /**
     * Drains the deferred view, report and page lists. HTML pages become workflow pages in new
     * population mode and HTML views otherwise. Other views are added or updated when lazy, and
     * new ones then get their lazy components, custom layout and templates bound to the view ID.
     * Reports go through PivotReport, with an auto view made first for a new report whose view has
     * no page. Builder pages are finished through PageDataBean last.
     */
    public void populateViewLazyComps(DataObject appDobj) throws Exception {
        
        boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
        if(isADLMPublish){
            logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: STARTED");
        }
        
        if(viewLazyStack != null) {

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: STARTED");
            }

            for(int lazyCompInd = 0;lazyCompInd < viewLazyStack.size();lazyCompInd++) {
                CommonTree viewTree = viewLazyStack.get(lazyCompInd);
                if(viewTree.getType() == 85) {
                    // The section name is the first child of the page node inside the HTML page
                    // tree; the view link name comes from the name child.
                    String sectionName = viewTree.getFirstChildWithType(81).getChild(0).getText();
                    if (isNewPopulation) {
                        String viewLinkName = viewTree.getFirstChildWithType(125).getChild(0).getText();
                        String viewDisplayName = viewLinkName;
                        CommonTree attributeTree = (CommonTree) viewTree.getFirstChildWithType(52);
                        if (attributeTree != null) {
                            CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(458);
                            if (displayTree != null) {
                               viewDisplayName = ValidateTree.removeQuotes(displayTree.getChild(0).getText());
                            }
                        }

                        String seq = null;
                        if (viewTree.getFirstChildWithType(157) != null) {
                            seq = viewTree.getFirstChildWithType(157).getChild(0).getText();
                        }
                        // Without a sequence child, the page goes after the last component of its
                        // section, so a last sequence of 7 gives 8. populatePages appends the
                        // sequence child to every HTML page tree it queues.
                        int seqNo = seq == null ? PopulationUtil.getLastCompSeqNumber(symTable.getPageID(sectionName)).intValue() + 1 : Integer.parseInt(seq);
                        // Workflow symbol tables of HTML pages are keyed as "ZCHTML_PAGE_"
                        // followed by the view link name, the same key populateHtmlView uses.
                        WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable("ZCHTML_PAGE_"+viewLinkName);
                        populateWorkflowPage(viewTree, wfSymTable, appDobj, Boolean.FALSE, null, viewLinkName, viewDisplayName, sectionName, seqNo, false);
                    } else {
                        populateHtmlView(viewTree, sectionName, appDobj);
                    }
                } else {
                    ViewTree viewComp = (ViewTree)viewTree;
                    ViewBean viewBean = (ViewBean)viewComp.getClientObject();
                    if (symTable.isLazyComp(viewBean.getViewLinkName())) {
                        // Views kept in the parent lazy stack are skipped here
                        if (!viewParentLazyStack.contains(viewComp)) {
                            if(viewBean.isUpdate()) {
                                updateView(viewComp);
                            } else {
                                addView(viewComp.getClientObject());
                            }
                        }
                    }
                    // Lazy components and custom layouts are filled only for views that were not
                    // updates. setUpdate(true) is set first so View writes them against the view
                    // that now exists.
                    if(!viewBean.isUpdate()) {
                        if(!viewComp.isLazyComp()) {
                            List<ViewComponentBean> viewCompLazyStack = viewComp.getLazyComponents();
                            viewBean.setUpdate(true);
                            if(viewBean.hasLazyComp()) {
                                View viewObj = new View(viewBean);
                                viewObj.populateLazyComponents(viewCompLazyStack);
                            }
                        }
                        if(viewBean.isHasCustomLazyComponent()) {
                            viewBean.setUpdate(true);
                            View viewObj = new View(viewBean);
                            viewObj.populateLayoutInfo();
                            viewObj.commitToDB();
                            viewObj.updateCustomLayoutTemplateId(); 
                        }
                    }
                    // A record summary template or an active print template of the view is saved
                    // again with the view's ID, which is known only once the view exists. The
                    // template must be on the form bean under that link name.
                    String templateLinkName = viewBean.getTemplateLinkName();
                    if(templateLinkName != null) {
                        DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
                        RecordSummaryEditBean recordSummaryEditBean = frmBean.getTemplate(templateLinkName);
                        recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
                        TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, viewBean.getAppBean().getAppLinkName());
                    }
                    String printtemplateName = viewBean.getActivePrintTemplateName();
                    if(printtemplateName != null) {
                        DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
                        RecordSummaryEditBean recordSummaryEditBean = frmBean.getTemplate(printtemplateName);
                        recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
                        TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
                    }
                }
            }

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: ENDED");
            }
        }
        if(reportLazyStack != null) {

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK CONDITION :: STARTED");
            }

            for(int lazyCompInd = 0;lazyCompInd < reportLazyStack.size();lazyCompInd++) {
                ReportTree reportTree = reportLazyStack.get(lazyCompInd);
                ReportBean reportBean = reportTree.getClientObject();
                ViewBean viewBean = reportBean.getViewBean();
                Long pageID = viewBean.getPageID();
                // An existing report is updated in place; a new one is added after its view is
                // made sure to exist.
                if(reportBean.isUpdate()) {
                    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
                    pivotReport.update();
                } else {
                    // A new report whose view has no page (null or 0) gets an auto view first, at
                    // most one per form through autoViewList.
                    if (pageID == null || pageID == 0) {
                        createAutoviewForReport(autoViewList, viewBean);
                    }
                    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
                    pivotReport.add();
                }
            }

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK :: ENDED");
            }

        }

        // Builder pages are finished after views and reports. New ones get the app ID, app link
        // name and owner before DS post-processing.
        PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
        for (PagesTree tree : pagesLazyStack) {
            PageDSBean pageBean = tree.getClientObject();
            if (pageBean.getIsUpdate()) {
                pageDataBean.handlePageDSUpdate(pageBean, (DelugeAppBean)symTable);
            } else {
                pageBean.setAppId(symTable.getAppID());
                pageBean.setAppLinkName(symTable.getAppLinkName());
                pageBean.setSharedBy(symTable.getOwnerZUID()+"");

                pageDataBean.DSPostProcessing(pageBean, symTable);
            }
        }


        if(isADLMPublish){
            logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: ENDED");
        }

    }

  /**
   * This method is responsible for populating Application Workflow
   * @param appDobj Application DataObject needed to populate foreign key relationship
   * @throws Exception Application Exception
   */
  private void populateAppWorkflow(DataObject appDobj) throws Exception{
    // Writes each app workflow with a sequence number from one generator shared across the loop.
    // All form workflows (type 1) must agree on the new script version: the first one fixes the
    // expected value, and a later one that differs stops the import with workflowV2Compatibility.
    // For example v2, v2, v1 fails on the third, after the first two were already handed to
    // PopulationBean. A null map writes nothing.
    HashMap<String, AppWorkflowBean> appWorkflows=((DelugeAppBean)symTable).getAppWorkflows();
    if(appWorkflows == null){
      return;
    }
    WorkflowSeqGenerator seqGenerator=WorkflowSeqGenerator.getInstance(true);//No I18N
    boolean isNewFormworkflow=false;
    int workflowCountFlag=0;
    for(HashMap.Entry<String,AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()){
      AppWorkflowBean appWorkflowBean=appWorkflowEntry.getValue();
      if(appWorkflowBean.getType() == 1){
        FormWorkflowBean formWfBean=(FormWorkflowBean) appWorkflowBean;
        if(workflowCountFlag == 0){
          isNewFormworkflow=formWfBean.isNewScriptVersion();
          workflowCountFlag++;
        }
        else if(isNewFormworkflow != formWfBean.isNewScriptVersion()){
        	logger.log(Level.SEVERE,"::::CORRUPTED DS WITH BOTH WORKFLOW V2 AND V1 ::: ");
          throw new ApplicationException("workflowV2Compatibility", 0);//No I18N
        }
      }
      // The PopulationBean is looked up again for every workflow, and each workflow's rows go into
      // appDobj for the caller to persist.
      PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean");//No I18N
      populationBean.populateAppWorkflow(appWorkflowBean,seqGenerator.generateSeqNo(appWorkflowBean),appDobj);
    }
  }
  
  /**
   * This Method is responsible for populating Application approval
   * @param appDobj Application DataObject needed to populate foreign key relationship
   * @throws Exception Application Exception
   */
  private void populateApprovalWorkflow(DataObject appDobj) throws Exception{
    // Writes every approval of every form with sequence numbers from one shared generator; rows go
    // into appDobj. A null map writes nothing.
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
        populationBean.populateApproval(approvalBean,seqGenerator.generateSeqNo(approvalBean),appDobj);
      }
    }
  }
  
  /**
   * This method is responsible for populating applications blueprint details
   * @throws Exception Application Exception
   */
  private void populateBlueprint() throws Exception{
    // Populates each form's blueprints in map order and numbers them from 1 within each form, so
    // two forms each start at 1. A failure is logged with the blueprint and form names and
    // rethrown, so later blueprints are not written.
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
    // Decides for one function whether to add, update or defer. Outside update context it is
    // added. In update context with a DS context, a function already referenced under its full
    // name is updated by that reference's ID. Otherwise a function row found in the stored
    // application is updated directly, unless a reference maps to this name by external link name,
    // in which case the update is deferred into lazyFunInUpdate. With no stored row the function
    // is added. In update context without a DS context nothing is written.
    boolean isUpdateContext=((DelugeAppBean)symTable).isUpdate();
    ZCApplication zcApp=null;
    if(isUpdateContext) {
      zcApp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean)symTable).getAppID());
    }
    String functionName=functionTree.getChild(0).getText();
    String completeFuncName=functionName;
    // A namespace child makes the full name "namespace.name"; for example "utils" and "calc" give
    // "utils.calc". That full name keys every lookup below.
    CommonTree nameSpaceTree= (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(35);
    String nameSpace=null;
    if(nameSpaceTree != null){
      nameSpace=nameSpaceTree.getChild(0).getText();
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
        if(cusWf != null){
          //Defer the update until all functions have been processed
          Optional<PatchDSReferencer.AppFunctionReferencer> funRefOpt= appDSContext.dsCompMetaReferencer.getApppFunRefBasedOnExLinkName(completeFuncName);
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
    // Walks the functions subtree by index. When the child at the current index has the plain
    // function token type, every child is written as a function of language 0 and the loop ends.
    // Otherwise the child is a language group whose first child names the language and holds its
    // functions. The NODEJS, JAVA, PYTHON and GOLANG names map to 1 to 4, and any other name to 0.
    // Deferred updates run last, after all additions and direct updates.
    Hashtable<String,Map> lazyFunInUpdate=new Hashtable<>();
	  CommonTree functionTypeTree,functionTree;
    int functionLanguageValue;
    int functionIndex;
    int funcInd=0;
    while(funcInd< functionsTree.getChildCount()){
      // The flat-list check runs at the current index; if it first matches after some groups were
      // handled, every child, groups included, is passed through populateCustomFunction again.
      if(functionsTree.getChild(funcInd).getType() == 28){
        for(functionIndex=0;functionIndex<functionsTree.getChildCount();functionIndex++){
          functionTree=(CommonTree) functionsTree.getChild(functionIndex);
          populateCustomFunction(functionTree, 0, appDobj,lazyFunInUpdate);
        }
        break;
      }
      functionTypeTree=(CommonTree) functionsTree.getChild(funcInd).getChild(0);
      String functionType=functionTypeTree.getText();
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
    // Deferred updates use the function ID recorded when each was queued and go through
    // updateCustomFunction, so they are written to file.
    if(lazyFunInUpdate.size()>0) {
      Set<String> customfunctions = lazyFunInUpdate.keySet();
      for (String funtionName : customfunctions) {
        updateCustomFunction((CommonTree) lazyFunInUpdate.get(funtionName).get("functionTree"), funtionName, (Long) lazyFunInUpdate.get(funtionName).get("functionID"), appDobj);
      }
    }
  }

  /**
   * Adds a function only when the symbol table does not already mark it as populated, through the
   * writer of the current mode. Errors are logged with the function name and rethrown wrapped in
   * RuntimeException, which stops the import.
   */
  private void addCustomFunction(CommonTree functionsTree,String functionName,int functionLanguage,DataObject appDobj) throws Exception {
    WorkFlowSymbolTable wfSymTable=symTable.getWorkflowSymbolTable(functionName);
    if(!((DelugeAppBean)symTable).isFuncPopulated(functionName)){
      try{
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

  /**
   * Rewrites an existing function by ID, always through FilePopulation. Failures are logged with
   * the ID and the name and rethrown as RuntimeException.
   */
  private void updateCustomFunction(CommonTree functionsTree,String functionName,Long functionID,DataObject appDobj) throws Exception {
    WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable(functionName);
    try {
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
		// Each handler child lists actions whose second child is the handler function. Actions
		// without a function are passed over, and so are upgrade or downgrade handlers that
		// ServiceCreatorUtils says to skip for this mode. A function not yet populated is marked
		// as a handler, given the handler type's value as its workflow type and written to file.
		// One already populated is left alone.
		CommonTree handlerTree,handlerFunctionTree;
		int actionId;
		if(functionsTree == null){
			return;
		}
		int funcInd=0;
		while(funcInd< functionsTree.getChildCount()){
			handlerTree=(CommonTree) functionsTree.getChild(funcInd);
			for(actionId=0;actionId< handlerTree.getChildCount();actionId++){
				handlerFunctionTree=(CommonTree) ((CommonTree) handlerTree.getChild(actionId)).getChild(1);
				if(handlerFunctionTree == null){//No handler function specified
					continue;
				}
				String handlerName=((CommonTree) handlerTree.getChild(actionId)).getText();
				// The action's text is turned into the handler type; that type both decides
				// skipping and becomes the workflow type.
				ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType.fromStringValue(handlerName);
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
    // Intranet accounts get domain restriction for the app first, and shared-app entries are
    // created for the org. Roles are skipped on the platform server, and profiles are skipped once
    // the user has accepted DS compatibility restrictions. Sharing rules and role hierarchy are
    // written whenever their subtree is present. The order is roles, profiles, sharing rules,
    // hierarchy.
    if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(AppCreatorUtil.getZohoSpaceId()))){ // check for intranet accounts
      ShareSettingsUtil.enableDomainRestrictionForApp(symTable.getAppLinkName());
    }
    OrgUtil.populateC5ShareAppEntries(symTable.getAppID(), AppCreatorUtil.getZohoSpaceId().toString());
    if(shareSettingsTree!= null && shareSettingsTree.getFirstChildWithType(677)!=null &&  !DataModelConstants.IS_PLATFORM_SERVER){
      CommonTree rolesTree=(CommonTree) shareSettingsTree.getFirstChildWithType(677); // Roles
      RoleTree roleTree=(RoleTree) rolesTree;
      RolesUpdateContext rootRoleBean=roleTree.getClientObject();
      populateRoles(rootRoleBean);
    }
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

        // Fills the profile context from the stored application: the owner acts as admin and as
        // login user. The context gets the form entities, a map from form ID to that form's views
        // and reports keyed by component name, the HTML, page and workflow page entities, and
        // every form field. Then ProfilesProcessor runs. Forms without views or reports get no
        // entry in the map.
        Long appId      = symTable.getAppID();
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appId);

        String loginUserDisp    = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
        String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
        BaseContext baseContext         = new BaseContext();
        BaseContext.ZCUser loginUser    = baseContext.new ZCUser(ownerZUID,loginUserDisp,loginUserEmailID);
        baseContext.setAdminUser(loginUser);
        baseContext.setLoginUser(loginUser);

        //Publicuser
        ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID);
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
                // The form's views and reports are copied into a new list before iterating, and a
                // later component with the same name replaces an earlier one in the map.
                Iterator<Page_Component> viewsAndReports=new ArrayList<Page_Component>(app.getViewsAndReports(form.getFormId())).iterator();
                Map<String,Page_Component> reports=new HashMap();
                while (viewsAndReports.hasNext()) {
                    Page_Component view =viewsAndReports.next();
                    reports.put(view.getComponentName(),view);
                }
                formReportsMap.put(form.getFormId(), reports);
            }
            
        }
        mainContext.setFormReportsMap(formReportsMap);

        mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
        mainContext.setPageEntities(app.getPagesList());
        mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());

		// Fields of every form are gathered into one flat list for the profile context.
		Iterator<ZCForm> forms = app.getForms();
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

	/**
	 * Populates the sharing rules of the application, restricted to the page
	 * components that are forms.
	 * 
	 * @throws Exception
	 */
	public void populateSharingRules(SharingRulesUpdateContext mainContext) throws Exception {
		// Keeps only page components whose ID equals some form's ID, and sets them as the rule
		// context's form entities along with the app and the current user. RulesProcessor then
		// builds and applies the rules. Each test scans the whole form list, so the work grows
		// with components times forms.
		Long appId = symTable.getAppID();
		com.zoho.creator.metaobject.MetaManagerBean mmbi = com.zoho.creator.metaobject.MetaManagerBeanImpl
				.getInstance();
		com.zoho.creator.metaobject.ZCApplication app = mmbi.getApplication(appId);
		mainContext.setAppId(appId);
		mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
		List<com.zoho.creator.entitymodel.appcreator.Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		app.getPageComponents().forEachRemaining(pageCompIds::add);
		app.getFormEntities().forEachRemaining(formsList::add);
		Predicate<Long> isForm = componentId -> {
			return formsList.stream().anyMatch(
					form -> componentId.equals(form.getFormId()));
		};
		pageCompIds.retainAll(
			pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
				.collect(Collectors.toList())
		);
		mainContext.setFormEntities(pageCompIds);
		com.zoho.creator.authorization.SharingRules.RulesProcessor ruleProcessor 
				= new com.zoho.creator.authorization.SharingRules.RulesProcessor(mainContext);
		ruleProcessor.processRuleContext();
		ruleProcessor.process();
	}

	/**
	 * Builds a map from form component name to page component ID, using the same form-only filter
	 * as populateSharingRules, and hands it to HierarchyProcessor. When two components share a
	 * name, the later one wins.
	 */
	public void populateRoleHierarchy(HiearchyUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		mainContext.setAppId(appId);
		Map<String, Long> pageCompLinkNameIdMap = new HashMap<>();
		com.zoho.creator.metaobject.ZCApplication zcapp = com.zoho.creator.metaobject.MetaManagerBeanImpl
				.getInstance().getApplication(appId);

		List<com.zoho.creator.entitymodel.appcreator.Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		zcapp.getPageComponents().forEachRemaining(pageCompIds::add);
		zcapp.getFormEntities().forEachRemaining(formsList::add);
		
		Predicate<Long> isForm = componentId -> {
			return formsList.stream().anyMatch(
					form -> componentId.equals(form.getFormId()));
		};
		
		pageCompIds.retainAll(
				pageCompIds.stream()
					.filter(comp -> isForm.test(comp.getPageComponentId()))
					.collect(Collectors.toList())
				);
		
		pageCompIds.forEach(comp -> {
			Long l = pageCompLinkNameIdMap.put(comp.getComponentName(), comp.getPageComponentId());
		});
		mainContext.setPageCompDetailsMap(pageCompLinkNameIdMap);
		HierarchyProcessor hierarchyProcessor = new HierarchyProcessor(mainContext);
		hierarchyProcessor.process();
	}

	/**
	 * Processes the given roles context on behalf of the application owner and
	 * then populates the list of roles.
	 * 
	 * @throws Exception
	 */
	public void populateRoles(RolesUpdateContext ceoRoleBean) throws Exception {
		// With a root role context, builds the same owner-as-admin user context as
		// populateProfiles, processes the roles, and then populates the list of roles from that
		// context and app. A null context does nothing.
		if (ceoRoleBean != null) {
			final String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
			final String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
			BaseContext baseContext = new BaseContext();
			Long appId = symTable.getAppID();
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			baseContext.setAdminUser(loginUser);
			baseContext.setLoginUser(loginUser);
			ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID);
			baseContext.setIsOrg(zcUsers.getIsOrg());
			baseContext.setIsPortal(false);
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
			baseContext.setLoginUserId(loginUserId);
			baseContext.setSharedById(ownerZUID);
			ceoRoleBean.setBaseContext(baseContext);
			ceoRoleBean.setAppId(appId);
			RolesProcessor processor = new RolesProcessor(ceoRoleBean);
			processor.process();
			RolesUpdateContext.populateListOfRoles(ceoRoleBean, baseContext, appId);
		}
	}

	/**
	 * 
	 * This method is intended to create new entry for FormAction table, or to
	 * update it when the action already exists.
	 * 
	 * @param formID
	 * @param actionType
	 * @param workflowID
	 * @param appDobj
	 * @return
	 * @throws DataAccessException
	 */

	private Row addToFormAction(Object formID, int actionType, Object workflowID, DataObject appDobj)
			throws DataAccessException {
		// Upsert keyed on form and event, looking only at rows already in appDobj. A row found
		// there is updated; otherwise a new row is added. A row stored in the database but not
		// loaded into appDobj is not found, so a second row would be added.
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCrit = formActCrit
				.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		Row formAction = appDobj.getRow("FormAction", formActCrit);
		if (formAction == null) {
			isUpdate = false;
			formAction = new Row("FormAction");
		}

		formAction.set("FORM_ID", formID);
		formAction.set("EVENT", actionType);
		formAction.set("WORKFLOW_ID", workflowID);
		if (!isUpdate) {
			appDobj.addRow(formAction);
		} else {
			appDobj.updateRow(formAction);
		}
		return formAction;
	}

	/**
	 * Upserts the form's pre-submit row, keyed on form and event within dataObj. When the content
	 * has a template element, its text is replaced by a CDATA section holding the name from
	 * templateLinkNames. EVENT is stored as 22 whatever actionType was passed. Emoji are removed
	 * from the content, and the form's modified time is touched, with failures only logged. Row
	 * mode also upserts the FormAction row.
	 */
	private Row addToFormPreAction(Object formID, int actionType, Object worflowID, DataObject dataObj,
			String xmlString) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formPreActCrit = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
		formPreActCrit = formPreActCrit
				.and(new Criteria(new Column("FormPreAction", "EVENT"), actionType, 0));
		Row formPreAction = dataObj.getRow("FormPreAction", formPreActCrit);
		if (formPreAction == null) {
			isUpdate = false;
			formPreAction = new Row("FormPreAction");
		}
		if (xmlString.contains("<template>")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
				// Only the first template element is rewritten. A parse or transform failure is
				// logged and the original content is kept.
				String templateName = doc.getElementsByTagName("template").item(0).getTextContent();
				String newTemplateName = templateLinkNames.get(templateName);
				
				Element childNodeEle = (Element) doc.getElementsByTagName("template").item(0);
				childNodeEle.setTextContent("");
				CDATASection valCdata = doc.createCDATASection(newTemplateName);
				childNodeEle.appendChild(valCdata);

				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// External DTD and stylesheet access are switched off on the transformer that
				// writes the document back to text.
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
				Transformer transformer = transformerFactory.newTransformer();
				StringWriter writer = new StringWriter();
				transformer.transform(new DOMSource(doc), new StreamResult(writer));
				xmlString = writer.toString();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occured ::: " + e.getMessage(), e);
			}
		}

		formPreAction.set("FORM_ID", formID);
		formPreAction.set("EVENT", 22);
		formPreAction.set("CONTENT", CommonUtil.detectAndRemoveEmoji(xmlString));
		if (!isUpdate) {
			dataObj.addRow(formPreAction);
		} else {
			dataObj.updateRow(formPreAction);
		}

		try {
			ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm((Long) formID);
			Long appId = zcform.getApplicationId();
			AppUpdateManager.getInstance(appId).updateModifiedTime(
					Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), (Long) formID, true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured ::: " + e.getMessage(), e);
		}

		// In file mode FilePopulation has recorded the action already, so only row mode adds the
		// FormAction link here.
		if(!isNewPopulation()){
			addToFormAction(formID, actionType, worflowID, dataObj);
		}
		return formPreAction;
	}

	/**
	 * This method is intended to add or update an entry in FormCompAction table.
	 * 
	 * @param formCompID
	 * @param workflowType
	 * @param workflowID
	 * @param appDobj
	 * @return Row
	 * @throws DataAccessException
	 */
	private Row addToFormCompAction(Object formCompID, int workflowType, Object workflowID, DataObject appDobj)
			throws DataAccessException {
		// Same upsert rule as addToFormAction, keyed on field ID and type, and it looks only at
		// rows already in appDobj.
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID,
				0);
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("FormCompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("FormCompAction", formCompActCrit);
		if (formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("FormCompAction");
		}

		formCompAction.set("FORM_COMPONENT_ID", formCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			appDobj.addRow(formCompAction);
		} else {
			appDobj.updateRow(formCompAction);
		}

		return formCompAction;
	}

	/**
	 * Upsert keyed on inner field, subform field and type within appDobj. formCompID fills
	 * SUB_FORM_COMP_COMPONENT_ID and subFormCompID fills SUB_FORM_COMPONENT_ID; the caller passes
	 * the subform field's ID first and the inner field's component ID second.
	 */
	private Row addToSubFormCompAction(Object subFormCompID, Object formCompID, int workflowType, Object workflowID,
			DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
				formCompID, 0);
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), subFormCompID,
						0));
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("SubFormComp_CompAction", formCompActCrit);
		if (formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("SubFormComp_CompAction");
		}

		formCompAction.set("SUB_FORM_COMP_COMPONENT_ID", formCompID);
		formCompAction.set("SUB_FORM_COMPONENT_ID", subFormCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			appDobj.addRow(formCompAction);
		} else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}

	/**
	 * Upsert keyed on button and event, looking only at rows already in dobj.
	 */
	private Row addToFormButtonWflow(Object buttonID, int event, Object workflowID, DataObject dobj)
			throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID,
				0);
		formActCrit = formActCrit.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), event, 0));
		Row frmButtonWflow = dobj.getRow("Form_Button_WFlow", formActCrit);
		if (frmButtonWflow == null) {
			isUpdate = false;
			frmButtonWflow = new Row("Form_Button_WFlow");
		}

		frmButtonWflow.set("BUTTON_ID", buttonID);
		frmButtonWflow.set("EVENT", event);
		frmButtonWflow.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			dobj.addRow(frmButtonWflow);
		} else {
			dobj.updateRow(frmButtonWflow);
		}
		return frmButtonWflow;
	}

	/**
	 * Creates or reuses one page and its sections, then adds or updates every component in it. The
	 * link name, display name, hidden flag and icon come from the page subtree. In update context
	 * an existing web section is reused. Otherwise the page, sections, tab layout and sub layout
	 * are created and persisted at once, so the page and section IDs exist for the components.
	 * Components are numbered after the page's last stored sequence, and those that must wait go
	 * onto the lazy lists.
	 */
	private Row populatePages(CommonTree section,
			ApplicationBean appBean, int tabSeq, List<Long> autoViewList)
			throws Exception {

		logger.severe("CRETEA :: appBean :: getDeviceIconStyleMapping --> " + appBean.getDeviceIconStyleMapping());
		
		Persistence pers = PopulationUtil.getPersistence(((ApplicationBean) appBean).getOwnerZUID());

		DataObject pageObj = pers.constructDataObject();
		// The link name is the unquoted text of the name child; the display name defaults to it
		// until the attributes override it.
		String sectionName = ValidateTree.removeQuotes(((CommonTree)section.getFirstChildWithType(125)).getChild(0).getText());
		String displayName = sectionName;
		boolean isHidden = false;
		String icon = "";
		CommonTree tempTree = null;
		
		CommonTree attributes = (CommonTree) section.getFirstChildWithType(52);
		if (attributes != null) {
			 tempTree = (CommonTree) attributes.getFirstChildWithType(109);
			 displayName = tempTree!=null?ValidateTree.removeQuotesAndEscapeChars(tempTree.getChild(0).getText()):displayName;
			 tempTree = (CommonTree) attributes.getFirstChildWithType(572);
			 isHidden= tempTree!=null?Boolean.valueOf(tempTree.getChild(0).getText()):isHidden;				
			 tempTree = (CommonTree) attributes.getFirstChildWithType(170);
			 icon = tempTree!=null?ValidateTree.removeQuotes(tempTree.getChild(0).getText()):"";	
			 displayName = ValidateTree.removeQuotes(displayName);
		}
		
		// Icon styles per device default to outline: key 1 is web, 2 mobile and 3 tablet, as the
		// variable names show. The bean's mapping overrides each one that it has.
		String webIconType = "zc-li-outline", mobileIconType = "zc-li-outline", tabletIconType = "zc-li-outline";
		if(appBean.getDeviceIconStyleMapping().containsKey(1)) {
			webIconType = (String) appBean.getDeviceIconStyleMapping().get(1);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(2)) {
			mobileIconType = (String) appBean.getDeviceIconStyleMapping().get(2);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(3)) {
			tabletIconType = (String) appBean.getDeviceIconStyleMapping().get(3);
		}
		// The device style mapping is registered in the theme config before any page or component
		// icon is added.
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		
		Long pageID = null, sectionID = null;
		SectionBean sectionBean = null;
		Row applicationPage = null;
		
		if (((DelugeAppBean) symTable).isUpdate()) {
			if (((DelugeAppBean) symTable).hasAppSection(sectionName, 1)) {
				pageID = ((DelugeAppBean) symTable).getPageID(sectionName);
				sectionBean = ((DelugeAppBean) symTable).getSection(sectionName, 1);
				sectionID =(Long) sectionBean.getSectionId();
				// Renames and hidden-flag changes of an existing section are applied only when the
				// app passes the isCreator5App check. The changes are merged into pageObj and
				// persisted with it at the end.
				if(ZohoCreatorUtil.isCreator5App(appBean.getAppID())) {
					if(!(displayName.equals(sectionBean.getSectionName()))) {
						DataObject sectionDetails = pers.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, displayName, sectionName, sectionBean.getSectionLinkName(), sectionBean.getDeviceType(), true);
						if(sectionDetails != null){
							pageObj.merge(sectionDetails);
						}
					}
					if(isHidden != sectionBean.isHidden()) {
						DataObject hiddenSecDetails = pers.constructDataObject();
						hiddenSecDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(),symTable.getAppLinkName(),sectionID,isHidden);
						pageObj.merge(hiddenSecDetails);
					}
				}
			} else {
				// A page missing from the app in update context is created the same way as in full
				// create, but its icon is not recorded.
				applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(),
						pageObj);
				Row applicationSection = addToApplicationSection(sectionName, displayName, tabSeq, isHidden, appBean.getAppID(),
						pageObj);
				addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
				pers.update(pageObj);
				pageID = (Long) applicationPage.get("PAGE_ID");
				sectionID = (Long) applicationSection.get("SECTION_ID");
				((DelugeAppBean) symTable).addPage(sectionName, pageID);
				sectionBean = SectionBean.getInstance(1);
				 sectionBean.setSectionLinkName(sectionName);
				 sectionBean.setSectionName(sectionName);
				 sectionBean.setSectionId(sectionID);
				 sectionBean.setHidden(isHidden);
				((DelugeAppBean) symTable).addSection(sectionBean);
			}
		} else {
			applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(),
					pageObj);
			Row applicationSection = addToApplicationSection(sectionName, displayName, tabSeq, isHidden, appBean.getAppID(),
					pageObj);
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			pers.update(pageObj);
			pageID = (Long) applicationPage.get("PAGE_ID");
			sectionID = (Long) applicationSection.get("SECTION_ID");
			((DelugeAppBean) symTable).addPage(sectionName, pageID);
			sectionBean = SectionBean.getInstance(1);
			 sectionBean.setSectionLinkName(sectionName);
			 sectionBean.setSectionName(sectionName);
			 sectionBean.setSectionId(sectionID);
			 sectionBean.setHidden(isHidden);
			((DelugeAppBean) symTable).addSection(sectionBean);
			// The page icon is recorded only for pages created outside update context, keyed by
			// page ID.
			if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
				appBean.addIconToThemeConfig(icon, pageID, 0);
			}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, icon)) {
				appBean.addNewIconToThemeConfig(icon, pageID, 0);
			}
		}

		// seqNo starts at the page's last stored sequence and is advanced before each component of
		// any type. With a last sequence of 4, the first component gets 5 and the second 6.
		int seqNo = PopulationUtil.getLastCompSeqNumber(pageID);
		CommonTree componentsTree = (CommonTree) section.getFirstChildWithType(62);
		if (componentsTree != null) {
			int totalComp = componentsTree.getChildCount();
                        String componentLinkName = null;
			for (int compInd = 0; compInd < totalComp; compInd++) {
				seqNo++;
				CommonTree compTree = (CommonTree) componentsTree.getChild(compInd);
				if (compTree.getType() == 42) {
					FormTree frmObjTree = (FormTree) compTree;
					FormBean frmObj = (FormBean) frmObjTree.getClientObject();
					// New forms get their inline subforms named first: a subform without a form
					// link ID takes the next ID from the app bean and a generated name built from
					// it.
					if (!frmObj.isUpdate()) {
						List<RelatedFormComponentBean> relCompsList = frmObjTree.getInlineSubFormComponents();
						//In Place Subforms - Start
						if(relCompsList != null) {
							for (int i = 0; i < relCompsList.size(); i++) {
								RelatedFormComponentBean relCompBean = relCompsList.get(i);
								FormBean subFormBean = relCompBean.getReferenceFormBean();
								if(Objects.isNull(subFormBean.getFormLinkID())) {
									logger.severe("Message at FormLinkId construction for Subform in PopulateData.populatePages method");
									Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean);
									String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), "ZC_SUBFORM_" + subFormLinkID, "form");
									subFormBean.setFormLinkID(subFormLinkID);
									subFormBean.setFormLinkName(refSubFormLinkName);
								}
							}						
						}
						//In Place Subforms - End
                        componentLinkName = frmObj.getFormLinkName();
						frmObj.setPageName(sectionName);
						frmObj.setSequenceNumber(seqNo);
						frmObj.setSectionID(sectionID);
						// addForm(FormBean) writes the form only; its actions are written later,
						// in the second pass of populateAppToDB.
						addForm(frmObj);
					}else {
						componentLinkName = frmObj.getFormLinkName();
						// Existing forms are updated without actions (withAction false) and their
						// modified time is refreshed.
						updateForm(frmObjTree,Boolean.FALSE);
						TableUpdateManager.getInstance().updateModifiedTime(frmObj.getFormID());
					}

					// The lazy check uses the symbol table rather than the tree, and applies to
					// new and updated forms alike.
					if (symTable.isLazyComp(componentLinkName)) {
						formLazyStack.add(frmObjTree);
					}
					if(((DelugeAppBean) symTable).hasUniqueCompositeFieldFormComponent(componentLinkName))
					{
						formUniqueCompositeFields.add(frmObjTree);
					}
					// The same icon rule repeats for every component type. A valid prefixed font
					// icon is added with the web icon; a valid newer icon for the web style is
					// added together with any mobile and tablet icons valid for their styles.
					// Outside zip imports these go to the theme config; zip imports record only
					// the web icon in the theme config map.
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(frmObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(frmObj.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, frmObj.getIcon())) {
						String iconName = frmObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, frmObj.getMobileIcon())) {
							iconMap.put(2, frmObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, frmObj.getTabletIcon())) {
							iconMap.put(3, frmObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(frmObj.getIcon(), componentLinkName, 1, 1);
					}
				}else if (compTree.getType() == 53) 
                {
					// New views are added at once with their page, section and sequence. A view
					// marked lazy on its tree also goes onto the parent lazy list. A view the
					// symbol table marks lazy waits in viewLazyStack; otherwise an existing view
					// is updated now.
					ViewTree viewObjTree = (ViewTree) compTree;
					ViewBean viewObj = (ViewBean) viewObjTree.getClientObject();
					componentLinkName = viewObj.getViewLinkName();
					if (!viewObj.isUpdate()) {
						viewObj.setSeqNo(seqNo);
						viewObj.setPageName(sectionName);
						viewObj.setSectionID(sectionID);
						viewObj.setAutoViewTree(viewObjTree);
						addView(viewObj);
					}
										
					if (viewObjTree.isLazyComp()) {
						viewParentLazyStack.add(viewObjTree);
					}
					if (symTable.isLazyComp(componentLinkName)) {
						viewLazyStack.add(viewObjTree);
					} else {
						if (viewObj.isUpdate()) {
							updateView(viewObjTree);
						}
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(viewObj.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewObj.getIcon())) {
						String iconName = viewObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewObj.getMobileIcon())) {
							iconMap.put(2, viewObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewObj.getTabletIcon())) {
							iconMap.put(3, viewObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewObj.getIcon(), componentLinkName, 1, 1);
					}
				} else if (compTree.getType() == 126) {
					// Report based on a view. Its page, section and app are set, and it is hidden
					// when either the page or the report is hidden. A new report gets its page
					// component now, and unless its base view is ignored it is queued so
					// PivotReport writes it after the views exist.
					ReportTree reportObjTree = (ReportTree) compTree;
					ReportBean reportBean = (ReportBean) reportObjTree.getClientObject();
					reportBean.setSeqNo(seqNo);
					reportBean.setPageLinkName(sectionName);
					reportBean.setPageID(pageID);
					reportBean.setSectionID(sectionID);
					reportBean.setAppID(appBean.getAppID());
					reportBean.setIsHidden(isHidden || reportBean.getIsHidden());
					reportBean.setViewBased(true);
					ViewBean viewBean = reportBean.getViewBean();

					viewBean.setAppBean(appBean);
					
					componentLinkName = reportBean.getReportLinkName();
					if (!reportBean.isUpdate()) {
						addReport(appBean, reportBean, reportObjTree);
					}
					if (!((DelugeAppBean)symTable).isIgnoredComp(reportObjTree.getBasedOnView())) {
						reportLazyStack.add(reportObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportBean.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(reportBean.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, reportBean.getIcon())) {
						String iconName = reportBean.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportBean.getMobileIcon())) {
							iconMap.put(2, reportBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportBean.getTabletIcon())) {
							iconMap.put(3, reportBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportBean.getIcon(), componentLinkName, 1, 1);
					}
				}else if (compTree.getType() == 86) {
					PagesTree pagetree = (PagesTree) compTree;
					PageDSBean pageBean = (PageDSBean) pagetree.getClientObject();
					componentLinkName = pageBean.getPageLinkName();
					pageBean.setSeqNo(seqNo);
					pageBean.setIsHidden(isHidden || pageBean.getIsHidden());
					PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
					// Builder pages are queued in both cases. Only new ones are imported now, with
					// the page and section IDs they belong to.
					if(!pageBean.getIsUpdate()) {
						pageBean.setPageID(pageID);
						pageBean.setSectionId(sectionID);
						pageDataBean.handlePageDSImport(pageBean);
						pagesLazyStack.add(pagetree);
					} else {
						pagesLazyStack.add(pagetree);
					}
					
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(pageBean.getPageIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(pageBean.getPageIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, pageBean.getPageIcon())) {
						String iconName = pageBean.getPageIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, pageBean.getMobileIcon())) {
							iconMap.put(2, pageBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, pageBean.getTabletIcon())) {
							iconMap.put(3, pageBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
						if(symTable.isZipDSImport()) {
							appBean.addIconToThemeConfigMap(pageBean.getPageIcon(), componentLinkName, 1, 1);
						}
					}
				}else if (compTree.getType() == 85) {
					componentLinkName = compTree.getChild(0).getChild(0).getText();
					// HTML page: the link name comes from the name child. A sequence child holding
					// compInd + 1 is appended so that populateViewLazyComps places the page later.
					// That number counts position in this page's component list (the third
					// component gets 3), not seqNo.
					componentLinkName = compTree.getFirstChildWithType(125).getChild(0).getText();
					CommonTree seqNoTree = new CommonTree(new CommonToken(157, "SEQUENCE"));
					seqNoTree.addChild(new CommonTree(new CommonToken(702, String.valueOf(compInd + 1))));
					compTree.addChild(seqNoTree);
					viewLazyStack.add(compTree);
					
					String viewDisplayName = componentLinkName;
					boolean isPrint = false, isPDF = false;
					CommonTree attributeTree = (CommonTree)compTree.getFirstChildWithType(52);
					if(attributeTree != null){
						CommonTree displayTree = (CommonTree)attributeTree.getFirstChildWithType(458);
						if(displayTree != null){
							viewDisplayName = ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());
						}
						CommonTree printTree = (CommonTree)attributeTree.getFirstChildWithType(637);
						if(printTree != null) {
				   			String printText = printTree.getChild(0).getText();
							printText = StringUtils.isNotEmpty(printText)?ValidateTree.removeQuotes(printText):printText;
							// Print and PDF flags are true only for a non-empty value that parses
							// as "true" after unquoting.
							isPrint = StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText);
						}
						CommonTree pdfTree = (CommonTree)attributeTree.getFirstChildWithType(638);
						if(pdfTree != null) {
				   			String pdfText = pdfTree.getChild(0).getText();
							pdfText = StringUtils.isNotEmpty(pdfText)?ValidateTree.removeQuotes(pdfText):pdfText;
							isPDF = StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText);
						}
					}
					
					// A page component row is persisted now so the view ID exists. The view bean
					// found by link name gets the page, the ID and the print and PDF flags, and a
					// section component row is added, hidden if the page or the view is hidden.
					Long viewID = addToPageComponent(componentLinkName, viewDisplayName, sectionName, seqNo);
					ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(componentLinkName);

					viewBean.setPageID(pageID);
					viewBean.setViewID(viewID);
					viewBean.setIsPrint(isPrint);
					viewBean.setIsPDF(isPDF);
					
					addToSectionComponent(viewID, sectionID, isHidden || viewBean.isHidden(), seqNo);
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewBean.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(viewBean.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewBean.getIcon())) {
						String iconName = viewBean.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewBean.getMobileIcon())) {
							iconMap.put(2, viewBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewBean.getTabletIcon())) {
							iconMap.put(3, viewBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewBean.getIcon(), componentLinkName, 1, 1);
					}
				} else if (compTree.getType() == 156) {
					// A view paired with a report. The report is bound to this view and given its
					// page, section and app, then added or updated through addReport or
					// updateReport, which queue it when anything about it is lazy.
					// setViewBased(false) lets addReport create the auto view and the report at
					// once when nothing is lazy.
					CommonTree viewcompTree = (CommonTree)compTree.getFirstChildWithType(53);
					ViewTree viewObjTree = (ViewTree) viewcompTree;
					ViewBean viewObj = (ViewBean) viewObjTree.getClientObject();
					viewObj.setAppBean(appBean);
					
					CommonTree repcompTree = (CommonTree)compTree.getFirstChildWithType(126);
					ReportTree reportObjTree = (ReportTree) repcompTree;
					ReportBean reportObj = (ReportBean) reportObjTree.getClientObject();
					reportObj.setPageID(pageID);
					reportObj.setPageLinkName(sectionName);
					reportObj.setSeqNo(seqNo);
					reportObj.setViewBean(viewObj);
					reportObj.setSectionID(sectionID);
					reportObj.setAppID(appBean.getAppID());
					reportObj.setIsHidden(isHidden || reportObj.getIsHidden());
					reportObj.setViewBased(false);
					componentLinkName = reportObj.getReportLinkName();
					
					if (reportObj.isUpdate()) {
						updateReport(appBean, reportObj, reportObjTree);
					} else {
						addReport(appBean, reportObj, reportObjTree);
					}
					
					if(reportObj!= null && CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(reportObj.getIcon(), componentLinkName, 1);
						}
					}else if(reportObj!= null && CustomThemeUtil.isValidNucleoIconName(webIconType, reportObj.getIcon())) {
						String iconName = reportObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportObj.getMobileIcon())) {
							iconMap.put(2, reportObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportObj.getTabletIcon())) {
							iconMap.put(3, reportObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportObj.getIcon(), componentLinkName, 1, 1);
					}
				}
			}
		}
		// Persists the section changes merged into pageObj. The returned page row is non-null only
		// when this call created the page.
		pers.update(pageObj);

		return applicationPage;
	}

	/**
	 * Moves the hidden components of each visible web section onto the hidden page. The hidden
	 * page is looked up by link name through the tab layout, and created with its layout and tab
	 * layout rows only when missing, at most once per call. Each section with hidden components
	 * then has those Page_Component rows pointed at that page. Any exception is logged and
	 * swallowed, so population continues.
	 */
	private void mapHiddenCompsToHiddenPage(Long appId, Long ownerZuid) {
		boolean isHiddenCreated = false;
		try {
			if (logger.isLoggable(Level.INFO)) {
				logger.info("Checking to Map Hidden Comps");
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appId);
			List<Application_Section> appSecList = app.getApplicationSectionList(1);
			String pageLinkName = "Hidden_Application_Page_Section";
			Persistence pers = PopulationUtil.getPersistence(ownerZuid);
			Object pageId = null;
			int hiddenCompCount = 0;
			int secCompCount = 0;
			// Hidden sections are skipped; only the device type 1 section list is read.
			for (Application_Section oneSec : appSecList) {
				if (oneSec.getIsHidden()) {
					continue;
				}
				Iterator<Section_Components> itrSecComps = app.getSectionPageComponents(oneSec.getSectionId());
				hiddenCompCount = 0;
				secCompCount = 0;
				List<Long> hiddenSecComps = new ArrayList<Long>();
				while (itrSecComps.hasNext()) {
					Section_Components secComp = itrSecComps.next();
					if (secComp.getIsHidden()) {
						hiddenCompCount++;
						if (logger.isLoggable(Level.INFO)) {
							logger.info("secComp.getPageComponentId() :: " + secComp.getPageComponentId());
						}
						hiddenSecComps.add(secComp.getPageComponentId());
					}
					secCompCount++;
				}

				if (hiddenCompCount > 0) {
					if (!isHiddenCreated) {
						if (logger.isLoggable(Level.INFO)) {
							logger.info("Hidden Page Creation");
						}
						// The new page's link ID is one past the highest stored one, and its tab
						// sequence one past the current page count: with 5 pages it gets 6.
						Long lastPageLinkId = PopulationUtil.getLastPageLinkID();
						SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
						selectQuery.addSelectColumn(new Column("Application_Page", "*"));
						Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), app.getApplicationLinkName(), 0);
						criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0));
						selectQuery.setCriteria(criteria);
						Join join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);
						selectQuery.addJoin(join);
						join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
						selectQuery.addJoin(join);
						DataObject appDetails = pers.get(selectQuery);
						Row existingPageRow = appDetails.getRow("Application_Page");
						if (existingPageRow != null) {
							pageId = existingPageRow.get("PAGE_ID");
						} else {
							Row pageRow = new Row("Application_Page");
							pageRow.set("PAGE_NAME", pageLinkName);
							pageRow.set("DESCRIPTION", pageLinkName);
							pageRow.set("PAGE_LINK_ID", lastPageLinkId = lastPageLinkId + 1);
							pageRow.set("PAGE_LINK_NAME", pageLinkName);
							pageRow.set("IS_HIDDEN", true);
							pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
							appDetails.addRow(pageRow);
							pageId = pageRow.get("PAGE_ID");
							Row layoutRow = new Row("Layout");
							appDetails.addRow(layoutRow);
							Row tabLayoutRow = new Row("Tab_Layout");
							tabLayoutRow.set("LAYOUT_ID", app.getWebApplicationEntity().getLayoutId());
							tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
							tabLayoutRow.set("SEQUENCE_NUMBER", IteratorUtils.toList(app.getApplicationPage()).size() + 1);
							tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
							appDetails.addRow(tabLayoutRow);
							// Page, layout and tab layout rows are added in one call through the
							// lite persistence, and pageId, read from the row before the add, is
							// used for the move below.
							appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
							if (logger.isLoggable(Level.INFO)) {
								logger.info("Hidden Page Creation Completed");
							}
						}
						isHiddenCreated = true;
					}
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column("Page_Component", "*"));
					// Selects the Page_Component rows whose IDs are in this section's hidden list,
					// then repoints each one to the hidden page.
					Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(hiddenSecComps), 8);
					selectQuery.setCriteria(criteria);
					DataObject appDetails = pers.get(selectQuery);
					Iterator<Row> pageComponent = appDetails.getRows("Page_Component");
					while (pageComponent.hasNext()) {
						Row pageComp = pageComponent.next();
						if (logger.isLoggable(Level.INFO)) {
							logger.info("pageComp :: "+ pageComp.getOriginalValues());
							logger.info("pageId :: "+ pageId);
						}
						pageComp.set("PAGE_ID", pageId);
						appDetails.updateRow(pageComp);
					}
					pers.update(appDetails);
					if (logger.isLoggable(Level.INFO)) {
						logger.info("Migration Complete for oneSec :: " + oneSec.getSectionId() + " :: " + oneSec.getSectionName());
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in mapping hidden components" + e.getMessage(), e);
		}
	}

	public void populateTemplate( CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList)  throws Exception {
		populatePages(section, appBean, tabSeq, autoViewList);
	}

	/**
	 * Creates an auto view for the view's form once. The view gets page 0 and its link name as
	 * display name, and lazy flags are cleared on it and its components so addView writes
	 * everything now. The form ID is then recorded. A form already in the list is skipped.
	 */
	public void createAutoviewForReport(List<Long> autoViewList, ViewBean viewBean) throws Exception {
		Long formId = (Long) viewBean.getFormID();
		if(!autoViewList.contains(formId)) {
			viewBean.setPageID(0L);
			viewBean.setViewDisplayName(viewBean.getViewLinkName());
			if(viewBean.hasLazyComp()) {
				List viewCompsList =  viewBean.getViewCompsList();
				for(int i = 0; i < viewCompsList.size(); i++) {
					ViewComponentBean viewCompBean = (ViewComponentBean) viewCompsList.get(i);
					if(viewCompBean.isLazyComp()) {
						viewCompBean.setLazyComp(false);
					}
				}
			}
			viewBean.setHasLazyComp(false);
			addView(viewBean);
			autoViewList.add((Long) viewBean.getFormID());
		}
	}

	/**
	 * Adds the report's page component. For a report not based on a view, the report is queued
	 * when the tree, its view or any view component is lazy; otherwise the auto view is made and
	 * the report added at once. View-based reports are finished from reportLazyStack.
	 */
	public void addReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception {
		PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
		pivotReport.addPageComponent();
		ViewBean viewBean = reportBean.getViewBean();
		if(!reportBean.isViewBased()) {
			boolean isLazy = reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || this.checkLazyComp(viewBean.getViewCompsList());
			if(isLazy) {
				reportLazyStack.add(reportObjTree);
			} else {
				createAutoviewForReport(autoViewList, viewBean);
				pivotReport.add();
			}
		}
	}

	/**
	 * Queues the report when its tree, its view or any view component is lazy; otherwise updates
	 * it now through PivotReport.
	 */
	public void updateReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception {
		if(reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || this.checkLazyComp(reportBean.getViewBean().getViewCompsList())) {
			reportLazyStack.add(reportObjTree);
		} else {
			PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
			pivotReport.update();
		}
	}

	/**
	 * True when any component is lazy; an empty list gives false.
	 */
	private boolean checkLazyComp(List<ViewComponentBean> viewCompsList) {
		for(int i = 0; i < viewCompsList.size(); i++) {
			ViewComponentBean viewCompBean = viewCompsList.get(i);
			if(viewCompBean.isLazyComp()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a form from its tree along with everything that depends on it: subform names, the form,
	 * its lazy components, the inline subform lazy and criteria fields of every queued form,
	 * criteria components, form settings and templates under new names. Last come its actions and
	 * pre-submit workflow, in one new DataObject. Templates are imported before the pre-action so
	 * that addToFormPreAction finds their new names.
	 */
	public void addForm(FormTree formTree) throws Exception {
		FormBean formBean = formTree.getClientObject();
		// The app bean's resource bundle is set before the form is added.
		formBean.getAppBean().setResourceBundle(ResourceBundle.getBundle("AppMessageResources"));
		formBean.setIsThirdPartyForm(formTree.isThirdPartyForm());
		formBean.setCreateSectionFromForm(formTree.createSectionFromForm());
		List<RelatedFormComponentBean> relCompsList = formTree.getInlineSubFormComponents();
		if(relCompsList != null) {
			for(int i = 0; i < relCompsList.size(); i++) {
				RelatedFormComponentBean relCompBean = relCompsList.get(i);
				FormBean subFormBean = relCompBean.getReferenceFormBean();
				if(Objects.isNull(subFormBean.getFormLinkID())) {
					logger.severe("Message at FormLinkId construction for Subform in PopulateData.addForm method");
					Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)formBean.getAppBean());
					String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(formBean.getAppBean().getAppID(), "ZC_SUBFORM_"+subFormLinkID, "form");
					subFormBean.setFormLinkID(subFormLinkID);
					subFormBean.setFormLinkName(refSubFormLinkName);
				}
			}
		}
		Form populationObj = addForm(formBean);
		// Lazy components are written after form.add, with the bean marked as an update so Form
		// treats the form as existing.
		if(formTree.hasLazyComp()) {
			formBean.setUpdate(true);
			populationObj = new Form(formBean);
			populationObj.populateLayzeComp(formTree.getLazyComponents());
		}
		// processing lazy sub form 
		if(formTree.getInlineSubFormLazyStack() != null) {
			//Queue the form if the symbol table marks it as lazy.
			String componentLinkName = formBean.getFormLinkName();
			if(symTable.isLazyComp(componentLinkName)) {
				formLazyStack.add(formTree);
			} 
			//To iterate the formLazyStack.
			if(formLazyStack.size() > 0) {
				for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
					FormTree formComp = formLazyStack.get(lazyCompInd);
					if(formComp.getInlineSubFormLazyStack() != null) {
						HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
						Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
						while(inlineSubFormLazyStackItr.hasNext()) {
							DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
							HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
							Form populateObj = new Form(inlineSubFormBean);
							HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
							// The lazy fields map must exist for each inline subform entry; an
							// empty one is skipped.
							if(!inlineSubFormLazyFieldsMap.isEmpty()) {
								populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
							}
							HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
							if(inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
								Iterator inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
								while(inlineSubFormFieldsCriteriaItr.hasNext()) {
									String formCompName = (String)inlineSubFormFieldsCriteriaItr.next();
									FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);	
									formCompBean.setIsUpdate(true);
								}
								populateObj = new Form(inlineSubFormBean);
								populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
							}
						}
					}
				}
			}
		} 
		if(formTree.hasCriteriaComps()) {
			HashMap<String, FormComponentBean> criteriaComps  = formTree.getCriteriaComp();
			populationObj = new Form(formTree.getClientObject());
			populationObj.populateLayzeComp(criteriaComps);
		}
		// Form settings are rewritten after any lazy, criteria or task lazy component;
		// populationObj is the last Form built above.
		if(formTree.hasLazyComp() || formTree.hasCriteriaComps() || formTree.hasTaskLazyComps()) {
			populationObj.populateFormSetting();
		}
		// Import the form's templates under their new link names
		HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean) formBean).getTemplates();
		Iterator<String> templatesItr = templatesMap.keySet().iterator();
		while(templatesItr.hasNext()){
		   String templateLinkName = templatesItr.next();
		   RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
		   recordSummaryEditBean.setFormId(formBean.getFormID());
		   String newTemplateLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(formBean.getAppBean().getAppLinkName(), templateLinkName, formBean.getFormID());
		   recordSummaryEditBean.setTemplateLinkName(newTemplateLinkName);
		   templateLinkNames.put(templateLinkName, newTemplateLinkName);
		   Long templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
		   recordSummaryEditBean.setTemplateId(templateId.toString());
		}
		Persistence pers = PopulationUtil.getPersistence() ;
		DataObject dataObject = pers.constructDataObject();
		CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(56);
		this.populateFormAction(actionTree, formBean, dataObject);
		this.populateFormCompAction(formTree, formBean, dataObject);
		CommonTree preCommitTree = (CommonTree) formTree.getFirstChildWithType(444);
		populateFormPreAction(preCommitTree, formBean, dataObject);
		// The actions, field actions and pre-submit workflow are all added in one call, after the
		// templates are in place.
		pers.add(dataObject);
	}

	/**
	 * Adds one form bean. A missing form link ID takes the next one from the app bean. For
	 * ordinary forms the page and section are resolved, and a sequence of 0 or less puts the form
	 * after the page's last component. A blueprint stage field that is not yet stored creates the
	 * hidden blueprint form, which is linked to this form after Form.add.
	 */
	public Form addForm(FormBean frmObj) throws Exception
	{
		Long pageID = null;
		Object sectionID = null;


		if(Objects.isNull(frmObj.getFormLinkID())) {
			frmObj.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)frmObj.getAppBean()));
		}

		// Third-party forms and system section components skip page and section resolution
		// entirely.
		if(!frmObj.getIsThirdPartyForm() && !frmObj.isSystemSectionComponent()){
			if(symTable == null){
				symTable = (DelugeAppBean)frmObj.getAppBean();
			}

			// createSectionFromForm makes a new page named after the form. With the account check
			// and ML configuration passing, a suggested section name and success message replace
			// the defaults, and the suggestions are kept on the bean for addView.
			if(frmObj.createSectionFromForm()){
				Long appId = frmObj.getAppBean().getAppID();
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				
				String sectionDisplayName = frmObj.getFormDisplayName();

				if(ZohoCreatorUtil.isAccountCreator5() && MLUtils.isGeneralMLConfigured()){
					NamingResult namings = Zia.getNameGenerator().generateNames(frmObj.getFormDisplayName());
					if (StringUtils.isNotEmpty(namings.getSuccessMessage())) {
						frmObj.setSuccessMsg(namings.getSuccessMessage());
					}
					if(StringUtils.isNotEmpty(namings.getSectionName())) {
						sectionDisplayName = namings.getSectionName();
					}
					frmObj.setZiaSuggestedNames(namings);
				}
				String sectionLinkName = NameUtil.getPageLinkName(app, sectionDisplayName);

				PopulationBean populatePageDetails = PopulationBeanImpl.getInstance();

				Row pageRow = populatePageDetails.addPage(app, sectionDisplayName, sectionLinkName, Boolean.FALSE);
				String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
				
				// The application is read again so the page just added can be found by its link
				// name.
				app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				Application_Page appPage = app.getApplicationPageEntity(pageLinkName);
				Application_Section section = app.getApplicationSectionWebEntity(pageLinkName);

				pageID = appPage.getPageId();
				sectionID = section.getSectionId();

				frmObj.setPageName(sectionDisplayName);
				frmObj.setPageLinkName(sectionLinkName);
				
			}else{
				// Without a page name the form goes on the first page, and it has no section
				// unless one was set on the bean. With a page name, the page and the web section
				// come from the symbol table.
				pageID = (frmObj.getPageName() == null ? ((DelugeAppBean)symTable).getFirstPageID() : symTable.getPageID((frmObj.getPageName())));
				sectionID = (frmObj.getSectionID() != null ? frmObj.getSectionID() : ((frmObj.getPageName() != null ? ((DelugeAppBean)symTable).getSectionID(Integer.valueOf(1), frmObj.getPageName()) : null)));
			}
			frmObj.setPageID(pageID);
			frmObj.setSectionID(sectionID);
			
			// A sequence of 0 or less puts the form after the page's last component: a last
			// sequence of 9 gives 10.
			if(frmObj.getSequenceNumber() <=0) {
				frmObj.setSequenceNumber((PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1));
			}
			
		}
		JSONObject blueprintObj = null;
		if (frmObj.hasBluePrintStageField() && !frmObj.getFormComponentBean("Blueprint_Stage").getIsUpdate()) {
			blueprintObj = FormsBluePrintUtil.createBluePrintHiddenForm((DelugeAppBean)frmObj.getAppBean(), frmObj, false, false);
		}
		Form form = new Form(frmObj);		
		form.add();
		// The hidden form gets a lookup back to this form, and its link constants and those of the
		// stage logs form point at this form and its stage field. Those IDs are known only after
		// form.add.
		if (blueprintObj != null && blueprintObj.has("blueprintHiddenFormBean")) {
			DelugeFormBean hiddenBlueprintFormBean = (DelugeFormBean) blueprintObj.get("blueprintHiddenFormBean");
			JSONObject configObj = new JSONObject();
			configObj.put("labelName", BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
			configObj.put("seqNo", 1);
			FieldPopulationUtil.addSSLookupFieldToFormBean(frmObj, hiddenBlueprintFormBean, configObj);
			Form hiddenForm = new Form(hiddenBlueprintFormBean);
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), "_Form", frmObj.getFormID());
			Long blueprintStageFormCompId = frmObj.getFormComponentBean("Blueprint_Stage").getFormComponentId();
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			hiddenForm.update();
			Form stageLogsFormObj = (Form) blueprintObj.get("stageLogsFormObj");
			stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			stageLogsFormObj.commitFormDataObject();
		}
		return form;
	}

	/**
	 * Updates a form from its tree. In update context, a form with lazy or criteria components, or
	 * one marked lazy in the symbol table, stops right after the bean update. Otherwise modified
	 * lazy fields, inline subform lazy fields and criteria components are written. With actions
	 * requested outside zip imports, the stored actions are loaded and rewritten, and those no
	 * longer recorded on the bean are deleted. Print templates are updated at the end unless the
	 * early return was taken.
	 */
	public void updateForm(FormTree formTree, boolean withAction) throws Exception
	{
		// The check reads BusinessUtil.isNewPopulation() rather than this instance's flag; only
		// the old mode removes lazy marks from the tree.
		if(!BusinessUtil.isNewPopulation())
		{
			formTree.unMarkLazyComps();
		}

		FormBean formBean = formTree.getClientObject();
		formBean.setIsWithAction(withAction);
		Form populationObj = updateForm(formBean);


		String formName = formBean.getFormLinkName();

		if(((DelugeAppBean)symTable).isUpdate() && (formTree.hasLazyComp() || formTree.hasCriteriaComps() || ((DelugeAppBean)symTable).isLazyComp(formName)))
		{
			return;
		}

		if(formTree.hasLazyComp() && BusinessUtil.isNewPopulation())
		{
			formBean.setUpdate(true);
			populationObj = new Form(formBean);
			// Only lazy fields that the bean also reports as modified are written: with lazy
			// fields a and b and modified fields b and c, only b is written.
			HashMap<String, FormComponentBean> modifiedlazyCompList = new HashMap<String, FormComponentBean>();
			HashMap<String, FormComponentBean> lazyCompList = formTree.getLazyComponents();
			HashMap<String, FormComponentBean> modifyCompList = ((DelugeFormBean) formBean).getModifiedFormComps();
			Iterator<String> lazyKeySet = lazyCompList.keySet().iterator();

			while(lazyKeySet.hasNext())
			{
				String linkName = lazyKeySet.next();
				if(modifyCompList.containsKey(linkName))
				{
					FormComponentBean formCompBean = modifyCompList.get(linkName);
					modifiedlazyCompList.put(linkName, formCompBean);
				}
			}
			populationObj.populateLayzeComp(modifiedlazyCompList);
		}

		HashMap<DelugeFormBean, HashMap<String,HashMap<String,FormComponentBean>>> inlineSubFormLazyStack = formTree.getInlineSubFormLazyStack();
		if(!inlineSubFormLazyStack.isEmpty())
		{
			for(Map.Entry<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> entry : inlineSubFormLazyStack.entrySet())
			{
				DelugeFormBean inlineSubFormBean = entry.getKey();
				HashMap<String,FormComponentBean> inlineSubFormLazyFieldsMap = entry.getValue().get("inlineSubFormLazyFields");
				if(inlineSubFormLazyFieldsMap != null && !inlineSubFormLazyFieldsMap.isEmpty())
				{
					inlineSubFormBean.setUpdate(true);
					Form populateObj = new Form(inlineSubFormBean);
					for(FormComponentBean frmComp : inlineSubFormLazyFieldsMap.values())
					{
						// Inline subform fields not being added are marked as updates before they
						// are written.
						if(!frmComp.isAdd())
						{
							frmComp.setIsUpdate(true);
						}
					}
					populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
				}
			}
		}

		if(formTree.hasCriteriaComps())
		{
			HashMap<String, FormComponentBean> criteriaComps = formTree.getCriteriaComp();
			populationObj = new Form(formTree.getClientObject());

			populationObj.populateLayzeComp(criteriaComps);
			populationObj.populateFormSetting();
		}


		if(!symTable.isZipDSImport() && withAction)
		{
			Persistence pers = PopulationUtil.getPersistence();
			DataObject dataObject = pers.constructDataObject();

			HashMap<String, FormComponentBean> comps = formBean.getFormComponents();

			Collection<FormComponentBean> formCompBeans = comps.values();
			Iterator<FormComponentBean> formcomps = formCompBeans.iterator();
			// Only fields that already have an ID are collected; these IDs scope the stored field
			// and subform actions loaded below.
			List<Long> formCompIds = new ArrayList<Long>();

			List<Long> subformCompIds = new ArrayList<Long>();
			while (formcomps.hasNext())
			{
				FormComponentBean eachComp = formcomps.next();
				if(eachComp.getFormComponentId() != null)
				{
					if(eachComp.getComponentType().intValue() == 13)
					{
						subformCompIds.add(eachComp.getFormComponentId());
					}
					formCompIds.add(eachComp.getFormComponentId());
				}
			}

			List buttonComps = formBean.getButtonsList();
			List buttonIds = new ArrayList();
			List buttonLinkNames = new ArrayList();
			for (int i = 0; i < buttonComps.size(); i++)
			{
				ButtonTree eachComp = (ButtonTree) buttonComps.get(i);
				ButtonComponentBean butCompBean = eachComp.getButtomCompBean();
				buttonLinkNames.add(butCompBean.getLinkName());
				buttonIds.add(butCompBean.getButtonId());
			}
			// The form's stored actions are loaded first, so rewriting upserts into the same rows
			// and the deletion pass can compare stored keys with the keys the bean recorded.
			if(isNewPopulation())
			{
				getAllActionForFormFile(formBean.getFormID(), formCompIds, dataObject, buttonIds);
			}
			else
			{
				getAllActionForForm(formBean.getFormID(), formCompIds, buttonLinkNames, dataObject);
			}

			CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(56);
			populateFormAction(actionTree, formBean, dataObject);

			populateFormCompAction(formTree, formBean, dataObject);

			CommonTree preCommitTree = (CommonTree) formTree.getFirstChildWithType(444);
			populateFormPreAction(preCommitTree, formBean, dataObject);
			
			// Every stored action whose "id-type" key was not recorded while rewriting is deleted.
			// File mode also covers buttons, deleting rows directly. Row mode covers form, field
			// and subform actions and moves each workflow's draft to trash first.
			if(isNewPopulation())
			{
				List<String> formActionList = getFormFileDetailForDeletion(dataObject,"form",formBean);
				List<String> formCompActionList = getFormFileDetailForDeletion(dataObject,"formcomponent",formBean);
				List<String> subformCompActionList = getFormFileDetailForDeletion(dataObject,"subformcomponent",formBean);
				List<String> buttonActionList = getFormFileDetailForDeletion(dataObject,"buttoncomponent",formBean);
				deleteFormFileAction(formActionList);
				deleteCompFileAction(formCompActionList);
				deleteSubformCompFileActionRows(subformCompActionList);
				deleteButtonFileActionRows(buttonActionList);
			}
			else
			{
				List<String> formActionList = getFormDetailForDeletion(dataObject,"form",formBean);
				List<String> formCompActionList = getFormDetailForDeletion(dataObject,"formcomponent",formBean);
				List<String> subformCompActionList = getFormDetailForDeletion(dataObject,"subformcomponent",formBean);
				deleteFormAction(formActionList,formBean);
				deleteCompAction(formCompActionList,formBean);
				deleteSubformCompActionRows(subformCompActionList,formBean);
			}
			// The form's stored pre-submit rows are deleted just before pers.update writes
			// dataObject, which holds the freshly added pre-submit row when one was written.
			deleteFormPreAction(formBean);
			pers.update(dataObject);
		}
		TemplatesUtil.updatePrintTemplates(formTree);
	}

	/**
	 * Merges into dataObject the stored FormAction rows of the form, the FormCompAction and
	 * SubFormComp_CompAction rows of the listed fields, and the form's buttons with their workflow
	 * rows, all read through the cached persistence. buttonLinkNames is not part of any query.
	 */
	public void getAllActionForForm(Long formId, List formCompIds, List buttonLinkNames, DataObject dataObject) throws Exception {
		SelectQuery faction = new SelectQueryImpl(new Table("FormAction"));
		faction.addSelectColumn(new Column(null, "*"));
		faction.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formId, 0));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(faction));
		SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompAction"));
		fcaction.addSelectColumn(new Column(null, "*"));
		fcaction.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fcaction));
		SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
		fscaction.addSelectColumn(new Column(null, "*"));
		fscaction.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fscaction));
		SelectQuery fbaction = new SelectQueryImpl(new Table("Form_Button"));
		fbaction.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Form_Button", "FORM_ID"), formId, 0);
		fbaction.setCriteria(crit);
		fbaction.addJoin(new Join("Form_Button", "Form_Button_WFlow", new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fbaction));
	}
	
	/**
	 * File-mode counterpart: loads the FormFileAction, FormCompFileAction, SubFormCompFileAction
	 * and ButtonFileAction rows of the form, fields and buttons.
	 */
	public void getAllActionForFormFile(Long formId, List formCompIds, DataObject dataObject, List buttonIds) throws Exception {
		SelectQuery faction = new SelectQueryImpl(new Table("FormFileAction"));
		faction.addSelectColumn(new Column(null, "*"));
		faction.setCriteria(new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(faction));
		SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompFileAction"));
		fcaction.addSelectColumn(new Column(null, "*"));
		fcaction.setCriteria(new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fcaction));
		SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormCompFileAction"));
		fscaction.addSelectColumn(new Column(null, "*"));
		fscaction.setCriteria(new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fscaction));
		SelectQuery buttonFileAction = new SelectQueryImpl(new Table("ButtonFileAction"));
		buttonFileAction.addSelectColumn(new Column(null, "*"));
		buttonFileAction.setCriteria(new Criteria(new Column("ButtonFileAction", "BUTTON_ID"), buttonIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(buttonFileAction));
	}
	/**
	 * Returns the "id-type" keys of rows in dataObject that the bean did not record while this run
	 * wrote actions. For example, stored 1001-3 and 1001-5 with only 1001-3 recorded gives
	 * [1001-5]. An action name that is not handled gives an empty list.
	 */
	public List<String> getFormDetailForDeletion(DataObject dataObject,String action,FormBean formBean) throws Exception {
		DelugeFormBean delugefomBean = (DelugeFormBean) formBean;
		List<String> existingFormActions = new ArrayList<String>();
		List<String> existingFormCompActions = new ArrayList<String>();
		List<String> existingSubformCompActions = new ArrayList<String>();
		List<String> unwantedIds = new ArrayList<String>();
		if(action.equals("form"))
		{
			Iterator formAction = dataObject.getRows("FormAction");
			Row row1;
			while (formAction.hasNext())
			{
				row1 = (Row) formAction.next();
				existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));
			}
			unwantedIds = existingFormActions;
			// unwantedIds is the same list object as existingFormActions, so removeAll edits it in
			// place.
			unwantedIds.removeAll(delugefomBean.getAddedFormActions());
		}
		else if(action.equals("formcomponent"))
		{
			Iterator formCompAction = dataObject.getRows("FormCompAction");
			Row row1;
			while (formCompAction.hasNext())
			{
				row1 = (Row) formCompAction.next();
				existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("TYPE"));
			}
			unwantedIds = existingFormCompActions;
			unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
		}
		else if(action.equals("subformcomponent"))
		{
			Iterator subformCompAction = dataObject.getRows("SubFormComp_CompAction");
			Row row1;
			while (subformCompAction.hasNext())
			{
				row1 = (Row) subformCompAction.next();
				existingSubformCompActions.add(row1.get("SUB_FORM_COMP_COMPONENT_ID")+"-"+row1.get("TYPE"));
			}
			unwantedIds = existingSubformCompActions;
			unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
		}
		
		return unwantedIds;
	}

  /**
   * Same comparison over the file-mode tables. Field and subform keys use the EVENT column, and
   * button keys are compared with the recorded button actions.
   */
  public List<String> getFormFileDetailForDeletion(DataObject dataObject, String action, FormBean formBean) throws Exception {
    DelugeFormBean delugefomBean = (DelugeFormBean) formBean;
    List<String> existingFormActions = new ArrayList<>();
    List<String> existingFormCompActions = new ArrayList<>();
    List<String> existingSubformCompActions = new ArrayList<>();
    List<String> existingButtonFileActions = new ArrayList<>();
    List<String> unwantedIds = new ArrayList<>();
    if (action.equals("form")) {
      Iterator formAction = dataObject.getRows("FormFileAction");
      while (formAction.hasNext()) {
        Row row1 = (Row) formAction.next();
        existingFormActions.add(row1.get("FORM_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingFormActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormActions());
    } else if (action.equals("formcomponent")) {
      Iterator formCompAction = dataObject.getRows("FormCompFileAction");
      while (formCompAction.hasNext()) {
        Row row1 = (Row) formCompAction.next();
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if (action.equals("subformcomponent")) {
      Iterator subformCompAction = dataObject.getRows("SubFormCompFileAction");
      while (subformCompAction.hasNext()) {
        Row row1 = (Row) subformCompAction.next();
        existingSubformCompActions.add(row1.get("FORM_COMPONENT_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    } else if (action.equals("buttoncomponent")) {
      Iterator buttonFileAction = dataObject.getRows("ButtonFileAction");
      while (buttonFileAction.hasNext()) {
        Row row1 = (Row) buttonFileAction.next();
        existingButtonFileActions.add(row1.get("BUTTON_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingButtonFileActions;
      unwantedIds.removeAll(delugefomBean.getAddedButtonActions());
    }
    return unwantedIds;
  }

  /**
   * Deletes every FormAction row of the form in one call.
   */
  public void deleteFormAction(Long formId) throws Exception {
    PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
  }

  /**
   * Each key is split at '-' into form ID and event: "1001-3" gives 1001 and 3. The row is read to
   * find its workflow, whose draft is moved to trash with the form ID and the event's display
   * name, and then the row is deleted. A key with no stored row is skipped.
   */
  public void deleteFormAction(List<String> formIdDetail, FormBean formBean) throws Exception {
    for(int i=0; i<formIdDetail.size(); i++) {
      Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
      Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formid, 0).and(new Column("FormAction", "EVENT"), type, 0));
      DataObject dobj = PopulationUtil.getPersistence().get(sq);
      Row r = dobj.getRow("FormAction");
      if(r != null) {
        Long workflowid = (Long) r.get("WORKFLOW_ID");
        JSONObject trashFileJSONInfo = new JSONObject();
        trashFileJSONInfo.put("FID", formid);
        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
        ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
        PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formid,0).and(new Column("FormAction", "EVENT"), type, 0));
      }
    }
  }

  public void deleteFormCompAction(List<Long> formCompIds) throws Exception {
    PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  }

  /**
   * Same steps for field keys: the draft is trashed with the field ID and event name before the
   * row is deleted.
   */
  public void deleteCompAction(List<String> formCompIds, FormBean formBean) throws Exception {
    for(int i=0; i<formCompIds.size(); i++) {
      Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
      Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("FormCompAction"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0).and(new Column("FormCompAction", "TYPE"), type, 0));

      DataObject dobj = PopulationUtil.getPersistence().get(sq);

      Row r = dobj.getRow("FormCompAction");
      if(r != null) {
        Long workflowid = (Long) r.get("WORKFLOW_ID");
        JSONObject trashFileJSONInfo = new JSONObject();
        trashFileJSONInfo.put("FCID", fcid);
        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
        ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
        PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompAction", "TYPE"), type, 0));
      }
    }
  }

  public void deleteSubformCompAction(List<Long> subformCompIds) throws Exception {
    PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),subformCompIds.toArray(),8));
  }

  /**
   * For subform keys the first part is the inner field's ID. The trash info carries both the
   * subform field ID read from the row and the inner field ID.
   */
  public void deleteSubformCompActionRows(List<String> subformCompIds, FormBean formBean) throws Exception {
    for(int i=0; i<subformCompIds.size(); i++) {
      Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
      Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), sfcid, 0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
      DataObject dobj = PopulationUtil.getPersistence().get(sq);
      Row r = dobj.getRow("SubFormComp_CompAction");
      if(r != null) {
      Long workflowid = (Long) r.get("WORKFLOW_ID");
      Long formcompid = (Long) r.get("SUB_FORM_COMPONENT_ID");
      JSONObject trashFileJSONInfo = new JSONObject();
      trashFileJSONInfo.put("FCID", formcompid);
      trashFileJSONInfo.put("SFCID", sfcid);
      trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
      ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
      PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),sfcid,0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
    }
    }
  }

  /**
   * Updates a form bean. A blueprint stage field not yet stored creates the hidden blueprint forms
   * first. After form.update their link constants are pointed at this form and its stage field and
   * committed. The bean is marked as an update before Form is built from it.
   */
  public Form updateForm(FormBean formBean) throws Exception {
    JSONObject blueprintObj = null;
    if(formBean.hasBluePrintStageField() && !formBean.getFormComponentBean("Blueprint_Stage").getIsUpdate()) { //For Blueprint
      blueprintObj = FormsBluePrintUtil.createBluePrintHiddenForm((DelugeAppBean)formBean.getAppBean(), formBean, true, false);
    }
    formBean.setUpdate(true);
    Form form = new Form(formBean);
    form.update();
    if(blueprintObj != null && blueprintObj.has("stageLogsFormObj")) {
      Form hiddenForm = (Form)blueprintObj.get("hiddenFormObj");
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), "_Form", formBean.getFormID());
      Long blueprintStageFormCompId = formBean.getFormComponentBean("Blueprint_Stage").getFormComponentId();
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      hiddenForm.commitFormDataObject();
      Form stageLogsFormObj = (Form)blueprintObj.get("stageLogsFormObj");
      stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      stageLogsFormObj.commitFormDataObject();
    }
    if(formBean.getAppBean().isUpdate() && formBean.getFormID() != null) {
      // Refresh the form's modified time after an application update
      TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
    }
    return form;
  }

  /**
   * Delegates the single field to PopulationController.
   */
  public void addFormComponent(FormComponentBean formComponentBean, FormBean formBean) throws Exception{
    PopulationController pop = new PopulationController(formComponentBean);
    pop.triggerPopulation();
  }

  /**
   * Adds a view. A missing link ID takes the next one from the counter, and page 0 marks an auto
   * view. With no page, a third-party report without lazy components, or a view meant for its
   * form's section, goes into a section chosen for the form (possibly on a new page) with web,
   * phone and tablet section IDs recorded. Any other view goes on its named page or on the first
   * page.
   */
  public void addView(ViewBean viewObj) throws Exception {
    Long linkID = viewObj.getViewLinkID();
    if( linkID == null ) {
      viewObj.setViewLinkID(getViewLinkID());
    }
    Long pageID = viewObj.getPageID();
    if( pageID != null && pageID == 0 ) {
      viewObj.setPageID(pageID);
      viewObj.setAutoView(true);
    }
    else {
      if( pageID == null ) {
        // Java precedence groups this as (no lazy components and third-party report) or
        // populateViewInFormSection.
        if ( !viewObj.hasLazyComp() && viewObj.isThirdPartyReport() || viewObj.populateViewInFormSection() ) {
          FormBean formBean = viewObj.getFormBean();
          // With the account check and ML configuration passing, the suggested default report name
          // replaces the view's names, using suggestions kept by addForm or generated now.
          if(ZohoCreatorUtil.isAccountCreator5() && viewObj.populateViewInFormSection() && MLUtils.isGeneralMLConfigured()) {
            NamingResult namingResult = formBean.getZiaSuggestedNames();
            if(namingResult == null) {
              namingResult = Zia.getNameGenerator().generateNames(formBean.getFormDisplayName());
            }
            if(StringUtils.isNotEmpty(namingResult.getDefaultReportName())) {
              ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppLinkName());
              String reportDisplayName = namingResult.getDefaultReportName();
              String reportLinkName = NameUtil.getReportLinkName(zcApp, reportDisplayName);
              viewObj.setViewLinkName(reportLinkName);
              viewObj.setViewDisplayName(reportDisplayName);
            }
          }
          ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
          Long appId  = viewObj.getAppBean().getAppID();
          ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
          ZCForm relatedTpForm = app.getForm(formBean.getFormID());
          pageID = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 1, true);
          // When chooseSectionForReport returns 1, a page with only a web section is created under
          // the form's display name, and the application is read again so the new page can be
          // found.
          if(pageID == 1)
          {
        	  viewObj.setPageName(relatedTpForm.getDisplayName());
        	  pageID = (Long) zohoCreatorBean.createPageWithWebSecOnly(viewObj.getPageName(),viewObj.getPageName(),appId);
        	  app = MetaManagerBeanImpl.getInstance().getApplication(appId);
          }
          String pageLinkName = app.getApplicationPageEntity(pageID).getPageLinkName();
          Long webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
          Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 2,false);
          Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 3,false);
          viewObj.setSectionID(webSectionId);
          HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
          sectionIdMap.put("webSectionId", webSectionId);
          sectionIdMap.put("phoneSectionId", phoneSectionId);
          sectionIdMap.put("tabSectionId", tabSectionId);
          viewObj.setSectionIdMap(sectionIdMap);
        }
        else {
          pageID = viewObj.getPageName() == null ? ((DelugeAppBean) symTable).getFirstPageID() : symTable.getPageID(viewObj.getPageName());
        }
      }
      viewObj.setPageID(pageID);
    }
    // A sequence of 0 or less places the view after the page's last component.
    if( viewObj.getSeqNo() <= 0 ) {
      viewObj.setSeqNo(PopulationUtil.getLastCompSeqNumber(pageID).intValue()+1);
    }
    View view = new View(viewObj);
    view.add();
  }

  /**
   * Updates a view and keeps its device config tracking: the tracking info is read before
   * View.update and restored afterwards. Lazy components and custom layouts are written next, and
   * the stored view is then passed to the in-service migration.
   */
  public void updateView(ViewTree viewTree) throws Exception{
    ViewBean viewBean = (ViewBean)viewTree.getClientObject();
    View view = new View(viewBean);
    Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
    view.update();
    viewBean.setUpdate(true);
    // Without custom lazy components the custom layout template ID is refreshed right after the
    // update; with them it is refreshed after the layout is written below.
    if(!viewBean.isHasCustomLazyComponent()) {
      view = new View(viewBean);
      view.updateCustomLayoutTemplateId();
    }
    if(viewBean.hasLazyComp()) {
      List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
      View viewObj = new View(viewBean);
      viewObj.populateLazyComponentsOnUpdate(viewCompLazyStack);
    }
    if(viewBean.isHasCustomLazyComponent()) {
      View viewObj = new View(viewBean);
      viewObj.populateLayoutInfo();
      viewObj.commitToDB();
    	viewObj.updateCustomLayoutTemplateId();
    }  
    ReportBuilderUtil.restoreViewDeviceConfigTrackingInfo(viewBean.getViewID(), viewDevConfCreationInfomap);
    MetaManagerBean mmb = (MetaManagerBean)MetaManagerBeanImpl.getInstance();
    ZCView zcview = mmb.getView(viewBean.getViewID());
    ViewBlockUtil.triggerInServiceMigration(zcview, viewBean.getAppBean().getOwnerZUID());
  }

  /**
   * Loads one workflow page with its page component (required join) and its parameter list, values
   * and parameters (optional joins), by page component ID.
   */
  private DataObject fetchWorkflowPageRows(Long viewID) throws DataAccessException {
    SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), viewID, 0));
    sq.addJoin(new Join("Workflow_Page", "Page_Component", new String[] { "WORKFLOW_PAGE_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1));
    sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1));
    sq.addJoin(new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1));
    return PopulationUtil.getPersistence().get(sq);
  }

  /**
   * Writes an HTML view into a fresh DataObject and persists it with update.
   */
  public void populateHtmlView(CommonTree viewTree, String pageName) throws Exception {
    Persistence pers = PopulationUtil.getPersistence(ownerZUID);
    DataObject htmlObj = pers.constructDataObject();
    populateHtmlView(viewTree, pageName, htmlObj);
    pers.update(htmlObj);
  }

	/**
	 * Creates or updates a workflow page from the bean. Migration runs only fetch the stored file
	 * ID on update and then write. Otherwise an update renames the stored page component, and a
	 * new page gets one after the page's last sequence. Afterwards the file and component IDs are
	 * read back into the bean and new pages are mapped to their section when the page ID is not 0.
	 * Outside isCreator5App apps the page is recorded as added.
	 */
	public void populateWorkflowPage( CommonTree viewTree, WorkFlowSymbolTable wfSymTable , WorkflowBean wfBean) throws Exception
	{
		
		boolean isUpdate=wfBean.isUpdate();
		Object viewID=wfBean.getViewID();
		String viewLinkName=wfBean.getViewLinkName();
		String viewDisplayName=wfBean.getViewDisplayName();
		String pageLink=wfBean.getPageLinkName();
		boolean isBuilder=wfBean.isBuilder();
		Persistence pers=PopulationUtil.getPersistence(ownerZUID);
		DataObject dataObject=pers.constructDataObject();
		
		if(wfBean.isMigration())
		{
			if(isUpdate)
			{
				dataObject=fetchWorkflowPageRows((Long) viewID);
				Row workflowPageRow=dataObject.getRow("Workflow_Page");
				Long workflowID = (Long) workflowPageRow.get("FILE_ID");
				 wfSymTable.setFileID(workflowID);
			}
			
			populateWorkflowPage(viewTree,wfSymTable,dataObject,isUpdate,viewID,viewLinkName,viewDisplayName,pageLink,-1,isBuilder);
		     pers.update(dataObject);
		     return;
		}
		
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec=System.currentTimeMillis();
		// On update the stored page component is renamed and stamped with the current user and
		// time.
		if(isUpdate)
		{
			dataObject=fetchWorkflowPageRows((Long) viewID);
			Row pageCompRow=dataObject.getRow("Page_Component");
			pageCompRow.set("COMPONENT_NAME",viewLinkName);
			
			if(viewDisplayName==null)
			{
				// keep the stored display name and add it to the tree as a displayname attribute
				viewDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
				CommonTree attributeTree = new CommonTree(new CommonToken(52, "ATTRIBUTES"));
				CommonTree displayNameTree = new CommonTree(new CommonToken(458,"displayname"));
				displayNameTree.addChild(new CommonTree(new CommonToken(700, "\""+viewDisplayName+"\"")));
				attributeTree.addChild(displayNameTree);
				viewTree.getChild(0).addChild(attributeTree);				
			}
			
			pageCompRow.set("DISPLAY_NAME",viewDisplayName);
			pageCompRow.set("MODIFIED_DATETIME",currentTimeSec);
			pageCompRow.set("MODIFIED_BY",loginUserId);
			dataObject.updateRow(pageCompRow);
			
			Row workflowPageRow=dataObject.getRow("Workflow_Page");
			Long workflowID = (Long) workflowPageRow.get("FILE_ID");
			
			wfSymTable.setFileID(workflowID);
		}
		else
		{

			// The page ID comes from the symbol table by link name, else from the bean.
			Long pageID=symTable.getPageID(pageLink);
			if(pageID==null)
			{
				pageID=wfBean.getPageID();
			}
			int sequenceNo=PopulationUtil.getLastCompSeqNumber(pageID)+1;
			Row pageCompRow=new Row("Page_Component");
			pageCompRow.set("COMPONENT_NAME",viewLinkName);
			pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
			pageCompRow.set("CREATED_DATETIME",currentTimeSec);
			pageCompRow.set("MODIFIED_DATETIME",currentTimeSec);
			pageCompRow.set("CREATED_BY",loginUserId);
			pageCompRow.set("MODIFIED_BY",loginUserId);
			pageCompRow.set("DISPLAY_NAME",viewDisplayName);
			pageCompRow.set("PAGE_ID",pageID);
			pageCompRow.set("SEQUENCE_NUMBER",sequenceNo);
			// The component ID is read from the new row before it is added and passed on as the
			// view ID for the file write.
			viewID=pageCompRow.get("PAGE_COMPONENT_ID");
			dataObject.addRow(pageCompRow);
		}
		populateWorkflowPage(viewTree,wfSymTable,dataObject,isUpdate,viewID,viewLinkName,viewDisplayName,pageLink,-1,isBuilder);
		DataObject  workFlowDO  = pers.update(dataObject);

	    wfSymTable.setFileID((Long)workFlowDO.getFirstValue("Workflow_Page", "FILE_ID"));
	    Long pageCompId = (Long) workFlowDO.getFirstValue("Page_Component", "PAGE_COMPONENT_ID");
	    Long wfID = (Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID");
	    wfBean.setWorkflowID(wfID);
	    wfBean.setComponentId(pageCompId);
	    if(!isUpdate){
	    	if(wfBean.getPageID()!=0){
	    		ZohoCreatorUtil.mapPageCompToSection(wfBean.getAppID(), pageCompId, wfBean.getPageID(),new HashMap<Long,Long>());
	    	}
	    }
	    if(!isUpdate && !ZohoCreatorUtil.isCreator5App(wfBean.getAppID()))
	    {
	    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageCompId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	    }
	}
	
	
	/**
	 * Resolves the view ID from the symbol table by link name when it is null, passes the import
	 * flag to FilePopulation, and writes the page.
	 */
	public void populateWorkflowPage( CommonTree viewTree, WorkFlowSymbolTable wfSymTable ,DataObject dataObject, boolean isUpdate, Object viewID, String viewLinkName, String viewDisplayName, String pageLink, int seqNo, boolean isBuilder) throws Exception
	{
		if(viewID==null)
		{
			viewID=symTable.getViewID(viewLinkName);
		}
		filePopulation.setIsImportScript(isImportApp);
		filePopulation.writeToWorkflowPage(viewTree,wfSymTable,viewID,isUpdate,dataObject,isBuilder);
	}
	
	
	/**
	 * Row-mode HTML view. It reads the link and display names and the print and PDF flags from the
	 * attributes, writes the workflow through PopulateWorkflow, and adds an Html_Page row tying
	 * the view's ID to the workflow ID. The view bean must already carry its ID, which
	 * populatePages sets.
	 */
	public void populateHtmlView( CommonTree viewTree,String pageName, DataObject dobj) throws Exception
	{
		String viewLinkName=viewTree.getFirstChildWithType(125).getChild(0).getText();
		String viewDisplayName=viewLinkName;
		boolean isPrint=false;
		boolean isPDF=false;
		CommonTree attributeTree=(CommonTree) viewTree.getFirstChildWithType(52);
		if(attributeTree!=null)
		{
			CommonTree display=(CommonTree) attributeTree.getFirstChildWithType(458);
			if(display!=null)
			{
				viewDisplayName=display.getChild(0).getText();
				viewDisplayName=ValidateTree.removeQuotes(viewDisplayName);
			}
			
			CommonTree pdfOPtion = (CommonTree) attributeTree.getFirstChildWithType(637);
			if(pdfOPtion!=null){
				String printOption = pdfOPtion.getChild(0).getText();
				printOption = StringUtils.isNotEmpty(printOption)?ValidateTree.removeQuotes(printOption):printOption;
				// A flag is true only for a non-empty value that parses as "true" after unquoting.
				if(StringUtils.isNotEmpty(printOption) && Boolean.parseBoolean(printOption)){
					isPrint = true;
				}
				
			}
			CommonTree pdfGenOption = (CommonTree) attributeTree.getFirstChildWithType(638);
			if(pdfGenOption!=null){
				String pdfGenOptionSet = pdfGenOption.getChild(0).getText();
				pdfGenOptionSet = StringUtils.isNotEmpty(pdfGenOptionSet)?ValidateTree.removeQuotes(pdfGenOptionSet):pdfGenOptionSet;
				if(StringUtils.isNotEmpty(pdfGenOptionSet) && Boolean.parseBoolean(pdfGenOptionSet)){
					isPDF = true;
				}
				
			}
		}
		String seq=null;
		if(viewTree.getFirstChildWithType(157)!=null)
		{
			seq=viewTree.getFirstChildWithType(157).getChild(0).getText();
		}
		int seqNo=(seq==null)?(PopulationUtil.getLastCompSeqNumber(symTable.getPageID(pageName))+1):Integer.parseInt(seq);
		WorkFlowSymbolTable wfSymTable= symTable.getWorkflowSymbolTable("ZCHTML_PAGE_"+viewLinkName);
		
		
		populateWorkflow.writeToDB(viewTree, wfSymTable, true, dobj);

		ViewBean viewBean=((DelugeAppBean) symTable).getViewBean(viewLinkName);
		Row htmlPage=new Row("Html_Page");
		htmlPage.set("HTML_PAGE_ID",viewBean.getViewID());
		htmlPage.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		htmlPage.set("HEADER_OPTIONS", isPrint);
		htmlPage.set("PDF_OPTIONS", isPDF);
		dobj.addRow(htmlPage);
	}
	
	
	/**
	 * Adds and persists one Page_Component row on its own, so its generated ID can be returned at
	 * once.
	 */
	private Long addToPageComponent(String compLinkName,String compDispName,String pageName, int seqNo) throws DataAccessException
	{
		Persistence pers=PopulationUtil.getPersistence();
		Row pageCompRow=new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME",compLinkName);
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("DISPLAY_NAME",compDispName);
		pageCompRow.set("PAGE_ID",symTable.getPageID(pageName));
		pageCompRow.set("SEQUENCE_NUMBER",seqNo);
		pageCompRow.get("PAGE_COMPONENT_ID");
		DataObject dobj=pers.constructDataObject();
		dobj.addRow(pageCompRow);
		pers.add(dobj);
		return (Long) dobj.getRow("Page_Component").get("PAGE_COMPONENT_ID");
	}
	
	/**
	 * Adds a section component row only when a section ID is known; a null section adds nothing.
	 */
	private void addToSectionComponent(Long compId, Object sectionId,boolean isHidden,int seqNo) throws DataAccessException
	{
		if(sectionId!=null)
		{
			Persistence pers=PopulationUtil.getPersistence();
			Row formRow=addToSectionComponents(sectionId,seqNo,compId,isHidden);
			DataObject dobj=pers.constructDataObject();
			dobj.addRow(formRow);
			pers.add(dobj);
		}
	}
	
	/**
	 * Builds one section component row without adding it anywhere.
	 */
	public static Row addToSectionComponents(Object sectionID,Integer seqNumber,Long pageComponent,Boolean isHidden)
	{
		Row toRet=new Row("Section_Components");
		toRet.set("SECTION_ID",sectionID);
		toRet.set("SEQUENCE_NUMBER",seqNumber);
		toRet.set("PAGE_COMPONENT_ID",pageComponent);
		toRet.set("IS_HIDDEN",isHidden);
		return toRet;
	}
	
	private Row addToLayout(DataObject appDobj) throws DataAccessException{
		
		Row layoutRow=new Row("Layout");
		appDobj.addRow(layoutRow);
		
		return layoutRow;
	}
	/**
	 * Builds the web application row with the app tree's date format, time zone and link name,
	 * linked to the given layout, not public, for the current service type.
	 */
	private Row addToWebApplication(ApplicationTree appInfo,Row layoutRow,DataObject appDobj) throws DataAccessException{
		Row webAppRow=new Row("WebApplication");
		webAppRow.set("DATE_FORMAT", appInfo.getDateFromat());
		webAppRow.set("TIME_ZONE", appInfo.getTimeZone());
		webAppRow.set("APPLICATION_NAME",  appInfo.getAppLinkName());
		webAppRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
		webAppRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		webAppRow.set("LINK_NAME",appInfo.getAppLinkName());
		webAppRow.set("IS_PUBLIC",false);
		webAppRow.set("SERVICE",ServiceUtil.getCurrentServiceType());
		appDobj.addRow(webAppRow);
		return webAppRow;
	}
	private Row addToApplicationPage(String pageLinkName,Timestamp createdDate,boolean isHidden,String displayName,Long pageLinkID,DataObject appDobj) throws DataAccessException{
		Row applicationPage=new Row("Application_Page");
		applicationPage.set("PAGE_LINK_NAME",pageLinkName);
		applicationPage.set("CREATION_DATE",createdDate);
		applicationPage.set("IS_HIDDEN",isHidden);
		applicationPage.set("PAGE_NAME", displayName);
		applicationPage.set("PAGE_LINK_ID", pageLinkID);
		appDobj.addRow(applicationPage);
		return applicationPage;
	}
	
	/**
	 * Adds one section per device into dataObj without persisting it. Example: a mobile last
	 * sequence of 6 gives the new mobile section 7. A mobile or tablet device that has no sections
	 * yet gets no new section.
	 */
	private Row addToApplicationSection(String sectionLinkName,String displayName,int sequenceNumber,boolean isHidden,Long appId,DataObject dataObj) throws DataAccessException{
		
		DataObject dobj1 = ZohoCreatorUtil.getApplicationSectionDO(appId);
		SortColumn sortCol = new SortColumn("Application_Section", "SEQUENCE_NUMBER", false);
		// Sections are sorted on SEQUENCE_NUMBER with the flag false, and the first row per device
		// below is read as its last sequence.
		dobj1.sortRows("Application_Section", new SortColumn[]{sortCol});
		
		// the web section takes the given sequence number; mobile and tablet sections follow their last one
		Criteria webDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),1,0);
		Row webDeviceConfigRow = dobj1.getRow("App_Device_Config", webDeviceConfigCri);
		Long webDeviceConfigId = (Long) webDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		Row webSectionRow = addSection(sectionLinkName, displayName, sequenceNumber, isHidden, webDeviceConfigId, dataObj);
		
		Criteria mobileDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),2,0);
		Row mobileDeviceConfigRow = dobj1.getRow("App_Device_Config", mobileDeviceConfigCri);
		Long mobileDeviceConfigId = (Long) mobileDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria mobileAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),mobileDeviceConfigId,0);
		Iterator<Row> mobileAppSectionRows = dobj1.getRows("Application_Section", mobileAppSectionCri);
		
		if(mobileAppSectionRows!=null && mobileAppSectionRows.hasNext()){
			Row row = mobileAppSectionRows.next();
			int mobileLastSequenceNo = (int) row.get("SEQUENCE_NUMBER");
			mobileLastSequenceNo++;
			addSection(sectionLinkName, displayName, mobileLastSequenceNo, isHidden, mobileDeviceConfigId, dataObj);
		}
		
		Criteria tabletDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),3,0);
		Row tabletDeviceConfigRow = dobj1.getRow("App_Device_Config", tabletDeviceConfigCri);
		Long tabletDeviceConfigId = (Long) tabletDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria tabletAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),tabletDeviceConfigId,0);
		Iterator<Row> tabletAppSectionRows = dobj1.getRows("Application_Section", tabletAppSectionCri);
		
		if(tabletAppSectionRows!=null && tabletAppSectionRows.hasNext()){
			Row row = tabletAppSectionRows.next();
			int tabletLastSequenceNo = (int) row.get("SEQUENCE_NUMBER");
			tabletLastSequenceNo++;
			addSection(sectionLinkName, displayName, tabletLastSequenceNo, isHidden, tabletDeviceConfigId, dataObj);
		}
		
		return webSectionRow;
	}
		
	/**
	 * Builds a section row for one device config, with an empty description and the current user
	 * as creator and modifier. A login ZUID of "-100" reads the current user without a ZUID.
	 */
	private Row addSection(String sectionLinkName,String displayName,Integer sequenceNumber,boolean isHidden,Long deviceConfigId,DataObject dataObj) throws DataAccessException{
		
		String sectionDesc="";
		Row sectionRow=new Row("Application_Section");
		sectionRow.set("SECTION_NAME",displayName);
		sectionRow.set("DESCRIPTION",sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER",sequenceNumber);
		sectionRow.set("IS_HIDDEN",isHidden);
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY",currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY",currentUserMyUsersId);
		sectionRow.set("CREATED_DATETIME",System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		sectionRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		dataObj.addRow(sectionRow);
		return sectionRow;
	}
	/**
	 * Builds one theme config row; populateDeviceSectionConfigurations fills it with fixed
	 * defaults per platform.
	 */
	public static Row construtAppThemeConfigRow(Object deviceConfigId,int platform, int color,int style,int fontface,int fontsize){
		Row appThemeConfigRow=new Row("App_Theme_Config");
		appThemeConfigRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		appThemeConfigRow.set("PLATFORM",platform);
		appThemeConfigRow.set("COLOR",color);
		appThemeConfigRow.set("STYLE",style);
		appThemeConfigRow.set("FONTFACE", fontface);
		appThemeConfigRow.set("FONTSIZE", fontsize);
		return appThemeConfigRow;
	}
	public static Row constructAppDeviceConfigRow(Long appID,Integer deviceType){
		 Row webRow=new Row("App_Device_Config");
		 webRow.set("APPLICATION_ID", appID);
		 webRow.set("DEVICE_TYPE", deviceType);
		 return webRow;
	}
	
	public static Row constructAppLayoutConfigRow(Object deviceConfigId,Integer layoutType){
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}
	
	/**
	 * Links a page to a layout: callers pass the app's layout ID as appID, and it is written to
	 * LAYOUT_ID together with the tab sequence and the sub layout.
	 */
	private void addToTabLayout(Long appID,Row pageRow,Row subLayout,DataObject appDobj,int tabSeq) throws DataAccessException{
	
		Row tabLayoutRow=new Row("Tab_Layout");
		tabLayoutRow.set("LAYOUT_ID",appID);
		tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
		tabLayoutRow.set("SEQUENCE_NUMBER",tabSeq);
		tabLayoutRow.set("SUB_LAYOUT_ID",subLayout.get("LAYOUT_ID"));
		appDobj.addRow(tabLayoutRow);
	}

	/**
	 * Dispatches by tree class: FormScheduleTree goes to form schedules, and anything else is cast
	 * to CustomScheduleTree.
	 */
	public void populateSchedule(CommonTree scheduleTree,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		if(scheduleTree instanceof FormScheduleTree){
			FormScheduleTree frmSchedule=(FormScheduleTree)scheduleTree;
			populateFormSchedule(frmSchedule.getClientObject(),wfSymTable);
		}
		else{
			CustomScheduleTree customScheduleTree=(CustomScheduleTree)scheduleTree;
			populateCustomSchedule(customScheduleTree.getClientObject(),wfSymTable);
		}
	}
	
	/**
	 * Modifies or adds the form schedule according to the bean's update flag, passing this
	 * instance to the schedule writer.
	 */
	public void populateFormSchedule(FormScheduleBean formScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		FormSchedule formSchedule=new FormSchedule();
		if(formScheduleBean.isUpdate()){
			formSchedule.modify(formScheduleBean, this.symTable,wfSymTable,this);
		}
		else{
			formSchedule.add(formScheduleBean, this.symTable,wfSymTable,this);	
		}
	}
	
	public void populateCustomSchedule(CustomScheduleBean customScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		CustomSchedule customSchedule=new CustomSchedule();
		if(customScheduleBean.isUpdate()){
			customSchedule.modify(customScheduleBean, this.symTable,wfSymTable,this);
		}
		else{
			customSchedule.add(customScheduleBean, this.symTable,wfSymTable,this);
		}
	
	}
	
	/**
	 * Modifies the workflow when an old workflow ID is given and otherwise adds one, returning
	 * what CustomSchedule returns.
	 */
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree,WorkFlowSymbolTable wfSymTable,Long oldWorkflowId) throws Exception{
		CustomSchedule customSchedule=new CustomSchedule();
		if(oldWorkflowId!=null){
			return customSchedule.modifyWorkflow(customScheduleTree, this.symTable,wfSymTable, this,oldWorkflowId);
		}
		else{
			return customSchedule.addWorkflow(customScheduleTree, this.symTable,wfSymTable, this);
		}
	
	}
	
	/**
	 * File-mode deletes take "id-type" keys split at '-' and delete the matching row directly,
	 * with no draft handling.
	 */
	public void deleteFormFileAction(List<String> formIdDetail) throws Exception
	{
		for(int i=0;i<formIdDetail.size();i++)
		{
			Long formid = Long.parseLong(formIdDetail.get(i).split("-")[0]);
			Integer type = Integer.parseInt(formIdDetail.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("FormFileAction","FORM_ID"),formid,0).and(new Column("FormFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteCompFileAction(List<String> formCompIds) throws Exception
	{
		for(int i=0;i<formCompIds.size();i++)
		{
			Long fcid = Long.parseLong(formCompIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(formCompIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompFileAction","FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteButtonFileActionRows(List<String> buttonIds) throws Exception
	{
		for(int i=0;i<buttonIds.size();i++)
		{
			Long btnid = Long.parseLong(buttonIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(buttonIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("ButtonFileAction","BUTTON_ID"),btnid,0).and(new Column("ButtonFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteSubformCompFileActionRows(List<String> subformCompIds) throws Exception
	{
		for(int i=0;i<subformCompIds.size();i++)
		{
			Long sfcid = Long.parseLong(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(subformCompIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),sfcid,0).and(new Column("SubFormCompFileAction","EVENT"),type,0));
		}
	}
	
	/**
	 * Deletes every pre-submit row of the form.
	 */
	public void deleteFormPreAction(FormBean formBean) throws Exception{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("FormPreAction","FORM_ID"),formBean.getFormID(),0));
	}
	
	/**
	 * Writes one device's sections, section components and theme settings into appDobj. A null
	 * tree does nothing. For advance form templates with no sections on that device, no sections
	 * are added. In update context an existing section is renamed or re-hidden when it changed.
	 * Otherwise a new section is added with the next counter value, unless it is the hidden
	 * section. Component rows are added only outside update context. The method is synchronized on
	 * this instance.
	 */
	public synchronized void populateDeviceSectionConfigurations(CommonTree deviceTree,Integer deviceType,DataObject appDobj,Hashtable<Integer,Hashtable<Row,String>> secVsIconMap) throws Exception
	{
		DeviceTree deviceTreeObj= (DeviceTree)deviceTree;
		if(deviceTree!=null)
		{
			DeviceBean deviceBean = deviceTreeObj.deviceBean;
			Long deviceConfigID = ZohoCreatorUtil.getDeviceConfigId(this.symTable.getAppID(), deviceType);
			deviceBean.appDeviceConfigID = deviceConfigID;
			
			if(!secVsIconMap.containsKey(deviceType))
			{
				secVsIconMap.put(deviceType, new Hashtable<>());
			}
			
			Hashtable<Row,String> secVsIconMapForDevice = secVsIconMap.get(deviceType);
			
			boolean isSectionPopulationRequired = true;
			
			if(((DelugeAppBean)symTable).isAdvanceFormTemplate())
			{
				//No need to populate section related details if the application has no sections for this device
				
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(this.symTable.getAppID());
				List<Application_Section> secList = zcApp.getApplicationSectionList(deviceType);
				if(secList == null || secList.size() == 0)
				{
					isSectionPopulationRequired = false;
				}
			}
			int sectionCounter=0;
			Persistence pers = PopulationUtil.getPersistence(symTable.getOwnerZUID());
			for(SectionBean sectionBean:deviceBean.getSectionList()){

				String icon =sectionBean.getIconName();
				boolean isUpdate=sectionBean.isUpdate;
				// Once one section is an update, isSectionPopulationRequired stays false for the
				// rest of the list, so later new sections are not added either.
				isSectionPopulationRequired = isSectionPopulationRequired && !isUpdate;
				
				Row appSecRow = null; 
				Object sectionID = null;
				
				if(((DelugeAppBean)this.symTable).isUpdate() && ((DelugeAppBean)this.symTable).hasAppSection(sectionBean.getSectionLinkName(), deviceType))
				{
					SectionBean secBean = ((DelugeAppBean)this.symTable).getSection(sectionBean.getSectionLinkName(), deviceType);
					sectionID = secBean.getSectionId();
					if(!sectionBean.getSectionName().equals(secBean.getSectionName()))
					{
						DataObject sectionDetails = pers.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), this.symTable.getAppLinkName(), (Long)sectionID, sectionBean.getSectionName(), sectionBean.getSectionLinkName(), secBean.getSectionLinkName(), deviceType, false);
						if(sectionDetails != null)
						{
							appDobj.merge(sectionDetails);
						}
					}
					if(sectionBean.isHidden() != secBean.isHidden())
					{
						DataObject hideSecCompDetails = pers.constructDataObject();
						hideSecCompDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), this.symTable.getAppLinkName(), (Long)sectionID, sectionBean.isHidden());
						appDobj.merge(hideSecCompDetails);
					}
				}
				else if(isSectionPopulationRequired && !sectionBean.getSectionLinkName().equals("ZC_Hidden_Section"))
				{
					String sectionLinkName=sectionBean.getSectionLinkName();
					String sectionName=sectionBean.getSectionName();
					// sectionCounter counts only added sections: with sections A, hidden and B, A
					// gets 1 and B gets 2.
					sectionCounter++;
					appSecRow = addSection(sectionLinkName,sectionName,sectionCounter,sectionBean.isHidden(),deviceConfigID, appDobj);
					sectionID = appSecRow.get("SECTION_ID");
					((DelugeAppBean)this.symTable).addSection(sectionBean);
				}
				
				// Only icons of newly added sections are queued; populateAppToDB applies them
				// after the rows are stored.
				if(icon!=null && appSecRow!=null)
				{
					secVsIconMapForDevice.put( appSecRow, icon);
				}

				Long pageCompID=null;
				Boolean isCompHidden=false;
				int sectionCompCounter=0;
				for(Object eachCompBean:sectionBean.compList){
					
					if (eachCompBean instanceof FormBean) {
						FormBean formBean = (FormBean) eachCompBean;
						pageCompID = formBean.getFormID();
						// The hidden flag is read as text, so a device without an entry gives
						// false.
						isCompHidden = Boolean.parseBoolean(formBean.getDeviceHiddenMap().get(deviceType)+"");
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), formBean.getIcon(deviceType.intValue())))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(formBean.getIcon(deviceType.intValue()),formBean.getFormLinkName(), 1,deviceType);
						}
					} else if (eachCompBean instanceof ViewBean) {
						ViewBean viewBean = (ViewBean) eachCompBean;
						if(!viewBean.isHtmlView)
						{
							pageCompID = viewBean.getViewID();
							isCompHidden = Boolean.parseBoolean(viewBean.getDeviceHiddenMap().get(deviceType)+"");
							
							// Device view config is written for views whose layout info is not yet
							// populated, outside zip imports.
							if(!viewBean.isLayoutInfoPopulated() && !this.symTable.isZipDSImport())
							{
								logger.log(Level.SEVERE,"DSIMPORT Device Population");
								DelugePopulationUtil.addOrUpdateDeviceViewConfig(viewBean, (DelugeAppBean)this.symTable, deviceType);
							}
							if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), viewBean.getIcon(deviceType.intValue()))) 
							{
								((DelugeAppBean)this.symTable).addIconToThemeConfigMap(viewBean.getIcon(deviceType.intValue()),viewBean.getViewLinkName(), 1,deviceType);
							}
						}
					}
					else if (eachCompBean instanceof PageDSBean) {
						PageDSBean pageBuilderBean = (PageDSBean) eachCompBean;
						pageCompID = pageBuilderBean.getZcpagesId();
						isCompHidden = Boolean.parseBoolean(pageBuilderBean.getDeviceHiddenMap().get(deviceType)+"");
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), pageBuilderBean.getIcon(deviceType)))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(pageBuilderBean.getIcon(deviceType),pageBuilderBean.getPageLinkName(), 1,deviceType);
						}
					}
					else if (eachCompBean instanceof ReportBean) {
						ReportBean reportBean = (ReportBean) eachCompBean;
						pageCompID = (Long) reportBean.getReportID();
						isCompHidden = Boolean.parseBoolean(reportBean.getDeviceHiddenMap().get(deviceType)+"");
						
						// constructing the report's device config
						if((reportBean.getChartLegendPosition(deviceType)!=null) || reportBean.getTableLayoutType(deviceType)!=null){
							PivotReport pivotReport = new PivotReport(reportBean, null);
							pivotReport.fillReportDeviceConfig(deviceType);
						}
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), reportBean.getIcon(deviceType.intValue())))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(reportBean.getIcon(deviceType.intValue()),reportBean.getReportLinkName(), 1,deviceType);
						}
					}
					
					// Section components are numbered 1, 2, ... within each section.
					if(!((DelugeAppBean)this.symTable).isUpdate() && isSectionPopulationRequired)
					{
						//Section components population
						sectionCompCounter++;
						appDobj.addRow(addToSectionComponents(sectionID,sectionCompCounter,pageCompID,isCompHidden));
					}
				}
			}
			
			// App Theme Color and Layout Population
			if(!deviceBean.customizeKeyValue.isEmpty()){
				// Custom settings merge the stored theme config, build default theme rows for two
				// platforms and a layout row, and override the layout type and colour from the
				// device bean when present.
				appDobj.merge(ZohoCreatorUtil.getAppThemeConfigDO(this.symTable.getAppID()));
				Row appThemeConfRowIPhone = construtAppThemeConfigRow(deviceConfigID, 1, 1, 3, 1, 5);
				Row appThemeConfRowAndriod = construtAppThemeConfigRow(deviceConfigID, 2, 1, 1, 8, 5);
				Row appLayoutRow= constructAppLayoutConfigRow(deviceConfigID, 1);
				if(deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())){
					appLayoutRow.set("LAYOUT_TYPE", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()));
				}
				if(deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())){
					appThemeConfRowIPhone.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
					appThemeConfRowAndriod.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
				}
				appDobj.updateRow(appThemeConfRowIPhone);
				appDobj.updateRow(appThemeConfRowAndriod);
				// The layout row is added for new non-template apps and updated otherwise.
				if(!((DelugeAppBean)symTable).isAdvanceFormTemplate() && !((DelugeAppBean)symTable).isUpdate())
				{
					appDobj.addRow(appLayoutRow);
				}
				else
				{
					appDobj.updateRow(appLayoutRow);
				}
			}
		}		
	}
	
	public void setIsImportApp(boolean isImportApp){
		this.isImportApp = isImportApp;
	}
	
	public boolean isImportApp(){
		return this.isImportApp;
	}
	
	/**
	 * Relabels the grouped sub-fields of the listed composite fields. One query joins each field
	 * to its group rows and, through the alias form_comp, to the sub-fields. Each sub-field's
	 * LABEL_NAME becomes the field ID, a dot and the label that CompositeDetails gives for its
	 * column: field 5001 with label first_name gives "5001.first_name". An empty list returns at
	 * once.
	 */
	public void processRandomLinkNameGroupComponents(List<Long> randomCompositeComp,Long formID) throws DataAccessException{
		if(randomCompositeComp.isEmpty()){
			return;
		}
		SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","LABEL_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","COLUMN_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","GROUPED_FORM_COMPONENT_ID"));
		
		Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		compositeFieldQuery.addJoin(formCompGroupJoin);

		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Component_Group", "form_comp", 2);
		compositeFieldQuery.addJoin(reversedFormCompJoin);
		
		Criteria formCompCrit = CDACriteria.get(new Column("Form_Component","FORM_ID"),formID,0) ;
	   	formCompCrit = formCompCrit.and(CDACriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),randomCompositeComp.toArray(),8)) ;
		compositeFieldQuery.setCriteria(formCompCrit);
		Persistence pers = ZohoCreatorUtil.getPersistenceLite();
		DataObject dataObject = pers.get(compositeFieldQuery);
		// Each listed field's group rows are matched in the loaded object, and every grouped
		// sub-field found is relabelled.
		for(Long formCompID:randomCompositeComp)
		{
			Criteria subFieldsCri = CDACriteria.get(new Column("Form_Component_Group","FORM_COMPONENT_ID"),formCompID,0) ;
			Iterator<Row> subFields = dataObject.getRows("Form_Component_Group",subFieldsCri);
			while (subFields.hasNext()) {
				Row subFieldRow = subFields.next();
				Criteria subFieldCri = CDACriteria.get(new Column("form_comp","FORM_COMPONENT_ID"),(Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"),0);
				Row subField = dataObject.getRow("form_comp",subFieldCri);
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String) subField.get("COLUMN_NAME"));
				subField.set("LABEL_NAME", formCompID.toString()+"."+groupComp.getLabelName());
				dataObject.updateRow(subField);
			}
		}
		// All relabelled sub-fields are written in one update through the lite persistence.
		pers.update(dataObject);
	}

    //populate lazy components for forms
    public void populateLazyFields() throws Exception{
        // Runs in full create, after the pages. Each lazy form is marked as an update and its lazy
        // fields written, and its inline subform lazy fields are written too. Forms with subform
        // criteria, bidirectional lookups or criteria components are queued for the later passes.
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                HashMap<String, FormComponentBean> lazyComp = formComp.getLazyComponents();       
                
                FormBean frmBean = (FormBean)formComp.getClientObject();
                
                
                //changing the is update flag to true before populating lazy fields
                frmBean.setUpdate(true);
                
                if(lazyComp.size() > 0){
                    Form populateObj = new Form(frmBean);
                    populateObj.populateLayzeComp(lazyComp);
                }
                //If any of the sub form lazy fields or criteria to be populated

                if(formComp.getInlineSubFormLazyStack() != null) {
                    HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>>  inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
                    Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();

                    while(inlineSubFormLazyStackItr.hasNext()) {
                        DelugeFormBean inlineSubFormBean = (DelugeFormBean) inlineSubFormLazyStackItr.next();
                            HashMap<String, HashMap<String, FormComponentBean>>  inlineSubFormFieldsCompsMap = (HashMap<String, HashMap<String, FormComponentBean>>) inlineSubFormLazyStack.get(inlineSubFormBean);
                            Form populateObj = new Form(inlineSubFormBean);

                            HashMap<String, FormComponentBean>  inlineSubFormLazyFieldsMap = (HashMap<String, FormComponentBean>) inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
                            // The lazy fields map must exist for each inline subform entry; an
                            // empty one is skipped.
                            if(!inlineSubFormLazyFieldsMap.isEmpty()){
                                populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
                            }

                            HashMap<String, FormComponentBean>  inlineSubFormFieldsCriteriaMap = (HashMap<String, FormComponentBean>) inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
                            if(inlineSubFormFieldsCriteriaMap != null  && !inlineSubFormFieldsCriteriaMap.isEmpty()){
                                // The form is queued once per subform that has criteria fields, so
                                // a form with two such subforms is queued twice.
                                inlineSubformCriteriaComps.add(formComp);
                            }
                    }

                }

                if(formComp.getBidirectionalComp().size()>0){
                    bidirectionalComps.add(formComp);
                }
                if(formComp.hasCriteriaComps()){
                    criteriaComps.add(formComp);
                }
            }
        }
    }

    /**
     * Writes the bidirectional lookup fields of each queued form after every lazy form's own
     * fields exist, with the form marked as an update.
     */
    public void populateBidirectionalLookupFields() throws Exception{
        if(bidirectionalComps.size() > 0) {
            for (int bidirectComp = 0; bidirectComp < bidirectionalComps.size(); bidirectComp++) {
                FormTree formComp = bidirectionalComps.get(bidirectComp);
                FormBean frmBean = (FormBean) formComp.getClientObject();

                //changing the is update flag to true before populating the bidirectional lookup fields
                frmBean.setUpdate(true);

                Form populateObj = new Form(frmBean);
                populateObj.populateLayzeComp(formComp.getBidirectionalComp());
            }
        }
    }

    //populate print template

    public void populatePrintTemplates(boolean withContent) throws Exception{
        // Imports the templates of every lazy form with the form ID set: with content in full
        // create, without it in update. Each returned template ID is stored on its bean.
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                FormBean frmBean = (FormBean)formComp.getClientObject();
                HashMap<String,RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();

                Iterator templatesItr = templatesMap.keySet().iterator();
                while(templatesItr.hasNext()){
                    String templateLinkName = (String)templatesItr.next();
                    RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
                    recordSummaryEditBean.setFormId(frmBean.getFormID());
                    Long templateId;
                    if(withContent){
                        templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean,true);
                    }else{
                        templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean,false);
                    }
                    recordSummaryEditBean.setTemplateId(templateId.toString());
                }
            }

        }
    }

    //update print template content
    public void populatePrintTemplatesContent() throws Exception{
        // Rewrites the stored content of each lazy form's templates through the template's DS JSON
        // import. Templates without content are left unchanged, and each bean must hold a numeric
        // template ID.
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                FormBean frmBean = (FormBean)formComp.getClientObject();
                HashMap<String,RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();

                Iterator templatesItr = templatesMap.keySet().iterator();
                while(templatesItr.hasNext()){
                    String templateLinkName = (String)templatesItr.next();
                    RecordSummaryEditBean bean = templatesMap.get(templateLinkName);
                    String content = bean.getPageContent();
                    long templateId = Long.parseLong(bean.getTemplateId());

                    String modifiedString =  null;
                    ZCTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(templateId);
                    if(content != null) {
                        modifiedString = template.dsJSONImport(new JSONObject(content)).toString();
                    }
                    if(modifiedString != null) {
                        TemplatesUtil.getInstance().updateTemplateContent(templateId, modifiedString);
                    }
                }
            }
        }
    }

    /**
     * Stores each contextual message of the app under its link name and owner; a null tree writes
     * nothing.
     */
    public void populateContextualMessagesToDB(CommonTree contextualMessagesTree) throws Exception{
        if(contextualMessagesTree != null)
        {
            ContextualMessagesBean contextualMessagesBean = ((ContextualMessagesTree)contextualMessagesTree).getContextualMsgBean();
            for(CustomMessagesObj customMessagesObj : contextualMessagesBean.getContextualMessagesList())
            {
                CustomMessagesUtil.populateCustomMessages(symTable.getAppLinkName(), customMessagesObj, ownerZUID+"");
            }
        }
    }

    //populate lazy components for reports
    public void populateViewParentLazyStack() throws Exception{

        // Creates or updates every view still marked lazy on its tree and clears the mark, so a
        // later call skips it. The timing line is logged in every case.
        boolean isALDMPublish    = AppScriptUtil.isADLMPublish.get();

        if(isALDMPublish) {
            logger.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: STARTED");
        }

        Long viewParentPopulationStartTime = System.currentTimeMillis();
        if(viewParentLazyStack != null){
            for(int lazyCompInd =0;lazyCompInd < viewParentLazyStack.size();lazyCompInd++) {
                CommonTree viewTree = viewParentLazyStack.get(lazyCompInd);
                ViewTree viewComp = (ViewTree) viewTree;
                ViewBean viewBean = (ViewBean) viewComp.getClientObject();
                if(viewComp.isLazyComp()){
                    if(viewBean.isUpdate()){
                        updateView(viewComp);
                    }
                    else {
                        addView(viewBean);
                    }
                    viewComp.setLazyComp(false);
                }
            }
        }
        logger.log(Level.SEVERE, "DSIMPORT Time Taken for View Population :: Time Taken: {0} IsZipDSImport : {1}",
                new Object[]{(System.currentTimeMillis() - viewParentPopulationStartTime), symTable.isZipDSImport()});
        if(isALDMPublish) {
            logger.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: ENDED");
        }
    }    
}
