/*
 * Serves a REST listing and count of the users of one web application, resolved from the webapps
 * path segment as either a numeric id or an application name. fetchAll either hands a Developer
 * type filter to ShareSettingsUtil or queries active MyUsers rows joined to their MyAppUsers
 * membership, profile and role. It turns each row into a JSON resource and then lets
 * AppUserHelperImpl add the application's admin users on the same connection. count builds the
 * same joins and criteria but selects only a count, so it ignores paging, sorting, the user type
 * filter and the admin additions. Both public methods open their own connection, close it and the
 * dataset in finally, and turn any failure into a general REST error.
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
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.cehelper.CEEndPoint;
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

/**
 * REST handler whose constants serve both as the filter names read from the URI and as the JSON
 * keys of each returned user object.
 */
public class AppUsersResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(AppUsersResource.class.getName());
    /**
     * Query filter read by both fetchAll and count; when it equals EDIT_MODE_USERS, both add a
     * criterion on the profile name against Administrator and Developer.
     */
    private static final String FILTER_ACCESS = "filter_access";
    private static final String EDIT_MODE_USERS = "edit_mode_users";
    /**
     * The public keys from here to CAMPUS_URL are property names written into each user's JSON or
     * into the representation.
     */
    public final static String USER_ID = "user_id";
    public final static String EMAIL_ID = "email_id";
    public final static String USER_NAME = "user_name";
    public final static String NAME = "name";
    /**
     * is_app_admin and appAdminAppID are written only by getAppAdmins, never by fetchAll's own row
     * loop.
     */
    public final static String IS_APP_ADMIN = "is_app_admin";
    public final static String APP_ADMIN_APP_ID = "appAdminAppID";
    /**
     * Set as a custom property on the REST representation rather than on each user, and only for
     * campus accounts.
     */
    public final static String CAMPUS_URL = "campus_url";
    /**
     * Value of sort_by that turns on sorting, and also the JSON key for the membership id.
     */
    private static final String MYAPPUSER_ID = "myappuser_id";
    private static final String PROFILE_ID = "profile_id";
    private static final String ROLE_ID = "role_id";
    private static final String PROFILE_NAME = "profile_name";
    private static final String ROLE_NAME = "role_name";
    /**
     * A filter_user_type of Developer sends fetchAll to ShareSettingsUtil instead of the
     * membership query.
     */
    private static final String FILTER_USER_TYPE = "filter_user_type";
    private static final String ROLE_ALLADMINS = "All_Admins";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

        Connection con = null;
        DataSet ds = null;
        try {
            String filterAccess = (String) restURI.filter(FILTER_ACCESS);
            // A numeric segment is parsed directly and anything else is looked up by name, so 1234
            // becomes 1234L with no lookup. A digit string beyond the long range makes
            // Long.valueOf throw, and the catch turns that into a general error.
            String identifier= (String)restURI.getResourceIdentifer("webapps");
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            Long appId=null;
            if(StringUtils.isNumeric(identifier))
            {
                appId=Long.valueOf(identifier);
            }
            else
            {
                appId=(mmb.getApplication(identifier).getApplicationId());

            }
            // The Developer branch receives startIndex and perPage exactly as read, without the
            // null checks the main query applies to them.
            Integer page = restURI.getPage();
            Integer perPage = restURI.getPerPage();
            Integer startIndex = restURI.getStartIndex();
            String type = (String) restURI.filter(FILTER_USER_TYPE);
            // Objects.equals lets a missing filter (null) pass without throwing, and the match is
            // case-sensitive.
            if(Objects.equals(type, "Developer")) {
                return ShareSettingsUtil.getAllDevelopers(appId, startIndex,perPage);
            }
            List<ResourceObject> resourceList = new ArrayList<>();
            //INITIALISE SELECT QUERY AND PROVIDE JOINS
            SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
            // Select order fixes the 1-based indexes read in the loop: 1 USER_ID, 2 EMAIL_ID, 3
            // USER_NAME, 4 NAME, 5 MYAPPUSER_ID, 6 PROFILE_ID, 7 ROLE_ID, 8 profile name, 9 role
            // name. Inserting a column here shifts every later getValue index.
            usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            usersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
            usersSelectQuery.addSelectColumn(new Column("MyUsers", "NAME"));
            usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
            usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
            usersSelectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
            usersSelectQuery.addSelectColumn(new Column("Profiles", "NAME"));
            usersSelectQuery.addSelectColumn(new Column("Roles", "NAME"));
            // The joins chain from MyUsers through MyAppUsers to Profiles and Roles, so the
            // profile and role come from this application's membership row.
            usersSelectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            usersSelectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            usersSelectQuery.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));

            //INITIALISING CRITERIA AND ADDING TO SELECT QUERY
            Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
            // Both the account and its membership must be Active, so a deactivated membership
            // hides the user from this app even when the account is active.
            userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), "Active", 0));
            // Limits memberships to the resolved application id.
            userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),appId, 0));
            userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            //Do not give deleted and merged users in the app
            userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
            // Same profile-name criterion as in count; keep the two in step so the count matches
            // the listed rows.
            if(filterAccess!=null && filterAccess.equals(EDIT_MODE_USERS)){
                userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));
            }
            usersSelectQuery.setCriteria(userCriteria);

            RelationalAPI relAPI = RelationalAPI.getInstance();
            con = relAPI.getConnection();
            // A range is applied only when page, perPage and startIndex are all present; otherwise
            // every matching row is returned. For example, startIndex 11 with perPage 10 gives
            // Range(11, 10).
            if(page!=null && perPage != null && perPage != null && startIndex!=null){
                usersSelectQuery.setRange(new Range(startIndex, perPage));
            }
            // Only sorting by myappuser_id is honoured; any other sort_by is ignored and no sort
            // column is added.
            if(restURI.getSortBy()!=null && restURI.getSortBy().equals(MYAPPUSER_ID)){
                LOGGER.log(Level.SEVERE, "REST URI {0} ---- {1}", new String[]{restURI.getSortBy(), String.valueOf(restURI.isAsc())});
                usersSelectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), restURI.isAsc()));
            }
            ds = relAPI.executeQuery(usersSelectQuery, con);
            //ITERATING WITH DATASET AND CREATING RESOURCEOBJECT
            while (ds.next()) {
                // The email is read first because getUserPersonalizedName needs it alongside the
                // stored NAME from column 4 to produce the display name.
                String emailId = String.valueOf(ds.getValue(2));
                String personalizedName = ds.getString(4);
                personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(USER_ID, String.valueOf(ds.getValue(1)));
                jsonObject.put(EMAIL_ID, emailId);
                jsonObject.put(USER_NAME, String.valueOf(ds.getValue(3)));
                jsonObject.put(NAME, personalizedName);
                jsonObject.put(MYAPPUSER_ID,String.valueOf(ds.getValue(5)));
                jsonObject.put(PROFILE_ID,String.valueOf(ds.getValue(6)));
                jsonObject.put(ROLE_ID,String.valueOf(ds.getValue(7)));
                jsonObject.put(PROFILE_NAME,String.valueOf(ds.getValue(8)));
                jsonObject.put(ROLE_NAME,String.valueOf(ds.getValue(9)));
                ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
                // The check runs for each row but writes one property on the shared
                // representation, so it is set only when at least one member row comes back.
                if(AccountHelperImpl.getInstance().isCampusAccount()){
                    restURI.getRESTRepresentation().addCustomProperty(CAMPUS_URL, CEEndPoint.KALVI.getHTTPServiceURL());
                }
                resourceList.add(resourceObject);
            }

            //GET APPLICATION ADMIN USERS AND ADD TO THE LIST
            AppUserHelperImpl.getInstance().getApplicationAdminUsers(appId,con,restURI,resourceList);

            return resourceList;
        }
        catch (Exception e) {
            // Any failure, such as a failed name lookup or query, is logged and converted to a
            // general REST error.
            LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users", e);
            ICRESTCustomException.throwGeneralError();
        }
        finally{
            // Each close has its own try, so a failure closing the connection does not skip
            // closing the dataset.
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Issue occurred while closing connection", e);
                }
            }
            if(ds != null){
                try {
                    ds.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set", e);
                }
            }
        }
        // Reached only if throwGeneralError returns instead of throwing.
        return null;
    }

    /**
     * Adds the application's active admins from Application_Admins to resourceList and marks each
     * one is_app_admin true. It uses the caller's connection and does no paging or sorting.
     */
    private void getAppAdmins(Long appId, Connection con,ICRESTUri restURI, List<ResourceObject> resourceList) throws Exception{
        SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
        usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        usersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        usersSelectQuery.addSelectColumn(new Column("MyUsers", "NAME"));
        usersSelectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
        usersSelectQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));
        // The join on USER_ID gives one row per admin record of a user, and the application id
        // criterion below narrows it to this app.
        usersSelectQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
        userCriteria = userCriteria.and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"),appId, 0));
        userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
        //Do not give deleted and merged users in the app
        userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
        usersSelectQuery.setCriteria(userCriteria);

        RelationalAPI relAPI = RelationalAPI.getInstance();
        DataSet ds = relAPI.executeQuery(usersSelectQuery,con);

        // The first four positions match fetchAll's: 1 USER_ID, 2 EMAIL_ID, 3 USER_NAME, 4 NAME.
        while (ds.next()) {
            String emailId = String.valueOf(ds.getValue(2));
            String personalizedName = ds.getString(4);
            personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
            String appAdminAppID = ds.getValue(10) != null ? String.valueOf(ds.getValue(10)) : null;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(USER_ID, String.valueOf(ds.getValue(1)));
            jsonObject.put(EMAIL_ID, emailId);
            jsonObject.put(USER_NAME, String.valueOf(ds.getValue(3)));
            jsonObject.put(NAME, personalizedName);
            // True for every row here, which sets these entries apart from membership rows that
            // lack the key.
            jsonObject.put(IS_APP_ADMIN, true);
            jsonObject.put(APP_ADMIN_APP_ID, appAdminAppID);
            ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
            // Same representation-level campus property as in fetchAll, set only if a row is read.
            if(AccountHelperImpl.getInstance().isCampusAccount()){
                restURI.getRESTRepresentation().addCustomProperty(CAMPUS_URL, CEEndPoint.KALVI.getHTTPServiceURL());
            }
            resourceList.add(resourceObject);
        }
    }

    /**
     * Counts the rows fetchAll's membership query matches for the same app and filter_access. It
     * has no range, sorting, Developer branch or admin additions, so it can differ from the number
     * of entries fetchAll returns.
     */
    public long count(ICRESTUri restURI) throws ICRESTException {
        Connection con = null;
        DataSet ds = null;
        try {
            String filterAccess = (String) restURI.filter(FILTER_ACCESS);
            String identifier= (String)restURI.getResourceIdentifer("webapps");
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            Long appId=null;
            if(StringUtils.isNumeric(identifier))
            {
                appId=Long.valueOf(identifier);
            }
            else
            {
                appId=(mmb.getApplication(identifier).getApplicationId());
            }

            //INITIALISE SELECT QUERY AND PROVIDE JOINS
            SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
            // The only column is a count, so the result is one row with the total at index 1.
            usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID").count());

            // The Profiles and Roles joins stay even though none of their columns is selected,
            // since the edit_mode_users criterion filters on Profiles.NAME.
            usersSelectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            usersSelectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            usersSelectQuery.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));

            //INITIALISING CRITERIA AND ADDING TO SELECT QUERY
            Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
            userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), "Active", 0));
            userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),appId, 0));
            userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            // Do not give deleted and merged users in the app
            userCriteria=userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
            if(filterAccess != null && filterAccess.equals(EDIT_MODE_USERS)){
                userCriteria = userCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));
            }
            usersSelectQuery.setCriteria(userCriteria);

            RelationalAPI relAPI = RelationalAPI.getInstance();
            con = relAPI.getConnection();
            ds = relAPI.executeQuery(usersSelectQuery, con);
            // The value is cast to int and widened to long on return; if there is no row, the
            // method falls through to 0.
            if (ds.next()) {
                return (int) ds.getValue(1);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Issue occurred while fetching app edit mode users", e);
            // Failures become the same general REST error that fetchAll raises.
            ICRESTCustomException.throwGeneralError();
        }
        finally{
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Issue occurred while closing connection", e);
                }
            }
            if(ds != null){
                try {
                    ds.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Issue occurred while closing Data Set", e);
                }
            }
        }
        // Returned when the query yields no row, or when throwGeneralError does not throw.
        return 0L;
    }
}
