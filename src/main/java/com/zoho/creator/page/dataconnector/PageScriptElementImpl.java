/*
 * Handles snippet elements on a page: it resolves a snippet's html view id and its script file id
 * from the request parameters, builds builder config, exports the stored script, imports script
 * content as a new workflow page, creates, updates or validates snippets on save, and renders live
 * output along with error templates. Every method reads its inputs from a ScriptParam and a shared
 * contextMap, most often the "zcpage" entry. getMetaForZml has to run first for callers that need
 * "drafDao" or "appLinkName", which populateReferenceComps and handleImport read.
 * getProcessedLiveContent also appends to the "jsFunctions" entry that the caller keeps across
 * elements.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.draft.util.ElementValidator;
import com.zoho.creator.page.live.executor.ZMLExecutor;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.page.validate.ZmlValidator;
import com.zoho.dashboard.common.builder.ClientBuilder;
import com.zoho.dashboard.common.params.ScriptParam;
import com.zoho.dashboard.proxy.PageScriptProxy;
import com.zoho.dashboard.util.ContentUtil;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.File;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXParseException;

/**
 * Holds no per-request state; the logger and the elementsImpl delegate are its only fields.
 */
public class PageScriptElementImpl implements PageScriptProxy {
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(PageScriptElementImpl.class.getName());
	/**
	 * Used only by processColorVariation.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();

	/**
	 * Returns a map whose only key is "config", holding a JSON string; the ids are concatenated
	 * with "" so they go out as strings, and a null id comes out as "null".
	 */
	public Map<String, Object> getBuilderContent(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object> ();
		JSONObject config = new JSONObject();
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		Long htmlViewId = null;

		// An empty "linkname" falls back to "id"; both parameters are cast to String, so
		// "linkname" has to be present as a String.
		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");

		// An unresolved "${htmlViewId}" placeholder counts as absent. An explicit id wins, and the
		// link name is then replaced with the name the page stores for that id.
		if (!((String) scriptPrm.getParam("htmlViewId")).isEmpty() && !((String) scriptPrm.getParam("htmlViewId")).equals("${htmlViewId}")) {
			htmlViewId = Long.valueOf((String) scriptPrm.getParam("htmlViewId"));
			linkName = page.getWorkflowPageName(htmlViewId);
		} else {
			htmlViewId = page.getWorkFlowID(linkName);
		}
		// The script file id is always derived from the html view id, never read from the
		// parameters.
		Long wfid = DelugeScriptIDHandler.getFileIDForHtmlView(htmlViewId);
		config.put("workflowId", "" + wfid);
		config.put("htmlbuilderId", "" + htmlViewId);
		config.put("viewLinkName", linkName);

		returnMap.put("config", config.toString());
		return returnMap;
	}

	/**
	 * Returns a link name, not ZML: the page's stored name when a real htmlViewId is given,
	 * otherwise the linkname/id parameter.
	 */
	public String getEditorZML(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");
		if (!((String) scriptPrm.getParam("htmlViewId")).isEmpty() && !((String) scriptPrm.getParam("htmlViewId")).equals("${htmlViewId}")) {
			Long htmlViewId = Long.valueOf((String) scriptPrm.getParam("htmlViewId"));
			ZCPage page = (ZCPage) contextMap.get("zcpage");
			linkName = page.getWorkflowPageName(htmlViewId);
		}
		return linkName;
	}

	/**
	 * Returns "id" and "content" for export. The id is always re-read from the page after the view
	 * id is resolved, so it matches the stored name even when a link name was passed.
	 */
	public Map<String, Object> handleDSExport(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {

		Map<String, Object> returnMap = new HashMap<String, Object> ();

		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		Long htmlViewId = 0L;

		if (!((String) scriptPrm.getParam("htmlViewId")).isEmpty() && !((String) scriptPrm.getParam("htmlViewId")).equals("${htmlViewId}")) {
			htmlViewId = Long.valueOf((String) scriptPrm.getParam("htmlViewId"));
		} else {
			htmlViewId = page.getWorkFlowID(linkName);
		}
		linkName = page.getWorkflowPageName(htmlViewId);
		returnMap.put("id", linkName);

		Long wfid = DelugeScriptIDHandler.getFileIDForHtmlView(htmlViewId);
		HashMap returnHash = null;
		// Only the presence of "isPatchDSExport" matters; its value is never read.
		returnHash = ConstrainedGeneration.generateWFPageScript(page.getApplication().getApplicationId(), wfid, htmlViewId, "" + AppCreatorUtil.getZohoSpaceId(), contextMap.containsKey("isPatchDSExport"));

		String workflowStr = (String) returnHash.get("htmlstr");

		String headerString = (String) returnHash.get("headerString");
		// A null header is treated as empty. The header plus script is XML-escaped so it can sit
		// as text inside an exported element.
		returnMap.put("content", StringEscapeUtils.escapeXml((headerString == null ? "" : headerString) + workflowStr));
		return returnMap;
	}

	/**
	 * Creates a new workflow page from the imported content and returns the unique view link name
	 * it was stored under. If the page is being duplicated, any failure is replaced with a
	 * localized PopulateException.
	 */
	public String handleImport(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		String pageName = (String) scriptPrm.getParam("id");
		// These are set before the try, so they stay in contextMap even when population fails;
		// "dspZml" in any case gives "ZML Snippet", and any other type gives "HTML Snippet".
		contextMap.put("currentElementName", scriptPrm.getParam("elementName"));
		contextMap.put("currentElementType", scriptPrm.getParam("eltype").toString().equalsIgnoreCase("dspZml") ? "ZML Snippet" : "HTML Snippet");
		// id keeps the requested name until population succeeds, so the duplication error message
		// names the snippet as it was requested.
		String id = pageName;
		ComponentDraftUtil CDUObj = (ComponentDraftUtil) contextMap.get("componentDraftUtilObj");
		try {
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			String ipaddress = request != null ? request.getRemoteAddr() : "";
			CreatorRequest populateRequest = new CreatorRequest(ipaddress, AppCreatorUtil.getLoginUserZuid());
			ZCPage page = ComponentDraftUtil.getPage(Long.parseLong("" + contextMap.get("pagesId")));
			Long pageID = page.getPageId();
			Long appId = (Long) contextMap.get("appId");
			String content = (String) scriptPrm.getParam("content");
			String pageLinkName = "";
			String viewLinkName = "";
			// pageLinkName becomes the display name. viewLinkName is made unique against the app's
			// component names plus the workflow names already on this page.
			pageLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, pageName, "htmlview");
			List formNameList = AppScriptUtil.getCompNamesList(appId);
			formNameList.addAll(IteratorUtils.toList(page.getWorkFlowCompNames()));
			viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, pageName, formNameList, "htmlview");
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setAppLinkName((String) contextMap.get("appLinkName"));
			wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			wfBean.setIpAddress(ipaddress);
			wfBean.setViewLinkName(viewLinkName);
			wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			wfBean.setViewDisplayName(pageLinkName);
			// A page id of 0 together with the parent page id marks this as a new script element
			// under the containing page.
			wfBean.setPageID(0L);
			wfBean.setParentPageId(pageID);
			wfBean.setScriptElement(Boolean.TRUE);
			wfBean.setVariableStore(PageVariablesUtil.getVariableStore(CDUObj.getPageParams()));
			// Duplication and package install mark the bean as not coming from DS; any other
			// import marks it as coming from DS.
			if (contextMap.containsKey("pageDuplication") || contextMap.containsKey("isPkgInstall")) {
				wfBean.setFromDS(Boolean.FALSE);
			} else {
				wfBean.setFromDS(Boolean.TRUE);
			}
			// When the unique name differs from the requested one, the body is cut out (from after
			// the first '{' up to one character before the last '}') and rewrapped in the workflow
			// page syntax under the new name. This way the script declares the name it is stored
			// under.
			if (!pageName.equals(viewLinkName)) {
				content = content.substring(content.indexOf("{") + 1, content.lastIndexOf("}") - 1);
				HashMap<String, Object> workflowPage = new HashMap<String, Object> ();
				workflowPage.put("<DISPLAY_NAME>", GenerationUtil.addQuotes(viewLinkName));
				workflowPage.put("<PAGENAME>", viewLinkName);
				workflowPage.put("<WORKFLOW>", content);
				workflowPage.put("<PARAMETERS>", PageVariablesUtil.getNamesAsString(page));
				DelugeSyntaxes template = new DelugeSyntaxes();
				content = template.getSyntaxDef(template.getWorkflowPageSyntax(), workflowPage);
			}
			wfBean.setScript(content);
			// The contextMap symbol table is used only when the key exists and its value is
			// non-null.
			if (contextMap.containsKey("symbolTable") && contextMap.get("symbolTable") != null) {
				ConstrainedPopulation.populateWorkflowPage(wfBean, populateRequest, (SymbolTable) contextMap.get("symbolTable"));
			} else {
				ConstrainedPopulation.populateWorkflowPage(wfBean, populateRequest);
			}
			// Reached only after population succeeds.
			id = viewLinkName;
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
			// Outside duplication, the original exception is rethrown unchanged.
			if (contextMap.containsKey("pageDuplication")) {
				throw new com.zoho.workengine.parser.exception.PopulateException(AppCreatorUtil.getMessage(com.zoho.creator.authorization.util.CreatorIAMUtil.getCurrentRequest().getLocale(), "zcpage.builder.snippet.duplicate.error", new String[] {
						"", id }));
			} else {
				throw e;
			}
		}

		return id;
	}

	/**
	 * Resolves, and when needed creates, the html view id in one of three modes: a DS update, a
	 * code-editor save, or plain validation of a given id.
	 */
	public Long getConfigZML(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		ComponentDraftUtil CDUObj = (ComponentDraftUtil) contextMap.get("componentDraftUtilObj");
		Long htmlViewId = 0L;
		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");
		logger.log(java.util.logging.Level.SEVERE, "Page - {0} :: Html snippet - {1}", new Object[] { page.getPageId(), linkName });
		// A DS update saves the posted content. It creates a new page when the link name has no id
		// yet and updates the existing view otherwise. The returned id is read back from the bean
		// after population.
		if (contextMap.containsKey("isDsUpdate")) {
			htmlViewId = page.getWorkFlowID(linkName);
			String content = (String) scriptPrm.getParam("content");
			ZCApplication app = page.getApplication();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(content);
			wfBean.setAppLinkName(app.getApplicationLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setLoginZUID(Long.valueOf((AppCreatorUtil.getLoginUserZuid())));
			wfBean.setOwnerZUID(mmb.getZohoSpaceId().longValue());
			wfBean.setScriptElement(Boolean.TRUE);
			wfBean.setVariableStore(PageVariablesUtil.getVariableStore(CDUObj.getPageParams()));
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			String ipaddress = request != null ? request.getRemoteAddr() : "";
			if (htmlViewId == null) {
				wfBean.setPageID(0L);
				wfBean.setParentPageId(page.getPageId());
				wfBean.setViewDisplayName(linkName);
			} else {
				wfBean.setViewID(htmlViewId);
				wfBean.setUpdate(true);
			}

			// Here a missing "symbolTable" key passes null, unlike handleImport, which chooses a
			// different overload.
			SymbolTable appBean = null;
			if (contextMap.containsKey("symbolTable")) {
				appBean = (SymbolTable) contextMap.get("symbolTable");
			}

			CreatorRequest populateRequest = new CreatorRequest(ipaddress, AppCreatorUtil.getLoginUserZuid());
			ConstrainedPopulation.populateWorkflowPage(wfBean, populateRequest, appBean);
			htmlViewId = wfBean.getComponentId();
		} else if (contextMap.containsKey("codeEditor") && validateElement(scriptPrm, contextMap)) {
			htmlViewId = page.getWorkFlowID(linkName);
		} else {
			// The default path needs a numeric "htmlViewId" parameter and checks it against the
			// page before returning it.
			htmlViewId = Long.valueOf((String) scriptPrm.getParam("htmlViewId"));
			ElementValidator.isValidDSP(page, htmlViewId);
		}
		return htmlViewId;
	}

	/**
	 * Validates by link name, using the same linkname/id fallback as the other methods.
	 */
	private Boolean validateElement(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		ElementValidator.isValidDSP(page, linkName);
		return Boolean.TRUE;
	}
	
	/**
	 * Needs "drafDao" from getMetaForZml and a numeric "htmlViewId" parameter.
	 */
	public void populateReferenceComps(ScriptParam scriptPrm, Map<String, Object> contextMap) throws Exception {
		PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
		dao.updateScriptComps(Long.valueOf((String) scriptPrm.getParam("htmlViewId")));
	}

	/**
	 * Runs the snippet for live rendering. Unlike the builder methods, it does not treat
	 * "${htmlViewId}" as absent here, so only an empty string falls back to the link name.
	 */
	public JSONObject getProcessedLiveContent(ScriptParam scriptPrm, Map<String, Object> contextMap, Writer writer) throws Exception {
		JSONObject configObj = new JSONObject();

		String linkName = (!((String) scriptPrm.getParam("linkname")).isEmpty()) ? (String) scriptPrm.getParam("linkname") : (String) scriptPrm.getParam("id");
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		Long htmlViewId = null;
		if (!((String) scriptPrm.getParam("htmlViewId")).isEmpty()) {
			htmlViewId = Long.valueOf((String) scriptPrm.getParam("htmlViewId"));
		} else {
			htmlViewId = page.getWorkFlowID(linkName);
		}
		Long wfid = DelugeScriptIDHandler.getFileIDForHtmlView(htmlViewId);
		configObj.put("workflowId", wfid);
		configObj.put("htmlbuilderId", htmlViewId);

		boolean isZmlSnippet = scriptPrm.getParam("eltype").equals("dspZml");
		JSONObject res = ZMLExecutor.getValue(contextMap, configObj, scriptPrm);

		// Each exception is written to the app logs. ZML snippets return early with an error
		// template as their html, which skips JS collection and the size check. HTML snippets
		// carry on with the result as it is.
		if (res.has("exception")) {
			AppLogsUtil.C5PageLog(page.getApplication().getApplicationId(), page.getPageId(), scriptPrm.getParam("id"), (Exception) res.get("exception"));
			if (isZmlSnippet) {
				res.put("htmlViewString", getDelugeErrorTemplate(scriptPrm, contextMap, res));
				return res;
			}
		}

		if (res.has("generatedJS")) {
			// The entry is re-parsed from its string form, so it may be a JSON array or its text.
			// It has to exist, because a missing entry becomes the string "null".
			JSONArray jsFunctions = new JSONArray("" + contextMap.get("jsFunctions"));
			jsFunctions.put(res.get("generatedJS"));
			contextMap.put("jsFunctions", jsFunctions);
		}
		try {
			// Integer division truncates to whole megabytes. For example, 6,000,000 chars gives 5,
			// which is logged, while 5,000,000 chars gives 4, which is not.
			Long length = (long) res.getString("htmlViewString").length();
			Double snippetSize = (double) (length / 1048576L);
			if(snippetSize-5.0 >= 0) {
				logger.log(Level.SEVERE,"SIZE OF PAGE SNIPPET ELEMENT - Actual Length {0} : Snippet Size(mb) {1}: Exceeded Limit(mb) {2}",new Object[]{length,snippetSize,snippetSize-5.0});
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"ERROR IN SNIPPET SIZE CALCULATION");
		}
		return res;
	}

	/**
	 * Puts the shared "drafDao" and "appLinkName" entries into contextMap. On C6 accounts it sets
	 * at most one of the IDE or stage flags, and IDE is checked first.
	 */
	public void getMetaForZml(Map<String, Object> contextMap) throws Exception {
		PageDraftDAO drafDao = new PageDraftDAO();
		contextMap.put("drafDao", drafDao);
		ZCApplication zcApplication = (ZCApplication) contextMap.get("zcapp");
		contextMap.put("appLinkName", zcApplication.getApplicationLinkName());
		if (SpaceUtil.isC6Account()) {
			if (EnvironmentUtil.isIdeApp(zcApplication.getApplicationId())) {
				contextMap.put("isC6IdeApp", Boolean.TRUE);
			} else if (EnvironmentUtil.isStageApp(zcApplication.getApplicationId())) {
				contextMap.put("isC6StageApp", Boolean.TRUE);
			}
		}
	}

	/**
	 * Reads "zcpage", "exception" and "snippetId" from the map and logs the exception against that
	 * page and snippet.
	 */
	public void addErrorToAppLogs(Map<String, Object> contentMap) throws Exception {

		ZCPage page = (ZCPage) contentMap.get("zcpage");
		Exception exception = (Exception) contentMap.get("exception");
		AppLogsUtil.C5PageLog(page.getApplication().getApplicationId(), page.getPageId(), contentMap.get("snippetId"), exception);
	}

	/**
	 * Checks "zmlValue" against the page element schema in the WEB-INF home. Schema parse errors
	 * go to the app logs instead of being thrown, while other exceptions still propagate.
	 */
	public void validatePageZML(Map<String, Object> contentMap) throws Exception {
		String path = ConfigUtil.getWebinfHome() + File.separator + "schema-pageelemzml.xsd";
		String content = (String) contentMap.get("zmlValue");
		try {
			ZmlValidator.validateZml(path, content);
		} catch (SAXParseException e) {
			ZCPage page = (ZCPage) contentMap.get("zcpage");
			AppLogsUtil.C5PageLog(page.getApplication().getApplicationId(), page.getPageId(), contentMap.get("snippetId"), e);
		}
	}

	/**
	 * "isAdministratorOrDeveloper" is unboxed, so it has to be present. Admins and developers get
	 * the admin message key, and all others get the generic one, rendered through the given
	 * template file.
	 */
	public StringBuilder getErrorTemplate(ScriptParam scriptParam, Map<String, Object> contextMap, String fileName) throws Exception {
		StringBuilder errorTemplate = new StringBuilder();
		Boolean isAdminUser = (Boolean) contextMap.get("isAdministratorOrDeveloper");
		ClientBuilder builder = new ClientBuilder(fileName);
		String errorKey = isAdminUser ? "zcpage.live.zmlsnippet.adminerrormsg" : "zcpage.live.zmlsnippet.errormsg";
		String errorMsg = PagesUtil.getLocaleSpecificErrorMessage(errorKey);
		HashMap<String, Object> errorMap = new HashMap<String, Object> ();
		errorMap.put("errorMsg", errorMsg);
		errorMap.put("errorElement", "dspZml");
		errorMap.put("id", scriptParam.getParam("id"));
		errorMap.put("eltype", "dspZml");
		errorMap.put("style", "");
		errorTemplate = new StringBuilder(ContentUtil.processFreeMarkerTemplate(builder.getTemplateString(), errorMap));
		return errorTemplate;
	}

	/**
	 * Mobile requests use the mobile chart error template, and all others use errorElement.ftl.
	 */
	public StringBuilder getDelugeErrorTemplate(ScriptParam scriptParam, Map<String, Object> contextMap, JSONObject res) throws Exception {
		StringBuilder errorTemplate = new StringBuilder();
		Boolean isAdmin = (Boolean) contextMap.get("isAdministratorOrDeveloper");
		ClientBuilder builder;
		if (contextMap.containsKey("isMobile")) {
			builder = new ClientBuilder(new String[] { "mobileZml", "chartError.ftl" });
		} else {
			builder = new ClientBuilder("errorElement.ftl");
		}
		String errorMsg = (String) res.get("htmlViewString");
		// The raw html from the executor is shown to admins, or to anyone when isPageScriptError
		// is set. Otherwise a non-admin with an ordinary error sees the generic localized message.
		if (!res.has("isPageScriptError") && !isAdmin) {
			errorMsg = PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.zmlsnippet.errormsg");
		}
		HashMap<String, Object> errorMap = new HashMap<String, Object> ();
		errorMap.put("errorMsg", errorMsg);
		errorMap.put("errorElement", "dspZml");
		errorMap.put("id", scriptParam.getParam("id"));
		errorMap.put("eltype", "dspZml");
		errorMap.put("style", "");
		// Passes the admin flag to the template as well, alongside the chosen message.
		errorMap.put("adminScriptError", isAdmin);
		errorTemplate = new StringBuilder(ContentUtil.processFreeMarkerTemplate(builder.getTemplateString(), errorMap));
		return errorTemplate;
	}
	
	/**
	 * Delegates theme color handling to the shared elementsImpl.
	 */
	public Map<String, String> processColorVariation(ScriptParam scriptParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.processThemeColorVariation(scriptParam, contextMap);
	}
}
