/*
 * Reads the Account rows linked to a service through the Service_Account table, using the read
 * persistence for the given scope. Both methods join Account to Service_Account on ACCOUNT_ID and
 * filter by SERVICE_ID. They differ only in the columns they select and in how they filter
 * LINK_NAME. Each returns an iterator over Account rows for the caller to walk.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceSpaceUtils {

	public static final Logger LOGGER = Logger.getLogger(ServiceSpaceUtils.class.getName());

	/**
	 * Selects ACCOUNT_ID, SCOPE_ZAID and LINK_NAME for accounts linked to serviceId. The LINK_NAME
	 * condition compares against one value with comparator code 1, while the service condition
	 * uses code 0.
	 */
	public static Iterator getAccountScope(long serviceId,String scopeId) throws DataAccessException 
	{
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId);
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Account"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "LINK_NAME"));
		Join join = new Join(new Table("Account"), new Table("Service_Account"), new String[] { "ACCOUNT_ID" },new String[] { "ACCOUNT_ID" }, 1);
		Criteria criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link_del", 1));
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);
		// Only Account rows are returned. Service_Account serves the join and the filter, and none
		// of its columns are read back.
		return persistence.get(accountSQ).getRows("Account");
	}
	
	/**
	 * Uses the same join and service filter as getAccountScope, but returns the admin email and
	 * client id columns. It tests LINK_NAME against a two-value array with comparator code 9.
	 * Every call writes a SEVERE log entry before the query runs.
	 */
	public static Iterator getAccountScopeEmailIds(long serviceId,String scopeId) throws DataAccessException 
	{
		LOGGER.log(Level.SEVERE,"[ZCP] Clean up :: Method is in use!!");
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId);
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Account"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
		Join join = new Join(new Table("Account"), new Table("Service_Account"), new String[] { "ACCOUNT_ID" },new String[] { "ACCOUNT_ID" }, 1);
		Criteria criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Account", "LINK_NAME"), new String[]{"zcp_link_del", "zcp_link"}, 9));
		accountSQ.setCriteria(criteria);
		accountSQ.addJoin(join);
		return persistence.get(accountSQ).getRows("Account");
	}
}
