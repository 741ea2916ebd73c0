/*
 * Turns stored connection records into plain maps for callers. One path lists SMS notification
 * connections keyed by id, and another lists all connections filtered by connector category. Two
 * convenience methods fix the category filter and then delegate to the general method. Each call
 * fetches fresh data through ZCConnections and builds new collections, so no state is shared
 * between calls apart from the static logger.
 */
package com.zoho.creator.deluge.services.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Connections
{
	private static Logger out=Logger.getLogger(Connections.class.getName());
	
	/**
	 * A new instance is returned on every call; the class has no instance fields, so any instance
	 * behaves the same.
	 */
	public static Connections getInstance(){
		return new Connections();
	}
	
	
	public SortedMap<Long, Map<String, Object>> getConnectedServicesForCategory(String category) throws Exception {
		// Keyed by connection id in a TreeMap, so entries come back in ascending id order; any
		// category other than "SMS" returns this map empty.
		SortedMap<Long, Map<String, Object>> connectedServicesMap=new TreeMap();
		if("SMS".equals(category)) {
			ZCConnections zcConnections=ZCConnections.getInstance();
			List<ConnectionBasicInfo> connections=zcConnections.fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			for(ConnectionBasicInfo connectionInfo:connections){
				ZCConnector connector=connectionInfo.getConnector();				
				// Connections whose connector link name is "zoho_sms" are dropped, which is why
				// every entry that reaches the map has isDefault and isDefaultConnection set to
				// false.
				boolean isDefault=connector.getLinkName().equals("zoho_sms");
				if(isDefault) {
					continue;
				}
				Map<String, Object> connectedServiceDetailsMap=new HashMap();
				connectedServiceDetailsMap.put("connectionName", connectionInfo.getDisplayName());
				connectedServiceDetailsMap.put("connectionLinkName",connectionInfo.getLinkName());
				connectedServiceDetailsMap.put("connectionId", connectionInfo.getConnectionId());
				connectedServiceDetailsMap.put("logo", connector.getLogoUrl());
				connectedServiceDetailsMap.put("isEnabled", connectionInfo.isEnabled());
				connectedServiceDetailsMap.put("isDefault",false);
				connectedServiceDetailsMap.put("isDefaultConnection",false);
				connectedServiceDetailsMap.put("serviceName", connector.getDisplayName());
				// Values keep their own types here (id and enabled flag are not converted to
				// text), unlike the string-only maps built by getAllConnections.
				connectedServicesMap.put(connectionInfo.getConnectionId(), connectedServiceDetailsMap);
			}
		}
		return connectedServicesMap;
	}
	
	/**
	 * The getAllConnections method fetches all connections of a user by default
	 * HIDDEN and MAIL are the default hidden categories for app connections
	 */
	public List<Map<String,String>> getAllConnections() throws Exception{
		List<String> categoryList=new ArrayList<String>();
		categoryList.add("MAIL");
		categoryList.add("HIDDEN");
		return getAllConnections(null, categoryList);
	}
	/**
	 * The getCategoryBaseConnections filter according to the mentioned category
	 * @param category
	 */
	public List<Map<String,String>> getCategoryBaseConnections(String category) throws Exception{
		List<String> categoryList=new ArrayList<String>();
		categoryList.add(category);
		return getAllConnections(categoryList,null);
	}
	/**
	 * The getAllConnections method fetches all connection details of a selected categories or except selected categories.
	 * @param showCategoryList
	 * @param ignoreCategoryList
	 */
	public List<Map<String,String>> getAllConnections(List<String> showCategoryList,List<String> ignoreCategoryList) throws Exception{
		List<Map<String, String>> connectionList = new ArrayList<Map<String, String>>();
		try {
			ZCConnections zcConnections=ZCConnections.getInstance();
			List<ConnectionBasicInfo> connections=zcConnections.fetchAll();
			
			for(ConnectionBasicInfo connectionInfo:connections){
				ZCConnector connector=connectionInfo.getConnector();
				String categoryName=connector.getCategoryName();
				// A null list means no restriction on that side. For example, show=null and
				// ignore=["MAIL","HIDDEN"] keeps every other category, while show=["SMS"] and
				// ignore=null keeps only SMS; a category in both lists is excluded.
				if((showCategoryList==null || showCategoryList.contains(categoryName)) && (ignoreCategoryList==null || !ignoreCategoryList.contains(categoryName))){
					Map<String,String> connectionMap=new HashMap<String, String>();
					connectionMap.put("connectionName", connectionInfo.getDisplayName());
					connectionMap.put("connectionLinkName",connectionInfo.getLinkName());
					// Every value is stored as a String, so the id, the category id (joined with
					// "") and the enabled flag come back as text.
					connectionMap.put("connectionId", connectionInfo.getConnectionId().toString());
					connectionMap.put("logo", connector.getLogoUrl());
					connectionMap.put("serviceName", connector.getDisplayName());
					connectionMap.put("categoryName", categoryName);
					connectionMap.put("categoryId",  connector.getCategory().getCategoryId()+"");
					connectionMap.put("isEnable",  connectionInfo.isEnabled().toString());
					connectionList.add(connectionMap);
				}
			}

			
		} catch (Exception e) {
			// The failure is logged and rethrown unchanged, so callers never receive a partially
			// built list.
			out.log(Level.SEVERE,"Error while fetching connections",e);
			throw e;
		}
		return connectionList;
	}
	

}
