// Stand-in for the maker's HTML sanitiser: cleans HTML with jsoup's relaxed safelist.
package com.adventnet.iam.xss;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

public class XSSUtil {
	private final String name;
	private final Safelist safelist;

	public XSSUtil(String name) {
		this.name = name;
		this.safelist = Safelist.relaxed().addAttributes(":all", "style", "class", "id").preserveRelativeLinks(true);
	}

	public String getName() {
		return name;
	}

	public String filterXSS(String html) {
		if (html == null) {
			return null;
		}
		Document.OutputSettings settings = new Document.OutputSettings().prettyPrint(false);
		return Jsoup.clean(html, "", safelist, settings);
	}

	/** True when sanitising would remove something from the value. */
	public boolean detectXSS(String html) {
		if (html == null) {
			return false;
		}
		return !Jsoup.isValid(html, safelist);
	}
}
