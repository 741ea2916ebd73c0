/*
 * Handles permalink, embed, print and PDF requests for a live view, choosing per request whether
 * the view is a page or a report from the component type that isPage reads. Each entry point
 * builds a new Page or Report context and copies the servlet request and response into it. It then
 * sets that context's link name and private key, plus the export type for reports. Finally it
 * hands the work to that context and returns the page or report result name. The isPage check runs
 * twice per request, once to build the context and once to pick the branch, and the cast relies on
 * both giving the same answer.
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

public class View extends ViewContext {

	private static final long serialVersionUID = -7139904509585042139L;

	private static Logger logger = Logger.getLogger(View.class.getName());

	/**
	 * Result names handed back to the framework by the page and report branches.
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
		if (isPage()) {
			Page p = (Page) context;
			setPageActionsParams(p);
			p.accessPerma();
			return page;
		} else {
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
		if (isPage()) {
			Page p = (Page) context;
			setPageActionsParams(p);
			p.accessEmbed();
			return page;
		} else {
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
		if (isPage()) {
			Page p = (Page) context;
			setPageActionsParams(p);
			p.printPage(false);
			return page;
		} else {
			Report r = (Report) context;
			setReportActionParams(r);
			String result = r.accessExportHtml();
			// The report's HTML export must answer "granted" to get the report result; any other
			// answer yields a null result.
			return result.equals("granted") ? report : null;
		}
	}

	public String pdf() throws Exception {
		logger.info("Entered View action class : pdf");
		LiveContext context = getLiveContext();
		setCommonActionParams(context);
		if (isPage()) {
			Page p = (Page) context;
			setPageActionsParams(p);
			// The PDF flag starts from the app-level check. For a new-style page in an app that
			// fails that check, the flag becomes true only when PagesUtil says the page is not
			// migrated. Example: an unmigrated new page in an unflagged app prints with true, a
			// migrated one with false, and an old-style page keeps the app-level value.
			Boolean isPrintToPdf =ZohoCreatorUtil.isCreator5App(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCPage pageMeta = app.getZCPage(getViewLinkName());
			if(pageMeta.isNewPages()&&!isPrintToPdf){
				ZCPage page = app.getZCPage(getViewLinkName());
				boolean isMigPage = PagesUtil.isC5MigratedPage(page);	
				isPrintToPdf = !isMigPage;
			}
			p.printPage(isPrintToPdf);
			return page;
		} else {
			Report r = (Report) context;
			setReportActionParams(r);
			// Unlike print, this branch returns null after the export whatever the export does.
			r.accessExport();
			return null;
		}
	}

	private LiveContext getLiveContext() {
		// A new context is made on each call, so each entry point keeps the one instance it gets
		// here for both the parameters and the final call.
		return isPage() ? new Page() : new Report();
	}

	/**
	 * Every entry point runs this before setting the view parameters on the delegate.
	 */
	private void setCommonActionParams(LiveContext liveContext) {
		liveContext.withServletRequest(request);
		liveContext.withServletResponse(response);
	}

	/**
	 * Only report delegates get the export type; pages receive just the link name and private key.
	 */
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
