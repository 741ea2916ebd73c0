/*
 * Streams a file stored in a record field, located by app, form, template, record and field link
 * names, to the client as an attachment. When an authKey parameter is present it must pass
 * EncryptionUtil verification, or the "noaccess" forward is returned. A missing formLinkName is
 * filled in from the view's base form. The response gets a MIME type from the file name, a
 * sanitized download name and long-lived public cache headers, and the bytes are written directly,
 * so null is returned rather than a forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportImageForTemplate extends LiveViewHeader 
{
private static final Logger LOGGER = Logger.getLogger(ExportImageForTemplate.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException 
    {        	
            String sharedByID = request.getParameter("sharedBy");
            String sharedBy = (String) request.getAttribute("sharedByDisp");
            
            String appLinkName = request.getParameter("appLinkName");
        	String viewLinkName = request.getParameter("viewLinkName");
            AppCreatorUtil.getIPAddress(request);
            String recordLinkID = request.getParameter("recordLinkId");                       
            String templateLinkName = request.getParameter("templateLinkName");
            String fieldLinkName = request.getParameter("fieldLinkName");
            String formLinkName = request.getParameter("formLinkName");
            // Key verification happens only when authKey is sent; a verifier exception is treated
            // the same as a failed check.
            if(request.getParameter("authKey") != null)
            {
                try 
                {
                    EncryptionUtil enc = new EncryptionUtil();
                    if(!enc.VerifyKey(request.getParameter("authKey")))
                    {
                        LOGGER.log(Level.SEVERE, "Unauthorized File Access ::: AppLinkName : " + appLinkName + " ::: ViewLinkName: " + viewLinkName + " ::: Template Name : " + templateLinkName + " ::: RecID : " + recordLinkID);
                        return mapping.findForward("noaccess");
                    }
                }
                catch (Exception ex) 
                {
                    LOGGER.log(Level.SEVERE, "AppLinkName : " + appLinkName + " ::: ViewLinkName: " + viewLinkName + " ::: Template Name : " + templateLinkName + " ::: RecID : " + recordLinkID, ex);
                    return mapping.findForward("noaccess");
                }
            }
            String baseFieldLinkName = request.getParameter("baseFieldLinkName");
            String subRecordId = request.getParameter("subRecordId");
           try 
           {
                // A failed lookup is only logged, and processing continues with formLinkName still
                // null.
                if(formLinkName == null)
                {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    ZCApplication app = mmb.getApplication(appLinkName);
                    formLinkName = app.getView(viewLinkName).getBaseForm().getFormLinkName();
                }
            }
           catch (Exception e) 
          {
                LOGGER.log(Level.SEVERE, e.getMessage(),e);
          }
            String filePath = FormFieldElementUtil.getRecordFileValue(appLinkName, formLinkName, templateLinkName, recordLinkID, fieldLinkName, baseFieldLinkName, subRecordId);
            
        // With no stored path the action ends with a null forward and nothing is written to the
        // response.
        if(filePath == null)
        {
            return null;
        }
        
        byte[] bytes = null;
        ZCView view = null;
        
        String prilink = request.getParameter("privatelink");
        if(prilink==null)
        {
        	prilink = request.getParameter("privateLink");
        }
		// The path is appended directly after the field link name, so the stored path is expected
		// to carry its own leading separator.
		request.setAttribute("redirecturl","/"+sharedBy+"/"+appLinkName+"/"+viewLinkName +"/"+ templateLinkName + "/" + recordLinkID + "//download/" + fieldLinkName + filePath);
       
        boolean isLiveSite = false;
        boolean isAdminEdit = false;
        boolean isAdminPreview = false;
        
        try 
        {
            // The stored path is read with a leading "/" added; a read failure sends HTTP 500.
            bytes = AppCreatorUtil.getDocumentContent(sharedByID, sharedBy, "/"+filePath, false);
        } 
        catch (Exception e) 
        {
                LOGGER.log(Level.SEVERE,"Exception",e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return null;
        }
        // The download name is the part after the first underscore, so "17_report.pdf" becomes
        // "report.pdf"; with no underscore indexOf returns -1 and the whole path is kept.
        String fName = filePath.substring(filePath.indexOf("_") + 1);
        if (bytes != null) 
        {
        	// The content type is chosen from the name before the characters matched by the
        	// pattern below are replaced with "_".
        	response.setContentLength(bytes.length);
        	response.setContentType(AppCreatorUtil.getMimeContenType(fName));
                String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                fName = fName.replaceAll(pattern, "_");
                String usragnt=request.getHeader("user-agent");
                // User agents that match this check get the filename* form of the header; all
                // others get the plain filename form.
                if(usragnt!=null && usragnt.indexOf("Firefox")!=-1 && usragnt.indexOf("Firefox/8.0")==-1)
                {
                       response.setHeader("Content-Disposition", "attachment;filename*=\""+ViewUtil.encodeExportFileName(fName)+"\"");  

                }
                else
                {
                        response.setHeader("Content-Disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(fName)+"\"");
                 }
        	// 60 * 60 * 24 * 100 = 8,640,000 seconds.
        	int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
        	response.setCharacterEncoding("UTF-8");
        	response.setHeader("Pragma", "public");
        	response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
        	// The cast to long comes before the multiplication because 8,640,000 * 1000 = 8.64
        	// billion, which is beyond the int range.
        	response.setDateHeader("Expires",(System.currentTimeMillis() + (long) CACHE_DURATION_IN_SECOND * 1000));
        	OutputStream outputStream = response.getOutputStream();
        	outputStream.write(bytes);
        	outputStream.close();  
               
                return null;
        }
                // When no bytes come back, the response stays empty.
                return null;
}
}
