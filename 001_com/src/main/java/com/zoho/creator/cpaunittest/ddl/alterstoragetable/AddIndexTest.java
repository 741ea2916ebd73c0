/*
 * Exercises adding indexes to an existing storage table through DDLManager.alterStorageTable. It
 * covers rejected inputs (a null index or name, repeated names, no columns, missing columns, bad
 * prefix lengths) and successful single-column and composite indexes on each column type. Each
 * scenario first builds a form and its physical table with a private create helper, which runs in
 * its own transaction and checks that MetaDataUtil sees the table. A second transaction from
 * beginTransaction then carries the alter. Rejections are checked by the error code of the caught
 * DDL exception, and finally blocks end the transaction and drop key-constraint meta, form meta
 * and the physical table.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * JUnit skips every test in this class while this annotation is present, so none of the scenarios
 * below run until it is removed.
 */
@Disabled("Need to resolve Cache Segment registering synchronization in the pre commit of transaction")
public class AddIndexTest {

	/**
	 * add null index
	 */
	@Test
	public void nullIndexTest() throws Exception {
		// Declared before the try so the finally block can reach them; each stays null if a step
		// before its assignment throws.
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// The table is created in its own transaction, which is ended before the alter
			// transaction begins, so the alter works on a table that already exists.
			form = createStorageTable();
			transactionUtil = beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The rejection may surface here or in the alterStorageTable call below; both lie
			// inside the try, so the catch sees it either way.
			alterStorageTable.addIndex(null);

			DDLManager.alterStorageTable(alterStorageTable);
			// Reached only if nothing was thrown, which turns silent acceptance of a null index
			// into a test failure.
			Assertions.fail("Null index must be rejected");
		} catch (DDLRuntimeException e) {
			// Only DDLRuntimeException is caught; any other exception passes through the finally
			// block to JUnit.
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			// Returning from the catch still runs the finally block, so cleanup also happens on
			// the expected-error path.
			return;
		} finally {
			// The alter transaction is ended before cleanup, so the drops run outside it.
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * add index with null index name
	 */
	@Test
	public void nullIndexNameTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createStorageTable();
			transactionUtil = beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The index is built through the helper with a null name.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex(null));

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * add redundant indexnames
	 * 
	 */
	@Test
	public void redundantIndexNameTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createStorageTable();
			transactionUtil = beginTransaction();
			// Takes the column name of the first form field, which the created table backs with a
			// column.
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two separate SIndex objects with the same name IDX and the same column are queued on
			// one alter, so the clash exists only within this request.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName));
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName));

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * add index with zero indexcolumns
	 */
	@Test
	public void zeroIndexColumnsTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createStorageTable();

			transactionUtil = beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// An SIndex built from a name alone has no index columns added.
			alterStorageTable.addIndex(new SIndex("IDX"));
			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * add index with more than max index columns
	 */
	@Test
	public void exceedMaxIndexColumnsTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			// Uses the multi-column table so the index below can get one column per form field.
			form = createTableWithMoreColumns();

			transactionUtil = beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			SIndex index = new SIndex("IDX");
			// Adds one SIndexColumn for every field the form returns, in that order, so the index
			// covers as many columns as the form has fields.
			for (TFieldEntity formField : form.getFormFields()) {
				index.addIndexColumn(new SIndexColumn(formField.getColumnName()));
			}
			alterStorageTable.addIndex(index);

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * add index on not existing column
	 */
	@Test
	public void indexOnColumnDoesNotExistTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createStorageTable();

			transactionUtil = beginTransaction();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// This name matches no column of the created table.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", "COLUMN_DOES_NOT_EXIST"));

			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("Index on a missing column must be rejected");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * composite key for columm1, column2
	 */
	@Test
	public void compositeIndexTest() throws Exception {
		TForm form = null;
		try {
			form = createTableWithMoreColumns();

			// Ended inside the try right after the alter, because a successful alter is the
			// expected outcome here.
			TestTransactionUtil transactionUtil = beginTransaction();
			String columnName1 = form.getFormFields().get(0).getColumnName();
			String columnName2 = form.getFormFields().get(1).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A single index, IDX, spanning the first two fields' columns in that order.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName1, columnName2));

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			// A successful alter leaves key-constraint meta for the form, which
			// addIndexONGivenDataType reads back through KCFormMeta, so it is dropped before the
			// form meta and the table.
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * composite key where one column is not existing
	 */
	@Test
	public void compositeIndexWithOneColumnDoesNotExistTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createStorageTable();

			transactionUtil = beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The first column exists and the second does not, so only part of the index resolves
			// to real columns.
			alterStorageTable
					.addIndex(StorageTableTestUtil.getIndex("IDX", empIdColumnName, "COLUMN_DOES_NOT_EXIST"));

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * duplicate index: two separate indexes on exactly the same single column
	 */
	@Test
	public void duplicateIndexOnSameColumnTest() throws Exception {
		TForm form = null;
		try {
			form = createStorageTable();

			TestTransactionUtil transactionUtil = beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Two differently named indexes, IDX1 and IDX2, on the same single column within one
			// alter.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX1", empIdColumnName));
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX2", empIdColumnName));

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * duplicate index: a separate index on exactly 1 column which already has an
	 * index
	 */
	@Test
	public void duplicateIndexOnSameColumnTest2() throws Exception {
		TForm form = null;
		try {
			String indexName = "IDX";
			// A non-null indexName makes the helper create the table with an index named IDX on
			// the Emp_ID column, and the null unique-key name skips the unique key.
			form = createStorageTableWithKeys(indexName, null);

			TestTransactionUtil transactionUtil = beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Adds a second index, IDX2, on the column that was already indexed when the table was
			// created.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX2", empIdColumnName));

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * same index name registered twice with different columns
	 */
	@Test
	public void duplicateIndexNameTest() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			form = createTableWithMoreColumns();

			transactionUtil = beginTransaction();
			String columnName1 = form.getFormFields().get(0).getColumnName();
			String columnName2 = form.getFormFields().get(1).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Both indexes use the name IDX, but each covers a different column.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName1));
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex("IDX", columnName2));

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * same index name registered where that index name already exists
	 */
	@Test
	public void duplicateIndexNameTest2() throws Exception {
		TForm form = null;
		TestTransactionUtil transactionUtil = null;
		try {
			String indexName = "IDX";
			form = createStorageTableWithKeys(indexName, null);

			transactionUtil = beginTransaction();
			String empIdColumnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// Reuses the name of the index created with the table, on the same column.
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex(indexName, empIdColumnName));

			DDLManager.alterStorageTable(alterStorageTable);
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			return;
		} finally {
			transactionUtil.endTransaction();
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * index on TINYINT
	 */
	@Test
	public void indexOnTinyIntColumnTest() throws Exception {
		// Each type test delegates to addIndexONGivenDataType with a field name and the SColumn
		// type of the single column to be indexed.
		addIndexONGivenDataType("TinyIntField", SColumn.Type.TINYINT);
	}

	/**
	 * index on Integer
	 */
	@Test
	public void indexOnIntegerColumnText() throws Exception {
		addIndexONGivenDataType("IntegerField", SColumn.Type.INTEGER);
	}

	/**
	 * index on BIGINT
	 */
	@Test
	public void indexOnBigIntColumnTest() throws Exception {
		addIndexONGivenDataType("BigIntField", SColumn.Type.BIGINT);
	}

	/**
	 * index on Double
	 */
	@Test
	public void indexOnDoubleColumnTest() throws Exception {
		addIndexONGivenDataType("DoubleField", SColumn.Type.DOUBLE);
	}

	/**
	 * index on DATE
	 */
	@Test
	public void indexOnDateColumnTest() throws Exception {
		addIndexONGivenDataType("DateField", SColumn.Type.DATE);
	}

	/**
	 * index on DateTime
	 */
	@Test
	public void indexOnDateTimeColumnTest() throws Exception {
		addIndexONGivenDataType("DateTimeField", SColumn.Type.DATETIME);
	}

	/**
	 * index on char
	 */
	@Test
	public void indexOnCharColumnTest() throws Exception {
		addIndexONGivenDataType("CharField", SColumn.Type.CHAR);
	}

	/**
	 * index on TIME
	 * 
	 */
	@Test
	public void indexOnTimeColumnTest() throws Exception {
		addIndexONGivenDataType("TimeField", SColumn.Type.TIME);
	}

	/**
	 * valid checks on what is added
	 */
	public void addIndexONGivenDataType(String columnNamePrefix, SColumn.Type type) throws Exception {
		TForm form = null;
		try {
			// Builds a table whose only data column has the given type; for example, TinyIntField
			// with TINYINT gives one TINYINT column that the index IDX then covers.
			form = createStorageTable(columnNamePrefix, type);

			TestTransactionUtil transactionUtil1 = beginTransaction();
			String indexName = "IDX";
			String columnName = form.getFormFields().get(0).getColumnName();
			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addIndex(StorageTableTestUtil.getIndex(indexName, columnName));

			DDLManager.alterStorageTable(alterStorageTable);

			// The alter's transaction is ended before the checks below read table and key
			// metadata.
			transactionUtil1.endTransaction();

			// MetaDataUtil reads the current table definition, which must now include the new
			// index.
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());

			// Looks up the key by its logical name IDX in the form's key-constraint meta;
			// getTableKeyName then gives the name under which the table definition stores the
			// index.
			KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
			KCKeyMeta keyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
			Assertions.assertNotNull(keyMeta, "CPA KC meta does not have the entry for the key :" + indexName);

			// Looking up the index by that table key name ties the key-constraint entry to a real
			// index definition.
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(keyMeta.getTableKeyName());
			Assertions.assertNotNull(indexDefinition,
					"Index was not created for the tableKeyName : " + keyMeta.getTableKeyName());
			String expectedColumnName = columnName;
			// Only the first index column is compared, which matches the single-column index added
			// above.
			String actualColumnName = ((IndexColumnDefinition) indexDefinition.getColumnDefnitions().get(0))
					.getColumnName();
			Assertions.assertEquals(expectedColumnName, actualColumnName, "Index was not created on this column");
		} finally {
			// There is no catch here, so a failed assertion or DDL exception reaches JUnit after
			// this cleanup runs.
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * Prefix index length is invalid
	 */
	@Test
	public void invalidPrefixIndexTest() throws Exception {
		TForm form = null;
		try {
			form = createStorageTable();

			TestTransactionUtil transactionUtil = beginTransaction();
			// Creates and persists a new form field inside the alter transaction; the field
			// supplies the column name for the new SColumn.
			TFormFieldEntity formField = form.createFormField("Single_Line");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// The new CHAR column has length 500 and is added in the same alter as the index on
			// it.
			alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR,
					500));
			// Prefix length 50 on a CHAR column of length 500; the catches accept either the
			// INVALID_PREFIX_INDEX_LENGTH code or a RollbackException.
			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 50);
			alterStorageTable.addIndex(index1);

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLException e) {
			// A rejection raised by the DDL layer as a DDLException must carry the prefix-length
			// code; any other exception falls to the general catch below.
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH,
					e.getErrorCode());
			return;
		} catch (Exception e) {
			// a failure below CPA surfaces as a rollback of the transaction
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
			return;
		} finally {
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * Prefix index length is negative. Exception can occur from CPA or in driver
	 * level.
	 */
	@Test
	public void negativePrefixIndexTest() throws Exception {
		TForm form = null;
		try {
			form = createStorageTable();

			TestTransactionUtil transactionUtil = beginTransaction();
			TFormFieldEntity formField = form.createFormField("Single_Line");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR,
					500));
			// A prefix length of -1 on the same CHAR column of length 500.
			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), -1);
			alterStorageTable.addIndex(index1);

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH,
					e.getErrorCode());
			return;
		} catch (Exception e) {
			// a failure below CPA surfaces as a rollback of the transaction
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * Prefix index on non text data type
	 */
	@Test
	public void prefixIndexOnNonTextColumnTest() throws Exception {
		TForm form = null;
		try {
			form = createStorageTable();

			TestTransactionUtil transactionUtil = beginTransaction();
			// A Number field, backed below by a DOUBLE column.
			TFormFieldEntity formField = form.createFormField("Number");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			// A DOUBLE column is added with no length argument, so the prefix of 255 targets a
			// non-text type.
			alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.DOUBLE));
			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
			alterStorageTable.addIndex(index1);

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH,
					e.getErrorCode());
			return;
		} catch (Exception e) {
			// a failure below CPA surfaces as a rollback of the transaction
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
			return;
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * Valid Prefix index length
	 */
	@Disabled("KeyConstraintHandler reads the column definition->column data type from TableDefinition, but at this point the table is not at all created")
	@Test
	public void validPrefixIndexTest() throws Exception {
		TForm form = null;
		try {
			form = createStorageTable();

			TestTransactionUtil transactionUtil = beginTransaction();
			// A TextArea field backed by a CHAR column of length 500.
			TFormFieldEntity formField = form.createFormField("TextArea");
			form.persist();

			AlterStorageTable alterStorageTable = StorageTableTestUtil.getAlterStorageTable(form.getTableName());
			alterStorageTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.CHAR,
					500));
			// Prefix length 255, which lies within the column length of 500.
			SIndex index1 = StorageTableTestUtil.getPrefixIndex("IDX", formField.getColumnName(), 255);
			alterStorageTable.addIndex(index1);

			DDLManager.alterStorageTable(alterStorageTable);
			transactionUtil.endTransaction();
		} finally {
			CleanupUtil.dropKeyConstraintMeta(form.getFormId());
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	/**
	 * Builds a form with four data fields plus an ID field of type RECORD_LINK_ID and persists it.
	 * It then creates a table with BIGINT, INTEGER, DOUBLE and BIGINT columns for the four data
	 * fields; the ID field gets no SColumn here. All of this runs in one transaction, which is
	 * ended before MetaDataUtil confirms that the table exists.
	 */
	private TForm createTableWithMoreColumns() throws Exception {
		TestTransactionUtil transactionUtil1 = beginTransaction();
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = form.createFormField("Emp_ID");
		TFormFieldEntity phNoField = form.createFormField("Phone");
		TFormFieldEntity salaryField = form.createFormField("Salary");
		TFormFieldEntity managerIdField = form.createFormField("ManagerId");
		form.createFormField("ID", "RECORD_LINK_ID");

		form.persist();

		com.zoho.creator.cpa.ddl.table.StorageTable employeeTable = StorageTableTestUtil
				.getCustomStorageTable(form.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(phNoField.getColumnName(), SColumn.Type.INTEGER));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), SColumn.Type.DOUBLE));
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(managerIdField.getColumnName(), SColumn.Type.BIGINT));
		DDLManager.createStorageTable(employeeTable);
		transactionUtil1.endTransaction();

		// Asserting here makes every caller fail early if the table definition is absent.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}

	/**
	 * Builds the smallest fixture: one Emp_ID field backed by a BIGINT column from
	 * getBigintColumn, plus the RECORD_LINK_ID field with no column of its own.
	 */
	private TForm createStorageTable() throws Exception {
		TestTransactionUtil transactionUtil1 = beginTransaction();
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = form.createFormField("Emp_ID");
		form.createFormField("ID", "RECORD_LINK_ID");
		form.persist();

		com.zoho.creator.cpa.ddl.table.StorageTable employeeTable = StorageTableTestUtil
				.getCustomStorageTable(form.getTableName());
		SColumn column = StorageTableTestUtil.getBigintColumn(empIdField.getColumnName());
		employeeTable.addColumn(column);
		DDLManager.createStorageTable(employeeTable);
		transactionUtil1.endTransaction();

		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}

	/**
	 * Same shape as the no-argument version, except that the single data field is named from
	 * columnNamePrefix and its column uses the given type, so each type test varies only these two
	 * values.
	 */
	private TForm createStorageTable(String columnNamePrefix, SColumn.Type type) throws Exception {
		TestTransactionUtil transactionUtil1 = beginTransaction();
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity formField = form.createFormField(columnNamePrefix);
		form.createFormField("ID", "RECORD_LINK_ID");
		form.persist();

		com.zoho.creator.cpa.ddl.table.StorageTable employeeTable = StorageTableTestUtil
				.getCustomStorageTable(form.getTableName());
		SColumn column = StorageTableTestUtil.getSColumn(formField.getColumnName(), type);
		employeeTable.addColumn(column);
		DDLManager.createStorageTable(employeeTable);
		transactionUtil1.endTransaction();

		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}

	/**
	 * Builds the one-column BIGINT table and can declare keys at creation: a non-null indexName
	 * adds an index named IDX, and a non-null uniqueKeyName adds a unique key named UK, both on
	 * the Emp_ID column.
	 */
	private TForm createStorageTableWithKeys(String indexName, String uniqueKeyName) throws Exception {
		TestTransactionUtil transactionUtil1 = beginTransaction();
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = form.createFormField("Emp_ID");
		form.createFormField("ID", "RECORD_LINK_ID");
		form.persist();

		com.zoho.creator.cpa.ddl.table.StorageTable employeeTable = StorageTableTestUtil
				.getCustomStorageTable(form.getTableName());
		employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), SColumn.Type.BIGINT));
		if (indexName != null) {
			SIndex index = StorageTableTestUtil.getIndex("IDX", empIdField.getColumnName());
			employeeTable.addIndex(index);
		}
		if (uniqueKeyName != null) {
			SUniqueKey uniqueKey = StorageTableTestUtil.getUniqueKey("UK", empIdField.getColumnName());
			employeeTable.addUniqueKey(uniqueKey);
		}
		DDLManager.createStorageTable(employeeTable);
		transactionUtil1.endTransaction();

		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}

	/**
	 * Opens a new transaction and then sets TestTransactionUtil.IS_COMMITTABLE to true, so every
	 * transaction this class opens starts with that flag set; callers own the returned object and
	 * end it with endTransaction.
	 */
	private TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		return transactionUtil;
	}
}
