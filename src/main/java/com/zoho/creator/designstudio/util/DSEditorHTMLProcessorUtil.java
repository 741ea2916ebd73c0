/*
 * Post-processes rendered page HTML in one Jsoup pass. It appends script and stylesheet tags from
 * systemFilePath to the head and substitutes the webfonts placeholder in link hrefs. It rewrites
 * static designstudio image paths in img src and style background-image url() values through
 * StaticResourceUtil. It replaces paragraph text for elements named in modifiedContentMap and
 * returns the serialized document.
 */
package com.zoho.creator.designstudio.util;

import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DSEditorHTMLProcessorUtil {
	private final static String WEB_FONTS_HOME = "https://webfonts.zoho.com";

	/**
	 * Private constructor; the class is used only through its static method.
	 */
	private DSEditorHTMLProcessorUtil() {
	}

	public static String resolveHtml(String htmlLiveContent, JSONObject systemFilePath,
			HashMap<String, String> modifiedContentMap) {
		Document doc = Jsoup.parse(htmlLiveContent);

		Element head = doc.head();
		// script tags
		ArrayList<String> jsFilePathCollection = (ArrayList<String>) systemFilePath.get("jsFileMap");
		for (String jsFilePath : jsFilePathCollection) {
			head.appendElement("script").attr("type", "text/javascript").attr("src", jsFilePath);

		}

		// links resolver
		Elements links = doc.select("link[href]"); // link with href
		for (Element link : links) {
			String href = link.attr("href");
			// replace swaps every occurrence of the placeholder in the href, not just the first.
			if (href.contains("$ds_webfonts_url$") == true) {
				link.attr("href",href.replace("$ds_webfonts_url$", WEB_FONTS_HOME));
			}
		}
		// css file
		ArrayList<String> cssFilePathCollection = (ArrayList<String>) systemFilePath.get("cssFileMap");
		for (String cssFilePath : cssFilePathCollection) {
			head.appendElement("link").attr("rel", "stylesheet").attr("type", "text/css").attr("href",
					cssFilePath);

		}
		// Image and background resolver
		String jsServerPrefix = DSEditorUtil.getJsServerPrefix();
		Elements images = doc.select("img[src]"); // img with src

		// static images under editor
		for (Element img : images) {
			String src = img.attr("src");
			// Only paths under the static designstudio prefix are resolved; other sources are left
			// as written.
			if (src.startsWith("appbuilder/images/designstudio/static/")) {
				String newSrc = StaticResourceUtil.getResolvedFilePath(src, jsServerPrefix);
				img.attr("src", newSrc);
			}
		}

		// background-images
		Elements styleTags = doc.select("style");
		// Group 1 takes everything inside the parentheses. For example,
		// url('appbuilder/images/designstudio/static/a.png') captures the path with its quotes,
		// and the next line strips those quotes.
		Pattern urlPattern = Pattern.compile("background-image:\\s*url\\(([^\\)]+)\\)");
		for (Element styleTag : styleTags) {
			String originalCss = styleTag.html();
			Matcher matcher = urlPattern.matcher(originalCss);
			StringBuffer updatedCss = new StringBuffer();
			while (matcher.find()) {
				String originalUrl = matcher.group(1).replaceAll("['\"]", "");
				// Non-matching URLs get no appendReplacement, so appendTail or the next
				// replacement copies them over unchanged.
				if (originalUrl.startsWith("appbuilder/images/designstudio/static/")) {
					String newUrl = StaticResourceUtil.getResolvedFilePath(originalUrl, jsServerPrefix);
					// Rewritten matches are normalized to one space and single quotes, whatever
					// spacing and quoting the original used.
					matcher.appendReplacement(updatedCss, "background-image: url('" + newUrl + "')");
				}
			}
			// Copies the text after the last replaced match; without it the rest of the CSS would
			// be lost.
			matcher.appendTail(updatedCss);
			styleTag.html(updatedCss.toString());
		}
		
		
		// updating the text of modified elements
		for (Map.Entry<String, String> entry : modifiedContentMap.entrySet()) {
			String elementId = entry.getKey();
			String modifiedContent = entry.getValue();

			// Only the first div whose data-element-id equals the key is updated, and only its
			// first p. text() replaces that paragraph's children with plain, escaped text.
			Element div = doc.selectFirst("div[data-element-id=" + elementId + "]");
			if (div != null) {
				Element p = div.selectFirst("p");
				if (p != null) {
					p.text(modifiedContent);
				}
			}
		}

		// Returns the whole document, including the html and head wrappers.
		return doc.outerHtml();
	}

}
