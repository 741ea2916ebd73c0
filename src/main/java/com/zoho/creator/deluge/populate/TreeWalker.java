/*
 * Turns script text for applications, forms, fields, views, profiles, schedules, functions, pages,
 * criteria and workflows into ANTLR trees, checks them and stores the result. Each walker holds
 * one symbol table, a DelugeAppBean built by a getInstance factory, plus request flags copied from
 * a WorkflowBean. Public operations mostly run in the same order: a private parse method builds
 * the tree through getParser, a validator checks it against the symbol table, and PopulationBean,
 * FilePopulation or PopulateWorkflow writes it. The validators, generators, client interface and
 * FilePopulation are created on first use and cached in fields, so calls on one walker share them
 * and the symbol table state they hold. isNewPopulation, fixed when the walker is built, picks
 * between file-based and DB-based writing in the criteria and formula methods.
 */
package com.zoho.creator.deluge.populate;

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
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.components.SubFormComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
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
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.DelugeFunctionUtil;
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.deluge.generator.WorkflowGeneratorAsJSON;
import com.zoho.deluge.validate.WorkflowValidateBean;
import com.zoho.deluge.validate.WorkflowValidator;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import java.util.Set;

/**
 * @description : This class used to get the instance of all sort classes which helps in traversing the Abstract Syntax Tree
 *  
 *
 */

public class TreeWalker {
	private static final java.util.logging.Logger LOGGER = Logger.getLogger(TreeWalker.class.getName());
	/**
	 * Symbol table shared by parsing, validation and population; every factory assigns a
	 * DelugeAppBean here, and most methods cast it back to DelugeAppBean or ApplicationBean, so
	 * any other SymbolTable type would fail at those casts.
	 */
	private SymbolTable symTable = null;
	/**
	 * Built once by getClientInterface and handed to every validator, generator and populator
	 * created in this class, so they all work through the same WorkFlowInfoImpl instance.
	 */
	private ClientInterface clientInterface = null;
	/**
	 * This field and the helper fields after it are filled lazily by their getters and are not
	 * cleared afterwards, so each keeps the symbol table and flags it was built with for the rest
	 * of the walker's life.
	 */
	private ValidateWorkFlow validateWorkflow = null;
	private WorkflowGenerator fileGenerator = null;
	private WorkflowGeneratorAsJSON fileGeneratorAsJSON = null;
	private WorkflowValidator fileValidator = null;
	private ValidateApplication validateApp = null;
	/**
	 * Owner id; used as the sharedBy value for form bean lookups, for WorkflowMigration and for
	 * ValidateApplication.
	 */
	private Long ownerZUID = null;
	/**
	 * DB-based populator, used only on the paths where isNewPopulation is false.
	 */
	private PopulateWorkflow populateWorkflow = null;
	/**
	 * Request bean; many public methods read the form link name, script, file id or flags from it,
	 * so they need a walker built from a WorkflowBean or given one through setWfBean.
	 */
	private WorkflowBean wfBean = null;
	private AppWorkflowBean appWorkFlow = null;
	private FilePopulation filePopulation = null;
	/**
	 * When true the criteria and formula methods write to files through FilePopulation; when false
	 * they write rows through PopulateWorkflow. Chosen by setNewPopulation unless a factory or
	 * setter sets it directly.
	 */
	private boolean isNewPopulation = false;
	/**
	 * The three flags below are copied from the WorkflowBean at construction and later pushed onto
	 * parsed FormTree and ViewTree objects before population.
	 */
	private boolean isThirdPartyForm = false;
	private boolean isThirdPartyReport = false;
	private boolean createSectionFromForm = false;
	/**
	 * Passed to WorkEngineTreeAdaptor, so it affects how every tree parsed with the custom adaptor
	 * is built.
	 */
	private boolean isFromDS = false;

	/**
	 * 
	 * this method used to get instance by using wfBean as parameter
	 * 
	 * @param wfBean
	 * 
	 * @return TreeWalker
	 * 
	 * @throws Exception
	 * 
	 *
	 * @Category Method
	 * 
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean) throws Exception {
		
		// Runs before any bean is built; setAppProperties at the end of this factory then queries
		// FeatureUtil for the share feature.
		setFeatureUsageMode();
		
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
		treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
        treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
        treeWalker.createSectionFromForm = wfBean.createSectionFromForm();

        DelugeAppBean appBean = null;
        // With an app link name the stored application's bean is loaded for the owner; without one
        // a fresh DelugeAppBean is built from the owner and service type.
        if(wfBean.getAppLinkName() != null){
            appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(wfBean.getOwnerZUID() + "", wfBean.getAppLinkName());   
        }
        else{
            appBean = new DelugeAppBean(treeWalker.ownerZUID, wfBean.getFromServiceType());
        }
        

        appBean.setIPAddress(wfBean.getIpAddress());
        appBean.setFromAppImportDs(wfBean.isFromDS());
        // The app id is written back to the request bean so later calls that pass
        // wfBean.getAppID(), such as AppUpdateManager lookups, see the resolved application.
        wfBean.setAppID(appBean.getAppID());
        appBean.setLoadFormCompDetails(wfBean.getLoadFormCompDetails());
        appBean.setPopulateOldHandler(wfBean.isPopulateOldHandler());
        appBean.setDCMigration(wfBean.isDCMigration());
        // symTable must be assigned before setNewPopulation, which reads symTable.isMigration().
        treeWalker.symTable = appBean;
        treeWalker.isFromDS = wfBean.isFromDS();

        // wfBean must be set before the three calls below; each of them reads it and does nothing,
        // or decides without it, when it is null.
        treeWalker.wfBean = wfBean;
        treeWalker.setNewPopulation();
        treeWalker.setDsProperties();
        treeWalker.setRequestType();
        appBean.setCorpDataMigration(wfBean.isCorpDataMigration());
        appBean.setDsCompatiblityFlag(wfBean.getDsCompatiblityFlag());
        appBean.setIsUserAcceptedDSCompatiblityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
        appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
        appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
        appBean.setRequestType(wfBean.getRequestType());
        appBean.setAdminConsole(wfBean.isAdminConsole());
        appBean.setFromServiceType(wfBean.getFromServiceType());
        appBean.setIsRestoreApp(wfBean.getIsRestoreApp());
        appBean.setIsFormDuplication(wfBean.isFormDuplication());
        appBean.setFromAppIDE(wfBean.isAppIDE());
        appBean.setUnMigratedRestoreApp(wfBean.isUnMigratedRestoreApp());
        // The workflow bean and the app bean keep this map in different CompositeMap types, so the
        // inner maps are carried over form by form.
        com.zoho.commons.ds.collection.CompositeMap<String, String, Integer> wfFormFieldVsMaxLength = wfBean.getFormFieldVsMaxLength();
        com.zoho.creator.cpa.clib.CompositeMap<String, String, Integer> formFieldVsMaxLength = null;
        if (wfFormFieldVsMaxLength != null) {
            formFieldVsMaxLength = new com.zoho.creator.cpa.clib.CompositeMap<>();
            for (String formName : wfFormFieldVsMaxLength.getOuterMapKeySet()) {
                formFieldVsMaxLength.putOuterMap(formName, wfFormFieldVsMaxLength.getInnerMap(formName));
            }
        }
        appBean.setFormFieldVsMaxLength(formFieldVsMaxLength);

        appBean.setApplicationWidgets(wfBean.getApplicationWidgetsMap());

        // Runs last because it reads symTable.isZipDSImport(), which setDsProperties has just set
        // from the request.
        treeWalker.setAppProperties();    
		return treeWalker;
	}

	/**
	 * 
	 * this method used to get instance by using wfBean and existingAppBean as parameter
	 * 
	 * @param wfBean
	 * 
	 * @param existingAppBean
	 * 
	 * @return TreeWalker
	 * 
	 * @throws Exception
	 * 
	 *
	 * @Category Method
	 * 
	 */
	public static TreeWalker getInstance(WorkflowBean wfBean, SymbolTable existingAppBean) throws Exception {
		
		// Same setup as the single-argument factory, except that the max-length map, widgets and
		// DC migration flag are not copied and connections, update flag and zip import flag come
		// from an existing symbol table.
		setFeatureUsageMode();
		
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = wfBean.getOwnerZUID();
		treeWalker.isThirdPartyForm = wfBean.isThirdPartyForm();
        treeWalker.isThirdPartyReport = wfBean.isThirdPartyReport();
		treeWalker.createSectionFromForm = wfBean.createSectionFromForm();
        DelugeAppBean appBean = null;
        if(wfBean.getAppLinkName() != null){
            appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(wfBean.getOwnerZUID() + "", wfBean.getAppLinkName());   
        }
        else{
            appBean = new DelugeAppBean(treeWalker.ownerZUID, wfBean.getFromServiceType());
        }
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
        appBean.setDsCompatiblityFlag(wfBean.getDsCompatiblityFlag());
        appBean.setIsUserAcceptedDSCompatiblityRestrictions(wfBean.IsDSCompatiblityUserAccepted());
        appBean.setAutoLinkNameRequired(wfBean.isAutoLinkNameRequired());
        appBean.setCurrentUserZUID(wfBean.getCurrentUserZUID());
        appBean.setRequestType(wfBean.getRequestType());
        appBean.setAdminConsole(wfBean.isAdminConsole());
        appBean.setFromServiceType(wfBean.getFromServiceType());
        appBean.setIsRestoreApp(wfBean.getIsRestoreApp());
        appBean.setIsFormDuplication(wfBean.isFormDuplication());
        appBean.setFromAppIDE(wfBean.isAppIDE());
        appBean.setUnMigratedRestoreApp(wfBean.isUnMigratedRestoreApp());
        appBean.setConnections(existingAppBean.getConnections());
      	// existingAppBean must be a DelugeAppBean or this cast throws ClassCastException.
      	appBean.setUpdate(((DelugeAppBean)existingAppBean).isUpdate());
      	// This overrides the zip import flag that setDsProperties took from the request, and
      	// setAppProperties below reads the overriding value.
      	appBean.setZipDSImport(existingAppBean.isZipDSImport());
        treeWalker.setAppProperties();    
		return treeWalker;
	}

	/**
	 * 
	 * this method used to get instance by using ownerZUID and appBean as parameter
	 * 
	 * @param ownerZUID
	 * 
	 * @param appBean
	 * 
	 * @return TreeWalker
	 * 
	 * @throws Exception
	 * 
	 *
	 * @Category Method
	 * 
	 */
         public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean) throws Exception {
        // Builds a walker around a bean that already exists; no WorkflowBean is attached, so
        // setNewPopulation decides only from the bean's migration flag and BusinessUtil, and
        // methods that read wfBean cannot be used.
        TreeWalker treeWalker = new TreeWalker();
        treeWalker.ownerZUID = appBean.getOwnerZUID();
        treeWalker.symTable = (DelugeAppBean) appBean;
         treeWalker.setNewPopulation();
         treeWalker.setAppProperties();
        return treeWalker;

    }
	
	@Deprecated
	public static TreeWalker getInstance(Long ownerZUID, ApplicationBean appBean, Boolean isNewPop) throws Exception {
		// Skips setNewPopulation and setAppProperties and takes the population mode from the
		// caller; a null isNewPop throws NullPointerException when unboxed into the boolean field.
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = appBean.getOwnerZUID();
		treeWalker.symTable = (DelugeAppBean) appBean;
		treeWalker.isNewPopulation = isNewPop;
		return treeWalker;

	}
	

	/**
	 * 
	 * this method used to get instance by using ownerZUID as parameter
	 * 
	 * @param ownerZUID
	 * 
	 * @return TreeWalker
	 * 
	 *
	 * @Category Method
	 */
    @Deprecated
	public static TreeWalker getInstance(Long ownerZUID) {
		// Works on an empty DelugeAppBean for the owner with no request bean and without
		// setAppProperties, so app property 520 is not added here.
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.symTable = new DelugeAppBean(ownerZUID);
		treeWalker.setNewPopulation();
		return treeWalker;
	}

	/**
	 * 
	 * this method used to get instance by using ownerZUID,fromServiceType and isFromDS as parameter
	 * 
	 * @param ownerZUID
	 * 
	 * @param fromServiceType
	 * 
	 * @param isFromDS
	 * 
	 * @return TreeWalker
	 * 
	 *
	 * @Category Method
	 */
    @Deprecated
	public static TreeWalker getInstance(Long ownerZUID, Integer fromServiceType, boolean isFromDS) {
		// Like the owner-only factory but the fresh bean also carries the service type and the DS
		// flag is recorded for the tree adaptor.
		TreeWalker treeWalker = new TreeWalker();
		treeWalker.ownerZUID = ownerZUID;
		treeWalker.isFromDS = isFromDS;
		treeWalker.symTable = new DelugeAppBean(ownerZUID, fromServiceType);
		treeWalker.setNewPopulation();
		return treeWalker;
	}

	/**
	 * 
	 * this is used to set workflow bean value by using parameter wfBean
	 * 
	 * @param wfBean
	 * 
	 * @return void
	 * 
	 *
	 * @Category Method
	 * 
	 */
	public void setWfBean(WorkflowBean wfBean) {
		// Only replaces the reference; the population mode, DS properties and request type derived
		// from the previous bean at construction are not recomputed.
		this.wfBean = wfBean;
	}

	/**
	 * 
	 * this is used to set boolean value by using parameter isFromDS
	 * 
	 * @param isFromDS
	 * 
	 * @return void
	 * 
	 *
	 * @Category Method
	 * 
	 */
	public void setFromDS(boolean isFromDS) {
		// Affects parsers created after this call, since getParser reads the flag each time it
		// builds a tree adaptor.
		this.isFromDS = isFromDS;
	}

	/**
	 * 
	 * this is used to set boolean value by using parameter isNewPopulation
	 * 
	 * @param isNewPopulation
	 * 
	 * @return void
	 * 
	 *
	 * @Category Method
	 */
	public void setNewPopulation(boolean isNewPopulation) {
		// Overrides the mode chosen at construction; a ValidateApplication already cached by
		// getAppValidateInstance keeps the value it was built with.
		this.isNewPopulation = isNewPopulation;
	}

	/**
	 * 
	 * this method used to set dsProperties
	 * 
	 *
	 * @Category Method
	 * 
	 */
	private void setDsProperties() {
		// Without a request bean nothing is copied, so the zip import flag and DS meta keep
		// whatever the app bean already had.
		if(this.wfBean != null){
			DelugeAppBean app = (DelugeAppBean)this.symTable;
			app.setZipDSImport(this.wfBean.isZipDSImport);
			// DS_DATE holds the workflow modified time given in the patch
			if(this.wfBean.getWorkflowModifiedtimeInPatch() != null){
				// The DS_DATE entry is only added when the request carries a time; otherwise the
				// DS meta map is left untouched.
				this.symTable.getDsMeta().put("DS_DATE",this.wfBean.getWorkflowModifiedtimeInPatch());
			}
		}
		
	}

	/**
	 * 
	 * this method used to set requestType
	 * 
	 * @return void
	 * 
	 *
	 * @Category Method
	 * 
	 */
	private void setRequestType() {
		// A null request bean leaves the app bean's request type as it was.
		if(this.wfBean != null){
			((DelugeAppBean)this.symTable).setRequestType(wfBean.getRequestType());
		}
		
	}

	/**
	 * 
	 * this method used to set boolean value to isNewpopulation
	 * 
	 * @return void
	 * 
	 *
	 * @Category Method
	 * 
	 */
	private void setNewPopulation() {
		// Migration on either the app bean or the request forces the new population path without
		// consulting BusinessUtil; for example symTable.isMigration() false and
		// wfBean.isMigration() true gives true. Otherwise the global BusinessUtil setting decides.
		if (this.symTable.isMigration() || ( this.wfBean != null && this.wfBean.isMigration() )) {
			this.isNewPopulation =	true;
		}
		else {
			this.isNewPopulation =  BusinessUtil.isNewPopulation();;
		}
		
		// The decision is written back so code holding the WorkflowBean sees the same mode as this
		// walker.
		if (this.wfBean != null) {
			this.wfBean.setIsNewPopulation(this.isNewPopulation);
		}
		
	}

	/**
	 * this method used to set app properties
	 * 
	 * @category Method
	 */
	public void setAppProperties() {
	    // Feature 300 alone decides during a zip DS import; otherwise isAccountCreator5 can also
	    // switch the flag on. For example feature off, not a zip import, account check true gives
	    // true, while the same case during a zip import gives false. The result is stored as app
	    // property 520.
	    boolean isNewShareEnabled = FeatureUtil.isFeatureEnabled(300);
	    if(!this.symTable.isZipDSImport()) {
	        isNewShareEnabled = isNewShareEnabled || ZohoCreatorUtil.isAccountCreator5();
	    }
		((DelugeAppBean)this.symTable).addToAppProperties(520, isNewShareEnabled);
		
	}

	/**
	 * this method used to get PopulationBean by using PopBean helps in populating data in DataBase
	 * @return PopulationBean
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private PopulationBean getPopulationBean() throws Exception {
		// Looked up by bean name on every call rather than cached in a field.
		return (PopulationBean) BeanUtil.lookup("PopulationBean");
	}

	/**
	 * this method used to get workflow populate instance as populateWorkflow
	 * @return PopulateWorkflow
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private PopulateWorkflow getWorkflowPopulateInstance() throws Exception {
		// Created once per walker with the current symbol table and the shared client interface.
		if (this.populateWorkflow != null) {
			return populateWorkflow;
		}
		populateWorkflow = new PopulateWorkflow(this.symTable, getClientInterface());
		return this.populateWorkflow;
	}

	/**
	 * this method used to get instance of FilePopulation
	 * @return FilePopulation
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private FilePopulation getFilePopulation() throws Exception {
		if (this.filePopulation != null) {
			return filePopulation;
		}
		// With no symbol table the FilePopulation is built from the client interface alone.
		if (this.symTable != null) {
			filePopulation = FilePopulation.getInstance(this.symTable, getClientInterface());
		} else {
			filePopulation = FilePopulation.getInstance(getClientInterface());
		}
		return this.filePopulation;
	}

	/**
	 * this method used to get instance of AppValidate
	 * @return ValidateApplication
	 * 
     * @Category Method
	 */
	private ValidateApplication getAppValidateInstance() {
		// Built with the isNewPopulation value current at first use; later changes to the flag do
		// not reach the cached validator.
		if (validateApp != null) {
			return validateApp;
		}
		validateApp = new ValidateApplication(this.symTable,this.ownerZUID,this.isNewPopulation);
		return this.validateApp;
	}

	/**
	 * @return ValidateWorkFlow
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private ValidateWorkFlow getWorkflowValidateInstance() throws Exception {
		if (this.validateWorkflow != null) {
			return validateWorkflow;
		}
		// Evaluation mode throws before anything is cached, so each call checks again until the
		// mode is off and a validator can be built.
		boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();
		if(isNewpopEvalMode){
			LOGGER.log(Level.SEVERE, "::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
			throw new PopulateException("This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
		}
		validateWorkflow = new ValidateWorkFlow(this.symTable, getClientInterface());
		return this.validateWorkflow;
	}

	/**
	 * @return WorkflowValidator
	 * @throws Exception
	 * 
     * @Category Method
	 */
	public WorkflowValidator getWorkflowValidator() throws Exception {
		// Public access to the cached file-based validator; getWorkflowGenerator below does the
		// same for the generator.
		return getFileBasedWorkflowValidator();
	}

	/**
	 * @return WorkflowGenerator
	 * @throws Exception
	 * 
     * @Category Method
	 */
	public WorkflowGenerator getWorkflowGenerator() throws Exception {
		return getFileBasedWorkflowGenerator();
	}

	/**
	 * @return WorkflowValidator
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private WorkflowValidator getFileBasedWorkflowValidator() throws Exception {
		// The file-based validator is the one used by the file population paths; the older
		// ValidateWorkFlow comes from getWorkflowValidateInstance instead.
		if (this.fileValidator != null) {
			return fileValidator;
		}
		fileValidator = new WorkflowValidator(this.symTable, getClientInterface());
		return this.fileValidator;
	}

	/**
	 * @return WorkflowGenerator
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private WorkflowGenerator getFileBasedWorkflowGenerator() throws Exception {
		if (this.fileGenerator != null) {
			return fileGenerator;
		}
		fileGenerator = new WorkflowGenerator(this.symTable, getClientInterface());
		return this.fileGenerator;
	}

	/**
	 * @return WorkflowGeneratorAsJSON
	 * @throws Exception
	 * 
     * @Category Method
	 */

	private WorkflowGeneratorAsJSON getFileBasedGeneratorAsJSON() throws Exception {
		// Used by the getBuilderContent methods to turn a parsed workflow into a JSON array.
		if (this.fileGeneratorAsJSON != null) {
			return fileGeneratorAsJSON;
		}
		fileGeneratorAsJSON = new WorkflowGeneratorAsJSON(this.symTable, getClientInterface());
		return this.fileGeneratorAsJSON;
	}

	/**
	 * @return ClientInterface
	 * @throws Exception
	 * 
     * @Category Method
	 */
	private ClientInterface getClientInterface() throws Exception {
		// Single WorkFlowInfoImpl per walker, created on first need by any of the lazy getters.
		if (this.clientInterface != null) {
			return clientInterface;
		}
		clientInterface = new WorkFlowInfoImpl();
		return clientInterface;
	}

    /**
     * 
     * this method used to populate Application
     * 
     * @param ds
     * 
     * @param isAdd
     * 
     * @param isRestoreApp
     * 
     * @return DelugeAppBean
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public DelugeAppBean populateApplication(String ds, boolean isAdd, boolean isRestoreApp) throws Exception {

		// Holds timing and size figures that are only filled and logged when the import fails.
		JSONObject dsImportMetrics = new JSONObject();
		
		// All checkpoints start equal to beforeParsing, so on failure the phases not reached
		// report zero; for example if parsing throws, parsing, validation and population times are
		// all 0.
		Long beforeParsing = System.currentTimeMillis();
		Long afterParsing = beforeParsing;
		Long afterValidation = beforeParsing;
		Long afterPopulation = beforeParsing;
		
		CommonTree commonTree = null;
		try {
			// Parsing runs with the custom tree adaptor, which also loads the application's beans
			// into the symbol table.
			commonTree = parseApplication(ds, isAdd);
			

			afterParsing = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE,"DSIMPORT Time Taken for parsing and beanLoading :: {0}", new Object[] { (afterParsing-beforeParsing) });

			// Validation must follow parsing because it works on the tree and on the beans the
			// adaptor filled.
			getAppValidateInstance().validateApplication(commonTree, isAdd);
			

			afterValidation = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE,"DSIMPORT Time Taken for App validation :: {0}", new Object[] { (afterValidation-afterParsing) }); //No I18N
			
			// Persists the validated tree; isRestoreApp is passed on so the population bean can
			// treat a restore differently.
			getPopulationBean().populateAppToDB(commonTree, (DelugeAppBean) this.symTable, isRestoreApp );
			

			afterPopulation = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE,"DSIMPORT Time Taken for App Population :: {0}", new Object[] { (afterPopulation-afterValidation) }); //No I18N
			
			return (DelugeAppBean) this.symTable;
		} catch (Throwable err) {
			try {
				dsImportMetrics.put("METRICS_TIME_PARSING",(afterParsing-beforeParsing));
				dsImportMetrics.put("METRICS_TIME_VALIDATION",Math.max(0L, afterValidation-afterParsing));
				dsImportMetrics.put("METRICS_TIME_POPULATION",Math.max(0L, afterPopulation-afterValidation));
				// Total time is reported in seconds: elapsed milliseconds divided by 1000.0, so
				// 2500 ms becomes 2.5.
				dsImportMetrics.put("METRICS_TIME_IMPORT", ((System.currentTimeMillis()-beforeParsing)/1000.0));
				dsImportMetrics.put("METRICS_SIZE_DS_CONTENT", ds.length());
				
				if(symTable!=null) {
					// Adds statistics taken from the app bean, such as counts gathered so far, to
					// the same metrics object.
					DSUtil.fillAppBeanStats((DelugeAppBean) this.symTable,dsImportMetrics);
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error While Preparing The DS Import Metrics", e);
			}
			
			LOGGER.log(Level.SEVERE, "DSIMPORT FAILED :::{0}:::{1}", new Object[] { dsImportMetrics.toString(), com.adventnet.appcreator.util.AppCreatorUtil.getPrintStackTrace(err) });
			throw err;
		}
	}

	/**
	 * this method used to create application through meta ds zip
	 * 
	 * @param appDSContext
	 * @return DelugeAppBean
	 * 
     * @throws Exception
     * 
     * @Category Method
	 */
	public DelugeAppBean createAppThroughMetaZip(AppDSContext appDSContext) throws Exception {
		// The application DS text is taken from the zip's meta map under the APP_DS name and
		// parsed as a whole application.
		CommonTree applicationTree = parseApplication((String)appDSContext.dSZipMetaEntity.getDsMetaString().get(AppDSOperations.DSNames.APP_DS.dsName), false);
		// The app bean must be placed on the context before the workflow processor runs, because
		// its PARSE and VALIDATE steps work against the context.
		appDSContext.appBean = (DelugeAppBean) this.symTable;
		appDSContext.putIntoTreeObj(AppDSOperations.DSNames.APP_DS, ApplicationTree.getInstance(applicationTree, (DelugeAppBean)appDSContext.appBean));
		AppWorkFlowDSProcessor appWfObj = AppWorkFlowDSProcessor.getInstance(true);
		// Order matters: workflow DS entries are parsed, then the application tree is validated,
		// then the workflows are validated against the validated application.
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.PARSE);
		getAppValidateInstance().validateApplication(applicationTree, false);
		appWfObj.executeDSOpertaion(appDSContext, AppDSOperations.DSAction.VALIDATE);
	    // The action is switched to IMPORTDS and the app type set just before population so
	    // populateAppToDB sees them.
	    appDSContext.action = AppDSOperations.DSAction.IMPORTDS;
	    appDSContext.appBean.setAppType(4);
		getPopulationBean().populateAppToDB(applicationTree, appDSContext);
		return (DelugeAppBean) this.symTable;
	}




    /**
     * 
     * this method used to populate PreCommit while adding or updating Form
     * 
     * @param script
     * 
     * @return void
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public void populatePreCommit(String script) throws Exception {

		// Needs a request bean whose form link name names a form already in the symbol table.
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(wfBean.getFormLinkName());
		CommonTree preCommitTree = parsePreCommit(script, true, false);
		// The first child's text is trimmed and its last two characters dropped; for example
		// "xyz12" becomes "xyz". Text shorter than two characters throws
		// StringIndexOutOfBoundsException.
		String attrValue = preCommitTree.getChild(0).getText().trim();
		attrValue = attrValue.substring(0,attrValue.length() -2 );
		
		delugeFormBean.setPreSubmit(ValidateTree.removeQuotesAndEscapeChars(attrValue));
		
		HashMap hm = new HashMap();
		// The stored pre-submit value is XML; it is turned into a map and then rebuilt as script
		// text so it can be parsed as a workflow.
		hm = AppScriptUtil.convertXmlToMap(delugeFormBean.getPreSubmit(), hm);
		String inputStr = com.adventnet.appcreator.util.AppScriptUtil.getDelugeTextFormMap(hm);

        // An empty rebuilt script keeps the tree parsed above; otherwise that tree is replaced by
        // a new one built around the workflow.
        if(!inputStr.isEmpty()){
        	// A separate walker parses the workflow, so parsing runs against a new DelugeAppBean
        	// for the owner rather than this walker's symbol table.
        	TreeWalker treeWalk = TreeWalker.getInstance(this.symTable.getOwnerZUID());
	        CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr); 
	        getAppValidateInstance().validateWorkflow(preCommitWorkflow, 22, delugeFormBean);
	        // Builds a synthetic root node of token type 492 with text PRESUBMIT and hangs the
	        // parsed workflow under it, giving the population bean the same shape either way.
	        preCommitTree = new CommonTree(new CommonToken(492, "PRESUBMIT"));
	        preCommitTree.addChild(preCommitWorkflow);

        }
        
    	// Validation with action type 22 runs on whichever tree was kept, so in the rebuilt case
    	// the workflow is validated twice.
    	getAppValidateInstance().validateWorkflow(preCommitTree, 22, delugeFormBean);
		getPopulationBean().populatePreCommit(preCommitTree, delugeFormBean);
	}

    /**
     * 
     * this method used to populateRecordSummary 
     * 
     * @param script
     * 
     * @param isUpdate
     * 
     * @return Long
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public Long populateRecordSummary(String script, boolean isUpdate) throws Exception {

		// The parse result is not used directly; the templates are read from the form bean
		// afterwards.
		parseRecordSummary(script, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(wfBean.getFormLinkName());
		
		HashMap<String, RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();
		
		Iterator templatesItr = templatesMap.keySet().iterator();
		
		// Only the first template the map's iterator yields is imported; with no templates nothing
		// is imported and null is returned.
		if(templatesItr.hasNext()) {
			
			String templateLinkName = (String) templatesItr.next();
			RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
			
			recordSummaryEditBean.setFormId(delugeFormBean.getFormID());
			recordSummaryEditBean.setFormLinkName(delugeFormBean.getFormLinkName());
			recordSummaryEditBean.setFormDisplayName(delugeFormBean.getFormDisplayName());
						
			// For an update the template is marked as such and its link name is the map key it was
			// found under.
			if(isUpdate) {
				recordSummaryEditBean.setIsUpdate(true);
				recordSummaryEditBean.setTemplateLinkName(templateLinkName);
			}
			
			getAppValidateInstance().validateRecordSummary(recordSummaryEditBean);
			
			// Returns the id that importJSON gives for the imported template.
			return TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
		}
		return null;
		
	}

    /**
     * 
     * this method used to addorUpdateField value in form as parameter
     * 
     * @param fieldDefinition
     * 
     * @param sequenceNumber
     * 
     * @param displayColumn
     * 
     * @param isUpdate
     * 
     * @param isButtonField
     * 
     * @param actionType
     * 
     * @return HashMap<String, FormComponentBean>
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public HashMap<String, FormComponentBean> addorUpdateField(String fieldDefinition, Integer sequenceNumber , Integer displayColumn , boolean isUpdate , boolean isButtonField, Integer actionType) throws Exception {
        // Fields and buttons use different grammar rules; either way the tree adaptor records the
        // parsed components as the form's modified components.
        if(!isButtonField){
            parseField(fieldDefinition, true, false);
        }
        else{
            parseButton(fieldDefinition, true, false);
        }

        // Reading the modified components after parsing is what lets this method see the parsed
        // definition.
        DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(wfBean.getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		
		// Every modified component gets the same sequence number, update flag and, for
		// non-buttons, display column.
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {

			formComponentBean.setSequenceNumber(sequenceNumber);
            // An action type of -1 leaves the button's action type unchanged; for buttons
            // actionType must not be null, since intValue is called on it.
            if(isButtonField && actionType.intValue()!=-1){
                ((ButtonComponentBean)formComponentBean).setActionType(actionType); 
            }
            if(!isButtonField){
                formComponentBean.setDisplayColumn(displayColumn);
            }
			formComponentBean.setIsUpdate(isUpdate);
			getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);

            // The components to re-attach default to the form's own list; for a subform they are
            // replaced by the referenced form's components, captured here before addAndUpdateField
            // runs.
            LinkedHashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();
            boolean hasLazyComp = false;   

            if(((DelugeFormComponentBean)formComponentBean).isSubForm()) {
                RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean)formComponentBean;
                DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
                subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
                hasLazyComp = subFormReferenceFormBean.hasLazyComp();
            }
            
			// Persists the component through a PopulationController wrapping it.
			getPopulationBean().addAndUpdateField(new PopulationController(formComponentBean));
						
			// After a subform is stored, its referenced form is rebuilt: the captured components
			// are bound back to it, set as its modified components, and the form is updated.
			if(((DelugeFormComponentBean)formComponentBean).isSubForm()) {
                    delugeFormBean.setUpdate(true);
                    new Form(delugeFormBean);
                    delugeFormBean.setUpdate(true);
                    
                    RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean)formComponentBean;
                    DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
                    subFormReferenceFormBean.setUpdate(true);
                    subFormReferenceFormBean.setHasLazyComp(hasLazyComp);
                    for (FormComponentBean subFormComponentBean : subFormComponentBeans.values()){
                        subFormComponentBean.setFormBean(subFormReferenceFormBean);
                        subFormReferenceFormBean.addFormComponentBean(subFormComponentBean);
                    }
                    subFormReferenceFormBean.setModifiedFormComps(subFormComponentBeans); 
                    Form subFormReferenceForm = new Form(subFormReferenceFormBean);
                    subFormReferenceForm.update();                 
                    // Lazy fields of an inline subform are populated afterwards: newly added ones
                    // have the update flag cleared, and all have the lazy flag cleared so
                    // populateLayzeComp handles them.
                    if(hasLazyComp){
                        HashMap<String,FormComponentBean> inlineSubFormLazyFieldsMap = (HashMap<String, FormComponentBean>) relFormComponentBean.getInlineSubFormLazyStack().get("inlineSubFormLazyFields");
                        if(inlineSubFormLazyFieldsMap!= null && !inlineSubFormLazyFieldsMap.isEmpty()){
                            for(FormComponentBean frmComp: inlineSubFormLazyFieldsMap.values()){
                                if(frmComp.isAdd()){
                                    frmComp.setIsUpdate(false);
                                }
                                ((DelugeFormComponentBean) frmComp).setLazyComponent(false);
                            }                   
                            Form subForm = new Form(subFormReferenceFormBean);
                            subForm.populateLayzeComp(inlineSubFormLazyFieldsMap); 
                            
                        }		
                    } 
                    	// Subform sorting is refreshed with a null argument after the subform and
                    	// its fields are saved.
                    	SubFormComponent subform = (SubFormComponent)PopulationController.getPopulationObject(relFormComponentBean);
                    	subform.updateSubFormSorting(null);
                }
            }
		// Returns the same map the form bean holds, so callers see the components as modified by
		// this method.
		return formComponentBeans;
	}

    /**
     * 
     * this method used to addorUpdateLookupField value in form as parameter
     * 
     * @param fieldDefinition
     * 
     * @return void
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
    public void addorUpdateLookupFieldCriteria(String fieldDefinition) throws Exception {
        
        // Only lookups and subforms among the parsed components are handled; other component types
        // are skipped.
        parseField(fieldDefinition, true, false);
        DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(wfBean.getFormLinkName());
        HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
        for (FormComponentBean formComponentBean : formComponentBeans.values()) {
            // A lookup with a criteria tree gets it populated as a lazy component on its own form;
            // a lookup without one has its criteria workflow rows deleted from
            // Form_Select_Workflow, the file store and Form_Select_Criteria_Workflow.
            if (((DelugeFormComponentBean) formComponentBean).isLookup()) {
                formComponentBean.setIsUpdate(true);
                getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);
                
                RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
                if (relFormComponentBean.getCriteriaTree() != null) {

                    ((DelugeFormComponentBean) formComponentBean).setLazyComponent(false);
                    // The lazy flag is turned off first so populateLayzeComp handles this
                    // component, and its id is registered on its form before the Form is built.
                    DelugeFormBean relFormBean = (DelugeFormBean) relFormComponentBean.getFormBean();
                    relFormBean.setUpdate(true);			
                    relFormBean.addFormCompIDs(relFormComponentBean.getComponentID());
                    Form form = new Form(relFormBean);
                    HashMap<String, FormComponentBean> formcompHash = new HashMap<String, FormComponentBean>();
                    formcompHash.put(formComponentBean.getLabelName(), formComponentBean);
                    form.populateLayzeComp(formcompHash);
                }
                else{
                    PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), relFormComponentBean.getComponentID(), 0));
                    FilePopulation.deleteLookupCriWorkflowRows(relFormComponentBean.getComponentID());
                    PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), relFormComponentBean.getComponentID(), 0));
                }
            }
            else if(((DelugeFormComponentBean)formComponentBean).isSubForm()) {
                formComponentBean.setIsUpdate(true);
                getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);
                HashMap<String, FormComponentBean> subFormComponentBeans = delugeFormBean.getModifiedFormComps();

                RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean) formComponentBean;
                DelugeFormBean subFormReferenceFormBean = (DelugeFormBean) relFormComponentBean.getReferenceFormBean();
                subFormComponentBeans = subFormReferenceFormBean.getModifiedFormComps();
                HashMap<String, FormComponentBean> subFormcompHash = new HashMap<String, FormComponentBean>();
                subFormReferenceFormBean.setUpdate(true);
                Form subForm = new Form(subFormReferenceFormBean);
                for(FormComponentBean subFormComponentBean : subFormComponentBeans.values()) {
                    DelugeFormComponentBean delugeSubFormComponentBean = (DelugeFormComponentBean)subFormComponentBean;
                    if(delugeSubFormComponentBean.isLookup()) {
                        RelatedFormComponentBean relSubFormComponentBean = (RelatedFormComponentBean)subFormComponentBean;
                        if(relSubFormComponentBean.getCriteriaTree() != null) {
                            delugeSubFormComponentBean.setLazyComponent(false);
                            subFormComponentBean.setFormBean(subFormReferenceFormBean);
                            getAppValidateInstance().validateField(null, subFormReferenceFormBean, (DelugeFormComponentBean) subFormComponentBean);
                            subFormReferenceFormBean.addFormCompIDs(relSubFormComponentBean.getComponentID());
                            subFormcompHash.put(subFormComponentBean.getLabelName(), subFormComponentBean);
                        }
                        else {
                            PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow", "FORM_COMPONENT_ID"), relSubFormComponentBean.getComponentID(), 0));
                            FilePopulation.deleteLookupCriWorkflowRows(relSubFormComponentBean.getComponentID());
                            PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID"), relSubFormComponentBean.getComponentID(), 0));
                        }
                    }                    
                }
                // No call is made when no lookup in the subform has a criteria tree.
                if(subFormcompHash.size() > 0) {
                    subForm.populateLayzeComp(subFormcompHash);
                }                
            }
        }      
    }

    /**
     * 
     * this method used to validate field
     * 
     * @param fieldDefinition
     * 
     * @param sequenceNumber
     * 
     * @param isUpdate
     * 
     * @param fieldLinkName
     * 
     * @return void
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public void validateField(String fieldDefinition, Integer sequenceNumber , boolean isUpdate, String fieldLinkName) throws Exception {
        // Nothing is stored; the field is parsed, attached to the in-memory form bean and
        // validated, which throws on an invalid definition.
        parseField(fieldDefinition, true, false);
        DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(wfBean.getFormLinkName());
		// The component is looked up by the caller's link name among the components the parse
		// produced.
		FormComponentBean formComponentBean = (FormComponentBean) delugeFormBean.getModifiedFormComps().get(fieldLinkName);
        delugeFormBean.addField((DelugeFormComponentBean) formComponentBean);
		formComponentBean.setSequenceNumber(sequenceNumber);
        formComponentBean.setIsUpdate(isUpdate);
		getAppValidateInstance().validateField(null, delugeFormBean, (DelugeFormComponentBean) formComponentBean);
	}
	
    /**
     * 
     * this method used to populate Form in Data Base
     * 
     * @param frmTreeObj
     * 
     * @param isAdd
     * 
     * @param withAction
     * 
     * @return DelugeFormBean
     * 
     * @throws Exception
     * 
     *
     * @category Method
     */
	private DelugeFormBean populateForm(FormTree frmTreeObj, boolean isAdd, boolean withAction) throws Exception {

		// The form's NView is taken from the symbol table before population and returned after it.
		NView frmSymTable = this.symTable.getNView(frmTreeObj.getFormLinkName());		
		if (isAdd) {
			getPopulationBean().addForm(frmTreeObj, (ApplicationBean) this.symTable);
		} else {
			getPopulationBean().updateForm(frmTreeObj, (ApplicationBean) this.symTable, withAction );
		}            
        // The script migration runs for every new form, and for updates only when the app is not
        // already a Creator5 app by isCreator5App.
        if(isAdd || !ZohoCreatorUtil.isCreator5App(this.symTable.getAppID()))
        {
        	CreatorFiveMigrationBean cf = CreatorFiveMigration.getInstance();
        	cf.delugeScriptMigrationForForm(""+this.symTable.getOwnerZUID(), this.symTable.getAppID(), frmTreeObj.getFormID());        	
        }
		return (DelugeFormBean) frmSymTable;
	}
    
	private void populateProfile(ProfilesUpdateContext mainContext) throws Exception{
		
		// Only an update touches the Profiles row directly; a create goes straight to
		// ProfilesProcessor.
		if(mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)){
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app =  mmb.getApplication(mainContext.getAppId());
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			
			// administrator and developer profiles are left unchanged
			if(resource.isProfileAdministrator(mainContext.getProfileId())||resource.isProfileDeveloper(mainContext.getProfileId())){
				
				// Returning here also skips ProfilesProcessor, so these profiles get no processing
				// at all.
				return;
			}
			
			Persistence per = AppCreatorUtil.getPersistence();
			Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"),mainContext.getProfileId(),0);
			DataObject d = per.get("Profiles",c);
		
			LOGGER.log(Level.INFO, "mainContext.getProfileName() "+mainContext.getProfileName());
			LOGGER.log(Level.INFO, "profile DataObject "+d);
			
			// The modified time is stored in milliseconds from System.currentTimeMillis.
			Long currentTimeSec = System.currentTimeMillis();
			
			Row r = d.getRow("Profiles");
			r.set("NAME",mainContext.getProfileName());
			r.set("DESCRIPTION",mainContext.getProfileDescription());
			r.set("MODIFIED_DATETIME", currentTimeSec);
			
			// The row change is applied to the fetched DataObject first and then persisted with
			// update.
			d.updateRow(r);
			per.update(d);
		}
		
		// Runs for every create and for updates of profiles that are neither administrator nor
		// developer.
		ProfilesProcessor processor = new ProfilesProcessor(mainContext);		
		processor.process();
	}

	/**
	 * this method used to populate Deluge form in Data Base
	 * 
	 * @param frmTreeObj
	 * 
	 * @return DelugeFormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	private DelugeFormBean populatePaymentForm(FormTree frmTreeObj) throws Exception {

		NView frmSymTable = this.symTable.getNView(frmTreeObj.getFormLinkName());		
		FormBean formBean= (FormBean)frmTreeObj.getClientObject();
		boolean isUpdate = false;
		// The form's payment configuration is read through the Pmt_Config_Pers personality; an
		// existing Pmt_Form_Config row for the form means this is an update.
		Criteria formIdCr = new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(), 0);
		SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);
		DataObject paymentConfigDetails = ZohoCreatorUtil.getPersistence().get(paymentConfigQry);
		Row pmtFormConfig = paymentConfigDetails.getRow("Pmt_Form_Config",new Criteria(new Column("Pmt_Form_Config", "FORM_ID"), formBean.getFormID(), 0));
		
		if(pmtFormConfig != null) {
			isUpdate = true;
		}
		
		DelugeFormBean frmBen = (DelugeFormBean) formBean;
		// The update flag goes on the payment bean so updatePayments knows whether to add or
		// change the configuration.
		frmBen.getPayBean().setUpdate(isUpdate);
		Form form = new Form(formBean);
		
		form.updatePayments();
		
		// The form's modified time is bumped so cached form data is refreshed.
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID().longValue());
		
		return (DelugeFormBean) frmSymTable;
	}
	/**
	 * 
	 * this method used to add Deluge form in Data Base
	 * 
	 * @param formDefinition
	 * 
	 * @return DelugeFormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public DelugeFormBean addForm(String formDefinition) throws Exception {
		// Parsed as an add; validation runs as an add too, and the third-party and section flags
		// are copied onto the tree only after validation, just before population.
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(frmTreeObj, true);
        frmTreeObj.setThirdPartyForm(this.isThirdPartyForm);
		frmTreeObj.setCreateSectionFromForm(this.createSectionFromForm);
		return populateForm(frmTreeObj, true, true);
	}


	/**
	 * 
	 * this method used to get FormBean
	 * 
	 * @param formDefinition
	 * 
	 * @return FormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public FormBean getFormBean(String formDefinition) throws Exception {
		// Parses and validates as an add but stores nothing; the form bean built by the tree
		// adaptor is returned.
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(frmTreeObj, true);;
		return (FormBean) frmTreeObj.getClientObject();
	}

	/**
	 * 
	 * this method used to add Profile 
	 * 
	 * @param profileDefinition
	 * 
	 * @return ProfilesUpdateContext
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public ProfilesUpdateContext addProfile(String profileDefinition) throws Exception {
		CommonTree commonTree = parseProfile(profileDefinition, true, false);
		// Validation builds the profile context with action CREATE and no profile id.
		ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree,ProfilesUpdateContext.ProfileAction.CREATE,wfBean,null);
		populateProfile(profileBean);
		return profileBean;
	}

	/**
	 * 
	 * this method used to update Profile
	 * 
	 * @param profileDefinition
	 * @param profileid
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void updateProfile(String profileDefinition,Long profileid) throws Exception {
		CommonTree commonTree = parseProfile(profileDefinition, true, false);
		// Validation builds the context with action UPDATE and the given profile id, which
		// populateProfile uses to find the Profiles row.
		ProfilesUpdateContext profileBean = PackageUtil.validateProfile(commonTree,ProfilesUpdateContext.ProfileAction.UPDATE,wfBean,profileid);
		populateProfile(profileBean);
	}

	/**
	 * 
	 * this method used to validate Form
	 * 
	 * @param formDefinition
	 * @param isUpdate
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void vaildateForm(String formDefinition,boolean isUpdate) throws Exception {
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		// The validator takes an add flag, so the caller's isUpdate is inverted.
		getAppValidateInstance().validateForm(frmTreeObj, !isUpdate);
	}

	/**
	 * 
	 * this method used to duplicate Form
	 * 
	 * @param formDefinition
	 * @param pageID
	 * @param pagename
	 * @param pageLinkName
	 * @param formDisplayName
	 * @param sectionId
	 * 
	 * @return DelugeFormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public DelugeFormBean duplicateForm(String formDefinition,Long pageID,String pagename,String pageLinkName, String formDisplayName, Object sectionId) throws Exception {
		// The copy is validated as a new form, then registered on the given page and section
		// before population.
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		FormBean frmBean = (FormBean)frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj, true);;
		((DelugeAppBean)this.symTable).addPage(pageLinkName, pageID);
		// The section bean for the target page takes the page name as both link name and display
		// name.
		SectionBean sectionBean = SectionBean.getInstance(1);
        sectionBean.setSectionLinkName(pagename);
        sectionBean.setSectionName(pagename);
        sectionBean.setSectionId(sectionId);
        ((DelugeAppBean)this.symTable).addSection(sectionBean);
		frmBean.setPageName(pagename);
		frmBean.setPageLinkName(pageLinkName);
		frmBean.setFormDisplayName(formDisplayName);
		// Marked as a duplicate action with an automatic view before it is populated as an add.
		frmBean.setFormAction("duplicate");
		frmBean.setAutoView(true);
		return populateForm(frmTreeObj, true, true);
	}

	/**
	 * 
	 * this method used to add Stateless Form in Data Base
	 * 
	 * @param formDefinition
	 * @param pagename
	 * @param pageLinkName
	 * @param pageID
	 * 
	 * @return DelugeFormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public DelugeFormBean addStatelessForm(String formDefinition,String pagename,String pageLinkName, Long pageID) throws Exception {
		// Validated as a new form and registered on the given page, then populated as an add.
		CommonTree commonTree = parseForm(formDefinition, true, false);
		FormTree frmTreeObj = (FormTree) commonTree;
		FormBean frmBean = (FormBean)frmTreeObj.getClientObject();
		getAppValidateInstance().validateForm(frmTreeObj, true);;
		((DelugeAppBean)this.symTable).addPage(pageLinkName, pageID);
		frmBean.setPageName(pagename);
		frmBean.setPageLinkName(pageLinkName);
		return populateForm(frmTreeObj, true, true);
	}

	/**
	 * this method useed to update Form in Data Base
	 * 
	 * @param formDefiniton
	 * @param oldFormDefintion
	 * @param withAction
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void updateForm(String formDefiniton, String oldFormDefintion, boolean withAction ) throws Exception {
		// An unchanged definition returns without parsing or storing anything; formDefiniton must
		// not be null.
		if (formDefiniton.equals(oldFormDefintion)) {
			return;
		}
		// Parsed as an update; the tree records whether any link names changed, and that decides
		// whether the caller must reload.
		CommonTree commonTree = parseForm(formDefiniton, false, false);
		FormTree formTreeObj = (FormTree) commonTree;
		wfBean.setReloadNeeded(formTreeObj.hasLinkNameChanges());
		if(this.wfBean.getNeedComparison())
		{			
			// When a comparison is requested the old definition is parsed too, with the
			// user-defined flag set, and both trees go to checkUpdationNeeded.
			CommonTree oldFormTree = parseForm(oldFormDefintion,true, true);	
			ValidateApplication.checkUpdationNeeded((FormTree) commonTree,(FormTree)oldFormTree );
		}
		getAppValidateInstance().validateForm(formTreeObj, false);
		populateForm(formTreeObj, false, withAction);
		
		// Package patches are updated only when the app's update manager asks for it and the call
		// came from a definition; the old definition is parsed again for this.
		if(AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()){
			FormTree oldFormTree = (FormTree) parseForm(oldFormDefintion,true, true);
			FormTree formTree = (FormTree) commonTree;
			PackageDefinitionParser.updateFormPatchesFromDefinition(this.symTable,wfBean,oldFormTree,formTree);
		}
	}

	/**
	 * 
	 * this method used to update Payment Form in Data Base
	 * 
	 * @param formDefiniton
	 * @param oldFormDefintion
	 * @param withAction
	 * 
	 * @return DelugeFormBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public DelugeFormBean updatePaymentForm(String formDefiniton, String oldFormDefintion, boolean withAction ) throws Exception {
		// Returns null without storing anything when the definition is unchanged; otherwise
		// validates as an update and stores only the payment configuration.
		if (formDefiniton.equals(oldFormDefintion)) {
			return null;
		}
		CommonTree commonTree = parseForm(formDefiniton, false, false);
		FormTree formTreeObj = (FormTree) commonTree;
		getAppValidateInstance().validateForm(formTreeObj, false);
		return populatePaymentForm(formTreeObj);
	}

	/**
	 * 
	 * this method used to duplicate View in Data Base
	 * 
	 * @param viewDefinition
	 * @param pageID
	 * @param secIdMap
	 * @param deviceScriptMap
	 * 
	 * @return ViewBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public ViewBean duplicateView(String viewDefinition,Long pageID, HashMap<String, Object> secIdMap, Map<Integer,String> deviceScriptMap) throws Exception {
		// Parsed as a new view; the optional device scripts below add per-device layouts to the
		// copied view bean before validation.
		CommonTree commonTree = parseView(viewDefinition,true);
		ViewTree viewTreeObj = (ViewTree) commonTree;
		if(deviceScriptMap!=null){
                    DelugeAppBean appBean = (DelugeAppBean) this.symTable;
			ViewBean viewBean = (ViewBean)viewTreeObj.getClientObject();
                    for(Map.Entry<Integer, String> entry : deviceScriptMap.entrySet())
                    {
                            // Device scripts are parsed without the custom adaptor, giving plain
                            // trees that ValidateTree converts into ViewBlock objects.
                            ApplicationParser parser = getParser(entry.getValue(), false);
                            ApplicationParser.deviceSpecificViewConfig_return obj = parser.deviceSpecificViewConfig();
                            CommonTree deviceConfigTree = (CommonTree)obj.getTree();
                            ValidateTree validateTreeObj = new ValidateTree(appBean, false, true, false);

                            Integer deviceType = entry.getKey();
                            int viewType = viewBean.getViewType();
                            // The child of type 449 feeds the quick_view entry and the child of
                            // type 450 the detail_view entry; either may be absent.
                            CommonTree quickViewConfigTree = (CommonTree)deviceConfigTree.getFirstChildWithType(449);
                            CommonTree detailedViewConfigTree = (CommonTree)deviceConfigTree.getFirstChildWithType(450);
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
                            // A device whose script has neither child adds nothing to the view's
                            // layout info.
                            if(!layoutInfo.isEmpty()){
                                    viewBean.addToLayoutInfo(deviceType, layoutInfo);
                            }
                    }
		}
		getAppValidateInstance().validateView(viewTreeObj, true);;
		// The view is stored as a copy on the given page, with secIdMap passed for section ids.
		getPopulationBean().duplicateView(viewTreeObj, (ApplicationBean) this.symTable, pageID, secIdMap);
		return (ViewBean) viewTreeObj.getClientObject();
	}

	/**
	 * this method used to populateView in Data Base
	 * 
	 * @param viewDefinition
	 * @param isAdd
	 * 
	 * @return ViewBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public ViewBean populateView(String viewDefinition, boolean isAdd) throws Exception {
		// The third-party and section flags are put on the tree after validation and before it is
		// stored.
		CommonTree commonTree = parseView(viewDefinition,isAdd);
		ViewTree viewTreeObj = (ViewTree) commonTree;
		getAppValidateInstance().validateView(viewTreeObj, isAdd);;
        viewTreeObj.setThirdPartyReport(this.isThirdPartyReport);  
        viewTreeObj.setPopulateViewInFormSection(this.createSectionFromForm);
		if(isAdd) {
			getPopulationBean().addView(viewTreeObj, (ApplicationBean) this.symTable);			
		} else {
			getPopulationBean().updateView(viewTreeObj, (ApplicationBean) this.symTable);

            // After an update, a view backed by an analytics report table gets a report sync
            // scheduled under the super admin's id.
            ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Long viewId = viewTreeObj.getClientObject().getViewID();
            ZCView zcview = mmb.getView(viewId);
            ZCAnalyticsTable reportTable = zcview.getReportTable();
            if(reportTable != null){
                rob.scheduleReportSync(reportTable.getApplicationId(), viewId, String.valueOf(mmb.getSuperAdminZuid()), 0L, false, 0L);
            }

		}

		// Package tracking marks the report as modified when the update manager asks for it and
		// the call came from a definition.
		if(AppUpdateManager.getInstance(wfBean.getAppID()).getIsUpdateNeeded() && wfBean.isCalledFromDefinition()){
			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT,wfBean.getViewID(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
		}
		return (ViewBean) viewTreeObj.getClientObject();
	}

	/**
	 * this method used to populateFormSchedule in Data Base
	 * 
	 * @param fsBean
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws RecognitionException, Exception
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable populateFormSchedule(FormScheduleBean fsBean) throws RecognitionException, Exception {
		// The symbol table stays null when the schedule has no script, and population then
		// receives null.
		WorkFlowSymbolTable wfSymTable = null;
		FormBean formBean = (FormBean) this.symTable.getNView(fsBean.getFormLinkName());
		fsBean.setFormBean(formBean);
		getAppValidateInstance().validateFormSchedule(fsBean);
		if (fsBean.getWorkflowString() != null && !fsBean.getWorkflowString().trim().isEmpty()) {
			CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
			fsBean.setWorkflowTree(commonTree);
			// Uses the older ValidateWorkFlow with workflow type 101, so it throws while
			// evaluation mode is on.
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, (NView) fsBean.getFormBean(), 101);
		}
		getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) this.symTable, wfSymTable);
		return wfSymTable;
	}

	/**
	 * this method used to populateCustomSchedule in Data Base
	 * 
	 * @param csBean
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws RecognitionException, Exception
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable populateCustomSchedule(CustomScheduleBean csBean) throws RecognitionException, Exception {
		WorkFlowSymbolTable wfSymTable = null;
		// Same flow as populateFormSchedule but with no form and workflow type 102.
		getAppValidateInstance().validateCustomSchedule(csBean);
		if (csBean.getWorkflowString() != null && !csBean.getWorkflowString().trim().isEmpty()) {
			CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
			csBean.setWorkflowTree(commonTree);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null, 102);
		}
		getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) this.symTable, wfSymTable);
		return wfSymTable;
	}

	/**
	 * this method used to populateCustomScheduleWorkflow in Data Base
	 * 
	 * @param contentString
	 * @param oldWorkflowId
	 * 
	 * @return Object
	 * 
	 * @throws RecognitionException, Exception
	 * 
	 * @category Method
	 */
	public Object populateCustomScheduleWorkflow(String contentString,Long oldWorkflowId) throws RecognitionException, Exception {
		WorkFlowSymbolTable wfSymTable = null;
		CommonTree commonTree = null;
		// A blank script leaves both tree and symbol table null, and both are passed on as null
		// with the old workflow id.
		if (contentString != null && !contentString.trim().isEmpty()) {
			commonTree = parseWorkflow(contentString);
			wfSymTable = getWorkflowValidateInstance().validate(commonTree, null, 102);
		}
		return getPopulationBean().populateCustomScheduleWorkflow(commonTree, (ApplicationBean) this.symTable, wfSymTable,oldWorkflowId);
	}

	/**
	 * this method used to populateFunction in Data Base
	 * 
	 * @param functionDef
	 * @param isUpdate
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable populateFunction(String functionDef, boolean isUpdate) throws Exception {
            // Validated through ValidateWorkFlow, so evaluation mode stops it before anything is
            // stored.
            CommonTree commonTree = parseFunction(functionDef);            
            WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);
            getPopulationBean().populateUserDefinedFunction(commonTree, (ApplicationBean) this.symTable, wfSymTable, this.wfBean);
            return wfSymTable;
	}

	/**
	 * this method used to populate functions in Data Base
	 * 
	 * @param functionsDef
	 * @param isUpdate
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void populateFunctions(String functionsDef, boolean isUpdate) throws Exception {
		CommonTree functionsTree = parseFunctions(functionsDef);
		// Each function under the parsed root is validated with the file-based validator and typed
		// 0; all of them are then stored together in one call.
		for(int index = 0; index < functionsTree.getChildCount(); index++) {
			CommonTree eachFunctionTree = (CommonTree) functionsTree.getChild(index);
			WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(eachFunctionTree, false, isUpdate);
                        wfSymTable.setWorkFlowType(0);	
		}
		getPopulationBean().populateUserDefinedFunctions(functionsTree, (ApplicationBean) this.symTable, this.wfBean);
	}        
        public void validateFunction(String functionDef, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseAllFunctions(functionDef);
                // A null tree skips validation; each function is validated with no form and
                // nothing is stored.
                if(commonTree != null) {
                    for(int funcInd = 0;funcInd<commonTree.getChildCount();funcInd++) {
                        CommonTree functionTree = (CommonTree) commonTree.getChild(funcInd);
                        getAppValidateInstance().validateWorkflow(functionTree, null, isUpdate);
                    }
                }
	}

	/**
	 * this method used to populateHtmlViewForBuilder in Data Base
	 * 
	 * @param functionDef
	 * @param isUpdate
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable populateHtmlViewForBuilder(String functionDef, boolean isUpdate) throws Exception {        
		// The same flow as populateFunction, but the population bean stores the result through its
		// script builder method.
		CommonTree commonTree = parseFunction(functionDef);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, false, isUpdate);        
		getPopulationBean().populateHtmlViewViaScripBuilder(commonTree, (ApplicationBean) this.symTable, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * this method used to populateWorkflow in Data Base
	 * 
	 * @param workflowDef
	 * @param actionType
	 * @param formLinkName
	 * 
	 * @throws Exception
	 * 
	 * @returnWorkFlowSymbolTable
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		// The form bean is loaded through BeanCreationUtil for the owner rather than taken from
		// the symbol table.
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean, actionType);
		getPopulationBean().populateFormActionWorkFlow(commonTree, (ApplicationBean) this.symTable, formBean, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * this method used to populateSubFormCompWorkflow in Data Base has a parameter of formBean
	 * 
	 * @param formBean
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void populateSubFormCompWorkflow(FormBean formBean) throws Exception{

		// One DataObject collects the rows for all fields and is written once at the end.
		DataObject dataObject = DataAccess.constructDataObject();
		CommonTree fieldsCompTree = parseField(wfBean.getScript(),true,false);
		for(int childInd=0; childInd < fieldsCompTree.getChildCount(); childInd++){
			CommonTree fieldTree = (CommonTree) fieldsCompTree.getChild(childInd);
			// Children of types 57 and 112 are not fields and are skipped; every other child's
			// text is the field link name.
			if(fieldTree.getType() == 57 || fieldTree.getType() == 112){
				continue;
			}

			String fieldLinkName = fieldTree.getText();
			// Each field's actions sit in its child of type 57, which is validated against the
			// field before rows are built.
			CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(57);

			FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
			validateApp = getAppValidateInstance();
			validateApp.validateFormComponentsAction(fieldActions,formBean,(DelugeFormComponentBean)formCompBean,fieldLinkName);          
			PopulateData populateData = new PopulateData(this.symTable,this.populateWorkflow);
			populateData.iterateSubFormCompAction(fieldActions,formCompBean,dataObject);

		}

		ZohoCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * this method used to validateWorkflow
	 * 
	 * @param workflowDef
	 * @param actionType
	 * @param formLinkName
	 * @param fieldLinkName
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public void validateWorkflow(String workflowDef, int actionType, String formLinkName, String fieldLinkName) throws Exception {
		// Validation only; the form comes from the symbol table and nothing is stored.
		CommonTree commonTree = parseWorkflow(workflowDef);
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(formLinkName);
		getWorkflowValidateInstance().validate(commonTree, delugeFormBean, actionType, fieldLinkName);
	}

	/**
	 * this method used to validateSendmailOrHTML
	 * 
	 * @param message
	 * @param variablesList
	 * @param nViewList
	 * @param formId
	 * @param sharedBy
	 * @param input
	 * @param output
	 * @param scriptType
	 * @param rowactionformcomponentid
	 * @param isFreeFlowTemplate
	 * @param htmlPageID
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public String validateSendmailOrHTML(String message ,String variablesList,String nViewList,String formId, String sharedBy, String input, String output, int scriptType, Long rowactionformcomponentid, boolean isFreeFlowTemplate, Long htmlPageID) throws Exception {
		// Defaults validate to TRUE.
		return validateSendmailOrHTML(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID, Boolean.TRUE);
	}
	
	/**
	 * this method used to validateSendmailOrHTML
	 * 
	 * @param message
	 * @param variablesList
	 * @param nViewList
	 * @param formId
	 * @param sharedBy
	 * @param input
	 * @param output
	 * @param scriptType
	 * @param rowactionformcomponentid
	 * @param isFreeFlowTemplate
	 * @param htmlPageID
	 * @param validate
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public String validateSendmailOrHTML(String message ,String variablesList,String nViewList,String formId, String sharedBy, String input, String output, int scriptType, Long rowactionformcomponentid, boolean isFreeFlowTemplate, Long htmlPageID, Boolean validate) throws Exception {
		CommonTree mailTree = null;
		// The message is wrapped in "%>" and "<%" before parsing; for example "Hi" becomes
		// "%>Hi<%".
		message = "%>"+message+"<%";
		mailTree = parseSendMailorHTML(message);
		FormBean formBean = null;
		String formComponentName = null;
		// formId is parsed as a long, so non-numeric text throws NumberFormatException; a row
		// action component id, if given, is turned into its label name.
		if(formId != null) {
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) this.symTable, zcForm.getFormLinkName(), null, true,true);
			if(rowactionformcomponentid != null) {
				formComponentName = ((DelugeFormBean)formBean).getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
		
		String htmlpageString = "";
		// For a free-flow template the result is wrapped as a whole htmlpage definition; with page
		// name p1 and display name P it reads htmlpage p1(), displayName = "P", content, then the
		// result between "<%{%>" and "<%}%>".
		if(isFreeFlowTemplate) {
			htmlpageString += "htmlpage "+com.adventnet.appcreator.util.AppCreatorUtil.getPageCompName(htmlPageID)+"()";
			htmlpageString += "\ndisplayName = \""+com.adventnet.appcreator.util.AppCreatorUtil.getPageCompDisplayName(htmlPageID)+"\"";
			htmlpageString += "\ncontent\n<%{%>";
			htmlpageString += getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,(DelugeFormBean) formBean, input, output, scriptType, formComponentName, validate);
			htmlpageString += "<%}%>";
		} else {
			htmlpageString = getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,(DelugeFormBean) formBean, input, output, scriptType, formComponentName, validate);
		}
		return htmlpageString;
	}
	
	/**
	 * this method used to delugeToRich
	 * 
	 * @param message
	 * @param variablesList
	 * @param nViewList
	 * @param formId
	 * @param sharedBy
	 * @param input
	 * @param output
	 * @param scriptType
	 * @param rowactionformcomponentid
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public String delugeToRich(String message ,String variablesList,String nViewList,String formId, String sharedBy, String input, String output, int scriptType, Long rowactionformcomponentid) throws Exception {
		return delugeToRich(message, variablesList, nViewList, formId, sharedBy, input, output, scriptType, rowactionformcomponentid, Boolean.TRUE);
	}
	
	/**
	 * this method used to delugeToRich
	 * 
	 * @param message
	 * @param variablesList
	 * @param nViewList
	 * @param formId
	 * @param sharedBy
	 * @param input
	 * @param output
	 * @param scriptType
	 * @param rowactionformcomponentid
	 * @param validate
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public String delugeToRich(String message ,String variablesList,String nViewList,String formId, String sharedBy, String input, String output, int scriptType, Long rowactionformcomponentid, Boolean validate) throws Exception {
		CommonTree mailTree = null;
		// Parsed with the expression rule, with no wrapping and no empty-tree check.
		mailTree = parseSendDelugeorRich(message);
		FormBean formBean = null;
		String formComponentName = null;
		if(formId != null) {
			ZCForm zcForm = BeanCreationUtil.getForm(Long.parseLong(formId));
			formBean = BeanCreationUtil.getFormBean(sharedBy, (DelugeAppBean) this.symTable, zcForm.getFormLinkName(), null, true,true);
			if(rowactionformcomponentid != null) {
				formComponentName = ((DelugeFormBean)formBean).getFormComponentBean(rowactionformcomponentid).getLabelName();
			}
		}
		// The same validator call as the HTML path, returning its text unchanged.
		return getWorkflowValidateInstance().validateSendMailorHTML(mailTree, variablesList, nViewList,(DelugeFormBean) formBean, input, output, scriptType, formComponentName, validate);
	}

	/**
	 * this method used to getBuilderContent
	 * 
	 * @param functionDef
	 * @param formLinkName
	 * @return JSON
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public JSONArray getBuilderContent(String functionDef,String formLinkName) throws Exception {

		// Builds the JSON used by the script builder for a form workflow of the request's workflow
		// type.
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree = parseWorkflow(functionDef);
		WorkFlowSymbolTable wfSymTable=null;
		int actionType = this.wfBean.getWorkflowTypeAsInt();
            // Validation runs with checks skipped; any failure is only logged and generation
            // continues, using a null symbol table if none was built.
            try {
    			WorkflowValidateBean wfValBean = new WorkflowValidateBean();
    			wfValBean.setSkipValidation(true);
    			// Subform row actions also pass the request's form component link name.
    			if(DelugeUtil.isSubFormRowAction(actionType)) {
    	        	 wfSymTable = getFileBasedWorkflowValidator().validate(workflowTree, this.symTable.getNView(formLinkName), this.wfBean.getWorkflowTypeAsInt(), this.wfBean.getFormCompLinkName(), wfValBean);
    	            } else {
    	            	wfSymTable  =  getFileBasedWorkflowValidator().validate(workflowTree, this.symTable.getNView(formLinkName), this.wfBean.getWorkflowTypeAsInt(), null, wfValBean);
    	            }
            } catch (Exception ex) {  
            	LOGGER.log(Level.SEVERE, "Exception", ex);
            }

		return generatorAsJSON.generate(workflowTree,this.symTable.getNView(formLinkName), wfSymTable);
	}

	/**
	 * this method used to getBuilderContent
	 * 
	 * @param functionDef
	 * @param isHtmlView
	 * @return JSON
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public JSONArray getBuilderContent(String functionDef,boolean isHtmlView) throws Exception {

		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		CommonTree workflowTree=null;
		// An HTML view and a function use different grammar rules; the flag is passed on to both
		// validation and generation.
		if(isHtmlView){
			workflowTree = parseHtmlView(functionDef);
		}
		else{
			workflowTree = parseFunction(functionDef);
		}

		WorkFlowSymbolTable wfSymTable=null;
        try {

            WorkflowValidateBean wFValBean = new WorkflowValidateBean();
			wFValBean.setSkipValidation(true);
            wfSymTable =getFileBasedWorkflowValidator().validate(workflowTree,isHtmlView,Boolean.TRUE, wFValBean);
        } catch (Exception ex) {              
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }

		return generatorAsJSON.generate(workflowTree, wfSymTable, isHtmlView);
	}

	/**
	 * this method used to getBuilderContent
	 * 
	 * @param functionDef
	 * @return JSON
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public JSONArray getBuilderContent(String functionDef) throws Exception {
		// The form-less variant: the workflow is validated with checks skipped, and errors are
		// logged rather than thrown.
		WorkflowGeneratorAsJSON generatorAsJSON = getFileBasedGeneratorAsJSON();
		WorkFlowSymbolTable wfSymTable=null;
		CommonTree workflowTree = parseWorkflow(functionDef);
		WorkflowValidateBean wfValBean = new WorkflowValidateBean();
		wfValBean.setSkipValidation(true);
        try {
            wfSymTable =getFileBasedWorkflowValidator().validate(workflowTree, wfValBean);
        } catch (Exception ex) {              
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }		
		return generatorAsJSON.generate(workflowTree,wfSymTable);
	}

    /**
     * 
     * this method used to populateFormAction
     * 
     * @param wfBean
     * 
     * @return Long
     * 
     * @throws Exception
     * 
     * @category Method
     */
	public Long populateFormAction(WorkflowBean wfBean) throws Exception {

		// Loads the form named in the request and delegates.
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
        return populateFormAction(wfBean, formBean);
	}

    /**
     * 
     * this method used to populateFormAction
     * 
     * @param wfBean
     * @param formBean
     * 
     * @return Long
     * 
     * @throws Exception
     * 
     * @category Method
     */
    public Long populateFormAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		
		String workflowDef = wfBean.getScript();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);

		WorkFlowSymbolTable wfSymTable;
		// The file-based validator checks the script against the form for the request's workflow
		// type.
		wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (DelugeFormBean)formBean, actionType);
		// A null file id means a new workflow; the writer then creates one, and the symbol table
		// carries its file id back.
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		getFilePopulation().writeToFormAction(commonTree, (DelugeFormBean)formBean ,wfSymTable, wfBean.isUpdate());

		// Only new workflows are registered as a custom process, using the file id just created,
		// the form id and the script type.
		if(wfBean.getFileID() == null) {
			Map<String, Object> workflowDetails = new HashMap<String, Object>();
			workflowDetails.put("workflowid", wfSymTable.getFileID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("scripttype", actionType);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(),null,workflowDetails,this.isNewPopulation,this.symTable.isMigration());
		}

		return wfSymTable.getFileID();
	}

	/**
	 * this method used to populateCustomActionWorkflow  in Data Base
	 * 
	 * @param wfBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public Long populateCustomActionWorkflow(WorkflowBean wfBean) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		
		wfBean.isUpdate();
		// Always uses action type 28 and takes the form from the symbol table.
		int actionType = 28;
		String workflowDef = wfBean.getScript();
		
		CommonTree workflowTree = parseWorkflow(workflowDef);

		FormBean formBean = (FormBean) this.symTable.getNView(wfBean.getFormLinkName());
		
		WorkFlowSymbolTable wfSymTable;
		wfSymTable = getFileBasedWorkflowValidator().validate(workflowTree, (DelugeFormBean)formBean, actionType);

		// A positive file id is reused as both file and workflow id so the writer updates it; null
		// or 0 counts as new.
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0L) {
			wfSymTable.setFileID(wfBean.getFileID());
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		getFilePopulation().writeFormCustomProcess(workflowTree,(DelugeFormBean)formBean, (DelugeFormComponentBean) null, wfSymTable,dataObject);
		pers.update(dataObject);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0L) {
			return wfBean.getFileID();
		} else {
			// For a new workflow the id is read from the Workflow_Files row the writer put into
			// the DataObject.
			return (Long) dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
		}
	}

	/**
	 * this method used to populateFormCustomProccess  in Data Base
	 * 
	 * @param wfBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public Long populateFormCustomProccess(WorkflowBean wfBean) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		String workflowDef = wfBean.getScript();
		
		CommonTree workflowTree = parseWorkflow(workflowDef);
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) this.symTable, wfBean.getFormLinkName(), null, true, false);
		DelugeFormComponentBean formcompbean = null;
		// Field and subform actions need the component; for subform actions the referenced form is
		// loaded and the component is replaced by the subform's own field named in the request.
		if(DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)){
			formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName());
			if(DelugeUtil.isSubFormAction(actionType)){
				DelugeFormBean refNView = (DelugeFormBean) formcompbean.getRefNView();
				refNView.loadNViewCompDetails();
				formcompbean = (DelugeFormComponentBean) refNView.getFormComponentBean(wfBean.getSubFormCompLinkName());
			}
		}
		
		WorkFlowSymbolTable wfSymTable=null;
		
		// Subform row actions are validated with the request's form component link name.
		if(DelugeUtil.isSubFormRowAction(actionType)) {
			wfSymTable = getFileBasedWorkflowValidator().validate(workflowTree, (DelugeFormBean)formBean, actionType, wfBean.getFormCompLinkName());
		} else {
			wfSymTable = getFileBasedWorkflowValidator().validate(workflowTree, (DelugeFormBean)formBean, actionType);
		}
		
		// Only the first validation warning is kept, as the request's error info.
		if(!wfSymTable.getWarningList().isEmpty()) {
			wfBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
		}
		
		// A positive file id is set as the workflow id so the writer updates that workflow; the id
		// returned is then the request's, otherwise the one in the new Workflow_Files row.
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0L) {
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		getFilePopulation().writeFormCustomProcess(workflowTree,(DelugeFormBean)formBean, formcompbean, wfSymTable,dataObject);
		pers.update(dataObject);
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0L) {
			return wfBean.getFileID();
		} else {
			return (Long) dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
		}
	}

	/**
	 * this method used to populate FormulaExpressionToFile
	 * 
	 * @param fieldLinkName
	 * @param expression
	 * @param formBean
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public String getFormulaFieldDataTypeFromExpression(ScriptComponentBean scriptComponentBean) throws Exception {
		// Builds an assignment to the field from its formula; for label Total and formula a+b the
		// text is "Total=a+b;".
		String expression = scriptComponentBean.getLabelName() + "=" + scriptComponentBean.getFormulaExpression() + ";";
		CommonTree expressionTree = parseWorkflow(expression);
		DelugeFormBean formBean = (DelugeFormBean)scriptComponentBean.getFormBean();
		return getFormulaExpressionDataType(expressionTree, formBean, scriptComponentBean);
	}

	public String getFormulaExpressionDataType(CommonTree expressionTree, DelugeFormBean formBean,ScriptComponentBean scriptComponentBean) throws Exception{
		// Validates as workflow type 25 and maps the data type inferred for the field's variable,
		// together with the field's formula type, to the expression type.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(expressionTree, formBean);
		return FieldEnums.FormulaExpressionType.getExpressionDataType(wfSymTable.getVariableDataType(scriptComponentBean.getLabelName()), scriptComponentBean.getFormulaFieldType());
	}

	public WorkFlowSymbolTable populateFormulaExpressionToFile(String fieldLinkName, String expression,NView formBean) throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		// Type 25 is set after validation and before writing.
		WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(expressionTree, formBean);
        wfSymTable.setWorkFlowType(25);

	    getFilePopulation().writeToScriptField(expressionTree,(DelugeFormBean) formBean, wfSymTable, fieldLinkName);

		return wfSymTable;
	}

    /**
     * this method used to populateFormCompAction  in Data Base
     * 
     * @param wfBean
     * 
     * @return Long
     * 
     * @throws Exception
     * 
     * @category Method
     */
	public Long populateFormCompAction(WorkflowBean wfBean) throws Exception {

		// Loads the form named in the request and delegates.
		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
        return populateFormCompAction(wfBean, formBean);
	}

	/**
	 * this method used to populateFormCompAction  in Data Base
	 * 
	 * @param wfBean
	 * @param formBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public Long populateFormCompAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		
		String workflowDef = wfBean.getScript();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		CommonTree commonTree = parseWorkflow(workflowDef);

        WorkFlowSymbolTable wfSymTable = null;
        // Subform actions and action types 23 and 24 are validated with the component link name;
        // other actions are validated with the form only.
        if(DelugeUtil.isSubFormAction(actionType) || 23 == actionType || 24 == actionType) {
            wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (DelugeFormBean)formBean, actionType, wfBean.getFormCompLinkName());
        } else {
            wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (DelugeFormBean)formBean, actionType);
        }        

		// A null file id makes the writer create the workflow.
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		getFilePopulation().writeToFormCompAction(commonTree,(DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName()), wfSymTable, wfBean.isUpdate());

		// A null or non-positive file id counts as new, and the workflow is registered with its
		// form and component ids.
		if(wfBean.getFileID() == null || wfBean.getFileID() <= 0L) {
			Map<String, Object> workflowDetails = new HashMap<String, Object>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("formcompid", wfBean.getFormComponentID());
			workflowDetails.put("scripttype", actionType);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(),null,workflowDetails,this.isNewPopulation,this.symTable.isMigration());
		}


		return wfSymTable.getFileID();
	}

    public Long populateWorkflowPageForBuilder(WorkflowBean wfBean) throws Exception {
        String workflowDef = wfBean.getScript();
        CommonTree commonTree = parseFunction(workflowDef);
        // Validated as a workflow page and typed 17 before generation.
        WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validateForWorkflowPageBuilder(commonTree, wfBean.isUpdate());
        wfSymTable.setWorkFlowType(17);
        CommonTree functionTree = commonTree;
        // When the root is of type 28 its first child holds the function, and that child is what
        // the generator receives.
        if(commonTree.getType() == 28){
            functionTree = (CommonTree) commonTree.getChild(0);
        }
        getFileBasedWorkflowGenerator().generateWorkflowBuilder(functionTree,wfSymTable);
        
        // The display name comes from the first child of the type-505 node under the type-53
        // attribute node, with quotes removed; without either node it is not set.
        CommonTree attributeTree =  (CommonTree) commonTree.getFirstChildWithType(53);
        if(attributeTree != null){
            CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
            if(displayTree != null){
                wfBean.setViewDisplayName(ValidateTree.removeQuotes(displayTree.getChild(0).getText()));
            }
        }
        // The link name is the parsed workflow name; file and workflow ids are set from the
        // request before the page is stored.
        wfBean.setViewLinkName(wfSymTable.getWorkFlowName());
        wfSymTable.setFileID(wfBean.getFileID());
        wfSymTable.setWorkFlowID(wfBean.getFileID());
        getPopulationBean().populateWorkflowPage(commonTree, (DelugeAppBean) this.symTable, wfSymTable, wfBean);

        return wfSymTable.getFileID();
    }

	/**
	 * 
	 * this method used to populateWorkflowPage
	 * 
	 * @param wfBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
        public Long populateWorkflowPage(WorkflowBean wfBean) throws Exception{
                String workflowDef = wfBean.getScript();
                CommonTree commonTree = parseHtmlView(workflowDef);
                // Validated as an HTML view and generated before the display and link names are
                // read.
                WorkFlowSymbolTable wfSymTable=getFileBasedWorkflowValidator().validate(commonTree,Boolean.TRUE);
		getFileBasedWorkflowGenerator().generate(commonTree,wfSymTable, true);
        
                CommonTree attributeTree =  (CommonTree) commonTree.getFirstChildWithType(53);
                if(attributeTree != null){
                    CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
                    if(displayTree != null){
                        wfBean.setViewDisplayName(ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText()));
                    }
                }
                wfBean.setViewLinkName(wfSymTable.getWorkFlowName());
                // On update, the stored page's link name wins over a different parsed name; for
                // example stored home and parsed home2 both become home.
                if(wfBean.getViewID() != null && wfBean.isUpdate()){
                    ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(wfBean.getViewID());
                    if(page.getLinkName() != null && !page.getLinkName().equals(wfSymTable.getWorkFlowName())){
                        wfSymTable.setWorkFlowName(page.getLinkName());
                        wfBean.setViewLinkName(page.getLinkName());
                    }
                }
                wfSymTable.setFileID(wfBean.getFileID());
                getPopulationBean().populateWorkflowPage(commonTree, (DelugeAppBean) this.symTable, wfSymTable, wfBean);
		return wfSymTable.getFileID();
	}

	/**
	* 
	* this method used to validateWorkflowPage
	* 
	* @param wfBean
	* 
	* @return WorkFlowSymbolTable
	* 
	* @throws Exception
	* 
	* @category Method
	*/	
	public WorkFlowSymbolTable validateWorkflowPage(WorkflowBean wfBean) throws Exception{
    		String workflowDef = wfBean.getScript();
    		// Validation only; nothing is generated or stored.
    		CommonTree commonTree = parseHtmlView(workflowDef);	        
        	WorkFlowSymbolTable wfSymTable=getFileBasedWorkflowValidator().validate(commonTree,Boolean.TRUE);
       		return wfSymTable;
	}
	
    /**
     * this method used to populateSubFormCompAction 
     * 
     * @param wfBean
     * 
     * @return Long
     * 
     * @throws Exception
     * 
     * @category Method
     */
	public Long populateSubFormCompAction(WorkflowBean wfBean) throws Exception {

		String formLinkName = wfBean.getFormLinkName();
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
        return populateSubFormCompAction(wfBean, formBean);
	}
  public void addOrUpdateDeviceViewConfig(int deviceType) throws Exception
  {
		// The device script comes from the request and is parsed without the custom adaptor.
		String deviceScript = this.wfBean.getScript();
		ApplicationParser parser = getParser(deviceScript, false);
		ApplicationParser.deviceSpecificViewConfig_return obj = parser.deviceSpecificViewConfig();
		CommonTree deviceConfigTree = (CommonTree)obj.getTree();
		DelugePopulationUtil.addOrUpdateDeviceViewConfig(deviceConfigTree, (DelugeAppBean)this.symTable, deviceType, wfBean.isUpdate());
  }
	/**
	 * this method used to populateSubFormCompAction  in Data Base
	 * 
	 * @param wfBean
	 * @param formBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public Long populateSubFormCompAction(WorkflowBean wfBean, FormBean formBean) throws Exception {
		
		String workflowDef = wfBean.getScript();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formCompLinkName = wfBean.getFormCompLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);
		// Validation receives the subform's component link name, while the writer receives the
		// request's subform component link name.
		WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (DelugeFormBean)formBean, actionType, formCompLinkName);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		wfSymTable.setSubFormFieldLinkName(wfBean.getFormCompLinkName());
		getFilePopulation().writeToSubFormCompAction(commonTree,(DelugeFormBean)formBean, wfSymTable, wfBean.getSubFormCompLinkName(), wfBean.isUpdate());

		// Only a null id or one at or below -1 counts as new here, so 0 is treated as existing;
		// new workflows are registered with form, component and subform component ids.
		if(wfBean.getFileID() == null || wfBean.getFileID() <= -1) {
			Map<String, Object> workflowDetails = new HashMap<String, Object>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("formcompid", wfBean.getFormComponentID());
			workflowDetails.put("subformcompid", wfBean.getSubformCompID());
			workflowDetails.put("scripttype", actionType);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(),null,workflowDetails,this.isNewPopulation,this.symTable.isMigration());
		}
		// Returns the workflow id, not the file id that the sibling methods return.
		return (Long) wfSymTable.getWorkFlowID();
	}

	/**
	 * this method used to populateButtonAction in Data Base
	 * 
	 * @param wfBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public Long populateButtonAction(WorkflowBean wfBean) throws Exception {
		
		String workflowDef = wfBean.getScript();
		
		int actionType = wfBean.getWorkflowTypeAsInt();
		String formLinkName = wfBean.getFormLinkName();
		CommonTree commonTree = parseWorkflow(workflowDef);

		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
		
		WorkFlowSymbolTable wfSymTable;
		wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (DelugeFormBean)formBean, actionType);
		wfSymTable.setWorkFlowID(wfBean.getFileID());
		
		// The button id from the request tells the writer which button the action belongs to.
		getFilePopulation().writeToButtonAction(commonTree, (DelugeFormBean)formBean, wfSymTable, wfBean.getButtonID(), wfBean.isUpdate());
		

		// As with subform actions, only null or an id at or below -1 counts as new.
		if(wfBean.getFileID() == null || wfBean.getFileID() <= -1) {
			Map<String, Object> workflowDetails = new HashMap<String, Object>();
			workflowDetails.put("workflowid", wfSymTable.getWorkFlowID());
			workflowDetails.put("formid", wfBean.getFormID());
			workflowDetails.put("buttonid", wfBean.getButtonID());
			workflowDetails.put("scripttype", actionType);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.updateWorkflowCustomProcess(wfBean.getAppID(),null,workflowDetails,this.isNewPopulation,this.symTable.isMigration());
		}

		return wfSymTable.getFileID();
	}

	/**
	 * this method used to populateFunction in Data Base
	 * 
	 * @param wfBean
	 * 
	 * @return Long
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
    public Long populateFunction(WorkflowBean wfBean) throws Exception {      
        String workflowDef = wfBean.getScript();
        CommonTree commonTree = parseFunction(workflowDef);
        // Validated as a function and checked against existing function metadata for the app
        // before anything is written.
        WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, false, wfBean.isUpdate());

        DelugeUtil.functionMetaValidation(wfSymTable.getNameSpace(), wfBean.getFunctionID(), wfSymTable.getWorkFlowName(), wfBean.getAppID());
        // A non-zero language adds cloud metadata validation and copies language, create option,
        // admin and space ids onto the symbol table.
        if(wfBean.getLanguage() != 0) {
        	DelugeUtil.zcloudFunctionMetaValidation(wfSymTable.getNameSpace(), wfSymTable.getWorkFlowName(), wfSymTable.getReturnType(), wfSymTable.getParameterInfo(), wfBean.isUpdate());
        }
        wfSymTable.setWorkFlowType(wfBean.getWorkflowTypeAsInt());

        wfSymTable.setHandlerFunction(wfBean.isHandlerFunction());
       if(wfBean.getLanguage() != 0) {
    	   wfSymTable.setLanguage(wfBean.getLanguage());
    	   wfSymTable.setCreateOption(wfBean.getCreateOption());
    	   wfSymTable.setAdminZUID(wfBean.getLoginZUID());
    	   wfSymTable.setSpaceID(wfBean.getOwnerZUID());
    	}

    	Long oldWorkflowId = wfBean.getFunctionID();
        // Parameter types are read before writing so they can be compared with the stored result.
        List oldParamType = getFunctionParamsType(oldWorkflowId);

        DataObject functionDob = getFilePopulation().writeToFunction(commonTree, wfSymTable, wfBean.isUpdate(), wfBean.getFunctionID(), wfBean.isCloudCreationNeeded());
        PopulationUtil.getPersistence().update(functionDob);

        Row row = functionDob.getRow("Custom_Workflow");
        Long newFunctionID = null;
        
        // A Custom_Workflow row means the function was written; its FUNCTION_ID is the new id.
        // Without the row the method returns null.
        if (row != null) {
            newFunctionID = Long.valueOf(row.get("FUNCTION_ID").toString());
            // The lists are compared in order, so the same types in another order count as a
            // change; for example [A, B] against [B, A].
            List newParamType = getFunctionParamsType(newFunctionID);
            // the syntax is changed when the parameter types differ
            wfBean.setFunctionSyntaxChanged(!oldParamType.equals(newParamType));
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(wfBean.getAppID());
            // A reference warning is only added when the signature changed and the app is not a
            // Creator5 app by isCreator5App.
            if(wfBean.isFunctionSyntaxChanged() && !ZohoCreatorUtil.isCreator5App(app)) {
                String accessInfo = ReferenceUtil.getFunctionReferredWarning(wfBean.getFunctionID(), app);
                wfBean.setFuncionErrorInfo(accessInfo);
            }
            // The first validation warning is appended after any existing error info, separated by
            // a newline.
            if(!wfSymTable.getWarningList().isEmpty()) {
                wfBean.setFuncionErrorInfo((wfBean.getFuncionErrorInfo() != null ? wfBean.getFuncionErrorInfo() + "\n" : "").concat(((Warning) wfSymTable.getWarningList().get(0)).getMessage()));
            }
        } else if(wfBean.getLanguage() != 0) {
        		// With no row and a non-zero language, a cloud error on the symbol table is copied
        		// to the request.
        		if(wfSymTable.getZCloudError() != null) {
        			wfBean.setZCloudError(wfSymTable.getZCloudError());
        		}
        }
        return newFunctionID;
    }

    /**
     * this method used to get function params Type
     * 
     * @param functionID
     * 
     * @return List
     * 
     * @throws DataAccessException
     * 
     * @category Method
     */
    private List getFunctionParamsType(Long functionID) throws DataAccessException
    {
        // A null id yields an empty list.
        List paramType = new ArrayList(); 

        if(functionID != null) {
            
            Criteria cr = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
            
            List<String> tableList = new ArrayList<String>();        
            tableList.add("Custom_Workflow");
            tableList.add("ParameterList");
            tableList.add("ParameterListValue");
            tableList.add("Parameter");            
            
            // Fetches the function's row with its parameter list tables in one DataObject.
            DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);

            // One type per ParameterListValue row, in the order the DataObject returns them, each
            // taken from the Parameter row with the same PARAM_ID.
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
	 * this method used to validateAndExecuteCustomScript 
	 * 
	 * @param wfBean
	 * @param isRestricted
	 * 
	 * @return Resultant
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
    public Resultant validateAndExecuteCustomScript(WorkflowBean wfBean, Boolean isRestricted) throws Exception {
        // Validation turns the script into executable text first; execution only runs if that
        // succeeds.
        String script = validateCustomScript(wfBean, isRestricted);
        return executeCustomScript(script);
    }

	/**
	 * this method used to check Tutorial Restriction with CommanTree as parameter
	 * 
	 * @param tree
	 * 
	 * @throws PopulateException
	 * 
	 * @category Method
	 */
    public void checkTutorialRestriction(CommonTree tree) throws PopulateException {
        // The node's line number goes into the exception so the error points at the offending
        // statement.
        int type = tree.getType();
        int lno = tree.getLine();
        // Node types 207 and 14 are refused outright.
        if(type == 207) {
            throw new PopulateException("SENDMAIL is not allowed !!",lno);
        }
        if(type == 14) {
            throw new PopulateException("InsertTask is not allowed !!" ,lno);
        }
        // A type-28 node is refused only when its text is a URL function according to
        // DelugeFunctionUtil.
        if(type == 28) {
            String fname = tree.getText();
            if(DelugeFunctionUtil.isUrlFunction(fname)){
                throw new PopulateException("PostUrl is not allowed !!",lno);
            }
        }
    }

	/**
	 * this method used to traverseTree 
	 * 
	 * @param tree
	 * 
	 * @throws PopulateException
	 * 
	 * @category Method
	 */
    public void traverseTree(CommonTree tree) throws PopulateException {
        // Depth-first walk that checks a node before its children; the first refused node stops it
        // with an exception, and recursion depth equals tree depth.
        checkTutorialRestriction(tree);
        int len = tree.getChildCount();
        for(int i=0;i<len;i++) {
            traverseTree((CommonTree)tree.getChild(i));
        }
    }

	/**
	 * this method used to validateCustomScript 
	 * 
	 * @param wfBean
	 * @param isRestricted
	 * 
	 * @return String
	 * 
	 * @category Method
	 */
    public String validateCustomScript(WorkflowBean wfBean, Boolean isRestricted) {
        String workflowDef = wfBean.getScript();
        // Every failure is turned into PopulateException; a null isRestricted throws
        // NullPointerException on unboxing, which the last catch turns into the generic message at
        // line -1.
        try {
            CommonTree commonTree = parseWorkflow(workflowDef);
            if(isRestricted) {
                traverseTree(commonTree);
            }
            WorkFlowSymbolTable wfSymTable=getFileBasedWorkflowValidator().validate(commonTree);
            getFilePopulation().writeCustomScript(commonTree, wfSymTable);
            // Returns the script text the writer built up in the symbol table's buffer.
            return wfSymTable.getStringBuffer().toString();
        } catch (NoViableAltException noe) {
            PopulateException pex=new PopulateException("Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",noe.line);
            throw pex;
        } catch (RecognitionException rex) {
            PopulateException pex = new PopulateException("Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",rex.line);
            throw pex;
        } catch (PopulateException exp) {
           throw exp;
        } catch (Exception ex) {
            // Other exceptions lose their detail and are reported at line -1.
            throw new PopulateException("Improper Statements/Expressions found",-1);
        }
    }

	/**
	 * this method used to executeCustomScript 
	 * 
	 * @param script
	 * 
	 * @return Resultant
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
    public Resultant executeCustomScript(String script) throws Exception {
        // Removes every <WORKFLOW_INDENT> marker; a null script is passed on unchanged.
        if(script != null){
            script = script.replaceAll("<WORKFLOW_INDENT>","");
        }
        // Execution uses fixed placeholder system properties with ids of -1.
        HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(-1L, -1L, "appOwner", "appOwner@domain.com", "loginOwner", "loginOwner@domain.com", "applicationLinkName","");
        return ExecutionUtil.executeCustomScript(script, sysProps);
    }

	/**
	 * this method used to populateFormEvent
	 * 
	 * @param fsBean
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public WorkFlowSymbolTable  populateFormEvent(FormScheduleBean fsBean)throws Exception{
	    try {
	        FormBean formBean = (FormBean) this.symTable.getNView(fsBean.getFormLinkName());
	        fsBean.setFormBean(formBean);
	        // A blank script throws scheduleInvalidScript, which the PopulateException catch
	        // rethrows unchanged.
	        if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
                    throw new PopulateException("scheduleInvalidScript");
	        }
	        CommonTree commonTree = parseWorkflow(fsBean.getWorkflowString());
	        fsBean.setWorkflowTree(commonTree);
	        // The file-based validator checks the script as workflow type 101 against the
	        // schedule's form.
	        WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (NView)formBean,101);
			getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) this.symTable,wfSymTable);
			return wfSymTable;
		} catch (NoViableAltException noe) {
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		} catch (RecognitionException rex) {
			PopulateException pex = null;
                        if(rex instanceof MismatchedTokenException && ((MismatchedTokenException) rex).expecting == -1){
                                pex = new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1), rex.line);
                        }else{
			pex = new PopulateException("genericError",rex.line);
                        }
			throw pex;
		} catch (PopulateException exp) {
			throw exp;
		} catch (WorkflowConfigureException wce) {
			throw wce;
		} catch (Exception ex) {
			throw new PopulateException("Improper Statements/Expressions found",-1);
		}
	}

	/**
	 * this method used to populateCustomEvent
	 * 
	 * @param csBean
	 * 
	 * @return WorkFlowSymbolTable
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
    public WorkFlowSymbolTable populateCustomEvent(CustomScheduleBean csBean) throws Exception {
        try {
            // Same error mapping as populateFormEvent, but without a form, with type 102, and
            // without a separate WorkflowConfigureException case.
            if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) {
                throw new PopulateException("scheduleInvalidScript");
            }
            CommonTree commonTree = parseWorkflow(csBean.getWorkflowString());
            csBean.setWorkflowTree(commonTree);
                WorkFlowSymbolTable wfSymTable = getFileBasedWorkflowValidator().validate(commonTree,102);
                getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) this.symTable,wfSymTable);
                return wfSymTable;
        } catch (NoViableAltException noe) {
            PopulateException pex = new PopulateException("genericError",noe.line);
            throw pex;
        } catch (RecognitionException rex) {
            PopulateException pex = null;
            if(rex instanceof MismatchedTokenException && ((MismatchedTokenException) rex).expecting == -1){
                    pex = new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1), rex.line);
            }else{
            pex = new PopulateException("genericError",rex.line);
            }
            throw pex;
        } catch (PopulateException exp) {
            throw exp;
        } catch (Exception ex) {
            throw new PopulateException("Improper Statements/Expressions found",-1);
        }
    }

    public Long populateScheduleCustomProcess(String workflowString, String sharedBy,String formName,int type, Long workflowID) throws Exception  {
         try {
            CommonTree commonTree = parseWorkflow(workflowString);
             WorkFlowSymbolTable wfSymTable = null;
             DataObject dob = DataAccess.constructDataObject();
             // A new FilePopulation is built for this call instead of the cached one.
             FilePopulation filePopulation =  FilePopulation.getInstance(this.symTable, new WorkFlowInfoImpl());
             Object updatedWorkflowId;
            // Any type other than 4 is validated against the named form as type 101; type 4 is
            // validated without a form as type 102.
            if(type !=4){
                FormBean formBean = (FormBean) this.symTable.getNView(formName);
                wfSymTable = getFileBasedWorkflowValidator().validate(commonTree, (NView)formBean,101);
                wfSymTable.setWorkFlowID(workflowID);
              
                 updatedWorkflowId =filePopulation.populateCustomProcessScript(commonTree,(NView)formBean,wfSymTable,dob,type);
            }
                else{
                wfSymTable = getFileBasedWorkflowValidator().validate(commonTree,102);
                wfSymTable.setWorkFlowID(workflowID);
                  updatedWorkflowId =filePopulation.populateCustomProcessScript(commonTree,null,wfSymTable,dob,type);
              } 
                ZohoCreatorUtil.getPersistence().update(dob);
                // When the writer returns something other than a Long, the id is read from the new
                // Workflow_Files row; otherwise the passed workflowID is returned unchanged.
                if( !(updatedWorkflowId instanceof Long)) {
                    Row row = dob.getRow("Workflow_Files");
                    workflowID = (Long)row.get("WORKFLOW_ID");
                }
                
         return workflowID;
        } catch (NoViableAltException noe) {
            // Parse failures report the line both in the message, followed by an HTML line break,
            // and as the exception's line.
            PopulateException pex = new PopulateException("Error At line number:"+noe.line+"<br/>Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",noe.line);
            throw pex;
        } catch (RecognitionException rex) {
            PopulateException pex = new PopulateException("Error At line number:"+rex.line+"<br/>Improper Statement\n Error might be due to missing ';' at end of the line or incomplete expression",rex.line);
            throw pex;
        } catch (PopulateException pe){
        	throw pe;
        } catch (Exception ex) {
            PopulateException pex = new PopulateException("Improper Statements/Expressions found",-1);
            // Unexpected exceptions are logged with their detail before the generic error is
            // thrown.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw pex;
        }
    }

    /** This method used to populate schedules
     * @param script
     * @param isUpdate
     * @param oldEventId
     * @throws Exception
     * 
     * @Category Method
     */
	public void populateSchedules(String script, boolean isUpdate, Long oldEventId) throws Exception {
		// Defaults isMigration to false.
		populateSchedules(script, isUpdate, oldEventId, false);
	}

	
	/** This method used to populate schedules by using script,isUpdate,oldEventId,isMigration as parameter
	 * @param script
	 * @param isUpdate
	 * @param oldEventId
	 * @param isMigration
	 * @throws Exception
	 * @category Method
	 *
	 */
	public void populateSchedules(String script, boolean isUpdate, Long oldEventId, boolean isMigration) throws Exception {
		CommonTree schedulesTree = parseSchedules(script);
		if (schedulesTree != null) {
			// Each schedule under the root is validated; type 91 is handled as a form schedule, 92
			// and 93 as custom schedules, and any other type is skipped.
			for (int schInd = 0; schInd < schedulesTree.getChildCount(); schInd++) {
				CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
				WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateSchedule(scheduleTree);
				int scheduleType = scheduleTree.getType();
				if (scheduleType == 91) {
					FormScheduleTree formSchTree = (FormScheduleTree) scheduleTree;
					FormScheduleBean fsBean = formSchTree.getClientObject();
					FormBean formBean = (FormBean) this.symTable.getNView(fsBean.getFormLinkName());
					// The form bean gets the app bean attached before it is stored with the
					// schedule.
					formBean.setAppBean((ApplicationBean) this.symTable);
					fsBean.setFormBean(formBean);
					wfSymTable.setWorkFlowType(101);
					fsBean.setIsUpdate(isUpdate);
					if (isUpdate) {
						fsBean.setOldEventID(oldEventId);
					}
					getPopulationBean().populateFormSchedule(fsBean, (ApplicationBean) this.symTable, wfSymTable);
					// After population, WorkflowMigration creates or updates the matching workflow
					// using the event id the schedule now carries.
					WorkflowMigration wfm = new WorkflowMigration(this.ownerZUID + "", ((ApplicationBean) this.symTable).getAppLinkName()); //No I18N
					if (!fsBean.isUpdate()) {
						wfm.createFormScheduleWorkflow(fsBean.getEventID());
					} else {
						wfm.updateFormScheduleWorkflow(fsBean.getEventID());
					}
				} else if (scheduleType == 92 || scheduleType == 93) {
					CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
					wfSymTable.setWorkFlowType(102);
					CustomScheduleBean csBean = customSchTree.getClientObject();  
					csBean.setIsUpdate(isUpdate);
					if(isUpdate) {
						csBean.setOldEventID(oldEventId);
					}
					getPopulationBean().populateCustomSchedule(csBean, (ApplicationBean) this.symTable, wfSymTable);
					WorkflowMigration wfm = new WorkflowMigration(this.ownerZUID + "", ((ApplicationBean) this.symTable).getAppLinkName()); //No I18N
					if (!csBean.isUpdate()) {
						wfm.createCustomScheduleWorkflow(csBean.getEventID());
					} else {
						wfm.updateCustomScheduleWorkflow(csBean.getEventID());
					}
				}
			}
		}
	}

	/**  this method used to populate Form Schedule Migration
	 * @param formID
	 * @param script
	 * @param criteria
	 * @param oldEventId
	 * @throws Exception
	 * @category Method
	 */
	public void populateFormScheduleMigration(Long formID, String script, String criteria, Long oldEventId) throws Exception {
		populateFormScheduleMigration(formID,script,criteria, oldEventId, false);
	}
	/**
	 * @param formID
	 * @param script
	 * @param criteria
	 * @param oldEventId
	 * @param isNewpopTestBed
	 * @throws Exception
	 */
	public void populateFormScheduleMigration(Long formID, String script, String criteria, Long oldEventId, boolean isNewpopTestBed) throws Exception {
		// Criteria and script are both optional; each is parsed and validated only when given.
		boolean isUpdate = false;
		DelugeFormBean formBean = (DelugeFormBean) this.symTable.getNView(formID);
		CommonTree criteriaTree = null;
		CommonTree workflowTree = null;
		WorkFlowSymbolTable criteriaWFSymTable = null;
		WorkFlowSymbolTable wfSymTable = null;
		if (criteria != null) {
			criteriaTree = parseBoolean(criteria);
			criteriaWFSymTable = getAppValidateInstance().validateFormScheduleCriteriaMigration(criteriaTree, formBean);
		}

		if (script != null) {
			workflowTree = parseWorkflow(script);
			wfSymTable = getAppValidateInstance().validateFormScheduleMigration(workflowTree, formBean);
		}
		
		// In the test-bed case the ids of the existing criteria and file are reused and the rows
		// are updated instead of added.
		if (isNewpopTestBed) {
			isUpdate = true;
			if (criteriaWFSymTable != null)
				criteriaWFSymTable.setWorkFlowID(FilePopulationUtil.getCriteriaIDForFormEvent(oldEventId, oldEventId));
			wfSymTable.setWorkFlowID(FilePopulationUtil.getFileIDForFormEvent(formID, oldEventId));
		}
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		getFilePopulation().populateFormScheduleMigration(criteriaTree, workflowTree, oldEventId, formBean, criteriaWFSymTable, wfSymTable, scheDobj, isUpdate);

		// New rows are added; the test-bed case updates existing ones.
		if(isUpdate){
			pers.update(scheDobj);
		}else{
			pers.add(scheDobj);
		}
		
		

	}

	/**
	 * Defaults the test-bed flag to false.
	 */
	public void populateCustomScheduleMigration(String script, Long oldEventId) throws Exception{
		populateCustomScheduleMigration(script, oldEventId, false);
	}
	
	public void populateCustomScheduleMigration(String script, Long oldEventId, boolean isNewpopTestBed) throws Exception{
		boolean isUpdate=false;
		Long workflowID=null;
		CommonTree workflowTree = parseWorkflow(script);
		WorkFlowSymbolTable wfSymTable = getAppValidateInstance().validateCustomScheduleMigration(workflowTree);
		
		// In the test-bed case the existing file id for the event is looked up and reused, and the
		// rows are updated rather than added.
		if(isNewpopTestBed){
			isUpdate=true;
			workflowID=FilePopulationUtil.getFileIDForCustomEvent(this.ownerZUID, oldEventId);
			wfSymTable.setWorkFlowID(workflowID);
		}
		Persistence pers = PopulationUtil.getPersistence();
		DataObject scheDobj = DataAccess.constructDataObject();
		getFilePopulation().writeToCustomScheduleMigration(workflowTree, oldEventId, wfSymTable,scheDobj, isUpdate);
		if(isUpdate){
			pers.update(scheDobj);
		}else{
			pers.add(scheDobj);
		}
		
	}

	/**
	 * @param workflowDef
	 * @param actionType
	 * @param formLinkName
	 * @param buttonID
	 * @return
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateButtonWorkflow(String workflowDef, int actionType, String formLinkName, Long buttonID) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		// Here the form bean is looked up by the app link name string rather than by the app bean.
		FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), this.symTable.getAppLinkName(), formLinkName, null, true, false);
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (DelugeFormBean) formBean, actionType);
		getPopulationBean().populateFormButtonCompWorkflow(commonTree, buttonID, (ApplicationBean) this.symTable, formBean, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * @param workflowDef
	 * @param actionType
	 * @param formLinkName
	 * @param formCompLinkName
	 * @return
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateWorkflow(String workflowDef, int actionType, String formLinkName, String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
		// The component gets the action details recorded before the population bean stores the
		// workflow.
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (NView) frmSymTable, actionType, formCompLinkName);
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(formCompLinkName);
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateFormCompActionWorkflow(commonTree, (DelugeAppBean) this.symTable, formComponentBean, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * @param workflowDef
	 * @param actionType
	 * @param formLinkName
	 * @param subFormCompLinkName
	 * @param formCompLinkName
	 * @return WorkFlowSymbolTable 
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateSubFormCompWorkflow(String workflowDef, int actionType, String formLinkName, String subFormCompLinkName, String formCompLinkName) throws Exception {
		CommonTree commonTree = parseWorkflow(workflowDef);
		NView frmSymTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), (DelugeAppBean) this.symTable, formLinkName, null, true, false);
		// Validation and the component lookup use the subform component link name; the population
		// bean also receives the parent component link name.
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, (NView) frmSymTable, actionType, subFormCompLinkName);
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(subFormCompLinkName);
		formComponentBean.addActionDetails(actionType, wfSymTable);
		getPopulationBean().populateSubFormCompActionWorkflow(commonTree, (ApplicationBean) this.symTable, formComponentBean, formCompLinkName, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * @param htmlViewString
	 * @param isUpdate
	 * @return wfSymTable
	 * @throws Exception
	 */

	public WorkFlowSymbolTable populateHtmlView(String htmlViewString, boolean isUpdate) throws Exception {
		CommonTree commonTree = parseHtmlView(htmlViewString);
		// Validated as an HTML view through ValidateWorkFlow, so evaluation mode blocks it.
		WorkFlowSymbolTable wfSymTable = getWorkflowValidateInstance().validate(commonTree, true, isUpdate);
		getPopulationBean().populateHtmlView(commonTree, (ApplicationBean) this.symTable, wfSymTable, this.wfBean);
		return wfSymTable;
	}

	/**
	 * @param criteria
	 * @param frmSymbolTable
	 * @param wfType
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, int wfType) throws Exception {
		// The criteria is validated with the same form as both the form and the referenced form,
		// for the given workflow type.
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	/**
	 * @param criteria
	 * @param frmSymbolTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	/**
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @return
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable) throws Exception {
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

    /**
     * 
     * this method used to validate the criteria
     * 
     * @param criteria
     * 
     * @param appID
     * 
     * @param formID
     * 
     * @param wfType
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
    public void validateCriteria(String criteria, Long appID, Long formID, int wfType) throws Exception {
        // The form bean is loaded through the app link name looked up from appID; nothing is
        // stored.
        CommonTree criteriaTree = parseBoolean(criteria);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appID);
        NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), zcApp.getApplicationLinkName(), formID, true, false);
        getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType);
    }

    public void validateCriteria(String criteria, Long appID, Long formID) throws Exception {
        CommonTree criteriaTree = parseBoolean(criteria);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appID);
        NView frmSymbolTable = (NView) BeanCreationUtil.getFormBean(String.valueOf(this.ownerZUID), zcApp.getApplicationLinkName(), formID, true, false);
		// The validator follows the population mode: ValidateWorkFlow for the DB path, the
		// file-based validator otherwise.
		if(!this.isNewPopulation){
			 getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		}
		else{
			 getFileBasedWorkflowValidator().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		}
    }

	/**
	 * @deprecated
	 * @param criteria
	 * @param frmSymbolTable
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	/**
	 * @param criteria
	 * @param frmSymbolTable
	 * @param wfType
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpressionToDB(String criteria, NView frmSymbolTable, int wfType) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, wfType);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);
	}

	/**
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	@Deprecated
	public HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable) throws Exception {
		// Validated with workflow type 27.
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable, 27);
		return populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymbolTable);

	}

	/**
	 * @param criteria
	 * @param frmSymbolTable
	 * @param dobj
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpression(String criteria, NView frmSymbolTable, DataObject dobj) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, frmSymbolTable, frmSymbolTable);
		return populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymbolTable, dobj);

	}

	/**
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @param wfSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	private HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		// Rows produced by the DB path are added in one step; on the file path dobj stays empty.
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		HashMap<String, Object> workflowDetails = populateBooleanExpression(criteriaTree, frmSymbolTable, wfSymTable, dobj);
		pers.add(dobj);
		// Only the DB path returns an expressionRow; that row is looked up again in dobj after the
		// add and its EXPRESSION_ID replaces the value taken before the add.
		if (workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row) workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", (Object) expressionRow.get("EXPRESSION_ID"));
		}
		// The form's modified time is bumped after the criteria is stored.
		TableUpdateManager.getInstance().updateModifiedTime(frmSymbolTable.getFormID().longValue());
		return workflowDetails;
	}

	/**
	 * @deprecated
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @param wfSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	@Deprecated
	private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		HashMap<String, Object> workflowDetails = populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymTable, dobj);
		pers.add(dobj);
		if (workflowDetails.containsKey("expressionRow")) {
			Row expressionRow = dobj.findRow((Row) workflowDetails.get("expressionRow"));
			workflowDetails.put("booleanExpressionID", (Object) expressionRow.get("EXPRESSION_ID"));
		}
		TableUpdateManager.getInstance().updateModifiedTime(frmSymbolTable.getFormID().longValue());
		return workflowDetails;
	}

	/**
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @param wfSymTable
	 * @param dobj
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
		HashMap<String, Object> workflowDetails = null;
		// The population mode picks the target: rows in dobj for the DB path, a file for the new
		// path, where dobj is not used.
		if (!this.isNewPopulation) {
			workflowDetails = populateBooleanExpressionToDB(criteriaTree, frmSymbolTable, wfSymTable, dobj);
		} else {
			workflowDetails = populateBooleanExpressionToFile(criteriaTree, frmSymbolTable, wfSymTable);
		}
		return workflowDetails;
	}

	/**
	 * @deprecated
	 * @param criteriaTree
	 * @param frmSymbolTable
	 * @param wfSymTable
	 * @param dobj
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	@Deprecated
	private HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, NView frmSymbolTable, WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
		// The details map carries the row, its expression id, whether live variables are used, and
		// the used components and functions.
		Row expressionRow = getWorkflowPopulateInstance().populateBoolExpression(criteriaTree, frmSymbolTable, dobj);
		HashMap<String, Object> workflowDetails = new HashMap<String, Object>();
		workflowDetails.put("expressionRow", (Object) expressionRow);
		workflowDetails.put("booleanExpressionID", (Object) expressionRow.get("EXPRESSION_ID"));
		workflowDetails.put("hasLiveVariable", (Object) wfSymTable.hasZohoVariables());
		workflowDetails.put("usedComponents", (Object) ((DelugeFormBean) frmSymbolTable).getUsedFormComponentsList());
		workflowDetails.put("usedFunctions", (Object) wfSymTable.getUsedFunctionsDetails());
		return workflowDetails;
	}

	/**
	 * @param criteriaTree
	 * @param frmSymTable
	 * @param wfSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, NView frmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		// The file path returns only the file id and the live-variable flag.
		Object fileID = getFilePopulation().writeToCriteria(criteriaTree, wfSymTable, (DelugeFormBean) frmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<String, Object>();
		workflowDetails.put("fileID", (Object) fileID);
		workflowDetails.put("hasLiveVariable", (Object) wfSymTable.hasZohoVariables());
		return workflowDetails;

	}

	/**
	 * @param criteriaTree
	 * @param frmSymTable
	 * @param refFrmSymTable
	 * @param wfSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpressionforRefNViewToFile(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		Object fileID = getFilePopulation().writeToCriteria(criteriaTree, wfSymTable, (DelugeFormBean) frmSymTable, (DelugeFormBean) refFrmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<String, Object>();
		workflowDetails.put("fileID", (Object) fileID);
		workflowDetails.put("hasLiveVariable", (Object) wfSymTable.hasZohoVariables());
		return workflowDetails;

	}

	/**
	 * @param criteria
	 * @param frmSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getFileBasedWorkflowValidator().validateCriteria(criteriaTree, frmSymTable, frmSymTable);
		return populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);

	}

	/**
	 * @param criteria
	 * @param frmSymTable
	 * @param fileID
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateBooleanExpressionToFile(String criteria, NView frmSymTable, Long fileID) throws Exception {
		// A given fileID is set as the workflow id so the existing criteria file is rewritten;
		// null creates a new one.
		CommonTree criteriaTree = parseBoolean(criteria);
		WorkFlowSymbolTable wfSymbolTable = getFileBasedWorkflowValidator().validateCriteria(criteriaTree, frmSymTable, frmSymTable);
		if (fileID != null) {
			wfSymbolTable.setWorkFlowID(fileID);
		}
		return populateBooleanExpressionToFile(criteriaTree, frmSymTable, wfSymbolTable);

	}

    /**
     * @param fetchTaskString
     * @return WorkFlowSymbolTable
     * @throws Exception
     */
    public WorkFlowSymbolTable validateZcPageFetchTaskCriteria(String fetchTaskString, List<String> pageParams) throws Exception {
        // Validates page fetch criteria against the app symbol table and the page's parameter
        // names.
        CommonTree fetchTaskTree = parseBoolean(fetchTaskString);
        WorkFlowSymbolTable wfSymTable = getWorkflowValidator().validateZCPageCriteria(fetchTaskTree, this.symTable, pageParams);
        return wfSymTable;

    }

	public HashMap<String, Object> populateCustomCriteriaToFile(String criteria, NView frmSymTable,Long fileID,VariableStore variableStore)
			throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		return populateCustomCriteriaToFile(criteriaTree,frmSymTable,fileID,variableStore);
	}

	public HashMap<String, Object> populateCustomCriteriaToFile(CommonTree criteriaTree, NView frmSymTable,Long fileID,VariableStore pageVariableStore)
			throws Exception {
		// Validation gets type -2, the app variable store and the page's store; the symbol table
		// is then typed -1 and written through a FilePopulation bound to the page's store.
		WorkFlowSymbolTable wfSymbolTable = DelugeValidate.getInstance(symTable, -2,
				((DelugeAppBean) symTable).getVariableStore(Boolean.TRUE), pageVariableStore)
				.validateCustomCriteria(criteriaTree, frmSymTable);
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

	/**
	 * @param criteria
	 * @param frmSymTable
	 * @param fileID
	 * @param paramDetails
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateCustomCriteriaToFile(String criteria, NView frmSymTable, Long fileID, Map<String, String> paramDetails) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		return populateCustomCriteriaToFile(criteriaTree, frmSymTable, fileID, paramDetails);
	}

	/**
	 * @param criteriaTree
	 * @param frmSymTable
	 * @param fileID
	 * @param paramDetails
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateCustomCriteriaToFile(CommonTree criteriaTree, NView frmSymTable, Long fileID, Map<String, String> paramDetails) throws Exception {
		// Parameter details go to the validator, so the criteria may refer to them.
		WorkFlowSymbolTable wfSymbolTable = getFileBasedWorkflowValidator().validateCustomCriteria(criteriaTree, frmSymTable, paramDetails);
		wfSymbolTable.setWorkFlowType(-1);
		if (fileID != null) {
			wfSymbolTable.setWorkFlowID(fileID);
		}
		return populateCustomCriteriaToFile(criteriaTree, frmSymTable, wfSymbolTable);

	}

	/**
	 * @param criteriaTree
	 * @param frmSymTable
	 * @param wfSymTable
	 * @return HashMap<String,Object>
	 * @throws Exception
	 */
	public HashMap<String, Object> populateCustomCriteriaToFile(CommonTree criteriaTree, NView frmSymTable, WorkFlowSymbolTable wfSymTable) throws Exception {
		Object fileID = getFilePopulation().writeToCustomCriteria(criteriaTree, wfSymTable, (DelugeFormBean) frmSymTable);
		HashMap<String, Object> workflowDetails = new HashMap<String, Object>();
		workflowDetails.put("fileID", (Object) fileID);
		workflowDetails.put("hasLiveVariable", (Object) wfSymTable.hasZohoVariables());
		return workflowDetails;

	}

	/**
	 * @param criteria
	 * @param refFormSymbolTable
	 * @param frmSymbolTable
	 * @return WorkFlowSymbolTable
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateLookupCriteria(String criteria, NView refFormSymbolTable, NView frmSymbolTable) throws Exception {
		CommonTree criteriaTree = parseBoolean(criteria);
		return populateLookupCriteria(criteriaTree, refFormSymbolTable, frmSymbolTable);

	}

	/**
	 * The DB path stores a template row and uses its WORKFLOW_TEMPLATE_ID as the workflow id; the
	 * file path types the table 27 and keeps the new file id as its file id.
	 */
	public WorkFlowSymbolTable populateLookupCriteria(CommonTree criteriaTree, NView refFrmSymbolTable, NView frmSymbolTable) throws Exception {
		WorkFlowSymbolTable wfSymbolTable = null;
		if (!this.isNewPopulation) {
			wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable, 27);
			Row workflowTemplateRow = getWorkflowPopulateInstance().populateNViewCompCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
			wfSymbolTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		} else {
			wfSymbolTable = getFileBasedWorkflowValidator().validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
			wfSymbolTable.setWorkFlowType(27);
			Long fileID = (Long) getFilePopulation().writeToCriteria(criteriaTree, wfSymbolTable, (DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
			wfSymbolTable.setFileID(fileID);
		}
		return wfSymbolTable;
	}

	/**
	 * @param criteriaString
	 * @param refFrmSymbolTable
	 * @param frmSymbolTable
	 * @param oldWorkflowID
	 * @return WorkFlowSymbolTable
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateLookupCriteriaToFile(String criteriaString, NView refFrmSymbolTable, NView frmSymbolTable, Long oldWorkflowID) throws Exception {
		// A given old id makes the writer update that file; either way the workflow id afterwards
		// is the file id the writer returns.
		CommonTree criteriaTree = parseBoolean(criteriaString);
		WorkFlowSymbolTable wfSymbolTable = getFileBasedWorkflowValidator().validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
		if (oldWorkflowID != null) {
			wfSymbolTable.setWorkFlowID(oldWorkflowID);
		}
		wfSymbolTable.setWorkFlowType(27);
		Long fileID = (Long) getFilePopulation().writeToCriteria(criteriaTree, wfSymbolTable, (DelugeFormBean) refFrmSymbolTable, (DelugeFormBean) frmSymbolTable);
		wfSymbolTable.setWorkFlowID(fileID);
		return wfSymbolTable;
	}

	/**
	 * @param criteria
	 * @param refFrmSymbolTable
	 * @param frmSymbolTable
	 * @return WorkFlowSymbolTable
	 * @throws Exception
	 */
	public WorkFlowSymbolTable validateCriteria(String criteria, NView refFrmSymbolTable, NView frmSymbolTable) throws Exception {
		// Validation only, with the validator chosen by the population mode.
		WorkFlowSymbolTable wfSymbolTable = null;
		CommonTree criteriaTree = parseBoolean(criteria);
		if (!this.isNewPopulation) {
			wfSymbolTable = getWorkflowValidateInstance().validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable, 27);
		} else {
			wfSymbolTable = getFileBasedWorkflowValidator().validateCriteria(criteriaTree, refFrmSymbolTable, frmSymbolTable);
		}
		return wfSymbolTable;
	}

	/**
	 * @param fieldDefinition
	 * @return Hashtable<String,String>
	 * @throws Exception
	 */
	public Hashtable<String, String> getFormulaFieldDataType(String fieldDefinition) throws Exception {
		Hashtable<String, String> returnHash = new Hashtable<String, String>();
		parseField(fieldDefinition, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(((WorkflowBean) wfBean).getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			// Only components of type 15 are checked; the map holds label name to inferred data
			// type, and a null data type would make Hashtable throw NullPointerException.
			if (formComponentBean.getComponentType().equals(15)) {
				WorkFlowSymbolTable wfSymTable = null;
				if (this.isNewPopulation) {
					wfSymTable = getWorkflowValidator().validate(((ScriptComponentBean) formComponentBean).getFormulaExpressionTree(), delugeFormBean, 25);
				} else {
					wfSymTable = getWorkflowValidateInstance().validate(((ScriptComponentBean) formComponentBean).getFormulaExpressionTree(), (NView) delugeFormBean, 25);
				}
				returnHash.put(formComponentBean.getLabelName(), wfSymTable.getVariableDataType(formComponentBean.getLabelName()));
			}
		}
		return returnHash;
	}

	/**
	 * @param fieldLinkName
	 * @param expression
	 * @param formBean
	 * @param oldWorkflowID
	 * @return WorkFlowSymbolTable
	 * @throws Exception
	 */
	public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, String expression, NView formBean, Long oldWorkflowID) throws Exception {
		CommonTree expressionTree = parseWorkflow(expression);
		WorkFlowSymbolTable wfSymTable = null;
		// The new path keeps the old workflow id so the file is rewritten; the DB path uses
		// ValidateWorkFlow.
		if (this.isNewPopulation) {
			wfSymTable = getWorkflowValidator().validate(expressionTree, (NView) formBean, 25);
			wfSymTable.setWorkFlowID(oldWorkflowID);
		} else {
			wfSymTable = getWorkflowValidateInstance().validate(expressionTree, (NView) formBean, 25);
		}
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(fieldLinkName);
		// The symbol table is recorded on the component when the form already knows it.
		if (delugeFormCompBean != null) {
			delugeFormCompBean.addActionDetails(25, wfSymTable);
		}
		populateFormulaExpression(fieldLinkName, expressionTree, formBean, wfSymTable);
		// The form's modified time is bumped after the formula is stored.
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID().longValue());
		return wfSymTable;
	}

	/**
	 * @param fieldLinkName
	 * @param expressionTree
	 * @param formBean
	 * @param wfSymTable
	 * @return WorkFlowSymbolTable
	 * @throws Exception
	 */
    public WorkFlowSymbolTable populateFormulaExpression(String fieldLinkName, CommonTree expressionTree, NView formBean, WorkFlowSymbolTable wfSymTable) throws Exception {
        DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(fieldLinkName);
        // Without a symbol table the component's stored type-25 table is used, and the component
        // is then looked up among the modified components if the form does not list it.
        if (wfSymTable == null) {
            if(delugeFormCompBean == null){
                delugeFormCompBean = (DelugeFormComponentBean)  ((DelugeFormBean) formBean).getModifiedFormComps().get(fieldLinkName);
            }
            wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(25);
        }
        // When updating a form on the new path, the workflow id stored on the script component is
        // reused so the existing file is overwritten.
        if(((FormBean) formBean).isUpdate() && this.isNewPopulation && delugeFormCompBean != null && ((ScriptComponentBean)delugeFormCompBean).getWorkflowId() != null){
            wfSymTable.setWorkFlowID(((ScriptComponentBean)delugeFormCompBean).getWorkflowId());
        }
        wfSymTable.setWorkFlowType(25);
        // The workflow name is the text of the expression's first child.
        wfSymTable.setWorkFlowName(expressionTree.getChild(0).getText());
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        if (this.isNewPopulation) {
            getFilePopulation().writeToScriptField(expressionTree, (DelugeFormBean)formBean , wfSymTable, dataObject, fieldLinkName);
            pers.update(dataObject);
            Row workflowFiles = dataObject.getRow("Workflow_Files");
            // the new file id is taken only for a new form or a newly added field
            if((workflowFiles != null) && (!((FormBean)formBean).isUpdate() || delugeFormCompBean == null || delugeFormCompBean.isAdd())){
                wfSymTable.setFileID((Long) workflowFiles.get("WORKFLOW_ID"));
                wfSymTable.setWorkFlowID((Long) workflowFiles.get("WORKFLOW_ID"));
            }
        } else {
            // The DB path adds the template rows and uses WORKFLOW_TEMPLATE_ID as the workflow id.
            Row workflowTemplateRow = getWorkflowPopulateInstance().writeToDB(expressionTree, wfSymTable, (NView) formBean, dataObject);
            pers.add(dataObject);
            wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
        }
        return wfSymTable;
    }

	/**
	 * @param input
	 * @param enableCustomAdaptor
	 * @return ApplicationParser
	 * @throws Exception
	 */
	public ApplicationParser getParser(String input, boolean enableCustomAdaptor) throws Exception {
		// Public entry; isUserDefined is false.
		return getParser(input, enableCustomAdaptor, false);
	}

	/**
	 * @param input
	 * @param enableCustomAdaptor
	 * @param isUserDefined
	 * @return ApplicationParser
	 * @throws Exception
	 */
	private ApplicationParser getParser(String input, boolean enableCustomAdaptor, boolean isUserDefined) throws Exception {
		// The input is read through a case-insensitive stream, so keywords match regardless of
		// case.
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// With the custom adaptor the parser builds the project's tree classes and fills beans in
		// the symbol table while parsing; without it the parser builds plain ANTLR trees. Casts
		// such as FormTree and PagesTree rely on the adaptor.
		if (enableCustomAdaptor) {
			WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(this.symTable, tokenStream, this.wfBean, isUserDefined, this.isFromDS);
			expParser.setTreeAdaptor(workEngineTreeadap);
		}
		return expParser;
	}

	/**
	 * @param input
	 * @param isAdd
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseApplication(String input, boolean isAdd) throws Exception {
		// Parses a whole application with the application rule and the custom adaptor.
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.application_return workFlowTree = parser.application();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return appTree;
	}

	private CommonTree parseSchedules(String input) throws Exception {
		// Parses a list of schedules; each child is one schedule.
		ApplicationParser parser = getParser(input, true, false);
		ApplicationParser.schedules_return tree = parser.schedules();
		return (CommonTree) tree.getTree();
	}

	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parsePreCommit(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.preSubmit_return workFlowTree = parser.preSubmit();
		CommonTree preCommitTree = (CommonTree) workFlowTree.getTree();
		return preCommitTree;
	}

	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseRecordSummary(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.recordSummary_return workFlowTree = parser.recordSummary();
		CommonTree recordSummaryTree = (CommonTree) workFlowTree.getTree();
		return recordSummaryTree;
	}
	/**
	 * @param input
	 * @param isAdd
	 * @return CommonTree
	 * @throws Exception
	 */
	public CommonTree getSubFromComponentsParseField(String input,boolean isAdd) throws Exception{
		return parseField(input,isAdd,false);
	}
	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseField(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		// Parses field definitions only; the adaptor records them as modified components on the
		// request's form.
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.fieldDefAlone_return workFlowTree = parser.fieldDefAlone();
		CommonTree fieldTree = (CommonTree) workFlowTree.getTree();
		return fieldTree;
	}

	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseButton(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.buttonDefAlone_return workFlowTree = parser.buttonDefAlone();
		CommonTree buttonTree = (CommonTree) workFlowTree.getTree();
		return buttonTree;
	}

	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseForm(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		// The parse methods below differ only in the grammar rule they call.
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.formDef_alone_return workFlowTree = parser.formDef_alone();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}

	/**
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 */
	public CommonTree parseNewPage(String input, boolean isAdd, boolean isUserDefined ) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.pages_return workFlowTree = parser.pages();
		CommonTree newPageTree = (CommonTree) workFlowTree.getTree();
		return newPageTree;
	}

	/** This method used to get new Page DSBean by using input,isAdd as parameter
	 * @param input
	 * @param isAdd
	 * @return PageDSBean
	 * @throws Exception
	 * @category Method
	 */
	public PageDSBean getNewPageDSBean(String input, boolean isAdd ) throws Exception {
		// The cast relies on the custom adaptor having built a PagesTree.
		PagesTree pageTree = (PagesTree) parseNewPage(input,isAdd,false);
		return (PageDSBean) pageTree.getClientObject();
	}

	/** This method used to update the content to page
	 * @param content
	 * @throws Exception
	 * @category Method
	 */
	public void updatePage(String content) throws Exception {
		// The parsed page is tied to this app, owner and the request's page id and handed to
		// PageDataBean as an update.
		PageDSBean pageBean = getNewPageDSBean(content, false);
		pageBean.setAppId(this.symTable.getAppID());
		pageBean.setAppLinkName(this.symTable.getAppLinkName());
		pageBean.setSharedBy(""+ownerZUID);
		pageBean.setIsUpdate(true);
		pageBean.setPageID(this.wfBean.getPageID());
		PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
		pageDataBean.handlePageDSUpdate(pageBean);
		
	}

	/** This method used to parse app workflows, so that that it can be parsed in appworkflow
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 * @category Method
	 */
	private CommonTree parseAppWorkFlow(String input, boolean isAdd, boolean isUserDefined ) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.appWorkFlow_return workFlowTree = parser.appWorkFlow();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
		return appWorkflowTree;
	}	

	/** This method used to update an application workflow
	 * @param input
	 * @param isAdd
	 * @throws Exception
	 * @category Method
	 */
	public void updateAppWorkFlow(String input, boolean isAdd) throws Exception {
		CommonTree appWorkflowTree = parseAppWorkFlow(input, isAdd, false);
		DataObject dob = DataAccess.constructDataObject();
		// The link name is the first child's text with quotes and escapes removed; the workflow
		// type is read from the child of type 582.
		String linkName = ValidateTree.removeQuotesAndEscapeChars(appWorkflowTree.getChild(0).getText());
		String wfTypeStr = ValidateTree.removeQuotesAndEscapeChars(appWorkflowTree.getFirstChildWithType(582).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		// An unknown type name gives -1, and the method returns without storing anything.
		if(wfType == -1) {
			return ;
		}

		// Type 10 is handled as a blueprint and type 2 as an approval; every other known type is
		// an app workflow.
		if(wfType == 10){

			BlueprintBean blueprintBean = ((DelugeAppBean) this.symTable).getBlueprint(wfBean.getFormLinkName(), linkName);
			blueprintBean.setUpdate(true);
			getAppValidateInstance().validateBlueprint(blueprintBean);
			Blueprint blueprint = new Blueprint(blueprintBean);
			blueprint.populate();
		}
		else if(wfType == 2){
			ApprovalBean approvalBean = ((DelugeAppBean) this.symTable).getApprovalWokflow(wfBean.getFormLinkName(), linkName);
			getAppValidateInstance().validateApprovalWorkflow(approvalBean);
			// An approval without an id is added into dob; one with an id is updated directly.
			if(approvalBean.getApprovalID() == null) {
				getPopulationBean().populateApproval(approvalBean,0,dob);
			} else {
				getPopulationBean().updateApprovalWorkflow(approvalBean);
			}
		}else{
                        AppWorkflowBean appWorkflowBean = ((DelugeAppBean) this.symTable).getAppWorkflow(linkName);
                        appWorkflowBean.setImportFromDefinitions(wfBean.isCalledFromDefinition());
                        // For updates from definitions in the app IDE, the edited workflow must
                        // still match the request: same form for types 1, 5, 6 and 3, same record
                        // and form event for new workflows of types 1, 5, 6, and same start date
                        // field for type 3.
                        if(wfBean.isAppIDE() && wfBean.isUpdate() && wfBean.isCalledFromDefinition()) {
                            if(appWorkflowBean.getType().intValue() == 1 || appWorkflowBean.getType().intValue() == 5 || appWorkflowBean.getType().intValue() == 6) {
                                if(!(wfBean.getFormLinkName()).equals(appWorkflowBean.getFormLinkName())) {
                                    throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
                                }
                                if(wfBean.isNewWorkflow()) {
                                    if(wfBean.getFormEventType() != appWorkflowBean.getExecutionContext().intValue()) {
                                        throw new ApplicationException("zc.settings.appide.workflow", "record event", -1);
                                    }
                                    if(wfBean.getFormSubEventType() != ((FormWorkflowBean)appWorkflowBean).getSubEventType().intValue()) {
                                        throw new ApplicationException("zc.settings.appide.workflow", "form event", -1);
                                    }
                                }
                            }
                            else if(appWorkflowBean.getType().intValue() == 3) {
                                if(!(wfBean.getFormLinkName()).equals(appWorkflowBean.getFormLinkName())) {
                                    throw new ApplicationException("zc.settings.appide.workflow", "form", -1);
                                }
                                if(!(wfBean.getStartFieldComponent()).equals(((ScheduleWorkflowBean)appWorkflowBean).getDateField())) {
                                    throw new ApplicationException("zc.settings.appide.workflow", "start date", -1);
                                }
                            }
                        }
                        getAppValidateInstance().validateAppWorkflow(appWorkflowBean);
                        // The id is taken before population.
                        Long appWorkflowId = (Long)appWorkflowBean.getWorkflowID();
                        getPopulationBean().populateAppWorkflow(appWorkflowBean, 0, dob);
                        DelugeFormBean formBean = appWorkflowBean.getFormBean();
                        if(formBean != null) {
                            TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID().longValue());
                        }
                        // For Creator5 apps, package tracking marks form workflows of types 1, 5,
                        // 6 and schedules of types 3, 4 as modified when an update is pending and
                        // the call came from a definition.
                        if(ZohoCreatorUtil.isCreator5App(appWorkflowBean.getAppBean().getAppID()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && wfBean.isCalledFromDefinition()){
                            if(Arrays.asList(1, 5, 6).contains(appWorkflowBean.getType())){
                                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),appWorkflowId,true);
                            }
                            else if(appWorkflowBean.getType().equals(4) || appWorkflowBean.getType().equals(3)){
                                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5,appWorkflowId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),(Long)appWorkflowBean.getWorkflowID(),null);
                            }
                        }
		}

		// One update writes the rows collected for approvals and app workflows; the blueprint path
		// stores through Blueprint.populate and leaves dob empty.
		PopulationUtil.getPersistence().update(dob);
	}

	/** This method used to parseProfile for parsing a profile
	 * @param input
	 * @param isAdd
	 * @param isUserDefined
	 * @return CommonTree
	 * @throws Exception
	 * @category Method
	 */
	private CommonTree parseProfile(String input, boolean isAdd, boolean isUserDefined) throws Exception {
		ApplicationParser parser = getParser(input, true, isUserDefined);
		ApplicationParser.profile_return workFlowTree = parser.profile();
		CommonTree formTree = (CommonTree) workFlowTree.getTree();
		return formTree;
	}	

	/** This method used to get CommonTree for ViewTree as parameter
	 * @param input
	 * @param isAdd
	 * @return CommonTree
	 * @throws Exception
	 * @category Method
	 */
	private CommonTree parseView(String input, boolean isAdd) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.viewDef_alone_return workFlowTree = parser.viewDef_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}

	/** This method used to parse All functions for CommonTree
	 * @param input
	 * @return CommonTree 
	 * @throws Exception
	 */
        private CommonTree parseAllFunctions(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		// Same rule as parseFunctions below.
		ApplicationParser.userDefinedFunctions_return workFlowTree = parser.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}

        /** This method used to parse function string
         * @param input
         * @return CommonTree
         * @throws Exception
         */
        public CommonTree parseFunctionString(String input) throws Exception {
            return parseFunction(input);
        }

        /** This method used to parse function by using input as parameter
         * @param input
         * @return CommonTree
         * @throws Exception
         */
        private CommonTree parseFunction(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		// Parses a single function definition.
		ApplicationParser_ExpressionParser.functionDefinition_alone_return workFlowTree = parser.functionDefinition_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
        }

	/** This method used to parse function by using input as parameter
	 * @param input
	 * @return CommonTree
	 * @throws Exception
	 */
        private CommonTree parseFunctions(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.userDefinedFunctions_return workFlowTree = parser.userDefinedFunctions();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}

	/** This method used to parse htmlView by using input as parameter
	 * @param input
	 * @return CommonTree
	 * @throws Exception
	 */
        public CommonTree parseHtmlViewString(String input) throws Exception {
            return parseHtmlView(input);
        }

        /** This method parse htmlView
         * @param input
         * @return CommonTree
         * @throws Exception
         */
        private CommonTree parseHtmlView(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlView_alone_return workFlowTree = parser.htmlView_alone();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return viewTree;
	}            

	/** This method parse workflow
	 * @param input
	 * @return CommonTree
	 * @throws Exception
	 */
        public CommonTree parseWorkflowString(String input) throws Exception {
           return parseWorkflow(input);
        }

	/** This method parse workflow by using string input parameter
	 * @param input
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseWorkflow(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.workflow_alone_return workFlowTree = parser.workflow_alone();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
        if( input.trim().length() >0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0)) {
        	PopulateException pex = new PopulateException("genericError",1);
        	throw pex;
        }       
        return worklfowTree;
	}

	/** This method parse sending mail or HTML
	 * @param input
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseSendMailorHTML(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.htmlExpressions_return workFlowTree = parser.htmlExpressions();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
        // Same empty-tree check as parseWorkflow.
        if( input.trim().length() >0 && (worklfowTree == null || worklfowTree.getChildCount() <= 0)) {
        	PopulateException pex = new PopulateException("genericError",1);
        	throw pex;
        } 
        return worklfowTree;
	}
	
	private CommonTree parseSendDelugeorRich(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser_ExpressionParser.expression_return workFlowTree = parser.expression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
        return worklfowTree;
	}


	/** This method parse criteria
	 * @param booleanExpression
	 * @return CommonTree
	 * @throws Exception
	 */
	public CommonTree parseCriteria(String booleanExpression) throws Exception {
        return parseBoolean(booleanExpression);
    }

	/** This method parse boolean by using boolean expression
	 * @param booleanExpression
	 * @return CommonTree
	 * @throws Exception
	 */
	private CommonTree parseBoolean(String booleanExpression) throws Exception {
		ApplicationParser parser = getParser(booleanExpression, true);
		ApplicationParser_ExpressionParser.booleanExpression_return workFlowTree = parser.booleanExpression();
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;
	}

	/** This method parse lookupDisplayFormat
	 * @param displayFormat
	 * @return CommonTree
	 * @throws RecognitionException
	 */
	public static CommonTree parseLookupDisplayFormat(String displayFormat) throws RecognitionException {

		// Static, so it uses no custom adaptor and no symbol table, giving a plain tree.
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(displayFormat));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		ApplicationParser.lookupDisplayOption_return dispFormatTree = expParser.lookupDisplayOption();
		CommonTree lookupDisplayOptTree = (CommonTree) dispFormatTree.getTree();

		return lookupDisplayOptTree;
	}


    /**
     * This method used to find ExpressionType
     * 
     * @param booleanExpression
     * 
     * @param variablesList
     * 
     * @param nviewList
     * 
     * @param formLinkName
     * 
     * @param refformLinkName
     * 
     * @param subFormCompName
     * 
     * @return String
     * 
     * @throws Exception
     * 
     *
     * @Category Method
     */
	public String getExpressionType(String booleanExpression,String variablesList,String nviewList,String formLinkName,String refformLinkName,String subFormCompName) throws Exception {
		CommonTree wfTree = parseBoolean(booleanExpression);
		DelugeFormBean frmBean = null;
		// A null link name leaves the matching form bean null; the request bean is still needed
		// for the workflow type.
		if(formLinkName != null){
			frmBean = (DelugeFormBean) this.symTable.getNView(formLinkName);
		}
		DelugeFormBean refFrmBean = null;
		if(refformLinkName != null){
			refFrmBean = (DelugeFormBean) this.symTable.getNView(refformLinkName);
		}
		
		int workflowType = wfBean.getWorkflowTypeAsInt();
		
		return getWorkflowValidateInstance().getExpressionType(wfTree, variablesList, nviewList, frmBean, refFrmBean, subFormCompName, workflowType);

	}

	/**
	 * this method used to parse Customize
	 * 
	 * @param input
	 * 
	 * @return CommonTree
	 * 
	 * @throws Exception
	 * 
	 * @category Method
	 */
	public CommonTree parseCustomize(String input) throws Exception {
		ApplicationParser parser = getParser(input, true);
		ApplicationParser.customization_return workFlowTree = parser.customization();
		CommonTree customizeTree = (CommonTree) workFlowTree.getTree();
		return customizeTree;
	}

	/**
	 * this method used to get tree as workflowTree
	 * 
	 * @param ruleName
	 * 
	 * @param script
	 * 
	 * @return CommonTree
	 * 
	 * @throws NoSuchMethodException
	 * 
	 *
	 * @category Method
	 * 
	 */
	public static CommonTree getWorkflowTree(String ruleName, String script) throws NoSuchMethodException, Exception {
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(script));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// The named rule is found among the parser's public no-argument methods; an unknown name
		// throws NoSuchMethodException.
		Class[] noparams = {};
		// looks up the parser rule method by its name
		Method method = expParser.getClass().getMethod(ruleName, noparams);
		// Invoking through reflection wraps any parse failure in InvocationTargetException.
		ParserRuleReturnScope workFlowTree = (ParserRuleReturnScope) method.invoke(expParser, null);
		CommonTree worklfowTree = (CommonTree) workFlowTree.getTree();
		return worklfowTree;

	}

	/**
	 * this method used to get Formatted Tree String
	 * 
	 * @param tree
	 * 
	 * @param sb
	 * 
	 * @param tabLength
	 * 
	 * @param newLineChar
	 * 
	 * @param tabChar
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 * 
	 *
	 * @category Method
	 */
	public static String getFormattedTreeString(CommonTree tree, StringBuffer sb, int tabLength, String newLineChar, String tabChar) throws Exception {
		// Children are indented one step deeper and enclosed in parentheses; for root A with
		// children B and C, a tab and a newline it appends A, (, tab B, tab C and ) on separate
		// lines, each line ending in the newline string.
		String endString = newLineChar;
		if (tree.getChildCount() > 0) {
			endString = endString + StringUtils.repeat(tabChar, tabLength) + "(" + newLineChar;
		}
		sb.append(StringUtils.repeat(tabChar, tabLength) + tree.getText() + endString);
		for (int index = 0; index < tree.getChildCount(); index++) {
			CommonTree childNode = (CommonTree) tree.getChild(index);
			getFormattedTreeString(childNode, sb, tabLength + 1, newLineChar, tabChar);
		}
		if (tree.getChildCount() > 0) {
			sb.append(StringUtils.repeat(tabChar, tabLength) + ")" + newLineChar);
		}
		// Returns the whole buffer, including any text it held before the call.
		return sb.toString();
	}
	
	public Boolean isBidirectionalField(String script) throws Exception{
		// Stays true unless a bidirectional lookup or subform names a partner field the referenced
		// form lacks; with no parsed components it returns true.
		Boolean isBidirectionalField = true;
		parseField(script, true, false);
		DelugeFormBean delugeFormBean = (DelugeFormBean) this.symTable.getNView(((WorkflowBean) wfBean).getFormLinkName());
		HashMap<String, FormComponentBean> formComponentBeans = delugeFormBean.getModifiedFormComps();
		for (FormComponentBean formComponentBean : formComponentBeans.values()) {
			DelugeFormComponentBean delugeFormComponentBean = (DelugeFormComponentBean) formComponentBean;
			if(delugeFormComponentBean.isLookup() || delugeFormComponentBean.isSubForm()) {
				RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) delugeFormComponentBean;
				if (relatedFormComponentBean.isBidirectional()) {
								String refFormLinkName = relatedFormComponentBean.getReferenceForm();
								String bidirectionalField = relatedFormComponentBean.getBidirectionalField();
								NView refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
								// A subform that is not a lookup keeps its attached referenced
								// form; otherwise the form is taken from the symbol table by link
								// name and stored back on the component.
								if (relatedFormComponentBean.isSubForm() && !relatedFormComponentBean.isLookup()) {
									refFormBean = (DelugeFormBean) relatedFormComponentBean.getReferenceFormBean();
								}
								else{
									refFormBean = (NView)this.symTable.getNView(refFormLinkName);
									relatedFormComponentBean.setReferenceFormBean((FormBean) refFormBean);
								}
								NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
								if (bidirectionNViewComp == null) {
									isBidirectionalField = false;
								}
							}			
			}
		}
		return isBidirectionalField;
	}
	/**
	 * 
	 * This method used call method setFeatureUsageMode from FeatureUtil
	 * 
	 *
	 * @category Method
	 */
	private static void setFeatureUsageMode() {
		FeatureUtil.fillFeatureUsageMode();
		
	}

	public Long populatePageFunction(WorkflowBean wfBean, CommonTree pageFnTree) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();

		// Validates the page function as type 46 with the request's variable store and the app's
		// store.
		WorkFlowSymbolTable wfSymTable = DelugeValidate
				.getInstance(symTable, 46, wfBean.getVariableStore(), ((DelugeAppBean)symTable).getVariableStore(Boolean.TRUE)).validatePageWorkflow(pageFnTree);

		// A positive file id is reused so the existing workflow is rewritten.
		if (wfBean.getFileID() != null && wfBean.getFileID() > 0)
			wfSymTable.setWorkFlowID(wfBean.getFileID());

		FilePopulation.getInstance(symTable,wfBean.getVariableStore()).writeBasicWorkflow(pageFnTree, wfSymTable, dataObject);
		pers.update(dataObject);
		// The page variable ids used by the function are recorded on the request.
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
			// Which app variable store is used depends on whether the action type is
			// update-restricted.
			ApplicationVariableStore appVarStore = ((DelugeAppBean)symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
			WorkFlowSymbolTable wfSymTable;
			FormBean formBean = null;
			// Type 48 is validated and written against the request's form; other types are
			// validated and written as form-less workflows.
			boolean batchExecute = (actionType ==  48);
			if(batchExecute) {
				 formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) symTable,
						wfBean.getFormLinkName(), null, true, false);
				 wfSymTable =  DelugeValidate.getInstance(symTable, actionType,appVarStore,wfBean.getVariableStore()).validateFormWorkflow(workflowTree,(DelugeFormBean) formBean );
			}
			else {
			 wfSymTable = DelugeValidate.getInstance(symTable, actionType,appVarStore,wfBean.getVariableStore()).validateCustomWorkflow(workflowTree);
			}
			// On update the request's file id becomes the workflow id so the existing file is
			// rewritten.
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
			// Mail domains found during validation are copied to the request only when there are
			// any.
			Set<String> emailDomains = wfSymTable.getEmailDomains();
			 if(emailDomains != null && !emailDomains.isEmpty()) {
				   wfBean.setSendmailDomains(new ArrayList<String> (emailDomains)); 
				  }
			wfBean.addUsedIds("batchVariable", (List<Long>) wfSymTable.getUsedIds().get("batchVariable"));
			// On update the request's file id is returned; otherwise the id from the new
			// Workflow_Files row.
			return wfBean.isUpdate()?wfBean.getFileID():(Long)dataObject.getRow("Workflow_Files").get("WORKFLOW_ID");
	}
}
