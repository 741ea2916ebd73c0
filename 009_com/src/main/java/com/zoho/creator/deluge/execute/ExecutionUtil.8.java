package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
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
	/**
	 * Fills onCommitMsgs with the errors, generated JS, success message and info messages of the resultant.
	 * @param resultant
	 * @param onCommitMsgs
	 * @param actionType
	 */
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType){
		// The header is built before the try so the same text frames both the error message and
		// the info message.
		String headerMsg = DelugeExecution.getHeaderMsg(actionType, Boolean.FALSE);
		try
		{
			// Alert, info and error tasks are left out of this array (isLoggerNeeded is false);
			// errors and info messages are built separately below from the resultant.
			JSONArray jsonArray = getResponse(resultant,null,null,null,null,actionType,false,false,true);
			if(resultant.isFailure()){
				ExecutionException eex = resultant.getExecException();
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			}
			else{
				if(jsonArray != null){
					for (int ind=0;ind < jsonArray.length(); ind++){
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						// Task 280 is the type getResponse gives openUrl entries. If there are
						// several, each put replaces the previous one, so only the last becomes
						// generatedJs.
						if (jsonObject.has("task")&&jsonObject.getInt("task")==280){
							onCommitMsgs.put("generatedJs",
									"function doaction(recType)" + "\n" +
									"{"+"\n" + generateJs(DelugeExecution.convertJSONAsMap(jsonObject), null) + "\n" + "}");
						}
						else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")){
							JSONObject successJSON = (JSONObject) jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
							}
						}
					}
				}
				// Info messages are added only for action type 2, and only when at least one
				// logger entry exists.
				if (actionType == 2) {
					List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
					if (loggers != null && loggers.size() > 0) {
						String infoMsg = ErrorUtil.generateMessage(resultant,headerMsg);
						onCommitMsgs.put("infoMsg", infoMsg);
					}
				}
			}
		}catch (Exception e) {
			// Failures are logged and swallowed, so onCommitMsgs may be left partly filled.
			logger.log(Level.SEVERE, "Problem while filling onCommitMsgs json : " + e.getMessage(),e);
		}
	}

	/**
	 * Puts the values of the form's autonumber components from the updated row into the workflow template variables,
	 * keyed by the component label names.
	 *
	 * @param formrecordContext
	 * @param workflowTemplateVars
	 * @throws Exception
	 */
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		// Hashtable rejects null keys and values, so a component with no label name or a null
		// column value in the updated row throws a NullPointerException.
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
		while(autonumberCompList.hasNext()){
			Form_Component autonumberComp = (Form_Component) autonumberCompList.next();
			workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
		}
	}

	/**
	 * Loads the rows that subform component nviewComp links to for every entity in
	 * currentFormEntitySet, registers them as entities of the subform's form, and stores the
	 * linked PKs on each parent entity under the relation table name. It then loads the group-form
	 * rows that the subform's composite fields reference.
	 */
	public static void addSubFormEntities(RunTimeApp runTimeApp, DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception{
		DelugeFormBean nView = nviewComp.getRefNView();
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
		sqlQuery.addSelectColumns(Arrays.asList(new Column[]{Column.getColumn(nviewComp.getRefNViewTableName(), "*"),Column.getColumn(nviewComp.getRelTableName(), "*")}));
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[]{nviewComp.getRefNViewPK()}, new String[]{nviewComp.getRefNViewPK()}, 2));
		// One query fetches the relation and referenced rows for all parent PKs at once. The
		// per-entity loop below filters this DataObject in memory rather than querying again.
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);

		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while(entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			List<Long> pks = new ArrayList<Long>();
			// Keeps only the rows whose parent-PK column in the relation table equals this
			// entity's PK.
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
			boolean isSameApp = ((nView.getAppID()).equals(runTimeApp.getAppID()));
			while(refRecords.hasNext()) {
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				// Entities are added to a form already loaded in runTimeApp only when the
				// subform's form belongs to the same app and that app has it loaded.
				addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp,((isSameApp) && (((LiveAppData)runTimeApp).containsForm(nView.getFormID()))), isSameApp, false);
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());
			if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				logger.log(Level.SEVERE,"NOT CONTAINING FORM--");
			}
			// Without the subform's form in its own app, the collected PKs are not written back to
			// the entity.
			if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				// The current entity is updated as well, so reads through getCurrentEntity see the
				// same subform PK list.
				if(entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}

		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		HashMap<Long, Object> groupFieldPks = new HashMap<Long, Object>(); 
		if(groupFieldIDs != null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId = groupFieldItr.next();
				DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID = compositeComponent.getRefNView().getGroupFormID();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				List pks = subformRefNviewSet.getValues(compositeComponent.getColumnName());
				// Several composite fields can point to the same group form, so their PK lists are
				// merged under one groupFormID and fetched in a single read.
				if(groupFieldPks.containsKey(groupFormID)) {
					((List)groupFieldPks.get(groupFormID)).addAll(pks);
				}else {
					groupFieldPks.put(groupFormID, pks);
				}
			}
			Iterator<Long> altTableNameItr = groupFieldPks.keySet().iterator();
			while(altTableNameItr.hasNext()) {
				Long groupFormID = altTableNameItr.next();
				Object[] pks = (((List)groupFieldPks.get(groupFormID)).toArray());
				// For groupFormID 42 the table is "alt_42" and its PK column is "alt_42_PK".
				String ALTableName = ("alt_" + groupFormID);
				Iterator<Row> altdataRows = getRecord(ALTableName, (ALTableName + "_PK"),pks, null);
				while(altdataRows.hasNext()) {
					Entity refALTEntity = Util.convertRowToEntity(altdataRows.next(), (ALTableName + "_PK"));
					boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormID);
					if(isFormExist) {
						runTimeApp.getForm(groupFormID).getEntitySet().addEntity(refALTEntity);
					}else {
						EntitySet ALTentitySet = new EntitySet();
						ALTentitySet.addEntity(refALTEntity);
						RunTimeForm groupForm = (RunTimeForm) BasicExecutionUtil.getRunTimeForm(groupFormID,ALTableName, ALTentitySet);
						runTimeApp.addForm(groupForm);
					}
				}
			}
		}
	}



	/**
	 * Builds the client task JSON array from the resultant's client holder, followed by the alert, info and error tasks.
	 *
	 * @param resultantObj
	 * @param form
	 * @param zcFormField
	 * @param zcSubFormField
	 * @param formButton
	 * @param wftype
	 * @param isApi
	 * @param isLoggerNeeded
	 * @param isNewVersion
	 * @throws Exception
	 */
	
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, Integer wftype,Boolean isApi, boolean isLoggerNeeded, boolean isNewVersion)
			throws Exception {
				logger.log(Level.INFO,"getResponse");
		JSONArray resultJSONArray = new JSONArray();
		if (resultantObj != null) { 
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO,"getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			
			logger.log(Level.INFO,"getResponse isApi"+isApi);
			
				
			

			JSONArray alertAndInfoTasks = new JSONArray();
			// errorLine tracks the statement being converted, so a failure can be reported with
			// its line. Map-based tasks reset it to 0, which selects the message variant without a
			// line.
			int errorLine = 0;
			JSONObject json = null;
				try {
					logger.log(Level.INFO,"getResponse try block");
					if (isLoggerNeeded) {
						constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
					}
					logger.log(Level.INFO,"getResponse try block22");
					logger.log(Level.INFO,"getResponse try clientHolder ELSE"+clientHolder);
					for (FieldDetails field : clientHolder.getHideComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder hide");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "hide");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getShowComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder show");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "show");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getEnableComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder enable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "enable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getDisableComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder disable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "disable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getClearComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder clear");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
					}

					// Each added value produces a "clear" task followed by an "append" task, so
					// the field's existing entries are cleared before the new ones are appended.
					for (FieldDetails field : clientHolder.getAddValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getAdd");
						errorLine = 0;
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
						
						json = new JSONObject();
						Object val = clientHolder.getAddValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
						fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getAppendValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getAppend");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getAppendValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
						fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getSelectAll()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "selectall");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getDeSelectAll()) {
						logger.log(Level.INFO,"getResponse try clientHolder getDeSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "deselectall");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getSelect().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSelect");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
						fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form,false);
						resultJSONArray.put(json);
					}
					
					List<FieldDetails> selectOldFields = new ArrayList<>();
					Iterator<Map<FieldDetails, Object>> it = clientHolder.getSelectOld().iterator();
					while (it.hasNext()){
						Map<FieldDetails, Object> temp = it.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							// A field repeated across select maps is logged but still emitted once
							// per occurrence.
							if (selectOldFields.contains(field)) {
								logger.log(Level.SEVERE,"Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
							}
							else  {
								selectOldFields.add(field);
							}
							json = new JSONObject();
							Object val = temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "select");
							fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
							resultJSONArray.put(json);
						}
					}

					List<FieldDetails> deSelectOldFields = new ArrayList<>();
					Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
					while (it1.hasNext()){
						Map<FieldDetails, Object> temp = it1.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							if (deSelectOldFields.contains(field)) {
								logger.log(Level.SEVERE,"Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
							}
							else  {
								deSelectOldFields.add(field);
							}
							json = new JSONObject();
							Object val = temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "deselect");
							fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
							resultJSONArray.put(json);
						}
					}
					
					for (FieldDetails field : clientHolder.getDeSelect().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getDeselect");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getDeSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
						fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}
					if (isNewVersion) {
						for (FieldDetails field : clientHolder.getInsertRow().keySet()) {
							logger.log(Level.INFO,"getResponse try clientHolder getSetVal");
							errorLine = field.getErrorLine();
							json = new JSONObject();
							Object val = clientHolder.getInsertRow().get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "insertrow");
							// The last argument is true only for fields that are neither subform
							// nor integration components.
							fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form,!field.isSubForm() && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
						}
					}

					for (FieldDetails field : clientHolder.getSetValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = clientHolder.getSetValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "setvariable");
						fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form,!field.isSubForm() && !nviewComp.isIntegrationComponent());
						resultJSONArray.put(json);
					}

					Iterator<Map<String,String>> it2 =clientHolder.getOpenUrl().iterator();
					while(it2.hasNext()) {
						Map<String, String>temp = it2.next();
						json = new JSONObject();
						// A null urlString goes to put as null, and org.json removes the key
						// instead of storing a null.
						String urlString = temp.get("urlString")!=null?LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")):temp.get("urlString");
						json.put("urlString",urlString);
						json.put("windowType",temp.get("windowType"));
						json.put("windowSpecificArgument",temp.get("windowSpecificArgument"));
						json.put("FUNCTION_NAME","openUrl");
						json.put("task",280);
						resultJSONArray.put(json);
					}
					if(clientHolder.hasReload()) {
						json = new JSONObject();
						json.put("formName", clientHolder.getReloadFormName());
						json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
						resultJSONArray.put(json);

					}

					if (clientHolder.hasSuccessMessage()){
						json = new JSONObject();
						json.put("FUNCTION_NAME","SuccessMessage".toUpperCase());
						JSONObject successDetail = new JSONObject();
						successDetail.put("MESSAGE",clientHolder.getSuccessMessage());
						json.put("fieldValue", successDetail);
						resultJSONArray.put(json);
					}

				} catch (Exception ex) {
					logger.log(Level.SEVERE,"getResponse try clientHolder Exception",ex);
					// A failure while building any task records error 105 on the resultant. Tasks
					// already added to resultJSONArray are kept and still returned.
					referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", errorLine > 0?"invalidClientStateDet": "invalidClientStateDetWoLine",errorLine));
					
				}

			if (isLoggerNeeded) {
				if (resultantObj.isFailure()) {
					// Error tasks are added only when logging is requested and execution failed.
					// They follow the alert and info tasks.
					constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
				}
			}
			// The two arrays are joined as text by dropping the closing bracket of the first and
			// the opening bracket of the second. For example, [a] and [b] become "[a" + "," + "b]"
			// = [a,b]. If either array is empty the comma is left out, so "[]" with [b] gives "["
			// + "b]".
			if (resultJSONArray.length()!=0&&alertAndInfoTasks.length()!=0) {
				resultJSONArray = new JSONArray(resultJSONArray.toString().substring(0, resultJSONArray.toString().length()-1)+","+alertAndInfoTasks.toString().substring(1));
			}else {
				resultJSONArray = new JSONArray(resultJSONArray.toString().substring(0, resultJSONArray.toString().length()-1)+alertAndInfoTasks.toString().substring(1));
			}
		}
		return resultJSONArray;
	}

	/**
	 * Adds the alert and info tasks built from the resultant's loggers to alertAndInfoTasks.
	 *
	 * @param alertAndInfoTasks
	 * @param resultantObj
	 * @param zcFormField
	 * @param wftype
	 * @throws Exception
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {

		// Null loggers add nothing. Form-component and subform actions also pass the field's
		// label, so zcFormField must be non-null for those wftype values.
		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO,"getResponse try clientHolder getLoggers");
			if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks,resultantObj.getLoggers(), zcFormField.getLabelName(), wftype,resultantObj.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks,resultantObj.getLoggers(),wftype,resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	

}
