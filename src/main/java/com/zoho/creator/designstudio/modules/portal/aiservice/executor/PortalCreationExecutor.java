/*
 * Rewrites the text of a portal template with an AI service so that it fits a user's portal
 * description. initialise reads content.conf, a JSON array of batches that each hold a pages
 * object and a per-page content object. It also reads image.conf when present, turning both files
 * into per-page entity lists and per-batch prompt inputs kept in instance maps. execute must run
 * after initialise: it sends one prompt per batch and merges the replies into one JSON. It then
 * writes the returned texts into both the entity lists and the page JSON held by the context, and
 * builds page name history from the returned pages section.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.executor;

import com.zoho.creator.ai.DSBuilderAIService;
import com.zoho.creator.designstudio.aiservice.DSBuilderAIExecutor;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.model.DSTextContent;
import com.zoho.creator.designstudio.modules.portal.aiservice.model.PortalCreationAIContext;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageAIConstants;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PortalCreationExecutor implements DSBuilderAIExecutor<PortalCreationAIContext> {
	
	private static final Logger LOGGER = Logger.getLogger(PortalCreationExecutor.class.getName());

	/**
	 * Set by initialise; execute reads its template description, user prompt and page content map.
	 */
	private PortalCreationAIContext context;
	/**
	 * Keyed by page name from content.conf; its DSTextContent objects are updated in place by
	 * utilizeAIResults and then returned from execute.
	 */
	private Map<String, List<DSTextContent>> pageVsContentMap;
	/**
	 * Stays null on a fresh instance when image.conf is missing or has no prompt key, and is then
	 * put as null into the success result.
	 */
	private Map<String, List<DSImageContent>> pageVsImageMap;

	/**
	 * Batch index to a JSON of description to current text; this is the content half of each
	 * prompt, and the AI reply is matched back through these same description keys.
	 */
	private final Map<Integer, JSONObject> descriptionToContentJson = new HashMap<>();
	/**
	 * Batch index to that batch's pages object from content.conf, sent unchanged as the pages half
	 * of the prompt.
	 */
	private final Map<Integer, JSONObject> initialPageNameMap = new HashMap<>();

	/**
	 * Equals the size of the content.conf array; it stays 0 on a fresh instance when that array is
	 * null or empty, so execute then makes no AI call and reports failure.
	 */
	private int numberOfContentBatches;

	@Override
	public DSAIConstants.IntentType getSupportedIntent() {
		return DSAIConstants.IntentType.PORTAL_CREATION;
	}

	@Override
	public Class<PortalCreationAIContext> getSupportedContext() {
		return PortalCreationAIContext.class;
	}

	/*
	 * This method reads content.conf and image.conf from the template folder and builds the page vs content and page vs image maps.
	 */
	@Override
	public void initialise(PortalCreationAIContext context) {
		this.context = context;
		JSONArray contentConfJson =  DSEditorUtil.getJsonArrayFileContent(context.getTemplateFolder() + "/content.conf");
		pageVsContentMap = initializeContentConf(contentConfJson);
		JSONObject imageConf = DSEditorUtil.getJsonFileContent(context.getTemplateFolder() + "/image.conf");
		// image.conf is optional; without it or its prompt key the image map is not built.
		if(imageConf != null && imageConf.containsKey("prompt")) {
			JSONObject imageConfJson = (JSONObject) imageConf.get("prompt");
			pageVsImageMap = initializeImageConf(imageConfJson);
		}
	}

	/*
	 * This method runs the text modification prompt for each content batch, merges the AI results
	 * and applies them to the page content.
	 *
	 * AI Input Format 
	 *             Pages
	 *             Description Vs Content
	 * User Prompt 
	 */
	@Override
	public Map<String, Object> execute() throws Exception {

		long startTime= System.nanoTime();

		Map<String, Object> resultMap = new HashMap<>();

		DSBuilderAIService aiService = DSBuilderAIService.getInstance();

		org.json.JSONObject finalResult = null;

		// Batches run one after another, and each prompt carries only that batch's pages and
		// content.
		for (int batchNo = 0; batchNo < numberOfContentBatches; batchNo++) {


			// The three %s slots take, in order, the template description, the batch input JSON
			// rendered through its toString, and the user's portal description.
			String prompt = String.format("Update the text content in the portal page components JSON.\n" +
					"\n" +
					"Instructions:\n" +
					"1. Preserve the exact JSON structure; do not add, remove, or rename keys.\n" +
					"2. Replace ALL text fields with meaningful content based on the portal description.\n" +
					"3. Maintain sentence length, style, and tone similar to the current content.\n" +
					"4. Only update text fields; do not change IDs, properties, or layout info.\n" +
					"5. Reference note: Current JSON text comes from a template based on a %s theme. 6. Use its style and structure while adapting content to the portal description.\n\n" +
					"7. **STRICT CONDITIONAL PAGE LOGIC**:\n" +
					"    - **IF 'pages' IS EMPTY (`\"pages\": {}`)**: Return it exactly as it is: {}. Do NOT populate it.\n" +
					"    - **IF 'pages' IS NOT EMPTY**: Apply the Mandatory Page Renaming Rules.\n\n" +
					"MANDATORY PAGE RENAMING RULES : pages section structure page_id : page_name \n" +
					"1. DISCARD existing names: You must ignore the current `page_name` strings in the input.\n" +
					"2. INFER FROM CONTENT: Analyze the NEWLY generated text in the `content` section for each page.\n" +
					"3. REWRITE ALL NAMES: Generate a fresh `page_name` for every `page_id` based strictly on the updated content.\n" +
					"4. FORMAT: Names must be Title Case, catchy, and 1\u00e2\u0080\u00933 words MAX (e.g., 'Project Dashboard', 'Member Portal').\n" +
					"5. MAPPING: Ensure the `pages` object maps the original `page_id` to your NEWLY created `page_name`.\n\n" +
					"Inputs:\n" +
					"- Page Components JSON: %s\n" +
					"- Portal Description: %s\n\n" +
					"Output:\n" +
					"- Return the full JSON with updated text content.\n" +
					"- Do not include explanations or extra text outside the JSON.", context.getTemplateDescription(), getTextModificationInputJson(batchNo), context.getPrompt());


			org.json.JSONObject batchResult = aiService.modifyTextContentBasedOnUserPrompt(prompt);

			// The first non-null reply becomes the accumulator; a later null reply is skipped, and
			// a null first reply lets the next non-null one take its place.
			if (finalResult == null) {
				finalResult = batchResult;
			} else if (batchResult != null) {
				mergeBatchResults(finalResult, batchResult);
			}
		}

		// Integer division truncates to whole seconds, so a 2.9 second run logs 2.
		LOGGER.log(Level.INFO, "Time Taken - : AI API Process ::::: {0}",
				(System.nanoTime() - startTime) / 1_000_000_000);

		// Reached when there were no batches or when every batch reply was null.
		if (finalResult == null) {
			LOGGER.warning("execute: AI returned no results across all batches");
			resultMap.put("status", "failure");
			return resultMap;
		}

		org.json.JSONObject result = finalResult;

		org.json.JSONObject aiUpdatedContent = result.optJSONObject(PortalPageAIConstants.TextPromptSections.CONTENT.getValue());


		// Success needs a non-empty content section in the merged reply; an empty one gives
		// failure even when pages came back.
		if (pageVsContentMap != null && aiUpdatedContent != null && !aiUpdatedContent.isEmpty()) {

			utilizeAIResults(aiUpdatedContent, context.getPageContentMap(), pageVsContentMap);

			org.json.JSONObject pagesJson = result.optJSONObject(PortalPageAIConstants.TextPromptSections.PAGES.getValue());
			// Each returned page id maps to a PageInfoHistory holding that id and the new name the
			// AI gave it; getString expects each value to be a string.
			Map<String, PageInfoHistory> pageHistoryMap = (pagesJson != null)
			    ? pagesJson.keySet().stream()
			        .collect(Collectors.toMap(
			            key -> key,
			            key -> new PageInfoHistory((String) key, pagesJson.getString((String) key))
			        ))
			    : new HashMap<>();
			
			// The per-page maps put here are the same instances held in the fields, not copies.
			resultMap.put("status", "success");
			resultMap.put("pageHistoryMap", pageHistoryMap);
			resultMap.put("pageVsContentMap", pageVsContentMap);
			resultMap.put("pageVsImageMap", pageVsImageMap);
		} else {
			resultMap.put("status", "failure");
		}

		return resultMap;
	}

	@Override
	public int getEditorType() {
		return DSConstants.EditorType.PORTAL_BUILDER.getType();
	}

	/**
	 * Shallow merge of the pages and content sections: keys from the newer reply overwrite equal
	 * keys already in the accumulator. For example, a description answered in batches 0 and 1
	 * keeps batch 1's text. A section missing from the accumulator is taken over whole from the
	 * newer reply.
	 */
	private void mergeBatchResults(org.json.JSONObject finalResult, org.json.JSONObject newResult) {


		if (newResult.has(PortalPageAIConstants.TextPromptSections.PAGES.getValue()) && finalResult.has(PortalPageAIConstants.TextPromptSections.PAGES.getValue())) {
			org.json.JSONObject finalPages = finalResult.getJSONObject(PortalPageAIConstants.TextPromptSections.PAGES.getValue());
			org.json.JSONObject newPages = newResult.getJSONObject(PortalPageAIConstants.TextPromptSections.PAGES.getValue());
			for (String key : newPages.keySet()) {
				finalPages.put(key, newPages.get(key));
			}
		} else if (newResult.has(PortalPageAIConstants.TextPromptSections.PAGES.getValue())) {
			finalResult.put(PortalPageAIConstants.TextPromptSections.PAGES.getValue(), newResult.getJSONObject(PortalPageAIConstants.TextPromptSections.PAGES.getValue()));
		}


		if (newResult.has(PortalPageAIConstants.TextPromptSections.CONTENT.getValue()) && finalResult.has(PortalPageAIConstants.TextPromptSections.CONTENT.getValue())) {
			org.json.JSONObject finalContent = finalResult.getJSONObject(PortalPageAIConstants.TextPromptSections.CONTENT.getValue());
			org.json.JSONObject newContent = newResult.getJSONObject(PortalPageAIConstants.TextPromptSections.CONTENT.getValue());
			for (String key : newContent.keySet()) {
				finalContent.put(key, newContent.get(key));
			}
		} else if (newResult.has(PortalPageAIConstants.TextPromptSections.CONTENT.getValue())) {
			finalResult.put(PortalPageAIConstants.TextPromptSections.CONTENT.getValue(), newResult.getJSONObject(PortalPageAIConstants.TextPromptSections.CONTENT.getValue()));
		}
	}


	/*
	 * Reads content.conf and constructs a mapping of page names to their content entities
	 * and also collects description vs content for each batch.
	 *
	 * @param contentConfJson JSON array representing the content.conf file.
	 * @return Map<String, List<DSTextContent>> page name vs list of DSTextContent for that page.
	 */
	public Map<String, List<DSTextContent>> initializeContentConf(JSONArray contentConfJson) {

		Map<String, List<DSTextContent>> pageVsContentMap = new HashMap<>();

		// Returning early leaves numberOfContentBatches unchanged and both batch maps unfilled.
		if (contentConfJson == null || contentConfJson.isEmpty()) {
			LOGGER.warning("initializeContentConf: contentConfJson is null or empty");
			return pageVsContentMap;
		}

		this.numberOfContentBatches = contentConfJson.size();
		for(int batchNo = 0; batchNo < contentConfJson.size(); batchNo++) {

			JSONObject batch = (JSONObject) contentConfJson.get(batchNo);


			// May be null if a batch has no pages entry; the prompt then sends a null pages value.
			JSONObject pages = (JSONObject) batch.get(PortalPageAIConstants.TextPromptSections.PAGES.getValue());
			initialPageNameMap.put(batchNo, pages);

			// Each batch must have a content object, since its keys are iterated without a null
			// check.
			JSONObject content = (JSONObject) batch.get(PortalPageAIConstants.TextPromptSections.CONTENT.getValue());

			for (Object keyObj : content.keySet()) {
				String pageName = (String) keyObj;
				JSONArray contentArray = (JSONArray) content.get(pageName);

				List<DSTextContent> allContentsInAPage = getContentEntities(batchNo, contentArray);

				// A page name repeated in a later batch replaces the earlier batch's list for that
				// page.
				pageVsContentMap.put(pageName, allContentsInAPage);
			}
		}

		return pageVsContentMap;
	}


	/*
	 * Parses the prompt section of image.conf and constructs a mapping of page names to their image entities.
	 *
	 * @param imageConfJson JSON object under "prompt" in the image.conf file.
	 * @return Map<String, List<DSImageContent>> page name vs list of image entities for that page.
	 */
	public Map<String, List<DSImageContent>> initializeImageConf(JSONObject imageConfJson) {


		Map<String, List<DSImageContent>> pageVsImageMap = new HashMap<>();

		// Page names here are not checked against content.conf; each key yields its own list.
		for (Object keyObj : imageConfJson.keySet()) {
			String pageName = (String) keyObj;
			JSONArray imageArray = (JSONArray) imageConfJson.get(pageName);

			List<DSImageContent> allImagesInAPage = getImageEntities(imageArray);

			pageVsImageMap.put(pageName, allImagesInAPage);

		}


		return pageVsImageMap;
	}


	/*
	 * This method collects all content entities present in the content.conf from a single page
	 * and records each non-empty description vs content for the batch.
	 *
	 * @param contentArray JSONArray present in content.conf under page.
	 * @return List<DSTextContent> contents present in content.conf from a single page.
	 */
	private List<DSTextContent> getContentEntities(int batchNo, JSONArray contentArray) {
		List<DSTextContent> allContentsInAPage = new ArrayList<>();

		for (Object obj : contentArray) {
			JSONObject entity = (JSONObject) obj;

			String elementId = (String) entity.get(PortalPageAIConstants.TextPromptKeys.ID.getKey());
			String description = (String) entity.get(PortalPageAIConstants.TextPromptKeys.DESCRIPTION.getKey());
			String content = (String) entity.get(PortalPageAIConstants.TextPromptKeys.CONTENT.getKey());


			// Entries lacking a description or text still become entities below, but they are left
			// out of the prompt, so the AI cannot update them.
			if (description != null && !description.isEmpty() && content != null && !content.isEmpty()) {
				JSONObject currentBatchJson = descriptionToContentJson.computeIfAbsent(batchNo, k -> new JSONObject());
				// The description is the key, so two entries in one batch with the same
				// description collapse into one prompt entry that holds the later text.
				currentBatchJson.put(description, content);
				descriptionToContentJson.put(batchNo, currentBatchJson);
			}

			DSTextContent contentEntity = new DSTextContent(elementId, description, content);

			allContentsInAPage.add(contentEntity);

		}
		return allContentsInAPage;
	}


	/*
	 * This method collects all image entities present in the image.conf from a single page.
	 *
	 * @param imageArray JSONArray present in image.conf under page.
	 * @return List<DSImageContent> images present in image.conf from a single page.
	 */
	private List<DSImageContent> getImageEntities(JSONArray imageArray) {

		List<DSImageContent> allImagesInAPage = new ArrayList<>();

		for (Object obj : imageArray) {
			JSONObject entity = (JSONObject) obj;

			String elementId    = (String) entity.get(PortalPageAIConstants.ImagePromptKeys.ID.getKey());
			String purpose      = (String) entity.get(PortalPageAIConstants.ImagePromptKeys.PURPOSE.getKey());
			String initialUrl   = (String) entity.get(PortalPageAIConstants.ImagePromptKeys.URL.getKey());
			String resolution   = (String) entity.get(PortalPageAIConstants.ImagePromptKeys.RESOLUTION.getKey());

			// Only a Boolean true marks a background image
			Object bgFlag = entity.get(PortalPageAIConstants.ImagePromptKeys.IS_BACKGROUND_IMAGE.getKey());
			boolean isBackgroundImage = (bgFlag instanceof Boolean && (Boolean) bgFlag);

			DSImageContent imageEntity = new DSImageContent(elementId, purpose, initialUrl, resolution, isBackgroundImage);
			allImagesInAPage.add(imageEntity);

		}
		return allImagesInAPage;
	}


	/*
	 * Builds the text modification prompt input for a batch from its initial page names
	 * and its description vs content.
	 */
	public JSONObject getTextModificationInputJson(int batchNo) {
		JSONObject inputJson = new JSONObject();
		// Both lookups return null for a batch index that was never filled. For example, a batch
		// whose entries all lacked a description or text has no content entry.
		inputJson.put(PortalPageAIConstants.TextPromptSections.PAGES.getValue(), initialPageNameMap.get(batchNo));
		inputJson.put(PortalPageAIConstants.TextPromptSections.CONTENT.getValue(), descriptionToContentJson.get(batchNo));
		return inputJson;
	}

	/*
	 * This method replaces AI generated content with existing page Json content.
	 */
    public void utilizeAIResults(org.json.JSONObject aiUpdatedContent,
            HashMap<String, JSONObject> pageContentMap,
            Map<String, List<DSTextContent>> pageVsContentMap) {


		// Keys of pageVsContentMap are used as keys into the context's pageContentMap; pages not
		// found there are skipped, and their entities keep the template text.
		for (Map.Entry<String, List<DSTextContent>> entry : pageVsContentMap.entrySet()) {

			String pageUrl = entry.getKey();
			List<DSTextContent> contentEntities = entry.getValue();
			JSONObject contentJson = pageContentMap.get(pageUrl);

			if (contentJson == null) {

				continue;
			}

			for (DSTextContent contentElement : contentEntities) {

				String description = contentElement.getDescription();
				String elementId   = contentElement.getElementId();

				// Matching is by description alone, so every element on every page that shares a
				// description receives the same AI text, e.g. two elements both described as the
				// same heading.
				if (!aiUpdatedContent.has(description)) {

					continue;
				}

				// Because presence was checked first, the fallback to the template text applies
				// only when the reply holds JSON null; other non-string values become their string
				// form.
				String updatedContent = aiUpdatedContent.optString(description, contentElement.getContent());

				// Updating the entity keeps pageVsContentMap, which execute returns, in step with
				// the page JSON.
				contentElement.setContent(updatedContent);

				updateContent(contentJson, elementId, updatedContent);
			}
		}

	}
	
	/*
	 * This method updates the content of an element in the page content JSON.
	 */
	public void updateContent(JSONObject contentJson, String elementId, String modifiedContent) {

		// The page JSON must hold page_content with an elements object, or the casts and lookups
		// fail here.
		JSONObject pageContent = (JSONObject) contentJson.get("page_content");
		JSONObject elements = (JSONObject) pageContent.get("elements");

		// Element ids absent from the page are ignored, so for them only the entity list gets the
		// new text.
		if(elements.containsKey(elementId)) {
			JSONObject elementWrapper = (JSONObject) elements.get(elementId);
			JSONObject element = (JSONObject) elementWrapper.get("element");
			element.put("content", modifiedContent);
		}

	}

}
