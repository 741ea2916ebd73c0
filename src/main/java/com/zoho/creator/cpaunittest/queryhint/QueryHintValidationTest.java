/*
 * Checks that QueryHintManager.insertQueryHints rejects malformed FormQueryHint objects by
 * throwing DataValidationException. Setup runs once and collects the key-constraint names of the
 * employee and department forms' tables. It also renders the primary-key select SQL of an employee
 * query. getFormQueryHint turns that shared state into a fresh, well-formed hint on each call.
 * Each test then breaks exactly one property through testWithMutation and expects the insert to
 * fail. After all tests, cleanup deletes any hints stored for the employee form.
 */
package com.zoho.creator.cpaunittest.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryHintValidationTest
{
	/**
	 * Maps each form's table name to that table's key-constraint names; each entry becomes one
	 * QueryIndexHint, with the table name used as the alias. It is filled once in init and read by
	 * every test, so no test may modify these lists.
	 */
	private static Map<String, List<String>> tableAliasVsKeyNames;
	private static ReadApp.EmployeeForm employeeForm;
	/**
	 * Primary-key select SQL rendered from the employee query in init.
	 */
	private static String sourceSql;
	private static String targetSql;

	@BeforeClass
	static public void init() throws Exception
	{
		employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
		// One scratch list is reused for both forms; each entry gets a copy, so clearing the list
		// afterwards leaves the stored names intact.
		List<String> keyNames = new ArrayList<>();
		tableAliasVsKeyNames = new HashMap<>();
		// The metadata form is cast to ZCForm so its key constraints and table name can be read.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));
		keyNames.clear();
		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> keyNames.add(keyMeta.getName()));
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<>(keyNames));
		
		// Builds (empNo > 10 AND salary between 1000 and 2000) OR lookup != null OR NOT(previous
		// department's name starts with "abc"); the last term goes through a relationship path
		// into the department form.
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());
		// Besides the criteria, the query has two sort fields and a range of (5, 10).
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(employeeForm.empNo.getLinkName()));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);
		
		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		// Phase one must run before getPKValuesSelectQuery is called, since that query is read
		// from the assist object.
		recordQueryAssist.processPhaseOne();
		// this is for query hinting
		sourceSql = RelationalAPI.getInstance().getSelectSQL(recordQueryAssist.getPKValuesSelectQuery());
		// Target equals source, so only the applied mutation decides whether a hint is valid.
		targetSql = sourceSql;
	}

	@AfterClass
	static public void cleanUp() throws Exception
	{
		// Runs after all tests, so any hint row that an insert managed to store is removed for the
		// employee form.
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
	}
	
	/**
	 * Builds one QueryIndexHint per table entry, in HashMap iteration order. Type and for-clause
	 * are random enum values on each call, so validity must not depend on which constant is
	 * picked. The key form id is derived back from the table alias.
	 */
	private FormQueryHint getFormQueryHint()
	{
		FormQueryHint formQueryHint = new FormQueryHint();
		formQueryHint.setFormId(employeeForm.form.getId());
		formQueryHint.setSourceSql(sourceSql);
		formQueryHint.setTargetSql(targetSql);
		List<QueryIndexHint> queryIndexHints = new ArrayList<>();
		tableAliasVsKeyNames.forEach((k, v) -> 
		{
			QueryIndexHint queryIndexHint = new QueryIndexHint();
			queryIndexHint.setTableAliasName(k);
			queryIndexHint.setType(UTUtil.randomFromEnum(QueryIndexHint.Type.class));
			queryIndexHint.setForClause(UTUtil.randomFromEnum(QueryIndexHint.ForClause.class));
			queryIndexHint.setKeyFormId(QueryHintUtil.getFormIdFromTableAlias(k));
			// The shared list from the map is passed in directly, not copied, so mutations must
			// replace it rather than edit it.
			queryIndexHint.setTableKeyNames(v);
			queryIndexHints.add(queryIndexHint);
		});
		formQueryHint.setQueryIndexHints(queryIndexHints);
		return formQueryHint;
	}
	
	/**
	 * Builds a new valid hint for each call, so one test's mutation cannot leak into another. The
	 * expected exception must come from the insert after the mutation.
	 */
	private void testWithMutation(Consumer<FormQueryHint> mutation) throws Exception
	{
		FormQueryHint formQueryHint = getFormQueryHint();
		mutation.accept(formQueryHint);
		QueryHintManager.insertQueryHints(formQueryHint);
	}
	
	@Test(expected = DataValidationException.class)
	public void nullFormIdTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setFormId(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullSourceSqlTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setSourceSql(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void blankSourceSqlTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setSourceSql("   "));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullTargetSqlTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setTargetSql(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void blankTargetSqlTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setTargetSql("   "));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullQueryIndexHintsTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setQueryIndexHints(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void emptyQueryIndexHintsTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.setQueryIndexHints(Collections.emptyList()));
	}
	
	@Test(expected = DataValidationException.class)
	public void duplicateQueryIndexHintsTest() throws Exception
	{
		testWithMutation(formQueryHint -> 
		{
			List<QueryIndexHint> queryIndexHints = formQueryHint.getQueryIndexHints();
			// The list comes from a fresh getFormQueryHint call and holds no shared state, so
			// editing it in place is harmless.
			queryIndexHints.add(queryIndexHints.get(0)); // make the last item a duplicate
			formQueryHint.setQueryIndexHints(queryIndexHints);
		});
	}
	
	@Test(expected = DataValidationException.class)
	public void nullTableAliasNameTest() throws Exception
	{
		// Index 0 is whichever table the HashMap yields first; the check must fail for either
		// table.
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void blankTableAliasNameTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName("   "));
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidFormatTableAliasNameTest() throws Exception
	{
		// A non-blank alias that still fails the alias format check, which is tested separately
		// from the null and blank cases.
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableAliasName("1_t_2_1@"));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullTypeTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setType(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullForClauseTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setForClause(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullKeyFormIdTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setKeyFormId(null));
	}

	@Test(expected = DataValidationException.class)
	public void nullTableKeyNamesTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(null));
	}
	
	@Test(expected = DataValidationException.class)
	public void nullTableKeyNameTest() throws Exception
	{
		// The list is non-null and non-empty; only its single element is null, so this reaches the
		// per-name check.
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList(null)));
	}
	
	@Test(expected = DataValidationException.class)
	public void emptyTableKeyNamesTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.emptyList()));
	}
	
	@Test(expected = DataValidationException.class)
	public void duplicateTableKeyNamesTest() throws Exception
	{
		testWithMutation(formQueryHint -> 
		{
			// Copied because getTableKeyNames returns the list held in tableAliasVsKeyNames;
			// adding to it directly would corrupt the shared map for later tests.
			List<String> tableKeyNames = new ArrayList<>(formQueryHint.getQueryIndexHints().get(0).getTableKeyNames());
			tableKeyNames.add(tableKeyNames.get(0)); // make the last item a duplicate
			formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(tableKeyNames);
		});
	}
	
	@Test(expected = DataValidationException.class)
	public void blankTableKeyNameTest() throws Exception
	{
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("  ")));
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidFormatTableKeyNameTest() throws Exception
	{
		// Non-blank, but fails the key-name format check.
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("KEY_D- ")));
	}
	
	@Test(expected = DataValidationException.class)
	public void missingInMetaTableKeyNameTest() throws Exception
	{
		// Passes the blank check, and is expected to fail only because the table's key
		// constraints, collected in init, contain no such name.
		testWithMutation(formQueryHint -> formQueryHint.getQueryIndexHints().get(0).setTableKeyNames(Collections.singletonList("INVALID")));
	}
}
