package com.zoho.creator.designstudio.modules.portal.service.generator;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Objects;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * `PortalPageHtmlContentGenerator` is responsible for processing and transforming the HTML content
 * of a portal page. It extracts and manipulates the content using Jsoup, replaces URLs and script
 * paths, and removes unnecessary assets.
 * <p>
 * The class reads the page content from a template folder and modifies the HTML document by adjusting
 * the URLs, paths, and tags according to specific logic.
 * </p>
 */
public class PortalPageHtmlContentGenerator {

    // The content bean containing necessary information about the portal page
    private final PortalPageContentBean contentBean;

    /**
     * Constructor to initialize the `PortalPageHtmlContentGenerator` with a given content bean.
     *
     * @param contentBean the bean containing content configurations
     */
    public PortalPageHtmlContentGenerator(PortalPageContentBean contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * Generates the HTML content for a portal page from a template folder and post-processes it.
     * <p>
     * This method compiles the page content in live mode, parses the resulting HTML using Jsoup, adjusts
     * paths for URLs and assets, and removes certain script and link tags.
     * </p>
     *
     * @param templateCode the template code to locate the correct template folder
     * @param pageLinkName the name of the page whose content needs to be generated
     * @return the processed HTML content as a string, or null if the page has no content
     * @throws DesignStudioException if an error occurs during content generation or file handling
     */
    public String generateContentFromTemplateFolder(String templateCode, String pageLinkName) {
        try {
            // Determine the template folder based on the provided template code
            String templatesRoot = DSConstants.DS_HOME + "/portal/templates";
            String templateFolder = templatesRoot + "/" + (!Objects.equals(templateCode, "ZP_00000") ? templateCode : "Default");
            // A template code with "../" segments that resolves outside the templates root is
            // rejected, as is an empty code, because "root/" normalizes to the root itself. The
            // IllegalArgumentException is wrapped by the catch below.
            ensureWithin(templatesRoot, templateFolder);

            // Read the page content from the specified template
            String pageFile = templateFolder + "/" + pageLinkName + ".json";
            // The same containment applies to the page name. For example, "../../x" throws instead
            // of reading a file outside the template folder.
            ensureWithin(templateFolder, pageFile);
            JSONObject pageContent = DSEditorUtil.getJsonFileContent(pageFile);
            // A missing file or a file without "page_content" yields null rather than an
            // exception, so callers must handle null.
            if (pageContent == null || pageContent.get("page_content") == null) {
                return null;
            }

            // Compile and execute the content for live rendering mode
            String htmlLiveContent = PortalPageInstanceBuilder.getContentHandlerInstance(contentBean).compileAndExecuteContent((JSONObject) pageContent.get("page_content"), DSConstants.RenderingMode.LIVE_MODE);

            // Parse the HTML content using Jsoup
            Document doc = Jsoup.parse(htmlLiveContent);

            // Remove unnecessary script tags based on their source path
            doc.select("script[src]").forEach(script -> {
                // Scripts are matched by path suffix, so the same asset is removed whether its src
                // is relative, absolute or carries a host.
                String src = script.attr("src");
                if (src.endsWith("/zcs1/js/tp-xregexp.js") || src.endsWith("/app/js/designstudio-live.js") ||
                        src.endsWith("/app/js/portalLivePageDesignStudio.js") || src.endsWith("/zcs1/js/jquery.js") ||
                        src.endsWith("/common/js/designstudio-common.js") || src.endsWith("/features/live/lyte_files.js") ||
                        src.endsWith("/features/live/lyte_components.js")) {
                    script.remove();
                }
            });

            // Replace the content between <title> tags with "$ds_title_marker$"
            Element titleTag = doc.selectFirst("title");
            if (titleTag != null) {
                // The title text is replaced by a fixed placeholder token. Pages without a title
                // tag get no marker.
                titleTag.text("$ds_title_marker$");
            }

            // Handle webfonts replacement and remove unnecessary link tags
            doc.select("link[href]").forEach(link -> {
                String href = link.attr("href");
                // Only webfont links and grid.css survive; every other link with an href is
                // removed. For grid.css the replace finds nothing, so its href stays as is. The
                // grid.css match ignores case, but the webfont prefix match does not.
                if (href.startsWith("https://webfonts.zoho.com") || (href.equalsIgnoreCase("/zohocreator/css/grid.css"))) {
                    link.attr("href", href.replace("https://webfonts.zoho.com", "$ds_webfonts_url$"));
                } else {
                    link.remove();
                }
            });

            // Process and fix the `src` attributes of images
            doc.select("img[src]").forEach(img -> {
                String src = img.attr("src");
                // Everything before the marker path is dropped. For example,
                // "/x/appbuilder/images/designstudio/a.png" becomes
                // "appbuilder/images/designstudio/a.png", with no leading slash.
                int index = src.indexOf("appbuilder/images/designstudio/");
                if (index != -1) {
                    img.attr("src", src.substring(index)); // Fix the image path
                }
            });

            // Process styles with inline styles, adjusting the URLs within `url()`
            doc.select("[style]").forEach(element -> {
                String style = element.attr("style");
                int index = style.indexOf("appbuilder/images/designstudio/");
                if (index != -1) {
                    String newPath = style.substring(index);
                    // Cut the path at the first closing parenthesis or quote
                    newPath = newPath.split("[)'\"]")[0].trim();
                    // newPath is cut at the first ")" or quote. So
                    // "url('/s/appbuilder/images/designstudio/b.png')" yields
                    // "url(appbuilder/images/designstudio/b.png)". Every url(...) in the style is
                    // replaced by this one path.
                    style = style.replaceAll("url\\([^)]*\\)", "url(" + newPath.trim() + ")");
                    element.attr("style", style);
                }
            });

            // Process and fix styles in <style> tags
            doc.select("style").forEach(styleTag -> {
                String css = styleTag.html();

                if (css.contains("appbuilder/images/designstudio/")) {
                    // Only url() entries whose contents contain the marker path are rewritten to
                    // start at that path; other url() entries are left as they are.
                    css = css.replaceAll("url\\([^)]*?(appbuilder/images/designstudio/[^)\\s]+)\\s*\\)", "url($1)");

                    // Update the <style> tag with the processed CSS
                    styleTag.html(css);
                }
            });

            // Process menu items to clear their component IDs and adjust links
            HashMap<String, Integer> typeMap = typeMapGenerator(templateFolder);
            Elements menuItems = doc.select("[data-element-type=menu_item]");
            for (Element menuItem : menuItems) {
                // Clear the component ID of the menu item
                String newMenuComponentId = "";
                // The attribute is kept but set to an empty value. The first nested heading below
                // gets the same value.
                menuItem.attr("data-component-id", newMenuComponentId);

                // Assign the same component ID to the first nested heading div
                Element heading = menuItem.selectFirst("div[data-element-type=heading]");
                if (heading != null) {
                    heading.attr("data-component-id", newMenuComponentId);
                }

                // Process the href attribute to adjust the link logic
                Element anchor = menuItem.selectFirst("a[href]");
                if (anchor != null) {
                    String oldHref = anchor.attr("href");
                    // The href is reduced to a bare key: every "cp/" and every slash is stripped.
                    // "/cp/orders/" becomes "orders", and a nested "a/b" collapses to "ab".
                    String newHref = oldHref.replaceAll("cp/", "").replaceAll("/", "");

                    // Links whose key is not in template.conf are left untouched. With "orders"
                    // mapped to type 2, href becomes "/cp/orders" and data-element-url becomes
                    // "cp/orders".
                    if (typeMap.containsKey(newHref)) {
                        int type = typeMap.get(newHref);
                        if (type == 2) {
                            newHref = "cp/" + newHref;
                        }
                        anchor.attr("href", "/" + newHref);
                        anchor.attr("data-element-url", newHref);
                    }
                }
            }

            // Return the final processed HTML as a string
            return doc.outerHtml().trim();
        } catch (Exception e) {
            // Every failure is wrapped with the template code and page name as metadata, including
            // path rejections and template.conf parse errors.
            throw new DesignStudioException.Builder(PortalErrorCode.HTML_CONTENT_GENERATION_FAILED)
                    .withMetadata("templateCode", templateCode)
                    .withMetadata("pageLinkName", pageLinkName)
                    .withCause(e)
                    .build();
        }
    }

    // Ensures that the given path lies inside the given base folder
    private static void ensureWithin(String base, String path) {
        Path basePath = Paths.get(base).toAbsolutePath().normalize();
        Path target = Paths.get(path).toAbsolutePath().normalize();
        // The target must lie strictly inside base; the base itself is rejected. Path.startsWith
        // compares whole name elements, so a sibling folder "templatesX" does not count as inside
        // "templates".
        if (target.equals(basePath) || !target.startsWith(basePath)) {
            throw new IllegalArgumentException("Path is outside of the template folder");
        }
    }

    // Maps each page URL in the template configuration to its page type
    private HashMap<String, Integer> typeMapGenerator(String templateFolder) {
        HashMap<String, Integer> typeMap = new HashMap<>();
        JSONObject templateConfJson = DSEditorUtil.getJsonFileContent(templateFolder + "/template.conf");
        // Without template.conf the map is empty, so no menu link is rewritten.
        if(templateConfJson == null) {
            return typeMap;
        }
        JSONArray pages = (JSONArray) templateConfJson.get("pages");
        for(Object page : pages) {
            JSONObject pageObject = (JSONObject) page;
            // Keys are stored exactly as written, while lookups use the stripped href. A page_url
            // containing "/" or "cp/" therefore never matches.
            String pageUrl = pageObject.get("page_url").toString();
            // A non-numeric page_type throws NumberFormatException. For a duplicate page_url, the
            // last entry wins.
            int pageType = Integer.parseInt(pageObject.get("page_type").toString());
            typeMap.put(pageUrl, pageType);
        }
        return typeMap;
    }


}
