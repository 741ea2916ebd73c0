/*
 * Checks DDL requests for storage tables and relations against the table metadata already
 * registered through MetaDataUtil, and throws StorageTableException or StorageRelationException at
 * the first rule broken. Each public entry point takes one request object, resolves the physical
 * table name from its identifier and looks up the existing TableDefinition. Alter requests are
 * checked in two stages: first that the columns and keys they name are new or already exist as
 * required, then checks that depend on stored rows, which go to a DDLDBValidatorBean looked up for
 * the current scope. Index limits, unique-key limits and row length are shared by the create and
 * alter paths, and all methods are static with no state.
 */
package com.zoho.creator.cpa.ddl.validator.dbmodel;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.ddl.bean.DDLDBValidatorBean;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.validator.TableRowLengthValidator;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MickeyDDLValidator {

	/**
	 * Rejects a new table whose name is already registered, then checks every index and every
	 * unique key, and finally the row length of all columns. Null is passed for the modify and
	 * drop lists because the table has no existing columns.
	 */
	public static void validateCreateTable(StorageTable storageTable) throws MetaDataException, DDLException
	{
		String tableName=storageTable.getTableIdentifier().getStorageTableName();
		if(MetaDataUtil.getTableDefinitionByName(tableName)!=null)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_ALREADY_EXIST,tableName);
		}
		
		Iterator<SIndex> indexIterator=storageTable.getIndexes().iterator();
		
		while(indexIterator.hasNext())
		{
			SIndex index=indexIterator.next();
			// Indexes are checked against the columns declared in this same request, since the
			// table has no physical definition yet.
			validateIndex(storageTable, index);
		}
		
		Iterator<SUniqueKey> uniqueKeyIterator=storageTable.getUniqueKeys().iterator();
		
		while(uniqueKeyIterator.hasNext())
		{
			SUniqueKey uniqueKey=uniqueKeyIterator.next();
			validateUniqueKey(uniqueKey);
		}
		
		// The row-length validator takes a List, so the columns are copied into one first.
		List<SColumn> columnList = new ArrayList<>();
		storageTable.getColumns().iterator().forEachRemaining(columnList::add);
		TableRowLengthValidator.validate(tableName, columnList, null, null);
	}
	
	/**
	 * Structural checks for an alter request, which is split into drop-column, drop-constraint and
	 * other-operation parts. Every column or key it adds must be new, and every one it modifies or
	 * drops must exist. Column, index and unique-key names come from the physical TableDefinition,
	 * but the names that new indexes and unique keys must not clash with come from the form's
	 * key-constraint metadata. The first violation found is thrown and nothing is returned.
	 */
	private static void validateColumnAndKeyExistence(KCFormMeta kcFormMeta,TableDefinition physicalTableDefinition, ConAlterStorageTable conAlterStorageTable) throws StorageTableException {
		
		AlterStorageTable dropColumnAlterTable = conAlterStorageTable.getDropColumnAlterTable();
		AlterStorageTable dropConstraintAlterTable = conAlterStorageTable.getDropConstraintAlterTable();	
		AlterStorageTable otherOperationsAlterTable = conAlterStorageTable.getOtherOperationsAlterTable();
		
		String tableName = kcFormMeta.getTableName();
		
		List<String> inMemoryColumnNames = physicalTableDefinition.getColumnNames();
		List<String> inMemoryConstraintNames = new ArrayList<String>();
		
		KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		List<String> inMemoryUniqueKeyNames = new ArrayList<>();
		List<String> inMemoryIndexNames = new ArrayList<>();
		// Either list may be null on the definition; an absent list leaves the name list empty,
		// and every drop of that kind then fails.
		if(physicalTableDefinition.getUniqueKeys() != null) {
			physicalTableDefinition.getUniqueKeys().forEach(uniqueKeyDefinition -> inMemoryUniqueKeyNames.add(uniqueKeyDefinition.getName()));
		}
		
		if(physicalTableDefinition.getIndexes() != null) {
			physicalTableDefinition.getIndexes().forEach(indexDefinition -> inMemoryIndexNames.add(indexDefinition.getName()));
		}
		keyConstraintMeta.getKeys().forEachRemaining(kcKeyMeta -> inMemoryConstraintNames.add(kcKeyMeta.getName()));
		
		for (AlterTableOperation alterOperation : otherOperationsAlterTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN))
		{
			SColumn column = alterOperation.getAlterData();
			// An existing name is accepted only when the same request also drops it. A drop
			// followed by a re-add of column x passes, while adding an existing x on its own
			// throws SCOLUMN_ALREADY_EXIST.
			if(inMemoryColumnNames.contains(column.getName()) && !dropColumnAlterTable.hasDropColumn(column.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_ALREADY_EXIST,column.getName(),tableName);
			}
		}

		for (AlterTableOperation alterOperation : otherOperationsAlterTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN))
		{
			SColumn column = alterOperation.getAlterData();
			if(!inMemoryColumnNames.contains(column.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST,column.getName(),tableName);
			}
			// Non-null here because the existence check just above has passed.
			ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
			
			// The boolean result is not needed, because an unsupported change throws instead of
			// returning false.
			isValidTypeChange(columnDefinition.getDataType(), column.getType().name(), column.getName(), tableName);
		}
		
		for (AlterTableOperation alterOperation : dropColumnAlterTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN))
		{
			String columnName = (String)alterOperation.getAlterData();
			if(!inMemoryColumnNames.contains(columnName)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST,columnName,tableName);
			}
		}
		
		for (AlterTableOperation alterOperation : otherOperationsAlterTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX))
		{
			SIndex index = alterOperation.getAlterData();
			// Index columns are resolved against the pending add and modify operations first and
			// the physical table last, before the name-clash test.
			validateIndex(physicalTableDefinition, index, conAlterStorageTable.getOtherOperationsAlterTable());
			if(inMemoryConstraintNames.contains(index.getName())){
				throw new StorageTableException(StorageTableException.InternalErrorCode.SINDEX_ALREADY_EXIST,index.getName(),tableName);
			}
		}
		
		for (AlterTableOperation alterOperation : otherOperationsAlterTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY))
		{
			SUniqueKey uniqueKey = alterOperation.getAlterData();
			if(inMemoryConstraintNames.contains(uniqueKey.getName())){
				throw new StorageTableException(StorageTableException.InternalErrorCode.SUNIQUE_KEY_ALREADY_EXIST,uniqueKey.getName(),tableName);
			}
		}
		
		// Dropped indexes and unique keys are looked up among the physical definition's own names,
		// not among the key-constraint names used for the add checks.
		for (AlterTableOperation alterOperation : dropConstraintAlterTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX))
		{
			String indexTableKeyName = (String) alterOperation.getAlterData();
			if(!inMemoryIndexNames.contains(indexTableKeyName)){
				throw new StorageTableException(StorageTableException.InternalErrorCode.SINDEX_DOES_NOT_EXIST, indexTableKeyName, tableName);
			}
		}

		for (AlterTableOperation alterOperation : dropConstraintAlterTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY))
		{
			String ukTableKeyName = (String) alterOperation.getAlterData();
			if(!inMemoryUniqueKeyNames.contains(ukTableKeyName)){
				throw new StorageTableException(StorageTableException.InternalErrorCode.SUNIQUE_KEY_DOES_NOT_EXIST,ukTableKeyName,tableName);
			}
		}
	}

	/**
	 * Allows a modify only when the type stays the same or switches between BIGINT and DOUBLE in
	 * either direction. For example, BIGINT to DOUBLE returns true, while CHAR to BIGINT throws
	 * INVALID_DATA_TYPE_CHANGE with both type names. Objects.equals makes two null types count as
	 * unchanged. The method returns true or throws, never false.
	 */
	private static boolean isValidTypeChange(String existingType, String newType, String columnName, String tableName) throws StorageTableException {
		if(Objects.equals(existingType, newType)) {
			return true;
		}else if(Objects.equals(existingType, SColumn.Type.BIGINT.name()) && Objects.equals(newType, SColumn.Type.DOUBLE.name())) {
			return true;
		}else if(Objects.equals(existingType, SColumn.Type.DOUBLE.name()) && Objects.equals(newType, SColumn.Type.BIGINT.name())) {
			return true;
		}else {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_CHANGE,columnName, tableName, existingType, newType);
		}
	}

	/**
	 * Full check for an alter request. The table must exist, otherwise TABLE_DOES_NOT_EXIST is
	 * thrown; then the structural checks run; then the checks that depend on stored rows go
	 * through the DDLDBValidatorBean. The structural pass must come first, because the modify loop
	 * below reads column definitions by name without a null test, and that works only once
	 * modified columns are known to exist.
	 */
	public static void validateAlterStorageTable(ConAlterStorageTable conAlterStorageTable) throws Exception {
		
		String tableName = conAlterStorageTable.getTableIdentifier().getStorageTableName();
		TableDefinition physicalTableDefinition = getMickeyTableDefinition(tableName);
		KCFormMeta kcFormMeta = new KCFormMeta(tableName);
		validateColumnAndKeyExistence(kcFormMeta, physicalTableDefinition, conAlterStorageTable);
		
		Long scopeId = MetaDataProvider.getInstance().getScopeId();
		// The bean is looked up by name, keyed by the current scope id.
		DDLDBValidatorBean ddldbValidatorBean = (DDLDBValidatorBean) BeanUtil.lookup("DDLDBValidatorBeanNoSupport", scopeId.toString());
		
		if(conAlterStorageTable.getOtherOperationsAlterTable() != null)
		{
			for (AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY))
			{
				SUniqueKey uniqueKey = alterOperation.getAlterData();
				List<ColumnDefinition> columns = new ArrayList<>();
				// Only columns already in the physical definition are passed to the bean. A unique
				// key over a column not yet in that definition sends a shorter list, and one over
				// only such columns sends an empty list.
				for (String columnName :  uniqueKey.getColumnNames()) {
					ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(columnName);
					if(columnDefinition != null) {
						columns.add(columnDefinition);
					}
				}
				if(!ddldbValidatorBean.canAddUniqueKey(tableName, columns)) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_ADD_UNIQUE_KEY, uniqueKey.getName(), uniqueKey.getColumnNames(), tableName);
				}
			}
			List<SColumn> changeMaxLengthColumns = new ArrayList<>();
			for (AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN))
			{
				SColumn column = alterOperation.getAlterData();
				ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
				// Making a nullable column not-null is refused only when stored rows hold nulls. A
				// column that is already not-null, or one being made nullable, skips the data
				// query.
				if(!column.isNullable() && columnDefinition.isNullable() && ddldbValidatorBean.hasAnyNullValuesInColumn(column.getName(), tableName)) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_SET_NOT_NULL_TO_COLUMN, column.getName(), tableName);
				}
				// Only CHAR modifications are collected for the max-length check, which is called
				// once with all of them and skipped when there are none.
				if(column.getType() == SColumn.Type.CHAR) {
					changeMaxLengthColumns.add(column);
				}
			}
			if(!changeMaxLengthColumns.isEmpty()) {
				ddldbValidatorBean.canModifyMaxLength(tableName, changeMaxLengthColumns);
			}
			List<SColumn> addColumns = new ArrayList<>(), modifyColumns = new ArrayList<>();
			
			for (AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN))
			{
				SColumn column = alterOperation.getAlterData();
				addColumns.add(column);
			}

			for (AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN))
			{
				SColumn column = alterOperation.getAlterData();
				modifyColumns.add(column);
			}
			
			// The row length is checked only when the request adds or modifies a column, so a
			// drop-only request never reaches the validator. Dropped names are passed along with
			// the two lists.
			if(!addColumns.isEmpty() || !modifyColumns.isEmpty()) {
				List<String> dropColumns = new ArrayList<>();
				for (AlterTableOperation alterOperation : conAlterStorageTable.getDropColumnAlterTable().getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN))
				{
					String columnName = (String)alterOperation.getAlterData();
					dropColumns.add(columnName);
				}
				
				TableRowLengthValidator.validate(tableName, addColumns, modifyColumns, dropColumns);
			}
			
		}
	}
	
	/**
	 * A drop needs only the table to exist. The looked-up definition is discarded, and a missing
	 * table throws TABLE_DOES_NOT_EXIST.
	 */
	public static void validateDropTable(DropStorageTable dropStorageTable) throws StorageTableException, MetaDataException
	{
		getMickeyTableDefinition(dropStorageTable.getTableIdentifier().getStorageTableName());
	}
	
	/**
	 * Rejects a new relation whose relation table is already registered. A C2C identifier always
	 * supplies a table name, while a C2S identifier is checked only for MANY_TO_MANY cardinality.
	 * Other C2S cardinalities and other identifier types leave the name null and pass without any
	 * lookup.
	 */
	public static void validateCreateStorageRelation(StorageRelation storageRelation) throws MetaDataException, StorageRelationException
	{
		RelationIdentifier relationIdentifier = storageRelation.getRelationIdentifier();
		String relTableName = null;


		if(relationIdentifier instanceof C2CRelationIdentifier)
		{
			relTableName = ((C2CRelationIdentifier)relationIdentifier).getRelTableName();
		}
		else if (relationIdentifier instanceof C2SRelationIdentifier && storageRelation.getCardinality().equals(Cardinality.MANY_TO_MANY)) {
			relTableName=((C2SRelationIdentifier)relationIdentifier).getSColumnOrRelTableName();
		}
		
		if (relTableName != null && MetaDataUtil.getTableDefinitionByName(relTableName) != null){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ALREADY_EXIST ,relTableName);
		}
	}
	
	/**
	 * The identifier is cast to C2CRelationIdentifier, so any other identifier type throws
	 * ClassCastException, and the relation table must exist. When the target is ONE_TO_ONE and
	 * that table has exactly two columns, the second column is taken as the reference column, and
	 * a unique key on it must be addable through the scope's bean, meaning it holds no duplicates.
	 * Tables with any other column count skip this check.
	 */
	public static void validateAlterStorageRelation(AlterStorageRelation alterStorageRelation) throws Exception
	{
		C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier)alterStorageRelation.getRelationIdentifier();
		String relTableName = c2CRelationIdentifier.getRelTableName();
		TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
		if (relTableDefinition == null) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
		}

		if(alterStorageRelation.getCardinality() == Cardinality.ONE_TO_ONE && relTableDefinition.getColumnList().size() == 2) {
			Long scopeId = MetaDataProvider.getInstance().getScopeId();
			ColumnDefinition refColumnDefinition = relTableDefinition.getColumnList().get(1);
			DDLDBValidatorBean ddldbValidatorBean = (DDLDBValidatorBean) BeanUtil.lookup("DDLDBValidatorBeanNoSupport", scopeId.toString());
			
			if(!ddldbValidatorBean.canAddUniqueKey(relTableName, List.of(refColumnDefinition))){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.CANNOT_CHANGE_CARDINALITY, Cardinality.ONE_TO_ONE.name(), "there are some duplicate entries in ref_column", alterStorageRelation.getRelationIdentifier());
			}
		}
	}
	
	/**
	 * Only relation table names starting with rel_ must exist. A null name or any other name
	 * passes without a lookup.
	 */
	public static void validateDropRelation(DropStorageRelation dropStorageRelation) throws MetaDataException, StorageRelationException
	{
		RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
		String relTableName = getRelTableName(relationIdentifier);

		if(relTableName!=null)
		{
			if(relTableName.startsWith("rel_") && MetaDataUtil.getTableDefinitionByName(relTableName)==null)
			{
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
			}
		}
	}
	
	/**
	 * Unlike the create check, a C2S identifier yields its name whatever the cardinality; any
	 * other identifier type yields null.
	 */
	private static String getRelTableName(RelationIdentifier relationIdentifier)
	{
		String relTableName = null;
		if(relationIdentifier instanceof C2CRelationIdentifier)
		{
			C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier)relationIdentifier;
			relTableName = c2CRelationIdentifier.getRelTableName();

		}
		else if (relationIdentifier instanceof C2SRelationIdentifier) 
		{
			C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier)relationIdentifier;
			relTableName=c2SRelationIdentifier.getSColumnOrRelTableName();
		}
		return relTableName;
	}

	/**
	 * An account-level table must not exist yet. A metadata lookup failure is wrapped in
	 * DDLException.
	 */
	public static void validateAccountLevelTable(AccountLevelTable accountLevelTable) throws DDLException
	{
		try {
            String tableName = accountLevelTable.getTableIdentifier().getStorageTableName();
            if(isPhysicalTableExist(tableName)) {
                throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_ALREADY_EXIST,accountLevelTable.getTableIdentifier());
            }
        } catch (MetaDataException e) {
            throw new DDLException(e);
        }
	}

	/**
	 * The parent is checked before the sub-table itself, so when both checks would fail, the
	 * missing parent is what gets reported.
	 */
	public static void validateSubTable(SubTable subTable) throws DDLException
    {
        try {
            String tableName = subTable.getTableIdentifier().getStorageTableName();
            String parentTableName = subTable.getParentTableIdentifier().getStorageTableName();

            if (!isPhysicalTableExist(parentTableName)){
                throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST,subTable.getParentTableIdentifier());
            }

            if(isPhysicalTableExist(tableName)) {
                throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_ALREADY_EXIST,subTable.getTableIdentifier());
            }
        } catch (MetaDataException e) {
            throw new DDLException(e);
        }
    }

	/**
	 * Create-time index check. The column count must be within the limit, and every index column
	 * must be declared in the same StorageTable, with a prefix length that fits that column's type
	 * and length.
	 */
	private static void validateIndex(StorageTable storageTable, SIndex index) throws StorageTableException
	{
		validateIndexLength(index.getName(), index.getIndexColumnCount());
		Iterator<SIndexColumn> indexColumnIterator=index.getIndexColumns().iterator();
		
		while(indexColumnIterator.hasNext())
		{
			SIndexColumn indexColumn=indexColumnIterator.next();
			SColumn column=storageTable.getColumn(indexColumn.getColumnName());
			if(column==null)
			{
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME,indexColumn.getColumnName(),storageTable.getTableIdentifier().getStorageTableName());
			}
			validatePrefixIndexLength(column, indexColumn.getPrefixLength());
		}
	}
	
	/**
	 * Alter-time index check. Each index column is taken from an add operation, otherwise a modify
	 * operation of the same request, otherwise the physical definition, so a pending change of
	 * type or length takes precedence over the stored one. A column found nowhere throws
	 * INVALID_VALUE. For CHAR longer than 255 the prefix must be exactly 255; for CHAR of 255 or
	 * less, and for any other type, it must be -1. For example, CHAR with max length 500 and
	 * prefix 100 throws INVALID_PREFIX_INDEX_LENGTH, and CHAR 100 with prefix 50 throws
	 * INVALID_DATA_TYPE_FOR_PREFIX_INDEX.
	 */
	public static void validateIndex(TableDefinition physicalTableDefinition, SIndex index, AlterStorageTable alterStorageTable) throws StorageTableException {
		
		validateIndexLength(index.getName(), index.getIndexColumnCount());
		for(SIndexColumn indexColumn : index.getIndexColumns()) {
			String columnName = indexColumn.getColumnName();
			
			SColumn sColumn = alterStorageTable.getAddColumn(columnName);
			if(sColumn == null) {
				sColumn = alterStorageTable.getModifyColumn(columnName);
			}
			String dataType;
			int maxLength;
			if(sColumn != null) {
				dataType = sColumn.getType().name();
				maxLength = sColumn.getMaxLength();
			}else {
				
				ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(columnName);
				if(columnDefinition == null) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_VALUE, "SColumn Name", columnName);
				}
				dataType = columnDefinition.getDataType();
				maxLength = columnDefinition.getMaxLength();
			}
			
			int prefixLength = indexColumn.getPrefixLength();
			
			if(SColumn.Type.CHAR.name().equals(dataType))
			{	
				if(maxLength > 255 && prefixLength != 255) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, 255, columnName, prefixLength);
				}
				else if(maxLength <= 255 && prefixLength != -1) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, columnName, dataType);
				}
				
			}else if(prefixLength != -1) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, columnName, dataType);
			}
		}
	}

	
	/**
	 * The limit is on the number of columns in the index; a count equal to MAX_COLUMNS_IN_INDEX
	 * passes.
	 */
	private static void validateIndexLength(String indexName, int indexLength) throws StorageTableException
	{
		if(indexLength > CPAConstants.MAX_COLUMNS_IN_INDEX)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_INDEX_IS_EXCEEDED,indexName,CPAConstants.MAX_COLUMNS_IN_INDEX,indexLength);
		}
	}
	
	
	/**
	 * Same prefix rules as the alter-time check, but both CHAR cases report
	 * INVALID_PREFIX_INDEX_LENGTH. A short CHAR column given a prefix therefore gets a different
	 * code here than when altering.
	 */
	private static void validatePrefixIndexLength(SColumn column, int prefixLength) throws StorageTableException
	{
		String dataType = column.getType().name();
		int maxLength=column.getMaxLength();
		if(SColumn.Type.CHAR.name().equals(dataType))
		{			
			if(maxLength > 255 && prefixLength != 255) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, 255, column.getName(), prefixLength);
			}
			else if(maxLength <= 255 && prefixLength != -1) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, 255, column.getName(), prefixLength);
			}
			
		}else if(prefixLength != -1) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, column.getName(), dataType);
		}
	}
	
	/**
	 * Only the column count is limited; a count equal to MAX_COLUMNS_IN_UK_CONSTRAINT passes.
	 */
	private static void validateUniqueKey(SUniqueKey uniqueKey) throws StorageTableException
	{
		if(uniqueKey.getColumnCount() > CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED,uniqueKey.getName(),CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT,uniqueKey.getColumnCount());
		}
	}
	
	/**
	 * Returns a non-null definition or throws TABLE_DOES_NOT_EXIST, so callers can use the result
	 * without a null test.
	 */
	private static TableDefinition getMickeyTableDefinition(String tableName) throws MetaDataException, StorageTableException{
	
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		if(tableDefinition == null) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST,tableName);
		}
		return tableDefinition;
	}

    /**
     * Unlike getMickeyTableDefinition, this reports absence as false instead of throwing, which
     * suits callers that need the table to be absent.
     */
    private static boolean isPhysicalTableExist(String tableName) throws MetaDataException {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        return tableDefinition != null;
	}

	private static void validateTableRowLength(float tableRowLength, String tableName) throws StorageTableException {
		if (Math.ceil(tableRowLength) > 65535.0) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_MAX_ROW_LENGTH_EXCEEDED, tableRowLength, 65535, tableName);
		}
	}
}
