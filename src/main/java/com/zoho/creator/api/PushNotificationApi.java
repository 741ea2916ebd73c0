/*
 * Handles push-notification requests from mobile clients by dispatching on an "action" parameter,
 * or on "zcaction" when that is absent. The actions fetch an installation id, register or
 * unregister a device, or read or reset a badge count. An "isIndividualApp" header, defaulting to
 * "false", chooses between the individual-app and Creator-wide calls in PushNotificationUtil. Each
 * branch fills one JSON object, which is printed after the try block even when an exception has
 * set a failure status. getClientZAID supports registration by mapping a portal request's host to
 * an active portal id.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PushNotificationApi extends Action {


	private static Logger logger = Logger.getLogger(PushNotificationApi.class.getName());
	
	public ActionForward execute(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest request,HttpServletResponse response)throws Exception {
		
		JSONObject responseJson=new JSONObject();
		try{
			String action=request.getParameter("action")!=null?request.getParameter("action"):request.getParameter("zcaction");
			//used in individual app
			String isIndividualApp=request.getHeader("isIndividualApp")==null?"false":request.getHeader("isIndividualApp");
			// A missing or unknown action matches no branch and the response is "{}".
			if("install".equals(action)){
				if(isIndividualApp.equalsIgnoreCase("true")){
					responseJson = PushNotificationUtil.getInstallationId();
				}
				else{
					responseJson = PushNotificationUtil.getAcsInstallationId();
				}
			}else if("register".equals(action) || "unregister".equals(action)){
				JSONObject result = null;
				PushNotificationBean pushNotificationBean=new PushNotificationBean();
				pushNotificationBean.setAppOS(request.getParameter("appos"));
				// Like the action, the app id falls back to a "zc"-prefixed parameter when "appid"
				// is absent.
				pushNotificationBean.setAppid(request.getParameter("appid")!=null?request.getParameter("appid"):request.getParameter("zcappid"));
				pushNotificationBean.setNfid(request.getParameter("nfid"));
				pushNotificationBean.setNfChannel(request.getParameter("nfchannel"));
				pushNotificationBean.setInstallId(request.getParameter("insid"));
				pushNotificationBean.setOsInfo(request.getParameter("sinfo"));
				pushNotificationBean.setDeviceInfo(request.getParameter("dinfo"));
				pushNotificationBean.setDeviceUId(request.getParameter("duid"));
				pushNotificationBean.setApnsMode(request.getParameter("apnsmode"));
				pushNotificationBean.setUserAgent(request.getHeader("User-Agent"));
				
				
				
				// When present, the isPortal attribute is cast to Boolean and so must hold one;
				// when absent the request is treated as non-portal.
				pushNotificationBean.setPortal(request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : false);
				pushNotificationBean.setTicket(IAMUtil.getCurrentTicket());
				// A null or empty ticket is only logged, and registration continues with it.
				if(pushNotificationBean.getTicket() == null || "".equals(pushNotificationBean.getTicket()))
				{
					logger.log(Level.SEVERE, "Error in PushNotificationApi.execute :::: The IAM ticket is null or empty");
				}
				pushNotificationBean.setZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()));
				
				logger.log(Level.SEVERE, "PushNotificationApi.execute : : : zuid :: {0}", pushNotificationBean.getZuid());
				
				// The client portal id is resolved only for portal requests and can still be null
				// when the host maps to no active portal.
				pushNotificationBean.setClientZaid(pushNotificationBean.isPortal() ? getClientZAID(request) : null);
				
				logger.log(Level.SEVERE, "PushNotificationApi.execute : : : isPortal :: {0}", pushNotificationBean.isPortal());
				logger.log(Level.SEVERE, "PushNotificationApi.execute : : : clientZaid :: {0}", pushNotificationBean.getClientZaid());
				
				// Individual-app registration is scoped by the sharedBy parameter, while the
				// Creator path also receives the client's remote address.
				if(isIndividualApp.equalsIgnoreCase("true")){
					pushNotificationBean.setScopeId(request.getParameter("sharedBy"));
					result = PushNotificationUtil.registerDeviceForIndividualApp(pushNotificationBean,action);
				}
				else{
				 result = PushNotificationUtil.registerDeviceForCreator(pushNotificationBean,action,request.getRemoteAddr());
				}
				// The util's whole result object is nested under "status" rather than merged into
				// the response.
				responseJson.put("status",result);
			}else if("getbadgecount".equals(action)){
				String zuid=String.valueOf(CreatorIAMUtil.getCurrentZuid()); 
				String nfchannel=request.getParameter("nfchannel");
				if(isIndividualApp.equalsIgnoreCase("false")){
					Hashtable badgeCountHashtable=PushNotificationUtil.getBadgetCountForCreator(zuid,nfchannel);
					// The returned table is keyed by channel, so only the count for the requested
					// nfchannel is sent.
					responseJson.put("badgeCount",badgeCountHashtable.get(nfchannel));
				}
			}else if("resetbadgecount".equals(action)){
				String zuid=String.valueOf(CreatorIAMUtil.getCurrentZuid());
				 String nfchannel=request.getParameter("nfchannel");
				 if(isIndividualApp.equalsIgnoreCase("true")){
			       String adminScreenName = request.getParameter("sharedBy");
			       // The admin's ZUID is found from the sharedBy screen name and turned into a
			       // space id that scopes the reset. The reset is passed null and 0, and this
			       // branch puts no badge count in the response.
			       Long adminZuid=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(adminScreenName).getZuid();
			       PushNotificationBean pushNotificationBean=new PushNotificationBean();
			       pushNotificationBean.setScopeId(String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(adminZuid)));
			       pushNotificationBean.setAppid(request.getParameter("appid"));
			       pushNotificationBean.setAppOS(request.getParameter("appos"));
			       PushNotificationUtil.resetBadge(pushNotificationBean,zuid,null,0);
			       }
			   	else{			   
                    PushNotificationUtil.resetBadgeCountForCreator(zuid,nfchannel);
                    // After the Creator reset, the count is read back from storage rather than
                    // assumed, so the client sees the stored value.
                    responseJson.put("badgeCount",PushNotificationUtil.getBadgetCountForCreator(zuid,nfchannel).get(nfchannel));		   		
			   	}
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception in PushNotificationApi.execute : : :"+ex.getMessage(),ex);
			// Keys already put before the exception stay in the object alongside "failure".
			responseJson.put("status","failure");
		}
		
		response.setHeader("Content-disposition", "attachment;filename=\"apiresponse.json\"");
		// The body is JSON but is sent with content type "text" and as an attachment named
		// apiresponse.json.
		response.setContentType("text");
		PrintWriter pw = response.getWriter();
		pw.println(responseJson.toString());
		return null;
	}
	
	/**
	 * Returns the IAM portal id for the request host, or null. Two host forms are handled: a
	 * subdomain of the rebranded customer-portal pattern, resolved through the Customer_Portals
	 * row for the appLinkName parameter, and a custom portal domain, resolved through its domain
	 * details. Either way the id is returned only when the status is "Active", and lookup
	 * exceptions are logged at INFO level and yield null.
	 */
	private String getClientZAID(HttpServletRequest request)
	{
		String clientZAID = null;
		String portalUrl=BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		// An empty pattern skips the subdomain route, and new live domains are excluded from it as
		// well, so those hosts fall through to the custom-domain check.
		if(!portalUrl.equals("") && request.getServerName().endsWith(portalUrl) && !DomainUtil.isNewLiveDomain(request.getServerName())){ // No I18N
			String subdomain=ClientPortalUtil.getSubDomainFromServerName(request.getServerName());
			List userDetails=ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
			if(!userDetails.isEmpty()){
				// The first element of the subdomain's user details is used as the sharing owner
				// for the portal lookup.
				String sharedBy=(String)userDetails.get(0);
			    try{ 
			    	 String appLinkName = request.getParameter("appLinkName");
			    	 DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName,sharedBy);
			    	 Row row=dobj.getRow("Customer_Portals");
			    	 // With no Customer_Portals row the id stays null.
			    	 if(row!=null){
			    		 String status=(String)row.get("STATUS");
			    		 if(status.equals("Active")){
			    			Long clientZAIDLong=(Long)row.get("IAM_PORTAL_ID");
			    			clientZAID = clientZAIDLong.toString(); 
			    		 }
			    	 }
			    }
			    catch (Exception e) { logger.log(Level.INFO,"PushNotificationApi Account not found sharedBy ::::"+sharedBy);}
			}
		}
		else if(request.getServerName() != null && DomainUtil.isPortalDomain(request.getServerName()))
		{
			// The SHAREDBY entry of this map names the owner, and the owner is passed with the
			// host to fetch the status and clientZAID.
			HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(request.getServerName());
			if(!domainMap.isEmpty())
			{
				String sharedBy = domainMap.get("SHAREDBY");
				try
				{ 
					HashMap<String, String> domainDetails=ClientPortalUtil.getDomainDetailsForPortalAccount(request.getServerName(),sharedBy);
					if(!domainDetails.isEmpty()){
						String status=domainDetails.get("status"); 
						if(status.equals("Active")){ 
							clientZAID = domainDetails.get("clientZAID");
						}
					}
				}
				catch (Exception e) { logger.log(Level.INFO,"PushNotificationApi Account not found sharedBy ::::"+sharedBy);}
			}
		}
		
		return clientZAID;
	}
}
