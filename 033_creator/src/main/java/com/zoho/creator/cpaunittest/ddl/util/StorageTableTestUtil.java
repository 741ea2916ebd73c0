/*
 * Test helpers that build storage-table DDL objects (columns, indexes, unique keys) and create
 * real tables through DDLManager inside a test transaction. Each create method follows one
 * sequence: begin a transaction, persist a TForm named "ddlEmployee" with its data fields plus an
 * "ID" record-link field, build a StorageTable from the form's table name, add columns and keys
 * from the small factory methods below, call DDLManager.createStorageTable, end the transaction,
 * and then assert through MetaDataUtil that the table definition exists. The class keeps no state
 * of its own; the only shared state it touches is TestTransactionUtil.IS_COMMITTABLE, set on every
 * begin.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SColumn.Type;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.entity.TFormFieldEntity;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import java.util.List;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;

/**
 * Holder of static factory and setup methods only; it has no fields and is never instantiated
 * here.
 */
public class StorageTableTestUtil {
	
	/**
	 * Begins a fresh TestTransactionUtil and sets IS_COMMITTABLE to true after the begin call; the
	 * caller owns the returned object and must pass it to endTransaction or rollback.
	 */
	public static TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
		TestTransactionUtil transactionUtil = new TestTransactionUtil();
		transactionUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		return transactionUtil;
	}
	
	/**
	 * A null argument is ignored, so calling this with a transaction that was never obtained does
	 * nothing instead of throwing.
	 */
	public static void endTransaction(TestTransactionUtil transactionUtil) throws Exception {
		if(transactionUtil != null) {
			transactionUtil.endTransaction();
		}
	}
	
	/**
	 * Same null tolerance as endTransaction; the create methods call this just before rethrowing
	 * or throwing, so a failed setup does not leave the transaction open.
	 */
	public static void rollback(TestTransactionUtil transactionUtil) throws Exception {
		if(transactionUtil != null) {
			transactionUtil.rollback();
		}
	}
	
	/**
	 * Resolves the name as a custom table identifier and gets the StorageTable from
	 * StorageTable.getInstance, whereas getAlterStorageTable below constructs a new
	 * AlterStorageTable on every call.
	 */
	public static StorageTable getCustomStorageTable(String tableName) {
		TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(tableName);
		return StorageTable.getInstance(tableIdentifier);
	}
	public static AlterStorageTable getAlterStorageTable(String tableName) {
		TableIdentifier tableIdentifier = TableIdentifier.getCustomTableIdentifier(tableName);
		return new AlterStorageTable(tableIdentifier);
	}
	
	/**
	 * Fixed preset: CHAR with max length 255 and nullable, with nothing else set.
	 */
	public static SColumn getCharColumn(String columnName) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(Type.CHAR);
		sColumn.setMaxLength(255);
		sColumn.setNullable(true);
		return sColumn;
	}
	
	/**
	 * Fixed preset: BIGINT with max length 19 and nullable; createStorageTable() uses this for its
	 * single Emp_ID column.
	 */
	public static SColumn getBigintColumn(String columnName) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(Type.BIGINT);
		sColumn.setMaxLength(19);
		sColumn.setNullable(true);
		return sColumn;
	}
	
	/**
	 * The getSColumn overloads set only the attributes passed in; any attribute not passed keeps
	 * whatever SColumn starts with, so these can differ from the getCharColumn and getBigintColumn
	 * presets.
	 */
	public static SColumn getSColumn(String columnName, Type type) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(type);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, Type type, int length) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(type);
		sColumn.setMaxLength(length);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, Type type, boolean isNullable) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(type);
		sColumn.setNullable(isNullable);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, Type type, int maxLength, boolean isNullable) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(type);
		sColumn.setMaxLength(maxLength);
		sColumn.setNullable(isNullable);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, Type type, int maxLength, boolean isNullable, Object defaultValue) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(type);
		sColumn.setMaxLength(maxLength);
		sColumn.setNullable(isNullable);
		sColumn.setDefaultValue(defaultValue);
		return sColumn;
	}
	
	/**
	 * Builds a one-column index whose name comes from getKeyName(columnName), so the index name is
	 * derived from the column name rather than given by the caller.
	 */
	public static SIndex getIndex(String columnName) {
		String indexName = getKeyName(columnName);
		SIndex sIndex = new SIndex(indexName);
		SIndexColumn sIndexColumn = new SIndexColumn(columnName);
		sIndex.addIndexColumn(sIndexColumn);
		return sIndex;
	}
	
	/**
	 * Columns are added in argument order, and that order is what
	 * createStorageTableWithCompositeKey later asserts; passing no column names yields an index
	 * with no columns.
	 */
	public static SIndex getIndex(String indexName, String... columnNames) {
		SIndex sIndex = new SIndex(indexName);
		for(String columnName : columnNames) {
			SIndexColumn sIndexColumn = new SIndexColumn(columnName);
			sIndex.addIndexColumn(sIndexColumn);
		}
		return sIndex;
	}
	
	/**
	 * Pairs columnNames.get(i) with prefixLength.get(i); prefixLength must have at least as many
	 * entries as columnNames or get throws IndexOutOfBoundsException, and any extra prefix lengths
	 * are ignored.
	 */
	public static SIndex getIndex(String indexName, List<String> columnNames, List<Integer> prefixLength) {
		SIndex sIndex = new SIndex(indexName);
		for(int i=0; i<columnNames.size(); i++) {
			SIndexColumn sIndexColumn = new SIndexColumn(columnNames.get(i), prefixLength.get(i));
			sIndex.addIndexColumn(sIndexColumn);
		}
		return sIndex;	
	}
	
	/**
	 * Single-column variant of the prefix index, where prefixLength applies to that one column.
	 */
	public static SIndex getPrefixIndex(String indexName, String columnName, int prefixLength) {
		SIndex sIndex = new SIndex(indexName);
		SIndexColumn sIndexColumn = new SIndexColumn(columnName, prefixLength);
		sIndex.addIndexColumn(sIndexColumn);
		return sIndex;
	}
	/**
	 * Column names are added in argument order, as with getIndex;
	 * createStorageTableWithCompositeKey checks that order on the created key.
	 */
	public static SUniqueKey getUniqueKey(String uniqueKeyName, String... columnNames) {
		SUniqueKey sUniqueKey = new SUniqueKey(uniqueKeyName);
		for(String columnName : columnNames) {
			sUniqueKey.addColumnName(columnName);
		}
		return sUniqueKey;
	}
	
	/**
	 * Returns null for a null prefix instead of producing a name; otherwise the name is
	 * CPAUtil.concatenate of the prefix and "_IDX".
	 */
	public static String getKeyName(String keyPrefix) {
		if(keyPrefix == null) {
			return null;
		}
		return CPAUtil.concatenate(new String[] { keyPrefix, "_IDX" });
	}
	
	/**
	 * Creates the simplest table: only the Emp_ID field gets a storage column, a nullable BIGINT
	 * from getBigintColumn, with no keys.
	 */
	public static TForm createStorageTable() throws Exception {
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = tForm.createFormField("Emp_ID");
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		// The storage table is named after the form's table name, read after persist has run.
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		SColumn empIdCol = StorageTableTestUtil.getBigintColumn(empIdField.getColumnName());
		storageTable.addColumn(empIdCol);
		
		DDLManager.createStorageTable(storageTable);
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		// The definition is looked up only after endTransaction, so the assertion sees the table
		// as it stands once the transaction is over.
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertTrue(tableDef != null,
				"Table was not created : " + tForm.getTableName());
		return tForm;
	}
	
	/**
	 * Both keys are optional and both target Emp_ID; a null name skips that key, and passing both
	 * names puts an index and a unique key on the same column.
	 */
	public static TForm createStorageTableWithKeys(String indexName, String uniqueKeyName) throws Exception {
		
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = tForm.createFormField("Emp_ID");
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		// Unlike createStorageTable(), this column is built with only its type, so length and
		// nullability are left unset.
		storageTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), Type.BIGINT));
		
		if(indexName != null) {
			SIndex empIdIndex = StorageTableTestUtil.getIndex(indexName, empIdField.getColumnName());
			storageTable.addIndex(empIdIndex);
		}
		if(uniqueKeyName != null) {
			SUniqueKey empIdUniqueKey = StorageTableTestUtil.getUniqueKey(uniqueKeyName, empIdField.getColumnName());
			storageTable.addUniqueKey(empIdUniqueKey);
		}
		
		DDLManager.createStorageTable(storageTable);
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDef,
				"Table was not created : " + tForm.getTableName());
		
		return tForm;
	}
	
	
	/**
	 * Builds four columns of different types; hasIndex takes precedence over hasUnique, and when
	 * both are false keyNames is never read and may be null. keyNames[0] to keyNames[3] name the
	 * keys on Emp_ID, Phone, Salary and ManagerId in that order, and extra names are ignored.
	 */
	public static TForm createTableWithMoreColumns(boolean hasIndex, boolean hasUnique, String[] keyNames) throws Exception {
		
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = new TForm("ddlEmployee");
		TFormFieldEntity empIdField = tForm.createFormField("Emp_ID");
		TFormFieldEntity phNoField = tForm.createFormField("Phone");
		TFormFieldEntity salaryField = tForm.createFormField("Salary");
		TFormFieldEntity managerIdField = tForm.createFormField("ManagerId");
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		storageTable.addColumn(StorageTableTestUtil.getSColumn(empIdField.getColumnName(), Type.BIGINT));
		storageTable.addColumn(StorageTableTestUtil.getSColumn(phNoField.getColumnName(), Type.INTEGER));
		storageTable.addColumn(StorageTableTestUtil.getSColumn(salaryField.getColumnName(), Type.DOUBLE));
		storageTable.addColumn(StorageTableTestUtil.getSColumn(managerIdField.getColumnName(), Type.BIGINT));
		
		if(hasIndex) {
			// This throw happens after persist inside the open transaction, so it is rolled back first.
			if(keyNames == null || keyNames.length < 4) {
				rollback(transactionUtil);
				throw new RuntimeException("Invalid constraint names length");
			}
			storageTable.addIndex(StorageTableTestUtil.getIndex(keyNames[0], empIdField.getColumnName()));
			storageTable.addIndex(StorageTableTestUtil.getIndex(keyNames[1], phNoField.getColumnName()));
			storageTable.addIndex(StorageTableTestUtil.getIndex(keyNames[2], salaryField.getColumnName()));
			storageTable.addIndex(StorageTableTestUtil.getIndex(keyNames[3], managerIdField.getColumnName()));
		} else if(hasUnique) {
			// Same length check as the index branch, so at least four names are needed for the
			// unique-key branch too.
			if(keyNames == null || keyNames.length < 4) {
				rollback(transactionUtil);
				throw new RuntimeException("Invalid constraint names length");
			}
			storageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(keyNames[0], empIdField.getColumnName()));
			storageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(keyNames[1], phNoField.getColumnName()));
			storageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(keyNames[2], salaryField.getColumnName()));
			storageTable.addUniqueKey(StorageTableTestUtil.getUniqueKey(keyNames[3], managerIdField.getColumnName()));
		}
		
		DDLManager.createStorageTable(storageTable);
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDef,
				"Table was not created : " + tForm.getTableName());
		
		return tForm;
	}
	
	
	
	/**
	 * Creates two BIGINT columns and puts one composite key over Number1 then Number2; a non-null
	 * indexName wins and uniqueKeyName is used only when indexName is null. Setup runs in a try
	 * block so any failure rolls back before the exception propagates.
	 */
	public static TForm createStorageTableWithCompositeKey(String indexName, String uniqueKeyName) throws Exception {
		
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = null;
		TFormFieldEntity number1Field = null;
		TFormFieldEntity number2Field = null;
		try {
		tForm = new TForm("ddlEmployee");
		number1Field = tForm.createFormField("Number1");
		number2Field = tForm.createFormField("Number2");
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		storageTable.addColumn(StorageTableTestUtil.getSColumn(number1Field.getColumnName(), Type.BIGINT));
		storageTable.addColumn(StorageTableTestUtil.getSColumn(number2Field.getColumnName(), Type.BIGINT));
		
		if(indexName != null) {
			SIndex empIdIndex = StorageTableTestUtil.getIndex(indexName, number1Field.getColumnName(), number2Field.getColumnName());
			storageTable.addIndex(empIdIndex);
		} else if(uniqueKeyName != null) {
			SUniqueKey empIdUniqueKey = StorageTableTestUtil.getUniqueKey(uniqueKeyName, number1Field.getColumnName(), number2Field.getColumnName());
			storageTable.addUniqueKey(empIdUniqueKey);
		}
		
		
		DDLManager.createStorageTable(storageTable);
		} catch(Exception e) {
			rollback(transactionUtil);
			throw e;
		}
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDef,
				"Table does not created : " + tForm.getTableName());
		
		// Verifies that the key reached both layers: the key constraint meta is looked up by the
		// logical name passed in, and its getTableKeyName result is then used to find the real
		// index or unique key in the table definition.
		KCFormMeta kcFormMeta = new KCFormMeta(tForm.getFormId());
		if(indexName != null) {
			KCKeyMeta kcKeyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
			Assertions.assertNotNull(kcKeyMeta, "Index meta was not added in CPA KC meta :" + indexName);
			
			IndexDefinition indexDef = tableDef.getIndexDefinitionByName(kcKeyMeta.getTableKeyName());
			Assertions.assertNotNull(indexDef,
					"Index was not created for the tableKeyName : " + kcKeyMeta.getTableKeyName());
			List<String> columnsByOrder = indexDef.getColumns();
			// Asserts position 0 is Number1 and position 1 is Number2, matching the order given to
			// getIndex; a definition with fewer than two columns makes get(1) throw instead of
			// failing the assertion.
			Assertions.assertTrue((number1Field.getColumnName().equals(columnsByOrder.get(0)) && number2Field.getColumnName().equals(columnsByOrder.get(1))), "Composite Index column order is mismatch");
		} else if(uniqueKeyName != null) {
			KCKeyMeta kcKeyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniqueKeyName);
			Assertions.assertNotNull(kcKeyMeta, "UniqueKey meta was not added in CPA KC meta :" + uniqueKeyName);
			
			UniqueKeyDefinition uniqueKeyDef = tableDef.getUniqueKeyDefinitionByName(kcKeyMeta.getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDef,
					"UniqueKey was not created for the tableKeyName : " + kcKeyMeta.getTableKeyName());
			List<String> columnsByOrder = uniqueKeyDef.getColumns();
			// Same column order check as for the index, applied to the unique key definition.
			Assertions.assertTrue((number1Field.getColumnName().equals(columnsByOrder.get(0)) && number2Field.getColumnName().equals(columnsByOrder.get(1))), "Composite UniqueKey column order is mismatch");
		}
		
		return tForm;
	}
	
	/**
	 * Same flow as createStorageTable() but the caller chooses the field name and column type; the
	 * column is built with only its type, so length and nullability stay unset.
	 */
	public static TForm createStorageTable(String columnNamePrefix, Type type) throws Exception {
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = new TForm("ddlEmployee");
		TFormFieldEntity vspField = tForm.createFormField(columnNamePrefix);
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		SColumn vspIdCol = StorageTableTestUtil.getSColumn(vspField.getColumnName(), type);
		storageTable.addColumn(vspIdCol);
		
		DDLManager.createStorageTable(storageTable);
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDef,
				"Table was not created : " + tForm.getTableName());
				
		return tForm;
	}
	
	/**
	 * Passes every column attribute straight to the five-argument getSColumn, so tests can create
	 * a table whose single column has a chosen length, nullability and default value.
	 */
	public static TForm createStorageTable(String columnNamePrefix, Type type, int maxLength, boolean isNullable, Object defaultValue) throws Exception {
		TestTransactionUtil transactionUtil = beginTransaction();
		
		/* Table Creation - Start */
		TForm tForm = new TForm("ddlEmployee");
		TFormFieldEntity formField = tForm.createFormField(columnNamePrefix);
		tForm.createFormField("ID", "RECORD_LINK_ID");
		tForm.persist();
		
		StorageTable storageTable = StorageTableTestUtil.getCustomStorageTable(tForm.getTableName());
		
		SColumn vspIdCol = StorageTableTestUtil.getSColumn(formField.getColumnName(), type, maxLength, isNullable, defaultValue);
		storageTable.addColumn(vspIdCol);
		
		DDLManager.createStorageTable(storageTable);
		/* Table Creation - End */
		
		endTransaction(transactionUtil);
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tForm.getTableName());
		Assertions.assertNotNull(tableDef,
				"Table was not created : " + tForm.getTableName());
				
		return tForm;
	}
}
