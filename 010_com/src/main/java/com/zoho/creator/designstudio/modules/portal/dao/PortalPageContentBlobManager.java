/*
 * Saves and loads a portal page's content in versioned file storage, keyed by the bean's app
 * reference ID and portal page reference ID. Saving writes the "page_content" part of the bean's
 * content JSON as a "json" blob, then writes an "html" blob. That HTML is either the prebuilt
 * string given to the constructor or HTML rendered from the JSON in live mode by a page content
 * service bound to the same bean. The readers return the stored JSON or HTML, and return null when
 * the page ID is missing, the blob is absent or the read fails. CSS is kept apart in app-level
 * storage under a content ID the caller chooses. Storage errors are logged and become a false or
 * null result instead of propagating.
 */
package com.zoho.creator.designstudio.modules.portal.dao;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.dao.DSEditorContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentServiceImpl;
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
	 * Optional prebuilt HTML. When it is set, storePortalPageBlobContent writes it as the HTML
	 * blob and skips rendering HTML from the JSON.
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
	 * Builds a new service on each call and binds it to this manager's bean, so rendering sees the
	 * same page and app IDs that storage uses.
	 */
	private PortalPageContentServiceImpl getServiceInstance() {
		
		PortalPageContentServiceImpl service = new PortalPageContentServiceImpl();
		service.setContentBean(this.contentBean);
		return service;
	}
	
	/**
	 * Only the portal page reference ID is checked; the app reference ID is not. The CSS methods
	 * and deletePageContent do not call this check.
	 */
	private boolean validate() {
		
		// anyone object will be enough, here used portal page reference ID
		if (this.contentBean.getPortalPageReferenceId() == null) {
			
			LOGGER.log(Level.WARNING, "Portal Page ID value not available");
		}

		return this.contentBean.getPortalPageReferenceId() != null;
	}
	
	/**
	 * Returns true only when both the JSON and the HTML blob were written. A missing page ID
	 * returns false without touching storage.
	 */
	public boolean storePortalPageBlobContent() {
		
		boolean isStored = false;
		if (validate()) {
		
			// The bean's content JSON must hold a "page_content" object. Only that member is
			// stored and rendered, not the whole document.
			JSONObject contentJson = (JSONObject) DSEditorUtil
					.parseJSONObjectFromString(this.contentBean.getContentJSON()).get("page_content");
			isStored = storePageContentAsJSONBlob(contentJson.toString());
			// The && short-circuits, so no HTML blob is written when the JSON write failed.
			// Prebuilt HTML takes precedence over rendering.
			isStored = isStored && (htmlLiveContent != null ? 
					storePageContentAsHTMLBlob(htmlLiveContent) : storePageContentAsHTMLBlob(contentJson));
		}
		
		return isStored;
	}
	
	/**
	 * CSS is stored per app, not per page, under contentId, and getCSSContentAsBlob reads it back
	 * by that same ID. A failed write is only logged, so the caller cannot detect it.
	 */
	public void storeCssContentAsBlob(String contentId, String cssContent) {
		
		PortalVerStorage portalStorage = PortalVerStorage
				.newInstance(this.contentBean.getAppReferenceId(), PortalVerStorage.StorageType.CSS);
        try (OutputStream outputStream = portalStorage.writeFile(contentId)) {
			
        	outputStream.write(cssContent.getBytes());
		} catch (FileAccessException | IOException exception) {
			
			LOGGER.log(Level.SEVERE,
					String.format("Exception while storing CSS content as blob. fileName: %s, appReferenceId: %s",
							contentId, this.contentBean.getAppReferenceId()),
					exception);
		}
	}
	
	/**
	 * Writes under the "json" key that getPageContentAsJSONBlob reads, encoded as UTF-8. It
	 * returns false after logging any storage error.
	 */
	private boolean storePageContentAsJSONBlob(String content) {
		
		PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(
				this.contentBean.getAppReferenceId(), this.contentBean.getPortalPageReferenceId());
		try (OutputStream outputStream = portalPageContentRefVerStorage.storeContent("json");) {
			
			outputStream.write(content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (FileAccessException | IOException exception) {

			LOGGER.log(Level.SEVERE, String.format(
					"Exception while storing page content as JSON blob. portalPageReferenceId: %s, appReferenceId: %s",
					this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
			return false;
		}
	}
	
	/**
	 * A rendering failure is caught and leaves the HTML null. The String overload then returns
	 * false without writing anything, so storePortalPageBlobContent reports false.
	 */
	private boolean storePageContentAsHTMLBlob(JSONObject content) {
		
		String htmlLiveContent = null;
		try {
			
			htmlLiveContent = getServiceInstance().compileAndExecuteContent(content, DSConstants.RenderingMode.LIVE_MODE);
		} catch (Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Exception while compiling content json [live] Content", ex);			
		}
		return storePageContentAsHTMLBlob(htmlLiveContent);
	}
	
	/**
	 * A null HTML string returns false and writes nothing. Otherwise the HTML is stored under the
	 * "html" key that getPageContentAsHTMLBlob reads.
	 */
	private boolean storePageContentAsHTMLBlob(String htmlLiveContent) {
		
		if (htmlLiveContent != null) {
			PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(
					this.contentBean.getAppReferenceId(), this.contentBean.getPortalPageReferenceId());
			try (OutputStream outputStream = portalPageContentRefVerStorage.storeContent("html");) {

				outputStream.write(htmlLiveContent.getBytes());
				return true;
			} catch (FileAccessException | IOException exception) {

				LOGGER.log(Level.SEVERE, String.format(
						"Exception while storing page content as HTML blob portalPageReferenceId: %s, appReferenceId: %s",
						this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
				return false;
			}
		}

		return false;
	}
	
	/**
	 * Returns null when the page ID is missing, when no "json" blob exists, or when the read
	 * fails. Otherwise it parses the whole stored text, which is the "page_content" object saved
	 * earlier.
	 */
	public JSONObject getPageContentAsJSONBlob() {
		
		if (validate()) {
			
			String content = null;
			PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(),
					this.contentBean.getPortalPageReferenceId());
			try (InputStream inputStream = portalPageContentRefVerStorage.getContent("json");) {

				if (inputStream != null) {
					content = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
				}
			} catch (FileAccessException | IOException exception) {

				LOGGER.log(Level.SEVERE,
						String.format(
								"Exception while fetching page content as JSON blob. portalPageReferenceId: %s, appReferenceId: %s",
								this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()),
						exception);
			}

			if (content != null) {
				return DSEditorUtil.parseJSONObjectFromString(content);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the stored "html" blob decoded as UTF-8. It returns null for a missing page ID, a
	 * missing blob or a read error.
	 */
	public String getPageContentAsHTMLBlob() {

		if (validate()) {
			PortalPageContentVerStorage portalPageContentRefVerStorage = PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(),
					this.contentBean.getPortalPageReferenceId());
			try (InputStream inputStream = portalPageContentRefVerStorage.getContent("html");) {

				if (inputStream == null) {
					return null;
				}
				return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
			} catch (FileAccessException | IOException exception) {

				LOGGER.log(Level.SEVERE, String.format(
						"Exception while fetching page content as HTML blob. portalPageReferenceId: %s, appReferenceId: %s",
						this.contentBean.getPortalPageReferenceId(), this.contentBean.getAppReferenceId()), exception);
				return null;
			}
		}
		
		return null;

	}
	
	/**
	 * Returns null both when no file exists for contentId and when reading fails, so a caller
	 * cannot tell these two cases apart.
	 */
	public String getCSSContentAsBlob(String contentId) {
		
		PortalVerStorage portalStorage = PortalVerStorage.newInstance(this.contentBean.getAppReferenceId(), PortalVerStorage.StorageType.CSS);
		try (InputStream inputStream = portalStorage.getFile(contentId);) {

			if (inputStream != null) {
				return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
			}
		} catch (FileAccessException | IOException exception) {
			
			LOGGER.log(Level.SEVERE,
					String.format("Exception while fetching CSS content as blob. fileName: %s, appReferenceId: %s",
							contentId, this.contentBean.getAppReferenceId()),
					exception);
		}
		
		return null;
	}
		
	/**
	 * Deletes every file of the page in one call, covering both the JSON and the HTML blobs. Only
	 * FileAccessException is caught and turned into false.
	 */
	public boolean deletePageContent() {
		
		try {
			PortalPageContentVerStorage.newInstance(this.contentBean.getAppReferenceId(),
					this.contentBean.getPortalPageReferenceId()).deleteAllFilesInPortalPageContent();
			return true;
		} catch (FileAccessException e) {

			LOGGER.log(Level.SEVERE, String.format("Exception while deleting page content. appReferenceId: %s",
					this.contentBean.getAppReferenceId()), e);
			return false;
		}
	}

}
