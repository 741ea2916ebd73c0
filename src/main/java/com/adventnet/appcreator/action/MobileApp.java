/*
 * Builds the page list of an application for a view chosen by the "success" forward. It reads the
 * app details, user profile and security level from request attributes and picks an org-aware
 * lookup or the plain AppCreatorUtil lookup. The result is stored as the "pageDetails" request
 * attribute, and any exception in the lookup forwards to "nosuccess".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MobileApp extends DispatchAction
{
	private static final Logger LOGGER = Logger.getLogger(MobileApp.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{

		String linkName = (String) request.getAttribute("appname");
		String sharedBy = (String) request.getAttribute("sharedBy");
		String loginUser = (String) request.getAttribute("loginUser");
		DataObject appDetails=(DataObject) request.getAttribute("appDetails");
		Profiles profiles = (Profiles)request.getAttribute("appUserProfile");
		boolean needCompDetails = true;
		// "secLevel" must be present: it is unboxed before the try, so a null here throws out of
		// execute instead of reaching the "nosuccess" forward.
		int secLevel = (Integer)request.getAttribute("secLevel");
		// These three lists are handed to whichever lookup runs; nothing in this method reads them
		// afterwards.
		List pageLinkNames=new ArrayList();
		List compLinkNames=new ArrayList();
		List compLinkIDs= new ArrayList();
		try
		{
			List pageDetails=new ArrayList();

			// A missing "isOrg" attribute counts as false.
			boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");
			// The org lookup needs both an org context and a profile; without a profile the plain
			// lookup is used even for an org.
			if(isOrg && profiles != null)
			{
				Row webAppRow = appDetails.getRow("WebApplication");
				Long appId = (Long)webAppRow.get("APPLICATION_ID");
				Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner();
				Long profileId = profiles.getProfileId();
				// The user is the owner only if an owner record exists and its user ID equals
				// "loginUserID", e.g. 42 and 42 gives true.
				boolean isAppOwner = appOwner == null ? false : ((Long)request.getAttribute("loginUserID")).equals(appOwner.getUserId());
				pageDetails =OrgUtil.getPageDetailsForApp((Long)request.getAttribute("loginUserID"),profileId,appDetails,needCompDetails,pageLinkNames,compLinkNames,compLinkIDs,secLevel,isAppOwner);
			}
			else
			{
				pageDetails =AppCreatorUtil.getPageDetailsForApp(appDetails,needCompDetails,pageLinkNames,compLinkNames,compLinkIDs,secLevel);
			}

			// Only reached when the lookup succeeded, so on the "nosuccess" path this attribute is
			// never set.
			request.setAttribute("pageDetails",pageDetails);

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
			return mapping.findForward("nosuccess");
		}
		return mapping.findForward("success");
	}
}
