/*
 * Records integer digests in a Cassandra table and checks whether a digest was already recorded
 * today. insert writes one row keyed by cluster, the current local date and a bucket derived from
 * the digest, and the row expires after a fixed TTL. isDigestPresent runs read with the same key
 * parts and reports whether any row came back, so both sides must derive the bucket in the same
 * way.
 */
package com.zoho.creator.querymonitor.querydigest;

import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;

import java.time.LocalDate;
import java.util.logging.Logger;

public class SelectQueryDigestCql {

	private static final Logger LOGGER = Logger.getLogger(SelectQueryDigestCql.class.getName());
	/**
	 * Two weeks in seconds: 2*7*24*60*60 = 1,209,600.
	 */
	private static final int SELECT_QUERY_DIGEST_TTL = 2*7*24*60*60;
	private static final int SELECT_QUERY_DIGEST_BUCKET_SIZE = 10000;

	public static void insert(Long clusterId, Integer digest) throws Exception {
		InsertQuery cqlQuery = new InsertQuery("zcreator_r2","select_query_digest");
		String[] cqlColumns = {"cluster_id","date","bucket_id","digest"};
		// The bucket is the remainder mod 10000, so digest 123456789 goes to bucket 6789; Java's %
		// keeps the sign, so -123456789 goes to bucket -6789.
		Object[] cqlValues = {clusterId,LocalDate.now(),digest%SELECT_QUERY_DIGEST_BUCKET_SIZE,digest};
		cqlQuery.setNames(cqlColumns);
		cqlQuery.setValues(cqlValues);
		cqlQuery.setTtl(SELECT_QUERY_DIGEST_TTL);
		cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		queryWrapper.execute(cqlQuery);
	}

	public static boolean isDigestPresent(Long clusterId,Integer digest) throws Exception {
		CassandraResultSet cqlResult = read(clusterId, digest);
		return !cqlResult.getData().isEmpty();
	}

	private static CassandraResultSet read(Long clusterId,Integer digest) throws Exception {
		SelectQuery cqlQuery = new SelectQuery("zcreator_r2","select_query_digest");
		// A null clusterId or digest drops that condition and widens the query.
		if (clusterId != null) {
			cqlQuery.addCondition("cluster_id", clusterId, SelectQuery.ComparisonConstants.EQUAL_TO);
		}
		// The date is taken fresh on each call, so a digest inserted yesterday is not found today.
		cqlQuery.addCondition("date", LocalDate.now(), SelectQuery.ComparisonConstants.EQUAL_TO);
		if (digest != null) {
			cqlQuery.addCondition("bucket_id", digest%SELECT_QUERY_DIGEST_BUCKET_SIZE, SelectQuery.ComparisonConstants.EQUAL_TO);
			cqlQuery.addCondition("digest", digest, SelectQuery.ComparisonConstants.EQUAL_TO);
		}
		cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
		return queryWrapper.execute(cqlQuery);
	}

}
