/*
 * Static helpers for the data-access layer: a per-thread QueryParams holder, default range and
 * persistence options, sequence-based unique value generation, gathering the first column of a
 * query's rows, string joining, a DB-dependent trivial-value test and stack trace formatting. The
 * methods do not call each other; the only shared state is the QUERY_PARAMS thread local.
 */
package com.zoho.creator.cpa.util;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class CPAUtil {

    private static final Logger LOGGER = Logger.getLogger(CPAUtil.class.getName());
    /**
     * Being a ThreadLocal, each thread sees its own QueryParams, first supplied by
     * QueryParams::new.
     */
    public static final ThreadLocal<QueryParams> QUERY_PARAMS = ZSecThreadLocal.withInitial(QueryParams::new);

    public static boolean isChildRelationShipName(String fieldName){
        // The prefix test is case-sensitive, and a null fieldName throws NullPointerException.
        return fieldName.startsWith("_c_");
    }

    public static Range getDefaultRange() {
        return Range.getInstance(1, 200);
    }

    public static PersistenceOption[] getDefaultPersistenceOptions() {
        return new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION};
    }

    public static Object generateUniqueValue(TableDefinition td, String column) throws DataProcessException {

        UniqueValueGeneration uvg = td.getColumnDefinitionByName(column).getUniqueValueGeneration();
        // A column without unique value generation yields null instead of a value.
        if (uvg != null) {
            String generatorName = uvg.getGeneratorName();
            SequenceGenerator gen = SequenceGeneratorRepository.get(generatorName);
            // If no generator is registered under that name yet, the table's generators are
            // initialised and the lookup is repeated. Any failure is rethrown as
            // DataProcessException naming the table.
            if (gen == null) {
                try {
                    SequenceGeneratorRepository.initGeneratorValues(td);
                    gen = SequenceGeneratorRepository.get(generatorName);
                } catch (Exception e) {
                    throw new DataProcessException("Problem in initializing the SequenceGenerator for the tableName : " + td.getTableName(), e);
                }
            }
            return gen.nextValue();
        }
        return null;
    }

    @Deprecated
    public static Set getFirstIndexValueSetForQuery(SelectQuery query) throws Exception{
        Set<Object> set = new HashSet<>();
        // try-with-resources closes the data set even when reading fails. Values from column 1 go
        // into a HashSet, so duplicates collapse.
        try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(query))
        {
            while (dataSet.next()) {
                set.add(dataSet.getValue(1));
            }
            return set;
        }
    }

    public static String concatenate (List<String> strings) {
        StringBuilder builder = new StringBuilder();
        // A null element is appended as the text "null", so ["a", null] gives "anull".
        for (String str : strings) {
            builder.append(str);
        }
        return builder.toString();
    }

    public static String concatenate (String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            builder.append(str);
        }
        return builder.toString();
    }

    public static boolean isTrivialValue(Object value) {
        // On Postgres nothing counts as trivial. Elsewhere the value's toString must be exactly
        // "0", "1" or "-1": Integer 1 passes, but 1.0 gives "1.0" and fails.
        if (PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.POSTGRES)) return false;
        String zero = "0";
        String one = "1";
        String minusOne = "-1";
        if(value == null) {
            return false;
        }
        String valueStr = value.toString();
        return valueStr.equals(zero) || valueStr.equals(one) || valueStr.equals(minusOne);
    }

    public static StringBuilder getStackTraces(StackTraceElement[] trace) {
        StringBuilder builder = new StringBuilder();
        // A null trace gives an empty builder. Otherwise each frame goes on a new line, prefixed
        // by a tab and "at ".
        if (trace != null) {
            for (StackTraceElement element : trace) {
                builder.append("\n\tat ").append(element);
            }
        }
        return builder;
    }
}
