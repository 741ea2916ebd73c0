/*
 * Serves an image embedded in a record summary template, but only after checking that the image
 * belongs to that template. An optional "authKey" parameter is verified first. A template is then
 * located either through a client portal page chosen by "type" or through an application form or
 * view, and TemplatesUtil decides isAllowed. Allowed images are written with long-lived cache
 * headers; otherwise the action forwards to "noaccess". If access is allowed but no bytes are
 * found, null is returned with an empty response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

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
import org.apache.struts.actions.DispatchAction;

public class DownloadImage extends DispatchAction {

	private static Logger logger = Logger.getLogger(DownloadImage.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {

		String sharedBy = request.getParameter("sharedBy");
		String appLinkName = request.getParameter("appLinkName");
		String viewLinkName = request.getParameter("viewLinkName");
		String formLinkName = request.getParameter("formLinkName");
		String recordSummaryName = request.getParameter("templateLinkName");
		String imageName = request.getParameter("imageName");
		// An absent "isPortal" attribute counts as false, which sends the request down the form or
		// view branch.
		boolean isPortal = request.getAttribute("isPortal") !=null ? (Boolean) request.getAttribute("isPortal") : false;
		boolean isAllowed = false;
		try {
			// The key is checked only when it is present; requests without "authKey" skip straight
			// to the template check.
			if(request.getParameter("authKey")!=null){
				try{
					EncryptionUtil encrypt = new EncryptionUtil();
					if(!encrypt.VerifyKey(request.getParameter("authKey"))){
						logger.log(Level.SEVERE,"Unauthorized File Access ::: AppLinkName : "+appLinkName+" ::: ViewLinkName: "+viewLinkName+" ::: Template Name : "+recordSummaryName+" ::: imageName : "+imageName );
						return mapping.findForward("noaccess");
					}
				}
				catch(Exception ex){
					// Any exception during verification is treated the same as a failed key.
					logger.log(Level.SEVERE,"AppLinkName : "+appLinkName+" ::: ViewLinkName: "+viewLinkName+" ::: Template Name : "+recordSummaryName+" ::: imageName : "+imageName,ex );
					return mapping.findForward("noaccess");
				}
			}
			if(isPortal && request.getParameter("type")!=null){
				String type = request.getParameter("type");
				// "3" maps to login, "4" maps to signup, and every other value maps to reset; for
				// example, "7" becomes "reset".
				type = type.equals("3")?"login":type.equals("4")?"signup":"reset";
				try {
					
					// The portal template is looked up by app link name, the current space id and
					// the page type.
					DataObject portalDO = ClientPortalUtil.getCustomTemplateDobj(appLinkName, String.valueOf(AppCreatorUtil.getZohoSpaceId()), type);
					Long templateId = (Long)portalDO.getFirstValue("ZCTemplates", "FILE_ID");
					String imgfileId = TemplatesUtil.getUploadImageId(imageName);
					isAllowed = TemplatesUtil.getInstance().isImageINRecordSummary(templateId, imgfileId );
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
					// A portal lookup failure returns null rather than "noaccess", leaving an
					// empty response.
					return null;
				}
			}
			else{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(appLinkName);
				ZCRecordTemplate template = null;
				// A form link name takes precedence; without it, the view's currently selected
				// template is used.
				if(formLinkName != null) {
					ZCForm zcForm = app.getForm(formLinkName);
					template = zcForm.getTemplate(recordSummaryName);
				}
				else {
					ZCView view = app.getView(viewLinkName);
					template = view.getSelectedTemplate();
				}
				// The located template must carry the requested "templateLinkName"; otherwise
				// isAllowed stays false.
				if(template.getLinkName().equals(recordSummaryName)){
					isAllowed = TemplatesUtil.getInstance().isImageInRecordSummary(template, imageName);
				}
			}
			if(isAllowed){
				String imgfileId = TemplatesUtil.getUploadImageId(imageName);
				// The display name is everything after the first underscore, so "123_photo.png"
				// becomes "photo.png". With no underscore, indexOf returns -1 and the whole name
				// is kept.
				String fName = imageName.substring(imageName.indexOf("_")+1);
				
				byte[] bytes = TemplatesUtil.getInstance().getImage(imgfileId);
				if(bytes!=null){
					response.setContentLength(bytes.length);
					response.setContentType(AppCreatorUtil.getMimeContenType(fName));
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
		            fName = fName.replaceAll(pattern,"_");
		            String usragnt = request.getHeader("user-agent");
		            // 86400 * 100 = 8,640,000 seconds, which is 100 days and fits in an int.
		            int CACHE_DURATION_IN_SECOND = 86400 * 100;
					response.setCharacterEncoding("UTF-8");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
					// Multiplying by 1000L forces long arithmetic; the result of 8,640,000,000 ms
					// would overflow an int.
					response.setDateHeader("Expires", System.currentTimeMillis() + CACHE_DURATION_IN_SECOND * 1000L);
					OutputStream outi = response.getOutputStream();
					outi.write(bytes);
					outi.close();
				}
			}

		}
		catch (Exception e) { 
			// If the exception comes after isAllowed was set true, null is returned; earlier
			// failures leave it false and lead to "noaccess".
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		if(!isAllowed){
			return mapping.findForward("noaccess");
		}
		return null;
	}

}
