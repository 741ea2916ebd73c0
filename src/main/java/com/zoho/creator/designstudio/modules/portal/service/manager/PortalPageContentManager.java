package com.zoho.creator.designstudio.modules.portal.service.manager;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.service.handler.PortalPageContentHandler;
import com.zoho.creator.designstudio.service.DSEditorContentManagementService;
import com.zoho.creator.designstudio.util.CommonUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * concrete implementation of DsEditorContentManagementService for portal pages.
 * This manager handles fetching the content via Blob Storage,
 * parsing it into a JSON Object, and finally constructing the HTML String.
 */
public class PortalPageContentManager implements DSEditorContentManagementService<PortalPageContentBean> {
    /** Logger instance for logging within the class. */
    private static final Logger LOGGER = Logger.getLogger(PortalPageContentManager.class.getName());
    private final PortalPageContentBean contentBean;
    private final PortalPageContentHandler handler;
    private PortalPageAIManager aiManager;
    private String templateFolder;

    public PortalPageContentManager(PortalPageContentHandler handler) {
        this.handler = handler;
        this.contentBean = handler.getContentBean();
    }

    public void setTemplateFolder(String templateFolder) {
        this.templateFolder = templateFolder;
    }

    public PortalPageAIManager aiManager() {
        return (aiManager != null) ? aiManager : (aiManager = PortalPageInstanceBuilder.getAIManagerInstance());
    }

    /**
     * Persists new portal page content into blob storage.
     *
     * This method reads the HTML template of the page (from the custom page
     * folder when AI-generated), resolves dynamic placeholders (AI-generated
     * content, image mappings, portal page history), and stores the compiled
     * HTML. When the template has no content, the default content is stored.
     *
     * @return {@link PortalPageResponseCode} indicating the result of the operation
     * @throws DesignStudioException with {@link PortalErrorCode#CONTENT_ADDITION_FAILED}
     *                               if HTML file reading or content saving fails
     */
    @Override
    public PortalPageResponseCode addContent() {
        // AI-generated pages always read from "custom_page". This overwrites any folder set
        // through setTemplateFolder for the rest of this instance's life.
        if(contentBean.getIsGeneratedByAI()) {
            this.templateFolder = "custom_page";
        }

        // Calling aiManager() here creates and caches the AI manager. The direct field check below
        // is therefore non-null unless the builder returned null. The link is sanitized before it
        // becomes a path segment.
        String fileName = CommonUtil.sanitizeFileName(
                aiManager().getOriginalPageLink(contentBean.getPortalPageLinkUrl()));
        // The path is built as <templateFolder>/<HTML type>/<fileName><HTML extension>. If no
        // folder was set and the page is not AI-generated, Java string concatenation makes the
        // path start with "null/".
        String htmlFilePath = templateFolder + "/" + DSConstants.StorageType.HTML.getType()
                + "/" + fileName + DSConstants.StorageType.HTML.getExtension();

        File htmlFile = new File(htmlFilePath);
        try {
            String htmlLiveContent = DSEditorUtil.getFileContent(htmlFile);

            // A null or empty template is not an error. Control falls through to storing the
            // default content after the try block.
            if (htmlLiveContent != null && !htmlLiveContent.isEmpty()) {
                // Empty maps are the defaults, so resolveHtml always receives non-null maps even
                // when no AI substitution applies.
                HashMap<String, String> modifiedContentMap = new HashMap<>();
                Map<String, PageInfoHistory> modifiedPageNameMap = new HashMap<>();
                HashMap<String, String> modifiedImageMap = new HashMap<>();

                // AI substitutions are fetched only when the bean carries a "userPrompt" property.
                if (aiManager != null && contentBean.getProperty("userPrompt") != null) {
                    modifiedContentMap = aiManager.getUpdatedContent(contentBean.getPortalPageLinkUrl());
                    modifiedPageNameMap = aiManager.getPageHistoryMap();
                    modifiedImageMap = aiManager.getUpdatedImage(contentBean.getPortalPageLinkUrl());
                }

                String resolvedHtml = this.handler.resolveHtml(
                        htmlLiveContent, modifiedContentMap, modifiedPageNameMap, modifiedImageMap);

                // A false result from storage becomes CONTENT_SAVE_FAILED rather than an
                // exception.
                return PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean, resolvedHtml).storeBlobContent()
                        ? PortalPageResponseCode.SUCCESS : PortalPageResponseCode.CONTENT_SAVE_FAILED;
            }
        } catch (Exception e) {
            // Every failure inside the try, including template reading and storing, is wrapped as
            // CONTENT_ADDITION_FAILED.
            throw new DesignStudioException.Builder(
                    PortalErrorCode.CONTENT_ADDITION_FAILED)
                    .withMetadata("htmlFilePath", htmlFilePath)
                    .withMetadata("pageLinkUrl", contentBean.getPortalPageLinkUrl())
                    .withMetadata("portalId", contentBean.getPortalId())
                    .withCause(e)
                    .build();
        }

        // This call is outside the try, so exceptions from storing the default content propagate
        // unwrapped.
        return PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).storeBlobContent()
                ? PortalPageResponseCode.SUCCESS : PortalPageResponseCode.CONTENT_SAVE_FAILED;
    }

    /**
     * Updates the existing portal page content in blob storage.
     *
     * This method re-stores the latest HTML content using the current
     * blob storage implementation.
     *
     * @return true if the content is updated successfully, false otherwise
     */
    @Override
    public boolean updateContent() {
        // No template is read here; the storage instance stores whatever the bean currently holds.
        return PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).storeBlobContent();
    }

    /**
     * Retrieves the portal page content based on the specified rendering mode.
     *
     * In {@link DSConstants.RenderingMode#LIVE_MODE}, this method first attempts
     * to retrieve the live HTML content from blob storage. If unavailable, it
     * falls back to compiling content from JSON content beans.
     *
     * @param renderingMode the mode used to render the portal page
     * @return the rendered portal page content, or null if content is unavailable
     * @throws DesignStudioException with {@link PortalErrorCode#CONTENT_RETRIEVAL_FAILED}
     *                               if content retrieval or execution fails
     */
    @Override
    public String getContent(DSConstants.RenderingMode renderingMode) {
        try {
            // A null renderingMode throws here, and that exception is wrapped as
            // CONTENT_RETRIEVAL_FAILED.
            if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
                String liveContent = PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).getBlobContent(DSConstants.StorageType.HTML);
                // Only null triggers the JSON fallback; an empty live string is returned as is.
                if (liveContent != null) {
                    return liveContent;
                }
            }
            // The portal is not initialized here, so it must already be initialized. A
            // DesignStudioException from this call is caught below and wrapped again as
            // CONTENT_RETRIEVAL_FAILED.
            JSONObject contentJson = getContentJson(false);
            return (contentJson != null) ? handler.compileAndExecuteContent(contentJson, renderingMode) : null;
        } catch (Exception e) {
            throw new DesignStudioException.Builder(
                    PortalErrorCode.CONTENT_RETRIEVAL_FAILED)
                    .withMetadata("renderingMode", renderingMode)
                    .withMetadata("pageLinkUrl", contentBean.getPortalPageLinkUrl())
                    .withMetadata("portalId", contentBean.getPortalId())
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Retrieves the portal page content JSON from blob storage.
     *
     * If required, portal metadata and page details are initialized before
     * retrieving the JSON content.
     *
     * @param initializationNeeded whether portal and page details need to be initialized
     * @return the portal page content JSON object, or null if unavailable
     * @throws DesignStudioException with {@link PortalErrorCode#CONTENT_JSON_RETRIEVAL_FAILED}
     *                               if JSON retrieval or parsing fails
     */
    public JSONObject getContentJson(boolean initializationNeeded) {
        try {
            // Initialization must run before populatePageDetails, which depends on it when
            // requested.
            if (initializationNeeded) {
                handler.initializePortal();
            }
            // When page details cannot be populated, storage is never read.
            if (!handler.populatePageDetails()) {
                return null;
            }
            String content = PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).getBlobContent(DSConstants.StorageType.JSON);
            // A missing JSON blob yields null, while a parse failure is wrapped as
            // CONTENT_JSON_RETRIEVAL_FAILED.
            return (content != null) ? DSEditorUtil.parseJSONObjectFromString(content) : null;
        } catch (Exception ex) {
            throw new DesignStudioException.Builder(
                    PortalErrorCode.CONTENT_JSON_RETRIEVAL_FAILED)
                    .withMetadata("pageLinkUrl", contentBean.getPortalPageLinkUrl())
                    .withMetadata("portalId", contentBean.getPortalId())
                    .withMetadata("initializationNeeded", initializationNeeded)
                    .withCause(ex)
                    .build();
        }
    }

    /**
     * Rebuilds the HTML blob content for all portal pages of the current portal.
     *
     * This method deletes existing HTML blob content for each portal page and
     * stores it again, logging the pages for which this did not succeed.
     *
     * @throws DesignStudioException with {@link PortalErrorCode#HTML_CONTENT_DROP_FAILED}
     *                               if DAO or blob storage operations fail
     */
    public void dropHTMLContentForSystemChanges() {
        try {
            DataObject allPagesObject = PortalPageInstanceBuilder.getDAOInstance(contentBean).fetchPortalPagesMetaForAPortalId();
            // A null result ends the method with a warning; a result with no rows simply skips the
            // loop.
            if (allPagesObject == null) {
                LOGGER.log(Level.WARNING, "dropHTMLContentForSystemChanges: no pages found for portalId={0}",
                        contentBean.getPortalId());
                return;
            }
            PortalPageContentBlobManager blobManager = PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean);
            Iterator<Row> metaRows = allPagesObject.getRows("Portal_Page");
            while (metaRows.hasNext()) {
                Row pageRow = metaRows.next();
                String refId = (String) pageRow.get("REFERENCE_ID");
                boolean isDropped = blobManager.deleteBlobContent(DSConstants.StorageType.HTML, refId);
                // Short-circuit: store is attempted only after a successful delete, so a failed
                // delete leaves the old HTML in place.
                boolean isStored = isDropped && blobManager.storeBlobContent(DSConstants.StorageType.HTML, refId);
                // Per-page failures are logged and the loop continues. An exception instead stops
                // processing of the remaining pages.
                if (!isStored) {
                    LOGGER.log(Level.WARNING,
                            "After effects of System changes Drop status : {0} | Store status : false for App Ref Id {1} "
                                    + "and Page Ref Id {2}",
                            new Object[]{isDropped, contentBean.getAppReferenceId(), refId});
                }
            }
        } catch (Exception e) {
            throw new DesignStudioException.Builder(
                    PortalErrorCode.HTML_CONTENT_DROP_FAILED)
                    .withMetadata("portalId", contentBean.getPortalId())
                    .withMetadata("appReferenceId", contentBean.getAppReferenceId())
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Deletes the portal  content from blob storage.
     *
     * This operation removes the stored content associated with the current
     * portal page using the default storage type.
     *
     * @return true if the content is deleted successfully, false otherwise
     */
    @Override
    public boolean deleteContent() {
        return PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).deleteBlobContent(DSConstants.StorageType.DEFAULT);
    }
}
