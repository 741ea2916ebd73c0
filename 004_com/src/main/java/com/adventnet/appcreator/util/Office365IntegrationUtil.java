/*
 * Fetches Office 365 users, groups and group members through Office365Integrator, caches each raw
 * response, and reshapes the results into compact JSON arrays. Every fetch goes through
 * getJSONResponseFromURL, which gets cached or fresh text from getOffice365ApiResponse and parses
 * it. The list methods follow the nextLink paging key and convert each page with
 * convertJSONArrayToList, and the user and group listings merge their pages with
 * convertJSONArrayListToString. getUsersGroupIds builds on this: it reads ids from the
 * Google_Groups table and, for each one, asks isUserInGroup, which fetches all members.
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

public class Office365IntegrationUtil
{
	private static Logger logger = Logger.getLogger(Office365IntegrationUtil.class.getName());
	private static final String ISAUTHENTICATED = "isAuthenticated";
	private static final String VALUE = "value";

	/**
	 * User fields to copy; convertJSONArrayToList renames mail to emailId and displayName to user.
	 */
	private static String[] usersAttributes = new String[]{"mail","id","displayName", "surname","userPrincipalName"};
	private static String[] groupAttributes = new String[]{"id", "displayName"};
	/**
	 * Member fields; displayName becomes groupName and userPrincipalName becomes groupId, the
	 * value isUserInGroup matches against.
	 */
	private static String[] groupMemberAttributes = new String[]{"id", "displayName", "userPrincipalName"};
	/**
	 * Letters, digits, hyphen and underscore only, checked before an id is put into a groups/<id>
	 * path.
	 */
	private static String groupIdRegex = "^[a-zA-Z0-9-_]+$";
	public static final String NEXTLINK = "@odata.nextLink";
	/**
	 * Page limit for getAllGroups; OFFICE365USERSAPICNT is the limit for getAllOffice365Users.
	 */
	private static final Integer OFFICE365GROUPSAPICNT = 5;
	private static final Integer OFFICE365USERSAPICNT = 2;

	/**
	 * Unwraps an inner response object when present. Returns null only when no text came back;
	 * text that is not JSON makes the constructor throw to the caller.
	 */
	public static JSONObject getJSONResponseFromURL(String moduleType, String nextLink) throws Exception{
		String responseValue = getOffice365ApiResponse(moduleType, nextLink);
		JSONObject responseJson = null; 
		if(responseValue != null){
			responseJson = new JSONObject(responseValue.toString());
			if(responseJson.has("response")) {
				return responseJson.getJSONObject("response");
			}
		}
		return responseJson;
	}

	public static String getOffice365ApiResponse(String moduleType, String nextLink) throws Exception
	{
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		// A login ZUID of -100 skips both cache and API and yields an empty string.
		if(loginUserZuid == -100L)
		{
			return "";
		}
		String apiUrl= Office365API.OFFICE_365.get(new String[] {moduleType});
		// The page link is part of the key, so each page of a listing is cached separately.
		String cacheKey = nextLink == null ? apiUrl : apiUrl + nextLink;
		String returnString = (String)CCDIUtil.getFromCGCache("GAppsApi",cacheKey);
		logger.log(Level.INFO, "getOffice365ApiResponse GETFROM CGCache URL :: RESPONSE : {0}", new Object[]{returnString});
		if(returnString == null)
		{
			try
			{
				// Integrator failures are logged and leave null, and null is never cached, so a
				// later call tries again.
				returnString = Office365Integrator.getInstance().getOffice365ApiResponse(moduleType, nextLink);
				if(returnString != null)
				{
					logger.log(Level.INFO, "getOffice365ApiResponse PUT TO CGCache URL : RESPONSE : {0}", new Object[]{returnString});
					CCDIUtil.putToCGCache("GAppsApi", cacheKey, returnString);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return returnString;
	}
	
	/**
	 * True only when the response carries an isAuthenticated flag set to true; a missing flag or
	 * any exception gives false.
	 */
	public static boolean isOffice365UserAuthenticated()
	{
		try {
			JSONObject response = getJSONResponseFromURL("authentication", null);
			if(response == null || !response.has(ISAUTHENTICATED))
			{
				return false;
			}
			logger.log(Level.INFO, "RESPONSE-O365 ISAUTHENTICATED - " +response.getBoolean(ISAUTHENTICATED));
			return response.getBoolean(ISAUTHENTICATED);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - isOffice365UserAuthenticated ",e);
		}
		return false;
	}

	public static String getAllOffice365Users()
	{
		String userList = "";
		List<String> userDetailsList = new ArrayList<String>();
		try {
			String nextLink = null;
			JSONObject responseJSON = null;
			int cnt=0;
			// At most two pages: when each page has a nextLink, the first pass sets cnt to 1 and
			// the second sets it to 2, which ends the loop. Pages with an empty value array add
			// nothing.
			do
			{
				responseJSON = getJSONResponseFromURL("users", nextLink);
				if(responseJSON != null)
				{
					if(responseJSON.has("value") && responseJSON.getJSONArray("value").length() > 0) {
						JSONArray usersJSONArray = responseJSON.getJSONArray("value");
						userDetailsList.add(convertJSONArrayToList(usersJSONArray, true));
					}
					if(responseJSON.has(NEXTLINK))
					{
						// The link is URL-encoded before it is passed on and appended to the cache
						// key.
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
				}	
				cnt++;
			}while(responseJSON != null && responseJSON.has(NEXTLINK) && cnt<OFFICE365USERSAPICNT);

			// Assigned only after every page succeeds, so an exception on any page returns an
			// empty string rather than the pages already read.
			userList = convertJSONArrayListToString(userDetailsList);
			return userList;
		} 
		catch (Exception e) { 
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllOffice365Users",e);
		}
		return userList;
	}
	
	/**
	 * Same paging as getAllOffice365Users but with up to five pages, keeping id and groupName for
	 * each group.
	 */
	public static String getAllGroups()
	{
		String groupList = "";
		List<String> groupDetailsList = new ArrayList<String>();
		try {
			String nextLink = null;
			JSONObject responseJSON = null;
			int cnt=0;
			do
			{
				responseJSON = getJSONResponseFromURL("groups", nextLink);
				if(responseJSON != null)
				{
					if(responseJSON.has("value") && responseJSON.getJSONArray("value").length() > 0) {
						JSONArray groupsJSONArray = responseJSON.getJSONArray("value");
						groupDetailsList.add(convertJSONArrayToList(groupsJSONArray, false));
					}
					if(responseJSON.has(NEXTLINK))
					{
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));
					}
				}
				cnt++;
			}while(responseJSON != null && responseJSON.has(NEXTLINK) && cnt<OFFICE365GROUPSAPICNT);
			groupList = convertJSONArrayListToString(groupDetailsList);
			return groupList;
		} 
		catch (Exception e) { 
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getAllGroups ", e);
		}
		return groupList;
	}
	
	/**
	 * Collects each member's userPrincipalName, following nextLink with no page limit. Members are
	 * added page by page, so an exception returns those gathered so far.
	 */
	public static List<String> getGroupMembers(String groupId)
	{
		List<String> groupMembersList = new ArrayList<String>();
		String membersList = "";
		try {
			String groupMemberUrl = "groups/"+groupId+"/members";
			String nextLink = null;
			JSONObject responseJSON = null;
			do
			{
			responseJSON = getJSONResponseFromURL(groupMemberUrl, nextLink);
			if(responseJSON != null && responseJSON.has("value") && responseJSON.getJSONArray("value").length() > 0) {
				JSONArray groupsJSONArray = responseJSON.getJSONArray("value");
				// Member mode renames userPrincipalName to groupId, the key read below.
				membersList = convertJSONArrayToList(groupsJSONArray, false, true);
				JSONArray membersJSONArray = new JSONArray(membersList);
				for(int i=0;i<membersJSONArray.length();i++)
				{
					JSONObject jsonObject = (JSONObject)membersJSONArray.get(i);
					if(jsonObject.has("groupId")) {
						groupMembersList.add(jsonObject.getString("groupId"));
					}
				}
			}
			nextLink = (responseJSON != null && responseJSON.has(NEXTLINK)) ? URLEncoder.encode(responseJSON.getString(NEXTLINK)) : null;
			}while(nextLink != null);
		} 
		catch (Exception e) { 
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ", e);
		}
		return groupMembersList;
	}
	
	/**
	 * Returns a JSON array string of id and groupName from the response's value array, or an empty
	 * string when there is none or the fetch fails.
	 */
	public static String getAGroup(String groupId)
	{
		String groupDetails = "";
		try {
		 String groupMemberUrl = "groups/"+groupId;
		 JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);
		 if(responseJSON != null && responseJSON.has("value") && responseJSON.getJSONArray("value").length() > 0) {
				JSONArray groupsJSONArray = responseJSON.getJSONArray("value");
				groupDetails = convertJSONArrayToList(groupsJSONArray, false);
			}
		} catch (Exception e) { 
			logger.log(Level.SEVERE, "EXCEPTION-O365 - getGroupMembers ", e);
		}
		return groupDetails.toString();
	}
	
	/**
	 * Reads groupName from the first entry of getAGroup's result; an unparsable or empty result,
	 * or a missing name, gives an empty string.
	 */
	public static String getGroupName(String groupId)
	{
		String groupDetails = getAGroup(groupId);
		try
		{
			JSONArray groupsJSONArray = new JSONArray(groupDetails.toString());
			JSONObject jsonObject = groupsJSONArray.length() > 0 ? groupsJSONArray.getJSONObject(0) : null;
			if(jsonObject != null && jsonObject.has("groupName")) {
				return jsonObject.getString("groupName");
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "EXCEPTION-O365 - group name  ", ex);
		}
		return "";
	}
	/**
	 * Exact, case-sensitive match of the email against member userPrincipalNames; a group with no
	 * members, or whose fetch failed, gives false.
	 */
	public static boolean isUserInGroup(String groupId, String emailId)
	{
		List<String> groupUsersList = getGroupMembers(groupId);
		if(!groupUsersList.isEmpty())
		{
			return groupUsersList.contains(emailId);
		}
		return false;
	}
	
	/**
	 * Every stored id that passes the pattern costs a full member fetch. An exception stops the
	 * scan and returns the ids found so far.
	 */
	public static List<String> getUsersGroupIds(String email)
	{
		List<String> groupIds = new ArrayList<String>();
		try 
		{	
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!dobj.isEmpty()) 
			{
				Iterator<Row> itr = dobj.getRows("Google_Groups");
				while(itr.hasNext()) 
				{
					Row row = itr.next();
					String groupId = (String)row.get("GOOGLE_GROUP_ID");
					Pattern pattern = Pattern.compile(groupIdRegex);
					if(pattern.matcher(groupId).matches() && isUserInGroup(groupId, email)){
						groupIds.add(groupId);
					}
				}
			}

		} 
		catch (Exception ex) 
		{

			logger.log(Level.SEVERE, "EXCEPTION-O365 - getUsersGroupIds - ", ex);

		}
		return groupIds;
	}
	public static String convertJSONArrayToList(JSONArray jsonArray, boolean fetchUser) {
		return convertJSONArrayToList(jsonArray, fetchUser, false);
	}
	
	/**
	 * Builds one object per element with only the chosen mode's fields, renamed, and skips absent
	 * or null fields; fetchUser takes precedence over fetchGroupMember. A user {mail:a@x,
	 * displayName:Ann} becomes {emailId:a@x, user:Ann}. An exception keeps the objects built
	 * before it.
	 */
	public static String convertJSONArrayToList(JSONArray jsonArray, boolean fetchUser, boolean fetchGroupMember) {
		JSONArray resultJsonArray = new JSONArray();
		
		try
		{
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONObject userJsonObject = new JSONObject();
				String[] arrayAttributes = fetchUser ? usersAttributes : (fetchGroupMember ? groupMemberAttributes : groupAttributes);
				for (String attribute : arrayAttributes) {
					String key = attribute;
					switch (attribute) {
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
					if(jsonObject.has(key) && !jsonObject.isNull(key)) {
						userJsonObject.put(attribute, jsonObject.getString(key));
					}
				}
				resultJsonArray.put(userJsonObject);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json list ", ex);
		}
        return resultJsonArray.toString();
    }
	
	/**
	 * Flattens a list of JSON array strings into one array, in order. Each element must be a JSON
	 * object, and an exception keeps what was merged before it.
	 */
	public static String convertJSONArrayListToString(List<String> jsonArrayList) {
		JSONArray resultJsonArray = new JSONArray();
		
		try
		{
		  Iterator<String> itr = jsonArrayList.iterator();
		  while(itr.hasNext())
		  {
			  JSONArray responseJSONArray = new JSONArray(itr.next());
			  for(int i=0;i<responseJSONArray.length();i++)
			  {
				  resultJsonArray.put((JSONObject) responseJSONArray.get(i)); 
			  }
		  }
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - json array list ", ex);
		}
		return resultJsonArray.toString();
	}	
  }
