/*
 * Loads a page's stored content and renders it for a rendering mode. getContent first resolves the
 * app id and screen id from the page id and writes them onto the shared bean, then collects the
 * page metadata. Next it reads content.json through storage keyed by those ids and passes its
 * page_content object to the generator from PageBuilderInstanceFactory. This order matters because
 * both the storage lookup and the element context read the ids from the bean.
 */
package com.zoho.creator.designstudio.modules.page.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.model.DSResponseCode;
import com.zoho.creator.designstudio.modules.page.builder.PageBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.page.exception.PageBuilderErrorCode;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderBean;
import com.zoho.creator.designstudio.service.DSEditorContentManagementService;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.filestorage.DesignStudioScreenStorage;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.dashboard.common.element.PageBaseEditElement;
import com.zoho.dashboard.edit.element.Elements;
import com.zoho.dashboard.util.ElementUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PageBuilderManager implements DSEditorContentManagementService<PageBuilderBean> {
  private static final Logger LOGGER = Logger.getLogger(PageBuilderManager.class.getName());

  /**
   * Shared with the generator and changed by getContent, which writes the app id, the screen id
   * and the page meta into it.
   */
  private final PageBuilderBean contentBean;

  public PageBuilderManager(PageBuilderBean contentBean) {
    this.contentBean = contentBean;
  }

  /**
   * Creates a new storage instance on each call, keyed by the ids the bean holds at that moment.
   */
  private DesignStudioScreenStorage getStorage() {
    return DesignStudioScreenStorage.newInstance(contentBean.getAppId(), contentBean.getScreenId());
  }

  @Override
  public DSResponseCode addContent() {
    return null;
  }

  @Override
  public boolean updateContent() {
    return false;
  }

  /*
   * Resolves the app and screen of the page, collects the builder data of its
   * elements and renders the stored content.json for the given mode.
   */
  @Override
  public String getContent(DSConstants.RenderingMode renderingMode) throws Exception {
    // Any failure in these steps, including one raised by the generator, is wrapped as
    // CONTENT_RETRIEVAL_FAILED with the rendering mode and page id attached.
    try {
      contentBean.setAppId(PageQueryUtil.getAppIdFromPageId(contentBean.getPageId()));
      contentBean.setScreenId(PageQueryUtil.getScreenIdByPageId(contentBean.getPageId()));
      
      contentBean.setPageMeta(getPageMeta());

      // Null when the file is absent, cannot be read or has no page_content key, and that null is
      // passed to generateContent as it is.
      var content = getContentJson();
      return PageBuilderInstanceFactory.getBaseServiceInstance(contentBean).generateContent(content, renderingMode);
    } catch(Exception e) {
        throw new DesignStudioException.Builder(PageBuilderErrorCode.CONTENT_RETRIEVAL_FAILED)
            .withMetadata("renderingMode", renderingMode)
            .withMetadata("pageId", contentBean.getPageId())
            .withCause(e)
            .build();
    }
  }

  @Override
  public boolean deleteContent() throws DataAccessException, FileAccessException {
    return false;
  }

  public JSONObject getContentJson() {
    try (InputStream inputStream = getStorage().getContent("content.json")) {
      if (inputStream != null) {
        String contentStr = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        JSONObject jsonObject = DSEditorUtil.parseJSONObjectFromString(contentStr);
        // Only the page_content member is returned, and it is cast to JSONObject.
        return jsonObject != null ? (JSONObject) jsonObject.get("page_content") : null;
      }
    } catch(FileAccessException | IOException e) {
      LOGGER.log(Level.SEVERE, String.format("Exception while fetching content for pageId: %s, appId: %s",
          contentBean.getPageId(), contentBean.getAppId()), e);
    }
    return null;
  }

  private Map<String, Object> getPageMeta() throws Exception {
    Map<String, Object> pageMeta = new HashMap<>();
    // Maps each element id to its configuration string, which is parsed below as a DOM document.
    Map<String, String> elemsMap = PageQueryUtil.getAllElemsByDesignStudioId(contentBean.getPageId());
    
    // The same context is used for every element: it marks the build as design studio and carries
    // the app id, which must already be set.
    Map<String, Object> contextMap = new HashMap<>();
    contextMap.put("isDesignStudio", true);
    contextMap.put("appId", contentBean.getAppId());
    
    for (Map.Entry<String, String> entry : elemsMap.entrySet()) {
      String elemId = entry.getKey();
      String zmlContent = entry.getValue();
      
      // A failing element is logged and skipped, so with three elements where one fails to parse,
      // pageMeta holds two entries.
      try {
        Document doc = ElementUtil.getDocumentFromString(zmlContent);
        Element elemConfig = doc.getDocumentElement();
        PageBaseEditElement editElement = Elements.getElementForConfig(contextMap, elemConfig);
        pageMeta.put(elemId, editElement.getBuilderData());
      } catch(Exception e) {
        LOGGER.log(Level.WARNING, "Failed to get builder data for element: " + elemId, e);
      }
    }
    return pageMeta;
  }
}
