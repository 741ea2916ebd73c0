/*
 * Stores cache entries as rows in a Cassandra table in keyspace zcreator_r3, named after the cache
 * type, with columns cache_key and cache_value. Writes carry a TTL from ExternalCacheConstants so
 * rows expire on their own. Reads and writes both use LOCAL_QUORUM, so within one data centre a
 * read after a successful write sees it. Each failure is logged at SEVERE with the key and
 * rethrown as CacheException.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.Bytes;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.cassandra.query.SelectQuery.ComparisonConstants;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheType;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExternalCacheCassandraImpl extends ExternalCacheApi
{
	private static final Logger LOGGER = Logger.getLogger(ExternalCacheCassandraImpl.class.getName());

	ExternalCacheCassandraImpl(CacheType cacheType)
	{
		super(cacheType);
	}

	@Override
	public void putToCache(String key, byte[] object) throws CacheException
	{

		InsertQuery cqlQuery = new InsertQuery("zcreator_r3", cacheType.getTypeName());

		String[] cqlColumns = new String[] { "cache_key", "cache_value"};

		// ByteBuffer.wrap does not copy, so the caller's array is what gets bound to the blob
		// column.
		Object[] cqlValues = new Object[] { key, ByteBuffer.wrap(object) };

		cqlQuery.setNames(cqlColumns);
		cqlQuery.setValues(cqlValues);
		// Every write resets the row's expiry to CACHE_TTL, 1800.
		cqlQuery.setTtl(ExternalCacheConstants.CACHE_TTL);
		cqlQuery.setConsistency(Consistency.LOCAL_QUORUM);

		try
		{
			// A fresh wrapper is created per call; nothing is held between calls.
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
			queryWrapper.execute(cqlQuery);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), key, e });
			throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
		}
	}

	@Override
	public byte[] getFromCache(String key) throws CacheException
	{
		SelectQuery cqlQuery = new SelectQuery("zcreator_r3", cacheType.getTypeName());

		cqlQuery.addCondition("cache_key", key, ComparisonConstants.EQUAL_TO);
		cqlQuery.setConsistency(Consistency.LOCAL_QUORUM);

		try
		{
			QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");
			CassandraResultSet cqlResult = queryWrapper.execute(cqlQuery);

			List<Row> cqlList = cqlResult.getData();
			Iterator<Row> itr = cqlList.iterator();

			// An empty result means no live row exists for the key, either because it was never
			// written or because its TTL has passed.
			if (!itr.hasNext())
			{
				LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_NOT_FOUND.toString(), key });
				throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, ("<key=" + key + ">"));
			}

			// Only the first returned row is read.
			Row row = itr.next();
			return Bytes.getArray(row.getBytes("cache_value"));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), key, e });
			throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
		}
	}
}
