/*
 * A chain command that decides whether the current user may change a record during a live update
 * of an organization shared form. It takes the LiveUpdateContext from the FormRecordContext and
 * lets non-duplicate adds through. For org accounts with an existing shared form, it checks the
 * rows in the global data object against the form's read-write rule criteria. It then applies
 * record-status locks through checkStatus. A denial throws LiveUpdateException; otherwise execute
 * returns false so the chain carries on.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.collections.IteratorUtils;

public class RecordPermissionCheck implements Command
{
	private static Logger logger = Logger.getLogger(RecordPermissionCheck.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());	
		FormRecordContext mainContext = (FormRecordContext)paramContext;
		LiveUpdateContext liveUpdateContext = mainContext.getMainContext();
		// New records that are not duplicates need no permission check here.
		if (liveUpdateContext.isAdd() && !liveUpdateContext.isDuplicate()) {

			return false;
		}
		BaseContext baseContext = mainContext.getMainContext().getBaseContext();
		RecordContextMeta recordContextMeta = mainContext.getRecordContextMeta();
		ZCForm form = liveUpdateContext.getForm();
		
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(liveUpdateContext.getApplicationId()).getResource();
		// Only org accounts whose shared form exists are checked; every other case returns false
		// without a check.
		if(baseContext.getIsOrg() && !(liveUpdateContext.getSharedForm() == null) && liveUpdateContext.getSharedForm().exists())
		{
			// Passes when at least one row in the data object matches the read-write criteria, or
			// when FormUtil.isBPDuringRequestAllowed() is true.
			boolean permitted = mainContext.getGlobalDO().getRow(recordContextMeta.getTableName(), liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE)) != null || FormUtil.isBPDuringRequestAllowed();
			if(permitted)
			{
				// Lock status is checked only if the form's table defines a RECORD_STATUS column;
				// the updated row's added-user ID is passed as the owner.
				if(MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName("RECORD_STATUS") != null)
				{
					permitted = checkStatus( mainContext.getRecordStatus() , zcAppResource, (Long) mainContext.getUpdatedRow().get(DataModelConstants.COLUMN_ADDEDUSER_ID));
				}
			}
			if(permitted)
			{
				Iterator<Row> rowIter;
				// dobSize counts every row of the table in the data object, while sharedRowSize
				// counts only those matching the rule.
				int dobSize = mainContext.getGlobalDO().size(recordContextMeta.getTableName());
				Criteria ruleCriteria = liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE);
				rowIter = mainContext.getGlobalDO().getRows(recordContextMeta.getTableName(), ruleCriteria);
				int sharedRowSize = IteratorUtils.toList(rowIter).size();
				// For duplicates, rows added in this request are removed from the data-object
				// count. With null criteria the shared count is reduced too: 5 rows, 5 matched and
				// 2 added gives 3 and 3, which stay equal.
				if(liveUpdateContext.isDuplicate())
				{
					int addedRowSize = 0;
					Iterator<Row> addedRows = mainContext.getGlobalDO().getAddedRows(recordContextMeta.getTableName());
					addedRowSize = addedRows != null ?IteratorUtils.toList(addedRows).size(): 0;
					dobSize -= addedRowSize;
					if(ruleCriteria == null)
					{
						sharedRowSize -= addedRowSize;
					}
				}
				// every row in the data object must fall within the shared rule
				if(dobSize != sharedRowSize)
				{
					permitted = false;
				}
			}
			if (!permitted) {
				throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR,"Permission Denied.");
			}
			// Reached only when permitted is true, so this returns false.
			return !permitted;
		}
		return false;
	}

	/**
	 * ADMIN_ONLY allows only the account super admin. SUPERIORS_ONLY allows the super admin, or a
	 * user whose role is among the superior roles of the owner's role. With no current user, both
	 * locked statuses give false. Any other status is allowed.
	 */
	public static Boolean checkStatus(Integer recStatus, ZCAppResource zcAppResource,Long wonerUserId) throws DataAccessException, MissingMetaObjectException, Exception{
		if(recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())) 
		{ 
			return CreatorIAMUtil.getCurrentUser() != null && ZCAccountUsers.getInstance().getSuperAdminZuid().equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())); 
		}
		else if(recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())) 
		{ 
			return CreatorIAMUtil.getCurrentUser() != null && (ZCAccountUsers.getInstance().getSuperAdminZuid().equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()))?true : zcAppResource.getSuperiorRoleIds(zcAppResource.getRoleId(wonerUserId)).contains(zcAppResource.getRoleIdForZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())))) ;
		}
		else { return true; } 

	}
}
