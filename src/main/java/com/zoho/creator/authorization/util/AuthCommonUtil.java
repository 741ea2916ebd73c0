package com.zoho.creator.authorization.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import javax.servlet.http.HttpServletRequest;

public class AuthCommonUtil {
	
	public static String getStaticImageUrl( String imageFilePath ) {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = ( ( PropertiesUtil.StaticResource.getIsDevSetup() ) ? "/creator" : request.getScheme()
				+ "://" + cssApacheServer + "/creator" );
		return StaticResourceUtil.getResolvedFilePath( imageFilePath, cssserverPrefix );
	}
}
