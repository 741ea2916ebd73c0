/*
 * Fetches users, groups and group membership from the Office 365 API through Office365Integrator
 * and reshapes the returned JSON into compact arrays. Every remote read passes through
 * getOffice365ApiResponse, which keys a shared cache by the full request URL, so repeated calls
 * with the same module and page link skip the remote call. getJSONResponseFromURL parses that text
 * and unwraps a top-level "response" object. The list methods then page through "@odata.nextLink",
 * convert each page with convertJSONArrayToList and merge the pages with
 * convertJSONArrayListToString. Membership checks build on getGroupMembers, and getUsersGroupIds
 * runs one such check per stored group row.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.iengine.integrator.gadgets.Office365Integrator;
import com.zoho.creator.iengine.resource.service.Office365API;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Office365IntegrationUtil {
    
    private static Logger logger = Logger.getLogger(Office365IntegrationUtil.class.getName());
    private static final String ISAUTHENTICATED = "isAuthenticated";
    private static final String VALUE = "value";
    private static final String EMAILID = "emailId";
	private static final String USER = "user";
	private static final String GID = "groupId";
	private static final String GNAME = "groupName";
	/**
	 * Source keys copied for each item; convertJSONArrayToList renames mail, displayName and
	 * userPrincipalName depending on the mode, so these arrays fix which fields appear in the
	 * output.
	 */
	private static String[] usersAttributes = {"mail", "id", "displayName", "surname", "userPrincipalName"};
	private static String[] groupAttributes = {"id", "displayName"};
	private static String[] groupMemberAttributes = {"id", "displayName", "userPrincipalName"};
    /**
     * Group ids must match this before getUsersGroupIds places them into a request path.
     */
    private static String groupIdRegex = "^[a-zA-Z0-9-_]+$";
    public static final String NEXTLINK = "@odata.nextLink";
    /**
     * Upper bounds on page requests per listing: groups stop after 5 pages and users after 2, even
     * if the service still offers a next link.
     */
    private static final Integer OFFICE365GROUPSAPICNT = 5;
    private static final Integer OFFICE365USERSAPICNT = 2;
    
    /**
     * Returns the parsed object, or its nested "response" object when one is present; null only
     * when the raw response is null, for example after the remote call failed.
     */
    public static JSONObject getJSONResponseFromURL(String moduleType, String nextLink) throws Exception{
		String responseValue = getOffice365ApiResponse(moduleType, nextLink);
        JSONObject responseJson = null;
        if(responseValue !=null) {
        	responseJson = new JSONObject(responseValue.toString());
        	if(responseJson.has("response")) {
        		return responseJson.getJSONObject("response");
        	}
        }
        return responseJson;
	}
    
    public static String getOffice365ApiResponse( String moduleType,String nextLink)throws Exception      
    {
        // A login user id of -100 short-circuits with an empty string and no remote call.
        Long loginUserZuid =  Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        if(loginUserZuid.longValue() == -100){
			return "";
        }
        // The cache key is the module URL with the encoded page link appended, so each page of a
        // listing is cached separately.
        String apiUrl = Office365API.OFFICE_365.get(new String[] {moduleType}) + (nextLink != null ? nextLink : "");
        String returnString = (String)CacheUtil.getFromCGCache("GAppsApi", apiUrl);
        logger.log(Level.INFO,"getOffice365ApiResponse GETFROM CGCache URL :: RESPONSE : {0}", new Object[]{returnString});
        // On a cache miss the result is fetched and stored only when non-null; a failed fetch is
        // logged and null is returned, leaving nothing cached.
        if(returnString == null)
        {
            try
            {
                returnString = Office365Integrator.getInstance().getOffice365ApiResponse(moduleType,nextLink);
                if(returnString != null)
                {
                    logger.log(Level.INFO,"getOffice365ApiResponse PUT TO CGCache URL : RESPONSE : {0}", new Object[]{returnString});
                    CacheUtil.putToCGCache("GAppsApi", apiUrl, returnString);
                }
                return returnString;
            } catch(Exception e)  {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return returnString;
    }
    
    /**
     * A missing flag, a null response or any exception counts as not authenticated.
     */
    public static boolean isOffice365UserAuthenticated() {
		try {
			JSONObject response = getJSONResponseFromURL("authentication", null);
			if(response !=null && response.has(ISAUTHENTICATED)) {
				logger.log(Level.INFO, "RESPONSE-O365 ISAUTHENTICATED - " + response.getBoolean(ISAUTHENTICATED));
				return response.getBoolean(ISAUTHENTICATED);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - isOffice365UserAuthenticated ", e);
		}
		return false;
	}
    
    /**
     * Returns one JSON array string of user objects keyed emailId, id, user, surname and
     * userPrincipalName; on an exception it returns "" rather than the pages read so far.
     */
    public static String getAllOffice365Users() {
    	String userList = "";
    	List<String> userDetailsList = new ArrayList<String>();
		try {
			String nextLink = null;
	    	JSONObject responseJSON = null;
	    	int cnt = 0;
			// Runs at least once and continues while the last page carried a next link and fewer
			// than OFFICE365USERSAPICNT requests were made: with the limit of 2, cnt is 1 after
			// the first page and 2 after the second, so at most two pages are read.
			do {
				responseJSON = getJSONResponseFromURL("users", nextLink);
		    	if (responseJSON != null){
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
			    		JSONArray usersJSONArray = responseJSON.getJSONArray(VALUE);
			    		userDetailsList.add(convertJSONArrayToList(usersJSONArray, true));
					}
					if (responseJSON.has(NEXTLINK)) {
						// The next link is URL-encoded before getOffice365ApiResponse appends it
						// to the module URL.
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
		    	}
				cnt++;
			} while ((responseJSON != null && responseJSON.has(NEXTLINK)) && (cnt < OFFICE365USERSAPICNT));
			userList = convertJSONArrayListToString(userDetailsList);
			return userList;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllOffice365Users", e);
		}
		return userList;
	}
	
	/**
	 * Same paging as getAllOffice365Users but up to five pages, and each group keeps only id and
	 * groupName.
	 */
	public static String getAllGroups() {
		String groupList = "";
		List<String> groupDetailsList = new ArrayList<String>();
		try {
			String nextLink = null;
	    	JSONObject responseJSON = null;
	    	int cnt = 0;
			do {
				responseJSON = getJSONResponseFromURL("groups", nextLink);
		    	if (responseJSON != null){
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
			    		JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
						groupDetailsList.add(convertJSONArrayToList(groupsJSONArray, false));
					}
					if (responseJSON.has(NEXTLINK)) {
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
		    	}
				cnt++;
			} while ((responseJSON != null && responseJSON.has(NEXTLINK)) && (cnt < OFFICE365GROUPSAPICNT));
			groupList = convertJSONArrayListToString(groupDetailsList);
			return groupList;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllGroups ", e);
		}
		return groupList;
	}
	
	/**
	 * Returns the userPrincipalName of each group member, read back under the renamed groupId key;
	 * members without one are left out, and only the first page is read because no next link is
	 * followed.
	 */
	public static List<String> getGroupMembers(String groupId) {
		List<String> groupMembersList = new ArrayList<String>();
		String membersList = "";
		try {
			// The id is joined into the module path as given, for example "abc" gives
			// "groups/abc/members".
			String groupMemberUrl = "groups/"+ groupId + "/members";
			JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);
			if (responseJSON != null && responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
				JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
				membersList = convertJSONArrayToList(groupsJSONArray, false, true);
				// The converted string is parsed again so the renamed groupId values can be read
				// from plain objects.
				JSONArray membersJSONArray = new JSONArray(membersList);
				for (int i=0; i< membersJSONArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) membersJSONArray.get(i);
					if(jsonObject.has(GID)) {
						groupMembersList.add(jsonObject.getString(GID));
					}
				}
			} 
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ", e);
		}
		return groupMembersList;
	}
    
    /**
     * Returns the group's "value" array converted to id and groupName objects as a JSON array
     * string, or "" when there is no non-empty array or an error occurs.
     */
    public static String getAGroup(String groupId) {
		String groupDetails = "";
		try {
			String groupMemberUrl = "groups/"+ groupId;
			JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);
			if (responseJSON != null && responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
				JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
				groupDetails = convertJSONArrayToList(groupsJSONArray, false);
			} 
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ", e);
		}
		return groupDetails.toString();
	}
	
	/**
	 * When getAGroup returns "", parsing fails, the exception is logged and "" is returned;
	 * otherwise the first element's groupName is used.
	 */
	public static String getGroupName(String groupId) {
		String groupDetails = getAGroup(groupId);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONArray(groupDetails.toString()).optJSONObject(0);
			if(jsonObject != null && jsonObject.has(GNAME)) {
				return jsonObject.getString(GNAME);
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - group name  ", ex);
		}
		return "";
	}
	
	/**
	 * Membership is an exact, case-sensitive match of emailId against the strings returned by
	 * getGroupMembers.
	 */
	public static boolean isUserInGroup(String groupId, String emailId) {
		List<String> groupUsersList = getGroupMembers(groupId);
		if(!groupUsersList.isEmpty()) {
			return groupUsersList.contains(emailId);
		}
		return false;
	}
	
	/**
	 * Scans every row of the Google_Groups table, costing one members request per id that passes
	 * the regex, and returns the ids whose member list contains the email.
	 */
	public static List<String> getUsersGroupIds(String email) {
		List <String>groupIds = new ArrayList<String>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!dobj.isEmpty()) {
				Iterator<Row> itr = dobj.getRows("Google_Groups");
				while(itr.hasNext()) {
					Row row = itr.next();
					// A null id makes the matcher throw, which ends the scan and returns the ids
					// collected so far.
					String groupId = (String)row.get("GOOGLE_GROUP_ID");
					Pattern pattern = Pattern.compile(groupIdRegex);
			        if (pattern.matcher(groupId).matches()) {
						if(isUserInGroup(groupId, email)) {
							groupIds.add(groupId);
						}
					}
				} 
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getUsersGroupIds - ", ex);
		}
		return groupIds;
	}
	
	public static String convertJSONArrayToList (JSONArray jsonArray, boolean fetchUser) {
		return convertJSONArrayToList(jsonArray, fetchUser, false);
	}
	
	/**
	 * fetchUser takes precedence over fetchGroupMember when choosing the attribute array. In user
	 * mode mail becomes emailId and displayName becomes user; otherwise displayName becomes
	 * groupName, and when fetchGroupMember is true userPrincipalName becomes groupId. Missing
	 * source keys are omitted, and an exception stops the loop, returning the objects converted so
	 * far.
	 */
	public static String convertJSONArrayToList (JSONArray jsonArray, boolean fetchUser, boolean fetchGroupMember) {
		JSONArray resultJsonArray = new JSONArray();
		try {
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONObject userJsonObject = new JSONObject();
				String[] arrayAttributes = fetchUser ? usersAttributes : fetchGroupMember ? groupMemberAttributes :groupAttributes;
			    for(String attribute : arrayAttributes){
			    	// key keeps the source name for the lookup while attribute is reassigned to
			    	// the output name.
			    	String key = attribute;
			    	if(attribute.equals("mail")) {
			    		attribute = fetchUser ? EMAILID : attribute;
			    	} else if(attribute.equals("displayName")) {
			    		attribute = fetchUser ? USER : "groupName";
			    	} else if(attribute.equals("userPrincipalName")) {
			    		attribute = fetchGroupMember ? GID : attribute;
			    	}
			    	if(jsonObject.has(key)) {
		      			userJsonObject.put(attribute, jsonObject.getString(key));
					}
			    } 
		    	resultJsonArray.put(userJsonObject); 
			}
		 } catch(Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json list ", ex);
		}
		return resultJsonArray.toString();
	}
	
	/**
	 * Flattens the page strings into one array, for example ["[{a}]", "[{b},{c}]"] gives
	 * [{a},{b},{c}]; a parse failure is logged and the elements merged so far are returned.
	 */
	public static String convertJSONArrayListToString(List<String> jsonArrayList) {
		JSONArray resultJsonArray = new JSONArray();
		try {
			Iterator<String> itr = jsonArrayList.iterator(); 
			while(itr.hasNext()) {
				JSONArray responseJSONArray = new JSONArray(itr.next());
				for(int i=0; i<responseJSONArray.length(); i++){
					resultJsonArray.put((JSONObject) responseJSONArray.get(i));
				}
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json array list ", ex);
		}
		return resultJsonArray.toString();
	}
	
}
