/*
 * Recomputes a form's script-driven fields by looking up, for each formula component, the workflow
 * file holding its script, generating that script and running it through the Deluge execution
 * engine against one record. The record comes either from a shared CreatorDelugeDataSource whose
 * run-time app already holds the live entity, or from an EntitySet that is wrapped into a freshly
 * built run-time app. Instance methods resolve components to files (getFileIdForFormulaComps,
 * getFormulaCompIDs) and then run them (getCalculatedValues, fetchRecordsAndCalculateFormula). The
 * static helpers build that context for one caller each and copy the computed, formatted values
 * back into a row, insert or update query, entity, template-variable map or client task list.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Each instance is set up by one constructor for one run; which fields are set decides the path
 * taken. execute() needs refFormCompID and recPK, while executeAllFormula and
 * executeModifiedCompFormulas need formulaIds plus either creatorLiveData or entitySet.
 */
public class CalculateFormula {
	/**
	 * Component whose change triggers recalculation; only the first constructor sets it, and only
	 * getFormulaCompIDs reads it, as the MODULE_COMPONENT_ID filter.
	 */
	private Long refFormCompID=null;
	/**
	 * Always a one-element array when set, so it can be passed directly as the array operand of
	 * the primary-key criteria in fetchRecordsAndCalculateFormula.
	 */
	private Long[] recPK = null;
	/**
	 * Cast to DelugeSystemProps in getCalculatedValues, so instances that reach that method must
	 * be given that subclass.
	 */
	private SystemProperties sysProp=null;
	private EntitySet entitySet=null;
	private RunTimeApp runTimeApp=null;
	/**
	 * Formula component IDs to run; matched against Form_Script_Workflow.FORM_COMPONENT_ID by
	 * getFileIdForFormulaComps.
	 */
	private List formulaIds=null;
	/**
	 * When this holds a run-time app it takes precedence over entitySet in getCalculatedValues,
	 * and results are written into that app's entities.
	 */
	private CreatorDelugeDataSource creatorLiveData = null;
	
	protected static Logger logger = Logger.getLogger(CalculateFormula.class.getName());
	
	/**
	 * Sets refFormCompID instead of formulaIds, which makes this the constructor for execute().
	 */
	public CalculateFormula(Long recPK,Long formCompID,SystemProperties sysProp)
	{
		this.recPK = new Long[]{recPK};
		refFormCompID=formCompID;
		this.sysProp=sysProp;
	}
	
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp,EntitySet entitySet)
	{
		this.recPK = new Long[]{recPK};
		this.formulaIds=formulaCompIDs;
		this.sysProp=sysProp;
		this.entitySet=entitySet;
	}
	
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp, CreatorDelugeDataSource creatorLiveData)
	{
		this.recPK = new Long[]{recPK};
		this.formulaIds=formulaCompIDs;
		this.sysProp=sysProp;
		this.creatorLiveData = creatorLiveData;
	}
	
	public CalculateFormula(List formulaIds,SystemProperties sysProp,EntitySet entitySet)
	{
		this.sysProp=sysProp;
		this.formulaIds=formulaIds;
		this.entitySet=entitySet;
	}
	
	public CalculateFormula(List formulaIds,SystemProperties sysProp,CreatorDelugeDataSource creatorLiveData)
	{
		this.sysProp=sysProp;
		this.formulaIds=formulaIds;
		this.creatorLiveData = creatorLiveData;
	}
	
	/**
	 * For each script that references refFormCompID, finds its form and application and re-runs
	 * the script on the records in recPK. Any exception stops the loop and is only logged, so
	 * callers get no signal of failure.
	 */
	public void execute() {
		try {
			List<CalculateFormulaRef> formulaComps = getFormulaCompIDs();
			for(int i=0;i<formulaComps.size();i++) {
				CalculateFormulaRef ref = formulaComps.get(i);
				Long formulaCompID = ref.getFormulaComponentID();
				Long fileID = ref.getFileID();
				// Component details are looked up under the admin ZUID, which is turned into a
				// String by concatenation.
				ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails(sysProp.getAdminZuID()+"", formulaCompID);
				ZCForm form=formulaComp.getForm();
				ZCApplication app=form.getApplication();
				fetchRecordsAndCalculateFormula(app,form,sysProp,recPK,fileID);
			}
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while execution ::::", ex);
		}
	}
	
	/**
	 * Runs only those formula scripts, among formulaIds, that reference one of usedCompIds.
	 * Returns null when no script matches or on any exception.
	 */
	public Resultant executeModifiedCompFormulas(List<Long> usedCompIds) {
		try {
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(this.formulaIds, usedCompIds);
			if(completeMeta==null) {
				return null;
			}
			// 25 is handed on as the action type set on the system properties for the duration of
			// the scripts.
			return getCalculatedValues(completeMeta, 25);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while executing modified component formulas ::::", ex);
			return null;
		}
	}
	
	/**
	 * Passing null as the modified list puts no restriction on which of formulaIds run. Exceptions
	 * are logged and null is returned.
	 */
	public Resultant executeAllFormula() {
		try {
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(this.formulaIds, null);
			return getCalculatedValues(completeMeta, 25);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while executing all formulas ::::", ex);
		}
		return null;
	}
	
	/**
	 * Runs every resolved script in list order against the same form, with the action type
	 * temporarily swapped on sysProp. All runs share one run-time app or entity set, so a later
	 * script sees values written by an earlier one. Only the last run's Resultant is returned,
	 * carrying the IDs of every component processed. An empty list returns null.
	 */
	private Resultant getCalculatedValues(HashMap<String, Object> completeMeta, int actionType ) throws Exception {
		ZCApplication app = (ZCApplication) completeMeta.get("app");
		ZCForm form = (ZCForm) completeMeta.get("form");
		List<CalculateFormulaRef> formulaComps = (List) completeMeta.get("fields");
		Resultant resultant = null;
		List<Long> updatedFormulaComps = new ArrayList<Long>();
		if( ! formulaComps.isEmpty()) {
			// The previous action type is kept so the finally block can restore it even if a
			// script throws.
			int prevActionType = ((DelugeSystemProps)this.sysProp).getActionType();
			((DelugeSystemProps)this.sysProp).setActionType(actionType);
			try {
				for(int i=0;i<formulaComps.size();i++) {
					CalculateFormulaRef ref = formulaComps.get(i);
					Long fileID = ref.getFileID();
					// A missing or zero file ID falls back to the formula component ID, e.g. ref
					// (compID 501, fileID 0) loads the script for file 501.
					if(fileID == null || fileID==0) {
						fileID=ref.getFormulaComponentID();
					}

					String script = FilePopulationUtil.generateFileContent(fileID,this.sysProp.getAdminZuID(),true,true);
					boolean hasRunTimeApp = this.creatorLiveData != null && this.creatorLiveData.getRunTimeApp() != null;
					// The variable store is fetched per script so each run sees variables for its
					// own file.
					VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
					if(hasRunTimeApp){
						resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, this.sysProp, script, creatorLiveData, null, variableStore);
					}
					else{
						resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, this.sysProp, script, null, entitySet, variableStore);
					}
					// A failed run clears the formula's column on the current entity to null, so
					// an earlier value does not survive a failed calculation.
					if(resultant.isFailure()){
						ZCFormField formField = form.getFormField(ref.getFormulaComponentID());
						// Picks the entity set that the script actually ran against, matching the
						// branch chosen above.
						EntitySet resultEntitySet = hasRunTimeApp ? (this.creatorLiveData.getRunTimeApp().getForm(form.getFormId())).getEntitySet() : this.entitySet; 
						resultEntitySet.getCurrentEntity().addOrUpdateColumn(formField.getColumnName(), null);
					}
					// The component is recorded whether the run succeeded or failed.
					updatedFormulaComps.add(ref.getFormulaComponentID());
				}
			}
			finally{
				((DelugeSystemProps)this.sysProp).setActionType(prevActionType);
			}
			// resultant holds the last script's result; the list of updated components is attached
			// to it alone.
			resultant.addUpdatedFormulaComps(updatedFormulaComps);
			return resultant;
		}
		return null;
	}
	
	/**
	 * Delegates with the admin's name and mail and the login user's ZUID, name and mail taken from
	 * the ZCUser objects, and with no row to update.
	 */
	public static void calculateFormulaFields(Hashtable workflowTempVars, ZCUser adminUser, ZCUser loginUser, Long appID, String appLink, String formLinkName, String ipAddress) throws Exception {
		calculateFormulaFields(workflowTempVars, adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getZUID(), loginUser.getUserName(), loginUser.getEmailAddress(), appID, appLink, formLinkName, ipAddress, null);
	}
		
	/**
	 * Same as the main overload with tableRow null, so the return value is dropped.
	 */
	public static void calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName, String loginUserMail, Long appID, String appLink, String formLinkName, String ipAddress) throws Exception {
		calculateFormulaFields(workflowTempVars, adminUserName, adminUserMail, loginUserZUID, loginUserName, loginUserMail, appID, appLink, formLinkName, ipAddress, null);
	}
	
	/**
	 * Loads workflowTempVars into a live data source for the form, runs every script component of
	 * the form, then copies each result back. Each formatted value goes into the entity, into
	 * workflowTempVars under the field label (only when not null) and into tableRow when one is
	 * given. Returns true only when a row was given, the form has script components, the run left
	 * an entity and at least one component was copied.
	 */
	public static boolean calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName, String loginUserMail, Long appID, String appLink, String formLinkName, String ipAddress, Row tableRow) throws Exception {
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(scopeID+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		CreatorDelugeDataSource creatorLiveData = ExecutionUtil.loadColumnValuesToDelugeSource(formBean, workflowTempVars, appBean, 1);
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeID, loginUserZUID, adminUserName, adminUserMail, loginUserName, loginUserMail, appLink, ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		List<Long> formulaCompIds = formBean.getScriptComponentIds();
		// Boolean.FALSE is unboxed into the primitive flag.
		boolean isRowModified = Boolean.FALSE;
		if( ! formulaCompIds.isEmpty()) {
			HashMap<String, FormComponentBean> formulaComps = formBean.getScriptComponents();
			// The iterator is taken now but used only after the scripts have run, over the same
			// component map.
			Iterator<String> formulaCompNamesItr = formulaComps.keySet().iterator();
			Long formID = formBean.getFormID();
			// The run-time form is taken before execution because executeAllFormula writes into
			// this same run-time app, so its entity holds the results afterwards.
			RunTimeForm runTimeForm = ((RunTimeApp)creatorLiveData.getRunTimeApp()).getApp(formBean.getAppID()).getForm(formID);
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, sysProp, creatorLiveData);
			// The Resultant is ignored; results are read from the shared run-time form instead,
			// and exceptions inside are only logged.
			calFormula.executeAllFormula();
			if(runTimeForm.getEntitySet().hasEntity()){
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaCompNamesItr.hasNext()){
					String formulaName = formulaCompNamesItr.next();
					DelugeFormComponentBean formulaComp = (DelugeFormComponentBean) formulaComps.get(formulaName);
					String columnName = formulaComp.getColumnName();
					// Raw script output is formatted for the field before it is stored anywhere.
					Object value = LiveFormUtil.formatFormulaValue(formulaComp, newEntity.getValue(columnName));
					newEntity.addOrUpdateColumn(columnName, value);
					if(value!=null){
						workflowTempVars.put(formulaComp.getLabelName(), value); 
					}
					if(tableRow != null) {
						isRowModified = true;
						tableRow.set(formulaComp.getColumnName(), value);
					}
				}
			}
		}
		return isRowModified;
	}
	
	/**
	 * Finds every script workflow that references refFormCompID, through the component links of
	 * its file, and resolves each to the file that holds its script. The Form_Script_Workflow
	 * FILE_ID is matched against Workflow_Files.WORKFLOW_ID, and the Workflow_Files FILE_ID
	 * replaces it.
	 */
	private List<CalculateFormulaRef> getFormulaCompIDs() throws DataAccessException{
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		Join refFormulaCompJoin = new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2);
		selQry.addJoin(refFormulaCompJoin);
		Join workflowFile=new Join("Form_Script_Workflow","Workflow_Files",new String[]{"FILE_ID"},new String[]{"WORKFLOW_ID"},2);
		selQry.addJoin(workflowFile);
		Criteria refCompIDCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), this.refFormCompID,0);
		selQry.setCriteria(refCompIDCri);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
	
		Iterator<Row> formScriptWFRows=dobj.getRows("Form_Script_Workflow");
		while(formScriptWFRows.hasNext()) {
			Row formScriptWFRow = formScriptWFRows.next();
			Long formCompID=(Long) formScriptWFRow.get("FORM_COMPONENT_ID");

			Long fileID= (Long) formScriptWFRow.get("FILE_ID");
			// The Workflow_Files row is picked from the already fetched DataObject by matching the
			// workflow ID, so no further query is made per row.
			Row workflowFileRow= dobj.getRow("Workflow_Files",new Criteria(new Column("Workflow_Files","WORKFLOW_ID"), fileID,0));
			fileID= (Long) workflowFileRow.get("FILE_ID");
			CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
			formulaCompIDs.add(ref);
		}
		return formulaCompIDs;
	}
	
	/**
	 * Builds the metadata map read by getCalculatedValues, with keys "fields" (CalculateFormulaRef
	 * list), "form" and "app". When modifiedCompIDs is non-empty, only scripts whose file
	 * references one of those components are kept. Returns null when no row matches.
	 */
	private HashMap<String, Object> getFileIdForFormulaComps(List formulaCompIds, List modifiedCompIDs) throws Exception {
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new  SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null,"*"));
		Criteria criteria = new Criteria(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"),formulaCompIds.toArray(),8);
		// The extra join and criteria are added only together, so an empty or null modified list
		// leaves the query unrestricted by module components.
		if(modifiedCompIDs != null && modifiedCompIDs.size() > 0) {
			Join j1 = new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2);
			criteria = criteria.and(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"),modifiedCompIDs.toArray(),8));
			selQry.addJoin(j1);
		}
		Join workflowJoin=new Join("Form_Script_Workflow","Workflow_Files",new String[]{"FILE_ID"},new String[]{"WORKFLOW_ID"},2);
		selQry.addJoin(workflowJoin);
		selQry.setCriteria(criteria);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
		Iterator<Row> formScriptWFRows = dobj.getRows("Form_Script_Workflow");
		Long formCompID = null;
		Long fileID=null;
		if(formScriptWFRows.hasNext()) {
			while(formScriptWFRows.hasNext()) {
				Row  formScriptWFRow = formScriptWFRows.next();
				fileID =(Long) formScriptWFRow.get("FILE_ID");
				// The row's FILE_ID is a workflow ID; it is swapped for the script file ID from
				// Workflow_Files.
				Row workflowFiles = dobj.getRow("Workflow_Files",new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID,0));
				formCompID = (Long)formScriptWFRow.get("FORM_COMPONENT_ID");
				fileID = (Long)workflowFiles.get("FILE_ID");
				// A zero file ID falls back to the workflow ID itself, e.g. WORKFLOW_ID 900 with
				// FILE_ID 0 gives a ref with file 900.
				if(fileID == 0) {
					fileID = (Long)workflowFiles.get("WORKFLOW_ID");
				}
				CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
				formulaCompIDs.add(ref);
			}
			HashMap<String, Object>  completeMeta = new HashMap<String, Object>();
			completeMeta.put("fields", formulaCompIDs);
			// Form and application come from the component of the last row alone, and
			// getCalculatedValues runs every collected script against that one form.
			ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails(sysProp.getAdminZuID()+"", formCompID);
			ZCForm form = formulaComp.getForm();
			ZCApplication app = form.getApplication();
			completeMeta.put("app", app);
			completeMeta.put("form", form);
			return completeMeta;
		}
		return null;
	}
	
	
	/**
	 * Builds a formula referencer through ExecutionUtil, taking the form and template variables
	 * from the record context's main context when one is given, or else from the arguments.
	 * Whatever reference is obtained is always passed to closeDependencies, also when building it
	 * throws; in that case reference is still null.
	 */
	public static void calculateFormulaAndSetToRow(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception {
		ExecutionReferencer reference = null;
		try{
			if(formRecordContext!=null){
				LiveUpdateContext mainContext = formRecordContext.getMainContext();
				// With a context, the form argument is overwritten by the main context's form.
				form = mainContext.getForm();
				reference = ExecutionUtil.getReferencerObjectForFormula(form, tableRow, formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
			}
			else{
				reference = ExecutionUtil.getReferencerObjectForFormula(form, tableRow, workflowTempVars, actionTypeInt);
			}
		}
		finally{
			ExecutionUtil.closeDependencies(reference);
		}
	}
	
	
	/**
	 * Loads every row of the form's table whose primary key is in recPK and runs the script of
	 * fileID once per row. Script text and variable store are built once and reused for all rows.
	 * Each row becomes the only entity of its own new EntitySet, so runs do not see each other's
	 * records, and their Resultants are discarded.
	 */
	public static void fetchRecordsAndCalculateFormula(ZCApplication app,ZCForm form,SystemProperties sysProp, Long recPK[], Long fileID) throws Exception{
		Persistence pers=PopulationUtil.getPersistence();
		SelectQuery qry=new SelectQueryImpl(new Table(form.getTableName()));
		qry.addSelectColumn(new Column(null,"*"));
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()),recPK,8));
		
		DataObject dobj=pers.get(qry);

		Iterator records=dobj.getRows(form.getTableName());

		String script =FilePopulationUtil.generateFileContent(fileID,sysProp.getAdminZuID(),true,true);
		VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
		while(records.hasNext()){
			Row eachRecord=(Row) records.next();
			Entity	entity = Util.convertRowToEntity(eachRecord,form.getPKColumnName());
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity, Boolean.TRUE);
			calculateFormulaWithDataSourceOrEntitySet(app, form, sysProp, script, null, entitySet, variableStore);
		}
	}
	
	/**
	 * Builds the execution context and runs script once, returning the Resultant. A live data
	 * source with a run-time app wins; otherwise a non-null entitySet is wrapped into a run-time
	 * form added to a run-time app built for the admin and application. With neither, the run-time
	 * app, form and file source stay null.
	 */
	public static Resultant calculateFormulaWithDataSourceOrEntitySet(ZCApplication app, ZCForm form, SystemProperties sysProp, String script,CreatorDelugeDataSource creatorLiveData,EntitySet entitySet, VariableStore variableStore) throws Exception{
		RunTimeForm runTimeForm=null;
		boolean hasRunTimeApp = creatorLiveData!=null && creatorLiveData.getRunTimeApp()!=null;
		RunTimeApp runTimeApp = null;
		DelugeFileSource delugeFileSource = null;
		if(hasRunTimeApp){
			runTimeApp = creatorLiveData.getRunTimeApp();
			delugeFileSource = creatorLiveData.getDelugFileSource();
			runTimeForm=runTimeApp.getForm(form.getFormId());
		}
		else if(entitySet != null){
			runTimeApp = BasicExecutionUtil.getRunTimeApp(sysProp.getAdminZuID()+"",app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			runTimeApp.addForm(runTimeForm);
			// The entity-set path gets a new file source, while the live path reuses the one from
			// the data source.
			delugeFileSource = new CreatorDelugeFileSource(); 
		}
		ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app);
		DelugeImpl external=DelugeImpl.getInstance(sysProp, delugeFileSource);
		MickyImpl qryInterface=new MickyImpl();
		ClientInterface clientinterface=new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		Resultant result = null;
		// try-with-resources closes the data source once the script has run or thrown; it is set
		// on the DelugeImpl first so the script's data access goes through it.
		try (DataSource datasource = new DataSourceImpl((DelugeAppBean) appBean, external)) {
			external.setDataSource(datasource);
			ExecutionReferencer referencer=ExecutionReferencer.getInstance((SymbolTable)appBean, runTimeApp, runTimeForm, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance());
			// The special-variable factory is built from the per-file variable store before
			// execution.
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			result=ExecutionUtil.executeScript(referencer,script);
		}
		return result;
	}
	
	/**
	 * Runs one script file for a form whose record values come from workflowTemplateVars, using a
	 * referencer from DelugeExecution. The referencer's dependencies are closed in finally,
	 * including when execution throws.
	 */
	public static Resultant calculateFormulaWithWfTempVars(String appLink,String formLinkName, HashMap<String, Object> systemProps, Hashtable<String, Object>  workflowTemplateVars,Long fileID) throws Exception{
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		// The admin ZUID goes through its String form and back to Long for
		// DelugeExecution.getInstance.
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer referencer =null;
		try{
			referencer=execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTemplateVars); 
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			String script =FilePopulationUtil.generateFileContent(fileID,sysProp.getAdminZuID(),true,true);
			Resultant result=ExecutionUtil.executeScript(referencer,script);
			return result;
		}
		finally{
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Computes formula values for a record about to be inserted and adds them as columns to
	 * insertQuery. One run-time form per table in the entitySet map is added to a new run-time
	 * app, so scripts can read both the main record and its related records. Components whose
	 * column the resulting entity lacks are skipped.
	 */
	public static void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet, SystemProperties systemProperties, DelugeFileSource delugeFileSource, List<Long> formulaCompIds) {
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(systemProperties.getAdminZuID()+"", refNView.getAppID());
		for (String tableName : entitySet.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(),tableName, entitySet.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, delugeFileSource);
		CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
		Resultant resultant = calFormula.executeAllFormula();
		// No Resultant means nothing ran or execution failed, so no columns are added.
		if(resultant == null) {
			return;
		}
		EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
		if(newEntity.hasEntity()){
			Entity currentEntity = newEntity.getCurrentEntity();
			for(int ind=0; ind<formulaCompIds.size(); ind++)
			{
				Long formCompID = formulaCompIds.get(ind);
				NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
				String columnName = nviewComp.getColumnName();
				if(currentEntity.hasColumn(columnName)){
					Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
					currentEntity.addOrUpdateColumn(columnName, value);
					// The entity keeps the unescaped value; only the copy sent to the query is
					// escaped.
					value =WorkFlowInfoImpl.escapeCharactersForInsertQry(value);
					// For a boolean-typed field, Boolean.TRUE becomes 1 and any other Boolean
					// becomes 0 before it goes into the query.
					if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())){
						value = value == Boolean.TRUE ? Integer.valueOf(1) : Integer.valueOf(0);
					}
					DelugeUtil.printMaxLengthLogger(nviewComp.getComponentID(), value);
					insertQuery.addColumn(nviewComp.getColumnName(), value);
				}
			}
		}
	}

	/**
	 * Reruns only the formulas whose scripts reference subFormComp and turns each recomputed value
	 * into a "setvariable" client task for the field, tagged with the line of statementTree so
	 * errors point to the right statement. Values are also written back to the current entity of
	 * the referencer's run-time app.
	 */
	public static void addFormulaFieldsToClientTaskHolder(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree, SystemProperties systemProperties) {
		List<Long> formulaCompIds = refNView.getScriptComponentIds();
		if(!formulaCompIds.isEmpty()){
			List usedCompIds = new ArrayList();
			// The sub-form component is the only modified ID, which limits execution to scripts
			// that reference it.
			usedCompIds.add(subFormComp.getComponentID());
			RunTimeApp runTimeApp = referencer.getRunTimeApp();
			// Reuses the referencer's run-time app, so the results land in the same entities the
			// running script works with.
			CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, referencer.getDelugeDataSource());
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
			Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
			if(resultant != null) {
				EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity()){
					Entity currentEntity = newEntity.getCurrentEntity();
					String formLinkName = refNView.getFormLinkName();
					int line = statementTree.getLine();
					ClientTaskConstructor clientTaskHolder = referencer.getResultant().getClientHolder();
					for(int ind=0; ind<formulaCompIds.size(); ind++)
					{
						Long formCompID = formulaCompIds.get(ind);
						NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
						String columnName = nviewComp.getColumnName();
						if(currentEntity.hasColumn(columnName)){
							Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
							currentEntity.addOrUpdateColumn(columnName, value);
							FieldDetails field = new FieldDetails(formLinkName, nviewComp.getLinkName());
							field.setErrorLine(line);
							clientTaskHolder.addTask(field, "setvariable", value);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Recomputes all formula fields of the record with primary key pk inside an existing run-time
	 * app and writes the formatted values back onto that entity.
	 */
	public static void addFormulaFieldsToEntitySet(NView refNView, Long pk, RunTimeApp runTimeApp, SystemProperties systemProperties, DelugeFileSource delugeFileSource) {
		List<Long> formulaCompIds = refNView.getScriptComponentIds();
		if(!formulaCompIds.isEmpty()){
			EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			// The record is made current so the scripts compute against it rather than against
			// whatever entity was current before.
			eSet.setCurrentEntity(eSet.getCurrentEntity(pk));
			CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, delugeFileSource);
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
			Resultant resultant = calFormula.executeAllFormula();
			if(resultant != null) {
				EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity()){
					Entity currentEntity = newEntity.getCurrentEntity();
					for(int ind=0; ind<formulaCompIds.size(); ind++)
					{
						Long formCompID = formulaCompIds.get(ind);
						NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
						String columnName = nviewComp.getColumnName();
						if(currentEntity.hasColumn(columnName)){
							Object value = LiveFormUtil.formatFormulaValue(nviewComp, currentEntity.getValue(columnName));
							currentEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
						}
					}
				}
			}
			// Unpins the current entity, whether or not a Resultant came back.
			eSet.setCurrentEntity(null);
		}
	}
	
	/**
	 * Runs the formula components returned by FormUtil.getSkippedFormulaCompIds for the form, then
	 * copies values for every formula field of the form into the current entity. Each value also
	 * goes into workflowTemplateVars (non-null only) and into tableRow when given. Nothing runs or
	 * is copied when that list is null or empty.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String, Object> workflowTemplateVars) throws Exception {
		Long formId = form.getFormId();
		// Logged at SEVERE, so it shows up at the default log threshold for every calculation.
		logger.log(Level.SEVERE, "Formula Calculation Triggered for Form ID ::: {0}", formId.toString());
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		// Results are read back from this run-time form, which belongs to the same run-time app
		// the scripts execute in.
		RunTimeForm runTimeForm = reference.getRunTimeApp(form.getApplicationId()).getForm(formId);
		List<Long> formulaCompIds = FormUtil.getSkippedFormulaCompIds(form, workflowTemplateVars);
		if(formulaCompIds!=null && !formulaCompIds.isEmpty()){
			CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(reference.getRunTimeApp(form.getApplicationId()), reference.getDelugeDataSource());
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, reference.getSystemProperties(), creatorDelugeDataSource);
			calFormula.executeAllFormula();
			if(runTimeForm.getEntitySet().hasEntity()){
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaFields.hasNext()){
					ZCFormField formulaField = formulaFields.next();
					String columnName = formulaField.getColumnName();
					Object value = LiveFormUtil.formatFormulaValue(formulaField, newEntity.getValue(columnName));
					newEntity.addOrUpdateColumn(columnName, value);
					if(value!=null){
						workflowTemplateVars.put(formulaField.getLabelName(), value); 
					}
					if(tableRow != null) {
						// Time values are stored in the row as their SQL time form; all other
						// values are set as they are.
						if(value instanceof Time){
							tableRow.set(columnName, ((Time)value).getSQLTime());
						}
						else{
							tableRow.set(columnName, value);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reruns only the formulas that reference one of usedCompIds for the entity being updated and
	 * adds the recomputed values to updQry. The run-time app is built from relatedEntities, one
	 * run-time form per table, as for inserts. Only components listed as updated in the Resultant
	 * are written, and only when the entity already has their column.
	 */
	public static void addFormulaFieldsToUpdateQuery(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity,  List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities, SystemProperties systemProperties, DelugeFileSource delugeFileSource) {
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(systemProperties.getAdminZuID()+"", refNView.getAppID());
		for (String tableName : relatedEntities.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(),tableName, relatedEntities.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, delugeFileSource);
		// The entity's primary key goes into the one-element recPK array.
		CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, systemProperties, creatorDelugeDataSource);
		Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
		if(resultant != null) {
			Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
			// The recomputed entity is merged in before the per-field loop, which then overwrites
			// each formula column with its formatted value.
			entity.mergeEntity(newEntity);
			for(Long compID:resultant.getUpdatedFormulaComps()){
				NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
				String columnName = nviewComp.getColumnName();
				if(entity.hasColumn(columnName)){
					Object value = LiveFormUtil.formatFormulaValue(nviewComp, newEntity.getValue(columnName));
					entity.addOrUpdateColumn(columnName, value);
					// Boolean-typed fields are sent as 1 for Boolean.TRUE and 0 for any other
					// Boolean, after the entity has kept the Boolean itself.
					if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())){
						value = value == Boolean.TRUE ? Integer.valueOf(1) : Integer.valueOf(0);
					}
					DelugeUtil.printMaxLengthLogger(nviewComp.getComponentID(), value);
					// Quotes are escaped only in the value sent to the update query.
					updQry.addColumn(nviewComp.getColumnName(), WorkFlowInfoImpl.escapeQuotesForUpdateQry(value));
				}
			}
		}
	}
}
