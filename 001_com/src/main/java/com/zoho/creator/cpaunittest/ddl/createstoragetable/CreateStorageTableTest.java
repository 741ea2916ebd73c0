/*
 * Tests that DDLManager creates and drops storage tables and rejects null input. beginTransaction
 * opens a transaction before each test, and each test ends it itself. Table-building tests read
 * the table metadata through MetaDataUtil only after that transaction has ended. The null-input
 * tests check that the DDLRuntimeException carries the NULL_IS_GIVEN code and that its message
 * names the missing piece. The table tests make a TForm, build a StorageTable from the form's
 * table name plus SColumns named after its field columns, and remove the form metadata and
 * physical table in finally.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragetable;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFieldEntity;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CreateStorageTableTest {
	
	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so each test gets
	 * its own helper for the transaction opened below.
	 */
	private final TestTransactionUtil transactionUtil = new TestTransactionUtil();
	
	@BeforeEach
	public void beginTransaction() throws SystemException, NotSupportedException {
		// The transaction must be open before any DDLManager call, because every test other than
		// calDDLWithoutTransactionTest runs its DDL inside it.
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}

	@Test
	public void calDDLWithoutTransactionTest() throws Exception {
		// DDL is invoked after the transaction has ended
		transactionUtil.endTransaction(); 
		// The transaction was ended just above, so the StorageTable with a null identifier reaches
		// createStorageTable outside any transaction, and this test expects the checked
		// DDLException.
		StorageTable storageTable = StorageTable.getInstance(null);
		Assertions.assertThrows(DDLException.class, () -> DDLManager.createStorageTable(storageTable) );
	}
	
	@Test
	public void createTableNullTest() throws Exception {
		try {
			// A null StorageTable must fail with NULL_IS_GIVEN, and the message must contain
			// "StorageTable".
			DDLManager.createStorageTable(null);
			Assertions.fail("DDLRuntimeException was not thrown for a null StorageTable");
		} 
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			Assertions.assertTrue(e.getMessage().contains("StorageTable"), e.getMessage());
		}
		finally {
			// No DDL completed, so the transaction opened in beginTransaction is still open and is
			// closed here, even when fail() throws.
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void tableIdentifierNullTest() throws Exception {
		try {
			StorageTable storageTable = StorageTable.getInstance(null);
			DDLManager.createStorageTable(storageTable);
			Assertions.fail("DDLRuntimeException was not thrown for a null TableIdentifier");
		} 
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			Assertions.assertTrue(e.getMessage().contains("TableIdentifier"), e.getMessage());
		}
		finally {
			transactionUtil.endTransaction();
		}
	}
	
	@Test
	public void tableNameNullTest() throws Exception {
		try {
			// The identifier is built with a null name, so the failure is expected to name
			// "StorageTableName" rather than "TableIdentifier".
			TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(null);
			StorageTable storageTable = StorageTable.getInstance(tableIdentifier);
			DDLManager.createStorageTable(storageTable);
			Assertions.fail("DDLRuntimeException was not thrown for a null StorageTableName");
		} 
		catch (DDLRuntimeException e) {
			Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
			Assertions.assertTrue(e.getMessage().contains("StorageTableName"), e.getMessage());
		}
		finally {
			transactionUtil.endTransaction();
		}
	}

	@Test
	public void pkGenerationTest() throws Exception {
		
		TForm form = null;
		// The flag is set only after endTransaction returns, so finally ends the transaction only
		// when createStorageTable or the first endTransaction threw, and never ends it twice.
		boolean transactionEnded = false;
		try {
			form = new TForm("ddlEmployee");
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			transactionEnded = true;
			
			// The expected key name is the table name followed by "_PK"; for example, a table
			// named T1 gives T1_PK.
			String expectedPkName = CPAUtil.concatenate(new String[] {form.getTableName(), "_PK"});
			
			// The metadata is read after the transaction has ended, so the check sees what the DDL
			// left behind, not state inside the open transaction.
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition , "Table does not created");
			
			Assertions.assertNotNull(tableDefinition.getPrimaryKey(), "PrimaryKey is not generated");
			
			String actualPkName = tableDefinition.getPrimaryKey().getName();
			Assertions.assertEquals(expectedPkName, actualPkName, "Invalid primary key name is generated");
			
		} 
		finally {
			if (!transactionEnded) {
				transactionUtil.endTransaction();
			}
			// Cleanup happens after the transaction is closed: the form metadata is removed first,
			// then the physical table.
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	@Test
	public void createColumnTest() throws Exception {
		
		TForm form = null;
		try {
			form = new TForm("ddlEmployee");
			
			// The field is persisted with the form before the column is built, so the SColumn name
			// comes from the persisted field entity.
			TFormFieldEntity singleLIneField = form.createFormField("Single_line");
			form.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn column = StorageTableTestUtil.getCharColumn(singleLIneField.getColumnName());
			employeeTable.addColumn(column);
			
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			
			String expectedColumnName = singleLIneField.getColumnName();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
			Assertions.assertNotNull(tableDefinition , "Table does not created");
			// The column is found by the field's column name, which ties the form field to the
			// created table column.
			Assertions.assertNotNull(tableDefinition.getColumnDefinitionByName(expectedColumnName), "SColumn was not created : " + expectedColumnName);
		} 
		finally {
			CleanupUtil.dropFormMeta(form.getPageId());
			CleanupUtil.dropPhysicalTable(form.getTableName());
		}
	}

	@Test
	public void dropTableTest() throws Exception {
		
		TForm form =  null;
		
		try {
			form = new TForm("ddlEmployee");
			String tableName = form.getTableName();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(tableName);
			DDLManager.createStorageTable(employeeTable);
			transactionUtil.endTransaction();
			
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			Assertions.assertNotNull(tableDefinition, "Table was not created");
			
			// This local helper hides the field; the drop runs in a second transaction, opened and
			// marked committable the same way as in beginTransaction.
			TestTransactionUtil transactionUtil = new TestTransactionUtil();
			transactionUtil.beginTransaction();
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			DDLManager.dropStorageTable(TableIdentifier.getCustomTableIdentifier(tableName));
			transactionUtil.endTransaction();
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			// A null definition after the drop shows that the table metadata was removed.
			Assertions.assertNull(tableDefinition , "Table was not dropped");
		}
		finally {
			// Only the form metadata is removed here, because the test itself dropped the table.
			CleanupUtil.dropFormMeta(form.getPageId());
		}
	}	

	/**
	 * Three forms with one, two and five fields become three tables, all created in one
	 * transaction that is ended only once, after the last create.
	 */
	@Test
	public void createMultipleTablesTest() throws Exception {
		
		TForm empForm = null;
		TForm deptForm = null; 
		TForm locationForm = null;
		
		try {
			empForm = new TForm("ddlEmployee");
			TFormFieldEntity empIDField = empForm.createFormField("EMP_ID");
			empForm.persist();
			
			deptForm = new TForm("ddlDepartment");
			TFormFieldEntity deptIDField = deptForm.createFormField("Dept_ID");
			TFormFieldEntity deptNameField = deptForm.createFormField("Dept_Name");
			deptForm.persist();
			
			locationForm = new TForm("ddlLocations");
			TFormFieldEntity locIDField = locationForm.createFormField("Loc_ID");
			TFormFieldEntity cityField = locationForm.createFormField("City");
			TFormFieldEntity stateField = locationForm.createFormField("State");
			TFormFieldEntity countryField = locationForm.createFormField("Country");
			TFormFieldEntity pincodeField = locationForm.createFormField("PinCode");
			locationForm.persist();
			
			StorageTable employeeTable = StorageTableTestUtil.getCustomStorageTable(empForm.getTableName());
			// ID columns use BIGINT, text columns use CHAR, and PinCode uses INTEGER, so each
			// table mixes column types.
			employeeTable.addColumn(StorageTableTestUtil.getSColumn(empIDField.getColumnName(), SColumn.Type.BIGINT));
			DDLManager.createStorageTable(employeeTable);
			
			StorageTable departmentTable = StorageTableTestUtil.getCustomStorageTable(deptForm.getTableName());
			departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptIDField.getColumnName(), SColumn.Type.BIGINT));
			departmentTable.addColumn(StorageTableTestUtil.getSColumn(deptNameField.getColumnName(), SColumn.Type.CHAR));
			DDLManager.createStorageTable(departmentTable);
			
			StorageTable locationTable = StorageTableTestUtil.getCustomStorageTable(locationForm.getTableName());
			locationTable.addColumn(StorageTableTestUtil.getSColumn(locIDField.getColumnName(), SColumn.Type.BIGINT));
			locationTable.addColumn(StorageTableTestUtil.getSColumn(cityField.getColumnName(), SColumn.Type.CHAR));
			locationTable.addColumn(StorageTableTestUtil.getSColumn(stateField.getColumnName(), SColumn.Type.CHAR));
			locationTable.addColumn(StorageTableTestUtil.getSColumn(countryField.getColumnName(), SColumn.Type.CHAR));
			locationTable.addColumn(StorageTableTestUtil.getSColumn(pincodeField.getColumnName(), SColumn.Type.INTEGER));
			DDLManager.createStorageTable(locationTable);
			
			transactionUtil.endTransaction();

			
			// Verification runs only after the shared transaction has ended, so all three tables
			// are checked in one pass.
			verifyTableGeneration(empForm);
			verifyTableGeneration(deptForm);
			verifyTableGeneration(locationForm);
			
		} 
		finally {
			// Null forms are skipped, so when setup fails partway, only the forms already built
			// are cleaned up.
			for (TForm tForm : new TForm[] {empForm, deptForm, locationForm}) {
				if (tForm != null) {
					CleanupUtil.dropFormMeta(tForm.getPageId());
					CleanupUtil.dropPhysicalTable(tForm.getTableName());
				}
			}
		}
	}

	/**
	 * Passes only when the table exists and every entry from getFormFields has a column with the
	 * same name in its definition; with no fields, only the table's existence is checked.
	 */
	private void verifyTableGeneration(TForm tForm) throws Exception {
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + tForm.getTableName());
		
		List<TFieldEntity> fieldEntities = tForm.getFormFields();
		for(TFieldEntity formField : fieldEntities) {
			// The lookup is by column name only, so a column with the right name but the wrong
			// type still passes.
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(formField.getColumnName());
			Assertions.assertNotNull(columnDefinition, "Column was not created : " + formField.getColumnName());
		}
	}
}
