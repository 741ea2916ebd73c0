/*
 * Runs one select over TableDetails, filtered to the requested name plus every account-level table
 * name, and collects distinct table ids in the order rows arrive. For a name whose prefix is
 * anything but t_, the query is widened with joins through ConstraintDefinition to FKDefinition,
 * so each row can also yield a referenced table id. Any failure inside the lookup is logged and
 * rethrown as MetaDataException.
 */
package com.zoho.creator.meta;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.TableListProvider;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Returns, for a dynamically generated table name, the ids of the tables whose meta-data needs to be loaded:
 * the table itself, the account level tables and, for child tables, the tables referenced by their foreign keys.
 * Returns null for table names that are not user generated.
 */
public class ZCreatorTableListProvider implements TableListProvider {
    private static final Logger LOGGER = Logger.getLogger(ZCreatorTableListProvider.class.getName());

    /**
     * Matches one of five case-sensitive prefixes followed only by digits and underscores; for
     * example "t_12_3" matches with group 1 "t_", "rel_45" matches with "rel_", and "T_1" or
     * "t_ab" do not match.
     */
    private static final Pattern USER_GEN_TABLES_PATTERN = Pattern.compile("^(t_|rel_|A_|AH_|PH_)[0-9_]+$");

    public Collection<Long> getTablesToBeLoaded(String tableName) throws MetaDataException {
        // A null name throws NullPointerException here, before the try block, so it is not wrapped
        // in MetaDataException.
        Matcher matcher = USER_GEN_TABLES_PATTERN.matcher(Objects.requireNonNull(tableName));
        if (matcher.matches()) {
            List<Long> tableIdsToBeLoaded = new ArrayList<>(5);
            List<String> tableNamesToSearch = new ArrayList<>(3);

            try {
                // Every matching prefix except t_ counts as a child table, which enables the
                // foreign-key joins and reads below.
                boolean isChildTable = !matcher.group(1).equals("t_");

                // Account-level table names go in first, then the requested name, so all of them
                // are fetched in the same single query.
                MetaManagerBeanImpl.getInstance().getAccount().getAllAccountLevelTableNames().forEachRemaining(tableNamesToSearch::add);
                tableNamesToSearch.add(tableName);

                SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
                selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));

                if (isChildTable) {
                    selectQuery.addSelectColumn(new Column("FKDefinition", "FK_REF_TABLE_ID"));

                    selectQuery.addJoin(new Join("TableDetails", "ConstraintDefinition", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, 1));
                    selectQuery.addJoin(new Join("ConstraintDefinition", "FKDefinition", new String[]{"CONSTRAINT_ID"}, new String[]{"FK_CONSTRAINT_ID"}, 1));
                }

                //This query retrieves the table which needs to be loaded along with its parent table if its a child table
                selectQuery.setCriteria(CDACriteria.get(new Column("TableDetails", "TABLE_NAME"), tableNamesToSearch.toArray(), 8));

                // Try-with-resources closes the data set even when reading a row throws.
                try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                    while (dataSet.next()) {
                        Long tableDetailsTableId = (Long) dataSet.getValue("TABLE_ID");
                        // A table with several foreign keys yields one row per key, so the
                        // contains check keeps each id only once.
                        if (tableDetailsTableId != null && !tableIdsToBeLoaded.contains(tableDetailsTableId)) {
                            tableIdsToBeLoaded.add(tableDetailsTableId);
                        }

                        // FK_REF_TABLE_ID is only selected when the joins were added, so it is
                        // read only for child tables.
                        if (isChildTable) {
                            Long fkRefTableId = (Long) dataSet.getValue("FK_REF_TABLE_ID");
                            if (fkRefTableId != null && !tableIdsToBeLoaded.contains(fkRefTableId)) {
                                tableIdsToBeLoaded.add(fkRefTableId);
                            }
                        }
                    }
                }

                // An empty result is logged but still returned as an empty list, unlike the null
                // returned for names that do not match.
                if (tableIdsToBeLoaded.isEmpty()) {
                    LOGGER.log(Level.SEVERE, "Table not found for tableName : {0}", tableName);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in TableListProvider :: tableName : " + tableName, e);
                throw new MetaDataException(e.getMessage(), e);
            }

            return tableIdsToBeLoaded;
        }

        // Null signals a name outside the user-generated pattern.
        return null;
    }
}
