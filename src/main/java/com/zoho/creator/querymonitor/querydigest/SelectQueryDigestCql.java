/*
 * Stores and looks up query digests in the select_query_digest table of the zcreator_r2 Cassandra
 * keyspace, keyed by cluster, current date, bucket and digest. insert writes today's row with a
 * 14-day TTL. isDigestPresent checks whether a matching row exists for today. Both use LOCAL_ONE
 * consistency.
 */
package com.zoho.creator.querymonitor.querydigest;

import com.datastax.driver.core.LocalDate;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;

import java.util.logging.Logger;

public class SelectQueryDigestCql {

	private static final Logger LOGGER = Logger.getLogger(SelectQueryDigestCql.class.getName());

	/**
	 * TTL in seconds: 14 * 24 * 60 * 60 = 1,209,600, so rows expire after 14 days.
	 */
	private static final int SELECT_QUERY_DIGEST_TTL = 14*24*60*60;

	/**
	 * Digests are spread over buckets by digest modulo this size: digest 123456 lands in bucket
	 * 3456. A negative digest gives a negative bucket, since Java's % keeps the sign of the
	 * dividend.
	 */
	private static final int SELECT_QUERY_DIGEST_BUCKET_SIZE = 10000;

	public static void insert(Long clusterId, Integer digest) throws Exception {

		InsertQuery cqlQuery;
		{
			cqlQuery = new InsertQuery("zcreator_r2", "select_query_digest");

			String[] cqlColumns = { "cluster_id", "date", "bucket_id", "digest" };

			// The bucket is computed the same way as in read, so a lookup targets the same row.
			Object[] cqlValues = { clusterId, LocalDate.fromMillisSinceEpoch(System.currentTimeMillis()), digest % SELECT_QUERY_DIGEST_BUCKET_SIZE, digest };

			cqlQuery.setNames(cqlColumns);

			cqlQuery.setValues(cqlValues);

			cqlQuery.setTtl(SELECT_QUERY_DIGEST_TTL);

			cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		}

		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");

		queryWrapper.execute(cqlQuery);
	}

	public static boolean isDigestPresent(Long clusterId, Integer digest) throws Exception {
		CassandraResultSet cqlResult = read(clusterId, digest);

		// Only today's date is queried, so a digest inserted on an earlier day reports false.
		return cqlResult.getData().isEmpty() ? false : true;
	}

	private static CassandraResultSet read(Long clusterId, Integer digest) throws Exception {
		SelectQuery cqlQuery;
		{
			cqlQuery = new SelectQuery("zcreator_r2", "select_query_digest");

			// A null clusterId or digest drops its conditions, widening the match to any row for
			// today's date.
			if (clusterId != null) {
				cqlQuery.addCondition("cluster_id", clusterId, SelectQuery.ComparisonConstants.EQUAL_TO);
			}

			cqlQuery.addCondition("date", LocalDate.fromMillisSinceEpoch(System.currentTimeMillis()), SelectQuery.ComparisonConstants.EQUAL_TO);

			if (digest != null) {
				cqlQuery.addCondition("bucket_id", digest % SELECT_QUERY_DIGEST_BUCKET_SIZE, SelectQuery.ComparisonConstants.EQUAL_TO);

				cqlQuery.addCondition("digest", digest, SelectQuery.ComparisonConstants.EQUAL_TO);
			}

			cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		}

		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");

		return queryWrapper.execute(cqlQuery);
	}
}
