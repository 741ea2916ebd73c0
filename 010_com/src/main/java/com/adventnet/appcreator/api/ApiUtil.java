package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ApiUtil {

	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());
	private static ApiBean apiBean = null;

	static {
		try {
			apiBean = (ApiBean) BeanUtil.lookup("ApiBean");
		}
		catch (Exception estat) {
			LOGGER.log(Level.SEVERE,"Exception", estat);
		}
	}

	public static ApiBean getApiBean() {
		try {
			return apiBean;
		}
		catch (Exception ee) {
			LOGGER.log(Level.SEVERE,"Exception", ee);
			return null;
		}
	}

	public static Hashtable addRecord(HttpServletRequest request, String appOwner, String loginUser, String formName, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, DataObject dobject,Locale locale) {
		return addRecord(null,request, appOwner, loginUser, formName, htbl, mulHtbl, statusDesc, dobject,locale);
	}

	public static Hashtable addRecord(DataObject toaddObject,HttpServletRequest request, String appOwner, String loginUser, String formName, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, DataObject dobject,Locale locale) {
		Long fid = null;
		try {
			Row row = dobject.getRow("Form");
			if (row != null) {
				fid = (Long) row.get("FORM_ID");
			}   
			// A null login user becomes "-100" before any email lookup.
			if (loginUser == null) {
				loginUser = "-100";
			}
			statusDesc=addRecord(toaddObject,request,appOwner, loginUser, fid, htbl, mulHtbl, statusDesc,locale);
		}   
		catch (DataAccessException dd) {
			LOGGER.log(Level.SEVERE, "Exception", dd);
		}
		return statusDesc;
	}

	public static Hashtable addRecord(DataObject toaddObject,HttpServletRequest request, String appOwner, String loginUser, Long fid, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, Locale locale) {
		List dummyList=new ArrayList();
		List err = new ArrayList();
		String errMsg="";
		String statusMsg="";
		int start=0;
		int end=0;

		try {
			ApiBean apiBean = getApiBean();
			htbl.put(DataModelConstants.API_CONSTANT,true);

			// Request attributes, when present, take precedence over the lookup by user name.
			String appOwnerEmail = request.getAttribute("sharedByEmailID") != null ? (String)request.getAttribute("sharedByEmailID") : AppCreatorUtil.getEmailFromUserName(appOwner);
			String loginUserEmail = request.getAttribute("loginUserEmail") != null ? (String)request.getAttribute("loginUserEmail") : AppCreatorUtil.getEmailFromUserName(loginUser);

			statusDesc = apiBean.addRecord(toaddObject,request,fid, appOwner, htbl, mulHtbl, dummyList, loginUser, appOwnerEmail, loginUserEmail, locale);
			String tableName = (String)statusDesc.get("tableName");
			DataObject valueDob=(DataObject)statusDesc.get("addedDobj");
			if(valueDob!=null){
				Row addedRow=valueDob.getRow(tableName);
				htbl.put("ID", addedRow.get("RECORD_LINK_ID"));
			}
			List errors = (List)statusDesc.get("errors");
			// The on-commit script and the reports sync run only when there are no errors and the
			// caller passed no toaddObject.
			if(errors.isEmpty() && toaddObject == null) {
				//execute on commit script

				statusDesc = AppCreatorUtil.executeOnCommitScript(statusDesc);

				HashMap onSuccParamsMap = (HashMap) statusDesc.get("onSuccParamsMap");

				//re-synching with reports:

				Hashtable workflowTemplateVars = (Hashtable) onSuccParamsMap.get("workflowTemplateVars");
				HashMap subFormRecsMapForReports = (HashMap) onSuccParamsMap.get("subFormRecsMapForReports");

				// Sync failures are only logged, and the add result is still returned.
				try {

					Long recLinkID = ((Long) workflowTemplateVars.get("ID"));
					HashMap paramsMap = ReportsUtil.getParamsMapForSynching(request,fid);
					// The clone lets each subform overwrite ZCFORMID and ZCAPPID without changing
					// paramsMap.
					HashMap subFormParamsMap = (HashMap)paramsMap.clone();
					for(Iterator keyItr = subFormRecsMapForReports.keySet().iterator(); keyItr.hasNext();) {
						// Each list holds two record lists at indexes 0 and 1, the form ID at 2
						// and the app ID at 3.
						List eachSubFormCompList = (List)subFormRecsMapForReports.get(keyItr.next());
						subFormParamsMap.put("ZCFORMID", ((Long)eachSubFormCompList.get(2)));
						subFormParamsMap.put("ZCAPPID", ((Long)eachSubFormCompList.get(3)));
						ReportsUtil.syncRecordsInZohoReports("ADDRECORD", subFormParamsMap,  ((List)eachSubFormCompList.get(0)),((List)eachSubFormCompList.get(1)));
					}

				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception", e);
				}


			}
		}
		catch (OnSubmitException ose) {
			LOGGER.log(Level.SEVERE, "Exception", ose);

			Iterator it=dummyList.iterator();

			errMsg=ose.getErrorMessage();

			//Removing <strong> & </strong> and replacing <br>, <h2> & </h2> with empty space
			errMsg = errMsg.replace("<strong>","");
			errMsg = errMsg.replace("<br>"," ");
			errMsg = errMsg.replace("<h2>"," ");
			errMsg = errMsg.replace("</h2>"," ");
			errMsg = errMsg.replace("</strong>","");

			errMsg = errMsg.trim();

			// dummyList is read three entries at a time, in the order map, workflow instance ID,
			// then workflow type. Only the map and the type feed the message.
			while(it.hasNext()) {
				HashMap map= (HashMap) it.next();
				Long wfInstanceID = (Long) it.next();
				int wfType = (Integer) it.next();
				statusMsg +=ErrorMessage.getUserMessages(map,3, wfType);

			}

			//Removing HTML tags from statusMesage
			StringBuffer sb = new StringBuffer(statusMsg);
			// Strips tag-like spans until no '<' remains. The loop stops early if no '>' is left,
			// so an unclosed '<' stays in the text.
			while(sb.indexOf("<")>-1)
			{
				start = sb.indexOf("<");
				end = sb.indexOf(">");
				if(end < 0)
				{
					break;
				}
				// When a stray '>' comes before the next '<', the span from that '>' through the
				// '<' is replaced, so the loop still makes progress.
				if(start > end)
				{
					sb = sb.replace(end,start+1, " ");
				}
				else {
					// For example, "a<b>c" becomes "a c", since each tag becomes a single space.
					sb = sb.replace(start, end+1," ");
				}
			}
			statusMsg = sb.toString();
			statusMsg = statusMsg.trim();


			// The error list is replaced by a single entry: the cleaned exception text, a space,
			// then the workflow messages.
			errMsg += " "+statusMsg;
			err.add(errMsg);
			statusDesc.put("errors",err);
			return statusDesc;
		}
		catch (Exception addExp) {
			LOGGER.log(Level.SEVERE, "Exception", addExp);
		}
		return statusDesc;
	}
}
