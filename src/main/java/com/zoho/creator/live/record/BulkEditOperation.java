/*
 * Edits many records of one form in a single request and reports the outcome as a JSON status
 * array. executeBean reads the single-valued and multi-valued field tables from the request,
 * parses the JSON-array parameters SelLabel and updateIdList, and passes them with an empty error
 * table to ZohoCreator.editBulkRecord, which returns the live-update context. getStatusHandler
 * wraps that context in BulkEditStatusHandler. Its processResponse walks the record contexts,
 * stops at the first record that has errors or an on-update error message, and emits error,
 * message and info objects keyed by form id.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkEditOperation extends Record
  {
    public BulkEditOperation(HttpServletRequest request, ZCForm form) 
      {
        super(request,form);
      }

    
    @Override
    protected LiveUpdateContext executeBean() throws Exception 
      {
        Hashtable valueTable = AppCreatorUtil.getValueTable(request);
        Hashtable multiValuetable = AppCreatorUtil.getValuesTable(request);
        // The two table objects handed to transformDataTable are the same ones later put into
        // recMap, so whatever it does to them reaches editBulkRecord.
        transformDataTable(valueTable, multiValuetable);
        // SelLabel must be JSON array text of label strings; otherwise makeArray throws and no
        // edit happens.
        String[] updatedCompArr = makeArray(request.getParameter("SelLabel"));
        List<String> viewFieldList = new ArrayList<>();
        ZCFormField field = null;
        // Every requested label is kept even when the form has no such field; a type-25 field adds
        // a second label right after its own, so ["A","B"] with B of type 25 becomes ["A","B",<B's
        // linked label>].
        for(int i=0;i<updatedCompArr.length;i++)
          {
            field = form.getFormField(updatedCompArr[i]);
            viewFieldList.add(updatedCompArr[i]);
            if(field !=null)
              {
                int componentType = field.getComponentType().toValue();
                // component type 25 also carries its external link form component
                if(componentType==25)
                  {
                    viewFieldList.add(field.getExternalLinkFormComponent().getLabelName());
                  }
              }   
          }
        updatedCompArr = viewFieldList.toArray(new String[0]);
        String[] updateIdArray = makeArray(request.getParameter("updateIdList"));
        // The check runs before any edit: exactly 1000 ids pass, 1001 throws.
        if(updateIdArray.length>1000)
          {
            throw new CreatorLiveException("Unable to edit more than 1000 records");
          }
        // The map keys "htbl", "mulhtbl" and "errortbl" are the names editBulkRecord receives the
        // tables under.
        Hashtable errorTable = new Hashtable();
        Map<String, Hashtable> recMap = new HashMap<>();
        recMap.put("htbl", valueTable);
        recMap.put("mulhtbl", multiValuetable);
        recMap.put("errortbl", errorTable);
        return ZohoCreator.editBulkRecord(request, updateIdArray, recMap, updatedCompArr);
      }
    
    /**
     * Converts JSON array text to a String array in order; "[]" yields a zero-length array, text
     * that is not a JSON array makes the constructor throw JSONException, and a non-string element
     * fails the cast with ClassCastException.
     */
    private String[] makeArray(String stringArr) throws JSONException
      {
        JSONArray arr = new JSONArray(stringArr);
        String[] valArr = new String[arr.length()];
        int l = arr.length();
        for(int i=0;i<l;i++)
          {
            valArr[i] = (String)arr.get(i);
          }
        return valArr;
      }
    
    @Override
    protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception 
      {
        return new BulkEditStatusHandler(context);
      }
    
  /**
   * Inner (non-static) class, so it reads the enclosing operation's form and request.
   */
  class BulkEditStatusHandler extends StatusHandler
    {
      public BulkEditStatusHandler(LiveUpdateContext context) throws Exception 
        {
          super(context);
        }

      @Override
      protected Status processResponse() throws Exception 
        {
          // Holds the "errors<formId>" array of the failing record and, on success, the
          // "success<formid>" text.
          JSONObject errorsMsg= new JSONObject();
          boolean isError = false;
          String statusMsg ="";
          long formid = form.getFormId();
          JSONArray statusArray = new JSONArray();
          Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
          while(recordContextItr.hasNext())
            {
              FormRecordContext recordContext = recordContextItr.next();
              if(recordContext == null)
                {
                  continue;
                }
              RecordContextResult recordResult = recordContext.getRecordContextResult();
              List errors = new ArrayList();
              // Priority of error sources: the record's own message, else the context-wide
              // exception text, and only if both are absent the form validation errors.
              if(recordResult.getErrorMsg()!= null)
                {
                  errors.add(recordResult.getErrorMsg());
                }
              else if(mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp())) 
                {
                  errors.add(mainContext.getLiveUpdateContextExp());
                }
              if (errors.isEmpty()) 
                {
                  errors = recordResult.getFormDataValidateErrors();
                }
              if(errors != null && !errors.isEmpty())
                {
                  isError = true;
                  String origError = "";
                  String labelName = "";
                  String errorAlone = "";
                  JSONArray errorsArray = new JSONArray();
                  errorsMsg.put("errors"+mainContext.getFormId(), errorsArray);
                  for (int i=0;i<errors.size();i++) 
                    {
                      origError = (String)errors.get(i);
                      // Errors shaped "label*message" are split at the first '*': "Email*Invalid
                      // value" becomes {"Email":"Invalid value"}; errors without '*' are added as
                      // plain strings.
                      if(origError.indexOf("*")!= -1)
                        {
                          errorAlone = origError.substring(origError.indexOf("*")+1);
                          labelName = origError.substring(0, origError.indexOf("*"));
                          // Paid-field errors go straight into statusArray rather than
                          // errorsArray; admins get a demo message naming the subform, CRM or
                          // both, and other users an upgrade message.
                          if(errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM"))
                            {
                              JSONObject paidUserError = new JSONObject();
                              boolean isAdmin = ((Variables) AuthUtil.variables.get()).isAdmin();
                              if(isAdmin)
                                {
                                  // Both markers are searched in the whole error list's text, so
                                  // any mix of the two errors gives the combined message.
                                  if(errors.toString().contains("paidUserFieldError-subForm") && errors.toString().contains("paidUserFieldError-CRM"))
                                    {
                                      String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.zohocrmandsubformdemomsg");
                                      paidUserError.put("paidUserFieldError"+formid, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg",new String[]{errorFieldName}));
                                    }
                                  else if(errorAlone.equals("paidUserFieldError-subForm"))  
                                    {
                                      paidUserError.put("paidUserFieldError"+formid, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg",new String[]{"SubForm"}));
                                    }
                                  else
                                    {
                                      String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.zohocrmdemomsg");
                                      paidUserError.put("paidUserFieldError"+formid, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg",new String[]{errorFieldName}));
                                    }
                                }
                              else
                                {
                                  paidUserError.put("paidUserFieldError"+formid, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.upgradeerrormsg"));
                                }
                              statusArray.put(paidUserError);
                            }
                          else
                            {
                              JSONObject eachError = new JSONObject();
                              // An empty text after '*' still adds an empty object to errorsArray.
                              if(errorAlone != null && !errorAlone.equals(""))
                                {
                                  eachError.put(labelName, errorAlone);
                                }
                              errorsArray.put(eachError);
                            }
                        }
                      else
                        {
                          errorsArray.put(origError);
                        }
                    }
                  // Only the first record with errors is reported; later records are not examined.
                  break;
                }
              else if(recordResult.hasOnUpdateResults())
                {
                  RecordContextResult.OnUpdateResults onUpdateResut = recordResult.getOnUpdateResults();
                  if(onUpdateResut.getErrorMsg()!= null && !"".equals(onUpdateResut.getErrorMsg()))
                    {
                      statusMsg = onUpdateResut.getErrorMsg();
                      break;
                    }
                }
            }
          // errorsMsg is added now but is still the same object, so a success key put into it
          // below appears in the sent array.
          statusArray.put(errorsMsg);
          JSONObject msgMsg = new JSONObject();
          if(!isError)
            {
              Locale locale = LiveUtil.getLocale(request);
              String successMsg = LiveUtil.getTranslatedValue("zc.message.updatemsg","Miscellaneous",locale, false);
              errorsMsg.put("success"+formid, successMsg);
              msgMsg.put("msg"+formid, statusMsg);
            }
          else
            {
              // Permission failures are detected by searching the serialized errors for the phrase
              // "Permission Denied".
              if(errorsMsg != null && errorsMsg.toString().contains("Permission Denied"))
                {
                  msgMsg.put("msg"+formid, "Permission Denied.");
                }
              else
                {
                  msgMsg.put("msg"+formid,"");
                }
            }
          // Array order is any paid-field objects, then the errors object, then msg, then info.
          statusArray.put(msgMsg);
          String infoMsg = "";
          JSONObject infMsg = new JSONObject();
          // The info entry is always sent with an empty string.
          infMsg.put("info"+formid, infoMsg);
          statusArray.put(infMsg);
          return sendJSONArray(statusArray);
        }
    }
  }
