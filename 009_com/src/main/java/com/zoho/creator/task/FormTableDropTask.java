/*
 * Drops the database tables of deleted forms, driven by the scheduled task's input rows, each with
 * a TYPE and a VALUE. Rows are sorted into relation tables, main form tables and per-form column
 * field types. Main tables that still have Form rows are then removed from the drop set. Relation
 * tables are dropped next, then composite-field records for each main table's name and address
 * columns are deleted, then any existing approval/blueprint/payment child tables, then the main
 * tables. The task input is deleted in the finally block whether or not any of this succeeds.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormTableDropTask extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(FormTableDropTask.class.getName());
	
	private static final int REL_TABLE = 2, MAIN_FORM_TABLE = 3, FORM_FIELD_DETAILS = 4;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			int table_type = -1;
			String tableName = "";
			Set<String> relTableList = new HashSet<>();
			Set<String> mainFormTable = new HashSet<>();
			HashMap<Long,HashMap<String,Integer>> formVsColumnDet = new HashMap<>();
			
			try {
				// Only DataAccessException is caught here, and the sets keep whatever rows were
				// read before it. A bad TYPE number or a malformed VALUE throws past this catch to
				// the outer one, which skips every drop.
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while( taskInputIt.hasNext() ) {
					Map<String, String> inputRow = taskInputIt.next();
					table_type = Integer.parseInt(inputRow.get("TYPE"));
					
					tableName = inputRow.get("VALUE");
					switch (table_type) {
					case REL_TABLE:
						relTableList.add(tableName);
						break;
					case MAIN_FORM_TABLE:
						mainFormTable.add(tableName);
						break;
					case FORM_FIELD_DETAILS:
						// value is "formId,columnName,fieldType"
						String[] formFieldDet = tableName.split(",");
						// For VALUE "12,col1,33", formVsColumnDet becomes {12={col1=33}}. A
						// repeated column for the same form keeps the last type. A VALUE with
						// fewer than three parts throws and aborts the whole run.
						long formId = Long.parseLong(formFieldDet[0]);
						HashMap<String,Integer> columnMap = formVsColumnDet.containsKey(formId) ? formVsColumnDet.get(formId) : new HashMap<String,Integer>();
						columnMap.put(formFieldDet[1], Integer.parseInt(formFieldDet[2]));
						formVsColumnDet.put(formId, columnMap);
						break;
					default:
						break;
					}
				}
			} catch (DataAccessException e1) {
				logger.log(Level.SEVERE,"Error while droping the form table",e1);
			}
			
			try {
				// tables that still have form meta entries must not be dropped
				Criteria criteria = new Criteria(new Column("Form", "TABLE_NAME"), mainFormTable.toArray(), 8);
				criteria = criteria.and(new Criteria(new Column("Form", "FORM_TYPE"), 1, 0));
				
				DataObject formDO = AppCreatorUtil.getPersistence().get("Form", criteria);
				if (formDO.containsTable("Form")) {
					Set<String> tableHavingMeta = new HashSet<>();

					Iterator<Row> rowIter = formDO.getRows("Form");
					while (rowIter.hasNext()) {
						tableHavingMeta.add( (String) rowIter.next().get("TABLE_NAME") );
					}
					// Only tables with no matching Form row remain in mainFormTable, so only those
					// are dropped later.
					mainFormTable.removeAll(tableHavingMeta);
					
					String mailMsg = "\n     ********************************************";
						   mailMsg += "\n form table names = " + tableHavingMeta;
						
					logger.log(Level.SEVERE, CreatorExceptionTag.META_ENTRIES_MARKED_FOR_DELETION.toString()+"Table containing meta entries are marked for deletion" + mailMsg );
				}
			} catch (Exception e) {
				// If this lookup fails, the error is logged and no listed main table is dropped,
				// since none of them can be confirmed free of form meta entries.
				logger.log(Level.SEVERE,"Error while droping the form table",e);
				mainFormTable.clear();
			}
			
			// Relation tables are dropped whatever the Form lookup found, since they are never
			// filtered by it.
			for (String relTbls : relTableList) {
				RelTableDropTask.dropRelTable(relTbls);
			}
			
			// dataNeeded is shared across all main tables, so each composite type's AL table name
			// is looked up at most once per run.
			HashMap<String,String> dataNeeded=new HashMap<>();
			for (String tblName : mainFormTable) {
				deleteFieldDependentData(tblName,formVsColumnDet,dataNeeded);
			}
			
			List<String> childTablesinOrder=new ArrayList<>();
			Iterator<String> mainTableIter = mainFormTable.iterator();
			while(mainTableIter.hasNext()){
				String mainTableName=mainTableIter.next();
				// Only tables named with the t_ prefix get child names. For t_123 the list gains
				// A_123, AH_123, PH_123, Executed_Transition_123 and Blueprint_Job_123, in that
				// order.
				if(mainTableName.startsWith("t_")){
					childTablesinOrder.add(mainTableName.replaceFirst("t_","A_"));
					childTablesinOrder.add(mainTableName.replaceFirst("t_","AH_"));
					childTablesinOrder.add(mainTableName.replaceFirst("t_","PH_"));
					childTablesinOrder.add(mainTableName.replaceFirst("t_","Executed_Transition_"));
					childTablesinOrder.add(mainTableName.replaceFirst("t_","Blueprint_Job_"));
				}
			}

			SelectQuery childTableQuery=new SelectQueryImpl(new Table("TableDetails"));
			childTableQuery.addSelectColumn(new Column("TableDetails","TABLE_NAME"));
			childTableQuery.setCriteria(CDACriteria.get(new Column("TableDetails","TABLE_NAME"),childTablesinOrder.toArray(),8));

			// Only child names that exist as TableDetails rows are dropped, so forms that never
			// had such tables cause no drop attempts.
			Set<String> dropTables=CPAUtil.getFirstIndexValueSetForQuery(childTableQuery);
			if(!dropTables.isEmpty()){
				logger.log(Level.SEVERE, "CHILD_TABLE_DELETION Dropping child tables : "+dropTables);
				Iterator<String> childTablesinOrderItr= childTablesinOrder.iterator();
				while(childTablesinOrderItr.hasNext()){
					tableName=childTablesinOrderItr.next();
					if(!dropTables.contains(tableName)){continue;}
					// Each child drop has its own try, so one failure is logged and the remaining
					// children and the main tables are still processed.
					try{
						AppCreatorUtil.getPersistenceLite().dropTable(tableName);
					}catch (Exception e) {
						logger.log(Level.SEVERE, "CHILD_TABLE_DELETE_ISSUE Could not drop approval/blueprint/payment table "+tableName,e );
					}
				}
			}
			
			// Main tables are dropped only after their child tables. A failure is reported through
			// sendExceptionMail and the loop moves on to the next table.
			Iterator<String> mainIter = mainFormTable.iterator();
			while(mainIter.hasNext()){
				tableName=mainIter.next();
				try{
					AppCreatorUtil.getPersistenceLite().dropTable(tableName);
				}catch (Exception e) {
					sendExceptionMail(e, tableName, relTableList);
				}
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error while droping the form table",e);
		}finally {
			try {
				// The input is removed even after a failed run, so the same rows are not left for
				// a later run.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception ex) {
				logger.log(Level.SEVERE,"Error while droping the form table", ex);
			}
		}
	}
	
	/**
	 * Builds a message with the failed table and all relation tables of this run, then logs it at
	 * SEVERE with the exception and the drop-issue tag.
	 */
	public void sendExceptionMail (Exception e, String tableName, Set<String> relTableList) {
		String mailMsg = "\n     ********************************************";
		mailMsg = mailMsg + "\n form table name= " + tableName;
		mailMsg = mailMsg + "\n The rel tables list:" + relTableList;
		
		logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DELETION_SCHEDULE_FORM_TABLE_DROP_ISSUE.toString() + " :: Error while droping the form table from Form Deletion Schedule" + mailMsg , e );
	}
	
	/**
	 * Returns without any deletion when the table lacks the t_ prefix, has no table definition, or
	 * its form id has no column details in the input.
	 */
	private void deleteFieldDependentData(String tableName,HashMap<Long,HashMap<String,Integer>> formVsColumnDet,HashMap<String,String> dataNeeded) throws Exception {
		if(!tableName.startsWith("t_")){
			return;
		}
		TableDefinition td=MetaDataUtil.getTableDefinitionByName(tableName);
		if(td==null){
			return;
		}
		// t_123 gives form id 123. A remainder that is not a number throws, which ends execute's
		// remaining work, including all table drops.
		Long formId=Long.parseLong(tableName.replace("t_",""));
		if(!formVsColumnDet.containsKey(formId)){
			return;
		}
		HashMap<String,Integer> columnDet=formVsColumnDet.get(formId);
		List<String> addressList=new ArrayList<>();
		List<String> nameList=new ArrayList<>();
		// Only columns present both in the live table definition and in the input map are
		// considered. Types other than 33 and 34 are ignored.
		for(String columnName:td.getColumnNames()){
			if(!columnDet.containsKey(columnName)){continue;}
			int type=columnDet.get(columnName);
			// 33: name field, 34: address field
			switch(type){
				case 33:
					nameList.add(columnName);
				break;
				case 34:
					addressList.add(columnName);
				break;
			}
		}
		handleCompositeFieldsData(tableName,nameList,addressList,dataNeeded);
	}

	private void handleCompositeFieldsData(String tableName, List<String> nameList, List<String> addressList,HashMap<String,String> dataNeeded) throws Exception {
		handleCompositeDeletion(tableName,33,nameList,dataNeeded);
		handleCompositeDeletion(tableName,34,addressList,dataNeeded);
	}
	
	/**
	 * Empty lists do nothing, so a form with no name or address columns makes no AL table lookup.
	 * The cache key is "alt-" plus the type, e.g. "alt-33".
	 */
	private void handleCompositeDeletion(String tableName,Integer compType,List<String> columnList,HashMap<String,String> dataNeeded) throws Exception {
		if(!columnList.isEmpty()){
			String alTableName;
			if(dataNeeded.containsKey("alt-"+compType)){
				alTableName=dataNeeded.get("alt-"+compType);
			}else{
				alTableName=AppCreatorUtil.getALTableName(compType);
				dataNeeded.put("alt-"+compType, alTableName);
			}
			FormUtil.deleteAltTableRecords(alTableName, tableName, columnList);
		}
	}
	
}
