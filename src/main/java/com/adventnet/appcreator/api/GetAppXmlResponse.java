/*
 * Builds API response data for applications in two shapes: a JSONObject listing each application
 * with its forms and the views of its forms, and a JSON string hand-assembled from positional row
 * lists. The two methods share no state and can be called in any order.
 */
package com.adventnet.appcreator.api;

import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to create a formated output for user's applications
 *
 */

public class  GetAppXmlResponse{
	
	/**
	 * This method returns application form and views information in the JSONObject format
	 * @param applications
	 * @param appOwner
	 * @return JSONObject
	 * @throws Exception
	 */
	public JSONObject getFormsAndViewsResp(Collection<ZCApplication> applications, String appOwner) throws Exception{
		JSONObject resultObject=new JSONObject();
		JSONObject responseObject=new JSONObject();
		JSONArray applicationsArray=new JSONArray();
		// An empty collection returns an object with no result key at all, unlike the non-empty
		// case.
		if(applications.isEmpty()){
			return resultObject;
		}
		Iterator<ZCApplication> appIt=applications.iterator();
		while(appIt.hasNext()){
			JSONObject applicationObject = new JSONObject();
			JSONArray formsArray=new JSONArray();
			JSONArray viewsArray=new JSONArray();
			ZCApplication zcApp=appIt.next();
			String appname=zcApp.getApplicationName();
			String applinkname=zcApp.getApplicationLinkName();
			applicationObject.put("appname", appname);
			applicationObject.put("linkname", applinkname);
			// Every form is listed, but views are gathered only for forms of type 1, and all of
			// them go into one flat views array per application rather than being grouped by form.
			List<Form> formsList=zcApp.getFormEntitiesList();
			Iterator<Form> formsIt=formsList.iterator();
			while(formsIt.hasNext()){
				Form form=formsIt.next();
				Page_Component formcomponent=form.getFormIdBean();
				String formLinkName=formcomponent.getComponentName();
				String formName=formcomponent.getDisplayName();
				JSONObject formObject=new JSONObject();
				formObject.put("displayname",formName);
				formObject.put("componentname",formLinkName);
				formsArray.put(formObject);
				if(form.getFormType().intValue()==1){
					Collection<Page_Component> viewList=zcApp.getViewsAndReports(formcomponent.getPageComponentId());
					Iterator<Page_Component> viewIt=viewList.iterator();
					while(viewIt.hasNext()){
						Page_Component viewComponent=viewIt.next();
						String viewName=viewComponent.getDisplayName();
						String viewLinkName=viewComponent.getComponentName();
						JSONObject viewObject = new JSONObject();
						viewObject.put("displayname",viewName);
						viewObject.put("componentname",viewLinkName);
						viewsArray.put(viewObject);
					}
				}
			}
			applicationObject.put("forms", formsArray);
			applicationObject.put("views", viewsArray);
			applicationsArray.put(applicationObject);
		}
		responseObject.put("applicationonwner", appOwner);
		responseObject.put("applications", applicationsArray);
		resultObject.put("result",responseObject);
		return resultObject;
	}
	
	/**
	 * Concatenates the JSON by hand; each row list must hold four strings in the order name,
	 * created time, link name, access, each quoted with JSONObject.quote, so a null becomes the
	 * text "null".
	 */
	public String formResponse(List appList, String appOwner)
	{
		String outputMsg="";
		String appName = null;
		String crTime = "";
		String linkName = "";
		String status = "";
		
		if(appList!=null)
		{	
			Iterator msgIt = appList.iterator();
			outputMsg = outputMsg + "{\"methodresponse\":{\"applicationowner\":{\"name\":"+JSONObject.quote(String.valueOf(appOwner))+",";        
			outputMsg = outputMsg + "\"applications\":{";
			outputMsg = outputMsg + "\"application\":[";
		
			while(msgIt.hasNext())
			{
				
				List dummyList = (List)msgIt.next(); 
				Iterator dataIt = dummyList.iterator();
			
				// Each pass consumes exactly four items, so a row whose length is not a multiple
				// of four ends in NoSuchElementException.
				while(dataIt.hasNext())
				{
					appName = (String)dataIt.next();
					outputMsg = outputMsg + "{\"application_name\":"+JSONObject.quote(String.valueOf(appName))+",";
			
					crTime = (String)dataIt.next();
					outputMsg = outputMsg + "\"created_time\":"+JSONObject.quote(String.valueOf(crTime))+",";
				
					linkName = (String)dataIt.next();
					outputMsg = outputMsg + "\"link_name\":"+JSONObject.quote(String.valueOf(linkName))+",";
				
					status = (String)dataIt.next();  	
					outputMsg = outputMsg + "\"access\":"+JSONObject.quote(String.valueOf(status));	
				}	
				outputMsg = outputMsg +"}";
			
				// A comma is added only between rows, never after the last one.
				if(msgIt.hasNext())
					outputMsg = outputMsg+",";
			}
		}
		// The closing characters end the application array, then the applications,
		// applicationowner and methodresponse objects, then the outer object.
		outputMsg = outputMsg+"]}}}}";
		return outputMsg;
	}
}
