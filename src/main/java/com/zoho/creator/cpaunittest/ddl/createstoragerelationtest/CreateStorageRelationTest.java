/*
 * JUnit 5 tests that check how DDLManager.createStorageRelation validates a StorageRelation and
 * which inputs it accepts. The static setup builds two forms, a department form and an employee
 * form whose lookup points at the department form, and creates a storage table for each inside one
 * transaction. It also keeps the lookup's relation table name, which every relation test then uses
 * as its identifier. Each test opens its own transaction through beginTransaction and ends it in
 * finally, and the teardown drops form metadata and physical tables. While the class-level
 * @Disabled stays, JUnit skips every test here.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragerelationtest;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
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
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class CreateStorageRelationTest{

	private static TForm departmentForm;
	private static TForm employeeForm;
	/**
	 * Name of the lookup's relation table; the tests pass it as the relation identifier and
	 * cleanUp drops it.
	 */
	private static String relTableName;
	
	/**
	 * Starts a fresh TestTransactionUtil transaction and sets IS_COMMITTABLE to true, the same two
	 * steps init performs inline; the caller must call endTransaction on the returned object.
	 */
	private TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException{
		
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		return transactionUtil;
	}
	
	/**
	 * Forms are persisted before the storage tables are created, because each table name and
	 * column name is read from the persisted form and its field entities.
	 */
	@BeforeAll
	public static void init() throws Exception{
		
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		
		departmentForm = new TForm("ddlDepartment");
		TFormFieldEntity deptIdField   = departmentForm.createFormField("Dept_ID", 5);
		TFormFieldEntity deptNameField = departmentForm.createFormField("Name", 1);
		
		// The department's RECORD_LINK_ID field has to exist before the employee lookup is built,
		// since its form component id is the lookup's target.
		TFormFieldEntity deptRecordLinkId = departmentForm.createFormField("ID", "RECORD_LINK_ID", 5);
		departmentForm.persist();
		
		employeeForm = new TForm("ddlEmployee");
		TFormFieldEntity empIdField   = employeeForm.createFormField("Emp_ID", 5);
		TFormFieldEntity empNameField = employeeForm.createFormField("Name", 1);
		TFormFieldEntity salaryField  = employeeForm.createFormField("Salary", 5);
		TLookupFieldEntity ssLookupField = employeeForm.createLookupField("DeptLookup", deptRecordLinkId.getFormComponentId(), 12);
		
		// Read from the lookup entity right after it is created, before the employee form is
		// persisted.
		relTableName = ssLookupField.getRelTableName();
		employeeForm.createFormField("ID", "RECORD_LINK_ID", 5);
		employeeForm.persist();
		
		// Only the Dept_ID and Name fields get explicit columns here: a BIGINT and a CHAR of
		// length 255.
		StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(departmentForm.getTableName());
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIdField.getColumnName(), SColumn.Type.BIGINT));
		departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR, 255));
		DDLManager.createStorageTable(departmentTable);
		
		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(employeeForm.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empNameField.getColumnName(), SColumn.Type.CHAR, 255));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.INTEGER));
		DDLManager.createStorageTable(employeeTable);
		
		// One transaction covers both forms and both tables; it starts at the top of init and ends
		// here after the last table.
		transactionUtil.endTransaction();
	}
	
	/**
	 * Each null check drops only what init got to create, so a setup that failed part way still
	 * cleans up without touching missing names.
	 */
	@AfterAll
	public static void cleanUp() throws Exception{
		
		List<Long> pageIdList = new ArrayList<>();
		List<String> tableNames = new ArrayList<>();
		
		if(departmentForm != null){
			pageIdList.add(departmentForm.getPageId());
			tableNames.add(departmentForm.getTableName());
		}
		
		if(employeeForm != null){
			pageIdList.add(employeeForm.getPageId());
			tableNames.add(employeeForm.getTableName());
		}
		
		if(relTableName != null){
			tableNames.add(relTableName);
		}
		
		// Form metadata is dropped before the physical tables, and each call is skipped when its
		// list is empty.
		if(pageIdList.size() > 0) {
			CleanupUtil.dropFormMeta(pageIdList.toArray(new Long[pageIdList.size()]));
		}
		if(tableNames.size() > 0) {
			CleanupUtil.dropPhysicalTable(tableNames.toArray(new String[tableNames.size()]));
		}
	}
	

	/**
	 * A null relation is rejected with the runtime form of NULL_IS_GIVEN, caught here as
	 * DDLRuntimeException.
	 */
	@Test
	public void nullStorageRelationTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			DDLManager.createStorageRelation(null);
			// Assertions.fail throws an assertion error that the DDLRuntimeException catch does
			// not match, so it leaves the method after finally ends the transaction.
			Assertions.fail("Expected NULL_IS_GIVEN for a null relation");
		}
		catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// The return in the catch still runs finally first, so the transaction is ended on
			// both the expected and unexpected paths.
			return;
		}
		finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullRelationIdentifierTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			// Two identifiers, employee first and department second, the same layout the tests
			// that succeed use; only the relation identifier is null here.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			StorageRelation storageRelation = new StorageRelation(null, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected NULL_IS_GIVEN for a null relation identifier");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullRelTableNameTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			// The identifier object exists but carries a null relation table name, which is still
			// expected to yield NULL_IS_GIVEN.
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(null);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected NULL_IS_GIVEN for a null relation table name");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullTableIdentifierTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			// Valid identifier and cardinality with a null table identifier array isolate the
			// null-array check.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, null, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected NULL_IS_GIVEN for null table identifiers");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}	
	}
	
	@Test
	public void zeroTableIdentifierTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			// An empty array gives INVALID_NUMBER_OF_TABLE_IDENTIFIERS rather than NULL_IS_GIVEN,
			// so empty is told apart from null.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[0];
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected INVALID_NUMBER_OF_TABLE_IDENTIFIERS for zero table identifiers");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void oneTableIdentifierTest() throws Exception{
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			// One identifier is rejected with the same code as zero; the tests below that expect
			// success all pass two.
			TableIdentifier[] tableIdentifiers = new TableIdentifier[1];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected INVALID_NUMBER_OF_TABLE_IDENTIFIERS for one table identifier");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullCardinalityTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			// Everything is valid except the cardinality, so NULL_IS_GIVEN here can only come from
			// the missing cardinality.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, null, null);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected NULL_IS_GIVEN for a null cardinality");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}		
	}
	
	/**
	 * Has no catch and no assertion: it passes when createStorageRelation throws nothing for a
	 * null attribute array, and any DDLException fails it.
	 */
	@Test
	public void nullRelationAttributeTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, null);
			DDLManager.createStorageRelation(storageRelation);
		}
		finally{
			transactionUtil.endTransaction();
			// Drops the relation table this test may have created, since the next test that
			// creates a relation uses the same relTableName.
			CleanupUtil.dropPhysicalTable(relTableName);
		}		
	}
	
	@Test
	public void zeroRelationAttributeTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();

			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			// An empty attribute array is accepted the same way a null one is; the table is
			// dropped again in finally.
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, new RelationAttribute[0]);
			DDLManager.createStorageRelation(storageRelation);
		}
		finally{
			transactionUtil.endTransaction();
			CleanupUtil.dropPhysicalTable(relTableName);
		}	
	}
	@Test
	public void moreThanOneRelationAttributeTest() throws Exception{
		
		TestTransactionUtil transactionUtil = null;
		try {
			transactionUtil = beginTransaction();
			
			RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
			
			TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
			tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName());
			tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(departmentForm.getTableName());
			
			// Both attributes are OrderAttributes on the employee identifier; with identifiers and
			// cardinality valid, the attribute count of two is what triggers
			// RELATION_ATTRIBUTE_SIZE_EXCEEDED.
			RelationAttribute[] relationAttributes = new RelationAttribute[2];
			relationAttributes[0] = new OrderAttribute(tableIdentifiers[0], true);
			relationAttributes[1] = new OrderAttribute(tableIdentifiers[0], true);
			
			StorageRelation storageRelation = new StorageRelation(relationIdentifier, tableIdentifiers, Cardinality.ONE_TO_MANY, relationAttributes);
			DDLManager.createStorageRelation(storageRelation);
			Assertions.fail("Expected RELATION_ATTRIBUTE_SIZE_EXCEEDED for two relation attributes");
		}
		catch(DDLException e) {
			Assertions.assertEquals(StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED, e.getErrorCode());
			return;
		}
		finally{
			transactionUtil.endTransaction();
		}	
	}
}
