/*
 * Decides whether data from a set of tables may be cached: one table's module must be ZCL, Deluge
 * or appcreator, and CacheUtil must find no user or non-cacheable tables.
 */
package com.zoho.creator.mm;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.methodmonitor.client.TableCacheabilityValidator;
import com.zoho.creator.cache.CacheUtil;

import java.util.Set;

public class TableCacheabilityValidatorImpl implements TableCacheabilityValidator {
    private static final Set<String> CACHEABLE_MODULES = Set.of("ZCL", "Deluge", "appcreator");

    public boolean isCacheable(Set<String> tables) {
        if (tables != null && !tables.isEmpty()) {
            try {
                // Only the first table the iterator yields decides the module.
                String moduleName = MetaDataUtil.getModuleNameOfTable(tables.iterator().next());
                return moduleName != null && CACHEABLE_MODULES.contains(moduleName) && !CacheUtil.containsUserTables(tables) && !CacheUtil.containsNonCachableTables(tables);
            } catch (DataAccessException | MetaDataException e) {
                throw new RuntimeException(e);
            }
        }
        // A null or empty set is never cacheable.
        return false;
    }
}
