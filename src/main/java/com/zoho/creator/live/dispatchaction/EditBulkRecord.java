/*
 * Applies one bulk edit, covering the fields named in "SelLabel", to every record listed in
 * "updateIdList". The submitted values are gathered into tables and passed to
 * ZohoCreator.editBulkRecord. The returned record contexts are walked until the first one with
 * errors or an on-update error message. The reply is a three-element JSON array of an
 * errors-or-success object, a msg object and an info object, each key suffixed with a form id. Any
 * exception is logged and answered with status 500 if the response is not yet committed.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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

public class EditBulkRecord extends DispatchAction{

	private static Logger logger = Logger.getLogger(EditBulkRecord.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
	
		try
		{
			String[] updatedCompArr = request.getParameterValues("SelLabel");
			String updateIdList = request.getParameter("updateIdList");
			String[] updateIdArray = updateIdList.split(",");
			Long formid = Long.valueOf(request.getParameter("formid"));
			Hashtable valueTable = AppCreatorUtil.getValueTable(request);	
			RecordActionForm fInfo = (RecordActionForm) form;
			valueTable.put("ZCGridActionForm", fInfo);
			Hashtable multiValuetable = AppCreatorUtil.getValuesTable(request);
			Hashtable errorTable = new Hashtable();
			// The edit call reads the submitted values through the keys "htbl" and "mulhtbl"; the
			// error table starts empty.
			Map<String, Hashtable> recMap = new HashMap<String, Hashtable>();
			recMap.put("htbl", valueTable);
			recMap.put("mulhtbl", multiValuetable);
			recMap.put("errortbl",errorTable);
			LiveUpdateContext mainContext = ZohoCreator.editBulkRecord(request, updateIdArray, recMap, updatedCompArr);
			JSONObject errorsMsg = new JSONObject();
			boolean isError = false;
			String statusMsg = "";
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
			while(recordContextItr.hasNext()){
				FormRecordContext recordContext = (FormRecordContext)recordContextItr.next();
				if(recordContext == null)
					continue;
				RecordContextResult recordContextResult = recordContext.getRecordContextResult();
				List errors = new ArrayList();
				// Errors come from the record first, then from the context-level exception text,
				// and only then from form validation.
				if(recordContextResult.getErrorMsg() != null) {
					errors.add(recordContextResult.getErrorMsg());
				}
				else if(mainContext.getLiveUpdateContextExp()!=null && !"".equals(mainContext.getLiveUpdateContextExp()))
				{
					errors.add(mainContext.getLiveUpdateContextExp());
				}
				if(errors.isEmpty()) {
					errors = recordContextResult.getFormDataValidateErrors();
				}	
				if(errors != null && !errors.isEmpty()){
					isError = true;
					String origError = "";
					String labelName = "";
					String errorAlone = "";
					JSONArray errorsArray = new JSONArray();
					// The error key uses the context's form id, while the success, msg and info
					// keys use the "formid" request parameter.
					errorsMsg.put("errors"+mainContext.getFormId(), errorsArray);
					for(int i=0;i<errors.size();i++){
						origError = (String)errors.get(i);
						// Errors of the form "label*message" are keyed by their field label
						if(origError.indexOf("*")!=-1) {
							errorAlone = origError.substring(origError.indexOf("*")+1);
							labelName = origError.substring(0,origError.indexOf("*"));
							JSONObject eachError = new JSONObject();
							if(errorAlone!=null && !errorAlone.equals("")) {
								eachError.put(labelName,errorAlone);
							}
							errorsArray.put(eachError);
						}
						else{
							errorsArray.put(origError);
						}
					}
					// Only the first record with errors is reported; later records are not
					// examined.
					break;
				}
				// An on-update error message is sent as the msg text but does not set isError, so
				// the reply still carries the success message.
				if(recordContextResult.hasOnUpdateResults()) {
					RecordContextResult.OnUpdateResults onUpdateResut = recordContextResult.getOnUpdateResults();
					if(onUpdateResut.getErrorMsg()!=null && !"".equals(onUpdateResut.getErrorMsg())) {
						statusMsg = onUpdateResut.getErrorMsg();
						break;
					}
				}
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text");
			PrintWriter out = response.getWriter();
			JSONArray statusArray = new JSONArray();
			// errorsMsg is added before its success key is put, which still shows because the
			// array holds the same object.
			statusArray.put(errorsMsg);
			JSONObject msgMsg = new JSONObject();
			if(!isError) {
				errorsMsg.put("success"+formid, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.message.updatemsg"));
				msgMsg.put("msg"+formid, statusMsg);
			} 
			else {
				// "Permission Denied" appearing anywhere in the serialized errors selects that
				// fixed msg text.
				if(errorsMsg!=null && errorsMsg.toString().contains("Permission Denied")) {
					msgMsg.put("msg"+formid, "Permission Denied.");
				}
				else {
					msgMsg.put("msg"+formid, "");
				}
			}
			statusArray.put(msgMsg);
			String infoMsg = "";
			JSONObject infMsg = new JSONObject();
			// The info entry is always sent with an empty string.
			infMsg.put("info"+formid, infoMsg);
			statusArray.put(infMsg);
			out.print(statusArray);
		}
		catch(Exception e)
		{			
			// On failure an error status is sent instead of the JSON array.
			logger.log(Level.SEVERE, " ************New Bulk Edit Code failed***********",e);
			// sendError is skipped once output is committed, since a committed response can no
			// longer change its status.
			if(!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}
}
