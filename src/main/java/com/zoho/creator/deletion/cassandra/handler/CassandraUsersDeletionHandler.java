/*
 * Base for per-user unsharing bound to one workspace id. The two getInstance overloads pick the
 * subclass by argument type: a Long zuid gives the Zoho-user handler and a String email gives the
 * non-Zoho one.
 */
package com.zoho.creator.deletion.cassandra.handler;

import java.util.Set;
import java.util.logging.Logger;

public abstract class CassandraUsersDeletionHandler {

	private static final Logger LOGGER = Logger.getLogger(CassandraUsersDeletionHandler.class.getName());

	protected Long spaceId;

	protected CassandraUsersDeletionHandler(Long spaceId) {
		this.spaceId = spaceId;
	}

	public static CassandraUsersDeletionHandler getInstance(Long spaceId, Long zuid) {
		return new CassandraZohoUsersDeletionHandler(spaceId, zuid);
	}

	public static CassandraUsersDeletionHandler getInstance(Long spaceId, String emailId) {
		return new CassandraNonZohoUsersDeletionHandler(spaceId, emailId);
	}

	public abstract void delete();

	public abstract void delete(Set<Long> appIds);

}
