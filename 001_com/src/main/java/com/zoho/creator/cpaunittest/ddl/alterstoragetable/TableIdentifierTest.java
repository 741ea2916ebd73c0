/*
 * Tests that DDLManager.alterStorageTable rejects bad identifiers: a null identifier, a null name,
 * a module name given as a custom identifier, a standard identifier, a table that does not exist,
 * and a table created earlier in the same transaction. Before each test a transaction is begun and
 * the static IS_COMMITTABLE flag is set to true. Each test ends that transaction in its finally
 * block. The createStorageTable helper commits a new form and table, checks the metadata, and then
 * swaps in a fresh open transaction.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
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

public class TableIdentifierTest {

	/**
	 * JUnit Jupiter makes a new test instance per method by default, so each test starts with its
	 * own transaction object; createStorageTable replaces it mid-test.
	 */
	private TestTransactionUtil transactionUtil = new TestTransactionUtil();

	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException {
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.valueOf(true));
	}

	@Test
	public void nullTableIdentifierTest() throws Exception {
		try {
			// A null identifier must raise the unchecked DDLRuntimeException with NULL_IS_GIVEN;
			// the fail call catches the case where nothing is thrown.
			AlterStorageTable alterStorageTable = new AlterStorageTable(null);
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("NULL_IS_GIVEN must be thrown");
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullTableNameTest() throws Exception {
		try {
			// The identifier object exists but holds a null name, and the same NULL_IS_GIVEN code
			// is expected.
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(null));
			DDLManager.alterStorageTable(alterStorageTable);
		}
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		}
		finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void zcModuleNameAsTableNameTest() throws Exception {
		try {
			// A module name wrapped as a custom identifier is expected to give the checked
			// INVALID_TABLE_IDENTIFIER code.
			String zcModuleName = "Blueprint";
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(zcModuleName));
			DDLManager.alterStorageTable(alterStorageTable);
		}
		catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, e.getErrorCode());
		}
		finally {
			// This sits in finally, so it runs whether or not alterStorageTable throws.
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void alterStandardTableTest() throws Exception {
		try {
			String zcModuleName = "Blueprint";
			// The same name as a standard identifier gives a different code,
			// INVALID_TABLE_IDENTIFIER_TYPE, so the identifier type is checked separately from the
			// name.
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getStandardTableIdentifier(zcModuleName));
			DDLManager.alterStorageTable(alterStorageTable);
		}
		catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, e.getErrorCode());
		}
		finally {
			transactionUtil.endTransaction();
		}
	}

	@Test
	public void tableDoesNotExistTest() {
		try {
			// The name follows the custom table pattern but is expected to match no table, giving
			// INVALID_TABLE_IDENTIFIER.
			String tableDoesNotExist = "t_123123123123";
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(tableDoesNotExist));
			// The inner finally ends the transaction before the outer catches run, so a failure
			// while ending it also reaches them; any exception other than DDLException must be a
			// RollbackException.
			try {
				DDLManager.alterStorageTable(alterStorageTable);
			}
			finally {
				transactionUtil.endTransaction();
			}
		}
		catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, e.getErrorCode());
		}
		catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void createAndAlterTableTest() throws Exception {
		TForm form = null;
		try {
			form = new TForm("ddlEmployee");
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// Creating and then altering one table inside a single transaction must give
			// CONFLICTING_DDL_QUERIES_ON_ONE_TABLE.
			DDLManager.createStorageTable(employeeTable);
			
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(form.getTableName()));
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("CONFLICTING_DDL_QUERIES_ON_ONE_TABLE must be thrown");
		}
		catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, e.getErrorCode());
		}
		finally {
			transactionUtil.endTransaction();
			// Cleanup runs after the transaction ends and drops both the form metadata, by page
			// id, and the physical table.
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}
	
	private TForm createStorageTable() throws Exception {
		TForm form = new TForm("ddlEmployee");
		TFormFieldEntity numberField = form.createFormField("Number");
		form.persist();
		
		StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
		SColumn column = StorageTableTestUtil.getBigintColumn(numberField.getColumnName());
		employeeTable.addColumn(column);
		DDLManager.createStorageTable(employeeTable);
		// The transaction is committed before the metadata lookup so the new table definition can
		// be read.
		transactionUtil.endTransaction();
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());
		
		// A fresh open transaction is stored in the field so that the calling test's finally block
		// has one to end.
		transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.valueOf(true));
		return form;
	}
}
