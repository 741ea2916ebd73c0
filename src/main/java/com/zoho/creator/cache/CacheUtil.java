/*
 * Wraps two cache layers, CGCache with any object as key and FGCache with string keys, so that
 * callers never see cache exceptions: reads fall back to null and writes are dropped after
 * logging. Before a SelectQuery result is cached, its table names are checked against a list of
 * non-cacheable tables. For user tables that list is read from the database once and then cached;
 * for system tables it comes from a properties file. Per-thread flags and sets track which CG
 * segments a request invalidates, and they decide whether that invalidation is only logged or
 * blocked outright.
 */
package com.zoho.creator.cache;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.cache.cg.CGCache;
import com.zoho.cache.fg.FGCache;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheUtil {
	
	private static final Logger LOGGER = Logger.getLogger(CacheUtil.class.getName());
	
	
	/**
	 * Static fields initialise in source order, so this path and LOGGER must stay above the map
	 * initialiser that reads them.
	 */
	private static final String CG_CACHE_PROP_FILE_PATH = PropertiesUtil.getCreatorConfDir() + File.separator + "cg_cache.properties";
	
	/**
	 * If the file cannot be read, the error is logged and the map stays empty, so no system tables
	 * are treated as non-cacheable.
	 */
	private static final Map<String, String> CG_CACHE_PROPERTIES = Collections.unmodifiableMap(new HashMap<String, String>() {{
		try {
			Properties temp = new Properties();
			try (FileInputStream in = new FileInputStream(CG_CACHE_PROP_FILE_PATH)) {
				temp.load(in);
			}
			putAll((Map) temp);
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE, "Error", e);
		}
	}});
	
	
	/**
	 * Holds the comma-separated "nonCacheableTables" property, with each name trimmed; for example
	 * " a , b" gives {"a","b"}.
	 */
	private static final Set<String> nonCacheableTables = Collections.unmodifiableSet( new HashSet<String>() {{
		String value = CG_CACHE_PROPERTIES.get("nonCacheableTables");
		if (value != null) {
			String[] array = value.split(",");
			for (String tableName: array) {
				tableName = tableName.trim();
				add(tableName);
			}
		}
	}});

	
	public static enum CreatorStaticCacheSegKey {
		NON_PROP_TABLES,
		TABLE_APP_ID_MAP
	}
	
	/**
	 * These per-thread flags start false; invalidateCGCache logs when the first is true and
	 * blockCacheViolatedRequest throws when the second is true.
	 */
	public static final ThreadLocal<Boolean>   IS_LOGGABLE_URL       =  ZSecThreadLocal.withInitial(() -> Boolean.FALSE);
	
	public static final ThreadLocal<Boolean>   IS_BLOCKABLE_URL       =  ZSecThreadLocal.withInitial(() -> Boolean.FALSE);

	
	/**
	 * Segments listed in droppableCacheSegments are exempt from both logging and blocking. Nothing
	 * in this class clears either set, so they grow for the life of the thread unless callers
	 * reset them.
	 */
	public static ThreadLocal<HashSet<String>> cacheInvalidateSegments = ZSecThreadLocal.withInitial(() -> new HashSet<>());
	
	public static ThreadLocal<HashSet<String>> droppableCacheSegments = ZSecThreadLocal.withInitial(() -> new HashSet<>());
	
	
	/**
	 * A null return means either a cache miss or a failure, because every exception is logged and
	 * swallowed.
	 */
	public static Object getFromCGCache(String segmentName, Object key){
		try {
			return CGCache.getInstance(segmentName).get(key);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
		}
		return null;
	}
	
	public static void putToCGCache(String segmentName, Object key, Object value){
		if (key != null) {
			try {
				// Queries touching non-cacheable tables are not cached
				if ((!(key instanceof SelectQuery) || ((SelectQuery)key).getTableList() == null || !containsNonCachableTables((SelectQuery)key))) {
					CGCache.getInstance(segmentName).put(key,value);
				}
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check### Given Key to cache is null");
		}
	}
	
	/**
	 * The block check runs first so that a blocked request throws before anything is invalidated
	 * or recorded. Only CacheViolationException escapes, wrapped in a RuntimeException; every
	 * other failure is only logged.
	 */
	public static void invalidateCGCache(String segmentName){
		try {
			blockCacheViolatedRequest(segmentName);
			CGCache.getInstance(segmentName).invalidate();
			// Records the segment so that getInvalidatedCacheSegments can report it later on this
			// thread.
			cacheInvalidateSegments.get().add(segmentName);
			
			if(IS_LOGGABLE_URL.get() && !droppableCacheSegments.get().contains(segmentName)) {
				SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(SecurityUtil.getCurrentRequest());
				LOGGER.log(Level.SEVERE,"#VIOLATED_CACHE_SEGMENTS_TRACKER :: Logging request for invalidating the segment : {0} ,"
						+ "Path : {1} , Method : {2} , Trace: {3}", new Object[]{segmentName,secureRequest.getURLActionRule().getPath(),
								secureRequest.getURLActionRule().getMethod(),getPrintStackTrace(new Exception())});
			}

			
		} catch (CacheViolationException e) {
			throw new RuntimeException(e);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
		}
	}
	
	/**
	 * The stack trace taken from a new Exception shows which call path tried the invalidation.
	 */
	public static void blockCacheViolatedRequest(String segmentName) throws CacheViolationException {
		if(IS_BLOCKABLE_URL.get() && !droppableCacheSegments.get().contains(segmentName)) {
			SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(SecurityUtil.getCurrentRequest());
			LOGGER.log(Level.SEVERE,"#VIOLATED_CACHE_SEGMENTS_TRACKER :: Blocking request for invalidating the segment : {0} ,"
					+ "Path : {1} , Method : {2} , Trace: {3}", new Object[]{segmentName,secureRequest.getURLActionRule().getPath(),
							secureRequest.getURLActionRule().getMethod(),getPrintStackTrace(new Exception())});
			throw new CacheViolationException("Violated cache segments found");
		}
	}
	
	public static Object getFromFGCache(String segmentName, String key){
		try {
			return FGCache.getInstance(segmentName).get(key);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
		}
		return null;
	}
	
	public static void putToFGCache(String segmentName, String key, Object value){
		if (key != null) {
			try {
				FGCache.getInstance(segmentName).put(key,value);
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check### Given Key to cache is null");
		}
	}
	
	/**
	 * Unlike invalidateCGCache, this drops a single key and does no blocking or per-thread
	 * tracking.
	 */
	public static void invalidateFGCache(String segmentName, String key){
		try {
			FGCache.getInstance(segmentName).invalidate(key);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", e);
		}
	}
	
	public static Boolean containsNonCachableTables(Set<String> tableList) throws DataAccessException {
		try {
			// The whole set is classed as user or system by the one name its iterator yields
			// first. Any failure, including an empty set, becomes a DataAccessException.
			return !isDisJointSet(containsUserTables(tableList) ? getNonCachableUserTables() : getNonCachableSystemTables(), tableList);
		}
		catch(Exception e) {
			throw new DataAccessException(e);
		}
	}
	
	/**
	 * Loops over the smaller set and probes the larger one. With sizes 2 and 10 that is at most 2
	 * contains calls; when the sizes are equal, set2 is the one iterated.
	 */
	public static Boolean isDisJointSet(Set<String> set1, Set<String> set2) {
		Set<String> tempSet1, tempSet2;
		if(set1.size() < set2.size()) {
			tempSet1 = set1;
			tempSet2 = set2;
		}
		else {
			tempSet1 = set2;
			tempSet2 = set1;
		}
		
		Iterator<String> iter = tempSet1.iterator();
		while(iter.hasNext()) {
			Object val = iter.next();
			if(tempSet2.contains(val)) {
				return Boolean.FALSE;
			}
		}
		
		return Boolean.TRUE;
	}
	
	/**
	 * Throws NullPointerException if the query's table list is null, which is why putToCGCache
	 * checks for null first.
	 */
	public static Boolean containsNonCachableTables(SelectQuery query) throws Exception {
		Set<String> tableList = new HashSet<>();
		Iterator<Table> itr = query.getTableList().iterator();
		while(itr.hasNext()) {
			tableList.add(itr.next().getTableName());
		}
		
		return containsNonCachableTables(tableList);
	}
	
	public static Boolean containsUserTables(Set<String> tableList) {
		String tableName = tableList.iterator().next();
		return (tableName.startsWith("t_") || tableName.startsWith("rel_") || tableName.startsWith("alt_") || 
				tableName.startsWith("A_") || tableName.startsWith("AH_") || tableName.startsWith("PH_")) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	/**
	 * Synchronized so that two first callers cannot each create a map and have one overwrite the
	 * other's entries. Reads are unsynchronized but go to a ConcurrentHashMap.
	 */
	public static synchronized void putToTableAppIdCache(Long tableId, Long appId) {
		@SuppressWarnings("unchecked")
		Map<Long, Long> map = (Map<Long, Long>) CacheUtil.getFromCGCache(CacheSegment.CREATOR_STATIC, CreatorStaticCacheSegKey.TABLE_APP_ID_MAP);
		if (map == null) {
			map = new ConcurrentHashMap<Long, Long>();
			CacheUtil.putToCGCache(CacheSegment.CREATOR_STATIC, CreatorStaticCacheSegKey.TABLE_APP_ID_MAP, map);
		}
		map.put(tableId, appId);
	}
	
	public static Long getFromTableAppIdCache(Long tableId) {
		@SuppressWarnings("unchecked")
		Map<Long, Long> map = (Map<Long, Long>) CacheUtil.getFromCGCache(CacheSegment.CREATOR_STATIC, CreatorStaticCacheSegKey.TABLE_APP_ID_MAP);
		return map == null ? null : map.get(tableId);
	}
	
	/**
	 * Returns null, not "", when nothing was invalidated. The order follows HashSet iteration, so
	 * {"A","B"} may come out as "A,B" or "B,A".
	 */
	public static String getInvalidatedCacheSegments() {
		Set<String> cacheInvalidateSegments = CacheUtil.cacheInvalidateSegments.get();
		if (cacheInvalidateSegments.isEmpty()) {
			return null;
		}
		else {
			Iterator<String> segmentItr;
			StringBuilder cacheSegments = new StringBuilder();
			segmentItr = cacheInvalidateSegments.iterator();
			cacheSegments.append(segmentItr.next());
			while(segmentItr.hasNext()) {
				cacheSegments.append(",").append(segmentItr.next());
			}
			return cacheSegments.toString();
		}
	}
	
	public static void logViolatedQueries(PersistenceRequest persistenceRequest) {
		try {
			// Codes 600, 601 and 602 are handled as create, modify and delete requests; any other
			// code logs nothing. A request that fails its cast is caught and logged.
			switch (persistenceRequest.getOperationType()) {
				case 600:
					CreatePersistenceRequest createPersistenceRequest = (CreatePersistenceRequest) persistenceRequest;
					LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: DO involved : {0,e}, ", new Object[] { createPersistenceRequest.getDataObject() });
					break;
				case 601:
					ModifyPersistenceRequest modifyPersistenceRequest = (ModifyPersistenceRequest) persistenceRequest;
					// For modify and delete requests the query is preferred, with the DataObject
					// or criteria as the fallback.
					if (modifyPersistenceRequest.getUpdateQuery() != null) {
						LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Query involved : {0,e}, ", new Object[] { modifyPersistenceRequest.getUpdateQuery() });
					}
					else {
						LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: DO involved : {0,e}, ", new Object[] { modifyPersistenceRequest.getDataObject() });	
					}
					break;
				case 602:
					DeletePersistenceRequest deletePersistenceRequest = (DeletePersistenceRequest) persistenceRequest;
					if(deletePersistenceRequest.getQuery()!=null){
						LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Query involved : {0,e}, ", new Object[] { deletePersistenceRequest.getQuery() });	
					}
					else{
						LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Delete criteria : {0,e}, ", new Object[] { deletePersistenceRequest.getCriteria()});	
					}
					break;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Exception occurred while logging queries/DO", e);
		}
	}
	
	
	private static Set<String> getNonCachableSystemTables() {
		return nonCacheableTables;
	}
	
	/**
	 * Loads the TABLENAME column of NonPropagatedTables the first time it is needed and keeps it
	 * in CREATOR_STATIC. This method is not synchronized, so concurrent first callers can each run
	 * the query and each store their own set. If storing fails, the next call queries again.
	 */
	private static Set<String> getNonCachableUserTables() throws Exception {
		@SuppressWarnings("unchecked")
		Set<String> userNonPropagatedTables = (Set<String>)getFromCGCache(CacheSegment.CREATOR_STATIC, CreatorStaticCacheSegKey.NON_PROP_TABLES);
		if (userNonPropagatedTables == null) {
			userNonPropagatedTables = new HashSet<String>();
			SelectQuery query = new SelectQueryImpl(new Table("NonPropagatedTables"));
			query.addSelectColumn(new Column(null, "*"));
			DataObject dataObject = DataAccess.get(query);
			Iterator<Row> iter = dataObject.getRows("NonPropagatedTables");
			while(iter.hasNext()) {
				userNonPropagatedTables.add((String)iter.next().get("TABLENAME"));
			}
			putToCGCache(CacheSegment.CREATOR_STATIC, CreatorStaticCacheSegKey.NON_PROP_TABLES, userNonPropagatedTables);
		}
	
		return userNonPropagatedTables;
	}
	
	/**
	 * Appends the trace of the exception and then the trace of each cause in turn to one string,
	 * for use in log messages.
	 */
	private static String getPrintStackTrace(Throwable exception) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		Throwable thro = exception.getCause();
		while (thro != null) {
			thro.printStackTrace(pw);
			thro = thro.getCause();
		}
		return sw.toString();
	}

}
