/*
 * Adds one record to a form of an application through an HTTP API request and reports the outcome
 * as XML, CSV or JSON. It first checks that the owner, application name and form name are present
 * and that the application and form exist. It then confirms the login user owns the application or
 * has the form shared with them. Two passes over the request parameters follow: the first keeps
 * only labels that match a component of the form, and the second checks each value against its
 * component type. ApiUtil.addRecord runs only if no error code was recorded. Error codes map to
 * messages in one table, so a repeated code keeps only its last message.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddRecord extends Action
{
	private static final Logger LOGGER = Logger.getLogger(AddRecord.class.getName());
	
	/**
	 * Always returns null, so the response is written here directly and Struts follows no forward.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws IOException, ServletException
	{
		Enumeration e = request.getParameterNames();
		String finalOutput = "";
		PrintWriter pw = response.getWriter();
		String appOwner = (String) request.getAttribute("sharedBy");
		String appLinkName = request.getParameter("applinkname");
		String formName = request.getParameter("formname");
		String type = request.getParameter("type");
		String authToken = request.getParameter("apikey");
		Hashtable theValues = new Hashtable();
		Hashtable errList = new Hashtable();
		Hashtable mulHtbl = new Hashtable();		
		Hashtable htbl = new Hashtable();
		Hashtable statusDesc = new Hashtable();
		String loginUser=null;
		Hashtable successMsg = new Hashtable();
		DataObject fcDetails = null;
		boolean isAllowed = false;
		boolean isValidOwner = true;
		boolean isValidApp = true;
		boolean isValidKey = true;

		// The application's time zone and date format are read once here and later copied into the
		// field table that is passed to addRecord.
		Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appLinkName);
		String timeZone = (String)webAppsHash.get("timeZone");
		String dateFormat = (String)webAppsHash.get("dateFormat");		

		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		loginUser = baseContext.getLoginUserZuid();
		// When the request carries no sharedBy attribute, the login user is taken as the owner.
		if(loginUser!=null && appOwner==null)
		{
			appOwner = loginUser;
		}
		if (appOwner == null)
		{
			
			errList.put(2832, "[application owner] parameter is not available in the request");
		}
		if (appLinkName == null)
		{
		
			errList.put(2833, "[application name] parameter is not available in the request");
		}
		if (formName == null)
		{
			errList.put(2834, "[form name] parameter is not avalilable in the request");
		}
		// The existence checks run only when all three values are present; an exception from
		// isAppPresent only skips the form check and adds no code.
		if (appOwner != null && appLinkName != null && formName != null)
		{
			ApiBean apiBean = ApiUtil.getApiBean();
			if (isValidOwner)
			{
				try
				{
					if (appLinkName != null && !apiBean.isAppPresent(appLinkName))
					{
						errList.put(2892, "Specified application name is not valid.Provide a correct one.");
						isValidApp = false;
					}
				}
				catch (Exception appNameExp)
				{
					isValidApp = false;
				}
				try
				{
					if (isValidApp)
					{
						if (formName != null && !apiBean.isFormPresent(appLinkName, formName))
						{
							errList.put(2893, "Specified form name is not valid. Provide a correct one.");
						}
					}
				}
				catch (Exception e1)
				{
		
				}
			}
		}

		if (errList.isEmpty())
		{
			Long addFid = null;

			try
			{
				// fcDetails holds the Form and Form_Component rows, and both the permission check
				// and the label lookups below read from it; if loading it fails, isAllowed stays
				// false and the request ends with 2899.
				fcDetails = ApiUtil.getFormDetails(appOwner, appLinkName, formName);

				Row newRow = fcDetails.getRow("Form");
				if(newRow!=null)
				{
				  addFid = (Long)newRow.get("FORM_ID");
				}

				if(loginUser!=null)
				{
					// The owner match ignores case.
					if(loginUser.equalsIgnoreCase(appOwner))
					{
						isAllowed=true;
					}
				}

				// A caller who is not the owner is allowed only if the form's id is shared with
				// them.
				if(!isAllowed)
				{
					ApiBean apiBean0 	= ApiUtil.getApiBean();
					isAllowed			= apiBean0.isPageComponentShared(addFid,loginUser);
				}
			}
			catch (DataAccessException pp)
			{
				LOGGER.log(Level.SEVERE, "Exception",pp );
			}

			String values = "";
			

			if(isAllowed)
			{
				while (e.hasMoreElements())
				{
					String key = (String) e.nextElement();
					String val = request.getParameter(key);
					val = AppCreatorUtil.getUtfString(val,request);
				
					// Control parameters are skipped, with case ignored; any other name must equal
					// a LABEL_NAME of this form, or code 2900 is recorded.
					if (!(key.equalsIgnoreCase("authtoken") || key.equalsIgnoreCase("ticket") || key.equalsIgnoreCase("sharedBy") || key.equalsIgnoreCase("zc_ownername") || key.equalsIgnoreCase("applinkname") || key.equalsIgnoreCase("formname") ||key.equalsIgnoreCase("operation") || key.equalsIgnoreCase("type") || key.equalsIgnoreCase("apikey")|| key.equalsIgnoreCase("timeZone") || key.equalsIgnoreCase("dateFormat")))
					{
						Criteria critAdd1 = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, QueryConstants.EQUAL);
						critAdd1 =critAdd1.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, QueryConstants.EQUAL));
						try
						{
							Row rw = fcDetails.getRow("Form_Component", critAdd1);
							if(rw == null)
							{	
								errList.put(2900, "Invalid column name \""+key+ "\"specified"); 
							}
							else
								theValues.put(key, val);
						}
						catch (DataAccessException an)
						{
							LOGGER.log(Level.SEVERE, "Exception",an );
						}
					}
				}
				// In the second pass, each accepted label's component type decides where its value
				// goes: type 13 is split on commas into an array in mulHtbl, type 9 is stored only
				// when "true", and every other type, including 12, goes into htbl.
				for (Enumeration an = theValues.keys(); an.hasMoreElements();)
				{
					int compType = -1;
					String key = (String) an.nextElement();
					String columnValue = (String) theValues.get(key);
					Criteria critAdd = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, QueryConstants.EQUAL);
					critAdd = critAdd.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, QueryConstants.EQUAL));
		
					try
					{
						Row row = fcDetails.getRow("Form_Component",critAdd);
						Long formCompId = null;
						boolean isEncrypted = false;
						if(row != null)
						{
							compType = ((Integer)row.get("COMPONENT_TYPE")).intValue();
							formCompId = (Long)row.get("FORM_COMPONENT_ID");
							isEncrypted = (Boolean)row.get("IS_ENCRYPTED");
						}
						else
						{
							errList.put(2900, "Invalid column name \""+key+ "\"specified"); 
						}

						// Fields flagged as encrypted are refused with 2904.
						if(isEncrypted)
					    {
							errList.put(2904, "This action cannot be performed by using the current version of the api as the data has been encrypted. Please use new version of the API.\""+key+ "\"specified");
					    }
		
						if (compType == 12)
						{
							List possVal1 = new ArrayList();
							possVal1 = ApiUtil.getPossibleValues(appOwner, formCompId, key);
							// A type 12 value must be one of the component's possible values, or
							// code 2902 is recorded.
							if (!possVal1.contains(columnValue))
							{
								errList.put(2902, "Invalid column value \""+columnValue+ "\"specified");
							}
						}
						if (compType == 13)
						{
							String[] data = columnValue.split(",");
							List possVal = new ArrayList();
							possVal = ApiUtil.getPossibleValues(appOwner, formCompId, key);
							Iterator i = possVal.iterator();
		
							// Each comma piece is checked separately, for example "a,b" against
							// possible values {a} records 2902 for "b" while still storing both
							// pieces.
							for (int p=0; p< data.length; p++)
							{
								String val = (String) data[p];
								if (!possVal.contains(val))
								{
							
									errList.put(2902, "Invalid column value \""+data[p]+ "\"specified");
								}
							}
							mulHtbl.put(key, data);
						}
						else if(compType == 9)
					    {
							if(columnValue.equalsIgnoreCase("true"))
						{
							mulHtbl.put(key, new String[]{"true"});
						}
					    }
						else
						{
							htbl.put(key, columnValue);
						}
						// These two entries are added once per field, so they appear in htbl only
						// when at least one field was accepted.
						htbl.put("dateFormat", dateFormat);
						htbl.put("timeZone", timeZone);
					}
					catch (DataAccessException oo)
					{
						LOGGER.log(Level.SEVERE, "Exception",oo );
					}
				}
		
				// The record is added only if neither pass recorded an error.
				if (errList.keySet().size() <= 0)
				{
					// statusDesc starts with an empty error list, and addRecord returns the
					// updated table.
					statusDesc.put("errors", new ArrayList());
					
					Locale locale = AppCreatorUtil.getLocale(request);
					
					statusDesc = ApiUtil.addRecord(request, appOwner, loginUser, formName, htbl, mulHtbl, statusDesc,fcDetails,locale);
					String addvalues = "";
		
					// addvalues echoes the submitted values in the requested format; JSON leaves
					// it empty because the JSON response is built from htbl and mulHtbl directly.
					if ("xml".equalsIgnoreCase(type))
					{
						addvalues = ApiUtil.getXMLValuesForAdd(htbl, mulHtbl);
					}
					else if ("csv".equalsIgnoreCase(type))
					{
						
						Hashtable dummyAddHtbl = new Hashtable();
						addvalues = ApiUtil.getValues("add", htbl, mulHtbl, dummyAddHtbl);
					}
					else if ("json".equalsIgnoreCase(type))
					{
						addvalues = "";
					}
		
		
					successMsg = ApiUtil.getMsg("add", formName, addvalues, statusDesc, errList, successMsg); 
				}
			}
			else
			{
				errList.put(2899, "Permission Denied To Add Record(s).");
			}
		}
		String errorMessage = "";
		String successMessage = "";

		// The response depends on type, and a type other than xml, csv or json writes nothing.
		if ("xml".equalsIgnoreCase(type))
		{
			finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
			finalOutput +="<response>\n";
			finalOutput += ApiUtil.getXMLResponse(errList, successMsg);
			finalOutput +="</response>\n";
			response.setHeader("Content-disposition", "attachment;filename=\"success.xml\"");
			pw.println(finalOutput);
		}
		else if ("csv".equalsIgnoreCase(type))
		{
			finalOutput += ApiUtil.getCSVResponse(errList, successMsg);
			response.setHeader("Content-disposition", "attachment;filename=\"success.csv\"");
			pw.println(finalOutput);
		}
		else if ("json".equalsIgnoreCase(type))
		{
			finalOutput += ApiUtil.getJsonResponseForAdd(htbl, mulHtbl,errList, successMsg);
		    response.setHeader("Content-disposition", "attachment;filename=\"success.json\"");
		    pw.println(finalOutput);
		}
		
		return null;
	}
}
