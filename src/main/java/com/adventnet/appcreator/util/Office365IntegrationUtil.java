/*
 * Fetches users, groups and group memberships through the Office 365 integrator for the logged-in
 * user and reshapes them into compact JSON array strings. Each fetch goes through
 * getOffice365ApiResponse, which keys a shared "GAppsApi" cache by module URL plus next link, so
 * each page is cached separately; getJSONResponseFromURL then unwraps a "response" envelope. The
 * listing methods follow "@odata.nextLink" page by page, convert each page's "value" array with
 * convertJSONArrayToList, and merge the pages with convertJSONArrayListToString. Membership checks
 * build on getGroupMembers, and getUsersGroupIds runs that check for every stored group id. Most
 * public methods log failures and return empty or false results instead of throwing.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.integrator.gadgets.Office365Integrator;
import com.zoho.creator.iengine.resource.Office365API;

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

	/**
	 * Source fields copied for each mode; convertJSONArrayToList renames some of them in the
	 * output.
	 */
	private static String[] usersAttributes = new String[] {"mail", "id", "displayName", "surname", "userPrincipalName" };
	private static String[] groupAttributes = new String[] {"id", "displayName"};
	private static String[] groupMemberAttributes = new String[] {"id", "displayName", "userPrincipalName"};
	/**
	 * One or more letters, digits, hyphens or underscores; stored ids must match before they are
	 * put into a request path.
	 */
	private static String groupIdRegex = "^[a-zA-Z0-9-_]+$";

	public static final String NEXTLINK = "@odata.nextLink";
	/**
	 * Page caps: group listing stops after 5 requests, user listing after 2.
	 */
	private static final Integer OFFICE365GROUPSAPICNT = 5;
	private static final Integer OFFICE365USERSAPICNT = 2;

	/**
	 * Returns the inner "response" object when present, otherwise the whole parsed object, and
	 * null when no raw string came back. The empty string returned when no user is logged in makes
	 * the org.json constructor throw, which callers catch and log.
	 */
	public static JSONObject getJSONResponseFromURL(String moduleType, String nextLink) throws Exception {

		String responseValue = getOffice365ApiResponse(moduleType,nextLink);
		JSONObject responseJson = null;

		if (responseValue != null) {
			responseJson = new JSONObject(responseValue.toString());
			if (responseJson.has("response")) {
				return responseJson.getJSONObject("response");
			}
		}

		return responseJson;
	}
	
	/**
	 * Gets the office365 API response for the given module, from the cache if present.
	 * @param moduleType
	 * @param nextLink
	 * @return
	 */
	public static String getOffice365ApiResponse(String moduleType, String nextLink) throws Exception{

		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		String returnString = "";
		// A zuid of -100 is handled as no logged-in user, so no cache lookup or API call is made.
		if (loginUserZuid.longValue() == -100L) {
			return returnString;
		}

		// The already encoded next link is appended to the module URL, so every page gets its own
		// cache key.
		String apiUrl = Office365API.OFFICE_365.get(new String[]{moduleType}) + (nextLink != null ? nextLink : "");
		returnString = (String) CCDIUtil.getFromCGCache("GAppsApi", apiUrl);
		logger.log(Level.INFO,"getOffice365ApiResponse GETFROM CGCache URL :: RESPONSE : {0}", new Object[]{returnString});
		// On a cache miss the integrator is called; only non-null responses are cached, and an
		// integrator failure is logged, leaving the result null.
		if (returnString == null) {

			try {
				returnString = Office365Integrator.getInstance().getOffice365ApiResponse(moduleType, nextLink);
				if (returnString != null) {
					logger.log(Level.INFO,"getOffice365ApiResponse PUT TO CGCache URL : RESPONSE : {0}",new Object[]{returnString});
					CCDIUtil.putToCGCache("GAppsApi", apiUrl, returnString);
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return returnString;
	}


	/**
	 * Checks whether office365 the logged in user is authenticated or not.
	 * @return
	 */
	public static boolean isOffice365UserAuthenticated() {

		boolean isAuthenticated = false;
		try {

			JSONObject response = getJSONResponseFromURL("authentication",null);

			// A null response or one without the flag leaves the result false.
			if (response != null && response.has(ISAUTHENTICATED)) {
				logger.log(Level.INFO, "RESPONSE-O365 ISAUTHENTICATED - " + response.getBoolean(ISAUTHENTICATED));
				isAuthenticated = response.getBoolean(ISAUTHENTICATED);
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - isOffice365UserAuthenticated ",e);
		}

		return isAuthenticated;
	}

	/**
	 * gets all the user details from Office365
	 * @return
	 */
	public static String getAllOffice365Users() {

		String userList = "";
		List<String> userDetailsList = new ArrayList<String>();
		try {

			String nextLink = null;
			JSONObject responseJSON = null;
			int cnt = 0;
			// The first page is always requested; further pages follow only while the last page
			// had a next link and fewer than 2 requests were made, so a third page is never read.
			do {
				responseJSON = getJSONResponseFromURL("users",nextLink);
				if (responseJSON != null) {
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0){
						JSONArray usersJSONArray = responseJSON.getJSONArray(VALUE);
						userDetailsList.add(convertJSONArrayToList(usersJSONArray, true));
					}

					if (responseJSON.has(NEXTLINK)) {
						// The next link is URL-encoded because it is appended to the module URL as
						// a path suffix.
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
				}
				cnt++;
			}while (responseJSON != null && responseJSON.has(NEXTLINK) && cnt < OFFICE365USERSAPICNT);

			// Joins the per-page arrays into one flat array; with no pages this is "[]".
			userList = convertJSONArrayListToString(userDetailsList);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllOffice365Users",e);
		}

		return userList;
	}

	/**
	 * gets all groups from office365
	 * @return
	 */
	public static String getAllGroups() {

		String groupList = "";
		List<String> groupDetailsList = new ArrayList<String>();
		try {

			String nextLink = null;
			JSONObject responseJSON = null;
			int cnt = 0;
			// Same paging as the user listing but capped at 5 requests; with 7 pages available,
			// pages 6 and 7 are skipped.
			do {
				responseJSON = getJSONResponseFromURL("groups",nextLink);
				if (responseJSON != null) {
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0){
						JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
						groupDetailsList.add(convertJSONArrayToList(groupsJSONArray, false));
					}

					if (responseJSON.has(NEXTLINK)) {
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
				}
				cnt++;
			}while (responseJSON != null && responseJSON.has(NEXTLINK) && cnt < OFFICE365GROUPSAPICNT);

			groupList = convertJSONArrayListToString(groupDetailsList);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllGroups ",e);
		}

		return groupList;
	}

	/**
	 * get members of group
	 * @param groupId
	 * @return
	 */
	public static List<String> getGroupMembers(String groupId) {

		List<String> groupMembersList = new ArrayList<String>();
		String membersList = "";
		try {

			// The id goes into the path unchanged; getUsersGroupIds filters ids with groupIdRegex
			// before calling here.
			String groupMemberUrl = "groups/"+groupId+"/members";
			String nextLink = null;
			JSONObject responseJSON = null;
			// No page cap here: the loop ends only when a page lacks a next link, the response is
			// null, or an exception is thrown.
			do {
			responseJSON = getJSONResponseFromURL(groupMemberUrl, nextLink);

			if (responseJSON != null) {
				if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0){
					JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
					// In group-member mode userPrincipalName is renamed to "groupId", so the list
					// below gathers principal names under that key.
					membersList = convertJSONArrayToList(groupsJSONArray, false, true);

					// extract the user principal name from the converted json string before use.
					JSONArray membersJSONArray = new JSONArray(membersList);
					for (int i = 0; i < membersJSONArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) membersJSONArray.get(i);
						if (jsonObject.has("groupId")) {
							groupMembersList.add(jsonObject.getString("groupId"));
						}
					}
				}
			}
			// Resetting to null when no link is present is what ends the loop.
			nextLink = (responseJSON != null && responseJSON.has(NEXTLINK)) ? URLEncoder.encode(responseJSON.getString(NEXTLINK)) : null;
			} while (nextLink != null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ",e);
		}

		return groupMembersList;
	}

	/**
	 * gets a group details
	 * @param groupId
	 * @return
	 */
	public static String getAGroup(String groupId) {

		String groupDetails = "";

		try {

			String groupMemberUrl = "groups/"+groupId;
			JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);

			if (responseJSON != null) {
				// Only a "value" array is converted; a response without it leaves the result as an
				// empty string.
				if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0){
					JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
					groupDetails = convertJSONArrayToList(groupsJSONArray, false);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ",e);
		}
		return groupDetails.toString();
	}

	/**
	 * gets the group name of the group id
	 * @param groupId
	 * @return
	 */
	public static String getGroupName(String groupId){

		String groupDetails = getAGroup(groupId);

		try {
			// For an empty string the JSONArray constructor throws; the catch logs it and the
			// method returns "".
			JSONObject jsonObject = new JSONArray(groupDetails.toString()).optJSONObject(0);

			if (jsonObject != null) {
				if (jsonObject.has("groupName")) {
					return jsonObject.getString("groupName");
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - group name  ",ex);
		}

		return "";
	}

	/**
	 * checks whether the user is in the specified group
	 * @param groupId
	 * @param emailId
	 * @return
	 */
	public static boolean isUserInGroup(String groupId, String emailId) {

		List<String> groupUsersList = getGroupMembers(groupId);

		// Matching is exact and case-sensitive against the members' principal names; an empty or
		// failed fetch gives false.
		if (!groupUsersList.isEmpty()) {
			return groupUsersList.contains(emailId);
		}

		return false;
	}

	/**
	 * gets the groupids for which the user belongs
	 * @param email
	 * @return
	 */
	public static List<String> getUsersGroupIds(String email) {

		List<String> groupIds = new ArrayList<String>();

		try {

			// Every row of Google_Groups is read, and each valid id then costs a full member
			// fetch.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);

			if (!dobj.isEmpty()) {
				Iterator<Row> itr = dobj.getRows("Google_Groups");

				while (itr.hasNext()) {

					Row row = itr.next();
					String groupId = (String) row.get("GOOGLE_GROUP_ID");

					Pattern pattern = Pattern.compile(groupIdRegex);

					// Ids that don't match are skipped; a null id makes matcher throw, and the
					// outer catch returns the ids found so far.
					if(pattern.matcher(groupId).matches()) {
						if(isUserInGroup(groupId, email)){
							groupIds.add(groupId);
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getUsersGroupIds - ",ex);
		}
		return groupIds;
	}

	/**
	 * convert JSONArray to list
	 * @param jsonArray
	 * @return
	 */
	public static String convertJSONArrayToList(JSONArray jsonArray, boolean fetchUser) {

		// Same as the three-argument form with group-member mode off.
		return convertJSONArrayToList(jsonArray, fetchUser, false);
	}

	/**
	 * convert JSONArray to List depending on its 2nd and 3rd parameters.
	 * @param jsonArray
	 * @param fetchUser
	 * @param fetchGroupMember
	 * @return
	 */
	public static String convertJSONArrayToList(JSONArray jsonArray, boolean fetchUser, boolean fetchGroupMember) {

		JSONArray resultJsonArray = new JSONArray();
		try {
			for(int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONObject userJsonObject = new JSONObject();
				// fetchUser takes precedence: with both flags true the user attributes are used.
				String [] arrayAttributes = fetchUser ? usersAttributes : fetchGroupMember ? groupMemberAttributes : groupAttributes;
				for(String attribute : arrayAttributes){
					String key = attribute;
					// The switch reads the source key and sets the output name: in user mode mail
					// becomes emailId and displayName becomes user; otherwise displayName becomes
					// groupName, and in member mode userPrincipalName becomes groupId. The id key
					// keeps its name in every mode.
					switch (key) {
					case "mail":
						attribute = fetchUser ? "emailId" : attribute;
						break;

					case "displayName":
						attribute = fetchUser ? "user" : "groupName";
						break;

					case "userPrincipalName":
						attribute = fetchGroupMember ? "groupId" : attribute;
						break;

					default:
						break;
					}

					// Source fields that are absent or null are left out, but every input element still
					// adds one object, even an empty one. An exception returns the objects
					// converted so far.
					if (jsonObject.has(key) && !jsonObject.isNull(key)) {
						userJsonObject.put(attribute, jsonObject.getString(key));
					}
				}
				resultJsonArray.put(userJsonObject);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json list ",ex);
		}
		return resultJsonArray.toString();
	}

	/**
	 * convert List to JSONArray
	 * @param jsonArrayList
	 * @return
	 */
	public static String convertJSONArrayListToString(List<String> jsonArrayList) {

		JSONArray resultJsonArray = new JSONArray();
		try {
			Iterator<String> itr = jsonArrayList.iterator();

			while (itr.hasNext()) {
				// Each entry must be a JSON array string of objects; elements are appended in list
				// order, and a parse failure stops the merge, returning what was merged up to
				// then.
				JSONArray responseJSONArray =new JSONArray(itr.next());

				for(int i=0;i<responseJSONArray.length();i++) {
					resultJsonArray.put((JSONObject) responseJSONArray.get(i));
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json array list ",ex);
		}

		return resultJsonArray.toString();
	}
}
