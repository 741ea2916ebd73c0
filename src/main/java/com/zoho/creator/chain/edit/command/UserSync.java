/*
 * A Commons Chain filter that rebuilds the per-user sharing rows of views after users or roles
 * change. execute reads a UsersUpdateContext; an ADD may first send a presales mail and then runs
 * the same sync as the update actions. The sync finds views shared through the changed roles and
 * works out each view's full user list from its selected users, the members of its selected roles
 * and the special entries it already has. It then deletes and re-inserts the User_Components rows
 * of those views in one pass. Both methods return false, so the chain goes on.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UserSync implements Filter{
	
	private static Logger logger = Logger.getLogger(UserSync.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		UsersUpdateContext mainContext = (UsersUpdateContext)context; 
		switch (mainContext.getAction()) {
				case ADD:
					// The mail is sent only when the request is not from the API, the account is
					// not hidden and isZohoOne is false; every ADD then falls through to the sync
					// whether or not a mail was sent.
					if(mainContext.isApi() == false && mainContext.isHiddenAccount() == false && mainContext.isZohoOne() == false) {
						BusinessUtil.sendMailToPresales(mainContext.getAdminUser().getZuidAsString(), mainContext.getAdminUserMailId(), mainContext.getAdminUser().getDisplayName(), "Add Users");
					}
					// falls through to the view sharing sync
				case ADDORUPDATEFROMEXTERNAL:
				case UPDATEFROMEXTERNAL:
				case UPDATEROLE:
					List<Long> roleIdList =  mainContext.getRoleIdList();
					List<Long> userIdList =  mainContext.getUserIdList();
					// A list counts as invalid when it is empty or holds only nulls: [null, null]
					// is invalid, while [null, 5] is valid.
					boolean isRoleIdListInvalid = roleIdList.isEmpty() ||  roleIdList.stream().allMatch(Objects::isNull);
					boolean isUserIdListInvalid = userIdList.isEmpty() ||  userIdList.stream().allMatch(Objects::isNull);
					// The query runs only when at least one of the two lists has a usable id;
					// otherwise nothing is read or written.
					if ( isRoleIdListInvalid == false || isUserIdListInvalid == false ) {
						Set<Long> viewIdSet =  new HashSet<Long>();
						SelectQuery selqry = new SelectQueryImpl(new Table("Shared_Components"));
						selqry.addSelectColumn(new Column(null, "*"));
				        selqry.addJoin(new Join("Shared_Components", "Unique_Resources", new String[]{"RESOURCE_ID" }, new String[]{"RESOURCE_ID" }, 1));
				        Criteria criteria = null;
				        if(isRoleIdListInvalid == false) {
				        	criteria = ZCCriteria.get(new Column("Unique_Resources", "ROLE_ID"), roleIdList.toArray(new Long[roleIdList.size()]), 8);
				        }
				        if(isUserIdListInvalid == false) {
				        	// When both lists are usable, the user criteria is ORed onto the role
				        	// criteria, so resources that match either kind of id are fetched.
				        	criteria = criteria == null ? ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userIdList.toArray(new Long[userIdList.size()]), 8) : criteria.or(ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userIdList.toArray(new Long[userIdList.size()]), 8));
				        }
				        selqry.setCriteria(criteria);
				        DataObject dataObject = AppCreatorUtil.getPersistence().get(selqry);
				        // Only role ids are walked to collect views; user ids only widen the
				        // fetched data. Each role takes a single Unique_Resources row, and the
				        // Shared_Components rows with that RESOURCE_ID give its views.
				        for(Long roleId : roleIdList) {
					        	Row resourceRow = dataObject.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "ROLE_ID"), roleId, 0));
					        	if(resourceRow != null ) {
                                   Long resourceId =  (Long) resourceRow.get("RESOURCE_ID");
                                   Iterator<Row> rows = dataObject.getRows("Shared_Components", new Criteria(new Column("Shared_Components", "RESOURCE_ID"), resourceId, 0));
                                   while(rows.hasNext()) {
                                	   Row row = rows.next();
                                	   Long viewId =  (Long) row.get("PAGE_COMPONENT_ID");
                                	   // The set removes duplicates, so a view reached through two
                                	   // roles is rebuilt once.
                                	   viewIdSet.add(viewId);
                                   }
					        	}
				        	}
				        if(!viewIdSet.isEmpty()) {
				               MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					           for(Long viewId : viewIdSet) {
					        	    ZCSharedComponent sharedDetails = mmb.getComponent(viewId, false);
					        	    // Role members and the special users are appended to this
					        	    // list, which then becomes the complete set of rows written
					        	    // for the view.
					        	    List<Long> sharedUserIds = sharedDetails.getSelectedUserIds();
					        	    // If expanding roles fails, the error is logged and passed on,
					        	    // so the view is not rebuilt.
					        	    try {
						        	    List<Long> sharedRoleIds = sharedDetails.getSelectedRoleIds();
						        	    ZCAppResource zcAppResource = mmb.getApplication(mainContext.getAppId()).getResource();
						        	    // A false flag is only logged; the rebuild still goes
						        	    // ahead.
						        	    if(mainContext.getIsUserAdded() == false) {
						        	    	logger.log(Level.SEVERE, "USER_SYNC_USER_NOT_ADDED");
						        	    }
						        	    // contains keeps each user once, so a user who is in two
						        	    // shared roles, or is also selected directly, gets one
						        	    // row.
						        	    for(Long roleId : sharedRoleIds) {
						        	    	for(Long userId : zcAppResource.getRoleUsers(roleId)) {
						        	    		if(sharedUserIds.contains(userId) == false) {
						        	    			sharedUserIds.add(userId);
						        	    		}
						        	    	}
						        	    }
					        	    }catch (Exception ex) {
					        	    	logger.log(Level.SEVERE, "Exception while computing view sharing", ex);
					        	    	throw ex;
					        	    }
					        	    // These entries must be read before the delete below removes
					        	    // them. If reading them fails, the error is passed on and the
					        	    // view is not rebuilt.
					        	    try {
						        	    // keep the special customer and app user entries already shared on this view
						        	    Long customerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
						        	    Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
						        	  
						        	    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
						        	    selectQuery.addSelectColumn(new Column("User_Components","*"));
						        	    Criteria cc = new Criteria(new Column("User_Components", "USER_ID"), customerUserId, 0);
						        	    cc = cc.or(new Criteria(new Column("User_Components", "USER_ID"), appUserId, 0));
						        	    
						        	    // The OR is built first and then ANDed with the view id,
						        	    // so the result is (customer OR app user) AND this view.
						        	    cc = cc.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId,0));
						        	    selectQuery.setCriteria(cc);
						        	    DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
						        	    Iterator<Row> rowIter = dataObj.getRows("User_Components");
						        	    while (rowIter.hasNext()) {
						        	        Row row = rowIter.next();
						        	        if (row.get("USER_ID").equals(customerUserId)) {
						        	            if(sharedUserIds.contains(customerUserId) == false) {
						        	                sharedUserIds.add(customerUserId);
						        	            }
						        	        } else if (row.get("USER_ID").equals(appUserId)) {
						        	            if(sharedUserIds.contains(appUserId) == false) {
						        	                sharedUserIds.add(appUserId);
						        	            }
						        	        }
						        	    }
					        	    }catch (Exception ex) {
					        	    	logger.log(Level.SEVERE, "Exception while computing view sharing", ex);
					        	    	throw ex;
					        	    }
					        	    // The new rows go into the DataObject fetched above, so the
					        	    // single update call below writes the rows of every view.
					        	    for(Long userId : sharedUserIds) {
					        	    	  Row userRow = new Row("User_Components");
					        	    	  userRow.set("PAGE_COMPONENT_ID", viewId);
					        	    	  userRow.set("USER_ID", userId);
					        	    	  dataObject.addRow(userRow);
					        	    }
					        	}
					           // The delete runs only after every view's list has been built, so
					           // an exception in the loop leaves the stored rows untouched.
					           // Clearing the old rows before the update inserts the new ones
					           // keeps users from being listed twice on a view.
					           AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewIdSet.toArray(new Long[viewIdSet.size()]), 8));
					           AppCreatorUtil.getPersistence().update(dataObject);
				        }
			        	}
					break;
				default:
					break;
			}
		// Returning false tells Commons Chain that processing is not complete, so the next
		// commands still run.
		return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
