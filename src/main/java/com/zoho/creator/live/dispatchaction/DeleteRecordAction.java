/*
 * Deletes one or more records of a form and answers with a JSON array written as plain text. The
 * record IDs come from the comma-separated "deletegroup" parameter and are passed to
 * ZohoCreator.deleteRecords. The record contexts it returns are then walked to collect each
 * record's validate and commit script results into a success list or an error list. The top-level
 * array can hold a success message, a message duration, "successList" and "errorList", and each
 * entry is added only when it is non-empty. A permission error from the delete call ends the
 * request early with its own one-element array.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

/**
 * Overrides execute directly rather than relying on DispatchAction's method dispatch, so every
 * request mapped here takes the same path.
 */
public class DeleteRecordAction extends DispatchAction{

	private static Logger logger = Logger.getLogger(DeleteRecordAction.class.getName());

	/**
	 * Always returns null because the JSON array is written straight to the response as plain
	 * text. Any exception is logged and, if nothing was sent yet, answered with a server error.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {	
		
		Locale locale = AppCreatorUtil.getLocale(request);
		Long formID = null;
		String succMsg = "";
		String succMsgDuration = "";	
		JSONArray failureArray;
		JSONArray successArray;
		try 
		{				
			// The "formBasedOperation" attribute must be a Boolean true for the ID to be resolved
			// from the app and form link names. If it is null or false, the "formID" parameter is
			// parsed instead, and a missing or non-numeric value throws and ends in the outer
			// catch as a server error.
			if(request.getAttribute("formBasedOperation")!=null && (Boolean)request.getAttribute("formBasedOperation"))
			{
				ZCApplication zcApp=MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName")); 
				ZCForm zcForm=zcApp.getForm(request.getParameter("formLinkName")); 
				formID = zcForm.getFormId(); 
			}
			else
			{
				formID = Long.parseLong(request.getParameter("formID"));				 
			}
			String sharedByZuid = (String)request.getAttribute("sharedBy");
			String loginUserZuid = (String)request.getAttribute("loginUser");			
			List<Long> recordLinkIDList =  getDeleteRecLinkIDs(request);
			// The message key depends on how many IDs were parsed. For example, "deletegroup=5"
			// gives one ID and the singular key, while "5,7" or an empty group gives the plural
			// key. A commit script's own success message can later replace this text.
			succMsg = AppCreatorUtil.getMessage(locale, recordLinkIDList.size() == 1 ? "zc.alertmsg.recdeleted" : "zc.alertmsg.recsdeleted");
			HashMap resultMap = new HashMap();
			JSONArray responseArr = new JSONArray();
			failureArray = new JSONArray();
			successArray = new JSONArray();
			try
			{
				resultMap = ZohoCreator.deleteRecords(request, recordLinkIDList);
			}
			catch(LiveUpdateException e)
			{				
				// A permission error ends the request here with a one-element array holding only
				// "permissionError". The success message is not sent. Other error codes are rethrown.
				if(e.getErrorCode() == LiveUpdateException.ErrorCode.PERMISSION_ERROR)
				{
					succMsg = "";
					PrintWriter out = null;
					JSONObject errObj = new JSONObject();
					errObj.put("permissionError", "You don't have permissions to delete the record.");
					responseArr.put(errObj);	
					response.setCharacterEncoding("UTF-8");
					response.setContentType("text/plain");
					out = response.getWriter();
					out.print(responseArr);					
					return null;
				}
				throw e;
			}
			// The delete result map is read by the keys "mainContext" and "viewFields". If
			// "mainContext" is absent, the dereference below throws and the outer catch answers
			// with a server error.
			LiveUpdateContext mainContext = (LiveUpdateContext) resultMap.get("mainContext");
			List<ZCViewField> viewFields = (List<ZCViewField>) resultMap.get("viewFields");
			boolean isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
			// The first iterator is used only to test whether any record context exists. A fresh
			// iterator is then taken for the loop, or null when there are none. In that case the
			// response carries only the success message and duration.
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator().hasNext() ? mainContext.getRecordContextIterator() : null;			
			if(recordContextItr != null)
			{
				while(recordContextItr.hasNext())
				{
					FormRecordContext recordContext = recordContextItr.next();
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();
					String errorMsg = "";
					boolean hasScript = false;
					RecordContextResult.OnValidateResults onValidateResult = null;
					RecordContextResult.OnCommitResults onCommitResult = null;
					if(recordContextResult.hasOnValidateResults())
					{
						onValidateResult = recordContextResult.getOnValidateResults();
						hasScript = true;
					}
					if(recordContextResult.hasOnCommitResults())
					{
						onCommitResult = recordContextResult.getOnCommitResults();
						hasScript = true;
					}
					// Records whose context has neither validate nor commit results are left out
					// of both lists. Only records that ran a script are reported to the client.
					if(hasScript)
					{
						List recordDetails = recordContext.getRecordContextMeta().getRecordsBasedOnview(viewFields, recordContext);
						// With no validate result, the status defaults to true, so a record that
						// ran only a commit script lands in successList.
						boolean status = onValidateResult != null ? onValidateResult.getStatus() : true;	
						StringBuffer alertMessage = new StringBuffer();
						if(onValidateResult != null && onValidateResult.getAlertMessage()!= null && onValidateResult.getAlertMessage().length() > 0)
						{
							// Only the first alert entry is used. It is HTML-encoded here only for
							// new population, but both paths pass through filterXss when the alert
							// is added to the record array.
							if(isNewPopulation)
							{
								alertMessage.append(IAMEncoder.encodeHTML(onValidateResult.getAlertMessage().get(0).toString()));
							}
							else
							{
								alertMessage.append(onValidateResult.getAlertMessage().get(0));
							}
						}
						StringBuffer infoMessage = new StringBuffer();
						JSONObject infoMsgObj = new JSONObject();		
						// Plain text stored under "onvalidateinfo" takes priority. Otherwise, for
						// new population, the whole validate info object is kept under key "1" so
						// it can be turned into HTML after the commit info is read.
						if(onValidateResult != null && onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().has("onvalidateinfo"))
						{
							infoMessage.append(onValidateResult.getInfoMessage().get("onvalidateinfo"));
						}
						else if(isNewPopulation && onValidateResult != null && onValidateResult.getInfoMessage() != null)
						{
							infoMsgObj.put("1", onValidateResult.getInfoMessage());
						}
						// When both scripts supply a non-empty error message, the commit message
						// read below replaces the validate one.
						errorMsg = onValidateResult != null && onValidateResult.getErrorMsg() != null && !"".equals(onValidateResult.getErrorMsg()) ? onValidateResult.getErrorMsg() : errorMsg;
						if(onCommitResult!= null)
						{
							// succMsg and succMsgDuration are shared by all records in the loop.
							// The last record whose commit result has a non-empty value sets the
							// text for the whole response.
							succMsg =  onCommitResult.getSuccessMsg() != null && !"".equals(onCommitResult.getSuccessMsg())  ? onCommitResult.getSuccessMsg() : succMsg;	
							succMsgDuration =  onCommitResult.getSuccessMsgDuration() != null && !"".equals(onCommitResult.getSuccessMsgDuration())  ? onCommitResult.getSuccessMsgDuration() : succMsgDuration;	
							if(onCommitResult.getInfoMessage() != null && onCommitResult.getInfoMessage().has("oncommitinfo"))
							{
								infoMessage.append(onCommitResult.getInfoMessage().get("oncommitinfo"));
							}
							else if(isNewPopulation && onCommitResult.getInfoMessage() != null)
							{
								infoMsgObj.put("2", onCommitResult.getInfoMessage());
							}
							errorMsg = onCommitResult.getErrorMsg() != null && !"".equals(onCommitResult.getErrorMsg()) ? onCommitResult.getErrorMsg() : errorMsg;
						}
						
						// Each record's array always starts with recordDetails and then status.
						// After these come alert, msg and info, in that order, each only when
						// present.
						JSONArray recArray = new JSONArray();
						JSONObject recObject = new JSONObject();
						recObject.put("recordDetails", recordDetails.toString());
						recArray.put(recObject);
						JSONObject statusObject = new JSONObject();
						statusObject.put("status", status);
						recArray.put(statusObject);
						if(!"".equals(alertMessage.toString()))
						{
							JSONObject alertObject = new JSONObject();
							alertObject.put("alert", AppCreatorUtil.filterXss(alertMessage.toString()));
							recArray.put(alertObject);
						}
						if(!"".equals(errorMsg))
						{
							JSONObject msgObject = new JSONObject();
							msgObject.put("msg", AppCreatorUtil.filterXss(errorMsg));
							recArray.put(msgObject);
						}
						if(!"".equals(infoMessage.toString()))
						{
							JSONObject infoObject = new JSONObject();
							infoObject.put("info", AppCreatorUtil.filterXss(infoMessage.toString()));
							recArray.put(infoObject);
						}
						else if(isNewPopulation && infoMsgObj.length() > 0)
						{
							if(infoMsgObj.has("1"))
							{
								JSONObject infoObject = infoMsgObj.getJSONObject("1");
								if(infoObject.has("HeaderMsg"))
								{
									infoMessage.append("<b>");	
									infoMessage.append(infoObject.get("HeaderMsg").toString());	
									infoMessage.append("</b>");	
									infoMessage.append("<br>");	
									infoMessage.append("<br>");
								}
								if(infoObject.has("UserMsgs"))
								{
									JSONArray validateInfo = infoObject.getJSONArray("UserMsgs");	
									for(int i = 0;i < validateInfo.length();i++)
									{
										infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));
										infoMessage.append("<br>");
									}
								}

							}
							if(infoMsgObj.has("2"))
							{
								if(infoMsgObj.has("1"))
								{
									infoMessage.append("<br>");
								}
								JSONObject infoObject = infoMsgObj.getJSONObject("2");
								if(infoObject.has("HeaderMsg"))
								{
									infoMessage.append("<b>");
									infoMessage.append(infoObject.get("HeaderMsg"));
									infoMessage.append("</b>");
									infoMessage.append("<br>");
									infoMessage.append("<br>");
								}
								if(infoObject.has("UserMsgs"))
								{
									JSONArray successInfo = infoObject.getJSONArray("UserMsgs");	
									for(int i = 0;i < successInfo.length();i++)
									{
										infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));	
										infoMessage.append("<br>");
									}
								}

							}
							JSONObject infoObject = new JSONObject();
							infoObject.put("info", AppCreatorUtil.filterXss(infoMessage.toString())); 
							recArray.put(infoObject);
						}	
						JSONObject recordResult = new JSONObject();
						// The record's entry is keyed by its HTML-encoded record link ID. The
						// status computed above decides which list it joins.
						recordResult.put(IAMEncoder.encodeHTML(recordContext.getRecordLinkId().toString()), recArray);
						if(status)
						{
							successArray.put(recordResult);
						}
						else
						{
							failureArray.put(recordResult);
						}					
					}					
				}
			}
			// The top-level order is fixed: success message, duration, successList and then
			// errorList. Each is skipped when it is empty.
			if(succMsg != null && !"".equals(succMsg))
			{
				JSONObject succObj = new JSONObject();
				succObj.put("success", AppCreatorUtil.filterXss(succMsg));
				responseArr.put(succObj);
			}
			if(succMsgDuration != null && !"".equals(succMsgDuration))
			{
				JSONObject succDurationObj = new JSONObject();
				succDurationObj.put("successMsgDuration", AppCreatorUtil.filterXss(succMsgDuration));
				responseArr.put(succDurationObj);
			}
			if(successArray.length() > 0)
			{
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("successList", successArray);
				responseArr.put(recStatusObj);
			}
			if(failureArray.length() > 0)
			{
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("errorList", failureArray);
				responseArr.put(recStatusObj);
			}
			PrintWriter out = null;				
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");				
			out = response.getWriter();
			out.print(responseArr);		
		}
		catch(Exception excp) 
		{			
			logger.log(Level.SEVERE, " ************New Delete Record Code Failed***********", excp);
			// An error status can be sent only while the response is uncommitted. Once output has
			// been flushed to the client, the failure is only logged.
			if(!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}

	/**
	 * Splits "deletegroup" on commas, trims each piece and skips blank ones, so " 12, ,34 " yields
	 * [12, 34] and a missing parameter yields an empty list. A non-numeric piece throws
	 * NumberFormatException, and in execute this lands in the outer catch and becomes a server
	 * error.
	 */
	private static List<Long> getDeleteRecLinkIDs(HttpServletRequest request)throws Exception
	{
		List<Long> recordLinkIDList = new ArrayList<Long>();
		String deleteGroup = request.getParameter("deletegroup");	
		String[] deleteGroupArr;
		if(deleteGroup!=null)
		{
			deleteGroupArr = deleteGroup.split(",");
			for(int pkCount=0;pkCount<deleteGroupArr.length;pkCount++)
			{
				String recLinkIDStr = deleteGroupArr[pkCount].trim();
				if(!("".equals(recLinkIDStr)))
				{
					recordLinkIDList.add(Long.parseLong(recLinkIDStr));
				}
			}
		}
		return recordLinkIDList; 
	}
}
