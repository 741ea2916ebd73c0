/*
 * JUnit 5 tests checking that QueryHintManager.insertQueryHints rejects malformed FormQueryHint
 * data with DataValidationException. Setup runs once: it builds a real record query on the
 * employee form, renders its primary-key select as SQL, and records each form's key names by table
 * name. Each test then builds a fresh hint from that shared state with getFormQueryHint, breaks
 * one property through a Consumer in testWithMutation, and inserts it. cleanUp removes any hints
 * stored for the employee form after all tests finish.
 */
package com.zoho.creator.cpaunittest.queryhint;

import static org.junit.jupiter.api.Assertions.assertThrows;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class QueryHintValidationTest {

	/**
	 * Maps each form's table name to the names of the keys in its key constraint metadata; one
	 * entry per form read in init, employee and department.
	 */
	private static Map<String, List<String>> tableAliasVsKeyNames;
	private static ReadApp.EmployeeForm employeeForm;
	/**
	 * Both SQL strings hold the same rendered select, so every hint has identical source and
	 * target SQL.
	 */
	private static String sourceSql;
	private static String targetSql;

	@BeforeAll
	public static void init() throws Exception {

		employeeForm = ReadApp.EmployeeForm.getInstance();

		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();

		// keyNames is a reused buffer: each form's names are copied into a new list before the
		// buffer is cleared, otherwise clearing would also empty the list already stored for the
		// employee table.
		List<String> keyNames = new ArrayList<>();
		tableAliasVsKeyNames = new HashMap<>();

		// The form metadata is cast to ZCForm to reach its key constraint details and its entity's
		// table name.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));
		keyNames.clear();

		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));

		// The criteria combine several operators: empNo greater than 10, salary BETWEEN 1000 and
		// 2000, an OR with a NOT_EQUAL-to-null lookup test, and an OR with a negated STARTS_WITH
		// "abc".
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10l,
				BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()),
				new Object[] { 1000, 2000 }, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null,
				BasicFieldOperator.NOT_EQUAL));

		// A RelationshipPath through empPrevDeptLookup makes the criteria reach the department
		// form's name field, so the query involves a second form.
		criteria = criteria.or(new FieldCriteria(new FormField(
				new RelationshipPath(new Relation[] {
						new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())}),
				deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());

		// Adds a selected field, the criteria, two sort fields (nickname, then salary with the
		// other direction flag) and a range of 5, 10, giving the rendered SQL several clauses.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));

		recordQuery.addSelectField(new FormFieldSet(employeeForm.empNo.getLinkName()));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);

		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);

		// Phase one runs before getPKValuesSelectQuery is read, the order this setup uses to
		// obtain the select query.
		recordQueryAssist.processPhaseOne();

		sourceSql = RelationalAPI.getInstance().getSelectSQL(recordQueryAssist.getPKValuesSelectQuery());
		targetSql = sourceSql;

	}

	@AfterAll
	public static void cleanUp() throws Exception {
		// Removes hints stored under the employee form id, so inserts that do not throw leave no
		// rows behind.
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
	}

	/**
	 * Builds a hint with one QueryIndexHint per entry of tableAliasVsKeyNames. Type and forClause
	 * are random enum constants from UTUtil, so they can differ between runs. keyFormId is derived
	 * from the table alias through QueryHintUtil.
	 */
	private FormQueryHint getFormQueryHint() {

		FormQueryHint formQueryHint = new FormQueryHint();
		formQueryHint.setFormId(employeeForm.form.getId());
		formQueryHint.setSourceSql(sourceSql);
		formQueryHint.setTargetSql(targetSql);

		List<QueryIndexHint> queryIndexHints = new ArrayList<>();

		tableAliasVsKeyNames.forEach((k, v) -> {

			QueryIndexHint queryIndexHint = new QueryIndexHint();
			queryIndexHint.setTableAliasName(k);
			queryIndexHint.setType(UTUtil.randomFromEnum(QueryIndexHint.Type.class));
			queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
			queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
			queryIndexHint.setTableKeyNames(v);

			queryIndexHints.add(queryIndexHint);
		});

		formQueryHint.setQueryIndexHints(queryIndexHints);

		return formQueryHint;
	}

	/**
	 * Each call starts from a newly built hint, applies the one mutation, then inserts it; any
	 * exception from the insert propagates to the surrounding assertThrows.
	 */
	private void testWithMutation(Consumer<FormQueryHint> mutation) throws Exception {

		FormQueryHint formQueryHint = getFormQueryHint();

		mutation.accept(formQueryHint);

		QueryHintManager.insertQueryHints(formQueryHint);
	}

	@Test
	public void nullFormIdTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setFormId(null);
		}));
	}

	@Test
	public void nullSourceSqlTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setSourceSql(null);
		}));
	}

	@Test
	public void blankSourceSqlTest() {
		// A whitespace-only string is expected to be rejected in the same way as null.
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setSourceSql("   ");
		}));
	}

	@Test
	public void nullTargetSqlTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setTargetSql(null);
		}));
	}

	@Test
	public void blankTargetSqlTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setTargetSql("   ");
		}));
	}

	@Test
	public void nullQueryIndexHintsTest() {
		// Null and empty index-hint lists are both expected to fail.
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setQueryIndexHints(null);
		}));
	}

	@Test
	public void emptyQueryIndexHintsTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			formQueryHint.setQueryIndexHints(Collections.emptyList());
		}));
	}

	@Test
	public void duplicateQueryIndexHintsTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {
			// Appends the first hint object a second time, so the list holds the same hint twice.
			List<QueryIndexHint> queryIndexHints = formQueryHint.getQueryIndexHints();
			queryIndexHints.add(queryIndexHints.get(0));
			formQueryHint.setQueryIndexHints(queryIndexHints);
		}));
	}

	@Test
	public void nullTableAliasNameTest() {
		// get(0) is the first hint in HashMap iteration order, which can belong to either form;
		// each of the index-hint tests mutates only that one.
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName(null)));
	}

	@Test
	public void blankTableAliasNameTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName("   ")));
	}

	@Test
	public void invalidFormatTableAliasNameTest() {
		// The alias "1_t_2_1@" is expected to fail the alias format check rather than the null or
		// blank checks.
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName("1_t_2_1@")));
	}

	@Test
	public void nullTypeTest() {
		assertThrows(DataValidationException.class,
				() -> testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setType(null)));
	}

	@Test
	public void nullForClauseTest() {
		assertThrows(DataValidationException.class,
				() -> testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setForClause(null)));
	}

	@Test
	public void nullKeyFormIdTest() {
		assertThrows(DataValidationException.class,
				() -> testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setKeyFormId(null)));
	}

	@Test
	public void nullTableKeyNamesTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(null)));
	}

	@Test
	public void nullTableKeyNameTest() {
		// singletonList(null) gives a one-element list whose only key name is null, unlike the
		// null list in the test above.
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList(null))));
	}

	@Test
	public void emptyTableKeyNamesTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.emptyList())));
	}

	@Test
	public void duplicateTableKeyNamesTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(formQueryHint -> {

			// Relies on the first hint's form having at least one key name, since get(0) on an
			// empty list would throw IndexOutOfBoundsException instead of the expected exception.
			List<String> tableKeyNames = formQueryHint.getQueryIndexHints().get(0).getTableKeyNames();
			tableKeyNames.add(tableKeyNames.get(0));
			formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(tableKeyNames);
		}));
	}

	@Test
	public void blankTableKeyNameTest() {
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("  "))));
	}

	@Test
	public void invalidFormatTableKeyNameTest() {
		// "KEY_D- " is a non-blank name that is expected to fail the key-name format check.
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("KEY_D- "))));
	}

	@Test
	public void missingInMetaTableKeyNameTest() {
		// "INVALID" is a non-blank name that is not among the form's keys in its metadata, so
		// rejection must come from the metadata lookup.
		assertThrows(DataValidationException.class, () -> testWithMutation(
				formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("INVALID"))));
	}
}
