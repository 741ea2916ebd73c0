/*
 * Builds the metadata definition of a relation table that links two storage tables, using each
 * table's primary key column. getMickeyTableDefinition picks a path by relation identifier type:
 * C2C relations always build the table, while C2S relations do so only for many-to-many
 * cardinality. getMickeyRelTableDefinition then copies both primary key columns and sets the
 * primary and unique keys by cardinality. It also adds foreign keys or an index, and a POSITION
 * column for order attributes. Failures on either path are wrapped in StorageRelationException.
 */
package com.zoho.creator.cpa.ddl.asssist;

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
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.StorageTableType;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

/**
 * Holds one relation per instance; each call to getMickeyTableDefinition rebuilds the definition
 * from it, with no caching.
 */
public class CreateRelationAssist
  {
    private final StorageRelation storageRelation;
    public CreateRelationAssist(StorageRelation storageRelation)
      {
        this.storageRelation = storageRelation;
      }

    /**
     * Any identifier that is not C2C is cast to C2SRelationIdentifier, so another type fails with
     * a ClassCastException, which the catch wraps like any other Exception.
     */
    public TableDefinition getMickeyTableDefinition() throws StorageRelationException {
        try {
            if (storageRelation.getRelationIdentifier() instanceof C2CRelationIdentifier) {
                return getC2CMickeyTableDefinition((C2CRelationIdentifier) storageRelation.getRelationIdentifier());
            }
            return getC2SMickeyTableDefinition((C2SRelationIdentifier) storageRelation.getRelationIdentifier());
        }
         catch(Exception ex) {
            throw new StorageRelationException(ex);
       }
    }

    /**
     * The first table identifier is the base table and the second the referenced one, so the array
     * must hold at least two entries.
     */
    private TableDefinition getC2CMickeyTableDefinition(C2CRelationIdentifier relationIdentifier) throws MetaDataException, CloneNotSupportedException {
        TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
        return getMickeyRelTableDefinition(relationIdentifier.getRelTableName(), tableIdentifiers[0], tableIdentifiers[1]);
    }

    private TableDefinition getC2SMickeyTableDefinition(C2SRelationIdentifier relationIdentifier) throws MetaDataException, CloneNotSupportedException {
        Cardinality cardinality = storageRelation.getCardinality();
        // Other cardinalities end in an unchecked exception, since this method only declares
        // MetaDataException and CloneNotSupportedException.
        if (Cardinality.MANY_TO_MANY == cardinality) {
            TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
            return getMickeyRelTableDefinition(relationIdentifier.getSColumnOrRelTableName(), tableIdentifiers[0], tableIdentifiers[1]);
        }
        throw new StorageRelationRuntimeException("SS C2S relation should be validated consolidated and handled in DDL Query Handler itself.");
    }

    private TableDefinition getMickeyRelTableDefinition(String relTableName, TableIdentifier baseTable, TableIdentifier refTable) throws MetaDataException, CloneNotSupportedException {
        String baseTableName = baseTable.getStorageTableName();
        String refTableName  = refTable.getStorageTableName();
        // For STANDARD referenced tables, one leading underscore is dropped before the metadata
        // lookup, e.g. "_T" becomes "T"; the base table name is always used as given.
        if (refTable.getStorageTableType().equals(StorageTableType.STANDARD) && refTableName.startsWith("_")) {
            refTableName = refTableName.substring(1);
        }

        TableDefinition tableDefinition = DDLUtil.getNewTableDefinition(relTableName);

        // The looked-up columns are kept unchanged as the referenced side of the foreign keys
        // below.
        ColumnDefinition baseTablePKColumn  = getMickeyPKColumnDefinition(baseTableName);
        ColumnDefinition refTablePKColumn   = getMickeyPKColumnDefinition(refTableName);

        // The clones become the relation table's own columns, so setting their table and column
        // names does not alter the objects used as foreign key targets.
        ColumnDefinition relTableBasePKColumn  = (ColumnDefinition) baseTablePKColumn.clone();
        ColumnDefinition relTableRefPKColumn   = (ColumnDefinition) refTablePKColumn.clone();

        relTableBasePKColumn.setTableName(relTableName);
        relTableRefPKColumn.setTableName(relTableName);

        // Both PK columns share a name, so the referenced one is prefixed to keep the columns distinct
        if (relTableBasePKColumn.getTableName().equals(relTableRefPKColumn.getTableName()) && relTableBasePKColumn.getColumnName().equals(relTableRefPKColumn.getColumnName())) {
            // Both clones were just given relTableName, so only the column names decide; e.g. two
            // key columns named ID give ID and ref_ID.
            relTableRefPKColumn.setColumnName(CPAUtil.concatenate("ref_", relTableRefPKColumn.getColumnName()));
        }

        tableDefinition.addColumnDefinition(relTableBasePKColumn);
        tableDefinition.addColumnDefinition(relTableRefPKColumn);

        // The key is named relTableName + "_PK"; its columns are chosen by the switch below.
        PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
        primaryKey.setTableName(relTableName);
        primaryKey.setName(CPAUtil.concatenate(relTableName, "_PK"));
        tableDefinition.setPrimaryKey(primaryKey);

        String relTableBasePKColumnName = relTableBasePKColumn.getColumnName();
        String relTableRefPKColumnName  = relTableRefPKColumn.getColumnName();

        // Unique key names are numbered in creation order, so an order key is _uk2 after a
        // one-to-one key and _uk1 without one.
        int ukCounter = 1;
        // Cardinality picks the key columns: one-to-one keys the base column and makes the
        // referenced column unique, one-to-many keys the base column, many-to-one the referenced
        // column, and many-to-many both; a null cardinality makes the switch throw
        // NullPointerException.
        switch (storageRelation.getCardinality()) {
            case ONE_TO_ONE:
                primaryKey.addColumnName(relTableBasePKColumnName);
                UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
                String ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(ukCounter++));
                uniqueKeyDefinition.setName(ukName);
                uniqueKeyDefinition.addColumn(relTableRefPKColumnName);
                tableDefinition.addUniqueKey(uniqueKeyDefinition);
                break;
            case ONE_TO_MANY:
                primaryKey.addColumnName(relTableBasePKColumnName);
                break;
            case MANY_TO_ONE:
                primaryKey.addColumnName(relTableRefPKColumnName);
                break;
            case MANY_TO_MANY:
                primaryKey.addColumnName(relTableBasePKColumnName);
                primaryKey.addColumnName(relTableRefPKColumnName);
                break;
        }

        // The base column always gets foreign key number 1, pointing to the base table's primary
        // key column.
        tableDefinition.addForeignKey(getFKDefinition(relTableName, relTableBasePKColumn, baseTablePKColumn, 1));

        // Only CUSTOM referenced tables get foreign key number 2; any other type instead gets a
        // plain index named relTableName + "_IDX" on the referenced column.
        if (refTable.getStorageTableType().equals(StorageTableType.CUSTOM)) {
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

        // Each OrderAttribute adds a POSITION column with the attribute's nullability and a unique
        // key on the base column plus POSITION; other attribute types are ignored, and a null
        // array adds nothing.
        RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
        if (relationAttributes != null) {
            for (RelationAttribute relAttribute: relationAttributes) {
                if (relAttribute instanceof OrderAttribute) {
                    OrderAttribute orderAttribute = (OrderAttribute)relAttribute;
                    tableDefinition.addColumnDefinition(getPositionColumnDef(relTableName, orderAttribute.isNullable()));
                    UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
                    String ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(ukCounter++));
                    uniqueKeyDefinition.setName(ukName);
                    uniqueKeyDefinition.addColumn(relTableBasePKColumnName);
                    uniqueKeyDefinition.addColumn("POSITION");
                    tableDefinition.addUniqueKey(uniqueKeyDefinition);
                }
            }
        }

        return tableDefinition;
    }

    /**
     * Only the first column of the table's primary key is returned, so a composite key contributes
     * just that one column.
     */
    private ColumnDefinition getMickeyPKColumnDefinition(String storageTableName) throws MetaDataException {
        TableDefinition tableDefinition         = MetaDataUtil.getTableDefinitionByName(storageTableName);
        String primaryKeyColumnName             = (String)tableDefinition.getPrimaryKey().getColumnList().get(0);
        return tableDefinition.getColumnDefinitionByName(primaryKeyColumnName);
    }

    /**
     * The counter is appended to the name, e.g. table R with counter 2 gives R_FK2, and the master
     * table is taken from the referenced column's table name.
     */
    private ForeignKeyDefinition getFKDefinition(String relTableName, ColumnDefinition localColumnDefinition, ColumnDefinition referencedColDefinition, int fkCounter) {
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
     * The column is always named POSITION and typed BIGINT with length 19; only its nullability
     * varies.
     */
    private ColumnDefinition getPositionColumnDef(String tableName, boolean isNullable) {
        ColumnDefinition positionColumnDef = new ColumnDefinition();
        positionColumnDef.setColumnName("POSITION");
        positionColumnDef.setTableName(tableName);
        positionColumnDef.setDataType(SColumn.Type.BIGINT.name());
        positionColumnDef.setMaxLength(19);
        positionColumnDef.setNullable(isNullable);
        return positionColumnDef;
    }
  }
