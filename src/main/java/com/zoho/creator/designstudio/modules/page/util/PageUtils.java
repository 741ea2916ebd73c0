package com.zoho.creator.designstudio.modules.page.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.registry.PageResourcesRegistry;

import java.util.logging.Logger;

/**
 * This class holds static helpers only.
 */
public final class PageUtils {

    private static final Logger LOGGER = Logger.getLogger(PageUtils.class.getName());

    /**
     * Private constructor to prevent instantiation.
     */
    private PageUtils() {
    }
    
    /**
     * Replaces the {@code DS_SYSTEM_RESOURCES} placeholder in the provided HTML
     * with system resource links or scripts required for Page Builder rendering.
     *
     * @param htmlContent the HTML containing the placeholder (must not be null or empty)
     * @param renderingMode the rendering mode
     * @return HTML with system resources injected;
     * returns empty string if input is invalid
     */
    public static String injectSystemResources(String htmlContent, DSConstants.RenderingMode renderingMode) {
        // Null or empty input yields "", not the failure page. Callers that need the failure page
        // must check for it themselves.
        if (htmlContent == null || htmlContent.isEmpty()) {
            LOGGER.warning("injectSystemResources: htmlContent is null or empty \u00e2\u0080\u0094 skipping resource injection");
            return "";
        }
        // Every occurrence of the exact marker, spacing included, is replaced with the files for
        // the given rendering mode. HTML without the marker comes back unchanged.
        return htmlContent.replace(
                "<!-- DS_SYSTEM_RESOURCES -->",
                PageResourcesRegistry.getSystemFiles(renderingMode)
        );
    }

    /**
     * Returns fallback HTML used when content generation fails.
     *
     * @return failure HTML string
     */
    public static String getFailureHtml() {
        // The page is self-contained, with inline CSS and no external resources, so it still
        // renders when resource resolution has failed.
        return "<!DOCTYPE html>"
                + "<html lang=\"en\">"
                + "<head>"
                + "<meta charset=\"UTF-8\" />"
                + "<title>Error</title>"
                + "<style>"
                + "body{margin:0;padding:0;height:100vh;display:flex;justify-content:center;"
                + "align-items:center;background-color:#ffffff;"
                + "font-family:'Inter','Segoe UI',Tahoma,sans-serif;color:#222;}"
                + ".error-container{text-align:center;padding:0 24px;max-width:520px;}"
                + ".error-message{font-size:16px;color:#555;line-height:1.6;margin-bottom:28px;}"
                + ".error-message span{color:#d32f2f;font-style:italic;font-weight:500;}"
                + "@media (max-width:600px){.error-message{font-size:15px;}}"
                + "</style>"
                + "</head>"
                + "<body>"
                + "<div class=\"error-container\">"
                + "<div class=\"error-message\">"
                + "Something went wrong. We couldn't complete your request. "
                + "Please try again later, or contact <span>support@helpdesk.example</span> "
                + "if the problem persists."
                + "</div>"
                + "</div>"
                + "</body>"
                + "</html>";
    }
}
