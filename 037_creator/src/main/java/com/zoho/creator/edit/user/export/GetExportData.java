/*
 * Gathers the emails, and for a full user listing the per-user JSON details, that a user export
 * step in a Commons Chain pipeline needs, and stores them on the shared UserExportContext. execute
 * first resolves the application id from the context's link name, then branches on the user type.
 * Users with the export flag are paged from the directory integrator; other users and customers
 * are read with a query joining MyUsers to MyAppUsers for that application. Both query helpers
 * read the app id that execute sets, so they depend on it having run first.
 */
package com.zoho.creator.edit.user.export;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class GetExportData implements Filter {
	
	private static final Logger LOGGER = Logger.getLogger(GetExportData.class.getName());
	
	@Override
	public boolean execute(Context argContext) throws Exception {
		// A context of any other class fails here with a ClassCastException before any work is
		// done.
		UserExportContext context = (UserExportContext) argContext;
		// A failed application lookup is also caught here, so execution goes on with whatever app
		// id the context already held.
		try {
			// resolve the application id from the link name; a missing link name is logged, not rethrown
			if (context.getAppLinkName() != null) {
				Long appId = MetaManagerBeanImpl.getInstance().getApplication(context.getAppLinkName()).getApplicationId();
				context.setAppId(appId);
			}
			else {
				throw new MissingMetaObjectException("Application does not exist for appLinkName", 
						"Application", context.getAppLinkName());
			}
		} 
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetExportData", e);
		}
		// Stays null for user types other than USER and CUSTOMER, so setEmails may receive null;
		// the users-export branch sets an empty list because its output goes to the JSON details
		// instead.
		List<String> emails = null;
		switch(context.getUserType()) {
			case USER:
		    	if(context.isUsersExport()){
		    		emails = new ArrayList<String>();
		    		AllUserQuery allUserQuery = new AllUserQuery();
		    		Map<String,String> searchMap = new HashMap<>();
		    		// Only the exact lowercase values "active" and "inactive" add a status filter;
		    		// any other value fetches users of every status.
		    		if(context.getUserStatus() != null){
		    		  if((context.getUserStatus().equals("active"))){
		    		    allUserQuery.setFilterStatusActive();
		    		  }else if((context.getUserStatus().equals("inactive"))){
		    		    allUserQuery.setFilterStatusInActive();
		    		  }
		    		}
		    		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		    		List<JSONObject> resultObjList = new ArrayList<JSONObject>();
		    		// Pages are numbered from 1 at 100 users each, so 250 users take three fetches
		    		// if getHasMore turns false after the third.
		    		int page = 1;
		    		allUserQuery.setPerPage("100");
		    		// A do-while so the first page is always fetched; getHasMore is read from the
		    		// shared integrator instance and must be checked after fetchAll to reflect the
		    		// page just fetched.
		    		do{
		    		  allUserQuery.setPage(String.valueOf(page));
		    		  List<UserBean> userList = allUserIntegrator.fetchAll(context.getBundleServiceOrgId().toString(),allUserQuery);
		    		  if(userList != null){
		    		    userList.forEach((user)->{
		    		      JSONObject newUserJSON =new JSONObject();
		    		      newUserJSON.put("email_id",user.getEmailId());
		    		      newUserJSON.put("user_id",user.getUserId());
		    		      newUserJSON.put("first_name",user.getFirstName());
		    		      // last_name, user_role and zuid are added only when present, so readers
		    		      // of the exported JSON must treat those keys as optional.
		    		      if(user.getLastName() != null)
		    		      {
		    		        newUserJSON.put("last_name",user.getLastName());
		    		      }
		    		      newUserJSON.put("status",user.getStatus());
		    		      newUserJSON.put("user_type",user.getUserType()); //No I18N
		    		      if(user.getUserRole() != null){
		    		        newUserJSON.put("user_role",user.getUserRole());
		    		      }	
		    		      if(user.getZuid() != null)
		    		      {
		    		    	newUserJSON.put("zuid",user.getZuid());  
		    		      }
		    		      resultObjList.add(newUserJSON);
		    		    });
		    		  }
		    		  // Incremented before the hasMore check so the next pass requests the
		    		  // following page.
		    		  page++;
		    		  LOGGER.log(Level.SEVERE, "GetExportData Debug hasMore {0}", allUserIntegrator.getHasMore());
		    		}while(allUserIntegrator.getHasMore());
		    		context.setUserDetailsJson(resultObjList);
		    	}else{
		    		emails = getUserEmailList(context);
		    	}
				break;
			case CUSTOMER:
				emails = getCustomerEmailList(context);
				break;
			default:
				break;
		}
		context.setEmails(emails);
		return Filter.CONTINUE_PROCESSING;
	}

	/**
	 * Returns the email of each MyUsers row joined to this application's MyAppUsers rows, limited
	 * to eligible roles and filtered against ZC_EMAIL_IDS; with no matching rows the list is
	 * empty, never null.
	 */
	public List<String> getUserEmailList(UserExportContext context) throws Exception {
		List<String> emails = new ArrayList<String>();
		SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
    	userQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
    	userQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
    	userQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
    	Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
    	criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), context.getAppId(), 0));
    	criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
    	// Status, profile and role filters are each ANDed in only when the context sets them; a
    	// null value means no restriction on that column.
    	if(context.getStatus()!=null) {
    		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","STATUS"), context.getStatus(), 0));
    	}
    	if(context.getProfileId()!=null) {
    		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","PROFILE_ID"), context.getProfileId(), 0));
    	}
    	if(context.getRoleId()!=null) {
    		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","ROLE_ID"), context.getRoleId(), 0));
    	}
    	userQuery.setCriteria(criteria);
    	// At most the first 100000 matching rows are read.
    	userQuery.setRange(new Range(0, 100000));
    	DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
    	if(!usersDobj.isEmpty()) {
    		Iterator<Row> rows = usersDobj.getRows("MyUsers");
    		while(rows.hasNext()) {
    			Row userRow = rows.next();
    			emails.add((String)userRow.get("EMAIL_ID"));
    		}
    	}
    	return emails;
	}

	/**
	 * Reads customer emails for the application's customer portal; if the application has no
	 * portal the query is skipped and an empty list is returned.
	 */
	public List<String> getCustomerEmailList(UserExportContext context) throws Exception {
		List<String> emails = new ArrayList<String>();
		List<String> zuids = new ArrayList<String>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if(portalObj!=null) {
		    LOGGER.log(Level.INFO, "Beginning");
			UserExportContext.CustomerStatus status = context.getCustomerStatus();
			//Collect zuids of unconfirmed users
		    if(status != null && status == UserExportContext.CustomerStatus.UNCONFIRMED){
		        AccountsProto.Account.User[] users = CreatorIAMUtil.getUnconfirmedClientUsers(portalObj.getIamPortalId().toString(),portalObj.getAcpsecret());
		        for(AccountsProto.Account.User user:users){
		            zuids.add(user.getZuid());
		        }
		    }
            LOGGER.log(Level.INFO, "After IAM iteration");
			SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
	    	userQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
	    	userQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
	    	userQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
	    	// Unlike the user path, the role is matched against one fixed value rather than the
	    	// eligible-role list, and no role-id filter is applied.
	    	Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0);
	    	criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), context.getAppId(), 0));
	    	criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
	    	if(context.getProfileId()!=null) {
	    		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers","PROFILE_ID"), context.getProfileId(), 0));
	    	}
	    	// APPROVED and PENDING match MyUsers.STATUS against "Active" and "InActive", while
	    	// UNCONFIRMED matches the zuids collected from IAM; a null status adds no status
	    	// filter.
	    	if(status != null) {
		    	switch(status) {
		    	case APPROVED:
		    		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "Active", 0));
		    		break;
		    	case PENDING:
		    		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "InActive", 0));
		    		break;
		    	case UNCONFIRMED:
		    		// When IAM returns no unconfirmed users, zuids is empty and the criterion is
		    		// built from an empty array.
		    		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","ZUID"), zuids.toArray(), 8));
		    		break;
		    	default:
		    		break;
		    	}
	    	}
	    	userQuery.setCriteria(criteria);
	    	userQuery.setRange(new Range(0, 100000));
	    	DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
	    	LOGGER.log(Level.INFO, "After Query");
	    	if(!usersDobj.isEmpty()) {
	    		Iterator<Row> rows = usersDobj.getRows("MyUsers");
	    		while(rows.hasNext()) {
	    			Row userRow = rows.next();
	    			emails.add((String)userRow.get("EMAIL_ID"));
	    		}
	    	}
            LOGGER.log(Level.INFO, "After Final iteration");
		}
		return emails;
	}

	/**
	 * Returning false tells the chain this filter has not handled any exception passed in.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
