/*
 * Builds the key/value map a renderer uses to draw one live page. The constructor runs the page
 * workflow once. getDataMap then reads the HTML, generated JS and model that the workflow left
 * behind. It fills the shared pageDataMap with page, request and session-variable details. It then
 * branches on whether the page is a non-migrated C5 page, a migrated C5 page or an older page to
 * pick the HTML encoding and the print/PDF flags. Later puts for the same key overwrite earlier
 * ones, so the order of steps decides the final values.
 */
package com.zoho.creator.live.dao;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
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

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class PageDao implements RendererDao {
    private static final Logger LOGGER = Logger.getLogger(PageDao.class.getName());

    ZCPage page;
    PageAttribute pageAttr;
    HttpServletRequest request;
    PageWorkflowExecutor pageWorkflow;
    /**
     * Created once per instance and filled in place, so a second getDataMap call reuses the same
     * map and overwrites its keys.
     */
    DataMap pageDataMap = new DataMap();
    
    PageDao(PageAttribute attr, ZCPage page) throws Exception {
    	pageAttr = attr;
    	this.page = page;
    	request = attr.getRequest();
    	pageWorkflow = PageWorkflowExecutor.getInstance(attr, page, request,false);
    	// A workflow failure is only logged, so the DAO is still built and getDataMap may read
    	// HTML, JS or model from a workflow that did not finish.
    	try {
    		pageWorkflow.executePageWorkflow(false);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	
	/**
	 * Each call builds a new instance and so runs the page workflow again.
	 */
	public static PageDao getDao(PageAttribute attr, ZCPage page) throws Exception {
		return new PageDao(attr, page);
	}
	
	@Override
	public DataMap getDataMap() throws Exception {
		// Per-request Variables supply the perma, embed and preview flags, the login user id and
		// the scope used below.
		Variables variables = (Variables) AuthUtil.variables.get();
		//Basic page details
    	pageDataMap.put(RendererCons.ACTUALAPPLINKNAME, page.getApplication().getApplicationLinkName());
    	// APPLINKNAME holds the environment-adjusted name, while ACTUALAPPLINKNAME keeps the raw
    	// link name.
    	pageDataMap.put(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(page.getApplication().getApplicationLinkName()));
    	pageDataMap.put(RendererCons.PAGELINKNAME, page.getLinkName());
		pageDataMap.put(RendererCons.PAGEDISPLAYNAME, LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Page." + page.getPageId(), page.getDisplayName())));
		pageDataMap.put(RendererCons.PAGEID, String.valueOf(page.getPageId()));
		// Both print flags start as "option equals 1" and may be overwritten by the block further
		// down.
		pageDataMap.put(RendererCons.PRINT_AS_PAGE, page.getHeaderOptions() == 1);
		pageDataMap.put(RendererCons.PRINT_AS_PDF, page.getPDFOptions() == 1);
		pageDataMap.put(RendererCons.ISNEWPOPULATION, BusinessUtil.isNewPopulation());
		pageDataMap.put(RendererCons.ISNEWPAGES, page.isC5Page());

		pageDataMap.put(RendererCons.EXPORTSERVERURL, pageAttr.getExportServerPrefix());
		pageDataMap.put(RendererCons.privateLink, pageAttr.getPrivateLink());
		pageDataMap.put(RendererCons.isPrint, pageAttr.isPrint());
		pageDataMap.put(RendererCons.ISPERMA, variables.isPerma());
		pageDataMap.put(RendererCons.ISEMBED, variables.isEmbed());
		pageDataMap.put(RendererCons.RANDSTR, pageAttr.getRandomString());
		pageDataMap.put(RendererCons.request, request);
		pageDataMap.put(RendererCons.reqScheme, request.getScheme());
		pageDataMap.put(RendererCons.ISPREVIEWACTION, variables.isPreviewAction());
		pageDataMap.put(RendererCons.QUERYSTRING, pageAttr.getQueryString());
		// Both keys start with the request query string; only QUERYSTRING may later be replaced by
		// the model's queryString for non-migrated C5 pages.
		pageDataMap.put(RendererCons.userQueryString, pageAttr.getQueryString());
		pageDataMap.put(RendererCons.pageLiveDomains, PagesUtil.getDomainsForLiveReplacing());
		
		// Stored raw here and replaced by a JavaScript-encoded copy when security JS applies to C4
		// or migrated pages.
		String htmlcontent= LiveUtil.replaceWithCreatorAppDomain(pageWorkflow.getHtmlViewString());
		pageDataMap.put(RendererCons.htmlViewStr, htmlcontent);
		pageDataMap.put(RendererCons.generatedJS, pageWorkflow.getGenerateJSString());
		//Security JS Check
		boolean isSecurityJSEnabled = BusinessUtil.isAppSecurityEnabledForUser(page.getApplicationId(), variables.getLogin().getLoginUserId());
		pageDataMap.put(RendererCons.IS_SEC_JS_CHECKENABLED, isSecurityJSEnabled);
		pageDataMap.put(RendererCons.FONTURL, request.getAttribute("FONTURL"));
		pageDataMap.put(RendererCons.SANITIZEURL, request.getAttribute("SANITIZEURL"));
		
		//Testbed
		boolean testbed =PagesUtil.isTestBed(request.getHeader("Referer"),""+variables.getScope().getScopeId());
		pageDataMap.put(RendererCons.ISTESTBED,testbed);
		// PDF request flag
		boolean isPDF=request.getRequestURI().contains("/pdf/");
		pageDataMap.put(RendererCons.isPDF, isPDF);
		
		
		//Print to PDF options
				if (pageAttr.isPrintToPdf()) {
					pageDataMap.put(RendererCons.isPrintToPdf, pageAttr.isPrintToPdf());
					pageDataMap.put(RendererCons.zc_PageNumber, pageAttr.isPdfPageNumber());
					pageDataMap.put(RendererCons.zc_PdfOrientation, pageAttr.getPdfOrientation());
					pageDataMap.put(RendererCons.zc_PdfSize, pageAttr.getPdfSize());
					pageDataMap.put(RendererCons.zc_PdfWidth, pageAttr.getPdfWidth());
					pageDataMap.put(RendererCons.zc_PdfHeight, pageAttr.getPdfHeight());
					pageDataMap.put(RendererCons.isPuppeteerPDF, pageAttr.isPuppeteerPDF());

				}
					
		
		if (testbed) {
			// Only the scope name is HTML-encoded; the app and page link names are appended as
			// they are.
			pageDataMap.put(RendererCons.TESTBEDURL, request.getScheme()
            		+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/appbuilder/"
					+IAMEncoder.encodeHTML(variables.getScope().getScopeName())+"/"
            		+variables.getApplication().getAppLinkName()+"/"+page.getLinkName()+"/newLiveEvalMode");
		}
		
		//C5 related JS
		if (page.isC5Page()) {
			boolean isMigPage=PagesUtil.isC5MigratedPage(page);
			if (!isMigPage) {
			
			JSONObject model = pageWorkflow.getModel();
			pageDataMap.put(RendererCons.dateFormat, page.getApplication().getDateFormat());
			pageDataMap.put(RendererCons.formElements, model.get("formElements"));           
			pageDataMap.put(RendererCons.onLoadScriptElements, model.get("onLoadScriptElements"));
			pageDataMap.put(RendererCons.connectionElements, model.get("connectionElements"));
			pageDataMap.put(RendererCons.QUERYSTRING, model.get("queryString"));
			pageDataMap.put(RendererCons.WIDGET_CONFIGURATIONS, PagesUtil.getWidgetConfigurationsInPage(page,(Map) model.get("pageParams")));
			}
			//migrated old page in c5
			else {
				// A migrated page is reported as not new, overriding the isC5Page value set
				// earlier.
				pageDataMap.put(RendererCons.ISNEWPAGES, false);
				// Encoding is skipped only for a plain PDF request; a print-to-PDF request is
				// still encoded.
				if (isSecurityJSEnabled && (!isPDF || pageAttr.isPrintToPdf())) {
					pageDataMap.put(RendererCons.htmlViewStr, IAMEncoder.encodeJavaScript(htmlcontent));
				}
			}
		}
		//creator4
		else {
			//security
			if (isSecurityJSEnabled && (!isPDF || pageAttr.isPrintToPdf())) {
				pageDataMap.put(RendererCons.htmlViewStr, IAMEncoder.encodeJavaScript(htmlcontent));
			}
		}
		//creator5
		
		Boolean isCreator5App= ZohoCreatorUtil.isCreator5App(page.getApplication().getApplicationId());
		// The condition reduces to isCreator5App || !page.isHtmlPage(), so only HTML pages in
		// non-C5 apps keep the option-derived print flags.
		if (isCreator5App || !isCreator5App && !page.isHtmlPage()) {
			
			boolean isMigPage=PagesUtil.isC5MigratedPage(page);
			if (!isMigPage) {
				JSONObject model = pageWorkflow.getModel();
				if (model.has("isPrint")) {
					// Model values override only when their key is present; each is cast to
					// Boolean, so it must be stored as one.
					pageDataMap.put(RendererCons.PRINT_AS_PAGE, (Boolean) model.get("isPrint"));
				}
				if (model.has("isPdf")) {
					pageDataMap.put(RendererCons.PRINT_AS_PDF, (Boolean) model.get("isPdf"));
				}
			}
			else {
				// The migrated page's content is parsed as an XML document. DOM getAttribute
				// returns an empty string for a missing attribute, so a missing flag gives false.
				// The comparison ignores case, so "TRUE" counts as true.
				Element zml=ElementUtil.getDocumentFromString(page.getPageContent()).getDocumentElement();
				String isPrint = zml.getAttribute("isPrintEnabled");
		        String isPdf = zml.getAttribute("isPdfEnabled");
		        //print
		        if (isPrint.equalsIgnoreCase("true")) {
			        pageDataMap.put(RendererCons.PRINT_AS_PAGE, Boolean.valueOf(true));
		        }
		        else {
		        	pageDataMap.put(RendererCons.PRINT_AS_PAGE, Boolean.valueOf(false));
		        }
		        if (isPdf.equalsIgnoreCase("true")) {
			        pageDataMap.put(RendererCons.PRINT_AS_PDF, Boolean.valueOf(true));
		        }
		        else {
			        pageDataMap.put(RendererCons.PRINT_AS_PDF, Boolean.valueOf(false));
		        }
			}
		}
    	// The request here is taken from Variables, not from the PageAttribute request used
    	// elsewhere.
    	pageDataMap.put(RendererCons.ISMOBILE , LiveUtil.isMobileOrTablet(((Variables) AuthUtil.variables.get()).getRequest()));
    	// App mode holds only when none of perma, embed, public component, page embed or print
    	// applies.
    	boolean isAppMode = (!variables.isPerma()) && (!variables.isEmbed()) && (!variables.isPublicComponent()) && (!pageAttr.isPageEmbed()) && (!pageAttr.isPrint());
    	pageDataMap.put(RendererCons.ISAPPMODE, isAppMode);
		return pageDataMap;
	}
}
