/*
 * JUnit tests for adding unique keys to an existing storage table through AlterStorageTable and
 * DDLManager.alterStorageTable. Each test builds a table with StorageTableTestUtil, opens a
 * transaction, queues one or more keys, runs the alter and then ends the transaction. A bad
 * request shows up in one of two ways. It may be thrown at once as a runtime exception with an
 * error code, or it may appear as a RollbackException inside the try block; in that case the
 * shared ddlPostProcess flag must already record the failure callback. Successful cases look the
 * key up in the key-constraint meta and then in the table definition. Every test drops its meta
 * and physical table in finally.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.manager.DDLPostProcess;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCUniqueConstraintMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;
import java.util.UUID;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class AddUniqueKeyTest {

	/**
	 * Set only by ddlPostProcess.onFailure. The rollback-path tests read it to confirm that the
	 * DDL failure reached the registered callback. Under JUnit's default per-method lifecycle each
	 * test gets a fresh instance, so it starts false.
	 */
	boolean isFailurePostProcessCalled = false;
	
	/**
	 * Callback handed to DDLManager.addDDLPostProcess before alterStorageTable in the
	 * rollback-path tests. Success is ignored and failure only raises the flag, so the callback
	 * does nothing but observe.
	 */
	DDLPostProcess ddlPostProcess = new DDLPostProcess() {
		@Override
		public void onSuccess(UUID transactionId) throws DDLException {
		}
		
		@Override
		public void onFailure(UUID transactionId) {
			isFailurePostProcessCalled = true;
		}
	};
	
	//alterStorageTable
	@Test
	public void nullUkTest() throws Exception {
		
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A null key is expected to be rejected with NULL_IS_GIVEN by addUniqueKey or
			// alterStorageTable, before any commit, so no post process is registered here.
			alterStorageTable.addUniqueKey(null);
			
			DDLManager.alterStorageTable(alterStorageTable);
			// Reached only when neither call threw, which means the null key was accepted.
			Assertions.fail("DDLRuntimeException is expected for a null unique key");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// Returning from the catch still runs the finally block, so the transaction is ended
			// and the table dropped on the expected path as well.
			return;
		} finally {
			// The transaction is ended here rather than inside try, because the expected exception
			// skips the rest of the try block.
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void nullUkNameTest() throws Exception {
		
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// getUniqueKey with a null name builds a key with no name and no columns. The name
			// check is expected to fire first with the same NULL_IS_GIVEN code as a null key.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(null));
			
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void redundantUkNameTest() throws Exception {

		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			// The same ukName is passed here and to the added key below, so the alter tries to add
			// a key under a name the table already uses.
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,empIdColumnName));
	
			// Registered before alterStorageTable so the failure callback can be seen when the DDL
			// fails.
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			// The transaction is ended inside try, so the RollbackException the test expects can
			// be caught below. If this line is reached without one, the fail call that follows
			// marks the test as failed.
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.fail("RollbackException is expected for a redundant unique key name");
		} catch (RollbackException e) {
			// The rollback alone is not enough to pass: DDLManager must also have called onFailure
			// before the exception arrived here.
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			// Key-constraint meta is dropped first because createStorageTableWithKeys creates it.
			// The tests that start from createStorageTable skip this step.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void zeroUkColumnsTest() throws Exception {

		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Only a name is given, so the key has zero columns. This is expected to end in a
			// rollback.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName));
	
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void exceedMaxUkColumnsTest() throws Exception {

		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			// The loop below reads indexes 0 to 3, so this table must have at least four form
			// fields.
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SUniqueKey uniqueKey = new SUniqueKey(ukName);
			List<TFieldEntity> allFormFields = form.getFormFields();
			// Adds the first four field columns to one key. The test expects a key over these four
			// columns to be refused and rolled back.
			for(int i=0;i<4;i++) {
				TFieldEntity formField = allFormFields.get(i);
				uniqueKey.addColumnName(formField.getColumnName());
			}
			alterStorageTable.addUniqueKey(uniqueKey);
	
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void ukOnColumnDoesNotExistTest() throws Exception {

		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The column name matches no field of the table, so the key cannot be built on the
			// physical table.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,"COLUMN_DOES_NOT_EXIST"));
	
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
		
	@Test
	public void compositeUkTest() throws Exception {

		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			// The wider table supplies the two distinct columns that the composite key needs.
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
	
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			String columnName1 = form.getFormFields().get(0).getColumnName();
			String columnName2 = form.getFormFields().get(1).getColumnName();
			// A single key over two columns, for example (field0, field1). It is expected to
			// commit without error.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName1,columnName2));
	

			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			// Key-constraint meta is read by form id and looked up by the logical key name used in
			// the alter.
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			Assertions.assertNotNull(keyMeta,"CPA KC meta does not have the entry for the unique key :"+ukName);
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			// The physical unique key is found by the tableKeyName stored in the meta, not by
			// ukName. The name on the table can differ from the logical name.
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getKeyMeta().getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDefinition,"Unique Key was not created for the tableKeyName : "+keyMeta.getKeyMeta().getTableKeyName());
			
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void compositeUkWithOneColumnDoesNotExistTest() throws Exception {

		TForm form = null;
		
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK2";
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			String columnName1 = form.getFormFields().get(0).getColumnName();
			// One real column is paired with a missing one. The whole key is expected to be
			// refused, not created on the valid column alone.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName1,"COLUMN_DOES_NOT_EXIST"));
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void duplicateUkOnSameColumnTest1() throws Exception {
		
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
	
			transactionUtil = StorageTableTestUtil.beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two keys with different names on the same column are queued in one alter. The pair
			// is expected to be rejected at commit.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK1",empIdColumnName));
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK2",empIdColumnName));
			
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void duplicateUkOnSameColumnTest2() throws Exception {
		
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK";
		try {
			// The table starts with a key named UK. The new key UK2 on the first column is
			// expected to clash with it and roll back.
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);
	
			transactionUtil = StorageTableTestUtil.beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK2",empIdColumnName));
			
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void duplicateUkNameTest1() throws Exception {
		
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK";
		try {
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);
	
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			String columnName1 = form.getFormFields().get(0).getColumnName();
			String columnName2 = form.getFormFields().get(1).getColumnName();
			
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Both keys share the name UK but cover different columns. This is caught as
			// conflicting operations on one key name, before any commit.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName1));
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName2));

			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (StorageTableRuntimeException e) {
			// This test's finally block does not end the transaction, so the catch must end it
			// before asserting the code.
			StorageTableTestUtil.endTransaction(transactionUtil);
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	@Test
	public void duplicateUkNameTest2() throws Exception {
		
		TForm form = null;
		
		TestTransactionUtil transactionUtil = null;
		String ukName = "UK";
		try {
			// The table is created with a key named UK, and the alter adds another key with that
			// same name. The test expects a rollback.
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
	
			transactionUtil = StorageTableTestUtil.beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,empIdColumnName));
			
			DDLManager.addDDLPostProcess(this.ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			Assertions.assertTrue(this.isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void ukOnTinyIntColumnTest() throws Exception {
		// Each data-type test calls the helper below with its own column prefix and SColumn type.
		// The helper proves a single-column key can be added on that type.
		addUniqueKeyOnGivenDataType("TinyIntField",SColumn.Type.TINYINT);
	}
	
	@Test
	public void ukOnIntegerColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("IntegerField",SColumn.Type.INTEGER);
	}
	
	@Test
	public void ukOnBigIntColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("BigIntField",SColumn.Type.BIGINT);
	}
	
	@Test
	public void ukOnDoubleColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DoubleField",SColumn.Type.DOUBLE);
	}
	
	@Test
	public void ukOnDateColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DateField",SColumn.Type.DATE);
	}
	
	@Test
	public void ukOnDateTimeColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DateTime",SColumn.Type.DATETIME);
	}
	
	@Test
	public void ukOnTimeColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("TimeField",SColumn.Type.TIME);
	}
	
	@Test
	public void ukOnCharColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("CharField",SColumn.Type.CHAR);
	}
	
	/**
	 * Builds a table whose first field has the given type, adds key UK on that field, ends the
	 * transaction and then checks three things. The table definition must exist, the
	 * key-constraint meta must hold UK, and the unique key found through its tableKeyName must
	 * cover that column. No post process is registered here.
	 */
	public void addUniqueKeyOnGivenDataType(String columnNamePrefix,SColumn.Type type) throws Exception{
		TForm form = null;
		try {
			form = StorageTableTestUtil.createStorageTable(columnNamePrefix,type);

			TestTransactionUtil transactionUtil1 = StorageTableTestUtil.beginTransaction();
			String ukName="UK";
			String columnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName));
			DDLManager.alterStorageTable(alterStorageTable);
			// The key is committed before the checks below, which read the stored table definition
			// and key-constraint meta.
			transactionUtil1.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition,"Table was not created : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			Assertions.assertNotNull(keyMeta,"CPA KC meta does not have the entry for the unique key :"+ukName);
			
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getKeyMeta().getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDefinition,"Unique Key was not created for the tableKeyName : "+keyMeta.getKeyMeta().getTableKeyName());
			
			String expectedColumnName=columnName;
			// getColumns is cast to String per element. Index 0 is the only column, since the key
			// was built from one column.
			String actualColumnName = (String)uniqueKeyDefinition.getColumns().get(0);
			Assertions.assertEquals(expectedColumnName,actualColumnName,"Unique Key was not created on this column");
			
		}finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	@Test
	public void addUKWithoutExecution() throws Exception {
		TForm form = null;
		try {
			form = StorageTableTestUtil.createStorageTable("EMP_ID",SColumn.Type.BIGINT);

			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			String ukName="UK";
			String columnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName,columnName));
			// Turns DDL execution off before alterStorageTable. The alter is still called and the
			// transaction still ends normally.
			DDLManager.setExecutable(false);
			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			// The table from createStorageTable must still be found after the non-executed alter.
			Assertions.assertNotNull(tableDefinition,"Table was not exit : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			// With execution off, no key-constraint entry for UK may exist after the commit.
			Assertions.assertNull(keyMeta,"UK meta entry should not be there in the CPA KC meta :"+ukName);
			
		}finally {
			// Runs even when no key meta was written, the same way as in the tests that do create
			// keys.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
}
