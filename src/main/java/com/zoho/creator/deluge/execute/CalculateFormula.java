/*
 * Computes formula (script) field values for a form record by finding each formula component's
 * script file through the workflow tables, running it through ExecutionUtil, and writing the
 * results back into entities, workflow template variables, database rows or insert queries. An
 * instance holds a record key, formula component ids, system properties, and either an entity set
 * or a live data source. execute runs every script that references one component.
 * executeAllFormula and executeModifiedCompFormulas first build a metadata map with the app, the
 * form and the file refs, then run each script in turn under a temporarily switched action type.
 * The static helpers build a data source from workflow variables or a referencer, run an instance
 * over it, and copy the values from the current entity back out.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.InsertQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalculateFormula
{
	/**
	 * Used only by getFormulaCompIDs as the MODULE_COMPONENT_ID filter, and set only by the first
	 * constructor, so execute needs an instance built with that constructor.
	 */
	private Long refFormCompID = null;
	/**
	 * A single-element array wrapping the record key given to a constructor. It stays null for the
	 * two list-only constructors and is passed as-is to ExecutionUtil in execute.
	 */
	private Long[] recPK = null;
	private SystemProperties sysProp = null;
	private EntitySet entitySet = null;
	private RunTimeApp runTimeApp=null;
	/**
	 * Formula component ids that getFileIdForFormulaComps matches against
	 * Form_Script_Workflow.FORM_COMPONENT_ID.
	 */
	private List formulaIds=null;
	/**
	 * When this and its run-time app are both non-null, getCalculatedValues runs scripts against
	 * it and reads failures from it. Otherwise entitySet is used.
	 */
	private CreatorDelugeDataSource creatorLiveData=null;
	protected static Logger logger = Logger.getLogger(CalculateFormula.class.getName());
	
	/**
	 * Used by execute, which recalculates the formulas whose scripts reference formCompID for this
	 * one record.
	 */
	public CalculateFormula(Long recPK,Long formCompID,SystemProperties sysProp)
	{
		this.recPK = new Long[1];
		this.recPK[0] = recPK;
		this.refFormCompID = formCompID;
		this.sysProp = sysProp;
	}
	/**
	 * Entity-set variant: scripts run against the given entity set, and on failure the formula
	 * column of its current entity is reset.
	 */
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp,EntitySet entitySet)
	{
		this.recPK = new Long[1];
		this.recPK[0] = recPK;
		this.formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.entitySet = entitySet;
	}
	
	/**
	 * Live-data variant: used by the static helpers, which read results from the run-time app
	 * afterwards.
	 */
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp,CreatorDelugeDataSource creatorLiveData)
	{
		this.recPK = new Long[1];
		this.recPK[0] = recPK;
		this.formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.creatorLiveData = creatorLiveData;
	}

	public CalculateFormula(List formulaIds, SystemProperties sysProp, EntitySet entitySet) {
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.entitySet = entitySet;
		
	}
	
	public CalculateFormula(List formulaIds, SystemProperties sysProp, CreatorDelugeDataSource creatorLiveData) {
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.creatorLiveData = creatorLiveData;
		
	}

	/**
	 * Any exception is logged at INFO and swallowed, so a failure in one formula also skips every
	 * formula after it in the list.
	 */
	public void execute()
	{
		try 
		{
			List<CalculateFormulaRef> formulaComps = getFormulaCompIDs();
			for (int i = 0; i < formulaComps.size(); i++) 
			{
				CalculateFormulaRef ref = formulaComps.get(i);
				Long formulaCompID = ref.getFormulaComponentID();
				Long fileID = ref.getFileID();
				// Component details are looked up under the admin ZUID turned into a string. The
				// form and app used for the calculation come from the component, not from the
				// instance.
				ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails(sysProp.getAdminZuID()+"", formulaCompID);
				ZCForm form = formulaComp.getForm();
				ZCApplication app = form.getApplication();
				ExecutionUtil.calculateFormula(app,form,sysProp,recPK,fileID);
			}
		} 
		catch (Exception ex) 
		{
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
	}

	/**
	 * If usedCompIds is null or empty, no extra filter is added and this behaves like
	 * executeAllFormula. Returns null when no script rows match or when any exception is thrown.
	 */
	public Resultant executeModifiedCompFormulas(List<Long> usedCompIds) {
		try 
		{
			HashMap<String,Object> completeMeta = getFileIdForFormulaComps(formulaIds,usedCompIds);
			if(completeMeta == null)
			{
				return null;
			}
			return getCalculatedValues(completeMeta, 25);
		}
		catch(Exception ex) 
		{
			logger.log(Level.INFO, ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Runs every script attached to formulaIds. Any exception is logged and turned into a null
	 * return, so callers must handle null.
	 */
	public Resultant executeAllFormula() 
	{
		try 
		{
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(formulaIds, null);
			return getCalculatedValues(completeMeta, 25);
		} 
		catch (Exception ex)
		{
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return null;
	}
	
	
	/**
	 * Runs the scripts in the order the query returned them. Each run writes into the shared
	 * entity set or live data. The returned Resultant is the one from the last script, with the
	 * ids of all processed components added to it.
	 */
	private Resultant getCalculatedValues(HashMap<String, Object> completeMeta, int actionType) throws Exception
	{
		ZCApplication app = (ZCApplication) completeMeta.get("app");
		ZCForm form = (ZCForm) completeMeta.get("form");
		List<CalculateFormulaRef> formulaComps = (List)completeMeta.get("fields");
		Resultant resultant = null;
		List<Long> updatedFormulaComps = new ArrayList<Long>();
		if(!formulaComps.isEmpty())
		{
			// The caller's action type is saved and restored in the finally block, so sysProp is
			// unchanged afterwards even when a script throws. The cast requires sysProp to be a
			// DelugeSystemProps.
			int prevActionType = ((DelugeSystemProps)sysProp).getActionType();
			((DelugeSystemProps)sysProp).setActionType(actionType);
			try
			{
				for (int i = 0; i < formulaComps.size(); i++) 
				{
					CalculateFormulaRef ref = formulaComps.get(i);
					Long fileID = ref.getFileID();
					// When a ref has no file id, or file id 0, the formula component id is used as
					// the file id instead.
					if (fileID == null || fileID == 0) 
					{
						fileID = ref.getFormulaComponentID();
					}
					// The script text is built on every iteration, and hasRunTimeApp is evaluated
					// again on each pass.
					String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), Boolean.valueOf(true), true);
					boolean hasRunTimeApp = this.creatorLiveData != null && this.creatorLiveData.getRunTimeApp() != null;
					if (hasRunTimeApp) 
					{
						resultant = ExecutionUtil.calculateFormula(app, form, sysProp, script, creatorLiveData, null);
					} 
					else 
					{
						resultant = ExecutionUtil.calculateFormula(app, form, sysProp, script, null, entitySet);
					}
					// A failed script clears the formula column of the current entity, so the
					// stale value is not kept. The component is still added to the updated list.
					if (resultant.isFailure()) 
					{
						ZCFormField formField = form.getFormField(ref.getFormulaComponentID());
						EntitySet resultEntitySet = hasRunTimeApp ? this.creatorLiveData.getRunTimeApp().getForm(form.getFormId()).getEntitySet() : this.entitySet;
						resultEntitySet.getCurrentEntity().addOrUpdateColumn(formField.getColumnName(), null);
					}
					updatedFormulaComps.add(ref.getFormulaComponentID());
				}
			}
			finally
			{
				((DelugeSystemProps)sysProp).setActionType(prevActionType);
			}
			// resultant is non-null here: the list is non-empty and each iteration assigns it, or
			// an exception has already left the method.
			resultant.addUpdatedFormulaComps(updatedFormulaComps);
			return resultant;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Takes the admin's name and mail and the login user's ZUID, name and mail from the two user
	 * objects. Passes a null row, so no row is touched.
	 */
	public static void calculateFormulaFields(Hashtable workflowTempVars, ZCUser adminUser, ZCUser loginUser, Long appID, String appLink, String formLinkName, String ipAddress) throws Exception
	{
		calculateFormulaFields(workflowTempVars, adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getZUID(),loginUser.getUserName(), loginUser.getEmailAddress(), appID,appLink,formLinkName,ipAddress,null);
	}
	
	public static void calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName,String loginUserMail, Long appID, String appLink, String formLinkName, String ipAddress) throws Exception
	{
		calculateFormulaFields(workflowTempVars, adminUserName, adminUserMail, loginUserZUID, loginUserName,loginUserMail, appID,appLink,formLinkName,ipAddress,null);
	}
	
	/**
	 * Converts workflowTempVars into a live data source for the form, runs all of the form's
	 * script components, and copies the values from the current entity back into the map and, if
	 * given, into tableRow. Returns true only when tableRow is non-null, an entity exists, and at
	 * least one script component was visited.
	 */
	public static boolean calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName,String loginUserMail, Long appID, String appLink, String formLinkName, String ipAddress, Row tableRow) throws Exception
	{
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(scopeID+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
		CreatorDelugeDataSource creatorLiveData = ExecutionUtil.convertValuesToEntity(formBean, workflowTempVars, appBean,scopeID,1);
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeID,loginUserZUID,adminUserName,adminUserMail,loginUserName,loginUserMail,appLink,ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		List<Long> formulaCompIds = formBean.getScriptComponentIds();
		boolean isRowModified = Boolean.FALSE;
		if(!formulaCompIds.isEmpty())
		{
			HashMap<String, FormComponentBean> formulaComps = formBean.getScriptComponents();
			Iterator<String> formulaCompNamesItr = formulaComps.keySet().iterator();
			Long formID = formBean.getFormID();
			// The run-time form is fetched before execution, and its current entity is read after
			// executeAllFormula has run against the same creatorLiveData.
			RunTimeForm runTimeForm = creatorLiveData.getRunTimeApp().getApp(formBean.getAppID()).getForm(formID);
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds,sysProp,creatorLiveData);
			// The Resultant is ignored. Failures are only logged inside, so values are read from
			// whatever the entity holds afterwards.
			calFormula.executeAllFormula();
			if(runTimeForm.getEntitySet().hasEntity()) 
			{
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaCompNamesItr.hasNext())
				{
					String formulaName = formulaCompNamesItr.next();
					DelugeFormComponentBean formulaComp = (DelugeFormComponentBean)formulaComps.get(formulaName);
					String columnName = formulaComp.getColumnName();
					Object value = newEntity.getValue(columnName);
					// Null values are not put into the map, so any earlier value under that label
					// stays. The row, however, does receive the null.
					if(value != null)
					{
						workflowTempVars.put(formulaComp.getLabelName(),value);
					}
					if(tableRow != null)
					{
						isRowModified = true;
						tableRow.set(formulaComp.getColumnName(),value);
					}
				}
			}
		}
		return isRowModified;
	}


	/**
	 * For each Form_Script_Workflow row whose file references refFormCompID, the row's FILE_ID is
	 * matched to a Workflow_Files WORKFLOW_ID, and that row's own FILE_ID becomes the ref's file.
	 * Example: a script row with FILE_ID 7 and a Workflow_Files row with WORKFLOW_ID 7 and FILE_ID
	 * 12 give the ref (component, 12).
	 */
	private List<CalculateFormulaRef> getFormulaCompIDs() throws DataAccessException
	{
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		Join refFormulaCompJoin = new Join("Form_Script_Workflow","WF_In_File_ModuleComp",new String[]{"FILE_ID"},new String[]{"FILE_ID"},2);
		selQry.addJoin(refFormulaCompJoin);	
		Join workflowFile = new Join("Form_Script_Workflow","Workflow_Files",new String[]{"FILE_ID"},new String[]{"WORKFLOW_ID"},2);
		selQry.addJoin(workflowFile);
		Criteria refCompIDCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), refFormCompID, 0);
		selQry.setCriteria(refCompIDCri);
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
		Iterator<Row> formScriptWFRows = dobj.getRows("Form_Script_Workflow");
		while(formScriptWFRows.hasNext())
		{
			Row formScriptWFRow = formScriptWFRows.next();
			Long formCompID = (Long)formScriptWFRow.get("FORM_COMPONENT_ID");
			Long fileID = (Long)formScriptWFRow.get("FILE_ID");
			Row workflowFileRow =  dobj.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID,0));
			fileID = (Long)workflowFileRow.get("FILE_ID");
			CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
			formulaCompIDs.add(ref);
		}
		return formulaCompIDs;
	}
	
	/**
	 * Returns null when no script row matches. Otherwise it returns a map with "fields" (the
	 * refs), plus "app" and "form" taken from the component of the last row read, so all listed
	 * components are treated as belonging to that one form.
	 */
	private HashMap<String, Object> getFileIdForFormulaComps(List formulaCompIds, List modifiedCompIDs) throws Exception
	{
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"),formulaCompIds.toArray(),8);
		// With modified ids, the join to WF_In_File_ModuleComp keeps only the scripts whose files
		// reference at least one of those components.
		if(modifiedCompIDs != null && modifiedCompIDs.size() >0) 
		{
			Join modifiedCompJoin = new Join("Form_Script_Workflow","WF_In_File_ModuleComp",new String[]{"FILE_ID"},new String[]{"FILE_ID"},2);
			criteria = criteria.and(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), modifiedCompIDs.toArray(), 8));
			selQry.addJoin(modifiedCompJoin);
		}
		Join workflowJoin = new Join("Form_Script_Workflow","Workflow_Files",new String[]{"FILE_ID"},new String[]{"WORKFLOW_ID"},2);
		selQry.addJoin(workflowJoin);	
		selQry.setCriteria(criteria);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
		Iterator<Row> formScriptWFRows = dobj.getRows("Form_Script_Workflow");
		Long formCompID = null;
		Long fileID=null;
		if(formScriptWFRows.hasNext())
		{
			while(formScriptWFRows.hasNext()) 
			{
				Row formScriptWFRow = formScriptWFRows.next();
				fileID = (Long)formScriptWFRow.get("FILE_ID");
				Row workflowFiles = dobj.getRow("Workflow_Files",new Criteria(new Column("Workflow_Files","WORKFLOW_ID"),fileID,0));
				formCompID = (Long)formScriptWFRow.get("FORM_COMPONENT_ID");
				fileID = (Long)workflowFiles.get("FILE_ID");
				// A Workflow_Files FILE_ID of 0 falls back to the WORKFLOW_ID. Example: a row with
				// FILE_ID 0 and WORKFLOW_ID 7 gives a ref with file 7, which getCalculatedValues
				// then passes to generateFileContent.
				if(fileID == 0)
				{
					fileID = (Long)workflowFiles.get("WORKFLOW_ID");
				}
				CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
				formulaCompIDs.add(ref);
			}
			HashMap<String,Object> completeMeta = new HashMap<String,Object>();
			completeMeta.put("fields", formulaCompIDs);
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
	 * For each formula field, looks up its calculated value by component id and formats it. It
	 * then writes the value into the entity if one is given, into the template variables if the
	 * value is non-null, and into the row if one is given.
	 */
	public static void updateRow(List<ZCFormField> formulaFields, HashMap<Long, Object> calculatedValues,
			Hashtable workflowTemplateVars, Row tableRow, Entity entity) {
		for (ZCFormField formulaField : formulaFields) {
			Object value = LiveFormUtil.formatFormulaValue(formulaField,
					calculatedValues.get(formulaField.getFormComponentId()));
			if(entity != null){
				entity.addOrUpdateColumn(formulaField.getColumnName(), value);
			}
			if (value != null) {
				workflowTemplateVars.put(formulaField.getLabelName(), value);
			}
			if(tableRow != null) {
				// Time values are stored in the row as their SQL time form; every other value is
				// stored unchanged.
				if(value instanceof Time) {
					tableRow.set(formulaField.getColumnName(), ((Time)value).getSQLTime());
				}else {
					tableRow.set(formulaField.getColumnName(), value);
				}
			}
		}
	}

	/**
	 * When a record context is given, the form argument and workflowTempVars are replaced by the
	 * main context's form and the context's template variables. The referencer build does the
	 * calculation, and its dependencies are closed in finally even when building fails.
	 */
	public static void calculateFormulaAndSetToRow(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception {
		ExecutionReferencer reference = null;
		try {
			if(formRecordContext != null) {
				LiveUpdateContext mainContext = formRecordContext.getMainContext();
				form = mainContext.getForm();
				reference = ReferencerBuilder.buildForFormula(form, tableRow,
						formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
			} else {
				reference = ReferencerBuilder.buildForFormula(form, tableRow, workflowTempVars, actionTypeInt);
			}
		} finally {
			ExecutionUtil.closeDependencies(reference);
		}
	}

	/**
	 * Builds a form-action referencer from the template variables and system properties, attaches
	 * the variable factory and the AI agent trigger for this file, and runs the file's script.
	 * Dependencies are closed afterwards whether or not the script throws.
	 */
	public static Resultant calculateFormulaWithWfTempVars(ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTemplateVars, Long fileID) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(Long.valueOf(adminZuid), app, form, 
					WFHashHolder.getInstance(workflowTemplateVars), systemProps , 11, null); 
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileID, 25));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileID);
			return DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Registers the entity set of each table as live form data, runs all the given formulas, and
	 * then, for each formula column present in the current entity, formats it, writes it back to
	 * the entity, escapes it and adds it to insertQuery.
	 */
	public static void  addFormulaFields(ZCDelugeForm form, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource, List<Long> formulaCompIds)
			throws Exception {
		LiveAppData liveAppData = LiveAppData.getInstance(systemProperties.getAdminZuID() + "", form.getAppID());
		for (String tableName : entitySet.keySet()) {
			LiveFormData liveFormData = LiveFormData.getInstance(liveAppData.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
			liveAppData.addForm(liveFormData);
		}
		CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(liveAppData, delugeFileSource);
		CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
		Resultant resultant = calFormula.executeAllFormula();
		// A null result means no script rows matched or an exception was logged, so no formula
		// columns are added to the insert.
		if(resultant == null) {
			return;
		}
		EntitySet newEntity = resultant.getRunTimeApp().getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
		if(newEntity.hasEntity()) {
			Entity currentEntity = newEntity.getCurrentEntity();
			for(Long formulaCompId : formulaCompIds) {
				ZCDelugeField field = form.getFormField(formulaCompId);
				String columnName = field.getColumnName();
				// Columns the calculation did not produce are skipped, so insertQuery gets only
				// columns the entity actually holds.
				if(currentEntity.hasColumn(columnName)) {
					Object value = LiveFormUtil.formatFormulaValue(field.getZCField(), currentEntity.getValue(columnName));
					currentEntity.addOrUpdateColumn(columnName, value);
					value = WorkFlowInfoImpl.escapeCharactersForInsertQry(value);
					// Boolean values for BOOLEAN fields are stored as numbers. Example:
					// Boolean.TRUE gives 1, and any other Boolean gives 0.
					if (value instanceof Boolean && field.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
				    	value = value == Boolean.TRUE ? 1 : 0;
				    }
					DelugeUtil.printMaxLengthLogger(field.getComponentID(), value);
					insertQuery.addColumn(field.getColumnName(), value);
				}
			}
		}
	}

	/**
	 * Same as the row variant, with no row to update.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, ZCForm form, Hashtable<String,Object> workflowTemplateVars) throws Exception {
		addScriptFieldsToEntity(reference, null, form, workflowTemplateVars);
	}

	/**
	 * Calculates only when FormUtil.getSkippedFormulaCompIds returns a non-empty list, and runs
	 * only those ids. It then copies every formula field of the form back from the current entity,
	 * formatted, into the entity, the template variables and, if given, the row. The casts require
	 * a LiveAppData run-time app and a CreatorDelugeFileSource data source.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String,Object> workflowTemplateVars) throws Exception {
		logger.log(Level.SEVERE, "Record Link ID in formula calculation flow :::: {0}", new Object[] {workflowTemplateVars.get("ID")});
		Long formId = form.getFormId();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		// Fetched before the calculation and read after it, from the same referencer's run-time
		// app.
		LiveFormData runTimeForm = (LiveFormData) reference.getRunTimeApp(form.getApplicationId()).getForm(formId);
		List<Long> formulaCompIds = FormUtil.getSkippedFormulaCompIds(form, workflowTemplateVars);
		if(formulaCompIds != null && !formulaCompIds.isEmpty()){
			logger.log(Level.SEVERE, "FormulaCalc For Form: {0}", form.getFormLinkName());
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) reference.getRunTimeApp(form.getApplicationId()), (CreatorDelugeFileSource) reference.getDelugeDataSource());
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, (DelugeSystemProps) reference.getSystemProperties(), creatorDelugeDataSource);  
			calFormula.executeAllFormula();
			if (runTimeForm.getEntitySet().hasEntity()) {
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaFields.hasNext()){
					ZCFormField formulaField = formulaFields.next();
					String columnName = formulaField.getColumnName();
					Object value = LiveFormUtil.formatFormulaValue(formulaField, newEntity.getValue(columnName));
					newEntity.addOrUpdateColumn(columnName, value);
					if(value != null) {
						workflowTemplateVars.put(formulaField.getLabelName(), value);
					}
					if(tableRow!=null) {
						// Time values go into the row as SQL time, as in updateRow.
						if(value instanceof Time) {
							tableRow.set(columnName, ((Time)value).getSQLTime());
						}else {
							tableRow.set(columnName, value);
						}
					}
				}
			}
		}
	}
}
