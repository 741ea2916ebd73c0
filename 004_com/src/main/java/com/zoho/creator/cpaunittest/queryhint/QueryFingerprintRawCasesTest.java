/*
 * Checks that a fingerprint hash built from a SelectQuery object matches the hash QueryHintUtil
 * computes from the SQL text RelationalAPI renders for the same query, and that fingerprint
 * strings hide the literal values placed in criteria and sorts. setUp must run first, because the
 * query builders read the employee form's table and column names from the static ZCForm fields.
 * Each test starts from getBaseSelectQuery and layers WHERE, ORDER BY, GROUP BY and HAVING parts
 * from the shared builders in different combinations. It then hands the result to testHash or
 * testAggregateHash. Every builder call creates new objects, so one test's query parts never leak
 * into another.
 */
package com.zoho.creator.cpaunittest.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.queryhint.fingerprint.QueryFingerprint;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryFingerprintRawCasesTest {
	/**
	 * Metadata views of the two test forms, resolved once in setUp from the ReadApp definitions;
	 * the builders below take their table and column names from these.
	 */
	private static ZCForm employeeZCForm;
	private static ZCForm deptZCForm;
	private static ReadApp.EmployeeForm employeeForm;
	private static ReadApp.DepartmentForm deptForm;
	
	/**
	 * Runs once before all tests; every builder dereferences employeeZCForm, so nothing here works
	 * until this has filled the static fields.
	 */
	@BeforeClass
	public static void setUp() throws Exception  {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		deptForm = ReadApp.DepartmentForm.getInstance();
		employeeZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.DepartmentForm.getInstance().form.getId());
	}
	
	/**
	 * Builds the fingerprint with false as the second QueryFingerprint argument and requires its
	 * hash to equal the hash of the rendered SQL string, so the object-based path and the SQL-text
	 * path must agree on every clause the query carries.
	 */
	private void testHash(SelectQuery selectQuery) throws Exception  {
		String mickeyFingerprint = new QueryFingerprint(selectQuery, false).getHash();
		String sqlFingerprint = QueryHintUtil.getSourceSqlHash(RelationalAPI.getInstance().getSelectSQL(selectQuery));
		Assert.assertEquals(mickeyFingerprint, sqlFingerprint);
	}
	
	/**
	 * Same comparison as testHash but passes true to QueryFingerprint; the tests route queries
	 * with aggregate select columns or a GROUP BY clause through here.
	 */
	private void testAggregateHash(SelectQuery selectQuery) throws Exception  {
		String mickeyFingerprint = new QueryFingerprint(selectQuery, true).getHash();
		
		String sqlFingerprint = QueryHintUtil.getSourceSqlHash(RelationalAPI.getInstance().getSelectSQL(selectQuery));
		Assert.assertEquals(mickeyFingerprint, sqlFingerprint);
	}
	
	/**
	 * Every test starts from this: a select of the employee table's primary-key column with a
	 * Range of 5 and 10, so each rendered SQL has a limit part that both hashes must treat alike.
	 */
	private SelectQuery getBaseSelectQuery() throws MetaDataException  {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(employeeZCForm.getTableName()));
		getSelectColumns().forEach(selectQuery::addSelectColumn);
		selectQuery.setRange(new Range(5, 10));
		return selectQuery;
	}
	
	/**
	 * A single-element immutable list; the base query adds its items one by one rather than
	 * keeping the list, so later addSelectColumn calls on the query are unaffected.
	 */
	private List<Column> getSelectColumns() throws MetaDataException  {
		return Collections.singletonList(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getPKColumnName()));
	}

	/**
	 * Chains three ZCCriteria.get conditions on the salary, about and number columns with and,
	 * then or. The literals 13579751, %where_sensitive% and 246808642 are picked to be unusual so
	 * criteriaValueMaskingTest can search the fingerprint string for them; changing them here
	 * means changing those assertions too.
	 */
	private Criteria getWhereCriteria()  {
		Criteria criteria = ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSalary.getId()).getColumnName()), 13579751, 5);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empAbout.getId()).getColumnName()), "%where_sensitive%", 2));
		criteria = criteria.or(ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNo.getId()).getColumnName()), 246808642, 1));
		return criteria;
	}
	
	/**
	 * Salary gets true and nick name false, so both settings of the SortColumn flag pass through
	 * the hash.
	 */
	private List<SortColumn> getSortColumns()  {
		return Arrays.asList(new SortColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSalary.getId()).getColumnName()), true), new SortColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), false));
	}
	
	private List<GroupByColumn> getGroupByColumns()  {
		return Arrays.asList(new GroupByColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), true), new GroupByColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSeatingFloor.getId()).getColumnName()), false));
	}
	
	/**
	 * With false the clause gets a null having criteria, letting the tests compare grouping alone
	 * against grouping plus HAVING.
	 */
	private GroupByClause getGroupByClause(boolean addHavingClause)  {
		return new GroupByClause(getGroupByColumns(), addHavingClause ? getHavingCriteria() : null);
	}
	
	/**
	 * Carries the having_sensitive literal that criteriaValueMaskingTest expects to be masked.
	 */
	private Criteria getHavingCriteria()  {
		return ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), "having_sensitive", 12);
	}
	
	@Test
	public void criteriaHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		testHash(selectQuery);
	}
	
	@Test
	public void sortHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.addSortColumns(getSortColumns());
		testHash(selectQuery);
	}
	
	@Test
	public void criteriaSortHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.addSortColumns(getSortColumns());
		testHash(selectQuery);
	}

	@Test
	public void aggregateSelectHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		// COUNT over * with a null table, followed by a distinct average of the primary key, on
		// top of the base column; these aggregates are why this test goes through
		// testAggregateHash.
		selectQuery.addSelectColumn(Column.getColumn(null, "*").count());
		selectQuery.addSelectColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getPKColumnName()).distinct().average());
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.addSortColumns(getSortColumns());
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void groupByHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setGroupByClause(getGroupByClause(false));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void criteriaGroupByHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.setGroupByClause(getGroupByClause(false));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void sortGroupByHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.addSortColumns(getSortColumns());
		selectQuery.setGroupByClause(getGroupByClause(false));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void criteriaSortGroupByHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.addSortColumns(getSortColumns());
		selectQuery.setGroupByClause(getGroupByClause(false));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void criteriaGroupByHavingHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.setGroupByClause(getGroupByClause(true));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void sortGroupByHavingHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.addSortColumns(getSortColumns());
		selectQuery.setGroupByClause(getGroupByClause(true));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void criteriaSortGroupByHavingHashTest() throws Exception  {
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.addSortColumns(getSortColumns());
		selectQuery.setGroupByClause(getGroupByClause(true));
		testAggregateHash(selectQuery);
	}
	
	@Test
	public void abstractSqlTest() {
		// Pins the output of getAbstractSql on a fixed string. Each literal becomes ?, including
		// quoted strings, plain numbers, IN list items, FIELD arguments, the IF constants, the
		// GROUP BY ordinal and both LIMIT numbers. Quote characters, backticked identifiers,
		// keywords and the BINARY marker stay, so 'John' becomes '?' and IN (1, 2, 3) becomes IN
		// (?, ?, ?).
		String sourceSql = "SELECT `t_1`.`t_1_PK` FROM `t_1` LEFT JOIN `rel_1_2` ON `t_1`.`t_1_PK` = `rel_1_2`.`t_1_PK` LEFT JOIN `t_2` ON `t_2`.`t_2_PK` = `rel_1_2`.`t_2_PK` WHERE (`t_1`.`Single_Line_1` = 'John' AND `t_1`.`Number_2` = 30 AND `t_1`.`Datetime_3` = '2022-01-01 12:00:00') AND `t_1`.`Time_4` = '12:00:00' OR `t_2`.`REC_LINK_ID` IN (1, 2, 3) AND `t_2`.`Single_Line_5` = BINARY \"hello\" AND `t_2`.`Currency_6` = 10.50 ORDER BY `t_1`.`Single_Line_1`, IF(FIELD(`t_1`.`Single_Line_2`, \"IN\", \"US\") = 0, 51, FIELD(`t_1`.`Single_Line_2`, \"IN\", \"US\") GROUP BY `t_1`.`Number_2`, 1 LIMIT 10, 5";
		String expectedAbsSql = "SELECT `t_1`.`t_1_PK` FROM `t_1` LEFT JOIN `rel_1_2` ON `t_1`.`t_1_PK` = `rel_1_2`.`t_1_PK` LEFT JOIN `t_2` ON `t_2`.`t_2_PK` = `rel_1_2`.`t_2_PK` WHERE (`t_1`.`Single_Line_1` = '?' AND `t_1`.`Number_2` = ? AND `t_1`.`Datetime_3` = '?') AND `t_1`.`Time_4` = '?' OR `t_2`.`REC_LINK_ID` IN (?, ?, ?) AND `t_2`.`Single_Line_5` = BINARY \"?\" AND `t_2`.`Currency_6` = ? ORDER BY `t_1`.`Single_Line_1`, IF(FIELD(`t_1`.`Single_Line_2`, \"?\", \"?\") = ?, ?, FIELD(`t_1`.`Single_Line_2`, \"?\", \"?\") GROUP BY `t_1`.`Number_2`, ? LIMIT ?, ?";
		String actualAbsSql = QueryHintUtil.getAbstractSql(sourceSql);
		Assert.assertEquals(expectedAbsSql, actualAbsSql);
	}
	
	@Test
	public void criteriaValueMaskingTest() throws Exception  {
		// Builds the fullest query, with criteria, sort and grouping with having, and checks that
		// the fingerprint's toString shows none of the four literals from getWhereCriteria and
		// getHavingCriteria.
		SelectQuery selectQuery = getBaseSelectQuery();
		selectQuery.setCriteria(getWhereCriteria());
		selectQuery.addSortColumns(getSortColumns());
		selectQuery.setGroupByClause(getGroupByClause(true));
		String fingerprintString = new QueryFingerprint(selectQuery, false).toString();
		Assert.assertFalse(fingerprintString.contains("13579751"));
		Assert.assertFalse(fingerprintString.contains("%where_sensitive%"));
		Assert.assertFalse(fingerprintString.contains("246808642"));
		Assert.assertFalse(fingerprintString.contains("having_sensitive"));
	}
	
	@Test
	public void sortValueMaskingTest() throws Exception  {
		// Builds a record query through the CPA field API instead of raw SelectQuery, so its SQL
		// comes from RecordQueryAssist and includes a relationship path to the department name and
		// a custom sort expression.
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.LESS_EQUAL);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));

		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())}), deptForm.deptName.getLinkName()), "sensitive_sw", BasicFieldOperator.STARTS_WITH).negate());

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] {employeeForm.empNo.getLinkName()}));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		// CUSTOM_SORT over nick name with three marked values; the assertions below require these
		// to be masked just like criteria values.
		recordQuery.addSortField(new SortField(ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(new FormField(employeeForm.empNickName.getLinkName()), new Object[] {"sensitive1", "sensitive2", "sensitive3"})), true));
		recordQuery.setRange(5, 10);
		
		// processPhaseOne runs before getPKValuesSelectQuery, which returns the query this test
		// hashes and inspects.
		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		recordQueryAssist.processPhaseOne();
		SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();

		// Hash agreement is checked first, then masking on the same query object.
		testHash(selectQuery);

		String fingerprintString = new QueryFingerprint(selectQuery, false).toString();
		
		Assert.assertFalse(fingerprintString.contains("sensitive_sw"));
		Assert.assertFalse(fingerprintString.contains("sensitive1"));
		Assert.assertFalse(fingerprintString.contains("sensitive2"));
		Assert.assertFalse(fingerprintString.contains("sensitive3"));
	}
}
