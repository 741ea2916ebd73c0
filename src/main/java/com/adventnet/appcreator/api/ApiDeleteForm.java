/*
 * Deletes one form from an application on a POST request and reports in JSON whether the form is
 * gone. The form is named either by a numeric formLinkID or by application and form link names.
 * Parameter errors collect in errList, and the delete runs only when the form was found and
 * errList is empty. After deleteForm, the form is looked up again the same way it was named, and
 * isFormDeleted is set only if that lookup no longer finds it.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class name   :  ApiDeleteForm 
 * Description  :  External API for deleting a form in an application
 */

public class ApiDeleteForm extends Action {
	private static final Logger LOGGER = Logger.getLogger(ApiDeleteForm.class.getName());
  public ActionForward execute(ActionMapping mapping, ActionForm form,
       HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException {
            
        Hashtable errList = new Hashtable();
        String type = request.getParameter("type");
        Long formLinkId = null;
        // A non-numeric formLinkID records 2893 and leaves formLinkId null, so validation moves to
        // the name path, but the non-empty errList still blocks the delete.
        if(request.getParameter("formLinkID") != null && !"".equals(request.getParameter("formLinkID"))){
        	try {
        		formLinkId = new Long(request.getParameter("formLinkID"));
        	} catch (NumberFormatException nfe) {
        		errList.put(2893, "Specified form id is not valid. Provide a correct one.");
        	}
        }
        String applinkname = request.getParameter("applinkname");
        String formlinkname = request.getParameter("formlinkname");
        String loginUser = null;
        boolean isValidForm = true;
        boolean isValidOperation = false;
		boolean isFormDeleted = false;
        
        String method = "";
        method = request.getMethod();
        String finalOutput = "";
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
        
        if (method.equalsIgnoreCase("post")) {
            isValidOperation = true;
        } 
          if (isValidOperation) {		
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			loginUser = baseContext.getLoginUserZuid();
			// Without an id, both names are required.
			if (formLinkId == null) {
				if ((applinkname != null) && (formlinkname != null)) {
					try {
						if (!ApiUtil.isFormPresent(applinkname, formlinkname)) {
							errList.put(2893, "Specified form name is not valid. Provide a correct one.");
							isValidForm = false;
						}
						else {
							isValidForm = true;
						}
					}
					catch (Exception formExp) {
						// An exception here records no error code, so the response carries no
						// errors and isFormDeleted stays false.
						isValidForm = false;
						LOGGER.log(Level.SEVERE, "Exception",formExp);
					}
				} else {
					// formLinkId is always null in this branch, so the form id message is always
					// put first. It is kept when applinkname is missing, with 2833 added, or else
					// replaced under the same code 2834 by the form name message. For example,
					// applinkname=app with no formlinkname yields only the 2834 "[form name]"
					// entry.
					if (formLinkId == null) {
						errList.put(2834, "[form id] parameter is not avalilable in the request");
					}
					if (applinkname == null) {
						errList.put(2833, "[application name] parameter is not available in the request");
					} else {
						errList.put(2834 , "[form name] parameter is not avalilable in the request");
					}
				}
			} else {
				try { 
					if (!ApiUtil.isFormLinkIdPresent(formLinkId)) {
						errList.put(2893, "Specified form id is not valid. Provide a correct one.");
						isValidForm = false;
					}
					else {
						isValidForm = true;
					}
				}
				catch (Exception formExp) {
					isValidForm = false;
					LOGGER.log(Level.SEVERE, "Exception",formExp);
				}
			}
			if(isValidForm && errList.isEmpty()) {
				try {                    
					DataObject dobj = null;
					if (formLinkId != null) {
						dobj = ApiUtil.getPageCompDetailsForLinkID(formLinkId);
					}  
					// When both an id and names are sent, the name lookup replaces the id lookup,
					// and deletion is verified by names too.
					if((applinkname != null) && (formlinkname != null)){
						dobj = ApiUtil.getFormDetails(loginUser, applinkname, formlinkname);
	                }      
					// Only the first Page_Component row is used; its PAGE_ID and PAGE_COMPONENT_ID
					// identify the form to deleteForm.
					Row pageCompRow = dobj.getFirstRow("Page_Component");
					Long pageId = (Long)(pageCompRow.get("PAGE_ID"));
					Long pageCompId = (Long)(pageCompRow.get("PAGE_COMPONENT_ID"));
					zohoBean.deleteForm(loginUser , pageCompId, pageId );
					// Verification repeats the lookup that named the form: by names, a form still
					// present means not deleted; by id, no Page_Component row left means deleted.
					if((applinkname != null) && (formlinkname != null)){
						isFormDeleted = !ApiUtil.isFormPresent(applinkname, formlinkname);
					} else {
					DataObject dobj1 = ApiUtil.getPageCompDetailsForLinkID(formLinkId);
                    Row formRow = dobj1.getRow("Page_Component");
                 	if( formRow == null) {
                    	isFormDeleted = true;
                 	}		
					}
				} catch (Exception deleteExp) {
					// Any failure, including a missing Page_Component row above, is only logged;
					// isFormDeleted stays false and no error code is added.
					LOGGER.log(Level.SEVERE, "Exception",deleteExp);
				}
            }
        } else {
        	 errList.put(2909,"GET Request not supported .");
        }
        PrintWriter out = response.getWriter();
        // Only type=json writes a body, with content type "text"; when only an id was sent,
        // applinkname is null and the file name reads "null.json".
        if ("json".equalsIgnoreCase(type)) {
        	response.setContentType("text");
            finalOutput = ApiUtil.getJSONResponseForDeleteForm(errList, formLinkId, applinkname, formlinkname, isFormDeleted);
            response.setHeader("Content-disposition","attachment;filename=\"" +applinkname +".json\"");
            out.println(finalOutput);
        }
        return null;
   }
}
