/*
 * Checks the order of child records held in a parent record's two subform relations, one plain and
 * one backed by a bidirectional lookup from the child form. A single @BeforeAll setup clears both
 * forms, saves one parent with 100 children attached in order c_0 to c_99, and keeps the parent's
 * record link id and the expected id list in static fields. Every test reads those fields, so none
 * can run before init. The tests read the children back through RecordQuery, with and without
 * sorts and criteria, or through a direct SQL select on the relation mapping table ordered by its
 * POSITION column, and compare the result with the stored order. One test also saves children from
 * the child side with a lookup to a new parent and checks that reading from that parent returns
 * them in save order.
 */
package com.zoho.creator.cpaunittest.sforder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.collect.ImmutableMap;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RecordStatus;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ChildForm;
import com.zoho.creator.cpaunittest.app.SubformOrderingApp.ParentForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tests share static state written once in init. The parent built there is the only one with
 * parentRecLinkId, so tests that filter on that id are not affected by the extra parent made in
 * subformInsertChildBidirectionalTest.
 */
public class SubformOrderingTest {

	/**
	 * System field values set on every parent and child record before saving. The same three
	 * entries are copied onto each record in init and in subformInsertChildBidirectionalTest.
	 */
	private static final Map<String,Object> COMMON_VALUES = ImmutableMap.of(
		"Record_Status", RecordStatus.UNLOCKED,
		"Modified_User", 0L,
		"Added_User", 0L

	);

	/**
	 * Record link id of the parent saved in init. The RecordQuery tests filter on it, and the SQL
	 * tests match it against the mapping table's base primary key column.
	 */
	private static long parentRecLinkId;
	/**
	 * Form handles are looked up once in init and used by every test for form ids, link names and
	 * field ids.
	 */
	private static ChildForm childForm;
	private static ParentForm parentForm;
	/**
	 * Child ids c_0 to c_99 in the order they were attached to the parent; most tests assert that
	 * the read order equals this list.
	 */
	private static List<String> expectedOrderedChildIds;

	/**
	 * Runs once before any test: deletes existing rows from both forms, then builds the parent
	 * with 100 children and saves it with one persist call.
	 */
	@BeforeAll
	public static void init() throws Exception {

		parentForm = ParentForm.getInstance();
		childForm = ChildForm.getInstance();
		FormRecordStore parentFormRS = new FormRecordStore( parentForm.form.getId());
		FormRecordStore childFormRS = new FormRecordStore( childForm.form.getId());

		// Deletes on both forms with a criteria of record link id NOT_EQUAL null, so the
		// single-parent and exact-list assertions in the tests see only the records created below.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(parentForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),
			null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(childForm.form.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),
			null, BasicFieldOperator.NOT_EQUAL));

		// The record set is built on the parent store only; children are never added to it and are
		// reached only through the parent's relation fields.
		RecordSet recordSet = RecordSet.getInstance( parentFormRS);
		Record parentRecord = Record.getInstance( parentFormRS );
		for(Entry<String,Object> entry: COMMON_VALUES.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			parentRecord.set(key, value);
		}
		// The parentId "parent" is used by no other parent here. The sort tests sort on this
		// field, and a sort cannot reorder a result that holds one parent.
		parentRecord.set( parentForm.parentId.getLinkName(), "parent");

		expectedOrderedChildIds = new ArrayList<>();

		// Each iteration makes one child with id c_i and records that id in
		// expectedOrderedChildIds in the same step, so the list order is the attach order; for i =
		// 0, 1, 2 the list starts c_0, c_1, c_2.
		for(int i=0; i < 100; i++) {
			Record childRecord = Record.getInstance(childFormRS);
			for(Entry<String,Object> entry: COMMON_VALUES.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				childRecord.set(key, value);
			}
			expectedOrderedChildIds.add("c_" + i);
			childRecord.set( childForm.childId.getLinkName(), "c_" + i);
			// The same child record object is added to both relations, so each child belongs to
			// childrenWithSort and childrenWithSortBidir. The order of these addValue calls is the
			// order the tests expect POSITION to follow.
			parentRecord.addValue(parentForm.childrenWithSort.getLinkName(), childRecord);
			parentRecord.addValue(parentForm.childrenWithSortBidir.getLinkName(), childRecord);
		}

		// Only the parent goes into the record set; one persistRecordSet call saves it together
		// with both relation lists.
		recordSet.addRecord( parentRecord );
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// Read from the parent after persisting and cast to long, so the stored value must be a
		// Long; it is the key every later test filters on.
		parentRecLinkId = (long) parentRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
	}

	/**
	 * Checks that getNewPositionsAtEnd returns 100 positions, each strictly above the highest
	 * POSITION already stored for the parent in the childrenWithSort mapping table and each above
	 * the one before it.
	 */
	@Test
	public void getNewPositionAtEndTest() throws Exception {
		// This local shadows the static parentForm field.
		ParentForm parentForm = ParentForm.getInstance();

		// The mapping table and base primary key column come from the relation field's metadata,
		// so the query below reads the same rows the relation uses.
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentForm.childrenWithSort.getId());
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column positionCol = Column.getColumn(relTableName, "POSITION");

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable( relTableName));
		selectQuery.addSelectColumn(positionCol);
		// Restricts rows to those of the parent saved in init.
		selectQuery.setCriteria(ZCCriteria.get(basePkCol, parentRecLinkId, 0));
		// Sorting on POSITION with the ascending flag false, and keeping the single row the range
		// allows, makes the row read the highest POSITION.
		selectQuery.addSortColumn(new SortColumn(positionCol, false));
		selectQuery.setRange(new Range(1, 1));
		// Stays 0 when the parent has no mapping rows, in which case every new position must be
		// positive.
		Long lastPosition = 0L;
		// try-with-resources closes the data set after the single read.
		try( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				lastPosition = (Long) dataSet.getValue("POSITION");
			}
		}

		// Asks for 100 new positions for this parent and relation; the test checks only the
		// returned values and reads nothing back from the table afterwards.
		List<Long> newPositions = UtilityManager.getInstance().getNewPositionsAtEnd(
			parentForm.form.getId(),
			parentForm.childrenWithSort.getId(),
			parentRecLinkId,
			100
		);

		Assertions.assertEquals(100, newPositions.size());

		// Each position must exceed the one before it, starting from the stored maximum: with a
		// maximum of 5, [6, 7] passes, while [6, 6] fails on its second value.
		long lastPos = lastPosition;
		for (Long pos : newPositions) {
			Assertions.assertTrue(pos > lastPos, "New position should be strictly greater than last position");
			lastPos = pos;
		}
	}

	/**
	 * Reads the parent by link id through RecordQuery, selects the child id over the
	 * childrenWithSort relation, and expects the 100 children in attach order with no sort given.
	 */
	@Test
	public void subformReadTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSort.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);

		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
		);

		// getRecordSet yields Optional entries. The three assertions below require exactly one
		// present record, because the criteria matches only the parent from init.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();
		// Related records are collected in iterator order, so the comparison checks the order
		// getRelatedRecords returns as well as the contents.
		Iterator<Record> childRecords = parentRec.getRelatedRecords(new FormRelation(parentForm.childrenWithSort.getLinkName()));
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records back using RecordQuery, expect it to be in same order as inserted"
		);
	}

	/**
	 * Same read as subformReadTest, but over childrenWithSortBidir, whose children were attached
	 * in init in the same loop and order.
	 */
	@Test
	public void subformReadBidirectionalTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSortBidir.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);

		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
		);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();
		Iterator<Record> childRecords = parentRec.getRelatedRecords(new FormRelation(parentForm.childrenWithSortBidir.getLinkName()));
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records back using RecordQuery (bidirectional lookup), expect it to be in same order as inserted"
		);
	}

	/**
	 * Bypasses RecordQuery and reads the stored relation rows with SQL, so the order asserted here
	 * comes only from the POSITION values written when init saved the parent.
	 */
	@Test
	public void subformInsertAtEndTest() throws Exception {

		// Names come from two fields: the relation field gives the mapping table and its base and
		// reference key columns, and the child id field gives the child table and its id column.
		ZCFormField childrenFF = (ZCFormField) CPAImplUtil.MMB.getFormField(parentForm.childrenWithSort.getId());
		ZCFormField childIdFF = (ZCFormField) CPAImplUtil.MMB.getFormField(childForm.childId.getId());

		String relTableName = childrenFF.getMappingTableName();
		String basePkColName = childrenFF.getRelBasePkColumnName();
		String refPkColName = childrenFF.getRelRefPkColumnName();
		String refTableName = childIdFF.getTableName();
		String childIdColName =  childIdFF.getColumnName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable( relTableName ));
		selectQuery.addSelectColumn( Column.getColumn( refTableName, childIdColName) );
		// The join matches the mapping table's reference key column with the column of the same
		// name in the child table, so each mapping row brings in its child's id.
		selectQuery.addJoin( new Join(relTableName, refTableName,
			ZCCriteria.get(
				Column.getColumn( relTableName, refPkColName),
				Column.getColumn( refTableName, refPkColName),
				0
			),
			2
		) );
		// Limits the rows to the parent saved in init through the base key column.
		selectQuery.setCriteria(
			ZCCriteria.get( Column.getColumn( relTableName, basePkColName), parentRecLinkId, 0)
		);
		// Ascending sort on POSITION. The expected list is in attach order, so the saved positions
		// must rise with attach order: c_0 lowest and c_99 highest.
		selectQuery.addSortColumn(
			new SortColumn(
				Column.getColumn( relTableName, "POSITION"),
				true
			)
		);

		List<String> actualOrderedChildIds = new ArrayList<>();
		// Values are read by the child id column name alone and cast to String, so a column of
		// that name from another joined table would clash.
		try( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while( dataSet.next() ) {
				actualOrderedChildIds.add(
					(String) dataSet.getValue( childIdColName )
				);
			}
		}
		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records back from db with sf position sort, expect it to be in same order as inserted");
	}

	/**
	 * Same SQL check as subformInsertAtEndTest, run on the mapping table of childrenWithSortBidir.
	 */
	@Test
	public void subformInsertAtEndBidirectionalTest() throws Exception {

		ZCFormField childrenFF = (ZCFormField) CPAImplUtil.MMB.getFormField(parentForm.childrenWithSortBidir.getId());
		ZCFormField childIdFF = (ZCFormField) CPAImplUtil.MMB.getFormField(childForm.childId.getId());

		String relTableName = childrenFF.getMappingTableName();
		String basePkColName = childrenFF.getRelBasePkColumnName();
		String refPkColName = childrenFF.getRelRefPkColumnName();
		String refTableName = childIdFF.getTableName();
		String childIdColName =  childIdFF.getColumnName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable( relTableName ));
		selectQuery.addSelectColumn( Column.getColumn( refTableName, childIdColName) );
		selectQuery.addJoin( new Join(relTableName, refTableName,
			ZCCriteria.get(
				Column.getColumn( relTableName, refPkColName),
				Column.getColumn( refTableName, refPkColName),
				0
			),
			2
		) );
		selectQuery.setCriteria(
			ZCCriteria.get( Column.getColumn( relTableName, basePkColName), parentRecLinkId, 0)
		);
		selectQuery.addSortColumn(
			new SortColumn(
				Column.getColumn( relTableName, "POSITION"),
				true
			)
		);

		List<String> actualOrderedChildIds = new ArrayList<>();
		try( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while( dataSet.next() ) {
				actualOrderedChildIds.add(
					(String) dataSet.getValue( childIdColName )
				);
			}
		}
		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records back from db with sf position sort (bidirectional relationship), expect it to be in same order as inserted");
	}

	/**
	 * Saves ten children from the child side, each with its bidirectional lookup set to one new
	 * parent. It then reads that parent and expects the children through childrenWithSortBidir in
	 * save order.
	 */
	@Test
	public void subformInsertChildBidirectionalTest() throws Exception {

		FormRecordStore parentFormRS = new FormRecordStore( parentForm.form.getId());
		FormRecordStore childFormRS = new FormRecordStore( childForm.form.getId());

		String childId="child_bidir";
		String parentId="parent_bidir";

		// This record set is on the child store and holds only the children; the parent is reached
		// only through each child's lookup value.
		RecordSet recordSet = RecordSet.getInstance( childFormRS);
		Record parentRecord = Record.getInstance( parentFormRS );

		// parent_bidir differs from the "parent" id used in init, so the parentId criteria below
		// matches only this test's parent.
		parentRecord.set( parentForm.parentId.getLinkName(), parentId);

		for(Entry<String,Object> entry: COMMON_VALUES.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			parentRecord.set(key, value);
		}

		List<String> expectedChildIds = new ArrayList<>();
		// Ids child_bidir_0 to child_bidir_9 are recorded in the same order the children are added
		// to the record set.
		for (int i=0; i < 10; i++) {

			Record childRecord = Record.getInstance( childFormRS);
			expectedChildIds.add(childId + "_" + i);
			childRecord.set( childForm.childId.getLinkName(), childId + "_"+ i);
			for(Entry<String,Object> entry: COMMON_VALUES.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				childRecord.set(key, value);
			}
			// Every child gets the same parentRecord object as its lookup value, so all ten refer
			// to one parent.
			childRecord.set(childForm.parentBidir.getLinkName(), parentRecord);
			recordSet.addRecord(childRecord);
		}

		// One persistRecordSet call saves all ten children together with their lookup.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSortBidir.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);

		// The parent is found by its parentId value; no link id of it is read in this test.
		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( parentForm.parentId.getLinkName()),
				parentId,
				BasicFieldOperator.EQUAL
			)
		);

		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();

		Iterator<Record> childRecords = parentRec.getRelatedRecords(
			new FormRelation(
				parentForm.childrenWithSortBidir.getLinkName()
			));

		List<String> actualChildIds = new ArrayList<>();
		while( childRecords.hasNext()) {
			Record childRec = childRecords.next();
			actualChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		// List equality checks order too, so the relation must return the children in the order
		// they were added to the record set.
		Assertions.assertEquals(expectedChildIds, actualChildIds, "Child records should match the child_ids");
	}

	/**
	 * Adds a parentId sort with flag false. With one parent matched, the assertion requires the
	 * child order to stay the attach order.
	 */
	@Test
	public void subformReadWithSortTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSort.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);
		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
		);

		recordQuery.addSortField(new SortField(new FormField(parentForm.parentId.getLinkName()), false));

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();
		Iterator<Record> childRecords = parentRec.getRelatedRecords(new FormRelation(parentForm.childrenWithSort.getLinkName()));
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records with order by parentid"
		);
	}

	/**
	 * Passes a sort on the child id field with flag false to getRelatedRecords and expects the ids
	 * back in reverse string order.
	 */
	@Test
	public void subformReadWithSortRelatedFieldTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSort.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);

		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
		);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();
		Iterator<Record> childRecords = parentRec.getRelatedRecords(
			new FormRelation(parentForm.childrenWithSort.getLinkName()),
			Collections.singletonList(new SortField(new FormField(childForm.childId.getLinkName()), false))
		);
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		// reverseOrder compares Strings, not numbers, so the expected list begins c_99, c_98, ...,
		// c_90, c_9, c_89; the related-record sort must order child ids the same way for the lists
		// to match.
		List<String> reverseSortedChildIds = expectedOrderedChildIds.stream().sorted(Comparator.<String>reverseOrder()).collect(Collectors.toList());
		Assertions.assertEquals(
			reverseSortedChildIds,
			actualOrderedChildIds,
			"Read related child records with order by child_id desc, expect it to be in reverse order"
		);
	}

	/**
	 * Adds a HAS_ANY criteria on the childrenWithSort child id with the ids c_0 to c_4, joined by
	 * and to the link id filter.
	 */
	@Test
	public void subformReadWithMSCriteriaTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSort.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);

		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
			.and(
				new FieldCriteria(
					new FormField(
						new RelationshipPath(
							new FormRelation( parentForm.childrenWithSort.getLinkName())
						),
						childForm.childId.getLinkName()
					),
					expectedOrderedChildIds.subList(0, 5),
					MultiSelectOperator.HAS_ANY
				)
			)
		);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();
		Iterator<Record> childRecords = parentRec.getRelatedRecords(new FormRelation(parentForm.childrenWithSort.getLinkName()));
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		// The expected value is the full expectedOrderedChildIds list, not the five ids in the
		// criteria, so the assertion holds only if all 100 children come back in attach order.
		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records with criteria child_id in " + expectedOrderedChildIds.subList(0, 5)  + ", expect it to be filtered"
		);
	}

	/**
	 * Combines the HAS_ANY child id criteria with the parentId sort (flag false).
	 */
	@Test
	public void subformReadWithCriteriaAndSortTest() throws Exception {

		RecordQuery	recordQuery = new RecordQuery( new FormRecordStore( parentForm.form.getId()) );
		recordQuery.addSelectField(
			new FormFieldSet(
				new RelationshipPath(
					new FormRelation(
						parentForm.childrenWithSort.getLinkName()
					)
				),
				childForm.childId.getLinkName()
			)
		);
		recordQuery.setCriteria(
			new FieldCriteria(
				new FormField( SystemField.RECORD_LINK_ID.getLabelName()),
				parentRecLinkId,
				BasicFieldOperator.EQUAL
			)
			.and(
				new FieldCriteria(
					new FormField(
						new RelationshipPath(
							new FormRelation( parentForm.childrenWithSort.getLinkName())
						),
						childForm.childId.getLinkName()
					),
					expectedOrderedChildIds.subList(0, 5),
					MultiSelectOperator.HAS_ANY
				)
			)
		);

		recordQuery.addSortField(new SortField(new FormField(parentForm.parentId.getLinkName()), false));

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet( recordQuery );

		Iterator<Optional<Record>> records = recordSet.getRecords();
		Assertions.assertTrue( records.hasNext(), "Parent record should be present" );
		Optional<Record> optParentRec = records.next();
		Assertions.assertTrue( optParentRec.isPresent(), "Parent record should be present" );
		Assertions.assertFalse( records.hasNext(), "No extra records should be selected" );

		Record parentRec = optParentRec.get();
		List<String> actualOrderedChildIds = new ArrayList<>();

		Iterator<Record> childRecords = parentRec.getRelatedRecords(new FormRelation(parentForm.childrenWithSort.getLinkName()));
		while( childRecords.hasNext() ) {
			Record childRec = childRecords.next();
			actualOrderedChildIds.add( (String)childRec.get( childForm.childId.getLinkName() ) );
		}

		// As in subformReadWithMSCriteriaTest, the comparison is against all 100 ids in attach
		// order.
		Assertions.assertEquals(
			expectedOrderedChildIds,
			actualOrderedChildIds,
			"Read related child records with criteria child_id in " + expectedOrderedChildIds.subList(0, 5)  + " and sort parent_id desc, expect it to be filtered "
		);
	}
}
