/*
 * Serves the page builder's server-side endpoints: renaming pages, saving and validating page
 * markup (ZML), editing page scripts and snippets, managing panel presets, widget settings and
 * design-studio elements, and answering metadata lookups for the editor. Most public methods read
 * request parameters or the PagesEditBean model, resolve the application and page through
 * MetaManagerBeanImpl, and then either write JSON straight to the response or push a result on the
 * value stack and return SUCCESS or ERROR. setAppBean must run before any code that reads
 * pageBean.getAppBean(). Saves usually end by bumping the page's modified time and tracking a
 * draft update. validateZML and saveAndGetHtml reuse postUpdatePageContent with checkValidation
 * set, so a failed save returns ERROR and leaves its exception in validationException for error
 * reporting.
 */
package com.zoho.creator.page.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filestorage.DesignStudioScreenStorage;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PageDraftBeanImpl;
import com.zoho.creator.page.bean.PagesEditBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.page.validate.ZmlValidator;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.dashboard.edit.element.Elements;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.util.ElementUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SpecialVariable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

/**
 * Struts action whose model is pageBean, so request parameters fill that bean before any action
 * method runs. Methods that return void build the whole HTTP response themselves. Methods that
 * return a String leave their output on the value stack for the result view.
 */
public class PagesEdit extends ApplicationEditBean implements ModelDriven<PagesEditBean> {
	private Logger logger = Logger.getLogger(PagesEdit.class.getName());
	/**
	 * Holds the exception that postUpdatePageContent caught while checkValidation was true. It
	 * stays null until such a failure. validateZML and saveAndGetHtml read its message, or its
	 * cause's message, only after seeing an ERROR result.
	 */
	private Exception validationException;
	/**
	 * When true, postUpdatePageContent returns ERROR on failure and keeps the exception, instead
	 * of setting HTTP 400 and returning SUCCESS. The shown code only ever sets it to true and
	 * never resets it for the life of the action instance.
	 */
	private boolean checkValidation = Boolean.FALSE;

	/**
	 * Builds a fresh ApplicationBean from the shared-by owner ZUID and the model's app link name,
	 * replacing any earlier one. Callers that later read pageBean.getAppBean(), directly or
	 * through PageDataManager.initParams, must call this first.
	 */
	private void setAppBean() {
		ApplicationBean appBean = new ApplicationBean();
		appBean.setOwnerZUID(getSharedByZUID());
		appBean.setAppLinkName(pageBean.getAppLinkName());
		pageBean.setAppBean(appBean);
	}

	/**
	 * String.valueOf on the boxed shared-by ZUID, so a null ZUID becomes the text "null" rather
	 * than throwing.
	 */
	private String getSharedByZUIDStr() {
		return String.valueOf(getSharedByZUID());
	}

	/**
	 * Model instance handed to the framework through getModel. Its properties (app, page, link and
	 * display names, page content, flags) come from the request.
	 */
	PagesEditBean pageBean = new PagesEditBean();

	@Override
	public PagesEditBean getModel() {
		return pageBean;
	}

	/**
	 * Renames a page. The display name is always updated; the link name is updated only when it
	 * changed. Afterwards the method bumps the modified time, tracks a draft update and fills the
	 * access log. The result is always SUCCESS, and "result" holds either the page link name or
	 * "Rename Failed".
	 */
	public String renamePage() {
		setAppBean();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			Long pageId = page.getPageId();
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			pageObj.updatePageDisplayName(pageId);
			String pageLinkName = pageBean.getPageLinkName();
			// The stored link name is rewritten only when the submitted linkName differs from the
			// current pageLinkName. For example, pageLinkName "orders" with linkName "orders"
			// skips the call, and "orders" with "sales_orders" runs it.
			if (!pageBean.getPageLinkName().equals(pageBean.getLinkName())) {
				pageObj.updatePageLinkName(pageId, app.getApplicationId());
			}

			// Marks the page component as modified for packaging. The integer form of PAGEC5 plus
			// the true flag is the same overload that savePageWidgetConfiguration uses.
			AppUpdateManager.getInstance()
					.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.PAGEC5.getIntValue()),
							pageId, true);

			// Records the rename as a draft change of this page so draft tracking sees it.
			PageDraftDAO pageDraftDAO = new PageDraftDAO();
			pageDraftDAO.setPage(page);
			PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
			
			// The access log can be absent for the current request, so its fields are set only
			// when one exists. The component name is the link name read before any link-name
			// update.
			AccessLog accesslog = LogContext.getAccessLog();
			if (accesslog != null) {
				accesslog.setAppId(app.getApplicationId());
				accesslog.setComponentId(page.getPageId());
				accesslog.setComponentDisplayName(pageBean.getDisplayName());
				accesslog.setComponentName(pageLinkName);
			}
			addToValueStack("result", pageBean.getPageLinkName());

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			addToValueStack("result", "Rename Failed");
		}
		return SUCCESS;

	}

	/**
	 * Reads the pageContent parameter as an XML DOM through the security request wrapper. It
	 * serialises that DOM with indentation into a string, stores the string as the model's page
	 * content and then runs the shared save path. Transform errors are thrown to the caller before
	 * anything is saved.
	 */
	public String updatePageContent() throws Exception {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		Transformer transformer = PagesUtil.getSafeTransformer();
		DOMSource node = new DOMSource(wrapper.getXMLParameter("pageContent"));
		StreamResult result = new StreamResult(new StringWriter());
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(node, result);
		String resultString = result.getWriter().toString();
		pageBean.setPageContent(resultString);
		return postUpdatePageContent();
	}

	/**
	 * Saves the page content held in pageBean. It resolves the app and page, builds a PageDSBean
	 * with an app bean for the current space, and lets PageDataManager either update a single
	 * element or replace the whole template. On success it bumps the modified time and pushes a
	 * "response" JSON with status "Saved" plus connection-reference flags.
	 */
	public String postUpdatePageContent() throws Exception {
		setAppBean();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			// The page and request are placed on the bean before initParams so PageDataManager can
			// use them during the update.
			pageBean.setPage(page);
			pageBean.setRequest(request);
			PageDSBean pageDSBean = BeanCreationUtil.getPageDSBean(pageBean.getAppBean().getAppLinkName(),
					pageBean.getPageLinkName());
			pageDSBean.setAppBean(BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), app));
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean, pageDSBean);
			// The element-update flag from the request decides between patching one element inside
			// the stored content and replacing the whole template content.
			if (pageBean.isElementUpdate()) {
				pageObj.updateElementInPageContent();
			} else {
				pageObj.updateTemplateContent();
			}

			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(
					PackageConstants.PackageComponentType.PAGEC5, page.getPageId(),
					PackageConstants.PackageComponentStatus.MODIFIED.toString());

			JSONObject resultJSON = new JSONObject();
			resultJSON.put("status", "Saved");
			// Asks whether the page references connections, and whether any of those are
			// deprecated, so the builder can refresh its warnings after the save.
			JSONObject connectionReferences = ComponentReferenceUtil
					.getInstance(app.getApplicationId(), pageBean.getPageLinkName()).isConnectionReferencedInPages();
			resultJSON.put("hasConnectionsInPages", connectionReferences.getBoolean("is_referenced"));
			resultJSON.put("isConnectionDeprecated", connectionReferences.getBoolean("is_deprecated"));
			addToValueStack("response", resultJSON);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
			JSONObject resultJSON = new JSONObject();
			resultJSON.put("status", "Failed!");
			addToValueStack("response", resultJSON);
			if(checkValidation) {
				validationException = e;
				return ERROR;
			}
			response.setStatus(400);
		}
		return SUCCESS;
	}

	/**
	 * Writes the page's editor script as JSON {"script": ...} for the application IDE. The stored
	 * page content is rendered through PageContent with an IDE context, ids are then replaced by
	 * link names, and collections are converted to their export form.
	 */
	public void getEditorStringForApplicationIDE() {
		setAppBean();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());

			String envStr = request.getParameter("env");
			// The optional env parameter switches to the app instance resolved for that
			// environment. An empty or absent value keeps the current app. A non-numeric value
			// throws, is logged in the catch, and nothing is written.
			if (envStr != null && !envStr.isEmpty()) {
				int env = Integer.parseInt(envStr);
				app = DSUtil.getUpdatedAppInstance(app,
						DSUtil.getResolvedAppLinkName(env, app.getApplicationLinkName()));
			}

			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			JSONObject json = new JSONObject();
			StringBuffer fileContent = new StringBuffer(page.getPageContent());
			Map<String, Object> context = new Hashtable<String, Object>();
			context.put("zcapp", app);
			context.put("zcpage", page);
			context.put("request", request);
			context.put("appLinkName", app.getApplicationLinkName());
			context.put("isAppIDE", true);
			context.put("appId", app.getApplicationId());
			// Context keys such as "isAppIDE" and "appId" drive how PageContent renders the editor
			// view of the stored content.
			PageContent pagecontent = new PageContent(fileContent, context, page);
			// Converts the editor content using the page's id-to-linkname map, then rewrites
			// collection values for export, in that order.
			String content = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page),
					pagecontent.getEditorContent());
			content = PageVariablesUtil.convertCollectionForExport(page, content);
			json.put("script", content);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(json.toString());
			out.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Parses the parameter as a JSON array and hands it, with the page id, to
	 * PageDataBean.handleScriptDeletion. Text that is not a JSON array throws a JSONException to
	 * the caller.
	 */
	private void checkScriptValidity(String parameter, Long pageID) throws Exception {
		JSONArray arr = new JSONArray(parameter);
		PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
		pageDataBean.handleScriptDeletion(arr, pageID);
	}

	/**
	 * Writes the "args" JSON array of the function named in the model, looked up in the function's
	 * own application, for the builder's argument editor.
	 */
	public void getFunctionMeta() {
		setAppBean();
		try {
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			Map<String, Object> paramMap = pageObj.getFunctionArg(pageBean.getFunctionName(),
					pageBean.getFunctionAppId());
			JSONArray functionParams = (JSONArray) paramMap.get("args");
			response.setContentType("application/json");

			response.getWriter().print(functionParams);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Lists the parameters of the page identified by pageId as JSON objects with seqId, paramName,
	 * paramId and dataType. The order follows the iteration order of the page's parameter map.
	 */
	public void getPageParams() {
		setAppBean();
		try {
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			JSONArray params = new JSONArray();
			Iterator<PageParam> itr = mmb.getZCPage(pageBean.getPageId()).getPageParams().values().iterator();
			while (itr.hasNext()) {
				PageParam param = itr.next();
				JSONObject paramObj = new JSONObject();
				paramObj.put("seqId", param.getSequenceId());
				paramObj.put("paramName", param.getParamName());
				paramObj.put("paramId", param.getParamId());
				paramObj.put("dataType", param.getDataType());
				params.put(paramObj);
			}
			response.setContentType("application/json");
			response.getWriter().print(params);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Builds {namespace: [functions]} for every Deluge namespace of the app. Only functions whose
	 * argument map contains "validParams" are kept. A namespace with no qualifying function still
	 * appears, with an empty array.
	 */
	public void getListOfNameSpacesAndFunctions() {
		setAppBean();
		try {
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			JSONObject appFunctions = new JSONObject();
			JSONArray namespaces = new JSONArray();
			namespaces = DelugeUtil.getNameSpaceList(app.getApplicationId());
			for (int j = 0; j < namespaces.length(); j++) {
				JSONArray funcDetails = new JSONArray();
				JSONArray functions = new JSONArray();
				String namespace = namespaces.get(j).toString();
				functions = DelugeUtil.getFunctionsInNameSpace(app.getApplicationId(), namespace, null);

				for (int i = 0; i < functions.length(); i++) {
					JSONObject functionParam = functions.getJSONObject(i);
					// funcID may arrive as a number or a string. Concatenating it with "" and
					// parsing handles both, so 1234 and "1234" both become 1234L.
					Map<String, Object> paramMap = pageObj
							.getFunctionArg(Long.valueOf(Long.parseLong("" + functionParam.get("funcID"))), app.getApplicationId());
					if (paramMap.containsKey("validParams")) {
						funcDetails.put(functions.get(i));
					}
				}
				appFunctions.put(namespace, funcDetails);
			}
			response.setContentType("application/json");
			response.getWriter().print(appFunctions);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in fetching list of name spaces-" + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same filtering as getListOfNameSpacesAndFunctions, but only for the namespace given in the
	 * request, and the result goes on the value stack as "response". When lookup fails nothing is
	 * pushed and SUCCESS is still returned.
	 */
	public String getFunctionsForNameSpace() {
		setAppBean();
		try {
			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			JSONArray funcDetails = new JSONArray();
			String namespace = request.getParameter("namespace");
			JSONArray oldPopFunctions = new JSONArray();
			oldPopFunctions = DelugeUtil.getFunctionsInNameSpace(app.getApplicationId(), namespace, null);
			for (int i = 0; i < oldPopFunctions.length(); i++) {
				JSONObject functionParam = oldPopFunctions.getJSONObject(i);
				Map<String, Object> paramMap = pageObj
						.getFunctionArg(Long.valueOf(Long.parseLong("" + functionParam.get("funcID"))), app.getApplicationId());
				if (paramMap.containsKey("validParams")) {

					funcDetails.put(oldPopFunctions.get(i));
				}
			}
			addToValueStack("response", funcDetails);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in fetching list of functions for namespace-" + e.getLocalizedMessage(), e);
		}
		return SUCCESS;

	}

	/**
	 * Writes PagesUtil.getAppComponents for the app named by currentApp in the model, with no
	 * extra filter argument.
	 */
	public void getAppMetaData() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getCurrentApp());
			String iconType = "";
			JSONObject metaObject = PagesUtil.getAppComponents(app, null);
			response.setContentType("application/json");
			response.getWriter().print(metaObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
		}
	}

	/**
	 * Returns {"iconMap", "iconType"} for the app's theme. Without a used theme entity, iconMap is
	 * empty and iconType is "". With one, the theme config is fetched or migrated, the second
	 * computed theme map becomes the icon map, and iconType falls back to "zc-li-outline" when the
	 * config has none. Errors are logged and whatever has been put so far is returned.
	 */
	public JSONObject getPageComponentIcons(ZCApplication app) {
		String iconType = "";
		JSONObject configJSON = null;
		JSONObject iconJSON = new JSONObject();
		Map<Long, String> componentIcons = Collections.emptyMap();
		try {
			if (app.getUsedThemeEntity() != null) {
				Long sharedBy = Long.valueOf(getSharedBy());
				Long loginZuid = 1l;
				configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,
						app.getUsedThemeEntity());
				List<Map<Long, String>> themeMaps = CustomThemeUtil.computeCustomThemeMap(configJSON);
	            // computeCustomThemeMap returns a list of maps, and index 1 is the one used for
	            // component icons, so the list must hold at least two entries.
	            componentIcons = themeMaps.get(1);
	            iconType = configJSON.has("iconType") ? configJSON.get("iconType").toString() : "zc-li-outline";
			}
			iconJSON.put("iconMap", componentIcons);
			iconJSON.put("iconType", iconType);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while getting the component icons info", e);
		}
		return iconJSON;
	}

	/**
	 * Pushes the form details, its fields and criteria components as "response", as one
	 * HTML-attribute-encoded JSON string for the form in pageBean.getFormid(). The flag picks
	 * which field list is used, and SUCCESS is returned even on error.
	 */
	public String getFormMetaForDataElements(boolean isCompositeFieldNeeded) {
		try {
			Long formId = pageBean.getFormid();
			JSONObject resJSONObject = new JSONObject();
			resJSONObject.put("form", PagesUtil.getFormDetails(formId));

			// false selects the quick-view field list, called with the flag itself. true selects
			// the data-element field list, which takes only the form id.
			if (!isCompositeFieldNeeded) {
				resJSONObject.put("fields", PagesUtil.getFompCompsForQvDataElement(formId, isCompositeFieldNeeded));
			} else {
				resJSONObject.put("fields", PagesUtil.getFompCompsForDataElement(formId));
			}
			resJSONObject.put("criteria", PagesUtil.getFCComponentsForCriteria(formId));
			ValueStack stack = ActionContext.getContext().getValueStack();
			Map<String, Object> context = new HashMap<String, Object>();
			// The JSON is HTML-attribute encoded because the view places it inside markup.
			context.put("response", IAMEncoder.encodeHTMLAttribute(resJSONObject.toString()));
			stack.push(context);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
		}
		return SUCCESS;
	}

	/**
	 * Always returns SUCCESS without looking at the request.
	 */
	public String validateElementDelete() {
		return SUCCESS;
	}
	

	/**
	 * Resolves the form to describe, optionally from a report id, and pushes its metadata along
	 * with "formID" and the raw "criteria" parameter.
	 */
	public String getFormMetaAndCriteria() {
		try {
			Long formId;
			boolean isCompositeFieldNeeded;
			// isCompositeFieldNeeded defaults to true. It is false only when the parameter equals
			// "false" ignoring case, so "no" or "0" still mean true.
			if(request.getParameter("isCompositeFieldNeeded") == null) {
				isCompositeFieldNeeded = true;
			} else {
				isCompositeFieldNeeded = !request.getParameter("isCompositeFieldNeeded").equalsIgnoreCase("false");
			}
			// When isReportId is "true", the formid field actually carries a report id. It is
			// replaced by that report's base form id on the bean, because
			// getFormMetaForDataElements reads the form id from the bean and not from this local
			// variable.
			if (request.getParameter("isReportId").equalsIgnoreCase("true")) {
				Long reportId = pageBean.getFormid();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				formId = mmb.getView(reportId).getBaseFormId();
				pageBean.setFormid(formId);
			} else {
				formId = pageBean.getFormid();
			}
			getFormMetaForDataElements(isCompositeFieldNeeded);
			addToValueStack("formID", formId);
			addToValueStack("criteria", request.getParameter("criteria"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
		}
		return SUCCESS;
	}

	/**
	 * Writes {"data": reports} for the form id held in the model.
	 */
	public void getReports() {
		try {
			JSONObject resJSONObject = new JSONObject();
			resJSONObject.put("data", PagesUtil.getReportsList(pageBean.getFormid()));
			response.setContentType("application/json");
			response.getWriter().print(resJSONObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
		}
	}

	/**
	 * Writes the app's reports grouped by form for the app id in the request. A missing or
	 * non-numeric appId throws and is only logged.
	 */
	public void getReportsForSearch() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(Long.valueOf(request.getParameter("appId")));
			response.setContentType("application/json");
			response.getWriter().print(PagesUtil.getReportsGroupedByForm(app));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Writes the reports of one form. Both appId and formId come from the request as numbers.
	 */
	public void getReportsByForm() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(Long.valueOf(request.getParameter("appId")));
			response.setContentType("application/json");
			response.getWriter().print(
					PagesUtil.getReportsByFormId(app, Long.valueOf(request.getParameter("formId")).longValue()));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Reports whether a page-embeddable component has a private link, written as
	 * {"isCompPublished": boolean}.
	 */
	public void isPublishedComponent() {
		setAppBean();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(Long.valueOf(request.getParameter("compAppId")));
			Long compId = Long.valueOf(request.getParameter("compId"));
			int compType = app.getPageComponentType(compId);
			String privateLink = "";
			// Type 2 is looked up as a form, 3 as a view, 4 as a page and 5 as a report. Any other
			// type leaves privateLink empty and so reports false.
			if (compType == 2) {
				privateLink = app.getForm(compId).getPrivateLink();
			} else if (compType == 3) {
				privateLink = app.getView(compId).getPrivateLink();
			} else if (compType == 4) {
				privateLink = app.getZCPage(compId).getPrivateLink();
			} else if (compType == 5) {
				privateLink = app.getReport(compId).getPrivateLink();
			}
			response.setContentType("application/json");
			// StringUtils.isEmpty treats null and "" alike, so a component without a private link
			// reads as unpublished.
			response.getWriter().print(new JSONObject().put("isCompPublished", !StringUtils.isEmpty(privateLink)));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Describes a form field for the builder: whether it has decimals, its component type code,
	 * its number format and its formula column type.
	 */
	public void getFieldData() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField field = (ZCFormField) mmb.getFormField(Long.valueOf(request.getParameter("fieldid")));
			JSONObject resJSONObject = new JSONObject();
			// A field counts as decimal when its decimal length is above zero, so length 2 gives
			// true and 0 gives false.
			resJSONObject.put("isdecimal", field.getDecimalLength() > 0 ? Boolean.TRUE : Boolean.FALSE);
			resJSONObject.put("fieldtype", field.getComponentType().getIntValue());
			// format is filled only for number fields and formulatype only for formula fields.
			// Other fields get "" for each.
			resJSONObject.put("format", field.isNumberField() ? field.getFormNumberFieldEntity().getFormat() : "");
			resJSONObject.put("formulatype", field.isFormulaField() ? field.getColumnDataType() : "");
			response.setContentType("application/json");
			response.getWriter().print(resJSONObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the fielddata info", e);
		}
	}

	/**
	 * Stores the submitted style as the page's configuration for the current device type. Nothing
	 * is written to the response on success or failure.
	 */
	public void updateDeviceConfig() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			pageDataBean.updatePageDeviceConfig(page, request.getParameter("style"), getDeviceType());
		} catch (Exception e) {
			// Only the exception's text is appended to the message. No stack trace is logged here.
			logger.log(Level.SEVERE, "Error occurred while updating Device config" + e);
		}
	}

	/**
	 * Validates the submitted ZML against an XSD and, if valid, saves it through
	 * postUpdatePageContent. It writes {"isValid", and "lno"/"cno"/"msg" on failure, or "content"
	 * for code-editor checks} plus connection-reference flags.
	 */
	public void validateZML() {
		setAppBean();
		JSONObject validateObj = new JSONObject();
		try {
			// The whole-page schema is the default. Code-editor validation checks a single element
			// against the element schema instead.
			String path = ConfigUtil.getWebinfHome() + File.separator + "schema-pagezml.xsd";
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			if (pageBean.getCodeEditorValidation()) {
				path = ConfigUtil.getWebinfHome() + File.separator + "schema-pageelemzml.xsd";
			}
			// Starts as valid and is switched to false by either the schema error path or a failed
			// save.
			validateObj.put("isValid", Boolean.TRUE);
			try {
				ZmlValidator.validateZml(path, pageBean.getPageContent());
				// Set before saving so a save failure comes back as ERROR with the exception
				// stored, instead of an HTTP 400.
				checkValidation = Boolean.TRUE;
				String successVal = postUpdatePageContent();
				if(successVal.equalsIgnoreCase(ERROR)) {
					validateObj.put("isValid", Boolean.FALSE);
					// On a save failure the reported location is PageElementUtil.errorId, a static
					// field read after the save, not a schema line number.
					validateObj.put("lno",  PageElementUtil.errorId);
					// The cause's message is preferred when there is one, since the wrapped
					// exception usually carries the detail.
					String errMsg = validationException.getCause() == null ? validationException.getMessage() : validationException.getCause().getMessage();
					// Strips schema error codes such as "cvc-complex-type.2.4.a:" from the
					// message, so "cvc-complex-type.2.4.a: Invalid content" becomes " Invalid
					// content".
					validateObj.put("msg",errMsg.replaceAll("cvc[a-zA-Z_0-9-\\.]*:",""));
				}
				else if (pageBean.getCodeEditorValidation()) {
					// For code-editor checks, the "response" entry left in the action context by
					// the save is echoed back as "content".
					validateObj.put("content", ActionContext.getContext().get("response"));
				}
			} catch (SAXParseException e) {
				validateObj.put("isValid", Boolean.FALSE);
				validateObj.put("lno", e.getLineNumber());
				validateObj.put("cno", e.getColumnNumber());
				validateObj.put("msg", e.getMessage().replaceAll("cvc[a-zA-Z_0-9-\\.]*:",""));
			}
			// Connection flags are added whether validation passed or failed.
			JSONObject connectionReferences = ComponentReferenceUtil
					.getInstance(app.getApplicationId(), pageBean.getPageLinkName()).isConnectionReferencedInPages();
			validateObj.put("hasConnectionsInPages", connectionReferences.getBoolean("is_referenced"));
			validateObj.put("isConnectionDeprecated", connectionReferences.getBoolean("is_deprecated"));
			response.setContentType("application/json");
			response.getWriter().print(validateObj);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Saves the XML page content and then either renders the updated template for the editor or
	 * reports the element that failed. The result goes on the value stack as "response", and the
	 * method always returns SUCCESS unless an exception escapes.
	 */
	public String saveAndGetHtml() throws Exception {
		InputStream is = null;
		try {
			// Forces the save path to report failures as ERROR, keeping the exception in
			// validationException for the else branch.
			checkValidation = Boolean.TRUE;
			JSONObject validateObj = new JSONObject();
			String successVal = updatePageContent();
			if (successVal.equalsIgnoreCase(SUCCESS)) {
				String htmlpageLinkName = pageBean.getPageLinkName();
				ZCPage htmlPage = pageBean.getPage();
				Map<String, Object> context = new HashMap<String, Object>();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
				// Builds the update URL as "/appbuilder/<shared-by display>/<app link>/<page
				// link>/updateTemplateContent" for the rendered template to post back to.
				String updateUrl = "/appbuilder/" + getSharedByDisp() + "/"
						+ getAppLinkName() + "/" + htmlPage.getLinkName() + "/updateTemplateContent";
				context.put("updateUrl", updateUrl);
				context.put("sharedBy", getSharedBy());
				context.put("zcapp", app);
				// getApplications returns the map to use from then on, so its result replaces
				// context before the remaining keys are added.
				context = PagesUtil.getApplications(context);
				context.put("pageLinkName", htmlpageLinkName);
				context.put("pageDisplayName", htmlPage.getPageComponentTable().getDisplayName());
				context.put("TemDisplayName", htmlPage.getPageComponentTable().getDisplayName());
				context.put("isNewPages", Boolean.TRUE);
				context.put("Forms", app.getFormIds());
				context.put("Reports", app.getViewIds());
				context.put("zcpage", htmlPage);
				context.put("request", this.request);
				JSONArray params = new JSONArray();
				// Parameters are serialised with the same four keys as getPageParams, so the
				// editor can show them.
				Iterator<PageParam> itr = htmlPage.getPageParams().values().iterator();
				while (itr.hasNext()) {
					PageParam param = itr.next();
					JSONObject paramObj = new JSONObject();
					paramObj.put("seqId", param.getSequenceId());
					paramObj.put("paramName", param.getParamName());
					paramObj.put("dataType", param.getDataType());
					paramObj.put("paramId", param.getParamId());
					params.put(paramObj);
				}
				context.put("parameters", params);
				String serverPrefix = AppCreatorUtil.getServerPrefix(this.request);
				context.put("serverPrefix", serverPrefix);
				String urlPrefix = serverPrefix + "/appbuilder/" + getSharedByDisp() + "/"
						+ app.getApplicationLinkName();
				RecordSummary summary = new RecordSummary();
				context.put("Images", summary.getImageHTML(urlPrefix, Boolean.TRUE, app));
				StringBuffer fileContent = new StringBuffer(pageBean.getPageContent());
				context.put("appLinkName", app.getApplicationLinkName());
				PageContent page = new PageContent(fileContent, context, htmlPage);
				validateObj.put("isValid", Boolean.TRUE);
				// Only the "template" part of the edit content is returned.
				validateObj.put("template", page.getEditContent().get("template"));
			} else {
				// The request parameter is parsed again so the failing element can be found by the
				// static error id. The line number comes from that element's "lineNumber" user
				// data.
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
				String xmlString = ElementUtil.getElementAsString(wrapper.getXMLParameter("pageContent"));
				is = new ByteArrayInputStream(xmlString.getBytes());
				Document doc = PageElementUtil.readXML(is);
				Element elem = PageElementUtil.getElementById(doc, PageElementUtil.errorId);
				validateObj.put("isValid", Boolean.FALSE);
				validateObj.put("lno", (String) elem.getUserData("lineNumber"));
				validateObj.put("msg", validationException.getMessage().replaceAll("cvc[a-zA-Z_0-9-\\.]*:",""));
			}
			addToValueStack("response", validateObj);
		} finally {
			if(is != null) {
				is.close();
			}
		}
		return SUCCESS;
	}

	/**
	 * Hands the full request and response to PagesUtil.getChartData with its flag set to true.
	 * That call writes the output.
	 */
	public void getChartPreview() {
		PagesUtil.getChartData(request, response, true);
	}

	/**
	 * Streams a stored image by file name. It resolves the file id, compressed or not per the
	 * isCompressed parameter, and sends the bytes with long-lived public cache headers. When no
	 * bytes come back, nothing is written.
	 */
	public void downloadImage() {
		try {
			String fName = pageBean.getFileName();

			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean);
			String fileID = pageObj.getFileIDForImage(fName,
					Boolean.parseBoolean(request.getParameter("isCompressed")));

			byte[] bytes = TemplatesUtil.getInstance().getImage(fileID);
			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				// Every character listed inside the brackets becomes "_", and that includes the
				// commas between them. "my file,1.png" therefore becomes "my_file_1.png". The
				// cleaned name feeds only the ETag.
				String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
				fName = fName.replaceAll(pattern, "_");
				String userAgent = request.getHeader("user-agent");
				// 86400 seconds times 100 gives 8,640,000 seconds, or 100 days.
				final int CACHE_DURATION_IN_SECOND = 86400 * 100;
				// The ETag joins the cleaned name and the file id, for example "logo.png_9876", so
				// a new file id yields a new tag.
				String eTag = fName + "_" + fileID;
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				// Multiplying by 1000L keeps the arithmetic in long. 8,640,000 × 1000 =
				// 8,640,000,000 would overflow an int.
				response.setDateHeader("Expires", System.currentTimeMillis() + (CACHE_DURATION_IN_SECOND * 1000L));
				response.setHeader("ETag", eTag);
				OutputStream outputStream = response.getOutputStream();
				outputStream.write(bytes);
				outputStream.close();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Turns a ZML snippet into builder HTML in two passes. The first pass parses the snippet and
	 * regenerates its config ZML. The second parses that output and renders builder content. Both
	 * passes share one context with an "elementIDs" set.
	 */
	public String getHtmlForZml() {
		String zml = request.getParameter("zmlContent");
		try {
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("elementIDs", new HashSet<String>());
			Document zmlDoc = ElementUtil.getDocumentFromString(zml);
			context.put("document", zmlDoc);
			Element config = zmlDoc.getDocumentElement();
			Elements element = new Elements(context, config);
			StringBuilder updatedConfig = element.getConfigZML();
			// The regenerated config is parsed again so the builder content is produced from the
			// normalised markup rather than from the raw input.
			Document newDoc = ElementUtil.getDocumentFromString(updatedConfig.toString());
			Elements updatedElements = new Elements(context, newDoc.getDocumentElement());
			addToValueStack("response", updatedElements.getBuilderContent());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return SUCCESS;
	}

	/**
	 * Finds the element with the given id in the stored page content and returns its editor ZML.
	 * Ids inside it are converted to link names and collections to their export form, the same
	 * steps used by getEditorStringForApplicationIDE.
	 */
	public String getElemZmlFromId() {
		String elemID = request.getParameter("elemID");
		String zmlcode = "";
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try {
			Map<String, Object> context = new HashMap<String, Object>();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage htmlPage = app.getZCPage(pageBean.getPageLinkName());
			StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
			context.put("isEditor", true);
			context.put("appLinkName", pageBean.getAppLinkName());
			context.put("serviceType", "creator");
			Element doc = ElementUtil.getDocumentFromString(fileContent.toString()).getDocumentElement();
			Element elemConfig = PageElementUtil.getElementById(doc, elemID);
			zmlcode = Elements.getElementForConfig(context, elemConfig).getEditorZML().toString();
			zmlcode = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(htmlPage), zmlcode);
			zmlcode = PageVariablesUtil.convertCollectionForExport(htmlPage, zmlcode);
			addToValueStack("response", zmlcode);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return SUCCESS;
	}

	/**
	 * Writes the image list from RecordSummary.getPageImages as the response body.
	 */
	public void getUsedImages() {
		try {
			RecordSummary summary = new RecordSummary();
			response.setContentType("application/json");
			response.getWriter().print(summary.getPageImages());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
		}
	}

	/**
	 * Writes the AR set details that ARDetails returns for model type 1.
	 */
	public void getARMarkerSet() {
		setAppBean();
		try {
			ARDetails arDetails = ARDetails.getInstance();
			response.setContentType("application/json");
			response.getWriter().print(arDetails.getARSetDetailsByModelType(1));
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Error while getting AR Marker Sets : {0}", e);
		}
	}

	/**
	 * Compiles and stores a page snippet script when scripttype is "htmlpageadd" or
	 * "htmlpagemodify". It pushes a JSON result, bumps the page's modified time and sends a push
	 * notification. Other script types do nothing inside the first try. Failures are turned into a
	 * "failure" JSON with an adjusted line number.
	 */
	public String storeFunction() throws JSONException {
		setAppBean();
		ValueStack stack = ActionContext.getContext().getValueStack();
		Map<String, Object> context = new HashMap<String, Object>();
		String scripttype = request.getParameter("scripttype");
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			Long appID = app.getApplicationId();
			String inputStr = request.getParameter("text");
			Long htmlviewid = null;
			// htmlviewid is optional here. A blank value stays null, which the notification later
			// sends as the text "null".
			if (request.getParameter("htmlviewid") != null && !request.getParameter("htmlviewid").trim().isEmpty()) {
				htmlviewid = Long.parseLong(request.getParameter("htmlviewid"));
			}
			CreatorRequest populateRequest = new CreatorRequest(getLoginIpAddress(),
					"" + getLoginUserZuid());
			if (scripttype.equalsIgnoreCase("htmlpagemodify") || scripttype.equalsIgnoreCase("htmlpageadd")) {
				JSONObject responseJSON = new JSONObject();
				String dispName = "";
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScriptElement(Boolean.TRUE);
				long pageID = Long.parseLong(request.getParameter("parentPageId"));
				// Adding creates a new snippet under the parent page (page id 0, not an update).
				// Modifying targets the existing view id from htmlviewid, which must then be
				// numeric.
				if (scripttype.equalsIgnoreCase("htmlpageadd")) {
					wfBean.setPageID(0L);
					wfBean.setParentPageId(pageID);
					wfBean.setUpdate(false);
				} else {
					Long viewID = Long.parseLong(request.getParameter("htmlviewid"));
					wfBean.setViewID(viewID);
					wfBean.setUpdate(true);
				}
				ZCPage page = mmb.getZCPage(pageID);
				wfBean.setScript(inputStr);
				wfBean.setAppLinkName(pageBean.getAppLinkName());
				wfBean.setAppID(appID);
				wfBean.setLoginZUID(getLoginUserZuid());
				wfBean.setOwnerZUID(getSharedByZUID());
				wfBean.setVariableStore(PageVariablesUtil.getVariableStore(page));
				// Populates the workflow from the script using the page's variable store. The
				// returned workflow id and the view id and link name set on wfBean form the
				// response.
				Long workflowid = ConstrainedPopulation.populateWorkflowPage(wfBean, populateRequest);
				String htmllinkname = wfBean.getViewLinkName();
				responseJSON.put("status", "success");
				responseJSON.put("workflowid", "" + workflowid);
				responseJSON.put("htmlViewId", "" + wfBean.getComponentId());
				responseJSON.put("htmlViewLinkName", htmllinkname);
				responseJSON.put("dispName", dispName);

				// Connection flags are reported both for the snippet's workflow and for the whole
				// parent page.
				JSONObject connectionReferencesInPS = ComponentReferenceUtil
						.getInstance(appID, workflowid).isConnectionReferencedInPS();

				responseJSON.put("isConnectionReferenced", connectionReferencesInPS.getBoolean("is_referenced"));
				responseJSON.put("isConnectionDeprecated", connectionReferencesInPS.getBoolean("is_deprecated"));

				JSONObject connectionReferencesInPages = ComponentReferenceUtil
						.getInstance(appID, page.getLinkName()).isConnectionReferencedInPages();
				responseJSON.put("hasConnectionsInPages", connectionReferencesInPages.getBoolean("is_referenced"));
				responseJSON.put("isConnectionDeprecatedInPages",
						connectionReferencesInPages.getBoolean("is_deprecated"));
				context.put("response", responseJSON);
				stack.push(context);
				// The modified time is bumped for the parent page id from the request, not for the
				// snippet.
				String pageId = request.getParameter("parentPageId");
				AppUpdateManager.getInstance(appID).updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5,
						Long.valueOf(pageId), PackageConstants.PackageComponentStatus.MODIFIED.toString());

				// Notifies the org user's sessions that one element of the page changed, and
				// whether it was a modify.
				JSONObject notify = new JSONObject();
				notify.put("EVENT", "CREATOR_PAGE_NOTIFICATION");
				JSONObject pageDetails = new JSONObject();
				pageDetails.put("ZCPAGES_ID", pageId);
				pageDetails.put("IS_SINGLE_ELEMENT", Boolean.TRUE);
				pageDetails.put("IS_SNIPPET_MODIFY", scripttype.equalsIgnoreCase("htmlpagemodify"));
				pageDetails.put("HTML_VIEW_ID", "" + htmlviewid);
				pageDetails.put("HTML_VIEW_LINKNAME", htmllinkname);
				notify.put("INFO", pageDetails);
				PushNotifier.getInstance().sendCustomMessage(SecurityRequestWrapper.getInstance(request).getOrgUser(),
						notify);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			JSONObject responseJSON = new JSONObject();
			int lineNo = -1;
			responseJSON.put("status", "failure");
			String errormsg = e.getMessage();
			if (scripttype.equalsIgnoreCase("htmlpagemodify") || scripttype.equalsIgnoreCase("htmlpageadd")) {
				// Picks the line number out of messages like "Error at line number : <span>7".
				Pattern pattern = Pattern.compile("Error at line number\\s*:\\s*<span>([0-9]+)*");
				Matcher matcher = pattern.matcher(errormsg == null ? "" : errormsg);
				if (matcher.find()) {
					String linenum = matcher.group(1).trim();
					lineNo = Integer.parseInt(linenum) - 3;
					// Every occurrence of the digit text in the message is replaced by the
					// adjusted number.
					errormsg = errormsg.replace(linenum, "" + lineNo);
				} else {
					// For snippet types, a message without the line marker is replaced by a
					// generic text. Other script types keep the raw message.
					errormsg = "Error Occured";
				}
			}
			responseJSON.put("errorMessage", errormsg);
			responseJSON.put("lineNumber", lineNo);
			context.put("response", responseJSON);
			stack.push(context);
		}
		// Draft tracking runs in its own try after the response is pushed, and only for
		// modifications, so a failure here is logged and does not change the response.
		try {
			if (scripttype.equalsIgnoreCase("htmlpagemodify")) {
				PageDraftDAO pageDraftDAO = new PageDraftDAO();
				ZCPage page = MetaManagerBeanImpl.getInstance()
						.getZCPage(Long.parseLong(request.getParameter("parentPageId")));
				pageDraftDAO.setPage(page);
				PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * Creates a panel preset from the presetData JSON and writes the created preset back. The
	 * appId inside presetData is read before creation and used to bump the web app's modified
	 * time.
	 */
	public void addPagePreset() {
		response.setContentType("application/json");
		try(PrintWriter writer = response.getWriter()) {
			String presetData = request.getParameter("presetData");
			JSONObject preset = new JSONObject(presetData);
			Long appId = preset.getLong("appId");
			PageDataManager dataManager = new PageDataManager();
			preset = dataManager.createNewPreset(presetData);
			AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
			writer.print(preset);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Updates an existing preset, then parses presetData again to find the app whose modified time
	 * is bumped, and writes "success". The update runs before appId is read, so a missing appId
	 * throws after the preset has already been updated.
	 */
	public void updatePagePreset() {
		try(PrintWriter writer = response.getWriter()) {
			String presetData = request.getParameter("presetData");
			PageDataManager dataManager = new PageDataManager();
			dataManager.updateExistingPreset(presetData, false);
			JSONObject preset = new JSONObject(presetData);
			AppUpdateManager.getInstance().updateWebAppModifiedTime(preset.getLong("appId"));
			writer.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Deletes a panel preset unless something references it. The answer is {"message", "value"}
	 * with either an HTML warning or the preset name.
	 */
	public void deletePagePreset() {
		try(PrintWriter writer = response.getWriter()) {
			JSONObject responseJSON = new JSONObject();
			Long presetId = Long.valueOf(request.getParameter("presetId"));
			PagePanelPresetMeta presetMeta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(presetId);
			Long presetAppId = presetMeta.getPagePanelPresetEntity().getApplicationId();
			String presetName = PagePresetUtil.getPresetNameFromId(presetId);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(pageBean.getAppLinkName());
			dataMap.put("presetId", presetId);
			dataMap.put("pageId", app.getZCPage(pageBean.getPageLinkName()).getPageId());
			dataMap.put("app", app);
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
			dataMap.put("resource_bundle", rb);
			dataMap.put("reference_category", ReferenceConstants.References_Category.PRESETDELETION);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			// Collects references to this preset for the preset-deletion category. A non-empty
			// string means the preset is still in use.
			String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
			if(!errorMsg.isEmpty()) {
				// Puts a localized warning block in front of the reference list and answers
				// "error" without deleting.
				errorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+ PopulationUtil.getMessage(rb, "zcpage.builder.preset.delete.msg", null) +"</p></div>" + errorMsg;
				responseJSON.put("message", "error");
				responseJSON.put("value", errorMsg);
				writer.print(responseJSON);
			} else if(errorMsg.isEmpty() && request.getParameter("checkOnlyReferences") != null){
				responseJSON.put("message", "success");
				responseJSON.put("value", presetName);
				writer.print(responseJSON);
			} else {
				PageDataManager dataManager = new PageDataManager();
				dataManager.deletePanelPreset(presetId);
				responseJSON.put("message", "success");
				responseJSON.put("value", presetName);
				AppUpdateManager.getInstance().updateWebAppModifiedTime(presetAppId);
				if(FeatureStatusUtil.isNewSandboxEnabled() &&  EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					AppUpdateManager.getInstance(presetAppId).updateDeletedComponents(
							com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PAGEPANELPRESET,
							presetId, null);
				}
				writer.print(responseJSON);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Writes preset information for the app id given in the request.
	 */
	public void getPagePresets() {
		response.setContentType("application/json");
		try(PrintWriter writer = response.getWriter()) {
			Long appId = Long.valueOf(request.getParameter("appId"));
			PageDataManager dataManager = new PageDataManager();
			writer.print(dataManager.getAppPresetsInfo(appId));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Writes the metadata of one preset by id, with the flag passed as true.
	 */
	public void getPagePresetMeta() {
		response.setContentType("application/json");
		try(PrintWriter writer = response.getWriter()) {
			Long presetId = Long.valueOf(request.getParameter("presetId"));
			writer.print(PagePresetUtil.getPresetMeta(presetId, true));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Saves a design-studio screen. It validates each submitted element's ZML, inserts new
	 * elements, updates existing ones and deletes elements no longer sent. It then writes the
	 * screen content to "content.json" in file storage and bumps the modified time and draft
	 * state. Any failure answers HTTP 500 with the message.
	 */
	public String saveDesignStudio() {
		response.setContentType("application/json");
		JSONObject responseJSON = new JSONObject();
		try {
			PrintWriter writer = response.getWriter();
			setAppBean();
			String content = request.getParameter("content");
			String elementsParam = request.getParameter("elements");
			
			// Empty or missing content is refused with HTTP 400 before anything is read or stored.
			if (content == null || content.isEmpty()) {
				responseJSON.put("success", false);
				responseJSON.put("message", "Content cannot be empty");
				response.setStatus(400);
				writer.print(responseJSON.toString());
				writer.close();
				return ERROR;
			}

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppBean().getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			Long pageId = page.getPageId();
			// Elements and the content file are both keyed by the screen id that belongs to this
			// page.
			Long screenId = PageQueryUtil.getScreenIdByPageId(pageId);

			/*  Elements Update Logic for Design Studio */
			if (elementsParam != null && !elementsParam.isEmpty()) {
				JSONArray elementsArray = new JSONArray(elementsParam);
				ZCPage zcPage = mmb.getZCPage(pageId);
				// Link names of the elements already stored for the screen. They are compared with
				// the incoming ids to decide between insert, update and delete.
				Set<String> existingElemIds = PageQueryUtil.getAllElemLinkNamesByDesignStudioId(screenId);
				Set<String> incomingElemIds = new HashSet<>();
				
				// New rows are collected in one batch, and updates go into the fetched data
				// object, so both are written once after the loop.
				DataObject newElemsBatch = DataAccess.constructDataObject();
				DataObject existingElemsDO = PageQueryUtil.fetchDesignStudioElemsDO(screenId);
				boolean hasUpdates = false;
				
				Long currentUserId = AppCreatorUtil.getCurrentUserId(null);

				for (int i = 0; i < elementsArray.length(); i++) {
					JSONObject elemObj = elementsArray.getJSONObject(i);
					String elementId = elemObj.getString("elementId");
					String elemType = elemObj.getString("elemType");
					incomingElemIds.add(elementId);
					
					// Validate and Format ZML
					String zmlString = elemObj.getString("zml");
					// Every element is checked against the element schema. An invalid one throws
					// before any batch is written, so no element change from this request is
					// persisted.
					String xsdPath = ConfigUtil.getWebinfHome() + File.separator + "schema-pageelemzml.xsd";
					ZmlValidator.validateZml(xsdPath, zmlString);

					Document zmlDoc = ElementUtil.getDocumentFromString(zmlString);
					Element xml = zmlDoc.getDocumentElement();

					// Each element gets a fresh context with its own "elementIDs" set and the
					// design-studio flag.
					Map<String, Object> contextMap = new HashMap<String, Object>();
					contextMap.put("zcpage", zcPage);
					contextMap.put("isDesignStudio", true);
					contextMap.put("elementIDs", new HashSet<String>());
					
					// What gets stored is the normalised config ZML produced by Elements, not the
					// raw submitted string.
					String processedZml = Elements.getElementForConfig(contextMap, xml).getConfigZML().toString();
					
					if (!existingElemIds.contains(elementId)) {
						PageQueryUtil.addNewDesignStudioElem(newElemsBatch, screenId, elementId, elemType, processedZml, currentUserId);
					} else {
						PageQueryUtil.updateDesignStudioElem(existingElemsDO, elementId, processedZml, currentUserId);
						hasUpdates = true;
					}
				}
				
				// Add and update run only when there is something to write, skipping empty
				// persistence calls.
				if(!newElemsBatch.isEmpty()){
					ZohoCreatorUtil.getPersistence().add(newElemsBatch);
				}
				if(hasUpdates) {
					ZohoCreatorUtil.getPersistence().update(existingElemsDO);
				}
				
				// After removing incoming ids, whatever remains is stale and gets deleted. Stored
				// {a, b} with incoming [b, c] adds c, updates b and deletes a.
				existingElemIds.removeAll(incomingElemIds);
				if(!existingElemIds.isEmpty()) {
					PageQueryUtil.deleteDesignStudioElemsByLinkName(pageId, existingElemIds);
				}
			}

			// The raw content is written as UTF-8 bytes. The try-with-resources closes the stream
			// before the modified time is bumped.
			DesignStudioScreenStorage storage = DesignStudioScreenStorage.newInstance(app.getApplicationId(), screenId);
			try (OutputStream outputStream = storage.storeContent("content.json")) {
				outputStream.write(content.getBytes(StandardCharsets.UTF_8));
			}

			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(
					PackageConstants.PackageComponentType.PAGEC5, page.getPageId(),
					PackageConstants.PackageComponentStatus.MODIFIED.toString());

			PageDraftDAO pageDraftDAO = new PageDraftDAO();
			pageDraftDAO.setPage(page);
			PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
			responseJSON.put("success", true);
			responseJSON.put("status", "Saved");
			writer.print(responseJSON.toString());
			writer.close();
			return SUCCESS;
		} catch (Exception e) {
			// The error response reuses responseJSON. If writing it fails as well, that second
			// failure is only logged.
			logger.log(Level.SEVERE, "Error in saveDesignStudio", e);
			try {
				responseJSON.put("success", false);
				responseJSON.put("message", e.getMessage());
				response.setStatus(500);
				response.getWriter().print(responseJSON.toString());
				response.getWriter().close();
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Error writing error response", ex);
			}
			return ERROR;
		}
	}

	/**
	 * Lists the page elements that use one page variable: snippets, criteria-bearing elements, the
	 * page's onload function and widgets. Each hit is written as {elementId, elementName,
	 * element[, attribute]}.
	 */
	public void getUsedParamsList() {
		response.setContentType("application/json");
		JSONArray responseJSON = new JSONArray();
		try(PrintWriter writer = response.getWriter()) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			Long appID = app.getApplicationId();
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			String pagezml = page.getPageContent();
			Element doc = ElementUtil.getDocumentFromString(pagezml.toString()).getDocumentElement();
			PageDataManager pageDataObj = new PageDataManager();
			JSONArray snippetMeta = new JSONArray(request.getParameter("snippetMeta"));
			JSONArray criteriaMeta = new JSONArray(request.getParameter("criteriaMeta"));
			JSONArray widgetMeta = new JSONArray(request.getParameter("widgetMeta"));
			// pageFuncWfId is optional, while variableId and the three JSON array parameters must
			// be present and valid.
			Long pageFuncWfId = request.getParameter("pageFuncWfId") != null
					? Long.parseLong(request.getParameter("pageFuncWfId"))
					: null;
			Long variableId = Long.parseLong(request.getParameter("variableId"));
			String variableName = PageVariablesUtil.getVarNameFromId(page, variableId);
			// Criteria text refers to page variables as "input.<name>", so variable "total" is
			// searched for as "input.total".
			String variableNameInCriteria = "input." + variableName;
			if (snippetMeta.length() != 0) {
				// Maps each snippet's html view id (as a string key) to its workflow id. Each
				// snippet element is then found in the page ZML by its htmlViewId attribute.
				JSONObject htmlWorkFlowIdsObj = pageDataObj.getWorkFlowIdsForScriptElements(snippetMeta, page);
				Iterator iterator = htmlWorkFlowIdsObj.keySet().iterator();
				while (iterator.hasNext()) {
					Long htmlViewId = Long.parseLong((String) iterator.next());
					Long workflowId = htmlWorkFlowIdsObj.getLong(htmlViewId.toString());
					Element elem = PageElementUtil.getElementsByAttr(doc, "htmlViewId", "" + htmlViewId);
					// Scripts that store parameter ids are checked by variable id. Older scripts
					// are parsed again with TreeWalker and checked by variable name.
					if (PageQueryUtil.checkIfScriptContainsParamId(workflowId)) {
						if (PageQueryUtil.isPageVariableUsedInScript(workflowId, variableId)) {
							JSONObject elementDetails = new JSONObject();
							elementDetails.put("elementId", elem.getAttribute("id"));
							elementDetails.put("elementName", elem.getAttribute("elementName"));
							elementDetails.put("element", "snippets");
							responseJSON.put(elementDetails);
						}
					} else {
						// The stored script is validated with the current user and owner so that
						// getUsedParams can list the names it references.
						String content = DelugeScriptHandler.getRenderScript(workflowId, appID).getScript();
						WorkflowBean wfBean = new WorkflowBean();
						wfBean.setAppLinkName(pageBean.getAppLinkName());
						wfBean.setAppID(appID);
						wfBean.setLoginZUID(getLoginUserZuid().longValue());
						wfBean.setOwnerZUID(getSharedByZUID().longValue());
						wfBean.setViewID(htmlViewId);
						wfBean.setScript(content);
						wfBean.setScriptElement(Boolean.TRUE);
						TreeWalker walker = TreeWalker.getInstance(wfBean);
						JSONArray usedParamArray = new JSONArray(walker.validateWorkflowPage(wfBean).getUsedParams());
						if (usedParamArray.toList().contains(variableName)) {
							JSONObject elementDetails = new JSONObject();
							elementDetails.put("elementId", elem.getAttribute("id"));
							elementDetails.put("elementName", elem.getAttribute("elementName"));
							elementDetails.put("element", "snippets");
							responseJSON.put(elementDetails);
						}

					}
				}
			}

			// Each criteria entry is a workflow id. Its element is found through the
			// criteriaFileId attribute, and matches report the tag name with attribute "criteria".
			if (criteriaMeta.length() != 0) {
				for (int i = 0; i < criteriaMeta.length(); i++) {
					Long workflowId = Long.parseLong(criteriaMeta.get(i).toString());
					Element elem = PageElementUtil.getElementsByAttr(doc, "criteriaFileId", "" + workflowId);
					if (PageQueryUtil.checkIfScriptContainsParamId(workflowId)) {
						if (PageQueryUtil.isPageVariableUsedInScript(workflowId, variableId)) {
							JSONObject elementDetails = new JSONObject();
							elementDetails.put("elementId", elem.getAttribute("id"));
							elementDetails.put("elementName", elem.getAttribute("elementName"));
							elementDetails.put("element", elem.getTagName());
							elementDetails.put("attribute", "criteria");
							responseJSON.put(elementDetails);
						}
					} else {
						// Without stored parameter ids, a plain substring search over the three
						// criteria attributes decides whether the variable is used.
						if (elem.getAttribute("criteria").contains(variableNameInCriteria)
								|| elem.getAttribute("DelugeCriteria").contains(variableNameInCriteria)
								|| elem.getAttribute("criteriaString").contains(variableNameInCriteria)) {
							JSONObject elementDetails = new JSONObject();
							elementDetails.put("elementId", elem.getAttribute("id"));
							elementDetails.put("elementName", elem.getAttribute("elementName"));
							elementDetails.put("element", elem.getTagName());
							elementDetails.put("attribute", "criteria");
							responseJSON.put(elementDetails);
						}
					}
				}
			}

			// The page's onload function is reported under the fixed id "pageOnloadScript".
			if (pageFuncWfId != null) {
				if (PageQueryUtil.isPageVariableUsedInScript(pageFuncWfId, variableId)) {
					JSONObject elementDetails = new JSONObject();
					elementDetails.put("elementId", "pageOnloadScript");
					elementDetails.put("elementName", "Page Script");
					elementDetails.put("element", "pagefunction");
					responseJSON.put(elementDetails);
				}

			}

			// Widgets are matched by proxy widget id through the widgetsId attribute.
			if (widgetMeta.length() != 0) {
				for (int i = 0; i < widgetMeta.length(); i++) {
					Long proxyWidgetId = Long.parseLong(widgetMeta.get(i).toString());
					Element elem = PageElementUtil.getElementsByAttr(doc, "widgetsId", "" + proxyWidgetId);
					if (PageQueryUtil.checkIfWidgetContainsPageVariableId(proxyWidgetId, variableId)) {
						JSONObject elementDetails = new JSONObject();
						elementDetails.put("elementId", elem.getAttribute("id"));
						elementDetails.put("elementName", elem.getAttribute("elementName"));
						elementDetails.put("element", elem.getTagName());
						responseJSON.put(elementDetails);
					}
				}
			}
			writer.print(responseJSON);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Pushes the page's onload script for editing. It pushes the HTML-encoded script text, its
	 * workflow id, connection flags and the page variables the script uses.
	 */
	public String getPageFunction() {
		Map<String, Object> context = new Hashtable<String, Object>();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			Long workflowId = page.getOnloadScriptId();
			String functionString = "";
			functionString = DelugeScriptHandler.getRenderScript(workflowId, app.getApplicationId()).getScript();
			ArrayList<Long> usedVar = PageQueryUtil.getPageVarsUsedInScript(workflowId);
			context.put("htmlviewid", workflowId);
			// The script is HTML-encoded because the view writes it into markup.
			context.put("workflowStr", IAMEncoder.encodeHTML(functionString));
			JSONObject connectionReferences = ComponentReferenceUtil.getInstance(app.getApplicationId(), workflowId)
					.isConnectionReferencedInPageFunction();
			context.put("isConnectionReferenced", connectionReferences.get("is_referenced"));
			context.put("isConnectionDeprecatedInPs", connectionReferences.get("is_deprecated"));
			// The used variable ids are joined and split again to make a JSON array of strings, so
			// [12, 34] becomes "12,34" and then ["12", "34"]. An empty list gives [].
			context.put("usedPageVar", !usedVar.isEmpty() ? new JSONArray(StringUtils.join(usedVar, ",").split(",")) : new JSONArray());
			ValueStack stack = ActionContext.getContext().getValueStack();
			stack.push(context);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * Compiles and stores the page's onload function. On the first save it links the new workflow
	 * to the page. It then tracks the draft, bumps the modified time and notifies sessions. The
	 * "response" JSON is pushed on both success and failure.
	 */
	public String storePageFunction() {
		Map<String, Object> context = new HashMap<String, Object>();
		ValueStack stack = ActionContext.getContext().getValueStack();
		JSONObject responseJSON = new JSONObject();
		try {
			WorkflowBean wfBean = new WorkflowBean();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			wfBean.setPageLinkName(pageBean.getPageLinkName());
			wfBean.setAppLinkName(pageBean.getAppLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setScript(request.getParameter("content"));
			wfBean.setOwnerZUID(getSharedByZUID().longValue());
			wfBean.setVariableStore(PageVariablesUtil.getVariableStore(page));
			Long workflowId = page.getOnloadScriptId();
			// The existing workflow id, or null for a new function, is passed as fileID. The id
			// that population returns is the one used afterwards.
			wfBean.setFileID(workflowId);
			workflowId = ConstrainedPopulation.populatePageFunction(wfBean);
			// The page is checked again for an onload id. When it has none, the returned id is
			// written to the page through PageDataManager, with pageId placed on the bean first.
			if(page.getOnloadScriptId() == null) {
				PageDataManager pageObj = new PageDataManager();
				pageBean.setPageId(page.getPageId());
				pageObj.initParams(pageBean);
				pageObj.populatePageFunctionId(workflowId);
			}
			PageDraftDAO pageDraftDAO = new PageDraftDAO();
			pageDraftDAO.setPage(page);
			PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(
					PackageConstants.PackageComponentType.PAGEC5, page.getPageId(),
					PackageConstants.PackageComponentStatus.MODIFIED.toString());
			ArrayList<Long> usedVar = PageQueryUtil.getPageVarsUsedInScript(workflowId);
			responseJSON.put("status", "success");
			responseJSON.put("pageFuncWfId", "" + workflowId);
			JSONObject connectionReferences = ComponentReferenceUtil.getInstance(app.getApplicationId(), workflowId)
					.isConnectionReferencedInPageFunction();
			responseJSON.put("isConnectionReferenced", connectionReferences.getBoolean("is_referenced"));
			responseJSON.put("isConnectionDeprecatedInPs", connectionReferences.getBoolean("is_deprecated"));
			responseJSON.put("usedPageVar", !usedVar.isEmpty() ? new JSONArray(StringUtils.join(usedVar, ",").split(",")) : new JSONArray());

			// To update pages references
			responseJSON.put("hasConnectionsInPages",
					ComponentReferenceUtil.getInstance(app.getApplicationId(), pageBean.getPageLinkName())
							.isConnectionReferencedInPages().getBoolean("is_referenced"));
			// The page-level connection flags are fetched by two separate calls, one per flag.
			responseJSON.put("isConnectionDeprecated",
					ComponentReferenceUtil.getInstance(app.getApplicationId(), pageBean.getPageLinkName())
							.isConnectionReferencedInPages().getBoolean("is_deprecated"));

			// The notification marks a whole-page script change rather than a single-element one.
			JSONObject notify = new JSONObject();
			notify.put("EVENT", "CREATOR_PAGE_NOTIFICATION");
			JSONObject pageDetails = new JSONObject();
			pageDetails.put("ZCPAGES_ID", "" + page.getPageId());
			pageDetails.put("IS_SINGLE_ELEMENT", Boolean.FALSE);
			pageDetails.put("IS_PAGE_SCRIPT_MODIFY", Boolean.TRUE);
			pageDetails.put("PAGE_FUNC_WF_ID", "" + workflowId);
			pageDetails.put("PAGE_SCRIPT_LINKNAME", "pageOnloadScript");
			notify.put("INFO", pageDetails);
			PushNotifier.getInstance().sendCustomMessage(SecurityRequestWrapper.getInstance(request).getOrgUser(),
					notify);
		} catch (Exception e) {
			// Unlike storeFunction, the line number here is reported as parsed, without
			// subtracting 3. Without the marker the message becomes the generic text.
			int lineNo = -1;
			String errormsg = e.getMessage();
			Pattern pattern = Pattern.compile("Error at line number\\s*:\\s*<span>([0-9]+)*");
			Matcher matcher = pattern.matcher(errormsg == null ? "" : errormsg);
			if (matcher.find()) {
				lineNo = Integer.parseInt(matcher.group(1).trim());
			} else {
				errormsg = "Error Occured";
			}
			responseJSON.put("status", "failure");
			responseJSON.put("errorMessage", errormsg);
			responseJSON.put("lineNumber", lineNo);
			logger.log(Level.SEVERE, e.getMessage());
		}
		// Pushed after the try so the view always finds a "response", whether the save worked or
		// not.
		context.put("response", responseJSON);
		stack.push(context);
		return SUCCESS;
	}

	/**
	 * Runs the page's onload script in the builder with argument values taken from the request.
	 * The outcome goes into request attributes: "scriptExecutionStatus", plus "varOutput" on
	 * success or "errorMessage" on failure, and "logMessage" when the script logged anything.
	 */
	public String executePageFunction() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			AccessLog accesslog = LogContext.getAccessLog();
			if (accesslog != null) {
				accesslog.setAppId(app.getApplicationId());
				accesslog.setAppName(app.getApplicationLinkName());
				accesslog.setComponentId(page.getPageId());
				accesslog.setComponentName(page.getLinkName());
				accesslog.setComponentType(AccessLog.ComponentType.PAGE);
			}
			PageVariableStore pageVariables = PageVariableStore.getInstance();
			// Variables are keyed by parameter id, so values are bound by id and not by name.
			pageVariables.setIsExecutionById(true);
			Iterator<PageParam> itr = page.getPageParams().values().iterator();
			String argValuesStr = request.getParameter("argValues");
			JSONObject argValues = argValuesStr != null ? new JSONObject(argValuesStr) : null;
			// With no argValues parameter, no page variables are added before execution.
			if (argValues != null) {
				while (itr.hasNext()) {
					PageParam param = itr.next();
					// Parameters missing from argValues are still registered, with a null value,
					// so the script sees every declared variable.
					if (!argValues.has("" + param.getParamId())) {
						pageVariables.addVariableForExec(param.getParamId(),
								PageVariablesUtil.getDelugeDataType(param.getDataType()), null);
						continue;
					}
					Object value = argValues.get("" + param.getParamId());
					// data type 5 holds a collection
					if (param.getDataType() == 5 && value != null) {
						value = PageVariablesUtil.convertStrToCollection(param.getParamName(), value);
					}
					pageVariables.addVariableForExec(param.getParamId(),
							PageVariablesUtil.getDelugeDataType(param.getDataType()), value);
				}
			}
			Long sharedBy = getSharedByZUID();
			String loginUser = AppCreatorUtil.getLoginUserZuid(request);
			String sharedByDisp = pageBean.getSharedBy();
			String ownerEmailID = AppCreatorUtil.getEmailFromZuid(sharedBy);
			String loginUserEmailID = AppCreatorUtil.getLoginUserEmail();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			String loginUserDisp = zohoCreatorBean.getScreenName(loginUserEmailID);
			if (StringUtils.isBlank(loginUserDisp)) {
				loginUserDisp = SpaceUtil.getScreenNameFromZid(loginUser);
			}
			String appLinkName = pageBean.getAppLinkName();
			String ipAddress = AppCreatorUtil.getIPAddress(request);
			// System properties for the run come from the owner, the logged-in user (screen name
			// from the bean, or from the user's zid when blank), the app link name and the client
			// IP.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(sharedBy, Long.valueOf(loginUser),
					sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, appLinkName, ipAddress);
			Resultant result = DelugeExecution.executePageScript(page.getOnloadScriptId(), sharedBy, app, systemProps,
					pageVariables, 0);
			String loggerString = ErrorUtil.getLoggerString(result);
			// An empty log string is treated like no log, so "logMessage" is set only when the
			// script actually logged text.
			if (loggerString != null && !loggerString.equals("")) {
				request.setAttribute("logMessage", loggerString);
			}
			// On success, each variable the script uses is read back from the page variable store
			// and reported under its variable name.
			if (!result.isFailure()) {
				PageVariableStore varStore = (PageVariableStore) ExecutionUtil.getVariableStoreByType(result,
						VariableUtil.VariableType.PAGE);
				JSONObject varOutput = new JSONObject();
				Iterator<Long> iterator = PageQueryUtil.getPageVarsUsedInScript(page.getOnloadScriptId()).iterator();
				while(iterator.hasNext()) {
					Long paramId = iterator.next();
					SpecialVariable variable = PageVariablesUtil.getVariableFromStore(varStore, paramId);
					varOutput.put("" + PageVariablesUtil.getVarNameFromId(page, paramId), variable.getSpecialValue());
				}
				request.setAttribute("scriptExecutionStatus", "success");
				request.setAttribute("varOutput", varOutput);
			}
			else {
				// The failure message is produced from the execution exception, with "Error in
				// executing page script" as its fallback.
				request.setAttribute("scriptExecutionStatus", "failure");
				request.setAttribute("errorMessage", ErrorUtil.generateErrorMessage(result.getExecException(), true, "Error in executing page script"));
				logger.log(Level.SEVERE, "Error in page script execution in builder, no of statements executed: {0}", result.getTotalStatements());
			}
		}catch (Exception e) {
			// An exception outside the script run only sets the failure status. No errorMessage is
			// provided.
			logger.log(Level.SEVERE, "Error in page script execution in builder", e);
			request.setAttribute("scriptExecutionStatus", "failure");
		}
		return SUCCESS;
	}
	
	/**
	 * Gets widget configuration fields for a particular widget.
	 */
	public void getWidgetConfiguration() {
		// Both parameters are read before the try, so a missing or non-numeric widgetId throws out
		// of the action instead of being logged.
		Long proxyWidgetId = Long.parseLong(request.getParameter("widgetId"));
		boolean fetchMetaOnly = Boolean.parseBoolean(request.getParameter("fetchMetaOnly"));
		response.setContentType("application/json");
		try {
			PrintWriter writer = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			// A non-proxy widget id is translated to the app's proxy id first, because
			// configuration is stored per proxy widget.
			if (WidgetsUtil.isNotProxyWidgetId(proxyWidgetId)) {
				proxyWidgetId = WidgetsUtil.getProxyWidgetId(proxyWidgetId, app.getApplicationId());
			}
			// fetchMetaOnly=true passes false, asking for metadata without the saved values.
			// Absent or false passes true.
			JSONArray configArray = WidgetsUtil.getWidgetConfigMeta(proxyWidgetId, page.getPageId(), !fetchMetaOnly, false);
			JSONObject data = new JSONObject();
			data.put("data", configArray);
			writer.print(data);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in getting Widget Configuration", e);
		}
	}
	
	/**
	 * Saves the configuration array for one widget on this page, then tracks the draft and bumps
	 * the page's modified time before answering {"status": "success"}. widgetId and config are
	 * parsed before the try, so bad input throws out of the action.
	 */
	public void savePageWidgetConfiguration() {
		Long proxyWidgetId = Long.parseLong(request.getParameter("widgetId"));
		JSONArray config = new JSONArray(request.getParameter("config"));
		response.setContentType("application/json");
		try {
			PrintWriter writer = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(pageBean.getAppLinkName());
			ZCPage page = app.getZCPage(pageBean.getPageLinkName());
			WidgetsUtil.saveWidgetConfiguration(page.getPageId(), proxyWidgetId, config);
			
			PageDraftDAO draftDAO = new PageDraftDAO();
			draftDAO.setPage(page);
			PageDraftBeanImpl.trackPageUpdate(draftDAO);
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.PAGEC5.getIntValue()),
					page.getPageId(), true);
			
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.PAGEC5.getIntValue()),
							page.getPageId(), true);
			}
			
			JSONObject data = new JSONObject();
			data.put("status", "success");
			writer.print(data);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in getting Widget Configuration", e);
		}
	}
}
