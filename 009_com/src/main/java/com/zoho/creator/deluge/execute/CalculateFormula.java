/*
 * Recomputes formula (script) fields of a form record. It finds the script file linked to each
 * formula component through the Form_Script_Workflow, WF_In_File_ModuleComp and Workflow_Files
 * tables, generates that script's content and runs it through ExecutionUtil. The constructor
 * chosen sets the path: a referenced component id feeds execute(), while a list of formula ids
 * feeds executeModifiedCompFormulas or executeAllFormula against either a RunTimeApp or an
 * EntitySet. The static calculateFormulaFields builds that runtime state from workflow variables,
 * runs every formula, then copies the results back into the variables and, if given, a table row.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalculateFormula {

	
	/**
	 * Set only by the first constructor and read only by getFormulaCompIDs, where it filters on
	 * MODULE_COMPONENT_ID.
	 */
	private Long refFormCompID = null;
	/**
	 * Wraps the single record key passed to a constructor; stays null for the list-only
	 * constructors and is only handed to ExecutionUtil by execute().
	 */
	private Long[] recPK = null;
	private SystemProperties sysProp = null;
	/**
	 * getCalculatedValues reads this only when runTimeApp is null.
	 */
	private EntitySet entitySet = null;
	private RunTimeApp runTimeApp = null;
	/**
	 * Raw list turned into an array for the FORM_COMPONENT_ID criteria; execute() does not use it.
	 */
	private List formulaIds = null;
	
	protected static Logger logger = Logger.getLogger(CalculateFormula.class.getName());
	
	public CalculateFormula(Long recPK,Long formCompID,SystemProperties sysProp){
		this.recPK = new Long[]{recPK};
		refFormCompID = formCompID;
		this.sysProp = sysProp;
	}
	
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp, EntitySet entitySet){
		this.recPK = new Long[]{recPK};
		formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.entitySet = entitySet;
	}
	
	public CalculateFormula(Long recPK,List<Long> formulaCompIDs,SystemProperties sysProp, RunTimeApp runTimeApp){
		this.recPK = new Long[]{recPK};
		formulaIds = formulaCompIDs;
		this.sysProp = sysProp;
		this.runTimeApp = runTimeApp;
	}
	
	public CalculateFormula(List formulaIds, SystemProperties sysProp, EntitySet entitySet){
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.entitySet = entitySet;
	}
	
	public CalculateFormula(List formulaIds, SystemProperties sysProp, RunTimeApp runTimeApp){
		this.sysProp = sysProp;
		this.formulaIds = formulaIds;
		this.runTimeApp = runTimeApp;
	}
	
	/**
	 * For each formula whose script file references refFormCompID, resolves the form and
	 * application from the component details and recalculates against recPK. Any exception is
	 * logged at INFO and swallowed, so formulas after a failing one are skipped.
	 */
	public void execute(){
		try{
			List<CalculateFormulaRef> formulaComps = getFormulaCompIDs();
			for(int i=0;i<formulaComps.size();i++){
				CalculateFormulaRef ref = formulaComps.get(i);
				Long formulaCompID = ref.getFormulaComponentID();
				Long fileID = ref.getFileID();
				ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails(sysProp.getAdminZUID()+"",formulaCompID);
				ZCForm form = formulaComp.getForm();
				ZCApplication app = form.getApplication();
				ExecutionUtil.calculateFormula(app, form, sysProp, recPK, fileID);
			}
		}catch(Exception ex){
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Limits evaluation to formulas whose script files reference any of usedCompIds, and runs them
	 * with action type 25; returns null when no formula matches or when evaluation throws.
	 */
	public Resultant executeModifiedCompFormulas(List<Long> usedCompIds){
		try{
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(formulaIds, usedCompIds);
			if(completeMeta == null){
				return null;
			}
			return getCalculatedValues(completeMeta, 25);
		}catch(Exception ex){
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Passing null for the modified ids skips the module-component join, so every formula in
	 * formulaIds is selected.
	 */
	public Resultant executeAllFormula() {
		try{
			HashMap<String, Object> completeMeta = getFileIdForFormulaComps(formulaIds, null);
			return getCalculatedValues(completeMeta, 25);
		}catch(Exception ex){
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Evaluates each formula script in list order and returns the Resultant of the last one,
	 * carrying the ids of every formula evaluated; returns null when the list is empty.
	 */
	private Resultant getCalculatedValues(HashMap<String, Object> completeMeta, int actionType) throws Exception{
		ZCApplication app = (ZCApplication)completeMeta.get("app");
		ZCForm form = (ZCForm)completeMeta.get("form");
		List<CalculateFormulaRef> formulaComps = (List)completeMeta.get("fields");
		Resultant resultant = null;
		List<Long> updatedFormulaComps = new ArrayList<Long>();
		if(!formulaComps.isEmpty()){
			// The cast requires sysProp to be a DelugeSystemProps; the old action type is saved so
			// the finally block restores it even when a script throws.
			int prevActionType = ((DelugeSystemProps)sysProp).getActionType();
			((DelugeSystemProps)sysProp).setActionType(actionType);
			try{
				for(int i=0;i<formulaComps.size();i++){
					CalculateFormulaRef ref = formulaComps.get(i);
					Long fileID = ref.getFileID();
					if(fileID == null || fileID == 0){
						fileID = ref.getFormulaComponentID();//fall back to the formula component id when no file id is set
					}
					// The generated script text, not the file id, is what ExecutionUtil evaluates.
					String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true, true);
					if(runTimeApp != null){
						resultant = ExecutionUtil.calculateFormula(app, form, sysProp, script, runTimeApp, null);
					}else{
						resultant = ExecutionUtil.calculateFormula(app, form, sysProp, script, null, entitySet);
					}
					if(resultant.isFailure()){//If script evaluation fails then update current value in current entity with null.
						ZCFormField formField = form.getFormField(ref.getFormulaComponentID());
						// Writes to the runtime form's entity set for this form when running
						// against a RunTimeApp, otherwise to the entity set given at construction.
						EntitySet resultEntitySet = runTimeApp != null ? runTimeApp.getForm(form.getFormId()).getEntitySet() : entitySet;
						resultEntitySet.getCurrentEntity().addOrUpdateColumn(formField.getColumnName(),null);
					}
					updatedFormulaComps.add(ref.getFormulaComponentID());//collect executed formula ids
				}
			}finally{
				((DelugeSystemProps)sysProp).setActionType(prevActionType);// restore the previous action type
			}
			// Only the last formula's Resultant is returned, so failures of earlier formulas show
			// only through the nulls written into the entity.
			resultant.addUpdatedFormulaComps(updatedFormulaComps);
			return resultant;
		}
		return null;
	}
	
	/**
	 * Takes the admin's name and email and the login user's ZUID, name and email from the user
	 * objects; no table row is passed, so nothing is written to a row.
	 */
	public static void calculateFormulaFields(Hashtable workflowTempVars,ZCUser adminUser,ZCUser loginUser,Long appID,String appLink,String formLinkName,String ipAddress) throws Exception{
		calculateFormulaFields(workflowTempVars, adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getZUID(), loginUser.getUserName(), loginUser.getEmailAddress(), appID, appLink, formLinkName, ipAddress, null);
	}
	
	/**
	 * Same as the full overload with a null row; its boolean result is discarded.
	 */
	public static void calculateFormulaFields(Map workflowTempVars,String adminUserName,String adminUserMail,Long loginUserZUID,String loginUserName,String loginUserMail,Long appID,String appLink,String formLinkName,String ipAddress) throws Exception{
		calculateFormulaFields(workflowTempVars, adminUserName, adminUserMail, loginUserZUID, loginUserName, loginUserMail, appID, appLink, formLinkName, ipAddress, null);
	}
	
	/**
	 * Returns true only when the form has script components, the runtime form has an entity after
	 * evaluation, and tableRow is not null; otherwise false.
	 */
	public static boolean calculateFormulaFields(Map workflowTempVars,String adminUserName,String adminUserMail,Long loginUserZUID,String loginUserName,String loginUserMail,Long appID,String appLink,String formLinkName,String ipAddress, Row tableRow) throws Exception{
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(scopeID+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
		// Converts the workflow variables into runtime entities so formulas can read the record's
		// current values.
		RunTimeApp runTimeApp = ExecutionUtil.convertValuesToEntity(formBean, workflowTempVars, appBean, scopeID,1);
		HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(scopeID, loginUserZUID, adminUserName, adminUserMail, loginUserName, loginUserMail, appLink, ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		List<Long> formulaCompIds = formBean.getScriptComponentIds();
		boolean isRowModified = Boolean.FALSE;
		if(!formulaCompIds.isEmpty()){
			HashMap<String,FormComponentBean> formulaComps = formBean.getScriptComponents();
			Iterator<String> formulaCompNamesItr = formulaComps.keySet().iterator();
			Long formID = formBean.getFormID();
			// Taken before execution and read afterwards, because the computed values are left in
			// this form's current entity.
			RunTimeForm runTimeForm = runTimeApp.getApp(formBean.getAppID()).getForm(formID);
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, sysProp, runTimeApp);
			// The returned Resultant is ignored; executeAllFormula swallows errors, so values are
			// read straight from the entity.
			calFormula.executeAllFormula();
			if(runTimeForm.getEntitySet().hasEntity()){
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaCompNamesItr.hasNext()){
					String formulaName = formulaCompNamesItr.next();
					DelugeFormComponentBean formulaComp = (DelugeFormComponentBean)formulaComps.get(formulaName);
					String columnName = formulaComp.getColumnName();
					Object value = newEntity.getValue(columnName);
					// Null results are kept out of the variables, as a Hashtable passed through
					// the first overload rejects null values.
					if(value != null){
						workflowTempVars.put(formulaComp.getLabelName(), value);
					}
					// The row receives every formula column, null values included, unlike the
					// variable map.
					if(tableRow != null){
						isRowModified = true;//lets the caller know the row was modified
						tableRow.set(formulaComp.getColumnName(), value);
					}
				}
			}
		}
		return isRowModified;
	}
	
	/**
	 * Selects script workflows whose files reference refFormCompID and pairs each
	 * FORM_COMPONENT_ID with a file id. An empty list is returned when nothing matches.
	 */
	private List<CalculateFormulaRef> getFormulaCompIDs() throws DataAccessException{
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		// Links each script workflow to the components its file references, so the criteria below
		// can match on MODULE_COMPONENT_ID.
		Join refFormulaCompJoin = new Join("Form_Script_Workflow","WF_In_File_ModuleComp",
				new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2);
		selQry.addJoin(refFormulaCompJoin);
		// Form_Script_Workflow.FILE_ID matches Workflow_Files.WORKFLOW_ID, so this join reaches
		// the file record for the workflow.
		Join workflowFile = new Join("Form_Script_Workflow","Workflow_Files",
				new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
		selQry.addJoin(workflowFile);
		Criteria refCompIDCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), refFormCompID, 0);
		selQry.setCriteria(refCompIDCri);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
		Iterator<Row> formScriptWFRows = dobj.getRows("Form_Script_Workflow");
		while(formScriptWFRows.hasNext()){
			Row formScriptWFRow = formScriptWFRows.next();
			Long formCompID = (Long)formScriptWFRow.get("FORM_COMPONENT_ID");
			Long fileID = (Long)formScriptWFRow.get("FILE_ID");
			// Swaps the workflow id for the Workflow_Files FILE_ID, which is the id used to
			// generate the script.
			Row workflowFileRow = dobj.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files","WORKFLOW_ID"), fileID, 0));
			fileID = (Long)workflowFileRow.get("FILE_ID");
			CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
			formulaCompIDs.add(ref);
		}
		return formulaCompIDs;
	}
	
	/**
	 * Builds the map getCalculatedValues expects, with keys "fields" (the formula refs), "app" and
	 * "form", or returns null when no script workflow row matches.
	 */
	private HashMap<String,Object> getFileIdForFormulaComps(List formulaCompIds, List modifiedCompIDs) throws Exception{
		List<CalculateFormulaRef> formulaCompIDs = new ArrayList<CalculateFormulaRef>();
		SelectQuery selQry = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQry.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), formulaCompIds.toArray(), 8);
		// The module-component join is added only when modified ids are given, so formulas whose
		// files reference none of them are dropped.
		if(modifiedCompIDs != null && modifiedCompIDs.size()>0){
			Join j1 = new Join("Form_Script_Workflow","WF_In_File_ModuleComp",
					new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2);
			criteria = criteria.and(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), modifiedCompIDs.toArray(), 8));
			selQry.addJoin(j1);
		}
		Join workflowJoin = new Join("Form_Script_Workflow","Workflow_Files",
				new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
		selQry.addJoin(workflowJoin);
		selQry.setCriteria(criteria);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(selQry);
		Iterator<Row> formScriptWFRows = dobj.getRows("Form_Script_Workflow");
		// Declared outside the loop so that afterwards formCompID holds the last row's component,
		// whose form and app are used for the whole map.
		Long formCompID = null,fileID = null;
		if(formScriptWFRows.hasNext()){
			while(formScriptWFRows.hasNext()){
				Row formScriptWFRow = formScriptWFRows.next();
				fileID = (Long)formScriptWFRow.get("FILE_ID");
				Row workflowFiles = dobj.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files","WORKFLOW_ID"), fileID, 0));
				formCompID = (Long)formScriptWFRow.get("FORM_COMPONENT_ID");
				fileID = (Long)workflowFiles.get("FILE_ID");
				if(fileID == 0){//fall back to the workflow id when the file id is zero
					fileID = (Long)workflowFiles.get("WORKFLOW_ID");
				}
				CalculateFormulaRef ref = CalculateFormulaRef.getInstance(formCompID, fileID);
				formulaCompIDs.add(ref);
			}
			HashMap<String,Object> completeMeta = new HashMap<String,Object>();
			completeMeta.put("fields", formulaCompIDs);
			// Form and app come from the last formula only, so callers pass formula ids that
			// belong to one form.
			ZCFormField formulaComp = BeanCreationUtil.getFormCompDetails(sysProp.getAdminZUID()+"",formCompID);
			ZCForm form = formulaComp.getForm();
			ZCApplication app = form.getApplication();
			completeMeta.put("app", app);
			completeMeta.put("form", form);
			return completeMeta;
		}
		return null;
	}
}
