/*
 * Duplicates the records listed in "deletegroup" and reports the outcome through request
 * attributes on the "failure" forward, whether or not the copy worked. Each returned record
 * context is checked for record errors, validation errors and script results, and the loop stops
 * at the first record that fails. A failure replaces the detailed text with a generic localized
 * message, and a context-level exception text overrides both. The exception path sets the same
 * attributes, so the view always finds them.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;

import java.io.IOException;
import java.util.ArrayList;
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
import org.jsoup.Jsoup;

public class DuplicateRecordAction extends DispatchAction{

	private static Logger logger = Logger.getLogger(DuplicateRecordAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String duplicateIdsString = request.getParameter("deletegroup");
		String[] values = duplicateIdsString.split(",");
		try
		{
			LiveUpdateContext mainContext = ZohoCreator.duplicateRecord(request, values);
			boolean status = true;
			String errorMsg = "";
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
			while(recordContextItr.hasNext()){
				FormRecordContext recordContext = (FormRecordContext)recordContextItr.next();
				// The record-level error message is taken first; validation errors are read only
				// when there is none.
				List errors = new ArrayList();
				if(recordContext != null)
				{
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();
					if(recordContextResult.getErrorMsg() != null) {
						errors.add(recordContextResult.getErrorMsg());
					}
					if(errors.isEmpty()) {
						errors = recordContextResult.getFormDataValidateErrors();
					}
					// Scripts are examined only when there are no errors, and an on-commit error
					// message overwrites the on-validate one.
					if(errors == null || errors.isEmpty()){
						if(recordContextResult.hasOnValidateResults())
						{
							RecordContextResult.OnValidateResults onValidateRes = recordContextResult.getOnValidateResults();
							errorMsg = onValidateRes.getErrorMsg();
							status=onValidateRes.getStatus();
							logger.log(Level.SEVERE, " ************ Duplicate RECORD ACTION hasOnValidateResults ***********"+errorMsg);
						}
						if(recordContextResult.hasOnCommitResults()){
							RecordContextResult.OnCommitResults onCommitRes = recordContextResult.getOnCommitResults();
							errorMsg = onCommitRes.getErrorMsg();
							logger.log(Level.SEVERE," ************ Duplicate RECORD ACTION hasOnCommitResults ***********"+errorMsg);
						}
					}
					// Errors are numbered, so ["A","B"] gives "<br> 1 . A.<br> 2 . B.", and any
					// non-empty list marks the copy as failed.
					if(errors != null){
						StringBuffer errorsStr = new StringBuffer();
						for(int i=0;i<errors.size();i++){
							errorsStr.append("<br> "+(i+1)+" . "+errors.get(i)+".");
						}
						if(!"".equals(errorsStr.toString())){
							errorMsg = errorsStr.toString();
							status = false;
						}
					}
					// Processing stops at the first failing record, so later records are not
					// inspected.
					if(status == false)
						break;
				}
			}
			// The numbered details are discarded here in favour of the generic localized error
			// message.
			if(status == false){
				errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.alertmsg.errduplicating");
			}
			// A non-empty context-level exception text replaces any earlier message and forces
			// failure.
			if(mainContext.getLiveUpdateContextExp()!=null && !"".equals(mainContext.getLiveUpdateContextExp()))
			{
				errorMsg = mainContext.getLiveUpdateContextExp();
				logger.log(Level.SEVERE," ************ Duplicate RECORD ACTION LiveUpdateContextExp ***********"+errorMsg);
				status = false;
			}
			errorMsg = errorMsg!=null?errorMsg:"";

			request.setAttribute("error", !status);
			// Jsoup parsing leaves only the text content, so markup in the message is not passed
			// to the view.
			request.setAttribute("errMsg", Jsoup.parse(errorMsg).text());
			List errorTempList=new ArrayList();
			request.setAttribute("errorlist",errorTempList);
			request.setAttribute("noValues",false);
			if(status)
			{
				request.setAttribute("successMsg", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.duplicatemsg"));
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, " ************New Duplicate Record Code Failed***********", ex);
			request.setAttribute("error", true);
			request.setAttribute("errMsg", "");
			request.setAttribute("errorlist", new ArrayList());
			request.setAttribute("noValues", false);
			request.removeAttribute("successMsg");
			// The message lookup has its own try, so if it fails errMsg stays as the empty string
			// set above.
			try
			{
				request.setAttribute("errMsg", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.alertmsg.errduplicating"));
			}
			catch(Exception msgEx)
			{
				logger.log(Level.SEVERE, " ************ Duplicate RECORD ACTION message lookup failed ***********", msgEx);
			}
		}
		// The same forward serves success and failure; the view tells them apart by the "error"
		// attribute.
		return mapping.findForward("failure");
	}
		
}
