/*
 * Checks how a storage-table alter left uncommitted in one transaction affects DDL started in a
 * second transaction. Each test creates a storage table, opens a first transaction, persists a new
 * form field and runs an add-column alter through a DDLOperations batch and MickeyDDLProcessor,
 * then leaves that transaction open. It then suspends the first transaction, begins a second one
 * and runs more DDL. DDL on the same table is expected to fail with a timeout message, while
 * creating or dropping a different table is expected to succeed. Each finally block closes both
 * transactions and then removes the form metadata and physical tables the test created.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.MickeyDDLProcessor;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * The class has no fields or setup methods; each test keeps its forms, transactions and DDL
 * batches in locals, so no state passes from one test to another.
 */
public class AcquireLockTest {

	/**
	 * Initiates a column addition operation on storage table in the first transaction.
	 * Another transaction initiates column addition operation on same storage table and encounters a table lock. Until the first transaction
	 * was committed, this secondary transaction will encounter "Lock wait timeout" exception.
	 */
	@Test
	public void addColumnTest() throws Exception {
		
		// These are declared outside the try and start as null so the finally block can reach them
		// even when setup fails part way; cleanup then gets null for anything not yet created.
		TForm form = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try {
			
			// The scope id is read once and given to every processor in the test, so both DDL runs
			// work in the same scope.
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			// The base table is created before the first transaction begins, so it already exists
			// outside the transaction whose lock is under test.
			form = StorageTableTestUtil.createStorageTable();
			
			// This transaction stays open for the rest of the try block and is ended only in
			// finally, so whatever the alter below holds is still held while the second
			// transaction runs.
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
						
			// The field is added to the form metadata and persisted before the alter is built,
			// because the alter takes its column name from newField.getColumnName().
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			// The new column is BIGINT, the same definition every test here uses for its first
			// alter, so the lock taken comes from the same kind of change each time.
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			
			// The alter is wrapped in a CNAlterStorageTable and queued on a fresh DDLOperations
			// batch; nothing reaches the database until execute is called on a processor built
			// from that batch.
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);
			
			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			// This run is expected to succeed and to leave its work uncommitted inside the first
			// transaction.
			ddlProcessor.execute();
						
			try{

				// This suspends the first transaction and starts a second one, so the statements
				// below run apart from the first transaction's uncommitted alter.
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
							
				// The second field has a different name from the first, so the second alter does
				// not repeat the first column; the only conflict left is the pending alter on the
				// same table.
				newField = form.createFormField("New_Column2");
				
				form.persist();
				
				// A new alter object is built rather than reusing the first, so it carries only
				// the second column.
				alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
				
				addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
				alterStorageTable.addColumn(addColumn);
				
				ddlOperation = new DDLOperations();
				tableCreation = new CNAlterStorageTable(alterStorageTable);
				ddlOperation.addCNAlterStorageTable(tableCreation);
				
				ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
				// This execute is expected to wait on the table held by the first transaction and
				// then throw.
				ddlProcessor.execute();
				
				// This line is reached only if execute returns normally. Assertions.fail throws
				// AssertionFailedError, an Error rather than an Exception, so the catch below does
				// not absorb it and the test fails.
				Assertions.fail("Lock was not acquired on the form row");
								
			}
			catch (Exception e){
				
				// The message check separates a lock timeout from any other failure of the second
				// run; for example, an error about a duplicate column would fail this assertion.
				Assertions.assertTrue(e.getMessage().contains("Lock wait timeout"), "Not a Lock wait timeout exception is thrown");
				
			}
			
		}
		finally{
			
			// The second transaction was begun by suspending the first, so it is handled first and
			// the first is ended only afterwards; this order is kept in every test here.
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			// Cleanup runs after both transactions are ended, so dropping metadata and tables is
			// not held up by the lock the first transaction took.
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	/**
	 * Initiates a add column and add index operation on storage table in the first transaction.
	 * Another transaction initiates column addition operation on same storage table and encounters a table lock. Until the first transaction
	 * was committed, this secondary transaction will encounter "Lock wait timeout" exception.
	 */
	@Test
	public void addColumnTestWithIndex() throws Exception {
		
		TForm form = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try {
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
						
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			// Index IDX1 on the new column goes into the same alter as the column, so the first
			// transaction's uncommitted work covers both the column and the index.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX1", newField.getColumnName()));
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);
			
			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
						
			try{
				// The second run adds only a column, checking that an alter which also built an
				// index still blocks a later column addition on the same table.
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
							
				newField = form.createFormField("New_Column2");
				
				form.persist();
				
				alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
				
				addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
				alterStorageTable.addColumn(addColumn);
				
				ddlOperation = new DDLOperations();
				tableCreation = new CNAlterStorageTable(alterStorageTable);
				ddlOperation.addCNAlterStorageTable(tableCreation);
				
				ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
				ddlProcessor.execute();
				
				Assertions.fail("Lock was not acquired on the form row");
								
			}
			catch (Exception e){
				
				// The expected text is the same as in addColumnTest, so the index in the first
				// alter does not change how the second run fails.
				Assertions.assertTrue(e.getMessage().contains("Lock wait timeout"), "Not a Lock wait timeout exception is thrown");
				
			}
			
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);

			// This test recorded index metadata, so key-constraint metadata is dropped as well,
			// ahead of the form metadata.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	/**
	 * Adds column alone in first transaction and tries to add index alone in another transaction.
	 * Until the transaction that adds column is not committed, the transaction which attempts to add index 
	 * will have to wait until the operation completes.
	 * @throws Exception Throws if test fails.
	 */
	@Test
	public void addOnlyIndexTest() throws Exception {
		
		TForm form = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();

			
			form = StorageTableTestUtil.createStorageTable();
			
			// The first transaction runs a column-only alter here; the second transaction below
			// adds nothing but an index.
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);

			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
			
			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
							
				// No new field is created; the index is placed on the column added by the first
				// transaction, which has not been committed yet.
				alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
				alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX1", newField.getColumnName()));
				
				ddlOperation = new DDLOperations();
				tableCreation = new CNAlterStorageTable(alterStorageTable);
				ddlOperation.addCNAlterStorageTable(tableCreation);
				
				ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
				// This run is expected to block on the table altered by the still-open first
				// transaction.
				ddlProcessor.execute();
				
				Assertions.fail("Lock was not acquired on the form row");
								
			}
			catch (Exception e){
				
				// Here the expected text is "maximum statement execution time exceeded", not the
				// "Lock wait timeout" that the two column-addition tests above look for.
				Assertions.assertTrue(e.getMessage().contains("maximum statement execution time exceeded"), "Not a Lock wait timeout exception is thrown");
			}
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			// Only form metadata and the physical table are cleaned up here; dropKeyConstraintMeta
			// is not called in this test.
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	/**
	 * Adds column alone in first transaction and tries to add unique key alone in another transaction.
	 * Until the transaction that adds column is not committed, the transaction which attempts to add unique key 
	 * will have to wait until the operation completes.
	 * @throws Exception Throws if test fails.
	 */
	@Test
	public void addOnlyUniqueKeyTest() throws Exception {
		
		TForm form = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);

			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
			
			try{
				
				// As in the index test, the second transaction changes only keys and adds no
				// column.
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
							
				alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
				// Unique key UK1 covers the column whose addition is still uncommitted in the
				// first transaction.
				alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK1", newField.getColumnName()));
				
				ddlOperation = new DDLOperations();
				tableCreation = new CNAlterStorageTable(alterStorageTable);
				ddlOperation.addCNAlterStorageTable(tableCreation);
				
				ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
				ddlProcessor.execute();
				
				Assertions.fail("Lock was not acquired on the form row");
								
			}
			catch (Exception e){
				
				// A blocked unique-key addition is expected to fail with the same statement-time
				// message as the blocked index addition.
				Assertions.assertTrue(e.getMessage().contains("maximum statement execution time exceeded"), "Not a Lock wait timeout exception is thrown");
			}
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	/**
	 * Adds column in first transaction and tries to drop the same column in another transaction.
	 */
	@Test
	public void dropColumnTest() throws Exception {
		
		TForm form = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
						
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);			
			alterStorageTable.addColumn(addColumn);
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);

			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
						
			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
				
				// A fresh alter is built for the drop so it holds no column additions, only the
				// drop below.
				alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
				// The column being dropped is the one the first transaction added and has not
				// committed, so the drop targets the very change that is still pending.
				alterStorageTable.dropColumn(newField.getColumnName());
				
				ddlOperation = new DDLOperations();
				tableCreation = new CNAlterStorageTable(alterStorageTable);
				ddlOperation.addCNAlterStorageTable(tableCreation);
				
				ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
				ddlProcessor.execute();
				
				Assertions.fail("Lock was not acquired on the form row");
								
			}
			catch (Exception e){
				
				// The drop is expected to fail with the statement-time message, the same as the
				// key-only tests.
				Assertions.assertTrue(e.getMessage().contains("maximum statement execution time exceeded"), "Not a Lock wait timeout exception is thrown");
				
			}
			
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	/**
	 * Alters one storage table in the first transaction and creates a different table in another transaction.
	 */
	@Test
	public void createTableWithColumnTest() throws Exception {
		
		TForm form = null;
		// A second form variable is kept for the unrelated table so cleanup can remove both forms
		// together.
		TForm formEmployee = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);

			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();

			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
				
				// A separate form is created, so its table differs from the one the first
				// transaction altered and holds no conflict with it.
				formEmployee = new TForm("CreateEmployee");
				TFormFieldEntity empId = formEmployee.createFormField("Emp_ID");
				// Besides Emp_ID, an ID field is created with a second argument; only Emp_ID's
				// column is added to the storage table explicitly below.
				formEmployee.createFormField("ID","RECORD_LINK_ID");
				formEmployee.persist();
				
				// getCustomStorageTable builds a definition for a new table, unlike
				// getAlterStorageTable, which changes an existing one.
				StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(formEmployee.getTableName());
				SColumn intColumn = StorageTableTestUtil.getBigintColumn(empId.getColumnName());
				storageTable.addColumn(intColumn);
				
				DDLOperations ddlOperationsEmployee = new DDLOperations();
				// The batch holds a create rather than an alter, so this run makes a new table
				// instead of changing one.
				ddlOperationsEmployee.addCreateStorageTable(storageTable);
				
				MickeyDDLProcessor ddlProcessorEmployee = new MickeyDDLProcessor(scopeID, ddlOperationsEmployee, true);
				// Unlike the same-table tests, this execute is expected to finish while the first
				// transaction still holds its table.
				ddlProcessorEmployee.execute();
				
				// Success is checked by looking the new table up in metadata; a non-null
				// definition shows the create took effect despite the first transaction's pending
				// alter.
				TableDefinition table = MetaDataUtil.getTableDefinitionByName(formEmployee.getTableName());
				Assertions.assertNotNull(table, "Table was not created : " + formEmployee.getTableName());
				
			}
			catch (Exception e){
				
				// The exception is rethrown unchanged, so any failure in the second transaction
				// fails the test, while the finally block still cleans up.
				throw e;
				
			}
			
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			// Both forms are passed so metadata and tables for the altered table and the new table
			// are removed together.
			CleanupUtil.dropFormMeta(form, formEmployee);
			CleanupUtil.dropPhysicalTable(form, formEmployee);
		}
	}
	
	/**
	 * Alters one storage table in the first transaction and creates a different table with an index in another transaction.
	 */
	@Test
	public void createTableWithIndexTest() throws Exception {
		
		TForm form = null;
		TForm formEmployee = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;

		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
						
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);
			
			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
						
			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
				
				formEmployee = new TForm("CreateEmployee");
				TFormFieldEntity empId = formEmployee.createFormField("Emp_ID");
				formEmployee.createFormField("ID","RECORD_LINK_ID");
				formEmployee.persist();
				
				StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(formEmployee.getTableName());
				SColumn intColumn = StorageTableTestUtil.getBigintColumn(empId.getColumnName());
				storageTable.addColumn(intColumn);
				// Index IDX1 is part of the create itself and is built on Emp_ID's column, named
				// through intColumn.getName().
				storageTable.addIndex(StorageTableTestUtil.getIndex("IDX1", intColumn.getName()));
				
				DDLOperations ddlOperationsEmployee = new DDLOperations();
				ddlOperationsEmployee.addCreateStorageTable(storageTable);

				MickeyDDLProcessor ddlProcessorEmployee = new MickeyDDLProcessor(scopeID, ddlOperationsEmployee, true);
				// The create with its index is expected to complete while the first transaction is
				// still open.
				ddlProcessorEmployee.execute();
				
				TableDefinition table = MetaDataUtil.getTableDefinitionByName(formEmployee.getTableName());
				Assertions.assertNotNull(table, "Table was not created : " + formEmployee.getTableName());
				
			}
			catch (Exception e){
				
				throw e;
			}
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			// Key-constraint metadata is dropped for both forms because this test defined an index
			// on the new table.
			CleanupUtil.dropKeyConstraintMeta(form, formEmployee);
			CleanupUtil.dropFormMeta(form, formEmployee);
			CleanupUtil.dropPhysicalTable(form, formEmployee);
		}
	}
	
	/**
	 * Alters one storage table in the first transaction and creates a different table with a unique key in another transaction.
	 */
	@Test
	public void createTableWithUniqueKeyTest() throws Exception {
		
		TForm form = null;
		TForm formEmployee = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			form.persist();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
						
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);
			
			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
			
			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
				
				formEmployee = new TForm("CreateEmployee");
				TFormFieldEntity empId = formEmployee.createFormField("Emp_ID");
				formEmployee.createFormField("ID","RECORD_LINK_ID");
				formEmployee.persist();
				
				StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(formEmployee.getTableName());
				SColumn intColumn = StorageTableTestUtil.getBigintColumn(empId.getColumnName());
				storageTable.addColumn(intColumn);
				// Unique key UK1 is declared within the create, over the Emp_ID column.
				storageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK1", intColumn.getName()));
				
				DDLOperations ddlOperationsEmployee = new DDLOperations();
				ddlOperationsEmployee.addCreateStorageTable(storageTable);

				MickeyDDLProcessor ddlProcessorEmployee = new MickeyDDLProcessor(scopeID, ddlOperationsEmployee, true);
				ddlProcessorEmployee.execute();
				
				TableDefinition table = MetaDataUtil.getTableDefinitionByName(formEmployee.getTableName());
				// A non-null definition shows the table with its unique key was created while the
				// other table's alter stayed uncommitted.
				Assertions.assertNotNull(table, "Table was not created : " + formEmployee.getTableName());
				
			}
			catch (Exception e){
				
				throw e;
			}
		}
		finally{
			
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);

			// The unique key recorded for the new table is why key-constraint metadata is cleared
			// before the form metadata.
			CleanupUtil.dropKeyConstraintMeta(form, formEmployee);
			CleanupUtil.dropFormMeta(form, formEmployee);
			CleanupUtil.dropPhysicalTable(form, formEmployee);
		}
	}

	/**
	 * Alters one storage table in the first transaction, then creates and drops a different table in another transaction.
	 */
	@Test
	public void dropTableTest() throws Exception {
		
		TForm form = null;
		TForm formEmployee = null;
		TestTransactionUtil firstTestTransaction = null;
		TestTransactionUtil secondTestTransaction = null;
		
		try{
			
			Long scopeID = MetaDataProvider.getInstance().getScopeId();
			
			form = StorageTableTestUtil.createStorageTable();
			
			firstTestTransaction = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity newField = form.createFormField("New_Column");
			form.persist();
						
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			SColumn addColumn = StorageTableTestUtil.getSColumn(newField.getColumnName(), SColumn.Type.BIGINT, 15);
			alterStorageTable.addColumn(addColumn);
			
			DDLOperations ddlOperation = new DDLOperations();
			CNAlterStorageTable tableCreation = new CNAlterStorageTable(alterStorageTable);
			ddlOperation.addCNAlterStorageTable(tableCreation);
			
			MickeyDDLProcessor ddlProcessor = new MickeyDDLProcessor(scopeID, ddlOperation, true);
			ddlProcessor.execute();
			
			try{
				
				secondTestTransaction = StorageTableTestUtil.suspendAndBeginNewTransaction();
				
				formEmployee = new TForm("CreateEmployee");
				TFormFieldEntity empId = formEmployee.createFormField("Emp_ID");
				formEmployee.createFormField("ID","RECORD_LINK_ID");
				formEmployee.persist();
				
				// The new table has only the Emp_ID column added explicitly, so creating and then
				// dropping it involves no index or key.
				StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(formEmployee.getTableName());
				SColumn intColumn = StorageTableTestUtil.getBigintColumn(empId.getColumnName());
				storageTable.addColumn(intColumn);
				
				DDLOperations ddlOperationsEmployee = new DDLOperations();
				ddlOperationsEmployee.addCreateStorageTable(storageTable);
				
				MickeyDDLProcessor ddlProcessorEmployee = new MickeyDDLProcessor(scopeID, ddlOperationsEmployee, true);
				ddlProcessorEmployee.execute();
				
				TableDefinition table = MetaDataUtil.getTableDefinitionByName(formEmployee.getTableName());
				// The create is confirmed before the drop is attempted, so a missing definition
				// later can only come from the drop.
				Assertions.assertNotNull(table, "Table was not created : " + formEmployee.getTableName());
					
				// A new batch is used for the drop, so the already executed create is not queued a
				// second time.
				ddlOperationsEmployee = new DDLOperations();
				// The drop names the table through getCustomTableIdentifier, matching the custom
				// storage table it was created as.
				DropStorageTable drop = new DropStorageTable(TableIdentifier.getCustomTableIdentifier(formEmployee.getTableName()));
				ddlOperationsEmployee.addDropStorageTable(drop);
				
				ddlProcessorEmployee = new MickeyDDLProcessor(scopeID, ddlOperationsEmployee, true);
				// The drop is expected to finish even though the first transaction still holds its
				// pending alter on a different table.
				ddlProcessorEmployee.execute();
				
				// A null definition after the drop shows the table's metadata is gone, while the
				// first transaction stays uncommitted.
				table = MetaDataUtil.getTableDefinitionByName(formEmployee.getTableName());
				Assertions.assertNull(table, "Table was not deleted : " + formEmployee.getTableName());
				
			}
			catch (Exception e){
				
				throw e;
			}
			
		}
		finally{
			
			// Both transactions are closed in the same order as in the other tests, second before
			// first, before any cleanup runs.
			StorageTableTestUtil.resumeSuspendedTransaction(secondTestTransaction);
			StorageTableTestUtil.endTransaction(firstTestTransaction);
			
			// Both forms are still passed to cleanup, so form metadata is removed for the new form
			// as well as for the altered one.
			CleanupUtil.dropFormMeta(form, formEmployee);
			CleanupUtil.dropPhysicalTable(form, formEmployee);
		}
	}
}
