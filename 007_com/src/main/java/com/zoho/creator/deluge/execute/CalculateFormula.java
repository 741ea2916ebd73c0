/*
 * Runs stored formula scripts for a form's record and copies the computed values into entities,
 * workflow variables, database rows, insert or update queries, or client tasks. An instance holds
 * formula component IDs plus either an EntitySet or a live data source. executeAllFormula and
 * executeModifiedCompFormulas look up each formula's script file through the Form_Script_Workflow
 * and Workflow_Files tables. getCalculatedValues then runs each script through
 * calculateFormulaWithDataSourceOrEntitySet, which builds an ExecutionReferencer and hands the
 * script to DelugeInterpreter. The static helpers build live data from the caller's entities, run
 * the formulas, read the current entity back, format each formula column with
 * LiveFormUtil.formatFormulaValue and copy it to the caller's target.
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
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The constructor used decides which fields are set: refFormCompID and recPK drive execute(),
 * while formulaIds with entitySet or creatorLiveData drive the methods that return a Resultant.
 */
public class CalculateFormula {
	/**
	 * Set only by the first constructor and used as the criteria value in getFormulaCompIDs; every
	 * other constructor leaves it null.
	 */
	private Long refFormCompID = null;
	/**
	 * Wrapped as a one-element array so fetchRecordsAndCalculateFormula can pass it straight into
	 * a criteria; it stays null for the constructors without a record key.
	 */
	private Long[] recPK = null;
	/**
	 * Shared with the caller and changed in place: getCalculatedValues swaps its action type for
	 * the length of a run.
	 */
	private final DelugeSystemProps sysProp;
	/**
	 * Used by getCalculatedValues only when creatorLiveData is null or has no runtime app.
	 */
	private EntitySet entitySet = null;
	/**
	 * Component IDs of the formula fields, matched against FORM_COMPONENT_ID when the script files
	 * are looked up.
	 */
	private List formulaIds = null;
	/**
	 * Takes precedence over entitySet whenever it carries a runtime app.
	 */
	private CreatorDelugeDataSource creatorLiveData = null;

	protected static Logger logger = Logger.getLogger(CalculateFormula.class.getName());

	/**
	 * Used with execute(): recalculates formulas that depend on component formCompID for the
	 * single record recPK.
	 */
	public CalculateFormula(Long recPK, Long formCompID, DelugeSystemProps sysProp) {
		this.recPK = new Long[] {recPK};
		refFormCompID = formCompID;
		this.sysProp = sysProp;
	}

	/**
	 * Keeps the record key in recPK; the formulas read their values from entitySet.
	 */
	public CalculateFormula(Long recPK, List<Long> formulaCompIDs, DelugeSystemProps sysProp, EntitySet entitySet) {
		this.recPK = new Long[] {recPK};
		this.formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.entitySet = entitySet;
	}

	/**
	 * Like the previous constructor, but the formulas read their values from the runtime app of
	 * creatorLiveData.
	 */
	public CalculateFormula(Long recPK, List<Long> formulaCompIDs, DelugeSystemProps sysProp, CreatorDelugeDataSource creatorLiveData) {
		this.recPK = new Long[] {recPK};
		this.formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.creatorLiveData = creatorLiveData;
	}

	/**
	 * Without a record key; recPK and refFormCompID stay null, so only the Resultant-returning
	 * methods apply.
	 */
	public CalculateFormula(List formulaIds, DelugeSystemProps sysProp, EntitySet entitySet) {
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.entitySet = entitySet;
	}

	/**
	 * Form used by the static helpers, which wrap their entities in a CreatorDelugeDataSource
	 * before calling executeAllFormula or executeModifiedCompFormulas.
	 */
	public CalculateFormula(List formulaIds, DelugeSystemProps sysProp, CreatorDelugeDataSource creatorLiveData) {
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.creatorLiveData = creatorLiveData;
	}

	/**
	 * For each formula found by getFormulaCompIDs, the form and app are resolved from that
	 * formula's component and the records in recPK are recalculated. The try wraps the whole loop,
	 * so the first exception ends the remaining formulas and is only logged; the caller gets no
	 * signal.
	 */
	public void execute() {
		try {
			List<CalculateFormulaRef> formulaComps = getFormulaCompIDs();
			for (CalculateFormulaRef comp : formulaComps) {
				ZCFormField formulaComp = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(comp.getFormulaComponentID());
				ZCForm form = formulaComp.getForm();
				ZCApplication app = form.getApplication();
				fetchRecordsAndCalculateFormula(app, form, sysProp, recPK,comp.getFileID());
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while execution ::::", ex);

		}
	}

	/**
	 * Restricts the run to formulas whose script files reference at least one of usedCompIds. A
	 * null or empty list applies no restriction. Returns null when no script rows match or when
	 * anything throws.
	 */
	public Resultant executeModifiedCompFormulas(List<Long> usedCompIds) {
		try {
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(formulaIds, usedCompIds);
			if(completeMeta == null) {
				return null;
			}
			return getCalculatedValues(completeMeta);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while executing modified component formulas ::::", ex);
			return null;
		}
	}

	/**
	 * Passing null for the modified IDs runs every formula in formulaIds. Any exception is logged
	 * and turned into a null result, which callers check for.
	 */
	public Resultant executeAllFormula() {
		try {
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(formulaIds, null);
			return getCalculatedValues(completeMeta);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception captured while executing all formulas ::::", ex);
			return null;
		}
	}

	/**
	 * Runs each formula script in query order and returns the Resultant of the last one, carrying
	 * the IDs of every formula processed. Returns null when the list of formulas is empty.
	 */
	private Resultant getCalculatedValues(HashMap<String, Object> completeMeta) throws Exception {
		ZCApplication app = (ZCApplication) completeMeta.get("app");
		ZCForm form = (ZCForm) completeMeta.get("form");
		List<CalculateFormulaRef> formulaComps = (List) completeMeta.get("fields");
		Resultant resultant = null;
		List<Long> updatedFormulaComps = new ArrayList<Long>();
		if (!formulaComps.isEmpty()) {
			// The previous action type is restored in the finally block, so the caller's shared
			// sysProp is unchanged even when a script throws.
			int prevActionType = sysProp.getActionType();
			sysProp.setActionType(25);
			try {
				for (CalculateFormulaRef ref : formulaComps) {
					Long fileID = ref.getFileID();
					// A missing or zero file ID falls back to the component ID. For example, a ref
					// with component 501 and file 0 runs the script looked up by 501.
					if(fileID == null || fileID == 0) {
						fileID = ref.getFormulaComponentID();
					}
					// Recomputed on each pass but the fields it reads don't change, so every
					// formula in a run uses the same source.
					boolean hasRunTimeApp = creatorLiveData != null && creatorLiveData.getRunTimeApp() != null;
					if(hasRunTimeApp) {
						resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, sysProp, fileID, creatorLiveData, null);
					} else {
						resultant = calculateFormulaWithDataSourceOrEntitySet(app, form, sysProp, fileID, null, entitySet);
					}
					// On failure the formula's column in the current entity is set to null, so the
					// entity does not keep the value it held before the run.
					if(resultant.isFailure()) {
						ZCFormField formField = form.getFormField(ref.getFormulaComponentID());
						// The entity to clear is taken from the same source the script ran
						// against: the runtime form when live data is present, otherwise the
						// instance's entitySet.
						EntitySet resultEntitySet = hasRunTimeApp? creatorLiveData.getRunTimeApp().getForm(form.getFormId()).getEntitySet() : entitySet;
						resultEntitySet.getCurrentEntity().addOrUpdateColumn(formField.getColumnName(), null);
					}
					// Added whether the script succeeded or failed, so callers also see the
					// formulas whose column was nulled.
					updatedFormulaComps.add(ref.getFormulaComponentID());
				}
			} finally {
				sysProp.setActionType(prevActionType);
			}
			// resultant is non-null here only if the last script returned one; with a non-empty
			// list the loop has run at least once.
			resultant.addUpdatedFormulaComps(updatedFormulaComps);
			return resultant;
		}
		return null;
	}	

	/**
	 * Convenience overload that takes users instead of their fields. It passes a null row, so the
	 * returned flag is dropped.
	 */
	public static void calculateFormulaFields(Hashtable workflowTempVars, ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName,String ipAddress)
			throws Exception {
		calculateFormulaFields(workflowTempVars, adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getZUID(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink, formLinkName, ipAddress, null);
	}

	/**
	 * Finds the form by app link name in the current space and loads workflowTempVars into a live
	 * data source. It then runs every script component of the form and copies each formula value
	 * into workflowTempVars and, when given, tableRow. Returns true only when a row was given and
	 * at least one formula field was copied.
	 */
	public static boolean calculateFormulaFields(Map workflowTempVars, String adminUserName, String adminUserMail, Long loginUserZUID, String loginUserName, String loginUserMail, String appLink, String formLinkName,String ipAddress, Row tableRow) throws Exception {
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLink, scopeID);
		ZCDelugeForm form = app.getForm(formLinkName);
		CreatorDelugeDataSource creatorLiveData = ExecutionUtil.loadColumnValuesToDelugeSource(form, workflowTempVars, app, 1);
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeID, loginUserZUID, adminUserName, adminUserMail, loginUserName, loginUserMail, appLink, ipAddress);
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
		List<Long> formulaCompIds = form.getScriptComponentIds();
		boolean isRowModified = Boolean.FALSE;
		if (!formulaCompIds.isEmpty()) {
			Long formID = form.getFormID();
			LiveFormData runTimeForm = creatorLiveData.getRunTimeApp().getApp(form.getAppID()).getForm(formID);
			// The Resultant is ignored; values are read back from runTimeForm, which belongs to
			// the runtime app of the same creatorLiveData the formulas are run with.
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, sysProp, creatorLiveData);
			calFormula.executeAllFormula();
			if (runTimeForm.getEntitySet().hasEntity()) {
				Entity newEntity = runTimeForm.getCurrentEntity();
				for (ZCDelugeField formulaField : form.getFormulaFields()) {
					String columnName = formulaField.getColumnName();
					// The value is formatted for the field's type before it is stored back on the
					// entity.
					Object value = LiveFormUtil.formatFormulaValue(formulaField.getZCField(), newEntity.getValue(columnName));
					newEntity.addOrUpdateColumn(columnName, value);
					// Null values are skipped because the overload above passes a Hashtable, which
					// rejects null values.
					if(value != null) {
						workflowTempVars.put(formulaField.getLinkName(), value);
					}
					// The row is written and flagged as modified for every formula field,
					// including those whose value is null.
					if(tableRow != null) {
						isRowModified = Boolean.TRUE;
						tableRow.set(formulaField.getColumnName(), value);
					}
				}

			}
		}
		return isRowModified;
	}

	/**
	 * Selects the formula scripts whose files reference refFormCompID.
	 * Form_Script_Workflow.FILE_ID is joined to Workflow_Files.WORKFLOW_ID, so the stored FILE_ID
	 * is a workflow ID and the script's real file ID comes from the matching Workflow_Files row.
	 */
	private List<CalculateFormulaRef> getFormulaCompIDs() throws DataAccessException {
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();

		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		Join refFormulaCompJoin = new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[] { "FILE_ID" }, new String[] { "FILE_ID" },
				2);
		selQry.addJoin(refFormulaCompJoin);
		Join workflowFile = new Join("Form_Script_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" },
				2);
		selQry.addJoin(workflowFile);
		Criteria refCompIDCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), this.refFormCompID, 0);
		selQry.setCriteria(refCompIDCri);

		DataObject dataObject = PopulationUtil.getPersistence().get(selQry);
		Iterator<Row> formScriptWFRows = dataObject.getRows("Form_Script_Workflow");
		while (formScriptWFRows.hasNext()) {
			Row formScriptWFRow = formScriptWFRows.next();
			Long formCompID = (Long) formScriptWFRow.get("FORM_COMPONENT_ID");
			Long fileID = (Long) formScriptWFRow.get("FILE_ID");

			// For example, a Form_Script_Workflow row with FILE_ID 900 finds the Workflow_Files
			// row with WORKFLOW_ID 900; if that row's FILE_ID is 4100, the ref becomes
			// (formCompID, 4100).
			Row workflowFileRow = dataObject.getRow("Workflow_Files", ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
			fileID = (Long) workflowFileRow.get("FILE_ID");
			CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
			formulaCompIDs.add(ref);
		}

		return formulaCompIDs;
	}
	
	/**
	 * Returns a map with "fields" (refs of component ID and file ID), "app" and "form", or null
	 * when no script rows match. The app and form come from the component of the last row read.
	 */
	private HashMap<String, Object> getFileIdForFormulaComps(List formulaCompIds, List modifiedCompIDs ) throws Exception {
		List<CalculateFormulaRef> formulaCompIDs=new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow")) ;
		selQry.addSelectColumn(new Column(null, "*")) ;
		// Matches each script row's FORM_COMPONENT_ID against the array of formula IDs.
		Criteria criteria=new Criteria(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), formulaCompIds.toArray(), 8);
		// The join to WF_In_File_ModuleComp and its extra criteria are added only when modified
		// IDs are given, limiting the result to scripts that use those components.
		if(modifiedCompIDs!=null && !modifiedCompIDs.isEmpty()) {
			Join j1=new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"},2);
			criteria=criteria.and(new Criteria( new Column("WF_In_File_ModuleComp","MODULE_COMPONENT_ID"), modifiedCompIDs.toArray(), 8));
			selQry.addJoin(j1) ;
		}
		Join workflowJoin = new Join("Form_Script_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" },
				2);
		selQry.addJoin(workflowJoin);
		selQry.setCriteria(criteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(selQry);
		Iterator<Row> formScriptWFRows = dataObject.getRows("Form_Script_Workflow");
		Long formCompID = null;
		// This guard lets an empty result fall through to return null instead of building a map
		// without an app or form.
		if (formScriptWFRows.hasNext()) {
			while (formScriptWFRows.hasNext()) {
				Row formScriptWFRow = formScriptWFRows.next();
				Long fileID = (Long) formScriptWFRow.get("FILE_ID");
				Row workflowFiles = dataObject.getRow("Workflow_Files", ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
				formCompID = (Long) formScriptWFRow.get("FORM_COMPONENT_ID");
				
				fileID = (Long) workflowFiles.get("FILE_ID");
				// A zero FILE_ID falls back to the workflow ID. For example, a Workflow_Files row
				// with WORKFLOW_ID 900 and FILE_ID 0 yields a ref with file 900.
				if(fileID == 0) {
					fileID = (Long) workflowFiles.get("WORKFLOW_ID");
				}
				CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
				formulaCompIDs.add(ref);
			}
			HashMap<String, Object> completeMeta = new HashMap<String, Object>();
			completeMeta.put("fields", formulaCompIDs); 
			ZCFormField formulaComp = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
			ZCForm form = formulaComp.getForm();
			ZCApplication app = form.getApplication();
			completeMeta.put("app", app);
			completeMeta.put("form", form);
			return completeMeta;
		}
		return null;
	}

	/**
	 * For each formula field, the value is looked up by the field's component ID, formatted, and
	 * written to the entity (if given), to the template variables under the field's label (if
	 * non-null), and to the row (if given). A component missing from calculatedValues is formatted
	 * from null.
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
				// Time values are stored in the row as their SQL time form; other values are
				// stored as formatted.
				if(value instanceof Time) {
					tableRow.set(formulaField.getColumnName(), ((Time)value).getSQLTime());
				}else {
					tableRow.set(formulaField.getColumnName(), value);
				}
			}
		}
	}

	/**
	 * When a context is given, its main context supplies the form and workflow variables,
	 * overriding the form argument. The work is done by ReferencerBuilder.buildForFormula.
	 * Dependencies are closed in the finally block even when building throws, in which case
	 * reference is still null.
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
	 * Loads every row whose primary key is in recPK and runs the script once per record. Each run
	 * gets a fresh EntitySet holding only that record, so records never see each other's values.
	 * The returned Resultant is not used.
	 */
	public static void fetchRecordsAndCalculateFormula(ZCApplication app, ZCForm form, DelugeSystemProps sysProp, Long[] recPK, Long fileID) throws Exception {
		SelectQuery qry  = new SelectQueryImpl(new Table(form.getTableName()));
		qry.addSelectColumn(new Column(null, "*"));
		qry.setCriteria(new Criteria(new Column(form.getTableName(), form.getPKColumnName()), recPK, 8));
		DataObject dataObject = PopulationUtil.getPersistence().get(qry);
		Iterator<Row> records = dataObject.getRows(form.getTableName());
		while(records.hasNext()){
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord, form.getPKColumnName());
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity, Boolean.TRUE);
			calculateFormulaWithDataSourceOrEntitySet(app, form, sysProp, fileID, null, entitySet);
		}
	}
	
	/**
	 * Picks the data the script runs against. When creatorLiveData has a runtime app, that app,
	 * its form and its file source are used. Otherwise the entitySet is wrapped in a new
	 * LiveAppData keyed by the admin ZUID and application ID. With neither, all three stay null
	 * and are passed to the builder as null.
	 */
	public static Resultant calculateFormulaWithDataSourceOrEntitySet(ZCApplication app, ZCForm form, DelugeSystemProps sysProp, Long fileId, CreatorDelugeDataSource  creatorLiveData,EntitySet entitySet) throws Exception {
		boolean hasRunTimeApp = creatorLiveData != null && creatorLiveData.getRunTimeApp() != null;
		LiveAppData liveAppData = null;
		LiveFormData liveFormData = null;
		CreatorDelugeFileSource delugeFileSource = null;
		if(hasRunTimeApp){
			liveAppData = creatorLiveData.getRunTimeApp();
			liveFormData = liveAppData.getForm(form.getFormId());
			delugeFileSource = creatorLiveData.getDelugeFileSource();
		}else if(entitySet!=null){
			liveAppData = LiveAppData.getInstance(sysProp.getAdminZuID().toString(), app.getApplicationId());
			liveFormData = LiveFormData.getInstance(form, entitySet);
			liveAppData.addForm(liveFormData);
			delugeFileSource = CreatorDelugeFileSource.getInstance();
		}
		// The cached app is looked up by application and current space ID; its app ID also keys
		// the client interface.
		ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, AppCreatorUtil.getZohoSpaceId());
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		Resultant result;
		// The DataSource is closed by try-with-resources once the script returns or throws.
		try (DataSource ds = ExecutionUtil.getDataSource(appBean, external)) {
			ExecutionReferencer referencer = ReferencerBuilder.build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), ds
					, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance(25));
			// The variable factory and the script in 367 are both keyed by the same fileId, so the
			// script runs with the variables meant for it.
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, 25));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
			result = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
		}
		return result;
	}

	
	/**
	 * Runs one script against workflow template variables instead of entities. The admin ZUID is
	 * read as a String and parsed back to a Long for the form-action builder. The referencer is
	 * closed in the finally block even when execution throws.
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
	 * Builds a LiveAppData with one LiveFormData per table name in the entitySet map, then runs
	 * every formula in formulaCompIds. Each formula column present on the resulting current entity
	 * is added to insertQuery. When executeAllFormula returns null, the query is left unchanged.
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
		if(resultant == null) {
			return;
		}
		EntitySet newEntity = resultant.getRunTimeApp().getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
		if(newEntity.hasEntity()) {
			Entity currentEntity = newEntity.getCurrentEntity();
			for(Long formulaCompId : formulaCompIds) {
				ZCDelugeField field = form.getFormField(formulaCompId);
				String columnName = field.getColumnName();
				// Formula columns the entity lacks are left out of the insert instead of being
				// inserted as null.
				if(currentEntity.hasColumn(columnName)) {
					Object value = LiveFormUtil.formatFormulaValue(field.getZCField(), currentEntity.getValue(columnName));
					currentEntity.addOrUpdateColumn(columnName, value);
					// The entity keeps the formatted value; only the copy sent to the query is
					// escaped and, for fields of the Deluge boolean type, mapped to 1 when it is
					// Boolean.TRUE and 0 otherwise.
					value = WorkFlowInfoImpl.escapeCharactersForInsertQry(value);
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
	 * Recalculates only the formulas whose scripts use the given subform component. Each resulting
	 * formula value becomes a "setvariable" client task for the form and field link names, tagged
	 * with lineNo as its error line.
	 */
	public static void addFormulaFieldsToClientTaskHolder(ZCDelugeForm form, NViewComponent subFormComp, ExecutionReferencer referencer, int lineNo, DelugeSystemProps systemProps) {
		List<Long> formulaCompIds = form.getScriptComponentIds();
		if (!formulaCompIds.isEmpty()) {
			List usedCompIds = new ArrayList();
			usedCompIds.add(subFormComp.getComponentID());
			// The runtime app and file source come from the running referencer, so the formulas
			// see the same live data as the script that triggered them.
			LiveAppData runTimeApp = (LiveAppData) referencer.getRunTimeApp();
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(runTimeApp, (CreatorDelugeFileSource) referencer.getDelugeDataSource());
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProps, creatorDelugeDataSource);
			Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
			if (resultant != null) {
				EntitySet newEntity = resultant.getRunTimeApp().getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
				if (newEntity.hasEntity()) {
					Entity currentEntity = newEntity.getCurrentEntity();
					String formLinkName = form.getFormLinkName();
					ClientTaskConstructor clientTaskHolder = referencer.getResultant().getClientHolder();
					for (Long formulaCompId : formulaCompIds) {
						ZCDelugeField formulaField = form.getFormField(formulaCompId);
						String columnName = formulaField.getColumnName();
						if (currentEntity.hasColumn(columnName)) {
							Object value = LiveFormUtil.formatFormulaValue(formulaField.getZCField(), currentEntity.getValue(columnName));
							currentEntity.addOrUpdateColumn(columnName, value);
							FieldDetails field = new FieldDetails(formLinkName, formulaField.getLinkName());
							field.setErrorLine(lineNo);
							clientTaskHolder.addTask(field, "setvariable", value);
						}
					}
				}
			}
		}
	}

	/**
	 * Points the form's entity set at the record with key pk, runs all formulas and writes their
	 * formatted values back onto that entity. It then clears the current entity inside the
	 * non-null branch.
	 */
	public static void addFormulaFieldsToEntitySet(ZCDelugeForm form, Long pk, LiveAppData runTimeApp, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource) {
		List<Long> formulaCompIds = form.getScriptComponentIds();
		if (!formulaCompIds.isEmpty()) {
			EntitySet eSet = runTimeApp.getForm(form.getFormID()).getEntitySet();
			// Must come first: the failure handling in getCalculatedValues and the read-back below
			// both use getCurrentEntity.
			eSet.setCurrentEntity(eSet.getCurrentEntity(pk));
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, systemProperties, creatorDelugeDataSource);
			Resultant resultant = calFormula.executeAllFormula();
			if(resultant!=null) {
				EntitySet newEntity = resultant.getRunTimeApp().getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
				if(newEntity.hasEntity()) {
					Entity currentEntity = newEntity.getCurrentEntity();
					for(Long formulaCompId : formulaCompIds) {
						ZCDelugeField field = form.getFormField(formulaCompId);
						String columnName = field.getColumnName();
						if(currentEntity.hasColumn(columnName)) {
							Object value = LiveFormUtil.formatFormulaValue(field.getZCField(), currentEntity.getValue(columnName));
							currentEntity.addOrUpdateColumn(field.getColumnName(), value);
						}
					}
				}
				eSet.setCurrentEntity(null);
			}
		}
	}

	/**
	 * Overload without a row; only the entity and the template variables are updated.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, ZCForm form, Hashtable<String,Object> workflowTemplateVars) throws Exception {
		addScriptFieldsToEntity(reference, null, form, workflowTemplateVars);
	}

	/**
	 * Only the IDs returned by FormUtil.getSkippedFormulaCompIds are executed, yet every formula
	 * field of the form is then copied back from the current entity. Values go to the template
	 * variables under label names, unlike calculateFormulaFields, which uses link names.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String,Object> workflowTemplateVars) throws Exception {
		logger.log(Level.SEVERE, "Record Link ID in formula calculation flow :::: {0}", new Object[] {workflowTemplateVars.get("ID")});
		Long formId = form.getFormId();
		// The iterator is taken once before execution and consumed by the single loop below.
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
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
						// As in updateRow, Time values reach the row in SQL time form.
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

	/**
	 * Uses the entity's own primary key and runs only the formulas that use usedCompIds. The
	 * resulting current entity is merged into the caller's entity, then each updated formula
	 * column the entity has is formatted and added to updQry. Boolean fields go to the query as 1
	 * or 0.
	 */
	public static void addFormulaFieldsToUpdateQuery(ZCDelugeForm form, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities, DelugeSystemProps systemProperties, CreatorDelugeFileSource delugeFileSource) throws Exception {
		LiveAppData liveAppData = LiveAppData.getInstance(systemProperties.getAdminZuID() + "", form.getAppID());
		for (String tableName : relatedEntities.keySet()) {
			LiveFormData liveFormData = LiveFormData.getInstance(liveAppData.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
			liveAppData.addForm(liveFormData);
		}
		CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance(liveAppData, delugeFileSource);
		CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, systemProperties, creatorDelugeDataSource);
		Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
		if (resultant != null) {
			Entity newEntity = resultant.getRunTimeApp().getApp(form.getAppID()).getForm(form.getFormID()).getCurrentEntity();
			// Merging first carries over any other columns the scripts changed; the formula
			// columns are then overwritten with their formatted values.
			entity.mergeEntity(newEntity);
			// The updated list includes failed formulas whose column was set to null, so those
			// nulls are also written to the update query.
			for (Long compID : resultant.getUpdatedFormulaComps()) {
				ZCDelugeField field = form.getFormField(compID);
				String columnName = field.getColumnName();
				if (entity.hasColumn(columnName)) {
					Object value = LiveFormUtil.formatFormulaValue(field.getZCField(), newEntity.getValue(columnName));
					entity.addOrUpdateColumn(columnName, value);
					if (value instanceof Boolean && field.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
				    	value = value == Boolean.TRUE ? 1 : 0;
				    }
					DelugeUtil.printMaxLengthLogger(field.getComponentID(), value);
					updQry.addColumn(field.getColumnName(), value);
				}
			}
		}
	}
}
