/*
 * Keeps named cache pools whose entries are Java-serialized objects, stored as rows of the
 * Creator_Cache_Pool table through the persistence layer. The static initializer registers
 * DelugeWorkFlowPool as the only pool, so getInstance returns null for any other name. putToCache
 * serializes a value and writes a row carrying pool name, key and bytes. getFromCache reads the
 * row matching the key and deserializes its CACHE_OBJECT column, and invalidate deletes the rows
 * matching the key. Failures inside writing, reading and invalidating are logged rather than
 * thrown, so a failed read returns null.
 */
package com.zoho.creator.cachepool;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.PopulationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorCassandraCachePool {
	
	private static final ConcurrentHashMap<String, CreatorCassandraCachePool> CACHE_POOL = new ConcurrentHashMap<>();
	private static final Logger LOGGER = Logger.getLogger(CreatorCassandraCachePool.class.getName());
	private String poolName = "DelugeWorkFlowPool";

	static {
		// A failure here is rethrown as RuntimeException, which fails class initialization, so
		// every later use of the class raises an error instead of finding an empty pool map.
		try {
			String poolname = "DelugeWorkFlowPool";
			CreatorCassandraCachePool cachePool = new CreatorCassandraCachePool(poolname);
			CACHE_POOL.put(poolname, cachePool);
		} catch (Exception ex) {
			String message = "CreatorCachePool Initilization Error";
			LOGGER.log(Level.SEVERE, message);
			throw new RuntimeException(message, ex);
		}
	}

	private CreatorCassandraCachePool(String poolName) {
		this.poolName = poolName;
	}

	private CreatorCassandraCachePool(String poolName, boolean isJvmCached, int ttl) {
		this.poolName = poolName;
	}

	public static CreatorCassandraCachePool getInstance(String poolName) {
		return CACHE_POOL.get(poolName);
	}

	/**
	 * value and everything it references must be Serializable. Otherwise writeObject throws, the
	 * exception is logged, and nothing is stored.
	 */
	public void putToCache(String key, Object value) throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		InputStream is = null;
		try{
			oos.writeObject(value); 			
			is = new ByteArrayInputStream(baos.toByteArray());
			
			// The serialized bytes reach the CACHE_OBJECT column as an input stream, and the row
			// goes in through a data object update.
			Persistence per = PopulationUtil.getPersistence();
			DataObject dobj = per.constructDataObject();
			Row cachePoolRow = new Row("Creator_Cache_Pool");
			cachePoolRow.set("POOL_NAME",poolName);
			cachePoolRow.set("KEY",key);
			cachePoolRow.set("CACHE_OBJECT",is);
			dobj.updateRow(cachePoolRow);
			per.update(dobj);
			
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, " Failed to write to cache  " , e );
		}finally {
			// Each stream is closed in its own try, so a failure closing one does not skip the
			// others. Closing happens only after the persistence update has consumed the input
			// stream.
			try{
				if(oos != null){
					oos.flush();
					oos.close();
				}
			} catch(Exception e){
				LOGGER.log(Level.SEVERE,"Exception while closing");
			}
	
			try{
				if(baos != null){
					baos.flush();
					baos.close();
				}
			} catch(Exception e){
				LOGGER.log(Level.SEVERE,"Exception while closing");
			}
	
			try{
				if(is!= null){
					is.close();
				}
			} catch(Exception e){
				LOGGER.log(Level.SEVERE,"Exception while closing");
			}
		
		}
	}

	/**
	 * The query filters on the KEY column, and the first Creator_Cache_Pool row of the result is
	 * the one deserialized.
	 */
	public Object getFromCache(String key) throws Exception {
		
		SelectQuery creatorCachePoolQuery = new SelectQueryImpl(new Table("Creator_Cache_Pool"));
		creatorCachePoolQuery.addSelectColumn(new Column("Creator_Cache_Pool", "KEY"));
		creatorCachePoolQuery.addSelectColumn(new Column("Creator_Cache_Pool", "POOL_NAME"));
		creatorCachePoolQuery.addSelectColumn(new Column("Creator_Cache_Pool", "CACHE_OBJECT"));
		creatorCachePoolQuery.setCriteria(CDACriteria.get(new Column("Creator_Cache_Pool", "KEY"), key, 0));
		
		DataObject dobj =PopulationUtil.getPersistence().get(creatorCachePoolQuery);
		Row creatorCacheRow = dobj.getRow("Creator_Cache_Pool");
		
		InputStream is = null;
		ObjectInputStream ois = null;
		Object criteriaObj = null;
		try{
			is = (InputStream) creatorCacheRow.get("CACHE_OBJECT");
			// Any exception while getting the stream or deserializing it is logged and leaves the
			// returned value null.
			ois = new ObjectInputStream(is); 
			criteriaObj = ois.readObject();
		}catch(Exception exp){
			LOGGER.log(Level.SEVERE,"Exception while reading Stream");
		}finally {
			
			try{
				if(is!= null){
					is.close();
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"Exception while closing");
			}
		
			try{
				if(ois != null){
					ois.close();
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"Exception while closing");
			}
		}
		return criteriaObj;
	}

	public void purge() {
		// does nothing
	}

	/**
	 * Deletes the rows whose KEY matches. Failures are logged at INFO and not propagated, so
	 * callers cannot tell whether the entry was removed.
	 */
	public void invalidate(String key) {
		try {
			PopulationUtil.getPersistence().delete(CDACriteria.get(new Column("Creator_Cache_Pool", "KEY"), key, 0));
			LOGGER.log(Level.INFO, "Invalidating cache key: {0} in cache pool: {1}", new Object[] { key, poolName });
		
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Failed to invalidate cache key: ", e);
		}
	}

}
