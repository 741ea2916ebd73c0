/*
 * Serves live custom pages as web actions. Each public method reads the application from the
 * per-request `AuthUtil.variables` holder and looks up the page by link name. It then either
 * writes JSON or HTML straight to the response, or pushes values onto the Struts value stack and
 * returns a result name. Pages of type 2 go through `buildDSPageModel`, which reads the screen's
 * `content.json` layout and each element's content. Other pages are rendered by a `Processor`
 * built from the request. The chart methods turn a saved criteria id or Deluge criteria into a
 * criteria object, then ask `PageCPAAdapter` for the values of each quick-filter field.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filestorage.DesignStudioScreenStorage;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.dataconnector.ChartElementImpl;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.query.PageCPAAdapter;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.dashboard.common.params.ChartParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.live.element.DspZmlElement;
import com.zoho.dashboard.util.ElementUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Uses `request`, `response`, `getPageLinkName` and `addToValueStack`, none of which are declared
 * here, so they come from `PageContext` or its ancestors. Methods that return a String give the
 * action result name; void methods write the response body themselves.
 */
public class Page extends PageContext {

		
private static final long serialVersionUID = -3719875481205785641L;
	
private static Logger logger = Logger.getLogger(Page.class.getName());
	
/**
 * `MODEL` and `HTML` are value stack keys, and `HTML` is also a key inside the model JSON; the
 * page templates and the model share these names.
 */
private static final String MODEL = "MODEL";
private static final String HTML = "HTML";
/**
 * Result name returned by the access, print and drill-down actions when they complete.
 */
private static String granted="granted";

	
	
		/**
		 * Renders a page as an HTML fragment for an in-app container. Passing true to
		 * `setCommomAttributes` skips the branding, theme and page-name setup and pushes only
		 * `PAGE`.
		 */
		public void access() throws Exception {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage pageMeta = zcapp.getZCPage(getPageLinkName());
			// Type 2 pages skip the `Processor` and return the layout/elements JSON from
			// `writeDSPageResponse` instead of HTML.
			if(pageMeta.getType() == 2) {
				writeDSPageResponse(zcapp, pageMeta);
				return;
			}
			setCommomAttributes(request, zcapp,pageMeta, true);
			
			// Set before the processor is created, so the processor is built from a request that
			// already carries this flag.
			request.setAttribute("isResponseWriter", true);
			
			Processor pageprocessor = Processor.getPageProcessor(request, pageMeta);
			
			String html = pageprocessor.processHTML();
			
			JSONObject output = pageprocessor.processClientJSON();
			
			String model = output.toString();
			
			// The result is two sibling divs. For html `<p>x</p>` and generatedJS `f()`, the first
			// is `<div id='zcPageOuterHtml'><p>x</p><script>f()</script></div>`. The second div
			// carries the whole model JSON, generatedJS included, HTML-attribute-encoded in its
			// `pageModel` attribute.
			String retunstr = "<div id='zcPageOuterHtml'>"+html+"<script>"+output.get("generatedJS")+"</script></div><div id='zcPageModel' pageModel='"+IAMEncoder.encodeHTMLAttribute(model)+"'></div>";
			
			response.getWriter().print(retunstr); 
			
		}
		
		/**
		 * Takes the `writeDSPageResponse` path for any page type, without the type check that
		 * `access` makes.
		 */
		public void getElemLiveContent() throws Exception{
			Long appId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcapp = mmb.getApplication(appId);
			
			ZCPage pageMeta = zcapp.getZCPage(getPageLinkName());
			writeDSPageResponse(zcapp, pageMeta);
		}
		
		/**
		 * Moves `layout` and `elems` out of the model to the top level, so they are not repeated
		 * inside `MODEL`. For example, {ISCUSTOMPAGE, layout, elems, ...} becomes {layout, elems,
		 * MODEL:{ISCUSTOMPAGE, ...}}.
		 */
		private void writeDSPageResponse(ZCApplication zcapp, ZCPage pagemeta) throws Exception {
			JSONObject output = buildDSPageModel(zcapp, pagemeta);
		
			JSONObject responseJson=new JSONObject();
			responseJson.put("layout",output.remove("layout"));
			responseJson.put("elems",output.remove("elems"));
			responseJson.put("MODEL", output);
			response.getWriter().print(responseJson);
		}
		
		/**
		 * Runs one element's snippet and writes its output straight to the response writer.
		 */
		public void executeSnippet() throws Exception {
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage zcpage = zcapp.getZCPage(getPageLinkName());
			long pageId = zcpage.getPageId();
			String elemId = request.getParameter("elementId"); 
			
			Map<String,Object> elemParams;
			
			// `args` is a JSON object of parameter name to value. Without it the map is empty, and
			// no page variables are set.
			if(request.getParameter("args")!=null)
				elemParams  = new JSONObject(request.getParameter("args")).toMap();
			else 
				elemParams = new HashMap<String, Object>();
			
			PageVariableStore pageVariableStore = PageVariableStore.getInstance(zcpage.getApplication());
  			// Only keys that match a declared page parameter name reach the variable store,
  			// converted through the parameter's Deluge data type; any other `args` key is ignored.
  			for(PageParam pageParam : zcpage.getPageParams().values()){
  				if(elemParams.containsKey(pageParam.getParamName())){
  					pageVariableStore.addVariableForExec(pageParam.getParamId(), PageVariablesUtil.getDelugeDataType(pageParam.getDataType()), elemParams.get(pageParam.getParamName()));
  				}
  			}
			Map<String,Object> contextMap = new HashMap<String,Object>();
			contextMap.put("request", request);
			contextMap.put("zcpage", zcpage);
			contextMap.put("pageVariableStore", pageVariableStore);
  			// `privatelink` goes into the context only when the request carries it, so the context
  			// never holds a null value for it.
  			if(request.getParameter("privatelink") != null){
  				contextMap.put("privatelink", request.getParameter("privatelink"));
  			}
			PageContent pageContent = new PageContent(contextMap);
			pageContent.executeSnippet(pageId, elemId, response.getWriter());
		}
	
		/**
		 * Builds the mobile JSON for a type 2 page: the raw layout string plus the elements'
		 * mobile ZML. `getMobileZml` writes the result to the response.
		 */
		public String getElemMobileContent() throws Exception {	
			
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage zcpage = zcapp.getZCPage(getPageLinkName());
			
			long pageid = zcpage.getPageId();
			
			long screenId = PageQueryUtil.getScreenIdByPageId(pageid);
			
			String layout;
			// try-with-resources closes the storage stream once the layout is read as UTF-8, even
			// when reading fails.
			try(InputStream input = DesignStudioScreenStorage.newInstance(zcapp.getApplicationId(), screenId).getContent("content.json")) {
				layout = IOUtils.toString(input, StandardCharsets.UTF_8);
			}
					
			Map<String,Object> contextMap = new HashMap<String,Object>();
			
			contextMap.put("isDesignStudio", true);
			contextMap.put("request", request);
			contextMap.put("zcpage",zcpage);
			contextMap.put("zcapp",zcapp);
			contextMap.put("isMobile", true);
			// Empty collections are put in the context for the later page and element processing
			// to fill in.
			contextMap.put("jsFunctions", new JSONArray());
			contextMap.put("clientTasks", new JSONArray());
			contextMap.put("formElements", new JSONObject());
			contextMap.put("connectionDetails", new JSONObject());
			HashMap<String, String> deviceinfo = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
			// The value is the header's `devicetype` String when present; otherwise it is the
			// Integer 2. So the context may hold either type under this key.
			contextMap.put("deviceType", deviceinfo.containsKey("devicetype") ? deviceinfo.get("devicetype") : Integer.valueOf(2));
			// 1 for iOS and 2 for any other platform.
			int platform = AppIconUtil.isIosPlatform(request) ? 1 : 2;
			contextMap.put("platform", platform);
			contextMap.put("sharedBy", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
			// Runs the page's onload script with this context before `PageContent` is built, so
			// whatever the script stores in the map is visible to element processing.
			PagesUtil.executePageOnloadScript(contextMap, zcpage);	
				
			PageContent pageContent = new PageContent(contextMap);
			JSONObject responseJson=new JSONObject();
			JSONObject pageMetaJSON = new JSONObject();
			pageMetaJSON.put("pageMeta",pageContent.getAllElemsMobileZml(pageid));
			// `elems` is a JSON string that wraps `{pageMeta: ...}`, not a nested object, so the
			// client must parse it a second time.
			responseJson.put("elems",pageMetaJSON.toString());
			responseJson.put("layout",layout);
			
			return responseJson.toString();
		}	
		
		/**
		 * Rebuilds the live content of a non-design-studio page from its stored page content.
		 */
		public void updatePageLiveContent() throws Exception{
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage newpageObj = zcapp.getZCPage(getPageLinkName());
			
			// `Hashtable` throws on null values, so each getter feeding a put here must return
			// non-null.
			Map<String,Object> contextMap = new Hashtable<>();
			contextMap.put("pageID", newpageObj.getPageId());
			contextMap.put("zcpage", newpageObj);		
			contextMap.put("pageObj", newpageObj);
			contextMap.put("zcapp", newpageObj.getApplication());
			contextMap.put("appLinkName", newpageObj.getApplication().getApplicationLinkName());
					
			// The page bean gets its app bean, built from the space id as a string, before the
			// draft util is created from it.
			PageDSBean pagebean = BeanCreationUtil.getPageDSBean(newpageObj.getApplication().getApplicationLinkName(),newpageObj.getLinkName());
			pagebean.setAppBean(BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", newpageObj.getApplication()));
			contextMap.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pagebean));
			
			StringBuffer fileContent = new StringBuffer(newpageObj.getPageContent());
			PageContent page = new PageContent(fileContent,contextMap,newpageObj);
			page.getUpdatedLiveContent();
		}
		
		/**
		 * Does the same as `updatePageLiveContent`, adds the mobile request locale to the context,
		 * and prints the regenerated mobile content to the response.
		 */
		public void updateMobileLiveContent() throws Exception{
			ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage newpageObj = zcapp.getZCPage(getPageLinkName());
			
			Map<String,Object> contextMap = new Hashtable<>();
			contextMap.put("pageID", newpageObj.getPageId());
			contextMap.put("zcpage", newpageObj);	
			contextMap.put("pageObj", newpageObj);
			contextMap.put("zcapp", newpageObj.getApplication());
			contextMap.put("appLinkName", newpageObj.getApplication().getApplicationLinkName());
						
			contextMap.put("reqLocale", PagesUtil.getLocaleForMobile(request));
			PageDSBean pagebean = BeanCreationUtil.getPageDSBean(newpageObj.getApplication().getApplicationLinkName(),newpageObj.getLinkName());
			pagebean.setAppBean(BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", newpageObj.getApplication()));
			contextMap.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pagebean));
			
			StringBuffer fileContent = new StringBuffer(newpageObj.getPageContent());
			PageContent page = new PageContent(fileContent,contextMap,newpageObj);
			response.getWriter().print(page.getUpdatedMobileContent());
		}
		
		/**
		 * Streams a stored object, named by the `fileKey` parameter, to the response. A null or
		 * empty key writes nothing.
		 */
		public void getARModel() throws Exception {
			String fileKey = request.getParameter("fileKey");	
			if(!StringUtils.isEmpty(fileKey)) {
				try(InputStream inputStream = ARUtil.downloadObjectFromStratus(fileKey)){					
					OutputStream outPutStream = response.getOutputStream();								
					AppCreatorUtil.copy(inputStream, outPutStream);					
					 outPutStream.close();										
				} catch(Exception e)
				{
					logger.log(Level.SEVERE, e.getMessage(), e);
				}		
			}
		}
		
		
		/**
		 * Full-page permalink view. Type 2 pages go to `accessDSPageStandalone` with the perma
		 * flag; other pages are rendered through the `Processor`.
		 */
		public String accessPerma() throws Exception {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCPage pageMeta = zcapp.getZCPage(getPageLinkName());
			if(pageMeta.getType() == 2) {
				return accessDSPageStandalone(zcapp, pageMeta, true);
			}
			setCommomAttributes(request, zcapp,pageMeta, false);
			Processor pageprocessor = Processor.getPageProcessor(request, pageMeta);
			
			
			// Here the client JSON is built before the HTML, which is the reverse of the order in
			// `access`.
			JSONObject output = pageprocessor.processClientJSON();
			
			String html = pageprocessor.processHTML();
			
			// The HTML is kept both inside the model and as its own stack value, so templates can
			// read either.
			output.put(HTML, html);
			
			addToValueStack(MODEL, output);
			
			addToValueStack(HTML, html);
			Map layoutJson = ApplicationLayout.getEmbedContent();
			// `component_css` is pushed on its own and removed from the map before the rest is
			// pushed as `theme`. An empty map leaves the theme values and `isNewTheme` unset.
			if(!layoutJson.isEmpty()) {
				addToValueStack("component_css", layoutJson.get("component_css"));
				layoutJson.remove("component_css");
				addToValueStack("theme", layoutJson);
				addToValueStack("isNewTheme", true);
			}
			return granted;
		}
		
		/**
		 * Embedded view. It matches `accessPerma` except that type 2 pages are flagged `ISEMBED`
		 * instead of `ISPERMA`.
		 */
		public String accessEmbed() throws Exception {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());

			ZCPage pageMeta = zcapp.getZCPage(getPageLinkName());
			if(pageMeta.getType() == 2) {
				return accessDSPageStandalone(zcapp, pageMeta, false);
			}

			setCommomAttributes(request, zcapp,pageMeta, false);
			Processor pageprocessor = Processor.getPageProcessor(request, pageMeta);	
			
			JSONObject output = pageprocessor.processClientJSON();
			
			String html = pageprocessor.processHTML();
			
			output.put(HTML, html);
			
			addToValueStack(MODEL, output);
			
			addToValueStack(HTML, html);
			Map layoutJson = ApplicationLayout.getEmbedContent();
			if(!layoutJson.isEmpty()) {
				addToValueStack("component_css", layoutJson.get("component_css"));
				layoutJson.remove("component_css");
				addToValueStack("theme", layoutJson);
				addToValueStack("isNewTheme", true);
			}
			return granted;
		}
				
		/**
		 * Print view. Unlike perma and embed it has no type 2 branch, so every page goes through
		 * the `Processor`.
		 */
		public String printPage(Boolean printToPdf) throws Exception{

			// These attributes are set before the `Processor` is created from the request, so they
			// are present on the request it is built from.
			request.setAttribute("isPrint", true);
			request.setAttribute("isPrintToPdf", printToPdf); 
			// A URI containing `/pdf/` also marks the request as a page PDF.
			if(request.getRequestURI().contains("/pdf/")){
				request.setAttribute("isPagePdf", true);
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage pageMeta = zcapp.getZCPage(getPageLinkName());
			
			setCommomAttributes(request, zcapp,pageMeta, false);
			Map layoutJson = ApplicationLayout.getEmbedContent();
			if(!layoutJson.isEmpty()) {
				addToValueStack("component_css", layoutJson.get("component_css"));
				layoutJson.remove("component_css");
				addToValueStack("theme", layoutJson);
				addToValueStack("isNewTheme", true);
			}

			Processor pageprocessor = Processor.getPageProcessor(request, pageMeta);
			
			JSONObject output = pageprocessor.processClientJSON();
			
			String outputHTML = pageprocessor.processHTML();
			
			output.put(HTML, outputHTML);
			
			addToValueStack(MODEL, output);
			
			addToValueStack(HTML, outputHTML);
			
			return granted;
		}
		
	/**
	 * Produces a PDF from page HTML sent by the client.
	 */
	public void pdfPrintContent() throws Exception {
		String pageContent = "";
		// For Creator 5 apps, the HTML comes from the first uploaded multipart file, read as
		// UTF-8, so at least one file must be attached. Other apps send it as the `pageContent`
		// parameter.
		if(ZohoCreatorUtil.isCreator5App(request.getParameter("ZC-AppLinkName"))) {
			List<UploadedFileItem> files = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			UploadedFileItem fileItem = files.get(0);			
			pageContent = FileUtils.readFileToString(fileItem.getUploadedFile(),StandardCharsets.UTF_8);
		}
		else {
			pageContent = request.getParameter("pageContent");
		}
		PagesUtil.generateHtmlPagePdf(request.getParameter("pageName"), pageContent, response, request);
	}
	
	/**
	 * Standalone view of a type 2 page. The content travels in the model's `layout` and `elems`,
	 * so `HTML` is pushed as an empty string.
	 */
	private String accessDSPageStandalone(ZCApplication zcapp, ZCPage pageMeta, boolean isPerma) throws Exception {
		setCommomAttributes(request, zcapp,pageMeta, false);	
		JSONObject output = buildDSPageModel(zcapp, pageMeta);
		// Exactly one of `ISPERMA` or `ISEMBED` is set to true, depending on the caller.
		output.put(isPerma?"ISPERMA":"ISEMBED", true);
		
		addToValueStack(MODEL, output);	
		addToValueStack(HTML, "");
				
		Map<String,Object> layoutJson = ApplicationLayout.getEmbedContent();
		if(!layoutJson.isEmpty()) {
			addToValueStack("component_css", layoutJson.get("component_css"));
			layoutJson.remove("component_css");
			addToValueStack("theme", layoutJson);
			addToValueStack("isNewTheme", true);
		}
				
		return granted;

		
	}
		
	/**
	 * Builds the model shared by the JSON and standalone type 2 paths: page flags, a query string
	 * and a JSON object of the current parameter values, the layout, and the elements' live
	 * content.
	 */
	private JSONObject buildDSPageModel(ZCApplication zcapp, ZCPage pageMeta) throws Exception {
		Long appId = zcapp.getApplicationId();
		
		long pageid = pageMeta.getPageId();
				
		long screenId = PageQueryUtil.getScreenIdByPageId(pageid);
				
		String layout;
		// The screen id is found from the page id, and that screen's `content.json` supplies the
		// layout text; try-with-resources closes the stream.
		try(InputStream input = DesignStudioScreenStorage.newInstance(appId, screenId).getContent("content.json")) {
			layout = IOUtils.toString(input, StandardCharsets.UTF_8);
		}
					
		Map<String,Object> contextMap = new HashMap<String,Object>();
		
		contextMap.put("isDesignStudio", true);
		contextMap.put("request", request);
		contextMap.put("zcpage", pageMeta);
		contextMap.put("zcapp", zcapp);
		// The onload script must leave a `pageParams` map in the context; the loop below reads it
		// and would throw if it were absent.
		PagesUtil.executePageOnloadScript(contextMap, pageMeta);
		PageContent pageContent = new PageContent(contextMap);	
		
		@SuppressWarnings("unchecked")
		Map<String, Object> pageParams = (Map<String, Object>)contextMap.get("pageParams");
		JSONObject updatedParams = new JSONObject();
		StringBuilder querystring = new StringBuilder();
		for(PageParam variable : pageMeta.getPageParams().values()) {
			// `String.valueOf` turns a missing value into the text "null", which is not empty, so
			// such a parameter is still written as `name=null`.
			String value = String.valueOf(pageParams.get(variable.getParamName()));
			// Each parameter adds "name=value&", or just "name&" when its value is empty. For a="x
			// y" and b="", the builder holds "a=x+y&b&".
			querystring.append(variable.getParamName());
			if(!value.isEmpty()) {
				querystring.append('=');
				querystring.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			}
			querystring.append('&');
			updatedParams.put(variable.getParamName(), value);
		}
		JSONObject output = new JSONObject();
		output.put("ISCUSTOMPAGE", true);
		output.put("ISNEWPAGES", true);
		output.put("PAGELINKNAME", pageMeta.getLinkName());
		// `chop` drops the last character, the trailing '&', giving "a=x+y&b" in the example. With
		// no parameters the empty string stays empty.
		output.put("QUERYSTRING", StringUtils.chop(querystring.toString()));
		output.put("PAGEPARAMSJSON",updatedParams);
		output.put("ACTUALAPPLINKNAME", pageMeta.getApplication().getApplicationLinkName());
		
		// The layout is parsed and written out again, so text that is not valid JSON fails here,
		// before any element content is built.
		JSONObject layoutObj = new JSONObject(layout);
		output.put("layout", layoutObj.toString());	
		JSONObject pagemeta = new JSONObject();
		pagemeta.put("pageMeta",pageContent.getAllElemsLiveContent(pageid));
		output.put("elems", pagemeta.toString());
		return output;
	}
	
	/**
	 * Pushes `PAGE` for every caller. When `zctype` is false, it first copies the perma/embed
	 * flags, theme and RTL file names, branding, rebrand properties and the page name into request
	 * attributes and the value stack.
	 */
	private void setCommomAttributes(HttpServletRequest request, ZCApplication zcapp, ZCPage pageMeta,boolean zctype) throws Exception {
		String reqZcSpaceId = AuthUtil.getScopeId().toString();
		if(!zctype) {
			Variables variables = (Variables) AuthUtil.variables.get();
			// Each flag is set as a request attribute only when true; otherwise it is left unset
			// rather than set to false.
			if(variables.isPerma()) {
				request.setAttribute("isPerma", true);
			}
			if(variables.isEmbed()) {
				request.setAttribute("isEmbed", true);
			}
			request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(zcapp, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
			request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(zcapp, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
			
			addToValueStack(CustomThemeUtil.updateBrandingDataForLive(zcapp, request));
			addToValueStack(LiveUtil.getRebrandProperties(request, reqZcSpaceId));					
			// The name is looked up under a key such as "Page.42" for page id 42, with the display
			// name also passed, and HTML tags are stripped before it is pushed.
			addToValueStack("pageName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Page."+pageMeta.getPageId(), pageMeta.getDisplayName())));
		}		
		addToValueStack("PAGE", pageMeta);		
	}
	/**
	 * Mobile ZML for a page. Type 2 pages get JSON written directly, with result "none". Other
	 * pages get their ZML stored under `xml` in a context map that is pushed on the value stack
	 * for the "c5page" result.
	 */
	public String getMobileZml()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			ZCPage page = app.getZCPage(getPageLinkName());
			if(page.getType() == 2) {
				String elemJsonString = getElemMobileContent();
				response.setContentType("application/json;charset=UTF-8");
				response.getWriter().write(elemJsonString);
				return "none";
			}
			else {
				StringBuffer fileContent = new StringBuffer(page.getPageContent());
		
				Map<String,Object> context = new Hashtable<>();
				context.put("zcapp", app);
				context.put("zcpage",page);
				context.put("request", request);
				context.put("appLinkName", app.getApplicationLinkName());
				context.put("reqLocale", PagesUtil.getLocaleForMobile(request));
				context.put("reqScheme",request.getScheme());
				context.put("pageID", page.getPageId());
				String zcversion = request.getParameter("zcversion");
				// Put only when present, because the `Hashtable` context throws on a null value.
				if(zcversion != null)
				{
					context.put("zcversion", zcversion);
				}

				PageDSBean pagebean = BeanCreationUtil.getPageDSBean(app.getApplicationLinkName(),page.getLinkName());
				pagebean.setAppBean(BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app));
				context.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pagebean));

				
				PageContent pagecontent = new PageContent(fileContent, context, page);
				
				// The ZML is added to the same map that `PageContent` was built with, and that
				// whole map is pushed, so the result view can read every context key.
				context.put("xml", pagecontent.getMobileZml());
				
				ValueStack stack = ActionContext.getContext().getValueStack();
				stack.push(context);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return "c5page";
	}
	
	/**
	 * Collects the value lists for a chart's quick-filter fields and pushes them as
	 * `drillDownData`, together with a scroll or search flag, for the result view. Any failure
	 * returns "errorpage".
	 */
	public String getDrillDownData() throws Exception
	{
		try{
			Map<String,Object> context = new Hashtable<>();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());	
			
			context.put("zcapp", app);
			context.put("zcpage",app.getZCPage(request.getAttribute("pageLinkName").toString()));
			context.put("request", request);
			
			ZCForm form  = app.getForm(getFormId());
			
			JSONObject chartObject = new JSONObject();
			
			chartObject.put("formId", form.getFormId());
			// A saved criteria id takes priority over Deluge criteria; with neither, the adapter
			// gets no `mickeyCriteria`. The onload script runs only in these two branches, before
			// the criteria are built with the same context.
			if(getCriteriaFileId() != null){

				PagesUtil.executePageOnloadScript(context, app.getZCPage(request.getAttribute("pageLinkName").toString()));
				Criteria criteria = PagesUtil.getMickeyCriteriaFromId(getCriteriaFileId(), form, context);
				chartObject.put("mickeyCriteria", criteria);
			}
			else
			{
				if(getDelugeCriteria()!=null)
				{
					PagesUtil.executePageOnloadScript(context, app.getZCPage(request.getAttribute("pageLinkName").toString()));
					Map<String, Object> result = PageDelugeParser.getConfigFromDeluge(getDelugeCriteria(), form);
					chartObject.put("mickeyCriteria",PageDelugeParser.getMickeyfromJSON((JSONObject)result.get("json"), form, context));
				}
			}
			JSONArray result = new JSONArray();
			
			PageCPAAdapter adapter=new PageCPAAdapter(chartObject, request,new HashMap<>()); 	
			// The ids are comma separated, so "a,b" gives two entries. Each id is resolved to
			// field config whose `fcid` picks the form field.
			for(String quickFilterFieldId : getQuickFilterIds().split(","))
			{
 
				JSONObject flagValue = ElementConfigUtil.getFieldConfigFromId(form, quickFilterFieldId);
				JSONObject quickFilterValue = new JSONObject();
				ZCFormField quickFilterField = form.getFormField(Long.valueOf(flagValue.getString("fcid")));
				// For a reference field, the field is replaced by the referenced form's field
				// named by `refFcid`, so the display name and type come from that field.
				if(flagValue.has("isRefField")){
					quickFilterField = quickFilterField.getRefForm().getFormField(Long.valueOf(flagValue.getString("refFcid")));
				}
				quickFilterValue.put("linkName", ElementConfigUtil.getFieldNameFromId(quickFilterFieldId));
				quickFilterValue.put("quickFilterId", quickFilterFieldId);
				quickFilterValue.put("displayName", quickFilterField.getDisplayName()); 
				quickFilterValue.put("fcType", quickFilterField.getComponentType().getIntValue());
				quickFilterValue.put("values", adapter.getDrillDownDataForFields(flagValue, getSearchString(),getDigestValue()));  
				result.put(quickFilterValue);
			} 
			
			// A digest value takes precedence: when both a digest and a search string are set,
			// only `isScrollResult` is flagged.
			if(getDigestValue() != null)
			{
				context.put("isScrollResult", true);
			}
			else if(getSearchString() != null)
			{
				context.put("isSearchResult", true);
			}
			
			context.put("drillDownData", result);
						
			ValueStack stack = ActionContext.getContext().getValueStack();
			stack.push(context);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error while getting drilldown data values of chart",e);
			return "errorpage";
		}

		return granted;
	}
	
	/**
	 * Builds the same per-field quick-filter values as `getDrillDownData`, but writes them as JSON
	 * under `autofilters` with code 3000.
	 */
	public void getChartFilterOptions() throws Exception
	{
		JSONObject jsonData = new JSONObject();
		JSONArray autofilters = new JSONArray();
		PrintWriter out = response.getWriter();
		try{
			
			Map<String,Object> context = new Hashtable<>();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());	
			
			context.put("zcapp", app);
			context.put("zcpage",app.getZCPage(request.getAttribute("pageLinkName").toString()));
			context.put("request", request);
			
			ZCForm form  = app.getForm(getFormId());
			
			JSONObject chartObject = new JSONObject();
			
			chartObject.put("formId", form.getFormId());
			if(getCriteriaFileId() != null){

				PagesUtil.executePageOnloadScript(context, app.getZCPage(request.getAttribute("pageLinkName").toString()));
				Criteria criteria = PagesUtil.getMickeyCriteriaFromId(getCriteriaFileId(), form, context);
				chartObject.put("mickeyCriteria", criteria);
			}
			else
			{
				if(getDelugeCriteria()!=null)
				{
					PagesUtil.executePageOnloadScript(context, app.getZCPage(request.getAttribute("pageLinkName").toString()));
					Map<String, Object> result = PageDelugeParser.getConfigFromDeluge(getDelugeCriteria(), form);
					chartObject.put("mickeyCriteria",PageDelugeParser.getMickeyfromJSON((JSONObject)result.get("json"), form, context));
				}
			}
						
			PageCPAAdapter adapter=new PageCPAAdapter(chartObject, request,new HashMap<>()); 	
			for(String quickFilterFieldId : getQuickFilterIds().split(","))
			{
 
				JSONObject flagValue = ElementConfigUtil.getFieldConfigFromId(form, quickFilterFieldId);
				JSONObject quickFilterValue = new JSONObject();
				ZCFormField quickFilterField = form.getFormField(Long.valueOf(flagValue.getString("fcid")));
				if(flagValue.has("isRefField")){
					quickFilterField = quickFilterField.getRefForm().getFormField(Long.valueOf(flagValue.getString("refFcid")));
				}
				List<Object> values = adapter.getDrillDownDataForFields(flagValue, getSearchString(),getDigestValue());
				
				quickFilterValue.put("id", quickFilterFieldId);
				quickFilterValue.put("displayname", quickFilterField.getDisplayName());
				quickFilterValue.put("labelname", ElementConfigUtil.getFieldNameFromId(quickFilterFieldId));
				quickFilterValue.put("values",values);
				quickFilterValue.put("islookupordate",quickFilterField.isLookupField());
				// True when fewer than 200 values came back: 199 gives true, 200 gives false.
				quickFilterValue.put("issaturated",( values.size()<200));
				autofilters.put(quickFilterValue);  
			} 
			  			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error while getting drilldown data values of chart",e);
		}
		
		jsonData.put("autofilters", autofilters);
		jsonData.put("code", 3000);
		out.print(jsonData);
	}
	
	/**
	 * Recomputes one chart's live config with the client's drill-down filter and writes it as JSON
	 * with code 3000.
	 */
	public void getChartPlotData() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());	

		ZCPage page = app.getZCPage(getPageLinkName()); 

		Document doc = ElementUtil.getDocumentFromString(page.getPageContent());
		Element documentElement = doc.getDocumentElement();
		// The element is found by the `id` parameter in the page content parsed as an XML
		// document.
		Element elem = PageElementUtil.getElementById(documentElement, request.getParameter("id"));

		//retrieving zml config for the element

		Map<String, Object> contextMap = new HashMap<>();
		contextMap.put("zcapp", app);
		contextMap.put("zcpage", page);
		contextMap.put("pageID", page.getPageId());
		contextMap.put("sharedBy", getScopeName());
		contextMap.put("request", request);
		HashMap<String, String> deviceinfo = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
		// When the header gives no device type, it defaults to 1, and `platform` is put in the
		// context only for other device types.
		int deviceType = deviceinfo.containsKey("devicetype") ? Integer.parseInt((String)deviceinfo.get("devicetype")) : 1;
		contextMap.put("deviceType", deviceType);
		if(deviceType != 1){
			int platform = AppIconUtil.isIosPlatform(request) ? 1 : 2;
			contextMap.put("platform", platform);
		}
		if(request.getParameter("privateLink") != null) {
			contextMap.put("privatelink", request.getParameter("privateLink"));
		}
		PagesUtil.executePageOnloadScript(contextMap, page);
		// A `dspZml` element is first processed to its live view. Its storable ZML is then parsed,
		// and its child element replaces `elem`, so `ChartParam` reads the chart inside it.
		if(elem.getTagName().equals("dspZml")){
			contextMap.put("jsFunctions", new JSONArray());
			contextMap.put("isDSPZml", Boolean.TRUE);
			contextMap.put("zmlId", request.getParameter("id"));
			DspZmlElement zmlelem = new DspZmlElement(contextMap, elem, null);
			StringBuilder storableZmlContent = zmlelem.getMetaForZml(zmlelem.getProcessedLiveContent().getString("htmlViewString"));
			Document elemdoc = ElementUtil.getDocumentFromString(storableZmlContent.toString());
			elem = ElementUtil.getChildElement(elemdoc.getDocumentElement());
		}
		ChartParam config = new ChartParam();
		config.getParams(elem);

		// The `config` param is the chart JSON. The `filter` parameter is stored as
		// `chartProp.drillDownCriteria`, and the config is written back as a string so that
		// `prepareLiveConfig` sees the filter.
		JSONObject chartConfig = (JSONObject)config.getParam("config");

		// for updating the filter 
		chartConfig.getJSONObject("chartProp").put("drillDownCriteria", request.getParameter("filter"));
		config.updateParam("config", chartConfig.toString());

		ChartElementImpl chartImpl = new ChartElementImpl();
		Map<String, Object> newConfig = chartImpl.prepareLiveConfig(config, contextMap);

		// Only the `configObject` entry of the prepared map is sent, with code 3000 added.
		JSONObject result = (JSONObject)newConfig.get("configObject");
		result.put("code", 3000);
		response.setContentType("application/json");
		response.getWriter().print(result);
	}
	
}
