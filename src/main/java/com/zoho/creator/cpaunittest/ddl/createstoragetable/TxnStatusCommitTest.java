/*
 * Creates two forms, each with an ID and an EMP_ID field, and gives each a custom storage table
 * with a BIGINT EMP_ID column and an index named IDX. Each table is committed in its own
 * transaction, one after the other, the second on a new TestTransactionUtil stored in the same
 * field. The finally block removes the metadata and physical table of each form that was built.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class TxnStatusCommitTest {

	/**
	 * Not final because the test replaces the helper for its second transaction.
	 */
	private TestTransactionUtil transactionUtil = new TestTransactionUtil();
	
	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException {
		
		transactionUtil.beginTransaction();
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		
	}
	
	@Disabled
	@Test
	public void transactionTest() throws Exception {
		
		TForm form = null;
		// Keeps the first form reachable after form is reassigned, so cleanup can reach both.
		TForm firstForm = null;
		
		try {
			
			form = new TForm("ddlEmployee1");
			firstForm = form;
			
			form.createFormField("ID","RECORD_LINK_ID");
			TFormFieldEntity formField = form.createFormField("EMP_ID");
			
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.BIGINT));
			
			SIndex index1 = StorageTableTestUtil.getIndex("IDX", formField.getColumnName());
			
			employeeTable.addIndex(index1);
			
			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
			// The first helper's transaction has already ended, so a new helper is created and
			// begun.
			transactionUtil = new TestTransactionUtil();
			
			transactionUtil.beginTransaction();
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
			form = new TForm("ddlEmployee2");
			
			form.createFormField("ID","RECORD_LINK_ID");
			formField = form.createFormField("EMP_ID");
			
			form.persist();
			
			employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(formField.getColumnName(), SColumn.Type.BIGINT));
			
			index1 = StorageTableTestUtil.getIndex("IDX", formField.getColumnName());
			
			employeeTable.addIndex(index1);
			
			DDLManager.createStorageTable(employeeTable);
			
			transactionUtil.endTransaction();
			
		} finally {
			
			// Clears the metadata and table of every form that was created.
			if (firstForm != null) {
				CleanupUtil.dropFormMeta(firstForm.getPageId());
				CleanupUtil.dropPhysicalTable(firstForm.getTableName());
			}
			// The identity check skips this block when the second form was never built and form
			// still points at the first, which is already cleaned above.
			if (form != null && form != firstForm) {
				CleanupUtil.dropFormMeta(form.getPageId());
				CleanupUtil.dropPhysicalTable(form.getTableName());
			}
			
		}
	}
}
