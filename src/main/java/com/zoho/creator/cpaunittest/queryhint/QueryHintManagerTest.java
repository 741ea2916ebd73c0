/*
 * Exercises QueryHintManager's insert, lookup and delete of FormQueryHint records for the employee
 * form. setUp runs once: it maps the employee and department table names to their key constraint
 * names and renders SQL from a record query with criteria, sorts and a range. Before each test,
 * init inserts a fresh hint built from that state, and after each test cleanUp deletes every hint
 * for the employee form, so tests do not see each other's hints. Lookups are checked by equality
 * with the inserted object. Deletions are checked by expecting a DataValidationException on a
 * later lookup.
 */
package com.zoho.creator.cpaunittest.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.zoho.creator.cpa.exception.DataValidationException;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class QueryHintManagerTest {

    /**
     * Maps a table name to its key constraint names; insertIndexHint turns each entry into one
     * QueryIndexHint.
     */
    private static Map<String, List<String>> tableAliasVsKeyNames;

    private static ReadApp.EmployeeForm employeeForm;
    /**
     * SQL rendered once in setUp and shared by every inserted hint; the target is the same string.
     */
    private static String sourceSql;
    private static String targetSql;

    /**
     * The hint init inserts before each test; the tests look it up or delete it.
     */
    private FormQueryHint insertedHint;

    @BeforeAll
    public static void setUp() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();

        // containers required for tests
        List<String> keyNames = new ArrayList<>();
        tableAliasVsKeyNames = new HashMap<>();

        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        // keyNames is reused for both forms. Each put stores a new copy, and the list is then
        // cleared, so the department entry does not carry employee keys and the clear does not
        // empty the stored employee list.
        zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
        tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));
        keyNames.clear();
        zcForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
        zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
        tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));

        FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
        criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
        criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
        // The last condition reaches the department name through the previous-department relation
        // and is negated; it mirrors the criteria in QueryFingerprintRawCasesTest but uses
        // different literals.
        criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())}), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
        recordQuery.addSelectField(new FormFieldSet(new String[] {employeeForm.empNo.getLinkName()}));
        recordQuery.setCriteria(criteria);
        recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
        recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
        recordQuery.setRange(5, 10);
        RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
        recordQueryAssist.processPhaseOne();
        // processPhaseOne is called before the primary-key select query is taken and turned into
        // SQL text.
        sourceSql = RelationalAPI.getInstance().getSelectSQL(recordQueryAssist.getPKValuesSelectQuery());
        // without index hints target sql and source sql will be same
        targetSql = sourceSql;
    }

    @AfterEach
    public void cleanUp() throws Exception {
        // Deleting every hint for the form after each test means the next test's init starts
        // without leftover rows.
        QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
    }

    @BeforeEach
    public void init() throws Exception {
        insertedHint = insertIndexHint();
    }

    @Test
    public void insertIndexHintTest() throws Exception {
        // delete all previous hints for form
        QueryHintManager.deleteHintsForForm(employeeForm.form.getId());

        FormQueryHint insertedHint = insertIndexHint();
        FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getQueryHintId());
        Assertions.assertEquals(insertedHint, hint);
    }

    @Test
    public void getFormQueryHintsTest() throws Exception {
        List<FormQueryHint> hints = QueryHintManager.getFormQueryHints(insertedHint.getFormId());
        Assertions.assertTrue(hints.contains(insertedHint));
    }

    @Test
    public void getQueryIndexHintsTest() throws Exception {
        FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getQueryHintId());
        Assertions.assertEquals(insertedHint, hint);
    }

    @Test
    public void getQueryIndexHints2Test() throws Exception {
        // Looks the hint up by form id and source SQL hash instead of by hint id, and expects the
        // same object back.
        FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getFormId(), insertedHint.getSourceSqlHash());
        Assertions.assertEquals(insertedHint, hint);
    }

    @Test
    public void deleteHintsForQueryHintTest() throws Exception {
        QueryHintManager.deleteHintsForQueryHint(insertedHint.getQueryHintId());
        verifyHintDeleted(insertedHint.getQueryHintId());
    }

    @Test
    public void deleteHintsForFormTest() throws Exception {
        QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
        verifyHintDeleted(insertedHint.getQueryHintId());
    }

    @Test
    public void deleteHintsForFormFieldsTest() throws Exception {
        // Deleting by the form and two field ids, the department lookup and the salary field, both
        // of which appear in the source query's criteria, must remove the hint.
        QueryHintManager.deleteHintsForFormFields(employeeForm.form.getId(), employeeForm.empDeptSSLookup.getId(), employeeForm.empSalary.getId());
        verifyHintDeleted(insertedHint.getQueryHintId());
    }

    @Test
    public void deleteHintsForKeyNamesTest() throws Exception {
        // Takes the first index hint's key form id and a random one of its key names. Because the
        // map is a HashMap, which table comes first is not fixed, so either table's keys may be
        // used.
        QueryHintManager.deleteHintsForKeyNames(((QueryIndexHint)(insertedHint.getQueryIndexHints().get(0))).getKeyFormId(), (String) UTUtil.randomFromList(((QueryIndexHint)(insertedHint.getQueryIndexHints().get(0))).getTableKeyNames()));
        verifyHintDeleted(insertedHint.getQueryHintId());
    }

    private FormQueryHint insertIndexHint() throws Exception {
        FormQueryHint formQueryHint = new FormQueryHint();
        formQueryHint.setFormId(employeeForm.form.getId());
        formQueryHint.setSourceSql(sourceSql);
        formQueryHint.setTargetSql(targetSql);

        List<QueryIndexHint> queryIndexHints = new ArrayList<>();
        // One index hint is added per table in the map, so the hint carries as many index hints as
        // there are tables.
        tableAliasVsKeyNames.forEach((k, v) -> {
            QueryIndexHint queryIndexHint = new QueryIndexHint();
            queryIndexHint.setTableAliasName(k);
            // Type and for-clause are chosen at random on every insert, so the tests must pass
            // whatever values are picked.
            queryIndexHint.setType(UTUtil.randomFromEnum(QueryIndexHint.Type.class));
            queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
            // The key form id is derived from the table alias instead of being taken from the form
            // descriptors.
            queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
            queryIndexHint.setTableKeyNames(v);
            queryIndexHints.add(queryIndexHint);
        });

        formQueryHint.setQueryIndexHints(queryIndexHints);

        QueryHintManager.insertQueryHints(formQueryHint);
        return formQueryHint;
    }

    private void verifyHintDeleted(Long queryHintId) {
        // Assertions.fail throws an AssertionFailedError, which is an Error rather than an
        // Exception, so catch (Exception) does not swallow it. The check therefore passes only
        // when the lookup itself throws a DataValidationException.
        try {
            QueryHintManager.getQueryIndexHints(queryHintId);
            Assertions.fail();
        } catch (Exception e) {
            Assertions.assertTrue(e instanceof DataValidationException);
        }
    }
}
