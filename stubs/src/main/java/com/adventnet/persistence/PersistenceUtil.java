package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for the maker's persistence helpers.
public final class PersistenceUtil {
    private PersistenceUtil() {
    }

    /** The tables ordered so that each comes after the tables of the list it references through foreign keys. */
    public static List<String> sortTables(List<String> tables) throws DataAccessException {
        Set<String> done = new LinkedHashSet<>();
        for (String t : tables) {
            visit(t, tables, done, new LinkedHashSet<>());
        }
        return new ArrayList<>(done);
    }

    private static void visit(String table, List<String> tables, Set<String> done, Set<String> path) throws DataAccessException {
        if (done.contains(table) || !path.add(table)) {
            return;
        }
        TableDefinition td;
        try {
            td = MetaDataUtil.getTableDefinitionByName(table);
        } catch (MetaDataException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                for (String t : tables) {
                    if (t.equalsIgnoreCase(fk.getMasterTableName()) && !t.equalsIgnoreCase(table)) {
                        visit(t, tables, done, path);
                    }
                }
            }
        }
        done.add(table);
    }
}
