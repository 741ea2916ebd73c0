/*
 * Tracks per-page text and image edits keyed by page URL, plus a history of page renames, so that
 * edits follow a page when its link changes. updatePageHistory records a rename in an existing
 * PageInfoHistory entry and in a reverse map from new URL back to old. updatePageVsContentMap and
 * updatePageVsImageMap move a page's edit list to the new URL key. getUpdatedContent and
 * getUpdatedImage flatten a page's list into an element-id-to-value map. The setters store the
 * caller's map object itself and ignore null.
 */
package com.zoho.creator.designstudio.modules.portal.service.manager;

import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.model.DSTextContent;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalPageAIManager {
	private Map<String, List<DSTextContent>> pageVsContentMap = new HashMap<String, List<DSTextContent>>();
	private Map<String, List<DSImageContent>> pageVsImageMap = new HashMap<String, List<DSImageContent>>();
	private Map<String, PageInfoHistory> pageHistoryMap = new HashMap<String, PageInfoHistory>();
	/**
	 * Maps a modified URL back to its previous link; only updatePageHistory adds to it and only
	 * removePageHistory prunes it.
	 */
	private Map<String, String> reversePageHistoryMap = new HashMap<String, String>();

	public Map<String, PageInfoHistory> getPageHistoryMap() {
		return pageHistoryMap;
	}

	public void setPageHistoryMap(Map<String, PageInfoHistory> pageHistoryMap) {
		if (pageHistoryMap != null) {
			this.pageHistoryMap = pageHistoryMap;
		}
	}

	public void setPageVsImageMap(Map<String, List<DSImageContent>> pageVsImageMap) {
		if (pageVsImageMap != null) {
			this.pageVsImageMap = pageVsImageMap;
		}
	}

	public void setPageVsContentMap(Map<String, List<DSTextContent>> pageVsContentMap) {
		if (pageVsContentMap != null) {
			this.pageVsContentMap = pageVsContentMap;
		}
	}

	/**
	 * Unknown URLs pass through unchanged: if "/b" was recorded as a rename of "/a", "/b" gives
	 * "/a" while "/c" gives "/c".
	 */
	public String getOriginalPageLink(String modifiedUrl) {
		if (modifiedUrl == null || modifiedUrl.isEmpty()) {
			return modifiedUrl;
		}
		return reversePageHistoryMap.getOrDefault(modifiedUrl, modifiedUrl);
	}

	public String getModifiedPageName(String previousPageLinkUrl) {
		if (previousPageLinkUrl == null || previousPageLinkUrl.isEmpty()) {
			return null;
		}
		// pageHistoryMap gains entries only through setPageHistoryMap or the map returned by
		// getPageHistoryMap, because updatePageHistory never creates one.
		PageInfoHistory page = pageHistoryMap.getOrDefault(previousPageLinkUrl, null);
		return page != null ? page.getUpdatedPageName() : null;
	}

	public void removePageHistory(String previousPageLinkUrl) {
		if (previousPageLinkUrl != null && !previousPageLinkUrl.isEmpty()) {
			pageHistoryMap.remove(previousPageLinkUrl);
			// The reverse map is keyed by modified URL, so entries pointing at this link are
			// removed by value, and several such entries can exist.
			reversePageHistoryMap.values().removeIf(previousPageLinkUrl::equals);
		}
	}

	public void updatePageHistory(String previousPageLinkUrl, String prevPageName, String modifiedPageUrl) {
		if (previousPageLinkUrl == null || previousPageLinkUrl.isEmpty() || modifiedPageUrl == null
				|| modifiedPageUrl.isEmpty()) {
			return;
		}

		PageInfoHistory page = pageHistoryMap.getOrDefault(previousPageLinkUrl, null);
		// Without an existing history entry nothing is recorded, including the reverse mapping.
		if (page != null) {
			page.setOriginalPageName(prevPageName);
			page.setUpdatedPageUrl(modifiedPageUrl);

			reversePageHistoryMap.put(modifiedPageUrl, previousPageLinkUrl);
		}
	}

	public void updatePageVsContentMap(String previousPageLinkUrl, String modifiedPageUrl) {
		if (previousPageLinkUrl == null || previousPageLinkUrl.isEmpty() || modifiedPageUrl == null
				|| modifiedPageUrl.isEmpty()) {
			return;
		}

		if (!pageVsContentMap.isEmpty() && pageVsContentMap.containsKey(previousPageLinkUrl)) {
			List<DSTextContent> pageVsContent = pageVsContentMap.get(previousPageLinkUrl);

			if (pageVsContent != null) {
				// Any list already stored under modifiedPageUrl is overwritten, and a null list is
				// left under the old key.
				pageVsContentMap.remove(previousPageLinkUrl);
				pageVsContentMap.put(modifiedPageUrl, pageVsContent);
			}
		}
	}

	/**
	 * Returns the live map itself rather than a copy, so callers share its later changes.
	 */
	public Map<String, List<DSImageContent>> updatePageVsImageMap(String previousPageLinkUrl, String modifiedPageUrl) {
		if (previousPageLinkUrl == null || previousPageLinkUrl.isEmpty() || modifiedPageUrl == null
				|| modifiedPageUrl.isEmpty()) {
			return pageVsImageMap;
		}

		if (!pageVsImageMap.isEmpty() && pageVsImageMap.containsKey(previousPageLinkUrl)) {
			List<DSImageContent> pageVsImage = pageVsImageMap.get(previousPageLinkUrl);

			if (pageVsImage != null) {
				pageVsImageMap.remove(previousPageLinkUrl);
				pageVsImageMap.put(modifiedPageUrl, pageVsImage);
			}
		}
		return pageVsImageMap;
	}

	public HashMap<String, String> getUpdatedContent(String pageUrl) {
		HashMap<String, String> updateMap = new HashMap<String, String>();
		if (pageUrl == null || pageUrl.isEmpty()) {
			return updateMap;
		}

		if (pageVsContentMap.containsKey(pageUrl)) {
			List<DSTextContent> pageSpecificElements = pageVsContentMap.get(pageUrl);

			if (pageSpecificElements != null && !pageSpecificElements.isEmpty()) {
				for (DSTextContent element : pageSpecificElements) {
					// Elements without an id are skipped, and a duplicate id keeps the content of
					// the last element, which may be null.
					if (element == null || element.getElementId() == null) {
						continue;
					}
					updateMap.put(element.getElementId(), element.getContent());
				}
			}
		}
		return updateMap;
	}

	public HashMap<String, String> getUpdatedImage(String pageUrl) {
		HashMap<String, String> updateMap = new HashMap<String, String>();
		if (pageUrl == null || pageUrl.isEmpty()) {
			return updateMap;
		}

		if (pageVsImageMap.containsKey(pageUrl)) {
			List<DSImageContent> pageSpecificElements = pageVsImageMap.get(pageUrl);

			if (pageSpecificElements != null && !pageSpecificElements.isEmpty()) {
				for (DSImageContent element : pageSpecificElements) {
					// Unlike text, an element whose modified URL is null is also skipped, so no id
					// maps to null.
					if (element == null || element.getElementId() == null || element.getModifiedUrl() == null) {
						continue;
					}
					updateMap.put(element.getElementId(), element.getModifiedUrl());
				}
			}
		}
		return updateMap;
	}
}
