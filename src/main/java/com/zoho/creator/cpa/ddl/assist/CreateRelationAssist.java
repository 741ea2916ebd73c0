/*
 * Builds the TableDefinition of the link table that stores a storage relation. A C2C relation
 * always gets a link table named by its rel table name. A C2S relation gets one, named by the
 * identifier's name, only for MANY_TO_MANY, and any other cardinality throws. The link table holds
 * two non-null BIGINT columns named after the first primary key columns of the base and referenced
 * tables, a primary key chosen by cardinality, a foreign key to the base table, and either a
 * foreign key or an index for the referenced side. Order attributes can add a POSITION column, and
 * failures are wrapped in StorageRelationException.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute.OperationType;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTableType;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

public class CreateRelationAssist 
{
	private final StorageRelation storageRelation;

	public CreateRelationAssist(StorageRelation storageRelation)
	{
		this.storageRelation = storageRelation;
	}
	
	/**
	 * Anything that is not a C2C identifier is cast to C2S; a failed cast and the runtime
	 * exception thrown for non many-to-many C2S relations are both wrapped by the catch below.
	 */
	public TableDefinition getMickeyTableDefinition() throws StorageRelationException
	{
		try 
		{
			if (storageRelation.getRelationIdentifier() instanceof C2CRelationIdentifier) 
			{
				return getC2CMickeyTableDefinition((C2CRelationIdentifier) storageRelation.getRelationIdentifier());
			}
			return getC2SMickeyTableDefinition((C2SRelationIdentifier) storageRelation.getRelationIdentifier());
		} 
		catch (Exception ex) 
		{
			throw new StorageRelationException(ex);
		}
	}
	
	private TableDefinition getC2CMickeyTableDefinition(C2CRelationIdentifier relationIdentifier) throws MetaDataException, CloneNotSupportedException
	{
		TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
		// Index 0 is the base table and index 1 is the referenced table, for both kinds of
		// identifier.
		return getMickeyRelTableDefinition(relationIdentifier.getRelTableName(), tableIdentifiers[0], tableIdentifiers[1]);
	}
	
	private TableDefinition getC2SMickeyTableDefinition(C2SRelationIdentifier relationIdentifier) throws MetaDataException, CloneNotSupportedException
	{
		Cardinality cardinality = storageRelation.getCardinality();
		
		if (Cardinality.MANY_TO_MANY == cardinality)
		{
			TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
			return getMickeyRelTableDefinition(relationIdentifier.getName(), tableIdentifiers[0], tableIdentifiers[1]);
		}
		
		throw new StorageRelationRuntimeException("SS C2S relation should be validated consolidated and handled in DDL Query Handler itself.");
	}

	private TableDefinition getMickeyRelTableDefinition(String relTableName, TableIdentifier baseTable, TableIdentifier refTable) throws MetaDataException, CloneNotSupportedException
	{
		String baseTableName = baseTable.getStorageTableName();
		String refTableName = refTable.getStorageTableName();
		// A single leading underscore is removed from the referenced name before its metadata
		// lookup, so "_Orders" is looked up as "Orders"; the base name is not changed.
		refTableName = refTableName.startsWith("_") ? refTableName.substring(1) : refTableName;

		TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(relTableName);
		
		// Only the first primary key column of each source table is used; later columns of a
		// composite key are ignored.
		ColumnDefinition baseTablePKColumn = getMickeyPKColumnDefinition(baseTableName);
		ColumnDefinition refTablePKColumn = getMickeyPKColumnDefinition(refTableName);
		
		ColumnDefinition relTableBasePKColumn = createNewPKColumn(baseTablePKColumn.getColumnName(), relTableName);
		ColumnDefinition relTableRefPKColumn = createNewPKColumn(refTablePKColumn.getColumnName(), relTableName);
		
		// Both new columns always carry relTableName, so this in effect compares names; when both
		// sources use "ID", the referenced column becomes "ref_ID" so the link table does not get
		// two columns with the same name.
		if (relTableBasePKColumn.getTableName().equals(relTableRefPKColumn.getTableName()) && relTableBasePKColumn.getColumnName().equals(relTableRefPKColumn.getColumnName()))
		{
			relTableRefPKColumn.setColumnName(CPAUtil.concatenate("ref_", relTableRefPKColumn.getColumnName()));
		}
		tableDefinition.addColumnDefinition(relTableBasePKColumn);
		tableDefinition.addColumnDefinition(relTableRefPKColumn);
		
		// The key starts empty; the switch below adds its columns, and the default branch adds
		// none.
		PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
		primaryKey.setTableName(relTableName);
		primaryKey.setName(CPAUtil.concatenate(relTableName, "_PK"));
		tableDefinition.setPrimaryKey(primaryKey);
		
		String relTableBasePKColumnName = relTableBasePKColumn.getColumnName();
		String relTableRefPKColumnName = relTableRefPKColumn.getColumnName();
		
		// Shared by the one-to-one key and the order-attribute key, so names run _UK1, _UK2;
		// one-to-one with a NOT_NULL_UK order attribute yields both.
		int ukCounter = 1;

		switch(storageRelation.getCardinality()) 
		{
			// Keying on the base column and making the referenced column unique lets each value on
			// either side appear in at most one row.
			case ONE_TO_ONE: 
			{
				primaryKey.addColumnName(relTableBasePKColumnName);
				
				UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
				String ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter++));
				uniqueKeyDefinition.setName(ukName);
				uniqueKeyDefinition.addColumn(relTableRefPKColumnName);
				tableDefinition.addUniqueKey(uniqueKeyDefinition);
				
				break;
			}
			// Each base value appears at most once, while many base values may share one
			// referenced value.
			case ONE_TO_MANY: 
			{
				primaryKey.addColumnName(relTableBasePKColumnName);
				break;
			}
			// The mirror of the case above: each referenced value appears at most once.
			case MANY_TO_ONE: 
			{
				primaryKey.addColumnName(relTableRefPKColumnName);
				break;
			}
			// Only the pair must be unique, so either value may repeat on its own.
			case MANY_TO_MANY: 
			{
				primaryKey.addColumnName(relTableBasePKColumnName);
				primaryKey.addColumnName(relTableRefPKColumnName);
				break;
			}
			default:
			{
				break;
			}
		}
		
		// The base side always gets foreign key _FK1, pointing at the base table's primary key
		// column.
		tableDefinition.addForeignKey(getFKDefinition(relTableName, relTableBasePKColumn, baseTablePKColumn, 1));
		
		// Only a CUSTOM referenced table gets foreign key _FK2; any other type gets a plain index,
		// _IDX, on the referenced column instead.
		if (refTable.getStorageTableType().equals(StorageTableType.CUSTOM))
		{
			tableDefinition.addForeignKey(getFKDefinition(relTableName, relTableRefPKColumn, refTablePKColumn, 2));
		}
		else 
		{
			IndexDefinition indexDefinition = new IndexDefinition();
			String indexName = CPAUtil.concatenate(relTableName, "_IDX");
			indexDefinition.setName(indexName);
			IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(relTableRefPKColumnName);
			indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
			tableDefinition.addIndex(indexDefinition);
		}
		
		// A null array adds nothing; attributes that are not OrderAttribute are ignored.
		RelationAttribute[] relationAttributes =  storageRelation.getRelationAttributes();
		
		if (relationAttributes != null) 
		{
			for (RelationAttribute relAttribute : relationAttributes) 
			{
				if (relAttribute instanceof OrderAttribute)
				{
					OrderAttribute orderAttribute = (OrderAttribute) relAttribute;
					
					ColumnDefinition positionColumnDef = getPositionColumnDef(relTableName);
					UniqueKeyDefinition ukDefinition = null;
					
					// NOT_NULL_UK makes POSITION required and unique together with the base
					// column, so positions cannot repeat within one base value's rows.
					if (orderAttribute.getOperationType() == OperationType.NOT_NULL_UK)
					{
						positionColumnDef.setNullable(false);
						ukDefinition = new UniqueKeyDefinition();
						String ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter++));
						ukDefinition.setName(ukName);
						ukDefinition.addColumn(relTableBasePKColumnName);
						ukDefinition.addColumn("POSITION");
					}
					tableDefinition.addColumnDefinition(positionColumnDef);
					if(ukDefinition != null)
					{
						tableDefinition.addUniqueKey(ukDefinition);
					}
				}
			}
		}
		
		return tableDefinition;
	}
	
	/**
	 * Reads the table's metadata by name and returns the column definition of the first primary
	 * key column.
	 */
	private ColumnDefinition getMickeyPKColumnDefinition(String storageTableName) throws MetaDataException
	{
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(storageTableName);
		String primaryKeyColumnName = (String) tableDefinition.getPrimaryKey().getColumnList().get(0);
		return tableDefinition.getColumnDefinitionByName(primaryKeyColumnName);
	}
	
	/**
	 * The counter only sets the name suffix, for example _FK1; the master table is the one that
	 * owns the referenced column.
	 */
	private ForeignKeyDefinition getFKDefinition(String relTableName, ColumnDefinition localColumnDefinition, ColumnDefinition referencedColDefinition, int fkCounter)
	{
		ForeignKeyDefinition fkDefinition = new ForeignKeyDefinition();
		fkDefinition.setName(CPAUtil.concatenate(relTableName, "_FK", String.valueOf(fkCounter)));
		fkDefinition.setMasterTableName(referencedColDefinition.getTableName());
		fkDefinition.setConstraints(1);
		
		ForeignKeyColumnDefinition fkColumnDef = new ForeignKeyColumnDefinition();
		fkColumnDef.setLocalColumnDefinition(localColumnDefinition);
		fkColumnDef.setReferencedColumnDefinition(referencedColDefinition);
		fkDefinition.addForeignKeyColumns(fkColumnDef);
		return fkDefinition;

	}

	/**
	 * Nullable BIGINT by default; the NOT_NULL_UK case makes it non-null afterwards.
	 */
	private ColumnDefinition getPositionColumnDef(String tableName)
	{
		ColumnDefinition positionColumnDef = new ColumnDefinition();
		positionColumnDef.setColumnName("POSITION");
		positionColumnDef.setTableName(tableName);
		positionColumnDef.setDataType(SColumn.Type.BIGINT.name());
		positionColumnDef.setNullable(true);
		return positionColumnDef;
	}
	
	/**
	 * A fresh definition that copies only the name; the type is always BIGINT and non-null,
	 * whatever the source column's type was.
	 */
	private ColumnDefinition createNewPKColumn(String columnName, String relTableName)
	{
		ColumnDefinition cloneColumn = new ColumnDefinition();
		cloneColumn.setColumnName(columnName);
		cloneColumn.setDataType("BIGINT");
		cloneColumn.setNullable(false);
		cloneColumn.setTableName(relTableName);
		return cloneColumn;
	}
}
