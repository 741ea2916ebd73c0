/*
 * Holds the parts of an integration request: path, host and query split from a URL, the request
 * type, query and header maps, and an optional payload or file content. It can copy the query or
 * header maps into TreeMaps so callers get entries in ascending key order, or in descending order
 * through reverseSort.
 */
package com.zoho.creator.iengine.dto;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class IntegRequestInfo
{
	
	private String requestURL;
	private String typeString;
	private Map<Object, Object> queryMap;
	private Map<String, String> headerMap;
	/**
	 * Created once and never cleared; getSortedHeaderMap adds to it on each call, so headers from
	 * earlier calls remain.
	 */
	private Map<Object, Object> headerObjectMap=new HashMap<>();
	private String hostName;
	private String queryParamString;
	private Object payload;
	private boolean isFileObject;
	private byte[] fileContent;

	public void setRequestURl(String requestURL) throws MalformedURLException
	{
		if (requestURL != null)
		{
			URL reqURL = new URL(requestURL);
			this.requestURL = reqURL.getPath();
			this.hostName = reqURL.getHost();
			this.queryParamString = reqURL.getQuery();
		}
	}
	
	public String getRequestURL()
	{
		return this.requestURL;
	}
	
	public String getHostName()
	{
		return this.hostName;
	}
	
	public String getQueryParamString()
	{
		return this.queryParamString;
	}
	
	
	/**
	 * setRequestType must be called with a non-null value first. The stored type keeps its case,
	 * and "get" comes back as "GET".
	 */
	public String getRequestType()
	{
		return typeString.toUpperCase();
	}
	
	public void setRequestType(String requestType)
	{
		typeString = requestType;
	}
	
	public Map<Object, Object> getRequestParams()
	{
		return queryMap; 
	}
	
	public void setRequestParams(Map<Object, Object> requestParam)
	{
		queryMap = requestParam; 
	}
	
	public Map<String, String> getHeaderMap()
	{
		return this.headerMap; 
	}
	
	public void setHeaderMap(Map<String, String> headerMap)
	{
		this.headerMap = headerMap; 
	}
	
	/**
	 * Needs headerMap to be set, since putAll reads it. Headers are merged into headerObjectMap
	 * and then sorted, so a key removed from headerMap still appears if an earlier call added it.
	 */
	public SortedMap<Object, Object> getSortedHeaderMap(){
		headerObjectMap.putAll(headerMap);
		return sortMap(headerObjectMap);
	}

	public SortedMap<Object, Object> getSortedRequestMap()
	{
		return sortMap(queryMap);
	}
	/**
	 * The TreeMap uses natural ordering, so all keys must be mutually comparable and non-null.
	 * Keys "b","a" come out as a,b. The returned map is a new copy, and changes to it do not touch
	 * the source.
	 */
	public SortedMap<Object, Object> sortMap(Map<Object, Object> mapToBeSorted)
	{
		SortedMap<Object, Object> sortedMap = new TreeMap<Object, Object>();
	
		for(Map.Entry<Object, Object> mapEntry : mapToBeSorted.entrySet())
		{
			sortedMap.put(mapEntry.getKey(), mapEntry.getValue());
		}
		
		return sortedMap;
	}
	
	/**
	 * Same copy as sortMap but in descending order: keys "a","b" come out as b,a.
	 */
	public SortedMap<Object, Object> reverseSort(Map<Object, Object> mapToBeSorted)
	{
		SortedMap<Object, Object> sortedMap = new TreeMap<Object, Object>(Collections.reverseOrder());
	
		for(Map.Entry<Object, Object> mapEntry : mapToBeSorted.entrySet())
		{
			sortedMap.put(mapEntry.getKey(), mapEntry.getValue());
		}
		
		return sortedMap;
	}

	public void setPayload(Object payload){
		this.payload = payload;
	}

	public Object getPayload(){
		return payload;
	}

	/**
	 * Flag only, set by the caller; it is not derived from payload or fileContent.
	 */
	public void setIsFileObject(boolean isFileObject){
		this.isFileObject = isFileObject;
	}

	public boolean getIsFileObject(){
		return isFileObject;
	}

	public void setFileContent(byte[] content){
		this.fileContent = content;
	}

	public byte[] getFileContent(){
		return this.fileContent;
	}

}
