/*
 * Base for the demo and trial banners, whose content is rebuilt from code on each cache miss
 * instead of being read from storage. Subclasses supply the message HTML and must close the tags
 * that the prefix leaves open.
 */
package com.zoho.creator.onpremise.banner.types;

import com.zoho.creator.onpremise.banner.Banner;
import com.zoho.creator.onpremise.cache.object.BannerCO;

import java.util.logging.Logger;

abstract class ScheduleDemoBanner extends Banner {

	protected static final Logger LOGGER = Logger.getLogger(ScheduleDemoBanner.class.getName());

	protected ScheduleDemoBanner() {
	}

	@Override
	public BannerCO _new() {
		// Always enabled, typed custom and closable by nobody, so needToCloseBanner returns false
		// for these banners.
		return new BannerCO(true, construct("zc-information-banner", getMessage(), true), BannerCloser.Nobody.ordinal());
	}

	abstract String getMessage();

	/**
	 * Returns a fresh builder that ends inside an open div and p, so callers must append
	 * "</p></div>" after their text.
	 */
	protected synchronized StringBuilder getBannerContentPrefix() {

		return new StringBuilder("<div class='" + "zc-common-banner-container zc-information-banner" + "'>")
				.append("<a class='").append("zc-common-banner-close").append("' href='javascript:;' tabindex='1'>")
				.append("<svg width='16px' height='16px' viewBox='0 0 16 16'>")
				.append("<g id='Page-1' stroke='none' stroke-width='1' fill='none' fill-rule='evenodd' stroke-linecap='square'>").append("<g id='Group-25' stroke='#0080BE'>")
				.append("<path d='M15.1111111,0.888888889 L0.888888889,15.1111111' id='Path'></path>").append("<path d='M15.1111111,15.1111111 L0.888888889,0.888888889' id='Path'></path>").append("</g>")
				.append("</g>").append("</svg>").append("</a>").append("<p class='zc-common-banner-content'>");
	}
}
