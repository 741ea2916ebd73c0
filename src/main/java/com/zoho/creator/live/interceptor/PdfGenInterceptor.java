/*
 * For page requests whose URI contains "/pdf/", renders the page through the normal action into a
 * capturing response and turns that HTML into a PDF. There are two paths. One applies to apps that
 * are not Creator 5 apps when the isc5page parameter is absent. The other, the puppeteer path,
 * needs isc5page=true, a Creator 5 app and an enabled feature flag. The puppeteer path prints
 * through PagesUtil.pdfPrintContent, and the other path uses convertHtmlToPdf. All other requests
 * run the action unchanged.
 */
package com.zoho.creator.live.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.servlet.CustomResponseWrapper;
import com.zoho.dashboard.util.ElementUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.w3c.dom.Document;

public class PdfGenInterceptor implements Interceptor {

	private static final long serialVersionUID = -6826217000826049991L;

	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		com.zoho.creator.authorization.Variables.Application app = ((com.zoho.creator.authorization.Variables) AuthUtil.variables
				.get()).getApplication();
		String appLinkName = app.getAppLinkName();
		boolean isc5page = request.getParameter("isc5page")!=null && request.getParameter("isc5page").equals("true");
		// The puppeteer path needs all three conditions: the isc5page parameter, a Creator 5 app
		// and the feature flag checked by FeatureUtil.
		boolean isC5puppeteer = isc5page && ZohoCreatorUtil.isCreator5App(appLinkName) && FeatureUtil.isFeatureEnabled(158);

		// Creator 5 pages requested without the puppeteer path fail this test and run the action
		// normally.
		if (request.getRequestURI().contains("/pdf/") //No I18N
				&& app.getComponentType().equals(com.zoho.creator.authorization.Variables.ComponentType.PAGE)
				&& (!ZohoCreatorUtil.isCreator5App(appLinkName) && !isc5page || isC5puppeteer)) {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCPage pageMeta = zcapp.getZCPage(app.getViewLinkName());
			Document doc = ElementUtil.getDocumentFromString(pageMeta.getPageContent());
			boolean isc5pdf = request.getParameter("c5pdf") != null && request.getParameter("c5pdf").equals("true");
			// On the puppeteer path, a page that contains form or report elements is rendered
			// normally instead of as a PDF, unless c5pdf=true is passed.
			if(isC5puppeteer && !isc5pdf && (doc.getElementsByTagName("form").getLength() + doc.getElementsByTagName("report").getLength() > 0)) {
				return invocation.invoke();
			}
			// Capture the rendered page HTML for PDF conversion
			CustomResponseWrapper pdfResponse = new CustomResponseWrapper(response);
			ServletActionContext.setResponse(pdfResponse);
			// Flags the request so that rendering can tell it is producing content for a puppeteer
			// print.
			if (isC5puppeteer)
			request.setAttribute("puppeteerPDF", true);
			invocation.invoke();
			// The captured bytes are decoded with the response charset they were written in.
			String content = new String(pdfResponse.getContent(), pdfResponse.getCharacterEncoding());
			// Puts back the original response so the PDF is written to the client and not into the
			// capture buffer.
			ServletActionContext.setResponse(response);
			if(isC5puppeteer) {
				// Uses the zc_FileName parameter when it is present and non-empty, and otherwise
				// the page's display name.
				String fileName = (request.getParameter("zc_FileName") != null && !request.getParameter("zc_FileName").isEmpty()) ? request.getParameter("zc_FileName") : pageMeta.getDisplayName();  //NO OUTPUTFILTER
				PagesUtil.pdfPrintContent(request, response, fileName, content);	    		
	    	}else {
				PagesUtil.convertHtmlToPdf(request, response, pageMeta, content);
	    	}
			// Returns null instead of a result code, because the PDF has already been written to
			// the response.
			return null;
		}

		return invocation.invoke();
	}

}
