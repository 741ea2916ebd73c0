/*
 * Answers invitation lookups for one table name and email pair, and only the "Invited_User" table
 * ever produces data. getColumnMap does the real work: it resolves the email to a user id, loads
 * that user and returns a one-entry map keyed by the space id string when the user is still
 * invited with a role of 4 or less. isPresent, getColumnValue, getValue, getValues and
 * getColumnValues each call getColumnMap again and read only its keys, so they see at most one
 * value. Lookup failures are logged and read as "no data".
 */
package com.zoho.creator.cassandra.metadata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraDataObj {
	private static Logger logger = Logger.getLogger(CassandraDataObj.class.getName());
	
	private String tableName;
	private String emailStr;
	public CassandraDataObj(String tableName, String emailStr) {
		this.emailStr = emailStr;
		this.tableName = tableName;
	}

	public void insertValue() {

	}
	public void insertValue(String columnKey) {

	}
	public void insertValue(String columnKey, String columnValue) {

	}

	public void removeValue() {

	}

	public void removeValue(String value) {

	}


	/**
	 * True exactly when getColumnMap returns a non-empty map, which only happens for an invited
	 * user of the "Invited_User" table.
	 */
	public boolean isPresent() {
		if (tableName.equals("Invited_User")) {
			Map<String, String> colMap = getColumnMap();
			if (!colMap.isEmpty()) {
				Iterator<String> iterator = colMap.keySet().iterator();
				if (iterator.hasNext()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns the first key of getColumnMap, which is the space id string, or "" when the table
	 * differs or the user does not qualify; getValue below gives the same result.
	 */
	public String getColumnValue() {
		if (tableName.equals("Invited_User")) {
			Map<String, String> colMap = getColumnMap();
			if (!colMap.isEmpty()) {
				Iterator<String> iterator = colMap.keySet().iterator();
				if (iterator.hasNext()) {
					return iterator.next();
				}
			}
		}
		return "";
	}
	public String getValue() {

		if (tableName.equals("Invited_User")) {
			Map<String, String> colMap = getColumnMap();
			if (!colMap.isEmpty()) {
				Iterator<String> iterator = colMap.keySet().iterator();
				if (iterator.hasNext()) {
					return iterator.next();
				}
			}
		} 
		return "";
	}

	/**
	 * Collects every key of getColumnMap into a new list; since that map holds at most one entry,
	 * the list has zero or one element.
	 */
	public List<String> getValues() {
		
		List<String> values = new ArrayList<String>();
		if (tableName.equals("Invited_User")) {

			
			Map<String, String> colMap = getColumnMap();
			if (!colMap.isEmpty()) {
				Iterator<String> iterator = colMap.keySet().iterator();
				while(iterator.hasNext()) {
					values.add(iterator.next());
				}
			}
			
		}
		
		return values;
	}

	public List<String> getColumnValues() {
		List<String> values = new ArrayList<String>();
		if (tableName.equals("Invited_User")) {


			Map<String, String> colMap = getColumnMap();
			if (!colMap.isEmpty()) {
				Iterator<String> iterator = colMap.keySet().iterator();
				while(iterator.hasNext()) {
					values.add(iterator.next());
				}
			}

		}

		return values;
	}
	public Map<String, String> getColumnMap() {
		Map<String, String> rtnMap = new HashMap<String, String>();
		// tableName must be non-null because equals is called on it; any other table name returns
		// the empty map untouched.
		if (tableName.equals("Invited_User")) {

			try {
				MetaManagerBeanImpl.getInstance();
				ZCAccountUsers myUsers =  ZCAccountUsers.getInstance();
				
				Long userId = myUsers.getUserIdFromEmailid(this.emailStr);
				// An email with no known user id leaves the map empty.
				if (userId != null) {
					
					MyUsers myUser = myUsers.getMyUserEntity(myUsers.getUserIdFromEmailid(emailStr));
					// Example: status "INVITED" with role 3 yields one entry, while role 5 or
					// status "CONFIRMED" yields an empty map; a null status throws, and the catch
					// below turns that into an empty map.
					if (myUser != null && myUser.getConfirmationStatus().equals("INVITED") && myUser.getRole()<=4) {
						
						// The value is always the empty string, so callers use only the key.
						rtnMap.put(AppCreatorUtil.getZohoSpaceId().toString(), "");
						
						return rtnMap;
					}	
				}
			} catch (Exception e) {
				// Only the message is logged, without the stack trace; nothing is put before a
				// failure, so the returned map is empty.
				logger.log(Level.SEVERE, e.getMessage());
				return rtnMap;
			}
			
			
		}
		return rtnMap;
	}
	
	public static Map<String,String> getRows(String colFamily){
		Map<String,String> rtnMap = new HashMap<String, String>();
		
		return rtnMap;
	}
	
}
