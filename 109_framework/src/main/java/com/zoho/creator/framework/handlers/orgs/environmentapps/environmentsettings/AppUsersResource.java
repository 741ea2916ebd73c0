/*
 * Lists the active users of one environment application, with their app-user, profile and role
 * details, as REST resources, and also counts that same set. Both methods get the application id
 * from the inherited permission check. Each then builds a select query that joins users, app
 * users, profiles and roles under the same filters, and runs it on a connection it opens and
 * closes itself. The optional filter_access value edit_mode_users narrows both methods to rows
 * whose profile name is Administrator or Developer. fetchAll also pages and optionally sorts the
 * rows, then passes the open connection and the list it built to an app-user helper before
 * returning.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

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
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppUsersResource extends EnvironmentSettingsResource{
	private static final Logger LOGGER = Logger.getLogger(AppUsersResource.class.getName());
	/**
	 * Name of the query-string filter; only the value held in EDIT_MODE_USERS changes the query,
	 * and any other value, or none, leaves the profile unfiltered.
	 */
	private static final String FILTER_ACCESS = "filter_access";
	private static final String EDIT_MODE_USERS = "edit_mode_users";
	/**
	 * Keys of each output JSON object; every value is written as a string.
	 */
	private static final String USER_ID = "user_id";
	private static final String EMAIL_ID = "email_id";
	private static final String USER_NAME = "user_name";
	private static final String MYAPPUSER_ID = "myappuser_id";
	private static final String PROFILE_ID = "profile_id";
	private static final String ROLE_ID = "role_id";
	private static final String PROFILE_NAME = "profile_name";
	private static final String ROLE_NAME = "role_name";
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		Connection con = null;
		DataSet ds = null;
		try{
			
			String filterAccess = restURI.filter(FILTER_ACCESS);
			// Runs before any query is built; an ICRESTException it throws is rethrown unchanged
			// by the first catch, while other failures become a general error.
			Long appId = validateAccessPermission_and_getEnvironmentAppId(restURI);
			List<ResourceObject> resourceList = new ArrayList<>();
			SelectQuery usersSelectQuery =  new SelectQueryImpl(new Table("MyUsers"));
			// The positional reads getValue(1) to getValue(8) below rely on the order of these
			// eight select columns, so adding or reordering a column here means renumbering those
			// reads.
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
			usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
			usersSelectQuery.addSelectColumn(new Column("Profiles", "NAME"));
			usersSelectQuery.addSelectColumn(new Column("Roles", "NAME"));
			usersSelectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},  1));
			usersSelectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"},  1));
			usersSelectQuery.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"},  1));
			// The user row and the app-user row must both be Active, and the app-user row must
			// belong to the resolved application; the role and ZUID conditions that follow use
			// their own comparator codes.
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), "Active", 0));
			userCriteria =userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
			userCriteria =userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
			
			// Null-safe check: with no filter, the query returns all matching users whatever their
			// profile.
			if(filterAccess != null && filterAccess.equals(EDIT_MODE_USERS)){
				userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));
			}
			
			usersSelectQuery.setCriteria(userCriteria);
			// The start index and page size come from the request and bound the query through a
			// Range, so each call returns at most one page of rows.
			restURI.getPage();
			int perPage = restURI.getPerPage();
			int startIndex = restURI.getStartIndex();
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			usersSelectQuery.setRange(new Range(startIndex, perPage));
			// Sorting is applied only when sort_by names myappuser_id, in the direction given by
			// isAsc; any other sort key leaves the order to the database.
			if(restURI.getSortBy() != null && restURI.getSortBy().equals(MYAPPUSER_ID)){
				LOGGER.log(Level.SEVERE, "REST URI {0} ---- {1}", new String[]{restURI.getSortBy() ,String.valueOf(restURI.isAsc())});
				usersSelectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), restURI.isAsc()));
			}
			ds = relAPI.executeQuery(usersSelectQuery, con);
		while (ds.next()) {
			JSONObject jsonObject = new JSONObject();
			// String.valueOf turns a null column value into the text "null" instead of leaving the
			// key out.
			jsonObject.put(USER_ID, String.valueOf(ds.getValue(1)));
			jsonObject.put(EMAIL_ID, String.valueOf(ds.getValue(2)));
			jsonObject.put(USER_NAME, String.valueOf(ds.getValue(3)));
			jsonObject.put(MYAPPUSER_ID, String.valueOf(ds.getValue(4)));
			jsonObject.put(PROFILE_ID, String.valueOf(ds.getValue(5)));
			jsonObject.put(ROLE_ID, String.valueOf(ds.getValue(6)));
			jsonObject.put(PROFILE_NAME, String.valueOf(ds.getValue(7)));
			jsonObject.put(ROLE_NAME, String.valueOf(ds.getValue(8)));
			
			ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
			resourceList.add(resourceObject);
		}
		
		// Called while the connection is still open, because the finally block closes it only
		// after this returns; the helper receives the same URI and the same list that is then
		// returned.
		AppUserHelperImpl.getInstance().getApplicationAdminUsers(appId,con, restURI,resourceList);
			return resourceList;
		}catch (ICRESTException e) {
			throw e;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users",e);
			ICRESTCustomException.throwGeneralError();
		}finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set",e);
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing connection",e);
				}
			}
		}
		
		// Reached only if ICRESTCustomException.throwGeneralError returns without throwing.
		return null;
	}

	/**
	 * Counts rows using the same joins and criteria as fetchAll but with no Range or sort, so the
	 * total covers all pages; it counts only the rows of this query.
	 */
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		
		Connection con = null;
		DataSet ds = null;
		try{
			
			String filterAccess = restURI.filter(FILTER_ACCESS);
			Long appId = validateAccessPermission_and_getEnvironmentAppId(restURI);
			
			SelectQuery usersSelectQuery =  new SelectQueryImpl(new Table("MyUsers"));
			// A single count of USER_ID replaces the eight detail columns, so the result is one
			// row with one value.
			usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			usersSelectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},  1));
			usersSelectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"},  1));
			usersSelectQuery.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"},  1));
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), "Active", 0));
			userCriteria =userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
			userCriteria =userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			
			userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
			
			if(filterAccess != null && filterAccess.equals(EDIT_MODE_USERS)){
				userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));
			}
			usersSelectQuery.setCriteria(userCriteria);
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(usersSelectQuery, con);
			
			if(ds.next()) {
				// The count is read as an int and widened to long; if the data set has no row, the
				// method falls through to return 0.
				return (long)(int) ds.getValue(1);
			}
		}catch (ICRESTException e) {
			throw e;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users",e);
			ICRESTCustomException.throwGeneralError();
		}finally {
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing connection",e);
				}
			}
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set",e);
				}
			}
		}
		return 0L;
	}

}
