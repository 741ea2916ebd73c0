/*
 * Fetches app menu and space metadata for one app link through AppMenuApiUtil, and turns error
 * entries in the returned JSON into APIV2Exception. Callers build an instance with getInstance,
 * which fixes the app link, device type, login user and portal flag, then call any of the four
 * fetch methods. The methods share only these fields and need no call order. Only
 * getAppDeviceSpacesList reads the id-required and complete-metadata flags.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.zoho.creator.edit.util.AppMenuApiUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashMap;

import org.json.JSONObject;

public class AppMenuMetaProcessor {

	String applinkName;
	int deviceType;
	Long loginUserId;
	String loginUserZuid;
	boolean isPortal;
	/**
	 * Stays false when the five-argument constructor is used, so space lists built that way omit
	 * what these two flags request.
	 */
	boolean isIdRequired;
	boolean isCompleteMetaData;
	
	public AppMenuMetaProcessor(String applinkName,int deviceType ,Long loginUserId,String loginUserZuid, boolean isPortal) {
		this.applinkName = applinkName;
		this.deviceType = deviceType;
		this.loginUserId = loginUserId;
		this.loginUserZuid = loginUserZuid; 
		this.isPortal = isPortal;
	}
	
	public AppMenuMetaProcessor(String applinkName,int deviceType ,Long loginUserId,String loginUserZuid, boolean isPortal,boolean id_required, boolean isCompleteMetaData) {
		this.applinkName = applinkName;
		this.deviceType = deviceType;
		this.loginUserId = loginUserId;
		this.loginUserZuid = loginUserZuid; 
		this.isPortal = isPortal;
		this.isIdRequired = id_required;
		this.isCompleteMetaData = isCompleteMetaData;
	}
	
	public static AppMenuMetaProcessor getInstance(String applinkName,int deviceType ,Long loginUserId,String loginUserZuid, boolean isPortal) {
		return new AppMenuMetaProcessor(applinkName,deviceType,loginUserId,loginUserZuid,isPortal);
	}
	
	/**
	 * Use this overload before getAppDeviceSpacesList when ids or complete metadata are wanted.
	 */
	public static AppMenuMetaProcessor getInstance(String applinkName,int deviceType ,Long loginUserId,String loginUserZuid, boolean isPortal, boolean id_required, boolean isCompleteMetaData) {
		return new AppMenuMetaProcessor(applinkName,deviceType,loginUserId,loginUserZuid,isPortal,id_required,isCompleteMetaData);
	}
	
	public JSONObject getAppMenuDetails() throws Exception
	{	
		JSONObject appMenu = AppMenuApiUtil.getAppDeviceSpaceList(this.applinkName,this.deviceType,this.isPortal);
			
		// Only the two known error texts raise exceptions. Any other error value falls through,
		// and the JSON, with its error key, is returned as is.
		if (appMenu.has("error")) 
		{
			String error = appMenu.getString("error");
			if ("No space found".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_SPACE_FOUND);
			} else if ("Exception Occured".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		
		return appMenu;	
	}
	
	public JSONObject getAppDeviceDefaultSpaceDetails() throws Exception
	{	
		
		//default-spaceDetails
		JSONObject defaultSpaceDetails = AppMenuApiUtil.getAppDeviceDefaultSpaceDetails(this.applinkName,this.deviceType,this.isPortal);
		
		if (defaultSpaceDetails.has("error")) 
		{
			// Unlike the other fetch methods, any error value here, including "No space found",
			// becomes GENERAL_ERR.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
			
		return defaultSpaceDetails;	
	}
	
	public JSONObject getAppDeviceSpaceDetails(Long appDeviceSpaceId) throws Exception
	{	
		//space details
		JSONObject spaceDetails = AppMenuApiUtil.getAppDeviceSpaceDetails(this.applinkName, appDeviceSpaceId, this.isPortal);
			
		if (spaceDetails.has("error")) 
		{
			String error = spaceDetails.getString("error");
			if ("No space found".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_SPACE_FOUND);
			} else if ("Exception Occured".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		
		return spaceDetails;	
	}
	
	public JSONObject getAppDeviceSpacesList() throws Exception
	{	
		// Bundles the instance flags and the login user id into one map for the util. The Long is
		// stored as held, so it may be null.
		HashMap<String,Object> apiInfoParams = new HashMap<String,Object>();
		apiInfoParams.put("isIdRequired", this.isIdRequired);
		apiInfoParams.put("isCompleteMetaData", this.isCompleteMetaData);
		apiInfoParams.put("loginUserId", this.loginUserId);
		apiInfoParams.put("isPortal", this.isPortal);
		
		//spacesList details
		JSONObject spaceDetails = AppMenuApiUtil.getAppDeviceSpacesList(this.applinkName, this.deviceType, apiInfoParams);
			
		if (spaceDetails.has("error")) 
		{
			String error = spaceDetails.getString("error");
			if ("No space found".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_SPACE_FOUND);
			} else if ("Exception Occured".equals(error)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		
		return spaceDetails;	
	}
	
	
	
	
}
