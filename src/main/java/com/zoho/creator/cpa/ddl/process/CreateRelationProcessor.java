/*
 * Builds an in-memory relation table description (IMRelTable) from a StorageRelation, picking the
 * build path by the type of the relation identifier. Both paths look up the primary key column of
 * each related storage table in the persistence metadata. They then derive the relation table's
 * column names from those columns, set keys from the cardinality, and attach foreign keys named
 * after the relation table. The result is kept in a field, so a call whose identifier matches
 * neither type returns whatever the field already holds, which is null on a fresh instance.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.impl.IMForeignKey;
import com.zoho.creator.cpa.ddl.impl.IMForeignKeyColumn;
import com.zoho.creator.cpa.ddl.process.imobject.IMRelTable;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.JoinConstantAttribute;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.util.CPAUtil;

public class CreateRelationProcessor
{

	/**
	 * Input relation; its first table identifier is used as the base side and its second as the
	 * reference side.
	 */
	private StorageRelation storageRelation;
	/**
	 * Result being built; assigned by the construct methods and returned by constructRelTable.
	 */
	private IMRelTable imRelTable;

	public CreateRelationProcessor(StorageRelation storageRelation)
	{

		this.storageRelation = storageRelation;
	}

	public IMRelTable constructRelTable() throws Exception
	{
		// C2S relations with a cardinality other than ONE_TO_MANY or MANY_TO_MANY, and identifiers
		// of neither type, leave imRelTable unchanged.
		if(storageRelation.getRelationIdentifier() instanceof C2CRelationIdentifier)
		{
			constructC2CRelation();
		}
		else if(storageRelation.getRelationIdentifier() instanceof C2SRelationIdentifier)
		{
			constructC2SRelation();
		}
		return imRelTable;
	}

	private void constructC2CRelation() throws Exception
	{
		C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier)storageRelation.getRelationIdentifier();
		String relTableName = c2CRelationIdentifier.getRelTableName();
		imRelTable = new IMRelTable(relTableName);
		String baseTableName = storageRelation.getTableIdentifiers()[0].getStorageTableName();
		String refTableName = storageRelation.getTableIdentifiers()[1].getStorageTableName();
		// Both tables are looked up by storage name in the metadata at this point, so each must
		// already be defined there.
		ColumnDefinition baseTablePKColumn = getMickeyPKColumnDefinition(baseTableName);
		ColumnDefinition refTablePKColumn = getMickeyPKColumnDefinition(refTableName);
		setColumns(baseTablePKColumn, refTablePKColumn);

		// Must run after setColumns, because it reads the column names that setColumns stored,
		// including the "ref_" name used for self relations.
		setPKAndConstraints(storageRelation.getCardinality(),imRelTable.getBaseColumnName(),imRelTable.getRefColumnName());

		// Counters 1 and 2 keep the two foreign key names distinct; each local column references
		// the key column it was derived from.
		imRelTable.addForeignKey(getForeignKey(relTableName, imRelTable.getBaseColumnName(), baseTablePKColumn, 1));
		imRelTable.addForeignKey(getForeignKey(relTableName, imRelTable.getRefColumnName(), refTablePKColumn, 2));

		RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
		if(relationAttributes != null)
		{
			// Attributes are applied in array order and other attribute types are ignored; a
			// repeated type calls its setter again with the later value.
			for(RelationAttribute relationAttribute : relationAttributes)
			{
				if(relationAttribute instanceof OrderAttribute)
				{
					OrderAttribute orderAttribute = (OrderAttribute)relationAttribute;
					// The position column is tied to the base column name, with nullability taken
					// from the attribute.
					imRelTable.setPositionColumn(imRelTable.getBaseColumnName(), orderAttribute.isNullable());
				}
				else if(relationAttribute instanceof JoinConstantAttribute)
				{
					JoinConstantAttribute joinConstantAttribute = (JoinConstantAttribute)relationAttribute;
					imRelTable.setJoinConstants(joinConstantAttribute.getJoinConstants());
				}
			}
		}
	}

	/**
	 * Stores both key column definitions and derives the relation table's column names from them;
	 * the base column always keeps its own name.
	 */
	private void setColumns(ColumnDefinition baseTablePKColumn,ColumnDefinition refTablePKColumn)
	{
		imRelTable.setBaseTablePkColumn(baseTablePKColumn);
		imRelTable.setRefTablePkColumn(refTablePKColumn);

		imRelTable.setBaseColumnName(baseTablePKColumn.getColumnName());

		// Self relation: prefix the ref column so it does not clash with the base column
		if(baseTablePKColumn.getTableName().equals(refTablePKColumn.getTableName()) && baseTablePKColumn.getColumnName().equals(refTablePKColumn.getColumnName())){
            // Example: a table related to itself on key column ID gives base column ID and a ref
            // column built from "ref_" and ID; if only the table or only the column matches, no
            // prefix is added.
            imRelTable.setRefColumnName(CPAUtil.concatenate("ref_",refTablePKColumn.getColumnName()));
        }else{
            imRelTable.setRefColumnName(refTablePKColumn.getColumnName());
        }
	}

	/**
	 * ONE_TO_ONE and ONE_TO_MANY pass the base column to setPrimaryKey, MANY_TO_ONE passes the ref
	 * column, and MANY_TO_MANY passes both. ONE_TO_ONE also adds the ref column as a unique key. A
	 * null cardinality makes the switch throw NullPointerException.
	 */
	private void setPKAndConstraints(Cardinality cardinality, String baseTablePkColumnName, String refTablePKColumnName){
        switch (cardinality){
            case ONE_TO_ONE:
                imRelTable.setPrimaryKey(baseTablePkColumnName, null);
                imRelTable.addUkColumnName(refTablePKColumnName);
                break;
            case ONE_TO_MANY:
                imRelTable.setPrimaryKey(baseTablePkColumnName,null);
                break;
            case MANY_TO_ONE:
                imRelTable.setPrimaryKey(null,refTablePKColumnName);
                break;
            case MANY_TO_MANY:
                imRelTable.setPrimaryKey(baseTablePkColumnName,refTablePKColumnName);
                break;
        }
    }

	private void constructC2SRelation() throws Exception
	{
		Cardinality cardinality = storageRelation.getCardinality();
		// ONE_TO_MANY C2S relations throw instead of building; only MANY_TO_MANY builds a relation
		// table on this path.
		if(Cardinality.ONE_TO_MANY== cardinality)
		{
			throw new StorageRelationRuntimeException("SS C2S relation should be consolidated and handled in DDL Query Handler itself.");
		}
		else if(Cardinality.MANY_TO_MANY== cardinality)
		{
			constructMSLinkFieldRelation(this.storageRelation);
		}
	}

	private void constructMSLinkFieldRelation(StorageRelation storageRelation) throws Exception
	{
		C2SRelationIdentifier relationIdentifier =(C2SRelationIdentifier) storageRelation.getRelationIdentifier();
		Cardinality cardinality = storageRelation.getCardinality();
		String baseTableName = storageRelation.getTableIdentifiers()[0].getStorageTableName();
		String zcModuleName = storageRelation.getTableIdentifiers()[1].getStorageTableName();
		// A leading underscore is dropped before the name is used for the metadata lookup, e.g.
		// "_Orders" becomes "Orders".
		if(zcModuleName.startsWith("_")){
            zcModuleName = zcModuleName.substring(1);
        }
		String relTableName = relationIdentifier.getSColumnOrRelTableName();
		imRelTable = new IMRelTable(relTableName);
		ColumnDefinition baseTablePKColumn = getMickeyPKColumnDefinition(baseTableName);
		ColumnDefinition refTablePKColumn = getMickeyPKColumnDefinition(zcModuleName);
		setColumns(baseTablePKColumn, refTablePKColumn);
		// Cardinality is always MANY_TO_MANY here, so both column names are passed to
		// setPrimaryKey.
		setPKAndConstraints(cardinality, imRelTable.getBaseColumnName(), imRelTable.getRefColumnName());
		// Only the base column gets a foreign key on this path, whereas the C2C path adds one per
		// side.
		imRelTable.addForeignKey(getForeignKey(relTableName, imRelTable.getBaseColumnName(), baseTablePKColumn, 1));
	}

	/**
	 * Returns the definition of the first column in the table's primary key column list; any
	 * further key columns are not considered.
	 */
	private ColumnDefinition getMickeyPKColumnDefinition(String storageTableName) throws MetaDataException
	{
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(storageTableName);
		String primaryKeyColumnName = (String)tableDefinition.getPrimaryKey().getColumnList().get(0);
		return tableDefinition.getColumnDefinitionByName(primaryKeyColumnName);
	}

	/**
	 * Builds a single-column foreign key from localColumnName to the given referenced column,
	 * named from relTableName, "_FK" and fkCounter, so counter 2 marks the ref side.
	 */
	private IMForeignKey getForeignKey(String relTableName, String localColumnName,
									   ColumnDefinition refColumnDefinition, int fkCounter)
	{
		IMForeignKeyColumn foreignKeyColumn = new IMForeignKeyColumn(localColumnName, refColumnDefinition);
		String foreignKeyName = CPAUtil.concatenate(relTableName, "_FK", String.valueOf(fkCounter));
		IMForeignKey foreignKey = new IMForeignKey(foreignKeyName);
		foreignKey.setForeignKeyConstraint(1);
		foreignKey.addImForeignKeyColumns(foreignKeyColumn);
		return foreignKey;
	}
}
