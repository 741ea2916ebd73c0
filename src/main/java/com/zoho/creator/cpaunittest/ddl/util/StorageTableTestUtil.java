/*
 * Test helpers that build custom storage tables inside test transactions. The column, index and
 * unique-key builders produce SColumn, SIndex and SUniqueKey objects. The create methods persist a
 * TForm, add those objects to a StorageTable obtained from the form's table name, and pass it to
 * DDLManager.createStorageTable. Each create method begins a transaction, rolls it back and
 * rethrows on any exception, ends it on success, and only then asserts that MetaDataUtil returns a
 * TableDefinition for that name. isSequenceExist checks the SeqGenState table for a sequence name.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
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

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;

/**
 * All members are static. The only state touched outside the returned objects is
 * TestTransactionUtil.IS_COMMITTABLE, which beginTransaction sets.
 */
public class StorageTableTestUtil{

	
	/**
	 * Starts a fresh transaction and sets IS_COMMITTABLE to true. The returned handle must later
	 * go to endTransaction or rollback.
	 */
	public static TestTransactionUtil beginTransaction() throws SystemException, NotSupportedException {
		TestTransactionUtil txUtil = new TestTransactionUtil();
		txUtil.beginTransaction();
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		return txUtil;
		
	}
	
	/**
	 * Unlike beginTransaction, this leaves IS_COMMITTABLE unchanged. Pair it with
	 * resumeSuspendedTransaction on the handle of the transaction that was suspended.
	 */
	public static TestTransactionUtil suspendAndBeginNewTransaction() throws SystemException, NotSupportedException {
		TestTransactionUtil txUtil = new TestTransactionUtil();
		txUtil.suspendAndBeginNewTransaction();
		return txUtil;
	}
	
	/**
	 * A null handle is ignored, so callers can pass a handle that was never assigned without a
	 * null check.
	 */
	public static void endTransaction(TestTransactionUtil txUtil) throws Exception {
		if(txUtil != null) {
			txUtil.endTransaction();
		}
	}
	
	/**
	 * Does nothing for a null handle, same as endTransaction and rollback.
	 */
	public static void resumeSuspendedTransaction(TestTransactionUtil parentTxUtil)
			throws SystemException, HeuristicRollbackException, HeuristicMixedException, RollbackException,
			InvalidTransactionException {
		if(parentTxUtil != null) {
			parentTxUtil.resumeSuspendedTransaction();
		}
	}
	
	/**
	 * Null-tolerant like endTransaction. Exceptions from the rollback itself still propagate.
	 */
	public static void rollback(TestTransactionUtil txutil) throws Exception {
		if(txutil != null) {
			txutil.rollback();
		}
	}

	/**
	 * Both this and getAlterStorageTable wrap the name as a custom TableIdentifier. This one goes
	 * through StorageTable.getInstance, while the alter variant constructs a new AlterStorageTable
	 * each call.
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
	 * Fixed CHAR column with max length 255, marked nullable.
	 */
	public static SColumn getCharColumn(String columnName){
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(SColumn.Type.CHAR);
		sColumn.setMaxLength(255);
		sColumn.setNullable(true);
		return sColumn;
	}
	
	/**
	 * Fixed BIGINT column with max length 19, marked nullable.
	 */
	public static SColumn getBigintColumn(String columnName){
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(SColumn.Type.BIGINT);
		sColumn.setMaxLength(19);
		sColumn.setNullable(true);
		return sColumn;
	}
	
	/**
	 * These overloads set only the attributes passed in. Nullability, length and default stay at
	 * whatever SColumn starts with, unlike getCharColumn and getBigintColumn, which set nullable
	 * explicitly.
	 */
	public static SColumn getSColumn(String columnName, SColumn.Type columnType) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(columnType);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, SColumn.Type columnType, int maxLength) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(columnType);
		sColumn.setMaxLength(maxLength);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, SColumn.Type columnType, boolean isNullable) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(columnType);
		sColumn.setNullable(isNullable);
		return sColumn;
	}
	
	public static SColumn getSColumn(String columnName, SColumn.Type columnType, int maxLength, boolean isNullable) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(columnType);
		sColumn.setMaxLength(maxLength);
		sColumn.setNullable(isNullable);
		return sColumn;
	}

	public static SColumn getSColumn(String columnName, SColumn.Type columnType, int maxLength, boolean isNullable, Object defaultValue) {
		SColumn sColumn = new SColumn(columnName);
		sColumn.setType(columnType);
		sColumn.setMaxLength(maxLength);
		sColumn.setNullable(isNullable);
		sColumn.setDefaultValue(defaultValue);
		return sColumn;
	}
	
	
	/**
	 * Single-column index whose name comes from getKeyName(columnName). A null columnName yields
	 * an index with a null name, because getKeyName returns null.
	 */
	public static SIndex getIndex(String columnName) {
		String indexName = getKeyName(columnName);
		SIndex sIndex = new SIndex(indexName);
		SIndexColumn sIndexColumn = new SIndexColumn(columnName);
		sIndex.addIndexColumn(sIndexColumn);
		return sIndex;
	}
	
	/**
	 * Columns are added in argument order, which becomes the composite index column order. Empty
	 * varargs give an index with no columns.
	 */
	public static SIndex getIndex(String indexName, String ...columns) {
		SIndex sIndex = new SIndex(indexName);
		for(String columnName :columns) {
			SIndexColumn sIndexColumn = new SIndexColumn(columnName);
			sIndex.addIndexColumn(sIndexColumn);
		}
		return sIndex;
	}
	
	/**
	 * Pairs columns with prefix lengths by position. prefixLengths must hold at least
	 * columns.size() entries or get(i) throws IndexOutOfBoundsException; extra prefix entries are
	 * ignored.
	 */
	public static SIndex getIndex(String indexName, List<String> columns, List<Integer> prefixLengths) {
		SIndex sIndex = new SIndex(indexName);
		for(int i=0;i<columns.size();i++) {
			SIndexColumn sIndexColumn = new SIndexColumn(columns.get(i), prefixLengths.get(i));
			sIndex.addIndexColumn(sIndexColumn);
		}
		return sIndex;
	}
	
	/**
	 * Single-column index that uses only the first prefixLength characters of the column.
	 */
	public static SIndex getPrefixIndex(String indexName, String columnName, int prefixLength) {
		SIndex sIndex = new SIndex(indexName);
		SIndexColumn sIndexColumn = new SIndexColumn(columnName, prefixLength);
		sIndex.addIndexColumn(sIndexColumn);
		return sIndex;
	}
		
	/**
	 * Columns keep argument order, so getUniqueKey("uk", "A", "B") defines the key over A then B.
	 */
	public static SUniqueKey getUniqueKey(String uniquekeyName, String ...columns){
		SUniqueKey sUniqueKey = new SUniqueKey(uniquekeyName);
		for(String columnName : columns) {
			sUniqueKey.addColumnName(columnName);
		}
		return sUniqueKey;
	}
	
	/**
	 * Returns null for null input. Otherwise it passes keyname and the "_IDX" suffix, in that
	 * order, to CPAUtil.concatenate.
	 */
	public static String getKeyName(String keyname) {
		if(keyname == null) {
			return null;
		}
		return CPAUtil.concatenate(new String[] {keyname, "_IDX"});
	}
	
	public static TForm createStorageTable() throws Exception {
		// Order matters: the form is persisted first, the storage table is built from its table
		// name, and the definition lookup runs only after endTransaction. If any step throws, the
		// transaction begun here is rolled back by this method.
		TestTransactionUtil txUtil = beginTransaction();
		TForm form;
		try {
			form = new TForm("ddlTestForm");
			// The form gets two fields, but only Emp_ID becomes a storage column (nullable
			// BIGINT). The ID field, created with RECORD_LINK_ID, is not added to the table.
			TFormFieldEntity numberField1 = form.createFormField("Emp_ID");
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			SColumn numberColumn1 = StorageTableTestUtil.getBigintColumn(numberField1.getColumnName());
			table.addColumn(numberColumn1);
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
		txUtil.endTransaction();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		// A failure here is raised after endTransaction, so this method does not roll anything
		// back.
		Assertions.assertTrue(tableDefinition != null, "Table was not created : " + form.getTableName());
		return form;
	}
	
	/**
	 * Either key, both, or neither may be added. A null name skips that key, and both keys cover
	 * the single Emp_ID column. The column comes from getSColumn without a nullable setting,
	 * unlike createStorageTable().
	 */
	public static TForm createStorageTableWithKeys(String indexName, String uniquekeyName) throws Exception {
		TestTransactionUtil txUtil = beginTransaction();
		TForm form;
		try {
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField1 = form.createFormField("Emp_ID");
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// No max length or nullability is set here, so the column relies on SColumn's own
			// defaults.
			table.addColumn(StorageTableTestUtil.getSColumn(numberField1.getColumnName(), SColumn.Type.BIGINT));
			if(indexName != null) {
				SIndex sIndex = StorageTableTestUtil.getIndex(indexName, numberField1.getColumnName());
				table.addIndex(sIndex);
			}
			if(uniquekeyName != null) {
				SUniqueKey kUniqueKey = StorageTableTestUtil.getUniqueKey(uniquekeyName, numberField1.getColumnName());
				table.addUniqueKey(kUniqueKey);
			}
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
		txUtil.endTransaction();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}

	/**
	 * Four fields map in order to BIGINT, INTEGER, DOUBLE and BIGINT columns. names[0..3] name the
	 * per-column constraints in that same order, and names beyond index 3 are ignored. names is
	 * only checked when a flag is true.
	 */
	public static TForm createTableWithMoreColumns(boolean hasIndex, boolean hasUniqueKey, String[] names) throws Exception {
		TestTransactionUtil txUtil = beginTransaction();
		TForm form;
		try {
			form = new TForm("ddlTestForm");
			TFormFieldEntity numberField1 = form.createFormField("Emp_ID");
			TFormFieldEntity numberField2 = form.createFormField("Phone");
			TFormFieldEntity numberField3 = form.createFormField("Salary");
			TFormFieldEntity numberField4 = form.createFormField("ManagerId");
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			table.addColumn(StorageTableTestUtil.getSColumn(numberField1.getColumnName(), SColumn.Type.BIGINT));
			table.addColumn(StorageTableTestUtil.getSColumn(numberField2.getColumnName(), SColumn.Type.INTEGER));
			table.addColumn(StorageTableTestUtil.getSColumn(numberField3.getColumnName(), SColumn.Type.DOUBLE));
			table.addColumn(StorageTableTestUtil.getSColumn(numberField4.getColumnName(), SColumn.Type.BIGINT));
			// hasIndex wins: when both flags are true, only indexes are added and hasUniqueKey is
			// ignored.
			if(hasIndex) {
				if(names == null || names.length < 4) {
					// Thrown inside the try, so the catch below rolls back the transaction before
					// rethrowing.
					throw new RuntimeException("Invalid constraint names length");
				}
				table.addIndex(StorageTableTestUtil.getIndex(names[0], numberField1.getColumnName()));
				table.addIndex(StorageTableTestUtil.getIndex(names[1], numberField2.getColumnName()));
				table.addIndex(StorageTableTestUtil.getIndex(names[2], numberField3.getColumnName()));
				table.addIndex(StorageTableTestUtil.getIndex(names[3], numberField4.getColumnName()));
			}else if(hasUniqueKey) {
				if(names == null || names.length < 4) {
					throw new RuntimeException("Invalid constraint names length");
				}
				table.addUniqueKey(StorageTableTestUtil.getUniqueKey(names[0], numberField1.getColumnName()));
				table.addUniqueKey(StorageTableTestUtil.getUniqueKey(names[1], numberField2.getColumnName()));
				table.addUniqueKey(StorageTableTestUtil.getUniqueKey(names[2], numberField3.getColumnName()));
				table.addUniqueKey(StorageTableTestUtil.getUniqueKey(names[3], numberField4.getColumnName()));
			}
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
		txUtil.endTransaction();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table was not created : " + form.getTableName());
		return form;
	}
	
	/**
	 * Builds a two-column key over Number1 then Number2. indexName takes precedence over
	 * uniquekeyName. If both are null, the table is created with no key and the composite checks
	 * below are skipped.
	 */
	public static TForm createStorageTableWithCompositeKey(String indexName, String uniquekeyName) throws Exception {
		TestTransactionUtil txUtil = beginTransaction();
		TForm form = null;
		TFormFieldEntity numberField1;
		TFormFieldEntity numberField2;
		try {
			form = new TForm("ddlTestForm");
			numberField1 = form.createFormField("Number1");
			numberField2 = form.createFormField("Number2");
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			table.addColumn(StorageTableTestUtil.getSColumn(numberField1.getColumnName(), SColumn.Type.BIGINT));
			table.addColumn(StorageTableTestUtil.getSColumn(numberField2.getColumnName(), SColumn.Type.BIGINT));
			if(indexName != null) {
				SIndex sIndex = StorageTableTestUtil.getIndex(indexName, numberField1.getColumnName(), numberField2.getColumnName());
				table.addIndex(sIndex);
			}else if(uniquekeyName != null) {
				SUniqueKey kUniqueKey = StorageTableTestUtil.getUniqueKey(uniquekeyName, numberField1.getColumnName(), numberField2.getColumnName());
				table.addUniqueKey(kUniqueKey);
			}
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
		txUtil.endTransaction();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition, "Table does not created : " + form.getTableName());
		
		//checking for composite keys
		KCFormMeta kcFormMeta = new KCFormMeta(form.getFormId());
		if(indexName != null) {
			KCKeyMeta kcKeyMeta = kcFormMeta.getKeyConstraintDetails().getKey(indexName);
			Assertions.assertNotNull(kcKeyMeta, "Index meta was not added in CPA KC meta :" + indexName);
			// The index definition is looked up by the table key name that KC meta records, not by
			// indexName. A missing index therefore fails this assertion rather than the one above.
			IndexDefinition indexDefinition = tableDefinition.getIndexDefinitionByName(kcKeyMeta.getTableKeyName());
			Assertions.assertNotNull(indexDefinition,
					"Index was not created for the tableKeyName : " + kcKeyMeta.getTableKeyName());
			List<String> columns = indexDefinition.getColumns();
			// Order matters: columns must be exactly Number1 at position 0 and Number2 at position
			// 1. A list with fewer than two entries throws IndexOutOfBoundsException instead of
			// failing the assertion.
			Assertions.assertTrue(numberField1.getColumnName().equals(columns.get(0))
					&& numberField2.getColumnName().equals(columns.get(1)), "Composite Index column order is mismatch");
		}else if(uniquekeyName != null) {
			KCKeyMeta kcUniqueKeyMeta = kcFormMeta.getKeyConstraintDetails().getKey(uniquekeyName);
			Assertions.assertNotNull(kcUniqueKeyMeta,
					"UniqueKey meta was not added in CPA KC meta :" + uniquekeyName);
			// Same two-step lookup as the index branch, from uniquekeyName through KC meta to the
			// table's unique-key definition.
			UniqueKeyDefinition uniqueKeyDefinition = tableDefinition
					.getUniqueKeyDefinitionByName(kcUniqueKeyMeta.getTableKeyName());
			Assertions.assertNotNull(uniqueKeyDefinition,
					"UniqueKey was not created for the tableKeyName : " + kcUniqueKeyMeta.getTableKeyName());
			List<String> columns = uniqueKeyDefinition.getColumns();
			// As with the index, a reversed order such as Number2, Number1 fails this assertion.
			Assertions.assertTrue(numberField1.getColumnName().equals(columns.get(0))
					&& numberField2.getColumnName().equals(columns.get(1)),
					"Composite UniqueKey column order is mismatch");
		}
		return form;
	}
	
	/**
	 * The storage column is named from the form field's column name, not from columnName directly.
	 * It is created non-nullable with no max length set.
	 */
	public static TForm createStorageTable(String columnName, SColumn.Type columnType) throws Exception {
		TestTransactionUtil txUtil = beginTransaction();
		TForm form;
		try {
			form = new TForm("ddlTestForm");
			TFormFieldEntity columnField = form.createFormField(columnName);
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// Explicitly non-nullable, unlike the helper columns from getCharColumn and
			// getBigintColumn.
			SColumn column = StorageTableTestUtil.getSColumn(columnField.getColumnName(), columnType, false);
			table.addColumn(column); 
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
        txUtil.endTransaction();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition,
				"Table was not created : " + form.getTableName());
		return form;
	}
	
	/**
	 * Passes type, length, nullability and default value straight into one SColumn. This lets a
	 * test check how the DDL layer handles a specific combination on creation.
	 */
	public static TForm createStorageTable(String columnName, SColumn.Type columnType, int maxLength, boolean isNullable, Object defaultValue) throws Exception {
		TestTransactionUtil txUtil = beginTransaction();
		TForm form;
		try {
			form = new TForm("ddlTestForm");
			TFormFieldEntity columnField = form.createFormField(columnName);
			form.createFormField("ID","RECORD_LINK_ID");
			form.persist();
			StorageTable table = StorageTableTestUtil.getCustomStorageTable(form.getTableName());
			// defaultValue is stored as given with no conversion. Whether it suits columnType is
			// left to DDLManager.createStorageTable.
			SColumn column = StorageTableTestUtil.getSColumn(columnField.getColumnName(), columnType, maxLength, isNullable, defaultValue);
			table.addColumn(column); 
			DDLManager.createStorageTable(table);
		} catch(Exception e) {
			rollback(txUtil);
			throw e;
		}
        txUtil.endTransaction();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		Assertions.assertNotNull(tableDefinition,
				"Table was not created : " + form.getTableName());
		return form;
	}
	
	/**
	 * Selects SEQNAME from SeqGenState, filtered by ZCCriteria on that column with seqName and
	 * comparator 0. Returns true when at least one row comes back.
	 */
	public static boolean isSequenceExist(String seqName) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("SeqGenState"));
		selectQuery.addSelectColumn(Column.getColumn("SeqGenState", "SEQNAME"));
		Criteria cri = ZCCriteria.get(Column.getColumn("SeqGenState", "SEQNAME"), seqName, 0);
		selectQuery.setCriteria(cri);
		// try-with-resources closes the dataset whether next() returns or throws. ZCLSQLException
		// is rethrown unchanged, and any other exception propagates as well.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}catch(ZCLSQLException exp) {
			throw exp;
		}
	}
	
}
