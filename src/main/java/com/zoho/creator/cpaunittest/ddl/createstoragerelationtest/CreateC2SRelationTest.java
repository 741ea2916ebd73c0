/*
 * Tests DDLManager.createStorageRelation for C2S relations from a custom employee table to
 * standard modules. The cases are a single-select user column, single- and multi-select links to a
 * picklist module, and a user relation created in the same transaction as its tables. The class is
 * disabled. @BeforeAll persists department and employee forms, creates their storage tables and
 * commits. Static fields keep those forms, the user field and the multi-user relation table name
 * for ssUserFieldTest and for the @AfterAll cleanup. The other tests build their own forms inside
 * a transaction and drop them in their finally blocks.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragerelationtest;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TLinkFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TSystemFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class CreateC2SRelationTest {

	/**
	 * Name of the relation table behind the employee form's MS_USER field; cleanUp drops it as a
	 * separate physical table.
	 */
	private static String relTableName;
	private static TForm departmentForm;
	private static TForm employeeForm;
	private static TFieldEntity ssUserFieldEntity;
	/**
	 * Standard module used as the target table of the user relations.
	 */
	private static final String ZC_MODULE_MY_USER = "MyUsers";
	
	/**
	 * Each test opens its own transaction through this method and sets the committable flag right
	 * after it begins.
	 */
	private TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.valueOf(true));
		return transactionUtil;
	}
	
	@BeforeAll
	public static void init() throws Exception {
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.valueOf(true));
		
		departmentForm = new TForm("ddlDepartment");
		TFormFieldEntity deptIdField = departmentForm.createFormField("Dept_ID", 5);
		TFormFieldEntity deptNameField = departmentForm.createFormField("Name", 1);
		// Each form also gets an "ID" field under RECORD_LINK_ID; it is not added as a storage
		// column below.
		departmentForm.createFormField("ID", "RECORD_LINK_ID", 5);
		departmentForm.persist();

		employeeForm = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = employeeForm.createFormField("Emp_ID", 5);
		TFormFieldEntity empNameField = employeeForm.createFormField("Name", 1);
		TFormFieldEntity salaryField = employeeForm.createFormField("Salary", 5);
		// Kept in a static field so ssUserFieldTest can build its relation on this column.
		ssUserFieldEntity = employeeForm.createSSUserField("Users", "Users");
		TSystemFieldEntity msUserField = employeeForm.createMSUserField("MS_USER");
		relTableName = msUserField.getRelTableName();
		employeeForm.createFormField("ID", "RECORD_LINK_ID", 5);
		employeeForm.persist();

		// The storage tables carry only the id, name and salary columns; the user fields and the
		// ID field get no SColumn here.
		StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(departmentForm.getTableName());
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIdField.getColumnName(), SColumn.Type.BIGINT));
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR, 255));
		DDLManager.createStorageTable(departmentTable);

		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(employeeForm.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
		DDLManager.createStorageTable(employeeTable);
		// Committing here makes the tables exist before any test opens its own transaction.
		transactionUtil.endTransaction();
	}
	
	@AfterAll
	public static void cleanUp() throws Exception {
		// Key constraint metadata is dropped first, then form metadata, and then the relation
		// table before the two form tables.
		CleanupUtil.dropKeyConstraintMeta(employeeForm, departmentForm);
		CleanupUtil.dropFormMeta(employeeForm, departmentForm);
		CleanupUtil.dropPhysicalTable(relTableName);
		CleanupUtil.dropPhysicalTable(employeeForm, departmentForm);
	}
	
	@Test 
	public void ssUserFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
	
			// The relation is identified by the employee table plus the user column name. The
			// table array lists the custom source first and the standard target second, the
			// cardinality is ONE_TO_MANY, and the last argument is null.
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), ssUserFieldEntity.getColumnName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getStandardTableIdentifier(ZC_MODULE_MY_USER)}, Cardinality.ONE_TO_MANY, null);
			
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		catch (Exception e) {
			// The cause is read before the assertions, and the later assertNotNull ensures
			// printStackTrace is not called on null.
			Throwable t = e.getCause();
			Assertions.assertTrue(e instanceof RollbackException);
			Assertions.assertNotNull(e.getCause(), "Cause is null");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			t.printStackTrace(printWriter);
			String throwableString = stringWriter.toString();
			Assertions.assertFalse(throwableString.isEmpty());
		}
	}
	
	@Test
	public void createSSUserFieldAlongWithCreateTable() throws Exception {
		TestTransactionUtil transactionUtil = null;
		TForm depForm = null;
		TForm empForm = null;
		// This local shadows the static ssUserFieldEntity, so this test uses only its own forms.
		TFieldEntity ssUserFieldEntity = null;
		try {
			transactionUtil = beginTransaction();
			depForm = new TForm("ddlDepartment");
			TFormFieldEntity deptIdField = depForm.createFormField("Dept_ID", 5);
			TFormFieldEntity deptNameField = depForm.createFormField("Name", 1);
			depForm.createFormField("ID", "RECORD_LINK_ID", 5);
			depForm.persist();
			
			empForm = new TForm("ddlEmployee");
			TFormFieldEntity empIdField = empForm.createFormField("Emp_ID", 5);
			TFormFieldEntity empNameField = empForm.createFormField("Name", 1);
			TFormFieldEntity salaryField = empForm.createFormField("Salary", 5);
			ssUserFieldEntity = empForm.createSSUserField("Users", "Users");
			empForm.createFormField("ID", "RECORD_LINK_ID", 5);
			empForm.persist();
			
			StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(depForm.getTableName());
			departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIdField.getColumnName(), SColumn.Type.BIGINT));
			departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR, 255));
			DDLManager.createStorageTable(departmentTable);
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
			DDLManager.createStorageTable(employeeTable);
			
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), ssUserFieldEntity.getColumnName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), TableIdentifier.getStandardTableIdentifier(ZC_MODULE_MY_USER)}, Cardinality.ONE_TO_MANY, null);
			
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		}
		finally {
			// The null checks cover a failure before a form was built; cleanup skips null forms in
			// the same way.
			if (empForm != null) {
				CleanupUtil.dropKeyConstraintMeta(empForm.getFormId());
			}
			if (depForm != null) {
				CleanupUtil.dropKeyConstraintMeta(depForm.getFormId());
			}
			cleanup(empForm, depForm);
		}
	}
	
	@Test
	public void ssLinkFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		TForm empForm = null;
		// Picklist module used as the standard target table for both link tests.
		String zcModuleName = "_Form_Picklist_Option";
		
		try {
			transactionUtil = beginTransaction();
			empForm = new TForm("ddlEmployee");
			TFormFieldEntity empIdField = empForm.createFormField("Emp_ID", 5);
			TFormFieldEntity empNameField = empForm.createFormField("Name", 1);
			TFormFieldEntity salaryField = empForm.createFormField("Salary", 5);
			// The single-select link column acts as the relation column, with ONE_TO_MANY
			// cardinality as in the user case.
			TLinkFieldEntity fromStageLinkField = empForm.createSSLinkField("From_Stage", "From_Stage", zcModuleName);
			empForm.createFormField("ID", "RECORD_LINK_ID", 5);
			empForm.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
			DDLManager.createStorageTable(employeeTable);
			
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), fromStageLinkField.getColumnName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), TableIdentifier.getStandardTableIdentifier(zcModuleName)}, Cardinality.ONE_TO_MANY, null);
			
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		}
		finally {
			// Key constraints go first, then the form metadata, then the physical employee table.
			CleanupUtil.dropKeyConstraintMeta(empForm.getFormId());
			CleanupUtil.dropFormMeta(empForm.getPageId());
			CleanupUtil.dropPhysicalTable(empForm.getTableName());
		}
	}
	
	@Test
	public void msLinkFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		TForm empForm = null;
		String zcModuleName = "_Form_Picklist_Option";
		// This local shadows the static relTableName, so cleanUp does not drop this table; the
		// finally block below does.
		String relTableName = null;
		
		try {
			transactionUtil = beginTransaction();
			empForm = new TForm("ddlEmployee");
			TFormFieldEntity empIdField = empForm.createFormField("Emp_ID", 5);
			TFormFieldEntity empNameField = empForm.createFormField("Name", 1);
			TFormFieldEntity salaryField = empForm.createFormField("Salary", 5);
			TLinkFieldEntity fromStageLinkField = empForm.createMSLinkField("From_Stage", zcModuleName);
			empForm.createFormField("ID", "RECORD_LINK_ID", 5);
			empForm.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
			DDLManager.createStorageTable(employeeTable);
			
			// For the multi-select link the identifier uses a relation table name built from the
			// component id rather than a column name; for example, a component id of 42 gives
			// "rel_42". The cardinality is MANY_TO_MANY.
			relTableName = "rel_" + fromStageLinkField.getFormComponentId();
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), relTableName);
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), TableIdentifier.getStandardTableIdentifier(zcModuleName)}, Cardinality.MANY_TO_MANY, null);
			
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		}
		finally {
			CleanupUtil.dropKeyConstraintMeta(empForm.getFormId());
			CleanupUtil.dropFormMeta(empForm.getPageId());
			// The relation table is dropped together with the employee table in one call.
			CleanupUtil.dropPhysicalTable(relTableName, empForm.getTableName());
		}
	}
	
	/**
	 * Builds an employee form with Emp_ID and ID fields and a table with one bigint column, then
	 * commits and asserts that the table definition exists. Unlike the helper in the alter tests,
	 * it leaves no transaction open.
	 */
	private TForm createStorageTable() throws Exception {
		TestTransactionUtil transactionUtil = beginTransaction();
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = form.createFormField("Emp_ID");
		form.createFormField("ID", "RECORD_LINK_ID");
		form.persist();
		
		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
		SColumn column = StorageTableTestUtil.getBigintColumn(empIdField.getColumnName());
		employeeTable.addColumn(column);
		DDLManager.createStorageTable(employeeTable);
		transactionUtil.endTransaction();
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}
	
	/**
	 * Gathers the page ids and table names of the non-null forms, then drops them in one
	 * dropFormMeta call and one dropPhysicalTable call. For example, (empForm, null) yields one
	 * page id and one table name.
	 */
	private void cleanup(TForm ... forms) throws Exception {
		List<Long> pageIdList = new ArrayList<>();
		List<String> tableNames = new ArrayList<>();
		for (TForm form : forms) {
			if (form != null) {
				pageIdList.add(form.getPageId());
				tableNames.add(form.getTableName());
			}
		}
		// When every form is null, both lists stay empty and neither drop call is made.
		if (pageIdList.size() > 0) {
			CleanupUtil.dropFormMeta(pageIdList.toArray(new Long[pageIdList.size()]));
		}
		if (tableNames.size() > 0) {
			CleanupUtil.dropPhysicalTable(tableNames.toArray(new String[tableNames.size()]));
		}
	}

}
