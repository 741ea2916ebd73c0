/*
 * Turns a page's ZML markup, held in fileContent, into the forms the rest of the program uses:
 * normalized stored config, import output, builder and editor views, a script string, and live or
 * mobile renders. Each public method parses the markup into a DOM document and fills the shared
 * contextMap with flags and fresh collections. It then hands the root element to PageEdit,
 * PageLive or a per-element class, and serializes or returns what that produces. contextMap is
 * mutated in place by every method, so keys set by one call stay visible to later calls on the
 * same instance. The rendering and listing methods log and swallow exceptions and return empty or
 * partial results, while the parse, import and snippet paths let them propagate.
 */
package com.zoho.creator.page.content;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.bean.PageDraftBean;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseEditElement;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.edit.element.Elements;
import com.zoho.dashboard.edit.element.PageEdit;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.live.element.PageLive;
import com.zoho.dashboard.live.element.PanelColumnElement;
import com.zoho.dashboard.util.ElementUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds one page's markup, the caller's context map and the page metadata, and keeps the root
 * element of the last parsed document in config.
 */
public class PageContent {

	private static Logger logger = Logger.getLogger(PageContent.class.getName());

	/**
	 * Raw markup to process; in getUpdatedElementContent it holds a single element's markup rather
	 * than a whole page, and getDSString ignores it when it starts with "{".
	 */
	StringBuffer fileContent;
	/**
	 * Owned by the caller and written to by every method, so it must be mutable and non-null.
	 */
	Map<String, Object> contextMap;
	ZCPage page = null;

	/**
	 * Overwritten by each method that parses, so it only reflects the most recent call.
	 */
	Element config;

	/**
	 * Adds serviceType to the caller's map, which therefore cannot be an unmodifiable map.
	 */
	public PageContent(StringBuffer fileContent, Map<String, Object> contextMap, ZCPage page) {
		this.fileContent = fileContent;
		this.contextMap = contextMap;
		this.page = page;
		this.contextMap.put("serviceType", "creator");
	}

	/**
	 * Leaves fileContent and page null, so only methods that touch neither can be used:
	 * getWidgets, getAllElemsLiveContent, getAllElemsMobileZml and executeSnippet.
	 */
	public PageContent(Map<String, Object> contextMap) {
		this.contextMap = contextMap;
	}

	/**
	 * getParsedContentAsString puts a new PageDraftDAO under "drafDao", so the DAO read back below
	 * is that fresh one, now carrying the parsed content, and not any DAO stored earlier.
	 */
	public void postProcessForDSImport() throws Exception {
		try {
			contextMap.put("isImport", Boolean.TRUE);
			contextMap.put("request", CreatorIAMUtil.getCurrentRequest());
			String parsedContent = getParsedContentAsString();
			PageDraftBean bean = (PageDraftBean) BeanUtil.lookup("PageDraftBean");
			PageDraftDAO pageDAO = (PageDraftDAO) contextMap.get("drafDao");
			pageDAO.setPageContent(parsedContent);
			bean.update(pageDAO);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			logger.log(Level.SEVERE, "Page Name: {0}; Page LinkName: {1}; Element name: {2}", new Object[] { page.getDisplayName(), page.getLinkName(), contextMap.get("currentElementName") });
			// Only a cause with a message is rewrapped: a message containing "On-premise" becomes
			// a PopulateException, and any other becomes an ApplicationException naming the page.
			// Without such a cause the original exception is rethrown unchanged.
			if (e.getCause() != null && e.getCause().getMessage() != null) {
				if (e.getCause().getMessage().contains("On-premise")) {
					e = new PopulateException(e.getCause().getMessage() + page.getDisplayName() + "\" and Try Again");
				}
				else {
					e = new ApplicationException(e.getCause().getMessage() + ".Check the Content of " + page.getDisplayName() + " and Try Again");
				}
			}
			throw e;
		}
	}

	/**
	 * Import path: the markup goes through PageEdit.handleImport, and the result is reparsed and
	 * written out as bytes through the transformer.
	 */
	public InputStream getConfigZML() throws Exception {
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			String content = fileContent.toString();
			// Empty content is replaced by a minimal zml/layout skeleton, so parsing succeeds and
			// an empty page is produced instead of a parse error.
			if(content.isEmpty()) {
				content = "<zml><layout></layout></zml>";
			}
			Document doc = ElementUtil.getDocumentFromString(content);
			config = doc.getDocumentElement();
			contextMap.put("document", doc);
			// Starts empty on each call, so element ids are collected only from this import.
			Set elemIds = new HashSet<>();
			PageDraftDAO drafDao = new PageDraftDAO();
			drafDao.setPage(page);
			contextMap.put("drafDao", drafDao);
			contextMap.put("elementIDs", elemIds);
			// Created in the same document but not attached to it; it is only passed to the
			// elements through contextMap.
			Element metaConfig = doc.createElement("meta");
			contextMap.put("isImport", Boolean.TRUE);
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			if (request != null) {
				// Only the presence of the request attribute matters; its value is not read.
				if (request.getAttribute("pageDuplication") != null) {
					contextMap.put("pageDuplication", Boolean.TRUE);
				}
			}
			contextMap.put("metaConfig", metaConfig);
			PageEdit pageElement = new PageEdit(contextMap, config);
			StringBuilder pageConfig = pageElement.handleImport();
			Document newDoc = ElementUtil.getDocumentFromString(pageConfig.toString());
			Source xmlSource = new DOMSource(newDoc);
			Result outputTarget = new StreamResult(outputStream);
			PagesUtil.getSafeTransformer().transform(xmlSource, outputTarget);
			InputStream ZML = new ByteArrayInputStream(outputStream.toByteArray());
			// closing a ByteArrayInputStream has no effect, the stream stays readable
			ZML.close();
			return ZML;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			logger.log(Level.SEVERE, "Page Name: {0}; Page LinkName: {1}; Element name: {2}", new Object[] { page.getDisplayName(), page.getLinkName(), contextMap.get("currentElementName") });
			if (e instanceof com.zoho.workengine.parser.exception.PopulateException) {
				if(contextMap.containsKey("pageDuplication")) {
					throw e;
				}
				throw new com.zoho.workengine.parser.exception.PopulateException(e.getMessage() + "Check the Content of " + page.getDisplayName() + " and Try Again");
			}
			return null;
		}
	}

	/**
	 * Parses the markup and lets PageEdit populate referenced components; nothing is returned, so
	 * any result is carried by contextMap or by that call itself.
	 */
	public void handlePageReferenceList() throws Exception {
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		config = doc.getDocumentElement();
		contextMap.put("document", doc);
		PageEdit pageElement = new PageEdit(contextMap, config);
		pageElement.populateReferenceComps();
	}

	/**
	 * Produces the normalized stored config: parse, run PageEdit.getConfigZML, then reparse and
	 * serialize. Unlike getConfigZML, exceptions propagate.
	 */
	public InputStream getParsedContent() throws Exception {
		String fileContentStr = fileContent.toString();
		Document doc;
		// Code-editor input that is not a design-studio update is read with
		// PageElementUtil.readXML from the string's bytes in the platform default charset; all
		// other input goes through ElementUtil.getDocumentFromString.
		if (contextMap.containsKey("codeEditor") && !contextMap.containsKey("isDsUpdate")) {
			doc = PageElementUtil.readXML(new ByteArrayInputStream(fileContentStr.getBytes()));
		} else {
			doc = ElementUtil.getDocumentFromString(fileContentStr);
		}
		config = doc.getDocumentElement();
		contextMap.put("document", doc);
		PageDraftDAO drafDao = new PageDraftDAO();
		drafDao.setPage(page);
		contextMap.put("drafDao", drafDao);
		// A new id set and name list per call, so duplicate tracking starts empty for this parse.
		Set elemIds = new HashSet<>();
		contextMap.put("elementIDs", elemIds);
		contextMap.put("elementNames", new ArrayList<>());
		PageEdit pageElement = new PageEdit(contextMap, config);
		StringBuilder pageConfig = pageElement.getConfigZML();
		Document newDoc = ElementUtil.getDocumentFromString(pageConfig.toString());
		Source xmlSource = new DOMSource(newDoc);
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			Result outputTarget = new StreamResult(outputStream);
			PagesUtil.getSafeTransformer().transform(xmlSource, outputTarget);
			InputStream paresedContent = new ByteArrayInputStream(outputStream.toByteArray());
			paresedContent.close();
			return paresedContent;
		}
	}

	/**
	 * Replaces one element of the stored page: the stored content comes from the page, and
	 * fileContent holds the new element, whose root id attribute picks the element to replace.
	 * Returns the whole updated page serialized.
	 */
	public String getUpdatedElementContent() throws Exception {
		Document doc = ElementUtil.getDocumentFromString(page.getZCPagesContent());
		config = doc.getDocumentElement();
		contextMap.put("document", doc);
		PageDraftDAO drafDao = new PageDraftDAO();
		drafDao.setPage(page);
		contextMap.put("drafDao", drafDao);
		// All ids currently in the page count as taken, except those in the new element, which are
		// removed in the loop below so it can keep its own ids. Example: page ids {a, b, c} and
		// new element b with child c leave {a}.
		Set elemIds = PageElementUtil.getAllElementIds(doc);
		Document newElemDoc = PageElementUtil.readXML(new ByteArrayInputStream(fileContent.toString().getBytes()));
		String elemId = newElemDoc.getDocumentElement().getAttribute("id");
		Set<String> newElemIds = PageElementUtil.getAllElementIds(newElemDoc);
		Element elemConfig = newElemDoc.getDocumentElement();
		for (Iterator<String> newElemIdsIterator = newElemIds.iterator(); newElemIdsIterator.hasNext();) {
			elemIds.remove(newElemIdsIterator.next());
		}
		contextMap.put("elementIDs", elemIds);
		contextMap.put("elementNames", new ArrayList<>());
		// The handler class is picked from the new element's root tag.
		PageBaseEditElement processElem = Elements.getElementForConfig(contextMap, elemConfig);
		Element oldElement = PageElementUtil.getElementById(doc, elemId);
		// A null lookup means the element is no longer in the stored page, for instance deleted
		// elsewhere, and leads to a DOMException with NOT_FOUND_ERR and a localized message.
		if (oldElement != null) {
			StringBuilder pageConfig = processElem.getConfigZML();
			Document newDoc = ElementUtil.getDocumentFromString(pageConfig.toString());
			// importNode is required because the new node belongs to another document;
			// replaceChild then swaps it in at the old element's place under the same parent.
			Node newNode = doc.importNode(newDoc.getFirstChild(), true);
			oldElement.getParentNode().replaceChild(newNode, oldElement);
			try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
				Source xmlSource = new DOMSource(doc);
				Result outputTarget = new StreamResult(outputStream);
				PagesUtil.getSafeTransformer().transform(xmlSource, outputTarget);
				try (InputStream paresedContent = new ByteArrayInputStream(outputStream.toByteArray())) {
					// In code-editor mode the builder content for the new element is also put into
					// the Struts ActionContext under "response", next to the page string returned.
					if (contextMap.containsKey("codeEditor")) {
						ActionContext.getContext().put("response", Elements.getElementForConfig(contextMap, newDoc.getDocumentElement()).getBuilderContent());
					}
					return IOUtils.toString(paresedContent);
				}
			}
		} else {
			Locale locale = AppCreatorUtil.getLocale((HttpServletRequest)contextMap.get("request"));
			throw new DOMException(DOMException.NOT_FOUND_ERR, AppCreatorUtil.getMessage(locale, "zc.page.deletedelementerrormsg"));
		}
	}

	/**
	 * Same result as getParsedContent, read fully into a String.
	 */
	public String getParsedContentAsString() throws Exception {
		return IOUtils.toString(getParsedContent());
	}

	/**
	 * Builds the editor view with isEditor set; on any failure an empty string is returned.
	 */
	public String getEditorContent() {
		StringBuilder editorContent = new StringBuilder();
		try {
			config = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			contextMap.put("isEditor", Boolean.TRUE);
			contextMap.put("elementNames", new ArrayList<>());
			PageEdit pageElement = new PageEdit(contextMap, config);
			editorContent = pageElement.getEditorZML();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return editorContent.toString();
	}

	/**
	 * Preview or builder output, returned as a template/model pair. On failure the object may be
	 * empty or hold only the template.
	 */
	public JSONObject getEditContent() {
		JSONObject response = new JSONObject();
		try {
			config = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			PageEdit pageElement = new PageEdit(contextMap, config);
			List<String> elementNames = new ArrayList<>();
			contextMap.put("elementNames", elementNames);
			if (contextMap.containsKey("isPreview")) {
				pageElement.getPreviewContent();
			} else {
				pageElement.getBuilderContent();
				// In builder mode the names collected during the build replace the list as a
				// JSONArray, so later readers of "elementNames" get JSON instead of a List.
				contextMap.put("elementNames", new JSONArray(elementNames));
			}
			response.put("template", pageElement.getTemplate());
			response.put("model", pageElement.getModel());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return response;
	}

	/**
	 * Converts ZML markup to the script form through PageEdit.getDelugeString. Content starting
	 * with "{" is not ZML and yields an empty string, as does any failure.
	 */
	public String getDSString() {
		StringBuilder dsContent = new StringBuilder();
		try {

			if (!fileContent.toString().startsWith("{")) {
				config = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();

				HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
				if (request != null) {
					if (request.getAttribute("pageDuplication") != null) {
						contextMap.put("pageDuplication", Boolean.TRUE);
						// Set only while duplicating, from the account type and whether the page's
						// application is an IDE app.
						contextMap.put("isC6IdeApp", SpaceUtil.isC6Account() && EnvironmentUtil.isIdeApp(page.getApplicationId()));
					}
				}
				contextMap.put("isDSString", Boolean.TRUE);
				contextMap.put("elementNames", new ArrayList<>());
				PageEdit pageElement = new PageEdit(contextMap, config);
				dsContent = pageElement.getDelugeString();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return dsContent.toString();
	}

	/**
	 * Mobile render of the whole page. The current request must be non-null, and the per-render
	 * collections are reset before the onload script runs.
	 */
	public String getMobileZml() {
		StringBuilder zml = new StringBuilder();
		try {

			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			contextMap.put("jsFunctions", new JSONArray());
			contextMap.put("clientTasks", new JSONArray());
			contextMap.put("formElements", new JSONObject());
			contextMap.put("connectionDetails", new JSONObject());
			contextMap.put("isMobile", true);
			HashMap<String, String> deviceInfo = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
			// The value is the header's devicetype string when present and the Integer 2
			// otherwise, so readers must accept both types.
			contextMap.put("deviceType", deviceInfo.containsKey("devicetype") ? deviceInfo.get("devicetype") : 2);
			// Platform code: 1 for iOS, 2 for everything else.
			contextMap.put("platform", AppIconUtil.isIosPlatform(request) ? 1 : 2);
			Variables varVariables = (Variables) AuthUtil.variables.get();
			contextMap.put("sharedBy", varVariables.getScope().getScopeName());
			config = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			// Runs before PageLive is created, so anything the onload script puts into contextMap
			// is visible while rendering.
			PagesUtil.executePageOnloadScript(contextMap, page);
			PageLive pageElement = new PageLive(contextMap, config, null);
			zml = pageElement.getMobileZml();

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return zml.toString();
	}

	/**
	 * Full live render returning a template/model pair, then stores print and PDF flags and the
	 * generated doaction script in contextMap.
	 */
	public JSONObject getLiveContent() {
		JSONObject response = new JSONObject();
		try (Writer charArraywriter = new CharArrayWriter()) {
			contextMap.put("jsFunctions", new JSONArray());
			contextMap.put("clientTasks", new JSONArray());
			config = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			JSONObject formElements = new JSONObject();
			contextMap.put("formElements", formElements);
			JSONObject connectionElements = new JSONObject();
			contextMap.put("connectionElements", connectionElements);
			PagesUtil.executePageOnloadScript(contextMap, page);
			// With the isResponseWriter attribute, output goes straight to the servlet response
			// and the template is "", because the markup is already sent; otherwise it is buffered
			// in the CharArrayWriter and returned as the template.
			boolean isRespWriter = ServletActionContext.getRequest().getAttribute("isResponseWriter") != null;
			Writer writer = isRespWriter ? ServletActionContext.getResponse().getWriter() : charArraywriter;
			PageLive pageElement = new PageLive(contextMap, config, writer);
			pageElement.getContent();
			response.put("template", isRespWriter ? "" : writer.toString());
			// JSONObject.put returns the same object, so the model is returned with pageParams
			// added.
			response.put("model", pageElement.getModel().put("pageParams", contextMap.get("pageParams")));
			contextMap.put("isPrint", config.getAttribute("isPrintEnabled"));
			contextMap.put("isPdf", config.getAttribute("isPdfEnabled"));
			// Rebuilt from its string form, so this works with whatever JSON-array value the
			// elements left under "jsFunctions".
			JSONArray jsFunctions = new JSONArray("" + contextMap.get("jsFunctions"));
			// Without entries doaction does nothing. With entries f1 and f2 its body pushes f1
			// then f2 and calls them in that order.
			String generatedJS = "function doaction(recType)\n{ }";
			if (jsFunctions.length() != 0) {
				generatedJS = "function doaction(recType)"
				+ "\n{" + "\n  var listofFuncs = [];" + constructArrayOfJS(jsFunctions) + "for(i=0; i< listofFuncs.length; i++){ listofFuncs[i]();  }" + "\n}";
			}
			contextMap.put("generatedJS", generatedJS);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return response;
	}

	/**
	 * Inserts each entry verbatim as a JavaScript expression inside a push call; an empty array
	 * gives an empty string.
	 */
	private String constructArrayOfJS(JSONArray jsFunctions) throws JSONException {

		String fns = "";
		for (int i = 0; i < jsFunctions.length(); i++) {

			fns = fns + "listofFuncs.push(" + jsFunctions.get(i) + ");";
		}

		return fns;

	}

	/**
	 * Re-renders only the elements listed in the elementIds parameter, a JSON array string,
	 * writing straight to the response writer. The returned object is always empty.
	 */
	public JSONObject getUpdatedLiveContent() {
		JSONObject elems = new JSONObject();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		request.setAttribute("isNewPage", Boolean.TRUE);
		contextMap.put("isLive", Boolean.TRUE);
		contextMap.put("isNewLive", Boolean.TRUE);
		contextMap.put("request", request);
		Boolean isPrint = Boolean.FALSE;
		// Only the attribute's presence is checked.
		if (request.getAttribute("isPrint") != null) {
			isPrint = Boolean.TRUE;
		}
		contextMap.put("isprint", isPrint);

		Variables varVariables = (Variables) AuthUtil.variables.get();
		request.setAttribute("sharedBy", varVariables.getScope().getScopeId().toString());
		request.setAttribute("sharedByDisp", varVariables.getScope().getScopeName());
		request.setAttribute("loginUser", varVariables.getLogin().getLoginZuid().toString());
		request.setAttribute("loginUserDisp", varVariables.getLogin().getLoginName());
		contextMap.put("formElements", new JSONObject());
		contextMap.put("connectionElements", new JSONObject());
		contextMap.put("sharedBy", varVariables.getScope().getScopeName());
		// Read from the camel-case "privateLink" parameter but stored under "privatelink".
		if (request.getParameter("privateLink") != null) {
			contextMap.put("privatelink", request.getParameter("privateLink"));
		}
		try {
			PagesUtil.executePageOnloadScript(contextMap, page);
			// A missing or malformed elementIds parameter throws here; the catch logs it and
			// nothing is rendered.
			JSONArray elemIds = new JSONArray(request.getParameter("elementIds"));

			Element pageContent = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			contextMap.put("service", pageContent.hasAttribute("service") ? pageContent.getAttribute("service") : "creator");

			for (int i = 0; i < elemIds.length(); i++) {
				// An unknown id gives a null node; the resulting exception is caught below and
				// ends the loop, so later ids are not rendered.
				Element elemNode = PageElementUtil.getElementById(pageContent, elemIds.getString(i));
				Writer writer = ServletActionContext.getResponse().getWriter();
				// The tag comparison ignores case. For any tag other than "pc" the renderer is
				// built on the parent node, so the whole containing element is re-rendered; a "pc"
				// node is rendered on its own as a panel column.
				if (!elemNode.getTagName().equalsIgnoreCase("pc")) {
					com.zoho.dashboard.live.element.Elements elem = new com.zoho.dashboard.live.element.Elements(contextMap, (Element) elemNode.getParentNode(), writer);
					elem.getContent();
				} else {
					PageBaseLiveElement elem = new PanelColumnElement(contextMap, elemNode, writer);
					elem.getContent();
				}
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return elems;
	}

	/**
	 * Mobile counterpart of getUpdatedLiveContent: each requested element's mobile ZML is returned
	 * in a JSON object instead of being written to the response.
	 */
	public JSONObject getUpdatedMobileContent() {
		JSONObject elems = new JSONObject();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		request.setAttribute("isNewPage", Boolean.TRUE);
		contextMap.put("request", request);

		contextMap.put("jsFunctions", new JSONArray());
		contextMap.put("clientTasks", new JSONArray());
		contextMap.put("formElements", new JSONObject());
		contextMap.put("connectionElements", new JSONObject());

		contextMap.put("isMobile", true);
		HashMap<String, String> deviceInfo = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
		contextMap.put("deviceType", deviceInfo.containsKey("devicetype") ? deviceInfo.get("devicetype") : 2);
		contextMap.put("platform", (AppIconUtil.isIosPlatform(request) ? 1 : 2));

		Boolean isPrint = Boolean.FALSE;
		if (request.getAttribute("isPrint") != null) {
			isPrint = Boolean.TRUE;
		}
		contextMap.put("isprint", isPrint);

		Variables varVariables = (Variables) AuthUtil.variables.get();
		request.setAttribute("sharedBy", varVariables.getScope().getScopeId().toString());
		request.setAttribute("sharedByDisp", varVariables.getScope().getScopeName());
		request.setAttribute("loginUser", varVariables.getLogin().getLoginZuid().toString());
		request.setAttribute("loginUserDisp", varVariables.getLogin().getLoginName());
		contextMap.put("sharedBy", varVariables.getScope().getScopeName());
		// Unlike getUpdatedLiveContent, the lower-case "privatelink" parameter is read here.
		if (request.getParameter("privatelink") != null) {
			contextMap.put("privatelink", request.getParameter("privatelink"));
		}
		try {
			PagesUtil.executePageOnloadScript(contextMap, page);
			JSONArray elemIds = new JSONArray(request.getParameter("elementIds"));

			Element pageContent = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			contextMap.put("service", pageContent.hasAttribute("service") ? pageContent.getAttribute("service") : "creator");

			for (int i = 0; i < elemIds.length(); i++) {
				Element elemNode = PageElementUtil.getElementById(pageContent, elemIds.getString(i));

				if (!elemNode.getTagName().equalsIgnoreCase("pc")) {
					com.zoho.dashboard.live.element.Elements elem = new com.zoho.dashboard.live.element.Elements(contextMap, (Element) elemNode.getParentNode(), null);
					// Keys are the requested ids after JavaScript encoding; a non-"pc" id maps to
					// its parent's mobile ZML.
					elems.put(IAMEncoder.encodeJavaScript(elemIds.getString(i)), elem.getMobileZml());
				} else {
					PageBaseLiveElement elem = new PanelColumnElement(contextMap, elemNode, null);
					elems.put(IAMEncoder.encodeJavaScript(elemIds.getString(i)), elem.getMobileZml());
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return elems;
	}

	/**
	 * Lists widgets from two sources: the app's own proxy widgets with type 1, then installed
	 * extension widgets with type 0. A failure stops the listing and returns what was gathered so
	 * far.
	 */
	public JSONArray getWidgets(Long appId) {
		JSONArray widgetsList = new JSONArray();
		try {
			List<WidgetBean> appWidgets = WidgetsUtil.getAppProxyWidgetsBean(appId);
			Boolean isExtensionTestApp = ExtensionUtil.isExtensionTestApp(appId);
			for(WidgetBean widgetBean : appWidgets) {
				JSONObject elements = new JSONObject();
				elements.put("name", widgetBean.getAppName());
				elements.put("desc", widgetBean.getIndexPage());
				elements.put("uniqueId", widgetBean.getWidgetId().toString());
				elements.put("hasConfig", WidgetsUtil.hasWidgetConfiguration(widgetBean.getWidgetId()));
				// In an extension's test app, the app's own widgets are marked as extension and
				// default widgets instead of being given a hosting kind.
				if(!isExtensionTestApp) {
					elements.put("hosting", widgetBean.isExternalHosting() ? "External" : "Internal"); 
					elements.put("defaultWidget", Boolean.FALSE);
				}
				else {
					elements.put("isExtensionWidget",Boolean.TRUE);
					elements.put("defaultWidget", Boolean.TRUE);
					elements.put("extensionName", ExtensionUtil.getExtensionNameFromAppId(appId));
				}
				elements.put("type", 1);
				widgetsList.put(elements);
			}	
			
			Map<Long, Long> installedWidgetExtensions = InstalledExtensionUtil.getAppMappedOrElseLatestComponentsOfType(ExtensionConstants.ExtensionComponent.WIDGETS, appId);
			for(Map.Entry<Long, Long> widgetVsExtension : installedWidgetExtensions.entrySet()) {
				JSONObject extensionDetail = InstalledExtensionUtil.getExtensionDetail(widgetVsExtension.getValue());
				// Extensions whose detail sets show_expired_status are skipped.
				if(extensionDetail.getBoolean("show_expired_status")) {
					continue;
				}
				WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetVsExtension.getKey());
				JSONObject elements = new JSONObject();
				elements.put("isExtensionWidget", Boolean.TRUE);			
				elements.put("name", widgetBean.getAppName());
				// For extension widgets the uniqueId is the proxy widget id for this app, not the
				// widget's own id.
				elements.put("uniqueId", WidgetsUtil.getProxyWidgetId(widgetBean.getWidgetId(), appId).toString()); 
				elements.put("desc", extensionDetail.getString("extension_name"));
				elements.put("extensionName", extensionDetail.getString("extension_name"));
				elements.put("extensionId", widgetVsExtension.getValue().toString());
				elements.put("developedBy", extensionDetail.getString("extension_developed_by"));
				elements.put("extensionVersion",extensionDetail.getString("extension_version"));
				elements.put("defaultWidget", Boolean.TRUE);
				elements.put("type", 0);
				elements.put("hasConfig", WidgetsUtil.isConfigPresentForWidgetId(widgetBean.getWidgetId()));
				widgetsList.put(elements);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return widgetsList;
	}

	/**
	 * Maps each stored element of the design studio to its live data. Elements tagged dsp or
	 * dspZml, in any case, are skipped; exceptions propagate.
	 */
	public JSONObject getAllElemsLiveContent(long designStudioId)throws Exception {
		JSONObject elements = new JSONObject();

		Map<String, String> dbElements = PageQueryUtil.getAllElemsByDesignStudioId(designStudioId);

		for (Map.Entry<String, String> entry : dbElements.entrySet()) {
			Element elem = ElementUtil.getDocumentFromString(entry.getValue()).getDocumentElement();
			if (!elem.getTagName().equalsIgnoreCase("dsp") && !elem.getTagName().equalsIgnoreCase("dspZml")) {
				elements.put(entry.getKey(), com.zoho.dashboard.live.element.Elements.getElementForConfig(contextMap, elem, null).getData());
			}
		}

		return elements;
	}

	/**
	 * Same lookup as getAllElemsLiveContent, but returns mobile data and skips no tag.
	 */
	public JSONObject getAllElemsMobileZml(long designStudioId)throws Exception {
		JSONObject elements = new JSONObject();
		Map<String, String> dbElements = PageQueryUtil.getAllElemsByDesignStudioId(designStudioId);

		for (Map.Entry<String, String> entry : dbElements.entrySet()) {
			Element elem = ElementUtil.getDocumentFromString(entry.getValue()).getDocumentElement();
			elements.put(entry.getKey(), com.zoho.dashboard.live.element.Elements.getElementForConfig(contextMap, elem, null).getMobileData());
		}
		return elements;
	}

	/**
	 * Renders one stored element, looked up by link name, to the given writer. An unknown element
	 * raises an Exception, and the return value of getData is not used.
	 */
	public void executeSnippet(long designStudioId,String elementId,Writer writer)throws Exception {

		String zmlContent =  PageQueryUtil.getElemContentByLinkName(designStudioId,elementId);

		if(zmlContent == null)
		{
			throw new Exception("Element not found for elementId: "+elementId);
		}

		// Replaces any page parameters with an empty map, so the snippet runs without them.
		contextMap.put("pageParams", new HashMap<String, Object>());
		Element snippetElem = ElementUtil.getDocumentFromString(zmlContent).getDocumentElement();
		com.zoho.dashboard.live.element.Elements.getElementForConfig(contextMap, snippetElem, writer).getData();

	}


}
