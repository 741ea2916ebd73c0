/*
 * Drops the database tables and related data that deleted forms leave behind. execute reads the
 * scheduled task's input rows, sorts each VALUE into a collection chosen by its TYPE code, and
 * passes those collections to handleFormTableDrop; the input is deleted afterwards whether or not
 * the drop succeeded. handleFormTableDrop first removes from the main-table set any table that
 * still has a Form row, then deletes stored form files, drops rel tables, deletes composite
 * name/address records, and queues A_/AH_/PH_ child tables and then main tables for dropping. A
 * main table is queued only when none of its dependent tables is still referenced by meta rows.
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.zqueue.producer.DropTableProducer;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.filestorage.impl.FormStorageImpl;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class FormTableDropTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(FormTableDropTask.class.getName());
	/**
	 * TYPE codes for task input rows; each code picks the collection in execute that a row's VALUE
	 * goes into, and rows with any other code fall through the switch and are ignored.
	 */
	public static final int REL_TABLE = 2;
	public static final int MAIN_FORM_TABLE = 3;
	public static final int FORM_FIELD_DETAILS = 4;
	public static final int STRATUS_DELETE_PATHS = 5;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			int table_type = -1;
			Set<String> relTableList = new HashSet<String>();
			Set<String> mainFormTable = new HashSet<String>();
			HashMap<Long,HashMap<String,Integer>> formVsColumnDet = new HashMap<Long,HashMap<String,Integer>>();  //formId -> columnName vs fieldType
			// appId -> form ids whose stored files are deleted before any tables are dropped.
			HashMap<Long,Set<Long>> stratusDeletePaths = new HashMap<>();
			try {
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while(taskInputIt.hasNext()) {
					Map<String,String> inputRow = taskInputIt.next();
					// A missing or non-numeric TYPE throws NumberFormatException, which the
					// DataAccessException catch below does not handle, so control goes to the
					// outer catch and handleFormTableDrop is skipped for the whole run.
					table_type = Integer.parseInt(inputRow.get("TYPE"));
					switch(table_type) {
						case REL_TABLE : 
							relTableList.add(inputRow.get("VALUE"));
							break;
						case MAIN_FORM_TABLE : 
							mainFormTable.add(inputRow.get("VALUE"));
							break;
						case FORM_FIELD_DETAILS :
							// VALUE has the form "formId,columnName,fieldType"; for example
							// "123,C1,33" becomes {123: {C1: 33}}. A later row for the same form
							// and column overwrites the earlier type, and a VALUE with fewer than
							// three parts throws.
							String[] formFieldDet = inputRow.get("VALUE").split(",");
							long formId = Long.parseLong(formFieldDet[0]);
							HashMap<String,Integer> columnMap = formVsColumnDet.containsKey(formId) ? formVsColumnDet.get(formId) : new HashMap<String,Integer>();
							columnMap.put(formFieldDet[1], Integer.parseInt(formFieldDet[2]));
							formVsColumnDet.put(formId, columnMap);
							break;
						case STRATUS_DELETE_PATHS:
							// VALUE has the form "appId/formId"; for example "10/20" adds form 20
							// to the set for app 10.
							String[] stratusPath = inputRow.get("VALUE").split("/");
							long appId = Long.parseLong(stratusPath[0]);
							long formId2 = Long.parseLong(stratusPath[1]);
							if(!stratusDeletePaths.containsKey(appId)) {
								stratusDeletePaths.put(appId, new HashSet<Long>());
							}
							// The key always exists here because the check above just added it, so
							// getOrDefault never returns its fresh default.
							stratusDeletePaths.getOrDefault(appId, new HashSet<Long>()).add(formId2);
							break;
					}
				}
			} catch (DataAccessException e1) {
				logger.log(Level.SEVERE,"Error while droping the form table",e1);
			}
			
			handleFormTableDrop(mainFormTable, relTableList, formVsColumnDet,stratusDeletePaths);
		} catch(Exception e){
			logger.log(Level.SEVERE,"Error while droping the form table",e);
		} finally {
			try {
				// Runs in finally, so the input rows are removed even when parsing or dropping
				// threw.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Error while droping the form table",e);
			}
		}
	}
	
	/**
	 * Despite the name, this only logs a SEVERE entry tagged for the form-deletion drop issue,
	 * including the failing table and the rel tables of the run.
	 */
	public static void sendExceptionMail(Exception e, String tableName, Set<String> relTableList) {
		String mailMsg = "\n     ********************************************";
		mailMsg += "\n form table name= "+tableName;
		mailMsg += "\n The rel tables list:"+relTableList;
		logger.log(Level.SEVERE,CreatorExceptionTag.FORM_DELETION_SCHEDULE_FORM_TABLE_DROP_ISSUE.toString()+" :: Error while droping the form table from Form Deletion Schedule"+mailMsg,e);
	}
	
	/**
	 * Builds the same formId -> (column -> field type) map that execute builds for
	 * FORM_FIELD_DETAILS rows, then delegates. Entries use the "formId,columnName,fieldType"
	 * format, and later duplicates overwrite earlier ones.
	 */
	public static void handleFormTableDrop(Set<String> mainFormTable, Set<String> relTableList, ArrayList<String> formCompDetList, HashMap<Long,Set<Long>> stratusDeletePaths) throws Exception {
		//populate the Details into the formVsColumnDet
		HashMap<Long,HashMap<String,Integer>> formVsColumnDet = new HashMap<Long,HashMap<String,Integer>>();  //formId -> columnName vs fieldType
		for(String detail :formCompDetList) {
			String[] formFieldDet = detail.split(",");
			long formId = Long.parseLong(formFieldDet[0]);
			HashMap<String,Integer> columnMap = formVsColumnDet.containsKey(formId) ? formVsColumnDet.get(formId) : new HashMap<String,Integer>();
			columnMap.put(formFieldDet[1], Integer.parseInt(formFieldDet[2]));
			formVsColumnDet.put(formId, columnMap);				
		}
		handleFormTableDrop(mainFormTable, relTableList, formVsColumnDet,stratusDeletePaths);
	}
		
	public static void handleFormTableDrop(Set<String> mainFormTable, Set<String> relTableList, HashMap<Long,HashMap<String,Integer>> formVsColumnDet,HashMap<Long,Set<Long>> stratusDeletePaths) throws Exception {
		try {		
			// Looks up Form rows for the listed main tables combined with FORM_TYPE 1; tables
			// found here still have form meta and must not be dropped.
			Criteria criteria = new Criteria(new Column("Form", "TABLE_NAME"), mainFormTable.toArray(), 8);
			criteria = criteria.and(new Criteria(new Column("Form", "FORM_TYPE"),Integer.valueOf(1),0));
			
			DataObject formDO = AppCreatorUtil.getPersistence().get("Form", criteria);
			if(formDO.containsTable("Form")) {
				Set<String> tableHavingMeta = new HashSet<String>();
				Iterator<Row> rowIter = formDO.getRows("Form");
				while(rowIter.hasNext()) {
					Row formRow = rowIter.next();
					tableHavingMeta.add((String) formRow.get("TABLE_NAME"));
				}
				// Tables that still have a Form row are removed from the caller's set here, so
				// none of the later steps touch them. If this query fails, the catch below logs
				// and rethrows, so no listed table goes on to be dropped.
				mainFormTable.removeAll(tableHavingMeta);
				// Logged only when the query result contains the Form table, listing the tables
				// that were kept back.
				String mailMsg = "\n     ********************************************";
				mailMsg += "\n form table names = "+tableHavingMeta;
				logger.log(Level.SEVERE, CreatorExceptionTag.META_ENTRIES_MARKED_FOR_DELETION.toString()+"Table containing meta entries are marked for deletion"+ mailMsg );
			}			
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Error while droping the form table",e);
			throw e;
		}
		// Each form's files are deleted separately. A failure is logged with its app and form ids
		// and the loop moves on, so one bad form does not stop the others or the table drops that
		// follow.
		if(stratusDeletePaths!=null) {
			for(Long appId:stratusDeletePaths.keySet()) {
				Set<Long> formIdList=stratusDeletePaths.get(appId);
				for(Long formId:formIdList) {
					try {
						FormStorageImpl fsImpl=new FormStorageImpl(appId,formId);
						fsImpl.deleteAllFilesInForm();
					}catch(Exception ex) {			
						logger.log(Level.SEVERE,"Exception while deleting stratus path in FormDeletionSchedule for appId-{0},formId-{1}...",new Object[]{appId,formId});
						logger.log(Level.SEVERE,"Exception while deleting stratus path in FormDeletionSchedule is - ",ex);			
					}
				}   	    	   
			}
		}
		
		if(!relTableList.isEmpty())
		{
			logger.log(Level.SEVERE, "[FormTableDropTaskLog] Going to drop the following rel tables: {0}", new Object[]{Arrays.toString(relTableList.toArray())});
		}
		// Rel tables are dropped before the main tables. There is no catch here, so an exception
		// from one drop ends handleFormTableDrop and every later step is skipped.
		Iterator<String> relIter = relTableList.iterator();
		while(relIter.hasNext()) {
			RelTableDropTask.dropRelTable(relIter.next());
		}
		
		// Caches the AL table name per composite type across all main tables, so
		// AppCreatorUtil.getALTableName is called at most once per type in a run.
		HashMap<String,String> dataNeeded = new HashMap<String,String>();
		for(String tblName : mainFormTable) {
			deleteFieldDependentData(tblName, formVsColumnDet, dataNeeded);
		}
		
		if(!mainFormTable.isEmpty())
		{
			logger.log(Level.SEVERE, "[FormTableDropTaskLog] Going to drop the following Main tables: {0}", new Object[]{Arrays.toString(mainFormTable.toArray())});
		}
		// Each t_ table has up to three child tables named by prefix swap; for example, t_123
		// gives A_123, AH_123 and PH_123 in that order. Tables without the t_ prefix add nothing.
		List<String> childTablesinOrder = new ArrayList<String>();
		Iterator<String> mainTableIter = mainFormTable.iterator();
		while(mainTableIter.hasNext()) {
			String mainTableName = mainTableIter.next();
			if(mainTableName.startsWith("t_")) {
				childTablesinOrder.add(mainTableName.replaceFirst("t_", "A_"));
				childTablesinOrder.add(mainTableName.replaceFirst("t_", "AH_"));
				childTablesinOrder.add(mainTableName.replaceFirst("t_", "PH_"));
			}
		}
		SelectQuery childTableQuery = new SelectQueryImpl(new Table("TableDetails"));
		childTableQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));
		// Keeps only the derived child names that actually exist in TableDetails.
		childTableQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), childTablesinOrder.toArray(), 8));
		Set<String> dropTables = CPAUtil.getFirstIndexValueSetForQuery(childTableQuery);
		String tableName = "";
		if(!dropTables.isEmpty()) {
			logger.log(Level.SEVERE,"CHILD_TABLE_DELETION Dropping child tables : "+dropTables);
			// Iterates the derived list rather than the query result, so queueing follows the A_,
			// AH_, PH_ order for each main table. A failed push is logged and the next child is
			// still tried.
			Iterator<String> childTablesinOrderItr = childTablesinOrder.iterator();
			while(childTablesinOrderItr.hasNext()) {
				tableName = childTablesinOrderItr.next();
				if(dropTables.contains(tableName))
				{
					try {
						DropTableProducer.getInstance().pushDropTableTaskIntoQueue(tableName);
					}catch(Exception e) {
						logger.log(Level.SEVERE,"CHILD_TABLE_DELETE_ISSUE Could not drop approval/blueprint/payment table "+tableName,e);
					}
				}
			}
		}
		
		// For each remaining main table, its dependent tables are checked first. The main table is
		// queued only when handleDependentTables reports no meta-referenced dependents (null or
		// empty). Any exception is logged and reported through sendExceptionMail, and the loop
		// continues with the next table.
		Set<String> dependentTables = null;
		Set<String> metaExistTables = null;
		Iterator<String> mainIter = mainFormTable.iterator();
		while(mainIter.hasNext()) {
			tableName = mainIter.next();
			try {
				dependentTables = FormDBQueryUtil.getChildTables(tableName);
				metaExistTables = handleDependentTables(dependentTables, relTableList);
				if(metaExistTables == null || metaExistTables.isEmpty()) {
					DropTableProducer.getInstance().pushDropTableTaskIntoQueue(tableName);
				}
				else {
					logger.log(Level.SEVERE,"MAIN_TABLE_DELETE_ISSUE Could not drop MainTable-{0} due to MetaExistTables-{1}...",new Object[]{tableName,metaExistTables});		
				}
			}catch(Exception e) {
				logger.log(Level.SEVERE,"MAIN_TABLE_DELETE_ISSUE Exception in dropping table-{0}",tableName);
				logger.log(Level.SEVERE,"MAIN_TABLE_DELETE_ISSUE Exception in dropping table is",e);
				sendExceptionMail(e, tableName, relTableList);
			}
		}
	}
	
	/**
	 * Acts only on t_ tables that have a table definition and column details. The form id is the
	 * name with "t_" removed; for example, t_123 gives 123. A non-numeric remainder throws, and
	 * the exception leaves handleFormTableDrop.
	 */
	private static void deleteFieldDependentData(String tableName, HashMap<Long,HashMap<String,Integer>> formVsColumnDet, HashMap<String,String> dataNeeded) throws Exception {
		if(! tableName.startsWith("t_")) {
			return;
		}
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		if(td == null) {
			return;
		}
		Long formId = Long.parseLong(tableName.replace("t_", ""));
		if(!formVsColumnDet.containsKey(formId)) {
			return;
		}
		
		HashMap<String,Integer> columnDet = formVsColumnDet.get(formId);
		List<String> addressList = new ArrayList<String>();
		List<String> nameList = new ArrayList<String>();
		// Walks the table's real columns, so entries in the map for columns the table no longer
		// has are ignored. Of the matching columns, type 33 goes to the name list and type 34 to
		// the address list.
		for(String columnName : td.getColumnNames()) {
			if(!columnDet.containsKey(columnName)) {
				continue;
			}
			switch(columnDet.get(columnName)) {
				case 33 : nameList.add(columnName);
											break;
				case 34 : addressList.add(columnName);
												break;
			}
		}
		handleCompositeFieldsData(tableName, nameList, addressList, dataNeeded);
	}
	
	private static void handleCompositeFieldsData(String tableName, List<String> nameList, List<String> addressList, HashMap<String,String> dataNeeded) throws Exception {
		// Name-field records (type 33) are deleted before address-field records (type 34).
		handleCompositeDeletion(tableName,33,nameList,dataNeeded);
		handleCompositeDeletion(tableName,34,addressList,dataNeeded);
	}
	
	private static void handleCompositeDeletion(String tableName, Integer compType,List<String> columnList,HashMap<String,String> dataNeeded) throws Exception {
		// An empty column list skips both the AL table lookup and the deletion. The cache key
		// combines the type, for example "alt-33".
		if(!columnList.isEmpty()) {
			String alTableName = null;
			if(dataNeeded.containsKey("alt-"+compType)) {
				alTableName = dataNeeded.get("alt-"+compType);
			}
			else {
				alTableName = AppCreatorUtil.getALTableName(compType);
				dataNeeded.put("alt-"+compType, alTableName);
			}
			FormUtil.deleteAltTableRecords(alTableName, tableName, columnList);
		}
	}
	
	/**
	 * Returns null when there are no dependents; the caller treats that like an empty set. Rel
	 * tables already being dropped in this run are removed from the set first, which changes the
	 * set passed in. The remaining tables are split by the "rel_" prefix: rel_ tables are checked
	 * against Form_Select_Option and all others against Form.
	 */
	private static Set<String> handleDependentTables(Set<String> dependentTables, Set<String> droppableRelTables) throws Exception
	{
		if(dependentTables.isEmpty())
		{
			return null;
		}
		dependentTables.removeAll(droppableRelTables);
		Map<Boolean, List<String>> partitionedObjs = dependentTables.stream().collect(Collectors.partitioningBy(tableName -> tableName.startsWith("rel_")));
		
		 Set<String> metaExistTables = new HashSet<String>();
		 
		//rel tables still referenced by select option meta
		fillMetaExistTables(metaExistTables, partitionedObjs.get(true), "Form_Select_Option", "TABLE_NAME");
		
		//other tables still referenced by form meta
		fillMetaExistTables(metaExistTables, partitionedObjs.get(false), "Form", "TABLE_NAME");
		
		// Dependents are queued only when none of them is referenced. If even one is referenced,
		// nothing is queued and the referenced names are returned, which also keeps the main
		// table.
		if(metaExistTables.isEmpty())
		{
			String tableName;
			for(Iterator<String> iterator = dependentTables.iterator(); iterator.hasNext();)
			{
				tableName = iterator.next();
				logger.log(Level.SEVERE,"MAIN_TABLE_DELETE_ISSUE Dropping table-{0} in prior due to dependency",tableName);
				DropTableProducer.getInstance().pushDropTableTaskIntoQueue(tableName);
			}
		}
		
		return metaExistTables;
	}
	
	/**
	 * Adds to metaExistTables each non-blank name found in queryTableName's name column among
	 * tableList, and skips the query entirely for an empty list. The data set is closed by
	 * try-with-resources.
	 */
	private static void fillMetaExistTables(Set<String> metaExistTables, List<String> tableList, String queryTableName, String queryTableNameNameColumn) throws ZCLSQLException
	{
		if(!tableList.isEmpty())
		{
			 SelectQuery formSelectOptionQuery = new SelectQueryImpl(new Table(queryTableName));
			 formSelectOptionQuery.addSelectColumn(new Column(queryTableName, queryTableNameNameColumn));
			 formSelectOptionQuery.setCriteria(ZCCriteria.get(new Column(queryTableName, queryTableNameNameColumn), tableList.toArray(), 8));
			 
			 try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formSelectOptionQuery)) {
		    	    String tableName;
		    	    while(zcDataSet.next()) {
		    	    	 // A null column value becomes null and is then dropped by the isNotBlank
		    	    	 // check, as are blank names.
		    	    	 tableName = zcDataSet.getValue(queryTableNameNameColumn) != null ? zcDataSet.getValue(queryTableNameNameColumn).toString() : null;
		    	    	 if(StringUtils.isNotBlank(tableName))
		    	    	 {
		    	    		 metaExistTables.add(tableName);
		    	    	 }
		    		}
		    }
		}
	}
}
