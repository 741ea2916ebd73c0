/*
 * Reads, writes and deletes the stored forms of one portal page: its JSON content, its rendered
 * live HTML, and app-level CSS files. Storage is keyed by the bean's app reference ID and, for
 * page content, by a portal page reference ID. storeBlobContent takes the page_content object out
 * of the bean's content JSON, writes it as the JSON blob, and then writes HTML. That HTML is
 * either the string passed to the constructor or HTML compiled from the same object in live mode.
 * Storage failures are logged and reported as false or null rather than thrown, and the one bean
 * fixed at construction is shared by every call.
 */
package com.zoho.creator.designstudio.modules.portal.dao;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.dao.DSEditorContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.filestorage.PortalPageContentVerStorage;
import com.zoho.creator.filestorage.PortalVerStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;

public class PortalPageContentBlobManager extends DSEditorContentBlobManager {

    private static final Logger LOGGER = Logger.getLogger(PortalPageContentBlobManager.class.getName());
    private final PortalPageContentBean contentBean;
    /**
     * HTML the caller has already rendered; when it is set, storeBlobContent writes it as the HTML
     * blob instead of compiling the page content.
     */
    private String htmlLiveContent;

    public PortalPageContentBlobManager(PortalPageContentBean portalPageContentBean) {
        this.contentBean = portalPageContentBean;
    }

    public PortalPageContentBlobManager(PortalPageContentBean portalPageContentBean, String htmlLiveContent) {
        this.contentBean = portalPageContentBean;
        this.htmlLiveContent = htmlLiveContent;
    }

    /**
     * Logs a warning and returns false when the bean has no portal page reference ID; the store
     * path and both page reads use it as a guard before building a storage key.
     */
    private boolean validate() {
        if (this.contentBean.getPortalPageReferenceId() == null) {
            LOGGER.log(Level.WARNING, "Portal Page ID value not available");
        }
        return this.contentBean.getPortalPageReferenceId() != null;
    }

    @Override
    public boolean storeBlobContent() {
        if (!validate()) {
            return false;
        }
        // Only the page_content member is written, as JSON and as HTML; any other members of the
        // bean's content JSON are not stored by this method.
        JSONObject parsedJson = DSEditorUtil.parseJSONObjectFromString(this.contentBean.getContentJSON());
        if (parsedJson == null) {
            LOGGER.warning("storeBlobContent: failed to parse contentJSON \u00e2\u0080\u0094 aborting store");
            return false;
        }

        Object pageContentObj = parsedJson.get("page_content");
        if (!(pageContentObj instanceof JSONObject)) {
            LOGGER.warning("storeBlobContent: PAGE_CONTENT key missing or not a JSONObject \u00e2\u0080\u0094 aborting store");
            return false;
        }

        JSONObject contentJson = (JSONObject) pageContentObj;
        boolean isStored = storePageContentAsJSONBlob(contentJson.toString());
        // The && short-circuits, so a failed JSON write skips the HTML write and the method
        // returns false. Overload resolution picks the String version for htmlLiveContent and the
        // JSONObject version, which compiles first, for contentJson.
        isStored = isStored && (htmlLiveContent != null ? storePageContentAsHTMLBlob(htmlLiveContent)
                : storePageContentAsHTMLBlob(contentJson));

        return isStored;
    }

    @Override
    public String getBlobContent(DSConstants.StorageType storageType) {
        // Delegates with a null file name, so a CSS request through this overload passes null to
        // getCSSContentAsBlob.
        return getBlobContent(storageType, null);
    }

    @Override
    public boolean deleteBlobContent(DSConstants.StorageType storageType) {
        // Uses the bean's own reference ID: DEFAULT removes every file of the page, HTML removes
        // only the HTML blob, and any other type returns false.
        return deleteBlobContent(storageType, this.contentBean.getPortalPageReferenceId());
    }

    public boolean storePortalPageBlobContent() {
        return storeBlobContent();
    }

    public boolean deletePageContent() {
        return deleteBlobContent(DSConstants.StorageType.DEFAULT);
    }

    /**
     * Only CSS is handled and any other storage type does nothing; failures inside are only
     * logged, since nothing is returned.
     */
    public void storeBlobContent(DSConstants.StorageType storageType, String fileName, String content) {
        if (storageType == DSConstants.StorageType.CSS)
            storeCssContentAsBlob(fileName, content);
    }

    /**
     * Rebuilds the HTML blob from the stored JSON blob by reading it, parsing it and compiling it
     * in live mode. Any other type, a missing JSON blob or a failed compile gives false. Inside
     * the read, the bean's reference ID takes precedence over the argument when present.
     */
    public boolean storeBlobContent(DSConstants.StorageType storageType, String portalPageReferenceId) {
        if (storageType == DSConstants.StorageType.HTML) {
            String contentJson = getPageContentAsJSONBlob(portalPageReferenceId);
            if (contentJson != null) {
                JSONObject contentJsonObject = DSEditorUtil.parseJSONObjectFromString(contentJson);
                return storePageContentAsHTMLBlob(contentJsonObject);
            }
        }

        return false;
    }

    public void storeCssContentAsBlob(String fileName, String content) {
        // CSS files are kept in app-level storage, keyed only by the app reference ID and the file
        // name, not by page.
        PortalVerStorage portalStorage = PortalVerStorage.newInstance(this.contentBean.getAppReferenceId(),
                PortalVerStorage.StorageType.CSS);

        try (OutputStream outputStream = portalStorage.writeFile(fileName)) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (FileAccessException | IOException exception) {
            LOGGER.log(Level.SEVERE, String.format("Exception while storing CSS content as blob. fileName: %s, appReferenceId: %s",
                    fileName, this.contentBean.getAppReferenceId()), exception);
        }
    }

    /**
     * Writes under the JSON storage type for this app and page; try-with-resources closes the
     * stream, and a FileAccessException or IOException is logged and turned into false.
     */
    private boolean storePageContentAsJSONBlob(String content) {
        PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(),
                this.contentBean.getPortalPageReferenceId());
        try (OutputStream outputStream = portalPageContentRefVerStorage
                .storeContent(DSConstants.StorageType.JSON.getType())) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (FileAccessException | IOException exception) {
            LOGGER.log(Level.SEVERE, String.format("Exception while storing page content as JSON blob. portalPageReferenceId: %s, appReferenceId: %s",
                    this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
            return false;
        }

        return true;
    }

    /**
     * Compiles the JSON into live-mode HTML using the content handler chosen for this bean. Any
     * exception is logged and leaves the HTML null, which the String overload then turns into
     * false without writing.
     */
    private boolean storePageContentAsHTMLBlob(JSONObject content) {
        String htmlLiveContent = null;
        try {
            htmlLiveContent = PortalPageInstanceBuilder.getContentHandlerInstance(this.contentBean)
                    .compileAndExecuteContent(content, DSConstants.RenderingMode.LIVE_MODE);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while compiling content json [live] Content", ex);
        }
        return storePageContentAsHTMLBlob(htmlLiveContent);
    }

    /**
     * Returns false without touching storage when there is no HTML; otherwise it writes the HTML
     * as UTF-8 under the HTML storage type.
     */
    private boolean storePageContentAsHTMLBlob(String htmlLiveContent) {
        if (htmlLiveContent != null) {
            PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage
                    .newInstance(this.contentBean.getAppReferenceId(),
                            this.contentBean.getPortalPageReferenceId());
            try (OutputStream outputStream = portalPageContentRefVerStorage
                    .storeContent(DSConstants.StorageType.HTML.getType())) {
                outputStream.write(htmlLiveContent.getBytes(StandardCharsets.UTF_8));
            } catch (FileAccessException | IOException exception) {
                LOGGER.log(Level.SEVERE, String.format("Exception while storing page content as HTML blob portalPageReferenceId: %s, appReferenceId: %s",
                        this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches by type: DEFAULT and any other unlisted type throw IllegalArgumentException, and
     * fileName matters only for CSS.
     */
    public String getBlobContent(DSConstants.StorageType storageType, String fileName) {
        switch (storageType) {
            case HTML:
                return getPageContentAsHTMLBlob();
            case JSON:
                return getPageContentAsJSONBlob();
            case CSS:
                return getCSSContentAsBlob(fileName);
            default:
                throw new IllegalArgumentException("Invalid storage type");
        }
    }

    private String getPageContentAsJSONBlob() {
        return getPageContentAsJSONBlob(null);
    }

    /**
     * The guard returns null only when both the bean ID and the argument are missing, and the bean
     * ID is then preferred. For example, bean ID null with argument "p1" logs the validate warning
     * but still reads p1's JSON, while bean ID "p2" with argument "p1" reads p2.
     */
    private String getPageContentAsJSONBlob(String portalPageReferenceId) {
        if (!validate() && portalPageReferenceId == null) {
            return null;
        }

        portalPageReferenceId = this.contentBean.getPortalPageReferenceId() != null
                ? this.contentBean.getPortalPageReferenceId()
                : portalPageReferenceId;

        String content = null;

        PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(
                this.contentBean.getAppReferenceId(),
                portalPageReferenceId);
        try (InputStream inputStream = portalPageContentRefVerStorage
                .getContent(DSConstants.StorageType.JSON.getType())) {
            // A null stream means no JSON is stored; content stays null, and callers treat that as
            // absent.
            if (inputStream != null) {
                content = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            }
        } catch (FileAccessException | IOException exception) {
            LOGGER.log(Level.SEVERE, String.format("Exception while fetching page content as JSON blob. portalPageReferenceId: %s, appReferenceId: %s",
                    portalPageReferenceId, this.contentBean.getAppReferenceId()), exception);
            return null;
        }

        return content;
    }

    public String getPageContentAsHTMLBlob() {

        if (!validate()) {
            return null;
        }
        String content = null;

        PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage
                .newInstance(this.contentBean.getAppReferenceId(),
                        this.contentBean.getPortalPageReferenceId());
        try (InputStream inputStream = portalPageContentRefVerStorage
                .getContent(DSConstants.StorageType.HTML.getType())) {
            // Returning here is fine because try-with-resources skips closing a null resource; a
            // null stream means no HTML blob exists.
            if (inputStream == null) {
                return null;
            }
            content = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        } catch (FileAccessException | IOException exception) {
            LOGGER.log(Level.SEVERE, String.format("Exception while fetching page content as HTML blob. portalPageReferenceId: %s, appReferenceId: %s",
                    this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
            return null;
        }
        return content;
    }

    public String getCSSContentAsBlob(String fileName) {
        PortalVerStorage portalStorage = PortalVerStorage.newInstance(this.contentBean.getAppReferenceId(),
                PortalVerStorage.StorageType.CSS);
        String content = null;
        // Unlike the page reads, this has no reference ID check, and a missing file or a caught
        // exception both give null.
        try (InputStream inputStream = portalStorage.getFile(fileName)) {
            if (inputStream != null) {
                content = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            }
        } catch (FileAccessException | IOException exception) {
            LOGGER.log(Level.SEVERE, String.format("Exception while fetching CSS content as blob. fileName: %s, appReferenceId: %s",
                    fileName, this.contentBean.getAppReferenceId()), exception);
        }
        return content;
    }

    /**
     * The page ID comes from the caller and is not checked against validate; only
     * FileAccessException is caught, and it is reported as false.
     */
    public boolean deleteBlobContent(DSConstants.StorageType storageType, String portalPageReferenceId) {
        try {
            if (storageType == DSConstants.StorageType.DEFAULT) {
                PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(), portalPageReferenceId)
                        .deleteAllFilesInPortalPageContent();
            } else if (storageType == DSConstants.StorageType.HTML) {
                PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(),
                        portalPageReferenceId)
                        .deleteContent(storageType.getType());
            } else
                return false;
        } catch (FileAccessException e) {
            LOGGER.log(Level.SEVERE, String.format("Exception while deleting page content. appReferenceId: %s",
                    this.contentBean.getAppReferenceId()), e);
            return false;
        }

        return true;
    }
}
