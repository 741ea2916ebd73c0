/*
 * Lists and counts the active users of one web application for the REST layer, where the
 * application comes from the "webapps" path segment as either a numeric id or a link name.
 * fetchAll and count build the same join of MyUsers to MyAppUsers, Profiles and Roles with the
 * same filters, and filter_access=edit_mode_users narrows both to the Administrator and Developer
 * profiles. fetchAll turns each row into a JSON resource object, while count returns only the
 * number of matching USER_ID values. Each call opens its own connection and closes it, with its
 * data set, in finally.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AppUsersResource extends ICRESTResourceHandler 
{
	
	private static final Logger LOGGER = Logger.getLogger(AppUsersResource.class.getName());
	/**
	 * FILTER_ACCESS names the query filter, and EDIT_MODE_USERS is the only value of it that
	 * changes the query.
	 */
	private static final String FILTER_ACCESS = "filter_access";
	private static final String EDIT_MODE_USERS = "edit_mode_users";
	/**
	 * Keys of the JSON object that fetchAll builds for each user row.
	 */
	public static final String USER_ID = "user_id";
	public static final String EMAIL_ID = "email_id";
	public static final String USER_NAME = "user_name";
	public static final String NAME = "name";
	private static final String MYAPPUSER_ID = "myappuser_id";
	private static final String PROFILE_ID = "profile_id";
	private static final String ROLE_ID = "role_id";
	private static final String PROFILE_NAME = "profile_name";
	private static final String ROLE_NAME = "role_name";
	private static final String FILTER_USER_TYPE = "filter_user_type";
	
	/**
	 * Returns one page of users, or every matching user when paging values are absent, with ids,
	 * names, profile and role per user.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		Connection con = null;
		DataSet ds = null;
		try
		{
			String filterAccess=restURI.filter(FILTER_ACCESS); //edit_mode_users
			String identifier = (String) restURI.getResourceIdentifer("webapps");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appId = null;
			// isNumeric is false for null or empty input, so those values are resolved through
			// getApplication as a link name.
			if(StringUtils.isNumeric(identifier))
			{
				appId = Long.valueOf(identifier);
			}
			else
			{
				appId = mmb.getApplication(identifier).getApplicationId();
			}
			
			Integer page = restURI.getPage();
			Integer perPage = restURI.getPerPage();
			Integer startIndex = restURI.getStartIndex();
			String type = restURI.filter(FILTER_USER_TYPE);
			// A Developer user type is answered by ShareSettingsUtil with the same start index and
			// page size, so neither the query below nor filter_access applies to it.
			if (Objects.equals(type, "Developer")) {
				return ShareSettingsUtil.getAllDevelopers(appId, startIndex, perPage);
			}
			
			List<ResourceObject> reosurceList = new ArrayList<>();
			// The order of these select columns fixes the positional indexes read from the data
			// set below, so adding or reordering columns means changing those reads too.
			SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "NAME"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
			usersSelectQuery.addSelectColumn(new Column("Profiles", "NAME"));
			usersSelectQuery.addSelectColumn(new Column("Roles", "NAME"));
			
			usersSelectQuery.addJoin(new Join("MyUsers","MyAppUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},1));
			usersSelectQuery.addJoin(new Join("MyAppUsers","Profiles", new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
			usersSelectQuery.addJoin(new Join("MyAppUsers","Roles", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},1));
			
			// These criteria must stay identical to the ones in count, or the reported total will
			// not match the rows listed.
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers","STATUS"),"Active",0);
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers","STATUS"),"Active",0));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
			
			if(filterAccess != null && filterAccess.equals(EDIT_MODE_USERS))
			{
				userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator","Developer"}, 8));	
			}
			usersSelectQuery.setCriteria(userCriteria);
				
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			
			// A range is set only when page, per-page and start index are all given; otherwise
			// every matching row is returned.
			if(page != null && perPage != null && perPage != null && startIndex != null)
			{
				usersSelectQuery.setRange(new Range(startIndex, perPage));
			}
			
			// Only myappuser_id is honoured as a sort key; any other sortBy value leaves the row
			// order to the database.
			if(restURI.getSortBy() != null) {
				if(restURI.getSortBy().equals(MYAPPUSER_ID)) {
					LOGGER.log(Level.SEVERE, "REST URI {0} ---- {1}", new String[] {restURI.getSortBy(), String.valueOf(restURI.isAsc())});
					usersSelectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), restURI.isAsc()));
				}
			}
			
			ds = relAPI.executeQuery(usersSelectQuery,con);
			while(ds.next())
			{	
				// Indexes are 1-based in select order: 1 USER_ID, 2 EMAIL_ID, 3 USER_NAME, 4
				// MyUsers.NAME, 5 to 7 the MyAppUsers ids, 8 the profile name, 9 the role name.
				String emailId = String.valueOf(ds.getValue(2));
				String personalizedName = ds.getString(4);
				// The displayed name is derived from the stored name together with the email id.
				personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(USER_ID, String.valueOf(ds.getValue(1)));
				jsonObject.put(EMAIL_ID, emailId);
				jsonObject.put(USER_NAME, String.valueOf(ds.getValue(3)));
				jsonObject.put(NAME, personalizedName);
				jsonObject.put(MYAPPUSER_ID, String.valueOf(ds.getValue(5)));
				jsonObject.put(PROFILE_ID, String.valueOf(ds.getValue(6)));
				jsonObject.put(ROLE_ID, String.valueOf(ds.getValue(7)));
				jsonObject.put(PROFILE_NAME, String.valueOf(ds.getValue(8)));
				jsonObject.put(ROLE_NAME, String.valueOf(ds.getValue(9)));
				ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
				reosurceList.add(resourceObject);
			}
			return reosurceList;
		}
		catch(Exception e)
		{
			// Any failure, including an unknown link name or a database error, is logged and
			// reported through the general REST error.
			LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users", e);
			ICRESTCustomException.throwGeneralError();
		}
		finally
		{
			// Each close is wrapped on its own so that a failure closing the data set is only
			// logged and the connection is still closed.
			if(ds != null)
			{
				try {
					ds.close();
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set", e2);
				}
			}
			if(con != null)
			{
				try {
					con.close();
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing connection", e2);
				}
			}
		}
		return null;
	}

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		Connection con = null;
		DataSet ds = null;
		try
		{
			String filterAccess=restURI.filter(FILTER_ACCESS); //edit_mode_users
			String identifier = (String) restURI.getResourceIdentifer("webapps");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appId = null;
			if(StringUtils.isNumeric(identifier))
			{
				appId = Long.valueOf(identifier);
			}
			else
			{
				appId = mmb.getApplication(identifier).getApplicationId();
			}
			SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
			// The query selects a single COUNT column, read back as column 1.
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			
			usersSelectQuery.addJoin(new Join("MyUsers","MyAppUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},1));
			usersSelectQuery.addJoin(new Join("MyAppUsers","Profiles", new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
			usersSelectQuery.addJoin(new Join("MyAppUsers","Roles", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},1));
			
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers","STATUS"),"Active",0);
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers","STATUS"),"Active",0));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
			
			if(filterAccess != null && filterAccess.equals(EDIT_MODE_USERS))
			{
				userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator","Developer"}, 8));	
			}
			usersSelectQuery.setCriteria(userCriteria);
				
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(usersSelectQuery,con);
			// One row is expected, and its first column holds the count; if no row comes back, the
			// method falls through to 0.
			if(ds.next())
			{
				return (int)ds.getValue(1);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users", e);
			ICRESTCustomException.throwGeneralError();
		}
		finally
		{
			if(con != null)
			{
				try {
					con.close();
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing connection", e2);
				}
			}
			if(ds != null)
			{
				try {
					ds.close();
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set", e2);
				}
			}
			
		}		
		return 0L;
	}
}
