/*
 * Exercises QueryHintManager's insert, lookup and delete calls for query hints stored against the
 * employee form. setUp renders one SQL string from a RecordQuery over employee and department
 * fields and gathers each form's key names by table name. insertIndexHint turns those into one
 * QueryIndexHint per table inside a FormQueryHint. init inserts a new hint before every test and
 * cleanUp deletes all hints of the employee form afterwards, so each test starts from the hint
 * held in insertedHint.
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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryHintManagerTest {
	/**
	 * Maps each form's table name to its key constraint names; insertIndexHint uses each table
	 * name as a table alias and turns it into a key form id through QueryHintUtil.
	 */
	private static Map<String, List<String>> tableAliasVsKeyNames;
	private static ReadApp.EmployeeForm employeeForm;
	private static String sourceSql;
	private static String targetSql;
	/**
	 * Set by init before each test; the lookup tests compare what they read back against this
	 * object with equals.
	 */
	private FormQueryHint insertedHint;
	
	@BeforeClass
	public static void setUp() throws Exception  {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		
		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
		
		// One list is reused for both forms, which is why each put stores a copy: without new
		// ArrayList the clear below would also empty the employee entry.
		List<String> keyNames = new ArrayList<String>();
		tableAliasVsKeyNames = new HashMap<String, List<String>>();
		
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> {
			keyNames.add(keyMeta.getName());
		});
		
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<String>(keyNames));
		
		keyNames.clear();
		
		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(deptForm.form.getId());
		
		zcForm.getKeyConstraintDetails().getKeys().forEachRemaining(keyMeta -> {
			keyNames.add(keyMeta.getName());
		});
		
		tableAliasVsKeyNames.put(zcForm.getFormEntity().getTableName(), new ArrayList<String>(keyNames));

		// The criteria include salary and the department lookup, the two fields
		// deleteHintsForFormFieldsTest later passes, plus a relationship path into the department
		// form.
		FieldCriteria criteria = new FieldCriteria(new FormField(employeeForm.empNo.getLinkName()), 10L, BasicFieldOperator.GREATER_THAN);
		criteria = criteria.and(new FieldCriteria(new FormField(employeeForm.empSalary.getLinkName()), new Object[] {1000, 2000}, BasicFieldOperator.BETWEEN));
		criteria = criteria.or(new FieldCriteria(new FormField(employeeForm.empDeptSSLookup.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));

		criteria = criteria.or(new FieldCriteria(new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empPrevDeptLookup.getLinkName())}), deptForm.deptName.getLinkName()), "abc", BasicFieldOperator.STARTS_WITH).negate());

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		recordQuery.addSelectField(new FormFieldSet(new String[] {employeeForm.empNo.getLinkName()}));
		recordQuery.setCriteria(criteria);
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empNickName.getLinkName()), true));
		recordQuery.addSortField(new SortField(new FormField(employeeForm.empSalary.getLinkName()), false));
		recordQuery.setRange(5, 10);
		
		RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery);
		recordQueryAssist.processPhaseOne();
		// The hint's target SQL is the same string as its source SQL.
		sourceSql = RelationalAPI.getInstance().getSelectSQL(recordQueryAssist.getPKValuesSelectQuery());
		targetSql = sourceSql;
	}
	
	@After
	public void cleanUp() throws Exception  {
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
	}
	
	@Before
	public void init() throws Exception  {
		insertedHint = insertIndexHint();
	}

	@Test
	public void insertIndexHintTest() throws Exception  {
		// Removes the hint init already inserted, so the insert checked here starts with no hints
		// stored for the form.
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
		FormQueryHint insertedHint = insertIndexHint();
		FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getQueryHintId());
		Assert.assertEquals(insertedHint, hint);
	}
	
	@Test
	public void getFormQueryHintsTest() throws Exception  {
		List<FormQueryHint> hints = QueryHintManager.getFormQueryHints(insertedHint.getFormId());
		Assert.assertTrue(hints.contains(insertedHint));
	}
	
	@Test
	public void getQueryIndexHintsTest() throws Exception  {
		FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getQueryHintId());
		Assert.assertEquals(insertedHint, hint);
	}
	
	@Test
	public void getQueryIndexHints2Test() throws Exception  {
		// Looks the hint up by form id and the source SQL hash the inserted object reports, rather
		// than by hint id.
		FormQueryHint hint = QueryHintManager.getQueryIndexHints(insertedHint.getFormId(), insertedHint.getSourceSqlHash());
		Assert.assertEquals(insertedHint, hint);
	}
	
	@Test
	public void deleteHintsForQueryHintTest() throws Exception  {
		QueryHintManager.deleteHintsForQueryHint(insertedHint.getQueryHintId());
		verifyHintDeleted(insertedHint.getQueryHintId());
	}
	
	@Test
	public void deleteHintsForFormTest() throws Exception  {
		QueryHintManager.deleteHintsForForm(employeeForm.form.getId());
		verifyHintDeleted(insertedHint.getQueryHintId());
	}
	
	@Test
	public void deleteHintsForFormFieldsTest() throws Exception  {
		QueryHintManager.deleteHintsForFormFields(employeeForm.form.getId(), employeeForm.empDeptSSLookup.getId(), employeeForm.empSalary.getId());
		verifyHintDeleted(insertedHint.getQueryHintId());
	}
	
	@Test
	public void deleteHintsForKeyNamesTest() throws Exception  {
		// Takes the first index hint, whose table depends on HashMap iteration order, and a random
		// one of its key names; get(0) needs at least one table in tableAliasVsKeyNames.
		QueryHintManager.deleteHintsForKeyNames(insertedHint.getQueryIndexHints().get(0).getKeyFormId(), UTUtil.randomFromList(insertedHint.getQueryIndexHints().get(0).getTableKeyNames()));
		verifyHintDeleted(insertedHint.getQueryHintId());
	}
	
	/**
	 * Type and for-clause are random enum values, so each run stores a different mix; the tests
	 * only compare what was stored with what is read back.
	 */
	private FormQueryHint insertIndexHint() throws Exception  {
		FormQueryHint formQueryHint = new FormQueryHint();
		formQueryHint.setFormId(employeeForm.form.getId());
		formQueryHint.setSourceSql(sourceSql);
		formQueryHint.setTargetSql(targetSql);
		
		List<QueryIndexHint> queryIndexHints = new ArrayList<QueryIndexHint>();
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
		
		QueryHintManager.insertQueryHints(formQueryHint);
		
		return formQueryHint;
	}
	
	/**
	 * Passes only if the lookup throws DataValidationException. Assert.fail throws AssertionError,
	 * an Error rather than an Exception, so it escapes the catch and fails the test when the hint
	 * is still found.
	 */
	private void verifyHintDeleted(Long queryHintId)  {
		try {
			QueryHintManager.getQueryIndexHints(queryHintId);
			Assert.fail();
		} catch (Exception e) {
			Assert.assertTrue(e instanceof DataValidationException);
		}
	}
}
