/*
 * Builds department and employee form metadata with matching custom storage tables, then exercises
 * DDLManager.createStorageRelation with C2S relation identifiers. Each relation links a custom
 * table to a standard module table. init commits the shared forms and tables once before any test,
 * and cleanup drops them after all tests. The other tests create their own forms and tables inside
 * their own transaction and drop them in a finally block. Every relation gets a two-entry
 * TableIdentifier array, custom table first and standard module second, plus a cardinality. The
 * @Disabled annotation makes JUnit skip the whole class.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragerelation;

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

import javax.transaction.RollbackException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

@Disabled("Need to add more test cases here")
public class CreateC2SRelationTest {

	private static TForm departmentForm;
	private static TForm employeeForm;
	/**
	 * Kept so cleanup can drop the MS user field's relation table by name, because dropping the
	 * form tables does not name it.
	 */
	private static String msUserFieldRelTableName;
	/**
	 * Set in init and read by ssUserFieldTest, which builds its relation from this field's column
	 * name.
	 */
	private static TFieldEntity ssUserFieldEntity;
	private static final String ZC_MODULE_MY_USER = "MyUsers";
	
	@BeforeAll
	public static void init() throws Exception {
		// Uses a local helper because a static method cannot reach a per-instance field; the setup
		// commits before any test runs.
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
		
		departmentForm = new TForm("ddlTestDepartment");
		TFormFieldEntity deptIdField = departmentForm.createFormField("Dept_ID", 5);
		TFormFieldEntity deptNameField = departmentForm.createFormField("Name", 1);
		// Each form gets an ID field of kind RECORD_LINK_ID before persist writes the form
		// metadata.
		departmentForm.createFormField("ID", "RECORD_LINK_ID", 5);
		departmentForm.persist();
		
		employeeForm = new TForm("ddlTestEmployee");
		TFormFieldEntity empIdField = employeeForm.createFormField("Emp_ID", 5);
		TFormFieldEntity empNameField = employeeForm.createFormField("Name", 1);
		TFormFieldEntity salaryField = employeeForm.createFormField("Salary", 5);
		// The SS user field is kept on the static field for ssUserFieldTest.
		ssUserFieldEntity = employeeForm.createSSUserField("Users", "Users");
		TSystemFieldEntity msUserField = employeeForm.createMSUserField("MS_USER");
		msUserFieldRelTableName = msUserField.getRelTableName();
		employeeForm.createFormField("ID", "RECORD_LINK_ID", 5);
		employeeForm.persist();

		StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(departmentForm.getTableName());
		// Storage columns take the form fields' generated column names, so the physical table
		// matches the persisted metadata.
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIdField.getColumnName(), SColumn.Type.BIGINT));
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR, 255));
		DDLManager.createStorageTable(departmentTable);

		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(employeeForm.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
		DDLManager.createStorageTable(employeeTable);
		// Ending here commits both tables, so ssUserFieldTest sees them as existing rather than as
		// created in its own transaction.
		transactionUtil.endTransaction();
	}
	
	@AfterAll
	public static void cleanup() throws Exception {
		// Runs after all tests: key constraint metadata, then form metadata, then the MS user
		// relation table, then both form tables.
		CleanupUtil.dropKeyConstraintMeta(employeeForm, departmentForm);
		CleanupUtil.dropFormMeta(employeeForm, departmentForm);
		CleanupUtil.dropPhysicalTable(msUserFieldRelTableName);
		CleanupUtil.dropPhysicalTable(employeeForm, departmentForm);
	}
	
	@Test
	public void ssUserFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			// StorageTableTestUtil supplies an already started transaction helper, so the test
			// only has to end it.
			transactionUtil = StorageTableTestUtil.beginTransaction();
			// The relation is keyed by the owning custom table plus the SS user field's column
			// name.
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), ssUserFieldEntity.getColumnName());
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			// MyUsers is addressed as a standard module, the second entry of the pair.
			tableIdentifiers[1] = TableIdentifier.getStandardTableIdentifier(ZC_MODULE_MY_USER);
			
			// The final constructor argument is passed as null.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY,  null);
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		} catch (DDLRuntimeException e) {
			// A runtime failure passes only if its code is NULL_IS_GIVEN.
			Assertions.assertEquals(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		} catch (Exception e) {
			// Any other exception must be a RollbackException with a cause whose printed stack
			// trace is not empty.
			Throwable t = e.getCause();
			Assertions.assertTrue(e instanceof RollbackException);
			Assertions.assertNotNull(e.getCause(), "Cause is null");
			// The stack trace is rendered into a string by printing through a PrintWriter backed
			// by a StringWriter.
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
		// This local hides the static field of the same name, so the relation below uses the SS
		// user field created in this test.
		TFieldEntity ssUserFieldEntity = null;
		try {
			// Forms, tables and the relation are all created in this one transaction, unlike
			// ssUserFieldTest, which relies on tables committed in init.
			transactionUtil = StorageTableTestUtil.beginTransaction();

			depForm = new TForm("ddlTestDepartment");
			TFormFieldEntity deptIdField = depForm.createFormField("Dept_ID", 5);
			TFormFieldEntity deptNameField = depForm.createFormField("Name", 1);
			depForm.createFormField("ID", "RECORD_LINK_ID", 5);
			depForm.persist();
			
			empForm = new TForm("ddlTestEmployee");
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
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(empForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getStandardTableIdentifier(ZC_MODULE_MY_USER);
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			// No exception is caught here, so any DDL error or commit failure fails the test, and
			// the finally block still cleans up.
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		} finally {
			// Both forms are dropped whether the test passed or not; a form variable is still null
			// if the failure came before it was assigned.
			CleanupUtil.dropKeyConstraintMeta(empForm, depForm);
			CleanupUtil.dropFormMeta(empForm, depForm);
			CleanupUtil.dropPhysicalTable(empForm, depForm);
		}
	}
	
	@Test
	public void ssLinkFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		TForm empForm = null;
		// The same module name is both the link field's target and the standard identifier of the
		// relation.
		String zcModuleName = "_Form_Picklist_Option";
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			empForm = new TForm("ddlTestEmployee");
			TFormFieldEntity empIdField = empForm.createFormField("Emp_ID", 5);
			TFormFieldEntity empNameField = empForm.createFormField("Name", 1);
			TFormFieldEntity salaryField = empForm.createFormField("Salary", 5);
			TLinkFieldEntity fromStageLinkField = empForm.createSSLinkField("From_Stage", "From_Stage", zcModuleName);
			empForm.createFormField("ID", "RECORD_LINK_ID", 5);
			empForm.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
			DDLManager.createStorageTable(employeeTable);
			
			// The C2S identifier uses the SS link field's column name, just as the SS user test
			// uses its user column.
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), fromStageLinkField.getColumnName());
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(empForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getStandardTableIdentifier(zcModuleName);
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		} finally {
			CleanupUtil.dropKeyConstraintMeta(empForm);
			CleanupUtil.dropFormMeta(empForm);
			CleanupUtil.dropPhysicalTable(empForm);
		}
	}
	
	@Test
	public void msLinkFieldTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		TForm empForm = null;
		String zcModuleName = "_Form_Picklist_Option";
		// Stays null until the relation table name is built, so an earlier failure hands null to
		// the cleanup below.
		String relTableName = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			empForm = new TForm("ddlTestEmployee");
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
			
			// The name is "rel_" followed by the field's form component id; an id of 42 gives
			// "rel_42".
			relTableName = "rel_" + fromStageLinkField.getFormComponentId();
			// For the multi-select link, the second argument is this relation table name, not a
			// column name.
			RelationIdentifier relationIdentifier = new C2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(empForm.getTableName()), relTableName);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(empForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getStandardTableIdentifier(zcModuleName);
			
			// MANY_TO_MANY here, where the single-select tests use ONE_TO_MANY.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.MANY_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			transactionUtil.endTransaction();
		} finally {
			CleanupUtil.dropKeyConstraintMeta(empForm);
			CleanupUtil.dropFormMeta(empForm);
			// The relation table is dropped by name before the employee form's own table.
			CleanupUtil.dropPhysicalTable(relTableName);
			CleanupUtil.dropPhysicalTable(empForm);
		}
	}
	
	/**
	 * Builds a form with Emp_ID and ID fields and a one-column BIGINT table, commits, and then
	 * checks through MetaDataUtil that the table definition exists; the caller must drop the
	 * returned form.
	 */
	private TForm createStorageTable() throws Exception {
		TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
		TForm form = new TForm("ddlTestEmployee");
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
}
