/*
 * Writes a parsed application script tree into persistent storage: pages, sections, forms, views,
 * reports, functions, workflows, schedules, permissions, device layouts, translations and widgets.
 * populateAppToDB(CommonTree) drives a full import. It sends each page subtree through
 * populatePages, which adds or updates components and parks any component that depends on others
 * in the list fields, and then empties those lists in a fixed order once every component has an
 * ID. Each script body is written one of two ways, chosen by isNewPopulation: through the
 * FilePopulation writers, or through PopulateWorkflow.writeToDB followed by an action row built
 * here. The other public methods are entry points for saving one component at a time, and they
 * share the same symbol table, lists and link ID counters.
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
import com.zoho.creator.deluge.objects.PresetTree;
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
import com.adventnet.persistence.DataAccess;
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
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.Set;
import java.util.logging.Level;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import java.util.HashSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.bean.ReportBean;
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
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.creator.authorization.RoleHierarchy.HierarchyProcessor;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.RoleHiearchyTree;
import com.zoho.creator.deluge.objects.RoleTree;
import com.zoho.creator.deluge.objects.SharingRuleTree;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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
import org.apache.commons.collections.IteratorUtils;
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
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import java.util.ResourceBundle;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.zoho.creator.deluge.objects.ButtonTree;
import java.util.Collection;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.metaobject.ZCView;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.schedule.CustomSchedule;
import com.zoho.creator.edit.schedule.FormSchedule;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.recordsummary.object.RecordSummary;
import org.antlr.runtime.tree.Tree;

public class PopulateData {
 
	private static Logger logger=Logger.getLogger(PopulateData.class.getName());
	
	/**
	 * Owner account ID. It is used for per-owner persistence, for the user lookups in role and
	 * profile setup, and for translation and message population. setFilePopulation creates no file
	 * writer while it is null.
	 */
	private Long ownerZUID = null;

	/**
	 * populateWorkflow writes script trees on the row-based path. filePopulation writes them on
	 * the file-based path and is created only when setFilePopulation finds isNewPopulation true
	 * and an owner known, so every filePopulation call here depends on that case.
	 */
	private PopulateWorkflow populateWorkflow=null;
	private FilePopulation filePopulation=null;
	
	/**
	 * Counters seeded from the stored last value on first use and then advanced in memory by
	 * getViewLinkID and getPageLinkID, so IDs handed out during one run come from this instance
	 * rather than from the store.
	 */
	private Long viewLinkID = null;
	private Long pageLinkID = null;
	
	/**
	 * Application symbol table shared by nearly every method. Most methods cast it to its app bean
	 * subtype, so it must be an app bean whenever those paths run.
	 */
	private SymbolTable symTable = null;
	
	/**
	 * Set only by the AppDSContext constructor, which also registers this instance back on the
	 * context.
	 */
	private AppDSContext appDSContext = null;
	
	/**
	 * Forms whose link names the symbol table marks as lazy. populatePages and addForm add them.
	 * populateLazyFields, populatePrintTemplates and the form-settings loop in populateAppToDB
	 * read them later, after all forms have IDs.
	 */
	private List<FormTree> formLazyStack = new ArrayList<>();
	/**
	 * Forms that hold unique composite fields. They are filled during page population and renamed
	 * at the end of populateAppToDB when the random-name feature is on.
	 */
	private List<FormTree> formUniqueCompositeFields = new ArrayList<>();
	/**
	 * Lazy views and node-type 86 page trees gathered in populatePages. populateViewLazyComps
	 * empties this list after functions and workflows exist.
	 */
	private List<CommonTree> viewLazyStack = new ArrayList<>();
	/**
	 * View trees that flag themselves lazy. populateViewParentLazyStack adds or updates them
	 * first, and populateViewLazyComps skips any view found here so it is not written twice.
	 */
	private List<CommonTree> viewParentLazyStack = new ArrayList<>();
	/**
	 * Reports whose base view or view components are lazy, or whose base view is not ignored.
	 * populateViewLazyComps adds or updates them as pivot reports later.
	 */
	private List<ReportTree> reportLazyStack = new ArrayList<>();
	/**
	 * Page builder trees. Every page component in populatePages lands here, so
	 * populateViewLazyComps runs its post-processing or update step.
	 */
	private List<PagesTree> pagesLazyStack = new ArrayList<>();
	/**
	 * Presets that handlePagePanelPresetImport has already registered with IDs. Their content is
	 * written later by populatePagePanelPresets.
	 */
	private List<PresetTree> presetStack = new ArrayList<>();
	/**
	 * Form IDs that already got an auto view in this run. createAutoviewForReport checks it so
	 * each form gets at most one auto view.
	 */
	private List<Long> autoViewList = new ArrayList<>();
	/**
	 * These three lists are filled by populateLazyFields and emptied by populateFormLazyComps and
	 * populateBidirectionalLookupFields, so those calls must come after populateLazyFields.
	 */
	private List<FormTree> criteriaComps = new ArrayList<>();
	private List<FormTree> bidirectionalComps = new ArrayList<>();
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<>();

	/**
	 * isNewPopulation picks the file-based path over the row-based path in every writer.
	 * isImportApp is handed to filePopulation before each workflow page is written.
	 */
	private boolean isNewPopulation=false;
	private boolean isImportApp=false;

	/**
	 * Maps each template link name in the script to the name generated for it. addForm fills it
	 * before that form's pre-submit actions are written, so addToFormPreAction can rewrite the
	 * template reference in the XML.
	 */
	private HashMap<String, String> templateLinkNames = new HashMap<>();
	private static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
	private static final String HIDDENSECTION = "ZC_Hidden_Section";

	/**
	 * Kind of request behind a population. populateAppToDB reads it from the symbol table, and the
	 * second workflow migration runs only for gallery creation, app restore, script import and
	 * marketplace creation.
	 */
	public enum ActionContext {
		IMPORT_DS,
		APP_DUPLICATION,
		APP_RESTORE,
		SANDBOX_CREATION,
		GALLERY_APP_CREATION,
		MARKETPLACE_CREATION,
		DEVELOPER_CLIENT_CREATION,
		PLATFORM_CREATION,
		PLATFORM_CLIENT_PUBLISH
	}

	/**
	 * Has no symbol table and skips setFilePopulation, so filePopulation stays null. Only
	 * row-based paths work on an instance built this way.
	 */
	public PopulateData(Long ownerZUID,PopulateWorkflow populateWorkflow) throws Exception{
		this(ownerZUID);
		this.populateWorkflow = populateWorkflow;
	}
	
	/**
	 * The symbol table must be set before setFilePopulation runs, because that method reads its
	 * migration flag.
	 */
	public PopulateData(SymbolTable symbolTable,PopulateWorkflow populateWorkflow) throws Exception{
		this(symbolTable.getOwnerZUID());
		this.symTable = symbolTable;
		this.populateWorkflow=populateWorkflow;
		setFilePopulation();
	}
	/**
	 * Registers this instance on the context so code that holds the context can reach it. The
	 * owner comes from the app bean, then setFilePopulation decides the write path.
	 */
	public PopulateData(AppDSContext mainContext) {
		this.appDSContext = mainContext;
		symTable = mainContext.appBean;
		appDSContext.populatDataInstance = this;
		this.ownerZUID = symTable.getOwnerZUID();
		setFilePopulation();
	}
	/**
	 * Base constructor. The symbol table and file writer stay unset until a caller supplies them.
	 */
	public PopulateData(Long ownerZUID) {
		this.ownerZUID = ownerZUID;
	}
	
	public Long getOwnerZUID() {
		return ownerZUID;
	}
	/**
	 * A migration always takes the file-based path. Otherwise the global business setting decides,
	 * and the file writer is built only when that path is chosen and an owner is known.
	 */
	private void setFilePopulation() {
		if(symTable.isMigration()) {
			isNewPopulation = true;
		}
		else {
			isNewPopulation=BusinessUtil.isNewPopulation();
		}
		if(isNewPopulation && ownerZUID!=null)
			filePopulation=FilePopulation.getInstance(symTable,new WorkFlowInfoImpl());
	}

	public boolean isNewPopulation() {
		return isNewPopulation;
	}
	

	/**
	 * Walks each child of a field's action subtree. The workflow type comes from the child's text
	 * and whether the field is a subform. For type 21, every per-subfield child is searched for a
	 * workflow under nodes 57 and then 69 and written against that subfield. Any other type writes
	 * the child's type-4 workflow against the field itself.
	 */
	private void iterateFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception {
		if(fieldActionTree!=null) {
			int actInd=0;
			for(;actInd<fieldActionTree.getChildCount();actInd++) {
				CommonTree workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
				int actionType=DelugeUtil.getFormCompWorkflowType(workflowTree.getText(),((DelugeFormComponentBean)formCompBean).isSubForm());
				// The type-4 child is fetched before the type check. The type-21 branch throws it
				// away and reads the original child again, because that branch needs the
				// per-subfield children instead.
				workflowTree=(CommonTree)workflowTree.getFirstChildWithType(4);
				if(actionType==21) {
					workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
					int compInd=0;
					for(;compInd<workflowTree.getChildCount();compInd++) {
						CommonTree subFormCompTree=(CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree=(CommonTree)subFormCompTree.getFirstChildWithType(57);
						CommonTree subFormCompWorkflowTree=(CommonTree)subFormCompTree.getFirstChildWithType(69);
						// Subfields with no type-69 workflow node are skipped, so a subform may
						// declare actions for only some of its subfields.
						if(subFormCompWorkflowTree!=null) {
							subFormCompWorkflowTree=(CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							// The workflow table is looked up by subfield link name with type 21
							// rather than with each subfield's own action type.
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName,21);
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,formCompBean,actionType,subFormCompLinkName,wfSymTable,dataObject);
						}
					}
				}
				else
					populateFormCompActionWorkflow(workflowTree,formCompBean,actionType,dataObject);
			}
		}
	}
	/**
	 * Same walk as iterateFormCompAction, except that children whose type is not 21 are ignored.
	 * Only the per-subfield actions of a subform are written here.
	 * populateFormCompActionWithValidate calls it after validating the field.
	 */
	public void iterateSubFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception {
		if(fieldActionTree!=null) {
			int actInd=0;
			for(;actInd<fieldActionTree.getChildCount();actInd++) {
				CommonTree workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
				int actionType=DelugeUtil.getFormCompWorkflowType(workflowTree.getText(),((DelugeFormComponentBean)formCompBean).isSubForm());
				workflowTree=(CommonTree)workflowTree.getFirstChildWithType(4);
				if(actionType==21) {
					workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
					int compInd=0;
					for(;compInd<workflowTree.getChildCount();compInd++) {
						CommonTree subFormCompTree=(CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree=(CommonTree)subFormCompTree.getFirstChildWithType(57);
						CommonTree subFormCompWorkflowTree=(CommonTree)subFormCompTree.getFirstChildWithType(69);
						if(subFormCompWorkflowTree!=null) {
							//checking for empty subform workflow
							subFormCompWorkflowTree=(CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName,21);
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,formCompBean,actionType,subFormCompLinkName,wfSymTable,dataObject);
						}
					}
				}
			}
		}
	}
	/**
	 * Handles one event subtree, which add, edit or delete passes in. The load (65), validate (66)
	 * and success (67) children each map to a workflow type from their text plus the event name.
	 * Button children (112) follow. Only the load branch checks for a missing workflow node, so
	 * the validate and success branches pass whatever the type-4 lookup returns.
	 */
	private void iterateFormAction(CommonTree eventTree,FormBean formBean,DataObject dataObject,String add_edit_delete) throws Exception {
		CommonTree onLoadTree=(CommonTree)eventTree.getFirstChildWithType(65);
		if(onLoadTree!=null) {
			CommonTree workflowTree=(CommonTree)onLoadTree.getFirstChildWithType(4);
			if(workflowTree != null) {
				int actionType=DelugeUtil.getFormWorkflowType(onLoadTree.getText(),add_edit_delete);
				WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
				populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			}
		}
		CommonTree onValidateTree=(CommonTree)eventTree.getFirstChildWithType(66);
		if(onValidateTree!=null) {
			CommonTree workflowTree=(CommonTree)onValidateTree.getFirstChildWithType(4);
			int actionType=DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
		}
		CommonTree onSuccessTree=(CommonTree)eventTree.getFirstChildWithType(67);
		if(onSuccessTree!=null) {
			CommonTree workflowTree=(CommonTree)onSuccessTree.getFirstChildWithType(4);
			int actionType=DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
		}
		// Buttons are the type-112 children of the event subtree. Each button's first child gives
		// its link name, and its action list hangs under node 57.
		int buttonInd=0;
		for(;buttonInd<eventTree.getChildCount();buttonInd++) {
			CommonTree buttonTree=(CommonTree)eventTree.getChild(buttonInd);
			if(buttonTree.getType()==112) {
			buttonTree=(CommonTree)buttonTree.getChild(0);
			String linkName=buttonTree.getText();
			CommonTree buttonActionTree=(CommonTree)buttonTree.getFirstChildWithType(57);
			if(buttonActionTree!=null) {
				int buttonActInd=0;
				for(;buttonActInd<buttonActionTree.getChildCount();buttonActInd++) {
					CommonTree actionTree=(CommonTree)buttonActionTree.getChild(buttonActInd);
					if(actionTree != null) {
						int actionType=DelugeUtil.getFormWorkflowType(actionTree.getText(),add_edit_delete);
						// Action type 51 is stored per button through the button's own workflow
						// table and button ID. Any other action type under a button is written as
						// a form-level action.
						if(actionType==51) {
							CommonTree workflowTree=(CommonTree)actionTree.getFirstChildWithType(4);
							ButtonComponentBean buttonCompBean = (ButtonComponentBean) formBean.getFormComponentBean(linkName);
							DelugeFormComponentBean delCompBean = buttonCompBean;
							populateFormButtonCompWorkflow(workflowTree,formBean,delCompBean.getWorkflowSymbolTable(51),buttonCompBean.getButtonId(),dataObject);
						}
						else {
							CommonTree workflowTree=(CommonTree)actionTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
							populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
						}
					}
				}
			}
		}
		}
	}
	
	/**
	 * Each of nodes 71, 72 and 73 is handed to iterateFormAction with the event name add, edit or
	 * delete. A stateless form also has its whole action tree walked as an add event, because its
	 * actions may sit directly under the action node.
	 */
	private void populateFormAction(CommonTree actionTree,FormBean formBean,DataObject dataObject) throws Exception {
		if(actionTree!=null) {
			CommonTree onAddTree=(CommonTree)actionTree.getFirstChildWithType(71);
			if(onAddTree != null) {
				iterateFormAction(onAddTree,formBean,dataObject,"add");
			}
			CommonTree onEditTree=(CommonTree)actionTree.getFirstChildWithType(72);
			if(onEditTree != null) {
				iterateFormAction(onEditTree,formBean,dataObject,"edit");
			}
			CommonTree onDeleteTree=(CommonTree)actionTree.getFirstChildWithType(73);
			if(onDeleteTree != null) {
				iterateFormAction(onDeleteTree,formBean,dataObject,"delete");
			}
			if(formBean.isStatelessForm()) {
				iterateFormAction(actionTree,formBean,dataObject,"add");
			}
		}
			
	}
	/**
	 * Runs only when the form has pre-submit XML and a workflow table for type 22. The formID-type
	 * key is recorded first so the stale-action cleanup in updateForm keeps this action. The
	 * script is the first child of the pre-commit tree. The XML is saved afterwards by
	 * addToFormPreAction, which on the row path also links the workflow as a form action.
	 */
	public void populateFormPreAction(CommonTree preCommitTree,FormBean formBean,DataObject dataObject) throws Exception {
		if(formBean.getPreSubmit()!=null) {
			DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
			WorkFlowSymbolTable wfSymTable = delugeFormBean.getWorkFlowSymbolTable(22);
			if(wfSymTable !=null) {
				((DelugeFormBean)formBean).addToFormActions(formBean.getFormID() + "-" + wfSymTable.getWorkFlowType());
				if(isNewPopulation) {
					filePopulation.writeToFormAction((CommonTree)preCommitTree.getChild(0), ((DelugeFormBean)formBean), wfSymTable, dataObject);
				}
				else {
					populateWorkflow((CommonTree)preCommitTree.getChild(0),wfSymTable,((DelugeFormBean)formBean),dataObject);
				}
				addToFormPreAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject, formBean.getPreSubmit());
			}
		}
	}
	/**
	 * Field subtrees are the children of the form tree, minus the form's own action node (57) and
	 * button nodes (112). Each field's text is its link name and is used to fetch its component
	 * bean.
	 */
	private void populateFormCompAction(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception {
		int childInd=0;
		for(;childInd<fieldsCompTree.getChildCount();childInd++) {
			CommonTree fieldTree =(CommonTree)fieldsCompTree.getChild(childInd);
			if( (fieldTree.getType() != 57) && fieldTree.getType() != 112) {
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(57);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				iterateFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	/**
	 * Builds a new validator for every field and validates that field's actions before anything is
	 * written. Validation failures end the loop through the thrown exception, and only the
	 * per-subfield subform actions are then written.
	 */
	public void populateFormCompActionWithValidate(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception {
		int childInd=0;
		for(;childInd<fieldsCompTree.getChildCount();childInd++) {
			CommonTree fieldTree =(CommonTree)fieldsCompTree.getChild(childInd);
			if( (fieldTree.getType() != 57) && fieldTree.getType() != 112) {
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(57);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				ValidateApplication validateApplication = new ValidateApplication((SymbolTable) formBean.getAppBean(), formBean.getOwnerZUID(), BusinessUtil.isNewPopulation());
				validateApplication.validateFormComponentsAction(fieldActions,formBean,(DelugeFormComponentBean)formCompBean, fieldLinkName);
				
				iterateSubFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	/**
	 * Saves one form action on its own. It loads the existing rows for this form and event, writes
	 * through the DataObject overload, persists, and reads the row back. It returns workflowid,
	 * formid and scripttype and stores the new workflow ID on the table. The row path also copies
	 * the bean's script into the draft store under the new workflow ID.
	 */
	public Map<String, Object> populateFormActionWorkflow(CommonTree workflowTree,FormBean formBean,WorkFlowSymbolTable wfSymTable,WorkflowBean wfBean) throws Exception {
		Map<String,Object> workflowDetails = new HashMap<>();
		Persistence pers=PopulationUtil.getPersistence();
		if(isNewPopulation()){
			Criteria formActCri=new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormFileAction", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
			DataObject dataObject=pers.get("FormFileAction",formActCri);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			pers.update(dataObject);
			// The row is read back by form ID alone, so the DataObject is expected to hold only
			// rows for this form.
			Row formFileActionRow=dataObject.getRow("FormFileAction", new Criteria(new Column("FormFileAction", "FORM_ID"), formBean.getFormID(), 0));
			workflowDetails.put("workflowid", (Long)formFileActionRow.get("FILE_ID"));
			workflowDetails.put("formid", (Long)formFileActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formFileActionRow.get("EVENT"));
			wfSymTable.setWorkFlowID(formFileActionRow.get("FILE_ID"));
		}
		else {
			Criteria formActCri=new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormAction", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
			DataObject dataObject=pers.get("FormAction",formActCri);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			pers.update(dataObject);
			Row formActionRow=dataObject.getRow("FormAction", new Criteria(new Column("FormAction", "FORM_ID"), formBean.getFormID(), 0));
			workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
			workflowDetails.put("formid", (Long)formActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
			wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));

			ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), wfBean.getWorkflowID(), (Long) wfSymTable.getWorkFlowID());
		}
		return workflowDetails;
	}

	/**
	 * Depends on the file-based writer. filePopulation is null unless setFilePopulation chose that
	 * path.
	 */
	public void populateFormSchedule(FormScheduleBean fsBean, Object eventID, Object criteriaFileID, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject,
		Boolean hasLiveVariable) throws Exception {
			filePopulation.writeToFormSchedule(fsBean, eventID,criteriaFileID, (DelugeFormBean)formBean,wfSymTable, dataObject,hasLiveVariable);

	}

	/**
	 * Depends on the file-based writer, like populateFormSchedule.
	 */
	public void populateCustomSchedule(CustomScheduleBean csBean, Object eventID,WorkFlowSymbolTable wfSymTable ,DataObject dataObject) throws Exception
	{
		filePopulation.writeToCustomSchedule(csBean,eventID,wfSymTable,dataObject);
	}

	/**
	 * Records formID-type, for example 1001-3, in the form's added-actions list.
	 * getFormDetailForDeletion and getFormFileDetailForDeletion subtract this list from the stored
	 * rows, so an action written without being recorded would be deleted as stale.
	 */
	public void populateFormActionWorkflow(CommonTree workflowTree,FormBean formBean ,WorkFlowSymbolTable wfSymTable,DataObject dataObject) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		delugeFormBean.addToFormActions(formBean.getFormID() + "-" + wfSymTable.getWorkFlowType());
		if(isNewPopulation) {
			filePopulation.writeToFormAction(workflowTree, delugeFormBean, wfSymTable,dataObject);
		}
		else {
			populateWorkflow(workflowTree,wfSymTable,((DelugeFormBean)formBean),dataObject);
			// On the row path, writeToDB must run first so the workflow table holds the new
			// workflow ID that the action row points to.
			addToFormAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(),dataObject);
		}
	}
	/**
	 * Saves one button workflow: it loads the button's rows for the event, writes them, persists,
	 * and returns workflowid, formid, scripttype and buttonid. The form ID comes from the bean
	 * because the button row does not carry it.
	 */
	public Map<String,Object> populateFormButtonCompWorkflow(CommonTree workflowTree,FormBean formBean,WorkFlowSymbolTable wfSymTable,Long buttonID) throws Exception {
		Persistence pers=PopulationUtil.getPersistence();
		Criteria formActCri=new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"),buttonID,0);
		formActCri=formActCri.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
		DataObject dataObject=pers.get("Form_Button_WFlow",formActCri);
		populateFormButtonCompWorkflow(workflowTree,formBean,wfSymTable,buttonID,dataObject);
		pers.update(dataObject);
		Row formActionRow=dataObject.getRow("Form_Button_WFlow", new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0));
		Map<String,Object> workflowDetails = new HashMap<>();
		workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
		workflowDetails.put("formid", formBean.getFormID());
		workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
		workflowDetails.put("buttonid", (Long)formActionRow.get("BUTTON_ID"));
		wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
		return workflowDetails;

	}

   //forms
   public void populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, DataObject dataObject) throws Exception
   {
	   // Records buttonID-type in the form's button-action list. The file-based cleanup in
	   // updateForm compares ButtonFileAction rows against this list.
	   DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
	   delugeFormBean.addToButtonActions(buttonID+"-"+wfSymTable.getWorkFlowType());
	   if(isNewPopulation)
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
    * Saves one field action outside a full import. It loads the rows for component and type,
    * writes them, persists, and reads the row back with the same criteria. The returned map has
    * workflowid, formid, scripttype and formcompid, and the workflow table is updated with the
    * stored ID.
    */
   public Map<String, Object> populateFormCompActionWorkflow (CommonTree actionTree, FormComponentBean formCompBean,  int actionType) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   	
	   Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0);
	   formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), Integer.valueOf(actionType), 0));
		 
	   DataObject dataObject = pers.get("FormCompAction", formActCri);
	   
	   populateFormCompActionWorkflow(actionTree, formCompBean, actionType, dataObject);
	   pers.update(dataObject);
	    
	   Row formCompAction = dataObject.getRow("FormCompAction", formActCri);
	   
	   Map<String,Object> workflowDetails = new HashMap<String, Object>();
	   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
	   workflowDetails.put("formid", formCompBean.getFormBean().getFormID());
	   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
	   workflowDetails.put("formcompid", (Long)formCompAction.get("FORM_COMPONENT_ID"));
	   WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getWorkflowSymbolTable(actionType);
	   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
	   return workflowDetails;
   }
   
   /**
    * Saves one subfield action. The subfield bean is found inside the referenced subform through
    * its NView, which must be loaded first. Its row is matched on subfield ID, subform field ID
    * and type. The map adds subformcompid to the usual keys.
    */
   public Map<String, Object> populateSubFormCompAction(CommonTree actionTree, FormComponentBean subFormCompBean,  int actionType, String formCompLinkName) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
	   NView refNView = delugeFormCompBean.getRefNView();
	   refNView.loadNViewCompDetails();
	   DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
	   
	   Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), subFormCompFC.getFormComponentId(),0);
	   formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), delugeFormCompBean.getFormComponentId(),0));
	   formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), Integer.valueOf(actionType),0));
	   DataObject dataObject = pers.get("SubFormComp_CompAction", formCompActCrit);
	   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
	   populateSubFormCompActionWorkflow(actionTree, subFormCompBean, actionType, formCompLinkName, wfSymTable, dataObject);
	   pers.update(dataObject);
	   
	   Row formCompAction = dataObject.getRow("SubFormComp_CompAction", formCompActCrit);
	   
	   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
	   Map<String,Object> workflowDetails = new HashMap<String, Object>();
	   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
	   workflowDetails.put("formid", subFormCompBean.getFormBean().getFormID());
	   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
	   workflowDetails.put("formcompid", (Long)formCompAction.get("SUB_FORM_COMPONENT_ID"));
	   workflowDetails.put("subformcompid", (Long)formCompAction.get("SUB_FORM_COMP_COMPONENT_ID"));
	   return workflowDetails;
   }
   
   /**
    * The key recorded for cleanup is subfieldID-type, matching how getFormDetailForDeletion builds
    * keys from SUB_FORM_COMP_COMPONENT_ID. The row path stores the pair subform field and
    * subfield.
    */
   public void populateSubFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception 
   {
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
	   NView refNView = delugeFormCompBean.getRefNView();
	   refNView.loadNViewCompDetails();
	   DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);

	   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
	   delugeFormBean.addToSubFormCompActions(subFormCompFC.getFormComponentId()+"-"+actionType);
	   if(isNewPopulation)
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
    * Records fieldID-type for cleanup. The workflow table comes from the field bean, so each field
    * and type pair owns its own script.
    */
   public void populateFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean formCompBean,  int actionType, DataObject dataObject) throws Exception
   {
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)formCompBean;
	   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
	   delugeFormBean.addToFormCompActions(delugeFormCompBean.getFormComponentId()+"-"+actionType);
	   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
	   if(isNewPopulation)
	   {
		   filePopulation.writeToFormCompAction(workflowTree, delugeFormCompBean, wfSymTable, dataObject);
	   }
	   else
	   {
		   populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		   addToFormCompAction(formCompBean.getFormComponentId(), actionType, wfSymTable.getWorkFlowID(), dataObject);
	   }
   }

   /**
    * Adds a new custom button workflow in its own DataObject and persists it straight away.
    */
   public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   DataObject dataObject = DataAccess.constructDataObject();
	   populateFormCustomButtonWorkflow(workflowTree, buttonCompBean, dataObject);
	   pers.add(dataObject);
   }
   
   /**
    * Always takes the row-based path with type 51, whatever isNewPopulation says.
    */
   public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean, DataObject dataObject) throws Exception
   {  
	  WorkFlowSymbolTable wfSymTable = buttonCompBean.getWorkflowSymbolTable(51);
	  populateWorkflow(workflowTree, wfSymTable, buttonCompBean.getFormBean(), dataObject);
	  addToFormButtonWflow(buttonCompBean.getButtonId(), 51, wfSymTable.getWorkFlowID(), dataObject);
   }
   
   /**
    * Row-based write. The form bean is cast to NView for the writer, so only beans that are also
    * NViews can pass through here.
    */
   public Row populateWorkflow (CommonTree expressionTree, WorkFlowSymbolTable wfSymbolTable, FormBean frmSymbolTable, DataObject dataObject)throws Exception
   {
		    return populateWorkflow.writeToDB(expressionTree, wfSymbolTable, (NView)frmSymbolTable, dataObject);
   }
   
   /**
    * Writes the function, persists, and only then reads the template row's ID, because that ID is
    * known only after the add.
    */
   public void addUserDefinedFunction(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = addUserDefinedFunction(expressionTree, wfSymTable, dataObject);
		pers.add(dataObject);
		wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
	}
   
	/**
	 * Writes an HTML view script as a standalone template. Unlike addUserDefinedFunction, it adds
	 * no Application_Workflows link row. It still records the ID in the function entry of the
	 * symbol table.
	 */
	public Row addHtmlViewForSBuilder(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, false, dataObject);
		wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		pers.add(dataObject);
		wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		updateWorkflowIDInSymTable(wfSymTable);
		return workflowTemplateRow;
	}
	
	/**
	 * Row-based function write. The Application_Workflows row links the new template to this app,
	 * and the ID is copied into the symbol table's function entry so later calls can resolve it.
	 */
	public Row addUserDefinedFunction(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception
	{
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, false, dataObject);
		wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		Row applicationWF = new Row("Application_Workflows");
		applicationWF.set("APPLICATION_ID", symTable.getAppID());
		applicationWF.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		dataObject.addRow(applicationWF);
		updateWorkflowIDInSymTable(wfSymTable);
		return workflowTemplateRow;
	}
   
	private void addUserDefinedFunctionToFile(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception
	{
		filePopulation.writeToFunction(expressionTree, wfSymTable, dataObject, Boolean.FALSE.booleanValue());
	}
	   
	private void updateWorkflowIDInSymTable(WorkFlowSymbolTable wfSymTalble) throws Exception
	{
		//update in symboltable
		String functionName = wfSymTalble.getWorkFlowName();
		// The function entry is found by name and namespace. If that lookup returns nothing, the
		// put below throws, so the function must already be registered in the symbol table.
		String nameSpace = wfSymTalble.getNameSpace();
		Hashtable<String, Object> functionDetails = (Hashtable<String, Object>)symTable.getFunction(functionName, nameSpace);
		functionDetails.put("workflowID", wfSymTalble.getWorkFlowID());
	}	
   
	/**
	 * Writes a template in a DataObject of its own, persists it, and returns the stored template
	 * ID.
	 */
	public Long populateWorkflow(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, isHtmlView, dataObject);
		pers.add(dataObject);
		return (Long) workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
	}
	
	public Row populateWorkflow(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView, DataObject dataObject) throws Exception
	{
		return populateWorkflow.writeToDB(expressionTree, wfSymTable, isHtmlView, dataObject);
	}
	
	// Returns the link ID following the last one handed out
	private Long getPageLinkID() throws Exception
	{
	   // Seeded once from the stored maximum. For example, if the last stored page link ID is 40,
	   // calls return 41, 42 and 43 in turn. The counter lives on this instance.
	   if(this.pageLinkID == null)
	   {
		   this.pageLinkID = PopulationUtil.getLastPageLinkID();
	   }
	   Long pageLinkID = this.pageLinkID;
	   this.pageLinkID = this.pageLinkID + 1L;
	   return this.pageLinkID;
	}
	
    // Returns the link ID following the last one handed out
    public Long getViewLinkID() throws Exception
    {
    	// Same seeding as getPageLinkID. With a stored last view link ID of 7, calls return 8,
    	// then 9.
    	if(this.viewLinkID == null)
		{
			this.viewLinkID = PopulationUtil.getLastViewLinkId();
		}
    	
    	Long viewLinkID = this.viewLinkID;
    	this.viewLinkID = this.viewLinkID + 1L;
    	return this.viewLinkID;
    }

	/**
	 * Builds an app from a bean that lists top-level components by page name. Each entry gets a
	 * page, a section and a tab layout row with tab sequence 1, 2, 3 and so on. The shared
	 * DataObject is persisted before the component is added, so the form or view can resolve its
	 * page ID from the symbol table.
	 */
	public void populateAppToDB (ApplicationBean appBean) throws Exception
	{	
		Application populateApp = new Application(appBean);
		populateApp.process();
		symTable = (DelugeAppBean)appBean;
		
		HashMap<String,Object> pagesList = appBean.getComponentsList();
		Iterator<String> pageNamesList = pagesList.keySet().iterator();
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject pageObj = DataAccess.constructDataObject();
		int tabSeq = 0;
		while (pageNamesList.hasNext())	
		{
			String pageName = pageNamesList.next();
			tabSeq++;
			Row applicationPage = addToApplicationPage(pageName ,new Timestamp(System.currentTimeMillis()), false, pageName, getPageLinkID(), pageObj);
			addToApplicationSection(pageName, pageName, tabSeq, false, appBean.getAppID(), pageObj);
			// The new Layout row becomes the page's sub-layout, and the tab row ties it to the
			// app's main layout at this tab sequence.
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			pers.update(pageObj);
			
			Long pageID = (Long)applicationPage.get("PAGE_ID");
			((DelugeAppBean)symTable).addPage(pageName, pageID);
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
		populateApp.postProcess();
	}

  /**
   * Feature ID checked at the end of populateAppToDB to decide whether composite sub fields get
   * renamed.
   */
  private static final int RANDOM_NAME_GROUP_FEATURE=70; 
  
  public void populateAppToDB(CommonTree ds) throws Exception 
  {
    // Start time for the phase timings logged below. Each phase logs the time elapsed since the
    // previous one.
    Long startAppPopulation = System.currentTimeMillis();
    ApplicationTree appInfo = (ApplicationTree)ds;
    ApplicationBean appBean = appInfo.getAppBean();
    symTable = (DelugeAppBean)appBean;
    Row webAppRow=null;
    Application populateApp = new Application(appBean);
    // A new app runs the full app process. An existing app runs only the form template process,
    // and the layout ID is taken from the returned row so new pages attach to the existing layout.
    if(!appBean.hasApplication(appBean.getAppLinkName()))
    {
      webAppRow=populateApp.process();
    }
    else
    {
      webAppRow=populateApp.formTemplateProcess();
      appBean.setLayoutID((Long) webAppRow.get("LAYOUT_ID"));
    }
    // On the file path, the writer, this instance and the app bean are all marked as an import, so
    // script writers downstream treat the scripts as imported.
    if(isNewPopulation)
    {
      filePopulation.setIsImportScript(Boolean.TRUE);
      setIsImportApp(Boolean.TRUE);
      appBean.setIsImportApp(Boolean.TRUE);
    }
    
    DataObject appDobj=DataAccess.constructDataObject();
    // From here on the original parsed tree is walked, not the ApplicationTree wrapper.
    ds = appInfo.getOrginialTree();
    // Integrations run before any page, in this order: connectors, connections, datasources.
    // populateConnections reads connector infos from the same map that populateConnectors has just
    // processed.
    if(((DelugeAppBean)symTable).getConnectors()!= null)
    {
      populateConnectors();
    }
    if(((DelugeAppBean) symTable).getConnections() != null)
    {
      populateConnections();
    }
    if(((DelugeAppBean) symTable).getDatasources() != null)
    {
      populateDatasources();
    }
    int childCnt=ds.getChildCount();
    int tabSeq=0;
    // For an advanced form template, pages already in the app keep their tab positions. Each page
    // with a section ID counts once, so with two existing sections the first new page gets tab
    // sequence 3.
    if(appBean.isAdvanceFormTemplate())
    {
      DelugeAppBean delugeAppBean = (DelugeAppBean)appBean;
      HashMap<String, Long> pageList = delugeAppBean.getPagesList();
      for (String key : pageList.keySet()) {
        Long sectionId = pageList.get(key);
        if(sectionId != null) {
          tabSeq ++;
        }
      }
    }
    // Node type 82 children are page subtrees. Each one gets the next tab sequence and fills the
    // lazy lists as it is processed.
    for(int attrInd=0;attrInd<childCnt;attrInd++)
    {
      CommonTree pagesTree = (CommonTree)ds.getChild(attrInd);
      if(pagesTree.getType()==82)
      {
        tabSeq++;
        populatePages(pagesTree, appBean, tabSeq, autoViewList);
      }
    }
    Long afterPageCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Forms(Mainly), reports and Pages Population :: {0}", afterPageCompPopulation - startAppPopulation);
    
    // Runs after all pages exist, so hidden components can be moved to a hidden page.
    mapHiddenCompsToHiddenPage(appBean.getAppID(),appBean.getOwnerZUID());
    Long afterSectionCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Section comps Population :: {0}", afterSectionCompPopulation - afterPageCompPopulation);
    /***
     * Import the page panel presets
     */
    handlePagePanelPresetImport(ds.getFirstChildWithType(668));
    
    // Fresh imports only. Lazy fields come first because populateLazyFields fills the lists that
    // populateBidirectionalLookupFields and populateFormLazyComps read. Templates are imported
    // with content, and lazy parent views follow. An update imports only templates flagged as
    // changed, without content.
    if(!((DelugeAppBean)symTable).isUpdate())
    {   
      populateLazyFields();
      populateBidirectionalLookupFields();
      populatePrintTemplates(true);
      Long afterFormDependentPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form Dependent Population :: {0}", afterFormDependentPopulation - afterSectionCompPopulation);
      
      populateViewParentLazyStack();
    }
    else
    {
      populatePrintTemplates(false);
    }
    Long afterViewParentPopulation = System.currentTimeMillis();
    // Forms with task-lazy or lazy components get populateFormSetting once each. The second loop
    // drops duplicate beans, so a form listed twice in formLazyStack is set up once.
    if(formLazyStack.size()>0)
    {
      List<FormBean> lazyCompFrmBean=new ArrayList<FormBean>();
      List<FormTree> taskLazyComps=new ArrayList<FormTree>();
      for(int lazyCompInd=0;lazyCompInd<formLazyStack.size();lazyCompInd++)
      {
        FormTree formComp=formLazyStack.get(lazyCompInd);
        FormBean frmBean=(FormBean)formComp.getClientObject();

        // Every listed form is marked as an update before its settings are rewritten, so the Form
        // writer treats it as existing.
        frmBean.setUpdate(true);
      
        if((formComp.getTaskLazyComponents().size()>0||formComp.getLazyComponents().size()>0))
        {
          taskLazyComps.add(formComp);
        }     
      }
      for(int taskComp=0;taskComp<taskLazyComps.size();taskComp++)
      {
        FormTree formcomp=taskLazyComps.get(taskComp);
        FormBean frmBean=(FormBean)formcomp.getClientObject();
        if(!lazyCompFrmBean.contains(frmBean))
        {
          lazyCompFrmBean.add(frmBean);
        }
      }
      for(int lazyFrmBean=0;lazyFrmBean<lazyCompFrmBean.size();lazyFrmBean++)
      {
        Form populateObj=new Form(lazyCompFrmBean.get(lazyFrmBean));
        populateObj.populateFormSetting();
      }
    }
    Long afterFormAutomationPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form Automation Population :: {0}", afterFormAutomationPopulation - afterViewParentPopulation);
    // A zip import stops after the form settings step. Everything below, including actions,
    // schedules, permissions and translations, runs only for a tree-based import.
    if(!symTable.isZipDSImport())
    {
      // Blueprints are written in their lazy form before functions. The full pass in
      // populateBlueprints runs after permissions.
      populateBlueprintsAsLazy(true);
      // Functions are written and persisted before lazy components and workflows, which may call
      // them.
      CommonTree functionsTree = (CommonTree)ds.getFirstChildWithType(114);
      if(functionsTree != null)
      {
        populateCustomWorkflows(functionsTree,appDobj);
        PopulationUtil.getPersistence().update(appDobj);
      }
      // Old-style service handlers are written only when the app bean asks for them. They use the
      // same DataObject and are persisted at once.
      if(appBean.isPopulateOldHandler())
      {
        CommonTree handlersTree = (CommonTree) ds.getFirstChildWithType(280);
        populateServiceHandlers(handlersTree, appDobj,appBean.isPopulateOldHandler());
        PopulationUtil.getPersistence().update(appDobj);
      }
      Long afterCustomFunctionsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Custom Function Population :: {0}", afterCustomFunctionsPopulation - afterFormAutomationPopulation);
      populateFormLazyComps();
      Long afterDependentFormCompPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form (lazy Component) Population :: {0}", afterDependentFormCompPopulation - afterCustomFunctionsPopulation);
      // App and approval workflows share appDobj. After persisting, the stored workflow IDs are
      // copied back onto the symbol table.
      populateAppWorkflow(appDobj);
      populateApprovalWorkflow(appDobj);
      PopulationUtil.getPersistence().update(appDobj);
      PopulationUtil.updateAppWorkflowIDs(appDobj,((DelugeAppBean)symTable));
      
      Long afterAppWorkflowsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for AppWorkflows Population :: {0}", afterAppWorkflowsPopulation - afterDependentFormCompPopulation);
      /***
       * Method to add the page panel presets
       */
      populatePagePanelPresets();

      populateAppWidgets();
      populateViewLazyComps(appDobj);
      
      Long afterViewLazyCompsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for View(Lazy) Population :: {0}", afterViewLazyCompsPopulation - afterAppWorkflowsPopulation);
      
      // Device section layouts for phone (node 458, device 2) and tablet (node 459, device 3). The
      // section-to-icon map is filled during population and used only after the persist, when the
      // section IDs exist.
      if(!appBean.isAdvanceFormTemplate()) {
        Hashtable<Integer,Hashtable<Row,String>> secVsIconMap = new Hashtable<Integer,Hashtable<Row,String>>();
        CommonTree phoneDeviceTree = (CommonTree)ds.getFirstChildWithType(458);
        populateDeviceSectionConfigurations(phoneDeviceTree,2,appDobj,secVsIconMap);
        CommonTree tabDeviceTree = (CommonTree)ds.getFirstChildWithType(459);
        populateDeviceSectionConfigurations(tabDeviceTree,3,appDobj,secVsIconMap);
        PopulationUtil.getPersistence().update(appDobj);
      
        // Register each section's icon in the app theme config, per device
        secVsIconMap.forEach((eachDevice,secVsIconForDevice) -> {
          if (secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
            secVsIconForDevice.forEach((appSectionRow ,icon) -> {
               Long sectionID = (Long) appSectionRow.get("SECTION_ID");
               if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
                 appBean.addIconToThemeConfig(icon, (""+sectionID), 0);
               } else if(CustomThemeUtil.isValidNucleoIconName(appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? (String) appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)) {
                 appBean.addNewIconToThemeConfig(icon, (""+sectionID), 0);
               }
            });
          }
        }); 
      }  
      Long afterDeviceConfigPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Device Configuration Population :: {0}", afterDeviceConfigPopulation - afterViewLazyCompsPopulation);
      
      // Profiles and roles are skipped for advanced form templates, but blueprints are written
      // either way.
      CommonTree shareSettingsTree = (CommonTree)ds.getFirstChildWithType(730);
      if(!appBean.isAdvanceFormTemplate()) {
        populateProfilesAndRoles(shareSettingsTree);
      }
      populateBlueprints();
      Long afterPermissionsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Permissions Population :: {0}", afterPermissionsPopulation - afterDeviceConfigPopulation);
      
      // A second pass over the page subtrees writes form, field and pre-submit actions for
      // node-type 43 forms. It runs now because the functions, workflows and blueprints those
      // scripts may refer to already exist.
      for(int attrInd=0; attrInd<childCnt; attrInd++)
      {
        CommonTree pagesTree = (CommonTree)ds.getChild(attrInd);
        if(pagesTree.getType()==82)
        {
          CommonTree componentsTree = (CommonTree) pagesTree.getFirstChildWithType(63);
          if(componentsTree != null)
          {           
            for(int compInd=0; compInd<componentsTree.getChildCount(); compInd++)
            {
              CommonTree componentTree = (CommonTree)componentsTree.getChild(compInd);
              if(componentTree.getType() == 43)
              {
                FormTree frmObj = (FormTree) componentTree;
                String formLinkName = frmObj.getFormLinkName();
                NView frmSymTable = symTable.getNView(formLinkName);
                
                CommonTree actionTree = (CommonTree)componentTree.getFirstChildWithType(57);
                populateFormAction(actionTree, (FormBean)frmSymTable,appDobj);
                populateFormCompAction(componentTree,(FormBean)frmSymTable,appDobj);
                CommonTree preCommitTree = (CommonTree)componentTree.getFirstChildWithType(492);
                populateFormPreAction(preCommitTree, (FormBean)frmSymTable,appDobj);
              }
            }
          }
        }
      }
      PopulationUtil.getPersistence().update(appDobj);
      
      // Schedules under node 100. Type 91 is a form schedule and types 92 and 93 are custom
      // schedules. Other child types are ignored.
      CommonTree schedulesTree = (CommonTree)ds.getFirstChildWithType(100);
      if(schedulesTree != null)
      { 
        for(int schInd=0; schInd<schedulesTree.getChildCount(); schInd++)
        {
          CommonTree scheduleTree = (CommonTree)schedulesTree.getChild(schInd);
          int scheduleType = scheduleTree.getType();
          if(scheduleType == 91)
          {
            FormScheduleTree formSchTree = (FormScheduleTree)scheduleTree;
            populateFormSchedule(formSchTree.getClientObject(), formSchTree.getWfSymTable());
          }
          else if(scheduleType == 92 || scheduleType == 93)
          {
            CustomScheduleTree customSchTree = (CustomScheduleTree)scheduleTree;
            populateCustomSchedule(customSchTree.getClientObject(),customSchTree.getWfSymbolTable());
          }
        }
      }
      
      Long afterWorkflowsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Workflows Population :: {0}", afterWorkflowsPopulation - afterPermissionsPopulation);
      
      // A platform-service app that carries translations is rejected. Otherwise the first
      // translation child decides the format: a type-12 tree becomes JSON through
      // populateTranslationJson, and a type-753 child's text is used after quote and escape
      // handling.
      if(!appBean.isAdvanceFormTemplate()) {
        CommonTree translationDS = (CommonTree)ds.getFirstChildWithType(468);
        if((((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) && (translationDS != null && translationDS.getChildCount() > 0)) {
          throw new ApplicationException("#platformImportRestriction");
        }
        if((translationDS != null) && translationDS.getChildCount()>0)
        {
          String translationds = "";
          CommonTree transTree = (CommonTree)translationDS.getChild(0);
          int contentType = transTree.getType();
          if(contentType == 12)
          {
            translationds = populateTranslationJson(transTree).toString();
          }
          else if(contentType == 753)
          {
            translationds = translationDS.getChild(0).getText();
            translationds = ValidateTree.removeQuotesAndEscapeChars(translationds);
          }
          TranslationUtil.populateTranslation(symTable.getAppLinkName(),translationds, ""+ownerZUID);
        }
      }
      
      // Contextual messages are written on every tree-based import, advanced templates included.
      CommonTree contextualMessagesTree = (CommonTree) ds.getFirstChildWithType(469);
      populateContextualMessagesToDB(contextualMessagesTree);
      
      webAppRow=appDobj.getRow("WebApplication");
      populateApp.postProcess();
      Long afterTransPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Translation Population :: {0}", afterTransPopulation - afterWorkflowsPopulation);
      logger.log(Level.SEVERE,"Creator 5 migration begins...");
      // The migration runner always runs for the app. Workflow migration runs only outside
      // advanced templates. The new workflow version sets app property 567 to true. Otherwise a
      // null request type is only logged, and the listed request types get the second workflow
      // migration.
      CreatorFiveMigrationBean migrationBean=CreatorFiveMigration.getInstance(appBean.getOwnerZUID().toString());
      migrationBean.runMigrationForApp(appBean.getAppID());
      if(!appBean.isAdvanceFormTemplate()) {
        migrationBean.workflowMigration(""+appBean.getOwnerZUID(),appBean.getAppID());
        ActionContext requestType=(ActionContext) ((DelugeAppBean)symTable).getRequestType();
        if(((DelugeAppBean)symTable).isNewWorkflowVersion())
        {
          ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567, "true");
        }
        else if(requestType == null)
        {
          logger.log(Level.SEVERE,"NEW WORKFLOW MIGRATION :::: REQUESTTYPE IS NULL");
        }
        else if(requestType.equals(PopulateData.ActionContext.GALLERY_APP_CREATION) || requestType.equals(PopulateData.ActionContext.APP_RESTORE) || requestType.equals(PopulateData.ActionContext.IMPORT_DS) || requestType.equals(PopulateData.ActionContext.MARKETPLACE_CREATION))
        {
          migrationBean.workflowV2Migration(""+appBean.getOwnerZUID(),appBean.getAppID());
        }
      }
      Long afterC5MigPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Translation Population :: {0}", afterC5MigPopulation - afterTransPopulation);
    }
    // With the random-name feature on, each form gathered in formUniqueCompositeFields has its
    // composite sub fields renamed, inline subforms included. The restore-only map of old names is
    // then stored on the app bean.
    if(FeatureUtil.isFeatureEnabled(RANDOM_NAME_GROUP_FEATURE))
    {
    	HashMap<String,Long> randomCompositeFieldFormComponents=new HashMap<String, Long>();
    	if(formUniqueCompositeFields.size()>0)
    	{
    		for(int formCompInd=0;formCompInd<formUniqueCompositeFields.size();formCompInd++)
    		{
    			FormTree formComp=formUniqueCompositeFields.get(formCompInd);
    			processRandomLinkNameGroupComponents(formComp.getUniqueGroupComponentIDs(),formComp.getClientObject().getFormID(),appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
    			if(formComp.getInlineSubFormUniqueCompositeFields() != null)
    			{
    				HashMap<DelugeFormBean, List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
    				Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
    				while (inlineSubFormUniqueCompositeFieldsItr.hasNext()) {
    					DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
    					List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
    					processRandomLinkNameGroupComponents(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps),inlineSubFormBean.getFormID(),appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
    				}
    			}
        	}
    		appBean.setRandomCompositeFieldFormComponents(randomCompositeFieldFormComponents);
    	}
    }
  }

  /**
   * The link name is cleared before creation so the processor assigns one, and the assigned name
   * is logged afterwards. Integration errors become ApplicationException, so a failing connector
   * stops the import.
   */
  private void populateConnectors() throws Exception {
    DelugeAppBean appBean = (DelugeAppBean) symTable;
    Set<Map.Entry<String, ConnectorInfo>> connectors = appBean.getConnectors().entrySet();
    logger.log(Level.SEVERE,"CONNECTOR POPULATION :: NO. OF CONNECTORS TO BE POPULATED ARE : {0}",connectors.size());
    for (Map.Entry<String, ConnectorInfo> connector : connectors) {
      ConnectorInfo connectorInfo = connector.getValue();
      connectorInfo.setLinkName(null);
      try {
        new UserConnectorProcessor().createConnector(connectorInfo);
      } catch (IntegrationException integException) {
        throw new ApplicationException(integException.getMessage());
      }
      logger.log(Level.SEVERE, "CONNECTOR POPULATED :: LINK NAME : {0}", connectorInfo.getLinkName());
    }
  }

	/**
	 * For each connection, one of three things happens. A public payment connector reuses the
	 * first connection that already exists for its service. A matching existing connection is
	 * reused. Otherwise a new connection is created by the login user. The symbol table entry is
	 * replaced with the updated info in the last two cases.
	 */
	public void populateConnections() throws Exception
	{
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Set<Map.Entry<String,ConnectionInfo>> connections = appBean.getConnections().entrySet();
		logger.log(Level.SEVERE, "CONNECTION POPULATION :: NO. OF CONNECTIONS TO BE POPULATED ARE : {0}", connections.size());
		for (Map.Entry<String, ConnectionInfo> connection : connections)
		{
			String connectionLinkName = connection.getKey();
			ConnectionInfo connectionInfo = connection.getValue();

			// A connection that is not public depends on the app's own connector. That connector
			// is marked for approval when it is not yet approved but is ready, and the connection
			// is pointed at a freshly fetched connector instance.
			boolean basedOnUserConnector = !connectionInfo.isPublic();
			if (basedOnUserConnector)
			{
				ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectionInfo.getConnectorLinkName());
				ZCUserConnector connector = (ZCUserConnector) ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId());
				if ((connector.getStage() != ConnectorStage.APPROVED) && connector.isConnectorReadyForApproval())
				{
					new UserConnectorProcessor().markConnectorForApproval(connector.getLinkName());
				}
				connectionInfo.setConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId()));
			}

			ZCConnector connector = connectionInfo.getConnector();
			// In the payment branch, the info object is updated in place and the loop moves on
			// without calling setConnection.
			if ((!basedOnUserConnector) && (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT))
			{
				List<ConnectionBasicInfo> connectionsForVersion = ZCConnections.getInstance().fetchByService(connector.getServiceId());
				if (connectionsForVersion.size() > 0)
				{
					ConnectionBasicInfo conBasicInfo = connectionsForVersion.get(0);
					connectionInfo.setLinkName(conBasicInfo.getLinkName());
					connectionInfo.setConnectionId(conBasicInfo.getConnectionId());
					continue;
				}
			}
			
			ZCConnection matchingConnection = checkConnectionForMatchingConfiguration(connectionInfo);
			if (matchingConnection != null)
			{
				connectionInfo.setConnectionId(matchingConnection.getConnectionId());
				connectionInfo.setLinkName(matchingConnection.getConnectionLinkName());
				appBean.setConnection(connectionLinkName, connectionInfo);
				continue;
			}

			Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			connectionInfo.setCreatedBy(userId);
			connectionInfo.setModifiedBy(userId);
			
			Long connectionId = null;
			try {
				connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
			}
			catch(IntegrationException integException) {
				throw new ApplicationException(integException.getMessage());
			}
			
			// A null ID from the processor leaves the symbol table entry as it was and logs
			// nothing.
			if (connectionId != null)
			{
				connectionInfo.setConnectionId(connectionId);
				appBean.setConnection(connectionLinkName, connectionInfo);
				logger.log(Level.INFO, "Connection created - Info - Service Version : {0} ::: Connection Link Name {1} ::: ", new Object[] {connector.getDisplayName(), connectionInfo.getLinkName()});
			}
		}
	}

	/**
	 * Returns the existing connection with the same link name only if its display name, its
	 * connector version and its set of granted permissions all match. The permission values come
	 * from scopes or actions, depending on the connector's permission type. Any exception,
	 * including a missing connection, is logged and treated as no match, so the caller creates a
	 * new connection.
	 */
	private ZCConnection checkConnectionForMatchingConfiguration(ConnectionInfo connectionInfo)
	{
		String connectionLinkName = connectionInfo.getLinkName();
		try
		{
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			if (!connection.getDisplayName().equals(connectionInfo.getDisplayName()))
			{
				return null;
			}
			logger.log(Level.INFO, "Connection match found for Connection Display Name : {0}", connectionInfo.getDisplayName());
			ZCConnector connector = connectionInfo.getConnector();
			if (!connection.getConnector().getVersionId().equals(connector.getVersionId()))
			{
				return null;
			}
			logger.log(Level.INFO, "Connection match found for Service Verion Link Name : {0}", connector.getLinkName());
			ZCIntegServicePermission permission = connector.getPermissions();
			// Without a permission object, a name and version match is enough. When the permission
			// type is neither scopes nor actions, the user set stays empty and is compared as
			// empty.
			if (permission != null)
			{
				ZCUserConnectionProcessor connectionProcessor = ZCUserConnectionProcessor.getInstance();
				HashSet<String> connectedPermissionSet = new HashSet<String>();
				HashSet<String> userPermissionSet = new HashSet<String>();
				if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.SCOPES)
				{
					List<ServiceScopeInfo> userScopes = connectionInfo.getConnectedScopes();
					userScopes.forEach((scopeInfo) -> {
							userPermissionSet.add(scopeInfo.getValue());
					});
				}
				else if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.ACTIONS)
				{
					List<ServiceActionInfo> userActions = connectionInfo.getConnectedActions();
					userActions.forEach((actionInfo) -> {
						userPermissionSet.add(actionInfo.getLinkName());
					});
				}
				JSONArray connectedPermissions = connection.getConnectedPermissions(false);
				if (connectedPermissions != null)
				{
					for (int i = 0; i < connectedPermissions.length(); i++)
					{
						JSONObject connectedPermission = (JSONObject) connectedPermissions.get(i);
						connectedPermissionSet.add(connectedPermission.optString("value"));
					}
				}
				if (connectionProcessor.comparePermissions(connectedPermissionSet, userPermissionSet))
				{
					logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
					return connection;
				}
				else
				{
					return null;
				}
			}
			logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
			return connection;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Connection not available for connection link name : {0}", connectionLinkName);
			logger.log(Level.INFO, "Exception occurred while fetching matching connections : ", ex);
			return null;
		}
	}

	/**
	 * Each datasource gets a connection ID first. A system service gets one created if it does not
	 * exist, and any other datasource uses its connection info's ID. Then the datasource is
	 * created if missing, and its link name, connection ID and connection link name are copied
	 * back before the symbol table entry is replaced.
	 */
	private void populateDatasources() throws Exception
	{
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Set<Map.Entry<String,ServiceModuleInfo>> datasources = appBean.getDatasources().entrySet();
		for (Map.Entry<String, ServiceModuleInfo> datasourceEntry : datasources)
		{
			String datasourceLinkName = datasourceEntry.getKey();
			ServiceModuleInfo moduleInfo = datasourceEntry.getValue();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			if (systemService != null)
			{
				moduleInfo.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
			}
			else
			{
				moduleInfo.setConnectionId(moduleInfo.getConnectionInfo().getConnectionId());
			}
			logger.log(Level.SEVERE, "Datasource Population :: Datasource Link Name : {0} ::: Connection Id : {1} ::: Module Link Name : {2}", new Object[] {datasourceLinkName, moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()});

			ZCDataSource datasource = null;
			try {
				datasource = ModuleProcessor.createIfNotExists(moduleInfo);
			}
			catch(IntegrationException integException) {
				throw new ApplicationException(integException.getMessage());
			}
			moduleInfo.setLinkName(datasource.getLinkName());
			moduleInfo.setConnectionId(datasource.getConnectionId());
			moduleInfo.setConnectionLinkName(datasource.getConnection().getConnectionLinkName());
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Turns a key-value tree into JSON recursively. Each child holds a key (child 0) and a value
	 * node (child 1) whose type picks the JSON value. For example, a key "title" with a type-753
	 * child becomes {"title": text}, and a type-696 child "5" becomes the integer 5. Values of
	 * other types are skipped without error. Integer.parseInt throws on non-numeric text.
	 */
	public static JSONObject populateTranslationJson(CommonTree  transTree) throws JSONException
	{
		JSONObject transMeta = new JSONObject();
		if(transTree.getChildren() != null &&  transTree.getChildren().size() > 0)
		{
			for (Object eachKeyPair : transTree.getChildren())
			{
				CommonTree eachKeyPairTree = (CommonTree)eachKeyPair;
				String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
				CommonTree langTree = (CommonTree)eachKeyPairTree.getChild(1);
				// parser token type of the value node decides how the value is stored
				int contentType = langTree.getType();
				if(contentType == 12)
				{
					transMeta.put(transKey, populateTranslationJson(langTree));
				}
				else if(contentType == 753)
				{
					transMeta.put(transKey,ValidateTree.removeQuotesAndEscapeChars(eachKeyPairTree.getChild(1).getText()));
				}
				else if(contentType == 643)
				{
					transMeta.put(transKey,Boolean.parseBoolean(eachKeyPairTree.getChild(1).getText()));
				}
				else if(contentType == 696)
				{
					transMeta.put(transKey,Integer.parseInt(eachKeyPairTree.getChild(1).getText()));
				}
			}
		}
		return transMeta;
	}

	/**
	 * Two passes. Inline subform criteria fields are marked as updates and written through a Form
	 * over each subform bean. Then each form in criteriaComps is marked as an update and its
	 * criteria components are written. Both lists come from populateLazyFields, so without it this
	 * method does nothing.
	 */
	public void populateFormLazyComps() throws Exception
	{
		for(int inlineComp = 0;inlineComp < inlineSubformCriteriaComps.size();inlineComp++)
		{
			FormTree formComp = (FormTree) inlineSubformCriteriaComps.get(inlineComp);
			HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
			Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
			while(inlineSubFormLazyStackItr.hasNext())
			{
				DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
				Form populateObj = new Form((FormBean)inlineSubFormBean);
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
				if((inlineSubFormFieldsCriteriaMap != null) && (!inlineSubFormFieldsCriteriaMap.isEmpty()))
				{
					Iterator <String> inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
					while(inlineSubFormFieldsCriteriaItr.hasNext())
					{
						String formCompName = inlineSubFormFieldsCriteriaItr.next();
						FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);
						formCompBean.setIsUpdate(true);
					}
					populateObj = new Form((FormBean)inlineSubFormBean);
					populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
				}
			}
		}

		for(int criteriaComp = 0;criteriaComp < criteriaComps.size();criteriaComp++)
		{
			FormTree formComp = criteriaComps.get(criteriaComp);
			FormBean frmBean = (FormBean)formComp.getClientObject();
			frmBean.setUpdate(true);
			Form populateObj = new Form(frmBean);
			populateObj.populateLayzeComp(formComp.getCriteriaComp());
		}
	}

	public void populateViewLazyComps(DataObject appDobj) throws Exception
	{
		// The flag is a thread-local read once. It only switches on start and end log lines here.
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
			for(int lazyCompInd=0;lazyCompInd<this.viewLazyStack.size();lazyCompInd++)
			{
				// Node type 86 entries are page views that have no view tree. Every other entry is
				// cast to ViewTree.
				CommonTree viewTree=(CommonTree)this.viewLazyStack.get(lazyCompInd);
				// the numbers below are node types of the script grammar
				if(viewTree.getType()==86)
				{
					String sectionName = viewTree.getFirstChildWithType(82).getChild(0).getText();
					// The file path writes a workflow page. The sequence comes from the type-169
					// child that populatePages attaches, and when that child is absent it is the
					// page's last sequence plus one: a last sequence of 4 gives 5. The row path
					// writes an HTML view instead.
					if(isNewPopulation)
					{
					    String viewLinkName = viewTree.getFirstChildWithType(126).getChild(0).getText();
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
					int seqNo=seq==null?PopulationUtil.getLastCompSeqNumber(this.symTable.getPageID(sectionName)).intValue()+1:Integer.parseInt(seq);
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
					ViewTree viewComp=(ViewTree)viewTree;
					ViewBean viewBean=(ViewBean)viewComp.getClientObject();
					// A view the symbol table marks lazy is added or updated here, unless
					// populateViewParentLazyStack already handled it through viewParentLazyStack.
					if(this.symTable.isLazyComp(viewBean.getViewLinkName()))
					{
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
					// For views not yet marked as updates, whose trees are not lazy themselves,
					// the view is marked as an update and its deferred components are written. A
					// custom lazy component also gets its layout info written and its custom
					// template ID updated.
					if(!viewBean.isUpdate())
					{
						if(viewComp.isLazyComp()==false)
						{
							List<ViewComponentBean> viewCompLazyStack=viewComp.getLazyComponents();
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
							viewObj.commitToDB();
							viewObj.updateCustomLayoutTemplateId();
						}
					}
					// Template configs need the view ID, which exists only once the view is
					// written, so they are saved at this point.
					String templateLinkName = viewBean.getTemplateLinkName();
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
				// An existing report is updated. A new one first gets an auto view when its base
				// view has no page (null or 0), is added, and then gets device configs for every
				// device in DEVICELIST after index 0 that has a chart legend or table layout set.
				if(reportBean.isUpdate())
				{
					PivotReport pivotReport=new PivotReport(reportBean,autoViewList);
					pivotReport.update();
				}				
				else
				{
					if(pageID==null || pageID==0L)
					{
						createAutoviewForReport(autoViewList,viewBean);					
					}
					PivotReport pivotReport=new PivotReport(reportBean,autoViewList);
					pivotReport.add();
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
		// Every page tree from populatePages is handled here. An update goes to the page update
		// handler. A new page first gets the app ID, link name and owner set, then runs
		// post-processing.
		PageDataBean pageDataBean=(PageDataBean)BeanUtil.lookup("PageDataBean");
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
     * Writes every app workflow with a sequence number from the generator. All form workflows
     * (type 1) must agree on the new-script-version flag: the first one sets it, and any later
     * mismatch throws, so a script holding both versions is rejected.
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
     * Writes every approval of every form, each with a sequence number from one generator. A null
     * approval map means there is nothing to do.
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
     * A generator is obtained once per form entry. Only new blueprints get a sequence number, so
     * updated ones keep theirs. Any failure is logged with the blueprint and form names and then
     * rethrown.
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
	 * Same walk as populateBlueprintsAsLazy, but it runs the full populate and always gets the
	 * generator with true. It runs after permissions, once the forms, workflows and roles the
	 * blueprints refer to exist.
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
        // The full name joins namespace and name with a dot, so "calc" in namespace "util" becomes
        // "util.calc". An existing function is looked up by name and namespace separately. Outside
        // an update the function is always added. During an update it is updated if found and
        // added if not, and nothing happens when the app cannot be loaded.
        String completeFuncName;
        boolean isUpdateContext = ((DelugeAppBean) this.symTable).isUpdate();
        ZCApplication zcApp = null;
        if (isUpdateContext) {
            zcApp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean) this.symTable).getAppID());
        }
        String functionName = functionTree.getChild(0).getText();
        completeFuncName = functionName;
        // 36 is the namespace node type
        CommonTree nameSpaceTree = (CommonTree) ((CommonTree)functionTree.getChild(0)).getFirstChildWithType(36);
        String nameSpace=null;
        if(nameSpaceTree != null){
            nameSpace=nameSpaceTree.getChild(0).getText();
            completeFuncName = nameSpace+"."+functionName;
        }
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

        // Each child other than type 28 is a language group whose text names the language, and its
        // children are the functions. A type-28 child switches to treating every child of the list
        // as a language-0 function, then the loop stops.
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
                // Unknown language names keep value 0. For example, a group whose text equals the
                // Python function name gives 3.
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
                for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++) {
                    CommonTree functionTree = (CommonTree) functionsTree.getChild(functionIndex);
                    populateCustomFunction(functionTree,0,appDobj);
                }
                break;
            }
        }
    }

    /**
     * Skipped when the symbol table says the function is already populated. Any failure is logged
     * with the function name and rethrown unchecked, which stops the import.
     */
    private void addCustomFunction(CommonTree functionsTree, String functionName, int functionLanguage, DataObject appDobj) throws Exception {
        WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable(functionName);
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
     * Always uses the file writer, with the existing function ID, and merges the returned rows
     * into appDobj for the caller to persist.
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
     * Each handler group holds actions whose child 1 is a function tree. Handler types that
     * ServiceCreatorUtils marks for skipping are passed over. The rest are flagged as handlers
     * with their handler type before being written, unless they are already populated.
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
                        if(ServiceCreatorUtils.skipUpGradeAndDownGradeHandler(isPopulateHandler,type)) {
                            continue;
                        }
                        String completeFuncName = handlerFunctionTree.getChild(0).getText();
                        CommonTree nameSpaceTree = (CommonTree) ((CommonTree)handlerFunctionTree.getChild(0)).getFirstChildWithType(36);
                        if(nameSpaceTree != null){
                            completeFuncName = nameSpaceTree.getChild(0).getText()+"."+completeFuncName;
                        }
                        WorkFlowSymbolTable wfSymTable = this.symTable.getWorkflowSymbolTable(completeFuncName);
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

	/**
	 * Populates roles, profiles, sharing rules and the role hierarchy found
	 * in the share settings tree.
	 * @param shareSettingsTree
	 * @throws Exception 
	 */
	public void populateProfilesAndRoles(CommonTree shareSettingsTree) throws Exception {
		// Intranet-account apps get domain restriction before anything else, and share entries are
		// created for every app. Roles are skipped on a platform server. Profiles are skipped when
		// the user accepted the compatibility restrictions. Sharing rules and the role hierarchy
		// follow, each only when its node is present.
		if (ShareSettingsUtil.isIntranetAccounts(String.valueOf(AppCreatorUtil.getZohoSpaceId()))) {
			ShareSettingsUtil.enableDomainRestrictionForApp(symTable.getAppLinkName());
		}
		OrgUtil.populateC5ShareAppEntries(symTable.getAppID(), AppCreatorUtil.getZohoSpaceId().toString());
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(731) != null && !DataModelConstants.IS_PLATFORM_SERVER) {
			CommonTree rolesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(731);
			RoleTree roleTree = (RoleTree) rolesTree;
			RolesUpdateContext rootRoleBean = roleTree.getClientObject();
			populateRoles(rootRoleBean);
		}
		if(shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(278) != null && !((DelugeAppBean) symTable).isUserAcceptedDSCompatiblityRestrictions()) {
			CommonTree profilesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(278);
			ProfileTree profTree = (ProfileTree) profilesTree;
			List<ProfilesUpdateContext> profileBeanList = profTree.getUpdateContextListObject();
			for (ProfilesUpdateContext profileBean : profileBeanList) {
				populateProfiles(profileBean);
			}
		}
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(734) != null) {
			CommonTree sharingRulesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(734);
			SharingRuleTree ruleTree = (SharingRuleTree) sharingRulesTree;
			List<SharingRulesUpdateContext> sharingruleBeanList = ruleTree.getUpdateContextListObject();
			for (SharingRulesUpdateContext sharingruleBean : sharingruleBeanList) {
				populateSharingRules(sharingruleBean);
			}
		}
		
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(49) != null) {
			CommonTree hierarchyTree = (CommonTree) shareSettingsTree.getFirstChildWithType(49);
			RoleHiearchyTree roleHierarchyTree = (RoleHiearchyTree) hierarchyTree;
			populateRoleHierarchy(roleHierarchyTree.getHierarchyBean());
		}
	}
	
	public void populateProfiles(ProfilesUpdateContext mainContext) throws Exception {
		// The owner acts as both admin and login user in the context. The processor also gets the
		// app's forms, their reports keyed by name per form ID, HTML and workflow pages, pages and
		// every form field.
		Long appId = symTable.getAppID();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(loginUser);
		baseContext.setLoginUser(loginUser);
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
		Map<Long, Map<String, Page_Component>> formReportsMap = new HashMap<>();
	    while (formList.hasNext()) {
	        com.zoho.creator.entitymodel.appcreator.Form form = formList.next();
	        if(app.getViewsAndReports(form.getFormId()) != null) {
	        	// The reports are copied into a new list before iterating, so the loop does not
	        	// walk the app's own collection.
	        	Iterator<Page_Component> viewsAndReports = new ArrayList<>(app.getViewsAndReports(form.getFormId())).iterator();
	    	    Map<String, Page_Component> reports = new HashMap<>();
	    	    while(viewsAndReports.hasNext()) {
	    	    	Page_Component view = viewsAndReports.next();
	    	    	reports.put(view.getComponentName(), view);
				}
	    	    formReportsMap.put(form.getFormId(), reports);
	        }
	    }
	    
	    mainContext.setFormReportsMap(formReportsMap);
		mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
		mainContext.setPageEntities(app.getPagesList());
		mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());
		Iterator<ZCForm> forms = app.getForms();
		List<Form_Component> formField = new ArrayList<Form_Component>();
		while(forms.hasNext()) {
			ZCForm form = forms.next();
			formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
		}
		mainContext.setFormComponentEntities(formField);
		ProfilesProcessor processor = new ProfilesProcessor(mainContext);
		processor.process();
		
	}
	
	public void populateSharingRules(SharingRulesUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);
		mainContext.setAppId(appId);
		// The login user is taken from the request, not from the owner.
		mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
		List<Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		app.getPageComponents().forEachRemaining(pageCompIds::add);
		app.getFormEntities().forEachRemaining(formsList::add);
		Predicate<Long> isForm = componentId -> formsList.stream()
                .anyMatch(form -> componentId.equals(form.getFormId()));
		// Keeps only page components whose ID equals some form's ID, so sharing rules see forms
		// alone.
		pageCompIds.retainAll(pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
                .collect(Collectors.toList()));
		mainContext.setFormEntities(pageCompIds);
		RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
		ruleProcessor.processRuleContext();
		ruleProcessor.process();
	}
	
	public void populateRoleHierarchy(HiearchyUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		mainContext.setAppId(appId);
		Map<String, Long> pageCompLinkNameIdMap = new HashMap<>();
		com.zoho.creator.metaobject.ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		zcapp.getPageComponents().forEachRemaining(pageCompIds::add);
		zcapp.getFormEntities().forEachRemaining(formsList::add);
		Predicate<Long> isForm = componentId -> formsList.stream()
                .anyMatch(form -> componentId.equals(form.getFormId()));
		pageCompIds.retainAll(pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
                .collect(Collectors.toList()));
		// Filters forms the same way as populateSharingRules, then maps each form's component name
		// to its ID for the hierarchy processor.
		pageCompIds.forEach(comp -> pageCompLinkNameIdMap.put(comp.getComponentName(), comp.getPageComponentId()));
		mainContext.setPageCompDetailsMap(pageCompLinkNameIdMap);
		HierarchyProcessor hierarchyProcessor = new HierarchyProcessor(mainContext);
		hierarchyProcessor.process();
	}
	/**
	 * To populate the root RolesUpdateContext object and pass it to RolesProcessor for processing.
	*/
	public void populateRoles(RolesUpdateContext ceoRoleBean) throws Exception {
		// A null root role does nothing. After processing, the list of roles is rebuilt from the
		// root using the same context and app ID.
		if (ceoRoleBean != null) {
			String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
			String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
			BaseContext baseContext = new BaseContext();
			Long appId = symTable.getAppID();
			
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);

			MetaManagerBeanImpl.getInstance();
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
	 * Adds or updates the FormAction row for one form and event in appDobj. It updates only when
	 * the DataObject already holds a row for that pair, so a caller must load existing rows first
	 * or a duplicate add is attempted.
	 */
	private Row addToFormAction(Object formID, int actionType, Object workflowID, DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCrit = formActCrit.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		Row formAction = appDobj.getRow("FormAction", formActCrit);
		if(formAction == null) {
			isUpdate = false;
			formAction = new Row("FormAction");
		}
		formAction.set("FORM_ID", formID);
		formAction.set("EVENT", actionType);
		formAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formAction);
		}
		else {
			appDobj.updateRow(formAction);
		}
		return formAction;
	}
	
	private Row addToFormPreAction(Object formID, int actionType, Object worflowID, DataObject dataObj,
			String xmlString) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formPreActCrit = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
		formPreActCrit = formPreActCrit.and(new Criteria(new Column("FormPreAction", "EVENT"), actionType, 0));
		Row formPreAction = dataObj.getRow("FormPreAction", formPreActCrit);
		if(formPreAction == null) {
			isUpdate = false;
			formPreAction = new Row("FormPreAction");
		}
		// When the XML names a template, the first template element's text is replaced with a
		// CDATA holding the generated name from templateLinkNames, and the XML is serialized
		// again. A parse or transform error is only logged, and the original XML is kept.
		if (xmlString.contains("<template>")) {     
            DocumentBuilderFactory.newInstance();
            try
            {
                DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new StringReader(xmlString)));
                String templateName = doc.getElementsByTagName("template").item(0).getTextContent();
                String newTemplateName = templateLinkNames.get(templateName);
                Element childNodeEle = (Element)doc.getElementsByTagName("template").item(0);
                childNodeEle.setTextContent("");
                CDATASection valCdata = doc.createCDATASection(newTemplateName);
                childNodeEle.appendChild(valCdata);
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                Transformer transformer = transformerFactory.newTransformer();
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
                xmlString = writer.toString();
            }
            catch (Exception e) {
            	logger.log(Level.SEVERE, "Exception occured ::: "+e.getMessage(), e);
			}
        }
		formPreAction.set("FORM_ID", formID);
		// The event is always stored as 22, whatever actionType was passed.
		formPreAction.set("EVENT", 22);
		formPreAction.set("CONTENT", CommonUtil.detectAndRemoveEmoji(xmlString));
		if(!isUpdate) {
			dataObj.addRow(formPreAction);
		}
		else {
			dataObj.updateRow(formPreAction);
		}
		// Marks the form's success component as modified for package tracking. Failures are logged
		// and do not stop the save.
		try {
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm((Long) formID);
			Long appId = zcform.getApplicationId();
			AppUpdateManager.getInstance(appId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), (Long) formID, true);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured ::: "+e.getMessage(), e);
		}
		// On the row path the pre-submit workflow is also linked as an ordinary form action.
		if(!isNewPopulation()) {
			addToFormAction(formID, actionType, worflowID, dataObj);
		}
		return formPreAction;
	}
	
	/**
	 * Adds or updates the FormCompAction row for one field and type, in the same way as
	 * addToFormAction.
	 */
	private Row addToFormCompAction(Object formCompID, int workflowType, Object workflowID, DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID, 0);
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("FormCompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("FormCompAction", formCompActCrit);
		if(formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("FormCompAction");
		}
		formCompAction.set("FORM_COMPONENT_ID", formCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formCompAction);
		}
		else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}
	
	/**
	 * Adds or updates the subfield action row, matched on subfield, subform field and type. The
	 * argument named formCompID is stored as the subfield ID.
	 */
	private Row addToSubFormCompAction(Object subFormCompID, Object formCompID, int workflowType, Object workflowID, DataObject appDobj) throws DataAccessException{
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0);
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), subFormCompID, 0));
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("SubFormComp_CompAction", formCompActCrit);
		if(formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("SubFormComp_CompAction");
		}
		formCompAction.set("SUB_FORM_COMP_COMPONENT_ID", formCompID);
		formCompAction.set("SUB_FORM_COMPONENT_ID", subFormCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formCompAction);
		}
		else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}
	
	/**
	 * Adds or updates the button workflow row for one button and event.
	 */
	private Row addToFormButtonWflow(Object buttonID, int event, Object workflowID,DataObject dobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0);
		formActCrit = formActCrit.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), event, 0));
		Row frmButtonWflow = dobj.getRow("Form_Button_WFlow", formActCrit);
		if(frmButtonWflow == null) {
			isUpdate = false;
			frmButtonWflow = new Row("Form_Button_WFlow");
		}
		frmButtonWflow.set("BUTTON_ID", buttonID);
		frmButtonWflow.set("EVENT", event);
		frmButtonWflow.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			dobj.addRow(frmButtonWflow);
		}
		else {
			dobj.updateRow(frmButtonWflow);
		}
		return frmButtonWflow;
	}

	/**
	 * Creates or reuses one page and section, then walks its component subtrees in order, giving
	 * each the next sequence number. Forms, views and reports are added or updated. Components
	 * that depend on others go into the lazy lists, and theme icons are registered per device. The
	 * DataObject is persisted once more at the end and the page row is returned, which is null
	 * when an existing section was reused.
	 */
	private Row populatePages(CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList) throws Exception
	{
		logger.severe("CRETEA :: appBean :: getDeviceIconStyleMapping --> "+appBean.getDeviceIconStyleMapping());
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject pageObj=DataAccess.constructDataObject();
		String sectionName = ValidateTree.removeQuotes(section.getFirstChildWithType(126).getChild(0).getText());
		String displayName = sectionName;
		boolean isHidden = false;
		String icon = "";
		CommonTree attributes = (CommonTree) section.getFirstChildWithType(53);
		if(attributes != null) {
			CommonTree displayTree = (CommonTree) attributes.getFirstChildWithType(110);
			displayName = displayTree != null ? ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText()) : displayName;
			CommonTree hiddenAttrTree = (CommonTree) attributes.getFirstChildWithType(619);
			// Hidden comes from attribute 619 and icon from attribute 182. The display name set
			// through attribute 110 loses its quotes once more at the end.
			isHidden = hiddenAttrTree != null ? Boolean.valueOf(hiddenAttrTree.getChild(0).getText()) : isHidden;				CommonTree iconTree = (CommonTree) attributes.getFirstChildWithType(182);
			icon = iconTree != null ? ValidateTree.removeQuotes(iconTree.getChild(0).getText()) : "";
			displayName = ValidateTree.removeQuotes(displayName);
		}
		String webIconType = "zc-li-outline";
		String mobileIconType = "zc-li-outline";
		String tabletIconType = "zc-li-outline";
		// Device types: 1 = web, 2 = mobile, 3 = tablet
		if(appBean.getDeviceIconStyleMapping().containsKey(1)) {
			webIconType = (String) appBean.getDeviceIconStyleMapping().get(1);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(2)) {
			mobileIconType = (String) appBean.getDeviceIconStyleMapping().get(2);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(3)) {
			tabletIconType = (String) appBean.getDeviceIconStyleMapping().get(3);
		}
		// The device icon style mapping is registered with the theme before any component icon is
		// added.
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		
		Long pageID = null, sectionID = null;
		Row applicationPage = null;
		// During an update, an existing section keeps its IDs, and only its display name and
		// hidden flag are synced for apps that pass the isCreator5App check. A missing section is
		// created exactly as in a fresh import.
		if(((DelugeAppBean)symTable).isUpdate())
   		{
   			if(((DelugeAppBean)symTable).hasAppSection(sectionName,1))
   			{
   				pageID = ((DelugeAppBean)symTable).getPageID(sectionName);
   				SectionBean sectionBean = ((DelugeAppBean)symTable).getSection(sectionName,1);
   				sectionID = (Long)sectionBean.getSectionId();
   				if(ZohoCreatorUtil.isCreator5App(appBean.getAppID())) {
   					if(!displayName.equals(sectionBean.getSectionName())) {
   						DataObject sectionDetails=DataAccess.constructDataObject();
   						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, displayName, sectionName, sectionBean.getSectionLinkName(), sectionBean.getDeviceType(), true);
   						if(sectionDetails != null) {
   							pageObj.merge(sectionDetails);
   						}
   					}
   					if(isHidden != sectionBean.isHidden()) 
   	   				{
   	   					DataObject hiddenSecDetails=DataAccess.constructDataObject();
   	   					hiddenSecDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, isHidden);
   	   					pageObj.merge(hiddenSecDetails);
   	   				}
   				}
   			}
   			else
   			{
   				applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(), pageObj);
   				Row applicationSection = addToApplicationSection(sectionName,displayName,tabSeq,isHidden,appBean.getAppID(),pageObj);
   				addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
   				pers.update(pageObj);
   				pageID = (Long) applicationPage.get("PAGE_ID");
   				sectionID = (Long)applicationSection.get("SECTION_ID");
   				((DelugeAppBean)symTable).addPage(sectionName, pageID);
   				SectionBean sectionBean = SectionBean.getInstance(1);
   				sectionBean.setSectionLinkName(sectionName);
   				sectionBean.setSectionName(sectionName);
   				sectionBean.setSectionId(sectionID);
   				sectionBean.setHidden(isHidden);
   				((DelugeAppBean)symTable).addSection(sectionBean);
   			}
   		}
		else{
			
   			applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(), pageObj);
   			Row applicationSection = addToApplicationSection(sectionName,displayName, tabSeq, isHidden,appBean.getAppID(),pageObj);
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			pers.update(pageObj);
			pageID = (Long) applicationPage.get("PAGE_ID");
			sectionID = (Long)applicationSection.get("SECTION_ID");
			((DelugeAppBean)symTable).addPage(sectionName, pageID);		
			SectionBean sectionBean = SectionBean.getInstance(1);
			sectionBean.setSectionLinkName(sectionName);
			sectionBean.setSectionName(sectionName);
			sectionBean.setSectionId(sectionID);
			sectionBean.setHidden(isHidden);
			((DelugeAppBean)symTable).addSection(sectionBean);
			// The page icon is registered only for a fresh import. An icon that passes the FA
			// check is preferred, then an icon valid under the web style.
			if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
				appBean.addIconToThemeConfig(icon,pageID,0);
			}
			else if(CustomThemeUtil.isValidNucleoIconName(webIconType,icon)) {
				appBean.addNewIconToThemeConfig(icon,pageID,0);
			}
			
		}
		// Numbering continues after the last component already on the page. With a last sequence
		// of 3, three new components get 4, 5 and 6.
		int seqNo=PopulationUtil.getLastCompSeqNumber(pageID);
		CommonTree componentsTree = (CommonTree) section.getFirstChildWithType(63);
		if(componentsTree != null)
		{
			int totalComp = componentsTree.getChildCount();
			String componentLinkName = null;
			for(int compInd=0;compInd < totalComp;compInd++)
			{
				seqNo++;
				CommonTree compTree = (CommonTree) componentsTree.getChild(compInd);
				// Node type 43 is a form. A new form gets link IDs for any inline subforms that
				// lack one, then its page, section and sequence, and is added. An existing form is
				// updated and its table's modified time refreshed.
				if(compTree.getType() == 43)
				{
					FormTree frmObjTree = (FormTree) compTree;
					FormBean frmObj = frmObjTree.getClientObject();
					if(!frmObj.isUpdate())
					{
						List<RelatedFormComponentBean> relCompsList = frmObjTree.getInlineSubFormComponents();
						//Assigning subform linkID if it is an inline one.
						if(relCompsList!=null){
							for(int i=0;i<relCompsList.size();i++){
								RelatedFormComponentBean relCompBean = relCompsList.get(i);
								FormBean subFormBean = relCompBean.getReferenceFormBean();
								if(Objects.isNull(subFormBean.getFormLinkID())){
									logger.severe("Message at FormLinkId construction for Subform in PopulateData.populatePages method");
									Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean);
									String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),"ZC_SUBFORM_"+subFormLinkID,"form");
									subFormBean.setFormLinkID(subFormLinkID);
									subFormBean.setFormLinkName(refSubFormLinkName);
								}
							}
						}
						componentLinkName = frmObj.getFormLinkName();
						frmObj.setPageName(displayName);
						frmObj.setPageLinkName(sectionName);
						frmObj.setSequenceNumber(seqNo);
						frmObj.setSectionID(sectionID);
						addForm(frmObj);
					}
					else
					{
						componentLinkName = frmObj.getFormLinkName();
						updateForm(frmObjTree, false);
						TableUpdateManager.getInstance().updateModifiedTime(frmObj.getFormID());
					}
					// Lazy forms are parked for the later passes, and forms with unique composite
					// fields for the rename at the end of populateAppToDB.
					if(symTable.isLazyComp(componentLinkName))
					{					
						formLazyStack.add(frmObjTree);
					}
					if (((DelugeAppBean)symTable).hasUniqueCompositeFieldFormComponent(componentLinkName) ) {
						formUniqueCompositeFields.add(frmObjTree);
					}
					// An icon that passes the FA check is registered as a single name. Otherwise
					// the web icon is registered together with the mobile and tablet icons that
					// are valid for their styles. A zip import skips these and instead fills the
					// theme config map.
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(frmObj.getIcon()))) {
						if(!symTable.isZipDSImport())
						appBean.addIconToThemeConfig(frmObj.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, frmObj.getIcon())) {
						String iconName = frmObj.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, frmObj.getMobileIcon())) {
							iconMap.put(2, frmObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, frmObj.getTabletIcon())) {
							iconMap.put(3, frmObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(frmObj.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 54)
				{
					// Node type 54 is a view. A new view is added with this page's details. A lazy
					// tree goes into viewParentLazyStack. A lazy view goes into viewLazyStack, and
					// an existing view that is not lazy is updated now.
					ViewTree viewObjTree = (ViewTree) compTree;
					ViewBean viewObj = viewObjTree.getClientObject();
					componentLinkName = viewObj.getViewLinkName();
					if (!viewObj.isUpdate()) {
						viewObj.setSeqNo(seqNo);
						viewObj.setPageName(displayName);
						viewObj.setPageLinkName(sectionName);
						viewObj.setSectionID(sectionID);
						viewObj.setAutoViewTree(viewObjTree);
						addView(viewObj);
					}
					if(viewObjTree.isLazyComp()){
						viewParentLazyStack.add(viewObjTree);
					}
					if(symTable.isLazyComp(componentLinkName)){
						viewLazyStack.add(viewObjTree);
					} else if (viewObj.isUpdate()) {
						updateView(viewObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewObj.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(viewObj.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewObj.getIcon())) {
						String iconName = viewObj.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewObj.getMobileIcon())) {
							iconMap.put(2, viewObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewObj.getTabletIcon())) {
							iconMap.put(3, viewObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewObj.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 127)
				{
					// Node type 127 is a view-based report. Its hidden flag is ORed with the
					// page's, so a hidden page hides all its reports. New reports get a page
					// component here. Any report whose base view is not ignored is finished later
					// in populateViewLazyComps.
					ReportTree reportObjTree = (ReportTree) compTree;
					ReportBean reportBean = reportObjTree.getClientObject();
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
					
					if(!reportBean.isUpdate()) {
						addReport(appBean,reportBean,reportObjTree);
					}
					if(!((DelugeAppBean)symTable).isIgnoredComp(reportObjTree.getBasedOnView())){
						reportLazyStack.add(reportObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportBean.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(reportBean.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, reportBean.getIcon())) {
						String iconName = reportBean.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportBean.getMobileIcon())) {
							iconMap.put(2, reportBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportBean.getTabletIcon())) {
							iconMap.put(3, reportBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportBean.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 87)
				{
					// Node type 87 is a builder page. A new one gets the page and section and is
					// imported. New and existing pages alike go into pagesLazyStack for
					// post-processing.
					PagesTree pagetree = (PagesTree) compTree;
					PageDSBean pageBean = pagetree.getClientObject();
					componentLinkName = pageBean.getPageLinkName();
					
					//Component sequence, section and hidden value for the page
					pageBean.setSeqNo(seqNo);
					pageBean.setIsHidden(isHidden || pageBean.getIsHidden());
					PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
					if(!pageBean.getIsUpdate()) {
						pageBean.setPageID(pageID);
						pageBean.setSectionId(sectionID);
						pageDataBean.handlePageDSImport(pageBean);	
						pagesLazyStack.add(pagetree);
					}
					else {
						pagesLazyStack.add(pagetree);
					}
					
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(pageBean.getPageIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(pageBean.getPageIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, pageBean.getPageIcon())) {
						String iconName = pageBean.getPageIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, pageBean.getMobileIcon())) {
							iconMap.put(2, pageBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, pageBean.getTabletIcon())) {
							iconMap.put(3, pageBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
						// For builder pages the zip-import map is filled only inside the web-style
						// branch, unlike the other component types.
						if(symTable.isZipDSImport()) {
							appBean.addIconToThemeConfigMap(pageBean.getPageIcon(),componentLinkName,1,1);
						}
					}
					
				}
				else if(compTree.getType() == 86)
				{
					// Node type 86 is a page view. A SEQUENCE node (type 169) with the 1-based
					// position in this list is attached, and populateViewLazyComps later reads it
					// back. Print and PDF flags come from attributes 691 and 692 and are true only
					// for the text "true".
					componentLinkName = compTree.getChild(0).getChild(0).getText();
					componentLinkName = compTree.getFirstChildWithType(126).getChild(0).getText();
					CommonTree seqNoTree = new CommonTree(new CommonToken(169,"SEQUENCE"));
					seqNoTree.addChild(new CommonTree(new CommonToken(755,String.valueOf(compInd+1))));
					compTree.addChild(seqNoTree);
					viewLazyStack.add(compTree);
					String viewDisplayName = componentLinkName;
					boolean isPrint = false;
					boolean isPDF = false;
					CommonTree attributeTree = (CommonTree) compTree.getFirstChildWithType(53);
	   				if(attributeTree != null) 
	   				{
	   					CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
	   					if(displayTree != null) {
	   						viewDisplayName = ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());
	   					}
	   					CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(691);
	   					if(printTree != null) {
	   						String printText = printTree.getChild(0).getText();
	   						printText = StringUtils.isNotEmpty(printText) ? ValidateTree.removeQuotes(printText) : printText;
	   						if(StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText)) {
	   							isPrint = true;
	   						}
	   					}
	   					CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(692);
	   					if(pdfTree != null) {
	   						String pdfText = pdfTree.getChild(0).getText();
	   						pdfText = StringUtils.isNotEmpty(pdfText) ? ValidateTree.removeQuotes(pdfText) : pdfText;
	   						if(StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) {
	   							isPDF = true;
	   						}
	   					}
	   				}
	   				// The page component row is added right away to get the view ID. The view bean
	   				// from the symbol table then takes that ID, the page and the print and PDF
	   				// flags.
	   				Long viewID = addToPageComponent(componentLinkName, viewDisplayName, sectionName,seqNo);
	   				ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(componentLinkName);
	   				viewBean.setPageID(pageID);
	   				viewBean.setViewID(viewID);
	   				viewBean.setIsPrint(isPrint);
	   				viewBean.setIsPDF(isPDF);

	   				addToSectionComponent(viewID, sectionID, isHidden || viewBean.isHidden(),seqNo);
	   				if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewBean.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(viewBean.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewBean.getIcon())) {
						String iconName = viewBean.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewBean.getMobileIcon())) {
							iconMap.put(2, viewBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewBean.getTabletIcon())) {
							iconMap.put(3, viewBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewBean.getIcon(),componentLinkName,1,1);
					}
				}
				else if(compTree.getType() == 168) 
				{
					// Node type 168 is a report with its own view child (54) next to the report
					// child (127). The view is attached to the report bean, and the report is
					// added or updated. Unlike type 127, it is not put in reportLazyStack here.
					CommonTree viewcompTree = (CommonTree) compTree.getFirstChildWithType(54);
					ViewTree viewObjTree = (ViewTree) viewcompTree;
					ViewBean viewObj = viewObjTree.getClientObject();
					viewObj.setAppBean(appBean);
					
					CommonTree repcompTree = (CommonTree) compTree.getFirstChildWithType(127);
					ReportTree reportObjTree = (ReportTree) repcompTree;
					ReportBean reportObj = reportObjTree.getClientObject();
					reportObj.setPageID(pageID);
					reportObj.setPageLinkName(sectionName);
					reportObj.setSeqNo(seqNo);
					reportObj.setViewBean(viewObj);
					reportObj.setSectionID(sectionID);
					reportObj.setAppID(appBean.getAppID());
					reportObj.setIsHidden(isHidden || reportObj.getIsHidden());
					reportObj.setViewBased(false);	
					
					componentLinkName = reportObj.getReportLinkName();
					
					if(reportObj.isUpdate()) {
						updateReport(appBean, reportObj, reportObjTree);	   			
					}
					else {
						addReport(appBean,reportObj,reportObjTree);
					}					
					if(reportObj != null && CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportObj.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(reportObj.getIcon(),componentLinkName,1);
					}
					else if(reportObj != null && CustomThemeUtil.isValidNucleoIconName(webIconType, reportObj.getIcon())) {
						String iconName = reportObj.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportObj.getMobileIcon())) {
							iconMap.put(2, reportObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportObj.getTabletIcon())) {
							iconMap.put(3, reportObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportObj.getIcon(),componentLinkName, 1,1);
					}
				}
			}
		}
		pers.update(pageObj);
		return applicationPage;
	}

  /**
   * Maps all hidden components of the visible sections to a hidden page named Hidden_Application_Page_Section,
   * creating that page once if needed.
   */
  private void mapHiddenCompsToHiddenPage(Long appId, Long ownerZuid) {
    // Each visible web section has its hidden components moved onto one hidden page named
    // Hidden_Application_Page_Section. That page is fetched or created once, the first time a
    // section has a hidden component, and then reused for every later section. Any error is logged
    // and swallowed, so the import goes on without the move.
    boolean isHiddenCreated = false;
    try {
      if(logger.isLoggable(Level.INFO)) {
        logger.info("Checking to Map Hidden Comps");
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      com.zoho.creator.metaobject.ZCApplication app = mmb.getApplication(appId);
      List<Application_Section> appSecList = app.getApplicationSectionList(1);
      String pageLinkName = "Hidden_Application_Page_Section";
      Persistence pers = PopulationUtil.getPersistence(ownerZuid);
      Iterator<Section_Components> itrSecComps = null;
      Section_Components secComp = null;
      Iterator<Row> pageComponent = null;
      Row pageComp = null;
      Object pageId = null;
      int hiddenCompCount = 0;
      int secCompCount = 0;
      for (Application_Section oneSec : appSecList) {
        // Hidden sections are skipped, so their components stay on their own page.
        if(oneSec.getIsHidden() == true) {
          continue;
        }
        itrSecComps = app.getSectionPageComponents(oneSec.getSectionId());
        hiddenCompCount = 0;
        secCompCount = 0;
        List<Long> hiddenSecComps = new ArrayList<Long>();
        while(itrSecComps.hasNext()) {
          secComp = itrSecComps.next();
          if(secComp.getIsHidden() == true) {
            hiddenCompCount++;
            if(logger.isLoggable(Level.INFO)) {
              logger.info("secComp.getPageComponentId() :: " + secComp.getPageComponentId());
            }
            hiddenSecComps.add(secComp.getPageComponentId());
          }
          secCompCount++;
        }
        if(hiddenCompCount > 0) {
          if(isHiddenCreated == false) {
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Hidden Page Creation");
          }
          // An existing hidden page is found by joining the app, its tab layout and its pages on
          // the link name. If none exists, a page, a layout and a tab row are added, placed after
          // all current pages.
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
          if(existingPageRow != null) {
            pageId = existingPageRow.get("PAGE_ID");
          } else {
          Row pageRow = new Row("Application_Page");
          pageRow.set("PAGE_NAME", pageLinkName);
          pageRow.set("DESCRIPTION", pageLinkName);
          pageRow.set("PAGE_LINK_ID", ++lastPageLinkId);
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
          appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
          }
          isHiddenCreated = true;
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Hidden Page Creation Completed");
          }
          }
          // Every hidden component of this section has its page reassigned to the hidden page in
          // one query and update.
          SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
          selectQuery.addSelectColumn(new Column("Page_Component", "*"));
          Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(hiddenSecComps), 8);
          selectQuery.setCriteria(criteria);
          DataObject appDetails = pers.get(selectQuery);
          pageComponent = appDetails.getRows("Page_Component");
          while(pageComponent.hasNext()) {
            pageComp = pageComponent.next();
            if(logger.isLoggable(Level.INFO)) {
              logger.info("pageComp :: " + pageComp.getOriginalValues());
              logger.info("pageId :: " + pageId);
            }
            pageComp.set("PAGE_ID", pageId);
            appDetails.updateRow(pageComp);
          }
          pers.update(appDetails);
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Migration Complete for oneSec :: " + oneSec.getSectionId() + " :: " + oneSec.getSectionName());
          }
        }
      }
      
    } catch(Exception e) {
      logger.log(Level.SEVERE, "Exception in mapping hidden components" + e.getMessage(), e);
    }
  }
  
  /**
   * Public entry that runs populatePages for a single page subtree.
   */
  public void populateTemplate(CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList) throws Exception 
  {
      populatePages(section, appBean, tabSeq, autoViewList);
  }
  
  /**
   * Creates at most one auto view per form in this run. The view gets page 0, and its display name
   * set to its link name. All its lazy component flags are cleared so it is added in full right
   * away, and then the form ID is recorded in the list.
   */
  public void createAutoviewForReport(List<Long> autoViewList,ViewBean viewBean)throws Exception {
    
    Long formId = (Long)viewBean.getFormID();   
    
    if(!autoViewList.contains(formId))
    {
      viewBean.setPageID(0L);
      viewBean.setViewDisplayName(viewBean.getViewLinkName());
      if(viewBean.hasLazyComp()) {
        List viewCompsList = viewBean.getViewCompsList();
        for(int i = 0; i < viewCompsList.size(); i++)
        {
        	ViewComponentBean viewCompBean = (ViewComponentBean)viewCompsList.get(i);
        	if(viewCompBean.isLazyComp()) {
        	  viewCompBean.setLazyComp(false);
        	}
        }
      }
      viewBean.setHasLazyComp(false);
      addView(viewBean);
      autoViewList.add((Long)viewBean.getFormID());
    }
  }
  
  /**
   * Always adds the report's page component. A report that owns its view is either deferred when
   * anything about it is lazy, or gets its auto view and is added now. View-based reports are
   * finished by populatePages and populateViewLazyComps.
   */
  public void addReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception 
  {
    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
    pivotReport.addPageComponent();
    ViewBean viewBean = reportBean.getViewBean();
    if(!reportBean.isViewBased()) {
        boolean isLazy = false;
        isLazy = reportObjTree.isLazyComp()||reportBean.getViewBean().hasLazyComp() || checkLazyComp(viewBean.getViewCompsList());
        if(isLazy) {
          reportLazyStack.add(reportObjTree);
        }
        else {
        createAutoviewForReport(autoViewList,viewBean);
          pivotReport.add();
        }
    }
  }
  
  /**
   * Deferred to reportLazyStack if anything about the report or its view is lazy; otherwise the
   * pivot report is updated right away.
   */
  public void updateReport(ApplicationBean appBean, ReportBean reportBean,ReportTree reportObjTree) throws Exception 
  {

    if(reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || checkLazyComp(reportBean.getViewBean().getViewCompsList())) {
      reportLazyStack.add(reportObjTree);
    }
    else {
    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
    pivotReport.update();
    }
  }
  
  /**
   * True when any view component is lazy. An empty list gives false.
   */
  private boolean checkLazyComp(List<ViewComponentBean> viewCompsList) {
    for(int i = 0; i < viewCompsList.size(); i++)
    {
      ViewComponentBean viewCompBean = viewCompsList.get(i);
      if(viewCompBean.isLazyComp()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Adds a form and everything tied to it. Inline subforms first get link IDs, then the form row
   * is written and its lazy components, its inline subform lazy and criteria fields, and its
   * criteria components follow. Form settings come next, then templates, then actions. Templates
   * must come before the pre-submit action so addToFormPreAction can map template names.
   */
  public void addForm(FormTree formTree) throws Exception {
    FormBean formBean = formTree.getClientObject();
    formBean.getAppBean().setResourceBundle(ResourceBundle.getBundle("AppMessageResources")); 
    formBean.setIsThirdPartyForm(formTree.isThirdPartyForm());
    formBean.setCreateSectionFromForm(formTree.createSectionFromForm());
    List<RelatedFormComponentBean> relCompsList = formTree.getInlineSubFormComponents();
    if(relCompsList!= null) {
      for(int i = 0; i < relCompsList.size(); i++) {
        RelatedFormComponentBean relCompBean = relCompsList.get(i);
        FormBean subFormBean = relCompBean.getReferenceFormBean();
        if(Objects.isNull(subFormBean.getFormLinkID())) {
          logger.severe("Message at FormLinkId construction for Subform in PopulateData.addForm method");
          Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) formBean.getAppBean());
          String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(formBean.getAppBean().getAppID(), "ZC_SUBFORM_" + subFormLinkID, "form");
          subFormBean.setFormLinkID(subFormLinkID);
          subFormBean.setFormLinkName(refSubFormLinkName);
        }
      }
    }
    Form populationObj = addForm(formBean);
    // Lazy components need the form's stored ID, so they are written through a new Form after the
    // add, with the bean marked as an update.
    if(formTree.hasLazyComp()) {
      formBean.setUpdate(true);
      populationObj = new Form(formBean);
      populationObj.populateLayzeComp(formTree.getLazyComponents());
    }
    // When this form has inline subform lazy data, every form in formLazyStack has its inline
    // subform fields written. That includes forms added earlier, which can be written again.
    if(formTree.getInlineSubFormLazyStack() != null) {
      String componentLinkName = formBean.getFormLinkName();
      if(symTable.isLazyComp(componentLinkName)) {
        formLazyStack.add(formTree);
      }
      if(formLazyStack.size() > 0) {
        int lazyCompInd = 0;
        FormTree formComp;
        for(lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
          formComp = formLazyStack.get(lazyCompInd);
          if(formComp.getInlineSubFormLazyStack() != null) {
            HashMap<DelugeFormBean, HashMap<String, HashMap<String,FormComponentBean>>> inlineSubFormLazyStack  = formComp.getInlineSubFormLazyStack();
            Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
            HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap;
            HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap;
            while (inlineSubFormLazyStackItr.hasNext())
            {
              DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
              inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
              Form populateObj = new Form(inlineSubFormBean);
              inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
              if (!inlineSubFormLazyFieldsMap.isEmpty()) {
                populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
              }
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
        }
      }
    }
    if(formTree.hasCriteriaComps()) {
      HashMap<String,FormComponentBean> criteriaComps = formTree.getCriteriaComp();
      populationObj = new Form(formTree.getClientObject());
      populationObj.populateLayzeComp(criteriaComps);
    }
    // Settings are written once, after all deferred components, and only when there were some.
    if(formTree.hasLazyComp() || formTree.hasCriteriaComps() || formTree.hasTaskLazyComps()) {
      populationObj.populateFormSetting();
    }
    // Each template gets the form's ID and link name, plus a generated link name recorded in
    // templateLinkNames, and is imported with content. Its stored ID is kept on the bean.
    HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)formBean).getTemplates();
    Iterator<String> templatesItr = templatesMap.keySet().iterator();
    while (templatesItr.hasNext())
    {
      String templateLinkName = templatesItr.next();
      RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
      recordSummaryEditBean.setFormId(formBean.getFormID());
      recordSummaryEditBean.setFormLinkName(formBean.getFormLinkName());
      String newTemplateLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(formBean.getAppBean().getAppLinkName(), templateLinkName, formBean.getFormID());
      recordSummaryEditBean.setTemplateLinkName(newTemplateLinkName);
      templateLinkNames.put(templateLinkName, newTemplateLinkName);
      Long templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
      recordSummaryEditBean.setTemplateId(templateId.toString());
    }
    // Actions are collected in one DataObject and added together at the end.
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = DataAccess.constructDataObject();
    {
    	//Populating actions
      CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
      populateFormAction(actionTree, formBean, dataObject);     
    }
    {
      //Populating field actions
    	CommonTree fieldsCompTree = formTree;
    	populateFormCompAction(fieldsCompTree, formBean, dataObject);     
    }
    {
    	//Populating pre submit actions
        CommonTree preCommitTree = (CommonTree)formTree.getFirstChildWithType(492);
        populateFormPreAction(preCommitTree, formBean, dataObject); 
    }

    pers.add(dataObject);
  }
  
  /**
   * Adds the form row itself. The link ID is assigned if missing. A regular form also gets a page,
   * a section and a sequence, and a form with a blueprint field gets its hidden blueprint form.
   * Third-party and system section forms skip the page setup.
   */
  public Form addForm(FormBean frmObj) throws Exception
  {
    Object sectionID = null ;
    Long pageID = null;
    if(Objects.isNull(frmObj.getFormLinkID())) {
      frmObj.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) frmObj.getAppBean()));
    }
    if(!frmObj.getIsThirdPartyForm() && !frmObj.isSystemSectionComponent())
    {
      if(symTable == null) {
        symTable = (DelugeAppBean)frmObj.getAppBean();
      }
      // When the form asks for its own section, a new page is created from the display name. The
      // name generator may supply the section name and success message when it is configured. The
      // app is then reloaded so the new page and section can be read back.
      if(frmObj.createSectionFromForm()) {
        Long appId = frmObj.getAppBean().getAppID();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        String sectionDisplayName = frmObj.getFormDisplayName();
        if(ZohoCreatorUtil.isAccountCreator5() &&  MLUtils.isGeneralMLConfigured()) {
          NamingResult namings = Zia.getNameGenerator().generateNames(frmObj.getFormDisplayName());
          if(StringUtils.isNotEmpty(namings.getSuccessMessage())) {
            frmObj.setSuccessMsg(namings.getSuccessMessage());
          }
          if(StringUtils.isNotEmpty(namings.getSectionName())) {
            sectionDisplayName = namings.getSectionName(); 
          }
          frmObj.setZiaSuggestedNames(namings);
        }
        String sectionLinkName = SectionUtil.getUniquePageLinkName(app.getApplicationId(), sectionDisplayName);
        PopulationBean populatePageDetails = PopulationBeanImpl.getInstance();
        Row pageRow = populatePageDetails.addPage(app,sectionDisplayName,sectionLinkName,Boolean.FALSE.booleanValue());
        String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
        app = MetaManagerBeanImpl.getInstance().getApplication(appId);
       Application_Page appPage = app.getApplicationPageEntity(pageLinkName);
       Application_Section section = app.getApplicationSectionWebEntity(pageLinkName);
        pageID = appPage.getPageId();
        sectionID = section.getSectionId();
        frmObj.setPageName(sectionDisplayName);
        frmObj.setPageLinkName(sectionLinkName);
      }
      else {
        // Without a page link name, the first page is used. The section comes from the bean, from
        // the web section (device 1) of the named page, or is null.
        pageID = (frmObj.getPageLinkName() == null ? ((DelugeAppBean)symTable).getFirstPageID() : symTable.getPageID(frmObj.getPageLinkName()));
        sectionID = frmObj.getSectionID()!=null ? frmObj.getSectionID() : frmObj.getPageLinkName() != null ? ((DelugeAppBean)symTable).getSectionID(Integer.valueOf(1), frmObj.getPageLinkName()) : null;
      }
      frmObj.setPageID(pageID);
      frmObj.setSectionID(sectionID);
      
      // A sequence of 0 or less means it is not set, so the form goes after the last component on
      // its page: last 6 gives 7.
      if(frmObj.getSequenceNumber() <= 0)
      {
        frmObj.setSequenceNumber(PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1); 
      }
    }
    Form form = new Form(frmObj);
    form.add();
    if(frmObj.hasBluePrintField()) {
      FormBean blueprintFormBean = ((RelatedFormComponentBean)frmObj.getFormComponentBean("Blueprint")).getReferenceFormBean();
      FormsBluePrintUtil.populateBluePrintHiddenForm(frmObj, blueprintFormBean, false);
    }
    return form;
  }

  /**
   * Updates an existing form. During an app update, forms with lazy or criteria components, or a
   * lazy link name, stop after the base update, because the later lazy passes finish them.
   * Otherwise deferred components are rewritten now. With actions, all stored actions are
   * reloaded, rewritten and any left unrecorded are deleted.
   */
  public void updateForm(FormTree formTree,boolean withAction) throws Exception 
	{
    if(!BusinessUtil.isNewPopulation()){
      formTree.unMarkLazyComps();
    }
    FormBean formBean = formTree.getClientObject();
    formBean.setIsWithAction(withAction);
    Form populationObj = updateForm(formBean);
    String formName = formBean.getFormLinkName();
    if(((DelugeAppBean)symTable).isUpdate() && (formTree.hasLazyComp() || formTree.hasCriteriaComps() || ((DelugeAppBean)symTable).isLazyComp(formName))){
      return;
    }  
    // Only lazy components that the script changed are rewritten. For example, lazy fields a and b
    // with only b modified rewrite b alone.
    if(formTree.hasLazyComp() && BusinessUtil.isNewPopulation()){
      formBean.setUpdate(true);
      populationObj = new Form(formBean);
      HashMap<String, FormComponentBean> modifiedlazyCompList = new HashMap<String, FormComponentBean>();
      HashMap<String, FormComponentBean> lazyCompList = formTree.getLazyComponents();
      HashMap<String, FormComponentBean> modifyCompList= ((DelugeFormBean)formBean).getModifiedFormComps();
      Iterator<String> lazyKeySet = lazyCompList.keySet().iterator();
      while(lazyKeySet.hasNext()){
        String linkName = lazyKeySet.next();
        if(modifyCompList.containsKey(linkName)){
          FormComponentBean formCompBean = modifyCompList.get(linkName);
          modifiedlazyCompList.put(linkName, formCompBean);
        }
      }
      populationObj.populateLayzeComp(modifiedlazyCompList);
    }
    HashMap<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> inlineSubFormLazyStack = formTree.getInlineSubFormLazyStack();
    if (!inlineSubFormLazyStack.isEmpty()) {
      Set<Map.Entry<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>>> entrySet = inlineSubFormLazyStack.entrySet();
      for (Map.Entry<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> entry : entrySet) {
        DelugeFormBean inlineSubFormBean = entry.getKey();
        HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = entry.getValue().get("inlineSubFormLazyFields");
        if(inlineSubFormLazyFieldsMap != null && !inlineSubFormLazyFieldsMap.isEmpty()) {
          inlineSubFormBean.setUpdate(true);
          Form populateObj = new Form(inlineSubFormBean);
          Set<Map.Entry<String, FormComponentBean>> frmCompSet = inlineSubFormLazyFieldsMap.entrySet();
          for(Map.Entry<String, FormComponentBean> frmCompEntry: frmCompSet){
            FormComponentBean frmComp = frmCompEntry.getValue();
          // Inline subform fields not newly added are marked as updates so the writer edits them
          // rather than inserting them again.
          if(!frmComp.isAdd()){
            frmComp.setIsUpdate(true);
          }
        }
          populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
        }
      }
    }
    HashMap<String, FormComponentBean> bidirectComps = formTree.getBidirectionalComp();
    if(bidirectComps.size() > 0){
      HashMap<String, FormComponentBean> modifiedBidirectComps = new HashMap<String, FormComponentBean>();
      Set<Map.Entry<String, FormComponentBean>> frmCompSet = bidirectComps.entrySet();
      for(Map.Entry<String, FormComponentBean> frmCompEntry: frmCompSet){
        FormComponentBean frmComp = frmCompEntry.getValue();
        // Only bidirectional fields that are new or changed are written.
        if(frmComp.isAdd() || frmComp.getIsUpdate())
          modifiedBidirectComps.put(frmCompEntry.getKey(), frmComp);
      }
      if(modifiedBidirectComps.size() > 0){
        FormBean frmBean = formTree.getClientObject();
        frmBean.setUpdate(true);
        Form populateObj = new Form(frmBean);
        populateObj.populateLayzeComp(modifiedBidirectComps);
      }
    }
    if(formTree.hasCriteriaComps()){
      HashMap<String, FormComponentBean> criteriaComps = formTree.getCriteriaComp();
      populationObj = new Form(formTree.getClientObject());
      populationObj.populateLayzeComp(criteriaComps);
      populationObj.populateFormSetting();
    }
		if(!symTable.isZipDSImport() && withAction)
		{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		HashMap<String,FormComponentBean> comps=formBean.getFormComponents();
		Collection<FormComponentBean> formCompBeans=comps.values();
		Iterator<FormComponentBean> formcomps=formCompBeans.iterator();
		// Field IDs gather every field with an ID. Subform IDs are collected separately but are
		// not passed to the loaders below.
		List<Long> formCompIds = new ArrayList<Long>();
		List<Long> subformCompIds = new ArrayList<Long>();
			while(formcomps.hasNext()){
				FormComponentBean eachComp=formcomps.next();
				if(eachComp.getFormComponentId() != null){
          // component type 13 is a subform
          if(eachComp.getComponentType().intValue() == 13){
            subformCompIds.add(eachComp.getFormComponentId());
          }
          formCompIds.add(eachComp.getFormComponentId());
        }
			}
      List buttonComps=formBean.getButtonsList();
      List buttonIds = new ArrayList();
      List buttonLinkNames = new ArrayList();
      for(int i=0 ; i<buttonComps.size() ; i++){
        ButtonTree eachComp = (ButtonTree)buttonComps.get(i);
        ButtonComponentBean butCompBean = eachComp.getButtomCompBean();
        buttonLinkNames.add(butCompBean.getLinkName());
        buttonIds.add(butCompBean.getButtonId());
      }
      // The stored actions are loaded into the same DataObject the writers use, so the upsert
      // helpers find existing rows and the deletion step can compare them with what was recorded.
      if(isNewPopulation()){
        getAllActionForFormFile(formBean.getFormID(),formCompIds,dataObject,buttonIds);
      } else {
        getAllActionForForm(formBean.getFormID(),formCompIds,buttonLinkNames,dataObject);
      }
      
     // 57: form action subtree, 492: pre-commit subtree
     CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
     populateFormAction(actionTree, formBean,dataObject);
		 populateFormCompAction(formTree, formBean,dataObject);
     CommonTree preCommitTree = (CommonTree)formTree.getFirstChildWithType(492);
     populateFormPreAction(preCommitTree, formBean,dataObject);

       // Actions stored but not written this time are deleted. The file path covers buttons as
       // well, and the row path moves each workflow draft to trash first. The pre-submit row is
       // then deleted outright. It is not added back later in this method, and dataObject is
       // persisted after the deletes run.
       if(isNewPopulation()){
          List<String> formActionList = getFormFileDetailForDeletion(dataObject,"form",formBean);
          List<String> formCompActionList = getFormFileDetailForDeletion(dataObject,"formcomponent",formBean);
          List<String> subformCompActionList = getFormFileDetailForDeletion(dataObject,"subformcomponent",formBean);
          List<String> buttonActionList = getFormFileDetailForDeletion(dataObject,"buttoncomponent",formBean);

          deleteFormFileAction(formActionList);
		  	  deleteCompFileAction(formCompActionList);
		  	  deleteSubformCompFileActionRows(subformCompActionList);
          deleteButtonFileActionRows(buttonActionList);
       }else{
          List<String> formActionList = getFormDetailForDeletion(dataObject,"form",formBean);
          List<String> formCompActionList = getFormDetailForDeletion(dataObject,"formcomponent",formBean);
          List<String> subformCompActionList = getFormDetailForDeletion(dataObject,"subformcomponent",formBean);

          deleteFormAction(formActionList, formBean);
		  	  deleteCompAction(formCompActionList, formBean);
		  	  deleteSubformCompActionRows(subformCompActionList, formBean);
       }
       
		  
		  deleteFormPreAction(formBean);
		  
	  pers.update(dataObject);
	  }
    TemplatesUtil.updatePrintTemplates(formTree);
	}
  
  /**
   * Merges into dataObject every row-path action for the form: form actions by form ID, field and
   * subfield actions by the field ID list, and buttons with their workflows through a join. The
   * loads go through the cached persistence.
   */
  public void getAllActionForForm(Long formId,List formCompIds, List buttonLinkNames, DataObject dataObject)throws Exception
	{
	SelectQuery faction = new SelectQueryImpl(new Table("FormAction"));
	faction.addSelectColumn(new Column(null,"*"));
	faction.setCriteria(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(faction)));
	
	SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompAction"));
	fcaction.addSelectColumn(new Column(null,"*"));
	fcaction.setCriteria(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fcaction)));
  
  SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
	fscaction.addSelectColumn(new Column(null,"*"));
	fscaction.setCriteria(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fscaction)));
  
  SelectQuery fbaction = new SelectQueryImpl(new Table("Form_Button"));
	fbaction.addSelectColumn(new Column(null,"*"));
	Criteria crit = new Criteria(new Column("Form_Button","FORM_ID"),formId,0);
  fbaction.setCriteria(crit);
  fbaction.addJoin(new Join("Form_Button","Form_Button_WFlow",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fbaction)));
  
	}
  
   /**
    * File-path counterpart of getAllActionForForm. Buttons are matched by the button ID list
    * instead of through a join.
    */
   public void getAllActionForFormFile(Long formId,List formCompIds,DataObject dataObject, List buttonIds)throws Exception
	{
	SelectQuery faction = new SelectQueryImpl(new Table("FormFileAction"));
	faction.addSelectColumn(new Column(null,"*"));
	faction.setCriteria(new Criteria(new Column("FormFileAction","FORM_ID"),formId,0));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(faction)));
	
	SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompFileAction"));
	fcaction.addSelectColumn(new Column(null,"*"));
	fcaction.setCriteria(new Criteria(new Column("FormCompFileAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fcaction)));
  
  SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormCompFileAction"));
	fscaction.addSelectColumn(new Column(null,"*"));
	fscaction.setCriteria(new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fscaction)));

  SelectQuery buttonFileAction = new SelectQueryImpl(new Table("ButtonFileAction"));
	buttonFileAction.addSelectColumn(new Column(null,"*"));
	buttonFileAction.setCriteria(new Criteria(new Column("ButtonFileAction","BUTTON_ID"),buttonIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(buttonFileAction)));
	}
  /**
   * Builds keys id-type from the stored rows of the chosen table and removes the keys recorded
   * during this write. What remains are stale actions. For example, stored 1001-3 and 1001-5 with
   * only 1001-3 recorded gives [1001-5]. An unknown action name gives an empty list.
   */
  public List<String> getFormDetailForDeletion(DataObject dataObject, String action, FormBean formBean)throws Exception
  {
    DelugeFormBean delugefomBean = (DelugeFormBean)formBean;
    List<String> existingFormActions = new ArrayList<String>();
    List<String> existingFormCompActions = new ArrayList<String>();
    List<String> existingSubformCompActions = new ArrayList<String>();
    List<String> unwantedIds = new ArrayList<String>();
    if(action.equals("form")){
      Iterator formAction = dataObject.getRows("FormAction");
      while(formAction.hasNext()){
        Row row1 = (Row)formAction.next();
        existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));

      }
      unwantedIds = existingFormActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormActions());
      
    }else if(action.equals("formcomponent")){
      Iterator formCompAction = dataObject.getRows("FormCompAction");
      while(formCompAction.hasNext()){
        Row row1 = (Row)formCompAction.next();
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("TYPE"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if(action.equals("subformcomponent")){
      Iterator subformCompAction = dataObject.getRows("SubFormComp_CompAction");
      while(subformCompAction.hasNext()){
        Row row1 = (Row)subformCompAction.next();
        existingSubformCompActions.add(row1.get("SUB_FORM_COMP_COMPONENT_ID")+"-"+row1.get("TYPE"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    }
    return unwantedIds;
  }
		
  /**
   * File-path version, with button actions added. Field and subfield keys use the EVENT column.
   * Keys are id-type in the same way.
   */
  public List<String> getFormFileDetailForDeletion(DataObject dataObject, String action, FormBean formBean)throws Exception
  {
    DelugeFormBean delugefomBean = (DelugeFormBean)formBean;
    List<String> existingFormActions = new ArrayList<String>();
    List<String> existingFormCompActions = new ArrayList<String>();
    List<String> existingSubformCompActions = new ArrayList<String>();
    List<String> existingButtonFileActions = new ArrayList<String>();
    List<String> unwantedIds = new ArrayList<String>();

    if(action.equals("form")){
      Iterator formAction = dataObject.getRows("FormFileAction");
      while(formAction.hasNext()){
        Row row1 = (Row)formAction.next();
        existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));
      }
     unwantedIds = existingFormActions;
     unwantedIds.removeAll(delugefomBean.getAddedFormActions());

    }else if(action.equals("formcomponent")){
      Iterator formCompAction = dataObject.getRows("FormCompFileAction");
      while(formCompAction.hasNext()){
        Row row1 = (Row)formCompAction.next();
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("EVENT"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if(action.equals("subformcomponent")){
      Iterator subformCompAction = dataObject.getRows("SubFormCompFileAction");
      while(subformCompAction.hasNext()){
        Row row1 = (Row)subformCompAction.next();
        existingSubformCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("EVENT"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    } else if(action.equals("buttoncomponent")){
        Iterator buttonFileAction = dataObject.getRows("ButtonFileAction");
        while(buttonFileAction.hasNext()){
          Row row1 = (Row)buttonFileAction.next();
          existingButtonFileActions.add(row1.get("BUTTON_ID")+"-"+row1.get("EVENT"));
        }
      unwantedIds = existingButtonFileActions;
      unwantedIds.removeAll(delugefomBean.getAddedButtonActions());
    }
    return unwantedIds;
  }
  /**
   * Deletes every row-path action of a form, without touching drafts.
   */
  public void deleteFormAction(Long formId)throws Exception
	{
	PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
	}
  
  /**
   * Each key splits on "-": 1001-5 gives form 1001 and event 5. The workflow's draft is moved to
   * trash with the form ID and event display name before the row is deleted. Keys that match no
   * row are skipped.
   */
  public void deleteFormAction(List<String> formIdDetail, FormBean formBean)throws Exception
	{
      for(int i=0; i<formIdDetail.size(); i++){
        Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
        Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);
        SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formid, 0).and(new Column("FormAction", "EVENT"), type, 0));
        DataObject dobj = PopulationUtil.getPersistence().get(sq);
        Row r = dobj.getRow("FormAction");
        if (r != null) {
          Long workflowid = (Long) r.get("WORKFLOW_ID");
          JSONObject trashFileJSONInfo = new JSONObject();
          trashFileJSONInfo.put("FID", formid);
          trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
          ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
          PopulationUtil.getPersistence().delete((new Criteria(new Column("FormAction", "FORM_ID"), formid, 0)).and(new Column("FormAction", "EVENT"), type, 0));

        }
      }
	  }
  
  public void deleteFormCompAction(List<Long> formCompIds)throws Exception
	{
  	PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
	}
  
  /**
   * Same split and trash step as deleteFormAction, keyed by field ID and type.
   */
  public void deleteCompAction(List<String> formCompIds, FormBean formBean)throws Exception
	{
      for(int i=0; i<formCompIds.size(); i++){
        Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
        Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);
        SelectQuery sq = new SelectQueryImpl(new Table("FormCompAction"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0).and(new Column("FormCompAction", "TYPE"), type, 0));
        DataObject dobj = PopulationUtil.getPersistence().get(sq);
        Row r = dobj.getRow("FormCompAction");
        if (r != null) {
          Long workflowid = (Long) r.get("WORKFLOW_ID");
          JSONObject trashFileJSONInfo = new JSONObject();
          trashFileJSONInfo.put("FCID", fcid);
          trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
          ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
          PopulationUtil.getPersistence().delete((new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0)).and(new Column("FormCompAction", "TYPE"), type, 0));
        }
      }
		}
  
  public void deleteSubformCompAction(List<Long> subformCompIds)throws Exception
	{
  	PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),subformCompIds.toArray(),8));
	}

	/**
	 * Keys hold the subfield ID. The subform field ID is read from the row, so the trash entry
	 * records both.
	 */
	public void deleteSubformCompActionRows(List<String> subformCompIds,FormBean formBean) throws Exception
	{
		for (int i = 0; i < subformCompIds.size(); i++)
		{
			Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);
			
			SelectQuery sq = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
			        sfcid, 0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Row r = dobj.getRow("SubFormComp_CompAction");
			if (r != null)
			{
				Long workflowid = (Long) r.get("WORKFLOW_ID");
				Long formcompid = (Long) r.get("SUB_FORM_COMPONENT_ID");
				JSONObject trashFileJSONInfo = new JSONObject();
				trashFileJSONInfo.put("FCID", formcompid);
			    trashFileJSONInfo.put("SFCID", sfcid);
				trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
				ScriptDraftUtil.getDraftMoveToTrash(workflowid,trashFileJSONInfo,formBean,null);
				PopulationUtil.getPersistence().delete(
				        new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), sfcid,
				                0).and(new Column("SubFormComp_CompAction", "TYPE"), type,
				        0));
			}

		}
	}
	
	/**
	 * Marks the bean as an update and rewrites the form. A blueprint field that is not yet an
	 * update gets its hidden form created. An existing one has its hidden form updated only when
	 * the new blueprint property is enabled for the app. During an app update the table's modified
	 * time is refreshed.
	 */
	public Form updateForm(FormBean formBean) throws Exception
	{
		formBean.setUpdate(true);
		Form form = new Form(formBean);
		form.update();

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
		
		if(formBean.getAppBean().isUpdate() && formBean.getFormID() != null) {
			TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
		}
		
		return form;
	}

	public void addFormComponent(FormComponentBean formComponentBean, FormBean formBean) throws Exception
	{
		// Adds one field through the population controller. The form bean argument is not used.
		PopulationController pop = new PopulationController(formComponentBean);
		pop.triggerPopulation();
	}
	
	/**
	 * Adds a view. A page ID of 0 makes it an auto view. With no page, third-party or
	 * in-form-section views get a section chosen from the related form, and other views use the
	 * named page or the first page. A sequence of 0 or less is taken as the page's last sequence
	 * plus one.
	 */
	public void addView(ViewBean viewObj) throws Exception
	{
		Long linkID = viewObj.getViewLinkID();
		if (linkID == null)
		{
			viewObj.setViewLinkID(getViewLinkID());
		}
		Long pageID = viewObj.getPageID();
		if ((pageID != null) && pageID==0l)
		{
			viewObj.setPageID(pageID);
			viewObj.setAutoView(true);
		}
		else
		{
			if(pageID == null) {
				
				// A chooser result of 1 makes a new page named after the form. The app is then
				// reloaded so the web, phone and tablet sections can be read from the fresh state.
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
		            
		            if(pageID == 1) {
		            	viewObj.setPageName(relatedTpForm.getDisplayName());
		            	pageID = (Long) zohoCreatorBean.createPageWithWebSecOnly(viewObj.getPageName(),viewObj.getPageName(),appId);
		            	app = MetaManagerBeanImpl.getInstance().getApplication(appId);		            	
		            }	            
		            
		            String pageLinkName = app.getApplicationPageEntity(pageID).getPageLinkName();	            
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
					pageID = (viewObj.getPageLinkName() ==null ) ? (((DelugeAppBean)symTable).getFirstPageID()) : symTable.getPageID(viewObj.getPageLinkName()); //first section/page
				}			
				
            }
			viewObj.setPageID(pageID);
		}
		if (viewObj.getSeqNo() <= 0)
		{
			viewObj.setSeqNo(PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1);
		}

		View view = new View(viewObj);
		view.add();
	}

	/**
	 * The device config tracking info is captured before the update and restored afterwards, so
	 * the rewrite keeps it. Lazy and custom lazy components are rewritten after the base update,
	 * and the service migration is triggered at the end.
	 */
	public void updateView(ViewTree viewTree) throws Exception
	{
		ViewBean viewBean = viewTree.getClientObject();
		View view = new View(viewBean);
		Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
		view.update();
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
	 * Loads a workflow page with its page component, which must exist, and its parameter list,
	 * values and parameters, which may be absent.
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
	
	/**
	 * Writes an HTML view into a DataObject of its own and persists it with the owner's
	 * persistence.
	 */
	public void populateHtmlView(CommonTree viewTree, String pageName) throws Exception
	{

		Persistence pers = PopulationUtil.getPersistence(ownerZUID);
		DataObject htmlObj = DataAccess.constructDataObject();

		populateHtmlView(viewTree, pageName, htmlObj);

		pers.update(htmlObj);

	}

	/**
	 * Saves one workflow page. A migration writes straight into the fetched or empty rows.
	 * Otherwise an update renames the page component, rebuilding a display name attribute from the
	 * stored name when none was given, and a new page gets a component row at the page's end. The
	 * stored file and component IDs are then copied back onto the bean and the table.
	 */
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
		long currentTimeSec = System.currentTimeMillis();
		
		if (isUpdate) {
			dataObject = fetchWorkflowPageRows((Long) viewID);
			Row pageCompRow = dataObject.getRow("Page_Component");
			pageCompRow.set("COMPONENT_NAME", viewLinkName);
			if (viewDisplayName == null) {
				viewDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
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
			// The symbol table's page is preferred, and the bean's page is the fallback.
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
			viewID = pageCompRow.get("PAGE_COMPONENT_ID");
			dataObject.addRow(pageCompRow);
		}

		populateWorkflowPage(viewTree, wfSymTable, dataObject, isUpdate, viewID, viewLinkName, viewDisplayName, pageLink, -1, isBuilder);
		DataObject workFlowDO = pers.update(dataObject);
		wfSymTable.setFileID((Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID"));
		Long pageCompId = (Long) workFlowDO.getFirstValue("Page_Component", "PAGE_COMPONENT_ID");
		
		Long wfID = (Long) workFlowDO.getFirstValue("Workflow_Page", "FILE_ID");
		wfBean.setWorkflowID(wfID);
		wfBean.setComponentId(pageCompId);
		
		// New pages are mapped to their section when the bean has a page ID other than 0. For apps
		// that fail the isCreator5App check, the addition is also recorded for package tracking.
		if(!isUpdate){
			if(wfBean.getPageID() != 0) {
				ZohoCreatorUtil.mapPageCompToSection(wfBean.getAppID(),pageCompId,wfBean.getPageID(),new HashMap<String,Object>());
			}
			if(!ZohoCreatorUtil.isCreator5App(wfBean.getAppID())) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageCompId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
		}	
	}

	public void populateWorkflowPage(CommonTree viewTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject,
	        boolean isUpdate, Object viewID, String viewLinkName, String viewDisplayName, String pageLink, int seqNo, boolean isBuilder) throws Exception
	{

		// Without a view ID, the symbol table's ID for the link name is used. The file writer is
		// told whether this run is an app import before writing.
		if (viewID == null)
		{
			viewID = symTable.getViewID(viewLinkName);
		}
		filePopulation.setIsImportScript(isImportApp);
		filePopulation.writeToWorkflowPage(viewTree, wfSymTable, viewID, isUpdate, dataObject, isBuilder);

	}

	/**
	 * Row-path page view. Print and PDF flags come from attributes 691 and 692 as in
	 * populatePages. The script is written first, then an Html_Page row links the view's ID to the
	 * new workflow ID. The sequence is computed here but not stored.
	 */
	public void populateHtmlView(CommonTree viewTree, String pageName, DataObject dobj) throws Exception
	{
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
		int seqNo = ((seq == null) ? PopulationUtil.getLastCompSeqNumber(symTable.getPageID(pageName)).intValue() + 1 : Integer
		        .parseInt(seq));

		WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable("ZCHTML_PAGE_" + viewLinkName);

		populateWorkflow.writeToDB(viewTree, wfSymTable, true, dobj);

		ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
		
		Row htmlPage = new Row("Html_Page");
		htmlPage.set("HTML_PAGE_ID", viewBean.getViewID());
		htmlPage.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		htmlPage.set("HEADER_OPTIONS",Boolean.valueOf(isPrint));
		htmlPage.set("PDF_OPTIONS",Boolean.valueOf(isPDF));
		dobj.addRow(htmlPage);

	}

	/**
	 * Adds a page component in its own DataObject so its generated ID can be read after the add
	 * and returned.
	 */
	private Long addToPageComponent(String compLinkName, String compDispName,
			String pageName, int seqNo) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME", compLinkName);
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("DISPLAY_NAME", compDispName);
		pageCompRow.set("PAGE_ID", symTable.getPageID(pageName));
		pageCompRow.set("SEQUENCE_NUMBER", seqNo);

		pageCompRow.get("PAGE_COMPONENT_ID");

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(pageCompRow);
		pers.add(dobj);

		return (Long) (dobj.getRow("Page_Component")).get("PAGE_COMPONENT_ID");
	}

	/**
	 * Adds the section link only when a section ID is known. Otherwise the component is left
	 * without one.
	 */
	private void addToSectionComponent(Long compId, Object sectionId,
			boolean isHidden, int seqNo) throws DataAccessException {
		if (sectionId != null) {
			Persistence pers = PopulationUtil.getPersistence();
			Row formRow = PopulateData.addToSectionComponents(sectionId, (Integer) seqNo,compId,isHidden);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(formRow);
			pers.add(dobj);
		}
	}
	
	/**
	 * Builds a Section_Components row. The caller adds it to a DataObject.
	 */
	public static Row addToSectionComponents(Object sectionID,Integer seqNumber,Long pageComponent,Boolean isHidden)
	{
		Row toRet = new Row("Section_Components");
		toRet.set("SECTION_ID", sectionID);
		toRet.set("SEQUENCE_NUMBER", seqNumber);
		toRet.set("PAGE_COMPONENT_ID", pageComponent);
		toRet.set("IS_HIDDEN", isHidden);
		return toRet;
	}

	/**
	 * Adds an empty Layout row whose generated ID becomes a tab's sub-layout.
	 */
	private Row addToLayout(DataObject appDobj) throws DataAccessException {
		Row layoutRow = new Row("Layout");
		appDobj.addRow(layoutRow);
		return layoutRow;
	}

	/**
	 * Builds a private WebApplication row from the tree's date format, time zone and link name,
	 * with the current service type.
	 */
	private Row addToWebApplication(ApplicationTree appInfo, Row layoutRow,
			DataObject appDobj) throws DataAccessException {
		Row webAppRow = new Row("WebApplication");
		webAppRow.set("DATE_FORMAT", appInfo.getDateFromat());
		webAppRow.set("TIME_ZONE", appInfo.getTimeZone());
		webAppRow.set("APPLICATION_NAME", appInfo.getAppLinkName());
		webAppRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		webAppRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		webAppRow.set("LINK_NAME", appInfo.getAppLinkName());
		webAppRow.set("IS_PUBLIC", false);
		webAppRow.set("SERVICE",ServiceUtil.getCurrentServiceType());
		appDobj.addRow(webAppRow);

		return webAppRow;
	}

	/**
	 * Adds an Application_Page row. The page ID comes from the row once it is added to the
	 * DataObject.
	 */
	private Row addToApplicationPage(String pageLinkName,
			Timestamp createdDate, boolean isHidden, String displayName,
			Long pageLinkID, DataObject appDobj) throws DataAccessException {
		Row applicationPage = new Row("Application_Page");
		applicationPage.set("PAGE_LINK_NAME", pageLinkName);
		applicationPage.set("CREATION_DATE", createdDate);
		applicationPage.set("IS_HIDDEN", Boolean.valueOf(isHidden));
		applicationPage.set("PAGE_NAME", displayName);
		applicationPage.set("PAGE_LINK_ID", pageLinkID);
		appDobj.addRow(applicationPage);
		return applicationPage;
	}

	/**
	 * Always adds a web section at the given sequence. Mobile and tablet sections are added only
	 * when that device already has sections, at one past the sequence of the first row after
	 * sorting. The device config rows for all three device types must exist, or the lookups throw.
	 */
	private Row addToApplicationSection(String sectionLinkName,
			String displayName, int sequenceNumber, boolean isHidden,Long appId,DataObject dataObj) throws DataAccessException {
		DataObject dobj1=ZohoCreatorUtil.getApplicationSectionDO(appId);
		SortColumn sortCol = new SortColumn("Application_Section","SEQUENCE_NUMBER",false);
		dobj1.sortRows("Application_Section", new SortColumn[]{sortCol});

		Criteria webDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),1,0);
		Row webDeviceConfigRow = dobj1.getRow("App_Device_Config", webDeviceConfigCri);
		Long webDeviceConfigId = (Long) webDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		Row webSectionRow = addSection(sectionLinkName, displayName, sequenceNumber, isHidden, webDeviceConfigId, dataObj);
		
		Criteria mobileDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),2,0);
		Row mobileDeviceConfigRow = dobj1.getRow("App_Device_Config", mobileDeviceConfigCri);
		Long mobileDeviceConfigId = (Long) mobileDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria mobileAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),mobileDeviceConfigId,0);
		Iterator<Row> mobileAppSectionRows =  dobj1.getRows("Application_Section", mobileAppSectionCri );
		if(mobileAppSectionRows!=null && mobileAppSectionRows.hasNext()){
			Row row = mobileAppSectionRows.next();
			int mobileLastSequenceNo = (Integer)row.get("SEQUENCE_NUMBER");
			mobileLastSequenceNo++;
			addSection(sectionLinkName, displayName, mobileLastSequenceNo, isHidden, mobileDeviceConfigId, dataObj);
		}
		
		Criteria tabletDeviceConfigCri = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"),3,0);
		Row tabletDeviceConfigRow = dobj1.getRow("App_Device_Config", tabletDeviceConfigCri);
		Long tabletDeviceConfigId = (Long) tabletDeviceConfigRow.get("APP_DEVICE_CONFIG_ID");
		
		Criteria tabletAppSectionCri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),tabletDeviceConfigId,0);
		Iterator<Row> tabletAppSectionRows =  dobj1.getRows("Application_Section", tabletAppSectionCri );
		if(tabletAppSectionRows!=null && tabletAppSectionRows.hasNext()){
			Row row = tabletAppSectionRows.next();
			int tabletLastSequenceNo = (Integer)row.get("SEQUENCE_NUMBER");
			tabletLastSequenceNo++;
			addSection(sectionLinkName, displayName, tabletLastSequenceNo, isHidden, tabletDeviceConfigId, dataObj);
		}
		
		return webSectionRow;
	}
	
	/**
	 * The creator is the login user. When the request carries the ID "-100", the current user
	 * lookup is called with no ID.
	 */
	private Row addSection(String sectionLinkName,String displayName, Integer sequenceNumber, boolean isHidden,
			Long deviceConfigId, DataObject dataObj) throws DataAccessException
	{
		String sectionDesc="";
		Row sectionRow = new Row("Application_Section");
		sectionRow.set("SECTION_NAME", displayName);
		sectionRow.set("DESCRIPTION", sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER", sequenceNumber);
		sectionRow.set("IS_HIDDEN", isHidden);
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
		sectionRow.set("CREATED_BY",currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY",currentUserMyUsersId);
		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		dataObj.addRow(sectionRow);
		return sectionRow;
	}
	
	/**
	 * Static row builders used by the device theme code. Callers add or update the rows.
	 */
	public static Row construtAppThemeConfigRow(Object deviceConfigId,int platform, int color,int style,int fontface,int fontsize)
	{
		Row appThemeConfigRow = new Row("App_Theme_Config");
		appThemeConfigRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		appThemeConfigRow.set("PLATFORM",platform);
		appThemeConfigRow.set("COLOR",color);
		appThemeConfigRow.set("STYLE",style);
		appThemeConfigRow.set("FONTFACE",fontface);
		appThemeConfigRow.set("FONTSIZE",fontsize);
		return appThemeConfigRow;
	}
	
	public static Row constructAppDeviceConfigRow(Long appID,Integer deviceType)
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID", appID);
		webRow.set("DEVICE_TYPE", deviceType);
		return webRow;
	}
	
	public static Row constructAppLayoutConfigRow(Object deviceConfigId,Integer layoutType)
	{
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}

	/**
	 * The first argument is stored as LAYOUT_ID, and callers pass the app's layout ID.
	 */
	private void addToTabLayout(Long appID, Row pageRow, Row subLayout,
			DataObject appDobj, int tabSeq) throws DataAccessException {
		Row tabLayoutRow = new Row("Tab_Layout");
		tabLayoutRow.set("LAYOUT_ID", appID);
		tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
		tabLayoutRow.set("SEQUENCE_NUMBER", tabSeq);
		tabLayoutRow.set("SUB_LAYOUT_ID", subLayout.get("LAYOUT_ID"));
		appDobj.addRow(tabLayoutRow);
	}

	/**
	 * Chooses the form or custom schedule path from the tree's class. Any tree that is not a form
	 * schedule is cast to a custom schedule.
	 */
	public void populateSchedule(CommonTree scheduleTree,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		if(scheduleTree instanceof FormScheduleTree){
			FormScheduleTree frmSchedule = (FormScheduleTree)scheduleTree;
			populateFormSchedule(frmSchedule.getClientObject(), wfSymTable);
		}else{
			CustomScheduleTree customScheduleTree = (CustomScheduleTree)scheduleTree;
			populateCustomSchedule(customScheduleTree.getClientObject(), wfSymTable);
		}
	}
	
	
	/**
	 * Modifies or adds according to the bean's update flag. This instance is passed along so the
	 * schedule code can call back into its writers.
	 */
	public void populateFormSchedule(FormScheduleBean formScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		FormSchedule formSchedule = new FormSchedule();
		if(formScheduleBean.isUpdate()){
			formSchedule.modify(formScheduleBean, symTable, wfSymTable, this);
		}
		else {			
			formSchedule.add(formScheduleBean, symTable, wfSymTable, this);
		}
	}
	
	public void populateCustomSchedule(CustomScheduleBean customScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception
	{
		CustomSchedule customSchedule = new CustomSchedule();
		if(customScheduleBean.isUpdate()){
			customSchedule.modify(customScheduleBean, symTable, wfSymTable, this);
		}
		else {			
			customSchedule.add(customScheduleBean, symTable, wfSymTable, this);
		}
	}
	
	/**
	 * A non-null old workflow ID means the schedule's workflow is modified, otherwise a new one is
	 * added. The schedule code's result is returned as is.
	 */
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree,WorkFlowSymbolTable wfSymTable,Long oldWorkflowId) throws Exception
	{
		CustomSchedule customSchedule = new CustomSchedule();
		if(oldWorkflowId!= null){
			return customSchedule.modifyWorkflow(customScheduleTree, symTable, wfSymTable, this,oldWorkflowId);
		}
		else {			
			return customSchedule.addWorkflow(customScheduleTree, symTable, wfSymTable, this);
		}
	}
	
	//method to delete FormFileAction row	
	public void deleteFormFileAction(List<String> formIdDetail) throws Exception 
	{
		// File-path deletes for the stale keys from getFormFileDetailForDeletion. Each id-type key
		// is split on "-" and the matching row deleted, with no draft step.
		for(int i =0; i < formIdDetail.size();i++){
			Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
			Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);			
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("FormFileAction", "FORM_ID"),formid,0).and(new Column("FormFileAction", "EVENT"),type,0));
		}
	}
	
	
	public void deleteCompFileAction(List<String> formCompIds) throws Exception 
	{
		for(int i =0; i < formCompIds.size();i++){
			Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);			 
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompFileAction", "EVENT"),type,0));
		}
	}
	
	

	public void deleteButtonFileActionRows(List<String> buttonIds) throws Exception 
	{
		for(int i =0; i < buttonIds.size();i++){
			Long btnid = Long.valueOf(buttonIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(buttonIds.get(i).split("-")[1]);			
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("ButtonFileAction", "BUTTON_ID"),btnid,0).and(new Column("ButtonFileAction", "EVENT"),type,0));
		}
	}
	
	

	public void deleteSubformCompFileActionRows(List<String> subformCompIds) throws Exception 
	{
		for(int i =0; i < subformCompIds.size();i++){
			Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);			
			PopulationUtil.getPersistence().delete(
					new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"),sfcid,0).and(new Column("SubFormCompFileAction", "EVENT"),type,0));
		}
	}
	/**
	 * Removes every pre-submit row of the form.
	 */
	public void deleteFormPreAction(FormBean formBean) throws Exception 
	{
		PopulationUtil.getPersistence().delete(
				new Criteria(new Column("FormPreAction", "FORM_ID"),formBean.getFormID(),0));
	}

	/**
	 * Sets up one device's sections for a new app: a section row for each section not already
	 * present, then component links, icons and theme rows. During an update, existing sections
	 * only have their names and hidden flags synced. Synchronized, so concurrent calls on this
	 * instance run one at a time.
	 */
	public synchronized void populateDeviceSectionConfigurations(CommonTree deviceTree, Integer deviceType, DataObject appDobj, Hashtable<Integer, Hashtable<Row, String>> secVsIconMap) throws Exception{
		
		DeviceTree deviceTreeObj = (DeviceTree) deviceTree;
		if (deviceTree != null) {
			DeviceBean deviceBean = deviceTreeObj.deviceBean;
			Long deviceConfigID = ZohoCreatorUtil.getDeviceConfigId(symTable.getAppID(), deviceType);
			deviceBean.appDeviceConfigID = deviceConfigID;
			if(!secVsIconMap.containsKey(deviceType)) {
				secVsIconMap.put(deviceType, new Hashtable<Row, String>());
			}
			Hashtable<Row, String> secVsIconMapForDevice = secVsIconMap.get(deviceType);
			
			boolean isSectionPopulationRequired = true;
			// For an advanced form template, sections are added only when the device already has
			// some.
			if(((DelugeAppBean)symTable).isAdvanceFormTemplate()) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(symTable.getAppID());
				List<Application_Section> secList = zcApp.getApplicationSectionList(deviceType);
				if(secList == null || secList.size() == 0) {
					isSectionPopulationRequired = false;
				}
			}
			
			

			Row appSecRow = null;
			Object sectionID = null;
			Boolean isCompHidden;
			int sectionCounter = 0;
			PopulationUtil.getPersistence(symTable.getOwnerZUID());
			
			for (SectionBean sectionBean : deviceBean.getSectionList()) {
				String icon = sectionBean.getIconName();
				boolean isUpdate = sectionBean.isUpdate;
				// Once any section is an update, this stays false for every later section, so new
				// sections and component links stop from that point on.
				isSectionPopulationRequired = isSectionPopulationRequired && !isUpdate;
				appSecRow = null;
				sectionID = null;
				if(((DelugeAppBean)symTable).isUpdate() && ((DelugeAppBean)symTable).hasAppSection(sectionBean.getSectionLinkName(), deviceType)) {
					SectionBean secBean = ((DelugeAppBean)symTable).getSection(sectionBean.getSectionLinkName(), deviceType);
					sectionID = secBean.getSectionId();
					if(!sectionBean.getSectionName().equals(secBean.getSectionName())) {
						DataObject sectionDetails = DataAccess.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), (Long)sectionID, sectionBean.getSectionName(), sectionBean.getSectionLinkName(), secBean.getSectionLinkName(), deviceType, false);
						if (sectionDetails != null) {
							appDobj.merge(sectionDetails);
						}
					}
					if(sectionBean.isHidden() != secBean.isHidden()) {
						DataObject hideSecCompDetails = DataAccess.constructDataObject();
						hideSecCompDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), symTable.getAppLinkName(), (Long)sectionID, sectionBean.isHidden());
						appDobj.merge(hideSecCompDetails);
					}
				} else {
					// New sections are numbered 1, 2, 3 and so on in list order, and the hidden
					// section link name is never created.
					if(isSectionPopulationRequired && !sectionBean.getSectionLinkName().equals("ZC_Hidden_Section")) {
						String sectionLinkName = sectionBean.getSectionLinkName();
						String sectionName = sectionBean.getSectionName();
						sectionCounter++;
						appSecRow = addSection(sectionLinkName, sectionName, sectionCounter, sectionBean.isHidden(), deviceConfigID, appDobj);
						sectionID = appSecRow.get("SECTION_ID");
						((DelugeAppBean)symTable).addSection(sectionBean);
					}
				}	
				
				//Map the newly added section row to its icon
				if(icon != null && appSecRow != null) {
					secVsIconMapForDevice.put(appSecRow, icon);
				}
				
				
				Long pageCompID = null;
				isCompHidden = false;
				int sectionCompCounter = 0;
				// Each component gives its ID and its hidden flag for this device. Views that are
				// not HTML views get device view configs if their layout info is not populated
				// yet. Reports get device configs unless they are still deferred in
				// reportLazyStack.
				for (Object eachCompBean : sectionBean.compList) {
					if (eachCompBean instanceof FormBean) {
						FormBean formBean = (FormBean) eachCompBean;
						pageCompID = formBean.getFormID();
						isCompHidden = Boolean.parseBoolean("" + formBean.getDeviceHiddenMap().get(deviceType));
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), formBean.getIcon(deviceType.intValue()))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(formBean.getIcon(deviceType.intValue()), formBean.getFormLinkName(), 1, deviceType);
							}
						}
					} else if (eachCompBean instanceof ViewBean) {
						ViewBean viewBean = (ViewBean) eachCompBean;
						if (!viewBean.isHtmlView) {
							pageCompID = viewBean.getViewID();
							isCompHidden = Boolean.parseBoolean("" + viewBean.getDeviceHiddenMap().get(deviceType));
							if(!viewBean.isLayoutInfoPopulated() && !symTable.isZipDSImport()){
								logger.log(Level.SEVERE, "DSIMPORT Device Population");
								DelugePopulationUtil.addOrUpdateDeviceViewConfig(viewBean,(DelugeAppBean)symTable, deviceType);
							}
							if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
								if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), viewBean.getIcon(deviceType.intValue()))) {
									((DelugeAppBean)symTable).addIconToThemeConfigMap(viewBean.getIcon(deviceType.intValue()), viewBean.getViewLinkName(), 1, deviceType);
								}
							}
						}
					} else if (eachCompBean instanceof PageDSBean) {
						PageDSBean pageBuilderBean = (PageDSBean) eachCompBean;
						pageCompID = pageBuilderBean.getZcpagesId();
						isCompHidden = Boolean.parseBoolean("" + pageBuilderBean.getDeviceHiddenMap().get(deviceType));
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), pageBuilderBean.getIcon(deviceType))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(pageBuilderBean.getIcon(deviceType), pageBuilderBean.getPageLinkName(), 1, deviceType);
							}
						}
					} else if (eachCompBean instanceof ReportBean) {
						ReportBean reportBean = (ReportBean) eachCompBean;
						pageCompID = (Long) reportBean.getReportID();
						isCompHidden = Boolean.parseBoolean("" + reportBean.getDeviceHiddenMap().get(deviceType));
						
						if(reportBean.getChartLegendPosition(deviceType) != null || reportBean.getTableLayoutType(deviceType) != null) {
							Boolean isLazy = false;
							for(ReportTree eachReportTree : reportLazyStack) {
								if(eachReportTree.getClientObject().getReportLinkName().equals(reportBean.getReportLinkName())) {
									isLazy = true;
									break;
								}
							}
							if(!isLazy) {
								PivotReport pivotReport = new PivotReport(reportBean, null);
								pivotReport.fillReportDeviceConfig(deviceType);
							}
						}
						
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), reportBean.getIcon(deviceType.intValue()))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(reportBean.getIcon(deviceType.intValue()), reportBean.getReportLinkName(), 1, deviceType);
							}
						}
					}
					// Component links are numbered 1, 2, 3 and so on per section, and are skipped
					// during an update or when sections are not being populated.
					if (((DelugeAppBean)symTable).isUpdate() || !isSectionPopulationRequired) {
					} else {
						sectionCompCounter++;
						appDobj.addRow(addToSectionComponents(sectionID, sectionCompCounter, pageCompID, isCompHidden));
					}
				}
			}
			// Custom theme settings update the existing theme rows for platforms 1 and 2 with
			// fixed defaults, then override layout type and colour from the script. The layout row
			// is added only for a fresh app that is not an advanced template, and updated
			// otherwise. All values are then stored as strings for fonts, logo, colours and
			// layout.
			if (!deviceBean.customizeKeyValue.isEmpty()) {
				Row appThemeConfRowIPhone, appThemeConfRowAndriod, appLayoutRow;
				appDobj.merge(ZohoCreatorUtil.getAppThemeConfigDO(symTable.getAppID()));
				appThemeConfRowIPhone = construtAppThemeConfigRow(deviceConfigID, 1, 1, 3, 1, 5);
				appThemeConfRowAndriod = construtAppThemeConfigRow(deviceConfigID, 2, 1, 1, 8, 5);
				appLayoutRow = constructAppLayoutConfigRow(deviceConfigID, 1);
				
				if (deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
					appLayoutRow.set("LAYOUT_TYPE", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()));
				}
				if (deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())) {
					appThemeConfRowIPhone.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
					appThemeConfRowAndriod.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
				}
				appDobj.updateRow(appThemeConfRowIPhone);
				appDobj.updateRow(appThemeConfRowAndriod);
				if(((DelugeAppBean)symTable).isAdvanceFormTemplate()) {
					appDobj.updateRow(appLayoutRow);
				} else if(((DelugeAppBean)symTable).isUpdate()){
					appDobj.updateRow(appLayoutRow);
				} else {
					appDobj.addRow(appLayoutRow);
				}

				Map<String,String> customizationMap = new HashMap<String, String>();
				Iterator iter = deviceBean.customizeKeyValue.entrySet().iterator();
				while(iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
					String key = String.valueOf(entry.getKey());
					String value = String.valueOf(entry.getValue());
					customizationMap.put(key, value);
				}
				CustomThemeUtil.saveFontAndLogo(customizationMap, symTable.getAppID(), deviceType);
				CustomThemeUtil.saveColorAndLayout(customizationMap, symTable.getAppID(), deviceType);
			}
		}

	}
	
	public void setIsImportApp(boolean isImportApp){
		this.isImportApp = isImportApp;
	}
	
	public boolean isImportApp(){
		return isImportApp;
	}
	
	/**
	 * This method is to check and change sub field link name for the Random link name components
	 * 
	 * @param randomCompositeComp -> List of composite field ids in which sub fields are having only random link name
	 * @param formID -> Form to which the composite fields belong
	 * @param isBackupRestore -> If created form is of backup restore
	 * @param randomSubFields -> Save the group composite field id and old sub field link name which are used for other field's where condition in restore
	 * @throws DataAccessException
	 */
	public void processRandomLinkNameGroupComponents(List<Long> randomCompositeComp, Long formID, boolean isBackupRestore, HashMap<String, Long> randomSubFields) throws DataAccessException {

		// Loads every sub field of the given composite fields in one query, then sets each sub
		// field label to compositeID.label. Composite 5012 with label first_name becomes
		// 5012.first_name. On restore, an old label that differs is recorded as 5012:oldLabel
		// mapped to the sub field ID. An empty list does nothing.
		if (randomCompositeComp.isEmpty()) {
			return;
		}

		// Lets get all the sub field details in a single go and change
		// label_name for sub fields of the given composite field components

		SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "LABEL_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "COLUMN_NAME"));

		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"));

		Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID" }, 2);
		compositeFieldQuery.addJoin(formCompGroupJoin);

		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, "Form_Component_Group", "form_comp", 2);
		compositeFieldQuery.addJoin(reversedFormCompJoin);

		Criteria formCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formID, 0);
		formCompCrit = formCompCrit.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), randomCompositeComp.toArray(), 8));

		compositeFieldQuery.setCriteria(formCompCrit);
		Persistence pers = ZohoCreatorUtil.getPersistenceLite();
		DataObject dataObject = pers.get(compositeFieldQuery);

		for (Long formCompID : randomCompositeComp) {
			Criteria subFieldsCri = ZCCriteria.get(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0);
			Iterator<Row> subFields = dataObject.getRows("Form_Component_Group", subFieldsCri);

			while (subFields.hasNext()) {
				Row subFieldRow = subFields.next();
				Criteria subFieldCri = ZCCriteria.get(new Column("form_comp", "FORM_COMPONENT_ID"), (Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"), 0);
				Row subField = dataObject.getRow("form_comp", subFieldCri);
				// The label comes from the composite details derived from the sub field's column
				// name, not from its current label.
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String)subField.get("COLUMN_NAME"));
				if (isBackupRestore) {
					String oldLabelName = FormUtil.getCommonSubFieldLinkName((String)subField.get("LABEL_NAME"));
					if (!oldLabelName.equals(groupComp.getLabelName())) {
						randomSubFields.put(formCompID + ":" + oldLabelName, (Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"));
					}
				}
				// Let's change the sub field label name to have a format like
				// randomCompositeComponentID.LabelName
				subField.set("LABEL_NAME", formCompID.toString() + "." + groupComp.getLabelName());
				dataObject.updateRow(subField);
			}
		}
		pers.update(dataObject);

	}
	
	/**
	 * For each lazy form, marks it as an update and writes its lazy components and its inline
	 * subform lazy fields. It also sorts the form into the inline-criteria, bidirectional and
	 * criteria lists. Those lists are what populateBidirectionalLookupFields and
	 * populateFormLazyComps read, so this must run first.
	 */
	public void populateLazyFields() throws Exception {
		if(formLazyStack.size() > 0) {
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
				FormTree formComp = formLazyStack.get(lazyCompInd);
				HashMap<String, FormComponentBean> lazyComp = formComp.getLazyComponents();
				FormBean frmBean = formComp.getClientObject();
				frmBean.setUpdate(true);
				if(lazyComp.size() > 0) {
					Form populateObj = new Form(frmBean);
					populateObj.populateLayzeComp(lazyComp);
				}
				if(formComp.getInlineSubFormLazyStack() != null) {
					HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
					Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
					while (inlineSubFormLazyStackItr.hasNext()) {
						DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
						HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
						Form populateObj = new Form(inlineSubFormBean);
						HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
						if (!inlineSubFormLazyFieldsMap.isEmpty()) {
							populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
						}
						HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
						if (inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
							inlineSubformCriteriaComps.add(formComp);
						}
					}
				}
				if(formComp.getBidirectionalComp().size() > 0) {
					bidirectionalComps.add(formComp);
				}
				if(formComp.hasCriteriaComps()) {
					criteriaComps.add(formComp);
				}
			}
		}
		
	}
	
	/**
	 * Writes bidirectional lookup fields for every form gathered by populateLazyFields, with each
	 * form marked as an update.
	 */
	public void populateBidirectionalLookupFields() throws Exception {
		if(bidirectionalComps.size() > 0) {
			for(int bidirectComp = 0; bidirectComp < bidirectionalComps.size(); bidirectComp++) {
				FormTree formComp = bidirectionalComps.get(bidirectComp);
				FormBean frmBean = formComp.getClientObject();
				frmBean.setUpdate(true);
				Form populateObj = new Form(frmBean);
				populateObj.populateLayzeComp(formComp.getBidirectionalComp());
			}
		}
	}

	/**
	 * Imports templates of lazy forms. With content, every template is imported. Without it, only
	 * templates flagged as added or updated are imported, and the content flag is passed as false.
	 * Each template's new ID is stored on its bean.
	 */
	public void populatePrintTemplates(boolean withContent) throws Exception {
		
		if(formLazyStack.size() > 0){
			
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++){
				
				FormTree formComp = formLazyStack.get(lazyCompInd);
				FormBean frmBean = formComp.getClientObject();
				HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();
				Iterator templatesItr = templatesMap.keySet().iterator();
				while(templatesItr.hasNext()){
					String templateLinkName = (String)templatesItr.next();
					RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
					if(withContent || recordSummaryEditBean.isAddOrUpdate()){
						recordSummaryEditBean.setFormId(frmBean.getFormID());
						recordSummaryEditBean.setFormLinkName(frmBean.getFormLinkName());
						
						
						Long templateId;
						if(withContent){
							templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
						}
						else{
							templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, false);
						}
						recordSummaryEditBean.setTemplateId(templateId.toString());
					}
				}
			}
		}
	}
	/**
	 * Rewrites stored template content for lazy forms. The content is run through the import
	 * conversion, the result is stored, and the fields it uses are recorded. getTemplateId must
	 * already hold an ID, so this runs after populatePrintTemplates.
	 */
	public void populatePrintTemplatesContent() throws Exception {
		if(formLazyStack.size() > 0){
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++){
				FormTree formComp = formLazyStack.get(lazyCompInd);
				FormBean frmBean = formComp.getClientObject();

				RecordSummary recSummary = new RecordSummary();
				HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();
				Iterator templatesItr = templatesMap.keySet().iterator();
				
				while(templatesItr.hasNext()){
					String templateLinkName = (String)templatesItr.next();
					RecordSummaryEditBean bean = templatesMap.get(templateLinkName);
					String content = bean.getPageContent();
					long templateId = Long.parseLong(bean.getTemplateId());
					
					JSONArray usedFields = new JSONArray();
					String modifiedString = null;
					if(content != null){
						modifiedString = TemplatesUtil.getInstance().dsJSONImport(new JSONObject(content),bean,usedFields).toString();
					}
					if(modifiedString != null){
						TemplatesUtil.getInstance().updateTemplateContent(templateId,modifiedString);

						recSummary.updateFormComps(templateId,usedFields);
					}
				}
			}
		}
	}
	
	/**
	 * Writes each contextual message for the app under the owner. A null tree does nothing.
	 */
	public void populateContextualMessagesToDB(CommonTree contextualMessagesTree) throws Exception {
		if(contextualMessagesTree != null){
			ContextualMessagesBean contextualMessagesBean = ((ContextualMessagesTree)contextualMessagesTree).getContextualMsgBean();
			for(CustomMessagesObj customMessagesObj :  contextualMessagesBean.getContextualMessagesList()){
				CustomMessagesUtil.populateCustomMessages(symTable.getAppLinkName(), customMessagesObj, ownerZUID+"");
			}
		}
	}

	/**
	 * Adds or updates each view whose tree is lazy, then clears its lazy flag so later passes
	 * treat it as written. It runs before populateViewLazyComps, which skips views found in this
	 * list.
	 */
	public void populateViewParentLazyStack() throws Exception {
		boolean isALDMPublish = AppScriptUtil.isADLMPublish.get();
		if(isALDMPublish){
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: STARTED");
		}
		Long viewParentPopulationStartTime = System.currentTimeMillis();
		if(viewParentLazyStack != null){
			for(int lazyCompInd = 0; lazyCompInd < viewParentLazyStack.size(); lazyCompInd++){
				CommonTree viewTree = viewParentLazyStack.get(lazyCompInd);
				ViewTree viewComp = (ViewTree)viewTree;
				ViewBean viewBean = viewComp.getClientObject();
				if(viewComp.isLazyComp()){
					if(viewBean.isUpdate()){
						updateView(viewComp);
					}else{
						addView(viewBean);
					}
					viewComp.setLazyComp(false);
				}
			}
		}
		
		logger.log(Level.SEVERE,"DSIMPORT Time Taken for View Population :: Time Taken: {0} IsZipDSImport : {1}", new Object[]{(System.currentTimeMillis()-viewParentPopulationStartTime), symTable.isZipDSImport()});
		
		if(isALDMPublish){
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: ENDED");
		}
	}
	
	/**
	 * Registers each preset under node 668. A new preset is imported and an existing one looked up
	 * by name, and either way its ID is stored on the bean. A fresh PresetTree wrapper then goes
	 * into presetStack, so the content can be written later by populatePagePanelPresets.
	 */
	private void handlePagePanelPresetImport(Tree presetsTree) throws Exception{
		CommonTree presets = presetsTree != null ? (CommonTree) presetsTree : null;
		
		if(presets != null){
			List<CommonTree> presetsList = presets.getChildren();
			for(CommonTree preset : presetsList){
				PresetTree ptree = (PresetTree) preset;
				PresetDSBean presetDSBean =  ptree.getClientObject();
				
				presetDSBean.setAppBean((DelugeAppBean)symTable);
				boolean isPresetUpdate = PagePresetUtil.isPresetUpdate(preset.getText(), symTable.getAppID());
				presetDSBean.setIsUpdate(isPresetUpdate);
				
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				Long presetId;
				if(!isPresetUpdate){
					presetId = pageDataBean.handlePresetDSImport(presetDSBean);
				}
				else{
					presetId = PagePresetUtil.getPanelPresetIdFromName(preset.getText(), symTable.getAppID());
				}
				presetDSBean.setPresetId(presetId);
				PresetTree presetTree = new PresetTree(preset);
				presetTree.setClientObject(presetDSBean);
				presetStack.add(presetTree);
			}
		}
	}
	
	/**
	 * Writes each registered preset's form, aggregate function, field and criteria. It runs after
	 * forms and functions exist, so validation can resolve them.
	 */
	public void populatePagePanelPresets() throws Exception{
		for(PresetTree presetTree : presetStack){
			PresetDSBean presetDSBean = presetTree.getClientObject();
			JSONObject presetData = new JSONObject();
			presetData.put("formLinkName", presetDSBean.getFormLinkName());
			presetData.put("functionName", presetDSBean.getAggFunc());
			presetData.put("fieldLinkName", presetDSBean.getFieldLinkName());
			presetData.put("criteriaTree", presetDSBean.getCriteriaTree());
			PagePresetUtil.validateAndPopulatePresetToDB(presetDSBean,presetData);
		}
	}
	
	/**
	 * The widget limit is checked before each widget and throws once exceeded, leaving earlier
	 * widgets in place. Externally hosted widgets are stored by index file alone. Others are
	 * stored with their package details, version 1.0 and revision r1.
	 */
	public void populateAppWidgets() throws Exception{
		Map<String,ApplicationWidget> applicationWidgetMap = ((DelugeAppBean)symTable).getApplicationWidgets();
		if(applicationWidgetMap != null){
			for (Map.Entry<String,ApplicationWidget> widget : applicationWidgetMap.entrySet()) {
				
				if(!ADLMLimit.isCreationAllowed(symTable.getAppID(), Limit.WIDGETS)){
					throw new PopulateException("Widget Limit Exceeded");
				}
				
				ApplicationWidget applicationWidget = widget.getValue();
				if(applicationWidget.getExternalHosting()) {
					WidgetsUtil.addWidgetInfo(symTable.getAppID(),applicationWidget.getDisplayName(), widget.getKey(),applicationWidget.getIndexFile(),1);
				}
				else{
					JSONObject widgetInfo = new JSONObject();
					widgetInfo.put("appId", applicationWidget.getZappsId());
					widgetInfo.put("indexFile", applicationWidget.getIndexFile());
					widgetInfo.put("appName", applicationWidget.getDisplayName());
					widgetInfo.put("appLinkName", widget.getKey());
					widgetInfo.put("isExternalHosting", applicationWidget.getExternalHosting());
					widgetInfo.put("sourceFile", applicationWidget.getSourceFileName());
					widgetInfo.put("encryptedHash", applicationWidget.getHash());
					widgetInfo.put("appUUID", applicationWidget.getAppUuid());
					widgetInfo.put("highestVersion","1.0");
					widgetInfo.put("revision","r1");
					
					WidgetBean widgetBean = WidgetBean.getInstance(widgetInfo);
					WidgetsUtil.addWidgetInfo(widgetBean,symTable.getAppID());
				}
			}
		}
	}
}
