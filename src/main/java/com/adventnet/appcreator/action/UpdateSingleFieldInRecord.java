/*
 * Handles a Struts request that either prepares the editor for one field of a record or saves that
 * field's new value, chosen by the "operation" parameter. For "read" it copies request parameters
 * into request attributes, loads the column's option list and forwards to the "success" view. For
 * "write" it fills a Record from request attributes and parameters, updates it, runs the update
 * and commit scripts only when the update reported no error, syncs the report and writes a JSON
 * status array to the response. Any other operation value produces no response body. Exceptions
 * are logged, and only the write path answers with an HTTP 500.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.record.Record;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.RecordUtil;

import java.io.IOException;
import java.io.PrintWriter;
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

public class UpdateSingleFieldInRecord extends DispatchAction 
{
    private static Logger logger = Logger.getLogger(UpdateSingleFieldInRecord.class.getName());
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException
    {
        try
        {
            String operation=request.getParameter("operation");
            Record recordInfo=new Record();
            // A missing "operation" parameter makes this call throw; the outer catch logs it and
            // null is returned with no forward.
            if(operation.equals("read"))
            {
                recordInfo.setFormID(Long.valueOf(request.getParameter("formId")));
                recordInfo.setColumnName(request.getParameter("columnName"));
                String viewLinkName = request.getParameter("viewLinkName");
                request.setAttribute("viewLinkName", viewLinkName);
                // A missing or non-numeric formCompId throws here, which ends in the outer catch
                // as well.
                Long formCompId = Long.parseLong(request.getParameter("formCompId"));
                request.setAttribute("formCompId", formCompId);
                String labelName = request.getParameter("labelName");
                request.setAttribute("labelName", labelName);
                String recLinkId = request.getParameter("recLinkId");
                request.setAttribute("recLinkId", recLinkId);
                // The "formId" attribute the view receives is resolved from formCompId, not taken
                // from the formId parameter used above.
                request.setAttribute("formId", AppCreatorUtil.getFormId(formCompId));
                List<String> optionsList=FormUtil.getOptionList(recordInfo.getTableName(),recordInfo.getColumnName());
                request.setAttribute("optionList",optionsList);
                return mapping.findForward("success");
            }
            else
            {
                // These values come from request attributes rather than parameters, so they must
                // already be on the request before this action runs.
                recordInfo.setAppId((Long)request.getAttribute("appID"));
                recordInfo.setTimeZone((String)request.getAttribute("timeZone"));
                recordInfo.setLoginUserZuid((String)request.getAttribute("loginUser"));
                recordInfo.setLoginUserDisp((String)request.getAttribute("loginUserDisp"));
                recordInfo.setSharedBy((String)request.getAttribute("sharedBy"));
                recordInfo.setSharedByDisp((String)request.getAttribute("sharedByDisp"));
                recordInfo.setIpAddress(AppCreatorUtil.getIPAddress(request));
                recordInfo.setIpAddress(AppCreatorUtil.getIPAddress(request));
                if(operation.equals("write"))
                {
                    try{
                        Long formCompId = Long.parseLong(request.getParameter("formCompId"));
                        recordInfo.setFormID(AppCreatorUtil.getFormId(formCompId));
                        // The record to update is named by recLinkId, the only entry added to the
                        // update ID list.
                        recordInfo.getUpdateIdList().add(request.getParameter("recLinkId"));
                        recordInfo.setWorkflowTemplateVarsColl();
                        // The write request must send the label under the lowercase parameter
                        // "labelname", unlike "labelName" in the read branch.
                        recordInfo.setSelLabel(new String[] {request.getParameter("labelname")});
                        recordInfo.setSimpleValueTable(AppCreatorUtil.getValueTable(request));
                        recordInfo.setMultipleValueTable(AppCreatorUtil.getValuesTable(request));
                        RecordUtil.updateRecord(recordInfo);
                        // Scripts run only when the update left the error message empty, so a
                        // failed update skips both of them.
                        if(recordInfo.getErrorMsg().equals(""))
                        {
                            try
                            {
                                // A failure in the update script is only logged; it does not set
                                // an error message and the commit script still runs.
                                RecordUtil.executeOnUpdateScript(recordInfo,request);
                            }
                            catch(Exception exp)
                            {
                                logger.log(Level.SEVERE, "Exception", exp);
                            }
                            try
                            {
                                RecordUtil.executeOnCommit(recordInfo);
                            }
                            catch(Exception e)
                            {
                                logger.log(Level.SEVERE, "Exception", e);
                                // When the commit script fails, the sharer (sharedBy equal to the
                                // login user) gets the script error text, while any other user
                                // gets a generic message.
                                if(recordInfo.getSharedBy().equals(recordInfo.getLoginUserZuid()))
                                {
                                    recordInfo.setErrorMsg("Error at on success script.<br><br>Note: We are working on giving more meaningful error messages on script failures");
                                }
                                else
                                {
                                    recordInfo.setErrorMsg("Error occurred please contact application owner.");
                                }
                            }
                        }
                        // Report sync runs whether or not the update or scripts failed, and its
                        // failure is only logged.
                        try
                        {
                            RecordUtil.syncWithReport(recordInfo,request);
                        }
                        catch(Exception excp)
                        {
                            logger.log(Level.SEVERE, "Exception", excp);
                        }
                        // The success message is always set, but it is sent only when no error
                        // message is present.
                        recordInfo.setSuccessMsg(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.message.updatemsg"));
                        response.setCharacterEncoding("UTF-8");
                        response.setContentType("text");
                        PrintWriter writer=response.getWriter();
                        JSONArray statusArray=new JSONArray();
                        JSONObject statusMsgObj=new JSONObject();
                        statusArray.put(statusMsgObj);
                        // The body is a one-element array, for form ID 42 either
                        // [{"success42":"..."}] or [{"errors42":[{"Name":"Required"}]}].
                        if(recordInfo.getErrorMsg()!=null&&!recordInfo.getErrorMsg().equals(""))
                        {
                            JSONArray errorsArray=new JSONArray();
                            statusMsgObj.put("errors"+recordInfo.getFormID(),errorsArray);
                            recordInfo.setErrorMsg(AppCreatorUtil.replaceSpecialCharsForXml(recordInfo.getErrorMsg()));
                            String origError="";
                            String errorAlone="";
                            String thisLabelName="";
                            for(int i=0;i<recordInfo.getErrorsList().size();i++)
                            {
                                origError=(String)recordInfo.getErrorsList().get(i);
                                // Each errors-list entry is split at its first "*", so
                                // "Name*Required" gives label "Name" and message "Required".
                                errorAlone=origError.substring(origError.indexOf("*")+1);
                                thisLabelName=origError.substring(0,origError.indexOf("*"));
                                JSONObject eachError=new JSONObject();
                                // An entry with nothing after "*" still adds an empty object, so
                                // the array keeps one slot per entry.
                                if(errorAlone!=null&&!errorAlone.equals(""))
                                {
                                    eachError.put(thisLabelName,errorAlone);
                                }
                                errorsArray.put(eachError);
                            }
                        }
                        else
                        {
                            statusMsgObj.put("success"+recordInfo.getFormID(),recordInfo.getSuccessMsg());
                        }
                        writer.print(statusArray.toString());
                    }
                    catch(Exception exp)
                    {
                        logger.log(Level.SEVERE, "Exception", exp);
                        // sendError would throw IllegalStateException once the response is
                        // committed, so it is called only if nothing has been flushed yet.
                        if(!response.isCommitted())
                        {
                            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        }
                    }
                }
            }
        }
        catch(Exception exp)
        {
            logger.log(Level.SEVERE, "Exception", exp);
        }
        // Returning null tells Struts not to forward; the write path has already written its own
        // body.
        return null;
    }
}
