/*
 * Prepares the script editor pages and serves the editor's JSON and validation calls, as a
 * model-driven action whose model is the shared scriptBuilderForm. The page methods share one
 * setup order: initializeAccountDetail reads the account, getAppInstance loads the app named by
 * the model's app link name, and initAppParams and initializeFormDetails then fill the model, the
 * request attributes and the value stack for the view. getBuiltInFunctions, getMetaInfo and
 * validateExecute write their output straight to the response. validateExecute runs a posted
 * script through the Deluge tree walker and returns its log or error text.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.DelugeFunctions;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowEdit extends ApplicationEditBean implements ModelDriven<ScriptBuilderForm> {
	private static final long serialVersionUID = 6582306904978184344L;
	private static final Logger LOGGER = Logger.getLogger(WorkflowEdit.class.getName());
	/**
	 * Model filled from the request parameters and read by the view; every method below reads and
	 * writes this one instance.
	 */
	ScriptBuilderForm scriptBuilderForm = new ScriptBuilderForm();

	/**
	 * Returning the same instance each time lets request parameters bind onto the fields the page
	 * methods later read, such as the app and form link names.
	 */
	public ScriptBuilderForm getModel() {
		return scriptBuilderForm;
	}

	public ScriptBuilderForm getScriptBuilderForm() {
		return scriptBuilderForm;
	}

	public String showDashboard() {
		return "success";
	}

	/**
	 * Sets the free-flow flag to true only when the C4 script builder is off. initAppParams may
	 * later turn it on but never off, so it must run before initAppParams.
	 */
	private void initializeAccountDetail() {
		scriptBuilderForm.setSharedBy((String) request.getAttribute("sharedBy"));
		scriptBuilderForm.setSharedByDisp((String) request.getAttribute("sharedByDisp"));
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		boolean isFreeFlow = !BusinessUtil.isC4ScriptBuilderEnabled();
		scriptBuilderForm.setIsFreeFlow(isFreeFlow);
		scriptBuilderForm.setIsNewPopulation(isNewPopulation);
		addToValueStack("isNewPopulation", isNewPopulation);
	}

	/**
	 * Resolves the app from the model's app link name, so that name must already be bound from the
	 * request. A missing app makes getApplicationId throw, and the caller either catches this or
	 * lets it propagate.
	 */
	private ZCApplication getAppInstance() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scriptBuilderForm.getAppLinkName());
		addToValueStack("ZCAPP", app);
		request.setAttribute("appid", app.getApplicationId());
		return app;
	}

	@SuppressWarnings("null")
	private void initializeFormDetails(ZCApplication app) throws Exception {
		try {
			List<Form> forms = app.getFormEntitiesList();
			Long formID = -1l;
			int formType = -1;
			int noOfForms = forms.size();
			// It seems formType and totalButtons is for every form insde each form object
			if (noOfForms > 0) {
				String formLinkName = scriptBuilderForm.getFormLinkName();
				Form form = forms.get(0);
				Page_Component pageComponent = form.getFormIdBean();
				List formsList = new ArrayList(noOfForms);

				for (int i = 0; i < noOfForms; i++) {
					Form tmpForm = forms.get(i);
					Page_Component tmpPageComp = tmpForm.getFormIdBean();
					// Each row holds five values in a fixed order: form id, component name, link
					// id, form type and display name. The view depends on this order.
					List list = new ArrayList(5);
					list.add(tmpForm.getFormId());
					list.add(tmpPageComp.getComponentName());
					list.add(tmpForm.getFormLinkId());
					list.add(tmpForm.getFormType());
					list.add(tmpPageComp.getDisplayName());

					if (formLinkName != null && formLinkName.equals(tmpPageComp.getComponentName())) {
						form = tmpForm;
						pageComponent = tmpPageComp;
					}
					formsList.add(list);
				}
				scriptBuilderForm.setFormsList(formsList);
				formID = form.getFormId();
				formType = form.getFormType();
				// newForm sets scriptNewForm before calling here, so in that case the chosen form
				// is not copied into the model.
				if (!scriptBuilderForm.isScriptNewForm()) {
					scriptBuilderForm.setFormLinkName(pageComponent.getComponentName());
					scriptBuilderForm.setFormName(pageComponent.getDisplayName());
					scriptBuilderForm.setFormLinkID(form.getFormLinkId());
					formLinkName = scriptBuilderForm.getFormLinkName();
					String	shrinkLinkName = formLinkName;
					// Link names longer than 15 characters are cut for display, for example
					// "purchase_order_details" becomes "purchase_order_...".
					if(shrinkLinkName.length() > 15) {
						shrinkLinkName = shrinkLinkName.substring(0, 15) + "...";
					}
					request.setAttribute("shrinkedFormLinkName", shrinkLinkName);
					request.setAttribute("formID", formID);
					scriptBuilderForm.setFormID(formID);
				}
			} else {
				scriptBuilderForm.setScriptNewForm(true);
			}
			scriptBuilderForm.setTotalForms(noOfForms);
			// Maps event codes to message keys. Several codes share one key, for example 1, 12 and
			// 15 all map to "zc.script.validate".
			Hashtable<Integer, String> eventDisplayNameHash = new Hashtable<Integer, String>();
			eventDisplayNameHash.put(1, "zc.script.validate");
			eventDisplayNameHash.put(2, "zc.script.onsuccess");
			eventDisplayNameHash.put(3, "zc.script.onload");
			eventDisplayNameHash.put(12, "zc.script.validate");
			eventDisplayNameHash.put(13, "zc.script.onsuccess");
			eventDisplayNameHash.put(14, "zc.script.onload");
			eventDisplayNameHash.put(15, "zc.script.validate");
			eventDisplayNameHash.put(16, "zc.script.onsuccess");
			eventDisplayNameHash.put(10, "zc.script.onupdate");
			int i = -1;
			int buttonType = 1;	// ::TODO:: Un-used variable
			int eventType = 3;
			String eventString = eventDisplayNameHash.get(eventType);
			Long workflowid = null;
			List form_actions = new ArrayList();

			// For type 1 the loop runs once per hash entry, and the switch sets the listing order
			// to 3, 1, 2, 14, 12, 13, 15, 16. Each entry is [event code, message key, workflow id
			// 0].
			if (formType == 1) {
				for (i = 0; i < eventDisplayNameHash.size(); i++) {
					switch (i) {
					case 0:
						eventType = 3;
						break;
					case 1:
						eventType = 1;
						break;
					case 2:
						eventType = 2;
						break;
					case 3:
						eventType = 14;
						break;
					case 4:
						eventType = 12;
						break;
					case 5:
						eventType = 13;
						break;
					case 6:
						eventType = 15;
						break;
					case 7:
						eventType = 16;
						break;
					default:
						break;
					}
					eventString = eventDisplayNameHash.get(eventType);
					workflowid = new Long("0");
					List tmp_formactions = new ArrayList();
					tmp_formactions.add(eventType);
					tmp_formactions.add(eventString);
					tmp_formactions.add(workflowid);
					form_actions.add(tmp_formactions);
				}
			} else if (formType == 2) {
				scriptBuilderForm.setIsStatelessForm(true);
				buttonType = 1;
				eventType = 3;
				eventString = eventDisplayNameHash.get(eventType);
				workflowid = new Long("0");
				List tmp_formactions = new ArrayList();
				tmp_formactions.add(eventType);
				tmp_formactions.add(eventString);
				tmp_formactions.add(workflowid);
				form_actions.add(tmp_formactions);
				int butCount = 0;
				scriptBuilderForm.setTotalButtons(butCount);
			}
			request.setAttribute("form_actions", form_actions);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Copies the app's ids, names, date format and time zone into the model and the request. Free
	 * flow is then forced on when the "<sharedByDisp>_editormode" cookie is absent or equals
	 * "freeFlow", ignoring case.
	 */
	private void initAppParams(ZCApplication app) throws Exception {
		Long appID = app.getApplicationId();
		String appName = app.getApplicationName();
		String appLinkName = app.getApplicationLinkName();
		scriptBuilderForm.setAppID(appID);
		scriptBuilderForm.setAppLinkName(appLinkName);
		scriptBuilderForm.setAppName(appName);
		request.setAttribute("appid", appID);
		request.setAttribute("appname", appName);
		request.setAttribute("applinkname", appLinkName);
		request.setAttribute("dateformat", app.getDateFormat());
		request.setAttribute("timezone", app.getTimeZone());
		addToValueStack("ZCAPP", app);
		String currentMode = ZohoCreatorUtil.getCookieValue(request, getSharedByDisp() + "_editormode");
		if (currentMode == null || "freeFlow".equalsIgnoreCase(currentMode)) {
			scriptBuilderForm.setIsFreeFlow(true);
		}
	}

	/**
	 * Opens the form script editor. The migration runs before the model is filled, so the editor
	 * reads the app's scripts after migration. Any failure is logged, and the page is still
	 * returned with whatever was filled in.
	 */
	public String showForm() {
		try {
			initializeAccountDetail();
			ZCApplication app = getAppInstance();
			// Migrate Deluge Scripts which have dots to NewBuiltIn
			CommonUtil.triggerDelugeScriptnMigration(getServletRequest(), getSharedBy(), app.getApplicationLinkName(), "WORKFLOW EDIT");
			initAppParams(app);
			initializeFormDetails(app);
			// After initializeFormDetails, the link name is the chosen form's, or the first form's
			// when the requested one was not found.
			ZCForm form = app.getForm(scriptBuilderForm.getFormLinkName());
			addToValueStack("ZCFORM", form);
			addToValueStack("isBuilderComponent",isBuilderComponent());
			
			boolean showBetaFeaturePopup = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
			addToValueStack("showBetaFeaturePopup", showBetaFeaturePopup);
			if(showBetaFeaturePopup) {
				addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
			}
			
			
			scriptBuilderForm.setForm(form);
			Boolean isFormAction = true;
			request.setAttribute("isFormAction", isFormAction);
			String actionType = (String) GenerateForm.eventDisplayNameHash.get(3);
			scriptBuilderForm.setActionType(actionType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return getEditorInstance();
	}

	/**
	 * Like showForm, but it also resolves the component id of a field, or of a subform field, for
	 * a field-level action. The request attributes are set only when the resolved form id is
	 * positive.
	 */
	public String showFormAction() {
		try {
			initializeAccountDetail();
			ZCApplication app = getAppInstance();
			initAppParams(app);
			initializeFormDetails(app);
			ZCForm form = app.getForm(scriptBuilderForm.getFormLinkName());
			addToValueStack("ZCFORM", form);
			String formLinkName = scriptBuilderForm.getFormLinkName();
			Long formId = form.getFormId();
			String fieldLinkName = scriptBuilderForm.getFieldLinkName();
			String sfFieldLinkName = scriptBuilderForm.getSubformFieldLinkName();
			Boolean isFormAction = false;
			if (formId > 0) {
				scriptBuilderForm.setFormID(formId);
				scriptBuilderForm.setFormLinkName(formLinkName);
				scriptBuilderForm.setFormName(form.getDisplayName());
				scriptBuilderForm.setForm(form);
				String	shrinkLinkName = formLinkName;
				if(shrinkLinkName.length() > 15) {
					shrinkLinkName = shrinkLinkName.substring(0, 15) + "...";
				}
				Boolean isFormField = true;
				// When a subform field name is given, the id comes from that field in the subform
				// the outer field refers to, and isFormField becomes false.
				if (fieldLinkName != null && form.getFormField(fieldLinkName) != null) {
					Long formCompId = form.getFormField(fieldLinkName).getFormComponentId();
					if (sfFieldLinkName != null) {
						isFormField = false;
						ZCForm subform = form.getFormField(fieldLinkName).getRefForm();
						formCompId = subform.getFormField(sfFieldLinkName).getFormComponentId();
					}
					request.setAttribute("formcompid", formCompId);
					scriptBuilderForm.setFormCompID(formCompId);
				}
				request.setAttribute("type", "script");
				request.setAttribute("shrinkedFormLinkName", shrinkLinkName);
				request.setAttribute("formLinkName", formLinkName);
				request.setAttribute("formID", formId);
				request.setAttribute("isFormField", isFormField);
				request.setAttribute("isFormAction", isFormAction);
				String actionType = (String) GenerateForm.eventDisplayNameHash.get(3);
				scriptBuilderForm.setActionType(actionType);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return getEditorInstance();
	}

	/**
	 * Opens the user-defined function editor. It has no catch, so exceptions reach the caller.
	 * Edit-page attributes are added only when the app has no functions yet.
	 */
	public String showFunction() throws Exception {		
		initializeAccountDetail();
		ZCApplication app = getAppInstance();	
		request.setAttribute("userdefinedmode", true);
		scriptBuilderForm.setIsUserDefined(true);
		scriptBuilderForm.setAppID(app.getApplicationId());

		Boolean hasUserFunction = ConstrainedPopulation.hasFunctions(app.getApplicationId());
		if (!hasUserFunction) {
			AppCreatorUtil.setEditPageAttributes(app.getApplicationId(), request, true);
		}
		request.setAttribute("hasUserFunction", hasUserFunction);
		String currentMode = AppScriptUtil.getCookieValue(request, getSharedByDisp() + "_editormode");
		if (currentMode.equalsIgnoreCase("freeFlow")) {
			scriptBuilderForm.setIsFreeFlow(true);
		}
		return getEditorInstance();
	}
	
	/**
	 * Sets new-form mode before initializeFormDetails so that only the form list and events are
	 * filled, and no existing form is chosen into the model.
	 */
	public String newForm() throws Exception{
		initializeAccountDetail();
		ZCApplication app = getAppInstance();
		scriptBuilderForm.setScriptNewForm(true);
		initializeFormDetails(app);
		return getEditorInstance();
	}
	
	/**
	 * The app is still loaded for its side effects: the "ZCAPP" value-stack entry and the "appid"
	 * request attribute.
	 */
	public String newView() throws Exception{
		initializeAccountDetail();
		@SuppressWarnings("unused")
		ZCApplication app = getAppInstance();	// ::TODO:: Un-used Local-Variable
		scriptBuilderForm.setScriptNewView(true);
		return getEditorInstance();
	}
	
	/**
	 * The schedule flag is set before the shared setup runs, and the schedule migration runs
	 * before the summary list is filled.
	 */
	public String showSchedule() throws Exception {
		scriptBuilderForm.setSchedule(true);
		initializeAccountDetail();
		ZCApplication app = getAppInstance();
		initAppParams(app);

		CommonUtil.triggerScheduleMigration(request, getSharedBy(), app.getApplicationLinkName(), "Schedule");

		String uiCalendarDateFormat = DateTimeUtil.getPopupCalendarFormat(app.getDateFormat());
		// Java maps an unrecognized time zone id to GMT, so the display name is always set.
		TimeZone tz = TimeZone.getTimeZone(app.getTimeZone());
		String timezonedisplay = tz.getDisplayName();
		request.setAttribute("type", "schedule");
		request.setAttribute("CommonScheduleUtil", CommonScheduleUtil.zCCommonScheduleUtilConstants);
		request.setAttribute("ScheduleConstants", CommonScheduleUtil.zCScheduleConstants);
		request.setAttribute("uicalendardateformat", uiCalendarDateFormat);
		request.setAttribute("timezonedisplay", timezonedisplay);
		CommonScheduleUtil.fillSummaryList(request, app.getApplicationId(), getSharedByDisp(), "ZCEVENTDISPNAME", true);
		return getEditorInstance();
	}

	/**
	 * Writes the full built-in function catalogue as JSON indented by 2. The new-population flag
	 * bound to the model selects which catalogue is used. On failure the error is only logged, and
	 * the response may be empty.
	 */
	public void getBuiltInFunctions() throws JSONException, IOException {
		try {
			JSONArray completeJson = new JSONArray();
			completeJson = DelugeFunctions.getCompleteFuncJson(scriptBuilderForm.getIsNewPopulation());
			String output = completeJson.toString(2);
			PrintWriter out = response.getWriter();
			out.write(output);
			out.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Answers the editor's metadata lookups, choosing by the "query" parameter. An unknown or
	 * missing query yields "{}".
	 */
	public void getMetaInfo() throws Exception {
		String query = request.getParameter("query") != null ? request.getParameter("query") : null;
		String appLinkName = request.getParameter("appLinkName") != null ? request.getParameter("appLinkName") : null;
		String formLinkName = request.getParameter("formLinkName") != null ? request.getParameter("formLinkName") : null;
		String nameSpace = request.getParameter("nameSpace") != null ? request.getParameter("nameSpace") : "";
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// When environments apply to this app and it is neither an IDE nor a stage app, all
		// lookups use its development app link name instead.
		if (EnvironmentUtil.isEnvironmentsEnabled()) {
			ZCApplication zcapp = mmb.getApplication(appLinkName);
			if (EnvironmentUtil.isEnvironmentEnabledForApp(zcapp.getApplicationId()) && !EnvironmentUtil.isIdeApp(zcapp) && !EnvironmentUtil.isStageApp(zcapp)) {
				appLinkName = EnvironmentUtil.getDevelopmentAppLinkName(appLinkName);
			}
		}
		JSONObject metaDataObject = new JSONObject();
		if (query != null) {
			if (query.equals("forms")) {
				metaDataObject = GenerateScript.getForms(appLinkName, (formLinkName != null));
			} else if (query.equals("currentapp")) {
				metaDataObject = GenerateScript.getApps(appLinkName, true, isNewPopulation, getSharedBy(), getLoginUserZuid(), false);
			} else if (query.equals("apps")) {
				metaDataObject = GenerateScript.getApps(appLinkName, isNewPopulation, getSharedBy(), getLoginUserZuid());
			} else if (query.equals("app")) {
				metaDataObject = GenerateScript.getAppMeta(appLinkName);
			} else if (query.equals("formfields")) {
				metaDataObject = GenerateScript.getFormFields(appLinkName, formLinkName);
			} else if (query.equals("functions")) {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Long appID = app.getApplicationId();
				JSONArray functionArray = new JSONArray();
				if (isNewPopulation) {
					functionArray = GenerateScript.getNameSpaceAndFunctionDetailsFromFile(appID, nameSpace);
				} else {
					functionArray = GenerateScript.getFunction(appLinkName, nameSpace);
				}
				// An empty namespace returns the whole list wrapped as {"functions": [...]}.
				// Otherwise only the first element is returned, which is assumed to be that
				// namespace's entry.
				if(nameSpace.equals("")){
					JSONObject holdObject = new JSONObject();
					holdObject.put("functions", functionArray);
					metaDataObject = holdObject;
				} else {
					metaDataObject = (JSONObject) functionArray.get(0);
				}
			} else if (query.equals("connections")) {
				Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
				metaDataObject.put("connections", ConnectionUtil.getConnectionsForDeluge(appId, null));
			}
		}
		String output = metaDataObject.toString(2);
		PrintWriter out = response.getWriter();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		out.write(output);
		out.close();
		return;
	}

	/**
	 * Validates and runs the posted script and writes either the execution log or an error
	 * message. It always returns "success", whatever the outcome.
	 */
	public String validateExecute() throws Exception {

		String output = "";
		try {
			WorkflowBean wfBean = new WorkflowBean();
			String content = scriptBuilderForm.getContent();
			// Null or empty content leaves the bean's script unset, and the walker receives the
			// bean as it is.
			if (content != null && !content.isEmpty()) {
				wfBean.setScript(content);
			}
			TreeWalker walker = new TreeWalker();
			Resultant resultant = walker.validateAndExecuteCustomScript(wfBean, false);
			output = ErrorUtil.getLoggerString(resultant);
		} catch (ExecutionException eex) {
			output = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, "");
		} catch (PopulateException pex) {
			output = pex.getMessage();
		} catch (NoViableAltException noe) {
			PopulateException pex = new PopulateException("genericError", noe.line);
			output = pex.getMessage();
		} catch (RecognitionException rex) {
			PopulateException pex = new PopulateException("genericError", rex.line);
			output = pex.getMessage();
		}
		PrintWriter out = response.getWriter();
		out.write(output);
		out.close();
		return "success";
	}
	
	/**
	 * Every page method returns this, so all of them resolve to the same "success" result.
	 */
	public String getEditorInstance() {
		return "success";
	}
}
