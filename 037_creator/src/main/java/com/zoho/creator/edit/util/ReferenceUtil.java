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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import org.jsoup.Jsoup;

// Looks up where functions, custom actions and workflow components are referenced, and
// builds the messages shown when a function is deleted or changed.
public class ReferenceUtil {

	public static final String FUNCTIONS = "Functions";

	public static final String SCHEDULES = "Schedules";

	public static final String FORMSCRIPT = "formScript";

	public static final String FIELDSCRIPT = "fieldScript";

	public static final String BUTTONSCRIPT = "buttonScript";

	public static final String SCHEDULESINACTION = "Schedules(In Action Script)";

	public static final String SCHEDULESINCRITERIA = "Schedules(In Criteria)";

	public static final String SCHEDULESINCUSTOMACTION = "Schedules(In Custom Action Script)";

	public static final String SCHEDULESINCONFIGURATION = "Schedules(In Configuration)";

	private HashMap<Object, Object> appDetails = null;

	private HashMap<Object, Object> pageCompDetails = null;

	/**
	 * Builds HTML for "function deletion" or "parameter change". Any other action returns the
	 * workflow and custom action entries without a heading and without page references.
	 */
	public static String getFunctionReferences(Long functionID, Locale locale, String action) {
		String errorMsg = "";
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		ResourceBundle builderResourcesObj = ResourceBundle.getBundle("BuilderMessages", locale);
		try {
			errorMsg = ReferenceUtil.getWorkflowReferences(functionID, locale);
			errorMsg += ReferenceUtil.getCustomActionReferences(functionID, locale);
			// The heading wraps only the workflow and custom action entries. Page entries are
			// appended after it, outside that list.
			if (!errorMsg.equals("") && action.equals("function deletion")) {
				errorMsg = "<h4> " + rb.getString("zc.workflow.workflowtext") + " </h4><ul>" + errorMsg + "</ul>";
			}
			List<HashMap<String, String>> pageRefList = new ArrayList<HashMap<String, String>>();
			PageQueryUtil.getUsedPages(functionID, "function", pageRefList);
			PageQueryUtil.getUsedPages(functionID, "htmlSnippet", pageRefList);
			if (action.equals("function deletion")) {
				for (HashMap<String, String> functionMap : pageRefList) {
					// On deletion each page entry gets its own ul. On parameter change, bare li
					// items are emitted and wrapped once below.
					errorMsg = errorMsg + "<ul><li><span>Application</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("appDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>Page</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("pageDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>CustomAction</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("customAction")) + "</li></ul>";
				}
			}
			if (action.equals("parameter change")) {
				for (HashMap<String, String> functionMap : pageRefList) {
					errorMsg = errorMsg + "<li><span>Application</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("appDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>Page</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("pageDisplayName"))
							+ " <i class=\"zc-em zc-common-angle-right\"></i><span>CustomAction</span> : "
							+ IAMEncoder.encodeHTML(functionMap.get("customAction")) + "</li>";
				}
				// The prefix and the single ul also enclose the workflow and custom action li
				// items built above.
				if (!errorMsg.equals("")) {
					errorMsg = builderResourcesObj
							.getString("zc.workflow.builder.functions.functionmodifiedsuccessfully") + "\n"
							+ builderResourcesObj.getString("zc.workflow.builder.functions.avoidexecutionfailure")
							+ "\n<ul>" + errorMsg;
					errorMsg = errorMsg + "</ul>";
				}
			}
		} catch (Exception e) {
			// The exception message replaces everything built so far. It still receives the
			// deletion wrapper below.
			errorMsg = e.getMessage();
		}
		if (!errorMsg.equals("") && action.equals("function deletion")) {
			// Applied last, so the alert header sits above every section, including page
			// references.
			errorMsg = "<div class=\"zc-dem-dialogue-alertinfo\"><p><i class =\"zc-em zc-common-alert\"></i> <span class=\"zc-dem-dialogue-title\">"
					+ rb.getString("zc.functions.refermsg") + "</span> </p></div>"
					+ "<div class=\"zc-dem-dialogue-custom-function-link\">" + errorMsg + "</div>";
		}
		return errorMsg;
	}

	/**
	 * Returns a tag-delimited result. allowfndel is false when workflow files reference the
	 * function and places were gathered. It is true, with the custom actions listed, when only
	 * custom actions refer to it. Page references are appended as HTML in both cases.
	 */
	public static String getFunctionReferredError(Long functionID, ZCApplication app) throws Exception {
		String returnStr = "";
		String customReferPlaces = getCustomFunctionReferences(functionID);
		List<Long> fileIDList = getFileIDBasedFunction(functionID);
		if (!fileIDList.isEmpty()) {
			// Here custom action references are reported only together with gathered places. The
			// else branch runs only when no workflow file references the function.
			String referedPlaces = gatherReferencedPlaces(functionID, app);
			if (!referedPlaces.equals("")) {
				if (!customReferPlaces.equals("")) {
					referedPlaces = referedPlaces + "**newLine**Custom Actions **newLine**" + customReferPlaces;
				}
				// Markers go in before Jsoup strips the tags, because text() collapses whitespace
				// and newlines. Each heading and list item then starts on its own line once the
				// markers become "\n".
				referedPlaces = referedPlaces.replace("<h4>", "<h4>**newLine**");
				referedPlaces = referedPlaces.replace("<li>", "<li>**newLine**");
				// The angle icon carries no text, so it would vanish when tags are stripped. It is
				// replaced with "-->" to keep the path readable.
				referedPlaces = referedPlaces.replace("<i class=\"zc-em zc-common-angle-right\"></i>", "-->");
				returnStr = "Function cannot be deleted.\n This function is referred in the following places.\nPlease remove the reference,then try deleting the function.\n"
						+ referedPlaces;
				returnStr = Jsoup.parse(returnStr).text();
				returnStr = returnStr.replace("**newLine**", "\n");
				returnStr = "<allowfndel>false</allowfndel><fnref>" + returnStr + "</fnref>"
						+ "<isfailure>false</isfailure>";
			}
		} else if (!customReferPlaces.equals("")) {
			// Custom action lines are separated by "\n", which Jsoup text() would collapse. They
			// are turned into markers first so each action keeps its own line.
			customReferPlaces = customReferPlaces.replace("\n", "**newLine**");
			customReferPlaces = customReferPlaces.replace("<h4>", "<h4>**newLine**");
			customReferPlaces = customReferPlaces.replace("<li>", "<li>**newLine**");
			customReferPlaces = customReferPlaces.replace("<i class=\"zc-em zc-common-angle-right\"></i>", "-->");
			returnStr = "This function is refered in the following custom actions.\n" + customReferPlaces
					+ "\n\nThe custom actions will also be deleted if the function is deleted.\n"
					+ "Do You want to proceed?";
			returnStr = Jsoup.parse(returnStr).text();
			returnStr = returnStr.replace("**newLine**", "\n");
			// Only this branch HTML-encodes the plain text after stripping the tags. The blocking
			// message above is not encoded.
			returnStr = IAMEncoder.encodeHTML(returnStr);
			returnStr = "<allowfndel>true</allowfndel>" + "<iscustomact>true</iscustomact>" + "<customact>" + returnStr
					+ "</customact>" + "<isfailure>false</isfailure>";
		}
		String errorMsg = "";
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
		// With page references but no other reference, the message has no allowfndel or isfailure
		// tags, only plain text followed by the page list markup.
		if (returnStr.equals("") && !errorMsg.isEmpty()) {
			returnStr = "Function cannot be deleted.\n This function is referred in the following places.\n"
					+ "Please remove the reference, then try deleting the function." + errorMsg;
		} else {
			returnStr = returnStr + errorMsg;
		}
		return returnStr;
	}

	/**
	 * Returns an empty string unless a workflow file references the function. Custom action
	 * references are appended after tag stripping, so they keep their own "\n" line breaks.
	 */
	public static String getFunctionReferredWarning(Long functionID, ZCApplication app) throws Exception {
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionID);
		String returnString = "";
		if (!fileIDList.isEmpty()) {
			String referedPlaces = ReferenceUtil.gatherReferencedPlaces(functionID, app);
			referedPlaces = Jsoup.parse(referedPlaces).text();
			referedPlaces = referedPlaces.replace("**newLine**", "\n");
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
	 * One line per view custom action that uses the function, in the form "In <view>(view) ->
	 * <action>(Custom Action)".
	 */
	private static String getCustomFunctionReferences(Long functionID) throws DataAccessException {
		String returnStr = "";
		SelectQuery selQuery = new SelectQueryImpl(new Table("View_Function"));
		selQuery.addSelectColumn(new Column(null, "*"));
		selQuery.setCriteria(new Criteria(new Column("View_Function", "CUSTOM_WF_ID"), functionID, 0));
		selQuery.addJoin(new Join("View_Function", "Page_Component", new String[] { "VIEW_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		DataObject vfDO = PopulationUtil.getPersistence().get(selQuery);
		Iterator<Row> vfRows = vfDO.getRows("View_Function");
		while (vfRows.hasNext()) {
			Row vfRow = vfRows.next();
			// The matching Page_Component row is looked up inside the DataObject already fetched
			// by the join, with no second query.
			Row pcRow = vfDO.getRow("Page_Component",
					new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), vfRow.get("VIEW_ID"), 0));
			returnStr += "In " + pcRow.get("DISPLAY_NAME") + "(view) -> " + vfRow.get("DISPLAY_NAME")
					+ "(Custom Action)\n";
		}
		return returnStr;
	}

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
			// Rows with a null FILE_ID are skipped. The module and function lookups add FILE_ID as
			// it comes.
			if (wfRow.get("FILE_ID") != null) {
				fileIDList.add((Long) wfRow.get("FILE_ID"));
			}
		}
		return fileIDList;
	}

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
	 * One query covers all file ids. The set drops a component that appears under several files.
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

	public static String gatherReferencedPlaces(Long functionId, ZCApplication app) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("functionId", functionId);
		dataMap.put("app", app);
		// The current application is included when gathering places.
		dataMap.put("isExcludeCurrentApp", false);
		dataMap.put("references", ReferencesCheckUtil.References.FUNCTIONDELETION);
		return (String) ReferencesCheckUtil.getReferences(dataMap);
	}

	public static ZCApplication getApplicationForFormID(Long formID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getForm(formID).getApplication();
	}

	/**
	 * Builds one li per workflow action whose custom process uses the function, giving
	 * application, form and workflow names. Each action row costs a further query.
	 */
	public static String getCustomActionReferences(Long functionID, Locale locale) throws Exception {
		String errorMsg = "";
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		String iTag = " <i class=\"zc-em zc-common-angle-right\"></i> ";
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("App_Workflow_Actions"),
				new String[] { "FILE_ID" }, new String[] { "CUSTOM_PROCESS_ID" }, 2));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> rows = obj.getRows("App_Workflow_Actions");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long groupID = (Long) row.get("GROUP_ID");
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
			// Only one row of each joined table is read per group. If a workflow has several
			// events, only one form name is shown.
			Row wfRow = wfObj.getRow("App_Workflows");
			// Names are encoded because they are placed straight into markup.
			String workflowName = IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
			Row appRow = wfObj.getRow("WebApplication");
			String appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
			Row pageCompRow = wfObj.getRow("Page_Component");
			String formname = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
			errorMsg = errorMsg + "<li><span> "
					+ rb.getString("zc.settings.translation.application") + " </span> : " + appName + iTag
					+ "<span>" + rb.getString("zc.onboard.form") + "</span> : " + formname + iTag
					+ "<span>" + rb.getString("zc.workflow.functions.functionreferredtitle") + "</span> : "
					+ workflowName + "</li>";
		}
		return errorMsg;
	}

}
