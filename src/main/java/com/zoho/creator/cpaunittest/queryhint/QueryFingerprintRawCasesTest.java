/*
 * Checks that a fingerprint computed from a SelectQuery object hashes to the same value as the
 * hash QueryHintUtil derives from the SQL text RelationalAPI renders for that query. The queries
 * cover combinations of where criteria, sort columns, aggregate select columns, group by and
 * having. Each test builds a fresh base query on the employee form table, adds clauses, and passes
 * it to testHash or testAggregateHash; these differ only in the boolean given to QueryFingerprint.
 * setUp has to run first because every helper reads the static form fields it fills. Further tests
 * check that abstract SQL replaces literals with placeholders, and that a fingerprint's string
 * form leaves out criteria and custom-sort values.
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class QueryFingerprintRawCasesTest {

    /**
     * Resolved metadata for the employee and department forms, set once in setUp; the query
     * helpers read physical table and column names from employeeZCForm.
     */
    private static ZCForm employeeZCForm;
    private static ZCForm deptZCForm;

    /**
     * ReadApp form descriptors that supply the form ids, field ids and link names used to look up
     * columns and build record queries.
     */
    private static ReadApp.EmployeeForm employeeForm;
    private static ReadApp.DepartmentForm deptForm;

    @BeforeAll
    public static void setUp() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        deptForm = ReadApp.DepartmentForm.getInstance();
        // The metadata lookup by form id gives the ZCForm whose getTableName and column names
        // match what the rendered SQL will contain.
        employeeZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.DepartmentForm.getInstance().form.getId());
    }

    /**
     * Asserts equality for query fingerprint hash and source sql hash.
     */
    private void testHash(SelectQuery select) throws Exception {
        // The fingerprint is built from the query object with flag false and compared with the
        // hash of the SQL string for the same query, so a mismatch means the two paths read the
        // query differently.
        String mickeyFingerprint = new QueryFingerprint(select, false).getHash();
        String sqlFingerprint = QueryHintUtil.getSourceSqlHash(RelationalAPI.getInstance().getSelectSQL(select));
        Assertions.assertEquals(mickeyFingerprint, sqlFingerprint);
    }

    /**
     * Asserts equality for query fingerprint hash and source sql hash for a
     * select query with aggregation and group by.
     */
    private void testAggregateHash(SelectQuery select) throws Exception {
        // Same comparison as testHash but with flag true; every test whose query has aggregate
        // select columns or a group by clause goes through here.
        String mickeyFingerprint = new QueryFingerprint(select, true).getHash();
        String sqlFingerprint = QueryHintUtil.getSourceSqlHash(RelationalAPI.getInstance().getSelectSQL(select));
        Assertions.assertEquals(mickeyFingerprint, sqlFingerprint);
    }

    /**
     * Every call returns a new query, so one test's added criteria, sorts or group by never leak
     * into another.
     */
    private SelectQuery getBaseSelectQuery() throws MetaDataException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(employeeZCForm.getTableName()));
        getSelectColumns().forEach(selectQuery::addSelectColumn);
        selectQuery.setRange(new Range(5, 10));
        return selectQuery;
    }

    private List<Column> getSelectColumns() throws MetaDataException {
        // The select list holds only the employee table's primary key column.
        return Collections.singletonList(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getPKColumnName()));
    }

    private Criteria getWhereCriteria() {
        // The literal values are chosen to be distinctive so criteriaValueMaskingTest can search
        // the fingerprint string for them.
        Criteria criteria = ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSalary.getId()).getColumnName()), 13579751, 5);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empAbout.getId()).getColumnName()), "%where_sensitive%", 2));
        // Because and() is applied before or(), the result nests as (salary AND about) OR empNo.
        criteria = criteria.or(ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNo.getId()).getColumnName()), Integer.valueOf(246808642), 1));
        return criteria;
    }

    private List<SortColumn> getSortColumns() {
        // Two sort columns with opposite boolean flags, so both flag values are part of the
        // compared SQL.
        return Arrays.asList(new SortColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSalary.getId()).getColumnName()), true)
                , new SortColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), false));
    }

    private List<GroupByColumn> getGroupByColumns() {
        // Two group by columns, nickname with true and seating floor with false, so both flag
        // values are covered.
        return Arrays.asList(new GroupByColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), true)
                , new GroupByColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empSeatingFloor.getId()).getColumnName()), false));
    }

    private GroupByClause getGroupByClause(boolean addHavingClause) {
        // With false the having criteria is null, so the same group by columns are tested with and
        // without a having part.
        return new GroupByClause(getGroupByColumns(), addHavingClause ? getHavingCriteria() : null);
    }

    private Criteria getHavingCriteria() {
        // The literal "having_sensitive" is later checked to be absent from the fingerprint
        // string.
        return ZCCriteria.get(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getFormField(employeeForm.empNickName.getId()).getColumnName()), "having_sensitive", 12);
    }

    @Test
    public void criteriaHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        testHash(selectQuery);
    }

    @Test
    public void sortHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.addSortColumns(getSortColumns());
        testHash(selectQuery);
    }

    @Test
    public void criteriaSortHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.addSortColumns(getSortColumns());
        testHash(selectQuery);
    }

    @Test
    public void aggregateSelectHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        // count(*) is built from a column with null table and name "*"; together with the distinct
        // average of the primary key it makes an aggregate select list, hence testAggregateHash.
        selectQuery.addSelectColumn(Column.getColumn(null, "*").count());
        selectQuery.addSelectColumn(Column.getColumn(employeeZCForm.getTableName(), employeeZCForm.getPKColumnName()).distinct().average());
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.addSortColumns(getSortColumns());
        testAggregateHash(selectQuery);
    }

    @Test
    public void groupByHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setGroupByClause(getGroupByClause(false));
        testAggregateHash(selectQuery);
    }

    @Test
    public void criteriaGroupByHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.setGroupByClause(getGroupByClause(false));
        testAggregateHash(selectQuery);
    }

    @Test
    public void sortGroupByHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.addSortColumns(getSortColumns());
        selectQuery.setGroupByClause(getGroupByClause(false));
        testAggregateHash(selectQuery);
    }

    @Test
    public void criteriaSortGroupByHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.addSortColumns(getSortColumns());
        selectQuery.setGroupByClause(getGroupByClause(false));
        testAggregateHash(selectQuery);
    }

    @Test
    public void criteriaGroupByHavingHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.setGroupByClause(getGroupByClause(true));
        testAggregateHash(selectQuery);
    }

    @Test
    public void sortGroupByHavingHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.addSortColumns(getSortColumns());
        selectQuery.setGroupByClause(getGroupByClause(true));
        testAggregateHash(selectQuery);
    }

    @Test
    public void criteriaSortGroupByHavingHashTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.addSortColumns(getSortColumns());
        selectQuery.setGroupByClause(getGroupByClause(true));
        testAggregateHash(selectQuery);
    }

    @Test
    public void abstractSqlTest() {
        // The source covers quoted strings, integers, datetimes, an IN list, a BINARY
        // double-quoted string, a decimal, FIELD arguments, a numeric group by position and LIMIT.
        // Only the literals are expected to change: 'John' becomes '?', 10.50 becomes ?, IN (1, 2,
        // 3) becomes IN (?, ?, ?), "= 0, 51" becomes "= ?, ?" and LIMIT 10, 5 becomes LIMIT ?, ?.
        // Identifiers, keywords and quote marks are kept.
        String sourceSql = "SELECT `t_1`.`t_1_PK` FROM `t_1` LEFT JOIN `rel_1_2` ON `t_1`.`t_1_PK` = `rel_1_2`.`t_1_PK` LEFT JOIN `t_2` ON `t_2`.`t_2_PK` = `rel_1_2`.`t_2_PK` WHERE (`t_1`.`Single_Line_1` = 'John' AND `t_1`.`Number_2` = 30 AND `t_1`.`Datetime_3` = '2022-01-01 12:00:00') AND `t_1`.`Time_4` = '12:00:00' OR `t_2`.`REC_LINK_ID` IN (1, 2, 3) AND `t_2`.`Single_Line_5` = BINARY \"hello\" AND `t_2`.`Currency_6` = 10.50 ORDER BY `t_1`.`Single_Line_1`, IF(FIELD(`t_1`.`Single_Line_2`, \"IN\", \"US\") = 0, 51, FIELD(`t_1`.`Single_Line_2`, \"IN\", \"US\") GROUP BY `t_1`.`Number_2`, 1 LIMIT 10, 5";
        String expectedAbsSql = "SELECT `t_1`.`t_1_PK` FROM `t_1` LEFT JOIN `rel_1_2` ON `t_1`.`t_1_PK` = `rel_1_2`.`t_1_PK` LEFT JOIN `t_2` ON `t_2`.`t_2_PK` = `rel_1_2`.`t_2_PK` WHERE (`t_1`.`Single_Line_1` = '?' AND `t_1`.`Number_2` = ? AND `t_1`.`Datetime_3` = '?') AND `t_1`.`Time_4` = '?' OR `t_2`.`REC_LINK_ID` IN (?, ?, ?) AND `t_2`.`Single_Line_5` = BINARY \"?\" AND `t_2`.`Currency_6` = ? ORDER BY `t_1`.`Single_Line_1`, IF(FIELD(`t_1`.`Single_Line_2`, \"?\", \"?\") = ?, ?, FIELD(`t_1`.`Single_Line_2`, \"?\", \"?\") GROUP BY `t_1`.`Number_2`, ? LIMIT ?, ?";
        String actualAbsSql = QueryHintUtil.getAbstractSql(sourceSql);
        Assertions.assertEquals(expectedAbsSql, actualAbsSql);
    }

    @Test
    public void criteriaValueMaskingTest() throws Exception {
        SelectQuery selectQuery = getBaseSelectQuery();
        selectQuery.setCriteria(getWhereCriteria());
        selectQuery.addSortColumns(getSortColumns());
        selectQuery.setGroupByClause(getGroupByClause(true));
        // The fully loaded query, with criteria, sorts, group by and having, is turned into text.
        // None of the four literals from getWhereCriteria and getHavingCriteria may appear in it.
        String fingerprintString = new QueryFingerprint(selectQuery, false).toString();

        Assertions.assertFalse(fingerprintString.contains("13579751"));
        Assertions.assertFalse(fingerprintString.contains("%where_sensitive%"));
        Assertions.assertFalse(fingerprintString.contains("246808642"));
        Assertions.assertFalse(fingerprintString.contains("having_sensitive"));
    }

    @Test
    public void sortValueMaskingTest() throws Exception {

        // The query is built through the field-level API rather than directly as SQL. Its criteria
        // use LESS_EQUAL, BETWEEN, NOT_EQUAL against null, and a negated STARTS_WITH on a
        // department field reached through the previous-department relation.
        FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.LESS_EQUAL);
        criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
        criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
        criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())}), deptForm.deptName.getLinkName()), "sensitive_sw", BasicFieldOperator.STARTS_WITH).negate());

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
        recordQuery.addSelectField(new FormFieldSet(new String[] {employeeForm.empNo.getLinkName()}));
        recordQuery.setCriteria(criteria);
        recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
        // The custom sort on nickname carries three values; those values, plus the STARTS_WITH
        // literal, are the ones checked below.
        recordQuery.addSortField(new SortField(ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(new FormField(employeeForm.empNickName.getLinkName()), new Object[] {"sensitive1", "sensitive2", "sensitive3"})), true));
        recordQuery.setRange(5, 10);
        RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
        // processPhaseOne is called before getPKValuesSelectQuery, the same order
        // QueryHintManagerTest uses to get its SelectQuery.
        recordQueryAssist.processPhaseOne();
        SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();

        // Hash agreement is checked on the generated query too, not only on the hand-built ones
        // above.
        testHash(selectQuery);

        String fingerprintString = new QueryFingerprint(selectQuery, false).toString();
        Assertions.assertFalse(fingerprintString.contains("sensitive_sw"));
        Assertions.assertFalse(fingerprintString.contains("sensitive1"));
        Assertions.assertFalse(fingerprintString.contains("sensitive2"));
        Assertions.assertFalse(fingerprintString.contains("sensitive3"));
    }

}
