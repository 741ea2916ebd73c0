/*
 * Fetches users, groups and group members from the Office 365 API and reshapes them into compact
 * JSON arrays. Every request goes through getOffice365ApiResponse, which checks a shared cache
 * keyed by URL before calling the integrator; getJSONResponseFromURL parses that text and unwraps
 * an inner "response" object. The list methods follow the "@odata.nextLink" paging field up to
 * fixed page caps, flatten each page with convertJSONArrayToList and merge the pages with
 * convertJSONArrayListToString. getUsersGroupIds crosses stored group rows with the group ids the
 * integrator reports, and most public methods log failures and return empty values instead of
 * throwing.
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
	

	/**
	 * Source field names read per item; the order here is the order keys are added to each output
	 * object, and convertJSONArrayToList renames some of them.
	 */
	private static String[] usersAttributes =  new String[] {"mail","id","displayName","surname","userPrincipalName"};
	private static String[] groupAttributes = new String[] {"id","displayName" };
	private static String[] groupMemberAttributes =  new String[] {"id","displayName","userPrincipalName" };
	/**
	 * Letters, digits, hyphen and underscore only; stored group ids with any other character are
	 * dropped by getUsersGroupIds.
	 */
	private static String groupIdRegex = "^[a-zA-Z0-9-_]+$";

	public static final String NEXTLINK = "@odata.nextLink";
	
	/**
	 * Caps on requests per listing call: groups stop after 5 pages and users after 2, even when a
	 * further nextLink is returned.
	 */
	private static final Integer OFFICE365GROUPSAPICNT = 5;
	private static final Integer OFFICE365USERSAPICNT = 2;


	/**
	 * Returns the inner "response" object when the parsed text has one, otherwise the whole parsed
	 * object, and null only when the raw response is null.
	 */
	public static JSONObject getJSONResponseFromURL(String moduleType,String nextLink) throws Exception {
		String responseValue = getOffice365ApiResponse(moduleType,nextLink);
		JSONObject responseJson = null;
		if(responseValue != null){
			responseJson = new JSONObject(responseValue.toString());
			if (responseJson.has("response")) {
				return responseJson.getJSONObject("response");
			}
		}
		return responseJson;
	}
   
	/**
	 * Serves from the "GAppsApi" cache first and fills it only on a non-null API response. The
	 * cache key is the URL built from moduleType, with nextLink appended when one is given. API
	 * errors are logged and yield null.
	 */
	public static String getOffice365ApiResponse(String moduleType, String nextLink) throws Exception {

		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		// A login zuid of -100 short-circuits to an empty string without touching the cache or the
		// integrator.
		if (loginUserZuid == -100L) {
			return "";
		}
		String apiUrl = Office365API.OFFICE_365.get(new String[] {moduleType});

		// Example: apiUrl "U" with nextLink "N" gives key "UN", so each page is cached separately;
		// a null nextLink keys the first page as just "U".
		String cacheKey = (nextLink == null) ? apiUrl : apiUrl + nextLink;
		String returnString = (String) CacheUtil.getFromCGCache("GAppsApi", cacheKey);
		logger.log(Level.INFO, "getOffice365ApiResponse GETFROM CGCache URL :: RESPONSE : {0}", new Object[] { returnString });

		if (returnString == null) {
			try {
				returnString = Office365Integrator.getInstance().getOffice365ApiResponse(moduleType,nextLink);
				if (returnString != null) {
					logger.log(Level.INFO,"getOffice365ApiResponse PUT TO CGCache URL : RESPONSE : {0}",new Object[] {returnString });
					CacheUtil.putToCGCache("GAppsApi", cacheKey, returnString);
				}
				// A null API response is returned as is and never cached, so the next call asks
				// the API again.
				return returnString;
			} catch (Exception e) {
				// On failure returnString is still null, so the caller receives null.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return returnString;
	}
	

	public static boolean isOffice365UserAuthenticated() {
		try {
			JSONObject response = getJSONResponseFromURL("authentication",null);
			if ((response != null) && (response.has(ISAUTHENTICATED))) {
				logger.log(Level.INFO, "RESPONSE-O365 ISAUTHENTICATED - " + response.getBoolean(ISAUTHENTICATED));
				return response.getBoolean(ISAUTHENTICATED);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION-O365 - isOffice365UserAuthenticated ", e);
		}

		// False covers a null response, a missing flag and any exception.
		return false;
	}

	public static String getAllOffice365Users(){
		String userList = "";
		List<String> userDetailsList = new ArrayList<String>();
		try{
			String nextLink =  null; 
			JSONObject responseJSON = null;
			int cnt =0;
			// Each pass requests one page; cnt counts requests, so with a cap of 2 at most two
			// pages are read and later pages are dropped.
			do{
				responseJSON = getJSONResponseFromURL("users",nextLink);
				if (responseJSON != null) {
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
						JSONArray usersJSONArray = responseJSON.getJSONArray(VALUE);
						// Each page is stored as its own converted JSON array string and merged
						// only after the loop ends.
						userDetailsList.add(convertJSONArrayToList(usersJSONArray,true));
					}
					if(responseJSON.has(NEXTLINK)){
						// The next link is URL-encoded because it is appended to the API URL and
						// to the cache key.
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));	
					}
				}
				cnt++;
			}while((responseJSON != null) && (responseJSON.has(NEXTLINK)) && cnt < OFFICE365USERSAPICNT);
			// With no usable pages this yields "[]"; an exception in the loop returns the initial
			// empty string instead.
			userList =convertJSONArrayListToString(userDetailsList);
			return userList;
		}catch(Exception e){
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getAllOffice365Users",e);
		}
		return userList;
	}
	
	public static String getAllGroups(){
		String groupList = "";
		List<String> groupDetailsList = new ArrayList<String>();
		try{
			String nextLink =  null; 
			JSONObject responseJSON = null;
			int cnt = 0;
			do{
				responseJSON = getJSONResponseFromURL("groups",nextLink);
				if(responseJSON != null){
					if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
						JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
						groupDetailsList.add(convertJSONArrayToList(groupsJSONArray,false));
					}
					if(responseJSON.has(NEXTLINK)){
						nextLink = URLEncoder.encode(responseJSON.getString(NEXTLINK));	
					}
				}
				cnt++;
			}while((responseJSON !=null) && (responseJSON.has(NEXTLINK)) && cnt < OFFICE365GROUPSAPICNT);
			groupList = convertJSONArrayListToString(groupDetailsList);
			return groupList;
		}catch(Exception e){
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getAllGroups ",e);
		}
		return groupList;
	}
	
	 
	public static List<String> getGroupMembers(String groupId){
		List<String> groupMembersList = new ArrayList<String>();
		String membersList = "";
		try{
			// The groupId is inserted into the path as given; only the first page of members is
			// read.
			String groupMemberUrl = "groups/"+groupId+"/members";
			JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);
			if(responseJSON != null){
				if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
					JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
					// Member mode renames userPrincipalName to "groupId", so the list gathered
					// below holds principal names, not group ids.
					membersList = convertJSONArrayToList(groupsJSONArray,false,true);
					
					JSONArray membersJSONArray = new JSONArray(membersList);
					for(int i=0;i<membersJSONArray.length();i++){
						JSONObject jsonObject = (JSONObject) membersJSONArray.get(i);
						// Members without a principal name produced objects lacking that key and
						// are skipped here.
						if(jsonObject.has("groupId")){
							groupMembersList.add(jsonObject.getString("groupId"));
						}
					}
					
				}
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getGroupMembers ",e);
		}
		return groupMembersList;
	}
	
	/**
	 * Returns the converted "value" array as a string, or "" when the response is null, has no
	 * non-empty "value" array or fails.
	 */
	public static String getAGroup(String groupId){
		String groupDetails= "";
		try{
			String groupMemberUrl = "groups/"+groupId;
			JSONObject responseJSON = getJSONResponseFromURL(groupMemberUrl, null);
			if(responseJSON != null){
				if (responseJSON.has(VALUE) && responseJSON.getJSONArray(VALUE).length() > 0) {
					JSONArray groupsJSONArray = responseJSON.getJSONArray(VALUE);
					groupDetails = convertJSONArrayToList(groupsJSONArray,false);
				} 
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getGroupMembers ",e);
		}
		return groupDetails.toString();
	}
	
    public static String getGroupName(String groupId){    	
    	String groupDetails = getAGroup(groupId);
    	
    	try {
    		// When getAGroup returns "", parsing throws, the exception is logged and "" is
    		// returned below.
    		JSONArray groupArray = new JSONArray(groupDetails.toString());
    		// Only the first group object is used; its "groupName" comes from the renamed
    		// displayName.
    		JSONObject jsonObject = groupArray.length() > 0 ? groupArray.getJSONObject(0) : null;
    		if(jsonObject != null && jsonObject.has("groupName")) {
    			return jsonObject.getString("groupName");
    		}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"EXCEPTION-O365 - group name  ",ex);
		}
    	
    	return "";
    }   
    
    public static boolean isUserInGroup(String groupId, String emailId){
    	List<String> groupUsersList = getGroupMembers(groupId);
    	if(!groupUsersList.isEmpty()){
    		// Membership is an exact, case-sensitive match of emailId against the members'
    		// principal names.
    		return groupUsersList.contains(emailId);
    	}
    	return false;
    }
	
	public static List<String> getUsersGroupIds(String email){
		List<String> groupIds = new ArrayList<>();
		try {
			List<String> office365GroupsLists = getGoogleGroupIdsSharedForEmail();
			logger.log(Level.SEVERE, "TEMP- Logger Office365 Group :: office365GroupsLists :: {0}", new Object[]{office365GroupsLists});
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Reads every row of the Google_Groups table; the result keeps the table's row order
			// and any duplicate ids it holds.
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (!dobj.isEmpty()) {
				Iterator<Row> itr = dobj.getRows("Google_Groups");
				while(itr.hasNext()) {
					Row row = itr.next();
					String groupId = (String) row.get("GOOGLE_GROUP_ID");
					logger.log(Level.SEVERE, "TEMP- Logger Office365 Group :: groupId :: {0}", new Object[]{groupId});
					Pattern pattern = Pattern.compile(groupIdRegex);
					// A null GOOGLE_GROUP_ID makes the matcher throw, which ends the loop and
					// returns the ids gathered so far.
					if(pattern.matcher(groupId).matches()) {
						if(!office365GroupsLists.isEmpty() && office365GroupsLists.contains(groupId)) {
							groupIds.add(groupId);
						}  
					}
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getUsersGroupIds - ",ex);
		}
		logger.log(Level.SEVERE, "TEMP- Logger Office365 Group:: groupIds:: {0}", new Object[]{groupIds});
        return groupIds;
    }
	
	/**
	 * Collects the "id" of each entry in response.value from the integrator; an entry without "id"
	 * throws, is caught and leaves the ids read before it.
	 */
	public static List<String> getGoogleGroupIdsSharedForEmail() throws Exception{
		List<String> groupIdList = new ArrayList<>();
		try {
			String responseValue = Office365Integrator.getInstance().getOffice365GroupIdsSharedForEmail();
			if (responseValue != null) {
				JSONObject responseJson = new JSONObject(responseValue.toString());
				if (responseJson.has("response")) {
					JSONObject office365GroupListJsonObj = responseJson.getJSONObject("response");
					JSONArray office365GroupJsonArray = office365GroupListJsonObj.getJSONArray("value");

					for (int i = 0; i < office365GroupJsonArray.length(); i++) {
						String groupId = office365GroupJsonArray.getJSONObject(i).getString("id");
						groupIdList.add(groupId);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION-O365 - getGoogleGroupIdsByEmail - ",e);
		}
		return groupIdList;
	}
	
	/**
	 * Two-argument form: true selects user attributes, false selects plain group attributes.
	 */
	public static String convertJSONArrayToList(JSONArray jsonArray,boolean fetchUser){
		return convertJSONArrayToList(jsonArray,fetchUser,false);
	}
	
	public static String convertJSONArrayToList(JSONArray jsonArray,boolean fetchUser,boolean fetchGroupMember){
		JSONArray resultJsonArray = new JSONArray();
		try{
			for(int i=0;i<jsonArray.length(); i++ ){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONObject userJsonObject = new JSONObject();

				// fetchUser wins over fetchGroupMember; only when it is false does the member flag
				// choose member attributes over group attributes.
				String[] arrayAttributes = fetchUser? usersAttributes : (fetchGroupMember ? groupMemberAttributes : groupAttributes);
			
				for(String  attribute : arrayAttributes){
					// source key stays the same; the output key may be renamed
					String key = attribute;
					// Example: a user item {"mail":"a@b","displayName":"Ann"} becomes
					// {"emailId":"a@b","user":"Ann"}; for groups and members displayName becomes
					// "groupName", and for members userPrincipalName becomes "groupId".
					switch(attribute){
					case "mail":
						 attribute = fetchUser ? "emailId" : attribute;
					break;
					case "displayName":
						 attribute = fetchUser ? "user" :"groupName";
					break;
					case "userPrincipalName":
						attribute = fetchGroupMember ? "groupId" : attribute;
					break;
					}
					// Fields that are missing or JSON null are left out rather than written as
					// empty values.
					if(jsonObject.has(key) && !jsonObject.isNull(key)){
						userJsonObject.put(attribute, jsonObject.getString(key));
					}
				}
				// Every input item yields one output object, even an empty one when none of its
				// fields were present.
				resultJsonArray.put(userJsonObject);
			}
		   }catch(Exception ex){
			// An error part-way through returns the objects converted before it.
			logger.log(Level.SEVERE,"EXCEPTION-O365 - json list ",ex);
		}
		return resultJsonArray.toString();
	}
	
	public static String convertJSONArrayListToString(List<String> jsonArrayList){
		JSONArray resultJsonArray = new JSONArray();
		try{
			Iterator<String> itr = jsonArrayList.iterator();
			while(itr.hasNext()){
				JSONArray responseJSONArray = new JSONArray(itr.next());
				for(int j=0;j<responseJSONArray.length();j++){
					// Each element must be a JSON object; a failed cast or parse stops the merge
					// and returns what was gathered so far.
					resultJsonArray.put((JSONObject)responseJSONArray.get(j));
				}
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"EXCEPTION-O365 - json array list ",ex);
		}
		return resultJsonArray.toString();
	}
	

}
