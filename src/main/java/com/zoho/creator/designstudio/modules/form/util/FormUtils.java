/*
 * Helpers for the HTML that form rendering sends out. One helper puts the system resource markup
 * for a rendering mode into a page at its marker comment. The other builds a fixed error page for
 * requests that cannot be completed. Both are static and keep no state beyond the logger.
 */
package com.zoho.creator.designstudio.modules.form.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.form.registry.FormResourcesRegistry;

import java.util.logging.Logger;

public final class FormUtils {
	private static final Logger LOGGER = Logger.getLogger(FormUtils.class.getName());
    private FormUtils() {
    }

    /**
     * Replaces every occurrence of the exact marker, not just the first. Content without the
     * marker comes back unchanged, although the registry is still queried for the mode's files.
     */
    public static String injectSystemResources(String htmlContent, DSConstants.RenderingMode renderingMode) {
        // Null and empty input both give an empty string rather than null, so callers can write
        // the result straight out.
        if (htmlContent == null || htmlContent.isEmpty()) {
        	LOGGER.warning("injectSystemResources: htmlContent is null or empty \u00e2\u0080\u0094 skipping resource injection");
            return "";
        }

        return htmlContent.replace("<!-- DS_SYSTEM_RESOURCES -->", FormResourcesRegistry.getSystemFiles(renderingMode));
    }

    /**
     * Builds a self-contained page with inline CSS and no scripts or external files, so showing it
     * needs nothing else from the server.
     */
    public static String getFailureHtml() {
        return "<!DOCTYPE html>" +
                "<html lang=\"en\">" +
                "<head>" +
                "<meta charset=\"UTF-8\" />" +
                "<title>Error</title>" +
                "<style>" +
                "body{" +
                "margin:0;" +
                "padding:0;" +
                "height:100vh;" +
                "display:flex;" +
                "justify-content:center;" +
                "align-items:center;" +
                "background-color:#ffffff;" +
                "font-family:'Inter','Segoe UI',Tahoma,sans-serif;" +
                "color:#222;" +
                "}" +
                ".error-container{" +
                "text-align:center;" +
                "padding:0 24px;" +
                "max-width:520px;" +
                "}" +
                ".error-message{" +
                "font-size:16px;" +
                "color:#555;" +
                "line-height:1.6;" +
                "margin-bottom:28px;" +
                "}" +
                ".error-message span{" +
                "color:#d32f2f;" +
                "font-style:italic;" +
                "font-weight:500;" +
                "}" +
                "@media (max-width:600px){" +
                ".error-message{font-size:15px;}" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"error-container\">" +
                "<div class=\"error-message\">" +
                "Something went wrong. We couldn't complete your request. " +
                "Please try again later, or contact " +
                "<span>support@helpdesk.example</span> if the problem persists." +
                "</div>" +
                "</div>" +
                "</body>" +
                "</html>";
    }

}
