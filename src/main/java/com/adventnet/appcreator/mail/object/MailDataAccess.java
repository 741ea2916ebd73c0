/*
 * Records mail UIDs in a Cassandra table so the caller can tell whether a message was already
 * handled. isPopulated looks a UID up, and makeEntry inserts it with a one-week TTL. Both methods
 * use LOCAL_QUORUM, so a read sees a write made in the same datacenter. Errors are logged and
 * reported as false.
 */
package com.adventnet.appcreator.mail.object;

import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MailDataAccess {

	private static Logger logger = Logger.getLogger(MailDataAccess.class
			.getName());

	public boolean isPopulated(String uid) {
		try {
			SelectQuery cqlQuery = new SelectQuery("zcreator_r3", "populated_mail_list");
			cqlQuery.addCondition("mail_uid", uid, SelectQuery.ComparisonConstants.EQUAL_TO);
			cqlQuery.setConsistency(Consistency.LOCAL_QUORUM);
			// Only existence matters, so one row is enough.
			cqlQuery.setLimit(1);
			CassandraResultSet cqlResult = new CassandraResultSet();
			QueryWrapper cqlQueryWrapper = new QueryWrapper("zcreator_r3");
			cqlResult = cqlQueryWrapper.execute(cqlQuery);
			return (cqlResult.getData().size() > 0);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// On a query error the UID looks unprocessed, so the message may be handled again.
			return Boolean.FALSE;
		}
	}

	public boolean makeEntry(String uid) {
		try {
			InsertQuery cqlQuery = new InsertQuery("zcreator_r3",
					"populated_mail_list");
			String cqlColumns[] = { "mail_uid" };
			Object cqlValues[] = { uid };
			cqlQuery.setNames(cqlColumns);
			cqlQuery.setValues(cqlValues);
			// 604800 is 7 × 24 × 3600, one week if counted in seconds as CQL TTLs are. After that
			// the row expires and the UID counts as new again.
			cqlQuery.setTtl(604800);
			cqlQuery.setConsistency(Consistency.LOCAL_QUORUM);
			QueryWrapper queryWraper = new QueryWrapper("zcreator_r3");
			queryWraper.execute(cqlQuery);
			return Boolean.TRUE;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// False tells the caller that the UID was not recorded.
			return Boolean.FALSE;
		}
	}
}
