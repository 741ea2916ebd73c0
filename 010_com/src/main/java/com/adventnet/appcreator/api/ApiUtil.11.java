package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class ApiUtil {
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * Builds result.workspace[], one entry per owner key, in the SortedMap's key order. Each entry
	 * nests the apps under application_list.applications[0].application[]. Each row must hold at
	 * least five values: id, owner, name, link name, created time. Example row
	 * ["7","o","Sales","sales","t"] with appid true gives
	 * {"application_name":"Sales","created_time":"t","link_name":"sales","webapplication_id":"7"}.
	 * The owner value is read only to advance past it.
	 */
	public static JSONObject getJSONObjForWorkSpaceAppList(SortedMap<String, List> appMap,Boolean appid) throws Exception
	{
		String appName="",linkName="",crTime="",access="",webAppid="",owner="",dateformat="";
		JSONObject fJson=new JSONObject();
		
		JSONObject workfJson=new JSONObject();
		JSONArray finalJsonArray=new JSONArray();
		
		workfJson.put("workspace", finalJsonArray);
		fJson.put("result", workfJson);
		for(Map.Entry<String,List> entry : appMap.entrySet()) {
		  String appOwner = entry.getKey();
		  List appList = entry.getValue();
		  JSONObject finalJson = new JSONObject();
		  
		  finalJsonArray.put(finalJson);
			JSONObject appListObj = new JSONObject();
			finalJson.put("application_owner",appOwner);
			finalJson.put("application_list",appListObj);
			JSONArray appListArr = new JSONArray();
			appListObj.put("applications", appListArr);
			JSONObject jso= new JSONObject();
			appListArr.put(jso);
			JSONArray arr= new JSONArray();
			jso.put("application",arr);
			Iterator itApp1 = appList.iterator();
			while (itApp1.hasNext()) {
				JSONObject appObj = new JSONObject();
				// The object is added before it is filled, so an empty row still shows up as an
				// empty object.
				arr.put(appObj);
				List<String> dummyList = (List<String>) itApp1.next();
				Iterator itApp = dummyList.iterator();
				if(itApp.hasNext()) {
					webAppid=String.valueOf(itApp.next());
					owner=String.valueOf(itApp.next());
					appName=String.valueOf(itApp.next());
					linkName=String.valueOf(itApp.next());
					crTime=String.valueOf(itApp.next());
					
					appObj.put("application_name",appName);
					appObj.put("created_time",crTime);
					appObj.put("link_name",linkName);
					// appid is unboxed here; a null Boolean throws NullPointerException.
					if(appid){
					   appObj.put("webapplication_id", webAppid);
					}
					if(!access.equals("")){
					appObj.put("access", access);
					}
				   
				}
			}
		 
		}
		return fJson;
	}
	
	/**
	 * When errList is non-empty, only the error list is returned and appList is ignored. Error
	 * keys must be Integers, or the cast throws ClassCastException.
	 */
	public static JSONObject getJSONObjForAppList(Hashtable errList,java.util.List appList,String appOwner,Boolean appid) throws Exception{
        String appName="",linkName="",crTime="",access="",webAppid="",dateformat="",timeZone="";
        JSONObject fJson = new JSONObject();
        if(errList.size()>0){
            JSONObject errObj = new JSONObject();
            fJson.put("errorlist", errObj);
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                int code = (Integer) errIt.next();
              
                JSONObject listObj =new JSONObject();
                errObj.put("error",listObj);
                listObj.put("code",code);
                listObj.put("message",errList.get(code));
            }
            return fJson;
        }
        JSONObject finalJson = new JSONObject();
        fJson.put("result",finalJson);
        finalJson.put("application_owner",appOwner);
        JSONObject appListObj = new JSONObject();
        finalJson.put("application_list",appListObj);
        JSONArray appListArr = new JSONArray();
        appListObj.put("applications", appListArr);
        JSONObject jso= new JSONObject();
        appListArr.put(jso);
        JSONArray arr= new JSONArray();
        jso.put("application",arr);
        Iterator itApp1 = appList.iterator();
        while (itApp1.hasNext()) {
            JSONObject appObj = new JSONObject();
            arr.put(appObj);
            // Each row is read in groups of seven values: name, created time, link name, id, date
            // format, time zone, access. An extra group overwrites the same keys, and a row whose
            // length is not a multiple of seven throws NoSuchElementException.
            List dummyList = (List) itApp1.next();
            Iterator itApp = dummyList.iterator();
            while (itApp.hasNext()) {
                appName = (String) itApp.next();
                crTime = (String) itApp.next();
                linkName = (String) itApp.next();
                webAppid = (String) itApp.next();
                dateformat = (String) itApp.next();
                timeZone = (String) itApp.next();
                access = (String) itApp.next();
                
                appObj.put("application_name", appName);
                appObj.put("created_time", crTime);
                appObj.put("link_name", linkName);
                appObj.put("dateformat", dateformat);
                appObj.put("time_zone", timeZone);
                if(appid){
                appObj.put("webapplication_id", webAppid);
                }
                // An empty access value leaves the key out.
                if(!access.equals("")){
                    appObj.put("access", access);
                }
            }
        }
        return fJson;
    }
	
	/**
	 * Builds the shared-application list for the user with the given email. Rows need at least
	 * nine values in the order id, name, owner, created time, link name, copy status, shared with,
	 * date format, time zone; an optional tenth value gives the sharer and defaults to the owner.
	 * Rows with no values are skipped. Unlike the other list builders, an application object is
	 * added only when it passes the filter below.
	 */
	public static JSONObject getJSONObjForSharedAppList(java.util.List appList, String email, Boolean appid, boolean isInternalUrl, boolean isMobileApi) throws Exception{
        String appName="",linkName="",crTime="",access="",webAppid="",appOwner="";
        Object copyStatus = null;
        long zuid=0;
        JSONObject finalJson = new JSONObject();
        JSONObject appListObj = new JSONObject();
        finalJson.put("application_list",appListObj);
        JSONArray appListArr = new JSONArray();
        appListObj.put("applications", appListArr);
        JSONObject jso= new JSONObject();
        appListArr.put(jso);
        JSONArray arr= new JSONArray();
        jso.put("application",arr);
        Iterator itApp1 = appList.iterator();
        String userName = "";
        try{
            if(email != null && !"".equals(email)) {
            	CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
            	zuid = user.getZuid();
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl
                        .getInstance();
                ZCUsers zcUser = pMmbi.getZCUsersBySpaceId(zuid);
                userName = zcUser.getScreenName();
                // The default workspace's screen name takes priority over the user's own screen
                // name when a default workspace exists.
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
                userName = defaultWorkspace != null ? SpaceUtil.getScreenNameFromZid(defaultWorkspace) : userName; 
            }
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE,"Exception",e);
        }
        String sharedWith;
        List<String> applicationList = new ArrayList<String>();
        while (itApp1.hasNext()) {
            JSONObject appObj = new JSONObject();
            List dummyList = (List) itApp1.next();
            Iterator itApp = dummyList.iterator();
            if(itApp.hasNext()) {
                webAppid = (String) itApp.next();
                appName = (String) itApp.next();
                appOwner = (String) itApp.next();
                crTime = (String) itApp.next();
                linkName = (String) itApp.next();
                copyStatus = itApp.next();
                sharedWith = (String) itApp.next();
                String dateFormate = (String) itApp.next();
                String timeZone = (String) itApp.next();
                String sharedBy = itApp.hasNext() ? (String) itApp.next() : appOwner;
                // The key is sharer plus name, so the same application shared by two users is
                // listed twice. A repeat from the same sharer is dropped, and the first row wins.
                String checkAppVar = sharedBy+"-"+appName;
                // With a known userName, only applications shared by that name are listed. With an
                // empty userName, every row passes the sharer test.
                if(((userName == null || "".equals(userName)) || userName.equals(sharedBy)) && !applicationList.contains(checkAppVar)) {
                    applicationList.add(checkAppVar);
                    if(appid){
                        appObj.put("webapplication_id", webAppid);
                    }
                    appObj.put("application_name", appName);
                    appObj.put("sharedBy",sharedBy);
                    appObj.put("created_time", crTime);
                    appObj.put("link_name", linkName);
                    appObj.put("shared_with", sharedWith);
                    if(isMobileApi){
                    	appObj.put("app_owner", appOwner);
                    }
                    if(isInternalUrl){
                        appObj.put("date_formate", dateFormate);
                        appObj.put("time_zone", timeZone);
                    }
                    arr.put(appObj);
                }
            }

        }
        return finalJson;
    }
	
	/**
	 * Returns an XML fragment with no single root. It holds either the share element or, when
	 * errList is non-empty, only errorlist. Error order follows the Hashtable's iteration order,
	 * which is unspecified.
	 */
	public static  String getXMLResponseForSharing(Hashtable errList,java.util.List mailidList,String appName,String componentName,boolean isFormShared,boolean isViewShared,boolean isSharing)
	{
		 String errMessage="";
		 String successMessage="";
		 String finalOutput="";
		 
		 if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
                 int code = (Integer) errIt.next();
                 errMessage=errMessage+"<error>";
                 errMessage=errMessage+"<code>"+code+"</code>";
                 // escapeXml turns null into the text "null" before escaping.
                 errMessage=errMessage+"<message>"+escapeXml(errList.get(code))+"</message>";
                 errMessage=errMessage+"</error>";
			 }		 
		 }
		 
		 if(errMessage.equals("")) 
		 {
			 if(isSharing)
			 {
				 successMessage=successMessage+"<share operation=\"add\">";
			 }
			 else
			 {
				 successMessage=successMessage+"<share operation=\"remove\">";
			 }
			 
			 successMessage=successMessage+"<application name=\""+escapeXml(appName)+"\">";
			 
			 // Both flags may be set, and then form and view carry the same componentName.
			 if(isFormShared)
			 {
				 successMessage=successMessage+"<form name=\""+escapeXml(componentName)+"\"></form>";
			 }
			 
			 if(isViewShared)
			 {
				 successMessage=successMessage+"<view name=\""+escapeXml(componentName)+"\"></view>";
			 }
			 
			 // The mailids element is always written, even for an empty list.
			 successMessage=successMessage+"<mailids>";
			
			 if(!mailidList.isEmpty())
			 {
			 
				 Iterator it = mailidList.iterator();
				 while (it.hasNext()) 
				 {
					 String mail = (String) it.next();
					 successMessage=successMessage+"<mailid>"+escapeXml(mail)+"</mailid>";
				 }
			 }
			 
			 successMessage=successMessage+"</mailids>";
		 }
		 
		 if(!successMessage.equals(""))
		 {
			finalOutput+=successMessage+"<status>Success</status>"+"</application>"+"</share>"; 			 
		 }
		 
		 if(!errMessage.equals(""))
		 {
			 finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		 }
		 
		return finalOutput;
	}
	
	
	/**
	 * A null mailIdList selects the username list instead. userNameList must then be non-null, or
	 * the iteration throws NullPointerException.
	 */
	public static String getXMLResponseForAppSharing(Hashtable errList,java.util.List mailIdList,java.util.List userNameList,String appName,boolean isSharing) {
        String errMessage="";
        String successMessage="";
        String finalOutput="";
        
        if(errList.size()>0)
        {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) 
            {
                int code = (Integer) errIt.next();
                errMessage=errMessage+"<error>";
                errMessage=errMessage+"<code>"+code+"</code>";
                errMessage=errMessage+"<message>"+escapeXml(errList.get(code))+"</message>";
                errMessage=errMessage+"</error>";
            }       
        }
        
        if(errMessage.equals("")) 
        {
            if(isSharing)
            {
               successMessage=successMessage+"<share operation=\"add\">";
            }
            else
            {
                successMessage=successMessage+"<share operation=\"remove\">";
            }
            
            successMessage=successMessage+"<application name=\""+escapeXml(appName)+"\">";
            if(mailIdList == null) {
                successMessage=successMessage+"<usernames>";
                Iterator it = userNameList.iterator();
                while (it.hasNext()) 
                {
                    String mail = (String) it.next();
                    successMessage=successMessage+"<username>"+escapeXml(mail)+"</username>";
                }
                successMessage=successMessage+"</usernames>";
            } else {
                successMessage=successMessage+"<mailids>";
                Iterator ite = mailIdList.iterator();
                while (ite.hasNext()) 
                {
                    String mail = (String) ite.next();
                    successMessage=successMessage+"<mailid>"+escapeXml(mail)+"</mailid>";
                }
                successMessage=successMessage+"</mailids>";
            }
        }
        
        if(!successMessage.equals(""))
        {
           finalOutput+=successMessage+"<status>Success</status>"+"</application>"+"</share>";              
        }
        
        if(!errMessage.equals(""))
        {
            finalOutput+="<errorlist>"+errMessage+"</errorlist>";
        }
        
       return finalOutput;
    }
	
	
	/**
	 * JSON counterpart of getXMLResponseForSharing. Error keys must be Integers, and each error
	 * becomes a two-element array of code and message.
	 */
	public static String getJSONResponseForSharing(Hashtable errList,java.util.List mailidList,String appName,String componentName,boolean isFormShared,boolean isViewShared,boolean isSharing)
	{
		String finalOutput="";
		String errMessage="";
		String successMessage="";
		try{
	    JSONObject errListJson = new JSONObject();
	    if(errList.size()>0){
	    	JSONArray errListArray = new JSONArray();
	    	errListJson.put("errorlist", errListArray);
	        Iterator itErr= errList.keySet().iterator();
	        while(itErr.hasNext()){
	            JSONObject errJson = new JSONObject();
	            errListArray.put(errJson);
	            JSONArray errArray = new JSONArray();
	            errJson.put("error", errArray);
	            Integer keyErr= (Integer)itErr.next();
	            errArray.put(keyErr);
	            errArray.put(errList.get(keyErr));
	        }
	    }
	    // With no errors this is "{}". The branch below and the final selection depend on that
	    // text.
	    errMessage = errMessage+errListJson.toString();
	    JSONObject sharedMsgList = new JSONObject();
	    if(errMessage.equals("{}") || errMessage.equals("")){
	    		JSONArray shArr = new JSONArray();
	    		sharedMsgList.put("response",shArr);
	    		JSONObject shObj = new JSONObject();
	    		shArr.put(shObj);
	    		JSONArray opArr = new JSONArray();
	    		shObj.put("share",opArr);
	    		JSONObject opObj = new JSONObject();
	    		opArr.put(opObj);
	    		if(isSharing){
	    			opObj.put("operation", "add");
	    		}else{
	    			opObj.put("operation", "remove");
	    		}
	    		 JSONArray appArr = new JSONArray();
	             shObj.put("application",appArr);
	             JSONObject appOb = new JSONObject();
	             appArr.put(appOb);
	    		appOb.put("name", appName);
	    		
	    		if(isFormShared)
				 {
	    			JSONObject frmOb = new JSONObject();
	    			appArr.put(frmOb);
	    			JSONArray frmNm = new JSONArray();
	    			frmOb.put("form",frmNm);
	    			JSONObject fOb = new JSONObject();
	    			frmNm.put(fOb);
	    			fOb.put("name", componentName);
				 }
				 
				 if(isViewShared)
				 {
		    			JSONObject vieOb = new JSONObject();
		    			appArr.put(vieOb);
		    			JSONArray viewNm = new JSONArray();
		    			vieOb.put("view",viewNm);
		    			JSONObject vOb = new JSONObject();
		    			viewNm.put(vOb);
		    			vOb.put("name", componentName);
				 }
	    		
	    		// mailidList is stored as a JSON array.
	    		shObj.put("mailids", mailidList);
	    		shObj.put("status", "Success");
	    }
	    successMessage = successMessage+sharedMsgList.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
	    // Exactly one of the two strings is normally appended. With no errors the error JSON is
	    // "{}", and with errors the share JSON is "{}" because nothing is put into it. If building
	    // throws, the exception is only logged, and the result can be an empty string.
	    if(errMessage.equals("{}"))
	    {
	        finalOutput+=successMessage;
	    } 
	    if(successMessage.equals("{}"))
	    {
	        finalOutput+=errMessage;
	    }
	    return finalOutput;
	}
	
	/**
	 * JSON counterpart of getXMLResponseForAppSharing. A null mailIdList selects the username
	 * list.
	 */
	public static String getJSONResponseForAppSharing(Hashtable errList,java.util.List mailIdList,java.util.List userNameList,String appName,boolean isSharing)
    {
        String finalOutput="";
        String errMessage="";
        String successMessage="";
        try{
        JSONObject errListJson = new JSONObject();
        if(errList.size()>0){
            JSONArray errListArray = new JSONArray();
            errListJson.put("errorlist", errListArray);
            Iterator itErr= errList.keySet().iterator();
            while(itErr.hasNext()){
                JSONObject errJson = new JSONObject();
                errListArray.put(errJson);
                JSONArray errArray = new JSONArray();
                errJson.put("error", errArray);
                Integer keyErr= (Integer)itErr.next();
                errArray.put(keyErr);
                errArray.put(errList.get(keyErr));
            }
        }
        errMessage = errMessage+errListJson.toString();
        JSONObject sharedMsgList = new JSONObject();
        if(errMessage.equals("{}") || errMessage.equals("")){
                JSONArray shArr = new JSONArray();
                sharedMsgList.put("response",shArr);
                JSONObject shObj = new JSONObject();
                shArr.put(shObj);
                JSONArray opArr = new JSONArray();
                shObj.put("share",opArr);
                JSONObject opObj = new JSONObject();
                opArr.put(opObj);
                if(isSharing){
                    opObj.put("operation", "add");
                }else{
                    opObj.put("operation", "remove");
                }
                 JSONArray appArr = new JSONArray();
                 shObj.put("application",appArr);
                 JSONObject appOb = new JSONObject();
                 appArr.put(appOb);
                appOb.put("name", appName);
                if(mailIdList == null) {
                    shObj.put("usernames", userNameList);
                } else {
                    shObj.put("mailids", mailIdList);
                }
                
                shObj.put("status", "Success");
        }
        successMessage = successMessage+sharedMsgList.toString();
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        // Same selection as in the sharing response: "{}" marks the part that was not built, and
        // an exception can leave the result empty.
        if(errMessage.equals("{}"))
        {
            finalOutput+=successMessage;
        } 
        if(successMessage.equals("{}"))
        {
            finalOutput+=errMessage;
        }
        return finalOutput;
    }
	
	/**
	 * Returns either the application count element or, when errList is non-empty, only the
	 * errorlist element.
	 */
	public static String getAppCountXmlResponse(String appOwner,int appCnt,Hashtable errList)
	{
		String errMessage="";
		String successMessage="";
		String finalOutput="";
		
		if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
				 int code = (Integer) errIt.next();
				 errMessage=errMessage+"<error>";
				 errMessage=errMessage+"<code>"+code+"</code>";
				 errMessage=errMessage+"<message>"+errList.get(code)+"</message>";
				 errMessage=errMessage+"</error>";
			 }		 
		 }
		if(errMessage.equals("")){
			successMessage="<application owner=\""+escapeXml(appOwner)+"\">";
			successMessage=successMessage+"<count>"+appCnt+"</count>";
			successMessage=successMessage+"</application>";
		}
		if(!successMessage.equals("")){
		    finalOutput+=successMessage;
		}
		if(!errMessage.equals("")){
		    finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		return finalOutput;
	}
	
	/**
	 * Returns the owner and count as JSON, or only the error list when errList is non-empty.
	 */
	public static String getAppCountJsonResponse(String appOwner,int appCount,Hashtable errList){
	    String finalOutput="";
		String errMessage="";
		String successMessage="";
		try{
		JSONObject errListJson=new JSONObject();
		if(errList.size()>0){
		    JSONArray errListArray = new JSONArray();
		    errListJson.put("errorlist", errListArray);
		    Iterator itErr= errList.keySet().iterator();
		    while(itErr.hasNext()){
		    JSONObject errJson = new JSONObject();
		    errListArray.put(errJson);
		    JSONArray errArray = new JSONArray();
		    errJson.put("error", errArray);
		    Integer keyErr= (Integer)itErr.next();
		    errArray.put(keyErr);
		    errArray.put(errList.get(keyErr));
		    }
		}
		errMessage = errMessage+errListJson.toString();
		JSONObject appObj = new JSONObject();
		if(errMessage.equals("") || errMessage.equals("{}")){
		appObj.put("application-owner", appOwner);
		appObj.put("count", appCount);
		}
		successMessage = successMessage+appObj.toString();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		// Error JSON "{}" means no errors, so the count object is returned. Otherwise the count
		// object stays "{}" and the error list is returned.
		if(errMessage.equals("{}"))
        {
            finalOutput+=successMessage;
        } 
        if(successMessage.equals("{}"))
        {
            finalOutput+=errMessage;
        }
		return finalOutput;
	}
	/**
	 * With no errors and a null name or link name, both messages stay empty, and the result is an
	 * empty string.
	 */
	public static String getXMLResponseForCopyApp(Hashtable errList,String newAppName,String newLinkName)
	{
		String errMessage="";
		String successMessage="";
		String finalOutput="";
		
		if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
				 int code = (Integer) errIt.next();
				 errMessage=errMessage+"<error>";
				 errMessage=errMessage+"<code>"+code+"</code>";
				 errMessage=errMessage+"<message>"+errList.get(code)+"</message>";
				 errMessage=errMessage+"</error>";
			 }		 
		 }
		if(errMessage.equals("")){
			if(newAppName!=null && newLinkName!=null)
			{
				
				successMessage="<copy-application>";
				successMessage=successMessage+"<application-name>"+escapeXml(newAppName)+"</application-name>";
				successMessage=successMessage+"<link-name>"+escapeXml(newLinkName)+"</link-name>";
				successMessage=successMessage+"</copy-application>";
			}
		}
		if(!successMessage.equals("")){
		    finalOutput+=successMessage;
		}
		if(!errMessage.equals("")){
			finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		return finalOutput;
	}

	/**
	 * String.valueOf lets null and non-String values through as text. XML.escape then escapes the
	 * markup characters for use in both element text and double-quoted attributes.
	 */
	private static String escapeXml(Object value)
	{
		return XML.escape(String.valueOf(value));
	}
}
