/*
 * Turns definition text for applications, forms, fields, views, profiles, schedules, functions,
 * pages and criteria into ANTLR trees, then drives each tree through validation and persistence.
 * Most public methods follow one path: a private parse method builds a parser whose tree adaptor
 * is bound to the walker's symbol table, a validator checks the tree against that table, and a
 * population bean or FilePopulation writes the result. They all share the symbol table, the
 * request's WorkflowBean and the isNewPopulation flag, which chooses between a file writer and a
 * database-template writer for criteria and formulas. The getInstance overloads fill this state,
 * and every other method expects it to be set.
 */
package com.zoho.creator.deluge.populate;

import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.deluge.validate.WorkflowValidator;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.components.SubFormComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageDefinitionParser;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.DelugeFunctionUtil;
import com.zoho.deluge.generator.WorkflowGeneratorAsJSON;
import com.zoho.deluge.v2.generator.antlr4.grammar.ParserGeneratorUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.exception.Warning;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one application's parse/validate/populate state. Validators, the workflow populator and
 * the JSON generator are created on first use and cached in fields, so they stay bound to the
 * symbol table and flags that were current when first requested.
 */
public class TreeWalker {

	private static final Logger LOGGER = Logger.getLogger(TreeWalker.class.getName());
	/**
	 * Application symbol table. Every getInstance overload sets it to a DelugeAppBean, and most
	 * methods cast it to DelugeAppBean or ApplicationBean. The tree adaptor, the validators and
	 * FilePopulation all read and fill this one object, so a walker serves a single application.
	 */
	private SymbolTable symTable = null;
	private ClientInterface clientInterface = null;
	/**
	 * Cached by getWorkflowValidateInstance; null until the first request for it.
	 */
	private ValidateWorkFlow validateWorkflow = null;
	private WorkflowGeneratorAsJSON fileGeneratorAsJSON = null;
	private ValidateApplication validateApp = null;
	/**
	 * Owner id, turned into a string and passed as the sharedBy argument whenever a form bean is
	 * loaded through BeanCreationUtil.
	 */
	private Long ownerZUID = null;
	private PopulateWorkflow populateWorkflow = null;
	/**
	 * Request bean. It is null for walkers built from an owner id or an application bean alone, so
	 * setDsProperties, setRequestType and setNewPopulation guard against null. Many public methods
	 * dereference it directly and need it set.
	 */
	private WorkflowBean wfBean = null;
	/**
	 * When true, criteria and formula methods validate with DelugeValidate and write through
	 * FilePopulation. When false, they use ValidateWorkFlow and the PopulateWorkflow
	 * database-template rows.
	 */
	private boolean isNewPopulation = false;
	private WorkflowValidator fileValidator = null;
	private WorkflowGenerator fileGenerator = null;
	/**
	 * Copied from the request and pushed onto form and view trees before population in addForm and
	 * populateView.
	 */
	private boolean isThirdPartyForm = false;
	private boolean isThirdPartyReport = false;
	private boolean createSectionFromForm = false;
	/**
	 * Passed to the WorkEngineTreeAdaptor in getParser, so it affects every tree built with the
	 * custom adaptor.
	 */
	private boolean isFromDS = false;

	/**
	 * Builds a walker for a request. The application bean is loaded by link name when one is
	 * given. Otherwise a new bean is made for the owner and service type, which is the path used
	 * when creating an application. The order matters: symTable and wfBean must be assigned before
	 * setNewPopulation, setDsProperties and setRequestType, because each of them reads those
	 * fields.
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean) throws Exception {
		setFeatureUsageMode();
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
		treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
		treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
		treeWalker.createSectionFromForm = wfBean.createSectionFromForm();
		// A non-null link name means an existing application, loaded under the owner's id as a
		// string. A null link name gives an empty bean carrying the owner and service type.
		DelugeAppBean appBean = wfBean.getAppLinkName() != null ? 
					BeanCreationUtil.getAppBean(String.valueOf(wfBean.getOwnerZUID()),wfBean.getAppLinkName()) :
					new DelugeAppBean(treeWalker.ownerZUID, wfBean.getFromServiceType());
		appBean.setIPAddress(wfBean.getIpAddress());
		appBean.setFromAppImportDs(wfBean.isFromDS());
		// Writes the bean's app id back into the request so later wfBean.getAppID() calls, such as
		// the AppUpdateManager lookups in updateForm and populateView, refer to the same
		// application.
		wfBean.setAppID(appBean.getAppID());
		
		appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
		appBean.setPopulateOldHandler(wfBean.isPopulateOldHandler());
		appBean.setDCMigration(wfBean.isDCMigration());
		appBean.setAppNameFromDeveloper(wfBean.getAppNameFromDeveloper());
		appBean.setAppLinkNameFromDeveloper(wfBean.getAppLinkNameFromDeveloper());
		LOGGER.log(Level.INFO,"app name from dev {0} :: app link name from dev {1}",new Object[] {wfBean.getAppNameFromDeveloper(), wfBean.getAppLinkNameFromDeveloper()});
		// Assigned before the three setters below because each of them dereferences symTable.
		treeWalker.symTable = appBean;
		treeWalker.isFromDS = wfBean.isFromDS();
		treeWalker.wfBean = wfBean;
		// setNewPopulation reads the migration flags from both symTable and wfBean and also writes
		// its decision back into wfBean.
		treeWalker.setNewPopulation();
		treeWalker.setDsProperties();
		treeWalker.setRequestType();
		// These request properties are copied after the three setters. None of those setters reads
		// them, so their order relative to each other does not matter here.
		appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
		appBean.setDsCompatibilityFlag(wfBean.getDsCompatiblityFlag());
		appBean.setIsUserAcceptedDSCompatibilityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
		appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
		appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
		appBean.setRequestType(wfBean.getRequestType());
		
		appBean.setAdminConsole(wfBean.isAdminConsole());
		appBean.setFromServiceType(wfBean.getFromServiceType());
		appBean.setIsRestoreApp(wfBean.getIsRestoreApp());
		appBean.setIsFormDuplication(wfBean.isFormDuplication());
		appBean.setFromAppIDE(wfBean.isAppIDE());
		appBean.setAppBlueprintVersion(wfBean.getAppBlueprintVersion());
		appBean.setUnMigratedRestoreApp(wfBean.isUnMigratedRestoreApp());
		appBean.setFormFieldVsMaxLength(wfBean.getFormFieldVsMaxLength());
		appBean.setDuplicateAutoNumberFields(wfBean.getDuplicateAutoNumberFields());
		appBean.setApplicationWidgets(wfBean.getApplicationWidgetsMap());
		appBean.setCanvasResources(wfBean.getCanvasResources());
		appBean.setCreationSource(wfBean.getCreationSource());
		
		appBean.setManagedApp(wfBean.isManagedApp());
		appBean.setDevScopeId(wfBean.getDevScopeId());
		appBean.setAppLinkNameFromDeveloper(wfBean.getAppLinkNameFromDeveloper());
		appBean.setDeveloperPackageId(wfBean.getDeveloperPackageId());
		appBean.setVersionNo(wfBean.getVersionNo());
		appBean.setDevAppId(wfBean.getDevAppId());
		appBean.setInstallationSource(wfBean.getInstallationSource());
		appBean.setLoginZUID(wfBean.getLoginZUID());

		// Runs last because it reads isZipDSImport, which setDsProperties has just copied from the
		// request.
		treeWalker.setAppProperties();
		
		return treeWalker;
	}
	/**
	 * Same as the single-argument overload, but it copies fewer request properties and takes
	 * connections, the update flag and the zip-import flag from an existing symbol table. The
	 * existing table must be a DelugeAppBean, because isUpdate is read through a cast.
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean,SymbolTable existingAppBean) throws Exception {
		setFeatureUsageMode();
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
		treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
		treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
		treeWalker.createSectionFromForm = wfBean.createSectionFromForm();
		DelugeAppBean appBean = wfBean.getAppLinkName() != null ? 
					BeanCreationUtil.getAppBean(String.valueOf(wfBean.getOwnerZUID()),wfBean.getAppLinkName()) :
					new DelugeAppBean(treeWalker.ownerZUID, wfBean.getFromServiceType());
		appBean.setIPAddress(wfBean.getIpAddress());
		appBean.setFromAppImportDs(wfBean.isFromDS());
		wfBean.setAppID(appBean.getAppID());
		
		appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
		appBean.setPopulateOldHandler(wfBean.isPopulateOldHandler());
		treeWalker.symTable = appBean;
		treeWalker.isFromDS = wfBean.isFromDS();
		treeWalker.wfBean = wfBean;
		treeWalker.setNewPopulation();
		treeWalker.setDsProperties();
		treeWalker.setRequestType();
		appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
		appBean.setDsCompatibilityFlag(wfBean.getDsCompatiblityFlag());
		appBean.setIsUserAcceptedDSCompatibilityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
		appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
		appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
		appBean.setRequestType(wfBean.getRequestType());
		
		appBean.setAdminConsole(wfBean.isAdminConsole());
		appBean.setFromServiceType(wfBean.getFromServiceType());
		appBean.setIsRestoreApp(wfBean.getIsRestoreApp());
		appBean.setIsFormDuplication(wfBean.isFormDuplication());
		appBean.setFromAppIDE(wfBean.isAppIDE());
		appBean.setDuplicateAutoNumberFields(wfBean.getDuplicateAutoNumberFields());
		appBean.setUnMigratedRestoreApp(wfBean.isUnMigratedRestoreApp());
		// Connections are shared from the existing table, not re-read, so the new bean sees the
		// same connection data the existing one holds.
		appBean.setConnections(existingAppBean.getConnections());
		appBean.setUpdate(((DelugeAppBean)existingAppBean).isUpdate());
		// Overrides the zip-import value setDsProperties set from the request at 242.
		// setAppProperties below therefore decides the sharing property from the existing table's
		// flag.
		appBean.setZipDSImport(existingAppBean.isZipDSImport());

		treeWalker.setAppProperties();
		
		return treeWalker;
	}

	/**
	 * Wraps an application bean that is already built, which must be a DelugeAppBean because of
	 * the cast. The owner comes from the bean, and wfBean stays null, so setNewPopulation decides
	 * only from the bean's migration flag and BusinessUtil.
	 */
	public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean) throws Exception {

		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = appBean.getOwnerZUID();
		
		treeWalker.symTable = (DelugeAppBean) appBean;
		treeWalker.setNewPopulation();
		treeWalker.setAppProperties();
		return treeWalker;
	}
	
	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean, Boolean isNewPop) throws Exception {
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = appBean.getOwnerZUID();
		treeWalker.symTable = (DelugeAppBean) appBean;
		treeWalker.isNewPopulation = isNewPop;
		return treeWalker;
	}

	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID) {
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.symTable = new DelugeAppBean(ownerZUID);
		treeWalker.setNewPopulation();
		return treeWalker;
	}

	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID, Integer fromServiceType, boolean isFromDS) {
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.isFromDS = isFromDS;
		treeWalker.symTable = new DelugeAppBean(ownerZUID, fromServiceType);
		treeWalker.setNewPopulation();
		return treeWalker;
	}

	/**
	 * Only replaces the field. setNewPopulation is not rerun, so isNewPopulation keeps the value
	 * decided when the walker was built.
	 */
	public void setWfBean(WorkflowBean wfBean) {
		this.wfBean = wfBean;
	}

	public void setFromDS(boolean isFromDS) {
		this.isFromDS = isFromDS;
	}

	/**
	 * Later calls see the new value. A ValidateApplication already cached by
	 * getAppValidateInstance was built with the old flag and keeps it.
	 */
	public void setNewPopulation(boolean isNewPopulation) {
		this.isNewPopulation = isNewPopulation;
	}

	/**
	 * Does nothing without a request. The patch modified time is stored in the symbol table's DS
	 * meta under "DS_DATE" only when the request carries one.
	 */
	private void setDsProperties() {
		if(wfBean != null) {
			((DelugeAppBean)symTable).setZipDSImport(wfBean.isZipDSImport);
			if(wfBean.getWorkflowModifiedtimeInPatch() != null) {
				symTable.getDsMeta().put("DS_DATE", wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
	}

	private void setRequestType() {
		if(wfBean != null) {
			((DelugeAppBean)symTable).setRequestType(wfBean.getRequestType());
		}
	}
	
	/**
	 * A migration flag on either the symbol table or the request forces true. Otherwise
	 * BusinessUtil decides. For example, symTable.isMigration() false with wfBean null takes the
	 * business setting, and wfBean.isMigration() true gives true. The decision is copied into the
	 * request so downstream code sees the same value.
	 */
	private void setNewPopulation() {
		if (!symTable.isMigration() && (wfBean == null || !wfBean.isMigration())) {
			isNewPopulation = BusinessUtil.isNewPopulation();
		} else {
			isNewPopulation = true;
		}
		if (wfBean != null) {
			wfBean.setIsNewPopulation(isNewPopulation);
		}
	}
	
	/**
	 * Computes the sharing flag stored under app property 520. Feature 300 alone can enable it.
	 * For applications that are not zip-DS imports, the account check can enable it too. For
	 * example: feature off and zip import gives false; feature off, not a zip import, account
	 * check true gives true.
	 */
	public void setAppProperties() {
		boolean isNewShareEnabled = FeatureUtil.isFeatureEnabled(300);
		if(!symTable.isZipDSImport()) {
			isNewShareEnabled = isNewShareEnabled || ZohoCreatorUtil.isAccountCreator5();
		}
		((DelugeAppBean)symTable).addToAppProperties(520,isNewShareEnabled);
	}

	/**
	 * Looked up from BeanUtil on every call rather than cached, so each population step gets
	 * whatever bean the lookup returns at that moment.
	 */
	private PopulationBean getPopulationBean() throws Exception {
		return (PopulationBean) BeanUtil.lookup("PopulationBean");
	}
	
	/**
	 * Cached after the first call, bound to the symbol table and client interface of this walker.
	 */
	private PopulateWorkflow getWorkflowPopulateInstance() throws Exception {
		if (populateWorkflow != null) {
			return populateWorkflow;
		}
		populateWorkflow = new PopulateWorkflow(symTable, getClientInterface());
		return populateWorkflow;
	}
	
	/**
	 * Created once with the isNewPopulation value current at first use. Later changes to the flag
	 * do not reach the cached instance.
	 */
	private ValidateApplication getAppValidateInstance() {
		if (validateApp != null) {
			return validateApp;
		}
		validateApp = new ValidateApplication(symTable, isNewPopulation);
		return validateApp;
	}

	/**
	 * The evaluation-mode check runs only while no validator is cached. Once one exists it is
	 * returned without checking again. Before that, every call throws a PopulateException while
	 * evaluation mode is on.
	 */
	private ValidateWorkFlow getWorkflowValidateInstance() throws Exception {
		if (validateWorkflow != null) {
			return validateWorkflow;
		}
		boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();
		if (isNewpopEvalMode) {
			LOGGER.log(Level.SEVERE, "::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
			throw new PopulateException(
					"This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
		}
		validateWorkflow = new ValidateWorkFlow(symTable, getClientInterface());
		return validateWorkflow;
	}

	/**
	 * Cached JSON generator used by the getBuilderContent overloads.
	 */
	private WorkflowGeneratorAsJSON getFileBasedGeneratorAsJSON() {
		if (fileGeneratorAsJSON != null) {
			return fileGeneratorAsJSON;
		}
		fileGeneratorAsJSON = new WorkflowGeneratorAsJSON(symTable, getClientInterface());
		return fileGeneratorAsJSON;
	}

	/**
	 * The file-based validator of this walker's symbol table, made on first use.
	 */
	public WorkflowValidator getWorkflowValidator() throws Exception {
		if (this.fileValidator == null) {
			this.fileValidator = new WorkflowValidator(this.symTable, getClientInterface());
		}
		return this.fileValidator;
	}

	/**
	 * The file-based generator of this walker's symbol table, made on first use.
	 */
	public WorkflowGenerator getWorkflowGenerator() throws Exception {
		if (this.fileGenerator == null) {
			this.fileGenerator = new WorkflowGenerator(this.symTable, getClientInterface());
		}
		return this.fileGenerator;
	}

	/**
	 * Parses the content as the existing page of this walker's workflow bean and hands the update
	 * to the page data bean.
	 */
	public void updatePage(String content) throws Exception {
		// Parsed through the pages rule with isAdd false. The tree adaptor builds the PageDSBean,
		// which is read back from the tree's client object.
		PageDSBean pageBean = getNewPageDSBean(content, false);
		pageBean.setAppId(this.symTable.getAppID());
		pageBean.setAppLinkName(this.symTable.getAppLinkName());
		pageBean.setSharedBy(""+ownerZUID);
		pageBean.setIsUpdate(true);
		// The page id comes from the request, so this method needs wfBean set.
		pageBean.setPageID(this.wfBean.getPageID());
		PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
		pageDataBean.handlePageDSUpdate(pageBean);
	}

	/**
	 * Label vs data type of each formula field (component type 15) of the field definition's form,
	 * after the definition is parsed into the form.
	 */
	public Hashtable<String, String> getFormulaFieldDataType(String fieldDefinition) throws Exception {
		Hashtable<String, String> returnHash = new Hashtable<String, String>();
		// The returned tree is discarded. The components are read back from the form bean's
		// modified components, so this method relies on the parse, through the tree adaptor, to
		// fill them for the request's form link name.
		parseField(fieldDefinition, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(((WorkflowBean) wfBean).getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			if (formComponentBean.getComponentType().equals(15)) {
				// Each formula component is validated on its own with ValidateWorkFlow and action
				// type 25. Its data type is then read from the resulting symbol table under the
				// variable named by the component's label.
				WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(((ScriptComponentBean) formComponentBean).getFormulaExpressionTree(), (NView) delugeFormBean, 25);
				returnHash.put(formComponentBean.getLabelName(), wfSymTable.getVariableDataType(formComponentBean.getLabelName()));
			}
		}
		return returnHash;
	}

	/**
	 * Fetched once from WorkFlowInfoImpl and reused by every validator and generator this walker
	 * creates.
	 */
	private ClientInterface getClientInterface() {
		if (clientInterface == null) {
			clientInterface = WorkFlowInfoImpl.getInstance();
		}
		return clientInterface;
	}

	/**
	 * Imports a whole application: parse, validate, then populate the database, logging the time
	 * of each stage. All three timestamps start equal to beforeParsing and are advanced only when
	 * a stage finishes. The metrics built on failure therefore show which stage was reached.
	 */
	public DelugeAppBean populateApplication(String ds, boolean isAdd, boolean isRestoreApp) throws Exception {
		JSONObject dsImportMetrics = new JSONObject();
		Long beforeParsing = System.currentTimeMillis();
		Long afterParsing = beforeParsing,afterValidation = beforeParsing,afterPopulation = beforeParsing;
		try {
		CommonTree commonTree = parseApplication(ds, isAdd);
		LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for parsing and beanLoading :: {0}",
				(afterParsing = System.currentTimeMillis()) - beforeParsing);
		getAppValidateInstance().validateApplication(commonTree);
		LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for App validation :: {0}",
				(afterValidation = System.currentTimeMillis()) - afterParsing);
		getPopulationBean().populateAppToDB(commonTree, (DelugeAppBean) symTable,
				isRestoreApp);
		LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for App Population :: {0}",
				(afterPopulation = System.currentTimeMillis()) - afterValidation);
		return (DelugeAppBean) symTable;
	} catch (Throwable ex) {
		// Any failure while building the metrics is only logged, so the error rethrown below is
		// always the original one.
		try {
			dsImportMetrics.put("METRICS_TIME_PARSING", afterParsing - beforeParsing);
			dsImportMetrics.put("METRICS_TIME_VALIDATION", Math.max(0L, afterValidation - afterParsing));
			dsImportMetrics.put("METRICS_TIME_POPULATION", Math.max(0L, afterPopulation - afterValidation));
			dsImportMetrics.put("METRICS_TIME_IMPORT", (System.currentTimeMillis() - beforeParsing) /1000d);
			dsImportMetrics.put("METRICS_SIZE_DS_CONTENT", ds.length());
			if (symTable != null) {
				DSUtil.fillAppBeanStats((DelugeAppBean) symTable, dsImportMetrics);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error While Preparing The DS Import Metrics", e);
		}
		LOGGER.log(Level.SEVERE, "DSIMPORT FAILED :::{0}:::{1}", new Object[] {dsImportMetrics.toString(),
				AppCreatorUtil.getPrintStackTrace(ex)});
		throw ex;
	}
	}

	public DelugeAppBean createAppThroughMetaZip(AppDSContext appDSContext) throws Exception {	
		
		// The application DS text is taken from the context's DS meta map under the APP_DS name
		// and parsed with the walker's adaptor, which fills symTable.
		CommonTree applicationTree = parseApplication((String)appDSContext.dSZipMetaEntity.getDsMetaString().get(AppDSOperations.DSNames.APP_DS.dsName), false); 	 
		appDSContext.appBean = (DelugeAppBean) symTable;
		
		// Add Application Object to the Tree Object
		appDSContext.putIntoTreeObj(AppDSOperations.DSNames.APP_DS, ApplicationTree.getInstance(applicationTree,appDSContext.appBean));
		// The application tree is placed in the context before the workflow processor's PARSE
		// step. The application is validated before the processor's VALIDATE step, so
		// application-level and workflow-level work alternate in this order.
		AppWorkFlowDSProcessor appWfObj = (AppWorkFlowDSProcessor) AppWorkFlowDSProcessor.getInstance(true);
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.PARSE);
		
		getAppValidateInstance().validateApplication(applicationTree);
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.VALIDATE);
		
		// The action is switched to IMPORTDS only after both validation passes, just before
		// anything is written.
		appDSContext.action = AppDSOperations.DSAction.IMPORTDS;
		//Application Creation
		appDSContext.appBean.setAppType(4);
		getPopulationBean().populateAppToDB(applicationTree, appDSContext);
		
		return (DelugeAppBean) symTable;
	}

		
	/**
	 * Parses a pre-submit definition into the request's form. The quoted attribute text becomes
	 * the form's pre-submit value. When that value converts to non-empty script text, the script
	 * is parsed and validated separately and becomes the tree that is validated and populated.
	 */
	public void populatePreCommit(String script) throws Exception {
		
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
		CommonTree preCommitTree = parsePreCommit(script, true, false);
		String attrValue = preCommitTree.getChild(0).getText().trim();
		// Drops the last two characters of the trimmed attribute text. For example, a 10-character
		// text keeps its first 8 before quotes and escapes are removed.
		attrValue = attrValue.substring(0, attrValue.length() - 2);
		delugeFormBean.setPreSubmit(ValidateTree.removeQuotesAndEscapeChars(attrValue));
		// The stored pre-submit value goes through an XML-to-map conversion and is then rendered
		// back into script text. The emptiness of that text decides which tree is populated.
		HashMap hm = new HashMap<>();
		hm = AppScriptUtil.convertXmlToMap(delugeFormBean.getPreSubmit(), hm);
		String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
		if(!inputStr.isEmpty()){
		// The script is parsed by a separate walker built on a new empty app bean for the owner,
		// so this parse does not run through this walker's symbol table.
		TreeWalker treeWalk = TreeWalker.getInstance(this.symTable.getOwnerZUID());
			CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
			getAppValidateInstance().validateWorkflow(preCommitWorkflow, 22,
					delugeFormBean);
			// The validated workflow is wrapped under a new PRESUBMIT node (token type 543), which
			// replaces the originally parsed tree for the validation and population below.
			preCommitTree = new CommonTree(new CommonToken(543, "PRESUBMIT"));
			preCommitTree.addChild(preCommitWorkflow);
		}
		getAppValidateInstance().validateWorkflow(preCommitTree,
				22, delugeFormBean);
		getPopulationBean().populatePreCommit(preCommitTree, delugeFormBean);
	}

	public Long populateRecordSummary(String script, boolean isUpdate) throws Exception {
		parseRecordSummary(script, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
		HashMap<String,RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();
		// Only the first key the map's iterator returns is processed. If the template map is
		// empty, nothing is imported and null is returned.
		Iterator templatesItr = templatesMap.keySet().iterator();
		if (templatesItr.hasNext()) {
			String templateLinkName = (String) templatesItr.next();
			RecordSummaryEditBean recordSummaryEditBean = (RecordSummaryEditBean) templatesMap.get(templateLinkName);
			recordSummaryEditBean.setFormId(delugeFormBean.getFormID());
			recordSummaryEditBean.setFormLinkName(delugeFormBean.getFormLinkName());
			recordSummaryEditBean.setFormDisplayName(delugeFormBean.getFormDisplayName());
			// Only updates mark the bean as an update and pin its template link name to the parsed
			// key.
			if(isUpdate) {
				recordSummaryEditBean.setIsUpdate(isUpdate);
				recordSummaryEditBean.setTemplateLinkName(templateLinkName);
			}
			getAppValidateInstance().validateRecordSummary(recordSummaryEditBean);
			return TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
		}
		return null;
		
	}

	/**
	 * Parses one field or button definition into the request's form, then walks every modified
	 * component. Each gets the same sequence number, is validated and is persisted. Subform
	 * components also bring their own subform fields into the update. When a package is being
	 * published, naming and draft checks run on everything modified. The returned map is the
	 * form's modified components.
	 */
	public HashMap<String ,FormComponentBean> addorUpdateField(String fieldDefinition, Integer sequenceNumber,
			Integer displayColumn, boolean isUpdate, boolean isButtonField,Integer actionType) throws Exception {
		if (!isButtonField) {
			parseField(fieldDefinition, true, false);
		}
		else {
            parseButton(fieldDefinition, true, false);
		}
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		Set<FormComponentBean> modifedFieldsList = new HashSet<FormComponentBean>();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			formComponentBean.setSequenceNumber(sequenceNumber);
		    // Button components get the action type unless the caller passes -1. Non-button
		    // components get the display column instead.
		    if(isButtonField && actionType !=-1){
               ((ButtonComponentBean)formComponentBean).setActionType(actionType);
			   }
			if(!isButtonField)
			   formComponentBean.setDisplayColumn(displayColumn);
			modifedFieldsList.add(formComponentBean);
			formComponentBean.setIsUpdate(isUpdate);
			getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);
			// Defaults to the parent form's modified components. For a subform it is replaced by
			// the subform's own form components, and the lazy flag is captured too. Both are read
			// before addAndUpdateField runs, then written back to the subform bean afterwards.
			LinkedHashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();
			boolean hasLazyComp = false;
			if(((DelugeFormComponentBean) formComponentBean).isSubForm()) {
			   RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
 			   DelugeFormBean subFormReferenceFormBean=(DelugeFormBean) relFormComponentBean.getReferenceFormBean();
			   subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
			   hasLazyComp = (boolean) subFormReferenceFormBean.hasLazyComp();
             }
			getPopulationBean().addAndUpdateField(new PopulationController(formComponentBean));
			// After a subform is persisted, its reference form is marked as an update. It receives
			// every captured subform component, re-pointed to it, and is then updated through
			// Form.update.
			if(((DelugeFormComponentBean) formComponentBean).isSubForm()) {
			   delugeFormBean.setUpdate(true);
			   Form form = new Form(delugeFormBean);
			   delugeFormBean.setUpdate(true);
			   RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
			   DelugeFormBean subFormReferenceFormBean=(DelugeFormBean) relFormComponentBean.getReferenceFormBean();
			   subFormReferenceFormBean.setUpdate(true);
			   subFormReferenceFormBean.setHasLazyComp(hasLazyComp);
			   for (FormComponentBean subFormComponentBean : subFormComponentBeans.values()) {

					modifedFieldsList.add(subFormComponentBean);
					subFormComponentBean.setFormBean(subFormReferenceFormBean);
					subFormReferenceFormBean.addFormComponentBean(subFormComponentBean);
				}
				subFormReferenceFormBean.setModifiedFormComps(subFormComponentBeans);
				Form subFormReferenceForm = new Form(subFormReferenceFormBean);
				subFormReferenceForm.update();
				// When the subform had lazy components, the inline lazy fields are populated
				// separately. Newly added ones have their update flag cleared first, and each has
				// its lazy flag cleared before populateLayzeComp. Subform sorting is refreshed
				// afterwards.
				if(hasLazyComp) {
				   HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap =  (HashMap<String, FormComponentBean>) relFormComponentBean.getInlineSubFormLazyStack().get("inlineSubFormLazyFields");
				  if(inlineSubFormLazyFieldsMap!=null && !inlineSubFormLazyFieldsMap.isEmpty()) {
	                 for (FormComponentBean frmComp : inlineSubFormLazyFieldsMap.values()) {
	                	 if(frmComp.isAdd()) {
	                	    frmComp.setIsUpdate(false);
	                	}
	                	 ((DelugeFormComponentBean)frmComp).setLazyComponent(false);
	                }
                    Form subForm = new Form(subFormReferenceFormBean);
                	subForm.populateLayzeComp(inlineSubFormLazyFieldsMap);
                 }
				}
			   ((SubFormComponent) PopulationController.getPopulationObject(relFormComponentBean)).updateSubFormSorting(null);
			}
				

		}
		// Runs only when the thread-local package-publish flag is set. A restricted field name
		// throws at the field's line, and a public form with sensitive label names throws as well.
		if (AppScriptUtil.isPackagePublish.get()) {
			FormBean formBean = delugeFormBean;
			FormComponentBean restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifedFieldsList);
			if (restrictedField != null) {
				throw new ApplicationException("restrictedFieldLinkName",
						new String[] { restrictedField.getLabelName(), delugeFormBean.getFormLinkName() },
						((DelugeFormComponentBean) restrictedField).getFormCompTree().getLine());
			}
			boolean isPublicForm = FormValidator.isPublicForm(formBean);
			if (isPublicForm) {
				Set<String> sensitiveLabelName = FormDSUtil.getFieldDisplayNames(modifedFieldsList);
				sensitiveLabelName = PopulationUtil.hasRestrictedName(sensitiveLabelName);
				LOGGER.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");
				if (!sensitiveLabelName.isEmpty()) {
					LOGGER.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ", new Object[] { formBean.getFormLinkName(), formBean.getAppBean().getAppLinkName(),sensitiveLabelName});
					throw new ApplicationException("sensitiveLabelName");
				}
			}
			// The draft-delete step records the form id in the thread-local non-reversible
			// operations holder. It expects that holder to be present on the thread, as updateForm
			// sets it up for IDE requests.
			if (formBean.isDeleteDraftNeeded() || FormPopulationUtil.isDeleteDraftRequired(formBean, formBean, false)) {
				AppScriptUtil.nonReversibleOperations.get().addFormIdForDraftDelete(formBean.getFormID());
			}
		}
		return formComponentBeans;
	}
	
	/**
	 * Re-applies lookup criteria for the components parsed from the definition. A lookup with a
	 * criteria tree is populated lazily on its own. A lookup without one has its select-workflow
	 * rows, criteria workflow rows and workflow files deleted for its component id. Subforms
	 * repeat this for each lookup inside them. Other component kinds are skipped.
	 */
	public void addorUpdateLookupFieldCriteria(String fieldDefinition) throws Exception {

			parseField(fieldDefinition, true, false);
			DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
			HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
			for (FormComponentBean formComponentBean : formComponentBeans.values()) {
				if (((DelugeFormComponentBean)formComponentBean).isLookup()) {
					formComponentBean.setIsUpdate(true);
					getAppValidateInstance().validateField(null, delugeFormBean,
							(DelugeFormComponentBean) formComponentBean);
					RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
					// A criteria tree is present, so the lookup is populated through
					// populateLayzeComp on a one-entry map keyed by its label, after the form is
					// marked as an update and given the component id.
					if(relFormComponentBean.getCriteriaTree() != null) {
					   ((DelugeFormComponentBean) formComponentBean).setLazyComponent(false);
					   DelugeFormBean relFormBean = (DelugeFormBean) relFormComponentBean.getFormBean();
					   relFormBean.setUpdate(true);
					   relFormBean.addFormCompIDs(relFormComponentBean.getComponentID());
			           Form form = new Form(relFormBean);
					   HashMap<String, FormComponentBean> formcompHash = new HashMap<String, FormComponentBean>();
					   formcompHash.put(formComponentBean.getLabelName(),formComponentBean);
					   form.populateLayzeComp(formcompHash);
					}else {
						   // With no criteria tree, the three deletes all match on the component
						   // id, so every stored criteria trace for that lookup is removed.
						   PopulationUtil.getPersistence().delete(
								new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"),
										relFormComponentBean.getComponentID(), 0));
						   FilePopulation.deleteLookupCriWorkflowRows(relFormComponentBean.getComponentID());
						   PopulationUtil.getPersistence()
								.delete(new Criteria(
										new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"),
										relFormComponentBean.getComponentID(), 0));
					}
				}else if (((DelugeFormComponentBean)formComponentBean).isSubForm()) {
					formComponentBean.setIsUpdate(true);
					getAppValidateInstance().validateField(null, delugeFormBean,
							(DelugeFormComponentBean) formComponentBean);
					HashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();
					RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
					DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
					// Replaces the parent-form default with the subform's reference form
					// components. Only lookups among them are handled below.
					subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
					HashMap<String, FormComponentBean> subFormcompHash = new HashMap<String, FormComponentBean>();
					subFormReferenceFormBean.setUpdate(true);
					Form subForm = new Form(subFormReferenceFormBean);
					for (FormComponentBean subFormComponentBean : subFormComponentBeans.values()) {
						DelugeFormComponentBean delugeSubFormComponentBean = (DelugeFormComponentBean)subFormComponentBean;
						if (delugeSubFormComponentBean.isLookup()) {
							RelatedFormComponentBean relSubFormComponentBean = (RelatedFormComponentBean) subFormComponentBean;
							if(relSubFormComponentBean.getCriteriaTree() != null ) {
							   delugeSubFormComponentBean.setLazyComponent(false);
							   subFormComponentBean.setFormBean(subFormReferenceFormBean);
							   getAppValidateInstance().validateField(null, subFormReferenceFormBean,
									(DelugeFormComponentBean) subFormComponentBean);
							   subFormReferenceFormBean.addFormCompIDs(relSubFormComponentBean.getComponentID());
							   subFormcompHash.put(subFormComponentBean.getLabelName(),subFormComponentBean);
							}else {
							   PopulationUtil.getPersistence().delete(
										new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"),
												relSubFormComponentBean.getComponentID(), 0));
							   FilePopulation.deleteLookupCriWorkflowRows(relSubFormComponentBean.getComponentID());
							   PopulationUtil.getPersistence()
									.delete(new Criteria(
											new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"),
											relSubFormComponentBean.getComponentID(), 0));
							}
						}
					}
					// The lazy population call is made once for all collected subform lookups, and
					// only if at least one had a criteria tree.
					if(subFormcompHash.size() > 0) {
					   subForm.populateLayzeComp(subFormcompHash);
					}
				}
			}
	}
	
	/**
	 * Validates one field without persisting it. The component is picked from the parsed modified
	 * components by fieldLinkName and added to the form before validation, so validation sees it
	 * as part of the form.
	 */
	public void validateField(String fieldDefinition, Integer sequenceNumber,
			boolean isUpdate,String fieldLinkName) throws Exception {
			parseField(fieldDefinition, true, false);
			DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
			FormComponentBean formComponentBean = (FormComponentBean)delugeFormBean.getModifiedFormComps().get(fieldLinkName);
			delugeFormBean.addField((DelugeFormComponentBean) formComponentBean);
			formComponentBean.setSequenceNumber(sequenceNumber);
			formComponentBean.setIsUpdate(isUpdate);
			getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);
	}
	
	/**
	 * The form bean is fetched from the symbol table before population and the same object is
	 * returned. The script migration runs for every new form and, for existing forms, when the app
	 * check on the app id returns false.
	 */
	private DelugeFormBean populateForm(FormTree frmTreeObj, boolean isAdd, boolean withAction) throws Exception {
		NView frmSymTable = symTable.getNView(frmTreeObj.getFormLinkName());
		if(isAdd) {
			   getPopulationBean().addForm(frmTreeObj, (ApplicationBean) symTable);
		}else {
		    getPopulationBean().updateForm(frmTreeObj, (ApplicationBean) symTable,withAction);
		}
		if (isAdd || !ZohoCreatorUtil.isCreator5App(symTable.getAppID())) {
			CreatorFiveMigrationBean cf = CreatorFiveMigration.getInstance();
			cf.delugeScriptMigrationForForm(String.valueOf(symTable.getOwnerZUID()), symTable.getAppID(),
					frmTreeObj.getFormID());
		}

		return (DelugeFormBean) frmSymTable;
	}
	
	private void populateProfile(ProfilesUpdateContext mainContext) throws Exception {

		// Only UPDATE touches the Profiles row directly. The early return for administrator and
		// developer profiles also skips the ProfilesProcessor below.
		if(mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)) {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(mainContext.getAppId());
		ZCAppResource resource = app.getResource();
		// administrator and developer profiles are left untouched
		if(resource.isProfileAdministrator(mainContext.getProfileId()) || resource.isProfileDeveloper(mainContext.getProfileId())) {
			return;
		}
			Persistence per = AppCreatorUtil.getPersistence();
			Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"), mainContext.getProfileId(), 0);
			DataObject d = per.get("Profiles", c);
			
			LOGGER.log(Level.SEVERE, "Profile Update - profileName :: {0}, profileId :: {1}",
					new Object[] {mainContext.getProfileName(), mainContext.getProfileId()});
			LOGGER.log(Level.INFO, "profile DataObject "+d);
			
			// Despite its name, the value is epoch milliseconds from currentTimeMillis, written to
			// MODIFIED_DATETIME.
			Long currentTimeSec = System.currentTimeMillis();
			
			Row r = d.getRow("Profiles");
			r.set("NAME", mainContext.getProfileName());
			r.set("DESCRIPTION", mainContext.getProfileDescription());
			r.set("MODIFIED_DATETIME", currentTimeSec);
			d.updateRow(r);

			per.update(d);
		}
		// Runs for every action that reaches this point, including CREATE, after any direct row
		// update.
		ProfilesProcessor processor = new ProfilesProcessor(mainContext);
		processor.process();
	}
	
	/**
	 * Decides update versus insert for payments by whether a Pmt_Form_Config row exists for the
	 * form id, sets that on the form's pay bean, then runs Form.updatePayments and bumps the
	 * form's modified time.
	 */
	private DelugeFormBean populatePaymentForm(FormTree frmTreeObj) throws Exception {
		NView frmSymTable = symTable.getNView(frmTreeObj.getFormLinkName());
		FormBean formBean = frmTreeObj.getClientObject();
		boolean isUpdate = false;
		Criteria formIdCr = new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(),
				0);
		SelectQuery paymentConfigQry = (SelectQuery) QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);
		DataObject paymentConfigDetails = ZohoCreatorUtil.getPersistence().get(paymentConfigQry);
		Row pmtFormConfig = paymentConfigDetails.getRow("Pmt_Form_Config",
				new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(), 0));
		if (pmtFormConfig != null) {
			isUpdate = true;
		}
		DelugeFormBean frmBen = (DelugeFormBean) formBean;
		frmBen.getPayBean().setUpdate(isUpdate);
		Form form = new Form(formBean);
		form.updatePayments();
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
		return (DelugeFormBean) frmSymTable;
	}
	
	public DelugeFormBean addForm(String formDefinition) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		// Validation runs before the third-party and section flags are set, so those flags affect
		// only population, which is always an add with actions.
		getAppValidateInstance().validateForm(frmTreeObj);
		frmTreeObj.setThirdPartyForm(isThirdPartyForm);
		frmTreeObj.setCreateSectionFromForm(createSectionFromForm);
		return populateForm(frmTreeObj, true, true);
	}

	/**
	 * Parses and validates only; the built form bean is returned without being persisted.
	 */
	public FormBean getFormBean(String formDefinition) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(frmTreeObj);
		return frmTreeObj.getClientObject();
	}
	
	/**
	 * The profile context is built and validated by PackageUtil with action CREATE, then
	 * populated, and returned to the caller.
	 */
	public ProfilesUpdateContext addProfile(String profileDefinition) throws Exception {
		CommonTree commonTree = parseProfile(profileDefinition, true, false);
		ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree, ProfilesUpdateContext.ProfileAction.CREATE, wfBean, null);
		populateProfile(profileBean);
		return profileBean;
	}
	
	/**
	 * Same path as addProfile but with action UPDATE and the given profile id, so populateProfile
	 * also rewrites the Profiles row unless the profile is an administrator or developer.
	 */
	public void updateProfile(String profileDefinition, Long profileid) throws Exception {
		CommonTree commonTree = parseProfile(profileDefinition, true, false);
		ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree, ProfilesUpdateContext.ProfileAction.UPDATE, wfBean, profileid);
		populateProfile(profileBean);
	}

	/**
	 * Parses and validates only; nothing is persisted.
	 */
	public void vaildateForm(String formDefinition, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(frmTreeObj);
	}

	public DelugeFormBean duplicateForm(String formDefinition, Long pageID, String pagename, String pageLinkName,
			String formDisplayName, Object sectionId) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
        FormTree frmTreeObj = (FormTree) commonTree;
        FormBean frmBean = frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj);
		// When a page id is given, the page is registered in the symbol table along with a section
		// named after the page, before population. Unlike addForm, the third-party and
		// section-from-form flags are not applied here.
		if (pageID != null) {
			((DelugeAppBean) symTable).addPage(pageLinkName, pageID);
			SectionBean sectionBean = SectionBean.getInstance(1);
			sectionBean.setSectionLinkName(pagename);
			sectionBean.setSectionName(pagename);
			sectionBean.setSectionId(sectionId);
			((DelugeAppBean) symTable).addSection(sectionBean);
			frmBean.setPageName(pagename);
			frmBean.setPageLinkName(pageLinkName);
		}
		// The copy gets the caller's display name, action "duplicate" and an automatic view, then
		// goes through the add path of populateForm.
		frmBean.setFormDisplayName(formDisplayName);
		frmBean.setFormAction("duplicate");
		frmBean.setAutoView(true);
		return populateForm(frmTreeObj, true, true);
	}

	public DelugeFormBean addStatelessForm(String formDefinition, String pagename, String pageLinkName, Long pageID)
			throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		FormBean frmBean = frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj);
		// Like duplicateForm, the page is registered when a page id is given, but no section is
		// added and the form's display name is left as parsed.
		if (pageID != null) {
			((DelugeAppBean) symTable).addPage(pageLinkName, pageID);
			frmBean.setPageName(pagename);
			frmBean.setPageLinkName(pageLinkName);
		}
		return populateForm(frmTreeObj, true, true);
	}

	public void updateForm(String formDefiniton, String oldFormDefintion, boolean withAction) throws Exception {
		// Identical text returns at once, so an unchanged definition triggers no parse, validation
		// or write.
		if (formDefiniton.equals(oldFormDefintion)) {
			return;
		}
		CommonTree commonTree = parseForm(formDefiniton, false, false);
		FormTree formTreeObj = (FormTree) commonTree;
		// Whether the caller must reload is taken from link-name changes found while parsing the
		// new definition.
		wfBean.setReloadNeeded(formTreeObj.hasLinkNameChanges());
		// Only when the request asks for a comparison, the old definition is parsed with
		// isUserDefined true and checked against the new tree.
		if (wfBean.getNeedComparison()) {
			CommonTree oldFormTree = parseForm(oldFormDefintion, true, true);
			ValidateApplication.checkUpdationNeeded((FormTree) commonTree, (FormTree) oldFormTree);
		}
		getAppValidateInstance().validateForm(formTreeObj);
		// For IDE requests a non-reversible operations holder is put on the thread if none exists
		// yet, so population and the later processing step share it.
		if(wfBean.isAppIDE() && AppScriptUtil.nonReversibleOperations.get() == null) {
			AppScriptUtil.nonReversibleOperations.set(new NonReversibleOperationDetailsHolder());
		}
		populateForm(formTreeObj, false, withAction);
		// Package patches are updated only when the update manager flags it and the call came from
		// a definition. The old definition is parsed again for this step.
		if (AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()) {
			FormTree oldFormTree = (FormTree) parseForm(oldFormDefintion, true, true);
			FormTree formTree = (FormTree) commonTree;
			PackageDefinitionParser.updateFormPatchesFromDefinition(symTable, wfBean, oldFormTree, formTree);
		}
		if(wfBean.isAppIDE()) {
			FormDSUtil.processNonReversibleOperations(AppScriptUtil.nonReversibleOperations.get());
		}
	}

	public DelugeFormBean updatePaymentForm(String formDefiniton, String oldFormDefintion, boolean withAction)
			throws Exception {
		// Returns null without doing anything when the definition text is unchanged.
		if (formDefiniton.equals(oldFormDefintion)) {
			return null;
		}
		CommonTree commonTree = parseForm(formDefiniton, false, false);
		FormTree formTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(formTreeObj);
		return populatePaymentForm(formTreeObj);
	}
	
	public ViewBean duplicateView(String viewDefinition, Long pageID, HashMap<String, Object> secIdMap ,Map<Integer, String> deviceScriptMap) throws Exception {
		CommonTree commonTree = parseView(viewDefinition, true);
		ViewTree viewTreeObj = (ViewTree) commonTree;
		// Each entry maps a device type to a device-specific configuration script. The script is
		// parsed without the custom adaptor, converted into layout blocks and attached to the view
		// bean before the view is validated and duplicated.
		if(deviceScriptMap != null) {
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		ViewBean viewBean = viewTreeObj.getClientObject();
		for (Map.Entry<Integer, String> entry : deviceScriptMap.entrySet()) {
			ApplicationParser parser = getParser(entry.getValue(), false);
			ApplicationParser.deviceSpecificViewConfig_return obj = (ApplicationParser.deviceSpecificViewConfig_return) parser
					.deviceSpecificViewConfig();
			CommonTree deviceConfigTree = (CommonTree) obj.getTree();
			ValidateTree validateTreeObj = new ValidateTree(appBean, false, true, false);
			Integer deviceType = entry.getKey();
			int viewType = viewBean.getViewType();
			// Children of type 481 and 482 become the "quick_view" and "detail_view" blocks,
			// differing only in the boolean passed to the converter. A device with neither adds
			// nothing to the layout.
			CommonTree quickViewConfigTree = (CommonTree) deviceConfigTree
					.getFirstChildWithType(481);
			CommonTree detailedViewConfigTree = (CommonTree) deviceConfigTree
					.getFirstChildWithType(482);
			HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
			if (quickViewConfigTree != null) {
				ViewBlock quickViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(quickViewConfigTree, viewType,
						deviceType, false, viewBean);
				layoutInfo.put("quick_view", quickViewConfigObject);
				}
			if (detailedViewConfigTree != null) {
				ViewBlock detailedViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(detailedViewConfigTree,
						viewType, deviceType, true, viewBean);
				layoutInfo.put("detail_view", detailedViewConfigObject);
			}
			if(!layoutInfo.isEmpty()) {
			    viewBean.addToLayoutInfo(deviceType, layoutInfo);
			}			
		}
		}
		getAppValidateInstance().validateView(viewTreeObj);
		getPopulationBean().duplicateView(viewTreeObj, (ApplicationBean) symTable, pageID, secIdMap);
		return viewTreeObj.getClientObject();
	}

	public ViewBean populateView(String viewDefinition, boolean isAdd) throws Exception {
		CommonTree commonTree = parseView(viewDefinition, isAdd);
		ViewTree viewTreeObj = (ViewTree) commonTree;
		getAppValidateInstance().validateView(viewTreeObj);
		// Flags are applied after validation and before add or update, so they affect population
		// only.
		viewTreeObj.setThirdPartyReport(isThirdPartyReport);
		viewTreeObj.setPopulateViewInFormSection(createSectionFromForm);
		if (isAdd) {
			getPopulationBean().addView(viewTreeObj, (ApplicationBean) symTable);
		} else {
			getPopulationBean().updateView(viewTreeObj, (ApplicationBean) symTable);
			// After an update, a report sync is scheduled only when the view has a report table,
			// using the super admin's id.
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long viewId = viewTreeObj.getClientObject().getViewID();
			ZCView zcview = mmb.getView(viewId);
			ZCAnalyticsTable reportTable = zcview.getReportTable();
			if (reportTable != null) {
				rob.scheduleReportSync(reportTable.getApplicationId(), viewId, String.valueOf(mmb.getSuperAdminZuid()),
						0l, false, 0l);
			}
		}
		

		// The patch update needs wfBean non-null and uses the request's view id, not the id of the
		// view just populated.
		if (AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()) {

			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT,
					wfBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
		}

		return viewTreeObj.getClientObject();
	}

	public WorkFlowSymbolTable populateFormSchedule(FormScheduleBean fsBean) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		// The form bean is attached before validation. The script is optional: a null or blank
		// script leaves the symbol table null, and population receives that null.
		FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
		fsBean.setFormBean(formBean);
		getAppValidateInstance().validateFormSchedule(fsBean);
		if (fsBean.getWorkflowString() != null && !fsBean.getWorkflowString().trim().isEmpty()) {
			CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
			fsBean.setWorkflowTree(commonTree);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, (NView) fsBean.getFormBean(),
					101);
		}
		getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) symTable, wfSymTable);
		return wfSymTable;
	}

	public WorkFlowSymbolTable populateCustomSchedule(CustomScheduleBean csBean) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		getAppValidateInstance().validateCustomSchedule(csBean);
		// Same rule as form schedules, with action type 102 and no form, since custom schedules
		// are not tied to one.
		if (csBean.getWorkflowString() != null && !csBean.getWorkflowString().trim().isEmpty()) {
			CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
			csBean.setWorkflowTree(commonTree);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null,
					102);
		}
		getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) symTable, wfSymTable);
		return wfSymTable;
	}

	public Object populateCustomScheduleWorkflow(String contentString, Long oldWorkflowId) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		CommonTree commonTree = null;
		// A blank or null script passes a null tree and symbol table to population, along with the
		// old workflow id.
		if (contentString != null && !contentString.trim().isEmpty()) {
			commonTree = parseWorkflow(contentString);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null,
					102);
		}
		return getPopulationBean().populateCustomScheduleWorkflow(commonTree, (ApplicationBean) symTable, wfSymTable,
				oldWorkflowId);
	}

	public WorkFlowSymbolTable populateFunction(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseFunction(functionDef);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);
		getPopulationBean().populateUserDefinedFunction(commonTree, (ApplicationBean) symTable, wfSymTable, wfBean);
		return wfSymTable;
	}

	public void populateFunctions(String functionsDef, boolean isUpdate) throws Exception {
		CommonTree functionsTree = parseFunctions(functionsDef);
		// Each function is validated on its own and its symbol table gets workflow type 0.
		// Population then receives the whole functions tree at once, not the per-function tables.
		for (int index = 0; index < functionsTree.getChildCount(); index++) {
			CommonTree eachFunctionTree = (CommonTree) functionsTree.getChild(index);
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(eachFunctionTree,
					false, isUpdate);
			wfSymTable.setWorkFlowType(0);
		}
		getPopulationBean().populateUserDefinedFunctions(functionsTree, (ApplicationBean) symTable, wfBean);
	}

	public void validateFunction(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseAllFunctions(functionDef);
		// A null tree means no functions to check. One DelugeValidate instance is reused for every
		// function in the tree.
		if (commonTree != null) {
			DelugeValidate delugeValidate = (DelugeValidate) DelugeValidate.getInstance(symTable);
			for (int funcInd = 0; funcInd < commonTree.getChildCount(); funcInd++) {
				CommonTree functionTree = (CommonTree) commonTree.getChild(funcInd);
				getAppValidateInstance().validateWorkflow(functionTree, delugeValidate, isUpdate);
			}
		}
	}

	public WorkFlowSymbolTable populateHtmlViewForBuilder(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseFunction(functionDef);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);
		getPopulationBean().populateHtmlViewViaScripBuilder(commonTree, (ApplicationBean) symTable, wfSymTable, wfBean);
		return wfSymTable;
	}

	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName)
			throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		// The form bean is loaded fresh for the owner and app bean rather than read from the
		// symbol table.
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean) symTable,
				formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean,
				actionType);
		getPopulationBean().populateFormActionWorkFlow(commonTree, (ApplicationBean) symTable, formBean, wfSymTable,
				wfBean);
		return wfSymTable;
	}
	
	/**
	 * Persists the field actions in the request's script against a given form. All writes collect
	 * in one DataObject, which is stored with a single update after every field is processed.
	 */
	public void populateSubFormCompWorkflow(FormBean formBean) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		CommonTree fieldsCompTree = parseField(wfBean.getScript(), true, false);
		for (int childInd = 0; childInd < fieldsCompTree.getChildCount(); childInd++) {
			CommonTree fieldTree = (CommonTree) fieldsCompTree.getChild(childInd);
			// Children of type 58 or 113 are not field nodes and are skipped. For the others, the
			// node text is the field link name and the first child of type 58 holds its actions.
			if(fieldTree.getType()==58 || fieldTree.getType()==113 )
				continue;
			String fieldLinkName = fieldTree.getText();
			CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(58);
			FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
			validateApp = getAppValidateInstance();
			validateApp.validateFormComponentsAction(fieldActions, formBean, (DelugeFormComponentBean) formCompBean,
					fieldLinkName);
			// PopulateData receives the populateWorkflow field as it is at this moment; this
			// method does not create it.
			PopulateData populateData = new PopulateData(symTable, populateWorkflow);
			populateData.iterateSubFormCompAction(fieldActions,formCompBean, dataObject);
		}
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}

	public void validateWorkflow(String workflowDef, int actionType, String formLinkName, String fieldLinkName)
			throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(formLinkName);
		getWorkflowValidateInstance().validate(commonTree, delugeFormBean, actionType,fieldLinkName);
	}

	public String validateSendmailOrHTML(String message,String variablesList,String nViewList,String formId,String sharedBy,
			String input,String output,int scriptType, Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID) throws Exception {
		return validateSendmailOrHTML(message,variablesList,nViewList,formId,sharedBy,
				input,output,scriptType,rowactionformcomponentid,isFreeFlowTemplate, htmlPageID,Boolean.TRUE);
	}
	
	public String validateSendmailOrHTML(String message,String variablesList,String nViewList,String formId,String sharedBy,String input,String output,int scriptType, Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID,Boolean validate) throws Exception {
		CommonTree mailTree = null;
		// The message is wrapped in "%>" and "<%" before parsing with the htmlExpressions rule.
		message = "%>" + message + "<%";
		mailTree = parseSendMailorHTML(message);
		FormBean formBean = null;
		String formComponentName = null;
		// The form, and for row actions the component's label, are resolved only when a form id is
		// given. Otherwise validation runs with a null form bean.
		if(formId!=null) {
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) symTable,
					zcForm.getFormLinkName(), null, true ,true);
			if(rowactionformcomponentid != null) {
				formComponentName = formBean.getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
		String htmlpageString = "";
		// For a free-flow template the validated body is wrapped in a page definition. Page name
		// "p1" and display name "P 1" give "htmlpage p1()\ndisplayName = \"P 1\"\ncontent\n<%{%>"
		// + body + "<%}%>".
		if(isFreeFlowTemplate) {
			htmlpageString += "htmlpage "+AppCreatorUtil.getPageCompName(htmlPageID)+"()";
			htmlpageString += "\n"+"displayName = \""+AppCreatorUtil.getPageCompDisplayName(htmlPageID)+"\"";
			htmlpageString += "\n"+"content\n"+"<%{%>";
			htmlpageString += getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,
					(DelugeFormBean) formBean, input, output,scriptType,formComponentName,validate);
			htmlpageString += "<%}%>";
		}else {
		htmlpageString = getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,
				(DelugeFormBean) formBean, input, output,scriptType,formComponentName,validate);
		}
		return htmlpageString;
	}

	public String delugeToRich(String message,String variablesList,String nViewList,String formId,String sharedBy,String input,String output,int scriptType, Long rowactionformcomponentid)
			throws Exception {
		return delugeToRich(message,variablesList,nViewList,formId,sharedBy,input,output,scriptType,rowactionformcomponentid,Boolean.TRUE);
	}
	
	public String delugeToRich(String message,String variablesList,String nViewList,String formId,String sharedBy,String input,String output,int scriptType, Long rowactionformcomponentid,Boolean validate)
			throws Exception {
		CommonTree mailTree = null;
		
		// Unlike validateSendmailOrHTML, the message is parsed as is with the expression rule,
		// without the %> and <% wrapping.
		mailTree = parseSendDelugeorRich(message);
		FormBean formBean = null;
		String formComponentName = null;
		if(formId!=null) {
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) symTable,
					zcForm.getFormLinkName(), null, true ,true);
			if(rowactionformcomponentid != null) {
				formComponentName = formBean.getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
		return getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,
				(DelugeFormBean) formBean, input, output,scriptType,formComponentName,validate);
	}

	public JSONArray getBuilderContent(String functionDef, String formLinkName) throws Exception {
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree = parseWorkflow(functionDef);
		WorkFlowSymbolTable wfSymTable = null;
		// The action type comes from the request, so wfBean must be set. Subform row actions also
		// pass the request's component link name to validation.
		int actionType = wfBean.getWorkflowTypeAsInt();
		try {
			if (DelugeUtil.isSubFormRowAction(actionType)) {
				wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateBuilderContent(workflowTree,
						symTable.getNView(formLinkName), wfBean.getFormCompLinkName(), true);

			} else {
				wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateBuilderContent(workflowTree,
						symTable.getNView(formLinkName), null, true);

			}
		} catch (Exception ex) {
			// Validation failures are only logged. Generation still runs, with a null symbol table
			// if validation threw.
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return generatorAsJSON.generate(workflowTree, symTable.getNView(formLinkName), wfSymTable);
	}

	public JSONArray getBuilderContent(String functionDef, boolean isHtmlView) throws Exception {
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree = null;
		if (isHtmlView) {
			workflowTree = parseHtmlView(functionDef);
		} else {
			workflowTree = parseFunction(functionDef);
		}
		WorkFlowSymbolTable wfSymTable = null;
		// Failures are logged and generation continues with whatever symbol table was produced,
		// possibly null.
		try {
			wfSymTable = DelugeValidate.getInstance(symTable).validateBuilderContent(workflowTree, isHtmlView,
					Boolean.TRUE, true);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return generatorAsJSON.generate(workflowTree, wfSymTable, isHtmlView);
	}

	public JSONArray getBuilderContent(String functionDef) throws Exception {
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		WorkFlowSymbolTable wfSymTable = null;
		CommonTree workflowTree = parseWorkflow(functionDef);
		try {
			wfSymTable = DelugeValidate.getInstance(symTable).validateBuilderContent(workflowTree, false, 0, true);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return generatorAsJSON.generate(workflowTree, wfSymTable);
	}

	public Long populateFormAction(WorkflowBean wfBean) throws Exception {
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean) symTable,
				formLinkName, null, true, false);
		return populateFormAction(wfBean, formBean);
	}

	public Long populateFormAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);
		// The symbol table receives the request's file id, which is null for a new action, before
		// writeToFormAction stores the script.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType)
				.validateFormWorkflow(commonTree, (DelugeFormBean) formBean);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		FilePopulation.getInstance(symTable).writeToFormAction(commonTree, (DelugeFormBean) formBean, wfSymTable,
				wfBean.isUpdate());
		// Only new actions, with no file id in the request, are registered as custom processes.
		// The map carries the symbol table's file id, the form id and the action type.
		if (wfBean.getFileID() == null) {
			Map<String, Object> workflowDetails = new HashMap<>();
			workflowDetails.put("workflowid", wfSymTable.getFileID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("scripttype", actionType);

			PopulationBean populationBean = (PopulationBean) PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, isNewPopulation,
					symTable.isMigration());
		}
		return wfSymTable.getFileID();
	}

	public Long populateCustomActionWorkflow(WorkflowBean wfBean) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		boolean isUpdate = wfBean.isUpdate();
		// The action type is fixed at 28 here, regardless of the request's workflow type.
		int actionType = 28;
		String workflowDef = wfBean.getScript();
		CommonTree workflowTree = parseWorkflow(workflowDef);
		FormBean formBean = (FormBean) symTable.getNView(wfBean.getFormLinkName());
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType)
				.validateFormWorkflow(workflowTree, (DelugeFormBean) formBean);
		// A file id of 0 or less counts as new. Only a positive id is put into the symbol table as
		// both file and workflow id.
		if (wfBean.getFileID()!=null && wfBean.getFileID() > 0) {
			wfSymTable.setFileID(wfBean.getFileID());
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		FilePopulation.getInstance(symTable).writeFormCustomProcess(workflowTree, (DelugeFormBean) formBean, null,
				wfSymTable, dataObject);
		pers.update(dataObject);
		
		// For an existing workflow the request's id is returned. Otherwise the new WORKFLOW_ID is
		// read from the Workflow_Files row in the DataObject after it has been persisted.
		if (wfBean.getFileID()!=null&&wfBean.getFileID() > 0) {
			return wfBean.getFileID();
		}
		Row row = dataObject.getRow("Workflow_Files");
		return (Long) row.get("WORKFLOW_ID");
	}
	
	public Long populateFormCustomProccess(WorkflowBean wfBean) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		
		String workflowDef = wfBean.getScript();
		CommonTree workflowTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()),
				(DelugeAppBean) symTable, wfBean.getFormLinkName(), null, true, false);

		DelugeFormComponentBean formcompbean = null;
		// For component and subform actions the target component is resolved first. Subform
		// actions then step into the reference form, whose component details are loaded before the
		// inner component is looked up.
		if (DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)) {
			formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName());
			if (DelugeUtil.isSubFormAction(actionType)) {
				DelugeFormBean refNView = formcompbean.getRefNView();
				refNView.loadNViewCompDetails();// loading all the details of all
												// the subform comps
				formcompbean = (DelugeFormComponentBean) refNView
						.getFormComponentBean(wfBean.getSubFormCompLinkName());
			}
		}
		WorkFlowSymbolTable wfSymTable;
		// Subform row actions are validated against the component link name. Every other type uses
		// a form-scoped validator.
		if (DelugeUtil.isSubFormRowAction(actionType)) {
			wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(workflowTree,
					(DelugeFormBean) formBean, wfBean.getFormCompLinkName());
		} else {
			wfSymTable = DelugeValidate.getFormScopedInstance(symTable, actionType, (DelugeFormBean) formBean)
					.validateFormBasedWorkflow(workflowTree);
		}
		// Mail domains and the first validation warning are copied back to the request so the
		// caller can report them.
		Set<String> emailDomains = wfSymTable.getEmailDomains();
		if(emailDomains != null && !emailDomains.isEmpty()) {
			wfBean.setSendmailDomains(new ArrayList<>(emailDomains));
		}
		if(!wfSymTable.getWarningList().isEmpty()) {
			wfBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
		}
		if (wfBean.getFileID()!=null&&wfBean.getFileID() > 0) {
			wfSymTable.setWorkFlowID( wfBean.getFileID());
		}

		FilePopulation.getInstance(symTable).writeFormCustomProcess(workflowTree, (DelugeFormBean) formBean,
				formcompbean, wfSymTable, dataObject);
		pers.update(dataObject);

		if (wfBean.getFileID() !=null && wfBean.getFileID() > 0) {
			return wfBean.getFileID();
		}
		Row row = dataObject.getRow("Workflow_Files");
		return (Long) row.get("WORKFLOW_ID");
	}
	
	public WorkFlowSymbolTable populateFormulaExpressionToFile(String fieldLinkName, String expression, NView formBean)
			throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		// Validates the expression as action type 25 against the form and writes it to the script
		// field named by fieldLinkName.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25)
				.validateFormWorkflow(expressionTree, formBean);
		wfSymTable.setWorkFlowType(25);
		FilePopulation.getInstance(symTable).writeToScriptField(expressionTree, (DelugeFormBean) formBean, wfSymTable,fieldLinkName);
		return wfSymTable;
	}
	public Long populateFormCompAction(WorkflowBean wfBean) throws Exception {
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean) symTable,
				formLinkName, null, true, false);
		return populateFormCompAction(wfBean, formBean);
	}

	public Long populateFormCompAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);
		WorkFlowSymbolTable wfSymTable = null;
		// Subform actions and action types 23 and 24 are validated against the request's component
		// link name; the rest against the form alone.
		if (DelugeUtil.isSubFormAction(actionType) || actionType == 23
				|| actionType == 24) {
			wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree,
					(DelugeFormBean) formBean, wfBean.getFormCompLinkName());
		} else {
			wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree,
					(DelugeFormBean) formBean);
		}
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		FilePopulation.getInstance(symTable).writeToFormCompAction(commonTree,
				(DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName()), wfSymTable,
				wfBean.isUpdate());

		// A null file id, or any value of 0 or less, marks a new action, which is then registered
		// as a custom process with the form and component ids.
		if (wfBean.getFileID() == null || wfBean.getFileID() <= 0) {
			Map<String, Object> workflowDetails = new HashMap<>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("formcompid", wfBean.getFormComponentID());
			workflowDetails.put("scripttype", actionType);

			PopulationBean populationBean = (PopulationBean) PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, isNewPopulation,
					symTable.isMigration());
		}
		return wfSymTable.getFileID();
	}

	public Long populateWorkflowPageForBuilder(WorkflowBean wfBean) throws Exception {
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseFunction(workflowDef);
		// Validates the function as a workflow page. Type 17 is set on the symbol table before the
		// builder file is generated.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateForWorkflowPageBuilder(commonTree,
				wfBean.isUpdate());
		wfSymTable.setWorkFlowType(17);
		CommonTree functionTree = commonTree;
		// When the root has type 29, its first child is handed to the generator. Population below
		// still gets the full tree.
		if (commonTree.getType() == 29) {
			functionTree = (CommonTree) commonTree.getChild(0);
		}
		FilePopulation.getInstance(symTable).generateWorkflowBuilder(functionTree, wfSymTable);
		// The display name comes from a child of type 556 under the type-54 attribute node, with
		// quotes removed. Without either node the request's display name is left unchanged.
		CommonTree attributeTree = (CommonTree) commonTree.getFirstChildWithType(54);
		if (attributeTree != null) {
			CommonTree displayTree = (CommonTree) attributeTree
					.getFirstChildWithType(556);
			if (displayTree != null) {
				wfBean.setViewDisplayName(ValidateTree.removeQuotes(displayTree.getChild(0).getText()));
			}
		}
		// The view link name is the parsed workflow name. File and workflow ids are both set from
		// the request before population.
		wfBean.setViewLinkName(wfSymTable.getWorkFlowName());
		wfSymTable.setFileID(wfBean.getFileID());
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		getPopulationBean().populateWorkflowPage(commonTree, (DelugeAppBean) symTable, wfSymTable, wfBean);
		return wfSymTable.getFileID();
	}

	public Long populateWorkflowPage(WorkflowBean wfBean) throws Exception {
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseHtmlView(workflowDef);
		// Validated as a page with action -1, using the request's page variable store and the
		// application store. Unlike the builder variant, the display name also has escape
		// characters removed.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, -1, wfBean.getVariableStore(), ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE)).validatePageWorkflow(commonTree);
		CommonTree attributeTree = (CommonTree) commonTree.getFirstChildWithType(54);
		if (attributeTree != null) {
			CommonTree displayTree = (CommonTree) attributeTree
					.getFirstChildWithType(556);
			if (displayTree != null) {
				wfBean.setViewDisplayName(
						ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText()));
			}
		}
		wfBean.setViewLinkName(wfSymTable.getWorkFlowName());
		// On update, the stored page's link name wins over the parsed name. A page "orders" whose
		// script declares "orders2" keeps "orders" in both the symbol table and the request.
		if (wfBean.getViewID() != null && wfBean.isUpdate()) {
			ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(wfBean.getViewID());
			if (page.getLinkName() != null && !page.getLinkName().equals(wfSymTable.getWorkFlowName())) {
				wfSymTable.setWorkFlowName(page.getLinkName());
				wfBean.setViewLinkName(page.getLinkName());
			}
		}

		wfSymTable.setFileID(wfBean.getFileID());
		getPopulationBean().populateWorkflowPage(commonTree, (DelugeAppBean) symTable, wfSymTable, wfBean);
		// The page variable ids used by the script are recorded on the request under
		// "pageVariable".
		wfBean.addUsedIds("pageVariable", (List<Long>) wfSymTable.getUsedIds().get("pageVariable"));
		return wfSymTable.getFileID();
	}

	public Long populatePageFunction(WorkflowBean wfBean, CommonTree pageFnTree) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();

		// Takes a tree parsed by the caller and validates it as action type 46 with the page and
		// application variable stores.
		WorkFlowSymbolTable wfSymTable = DelugeValidate
				.getInstance(symTable, 46, wfBean.getVariableStore(), ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE)).validatePageWorkflow(pageFnTree);

		// Only a positive request file id is treated as existing. The new id otherwise comes from
		// the Workflow_Files row after the update.
		if (wfBean.getFileID() != null && wfBean.getFileID() > 0)
			wfSymTable.setWorkFlowID(wfBean.getFileID());

		FilePopulation.getInstance(symTable,wfBean.getVariableStore()).writeBasicWorkflow(pageFnTree, wfSymTable, dataObject);
		pers.update(dataObject);
		wfBean.addUsedIds("pageVariable", (List<Long>) wfSymTable.getUsedIds().get("pageVariable"));

		if (wfBean.getFileID() != null && wfBean.getFileID() > 0)
			return wfBean.getFileID();

		Row row = dataObject.getRow("Workflow_Files");
		return (Long) row.get("WORKFLOW_ID");
	}
	
	public Long populateBatchWorkflow(WorkflowBean wfBean) throws Exception {

		  Persistence pers = PopulationUtil.getPersistence();
			DataObject dataObject = DataAccess.constructDataObject();
			int actionType = wfBean.getWorkflowTypeAsInt();
			String workflowDef = wfBean.getScript();
			CommonTree workflowTree = parseWorkflow(workflowDef);
			// Which application variable store is used depends on whether the action type is an
			// update-restricted one.
			ApplicationVariableStore appVarStore = ((DelugeAppBean)symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
			WorkFlowSymbolTable wfSymTable;
			FormBean formBean = null;
			// Action type 48 is validated and written as a form workflow on the request's form.
			// Every other type is written as a basic workflow with no form.
			boolean batchExecute = (actionType ==  48);
			if(batchExecute) {
				 formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) symTable,
						wfBean.getFormLinkName(), null, true, false);
				 wfSymTable =  DelugeValidate.getInstance(symTable, actionType,appVarStore,wfBean.getVariableStore()).validateFormWorkflow(workflowTree,(DelugeFormBean) formBean );
			}
			else {
			 wfSymTable = DelugeValidate.getInstance(symTable, actionType,appVarStore,wfBean.getVariableStore()).validateCustomWorkflow(workflowTree);
			}
			// Here the update flag, not the file id, decides whether the request's id is kept. The
			// same flag picks the returned id at the end.
			if(wfBean.isUpdate()) {
				wfSymTable.setWorkFlowID( wfBean.getFileID() );
			}
			if(batchExecute) {
				
				FilePopulation.getInstance(symTable,wfBean.getVariableStore()).writeFormCustomProcess(workflowTree, (DelugeFormBean) formBean,
						null, wfSymTable, dataObject);
			}
			else {
			 FilePopulation.getInstance(symTable,wfBean.getVariableStore()).writeBasicWorkflow(workflowTree, wfSymTable, dataObject);
			}
			pers.update(dataObject);
			Set<String> emailDomains = wfSymTable.getEmailDomains();
			 if(emailDomains != null && !emailDomains.isEmpty()) {
				   wfBean.setSendmailDomains(new ArrayList<String> (emailDomains)); 
				  }
			// The batch variable ids used by the script are recorded on the request under
			// "batchVariable".
			wfBean.addUsedIds("batchVariable", (List<Long>) wfSymTable.getUsedIds().get("batchVariable"));
			return wfBean.isUpdate()?wfBean.getFileID():(Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
	}
	
	public WorkFlowSymbolTable validateWorkflowPage (WorkflowBean wfBean) throws Exception {
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseHtmlView(workflowDef);
		return DelugeValidate.getInstance(symTable).validateHTMLView(commonTree,Boolean.TRUE);
	}
	
	public Long populateSubFormCompAction(WorkflowBean wfBean) throws Exception {
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean) symTable,
				formLinkName, null, true, false);
		return populateSubFormCompAction(wfBean, formBean);
	}
	
	public void addOrUpdateDeviceViewConfig(int deviceType) throws Exception {
		String deviceScript = wfBean.getScript();
		// The device script is parsed without the custom adaptor. The plain tree is then handed to
		// DelugePopulationUtil with the request's update flag.
		ApplicationParser parser = getParser(deviceScript, false);
		ApplicationParser.deviceSpecificViewConfig_return obj = (ApplicationParser.deviceSpecificViewConfig_return) parser
				.deviceSpecificViewConfig();
		CommonTree deviceConfigTree = (CommonTree) obj.getTree();
		DelugePopulationUtil.addOrUpdateDeviceViewConfig(deviceConfigTree, (DelugeAppBean) symTable, deviceType, wfBean.isUpdate());
	}

	public Long populateSubFormCompAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formCompLinkName = wfBean.getFormCompLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(
				commonTree, (DelugeFormBean) formBean, formCompLinkName);
		// The symbol table gets the request's file id and the parent subform component's link
		// name. The inner component's link name is passed to the writer separately.
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		wfSymTable.setSubFormFieldLinkName(wfBean.getFormCompLinkName());
		FilePopulation.getInstance(symTable)
				.writeToSubFormCompAction(commonTree, (DelugeFormBean) formBean, wfSymTable,
						wfBean.getSubFormCompLinkName(), wfBean.isUpdate());

		// Here only null or values of -1 and below mean new. A file id of 0 counts as existing,
		// whereas populateFormCompAction treats 0 as new.
		if (wfBean.getFileID() == null || wfBean.getFileID() <= -1) {
			Map<String, Object> workflowDetails = new HashMap<>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("formcompid", wfBean.getFormComponentID());
			workflowDetails.put("subformcompid", wfBean.getSubformCompID());
			workflowDetails.put("scripttype", actionType);

			PopulationBean populationBean = (PopulationBean) PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, isNewPopulation,
					symTable.isMigration());
		}
		return (Long) wfSymTable.getWorkFlowID();
	}

	public Long populateButtonAction(WorkflowBean wfBean) throws Exception {
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formLinkName = wfBean.getFormLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean) symTable,
				formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType)
				.validateFormWorkflow(commonTree, (DelugeFormBean) formBean);
		wfSymTable.setWorkFlowID(wfBean.getFileID());

		FilePopulation.getInstance(symTable).writeToButtonAction(commonTree, (DelugeFormBean) formBean, wfSymTable,
				wfBean.getButtonID(), wfBean.isUpdate());

		// Same -1 threshold as subform actions. The button id goes into the custom-process
		// details.
		if (wfBean.getFileID() == null || wfBean.getFileID() <= -1) {
			Map<String, Object> workflowDetails = new HashMap<>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("buttonid", wfBean.getButtonID());
			workflowDetails.put("scripttype", actionType);

			PopulationBean populationBean = (PopulationBean) PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, isNewPopulation,
					symTable.isMigration());
		}
		return wfSymTable.getFileID();
	}

	public Long populateFunction(WorkflowBean wfBean) throws Exception {
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseFunction(workflowDef);
		// Validates the function, checks its metadata, and for a non-zero language also checks
		// cloud-function metadata and copies language, creation option and ids onto the symbol
		// table. The parameter types are read before the write so they can be compared afterwards.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(commonTree, false,
				wfBean.isUpdate());
		DelugeUtil.functionMetaValidation (wfSymTable.getNameSpace(),wfBean.getFunctionID(),wfSymTable.getWorkFlowName(),wfBean.getAppID());
		if(wfBean.getLanguage() != 0)
		{
			DelugeUtil.zcloudFunctionMetaValidation (wfSymTable.getNameSpace(),wfSymTable.getWorkFlowName(),wfSymTable.getReturnType(), wfSymTable.getParameterInfo(),wfBean.isUpdate());
		}
		wfSymTable.setWorkFlowType(wfBean.getWorkflowTypeAsInt());
		wfSymTable.setHandlerFunction(wfBean.isHandlerFunction());
		if(wfBean.getLanguage()!= 0) {
			wfSymTable.setLanguage(wfBean.getLanguage());
			wfSymTable.setCreateOption(wfBean.getCreateOption());
			wfSymTable.setAdminZUID(wfBean.getLoginZUID());
			wfSymTable.setSpaceID(wfBean.getOwnerZUID());
		}
		Long oldWorkflowId = wfBean.getFunctionID();
		List  oldParamType = getFunctionParamsType(oldWorkflowId);

		// The writer returns the DataObject, which is persisted here. A Custom_Workflow row in it
		// means the function was stored.
		DataObject functionDob = FilePopulation.getInstance(symTable).writeToFunction(commonTree, wfSymTable,
				wfBean.isUpdate(), wfBean.getFunctionID(),wfBean.isCloudCreationNeeded());
		PopulationUtil.getPersistence().update(functionDob);

		Row row = functionDob.getRow("Custom_Workflow");
		Long newFunctionID = null;
		if (row != null) {
			newFunctionID = Long.valueOf(row.get("FUNCTION_ID").toString());
			List newParamType = getFunctionParamsType(newFunctionID);
			// The syntax is reported as changed when the parameter type lists differ in content or
			// order. For example, [STRING] before and [STRING, INT] after gives true.
			wfBean.setFunctionSyntaxChanged(!oldParamType.equals(newParamType));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication  app = mmb.getApplication(wfBean.getAppID());
			Set<String> emailDomains = wfSymTable.getEmailDomains();
			if (emailDomains != null && !emailDomains.isEmpty()) {
				wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
			}
			wfBean.setFunctionID(newFunctionID);
			// A referenced-function warning is set only when the syntax changed and the app check
			// returns false.
			if (wfBean.isFunctionSyntaxChanged() && !ZohoCreatorUtil.isCreator5App(app)) {
				String accessInfo = ReferenceUtil.getFunctionReferredWarning(wfBean.getFunctionID(), app);
				wfBean.setFuncionErrorInfo(accessInfo);
			}
			// The first validation warning is appended after any existing error info with a
			// newline: "A" and "B" give "A\nB"; with no existing info the result is just "B".
			if (!wfSymTable.getWarningList().isEmpty()) {
				wfBean.setFuncionErrorInfo((wfBean.getFuncionErrorInfo() != null ? wfBean.getFuncionErrorInfo() + "\n" : "")
						.concat(((Warning) wfSymTable.getWarningList().get(0)).getMessage()));
			}
		}else if(wfBean.getLanguage() != 0 && wfSymTable.getZCloudError()!= null) {
			// With no stored row, the method returns null. For non-zero languages, the cloud error
			// from validation is passed to the request.
			wfBean.setZCloudError(wfSymTable.getZCloudError());
		}
		return newFunctionID;
	}
	
	
		  private List getFunctionParamsType(Long functionID) throws DataAccessException {
		    List paramType = new ArrayList();
		    // A null id returns an empty list, which is what the syntax comparison sees for a
		    // function created for the first time.
		    if(functionID != null) {
		      Criteria cr = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		      
		      List<String> tableList = new ArrayList<>();
		      tableList.add("Custom_Workflow");
		      tableList.add("ParameterList");
		      tableList.add("ParameterListValue");
		      tableList.add("Parameter");
		      DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
		      
		      // The types are listed in the iteration order of the ParameterListValue rows, each
		      // found by PARAM_ID in the fetched Parameter rows.
		      Iterator parameters = dataObject.getRows("ParameterListValue");
		      while (parameters.hasNext()) {
		        Row paramValue = (Row)parameters.next();
		        Criteria cr1 = new Criteria(new Column("Parameter", "PARAM_ID"), paramValue.get("PARAM_ID"), 0);
		        Row paramDetail = dataObject.getRow("Parameter", cr1);
		        paramType.add(paramDetail.get("PARAM_TYPE").toString());
		      } 
		    } 
		    return paramType;
		  }
	
	public Resultant validateAndExecuteCustomScript(WorkflowBean wfBean,Boolean isRestricted) throws Exception {
		// The script is validated and rewritten first, and the generated text is what is executed.
		String script = validateCustomScript(wfBean, isRestricted);
		return DelugeExecution.executeCustomScript(script);
	}

	public void checkTutorialRestriction(CommonTree tree) throws PopulateException {
		int type = tree.getType();
		int lno = tree.getLine();
		// Type 209 and type 14 nodes are rejected outright. A type 29 node is rejected only when
		// its text names a URL function. The error carries the node's line.
		if (type == 209) {
			throw new PopulateException("SENDMAIL is not allowed !!", lno);
		} else if (type == 14) {
			throw new PopulateException("InsertTask is not allowed !!", lno);
		} else if (type == 29) {
			String fname = tree.getText();
			if (DelugeFunctionUtil.isUrlFunction(fname)) {
				throw new PopulateException("PostUrl is not allowed !!", lno);
			}
		}
	}

	/**
	 * Checks every node in pre-order, depth-first, so the first rejected node found in that order
	 * decides the error. Recursion depth equals tree depth.
	 */
	public void traverseTree(CommonTree tree) throws PopulateException {
		checkTutorialRestriction(tree);
		int len = tree.getChildCount();
		for (int i = 0; i < len; i++) {
			traverseTree((CommonTree) tree.getChild(i));
		}
	}

	public String validateCustomScript(WorkflowBean wfBean,Boolean isRestricted) {
		String workflowDef = wfBean.getScript();
		try {
			CommonTree commonTree = parseWorkflow(workflowDef);
			// Restriction checks run before validation, so a rejected node fails before any symbol
			// table is built.
			if(isRestricted) {
				traverseTree(commonTree);
			}
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateCustomWorkflow(commonTree);
			FilePopulation.getInstance(symTable).writeCustomScript(commonTree, wfSymTable);
			// The result is the script text the writer built into the symbol table's buffer, not
			// the original input.
			return wfSymTable.getStringBuffer().toString();
		} catch (NoViableAltException noe) {
			// Parse errors keep the line from the ANTLR exception. Other non-PopulateException
			// errors, including a null isRestricted being unboxed, become a generic error with
			// line -1.
			PopulateException pex = new PopulateException(
					"Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",
					noe.line);
			throw pex;
		} catch (RecognitionException rex) {
			PopulateException pex = new PopulateException(
					"Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",
					rex.line);
			throw pex;
		} catch (PopulateException exp) {
			throw exp;
		} catch (Exception ex) {
			PopulateException pex = new PopulateException("Improper Statements/Expressions found", -1);
			throw pex;
		}
	}

	public WorkFlowSymbolTable populateFormEvent(FormScheduleBean fsBean) throws Exception {
		try {
			FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
			fsBean.setFormBean(formBean);
			// A null or blank script is rejected before parsing with the "scheduleInvalidScript"
			// key.
			if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
				throw new PopulateException("scheduleInvalidScript");
			}
			CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
			fsBean.setWorkflowTree(commonTree);
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 101).validateFormWorkflow(commonTree,
					(NView) formBean);
			getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) symTable, wfSymTable);
			return wfSymTable;
		} catch (NoViableAltException noe) {
			PopulateException pex = new PopulateException("genericError", noe.line);
			throw pex;
		} catch (RecognitionException rex) {
			PopulateException pex;
			if ((rex instanceof MismatchedTokenException)&&((MismatchedTokenException)rex).expecting==-1) {
				pex = new PopulateException(
						"Reached end of the action\nRemove the code after the line number " + (rex.line - 1), rex.line);
			} else {
				pex = new PopulateException("genericError", rex.line);
			}
			throw pex;
		} catch (PopulateException exp) {
			throw exp;
		} catch (WorkflowConfigureException wce) {
			// Configuration errors pass through unchanged. Any other exception is replaced with a
			// generic message.
			throw wce;
		} catch (Exception ex) {
			PopulateException pex = new PopulateException("Improper Statements/Expressions found", -1);
			throw pex;
		}
	}

	public WorkFlowSymbolTable populateCustomEvent(CustomScheduleBean csBean) throws Exception {
		try {
			CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
			csBean.setWorkflowTree(commonTree);
			// The script is parsed before this check. An empty string gets through parseWorkflow,
			// whose emptiness check applies only to non-blank input, and then fails here.
			if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) {
				throw new PopulateException("scheduleInvalidScript");
			}
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 102)
					.validateCustomWorkflow(commonTree);
			getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) symTable, wfSymTable);
			return wfSymTable;
		} catch (NoViableAltException noe) {
			PopulateException pex = new PopulateException("genericError", noe.line);
			throw pex;
		} catch (RecognitionException rex) {
			PopulateException pex;
			if ((rex instanceof MismatchedTokenException)&&((MismatchedTokenException)rex).expecting==-1) {
				pex = new PopulateException(
						"Reached end of the action\nRemove the code after the line number " + (rex.line - 1), rex.line);
			} else {
				pex = new PopulateException("genericError", rex.line);
			}
			throw pex;
		} catch (PopulateException exp) {
			throw exp;
		} catch (Exception ex) {
			PopulateException pex = new PopulateException("Improper Statements/Expressions found", -1);
			throw pex;
		}
	}

	public Long populateScheduleCustomProcess(WorkflowBean wfBean) throws Exception {
		try {

			CommonTree commonTree = parseWorkflow(wfBean.getScript());
			WorkFlowSymbolTable wfSymTable = null;
			DataObject dob = DataAccess.constructDataObject();
			FilePopulation filePopulation = FilePopulation.getInstance(symTable);
			Long workflowID = wfBean.getFileID();
			int type = wfBean.getWorkflowTypeAsInt();
			String formName = wfBean.getFormLinkName();
			Object updatedWorkflowId;
			// Non-custom types are validated as action 101 against the named form; custom types as
			// 102 with no form.
			if (!WorkflowUtil.isCustomWorkflow(type)) {
				FormBean formBean = (FormBean) symTable.getNView(formName);
				wfSymTable = DelugeValidate.getInstance(symTable, 101)
						.validateFormWorkflow(commonTree, (NView) formBean);
				wfSymTable.setWorkFlowID(workflowID);
				updatedWorkflowId = filePopulation.populateCustomProcessScript(commonTree, (NView) formBean, wfSymTable, dob, type);
			} else {
				wfSymTable = DelugeValidate.getInstance(symTable, 102)
						.validateCustomWorkflow(commonTree);
				wfSymTable.setWorkFlowID(workflowID);

				updatedWorkflowId = filePopulation.populateCustomProcessScript(commonTree, null, wfSymTable, dob, type);

			}
			Set<String> emailDomains = wfSymTable.getEmailDomains();
			if (emailDomains != null && !emailDomains.isEmpty()) {
				wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
			}
			ZohoCreatorUtil.getPersistence().update(dob);
			// When the populate call does not return a Long, the new id is read from the
			// Workflow_Files row after the update. Otherwise the request's file id is returned.
			if (!(updatedWorkflowId instanceof Long)) {
				Row row = dob.getRow("Workflow_Files");
				workflowID = (Long) row.get("WORKFLOW_ID");
			}
			return workflowID;
		} catch (NoViableAltException noe) {
			PopulateException pex = new PopulateException("genericError", noe.line);
			throw pex;
		} catch (RecognitionException rex) {
			PopulateException pex = new PopulateException("genericError", rex.line);
			throw pex;
		} catch (PopulateException pe) {
			throw pe;
		} catch (Exception ex) {
			PopulateException pex = new PopulateException("Improper Statements/Expressions found", -1);
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw pex;
		}
	}

	public void populateSchedules(String script, boolean isUpdate, Long oldEventId) throws Exception {
		populateSchedules(script, isUpdate, oldEventId, false);
	}
	
	public void populateSchedules(String script, boolean isUpdate, Long oldEventId,boolean isMigration) throws Exception {
			// Each schedule is validated first. Type 92 is populated as a form schedule and types
			// 93 and 94 as custom schedules. Any other type is validated but never populated.
			CommonTree schedulesTree = parseSchedules(script);
			if (schedulesTree != null) {
				for (int schInd = 0; schInd < schedulesTree.getChildCount(); schInd++) {
					CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
					WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateSchedule(scheduleTree);
					int scheduleType = scheduleTree.getType();
					if (scheduleType == 92) {
						FormScheduleTree formSchTree = (FormScheduleTree) scheduleTree;
						FormScheduleBean fsBean = formSchTree.getClientObject();
						// The form bean gets the application bean and is attached to the schedule
						// before population.
						FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
						formBean.setAppBean((ApplicationBean) symTable);
						fsBean.setFormBean(formBean);
						
						wfSymTable.setWorkFlowType(101);
						fsBean.setIsUpdate(isUpdate);
						// The old event id is attached only on update. New schedules get no old
						// id.
						if (isUpdate) {
							fsBean.setOldEventID(oldEventId);
						}
						getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) symTable, wfSymTable);
						// After population, the matching workflow is created or updated for the
						// event id, chosen by the update flag just set from isUpdate.
						WorkflowMigration wfm = new WorkflowMigration(String.valueOf(ownerZUID),
								((ApplicationBean) symTable).getAppLinkName());
						if (!fsBean.isUpdate()) {
							wfm.createFormScheduleWorkflow(fsBean.getEventID());
						} else {
							wfm.updateFormScheduleWorkflow(fsBean.getEventID());
						}
					} else if (scheduleType == 93
							|| scheduleType == 94) {
						CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
						wfSymTable.setWorkFlowType(102);
						CustomScheduleBean csBean = customSchTree.getClientObject();
						csBean.setIsUpdate(isUpdate);
						if (isUpdate) {
							csBean.setOldEventID(oldEventId);
						}
						getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) symTable, wfSymTable);
						WorkflowMigration wfm = new WorkflowMigration(String.valueOf(ownerZUID),
								((ApplicationBean) symTable).getAppLinkName());
						if (!csBean.isUpdate()) {
							wfm.createCustomScheduleWorkflow(csBean.getEventID());
						} else {
							wfm.updateCustomScheduleWorkflow(csBean.getEventID());
						}
					}
				}
			}
	}
		
	public void populateFormScheduleMigration(Long formID,String script,String criteria,Long oldEventId) throws Exception{
		populateFormScheduleMigration(formID, script, criteria, oldEventId, false);
	}
	
	public void populateFormScheduleMigration(Long formID,String script,String criteria,Long oldEventId,boolean isNewpopTestBed) throws Exception{
		boolean isUpdate = false;
		// The form is found by id. Criteria and script are each optional and are parsed and
		// validated only when non-null.
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formID);
		CommonTree criteriaTree = null;
		CommonTree workflowTree = null;
		WorkFlowSymbolTable criteriaWFSymTable = null;
		WorkFlowSymbolTable wfSymTable = null;
		if(criteria != null) {
		   criteriaTree = parseBoolean(criteria);
		   criteriaWFSymTable = getAppValidateInstance().validateFormScheduleCriteriaMigration(criteriaTree, formBean);
		}
		if(script != null) {
		  workflowTree = parseWorkflow(script);
		  wfSymTable = getAppValidateInstance().validateFormScheduleMigration(workflowTree, formBean);
		}
		// Test-bed runs switch to update mode and look up the ids already stored for the event, so
		// the rows are updated instead of added.
		if(isNewpopTestBed) {
		   isUpdate = true;
	   	   if(criteriaWFSymTable != null) {
		      criteriaWFSymTable.setWorkFlowID(FilePopulationUtil.getCriteriaIDForFormEvent(oldEventId, oldEventId));
		   }
	   	   wfSymTable.setWorkFlowID(FilePopulationUtil.getFileIDForFormEvent(formID, oldEventId));
	    }
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		FilePopulation.getInstance(symTable).populateFormScheduleMigration(criteriaTree,workflowTree,oldEventId,formBean,criteriaWFSymTable,wfSymTable,scheDobj,isUpdate);
		if(isUpdate) {
		   pers.update(scheDobj);
		}else {
		   pers.add(scheDobj);
		}
		
	}
	
	public void populateCustomScheduleMigration(String script,Long oldEventId) throws Exception {
		populateCustomScheduleMigration(script, oldEventId, false);
	}
	
	public void populateCustomScheduleMigration(String script,Long oldEventId,boolean isNewpopTestBed) throws Exception {
		boolean isUpdate = false;
		Long workflowID = null;
		CommonTree workflowTree = parseWorkflow(script);
		WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateCustomScheduleMigration(workflowTree);
		// Test-bed runs look up the existing workflow id for the owner and event and switch to
		// update mode. Otherwise new rows are added.
		if(isNewpopTestBed) {
		   isUpdate = true;
		   workflowID = FilePopulationUtil.getFileIDForCustomEvent(ownerZUID, oldEventId);
	   	   wfSymTable.setWorkFlowID(workflowID);
	    }
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		FilePopulation.getInstance(symTable).writeToCustomScheduleMigration(workflowTree,oldEventId,wfSymTable,scheDobj,isUpdate);
		if(isUpdate) {
		   pers.update(scheDobj);
		}else {
		   pers.add(scheDobj);
		}
	}
	
	public WorkFlowSymbolTable populateButtonWorkflow(String workflowDef, int actionType, String formLinkName,Long buttonID) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		// The form bean is loaded by the application link name string, not through the app bean,
		// before the button workflow is validated.
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID),
				symTable.getAppLinkName(), formLinkName,null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean,
				actionType);
		getPopulationBean().populateFormButtonCompWorkflow(commonTree, buttonID, (ApplicationBean) symTable,
				formBean, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName,
			String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID),
				(DelugeAppBean) symTable, formLinkName,null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, frmSymTable, actionType,
				formCompLinkName);
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable
				.getNViewCompDetail(formCompLinkName);
		// The component is looked up on the form and receives the validation result for this
		// action type before population.
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateFormCompActionWorkflow(commonTree, (DelugeAppBean) symTable, formComponentBean,
				wfSymTable, wfBean);
		return wfSymTable;
	}

	public WorkFlowSymbolTable populateSubFormCompWorkflow(String workflowDef, int actionType, String formLinkName,
			String subFormCompLinkName, String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID),
				(DelugeAppBean) symTable, formLinkName,null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, frmSymTable, actionType,
				subFormCompLinkName);

		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable
				.getNViewCompDetail(subFormCompLinkName);
		// The action details are attached to the subform component found by its own link name. The
		// parent component's link name is passed only to population.
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateSubFormCompActionWorkflow(commonTree, (ApplicationBean) symTable,
				formComponentBean, formCompLinkName, wfSymTable, wfBean);
		return wfSymTable;
	}

	public WorkFlowSymbolTable populateHtmlView(String htmlViewString, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseHtmlView(htmlViewString);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, true, isUpdate);
		getPopulationBean().populateHtmlView(commonTree, (ApplicationBean) symTable, wfSymTable, wfBean);
		return wfSymTable;
	}

	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, int wfType)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		// The form symbol table is passed as both reference and source form. The helper then
		// persists the result according to isNewPopulation.
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree,
				frmSymbolTable, frmSymbolTable, wfType);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable,
				frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable)
			throws Exception {
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable,
				frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
	
	public void validateCriteria(String criteria,Long appID,Long formID,int wfType) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appID);
		// The form is loaded by the application's link name and form id. Validation always uses
		// ValidateWorkFlow with the given type, whatever isNewPopulation is.
		NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID),
	    			zcApp.getApplicationLinkName(), formID, true, false);
		getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable,
				frmSymbolTable, wfType);
	}
	
	public void validateCriteria(String criteria,Long appID,Long formID) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
 	    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
 	    ZCApplication zcApp = mmb.getApplication(appID);
 	    NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID),
      			zcApp.getApplicationLinkName(), formID, true, false);
 	    // This overload chooses the validator by isNewPopulation: ValidateWorkFlow when false,
 	    // DelugeValidate with action -2 when true.
 	    if(!isNewPopulation) {
		   getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
	    }else {
 	      DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymbolTable);
 	    }
	}
	
	@Deprecated
	public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree,
				frmSymbolTable, frmSymbolTable);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable, int wfType)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree,
				frmSymbolTable, frmSymbolTable, wfType);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	@Deprecated
	public HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable)
			throws Exception {
		// Validated with workflow type 27, then persisted through the database-template path.
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable,
				frmSymbolTable, 27);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
	
	/**
	 * The caller's DataObject is filled but not persisted here on the database-template path. The
	 * file path ignores it.
	 */
	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, DataObject dobj)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree,
				frmSymbolTable, frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable,wfSymbolTable, dobj);
	}
	
	private HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable,
			WorkFlowSymbolTable wfSymTable) throws Exception {
		// Persists a fresh DataObject, then looks up the stored expression row in it to read its
		// EXPRESSION_ID. Only the database-template path returns an "expressionRow" entry; the
		// file path's map is returned without a booleanExpressionID.
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		HashMap<String, Object> workflowDetails =  populateBooleanExpression(criteriaTree, frmSymbolTable,
				wfSymTable,dobj);
	    pers.add(dobj);
	    if (workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row) workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
		}
		TableUpdateManager.getInstance().updateModifiedTime(frmSymbolTable.getFormID());
		return workflowDetails;
	}
	
	@Deprecated
	private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable,
			WorkFlowSymbolTable wfSymTable) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		HashMap<String, Object> workflowDetails =  populateBooleanExpressionToDB(criteriaTree, frmSymbolTable,
				wfSymTable,dobj);
	    pers.add(dobj);
	    if (workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row) workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
		}
		TableUpdateManager.getInstance().updateModifiedTime(frmSymbolTable.getFormID());
		return workflowDetails;
	}
	
	public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable,
			WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
		HashMap<String, Object> workflowDetails = null;
		// isNewPopulation decides: false writes database-template rows into dobj, true writes a
		// criteria file and leaves dobj untouched.
		if (!isNewPopulation) {
			workflowDetails =  populateBooleanExpressionToDB(criteriaTree, frmSymbolTable,
					wfSymTable,dobj);
		}
		else {
			workflowDetails =  populateBooleanExpressionToFile(criteriaTree, frmSymbolTable,
					wfSymTable);
		}
		
		return workflowDetails;
	}
	
	@Deprecated
	private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable,
			WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
		// Builds the expression row in dobj and returns its id, live-variable flag, used form
		// components and used functions in the map.
		Row expressionRow = getWorkflowPopulateInstance().populateBoolExpression(criteriaTree, frmSymbolTable, dobj);
		HashMap<String, Object> workflowDetails = new HashMap<>();
		workflowDetails.put("expressionRow", expressionRow);
		workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
		workflowDetails.put("hasLiveVariable", wfSymTable.hasZohoVariables());
		workflowDetails.put("usedComponents", ((DelugeFormBean) frmSymbolTable).getUsedFormComponentsList());
		workflowDetails.put("usedFunctions", wfSymTable.getUsedFunctionsDetails());
		return workflowDetails;
	}

	public HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, NView frmSymTable,
			WorkFlowSymbolTable wfSymTable) throws Exception {
		// The criteria file's id and the live-variable flag are the only entries in the returned
		// map.
		Object fileID = FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymTable,
				(DelugeFormBean) frmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<>();
		workflowDetails.put("fileID", fileID);
		workflowDetails.put("hasLiveVariable", wfSymTable.hasZohoVariables());
		return workflowDetails;
	}
	
	public HashMap<String, Object> populateBooleanExpressionforRefNViewToFile(CommonTree criteriaTree,
			NView frmSymTable, NView refFrmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		Object fileID = FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymTable,
				(DelugeFormBean) frmSymTable, (DelugeFormBean) refFrmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<>();
		workflowDetails.put("fileID", fileID);
		workflowDetails.put("hasLiveVariable", wfSymTable.hasZohoVariables());
		return workflowDetails;
	}

	public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2)
				.validateCriteria(criteriaTree, frmSymTable);
		return populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);
	}
	
	public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable,Long fileID)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2)
				.validateCriteria(criteriaTree, frmSymTable);
		// A non-null file id is set as the workflow id before writing, so the writer receives the
		// existing id.
		if(fileID != null)
		   wfSymbolTable.setWorkFlowID(fileID);
		return populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);
	}
	
	public WorkFlowSymbolTable validateZcPageFetchTaskCriteria(String fetchTaskString, VariableStore pageVariableStore) throws Exception {
		CommonTree fetchTaskTree = parseBoolean(fetchTaskString);
		// Validates only. The criteria are checked against the whole symbol table with the
		// application variable store and the caller's page store; nothing is written.
		WorkFlowSymbolTable wfSymTable = DelugeValidate
				.getInstance(symTable, -2,
						((DelugeAppBean) symTable).getVariableStore(Boolean.TRUE),
						pageVariableStore)
				.validatePageCriteria(fetchTaskTree, symTable);
		return wfSymTable;
	}
	
	public HashMap<String, Object> populateCustomCriteriaToFile(String criteria, NView frmSymTable,Long fileID,VariableStore variableStore)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		return populateCustomCriteriaToFile(criteriaTree,frmSymTable,fileID,variableStore);
	}
	
	public HashMap<String, Object> populateCustomCriteriaToFile(CommonTree criteriaTree, NView frmSymTable,Long fileID,VariableStore pageVariableStore)
			throws Exception {
		WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2,
				((DelugeAppBean) symTable).getVariableStore(Boolean.TRUE), pageVariableStore)
				.validateCustomCriteria(criteriaTree, frmSymTable);
		// Custom criteria get workflow type -1. A given file id is set as the workflow id before
		// the write.
		wfSymbolTable.setWorkFlowType(-1);
		if (fileID != null) {
			wfSymbolTable.setWorkFlowID(fileID);
		}
		Object fileId = FilePopulation.getInstance(symTable,pageVariableStore).writeToCustomCriteria(criteriaTree, wfSymbolTable,
				(DelugeFormBean) frmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<>();
		workflowDetails.put("fileID", fileId);
		workflowDetails.put("hasLiveVariable", wfSymbolTable.hasZohoVariables());
		return workflowDetails;
	}


	public WorkFlowSymbolTable populateLookupCriteria(String criteria, NView refFormSymbolTable, NView frmSymbolTable)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		return populateLookupCriteria(criteriaTree, refFormSymbolTable, frmSymbolTable);
	}

	public WorkFlowSymbolTable populateLookupCriteria(CommonTree criteriaTree, NView refFrmSymbolTable,
			NView frmSymbolTable) throws Exception {
		WorkFlowSymbolTable wfSymbolTable = null;
		// isNewPopulation false: validate with type 27, write database-template rows, and use
		// WORKFLOW_TEMPLATE_ID as the workflow id. True: validate with DelugeValidate, set type
		// 27, and store the written file's id as the file id.
		if (!isNewPopulation) {
			wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, refFrmSymbolTable,
					frmSymbolTable, 27);
			Row workflowTemplateRow = getWorkflowPopulateInstance().populateNViewCompCriteria(criteriaTree,
					refFrmSymbolTable, frmSymbolTable);
			wfSymbolTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		} else {
			wfSymbolTable = DelugeValidate.getInstance(symTable, -2)
					.validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
			wfSymbolTable.setWorkFlowType(27);
			Long fileID = (Long) FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymbolTable,
					(DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
			wfSymbolTable.setFileID(fileID);
		}
		return wfSymbolTable;
	}

	public WorkFlowSymbolTable populateLookupCriteriaToFile(String criteriaString, NView refFrmSymbolTable,
			NView frmSymbolTable, Long oldWorkflowID) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteriaString);
		WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2)
				.validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
		// The old id, when given, is used for the write. The workflow id is then replaced by the
		// id the write returns.
		if (oldWorkflowID != null)
			wfSymbolTable.setWorkFlowID(oldWorkflowID);
		wfSymbolTable.setWorkFlowType(27);
		Long fileID = (Long) FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymbolTable,
				(DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
		wfSymbolTable.setWorkFlowID(fileID);
		return wfSymbolTable;
	}

	public WorkFlowSymbolTable validateCriteria(String criteria, NView refFrmSymbolTable, NView frmSymbolTable)
			throws Exception {
		WorkFlowSymbolTable wfSymbolTable = null;
		CommonTree criteriaTree = parseBoolean(criteria);
		// Validates only, choosing the validator by isNewPopulation.
		if (!isNewPopulation) {
			wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, refFrmSymbolTable,
					frmSymbolTable, 27);
		} else {
			wfSymbolTable = DelugeValidate.getInstance(symTable, -2)
					.validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
		}
		return wfSymbolTable;
	}

	public Hashtable<String, String> getFormulaFieldDataTypeFromDefinition(String fieldDefinition) throws Exception {
		Hashtable<String, String> returnHash = new Hashtable<>();
		// The whole parsed field tree is passed as the expression tree for every formula component
		// (type 15) found among the modified components.
		CommonTree expressionTree = parseField(fieldDefinition, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			if (formComponentBean.getComponentType().equals(15)) {
				returnHash.put(formComponentBean.getLabelName(), getFormulaExpressionDataType(expressionTree, delugeFormBean,
						(ScriptComponentBean) formComponentBean));
			}
		}
		return returnHash;
	}

	public String getFormulaFieldDataTypeFromExpression(ScriptComponentBean scriptComponentBean) throws Exception {
		// Turns the formula into a one-statement assignment. Label "Total" and expression "A + B"
		// give "Total=A + B;", so validation records Total's data type.
		String expression = scriptComponentBean.getLabelName() + "=" + scriptComponentBean.getFormulaExpression()
				+ ";";
		CommonTree expressionTree = parseWorkflow(expression);
		DelugeFormBean formBean = (DelugeFormBean) scriptComponentBean.getFormBean();
		return getFormulaExpressionDataType(expressionTree, formBean, scriptComponentBean);
	}

	public String getFormulaExpressionDataType(CommonTree expressionTree, DelugeFormBean formBean,
			ScriptComponentBean scriptComponentBean) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		// isNewPopulation chooses the validator. The variable's data type is then combined with
		// the component's formula field type to give the returned type.
		if (isNewPopulation) {
			wfSymTable = DelugeValidate.getInstance(symTable, 25)
					.validateFormWorkflow(expressionTree, formBean);
		} else {
			wfSymTable = getWorkflowValidateInstance().validate(expressionTree, formBean, 25);
		}
		return FieldEnums.FormulaExpressionType.getExpressionDataType(
				wfSymTable.getVariableDataType(scriptComponentBean.getLabelName()),
				scriptComponentBean.getFormulaFieldType());

	}

	public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, String expression, NView formBean,
			Long oldWorkflowID) throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		WorkFlowSymbolTable wfSymTable = null;
		// Only the file path carries the old workflow id into the symbol table here. The
		// component, when present, gets the validation result before the write.
		if (isNewPopulation) {
			wfSymTable = DelugeValidate.getInstance(symTable, 25)
					.validateFormWorkflow(expressionTree, formBean);
			wfSymTable.setWorkFlowID(oldWorkflowID);
		} else {
			wfSymTable = getWorkflowValidateInstance().validate(expressionTree, formBean, 25);
		}
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean
				.getNViewCompDetail(fieldLinkName);
		if (delugeFormCompBean != null) {
			delugeFormCompBean.addActionDetails(25, wfSymTable);
		}

		populateFormulaExpression(fieldLinkName, expressionTree, formBean, wfSymTable);
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
		return wfSymTable;
	}

	public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, CommonTree expressionTree,
			NView formBean, WorkFlowSymbolTable wfSymTable) throws Exception {
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean
				.getNViewCompDetail(fieldLinkName);
		// With no symbol table given, the one stored on the component for action 25 is used. The
		// component is searched in the modified components when the form does not have it.
		if (wfSymTable == null) {
			if (delugeFormCompBean == null) {
				delugeFormCompBean = (DelugeFormComponentBean) ((DelugeFormBean) formBean).getModifiedFormComps()
						.get(fieldLinkName);
			}
			wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(25);
		}
		// For an updated form on the file path, the component's saved workflow id, when present,
		// overrides the symbol table's.
		if (((FormBean) formBean).isUpdate() && isNewPopulation) {
			if (delugeFormCompBean != null
					&& ((ScriptComponentBean)delugeFormCompBean).getWorkflowId() != null) {
				wfSymTable.setWorkFlowID(((ScriptComponentBean)delugeFormCompBean).getWorkflowId());
			}
		}
		wfSymTable.setWorkFlowType(25);
		// The workflow name is the text of the expression tree's first child, so the tree must
		// have at least one child.
		wfSymTable.setWorkFlowName(expressionTree.getChild(0).getText());

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		if (isNewPopulation) {
			FilePopulation.getInstance(symTable).writeToScriptField(expressionTree, (DelugeFormBean) formBean,
					wfSymTable, dataObject,fieldLinkName);
			pers.update(dataObject);
			Row workflowFiles = dataObject.getRow("Workflow_Files");
			// The new WORKFLOW_ID is taken only for a new form or an added component. For an
			// existing component on an updated form, the saved id is kept.
			if (workflowFiles != null && (!((FormBean) formBean).isUpdate() || delugeFormCompBean.isAdd())) {
				wfSymTable.setFileID((Long) workflowFiles.get("WORKFLOW_ID"));
				wfSymTable.setWorkFlowID(workflowFiles.get("WORKFLOW_ID"));
			}
		} else {
			// The database-template path adds new rows and uses WORKFLOW_TEMPLATE_ID as the
			// workflow id.
			Row workflowTemplateRow = getWorkflowPopulateInstance().writeToDB(expressionTree, wfSymTable, formBean,
					dataObject);
			pers.add(dataObject);
			wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		}
		return wfSymTable;
	}

	public ApplicationParser getParser(String input, boolean enableCustomAdaptor) throws Exception {
		return getParser(input, enableCustomAdaptor, false);
	}

	private ApplicationParser getParser(String input, boolean enableCustomAdaptor, boolean isUserDefined)
			throws Exception {
		// The lexer reads a case-insensitive stream. With the custom adaptor, tree nodes are built
		// by WorkEngineTreeAdaptor with the symbol table, request and flags. That is what lets
		// callers cast results to FormTree, ViewTree or PagesTree and read beans from them.
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// Without the adaptor, default ANTLR nodes are built and the symbol table is not touched.
		// The device-config parses rely on this.
		if (enableCustomAdaptor) {
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(symTable, tokenStream, wfBean,
					isUserDefined, isFromDS);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;
	}

	private CommonTree parseApplication(String input, boolean isAdd) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.application_return workFlowTree = (ApplicationParser.application_return) parser
				.application();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return appTree;
	}

	private CommonTree parseSchedules(String input) throws Exception {
		ApplicationParser parser = getParser(input,  true, false);
		ApplicationParser.schedules_return tree = (ApplicationParser.schedules_return) parser.schedules();
		return (CommonTree) tree.getTree();
	}
	
	private CommonTree parsePreCommit(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.preSubmit_return workFlowTree = (ApplicationParser.preSubmit_return) parser.preSubmit();
		CommonTree preCommitTree = (CommonTree) workFlowTree.getTree();
		return preCommitTree;
	}
	
	private CommonTree parseRecordSummary(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.recordSummary_return workFlowTree = (ApplicationParser.recordSummary_return) parser.recordSummary();
		CommonTree recordSummaryTree = (CommonTree) workFlowTree.getTree();
		return recordSummaryTree;
	}
	


	/**
	 * Parses with isUserDefined false, going through the same adaptor-filled path as parseField.
	 */
	public CommonTree getSubFromComponentsParseField(String input, boolean isAdd) throws Exception {
		return parseField(input, isAdd, false);
	}

	private CommonTree parseField(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.fieldDefAlone_return workFlowTree = (ApplicationParser.fieldDefAlone_return) parser
				.fieldDefAlone();
		CommonTree fieldTree = (CommonTree) workFlowTree.getTree();
		return fieldTree;
	}

	private CommonTree parseButton(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.buttonDefAlone_return workFlowTree = (ApplicationParser.buttonDefAlone_return) parser
				.buttonDefAlone();
		CommonTree buttonTree = (CommonTree) workFlowTree.getTree();
		return buttonTree;
	}

	private CommonTree parseForm(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.formDef_alone_return workFlowTree = (ApplicationParser.formDef_alone_return) parser
				.formDef_alone();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}

	public CommonTree parseNewPage(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.pages_return workFlowTree = (ApplicationParser.pages_return) parser.pages();
		CommonTree newPageTree = (CommonTree) workFlowTree.getTree();
		return newPageTree;
	}

	/**
	 * The cast to PagesTree depends on the custom adaptor, which parseNewPage always enables.
	 */
	public PageDSBean getNewPageDSBean(String input, boolean isAdd) throws Exception {
		PagesTree pageTree = (PagesTree) parseNewPage(input, isAdd, false);
		return (PageDSBean) pageTree.getClientObject();
	}

	private CommonTree parseAppWorkFlow(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.appWorkFlow_return workFlowTree = (ApplicationParser.appWorkFlow_return) parser
				.appWorkFlow();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
		return appWorkflowTree;
	}

	/**
	 * Collects all writes in one DataObject and persists it with a single update after the whole
	 * workflow is processed.
	 */
	public void updateAppWorkFlow(String input, boolean isAdd) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		updateAppWorkFlow(input, isAdd, dob);
		PopulationUtil.getPersistence().update(dob);
	}

	public void updateAppWorkFlow(String input, boolean isAdd, DataObject dob) throws Exception {
		CommonTree appWorkflowTree = parseAppWorkFlow(input, isAdd, false);
		// The link name is the first child's text. The type name is under the first child of node
		// type 634. Both have quotes and escapes removed.
		String linkName = ValidateTree.removeQuotesAndEscapeChars(appWorkflowTree.getChild(0).getText());
		String wfTypeStr = ValidateTree.removeQuotesAndEscapeChars(
				appWorkflowTree.getFirstChildWithType(634).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		// An unrecognized type name maps to -1 and the method returns without validating or
		// writing.
		if (wfType == -1) {
			return;
		}
		// Type 10 goes to the blueprint bean and is populated only if validation marks it added or
		// modified. Type 2 goes to the approval bean: inserted into dob when it has no id,
		// otherwise updated directly.
		if (wfType == 10) {
			BlueprintBean blueprintBean = ((DelugeAppBean) this.symTable).getBlueprint(this.wfBean.getFormLinkName(),
					linkName);
			blueprintBean.setUpdate(true);
			getAppValidateInstance().validateBlueprint(blueprintBean);
			if (blueprintBean.isAddedorModified()) {
				Blueprint blueprint = new Blueprint(blueprintBean);
				blueprint.populate();
			}
		} else if (wfType == 2) {
			ApprovalBean approvalBean = ((DelugeAppBean) this.symTable).getApprovalWorkflow(this.wfBean.getFormLinkName(),
					linkName);
			getAppValidateInstance().validateApprovalWorkflow(approvalBean);
			if (approvalBean.getApprovalID() == null) {
				getPopulationBean().populateApproval(approvalBean, 0, dob);
			} else {
				getPopulationBean().updateApprovalWorkflow(approvalBean);
			}
		} else {
			AppWorkflowBean appWorkflowBean = ((DelugeAppBean) this.symTable).getAppWorkflow(linkName);
			appWorkflowBean.setImportFromDefinitions(wfBean.isCalledFromDefinition());
			// Only IDE updates that come from a definition are checked against the stored
			// workflow. A changed form, event or start field raises an ApplicationException naming
			// what differs.
			if(wfBean.isAppIDE() && wfBean.isUpdate() && wfBean.isCalledFromDefinition()) {
				if(appWorkflowBean.getType() == 1 || appWorkflowBean.getType() == 5 || appWorkflowBean.getType() == 6) {
					if(!wfBean.getFormLinkName().equals(appWorkflowBean.getFormLinkName())) {
					throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
					}
					if(wfBean.isNewWorkflow()) {
					if(wfBean.getFormEventType() != appWorkflowBean.getExecutionContext()) {
					throw new ApplicationException("zc.settings.appide.workflow", "record event", -1);
					}
					if(wfBean.getFormSubEventType() != ((FormWorkflowBean)appWorkflowBean).getSubEventType()) {
					throw new ApplicationException("zc.settings.appide.workflow", "form event", -1);
					}
					}
				}
				else if(appWorkflowBean.getType() == 3) {
					if(!wfBean.getFormLinkName().equals(appWorkflowBean.getFormLinkName())) {
					throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
					}
				     if(!wfBean.getStartFieldComponent().equals(((ScheduleWorkflowBean)appWorkflowBean).getDateField())) {
						throw new ApplicationException("zc.settings.appide.workflow", "start date", -1);
					}
				}
			}
			getAppValidateInstance().validateAppWorkflow(appWorkflowBean);
			// The id is captured before population. It feeds the form-workflow patch update, while
			// the schedule patch call also passes the id read again after population.
			Long appWorkflowId = (Long) appWorkflowBean.getWorkflowID();
			getPopulationBean().populateAppWorkflow(appWorkflowBean, 0, dob);
			DelugeFormBean formBean = appWorkflowBean.getFormBean();
			if (formBean != null) {
				TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
			}
			// Patch times are updated only when the app check passes, the update manager flags it,
			// and the call came from a definition. Types 1, 5 and 6 count as form workflows, and
			// types 3 and 4 as schedules.
			if (ZohoCreatorUtil.isCreator5App(appWorkflowBean.getAppBean().getAppID())
					&& AppUpdateManager.getInstance().getIsUpdateNeeded() && wfBean.isCalledFromDefinition()) {
				if (Arrays.asList(new Integer[] {1, 5, 6}).contains(appWorkflowBean.getType())) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
						appWorkflowId, true);
				}
				else if(appWorkflowBean.getType().equals(4) || appWorkflowBean.getType().equals(3)) {
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5, appWorkflowId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),(Long)appWorkflowBean.getWorkflowID(), null);
				}

			}
		}
	}

	private CommonTree parseProfile(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.profile_return workFlowTree = (ApplicationParser.profile_return) parser
				.profile();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}
	
	private CommonTree parseView(String input, boolean isAdd) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.viewDef_alone_return workFlowTree = (ApplicationParser.viewDef_alone_return) parser
				.viewDef_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}

	private CommonTree parseAllFunctions(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.userDefinedFunctions_return workFlowTree = (ApplicationParser.userDefinedFunctions_return) parser
				.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	public CommonTree parseFunctionString(String input) throws Exception {
       return parseFunction( input);
	}

	private CommonTree parseFunction(String input) throws Exception {
		Exception newParserExecption = null;
		// the new parser is only tried so that its failures get logged; the old parser's tree is used
		try {
			// Outcome table: old parse succeeds and the new one fails, the new error is logged;
			// old parse fails and the new one succeeds, the old error is logged; both fail,
			// nothing is logged here and the old error is thrown.
			ParserGeneratorUtil.getFunctionContext(input);
		} catch (Exception ex) {
			newParserExecption = ex;
		}
	     try {
				ApplicationParser parser = getParser(input, true );
				ApplicationParser_ExpressionParser.functionDefinition_alone_return workFlowTree = (ApplicationParser_ExpressionParser.functionDefinition_alone_return) parser
					.functionDefinition_alone();	
				CommonTree viewTree = (CommonTree) workFlowTree.getTree();
				if(newParserExecption != null) {
				   LOGGER.log(Level.SEVERE,"Error occured in parseing true, false ",newParserExecption);
			   }
					return viewTree;
			} catch (Exception ex) {
				 if(newParserExecption  == null) {
			   	    LOGGER.log(Level.SEVERE,"Error occured in parseing false, true ",ex);
		         }
			   	 throw ex;
			}
				
	}

	private CommonTree parseFunctions(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.userDefinedFunctions_return workFlowTree = (ApplicationParser.userDefinedFunctions_return) parser
				.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	public CommonTree parseHtmlViewString(String input) throws Exception {
		return parseHtmlView(input);
	}

	private CommonTree parseHtmlView(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlView_alone_return workFlowTree = (ApplicationParser_ExpressionParser.htmlView_alone_return) parser
				.htmlView_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	public CommonTree parseWorkflowString(String input) throws Exception {
	   return parseWorkflow(input);
	}

	private CommonTree parseWorkflow(String input) throws Exception {
		Exception newParserExecption = null;
		// the new parser is only tried so that its failures get logged; the old parser's tree is used
		try {
			// Same logging rules as parseFunction, plus an emptiness check on the old parser's
			// tree.
			ParserGeneratorUtil.getWorkFlowContext(input);
		} catch (Exception ex) {
			newParserExecption = ex;
		}
    try {
		 ApplicationParser parser = getParser(input, true);
		 ApplicationParser_ExpressionParser.workflow_alone_return workFlowTree = (ApplicationParser_ExpressionParser.workflow_alone_return) parser
			 .workflow_alone();	
		 CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		if (input.trim().length() > 0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0)) {

			PopulateException pex = new PopulateException("genericError", 1);
			if(newParserExecption == null) {
				LOGGER.log(Level.SEVERE,"Error occured in parseing false, ture ",pex);
			}
			throw pex;
		}
		if(newParserExecption != null) {
			   LOGGER.log(Level.SEVERE,"Error occured in parseing true, false ",newParserExecption);
		   }
			return worklfowTree;
		} catch (Exception ex) {
			 if(newParserExecption  == null) {
		   	    LOGGER.log(Level.SEVERE,"Error occured in parseing false, true ",ex);
	         }
			 throw ex;
		}
	}

	private CommonTree parseSendMailorHTML(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlExpressions_return workFlowTree = (ApplicationParser_ExpressionParser.htmlExpressions_return) parser
				.htmlExpressions();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		if (input.trim().length() > 0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0)) {

			PopulateException pex = new PopulateException("genericError", 1);
			throw pex;
		}
		return worklfowTree;
	}
	
	private CommonTree parseSendDelugeorRich(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.expression_return workFlowTree = (ApplicationParser_ExpressionParser.expression_return) parser
				.expression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}
	
	public CommonTree parseCriteria(String booleanExpression) throws Exception {
		return parseBoolean(booleanExpression);
	}

	private CommonTree parseBoolean(String booleanExpression) throws Exception {
		ApplicationParser parser = getParser(booleanExpression, true);
		ApplicationParser_ExpressionParser.booleanExpression_return workFlowTree = (ApplicationParser_ExpressionParser.booleanExpression_return) parser
				.booleanExpression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}

	/**
	 * Static and free of walker state: no adaptor is set, so the symbol table is never touched.
	 */
	public static CommonTree parseLookupDisplayFormat(String displayFormat) throws RecognitionException {
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(displayFormat));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		ApplicationParser.lookupDisplayOption_return dispFormatTree = expParser
				.lookupDisplayOption();
		CommonTree lookupDisplayOptTree = (CommonTree) dispFormatTree.getTree();
		return lookupDisplayOptTree;
	}

	public String getExpressionType(String booleanExpression, String variablesList, String nviewList, String formLinkName,
			String refformLinkName,String subFormCompName) throws Exception {

		CommonTree wfTree = parseBoolean(booleanExpression);
		DelugeFormBean frmBean = null;
		if (formLinkName != null) {
			frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
		}

		DelugeFormBean refFrmBean = null;
		if (refformLinkName != null) {
			refFrmBean = (DelugeFormBean) symTable.getNView(refformLinkName);
		}
		int workflowType = wfBean.getWorkflowTypeAsInt();
		return getWorkflowValidateInstance().getExpressionType(wfTree, variablesList, nviewList, frmBean, refFrmBean,subFormCompName,
				workflowType);
	}

	public CommonTree parseCustomize(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.customization_return workFlowTree = (ApplicationParser.customization_return) parser
				.customization();
		CommonTree customizeTree = (CommonTree) workFlowTree.getTree();
		return customizeTree;
	}

	public static CommonTree getWorkflowTree(String ruleName, String script) throws Exception {
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(script));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		Class[] noparams = new Class[0];
		// Looks up a public no-argument parser rule by name. An unknown name throws
		// NoSuchMethodException, and errors inside the rule arrive wrapped in
		// InvocationTargetException.
		Method method = expParser.getClass().getMethod(ruleName, noparams);
		ParserRuleReturnScope workFlowTree = (ParserRuleReturnScope) method.invoke(expParser, (Object[])null);
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}

	public static String getFormattedTreeString(CommonTree tree, StringBuffer sb, int tabLength, String newLineChar,
			String tabChar) throws Exception {
		// Tree A with leaf children B and C, tab "\t", newline "\n" and depth 0 gives
		// "A\n(\n\tB\n\tC\n)\n". A leaf prints only its indented text and a newline.
		String endString = newLineChar;
		if (tree.getChildCount() > 0) {
			endString += StringUtils.repeat(tabChar, tabLength) + "(" + newLineChar;
		}
		sb.append(StringUtils.repeat(tabChar, tabLength) + tree.getText() + endString);
		for (int index = 0; index < tree.getChildCount(); index++) {
			CommonTree childNode = (CommonTree) tree.getChild(index);
			getFormattedTreeString(childNode, sb, tabLength + 1, newLineChar, tabChar);
		}
		if (tree.getChildCount() > 0) {
			sb.append(StringUtils.repeat(tabChar, tabLength) + ")" + newLineChar);
		}
		// Returns the whole buffer, including anything the caller had already appended.
		return sb.toString();
	}
	

		public Boolean isBidirectionalField (String script) throws Exception {
		// Starts true and turns false if any bidirectional lookup or subform points at a field
		// missing from its reference form. Components that are neither lookups nor subforms are
		// ignored, and an empty component map leaves it true.
		Boolean isBidirectionalField = true;
		parseField(script, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean)formComponentBean;
			if(delugeFormComponentBean.isLookup() || delugeFormComponentBean.isSubForm()) {
					RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean)delugeFormComponentBean;
					if(relatedFormComponentBean.isBidirectional()){
							String refFormLinkName = relatedFormComponentBean.getReferenceForm();
							String bidirectionalField = relatedFormComponentBean.getBidirectionalField();	 
							NView refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
							// A pure subform uses the reference bean it already holds. A lookup
							// gets its reference form from the symbol table by link name, and that
							// bean is stored back on the component.
							if(relatedFormComponentBean.isSubForm() && !relatedFormComponentBean.isLookup()) {
							 refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
							}
							else {
							 refFormBean =  symTable.getNView(refFormLinkName);
							 relatedFormComponentBean.setReferenceFormBean((FormBean)refFormBean);
							}
							NViewComponent bidirectionNViewComp =  refFormBean.getNViewCompDetail(bidirectionalField);
							if(bidirectionNViewComp == null) {
							 isBidirectionalField = false;	
							}
					}
			}
		}
		return isBidirectionalField;
    }
	
	/**
	 * Only the two request-based getInstance overloads call this, so walkers built from an owner
	 * id or app bean skip it.
	 */
	private static void setFeatureUsageMode() {
		FeatureUtil.fillFeatureUsageMode();
	}
	 
}
