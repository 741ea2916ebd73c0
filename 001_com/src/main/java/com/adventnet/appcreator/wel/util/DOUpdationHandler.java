/*
 * Runs as a workflow task after a form component changes. It recomputes the formula fields
 * reported as affected by that component and re-plans the schedules tied to it. A new record is
 * taken from the workflow message itself. An existing record is read through a view query that
 * joins in the lookup tables it needs, then stamped with modifier details, saved and added to the
 * client's report hash. Depending on CreatorQueryUtil.useNewScheduleCode(), schedule changes are
 * either queued per form for a later reschedule() call or applied at once.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DOUpdationHandler implements Task
{
	private static Logger out = Logger.getLogger(DOUpdationHandler.class.getName()); 


	/**
	 * Reads the view variable name and the changed component ID from valueHash, resolves the form,
	 * and uses the affected script-field and schedule sets to decide which work is needed. With
	 * both sets empty, a new record gets no processing, while an existing record is still fetched
	 * and added to the report hash.
	 */
	@Override
	public void executeTask(TaskContext taskContext,Hashtable valueHash)
	{
		try 
		{
			WorkFlowMessage message = taskContext.getMessage();
			Long wfTemplateID = taskContext.getWorkFlowTemplateID();
			String variableName = (String)valueHash.get("nviewvariable");

			Long formComponentID = (Long) valueHash.get("formcomponentid");
			out.log(Level.INFO, "FormCompID : " + formComponentID);
			Criteria cr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), variableName, 0);
			cr = cr.and(new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), wfTemplateID, 0));
			
			// The view name comes first from the "nviewname" entry of the map returned by
			// WorkEngineUtil.updateFieldDetail.get(). Only when that entry is missing is it read
			// from the cached NView_Variables row matching this variable and template.
			String nViewName = (String) ((HashMap)com.adventnet.workengine.util.WorkEngineUtil.updateFieldDetail.get()).get("nviewname");
			if( nViewName == null )
			{
				nViewName = (String) AppCreatorUtil.getCachedPer().get("NView_Variables",cr).getRow("NView_Variables").get("VIEW_NAME");
			}
			String tableName = "t_" + nViewName;
			// The view name must be numeric because it doubles as the form ID: "1234" gives table
			// "t_1234" and formID 1234. A non-numeric name throws NumberFormatException, which the
			// outer catch logs, ending the task.
			Long formID = Long.parseLong( nViewName );
			Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
			Long appId = AppCreatorUtil.getAppIdForPageCompId(formID);
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, adminUserZuid, null);
			
			DataObject formComponentObject = new WritableDataObject(), workflowFormCompDO = new WritableDataObject();
			Map<Long,Map<String,String>> refCompInfo = new HashMap<Long,Map<String,String>>();
			Set<Long> formScriptFieldIDs = CreatorQueryUtil.getAffectedFormScriptFieldID(formID,formComponentID);
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
			Set<Long> scheduleEventIDs = form.getAffectedScheduleIdsForFormComp(formComponentID);
			// A non-empty set switches its step on. For example, two affected script fields and no
			// schedule IDs give needFormulaCal true and needReSchedule false, so form details are
			// loaded but no schedule is touched.
			Boolean needFormulaCal = formScriptFieldIDs.size() > 0;
			Boolean needReSchedule = scheduleEventIDs.size() > 0;
			
			out.log(Level.INFO, "formScriptFieldIDs : " + formScriptFieldIDs);
			out.log(Level.INFO, "scheduleEventIDs : " + scheduleEventIDs);
			out.log(Level.INFO, "NeedFormulaCal : " + needFormulaCal);
			out.log(Level.INFO, "needReSchedule : " + needReSchedule);

			List workflowIDList = new ArrayList();
			List columnNamesList =  new ArrayList();
			List labelNamesList =  new ArrayList();
			List formComponentList = new ArrayList();
			
			String adminUser = (String)message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMIN");
			String adminMailID = (String)message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMINMAILID");
			String loginUser = (String)message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");	
			String loginMailID = (String)message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
			String ipAddress = (String) message.getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");
			// Form details are loaded whenever either step needs them, because schedule work alone
			// also passes formComponentObject to addToScheduleMap.
			if ( needFormulaCal || needReSchedule )
			{
				formComponentObject = PersistenceUtil.getFormDetails(formID,false,true);
				refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponentObject);
				
				if ( needFormulaCal )
				{
					// Only script fields in the affected set are kept. The four lists are filled
					// together, so the same index in each refers to the same field.
					Iterator<Row> iter = formComponentObject.getRows("Form_Script_Field");
					while (iter.hasNext())
					{
						Row scriptFieldRow = iter.next();
						Long scriptFieldID = (Long) scriptFieldRow.get("FORM_COMPONENT_ID");
						Long workFlowID = (Long) scriptFieldRow.get("WORKFLOW_ID");
						if ( formScriptFieldIDs.contains(scriptFieldID) )
						{
							Row formComponentRow = new Row("Form_Component");
							formComponentRow.set("FORM_COMPONENT_ID", scriptFieldID);
							formComponentRow = formComponentObject.findRow(formComponentRow);
							workflowIDList.add(workFlowID);
							columnNamesList.add(formComponentRow.get("COLUMN_NAME"));
							labelNamesList.add(formComponentRow.get("LABEL_NAME"));
							formComponentList.add(scriptFieldID);
						}
					}
					// The Workflow_FormComponents rows of all collected workflows are fetched in
					// one cached query. Their matching Form_Component rows drive the join building
					// below.
					Criteria wfFormCompCr = new Criteria(new Column("Workflow_FormComponents","WORKFLOW_ID"),workflowIDList.toArray(),8);
					workflowFormCompDO = AppCreatorUtil.getCachedPer().get("Workflow_FormComponents",wfFormCompCr);
				}
			}
			
			List<HashMap> oneToOneRelJoinDetailHashList = new ArrayList<HashMap>();
			List<HashMap> oneToManyRelJoinDetailHashList = new ArrayList<HashMap>();
			
			// Joins are built only for an existing record that needs formulas, since only
			// getDataObject below queries the view. A new record's row comes from the message
			// without any query.
			if(!message.isDataObjectNew(wfTemplateID, variableName) && needFormulaCal)
			{
				Iterator<Row> wfFormCompItr = workflowFormCompDO.getRows("Workflow_FormComponents");
				List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);

				while(wfFormCompItr.hasNext())
				{
					Row wfFormCompRow = wfFormCompItr.next();
					Row formCompRow = formComponentObject.getRow("Form_Component", wfFormCompRow);
					// component type 12: one-to-one relation, 13: one-to-many relation
					if(formCompRow.get("COMPONENT_TYPE").equals(12))
					{
						oneToOneRelJoinDetailHashList.add(getJoinForTheFormComponent(tableName , formComponentObject, formCompRow, aliasList));
					}
					else if( formCompRow.get("COMPONENT_TYPE").equals(13))
					{
						oneToManyRelJoinDetailHashList.add(getJoinForTheFormComponent(tableName , formComponentObject, formCompRow, aliasList));
					}
				}
			}

			
			// A new data object is already held in the message. With a criteria expression, its
			// first row of the form table is used; otherwise the message's temporary object and
			// its dominant-table row are used.
			if(message.isDataObjectNew(wfTemplateID, variableName))
			{
				Criteria ct = message.getDOCriteriaExpression(wfTemplateID, variableName);
				message.getDOSingleRowCriteria(wfTemplateID, variableName);
				message.isSingleRowPkCriteria(wfTemplateID, variableName);
				DataObject resultantDO = null ;
				Row tableRow = null;
				if(ct != null)
				{	
					resultantDO = (DataObject) message.getTemplateData(wfTemplateID, variableName);	
					tableRow = resultantDO.getFirstRow(tableName);
				}
				else
				{
					resultantDO = message.getTempDataObject(wfTemplateID, variableName);
					tableRow = message.getTempDataObjectDomTableRow(wfTemplateID, variableName);
				}
				if ( needFormulaCal )
				{
					Hashtable workflowTemplateVars = NewNViewDataObjectConsUtil.getWorkflowTempHash(resultantDO, formComponentObject, tableRow, formID, clientObject, null);
					workflowTemplateVars.remove("ID");
					AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, adminUserZuid.toString());
					// The recomputed row is written back only into the message's data object.
					// Unlike the existing-record branch, nothing is persisted or added to the
					// report hash here.
					resultantDO.updateRow(tableRow);	
				}
			} 
			else
			{	
				DataObject dataObject = getDataObject( message, nViewName, wfTemplateID, variableName, oneToOneRelJoinDetailHashList, oneToManyRelJoinDetailHashList);
				// A null or empty result skips every later step, including the report-hash entry.
				if ( (dataObject != null) && ( !dataObject.isEmpty() ) )
				{
					Row tableRow = dataObject.getRow(tableName);
					if ( needFormulaCal )
					{
						Hashtable workflowTemplateVars = AppScriptUtil.getWorkflowTempHash(dataObject, formComponentObject, refCompInfo, tableRow, clientObject);
						AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, adminUserZuid.toString());
						ZCForm zcform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
						// Modifier stamping follows the form's mode: user-ID based sets only
						// MODIFIED_USER_ID, both-based sets the ID and the name, and any other
						// form sets only MODIFIED_USER.
						if(zcform.isAddedUserIDBased()) {

							tableRow.set("MODIFIED_USER_ID", ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser));
						}
						else if(zcform.isBothAddedUserIDNameBased()) {
							tableRow.set("MODIFIED_USER_ID", ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser));
							tableRow.set("MODIFIED_USER",loginUser);
						}
						else {
							tableRow.set("MODIFIED_USER", loginUser);
						}
						tableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
						// The modifier's IP is written only when the table has IP-address columns,
						// into the column mapped to the Modified_User_IP_Address field.
						if(ZohoCreatorUtil.hasIPAddressColumns(tableName))
								{					
							tableRow.set(zcform.getFormField("Modified_User_IP_Address").getColumnName(),ipAddress);
								}					
						dataObject.updateRow(tableRow);
						// Saving happens only inside the formula branch, so schedule work alone
						// leaves the stored record unchanged.
						AppCreatorUtil.getPersistence().update(dataObject);
					}
					if ( needReSchedule )
					{
						addToScheduleMap(formID, formComponentObject, dataObject);
					}
					Hashtable wfTempVars = new Hashtable();
					wfTempVars.put("MICKEY_ADMIN",adminUser);
					wfTempVars.put("MICKEY_ADMINMAILID",adminMailID);
					wfTempVars.put("MICKEY_USER", loginUser);
					// Hashtable rejects null values, so the mail ID and IP address are added only
					// when present.
					if(loginMailID!= null) {

						wfTempVars.put("MICKEY_USERMAILID", loginMailID);						
					}
					if(ipAddress!=null) {
						wfTempVars.put("CURRENT_IP_ADDRESS", ipAddress);
					}					
					// Registers the record as edited, using its RECORD_LINK_ID and primary-key
					// value, along with the user variables built above.
					clientObject.addRecordIdtoReportHash("EDITRECORD", formID, (Long)tableRow.get("RECORD_LINK_ID"), AppScriptUtil.getPkValue(tableRow),wfTempVars);
				}
			}
		} 
		catch (Exception e) 
		{	
			// Any Exception from any step is logged at INFO and not rethrown. Steps already done,
			// such as a save, stay applied while later ones are skipped.
			out.log(Level.INFO, "Error" , e);
		}

	}

	@Override
	public void stopTask() 
	{
	}
	
	/**
	 * Under the new schedule code, only the primary keys of the fetched rows are queued per form
	 * ID, and the form's set is created on first use, so repeated edits of one record add one
	 * entry. Otherwise schedules are edited at once using the full form details.
	 */
	private static void addToScheduleMap(Long formID, DataObject formComponentObject, DataObject dataObject) throws DataAccessException, ScheduleConfigureException
	{
		if ( CreatorQueryUtil.useNewScheduleCode() )
		{
			out.log(Level.INFO, "addToScheduleMap :: true");
			Map<Long,Set<Long>> rescheduleMap = AppScriptUtil.formRescheduleDetails.get();
			Set<Long> pkSet = rescheduleMap.get(formID);
			if ( pkSet == null )
			{
				pkSet = new HashSet<Long>();
				rescheduleMap.put(formID, pkSet);
			}
			
			// Table and key names are derived from the form ID: formID 42 gives table "t_42" and
			// key column "t_42_PK".
			String tableName = "t_" + formID;
			String pkColumn = tableName + "_PK";
			Iterator<Row> iter = dataObject.getRows(tableName);
			while (iter.hasNext())
			{
				Row row = (Row) iter.next();
				pkSet.add((Long)row.get(pkColumn));
			}
		}
		else
		{
			out.log(Level.INFO, "addToScheduleMap :: false");
			ScheduleIntegrationUtil.editType3DataSchedule(formID, formComponentObject, dataObject);
		}
	}
	
	/**
	 * Drains whatever addToScheduleMap queued. Queued changes take no effect until this is called.
	 */
	public static void reschedule() throws DataAccessException, ScheduleConfigureException
	{
		reschedule(AppScriptUtil.formRescheduleDetails.get());
	}
	
	/**
	 * Re-reads each queued form's rows by primary key, so schedules are computed from the stored
	 * values at this point. A form whose queued rows are no longer found is skipped.
	 */
	public static void reschedule(Map<Long,Set<Long>> rescheduleMap) throws DataAccessException, ScheduleConfigureException
	{
			if ( ! rescheduleMap.isEmpty() )
			{
				for (Map.Entry<Long, Set<Long>> entry : rescheduleMap.entrySet())
				{
					Long formID = (Long) entry.getKey();
					Set<Long> pks = (Set<Long>) entry.getValue();
					DataObject formComponentObject = PersistenceUtil.getFormDetails(formID, false, true);
					Row formRow = formComponentObject.getRow("Form");
					// Unlike addToScheduleMap, this takes the table name from the form's own Form
					// row.
					String tableName = (String)formRow.get("TABLE_NAME");
					String pkColumn =  tableName + "_PK";
					Criteria criteria = new Criteria(new Column(tableName, pkColumn), pks.toArray(new Long[pks.size()]), 8);
					DataObject dataObject = AppCreatorUtil.getPersistence().get(tableName, criteria);
					if ( ! dataObject.isEmpty() )
					{
						ScheduleIntegrationUtil.editType3DataSchedule(formID, formComponentObject, dataObject);
					}
				}
			}
			// Clearing is reached only after every form is processed. An exception mid-loop leaves
			// all entries queued for the next call.
			rescheduleMap.clear();
		}

	/**
	 * Builds the record's data object from several view queries merged into one result. The first
	 * query combines all one-to-one joins, then one more query runs per one-to-many join, and each
	 * uses the same row criteria and sort columns.
	 */
	private static DataObject getDataObject(WorkFlowMessage message, String viewName, Long wfTemplateID, String variableName, List<HashMap> oneToOneRelJoinDetailHashList, List<HashMap> oneToManyRelJoinDetailHashList) throws DataAccessException
	{
		String tableName =  com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView(viewName);
		Criteria singleRowCt = message.getDOSingleRowCriteria(wfTemplateID, variableName);
		List sortColumns = message.getDOSortColumns(wfTemplateID, variableName);
		message.getDORange(wfTemplateID, variableName);
		DataObject returnDO = new WritableDataObject();
		
		// For a temporary object, the row criteria is rebuilt from its first dominant-table row,
		// replacing the single-row criteria taken from the message.
		if(message.isTempDO(wfTemplateID, variableName)) 
		{
			DataObject dataObject = message.getTempDataObject(wfTemplateID, variableName);
			singleRowCt = QueryConstructor.formCriteria(dataObject.getFirstRow(tableName));
		}
							
		// One-to-one joins from all components are combined into one join list and one alias map,
		// using the same "joinlist" and "aliasHash" keys that getJoinForTheFormComponent returns.
		HashMap oneToOneRelJoinHash = new HashMap();
		List joinList = new ArrayList();
		Hashtable aliashHash = new Hashtable();
		oneToOneRelJoinHash.put("joinlist", joinList);
		oneToOneRelJoinHash.put("aliasHash", aliashHash);
		for(int i=0;i<oneToOneRelJoinDetailHashList.size();i++)
		{ 
			HashMap tempJoinHash = oneToOneRelJoinDetailHashList.get(i);
			List tempJoinList = (List)tempJoinHash.get("joinlist");
			for(int j=0;j<tempJoinList.size();j++){
				// A join shared by several components is added only once, as judged by
				// List.contains.
				if(!joinList.contains(tempJoinList.get(j)))
					joinList.add(tempJoinList.get(j));
			}	
			aliashHash.putAll((Hashtable)tempJoinHash.get("aliasHash"));
		}	
		// This base query still runs when there is no one-to-one join, using an empty join list.
		returnDO.merge(com.adventnet.workengine.util.PersistenceUtil.getForView(viewName,singleRowCt,sortColumns,null,oneToOneRelJoinHash,true,true, 0));
		for(int i=0;i<oneToManyRelJoinDetailHashList.size();i++)
		{ 	
			HashMap oneToManyRelJoinHash = oneToManyRelJoinDetailHashList.get(i);
			// Each one-to-many join gets its own query rather than being combined with the others.
			returnDO.merge(com.adventnet.workengine.util.PersistenceUtil.getForView(viewName,singleRowCt,sortColumns,null,oneToManyRelJoinHash,true,true, 0));
		}							
		return returnDO ;
	}
	
	/**
	 * Describes how to reach a lookup component's referenced table: from the form table, through
	 * the relation table named in the component's Form_Select_Option row, to the referenced table.
	 * The result is a two-join list plus an alias map.
	 */
	private static HashMap getJoinForTheFormComponent(String domTable, DataObject formComponentObject,Row formCompRow,List aliasList) throws DataAccessException, MetaDataException 
	{	
		// Only the first primary-key column is used, so each join matches on a single key column.
		String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
		Criteria formSelCr=new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
		Row formSelOptionRow=formComponentObject.getRow("Form_Select_Option", formSelCr);
		String relTable = (String)formSelOptionRow.get("TABLE_NAME");
		Long refFormComponentID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
		Long fcId = (Long)formSelOptionRow.get("FORM_COMPONENT_ID");
		String refTable = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
		String refTablePK = (String) MetaDataUtil.getTableDefinitionByName(refTable).getPrimaryKey().getColumnList().get(0);
		String refTableAlias;
		// An aliased lookup gets a table alias built from its component ID: component 501
		// referencing "t_77" uses "501_t_77", which keeps two lookups to the same table distinct.
		if(aliasList.contains(fcId))
		{
			refTableAlias = fcId+"_"+refTable;
		}
		else
		{
			refTableAlias = refTable;
		}
		// Both joins match on a column name shared by the two tables: first the form table's key
		// in the relation table, then the referenced table's key.
		Join join1 = new Join(new Table(domTable),new Table(relTable),new String[]{domTablePK},new String[]{domTablePK},1);
		Join join2 = new Join(new Table(relTable),new Table(refTable,refTableAlias),new String[]{refTablePK},new String[]{refTablePK},1);
		List joinList = new ArrayList();
		joinList.add(join1);
		joinList.add(join2);
		Hashtable aliashHash = new Hashtable();
		// The alias map gets an entry, from alias to relation table, only when an alias was
		// applied.
		if(!refTable.equals(refTableAlias)){
			aliashHash.put(refTableAlias,relTable);
		}
		HashMap returnHash = new HashMap();
		returnHash.put("joinlist", joinList);
		returnHash.put("aliasHash", aliashHash);
		return returnHash;
	}
}
