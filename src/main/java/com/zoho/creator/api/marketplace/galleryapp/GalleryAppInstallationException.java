/*
 * Checked exception that carries an ErrorCase for gallery app installation failures; the
 * no-argument constructor sets the case to GENERAL_ERROR.
 */
package com.zoho.creator.api.marketplace.galleryapp;

import java.util.logging.Logger;

public class GalleryAppInstallationException extends Exception 
{

	private static final Logger LOGGER = Logger.getLogger(GalleryAppInstallationException.class.getName());
	private ErrorCase errorCase;

    public static enum ErrorCase //No I18N
	{
		USER_NOT_AUTHORIZED,
		APP_LIMIT_REACHED,
		ISSUE_IN_DS,
		APPNAME_ALREADY_EXIST,
		GENERAL_ERROR
	}
	
	public GalleryAppInstallationException(ErrorCase errorCase)
	{
		this.errorCase = errorCase; 
	}
	
	public GalleryAppInstallationException() 
	{
		this.errorCase = ErrorCase.GENERAL_ERROR;
	}

	public ErrorCase getErrorCase() 
	{
		return errorCase;
	}
	
	/**
	 * The message is a fixed class-name prefix plus the enum name, e.g. ending in ":
	 * APP_LIMIT_REACHED", so text matching on it sees only the case.
	 */
	@Override
	public String getMessage() 
	{
		return "com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException: "+errorCase;
	}
}
