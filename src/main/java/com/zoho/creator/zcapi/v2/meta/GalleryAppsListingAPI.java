/*
 * Lists the valid gallery apps as JSON objects with their unique name and display name. There is
 * nothing to validate; execute fills galleryAppsArray in the order getValidApps returns them, and
 * getResponse returns that array under "gallery_apps".
 */
package com.zoho.creator.zcapi.v2.meta;

import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.creator.zcapi.util.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

class GalleryAppsListingAPI extends CreatorAPI {

	/**
	 * Execute appends without clearing, so a second execute on the same instance would repeat
	 * entries.
	 */
	JSONArray galleryAppsArray = new JSONArray();
	
	GalleryAppsListingAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {

	}

	@Override
	protected void execute() throws Exception {
		// An empty result yields an empty "gallery_apps" array.
		ApiConstants.GalleryAppConstants.GalleryApp[] galleryApps = ApiConstants.GalleryAppConstants.GalleryApp.getValidApps().toArray(new ApiConstants.GalleryAppConstants.GalleryApp[0]);
		for(ApiConstants.GalleryAppConstants.GalleryApp galleryApp : galleryApps) {
			JSONObject galleryAppJson = new JSONObject().put("app_unique_name", galleryApp.getAppUniqueName()).put("display_name", galleryApp.getDisplayName());
			galleryAppsArray.put(galleryAppJson);
		}
	}

	@Override
	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("gallery_apps", galleryAppsArray);
	}

}
