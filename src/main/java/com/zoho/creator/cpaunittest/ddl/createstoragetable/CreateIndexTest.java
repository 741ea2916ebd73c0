/*
 * Exercises index validation and creation in DDLManager.createStorageTable. Each test opens a
 * transaction, persists a TForm, builds a StorageTable whose columns are named after the form
 * fields' column names, attaches SIndex objects and asks DDLManager to create the table. Invalid
 * input is expected to be rejected either as a DDLRuntimeException carrying a specific error code
 * or as a RollbackException. Valid input is checked after the transaction ends, by reading the
 * TableDefinition through MetaDataUtil and the key entry through KCFormMeta. The form must be
 * persisted before getCustomStorageTable is called with its table name, and committed leftovers
 * are removed through CleanupUtil.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.List;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every test reuses the form name "ddlTestForm". Tests whose commit succeeds therefore drop
 * key-constraint meta, form meta and the physical table through CleanupUtil, in that order.
 */
public class CreateIndexTest {
	/**
	 * A null SIndex is expected to be refused with NULL_IS_GIVEN. The catch spans both addIndex
	 * and createStorageTable, so the test passes whichever of the two raises it. If neither
	 * throws, Assertions.fail raises an AssertionFailedError, which is not a DDLRuntimeException,
	 * so it escapes the catch and fails the test.
	 */
	@Test
	public void nullIndexTest() throws Exception {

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

			employeeTable.addIndex(null);

			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("A null index must be rejected");
		}
		catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
	}

	/**
	 * Same shape as nullIndexTest, except that the SIndex exists and only its name is null, which
	 * must also map to NULL_IS_GIVEN.
	 */
	@Test
	public void nullIndexNameTest()  throws Exception {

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

			SIndex index = StorageTableTestUtil.getIndex(null, column.getName());
			employeeTable.addIndex(index);

			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("An index with a null name must be rejected");
		}
		catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
	}
	
	/**
	 * Two indexes both named "IDX" on the same column must be refused with
	 * CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME. The error is expected before any commit, from
	 * addIndex or createStorageTable, and the finally rolls back the open transaction.
	 * duplicateIndexOnSameColumnTest covers the related case of distinct names on one column.
	 */
	@Test
	public void redundantIndexNameTest()  throws Exception {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", column.getName());
			SIndex index2 = StorageTableTestUtil.getIndex("IDX", column.getName());
			employeeTable.addIndex(index1);
			employeeTable.addIndex(index2);

			DDLManager.createStorageTable(employeeTable);
			Assertions.fail("Duplicate index names must be rejected");
		}
		catch(DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_KEY_NAME, e.getErrorCode());
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
		}
	}
	
	/**
	 * An SIndex built directly with only a name has zero columns. Unlike the DDLRuntimeException
	 * tests, this one expects a javax.transaction RollbackException, which signals that a commit
	 * could not complete and the transaction was rolled back instead. The rejection may therefore
	 * surface as late as endTransaction.
	 */
	@Test
	public void zeroIndexColumnsTest() {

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

			SIndex index1 = new SIndex("IDX");
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			// endTransaction is where the commit happens. The cleanup calls after it run only if
			// that commit succeeds, and they remove the committed key-constraint meta, form meta
			// and physical table before the test is failed.
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("An index with no columns must be rejected");
		}
		catch(Exception e) {
			// Assertions.fail throws AssertionFailedError, an Error rather than an Exception, so
			// it is not caught here and still fails the test. Any other Exception, including a
			// DDLRuntimeException from createStorageTable, fails the instanceof check.
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	
	/**
	 * Five BIGINT columns are added and one composite index spans all five. The test treats five
	 * columns as more than an index may hold and expects a RollbackException. Every indexed column
	 * is added to the table first, so the column count is the only thing under test.
	 */
	@Test
	public void exceedMaxIndexColumnsTest() {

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

			SIndex index = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), numberField2.getColumnName(), numberField3.getColumnName(), numberField4.getColumnName(), numberField5.getColumnName());
			employeeTable.addIndex(index);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	/**
	 * The index names a column that was never added to the StorageTable. The one real column
	 * exists so that the table itself is well formed and only the index reference is wrong.
	 */
	@Test
	public void indexOnColumnDoesNotExistTest() {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", "COLUMN_DOES_NOT_EXIST");
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}

	/**
	 * Positive path for a two-column index. After commit, the table is read back via MetaDataUtil
	 * and the key is looked up in KCFormMeta by the SIndex name "IDX". The table key name stored
	 * in that entry is then used to fetch the physical IndexDefinition, so the name given to
	 * SIndex is not assumed to be the name in the TableDefinition.
	 */
	@Test
	public void compositeIndexTest() throws Exception {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), numberField2.getColumnName());
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
			// The lookup comes after endTransaction, so it sees the committed state.
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNotNull(tableDefinition, "Table was not created : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());
			
			Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :"+index1.getName());
			
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
			
			Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : "+keyMeta.getTableKeyName());
			
			// index1 was built with two columns, so both getIndexColumnCount() and the
			// definition's column list must be 2.
			Assertions.assertEquals(index1.getIndexColumnCount(), indexDefinition.getColumns().size(), "Composite Index column count is mismatch");
			
			List<String> columnNames = indexDefinition.getColumns();
			
			// Column order is part of a composite index. Position 0 must be Number1's column and
			// position 1 Number2's, matching the order passed to getIndex.
			Assertions.assertTrue(numberField1.getColumnName().equals(columnNames.get(0)) && numberField2.getColumnName().equals(columnNames.get(1)), "Composite Index column order is mismatch");
		}
		finally {
			// Rollback runs first even on the success path, where endTransaction has already been
			// called. The three CleanupUtil drops then remove what the commit persisted.
			StorageTableTestUtil.rollback(transactionUtil);
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
		
	}
	

	/**
	 * Composite variant of the missing-column case, with one valid column and one nonexistent
	 * column. The whole index must be rejected even though its first column resolves.
	 */
	@Test
	public void compositeIndexWithOneColumnDoesNotExistTest() {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName(), "COLUMN_DOES_NOT_EXIST");
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	/**
	 * Two indexes on the same single column with different names, "IDX" and "IDX2". Unlike
	 * redundantIndexNameTest, where the names clash, the expected outcome here is a
	 * RollbackException rather than a DDLRuntimeException with a conflict code.
	 */
	@Test
	public void duplicateIndexOnSameColumnTest() {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", numberField1.getColumnName());
			SIndex index2 = StorageTableTestUtil.getIndex("IDX2", numberField1.getColumnName());
			employeeTable.addIndex(index1);
			employeeTable.addIndex(index2);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	/**
	 * The name is three alphabets back to back, 26 + 26 + 26 = 78 characters. There is no
	 * assertion or fail call, so as written the test passes whenever createStorageTable and the
	 * commit do not throw. Its finally removes only the form meta.
	 */
	@Test
	@Disabled("CPA KeyConstraint utility does not have the restriction on display_name max length")
	public void indexNameExceedsMaxLengthTest() throws Exception {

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

			SIndex index1 = StorageTableTestUtil.getIndex("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", numberField1.getColumnName());
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
		}
		finally {
			CleanupUtil.dropFormMeta(form);
		}
		
	}
	
	/**
	 * This and the following type tests delegate to createIndexOnGivenDataType, passing a field
	 * name and the SColumn.Type used to build the indexed column.
	 */
	@Test
	public void indexOnTinyIntColumnTest() throws Exception {
		createIndexOnGivenDataType("TinyIntField", SColumn.Type.TINYINT);
	}

	@Test
	public void indexOnIntegerColumnText() throws Exception {
		createIndexOnGivenDataType("IntegerField", SColumn.Type.INTEGER);
	}

	@Test
	public void indexOnBigIntColumnTest() throws Exception {
		createIndexOnGivenDataType("BigIntField", SColumn.Type.BIGINT);
	}
	
	@Test
	public void indexOnDoubleColumnTest() throws Exception {
		createIndexOnGivenDataType("DoubleField", SColumn.Type.DOUBLE);
	}
	
	@Test
	public void indexOnDateColumnTest() throws Exception {
		createIndexOnGivenDataType("DateField", SColumn.Type.DATE);
	}
	
	@Test
	public void indexOnDateTimeColumnTest() throws Exception {
		createIndexOnGivenDataType("DateTime", SColumn.Type.DATETIME);
	}
	
	@Test
	public void indexOnTimeColumnTest() throws Exception {
		createIndexOnGivenDataType("TimeField", SColumn.Type.TIME);
	}
	
	/**
	 * Builds a form with one field and adds a column of the given type under the field's column
	 * name. It then creates a single-column index "IDX" on that column and commits. Three checks
	 * follow in order: the TableDefinition exists, KCFormMeta holds a key for "IDX", and the
	 * IndexDefinition found through that key's table key name has the field's column first. Each
	 * lookup needs the previous result, and a null at any step fails with a message naming that
	 * step.
	 */
	private void createIndexOnGivenDataType(String columnName, SColumn.Type dataType) throws Exception {

		TestTransactionUtil transactionUtil = null;
		TForm form = null;
		try {

			transactionUtil = StorageTableTestUtil.beginTransaction();

			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField(columnName);
			form.persist();
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), dataType));

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", formField.getColumnName());
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNotNull(tableDefinition, "Table was not created : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());
			
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :"+index1.getName());
			
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
			
			Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : "+keyMeta.getTableKeyName());
			String expectedColumnName = formField.getColumnName();
			// The entries from getColumnDefnitions are cast to IndexColumnDefinition before
			// reading the column name. Only the first entry is checked because the index was built
			// on one column.
			String actualColumnName = ((IndexColumnDefinition)indexDefinition.getColumnDefnitions().get(0)).getColumnName();
			Assertions.assertEquals(expectedColumnName, actualColumnName, "Index was not created on this column");
		}
		finally {
			StorageTableTestUtil.rollback(transactionUtil);
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
		
	}
	

	
	/**
	 * A prefix length of 50 on the column from getCharColumn is expected to be rejected, surfacing
	 * as a RollbackException.
	 */
	@Test
	public void invalidPrefixIndexTest() {

		TestTransactionUtil transactionUtil = null;
		TForm form = null;
		try {

			transactionUtil = StorageTableTestUtil.beginTransaction();

			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField("Single_Line");
			form.persist();
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));

			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 50);
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	/**
	 * A prefix length of -1 is expected to be accepted. The test asserts that the table, the KC
	 * key and the index all exist after commit, rather than expecting a rejection.
	 */
	@Test
	public void negativePrefixIndexTest() throws Exception {

		TestTransactionUtil transactionUtil = null;
		TForm form = null;
		try {

			transactionUtil = StorageTableTestUtil.beginTransaction();

			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField("Single_Line");
			form.persist();
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getCharColumn(formField.getColumnName()));

			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), -1);
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNotNull(tableDefinition, "Table was not created : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());
			
			Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :"+index1.getName());
			
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
			
			Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : "+keyMeta.getTableKeyName());
		}
		finally {
			// Cleanup runs on both success and failure, because the commit may have persisted the
			// table before a later assertion fails.
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
		
	}
	
	/**
	 * A prefix length of 255 on a BIGINT column must be refused. validPrefixIndexTest uses the
	 * same length on a CHAR column and expects success, so here only the column type differs.
	 */
	@Test
	public void prefixIndexOnNonTextColumnTest() {

		TestTransactionUtil transactionUtil = null;
		TForm form = null;
		try {

			transactionUtil = StorageTableTestUtil.beginTransaction();

			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField("Number");
			form.persist();
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.BIGINT));

			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
			Assertions.fail("Rollback exception must be thrown");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
		
	}
	
	/**
	 * Positive prefix case: a TEXT_AREA field backed by a CHAR column of length 500 gets a
	 * 255-character prefix index, which fits inside the column (255 < 500). The test then asserts
	 * that the table, the KC key and the physical index all exist.
	 */
	@Test
	@Disabled("KeyConstraintHandler reads the column definition->column data type from TableDefinition, but at this point the table is not at all created")
	public void validPrefixIndexTest() throws Exception {

		TestTransactionUtil transactionUtil = null;
		TForm form = null;
		try {

			transactionUtil = StorageTableTestUtil.beginTransaction();

			form = new TForm("ddlTestForm");
			form.createFormField("ID", "RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField("TextAreaField", ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
			form.persist();
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR, 500));

			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
			employeeTable.addIndex(index1);

			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNotNull(tableDefinition, "Table was not created : "+form.getTableName());
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());
			
			Assertions.assertNotNull(keyMeta, "CPA KC meta was not have the entry for the key :"+index1.getName());
			
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
			
			Assertions.assertNotNull(indexDefinition, "Index was not created for the tableKeyName : "+keyMeta.getTableKeyName());
		}	
		finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
			CleanupUtil.dropPhysicalTable(form);
		}
	}
	
	/**
	 * Queues the table and index through createStorageTable, then sets DDLManager to
	 * non-executable before ending the transaction. The assertions expect neither the physical
	 * table nor the KC key entry to exist afterward. The test therefore relies on the executable
	 * flag being read at transaction end, not when createStorageTable is called; calling
	 * setExecutable(false) only after endTransaction would leave the DDL free to run. Cleanup
	 * drops only key-constraint meta and form meta, because no physical table is expected.
	 */
	@Test
	public void createIndexWithoutExecution() throws Exception {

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

			SIndex index1 = StorageTableTestUtil.getIndex("IDX", empIdField.getColumnName());
			employeeTable.addIndex(index1);
			

			DDLManager.createStorageTable(employeeTable);
			
			DDLManager.setExecutable(false);
			
			StorageTableTestUtil.endTransaction(transactionUtil);
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNull(tableDefinition, "Table should not be created");
			
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(index1.getName());
			
			Assertions.assertNull(keyMeta, "Index meta entry should not be there in the CPA KC meta :"+index1.getName());
			
		}
		finally {
			CleanupUtil.dropKeyConstraintMeta(form);
			CleanupUtil.dropFormMeta(form);
		}
		
	}
	
}
