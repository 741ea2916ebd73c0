package com.zoho.creator.edit.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import org.jsoup.Jsoup;
import com.zoho.creator.edit.action.WorkflowBuilder;
import org.json.JSONObject;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.InputStream;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.workengine.services.config.FunctionsConfig;
import org.json.JSONArray;
import java.util.Arrays;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.workengine.services.config.Function;

// Looks up where functions, custom actions and workflow components are referenced, and
// builds the messages shown when a function is deleted or changed.
public class ReferenceUtil {

	/**
	 * Map key for the list of calling functions that getReferencedPlaces stores and
	 * joinScriptReferencesList merges. Those methods spell the key out as a literal string, so
	 * this constant and those literals must stay identical.
	 */
	public static final String FUNCTIONS = "Functions";

	public static final String SCHEDULES = "Schedules";

	/**
	 * Key for form-level script hits in getReferencedPlaces. There its value is a map from a form
	 * display name (the form link name, or "app -> form" for another application) to a list of
	 * entry maps. joinScriptReferencesList turns it into a list of such maps, one per merged
	 * input.
	 */
	public static final String FORMSCRIPT = "formScript";

	/**
	 * Key for field and subform field script hits. getReferencedPlaces puts both kinds into one
	 * map under this key, grouped by the same form display name that formScript uses.
	 */
	public static final String FIELDSCRIPT = "fieldScript";

	/**
	 * Key for button script hits, grouped per form display name in the same way as formScript.
	 */
	public static final String BUTTONSCRIPT = "buttonScript";

	/**
	 * Key for schedules whose action script file is among the searched IDs. The value is a flat
	 * list of entry maps whose names end in " ( Form schedule )".
	 */
	public static final String SCHEDULESINACTION = "Schedules(In Action Script)";

	/**
	 * Key for schedules whose criteria script (CRITERIA_FILE_ID) is among the searched IDs. Its
	 * entries are built like the action-script ones, so only this key tells the two apart.
	 */
	public static final String SCHEDULESINCRITERIA = "Schedules(In Criteria)";

	/**
	 * Key for custom schedules found through Custom_Event_Workflow; their entry names end in " (
	 * Custom schedule )".
	 */
	public static final String SCHEDULESINCUSTOMACTION = "Schedules(In Custom Action Script)";

	/**
	 * Key filled by getFormScheduleReferredError (a list of strings) and
	 * getFormScheduleFieldReferredError (a list of maps), not by getReferencedPlaces.
	 * joinScriptReferencesList still copies it across when an input map carries it.
	 */
	public static final String SCHEDULESINCONFIGURATION = "Schedules(In Configuration)";

	/**
	 * Per-instance cache from application ID to application link name. It stays null until
	 * getAppDetailsAsDobjForAppID or getAppDetailsAsDobjForPageCompID first runs.
	 * getIntegrationReferences checks for null and for a missing key before reading it, and no
	 * entry is ever removed.
	 */
	private HashMap<Object, Object> appDetails = null;

	/**
	 * Per-instance cache from page component ID to a map holding "ComponentName" and
	 * "appLinkName", filled by getAppDetailsAsDobjForPageCompID. A reader must fill it on a miss
	 * first, as getIntegrationReferences does, because get on an absent ID returns null.
	 */
	private HashMap<Object, Object> pageCompDetails = null;

	/**
	 * Builds the HTML message listing the workflows, calling functions, custom actions and pages
	 * that use a function. The action string selects the layout: "function deletion" adds a
	 * heading, separate page lists and an alert wrapper, and "parameter change" adds a
	 * two-sentence notice around a single list. For any other string only the workflow and custom
	 * action items are returned, with no wrapper. The empty string means nothing was found.
	 */
	public static String getFunctionReferences(Long functionID, Locale locale, String action) {
		String errorMsg = "";
		// MessageResources supplies the headings and labels, and BuilderMessages supplies the two
		// sentences of the parameter-change notice. Both are loaded for the caller's locale before
		// the try block, so the final wrap can still use rb after a failure.
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		ResourceBundle builderResourcesObj = ResourceBundle.getBundle("BuilderMessages", locale);
		try {
			// Starts with one <li> item per workflow or calling function, then adds one per
			// workflow action built on the function. Each helper has already HTML-encoded the
			// names it inserts.
			errorMsg = ReferenceUtil.getWorkflowReferences(functionID, locale);
			errorMsg += ReferenceUtil.getCustomActionReferences(functionID, locale);
			// For deletion the workflow and custom action items get a heading and one enclosing
			// <ul>, but only when at least one item was found. An empty result gets no heading.
			if (!errorMsg.equals("") && action.equals("function deletion")) {
				errorMsg = "<h4> " + rb.getString("zc.workflow.workflowtext") + " </h4><ul>" + errorMsg + "</ul>";
			}
			// Page usages from two lookups, one for the "function" kind and one for "htmlSnippet",
			// go into one list. A function used both ways therefore yields items for both. Each
			// map is read through the keys appDisplayName, pageDisplayName and customAction.
			List<HashMap<String, String>> pageRefList = new ArrayList<HashMap<String, String>>();
			PageQueryUtil.getUsedPages(functionID, "function", pageRefList);
			PageQueryUtil.getUsedPages(functionID, "htmlSnippet", pageRefList);
			if (action.equals("function deletion")) {
				// In the deletion layout each page usage sits in its own <ul>, appended after the
				// closed workflow list. Values are encoded here because the page maps carry raw
				// names.
				for (HashMap<String, String> functionMap : pageRefList) {
					errorMsg = errorMsg + "<ul><li><span>Application</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("appDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>Page</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("pageDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>CustomAction</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("customAction")) + "</li></ul>";
				}
			}
			// For a parameter change the page items are bare <li> elements that later share one
			// list with the workflow items. For any action string other than the two handled here,
			// the page list is fetched but not added to the message.
			if (action.equals("parameter change")) {
				for (HashMap<String, String> functionMap : pageRefList) {
					errorMsg = errorMsg + "<li><span>Application</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("appDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>Page</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("pageDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>CustomAction</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("customAction")) + "</li>";
				}
				// The notice is built only when something matched, whether workflow items, page
				// items or both. Example: one workflow item and one page item give the success
				// sentence, a newline, the warning sentence, a newline, then "<ul>", the two items
				// and "</ul>".
				if (!errorMsg.equals("")) {
					errorMsg = builderResourcesObj
							.getString("zc.workflow.builder.functions.functionmodifiedsuccessfully") + "\n"
							+ builderResourcesObj.getString("zc.workflow.builder.functions.avoidexecutionfailure")
							+ "\n<ul>" + errorMsg;
					errorMsg = errorMsg + "</ul>";
				}
			}
		} catch (Exception e) {
			// Any failure discards everything built so far and returns the exception message in
			// its place.
			errorMsg = e.getMessage();
		}
		// The deletion message is wrapped in the alert block with the refer-message title, and
		// this includes an exception message from above. An empty result stays the empty string,
		// so callers can test for no references.
		if (!errorMsg.equals("") && action.equals("function deletion")) {
			errorMsg = "<div class=\"zc-dem-dialogue-alertinfo\"><p><i class =\"zc-em zc-common-alert\"></i> <span class=\"zc-dem-dialogue-title\">"
					+ rb.getString("zc.functions.refermsg") + "</span> </p></div>"
					+ "<div class=\"zc-dem-dialogue-custom-function-link\">" + errorMsg + "</div>";
		}
		return errorMsg;
	}

	/**
	 * Builds the tagged reply of the function deletion check. If scripts call the function and
	 * gatherReferencedPlaces finds places, deletion is refused (allowfndel false) and the places
	 * are listed together with any custom actions. If no script calls it but custom actions use
	 * it, deletion is allowed with a custom action notice (allowfndel true, iscustomact true).
	 * Page usages are appended as HTML afterwards; when neither branch produced a reply, they
	 * follow a plain refusal text with no tags.
	 */
	public static String getFunctionReferredError(Long functionID, ZCApplication app) throws Exception {
		String returnStr = "";
		// Plain text lines of the form "In <view>(view) -> <action>(Custom Action)", each ending
		// in a newline, or the empty string.
		String customReferPlaces = getCustomFunctionReferences(functionID);
		List<Long> fileIDList = getFileIDBasedFunction(functionID);
		// Script places are looked up only when some Workflow_In_Function row names this function.
		// With no such rows, the custom action branch below is the only one that can produce a
		// tagged reply.
		if (!fileIDList.isEmpty()) {
			String referedPlaces = gatherReferencedPlaces(functionID, app);
			if (!referedPlaces.equals("")) {
				if (!customReferPlaces.equals("")) {
					// Custom actions are joined under their own heading through the **newLine**
					// marker rather than \n, so the line breaks survive the text extraction below.
					referedPlaces = referedPlaces + "**newLine**Custom Actions **newLine**" + customReferPlaces;
				}
				// Markers are placed after each <h4> and <li>, and the arrow icons become "-->",
				// before the HTML is stripped. Jsoup's text() drops tags and collapses whitespace,
				// so only these markers keep the line breaks. Example: "<li>App <i ...></i>
				// Form</li>" ends up as a new line reading "App --> Form".
				referedPlaces = referedPlaces.replace("<h4>", "<h4>**newLine**");
				referedPlaces = referedPlaces.replace("<li>", "<li>**newLine**");
				referedPlaces = referedPlaces.replace("<i class=\"zc-em zc-common-angle-right\"></i>", "-->");
				returnStr = "Function cannot be deleted.\n This function is referred in the following places.\nPlease remove the reference,then try deleting the function.\n"
						+ referedPlaces;
				// Jsoup parses the message as HTML and keeps only its text. The markers are plain
				// text, so they pass through and become real newlines on the next line.
				returnStr = Jsoup.parse(returnStr).text();
				returnStr = returnStr.replace("**newLine**", "\n");
				// The reply is wrapped in the tags the caller reads: allowfndel false blocks
				// deletion, and isfailure false marks the check itself as having completed.
				returnStr = "<allowfndel>false</allowfndel><fnref>" + returnStr + "</fnref>"
						+ "<isfailure>false</isfailure>";
			}
		} else if (!customReferPlaces.equals("")) {
			// In this branch the newlines already in the custom action lines are turned into
			// markers first; otherwise text() would merge all the lines into one.
			customReferPlaces = customReferPlaces.replace("\n", "**newLine**");
			customReferPlaces = customReferPlaces.replace("<h4>", "<h4>**newLine**");
			customReferPlaces = customReferPlaces.replace("<li>", "<li>**newLine**");
			customReferPlaces = customReferPlaces.replace("<i class=\"zc-em zc-common-angle-right\"></i>", "-->");
			// Unlike the branch above, this reply allows deletion and warns that the listed custom
			// actions go with the function, asking the user to confirm.
			returnStr = "This function is refered in the following custom actions.\n" + customReferPlaces
					+ "\n\nThe custom actions will also be deleted if the function is deleted.\n"
					+ "Do You want to proceed?";
			returnStr = Jsoup.parse(returnStr).text();
			returnStr = returnStr.replace("**newLine**", "\n");
			// The extracted text is HTML-encoded before it is placed inside the customact tag.
			returnStr = IAMEncoder.encodeHTML(returnStr);
			returnStr = "<allowfndel>true</allowfndel>" + "<iscustomact>true</iscustomact>" + "<customact>" + returnStr
					+ "</customact>" + "<isfailure>false</isfailure>";
		}
		String errorMsg = "";
		// Only usages of the "function" kind are checked here. Each one becomes its own <ul> item
		// with encoded application, page and custom action names.
		List<HashMap<String, String>> pageRefList = new ArrayList<HashMap<String, String>>();
		PageQueryUtil.getUsedPages(functionID, "function", pageRefList);
		for (HashMap<String, String> functionMap : pageRefList) {
			errorMsg = errorMsg + "<ul><li><span>Application</span> : "
					+ IAMEncoder.encodeHTML(functionMap.get("appDisplayName"))
					+ " <i class=\"zc-em zc-common-angle-right\"></i><span>Page</span> : "
					+ IAMEncoder.encodeHTML(functionMap.get("pageDisplayName"))
					+ " <i class=\"zc-em zc-common-angle-right\"></i><span>CustomAction</span> : "
					+ IAMEncoder.encodeHTML(functionMap.get("customAction")) + "</li></ul>";
		}
		// When neither branch above produced a reply but pages use the function, a plain refusal
		// sentence is followed directly by the HTML list. Otherwise the page items, possibly none,
		// are appended to whatever tagged reply exists.
		if (returnStr.equals("") && !errorMsg.isEmpty()) {
			returnStr = "Function cannot be deleted.\n This function is referred in the following places.\n"
					+ "Please remove the reference, then try deleting the function." + errorMsg;
		} else {
			returnStr = returnStr + errorMsg;
		}
		return returnStr;
	}

	/**
	 * Builds the plain text warning shown after a function's parameters change, listing other
	 * scripts and custom actions that call it. The warning is returned only when at least one
	 * Workflow_In_Function row names the function and the combined list is not empty; otherwise
	 * the result is the empty string, even if custom actions use the function.
	 */
	public static String getFunctionReferredWarning(Long functionID, ZCApplication app) throws Exception {
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionID);
		String returnString = "";
		if (!fileIDList.isEmpty()) {
			String referedPlaces = ReferenceUtil.gatherReferencedPlaces(functionID, app);
			// gatherReferencedPlaces returns HTML, which is reduced to its plain text here.
			referedPlaces = Jsoup.parse(referedPlaces).text();
			referedPlaces = referedPlaces.replace("**newLine**", "\n");
			// The custom action lines are added after the text extraction, so their own newlines
			// are kept as they are.
			referedPlaces = referedPlaces + getCustomFunctionReferences(functionID);
			if (!referedPlaces.equals("")) {
				returnString = "Function is modified successfully\n"
						+ "However the following other functions have argument mismatch in invoking this function";
				returnString = returnString
						+ "\nMake a note to correct them as early possible, as it may lead to execution errors.\n"
						+ referedPlaces;
			}
		}
		return returnString;
	}

	/**
	 * Ids of the workflows whose scripts refer to the app variable, each listed once, from the
	 * App_Variable_References rows of the variable.
	 */
	public static List<Long> getWorkflowIdsWithVariableUsage(Long variableId) throws DataAccessException {
		// All columns of every reference row for the variable are fetched; only WORKFLOW_ID is
		// read below.
		SelectQuery selQuery = new SelectQueryImpl(new Table("App_Variable_References"));
		selQuery.addSelectColumn(new Column("App_Variable_References", "*"));
		selQuery.setCriteria(new Criteria(new Column("App_Variable_References", "VARIABLE_ID"), variableId, 0));
		DataObject refDO = PopulationUtil.getPersistence().get(selQuery);
		Iterator<Row> refRows = refDO.getRows("App_Variable_References");
		List<Long> workflowIds = new ArrayList<>();
		while (refRows.hasNext()) {
			Long workflowId = (Long) refRows.next().get("WORKFLOW_ID");
			// Rows with no WORKFLOW_ID are skipped, and a workflow met twice is listed once, in
			// the order first seen. A variable with no rows gives an empty list.
			if (workflowId != null && !workflowIds.contains(workflowId)) {
				workflowIds.add(workflowId);
			}
		}
		return workflowIds;
	}

	/**
	 * Finds custom actions of views whose CUSTOM_WF_ID equals the function ID and describes each
	 * as one text line. Example: a view named Orders with a custom action Notify gives "In
	 * Orders(view) -> Notify(Custom Action)" followed by a newline. No match returns the empty
	 * string.
	 */
	private static String getCustomFunctionReferences(Long functionID) throws DataAccessException {
		String returnStr = "";
		SelectQuery selQuery = new SelectQueryImpl(new Table("View_Function"));
		selQuery.addSelectColumn(new Column(null, "*"));
		selQuery.setCriteria(new Criteria(new Column("View_Function", "CUSTOM_WF_ID"), functionID, 0));
		// The join brings each view's Page_Component row into the same DataObject, so the view
		// name is found without a second query.
		selQuery.addJoin(new Join("View_Function", "Page_Component", new String[] { "VIEW_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		DataObject vfDO = PopulationUtil.getPersistence().get(selQuery);
		Iterator<Row> vfRows = vfDO.getRows("View_Function");
		while (vfRows.hasNext()) {
			Row vfRow = vfRows.next();
			// The Page_Component row is picked inside the fetched result by matching its
			// PAGE_COMPONENT_ID to this action's VIEW_ID.
			Row pcRow = vfDO.getRow("Page_Component",
					new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), vfRow.get("VIEW_ID"), 0));
			returnStr += "In " + pcRow.get("DISPLAY_NAME") + "(view) -> " + vfRow.get("DISPLAY_NAME")
					+ "(Custom Action)\n";
		}
		return returnStr;
	}

	/**
	 * Returns the FILE_IDs of the script files attached to one module component, in row order.
	 * Rows whose FILE_ID is null are left out, and an unknown component gives an empty list.
	 */
	public static List<Long> getFileIDBasedComp(Long formCompID) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), formCompID,
				0));
		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("WF_In_File_ModuleComp");
		List<Long> fileIDList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			if (wfRow.get("FILE_ID") != null) {
				fileIDList.add((Long) wfRow.get("FILE_ID"));
			}
		}
		return fileIDList;
	}

	/**
	 * Returns the FILE_IDs recorded for a whole module (form) in Workflow_In_File_Module, one
	 * entry per row as stored.
	 */
	public static List<Long> getFileIDBasedModule(Long formID) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("Workflow_In_File_Module", "MODULE_ID"), formID, 0));
		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("Workflow_In_File_Module");
		List<Long> fileIDList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			fileIDList.add((Long) wfRow.get("FILE_ID"));
		}
		return fileIDList;
	}

	/**
	 * IDs of the app variables the workflow (script) refers to, from App_Variable_References.
	 */
	public static List<Long> getAppVariablesUsedInWorkflow(Long workflowId) throws DataAccessException {
		SelectQuery varQuery = new SelectQueryImpl(new Table("App_Variable_References"));
		varQuery.addSelectColumn(new Column(null, "*"));
		// Matches reference rows by WORKFLOW_ID. Unlike getWorkflowIdsWithVariableUsage, the
		// variable IDs are added without removing repeats.
		varQuery.setCriteria(new Criteria(new Column("App_Variable_References", "WORKFLOW_ID"), workflowId, 0));
		DataObject varDO = PopulationUtil.getPersistence().get(varQuery);
		Iterator<Row> varRows = varDO.getRows("App_Variable_References");
		List<Long> variableIds = new ArrayList<Long>();
		while (varRows.hasNext()) {
			variableIds.add((Long) varRows.next().get("VARIABLE_ID"));
		}
		return variableIds;
	}

	/**
	 * Adds the app variables used by the workflow to the holder, as components of the holder's
	 * application.
	 */
	public static void fillVariableDependency(DependencyHolder dependencyHolder, Long workflowId) throws Exception {
		// A null workflow adds nothing, so callers may pass the ID of an item that has no script.
		if (workflowId == null) {
			return;
		}
		for (Long variableId : getAppVariablesUsedInWorkflow(workflowId)) {
			// Each variable is registered under the holder's own application ID, so variables
			// count as part of the same application as the item being packaged. Repeated IDs are
			// passed on as they come.
			dependencyHolder.addReflectiveComponent(dependencyHolder.getAppId(), PackageConstants.CreatorComponentType.APPVARIABLES, variableId);
		}
	}

	/**
	 * Returns the FILE_IDs of scripts that call the function, one per Workflow_In_Function row.
	 * getFunctionReferredError, getFunctionReferredWarning and getFunctionReferredPlaces treat an
	 * empty result as meaning that no script calls it.
	 */
	public static List<Long> getFileIDBasedFunction(Long functionID) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_Function"));
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.setCriteria(new Criteria(new Column("Workflow_In_Function", "FUNCTION_ID"), functionID, 0));
		DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("Workflow_In_Function");
		List<Long> fileIDList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			fileIDList.add((Long) wfRow.get("FILE_ID"));
		}
		return fileIDList;
	}

	/**
	 * Reverse of getFileIDBasedComp: lists the MODULE_COMPONENT_IDs linked to one script file, one
	 * per row, repeats included.
	 */
	public static List<Long> getCompsBasedOnFileId(Long fileId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileId, 0));
		DataObject wfDO = PopulationUtil.getPersistence().get(query);
		Iterator<Row> wfRows = wfDO.getRows("WF_In_File_ModuleComp");
		List<Long> compsList = new ArrayList<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			compsList.add((Long) wfRow.get("MODULE_COMPONENT_ID"));
		}
		return compsList;
	}

	/**
	 * Collects the module components linked to any of the given script files. The criterion takes
	 * the whole ID array, so one query covers them all, and the HashSet drops a component that
	 * several files share.
	 */
	public static Set<Long> getInvolvedComponents(List<Long> criteriaIds) throws Exception {
		SelectQuery fetchQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		fetchQuery.addSelectColumn(Column.getColumn(null, "*"));
		fetchQuery.setCriteria(ZCCriteria.get(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID"),
				criteriaIds.toArray(), 8));
		DataObject dao = PopulationUtil.getPersistence().get(fetchQuery);
		Iterator<Row> wfRows = dao.getRows("WF_In_File_ModuleComp");
		Set<Long> compsList = new HashSet<Long>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			compsList.add((Long) wfRow.get("MODULE_COMPONENT_ID"));
		}
		return compsList;
	}

	/**
	 * Asks ReferencesCheckUtil for the function-deletion report. The map keys are the names that
	 * utility reads. isExcludeCurrentApp is false, so places inside the given application are
	 * included. The result is cast to String, and the callers in this class treat it as HTML.
	 */
	public static String gatherReferencedPlaces(Long functionId, ZCApplication app) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("functionId", functionId);
		dataMap.put("app", app);
		dataMap.put("isExcludeCurrentApp", false);
		dataMap.put("references", ReferencesCheckUtil.References.FUNCTIONDELETION);
		return (String) ReferencesCheckUtil.getReferences(dataMap);
	}

	/**
	 * Looks up the form's metadata through the MetaManagerBean singleton and returns the
	 * application that owns the form.
	 */
	public static ZCApplication getApplicationForFormID(Long formID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getForm(formID).getApplication();
	}

	/**
	 * Lists, as HTML <li> items, the workflow actions that run a custom workflow built on this
	 * function, naming application, form and workflow. The first query joins the function's
	 * Custom_Workflow rows to the App_Workflow_Actions rows whose CUSTOM_PROCESS_ID is their
	 * FILE_ID. Each action's group is then resolved with its own query. No match gives the empty
	 * string.
	 */
	public static String getCustomActionReferences(Long functionID, Locale locale) throws Exception {
		String errorMsg = "";
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		// Arrow icon placed between the parts of one item. getFunctionReferredError later replaces
		// this same markup with "-->".
		String iTag = " <i class=\"zc-em zc-common-angle-right\"></i> ";
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("App_Workflow_Actions"),
				new String[] { "FILE_ID" }, new String[] { "CUSTOM_PROCESS_ID" }, 2));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);
		// Rows are read from App_Workflow_Actions, not from Custom_Workflow, so one item is made
		// per matching action.
		Iterator<Row> rows = obj.getRows("App_Workflow_Actions");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long groupID = (Long) row.get("GROUP_ID");
			// A fresh query per action goes from its group to the workflow, to the workflow's
			// events and their form, and to the workflow's application.
			SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
			wfQuery.addSelectColumn(new Column(null, "*"));
			wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
			wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"),
					new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
			wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication"),
					new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			Criteria wfCrit = new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"), groupID, 0);
			wfQuery.setCriteria(wfCrit);
			DataObject wfObj = PopulationUtil.getPersistence().get(wfQuery);
			// Workflow, application and form names are each read from the first row of their table
			// in the per-group result, so only one form is named per action.
			Row wfRow = wfObj.getRow("App_Workflows");
			String workflowName = IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
			Row appRow = wfObj.getRow("WebApplication");
			String appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
			Row pageCompRow = wfObj.getRow("Page_Component");
			String formname = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
			// Item layout: Application : app, arrow, Form : form, arrow, title : workflow. Names
			// are HTML-encoded and labels come from the bundle.
			errorMsg = errorMsg + "<li><span> "
					+ rb.getString("zc.settings.translation.application") + " </span> : " + appName + iTag
					+ "<span>" + rb.getString("zc.onboard.form") + "</span> : " + formname + iTag
					+ "<span>" + rb.getString("zc.workflow.functions.functionreferredtitle") + "</span> : "
					+ workflowName + "</li>";
		}
		return errorMsg;
	}

	// Builds an HTML list of the workflows and functions that refer to the given function
	public static String getWorkflowReferences(Long functionID,Locale locale) throws Exception
	{
		String errorMsg = "";
		String formName = "";
		String appName = "";
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		// Each Workflow_In_Function row is one script file that calls the function. Every file is
		// resolved on its own below and yields at most one item.
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_In_Function"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Workflow_In_Function","FUNCTION_ID"),functionID,0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> rows = obj.getRows("Workflow_In_Function");
		while(rows.hasNext())
		{
			Row row = rows.next();
			Long fileId = (Long) row.get("FILE_ID"); 
			// The action that runs this file is searched through its group and workflow up to the
			// application. The second criterion keeps out actions whose CUSTOM_PROCESS_TYPE is
			// 100, the code that CustomProcessWorkflowType names custom_action_function.
			sq = new SelectQueryImpl(new Table("App_Workflow_Actions"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
			sq.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
			sq.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
			Criteria wfCrit = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileId, 0);
			wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1));
			sq.setCriteria(wfCrit);
			DataObject wfObj = PopulationUtil.getPersistence().get(sq);
			String iTag = " <i class=\"zc-em zc-common-angle-right\"></i> ";
			// No action row means no workflow action runs the file, and the else branch then looks
			// for a function whose own script it is.
			Row wfActionRow = wfObj.getRow("App_Workflow_Actions");
			if(wfActionRow != null)
			{
				int custProcessType = (int) wfActionRow.get("CUSTOM_PROCESS_TYPE");
				
				// wfEventType stays -1 unless a type 1 workflow sets it. appendStr holds the
				// optional trigger suffix, and wfText and formText hold the labels used in the
				// item.
				int wfEventType = -1;
				String appendStr = "";
				String wfText = "";
				String formText = "";
				Row appRow = wfObj.getRow("WebApplication");
				appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
				Row wfRow = wfObj.getRow("App_Workflows");
				String wfName = IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
				int wfType = (int) wfRow.get("TYPE");
				Long wfID = (Long) wfRow.get("WORKFLOW_ID");
				// Type 2 workflows are resolved through the approval tables: the task's TASK_ID
				// equals the workflow ID. The item then shows the approval's display name and its
				// form instead of the workflow name.
				if(wfType == 2)
				{
					sq = new SelectQueryImpl(new Table("Approval_Step_Action_Task"));
					sq.addSelectColumn(new Column(null, "*"));
					sq.addJoin(new Join(new Table("Approval_Step_Action_Task"), new Table("Approval_Step_Action"), new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval_Step_Action"), new Table("Approval_Step"), new String[] { "STEP_ID" }, new String[] { "APPROVAL_STEP_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval_Step"), new Table("Approval"), new String[] { "APPROVAL_ID" }, new String[] { "APPROVAL_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval"), new Table("Page_Component"), new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
					sq.setCriteria(new Criteria(new Column("Approval_Step_Action_Task", "TASK_ID"), wfID, 0));
					DataObject approvalObj = PopulationUtil.getPersistence().get(sq);
					Row approvalRow = approvalObj.getRow("Approval");
					wfName = IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME"));
					wfText = rb.getString("zc.formedit.settings.approvalprocess.approval");
					formText = rb.getString("zc.onboard.form");
					Row pgCompRow = approvalObj.getRow("Page_Component");
					formName = IAMEncoder.encodeHTML((String) pgCompRow.get("DISPLAY_NAME"));
				}
				else if(wfType != 4)
				{
					// Types other than 2 and 4 read the workflow's form from a type-specific table
					// joined to Page_Component: types 1, 5 and 6 from App_Workflow_Events, type 3
					// from App_Workflow_Form_Events, and type 7 from Payment_Config, all matched
					// on WORKFLOW_ID.
					String tableName = "";
					String joinColoum = "";
					String critColoum = "";
					switch(wfType)
					{
						case 1 :
						case 5 :
						case 6 :
							// Type 5 uses the function-referred title as its label, and types 1
							// and 6 use the form workflow label.
							wfText = wfType == 5 ? rb.getString("zc.workflow.functions.functionreferredtitle") : rb.getString("zc.appedit.shortcut.formwf");
							formText = rb.getString("zc.onboard.form");
							tableName = "App_Workflow_Events";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
						case 3 :
							wfText = rb.getString("zc.appedit.shortcut.formschedule");
							formText = rb.getString("zc.onboard.form");
							tableName = "App_Workflow_Form_Events";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
						case 7 :
							wfText = rb.getString("zc.appedit.shortcut.paymentwf");
							formText = rb.getString("zc.onboard.form");
							tableName = "Payment_Config";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
					}
					sq = new SelectQueryImpl(new Table(tableName));
					sq.addSelectColumn(new Column(null, "*"));
					sq.addJoin(new Join(new Table(tableName), new Table("Page_Component"), new String[] { joinColoum }, new String[] { "PAGE_COMPONENT_ID" }, 2));
					Criteria appCrit = new Criteria(new Column(tableName, critColoum), wfID, 0);
					sq.setCriteria(appCrit);
					DataObject pageCompObj = PopulationUtil.getPersistence().get(sq);
					// The form name comes from the first Page_Component row of this result.
					Row pageCompRow = pageCompObj.getRow("Page_Component");
					formName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
					if(wfType == 1)
					{
						// More than one event row means the workflow runs on several events
						Iterator<Row> eventsRows = pageCompObj.getRows("App_Workflow_Events");
						Row eventRow = eventsRows.next();
						// Example: a type 1 workflow with one event row takes that row's
						// EVENT_TYPE. With two or more rows the value 4 is used as the label key
						// instead.
						wfEventType = eventsRows.hasNext() ? 4 : (int) eventRow.get("EVENT_TYPE");
					}
				}
				else
				{
					// Type 4 shows the custom schedule label and no form. Clearing formName drops
					// the form part from the item built below.
					wfText = rb.getString("zc.appedit.shortcut.customschedule");
					formName = "";
				}
				// Only type 1 items get a trigger suffix: the event label from
				// WorkflowBuilder.eventTypeVsLabel, then a stage chosen by CUSTOM_PROCESS_TYPE.
				// Codes 1, 5, 12 and 15 give the validate label; 2, 6, 13 and 16 the success
				// label; 3, 7 and 14 the load label. The field group below also names the field,
				// and any other code leaves only the event label.
				if(wfType == 1)
				{
					appendStr = "<span>" + WorkflowBuilder.eventTypeVsLabel.get(wfEventType) + "</span> : ";
					switch(custProcessType)
					{
						case 1 :
						case 5 :
						case 12 :
						case 15 :
							appendStr += rb.getString("zc.script.onvalidate");
						break;
						case 2 :
						case 6 :
						case 13 :
						case 16 :
							appendStr += rb.getString("zc.script.onsuccess");
						break;
						case 3 :
						case 7 :
						case 14 :
							appendStr += rb.getString("zc.script.onload");
						break;
						case 10 :
						case 11 :
						case 21 :
						case 23 :
						case 24 :
						case 31 :
						case 32 :
						case 33 :
						case 34 :
						case 41 :
						case 42 :
						case 43 :
						case 44 :
							// Within the field group, 10 gives the update label; 23, 33 and 43 the
							// add-row label; 24, 34 and 44 the delete-row label; and 11, 21, 31,
							// 32, 41 and 42 the user-input label.
							if(custProcessType == 10)
							{
								appendStr += rb.getString("zc.script.onupdate") + " ";
							}
							else if(custProcessType == 23 || custProcessType == 33 || custProcessType == 43)
							{
								appendStr += rb.getString("zc.script.onaddrow") + " ";
							}
							else if (custProcessType == 24 || custProcessType == 34 || custProcessType == 44)
							{
								appendStr += rb.getString("zc.script.ondeleterow") + " ";
							}
							else
							{
								appendStr += rb.getString("zc.script.onuserinput") + " ";
							}
							// The action CONFIG is JSON whose FIELDS array holds component IDs as
							// strings, and the first one is parsed to a Long. Example:
							// {"FIELDS":["1200"]} gives 1200. A missing array or a non-numeric
							// entry throws out of this method.
							String actionConfig = (String) wfActionRow.get("CONFIG");
							JSONObject actionJson = new JSONObject(actionConfig);
							Long formCompID = Long.parseLong((String) actionJson.getJSONArray("FIELDS").get(0));
							sq = new SelectQueryImpl(new Table("Form_Component"));
							sq.addSelectColumn(new Column(null, "*"));
							Criteria fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
							sq.setCriteria(fieldCrit);
							DataObject fieldObj = PopulationUtil.getPersistence().get(sq);
							Row fieldRow = fieldObj.getRow("Form_Component");
							String fieldName = IAMEncoder.encodeHTML((String) fieldRow.get("DISPLAY_NAME"));
							// With a SUBFORMCOMPONENT entry, the FIELDS component is shown as the
							// subform and the SUBFORMCOMPONENT one as its field. The query object
							// is reused with only its criterion changed.
							if(actionJson.has("SUBFORMCOMPONENT"))
							{
								Long subformCompID = Long.parseLong((String) actionJson.getJSONArray("SUBFORMCOMPONENT").get(0));
								fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subformCompID, 0);
								sq.setCriteria(fieldCrit);
								DataObject subFieldObj = PopulationUtil.getPersistence().get(sq);
								Row subFieldRow = subFieldObj.getRow("Form_Component");
								String subFieldName = IAMEncoder.encodeHTML((String) subFieldRow.get("DISPLAY_NAME"));
								appendStr += iTag + " <span>" + rb.getString("zc.formedit.field.subform") + "</span> : " + fieldName + iTag + "<span>" + rb.getString("zc.functions.subformfield") + "</span> : " + subFieldName;
							}
							else if(custProcessType == 10 || custProcessType == 11 || custProcessType == 31 || custProcessType == 41)
							{
								// Without a subform entry, codes 10, 11, 31 and 41 label the
								// component as a field, and all other codes in the group label it
								// as a subform.
								appendStr += iTag + " <span>" + rb.getString("zc.workflowbuilder.field") + "</span> : " + fieldName;
							}
							else
							{
								appendStr += iTag + " <span>" + rb.getString("zc.formedit.field.subform") + "</span> : " + fieldName;
							}
						break;
					}
				}
				// Item layout: Application, then Form when formName was set, then the label and
				// the workflow name, then the trigger suffix when one was built. Parts are joined
				// by the arrow icon.
				errorMsg += "<li><span>" + rb.getString("zc.settings.translation.application") + "</span> : " + appName + iTag + (formName != "" ? "<span>" + formText + "</span> : " + formName + iTag : "") + "<span>" + wfText + "</span> : " + wfName + (appendStr != "" ? iTag + appendStr: "") + "</li>";
			}
			else
			{
				// Not used by a workflow action; look for a custom function that calls it
				sq = new SelectQueryImpl(new Table("Custom_Workflow"));
				sq.addSelectColumn(new Column(null, "*"));
				// The joins lead from the calling function to its application, so the item can
				// name both.
				sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
				sq.addJoin(new Join(new Table("Application_Functions"), new Table("WebApplication"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
				Criteria funcCrit = new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileId, 0);
				sq.setCriteria(funcCrit);
				DataObject funcObj = PopulationUtil.getPersistence().get(sq);
				Row funcRow = funcObj.getRow("Custom_Workflow");
				if(funcRow != null)
				{
					// formName is reused here to hold the calling function's name for this item.
					formName = IAMEncoder.encodeHTML((String) funcRow.get("FUNCTION_NAME"));
					Row appRow = funcObj.getRow("WebApplication");
					appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
					errorMsg += "<li> <span>" + rb.getString("zc.settings.translation.application") + "</span> : " + appName + iTag + "<span>" + rb.getString("zc.appedit.pagehead.function") + "</span> : " + formName + "</li>";
				}
			}
		}
		return errorMsg;
	}

	/**
	 * Shorthand for the full form with no current element name and with places in the current
	 * application kept.
	 */
	public static HashMap getReferencedPlaces(List<Long> fileIDList, ZCApplication app) throws Exception 
	{
		return getReferencedPlaces(fileIDList, app, null);
	}
	
	/**
	 * Shorthand for the full form that keeps places in the current application.
	 */
	public static HashMap getReferencedPlaces(List<Long> fileIDList, ZCApplication app, String curElemName) throws Exception 
	{
		return getReferencedPlaces(fileIDList, app, curElemName, false);
	}

	// Collects the places in applications where the given files are referenced
	// (form, component, button, function and schedule usages) and groups them into a map.
	public static HashMap getReferencedPlaces(List<Long> fileIDList,ZCApplication app,String curElemName,boolean isExcludeCurrentApp) throws Exception{
		// Keys are the category names declared at the top of the class. A category with no hits is
		// left out rather than stored empty, and an empty fileIDList returns an empty map without
		// running any query.
		HashMap baseAction = new HashMap();
		if(!fileIDList.isEmpty()){
			SelectQuery formQuery = new SelectQueryImpl(new Table("FormFileAction"));
			formQuery.addSelectColumn(new Column(null,"*"));
			// The criterion takes the whole ID array, so one query covers every file; each
			// category below uses the same pattern.
			formQuery.setCriteria(new Criteria(new Column("FormFileAction","FILE_ID"),fileIDList.toArray(),8));
			DataObject formActDO = PopulationUtil.getPersistence().get(formQuery);
			Iterator<Row> formRows = formActDO.getRows("FormFileAction");
			// childMap is shared by the form, field and button sections and replaced after each
			// one is stored. actionArray is reassigned for every row.
			List actionArray = new ArrayList();
			HashMap childMap = new HashMap();
			while(formRows.hasNext()){
				Row formActRow = formRows.next();
				Long formID = (Long) formActRow.get("FORM_ID");
				// The owning application is found per row through the form's metadata. With
				// isExcludeCurrentApp set, rows of the caller's application are skipped.
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				// In the form section, rows with EVENT 22 are skipped and never listed.
				int eventID = (Integer) formActRow.get("EVENT");
				if(eventID==22){
					continue;
				}
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				// The grouping name is the form link name when the form's application has the same
				// link name as app, and "appLink -> formLink" otherwise. Example: app "sales" and
				// a hit in form Orders of application "stock" give "stock -> Orders". The name is
				// HTML-encoded and used as the map key.
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				// Hits for the same form name accumulate in one list, in row order.
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventStr));
				// appDisplayName holds the raw link name, replaced by the encoded display name
				// when the current application is excluded. curElemName is added only when the
				// caller gave one.
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			// The form map is stored only when it holds a hit; the fresh map then starts the field
			// section.
			if(!childMap.isEmpty()){
				baseAction.put("formScript",childMap);
				childMap = new HashMap();
			}
			HashMap fieldActionMap = new HashMap();
			
			SelectQuery formCompQuery = new SelectQueryImpl(new Table("FormCompFileAction"));
			formCompQuery.addSelectColumn(new Column(null,"*"));
			formCompQuery.setCriteria(new Criteria(new Column("FormCompFileAction","FILE_ID"),fileIDList.toArray(),8));
			// The join adds each component's Form_Component row, from which its form ID is read.
			formCompQuery.addJoin(new Join("FormCompFileAction","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			DataObject formCompActDO = PopulationUtil.getPersistence().get(formCompQuery);
			Iterator<Row> formCompRows = formCompActDO.getRows("FormCompFileAction");
			while(formCompRows.hasNext()){
				Row formCompActRow = formCompRows.next();
				Long formCompID = (Long)formCompActRow.get("FORM_COMPONENT_ID");
				int eventID = (Integer) formCompActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
                Row formCompRow = formCompActDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0));
				Long formID = (Long) formCompRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				// The component's label within its form is shown, followed by the event text.
				// Example: label Amount and event text E give "Amount E", each part encoded on its
				// own.
				ZCFormField formField = refForm.getFormField(formCompID);
				String formCompLink = formField.getLabelName();
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				actionArray = childMap.containsKey(fullName)?(List)childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(formCompLink)+" "+ IAMEncoder.encodeHTML(eventStr));
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			// Subform component hits go into the same childMap as field hits, so both land under
			// fieldScript for their form.
			SelectQuery subFormCompQuery = new SelectQueryImpl(new Table("SubFormCompFileAction"));
			subFormCompQuery.addSelectColumn(new Column(null,"*"));
			subFormCompQuery.setCriteria(new Criteria(new Column("SubFormCompFileAction","FILE_ID"),fileIDList.toArray(),8));
			subFormCompQuery.addJoin(new Join("SubFormCompFileAction","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			DataObject subformActDO = PopulationUtil.getPersistence().get(subFormCompQuery);
			Iterator<Row> subfcRows = subformActDO.getRows("SubFormCompFileAction");
			while(subfcRows.hasNext()){
				Row subfcActRow = subfcRows.next();
				Long formCompID = (Long)subfcActRow.get("FORM_COMPONENT_ID");
				Long subFormCompID = (Long)subfcActRow.get("SUBFORMCOMPONENT_ID");
				int eventID = (Integer) subfcActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				Row formCompRow = subformActDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				ZCFormField formField = refForm.getFormField(formCompID);
				String formCompLink = formField.getLabelName();
				// The subform component is loaded on its own through BeanCreationUtil, and its
				// label is appended after " -> ". Example: field Items and subform field Qty give
				// "Items -> Qty".
				ZCFormField subFormField = BeanCreationUtil.getFormField(subFormCompID);
				String subFormCompLinkName = subFormField.getLabelName();
				formCompLink += " -> "+subFormCompLinkName;
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(formCompLink)+" "+ IAMEncoder.encodeHTML(eventStr));
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			// Field and subform hits are stored together, and only when at least one was found.
			if(!childMap.isEmpty()){
				baseAction.put("fieldScript",childMap);
				childMap = new HashMap();
			}
			SelectQuery buttonQuery = new SelectQueryImpl(new Table("ButtonFileAction"));
			buttonQuery.addSelectColumn(new Column(null,"*"));
			buttonQuery.setCriteria(new Criteria(new Column("ButtonFileAction","FILE_ID"),fileIDList.toArray(),8));
			// The join brings in the Form_Button row that holds the button's form ID.
			buttonQuery.addJoin(new Join("ButtonFileAction","Form_Button",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
			DataObject buttonDO = PopulationUtil.getPersistence().get(buttonQuery);
			Iterator<Row> buttonRows = buttonDO.getRows("ButtonFileAction");
			while(buttonRows.hasNext()){
				Row buttonActRow = buttonRows.next();
				Long buttonID = (Long) buttonActRow.get("BUTTON_ID");
				int eventID = (Integer) buttonActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				Row buttonRow = buttonDO.getRow("Form_Button",new Criteria(new Column("Form_Button","BUTTON_ID"),buttonID,0));
				Long formID = (Long) buttonRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventStr));
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			if(!childMap.isEmpty()){
				baseAction.put("buttonScript",childMap);
				childMap = new HashMap();
			}
			
			// Calling functions are listed as one flat list, not grouped by form. The joins bring
			// in the namespace and the owning application.
			SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			functionQuery.addSelectColumn(new Column(null,"*"));
			functionQuery.addJoin(new Join("Custom_Workflow","NameSpace",new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));
			functionQuery.addJoin(new Join("Custom_Workflow","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
			functionQuery.addJoin(new Join("Application_Functions","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			Criteria functionCrit = ZCCriteria.get(new Column("Custom_Workflow","FILE_ID"), fileIDList.toArray(), 8);
			// With exclusion on, the application filter is put into the query itself, instead of
			// being checked per row as in the sections above.
			if(isExcludeCurrentApp){
				functionCrit = functionCrit.and(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), app.getApplicationId(), 1));
			}
			functionQuery.setCriteria(functionCrit);
			DataObject functionDO = PopulationUtil.getPersistence().get(functionQuery);
			Iterator<Row> functionRows = functionDO.getRows("Custom_Workflow");
			List existingFunctions = new ArrayList();
			while(functionRows.hasNext()){
				Row functionRow = functionRows.next();
				Long nameSpaceID = (Long) functionRow.get("NAMESPACE_ID");
				Row nameSpaceRow = functionDO.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceID,0));
				// The shown name is namespace.function() when a NameSpace row matches, and
				// function() otherwise. Example: namespace util and function calc give
				// "util.calc()".
				String functionName = (String)functionRow.get("FUNCTION_NAME")+"()";
				String fullName = null;
				if(nameSpaceRow!=null){
					fullName = (String)nameSpaceRow.get("NAMESPACE")+"."+functionName;
				}
				else{
					fullName = functionName;
				}
				HashMap existingFunctionsMap = new HashMap();
				existingFunctionsMap.put("scriptReferenceName",IAMEncoder.encodeHTML(fullName));
				// The application row is reached in two steps: the Application_Functions row
				// related to this function row, then the WebApplication row related to that one.
				Row appRow=functionDO.getRow("WebApplication",functionDO.getRow("Application_Functions",functionRow));
				existingFunctionsMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					existingFunctionsMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					existingFunctionsMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				existingFunctions.add(existingFunctionsMap);
			}
			if(!existingFunctions.isEmpty()){
				baseAction.put("Functions",existingFunctions);
			}
			// Schedules whose action script is one of the files. Rows are read from ZC_Event, and
			// the application ID comes straight from the event row.
			SelectQuery schQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
			schQuery.addSelectColumn(new Column(null,"*"));
			schQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow","FILE_ID"),fileIDList.toArray(),8));
			schQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			schQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			DataObject schDO = PopulationUtil.getPersistence().get(schQuery);
			Iterator<Row> schRows = schDO.getRows("ZC_Event");
			List scheduleList = new ArrayList();
			while(schRows.hasNext()){
				Row schRow = schRows.next();
				Long newAppId = (Long)schRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)schRow.get("EVENT_NAME");
				// Stored event names may already contain "&amp;" and "&lt;". They are turned back
				// into plain characters first, so the encodeHTML call below escapes them only
				// once. "&amp;" is replaced before "&lt;".
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap scheduleMap = new HashMap();
				scheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Form schedule )");
				Row appRow=schDO.getRow("WebApplication",schDO.getRow("ZC_Event",schRow));
				scheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					scheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					scheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				scheduleList.add(scheduleMap);
			}
			if(!scheduleList.isEmpty()){
				baseAction.put("Schedules(In Action Script)",scheduleList);
			}
			
			// This second schedule query matches CRITERIA_FILE_ID instead of FILE_ID and selects
			// only the columns read below plus the keys the joins need.
			SelectQuery formSchQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
			formSchQuery.addSelectColumn(new Column("Form_Event_Workflow","CRITERIA_FILE_ID"));
			formSchQuery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","EVENT_NAME"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","APPLICATION_ID"));
			formSchQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow","CRITERIA_FILE_ID"),fileIDList.toArray(),8));
			formSchQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			formSchQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			DataObject formSchDO = PopulationUtil.getPersistence().get(formSchQuery);
			Iterator<Row> formSchRows = formSchDO.getRows("ZC_Event");
			List formSchList = new ArrayList();
			while(formSchRows.hasNext()){
				Row formSchRow = formSchRows.next();
				Long newAppId = (Long)formSchRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)formSchRow.get("EVENT_NAME");
				// Same decoding as in the section above, for the same reason and in the same
				// order.
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap formScheduleMap = new HashMap();
				formScheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Form schedule )");
				Row appRow=formSchDO.getRow("WebApplication",formSchDO.getRow("ZC_Event",formSchRow));
				formScheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					formScheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					formScheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				formSchList.add(formScheduleMap);
			}
			if(!formSchList.isEmpty()){
				baseAction.put("Schedules(In Criteria)",formSchList);
			}
			
			// Custom schedules are found through Custom_Event_Workflow; otherwise the steps match
			// the two form schedule sections, with a different label.
			SelectQuery cusSchQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
			cusSchQuery.addSelectColumn(new Column("Custom_Event_Workflow","EVENT_ID"));
			cusSchQuery.addSelectColumn(new Column("Custom_Event_Workflow","FILE_ID"));
			cusSchQuery.setCriteria(new Criteria(new Column("Custom_Event_Workflow","FILE_ID"),fileIDList.toArray(),8));
			cusSchQuery.addJoin(new Join("Custom_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			cusSchQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			cusSchQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			cusSchQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
			DataObject cusSchDO = PopulationUtil.getPersistence().get(cusSchQuery);
			Iterator<Row> cusSchRows = cusSchDO.getRows("ZC_Event");
			List cusScheduleList = new ArrayList();
			while(cusSchRows.hasNext()){
				Row cusSchRow = cusSchRows.next();
				Long newAppId = (Long)cusSchRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)cusSchRow.get("EVENT_NAME");
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap cusScheduleMap = new HashMap();
				cusScheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Custom schedule )");
				Row appRow=cusSchDO.getRow("WebApplication",cusSchDO.getRow("ZC_Event",cusSchRow));
				cusScheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					cusScheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					cusScheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				cusScheduleList.add(cusScheduleMap);
			}
			if(!cusScheduleList.isEmpty()){
				baseAction.put("Schedules(In Custom Action Script)",cusScheduleList);
			}
		}
		return baseAction;
	}

	/**
	 * Merges several maps from getReferencedPlaces and the schedule configuration methods into
	 * resMap. For formScript, fieldScript and buttonScript, each input's whole grouped map becomes
	 * one element of a list. For Functions and the four schedule keys, the entries are flattened
	 * into one list. Example: two inputs that each hold formScript give a formScript list of two
	 * maps.
	 */
	public static void joinScriptReferencesList(List<HashMap> scriptReferencesList,HashMap resMap){
		
		List formScriptList = new ArrayList();
		List fieldScriptList = new ArrayList();
		List buttonScriptList = new ArrayList();
		List existingFunctions = new ArrayList();
		List scheduleList = new ArrayList();
		List formScheduleList = new ArrayList();
		List cusScheduleList = new ArrayList();
		List scheduleConfigList = new ArrayList();
		
		for(HashMap valMap: scriptReferencesList){
			
			if(valMap.containsKey("formScript")){
				formScriptList.add((HashMap) valMap.get("formScript"));
			}
			
			if(valMap.containsKey("fieldScript")){
				fieldScriptList.add((HashMap) valMap.get("fieldScript"));
			}
			
			if(valMap.containsKey("buttonScript")){
				buttonScriptList.add((HashMap) valMap.get("buttonScript"));
			}
			if(valMap.containsKey("Functions")){
				existingFunctions.addAll((List) valMap.get("Functions"));
			}
			if(valMap.containsKey("Schedules(In Action Script)")){
				scheduleList.addAll((List) valMap.get("Schedules(In Action Script)"));
			}
			if(valMap.containsKey("Schedules(In Criteria)")){
				formScheduleList.addAll((List) valMap.get("Schedules(In Criteria)"));
			}
			if(valMap.containsKey("Schedules(In Custom Action Script)")){
				cusScheduleList.addAll((List) valMap.get("Schedules(In Custom Action Script)"));
			}
			if(valMap.containsKey("Schedules(In Configuration)")){
				scheduleConfigList.addAll((List) valMap.get("Schedules(In Configuration)"));
			}
		}
		
		// Only non-empty results are written, and each replaces any value resMap already had under
		// that key. Keys absent from every input are never written, so callers can test resMap
		// with containsKey.
		if(!formScriptList.isEmpty()){
			resMap.put("formScript", formScriptList);
		}
		
		if(!fieldScriptList.isEmpty()){
			resMap.put("fieldScript", fieldScriptList);
		}
		
		if(!buttonScriptList.isEmpty()){
			resMap.put("buttonScript", buttonScriptList);
		}
		
		if(!existingFunctions.isEmpty()){
			resMap.put("Functions", existingFunctions);
		}
		
		if(!scheduleList.isEmpty()){
			resMap.put("Schedules(In Action Script)", scheduleList);
		}
		if(!formScheduleList.isEmpty()){
			resMap.put("Schedules(In Criteria)", formScheduleList);
		}
		if(!cusScheduleList.isEmpty()){
			resMap.put("Schedules(In Custom Action Script)", cusScheduleList);
		}
		if(!scheduleConfigList.isEmpty()){
			resMap.put("Schedules(In Configuration)", scheduleConfigList);
		}
	}
	
	/**
	 * Finds the page that hosts a script by joining Page_Component to Page_Script on ZCPAGES_ID
	 * and matching SCRIPT_ID. The map gets pageDisplayName (from COMPONENT_NAME) and pageCompId.
	 * With several rows the last one wins, and with none the map is empty.
	 */
	public static HashMap<String,Object> getParentPageOfHtmlSnippet(Object pageComponentId) throws DataAccessException{
	
		HashMap<String,Object> pageMap=new HashMap<String,Object>();
		
		SelectQuery htmlQuery=new SelectQueryImpl(new Table("Page_Component"));
		htmlQuery.addSelectColumn(new Column(null,"*"));
		htmlQuery.addJoin(new Join("Page_Component","Page_Script", new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZCPAGES_ID"},1));
		htmlQuery.setCriteria(ZCCriteria.get(new Column("Page_Script","SCRIPT_ID"),pageComponentId,0));
				
		DataObject htmlDO=PopulationUtil.getPersistence().get(htmlQuery);
		Iterator<Row> pageCompRows=htmlDO.getRows("Page_Component");
				
		while(pageCompRows.hasNext()){
			Row pageRow=pageCompRows.next();
			pageMap.put("pageDisplayName", pageRow.get("COMPONENT_NAME"));
			pageMap.put("pageCompId", pageRow.get("PAGE_COMPONENT_ID"));
		}
		
		return pageMap;
	}
	
	/**
	 * Returns the form link name when app has the same link name as refAppName, and "refAppName ->
	 * formLinkName" otherwise. A null app gives just the form link name. getReferencedPlaces
	 * applies the same rule inline.
	 */
	private static String getRefName(ZCApplication app,String refAppName,String formLinkName){
		if(app!=null){
			String appName=app.getApplicationLinkName();
			if(appName.equals(refAppName)){
				return formLinkName;
			}
			else{
				return refAppName+" -> "+formLinkName;
			}
		}
		return formLinkName;
	}
	
	/**
	 * Records the schedules defined on a form under Schedules(In Configuration) in scheduleConfig,
	 * as plain strings of the form "name ( Form schedule )". This differs from the map entries the
	 * field variant stores. Nothing is put when the form has no schedule.
	 */
	public static void getFormScheduleReferredError(Long formID,HashMap scheduleConfig) throws Exception{
		SelectQuery schQuery=new SelectQueryImpl(new Table("ZC_Form_Event"));
		schQuery.addSelectColumn(new Column(null, "*"));
		schQuery.setCriteria(new Criteria(new Column("ZC_Form_Event", "FORM_ID"),formID,0));
		schQuery.addJoin(new Join("ZC_Form_Event", "ZC_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		DataObject schDO=PopulationUtil.getPersistence().get(schQuery);
		Iterator<Row> schRows=schDO.getRows("ZC_Event");
		List scheduleList = new ArrayList();
		while(schRows.hasNext()){
			Row schRow=schRows.next();
			// Stored names are already escaped. Decoding &amp; and &lt; first keeps encodeHTML
			// from escaping them a second time. &amp; is decoded before &lt;, so the order of
			// these calls changes the result.
			String eventName = ((String)schRow.get("EVENT_NAME")).replaceAll("&amp;","&").replaceAll("&lt;","<");
			scheduleList.add(IAMEncoder.encodeHTML(eventName) + " ( Form schedule )");
		}
		if(!scheduleList.isEmpty()){
			scheduleConfig.put("Schedules(In Configuration)", scheduleList);
		}
	}
	
	public static void getFormScheduleFieldReferredError(Long fieldID,HashMap scheduleConfig,String curElemName) throws Exception{
	
		// Finds the schedules whose start date is taken from the given field. The joins run from
		// ZC_Event to ZC_Form_Event to ZC_Data_Event, then from START_DATE to
		// ZC_Scheduler_CDate.COMPONENT_ID and from its DATE to Form_Component. The criterion on
		// that last table picks the field.
		SelectQuery schQuery=new SelectQueryImpl(new Table("ZC_Event"));
		schQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),fieldID,0));
		schQuery.addSelectColumn(new Column("ZC_Event","EVENT_NAME"));
		schQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Form_Event","DEVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Data_Event","DEVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Data_Event","START_DATE"));
		schQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"));
		schQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		schQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 1));
		schQuery.addJoin(new Join("ZC_Data_Event", "ZC_Scheduler_CDate", new String[]{"START_DATE"}, new String[]{"COMPONENT_ID"}, 1));
		schQuery.addJoin(new Join("ZC_Scheduler_CDate", "Form_Component", new String[]{"DATE"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		DataObject schDO=PopulationUtil.getPersistence().get(schQuery);
		Iterator<Row> schRows=schDO.getRows("ZC_Event");
		List scheduleList = new ArrayList();
		while(schRows.hasNext()){
			Row schRow=schRows.next();
			// Names are decoded and then encoded, as in getFormScheduleReferredError, so a stored
			// escape is not escaped a second time.
			String eventName = ((String)schRow.get("EVENT_NAME")).replaceAll("&amp;","&").replaceAll("&lt;","<");
			HashMap scheduleMap = new HashMap();
			scheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName) + " ( Form schedule )");
			if(curElemName != null){
				scheduleMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
			}
			scheduleList.add(scheduleMap);
		}
		if(!scheduleList.isEmpty()){
			scheduleConfig.put("Schedules(In Configuration)", scheduleList);
		}
	}
	
	/**
	 * Appends one map describing a form, and optionally a view, whose next URL points at a
	 * component. Display names are HTML-encoded, link names go through
	 * AppCreatorUtil.encodeString, and the view keys are present only when view is not null.
	 */
	public static void generateNextURLMap(ZCApplication app,ZCForm form,ZCView view,List nextUrlRefList) throws Exception{
		HashMap nextUrlrefMap = new HashMap();
		nextUrlrefMap.put("referenceType","nextUrl");
		nextUrlrefMap.put("formDisplayName",IAMEncoder.encodeHTML(form.getDisplayName()));
		nextUrlrefMap.put("formLinkName",AppCreatorUtil.encodeString(form.getLinkName()));
		if(view != null){
			nextUrlrefMap.put("viewDisplayName",IAMEncoder.encodeHTML(view.getDisplayName()));
			nextUrlrefMap.put("viewLinkName",AppCreatorUtil.encodeString(view.getViewLinkName()));
		}
		nextUrlrefMap.put("appDisplayName",IAMEncoder.encodeHTML(app.getApplicationName()));
		nextUrlrefMap.put("appLinkName",AppCreatorUtil.encodeString(app.getApplicationLinkName()));
		nextUrlRefList.add(nextUrlrefMap);
	}
	
	/**
	 * Lists forms of the application whose pre-on-commit XML opens another component. For type 2,
	 * componentName is a form link name: forms pointing at that form are listed, or, when none do,
	 * forms pointing at any of its views. Any other type lists the forms pointing at componentName
	 * directly. Each hit becomes a map from generateNextURLMap.
	 */
	public static List getNextURLRefError(ZCApplication app,String componentName,int type) throws Exception{
		List nextUrlRefList = new ArrayList();
		List<Long> formIds = app.getFormIds();
		// Maps a target component name to the IDs of the forms whose XML points at it.
		Map<String,List<Long>> componentNameMap = new HashMap<String,List<Long>>();
		ZCForm refForm = null;
		// Every form of the application is scanned and its XML parsed, so the cost grows with the
		// number of forms; forms without pre-on-commit XML are skipped.
		for(Long formId : formIds){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			if(form.hasPreOnCommitXml()){
				InputStream inStream = form.getPreOnCommitXMLContent();
				// The stream is rewound before parsing, so a stream read earlier is parsed from
				// its start; this relies on the stream supporting reset.
				inStream.reset();
				DocumentBuilder db = SecurityUtil.getDocumentBuilder();
				Document dom = db.parse(inStream);
				// Only the first openurl element counts, and only when it has child nodes.
				Node openUrlNode = dom.getElementsByTagName("openurl").item(0);
				if(openUrlNode != null && openUrlNode.hasChildNodes()){
					Element openUrlElt = (Element)openUrlNode;
					// Both element lookups take the first value element under openurl. When its
					// text is anything other than "url", that text is kept as the target component
					// name.
					Element typeElt = (Element)openUrlElt.getElementsByTagName("value").item(0);
					if(!"url".equals(typeElt.getTextContent())){
						Element valueElt = (Element)openUrlElt.getElementsByTagName("value").item(0);
						String val = valueElt.getTextContent();
						// Grows the name-to-form-IDs map, creating the list for a name the first
						// time it is seen.
						if(componentNameMap.get(val) == null){
							List<Long> idList = new ArrayList<Long>();
							idList.add(formId);
							componentNameMap.put(val,idList);
						}
						else{
							List<Long> idList = componentNameMap.get(val);
							idList.add(formId);
							componentNameMap.put(val,idList);
						}
					}
				}
			}	
		}	
		if(type == 2){
			ZCForm form = app.getForm(componentName);
			if(componentNameMap.containsKey(componentName)){
				for(Long formId : componentNameMap.get(componentName)){
					refForm = app.getForm(formId);
					// A form pointing at itself is not reported.
					if(!form.getFormId().equals(refForm.getFormId())){
						generateNextURLMap(app,refForm,null,nextUrlRefList);
					}
				}
			}
			else{
				// Views are checked only when no form targets the form itself. For each view of
				// the form, the forms whose target is the view's link name are listed together
				// with that view.
				List<Long> viewIds = form.getViewIdsList();
				for(Long viewID : viewIds){
					ZCView view = form.getView(viewID);
					String viewLinkName = view.getLinkName();
					if(componentNameMap.containsKey(viewLinkName)){
						for(Long formId : componentNameMap.get(viewLinkName)){
							refForm = app.getForm(formId);
							if(!form.getFormId().equals(refForm.getFormId())){
								generateNextURLMap(app,refForm,view,nextUrlRefList);
							}
						}
					}
				}
			}
		}
		else{
			// For other types the form's own ID is not excluded.
			if(componentNameMap.containsKey(componentName)){
				for(Long formId : componentNameMap.get(componentName)){
					refForm = app.getForm(formId);
					generateNextURLMap(app,refForm,null,nextUrlRefList);
				}
			}
		}
		return nextUrlRefList;
	}
	
	/**
	 * Describes the first saved view built on the given view: the owner's email, the saved view's
	 * name, and the parent view's display and link names, all names HTML-encoded. An empty map
	 * means no Saved_Views row names this view as its child.
	 */
	public static HashMap getSavedViewReferences(Long viewId) throws Exception{
		Criteria savedViewsCri = ZCCriteria.get(new Column("Saved_Views","CHILD_VIEW_ID"), viewId, 0);
		SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null,"*"));
		savedViewsQuery.addJoin(new Join("Saved_Views","Page_Component", new String[] {"CHILD_VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		// Page_Component is joined twice, once for the child view and once under the alias
		// parentViewRef for the parent view, so both names come from one query.
		savedViewsQuery.addJoin(new Join(new Table("Saved_Views"), new Table("Page_Component","parentViewRef"), new String[] {"PARENT_VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = PopulationUtil.getPersistence().get(savedViewsQuery);
		Iterator savedViewsItr=savedViewsDO.getRows("Saved_Views");
		HashMap childMap = new HashMap();
		if(savedViewsItr.hasNext())
		{
			Row savedViewsRow = (Row)savedViewsItr.next();
			// The child view's component row is fetched from the result by its ID through GetRow.
			Row pageCompRow = GetRow.get(savedViewsDO,"Page_Component","PAGE_COMPONENT_ID",viewId);
			Long UserId = (Long)savedViewsRow.get("USER_ID");
			Long parentViewId=(Long)savedViewsRow.get("PARENT_VIEW_ID");
			Row parentViewRow=savedViewsDO.getRow("parentViewRef", new Criteria(new Column("parentViewRef","PAGE_COMPONENT_ID"), parentViewId, 0));
			// The email is looked up from the saved view's USER_ID through the ZCAccountUsers
			// singleton.
			childMap.put("email", ZCAccountUsers.getInstance().getEmailId(UserId));
			childMap.put("compName", IAMEncoder.encodeHTML(pageCompRow.get("COMPONENT_NAME").toString()));
			childMap.put("parentViewDisplayName",IAMEncoder.encodeHTML(parentViewRow.get("DISPLAY_NAME").toString()));
			childMap.put("parentViewLinkName",IAMEncoder.encodeHTML(parentViewRow.get("COMPONENT_NAME").toString()));
		}
		return childMap;
	}
					
	/**
	 * Returns the script FILE_IDs linked to one common component such as a template, in row order,
	 * skipping rows whose FILE_ID is null.
	 */
	public static List<Long> getTemplateFileIDBasedComp(Long templateID) throws DataAccessException{
            
		SelectQuery wfQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		wfQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		wfQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		wfQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),templateID,0));
          
		DataObject wfDO=PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows=wfDO.getRows("WF_In_File_CommonComps");
		List<Long> fileIDList=new ArrayList<Long>();
		while(wfRows.hasNext()){
			Row wfRow=wfRows.next();
			if(wfRow.get("FILE_ID") != null){
				fileIDList.add((Long)wfRow.get("FILE_ID"));
			}
		}
		return fileIDList;
	}
	
	/**
	 * Returns the script files of a stage component, but only when the blueprint component has at
	 * least one linked row. Example: if the blueprint has no rows, the result is empty even when
	 * the stage has three files. The blueprint's own files are never added.
	 */
	public static List<Long> getFileIDBasedBPComp(Long compId,Long blueprintId) throws DataAccessException{
		SelectQuery stageQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		stageQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		stageQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		stageQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),compId,0));
		
		SelectQuery blueprintQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		blueprintQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		blueprintQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		blueprintQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),blueprintId,0));
		
		DataObject stagesDO=PopulationUtil.getPersistence().get(stageQuery);
		Iterator<Row> stageRows=stagesDO.getRows("WF_In_File_CommonComps");
		
		DataObject blueprintsDO=PopulationUtil.getPersistence().get(blueprintQuery);
		Iterator<Row> blueprintRows=blueprintsDO.getRows("WF_In_File_CommonComps");
		
		List<Long> fileIDList=new ArrayList<Long>();
		if(blueprintRows.hasNext()){
			while(stageRows.hasNext()){
				Row wfRow=stageRows.next();
				if(wfRow.get("FILE_ID") != null){
					fileIDList.add((Long)wfRow.get("FILE_ID"));
				}
			}
		}
		return fileIDList;
	}
	
	/**
	 * Builds the nested usage map for a function, keyed by application ID. With no calling script
	 * it returns null rather than an empty map. isCreator5 picks the source: workflow actions for
	 * the newer builder, or form, field, button, schedule and page actions for the older one.
	 * Lookup, view and function usages are then added into the same map.
	 */
	public static HashMap getFunctionReferredPlaces(Long functionID,Boolean isCreator5) throws Exception{
		HashMap referredPlaces=null;
		List<Long> fileIDList=new ArrayList<Long>();
		fileIDList.addAll(getFileIDBasedFunction(functionID));
		if(!fileIDList.isEmpty()){
			if(isCreator5){
				referredPlaces	=	getFunctionReferencesForC5(fileIDList,null);
			}
			else{
				referredPlaces =	 getFunctionReferencesForC4(fileIDList);
			}
			getFunctionReferencesForCommonComps(fileIDList,referredPlaces);
		}
		return referredPlaces;
	}

  /**
   * Builds a map of where the given files are referenced, grouped by application, covering forms,
   * form components, subform components, buttons, schedules and pages.
   */
  private static HashMap getFunctionReferencesForC4(List selectedFileIDs) throws Exception {
    
    // Result layout: application ID to a map with "form", "schedules" and "pages". Under "form",
    // each form ID maps to "workflow", which maps an event ID to details. Those details are an
    // empty map for form-level events, fieldLinkName and fieldID for fields, the same plus subform
    // keys for subform fields, or buttonLinkName and buttonID for buttons.
    HashMap referredPlaces = new HashMap();
    
    //******************** Form *******************//
    
    SelectQuery selectQuery = new SelectQueryImpl(new Table("FormFileAction"));
    selectQuery.addSelectColumn(new Column(null,"*"));
    selectQuery.setCriteria(new Criteria(new Column("FormFileAction","FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject formActDO =  PopulationUtil.getPersistence().get(selectQuery);
  
    // formID and appID are reused by every section below, and each row overwrites them before use.
    Long  formID = null;
    Long  appID  = null;
			
    Iterator itr = formActDO.getRows("FormFileAction");
    while(itr.hasNext())	 				       
    {
      Row formActRow  = (Row)itr.next();
      formID              = (Long)formActRow.get("FORM_ID");
      int eventID         = (int) formActRow.get("EVENT");
      // The application of a form is found through AppScriptUtil by the form's page component ID,
      // one lookup per row.
      Row appRow          =(Row)AppScriptUtil.getAppRowForPageCompId(formID);				
      appID = (Long)appRow.get("APPLICATION_ID");
      // Each branch creates whichever levels are missing. An event already recorded for the form
      // is left as it is, so when two hits share an event ID on one form, only the first is kept.
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if( tempFormMap.containsKey(formID))
          {	
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap tempNull =new HashMap();
               
                tempFormWFTypeMap.put(eventID,tempNull);
              }
            }
            else 
            {
             
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap tempNull =new HashMap();
              tempFormWFTypeMap.put(eventID,tempNull);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap tempNull =new HashMap();
            tempFormWFTypeMap.put(eventID,tempNull);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap tempNull =new HashMap();
          tempFormWFTypeMap.put(eventID,tempNull);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap tempNull =new HashMap();
        tempFormWFTypeMap.put(eventID,tempNull);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }	
    }
			
    //***************************** Form Component **************************************//
    
    selectQuery = new SelectQueryImpl(new  Table("FormCompFileAction"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("FormCompFileAction", "FILE_ID"), selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("FormCompFileAction", "Form_Component", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
   
    DataObject formCompActDO =  PopulationUtil.getPersistence().get(selectQuery);
    Iterator formCompActRowItr = formCompActDO.getRows("FormCompFileAction");
    while(formCompActRowItr.hasNext())	 				       
    {
      Row formCompActRow  = (Row)formCompActRowItr.next();
      Long formCompID     = (Long)formCompActRow.get("FORM_COMPONENT_ID");
      int eventID         = (int)formCompActRow.get("EVENT");
			
      // The field's Form_Component row from the join gives its form ID and its LABEL_NAME.
      Row formCompRow     =	formCompActDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0));
      formID = (Long)formCompRow.get("FORM_ID");
      Row appRow          = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID               = (Long)appRow.get("APPLICATION_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              // As with form events, a field hit whose event ID is already present for the form is
              // dropped. Example: fields A and B on one form that both use event 5 leave only A's
              // details.
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap fieldMap = new HashMap();
                fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
                fieldMap.put("fieldID",formCompID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
              fieldMap.put("fieldID",formCompID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
            fieldMap.put("fieldID",formCompID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
          fieldMap.put("fieldID",formCompID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
        fieldMap.put("fieldID",formCompID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
   
    //******************************** Sub Form Component ******************************//
    selectQuery = new SelectQueryImpl(new  Table("SubFormCompFileAction"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("SubFormCompFileAction", "FILE_ID"), selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("SubFormCompFileAction", "Form_Component", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
    DataObject subformActDO =  PopulationUtil.getPersistence().get(selectQuery);
    
    Iterator subfcActRowItr =subformActDO.getRows("SubFormCompFileAction");
    
    while(subfcActRowItr.hasNext())	 				       
    {
      Row subfcActRow  = (Row)subfcActRowItr.next();
      Long formCompID     = (Long)subfcActRow.get("FORM_COMPONENT_ID");
      Long subFormCompID  = (Long)subfcActRow.get("SUBFORMCOMPONENT_ID");
      int  eventID        = (int)subfcActRow.get("EVENT");
      DelugeUtil.getActionTypeStr(eventID);
       
      // The subform's inner component is fetched with its own query to read its LABEL_NAME.
      SelectQuery subFormComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
      subFormComponentQuery.addSelectColumn(new Column(null, "*"));
      subFormComponentQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormCompID, 0));                
      DataObject subformCompRowDO = PopulationUtil.getPersistence().get(subFormComponentQuery);
       
      Row refFormCompRow = subformCompRowDO.getRow("Form_Component");
      // The outer field's row comes from the join and supplies both the form ID and the field
      // label.
      Row formCompRow    =	subformActDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0));
      formID = (Long)formCompRow.get("FORM_ID");
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID = (Long)appRow.get("APPLICATION_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {	
            HashMap  tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap fieldMap = new HashMap();
                fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
                fieldMap.put("fieldID",formCompID);
                fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
                fieldMap.put("subformCompFieldID",subFormCompID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
              fieldMap.put("fieldID",formCompID);
              fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
              fieldMap.put("subformCompFieldID",subFormCompID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap = new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
            fieldMap.put("fieldID",formCompID);
            fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
            fieldMap.put("subformCompFieldID",subFormCompID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
          fieldMap.put("fieldID",formCompID);
          fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
          fieldMap.put("subformCompFieldID",subFormCompID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
        fieldMap.put("fieldID",formCompID);
        fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
        fieldMap.put("subformCompFieldID",subFormCompID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Button  ********************************//
    selectQuery = new SelectQueryImpl(new Table("ButtonFileAction"));
    selectQuery.addSelectColumn(new Column(null,"*"));
    selectQuery.setCriteria(new Criteria(new Column("ButtonFileAction","FILE_ID"),selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("ButtonFileAction", "Form_Button", new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
      
    
    DataObject buttonDO    = PopulationUtil.getPersistence().get(selectQuery);
    Iterator buttonRowItr  = buttonDO.getRows("ButtonFileAction");
    
    while(buttonRowItr.hasNext())	 				       
    {
      Row buttonActRow =(Row)buttonRowItr.next();  
      
      Long   buttonID = (Long)buttonActRow.get("BUTTON_ID");
      int eventID = (int)buttonActRow.get("EVENT");
      // The button's Form_Button row gives its form ID and its label.
      Row buttonRow = buttonDO.getRow("Form_Button",new Criteria(new Column("Form_Button", "BUTTON_ID"),buttonID,0));
      formID = (Long)buttonRow.get("FORM_ID");
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID = (Long)appRow.get("APPLICATION_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {	
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap fieldMap = new HashMap();
                fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
                fieldMap.put("buttonID",buttonID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
              fieldMap.put("buttonID",buttonID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
            fieldMap.put("buttonID",buttonID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
          fieldMap.put("buttonID",buttonID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
        fieldMap.put("buttonID",buttonID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Schedule  ********************************//
    selectQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    // Form schedules whose action script is one of the files. Rows are read from ZC_Event, which
    // carries the application ID directly.
    selectQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow", "FILE_ID"),selectedFileIDs.toArray(),8));
    DataObject schDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator schRowItr  = schDO.getRows("ZC_Event");
    
    String   eventName    = "";
    Long     scheduleID   = null; 
    
    while(schRowItr.hasNext())	 				       
    {
      Row schRow = (Row)schRowItr.next();
      eventName  = (String)schRow.get("EVENT_NAME");
      appID      = (Long)schRow.get("APPLICATION_ID");
      scheduleID = (Long)schRow.get("EVENT_ID");
      
      // Schedules go under "schedules" and then "form", keyed by event ID with the event name. A
      // schedule already present is not replaced.
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          if ( tempFormSchMap.containsKey("form"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("form");
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("form",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap =new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("form",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap =new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("form",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
		    
    //********************************* Criteria For Schedule ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
    // Schedules whose criteria script is one of the files share the same "form" schedule map.
    selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"));
    selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
    selectQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject formSchDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator formSchRowItr = formSchDO.getRows("ZC_Event");
    
    while(formSchRowItr.hasNext())	 				       
    {
      Row formSchRow = (Row)formSchRowItr.next();
      eventName = (String)formSchRow.get("EVENT_NAME");
      appID = (Long)formSchRow.get("APPLICATION_ID");
      scheduleID  = (Long)formSchRow.get("EVENT_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          if ( tempFormSchMap.containsKey("form"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("form");
            // A schedule found here gets type "criteria" only when the action script section had
            // not already added it. Example: schedule 77 using the file in both places keeps the
            // entry without a type.
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              scheduleDetails.put("type","criteria");
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            scheduleDetails.put("type","criteria");
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("form",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap =new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          scheduleDetails.put("type","criteria");
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("form",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap =new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        scheduleDetails.put("type","criteria");
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("form",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Custom scheduler ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
    // Custom schedules are kept under "schedules" and then "custom", so they never mix with form
    // schedules.
    selectQuery.addSelectColumn(new Column("Custom_Event_Workflow", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Event_Workflow", "FILE_ID"));
    selectQuery.addJoin(new Join("Custom_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
    selectQuery.setCriteria(new Criteria(new Column("Custom_Event_Workflow", "FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject cusSchDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator cusSchRowItr = cusSchDO.getRows("ZC_Event");
    
    while(cusSchRowItr.hasNext())	 				       
    {
      Row cusSchRow = (Row)cusSchRowItr.next();
      eventName = (String)cusSchRow.get("EVENT_NAME");
      appID = (Long)cusSchRow.get("APPLICATION_ID");
      scheduleID  = (Long)cusSchRow.get("EVENT_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          if ( tempFormSchMap.containsKey("custom"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("custom");
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("custom",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap = new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("custom",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap = new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("custom",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* HTML Pages ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
    // Older-style pages whose script is one of the files, joined on WORKFLOW_PAGE_ID to their
    // Page_Component row. Rows are read from Page_Component.
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"),selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
   
    DataObject htmlDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator htmlRowItr = htmlDO.getRows("Page_Component");
    
    while(htmlRowItr.hasNext())	 				       
    {
      Row htmlRow = (Row)htmlRowItr.next();
      Object errorElemName = htmlRow.get("COMPONENT_NAME");
      
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId((Long)htmlRow.get("PAGE_COMPONENT_ID")); 
      appID = (Long)appRow.get("APPLICATION_ID");
      Long pageID = (Long)htmlRow.get("PAGE_COMPONENT_ID");
      // Pages go under "pages", keyed by page component ID, with pageLinkName taken from
      // COMPONENT_NAME. A page already listed is kept.
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("pages") )
        {
          HashMap tempFuntionAap = (HashMap) tempAppMap.get("pages");
          if( ! tempFuntionAap.containsKey(pageID))
          {
            HashMap tempFunctionDetails = new HashMap();
            tempFunctionDetails.put("pageLinkName",errorElemName.toString());
            tempFuntionAap.put(pageID,tempFunctionDetails);
          }
        }
        else 
        {
          HashMap tempFuntionAap = new HashMap();
          HashMap tempFunctionDetails = new HashMap();
          tempFunctionDetails.put("pageLinkName",errorElemName.toString());
          tempFuntionAap.put(pageID,tempFunctionDetails);
          tempAppMap.put("pages",tempFuntionAap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFuntionAap = new HashMap();
        HashMap tempFunctionDetails = new HashMap();
        tempFunctionDetails.put("pageLinkName",errorElemName.toString());
        tempFuntionAap.put(pageID,tempFunctionDetails);
        tempAppMap.put("pages",tempFuntionAap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    return referredPlaces;
  }

    /**
     * Builds the usage map for the newer builder from workflow actions that run one of the files.
     * Actions with CUSTOM_PROCESS_TYPE 100 are left out, and appIDs, when non-empty, limits the
     * applications of the workflows. Result: application ID, "form", form ID, "workflow", workflow
     * ID, group ID, then action ID with the action's names.
     */
    private static HashMap getFunctionReferencesForC5(List fileIDList, List appIDs) throws Exception {
        HashMap referredPlaces = new HashMap<>();
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        wfQuery.addSelectColumn(new Column(null, "*"));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
        wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        Criteria wfCrit = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileIDList.toArray(), 8);
        wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), 100, 1));
        if(appIDs != null && !appIDs.isEmpty()) {
            wfCrit = wfCrit.and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appIDs.toArray(), 8));
        }
        wfQuery.setCriteria(wfCrit);
        DataObject wfObj = PopulationUtil.getPersistence().get(wfQuery);
        Iterator<Row> rows = wfObj.getRows("App_Workflow_Actions");
        // One pass per matching action row. Application, group and workflow details are read from
        // their tables in the same result.
        while (rows.hasNext()) {
            Row wfActionRow = rows.next();
            int custProcessType = (Integer) wfActionRow.get("CUSTOM_PROCESS_TYPE");
            Long wfActionID = (Long) wfActionRow.get("ACTION_ID");
            String actionDispName = (String) wfActionRow.get("NAME");
            String actionLinkName = (String) wfActionRow.get("LINK_NAME");
            Row appRow = wfObj.getRow("WebApplication");
            Long appID = (Long) appRow.get("APPLICATION_ID");
            Row wfGroupRow = wfObj.getRow("App_Workflow_Groups");
            Long wfGroupID = (Long) wfGroupRow.get("GROUP_ID");
            String groupDispName = (String) wfGroupRow.get("NAME");
            String groupLinkName = (String) wfGroupRow.get("LINK_NAME");
            Row wfRow = wfObj.getRow("App_Workflows");
            IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
            int wfType = (Integer) wfRow.get("TYPE");
            Long wfID = (Long) wfRow.get("WORKFLOW_ID");
            String appWfsDispName = (String) wfGroupRow.get("NAME");
            String appWfsLinkName = (String) wfGroupRow.get("LINK_NAME");
            
            // Actions of workflow types other than 1 are read but not recorded.
            if (wfType == 1) {
                // Form-level stages (1, 2, 3, 5, 6, 7, 12 to 16) record only the action names.
                // Field stages (11, 23, 24, 31, 33, 34, 41, 43, 44) add the field named in CONFIG.
                // Subform field stages (21, 32, 42) add the field and the subform field. Other
                // codes add nothing.
                switch (custProcessType) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    {
                        // The workflow's form is found through its App_Workflow_Events row joined
                        // to Page_Component.
                        wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                        wfQuery.addSelectColumn(new Column(null, "*"));
                        wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        Criteria pcCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                        wfQuery.setCriteria(pcCrit);
                        DataObject pcObj = PopulationUtil.getPersistence().get(wfQuery);
                        Row pcRow = pcObj.getRow("Page_Component");
                        Long formid = (Long)pcRow.get("PAGE_COMPONENT_ID");
                        // Levels are created as needed. An action already under its group is kept,
                        // and the group and workflow names are stored only when those levels are
                        // first created.
                        if (referredPlaces.containsKey(appID)) {
                            HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                            if (tempAppMap.containsKey("form")) {
                                HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                if (tempFormMap.containsKey(formid)) {
                                    HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formid);
                                    if (tempFormWorkflowMap.containsKey("workflow")) {
                                        HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                        if (tempFormWFTypeMap.containsKey(wfID)) {
                                            HashMap appWorkflowDetails = (HashMap)tempFormWFTypeMap.get(wfID);
                                            if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                }
                                            } else {
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            }
                                        } else {
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        }
                                    } else {
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    }
                                } else {
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formid, tempFormWorkflowMap);
                                }
                            } else {
                                HashMap tempFormMap = new HashMap();
                                HashMap tempFormWorkflowMap = new HashMap();
                                HashMap tempFormWFTypeMap = new HashMap();
                                HashMap appWorkflowDetails = new HashMap();
                                HashMap appWorkflowGroupDetails = new HashMap();
                                HashMap appWorkflowActionDetails = new HashMap();
                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                tempFormMap.put(formid, tempFormWorkflowMap);
                                tempAppMap.put("form", tempFormMap);
                            }
                        } else {
                            HashMap tempAppMap = new HashMap();
                            HashMap tempFormMap = new HashMap();
                            HashMap tempFormWorkflowMap = new HashMap();
                            HashMap tempFormWFTypeMap = new HashMap();
                            HashMap appWorkflowDetails = new HashMap();
                            HashMap appWorkflowGroupDetails = new HashMap();
                            HashMap appWorkflowActionDetails = new HashMap();
                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                            tempFormMap.put(formid, tempFormWorkflowMap);
                            tempAppMap.put("form", tempFormMap);
                            referredPlaces.put(appID, tempAppMap);
                        }
                    }
                    break;
                    case 11:
                    case 23:
                    case 24:
                    case 31:
                    case 33:
                    case 34:
                    case 41:
                    case 43:
                    case 44:
                    {
                        // Field stages find the form the same way as the form-level stages, then
                        // read the referenced field from the action's CONFIG.
                        wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                        wfQuery.addSelectColumn(new Column(null, "*"));
                        wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        Criteria workflowCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                        wfQuery.setCriteria(workflowCrit);
                        DataObject pageComponentObj = PopulationUtil.getPersistence().get(wfQuery);
                        Row pageComponentRow = pageComponentObj.getRow("Page_Component");
                        Long formId = (Long)pageComponentRow.get("PAGE_COMPONENT_ID");

                        // The action config names the referenced field under "FIELDS"
                        String actionConfig_fields = (String)wfActionRow.get("CONFIG");
                        JSONObject actionJson_fields = new JSONObject(actionConfig_fields);
                        Long formComponentID = Long.parseLong((String)actionJson_fields.getJSONArray("FIELDS").get(0));
                        SelectQuery formComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
                        formComponentQuery.addSelectColumn(new Column(null, "*"));
                        Criteria formComponentCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
                        formComponentQuery.setCriteria(formComponentCrit);
                        DataObject formComponentObj = PopulationUtil.getPersistence().get(formComponentQuery);
                        Row formComponentRow = formComponentObj.getRow("Form_Component");

                        // The field's label and ID are stored with the action; the nesting rules
                        // match those of the form-level stages.
                        if (referredPlaces.containsKey(appID)) {
                            HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                            if (tempAppMap.containsKey("form")) {
                                HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                if (tempFormMap.containsKey(formId)) {
                                    HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formId);
                                    if (tempFormWorkflowMap.containsKey("workflow")) {
                                        HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                        if (tempFormWFTypeMap.containsKey(wfID)) {
                                            HashMap appWorkflowDetails = (HashMap) tempFormWFTypeMap.get(wfID);
                                            if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                    appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("fieldID", formComponentID);
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                }
                                            } else {
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("fieldID", formComponentID);
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            }
                                        } else {
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                            appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("fieldID", formComponentID);
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        }
                                    } else {
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("fieldID", formComponentID);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    }
                                } else {
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("fieldID", formComponentID);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formId, tempFormWorkflowMap);
                                }
                            } else {
                                HashMap tempFormMap = new HashMap();
                                HashMap tempFormWorkflowMap = new HashMap();
                                HashMap tempFormWFTypeMap = new HashMap();
                                HashMap appWorkflowDetails = new HashMap();
                                HashMap appWorkflowGroupDetails = new HashMap();
                                HashMap appWorkflowActionDetails = new HashMap();
                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                appWorkflowActionDetails.put("fieldID", formComponentID);
                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                tempFormMap.put(formId, tempFormWorkflowMap);
                                tempAppMap.put("form", tempFormMap);
                            }
                        } else {
                            HashMap tempAppMap = new HashMap();
                            HashMap tempFormMap = new HashMap();
                            HashMap tempFormWorkflowMap = new HashMap();
                            HashMap tempFormWFTypeMap = new HashMap();
                            HashMap appWorkflowDetails = new HashMap();
                            HashMap appWorkflowGroupDetails = new HashMap();
                            HashMap appWorkflowActionDetails = new HashMap();
                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                            appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                            appWorkflowActionDetails.put("fieldID", formComponentID);
                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                            tempFormMap.put(formId, tempFormWorkflowMap);
                            tempAppMap.put("form", tempFormMap);
                            referredPlaces.put(appID, tempAppMap);
                        }

                    }

                    break;
                    case 21:
                    case 32:
                    case 42:
                             {
                                // Subform field stages find the form the same way and then resolve
                                // two components from CONFIG.
                                wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                                wfQuery.addSelectColumn(new Column(null, "*"));
                                wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                                Criteria appCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                                wfQuery.setCriteria(appCrit);
                                DataObject pageCompObj = PopulationUtil.getPersistence().get(wfQuery);
                                Row pageCompRow = pageCompObj.getRow("Page_Component");
                                Long formID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
                                // The action config names the field under "FIELDS" and the subform field under "SUBFORMCOMPONENT"
                                String actionConfig = (String)wfActionRow.get("CONFIG");
                                JSONObject actionJson = new JSONObject(actionConfig);
                                Long formCompID = Long.parseLong((String)actionJson.getJSONArray("FIELDS").get(0));
                                SelectQuery fieldQuery = new SelectQueryImpl(new Table("Form_Component"));
                                fieldQuery.addSelectColumn(new Column(null, "*"));
                                Criteria fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                                fieldQuery.setCriteria(fieldCrit);
                                DataObject fieldObj = PopulationUtil.getPersistence().get(fieldQuery);
                                Row formCompRow = fieldObj.getRow("Form_Component");
                                // The subform field ID comes from the first SUBFORMCOMPONENT
                                // entry. This case needs that array, unlike the field case, and
                                // getJSONArray throws when it is absent.
                                Long subFormCompID = Long.parseLong((String)actionJson.getJSONArray("SUBFORMCOMPONENT").get(0));
                                fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormCompID, 0);
                                fieldQuery.setCriteria(fieldCrit);
                                DataObject subFieldObj = PopulationUtil.getPersistence().get(fieldQuery);
                                Row refFormCompRow = subFieldObj.getRow("Form_Component");
                                // Same nesting as above, with both the field and the subform field
                                // recorded on the action.
                                if (referredPlaces.containsKey(appID)) {
                                    HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                                    if (tempAppMap.containsKey("form")) {
                                        HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                        if (tempFormMap.containsKey(formID)) {
                                            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
                                            if (tempFormWorkflowMap.containsKey("workflow")) {
                                                HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                                if (tempFormWFTypeMap.containsKey(wfID)) {
                                                    HashMap appWorkflowDetails = (HashMap)tempFormWFTypeMap.get(wfID);
                                                    if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                        HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                        if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                            HashMap appWorkflowActionDetails = new HashMap();
                                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                            appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                            appWorkflowActionDetails.put("fieldID", formCompID);
                                                            appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                            appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                        }
                                                    } else {
                                                        HashMap appWorkflowGroupDetails = new HashMap();
                                                        HashMap appWorkflowActionDetails = new HashMap();
                                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                        appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                        appWorkflowActionDetails.put("fieldID", formCompID);
                                                        appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                        appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                    }
                                                } else {
                                                    HashMap appWorkflowDetails = new HashMap();
                                                    HashMap appWorkflowGroupDetails = new HashMap();
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                    appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("fieldID", formCompID);
                                                    appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                                }
                                            } else {
                                                HashMap tempFormWFTypeMap = new HashMap();
                                                HashMap appWorkflowDetails = new HashMap();
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("fieldID", formCompID);
                                                appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                            }
                                        } else {
                                            HashMap tempFormWorkflowMap = new HashMap();
                                            HashMap tempFormWFTypeMap = new HashMap();
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                            appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("fieldID", formCompID);
                                            appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                            tempFormMap.put(formID, tempFormWorkflowMap);
                                        }
                                    } else {
                                        HashMap tempFormMap = new HashMap();
                                        HashMap tempFormWorkflowMap = new HashMap();
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("fieldID", formCompID);
                                        appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                        tempFormMap.put(formID, tempFormWorkflowMap);
                                        tempAppMap.put("form", tempFormMap);
                                    }
                                } else {
                                    HashMap tempAppMap = new HashMap();
                                    HashMap tempFormMap = new HashMap();
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("fieldID", formCompID);
                                    appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formID, tempFormWorkflowMap);
                                    tempAppMap.put("form", tempFormMap);
                                    referredPlaces.put(appID, tempAppMap);
                                }
                            }
                    
                    break;
                }
            }
        }
        return referredPlaces;
    }

	/*
	 * Collects the lookup criteria, view criteria, conditional formatting rules, custom actions and
	 * functions that belong to the given files, and records them in referredPlaces keyed by
	 * application, then form, view or namespace, then reference type.
	 */
	private static void getFunctionReferencesForCommonComps(List fileIDList,HashMap referredPlaces)throws Exception
	{
		// Lookup filter criteria scripts, joined to the lookup field's Form_Component row to find
		// its form.
		SelectQuery lookupCriQuery=new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
		lookupCriQuery.addSelectColumn(new Column(null,"*"));
		lookupCriQuery.setCriteria(new Criteria(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component",
    			   new String[] {"FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		DataObject lookupDO=PopulationUtil.getPersistence().get(lookupCriQuery);
		Iterator<Row> lookupRows=lookupDO.getRows("Form_Select_Criteria_Workflow");
		while(lookupRows.hasNext()){
			Row lookupRow=lookupRows.next();
			Long lookupCompID=(Long)lookupRow.get("FORM_COMPONENT_ID");
			Row formCompRow=lookupDO.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),lookupCompID, 0));
			Long formID=(Long)formCompRow.get("FORM_ID");
			Long formCompID=(Long)formCompRow.get("FORM_COMPONENT_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(formID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			// A new app map is used only when the application has no entry yet; otherwise the
			// existing one is taken.
			HashMap tempAppMap=new HashMap();
			HashMap<Integer,HashMap> tempFormWFTypeMap;
			HashMap fieldMap;
			ArrayList fields;
			
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("form")){
					HashMap tempFormMap=(HashMap)tempAppMap.get("form");
					if(tempFormMap.containsKey(formID)){
						HashMap tempFormWorkflowMap=(HashMap)tempFormMap.get(formID);
						if(tempFormWorkflowMap.containsKey("workflow")){
							tempFormWFTypeMap=(HashMap)tempFormWorkflowMap.get("workflow");
							// Lookups share the fixed event key 26 under the form's "workflow"
							// map, holding a "fields" list of component IDs. An existing entry is
							// extended, and an ID is added only once. Example: lookups 11 and 12
							// on one form give fields [11, 12].
							fieldMap=tempFormWFTypeMap.getOrDefault(26,new HashMap());
							fields=(ArrayList)fieldMap.getOrDefault("fields",new ArrayList());
							if(!fields.contains(formCompID)){
								fields.add(formCompID);
							}
							fieldMap.put("fields",fields);
							tempFormWFTypeMap.put(26,fieldMap);
						}else{
							tempFormWFTypeMap=new HashMap<Integer,HashMap>();
							fieldMap=new HashMap();
							fields=new ArrayList();
							fields.add(formCompID);
							fieldMap.put("fields",fields);
							tempFormWFTypeMap.put(26,fieldMap);
							tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
						}
					}else{
						// A new form entry is inserted first and then read back to be filled.
						tempFormMap.put(formID,new HashMap());
						HashMap tempFormWorkflowMap=(HashMap)tempFormMap.get(formID);
						tempFormWFTypeMap=new HashMap<Integer,HashMap>();
						fieldMap=new HashMap();
						fields=new ArrayList();
						fields.add(formCompID);
						fieldMap.put("fields",fields);
						tempFormWFTypeMap.put(26,fieldMap);
						tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempFormWorkflowMap=new HashMap();
					
					tempFormWFTypeMap=new HashMap<Integer,HashMap>();
					fieldMap=new HashMap();
					fields=new ArrayList();
					fields.add(formCompID);
					fieldMap.put("fields",fields);
					tempFormWFTypeMap.put(26,fieldMap);
					tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
					tempFormMap.put(formID,tempFormWorkflowMap);
					tempAppMap.put("form",tempFormMap);
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				
				tempFormWFTypeMap=new HashMap<Integer,HashMap>();
				fieldMap=new HashMap();
				fields=new ArrayList();
				fields.add(formCompID);
				fieldMap.put("fields",fields);
				tempFormWFTypeMap.put(26,fieldMap);
				tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
				tempFormMap.put(formID,tempFormWorkflowMap);
				tempAppMap.put("form",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
				
		}
		
		// View filter criteria scripts. The view's application is found by the view ID, and the
		// view gets a "filterCriteria" marker holding an empty map.
		SelectQuery viewFilQuery=new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewFilQuery.addSelectColumn(new Column(null,"*"));
		viewFilQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewFilDO=PopulationUtil.getPersistence().get(viewFilQuery);
		Iterator<Row> viewFilRows=viewFilDO.getRows("View_To_Criteria_Workflow");
		while(viewFilRows.hasNext()){
			Row viewFilRow=viewFilRows.next();
			Long viewID=(Long)viewFilRow.get("VIEW_ID");
			
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			// Views go under "view", keyed by view ID. Each kind of use is a key whose presence is
			// the information, so repeated hits change nothing.
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("filterCriteria")){
							tempViewWorkflowMap.put("filterCriteria",new HashMap());
						}
					}else{
						tempViewMap.put(viewID,new HashMap());
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						tempViewWorkflowMap.put("filterCriteria",new HashMap());
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("filterCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("filterCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				
				referredPlaces.put(appID, tempAppMap);
				
			}
		}
		
		// View base criteria scripts mark the view with "viewBaseCriteria".
		SelectQuery viewCriQuery=new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
		viewCriQuery.addSelectColumn(new Column(null,"*"));
		viewCriQuery.setCriteria(new Criteria(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewCriDO=PopulationUtil.getPersistence().get(viewCriQuery);
		Iterator<Row> viewCriRows=viewCriDO.getRows("View_To_BaseCriteria_Workflow");
		while(viewCriRows.hasNext()){
			Row viewCriRow=viewCriRows.next();
			Long viewID=(Long)viewCriRow.get("VIEW_ID");
			
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("viewBaseCriteria")){
							tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
						}
					
					}else{
						HashMap tempViewWorkflowMap=new HashMap<Integer, HashMap>();
						tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
						
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("viewBaseCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				
				referredPlaces.put(appID, tempAppMap);
				
			}
		}
		
		// Criteria scripts of custom actions mark the view with "customActionCriteria"; the join
		// brings in the custom action's View_Function row.
		SelectQuery viewCACriQry=new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
		viewCACriQry.addSelectColumn(new Column(null,"*"));
		viewCACriQry.setCriteria(new Criteria(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function",
 			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		DataObject viewCACriDO=PopulationUtil.getPersistence().get(viewCACriQry);
		Iterator<Row> viewCACriRows=viewCACriDO.getRows("CustomAction_Criteria_Workflow");
		while(viewCACriRows.hasNext()){
			Row viewCACriRow=viewCACriRows.next();
			Long viewID=(Long)viewCACriRow.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("customActionCriteria")){
							tempViewWorkflowMap.put("customActionCriteria",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("customActionCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("customActionCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
			
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("customActionCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
			
		}
		// Conditional formatting rules whose script is one of the files mark their view with
		// "conditionalFormattingCriteria".
		SelectQuery viewCFCriQry=new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		viewCFCriQry.addSelectColumn(new Column(null,"*"));
		viewCFCriQry.setCriteria(new Criteria(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewCFCriDO=PopulationUtil.getPersistence().get(viewCFCriQry);
		ArrayList fields=new ArrayList();
		Iterator<Row> viewCFCriRows=viewCFCriDO.getRows("Conditional_Formatting_Rule");
		while(viewCFCriRows.hasNext()){
			Row viewCFCriRow=viewCFCriRows.next();
			Long viewID=(Long)viewCFCriRow.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("conditionalFormattingCriteria")){
							tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
		
		// Custom actions whose function's script is one of the files. View_Function joins
		// Custom_Workflow on CUSTOM_WF_ID = FUNCTION_ID, and the view gets a "customAction"
		// marker.
		SelectQuery cusActionSelectQuery=new SelectQueryImpl(new Table("View_Function"));
		cusActionSelectQuery.addSelectColumn(new Column(null,"*"));
		cusActionSelectQuery.addJoin(new Join("View_Function", "Custom_Workflow",
     			   new String[] {"CUSTOM_WF_ID" }, new String[] { "FUNCTION_ID" }, 1));
		cusActionSelectQuery.addJoin(new Join("Custom_Workflow", "Application_Functions",
     			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		cusActionSelectQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject cusActDO=PopulationUtil.getPersistence().get(cusActionSelectQuery);
		Iterator<Row> cusActRows=cusActDO.getRows("View_Function");
		while(cusActRows.hasNext()){
			Row eachCusAct=cusActRows.next();
			Long viewID=(Long)eachCusAct.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("customAction")){
							tempViewWorkflowMap.put("customAction",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("customAction",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
									
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("customAction",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
				}
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("customAction",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
		
		// Functions whose own script is one of the files, grouped by application under
		// "functions", then by namespace, then by function ID with the function name.
		SelectQuery functionQuery=new SelectQueryImpl(new Table("Custom_Workflow"));
		functionQuery.addSelectColumn(new Column(null,"*"));
		functionQuery.addJoin(new Join("Custom_Workflow", "NameSpace",
     			   new String[] {"NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
		functionQuery.addJoin(new Join("Custom_Workflow", "Application_Functions",
    			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		functionQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject functionDO=PopulationUtil.getPersistence().get(functionQuery);
		Iterator<Row> functionRows=functionDO.getRows("Custom_Workflow");
		while(functionRows.hasNext()){
			Row functionRow=functionRows.next();
			Long nameSpaceID=(Long)functionRow.get("NAMESPACE_ID");
			Row nameSpaceRow=functionDO.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceID,0));
			// The application comes from the Application_Functions row with the same FUNCTION_ID
			// inside the result.
			Row appFuncRow=functionDO.getRow("Application_Functions",new Criteria(new Column("Application_Functions","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),0));
			Long appID=(Long)appFuncRow.get("APPLICATION_ID");
			Long functionID=(Long)functionRow.get("FUNCTION_ID");
			String functionName=(String)functionRow.get("FUNCTION_NAME");
			// Functions without a NameSpace row are grouped under "-default-".
			String nameSpace="-default-";
			if(nameSpaceRow!=null){
				nameSpace=(String)nameSpaceRow.get("NAMESPACE");
			}
			HashMap tempAppMap=new HashMap();
			HashMap<Long,HashMap> tempFuntionAap;
			HashMap tempFunctionDetails;
			HashMap tempNamespaceAap;
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("functions")){
					tempNamespaceAap=(HashMap)tempAppMap.get("functions");
					if(tempNamespaceAap.containsKey(nameSpace)){
						tempFuntionAap=(HashMap)tempNamespaceAap.get(nameSpace);
						if(!tempNamespaceAap.containsKey(functionID)){
							tempFunctionDetails=new HashMap();
							tempFunctionDetails.put("functionName", functionName);
						    tempFuntionAap.put(functionID, tempFunctionDetails);
						}	
					}else{
						tempFuntionAap=new HashMap<Long,HashMap>();
						tempFunctionDetails=new HashMap();
						tempFunctionDetails.put("functionName", functionName);
					    tempFuntionAap.put(functionID, tempFunctionDetails);
						tempNamespaceAap.put(nameSpace,tempFuntionAap);
					}
				}else{
					tempFuntionAap=new HashMap<Long,HashMap>();
					tempNamespaceAap=new HashMap<String,HashMap>();
					tempFunctionDetails=new HashMap();
					tempFunctionDetails.put("functionName", functionName);
				    tempFuntionAap.put(functionID, tempFunctionDetails);
					tempNamespaceAap.put(nameSpace,tempFuntionAap);
					tempAppMap.put("functions",tempNamespaceAap);
				}
				
			}else{
				tempFuntionAap=new HashMap<Long,HashMap>();
				tempFunctionDetails=new HashMap();
				tempNamespaceAap=new HashMap<String,HashMap>();
				tempFunctionDetails.put("functionName", functionName);
			    tempFuntionAap.put(functionID, tempFunctionDetails);
				tempNamespaceAap.put(nameSpace,tempFuntionAap);
				tempAppMap.put("functions",tempNamespaceAap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
	}

	/**
	 * Adds to taskList every function whose script uses one of the integration tasks in oprList.
	 * taskList maps an integration function's full name to a JSONArray of entries with
	 * WorkflowName, AppName, WorkflowType "Function" and URL. Arrays already present are extended,
	 * not replaced. Functions of deleted applications are left out by the STATUS criterion.
	 */
	public void loadIntegReferencesFromFunctions(JSONObject taskList,ArrayList<String> oprList) throws Exception {
		//loading WorkflowName(function name), AppName and Function URL
		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		SelectQuery FunctionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		FunctionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		FunctionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));		//Also Workflow id			
		FunctionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		FunctionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		FunctionQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		FunctionQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		FunctionQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		FunctionQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		
		// The namespace join lets the name be prefixed; the other joins tie each function to its
		// integration task rows and to its application.
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),
				new String[] {"NAMESPACE_ID"},
				new String[] {"NAMESPACE_ID"},
				1));
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),
				new String[] {"FUNCTION_ID"},
				new String[] {"FUNCTION_ID"},
				2));
		
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Workflow_Integration_Tasks"),
				new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},
				2));
		
		FunctionQuery.addJoin(new Join(new Table("Application_Functions"),new Table("WebApplication"),
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"},
				2));

		// STATUS must differ from the deleted status, and the task ID must be one of oprList.
		Criteria functionCriteria=ZCCriteria.get(new Column("WebApplication", "STATUS"),
				DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
				1);
		
		functionCriteria = functionCriteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		
		FunctionQuery.setCriteria(functionCriteria);
		DataObject FunctionDOB = PopulationUtil.getPersistence().get(FunctionQuery);
		Iterator custom_wf_Rows = FunctionDOB.getRows("Custom_Workflow");
		while(custom_wf_Rows.hasNext()) {	
			Row custom_wf_Row = (Row) custom_wf_Rows.next();
			// Every task row linked to this function yields its own entry, so a function that uses
			// two operators appears under both names.
			Iterator integRefRowItr = FunctionDOB.getRows("Workflow_Integration_Tasks", custom_wf_Row);
			while(integRefRowItr.hasNext()){
				JSONObject taskDetails = new JSONObject();
				Row integRefRow =(Row) integRefRowItr.next();
				// The task ID is turned into an int through its string form and looked up in
				// FunctionsConfig. The function's full name becomes the key in taskList.
				String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
				String workflowName;
				// With a namespace the name becomes "namespace.function"; without one it is just
				// the function name.
				if(custom_wf_Row.get("NAMESPACE_ID")!=null) {
					Row namespace_Row = FunctionDOB.getRow("NameSpace",custom_wf_Row);
					workflowName=namespace_Row.get("NAMESPACE").toString()+"."+custom_wf_Row.get("FUNCTION_NAME").toString();
				}
				else {
					workflowName=custom_wf_Row.get("FUNCTION_NAME").toString();
				}
				taskDetails.put("WorkflowName",workflowName);
				
				Row app_fun_Row = FunctionDOB.getRow("Application_Functions",custom_wf_Row);
				Row web_Row = FunctionDOB.getRow("WebApplication",app_fun_Row);
				String appName = web_Row.get("LINK_NAME").toString();
				JSONArray jarray ;
				// An existing array for the key is extended. The put below stores it again, which
				// matters only when the array was just created.
				if(taskList.has(integFunctionName)) {
					jarray = (JSONArray)taskList.getJSONArray(integFunctionName);
				}
				else {
					jarray = new JSONArray();
				}
				taskDetails.put("AppName",appName);
				taskDetails.put("WorkflowType","Function");
				// The editor URL depends on ZohoCreatorUtil.isCreator5App for this application.
				// Example: owner o1, app sales and function util.calc give
				// "/appbuilder/o1/sales/customFunction/util.calc/edit" when it returns true, and
				// "/appbuilder/o1/sales/function/edit#util.calc" otherwise.
				Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
				if(isC5) {
					String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/customFunction/"+workflowName+"/edit";
					taskDetails.put("URL",urlc5);
				}
				else {
					String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/function/edit#"+workflowName;
					taskDetails.put("URL",urlc4);
				}
				jarray.put(taskDetails);
				taskList.put(integFunctionName,jarray);			
			}
		}
		return;
	}

	/**
	 * Adds to taskList the pages whose scripts use one of the operators in oprList. Two queries
	 * run: the first reaches the page component straight from Workflow_Page, the second through
	 * Page_Script. Pages found by the first are excluded from the second. Entries carry AppName,
	 * WorkflowName (the component name), WorkflowType "Page Workflow" and URL.
	 */
	public void loadIntegReferencesFromPages(JSONObject taskList,ArrayList<String> oprList) throws Exception {
		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		Persistence per = PopulationUtil.getPersistence();
		SelectQuery htmlC4Query = new SelectQueryImpl(new Table("Workflow_Page"));	
		htmlC4Query.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		htmlC4Query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));

		// First query: from the page component by WORKFLOW_PAGE_ID, to its page's layout, to the
		// application that owns that layout.
		htmlC4Query.addJoin(new Join("Workflow_Page","Page_Component",new String[] {"WORKFLOW_PAGE_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, 1));

		htmlC4Query.addJoin(new Join("Workflow_Page","Workflow_Integration_Tasks",new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},1));
		
		htmlC4Query.addJoin(new Join("Page_Component","Tab_Layout",new String[] {"PAGE_ID"},
				new String[] {"PAGE_ID"},1));

		htmlC4Query.addJoin(new Join("Tab_Layout","WebApplication",new String[] {"LAYOUT_ID"},
				new String[] {"LAYOUT_ID"},1));

		SelectQuery htmlC5Query = new SelectQueryImpl(new Table("Workflow_Page"));	
		htmlC5Query.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "SCRIPT_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "ZCPAGES_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "PAGE_SCRIPT_ID"));

		htmlC5Query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		htmlC5Query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));

		// Second query: from the page script whose SCRIPT_ID is the workflow page, to the page
		// component it belongs to, then to the layout and application as above.
		htmlC5Query.addJoin(new Join("Workflow_Page","Page_Script",new String[] {"WORKFLOW_PAGE_ID"},
				new String[] {"SCRIPT_ID"}, 2));

		htmlC5Query.addJoin(new Join("Workflow_Page","Workflow_Integration_Tasks",new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},1));

		htmlC5Query.addJoin(new Join("Page_Script","Page_Component",new String[] {"ZCPAGES_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, 2));

		htmlC5Query.addJoin(new Join("Page_Component","Tab_Layout",new String[] {"PAGE_ID"},
				new String[] {"PAGE_ID"},1));

		htmlC5Query.addJoin(new Join("Tab_Layout","WebApplication",new String[] {"LAYOUT_ID"},
				new String[] {"LAYOUT_ID"},1));

		Criteria htmlC4Criteria=ZCCriteria.get(new Column("WebApplication", "STATUS"),
				DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
				1);
		htmlC4Criteria= htmlC4Criteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		htmlC4Query.setCriteria(htmlC4Criteria);
		DataObject htmlC4DO = per.get(htmlC4Query);
		Iterator page_C4_Rows = htmlC4DO.getRows("Workflow_Page");
		List<String> C4PageIDs = new ArrayList<String>();
		while(page_C4_Rows.hasNext()) {
			Row page_C4_Row =(Row) page_C4_Rows.next();
			Iterator integRefRowItr = htmlC4DO.getRows("Workflow_Integration_Tasks", page_C4_Row);
			Row page_comp_Row = htmlC4DO.getRow("Page_Component", page_C4_Row);
			// PAGE_ID is read through its string form. Rows whose value is 0 are skipped here and
			// their IDs are not added to C4PageIDs, so the second query may still find them.
			Long PageID =Long.valueOf(page_comp_Row.get("PAGE_ID").toString());
			if(PageID==0) {
				continue;
			}
			while(integRefRowItr.hasNext()) {
				Row integRefRow =(Row) integRefRowItr.next();
				JSONObject taskDetails = new JSONObject();
				String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();

				String WFPageID = page_C4_Row.get("WORKFLOW_PAGE_ID").toString();
				// The workflow page ID is added once per task row, so a page using two operators
				// is added twice; the exclusion only needs the ID to be present.
				C4PageIDs.add(WFPageID);
				Row tab_layout_Row = htmlC4DO.getRow("Tab_Layout",page_comp_Row);
				Row web_app_Row = htmlC4DO.getRow("WebApplication",tab_layout_Row);
				String appName = web_app_Row.get("LINK_NAME").toString();
				String workflowName = page_comp_Row.get("COMPONENT_NAME").toString();
				JSONArray jarray ;
				if(taskList.has(integFunctionName)) {
					jarray = (JSONArray)taskList.getJSONArray(integFunctionName);
				}
				else {
					jarray = new JSONArray();
				}
				taskDetails.put("AppName",appName);
				taskDetails.put("WorkflowName",workflowName);
				taskDetails.put("WorkflowType","Page Workflow");
				Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
				if(isC5) {
					// URL example: owner o1, app sales and page Home give
					// "/appbuilder/o1/sales/pagebuilder/Home/edit" when isCreator5App returns
					// true, and "/appbuilder/o1/sales/page/Home/edit" otherwise.
					String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/pagebuilder/"+workflowName+"/edit";
					taskDetails.put("URL",urlc5);
				}
				else {
					String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/page/"+workflowName+"/edit";
					taskDetails.put("URL",urlc4);
				}				
				jarray.put(taskDetails);
				taskList.put(integFunctionName,jarray);			
			}
		}
		// pages already listed above are left out of the second query
		Criteria htmlC5Criteria=ZCCriteria.get(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"),C4PageIDs.toArray(),9);
		// Apart from the exclusion, the second query keeps the same non-deleted and operator
		// filters as the first.
		htmlC5Criteria= htmlC5Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"),
				Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()),
				1));
		htmlC5Criteria= htmlC5Criteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		htmlC5Query.setCriteria(htmlC5Criteria);
		DataObject htmlC5DO = per.get(htmlC5Query);		
		Iterator wf_page_Rows = htmlC5DO.getRows("Workflow_Page");
		while(wf_page_Rows.hasNext()) {
			Row wf_page_Row = (Row) wf_page_Rows.next();
			// Entries are built as in the first loop, with the names read through the Page_Script
			// row of this workflow page.
			Iterator integRefRowItr = htmlC5DO.getRows("Workflow_Integration_Tasks", wf_page_Row);
			Row page_script_Row = htmlC5DO.getRow("Page_Script",wf_page_Row);
			Row page_comp_Row = htmlC5DO.getRow("Page_Component", page_script_Row);
			Row tab_layout_Row = htmlC5DO.getRow("Tab_Layout",page_comp_Row);
			Row web_app_Row = htmlC5DO.getRow("WebApplication",tab_layout_Row);
			String WFPageID = wf_page_Row.get("WORKFLOW_PAGE_ID").toString();
			String appName = web_app_Row.get("LINK_NAME").toString();
			String workflowName = page_comp_Row.get("COMPONENT_NAME").toString();
			while(integRefRowItr.hasNext()) {
			JSONObject taskDetails = new JSONObject();
			Row integRefRow =(Row) integRefRowItr.next();
			String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
			JSONArray jarray;
			if(taskList.has(integFunctionName)) {
				jarray = (JSONArray)taskList.getJSONArray(integFunctionName);		
			}
			else {
				jarray = new JSONArray();
			}
			taskDetails.put("AppName",appName);
			taskDetails.put("WorkflowName",workflowName);
			taskDetails.put("WorkflowType","Page Workflow");
			Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
			if(isC5) {
				String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/pagebuilder/"+workflowName+"/edit";
				taskDetails.put("URL",urlc5);
			}
			else {
				String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/page/"+workflowName+"/edit";
				taskDetails.put("URL",urlc4);
			}				
			jarray.put(taskDetails);
			taskList.put(integFunctionName,jarray);			
			}
		}
		return;
	}

  /**
   * Services whose integration operators are searched for. Each constant carries a link name, a
   * display name, and operator IDs kept as strings, which callers pass as array criteria on
   * INTEGRATION_TASK_ID or URL_OPERATOR.
   */
  public enum DepreciatedServices
  {
    ZOHO_CRM("crm","Zoho CRM", new ArrayList<String>(Arrays.asList("289","291","292","294","303","301","310","315","321","578","579"))),
    ZOHO_CREATOR("creator","Zoho Creator", new ArrayList<String>(Arrays.asList("602","603","604")));
    
    private String linkName = null;
    private String displayName = null;
    private ArrayList<String> oprList = null; 
    DepreciatedServices(String linkName, String displayName, ArrayList<String> oprList)
    {
      this.linkName=linkName;
      this.displayName=displayName;
      this.oprList = oprList;
    }
    
    public String getDisplayName()
    {
      return displayName;   
    }
    
    public String getLinkName()
    {
      return linkName;
    }
    
    /**
     * Returns the constant's own list, so a change a caller makes to it stays for every later
     * call.
     */
    public ArrayList<String> getOprList()
    {
      return oprList;
    }
    
    // Falls back to the CRM operations when no service matches the link name
    public static ArrayList<String> getOprList(String linkName)
    {
      for (DepreciatedServices eachService : DepreciatedServices.values()) {
        if (eachService.getLinkName().equals(linkName)) {
          return eachService.getOprList();
        }
      }
      return DepreciatedServices.ZOHO_CRM.getOprList();
    }
    
    /**
     * Maps each service's link name to its display name, one entry per constant.
     */
    public static HashMap<String,String> getAllServices()
    {
      HashMap<String,String> linkNameVsDispName = new HashMap<String, String>();
      for(DepreciatedServices eachService : DepreciatedServices.values())
      {
        linkNameVsDispName.put(eachService.getLinkName(), eachService.getDisplayName());
      }
      return linkNameVsDispName;
    }
  }

  /**
   * Adds to taskList the workflow actions that use one of the integration tasks in oprList.
   * isSchedules chooses between schedule workflows (App_Workflows TYPE 3 or 4) and all other
   * types. Account and application checks decide which URLs can be built. Entries carry AppName,
   * WorkflowType and WorkflowName, plus URL where one could be built.
   */
  public void loadIntegReferencesFromForm(final JSONObject taskList, Boolean isSchedules, ArrayList<String> oprList) throws Exception {
        Boolean isAccountCreator5 = ZohoCreatorUtil.isAccountCreator5();
        String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
        Persistence per = PopulationUtil.getPersistence();
        // Workflow types matched or excluded below, given as strings.
        List<String> scheduleTypes = new ArrayList<String>(Arrays.asList("3","4"));
        SelectQuery squery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));
        squery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
        squery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));
        squery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
        squery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
        squery.addSelectColumn(new Column("App_Workflows","TYPE"));
        squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        squery.addSelectColumn(new Column("Workflow_Integration_Tasks","INTEGRATION_TASK_ID"));
        squery.addSelectColumn(new Column("Workflow_Integration_Tasks","WORKFLOW_ID"));
        // The base joins link each action to its integration task rows through CUSTOM_PROCESS_ID,
        // and up through group and workflow to the application.
        squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Workflow_Integration_Tasks"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"WORKFLOW_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("App_Workflow_Groups"),new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflow_Groups"),new Table("App_Workflows"),new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflows"),new Table("WebApplication"),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
        // For accounts where isAccountCreator5 is false, extra tables are joined so older-style
        // URLs can be built: the schedule event tables in schedule mode, or otherwise the action's
        // fields, the workflow's events and its form component.
        if(isAccountCreator5==false){
          if(isSchedules==true)
          {
            squery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
            squery.addSelectColumn(new Column("Form_Event_Workflow","FILE_ID"));
            squery.addSelectColumn(new Column("Custom_Event_Workflow","EVENT_ID"));
            squery.addSelectColumn(new Column("Custom_Event_Workflow","FILE_ID"));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Form_Event_Workflow"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"FILE_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Custom_Event_Workflow"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"FILE_ID"},1));      
          }
          else
          {
            squery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
            squery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
            squery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
            squery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("App_Workflow_Action_Fields"),new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Action_Fields"),new Table("Form_Component"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflows"),new Table("App_Workflow_Events"),new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Events"),new Table("Page_Component"),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));            
          }
        }
        // In non-schedule mode the approval chain is joined for every account, so type 2 workflows
        // can report their approval link name.
        if(isSchedules==false)
        {
          squery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
          squery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
          squery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
          squery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
          squery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
          squery.addSelectColumn(new Column("Approval","FORM_ID"));
          squery.addJoin(new Join(new Table("App_Workflows"),new Table("Approval_Step_Action_Task"),new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step_Action_Task"),new Table("Approval_Step_Action"),new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step_Action"),new Table("Approval_Step"),new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step"),new Table("Approval"),new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
        }

        // Custom process actions (TYPE 17) that are not custom action functions (100), using an
        // operator from oprList.
        Criteria c1 = ZCCriteria.get(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),100,1);
        c1 =  c1.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),17,0));
        c1 =  c1.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks","INTEGRATION_TASK_ID"),oprList.toArray(),8));
        
        if(isSchedules==true)
        {
          // Schedule mode keeps workflows whose TYPE is in scheduleTypes; the other mode applies
          // the opposite criterion to the same list.
          c1 =  c1.and(ZCCriteria.get(new Column("App_Workflows","TYPE"),scheduleTypes.toArray(),8));
        }
        else
        {
          c1 =  c1.and(ZCCriteria.get(new Column("App_Workflows","TYPE"),scheduleTypes.toArray(),9));
        }
        
        
        c1 =  c1.and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
        
        squery.setCriteria(c1);

        DataObject dobj = per.get(squery);
        
        Iterator<Row> wf_action_Rows = dobj.getRows("App_Workflow_Actions");

        while(wf_action_Rows.hasNext())
        {
          Row wf_action_Row = wf_action_Rows.next();
          Row wfg_Row = dobj.getRow("App_Workflow_Groups",wf_action_Row);
          Row wf_Row = dobj.getRow("App_Workflows",wfg_Row);
          Row web_app_Row = dobj.getRow("WebApplication",wf_Row);
                             
          // The process type and the workflow type select the WorkflowType label and the URL form
          // below.
          int CustomProcessType =Integer.parseInt(wf_action_Row.get("CUSTOM_PROCESS_TYPE").toString());
          int wfType = ((Integer)wf_Row.get("TYPE")).intValue();
          String appName = web_app_Row.get("LINK_NAME").toString();
          String workflowName= wf_Row.get("LINK_NAME").toString();
          // Each task row linked to the action yields its own entry under that integration
          // function's full name.
          Iterator<Row> integRefRowItr = dobj.getRows("Workflow_Integration_Tasks",wf_action_Row);
          while(integRefRowItr.hasNext())
          {
            Row integRefRow = integRefRowItr.next();               
            String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
            JSONObject taskDetails = new JSONObject();
            String urlc4 = null;
            String urlc5 = null;
            Boolean isappC5 = ZohoCreatorUtil.isCreator5App(appName);
            // Applications for which isCreator5App returns true always get the workflow builder
            // URL. Other applications get a URL only in the branches below that can build one.
            if(isappC5==true){
              urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/workflowbuilder/"+workflowName+"/edit";
              taskDetails.put("URL", urlc5);
            }         
            JSONArray jarray;
            if(taskList.has(integFunctionName))
            {
              jarray = taskList.getJSONArray(integFunctionName);
            }
            else
            {
              jarray = new JSONArray();
            }
            taskDetails.put("AppName",appName);
            if(isSchedules==true)
            {
              // Type 4 is reported as a custom schedule and type 3 as a form schedule. Other
              // applications get the schedule editor URL only when the matching event workflow row
              // was joined.
              if(wfType==4)
              {
                taskDetails.put("WorkflowType", "Custom Schedule");
                if(isappC5==false){
                  Row custom_event_wf_Row = dobj.getRow("Custom_Event_Workflow",wf_action_Row);
                  if(custom_event_wf_Row!=null)
                  {
                    urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/schedule/edit";                
                    taskDetails.put("URL", urlc4);                     
                  }  
                }                 
              }
              else if(wfType==3)
              {
                taskDetails.put("WorkflowType", "Form Schedule");
                if(isappC5==false){
                  Row form_event_wf_Row = dobj.getRow("Form_Event_Workflow",wf_action_Row);
                  if(form_event_wf_Row!=null)
                  {
                    urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/schedule/edit";                
                    taskDetails.put("URL", urlc4);
                  } 
                }                 
              }
            }
            else
            {              
              // Type 5 is reported as a custom action and gets no URL unless isCreator5App
              // returned true above.
              if(wfType==5)
              {
                taskDetails.put("WorkflowType", "Custom Action");                
              }
              else if(wfType==1 || wfType==6 || wfType==7)
              {
                // For types 1, 6 and 7 the label comes from the CustomProcessWorkflowType whose
                // code equals CUSTOM_PROCESS_TYPE.
                CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType(CustomProcessType);
                taskDetails.put("WorkflowType", "Form - "+cusProcessWorkflowType.getWorkflowtTypeName());
                if(isappC5==false){
                  Row wf_events_Row = dobj.getRow("App_Workflow_Events",wf_Row);
                  Row page_comp_Row = dobj.getRow("Page_Component",wf_events_Row);
                  String formName = page_comp_Row.get("COMPONENT_NAME").toString();
                  String pageachor = cusProcessWorkflowType.getPageAchor();
                  // The anchor is appended with # only when it is non-empty. Example: code 1 maps
                  // to anchor OnAddOnValidate, giving
                  // ".../form/Orders/workflow/edit#OnAddOnValidate", while code 5 has an empty
                  // anchor and the URL ends at /edit.
                  urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/form/"+formName+"/workflow/edit" + (pageachor.isEmpty()?"":"#"+pageachor);
                  taskDetails.put("URL", urlc4);
                }
              }
              else if(wfType==2)
              {
                // For approvals, the chain from the workflow to its Approval row supplies the
                // approval link name, which replaces the workflow name.
                Row approval_step_act_task_Row = dobj.getRow("Approval_Step_Action_Task",wf_Row);
                Row approval_step_act_Row = dobj.getRow("Approval_Step_Action",approval_step_act_task_Row);
                Row approval_step_Row = dobj.getRow("Approval_Step",approval_step_act_Row);
                Row approval_Row = dobj.getRow("Approval",approval_step_Row);                
                workflowName= approval_Row.get("APPROVAL_LINK_NAME").toString();
                taskDetails.put("WorkflowType", "Approval");
              }
            } 
            // WorkflowName is set last, so the approval name above takes effect.
            taskDetails.put("WorkflowName",workflowName);
            jarray.put(taskDetails);
            taskList.put(integFunctionName,jarray);
          }                        
          
        }
   }

	/**
	 * Returns a JSON object mapping each integration function's full name to an array of places
	 * that use it, for the operators of the named service. workflowType chooses what is searched:
	 * null or "functions", "schedules", "forms" or "pages". Any other value falls to pages in the
	 * new data model and to schedules in the old one.
	 */
	public JSONObject getIntegrationReferences(String workflowType, String service) throws Exception {

		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		ZohoCreatorUtil.isAccountCreator5();
		
		JSONObject taskList = new JSONObject();

		ArrayList<String> oprList = DepreciatedServices.getOprList(service);

		// With no workflowType only isFunctions is true. Otherwise only the flag matching the
		// string is true, and an unknown string sets none.
		Boolean isFunctions = workflowType == null ? true : workflowType.equals("functions");
		Boolean isSchedules = workflowType == null ? false : workflowType.equals("schedules");
		Boolean isFormActions = workflowType == null ? false : workflowType.equals("forms");
		Boolean isPages = workflowType == null ? false : workflowType.equals("pages");

		// In the new data model one of the three load methods fills taskList. Forms and schedules
		// share loadIntegReferencesFromForm, and an unknown type goes to pages.
		if(BusinessUtil.isNewPopulation()) {
			if (isFormActions || isSchedules) {
				loadIntegReferencesFromForm(taskList, isSchedules, oprList);
			}
			else if(isFunctions){
				loadIntegReferencesFromFunctions(taskList, oprList);
			}
			else {
				loadIntegReferencesFromPages(taskList, oprList);
			}
		}
		else {


			//select query on Expressions table
			SelectQuery expressionQuery = new SelectQueryImpl(new Table("Expressions"));
			// Old data model, first step: find the expressions whose string, list or map URL
			// function uses one of the operators. The three joins let one query test all three
			// tables.
			expressionQuery.addSelectColumn(new Column("Expressions", "EXPRESSION_ID"));

			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "STRING_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "URL_OPERATOR"));

			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "LIST_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "URL_OPERATOR"));

			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "MAP_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "URL_OPERATOR"));


			Join exp_string_join = new Join(new Table("Expressions"), new Table("String_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"STRING_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_string_join);

			Join exp_list_join = new Join(new Table("Expressions"), new Table("List_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"LIST_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_list_join);

			Join exp_map_join = new Join(new Table("Expressions"), new Table("Map_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"MAP_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_map_join);


			//criteria for string url oprs
			Criteria expressionCriteria = ZCCriteria.get(new Column("String_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8);

			//criteria for list url oprs
			expressionCriteria = expressionCriteria.or(ZCCriteria.get(new Column("List_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8));

			//criteria for map url oprs
			expressionCriteria = expressionCriteria.or(ZCCriteria.get(new Column("Map_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8));

			expressionQuery.setCriteria(expressionCriteria);


			//get EXPRESSION_ID from Expression table
			Persistence per = PopulationUtil.getPersistence();
			DataObject expr_DO = per.get(expressionQuery);

			List<Long> expressionIDs = new ArrayList<Long>();

			//get the rows from Expression table
			Iterator expressionRowItr = expr_DO.getRows("Expressions");

			while (expressionRowItr.hasNext()) {
				Row expressionRow = (Row) expressionRowItr.next();
				//add EXPRESSION_ID as list
				expressionIDs.add((Long) expressionRow.get("EXPRESSION_ID"));
			}

			//no functions are used of specified type in any workflows
			if (expressionIDs.isEmpty()) {
				return taskList;
			}



			//select query on Task_Templates table
			SelectQuery squery = new SelectQueryImpl(new Table("Task_Templates"));

			// Second step: find the task templates that use those expressions in a print task or
			// an update variable (and, for pages, in HTML content), together with their workflow
			// template. Further joins depend on the chosen type.
			squery.addSelectColumn(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Workflow_Templates", "PATH_ID"));
			squery.addSelectColumn(new Column("Workflow_Templates", "WORKFLOW_NAME"));

			squery.addSelectColumn(new Column("Task_Templates", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"));


			squery.addSelectColumn(new Column("Update_Template_Vars", "EXPRESSION_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "VARIABLE_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "VARIABLE_NAME"));

			squery.addSelectColumn(new Column("Print_Task_Expr", "EXPRESSION_ID"));
			squery.addSelectColumn(new Column("Print_Task_Expr", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Print_Task_Expr", "SEQUENCE_NUMBER"));

			//print task expressions join
			Join task_print_join = new Join(new Table("Task_Templates"), new Table("Print_Task_Expr"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1);
			squery.addJoin(task_print_join);

			//workflow templates join
			Join task_workflow_join = new Join(new Table("Task_Templates"), new Table("Workflow_Templates"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_TEMPLATE_ID"}, 1);
			squery.addJoin(task_workflow_join);

			//update template variables join
			Join task_update_join = new Join(new Table("Task_Templates"), new Table("Update_Template_Vars"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1);
			squery.addJoin(task_update_join);


			// if form actions are selected
			if (isFormActions) {

				squery.addSelectColumn(new Column("FormAction", "EVENT"));
				squery.addSelectColumn(new Column("FormAction", "FORM_ID"));
				squery.addSelectColumn(new Column("FormAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				squery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
				squery.addSelectColumn(new Column("Page_Component", "PAGE_ID"));

				squery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
				squery.addSelectColumn(new Column("Form_Component", "FORM_ID"));

				squery.addSelectColumn(new Column("FormCompAction", "FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("FormCompAction", "TYPE"));
				squery.addSelectColumn(new Column("FormCompAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "TYPE"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Form_Button_WFlow", "BUTTON_ID"));
				squery.addSelectColumn(new Column("Form_Button_WFlow", "EVENT"));
				squery.addSelectColumn(new Column("Form_Button_WFlow", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
				squery.addSelectColumn(new Column("Form_Button", "FORM_ID"));
				squery.addSelectColumn(new Column("Form_Button", "LABEL_NAME"));

				// Form mode joins each way a workflow template can belong to a form: form actions,
				// button actions, field actions and subform field actions.
				Join workflowFormAction_join = new Join(new Table("Workflow_Templates"), new Table("FormAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFormAction_join);

				Join WorkFromWFormButtonjoin = new Join(new Table("Workflow_Templates"),new Table("Form_Button_WFlow"),new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_ID"},1);
				squery.addJoin(WorkFromWFormButtonjoin);

				Join WFormButtonWFormjoin = new Join(new Table("Form_Button_WFlow"),new Table("Form_Button"),new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1);
				squery.addJoin(WFormButtonWFormjoin);


				Join FormAction_join = new Join(new Table("FormAction"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
				squery.addJoin(FormAction_join);

				Join workflowFromCompAction_join = new Join(new Table("Workflow_Templates"), new Table("FormCompAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFromCompAction_join);

				Join workflowFormCompAction_Component_join = new Join(new Table("FormCompAction"), new Table("Form_Component"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
				squery.addJoin(workflowFormCompAction_Component_join);

				Join workflowFromSubformCompAction_join = new Join(new Table("Workflow_Templates"), new Table("SubFormComp_CompAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFromSubformCompAction_join);

			}
			else if(isFunctions){

				squery.addSelectColumn(new Column("Application_Workflows", "WORKFLOW_ID"));
				squery.addSelectColumn(new Column("Application_Workflows", "APPLICATION_ID"));
				squery.addSelectColumn(new Column("Workflow_Path", "PATH"));
				squery.addSelectColumn(new Column("Workflow_Path", "PATH_ID"));

				// Function mode joins the template to its application and to its namespace path.
				Join FunctionAction_join = new Join(new Table("Workflow_Templates"), new Table("Application_Workflows"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(FunctionAction_join);

				Join PathFromWorkflow_join = new Join(new Table("Workflow_Templates"), new Table("Workflow_Path"), new String[]{"PATH_ID"}, new String[]{"PATH_ID"} , 1);
				squery.addJoin(PathFromWorkflow_join);				
			}
			else if(isPages){
				// Page mode joins the HTML content task and the HTML page that owns the template.
				squery.addSelectColumn(new Column("Html_Content_Task", "EXPRESSION_ID"));
				squery.addSelectColumn(new Column("Html_Content_Task", "TASK_TEMPLATE_ID"));			

				squery.addSelectColumn(new Column("Html_Page", "HTML_PAGE_ID"));
				squery.addSelectColumn(new Column("Html_Page", "WORKFLOW_ID"));

				Join HtmlAction_join = new Join(new Table("Task_Templates"), new Table("Html_Content_Task"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"} , 1);
				squery.addJoin(HtmlAction_join);

				Join WorkflowFromHtml = new Join(new Table("Workflow_Templates"), new Table("Html_Page"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(WorkflowFromHtml);
			}
			else {


				// Schedule mode joins form events and custom events. ZC_Event is joined only
				// through the custom event, so form schedule names are fetched with a separate
				// query below.
				squery.addSelectColumn(new Column("ZC_Form_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "WORKFLOW_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "FORM_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "DEVENT_ID"));

				squery.addSelectColumn(new Column("ZC_Custom_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Custom_Event", "SCHEDULE_ID"));
				squery.addSelectColumn(new Column("ZC_Custom_Event", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
				squery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));

				Join FormAction_join = new Join(new Table("Workflow_Templates"), new Table("ZC_Form_Event"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(FormAction_join);

				Join ScheduleAction_join = new Join(new Table("Workflow_Templates"), new Table("ZC_Custom_Event"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(ScheduleAction_join);

				Join CustomscheduleEvent_Join = new Join(new Table("ZC_Custom_Event"), new Table("ZC_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"} , 1);
				squery.addJoin(CustomscheduleEvent_Join);

			}

			//print task where criteria
			Criteria criteria = ZCCriteria.get(new Column("Print_Task_Expr", "EXPRESSION_ID"), expressionIDs.toArray(), 8);

			//update tasktemplate where criteria
			criteria = criteria.or(ZCCriteria.get(new Column("Update_Template_Vars", "EXPRESSION_ID"), expressionIDs.toArray(), 8));

			// HTML content expressions are matched only in page mode, where that table is joined.
			if (isPages) {

				criteria = criteria.or(ZCCriteria.get(new Column("Html_Content_Task", "EXPRESSION_ID"), expressionIDs.toArray(), 8));
			}

			squery.setCriteria(criteria);

			DataObject intg_DO = per.get(squery);

			//get all the tasks that having the specified expressions used
			Iterator<Row> taskTemplatesRowsItr = intg_DO.getRows("Task_Templates");


			while (taskTemplatesRowsItr.hasNext()) {

				// The expression is taken from the update variable row if there is one, else from
				// the print task row, else from the HTML content row.
				Row taskTemplateRow = (Row) taskTemplatesRowsItr.next();

				Row updateTemplateRow = intg_DO.getRow("Update_Template_Vars", taskTemplateRow);
				Row printTaskTemplateRow = intg_DO.getRow("Print_Task_Expr", taskTemplateRow);
				Row htmlTaskTemplateRow = intg_DO.getRow("Html_Content_Task", taskTemplateRow);

				Long expressionId;
				Row expressionRow;
				Row stringUrlFuncRow;
				Row mapUrlFuncRow;
				Row listUrlFuncRow;

				if (updateTemplateRow != null) {
					expressionId = (Long) updateTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}
				else if (printTaskTemplateRow != null) {
					expressionId = (Long) printTaskTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}else {
					expressionId = (Long) htmlTaskTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}

				// The operator is read from the string URL function row first, then the map one,
				// then the list one, and resolved in FunctionsConfig to the name used as the key
				// in taskList.
				stringUrlFuncRow = expr_DO.getRow("String_Url_Functions", expressionRow);
				mapUrlFuncRow = expr_DO.getRow("Map_Url_Functions", expressionRow);
				listUrlFuncRow = expr_DO.getRow("List_Url_Functions", expressionRow);

				Function functionDetail = null;
				if (stringUrlFuncRow != null) {
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(stringUrlFuncRow.get("URL_OPERATOR") + ""));
				}
				else if (mapUrlFuncRow != null) {
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(mapUrlFuncRow.get("URL_OPERATOR") + ""));
				}
				else {
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(listUrlFuncRow.get("URL_OPERATOR") + ""));
				}

				String functionName = functionDetail.getFullName();

				Row workflow_template = intg_DO.getRow("Workflow_Templates", taskTemplateRow);				


				Row functionRow = intg_DO.getRow("Application_Workflows", workflow_template);
				Row formActionRow = intg_DO.getRow("FormAction", workflow_template);				
				Row formButtonActionRow = intg_DO.getRow("Form_Button_WFlow", workflow_template);
				Row formCompActionRow = intg_DO.getRow("FormCompAction", workflow_template);
				Row subformCompActionRow = intg_DO.getRow("SubFormComp_CompAction", workflow_template);
				Row htmlPageRow = intg_DO.getRow("Html_Page", workflow_template);				

				Row formScheduleRow = intg_DO.getRow("ZC_Form_Event", workflow_template);
				Row customScheduleRow = intg_DO.getRow("ZC_Custom_Event", workflow_template);		
				JSONObject taskDetails;

				JSONArray jarray;

				// A function entry uses the cached application link name, filled on a miss, and
				// the older function editor URL with the namespace-qualified name after #.
				if (isFunctions && functionRow != null ) {
					taskDetails = new JSONObject();

					Row namespacePathRow = intg_DO.getRow("Workflow_Path", workflow_template);					

					Long appID = (Long) functionRow.get("APPLICATION_ID");

					if(appDetails == null || !appDetails.containsKey(appID)){
						getAppDetailsAsDobjForAppID(appID);
					}

					String appLinkName = (String)appDetails.get(appID);
					String namespace = (namespacePathRow != null)?(String)namespacePathRow.get("PATH"):"";
					// Example: path util and workflow calc give "util.calc"; with no path the
					// plain workflow name is used.
					String customFunctionName = namespace.isEmpty()?(String)workflow_template.get("WORKFLOW_NAME"):namespace + "." + (String)workflow_template.get("WORKFLOW_NAME");

					if(taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}

					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", customFunctionName);
					taskDetails.put("WorkflowType", "Function");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/function/edit#"+customFunctionName;

					taskDetails.put("URL",urlc4);


					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}


				// At most one form entry is made per task template, chosen in this order: button,
				// form action, field, subform field.
				if (isFormActions) {

					//Form Button Workflow
					if (formButtonActionRow != null) {
						taskDetails = new JSONObject();

						Row formButton = intg_DO.getRow("Form_Button", formButtonActionRow);

						String buttonName = (String) formButton.get("LABEL_NAME");

						Long formID = (Long) formButton.get("FORM_ID");

						// Form name and application link name come from pageCompDetails, loaded on
						// a miss by getAppDetailsAsDobjForPageCompID.
						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formButtonActionRow.get("EVENT"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						cusProcessWorkflowType.getPageAchor();
						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";

						taskDetails.put("AppName", appLinkName);
						// Example: form Orders, button Send and code 51 (label On Click) give
						// "Form - Orders - Button - Send - On Click".
						taskDetails.put("WorkflowName", "Form - " + formName + " - Button - " + buttonName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("WorkflowType", "Form - " + formName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
					//Form Action
					else if (formActionRow != null) {
						taskDetails = new JSONObject();

						Row pageComponentRow = intg_DO.getRow("Page_Component", formActionRow);

						Long formID = (Long) pageComponentRow.get("PAGE_COMPONENT_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formActionRow.get("EVENT"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String pageanchor = cusProcessWorkflowType.getPageAchor();
						// The anchor is appended with # when non-empty, as in
						// loadIntegReferencesFromForm.
						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit" + ((!pageanchor.isEmpty()) ? ("#"+pageanchor) : pageanchor);

						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", "Form - " + formName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("WorkflowType", "Form  - " + cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
					// Form component actions
					else if (formCompActionRow != null) {
						taskDetails = new JSONObject();

						Row formComponentRow = intg_DO.getRow("Form_Component", formCompActionRow);

						Long formID = (Long) formComponentRow.get("FORM_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");
						String fieldName = (String) formComponentRow.get("LABEL_NAME");

						// The field action's TYPE is the code looked up in
						// CustomProcessWorkflowType.
						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formCompActionRow.get("TYPE"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";
						String workflowName = "Form - " + formName + " - Field - " + fieldName + " - " + cusProcessWorkflowType.getWorkflowtTypeName();


						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", workflowName);
						taskDetails.put("WorkflowType", "Form - "+ cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);

					}
					// sub form component actions
					else if(subformCompActionRow != null ) {

						taskDetails = new JSONObject();

						SelectQuery formSelectQuery = new SelectQueryImpl(new Table("Form_Component"));

						formSelectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						formSelectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
						formSelectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));

						// The subform component row is fetched to learn which form it belongs to.
						formSelectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),((Long) subformCompActionRow.get("SUB_FORM_COMPONENT_ID")),0));

						DataObject formCompDobj = per.get(formSelectQuery);

						Row formComponentRow = formCompDobj.getRow("Form_Component");

						Long formID = (Long) formComponentRow.get("FORM_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						Long subformComponent_ID = (Long) subformCompActionRow.get("SUB_FORM_COMPONENT_ID");
						Row subformCompRow = AppCreatorUtil.getFormComponentObject(subformComponent_ID).getRow("Form_Component");
						String subformCompName = (String) formComponentRow.get("LABEL_NAME");
						String subformName = (String) subformCompRow.get("LABEL_NAME");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) subformCompActionRow.get("TYPE"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";
						String workflowName = "Form -" + formName + " - Subform - " + subformName + " -  Field - " + subformCompName + " - " + cusProcessWorkflowType.getWorkflowtTypeName();

						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", workflowName);
						taskDetails.put("WorkflowType", "Form -" + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
				}

				//pages
				if(isPages && htmlPageRow != null) {

					taskDetails = new JSONObject();

					// The HTML page ID is used as a page component ID, so the page name and
					// application come from pageCompDetails.
					Long formID = (Long) htmlPageRow.get("HTML_PAGE_ID");

					if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
						getAppDetailsAsDobjForPageCompID(formID);
					}

					HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
					String appLinkName = (String) pageComponentDtls.get("appLinkName");
					String pageName = (String) pageComponentDtls.get("ComponentName");

					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}


					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", pageName);
					taskDetails.put("WorkflowType", "Page Workflow");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/page/" + pageName + "/edit";

					taskDetails.put("URL",urlc4);

					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

					// A page hit ends the handling of this template, so the schedule checks below
					// are skipped for it.
					continue;
				}


				//schedules
				if (formScheduleRow != null) {					
					// Form schedules look up the event name in ZC_Event with their own query, and
					// the application from the form's cached details.
					taskDetails = new JSONObject();

					Long formID = (Long) formScheduleRow.get("FORM_ID");

					if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
						getAppDetailsAsDobjForPageCompID(formID);
					}

					HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
					String appLinkName = (String) pageComponentDtls.get("appLinkName");

					SelectQuery zcEventQuery = new SelectQueryImpl(new Table("ZC_Event"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));

					zcEventQuery.setCriteria(ZCCriteria.get(new Column("ZC_Event", "EVENT_ID"), (Long) formScheduleRow.get("EVENT_ID"), 0));

					PopulationUtil.getPersistence();
					DataObject zcEvent = per.get(zcEventQuery);
					Row zcEventRow = zcEvent.getRow("ZC_Event");

					String scheduleName = (String) zcEventRow.get("EVENT_NAME");


					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}
					
					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", scheduleName);
					taskDetails.put("WorkflowType", "Form Schedule");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/schedule/edit";

					taskDetails.put("URL",urlc4);


					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}
				else if (customScheduleRow!= null) {										
					// Custom schedules read ZC_Event from the joined result and the application
					// link name from the app cache.
					taskDetails = new JSONObject();					

					Row zcEventRow = intg_DO.getRow("ZC_Event", customScheduleRow);

					Long appID = (Long) zcEventRow.get("APPLICATION_ID");


					if(appDetails == null || !appDetails.containsKey(appID)){
						getAppDetailsAsDobjForAppID(appID);
					}

					String appLinkName = (String)appDetails.get(appID);
					String scheduleName = (String) zcEventRow.get("EVENT_NAME");


					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}

					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", scheduleName);
					taskDetails.put("WorkflowType", "Custom Schedule");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/schedule/edit";

					taskDetails.put("URL",urlc4);

					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}

			}

		}
		return taskList;

	}

	/**
	 * Loads the link name of one application that is not deleted and caches it in appDetails under
	 * its application ID, creating the map on first use. A later call for the same ID overwrites
	 * the entry.
	 */
	public void getAppDetailsAsDobjForAppID(Long appID) throws DataAccessException{
		SelectQuery squery = new SelectQueryImpl(new Table("WebApplication"));
		squery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		squery.addSelectColumn(new Column("WebApplication","STATUS"));
		// criteria operators: 0 = equal, 1 = not equal
		Criteria V1Criteria = (ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		V1Criteria = V1Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
		squery.setCriteria(V1Criteria);
		Persistence per = PopulationUtil.getPersistence();
		DataObject intg_DO = per.get(squery);   
		Row webAppRow =  intg_DO.getRow("WebApplication");       
		Long applicationID = (Long) webAppRow.get("APPLICATION_ID");
		String appLinkName =(String)webAppRow.get("LINK_NAME");
		if(appDetails == null){
			appDetails = new HashMap<Object,Object>();
		}
		appDetails.put(applicationID,appLinkName);
	}
	
	/**
	 * Loads a page component's name and its application by going from the component to its page's
	 * Tab_Layout row, and from that layout to the application, skipping deleted applications. Both
	 * caches are filled: appDetails only when the application is new to it, pageCompDetails every
	 * time, replacing any earlier entry for the component.
	 */
	public void getAppDetailsAsDobjForPageCompID(Long pageCompID) throws DataAccessException{
		SelectQuery squery = new SelectQueryImpl(new Table("Page_Component"));
		squery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		squery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
		squery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
		squery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
		squery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
		squery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		squery.addJoin(new Join(new Table("Page_Component"), new Table("Tab_Layout"), new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
		squery.addJoin(new Join(new Table("Tab_Layout"), new Table("WebApplication"), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
		Criteria V1Criteria = (ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
		V1Criteria = V1Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
		squery.setCriteria(V1Criteria);
		Persistence per = PopulationUtil.getPersistence();
		DataObject intg_DO = per.get(squery);   
		Row pageComponentRow =  intg_DO.getRow("Page_Component");     
		Row webAppRow =  intg_DO.getRow("WebApplication");  
		Long pageComponentID = (Long)pageComponentRow.get("PAGE_COMPONENT_ID");
		String pageComponentName = (String)pageComponentRow.get("COMPONENT_NAME");
		Long applicationID = (Long) webAppRow.get("APPLICATION_ID");
		String appLinkName =(String)webAppRow.get("LINK_NAME");
		if(appDetails == null){
			appDetails = new HashMap<Object,Object>();
		}
		if(!appDetails.containsKey(applicationID)){
			appDetails.put(applicationID,appLinkName);
		}
		HashMap pageComponentDetails = new HashMap();
		pageComponentDetails.put("ComponentName",pageComponentName);
		pageComponentDetails.put("appLinkName",appLinkName);
		if(pageCompDetails == null){
			pageCompDetails = new HashMap<Object,Object>();
		}
		pageCompDetails.put(pageComponentID,pageComponentDetails);
	}
	
	/**
	 * Maps a numeric process or event code to a label and to the anchor used in the older form
	 * workflow editor URL. Several codes share a label; for example On User Input covers 11, 21,
	 * 31, 32, 41 and 42. An empty anchor means the URL gets no # part.
	 */
	public enum CustomProcessWorkflowType {
		 ONADD_ONLOAD("On Add On Load" ,3,"OnAddOnLoad"),
		 ONADD_ONVALIDATE("On Add On Validate",1,"OnAddOnValidate"),
		 ONADD_ONSUCCESS("On Add On Success",2,"OnAddOnSuccess"),
		 ONEDIT_ONLOAD("On Edit On Load",14,"OnEditOnLoad"),
		 ONEDIT_ONVALIDATE("On Edit On Validate",12,"OnEditOnValidate"),
		 ONEDIT_ONSUCCESS("On Edit On Success",13,"OnEditOnSuccess"),
		 ON_CREATE_EDIT_ONLOAD("On Add or Edit On Load",7,""),
		 ON_CREATE_EDIT_ONVALIDATE("On Add or Edit On Validate",5,""),
		 ON_CREATE_EDIT_ONSUCCESS("On add or Edit On Success",6,""),
		 ONDELETE_ONVALIDATE("On Delete On Validate",15,"OnDeleteOnValidate"),
		 ONDELETE_ONSUCCESS("On Delete On Success",16,"OnDeleteOnSuccess"),
		 ON_CREATE_USER_INPUT("On User Input",31,""),
		 ON_CREATE_EDIT_USER_INPUT("On User Input",11,""),
		 ON_EDIT_USER_INPUT("On User Input", 41, ""),
		 ONUPDATE_FIELD("On Update",10,""),
		 ON_CREATE_ADD_ROW("On Add Row",33,""),
		 ON_CREATE_DELETE_ROW("On Delete Row",34,""),
		 ON_CREATE_EDIT_ADD_ROW("On Add Row",23,""),
		 ON_CREATE_EDIT_DELETE_ROW("On Delete Row",24,""),
		 ON_EDIT_ADD_ROW("On Add Row",43,""),
		 ON_EDIT_DELETE_ROW("On Delete Row",44,""),
		 ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("On User Input",32,""),
		 ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("On User Input",21,""),
		 ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("On User Input", 42, ""),
		 CUSTOM_WORKFLOW("On Click",51,"OnClick"),
		 CUSTOM_ACTION_WORKFLOW("On Click",101,""),
		 CUSTOM_ACTION_FUNCTION("custom_action_function",100,""),
		 SCHEDULE("On Load",19,"");

		 private String workflowtTypeName;
		 private Integer workflowType;
		 private String pageAchor;
		 
		 CustomProcessWorkflowType(String workflowtTypeName,Integer workflowType,String pageAchor){
			 this.workflowtTypeName = workflowtTypeName;
			 this.workflowType = workflowType;
			 this.pageAchor = pageAchor;
		 }
		 public String getWorkflowtTypeName(){
			 return this.workflowtTypeName;
		 }
		 public Integer getWorkflowtType(){
			 return this.workflowType;
		 }
		 public String getPageAchor(){
			 return this.pageAchor;
		 }
		 /**
		  * Linear scan by code using equals on Integer; a code with no constant gives null.
		  * Example: 33 returns ON_CREATE_ADD_ROW, labelled On Add Row.
		  */
		 public static CustomProcessWorkflowType getCustomProcessWorkflowType (Integer workflowType){
			for(CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()){
				if(eachType.getWorkflowtType().equals(workflowType)){
					return eachType;
				}
			}
			return null;
		}
	 }
	
	/**
	 * Records that workflow wfID uses function under service: service maps to the function's full
	 * name, which maps to a list of workflow IDs. Missing levels are created, and the same outer
	 * map is returned after the update. Example: two calls with the same service and function and
	 * IDs w1 then w2 leave [w1, w2]. An existing but empty list is replaced by a new one, and
	 * stored lists must be ArrayLists because of the cast.
	 */
	public Map<String,HashMap<String,List>> setFunctionMap(Map<String,HashMap<String,List>> serviceVsFunction,Function function,String operator,String service,String wfID) throws Exception{
		HashMap<String,List> functionMap = new HashMap<String,List>();
		if(serviceVsFunction.containsKey(service)){
			functionMap = serviceVsFunction.get(service);
		}
		ArrayList<String> array = new ArrayList<String>();
		String functionName = function.getFullName();
		if(functionMap.containsKey(functionName) && !functionMap.get(functionName).isEmpty()){
			array = ((ArrayList)functionMap.get(functionName));
		}
		array.add(wfID);
		functionMap.put(functionName,array);
		serviceVsFunction.put(service,functionMap);
		return serviceVsFunction;
	}
	
	
	/**
	 * Tells, for each application of the given account that is not deleted, whether any of its
	 * scripts contains the admin-user token in the contains checks below. Sources are searched in
	 * order, each later one only while no hit has been found: function scripts, custom process
	 * workflow scripts, email-type actions, scripts of older-style pages, then scripts of pages
	 * reached through Page_Script. The result maps application link name to the flag.
	 */
	public Map<String,Boolean> hasAdminUserDetailsInScripts(Long sharedBy) throws Exception {
		HashMap<String,Boolean> appVsHasAdminUser = new HashMap<String,Boolean>();
		SelectQueryImpl applicationSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		applicationSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		applicationSelectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		Criteria appCrit = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
		applicationSelectQuery.setCriteria(appCrit);
		// The application, function and workflow queries use the persistence for sharedBy.
		Persistence persistence = PopulationUtil.getPersistence(sharedBy);
		DataObject appDobj = persistence.get(applicationSelectQuery);
		Iterator appRowItr = appDobj.getRows("WebApplication");
		while (appRowItr.hasNext()) {
			Row appRow = (Row) appRowItr.next();
			Long appID = (Long)appRow.get("APPLICATION_ID");
			String applinkNmae =(String)appRow.get("LINK_NAME");
			Boolean hasAdminUser = false;
			
			// Function scripts: from the application to its functions, to their Custom_Workflow
			// rows, to the Workflow_Files content of each function's file.
			SelectQueryImpl functionsSelectQuery = new SelectQueryImpl(new Table("Application_Functions"));
			functionsSelectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
			functionsSelectQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1));
			functionsSelectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));

			Criteria ct = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
			functionsSelectQuery.setCriteria(ct);
			DataObject dobj = persistence.get(functionsSelectQuery);
			Iterator functionWorkflowItr = dobj.getRows("Workflow_Files");
			while (functionWorkflowItr.hasNext()) {
				Row workflowRow = (Row) functionWorkflowItr.next();
				String content=(String) workflowRow.get("CONTENT");
				// The content is lower-cased first, so the token matches in any letter case; the
				// first hit ends the loop.
				if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
					hasAdminUser = true;
					break;
				}
			}
			if(!hasAdminUser){
				// Workflow action scripts: from the application's workflows through groups to
				// actions, and from each action's CUSTOM_PROCESS_ID to its file content.
				SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
				wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
				wfQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("Workflow_Files"), new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				// custom process actions (type 17) other than custom action functions (100)
				Criteria wfCrit = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
				wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
				wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1));
				wfQuery.setCriteria(wfCrit);
				DataObject wfObj = persistence.get(wfQuery);
				Iterator wfRowItr = wfObj.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
				// actions of type 7, whose CONFIG holds the email settings
				Criteria wfCrit1 = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
				// The same query object is reused with a new criterion for actions of TYPE 7. The
				// loop reads their CONFIG and stops once a hit is found.
				wfCrit1 = wfCrit1.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(7), 0));
				wfQuery.setCriteria(wfCrit1);
				wfObj = persistence.get(wfQuery);
				wfRowItr = wfObj.getRows("App_Workflow_Actions");
				while (wfRowItr.hasNext() && !hasAdminUser) {
					Row workflowRow = (Row) wfRowItr.next();
					String jsonStr = (String) workflowRow.get("CONFIG");
					JSONObject actionJson= new JSONObject(jsonStr);
					// When CONFIG names an EMAIL file and has neither FROM nor TO, the email body
					// is read from file storage and searched; otherwise the CONFIG JSON text
					// itself is searched. Both checks look for the longer adminuserid form of the
					// token.
					if(actionJson.has("EMAIL") && !(actionJson.has("FROM") || actionJson.has("TO")))
					{
						Long emailFileId = actionJson.getLong("EMAIL");
						String spaceId = sharedBy.toString();
						SelectQuery scopeSelect = new SelectQueryImpl(new Table("Application_Properties"));
						Criteria scopeCrit = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appID, 0);
						// The storage owner for the file depends on whether the application has an
						// Application_Properties row with PROPERTY 565: with one,
						// AppCreatorUtil.getZohoSpaceId() is used; without it,
						// AppCreatorUtil.getOwnerZuid().
						scopeCrit = scopeCrit.and(new Criteria(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(565), 0));
						scopeSelect.setCriteria(scopeCrit);
						Row zfsScopeRow = persistence.get(scopeSelect).getRow("Application_Properties");
						if (zfsScopeRow != null) 
						{
							spaceId = AppCreatorUtil.getZohoSpaceId().toString();
						}
						else
						{
							spaceId = AppCreatorUtil.getOwnerZuid().toString();
						}
						String emailcontent= ZohoCreatorUtil.getZFSFileContent(spaceId,emailFileId);
						hasAdminUser = (emailcontent != null && (emailcontent.toLowerCase()).contains("zoho.adminuserid"));
					}
					else
					{
						hasAdminUser = (jsonStr != null && (jsonStr.toLowerCase()).contains("zoho.adminuserid"));
					}
				}
			}
			if(!hasAdminUser){
				// Older-style pages: from the workflow page to its page component, layout and
				// application, with the page's script content.
				SelectQuery htmlQuery=new SelectQueryImpl(new Table("Workflow_Page"));
				htmlQuery.addSelectColumn(new Column("Workflow_Page","FILE_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
				htmlQuery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
				htmlQuery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
				htmlQuery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

				htmlQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0));
				htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
				htmlQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
				htmlQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
				htmlQuery.addJoin(new Join("Workflow_Page", "Workflow_Files", new String[]{"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
				Iterator wfRowItr = htmlDO.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
			}
			if(!hasAdminUser){
				// Pages reached from the application's layout through Page_Script to the workflow
				// page and its script content.
				SelectQuery zcPageQuery=new SelectQueryImpl(new Table("WebApplication"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Page","FILE_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
				zcPageQuery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
				zcPageQuery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
				zcPageQuery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","PAGE_SCRIPT_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","ZCPAGES_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","SCRIPT_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

				zcPageQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
				zcPageQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
				zcPageQuery.addJoin(new Join("Page_Component", "Page_Script", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
				zcPageQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[]{"SCRIPT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
				zcPageQuery.addJoin(new Join("Workflow_Page", "Workflow_Files", new String[]{"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				Criteria newPageCri = new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0);
				zcPageQuery.setCriteria(newPageCri);
				DataObject zcPageDO = PopulationUtil.getPersistence().get(zcPageQuery);
				Iterator wfRowItr = zcPageDO.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
			}
			// Every application gets an entry, false when no source contained the token.
			appVsHasAdminUser.put(applinkNmae,hasAdminUser);
		}
		return appVsHasAdminUser;
	}
}
