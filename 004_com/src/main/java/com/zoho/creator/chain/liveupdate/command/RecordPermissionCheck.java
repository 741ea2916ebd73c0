/*
 * Denies changes to existing records that a shared-form user is not allowed to touch. New records
 * that are not duplicates are let through at once. The check runs only for organization contexts
 * whose shared form exists, and it needs three things: rows of the table in the global data object
 * must match the shared form's "RW" rule criteria, the record status lock must admit the current
 * user, and every existing row must fall under the criteria. A denial is thrown as a
 * LiveUpdateException with a permission-error code, so execute returns only false.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.collections.IteratorUtils;

public class RecordPermissionCheck implements Command {

	private static Logger logger = Logger.getLogger(RecordPermissionCheck.class.getName());

	public boolean execute(Context ctx) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());

		FormRecordContext mainContext = (FormRecordContext) ctx;
		LiveUpdateContext liveUpdateContext = mainContext.getMainContext();

		// A plain add has no existing row to protect; a duplicate is checked because it starts
		// from an existing record.
		if (liveUpdateContext.isAdd() && !liveUpdateContext.isDuplicate()) {
			return false;
		}

		BaseContext baseContext = mainContext.getMainContext().getBaseContext();
		RecordContextMeta recordContextMeta = mainContext.getRecordContextMeta();
		ZCForm form = liveUpdateContext.getForm();
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(liveUpdateContext.getApplicationId());
		if (baseContext.getIsOrg() && liveUpdateContext.getSharedForm() != null && liveUpdateContext.getSharedForm().exists()) {
			DataObject existingRows = mainContext.getGlobalDO();

			// Permission first needs at least one row of the table in the global data object to
			// match the "RW" criteria.
			boolean isPermitted = (existingRows.getRow(recordContextMeta.getTableName(), liveUpdateContext.getSharedForm().getRuleCriteria("RW")) != null);
			if (isPermitted) {
				// The lock check applies only when the form's table has a RECORD_STATUS column,
				// and it is given the row's added-user id as the owner.
				if (MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName("RECORD_STATUS") != null) {
					isPermitted = checkStatus(mainContext.getRecordStatus(), zcAppResource, (Long) mainContext.getUpdatedRow().get(DataModelConstants.COLUMN_ADDEDUSER_ID));
				}
			}

			if (isPermitted) {
				// Every row of the table must match the criteria; for example, 5 rows in the data
				// object with only 4 matching means permission is denied.
				int dobSize = mainContext.getGlobalDO().size(recordContextMeta.getTableName());
				Criteria ruleCriteria = liveUpdateContext.getSharedForm().getRuleCriteria("RW"); //No I18N
				Iterator<Row> rows = mainContext.getGlobalDO().getRows(recordContextMeta.getTableName(), ruleCriteria);

				int sharedRowSize = IteratorUtils.toList(rows).size();
				// For a duplicate, the newly added rows are taken out of the total. When there is
				// no criteria, they are taken out of the matched count too, so both counts cover
				// existing rows only.
				if (liveUpdateContext.isDuplicate()) {
					Iterator<Row> addedRows = mainContext.getGlobalDO().getAddedRows(recordContextMeta.getTableName());
					int addedRowSize = addedRows != null ? IteratorUtils.toList(addedRows).size() : 0 ;
					dobSize = dobSize - addedRowSize;
					if (ruleCriteria == null) {
						sharedRowSize = sharedRowSize - addedRowSize;	
					}
					
					
				}
				if (dobSize != sharedRowSize) {
					isPermitted = false;
				}
			}
			if (!isPermitted) {
				throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
			}
			return !isPermitted;
		}
		return false;
	}

	/**
	 * An admin-only lock admits only the super admin. A superiors-only lock admits the super admin
	 * or a user whose role is among the superior roles of the owner's role. Any other status is
	 * allowed.
	 */
	public static Boolean checkStatus(Integer recStatus, ZCAppResource zcAppResource, Long wonerUserId) throws DataAccessException, MissingMetaObjectException, Exception {
		if (recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())) {
			return ZCAccountUsers.getInstance().getSuperAdminZuid().equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID()));
		} else if (recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())) {
			return ZCAccountUsers.getInstance().getSuperAdminZuid().equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())) ? true : zcAppResource.getSuperiorRoleIds(zcAppResource.getRoleId(wonerUserId)).contains(zcAppResource.getRoleIdForZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())));
		}
		return true;
	}
}
