/*
 * Serves a request that converts a JSON array of expressions for one form, either from plain text
 * to Deluge or from Deluge to rich form, and writes the result as a JSON response.
 * generateExpression reads the request parameters, builds a WorkflowBean and looks up the form id,
 * then hands the array to processExpressionString. processExpressionString converts the entries in
 * order and stops at the first failure. Errors from setup or conversion become a status of failure
 * with a message rather than an error page.
 */
package com.zoho.creator.deluge.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionGenerator extends ApplicationEditBean{

    private static final long serialVersionUID = 1L;

    /*
     * Description - This method translates the given expressions as requested by the query parameter
     * query = plaintodeluge : PlainToDeluge
     * query = delugetorich : DelugeToRich
     */  
   
    public void generateExpression() throws JSONException, IOException
    {        
        String sharedBy = getSharedBy();
        String appLinkName = getAppLinkName();
        String formLinkName = request.getParameter("formLinkName");
        String variables = request.getParameter("variables");
        String collections = request.getParameter("collections");
        String query = request.getParameter("query");
        String expressions = request.getParameter("expr");
        // This parse is outside the try, so a missing or malformed expr parameter propagates a
        // JSONException instead of producing a failure response.
        JSONArray expressionArray = new JSONArray(expressions);
        JSONObject responseJson = null;
        int scriptTypeInt=3;
        if(expressionArray != null && expressionArray.length() > 0)
        {
            try
            {
                WorkflowBean wfBean = getWorkflowBean(appLinkName, formLinkName, scriptTypeInt);                
                String formId = getFormId(appLinkName, formLinkName);            
                responseJson = processExpressionString(wfBean, expressionArray, variables, collections, query, sharedBy, formId);
            }
            catch (Exception e) 
            {
                responseJson = new JSONObject();
                responseJson.put("status", "failure");
                responseJson.put("errorMessage", e.getMessage());
            }            
        }
        else
        {
         // Sending status as failure if expression is empty
            responseJson = new JSONObject();
            // An empty array yields failure with no errorMessage key.
            responseJson.put("status", "failure");
        }        
        PrintWriter out = response.getWriter();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        out.write(responseJson.toString());
        out.close();
    }
    
    // Instantiate workflow bean
    public WorkflowBean getWorkflowBean(String appLinkName, String formLinkName, int scriptTypeInt)
    {
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(new Long(getSharedByZUID()));
        wfBean.setWorkflowTypeAsInt(scriptTypeInt);
        wfBean.setFormLinkName(formLinkName);
        wfBean.setLoginZUID(getLoginUserZuid());
        return wfBean;
    }
    
    // Get formId
    public String getFormId(String appLinkName, String formLinkName) throws Exception
    {
       String formId = null;        
       // Look up the application to get the formId
       MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
       ZCApplication apps = mmb.getApplication(appLinkName);
       // A blank or missing formLinkName leaves formId null, and that null is passed on to the
       // converters.
       if(formLinkName != null && !formLinkName.isEmpty())
       {
           ZCForm form = apps.getForm(formLinkName);
           formId = form.getFormId()+"";
       }
       return formId;
    }
        
    /**
     * Conversion stops at the first exception, which is reported with its errorAtIndex, and any
     * earlier conversions are dropped. For ["a","","b"] with "b" failing, the result is failure at
     * index 2. Empty strings are skipped, and a query other than the two listed converts nothing.
     * With nothing converted, the returned object has no status key at all.
     */
    public JSONObject processExpressionString(WorkflowBean wfBean, JSONArray expressions, String variables, String collections, String query, String sharedBy, String formId) throws JSONException
    {
        JSONObject responseJson = new JSONObject();
        JSONArray convertedArray = new JSONArray();
        int j = expressions.length();
        for(int i = 0; i < j; i++)
        {
            try
            {
                String expressionStr = expressions.get(i).toString();
                if(expressionStr != null && !expressionStr.isEmpty())
                {
                    // The same bean is reused, so its script is overwritten by each expression
                    // before that expression is converted.
                    wfBean.setScript(expressionStr);                
                    // A null query throws here; the catch below then reports failure at this
                    // index.
                    switch (query) 
                    {
                    case "plaintodeluge":
                        convertedArray.put(DelugePopulationUtil.validateExpression(expressionStr, wfBean, variables, collections, formId, sharedBy, null, false, 0L, false));
                        break;
                    case "delugetorich":
                        convertedArray.put(DelugePopulationUtil.delugeToRich(expressionStr, wfBean, variables, collections, formId, sharedBy, null, false));
                        break;                    
                    }               
                }
            }
            catch (Exception e)
            {
                responseJson.put("status", "failure");
                responseJson.put("errorMessage", e.getMessage());
                responseJson.put("errorAtIndex", i);
                return responseJson;
            }
        }
        if(convertedArray.length() > 0)
        {
            responseJson.put("convertedString", convertedArray);
            responseJson.put("status", "success");
        }
        return responseJson;    
    }
}
