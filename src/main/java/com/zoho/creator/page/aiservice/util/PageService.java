/*
 * Converts a JSON map of page link names to change descriptions into PageDSBean objects and
 * registers each one on the DelugeAppBean. Each entry's component_status picks the path. An added
 * page gets markup generated from pageElementsStructure once the added elements' properties are
 * merged into it. An update parses the stored page into a DOM, merges updated_elements into
 * matching nodes, splices markup for added elements before the last </layout>, and rebuilds any
 * <dsp> lacking CDATA. A broken precondition throws and stops the loop, while a failed node or
 * <dsp> pass is logged and the content is kept.
 */
package com.zoho.creator.page.aiservice.util;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.edit.element.PageScriptElement;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.util.ElementUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageService { 
	private static final Logger LOGGER = Logger.getLogger(PageService.class.getName());

	/**
	 * Entries run in pagesJSON key order and each bean is added at the end of its own iteration,
	 * so an exception on a later entry leaves earlier pages already added to appBean. getString
	 * and getJSONObject throw when a key is absent, so every entry needs component_status, and an
	 * added page also needs displayName, pageElementsStructure and elements.added_elements.
	 */
	public static void fillMultiplePagesJSONToBean(DelugeAppBean appBean, JSONObject pagesJSON) throws Exception {
		ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppLinkName());
		Iterator<String> pageLinkNameItr = pagesJSON.keys();

		while (pageLinkNameItr.hasNext()) {
			String pageLinkName = pageLinkNameItr.next();

			JSONObject currentPageJSON = pagesJSON.getJSONObject(pageLinkName);

			// Only the exact ADDED string counts as a create; any other status, including
			// MODIFIED, takes the update path.
			boolean isAdd = currentPageJSON.getString("component_status")
					.equals(ComponentMetadataConstants.ComponentStatus.ADDED.toString());

			// One comparison covers both mismatches: creating a page that hasC5Page already
			// reports, or updating one it does not report.
			if (appBean.hasC5Page(pageLinkName) == isAdd) { 
				throw new RuntimeException(isAdd ? "Page '" + pageLinkName + "' already exists in the App"
						: "Page '" + pageLinkName + "' does not exist in the App for update");
			}

			PageDSBean bean = new PageDSBean();

			bean.setAppLinkName(appBean.getAppLinkName());
			bean.setAppId(appBean.getAppID());
			bean.setAppBean(appBean);
			bean.setComponentStatus(
					ComponentMetadataConstants.ComponentStatus.fromValue(currentPageJSON.getString("component_status")));

			if (isAdd) { // Create
				bean.setDisplayName(currentPageJSON.getString("displayName"));
				bean.setPageLinkName(pageLinkName);

				// fillElementProperties writes into structureJSON in place, so the converter below
				// sees the merged Element_Properties and type.
				JSONObject structureJSON = currentPageJSON.getJSONObject("pageElementsStructure");

				JSONObject addedElements = currentPageJSON.getJSONObject("elements").getJSONObject("added_elements");

				fillElementProperties(structureJSON, addedElements);

				bean.setPageContent(
						AIPagesUtil.convertJsonToZmlUsingFtl(appMeta, structureJSON, Boolean.FALSE).toString());
			} else { // Update
				// A pageElementsStructure without displayName or elements does not count as an
				// update.
				if (!currentPageJSON.has("displayName") && !currentPageJSON.has("elements")) {
					throw new RuntimeException(
							"At least one of displayName or elements must be present in JSON for update of page '"
									+ pageLinkName + "'");
				}

				ZCPage page = appMeta.getZCPage(pageLinkName);

				bean.setDisplayName(currentPageJSON.has("displayName") ? currentPageJSON.getString("displayName")
						: page.getDisplayName());
				bean.setPageLinkName(pageLinkName);

				StringBuffer fileContent = new StringBuffer(page.getPageContent());
				// Hashtable rejects null values, so each value put here must be non-null; the same
				// map later goes to PageScriptElement in fillMissingDspCData.
				Map<String, Object> context = new Hashtable<String, Object>();
				context.put("zcapp", appMeta);
				context.put("zcpage", page);
				context.put("appLinkName", appMeta.getApplicationLinkName());
				context.put("isAppIDE", true);
				context.put("appId", appMeta.getApplicationId());
				PageContent pagecontent = new PageContent(fileContent, context, page);

				String content = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page),
						pagecontent.getEditorContent());
				content = PageVariablesUtil.convertCollectionForExport(page, content);

				// The DOM is only serialized back when updated_elements is present; otherwise
				// content stays the string it was parsed from.
				Document newElemDoc = ElementUtil.getDocumentFromString(content);

				if (currentPageJSON.has("elements")) {
					JSONObject affectedElementsJSON = currentPageJSON.getJSONObject("elements");

					if (affectedElementsJSON.has("updated_elements")) {
						// The converter output is read as a JSON object keyed by element link
						// name, and its values are parsed as markup in updatePageElementNode.
						updatePageElementsInDOM(newElemDoc, new JSONObject(
								AIPagesUtil.convertJsonToZmlUsingFtlForPageUpdate(appMeta, affectedElementsJSON.getJSONObject("updated_elements")).toString()));

						content = PagesUtil.getStringFromDocument(newElemDoc); // Converting the document back to string
					}

					// Additions run after updates, on the already serialized string, so
					// updated_elements never reach newly added elements.
					if (affectedElementsJSON.has("added_elements")) {
						JSONObject structureJSON = currentPageJSON.getJSONObject("pageElementsStructure");

						JSONObject addedElements = affectedElementsJSON.getJSONObject("added_elements");

						fillElementProperties(structureJSON, addedElements);

						String addedElementsPageContent = AIPagesUtil
								.convertJsonToZmlUsingFtl(appMeta, structureJSON, Boolean.TRUE).toString();

						// For content <page><layout>A</layout></page> and generated markup B, the
						// result is <page><layout>AB</layout></page>.
						int layoutEndIdx = content.lastIndexOf("</layout>");

						if (layoutEndIdx != -1) {
							content = content.substring(0, layoutEndIdx) + addedElementsPageContent
									+ content.substring(layoutEndIdx);
						} // else case need to be handled
					}
				}

				// Runs on every update, including a display-name-only one, so stored <dsp>
				// elements without CDATA are rebuilt as well.
				content = fillMissingDspCData(content, context);

				bean.setPageContent(content);
			}

			appBean.addNewPages(bean);
		}

	}

	/**
	 * Walks rows, then columns, then elements. An element whose pageElementLinkName is a key of
	 * addedElements gets that entry as Element_Properties and the entry's type as type. Other
	 * elements, and entries no element names, are left alone. An entry without type throws
	 * JSONException.
	 */
	private static void fillElementProperties(JSONObject structureJSON, JSONObject addedElements) {
	    JSONArray rows = structureJSON.optJSONArray("rows");

	    for (int i = 0; i < rows.length(); i++) {
	        JSONObject row = rows.optJSONObject(i);

	        JSONArray columns = row.optJSONArray("columns");

	        for (int j = 0; j < columns.length(); j++) {
	            JSONObject column = columns.optJSONObject(j);

	            JSONArray elements = column.optJSONArray("elements");

	            for (int k = 0; k < elements.length(); k++) {
	                JSONObject element = elements.optJSONObject(k);

	                String elementLinkName = element.optString("pageElementLinkName", null);
					if (elementLinkName != null && addedElements.has(elementLinkName)) {
	                    JSONObject elementToolResult = addedElements.getJSONObject(elementLinkName);

	                    element.put("Element_Properties", elementToolResult);
	                    element.put("type", elementToolResult.getString("type"));
	                }
	            }
	        }
	    }
	}

	/**
	 * Fills missing CData text for DSP elements in XML-style content.
	 * 
	 * @param content XML-style content possibly containing <dsp> elements without CData
	 * @param context context for the page
	 * @return Updated content with CData sections filled in the <dsp> elements,
	 *         or the given content if it could not be processed
	 */
	private static String fillMissingDspCData(String content, Map<String, Object> context) {
		try {
			// Parse the content into a DOM
			Document doc = ElementUtil.getDocumentFromString(content);

			// Find all <dsp> nodes
			NodeList dspNodes = doc.getElementsByTagName("dsp");

			// getElementsByTagName returns a live NodeList, so targets are collected first;
			// replacing nodes while indexing that list would shift entries.
			List<Element> dspToFill = new ArrayList<>();

			for (int i = 0; i < dspNodes.getLength(); i++) {
				Element dsp = (Element) dspNodes.item(i);
				if (!hasCDataChild(dsp)) {
					dspToFill.add(dsp);
				}
			}

			// Fill each missing <dsp>
			for (Element dsp : dspToFill) {
				PageScriptElement pageElement = new PageScriptElement(context, dsp);
				StringBuilder dspContent = pageElement.getDelugeString();
				Document dspDoc = ElementUtil.getDocumentFromString(dspContent.toString());
				// The generated markup is parsed as its own document, so its node must be imported
				// before it can replace a node owned by doc.
				Node newNode = doc.importNode(dspDoc.getFirstChild(), true);
				dsp.getParentNode().replaceChild(newNode, dsp);
			}

			// Convert back to string
			return PagesUtil.getStringFromDocument(doc);

		} catch (Exception e) {
			// Any failure discards the whole DOM, including replacements already made, and returns
			// the input unchanged.
			LOGGER.log(Level.SEVERE, "Exception while filling missing dsp CDATA", e);
			return content;
		}
	}

	/**
	 * Checks direct children only, so an element holding just text counts as lacking CDATA.
	 */
	private static boolean hasCDataChild(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys matching no element are skipped, and a failure on one key does not stop the rest.
	 */
	private static void updatePageElementsInDOM(Document newElemDoc, JSONObject elementsJSON) {
		Iterator<String> elementKeys = elementsJSON.keys();
		while (elementKeys.hasNext()) {
			String pageElementLinkName = elementKeys.next();
			String elementDetails = elementsJSON.get(pageElementLinkName).toString();
			updatePageElementNode(newElemDoc, pageElementLinkName, elementDetails);
		}
	}

	private static void updatePageElementNode(Document doc, String pageElementLinkName, String elementDetails) {
		Element sourceDomElem = PageElementUtil.getElementsByAttr(doc, "elementName", pageElementLinkName);
		if (sourceDomElem != null) {
			try {
				Document parsedZmlDoc = ElementUtil.getDocumentFromString(elementDetails);
				Element parsedZmlElem = parsedZmlDoc.getDocumentElement();

				if (parsedZmlElem != null) {
					// A <dsp> target is replaced whole; any other tag keeps its node and has the
					// parsed attributes and children merged in.
					if ("dsp".equals(sourceDomElem.getTagName())) {

						// ---- Replace the <dsp> node completely ----
						Node newNode = doc.importNode(parsedZmlDoc.getFirstChild(), true);
						sourceDomElem.getParentNode().replaceChild(newNode, sourceDomElem);

					} else { // ---- Otherwise update attributes and child elements recursively ----
						updateElementAndChildren(sourceDomElem, parsedZmlElem);
					}
				}
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "Exception while updating node details in page", exception);
			}
		}
	}

	/**
	 * Merges without removing anything: source-only attributes stay, while parsed children with no
	 * same-tag source match and text nodes are ignored. Children are matched against all source
	 * descendants and the first match wins, so two parsed <x> children both merge into the first
	 * source <x>.
	 */
	private static void updateElementAndChildren(Element sourceDomElem, Element parsedZmlElem) {
		// Update attributes
		for (int i = 0; i < parsedZmlElem.getAttributes().getLength(); i++) {
			Node attr = parsedZmlElem.getAttributes().item(i);
			String attrName = attr.getNodeName();
			String attrValue = attr.getNodeValue();

			String existingValue = sourceDomElem.hasAttribute(attrName) ? sourceDomElem.getAttribute(attrName) : null;

			if (existingValue == null || !existingValue.equals(attrValue)) {
				sourceDomElem.setAttribute(attrName, attrValue);
			}
		}

		// Update child nodes recursively
		for (int i = 0; i < parsedZmlElem.getChildNodes().getLength(); i++) {
			Node parsedZmlChild = parsedZmlElem.getChildNodes().item(i);

			if (parsedZmlChild.getNodeType() == Node.ELEMENT_NODE) {
				Element parsedZmlChildElem = (Element) parsedZmlChild;
				String tagName = parsedZmlChildElem.getTagName();

				NodeList sourceDomChildren = sourceDomElem.getElementsByTagName(tagName);
				if (sourceDomChildren.getLength() > 0) {
					Element sourceDomChildElem = (Element) sourceDomChildren.item(0);
					updateElementAndChildren(sourceDomChildElem, parsedZmlChildElem);
				}
			}
		}
	}
}
