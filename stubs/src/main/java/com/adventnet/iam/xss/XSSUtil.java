// Stand-in for the maker's HTML sanitiser: cleans HTML with jsoup's relaxed safelist.
package com.adventnet.iam.xss;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

public class XSSUtil {
	private final String name;
	private static final Safelist SAFELIST = Safelist.relaxed().addAttributes(":all", "style", "class", "id").preserveRelativeLinks(true);
	private final Safelist safelist;

	public XSSUtil(String name) {
		this.name = name;
		this.safelist = SAFELIST;
	}

	public String getName() {
		return name;
	}

	/** The settings this sanitiser was made with. */
	public java.util.Properties getInitProperties() {
		java.util.Properties p = new java.util.Properties();
		p.setProperty("name", name);
		p.setProperty("safelist", "relaxed");
		return p;
	}

	public String filterXSS(String html) {
		if (html == null) {
			return null;
		}
		Document.OutputSettings settings = new Document.OutputSettings().prettyPrint(false);
		return Jsoup.clean(html, "", safelist, settings);
	}

	/** True when sanitising would remove something from the value (callers use it both statically and on an instance). */
	public static boolean detectXSS(String html) {
		if (html == null) {
			return false;
		}
		return !Jsoup.isValid(html, SAFELIST);
	}
}
