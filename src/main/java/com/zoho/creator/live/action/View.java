/*
 * Routes perma, embed, print and PDF requests for a view to either a Page or a Report context,
 * chosen by isPage(). Each method creates the context, hands it the servlet request and response,
 * and copies in the link name and private key. It then calls the matching operation and returns
 * the result name page or report, or null.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;

import java.util.logging.Logger;

public class View extends ViewContext{

	private static final long serialVersionUID = -7139904509585042139L;
	
	private static Logger logger = Logger.getLogger(View.class.getName());
	/**
	 * Result names returned by the access methods below.
	 */
	private static String report = "report";
	private static String page = "page";
	
	public String accessView() throws Exception {
		return null;
	}

	public String accessPerma() throws Exception {
		logger.info("Entered View action class : perma");
		LiveContext context = getLiveContext();
		setCommonActionParams(context);
		// isPage() is checked again here and must agree with the check in getLiveContext, or the
		// cast below fails.
		if(isPage()){
			Page p = (Page) context;
			setPageActionsParams(p);
			p.accessPerma();
			return page;
		}	
		else {
			Report r = (Report) context;
			setReportActionParams(r);
			r.accessPerma();
			return report;
		}
	}

	public String accessEmbed() throws Exception {
		logger.info("Entered View action class : embed");
		LiveContext context = getLiveContext();
		setCommonActionParams(context);
		if(isPage()){
			Page p = (Page) context;
			setPageActionsParams(p);
			p.accessEmbed();
			return page;
		}	
		else {
			Report r = (Report) context;
			setReportActionParams(r);
			r.accessEmbed();
			return report;
		}
	}

	public String print() throws Exception {
		logger.info("Entered View action class : print");
		LiveContext context = getLiveContext();
		setCommonActionParams(context);
		if(isPage()){
			Page p = (Page) context;
			setPageActionsParams(p);
			p.printPage(false);
			return page;
		}	
		else {
			Report r = (Report) context;
			setReportActionParams(r);
			String result = r.accessExportHtml();
			// Only a "granted" export yields the report result. Any other outcome returns null.
			return result.equals("granted")? report:null;
		}
	}
	
	public String pdf() throws Exception {
		logger.info("Entered View action class : pdf");
		LiveContext context = getLiveContext();
		setCommonActionParams(context);
		if(isPage()) {
			Page p = (Page) context;
			setPageActionsParams(p);
			// isPrintToPdf is true when isCreator5App holds for the application. Otherwise it is
			// true only for pages that PagesUtil does not mark as C5-migrated.
			Boolean isPrintToPdf = ZohoCreatorUtil.isCreator5App(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			if(!isPrintToPdf) {
				// This ZCPage local lives only inside the block, so the return below still yields
				// the static page result name.
				ZCPage page = app.getZCPage(getViewLinkName());
				boolean isMigPage = PagesUtil.isC5MigratedPage(page);
				isPrintToPdf = !isMigPage;	
			}
			p.printPage(isPrintToPdf);
			return page;
		}
		else {
			Report r = (Report) context;
			setReportActionParams(r);
			r.accessExport();
			// The report branch returns no result name after accessExport.
			return null;
		}
	}

	private LiveContext getLiveContext() {
		// A fresh context is created for every request, so no state carries over between calls.
		return isPage().booleanValue()? new Page(): new Report();
	}

	private void setCommonActionParams(LiveContext lc) {
		lc.withServletRequest(request);
		lc.withServletResponse(response);
	}

	private void setReportActionParams(Report r) {
		logger.info("Redirecting to Report action class");
		r.setReportLinkName(getViewLinkName());
		r.setExportType(getExportType());
		r.setPrivateKey(getPrivateKey());
	}

	private void setPageActionsParams(Page p) {
		logger.info("Redirecting to Page action class");
		p.setPageLinkName(getViewLinkName());
		p.setPrivateKey(getPrivateKey());
	}

}
