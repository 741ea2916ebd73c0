/*
 * Tests UtilityManager.initSFOrderingPositions on the childrenNoSort subform of ParentForm. Setup
 * empties both forms and persists 50 parents, each with 200 children. Only after that does it
 * alter the parent-child relation table, adding a BIGINT POSITION column and a unique key on (base
 * pk, POSITION), so every existing relation row starts without a position. Each test runs the
 * initialisation and then queries the relation table directly. One checks that no unset position
 * remains, and the other checks that POSITION order per parent matches added-time order. Teardown
 * removes the unique key first and then the column.
 */
package com.zoho.creator.cpaunittest.sforder;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.collect.ImmutableMap;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ChildForm;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ParentForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PositionInitializationTest {
	
	/**
	 * Copied into every parent and child record before persisting: an unlocked status and user id
	 * 0 for both the adding and modifying user.
	 */
	private static final Map<String, Object> COMMON_VALUES = ImmutableMap.of(
			"Record_Status", CPAEnums.RecordStatus.UNLOCKED,
			"Modified_User", 0L,
			"Added_User", 0L
	); 
	
	/**
	 * 50 parents times 200 children gives 10000 relation rows for the initialisation to number.
	 */
	private static final int BASE_RECORDS_COUNT = 50;
	private static final int REF_RECORDS_COUNT = 200;
			
	@BeforeAll
	public static void init() throws Exception {
		ParentForm parentForm = ParentForm.getInstance();
		ChildForm childForm = ChildForm.getInstance();
		
		FormRecordStore parentFormRS = new FormRecordStore(parentForm.form.getId());
		FormRecordStore childFormRS = new FormRecordStore(childForm.form.getId());
		
		//Delete all records
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(parentForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		// Both forms are cleared, so the rows counted and compared later come only from the
		// records created below.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(childForm.form.getId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		
		for(int i = 0; i < BASE_RECORDS_COUNT; i++) {
			// A fresh RecordSet per parent means each parent is persisted together with its 200
			// children in its own call, 50 calls in total.
			RecordSet recordSet = RecordSet.getInstance(parentFormRS);
			Record parentRecord = Record.getInstance(parentFormRS);
			
			for(Map.Entry<String, Object> entry: COMMON_VALUES.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				parentRecord.set(key, value);
			}
			
			//Set the parent text
			parentRecord.set(parentForm.parentId.getLinkName(), "p" + i);
			
			for(int j = 0; j < REF_RECORDS_COUNT; j++) {
				Record childRecord = Record.getInstance(childFormRS);

				for(Map.Entry<String, Object> entry: COMMON_VALUES.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					childRecord.set(key, value);
				}
				
				//Set the child text
				childRecord.set(childForm.childId.getLinkName(), "p" + i + "c" + j);
				
				//Add the child to the parent
				parentRecord.addValue(parentForm.childrenNoSort.getLinkName(), childRecord);
			}
			
			recordSet.addRecord(parentRecord);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		}
		
		//Add position column
		addPositionColumn();
	}
	
	@AfterAll
	public static void destroy() throws Exception {
		dropPositionColumn();
	}
	
	
	private static void addPositionColumn() throws Exception {
		// The relation table and its base pk column name are read from the subform field's
		// metadata rather than hard-coded.
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(ParentForm.getInstance().childrenNoSort.getId());
		
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();

		ColumnDefinition position = new ColumnDefinition();
		position.setTableName(relTableName);
		position.setColumnName("POSITION");
		position.setDataType(BasicDataType.BIGINT.name());
		// 19 is the digit count of Long.MAX_VALUE (9223372036854775807), enough for any BIGINT
		// value.
		position.setMaxLength(19);
		
		// The key allows the same position under different parents but forbids two equal positions
		// within one parent.
		UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
		ukDef.setName("POSITION_UK");
		ukDef.addColumn(basePkColName);
		ukDef.addColumn("POSITION");
		
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTableName);
		alterTableQuery.addColumn(position);
		alterTableQuery.addUniqueKey(ukDef);
		AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
	}
	
	private static final String POSITION_UK_NAME = "POSITION_UK"; 
	
	private static void dropPositionColumn() throws Exception {
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(ParentForm.getInstance().childrenNoSort.getId());

		String relTableName = formField.getMappingTableName();

		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTableName);
		// The unique key references POSITION, so it is removed in its own alter before the column
		// is dropped.
		alterTableQuery.removeUniqueKey(POSITION_UK_NAME);
		
		AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
		
		alterTableQuery = new AlterTableQueryImpl(relTableName);
		alterTableQuery.removeColumn("POSITION");
		AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
	}
	
	@Test
	public void allRowsInitializedTest() throws Exception {
		ParentForm parentForm = ParentForm.getInstance();
		
		UtilityManager.getInstance().initSFOrderingPositions(parentForm.form.getId(), parentForm.childrenNoSort.getId());
		
		ZCFormField childrenFF = (ZCFormField)CPAImplUtil.MMB.getFormField(parentForm.childrenNoSort.getId());
		
		String relTableName = childrenFF.getMappingTableName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		// COUNT(*) over rows that the null criteria on POSITION matches; the single result is read
		// at index 1, and 0 means every row received a position.
		selectQuery.addSelectColumn(new Column(null, "*").count());
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(relTableName, "POSITION"), null, 0));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			dataSet.next();
			Assertions.assertEquals(0, dataSet.getValue(1), "Still null rows remain after positions init");
		}
	}
	
	@Test
	public void initialOrderTest() throws Exception {
		ParentForm parentForm = ParentForm.getInstance();
		ChildForm childForm = ChildForm.getInstance();
		
		UtilityManager.getInstance().initSFOrderingPositions(parentForm.form.getId(), parentForm.childrenNoSort.getId());
		
		ZCFormField childrenFF = (ZCFormField)CPAImplUtil.MMB.getFormField(parentForm.childrenNoSort.getId());
		ZCFormField childIdFF = (ZCFormField)CPAImplUtil.MMB.getFormField(childForm.childId.getId());

		String relTableName = childrenFF.getMappingTableName();
		String basePkColName = childrenFF.getRelBasePkColumnName();
		String refPkColName = childrenFF.getRelRefPkColumnName();

		String refTableName = childIdFF.getTableName();
		String childIdColName = childIdFF.getColumnName();
		
		
		SelectQuery selectQuery;
		
		//Expected map between the base Pks and the ordered child id list
		selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(Column.getColumn(relTableName, basePkColName));
		selectQuery.addSelectColumn(Column.getColumn(refTableName, childIdColName));
		// The relation row is joined to the child record on equal ref pk to fetch the child text
		// for each link.
		selectQuery.addJoin(new Join(relTableName, refTableName, ZCCriteria.get(Column.getColumn(relTableName, refPkColName), Column.getColumn(refTableName, refPkColName), 0), Join.INNER_JOIN));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(relTableName, basePkColName), true));
		// Expected order within a parent: ascending added time, with ties broken by record link
		// id, which gives a total order.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(refTableName, CPAEnums.SystemField.ADDED_TIME.getColumnName()), true));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(refTableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), true));
		
		// Rows arrive sorted by base pk first, so each parent's list is filled in its sorted child
		// order.
		Map<Long, List<String>> expectedParentPkVsOrderedChildIds = new HashMap<>();
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next()) {
				Long basePk = (Long)dataSet.getValue(basePkColName);
				
				expectedParentPkVsOrderedChildIds.computeIfAbsent(basePk, b -> new ArrayList<>())
								.add((String)dataSet.getValue(childIdColName));
			}
		}
		
		//Actual map
		selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(Column.getColumn(relTableName, basePkColName));
		selectQuery.addSelectColumn(Column.getColumn(refTableName, childIdColName));
		selectQuery.addJoin(new Join(relTableName, refTableName, ZCCriteria.get(Column.getColumn(relTableName, refPkColName), Column.getColumn(refTableName, refPkColName), 0), Join.INNER_JOIN));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(relTableName, basePkColName), true));
		// Same join as above but ordered by POSITION, so the lists reflect the order the
		// initialisation assigned.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn(relTableName, "POSITION"), true));
		
		
		Map<Long, List<String>> actualParentPkVsOrderedChildIds = new HashMap<>();
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next()) {
				Long basePk = (Long)dataSet.getValue(basePkColName);
				
				actualParentPkVsOrderedChildIds.computeIfAbsent(basePk, b -> new ArrayList<>())
								.add((String)dataSet.getValue(childIdColName));
			}
		}
		
		// Map equality compares each parent's list element by element, so a missing parent or any
		// swapped child fails the test.
		Assertions.assertEquals(expectedParentPkVsOrderedChildIds, actualParentPkVsOrderedChildIds, "The initial order should be Added time, Record link id");
	}
}
