/*
 * JUnit tests that add unique keys to a storage table and check how the DDL layer accepts or
 * rejects them. Each test builds a form and its table, opens a transaction, queues keys on an
 * AlterStorageTable and applies it through DDLManager.alterStorageTable. Tests for rejected input
 * expect one of three outcomes: a DDLRuntimeException with a specific error code, a
 * RollbackException when the transaction ends after the shared failure callback has set its flag,
 * or a StorageTableRuntimeException. Tests for accepted input read back the key constraint meta
 * and the table definition after commit. Each test's finally block drops whatever meta and table
 * that test created.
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
	 * Set only by the onFailure callback below. JUnit Jupiter creates a new test instance for each
	 * test method by default, so each test starts with this flag false.
	 */
	boolean isFailurePostProcessCalled = false;
	/**
	 * Callback registered with DDLManager.addDDLPostProcess in the tests that expect rejection.
	 * onSuccess does nothing, and onFailure only records that it ran. Because the flag is checked
	 * inside the RollbackException handler, onFailure must already have run by the time
	 * endTransaction throws.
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

	/**
	 * Passes a null key object and expects a DDLRuntimeException carrying NULL_IS_GIVEN. The try
	 * block covers both addUniqueKey and alterStorageTable, so the check can be thrown by either
	 * call.
	 */
	@Test
	public void nullUkTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());

			alterStorageTable.addUniqueKey(null);
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			// Exception is expected to be thrown
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// Returning from the catch still runs the finally block, so the transaction is closed
			// and the form and table are dropped.
			return;
		} finally {
			// Here the transaction is ended during cleanup. The rollback tests below instead end
			// it inside the try block, so that a RollbackException thrown at commit reaches their
			// catch clause.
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

			// Passes null as the name argument to getUniqueKey and expects the same NULL_IS_GIVEN
			// code as a null key.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(null));
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			// Exception is expected to be thrown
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

		final String ukName = "UK2";

		try {
			// The table is created already holding a unique key named UK2, so adding a second UK2
			// conflicts with an existing key name.
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);
			final String empIdColumnName = form.getFormFields().get(0).getColumnName();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The new UK2 goes on the first form field's column.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, empIdColumnName));

			// The callback must be registered before the alter call so that the failure path can
			// mark the flag.
			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			// The rejection is expected when the transaction commits, so endTransaction stays
			// inside the try block. A RollbackException thrown here lands in the catch clause
			// below.
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			// This form was created with a key, so its key constraint meta is dropped before the
			// form meta and the physical table.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void zeroUkColumnsTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;

		final String ukName = "UK2";

		try {
			form = StorageTableTestUtil.createStorageTable();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Only a name is given, so the key has no columns and is expected to be rejected at
			// commit.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

		final String ukName = "UK2";

		try {
			// Builds a wider table so that at least four form fields exist for the loop below.
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());

			SUniqueKey uniqueKey = new SUniqueKey(ukName);
			final List<TFieldEntity> allFormFields = form.getFormFields();
			// Puts the first four field columns into one key, which is expected to exceed the
			// allowed column count. allFormFields.get throws if fewer than four fields exist.
			for (int i = 0; i < 4; i++) {
				TFieldEntity formField = allFormFields.get(i);
				uniqueKey.addColumnName(formField.getColumnName());
			}

			alterStorageTable.addUniqueKey(uniqueKey);

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

		final String ukName = "UK2";

		try {
			form = StorageTableTestUtil.createStorageTable();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Names a column that the table does not have. The failure is expected at commit, not
			// when the key is added.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, "COLUMN_DOES_NOT_EXIST"));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

		final String ukName = "UK2";
		try {
			// Accepted case: a two-column key over the first two fields of the wider table.
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());

			final String columnName1 = form.getFormFields().get(0).getColumnName();
			final String columnName2 = form.getFormFields().get(1).getColumnName();

			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, columnName1, columnName2));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			// The transaction is committed before the assertions, so they read the metadata as it
			// stands after the change.
			StorageTableTestUtil.endTransaction(transactionUtil);

			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			// The key is looked up in the constraint meta by its given name UK2. The physical key
			// is then found by the separate table key name stored in that meta entry, not by UK2.
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the unique key :" + ukName);

			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());

			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition
					.getUniqueKeyDefinitionByName(keyMeta.getKeyMeta().getTableKeyName());

			Assertions.assertNotNull(uniqueKeyDefinition,
					"Unique Key was not created for the tableKeyName : " + keyMeta.getKeyMeta().getTableKeyName());

		} finally {
			// The key is expected to exist here, so its constraint meta is dropped along with the
			// form and the table.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void compositeUkWithOneColumnDoesNotExistTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;

		final String ukName = "UK2";

		try {
			form = StorageTableTestUtil.createStorageTable();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());

			final String columnName1 = form.getFormFields().get(0).getColumnName();

			// One real column and one missing column in the same key. A single bad column is
			// expected to roll back the whole key.
			alterStorageTable
					.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, columnName1, "COLUMN_DOES_NOT_EXIST"));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

			final String empIdColumnName = form.getFormFields().get(0).getColumnName();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two differently named keys on the same column within one alter. The rejection is
			// expected at commit.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK1", empIdColumnName));
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK2", empIdColumnName));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

		final String ukName = "UK";
		try {
			// The table starts with an existing key named UK. UK2 is then added on the first
			// field's column and is expected to be rejected at commit.
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);

			transactionUtil = StorageTableTestUtil.beginTransaction();

			final String empIdColumnName = form.getFormFields().get(0).getColumnName();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK2", empIdColumnName));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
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

		final String ukName = "UK";
		try {
			form = StorageTableTestUtil.createTableWithMoreColumns(false, false, null);

			transactionUtil = StorageTableTestUtil.beginTransaction();

			final String columnName1 = form.getFormFields().get(0).getColumnName();
			final String columnName2 = form.getFormFields().get(1).getColumnName();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two keys in one alter share the name UK but cover different columns.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK", columnName1));
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey("UK", columnName2));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);

			// The conflict is expected from alterStorageTable itself, before commit, as a
			// StorageTableRuntimeException.
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (StorageTableRuntimeException e) {
			// Exception is expected to be thrown
			StorageTableTestUtil.endTransaction(transactionUtil);
			// The catch clause ends the transaction itself, because this test's finally block does
			// not. The error code must be CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME.
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
			return;
		} finally {
			// No key is expected to be created on this path, so only the form meta and the table
			// are dropped.
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void duplicateUkNameTest2() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;

		final String ukName = "UK";
		try {
			form = StorageTableTestUtil.createStorageTableWithKeys(null, ukName);

			final String empIdColumnName = form.getFormFields().get(0).getColumnName();

			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Adds a key with the same name as the one the table was created with. Unlike
			// redundantUkNameTest, the column is not fixed by the test data, so this checks name
			// reuse on its own. The failure is expected at commit.
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, empIdColumnName));

			DDLManager.addDDLPostProcess(ddlPostProcess);
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (RollbackException e) {
			// Exception is expected to be thrown
			Assertions.assertTrue(isFailurePostProcessCalled, "Failure PostProcess is NOT invoked on the DDL failure");
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void ukOnTinyIntColumnTest() throws Exception {
		// Each of the following tests runs the shared helper with a column name prefix and a
		// column type. They cover tinyint, integer, bigint, double, date, datetime, time and char
		// columns.
		addUniqueKeyOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
	}

	@Test
	public void ukOnIntegerColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
	}

	@Test
	public void ukOnBigIntColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
	}

	@Test
	public void ukOnDoubleColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
	}

	@Test
	public void ukOnDateColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DateField", SColumn.Type.DATE);
	}

	@Test
	public void ukOnDateTimeColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("DateTime", SColumn.Type.DATETIME);
	}

	@Test
	public void ukOnTimeColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("TimeField", SColumn.Type.TIME);
	}

	@Test
	public void ukOnCharColumnTest() throws Exception {
		addUniqueKeyOnGivenDataType("CharField", SColumn.Type.CHAR);
	}

	/**
	 * Not a test itself, so JUnit does not run it directly; the typed tests above call it. It
	 * creates a table whose fields use the given prefix and type, adds key UK on the first field's
	 * column, commits, and then checks three things: the table definition exists, the constraint
	 * meta holds UK, and the physical key's first column is that field's column.
	 */
	public void addUniqueKeyOnGivenDataType(final String columnNamePrefix, final SColumn.Type type) throws Exception {
		TForm form = null;

		try {
			form = StorageTableTestUtil.createStorageTable(columnNamePrefix, type);

			TestTransactionUtil transactionUtil1 = StorageTableTestUtil.beginTransaction();

			final String ukName = "UK";
			final String columnName = form.getFormFields().get(0).getColumnName();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, columnName));

			DDLManager.alterStorageTable(alterStorageTable);

			// The transaction is ended through the TestTransactionUtil object itself. An exception
			// at commit propagates out of the helper, and the finally block still cleans up.
			transactionUtil1.endTransaction();

			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the unique key :" + ukName);

			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition
					.getUniqueKeyDefinitionByName(keyMeta.getKeyMeta().getTableKeyName());

			Assertions.assertNotNull(uniqueKeyDefinition,
					"Unique Key was not created for the tableKeyName : " + keyMeta.getKeyMeta().getTableKeyName());

			final String expectedColumnName = columnName;
			// The key's column list is expected to hold the single chosen column at index 0. Its
			// element is cast to String for the comparison.
			final String actualColumnName = (String) uniqueKeyDefinition.getColumns().get(0);
			Assertions.assertEquals(expectedColumnName, actualColumnName, "Unique Key was not created on this column");

		} finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	/**
	 * Checks that queuing a key while DDLManager is set as not executable leaves no constraint
	 * meta entry for UK, while the table itself is still defined.
	 */
	@Test
	public void addUKWithoutExecution() throws Exception {
		TForm form = null;

		try {
			form = StorageTableTestUtil.createStorageTable("EMP_ID", SColumn.Type.BIGINT);

			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();

			final String ukName = "UK";
			final String columnName = form.getFormFields().get(0).getColumnName();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(ukName, columnName));

			// The flag is set before alterStorageTable, so it applies to the alter call that
			// follows.
			DDLManager.setExecutable(false);
			DDLManager.alterStorageTable(alterStorageTable);

			transactionUtil.endTransaction();

			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());

			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCUniqueConstraintMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(ukName);
			// The constraint meta must have no UK entry, which is why the finally block below
			// drops only the form meta and the physical table.
			Assertions.assertNull(keyMeta, "UK meta entry should not be there in the CPA KC meta :" + ukName);
		} finally {

			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

}
