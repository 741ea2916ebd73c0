/*
 * Exports one record as a PDF through the record template currently selected on a view. execute
 * reads the application, view, record id and file name from the request, resolves the template and
 * hands all of them, including the response, to ContentGenerationUtil.getPDFContent, which writes
 * the output.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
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
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String appLinkName = request.getParameter("appLinkName");
		String viewLinkName = request.getParameter("viewLinkName");
		// Parsed outside the try, so a missing or non-numeric recLinkID throws
		// NumberFormatException to the caller instead of being logged.
		Long recLinkId = Long.valueOf(request.getParameter("recLinkID"));
		String fileName = request.getParameter("fileName");
		// With no fileName parameter, the trimmed view link name is used.
		fileName = (fileName != null) ? fileName.trim() : viewLinkName.trim();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmb.getApplication(appLinkName);
			ZCView view = application.getView(viewLinkName);
			ZCRecordTemplate zcTemplate = view.getSelectedTemplate();

			// A view with no selected template returns with nothing written to the response.
			if (zcTemplate == null) {
				return null;
			}
			Map<String, Object> paramMap = new Hashtable<String, Object>();
			paramMap.put("templateObj", zcTemplate);
			paramMap.put("recLinkId", recLinkId);
			paramMap.put("fileName", fileName);
			// The response goes into the map so the content generator can stream the PDF straight
			// to the client.
			paramMap.put("response", response);
			paramMap.put("viewInstance", view);
			ContentGenerationUtil.getPDFContent(paramMap);
		} catch (Exception e) {
			// Export errors are logged and reported as an error status when the response is still open. The method returns null either way.
			logger.log(Level.SEVERE, "Error Occured in the Template PDF Export", e);
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error Occured in the Template PDF Export");
			}
		}
		return null;
	}
}
