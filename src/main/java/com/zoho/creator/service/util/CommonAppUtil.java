/*
 * Names an application's shared common-app copy and looks things up in it. Link and display names
 * take a current or an "Old" suffix, chosen by a per-thread flag and by a per-thread cached check
 * that the client and the common app share the same latest major package version. Query helpers
 * join application, function, workflow, group and action tables on link names to map client
 * components to common-app file, criteria and process ids. During publish, isPureDelugePatch
 * reparses old and new scripts or workflow metadata and throws a publish-restriction exception on
 * a major change. collectModifiedWFIds writes modified ids to a per-version file that
 * getModifiedWFIds and getClientWFs read back.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.CmnAppMeta;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAppUtil
{
	protected static Logger logger = Logger.getLogger(CommonAppUtil.class.getName());
	/**
	 * Per-thread flag that starts as TRUE for each thread until a caller sets it.
	 */
	public static ThreadLocal<Boolean> commonDBFlag = ZSecThreadLocal.withInitial(() -> Boolean.TRUE);
	/**
	 * Per-thread cache for checkIsClientInLatestVersion. It has no initial value, so null means
	 * "not computed yet on this thread". Once set, it stays set until removeIsLatestVersion clears
	 * it.
	 */
	private static ThreadLocal<Boolean> isLatestVersion = new ZSecThreadLocal<>();
	/**
	 * When TRUE on the current thread, both name helpers below return the "Old" names whatever the
	 * version check says.
	 */
	public static ThreadLocal<Boolean> isOldCommonAppPublish = ZSecThreadLocal.withInitial(() -> Boolean.FALSE);

	/**
	 * The flag is tested first, so when it is set the short-circuit skips the version check, which
	 * may run database queries. Example: "sales" gives "sales-commonApp" when the flag is FALSE
	 * and the client is on the latest version, otherwise "sales-commonAppOld".
	 */
	public static String getCmnDBAppLinkName(String appLinkName) {
		if(!isOldCommonAppPublish.get() && getIsLatestVersion()) {
			return appLinkName + "-commonApp";
		}
		return appLinkName + "-commonAppOld";
	}

	/**
	 * Display-name counterpart of getCmnDBAppLinkName, with a space instead of a hyphen. Here the
	 * version check is evaluated before the flag, so it always runs. "sales" becomes "sales
	 * commonApp" only when the client is latest and the flag is FALSE, otherwise "sales
	 * commonAppOld".
	 */
	public static String getCmnDBAppName(String appLinkName) {
		if (!getIsLatestVersion() || isOldCommonAppPublish.get()) {
			return appLinkName + " commonAppOld";
		}
		return appLinkName + " commonApp";
	}

	/**
	 * Any failure of the version check is logged and reported as false, so callers fall back to
	 * the "Old" names. The cache is set only after both queries succeed, so a failed check leaves
	 * it null and the next call on the thread tries again.
	 */
	public static Boolean getIsLatestVersion()
	{
		try {
			return checkIsClientInLatestVersion();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP][COMMONAPP] CHECKING CLIENT VERSION - ERROR :: ", e);
		}
		return false;
	}

	/**
	 * Per-thread flags that start as FALSE for each thread until a caller sets them.
	 */
	public static ThreadLocal<Boolean> isCmnAppMetaModded = ZSecThreadLocal.withInitial(() -> Boolean.FALSE);
	public static ThreadLocal<Boolean> isCacheInvalid = ZSecThreadLocal.withInitial(() -> Boolean.FALSE); 
	/**
	 * Without this call, a later check on the same thread keeps returning the answer cached by the
	 * first call, whatever application the thread now serves.
	 */
	public static void removeIsLatestVersion() {
		isLatestVersion.remove();
	}

	// Compares two function signatures; returns true if they are the same
	public static Boolean compareFunctionSignatures(CommonTree oldCustomfunctionTree, CommonTree newCustomfunctionTree) {
		// Compare function return type
		String oldReturnType = ((CommonTree) oldCustomfunctionTree.getFirstChildWithType(36)).getChild(0).getText();
		// Checks run in a fixed order: return type, name, namespace, then parameters. They stop at
		// the first difference and log it. The return type is the text of the first child of each
		// tree's type-36 node, so both trees must contain that node.
		String newReturnType = ((CommonTree) newCustomfunctionTree.getFirstChildWithType(36)).getChild(0).getText();
		if (!oldReturnType.equals(newReturnType)) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function returnType changes found, oldREturnType - {0}, newReturnType - {1}", new String[]{oldReturnType, newReturnType});
			return false;
		}
		
		// Compare function name
		String oldFunctionName = oldCustomfunctionTree.getText();
		// The function name is the text of the root node itself, not of a child.
		String newFucntionName = newCustomfunctionTree.getText();
		if (!oldFunctionName.equals(newFucntionName)) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function name changes found, oldFunctionName - {0}, newFunctionName{1}", new String[]{oldFunctionName, newFucntionName});
			return false;
		}
		
		// COmpare function nameSpace
		CommonTree oldNameSpaceTree = (CommonTree) oldCustomfunctionTree.getFirstChildWithType(35);
		CommonTree newNameSpaceTree = (CommonTree) newCustomfunctionTree.getFirstChildWithType(35);
		// A missing namespace node yields null, so two functions without a namespace compare as
		// equal here.
		String oldNameSpace = oldNameSpaceTree != null ? oldNameSpaceTree.getChild(0).getText() : null;
		String newNameSpace = newNameSpaceTree != null ? newNameSpaceTree.getChild(0).getText() : null;
		// Null-aware comparison: two nulls or two equal strings pass, while null against a value,
		// or two different strings, count as a change. Example: old null and new "util" fails
		// through the null branch. Old "util" and new "util" held as separate objects pass,
		// because equals is tried after the reference check.
		if (oldNameSpace != newNameSpace && (oldNameSpace == null || !oldNameSpace.equals(newNameSpace))) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function nameSpace changes found oldNameSpace - {0}, newNameSpace - {1}", new String[]{oldNameSpace, newNameSpace});
			return false;
		}
		
		// Compare all the function params
		CommonTree oldParamTree = (CommonTree) oldCustomfunctionTree.getFirstChildWithType(33);
		CommonTree newParamTree = (CommonTree) newCustomfunctionTree.getFirstChildWithType(33);
		// A missing parameter node on either side yields an empty list, so two parameterless
		// functions match here.
		if (!compareFunctionParams(oldParamTree, newParamTree)) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param changes found");
			return false;
		}
		return true;
	}
	
	/**
	 * Parameters are compared by position, so swapping two otherwise identical parameters counts
	 * as a change. Example: (STRING a, INT b) against (INT b, STRING a) fails at index 0, on the
	 * name.
	 */
	public static Boolean compareFunctionParams(CommonTree oldParamTree, CommonTree newParamTree) {
		ArrayList<Param> oldParamsList = getParameterList(oldParamTree);
		ArrayList<Param> newParamsList = getParameterList(newParamTree);

		// If params count is not same return false
		if (oldParamsList.size() != newParamsList.size()) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param count changes found");
			return false;
		}
		
		// If any of the param is different return false
		for (int i = 0; i < oldParamsList.size(); i++) {
			Param oldParam = oldParamsList.get(i);
			Param newParam = newParamsList.get(i);
			// Param.equals has already logged which attribute differed; this line then logs both
			// parameters in full.
			if (!oldParam.equals(newParam)) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param changes found, oldParam - {0}, newParam - {1}", new String[]{oldParam.toString(), newParam.toString()});
				return false;
			}
		}
		return true;
	}

	/**
	 * Each child of the parameter node is either a type-34 node holding type, name and an optional
	 * default value, or a bare name. A bare child "x" becomes Param("STRING", "x", null). A typed
	 * node with only two children gets a null default, because the ANTLR tree returns null for an
	 * absent child index.
	 */
	public static ArrayList<Param> getParameterList(CommonTree paramsTree) {
		if (paramsTree != null) {
			ArrayList<Param> paramList = new ArrayList<>();
			for (int paramInd = 0; paramInd < paramsTree.getChildCount(); paramInd++) {
				CommonTree paramTree = (CommonTree) paramsTree.getChild(paramInd);
				String paramType = "STRING";
				String defaultValue = null;
				Param eachParam = null;
				String paramName;
				if (paramTree.getType() == 34) {
					paramType = paramTree.getChild(0).getText();
					paramName = paramTree.getChild(1).getText();
					defaultValue = paramTree.getChild(2) != null ? paramTree.getChild(2).getText() : null;
				} else {
					paramName = paramTree.getText();
				}
				eachParam = new Param(paramType, paramName, defaultValue);
				paramList.add(eachParam);
			}
			return paramList;
		}
		// A null parameter tree gives an empty list rather than null, so callers can compare sizes
		// directly.
		return new ArrayList<>();
	}
	/**
	 * Value holder for one parsed parameter. Equality checks name, then type, then default value,
	 * and logs the first attribute that differs.
	 */
	private static class Param {
		String paramType;
		String paramName;
		String defaultValue;

		private Param(String paramType, String paramName, String defaultValue) {
			this.paramName = paramName;
			this.paramType = paramType;
			this.defaultValue = defaultValue;
		}

		@Override
		public boolean equals(Object anObject) {
			Param param = (Param) anObject;
			if (!paramName.equals(param.paramName)) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param name changes found");
				return false;
			}
			if (!paramType.equals(param.paramType)) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param type changes found");
				return false;
			}
			// Same null-aware test as for namespaces: two null defaults are equal, and a default
			// added or removed counts as a change.
			if (defaultValue != param.defaultValue && (defaultValue == null || !defaultValue.equals(param.defaultValue))) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] function param default Value changes found");
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

		@Override
		public String toString() {
			// Used in the mismatch log of compareFunctionParams.
			return "{ paramName: " + paramName + ", paramType: " + paramType + ", paramDefaultValue: " + defaultValue + " }";
		}
	}

	/**
	 * Resolves a client function to its file id in the common app. It expects the keys
	 * "functionName", "nameSpace" and "appLinkName"; "isHandler" is optional and defaults to
	 * false. The app link name is first turned into the common-app link name. The result is the
	 * WORKFLOW_ID of the Workflow_Files row that the function's Custom_Workflow FILE_ID joins to.
	 */
	public static Long getFileID(Hashtable<String, Object> functionDetail) throws Exception
	{
		String functionName = (String) functionDetail.get("functionName");
		String nameSpace = (String) functionDetail.get("nameSpace");
		String commonAppLinkName = getCmnDBAppLinkName((String) functionDetail.get("appLinkName"));
		// A handler is looked up through Service_Handler_Functions instead of
		// Application_Functions; see getFunctionDobj.
		boolean isHandler = functionDetail.containsKey("isHandler") ? (Boolean)functionDetail.get("isHandler") : false;
		
		DataObject dataObject = getFunctionDobj(commonAppLinkName, functionName, nameSpace, isHandler);
		Row workflowFileRow = dataObject.getRow("Workflow_Files");
		Long cmnAppFileID = (Long) workflowFileRow.get("WORKFLOW_ID");
		logger.log(Level.SEVERE, "cmnApp fileID::::{0} - [MISS]", cmnAppFileID);
		return cmnAppFileID;
	}
	
	/**
	 * Builds one query from WebApplication through a function mapping table to Custom_Workflow,
	 * NameSpace and Workflow_Files. It filters by common-app link name, function name and
	 * namespace, and runs against the common-database persistence. Callers read either the
	 * Custom_Workflow or the Workflow_Files row from the returned object.
	 */
	private static DataObject getFunctionDobj(String commonAppLinkName, String functionName, String nameSpace, boolean isHandler) throws DataAccessException
	{
		SelectQuery	sq = new SelectQueryImpl(new Table("WebApplication"));
		Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		crit = crit.and(new Criteria(new Column("WebApplication", "LINK_NAME"), commonAppLinkName, 0));
		crit = crit.and(new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0));
		// An empty namespace is turned into null, so "" and null select the same functions.
		if (nameSpace != null && nameSpace.isEmpty()) {
			nameSpace = null;
		}
		crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));

		// Selects every column of every joined table, which lets getFileID and
		// collectModifiedWFIds read rows of different tables from the same result.
		sq.addSelectColumn(new Column(null, "*"));
		Join j1 = null, j2 = null;
		// Handlers and ordinary functions are linked to their application through different
		// tables, so only the first two joins change. The NameSpace and Workflow_Files joins hang
		// off Custom_Workflow either way.
		if (isHandler) {
			j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1);
			j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1);
		} else {
			j1 = new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1);
			j2 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1);
		}
		Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1);
		Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1);
		sq.addJoin(j1);
		sq.addJoin(j2);
		sq.addJoin(j3);
		sq.addJoin(workflowJoin);

		sq.setCriteria(crit);

		DataObject dataObject = CmnDBMetaManager.getPersistence().get(sq);
		return dataObject;
	}


	/**
	 * Maps a client workflow action to the matching action in the common app. The workflow and
	 * group link names and the application id come from the action's parent group and workflow
	 * beans. The app link name is turned into the common-app link name before delegating.
	 */
	public static Long getFileID(App_Workflow_Actions wfAction) throws Exception
	{
		String workflowLinkName = wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName();
		String wfGroupLinkName  = wfAction.getGroupIdBean().getLinkName();
		Long appId = wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId();
		String appLinkName = AppCreatorUtil.getAppLinkName(appId);
		String commonAppLinkName = CommonAppUtil.getCmnDBAppLinkName(appLinkName);
		
		return CommonAppUtil.getfileID(commonAppLinkName, workflowLinkName, wfGroupLinkName, wfAction.getLinkName(), wfAction.getCustomProcessId());
	}
	
	
	/**
	 * Joins App_Workflows to WebApplication, its groups and their actions, and keeps rows whose
	 * four link names match. It returns the CUSTOM_PROCESS_ID of the first matching action row in
	 * the common database.
	 */
	public static Long getfileID(String commonAppLinkName,String workflowLinkName ,String wfGroupLinkName, String wfActionLinkName, Long clientWfActionFileID) throws Exception
	{
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		cri = cri.and(new Criteria(new Column("WebApplication", "LINK_NAME"), commonAppLinkName, 0));
		cri = cri.and(new Criteria(new Column("App_Workflows", "LINK_NAME"), workflowLinkName, 0));
		cri = cri.and(new Criteria(new Column("App_Workflow_Groups", "LINK_NAME"), wfGroupLinkName, 0));
		cri = cri.and(new Criteria(new Column("App_Workflow_Actions", "LINK_NAME"), wfActionLinkName, 0));
		
		workflowQuery.addJoin(App_Workflows.getReversedApplicationIdJoin(1));
		workflowQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
		workflowQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));
		workflowQuery.setCriteria(cri);
		
		DataObject doj = CmnDBMetaManager.getPersistence().get(workflowQuery);
		Long cmnAppFileID = (Long) doj.getFirstValue("App_Workflow_Actions", "CUSTOM_PROCESS_ID");
		logger.log(Level.SEVERE, "cmnApp fileID::::{0}", cmnAppFileID);
		return cmnAppFileID;
	}
	
	/**
	 * Maps a client workflow group to its group in the common app, deriving link names the same
	 * way as the action variant of getFileID.
	 */
	public static Long getCriteriaID(Long criteriaID, App_Workflow_Groups appWorkflowGroup) throws Exception
	{
		String workflowLinkName = appWorkflowGroup.getWorkflowIdBean().getLinkName();
		String wfGroupLinkName  = appWorkflowGroup.getLinkName();
		Long appId = appWorkflowGroup.getWorkflowIdBean().getApplicationId();
		String appLinkName = AppCreatorUtil.getAppLinkName(appId);
		String commonAppLinkName = CommonAppUtil.getCmnDBAppLinkName(appLinkName);
		
		return CommonAppUtil.getCriteriaID(commonAppLinkName, workflowLinkName, wfGroupLinkName, criteriaID);
	}
	
	/**
	 * Same query as getfileID without the action join or the action filter. It returns the
	 * CRITERIA_ID of the first matching group in the common database.
	 */
	public static Long getCriteriaID(String commonAppLinkName,String workflowLinkName ,String wfGroupLinkName, Long criteriaID) throws Exception
	{
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		cri = cri.and(new Criteria(new Column("WebApplication", "LINK_NAME"), commonAppLinkName, 0));
		cri = cri.and(new Criteria(new Column("App_Workflows", "LINK_NAME"), workflowLinkName, 0));
		cri = cri.and(new Criteria(new Column("App_Workflow_Groups", "LINK_NAME"), wfGroupLinkName, 0));
		
		
		workflowQuery.addJoin(App_Workflows.getReversedApplicationIdJoin(1));
		workflowQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
		workflowQuery.setCriteria(cri);
		
		DataObject doj = CmnDBMetaManager.getPersistence().get(workflowQuery);
		Long cmnAppFileID = (Long) doj.getFirstValue("App_Workflow_Groups", "CRITERIA_ID");
		logger.log(Level.SEVERE, "cmnApp fileID::::{0}", cmnAppFileID);
		return cmnAppFileID;
	}
	
	/**
	 * Decides whether a patch changes only script. For schedules, form workflows and functions,
	 * the helpers either return false or throw a publish-restriction exception, so these types
	 * yield true or an exception, never false. Payment handlers are always treated as script-only,
	 * and every other type as not.
	 */
	public static boolean isPureDelugePatch(ZCApplication zcApplication, Patch patch, JSONObject componentJson, Package_Components packageComponent, Map<Long, String> patchesMap) throws Exception {
		switch (patch.getPackageComponentType()) {
			case SCHEDULEC5 :
			case FORMWORKFLOWC5 :
				return !hasWorkflowMajorChanges(patch, componentJson, packageComponent, patchesMap);
			case FUNCTION :
				return !hasFunctionMajorChanges(zcApplication, patch, packageComponent, patchesMap);
			case PAYMENT_HANDLER :
				return true;
			default:
				return false;
		}
	}

	/**
	 * patchesMap holds the published text of each package component, keyed by package component
	 * id; that text is the old content. The new content is rebuilt from the function's current
	 * file through generateFileContent, convertContent and swapFields. Both texts pass through
	 * convertToDummyFunction and the same TreeWalker, so both trees come from identical parsing.
	 * The first child of each parse result is the function node.
	 */
	private static boolean hasFunctionMajorChanges(ZCApplication zcapp, Patch patch, Package_Components packageComponent, Map<Long, String> patchesMap) throws Exception  {
		String oldContent = patchesMap.get(packageComponent.getPackageComponentId());

		// Parse old content
		oldContent = WorkflowUtil.convertToDummyFunction(oldContent);
		TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(), BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId().toString(), zcapp.getApplicationLinkName()));
		CommonTree oldCustomfunctionTree = (CommonTree) treeWalker.parseFunctionString(oldContent).getChild(0);

		// Parse new content
		Long fileID = zcapp.getAppWorkflowDetails().getFunctionRow(patch.getComponentId()).getFileId();
		String newContent = FilePopulationUtil.generateFileContent(fileID, AppCreatorUtil.getZohoSpaceId());
		newContent = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(newContent, false), fileID, zcapp.getApplicationId(), false);
		newContent = WorkflowUtil.convertToDummyFunction(newContent);
		CommonTree newCustomfunctionTree = (CommonTree) treeWalker.parseFunctionString(newContent).getChild(0);

		// Compare. A signature change is a major change and restricts the publish
		Boolean hasSameSignature = compareFunctionSignatures(oldCustomfunctionTree, newCustomfunctionTree);
		if (!hasSameSignature) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] function signature changes found, packageComponentId - {0}", packageComponent.getPackageComponentId().toString());
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.BOOKINGS_PUBLISH_RESTRICTION);
		}
		// Reached only when the signatures match, so body-only edits to a function count as minor.
		return false;
	}

	/**
	 * The old link name comes from componentJson, the new one from the current workflow meta. Any
	 * major change throws a publish-restriction exception. The only return is false, reached when
	 * nothing major is found.
	 */
	private static boolean hasWorkflowMajorChanges(Patch patch, JSONObject componentJson, Package_Components packageComponent, Map<Long, String> patchesMap) throws Exception {
		int componentType = patch.getComponentType();
		Long componentId = patch.getComponentId();
		String oldLinkName = componentJson.get("componentName").toString();
		String newLinkName;
		AppWorkflowBean appWorkflowBean = null;
		ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(componentId);

		SelectQueryImpl workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column(null, "*"));
		workflowQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
		workflowQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));
		Criteria criteria = new Criteria(Column.getColumn("App_Workflows", "WORKFLOW_ID"), componentId, 0);
		// Limits actions to this workflow and compares their MODIFIED_DATE with the time, in epoch
		// milliseconds, at which the package component was added.
		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "MODIFIED_DATE"), packageComponent.getAddedDate().getTime(), 4));
		workflowQuery.setCriteria(criteria);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject workflowDo = persistence.get(workflowQuery);

		newLinkName = zcWorkflow.getLinkName();

		// If workflow actions are modified after the lastPublishedTime or modified LinkName, then it must be major
		Iterator<Row> appWorkFlowItr = workflowDo.getRows("App_Workflow_Actions", CDACriteria.get(new Column("App_Workflow_Actions", "TYPE"), 17, 1));
		if (!appWorkFlowItr.hasNext() && oldLinkName.equals(newLinkName)) {
			boolean scheduledDropNeeded = false;
			if (componentType == PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()) {
				// The old metadata is re-parsed from the published text: form workflows through
				// validateFormWorkflowMetaAlone, schedules through
				// validateScheduleWorkflowMetaAlone.
				appWorkflowBean = validateFormWorkflowMetaAlone(patchesMap.get(packageComponent.getPackageComponentId()));
			} else {
				appWorkflowBean = validateScheduleWorkflowMetaAlone(patchesMap.get(packageComponent.getPackageComponentId()));

				// isScheduleDropNeeded compares this rebuilt bean with the current workflow, so
				// the bean needs the app link name and the import flag set first.
				appWorkflowBean.setAppLinkName(zcWorkflow.getApplication().getApplicationLinkName());
				((ScheduleWorkflowBean) appWorkflowBean).setImport(true);
				scheduledDropNeeded = ScheduleWorkflowUtil.isScheduleDropNeeded((ScheduleWorkflowBean) appWorkflowBean, zcWorkflow);
				if (scheduledDropNeeded) {
					logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflow changes found#2");
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.BOOKINGS_PUBLISH_RESTRICTION);
				}
			}
			// Read here, after both branches have filled appWorkflowBean.
			int oldStatus = appWorkflowBean.getStatus();
			int newStatus = zcWorkflow.getStatus();

			// COnsider its a minor change if status is not modified or schedule is not deleted and Not changed the grpIds count and wfActionsIds count
			if (oldStatus == newStatus && !scheduledDropNeeded && !hasWFGroupMajorChanges(zcWorkflow, componentJson)) {
				// The single path that returns false: same status, no schedule drop and no
				// group-level change.
				return false;
			}
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflow changes found#3");
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.BOOKINGS_PUBLISH_RESTRICTION);
		}
		logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflow changes found#1");
		throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.BOOKINGS_PUBLISH_RESTRICTION);
	}

	/**
	 * Compares the group metadata stored in componentJson under "wfGroupMetaList" with the
	 * workflow's current groups, by position. A change in group count, a criteria added to or
	 * removed from a group, or any action-level change counts as major. Example: two stored groups
	 * against three current groups returns true before any group is examined.
	 */
	private static boolean hasWFGroupMajorChanges(ZCWorkflows zcWorkflow, JSONObject componentJson) throws JSONException {
		JSONArray wfGroupMetaArray = componentJson.getJSONArray("wfGroupMetaList");
		Iterator<App_Workflow_Groups> wfGroups = zcWorkflow.getGroups();
		List<App_Workflow_Groups> wFGroupList = IteratorUtils.toList(wfGroups);
		if (wfGroupMetaArray.length() != wFGroupList.size()) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflowGroup changes found#1");
			return true;
		}

		for (int i = 0; i < wfGroupMetaArray.length(); i++) {
			JSONObject wfGroupMeta = wfGroupMetaArray.getJSONObject(i);
			App_Workflow_Groups newWfGroup = wFGroupList.get(i);

			// If criteria is added/deleted to the group then it must be major
			boolean oldGrpHadCri = wfGroupMeta.getBoolean("hasCriteria");
			// A group has criteria when its CRITERIA_ID is non-null; the stored side keeps this as
			// the boolean "hasCriteria".
			boolean newGrpHasCri = newWfGroup.getCriteriaId() != null;
			if (oldGrpHadCri != newGrpHasCri) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflowGroup changes found#2");
				return true;
			}

			// Compare WfAction-count and types
			JSONArray wfActionMetaArray = wfGroupMeta.getJSONArray("wfActionMetaList");
			// The current group's actions are fetched from the workflow meta by group id and
			// compared with that group's stored "wfActionMetaList".
			if (hasWFActionsMajorChanges(zcWorkflow.getActions(newWfGroup.getGroupId()), wfActionMetaArray)) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflowGroup changes found#3");
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares actions by position. Counts must match, and each action's TYPE and
	 * CUSTOM_PROCESS_TYPE must equal the stored integers. A null type or process type on the
	 * current action is read as -1, so it matches only a stored -1.
	 */
	private static boolean hasWFActionsMajorChanges(Iterator<App_Workflow_Actions> wfActions, JSONArray wfActionMetaArray) throws JSONException {
		List<App_Workflow_Actions> newActionsList = IteratorUtils.toList(wfActions);
		if (newActionsList.size() != wfActionMetaArray.length()) {
			logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflowAction changes found#1");
			return true;
		}
		for (int i = 0; i < wfActionMetaArray.length(); i++) {
			JSONObject wfActionMeta = wfActionMetaArray.getJSONObject(i);
			App_Workflow_Actions wfAction = newActionsList.get(i);
			int oldType = wfActionMeta.getInt("TYPE");
			int oldCustomProcessType = wfActionMeta.getInt("CUSTOM_PROCESS_TYPE");
			int newType = wfAction.getType() != null ? wfAction.getType() : -1;
			int newCustomProcessType = wfAction.getCustomProcessType() != null ? wfAction.getCustomProcessType() : -1;
			if (oldType != newType || oldCustomProcessType != newCustomProcessType) {
				logger.log(Level.SEVERE, "[COMPONENT CHANGES] workflowAction changes found#2");
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses workflow script text with the ANTLR lexer and parser and keeps only the metadata
	 * needed for comparison. That is the link name from the first child, an optional display name,
	 * the form link name with optional base criteria, the button and the status. Status starts at
	 * 1 and becomes 0 only when the status property reads "inactive" in any case. Type is set to 6
	 * only when a button is present and is left unset otherwise.
	 */
	public static FormWorkflowBean validateFormWorkflowMetaAlone(String input) throws Exception  {
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		ApplicationParser parser = (ApplicationParser) expParser;
		ApplicationParser.appWorkFlow_return workFlowTree = parser.appWorkFlow();
		CommonTree formWFTree = (CommonTree) workFlowTree.getTree();

		FormWorkflowBean formWfBean = new FormWorkflowBean();

		String linkName = ValidateTree.removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		formWfBean.setWorkflowLinkName(linkName);
		if (formWFTree.getFirstChildWithType(109) != null) {
			formWfBean.setWorkflowDisplayName(ValidateTree.removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(52);
		int wfStatus = 1;
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNo = (Integer) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				// A type-18 value carries the form link name and a criteria node inside its
				// type-25 child. Any other value is the quoted form link name itself, and the
				// criteria stays null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = ValidateTree.removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = ValidateTree.removeQuotes(val.toString());
				}

				formWfBean.setFormLinkName(formLinkName);
				formWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())) {
				String btnLinkName = ValidateTree.removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfStatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		formWfBean.setStatus(wfStatus);
		if (formWfBean.getBtnLinkName() != null) {
			formWfBean.setType(6);
		}
		return formWfBean;
	}
	
	
	/**
	 * Schedule counterpart of validateFormWorkflowMetaAlone. Besides display name, form, status
	 * and time zone, it reads the start, end and frequency nodes into the bean. Status is set only
	 * when the property is present, which isStatusUpdated tracks. Type is 3 when a form link name
	 * was found and 4 otherwise, and that type decides how the start value is read.
	 */
	public static ScheduleWorkflowBean validateScheduleWorkflowMetaAlone(String input) throws Exception  {
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(input));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		ApplicationParser parser = (ApplicationParser) expParser;
		ApplicationParser.appWorkFlow_return workFlowTree = parser.appWorkFlow();
		CommonTree scheduleWFTree =  (CommonTree) workFlowTree.getTree();
		
		ScheduleWorkflowBean scheduleWfBean = new ScheduleWorkflowBean();
		
		String linkName = ValidateTree.removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String displayName = ValidateTree.removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(109).getChild(0).getText());
		scheduleWfBean.setWorkflowDisplayName(displayName);
		
		String formLinkName = null;
		
		boolean isStatusUpdated = false;
		
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(52);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) 
		{
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNo =  (Integer) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) 
			{
				CommonTree criteriaTree = null;
				if(((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = ValidateTree.removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
				 formLinkName = ValidateTree.removeQuotes(val.toString());
				}
			
				scheduleWfBean.setFormLinkName(formLinkName);
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			} 
			else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) 
			{
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString())? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
				isStatusUpdated = true;
			}
			else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel()))
			{
				scheduleWfBean.setTimeZone(ValidateTree.removeQuotes(val.toString()));
			}
            
		}
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(483);
		CommonTree scheduleAppWorkflowEndProps   = (CommonTree) scheduleWFTree.getFirstChildWithType(484);
		CommonTree scheduleAppWorkflowfrequencyProps   = (CommonTree) scheduleWFTree.getFirstChildWithType(350);
		
		// The start node drives everything below: the end and frequency nodes are read only when
		// it exists. Repeat starts as the "ONCE" recurrence and is replaced by the frequency node
		// if present. Status defaults to enabled when the script gave none.
		if (scheduleAppWorkflowStartProps != null) 
		{
			scheduleWfBean.setRepeat(ScheduleUtil.getScheduleRecurssiveType("ONCE") + "");
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			if(!isStatusUpdated){
			scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			
			CommonTree startFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16);
			
			if(startFieldTree != null)
			{
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// With no form (type 4), the start value is a literal "yyyy-MM-dd HH:mm:ss"
				// string, split into a date part and a time part with event type "custom". Any
				// parse failure becomes an ApplicationException carrying the node's line. With a
				// form, the raw text is kept as the date field name and the event type is "form".
				if(4 == scheduleWfBean.getType()){
					try{
						Date date = null;
				    	startDateTimeStr = ValidateTree.removeQuotes(startDateTimeStr);
				    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    	date = df.parse(startDateTimeStr);
						
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String eventTimeStr = sdf.format(date);
						
						df = new SimpleDateFormat("yyyy-MM-dd");
						String eventDateStr = df.format(date);
						
						scheduleWfBean.setEventDate(eventDateStr);
						scheduleWfBean.setEventTime(eventTimeStr);
						scheduleWfBean.setEventType("custom");
						
					} catch(Exception e){
						throw new ApplicationException("InvalidDateTime", startFieldTree.getLine());
					}
				} 
				else {
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(formLinkName);
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			// Runs after the start value is read, so an explicit start time replaces the time
			// taken from a custom date-time.
			CommonTree startTimeTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(147);
			if(startTimeTree != null)
			{
				String startTimeVal = startTimeTree.getChild(0).getText();
				
				scheduleWfBean.setEventTime(ValidateTree.removeQuotes(startTimeVal));
			}
			// The delay attribute's children are adjustment, amount and unit. Adjustment and unit
			// are lowercased; the amount is kept as written.
			CommonTree delayAttrTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(154);
			if(delayAttrTree != null)
			{
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			
			// Also sets the start adjustment; when both delay forms are present, this later one
			// wins.
			CommonTree delayFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(108);
			if(delayFieldTree != null)
			{
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
			// The end node uses the same child types as the start node, but only its date field
			// and delay attribute are read.
			if(scheduleAppWorkflowEndProps !=null)
			{
				CommonTree endFieldTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16);
				if(endFieldTree != null)
				{
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				delayAttrTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(154);
				if(delayAttrTree != null)
				{   
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			// The frequency text is mapped through ScheduleUtil to a recurrence code and stored as
			// a string.
			if(scheduleAppWorkflowfrequencyProps !=null)
			{
				String freq =  scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		return scheduleWfBean;
	}

	/**
	 * Computes the per-thread cache on first use; outside the common-database flow the answer is
	 * TRUE. Otherwise it reads the client app's installed package version from the client
	 * persistence, and the "-commonApp" app's version from the developer scope. It passes each
	 * version's creation date to getLatestMajorVersion and reports whether both calls return the
	 * same version id.
	 */
	public static Boolean checkIsClientInLatestVersion() throws Exception {
		if (isLatestVersion.get() == null) {
			if (PlatformFilePopulationUtil.isCommonDBFlow()) {
				logger.log(Level.SEVERE, "Checking client installed version");
				String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
				
				SelectQuery installedPackageQuery = new SelectQueryImpl(Table.getTable("Installed_Packages"));
				installedPackageQuery.addSelectColumn(new Column(null, "*"));
				// The suffix is written out here rather than taken from getCmnDBAppLinkName. That
				// method calls back into this check through getIsLatestVersion and would recurse
				// before the cache is set.
				Criteria cri = CDACriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), appLinkName , 0);
				installedPackageQuery.setCriteria(cri);
				installedPackageQuery.addJoin( new Join("Installed_Packages", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
				DataObject clientDobj = AppCreatorUtil.getPersistence().get(installedPackageQuery);
				Row installedPackageRow = clientDobj.getRow("Installed_Packages");
				Long clientVersionID = (Long) installedPackageRow.get("PACKAGE_VERSION_ID");
				
				logger.log(Level.SEVERE, "Checking CommonApp installed version");
				
				// The same query object is reused: its join stays, and only the criteria is
				// replaced before it runs in the developer scope.
				cri = CDACriteria.get(Column.getColumn("WebApplication", "LINK_NAME"),  appLinkName + "-commonApp", 0);
				installedPackageQuery.setCriteria(cri);
				
				DataObject devDobj = AppCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).get(installedPackageQuery);
				Row productionAppInstalledPackageRow = devDobj.getRow("Installed_Packages");
				Long productionAppVersionID = (Long) productionAppInstalledPackageRow.get("PACKAGE_VERSION_ID");
				
				// The package is looked up in the developer scope by the PACKAGE_ID found on the
				// client's installed-package row.
				ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
				ZCPackage devZCPackage = devZCBean.getPackage((Long)installedPackageRow.get("PACKAGE_ID"));
				
				Long latestMajorVersionID = devZCPackage.getLatestMajorVersion(devZCPackage.getPackageVersionEntity(productionAppVersionID).getCreationDate()).getPackageVersionId();
				logger.log(Level.SEVERE, "latestMajorVersionID: {0}, clientVersionID: {1}", new Object[]{latestMajorVersionID, clientVersionID});
				Long latestMajorClientVersionID = devZCPackage.getLatestMajorVersion(devZCPackage.getPackageVersionEntity(clientVersionID).getCreationDate()).getPackageVersionId();
				logger.log(Level.SEVERE, "latestMajorVersionID: {0}, clientVersionID: {1}, latestMajorClientVersionID:{2}", new Object[]{latestMajorVersionID, clientVersionID, latestMajorClientVersionID});
				
				isLatestVersion.set(latestMajorVersionID.equals(latestMajorClientVersionID));
				logger.log(Level.SEVERE, "isLatestVersion: {0}", isLatestVersion.get());
			}
			 else {
				isLatestVersion.set(Boolean.TRUE);
				logger.log(Level.SEVERE, "isLatestVersion: {0}", isLatestVersion.get());
			}
		}
		return isLatestVersion.get();
	}
	
	/**
	 * Fills "executeContent" only when it is an empty string and the common-database flow is
	 * active. The key must be present, since its value is read before the flow check.
	 */
	public static void fillExecuteScript(Hashtable<String, Object> functionDetail) throws Exception
	{
		if (((String) functionDetail.get("executeContent")).isEmpty() && PlatformFilePopulationUtil.isCommonDBFlow()) {
			String script = CmnDBMetaManager.getCustomWorkflowScript(functionDetail);
			functionDetail.put("executeContent", script);
		}
	}

	/**
	 * For every package version between the creation dates of the previous and current versions,
	 * reads the zip from the developer scope's file store and parses the "METAINFO" entry as JSON.
	 * Modified functions and payment handlers are recorded as the FILE_ID of the same function in
	 * the common app. Modified schedules and form workflows are recorded as link name and type,
	 * keyed by component id. The result is written once, after all versions, to
	 * "ModifiedWFIDs_<versionId>.txt".
	 */
	public static void collectModifiedWFIds(ZCPackage zcpackage, Long previousVersion,Long versionId,String developerScope, String commonAppLinkName) throws Exception {
		
		Package_Versions prevPackageVersion = zcpackage.getPackageVersionEntity(previousVersion);
		Package_Versions currentPackageVersion = zcpackage.getPackageVersionEntity(versionId);
		ZipInputStream ziss        = null;
		InputStream packageFileInputStream = null;
		ZipEntry entry             = null;
		JSONObject json            = new JSONObject();
		HashMap<String,String> map = new HashMap<String,String>();
		ArrayList<Long> modifiedFunctions  = new ArrayList<Long>();
		
		JSONObject modifiedWFs = new JSONObject();
		JSONObject allModifiedWFs = new JSONObject();
		Iterator<Package_Versions> pvs = zcpackage.getPackageVersions(prevPackageVersion.getCreationDate(), currentPackageVersion.getCreationDate());
		JSONObject patchJson = new JSONObject();
		while(pvs.hasNext()) {
			Package_Versions packageVersion = pvs.next();
				try
				{
					packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(developerScope)).getFile(packageVersion.getFilePath());
					ziss                   = new ZipInputStream(packageFileInputStream);
					entry                  = null;
					json                   = new JSONObject();
					map                    = new HashMap<String,String>();
					String content         = null;
					while ((entry = ziss.getNextEntry()) != null) 
					{
						String name = entry.getName();
						// The reader is not closed inside the loop, because closing it would close
						// ziss too. Its reads stop at the end of the current zip entry, so the
						// loop can go on to the next one.
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						
						if(name.contains("METAINFO"))
						{
							StringBuilder nb = new StringBuilder();
							
							String ss = null;
							while ((ss = br.readLine()) != null) 
							{
								nb.append(ss);
								nb.append("\n");
							}
							content = nb.toString();
							patchJson = new JSONObject(content);
						}
					}
				}
				catch(Exception ex)
						{
							logger.log(Level.SEVERE, ex.getMessage(), ex);
						}
				finally
				{
					// Closes the zip stream and the file stream after each version, whether or not
					// reading failed.
					AppCreatorUtil.closeResource(ziss, packageFileInputStream);
				}
			Iterator<String> keys = patchJson.keys();
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
			while (keys.hasNext())
			{
				String key = keys.next();
				// Keys have the form "<componentType>#<packageComponentId>"
				int compType   = Integer.parseInt(key.substring(0, key.indexOf('#')));
				
				boolean funcOrHandler =  (compType == PackageConstants.PackageComponentType.FUNCTION.getIntValue() || compType == PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue());
				boolean scheduleOrFormWF =  (compType == PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue() || compType == PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
				
				if(funcOrHandler ||scheduleOrFormWF  ){
					JSONObject compContent= patchJson.getJSONObject(key);
					// Only components whose status in the patch JSON equals the MODIFIED value are
					// recorded; components with any other status are skipped.
					if(compContent.get("status").equals(PackageConstants.PackageComponentStatus.MODIFIED.getIntValue()))
					{
						// Example: the key "7#345" gives component type 7 and package component id
						// 345.
						Long packageCompId = Long.parseLong(key.substring(key.indexOf('#')	+ 1));
						Package_Components pc  = zcpackage.getPackageComponentsEntity(packageCompId,false);
						// The package component points to a unique component, which gives the
						// component id in the developer app.
						Unique_Components uc = zcuniqueComponents.getUniqueComponentsEntity(pc.getUniqueComponentId());
						Long compId    = uc.getComponentId();
					
						if(funcOrHandler )
						{
							SelectQuery function = new SelectQueryImpl(new Table("Custom_Workflow"));
							function.addSelectColumn(new Column(null, "*"));
							function.setCriteria(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), compId, 0));
							function.addJoin( new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1) );
							// The function's name and namespace are read in the developer app and
							// used to find the same function in the common app. A component id
							// with no Custom_Workflow row is skipped.
							DataObject dataObject = PopulationUtil.getPersistence().get(function);
							Row customWF = dataObject.getRow("Custom_Workflow");
							if(customWF!= null)
							{
								Row nameSpace = dataObject.getRow("NameSpace");
								// The component type, not a table lookup, decides whether the
								// handler mapping table is used.
								DataObject clientDO = getFunctionDobj(commonAppLinkName, (String)customWF.get("FUNCTION_NAME") , nameSpace!=null?(String)nameSpace.get("NAMESPACE"):null,(compType == PackageConstants.PackageComponentType.PAYMENT_HANDLER.getIntValue()));
								Row workflowFileRow = clientDO.getRow("Custom_Workflow");
								modifiedFunctions.add((Long) workflowFileRow.get("FILE_ID"));
							}
						}
						else if(scheduleOrFormWF)
						{
							
							ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(compId);
							App_Workflows appWF = workflow.getWorkflowEntity();
							if(appWF != null)
							{
								JSONObject componentJson = new JSONObject();
								componentJson.put("linkname", appWF.getLinkName());
								componentJson.put("type",appWF.getType());
								
								// Keyed by component id as a string, so a workflow modified in
								// several versions appears once. modifiedFunctions is a list and
								// can repeat a file id.
								modifiedWFs.put(compId+"", componentJson);
							}
						}
					}
				}
			}
			
		}
		// The key is spelled "fuctions"; readers of the file must use the same spelling.
		allModifiedWFs.put("fuctions", modifiedFunctions);
		allModifiedWFs.put("workflows", modifiedWFs);
		String filePath1 = "ModifiedWFIDs_" + versionId + ".txt";
		// Written to the default file store, which getModifiedWFIds reads from; the package zips
		// were read from the developer scope's store instead.
		CreatorFileAPI.getInstance().addFile(filePath1, allModifiedWFs.toString().getBytes());
	}
	
	/**
	 * Reads the file written by collectModifiedWFIds for this version and parses it as JSON,
	 * returning null when the file does not exist. Lines are joined without separators. A read
	 * error is logged and whatever was read is still parsed, so the parse can then throw.
	 */
	public static JSONObject getModifiedWFIds(Long versionId) throws Exception
	{
		StringBuilder modifiedWFIds = new StringBuilder();
		InputStream is = null;
		String filePath = "ModifiedWFIDs_" + versionId + ".txt";
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		
		if(creatorFileAPI.isFileExist(filePath)) 
		{
			try 
			{
				is = creatorFileAPI.getFile(filePath);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String strline ;
				while((strline = br.readLine()) != null )
			    {
					modifiedWFIds.append(strline);
					
			    }
			}
			catch (Exception ex) 
			{
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			} 
			finally 
			{
				if(is != null)
				{
					is.close();
				}
			}
			String modifiedWF = modifiedWFIds.toString();
			
			JSONObject json = new JSONObject(modifiedWF);
			return json;
		}
		return null;
	}
	
	/**
	 * Expects the "workflows" object from getModifiedWFIds: each value holds "linkname" and
	 * "type". For every entry it runs one query in the client scope for the app's workflow with
	 * that link name and type. It collects the CUSTOM_PROCESS_ID of each action that passes the
	 * CUSTOM_PROCESS_ID criterion.
	 */
	public static JSONArray getClientWFs(JSONObject workflows, String appLinkName, String clientscope) throws JSONException, DataAccessException
	{
		Iterator<String> workflowsIterator = workflows.keys();
		JSONArray modifiedWFIds = new JSONArray();
		while(workflowsIterator.hasNext())
		{
            String key = workflowsIterator.next();
            JSONObject compJSON = workflows.getJSONObject(key);
           
            SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
    		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
    		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
    		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
    		Criteria cri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
    		cri = cri.and(CDACriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
    		cri = cri.and(CDACriteria.get(new Column("App_Workflows", "LINK_NAME"), compJSON.get("linkname"), 0));
    		cri = cri.and(CDACriteria.get(new Column("App_Workflows", "TYPE"), compJSON.get("type"), 0));
    		cri = cri.and(CDACriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), null, 1));
    		workflowQuery.addJoin(App_Workflows.getReversedApplicationIdJoin(1));
    		workflowQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
    		workflowQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));
    		workflowQuery.setCriteria(cri);
    		DataObject doj = AppCreatorUtil.getReadPersistence(clientscope).get(workflowQuery);
    		Iterator workflowActios = doj.getRows("App_Workflow_Actions");
    		
    		while(workflowActios.hasNext()) {
    			Row wfAction = (Row) workflowActios.next();
    			modifiedWFIds.put((Long) wfAction.get("CUSTOM_PROCESS_ID"));
    		}
		}
		return modifiedWFIds;
	}
	
	/**
	 * Works on the file "CmnDBMeta_<clientId>" in the client's file store. "getfile" deserializes
	 * it as a CmnAppMeta and returns all scripts followed by all script ids. "delete" removes the
	 * file, invalidates a named cache and the common-app meta cache, and returns "true" or
	 * "false". Any other action, or a read failure, returns "Error". A missing file returns a
	 * message instead of throwing.
	 */
	public static String cmnAppfileAction(String clientId, String action) throws Exception
	{
		
		CreatorFileAPI creatorFileAPI			= CreatorFileAPI.getInstance(clientId);
		
		String filePath = "CmnDBMeta_"+ clientId; 
		
		if(creatorFileAPI.isFileExist(filePath)) 
			{
				if("getfile".equals(action))
				{
					try (InputStream inputStream = creatorFileAPI.getFile(filePath);
						 ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
						CmnAppMeta cmnAppMeta = (CmnAppMeta) objectInputStream.readObject();
						StringBuilder result = new StringBuilder();
						result.append(cmnAppMeta.getallScript());
						result.append(cmnAppMeta.getallScriptids());
						return result.toString();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error while getting script:", e);
						return "Error";
					}	
				}
				else if("delete".equals(action))
				{
					boolean status = creatorFileAPI.deleteFile(filePath);
					CCDIUtil.invalidate("CreatorMetaData");
					CmnDBMetaManager.invalidateCmnAppMetaCache();
					return Boolean.toString(status);
				}
				else 
				{
					return "Error";
				}
			}
			else
			{
				return "No file in the specified path";	
			}
	}
}
