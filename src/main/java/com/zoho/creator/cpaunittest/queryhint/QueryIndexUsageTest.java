/*
 * Checks that index hints stored for a form are applied to the primary-key SelectQuery built from
 * a record query on the employee form. setUp runs once and fills a static map from each form's
 * table name to all of that form's key names. Each test builds the same RecordQuery and takes the
 * SelectQuery from RecordQueryAssist. It then makes one hint per mapped table, all of a single
 * type, and stores them through insertIndexHint under that query's SQL text. Finally it calls
 * QueryHintUtil.updateQueryWithHints and compares the query's index hint map with the clauses it
 * expects. After each test, cleanUp deletes the employee form's stored hints.
 */
package com.zoho.creator.cpaunittest.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintManager;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryIndexUsageTest {

	/**
	 * Keys are table names from getFormEntity().getTableName() for the employee and department
	 * forms. Values are the names of every key the form's key constraint details report. The map
	 * is written only in setUp and read by all three tests.
	 */
	private static Map<String, List<String>> tableAliasVsKeyNames;
	private static ReadApp.EmployeeForm employeeForm;
	private static ReadApp.DepartmentForm deptForm;

	@BeforeClass
	public static void setUp() throws Exception {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		deptForm = ReadApp.DepartmentForm.getInstance();
		// One scratch list is shared by both forms, so each put stores a copy and the list is
		// cleared in between.
		List<String> keyNames = new ArrayList<String>();
		tableAliasVsKeyNames = new HashMap<String, List<String>>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		Iterator<KeyMeta> keyIterator = zcForm.getKeyConstraintDetails().getKeys();
		keyIterator.forEachRemaining(k -> {
			keyNames.add(k.getName());
		});
		// A copy is stored because keyNames is cleared on the next line; storing the list itself
		// would leave this entry empty.
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<String>(keyNames));
		// Without this clear, the department entry would also hold the employee form's key names.
		keyNames.clear();
		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		keyIterator = zcForm.getKeyConstraintDetails().getKeys();
		keyIterator.forEachRemaining(k -> {
			keyNames.add(k.getName());
		});
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<String>(keyNames));
	}

	@After
	public void cleanUp() throws Exception {
		// Every test stores hints under the employee form id, so deleting them after each test
		// means the next test starts with none stored for that form.
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
	}

	@Test
	public void ignoreIndexTest() throws Exception {
		// The criteria are chained left to right with and/or. The last condition reads the
		// department name through the previous-department lookup, so the query involves both
		// tables in the map, and the assertions expect hints on both.
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empPrevDeptLookup.getLinkName()) }), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] { employeeForm.empNo.getLinkName() }));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);

		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		// Phase one runs before the primary-key query is requested. That query's SQL is what the
		// hints are stored against, and its hint map is what gets checked.
		recordQueryAssist.processPhaseOne();
		SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();

		List<QueryIndexHint> queryIndexHints = new ArrayList<QueryIndexHint>();
		Map<Table, List<IndexHintClause>> indexHintClauses = new HashMap<Table, List<IndexHintClause>>();
		// One IGNORE hint is made per mapped table, covering all of that table's keys. An expected
		// IndexHintClause is built from the same hint's getters, so both sides use the same
		// getMickeyValue results. computeIfAbsent groups the expected clauses into a list per
		// Table, the same shape getIndexHintMap returns.
		tableAliasVsKeyNames.forEach((k, v) -> {
			QueryIndexHint queryIndexHint = new QueryIndexHint();
			queryIndexHint.setTableAliasName(k);
			queryIndexHint.setType(QueryIndexHint.Type.IGNORE);
			// The for-clause is whatever constant UTUtil.randomFromEnum returns. Since the
			// expected clause reads it back from the hint, the assertion holds for any constant.
			queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
			// The key form id is derived from the table alias, so the department table's hint
			// carries the department form's id even though the hint is stored under the employee
			// form.
			queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
			queryIndexHint.setTableKeyNames(v);
			queryIndexHints.add(queryIndexHint);
			IndexHintClause indexHintClause = new IndexHintClause(queryIndexHint.getType().getMickeyValue(), queryIndexHint.getTableKeyNames(), queryIndexHint.getForClause().getMickeyValue());
			indexHintClauses.computeIfAbsent(Table.getTable(k), i -> new ArrayList<IndexHintClause>()).add(indexHintClause);
		});
		// This SQL is taken before any hints are applied. insertIndexHint uses it as both the
		// source and the target SQL.
		String sourceSql = RelationalAPI.getInstance().getSelectSQL(selectQuery);
		insertIndexHint(sourceSql, queryIndexHints);
		// This call applies the stored hints for the record store's form to selectQuery in place;
		// the assertions below read the result from the same object.
		QueryHintUtil.updateQueryWithHints(recordQuery.getRecordStore(), selectQuery, false);

		// For each mapped table, the hint map must contain that table, and its clause list must
		// equal the expected list. List equality compares elements in order using
		// IndexHintClause.equals.
		Map<Table, List<IndexHintClause>> indexHintMap = selectQuery.getIndexHintMap();
		tableAliasVsKeyNames.forEach((k, v) -> {
			Assert.assertTrue(indexHintMap.containsKey(Table.getTable(k)));
			Assert.assertEquals(indexHintClauses.get(Table.getTable(k)), indexHintMap.get(Table.getTable(k)));
		});
	}

	@Test
	public void useIndexTest() throws Exception {
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empPrevDeptLookup.getLinkName()) }), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] { employeeForm.empNo.getLinkName() }));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);

		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		recordQueryAssist.processPhaseOne();
		SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();

		List<QueryIndexHint> queryIndexHints = new ArrayList<QueryIndexHint>();
		Map<Table, List<IndexHintClause>> indexHintClauses = new HashMap<Table, List<IndexHintClause>>();
		tableAliasVsKeyNames.forEach((k, v) -> {
			QueryIndexHint queryIndexHint = new QueryIndexHint();
			queryIndexHint.setTableAliasName(k);
			// The flow matches ignoreIndexTest, but every hint has type USE, so the expected
			// clauses carry USE's getMickeyValue.
			queryIndexHint.setType(QueryIndexHint.Type.USE);
			queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
			queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
			queryIndexHint.setTableKeyNames(v);
			queryIndexHints.add(queryIndexHint);
			IndexHintClause indexHintClause = new IndexHintClause(queryIndexHint.getType().getMickeyValue(), queryIndexHint.getTableKeyNames(), queryIndexHint.getForClause().getMickeyValue());
			indexHintClauses.computeIfAbsent(Table.getTable(k), i -> new ArrayList<IndexHintClause>()).add(indexHintClause);
		});
		String sourceSql = RelationalAPI.getInstance().getSelectSQL(selectQuery);
		insertIndexHint(sourceSql, queryIndexHints);
		// The same stored-then-applied sequence as the IGNORE case. cleanUp has removed that
		// test's rows, so only this test's USE hints are stored for the form.
		QueryHintUtil.updateQueryWithHints(recordQuery.getRecordStore(), selectQuery, false);

		Map<Table, List<IndexHintClause>> indexHintMap = selectQuery.getIndexHintMap();
		tableAliasVsKeyNames.forEach((k, v) -> {
			Assert.assertTrue(indexHintMap.containsKey(Table.getTable(k)));
			// A match here shows the USE type, key names and for-clause all made it from the
			// stored hint onto the query.
			Assert.assertEquals(indexHintClauses.get(Table.getTable(k)), indexHintMap.get(Table.getTable(k)));
		});
	}

	@Test
	public void forceIndexTest() throws Exception {
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empPrevDeptLookup.getLinkName()) }), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] { employeeForm.empNo.getLinkName() }));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);

		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		recordQueryAssist.processPhaseOne();
		SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();

		List<QueryIndexHint> queryIndexHints = new ArrayList<QueryIndexHint>();
		Map<Table, List<IndexHintClause>> indexHintClauses = new HashMap<Table, List<IndexHintClause>>();
		tableAliasVsKeyNames.forEach((k, v) -> {
			QueryIndexHint queryIndexHint = new QueryIndexHint();
			queryIndexHint.setTableAliasName(k);
			// The flow matches the other two tests, but every hint has type FORCE.
			queryIndexHint.setType(QueryIndexHint.Type.FORCE);
			queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
			queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
			queryIndexHint.setTableKeyNames(v);
			queryIndexHints.add(queryIndexHint);
			IndexHintClause indexHintClause = new IndexHintClause(queryIndexHint.getType().getMickeyValue(), queryIndexHint.getTableKeyNames(), queryIndexHint.getForClause().getMickeyValue());
			indexHintClauses.computeIfAbsent(Table.getTable(k), i -> new ArrayList<IndexHintClause>()).add(indexHintClause);
		});
		String sourceSql = RelationalAPI.getInstance().getSelectSQL(selectQuery);
		insertIndexHint(sourceSql, queryIndexHints);
		// The hints are applied to the same selectQuery whose SQL was stored just above.
		QueryHintUtil.updateQueryWithHints(recordQuery.getRecordStore(), selectQuery, false);

		Map<Table, List<IndexHintClause>> indexHintMap = selectQuery.getIndexHintMap();
		tableAliasVsKeyNames.forEach((k, v) -> {
			Assert.assertTrue(indexHintMap.containsKey(Table.getTable(k)));
			Assert.assertEquals(indexHintClauses.get(Table.getTable(k)), indexHintMap.get(Table.getTable(k)));
		});
	}

	/**
	 * Stores one FormQueryHint under the employee form id, holding every given hint, including the
	 * department table's. Source and target SQL are both set to the unmodified SQL, so the stored
	 * rewrite differs from the query only by its index hints.
	 */
	private void insertIndexHint(String sourceSql, List<QueryIndexHint> queryIndexHints) throws Exception {
		FormQueryHint formQueryHint = new FormQueryHint();
		formQueryHint.setFormId(employeeForm.form.getId());
		formQueryHint.setSourceSql(sourceSql);
		formQueryHint.setTargetSql(sourceSql);
		formQueryHint.setQueryIndexHints(queryIndexHints);
		// The persisted hints stay in place until cleanUp deletes them after the test.
		QueryHintManager.insertQueryHints(formQueryHint);
	}

}
