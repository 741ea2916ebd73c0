/*
 * Builds a PDF of one record through the selected template of a view. It reads the application,
 * view, record id and optional file name from request parameters, then looks up the template
 * through the metadata manager. It hands the template, record id, file name and servlet response
 * to the content-generation utility, which receives the response for its output. It always returns
 * a null forward.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PDFExportForTemplate extends LiveViewHeader {
	private static Logger logger = Logger.getLogger("com.adventnet.appcreator.action.PDFExportForTemplate");

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		String appLinkName = request.getParameter("appLinkName");
		String viewLinkName = request.getParameter("viewLinkName");
		// This parse sits outside the try, so a missing or non-numeric recLinkID escapes execute
		// as a NumberFormatException instead of being logged.
		Long recLinkId = Long.valueOf(request.getParameter("recLinkID"));
		String fileName = request.getParameter("fileName");
		// Without a fileName parameter the view link name is used, so a null viewLinkName here
		// throws before the try.
		fileName = fileName != null ? fileName.trim() : viewLinkName.trim();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmb.getApplication(appLinkName);
			ZCView view = application.getView(viewLinkName);
			ZCTemplate zcTemplate = view.getSelectedTemplate();
			// With no selected template, nothing is written to the response.
			if(zcTemplate == null) {
				return null;
			}
			// Hashtable rejects null values. Each value put below is non-null here: the template
			// was checked, recLinkId comes from Long.valueOf, fileName was trimmed, and the
			// response was passed in.
			Map<String,Object> paramMap = new Hashtable<String,Object>();
			paramMap.put("templateObj", zcTemplate);
			paramMap.put("recLinkId", recLinkId);
			paramMap.put("fileName", fileName);
			paramMap.put("response", response);
			ContentGenerationUtil.getPDFContent(paramMap);
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured in the Template PDF Export", e);
		}
		return null;
	}
}
