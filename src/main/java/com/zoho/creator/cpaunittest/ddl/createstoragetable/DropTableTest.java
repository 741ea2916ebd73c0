/*
 * Checks DDLManager.dropStorageTable against one real drop and against rejected input. The success
 * case creates and commits a form with its custom storage table, confirms through MetaDataUtil
 * that the definition exists, then drops the form metadata and the table in a second transaction
 * and confirms the definition is gone. The other cases each assert the error code raised for bad
 * input.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test opens its transaction in beginTransaction; tests that expect an error end it in
 * finally or on both the success and the error path.
 */
@Disabled("Validation exception is thrown on pre commit, but SAS throws the exception as Rollback Exception")
public class DropTableTest {

	/**
	 * Per-instance helper; with JUnit's default per-method lifecycle every test starts with a
	 * fresh one, opened by beginTransaction.
	 */
	private final TestTransactionUtil transactionUtil = new TestTransactionUtil();
	
	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException {
		
		transactionUtil.beginTransaction();
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		
	}
	
	
	@Test
	public void validDropTableTest() throws Exception {
		
		TForm form = null;
		
		try {
		
			form = new TForm("ddlEmployee");
			
			// The returned entity supplies the column name for the BIGINT column added below; the
			// second field is registered on the form only.
			TFormFieldEntity formField = form.createFormField("ID","RECORD_LINK_ID");
			form.createFormField("valid_drop_table_test");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getBigintColumn(formField.getColumnName()));
			
			DDLManager.createStorageTable(employeeTable);
			
			// Commits the create so the definition lookup below sees the new table; the test-level
			// transaction is finished from here on.
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNotNull(tableDefinition, "Table does not created : "+form.getTableName() );
			
			// A fresh helper carries the drop, since the field's transaction has already ended.
			TestTransactionUtil dropTableTransaction = new TestTransactionUtil();
			
			dropTableTransaction.beginTransaction();
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
			// Form metadata is removed before the table drop, inside the same transaction.
			CleanupUtil.dropFormMeta(form.getPageId());
			
			DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(form.getTableName()));
			
			dropTableTransaction.endTransaction();
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			
			Assertions.assertNull(tableDefinition, "Table does not dropped : "+form.getTableName() );
			
		} finally {
		
			// Runs even when an assertion failed, so a table left behind is still removed.
			CleanupUtil.dropPhysicalTable(form.getTableName());
		
		}
		
	}
	
	@Test
	public void nullTableIdentifierTest() throws Exception {
		
		try {
			
			// Null input comes back as the unchecked DDLRuntimeException; the AssertionFailedError
			// from fail is not caught, so a missing rejection still fails the test.
			DDLManager.dropStorageTable(null);
			
			Assertions.fail("Null table identifier is not rejected");
			
		}catch(DDLRuntimeException e) {
			
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			
		}finally {
			transactionUtil.endTransaction();
		}
		
	}
	
	@Test
	public void nullTableNameTest() throws Exception {
		
		try {
			
			// Building the identifier and dropping it both sit inside the try, so the
			// NULL_IS_GIVEN code may come from either call.
			DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(null));
			
			Assertions.fail("Null table name is not rejected");
			
		}catch(DDLRuntimeException e) {
			
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			
		}finally {
			transactionUtil.endTransaction();
		}
		
	}
	
	@Test
	public void dropTableWhichDoesNotExitTest() throws Exception {
		
		try {
			// A missing table is reported through the checked DDLException, unlike the runtime
			// exception for null input.
			DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier("t_12341"));
			
			transactionUtil.endTransaction();
			
			Assertions.fail("Table which does not exist is dropped without error");
			
		}catch(DDLException e) {
			
			transactionUtil.endTransaction();
			
			Assertions.assertEquals(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST, e.getErrorCode());
			
		}
		
	}
	
	@Test
	public void dropZcModuleTest() throws Exception {
		
		try {
			
			String zcModuleName = "Blueprint";
			
			// The name goes through the custom identifier factory, and the rejection expected is
			// of the name itself.
			DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(zcModuleName));
			
			transactionUtil.endTransaction();
			
			Assertions.fail("Module name as custom table identifier is not rejected");
			
		}catch(DDLException e) {
			
			transactionUtil.endTransaction();
			
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, e.getErrorCode());
			
		}
		
	}
	
	@Test
	public void dropStandardTableIdentifierTest() throws Exception {
		
		try {
			
			String zcModuleName = "Blueprint";
			
			// Same name as the previous test but built as a standard identifier, so the rejection
			// is of the identifier kind.
			DDLManager.dropStorageTable(TableIdentifier.getStandardTableIdentifier(zcModuleName));
			
			transactionUtil.endTransaction();
			
			Assertions.fail("Standard table identifier is not rejected");
			
		}catch(DDLException e) {
			
			transactionUtil.endTransaction();
			
			Assertions.assertEquals(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, e.getErrorCode());
			
		}
		
	}
}
