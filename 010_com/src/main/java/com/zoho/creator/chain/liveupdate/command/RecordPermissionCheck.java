/*
 * Guards every request except a plain add by checking, in organization accounts with an existing
 * shared form, that the records in the global data object fall under the shared form's read-write
 * rule. A failed check throws a permission LiveUpdateException. The static checkStatus decides
 * from a record's lock status whether the current user may act: admin-only needs the super admin,
 * and superiors-only also allows a user whose role is a superior of the owner's role.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.FormUtil;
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.collections.IteratorUtils;

public class RecordPermissionCheck implements Command{
	
	private static Logger logger = Logger.getLogger(RecordPermissionCheck.class.getName());
	
    public boolean execute(Context context) throws Exception {
    	logger.log(Level.INFO, "executing "+this.getClass().getName());
    	FormRecordContext formRecordContext = (FormRecordContext)context;
    	LiveUpdateContext liveUpdateContext = formRecordContext.getMainContext();
    	// Skipped only for a plain add; edits and duplicates are both checked.
    	if (!liveUpdateContext.isAdd() || liveUpdateContext.isDuplicate()) {
			BaseContext baseContext = formRecordContext.getMainContext().getBaseContext();
			RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
			liveUpdateContext.getForm();
    		MetaManagerBeanImpl.getInstance().getApplication(liveUpdateContext.getApplicationId()).getResource();
    		if (baseContext.getIsOrg() && liveUpdateContext.getSharedForm() != null && liveUpdateContext.getSharedForm().exists()) {
    			// A first pass allows the request if at least one row matches the read-write
    			// criteria, or if FormUtil.isBPDuringRequestAllowed() is true.
    			boolean isPermitted = (formRecordContext.getGlobalDO().getRow(recordContextMeta.getTableName(), liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE)) != null || FormUtil.isBPDuringRequestAllowed()) ; 
    			if (isPermitted) {
					// every record in the data object must satisfy the shared form's read-write rule
					int dobSize = formRecordContext.getGlobalDO().size(recordContextMeta.getTableName());
					Criteria ruleCriteria = liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE);
					int sharedRowSize = IteratorUtils.toList(formRecordContext.getGlobalDO().getRows(recordContextMeta.getTableName(),	ruleCriteria)).size();
					// For a duplicate, newly added rows are taken off the total, and also off the
					// matched count when there is no rule criteria. For example, 5 rows with 2
					// added gives a total of 3, and a matched count of 5 also drops to 3.
					if (liveUpdateContext.isDuplicate()) {
						Iterator<Row> addedRows = formRecordContext.getGlobalDO().getAddedRows(recordContextMeta.getTableName());
						int addedRowSize = addedRows != null ? IteratorUtils.toList(addedRows).size() : 0;
						dobSize -= addedRowSize;
						if (ruleCriteria == null) {
							sharedRowSize -= addedRowSize;
						}
					}
					// A count mismatch revokes permission even when the first pass allowed it.
					if (dobSize != sharedRowSize) {
						isPermitted = false;
					}
    			}
				if(!isPermitted){
					throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR,"Permission Denied.");															
				}
				// It can only get here with isPermitted true, so this returns false and the chain
				// goes on.
				return !isPermitted;
			}
    	}
    	return false;
    	
    }

	/**
	 * A null recStatus throws on equals. wonerUserId is the owner whose role anchors the superiors
	 * lookup, and any status other than the two lock constants returns true.
	 */
	public static Boolean checkStatus(Integer recStatus, ZCAppResource appResource,Long wonerUserId) throws DataAccessException,
																															MissingMetaObjectException,Exception
	{
		if ( recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())) 
		{
			// With no current user, both lock rules deny access.
			return CreatorIAMUtil.getCurrentUser() != null
					&& (ZCAccountUsers.getInstance().getSuperAdminZuid()).equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()));	
		} 
		else if ( recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())) 
		{
			// The super admin always passes; otherwise the current user's role id must be among
			// the superior role ids of the owner's role.
			return CreatorIAMUtil.getCurrentUser() != null && ((ZCAccountUsers.getInstance().getSuperAdminZuid()).equals(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) ? true :
			appResource.getSuperiorRoleIds(appResource.getRoleId(wonerUserId)).contains(
			appResource.getRoleIdForZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()))));
		}
		else
		{
			return true;	
		}
	}
}
