/*
 * Installs a gallery app by its unique name for the logged-in user and answers with a JSON object.
 * The framework injects the request and response through the with methods and sets the app name
 * before installApp runs. installApp then checks that the user may create apps, installs the app,
 * and writes isSuccess, errorMessage and, on success only, redirectUrl.
 */
package com.zoho.creator.onpremise.gallery;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.home.action.ApplicationInstallation;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class AppInstallation implements ServletRequestAware,ServletResponseAware
{
	private static final Logger LOGGER = Logger.getLogger(ApplicationInstallation.class.getName());
	protected HttpServletResponse response;
	protected HttpServletRequest request;
	public HttpServletRequest getServletRequest() {
	    return request;
	}
	public void withServletRequest(HttpServletRequest request) {
	    this.request = request;
	}
	public HttpServletResponse getServletResponse() {
	    return response;
	}

	public void withServletResponse(HttpServletResponse response) {
	    this.response = response;
	}
	/**
	 * Defaults to an empty string, which is passed to the installer unchanged if no name was set.
	 */
	private String appUniqueName = "";

	public void setAppUniqueName(String appUniqueName)
	{
		this.appUniqueName = appUniqueName;
	}
	public String getAppUniqueName()
	{
		return appUniqueName;
	}

	public void installApp()
	{
		String errorMessage="";
		boolean isSuccess = false;
		JSONObject responseJson = new JSONObject();
		try (PrintWriter out = response.getWriter()) {
		    try {
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
				Long loginZUID = clientUser.getZuid();
				// An unauthorized user is turned into a GalleryAppInstallationException so it goes
				// through the catch below. There it gets the general error text, since only
				// APPNAME_ALREADY_EXIST has its own message.
				if(!GalleryAppUtil.isLoginUserAllowedToCreateC5App(loginZUID))
				{
					throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.USER_NOT_AUTHORIZED);
				}
				// This is put before isSuccess is set, so a failed install leaves redirectUrl out
				// of the JSON.
				responseJson.put("redirectUrl", GalleryAppUtil.installAppUsingDS(appUniqueName, loginZUID));
				LOGGER.log(Level.INFO, "[ONPREMISE_GALLERY_APP_INSTALLATION] Application installed : {0}",appUniqueName);
				isSuccess = true;
			} catch(GalleryAppInstallationException e){
				LOGGER.log(Level.SEVERE,"[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ",e);
				if(GalleryAppInstallationException.ErrorCase.APPNAME_ALREADY_EXIST.equals(e.getErrorCase())){
					errorMessage=AppCreatorUtil.getMessage(request, "zc.dabbledb.appnameexist");
				}
				else{
					errorMessage=GalleryAppUtil.getGeneralError();
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ",e);
				errorMessage=GalleryAppUtil.getGeneralError();
			}
		    // These are written on every path: success gives isSuccess true with an empty
		    // errorMessage, and a failure gives false with the message chosen above.
		    responseJson.put("isSuccess", isSuccess);
			responseJson.put("errorMessage", errorMessage);
			out.print(responseJson);
		} catch (IOException e) {
		    LOGGER.log(Level.SEVERE, "Exception while writing response ", e);
		}
	}

}
