package com.zoho.creator.designstudio.modules.page.service;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.builder.PageBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.page.manager.PageBuilderManager;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderBean;
import com.zoho.creator.designstudio.modules.page.util.PageUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Service layer for Page Builder operations.
 * Responsible for generating editor content and injecting system resources.
 *
 */
public class PageBuilderService {

    private static final Logger LOGGER = Logger.getLogger(PageBuilderService.class.getName());

    private final PageBuilderBean contentBean;
    private final PageBuilderManager manager;

    /**
     * Creates a new {@code PageBuilderService} using the provided content bean.
     *
     * @param pageComponentContentBean page component content context
     */
    public PageBuilderService(PageBuilderBean pageComponentContentBean) {
        this.contentBean = pageComponentContentBean;
        // The manager is resolved once from the bean here, and every generateEditorContent call
        // reuses it.
        this.manager = PageBuilderInstanceFactory.getContentManagerInstance(contentBean);
    }

    /**
     * Generates HTML content for the Page Builder editor.
     * <p>
     * This method obtains the canvas-mode HTML from the content manager
     * and injects required system resources into the {@code DS_SYSTEM_RESOURCES} placeholder.
     * If content generation fails, a failure HTML is returned instead.
     *
     * @return HTML content for editor rendering
     */
    public String generateEditorContent() {
        try {
            String html = manager.getContent(DSConstants.RenderingMode.CANVAS_MODE);
            // Null HTML falls back to the failure page. An empty string is passed on, and
            // injectSystemResources turns it into "" rather than the failure page.
            return (html != null)
                    ? PageUtils.injectSystemResources(html, DSConstants.RenderingMode.CANVAS_MODE)
                    : PageUtils.getFailureHtml();
        } catch (Exception e) {
            // Any exception, including one raised while injecting resources, is logged and
            // replaced by the failure page. Callers therefore always get a non-null string.
            LOGGER.log(Level.SEVERE, "Failed to generate editor content", e);
            return PageUtils.getFailureHtml();
        }
    }
}
