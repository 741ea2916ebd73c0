package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	// runs the form's commit action script and recalculates the record's formula fields
	public static void paymentCommitExecution(HashMap<String, Object> systemProps, Map workflowTempVars, Long pkValue, Long recLinkID, JSONObject onCommitMsgs) throws Exception {
		Long adminZUID = (Long) systemProps.get("System.adminZUID");
		Long loginZUID = (Long) systemProps.get("System.loginZUID");
		String sharedByDisp = (String) systemProps.get("System.adminuser");
		String adminMail = (String) systemProps.get("System.adminuserid");
		String loginUserName = (String) systemProps.get("System.loginuser");
		String loginMail = (String) systemProps.get("System.loginuserid");
		String appLink = (String) systemProps.get("System.appname");
		String ipAddress = (String) systemProps.get("System.ipaddress");
		Long appID = (Long) systemProps.get("appID");
		String formLinkName = (String) systemProps.get("formLink");
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		ZCForm form = BeanCreationUtil.getFormDetails("" + scopeID, appLink, formLinkName);
		// Both IDs go into the temp vars before the referencer is built, so the commit script can
		// read the record link ID and primary key.
		workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
		workflowTempVars.put(form.getPKColumnName(), pkValue);
		DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);
		// Action type 2 is passed to every commit step below (file lookup, referencer, message
		// building, entity conversion), so these values must stay in step.
		Long commitFileID = form.getActionFileID(2);
		// No commit script configured (null or non-positive ID) means nothing runs and the formula
		// fields are not recalculated.
		if (commitFileID != null && commitFileID > 0) {
			String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.TRUE, true);
			ExecutionReferencer commitReferencer = null;
			try {
				commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName, systemProps, workflowTempVars);
				RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
				DelugeAppBean appBean = (DelugeAppBean) commitReferencer.getSymbolTable();
				Resultant commitResultant = executeScript(commitReferencer, commitScript);
				addCommitDetailsToJSON(commitResultant, onCommitMsgs, 2);
				// The same criteria selects the record and then picks its row out of the returned
				// DataObject.
				Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(cr);
				DataObject parentDO = PopulationUtil.getPersistence().get(sq);
				Row parentRow = parentDO.getRow(form.getTableName(), cr);
				// Called after the script has run, so the formula calculation sees the record's
				// state after the commit action.
				ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, 2);
				boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars, sharedByDisp, adminMail, loginZUID, loginUserName, loginMail, appID, appLink, formLinkName, ipAddress, parentRow);
				// The row is written back only when a formula value changed, which saves an update
				// round trip otherwise.
				if (isRowModified) {
					parentDO.updateRow(parentRow);
					PopulationUtil.getPersistence().update(parentDO);
				}
			} finally {
				// Released in finally so the referencer is closed even when the script or the
				// update throws.
				closeDependencies(commitReferencer);
			}
		}
	}

	/**
	 * Fills onCommitMsgs with "errors" on failure, or with "generatedJs", "successMsg" and
	 * "infoMsg" on success. Any exception is logged and swallowed, so a commit is never failed by
	 * message building, and the JSON may be left partly filled.
	 */
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType) {
		String headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, false);
		try {
			JSONArray jsonArray = getResponse(resultant, null, null, null, null, actionType, false, false, true);
			// A failed script reports only its error message; success messages and generated JS
			// from the same run are dropped.
			if (resultant.isFailure()) {
				ExecutionException eex = resultant.getExecException();
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			} else {
				if (jsonArray != null) {
					for (int ind = 0; ind < jsonArray.length(); ind++) {
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						if (jsonObject.has("task") && jsonObject.getInt("task") == 280) {
							// If several task 280 entries exist, the last one wins because put
							// replaces the key. The code is wrapped as doaction(recType).
							onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n" + generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null) + "\n}");
						} else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
							// A fieldValue that is not a JSONObject throws here and lands in the
							// outer catch.
							JSONObject successJSON =(JSONObject)jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								onCommitMsgs.put("successMsg", String.valueOf((Object) successJSON.get("MESSAGE")));
							}
						}
					}
				}
				// Log output is reported only for action type 2.
				if (actionType == 2) {
					List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
					if (loggers != null && loggers.size() > 0) {
						String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg);
						onCommitMsgs.put("infoMsg", infoMsg);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,  "Problem while filling onCommitMsgs json. Exception captured ::::", e);
		}

	}

	/**
	 * Hashtable rejects null values, so every autonumber column must hold a value in the updated
	 * row.
	 */
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);//To bring autonumber component details
        while(autonumberCompList.hasNext()){
        	Form_Component autonumberComp = autonumberCompList.next();
            workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
        }
	}
	/**
	 * Loads the records referenced by nviewComp for every entity in the set and stores their PKs
	 * on each entity under the relation table name. It then loads the group-field records of the
	 * referenced form.
	 */
	public static void addSubFormEntities(RunTimeApp runTimeApp,DelugeFormComponentBean nviewComp,EntitySet  currentFormEntitySet) throws Exception{

		DelugeFormBean nView =  nviewComp.getRefNView();
		//Fetching all referenced records from the relation table joined with the referenced table
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));  
		sqlQuery.addSelectColumns(Arrays.asList(Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*"))); 
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[] { nviewComp.getRefNViewPK() }, new String[] { nviewComp.getRefNViewPK() }, 2));
		// One query with all entity PKs; each entity's rows are then filtered in memory from this
		// DataObject.
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);

		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while(entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			// An entity with no referenced rows still gets an empty list when the form is present.
			List<Long> pks = new ArrayList<>();
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()),pk,0)); 
			boolean isSameApp = nView.getAppID().equals(runTimeApp.getAppID());
			while(refRecords.hasNext()){
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				addEntityToForm(nviewComp,relEntity,(LiveAppData)runTimeApp,(isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID())),isSameApp,false);			
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());

			if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){

				logger.log(Level.SEVERE, "NOT CONTAINING FORM--");
			}
			// The PK list is stored only when the referenced form is loaded in its app; otherwise
			// only the log above records it.
			if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){

				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				// Mirrors the list onto the current entity when this entity is the current one.
				if (entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}
		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		// PKs are merged per group form, so each group form is fetched once even when several
		// fields point to it.
		HashMap<Long,Object> groupFieldPks = new HashMap<>();
		if (groupFieldIDs != null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId = groupFieldItr.next();
				DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID = compositeComponent.getGroupFormId();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				List pks = subformRefNviewSet.getValues(compositeComponent.getColumnName());
				// Empty value lists are skipped, so group forms with no PKs are never queried.
				if (!pks.isEmpty()) {
					if (groupFieldPks.containsKey(groupFormID)) {
						((List) groupFieldPks.get(groupFormID)).addAll(pks);
					} else {
						groupFieldPks.put(groupFormID, pks);
					}
				}

			}
			for (Long groupFormID :groupFieldPks.keySet()) {
				Object[] pks = ((List) groupFieldPks.get(groupFormID)).toArray();
				addGroupEntityToFormData(runTimeApp, pks,groupFormID);
			}
		}
	}
	
	/**
	 * Each fetched row becomes the current entity of the group form. An existing runtime form is
	 * reused; otherwise a new one is built and added.
	 */
	public static void addGroupEntityToFormData(RunTimeApp runTimeApp, Object[] pks,Long groupFormId) throws DataAccessException {
		// For example, groupFormId 42 reads table "alt_42" keyed by column "alt_42_PK".
		String altTableName = getAltTableName(groupFormId);
		String altPk = getTablePK(altTableName);
		Iterator<Row> altDataRows = getRecord(altTableName, altPk, pks,null);
		while (altDataRows.hasNext()) {
			Entity groupEntity = Util.convertRowToEntity(altDataRows.next(), altPk);
			boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormId);
			if (isFormExist) {
				 EntitySet entitySet = runTimeApp.getForm(groupFormId).getEntitySet();
				 entitySet.addEntity(groupEntity);
				 entitySet.addCurrentEntity(groupEntity, false);
			} else {
				EntitySet groupEntitySet = EntitySet.getInstance();
				groupEntitySet.addEntity(groupEntity);
				groupEntitySet.addCurrentEntity(groupEntity, false);
				RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(groupFormId, altTableName, groupEntitySet);
				runTimeApp.addForm(groupForm);
			}
		}
	}
	
	public static String getTablePK(String tableName) {
		return tableName+"_PK";
	}
	public static String getAltTableName(Long groupFormId) {
		return "alt_"+groupFormId;
	}
    
}
