/*
 * Creates a new meta API handler for each request by mapping a MetaApiType constant to its class,
 * passing the caller's ApiContext into its constructor.
 */
package com.zoho.creator.zcapi.v2.meta;

import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactory;

public class MetaApiFactory implements ApiFactory {

	public static enum MetaApiType {
		GET_FIELDS,
		APP_ENABLE_DISABLE,
		GALLERY_APPS_LISTING,
		DUPLICATE_APP,
	}

	@Override
	public API getApiInstance(Object apiType, ApiContext apiContext) {
		// apiType must be a MetaApiType: another type throws ClassCastException, and null throws
		// NullPointerException at the switch.
		switch ((MetaApiType)apiType) {
			case GET_FIELDS :
				return new GetFieldsAPI(apiContext);
			case APP_ENABLE_DISABLE : 
				return new AppEnableDisableAPI(apiContext);
			case GALLERY_APPS_LISTING : 
				return new GalleryAppsListingAPI(apiContext);
			case DUPLICATE_APP : 
				return new DuplicateApp(apiContext);
		}
		return null;
	}
}
