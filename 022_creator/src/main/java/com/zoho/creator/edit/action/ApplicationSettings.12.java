package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean
{
	private static final Logger LOGGER=Logger.getLogger(ApplicationSettings.class.getName());
	public void changeAppAdmin() throws Exception
	{
		PrintWriter out=null;
		JSONObject responseObj =  new JSONObject();
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			String appLinkName = this.getAppLinkName();

			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			Long currentOwner = resource.getApplicationOwner().getUserId();
			// A missing or non-numeric userId throws here, and the client receives the plain
			// "error" text from the catch block.
			Long newOwner = Long.valueOf(request.getParameter("userId"));
			
			// The new owner must already be an administrator or developer of this app. No tables
			// are touched before this check passes.
			if(!(resource.isAdministratorOrDeveloper(newOwner)))
			{
				responseObj.put("STATUS","error");
				out.print(responseObj);
				return;
			}
			String newOwnerName = ZCAccountUsers.getInstance().getUserName(newOwner);

			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.getLoginUserZuid());
			
			
			// Only the current owner may hand the app over. Any other logged-in user gets an error
			// and nothing is written.
			if(loginUserId.equals(currentOwner))
			{
				Persistence persistence=AppCreatorUtil.getPersistence(getSharedBy());
				
				Criteria devCriteria = CDACriteria.get(new Column("Profiles","TYPE"), 3,0);
				devCriteria = devCriteria.and(CDACriteria.get(new Column("Profiles","APPLICATION_ID"),app.getApplicationId(),0));
				DataObject dob = persistence.get("Profiles",devCriteria);
				Long devProfileId = null;
				// A Developer profile is created when the app has none, because the outgoing owner
				// may be moved onto it below. Its PROFILE_ID is read back from the row after
				// persistence.add.
				if(dob.isEmpty())
				{
					Long currentTimeSec = System.currentTimeMillis();
					Row profileRow = new Row("Profiles");
					profileRow.set("NAME", "Developer");
					profileRow.set("APPLICATION_ID", app.getApplicationId());
					profileRow.set("DESCRIPTION", "Developer Profile");
					profileRow.set("CREATED_BY", loginUserId);
					profileRow.set("MODIFIED_BY", loginUserId);
					profileRow.set("CREATED_DATETIME", currentTimeSec);
					profileRow.set("MODIFIED_DATETIME", currentTimeSec);
					dob.addRow(profileRow);
					persistence.add(dob);
					
					devProfileId =(Long) profileRow.get("PROFILE_ID");
				}
				else
				{
					devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
				}
				
				UpdateQuery appOwnerUpdateQry = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQry.setCriteria(CDACriteria.get(new Column("Application_Owner","APPLICATION_ID"),app.getApplicationId(),0));
				appOwnerUpdateQry.setUpdateColumn("USER_ID", newOwner);
				persistence.update(appOwnerUpdateQry);
				
				UpdateQuery newOwnerQry = new UpdateQueryImpl("MyAppUsers");	
				Criteria criteria1 = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0);
				criteria1 = criteria1.and(CDACriteria.get(new Column("MyAppUsers","USER_ID"),newOwner,0));				
				newOwnerQry.setCriteria(criteria1);
				// The new owner gets the Administrator profile and the role at level "1".
				newOwnerQry.setUpdateColumn("PROFILE_ID", resource.getProfileEntity("Administrator").getProfileId());
				newOwnerQry.setUpdateColumn("ROLE_ID", resource.getRoleEntityByLevel("1").getRoleId());
				
				persistence.update(newOwnerQry);
				// The outgoing owner is moved to the Developer profile only in permission-model
				// apps. Otherwise that user's MyAppUsers row is left as it was.
				if(app.isPermissionModelApp())
				{
					UpdateQuery oldOwnerQry = new UpdateQueryImpl("MyAppUsers");
					Criteria criteria2 = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0);
					criteria2 = criteria2.and(CDACriteria.get(new Column("MyAppUsers","USER_ID"),currentOwner,0));				
					oldOwnerQry.setCriteria(criteria2);
					oldOwnerQry.setUpdateColumn("PROFILE_ID", devProfileId);
					persistence.update(oldOwnerQry);
				}
				
				DataObject portalObject = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
				if(!portalObject.isEmpty())
				{
					Row portalRow = portalObject.getRow("Customer_Portals");
					Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
					String permissions = (String)portalRow.get("PERMISSIONS");
					// PERMISSIONS is stored as a hexadecimal string, so it is parsed in base 16
					// before the bit test; for example "1A" becomes 26. A value that is not hex
					// ends in the catch block below.
					boolean notifySignup = ((Integer.parseInt(permissions,16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue())) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue();
					portalRow.set("ADMINISTRATOR", newOwner);
					// NOTIFY_SIGNUP_TO follows the new owner only while the notify-signup bit is
					// clear. When it is set, the existing recipient is kept.
					if(!notifySignup)
					{
						portalRow.set("NOTIFY_SIGNUP_TO", newOwner);
					}
					portalObject.updateRow(portalRow);
					persistence.update(portalObject);
					JSONObject rebrandValues = new JSONObject();
					rebrandValues.put("ADMINISTRATOR", ZCAccountUsers.getInstance().getUserName(newOwner));
					CreatorIAMUtil.updateRebrandKeys(zaid.toString(), rebrandValues);
				}
		       
		        responseObj.put("STATUS","success");
		        responseObj.put("NEWADMINNAME",newOwnerName);
		        out.print(responseObj);
		        return;
			}
			else
			{
		        responseObj.put("STATUS","error");
		        out.print(responseObj);
		        return;
			}
		}
		catch(Exception e)
		{
			// The failure reply is the bare text "error", not the JSON object the success path
			// prints.
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");	
			return;
		}	
	}
	
	public void getNewAdminDropDownData() throws Exception
	{
		PrintWriter out=null;
		JSONObject responseObj =  new JSONObject();
		JSONArray adminsJson = new JSONArray();
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			
			Long appOwner = resource.getApplicationOwner().getUserId();
			String appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(appOwner);
			
			// Passing true limits the list to users who have accepted their invitation.
			List<Map<String,String>> admins = getAdministratorsAndDevelopers(app.getApplicationId(),true);
			
			for(Map<String,String> entry : admins)
			{
				// The current owner is left out by matching email, so the list offers only other
				// users as the new owner.
				if(appOwnerEmail.equals(entry.get("EmailId")))
				{
					continue;
				}
				JSONObject obj = new JSONObject();
				obj.put("id",entry.get("UserId"));
				obj.put("text",entry.get("EmailId"));
				adminsJson.put(obj);
			}
			responseObj.put("STATUS","success");
			responseObj.put("DATA",adminsJson);
			out.print(responseObj);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			responseObj.put("STATUS","error");
			out.print(responseObj);	
		}	
	}
	
	public static List<Map<String,String>> getAdministratorsAndDevelopers(Long appId) throws Exception
	{
		return getAdministratorsAndDevelopers(appId,false);
	}
	
	/**
	 * Each map holds the keys "EmailId" and "UserId", with the id as a string. The list is empty
	 * when nothing matches, and exceptions are logged and then rethrown.
	 */
	public static List<Map<String,String>> getAdministratorsAndDevelopers(Long appId,boolean skipUnAcceptedUsers) throws Exception
	{
		List<Map<String,String>> users = new ArrayList<Map<String, String>>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
		selectQuery.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},2));
		
		selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		
		Criteria criteria = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId, 0)
			.and(CDACriteria.get(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8))
			.and(CDACriteria.get(new Column("MyUsers","STATUS"),"Active",0))
			.and(CDACriteria.get(new Column("MyUsers","EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(),9))
			.and(CDACriteria.get(new Column("Profiles","NAME"),new String[]{"Administrator","Developer"},8))
			.and(CDACriteria.get(new Column("MyAppUsers","STATUS"),"Active",0));
		if(skipUnAcceptedUsers)
		{
			// These two extra conditions apply only when skipUnAcceptedUsers is true. They also
			// require CONFIRMATION_STATUS to be "ACCEPTED".
			criteria = criteria.and(CDACriteria.get(new Column("MyUsers","ZUID"),0,5))
					.and(CDACriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),"ACCEPTED",0));
		}
		selectQuery.setCriteria(criteria);
		
		try {
			DataObject userObj=AppCreatorUtil.getPersistence().get(selectQuery);

			if(!userObj.isEmpty())
			{
				Iterator<Row> rows=userObj.getRows("MyUsers");
				while(rows.hasNext())
				{
					Row row=rows.next();
					Map<String,String> userMap = new HashMap<String, String>();
					userMap.put("EmailId", ((String)row.get("EMAIL_ID")));
					userMap.put("UserId", String.valueOf((Long)row.get("USER_ID")));
					users.add(userMap);
				}
			}
			return users;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}
		
	}
	
	public void sendSupportReq() throws IOException
	{
		PrintWriter out=null;
		FileInputStream fis = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			Vector attachmentList = new Vector();
			
			String emailId=request.getParameter("emailId");
			String phoneNumber = request.getParameter("phoneNumber");
			String reqDescription = request.getParameter("reqDescription");
			String reqTitle = request.getParameter("reqTitle");
			String issueType = request.getParameter("issueType");
			String issueModule = request.getParameter("issueModule");
			String userType = request.getParameter("userType");
			String userName = request.getParameter("userName");
			// A present otherInfo gets " - " appended so it reads as a subject prefix; an absent
			// one adds nothing.
			String otherInfo = (String)(request.getParameter("otherInfo") != null?request.getParameter("otherInfo")+" - ":"");
			String appLinkName = request.getParameter("appLinkName");
			// The last character of issueModule is dropped for the label, so "Forms" becomes
			// "Form". This runs only when compName is non-empty.
			String compName = (String)(request.getParameter("compName") != null && !request.getParameter("compName").isEmpty()?"\n<br />\n<strong>"+escapeHtml(issueModule.substring(0, issueModule.length()-1))+"</strong> : "+escapeHtml(request.getParameter("compName")):"");
			String editLink = (String)(request.getParameter("editAccPermission") != null && Boolean.valueOf(request.getParameter("editAccPermission")).booleanValue()?"<br />Edit Access Provided : <a href='"+DataModelConstants.CREATORURL+"/"+escapeHtml(userName)+"/"+escapeHtml(appLinkName)+"/edit'>Edit Link</a>":"");
			
			List<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
			Iterator fileListItr = filesList.iterator();
			while(fileListItr.hasNext())
			{
				com.adventnet.iam.security.UploadedFileItem fileItem = (com.adventnet.iam.security.UploadedFileItem)fileListItr.next();
				File uploadedFile = fileItem.getUploadedFile();
				byte[] bytes = null;
				fis = new FileInputStream(uploadedFile);
				bytes = AppCreatorUtil.getByteArray(fis);
				// each attachment's stream is closed once read
				fis.close();
				fis = null;
	                        			
				Hashtable fileMap = new Hashtable();
				fileMap.put("filecontent",bytes);
				fileMap.put("filename",fileItem.getFileName());
				// The file type is the text after the last dot, so "report.pdf" gives "pdf". A
				// name with no dot yields the whole name.
				fileMap.put("filetype",fileItem.getFileName().substring(fileItem.getFileName().lastIndexOf(".")+1,fileItem.getFileName().length()));
				attachmentList.add(fileMap);
			}
			
			Integer planNo=ZCPlanMeta.getInstance().getCurrentPlanNo();
			
			// Accounts on a trial plan are sent to the pre-sales address; all others go to
			// support.
			String toAddressEmailId = AccountProfile.isTrialPlan(planNo)? DataModelConstants.PRE_SALES_EMAILID: DataModelConstants.SUPPORT_EMAILID;
			
			// With reqTitle "Login fails", no otherInfo, issueType "Bug", issueModule "Forms" and
			// userType "Admin", the subject is "Login fails - Bug - Forms - [Admin]".
			String subjectContent = reqTitle+" - "+otherInfo+issueType+" - "+issueModule+" - ["+userType+"]";
			String messageContent = "<strong>Request : </strong>"+escapeHtml(reqTitle)+"<strong><br />\n<br />\nRequest Information :</strong><br /><br />"+escapeHtml(reqDescription)+"<br />\n<br />\n<strong>Phone</strong> : "+escapeHtml(phoneNumber)+" <br />\n<br />\n<strong>App :</strong>&nbsp;"+escapeHtml(userName)+"/"+escapeHtml(appLinkName)+"<br />"+compName+"\n<br />"+editLink;
			
			SendMailUtil.sendUserNotificationMails(emailId,toAddressEmailId,subjectContent,messageContent,null,null,"HTML","Notification",request,CreatorIAMUtil.getCurrentZuid().toString(),IAMUtil.getCurrentTicket(),false,attachmentList);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");	
		}
		finally
		{
			// This closes a stream left open when reading an attachment throws before the close in
			// the loop.
			if(fis != null)
			{
				fis.close();
			}
		}	
	}
	
	/**
	 * This escapes the five HTML-special characters, so "a<b" becomes "a&lt;b". Null is returned
	 * as null, and string concatenation then renders it as "null".
	 */
	private static String escapeHtml(String value)
	{
		if(value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	Long pageId=null;
	public Long getPageId() {
		return pageId;
	}
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	
	Map<Long,Integer> pageCompIdVsSeqNo =new HashMap<Long, Integer>();
	public Integer getPageCompIdVsSeqNo(Long key) {
		return pageCompIdVsSeqNo.get(key);
	}
	/**
	 * Keys arrive as strings and are parsed to Long, so a non-numeric key throws
	 * NumberFormatException.
	 */
	public void setPageCompIdVsSeqNo(String key,Integer value) {
		this.pageCompIdVsSeqNo.put(Long.parseLong(key),value);
	}
	
	Map<Long,Integer> pageIdVsSeqNo=new HashMap<Long, Integer>();
	
	public Integer getPageIdVsSeqNo(Long key) {
		return pageIdVsSeqNo.get(key);
	}
	/**
	 * Keys are parsed from strings exactly as in setPageCompIdVsSeqNo.
	 */
	public void setPageIdVsSeqNo(String key,Integer value) {
		this.pageIdVsSeqNo.put(Long.parseLong(key),value);
	}
	
	public String showShare()
	{
		try
		{
			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			this.addToValueStack("ZCAPP",app);
			// Restricted apps return before the request attributes are set, although ZCAPP is
			// already on the value stack.
			if(ShareUtil.isShareToBeRestricted(app.getApplicationId()))
			{
				fillValueStack("share");
				return "restrictShare";
			}
			request.setAttribute("appLinkName",app.getApplicationLinkName());
			request.setAttribute("appId",app.getApplicationId());
			
			// Permission-model apps are redirected to the users editor. Returning null means no
			// result view is rendered.
			if(app.isPermissionModelApp())
			{
				String screenName=this.getSharedByDisp();
				response.sendRedirect("/appbuilder/"+screenName+"/"+app.getApplicationLinkName()+"/users/edit");
				return null;
			}

			// isOrg defaults to false when the attribute is absent. A present value must be a
			// Boolean.
			boolean isOrg=(Boolean)(request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
			String service = BusinessUtil.getRebrandValForKey("servicename");
			this.addToValueStack("isOrg",isOrg);
			this.addToValueStack("service",service);
			return "success";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
    	// This is reached only after an exception has been logged.
    	return "error";
	}

}
