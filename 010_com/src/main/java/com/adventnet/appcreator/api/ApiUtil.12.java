package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());
	
	/**
	 * Replaces the five XML-reserved characters with entities, so the result can go into element
	 * text and into double-quoted attribute values.
	 */
	private static String escapeXml(Object value){
		// String.valueOf turns a null value into the text "null" instead of throwing, so a null
		// message or name shows up as "null" in the XML.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char ch = text.charAt(i);
			switch(ch){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds the copy-application reply. It holds either the error list or the success object,
	 * never both. Example: with no errors and names "A" and "a1" the reply is
	 * {"copy-application":[{"application-name":"A","link-name":"a1"}]}.
	 */
	public static String getJSONResponseForCopyApp(Hashtable errList, String newAppName, String newLinkName){
		String finalOutput = "";
		String errmessage = "";
		String successmessage = "";
		try
		{
			JSONObject errlistjson = new JSONObject();
			// Each entry becomes a two-element array of code and message. Example: {101="x"} gives
			// {"errorlist":[{"error":[101,"x"]}]}.
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					// Keys must be Integer. Any other key type throws ClassCastException, which
					// the catch below logs, and the method then returns an empty string.
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			// The success object is built only when no error was recorded, so the two messages
			// never both hold text.
			if (errmessage.equals("")){
				JSONObject cpyapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				cpyapp.put("copy-application", apparr);
				JSONObject appobj = new JSONObject();
				apparr.put(appobj);
				appobj.put("application-name", newAppName);
				appobj.put("link-name", newLinkName);
				successmessage = successmessage + cpyapp.toString();
			}
		}catch(Exception expApp){
			LOGGER.log(Level.SEVERE, "Exception", expApp);
		}
		// Whichever message is non-empty becomes the output. The result is "" if the catch fired
		// before either message was set.
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	
	/**
	 * Fetches the application matched by LINK_NAME, joined through User_Applications to MyUsers.
	 * This uses the cached persistence without a login user.
	 */
	public static DataObject getApplicationUsers(String appLinkName) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));   
        query.addSelectColumn(new Column(null, "*"));   
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        query.addJoin(new Join("WebApplication", "User_Applications", new String[] { "APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
        query.addJoin(new Join("User_Applications", "MyUsers", new String[] { "USER_ID"},new String[]{"USER_ID"}, 2));
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		return dobj;
	}
	/**
	 * Error entries are written in Hashtable key order, which is not defined, so clients must not
	 * depend on the order of codes.
	 */
	public static String getXMLResponseForSharedDetails(Hashtable errList, List userList, String appName){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				// Unboxing the key needs an Integer key. The exceptions in these XML builders are
				// not caught and reach the caller.
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		// With errors present, or with a null appName, no application element is written. With
		// neither errors nor a name the method returns "".
		if(errmessage.equals("") && appName!=null){
			successmessage = "<application name=\""+escapeXml(appName)+"\">";
			successmessage = successmessage + "<sharedto>";
			successmessage = successmessage + "<userlist>";
			// userList must be non-null and hold only Strings once the success branch runs.
			for(Iterator it = userList.iterator();it.hasNext();){
				successmessage = successmessage +"<username>"+escapeXml((String)it.next())+"</username>";
			}
			successmessage = successmessage + "</userlist>";
			successmessage = successmessage + "</sharedto>";
			successmessage = successmessage + "</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		// The error list is appended after any success part. Only one of the two can be non-empty
		// here.
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	/**
	 * The success shape is {"application":{"name":n,"shared-to":{"userlist":[u1,u2]}}}. Errors use
	 * the same errorlist shape as the copy reply.
	 */
	public static String getJSONResponseForSharedDetails(Hashtable errList, List userList, String appName){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appName);
				
				JSONArray usrarr = new JSONArray();
				JSONArray userarr = new JSONArray();
				JSONObject job = new JSONObject();
				appobj.put("shared-to", job);
				usrarr.put(job);
				job.put("userlist", userarr);
				for(Iterator it = userList.iterator();it.hasNext();){
					userarr.put((String)it.next());
				}
				
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	/**
	 * The status text is Success or Failure, depending on isAppDeleted. Example:
	 * <delete-application><application
	 * name="a1"><status>Success</status></application></delete-application>.
	 */
	public static String getXMLResponseForDeleteApp(Hashtable errList, String appLinkName,boolean isAppDeleted){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		if(errmessage.equals("") && appLinkName!=null){
			successmessage = successmessage + "<delete-application>";
			successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			if(isAppDeleted){
				successmessage = successmessage + "<status>Success</status>";
			}
			else{
				successmessage = successmessage + "<status>Failure</status>";
			}
			successmessage = successmessage +"</application>";
			successmessage = successmessage + "</delete-application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	
	/**
	 * The success shape is {"application":{"name":link,"status":"Success"|"Failure"}}, and there
	 * is no delete-application wrapper as in the XML form.
	 */
	public static String getJSONResponseForDeleteApp(Hashtable errList, String appLinkName,boolean isAppDeleted){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appLinkName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appLinkName);
				
				JSONObject job = new JSONObject();
				if(isAppDeleted){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	/**
	 * The form is identified by FormId when one is given. Otherwise both link names must be
	 * non-null, or no success object is produced.
	 */
	public static String getJSONResponseForDeleteForm(Hashtable errList, Long formId, String applinkname, String formlinkname, boolean isFormDeleted){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && (formId!=null || (applinkname!=null && formlinkname!=null))){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("Form", appobj);
				// formId takes precedence: the link names are written only when formId is null.
				if(formId!=null){
					appobj.put("FormId", formId);
				}
				else{
					appobj.put("applinkname",applinkname);
					appobj.put("formlinkname",formlinkname);
				}
				JSONObject job = new JSONObject();
				if(isFormDeleted){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	public static String getXMLResponseForChangeAppAccess(Hashtable errList, String appLinkName, String access, boolean isAccessChanged){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		if(errmessage.equals("") && appLinkName!=null){
			successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			// A null access becomes the text "null" through escapeXml.
			successmessage = successmessage + "<access>"+escapeXml(access)+"</access>";
			if(isAccessChanged){
				successmessage = successmessage + "<status>Success</status>";
			}
			else{
				successmessage = successmessage + "<status>Failure</status>";
			}
			successmessage = successmessage +"</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	
	public static String getJSONResponseForChangeAppAccess(Hashtable errList, String appLinkName,String access, boolean isAccessChanged){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appLinkName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appLinkName);
				// org.json drops a key put with a null value, so a null access leaves "access" out
				// of the object.
				appobj.put("access", access);
				JSONObject job = new JSONObject();
				if(isAccessChanged){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
		
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	/**
	 * This needs a non-null cmpType whenever componentName is non-null, since equalsIgnoreCase is
	 * called on it.
	 */
	public static String getXMLResponseChangeCompAccess(Hashtable errList,String appLinkName,String componentName, String cmpType, String access ,boolean status){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
	
		if(errmessage.equals("") && componentName!=null){
			    successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			    // A cmpType other than form or view (in any case) writes no component element.
			    // access and status then sit directly under application.
			    if(cmpType.equalsIgnoreCase("form"))
			    	successmessage = successmessage + "<form name=\""+escapeXml(componentName)+"\">";
			    else if(cmpType.equalsIgnoreCase("view"))
			    	successmessage = successmessage + "<view name=\""+escapeXml(componentName)+"\">";
                successmessage = successmessage + "<access>"+escapeXml(access)+"</access>";
                if(status){
                      successmessage = successmessage + "<status>Success</status>";
                }
                else{
                      successmessage = successmessage + "<status>Failure</status>";
                }
                // This must repeat the same test as the opening tag above, or the XML would be
                // unbalanced.
                if(cmpType.equalsIgnoreCase("form"))
			    	successmessage = successmessage + "</form>";
			    else if(cmpType.equalsIgnoreCase("view"))
			    	successmessage = successmessage + "</view>";
                successmessage = successmessage +"</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  	
	}
	
	/**
	 * The success shape is {"application-name":link,"form"|"view":{"name","access","status"}}. A
	 * null cmpType throws here and is logged, and the method returns "".
	 */
	public static String getJSONResponseChangeCompAccess(Hashtable errList,String appLinkName,String componentName, String cmpType, String access,boolean status){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && componentName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application-name", appLinkName);
				// If cmpType is neither form nor view, appobj is never attached, and the output
				// holds only application-name.
				if(cmpType.equalsIgnoreCase("form")){
					shapp.put("form", appobj);
				}
				else if(cmpType.equalsIgnoreCase("view")){
					shapp.put("view", appobj);
				}
				appobj.put("name", componentName);
				appobj.put("access", access);
		
				JSONObject job = new JSONObject();
				if(status){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	/**
	 * Loads the non-system page components of one application, with their form, third-party form,
	 * view and share rows, through the login user's cached persistence.
	 */
	public static DataObject getShareDetailsDobj(String loginUser,String appLinkName) throws DataAccessException
    {
    	Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        
        String[] baseTableColumns = { "APPLICATION_ID" };
        String[] referencedTableColumns = { "APPLICATION_ID" };
        Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        // Page_Component.PAGE_COMPONENT_ID is matched against both Form.FORM_ID and
        // AppCreator_Views.VIEW_ID, so one component id links to form rows and to view rows.
        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "FORM_ID" };
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns= new String[] { "FORM_ID" };
        referencedTableColumns= new String[] { "THIRD_PARTY_FORM_ID" };
        join = new Join("Form", "Third_Party_Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "VIEW_ID" };
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        // System components are excluded, so only components with IS_SYSTEM_COMPONENT false are
        // returned.
        c = c.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
        selectQuery.setCriteria(c);
        DataObject dobj = AppCreatorUtil.getCachedPer(loginUser).get(selectQuery);
    	return dobj;
    }
	
}
