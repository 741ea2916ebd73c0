/*
 * Reads and writes rows of the Profile_Components table, where each row links a PROFILE_ID and a
 * PAGE_COMPONENT_ID to a PERMISSIONS value. Inserts go through a DataObject, and updates and
 * deletes go through criteria queries run on the persistence-lite handle from AppCreatorUtil. The
 * update and both deletes return the number of rows they touched.
 */
package com.zoho.creator.authz.internal.dao.userdb.profiles;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.userdb.profiles.ProfileComponentsDao;

public class ProfileComponentsDaoImpl extends ProfileComponentsDao {

	@Override
	public void insert(ProfileComponentsBean profileComponentsBean) throws DataAccessException {

		// A null bean fails fast with NullPointerException before any row is built.
		Preconditions.checkNotNull(profileComponentsBean, "ProfileComponentsBean argument cannot be null");

		Row row = new Row("Profile_Components");

		row.set("PROFILE_ID", profileComponentsBean.getProfileId());
		row.set("PAGE_COMPONENT_ID", profileComponentsBean.getPageComponentId());
		row.set("PERMISSIONS", profileComponentsBean.getPermissions());

		// add() takes a DataObject, so the single row is wrapped in an empty one first.
		DataObject dataObject = DataAccess.constructDataObject();

		dataObject.addRow(row);

		AppCreatorUtil.getPersistenceLite().add(dataObject);

	}

	@Override
	public int update(ProfileComponentsBean profileComponentsBean) throws DataAccessException {

		Preconditions.checkNotNull(profileComponentsBean, "ProfileComponentsBean argument cannot be null");

		UpdateQuery updateQuery = new UpdateQueryImpl("Profile_Components");

		// Only PERMISSIONS changes, and the two ids serve purely as the match key.
		updateQuery.setUpdateColumn("PERMISSIONS", profileComponentsBean.getPermissions());
		// The two criteria are ANDed, so only the row for this exact profile and component pair is
		// updated. When no such row exists, nothing is inserted and 0 is returned.
		updateQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("Profile_Components", "PROFILE_ID"), profileComponentsBean.getProfileId(),0)
				.and(ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), profileComponentsBean.getPageComponentId(),0))
				);

		int affectedRows = AppCreatorUtil.getPersistenceLite().update(updateQuery);

		return affectedRows;

	}

	@Override
	public int delete(long profileId) throws DataAccessException {

		// Removes every component row of the given profile, whatever its permissions.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Profile_Components");

		deleteQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("Profile_Components", "PROFILE_ID"), profileId,0)
		);

		int deletedRows = AppCreatorUtil.getPersistenceLite().delete(deleteQuery);

		return deletedRows;

	}

	@Override
	public int deleteComponent(long pageComponentId) throws DataAccessException {

		// The opposite key to delete(long): it removes the component's rows across all profiles,
		// for example when a page component itself goes away.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Profile_Components");

		deleteQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), pageComponentId,0)
		);

		int deletedRows = AppCreatorUtil.getPersistenceLite().delete(deleteQuery);

		return deletedRows;

	}

}
