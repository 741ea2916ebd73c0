/*
 * Duplicates records named in a comma-separated request parameter and reduces the per-record
 * results to one JSON object with a STATUS of 1 or 2 and a MESSAGE. executeBean stores the number
 * of requested records in recordCount, which DuplicateStatusHandler.processResponse later reads to
 * choose a singular or plural success message, so executeBean must run before the handler is used.
 * The handler walks the record contexts, stops at the first failing record, lets a context-wide
 * exception override everything, and strips HTML from failure text.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.customMessages.LiveTranslationParser;
import com.zoho.creator.live.util.LiveUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class DuplicateOperation extends Record 
  {
    private static Logger logger = Logger.getLogger(Record.class.getName());
    private int recordCount;
    public DuplicateOperation(HttpServletRequest request) 
      {
        super(request);
      }

    @Override
    protected LiveUpdateContext executeBean() throws Exception 
      {
        // String.split drops trailing empty entries but keeps one entry for empty input: "a,b,c"
        // gives 3 ids, "" gives 1.
        String[] recLinkIds = request.getParameter("recLinkIds").split(",");
        // Exactly 1000 ids are accepted; 1001 throws before any duplication.
        if(recLinkIds.length>1000)
          {
            throw new IllegalArgumentException("Unable to delete more than 1000 records");
          }
        recordCount = recLinkIds.length;
        System.out.println("Records count is "+recordCount);
        return ZohoCreator.duplicateRecord(request, recLinkIds);
      }
    
    @Override
    protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception 
      {
        return new DuplicateStatusHandler(context);
      }
    
    class DuplicateStatusHandler extends StatusHandler
      {
        public DuplicateStatusHandler(LiveUpdateContext context) throws Exception 
          {
            super(context);
          }

        @SuppressWarnings("unchecked")
        @Override
        protected Status processResponse() throws Exception 
          {
            // status stays true unless errors, an on-validate result or a context exception clear
            // it.
            boolean status = true;
            String errorMsg = "";
            Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
            while(recordContextItr.hasNext())
              {
                FormRecordContext recordContext = recordContextItr.next();
                List errors = new ArrayList();
                if(recordContext == null)
                  {
                    continue;
                  }
                RecordContextResult recordContextResult = recordContext.getRecordContextResult();
                // The record's own error message wins; form validation errors are consulted only
                // when it is absent.
                if(recordContextResult.getErrorMsg() != null)
                  {
                    errors.add(recordContextResult.getErrorMsg());
                  }
                if(errors.isEmpty())
                  {
                    errors = recordContextResult.getFormDataValidateErrors();
                  }
                  // Without errors, the on-validate and on-commit hook results decide status and
                  // message.
                  if(errors == null || errors.isEmpty())
                  {
                    logger.log(Level.SEVERE," ************ Duplicate Case hasOnValidateResults ***********"+recordContextResult.hasOnValidateResults());
                    logger.log(Level.SEVERE," ************ Duplicate Case hasOnCommitResults ***********"+recordContextResult.hasOnCommitResults());
                    if(recordContextResult.hasOnValidateResults())
                    {
                      RecordContextResult.OnValidateResults onValidateRes = recordContextResult.getOnValidateResults();
                      status = onValidateRes.getStatus();
                      boolean isScriptCancelSubmit = onValidateRes.isScriptCancelSubmit();
                      JSONArray almsg = onValidateRes.getAlertMessage();
                      // The alert is used only when the script cancelled submission; its first
                      // element, if an array, is joined without separators, so ["a","b"] gives
                      // "ab".
                      if(almsg!=null && almsg.length()>0 && isScriptCancelSubmit)
                      {
                        Object alertMSG = almsg.get(0);
                        String alertString = "";
                        if(alertMSG instanceof JSONArray){
                          JSONArray alertJson =(JSONArray)alertMSG;
                          for(int i=0;i<(alertJson.length());i++)
                          {
                            alertString = alertString + alertJson.getString(i);

                          }
                        }
                        else
                        {
                          alertString = ""+alertMSG;
                        }
                        errorMsg = alertString;

                      }
                      // Falls back to the validate hook's own error text when no alert text was
                      // taken.
                      if(StringUtils.isBlank(errorMsg))
                      {
                        errorMsg = onValidateRes.getErrorMsg();
                      }
                      logger.log(Level.SEVERE," ************ Duplicate Case hasOnValidateResults ***********"+errorMsg);
                    }
                    // A commit result replaces any message set above, even with null, which is
                    // turned into "" further down.
                    if(recordContextResult.hasOnCommitResults())
                    {
                      RecordContextResult.OnCommitResults onCommitRes = recordContextResult.getOnCommitResults();
                      errorMsg = onCommitRes.getErrorMsg();
                      logger.log(Level.SEVERE," ************ Duplicate Case hasOnCommitResults ***********"+errorMsg);
                    }
                   }
                
                // Errors are numbered: ["x","y"] gives "<br> 1 . x.<br> 2 . y." and marks failure;
                // an empty list leaves the message and status untouched.
                if(errors!=null)
                  {
                    StringBuffer errorsStr = new StringBuffer();
                    for(int i=0;i< errors.size();i++)
                      {
                        errorsStr.append("<br> "+(i+1)+" . "+errors.get(i)+".");
                      }
                    if(!"".equals(errorsStr.toString()))
                      {
                        errorMsg = errorsStr.toString();
                        status = false;
                      }
                  }
                if(!status)
                  {
                    break;
                  }
              }
            // A failure with no text gets the generic duplication error message.
            if(!status && StringUtils.isBlank(errorMsg))
            {
              errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.errduplicating");
            }
            // A context-wide exception overrides the loop's outcome and forces failure even when
            // every record succeeded.
            if(mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp())) 
              {
                errorMsg = mainContext.getLiveUpdateContextExp();
                logger.log(Level.SEVERE," ************ Duplicate Case LiveUpdateContextExp ***********"+errorMsg);
                status = false;
              }
            // Guards against a null message from the hooks before it is parsed below.
            errorMsg = errorMsg != null ? errorMsg : "";
            String responseMsg;
            if(status) {
              System.out.println("KEYS");
              System.out.println(LiveUtil.getMessage(LiveUtil.getLocale(request), "zc.viewlive.recsduplicated"));
              System.out.println(LiveUtil.getMessage(LiveUtil.getLocale(request), "zc.viewlive.duplicatemsg"));
              System.out.println("KEYS");
              System.out.println(LiveUtil.getMessage(LiveUtil.getLocale(request), "zc.viewlive.recsduplicated"));
              System.out.println(LiveUtil.getMessage(LiveUtil.getLocale(request), "zc.viewlive.duplicatemsg"));
              System.out.println(recordCount > 1);
              LiveUtil.getLocale(request);

              // One record picks "zc.viewlive.duplicatemsg", two or more
              // "zc.viewlive.recsduplicated"; the key is then translated using the form and view
              // ids.
              responseMsg = recordCount > 1 ? "zc.viewlive.recsduplicated" : "zc.viewlive.duplicatemsg";
              responseMsg = LiveTranslationParser.getTranslationValue(mainContext.getFormId().toString(), mainContext.getView().getViewId().toString(), responseMsg);
            }else{
              // Jsoup drops markup such as the <br> separators, leaving only the plain text.
              responseMsg = Jsoup.parse(errorMsg).text();
            }
            JSONObject responseJSON = new JSONObject();
            // STATUS is 1 for success and 2 for failure.
            responseJSON.put("STATUS",status?1:2);
            responseJSON.put("MESSAGE",responseMsg);
            return sendJSONOject(responseJSON);
        }
    
    }
  }
