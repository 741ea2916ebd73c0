/*
 * Turns a stored HTML page into the form sent to the browser. It parses the page once with Jsoup
 * and runs a fixed sequence of passes over the same Document. The passes fill the webfont and
 * title placeholders, rewrite design-studio image paths in img tags and style blocks, then apply
 * caller-supplied text, page-link and image edits. The static-resource prefix is computed once
 * from the current request and shared by every later pass. If any pass throws, the original text
 * is returned.
 */
package com.zoho.creator.designstudio.service.generator;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Holds only static members; the private constructor blocks instantiation.
 */
public class DSEditorHtmlProcessor {

    private static final Logger LOGGER = Logger.getLogger(DSEditorHtmlProcessor.class.getName());

    private DSEditorHtmlProcessor() {
        // Utility class
    }

    /**
     * Every map is iterated directly, so a null map raises an exception that the catch block turns
     * into returning the input unresolved.
     */
    public static String resolveHtml(String htmlLiveContent,
            Map<String, String> modifiedContentMap,
            Map<String, String[]> modifiedPageLinkMap,
            Map<String, String> modifiedImageMap,
            String appName) {

        // A null input returns before the request lookup or any parsing takes place.
        if (htmlLiveContent == null) {
            return htmlLiveContent;
        }

        try {
            Document doc = Jsoup.parse(htmlLiveContent);

            // Fix webfonts URLs
            doc.select("link[href]").forEach(link -> {
                String href = link.attr("href");
                if (href.contains("$ds_webfonts_url$")) {
                    link.attr("href", href.replace("$ds_webfonts_url$", "https://webfonts.example"));
                }
            });

            // Fix title markers
            doc.select("title").forEach(title -> {
                String text = title.text();
                if (text.contains("$ds_title_marker$")) {
                    title.text(text.replace("$ds_title_marker$", appName));
                }
            });

            // Resolve jsServerPrefix
            HttpServletRequest request = DSEditorUtil.getRequestOrThrow();
            String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup()
                    ? request.getServerName()
                    : PropertiesUtil.StaticResource.getJsServer();
            String jsServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup()
                    ? "/creator"
                    : request.getScheme() + "://" + jsApacheServer + "/creator";

            // Fix static file paths in img src
            doc.select("img[src]").forEach(img -> {
                String src = img.attr("src");
                // Only paths that start with this relative folder are rewritten; absolute URLs
                // stay as they are.
                if (src.startsWith("appbuilder/images/designstudio/")) {
                    img.attr("src", StaticResourceUtil.getResolvedFilePath(src, jsServerPrefix));
                }
            });

            // Fix background-image url() in <style> tags
            Pattern urlPattern = Pattern.compile("background-image:\\s*url\\((['\"]?)([^)]+?)\\1\\)");
            doc.select("style").forEach(styleTag -> {
                String css = styleTag.html();
                Matcher matcher = urlPattern.matcher(css);
                StringBuffer updatedCss = new StringBuffer();
                // A match without the design-studio prefix gets no appendReplacement, so the next
                // append or appendTail copies it through unchanged.
                while (matcher.find()) {
                    String url = matcher.group(2);
                    if (url.startsWith("appbuilder/images/designstudio/")) {
                        String resolvedUrl = StaticResourceUtil.getResolvedFilePath(url, jsServerPrefix);
                        matcher.appendReplacement(updatedCss, "background-image: url('" + resolvedUrl + "')");
                    }
                }
                matcher.appendTail(updatedCss);
                styleTag.html(updatedCss.toString());
            });

            // Apply modified content map
            modifiedContentMap.forEach((id, content) -> {
                // Only the first matching div is changed. text() replaces all its children with
                // plain text, so markup in the content ends up escaped.
                Element div = doc.selectFirst("div[data-element-id=" + id + "]");
                if (div != null) {
                    div.text(content);
                }
            });

            // Apply modified page link map
            doc.select("a[data-element-url][href]").forEach(anchor -> {
                String dataUrl = anchor.attr("data-element-url").trim();
                String href = anchor.attr("href").trim();
                Element span = anchor.selectFirst("span");
                String spanText = (span != null) ? span.text().trim() : "";

                // Each value is read as {old page name, new label, new link name}. With key "home"
                // and value {"Home","Start","start"}, href "/cp/home" becomes "/cp/start",
                // "cp/home" becomes "cp/start", and span text "Home" becomes " Start ".
                for (String linkName : modifiedPageLinkMap.keySet()) {
                    String[] val = modifiedPageLinkMap.get(linkName);
                    if (val == null) {
                        continue;
                    }

                    String dataUrlMatch = "cp/" + linkName;
                    String hrefMatch = "/cp/" + linkName;
                    String newDataUrl = "cp/" + val[2];
                    String newHref = "/cp/" + val[2];
                    String pageName = val[0];

                    // href and spanText are read before the loop, so each entry is compared
                    // against the anchor's original values.
                    if (href.equals(hrefMatch)) {
                        anchor.attr("href", newHref);
                        if (dataUrl.equals(dataUrlMatch)) {
                            anchor.attr("data-element-url", newDataUrl);
                        }
                        if (spanText.equals(pageName) && span != null) {
                            span.text(" " + val[1] + " ");
                        }
                    }
                }
            });

            // Apply modified image map
            modifiedImageMap.forEach((id, relativeUrl) -> {
                String resolvedUrl = StaticResourceUtil.getResolvedFilePath(relativeUrl, jsServerPrefix);
                Element div = doc.selectFirst("div[data-element-id=" + id + "]");
                if (div != null) {
                    Element img = div.selectFirst("img");
                    if (img != null) {
                        img.attr("src", resolvedUrl);
                    }
                    String style = div.attr("style");
                    // Adds a separator so the appended declaration stays distinct; an empty style
                    // gets no leading semicolon.
                    if (!style.trim().isEmpty() && !style.trim().endsWith(";")) {
                        style = style + ";";
                    }
                    // !important lets this background override other rules for the div.
                    div.attr("style", style + "background-image: url('" + resolvedUrl + "') !important;");
                }
            });

            return doc.outerHtml();

        } catch (Exception ex) {
            // Any failure in the passes is logged, and the caller receives the unmodified input.
            LOGGER.log(Level.SEVERE, "Failed to resolve HTML content, returning unresolved content", ex);
            return htmlLiveContent;
        }
    }
}
