/*
 * Extends the local metadata store with a shared on-demand store for dynamically created tables.
 * Until enableDynamicModuleMDIReload sets useOnDemandMDI, every override simply defers to
 * LocalMetaDataInfo. After that, lookups try the base store first and fall back to an
 * OnDemandMetaDataInfo for tables the base does not know, and writes, validation and dump go to
 * the on-demand store. The on-demand store is cached in an LRU map under one fixed key, wrapped
 * with a version number. When Redis is configured, writes advance that version locally and in
 * Redis, and reads periodically compare it with Redis, dropping a stale copy so the next
 * getMetaDataInfo builds a fresh one.
 */
package com.zoho.creator.onpremise.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.LocalMetaDataInfo;
import com.adventnet.db.persistence.metadata.util.MetaDataInfo;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.db.persistence.metadata.util.OnDemandMetaDataInfo;
import com.adventnet.db.persistence.metadata.util.TemplateMetaHandler;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.mfw.Starter;
import com.zoho.cache.cg.CacheKey;
import com.zoho.cache.cg.LRUMap;
import com.zoho.cache.cg.RedisWrapper;
import com.zoho.conf.Configuration;

import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorOPMetaDataInfo extends LocalMetaDataInfo {
	private static final Logger LOGGER = Logger.getLogger(CreatorOPMetaDataInfo.class.getName());
    /**
     * Holds at most one entry in practice, because every caller obtains its key from getCacheKey,
     * which returns META_CACHE_KEY.
     */
    private static final LRUMap<CacheKey, WrappedMetaDataInfo> USER_ID_VS_META_DATA = new LRUMap<>(10, 10, 15, TimeUnit.MINUTES);

	/**
	 * Static and shared by all instances; enableDynamicModuleMDIReload only ever sets it to true,
	 * and nothing resets it.
	 */
	private static boolean useOnDemandMDI = false;
	private static final String DYNAMIC_MODULE_NAME = "appcreatorgen";
	private static final CacheKey META_CACHE_KEY = new CacheKey(0L, "MetaDataInfo");
	/**
	 * Configured in seconds and converted to milliseconds; the default 5 gives 5 * 1000 = 5000 ms
	 * between Redis version checks.
	 */
	private static final long REDIS_POLLING_INTERVAL = Configuration.getInteger("com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo.redisPollingInterval", 5)*1000L;
	/**
	 * Guards creation in getMetaDataInfo, so concurrent callers that both miss the cache build
	 * only one OnDemandMetaDataInfo.
	 */
	private static final Object MUTEX = new Object();
	/**
	 * Read once at load; when false, no version is stored or compared, and the cached store lives
	 * until it is removed or evicted.
	 */
	private static final boolean IS_REDIS_CONFIGURED = (Configuration.getString("redis-server", null) != null);
	
    public CreatorOPMetaDataInfo() {
        LOGGER.info("CreatorOPMetaDataInfo is being initialized");
    }

	/**
	 * Switches on on-demand lookup only when a TableListProvider is configured and the server has
	 * started; otherwise the flag keeps its previous value, which is logged.
	 */
	public static void enableDynamicModuleMDIReload () throws MetaDataException {
		String tableListProvider = Configuration.getString("com.adventnet.db.persistence.metadata.util.TableListProvider");			
		if (tableListProvider != null && Starter.isStarted()) {
			MetaDataUtil.removeDataDictionaryConfiguration(DYNAMIC_MODULE_NAME); // for reload dynamic table entries,MDI does not allow re-add module name
			MetaDataUtil.addDataDictionaryConfiguration(new DataDictionary(DYNAMIC_MODULE_NAME));
			useOnDemandMDI = true;
		}
		LOGGER.log(Level.INFO, "CreatorOPMetaDataInfo - useOnDemandMDI:{0}", useOnDemandMDI);
	}

	@Override
	public void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException {
		if (useOnDemandMDI) {
			DataDictionary dd = getMetaDataInfo().getDataDictionary(moduleName);
			if (dd == null) {
				dd = new DataDictionary(moduleName);
				getMetaDataInfo().addDataDictionaryConfiguration(dd);
			}
			getMetaDataInfo().addTableDefinition(moduleName, td);
			updateCacheVersion(getCacheKey());
		} else {
			super.addTableDefinition(moduleName, td);
		}
	}

	@Override
	public void alterTableDefinition(AlterTableQuery atq) throws MetaDataException {
		if (useOnDemandMDI) {
			getMetaDataInfo().alterTableDefinition(atq);
			updateCacheVersion(getCacheKey());
		} else {
			super.alterTableDefinition(atq);
		}
	}

	@Override
	public TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
		TableDefinition td = super.getTableDefinitionByName(tableName);
		if (td == null) {
			if (useOnDemandMDI) {
				td = getMetaDataInfo().getTableDefinitionByName(tableName);
			}
		}
		return td;
	}
	
	@Override
	public ForeignKeyDefinition getForeignKeyDefinitionByName(String fkName) throws MetaDataException {
		ForeignKeyDefinition fkd = super.getForeignKeyDefinitionByName(fkName);
		if (fkd == null) {
			if (useOnDemandMDI) {
				fkd = getMetaDataInfo().getForeignKeyDefinitionByName(fkName);
			}
		}
		return fkd;
	}
	
	@Override
	public List getAllRelatedTableDefinitions(String tableName) throws MetaDataException {
		List tds = super.getAllRelatedTableDefinitions(tableName);
		if(tds==null){
			if (!isSystemTable(tableName)) {
				if (useOnDemandMDI) {
					tds = getMetaDataInfo().getAllRelatedTableDefinitions(tableName);
				}
			}
		}
		return tds;
	}

	@Override
	public List getForeignKeys(String tableName1, String tableName2) throws MetaDataException {
		List fks = super.getForeignKeys(tableName1, tableName2);
		if (fks == null) {
			if (!isSystemTable(tableName1)) {
				if (useOnDemandMDI) {
					fks = getMetaDataInfo().getForeignKeys(tableName1, tableName2);
				}
			}
		}
		return fks;
	}

	/**
	 * Treats a table as a system table when the base store has a definition for it, and wraps any
	 * failure as a MetaDataException.
	 */
	private boolean isSystemTable(String tableName) throws MetaDataException {
		try {
			return super.getTableDefinitionByName(tableName) != null;
		} catch (Exception ex) {
			throw new MetaDataException("CreatorOPMetaDataInfo - System Table check error", ex);
		}
	}

    @Override
    public String getModuleNameOfTable(String tableName) {
        String moduleName = super.getModuleNameOfTable(tableName);
        try {
            if (moduleName == null) {
                if (useOnDemandMDI) {
                    moduleName = getMetaDataInfo().getModuleNameOfTable(tableName);
                }
            }
        } catch (MetaDataException mde) {
            LOGGER.log(Level.SEVERE,"CreatorOPMetaDataInfo - Exception while fetching module", mde);
        }
        return moduleName;
    }

	@Override
	public boolean removeTableDefinition(String tableName) throws MetaDataException {
		String moduleName = super.getModuleNameOfTable(tableName);
		if (moduleName == null) {
			if (useOnDemandMDI) {
				boolean removed = getMetaDataInfo().removeTableDefinition(tableName);
				if (removed) {
					updateCacheVersion(getCacheKey());
				}
				return removed;
			}
		} 
		return super.removeTableDefinition(tableName);
	}

	@Override
	public List getReferringForeignKeyDefinitions(String tableName) {
		List rfk = super.getReferringForeignKeyDefinitions(tableName);
		try {
			if (rfk == null) {
				if (!isSystemTable(tableName)) {
					if (useOnDemandMDI) {
						rfk = getMetaDataInfo().getReferringForeignKeyDefinitions(tableName);
					}
				}
			}
		} catch (MetaDataException mde) {
			LOGGER.log(Level.SEVERE,"CreatorOPMetaDataInfo - Exception while fetching referring foreign key definitions", mde);
		}
		return rfk;
	}

	@Override
	public List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException {
		List rfk = super.getReferringForeignKeyDefinitions(tableName, columnName);
		if (rfk == null) {
			if (!isSystemTable(tableName)) {
				if (useOnDemandMDI) {
					rfk = getMetaDataInfo().getReferringForeignKeyDefinitions(tableName, columnName);
				}
			}
		}
		return rfk;
	}

	@Override
	public List getReferringTableNames(String tableName) {
		List rtn = super.getReferringTableNames(tableName);
		try {
			if (rtn == null || rtn.size() == 0) {
				if (!isSystemTable(tableName)) {
					if (useOnDemandMDI) {
						rtn = getMetaDataInfo().getReferringTableNames(tableName);
					}
				}
			}
		} catch (MetaDataException mde) {
			LOGGER.log(Level.SEVERE,"CreatorOPMetaDataInfo - Exception while fetching referring Table Names", mde);
		}
		return rtn;
	}

	@Override
	public void dump() {
		try {
			if (useOnDemandMDI) {
				getMetaDataInfo().dump();
			} else {
				super.dump();
			}
		} catch (MetaDataException e) {
			LOGGER.log(Level.SEVERE,"CreatorOPMetaDataInfo - Exception while dumping MDI", e);
		}
	}

	@Override
	public DataDictionary loadDataDictionary(URL url, boolean createTable) throws MetaDataException {
		return super.loadDataDictionary(url, createTable);
	}

	@Override
	public DataDictionary loadDataDictionary(URL url, boolean createTable, String module)
		throws MetaDataException {
		return super.loadDataDictionary(url, createTable, module);
	}

	@Override
	public void validateTableDefinition(TableDefinition tableDefinition) throws MetaDataException {
		if (useOnDemandMDI) {
			getMetaDataInfo().validateTableDefinition(tableDefinition);
		} else {
			super.validateTableDefinition(tableDefinition);
		}
	}

	@Override
	public void validateAlterTableQuery(AlterTableQuery alterTableQuery) throws MetaDataException {
		if (useOnDemandMDI) {
			getMetaDataInfo().validateAlterTableQuery(alterTableQuery);
		} else {
			super.validateAlterTableQuery(alterTableQuery);
		}
	}

	/**
	 * Template instances are not supported here; this and removeTemplateInstance always throw, and
	 * the no-argument getTemplateHandler returns null.
	 */
	public void addTemplateInstance(String templateTableName, Object instanceId) {
		throw new UnsupportedOperationException("CreatorOPMetaDataInfo - addTemplateInstance " + templateTableName + " " + instanceId);
	}

	public boolean removeTemplateInstance(String templateTableName, Object instanceId) {
		throw new UnsupportedOperationException("CreatorOPMetaDataInfo - removeTemplateInstance" + templateTableName + " " + instanceId);
	}

	public TemplateMetaHandler getTemplateHandler() {
		return null;
	}

	@Override
	public TemplateMetaHandler getTemplateHandler(String ddName) throws MetaDataException {
		LOGGER.log(Level.FINE, "CreatorOPMetaDataInfo getTemplateHandler implementation : {0}", ddName);
		return super.getTemplateHandler(ddName);
	}


    /**
     * Returns null while on-demand lookup is off; the overrides check the flag before calling. The
     * first cache read is unlocked; on a miss it is repeated under MUTEX so only one thread builds
     * and stores the store. On any failure the cached entry is dropped and a MetaDataException is
     * thrown; if the drop itself fails, that exception is thrown instead.
     */
    public MetaDataInfo getMetaDataInfo() throws MetaDataException {
		if (!useOnDemandMDI) {
			LOGGER.log(Level.SEVERE,"******* CreatorOPMetaDataInfo Trying to use OnDemandMDI before it is enabled *******");
			return null;
		} else {
			CacheKey key = getCacheKey();
			try {
				WrappedMetaDataInfo wrappedMdi = getWrappedMetaDataInfoFromCache(key);
				if (wrappedMdi == null) {
					synchronized (MUTEX) {
						wrappedMdi = getWrappedMetaDataInfoFromCache(key);
						if (wrappedMdi == null) {
							wrappedMdi = new WrappedMetaDataInfo(new OnDemandMetaDataInfo());
							putWrappedMetaDataInfoInCache(key, wrappedMdi);
						}
					}
				}
				return wrappedMdi.mdi;
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while fetching MetaDataInfo", ex);
				try {
					removeMetaDataCache(key);
				} catch (Exception exp) {
					throw new MetaDataException("Exception while removing metaDataInfo", exp);
				}
				throw new MetaDataException("Exception while fetching MetaDataInfo", ex);
			}
		}
    }
	
    /**
     * Before the server has started, the cached entry is returned without any version check.
     */
    private static WrappedMetaDataInfo getWrappedMetaDataInfoFromCache(CacheKey key) {
        WrappedMetaDataInfo wrappedMdi = USER_ID_VS_META_DATA.get(key);
        if (Starter.isStarted()) {
			if (wrappedMdi == null) {
				return null;
			}
            if (IS_REDIS_CONFIGURED) {				
				long currentTime = System.currentTimeMillis();
				// Polls Redis at most once per interval; for example, with previousCheckTime 10000
				// and an interval of 5000, the first check happens on a read after time 15000.
				if (currentTime > (wrappedMdi.getPreviousCheckTime() + REDIS_POLLING_INTERVAL)) {
					Long cacheVersionInRedis = RedisWrapper.redisWrapper.getCacheVersionNum(key);					
					// A missing Redis version is treated as stale too, so the entry is dropped and
					// the caller rebuilds it.
					if (cacheVersionInRedis == null || wrappedMdi.getCacheVersion() < cacheVersionInRedis) {
						removeMetaDataCache(key);
						wrappedMdi = null;
					} else {
						// Resetting the check time only when the copy is current means the next
						// Redis call waits another full interval.
						wrappedMdi.setPreviousCheckTime(currentTime);
					}
				}
			}
        }
        return wrappedMdi;
    }

    /**
     * Records the Redis version current at build time, creating it as 0 when absent; if that fails
     * the wrapper keeps 0. The wrapper is stored even without Redis.
     */
    private static void putWrappedMetaDataInfoInCache(CacheKey key, WrappedMetaDataInfo wrappedMdi) {
        if (IS_REDIS_CONFIGURED) {
			Long cacheVersion = RedisWrapper.redisWrapper.getCacheVersionNum(key);
			if (cacheVersion == null) {
				try {
					cacheVersion = RedisWrapper.redisWrapper.addAndFetchCacheVersion(key, 0L);
				} catch (Exception e) {
					LOGGER.log(Level.INFO, "Exception while doing addAndFetchCacheVersion number operation in redis. Exception - ", e);
				}
			}
			wrappedMdi.setCacheVersion(cacheVersion == null ? 0L : cacheVersion);
        }
		USER_ID_VS_META_DATA.put(key, wrappedMdi);
    }

	/**
	 * Advances the local copy's version together with the Redis update, so this server does not
	 * see its own change as stale. A server still holding the older number sees Redis ahead at its
	 * next poll (for example, 3 < 4) and rebuilds. Any failure drops the local entry instead.
	 */
	private static void updateCacheVersion(CacheKey key) {
         try {
			WrappedMetaDataInfo wrappedMdi = getWrappedMetaDataInfoFromCache(key);
			if (wrappedMdi != null) {
				wrappedMdi.incCacheVersion();
				LOGGER.log(Level.FINE, "Updated cache version in mdi : {0}", wrappedMdi.cacheVersion);
			}
			if (IS_REDIS_CONFIGURED) {
				RedisWrapper.redisWrapper.updateCacheVersionNum(key);
			}
        } catch (Exception exc) {
			removeMetaDataCache(key);
            LOGGER.log(Level.SEVERE, "Exception while propagating cached data change for user ID", exc);
        }		
	}
	
	/**
    * Removes the cached metadata for the given key
    */
	private static void removeMetaDataCache(CacheKey key) {
        try {
            LOGGER.log(Level.INFO, "Remove of metadata cache called for userID {0} ", getUserId());
            USER_ID_VS_META_DATA.remove(key);
            LOGGER.log(Level.INFO, "Removed metadata cache for userID {0} ", getUserId());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}
	
        /**
         * This method returns the CacheKey Object used to identify the metadata cache
         * @return CacheKey
         */
	private static CacheKey getCacheKey() {
		return META_CACHE_KEY;
	}
	
    private static long getUserId() {
        return 0;
    }
	/**
	 * Evicts entries idle longer than the given timeout; the next getMetaDataInfo then builds a
	 * fresh store.
	 */
	public static void cleanUpMDICache(long idleTimeOut, TimeUnit timeUnit) {
		USER_ID_VS_META_DATA.removeIdleEntries(idleTimeOut, timeUnit);
		LOGGER.log(Level.FINE, "CreatorOPMetaDataInfo cleaning MDI Cache - IdleTimeout:{0} TimeUnit:{1}",new Object[]{idleTimeOut, timeUnit.toString()});
	}

    /**
     * A cached MetaDataInfo with the cache version it was built for and the time Redis was last
     * checked for a newer version.
     */
    private static class WrappedMetaDataInfo {
        private final MetaDataInfo mdi;
        /**
         * Stays 0 unless putWrappedMetaDataInfoInCache sets it from Redis.
         */
        private long cacheVersion;
        /**
         * Starts at construction time, so the first Redis poll comes at least one interval after
         * the wrapper is built.
         */
        private long previousCheckTime = System.currentTimeMillis();

        WrappedMetaDataInfo(MetaDataInfo mdi) {
            this.mdi = mdi;
        }

        long getCacheVersion() {
            return cacheVersion;
        }

        void setCacheVersion(long cacheVersion) {
            this.cacheVersion = cacheVersion;
        }

        void incCacheVersion() {
            cacheVersion++;
        }

        long getPreviousCheckTime() {
            return previousCheckTime;
        }

        void setPreviousCheckTime(long previousCheckTime) {
            this.previousCheckTime = previousCheckTime;
        }
    }
}
