/*
 * A Struts action that returns the signed-in user's profile as a downloadable JSON or XML
 * document. When the action parameter is "user", it fills a result object from one of two sources.
 * For portal requests it uses the portal's client user, looked up by email with credentials from
 * the portal row. Otherwise it uses the logged-in user, adding an app-creation permission flag.
 * The object is wrapped under "result" and written in the format named by the type parameter;
 * errors are logged, and the method returns null.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;
import org.json.XML;

public class GetUserDetails extends Action 
{
	private static Logger logger = Logger.getLogger(GetUserDetails.class.getName());

	public ActionForward execute(ActionMapping actionMapping,ActionForm actionForm,HttpServletRequest request,HttpServletResponse response)throws IOException, ServletException  
	{
		// The context supplies the login ZUID, login name and shared-by display name used in the
		// non-portal branch.
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		String type = request.getParameter("type");
		PrintWriter pw = response.getWriter(); 
		// The filename takes the type parameter directly, so type=xml gives userdetails.xml.
		response.setHeader( "Content-disposition","attachment;filename=\"userdetails."+type+"\"" );
		try
		{
			String action=request.getParameter("action");
			JSONObject fJson = new JSONObject();

			JSONObject finalJson=new JSONObject();
			// The inner object is attached before it is filled, and later puts still show in the
			// output. If action is not "user", the result stays empty ({}).
			fJson.put("result", finalJson);
			if("user".equalsIgnoreCase(action))
			{
				// A missing isPortal attribute is treated as false.
				boolean isPortal = request.getAttribute("isPortal")==null?false:(Boolean)request.getAttribute("isPortal");
				

				
				if(isPortal)
				{
					String applinkname=request.getParameter("applinkname");
					String emailId = (String)request.getAttribute("loginUserEmail");
					
					// The portal row supplies the identity ID and secret that, with the login
					// email, fetch the client user.
					DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(applinkname, null);
					Row row = dobj.getRow("Customer_Portals");
					Long clientZAID = ((Long)row.get("IAM_PORTAL_ID"));
					String acpSecret = (String)row.get("ACPSECRET");
					
					AccountsProto.Account.User userObj = CreatorIAMUtil.getClientUser(clientZAID.toString(), acpSecret, emailId);

					finalJson.put("DISPLAY_NAME", userObj.getDisplayName());
					finalJson.put("GENDER",userObj.getGender());
					finalJson.put("ZUID", userObj.getZuid());
					finalJson.put("EMAIL_ID",emailId);
				}
				else
				{
					CreatorUser userObj=CreatorUser.getUserByZuid(Long.valueOf(baseContext.getLoginUserZuid()));

					finalJson.put("DISPLAY_NAME", userObj.getDisplayName());
					finalJson.put("FULL_NAME", userObj.getFirstName()+" "+userObj.getLastName());
					finalJson.put("GENDER",userObj.getGender());
					finalJson.put("LOCALE_INFO", userObj.getLocaleInfo());
					finalJson.put("ZUID", userObj.getZUID());
					finalJson.put("EMAIL_ID",userObj.getPrimaryEmail());
					// The shared-by display name wins over the login name when it is present.
					finalJson.put("LOGIN_USERNAME", (baseContext.getSharedByDisp()!=null?baseContext.getSharedByDisp():baseContext.getLoginUserName()));
					boolean isCreateappPermitted = false;
					// The permission check runs only for the "us" setup. Any failure is logged and
					// leaves the flag false, so the rest of the profile is still returned.
					try
					{
						if ("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME))
						{
							CreatorUser user = CreatorIAMUtil.getCurrentUser();
							Long spaceId = SpaceUtil.getDefaultWorkspace(Long.valueOf(user.getZUID()));
							if(spaceId != null)
							{
								ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
								isCreateappPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZUID(), spaceId);
							}
						}
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE,"L95 Problem With creatapp permission check",e);
						
					}	
					// The flag is sent as the string "true" or "false", not as a JSON boolean.
					finalJson.put("INSTALL_APP", ((isCreateappPermitted)+""));
				}
			}

			// The type match ignores case. Any value other than json or xml writes no body.
			if("json".equalsIgnoreCase(type))
			{
				String successMessage = "";
				response.setContentType("text");
				successMessage = fJson.toString();

				pw.append(successMessage);
			}
			else if ("xml".equalsIgnoreCase(type))
			{
				String msg = "";
				response.setContentType("text/xml");
				new XML();
				// The root tag "response" gives output shaped like
				// <response><result>…</result></response>.
				msg = XML.toString(fJson,"response");

				pw.print(msg);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"[Api] UserDetails Api for mobile app : "+request.getRequestURI() + " - " + e.getMessage(),e);
		}
		// Returning null means no forward follows, so the body written above is the whole
		// response.
		return null;
	}
}
