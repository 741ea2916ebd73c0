/*
 * Adds one record to a form through an API call and writes the outcome as XML, CSV or JSON, chosen
 * by the "type" parameter. Only POST is accepted. Owner, application link name and form name are
 * checked first, and failures are collected in errList as numeric code to message. When no error
 * is found, the form details are loaded and permission is checked. Then each request parameter
 * that names a field of the form is converted by its component type into htbl (single values) or
 * mulHtbl (multi values). ApiUtil.addRecord is called only if errList is still empty after that
 * conversion.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PostRequestAdd extends Action {

    private static final Logger out = Logger.getLogger(PostRequestAdd.class.getName()); //NO I18N

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        try{
            // Parameter names are captured up front but consumed only by the field loop that runs
            // once adding is allowed.
            Enumeration e = request.getParameterNames();
            String finalOutput = "";
            response.getWriter();

            String appOwner = (String) request.getAttribute("sharedBy");
            String appLinkName = request.getParameter("applinkname");
            String formName = request.getParameter("formname");
            String type = request.getParameter("type");
            request.getParameter("apikey");
            Hashtable theValues = new Hashtable();
            Hashtable errList = new Hashtable();
            Hashtable mulHtbl = new Hashtable();
            Hashtable htbl = new Hashtable();
            Hashtable statusDesc = new Hashtable();
            String loginUser = null;
            Hashtable successMsg = new Hashtable();
            DataObject fcDetails = null;
            boolean isAllowed = false;
            boolean isValidOwner = true;
            boolean isValidApp = true;
            boolean isValidKey = true;
            new StringBuffer();
            boolean isValidOperation = false;
            String method = "";
            
            method = request.getMethod();

            // timeZone and dateFormat from the app settings are put into htbl after the field
            // loop, so the add and its output receive them.
            Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appLinkName);
            String timeZone = (String)webAppsHash.get("timeZone");
            String dateFormat = (String)webAppsHash.get("dateFormat");

            // The method is compared ignoring case; every non-POST request ends in error 2909
            // below.
            if( method.equalsIgnoreCase( "post" ))  //No I18N
            {
                isValidOperation = true;
            }

            if( isValidOperation )
            {
                BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
                loginUser = baseContext.getLoginUserZuid();
                // The logged-in user stands in as owner only when the request carries no
                // "sharedBy" attribute.
                if (loginUser != null && appOwner == null) {
                    appOwner = loginUser;
                }
                if( appOwner == null )
                {
                    // errList is keyed by error code, so a second put with the same code replaces
                    // the first message. For example, two bad values both under 2902 leave only
                    // the last message.
                    errList.put(2832, "[application owner] parameter is not available in the request");
                }
                if( appLinkName == null )
                {
                    errList.put(2833, "[application name] parameter is not available in the request");
                }
                if( formName == null )
                {
                    errList.put(2834, "[form name] parameter is not avalilable in the request");
                }
                // Owner, app and form checks run only when all three values are present; otherwise
                // only the missing-parameter errors are reported.
                if(appOwner != null && appLinkName != null && formName != null)
                {
                    ApiBean apiBean = null ;
                    apiBean = ApiUtil.getApiBean();
                    if( appOwner != null )
                    {
                        // An invalid owner and an invalid app share code 2892 and the same
                        // message, so the client cannot tell them apart.
                        isValidOwner = ApiUtil.isAppOwnerValid(appOwner);
                        if( isValidOwner == false )
                        {
                            errList.put(2892, "Specified application name is not valid.Provide a correct one.");
                        }
                    }

                    if( isValidOwner )
                    {
                        try
                        {
                            if( appLinkName != null )
                            {
                                if( !apiBean.isAppPresent(appLinkName) )
                                {
                                    errList.put(2892, "Specified application name is not valid.Provide a correct one.");
                                    isValidApp = false;
                                }
                            }
                        }
                        catch( Exception appNameExp )
                        {
                            out.log(Level.SEVERE,"Invalid application : ", appNameExp );
                            isValidApp = false;
                        }

                        try
                        {
                            if( isValidApp && formName != null )
                            {
                                    if( !apiBean.isFormPresent( appLinkName, formName ) )
                                    {
                                        errList.put(2893, "Specified form name is not valid. Provide a correct one.");
                                    }

                            }
                        }
                        catch( Exception formNameExp )
                        {
                            out.log( Level.SEVERE,"Invalid Form : " , formNameExp);
                        }
                    }
                }
                // Any collected error skips the whole add, and the errors are written by the
                // output section at the end.
                if (!errList.isEmpty()) {
                }
                else
                {
                    Long addFid = null ;
                    try
                    {
                        // The returned DataObject holds the Form row and the Form_Component rows
                        // that the field loops below query. addFid stays null if there is no Form
                        // row.
                        fcDetails = ApiUtil.getFormDetails(appOwner, appLinkName, formName);
                        Row newRow = fcDetails.getRow("Form");
                        if (newRow != null)
                        {
                            addFid = (Long) newRow.get("FORM_ID");
                        }

                        // A login user equal to the owner, ignoring case, is allowed without the
                        // sharing lookup.
                        if (loginUser != null && loginUser.equalsIgnoreCase(appOwner)) {
                            isAllowed = true;
                        }

                        if( !isAllowed )
                        {
                            ApiBean apiBean0 = ApiUtil.getApiBean();
                            String loginUserDisp = (String) request.getAttribute("loginUserDisp");
                            // Otherwise permission depends on whether the form is shared with the
                            // display name found in the "loginUserDisp" request attribute.
                            isAllowed = apiBean0.isPageComponentShared(addFid,loginUserDisp);
                        }
                    }
                    catch( DataAccessException pp )
                    {
                        // A DataAccessException leaves isAllowed as it was, so an earlier failure
                        // ends in error 2899.
                        out.log( Level.SEVERE, "Exception : " , pp );
                    }
                    String values = "" ;
                    if (isAllowed)
                    {
                        while (e.hasMoreElements()) {
                            String key = (String) e.nextElement();
                            String val = request.getParameter(key);
                            // Routing and credential parameters are skipped so they are never
                            // matched as field labels.
                            if (key.equalsIgnoreCase("ticket") || key.equalsIgnoreCase("sharedBy") 
        			|| key.equalsIgnoreCase("zc_ownername") || key.equalsIgnoreCase("applinkname")
                                || key.equalsIgnoreCase("formname") || key.equalsIgnoreCase("operation") 
        			|| key.equalsIgnoreCase("type") || key.equalsIgnoreCase("apikey")
                                || key.equalsIgnoreCase("authtoken") || key.equalsIgnoreCase("scope")) {
                            } else {

                                // Only parameters that match a Form_Component row on LABEL_NAME
                                // and FORM_ID in the loaded details are kept in theValues; all
                                // others are dropped without an error.
                                Criteria critAdd1 = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
                                critAdd1 = critAdd1.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, 0));
                                try {
                                    Row rw = fcDetails.getRow("Form_Component", critAdd1);
                                    if (rw != null) {
                                        theValues.put(key, val);
                                    }
                                } catch (DataAccessException an) {
                                out.log( Level.SEVERE, "FormCompRow : " , an );
                                }
                            }
                        }
                        // Hashtable key enumeration has no defined order, so fields are converted,
                        // and errors recorded, in no fixed sequence.
                        Enumeration an = theValues.keys();
                        while(an.hasMoreElements()){
                            String key = (String)an.nextElement();
                            String columnValue = (String)theValues.get(key);
                        Criteria critAdd = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
                        critAdd = critAdd.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, 0));
                        try
                        {
                            Row row = fcDetails.getRow("Form_Component", critAdd);
                            // If no component row is found, compType stays -1 and the value falls
                            // through to the final else, where it is stored as unescaped text.
                            int compType = -1;
                            Long formCompId = null;
                            boolean isEncrypted = false;
                            if (row != null) {
                                compType = (Integer) row.get("COMPONENT_TYPE");
                                formCompId = (Long) row.get("FORM_COMPONENT_ID");
                                isEncrypted = (Boolean) row.get("IS_ENCRYPTED");
                            }
                            // An encrypted field records 2904, but conversion goes on; the error
                            // only stops the add later.
                            if (isEncrypted == true) {
                                errList.put(2904, "This action cannot be performed by using the current version of the api as the data has been encrypted. Please use new version of the API.\"" + key + "\"specified");
                            }
                            // For type 25, the external service and module are read from
                            // Form_External_Field and the value is resolved through
                            // getValuesFromCRM. An empty result records 2902; otherwise every
                            // returned entry, not the raw value, is merged into htbl.
                            if (compType == 25) {
                                DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, compType);
                                Row extFCRow = extFCDetails.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formCompId, 0));
                                int serType = ((Long) extFCRow.get("EXTERNAL_SERVICE")).intValue();
                                int modType = ((Long) extFCRow.get("EXTERNAL_MODULE")).intValue();
                            
                                    HashMap columnValues = ApiUtil.getValuesFromCRM(columnValue, key, serType, modType, formCompId);
                            		Boolean isPossVal = true;
                            		if(columnValues.isEmpty()){
                                            isPossVal = false;
                            		}
                            		if (!isPossVal) {
                            			errList.put(2902, "Invalid column value \"" + columnValue + "\"specified");
                            		}else{
                            			htbl.putAll(columnValues);
						}
                                    }
                            else {
                                // For type 12 with display type 95 and service type 1, a known
                                // possible value is accepted as is. Otherwise a non-empty CRM
                                // lookup accepts it and adds the looked-up entries to mulHtbl.
                                // Other display types are checked against the possible-values
                                // list, and nothing is stored inside this branch.
                                if (compType == 12) {
                                    int dispType = AppCreatorUtil.getPickDispType(formCompId, compType);
                                    if (dispType == 95) {
                                        DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, dispType);
                                        Row extFCRow = extFCDetails.getRow("Form_Integ_Field", new Criteria(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"), formCompId, 0));
                                        Integer serType = (Integer) extFCRow.get("SERVICE_TYPE");
                                        Integer modType = (Integer) extFCRow.get("MODULE_TYPE");
                                            if ((serType.intValue() == 1) ) 
                                            {
                                            	Boolean isPossVal = ApiUtil.isPossibleValue(appOwner, formCompId, columnValue);
                                            if(isPossVal)
                                            {
                                                htbl.put(key, columnValue);
                                            }
                                            else
                                            {
                                                	HashMap columnValues = ApiUtil.getValuesFromCRM(columnValue, key, serType, modType, formCompId);
                                                	if(!columnValues.isEmpty()){isPossVal = true;}
                                                	if (!isPossVal) {
                                                    		errList.put(2902, "Invalid column value \"" + columnValue + "\"specified");
                                                    	}
                                                	else
                                                	{
                                                    		htbl.put(key,columnValue);
                                                    		mulHtbl.putAll(columnValues);
                                                	}
                                            	}
                                        	}
                                    	}
                                    else {
                                    		List possVal = new ArrayList();
                                        	possVal = ApiUtil.getPossibleValues(appOwner, formCompId, key);
                                        	if(!possVal.contains(columnValue)){
                                            		errList.put(2902, "Invalid column value \"" + columnValue + "\"specified");
                                        	}
                                    }
                                    }
                                // This if is separate from the type 12 branch, not chained to it.
                                // A type 12 value therefore also reaches the final else and is
                                // stored in htbl as unescaped text, even after 2902 was recorded
                                // for it.
                                if (compType == 13) {
                                    // The value is split on commas without trimming, so "A,B"
                                    // checks "A" and "B", while "A, B" checks " B" with its
                                    // leading space. The array is stored in mulHtbl even if some
                                    // parts were rejected.
                                    String[] data = columnValue.split(",");
                                    List possVal = new ArrayList();
                                    possVal = ApiUtil.getPossibleValues(appOwner, formCompId, key);
                                    possVal.iterator();
                                    for (int k = 0; k < data.length; k++) {
                                        String val = data[k];
                                        if (possVal.contains(val)) {
                                        } else {
                                            errList.put(2902, "Invalid column value \"" + data[k] + "\"specified");
                                        }
    
                                    }
                                    mulHtbl.put(key, data);
                                } 
                                else if (compType == 9)    
                                {
                                        // Only "true" in any letter case gives zc_checked; any
                                        // other text, empty included, gives zc_unchecked. The
                                        // result is stored as a one-element array in mulHtbl.
                                        String tempValue = "zc_unchecked";
                                    if(columnValue.equalsIgnoreCase("true")) 
                                    {
                                            tempValue = "zc_checked";
                                    }
                                    mulHtbl.put(key, new String[]{tempValue});
                                }    
                                else {
						    // HTML entities are decoded before storing, so "&amp;" becomes "&".
						    columnValue = StringEscapeUtils.unescapeHtml(columnValue);
                                    htbl.put(key, columnValue);
                                }
                            }
                        } catch (DataAccessException oo) {
                                out.log(Level.SEVERE, "Field Name and value : " , oo);
                            }
                        }
                        // These puts come after the field loop, so a form field labelled
                        // "dateFormat" or "timeZone" is replaced by the app setting.
                        htbl.put("dateFormat", dateFormat);
                        htbl.put("timeZone", timeZone);

                        // Errors from the field loop, such as 2902 or 2904, also block the add
                        // here, so successMsg stays empty.
                        int errDelete = errList.keySet().size();
                        if (errDelete > 0) {
                        } else {
                            // statusDesc is seeded with an empty "errors" list before addRecord,
                            // whose returned table is what getMsg reports.
                            statusDesc.put("errors", new ArrayList());
                            Locale locale = AppCreatorUtil.getLocale(request);
                            statusDesc = ApiUtil.addRecord(request, appOwner, loginUser, formName, htbl, mulHtbl, statusDesc, fcDetails, locale);
                            String addvalues = "";
                            // The echoed values depend on type. For json they stay empty, because
                            // the JSON output is built straight from htbl and mulHtbl.
                            if( type.equalsIgnoreCase("xml") )
                            {
                                addvalues = ApiUtil.getXMLValuesForAdd(htbl, mulHtbl);
                            }
                            else if( type.equalsIgnoreCase("csv") )
                            {
                                Hashtable dummyAddHtbl = new Hashtable();
                                addvalues = ApiUtil.getValues( "add", htbl, mulHtbl, dummyAddHtbl );
                            }
                            else if( type.equalsIgnoreCase("json") )
                            {
                                addvalues = "";
                            }
                            successMsg = ApiUtil.getMsg("add", formName, addvalues, statusDesc, errList, successMsg);
                        }
                    } else {
                        // Reached when neither the owner match nor the sharing lookup granted
                        // permission.
                        errList.put(2899, "Permission Denied To Add Record(s).");
                    }
                }
            }
            else{

                isValidOperation = false;
                out.log( Level.SEVERE,"Invalid Operation.. Invalid request error.." );
                // Non-POST requests skip all validation and carry only this error into the output.
                errList.put( 2909, "GET Request not supported ." );
            }
        String errorMessage = "";
        String successMessage = "";

        
        response.setCharacterEncoding("UTF-8");
        // This local shadows the static logger named out for the rest of the try block, but the
        // catch below still refers to the logger.
        PrintWriter out = response.getWriter();
        // The download file name is the form name, or "ApiData" when no form name was sent.
        String fname = formName != null ? formName : "ApiData";
        // A type other than xml, csv or json writes no body. A missing type throws here and ends
        // in the outer catch, also with no body.
        if (type.equalsIgnoreCase("xml")) {
			// The XML reply has a declaration and a response root wrapped around whatever
			// getXMLResponse builds from the errors and success message.
			finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            response.setContentType("text/xml");
            response.setHeader("Content-disposition","attachment;filename=\""+fname+".xml\"");
			finalOutput = finalOutput + "<response>\n";
			finalOutput = finalOutput + ApiUtil.getXMLResponse(errList, successMsg);
			finalOutput = finalOutput + "</response>\n";
            out.println(finalOutput);
        } else if (type.equalsIgnoreCase("csv")) {
            response.setContentType("text");
            response.setHeader("Content-disposition","attachment;filename=\""+fname+".csv\"");
			finalOutput = finalOutput + ApiUtil.getCSVResponse(errList, successMsg);
            out.println(finalOutput);
        } else if (type.equalsIgnoreCase("json")) {
            response.setContentType("application/json");
            response.setHeader("Content-disposition","attachment;filename=\""+fname+".json\"");
			finalOutput = finalOutput + ApiUtil.getJsonResponseForAdd(htbl, mulHtbl,errList, successMsg);
            out.println(finalOutput);
        }

        }catch(Exception ex){
            // Any exception not caught earlier ends here and is only logged; the request still
            // returns null with whatever was written so far.
            out.log( Level.SEVERE,"Exception before execution : " , ex);
        }
		return null;
    }
}
