/*
 * Builds the map of values a page renderer needs for one request. The constructor runs the page
 * workflow once and logs any failure without rethrowing it, so the HTML, generated JS and model
 * can be read later. getDataMap then fills one DataMap kept by the instance. It draws on page
 * metadata, request attributes and the per-request Variables, and later steps may overwrite
 * earlier keys. The HTML can be swapped for its JavaScript-encoded form, and the print and PDF
 * flags can be replaced from the page model or the page markup.
 */
package com.zoho.creator.live.dao;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.page.PageWorkflowExecutor;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.util.ElementUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class PageDao implements RendererDao{
	private static final Logger LOGGER = Logger.getLogger(PageDao.class.getName());
	ZCPage page;
	PageAttribute pageAttr;
	HttpServletRequest request;
	PageWorkflowExecutor pageWorkflow;
	/**
	 * Created once per instance and returned by reference, so a second getDataMap call overwrites
	 * the same map the caller already holds.
	 */
	DataMap pageDataMap = new DataMap();
	PageDao(PageAttribute attr,ZCPage page) throws Exception{
		pageAttr = attr;
		this.page = page;
		request=attr.getRequest();
		pageWorkflow=PageWorkflowExecutor.getInstance(attr, page,request,false);
		// A workflow exception is only logged, so the DAO is still built and getDataMap reads
		// whatever state the workflow reached.
		try {
			pageWorkflow.executePageWorkflow(false);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public static PageDao getDao(PageAttribute attr,ZCPage page) throws Exception {
		return new PageDao(attr, page);
	}

	@Override
	public DataMap getDataMap() throws Exception{
		// These per-request Variables supply the perma, embed, preview, login and scope values
		// used throughout.
		Variables variables=(Variables)AuthUtil.variables.get();
		pageDataMap.put(RendererCons.ACTUALAPPLINKNAME, page.getApplication().getApplicationLinkName());
		pageDataMap.put(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(page.getApplication().getApplicationLinkName()));
		pageDataMap.put(RendererCons.PAGELINKNAME, page.getLinkName());
		pageDataMap.put(RendererCons.PAGEDISPLAYNAME, LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Page."+page.getPagesID(),page.getDisplayName())));
		pageDataMap.put(RendererCons.PAGEID, String.valueOf(page.getPagesID()));
		// These two flags start from page options equal to 1 and may be overwritten by the model
		// or markup block further down.
		pageDataMap.put(RendererCons.PRINT_AS_PAGE, page.getHeaderOptions()==1);
		pageDataMap.put(RendererCons.PRINT_AS_PDF, page.getPDFOptions()==1);
		pageDataMap.put(RendererCons.ISNEWPOPULATION, pageAttr.isNewPopulation());
		pageDataMap.put(RendererCons.ISNEWPAGES, page.isC5Page());
		pageDataMap.put(RendererCons.EXPORTSERVERURL, pageAttr.getExportServerPrefix());
		pageDataMap.put(RendererCons.privateLink, page.getPrivateLink());
		pageDataMap.put(RendererCons.isPrint,pageAttr.isPrint());
		pageDataMap.put(RendererCons.ISPERMA,variables.isPerma());
		pageDataMap.put(RendererCons.ISEMBED,variables.isEmbed());
		// External means either perma or embed; for example, embed alone gives true.
		pageDataMap.put(RendererCons.isExternal,variables.isPerma()||variables.isEmbed());
		pageDataMap.put(RendererCons.RANDSTR, pageAttr.getRandomString());
		pageDataMap.put(RendererCons.request, request);
		pageDataMap.put(RendererCons.reqScheme, request.getScheme());
		pageDataMap.put(RendererCons.QUERYSTRING, pageAttr.getQueryString());		
		pageDataMap.put(RendererCons.ISPREVIEWACTION, variables.isPreviewAction());
		String htmlcontent=LiveUtil.replaceWithCreatorAppDomain(pageWorkflow.getHtmlViewString());
		pageDataMap.put(RendererCons.htmlViewStr, htmlcontent);
		pageDataMap.put(RendererCons.htmlViewStrMobile, (String)request.getAttribute("htmlViewStrMobile"));
		// Only the attribute's presence counts, so any value, even the string "false", yields
		// true.
		boolean isMobileApp = (request.getAttribute("ISMOBILEAPP")!=null)?Boolean.TRUE:Boolean.FALSE;
		pageDataMap.put(RendererCons.ISMOBILEAPP, isMobileApp);
		String appCssPath = ((request.getAttribute("appCssPath")!=null) ? (String)request.getAttribute("appCssPath") : null);
		pageDataMap.put(RendererCons.appCssPath, appCssPath);
		pageDataMap.put(RendererCons.generatedJS, pageWorkflow.getGenerateJSString());
		boolean isSecurityJSEnabled=BusinessUtil.isAppSecurityEnabledForUser(page.getApplicationId(), variables.getLogin().getLoginUserId());
		pageDataMap.put(RendererCons.IS_SEC_JS_CHECKENABLED, isSecurityJSEnabled);
		pageDataMap.put(RendererCons.FONTURL, request.getAttribute("FONTURL"));
		pageDataMap.put(RendererCons.SANITIZEURL,request.getAttribute("SANITIZEURL"));
		// The scope id is concatenated onto an empty string to pass it as a String.
		boolean testbed=PagesUtil.isTestBed(request.getHeader("Referer"),""+variables.getScope().getScopeId());
		pageDataMap.put(RendererCons.ISTESTBED,testbed );
		// PDF mode is detected by the URI containing "/pdf/", for example a path ending in
		// "/pdf/home".
		boolean isPDF = request.getRequestURI().contains("/pdf/");
		pageDataMap.put(RendererCons.isPDF, isPDF);
		// The PDF keys are set only when printing to PDF; otherwise they are absent from the map.
		if(pageAttr.isPrintToPdf()) {
			pageDataMap.put(RendererCons.isPrintToPdf, pageAttr.isPrintToPdf());
			pageDataMap.put(RendererCons.zc_PageNumber, pageAttr.isPdfPageNumber());
			pageDataMap.put(RendererCons.zc_PdfOrientation,pageAttr.getPdfOrientation());
			pageDataMap.put(RendererCons.zc_PdfSize, pageAttr.getPdfSize());
			pageDataMap.put(RendererCons.isPuppeteerPDF, pageAttr.isPuppeteerPDF());
		}
		if(testbed) {
			pageDataMap.put(RendererCons.TESTBEDURL, request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+IAMEncoder.encodeHTML(variables.getScope().getScopeName())+"/"+variables.getApplication().getAppLinkName()+"/"+page.getLinkName()+"/newLiveEvalMode");
		}

		// Non-migrated new pages expose model fields; migrated ones are reported as not new pages
		// and follow the same encoding rule as other pages.
		if(page.isC5Page()){
			boolean isMigPage = PagesUtil.isC5MigratedPage(page);
			if(!isMigPage){
				JSONObject model=pageWorkflow.getModel();
				pageDataMap.put(RendererCons.dateFormat, page.getApplication().getDateFormat());
				// version4 defaults to FALSE when the model lacks it.
				pageDataMap.put(RendererCons.pageVersion4, model.has("version4")?model.get("version4"):Boolean.FALSE);
				pageDataMap.put(RendererCons.formElements, model.get("formElements"));
			}else{
				pageDataMap.put(RendererCons.ISNEWPAGES, Boolean.FALSE);
				// Encoding applies when security JS is on and the request is either not a PDF URI
				// or a print-to-PDF one; with isPDF true and printToPdf false the raw HTML is
				// kept.
				if(isSecurityJSEnabled&&( (!isPDF) || (pageAttr.isPrintToPdf()) )){
					pageDataMap.put(RendererCons.htmlViewStr,IAMEncoder.encodeJavaScript(htmlcontent));

				}	
			}
		}else if(isSecurityJSEnabled&&( (!isPDF) || (pageAttr.isPrintToPdf()) ) ){
			pageDataMap.put(RendererCons.htmlViewStr,IAMEncoder.encodeJavaScript(htmlcontent));
		}
		Boolean isCreator5App = ZohoCreatorUtil.isCreator5App(page.getApplication().getApplicationId());
		// The condition reduces to isCreator5App or not an HTML page.
		if(isCreator5App|| (!isCreator5App && !page.isHtmlPage())) {
			boolean isMigPage = PagesUtil.isC5MigratedPage(page);
			if(!isMigPage) {
				JSONObject model=pageWorkflow.getModel();
				// Model keys override the option-derived flags only when present.
				if(model.has("isPrint")) {
					pageDataMap.put(RendererCons.PRINT_AS_PAGE, (Boolean)model.get("isPrint"));
				}
				if(model.has("isPdf")) {
					pageDataMap.put(RendererCons.PRINT_AS_PDF, (Boolean)model.get("isPdf"));
				}
			} else {
					// Migrated pages parse their content as XML and read root attributes. Any
					// value other than "true" (case ignored), including an absent attribute, sets
					// the flag false.
					Element zml=ElementUtil.getDocumentFromString(page.getPageContent()).getDocumentElement();
					String isPrint=zml.getAttribute("isPrintEnabled");
					String isPdf=zml.getAttribute("isPdfEnabled");
					if(isPrint.equalsIgnoreCase("true")) {
						pageDataMap.put(RendererCons.PRINT_AS_PAGE, true);
					} else {
						pageDataMap.put(RendererCons.PRINT_AS_PAGE, false);
					}

					if(isPdf.equalsIgnoreCase("true")) {
						pageDataMap.put(RendererCons.PRINT_AS_PDF, true);
					} else {
						pageDataMap.put(RendererCons.PRINT_AS_PDF, false);
					}
				}
		}
	
		// Uses the request held in Variables rather than the request field.
		pageDataMap.put(RendererCons.ISMOBILE, LiveUtil.isMobileOrTablet(((Variables)AuthUtil.variables.get()).getRequest()));
		// App mode is true only when none of perma, embed, public component, page embed or print
		// apply.
		boolean isAppMode = !(variables.isPerma() || variables.isEmbed() || variables.isPublicComponent() || pageAttr.isPageEmbed() || pageAttr.isPrint());
		pageDataMap.put(RendererCons.ISAPPMODE, isAppMode);
		return pageDataMap;
	}

}
