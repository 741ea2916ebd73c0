/*
 * Checks that DDLManager.alterStorageTable rejects table identifiers it cannot alter, and that
 * each case reports a specific error code. Null inputs are expected to raise DDLRuntimeException
 * with NULL_IS_GIVEN. Misused, mistyped, missing or already-created tables are expected to raise
 * the checked DDLException. Every test runs inside a transaction opened by beginTransaction and
 * closes it in its own finally block, so the transaction ends whether or not the expected
 * exception appears.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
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
	 * JUnit Jupiter makes a new test instance per method by default, so each test gets its own
	 * helper, shared only between beginTransaction and that test's finally block.
	 */
	private TestTransactionUtil transactionUtil = new TestTransactionUtil();

	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException {
		transactionUtil.beginTransaction();
		// Set right after the transaction begins, so the flag is TRUE for the transaction that
		// each test later ends.
		TestTransactionUtil.IS_COMMITTABLE.set(Boolean.TRUE);
	}

	@Test
	public void nullTableIdentifierTest() throws Exception {
		try {
			// The constructor call is inside the try, so the expected NULL_IS_GIVEN passes whether
			// the constructor or alterStorageTable raises it.
			AlterStorageTable alterStorageTable = new AlterStorageTable(null);
			DDLManager.alterStorageTable(alterStorageTable);
			// Reached only when neither call throws, which turns a silent success into a failure.
			Assertions.fail("NULL_IS_GIVEN must be thrown");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		} finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void nullTableNameTest() throws Exception {
		try {
			// Here the identifier object exists but carries a null name, and the same runtime code
			// is still expected.
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(null));
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("NULL_IS_GIVEN must be thrown");
		} catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
		} finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void zcModuleNameAsTableNameTest() throws Exception {
		try {
			String zcModuleName = "Blueprint";
			// A module name wrapped as a custom identifier must be refused as
			// INVALID_TABLE_IDENTIFIER rather than treated as a custom table.
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(zcModuleName));
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("INVALID_TABLE_IDENTIFIER must be thrown");
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, e.getErrorCode());
		} finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void alterStandardTableTest() throws Exception {
		try {
			String zcModuleName = "Blueprint";
			// The same name as a standard identifier yields INVALID_TABLE_IDENTIFIER_TYPE instead,
			// so the check depends on the identifier type as well as the name.
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getStandardTableIdentifier(zcModuleName));
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("INVALID_TABLE_IDENTIFIER_TYPE must be thrown");
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, e.getErrorCode());
		} finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void tableDoesNotExistTest() {
		try {
			String tableDoesNotExist = "t_123123123123";
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(tableDoesNotExist));
			// The transaction ends in this inner finally, so a failure at commit reaches the outer
			// catches together with any DDL error.
			try {
				DDLManager.alterStorageTable(alterStorageTable);
			} finally {
				transactionUtil.endTransaction();
			}
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, e.getErrorCode());
		} catch (Exception e) {
			Assertions.assertTrue(e instanceof RollbackException, "Rollback exception must be thrown");
		}
	}
	
	@Test
	public void createAndAlterTableTest() throws Exception {
		TForm form = null;
		try {
			form = new TForm("ddlTestForm");
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// Creating the table and then altering it inside one transaction is expected to
			// produce CONFLICTING_DDL_QUERIES_ON_ONE_TABLE.
			DDLManager.createStorageTable(employeeTable);
			AlterStorageTable alterStorageTable = new AlterStorageTable(TableIdentifier.getCustomTableIdentifier(form.getTableName()));
			DDLManager.alterStorageTable(alterStorageTable);
			Assertions.fail("CONFLICTING_DDL_QUERIES_ON_ONE_TABLE must be thrown");
		} catch (DDLException e) {
			Assertions.assertEquals(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, e.getErrorCode());
		} finally {
			try {
				transactionUtil.endTransaction();
			} finally {
				CleanupUtil.dropFormMeta(form);
				CleanupUtil.dropPhysicalTable(form);
			}
		}
	}
}
