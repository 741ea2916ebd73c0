/*
 * Rebuilds the stored user list of each shared view after users or roles change. For the handled
 * actions it finds the views whose shared resource is tied to an affected role. It merges each
 * view's directly selected users with the current members of its selected roles, and with two
 * fixed accounts that already have rows for that view. It then replaces all User_Components rows
 * of those views in one delete-then-update pass. The new rows are queued on the same DataObject
 * the first query loaded, and both chain methods return false.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UserSync implements Filter{

	private static Logger logger=Logger.getLogger(UserSync.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		UsersUpdateContext mainContext=(UsersUpdateContext) context;
		// Any action outside the four listed cases does no work and falls through to the return.
		switch (mainContext.getAction()) {
			case UPDATEFROMEXTERNAL,ADDORUPDATEFROMEXTERNAL,UPDATEROLE,ADD:
				// The mail goes out only for ADD, and only when the call is neither from the API
				// nor for a hidden account, with the further check below.
				if(mainContext.getAction() == UsersUpdateContext.UserAction.ADD && !mainContext.isApi() && !mainContext.isHiddenAccount()){
					if(!mainContext.isZohoOne()) {
						BusinessUtil.sendMailToPresales(mainContext.getAdminUser().getZuidAsString(), mainContext.getAdminUserMailId(), mainContext.getAdminUser().getDisplayName(), "Add Users");
					}
				}
				List<Long> roleIdList = mainContext.getRoleIdList();
				List<Long> userIdList = mainContext.getUserIdList();
				Set<Long> viewIdSet = new HashSet<>();
				SelectQuery selqry=new SelectQueryImpl(new Table("Shared_Components"));
				selqry.addSelectColumn(new Column(null, "*"));
				selqry.addJoin(new Join("Shared_Components", "Unique_Resources", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, 1));
				// Loads both the resource links and their shared components in one query, matching
				// either the affected roles or the affected users.
				Criteria criteria=new Criteria(new Column("Unique_Resources", "ROLE_ID"), roleIdList.toArray(new Long[roleIdList.size()]), 8);
				criteria=criteria.or(new Criteria(new Column("Unique_Resources", "USER_ID"), userIdList.toArray(new Long[userIdList.size()]), 8));
				selqry.setCriteria(criteria);
				DataObject dataObject=AppCreatorUtil.getPersistence().get(selqry);
				Row resourceRow;
				for(Long roleId : roleIdList){
					// getRow yields one row, so only the first resource row matched for a role
					// contributes views.
					resourceRow=dataObject.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "ROLE_ID"), roleId, 0));
					if(resourceRow != null){
						Long resourceId=(Long)resourceRow.get("RESOURCE_ID");
						Iterator<Row> rows=dataObject.getRows("Shared_Components", new Criteria(new Column("Shared_Components", "RESOURCE_ID"), resourceId, 0));
						while(rows.hasNext()){
							Row row=rows.next();
							Long viewId=(Long)row.get("PAGE_COMPONENT_ID");
							// The set keeps a view reached through several roles to one entry.
							viewIdSet.add(viewId);
						}
					}
				}
				
				// With no views found, nothing is deleted or written.
				if(!viewIdSet.isEmpty()){
					MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
					for(Long viewId:viewIdSet){
						ZCSharedComponent sharedDetails=mmb.getComponent(viewId, false);
						// The list is extended in place below and becomes the full membership
						// written for the view.
						List<Long> sharedUserIds = sharedDetails.getSelectedUserIds();
						try{
							List<Long> sharedRoleIds = sharedDetails.getSelectedRoleIds();
							ZCResource zcResource=mmb.getResource(mainContext.getAppId());
							if(!mainContext.getIsUserAdded()){
								logger.log(Level.SEVERE, "USER_SYNC_USER_NOT_ADDED");
							}
							for(Long roleId : sharedRoleIds){
								for(Long userId : zcResource.getRoleUsers(roleId)){
									// The contains check keeps each user once; a user in two
									// selected roles gets one row.
									if(!sharedUserIds.contains(userId)){
										sharedUserIds.add(userId);
									}
								}
							}
						} 
						catch(Exception ex){
							logger.log(Level.SEVERE, "Exception while computing view sharing", ex.getMessage());
						}
						try {
							// The two fixed accounts are kept only if they already have a row for
							// this view, since the delete below would otherwise drop them.
							Long customerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
							Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
							SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
							selectQuery.addSelectColumn(new Column("User_Components", "*"));
							Criteria cc = new Criteria(new Column("User_Components", "USER_ID"), customerUserId, 0);
							cc = cc.or(new Criteria(new Column("User_Components", "USER_ID"), appUserId, 0));
							cc = cc.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0));
							selectQuery.setCriteria(cc);
							DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
							Row row;
							Iterator<Row> rowIter = dataObj.getRows("User_Components");
							while(rowIter.hasNext()){
								row= rowIter.next();
								if(row.get("USER_ID").equals(customerUserId)){
									if(!sharedUserIds.contains(customerUserId)){
										sharedUserIds.add(customerUserId);
									}
								} else if (row.get("USER_ID").equals(appUserId)){
									if(!sharedUserIds.contains(appUserId)){
										sharedUserIds.add(appUserId);
									}
								}
							}
						}
						catch(Exception ex){
							logger.log(Level.SEVERE, "Exception while computing view sharing", ex);
							// Unlike the block above, this rethrow stops the whole sync before
							// anything is deleted.
							throw ex;
						}
						Row userRow;
						for(Long userId : sharedUserIds){
								userRow=new Row("User_Components");
								userRow.set("PAGE_COMPONENT_ID", viewId);
								userRow.set("USER_ID", userId);
								// Rows are only queued on the loaded DataObject here; nothing is
								// written until the update below.
								dataObject.addRow(userRow);
						}
					}
					// Deleting first makes the update replace rows rather than add to them: a view
					// with old rows for A and B, now shared with A and C, ends with rows for A and
					// C only.
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewIdSet.toArray(new Long[viewIdSet.size()]), 8));
					AppCreatorUtil.getPersistence().update(dataObject);
				}
				break;
		}
		// Returning false lets the chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		// Returning false marks any exception as not handled, so the chain rethrows it.
		return false;
	}

}
