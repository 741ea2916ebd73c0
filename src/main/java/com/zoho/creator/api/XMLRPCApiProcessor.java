/*
 * Applies record changes described in an XML document, read from the XMLString request parameter,
 * to the forms and views of one or more applications, running each change through a live-update
 * chain. execute is the entry point: it stores the chain context as baseContext, then
 * parseXMLString walks application, form and view elements and hands each delete, add, update,
 * addorupdate or duplicate element to a parser. Each parser builds a LiveUpdateContext and a lazy
 * iterator of FormRecordContext objects, which executeDataUpdate then feeds to the chain. Problems
 * are collected as JSON objects in errors and per-node results as maps in responseModels; both
 * grow over the instance's life and are read back through getErrors and getResponseModels. Request
 * parameters besides the XML, such as formAccessType, bulkinsert, updateRecord and isMobileApi,
 * change how records are parsed and which chain settings apply.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Holds per-request state (the request, the parsed flags, the error and response-model lists), so
 * one instance serves one request; errors and responseModels are never reset, so a second execute
 * on the same instance would add to the first run's results.
 */
public class XMLRPCApiProcessor extends ChainBase implements ApiProcessor {

	/**
	 * Class-wide logger; every exception this class swallows is logged here at SEVERE before
	 * processing moves on.
	 */
	private static Logger out = Logger.getLogger(XMLRPCApiProcessor.class.getName());
	/**
	 * Rebuilt on every execute call as a fresh document whose only root child is the response
	 * element below.
	 */
	private Document responseXMLDocument;
	private Element responseElement;
	/**
	 * Assigned from the chain context at the start of execute; the parsers read it for the bean
	 * lookup and for every LiveUpdateContext they create, so none of them may run before execute.
	 */
	BaseContext baseContext;

	HttpServletRequest request;
	/**
	 * Read once in the constructor and copied into the contexts of add and update actions;
	 * addorupdate and duplicate contexts do not receive it.
	 */
	private boolean zcRefValue = false;
	/**
	 * Created lazily by putError, so it stays null until the first error and getErrors then
	 * returns null rather than an empty array.
	 */
	private JSONArray errors;

	public XMLRPCApiProcessor(HttpServletRequest request) {

		this.request = request;
		// Boolean.valueOf(String) is true only for the text "true" in any letter case, so an
		// absent parameter or any other value gives false.
		this.zcRefValue = request.getParameter("zcRefValue") != null ? Boolean.valueOf(request.getParameter("zcRefValue")) : false;
	}

	/**
	 * Appends one error object to the shared list, creating the list on first use. If the object
	 * has no integer "code" entry the JSONException is only logged and the object is still
	 * appended, so no error is ever dropped here.
	 */
	private void putError(JSONObject errorObject) {
		if (errors == null) {
			errors = new JSONArray();
		}
		int code = 0;
		try {
			code = ((JSONObject) errorObject).getInt("code");
		} catch (JSONException e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		errors.put(errorObject);

	}

	@Override
	public List<Map<String, Object>> getResponseModels() {
		// Returns the live list, not a copy; the delete, update, addorupdate and duplicate parsers
		// in this class each add one model per parsed node, holding the action, form link name,
		// XML node and its context.
		return responseModels;
	}
	
	@Override
	public JSONArray getErrors() {
		return errors;
	}

	public void processRequest() throws Exception {

	}

	@Override
	public boolean execute(Context context) throws Exception {
		DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();

		responseXMLDocument = docBuilder.newDocument();
		responseElement = responseXMLDocument.createElement("response");
		responseXMLDocument.appendChild(responseElement);
		String dataXML = request.getParameter("XMLString");
		// The chain context must be a BaseContext; any other Context type fails here with a
		// ClassCastException before parsing starts.
		baseContext = (BaseContext) context;
		try {
			parseXMLString(dataXML);
		} catch (XPathExpressionException e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			JSONObject errorObject = new JSONObject();
			errorObject.put("code", 2830);
			errorObject.put("message", e.getMessage());
			putError(errorObject);
		} catch (SAXParseException e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			JSONObject errorObject = new JSONObject();
			errorObject.put("code", 2830);
			errorObject.put("message", e.getMessage());
			putError(errorObject);
		}
		return false;
	}

	/**
	 * Parses the XML, resolves each application element, checks API access for external users,
	 * then processes every form element and afterwards every view element of that application. A
	 * failure in one application, form or view is recorded or logged and the loop moves on, so one
	 * bad node does not stop the others.
	 */
	private void parseXMLString(String dataXML) throws Exception {
		InputSource xmlInputSource = new InputSource(new StringReader(dataXML));
		// The builder comes from SecurityUtil rather than a plain DocumentBuilderFactory; a
		// malformed document throws SAXParseException here, which execute turns into a 2830 error.
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		Document document = builder.parse(xmlInputSource);
		XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
		// An absolute path, so only application elements under this exact root and list are found;
		// a document with any other root yields an empty node list and ends processing without an
		// error entry.
		String appsXPathExpression = "/ZohoCreator/applicationlist/application";
		NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());
		// The request attribute must be a Boolean when present; only for external users is an
		// AuthModelContext built, and only then is each application's API access checked below.
		boolean isExternalUser = request.getAttribute("isExternalUser") != null ? (Boolean) request.getAttribute("isExternalUser") : false;
		AuthModelContext authModelContext = null;
		if (isExternalUser) {
			Long loginUserId = (Long) request.getAttribute("loginUserID");
			// The loginUser attribute must be a String holding a number; otherwise the cast or
			// Long.parseLong throws, and since execute catches only XPath and SAX exceptions the
			// whole request fails.
			Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
			String loginEmailId = String.valueOf(request.getAttribute("loginUserEmailID"));
			authModelContext = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
		}
		if (appNodeList.getLength() > 0) {
			for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++) {
				Element appNode = (Element) appNodeList.item(appIndex);
				String appName = appNode.getAttribute("name");
				// DOM getAttribute returns an empty string for a missing attribute, so the isEmpty
				// test is what catches an application element without a name; it records 2833 and
				// skips to the next application.
				if (appName == null || appName.isEmpty()) {
					JSONObject errorObject = new JSONObject();// No I18N
					errorObject.put("code", 2833);// No I18N
					errorObject.put("message", "[application name] parameter is not available in the request");// No I18N
					putError(errorObject);
					continue;
				}
				// Set before the application lookup so that code run for this application sees its
				// link name; it is not reset in this method, so after the loop it holds the last
				// named application.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appName);
				ZCApplication application = null;
				try {
					// A missing application, thrown either here or by the MetaManagerBeanImpl
					// lookup used for the access check, lands in the catch below as error 2892.
					application = zohoCreatorBean.getApplication(appName);
					if (authModelContext != null) {
						AuthModel authModel = AuthModel.getInstance(MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId(), authModelContext);
						// An external user without API access gets error 1130 and none of this
						// application's forms or views are processed.
						if (!authModel.isAPIAccessEnabled()) {
							JSONObject errorObject = new JSONObject();// No I18N
							errorObject.put("code", 1130);// No I18N
							errorObject.put("message", " You do not have permission to access this application's APIs. Please check with the application admin.");// No I18N
							errorObject.put("appName", appName);// No I18N
							putError(errorObject);
							continue;
						}
					}

				} catch (MissingMetaObjectException e) {
					JSONObject errorObject = new JSONObject();// No I18N
					errorObject.put("code", 2892);// No I18N
					errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
					errorObject.put("appName", appName);
					putError(errorObject);
					continue;
				}
				// Relative path evaluated against the application element, so only forms listed
				// under this application are found; all forms are processed before any view.
				String formsXPathExpression = "formlist/form";// No I18N
				NodeList formNodeList = (NodeList) apiXmlXPath.evaluate(formsXPathExpression, appNode, XPathConstants.NODESET);
				for (int formIndex = 0; formIndex < formNodeList.getLength(); formIndex++) {
					Element formNode = (Element) formNodeList.item(formIndex);
					// Each form runs in its own try block: XPath errors become 2830 entries, while
					// any other exception is only logged, so a failing form never blocks the forms
					// and views after it.
					try {
						parseFormNode(application, formNode);
					} catch (XPathExpressionException e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						JSONObject errorObject = new JSONObject();// No I18N
						errorObject.put("code", 2830);// No I18N
						errorObject.put("message", e.getMessage());// No I18N
						putError(errorObject);
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
					}

				}
				String viewsXPathExpression = "viewlist/view";// No I18N
				NodeList viewNodeList = (NodeList) apiXmlXPath.evaluate(viewsXPathExpression, appNode, XPathConstants.NODESET);
				for (int viewIndex = 0; viewIndex < viewNodeList.getLength(); viewIndex++) {
					Element viewNode = (Element) viewNodeList.item(viewIndex);
					try {
						parseViewNode(application, viewNode);
					} catch (XPathExpressionException e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						JSONObject errorObject = new JSONObject();// No I18N
						errorObject.put("code", 2830);// No I18N
						errorObject.put("message", e.getMessage());// No I18N
						putError(errorObject);
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
					}

				}
			}
		}
	}

	/**
	 * Filled through putResponseModel during parsing and returned as is by getResponseModels.
	 */
	List<Map<String, Object>> responseModels = new ArrayList<Map<String, Object>>();

	/**
	 * Null models are ignored, so callers may pass the result of a lookup directly.
	 */
	public void putResponseModel(Map<String, Object> responseModel) {
		if (responseModel != null) {
			responseModels.add(responseModel);
		}
	}

	/**
	 * Resolves the named form and runs its child actions in a fixed order: each delete, then all
	 * adds together, then each update, then each addorupdate with unmatched rows added in one
	 * batch, then each duplicate. Because deletes run first, a later update in the same form
	 * element sees the data as it is after those deletes. An unknown form records 2893 and
	 * returns; other exceptions escape to the per-form catch in parseXMLString, skipping the
	 * remaining actions of that form.
	 */
	private void parseFormNode(ZCApplication application, Element formNode) throws Exception {
		String formName = formNode.getAttribute("name");
		if (formName == null || formName.isEmpty()) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2834);// No I18N
			errorObject.put("message", "[form name] parameter is not avalilable in the request");// No I18N
			errorObject.put("appName", application.getApplicationLinkName());// No I18N
			putError(errorObject);
			return;
		}
		boolean isShared = false;

		ZCForm form;
		try {
			form = application.getForm(formName);
		} catch (MissingMetaObjectException e) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2893);// No I18N
			errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
			putError(errorObject);
			return;
		}
		// A missing or empty privateKey attribute becomes null, so the contexts below receive
		// either a real key or null, never an empty string.
		String privateKey = !("".equals(formNode.getAttribute("privateKey"))) ? formNode.getAttribute("privateKey") : null;// No
																														// I18N
		XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
		// Only direct delete children of the form element are matched; nested ones are not.
		NodeList deleteNodeList = (NodeList) apiXmlXPath.evaluate("delete", formNode, XPathConstants.NODESET);// No
																												// I18N
		if (isShared && deleteNodeList.getLength() > 0) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2896);// No I18N
			errorObject.put("message", "Permission Denied To Delete Record(s).");
			putError(errorObject);
			return;
		}
		// Each delete element gets its own context and chain run. A parse failure is logged and
		// that element is skipped without touching the others.
		for (int i = 0; i < deleteNodeList.getLength(); i++) {
			Element nodeElement = (Element) deleteNodeList.item(i);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.DELETE, privateKey);
			Iterator<FormRecordContext> deleteIterator;
			try {
				deleteIterator = parseDeleteAction(mainContext, form, nodeElement, null);
				if (deleteIterator == null) {
					continue;
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				continue;
			}
			// The chain runs only when at least one record matched; on an empty result the context
			// already carries a base error and a response model was registered, so the failure is
			// still reported.
			if (deleteIterator.hasNext()) {
				mainContext.setRecordContextIterator(deleteIterator);
				executeDataUpdate(FormRecordContext.Action.DELETE, form, mainContext);
			}
		}
		NodeList addNodeList = (NodeList) apiXmlXPath.evaluate("add", formNode, XPathConstants.NODESET);// No
																										// I18N
		if (addNodeList.getLength() > 0) {
			// Unlike delete and update, all add elements share one context and one chain run; for
			// example three add elements give an add record count of 3 and a single execution.
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.ADD, privateKey);
			mainContext.setZCRefValue(zcRefValue);
			mainContext.setAddRecordCount(addNodeList.getLength());
			String viewLinkName = request.getParameter("viewLinkName");// No I18N
			// Defaults to 1 when absent; a non-numeric value throws NumberFormatException, which
			// is logged by the per-form catch and stops the rest of this form's actions.
			int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;// No
																																				// I18N
			if (formAccessType == 5) {
				mainContext.setFormAccessType(formAccessType);
				if (viewLinkName != null && !("".equals(viewLinkName))) {
					mainContext.setViewLinkName(viewLinkName);
				}
				Integer childFormAccessType = null;
				if (request.getParameter("childFormAccessType") != null) {
					// A non-numeric childFormAccessType throws here, with the same effect as a bad
					// formAccessType above.
					childFormAccessType = Integer.parseInt(request.getParameter("childFormAccessType"));
					mainContext.setChildFormAccessType(childFormAccessType);
				}
				mainContext.setChildFormLinkName(request.getParameter("childFormLinkName"));
				mainContext.setChildAppLinkName(request.getParameter("childAppLinkName"));
				mainContext.setChildFormPrivateLink(request.getParameter("childFormPrivateLink"));
			}

			// Receives this processor and the raw add nodes, so turning each node into a record
			// happens inside AddRecordsIterator as the chain reads it.
			AddRecordsIterator addIterator = new AddRecordsIterator(this, mainContext, form, addNodeList);
			mainContext.setRecordContextIterator(addIterator);
			executeDataUpdate(FormRecordContext.Action.ADD, form, mainContext);
		}
		NodeList updateNodeList = (NodeList) apiXmlXPath.evaluate("update", formNode, XPathConstants.NODESET);// No
																												// I18N
		if (isShared && updateNodeList.getLength() > 0) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2897);// No I18N
			errorObject.put("message", "Permission Denied To Update Record(s).");
			putError(errorObject);
			return;
		}
		// Each update element gets its own context and chain run, and like deletes the chain runs
		// only when the criteria matched at least one record.
		for (int i = 0; i < updateNodeList.getLength(); i++) {
			Element nodeElement = (Element) updateNodeList.item(i);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.UPDATE, privateKey);
			mainContext.setZCRefValue(zcRefValue);
			Iterator<FormRecordContext> updateIterator;
			try {
				updateIterator = parseUpdateAction(mainContext, form, nodeElement, false, null);
				if (updateIterator == null) {
					continue;
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				continue;
			}
			if (updateIterator.hasNext()) {
				mainContext.setRecordContextIterator(updateIterator);
				executeDataUpdate(FormRecordContext.Action.UPDATE, form, mainContext);
			}
		}
		// Each addorupdate element runs first as an update. When its criteria match nothing and
		// updateRecord is not true, parseUpdateAction stores the parsed values as the context's
		// record map, and those maps are gathered here for a later add.
		NodeList addOrUpdateNodeList = (NodeList) apiXmlXPath.evaluate("addorupdate", formNode, XPathConstants.NODESET);// No
																														// I18N
		List<Map<String, Object>> recMapList = new ArrayList<Map<String, Object>>();
		if (isShared && addOrUpdateNodeList.getLength() > 0) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2911);// No I18N
			errorObject.put("message", "No Access.");
			putError(errorObject);
			return;
		}
		for (int i = 0; i < addOrUpdateNodeList.getLength(); i++) {
			Element nodeElement = (Element) addOrUpdateNodeList.item(i);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.UPDATE, privateKey);
			Iterator<FormRecordContext> updateIterator;
			try {
				updateIterator = parseUpdateAction(mainContext, form, nodeElement, true, null);
				// The record map is taken right after parsing, before the update chain runs, so it
				// reflects only whether the criteria matched existing rows.
				if (mainContext.getRecordMap() != null) {
					recMapList.add(mainContext.getRecordMap());
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				continue;
			}
			if (updateIterator != null && updateIterator.hasNext()) {
				mainContext.setRecordContextIterator(updateIterator);
				executeDataUpdate(FormRecordContext.Action.UPDATE, form, mainContext);
			}
		}
		// Runs after every addorupdate element has been tried as an update. For example, four
		// elements of which two match nothing give a list of two maps, one ADD context with a
		// record count of 2 and one chain run; the flag passed to AddRecordsIterator marks the
		// input as parsed maps rather than XML nodes.
		if (recMapList.size() > 0) {
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.ADD, privateKey);
			mainContext.setAddRecordCount(recMapList.size());
			AddRecordsIterator addIterator = new AddRecordsIterator(this, mainContext, form, recMapList, true);
			mainContext.setRecordContextIterator(addIterator);
			executeDataUpdate(FormRecordContext.Action.ADD, form, mainContext);
		}
		// Duplicate contexts are created with the ADD action, while executeDataUpdate is called
		// with DUPLICATE so it can switch on the settings a copy needs before running the add
		// chain.
		NodeList duplicateNodeList = (NodeList) apiXmlXPath.evaluate("duplicate", formNode, XPathConstants.NODESET);// No
																													// I18N
		if (isShared && duplicateNodeList.getLength() > 0) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2934);// No I18N
			errorObject.put("message", "Permission Denied To Duplicate Record(s).");
			putError(errorObject);
			return;
		}
		for (int i = 0; i < duplicateNodeList.getLength(); i++) {
			Element nodeElement = (Element) duplicateNodeList.item(i);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.ADD, privateKey);
			try {
				// parseDuplicateAction returns null when no criteria was given or nothing matched;
				// that null is set on the context as is before the chain runs.
				Iterator<FormRecordContext> duplicateIterator = parseDuplicateAction(mainContext, form, nodeElement, null);
				mainContext.setRecordContextIterator(duplicateIterator);
				executeDataUpdate(FormRecordContext.Action.DUPLICATE, form, mainContext);
			} catch (Exception ex) {
				out.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Mirrors the form handling for a view, with records read from and written to the view's base
	 * form while contexts are built around the view. It handles delete, add, update and duplicate;
	 * addorupdate elements under a view are not read. Any MissingMetaObjectException inside the
	 * try, from the view lookup or from a chain run, records 2894 and stops the remaining actions
	 * of this view.
	 */
	private void parseViewNode(ZCApplication application, Element viewNode) throws Exception {
		String viewName = viewNode.getAttribute("name");
		if (viewName == null || viewName.isEmpty()) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2835);// No I18N
			errorObject.put("message", "[view name] parameter is not available in the request");// No I18N
			errorObject.put("appName", application.getApplicationLinkName());
			putError(errorObject);
			return;
		}
		try {
			ZCView view = application.getView(viewName);
			ZCForm form = view.getBaseForm();
			String privateKey = !("".equals(viewNode.getAttribute("privateKey"))) ? viewNode.getAttribute("privateKey") : null;// No
																																// I18N
			XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
			NodeList deleteNodeList = (NodeList) apiXmlXPath.evaluate("delete", viewNode, XPathConstants.NODESET);// No
																													// I18N
			if (deleteNodeList.getLength() > 0) {
				for (int i = 0; i < deleteNodeList.getLength(); i++) {
					Element nodeElement = (Element) deleteNodeList.item(i);
					LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.DELETE, privateKey);
					Iterator<FormRecordContext> deleteIterator;
					try {
						deleteIterator = parseDeleteAction(mainContext, form, nodeElement, view);
						if (deleteIterator == null) {
							continue;
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						continue;
					}
					mainContext.setRecordContextIterator(deleteIterator);
					executeDataUpdate(FormRecordContext.Action.DELETE, form, mainContext);
				}
			}
			NodeList addNodeList = (NodeList) apiXmlXPath.evaluate("add", viewNode, XPathConstants.NODESET);// No
																											// I18N
			if (addNodeList.getLength() > 0) {
				// As for forms, all add elements of the view share one context, with the count set
				// to the number of add elements.
				LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.ADD, privateKey);
				mainContext.setZCRefValue(zcRefValue);
				mainContext.setAddRecordCount(addNodeList.getLength());

				AddRecordsIterator addIterator = new AddRecordsIterator(this, mainContext, form, addNodeList);
				mainContext.setRecordContextIterator(addIterator);
				executeDataUpdate(FormRecordContext.Action.ADD, form, mainContext);
			}
			NodeList updateNodeList = (NodeList) apiXmlXPath.evaluate("update", viewNode, XPathConstants.NODESET);// No
																													// I18N
			if (updateNodeList.getLength() > 0) {
				for (int i = 0; i < updateNodeList.getLength(); i++) {
					Element nodeElement = (Element) updateNodeList.item(i);
					LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE, privateKey);
					mainContext.setZCRefValue(zcRefValue);
					// Set before parsing; executeDataUpdate later sets the same record type again
					// on every context.
					mainContext.setRecordType(4);
					Iterator<FormRecordContext> updateIterator;
					try {
						// Passing the view lets parseUpdateAction restrict editable fields to the
						// view's visible fields when the view demands it.
						updateIterator = parseUpdateAction(mainContext, form, nodeElement, false, view);
						if (updateIterator == null) {
							continue;
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						continue;
					}
					mainContext.setRecordContextIterator(updateIterator);
					executeDataUpdate(FormRecordContext.Action.UPDATE, form, mainContext);
				}
			}
			NodeList duplicateNodeList = (NodeList) apiXmlXPath.evaluate("duplicate", viewNode, XPathConstants.NODESET);// No
																														// I18N
			if (duplicateNodeList.getLength() > 0) {
				for (int i = 0; i < duplicateNodeList.getLength(); i++) {
					Element nodeElement = (Element) duplicateNodeList.item(i);
					LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.ADD, privateKey);
					try {
						Iterator<FormRecordContext> duplicateIterator = parseDuplicateAction(mainContext, form, nodeElement, view);
						mainContext.setRecordContextIterator(duplicateIterator);
						executeDataUpdate(FormRecordContext.Action.DUPLICATE, form, mainContext);
					} catch (Exception ex) {
						out.log(Level.SEVERE, ex.getMessage(), ex);
					}
				}
			}
		} catch (MissingMetaObjectException e) {
			JSONObject errorObject = new JSONObject();// No I18N
			errorObject.put("code", 2894);// No I18N
			errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
			putError(errorObject);
			return;
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext) throws JSONException, MissingMetaObjectException, DataAccessException {
		// Skip-on-error lets the chain drop a bad row and continue with the rest rather than abort
		// the batch.
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(true);
		mainContext.getConfiguration().setSkipOnCommit(false);
		mainContext.getConfiguration().setSkipOnSubmit(false);
		mainContext.getConfiguration().setSkipOnUpdate(false);
		Boolean newPopulation = BusinessUtil.isNewPopulation();
		mainContext.getConfiguration().setIsNewPopulation(newPopulation);
		mainContext.setRecordType(4);
		boolean errorLog = false;
		// Only the presence of errorLog matters; any value, even an empty one, sets the native-app
		// flag.
		if (request.getParameter("errorLog") != null) {
			errorLog = true;
		}
		mainContext.setIsFromNativeApp(errorLog);
		// The chain is chosen for ADD, so the duplicate case is carried only by the context's
		// duplicate flag, enabled file copying and skipped form data validation.
		if (action == FormRecordContext.Action.DUPLICATE) {
			FormRecordContext.Action action1 = action;
			action = FormRecordContext.Action.ADD;
			mainContext.getConfiguration().setFileUpload(true);
			mainContext.getConfiguration().setSkipFormDataValidation(true);
			mainContext.setDuplicate(true);
		}
		// With formAccessType 4 the commit and submit hooks are skipped and bulk record edit is
		// enabled; a non-numeric value throws here, outside the try, and reaches the caller.
		if (request.getParameter("formAccessType") != null && Integer.parseInt(request.getParameter("formAccessType")) == 4) {
			mainContext.getConfiguration().setSkipOnCommit(true);
			mainContext.getConfiguration().setSkipOnSubmit(true);
			mainContext.getConfiguration().setBulkRecordUpdate(false);
			mainContext.getConfiguration().setFileUpload(false);
			mainContext.getConfiguration().setBulkRecordEdit(true);
		}
		boolean bulkinsert = request.getParameter("bulkinsert") != null ? Boolean.valueOf(request.getParameter("bulkinsert")) : false;// No
																																			// I18N
		mainContext.getConfiguration().setBulkRecordUpdate(bulkinsert);
		try {
			// Third-party forms use the integration chain; all other forms use the regular
			// live-update chain built for the same action and configuration.
			FormDataUpdate mainChain = form.isThirdpartyForm() ? CommonUtil.getLiveIntegrationUpdateChain(form, action, mainContext.getConfiguration()) : CommonUtil.getLiveUpdateChain(form, action, mainContext.getConfiguration());
			mainChain.execute(mainContext);
		} catch (LiveUpdateException e) {
			JSONObject errorObject = new JSONObject();
			switch (e.getErrorCode()) {
			// A permission error reuses the exception's own error object when it has any entries,
			// otherwise builds a 2932 entry from the exception message.
			case PERMISSION_ERROR:
				if (e.getErrorObj() != null && e.getErrorObj().length() > 0) {
					errorObject = e.getErrorObj();
				} else {
					errorObject.put("code", 2932);// No I18N
					errorObject.put("message", e.getErrorMsg());
				}
				putError(errorObject);
				break;
			case DISASTER_READ_ONLY:
				errorObject.put("code", 2920);// No I18N
				errorObject.put("message", "You cannot add/modify any data in ready only mode.");
				putError(errorObject);
				break;
			// Other LiveUpdateException codes add nothing to errors; whatever the chain itself
			// recorded on the context is all that is reported.
			default:
				break;

			}
		} catch (Exception e) {

			out.log(Level.SEVERE, e.getMessage(), e);
			// Reports a generic failure on the context so the response model still shows that
			// these records were not processed.
			mainContext.addContextBaseErrors("Unable to process the record(s).");
		}
	}

	/**
	 * Builds the delete criteria from the last criteria child, registers a response model before
	 * any record is read, and returns a lazy iterator that turns each matching row into a
	 * FormRecordContext. When the record limit flag is set, no criteria was found or nothing
	 * matched, a base error is added to the context; only the first two cases return an empty
	 * iterator.
	 */
	private Iterator<FormRecordContext> parseDeleteAction(LiveUpdateContext mainContext, ZCForm form, Element nodeElement, ZCView viewMeta) throws Exception {

		NodeList actionChildren = nodeElement.getChildNodes();
		Criteria criteria = null;
		String criteriaStr;
		Map<String, Hashtable> recMap = null;
		Element childElement;
		Node node;
		for (int childNodeIndex = 0; childNodeIndex < actionChildren.getLength(); childNodeIndex++) {
			node = actionChildren.item(childNodeIndex);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				childElement = (Element) node;
				if (childElement.getTagName().equalsIgnoreCase("criteria")) {

					criteriaStr = parseCriteriaElement(childElement, form);
					// process_until_limit is read with parseBoolean, so an absent parameter gives
					// false.
					boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));
					// Each criteria child overwrites the previous one, so only the last criteria
					// element in the action takes effect.
					criteria = CommonUtil.updateDeleteApiCriteria(form, viewMeta, criteriaStr, mainContext, applyUpdateDeleteLimit);
				}
			}
		}
		Map<String, Object> responseModel = new HashMap<String, Object>();
		responseModel.put("action", FormRecordContext.Action.DELETE);
		responseModel.put("formName", form.getLinkName());
		responseModel.put("nodeElement", nodeElement);
		responseModel.put("mainContext", mainContext);
		// Registered before the checks below, so every delete element appears in the response
		// models even when it ends with an error.
		putResponseModel(responseModel);
		Iterator<Row> tableRows = null;
		// Consulted after updateDeleteApiCriteria has run on the context, so it reflects that
		// call's outcome for this criteria.
		if (mainContext.getApiRecordLimitExceeded()) {
			mainContext.addContextBaseErrors("The number of records matching the criteria is more than 200.");
			tableRows = new ArrayList<Row>().iterator();
		} else if (criteria == null) {
			mainContext.addContextBaseErrors("Invalid or null criteria specified");
			tableRows = new ArrayList<Row>().iterator();
		} else {
			// The rows are loaded into the context's global data object first; getRows then
			// filters that object again by the same criteria on the form's table.
			mainContext.fetchData(criteria);
			mainContext.fetchMultiSelectRelatedData(criteria);
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			tableRows = dataObject.getRows(form.getTableName(), criteria);
			// hasNext does not consume a row, so the iterator wrapped below still yields the first
			// match.
			Boolean hasRecord = tableRows.hasNext();
			if (hasRecord == false) {
				mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
			}

		}
		// Transformation is lazy: a row becomes a FormRecordContext keyed by its RECORD_LINK_ID
		// only when the chain pulls it. The anonymous Transformer cannot declare a constructor, so
		// setMembers injects the context and returns the instance for chaining.
		Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
			private Map<String, Hashtable> recMap;
			private LiveUpdateContext mainContext;
			private ZCForm form;

			@Override
			public Object transform(Object paramObject) {
				Row tableRow = (Row) paramObject;
				FormRecordContext recordContext = new FormRecordContext(this.mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
				return recordContext;
			}

			public Transformer setMembers(LiveUpdateContext mainContext, Map<String, Hashtable> recMap) {
				this.recMap = recMap;
				this.mainContext = mainContext;
				return this;
			}
		}.setMembers(mainContext, recMap));
		return iterator;
	}

	/**
	 * Finds the records to copy and returns a lazy iterator of their contexts, or null after
	 * adding a base error when no criteria is given or nothing matches. The response model is
	 * registered in every outcome. Unlike delete and update, no record limit flag is consulted and
	 * process_until_limit is not read.
	 */
	private Iterator<FormRecordContext> parseDuplicateAction(LiveUpdateContext mainContext, ZCForm form, Element nodeElement, ZCView viewMeta) throws Exception {

		Map<String, Object> responseModel = new HashMap<String, Object>();
		responseModel.put("action", FormRecordContext.Action.DUPLICATE);
		responseModel.put("formName", form.getLinkName());
		responseModel.put("nodeElement", nodeElement);
		responseModel.put("mainContext", mainContext);
		NodeList actionChildren = nodeElement.getChildNodes();
		Criteria criteria = null;
		Element childElement;
		Node node;
		for (int childNodeIndex = 0; childNodeIndex < actionChildren.getLength(); childNodeIndex++) {
			node = actionChildren.item(childNodeIndex);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				childElement = (Element) node;
				if (childElement.getTagName().equalsIgnoreCase("criteria")) {

					String criteriaStr = parseCriteriaElement(childElement, form);
					// The limit argument is always false for duplicates.
					criteria = CommonUtil.updateDeleteApiCriteria(form, viewMeta, criteriaStr, mainContext, false);
				}
			}
		}
		Iterator<Row> tableRows = null;
		if (criteria != null) {
			mainContext.fetchData(criteria);
			mainContext.fetchMultiSelectRelatedData(criteria);
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			tableRows = dataObject.getRows(form.getTableName(), criteria);
			Boolean hasRecord = tableRows.hasNext();
			if (hasRecord == false) {
				mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
				putResponseModel(responseModel);
				return null;
			} else {
				putResponseModel(responseModel);
				// Each record's value tables are filled by constructHashTables while it is
				// transformed; if that fails the error is only logged and the context is still
				// returned, so the chain receives it.
				Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
					private LiveUpdateContext mainContext;

					@Override
					public Object transform(Object paramObject) {
						Row tableRow = (Row) paramObject;
						FormRecordContext recordContext = new FormRecordContext(this.mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
						try {
							recordContext.constructHashTables();
						} catch (Exception e) {
							out.log(Level.SEVERE, e.getMessage(), e);
						}
						return recordContext;
					}

					public Transformer setMembers(LiveUpdateContext mainContext) {
						this.mainContext = mainContext;
						return this;
					}
				}.setMembers(mainContext));
				return iterator;
			}
		} else {
			mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
			putResponseModel(responseModel);
			return null;
		}

	}

	/**
	 * Builds the update criteria and new values for one update or addorupdate element and returns
	 * a lazy iterator of record contexts. For addorupdate, the field elements sit directly under
	 * the node and the criteria is derived from request parameters; for update they come from
	 * criteria and newvalues children. Third-party forms get records from numeric ids taken out of
	 * the criteria text; other forms read matching rows from the data store.
	 */
	private Iterator<FormRecordContext> parseUpdateAction(LiveUpdateContext mainContext, ZCForm form, Element nodeElement, Boolean addOrUpdate, ZCView viewMeta) throws Exception {
		List<String> viewFieldList = null;
		/* If the update is from View then we need to consider only View fields */
		if (viewMeta != null && viewMeta.isAllowToEditOnlyVisibleFields() && !baseContext.getIsOrg()) {
			viewFieldList = CommonUtil.getViewFieldList(viewMeta.getViewFields().iterator());
		}
		/* Else we should consider all the form fields for edit */
		else if (form != null) {
			viewFieldList = CommonUtil.getFormFieldList(form);
		}
		NodeList actionChildren = nodeElement.getChildNodes();
		Criteria criteria = null;
		String criteriaStr;
		Map<String, Hashtable> recMap = null;
		Element childElement;
		Node node;
		// When true, an addorupdate that matches nothing is reported as not found instead of being
		// queued for insertion.
		boolean updateRecord = request.getParameter("updateRecord") != null ? Boolean.valueOf(request.getParameter("updateRecord")) : false;// No
																																			// I18N
		ArrayList<String> recordIdinteg = new ArrayList<String>();
		// ID is added to the accepted names only while parsing, so an ID element passes the field
		// filter, and it is removed afterwards.
		if (addOrUpdate) {
			viewFieldList.add("ID");
			recMap = parseFields(mainContext, form, actionChildren, viewFieldList);
			// criteriaColumn names the form field to match on and valueColumn the parsed field
			// whose value is used, defaulting to criteriaColumn; for example criteriaColumn=Email
			// alone matches the Email column against the Email value in the node. Without
			// criteriaColumn the criteria stays null and a non-third-party form reports invalid
			// criteria.
			String criteriaColumn = request.getParameter("criteriaColumn");// No
																			// I18N
			String valueColumn = request.getParameter("valueColumn");// No
																		// I18N
			if (valueColumn == null || "".equals(valueColumn)) {
				valueColumn = criteriaColumn;
			}
			if (recMap != null && criteriaColumn != null) {
				String criteriaValue = (String) recMap.get("htbl").get(valueColumn);
				ZCFormField formfield = (ZCFormField) form.getFormField(criteriaColumn);
				// A lookup field is matched on the column of the field it refers to rather than
				// its own column.
				String colName = formfield.isLookupField() ? formfield.getRefFormField().getColumnName() : formfield.getColumnName();
				criteria = new Criteria(new Column(form.getTableName(), colName), criteriaValue, 0);
			}
			viewFieldList.remove("ID");
		} else {
			// Children are scanned in document order; the last criteria and the last newvalues
			// element win, and their relative order does not matter.
			for (int childNodeIndex = 0; childNodeIndex < actionChildren.getLength(); childNodeIndex++) {
				node = actionChildren.item(childNodeIndex);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					childElement = (Element) node;
					if (childElement.getTagName().equalsIgnoreCase("criteria")) {
						criteriaStr = parseCriteriaElement(childElement, form);
						if (form.isThirdpartyForm()) {
							// Keeps every digit of the criteria text in order and drops everything
							// else; for example a criteria text whose only digits are 9876 yields
							// the id 9876.
							recordIdinteg.add(criteriaStr.replaceAll("[^0-9]", ""));
						}
						boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));
						criteria = CommonUtil.updateDeleteApiCriteria(form, viewMeta, criteriaStr, mainContext, applyUpdateDeleteLimit);
					}
					if (childElement.getTagName().equalsIgnoreCase("newvalues")) {
						recMap = parseFields(mainContext, form, childElement.getChildNodes(), viewFieldList);
					}
				}
			}
		}
		Map<String, Object> responseModel = new HashMap<String, Object>();
		// The model records ADDORUPDATE for addorupdate elements even though the chain runs with
		// UPDATE.
		FormRecordContext.Action action = addOrUpdate ? FormRecordContext.Action.ADDORUPDATE : FormRecordContext.Action.UPDATE;
		responseModel.put("action", action);
		responseModel.put("formName", form.getLinkName());
		responseModel.put("nodeElement", nodeElement);
		responseModel.put("mainContext", mainContext);
		Iterator<Row> tableRows = null;
		Iterator<FormRecordContext> iterator = null;
		if (form.isThirdpartyForm()) {
			putResponseModel(responseModel);
			// One context per extracted id. The same value table object, with locale, time zone
			// and date format added, is given to every record context rather than a copy.
			iterator = IteratorUtils.transformedIterator(recordIdinteg.iterator(), new Transformer() {
				private Map<String, Hashtable> recMap;
				private LiveUpdateContext mainContext;

				@Override
				public Object transform(Object paramObject) {
					String id = (String) paramObject;
					FormRecordContext recordContext = new FormRecordContext(this.mainContext, id);
					Hashtable valueTable = (Hashtable) recMap.get("htbl");
					try {
						valueTable.put("locale", mainContext.getLocale());
						valueTable.put("timeZone", mainContext.getTimeZone());
						valueTable.put("dateFormat", mainContext.getDateFormat());
					} catch (Exception ex) {
						out.log(Level.SEVERE, ex.getMessage(), ex);
					}
					recordContext.setValueTable(valueTable);
					recordContext.setMultiValueTable((Hashtable) recMap.get("mulhtbl"));
					recordContext.setErrorValueTable((Hashtable) recMap.get("errortbl"));
					return recordContext;
				}

				public Transformer setMembers(LiveUpdateContext mainContext, Map<String, Hashtable> recMap) {
					this.mainContext = mainContext;
					this.recMap = recMap;
					return this;
				}
			}.setMembers(mainContext, recMap));
		} else {
			if (mainContext.getApiRecordLimitExceeded()) {
				mainContext.addContextBaseErrors("The number of records matching the criteria is more than 200.");
				tableRows = new ArrayList<Row>().iterator();
			} else if (criteria == null || recMap == null) {
				mainContext.addContextBaseErrors("Invalid or null criteria specified");
				tableRows = new ArrayList<Row>().iterator();
			} else {
				mainContext.fetchData(criteria);
				mainContext.fetchMultiSelectRelatedData(criteria);
				DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
				tableRows = dataObject.getRows(form.getTableName(), criteria);

				Boolean hasRecord = tableRows.hasNext();
				if (hasRecord == false) {

					// For addorupdate without updateRecord, the node and parsed values are stored
					// on the context so parseFormNode can add them as a new record; otherwise a
					// not-found error is added.
					if (addOrUpdate && !updateRecord) {
						Map hm = new HashMap();
						hm.put("nodeElement", nodeElement);
						hm.put("recMap", recMap);
						mainContext.setRecordMap(hm);
					} else {
						mainContext.addContextBaseErrors("No Records Found With Specified Criteria.");
					}
				}
			}
			putResponseModel(responseModel);
			iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
				private Map<String, Hashtable> recMap;
				private LiveUpdateContext mainContext;

				@Override
				public Object transform(Object paramObject) {
					Row tableRow = (Row) paramObject;
					FormRecordContext recordContext = new FormRecordContext(this.mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
					// Each row gets its own copy of the value tables, so the composite data merged
					// in for one row and the locale entries do not leak into the next row's
					// record.
					Hashtable valueTable = (Hashtable) recMap.get("htbl").clone();
					try {
						// Merges the row's existing composite field data in edit mode into this
						// row's copy of the new values; a failure is logged and the record still
						// goes to the chain.
						ApiUtil.updateCompositedata(valueTable, form, "edit", tableRow, false);
						valueTable.put("locale", mainContext.getLocale());
						valueTable.put("timeZone", mainContext.getTimeZone());
						valueTable.put("dateFormat", mainContext.getDateFormat());
					} catch (Exception ex) {
						out.log(Level.SEVERE, ex.getMessage(), ex);
					}
					recordContext.setValueTable(valueTable);
					recordContext.setMultiValueTable((Hashtable) recMap.get("mulhtbl").clone());
					recordContext.setErrorValueTable((Hashtable) recMap.get("errortbl").clone());
					return recordContext;
				}

				public Transformer setMembers(LiveUpdateContext mainContext, Map<String, Hashtable> recMap) {
					this.mainContext = mainContext;
					this.recMap = recMap;
					return this;
				}
			}.setMembers(mainContext, recMap));
		}
		return iterator;
	}

	/**
	 * Turns a criteria element into an expression string. If the element has a second child node
	 * it is read as field and reloperator elements; otherwise the first child's text is returned
	 * verbatim.
	 */
	private String parseCriteriaElement(Element element, ZCForm form) throws DataAccessException, MissingMetaObjectException {

		String criteriaStr = "";
		String logicalOpr = "";
		String fieldName;
		String compOperator;
		String value;
		int compType = 1;

		NodeList nodeList = element.getChildNodes();
		// In indented XML item(0) is the whitespace before the first element, so a second node
		// exists whenever the criteria holds structured content.
		Node datanode = nodeList.item(1);

		if (datanode != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				switch (node.getNodeType()) {
				case Node.ELEMENT_NODE: {
					Element childElement = (Element) node;
					if (childElement.getTagName().equals("field")) {
						NamedNodeMap attributes = childElement.getAttributes();
						fieldName = "";
						compOperator = "";
						value = "";
						// Reset per field, so value quoting uses whatever compType holds when the
						// value attribute is reached, which depends on the name attribute being
						// visited before it.
						compType = 1;
						for (int j = 0; j < attributes.getLength(); j++) {
							Attr attr = (Attr) attributes.item(j);
							if (attr.getName().equalsIgnoreCase("name")) {
								fieldName = attr.getValue();
								// An unknown field name throws MissingMetaObjectException out of
								// this method.
								ZCFormField field = (ZCFormField) form.getFormField(fieldName);
								compType = field.getComponentType().getIntValue();
							} else if (attr.getName().equalsIgnoreCase("compOperator")) {
								compOperator = attr.getValue();
								// The API operator name is mapped to an operator constant and then
								// to the operator text used in the expression.
								int operType = ApiUtil.getApiConstant(compOperator);
								compOperator = CriteriaBuilderUtil.getRelOperatorString(operType);
							} else if (attr.getName().equalsIgnoreCase("value")) {
								// Numeric component types (5, 6, 7) are compared unquoted
								if (compType != 5 && compType != 7 && compType != 6) {
									value = "\"" + attr.getValue() + "\"";
								} else {
									value = attr.getValue();
								}
							}
						}
						// Fields are nested to the left, joined by the pending operator. For
						// example A with op1 and "x", reloperator or, then B with op2 and 5 gives
						// ((A op1 "x") || (B op2 5)). A field not preceded by a reloperator
						// replaces the expression built so far instead of joining it.
						if (!"".equals(criteriaStr) && !"".equals(logicalOpr)) {
							criteriaStr = "(" + criteriaStr + " " + logicalOpr + " (" + fieldName + " " + compOperator + " " + value + "))";
							logicalOpr = "";
						} else {
							criteriaStr = "(" + fieldName + " " + compOperator + " " + value + ")";
						}
					} else if (childElement.getTagName().equals("reloperator")) {
						NodeList relNodeList = childElement.getChildNodes();
						Node relNode = relNodeList.item(0);
						// Takes the text of the reloperator element; "or" in any letter case
						// becomes || and any other non-empty text becomes &&.
						logicalOpr = relNode.getNodeValue();
						if (!"".equals(logicalOpr)) {
							logicalOpr = logicalOpr.equalsIgnoreCase("or") ? "||" : "&&";
						}
					}
					break;
				}
				default:
					break;
				}
			}
		} else {
			// Plain-text criteria is passed on unchanged, to be parsed by the caller's criteria
			// builder.
			criteriaStr = element.getFirstChild().getNodeValue();
		}

		return criteriaStr;
	}

	/**
	 * Parses field elements into three tables returned under the keys htbl for single values,
	 * mulhtbl for multi-select values and errortbl for errors. Errors are keyed by integer code,
	 * so repeats overwrite: two formula fields leave one 2904 entry holding the later message. The
	 * method also runs recursively for subform rows with a null field list, which accepts every
	 * field.
	 */
	Map<String, Hashtable> parseFields(LiveUpdateContext mainContext, ZCForm form, NodeList childNodes, List<String> viewFieldList) throws Exception {

		Map<String, Hashtable> htablesMap = new HashMap();
		Hashtable htbl = new Hashtable();
		Hashtable mulhtbl = new Hashtable();
		Hashtable errortbl = new Hashtable();
		// Only when isMobileApi is true may file upload fields take values.
		boolean isMobileApi = request.getParameter("isMobileApi") != null ? Boolean.valueOf(request.getParameter("isMobileApi")) : false;// No
																																			// I18N
		List<String> updatedFieldList = new ArrayList<>();
		// Geolocation is stored only if the form has the geolocation feature; a geolocation
		// element parsed below overrides the request parameter.
		if (request.getParameter("geolocation") != null && form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {// No
																																			// I18N
			htbl.put("geolocation", request.getParameter("geolocation"));// No
																			// I18N
		}
		for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
			Node node = childNodes.item(childIndex);
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE: {
				Element nodeElement = (Element) node;
				if ("geolocation".equals(nodeElement.getNodeName()) && form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
					htbl.put("geolocation", nodeElement.getTextContent());
				}
				NamedNodeMap attrs = nodeElement.getAttributes();
				Attr attr = (Attr) attrs.getNamedItem("name");// No
																// I18N
				if (attr != null) {
					String fieldName = attr.getValue();
					// A field outside a non-empty allowed list is skipped silently; break leaves
					// the switch and the loop moves on to the next child.
					if (viewFieldList != null && viewFieldList.size() > 0 && !viewFieldList.contains(fieldName)) {
						break;
					}
					try {
						ZCFormField zcformfield = (ZCFormField) form.getFormField(fieldName);
						if (zcformfield != null) {
							ZCDBFormField.ComponentType fieldType = zcformfield.getComponentType();
							if (fieldType == ZCDBFormField.ComponentType.SCRIPT) {
								errortbl.put(2904, "Value cannot be specified for formula field.");
								break;
							}
							if (isMobileApi == false && fieldType == ZCDBFormField.ComponentType.FILE_UPLOAD) {
								errortbl.put(2904, "Value cannot be specified for file upload field.");
								break;
							}
							// Values go to htbl, mulhtbl or errortbl depending on the field type
							// and on how the element supplies its value.
							parseValues(mainContext, nodeElement, zcformfield, htbl, mulhtbl, errortbl);
							updatedFieldList.add(zcformfield.getLabelName());
						}
					} catch (MissingMetaObjectException e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						// An unknown field name records 2900 in the error table and parsing
						// continues with the next field.
						errortbl.put(2900, "Invalid column name \"" + fieldName + "\" specified");
					}
				}
				break;
			}
			default:
				break;
			}
		}
		// Stores the label names of the fields parsed in this call; nested subform calls also set
		// it, but the outer call finishes last, so the outer form's list is what remains.
		mainContext.setFormFieldList(updatedFieldList);
		htablesMap.put("htbl", htbl);// No
										// I18N
		htablesMap.put("mulhtbl", mulhtbl);// No
											// I18N
		htablesMap.put("errortbl", errortbl);// No
												// I18N

		return htablesMap;
	}

	/**
	 * Reads one field's value from its element. A value attribute on a non-multi-select field is
	 * checked directly; a composite field's children go into CompositeData; otherwise the first
	 * value or options child decides the value, while add, update and delete children build
	 * subform rows. If no branch returns, a non-subform field takes the element's whole text
	 * content.
	 */
	private void parseValues(LiveUpdateContext mainContext, Element fieldElement, ZCFormField zcFormField, Hashtable htbl, Hashtable mulhtbl, Hashtable errortbl) throws Exception {

		List<String> values = new ArrayList<String>();
		String fieldName = zcFormField.getLabelName();
		boolean isMobileApi = request.getParameter("isMobileApi") != null ? Boolean.valueOf(request.getParameter("isMobileApi")) : false;// No
																																			// I18N
		StringBuilder planName = new StringBuilder();
		if (!zcFormField.isMultiSelectField() && fieldElement.hasAttribute("value")) {// No
																						// I18N
			String value = fieldElement.getAttribute("value");// No
																// I18N
			CommonUtil.checkValueBasedOnType(mainContext, zcFormField, value, htbl, mulhtbl, errortbl);
			return;
		}
		NodeList childNodes = fieldElement.getChildNodes();
		// Composite data lives in a RecordActionForm stored in htbl under ZCGridActionForm and is
		// shared with subform rows, so both are created on first use and reused afterwards.
		if (zcFormField.isCompositeField()) {
			boolean isRandomSubFieldLinkNameExist = false;
			boolean isMobileApiRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent"));

			Element childElement;
			Node childNode;
			String tageName;
			RecordActionForm formInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
			if (formInfo == null) {
				formInfo = new RecordActionForm();
				htbl.put("ZCGridActionForm", formInfo);
			}
			CompositeData cd = formInfo.getCF(fieldName);
			if (cd == null) {
				cd = new CompositeData();
				formInfo.setCF(fieldName, cd);
			}
			for (int i = 0; i < childNodes.getLength(); i++) {
				childNode = childNodes.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					childElement = (Element) childNode;
					tageName = childElement.getTagName();
					Iterator<ZCFormField> groupFieldsItr = zcFormField.getEntireGroupFields().values().iterator();
					ZCFormField grpField;
					boolean isValid = false;
					String displName, labelName, lblName = "";
					// A child element matches a group field by column name or label name, ignoring
					// case. The random sub-field link name check runs only for clients not in the
					// known agent list and stops once one such name has been found.
					while (groupFieldsItr.hasNext()) {
						grpField = groupFieldsItr.next();
						displName = grpField.getColumnName();
						labelName = grpField.getLabelName() != null ? grpField.getLabelName() : "";
						if (!isMobileApiRequest && !isRandomSubFieldLinkNameExist) {
							isRandomSubFieldLinkNameExist = CommonUtil.hasRandomSubFieldLinkName(grpField, mainContext.getSharedBy(), planName, "API");
						}
						if (displName.equalsIgnoreCase(tageName) || labelName.equalsIgnoreCase(tageName)) {
							lblName = grpField.getLabelName();
							isValid = true;
							break;
						}
					}
					if (isValid) {
						cd.setCD(lblName, getDataNodeValue(childElement));
					} else {
						// An unmatched child records a 2830 error but does not stop the remaining
						// children.
						JSONObject errorObject = new JSONObject();
						errorObject.put("code", 2830);
						errorObject.put("message", "Invalid Composite Field");
						putError(errorObject);
					}
				}
			}
			return;
		}
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) childNode;
				String tageName = childElement.getTagName();

				if (tageName.equals("value")) {
					if (zcFormField.isCompositeField()) {
						JSONObject errorObject = new JSONObject();
						errorObject.put("code", 2830);
						errorObject.put("message", "Name/Address fields should have their group fields");
						putError(errorObject);
					}
					// The first value child decides the field; later value children are never read
					// because of the return below.
					String value = getDataNodeValue(childElement);
					// Integration fields store a JSON object with the display text and the id; an
					// empty value stores an empty object.
					if (zcFormField.isIntegrationField()) {
						JSONObject integFieldValue = new JSONObject();
						if (!"".equalsIgnoreCase(value)) {
							String dispVal = childElement.hasAttribute("display") ? childElement.getAttribute("display") : "";// No
																																// I18N
							if (dispVal.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT)) {
								dispVal = dispVal.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT, "&");// No
																								// I18N
							}
							integFieldValue.put("text", dispVal);
							integFieldValue.put("id", value);
						}
						value = integFieldValue.toString();
					}
					CommonUtil.checkValueBasedOnType(mainContext, zcFormField, value, htbl, mulhtbl, errortbl);
					return;
				} else if (tageName.equals("options")) {

					// The error is recorded but the options are still parsed and stored.
					if (!zcFormField.isMultiSelectField() && !zcFormField.isMultiSelectSystemLookupField() || zcFormField.isSubForm()) {
						JSONObject errorObject = new JSONObject();
						errorObject.put("code", 2830);
						errorObject.put("message", "Only options for Multi Select Field can be specified inside options tag");
						putError(errorObject);
					}
					parseOptions(childElement, values);
					String[] valuesArr = new String[values.size()];
					valuesArr = values.toArray(valuesArr);
					// Options are checked against the field's allowed values unless isMobileApi is
					// true, in which case they are stored unchecked.
					valuesArr = !isMobileApi ? CommonUtil.possibleValueCheck(mainContext, zcFormField, valuesArr, errortbl) : valuesArr;
					mulhtbl.put(fieldName, valuesArr);
					return;

				} else if (tageName.equals("add") || tageName.equals("update") || tageName.equals("delete")) {

					if (!zcFormField.isSubForm()) {
						JSONObject errorObject = new JSONObject();
						errorObject.put("code", 2830);
						errorObject.put("message", "Only Subform data can be specified inside add tag");
						putError(errorObject);
					}
					String subFrmRecid = "";
					String subFrmRecStatus = "added";
					String compositeDataStatus = "add";
					// Update and delete rows need an ID attribute; a row without one is skipped.
					// The row status sent to the subform is added, nochange or deleted.
					if (tageName.equals("update") || tageName.equals("delete")) {
						subFrmRecid = childElement.getAttribute("ID");
						if ("".equals(subFrmRecid)) {
							continue;
						}
						subFrmRecStatus = tageName.equals("delete") ? "deleted" : "nochange";
						compositeDataStatus = tageName.equals("delete") ? "delete" : "edit";
					}
					Node node = childElement;
					try {
						ZCForm form = zcFormField.getRefForm();
						// Subform rows are parsed recursively against the referenced form with no
						// field filter.
						Map<String, Hashtable> recMap = parseFields(mainContext, form, node.getChildNodes(), null);
						Hashtable valueTable = recMap.get("htbl");
						Hashtable multiValueTable = recMap.get("mulhtbl");
						HashMap singleValMap = new HashMap();
						singleValMap.putAll(valueTable);
						Iterator<Form_Component> decisionCompItr = form.getComponents(9);
						while (decisionCompItr.hasNext()) {
							Form_Component formComp = decisionCompItr.next();
							// Components returned by getComponents(9) are dropped from the row's
							// multi-valued map.
							multiValueTable.remove(formComp.getLabelName());
						}
						HashMap MultiValMap = new HashMap();
						MultiValMap.putAll(multiValueTable);
						singleValMap.put("record::status", subFrmRecStatus);
						FormData fd = new FormData();
						fd.setSingleValuedMap(singleValMap);
						fd.setMultiValuedMap(MultiValMap);

						RecordActionForm subInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
						if (subInfo == null) {
							subInfo = new RecordActionForm();
							htbl.put("ZCGridActionForm", subInfo);
						}
						SubFormData sfd = subInfo.getSF(fieldName);
						// Keys are numbered from the current row count plus one; for example two
						// add rows then an update for ID 55 give t::row_1, t::row_2 and 55_3.
						int noOfRow = sfd.getFormDataLength() + 1;
						if (tageName.equals("add")) {
							sfd.setFD("t::row_" + noOfRow, fd);
						}
						if (tageName.equals("update") || tageName.equals("delete")) {
							fd.getSingleValuedMap().put("ID", subFrmRecid);
							sfd.setFD(subFrmRecid + "_" + noOfRow, fd);
						}
						ApiUtil.updateCompositedata(fd.getSingleValuedMap(), form, compositeDataStatus, null, true);
					} catch (MissingMetaObjectException e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						JSONObject errorObject = new JSONObject();
						errorObject.put("code", 2893);
						errorObject.put("message", "Specified form name is not valid. Provide a correct one.");
						putError(errorObject);
					}
				}
			}
		}

		// Subform rows are already stored in the grid action form, so the text content is not used
		// as the value.
		if (zcFormField.isSubForm()) {
			return;
		}
		String value = fieldElement.getTextContent();
		CommonUtil.checkValueBasedOnType(mainContext, zcFormField, value, htbl, mulhtbl, errortbl);
	}

	/**
	 * With two or more child nodes, only a CDATA section at position 1 gives a value, as in a
	 * newline, CDATA holding abc, newline, which yields abc; a different second node yields null.
	 * A single text child gives its text and an empty element gives an empty string.
	 */
	private String getDataNodeValue(Element element) {
		String value = null;
		NodeList nodes = element.getChildNodes();
		Node datanode = nodes.item(1);
		int dataNodeType;
		if (datanode != null) {
			dataNodeType = datanode.getNodeType();

			if (dataNodeType == Node.CDATA_SECTION_NODE) {
				value = datanode.getNodeValue();
			}
		} else {
			value = (element.getFirstChild() != null) ? element.getFirstChild().getNodeValue() : "";
		}
		return value;
	}

	/**
	 * Collects the data value of every option child in document order into the given list; other
	 * children are ignored.
	 */
	private void parseOptions(Element element, List<String> values) {

		NodeList nodes = element.getChildNodes();
		Node node;
		Element nodeElement;
		for (int i = 0; i < nodes.getLength(); i++) {
			node = nodes.item(i);
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE: {
				nodeElement = (Element) node;
				if (nodeElement.getTagName().equalsIgnoreCase("option")) {
					values.add(getDataNodeValue(nodeElement));
				}
			}
			default:
				break;
			}
		}

	}

}
