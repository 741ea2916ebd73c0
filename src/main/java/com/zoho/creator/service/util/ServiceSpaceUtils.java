/*
 * Lists the Account rows joined to a service through Service_Account, read from the read
 * persistence for scopeId. Both methods share the ACCOUNT_ID join and the SERVICE_ID filter. They
 * differ in the columns they select and in how LINK_NAME is filtered. Each returns a raw row
 * iterator over the Account table.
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
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public class ServiceSpaceUtils {
	/**
	 * Selects only ACCOUNT_ID and SCOPE_ZAID. The SERVICE_ID match uses comparator code 0, while
	 * LINK_NAME is compared with "zcp_link_del" under code 1.
	 */
	public static Iterator getAccountScope( long serviceId, String scopeId) throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId);
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Account"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		Join join = new Join(new Table("Account"), new Table("Service_Account"), new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1);
		 Criteria criteria =
        	        CDACriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0)
        	                .and(CDACriteria.get(
        	                        new Column("Account", "LINK_NAME"),"zcp_link_del", 1));
		accountSQ.setCriteria(criteria);
        accountSQ.addJoin(join);
        // Only Account rows are iterated, so the joined Service_Account columns are not visible to
        // the caller.
        return persistence.get(accountSQ).getRows("Account");
}
	/**
	 * Same query, with SUPER_ADMIN_EMAIL and SERVICE_CLIENT_ID also selected. LINK_NAME is
	 * compared with the two names "zcp_link_del" and "zcp_link", passed as an array under
	 * comparator code 9.
	 */
	public static Iterator getAccountScopeEmailIds( long serviceId, String scopeId) throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getReadPersistence(scopeId);
		SelectQuery accountSQ = new SelectQueryImpl(new Table("Account"));
		accountSQ.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSQ.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
		accountSQ.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSQ.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
		Join join = new Join(new Table("Account"), new Table("Service_Account"), new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 1);
		 Criteria criteria =
        	        CDACriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0)
        	                .and(CDACriteria.get(
        	                        new Column("Account", "LINK_NAME"), new String[] {"zcp_link_del","zcp_link"}, 9));
		accountSQ.setCriteria(criteria);
        accountSQ.addJoin(join);
        return persistence.get(accountSQ).getRows("Account");
}
}
