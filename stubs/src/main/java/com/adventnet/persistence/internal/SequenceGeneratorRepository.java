package com.adventnet.persistence.internal;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.zoho.commons.db.rdbms.util.DBUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's generator registry: each generated column's generator draws from the column's PostgreSQL sequence.
public final class SequenceGeneratorRepository {
    private static final Map<String, SequenceGenerator> GENERATORS = new ConcurrentHashMap<>();

    private SequenceGeneratorRepository() {
    }

    /** The generator of the name (a column's generator name, or "Table.COLUMN"); null if unknown. */
    public static SequenceGenerator get(String name) {
        SequenceGenerator g = GENERATORS.get(name);
        if (g == null && name != null && name.indexOf('.') > 0) {
            String[] p = name.split("\\.", 2);
            g = register(name, p[0], p[1]);
        }
        return g;
    }

    /** Registers the generators of the table's generated columns. */
    public static void initGeneratorValues(TableDefinition td) {
        for (ColumnDefinition cd : td.getColumnList()) {
            UniqueValueGeneration uvg = cd.getUniqueValueGeneration();
            if (uvg != null) {
                String name = uvg.getGeneratorName() != null ? uvg.getGeneratorName() : td.getTableName() + "." + cd.getColumnName();
                register(name, td.getTableName(), cd.getColumnName());
            }
        }
    }

    /** Generators of a module are found by their "Table.COLUMN" names on first use. */
    public static void initGeneratorValues(String moduleName) {
    }

    private static SequenceGenerator register(String name, String table, String column) {
        return GENERATORS.computeIfAbsent(name, n -> new SequenceGenerator() {
            @Override
            public String getName() {
                return n;
            }

            @Override
            public Object nextValue() {
                return DBUtil.getNextGeneratedId(table, column);
            }
        });
    }
}
