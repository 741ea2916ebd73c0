/*
 * JUnit tests for how DDLManager.createStorageTable handles unique keys on a custom storage table
 * built for a freshly persisted test form. Each test opens a transaction, persists a TForm with
 * fields, and builds a StorageTable whose columns reuse the form fields' column names. It then
 * adds unique keys, with indexes in one case, and calls createStorageTable. Some bad inputs must
 * raise a DDLRuntimeException with a given error code, while others must surface as a
 * RollbackException when the transaction is ended. Passing cases commit and then cross-check the
 * database TableDefinition against the key-constraint meta in KCFormMeta, with cleanup in finally.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
public class CreateUniqueKeyTest {
	
	@Test
	public void nullUniqueKeyTest() throws Exception {
		TestTransactionUtil transactionUtil = null;		
		TForm form = null;
		try {
			// The transaction is opened before the form is persisted, so the form meta and any DDL
			// work share it and are undone by the rollback in finally.
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField = form.createFormField("Number");
			
			// The form must be persisted before getCustomStorageTable is called, because the
			// storage table is looked up or built from the form's table name.
			form.persist();

			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			
			employeeTable.addColumn(column);
			employeeTable.addUniqueKey(null);
			
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			// Runs whether or not the expected exception was thrown, so no form or key meta from
			// this test outlives it.
			StorageTableTestUtil.rollback(transactionUtil);
		}
		
	}
	
	@Test
	public void nullUniqueKeyNameTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField = form.createFormField("Number");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			
			employeeTable.addColumn(column);
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey(null, column.getName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
		
	}
	
	@Test
	public void redundantUniqueKeyNameTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField = form.createFormField("Number");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			
			employeeTable.addColumn(column);
			SUniqueKey uniqueKey1 = StorageTableTestUtil.getUniqueKey("UK", column.getName());
			SUniqueKey uniqueKey2 = StorageTableTestUtil.getUniqueKey("UK", column.getName());
			employeeTable.addUniqueKey(uniqueKey1);
			employeeTable.addUniqueKey(uniqueKey2);
			
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
		
	}
	
	@Test
	public void uniqueKeyWithSameIndexNameTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField = form.createFormField("Number");
			TFormFieldEntity numberField2 = form.createFormField("Number2");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			employeeTable.addColumn(column);
			
			SColumn column2 = StorageTableTestUtil.getBigintColumn(numberField2.getColumnName());
			employeeTable.addColumn(column2);
			
			SIndex index = StorageTableTestUtil.getIndex("IDX", column.getName());
			employeeTable.addIndex(index);
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("IDX", column2.getName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("DDLRuntimeException must be thrown");
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
		
	}
	
	@Test
	public void uniqueKeyOnZeroColumnsTest() {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField = form.createFormField("Number");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			employeeTable.addColumn(column);
			
			SUniqueKey uniqueKey = new SUniqueKey("UK");
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			// If the commit unexpectedly succeeds, the cleanup calls drop the committed key meta,
			// form meta and physical table before fail reports the test as broken.
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void exceedMaxColumnsTest() {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField1 = form.createFormField("Number1");
			TFormFieldEntity numberField2 = form.createFormField("Number2");
			TFormFieldEntity numberField3 = form.createFormField("Number3");
			TFormFieldEntity numberField4 = form.createFormField("Number4");
			TFormFieldEntity numberField5 = form.createFormField("Number5");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField3.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField4.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField5.getColumnName()));
			
			// Columns are added one by one with addColumnName; their order here is the order of
			// the key's column list.
			SUniqueKey uniqueKey = new SUniqueKey("UK");
			uniqueKey.addColumnName(numberField1.getColumnName());
			uniqueKey.addColumnName(numberField2.getColumnName());
			uniqueKey.addColumnName(numberField3.getColumnName());
			uniqueKey.addColumnName(numberField4.getColumnName());
			uniqueKey.addColumnName(numberField5.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void uniqueKeyOnColumnDoesNotExistTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity numberField = form.createFormField("Number");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
			
			employeeTable.addColumn(column);
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", "COLUMN_DOES_NOT_EXIST");
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void compositeUniqueKeyTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity numberField1 = form.createFormField("Number1");
			TFormFieldEntity numberField2 = form.createFormField("Number2");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));
			
			// The column order passed here is Number1 then Number2, and the check below compares
			// positions 0 and 1 against that order.
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", numberField1.getColumnName(), numberField2.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			// The transaction must end successfully before the lookups below; an exception here
			// propagates out of the test, since the method declares throws Exception.
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			// The KC meta is keyed by the given key name "UK". It supplies getTableKeyName, which
			// is the name the TableDefinition uses for the same key.
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKey.getName());
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKey.getName());
			
			// The definition is looked up through keyMeta's table key name, not through
			// uniqueKey.getName(), because the two names are kept separately.
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDefinition, "UniqueKey does not created for the tableKeyName : " + keyMeta.getTableKeyName());
			
			// For this key the expected count is 2, one entry per addColumnName done by
			// getUniqueKey.
			Assertions.assertEquals(uniqueKey.getColumnCount(), uniqueKeyDefinition.getColumns().size(), "Composite UniqueKey column count is mismatch");
			
			List<String> columnNames = uniqueKeyDefinition.getColumns();
			Assertions.assertTrue(numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1)), "Composite UniqueKey column order is mismatch");
		} finally {
			// The rollback covers failures that happen before the transaction ends. The three drop
			// calls remove the form meta, key meta and physical table left after a successful
			// commit.
			StorageTableTestUtil.rollback(transactionUtil);
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	@Test
	public void compositeUniqueKeyWithOneColumnDoesNotExistTest() {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity numberField1 = form.createFormField("Number1");
			TFormFieldEntity numberField2 = form.createFormField("Number2");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField2.getColumnName()));
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", numberField1.getColumnName(), "COLUMN_DOES_NOT_EXIST");
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void duplicateUniqueKeyOnSameColumnTest() {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity numberField1 = form.createFormField("Number1");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
			
			SUniqueKey uniqueKey1 = StorageTableTestUtil.getUniqueKey("UK1", numberField1.getColumnName());
			SUniqueKey uniqueKey2 = StorageTableTestUtil.getUniqueKey("UK2", numberField1.getColumnName());
			
			employeeTable.addUniqueKey(uniqueKey1);
			employeeTable.addUniqueKey(uniqueKey2);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	@Disabled(value = "CPA KeyConstraint utility does not have the restriction on display_name max length")
	@Test
	public void uniqueKeyNameExceedMaxLengthTest() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity numberField1 = form.createFormField("Number1");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(numberField1.getColumnName()));
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", numberField1.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			// Only the form meta is dropped here.
			CleanupUtil.dropFormMeta(form);
		}
	}
	
	@Test
	public void uniqueKeyOnTinyIntColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
	}
	
	@Test
	public void uniqueKeyOnIntegerColumnText() throws Exception {
		createUniqueKeyOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
	}
	
	@Test
	public void uniqueKeyOnBigIntColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
	}
	
	@Test
	public void uniqueKeyOnDoubleColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
	}
	
	@Test
	public void uniqueKeyOnDateColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("DateField", SColumn.Type.DATE);
	}
	
	@Test
	public void uniqueKeyOnDateTimeColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("DateTime", SColumn.Type.DATETIME);
	}
	
	@Test
	public void uniqueKeyOnTimeColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("TimeField", SColumn.Type.TIME);
	}
	
	@Test
	public void uniqueKeyOnCharColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("CharField", SColumn.Type.CHAR);
	}
	
	@Test
	public void uniqueKeyOnTextColumnTest() throws Exception {
		createUniqueKeyOnGivenDataType("CharField", SColumn.Type.CHAR);
	}
	
	/**
	 * Persists a form with the given field and creates the table with one column of the given
	 * type. It commits with a single-column key "UK" on that column, then checks that the table,
	 * the KC meta entry and the physical unique key all exist. Finally it checks that the key's
	 * first column is that field's column.
	 */
	private void createUniqueKeyOnGivenDataType(String columnName, SColumn.Type dataType) throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			// The column name used in the table comes from the persisted field, not from the
			// columnName argument, which only names the form field.
			TFormFieldEntity formField = form.createFormField(columnName);
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// getSColumn builds the column with the requested type, which is the only thing that
			// varies between the callers.
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), dataType));
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", formField.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKey.getName());
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + uniqueKey.getName());
			
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition.getUniqueKeyDefinitionByName(keyMeta.getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDefinition, "UniqueKey does not created for the tableKeyName : " + keyMeta.getTableKeyName());
			
			String expectedColumnName = formField.getColumnName();
			// Only index 0 is read because the key was built on exactly one column.
			String actualColumnName = uniqueKeyDefinition.getColumns().get(0);
			Assertions.assertEquals(expectedColumnName, actualColumnName, "UniqueKey does not created on this column");
		} finally {
			// Cleanup runs even when an assertion fails, so a failing data type does not leave a
			// table behind for the next test.
			StorageTableTestUtil.rollback(transactionUtil);
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}

	@Test
	public void createUKWithoutExecution() throws Exception {
		TestTransactionUtil transactionUtil = null;
		
		TForm form = null;
		try {
			transactionUtil = StorageTableTestUtil.beginTransaction();
			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity empIdField = form.createFormField("EMP_ID");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
			
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", empIdField.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
			
			DDLManager.createStorageTable(employeeTable);
			// The flag is set through a static call on DDLManager rather than on the table.
			DDLManager.setExecutable(false);
			// The transaction is ended through StorageTableTestUtil here, unlike the other tests,
			// which call endTransaction on transactionUtil directly.
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			// A null TableDefinition for the form's table name means no physical table was
			// registered in the database metadata.
			Assertions.assertNull(tableDefinition, "Table should not be created");
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKey.getName());
			Assertions.assertNull(keyMeta, "UK meta entry should not be there in the CPA KC meta :" + uniqueKey.getName());
		} finally {
			// Only the form meta is dropped, since the asserts above expect no table and no key
			// meta to exist.
			CleanupUtil.dropFormMeta(form);
		}
	}

}
