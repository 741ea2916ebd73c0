/*
 * Rejects edits and duplications of records in a shared form when the current user's RW sharing
 * rule does not cover every affected row. It runs as a Commons Chain command on a
 * FormRecordContext. Plain adds, and any request outside an organisation, pass straight through.
 * For a shared form it matches the table's rows in the global data object against the form's RW
 * rule criteria, then checks the record's lock status. A denial throws LiveUpdateException, and
 * every path that returns a value returns false.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.collections.IteratorUtils;

public class RecordPermissionCheck implements Command{

	private static java.util.logging.Logger logger = java.util.logging.Logger
	.getLogger(RecordPermissionCheck.class.getName());
	
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(java.util.logging.Level.INFO,
				"executing " + this.getClass().getName());
		FormRecordContext mainContext = (FormRecordContext)paramContext;
		LiveUpdateContext liveUpdateContext = mainContext.getMainContext();
		// Plain adds pass straight on, while duplicates are checked the same way as edits.
		if(liveUpdateContext.isAdd() && !liveUpdateContext.isDuplicate()){
			return false;
		}
		BaseContext baseContext = mainContext.getMainContext().getBaseContext();
		RecordContextMeta recordContextMeta = mainContext.getRecordContextMeta();
		ZCForm form = liveUpdateContext.getForm();
		ZCResource zcResource = MetaManagerBeanImpl.getInstance().getResource(liveUpdateContext.getApplicationId());
		if(baseContext.getIsOrg()){
			if(liveUpdateContext.getSharedForm() != null && liveUpdateContext.getSharedForm().exists()){
    			// Permission starts as true only when at least one row of the record's table in
    			// the global data object matches the RW criteria.
    			boolean isPermitted = (mainContext.getGlobalDO().getRow(recordContextMeta.getTableName(),liveUpdateContext.getSharedForm().getRuleCriteria("RW")) != null);
    			// The lock-status check runs only when the form's table defines a RECORD_STATUS
    			// column, and the updated row's added user is treated as the record owner.
    			if(isPermitted && MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName("RECORD_STATUS") != null){
    			if(!checkStatus(mainContext.getRecordStatus(), zcResource,(Long)mainContext.getUpdatedRow().get(DataModelConstants.COLUMN_ADDEDUSER_ID))){
    				isPermitted = false;
    			}
    			}
    			if(isPermitted){
    				// Every row must match the rule, so comparing the total row count with the
    				// matching count catches any row outside the user's share.
    				int dobSize = mainContext.getGlobalDO().size(recordContextMeta.getTableName());
    				Criteria ruleCriteria = liveUpdateContext.getSharedForm().getRuleCriteria("RW");
    				Iterator<Row> rows = mainContext.getGlobalDO().getRows(recordContextMeta.getTableName(),ruleCriteria );
    				int sharedRowSize = IteratorUtils.toList(rows).size();
    				if(liveUpdateContext.isDuplicate()){
    					// Rows added for the duplicate are left out of the comparison. Example: 5
    					// rows, 2 of them added, gives dobSize 3. With non-null criteria, 3
    					// matching rows pass and 2 deny. With null criteria, the added rows are
    					// also taken off the matching count.
    					Iterator addedRows = mainContext.getGlobalDO().getAddedRows(recordContextMeta.getTableName());
    					int addedRowSize = addedRows != null?IteratorUtils.toList(addedRows).size():0;
    					dobSize = dobSize - addedRowSize;
    					if(ruleCriteria == null){
        					sharedRowSize = sharedRowSize - addedRowSize;
        				}
    				}
    				if(dobSize != sharedRowSize){
        			isPermitted = false;
        			}
    			}
    			if(!isPermitted){
    				throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR,"Permission Denied.");
    			}
    			return !isPermitted;
    		}
		}
		return false;
	}
	
	/**
	 * Decides whether the current user may touch a record with this lock status. recStatus must
	 * not be null, since equals is called on it. ADMIN_ONLY admits only the super admin.
	 * SUPERIORS_ONLY also admits users whose role is among the superior roles of the owner's role.
	 * Any other status is open.
	 */
	public static Boolean checkStatus(Integer recStatus,ZCResource zcResource,Long wonerUserId) throws DataAccessException, MissingMetaObjectException, Exception{
    	if(recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())){
    		return ZCAccountUsers.getInstance().getSuperAdminZuid().equals(com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser().getZUID());
    	}
    	else if(recStatus.equals(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())){
    		 return ZCAccountUsers.getInstance().getSuperAdminZuid().equals(com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser().getZUID()) ? true:zcResource.getSuperiorRoleIds(zcResource.getRoleId(wonerUserId)).contains(zcResource.getRoleIdForZuid(com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser().getZUID()));
    	}
    	else {
    		return true;
    	}
    }

}
