/*
 * Builds one AlterTableQuery that reshapes a C2C relation table to match an AlterStorageRelation.
 * The table's first column is taken as the base-side key and its second as the referenced-side
 * key. The cardinality decides which of them form the primary key and which one gets a
 * single-column unique key. Existing single-column unique keys are kept, dropped or added to
 * match. Order attributes then add, alter or drop a POSITION column along with its composite
 * unique key. Any exception is wrapped in StorageRelationException.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AlterRelationAssist {

    private final AlterStorageRelation storageRelation;

    public AlterRelationAssist(AlterStorageRelation storageRelation) {
        this.storageRelation = storageRelation;
    }

    public AlterTableQuery getMickeyAlterQuery() throws StorageRelationException {
        try {
            // The cast requires a C2CRelationIdentifier. Any other type throws ClassCastException,
            // which the catch below turns into StorageRelationException.
            String relTableName = ((C2CRelationIdentifier) storageRelation.getRelationIdentifier()).getRelTableName();
            // The current definition supplies the column order, the existing unique key names and
            // the POSITION column definition used below.
            TableDefinition relTableDefinition = DDLUtil.getNewTableDefinition(relTableName);
            AlterTableQueryImpl impl = new AlterTableQueryImpl(relTableName);
            // Column positions are relied on: index 0 is the base key and index 1 the referenced
            // key. A table with fewer than two columns fails here.
            String relTableBasePKColName = relTableDefinition.getColumnNames().get(0);
            String relTableRefPKColName = relTableDefinition.getColumnNames().get(1);

            // A fresh primary key is given to modifyPrimaryKey, so only the columns added in the
            // switch end up in it.
            PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
            primaryKey.setTableName(relTableName);

            // UK column specs will always have a single col, hence a string is it.
            Set<String> ukColNames = new HashSet<>();

            // Example: ONE_TO_ONE keys the table on the base column and asks for a unique key on
            // the referenced column, so each side value appears at most once.
            switch (storageRelation.getCardinality()) {
                case ONE_TO_ONE:
                    // < 1, 1 > ---> BaseRefPK (BasePK) + RefPK (UK)
                    primaryKey.addColumnName(relTableBasePKColName);
                    ukColNames.add(relTableRefPKColName);
                    break;

                case ONE_TO_MANY:
                    // < 1, * > ---> BaseRefPK (BasePK) + RefPK
                    primaryKey.addColumnName(relTableBasePKColName);
                    break;

                case MANY_TO_ONE:
                    // < *, 1 > ---> BaseRefPK + RefPK (BasePK)
                    primaryKey.addColumnName(relTableRefPKColName);
                    break;

                case MANY_TO_MANY:
                    // < *, * > ---> BaseRefPK (BasePK) + RefPK (BasePK)
                    primaryKey.addColumnName(relTableBasePKColName);
                    primaryKey.addColumnName(relTableRefPKColName);
                    break;
            }

            impl.modifyPrimaryKey(primaryKey);

            // Analyse current single column UKs under the table.
            List<UniqueKeyDefinition> existingUKDefinitions = relTableDefinition.getUniqueKeys().stream().filter(uk -> uk.getColumns().size() == 1).collect(Collectors.toList());
            for(UniqueKeyDefinition existingUKDefinition : existingUKDefinitions) {
                String existingUKColName = existingUKDefinition.getColumns().get(0);

                if(ukColNames.contains(existingUKColName)) { // UK to col mapping is correct, no more changes needed
                    // Removing a matched column from the set leaves only the missing unique keys
                    // for the next loop to create.
                    ukColNames.remove(existingUKColName);
                } else if(!existingUKColName.equals("POSITION")) { // Drop UK on col, as this is no more a valid one (col does not exist / cardinality change)
                    impl.removeUniqueKey(existingUKDefinition.getName());
                }
            }
            // New names follow <table>_uk<n>, and the counter skips names already defined on the
            // table. Example: if T_uk0 exists, the first new key becomes T_uk1 and the counter
            // moves on to 2.
            int ukCounter = 0;
            for(String ukColName : ukColNames) {
                UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
                String ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(ukCounter));
                while (relTableDefinition.getUniqueKeyDefinitionByName(ukName) != null) {
                    ukCounter++;
                    ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(ukCounter));
                }
                uniqueKeyDefinition.setName(ukName);
                uniqueKeyDefinition.addColumn(ukColName);
                impl.addUniqueKey(uniqueKeyDefinition);

                // The check above only sees names already on the table, not keys added by this
                // query. Advancing past the name just used keeps the next new key from repeating
                // it.
                ukCounter++;
            }

            // now analyse attribute changes
            for (RelationAttribute relationAttribute : storageRelation.getAddAttributes()) {
                // Attributes can add 2 things, POSITION col and POSITION col related UK under this table
                OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;

                // Each add attribute adds a nullable or non-null POSITION column, as its
                // OrderAttribute says.
                impl.addColumn(getPositionColumnDef(relTableName, orderAttribute.isNullable()));

                UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
                // The same counter carries on from the loop above, so this key's name cannot
                // collide with those just added.
                String ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(ukCounter));
                while (relTableDefinition.getUniqueKeyDefinitionByName(ukName) != null) {
                    ukName = CPAUtil.concatenate(relTableName, "_uk", String.valueOf(++ukCounter));
                }
                uniqueKeyDefinition.setName(ukName);
                // Pairing the base key with POSITION makes each position unique within one
                // base-side value.
                uniqueKeyDefinition.addColumn(relTableBasePKColName);
                uniqueKeyDefinition.addColumn("POSITION");
                impl.addUniqueKey(uniqueKeyDefinition);
            }

            // Attributes can modify 1 thing, POSITION col
            for (RelationAttribute relationAttribute : storageRelation.getModifyAttributes()) {
                OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
                // This relies on POSITION already being a column of the table. Its current
                // definition is changed to the new nullability and sent as a modify.
                ColumnDefinition positionColumnDef = relTableDefinition.getColumnDefinitionByName("POSITION");
                positionColumnDef.setNullable(orderAttribute.isNullable());
                impl.modifyColumn(positionColumnDef.getColumnName(), positionColumnDef);
            }

            // Attributes can remove 1 thing, POSITION col
            if (storageRelation.getRemoveAttributes().size() > 0) {
                impl.removeColumn("POSITION", true);
            }
            return impl;
        } catch (Exception e) {
            throw new StorageRelationException(e);
        }
    }

    /**
     * POSITION is a BIGINT with max length 19, the digit count of the largest signed 64-bit value,
     * bound to the given table.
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
