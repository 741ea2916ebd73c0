/*
 * Validates a submitted form against its stored definition and reports the outcome either through
 * a Struts forward or as a JSON array written to the response. The execute method loads the form's
 * components and runs the shared validator, collecting error strings. It then echoes each
 * positively sequenced component's submitted values into a JSON array. It reads formID, sharedBy
 * and appDetails from request attributes. Embedded and mobile requests get a forward, and all
 * other requests get a JSON reply and a null forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateSubForm extends DispatchAction {
	
	private static Logger logger = Logger.getLogger(ValidateSubForm.class.getName());
	
	/**
	 * Overrides the dispatch logic, so every request mapped to this action runs this method
	 * whatever its method parameter.
	 */
	@Override
public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		DataObject pageComponent = null;
		
		String errorMsg = "";		
		String pageComponentDisplayName = null;
		Long formID = (Long)request.getAttribute("formID");
		String appowner = (String)request.getAttribute("sharedBy");
		Hashtable datatable = new Hashtable();
		Hashtable datatable2 = new Hashtable();
		JSONArray formCompArray = new JSONArray();
		// The first table gives one value per field name; the second gives String arrays, which
		// are read below for multi-select fields.
		datatable=AppCreatorUtil.getValueTable(request);
		datatable2=AppCreatorUtil.getValuesTable(request);
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
		String zcErrMsg = "";
		
		String successMsg = request.getParameter("successMsg");
		// The form's stored success message is used only when the request supplies none or only
		// whitespace.
		if(successMsg==null || successMsg.trim().equals(""))
		{
		try{	
		DataObject appDetails = (DataObject)request.getAttribute("appDetails");	
		successMsg = (String)appDetails.getRow("Form").get("SUCCESS_MSG");
		}catch(DataAccessException dae)
		{
			// Only a DataAccessException aborts the request; any other failure, such as an absent
			// appDetails attribute, is ignored and successMsg keeps the request's value.
			throw new ServletException(dae);
		}
		catch(Exception e){
		}
		
		// The stored default English text is replaced by the localized message keyed
		// zc.formlive.dataaddedsuccess.
		if("Data Added SuccessFully!".equals(successMsg))
		{
			successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formlive.dataaddedsuccess");
		}
		}
		List errors=new ArrayList();
		String statusMsg = "";
		String statusMsgCheck = "";
		
		String dateFormat = request.getParameter("dateFormat");
		
		try
		{
			String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
			String loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
			AppCreatorUtil.getLocale(request);
			pageComponent = PersistenceUtil.getFormDetails(formID, false, true);
			// Errors come back as strings; field errors are later split at '*', so "Name*is
			// required" yields label "Name" and message "is required".
			errors = Validation.validateForm(pageComponent,formID,datatable,datatable2,true,appowner,loginUser,false,true);
			// Restricts the component rows to those belonging to this form.
			Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
			Iterator its = pageComponent.getRows("Form_Component", cr);// No I18N
			while(its.hasNext())
			{
				Row fcRow = (Row) its.next();
				JSONObject fcDetails = new JSONObject();
				int seq = (Integer)fcRow.get("SEQUENCE_NUMBER");
				String sfLabelName = (String)fcRow.get("LABEL_NAME");
				// Components whose sequence number is zero or negative are not echoed back.
				if(seq>0)
				{
					
					Long formCompID = (Long) fcRow.get("FORM_COMPONENT_ID");
					int fcType = (Integer) fcRow.get("COMPONENT_TYPE");
					fcDetails.put("fieldName", fcRow.get("DISPLAY_NAME"));
					fcDetails.put("seq",seq);
					fcDetails.put("labelName",sfLabelName);
					fcDetails.put("fcType", fcType);
					fcDetails.put("formCompID", formCompID);				
					fcDetails.put("paramType","single");
					// Single selects echo their one value, while multi selects echo a value only
					// for display types 103 and 102, joined and marked as multi.
					if(AppCreatorUtil.containsRow(pageComponent, "Form_Select", "FORM_COMPONENT_ID", formCompID))
					{
						if(AppCreatorUtil.containsRow(pageComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formCompID))
						{
							fcDetails.put("value", datatable.get(sfLabelName));////No I18N
						}
						else
						{
							Row formSelectRow = pageComponent.getRow("Form_Select", fcRow);
							Row multiSelectRow = pageComponent.getRow("Form_Multi_Select", formSelectRow);
							int displayType = (Integer)(multiSelectRow.get("DISPLAY_TYPE"));
							if(displayType == 103 || displayType == 102)
							{
								String [] pickValues =(String[])datatable2.get(sfLabelName);	
								String mulVal="";
								if(pickValues!=null){
									// Joins the picked values with commas, so {"a","b","c"}
									// becomes "a,b,c"; with no picks the value is an empty string.
									for(int i=0; i<pickValues.length;i++)
									{
									if (i==0)
										mulVal +=pickValues[i];												
									else
										mulVal +=","+ pickValues[i]; // No I18N
									}
								}
								fcDetails.put("value", mulVal);////No I18N
								fcDetails.put("paramType","multi");
							}
						}
					}
					else if(fcType == 20)
					{
						String src = (String)datatable.get("zcsource-"+sfLabelName);
						String title = (String)datatable.get("zctitle-"+sfLabelName);
						String altText = (String)datatable.get("zcalttext-"+sfLabelName);
						String link =  (String)datatable.get("zcfieldlink-"+sfLabelName);							
						fcDetails.put("zcsource-"+sfLabelName,src);
						fcDetails.put("zctitle-"+sfLabelName,title);
						fcDetails.put("zcalttext-"+sfLabelName,altText);
						fcDetails.put("zcfieldlink-"+sfLabelName,link);		
					}else if(fcType == 21)
					{
						String url = (String)datatable.get("zcurl-"+sfLabelName);
						String link = (String)datatable.get("zclnkname-"+sfLabelName);	
						String title = (String)datatable.get("zctitle-"+sfLabelName);		
						fcDetails.put("zcurl-"+sfLabelName,url);
						fcDetails.put("zclnkname-"+sfLabelName,link);	
						fcDetails.put("zctitle-"+sfLabelName,title);						
					}
					else
					{
						 fcDetails.put("value", datatable.get(sfLabelName));////No I18N
					}
					// Components are added in the order the row iterator returns them.
					formCompArray.put(fcDetails);

				}
			}
			// Exposes the raw error list to forwarded views.
			request.setAttribute("errors", errors);

			StringBuffer errorsStr = new StringBuffer();
			//building errors to be shown in web application view page
			if(errors.size()>0)			
			{
				// Builds a numbered HTML list; two errors A and B give "<br> 1 . A.<br> 2 . B.".
				for(int i=0;i<errors.size();i++)
				{
					errorsStr.append("<br> "+(i+1)+" . "+errors.get(i)+".");//No I18N
				}														
				
				zcErrMsg = errorsStr.toString();							
			}		
		}
		catch(Exception exp)
		{
			// Any failure here, including one from validation, leaves zcErrMsg set so the request
			// is reported as failed.
			logger.log(Level.SEVERE,"Exception",exp);
			// getMessage may be null, so the exception text is used in that case.
			zcErrMsg = exp.getMessage() != null ? exp.getMessage() : exp.toString();
		}
		String mobile = request.getParameter("zc-mobile");
		// The forward path is used when either scriptembed or zc-mobile equals "true".
		boolean newPage = "true".equals(request.getParameter("scriptembed")) || "true".equals(mobile);
		if(newPage)
		{	
			if(!(zcErrMsg==null || zcErrMsg.equals("")))
			{
				// statusMsg is still empty here, so the combined error text becomes the displayed
				// message.
				if(statusMsg.equals(""))
				{
					statusMsg = zcErrMsg;
				}
				
				request.setAttribute("errorMsg", statusMsg);
				return mapping.findForward("failure");
			}
			request.setAttribute("successMsg", successMsg);
			// The parent flag is true only when open_frame equals "parent".
			request.setAttribute("parent", "parent".equals(request.getParameter("open_frame")));
			request.setAttribute("zc-mobile", mobile);
			return mapping.findForward("success");			
		}	
		try
		{
			// The reply array holds the status object first, then an optional errorMsg object,
			// then the component array last.
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8"); //No I18N
			response.getWriter();
			JSONArray statusArray = new JSONArray();
			JSONObject errorsMsg = new JSONObject();
			statusArray.put(errorsMsg);
			if((!(zcErrMsg==null || zcErrMsg.equals(""))))
			{
				JSONArray errorsArray = new JSONArray();				
				errorsMsg.put("errors"+formID,errorsArray);
				
				if(zcErrMsg.equals(statusMsg))
				{
					zcErrMsg = "";
				}
				
				if(statusMsg.equals(""))
				{
					statusMsg = zcErrMsg;					
				}
				String origError = "";
				String errorAlone = "";
				String labelName = "";
				for(int i=0;i<errors.size();i++){										
					origError = (String)errors.get(i);		
					// Takes the text from the last "Duplicate entry" up to, but not including, the
					// final character, so "Duplicate entry 'a'." becomes "Duplicate entry 'a'".
					if(origError.indexOf("Duplicate entry")!=-1) {						
						statusMsg = origError.substring(origError.lastIndexOf("Duplicate entry"),origError.length()-1);
					} else if(origError.indexOf("Usage limit ")!=-1||origError.indexOf("This application is disabled")!=-1) {
						statusMsg = origError;
					} 
					else
					{							
						// Text after the first '*' is the message and text before it is the field
						// label.
						errorAlone = origError.substring(origError.indexOf("*")+1);
						labelName = origError.substring(0,origError.indexOf("*"));
						JSONObject eachError = new JSONObject();
						// An empty message still adds an empty object, so the array length matches
						// the number of field errors.
						if(!(errorAlone==null || errorAlone.equals("")))
						{
							eachError.put(labelName,errorAlone);
						}					
						
						errorsArray.put(eachError);
						statusMsgCheck = "Error";
					}	
				}														
			}
			else if(!(errorMsg==null || "".equals(errorMsg)))
			{				
				successMsg= (successMsg==null || successMsg.equals("")) ?"zc_success":successMsg; 
				errorsMsg.put("success"+formID,successMsg);
				logger.log(Level.SEVERE,"2.errorsMsg::"+errorsMsg);
			}
			else
			{
				// With no message the key gets "zc_success"; for formID 12 the key is "success12".
				successMsg= (successMsg==null || successMsg.equals("")) ?"zc_success":successMsg; 
				errorsMsg.put("success"+formID,successMsg);
				logger.log(Level.SEVERE,"1.errorsMsg::"+errorsMsg);
			}
			if(!(errorMsg==null || errorMsg.equals("")))
			{
				JSONObject errMsg = new JSONObject();
				errMsg.put("errorMsg"+formID,errorMsg);//No I18N
				statusArray.put(errMsg);
			}
			
			// The echoed components are always the last element, so clients can find them by
			// position.
			statusArray.put(formCompArray);			
			response.getWriter().print(statusArray.toString());
		}
		catch(Exception ioe)
		{
			logger.log(Level.SEVERE,"Exception",ioe);
		}
		// A null forward tells Struts the response has already been written here.
		return null;
	}
}
