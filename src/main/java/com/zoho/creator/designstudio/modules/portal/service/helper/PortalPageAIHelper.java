/*
 * Fills template page text from an AI suggestion call. initialize loads the folder's content.conf,
 * a map from page name to elements with id, description and content, and also gathers a flat
 * description-to-content object. modifyContentBasedOnUserInputs sends the user's description and
 * that object to the suggestions API, and utilizeAIResults writes each returned text into the
 * cached element and into the page's content JSON. initialize is expected to run first, because
 * without it nothing is applied and the API receives an empty object.
 */
package com.zoho.creator.designstudio.modules.portal.service.helper;

import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PortalPageAIHelper {

	private static final Logger LOGGER = Logger.getLogger(PortalPageAIHelper.class.getName());
	
	public static boolean safeCheck = true;

        /**
         * Maps each page name to its elements in content.conf order, and stays null until
         * initialize runs.
         */
        Map<String, List<ContentElement>> pageVsContentMap;
        
        /**
         * Shared by all pages, so a description used on two pages keeps only one content value.
         * Entries with a null or empty description or content are left out.
         */
        private JSONObject descriptionToContentJson = new JSONObject();
        
        public void initialize(String templateFolder) {
            JSONObject contentConfJson = DSEditorUtil.getJsonFileContent(templateFolder + "/content.conf");
            initialize(contentConfJson);
        }
        
	private void initialize(JSONObject contentConfJson) {
		// Built in a local map and assigned at the end, so the field switches to the complete new
		// mapping in one step.
		Map<String, List<ContentElement>> pageVsContentMap = new HashMap<>();
		for (Object keyObj : contentConfJson.keySet()) {
			String pageName = (String) keyObj;
			JSONArray contentArray = (JSONArray) contentConfJson.get(pageName);
			List<ContentElement> allContentsInAPage = getContentEntities(contentArray);
			pageVsContentMap.put(pageName, allContentsInAPage);
		}
		this.pageVsContentMap = pageVsContentMap;
	}

	public HashMap<String, String> getUpdatedContent(String pageUrl) {
		HashMap<String, String> updateMap = new HashMap<>();
		// pageUrl is expected to be a page name loaded by initialize. The result maps each element
		// id to its current content, including any text applied by utilizeAIResults.
		List<ContentElement> pageSpecificElements = pageVsContentMap.get(pageUrl);
		for (ContentElement element : pageSpecificElements) {
			updateMap.put(element.elementId, element.content);
		}
		return updateMap;
	}

	/**
	 * Modify content based on user input.
	 */
	public void modifyContentBasedOnUserInputs(String description, HashMap<String, JSONObject> pageContentMap) throws Exception {
		long startTime = System.nanoTime();
		org.json.JSONObject result = AIAssistantUtil.getDesignStudioSuggestionsApi(description, descriptionToContentJson, "gpt-4o-mini");
		// Elapsed nanoseconds are divided as longs, so the log shows whole seconds truncated; for
		// example, 1,800,000,000 ns logs as 1.
		LOGGER.log(Level.INFO, "Time Taken - : AI API Process ::::: {0}", (System.nanoTime() - startTime) / 1_000_000_000);
		this.utilizeAIResults(result, pageContentMap);
	}
        
	public void utilizeAIResults(org.json.JSONObject result, HashMap<String, JSONObject> pageContentMap) {
		if (pageVsContentMap == null || result == null) {
			return;
		}
		if (result.isEmpty()) {
			return;
		}
		for (Map.Entry<String, List<ContentElement>> entry : pageVsContentMap.entrySet()) {
			String pageUrl = entry.getKey();
			List<ContentElement> contentEntities = entry.getValue();
			// Pages with no entry in pageContentMap are skipped, so that map's keys must use the
			// same page names as content.conf.
			JSONObject contentJson = pageContentMap.get(pageUrl);
			if (contentJson == null)
				continue;
			ContentElement contentElement;
			String description;
			String elementId;
			for (Iterator<ContentElement> contentElementIterator = contentEntities.iterator(); contentElementIterator.hasNext();) {
				contentElement = contentElementIterator.next();
				description = contentElement.getDescription();
				elementId = contentElement.getElementId();
				// result is keyed by element description, not by id, and an element whose
				// description is absent from the result keeps its current content.
				if (!result.has(description))
					continue;
				String updatedContent = result.optString(description, contentElement.getContent());
				contentElement.setContent(updatedContent);
				updateContent(contentJson, elementId, updatedContent);
			}
		}
	}

	private List<ContentElement> getContentEntities(JSONArray contentArray) {
		List<ContentElement> allContentsInAPage = new ArrayList<>();
		for (Object obj : contentArray) {
			JSONObject entity = (JSONObject) obj;
			String elementId = (String) entity.get("id");
			String description = (String) entity.get("description");
			String content = (String) entity.get("content");
                        if(description != null && !description.isEmpty() && content != null && !content.isEmpty()) {
                            descriptionToContentJson.put(description, content);
                        }
			ContentElement contentEntity = new ContentElement(elementId, description, content);
			allContentsInAPage.add(contentEntity);
		}
		return allContentsInAPage;
	}

	public void updateContent(JSONObject contentJson, String elementId, String modifiedContent) {
		JSONObject pageContent = (JSONObject) contentJson.get("page_content");
		JSONObject elements = (JSONObject) pageContent.get("elements");
		// An id absent from the page's elements is ignored. page_content and elements must exist,
		// or the casts and get calls fail.
		if (elements.containsKey(elementId)) {
			JSONObject elementWrapper = (JSONObject) elements.get(elementId);
			JSONObject element = (JSONObject) elementWrapper.get("element");
			element.put("content", modifiedContent);
		}
	}

	/**
	 * Holds one content.conf entry. elementId and description are fixed, while content changes
	 * when AI results are applied.
	 */
	class ContentElement {

		private final String elementId;
		private final String description;
		private String content;

		public ContentElement(String elementId, String description, String content) {
			this.elementId = elementId;
			this.description = description;
			this.content = content;
		}

		private void setContent(String updatedContent) {
			content = updatedContent;
		}

		public String getElementId() {
			return elementId;
		}

		public String getDescription() {
			return description;
		}

		public String getContent() {
			return content;
		}
	}

}
