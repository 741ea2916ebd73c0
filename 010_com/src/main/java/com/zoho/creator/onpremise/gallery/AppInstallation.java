/*
 * Serves a gallery app installation request and answers with a JSON body. installApp resolves the
 * current user's ZUID and maps it to an account user id to check the create-app permission. For a
 * permitted user it installs the app named by appUniqueName and returns its redirect URL. The
 * framework must inject the request and response through withServletRequest and
 * withServletResponse before installApp runs. The response is used to write the JSON, and the
 * request is used to localise the duplicate-name message.
 */
package com.zoho.creator.onpremise.gallery;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.home.action.ApplicationInstallation;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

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
	private final static Logger LOGGER = Logger.getLogger(ApplicationInstallation.class.getName());
	protected HttpServletResponse response;
	protected HttpServletRequest request;
	
	public HttpServletRequest getServletRequest()
	{
		return request;
	}

	@Override
	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HttpServletResponse getServletResponse()
	{
		return response;
	}

	@Override
	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}
	
	/**
	 * Defaults to an empty string. installApp passes it unchanged to installAppUsingDS, so it must
	 * be set before the call.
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
		String errorMessage = "";
		boolean isSuccess = false;
		JSONObject responseJson = new JSONObject();
		// the encoding must be set before the writer is obtained to take effect
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		// Every outcome is written as JSON with isSuccess and errorMessage. For example, a
		// duplicate name yields isSuccess false with the localized appnameexist text and no
		// redirectUrl. Success yields isSuccess true, an empty errorMessage and redirectUrl.
		try (PrintWriter out = response.getWriter())
		{
			try
			{
				CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
				Long loginZUID = clientUser.getZuid();

				// The permission check runs before any install work. A denied user is routed
				// through the GalleryAppInstallationException branch and receives the general
				// error text.
				if (!isLoginUserAllowedToCreateC5App(loginZUID))
				{
					throw (new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.USER_NOT_AUTHORIZED));
				}

				responseJson.put("redirectUrl", GalleryAppUtil.installAppUsingDS(this.appUniqueName, loginZUID.longValue()));
				LOGGER.log(Level.INFO, "[ONPREMISE_GALLERY_APP_INSTALLATION] Application installed : {0}",appUniqueName);
				isSuccess = true;
			}
			catch (GalleryAppInstallationException e)
			{
				LOGGER.log(Level.SEVERE,"[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ",e);
				if (GalleryAppInstallationException.ErrorCase.APPNAME_ALREADY_EXIST.equals(e.getErrorCase()))
				{
					errorMessage = AppCreatorUtil.getMessage(request, "zc.dabbledb.appnameexist");
				}
				else
				{
					errorMessage = GalleryAppUtil.getGeneralError();
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation : ", e);
				errorMessage = GalleryAppUtil.getGeneralError();
			}
			
			responseJson.put("isSuccess", isSuccess);
			responseJson.put("errorMessage", errorMessage);
			out.print(responseJson);
		}
		catch(IOException e)
		{
			LOGGER.log(Level.SEVERE, "Exception while writing response ", e);
		}
	}
	
	private boolean isLoginUserAllowedToCreateC5App(long loginZUID) throws Exception
	{
		// Two-step lookup: the IAM ZUID is translated to the account's internal user id, which is
		// what the permission check expects.
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		return ZCAccountUsers.getInstance().isCreateAppPermitted(loginUserId);
	}
}
