/*
 * Creates, reads, updates and deletes portal pages for one content bean, with some creation paths
 * asking an AI service for content. The constructor builds a handler from the bean and gets the
 * content manager and CSS manager from that handler, so all three work on the same bean; several
 * methods set page fields on that bean before calling the DAO or a manager. Bulk creation from a
 * template runs in two passes: the first saves metadata for each page and records its response
 * code, and the second writes content and custom CSS only for pages whose metadata save succeeded.
 * Most methods log failures and return a response code, false, null, failure HTML or an empty or
 * partial array instead of throwing.
 */
package com.zoho.creator.designstudio.modules.portal.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.tools.SemanticImageResolver;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.model.DSTextContent;
import com.zoho.creator.designstudio.modules.portal.aiservice.PortalPageAIService;
import com.zoho.creator.designstudio.modules.portal.aiservice.model.PortalCreationAIContext;
import com.zoho.creator.designstudio.modules.portal.aiservice.model.PortalPageContentAIContext;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentDAO;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.service.generator.PortalPageJsonProcessor;
import com.zoho.creator.designstudio.modules.portal.service.handler.PortalPageContentHandler;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageCSSManager;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageContentManager;
import com.zoho.creator.designstudio.modules.portal.util.PortalPageUtils;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PortalPageContentService {

	private static final Logger LOGGER = Logger.getLogger(PortalPageContentService.class.getName());

	/**
	 * Shared, mutable state: bulk creation rewrites its page fields once per page, so after that
	 * call it holds the fields of whichever page was handled last.
	 */
	private final PortalPageContentBean contentBean;
	private final PortalPageContentManager manager;
	private final PortalPageCSSManager cssManager;
	private final PortalPageContentHandler handler;

	public PortalPageContentService(PortalPageContentBean portalPageContentBean) {
		this.contentBean = portalPageContentBean;
		// The handler must be built first because both managers are obtained from it.
		this.handler = PortalPageInstanceBuilder.getContentHandlerInstance(this.contentBean);
		this.manager = PortalPageInstanceBuilder.getContentManagerInstance(this.handler);
		this.cssManager = PortalPageInstanceBuilder.getCssManagerInstance(this.handler);
	}

	public JSONObject getContentJson(boolean initializationNeeded) throws Exception {
		return this.manager.getContentJson(initializationNeeded);
	}

	public String getLiveCSSContent(String contentId) throws Exception {
		return cssManager.getLiveCSSContent(contentId);
	}

	/**
	 * Populates default portal page content based on the specified layout and user prompt.
	 *
	 * Processing steps:
	 *   Extract layout and access type
	 *   Initialize templates and JSON files
	 *   Process pages from template configuration
	 *   Apply AI-based personalization (if userPrompt exists)
	 *   Construct and persist page metadata and content
	 *   Apply custom CSS if available
	 *
	 * Impact:
	 *   - Creates and persists portal page metadata
	 *   - Updates content for each page
	 *   - Applies AI-generated or static content
	 *   - Applies custom CSS to pages
	 *
	 * Error handling:
	 *   - Skips invalid (logged) or restricted page configurations
	 *   - Isolates failures per page during content processing
	 *   - Handles missing or invalid template files (logs and exits gracefully)
	 *   - Continues processing remaining pages even if individual page fails
	 */
	public void populateDefaultContentForPortalPages(PortalContext portalContext) throws Exception {
	    // This log and the one at the end record epoch seconds, so their difference gives the run
	    // time in seconds.
	    LOGGER.log(Level.INFO, "START - populateDefaultContentForPortalPages : AI API invoked ::::: {0}", 
	    		TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
		boolean isPageLinkModified = false;
		String templateCode = portalContext.getLayoutId();
		String portalAccessType = portalContext.getType().getValue();
		String userPrompt = portalContext.getUserPrompt();
		Map<String, JSONObject> customCssMap = new HashMap<>();

		// A non-empty prompt switches on the AI path in both passes below; the prompt is also kept
		// on the bean as a property.
		if (!userPrompt.isEmpty()) {
			contentBean.addProperty("userPrompt", userPrompt);
		}
		String templateFolder = PortalPageUtils.getPortalTemplateDirectory(templateCode);
		manager.setTemplateFolder(templateFolder);
		// Maps each JSON file name in the template folder to its file, so that a page's
		// "page_json" value can be looked up later.
		Map<String, File> pageJsonFiles = DSEditorUtil.getFolderFiles(templateFolder,
				DSConstants.StorageType.JSON.getExtension());

		int templateNumber = PortalPageUtils.extractNumberFromTemplateCode(templateCode);
		// A result of -1 means no number could be read from the template code, so no base template
		// data is saved.
		if (templateNumber != -1) {
			PortalPageInstanceBuilder.getDAOInstance(contentBean).persistPortalBaseTemplateData(templateNumber);
		}
		// If this file is missing, the method returns here without creating any page, although
		// base template data may already have been saved above.
		JSONObject templateConfJson = DSEditorUtil.getJsonFileContent(templateFolder + "/template.conf");
		if (templateConfJson == null) {
			LOGGER.severe("populateDefaultContentForPortalPages: template.conf is missing or invalid at "
					+ templateFolder);
			return;
		}
		JSONArray pages = (JSONArray) templateConfJson.get("pages");
		if (pages == null || pages.isEmpty()) {
			LOGGER.severe("populateDefaultContentForPortalPages: pages list is null or empty in template.conf");
			return;
		}
		Object defaultPageUrlObj = templateConfJson.get("default_page_url");
		// Missing keys become empty strings; with an empty default URL, only a page whose URL is
		// itself empty would be marked as the home page.
		String defaultPageUrl = defaultPageUrlObj != null ? defaultPageUrlObj.toString() : "";
		Object templateDescObj = templateConfJson.get("description");
		String templateDescription = templateDescObj != null ? templateDescObj.toString() : "";

		// Custom CSS entries are keyed by page URL, so a later entry with the same URL replaces an
		// earlier one; lookups later use each page's final URL.
		JSONArray cssArray = DSEditorUtil.getJsonArrayFileContent(templateFolder + "/css.conf");
		if (cssArray != null) {
			for (Object obj : cssArray) {
				JSONObject jsonObj = (JSONObject) obj;
				String pageUrl = (String) jsonObj.get(PortalPageConstants.PortalCssConfigKey.PAGE_URL.getKey());
				customCssMap.put(pageUrl, jsonObj);
			}
		}
		HashMap<String, JSONObject> pageContentMap = new HashMap<>();
		Map<String, PageInfoHistory> pageHistoryMap = new HashMap<>();
		Map<String, List<DSImageContent>> pageVsImageMap = new HashMap<>();
		Map<String, List<DSTextContent>> pageVsContentMap = new HashMap<>();

		// Initialize AI API to pre-process pages using user prompt (if provided)
		PortalCreationAIContext portalCreationAIContext = new PortalCreationAIContext(
				DSAIConstants.IntentType.PORTAL_CREATION);

		// AI path only: each page's template JSON is preloaded, keyed by its original URL. A page
		// whose file can't be read is left out, so it later gets null content and no content is
		// saved for it.
		if (!userPrompt.isEmpty()) {
			for (Object page : pages) {
				JSONObject pageObject = (JSONObject) page;
				String pageUrl = pageObject.get("page_url").toString();
				String jsonFileName = pageObject.get("page_json").toString();
				File jsonFile = pageJsonFiles.get(jsonFileName);
				JSONObject contentJson = DSEditorUtil.getJsonFileContent(jsonFile);
				if (contentJson != null) {
					pageContentMap.put(pageUrl, contentJson);
				}
			}
			portalCreationAIContext.setPrompt(userPrompt);
			portalCreationAIContext.setTemplateFolder(templateFolder);
			portalCreationAIContext.setTemplateDescription(templateDescription);
			portalCreationAIContext.setPageContentMap(pageContentMap);

			PortalPageAIService<PortalCreationAIContext> aiService = new PortalPageAIService<>();
			aiService.initialise(portalCreationAIContext);
			Map<String, Object> result = aiService.execute();
			// The AI results are used only when the status is "success"; each map is handed to the
			// AI manager only if it is non-empty. Otherwise the maps stay empty and pages keep
			// their template names and content.
			if (result.get("status").toString().equals("success")) {
				if (result.containsKey("pageHistoryMap")) {
					pageHistoryMap = (Map<String, PageInfoHistory>) result.get("pageHistoryMap");
					if (pageHistoryMap != null && !pageHistoryMap.isEmpty()) {
						manager.aiManager().setPageHistoryMap(pageHistoryMap);
					}
				}
				if (result.containsKey("pageVsImageMap")) {
					pageVsImageMap = (Map<String, List<DSImageContent>>) result.get("pageVsImageMap");
					if (pageVsImageMap != null && !pageVsImageMap.isEmpty()) {
						manager.aiManager().setPageVsImageMap(pageVsImageMap);
					}
				}
				if (result.containsKey("pageVsContentMap")) {
					pageVsContentMap = (Map<String, List<DSTextContent>>) result.get("pageVsContentMap");
					if (pageVsContentMap != null && !pageVsContentMap.isEmpty()) {
						manager.aiManager().setPageVsContentMap(pageVsContentMap);
					}
				}
			}
		}
		// Process each page: persist metadata
		HashMap<String, PortalPageContentBean> pageMap = new HashMap<>();
		// First pass: saves metadata only. A non-numeric page_type throws here, outside any try,
		// which ends the whole method.
		for (Object page : pages) {
			JSONObject pageObject = (JSONObject) page;

			String pageName = pageObject.get("page_name").toString();
			String pageUrl = pageObject.get("page_url").toString();
			int pageType = Integer.parseInt(pageObject.get("page_type").toString());
			String jsonFileName = pageObject.get("page_json").toString();

			if (!PortalPageConstants.PageType.isValid(pageType)) {
				LOGGER.log(Level.INFO, "Not an allowed page type | Template: {0} | File Name: {1}",
						new Object[] { templateCode, jsonFileName });
				continue;
			}
			// Skip Sign Up page for private portals
			if (portalAccessType != null && portalAccessType.contains("Private")
					&& pageUrl.equals(PortalPageConstants.PortalElementType.SIGN_UP.getValue())) {
				continue;
			}
			if (!userPrompt.isEmpty()) {
				// Only custom pages that are not the default page can be renamed by the AI; every
				// other page has its AI history entry dropped.
				if (pageType == PortalPageConstants.PageType.CUSTOM.getType() && !Objects.equals(pageUrl, defaultPageUrl)) {
					String updatedPageName = manager.aiManager().getModifiedPageName(pageUrl);
					if (updatedPageName != null) {
						String modifiedPageUrl = DSEditorUtil.constructLinkName(updatedPageName);
						// A suggested name that matches the current URL, either as typed or as a
						// link, counts as no rename: for example, "Gallery" against the URL
						// "gallery" matches while ignoring case, so its history is dropped.
						if (updatedPageName.equalsIgnoreCase(pageUrl)
								|| (modifiedPageUrl != null && modifiedPageUrl.equalsIgnoreCase(pageUrl))) {
							manager.aiManager().removePageHistory(pageUrl);
						} else {
							// On a rename, the history entry, the text map and the preloaded
							// content all move to the new URL key so that lookups in the second
							// pass find them; the flag later triggers the image-map remap.
							manager.aiManager().updatePageHistory(pageUrl, pageName, modifiedPageUrl);
							manager.aiManager().updatePageVsContentMap(pageUrl, modifiedPageUrl);
							pageContentMap.put(modifiedPageUrl, pageContentMap.get(pageUrl));
							pageContentMap.remove(pageUrl);
							pageName = updatedPageName;
							pageUrl = modifiedPageUrl;
							isPageLinkModified = true;
						}
					}
				} else {
					manager.aiManager().removePageHistory(pageUrl);
				}
			}
			contentBean.setPortalPageType(pageType);
			contentBean.setPortalPageName(pageName);
			contentBean.setPortalPageLinkUrl(pageUrl);
			// The home flag compares the final URL; a renamed page can't be the default because
			// the default URL is excluded from renaming.
			contentBean.setDefaultHomePage(pageUrl.equals(defaultPageUrl));
			// Persist page metadata
			PortalPageResponseCode responseCode = createPortalPageMetaAndContent(true, false);
			// Takes a snapshot because the shared bean is overwritten for the next page; the
			// second pass reads the page id, reference id, type, name and home flag back from this
			// copy.
			PortalPageContentBean dataBean = PortalPageContentBean.builder().copyFrom(contentBean);
			dataBean.addProperty("page_json", jsonFileName);
			dataBean.addProperty("responseCode", responseCode);
			// Keyed by final URL, so a duplicate URL replaces the earlier entry. HashMap order is
			// unspecified, so the second pass does not follow template order.
			pageMap.put(pageUrl, dataBean);
		}
		// Second pass: each page runs inside its own try, so one failure is logged and the
		// remaining pages still run.
		for (String pageUrl : pageMap.keySet()) {
			try {
				PortalPageContentBean helperBean = pageMap.get(pageUrl);
				PortalPageResponseCode responseCode = (PortalPageResponseCode) helperBean
						.getProperty("responseCode");
				if (responseCode == PortalPageResponseCode.SUCCESS) {
					JSONObject contentJson ;
					if (!userPrompt.isEmpty()) {
						// When any page was renamed, each custom page's image list is moved from
						// its original link to its current one, and the returned map replaces the
						// local one.
						if (isPageLinkModified
								&& helperBean.getPortalPageType() == PortalPageConstants.PageType.CUSTOM.getType()) {
							pageVsImageMap = manager.aiManager().updatePageVsImageMap(
									manager.aiManager().getOriginalPageLink(pageUrl), pageUrl);
						}
						if (pageVsImageMap != null && pageVsImageMap.containsKey(pageUrl)) {
							try {
								// An image resolution failure is only logged; the page is still
								// saved with its template images.
								String imagePrompt = " for a portal related to the context : " + portalCreationAIContext.getPrompt();
								SemanticImageResolver.resolve(imagePrompt, pageVsImageMap.get(pageUrl),
		                                pageContentMap.get(pageUrl), false);
							} catch (Exception imgEx) {
								LOGGER.log(Level.WARNING, "Image resolution failed for page: {0} — proceeding without AI images", pageUrl);
							}
						}
						// The AI path uses the preloaded JSON object, the same one given to the
						// image resolver above; the non-AI path reads the template file now.
						contentJson = pageContentMap.get(pageUrl);
					} else {
						String jsonFileName = (String) helperBean.getProperty("page_json");
						File jsonFile = pageJsonFiles.get(jsonFileName);
						contentJson = DSEditorUtil.getJsonFileContent(jsonFile);
					}
					if (contentJson != null) {
						// Persist page content
						contentBean.setPortalPageId(helperBean.getPortalPageId());
						contentBean.setPortalPageReferenceId(helperBean.getPortalPageReferenceId());
						contentBean.setPortalPageType(helperBean.getPortalPageType());
						contentBean.setPortalPageName(helperBean.getPortalPageName());
						contentBean.setPortalPageLinkUrl(pageUrl);
						contentBean.setDefaultHomePage(helperBean.isDefaultHomePage());
						contentBean.setContentJSON(PortalPageJsonProcessor.resolveJsonOnCreate(contentBean, contentJson,
								manager.aiManager().getPageHistoryMap()));
						// Content only, since metadata was saved in the first pass; its response
						// code is not checked.
						createPortalPageMetaAndContent(false, true);

						// Custom CSS is applied after the content is saved, and only for pages
						// whose final URL has an entry in css.conf.
						if (customCssMap.containsKey(contentBean.getPortalPageLinkUrl())) {
							JSONObject pageObj = customCssMap.get(contentBean.getPortalPageLinkUrl());
							String key = (String) pageObj.get(PortalPageConstants.PortalCssConfigKey.STORAGE_KEY.getKey());
							String customCssContent = (String) pageObj.get(PortalPageConstants.PortalCssConfigKey.CONTENT.getKey());
							cssManager.modifyAndWriteCSSRules(key, customCssContent);
						}
					}
				}
			} catch (Exception pageEx) {
				LOGGER.log(Level.SEVERE, "Failed to process page content for: {0} — continuing with remaining pages", pageUrl);
				LOGGER.log(Level.SEVERE, "Page content processing error", pageEx);
			}
		}
	    LOGGER.log(Level.INFO, "START - populateDefaultContentForPortalPages : AI API invoked ::::: {0}", 
	    		TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));	 
	}

	/**
	 * A page image triggers AI generation. A "success" status with non-empty content uses that
	 * content; in every other case the base template's newpage.json is used, or the built-in
	 * default JSON if that file can't be read.
	 */
	public PortalPageResponseCode createPortalPage() throws Exception {

		boolean createDefaultPage = true;
		if (contentBean.getPortalPageImage() != null && !contentBean.getPortalPageImage().isEmpty()) {

			PortalPageContentAIContext aiContext = new PortalPageContentAIContext(
					DSAIConstants.IntentType.PORTAL_PAGE_GENERATION, contentBean);

			aiContext.setContentBean(contentBean);
			aiContext.setImage(DSEditorUtil.getNormalisedImage(contentBean.getPortalPageImage()));

			PortalPageAIService<PortalPageContentAIContext> aiService = new PortalPageAIService<>();
			aiService.initialise(aiContext);

			Map<String, Object> resultMap = aiService.execute();

			// A null map or a missing status counts as "failure", which leads to the default page.
			Object statusObj = resultMap != null ? resultMap.get("status") : null;
			String result = statusObj != null ? statusObj.toString() : "failure";

			if (result.equals("success")) {
				JSONObject content = (JSONObject) resultMap.get("contentJson");
				if (!content.isEmpty()) {
					createDefaultPage = false;
					contentBean.setContentJSON(DSEditorUtil.replaceElementIds(content));
				}
			}
		}
		if (createDefaultPage) {
			// For example, base template number 3 gives the folder code "ZP_00003".
			String newPageJSONPath = PortalPageUtils
					.getPortalTemplateDirectory("ZP_0000" + contentBean.getBaseTemplateNumber()) + "/newpage.json";
			JSONObject content = DSEditorUtil.getJsonFileContent(newPageJSONPath);
			content = Objects.isNull(content) ? DSEditorUtil.getDefaultContentJson() : content;
			contentBean.setContentJSON(DSEditorUtil.replaceElementIds(content));
		}
		// Marked as AI-generated only when AI content was actually used.
		contentBean.setIsGeneratedByAI(!createDefaultPage);
		return createPortalPageMetaAndContent(true, true);
	}

	/**
	 * Saves metadata first and stops with its code if it is not SUCCESS, so content is never
	 * written for a page that failed. With both flags false it returns SUCCESS and does nothing;
	 * any exception becomes UNKNOWN_ERROR.
	 */
	public PortalPageResponseCode createPortalPageMetaAndContent(boolean saveMeta, boolean saveContent) {

		try {
			PortalPageResponseCode resultCode = PortalPageResponseCode.SUCCESS;
			if (saveMeta) {
				resultCode = PortalPageInstanceBuilder.getDAOInstance(contentBean).addPortalPageMeta();
				if (resultCode != PortalPageResponseCode.SUCCESS) {
					return resultCode;
				}
			}
			if (saveContent) {
				resultCode = manager.addContent();
			}
			return resultCode;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while creating a portal page", e);
			return PortalPageResponseCode.UNKNOWN_ERROR;
		}

	}

	/**
	 * Lists the home page first and the other pages in ascending PAGE_ID order; for example, ids
	 * 30, 10 and 20 with home page 20 give 20, 10, 30. An exception in the middle returns the
	 * pages added so far.
	 */
	public JSONArray getPortalPagesMeta() {
		JSONArray portalPagesArray = new JSONArray();
		try {

			PortalPageContentDAO portalPageDao = PortalPageInstanceBuilder.getDAOInstance(contentBean);
			DataObject allPagesObject = portalPageDao.fetchPortalPagesMetaForAPortalId();
			if (allPagesObject == null) {
				LOGGER.warning("getPortalPagesMeta: fetchPortalPagesMetaForAPortalId returned null");
				return portalPagesArray;
			}
			Long homePageId = null;
			// Only the first home page row is read; with no row, homePageId stays null and no page
			// is moved to the front or flagged as default.
			Iterator<Row> homePageRow = allPagesObject.getRows("Portal_Home_Page");
			if (homePageRow.hasNext()) {
				homePageId = (Long) homePageRow.next().get("HOME_PAGE_ID");
			}

			List<Row> allPages = new ArrayList<>();
			Row homePage = null;
			Iterator<Row> metaRows = allPagesObject.getRows("Portal_Page");
			while (metaRows.hasNext()) {
				Row pageRow = metaRows.next();
				Long pageId = (Long) pageRow.get("PAGE_ID");
				if (pageId.equals(homePageId)) {
					homePage = pageRow;
				} else {
					allPages.add(pageRow);
				}
			}

			allPages.sort(Comparator.comparing(page -> (Long) page.get("PAGE_ID")));
			if (homePage != null) {
				allPages.add(0, homePage);
			}

			for (Row pageObject : allPages) {
				JSONObject page = new JSONObject();
				Long currentPageId = (Long) pageObject.get("PAGE_ID");

				page.put(PortalPageConstants.PageDetails.DISPLAY_NAME.getKey(), pageObject.get("DISPLAY_NAME").toString());
				page.put(PortalPageConstants.PageDetails.PAGE_TYPE.getKey(), pageObject.get("TYPE").toString());
				page.put(PortalPageConstants.PageDetails.PORTAL_ID.getKey(), contentBean.getPortalId().toString());
				page.put(PortalPageConstants.PageDetails.PORTAL_PAGE_ID.getKey(), currentPageId.toString());
				// Stored as the string "true" or "false", not as a boolean.
				page.put(PortalPageConstants.PageDetails.IS_DEFAULT.getKey(), String.valueOf(Objects.equals(currentPageId, homePageId)));
				page.put(PortalPageConstants.PageDetails.PAGE_LINK_URL.getKey(), pageObject.get("LINK_NAME").toString());
				portalPagesArray.add(page);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to fetch portal pages meta", ex);
		}
		return portalPagesArray;
	}

	/**
	 * A null render or an exception both give the failure HTML instead of an error.
	 */
	public String generateEditorContent() {
		try {
			String html = manager.getContent(DSConstants.RenderingMode.CANVAS_MODE);
			return html != null ? PortalPageUtils.injectSystemResources(html, DSConstants.RenderingMode.CANVAS_MODE) : PortalPageUtils.getFailureHtml();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to generate editor content", ex);
			return PortalPageUtils.getFailureHtml();
		}
	}

	public String generateLiveContent() {
		try {

			// Live rendering uses the current request's scope and live mode, and both are set
			// before the page lookup.
			contentBean.setScopeName(AuthUtil.variables.get().getScope().getScopeName());
			contentBean.setLiveMode(true);
			DataObject contentDataObject = PortalPageInstanceBuilder.getDAOInstance(contentBean)
					.getPortalPageObject();
			if (contentDataObject != null && contentDataObject.size("Portal_Page") > 0) {
				// Only the first Portal_Page row is used.
				Long pageId = (Long) contentDataObject.getRow("Portal_Page").get("PAGE_ID");
				int pageType = (Integer) contentDataObject.getRow("Portal_Page").get("TYPE");
				String referenceId = (String) contentDataObject.getRow("Portal_Page").get("REFERENCE_ID");
				contentBean.setPortalPageId(pageId);
				contentBean.setPortalPageReferenceId(referenceId);
				// For the default home page, the link is taken from the stored row, because the
				// request may not name one.
				if (contentBean.isDefaultHomePage()) {
					String pageLinkUrl = (String) contentDataObject.getRow("Portal_Page").get("LINK_NAME");
					contentBean.setPortalPageLinkUrl(pageLinkUrl);
				}
				// Gives null, so nothing is rendered, when the page is not the home page and its
				// stored type differs from the type requested on the bean.
				String content = (!contentBean.isDefaultHomePage() && pageType != contentBean.getPortalPageType())
						? null
						: manager.getContent(DSConstants.RenderingMode.LIVE_MODE);
				return content != null
						? PortalPageUtils.injectSystemResources(content, DSConstants.RenderingMode.LIVE_MODE)
						: null;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to generate live content", ex);
		}
		return null;
	}

	/**
	 * With a page id, it updates the existing page; without one, it creates both metadata and
	 * content.
	 */
	public JSONObject updatePortalPage() throws Exception {

		if (contentBean.getPortalPageId() != null) {
			// Content that doesn't parse as a JSON object is rejected before anything is saved.
			JSONObject contentJson = DSEditorUtil.parseJSONObjectFromString(contentBean.getContentJSON());
			if (contentJson == null) {
				return PortalPageUtils.constructResponse(false, contentBean);
			}
			DataObject contentDataObject = PortalPageInstanceBuilder.getDAOInstance(contentBean)
					.getPortalPageObject();
			// Refreshes the id, type, link and reference id from the stored row so that the update
			// targets the stored page.
			if (contentDataObject != null && contentDataObject.size("Portal_Page") > 0) {
				contentBean.setPortalPageId((Long) contentDataObject.getRow("Portal_Page").get("PAGE_ID"));
				contentBean.setPortalPageType((Integer) contentDataObject.getRow("Portal_Page").get("TYPE"));
				contentBean.setPortalPageLinkUrl((String) contentDataObject.getRow("Portal_Page").get("LINK_NAME"));
				contentBean.setPortalPageReferenceId((String) contentDataObject.getRow("Portal_Page").get("REFERENCE_ID"));
			}
			boolean isSaved = manager.updateContent();
			// A CSS failure is logged but does not change the result, because the content is
			// already saved.
			try {
				cssManager.updateLiveCSSForPortalIframeElements(contentJson);
			} catch (Exception cssEx) {
				LOGGER.log(Level.SEVERE, "CSS update failed during page update — content was saved", cssEx);
			}
			return PortalPageUtils.constructResponse(isSaved, contentBean);
		} else {
			PortalPageResponseCode responseCode = createPortalPageMetaAndContent(true, true);
			return PortalPageUtils.constructResponse(responseCode == PortalPageResponseCode.SUCCESS, contentBean);
		}
	}

	public PortalPageResponseCode updatePortalPageMeta() {
		try {

			PortalPageResponseCode res = PortalPageInstanceBuilder
					.getDAOInstance(contentBean)
					.updatePortalPageMeta();
			if (res == PortalPageResponseCode.SUCCESS) {
				// Dropping stored HTML happens only after a successful metadata update.
				manager.dropHTMLContentForSystemChanges();
			}
			return res;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to update portal page meta", ex);
		}
		return PortalPageResponseCode.UNKNOWN_ERROR;
	}

	public boolean deletePortalPage() {
		try {
			// Page details must load first; if they don't, nothing is deleted.
			if (!handler.populatePageDetails()) {
				return false;
			}
			boolean isDeleted = PortalPageInstanceBuilder.getDAOInstance(contentBean).deletePortalPage();

			// The &= operator does not short-circuit, so content deletion runs even when the DAO
			// delete returned false; the result is true only when both succeed.
			isDeleted &= manager.deleteContent();
			if (isDeleted) {
				manager.dropHTMLContentForSystemChanges();
			}
			return isDeleted;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to delete portal page", ex);
		}
		return false;
	}

	/**
	 * Uploaded template images come first, in reverse of the iterator's order, followed by the
	 * static images from image.conf, banner images before content images. A failure returns the
	 * images collected so far.
	 */
	public JSONArray getImages() throws Exception {
		JSONArray images = new JSONArray();
		try {
			RecordSummary summary = new RecordSummary();
			Iterator<Row> rows = summary.getImagesOfTemplate();
			List<Row> buffer = new ArrayList<>();
			rows.forEachRemaining(buffer::add);
			for (int i = buffer.size() - 1; i >= 0; i--) {
				Row row = buffer.get(i);
				JSONObject image = new JSONObject();
				image.put("IMAGE_ID".toLowerCase(), row.get("IMAGE_ID"));
				image.put("FILE_ID".toLowerCase(), row.get("FILE_ID").toString());
				image.put("FILE_PATH".toLowerCase(), row.get("FILE_PATH"));
				// For uploaded images, file_name holds the same value as the file path.
				image.put("file_name", row.get("FILE_PATH"));
				images.add(image);
			}

			List<Map<String, Object>> staticImages = new ArrayList<>();
			String imageConfPath = PortalPageUtils
					.getPortalTemplateDirectory("ZP_0000" + contentBean.getBaseTemplateNumber()) + "/image.conf";
			JSONObject imgConfJson = DSEditorUtil.getJsonFileContent(imageConfPath);

			if (imgConfJson != null) {
				JSONObject defaultImages = (JSONObject) imgConfJson.get("default");
				if (defaultImages != null) {
					JSONArray bannerImages = (JSONArray) defaultImages.get("banner");
					JSONArray contentImages = (JSONArray) defaultImages.get("content");

					if (bannerImages != null) {
						staticImages.addAll(bannerImages);
					}
					if (contentImages != null) {
						staticImages.addAll(contentImages);
					}
				}
			}

			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			String cssApacheServer = PropertiesUtil.StaticResource.getIsDevSetup()
					? AppCreatorUtil.getServerPrefix(request, false)
					: PropertiesUtil.StaticResource.getCssServer();
			// A dev setup uses the relative "/creator" prefix; otherwise the prefix is the request
			// scheme, then the CSS server, then "/creator".
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";

			for (Map<String, Object> imgMap : staticImages) {
				String name = imgMap.get("name").toString();
				String filePath = StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/" + name, cssserverPrefix);
				JSONObject image = new JSONObject();
				// Static images have no stored record, so their image and file ids are empty
				// strings.
				image.put("IMAGE_ID".toLowerCase(), "");
				image.put("FILE_ID".toLowerCase(), "");
				image.put("FILE_PATH".toLowerCase(), filePath);
				image.put("file_name", name);

				images.add(image);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to load portal images", e);
		}
		return images;
	}
}
