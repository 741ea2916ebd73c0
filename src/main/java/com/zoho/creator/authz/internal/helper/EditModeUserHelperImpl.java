/*
 * Reads and tests the edit-mode permission bitmask stored per user and application in the
 * Edit_Mode_User table. The same publish-bit test exists twice: hasPublishPermission checks an
 * in-memory value, and getPublishPermissionZCCriteria builds the matching database criteria for
 * queries.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.helper.EditModeUserHelper;

public class EditModeUserHelperImpl implements EditModeUserHelper {

	/**
	 * Returns a new instance on every call; the class keeps no state, so any instance can be used
	 * in place of another.
	 */
	public static EditModeUserHelper getInstance() {
		return new EditModeUserHelperImpl();
	}

	@Override
	public Row getEditModeUserPermissionRow(long userId, long applicationId) throws DataAccessException {
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "PERMISSIONS"));

		// comparator 0 is an equality match
		Criteria criteria =
			ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), userId, 0).and(
				ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), Long.valueOf(applicationId), 0));

		editModeUserSelectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(editModeUserSelectQuery);
		return dataObject.getRow("Edit_Mode_User");
	}

	@Override
	public Criteria getPublishPermissionZCCriteria() {
		Column editModeUserPermissionColumn = Column.createFunction("CAST_TO_INTEGER", new Object[]{Column.getColumn("Edit_Mode_User", "PERMISSIONS")});
		// Casts the stored permissions to an integer first so the bitwise AND can apply to them.
		Column bitwiseOperationColumn = Column.createFunction("BITWISE_AND", new Object[]{editModeUserPermissionColumn, EditModeUserHelper.PUBLISH_PERMISSION_VALUE});
		bitwiseOperationColumn.setDataType("BIGINT");
		return ZCCriteria.get(bitwiseOperationColumn, EditModeUserHelper.PUBLISH_PERMISSION_VALUE, 0);
	}

	@Override
	public boolean hasPublishPermission(int permissions) {
		// True only when the publish bit is set; other bits are ignored, so a value made of the
		// publish bit plus any other bits still passes.
		return (permissions & EditModeUserHelper.PUBLISH_PERMISSION_VALUE.intValue()) == EditModeUserHelper.PUBLISH_PERMISSION_VALUE.intValue();
	}
	
}
