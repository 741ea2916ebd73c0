/*
 * Converts a checklist metadata XML file into JSON and writes it out as a JavaScript file that
 * defines two global variables. main parses metaconfig.xml from the directory in the first
 * argument and collects every checklist and identifier element at any depth. It passes them to
 * getCheckListJSON and getIdentifiersJSON. getCheckListJSON walks each checklist's child elements
 * by tag and builds nested objects for list items, tours with their steps, and callbacks. It uses
 * createJSON to copy chosen attributes and isElementNode to skip non-element nodes. The two
 * results are written as CHECKLIST_META and IDENTIFIERS to checklistMeta.js in the directory named
 * by the second argument.
 */
package com.adventnet.appcreator.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.adventnet.iam.security.SecurityUtil;

/**
 * All methods are static and keep no state besides the logger; main is the entry point, and the
 * rest turn DOM nodes into JSON objects.
 */
@SuppressWarnings("unchecked")
public class ChecklistMetaBuilder {
	
	private static final Logger LOGGER = Logger.getLogger(ChecklistMetaBuilder.class.getName());
	
	public static void main(String[] args) throws Exception {
		try {
			// args[0] is the source directory and args[1] the output directory; with fewer than
			// two arguments an ArrayIndexOutOfBoundsException escapes main, since no catch here
			// handles it.
			String CHECKLISTMETA_XML_PATH = args[0] +  File.separator + "metaconfig.xml";
			String CHECKLISTMETA_XSD_PATH = args[0] +  File.separator + "metaconfig.xsd";
			String CHECKLISTMETA_JS_PATH = args[1] + File.separator + "checklistMeta.js";
			DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
			// parse can throw SAXException for malformed XML, which is not an IOException, so it
			// leaves main through its throws clause instead of being logged below.
			Document checklistDocument = documentBuilder.parse(CHECKLISTMETA_XML_PATH);

			// normalize text representation
			checklistDocument.getDocumentElement().normalize();

			// get all checklist and identifier elements
			NodeList checklist = checklistDocument.getElementsByTagName("checklist");
			// getElementsByTagName matches at any depth in document order, so identifier elements
			// are collected wherever they sit, including inside checklists.
			NodeList identifiers = checklistDocument.getElementsByTagName("identifier");
			JSONObject checkListJSON = getCheckListJSON(checklist);
			JSONObject identifiersJSON = getIdentifiersJSON(identifiers);
			File checklistJsonFile = new File(CHECKLISTMETA_JS_PATH);
			// If mkdirs cannot create the directory, the FileWriter below fails with an
			// IOException, which the inner catch wraps.
			if (!checklistJsonFile.getParentFile().exists()) {
				checklistJsonFile.getParentFile().mkdirs();
			}
			// FileWriter truncates any existing file and uses the platform default charset;
			// try-with-resources closes and flushes the writer before the success message is
			// logged.
			try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(checklistJsonFile))) {
				// JSONObject's string form is JSON text, which a browser script accepts as an
				// object literal, so loading the file defines both variables.
				bufferedWriter.write("var CHECKLIST_META="+checkListJSON+";");
				bufferedWriter.write("var IDENTIFIERS="+identifiersJSON+";");
			}
			catch(Exception e){
				// Write failures are logged and rethrown, so the success message below is not
				// logged.
				LOGGER.log(Level.SEVERE, "Execption in Checklist Meta file generation",e);
				// The wrapping Exception is not an IOException, so the outer catch passes it on
				// and main ends by throwing it.
				throw new Exception("Checklist Meta file generation failed", e);
			}
			LOGGER.log(Level.INFO, "Checklist Meta file generated");
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Exception while Checklist file generation", e);
		}
	}

	/**
	 * Converts Checklist XML to JSON
	 *@param nodeList
	 *@return checklists
	 */
	private static JSONObject getCheckListJSON(NodeList nodeList) {
		// A null or empty list yields an empty object, so the output still declares CHECKLIST_META
		// as {}.
		if(nodeList==null || nodeList.getLength()==0) {
			return new JSONObject();
		}
		JSONObject checklists = new JSONObject();
		// Each checklist has its own catch. A failure skips that checklist, and the rest are
		// still converted.
		for (int listIndex = 0; listIndex < nodeList.getLength(); listIndex++) {
			try {
				// The cast holds because getElementsByTagName returns only elements.
				Element listElement = (Element) nodeList.item(listIndex);
				NodeList elementList = listElement.getChildNodes();
				// Only attributes present on the checklist are copied, and name must be among them
				// for the checklist to be kept at the end.
				JSONObject checklistMetaJSON = createJSON(listElement, "id", "name", "allow-drag", "tracking", "btn-text", "storage");

				for (int listChildIndex = 0; listChildIndex < elementList.getLength(); listChildIndex++) {
					Node listChildNode = elementList.item(listChildIndex);
					if (!isElementNode(listChildNode)) {
						continue;
					}
					Element listChildElement = (Element) listChildNode;
					String tagName = listChildElement.getTagName();
					// Child tags other than list-items, tour-list and callbacks are ignored. A
					// second list-items element replaces both listType and list-items.
					if (tagName.equals("list-items")) {
						ArrayList<JSONObject> listItems = new ArrayList<>();
						checklistMetaJSON.put("listType", listChildElement.getAttribute("type"));

						// Type 1 is a flat list of items and type 2 groups items into sections;
						// any other type still records listType but leaves list-items an empty
						// array.
						if (listChildElement.getAttribute("type").equals("1")) {
							NodeList items = listChildElement.getChildNodes();
							for (int itemIndex = 0; itemIndex < items.getLength(); itemIndex++) {
								Node itemNode = items.item(itemIndex);
								if (!isElementNode(itemNode)) {
									continue;
								}
								Element itemElement = (Element) itemNode;
								NodeList itemChildren = itemElement.getChildNodes();
								JSONObject itemJSON = createJSON(itemElement, "name", "sequence", "id");

								for (int itemChildIndex = 0; itemChildIndex < itemChildren.getLength(); itemChildIndex++) {
									Node itemChildNode = itemChildren.item(itemChildIndex);
									if (!isElementNode(itemChildNode)) {
										continue;
									}
									Element itemChildElement = (Element) itemChildNode;
									// Only the first present attribute, in the order i18n-key,
									// tour-id, srcpath, is stored, under the child's tag: <desc
									// i18n-key="k" srcpath="p"/> gives desc: k. A child with none
									// of them adds nothing.
									if (itemChildElement.hasAttribute("i18n-key")) {
										itemJSON.put(itemChildElement.getTagName(), itemChildElement.getAttribute("i18n-key"));
									} else if (itemChildElement.hasAttribute("tour-id")) {
										itemJSON.put(itemChildElement.getTagName(), itemChildElement.getAttribute("tour-id"));
									} else if (itemChildElement.hasAttribute("srcpath")) {
										itemJSON.put(itemChildElement.getTagName(), itemChildElement.getAttribute("srcpath"));
									}
								}
								listItems.add(itemJSON);
							}
						} else if (listChildElement.getAttribute("type").equals("2")) {
							NodeList sections = listChildElement.getChildNodes();
							for (int sectionIndex = 0; sectionIndex < sections.getLength(); sectionIndex++) {
								Node sectionsChildNode = sections.item(sectionIndex);
								if (!isElementNode(sectionsChildNode)) {
									continue;
								}
								// Each element child counts as a section whatever its tag; only
								// its title and items children fill the section object.
								NodeList sectionChildren = sectionsChildNode.getChildNodes();
								JSONObject sectionJSON = new JSONObject();
								// itemList is shared by all items children of one section, so two
								// items elements merge into one array under items.
								ArrayList<JSONObject> itemList = new ArrayList<>();
								for (int sectionChildIndex = 0; sectionChildIndex < sectionChildren.getLength(); sectionChildIndex++) {
									Node sectionChildNode = sectionChildren.item(sectionChildIndex);
									if (!isElementNode(sectionChildNode)) {
										continue;
									}
									Element sectionChildElement = (Element) sectionChildNode;
									if (sectionChildElement.getTagName().equals("title")) {
										// A title without i18n-key gives an empty header, since
										// getAttribute returns an empty string for a missing
										// attribute.
										sectionJSON.put("header", sectionChildElement.getAttribute("i18n-key"));
									} else if (sectionChildElement.getTagName().equals("items")) {
										NodeList items = sectionChildElement.getChildNodes();
										for (int itemIndex = 0; itemIndex < items.getLength(); itemIndex++) {
											Node itemNode = items.item(itemIndex);
											if (!isElementNode(itemNode)) {
												continue;
											}
											Element itemElement = (Element) itemNode;
											NodeList itemChildren = itemElement.getChildNodes();
											JSONObject itemJSON = createJSON(itemElement, "name", "sequence", "contentClass", "id");

											for (int itemChildIndex = 0; itemChildIndex < itemChildren.getLength(); itemChildIndex++) {
												Node itemChildNode = itemChildren.item(itemChildIndex);
												if (!isElementNode(itemChildNode)) {
													continue;
												}
												Element itemChildElement = (Element) itemChildNode;
												// Unlike type 1, these three checks are independent.
												// tour-id always goes under the fixed key tour-id,
												// and srcpath overwrites an i18n-key stored under
												// the same tag, so <icon i18n-key="k" srcpath="p"/>
												// gives icon: p.
												if (itemChildElement.hasAttribute("i18n-key")) {
													itemJSON.put(itemChildElement.getTagName(), itemChildElement.getAttribute("i18n-key"));
												}

												if (itemChildElement.hasAttribute("tour-id")) {
													itemJSON.put("tour-id", itemChildElement.getAttribute("tour-id"));
												}

												if (itemChildElement.hasAttribute("srcpath")) {
													itemJSON.put(itemChildElement.getTagName(), itemChildElement.getAttribute("srcpath"));
												}

												// Each element child of logoSection becomes an
												// object of its type, href and className attributes;
												// a second logoSection child replaces the first
												// list.
												if (itemChildElement.getTagName().equals("logoSection")) {
													ArrayList<JSONObject> logoSectionList = new ArrayList<>();
													NodeList logoSectionChildren = itemChildElement.getChildNodes();

													for (int logoChildIndex = 0; logoChildIndex < logoSectionChildren.getLength(); logoChildIndex++) {
														Node logoChildNode = logoSectionChildren.item(logoChildIndex);
														if (!isElementNode(logoChildNode)) {
															continue;
														}
														Element logoChildElement = (Element) logoChildNode;
														JSONObject logoSectionJSON = createJSON(logoChildElement, "type", "href", "className");
														logoSectionList.add(logoSectionJSON);
													}
													itemJSON.put("logoSection", logoSectionList);
												}
											}
											itemList.add(itemJSON);
										}
										sectionJSON.put("items", itemList);
									}
								}
								listItems.add(sectionJSON);
							}
						}
						checklistMetaJSON.put("list-items", listItems);
					} else if (tagName.equals("tour-list")) {
						JSONObject tourListJSON = new JSONObject();
						NodeList tourList = listChildElement.getChildNodes();

						for (int tourIndex = 0; tourIndex < tourList.getLength(); tourIndex++) {
							Node tourNode = tourList.item(tourIndex);
							if (!isElementNode(tourNode)) {
								continue;
							}
							Element tourElement = (Element) tourNode;
							NodeList tourElementChildNodes = tourElement.getChildNodes();
							// Tour attributes are copied as strings; name is required later as the
							// tour's key.
							JSONObject tourJSON = createJSON(tourElement, "name", "id", "base-tour-id", "action-type", "btn", "next-btn", "prev-btn", "end-btn", "pagination", "type", "path");
							// Holds the value of the last container element seen so far in this
							// tour; steps built after it copy this value.
							String tourContainer = null;

							for (int tourChildIndex = 0; tourChildIndex < tourElementChildNodes.getLength(); tourChildIndex++) {
								Node tourChildNode = tourElementChildNodes.item(tourChildIndex);
								if (!isElementNode(tourChildNode)) {
									continue;
								}
								Element tourChildElement = (Element) tourChildNode;
								if (tourChildElement.getTagName().equals("template")) {
									JSONObject templateJSON = new JSONObject();
									templateJSON.put("type", tourChildElement.getAttribute("type"));
									// Template type 2 adds srcpath and type 3 adds text, while any
									// other type yields an object with type alone; step templates
									// below follow the same rule.
									if (tourChildElement.getAttribute("type").equals("2")) {
										templateJSON.put("srcpath", tourChildElement.getAttribute("srcpath"));
									} else if (tourChildElement.getAttribute("type").equals("3")) {
										templateJSON.put("text", tourChildElement.getAttribute("text"));
									}
									tourJSON.put("template", templateJSON);
								} else if (tourChildElement.getTagName().equals("steps")) {
									ArrayList<JSONObject> steps = new ArrayList<>();

									NodeList stepsList = tourChildElement.getChildNodes();
									for (int stepIndex = 0; stepIndex < stepsList.getLength(); stepIndex++) {
										Node stepNode = stepsList.item(stepIndex);
										if (!isElementNode(stepNode)) {
											continue;
										}
										Element stepElement = (Element) stepNode;
										NodeList stepElementChildNodes = stepElement.getChildNodes();
										// Child tags the switch does not match are ignored. A
										// repeated tag overwrites the earlier value, except
										// callbacks, which accumulate.
										JSONObject stepJSON = createJSON(stepElement, "placement", "action-type", "id");

										for (int stepChildIndex = 0; stepChildIndex < stepElementChildNodes.getLength(); stepChildIndex++) {
											Node stepChildNode = stepElementChildNodes.item(stepChildIndex);
											if (!isElementNode(stepChildNode)) {
												continue;
											}
											Element stepChildElement = (Element) stepChildNode;
											String stepChildTagName = stepChildElement.getTagName();
											switch(stepChildTagName) {
												case "element":
													// With a value attribute the step element is a plain
													// string; otherwise it becomes an object holding the
													// identifier attribute, empty when that is missing.
													if (stepChildElement.hasAttribute("value")) {
														stepJSON.put("element", stepChildElement.getAttribute("value"));
													} else {
														JSONObject elementJSON = new JSONObject();
														elementJSON.put("identifier", stepChildElement.getAttribute("identifier"));
														stepJSON.put("element", elementJSON);
													}

													// target-elem is read only when the enclosing tour,
													// not the step, has an action-type attribute.
													if (stepChildElement.hasAttribute("target-elem") && tourElement.hasAttribute("action-type")) {
														stepJSON.put("targetElement", stepChildElement.getAttribute("target-elem"));
													}

													if (stepChildElement.hasAttribute("iframe")) {
														stepJSON.put("iframeId", stepChildElement.getAttribute("iframe"));
													}
													break;

												case "header":
													stepJSON.put("header", stepChildElement.getAttribute("i18n-key"));
													break;

												case "content":
													stepJSON.put("content", stepChildElement.getAttribute("i18n-key"));
													break;

												case "await":
													JSONObject awaitJSON = new JSONObject();
													String awaitType = stepChildElement.getAttribute("type");
													awaitJSON.put("type", awaitType);
													// Each await type copies its own attributes, and an
													// unknown type keeps only type. timeout and
													// return-type are added only when present, with
													// return-type renamed to returnType.
													if (awaitType.equals("request")) {
														awaitJSON.put("path", stepChildElement.getAttribute("path"));
														awaitJSON.put("method", stepChildElement.getAttribute("method"));
														if (stepChildElement.hasAttribute("timeout")) {
															awaitJSON.put("timeout", stepChildElement.getAttribute("timeout"));
														}
													} else if (awaitType.equals("element")) {
														awaitJSON.put("selector", stepChildElement.getAttribute("selector"));
														awaitJSON.put("action", stepChildElement.getAttribute("action"));
														if (stepChildElement.hasAttribute("return-type")) {
															awaitJSON.put("returnType", stepChildElement.getAttribute("return-type"));
														}
													} else if (awaitType.equals("postmessage")) {
														awaitJSON.put("data", stepChildElement.getAttribute("data"));
													}
													stepJSON.put("await", awaitJSON);
													break;

												case "callbacks":
													NodeList callBackChildNodes = stepChildElement.getChildNodes();
													for (int callBackChildIndex = 0; callBackChildIndex < callBackChildNodes.getLength(); callBackChildIndex++) {
														Node callBackNode = callBackChildNodes.item(callBackChildIndex);
														if (!isElementNode(callBackNode)) {
															continue;
														}
														Element callBackElement = (Element) callBackNode;
														JSONObject callbacksJSON = new JSONObject();

														// Callback children without a name attribute are
														// skipped entirely, params included.
														if (callBackElement.hasAttribute("name")) {
															callbacksJSON.put("name", callBackElement.getAttribute("name"));
															if (callBackElement.hasAttribute("params")) {
																// params is split on commas with no trimming, so "a,
																// b" gives ["a", " b"]; String.split also drops
																// trailing empty strings.
																String[] params = callBackElement.getAttribute("params").split(",");
																ArrayList<String> paramList = new ArrayList<>();
																for (String param : params) {
																	paramList.add(param);
																}
																callbacksJSON.put("params", paramList);
															}

															// Callbacks are keyed by their own tag. The first is
															// a single object, a second with the same tag turns
															// the value into an array of both, and later ones
															// append: two onNext elements give onNext: [{name:
															// f}, {name: g}].
															if (stepJSON.has(callBackElement.getNodeName())) {
																JSONArray callbackArray = null;
																if (stepJSON.get(callBackElement.getNodeName()) instanceof JSONArray) {
																	callbackArray = (JSONArray) stepJSON.getJSONArray(callBackElement.getNodeName());
																	callbackArray.put(callbacksJSON);
																} else {
																	callbackArray = new JSONArray();
																	callbackArray.put((Object) stepJSON.get(callBackElement.getNodeName()));
																	callbackArray.put(callbacksJSON);
																}
																stepJSON.put(callBackElement.getNodeName(), callbackArray);
															} else {
																stepJSON.put(callBackElement.getNodeName(), callbacksJSON);
															}
														}
													}
													break;

												case "template":
													JSONObject templateJSON = new JSONObject();
													templateJSON.put("type", stepChildElement.getAttribute("type"));
													if (stepChildElement.getAttribute("type").equals("2")) {
														templateJSON.put("srcpath", stepChildElement.getAttribute("srcpath"));
													} else if (stepChildElement.getAttribute("type").equals("3")) {
														templateJSON.put("text", stepChildElement.getAttribute("text"));
													}
													stepJSON.put("template", templateJSON);
													break;
											}
										}
										// Set only when a container element came before this steps
										// element; the container branch handles the reverse order.
										if (tourContainer != null) {
											stepJSON.put("container", tourContainer);
										}
										steps.add(stepJSON);
									}
									tourJSON.put("steps", steps);
								} else if (tourChildElement.getTagName().equals("container")) {
									// Without a value attribute the tour gets no container key,
									// yet tourContainer and the steps still receive the empty
									// string from getAttribute.
									if (tourChildElement.hasAttribute("value")) {
										tourJSON.put("container", tourChildElement.getAttribute("value"));
									}

									// Steps read before container get it here, and steps read
									// after it get it from tourContainer.
									tourContainer = tourChildElement.getAttribute("value");
									// steps was put as an ArrayList, which JSONObject stores as a
									// JSONArray, so getJSONArray returns it; with no steps yet the
									// loop does nothing.
									JSONArray tourSteps = tourJSON.has("steps") ? tourJSON.getJSONArray("steps") : new JSONArray();
									for (Object step : tourSteps) {
										JSONObject stepJSON = (JSONObject) step;
										stepJSON.put("container", tourChildElement.getAttribute("value"));
									}

									// backdrop-container is read only when backdrop is also
									// present.
									if (tourChildElement.hasAttribute("backdrop")) {
										tourJSON.put("backdrop", tourChildElement.getAttribute("backdrop"));
										if (tourChildElement.hasAttribute("backdrop-container")) {
											tourJSON.put("backdropContainer", tourChildElement.getAttribute("backdrop-container"));
										}
									}
								} else if (tourChildElement.getTagName().equals("callbacks")) {
									// Tour-level callbacks follow the same name, params and merge
									// rules as step callbacks, keyed on the tour object.
									NodeList callBackChildNodes = tourChildElement.getChildNodes();
									for (int callBackChildIndex = 0; callBackChildIndex < callBackChildNodes.getLength(); callBackChildIndex++) {
										Node callBackNode = callBackChildNodes.item(callBackChildIndex);
										if (!isElementNode(callBackNode)) {
											continue;
										}
										Element callBackElement = (Element) callBackNode;
										JSONObject callbacksJSON = new JSONObject();

										if (callBackElement.hasAttribute("name")) {
											callbacksJSON.put("name", callBackElement.getAttribute("name"));
											if (callBackElement.hasAttribute("params")) {
												String[] params = callBackElement.getAttribute("params").split(",");
												ArrayList<String> paramList = new ArrayList<>();
												for (String param : params) {
													paramList.add(param);
												}
												callbacksJSON.put("params", paramList);
											}

											if (tourJSON.has(callBackElement.getNodeName())) {
												JSONArray callbackArray = null;
												if (tourJSON.get(callBackElement.getNodeName()) instanceof JSONArray) {
													callbackArray = (JSONArray) tourJSON.getJSONArray(callBackElement.getNodeName());
													callbackArray.put(callbacksJSON);
												} else {
													callbackArray = new JSONArray();
													callbackArray.put((Object) tourJSON.get(callBackElement.getNodeName()));
													callbackArray.put(callbacksJSON);
												}
												tourJSON.put(callBackElement.getNodeName(), callbackArray);
											} else {
												tourJSON.put(callBackElement.getNodeName(), callbacksJSON);
											}
										}
									}
								} else if (tourChildElement.getTagName().equals("alternate-tour")) {
									// The name attribute is stored as callback here. A later
									// alternate-tour element replaces the earlier one.
									JSONObject alternateTourJSON = new JSONObject();
									if (tourChildElement.hasAttribute("name")) {
										alternateTourJSON.put("callback", tourChildElement.getAttribute("name"));
									}

									if (tourChildElement.hasAttribute("params")) {
										String[] params = tourChildElement.getAttribute("params").split(",");
										ArrayList<String> paramList = new ArrayList<>();
										for (String param : params) {
											paramList.add(param);
										}
										alternateTourJSON.put("params", paramList);
									}

									if (tourChildElement.hasAttribute("type")) {
										alternateTourJSON.put("type", tourChildElement.getAttribute("type"));
									}
									tourJSON.put("alternateTour", alternateTourJSON);
								}
							}
							// Tours are keyed by name, with the same rules: a duplicate
							// overwrites, and a missing name skips the whole checklist.
							tourListJSON.put(tourJSON.getString("name"), tourJSON);
						}
						// A second tour-list element replaces the first instead of merging with
						// it.
						checklistMetaJSON.put("tour-list", tourListJSON);
					} else if (tagName.equals("callbacks")) {
						NodeList callbackChildren = listChildElement.getChildNodes();

						for (int callbackChildIndex = 0; callbackChildIndex < callbackChildren.getLength(); callbackChildIndex++) {
							Node callbackChildNode = callbackChildren.item(callbackChildIndex);
							if (!isElementNode(callbackChildNode)) {
								continue;
							}
							Element callbackChildElement = (Element) callbackChildNode;

							// Checklist callbacks store the name under callback rather than name.
							// Repeated tags merge into arrays as they do for step callbacks.
							if (callbackChildElement.hasAttribute("name")) {
								JSONObject callbackJson = new JSONObject();
								callbackJson.put("callback", callbackChildElement.getAttribute("name"));
								if (callbackChildElement.hasAttribute("params")) {
									ArrayList callbackParamsList = new ArrayList<>();
									String[] callbackParams = callbackChildElement.getAttribute("params").split(",");
									for(String param : callbackParams) {
										callbackParamsList.add(param);
									}
									callbackJson.put("params", callbackParamsList);
								}

								if (checklistMetaJSON.has(callbackChildElement.getNodeName())) {
									JSONArray callbackArray = null ;
									if (checklistMetaJSON.get(callbackChildElement.getNodeName()) instanceof JSONArray) {
										callbackArray = (JSONArray) checklistMetaJSON.getJSONArray(callbackChildElement.getNodeName());
										callbackArray.put(callbackJson);
									} else {
										callbackArray = new JSONArray();
										callbackArray.put((Object) checklistMetaJSON.get(callbackChildElement.getNodeName()));
										callbackArray.put(callbackJson);
									}
									checklistMetaJSON.put(callbackChildElement.getNodeName(), callbackArray);
								} else {
									checklistMetaJSON.put(callbackChildElement.getNodeName(), callbackJson);
								}
							}
						}
					}
				}
				// Checklists are keyed by their name attribute, and a later duplicate replaces an
				// earlier one. A checklist without a name makes getString throw. The catch then
				// skips that checklist, and the loop goes on with the next.
				checklists.put(checklistMetaJSON.getString("name"), checklistMetaJSON);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while converting Checklist XML to JSON", e);
			}
		}
		return checklists;
	}
	
	/**
	 * Converts Identifiers XML to JSON
	 *@param nodeList
	 *@return identifiers
	 */
	private static JSONObject getIdentifiersJSON(NodeList nodeList) {
		// Each identifier's name maps to its i18n-key, and a repeated name keeps the last value.
		JSONObject identifierJSON = new JSONObject();
		// One try covers the whole loop, so an exception stops it but keeps the entries already
		// added; a null list likewise ends in an empty object after logging.
		try {
			for (int listIndex = 0; listIndex < nodeList.getLength(); listIndex++) {
				Node identifierNode = nodeList.item(listIndex);
				if(identifierNode instanceof Element) {
					Element identifierElement = (Element)identifierNode;
					identifierJSON.put(identifierElement.getAttribute("name"), identifierElement.getAttribute("i18n-key"));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while converting Identifiers XML to JSON", e);
		}
		return identifierJSON;
	}

	/* Validates XML using xsd */
	private static boolean validateXML(String xmlFilePath, String xsdFilePath) {
		// Compiles the schema file and validates the XML against it. It returns false on
		// IOException or SAXException, which covers an unreadable file, a bad schema or a document
		// that breaks the schema.
		try {
			File xmlFile = new File(xmlFilePath);
			File xsdFile = new File(xsdFilePath);
			SchemaFactory sechemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sechemaFactory.newSchema(xsdFile);
			Validator validator = schema.newValidator();
			validator.validate(new StreamSource(xmlFile));
		} catch (IOException | SAXException e) {
			return false;
		}
		return true;
	}
	
 	/**
 	 * Copies each named attribute that is present, as a string under the same key, and leaves
 	 * absent ones out rather than setting them empty: createJSON(e, "name", "id") on <tour
 	 * name="t"/> gives {name: t}.
 	 */
 	private static JSONObject createJSON(Element element, String... attributes) {
		JSONObject json = new JSONObject();
		for (String attr : attributes) {
			if (element.hasAttribute(attr)) {
				json.put(attr, element.getAttribute(attr));
			}
		}
		return json;
	}

	/**
	 * getChildNodes also yields text nodes for whitespace, and comment nodes, between elements.
	 * This filter keeps every loop to element children, and the null check covers a missing node.
	 */
	private static boolean isElementNode(Node node) {
		return node != null && node.getNodeType() == Node.ELEMENT_NODE;
	}


}
