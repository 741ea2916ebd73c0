/*
 * Tests DDLManager.createStorageRelation for relations between two custom tables. The one-time
 * setup builds two forms, department and employee, and their physical storage tables. The employee
 * form gets two lookup fields: one targets the department form's record-link field and one targets
 * the employee form's own record-link field. The relation table names those lookups supply are
 * kept in static fields and shared by every test. The rejection tests build a StorageRelation with
 * one bad part and assert the error code. The acceptance tests create the relation, check that its
 * table definition exists, and drop the relation table so the next test can reuse the same name.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragerelation;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TLookupFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageRelationTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CreateC2CRelationTest {

	/**
	 * Target side of the DeptLookup field. It is set once in init and read by the table-identifier
	 * arrays of nearly every test.
	 */
	private static TForm departmentForm;
	/**
	 * Source side of both lookups and the only table in the self-referencing tests. It is set once
	 * in init.
	 */
	private static TForm employeeForm;
	/**
	 * Relation table name taken from the DeptLookup field. Every employee-to-department test
	 * reuses it, so each test that creates the relation table drops it again.
	 */
	private static String ssRelTableName;
	/**
	 * Relation table name taken from the Manager lookup. That lookup targets the employee form
	 * itself, so the tests using this name pass the employee table in both identifier slots.
	 */
	private static String selfRefRelTableName;
	
	@BeforeAll
	public static void init() throws Exception {
		// Form metadata and both storage tables are created inside this one transaction, which is
		// ended after the second storage table exists.
		TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
		departmentForm = new TForm("ddlTestDepartment");
		TFormFieldEntity deptIdField = departmentForm.createFormField("Dept_ID", 5);
		TFormFieldEntity deptNameField = departmentForm.createFormField("Name", 1);
		// Record-link field of the department form. Its form component id is the lookup target
		// passed at the DeptLookup creation below.
		TFormFieldEntity deptRecordLinkId = departmentForm.createFormField("ID", "RECORD_LINK_ID", 5);
		departmentForm.persist();
		
		employeeForm = new TForm("ddlTestEmployee");
		TFormFieldEntity empIdField = employeeForm.createFormField("Emp_ID", 5);
		TFormFieldEntity empNameField = employeeForm.createFormField("Name", 1);
		TFormFieldEntity salaryField = employeeForm.createFormField("Salary", 5);
		TFormFieldEntity empRecordLinkId = employeeForm.createFormField("ID", "RECORD_LINK_ID", 5);
		// Lookup from employee to department. It is built from the department record-link field's
		// component id, and the relation table name it reports becomes ssRelTableName.
		TLookupFieldEntity ssLookupField = employeeForm.createLookupField("DeptLookup", deptRecordLinkId.getFormComponentId(), 12);
		ssRelTableName = ssLookupField.getRelTableName();
		// Lookup from employee back to its own record-link field, which makes the relation
		// self-referencing.
		TLookupFieldEntity selfRefLookupField = employeeForm.createLookupField("Manager", empRecordLinkId.getFormComponentId(), 12);
		selfRefRelTableName = selfRefLookupField.getRelTableName();
		// Persisted after both lookups are added, so the employee form metadata includes them.
		employeeForm.persist();
		
		// Physical tables are named after the forms' table names, and the columns are named by the
		// column names that createFormField assigned. Dept_ID becomes BIGINT and Name becomes
		// CHAR(255).
		StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(departmentForm.getTableName());
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIdField.getColumnName(), SColumn.Type.BIGINT));
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR, 255));
		// Both storage tables must exist before any test runs, because the relations refer to them
		// through custom table identifiers built from the same table names.
		DDLManager.createStorageTable(departmentTable);
		
		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(employeeForm.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
		DDLManager.createStorageTable(employeeTable);
		transactionUtil.endTransaction();
	}
	
	@AfterAll
	public static void cleanUp() throws Exception {
		// Form metadata is dropped first and the physical tables second, each time passing
		// employee before department. Relation tables are not dropped here; the tests drop them.
		CleanupUtil.dropFormMeta(employeeForm, departmentForm);
		CleanupUtil.dropPhysicalTable(employeeForm, departmentForm);
	}
	
	@Test
	public void nullStorageRelationTest() throws Exception {
		// Declared outside the try so the finally block can pass it to endTransaction. It is still
		// null if beginTransaction throws.
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			// A null relation is reported through the unchecked DDLRuntimeException. Every other
			// rejection test catches the checked DDLException instead.
			DDLManager.createStorageRelation(null);
			// Assertions.fail throws an assertion error that the DDLRuntimeException catch does
			// not match. The test therefore fails, while the finally block still ends the
			// transaction.
			Assertions.fail("Null StorageRelation is accepted");
		}catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// Returning from the catch still runs the finally block, so the transaction is ended
			// on the expected path too.
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void nullRelationIdentifierTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			// The constructor takes a relation identifier, a table-identifier array, a cardinality
			// and relation attributes. Only the identifier is null here and the tables are valid,
			// so NULL_IS_GIVEN can only come from the missing identifier.
			StorageRelation storageRelation = new StorageRelation(null, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null RelationIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void nullRelTableNameTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			// The identifier object exists but carries a null relation table name. The expected
			// code is the same NULL_IS_GIVEN as for a missing identifier.
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(null);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null relation table name is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void invalidRelTableNameTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			// This name is non-null but is not the relation table of either lookup. It must be
			// rejected with INVALID_VALUE, which the test keeps distinct from the null case.
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier("Invalid_Rel_Table_Name");
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Invalid relation table name is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.INVALID_VALUE, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Disabled
	@Test
	public void c2SRelTableNameOnC2CRelationTest() throws Exception {
		throw new RuntimeException("Need to do implementation");
	}
	
	@Test
	public void nullTableIdentifierTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			// Here the identifier is built directly from the constructor with the real lookup
			// relation table name, so only the null table array is wrong.
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, null, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null TableIdentifier array is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void zeroTableIdentifierTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			// An empty array is not treated as null. It is rejected as a wrong count with
			// INVALID_NUMBER_OF_TABLE_IDENTIFIERS.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[0];
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Zero TableIdentifiers are accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void oneTableIdentifierTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			// A single identifier gets the same count error as zero. Together with the previous
			// test, this is why every accepted relation below passes exactly two.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[1];
			tableIdentifiers[0]  = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("One TableIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void nullCardinalityTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			// Everything else is valid and only the cardinality is null, so the expected
			// NULL_IS_GIVEN comes from the cardinality check.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, null, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null Cardinality is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void firstTableIdentifierIsNullTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			// Java fills a new array with nulls. The explicit null assignment below only makes it
			// clear which slot is tested.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = null;
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null first TableIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void secondTableIdentifierIsNullTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = null;
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Null second TableIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Disabled
	@Test
	public void invalidTableIdentifierTest() throws Exception {
		throw new RuntimeException("Need to do implementation");
	}
	
	@Test
	public void firstTableIdentifierAsStandardModuleTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			// A standard, non-custom table in the first slot is rejected. The expected code comes
			// from StorageTableException, not StorageRelationException.
			tableIdentifiers[0] = TableIdentifier.getStandardTableIdentifier("_Form_Picklist_Option");
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Standard first TableIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	@Test
	public void secondTableIdentifierAsStandardModuleTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			// Mirror of the previous test with the standard table in the second slot. It shows
			// both positions are type-checked.
			tableIdentifiers[1] = TableIdentifier.getStandardTableIdentifier("_Form_Picklist_Option");
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Standard second TableIdentifier is accepted");
		}catch(DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, e.getErrorCode());
			return;
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
		}
	}
	
	/**
	 * This is an acceptance test with no catch: any exception thrown by createStorageRelation
	 * fails it.
	 */
	@Test
	public void nullRelationAttributeTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			// A null relation-attribute array is accepted; only the first four constructor
			// arguments are mandatory.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);	
			DDLManager.createStorageRelation(storageRelation);
		}finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			// The relation table is physically created on success. Dropping it here keeps later
			// tests that use ssRelTableName from finding it already present.
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void zeroRelationAttributeTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			// An empty attribute array is accepted as well, just like null.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, new RelationAttribute[0]);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
		}finally {
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void moreThanOneRelationAttributeTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();	
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[] {TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName())};
			// Two OrderAttribute entries on the same employee table. Since zero attributes are
			// accepted above, this checks the upper limit: two must fail with
			// RELATION_ATTRIBUTE_SIZE_EXCEEDED.
			RelationAttribute[] relationAttributes = new RelationAttribute[2];
			relationAttributes[0] = new OrderAttribute(tableIdentifiers[0], true);
			relationAttributes[1] = new OrderAttribute(tableIdentifiers[0], true);
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, relationAttributes);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			// If the call wrongly succeeds, the transaction is ended and the relation table
			// dropped before failing, so the shared name stays free for other tests.
			CleanupUtil.dropPhysicalTable(ssRelTableName);
			Assertions.fail("More than one RelationAttribute is accepted");
		}catch(DDLException e) {
			// The transaction is ended in the catch, before the assertion, because this test has
			// no finally block.
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED, e.getErrorCode());
		}
	}
	
	@Disabled
	@Test
	public void c2CRelationOnNonMSFieldTest() throws Exception {
		throw new RuntimeException("Need to do implementation");
	}
	
	@Test
	public void oneToOneC2CRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			// The four cardinality tests below use the same employee-then-department pair and the
			// same relation table name; only the Cardinality value changes.
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_ONE, null);
			DDLManager.createStorageRelation(storageRelation);
			// The transaction is ended before the table definition of the new relation table is
			// looked up through MetaDataUtil.
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(ssRelTableName), "RelTable is not created : "+ssRelTableName);
		}finally {
			// Runs whether the assertion passes or not, so the next cardinality test can create
			// the same relation table again.
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void oneToManyC2CRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			// ONE_TO_MANY with employee first and department second must create the relation
			// table.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(ssRelTableName), "RelTable is not created : "+ssRelTableName);
		}finally {
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void manyToOneC2CRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			// MANY_TO_ONE over the same ordered pair must be accepted too.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.MANY_TO_ONE, null);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(ssRelTableName), "RelTable is not created : "+ssRelTableName);
		}finally {
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void manyToManyC2CRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(ssRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			// MANY_TO_MANY over the same pair completes the four cardinalities tried on this
			// relation.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.MANY_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(ssRelTableName), "RelTable is not created : "+ssRelTableName);
		}finally {
			CleanupUtil.dropPhysicalTable(ssRelTableName);
		}
	}
	
	@Test
	public void oneToOneOnSelfRefRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			// The self-reference tests use the Manager lookup's relation table name rather than
			// the department one.
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(selfRefRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			// The same custom table in both slots is accepted as long as two identifiers are
			// given. The earlier rejections concern only count, nulls and standard tables.
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_ONE, null);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(selfRefRelTableName), "RelTable is not created : "+selfRefRelTableName);
		}finally {
			// Dropped in the finally block so the following self-reference test can create the
			// same table again.
			CleanupUtil.dropPhysicalTable(selfRefRelTableName);
		}
	}
	
	@Test
	public void manyToManyOnSelfRefRelationTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			RelationIdentifier relationIdentifier = StorageRelationTestUtil.getC2CRelationIdentifier(selfRefRelTableName);
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			// MANY_TO_MANY on the self-referencing pair, with the same employee identifier in both
			// slots as in the ONE_TO_ONE case.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.MANY_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertNotNull(MetaDataUtil.getTableDefinitionByName(selfRefRelTableName), "RelTable is not created : "+selfRefRelTableName);
		}finally {
			// The self-reference relation table is dropped here. cleanUp drops only the form
			// metadata and the two form tables.
			CleanupUtil.dropPhysicalTable(selfRefRelTableName);
		}
	}
}
