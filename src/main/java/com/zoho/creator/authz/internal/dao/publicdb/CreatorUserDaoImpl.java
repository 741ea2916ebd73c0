/*
 * Adds and removes a user's Creator_Zids row in the public database. insert fills the row from the
 * user's zuid, the current time, a screen name generated from the primary email and the current ZC
 * account. It then clears the cached creator user id for that zuid. delete removes rows by zid.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.publicdb.CreatorUserDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.signup.util.SignupUtil;

public class CreatorUserDaoImpl extends CreatorUserDao {

	@Override
	public Long insert(User user) throws Exception {
		Row creatorZidsRow = new Row("Creator_Zids");
		creatorZidsRow.set("ZID", user.getZuid());
		// The signup time is taken from the system clock in milliseconds.
		creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
		creatorZidsRow.set("SCREEN_NAME_ID", SignupUtil.generateNewScreenName(user.getPrimaryEmail()));
		creatorZidsRow.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(creatorZidsRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
		// Runs only after the add has returned; if add throws, this step is skipped and the cached
		// entry for this zuid stays as it was.
		PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForZid(user.getZuid());
		return creatorZidsRow.getLong("CREATOR_USER_ID");
	}

	@Override
	public void delete(long zuid) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Creator_Zids");
		deleteQuery.setCriteria(
				ZCCriteria.get(
						Column.getColumn("Creator_Zids", "ZID"),
						zuid,
						0
				)
		);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
	}
}
