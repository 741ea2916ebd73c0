/*
 * Handles a POST request that revokes application sharing for a comma-separated list of email
 * addresses or user names, then writes the outcome as XML or JSON. Validation runs in stages:
 * method, caller access, parameters, app existence, then each recipient. Every stage records
 * failures into one errList keyed by error code, and each later stage runs only while errList is
 * still empty. Recipients that pass are collected into an email list and a user-id list that feed
 * a single cancelSharing call. The response body is built from errList plus the accepted
 * recipients.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CancelAppSharingForFB extends Action {
	
	 
	private static final Logger LOGGER=  Logger.getLogger(CancelAppSharingForFB.class.getName());
	
    public CancelAppSharingForFB()
    {
    	super();
    }
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException,ServletException, DataAccessException
       {
        	
       // Maps error code to message; a second error with the same code replaces the first, so if
       // "a" and "b" are both invalid addresses only the 2910 message naming "b" survives.
       Hashtable errList = new Hashtable();
       String appOwner = null;
       String loginUser = null;
       String appLinkName = request.getParameter("applinkname");
       String type = request.getParameter("type");
          String mailids = "";
          mailids = request.getParameter("mailids");
          String userNames = null;
          userNames = request.getParameter("usernames"); 
          // Taken from a request attribute rather than a parameter; when it is absent the caller
          // is treated as the owner, so the access check below passes.
          appOwner = (String)request.getAttribute("sharedBy");
          boolean isValidApp = false;
          boolean isValidOperation = false;
          String appName = null;     
          String method = "";
          Long appId = null;
          method = request.getMethod(); 
          String finalOutput = "";
         // sharingMailIdList and shMailIdList always receive the same addresses; only shMailIdList
         // goes to cancelSharing and only sharingMailIdList goes into the response.
         List sharingMailIdList = new ArrayList();
         List userIdList = new ArrayList();
         List userNameList = new ArrayList();
        List shMailIdList = new ArrayList();
        // Only POST does any work; any other method skips everything to error 2909 and still gets
        // a formatted response.
        if(method.equalsIgnoreCase("post"))
          {
        	  isValidOperation = true;
          }
       
         // Validating if all the required elements are available
        if(isValidOperation)
        {
        	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        	loginUser = baseContext.getLoginUserZuid();
        	if(appOwner == null)
        	{
        		appOwner = loginUser;
        	}
        	// A caller acting for a different owner needs the role "2"; without it error 2911 is
        	// recorded and no parameter or app checks run.
        	if(!(appOwner.equals(loginUser)) && (!(request.isUserInRole("2")))) {
        		errList.put(2911,"No Access.");
        		}
        	else if(appLinkName == null)
    	      {
                errList.put(2833,"[application name] parameter is not available in the request");
    	      }
        	else if(mailids == null && userNames == null)
    	      {
                errList.put(2833,"[mailids or usernames] parameter is not available in the request");
    	      }
    	      else
    	      {
    	         ApiBean apiBean = null;
                 apiBean = ApiUtil.getApiBean();  
    		     try
    		     {
    		    // A missing app and an exception while checking are reported under different
    		    // codes, 2892 and 2930.
    		    if(!apiBean.isAppPresent(appLinkName))
               { 
    				errList.put(2892,"Specified application name is not valid.Provide a correct one."); 
    				isValidApp = false;
               }
    		    else
    		    {
    		    	isValidApp = true;
    		    }
             }catch(Exception e)
             {
            	 isValidApp = false;
            	 errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
              LOGGER.log(Level.SEVERE,"Exception",e);
             }
    	      }
    	   
            if(isValidApp)
            {
                try
               {
           // The app row is reloaded by link name to obtain APPLICATION_ID and APPLICATION_NAME,
           // which the membership lookup and cancelSharing need; a missing row is reported like an
           // unknown app.
           DataObject dob = AppCreatorUtil.getFormViewDetails(appLinkName, null);
                   Criteria appCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
                   Row appRow = dob.getRow("WebApplication",appCri);
                   if(appRow != null)
                   {
                   appId = (Long)appRow.get("APPLICATION_ID");
                  appName = (String)appRow.get("APPLICATION_NAME");
                   }
                   else
                   {
                   errList.put(2892,"Specified application name is not valid.Provide a correct one.");
                   }
               }
              catch(Exception e)
               {
                errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
                LOGGER.log(Level.SEVERE,"Exception",e);
               }
          }
            
            
            if(errList.size()<=0)
            {
              StringTokenizer st = null;
              String mid = "";
            String ids = "";
            DataObject myusers = null;
          if(mailids != null){
           st = new StringTokenizer(mailids,",");
          }
          else
          {
           st = new StringTokenizer(userNames,",");
           // All user names are resolved in one query over the whole split array, so the loop
           // below only reads rows from myusers instead of querying once per name.
           String[] userNamesArray=userNames.split(",");
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
          query.setCriteria(new Criteria(new Column("MyUsers", "USER_NAME"), userNamesArray, 8));
              query.addSelectColumn(new Column(null, "*"));
              myusers = AppCreatorUtil.getCachedPer().get(query);
          }
          while(st.hasMoreTokens())
           {
            ids = st.nextToken();          
            if(mailids != null)
            {
                // An address needs an '@' after at least one character: "a@x" passes, while "@x"
                // (index 0) and "ax" (index -1) fail.
                if(ids.indexOf("@")<=0)
               {   
               errList.put(2910,"Invalid emailid  "+ids+" specified.");
                }
                else
                {
                    sharingMailIdList.add(ids);
                   shMailIdList.add(ids);
                } 
              }
             else
             {
               Row myusersRow = myusers.getRow("MyUsers",new Criteria(new Column("MyUsers", "USER_NAME"),ids.toString(),0)); 
               if(myusersRow == null)
               {
                   errList.put(2912,"No Such User . "+ids);
                   // An unknown name skips the email lookup and the membership check for this
                   // token.
                   continue;
               }
                // From here ids holds the user's ZUID instead of the typed name, so userNameList,
                // the later 2912 messages and the getUserID call all see the ZUID.
                ids = String.valueOf(myusersRow.get("ZUID"));
                 mid = AppCreatorUtil.getEmailFromUserName(ids);
              if(mid == null)
              {
                   errList.put(2912,"No Such User . "+ids);
               }
                else
                {
                userNameList.add(ids);
                sharingMailIdList.add(mid);
                shMailIdList.add(mid);
                 } 
               }
         // The membership check sits inside the loop and runs per token only while no error
         // exists; after the first failure, later tokens are still checked for format but no
         // longer looked up.
         if(errList.size()<=0)
               {
                   try
                  {
                  ApiBean apiBean = ApiUtil.getApiBean();
                  // The app's user set is fetched again for every token.
                  DataObject d = apiBean.getApplicationUsers(appId);
         Criteria cr = null;
               
            if(mailids != null)
            {
                 // Membership is matched on EMAIL_ID in both modes: the typed address for mail
                 // ids, the resolved mid for user names.
                 cr = new Criteria(new Column("MyUsers","EMAIL_ID"),ids,0);
               }
               else
               {
                   cr = new Criteria(new Column("MyUsers","EMAIL_ID"),mid,0);
               }
            Row idRow = d.getRow("MyUsers",cr);
              if(idRow != null)
              {
                   Long uid = null;
                try
                 {
                    // getUserID receives the address in mail mode and the ZUID string in user-name
                    // mode; if it throws, the recipient is left out of userIdList with no error
                    // entry.
                    uid = AppCreatorAuthUtil.getUserID(ids);
                   userIdList.add(uid);
                  }
              catch(Exception e)
                {
                   LOGGER.log(Level.SEVERE,"Exception",e);
                 }
               }
              else
             {
              if(mailids != null)
             {
                errList.put(2910,"Invalid emailid  "+ids+" specified.");
                }
                else
                {
                    errList.put(2912,"No Such User . "+ids);
                 }
            }  
                }
                  catch(Exception e)
                {
                     LOGGER.log(Level.SEVERE,"Exception",e);
                     errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
        } 
              } 
              }
                // Runs only if every recipient passed; an exception from cancelSharing is only
                // logged, so the response is still built with an empty errList.
                if(errList.size()<=0)
                 {
                try
            {
                ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
                zcBean.cancelSharing(appOwner,appOwner, appName,appLinkName,appId,null,"","app",null,null,shMailIdList,userIdList);
              }
             catch(Exception ee)
            {
               LOGGER.log(Level.SEVERE,"Exception",ee);
             }
             }
       }
      }  
      else
      {
       errList.put(2909,"GET Request not supported .");
     }
       
      // The writer is obtained even when no body will be written.
      PrintWriter out = response.getWriter();
        // Only "xml" and "json" write a body; any other or no type yields an empty response.
        if("xml".equalsIgnoreCase(type))
         {
            finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
            finalOutput = finalOutput+"<response>\n";
            if(mailids != null)
            {
                finalOutput = finalOutput+ApiUtil.getXMLResponseForAppSharing(errList, sharingMailIdList, null, appLinkName, false); 
            }
            else         
            {
               finalOutput = finalOutput+ApiUtil.getXMLResponseForAppSharing(errList, null, userNameList, appLinkName, false);
            }
            finalOutput = finalOutput+"</response>\n"; 
            // The download file name is built straight from the applinkname parameter, so a
            // missing name yields "null.xml".
            response.setHeader("Content-disposition", "attachment;filename=\""+appLinkName+".xml\"");     
            out.println(finalOutput);
          }
         else  if("json".equalsIgnoreCase(type))
         {
             response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
             if(mailids != null){
             finalOutput = ApiUtil.getJSONResponseForAppSharing(errList, sharingMailIdList,null,appLinkName,false);
         }
         else
           {
            finalOutput = ApiUtil.getJSONResponseForAppSharing(errList,null,userNameList,appLinkName,false);
            }
                 response.setHeader("Content-disposition", "attachment;filename=\""+appLinkName+".json\"");
                 out.println(finalOutput);
        }
        // Returning null tells Struts the response is already written and no forward follows.
        return null;
     }  
}
