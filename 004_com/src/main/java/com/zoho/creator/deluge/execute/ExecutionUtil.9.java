package com.zoho.creator.deluge.execute;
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
	
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType) {
		String headerMsg = DelugeExecution.getHeaderMsg(actionType, Boolean.FALSE);
		try {
			// Called with isLoggerNeeded false and isNewVersion true, so the returned array holds
			// only client tasks, including insertrow entries. No alert, info or error entries are
			// added.
			JSONArray jsonArray = getResponse(resultant, null, null, null, null, actionType, Boolean.FALSE, Boolean.FALSE, true);
			if (resultant.isFailure()) {
				ExecutionException eex = resultant.getExecException();
				// On failure the client tasks in jsonArray are discarded and only the error text
				// is reported. Its wording depends on whether the user is an admin of the app.
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			} else {
				if (jsonArray != null) {
					for (int ind = 0; ind < jsonArray.length(); ind++) {
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						if (jsonObject.has("task") && jsonObject.getInt("task")==280) {
							 // put replaces any earlier value, so when several openUrl entries
							 // exist only the last one becomes generatedJs. The script body is
							 // wrapped in a doaction(recType) function.
							 onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n"+ ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject), null) +"\n}");
						} else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
							JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								// As with generatedJs, a later success message overwrites an
								// earlier one.
								onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
							}
						}
					}
				}
				// The info message from loggers is added only for actionType 2.
				if(actionType==2) {
				List<com.zoho.deluge.error.Logger> loggers=resultant.getLoggers();
				if(loggers != null && loggers.size()>0) {
					String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg);
					onCommitMsgs.put("infoMsg", infoMsg);
				}
					
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so onCommitMsgs may be left partly filled.
			logger.log(Level.SEVERE, "Problem while filling onCommitMsgs json : " + e.getMessage(), e);
		}
	}
	
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		// Components are fetched by type 31. Each value is keyed by the component's label name and
		// read from the updated row's column.
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
		while (autonumberCompList.hasNext()) {
			Form_Component autonumberComp = autonumberCompList.next();
			// Hashtable.put throws on a null key or value, so every such column must be populated
			// in the updated row.
			workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
		}
	}
	
	public static void addSubFormEntities(RunTimeApp runTimeApp, DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception {
		DelugeFormBean nView=nviewComp.getRefNView();
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
		sqlQuery.addSelectColumns(Arrays.asList(Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*")));
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[]{nviewComp.getRefNViewPK()}, new String[]{nviewComp.getRefNViewPK()}, 2));
		// A single query loads related rows for every PK in the entity set. Each entity's rows are
		// then picked out of dObj in memory.
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);
		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while (entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			List<Long> pks = new ArrayList<>();
			// This keeps only the rows whose relation column equals this entity's PK.
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
			boolean isSameApp=nView.getAppID().equals(runTimeApp.getAppID());
			while(refRecords.hasNext()){
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp, isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID()), isSameApp, false);
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp=runTimeApp.getApp(nView.getAppID());
			// The PK list is stored on the entity only when the referenced form is loaded in its
			// app. Otherwise the method just logs and leaves the entity unchanged.
			if (!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				logger.log(Level.SEVERE,"NOT CONTAINING FORM--");
			}
			if (((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				// The current entity is updated as well, so it carries the same PK list as its
				// entry in the set.
				if (entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}
		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		HashMap<Long,Object> groupFieldPks=new HashMap<Long, Object>();
		if(groupFieldIDs!= null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId= groupFieldItr.next();
				DelugeFormComponentBean compositeComponent=(DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID=compositeComponent.getRefNView().getGroupFormID();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				List pks=subformRefNviewSet.getValues(compositeComponent.getColumnName());
				// Group fields that point to the same group form share one PK list, so each form
				// is read once.
				if(groupFieldPks.containsKey(groupFormID)) {
					((List)groupFieldPks.get(groupFormID)).addAll(pks);
				}else {
					groupFieldPks.put(groupFormID, pks);
				}
			}
			Iterator<Long> altTableNameItr=groupFieldPks.keySet().iterator();
			while (altTableNameItr.hasNext()) {
				Long groupFormID = altTableNameItr.next();
				Object[] pks=((List)groupFieldPks.get(groupFormID)).toArray();
				// For example, group form 42 is read from table alt_42 with key column alt_42_PK.
				String ALTableName="alt_" + groupFormID;
				
				Iterator<Row> altdataRows =  getRecord(ALTableName, ALTableName +"_PK", pks, null);	
				while(altdataRows.hasNext()){
					Entity refALTEntity = Util.convertRowToEntity(altdataRows.next(), ALTableName + "_PK");
					boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormID);
					// Rows join the group form when it is already loaded. Otherwise a runtime form
					// is created for the row and added to the app.
					if(isFormExist) {
						runTimeApp.getForm(groupFormID).getEntitySet().addEntity(refALTEntity);
					}else {
						EntitySet ALTentitySet  = new EntitySet();
						ALTentitySet.addEntity(refALTEntity);
						RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(groupFormID,ALTableName,ALTentitySet);
						runTimeApp.addForm(groupForm);
					}
				}
			}
		}
	}
    
    public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField,
			ZCFormField zcSubFormField, Form_Button formButton, Integer wftype, Boolean isApi, boolean isLoggerNeeded,
			boolean isNewVersion) throws Exception {
    	 logger.log(Level.INFO, "getResponse");
    	JSONArray resultJSONArray = new JSONArray();
		// A null resultant yields an empty array.
		if (resultantObj != null) {
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO, "getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			logger.log(Level.INFO, "getResponse isApi"+isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			int errorLine = 0;

			JSONObject json = null;
			try {
				logger.log(Level.INFO, "getResponse try block");
				// Alert and info tasks are built first but are appended after the client tasks.
				if (isLoggerNeeded) {
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
			logger.log(Level.INFO, "getResponse try block22");
				
				logger.log(Level.INFO, "getResponse try clientHolder ELSE"+clientHolder);

					// Entries are grouped by task kind in this fixed sequence, not in the order
					// the script issued them.
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getHideComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder hide");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "hide");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getShowComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder show");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "show");
						resultJSONArray.put(json);
					}
					
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getEnableComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder enable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "enable");

						resultJSONArray.put(json);
					}
					for (FieldDetails field :((ClientTaskConstructor)clientHolder).getDisableComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder disable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "disable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field :((ClientTaskConstructor)clientHolder).getClearComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder clear");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getAddValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getAdd");
							errorLine = 0;
						// adding a value first clears the field, then appends the new value
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getAddValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
							fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}
					for (FieldDetails field :( (ClientTaskConstructor)clientHolder).getAppendValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getAppend");
							errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getAppendValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
							fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getSelectAll()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "selectall");

						resultJSONArray.put(json);
					}

					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getDeSelectAll()) {
						logger.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "deselectall");
						resultJSONArray.put(json);
					}
					for (FieldDetails field :  ((ClientTaskConstructor)clientHolder).getSelect().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSelect");
						errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
							fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
						resultJSONArray.put(json);
					}
					List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
					Iterator<Map<FieldDetails, Object>> it = ((ClientTaskConstructor)clientHolder).getSelectOld()
							.iterator();
					while (it.hasNext()) {
						Map<FieldDetails, Object> temp = it.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							// A field repeated across select maps is only logged. An entry is
							// still emitted for every occurrence.
							if (selectOldFields.contains(field)) {
								logger.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
								
								
							} else {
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
					List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>();
					Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
					while (it1.hasNext()) {
						Map<FieldDetails, Object> temp = it1.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							// As with select, a repeated deselect field is logged and still
							// emitted each time.
							if (deSelectOldFields.contains(field)) {
								logger.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
								
							} else {
								deSelectOldFields.add(field);
							}
							json = new JSONObject();
							Object val =temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "deselect");
								fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
							resultJSONArray.put(json);
						}
					}

					for (FieldDetails field :  ((ClientTaskConstructor)clientHolder).getDeSelect().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getDeselect");
						
							errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getDeSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
							fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}

					// insertrow entries are produced only when isNewVersion is set.
					if(isNewVersion) {
						for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getInsertRow().keySet()) {
							logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getInsertRow().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "insertrow");
							// The final flag is true only for fields that are neither subform
							// fields nor integration components.
							fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
						}
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getSetValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getSetValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "setvariable");
							fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, !field.isSubForm()  && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
					}
					Iterator<Map<String, String>> it2 = ((ClientTaskConstructor)clientHolder).getOpenUrl().iterator();
					while (it2.hasNext()) {
						Map<String, String> temp = it2.next();
						json = new JSONObject();
						// A null URL is passed through unchanged. Any other URL has its domain
						// rewritten.
						String urlString = temp.get("urlString") != null  ? LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")) : temp.get("urlString");
						json.put("urlString", urlString);
						json.put("windowType", temp.get("windowType"));
						json.put("windowSpecificArgument", temp.get("windowSpecificArgument"));
						json.put("FUNCTION_NAME", "openUrl");
						// Task 280 marks an openUrl entry. addCommitDetailsToJSON looks for this
						// exact code to build generatedJs, so both places must change together.
						json.put("task", 280);
						resultJSONArray.put(json);
					}
					if(((ClientTaskConstructor)clientHolder).hasReload()) {
						json = new JSONObject();
						json.put("formName", ((ClientTaskConstructor)clientHolder).getReloadFormName());
						json.put("task",DelugeSyntaxes.getClientTaskType("reload"));
						resultJSONArray.put(json);
					}
					if(((ClientTaskConstructor)clientHolder).hasSuccessMessage()){
						json = new JSONObject();
						// The upper-cased name "SUCCESSMESSAGE" and the "MESSAGE" key inside
						// fieldValue are what addCommitDetailsToJSON matches on.
						json.put("FUNCTION_NAME",("SuccessMessage").toUpperCase());
						JSONObject successDetail = new JSONObject();
						successDetail.put("MESSAGE", ((ClientTaskConstructor)clientHolder).getSuccessMessage());
						json.put("fieldValue",successDetail);
						resultJSONArray.put(json);
					}
				}catch (Exception ex) {
					logger.log(Level.SEVERE, "getResponse try clientHolder Exception",ex);
				// errorLine holds the value from the last field processed before the failure. The
				// add, append, select and deselect loops reset it to 0, so a failure there reports
				// the message variant without a line. Entries already put into resultJSONArray
				// stay in the returned array.
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", errorLine>0?"invalidClientStateDet":"invalidClientStateDetWoLine",errorLine));
			}
			
				if(isLoggerNeeded) {
					// Error logs are added only when logging is requested and the resultant
					// reports a failure.
					if (resultantObj.isFailure()) {
						constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField,
								formButton, wftype, isApi, referencer);
					}
				}
				// Both arrays are merged by splicing their JSON text, so client tasks always come
				// before alert, info and error entries. If either side is empty, no comma is
				// inserted. For example "[a]" and "[]" give "[a" + "]" = "[a]". When both have
				// entries, "[a]" and "[b]" give "[a" + "," + "b]" = "[a,b]".
				if (resultJSONArray.length() == 0 || alertAndInfoTasks.length() == 0) {
					resultJSONArray = new JSONArray(
							resultJSONArray.toString().substring(0, resultJSONArray.toString().length() - 1) +
							alertAndInfoTasks.toString().substring(1));
				} else {
					resultJSONArray = new JSONArray(
							resultJSONArray.toString().substring(0, resultJSONArray.toString().length() - 1) + ","
									+ alertAndInfoTasks.toString().substring(1));
				}
		
		}
		return resultJSONArray;
	}
	
}
