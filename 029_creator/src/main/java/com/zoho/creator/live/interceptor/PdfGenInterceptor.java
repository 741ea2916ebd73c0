/*
 * Struts interceptor that, for page requests whose URI contains /pdf/, have isc5page=true and have
 * feature 158 enabled, captures the page's rendered output and passes it to a PDF generator. It
 * loads the page metadata and parses its content. If the page holds form or report elements and
 * c5pdf is not true, the action runs normally. Otherwise it swaps in a buffering response wrapper,
 * runs the action, restores the original response and hands the captured HTML to
 * PagesUtil.generateHtmlPagePdf.
 */
package com.zoho.creator.live.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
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
		com.zoho.creator.authorization.Variables.Application app=((com.zoho.creator.authorization.Variables) AuthUtil.variables.get()).getApplication();
		String appLinkName=app.getAppLinkName();
		boolean isc5page = request.getParameter("isc5page") != null && request.getParameter("isc5page").equals("true");
		boolean isC5puppeteer= isc5page && FeatureUtil.isFeatureEnabled(158);
		// All three conditions must hold; any other request goes straight to the action at the
		// end.
		if(request.getRequestURI().contains("/pdf/") && app.getComponentType().equals(com.zoho.creator.authorization.Variables.ComponentType.PAGE) && isC5puppeteer) {
			ZCApplication zcapp=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCPage pageMeta=zcapp.getZCPage(app.getViewLinkName());
			Document doc=ElementUtil.getDocumentFromString(pageMeta.getPageContent());
			boolean isc5pdf =  request.getParameter("c5pdf")!=null && request.getParameter("c5pdf").equals("true");
			// For example, a page with one form and no reports gives a count of 1, so without
			// c5pdf=true the action runs unchanged.
			if(!isc5pdf && doc.getElementsByTagName("form").getLength()+doc.getElementsByTagName("report").getLength()>0){
				return invocation.invoke();
			}
			// The action writes into the wrapper instead of the client, so its output can be read
			// back as bytes after invoke returns. The puppeteerPDF attribute is set before
			// invoking so the action can see it.
			CustomResponseWrapper pdfResponse = new CustomResponseWrapper(response);
			ServletActionContext.setResponse(pdfResponse);
			request.setAttribute("puppeteerPDF", true);
			invocation.invoke();
			// Bytes are decoded with the response character encoding.
			String content =  new String(pdfResponse.getContent(), pdfResponse.getCharacterEncoding());
			// The original response is restored before generating, so the PDF goes to the client's
			// response rather than the buffer.
			ServletActionContext.setResponse(response);
			// An absent or empty zc_FileName falls back to the page's display name.
			String fileName = request.getParameter("zc_FileName")!=null && !request.getParameter("zc_FileName").isEmpty() ? request.getParameter("zc_FileName") : pageMeta.getDisplayName();
			PagesUtil.generateHtmlPagePdf(fileName, content, response, request);
			// Returning null means Struts renders no result, since the response was handed to the
			// PDF generator.
			return null;
		}
		return invocation.invoke();
	}

}
