package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//TODO : Include & validate triggers.
public class CreateColumnTest {

	/**
	 * JUnit Jupiter creates a new test instance per method by default, so each test gets its own
	 * TestTransactionUtil.
	 */
	private final TestTransactionUtil transactionUtil = new TestTransactionUtil();

	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException  {
		// Each test starts inside a transaction opened here. Tests that create tables end it
		// themselves before reading metadata back.
		transactionUtil.beginTransaction();
		//This flag is used to avoid rollback during test.
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add null column to the storage table and do create column operation.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should not allow storage table creation.
	 */
	@Test
	public void nullColumnTest() throws Exception {
		
		TForm form = null;
		
		try {
			
			form = new TForm("ddlEmployee");
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(null);
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
			
		} catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			// The transaction from beginTransaction is ended on every path, including the
			// expected-exception path, and this happens before the form metadata is dropped.
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
		}
	}
	
	/**
	 * <b>Steps :</b> 
	 * 1. Create storage table and do create column operation with null column name.
	 * <br><br>
	 * <b>Expectation :</b>
	 * Operation should not allow storage table creation & operation should abort
	 * and rolls back.
	 */
	@Test
	public void nullColumnNameTest() throws Exception {
		
		TForm form = null;
		
		try {
			
			form = new TForm("ddlEmployee");
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// A CHAR column whose name is null is expected to fail with the same NULL_IS_GIVEN
			// code as a null column.
			SColumn column = StorageTableTestUtil.getCharColumn(null);
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
			
		} catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
		}
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * 1. Add a column to the storage table whose name exceeds the maximum column name length.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should not be allow storage table creation & operation should abort.
	 */
	@Test
	public void columnNameExceedsMaxLengthTest() {
		TForm form = null;
		try {
			form = new TForm("ddlEmployee");
			// The field name has 31 characters. The test depends on the column name derived from
			// it going past the maximum column name length.
			TFormFieldEntity formField = form.createFormField("Max_column_name_limit_is_thirty");
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getCharColumn(formField.getColumnName());
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			Assertions.fail("Rollback exception must be thrown");
			
		} catch(DDLException e) {
			try {
				transactionUtil.endTransaction();
			} catch(Exception ex) {
				throw new RuntimeException(ex);
			}
			Assertions.assertEquals(StorageTableException.InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH, e.getErrorCode());
		} catch(Exception e) {
			// Any exception other than DDLException must be a RollbackException. This accepts the
			// case where the failure shows up as a rolled-back transaction rather than as a DDL
			// error code.
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		} finally {
			try {
				CleanupUtil.dropFormMeta(form.getPageId());
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * <b>Steps :</b> 
	 * <br>
	 * 1. Add same column twice and do create column operation.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should not allow storage table creation. & operation should abort and 
	 * rolls back all changes.
	 */
	@Test
	public void redundantColumnNameTest() throws Exception {
		
		TForm form = null;
		
		try {
			
			form = new TForm("ddlEmployee");
			TFormFieldEntity emailField = form.createFormField("Email");
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getCharColumn(emailField.getColumnName());
			employeeTable.addColumn(column);
			// The same SColumn instance is added twice. The duplicate is reported as conflicting
			// operations on one column, through the runtime exception type rather than
			// DDLException.
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			Assertions.fail("DDLRuntimeException must be thrown");
			
		} catch(DDLRuntimeException e) {
			transactionUtil.endTransaction();
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.
					CONFLICTING_DDL_OPERATIONS_ON_ONE_COLUMN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropFormMeta(form.getPageId());
		}
	}
	
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Create storage table which does not have column and do create column operation with 
	 * new column whose form component id is invalid.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should not allow storage table creation due to invalid form component id.
	 * & operation should abort and rolls back.
	 */
	@Test
	public void addColumnWhichDoesNotHaveFormCompId() {
		TForm form = null;
		try {
			form = new TForm("ddlEmployee");
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// This column name is not created through form.createFormField, so no form component
			// backs it.
			SColumn column = StorageTableTestUtil.getCharColumn("MY_COLUMN");
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
		} catch (DDLException e) {// Consider this exception if form component Id is validated in ddl layer.
			try {
				transactionUtil.endTransaction();
			} catch(Exception ex) {
				throw new RuntimeException(ex);
			}
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_VALUE, e.getErrorCode());
		} catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add half of system columns to the storage table & add other half of system columns but
	 * neither duplicate nor insufficient.
	 * <br><br>
	 * <b>Issue :</b>
	 * <br>
	 * It is not allowed from Storage table API.
	 */
	public void addAllSystemFieldsTest() throws Exception {
		// Not allowed from storage table API.
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Do create column operation with new column whose datatype is not set.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should not allow storage table creation. 
	 */
	@Test
	public void addColumnWithDataTypeNullTest() {
		TForm form = null;
		try {
			form = new TForm("ddlEmployee");
			TFormFieldEntity idField = form.createFormField("Emp_ID");
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// Only the data type is null here. Length 19, false and 12345 are the same arguments
			// that notNullAndDefaultValueTest uses successfully with BIGINT.
			SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), null, 19, 
											false, 12345);
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
		} catch (DDLException e) {
			try {
				transactionUtil.endTransaction();
			} catch(Exception ex) {
				throw new RuntimeException(ex);
			}
			Assertions.assertEquals(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		} catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add char column whose max length is negative.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. But maximum length of the field
	 * should be set as 50.
	 */
	@Test
	public void addCharColumnMaxLengthNegativeTest() throws Exception {
		maxLengthValidation("charNeg", SColumn.Type.CHAR, -1);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add char column whose max length is 0.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. But maximum length of the field
	 * should be set as 50.
	 */
	@Test
	public void addCharColumnMaxLengthZeroTest() throws Exception {
		maxLengthValidation("charZero", SColumn.Type.CHAR, 0);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add char column whose max length is greater than 255.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & max length should match with
	 * max length given in char column.
	 */
	@Test
	public void addCharColumnMaxLengthExceedTest() throws Exception {
		maxLengthValidation("charMax", SColumn.Type.CHAR, 500);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add char column whose max length is between 1 and 255.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & max length should match with
	 * max length given in char column. 
	 */
	@Test
	public void addCharColumnValidMaxLengthTest() throws Exception {
		maxLengthValidation("charValid", SColumn.Type.CHAR, 100);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add integer column whose max length is negative.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a integer column with 
	 * max length is 10.
	 */
	@Test
	public void addIntegerColumnMaxLengthNegativeTest() throws Exception {
		maxLengthValidation("intNeg", SColumn.Type.INTEGER, -1);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add integer column whose max length is zero.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a integer column with 
	 * max length is 10.
	 */
	@Test
	public void addIntegerColumnMaxLengthZeroTest() throws Exception {
		maxLengthValidation("intZero", SColumn.Type.INTEGER, 0);
	}
	
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add integer column whose max length is greater than 4(?).
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & create a integer column with 
	 * the given max length.
	 */
	@Test
	public void addIntegerColumnMaxLengthExceedTest() throws Exception {
		maxLengthValidation("intMax", SColumn.Type.INTEGER, 100);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add integer column whose max length is less than equal to 4(?).
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & create a integer column with 
	 * the given max length.
	 */
	@Test
	public void addIntegerColumnValidMaxLengthTest() throws Exception {
		maxLengthValidation("intValid", SColumn.Type.INTEGER, 4);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add bigint column whose max length is negative.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a bigint column with 
	 * max length is 19.
	 */
	@Test
	public void addBigintColumnMaxLengthNegativeTest() throws Exception {
		maxLengthValidation("bigNeg", SColumn.Type.BIGINT, -1);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add bigint column whose max length is zero.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a bigint column with 
	 * max length is 19.
	 */
	@Test
	public void addBigintColumnMaxLengthZeroTest() throws Exception {
		maxLengthValidation("bigZero", SColumn.Type.BIGINT, 0);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add bigint column whose max length is greater than 19.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & create a bigint column with 
	 * the given max length.
	 */
	@Test
	public void addBigintColumnMaxLengthExceedTest() throws Exception {
		maxLengthValidation("bigMax", SColumn.Type.BIGINT, 25);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add bigint column whose max length is within the range of 1 to 19.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a bigint column with 
	 * max length as suggested by the user.
	 */
	@Test
	public void addBigintColumnValidMaxLengthTest() throws Exception {
		maxLengthValidation("bigValid", SColumn.Type.BIGINT, 12);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add tinyInt column whose max length is negative.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a tinyInt column with 
	 * max length is 0.
	 */
	@Test
	public void tinyIntColumnNegativeMaxLengthTest() throws Exception {
		maxLengthValidation("tinyNeg", SColumn.Type.TINYINT, -1);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add tinyInt column whose max length is zero.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a tinyInt column with 
	 * max length is 0.
	 */
	@Test
	public void tinyIntColumnZeroMaxLengthTest() throws Exception {
		maxLengthValidation("tinyZero", SColumn.Type.TINYINT, 0);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add tinyInt column whose max length is greater than 1.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & create a tinyInt column with 
	 * the given max length.
	 */
	@Test
	public void tinyIntColumnExceedMaxLengthTest() throws Exception {
		maxLengthValidation("tinyMax", SColumn.Type.TINYINT, 6);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add tinyInt column whose max length is 2.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & create a tinyInt column with 
	 * the given max length.
	 */
	@Test
	public void tinyIntColumnValidMaxLengthTest() throws Exception {
		maxLengthValidation("tinyValid", SColumn.Type.TINYINT, 2);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add date display column.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a date display column.
	 */
	@Test
	public void dateDataTypeTest() throws Exception {
		dataTypeValidation("date", SColumn.Type.DATE);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add date time display column.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a date time display column.
	 */
	@Test
	public void dateTimeDataTypeTest() throws Exception {
		dataTypeValidation("dateTime", SColumn.Type.DATETIME);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add time display column.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a time display column.
	 */
	@Test
	public void timeDataTypeTest() throws Exception {
		dataTypeValidation("time", SColumn.Type.TIME);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add double display column.
	 * <br><br>
	 * <b>Expectation :</b>
	 * <br>
	 * Operation should allow storage table creation. & but create a double display column.
	 */
	@Test
	public void doubleDataTypeTest() throws Exception {
		dataTypeValidation("double", SColumn.Type.DOUBLE);
	}
	
	/**
	 * <b>Scenario :</b>
	 * <br>
	 * Add a not null bigint column with a default value and check both are set on the created column.
	 */
	@Test
	public void notNullAndDefaultValueTest() throws Exception {
		TForm form = null;
		
		try {
			form = new TForm("ddlEmployee");
			TFormFieldEntity idField = form.createFormField("ID");
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// The column is declared with false and a default of 12345. The assertions below read
			// both values back from the SColumn and compare them to the stored definition.
			SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), SColumn.Type.BIGINT, 19, false, 12345);
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			// The transaction is ended before the table definition is looked up, so the lookup
			// reads the state after createStorageTable completed.
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
			
			// The expected values come from the SColumn itself rather than from literals. This way
			// the check compares what was requested with what was stored.
			boolean expectedNotNullStatus = column.isNullable();
			Object expectedDefaultValue = column.getDefaultValue();
			
			Assertions.assertEquals(expectedNotNullStatus, columnDefinition.isNullable(), "NOT_NULL is not set");
			Assertions.assertEquals(expectedDefaultValue, columnDefinition.getDefaultValue(), "Default value is not set");
			
		} finally {
			// This test drops key constraint metadata before the form metadata. The other success
			// paths drop only the form metadata and the physical table.
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			// The physical table is dropped only in tests where creation is expected to succeed.
			// The failing cases leave no table behind because the DDL aborts.
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
		
	}
	
	
	/**
	 * This checks that a column of the given type is created with that type's name. The max length
	 * is not checked here, because 0 is always passed for it.
	 */
	private void dataTypeValidation(String columnNamePrefix, SColumn.Type type) throws Exception {
		TForm form = null;
		
		try {
			form = new TForm("ddlEmployee");
			// Each caller passes its own prefix, so every test creates a field with a different
			// name.
			TFormFieldEntity idField = form.createFormField(CPAUtil.concatenate(columnNamePrefix, "ID"));
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// Length 0, true and null are passed so that only the type varies between callers.
			SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), type, 0, true, null);
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
			
			// The enum constant name must match the data type string stored in the metadata, for
			// example DATETIME.
			String expectedType = type.name();
			Assertions.assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
		} finally {
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}
	
	/**
	 * This creates a single column of the given type and length, then checks the stored type and
	 * the max length expected for that input.
	 */
	private void maxLengthValidation(String columnNamePrefix, SColumn.Type type, int maxLength) throws Exception {
		
		TForm form = null;
		
		try {
			form = new TForm("ddlEmployee");
			TFormFieldEntity idField = form.createFormField(CPAUtil.concatenate(columnNamePrefix, "ID"));
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getSColumn(idField.getColumnName(), type, maxLength, true, null);
			employeeTable.addColumn(column);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created");
			
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
			Assertions.assertNotNull(columnDefinition, "SColumn does not created");
			
			// Types not listed in the switch keep an expected length of 0. Only CHAR, INTEGER,
			// BIGINT and TINYINT are passed by the callers.
			int expectedMaxLength = 0;
			String expectedType = type.name();
			
			switch(type) {
			case CHAR : { 
				// Only -1 and 0 count as unset and are replaced with the type's default, which is
				// 50 for CHAR. Any other value, including 500 or another negative number, is
				// expected to be stored unchanged. For example, charMax passes 500 and expects
				// 500.
				if(maxLength == -1 || maxLength == 0) {
					expectedMaxLength = 50;
				} else {
					expectedMaxLength = maxLength;
				}
				break;
			}
			case INTEGER : { 
				// For INTEGER, an unset length of -1 or 0 is expected to become 10. Any other
				// value, such as 100 or 4, is kept as given.
				if(maxLength == -1 || maxLength == 0) {
					expectedMaxLength = 10;
				} else {
					expectedMaxLength = maxLength;
				}
				break;
			}
			case BIGINT : { 
				// For BIGINT, an unset length of -1 or 0 is expected to become 19. Any other
				// value, such as 25 or 12, is kept as given.
				if(maxLength == -1 || maxLength == 0) {
					expectedMaxLength = 19;
				} else {
					expectedMaxLength = maxLength;
				}
				break;
			}
			case TINYINT : { 
				// Only -1 is mapped for TINYINT, because a maxLength of 0 already equals the
				// expected 0 and falls through the else branch. So tinyZero expects 0 and tinyNeg
				// expects 0 as well.
				if(maxLength == -1) {
					expectedMaxLength = 0;
				} else {
					expectedMaxLength = maxLength;
				}
				break;
			}
			}
			
			Assertions.assertEquals(expectedType, columnDefinition.getDataType(), "Invalid data type");
			// Both sides are compared as strings, so the check holds whatever numeric type
			// getMaxLength returns. For example, an expected int 19 and a stored 19 both become
			// "19".
			Assertions.assertEquals(String.valueOf(expectedMaxLength), String.valueOf(columnDefinition.getMaxLength()), 
										"Invalid max length");
		
		} finally {
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
		
	}
	

}
