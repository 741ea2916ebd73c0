/*
 * Gathers the data that ExportInFile writes and stores it on the shared context. It first resolves
 * the application id from the app link name. It then branches on user type: a users export fetches
 * every org user, optionally filtered by active or inactive status, and turns each one into JSON.
 * A USER email export or a CUSTOMER export instead queries MyUsers joined to MyAppUsers for email
 * addresses, with optional filters. The email list is stored on the context at the end.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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

	public boolean execute(Context argContext) throws Exception {
		UserExportContext context = (UserExportContext) argContext;
		// A failure here, including a null link name, is only logged, and execution goes on. The
		// queries below then use whatever app id the context already holds.
		try {
			if (context.getAppLinkName() == null) {
				throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application", context.getAppLinkName());
			}
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(context.getAppLinkName()).getApplicationId();
			context.setAppId(appId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetExportData", e);
		}

		UserExportContext.UserType userType = context.getUserType();
		List<String> emails = null;
		switch (userType) {
			case USER:
				// In the users-export branch, emails stays an empty list; the rows go into
				// userDetailsJson instead.
				if (context.isUsersExport()) {	
					emails = new ArrayList<String>();
					AllUserQuery allUserQuery = new AllUserQuery();
					Map<String, String> params = new HashMap<String, String>();
					// Only the exact strings "active" and "inactive" add a filter; null or any
					// other value fetches users of every status.
					if(context.getUserStatus() != null) {
						if(context.getUserStatus().equals("active")){
							allUserQuery.setFilterStatusActive();
						} else if(context.getUserStatus().equals("inactive")) {
							allUserQuery.setFilterStatusInActive();
						}
					}
					
					AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
					// Users are fetched by the bundle service org id, not by the app id set above.
					List<UserBean> userList = allUserIntegrator.fetchAll(context.getBundleServiceOrgId().toString(), allUserQuery);
					List<JSONObject> resultObjList = new ArrayList<>();
					if(userList != null) {
						userList.forEach(user -> {
							JSONObject newUserJSON = new JSONObject();
							newUserJSON.put("email_id", user.getEmailId());
							newUserJSON.put("user_id", user.getUserId());
							newUserJSON.put("first_name", user.getFirstName());
							// last_name, user_role and zuid are put only when non-null, so readers
							// must test with has(); ExportInFile does this for last_name.
							if(user.getLastName() != null) {								
								newUserJSON.put("last_name", user.getLastName());
							}
							newUserJSON.put("status", user.getStatus());
							newUserJSON.put("user_type", user.getUserType());
							if(user.getUserRole() != null) {
								newUserJSON.put("user_role", user.getUserRole());
							}
							if(user.getZuid() != null) {
								newUserJSON.put("zuid", user.getZuid());
							}
							resultObjList.add(newUserJSON);
						});
					}
					context.setUserDetailsJson(resultObjList);
				} else {
					emails = getUserEmailList(context);					
				}
				break;
			case CUSTOMER:
				emails = getCustomerEmailList(context);
				break;
			default:
				break;
		}
		// For a user type other than USER or CUSTOMER, emails is still null here and null is
		// stored.
		context.setEmails(emails);

		return false;
	}

	/**
	 * Joins MyUsers to MyAppUsers on USER_ID and combines role, application and ZC_EMAIL_IDS
	 * conditions. Status, profile and role-id filters are added only when their context values are
	 * non-null.
	 */
	public List<String> getUserEmailList(UserExportContext context) throws Exception {
		List<String> emails = new ArrayList<>();
		SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
		userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		Criteria criteria = CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES,
				8);
		criteria = criteria.and(
				CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
		criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),
				9));
		if (context.getStatus() != null) {
			criteria = criteria.and(
					CDACriteria.get(new Column("MyAppUsers", "STATUS"), context.getStatus(), 0));
		}
		if (context.getProfileId() != null) {
			criteria = criteria.and(CDACriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(),
					0));
		}
		if (context.getRoleId() != null) {
			criteria = criteria.and(
					CDACriteria.get(new Column("MyAppUsers", "ROLE_ID"), context.getRoleId(), 0));
		}
		userQuery.setCriteria(criteria);
		// Caps the result at 100000 rows; any users beyond that are not exported.
		userQuery.setRange(new Range(0, 100000));
		DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
		// An empty result returns an empty list, never null.
		if (!usersDobj.isEmpty()) {
			Iterator<Row> rows = usersDobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row userRow = rows.next();
				emails.add((String) userRow.get("EMAIL_ID"));
			}
		}
		return emails;
	}

	/**
	 * Returns an empty list when the application has no customer portal entity. Otherwise it
	 * queries customer users of the app, optionally narrowed by profile and customer status.
	 */
	public List<String> getCustomerEmailList(UserExportContext context) throws Exception {
		List<String> emails = new ArrayList<>();
		List<String> zuids = new ArrayList<>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			LOGGER.log(Level.INFO, "Beginning");
			UserExportContext.CustomerStatus status = context.getCustomerStatus();
			// For UNCONFIRMED, the zuids must be collected from the IAM portal before the criteria
			// are built, because the ZUID filter below uses this list.
			if (status != null && status == UserExportContext.CustomerStatus.UNCONFIRMED) {

				AccountsProto.Account.User[] users = CreatorIAMUtil.getUnconfirmedClientUsers(portalObj.getIamPortalId().toString(), portalObj.getAcpsecret());
				for (AccountsProto.Account.User user: users) {
					zuids.add(user.getZuid());
				}

			}
			LOGGER.log(Level.INFO, "After IAM iteration");
			SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
			userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
			userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			Criteria criteria = CDACriteria.get(new Column("MyUsers", "ROLE"), 6,
					0);
			criteria = criteria.and(
					CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
			criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),
					9));
			if (context.getProfileId() != null) {
				criteria = criteria.and(CDACriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(),
						0));
			}

			// APPROVED filters MyUsers STATUS to "Active" and PENDING to "InActive". UNCONFIRMED
			// keeps rows whose ZUID is in the list gathered above. A null status adds no status
			// filter.
			if (status != null) {
				switch (status) {
					case APPROVED:
						criteria = criteria
								.and(CDACriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
						break;
					case PENDING:
						criteria = criteria.and(
								CDACriteria.get(new Column("MyUsers", "STATUS"), "InActive", 0));
						break;
					case UNCONFIRMED:
						criteria = criteria
								.and(CDACriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
						break;
					default:
						break;
				}
			}

			userQuery.setCriteria(criteria);
			userQuery.setRange(new Range(0, 100000));
			DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
			LOGGER.log(Level.INFO, "After Query");
			if (!usersDobj.isEmpty()) {
				Iterator<Row> rows = usersDobj.getRows("MyUsers");
				while (rows.hasNext()) {
					Row userRow = rows.next();
					emails.add((String) userRow.get("EMAIL_ID"));
				}
			}
			LOGGER.log(Level.INFO, "After Final iteration");
		}
		return emails;
	}

	/**
	 * Returning false leaves any exception unhandled by this command.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
}
