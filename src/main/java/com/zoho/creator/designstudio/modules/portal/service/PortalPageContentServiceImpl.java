/*
 * Serves portal page content for the design editor: it creates, updates, renders and deletes pages
 * of a customer portal, with page metadata going through a DAO and page JSON, HTML and CSS going
 * through a blob manager. The DAO, blob manager and base service are built fresh from the shared
 * contentBean on each call, so the public methods first fill that bean from the portal row and
 * often from the page row. Pages are seeded from a template folder, optionally rewritten by an AI
 * helper from a user prompt, and stored as meta plus content. Saving a page also merges
 * regenerated sign-in and forgot-password CSS into stored stylesheets.
 */
package com.zoho.creator.designstudio.modules.portal.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.steadystate.css.dom.CSSStyleSheetImpl;
import com.steadystate.css.parser.CSSOMParser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentDAO;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.helper.PortalPageAIHelper;
import com.zoho.creator.designstudio.modules.portal.util.PortalCSSTemplateUtil;
import com.zoho.creator.designstudio.modules.portal.util.PortalPageJSONProcessorUtil;
import com.zoho.creator.designstudio.modules.portal.util.PortalPageUtils;
import com.zoho.creator.designstudio.modules.portal.util.PortalStaticResources;
import com.zoho.creator.designstudio.service.DSEditorContentService;
import com.zoho.creator.designstudio.service.impl.DSEditorContentServiceImpl;
import com.zoho.creator.designstudio.util.DSEditorHTMLProcessorUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.CharArrayReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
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
import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * Stateful service meant to be used with one content bean per request: callers must call
 * setContentBean before any other method, because every helper instance is built from that bean
 * and every step reads and writes its fields.
 */
public class PortalPageContentServiceImpl implements DSEditorContentService<PortalPageContentBean> {

    private static final Logger LOGGER = Logger.getLogger(PortalPageContentServiceImpl.class.getName());

    /**
     * Shared state for all steps; initializePortal, populatePageDetails and the page loops
     * overwrite its fields, and later calls see whatever the last step left there.
     */
    private PortalPageContentBean contentBean;
    /**
     * Stays null until getAIHelperInstance runs, which only happens on the AI branch of
     * populateDefaultContentForPortalPages; addContent checks it to decide whether to apply AI
     * changes to the live HTML.
     */
    private PortalPageAIHelper aiHelper;
    /**
     * Template folder path set only by populateDefaultContentForPortalPages, before it stores any
     * page, so that addContent can find the template's static HTML for each page.
     */
    private String templateFolder;

    @Override
    public void setContentBean(PortalPageContentBean portalPageContentBean) {
        this.contentBean = portalPageContentBean;
    }

    @Override
    public boolean addContent(){
        // Read and store HTML content (for live view)
        String htmlFilePath = templateFolder + "/html/" + contentBean.getPortalPageLinkUrl() + ".html";
        File htmlFile = new File(htmlFilePath);
        try {
            String htmlLiveContent = DSEditorUtil.getFileContent(htmlFile);
            if (!htmlLiveContent.isEmpty()) {
                HashMap<String, String> modifiedContentMap = new HashMap<>();
                // The AI helper's per-page changes are only fetched when the helper was created
                // earlier in this instance's life; otherwise the empty map leaves the HTML
                // unchanged apart from resolving system files.
                if (this.aiHelper != null) {
                    modifiedContentMap = this.aiHelper.getUpdatedContent(contentBean.getPortalPageLinkUrl());
                }
                String resolvedHtml = resolveHtml(htmlLiveContent, modifiedContentMap);
                return new PortalPageContentBlobManager(contentBean, resolvedHtml).storePortalPageBlobContent();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to load or store HTML content from: " + htmlFilePath, e);
        }
        // Reached when the HTML file was empty or any step above threw; the error is only logged,
        // so the caller sees this fallback's result instead.
        return getBlobStorageManagerInstance().storePortalPageBlobContent();
    }

    @Override
    public boolean updateContent(){
        // Stores whatever the bean currently holds; callers such as updatePortalPage first refresh
        // the page id, type, link URL and reference id from the database.
        return getBlobStorageManagerInstance().storePortalPageBlobContent();
    }

    @Override
    public String getContent(DSConstants.RenderingMode renderingMode) throws Exception{
        if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
            return getBlobStorageManagerInstance().getPageContentAsHTMLBlob();
        }
        JSONObject contentJson = getContentJson(false);
        return contentJson != null ? compileAndExecuteContent(contentJson, renderingMode) : null;
    }

    /**
     * Returns the JSON representation of content.
     *
     * @param initializationNeeded to fetch details from db
     * @return JSONObject
     * @throws Exception
     */
    public JSONObject getContentJson(boolean initializationNeeded) throws Exception {
        // Pass true when the bean has only the app link name and sharer set, so the portal id and
        // app details are loaded before the page lookup.
        if (initializationNeeded) {
            initializePortal();
        }
        try {
            // A missing page row gives null rather than an exception; any exception while reading
            // or parsing the JSON blob is logged and also turns into null.
            if (!populatePageDetails()){
                return null;
            }
            return DSEditorUtil.parseJSONObjectFromString(getBlobStorageManagerInstance().getBlobContent(DSConstants.StorageType.JSON));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    public String getLiveCSSContent(String contentId) throws Exception{
        // The portal must be initialised first because the blob manager locates the CSS blob from
        // the portal details stored in the bean.
        initializePortal();
        return getBlobStorageManagerInstance().getCSSContentAsBlob(contentId);
    }

    /**
     * Contains business logic to delete a content.
     *
     * @return boolean
     */
    @Override
    public boolean deleteContent(){
        // Removes only the stored blob content; the page meta row is removed separately by
        // deletePortalPage.
        return getBlobStorageManagerInstance().deletePageContent();
    }

    /**
     * Returns instance of the Base Service class {@link DSEditorContentServiceImpl}
     *
     * @return DSEditorContentServiceImpl
     */
    private DSEditorContentServiceImpl getBaseServiceInstance() {
        return new DSEditorContentServiceImpl(this.contentBean);
    }

    /**
     * Returns instance of DAO
     *
     * @return PortalPageContentDAO
     */
    private PortalPageContentDAO getDAOInstance() {
        return new PortalPageContentDAO(this.contentBean);
    }

    /**
     * Returns instance of the Blob Manager class.
     *
     * @return PortalPageContentBlobManager.
     */
    private PortalPageContentBlobManager getBlobStorageManagerInstance() {
        return new PortalPageContentBlobManager(this.contentBean);
    }

    /**
     * Creates the helper once and caches it in the field, so initialize and
     * modifyContentBasedOnUserInputs act on the same instance and addContent later sees its
     * changes.
     */
    private PortalPageAIHelper getAIHelperInstance() {
        if (this.aiHelper != null) {
            return this.aiHelper;
        }
        this.aiHelper = new PortalPageAIHelper();
        return this.aiHelper;
    }

    /**
     * Returns the customer portal object of the application shared by the content bean's owner.
     *
     * @return DataObject
     * @throws DataAccessException unable to get custom portal object 
     */
    private DataObject getPortalObject() throws DataAccessException{
        return ClientPortalUtil.getCustomerPortalDobj(contentBean.getAppLinkName(), contentBean.getSharedBy());
    }

    /**
     * Initializes mandatory details of the client portal by fetching
     * the portal object and setting its details into PortalPageContentBean
     *
     * @throws Exception 
     */
    private void initializePortal() throws Exception {
       // Each call loads the portal row again; there is no cache, so repeated entry points each do
       // their own lookup.
       initializePortal(getPortalObject());
    }

    /**
     * Initializes mandatory details of the client portal by reading
     * the given portal object and setting its details into PortalPageContentBean
     *
     * @param portalObject of type DataObject{@link DataObject}
     * @throws Exception
     */
    private void initializePortal(DataObject portalObject) throws Exception{
        // Copies portal-level columns into the bean. The casts assume the column types shown, and
        // BASE_TEMPLATE_NUMBER later selects the template folder for new pages and images.
        // PERMISSIONS is kept as a hex string that isPrivatePortal parses.
        Row portalDetail = portalObject.getRow("Customer_Portals");
        contentBean.setPortalId((Long) portalDetail.get("PORTAL_ID"));
        contentBean.setAppId((Long) portalDetail.get("APPLICATION_ID"));
        contentBean.setAppReferenceId(ApplicationUtil.getAppReferenceID(contentBean.getAppLinkName()));
        Row appDetail = portalObject.getRow("WebApplication");
        contentBean.setAppName((String) appDetail.get("APPLICATION_NAME"));
        contentBean.setZcAccountId((Long) appDetail.get("ZC_ACCOUNT_ID"));
        contentBean.setPortalRegistration((Boolean) portalDetail.get("SELF_REGISTRATION"));
        contentBean.setGoogleAnalyticsId((String) portalDetail.get("GOOGLE_ANALYTICS_ID"));
        contentBean.setSignupPortalType((Integer) portalDetail.get("ALLOWED_SIGNUP_TYPES"));
        contentBean.setPortalPermissions((String) portalDetail.get("PERMISSIONS"));
        contentBean.setBaseTemplateNumber((Integer) portalDetail.get("BASE_TEMPLATE_NUMBER"));
    }

    /**
     * Fetches client portal page details from the DAO and sets them into PortalPageContentBean
     *
     * @return boolean flag to determine success of the method.
     */
    private boolean populatePageDetails() throws DataAccessException {
        // Fails with false when no Portal_Page row matches the bean, which lets getContentJson and
        // deletePortalPage stop before touching blobs.
        DataObject pageObject = getDAOInstance().getPortalPageObject();
        if (pageObject == null || pageObject.size("Portal_Page") <= 0) {
            return false;
        }
        // A page id the caller already set is kept; only the link URL and reference id are always
        // refreshed from the row.
        if (contentBean.getPortalPageId() == null) {
            Long pageId = (Long) pageObject.getRow("Portal_Page").get("PAGE_ID");
            contentBean.setPortalPageId(pageId);
        }
        String pageLinkUrl = (String) pageObject.getRow("Portal_Page").get("LINK_NAME");
        contentBean.setPortalPageLinkUrl(pageLinkUrl);
        String referenceId = (String) pageObject.getRow("Portal_Page").get("REFERENCE_ID");
        contentBean.setPortalPageReferenceId(referenceId);
        return true;
    }

    /**
     * This method populates the default content for portal pages based on the selected theme. 
     * Uses values from the contentBean during the operation.
     * If the user provided a prompt, the suggested changes are also applied during this method.
     *
     * @param templateCode Theme code
     * @param userPrompt Suggestions provided by the user for initial customization
     * @param portalAccessType The portal access type, used to determine whether the "Sign Up" page should be created
     * @throws Exception
     */
    public void populateDefaultContentForPortalPages(String templateCode, String portalAccessType, String userPrompt)throws Exception {
        // Logs the start time in whole seconds since the epoch.
        LOGGER.log(Level.INFO, "START - populateDefaultContentForPortalPages : AI API invoked ::::: {0}", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))});

        // Must run first: persisting the base template number and storing every page below need
        // the portal and app ids in the bean.
        initializePortal();

        // Fetching json files from template directory 
        String templateFolder = getPortalTemplateDirectory(templateCode);
        // Saved in the field before any page is stored, because addContent reads it through
        // createPortalPageMetaAndContent to find each page's HTML file.
        this.templateFolder = templateFolder;
        Map<String, File> pageJsonFiles = DSEditorUtil.getFolderFiles(templateFolder, ".json");

        // Storing portal base template details 
        int templateNumber = PortalPageUtils.extractNumberFromTemplateCode(templateCode);
        // A result of -1 means no number could be taken from the code, and nothing is persisted
        // then.
        if(templateNumber != -1){
            this.getDAOInstance().persistPortalBaseTemplateData(templateNumber); 
        }
        
        // Template Configuration details 
        JSONObject templateConfJson = DSEditorUtil.getJsonFileContent(templateFolder+"/template.conf");
        JSONArray pages = (JSONArray) templateConfJson.get("pages");
        // Used below to flag exactly the page whose URL equals this value as the default home
        // page.
        String defaultPageUrl = templateConfJson.get("default_page_url").toString(); 

        HashMap<String, JSONObject> pageContentMap = new HashMap<>();
        
        // If AI is enabled, extracting all JSON files to get the updated page content and storing it in a Map.
        if(PortalPageAIHelper.safeCheck && !userPrompt.isEmpty()){
            for(Object page: pages){
                JSONObject pageObject = (JSONObject)page;
                String pageUrl = pageObject.get("page_url").toString();
                String jsonFileName = pageObject.get("page_json").toString();
                File jsonFile = pageJsonFiles.get(jsonFileName);
                JSONObject contentJson = DSEditorUtil.getJsonFileContent(jsonFile);
                if(contentJson != null) {
                    pageContentMap.put(pageUrl, contentJson);
                }
            }
            // initialize must come before modifyContentBasedOnUserInputs; both go through
            // getAIHelperInstance, which returns the same cached helper.
            this.getAIHelperInstance().initialize(templateFolder);
            this.getAIHelperInstance().modifyContentBasedOnUserInputs(userPrompt, pageContentMap);
        }
        
        // Stores the updated content for all the pages
        for (Object page: pages) {
            JSONObject pageObject = (JSONObject) page;
            String pageName = pageObject.get("page_name").toString();
            String pageUrl = pageObject.get("page_url").toString();
            int pageType = Integer.parseInt(pageObject.get("page_type").toString());
            String jsonFileName = pageObject.get("page_json").toString();

            // Skipping invalid page type
            if(!PortalPageConstants.PageType.isValid(pageType)){
                LOGGER.log(Level.INFO, "Not an allowed page type | Template: {0} | File Name: {1}", new Object[]{templateCode, jsonFileName});
                continue;
            }
            // Skipping signup page type for templates if default signup is private
            if(portalAccessType != null && 
                portalAccessType.contains("Private") &&
                pageUrl.equals(PortalPageConstants.PortalElementType.SIGN_UP.getType()))
            {
                continue;
            }

            JSONObject contentJson;
            // Same condition as the loading branch above, so AI-modified JSON is used exactly when
            // it was produced; otherwise the page's JSON is read fresh from the template folder.
            if(PortalPageAIHelper.safeCheck && !userPrompt.isEmpty()){
                contentJson = pageContentMap.get(pageUrl);
            }
            else {
                File jsonFile = pageJsonFiles.get(jsonFileName);
                contentJson = DSEditorUtil.getJsonFileContent(jsonFile);
            }

            if(contentJson != null) {
                // The bean is reused for every page, so each page's type, name, link URL,
                // home-page flag and JSON are overwritten right before it is stored.
                contentBean.setPortalPageType(pageType);
                contentBean.setPortalPageName(pageName);
                contentBean.setPortalPageLinkUrl(pageUrl);
                contentBean.setDefaultHomePage(pageUrl.equals(defaultPageUrl));
                // Element ids are replaced so each stored page gets its own ids instead of the ids
                // fixed in the template JSON.
                contentBean.setContentJSON(DSEditorUtil.replaceElementIds(contentJson));
                this.createPortalPageMetaAndContent();
            }
        }
        // Logs the finish time in whole seconds since the epoch, using the same message text as
        // the start line.
        LOGGER.log(Level.INFO, "START - populateDefaultContentForPortalPages : AI API invoked ::::: {0}", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))});
    }

    /**
     * This method sets the given {@link JSONObject} instance to {@link #contentBean} after
     * replacing its element ids.
     *
     * @param userPrompt  A prompt given by the user, describing how the content should be modified or customized.
     * @param contentJson A {@link JSONObject} representing the current content structure of the file.
     * @throws Exception If an error arises.
     */
    public void modifyJSONBasedOnAISuggestions(String userPrompt, JSONObject contentJson) throws Exception {
        // Logs two timestamps in whole seconds before the content is set.
        LOGGER.log(Level.INFO, "START - modifyJSONBasedOnAISuggestions : AI API invoked ::::: {0}", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))});

        LOGGER.log(Level.INFO, "END - modifyJSONBasedOnAISuggestions : timetaken for AI response ::::: {0}", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))});

        // Only the bean is changed here; nothing is stored until a later create or update call
        // persists it.
        this.contentBean.setContentJSON(DSEditorUtil.replaceElementIds(contentJson));
    }

    /**
     * Creates a new portal page from the portal's base template.
     * 
     * @return JSONObject - status of the portal page creation
     * @throws Exception
     */
    public JSONObject createPortalPage() throws Exception {
        // Loads the portal first because the base template number comes from the portal row.
        initializePortal();
        // The folder code is "ZP_0000" followed by the base template number, so number 1 gives
        // "ZP_00001"; "ZP_00000" maps to the Default folder.
        String newPageJSONPath = getPortalTemplateDirectory("ZP_0000" +contentBean.getBaseTemplateNumber()) + "/newpage.json"; 
       
        // Reading JSON structure from template folder 
        JSONObject content = DSEditorUtil.getJsonFileContent(newPageJSONPath);
        // Falls back to the shared default content JSON when the template has no readable
        // newpage.json.
        content = Objects.isNull(content) ? DSEditorUtil.getDefaultContentJson() : content;
        contentBean.setContentJSON(DSEditorUtil.replaceElementIds(content).toString());

        return createPortalPageMetaAndContent();
    }

    /**
     * Creates a client portal page meta and persists its initial content in the blob.
     *
     * @return JSONObject representation of the client portal page.
     * @throws Exception
     */
    public JSONObject createPortalPageMetaAndContent() throws Exception {
        // Short-circuits: when the meta insert does not return SUCCESS, addContent is never
        // called, so no blob is written for a page without meta. The response reports whether both
        // steps succeeded.
        boolean isStored = this.getDAOInstance().addPortalPageMeta() == com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode.SUCCESS;
        isStored = isStored && this.addContent();
        return PortalPageUtils.constructResponse(isStored, contentBean);
    }

    /**
     * Returns portal page meta details as JSONArray.
     *
     * @return JSONArray
     */
    public JSONArray getPortalPagesMeta() {
        // Any failure, including portal initialisation, is logged and returns null rather than an
        // empty array.
        try {
            initializePortal();
            JSONArray portalPagesArray = new JSONArray();
            // Fetching Portal Home Page Id
            PortalPageContentDAO portalPageDao = this.getDAOInstance();
            DataObject allPagesObject = portalPageDao.fetchPortalPagesMetaForAPortalId(); 
            Long homePageId = null;
            // Only the first Portal_Home_Page row is read; when none exists, homePageId stays null
            // and no page is marked default.
            Iterator<Row> homePageRow = allPagesObject.getRows("Portal_Home_Page");
            if (homePageRow.hasNext()) {
                homePageId = (Long)(homePageRow.next().get("HOME_PAGE_ID"));
            } 

            List<Row> allPages = new ArrayList<>();
            Row homePage=null;
            Iterator<Row> metaRows = allPagesObject.getRows("Portal_Page");
            while (metaRows.hasNext()) {
                Row pageRow = metaRows.next();
                Long pageId = (Long) pageRow.get("PAGE_ID");
                // The home page is held apart so it can lead the list whatever its id.
                if (pageId.equals(homePageId)) {
                    homePage = pageRow;
                } else {
                    allPages.add(pageRow);
                }
                
            }
            // The remaining pages are sorted by ascending PAGE_ID and the home page is put first;
            // for ids 5, 2 and 9 with home page 9 the order is 9, 2, 5.
            allPages.sort(Comparator.comparing(page -> (Long)page.get("PAGE_ID")));
            if(homePage != null){
                allPages.add(0,homePage);
            }
            for (Row pageObject: allPages) {
                JSONObject page = new JSONObject();
                Long currentPageId = (Long)pageObject.get("PAGE_ID");
                // Every value is written as a string, including ids and the is_default flag
                // ("true" or "false").
                page.put("display_name",pageObject.get("DISPLAY_NAME").toString());
                page.put("page_type", pageObject.get("TYPE").toString());
                page.put("portal_id", contentBean.getPortalId().toString());
                page.put("portal_page_id", currentPageId.toString());
                page.put("is_default", String.valueOf(Objects.equals(currentPageId, homePageId)));
                page.put("page_link_url", pageObject.get("LINK_NAME").toString());
                portalPagesArray.add(page);
            }
            return portalPagesArray;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Generates editor compatible content.
     *
     * @return HTML string of the editor compatible content.
     * @throws IOException
     */
    public String generateEditorContent() throws IOException{
        // The portal is initialised here because getContent in canvas mode goes through
        // getContentJson(false), which does not initialise it.
        try {
            initializePortal();
            String html = getContent(DSConstants.RenderingMode.CANVAS_MODE);
            // A missing page gives failure HTML instead of null; null is returned only when an
            // exception was thrown and logged.
            return html != null ? html : PortalPageUtils.getFailureHtml();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Generates live version of the HTML content.
     *
     * @return HTML string of the live content.
     */
    public String generateLiveContent(){
        try {
            initializePortal();
            // Scope name comes from the current request's auth context, unlike
            // compileAndExecuteContent, which derives it from the sharer's id.
            contentBean.setScopeName(AuthUtil.variables.get().getScope().getScopeName());
            contentBean.setLiveMode(true);
            DataObject contentDataObject = this.getDAOInstance().getPortalPageObject();
            if(contentDataObject == null || contentDataObject.size("Portal_Page") <= 0){
                return null;
            }
            // Only the page id and reference id are always taken from the row; the link URL is
            // copied only for the default home page, whose request may not carry one.
            Long pageId = (Long) contentDataObject.getRow("Portal_Page").get("PAGE_ID");
            int pageType = (Integer) contentDataObject.getRow("Portal_Page").get("TYPE");
            String referenceId = (String) contentDataObject.getRow("Portal_Page").get("REFERENCE_ID");
            contentBean.setPortalPageId(pageId);
            contentBean.setPortalPageReferenceId(referenceId);
            if(contentBean.isDefaultHomePage()){
                String pageLinkUrl = (String) contentDataObject.getRow("Portal_Page").get("LINK_NAME");
                contentBean.setPortalPageLinkUrl(pageLinkUrl);
            }
            // A non-home page whose stored type differs from the type the bean asks for returns
            // null, so a link URL cannot serve a page of another type. Otherwise the stored live
            // HTML is returned.
            return !contentBean.isDefaultHomePage() && pageType != contentBean.getPortalPageType() ? null : getContent(DSConstants.RenderingMode.LIVE_MODE);  
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Compiles and executes the content JSON based on the generation mode.
     *
     * @param contentJson   Content JSON to be rendered.
     * @param renderingMode Rendering mode (CANVAS_MODE or LIVE_MODE).
     * @return Rendered HTML content.
     * @throws Exception
     */
    public String compileAndExecuteContent(JSONObject contentJson, DSConstants.RenderingMode renderingMode) throws Exception{
        // resolveJson may return null, in which case nothing is rendered and null comes back.
        contentJson = PortalPageJSONProcessorUtil.resolveJson(contentBean, contentJson);
        if(contentJson != null) {
            contentBean.setScopeName(SpaceUtil.getScreenNameFromZid(contentBean.getSharedBy()));
            JSONObject systemFilePath = PortalStaticResources.getSystemFileMap(renderingMode);
            // Live rendering marks the bean as live and uses the overload without the mobile flag;
            // other modes pass the bean's mobile flag.
            if(DSConstants.RenderingMode.LIVE_MODE.equals(renderingMode)){
                contentBean.setLiveMode(true);
                return getBaseServiceInstance().generateContent(contentJson, systemFilePath, renderingMode);
            }
            return getBaseServiceInstance().generateContent(contentJson, systemFilePath, renderingMode, contentBean.getMobile());
        }
        return null;
    }

    /**
     * Updates a portal page.
     *
     * @return JSONObject representation of the success/failure status.
     */
    public JSONObject updatePortalPage() throws Exception {
        // Loads the portal before anything else because both branches below read portal details
        // from the bean.
        initializePortal();

        // If portal page not exists create a page
        if(contentBean.getPortalPageId() != null){

            // Unparseable or missing content JSON fails the update before any database or blob
            // access.
            JSONObject contentJson = DSEditorUtil.parseJSONObjectFromString(contentBean.getContentJSON());
            if(contentJson == null){
                return PortalPageUtils.constructResponse(false, contentBean);
            }
            DataObject contentDataObject = this.getDAOInstance().getPortalPageObject();
            // When the page row exists, the bean's page fields are refreshed from it, so the blob
            // is written under the stored identity, not the values the caller sent.
            if(contentDataObject != null && contentDataObject.size("Portal_Page") > 0){
                contentBean.setPortalPageId((Long)contentDataObject.getRow("Portal_Page").get("PAGE_ID"));
                contentBean.setPortalPageType((Integer)contentDataObject.getRow("Portal_Page").get("TYPE"));
                contentBean.setPortalPageLinkUrl((String)contentDataObject.getRow("Portal_Page").get("LINK_NAME"));
                contentBean.setPortalPageReferenceId((String)contentDataObject.getRow("Portal_Page").get("REFERENCE_ID"));
            } 
            // A private portal may not hold a sign-up element; such content is rejected before
            // saving.
            if(isPrivatePortal() && !DSEditorUtil.getElementsByType(contentJson, "signup").isEmpty()){
                return PortalPageUtils.constructResponse(false, contentBean);
            }
            boolean isSaved = this.updateContent();
            // Runs after the content is saved; its CSS merge catches only IOException, so other
            // failures propagate from here.
            updateLiveCSSForPortalIframeElements(contentJson);
            return PortalPageUtils.constructResponse(isSaved, contentBean);
        }
        
        return this.createPortalPageMetaAndContent();
    }

    public boolean updatePortalPageMeta() {
        try {
            initializePortal();
            // Succeeds only when the DAO returns SUCCESS; exceptions are logged and reported as
            // false.
            return this.getDAOInstance().updatePortalPageMeta() == com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode.SUCCESS;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return false;
    }

    public boolean deletePortalPage() {
        try {
            initializePortal();
            // Without a matching page row nothing is deleted.
            if(!populatePageDetails()) {
                return false;
            }
            boolean isDeleted = this.getDAOInstance().deletePortalPage();
            // Non-short-circuit &=: the blob delete runs even when the meta delete failed, and the
            // result is true only when both succeed.
            isDeleted &= this.deleteContent();
            return isDeleted;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return false;
    }

    public JSONArray getImages() throws Exception {
        JSONArray images = new JSONArray();
        // Outside the try block, so a portal lookup failure propagates to the caller; later
        // failures are logged and return whatever images were gathered so far.
        initializePortal();
        try {
            RecordSummary summary = new RecordSummary();
            Iterator rows = summary.getImagesOfTemplate();
            while(rows.hasNext()){
                Row row = (Row) rows.next();
                JSONObject image = new JSONObject();
                // Keys are the lowercase column names image_id, file_id and file_path, plus
                // file_name, so uploaded and static images share one shape.
                image.put("IMAGE_ID".toLowerCase(), row.get("IMAGE_ID"));
                image.put("FILE_ID".toLowerCase(), row.get("FILE_ID").toString());
                image.put("FILE_PATH".toLowerCase(), row.get("FILE_PATH"));
                image.put("file_name", row.get("FILE_PATH"));
                images.add(image);
            }
            List<Map<String,Object>> staticImages = new ArrayList<>();
            // Static images come from the base template's image.conf: the "banner" list and then
            // the "content" list under "default", each entry needing a "name".
            String imageConfPath = getPortalTemplateDirectory("ZP_0000" +contentBean.getBaseTemplateNumber()) + "/image.conf"; 
            JSONObject imgConfJson = DSEditorUtil.getJsonFileContent(imageConfPath);
            JSONObject defaultImages = (JSONObject) imgConfJson.get("default");
            staticImages.addAll((Collection) defaultImages.get("banner"));
            staticImages.addAll((Collection) defaultImages.get("content"));

            HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
            // On a dev setup the prefix is the relative "/creator"; otherwise it is the request
            // scheme, the configured CSS server and "/creator".
            String cssApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getCssServer();
            String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";

            for(Map<String,Object> imgMap:staticImages){
                String name = imgMap.get("name").toString();
                String filePath = StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/static/" + name, cssserverPrefix);
                JSONObject image = new JSONObject();
                // Static images have no image or file id, so both are empty strings and the
                // resolved path identifies them.
                image.put("IMAGE_ID".toLowerCase(), "");
                image.put("FILE_ID".toLowerCase(), "");
                image.put("FILE_PATH".toLowerCase(), filePath);
                image.put("file_name", name);
                images.add(image);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return images;
    }

    private boolean isPrivatePortal() {
        // PERMISSIONS is parsed as hexadecimal, so "1A" becomes 26.
        Integer permissions = Integer.parseInt(contentBean.getPortalPermissions(), 16);
        // No self registration gives "Private"; with self registration, the approval bit gives
        // "Restricted" and its absence gives "Public". Only "Private" makes this method return
        // true.
        String portalAccessType =
                contentBean.getPortalRegistration()
                        ? ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL)
                        == ClientPortalUtil.PERMISSIONS_APPROVAL
                        ? "Restricted"
                        : "Public")
                        : "Private";
        return portalAccessType.contains("Private");
    }

    /**
     * Generates live CSS for sign-in and forgot password elements.
     *
     * @param contentJson The JSON containing the page content.
     */
    private void updateLiveCSSForPortalIframeElements(JSONObject contentJson) throws Exception {
        // Both element maps are keyed by element id, and each value holds that element's settings
        // used to generate its CSS.
        Map<String, Object> signinElements = DSEditorUtil.getElementsByType(contentJson, "signin");
        Map<String, Object> forgotPasswordElements = DSEditorUtil.getElementsByType(contentJson, "forgotPassword"); 
        
        updatePortalElementCSS(signinElements, FaceTemplateDetails.SIGNIN_CSS, PortalPageConstants.PortalElementType.SIGN_IN.getType());
        updatePortalElementCSS(forgotPasswordElements, FaceTemplateDetails.FORGOT_PASSWORD_CSS, PortalPageConstants.PortalElementType.RESET.getType());
    }
    
    /**
     * Does nothing for an empty map. Otherwise it joins the CSS generated for each element in
     * canvas mode with the bean's mobile flag and merges it into the blob for contentType.
     */
    private void updatePortalElementCSS(Map<String, Object> elementsMap, FaceTemplateDetails face, String contentType) throws Exception {
        if (!elementsMap.isEmpty()) {
            StringBuilder cssString = new StringBuilder();
            for (String key : elementsMap.keySet()) {
                cssString.append(this.generateCSSContent(face, (Map<String, Object>) elementsMap.get(key), key, DSConstants.RenderingMode.CANVAS_MODE.getMode(), contentBean.getMobile()));
            }
            modifyAndWriteCSSRules(contentType, cssString.toString());
        }
    }

    /**
     * Merges new rules into the stored stylesheet for contentType. With no stored CSS the new
     * rules are used as they are. Otherwise each new rule replaces the text of the first stored
     * rule with the same selector, or is appended at the end. For example, stored ".a{color:red}"
     * with new ".a{color:blue}" and ".b{margin:0}" gives ".a" in blue followed by ".b".
     */
    private void modifyAndWriteCSSRules(String contentType, String cssContent ) {
        CSSOMParser parser = new CSSOMParser();
        try {
            PortalPageContentBlobManager instance = this.getBlobStorageManagerInstance();
            String blobCSS = instance.getCSSContentAsBlob(contentType);
            InputSource cssSourceToBeUpdated = new InputSource(new CharArrayReader(cssContent.toCharArray()));
            CSSStyleSheet styleSheetToBeUpdated = parser.parseStyleSheet(cssSourceToBeUpdated, null, null);
            CSSRuleList cssRulesToBeUpdated = styleSheetToBeUpdated.getCssRules();
            CSSStyleSheet resultStyleSheet = new CSSStyleSheetImpl();
            if (blobCSS == null || blobCSS.isEmpty()) {
                ((CSSStyleSheetImpl) resultStyleSheet).setCssRules(cssRulesToBeUpdated);
            } else {
                // Merge new rules into the stored stylesheet, replacing rules with the same selector
                InputSource existingCSSSource = new InputSource(new CharArrayReader(blobCSS.toCharArray()));
                resultStyleSheet = parser.parseStyleSheet(existingCSSSource, null, null);
                CSSRuleList existingCssRules = resultStyleSheet.getCssRules();
                for (int i = 0; i < cssRulesToBeUpdated.getLength(); i++) {
                    CSSStyleRule cssElementRule = (CSSStyleRule) cssRulesToBeUpdated.item(i);
                    String selectorText = cssElementRule.getSelectorText();
                    boolean updated = false;
                    for (int j = 0; j < existingCssRules.getLength(); j++) {
                        CSSStyleRule cssStyleRule = (CSSStyleRule) existingCssRules.item(j);
                        if (selectorText.equals(cssStyleRule.getSelectorText())) {
                            cssStyleRule.setCssText(cssElementRule.getCssText());
                            updated = true;
                            break;
                        }
                    }
                    if (!updated) {
                        // Appended after the current last rule; the length is read again each
                        // time, so rules added earlier in this loop keep their order.
                        resultStyleSheet.insertRule(cssElementRule.getCssText(), existingCssRules.getLength());
                    }
                }
            }
            // The whole merged sheet overwrites the blob, so stored rules without a matching new
            // selector are kept.
            instance.storeCssContentAsBlob(contentType, resultStyleSheet.toString());
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Exception in modifyAndWriteCSSRules :" + ex.getMessage(), ex);
        }
    }
    
    private String generateCSSContent(FaceTemplateDetails face, Map<String, Object> elementJson, String elementId, String renderingMode, boolean mobileView) throws Exception {
        // The template generates the element's CSS from its settings, its id, the rendering mode
        // and the mobile flag.
        PortalCSSTemplateUtil template = PortalCSSTemplateUtil.createTemplate(face, elementJson, elementId, renderingMode, mobileView);
        return template.getContent();
    }

    /*
     * Returns folder path inside portal/templates folder for the template code
     * @param templateCode
     * @return String folder name 
     */
    private String getPortalTemplateDirectory(String templateCode) {
        // "ZP_00000" resolves to the Default folder under DS_HOME/portal/templates; any other code
        // is used as the folder name directly.
        return DSConstants.DS_HOME + "/portal/templates/" + (Objects.equals(templateCode, "ZP_00000")? "Default": templateCode);
    }

    /*
     * Returns response html after resolving the input HTML with Modified content
     * @param htmlLiveContent - htmlLiveContent
     * @param modifiedContentMap - Static Html splitted content
     * @return String html content 
     */
    private String resolveHtml(String htmlLiveContent,HashMap<String, String> modifiedContentMap) {
        // Uses the live-mode system file map because the resolved HTML is what addContent stores
        // for live viewing.
        return DSEditorHTMLProcessorUtil.resolveHtml(htmlLiveContent, PortalStaticResources.getSystemFileMap(DSConstants.RenderingMode.LIVE_MODE), modifiedContentMap);
    }
}
