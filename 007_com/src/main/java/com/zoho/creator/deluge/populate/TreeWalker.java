/*
 * Parses script definitions of applications, forms, fields, views, profiles, schedules, functions,
 * pages and criteria with ApplicationParser, validates the trees against one application symbol
 * table, then hands them to population and file-writing helpers that persist them. The getInstance
 * factories build each walker around a DelugeAppBean and copy request flags onto it from a
 * WorkflowBean. Every later call reads and changes that shared bean, so each operation parses
 * first, validates second and populates last. Validators, the JSON generator and the client
 * interface are created on first use and cached per walker.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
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
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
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
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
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
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Walker state lives in instance fields. Every factory sets symTable before returning, and the
 * cached helpers capture that symTable when they are first built, so one instance stays bound to
 * one application bean for its whole life.
 */
public class TreeWalker{
    
	private static final Logger LOGGER = Logger.getLogger(TreeWalker.class.getName());

    /**
     * Every factory stores a DelugeAppBean here. Most methods cast it back to DelugeAppBean or
     * ApplicationBean, so a caller-supplied symbol table of another type would fail those casts.
     */
    private SymbolTable symTable = null;
	
	/**
	 * Filled on first use by getClientInterface. The workflow populator, the workflow validator
	 * and the JSON generator all receive this same instance.
	 */
	private ClientInterface clientInterface = null;
	
	/**
	 * Built once by getWorkflowValidateInstance over symTable and the client interface. Later
	 * calls reuse it.
	 */
	private ValidateWorkFlow validateWorkflow = null;
	
	/**
	 * Built once by getFileBasedGeneratorAsJSON. The getBuilderContent overloads turn parsed trees
	 * into JSON with it.
	 */
	private WorkflowGeneratorAsJSON fileGeneratorAsJSON = null;
	
	/**
	 * Application-level validator, created by getAppValidateInstance. populateSubFormCompWorkflow
	 * also assigns it directly through that getter.
	 */
	private ValidateApplication validateApp = null;
	
	/**
	 * Owner ID used when form beans are loaded by link name. The deprecated factories set it from
	 * their argument; the other factories take it from the WorkflowBean or the ApplicationBean.
	 */
	private Long ownerZUID = null;

	/**
	 * Assigned only by getWorkflowPopulateInstance. It is built over the same symTable and client
	 * interface as the validator.
	 */
	private PopulateWorkflow populateWorkflow = null;
	
	/**
	 * Request settings such as form link name, script, file ID and workflow type. Many methods
	 * dereference it, so a walker built by a factory that leaves it null needs setWfBean before
	 * those methods run.
	 */
	private WorkflowBean wfBean = null;

        /**
         * Copied from the request bean by the first two factories. addForm sets it on the parsed
         * FormTree after validation.
         */
        private boolean isThirdPartyForm = false;
	
	/**
	 * Copied from the request bean. populateView sets it on the ViewTree after validation.
	 */
	private boolean isThirdPartyReport = false;
	
	/**
	 * addForm passes it to the FormTree, and populateView passes it to the ViewTree as the
	 * populate-in-form-section flag.
	 */
	private boolean createSectionFromForm = false;
	
	/**
	 * Passed to every WorkEngineTreeAdaptor that getParser installs, so it affects all later
	 * parses with the custom adaptor.
	 */
	private boolean isFromDS = false;
	
	/**
	 * Loads the stored application bean when the request carries an app link name; otherwise it
	 * starts a new DelugeAppBean for the owner and service type. It then copies the request flags
	 * onto that bean. symTable and wfBean are assigned before setDsProperties and setRequestType,
	 * which do nothing without wfBean. setAppProperties runs last because it reads the zip-DS flag
	 * that setDsProperties writes.
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean) throws Exception{
		// Feature usage mode is filled before any application bean is loaded or created.
		setFeatureUsageMode();
		
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
                treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
		treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
		treeWalker.createSectionFromForm = wfBean.createSectionFromForm();
		DelugeAppBean appBean = null;
		if(wfBean.getAppLinkName() != null){
			// The owner ID is passed as a string, together with the link name, to load the stored
			// application bean.
			appBean = BeanCreationUtil.getAppBean(String.valueOf(wfBean.getOwnerZUID()), wfBean.getAppLinkName());
		}else   {
			appBean = new DelugeAppBean(treeWalker.ownerZUID, wfBean.getFromServiceType());
			
		}
		
		appBean.setFromAppImportDs(wfBean.isFromDS());
		// Writes the resolved app ID back into the caller's request bean. Later steps read it
		// through wfBean.getAppID(), for example MICS tracking and AppUpdateManager.
		wfBean.setAppID(appBean.getAppID());
		appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
		appBean.setPopulateOldHandler(wfBean.isPopulateOldHandler());
        appBean.setDCMigration(wfBean.isDCMigration());
        appBean.setAppNameFromDeveloper(wfBean.getAppNameFromDeveloper());
        appBean.setAppLinkNameFromDeveloper(wfBean.getAppLinkNameFromDeveloper());
        LOGGER.log(Level.INFO,"app name from dev {0} :: app link name from dev {1}",new Object[]{wfBean.getAppNameFromDeveloper(),wfBean.getAppLinkNameFromDeveloper()});
		treeWalker.symTable = appBean;
		treeWalker.isFromDS = wfBean.isFromDS();
		treeWalker.wfBean = wfBean;
		
		
		
		// Needs symTable and wfBean set just above: it casts symTable and reads the zip import
		// flag and the patch time from wfBean.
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
		// Runs after every flag is copied, so the zip-DS import flag it checks already reflects
		// the request.
		treeWalker.setAppProperties();
		return treeWalker;
	}
	/**
	 * Reuses a caller-supplied symbol table instead of loading one. The argument must be a
	 * DelugeAppBean or the cast fails. Compared with the first factory, this one does not copy the
	 * developer, version, widget, canvas, blueprint-version, max-length, DC-migration or login
	 * settings. Connections, update state and the zip import flag are read from the existing bean.
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean, SymbolTable existingAppBean) throws Exception{
		setFeatureUsageMode();
		
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
		treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
		treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
		treeWalker.createSectionFromForm = wfBean.createSectionFromForm();
		DelugeAppBean appBean = (DelugeAppBean)existingAppBean;
		appBean.setFromAppImportDs(wfBean.isFromDS());
		wfBean.setAppID(appBean.getAppID());
		appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
		appBean.setPopulateOldHandler(wfBean.isPopulateOldHandler());
		treeWalker.symTable = appBean;
		treeWalker.isFromDS = wfBean.isFromDS();
		treeWalker.wfBean = wfBean;
		
		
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
		appBean.setConnections(existingAppBean.getConnections());
		appBean.setUpdate(((DelugeAppBean)existingAppBean).isUpdate());
		appBean.setZipDSImport(existingAppBean.isZipDSImport());
		treeWalker.setAppProperties();
		return treeWalker;
	}
	
    /**
     * Wraps an already built application bean with no request bean, so wfBean stays null. The
     * owner ID comes from appBean rather than from the ownerZUID argument. setAppProperties runs
     * here too, so app property 520 is refreshed.
     */
    public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean) throws Exception{
        TreeWalker treeWalker = new TreeWalker();
        treeWalker.ownerZUID = appBean.getOwnerZUID();
        treeWalker.symTable = (DelugeAppBean)appBean;
        treeWalker.setAppProperties();
        return treeWalker;
    }
	
	/**
	 * Same wrapping as the two-argument ApplicationBean factory, but setAppProperties is not
	 * called, so the bean's app properties stay as they were.
	 */
	@Deprecated
    public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean, Boolean isNewPop) throws Exception{
        TreeWalker treeWalker = new TreeWalker();
        treeWalker.ownerZUID = appBean.getOwnerZUID();
        treeWalker.symTable = (DelugeAppBean)appBean;
        return treeWalker;
    }
	
	/**
	 * Builds a walker over a fresh DelugeAppBean for the owner, with no request bean.
	 * populatePreCommit uses it to parse a nested workflow without touching this walker's symbol
	 * table.
	 */
	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID){
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.symTable = new DelugeAppBean(ownerZUID);
		return treeWalker;
	}
	
	/**
	 * Like the owner-only factory, but it gives the new bean a service type and records the flag
	 * that the tree adaptor receives.
	 */
	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID, Integer fromServiceType, boolean isFromDS){
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.isFromDS = isFromDS;
		treeWalker.symTable = new DelugeAppBean(ownerZUID, fromServiceType);
		return treeWalker;
	}
	/**
	 * Lets callers attach a request bean to a walker from a factory that left wfBean null, before
	 * calling methods that read form names or flags.
	 */
	public void setWfBean(WorkflowBean wfBean) {
		this.wfBean = wfBean;
	}
	 /**
	  * Changes only the flag later parses pass to the tree adaptor. The application bean's own
	  * import flag, set in the factories, is left untouched.
	  */
	 public void setFromDS(boolean isFromDS){
			this.isFromDS = isFromDS;
	 }
	
	/**
	 * Pushes the zip-DS import flag to the application bean. When the request carries a workflow
	 * modified time for a patch, it also stores that time in the bean's DS meta map under DS_DATE.
	 * Without a request bean it does nothing.
	 */
	private void setDsProperties()
	{
		if(wfBean != null){
			((DelugeAppBean)symTable).setZipDSImport(wfBean.isZipDSImport);
			if(wfBean.getWorkflowModifiedtimeInPatch() !=null){
				symTable.getDsMeta().put("DS_DATE",wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
	}
	
	/**
	 * Copies the request type onto the bean. It is a no-op when wfBean is null.
	 */
	private void setRequestType()
	{
		if(wfBean != null){
			((DelugeAppBean)symTable).setRequestType(wfBean.getRequestType());
		}
	}
        
	/**
	 * Stores app property 520. The value starts true when feature 300 is enabled. For anything
	 * other than a zip DS import, a true isAccountCreator5 also makes it true. For a zip import
	 * only the feature flag counts: with the feature off and the account check true, it stores
	 * false.
	 */
	public void setAppProperties(){
	    boolean isNewShareEnabled = FeatureUtil.isFeatureEnabled(300);
	    if(!symTable.isZipDSImport()) {
                isNewShareEnabled = isNewShareEnabled || ZohoCreatorUtil.isAccountCreator5();
	    }
	    ((DelugeAppBean)symTable).addToAppProperties(520, isNewShareEnabled);
	}
	
	
	/**
	 * Looks the population bean up through BeanUtil on every call; the walker does not cache it.
	 */
	private PopulationBean getPopulationBean() throws Exception{
		return (PopulationBean)BeanUtil.lookup("PopulationBean");
	}
	
	/**
	 * Created on first call with the walker's symbol table and client interface. Later calls
	 * return the same populator.
	 */
	private PopulateWorkflow getWorkflowPopulateInstance() throws Exception{
		if(this.populateWorkflow != null){
			return this.populateWorkflow;
		}
		this.populateWorkflow = new PopulateWorkflow(symTable, getClientInterface());
		return this.populateWorkflow;
	}
	
	/**
	 * Cached per walker. Every method that validates through getAppValidateInstance shares this
	 * instance and the symbol table it holds.
	 */
	private ValidateApplication getAppValidateInstance() {
		if(this.validateApp != null){
			return this.validateApp;
		}
		this.validateApp = new ValidateApplication(symTable);
		return this.validateApp;
	}
	
	/**
	 * Cached per walker and built with the shared client interface, so the criteria, schedule and
	 * workflow validations below use one validator.
	 */
	private ValidateWorkFlow getWorkflowValidateInstance() throws Exception{
		if(this.validateWorkflow != null){
			return this.validateWorkflow;
		}
		this.validateWorkflow = new ValidateWorkFlow(symTable, getClientInterface());
		return this.validateWorkflow;
	}
	
	/**
	 * Cached like the validators. All three getBuilderContent overloads generate JSON through this
	 * generator.
	 */
	private WorkflowGeneratorAsJSON getFileBasedGeneratorAsJSON(){
		if(this.fileGeneratorAsJSON != null){
			return this.fileGeneratorAsJSON;
		}
		this.fileGeneratorAsJSON = new WorkflowGeneratorAsJSON(symTable, getClientInterface());
		return this.fileGeneratorAsJSON;
	}
	
	/**
	 * WorkFlowInfoImpl.getInstance() is called at most once per walker. The populator, validator
	 * and generator all get the value stored here.
	 */
	private ClientInterface getClientInterface(){
		if(this.clientInterface == null){
			this.clientInterface =  WorkFlowInfoImpl.getInstance();
		}
		return this.clientInterface;
	}
	
	
	/**
	 * Imports a whole application definition in three timed stages. The first parses the text with
	 * the tree adaptor, the second validates the tree, and the third writes the tree and symbol
	 * table to the database. On success the filled symbol table is returned. On any Throwable a
	 * metrics JSON is logged and the same Throwable is rethrown.
	 */
	public DelugeAppBean populateApplication(String ds, boolean isAdd, boolean isRestoreApp) throws Exception{
		JSONObject dsImportMetrics = new JSONObject();
		// All stage marks start at beforeParsing, so a stage that never finished ends at its start
		// value. For example, a failure while parsing reports 0 for both METRICS_TIME_PARSING and
		// METRICS_TIME_VALIDATION.
		Long beforeParsing = System.currentTimeMillis(), afterParsing = beforeParsing, afterValidation = beforeParsing, afterPopulation = beforeParsing;
		try{
			CommonTree commonTree = parseApplication(ds, isAdd);
			afterParsing = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for parsing and beanLoading :: {0}",afterParsing-beforeParsing);
			getAppValidateInstance().validateApplication(commonTree);
			afterValidation = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for App validation :: {0}",afterValidation-afterParsing);
			getPopulationBean().populateAppToDB(commonTree,(DelugeAppBean)symTable, isRestoreApp);
			afterPopulation = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "DSIMPORT Time Taken for App Population :: {0}",afterPopulation-afterValidation);
        }
        catch(Throwable ex_err){
        	try {
        		dsImportMetrics.put("METRICS_TIME_PARSING", afterParsing-beforeParsing);
				dsImportMetrics.put("METRICS_TIME_VALIDATION", afterValidation-afterParsing);
				dsImportMetrics.put("METRICS_TIME_POPULATION", afterPopulation-afterValidation);
				// Total import time is stored in seconds as a double; 2500 ms becomes 2.5. The
				// stage times above stay in milliseconds.
				dsImportMetrics.put("METRICS_TIME_IMPORT", ((double)(System.currentTimeMillis()-beforeParsing))/1000);
				// The size of the DS text is recorded as its character count.
				dsImportMetrics.put("METRICS_SIZE_DS_CONTENT", ds.length());
				if(symTable != null) {
					// Bean statistics are added to the metrics only when a symbol table exists.
					DSUtil.fillAppBeanStats((DelugeAppBean)symTable, dsImportMetrics);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error While Preparing The DS Import Metrics", e);
			}
        	LOGGER.log(Level.SEVERE, "DSIMPORT FAILED :::{0}:::{1}", new Object[]{dsImportMetrics.toString(), AppCreatorUtil.getPrintStackTrace(ex_err)});
        	throw ex_err;
        }
        return (DelugeAppBean)symTable;
	}
	
	/**
	 * Creates an application from a DS zip through one shared AppDSContext. The app DS is parsed
	 * first, then the workflow processor parses its own entries. The app is validated next, then
	 * the processor validates. The whole context is populated last. Each processor step follows
	 * the matching app step, and the method returns the filled symbol table.
	 */
	public DelugeAppBean createAppThroughMetaZip(AppDSContext appDSContext) throws Exception
	{
		// Only the APP_DS entry of the zip's DS meta map is parsed here. The other entries reach
		// AppWorkFlowDSProcessor through the context.
		CommonTree applicationTree = parseApplication((String)appDSContext.dSZipMetaEntity.getDsMetaString().get(AppDSOperations.DSNames.APP_DS.dsName),false);
		// The bean filled during parsing and its ApplicationTree wrapper are stored in the context
		// before the workflow processor's PARSE step runs.
		appDSContext.appBean = (DelugeAppBean)symTable;
		appDSContext.putIntoTreeObj(AppDSOperations.DSNames.APP_DS, ApplicationTree.getInstance(applicationTree, appDSContext.appBean));
		AppWorkFlowDSProcessor appWfObj = AppWorkFlowDSProcessor.getInstance(true);
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.PARSE);
		getAppValidateInstance().validateApplication(applicationTree);
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.VALIDATE);
		// The action is switched to IMPORTDS and the app type set to 4 before population. The
		// population call receives the whole context rather than just the bean.
		appDSContext.action = AppDSOperations.DSAction.IMPORTDS;
		appDSContext.appBean.setAppType(4);
        getPopulationBean().populateAppToDB(applicationTree,appDSContext);
        return (DelugeAppBean)symTable;
	}

    /**
     * Parses a pre-commit definition for the form named in the request and stores its pre-submit
     * value on the form bean. A nested workflow script found in that value is checked separately.
     * Validation uses workflow type 22 against the form, and the population bean writes the
     * result.
     */
    public void populatePreCommit(String script) throws Exception{
        DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
        CommonTree preCommitTree = parsePreCommit(script,true, false);
        // The trimmed text of the first child loses its last two characters before quotes and
        // escapes are removed. A text 12 characters long keeps its first 10.
        String attrValue = preCommitTree.getChild(0).getText().trim();
        attrValue = attrValue.substring(0, attrValue.length()-2);
        delugeFormBean.setPreSubmit(ValidateTree.removeQuotesAndEscapeChars(attrValue));
		// The stored pre-submit value is read as XML into a map, and the map is then turned back
		// into script text. An empty result means there is no nested workflow to check.
		HashMap hm = new HashMap();
        hm = AppScriptUtil.convertXmlToMap(delugeFormBean.getPreSubmit(), hm);
        String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
        if(!inputStr.isEmpty()) {
        	// A separate owner-only walker parses the nested script, so that parse works over a
        	// fresh DelugeAppBean rather than this walker's symbol table.
        	TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
        	CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
        	// The nested workflow is validated against the form, then wrapped under a new root
        	// whose token has type 545 and text PRESUBMIT. That wrapped tree replaces the parsed
        	// pre-commit tree.
        	getAppValidateInstance().validateWorkflow(preCommitWorkflow,22,delugeFormBean);
        	preCommitTree = new CommonTree(new CommonToken(545,"PRESUBMIT"));
        	preCommitTree.addChild(preCommitWorkflow);
        }
        // Validation runs on whichever tree is current: the original parse when the nested script
        // was empty, otherwise the wrapped tree. In the second case the nested workflow is
        // validated twice.
        getAppValidateInstance().validateWorkflow(preCommitTree,22,delugeFormBean);
        getPopulationBean().populatePreCommit(preCommitTree, delugeFormBean);
    }

    /**
     * Parses record summary templates into the form bean named by the request, then reads the
     * templates map from that bean. Each template handled is stamped with the form's ID, link name
     * and display name, validated, and imported as JSON through TemplatesUtil. The method returns
     * the import result for the first template the iterator yields, or null when the map is empty.
     */
    public Long populateRecordSummary(String script, boolean isUpdate) throws Exception{
    	// The parsed tree is not kept; the templates are read from the form bean afterwards.
    	parseRecordSummary(script, true, false);
        DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
        HashMap<String, RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();

        for (Iterator templatesItr = templatesMap.keySet().iterator(); templatesItr.hasNext();)
        {
        	String templateLinkName = (String) templatesItr.next();
        	RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
        	recordSummaryEditBean.setFormId(delugeFormBean.getFormID());
        	recordSummaryEditBean.setFormLinkName(delugeFormBean.getFormLinkName());
        	recordSummaryEditBean.setFormDisplayName(delugeFormBean.getFormDisplayName());
        	// On update the map key is set as the template link name and the bean is flagged as an
        	// update before the import.
        	if(isUpdate)
        	{
        		recordSummaryEditBean.setIsUpdate(true);
        		recordSummaryEditBean.setTemplateLinkName(templateLinkName);
        	}
        	getAppValidateInstance().validateRecordSummary(recordSummaryEditBean);
        	return TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
        }
        return null;
    }

    /**
     * Adds or updates fields or buttons on the form named by the request. The definition is
     * parsed, then every component in the form's modified map is given order and layout, validated
     * and written through a PopulationController. Subform components also get their referenced
     * form rebuilt. During package publishing, extra name checks and draft handling follow. The
     * form's modified map is returned.
     */
    public HashMap<String,FormComponentBean> addorUpdateField(String fieldDefinition, Integer sequenceNumber, Integer displayColumn, boolean isUpdate, boolean isButtonField, Integer actionType, String fieldLinkName) throws Exception{
        DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
        // Duplicate link names are rejected only for new, non-button fields. Updates and button
        // definitions skip this check.
        if(!isUpdate && !isButtonField && delugeFormBean.hasFormComponent(fieldLinkName)){
        	throw new PopulateException("formCompAlreadyExist", new String[]{fieldLinkName, delugeFormBean.getFormLinkName()}, -1);
        }
        // Buttons use their own grammar rule. Either parse leaves the changed components in the
        // form bean's modified map, which is read next.
        if(!isButtonField) {
            parseField(fieldDefinition, true, false);
        }
        else {
            parseButton(fieldDefinition, true, false);
        }
        HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
        Set<FormComponentBean> modifedFieldsList = new HashSet<>();
        for(FormComponentBean formComponentBean : formComponentBeans.values()) {
            // Every component in the modified map gets the same sequence number.
            formComponentBean.setSequenceNumber(sequenceNumber);
            // An actionType of -1 leaves the button's action type unchanged.
            if(isButtonField && actionType != -1) {
                //add or update Action
                ((ButtonComponentBean)formComponentBean).setActionType(actionType);
            }
            // The display column applies only to non-button fields.
            if(!isButtonField) {
                formComponentBean.setDisplayColumn(displayColumn);
            }
	    modifedFieldsList.add(formComponentBean);
            formComponentBean.setIsUpdate(isUpdate);
            // Each component is validated right before it is written. A failing field stops the
            // loop, but fields earlier in the map have already been populated.
            getAppValidateInstance().validateField(null, (DelugeFormBean)delugeFormBean, (DelugeFormComponentBean) formComponentBean);
            // For subforms, the referenced form's modified components and its lazy flag are
            // captured before addAndUpdateField and reused after it.
            LinkedHashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();
            boolean hasLazyComp = false;
            if(((DelugeFormComponentBean)formComponentBean).isSubForm()) {
				RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
				DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
			    subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
			    hasLazyComp = subFormReferenceFormBean.hasLazyComp();
			}
            getPopulationBean().addAndUpdateField(new PopulationController(formComponentBean));
            if(((DelugeFormComponentBean)formComponentBean).isSubForm()) {
            	// The parent form is marked as updated around constructing a Form over it; that
            	// Form object is not kept.
            	delugeFormBean.setUpdate(true);
				new Form(delugeFormBean);
				delugeFormBean.setUpdate(true);
				RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
				DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
				subFormReferenceFormBean.setUpdate(true);
				subFormReferenceFormBean.setHasLazyComp(hasLazyComp);
				// Each captured subform component is bound to the referenced form bean and added
				// to it. It is also collected for the package checks after the loop.
				for (FormComponentBean subFormComponentBean : subFormComponentBeans.values()) {
					modifedFieldsList.add(subFormComponentBean);
					subFormComponentBean.setFormBean(subFormReferenceFormBean);
					subFormReferenceFormBean.addFormComponentBean(subFormComponentBean);
				}
				
				// The referenced form's modified map is reset to the captured components before
				// Form.update writes them.
				subFormReferenceFormBean.setModifiedFormComps(subFormComponentBeans);
				Form subFormReferenceForm = new Form(subFormReferenceFormBean);
				subFormReferenceForm.update();

				//Lazy components of the subform are populated separately
				if(hasLazyComp) {
				    // Lazy subform fields come from the inlineSubFormLazyFields entry of the
				    // component's lazy stack. Fields being added lose their update flag, and every
				    // one loses its lazy flag, before populateLayzeComp receives them.
				    HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = (HashMap<String, FormComponentBean>) relFormComponentBean.getInlineSubFormLazyStack().get("inlineSubFormLazyFields");
				    if(inlineSubFormLazyFieldsMap != null && !inlineSubFormLazyFieldsMap.isEmpty()) {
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
	// These checks run only while isPackagePublish reports true. A field returned by
	// isDefaultFieldNameAsCaseInSensitive is only logged. Restricted label names on a public form
	// abort with ApplicationException sensitiveLabelName. A form that needs its draft deleted has
	// its ID queued in the non-reversible operations holder.
	if(AppScriptUtil.isPackagePublish.get()){
	    FormBean formBean = delugeFormBean;
	    FormComponentBean restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifedFieldsList);
        if(restrictedField != null){
            LOGGER.log(Level.SEVERE, "{0} field link name is already present in the form {1} .", new Object[]{restrictedField.getLabelName(), delugeFormBean.getFormLinkName()});
        }
        boolean isPublicForm = FormValidator.isPublicForm(formBean);
		if(isPublicForm) {
		    Set<String> sensitiveLabelName =  FormDSUtil.getFieldDisplayNames(modifedFieldsList);
            // hasRestrictedName narrows the collected display names to the restricted ones. Any
            // name left in the set aborts the publish.
            sensitiveLabelName = PopulationUtil.hasRestrictedName(sensitiveLabelName);
            LOGGER.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");
            if(!sensitiveLabelName.isEmpty()){
		    	LOGGER.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ", new Object[]{formBean.getFormLinkName(),formBean.getAppBean().getAppLinkName(),sensitiveLabelName});
		        throw new ApplicationException("sensitiveLabelName");
		    }
		}
	    // Draft deletion is queued when the bean already asks for it or when FormPopulationUtil
	    // reports that it is required.
	    if(formBean.isDeleteDraftNeeded() || FormPopulationUtil.isDeleteDraftRequired(formBean, formBean, false)){
	        AppScriptUtil.nonReversibleOperations.get().addFormIdForDraftDelete(formBean.getFormID());
	    }
	 }
        // Returns the form-level modified map. The subform components collected above for the
        // checks are not added to it.
        return formComponentBeans;
    }

    /**
     * Re-applies lookup criteria from a field definition. A lookup with a criteria tree is
     * rewritten lazily on its own form; a lookup without one has its stored criteria removed. For
     * a subform, the lookups inside the referenced form get the same treatment.
     */
    public void addorUpdateLookupFieldCriteria(String fieldDefinition) throws Exception{
        parseField(fieldDefinition, true, false);
        DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
        HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
        for(FormComponentBean formComponentBean : formComponentBeans.values()) {
            // Lookup fields are marked as updates and validated. Their criteria tree then decides
            // between repopulating the lookup and deleting its stored criteria.
            if(((DelugeFormComponentBean)formComponentBean).isLookup()) {
                formComponentBean.setIsUpdate(true);
                getAppValidateInstance().validateField(null, (DelugeFormBean)delugeFormBean, (DelugeFormComponentBean) formComponentBean);
                RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean)formComponentBean;
                if(relFormComponentBean.getCriteriaTree() != null) {
                	((DelugeFormComponentBean)formComponentBean).setLazyComponent(false);
                    // With criteria, the lookup's lazy flag is cleared and its component ID
                    // registered on its form. It is then written through populateLayzeComp, keyed
                    // by label name.
                    DelugeFormBean relFormBean = (DelugeFormBean)relFormComponentBean.getFormBean();
                    relFormBean.setUpdate(true);
					relFormBean.addFormCompIDs(relFormComponentBean.getComponentID());
					Form form = new Form(relFormBean);
                    HashMap<String,FormComponentBean> formcompHash = new HashMap<String, FormComponentBean>();
                    formcompHash.put(formComponentBean.getLabelName(), formComponentBean);
                    form.populateLayzeComp(formcompHash);
                } else {
                    // Without criteria, rows for this component are removed from
                    // Form_Select_Workflow, then the file-based lookup criteria rows, then
                    // Form_Select_Criteria_Workflow.
                    PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"),relFormComponentBean.getComponentID(),0));
                    FilePopulation.deleteLookupCriWorkflowRows(relFormComponentBean.getComponentID());
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"),relFormComponentBean.getComponentID(),0));
                }
            } else if (((DelugeFormComponentBean)formComponentBean).isSubForm()) {
            	// A subform is validated as an update. Then each lookup inside its referenced form
            	// is handled like a top-level lookup.
            	formComponentBean.setIsUpdate(true);
            	getAppValidateInstance().validateField(null, (DelugeFormBean)delugeFormBean, (DelugeFormComponentBean) formComponentBean);
            	HashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();
            	RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
                DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
			    subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
			    HashMap<String, FormComponentBean> subFormcompHash = new HashMap<String, FormComponentBean>();
			    subFormReferenceFormBean.setUpdate(true);
			    Form subForm = new Form(subFormReferenceFormBean);
			    for (FormComponentBean subFormComponentBean : subFormComponentBeans.values()) {
				DelugeFormComponentBean delugeSubFormComponentBean = (DelugeFormComponentBean)subFormComponentBean;
				if(delugeSubFormComponentBean.isLookup()) {
				    RelatedFormComponentBean relSubFormComponentBean = (RelatedFormComponentBean)subFormComponentBean;
				    // Lookups with criteria are bound to the referenced form, validated against
				    // it, and collected by label name. The others lose their stored criteria rows
				    // immediately.
				    if(relSubFormComponentBean.getCriteriaTree() != null) {
					delugeSubFormComponentBean.setLazyComponent(false);
					subFormComponentBean.setFormBean(subFormReferenceFormBean);
					getAppValidateInstance().validateField(null, (DelugeFormBean)subFormReferenceFormBean, (DelugeFormComponentBean) subFormComponentBean);
					subFormReferenceFormBean.addFormCompIDs(relSubFormComponentBean.getComponentID());
					subFormcompHash.put(subFormComponentBean.getLabelName(), subFormComponentBean);
				    } else {
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"),relSubFormComponentBean.getComponentID(),0));
					FilePopulation.deleteLookupCriWorkflowRows(relSubFormComponentBean.getComponentID());
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"),relSubFormComponentBean.getComponentID(),0));
				    }
				}
			    }
			    // Collected lookups are written together in one populateLayzeComp call, which is
			    // skipped when none had criteria.
			    if(subFormcompHash.size() > 0) {
				subForm.populateLayzeComp(subFormcompHash);
			    }
			}
        }
    }
	
	/**
	 * Parses one field definition and adds the named component to the form bean. It sets the order
	 * and the update flag and validates the component without writing anything. fieldLinkName must
	 * match a component the parse put in the form's modified map.
	 */
	public void validateField(String fieldDefinition, Integer sequenceNumber, boolean isUpdate, String fieldLinkName) throws Exception{
		parseField(fieldDefinition, true, false);
	    DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
		FormComponentBean formComponentBean = (FormComponentBean) delugeFormBean.getModifiedFormComps().get(fieldLinkName);
		delugeFormBean.addField((DelugeFormComponentBean) formComponentBean);
		formComponentBean.setSequenceNumber(sequenceNumber);
        formComponentBean.setIsUpdate(isUpdate);
        getAppValidateInstance().validateField(null, (DelugeFormBean)delugeFormBean, (DelugeFormComponentBean) formComponentBean);
	}
	
	/**
	 * Writes a parsed form as an addition or an update. It then runs the script migration for the
	 * form where required, and updates the MICS feature name when the display name is new or
	 * changed. It returns the form bean held in the symbol table.
	 */
	private DelugeFormBean populateForm(FormTree frmTreeObj, boolean isAdd, boolean withAction) throws Exception {
		NView frmSymTable = symTable.getNView(frmTreeObj.getFormLinkName());
		String formComponentDisplayName = null;
		Boolean isMICSUpdateNeeded = Boolean.FALSE;
		if(isAdd){
			// New forms always mark MICS for update, using the parsed display name.
			getPopulationBean().addForm(frmTreeObj, (ApplicationBean)symTable);
			formComponentDisplayName = frmTreeObj.getFormDisplayName();
			isMICSUpdateNeeded = Boolean.TRUE;
		}else{
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			// For updates, the stored page component display name is compared with the symbol
			// table's form name. Only a difference marks MICS for update.
			if(!mmb.getForm(frmSymTable.getFormID()).getPageComponentEntity().getDisplayName().equals(frmSymTable.getFormName())){
				formComponentDisplayName = frmTreeObj.getFormDisplayName();
				isMICSUpdateNeeded = Boolean.TRUE;
			}
			getPopulationBean().updateForm(frmTreeObj, (ApplicationBean)symTable, withAction);
		}
		// The script migration runs for every added form, and for updates in apps where
		// isCreator5App is false.
		if(isAdd || !ZohoCreatorUtil.isCreator5App(symTable.getAppID())) {
			CreatorFiveMigrationBean cf = CreatorFiveMigration.getInstance();
			cf.delugeScriptMigrationForForm(String.valueOf(symTable.getOwnerZUID()), symTable.getAppID(), frmTreeObj.getFormID());
		}
		// The MICS update runs only when tracking is enabled for the app. Its failures are logged
		// and not rethrown, so the form change stands.
		if(MICSUtil.isMicsTrackingEnabled(wfBean.getAppID()) && isMICSUpdateNeeded){
			try{
				MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.FORM, wfBean.getFormID());
				featureEntity.setFeatureName(formComponentDisplayName);
				MICSManager manager = new MICSManagerImpl(symTable.getAppID());
				manager.updateFeature(featureEntity);
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "Error while updating MICS for formId - {0} of app Id ", new Object[]{wfBean.getFormID(), symTable.getAppID()});
			}
		}
		return (DelugeFormBean) frmSymTable;
	}
	
	/**
	 * Applies a profile context through ProfilesProcessor. For updates it first rewrites the
	 * stored profile row.
	 */
	private void populateProfile(ProfilesUpdateContext mainContext) throws Exception{
		if(mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)){
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(mainContext.getAppId());
			ZCAppResource resource = app.getResource();
			// Administrator and developer profiles are left untouched on update: the method
			// returns before both the row rewrite and the processor.
			if(resource.isProfileAdministrator(mainContext.getProfileId()) || resource.isProfileDeveloper(mainContext.getProfileId())){
				return;
			}

			// Other profiles have name, description and modified time rewritten in the Profiles
			// row selected by profile ID. The row is saved before the processor runs.
			Persistence per = AppCreatorUtil.getPersistence();
			Criteria c = new Criteria(new Column("Profiles","PROFILE_ID"), mainContext.getProfileId(), 0);
			DataObject d = per.get("Profiles", c);
			LOGGER.log(Level.SEVERE,"Profile Update - profileName :: {0}, profileId :: {1}", new Object[]{mainContext.getProfileName(), mainContext.getProfileId()});
			LOGGER.log(Level.INFO, "profile DataObject " + d);
			// MODIFIED_DATETIME receives System.currentTimeMillis(), a millisecond value.
			Long currentTimeSec = System.currentTimeMillis();
		    Row r = d.getRow("Profiles");
		    r.set("NAME", mainContext.getProfileName());
			r.set("DESCRIPTION", mainContext.getProfileDescription());
			r.set("MODIFIED_DATETIME", currentTimeSec);
			d.updateRow(r);
			per.update(d);
			
		}
		// Creates and updates both reach ProfilesProcessor with the same context object.
		ProfilesProcessor processor = new ProfilesProcessor(mainContext);
		processor.process();
	}
	
	/**
	 * Writes only the payment settings of a parsed form, as an update when a payment config row
	 * exists for the form and as new otherwise.
	 */
	private DelugeFormBean populatePaymentForm(FormTree frmTreeObj) throws Exception {									//No I18N
		NView frmSymTable = symTable.getNView(frmTreeObj.getFormLinkName());
		FormBean formBean = (FormBean) frmTreeObj.getClientObject();
		boolean isUpdate = false;
		// The Pmt_Config_Pers query is filtered by form ID. A Pmt_Form_Config row in the result
		// marks the payment bean as an update.
		Criteria formIdCr = new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(), 0);  //No I18N
		SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);
		DataObject paymentConfigDetails = ZohoCreatorUtil.getPersistence().get(paymentConfigQry);
		Row pmtFormConfig = paymentConfigDetails.getRow("Pmt_Form_Config", new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(), 0));
		if(pmtFormConfig != null) {
			isUpdate = true;
		}
		DelugeFormBean frmBen = (DelugeFormBean)formBean;
		frmBen.getPayBean().setUpdate(isUpdate);
		Form form = new Form(formBean);
		form.updatePayments();
		// After the payment write, the form's modified time is updated through TableUpdateManager.
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID().longValue());
		return (DelugeFormBean) frmSymTable;
	}
	
	/**
	 * Parses, validates and then adds a new form. The third-party and section flags are set on the
	 * tree only after validation, so validation runs without them.
	 */
	public DelugeFormBean addForm(String formDefinition) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true,false);
		FormTree frmTreeObj = ((FormTree) commonTree);
		getAppValidateInstance().validateForm(frmTreeObj);
                frmTreeObj.setThirdPartyForm(isThirdPartyForm);
		frmTreeObj.setCreateSectionFromForm(createSectionFromForm);
		
		return populateForm(frmTreeObj, true, true);
	}
	
	/**
	 * Parses and validates a form definition and returns the bean built during parsing. Nothing is
	 * written.
	 */
	public FormBean getFormBean(String formDefinition) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true,false);
		FormTree frmTreeObj = ((FormTree) commonTree);
		getAppValidateInstance().validateForm(frmTreeObj);
		return (FormBean) frmTreeObj.getClientObject();
	}
        
    /**
     * PackageUtil.validateProfile turns the parsed tree into a CREATE context. populateProfile
     * passes that context straight to the processor.
     */
    public ProfilesUpdateContext addProfile(String profileDefinition) throws Exception {
        CommonTree commonTree = parseProfile(profileDefinition,true,false);
        ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree,ProfilesUpdateContext.ProfileAction.CREATE,wfBean,null);
        populateProfile(profileBean);
		return profileBean;
    }
    
	/**
	 * Same as addProfile, but builds an UPDATE context for profileid. Administrator and developer
	 * profiles end up unchanged.
	 */
	public void updateProfile(String profileDefinition, Long profileid) throws Exception {
        CommonTree commonTree = parseProfile(profileDefinition,true,false);
        ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree,ProfilesUpdateContext.ProfileAction.UPDATE,wfBean,profileid);
        populateProfile(profileBean);
        return;
    }

	/**
	 * Parses the definition as an addition and validates it; nothing is written.
	 */
	public void vaildateForm(String formDefinition, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true,false);
		FormTree frmTreeObj = ((FormTree) commonTree);
		getAppValidateInstance().validateForm(frmTreeObj);
		return;
	}
	
	/**
	 * Adds a copy of a form from its definition, optionally placing it on a given page.
	 */
	public DelugeFormBean duplicateForm(String formDefinition,Long pageID, String pagename,String pageLinkName,String formDisplayName,Object sectionId) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true,false);
		FormTree frmTreeObj = ((FormTree) commonTree);
		FormBean frmBean = (FormBean)frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj);    
		// When a page ID is given, the page is registered on the app bean. A new section from
		// SectionBean.getInstance(1) is also registered, using the page name as its link name and
		// name and sectionId as its ID. The form is then placed on that page.
		if(pageID != null){
			((DelugeAppBean)symTable).addPage(pageLinkName,pageID);
			SectionBean sectionBean = SectionBean.getInstance(1);
			sectionBean.setSectionLinkName(pagename);
			sectionBean.setSectionName(pagename);
			sectionBean.setSectionId(sectionId);
			((DelugeAppBean)symTable).addSection(sectionBean);
			frmBean.setPageName(pagename);
			frmBean.setPageLinkName(pageLinkName);
		}
		// The copy gets the new display name, the action duplicate, and flags asking for a quick
		// view, a detail view and an automatic view before it is added.
		frmBean.setFormDisplayName(formDisplayName);
		frmBean.setFormAction("duplicate");
		frmBean.setPopulateQuickViewAndDetailView(true);
		frmBean.setAutoView(true);
		return populateForm(frmTreeObj, true, true);
	}
	
	/**
	 * Adds a form and, when a page ID is given, registers the page and places the form on it. No
	 * section is created and the display name is kept.
	 */
	public DelugeFormBean addStatelessForm(String formDefinition,String pagename,String pageLinkName,Long pageID) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true,false);
		FormTree frmTreeObj = ((FormTree) commonTree);
		FormBean frmBean = (FormBean)frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj);    
		if(pageID != null){
			((DelugeAppBean)symTable).addPage(pageLinkName,pageID);
			frmBean.setPageName(pagename);
			frmBean.setPageLinkName(pageLinkName);
		}
		return populateForm(frmTreeObj, true, true);
	}

	/**
	 * Updates a form from its new definition. It skips all work when the text is unchanged,
	 * optionally compares the old and new trees, validates and writes the update. It then records
	 * package patches and processes non-reversible operations where the request asks.
	 */
	public void updateForm(String formDefiniton, String oldFormDefintion, boolean withAction) throws Exception {
		// Identical definitions return before any parsing, so no validation or population happens.
		if(formDefiniton.equals(oldFormDefintion)) {
			return;
		}
		CommonTree commonTree = parseForm(formDefiniton, false,false);
		FormTree formTreeObj = ((FormTree) commonTree);
		// Link-name changes found in the new tree set the request's reload flag.
		wfBean.setReloadNeeded(formTreeObj.hasLinkNameChanges());
		// When a comparison is requested, the old definition is parsed too and checkUpdationNeeded
		// compares the two trees before validation.
		if(wfBean.getNeedComparison()){
			CommonTree oldFormTree = (CommonTree) parseForm(oldFormDefintion, true,true);
			ValidateApplication.checkUpdationNeeded((FormTree) commonTree, (FormTree) oldFormTree);
		}
                getAppValidateInstance().validateForm(formTreeObj);
		// For IDE requests, a non-reversible operations holder is created when none is present,
		// before population runs. After population the same holder is processed.
		if(wfBean.isAppIDE() && AppScriptUtil.nonReversibleOperations.get() == null) {
		    AppScriptUtil.nonReversibleOperations.set(new NonReversibleOperationDetailsHolder());
		}
		populateForm(formTreeObj, false,withAction);
		// Package patches are computed only when AppUpdateManager reports that an update is needed
		// and the call came from a definition. The old definition is parsed again for that.
		if( AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()){
			FormTree oldFormTree = (FormTree) parseForm(oldFormDefintion, true,true);
			FormTree formTree = (FormTree) commonTree;
			PackageDefinitionParser.updateFormPatchesFromDefinition(symTable, wfBean, oldFormTree, formTree);
		}
                
	        if(wfBean.isAppIDE()){
	            FormDSUtil.processNonReversibleOperations(AppScriptUtil.nonReversibleOperations.get());
	        }
	}
	
	/**
	 * Returns null without parsing when the definitions match. Otherwise it parses, validates and
	 * writes only the payment settings.
	 */
	public DelugeFormBean updatePaymentForm(String formDefiniton, String oldFormDefintion, boolean withAction) throws Exception {
		if(formDefiniton.equals(oldFormDefintion)) {
			return null;
		}
		CommonTree commonTree = parseForm(formDefiniton, false,false);
		FormTree formTreeObj = ((FormTree) commonTree);
		getAppValidateInstance().validateForm(formTreeObj);    
		return populatePaymentForm(formTreeObj);
	}

	/**
	 * Duplicates a view from its definition, first attaching any device-specific layouts to the
	 * parsed view bean, then validating and writing the copy to the given page and sections.
	 */
	public ViewBean duplicateView(String viewDefinition, Long pageID, HashMap<String, Object>secIdMap, Map<Integer, String> deviceScriptMap) throws Exception {
		CommonTree commonTree = parseView(viewDefinition, true);
		ViewTree viewTreeObj = ((ViewTree) commonTree);
		// deviceScriptMap maps a device type to a device view config script. A null map skips this
		// block.
		if(deviceScriptMap != null)
		{
			DelugeAppBean appBean = (DelugeAppBean)symTable;
			ViewBean viewBean = (ViewBean) viewTreeObj.getClientObject();
			for(Map.Entry<Integer, String> entry : deviceScriptMap.entrySet())
			{
				// These scripts are parsed without the custom adaptor, so parsing them does not go
				// through the symbol table.
				ApplicationParser parser = getParser(entry.getValue(), false);
				ApplicationParser.deviceSpecificViewConfig_return obj = parser.deviceSpecificViewConfig();
				CommonTree deviceConfigTree =  (CommonTree)obj.getTree();
				// A new ValidateTree is made for each device entry, with both flags false.
				ValidateTree validateTreeObj = new ValidateTree(appBean, false,false);
				Integer deviceType = entry.getKey();
				int viewType = viewBean.getViewType();
				// Children of types 483 and 484 become the quick_view and detail_view blocks. The
				// boolean passed to the converter is false for the first and true for the second.
				CommonTree quickViewConfigTree = (CommonTree) deviceConfigTree.getFirstChildWithType(483);
				CommonTree detailedViewConfigTree = (CommonTree) deviceConfigTree.getFirstChildWithType(484);
				HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
				if(quickViewConfigTree != null)
				{
					ViewBlock quickViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
					layoutInfo.put("quick_view", quickViewConfigObject);
				}
				if(detailedViewConfigTree != null)
				{
					ViewBlock detailedViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
					layoutInfo.put("detail_view", detailedViewConfigObject);
				}
				// A device script with neither child adds nothing to the view's layout info.
				if(!layoutInfo.isEmpty())
				{
					viewBean.addToLayoutInfo(deviceType, layoutInfo);
				}
			}
		}
		// Validation runs after the device layouts are attached to the view bean.
		getAppValidateInstance().validateView(viewTreeObj);
		getPopulationBean().duplicateView(viewTreeObj, (ApplicationBean)symTable, pageID, secIdMap);
		return (ViewBean) viewTreeObj.getClientObject();
	}
	
	/**
	 * Adds or updates a view from its definition. For updates it also schedules a report sync when
	 * the view has an analytics table. Package and MICS bookkeeping follows, and the populated
	 * view bean is returned.
	 */
	public ViewBean populateView(String viewDefinition, boolean isAdd) throws Exception {
		CommonTree commonTree = parseView(viewDefinition, isAdd);
		ViewTree viewTreeObj = ((ViewTree) commonTree);
		getAppValidateInstance().validateView(viewTreeObj);    
		// Third-party and section flags are set after validation, as in addForm.
		viewTreeObj.setThirdPartyReport(isThirdPartyReport);
		viewTreeObj.setPopulateViewInFormSection(createSectionFromForm);
		Boolean isMICSUpdateNeeded = Boolean.FALSE;
		String viewDisplayName = viewTreeObj.getDisplayName();
		if(isAdd){
			getPopulationBean().addView(viewTreeObj, (ApplicationBean)symTable);
			isMICSUpdateNeeded = Boolean.TRUE;
		}else{
			// For updates, the stored view display name is compared with the new one before
			// updateView. A difference marks MICS for update.
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long viewId = viewTreeObj.getClientObject().getViewID();
			ZCView zcview = mmb.getView(viewId);
			isMICSUpdateNeeded = !zcview.getDisplayName().equals(viewTreeObj.getDisplayName());
			getPopulationBean().updateView(viewTreeObj, (ApplicationBean)symTable);
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			ZCAnalyticsTable reportTable = zcview.getReportTable();
			// Views backed by a report table get a report sync scheduled with the super admin ID
			// and zero or false for the remaining arguments.
			if(reportTable != null){
				rob.scheduleReportSync(reportTable.getApplicationId(),viewId,String.valueOf(mmb.getSuperAdminZuid()),0L,false,Long.valueOf(0L));
			}
		}
		// The package component is marked modified only for definition-driven calls when an update
		// is needed.
		if( AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()){
			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, wfBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
		}
		// View MICS updates happen only for IDE requests. Errors are logged and swallowed.
		if(wfBean.isAppIDE() && MICSUtil.isMicsTrackingEnabled(wfBean.getAppID()) && isMICSUpdateNeeded){
			try{
				MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT, wfBean.getViewID());
				featureEntity.setFeatureName(viewDisplayName);
				MICSManager manager = new MICSManagerImpl(wfBean.getAppID());
				manager.updateFeature(featureEntity);
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "Error while updating MICS for viewId - {0} of app Id ", new Object[]{wfBean.getViewID(), wfBean.getAppID()});
			}
		}
		return (ViewBean) viewTreeObj.getClientObject();
	}

	/**
	 * Validates a form schedule bean against its form. When the workflow text is null or blank,
	 * parsing is skipped and a null symbol table reaches population. Otherwise the script is
	 * validated with type 101 and the tree is stored on the bean.
	 */
	public WorkFlowSymbolTable populateFormSchedule(FormScheduleBean fsBean) throws Exception{
		WorkFlowSymbolTable wfSymTable = null;
		FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
		fsBean.setFormBean(formBean);
		getAppValidateInstance().validateFormSchedule(fsBean);
		if(fsBean.getWorkflowString() != null && !fsBean.getWorkflowString().trim().isEmpty()){
			CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
			fsBean.setWorkflowTree(commonTree);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, (NView) fsBean.getFormBean(), 101);
		}
		getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean)symTable, wfSymTable);
		return wfSymTable;
	}
	
	/**
	 * Same as populateFormSchedule but without a form: the script is validated with type 102, and
	 * a blank script passes a null table on to population.
	 */
	public WorkFlowSymbolTable populateCustomSchedule(CustomScheduleBean csBean) throws Exception{
		WorkFlowSymbolTable wfSymTable = null;
		getAppValidateInstance().validateCustomSchedule(csBean);
		if(csBean.getWorkflowString() != null && !csBean.getWorkflowString().trim().isEmpty()){
			CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
			csBean.setWorkflowTree(commonTree);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null, 102);
		}
		getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean)symTable,wfSymTable);
		return wfSymTable;
	}
	/**
	 * Blank content passes a null tree and a null table to population along with oldWorkflowId.
	 * The population bean's result is returned as is.
	 */
	public Object populateCustomScheduleWorkflow(String contentString,Long oldWorkflowId) throws Exception{
		WorkFlowSymbolTable wfSymTable = null;
		CommonTree commonTree = null;
		if(contentString != null && !contentString.trim().isEmpty()){
			commonTree = parseWorkflow(contentString);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null, 102);
		}
		return getPopulationBean().populateCustomScheduleWorkflow(commonTree, (ApplicationBean)symTable, wfSymTable, oldWorkflowId);
	}

	/**
	 * Parses one function, validates it through the cached ValidateWorkFlow with the flag false
	 * and isUpdate, and hands the tree, table and request bean to the population bean.
	 */
	public WorkFlowSymbolTable populateFunction(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseFunction(functionDef);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);
		getPopulationBean().populateUserDefinedFunction(commonTree, (ApplicationBean)symTable, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	/**
	 * Every function child is validated through DelugeValidate and has its table's workflow type
	 * set to 0. Population then runs once over the whole functions tree, only after every child
	 * has passed.
	 */
	public void populateFunctions(String functionsDef, boolean isUpdate) throws Exception {
		CommonTree functionsTree = parseFunctions(functionsDef);
		for(int index = 0 ; index < functionsTree.getChildCount() ; index ++) {
			CommonTree eachFunctionTree = (CommonTree) functionsTree.getChild(index);
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(eachFunctionTree, false, isUpdate);
			wfSymTable.setWorkFlowType(0);
		}
		getPopulationBean().populateUserDefinedFunctions(functionsTree, (ApplicationBean)symTable, wfBean);
	}

	/**
	 * Validation only. A null parse result validates nothing; otherwise every function in the
	 * input is checked with the same DelugeValidate instance.
	 */
	public void validateFunction(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseAllFunctions(functionDef);
		if(commonTree != null) {
			DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);
			for(int funcInd = 0 ; funcInd < commonTree.getChildCount() ; funcInd ++) {
				CommonTree functionTree = (CommonTree) commonTree.getChild(funcInd);
				getAppValidateInstance().validateWorkflow(functionTree, delugeValidate, Boolean.valueOf(isUpdate));
			}
		}
	}
        
    /**
     * Same flow as populateFunction, but the population bean writes the tree as an HTML view from
     * the script builder.
     */
    public WorkFlowSymbolTable populateHtmlViewForBuilder(String functionDef, boolean isUpdate) throws Exception {
        CommonTree commonTree = parseFunction(functionDef);
        WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);
        getPopulationBean().populateHtmlViewViaScripBuilder(commonTree, (ApplicationBean)symTable, wfSymTable, wfBean);
        return wfSymTable;
    }
	
	/**
	 * Loads the form bean by owner and link name, validates the workflow against it with the given
	 * action type, and populates it as a form action workflow.
	 */
	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean, actionType);
		getPopulationBean().populateFormActionWorkFlow(commonTree, (ApplicationBean)symTable, formBean, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	/**
	 * Parses the request script as field definitions. Each child other than types 58 and 114 is
	 * taken as a field link name; its type-58 action node is validated against the matching
	 * component and queued through PopulateData. All rows go into one DataObject, which is written
	 * with a single update at the end.
	 */
	public void populateSubFormCompWorkflow(FormBean formBean) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		CommonTree fieldsCompTree = parseField(wfBean.getScript(), true,false);
		for(int childInd = 0 ; childInd < fieldsCompTree.getChildCount() ; childInd ++) {
			CommonTree fieldTree = (CommonTree)fieldsCompTree.getChild(childInd);
			if(fieldTree.getType() != 58 && fieldTree.getType() != 114) {
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree)fieldTree.getFirstChildWithType(58);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
					validateApp = getAppValidateInstance();
					validateApp.validateFormComponentsAction(fieldActions, formBean, (DelugeFormComponentBean)formCompBean, fieldLinkName);
					PopulateData populateData = new PopulateData(symTable, populateWorkflow);
					populateData.iterateSubFormCompAction(fieldActions, formCompBean,dataObject);
			}
		}
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Validation only. The workflow is checked against the form from the symbol table, with the
	 * action type and field link name.
	 */
	public void validateWorkflow(String workflowDef, int actionType, String formLinkName, String fieldLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		getWorkflowValidateInstance().validate(commonTree, delugeFormBean, actionType, fieldLinkName);
	}

	/**
	 * Delegates with validate set to TRUE.
	 */
	public String validateSendmailOrHTML(String message, String variablesList, String nViewList, String formId, String sharedBy, String input, String output,int scriptType,Long rowactionformcomponentid,boolean isFreeFlowTemplate,Long htmlPageID) throws Exception {
		return validateSendmailOrHTML(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID, Boolean.TRUE);
	}

	/**
	 * Validates send-mail or HTML template text and returns the text produced by the workflow
	 * validator. Free-flow templates are wrapped in an htmlpage definition.
	 */
	public String validateSendmailOrHTML(String message, String variablesList, String nViewList, String formId, String sharedBy, String input, String output,int scriptType,Long rowactionformcomponentid,boolean isFreeFlowTemplate,Long htmlPageID, Boolean validate) throws Exception {
		CommonTree mailTree = null;
		// The message is wrapped as %>message<% before parsing; the message Hi becomes %>Hi<%.
		message = "%>"+message+"<%";
		mailTree = parseSendMailorHTML(message);
		FormBean formBean = null;
		String formComponentName = null;
		// With a form ID, the form bean is loaded by the form's link name with sharedBy as owner.
		// A row action component ID is turned into its label name.
		if(formId != null){
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) symTable, zcForm.getFormLinkName(), null, true, true);
			if(rowactionformcomponentid != null){
				formComponentName = formBean.getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
		String htmlpageString = "";
		// Free-flow templates get a header built from the page. Page name P and display name D
		// give htmlpage P(), then displayName = "D", then content, each on a new line. The
		// validated body follows between <%{%> and <%}%>.
		if(isFreeFlowTemplate){
			htmlpageString = htmlpageString+"htmlpage "+AppCreatorUtil.getPageCompName(htmlPageID)+"()";
			htmlpageString = htmlpageString+"\ndisplayName = \""+AppCreatorUtil.getPageCompDisplayName(htmlPageID)+"\"";
			htmlpageString = htmlpageString+"\ncontent\n<%{%>";
			htmlpageString = htmlpageString+getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList, (DelugeFormBean)formBean, input, output, scriptType, formComponentName, validate);
			htmlpageString = htmlpageString+"<%}%>";
		}else{
			htmlpageString = getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList, (DelugeFormBean)formBean, input, output, scriptType, formComponentName, validate);				
		}
		return htmlpageString;
	}
	
	/**
	 * Delegates with validate set to TRUE.
	 */
	public String delugeToRich(String message, String variablesList, String nViewList, String formId, String sharedBy, String input, String output,int scriptType,Long rowactionformcomponentid) throws Exception {
		return delugeToRich(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid, Boolean.TRUE);
	}

	/**
	 * Uses the same form lookup as validateSendmailOrHTML, but the message is parsed as a plain
	 * expression with no wrapping and no page header.
	 */
	public String delugeToRich(String message, String variablesList, String nViewList, String formId, String sharedBy, String input, String output,int scriptType,Long rowactionformcomponentid, Boolean validate) throws Exception {
		CommonTree mailTree = null;
		mailTree = parseSendDelugeorRich(message);
		FormBean formBean = null;
		String formComponentName = null;
		if(formId != null){
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) symTable, zcForm.getFormLinkName(), null, true, true);
			if(rowactionformcomponentid != null){
				formComponentName = formBean.getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
			return getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList, (DelugeFormBean)formBean, input, output, scriptType, formComponentName, validate);
	}
	
	/**
	 * Builds builder JSON for a form workflow. Validation failures are logged and not thrown, so
	 * generation still runs, with a null symbol table when validation failed.
	 */
	public JSONArray getBuilderContent(String functionDef, String formLinkName) throws Exception {
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree = parseWorkflow(functionDef);
		WorkFlowSymbolTable wfSymTable = null;
		int actionType = wfBean.getWorkflowTypeAsInt();
                try {
                    // Subform row actions pass the component link name from the request; other
                    // action types pass null.
                    if(DelugeUtil.isSubFormRowAction(actionType)) {
                        wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateBuilderContent(workflowTree, symTable.getNView(formLinkName), wfBean.getFormCompLinkName(), true);
                    }
                    else {
                        wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateBuilderContent(workflowTree, symTable.getNView(formLinkName), null, true);
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception", ex);
                }
		return generatorAsJSON.generate(workflowTree, symTable.getNView(formLinkName), wfSymTable);
	}
	
	/**
	 * Parses the text as an HTML view or as a function according to the flag. Validation errors
	 * are logged and generation continues.
	 */
	public JSONArray getBuilderContent(String functionDef, boolean isHtmlView) throws Exception {
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree = null;
		if(isHtmlView) {
			workflowTree = parseHtmlView(functionDef);
		} else {
			workflowTree = parseFunction(functionDef);
		}
		WorkFlowSymbolTable wfSymTable = null;
		try{
			wfSymTable = DelugeValidate.getInstance(symTable).validateBuilderContent(workflowTree, isHtmlView, Boolean.TRUE, true);
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return generatorAsJSON.generate(workflowTree, wfSymTable, isHtmlView);
	}
	
	/**
	 * Plain workflow variant. Validation gets workflow type 0, and a failed validation leaves the
	 * table null for the generator.
	 */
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
	
	/**
	 * Loads the form bean by link name and delegates.
	 */
	public Long populateFormAction(WorkflowBean wfBean) throws Exception{
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		return populateFormAction(wfBean, formBean);
	}
	
	/**
	 * Validates the request's script with its action type and sets the workflow ID from the file
	 * ID, which is null for new workflows. The form action file is then written. When no file ID
	 * was given, the new workflow's ID, form and script type are registered as custom process
	 * details. Returns the file ID the table holds after writing.
	 */
	public Long populateFormAction(WorkflowBean wfBean,FormBean formBean) throws Exception{
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree, (DelugeFormBean)formBean);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		FilePopulation.getInstance(symTable).writeToFormAction(commonTree, (DelugeFormBean)formBean, wfSymTable, wfBean.isUpdate());
		if(wfBean.getFileID() == null){
            Map<String, Object> workflowDetails = new HashMap<>();
            workflowDetails.put("workflowid", wfSymTable.getFileID()); //No i18N
            workflowDetails.put("formid", wfBean.getFormID()); //No i18N
            workflowDetails.put("scripttype", actionType); //No i18N
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, symTable.isMigration());
		}
		return wfSymTable.getFileID();
	}

	
	/**
	 * Validates the script as action type 28 against the form from the symbol table. A positive
	 * file ID is reused for both the file and workflow IDs. Otherwise writeFormCustomProcess adds
	 * a new Workflow_Files row, and its WORKFLOW_ID, read after the update, is returned; a file ID
	 * of 0 or null returns the new row's ID.
	 */
	public Long populateCustomActionWorkflow(WorkflowBean wfBean) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		wfBean.isUpdate();
		int actionType = 28;
		String workflowDef = wfBean.getScript();
		CommonTree workflowTree = parseWorkflow(workflowDef);
		FormBean formBean = (FormBean) symTable.getNView(wfBean.getFormLinkName());
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(workflowTree, (DelugeFormBean)formBean);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0){
			wfSymTable.setFileID(wfBean.getFileID());
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}

	    FilePopulation.getInstance(symTable).writeFormCustomProcess(workflowTree, (DelugeFormBean)formBean, null, wfSymTable, dataObject);
		pers.update(dataObject);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0) {
			return wfBean.getFileID();
		} else {
			return (Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
		}
	}
	
	/**
	 * Writes a form custom process and reports validation details back to the request. For
	 * component and subform actions it also resolves the component the process belongs to.
	 */
	public Long populateFormCustomProccess(WorkflowBean wfBean) throws Exception{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String workflowDef = wfBean.getScript();
    	CommonTree workflowTree = parseWorkflow(workflowDef);
    	FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean)symTable, wfBean.getFormLinkName(), null, true, false);
    	DelugeFormComponentBean formcompbean = null;
    	// Component actions resolve the component by link name. Subform actions then resolve it
    	// inside the referenced form, after loading that form's component details, using the
    	// subform component link name.
    	if(DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)) {
       		 formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName());
       		 if(DelugeUtil.isSubFormAction(actionType)) {
       			 DelugeFormBean refNView = (DelugeFormBean)formcompbean.getRefNView();
       			 refNView.loadNViewCompDetails();
       			 formcompbean = (DelugeFormComponentBean) refNView.getFormComponentBean(wfBean.getSubFormCompLinkName());
       		 }
          }
		WorkFlowSymbolTable wfSymTable;
	     // Subform row actions validate with the component link name; other types use a
	     // form-scoped validator.
	     if(DelugeUtil.isSubFormRowAction(actionType)){
	    	 wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(workflowTree, (DelugeFormBean)formBean, wfBean.getFormCompLinkName());
	     }else{
	    	 wfSymTable = DelugeValidate.getFormScopedInstance(symTable, actionType, (DelugeFormBean) formBean).validateFormBasedWorkflow(workflowTree);
	     }
	     // Email domains, the text truncation flag and the first warning message are copied back
	     // to the request bean for the caller.
	     Set<String> emailDomains = wfSymTable.getEmailDomains();
	     if(emailDomains!=null && !emailDomains.isEmpty()){
	    	 wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
	     }
	     if(wfSymTable.showTextTruncateInfo()){
	    	 wfBean.setTextTruncateInfo();
		}
	     if(!wfSymTable.getWarningList().isEmpty()) {
	    	 wfBean.setFuncionErrorInfo(((Warning)wfSymTable.getWarningList().get(0)).getMessage());
	     }
		// Only a positive file ID is reused. The return follows the same rule as
		// populateCustomActionWorkflow.
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0){
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
	    FilePopulation.getInstance(symTable).writeFormCustomProcess(workflowTree, (DelugeFormBean)formBean, formcompbean, wfSymTable, dataObject);
		pers.update(dataObject);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0) {
			return wfBean.getFileID();
		} else {
			return (Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
		}
	}
	
	/**
	 * Validates a formula expression with type 25, marks the table with that type and writes it to
	 * the script field file for fieldLinkName.
	 */
	public WorkFlowSymbolTable populateFormulaExpressionToFile(String fieldLinkName, String expression, NView formBean) throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(expressionTree, formBean);
		wfSymTable.setWorkFlowType(25);
		FilePopulation.getInstance(symTable).writeToScriptField(expressionTree, (DelugeFormBean)formBean, wfSymTable, fieldLinkName);
		return wfSymTable;
	}
	
	/**
	 * Loads the form bean by link name and delegates.
	 */
	public Long populateFormCompAction(WorkflowBean wfBean) throws Exception{
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		return populateFormCompAction(wfBean, formBean);
	}

	/**
	 * Subform actions and action types 23 and 24 validate with the component link name. The
	 * new-workflow registration runs when the file ID is null or at most 0, so 0 registers; it
	 * records form, component and script type.
	 */
	public Long populateFormCompAction(WorkflowBean wfBean,FormBean formBean) throws Exception{
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);
		WorkFlowSymbolTable wfSymTable = null;
		if(DelugeUtil.isSubFormAction(actionType)||actionType == 23||actionType == 24){
			wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree, (DelugeFormBean)formBean, wfBean.getFormCompLinkName());
		} else{
			wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree, (DelugeFormBean)formBean);
		}
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		FilePopulation.getInstance(symTable).writeToFormCompAction(commonTree, (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName()), wfSymTable, wfBean.isUpdate());
		if(wfBean.getFileID() == null || wfBean.getFileID() <= 0){
            Map<String, Object> workflowDetails = new HashMap<>();
            workflowDetails.put("workflowid", wfSymTable.getWorkFlowID()); //No i18N
            workflowDetails.put("formid", wfBean.getFormID()); //No i18N
            workflowDetails.put("formcompid", wfBean.getFormComponentID()); //No i18N
            workflowDetails.put("scripttype", actionType); //No i18N
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, symTable.isMigration());
		}

		
		return wfSymTable.getFileID();
	}
	
	/**
	 * Writes a page script and records the page's display and link names on the request bean.
	 * Returns the table's file ID.
	 */
	public Long populateWorkflowPage(WorkflowBean wfBean) throws Exception{
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseHtmlView(workflowDef);
		// Validated with action type -1, the request's page variable store, and the app variable
		// store fetched with TRUE.
		WorkFlowSymbolTable wfSymTable = DelugeValidate
		        .getInstance(symTable, -1, wfBean.getVariableStore(),
		                ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE.booleanValue())).validatePageWorkflow(commonTree);
		// The display name comes from the first child of the type-558 node inside the type-54
		// attribute node, with quotes and escapes removed. A missing node leaves the name
		// unchanged.
		CommonTree attributeTree = (CommonTree) commonTree.getFirstChildWithType(54);
		if(attributeTree != null){
			CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(558);
			if(displayTree != null){
				wfBean.setViewDisplayName(ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText()));
			}
		}
        // The link name defaults to the name found during validation.
        wfBean.setViewLinkName(wfSymTable.getWorkFlowName());
		// On update, the stored page's link name wins over the parsed one, and both the table and
		// the request bean take it, so a rename in the script does not change the page link name.
		if(wfBean.getViewID() != null && wfBean.isUpdate()){
			ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(wfBean.getViewID());
			if(page.getLinkName() != null && !page.getLinkName().equals(wfSymTable.getWorkFlowName())){
				wfSymTable.setWorkFlowName(page.getLinkName());
                		wfBean.setViewLinkName(page.getLinkName());
			}
		}
		wfSymTable.setFileID(wfBean.getFileID());
		getPopulationBean().populateWorkflowPage(commonTree, (DelugeAppBean)symTable, wfSymTable, wfBean);
		// Page variable IDs used by the script are recorded on the request bean after population.
		wfBean.addUsedIds("pageVariable", ((List<Long>)wfSymTable.getUsedIds().get("pageVariable")));
		return wfSymTable.getFileID();
	}
	
	/**
	 * Validates an already parsed page function tree with action type 46 and writes it as a basic
	 * workflow into one DataObject saved by update. It records the used page variables and returns
	 * the given positive file ID or the new Workflow_Files ID.
	 */
	public Long populatePageFunction(WorkflowBean wfBean, CommonTree pageFnTree) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 46,
		        wfBean.getVariableStore(), ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE.booleanValue()))
		        .validatePageWorkflow(pageFnTree);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0) {
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		FilePopulation.getInstance(symTable, wfBean.getVariableStore()).writeBasicWorkflow(pageFnTree, wfSymTable,
		        dataObject);
		pers.update(dataObject);
		wfBean.addUsedIds("pageVariable",
		        ((List<Long>)wfSymTable.getUsedIds().get("pageVariable")));
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0) {
			return wfBean.getFileID();
		} else {
			return (Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
		}
	}

	/**
	 * Writes a batch workflow and returns its workflow ID.
	 */
	public Long populateBatchWorkflow(WorkflowBean wfBean) throws Exception { // No I18N
		Persistence pers1 = PopulationUtil.getPersistence();
		DataObject dobj1 = DataAccess.constructDataObject();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String workflowDef = wfBean.getScript();
		CommonTree workflowTree = parseWorkflow(workflowDef);
		// The app variable store is fetched with the flag isUpdateRestrictedActions gives for this
		// action type.
		ApplicationVariableStore appVarStore = ((DelugeAppBean) symTable)
				.getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
		FormBean formBean = null;
		// Action type 48 is validated against a form loaded by link name and written as a form
		// custom process. Other types validate as custom workflows and are written as basic
		// workflows.
		boolean batchExecute = (actionType == 48);
		WorkFlowSymbolTable wfSymTable;
		if (batchExecute) {
			formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) symTable,
					wfBean.getFormLinkName(), null, true, false);
			wfSymTable = DelugeValidate.getInstance(symTable, actionType, appVarStore, wfBean.getVariableStore())
					.validateFormWorkflow(workflowTree, (DelugeFormBean) formBean);
		} else {
			wfSymTable = DelugeValidate.getInstance(symTable, actionType, appVarStore, wfBean.getVariableStore())
					.validateCustomWorkflow(workflowTree);
		}

		// Only updates reuse the file ID. New workflows return the ID from the added
		// Workflow_Files row.
		if (wfBean.isUpdate()) {
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		if (batchExecute) {
			FilePopulation.getInstance(symTable, wfBean.getVariableStore())
					.writeFormCustomProcess(workflowTree, (DelugeFormBean) formBean, null, wfSymTable, dobj1);
		} else {
			FilePopulation.getInstance(symTable, wfBean.getVariableStore()).writeBasicWorkflow(workflowTree, wfSymTable,
					dobj1);
		}
		pers1.update(dobj1);
		Set<String> emailDomains = wfSymTable.getEmailDomains();
		if (emailDomains != null && !emailDomains.isEmpty()) {
			wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
		}
		if (wfSymTable.showTextTruncateInfo()) {
			wfBean.setTextTruncateInfo();
		}
		// Batch variable IDs used by the script are recorded on the request bean.
		wfBean.addUsedIds("batchVariable",
					((List<Long>) wfSymTable.getUsedIds().get("batchVariable")));
		return wfBean.isUpdate() ? wfBean.getFileID()
				: (Long) dobj1.getRow("Workflow_Files").get("WORKFLOW_ID");
	}

	/**
	 * Validation only: the script is parsed as an HTML view and checked with TRUE, and the table
	 * is returned without writing.
	 */
	public WorkFlowSymbolTable validateWorkflowPage(WorkflowBean wfBean) throws Exception{
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseHtmlView(workflowDef);
		return DelugeValidate.getInstance(symTable).validateHTMLView(commonTree, Boolean.TRUE);
	}
	/**
	 * Loads the form bean by link name and delegates.
	 */
	public Long populateSubFormCompAction(WorkflowBean wfBean) throws Exception{
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		return populateSubFormCompAction(wfBean, formBean);
	}

    /**
     * Parses the request script with the device config rule and without the custom adaptor.
     * DelugePopulationUtil applies the tree for the device type, as an add or an update according
     * to the request flag.
     */
    public void addOrUpdateDeviceViewConfig(int deviceType) throws Exception 
    {
    	String deviceScript = wfBean.getScript();
    	ApplicationParser parser = getParser(deviceScript, false);
		ApplicationParser.deviceSpecificViewConfig_return obj = parser.deviceSpecificViewConfig();
		CommonTree deviceConfigTree =  (CommonTree)obj.getTree();
		DelugePopulationUtil.addOrUpdateDeviceViewConfig(deviceConfigTree, (DelugeAppBean)symTable, deviceType, wfBean.isUpdate());
    }
    
	/**
	 * Validates against the subform field named by formCompLinkName, records that name on the
	 * table, and writes the action for the inner component. Registration runs when the file ID is
	 * null or at most -1: -1 registers, 0 does not. Returns the workflow ID from the table.
	 */
	public Long populateSubFormCompAction(WorkflowBean wfBean,FormBean formBean) throws Exception{
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formCompLinkName=wfBean.getFormCompLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree, (DelugeFormBean)formBean, formCompLinkName);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		wfSymTable.setSubFormFieldLinkName(wfBean.getFormCompLinkName());
		FilePopulation.getInstance(symTable).writeToSubFormCompAction(commonTree, (DelugeFormBean)formBean, wfSymTable, wfBean.getSubFormCompLinkName(), wfBean.isUpdate());
		if(wfBean.getFileID() == null || wfBean.getFileID() <= -1){
            Map<String, Object> workflowDetails = new HashMap<>();
            workflowDetails.put("workflowid", wfSymTable.getWorkFlowID()); //No i18N
            workflowDetails.put("formid", wfBean.getFormID()); //No i18N
            workflowDetails.put("formcompid", wfBean.getFormComponentID()); //No i18N
            workflowDetails.put("subformcompid", wfBean.getSubformCompID()); //No i18N
            workflowDetails.put("scripttype", actionType); //No i18N
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, symTable.isMigration());
		}
		return (Long)wfSymTable.getWorkFlowID();
	}
	/**
	 * Validates against the form and writes the script as the action of the request's button.
	 * Registration runs when the file ID is null or at most -1 and records the button ID. Returns
	 * the table's file ID.
	 */
	public Long populateButtonAction(WorkflowBean wfBean) throws Exception{
		String workflowDef = wfBean.getScript();
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formLinkName = wfBean.getFormLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, actionType).validateFormWorkflow(commonTree, (DelugeFormBean)formBean);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		FilePopulation.getInstance(symTable).writeToButtonAction(commonTree, (DelugeFormBean)formBean, wfSymTable, wfBean.getButtonID(), wfBean.isUpdate());
		if(wfBean.getFileID() == null || wfBean.getFileID() <= -1){
            Map<String, Object> workflowDetails = new HashMap<>();
            workflowDetails.put("workflowid", wfSymTable.getWorkFlowID()); //No i18N
            workflowDetails.put("formid", wfBean.getFormID()); //No i18N
            workflowDetails.put("buttonid", wfBean.getButtonID()); //No i18N
            workflowDetails.put("scripttype", actionType); //No i18N
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(), null, workflowDetails, symTable.isMigration());
		}
		return wfSymTable.getFileID();
	}

    /**
     * Writes a function from the request, checks its meta data, and reports back a new function
     * ID, syntax changes, warnings or cloud errors.
     */
    public Long populateFunction(WorkflowBean wfBean) throws Exception{
		String workflowDef = wfBean.getScript();
		CommonTree commonTree = parseFunction(workflowDef);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(commonTree, false, wfBean.isUpdate());
		// The namespace and name are checked against the function's meta data before anything is
		// written. A non-zero language adds the cloud function checks.
		DelugeUtil.functionMetaValidation(wfSymTable.getNameSpace(), wfBean.getFunctionID(), wfSymTable.getWorkFlowName(), wfBean.getAppID());
		if(wfBean.getLanguage() != 0) {
			DelugeUtil.zcloudFunctionMetaValidation(wfSymTable.getNameSpace(), wfSymTable.getWorkFlowName(), wfSymTable.getReturnType(), wfSymTable.getParameterInfo(), wfBean.isUpdate());
		}
		wfSymTable.setWorkFlowType(wfBean.getWorkflowTypeAsInt());
		wfSymTable.setHandlerFunction(wfBean.isHandlerFunction());
		// A non-zero language also copies the language, creation option, login and owner onto the
		// table.
		if(wfBean.getLanguage() != 0){
			wfSymTable.setLanguage(wfBean.getLanguage());
			wfSymTable.setCreateOption(wfBean.getCreateOption());
			wfSymTable.setAdminZUID(wfBean.getLoginZUID());
			wfSymTable.setSpaceID(wfBean.getOwnerZUID());
		}
		Long oldWorkflowId = wfBean.getFunctionID();
		// Parameter types are read before the write so they can be compared with those stored
		// afterwards. Old [STRING] against new [STRING, INT] marks the syntax as changed.
		List oldParamType = getFunctionParamsType(oldWorkflowId);
		DataObject functionDob = FilePopulation.getInstance(symTable).writeToFunction(commonTree, wfSymTable, wfBean.isUpdate(), wfBean.getFunctionID(),wfBean.isCloudCreationNeeded());
		PopulationUtil.getPersistence().update(functionDob);
		Row row = functionDob.getRow("Custom_Workflow");
		Long newFunctionID = null;
		// A Custom_Workflow row in the written DataObject means the function was stored. Its
		// FUNCTION_ID becomes the request's function ID and the return value.
		if(row != null) {
			newFunctionID = Long.valueOf(row.get("FUNCTION_ID").toString());
			List newParamType = getFunctionParamsType(newFunctionID);
			wfBean.setFunctionSyntaxChanged(!oldParamType.equals(newParamType));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(wfBean.getAppID());
			Set<String> emailDomains = wfSymTable.getEmailDomains();
			if(emailDomains!=null && !emailDomains.isEmpty()){
				wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
			}
			if(wfSymTable.showTextTruncateInfo()){
				wfBean.setTextTruncateInfo();
			}
			wfBean.setFunctionID(newFunctionID);
			// A syntax change in an app where isCreator5App is false adds a warning listing where
			// the function is referred to.
			if(wfBean.isFunctionSyntaxChanged() && !ZohoCreatorUtil.isCreator5App(app)) {
				String accessInfo = ReferenceUtil.getFunctionReferredWarning(wfBean.getFunctionID(), app);
				wfBean.setFuncionErrorInfo(accessInfo);
			}
			if(!wfSymTable.getWarningList().isEmpty()) {
				// The first validation warning is appended on a new line to any existing info:
				// info A and warning W give A, then W on the next line.
				wfBean.setFuncionErrorInfo((wfBean.getFuncionErrorInfo() != null ? wfBean.getFuncionErrorInfo() + "\n" : "" ).concat(((Warning)wfSymTable.getWarningList().get(0)).getMessage()));
			}
		} else if(wfBean.getLanguage() != 0 && wfSymTable.getZCloudError() != null) {
			// With no row, a function with a non-zero language reports its cloud error, and the
			// method returns null.
			wfBean.setZCloudError(wfSymTable.getZCloudError());
		}
		return newFunctionID;
	}
    
    /**
     * Returns a function's parameter types as strings, or an empty list for a null ID.
     */
    private List getFunctionParamsType(Long functionID) throws DataAccessException {
    	List paramType = new ArrayList();
    	if(functionID != null) {
	    	Criteria cr = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
	    	List<String> tableList = new ArrayList<>();
	    	tableList.add("Custom_Workflow");
	    	tableList.add("ParameterList");
	    	tableList.add("ParameterListValue");
	    	tableList.add("Parameter");
	    	DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
			// Each ParameterListValue row is paired with its Parameter row by PARAM_ID. PARAM_TYPE
			// is added in the order the DataObject yields the rows.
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
    
    /**
     * Generates script text with validateCustomScript, then executes it and returns the result.
     */
    public Resultant validateAndExecuteCustomScript(WorkflowBean wfBean, Boolean isRestricted) throws Exception{
        String script = validateCustomScript(wfBean, isRestricted);
        return DelugeExecution.executeCustomScript(script);
    }
    
    
    /**
     * Rejects one node. A node of type 210 gets the SENDMAIL message and type 14 gets the
     * InsertTask message. Type 29 is rejected only when its text names a URL function, per
     * isUrlFunction.
     */
    public void checkTutorialRestriction(CommonTree tree) throws PopulateException{
		int type = tree.getType();
		int lno = tree.getLine();
		if(type == 210) {
			throw new PopulateException("SENDMAIL is not allowed !!",lno);
		}
		if(type == 14) {
			throw new PopulateException("InsertTask is not allowed !!",lno);
		}
		if(type == 29) {
			String fname = tree.getText();
			if(DelugeFunctionUtil.isUrlFunction(fname)){
				throw new PopulateException("PostUrl is not allowed !!",lno);
			}
		}
	}


	/**
	 * Checks each node before its children, depth first, so the first offending node in pre-order
	 * decides the message and line.
	 */
	public void traverseTree(CommonTree tree) throws PopulateException{
		checkTutorialRestriction(tree);
		int len = tree.getChildCount();
		for(int i=0;i<len;i++){
			traverseTree((CommonTree)tree.getChild(i));
		}
	}

        /**
         * Parses a custom script, applies the restrictions when asked, validates it and writes it
         * as a custom script. Returns the text collected in the table's buffer.
         */
        public String validateCustomScript(WorkflowBean wfBean, Boolean isRestricted){
		String workflowDef = wfBean.getScript();
		try{
	    		CommonTree commonTree = parseWorkflow(workflowDef);
	    		if(isRestricted){
	    			traverseTree(commonTree);
	    		}
			WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable).validateCustomWorkflow(commonTree);
			FilePopulation.getInstance(symTable).writeCustomScript(commonTree, wfSymTable);
			return wfSymTable.getStringBuffer().toString();
        	}
        	catch(NoViableAltException noe) {
                // NoViableAltException is handled before RecognitionException, its ANTLR
                // superclass. Both give the same message with the failing line.
                PopulateException pex = new PopulateException("Improper Statement\n Error might be due to missing \';\' at end of the line or incomplete expression",noe.line);
                throw pex;

        	}
        	catch(RecognitionException rex) {
                PopulateException pex = new PopulateException("Improper Statement\n Error might be due to missing \';\' at end of the line or incomplete expression",rex.line);
                throw pex;
        	}
        	catch(PopulateException exp){
        		// PopulateException from the restrictions or validation passes through unchanged.
        		// Anything else becomes a generic PopulateException with line -1, and its detail
        		// is lost.
        		throw exp;
        	}
        	catch(Exception ex){
                throw new PopulateException("Improper Statements/Expressions found",-1);
            }
    }

	/**
	 * Validates and writes a form event schedule, mapping parser failures to PopulateException
	 * with line numbers.
	 */
	public WorkFlowSymbolTable populateFormEvent(FormScheduleBean fsBean) throws Exception{
	   try{
		FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
		fsBean.setFormBean(formBean);
		// A null or blank script is rejected with scheduleInvalidScript before parsing.
		if(fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()){
            PopulateException ple = new PopulateException("scheduleInvalidScript");
            throw ple;
        }
		CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
		fsBean.setWorkflowTree(commonTree);
		// Validated against the form from the symbol table with type 101.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 101).validateFormWorkflow(commonTree, (NView) formBean);
		getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean)symTable, wfSymTable);
		return wfSymTable;
	}
        catch(NoViableAltException noe) {
        	PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
    	}
    	catch(RecognitionException rex) {
    		PopulateException pex;
    		if((rex instanceof MismatchedTokenException) && ((MismatchedTokenException)rex).expecting == -1){
             pex = new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1),rex.line);
            }else{
             pex = new PopulateException("genericError",rex.line);
            }
			throw pex;
    	}
	catch(PopulateException exp){
		throw exp;
	}
	catch(WorkflowConfigureException wce){
		// WorkflowConfigureException passes through here unchanged instead of being turned into
		// the generic error.
		throw wce;
	}
	catch(Exception ex){
            throw new PopulateException("Improper Statements/Expressions found",-1);
        }
	}

	/**
	 * Custom counterpart of populateFormEvent: no form, validation with type 102, and the same
	 * exception mapping apart from WorkflowConfigureException.
	 */
	public WorkFlowSymbolTable populateCustomEvent(CustomScheduleBean csBean) throws Exception{
	   try{
		if(csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()){
            PopulateException ple = new PopulateException("scheduleInvalidScript");
            throw ple;
        }
		CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
		csBean.setWorkflowTree(commonTree);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 102).validateCustomWorkflow(commonTree);
		getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean)symTable, wfSymTable);
		return wfSymTable;
	}
        catch(NoViableAltException noe) {
        	PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
    	}
    	catch(RecognitionException rex) {
    		PopulateException pex;
    		if((rex instanceof MismatchedTokenException) && ((MismatchedTokenException)rex).expecting == -1){
             pex = new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1),rex.line);
            }else{
             pex = new PopulateException("genericError",rex.line);
            }
			throw pex;
    	}
        catch(PopulateException exp){
		throw exp;
	}
        catch(Exception ex){
		throw new PopulateException("Improper Statements/Expressions found",-1);
	}
	}

	/**
	 * Writes a schedule custom process script as a form-based or a custom workflow and returns its
	 * workflow ID.
	 */
	public Long populateScheduleCustomProcess(WorkflowBean wfBean) throws Exception{
		try{
		CommonTree commonTree = parseWorkflow(wfBean.getScript());
		WorkFlowSymbolTable wfSymTable = null;
		DataObject dob = DataAccess.constructDataObject();
		FilePopulation filePopulation = FilePopulation.getInstance(symTable);
		Long workflowID = wfBean.getFileID();
		int type = wfBean.getWorkflowTypeAsInt();
		String formName = wfBean.getFormLinkName();
		Object updatedWorkflowId;
		// Types that isCustomWorkflow rejects are validated against the named form with 101;
		// custom ones are validated as 102 without a form.
		if(!WorkflowUtil.isCustomWorkflow(type)){
			FormBean formBean = (FormBean) symTable.getNView(formName);
			wfSymTable = DelugeValidate.getInstance(symTable, 101).validateFormWorkflow(commonTree, (NView) formBean);
			wfSymTable.setWorkFlowID(workflowID);
			updatedWorkflowId = filePopulation.populateCustomProcessScript(commonTree, (NView) formBean, wfSymTable, dob, type);
		}else{
			wfSymTable = DelugeValidate.getInstance(symTable, 102).validateCustomWorkflow(commonTree);
			wfSymTable.setWorkFlowID(workflowID);
			updatedWorkflowId = filePopulation.populateCustomProcessScript(commonTree, null, wfSymTable, dob, type);
		}
		Set<String> emailDomains = wfSymTable.getEmailDomains();
	    if(emailDomains!=null && !emailDomains.isEmpty()){
	        wfBean.setSendmailDomains(new ArrayList<String>(emailDomains));
	    }
	    if(wfSymTable.showTextTruncateInfo()){
	        wfBean.setTextTruncateInfo();
	    }
	    ZohoCreatorUtil.getPersistence().update(dob);
		// When the writer returns a Long, the ID from the request bean is returned. Otherwise the
		// ID comes from the new Workflow_Files row.
		if (!(updatedWorkflowId instanceof Long)) {
			Row row = dob.getRow("Workflow_Files");
			workflowID = (Long) row.get("WORKFLOW_ID");
		}
		return workflowID;
	}
        catch(NoViableAltException noe) {
        	PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
    	}
    	catch(RecognitionException rex) {
    		PopulateException pex = new PopulateException("genericError",rex.line);
			throw pex;
    	}
	catch(PopulateException pe){
		throw pe;
	}
	catch(Exception ex){
		// Unexpected exceptions are logged with their stack trace before being replaced by the
		// generic PopulateException.
		PopulateException pex = new PopulateException("Improper Statements/Expressions found",-1);
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                throw pex;
        }
	}

        /**
         * Delegates with isMigration false.
         */
        public void populateSchedules(String script, boolean isUpdate, Long oldEventId) throws Exception{
                populateSchedules(script, isUpdate, oldEventId, false);
        }

	/**
	 * Parses a block of schedules, then validates and writes each one, creating or updating its
	 * workflow through WorkflowMigration.
	 */
	public void populateSchedules(String script, boolean isUpdate, Long oldEventId, boolean isMigration) throws Exception{
		CommonTree schedulesTree = parseSchedules(script);
		if(schedulesTree != null) {
			for(int schInd = 0 ; schInd < schedulesTree.getChildCount() ; schInd ++) {
				CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
				// Every schedule is validated before its type is checked. Children of types other
				// than 93, 94 and 95 are validated but not written.
				WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateSchedule(scheduleTree);
				int scheduleType = scheduleTree.getType();
				// Type 93 is a form schedule. The form bean is bound to the app and to the
				// schedule, the table's type is set to 101, and WorkflowMigration creates or
				// updates the schedule's workflow after population.
				if(scheduleType == 93) {
					FormScheduleTree formSchTree = (FormScheduleTree) scheduleTree;
					FormScheduleBean fsBean = (FormScheduleBean) formSchTree.getClientObject();
					FormBean formBean = (FormBean) symTable.getNView(fsBean.getFormLinkName());
					formBean.setAppBean((ApplicationBean)symTable);
					fsBean.setFormBean(formBean);
					wfSymTable.setWorkFlowType(101);
					fsBean.setIsUpdate(isUpdate);
					// In update mode the same oldEventId is applied to every schedule in the
					// script.
					if(isUpdate) {
						fsBean.setOldEventID(oldEventId);
					}
					getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean)symTable, wfSymTable);
					WorkflowMigration wfm = new WorkflowMigration(String.valueOf(ownerZUID), ((ApplicationBean)symTable).getAppLinkName());
					if(!fsBean.isUpdate()) {
						wfm.createFormScheduleWorkflow(fsBean.getEventID());
					} else {
						wfm.updateFormScheduleWorkflow(fsBean.getEventID());
					}
				} else if(scheduleType == 94 || scheduleType == 95 ) {
					// Types 94 and 95 are custom schedules, written with type 102.
					CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
					wfSymTable.setWorkFlowType(102);
					CustomScheduleBean csBean = (CustomScheduleBean) customSchTree.getClientObject();
					csBean.setIsUpdate(isUpdate);
					if(isUpdate){
						csBean.setOldEventID(oldEventId);
					}
					getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean)symTable, wfSymTable);
					WorkflowMigration wfm = new WorkflowMigration(String.valueOf(ownerZUID), ((ApplicationBean)symTable).getAppLinkName());
					if(!csBean.isUpdate()) {
						wfm.createCustomScheduleWorkflow(csBean.getEventID());
					} else {
						wfm.updateCustomScheduleWorkflow(csBean.getEventID());
					}
				}
			}
		}
	}
	
	/**
	 * Delegates with the test-bed flag false.
	 */
	public void populateFormScheduleMigration(Long formID, String script, String criteria, Long oldEventId) throws Exception {
		populateFormScheduleMigration(formID, script, criteria, oldEventId, false);
	}
	
	/**
	 * Writes a migrated form schedule's criteria and script through FilePopulation into one
	 * DataObject.
	 */
	public void populateFormScheduleMigration(Long formID, String script, String criteria, Long oldEventId, boolean isNewpopTestBed) throws Exception {
		boolean isUpdate = false;
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formID);
		CommonTree criteriaTree = null, workflowTree = null;
		WorkFlowSymbolTable criteriaWFSymTable = null, wfSymTable = null;
		// Criteria and script are each optional; a null one leaves its tree and table null.
		if(criteria != null)
		{
			criteriaTree = parseBoolean(criteria);
			criteriaWFSymTable = getAppValidateInstance().validateFormScheduleCriteriaMigration(criteriaTree, formBean);
		}

		if(script != null)
		{
			workflowTree = parseWorkflow(script);
			wfSymTable = getAppValidateInstance().validateFormScheduleMigration(workflowTree,  formBean);
		}
		// The test-bed flag switches to update mode and reuses the criteria and file IDs stored
		// for oldEventId.
		if (isNewpopTestBed) {
			isUpdate = true;
			if(criteriaWFSymTable != null)
			{
				criteriaWFSymTable.setWorkFlowID(DelugeScriptIDHandler.getCriteriaIDForFormEvent(oldEventId));
			}
			wfSymTable.setWorkFlowID(DelugeScriptIDHandler.getFileIDForFormEvent(oldEventId));
		}
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		FilePopulation.getInstance(symTable).populateFormScheduleMigration(criteriaTree, workflowTree, oldEventId, formBean, criteriaWFSymTable, wfSymTable, scheDobj , isUpdate);
		// Rows built by FilePopulation are updated in test-bed mode and added otherwise.
		if(isUpdate)
		{
			pers.update(scheDobj);
		}
		else
		{
			pers.add(scheDobj);
		}
	}
	
	/**
	 * Delegates with the test-bed flag false.
	 */
	public void populateCustomScheduleMigration(String script, Long oldEventId) throws Exception{
		populateCustomScheduleMigration(script, oldEventId, false);
	}
	
	/**
	 * Writes a migrated custom schedule. The test-bed flag reuses the file ID stored for
	 * oldEventId and updates rows instead of adding them.
	 */
	public void populateCustomScheduleMigration(String script, Long oldEventId, boolean isNewpopTestBed) throws Exception {
		boolean isUpdate = false;
		Long workflowID = null;
		CommonTree workflowTree = parseWorkflow(script);
		WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateCustomScheduleMigration(workflowTree);
		if(isNewpopTestBed) {
			isUpdate = true;
			workflowID = DelugeScriptIDHandler.getFileIDForCustomEvent(oldEventId);
			wfSymTable.setWorkFlowID(workflowID);
		}
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		FilePopulation.getInstance(symTable).writeToCustomScheduleMigration(workflowTree, oldEventId, wfSymTable, scheDobj, isUpdate);
		if(isUpdate)
		{
			pers.update(scheDobj);
		}
		else
		{
			pers.add(scheDobj);
		}
	}
		
	/**
	 * Loads the form by the app link name string rather than the app bean. It validates the script
	 * with the action type and writes it as the workflow of the given button.
	 */
	public WorkFlowSymbolTable populateButtonWorkflow(String workflowDef, int actionType, String formLinkName, Long buttonID) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), symTable.getAppLinkName(), formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean, actionType);
		getPopulationBean().populateFormButtonCompWorkflow(commonTree, buttonID, (ApplicationBean)symTable, formBean, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	/**
	 * Validates a component action workflow, attaches the resulting table to the component under
	 * the action type, and then writes it.
	 */
	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName, String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, frmSymTable, actionType, formCompLinkName);
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(formCompLinkName);
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateFormCompActionWorkflow(commonTree, (DelugeAppBean)symTable, formComponentBean, wfSymTable, wfBean);
		return wfSymTable;
	}

	/**
	 * Same as the component variant, but validation and the component lookup use the subform
	 * component link name, and the parent component link name goes to population.
	 */
	public WorkFlowSymbolTable populateSubFormCompWorkflow(String workflowDef, int actionType, String formLinkName, String subFormCompLinkName, String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), (DelugeAppBean)symTable, formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, frmSymTable, actionType, subFormCompLinkName);
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(subFormCompLinkName);	
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateSubFormCompActionWorkflow(commonTree, (ApplicationBean)symTable, formComponentBean, formCompLinkName, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	
	/**
	 * Parses an HTML view, validates it with the flag true and isUpdate, and writes it through the
	 * population bean.
	 */
	public WorkFlowSymbolTable populateHtmlView(String htmlViewString, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseHtmlView(htmlViewString);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, true, isUpdate);
		getPopulationBean().populateHtmlView(commonTree, (ApplicationBean)symTable, wfSymTable, wfBean);
		return wfSymTable;
	}
	
	/**
	 * Validates criteria against the form as both the referenced and the current form, using the
	 * given workflow type, then writes them and returns the details map.
	 */
	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, int wfType) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
	
    /**
     * Same as the overload above but without a workflow type.
     */
    public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable) throws Exception {
            	CommonTree criteriaTree = parseBoolean(criteria);
        	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
            	return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
    }
    
    /**
     * Takes an already parsed criteria tree and validates it without a workflow type before
     * writing.
     */
    public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable) throws Exception {
    	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
    	return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
    
    /**
     * Delegates with no referred variables.
     */
    public void validateCriteria(String criteria, Long appID, Long formID, int wfType) throws Exception {
    	validateCriteria(criteria, appID, formID, wfType, null);
    }
    
    /**
     * Loads the application by ID to get its link name, loads the form by ID under it, and
     * validates the criteria against that form. Nothing is written.
     */
    public void validateCriteria(String criteria, Long appID, Long formID, int wfType, JSONArray referredvariables) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appID);
		NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), zcApp.getApplicationLinkName(), formID, true, false);
    	getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType, referredvariables);
	}
    
    /**
     * Same lookup, but validation goes through DelugeValidate with type -2.
     */
    public void validateCriteria(String criteria, Long appID, Long formID) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appID);
		NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(ownerZUID), zcApp.getApplicationLinkName(), formID, true, false);
    	DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymbolTable);
    }
    
    @Deprecated
    public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
    	return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
    }
    
    /**
     * Same as above, but validation uses the given workflow type.
     */
    public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable, int wfType) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType);
    	return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
    
    @Deprecated
    public HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable) throws Exception {
    	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, 27);
    	return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}
    
    /**
     * Validates the criteria, then writes them through the four-argument
     * populateBooleanExpression.
     */
    public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, DataObject dobj) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
    	return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable, dobj);
    }
    
    /**
     * Writes the criteria and then adds the supplied DataObject. When the map carries an
     * expressionRow, that row is found in the added DataObject and its EXPRESSION_ID is stored as
     * booleanExpressionID. The form's modified time is updated last.
     */
    private HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable) throws Exception {
    	Persistence pers = PopulationUtil.getPersistence();
    	DataObject dobj = DataAccess.constructDataObject();
    	HashMap<String, Object> workflowDetails = populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymTable, dobj);
    	pers.add(dobj);
    	if(workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row)workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
    	}
    	TableUpdateManager.getInstance().updateModifiedTime( frmSymbolTable.getFormID().longValue());
    	return workflowDetails;
    }
    
    @Deprecated
    private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable) throws Exception {
    	Persistence pers = PopulationUtil.getPersistence();
    	DataObject dobj = DataAccess.constructDataObject();
    	HashMap<String, Object> workflowDetails = populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymTable, dobj);
    	pers.add(dobj);
    	if(workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row)workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
    	}
    	TableUpdateManager.getInstance().updateModifiedTime( frmSymbolTable.getFormID().longValue());
    	return workflowDetails;
    }
    
    /**
     * Writes the criteria through populateBooleanExpressionToFile and returns its map with fileID
     * and hasLiveVariable.
     */
    public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
	HashMap<String, Object> workflowDetails = null;
	workflowDetails = populateBooleanExpressionToFile(criteriaTree, frmSymbolTable, wfSymTable);
	
	return workflowDetails;
    }
    
    @Deprecated
    private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
    	Row expressionRow = getWorkflowPopulateInstance().populateBoolExpression(criteriaTree, frmSymbolTable, dobj);
    	HashMap<String, Object> workflowDetails = new HashMap<>();
    	workflowDetails.put("expressionRow", expressionRow);
        workflowDetails.put("booleanExpressionID", expressionRow.get("EXPRESSION_ID"));
        workflowDetails.put("hasLiveVariable", wfSymTable.hasZohoVariables());
        workflowDetails.put("usedComponents", ((DelugeFormBean)frmSymbolTable).getUsedFormComponentsList());
        workflowDetails.put("usedFunctions", wfSymTable.getUsedFunctionsDetails());
        return workflowDetails;
    }


    /**
     * Writes the criteria file for the form and returns its file ID together with whether the
     * criteria use live variables.
     */
    public HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, NView frmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
        Object fileID = FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymTable, (DelugeFormBean) frmSymTable);
        HashMap<String, Object> workflowDetails = new HashMap<>();
        workflowDetails.put("fileID",fileID);
        workflowDetails.put("hasLiveVariable",wfSymTable.hasZohoVariables());
        return workflowDetails;
    }
    
    /**
     * Same as populateBooleanExpressionToFile, but it also passes the referenced form to the
     * criteria writer.
     */
    public HashMap<String, Object> populateBooleanExpressionforRefNViewToFile(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
    	Object fileID = FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymTable, (DelugeFormBean) frmSymTable, (DelugeFormBean) refFrmSymTable);
    	HashMap<String, Object> workflowDetails = new HashMap<>();
    	workflowDetails.put("fileID",fileID);
    	workflowDetails.put("hasLiveVariable", wfSymTable.hasZohoVariables());
    	return workflowDetails;
    }

    /**
     * Validates with type -2, then writes to file.
     */
    public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable) throws Exception{
        CommonTree criteriaTree = parseBoolean(criteria);
        WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymTable);
        return  populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);
    }
    
    /**
     * Same as the overload above, but a non-null fileID is set as the workflow ID so the existing
     * file is targeted.
     */
    public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable, Long fileID) throws Exception{
        CommonTree criteriaTree = parseBoolean(criteria);
        WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymTable);
        if(fileID != null){
            wfSymbolTable.setWorkFlowID(fileID);
        }
        return populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);
    }
    
    /**
     * Validates a page fetch task condition with type -2, the app variable store fetched with TRUE
     * and the page variable store. Returns the table without writing.
     */
    public WorkFlowSymbolTable validateZcPageFetchTaskCriteria(String fetchTaskString, VariableStore pageVariableStore)throws Exception {
    	CommonTree fetchTaskTree = parseBoolean(fetchTaskString);
        WorkFlowSymbolTable wfSymTable = DelugeValidate
                    .getInstance(symTable, -2,
                            ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE.booleanValue()), pageVariableStore)
                    .validatePageCriteria(fetchTaskTree, symTable);
        return wfSymTable;
    }
    
    /**
     * Parses the criteria and delegates to the tree overload.
     */
    public HashMap<String, Object> populateCustomCriteriaToFile(String criteria, NView frmSymTable, Long fileID, VariableStore variableStore) throws Exception{
        CommonTree criteriaTree = parseBoolean(criteria);
        return populateCustomCriteriaToFile(criteriaTree, frmSymTable, fileID, variableStore);
    }
    
    /**
     * Validates custom criteria against the app and page variable stores. It marks the table with
     * type -1, reuses fileID when given, and writes through a FilePopulation that knows the page
     * store.
     */
    public HashMap<String, Object> populateCustomCriteriaToFile(CommonTree criteriaTree, NView frmSymTable, Long fileID, VariableStore pageVariableStore) throws Exception{
        WorkFlowSymbolTable wfSymbolTable = 
            DelugeValidate
                    .getInstance(symTable, -2,
                            ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE.booleanValue()), pageVariableStore)
                    .validateCustomCriteria(criteriaTree, frmSymTable);
        wfSymbolTable.setWorkFlowType(-1);
        if(fileID != null){
            wfSymbolTable.setWorkFlowID(fileID);
        }
        Object fileId =  FilePopulation.getInstance(symTable, pageVariableStore).writeToCustomCriteria(criteriaTree, wfSymbolTable, (DelugeFormBean) frmSymTable);
        HashMap<String, Object> workflowDetails = new HashMap<>();
        workflowDetails.put("fileID",fileId);
        workflowDetails.put("hasLiveVariable",wfSymbolTable.hasZohoVariables());
        return workflowDetails;
    }
    
    public WorkFlowSymbolTable populateLookupCriteria(String criteria, NView refFormSymbolTable, NView frmSymbolTable) throws Exception {
    	CommonTree criteriaTree = parseBoolean(criteria);
    	return populateLookupCriteria(criteriaTree, refFormSymbolTable, frmSymbolTable);
    }
	
	    /**
	     * Validates lookup criteria with type -2, marks the table with type 27, writes the
	     * criteria and stores the returned ID as the table's file ID.
	     */
	    public WorkFlowSymbolTable populateLookupCriteria(CommonTree criteriaTree, NView refFrmSymbolTable, NView frmSymbolTable) throws Exception
		{
		WorkFlowSymbolTable wfSymbolTable = null;
		wfSymbolTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
		wfSymbolTable.setWorkFlowType(27);
		Long fileID = (Long)FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymbolTable, (DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
		wfSymbolTable.setFileID(fileID);
		return wfSymbolTable;
        }
	    
	    /**
	     * Same as populateLookupCriteria, but a given oldWorkflowID is reused, and the written ID
	     * is stored as the workflow ID instead of the file ID.
	     */
	    public WorkFlowSymbolTable populateLookupCriteriaToFile(String criteriaString, NView refFrmSymbolTable, NView frmSymbolTable, Long oldWorkflowID) throws Exception {
        	CommonTree criteriaTree = parseBoolean(criteriaString);
        	WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,refFrmSymbolTable, frmSymbolTable);
        	if(oldWorkflowID !=  null) {
				wfSymbolTable.setWorkFlowID(oldWorkflowID);
			}
        	wfSymbolTable.setWorkFlowType(27);
        	Long fileID = (Long)FilePopulation.getInstance(symTable).writeToCriteria(criteriaTree, wfSymbolTable, (DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
    		wfSymbolTable.setWorkFlowID(fileID);
        	return wfSymbolTable;
        }
	    
	 /**
	  * Validation only, with type -2; the criteria are not written.
	  */
	 public WorkFlowSymbolTable validateCriteria(String criteria, NView refFrmSymbolTable, NView frmSymbolTable) throws Exception{
        	WorkFlowSymbolTable wfSymbolTable = null;
        	CommonTree criteriaTree = parseBoolean(criteria);
        	wfSymbolTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,refFrmSymbolTable, frmSymbolTable);
			return wfSymbolTable;
         }
	    
	/**
	 * Parses a field definition and returns, for each modified component whose type equals 15, its
	 * label name mapped to the formula data type derived from the parsed tree.
	 */
	public Hashtable<String, String> getFormulaFieldDataTypeFromDefinition(String fieldDefinition) throws Exception {
		Hashtable<String, String> returnHash = new Hashtable<>();
		CommonTree expressionTree = parseField(fieldDefinition, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for(FormComponentBean formComponentBean : formComponentBeans.values()) {
			if(formComponentBean.getComponentType().equals(15))
			returnHash.put(formComponentBean.getLabelName(), getFormulaExpressionDataType(expressionTree, delugeFormBean, (ScriptComponentBean)formComponentBean));
		}
		return returnHash;
    }
		
	/**
	 * Builds a one-line assignment from the label and the expression, then derives its data type.
	 */
	public String getFormulaFieldDataTypeFromExpression(ScriptComponentBean scriptComponentBean) throws Exception {
		// Label Total and expression a + b give Total=a + b; which parses as a workflow.
		String expression = scriptComponentBean.getLabelName() + "=" + scriptComponentBean.getFormulaExpression() + ";";
		CommonTree expressionTree = parseWorkflow(expression);
		DelugeFormBean formBean = (DelugeFormBean)scriptComponentBean.getFormBean();
		return getFormulaExpressionDataType(expressionTree, formBean, scriptComponentBean);
	}
	
	/**
	 * Validates the tree with type 25. The data type of the variable named after the label is then
	 * mapped together with the formula field type through FormulaExpressionType.
	 */
	public String getFormulaExpressionDataType(CommonTree expressionTree, DelugeFormBean formBean,ScriptComponentBean scriptComponentBean) throws Exception{
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(expressionTree, formBean);
		return FieldEnums.FormulaExpressionType.getExpressionDataType(wfSymTable.getVariableDataType(scriptComponentBean.getLabelName()), scriptComponentBean.getFormulaFieldType());
	}
	
	/**
	 * Validates a formula with type 25 and reuses oldWorkflowID. It attaches the table to the
	 * component when the component is found, writes the formula, and updates the form's modified
	 * time.
	 */
	public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, String expression, NView formBean, Long oldWorkflowID) throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(expressionTree, formBean);
		wfSymTable.setWorkFlowID(oldWorkflowID);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(fieldLinkName);
		if(delugeFormCompBean != null) {
			delugeFormCompBean.addActionDetails(25, wfSymTable);
		}
		populateFormulaExpression(fieldLinkName, expressionTree, formBean, wfSymTable);
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID().longValue());
		return wfSymTable;
	}
	
	/**
	 * Writes a parsed formula into one DataObject and returns the table carrying the workflow ID
	 * that applies afterwards.
	 */
	public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, CommonTree expressionTree, NView formBean, WorkFlowSymbolTable wfSymTable) throws Exception {
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(fieldLinkName);
		// Without a table, the component is looked up in the form, or failing that in its modified
		// map, and its type-25 table is used.
		if(wfSymTable == null) {
			if(delugeFormCompBean == null) {
				delugeFormCompBean = (DelugeFormComponentBean) ((DelugeFormBean)formBean).getModifiedFormComps().get(fieldLinkName);
			}
			wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(25);
			
		}
		// On form updates, the component's existing workflow ID is kept.
		if(((FormBean)formBean).isUpdate() && delugeFormCompBean != null && ((ScriptComponentBean)delugeFormCompBean).getWorkflowId()!=null) {
			wfSymTable.setWorkFlowID(((ScriptComponentBean)delugeFormCompBean).getWorkflowId());
		}
		wfSymTable.setWorkFlowType(25);
		// The workflow name is the text of the tree's first child.
		wfSymTable.setWorkFlowName(expressionTree.getChild(0).getText());
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		FilePopulation.getInstance(symTable).writeToScriptField(expressionTree, (DelugeFormBean)formBean, wfSymTable, dataObject, fieldLinkName);
		pers.update(dataObject);
		Row workflowFiles = dataObject.getRow("Workflow_Files");
		// The new Workflow_Files ID is adopted when the form is new, the component is missing, or
		// the component is being added.
		if(workflowFiles != null && (!((FormBean)formBean).isUpdate() || delugeFormCompBean == null || delugeFormCompBean.isAdd())){
			wfSymTable.setFileID((Long) workflowFiles.get("WORKFLOW_ID"));
			wfSymTable.setWorkFlowID(workflowFiles.get("WORKFLOW_ID"));
		}
		return wfSymTable;
	}

	
	/**
	 * Public entry that never marks the parse as user defined.
	 */
	public ApplicationParser getParser(String input, boolean enableCustomAdaptor) throws Exception{
		return this.getParser(input, enableCustomAdaptor, false);
	}
	
	/**
	 * Builds a lexer over a case-insensitive stream and a parser over its tokens. Only when asked
	 * does it install the WorkEngineTreeAdaptor, which receives the symbol table, request bean and
	 * flags; parsing through that adaptor is why callers read beans right after parsing.
	 */
	private ApplicationParser getParser(String input, boolean enableCustomAdaptor, boolean isUserDefined) throws Exception{
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		if(enableCustomAdaptor){
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(symTable, tokenStream, wfBean, isUserDefined, isFromDS);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;
	}
	
	/**
	 * Parses a full application with the custom adaptor and returns the rule's tree.
	 */
	private CommonTree parseApplication(String input, boolean isAdd) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.application_return workFlowTree =  parser.application();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return appTree;
    }
    
    /**
     * Parses a block of schedules with the custom adaptor, not user defined.
     */
    private CommonTree parseSchedules(String input) throws Exception{
	ApplicationParser parser = getParser(input, true, false);
	ApplicationParser.schedules_return tree = parser.schedules();
	return (CommonTree) tree.getTree();
    }
    
    /**
     * Parses a pre-submit definition with the custom adaptor.
     */
    private CommonTree parsePreCommit(String input, boolean isAdd,boolean isUserDefined) throws Exception{
        ApplicationParser parser = getParser(input, true, isUserDefined);
        ApplicationParser.preSubmit_return workFlowTree =  parser.preSubmit();
        CommonTree preCommitTree = (CommonTree) workFlowTree.getTree();
        return preCommitTree;
    }

    /**
     * Parses record summary templates with the custom adaptor.
     */
    private CommonTree parseRecordSummary(String input, boolean isAdd,boolean isUserDefined) throws Exception{
    	ApplicationParser parser = getParser(input, true, isUserDefined);
    	ApplicationParser.recordSummary_return workFlowTree =  parser.recordSummary();
    	CommonTree recordSummaryTree = (CommonTree) workFlowTree.getTree();
    	return recordSummaryTree;
    }
	
    /**
     * Public wrapper that parses a field definition, never as user defined.
     */
    public CommonTree getSubFromComponentsParseField(String input, boolean isAdd) throws Exception{
    	return parseField(input, isAdd, false);
    }
    
	/**
	 * Parses one or more field definitions with the custom adaptor.
	 */
	private CommonTree parseField(String input, boolean isAdd, boolean isUserDefined) throws Exception{
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.fieldDefAlone_return workFlowTree =  parser.fieldDefAlone();
		CommonTree fieldTree = (CommonTree) workFlowTree.getTree();
		return fieldTree;
	}
	
	/**
	 * Parses a button definition with its own rule and the custom adaptor.
	 */
	private CommonTree parseButton(String input, boolean isAdd, boolean isUserDefined) throws Exception{
	    	ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.buttonDefAlone_return workFlowTree =  parser.buttonDefAlone();
		CommonTree buttonTree = (CommonTree) workFlowTree.getTree();
		return buttonTree;
	}
	
	/**
	 * Parses a single form definition with the custom adaptor.
	 */
	private CommonTree parseForm(String input, boolean isAdd, boolean isUserDefined) throws Exception{
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.formDef_alone_return workFlowTree =  parser.formDef_alone();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}
        
	/**
	 * Parses page definitions with the custom adaptor.
	 */
	public CommonTree parseNewPage(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.pages_return workFlowTree = parser.pages();
		CommonTree newPageTree = (CommonTree) workFlowTree.getTree();
		return newPageTree;
	}

	/**
	 * The parse result is cast to PagesTree, and its client object is returned.
	 */
	public PageDSBean getNewPageDSBean(String input, boolean isAdd) throws Exception {
		PagesTree pageTree = (PagesTree) parseNewPage(input, isAdd, false);
		return pageTree.getClientObject();
	}

	
    /**
     * Parses an app workflow definition with the custom adaptor.
     */
    private CommonTree parseAppWorkFlow(String input, boolean isAdd, boolean isUserDefined) throws Exception{
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.appWorkFlow_return workFlowTree =  parser.appWorkFlow();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
		return appWorkflowTree;
	}
	/**
	 * Collects every row in one fresh DataObject and saves it with a single update.
	 */
	public void updateAppWorkFlow(String input, boolean isAdd) throws Exception{		
		DataObject dob = DataAccess.constructDataObject();
		this.updateAppWorkFlow(input, isAdd, dob);	
		PopulationUtil.getPersistence().update(dob);
	}
    /**
     * Applies an app workflow definition. Blueprints, approvals and other workflows each take
     * their own branch; rows for the last kind go into the caller's DataObject.
     */
    public void updateAppWorkFlow(String input, boolean isAdd, DataObject dob) throws Exception{
		CommonTree appWorkflowTree = parseAppWorkFlow(input, isAdd, false);
		String linkName = ValidateTree.removeQuotesAndEscapeChars(appWorkflowTree.getChild(0).getText());
		// The workflow's link name in the script must match the one in the request; a different
		// name is rejected.
		if(!wfBean.getAppWorkFlowname().equals(linkName)){
		        throw new ApplicationException("workflowLinkNameChange", "Application IDE", -1);
		}
		// The workflow type text comes from the first child of the type-637 node. A value of -1
		// from getWorkFlowTypeValue returns without writing anything.
		String wfTypeStr = ValidateTree.removeQuotesAndEscapeChars(appWorkflowTree.getFirstChildWithType(637).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if(wfType == -1){
		        return;
		}
		// Type 10 is a blueprint. It is validated as an update and written only when the validator
		// marks it added or modified.
		if(wfType == 10) {
			BlueprintBean blueprintBean = ((DelugeAppBean)symTable).getBlueprint(wfBean.getFormLinkName(), linkName);
			blueprintBean.setUpdate(true);
			getAppValidateInstance().validateBlueprint(blueprintBean);
			if(blueprintBean.isAddedorModified()) {
				Blueprint blueprint = new Blueprint(blueprintBean);
				blueprint.populate();
			}
            }else if (wfType == 2) {
    			// Type 2 is an approval. One without an approval ID is populated with 0; one with
    			// an ID is updated.
    			ApprovalBean approvalBean = ((DelugeAppBean) symTable).getApprovalWorkflow(wfBean.getFormLinkName(), linkName);
    			getAppValidateInstance().validateApprovalWorkflow(approvalBean);
    			if(approvalBean.getApprovalID() == null) {
			    getPopulationBean().populateApproval(approvalBean, 0);
			} else {
			    getPopulationBean().updateApprovalWorkflow(approvalBean);
			}
		} else {
			AppWorkflowBean appWorkflowBean = ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			appWorkflowBean.setImportFromDefinitions(wfBean.isCalledFromDefinition());
			// In IDE definition updates, workflows of type 1, 5 or 6 must keep their form, and new
			// ones must keep their record event and form sub-event. Type 3 workflows must keep
			// their form and start date field.
			if(wfBean.isAppIDE() && wfBean.isUpdate() && wfBean.isCalledFromDefinition()){
			    if(appWorkflowBean.getType().intValue() == 1 || appWorkflowBean.getType().intValue() == 5 || appWorkflowBean.getType().intValue() == 6 ){
				if(!wfBean.getFormLinkName().equals(appWorkflowBean.getFormLinkName())){
					throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
				}
				if(wfBean.isNewWorkflow()){
					if(wfBean.getFormEventType() != appWorkflowBean.getExecutionContext().intValue()){
							throw new ApplicationException("zc.settings.appide.workflow", "record event", -1);
					}
					if(wfBean.getFormSubEventType() != ((FormWorkflowBean)appWorkflowBean).getSubEventType().intValue()){
						throw new ApplicationException("zc.settings.appide.workflow", "form event", -1);
					}

				}
			    }else if (appWorkflowBean.getType().intValue() == 3){
			        if(!wfBean.getFormLinkName().equals(appWorkflowBean.getFormLinkName())){
			            throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
			        }
			        
			        if(!wfBean.getStartFieldComponent().equals(((ScheduleWorkflowBean)appWorkflowBean).getDateField())){
			        	throw new ApplicationException("zc.settings.appide.workflow", "start date", -1);
			        }
			    }
			}
			
			getAppValidateInstance().validateAppWorkflow(appWorkflowBean);
			// The workflow ID is captured before population and used below for the package
			// updates.
			Long appWorkflowId = (Long) appWorkflowBean.getWorkflowID();
			getPopulationBean().populateAppWorkflow(appWorkflowBean, 0, dob);
			DelugeFormBean formBean = appWorkflowBean.getFormBean();
			// A workflow tied to a form updates that form's modified time.
			if(formBean!=null) {
				TableUpdateManager.getInstance().updateModifiedTime( formBean.getFormID().longValue());
			}
			// Package bookkeeping runs only for apps where isCreator5App is true, when an update
			// is needed and the call came from a definition.
			if( ZohoCreatorUtil.isCreator5App(appWorkflowBean.getAppBean().getAppID()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && wfBean.isCalledFromDefinition()) {
			    // Types 1, 5 and 6 are recorded as form workflow components, types 3 and 4 as
			    // schedule components.
			    if(Arrays.asList(new Integer[] {1, 5, 6}).contains(appWorkflowBean.getType())){
			    		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()), appWorkflowId, true);
			    }
			    else if(appWorkflowBean.getType().equals(4)|| appWorkflowBean.getType().equals(3)){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5, appWorkflowId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),(Long)appWorkflowBean.getWorkflowID() , null);
			    }
			}
		}
		
	}
	
	/**
	 * Parses a profile definition with the custom adaptor.
	 */
	private CommonTree parseProfile(String input, boolean isAdd, boolean isUserDefined) throws Exception{
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.profile_return workFlowTree =  parser.profile();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}

	
	/**
	 * Parses a single view definition with the custom adaptor.
	 */
	private CommonTree parseView(String input, boolean isAdd) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.viewDef_alone_return workFlowTree =  parser.viewDef_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	/**
	 * Parses any number of function definitions under one root; validateFunction reads its
	 * children.
	 */
	private CommonTree parseAllFunctions(String input) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.userDefinedFunctions_return workFlowTree =  parser.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	/**
	 * Public wrapper around the function parse.
	 */
	public CommonTree parseFunctionString(String input) throws Exception{
		return parseFunction(input);
	}
	
	/**
	 * Runs the new function parser only as a check and keeps its exception. The old parser's tree
	 * is what gets returned.
	 */
	private CommonTree parseFunction(String input) throws Exception{
		Exception newParserExecption = null;
		try {
			ParserGeneratorUtil.getFunctionContext(input);
		} catch (Exception ex) {
			//The new parser failed; fall back to the old parser below.
			newParserExecption = ex;
		}
        try {
			ApplicationParser parser = getParser(input, true);
			ApplicationParser_ExpressionParser.functionDefinition_alone_return workFlowTree = parser.functionDefinition_alone();
			CommonTree viewTree = (CommonTree) workFlowTree.getTree();
			// The log label true, false marks a new-parser failure with old-parser success. False,
			// true marks an old-parser failure after new-parser success. When both fail, nothing
			// is logged here and the old parser's exception is rethrown.
			if (newParserExecption != null) {
				LOGGER.log(Level.SEVERE, "Error occured in parseing true, false ", newParserExecption);
			}
			return viewTree;
        } catch (Exception oldParserExecption) {
			if (newParserExecption == null) {
				LOGGER.log(Level.SEVERE, "Error occured in parseing false, true ", oldParserExecption);
			}
			throw oldParserExecption;
		}
    }

	/**
	 * Same rule as parseAllFunctions; the functions tree's children are validated one by one in
	 * populateFunctions.
	 */
	private CommonTree parseFunctions(String input) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.userDefinedFunctions_return workFlowTree =  parser.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	/**
	 * Public wrapper around the HTML view parse.
	 */
	public CommonTree parseHtmlViewString(String input) throws Exception{
		return parseHtmlView(input);
	}

	/**
	 * Parses an HTML view with the custom adaptor.
	 */
	private CommonTree parseHtmlView(String input) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlView_alone_return workFlowTree =  parser.htmlView_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}
	
	/**
	 * Public wrapper used by populatePreCommit's nested walker.
	 */
	public CommonTree parseWorkflowString(String input) throws Exception{
		return parseWorkflow(input);
	}
	
	/**
	 * Parses a workflow with the same two-parser check and log labels as parseFunction.
	 */
	private CommonTree parseWorkflow(String input) throws Exception{
		Exception newParserExecption = null;
		try {
			ParserGeneratorUtil.getWorkFlowContext(input);
		} catch (Exception ex) {
			//The new parser failed; fall back to the old parser below.
			newParserExecption = ex;
		}
        try {
			ApplicationParser parser = getParser(input, true);
			ApplicationParser_ExpressionParser.workflow_alone_return workFlowTree =  parser.workflow_alone();
			CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
			if(input.trim().length() >0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0))
			{
				PopulateException pex = new PopulateException("genericError",1);
				if (newParserExecption == null) {
					LOGGER.log(Level.SEVERE, "Error occured in parseing false, ture ",pex);
				}
				throw pex;
			}
			if (newParserExecption != null) {
				LOGGER.log(Level.SEVERE, "Error occured in parseing true, false ", newParserExecption);
			}
			return worklfowTree;
        } catch (Exception oldParserExecption) {
			if (newParserExecption == null) {
				LOGGER.log(Level.SEVERE, "Error occured in parseing false, true ", oldParserExecption);
			}
			throw oldParserExecption;
		}
    }

	private CommonTree parseSendMailorHTML(String input) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlExpressions_return workFlowTree =  parser.htmlExpressions();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		if(input.trim().length() >0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0))
		{
			PopulateException pex = new PopulateException("genericError",1);
			throw pex;
		}
		return worklfowTree;
	}
	
	/**
	 * Parses the text as one expression with no empty-tree check.
	 */
	private CommonTree parseSendDelugeorRich(String input) throws Exception{
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.expression_return workFlowTree =  parser.expression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}
	
	
	/**
	 * Public wrapper around the boolean expression parse.
	 */
	public CommonTree parseCriteria(String booleanExpression) throws Exception {
		return parseBoolean(booleanExpression);
    }
	
	/**
	 * Parses criteria with the boolean expression rule and the custom adaptor.
	 */
	private CommonTree parseBoolean(String booleanExpression) throws Exception {
		ApplicationParser parser = getParser(booleanExpression, true);
		ApplicationParser_ExpressionParser.booleanExpression_return workFlowTree =  parser.booleanExpression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}
        /**
         * Static and built without the custom adaptor, so parsing a lookup display format needs no
         * walker or symbol table.
         */
        public static CommonTree parseLookupDisplayFormat(String displayFormat) throws RecognitionException {
            ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(displayFormat));
            CommonTokenStream tokenStream = new CommonTokenStream(expLex);
            ApplicationParser expParser = new ApplicationParser(tokenStream);
            ApplicationParser.lookupDisplayOption_return dispFormatTree = expParser.lookupDisplayOption();
            CommonTree lookupDisplayOptTree =  (CommonTree)dispFormatTree.getTree();
            return lookupDisplayOptTree;
        }
	
	/**
	 * Resolves the form and the referenced form by link name when given, and asks the workflow
	 * validator for the expression's type using the request's workflow type.
	 */
	public String getExpressionType(String booleanExpression, String variablesList, String nviewList, String formLinkName, String refformLinkName, String subFormCompName) throws Exception {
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
		return getWorkflowValidateInstance().getExpressionType(wfTree, variablesList, nviewList, frmBean, refFrmBean, subFormCompName, workflowType);
	}

    /**
     * Parses a customization definition with the custom adaptor.
     */
    public CommonTree parseCustomize(String input) throws Exception{
        ApplicationParser parser = getParser(input, true);
        ApplicationParser.customization_return workFlowTree =  parser.customization();
        CommonTree customizeTree = (CommonTree) workFlowTree.getTree();
        return customizeTree;
    }
    
    /**
     * Calls a parser rule chosen by name through reflection, with a plain parser and no custom
     * adaptor.
     */
    public static CommonTree getWorkflowTree(String ruleName, String script) throws Exception{
    	  ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(script));
          CommonTokenStream tokenStream = new CommonTokenStream(expLex);
          ApplicationParser expParser = new ApplicationParser(tokenStream);
          Class[] noparams = new Class[0];
          // ruleName must name a public no-argument rule of ApplicationParser, such as
          // booleanExpression; otherwise getMethod throws NoSuchMethodException.
          Method method = ((Object) expParser).getClass().getMethod(ruleName,noparams);
          ParserRuleReturnScope workFlowTree =  (ParserRuleReturnScope)method.invoke(expParser, null);
          CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
          return worklfowTree;
      }
    
    /**
     * Appends an indented dump of the tree to sb and returns the whole buffer. Each node's text is
     * indented by its depth, and its children are wrapped in lines holding ( and ) at the node's
     * indent.
     */
    public static String getFormattedTreeString(CommonTree tree, StringBuffer sb, int tabLength, String newLineChar, String tabChar) throws Exception {
        String endString = newLineChar;
        if(tree.getChildCount() > 0) {
            // For node A with one child B, tab \t and newline \n, the dump is A, (, then B
            // indented once, then ), each on its own line.
            endString = endString+StringUtils.repeat(tabChar, tabLength)+"("+newLineChar;
        }
        sb.append(StringUtils.repeat(tabChar, tabLength)+tree.getText()+endString);

        for(int index = 0 ; index < tree.getChildCount() ; index ++) {
            CommonTree childNode = (CommonTree)tree.getChild(index);
            getFormattedTreeString(childNode, sb,tabLength+1, newLineChar,tabChar);
        }
        if(tree.getChildCount()>0) {
            sb.append(StringUtils.repeat(tabChar, tabLength)+")"+newLineChar);
        }
        // Recursive calls share sb, so the top-level return holds everything written, including
        // any text sb held before the call.
        return sb.toString();
    }
    
    	/**
    	 * Returns false when any bidirectional lookup or subform among the parsed fields names a
    	 * bidirectional field that its referenced form lacks. With no such fields, it returns
    	 * true.
    	 */
    	public Boolean isBidirectionalField(String script) throws Exception{
		Boolean isBidirectionalField = true;
		parseField(script, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for(FormComponentBean formComponentBean : formComponentBeans.values()) {
			DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean)formComponentBean;
		    if(delugeFormComponentBean.isLookup() || delugeFormComponentBean.isSubForm()) {
				RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean)delugeFormComponentBean;
				if(relatedFormComponentBean.isBidirectional()) {
					String refFormLinkName = relatedFormComponentBean.getReferenceForm();
					String bidirectionalField = relatedFormComponentBean.getBidirectionalField();
					NView refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
					// Pure subforms keep the referenced form bean they already carry. Lookups
					// resolve the form by link name from the symbol table and store it on the
					// component.
					if(relatedFormComponentBean.isSubForm() && !relatedFormComponentBean.isLookup()){
						refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
					} else {
						refFormBean = symTable.getNView(refFormLinkName);
						relatedFormComponentBean.setReferenceFormBean((FormBean)refFormBean);
					}
					NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
					if(bidirectionNViewComp == null) {
						isBidirectionalField = false;
					}
				}
			}
		}
		return isBidirectionalField;
	}
    	
	   /**
	    * Filled once per request-based factory call, before the application bean is built.
	    */
	   private static void setFeatureUsageMode() {
		   FeatureUtil.fillFeatureUsageMode();
	   }
}
