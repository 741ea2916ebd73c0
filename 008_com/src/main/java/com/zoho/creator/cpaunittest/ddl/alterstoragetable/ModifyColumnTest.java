/*
 * Tests how a storage-table alter changes an existing column. Each test builds a storage table
 * with StorageTableTestUtil, begins a transaction, queues column operations on an
 * AlterStorageTable and, in most cases, passes it to DDLManager.alterStorageTable. Rejected input
 * is checked through the InternalErrorCode carried by a DDLRuntimeException. A successful change
 * is checked by ending the transaction and reading the column back through MetaDataUtil's
 * TableDefinition and ColumnDefinition. Each test ends with a finally block that drops the form
 * metadata and the physical table it created, so no table outlives its test; the one shared static
 * setting, DDLManager's executable flag, is restored the same way.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SColumn.Type;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Has no fields, so tests share no instance state; each test creates its own table and transaction
 * and tears them down itself.
 */
public class ModifyColumnTest {

	@Test
	public void nullColumnTest() throws Exception {
		// Declared before the try and set to null so the finally block can reach it; if
		// createStorageTable throws, the cleanup calls receive a null form.
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			// The table is created before this transaction begins, so table creation is not part
			// of the transaction that the finally block ends.
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Passing null should be rejected by modifyColumn itself, before DDLManager is
			// involved, so the test never calls alterStorageTable.
			alterStorageTable.modifyColumn(null);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// The return runs only after the finally block, so the transaction is still ended and
			// the table is dropped on this path.
			return;
		} finally {
			// Ended here in finally because no DDL was executed; the test only needs the
			// transaction closed before the table is dropped.
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void nullColumnNameTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The column object itself is not null here; only its name is, so this checks that
			// modifyColumn validates the name separately from the object.
			alterStorageTable.modifyColumn(StorageTableTestUtil.getBigintColumn(null));
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void nullDataTypeTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			// Uses the first form field's real column name, so the target column exists and the
			// null data type is the only invalid input.
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Passes an existing column name with a null type, so the NULL_IS_GIVEN code can come
			// only from the missing type.
			alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, null));
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void columnDoesNotExist() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// modifyColumn accepts a column name that is not in the table; the failure is expected
			// only when the queued ALTER is applied.
			alterStorageTable.modifyColumn(StorageTableTestUtil.getBigintColumn("COLUMN_DOES_NOT_EXIST"));

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			// The transaction is ended inside the try because ending it is where the failing ALTER
			// surfaces as a RollbackException; it is therefore not ended again in finally.
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (Exception e) {
			// Catches every Exception so the type can be checked; any other exception type,
			// including a DDLRuntimeException, fails this assertion.
			Assertions.assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void conflictWithAddColumnTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Queues an add and a modify for the same name Emp_Salary in one AlterStorageTable;
			// both calls and alterStorageTable sit inside the try, so the conflict code passes
			// whether it is raised when queuing or when executing.
			alterStorageTable.addColumn(StorageTableTestUtil.getBigintColumn("Emp_Salary"));
			alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn("Emp_Salary", Type.INTEGER));
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void conflictWithModifyColumnTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two modifies of one existing column, TINYINT then INTEGER, are treated as
			// conflicting even though each alone is a valid request.
			alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, Type.TINYINT));
			alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, Type.INTEGER));
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void conflictWithDropColumnTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable();
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A drop followed by a modify of the same column in one batch should raise the same
			// conflict code as add-then-modify.
			alterStorageTable.dropColumn(columnName);
			alterStorageTable.modifyColumn(StorageTableTestUtil.getSColumn(columnName, Type.INTEGER));
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
			return;
		} finally {
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void changeValidCharMaxLengthTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// The arguments are field name, type, length, a flag that the null tests read back
			// through isNullable, and a default value; here a nullable CHAR of length 100 with no
			// default.
			form = StorageTableTestUtil.createStorageTable("Salary", Type.CHAR, 100, true, null);
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Same type, same flag and no default; only the length changes, from 100 to 150.
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.CHAR, 150, true, null);
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			// Nothing is read back after this; the test checks only that the widening completes
			// without a DDLRuntimeException.
			StorageTableTestUtil.endTransaction(transactionUtil);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void validModifyDataTypeTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// Starts from a nullable BIGINT of length 19, so the data type is the only property
			// this test changes.
			form = StorageTableTestUtil.createStorageTable("Salary", Type.BIGINT, 19, true, null);
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// DOUBLE is given length 0, and the comparison below relies on ColumnDefinition
			// reporting a type string equal to the enum name, such as DOUBLE.
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.DOUBLE, 0, true, null);
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			// The transaction is ended before metadata is read, so the checks below see the state
			// after the ALTER has been committed.
			StorageTableTestUtil.endTransaction(transactionUtil);

			// To verify the column has been exist
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());

			String changedDataType = columnDefinition.getDataType();
			// For example, a column created as BIGINT must now report DOUBLE; if the ALTER had no
			// effect it would still report BIGINT.
			Assertions.assertEquals(Type.DOUBLE.name(), changedDataType, "Alter query does not change the DataType");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void setValidDefaultValueTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// The column starts with default value YES, so a later read of NO can come only from
			// the modify.
			form = StorageTableTestUtil.createStorageTable("Emp_Name", Type.CHAR, 100, true, "YES");
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			String expectedDefaultValue = "NO";
			// Keeps the CHAR type, length 100 and nullable flag from creation, so the default
			// value is the only difference in the request.
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.CHAR, 100, true, expectedDefaultValue);
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);

			// To verify the column has been exist
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());

			// getDefaultValue returns an Object, so it is turned into a String before being
			// compared with the expected String value.
			String actualDefaultValue = columnDefinition.getDefaultValue().toString();
			Assertions.assertEquals(expectedDefaultValue, actualDefaultValue, "Alter query does not change the default value");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	@Disabled("Need to check the edge case test cases")
	public void setValidNotNullTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable("Emp_Name", Type.CHAR, 100, true, "YES");
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Same column as creation except that the nullable flag goes from true to false while
			// the YES default is kept.
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.CHAR, 100, false, "YES");
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);

			// To verify the column has been exist
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());

			boolean isColumnNull = columnDefinition.isNullable();
			// isNullable must now be false for the switch from a nullable column to a NOT NULL
			// column to count as applied.
			Assertions.assertFalse(isColumnNull, "Alter query does not change NULL column to NOT_NULL column");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void setValidNullTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// Created with the flag false and default 1; the modify below flips only the flag to
			// true, keeping BIGINT, length 19 and the default.
			form = StorageTableTestUtil.createStorageTable("Salary", Type.BIGINT, 19, false, 1);
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.BIGINT, 19, true, 1);
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			StorageTableTestUtil.endTransaction(transactionUtil);

			// To verify the column has been exist
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());

			boolean isColumnNull = columnDefinition.isNullable();
			// The column was created not-nullable, so true here shows the ALTER took effect.
			Assertions.assertTrue(isColumnNull, "Alter query does not change NOT_NULL column to NULL column");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			// Unlike the tests above, this cleanup also drops key constraint metadata before the
			// form metadata and the table.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void reduceBigIntMaxLengthTest() throws Exception {
		// BIGINT shrinks from 19 to 15; modifyColumnLength asserts that getMaxLength reports 15
		// afterwards.
		modifyColumnLength(Type.BIGINT, 19, 15);
	}

	@Test
	public void increaseBigIntMaxLengthTest() throws Exception {
		// Starts BIGINT at 15 and grows it to 18, so the reported length must move up rather than
		// down.
		modifyColumnLength(Type.BIGINT, 15, 18);
	}

	@Test
	public void reduceIntegerMaxLengthTest() throws Exception {
		// INTEGER shrinks from 10 to 8.
		modifyColumnLength(Type.INTEGER, 10, 8);
	}

	@Test
	public void increaseIntegerMaxLengthTest() throws Exception {
		// INTEGER grows from 7 to 9.
		modifyColumnLength(Type.INTEGER, 7, 9);
	}

	@Test
	public void reduceTinyIntMaxLengthTest() throws Exception {

	}

	@Test
	public void increaseTinyIntMaxLengthTest() throws Exception {

	}

	@Test
	public void reduceCharMaxLengthTest() throws Exception {

	}

	@Test
	public void increaseCharMaxLengthTest() throws Exception {

	}

	@Test
	public void changeBigIntToDoubleTest() throws Exception {

	}

	@Test
	public void changeBigIntToIntegerTest() throws Exception {

	}

	@Test
	public void changeIntegerToBigIntTest() throws Exception {

	}

	@Test
	public void changeIntegerToDoubleTest() throws Exception {

	}

	@Test
	public void changeIntegerToTinyIntTest() throws Exception {

	}

	@Test
	public void changeTinyIntToIntegerTest() throws Exception {

	}

	@Test
	public void changeTinyIntToBigIntTest() throws Exception {

	}

	@Test
	public void changeTinyIntToDoubleTest() throws Exception {

	}

	@Test
	public void changeCharToTextTest() throws Exception {

	}
	
	@Test
	public void changeCharToIntegerTest() throws Exception {
		
	}

	@Test
	public void changeCharToBigIntTest() throws Exception {

	}

	@Test
	public void changeTextToCharTest() throws Exception {

	}

	@Test
	public void modifyColumnWithoutExecution() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// Same starting column as validModifyDataTypeTest, so the two tests differ only in
			// whether DDL execution is enabled.
			form = StorageTableTestUtil.createStorageTable("Salary", Type.BIGINT, 19, true, null);
			String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getSColumn(existColumnName, Type.DOUBLE, 0, true, null);
			alterStorageTable.modifyColumn(column);

			// The flag is static on DDLManager, so while it is false, alterStorageTable runs
			// without changing the physical column and the type must still read BIGINT.
			DDLManager.setExecutable(false);
			DDLManager.alterStorageTable(alterStorageTable);
			// Ends the transaction directly on the util object rather than through
			// StorageTableTestUtil.endTransaction as the other tests do.
			transactionUtil.endTransaction();

			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(existColumnName);
			Assertions.assertNotNull(columnDefinition, "Column was not exist : " + form.getTableName() + "->" + existColumnName);

			String changedDataType = columnDefinition.getDataType();
			// A result of DOUBLE here would mean the ALTER was applied even though execution was
			// turned off.
			Assertions.assertEquals(Type.BIGINT.name(), changedDataType, "Datatype has been changed");
		} finally {
			// Restored in finally because the static flag would otherwise stay false for every
			// later DDL call in the same JVM, including other tests.
			DDLManager.setExecutable(true);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void setSequenceForAutoNumberFieldTest() throws Exception {
		TForm form = null;
		// Declared before the try so the finally block can pass it to deleteSeqGenState even when
		// the lookup of the sequence name is never reached.
		String seqName = "";
		try {
			// Uses the two-argument overload, giving only a field name and a type.
			form = StorageTableTestUtil.createStorageTable("AUTO_NO", Type.BIGINT);
			// Unlike the other tests, the transaction is local to the try and is not ended in
			// finally.
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			Long formCompId = ((TFieldEntity) form.getFormFields().get(0)).getFormComponentId();
			// The sequence name comes from the first field's form component id; the same name is
			// used for the existence check and for cleanup.
			seqName = ZohoCreatorUtil.getAutoNumberContext(formCompId);

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The four-argument getSColumn takes no default value; the flag is false for this
			// column.
			SColumn column = StorageTableTestUtil.getSColumn(columnName, Type.BIGINT, 19, false);
			// Marks the column as auto-number before it is queued; the test afterwards checks only
			// that a sequence under seqName exists, not any value tied to this argument.
			column.setAutoNumber(2L);

			alterStorageTable.modifyColumn(column);
			DDLManager.alterStorageTable(alterStorageTable);

			transactionUtil.endTransaction();

			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn was not added : " + column.getName());

			// Checks the sequence rather than the column type, since the column was already BIGINT
			// of length 19 before the modify.
			Assertions.assertTrue(StorageTableTestUtil.isSequenceExist(seqName), "Sequence is not generated");
		} finally {
			// Sequence state is removed first, then key constraint metadata, form metadata and the
			// physical table, keyed by seqName and form.
			CleanupUtil.deleteSeqGenState(seqName);
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	/**
	 * Creates a not-nullable column of the given type and initialLength with no default, queues a
	 * modify to newLength with everything else unchanged, commits it and asserts that getMaxLength
	 * now equals newLength. For example, BIGINT with 19 and 15 creates a length-19 column and
	 * expects 15 after the ALTER; only the length differs between the two SColumn requests.
	 */
	private void modifyColumnLength(Type columnType, int initialLength, int newLength) throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = StorageTableTestUtil.createStorageTable("DDLColumn", columnType, initialLength, false, null);
			String columnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getSColumn(columnName, columnType, newLength, false, null);
			alterStorageTable.modifyColumn(column);

			// This operation will create alter table query in the backend
			DDLManager.alterStorageTable(alterStorageTable);
			// Ending the transaction is what applies the queued ALTER, so it must come before the
			// metadata read below.
			StorageTableTestUtil.endTransaction(transactionUtil);

			// To verify the column has been exist
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			Assertions.assertNotNull(columnDefinition, "Column was not added : " + columnName + " in the Table : " + form.getTableName());

			int changedMaxLength = columnDefinition.getMaxLength();
			// The assertion message names the column type, so a failing run shows which length
			// case, such as BIGINT or INTEGER, did not change.
			Assertions.assertEquals(newLength, changedMaxLength, "Alter query does not modify the " + columnType + " length");
		} finally {
			// Key constraint metadata is dropped as well as the form and table, the same cleanup
			// as in setValidNullTest, whose column was also created not-nullable.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

}
