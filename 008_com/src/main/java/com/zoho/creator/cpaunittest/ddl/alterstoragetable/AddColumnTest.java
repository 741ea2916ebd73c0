/*
 * Exercises AlterStorageTable.addColumn and DDLManager.alterStorageTable against a freshly created
 * storage table. The cases are rejected input, conflicting operations on one column, each
 * supported column type, auto-number columns, disabled execution and columns without a form
 * component id. Positive tests create the table through StorageTableTestUtil, begin a transaction,
 * stage columns on an AlterStorageTable built from the table name, execute it, end the transaction
 * and then read the resulting TableDefinition through MetaDataUtil. Negative tests check the error
 * code of the DDLException or DDLRuntimeException caught from the staging calls. Every test drops
 * the form metadata and the physical table in its finally block, and some also drop key-constraint
 * metadata or sequence generator state.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SColumn.Type;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Holds no fields; each test builds its own form and transaction, so tests share only what they
 * write to the database and to DDLManager.
 */
public class AddColumnTest {
	
	@Test
	public void nullColumnTest() throws Exception 
	{
		// Declared before the try so the finally block can hand them to cleanup even when setup
		// stops partway.
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			// The storage table is created before beginTransaction, so the alter below targets a
			// table that already exists.
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			// Staging calls on this object validate their argument at once, which is why the
			// negative tests never need to call DDLManager.
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A null SColumn is expected to be rejected at staging time as a DDLRuntimeException
			// with NULL_IS_GIVEN, before any DDL is executed.
			alterStorageTable.addColumn(null);
		}
		catch (DDLRuntimeException ddlRuntimeException) 
		{
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, ddlRuntimeException.getErrorCode());
		}
		finally
		{
			// Runs whether or not the expected exception occurred: the transaction is ended first,
			// then the form metadata and the physical table are dropped.
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void nullColumnNameTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			transactionUtil = StorageTableTestUtil.beginTransaction();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The SColumn itself is non-null but carries a null name, so the null check has to
			// reach the name; the same runtime NULL_IS_GIVEN code as for a null column is
			// expected.
			alterStorageTable.addColumn(StorageTableTestUtil.getBigintColumn(null));
		}
		catch (DDLRuntimeException ddlRuntimeException) 
		{
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, ddlRuntimeException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void columnNameExceedsMaxLengthTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();

			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			// This label is 31 characters long; the column name the field takes from it is
			// expected to fail the length check in addColumn.
			TFormFieldEntity formField = form.createFormField("Max_column_name_limit_is_thirty");
			// The field is persisted before getColumnName is read and used to build the SColumn,
			// the same order every field-based test follows.
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));
		}
		catch (DDLException ddlException) 
		{
			// A too-long name is reported through the checked DDLException with a
			// StorageTableException code, not through the runtime exception used for null input.
			Assertions.assertEquals(StorageTableException.InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH, ddlException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void columnAlreadyExistTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			transactionUtil = StorageTableTestUtil.beginTransaction();

			// The form's first field was not created here, so it comes from createStorageTable and
			// its column already exists in the table; adding it again is expected to fail with
			// SCOLUMN_ALREADY_EXIST.
			String existColumnName = ((TFieldEntity) form.getFormFields().get(0)).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addColumn(StorageTableTestUtil.getCharColumn(existColumnName));
		}
		catch (DDLException ddlException) 
		{
			Assertions.assertEquals(StorageTableException.InternalErrorCode.SCOLUMN_ALREADY_EXIST, ddlException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void nullDataTypeTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			// A new field is created only to obtain a valid, unused column name, so the data type
			// is the only thing wrong with the column below.
			TFormFieldEntity formField = form.createFormField("Email");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Passing null as the type leaves the column without a data type; unlike a null column
			// or name, this case is caught as the checked DDLException, still with NULL_IS_GIVEN.
			alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), null));
		}
		catch (DDLException ddlException) 
		{
			Assertions.assertEquals(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, ddlException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void conflictWithAddColumnTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity formField = form.createFormField("Email");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two distinct SColumn objects with one name, so the conflict is expected to be
			// detected by column name, not by object identity.
			SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
			SColumn column2 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
			
			//add column1 with char type 
			alterStorageTable.addColumn(column1);
			
			//add the same column again
			alterStorageTable.addColumn(column2);
		}
		catch (DDLRuntimeException ddlRuntimeException) 
		{
			// The conflict is raised while staging, so DDLManager.alterStorageTable is never
			// reached and nothing is executed.
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, ddlRuntimeException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void conflictWithModifyColumnTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity formField = form.createFormField("Email");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
			// Same name as column1 but BIGINT, so modifyColumn is a second operation of a
			// different kind on a name already staged for adding; it is expected to conflict as
			// well.
			SColumn column2 = StorageTableTestUtil.getBigintColumn(formField.getColumnName());
			
			// Add char column
			alterStorageTable.addColumn(column1);
			
			// Modify the column to use Bigint
			alterStorageTable.modifyColumn(column2);
		}
		catch (DDLRuntimeException ddlRuntimeException) 
		{
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, ddlRuntimeException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void conflictWithDropColumnTest() throws Exception 
	{
		TForm form = null;
		TestTransactionUtil transactionUtil = null; 
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity formField = form.createFormField("Email");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column1 = StorageTableTestUtil.getCharColumn(formField.getColumnName());
			
			// Add char column
			alterStorageTable.addColumn(column1);
			
			// Remove the column
			alterStorageTable.dropColumn(column1.getName());
		}
		catch (DDLRuntimeException ddlRuntimeException) 
		{
			// Add followed by drop of one name in the same AlterStorageTable is the third
			// conflicting pair, alongside add-add and add-modify.
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, ddlRuntimeException.getErrorCode());
		}
		finally
		{
			StorageTableTestUtil.endTransaction(transactionUtil);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void addCharColumnTest() throws Exception
	{
		// Length 150 is within 255, so addValidColumn expects the stored data type to stay CHAR.
		addValidColumn("CharField", Type.CHAR, 150);
	}
	
	@Test
	public void addTextColumnTest() throws Exception
	{
		// Also Type.CHAR, but 500 is above 255, so addValidColumn expects the stored data type to
		// read TEXT instead.
		addValidColumn("TextField", Type.CHAR, 500);
	}
	
	@Test
	public void addTinyIntColumnTest() throws Exception
	{
		// The length -1 is passed for every type from here on; only the two CHAR cases give a
		// positive length.
		addValidColumn("TinyIntField", Type.TINYINT, -1);
	}
	
	@Test
	public void addIntegerColumnTest() throws Exception 
	{
		addValidColumn("IntegerField", Type.INTEGER, -1);
	}
	
	@Test
	public void addBigIntColumnTest() throws Exception
	{
		addValidColumn("BigIntField", Type.BIGINT, -1);
	}
	
	@Test
	public void addDoubleColumnTest() throws Exception
	{
		addValidColumn("DoubleField", Type.DOUBLE, -1);
	}
	
	@Test
	public void addDateColumnTest() throws Exception 
	{
		addValidColumn("DateField", Type.DATE, -1);
	}
	
	@Test
	public void addDateTimeColumnTest() throws Exception
	{
		addValidColumn("DateTime", Type.DATETIME, -1);
	}
	
	@Test
	public void addTimeColumnTest() throws Exception 
	{
		addValidColumn("TimeField", Type.TIME, -1);
	}
	
	@Test
	public void addAnnotationColumnTest() throws Exception
	{
		// ANNOTATION, SEARCHABLE_CTEXT and SEARCHABLE_CTEXT_OEK are checked like the plain types:
		// the stored data type must equal the enum constant's name.
		addValidColumn("annotation", Type.ANNOTATION, -1);
	}
	
	@Test
	public void addCTextColumnTest() throws Exception
	{
		addValidColumn("ctext", Type.SEARCHABLE_CTEXT, -1);
	}
	
	@Test
	public void addCTextOekColumnTest() throws Exception
	{
		addValidColumn("ctext_oek", Type.SEARCHABLE_CTEXT_OEK, -1);
	}
	
	@Test
	public void autoNumberFieldTest() throws Exception 
	{
		TForm form = null;
		// Held outside the try so finally can pass it to deleteSeqGenState; it is set from the
		// auto-number field's form component id once that field exists.
		String seqName = "";
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);
			// The sequence name is taken from the field's form component id before the form is
			// persisted, and the same name is later checked for existence and cleaned up.
			seqName = ZohoCreatorUtil.getAutoNumberContext(autoNoField.getFormComponentId());
			
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// BIGINT of size 19 is the type used for the accepted auto-number column; the
			// invalid-type test uses INTEGER of size 10 with the same other arguments.
			SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), Type.BIGINT, 19, false, null);
			// Marks the column as auto-numbered with 1L; the otherwise identical column without
			// this call is expected to end in a rollback, as autoNumberWithoutInitialValueTest
			// shows.
			column.setAutoNumber(1L);

			alterStorageTable.addColumn(column);
			
			// Executes the staged add; the column and its sequence are checked only after
			// endTransaction below.
			DDLManager.alterStorageTable(alterStorageTable);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn was not added : " + column.getName());
			
			// Adding the auto-number column is expected to have created the sequence named seqName
			// as well as the column.
			Assertions.assertTrue(StorageTableTestUtil.isSequenceExist(seqName), "Sequence is not generated");
		}
		finally
		{
			// Key-constraint metadata is dropped before the form metadata and the table, and the
			// sequence state for seqName is removed last.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			CleanupUtil.deleteSeqGenState(seqName);
		}
	}
	
	@Test
	public void autoNumberWithInvalidDataTypeTest() throws Exception 
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);
			
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			// INTEGER of size 10 combined with an auto number is the invalid combination this test
			// expects to be refused.
			SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), Type.INTEGER, 10, false, null);
			column.setAutoNumber(1L);

			alterStorageTable.addColumn(column);
			
			DDLManager.alterStorageTable(alterStorageTable);
			
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			// Reached only if ending the transaction did not throw; the whole table definition is
			// then expected to be absent, not merely the column.
			Assertions.assertNull(tableDefinition, "Table should not be created");
		}
		catch (Exception exception) 
		{
			// Any exception from the try block must be a RollbackException, so a validation error
			// thrown earlier by addColumn or alterStorageTable would fail this assertion; the
			// refusal is expected to surface when the transaction ends.
			Assertions.assertInstanceOf(RollbackException.class, exception, "Rollback exception must be thrown");
		}
		finally
		{
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void autoNumberWithoutInitialValueTest() throws Exception 
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity autoNoField = form.createFormField("AUTO_NO", 31);
			
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Same BIGINT column as autoNumberFieldTest for the same kind of field, but
			// setAutoNumber is never called, and this is expected to end in a rollback.
			SColumn column = StorageTableTestUtil.getSColumn(autoNoField.getColumnName(), Type.BIGINT, 19, false, null);
			alterStorageTable.addColumn(column);
			
			DDLManager.alterStorageTable(alterStorageTable);
			
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNull(tableDefinition, "Table should not be created");
		}
		catch (Exception exception) 
		{
			Assertions.assertInstanceOf(RollbackException.class, exception, "Rollback exception must be thrown");
		}
		finally
		{
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	public void addValidColumn(String columnName, Type type, int maxLength) throws Exception 
	{
		TForm form = null;
		
		try 
		{
			//creating main form for adding some column which is valid
			form = StorageTableTestUtil.createStorageTable();
			
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();

			TFormFieldEntity formField = form.createFormField(columnName);
			form.persist();
			
			//getting the form table using table name
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// creating a new SColumn with the given type and length
			SColumn column = StorageTableTestUtil.getSColumn(formField.getColumnName(), type, maxLength);
			alterStorageTable.addColumn(column);
			
			DDLManager.alterStorageTable(alterStorageTable);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn was not added : " + column.getName());
			
			// char columns longer than 255 are stored as TEXT
			String expectedType  = type.name();
			// Worked cases: CHAR with 150 keeps the expected type CHAR, CHAR with 500 turns it
			// into TEXT, and every other type, passed with -1, is compared by its enum name
			// unchanged.
			if (expectedType.equals(Type.CHAR.name()) && maxLength > 255)
			{
				expectedType = "TEXT";
			}
			
			// getDataType is compared with a plain string, so the stored type name has to match
			// the enum spelling exactly.
			Assertions.assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
		}
		finally
		{
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	// test to not execute
	@Test
	public void addColumnWithoutExecution() throws Exception 
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			TFormFieldEntity formField = form.createFormField("EMP_ID");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two-argument getSColumn, giving only the type, unlike the per-type tests that also
			// pass a length.
			SColumn column = StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.BIGINT);
			alterStorageTable.addColumn(column);
			
			DDLManager.alterStorageTable(alterStorageTable);
			// Execution is switched off after alterStorageTable has already been called but before
			// the transaction ends; the test expects the column to stay absent, so its assertion
			// depends on the staged DDL running no earlier than endTransaction.
			DDLManager.setExecutable(false);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			// The table itself came from createStorageTable and must still exist; only the new
			// column has to be missing.
			Assertions.assertNotNull(tableDefinition, "Table was not exit : " + form.getTableName());
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNull(columnDefinition, "SColumn should not be added : " + column.getName());
		}
		finally
		{
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void addRecordTypeColumnTest() throws Exception
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			// Unlike the field-based tests, no form field is created or persisted here; the column
			// name is the RECORD_TYPE constant's name, with INTEGER type and size 10.
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			// getting the alter statement for the existing table
			AlterStorageTable employeeTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			// creating the record type column with integer type
			SColumn column = StorageTableTestUtil.getSColumn(ColumnNameWithoutFormCompId.RECORD_TYPE.name(), SColumn.Type.INTEGER, 10, false, 1);
			
			// adding a column to a table
			employeeTable.addColumn(column);
			
			// Executing the DDL operations
			DDLManager.alterStorageTable(employeeTable);
			
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			// Checking whether the table is created
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			// Checking whether the new column is created in the existing table
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			// The column is looked up by the constant's name, so success means the name was used
			// as given without a form component id.
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
		}
		finally 
		{
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void addIsInitialValueColumnTest() throws Exception
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			// As with the record-type test, no field is created; the column name is the
			// IS_INITIAL_VALUE constant's name, with TINYINT type and size 1.
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			// getting the alter statement for the existing table
			AlterStorageTable employeeTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			
			// creating the is-initial-value column with tinyint type
			SColumn column = StorageTableTestUtil.getSColumn(ColumnNameWithoutFormCompId.IS_INITIAL_VALUE.name(), SColumn.Type.TINYINT, 1, false, 0);
			
			// adding a column to a table
			employeeTable.addColumn(column);
			
			// Executing the DDL operations
			DDLManager.alterStorageTable(employeeTable);
			
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			// Checking whether the table is created
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			// Checking whether the new column is created in the existing table
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
		}
		finally 
		{
			// This test also drops key-constraint metadata before the form metadata and the table.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void addMultipleColumnsTest() throws Exception
	{
		TForm form = null;
		
		try 
		{
			form = StorageTableTestUtil.createStorageTable();
			
			TestTransactionUtil transactionUtil = StorageTableTestUtil.beginTransaction();
			
			// creating form field
			TFormFieldEntity newColumn1 = form.createFormField("COLUMN_1");
			// Both fields are created and then persisted in one call before either column is
			// staged.
			TFormFieldEntity newColumn2 = form.createFormField("COLUMN_2");
			form.persist();

			// adding a column to a table
			AlterStorageTable alterTable1 = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SColumn column1 = StorageTableTestUtil.getBigintColumn(newColumn1.getColumnName());
			alterTable1.addColumn(column1);
			
			// Executing the DDL operation 
			DDLManager.alterStorageTable(alterTable1);
			
			// adding another column to the table
			AlterStorageTable alterTable2 = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A separate AlterStorageTable is built for the second column, and both alters are
			// executed inside the one transaction.
			SColumn column2 = StorageTableTestUtil.getBigintColumn(newColumn2.getColumnName());
			alterTable2.addColumn(column2);
			
			// executing the DDL operation
			DDLManager.alterStorageTable(alterTable2);
			
			// Both alters are checked only after this single endTransaction, so the test expects
			// two alterStorageTable calls in one transaction to take effect together.
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			// Checking whether the table is created
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			// Checking whether the first column is added in the existing table
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column1.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
			
			// Checking whether the second column is added in the existing table
			columnDefinition = tableDefinition.getColumnDefinitionByName(column2.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
		}
		finally 
		{
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
}
