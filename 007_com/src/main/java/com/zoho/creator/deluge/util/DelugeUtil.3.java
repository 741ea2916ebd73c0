package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class DelugeUtil 
{
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	
	public static HashSet<Integer> variableUpdateRestrictedActions;

	public static HashSet<Integer> dualRecordInvolvedActions;

	public static HashSet<Integer> subformRowActions;

	public static Hashtable<String, Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName, String functionName, String nameSpace, Long currentAppID, Long sharedBy, DelugeAppBean currentAppBean) throws Exception 
	{
		// Underscores become hyphens on both sides, so "my_app" and "my-app" match the same link
		// name.
		String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_", "-") : null;
		String currentAppLinkName = currentAppBean.getAppLinkName().replaceAll("_", "-");
		// An explicit call to the current app by its own name is rejected with null, not resolved
		// as a local call.
		if(currentAppLinkName.equals(appNameInScript))
		{
			LOGGER.log(Level.SEVERE, "populateFunctionDetail: Calling current app function like other app function call. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
			return null;
		}
		// A null currentAppID marks the import path. It turns off the environment check for the
		// calling app and skips the edit-access check further down.
		boolean isFromImport = currentAppID == null;
		Long appID;
		Hashtable<String, Object> functionDetails = null;
		if(appNameInScript != null && currentAppBean.isValidApp(appNameInScript))
		{
			String appToBeMapped = appNameInScript;
			if(EnvironmentUtil.isEnvironmentsEnabled())
			{
				boolean isCurrentAppEnvEnabled = !isFromImport && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);;
				boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript);
				// The calling app and the called app must both have environments enabled or both
				// not; a mismatch resolves to null. On the import path the calling app always
				// counts as not enabled.
				if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled)
				{
					LOGGER.log(Level.SEVERE, "populateFunctionDetail: Environment app function called from non-environment app or vice versa. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
					return null;
				}
				appToBeMapped = isCurrentAppEnvEnabled ? getProperAppLinkName(currentAppLinkName, appNameInScript, currentAppBean) : appNameInScript;
			}
			// DevZone and extension accounts may only call functions that map back to the current
			// app.
			if(!Objects.equals(currentAppLinkName, appToBeMapped) && DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount(sharedBy))
			{
				LOGGER.log(Level.SEVERE, "populateFunctionDetail: Other app function calls are restricted for DevZone and ExtensionAccount. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
				return null;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication actualApp = mmb.getApplication(appToBeMapped);
			appID = actualApp.getApplicationId();
		}
		else
		{
			// A name that is not a valid app is taken as the first part of the namespace, and the
			// lookup falls back to the current app. For example, "util" with namespace "math"
			// becomes namespace "util.math", and "util" with no namespace becomes "util".
			if(appOrNameSpaceOrVarName != null)
			{
				LOGGER.log(Level.SEVERE, "populateFunctionDetail: Invalid App. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
				nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace;
			}
			appID = currentAppID;
		}
		if(appID != null)
		{
			functionDetails =  populateUserDefinedFunctionDetails(appID, functionName, nameSpace);
		}
		if(functionDetails != null && !functionDetails.isEmpty())
		{
			Long funcAppID = (Long) functionDetails.get("appID");
			// A function from another app is registered on that app's bean, which is then attached
			// as a participating app. A function from the current app is added to the current bean
			// directly.
			if(!funcAppID.equals(currentAppBean.getAppID()))
			{
				CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
				if(creatorUser != null && !isFromImport)
				{
					long loginZUID = creatorUser.getZuid();
					ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource();
					// Only developers and app admins of the calling app are checked for edit
					// access to the app that owns the function; other users pass with no check.
					// The check is against appID, the target app, not the current one.
					if(AppUserHelperImpl.getInstance().isAppMaintainer(zcAppResource.getApplicationId(), AppCreatorUtil.getCurrentUserId(loginZUID), Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN))){
						if(!ZohoCreatorUtil.isEditModeAccessible(appID, loginZUID))
						{
							throw new PopulateException("userDoNotHaveEditAccessToApp");
						}
					}
				}
				String funcAppLinkName = (String) functionDetails.get("appLinkName");
				DelugeAppBean participatingAppBean = BeanCreationUtil.getAppBean(currentAppBean.getOwnerZUID()+"",funcAppLinkName);
				participatingAppBean.addFunction(functionDetails);
				currentAppBean.addParticipatingApps(participatingAppBean);
			}
			else
			{
				currentAppBean.addFunction(functionDetails);
			}
		}
		else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate())
		{
			if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName))
			{
				DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
				if(participatingAppBean.hasFunction(functionName, nameSpace))
				{
					functionDetails = participatingAppBean.getFunction(functionName, nameSpace);
				}
				else
				{
					functionDetails =  getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, true);
				}
			}
			else
			{
				functionDetails =  getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, false);
			}
		}
		else
		{
			return null;
		}
		return functionDetails;
	}
	
	public static Hashtable<String,Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace) throws Exception
	{
		return getCustomFunctionDetails(appID,functionName,nameSpace);
	}
	
	/**
	 * Returns null when no row matches or when any exception occurs; the exception is only logged.
	 */
	@Deprecated
	private static Hashtable<String,Object> populateUserDefinedFunctionDetailsOldPop(Long appID, String functionName, String nameSpace)
	{
		Hashtable<String,Object> functionDetails = null;
		try
		{
			// Query for getting function details...
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String[] baseTableColumns = new String[] {"APPLICATION_ID"};
			String[] referencedTableColumns = new String[] {"APPLICATION_ID"};
			Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] {"WORKFLOW_ID"};
			referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
			join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] {"PATH_ID"};
			referencedTableColumns = new String[] {"PATH_ID"};
			join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			 
			Criteria cr = ZCCriteria.get(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
			 
			// A null namespace is matched as the empty PATH, so the default namespace is found
			// with an equality test.
			nameSpace = nameSpace == null ? "" : nameSpace;
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Path", "PATH"), nameSpace, 0));
			selectQuery.setCriteria(cr);
			Persistence persistence = PopulationUtil.getPersistence();
			DataObject dataObject = persistence.get(selectQuery);
			if(!dataObject.isEmpty())
			{
				Row webAppRow = dataObject.getFirstRow("WebApplication");
				Row appWorkflow = dataObject.getFirstRow("Application_Workflows");
				Row workflowTemplate = dataObject.getRow("Workflow_Templates", appWorkflow);
				Row workflowPath = dataObject.getRow("Workflow_Path", workflowTemplate);

				functionDetails = new Hashtable<>();
				functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
				functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
				functionDetails.put("nameSpace", workflowPath.get("PATH"));
				functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
				functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
				functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
				
				// Query for getting function params...
				selectQuery = new SelectQueryImpl(new Table("Template_Data"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				baseTableColumns = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
				referencedTableColumns = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
				join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[] {"TEMPLATE_ID"};
				referencedTableColumns = new String[] {"TEMPLATE_ID"};
				join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				 
				Criteria paramCr = ZCCriteria.get(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
				paramCr = paramCr.and(ZCCriteria.get(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
				selectQuery.setCriteria(paramCr);
				selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
				// The parameter rows are merged into the same DataObject, so the function rows and
				// parameter rows are read from one object below.
				dataObject.merge(persistence.get(selectQuery));
				Iterator<Row> templateIter = dataObject.getRows("Template_Variables");
				Hashtable<Integer,String> paramDetails = new Hashtable<>();
				while(templateIter.hasNext())
				{
					Row templateVariable = templateIter.next();
					Row templateData = dataObject.getRow("Template_Data", templateVariable);
					int seqno = (int) templateVariable.get("SEQUENCE_ID");
					String paramType = (String) templateData.get("VARIABLE_TYPE");
					// For NVIEW parameters, the type is replaced by the form link name. VIEW_NAME
					// holds the form ID as a string, so a non-numeric value throws, and the whole
					// lookup returns null.
					if(paramType.equals("NVIEW"))
					{
						Criteria c = ZCCriteria.get(new Column("NView_Variables", "TEMPLATE_ID"), templateData.get("TEMPLATE_ID"), 0);
						c = c.and(ZCCriteria.get(new Column("NView_Variables", "VARIABLE_NAME"), templateData.get("VARIABLE_NAME"), 0));
						Row nviewRow = dataObject.getRow("NView_Variables", c);
						ZCForm form = BeanCreationUtil.getForm(Long.parseLong((String) nviewRow.get("VIEW_NAME")));
						paramType = form.getFormLinkName();
					}
					// Parameters are keyed by SEQUENCE_ID because the Hashtable does not keep the
					// sorted order. The key carries the position.
					paramDetails.put(seqno, paramType);
				}
				functionDetails.put("params", paramDetails);
			}
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception in populateFunctionDetails", ex);
		}
		return functionDetails;
	}
	
	public static int getFormWorkflowType(String actionType, String add_edit_delete)
	{
		// A null actionType throws NullPointerException.
		actionType = actionType.toLowerCase();
		switch (actionType) {
			case "onclick":
				return 51;
			case "presubmit":
				return 22;	
		}
		// This is reached only when actionType is neither onclick nor presubmit. For those two,
		// add_edit_delete is never read and may be null.
		switch(add_edit_delete.toLowerCase())
		{
			case "add":
			{
				switch(actionType)
				{
					case "onload":
						return 3;
					case "onvalidate":
						return 1;
					case "onsuccess":
						return 2;
					default: return -1;
				}
			}
			case "edit":
			{
				switch(actionType)
				{
					case "onload":
						return 14;
					case "onvalidate":
						return 12;
					case "onsuccess":
						return 13;
					default: return -1;
				}
			}
			// Delete has no onload code, so "onload" with "delete" gives -1.
			case "delete":
			{
				switch(actionType)
				{
					case "onvalidate":
						return 15;
					case "onsuccess":
						return 16;
					default: return -1;	
				}
			}
		}
		return -1;	
	}
	
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm)
	{
		workflowType = workflowType.toLowerCase();
		switch(workflowType)
		{
			// Only user input and update have separate subform codes. Add row and delete row
			// always return 23 and 24.
			case "onuserinput": return isSubForm ? 21 : 11;
			case "onupdate": return isSubForm ? 20 : 10;
			case "onaddrow": return 23;
			case "ondeleterow": return 24;
			default: return -1;
		}
	}
	
	public static boolean isFormCompAction(int actionType)
	{
		return (actionType == 11 || actionType == 10 || actionType == 23 || actionType == 24 || actionType == 31 
                 		|| actionType == 33 || actionType == 34 || actionType == 41	|| actionType == 43 || actionType == 44);  
	}

	public static boolean isSubFormAction(int actionType){
		return actionType == 21 || actionType == 32 || actionType==42;
	}

	/**
	 * These predicates read the public static sets. Each set must be assigned before it is used,
	 * or the call throws NullPointerException.
	 */
	public static boolean isSubFormRowAction(int actionType){
		return subformRowActions.contains(actionType);
	}
	
	public static boolean isDeleteAction(int actionTypeInt){
		return actionTypeInt == 15 || actionTypeInt == 16;
	}

	public static boolean isCommitAction(int actionType){
		return actionType == 2 || actionType == 22 || actionType == 16 || actionType == 13 || actionType == 6;
	}
	
	public static boolean isUpdateRestrictedActions(int actionType)
	{
		return variableUpdateRestrictedActions.contains(actionType);
	}
	
	public static boolean isDualRecordInvolvedAction(int actionType)
	{
		return dualRecordInvolvedActions.contains(actionType);
	}
	
	public static boolean isBatchWorkflow(int actionType){
		return actionType == 48 || actionType == 47 || actionType == 49;
	}
	
	public static boolean isEditOnValidate(int actionType) {
		return actionType==12;
	}

	public static boolean isValidateTypeExecution(int actionTypeInt) {
		return actionTypeInt == 1 || actionTypeInt == 12 || actionTypeInt == 16;
	}
	public static boolean isSuccessTypeExecution(int actionTypeInt) {
		return actionTypeInt == 2 || actionTypeInt == 13 || actionTypeInt == 15;
	}
	
	public static boolean isSubmitAction(int actionTypeInt){
		return actionTypeInt == 1 || actionTypeInt == 12 || actionTypeInt == 15  || actionTypeInt == 5;
	}

	public static boolean isTerminateError(ExecutionException eex) {
		// A missing error type counts as not terminating.
		return eex.getErrorType() != null && eex.getErrorType().getCode() == 113;
	}
	
	public static String getXMLNameSpaceWithFunction(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		String xmlString = "<namespaces>";
		DataObject dataObject = getFunctionsBasedOnNameSpace(appID, nameSpace);
		// The "default namespace" entry is emitted only when no namespace was asked for and
		// functions exist. The same label is turned back into null by the overload that takes a
		// namespace name.
		if(!dataObject.isEmpty() && nameSpace == null)
		{
			xmlString = xmlString + "<namespace>";
			xmlString = xmlString + "<name>default namespace</name>";
			xmlString = xmlString + getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, nameSpace, null, null);;
			xmlString = xmlString + "</namespace>";
		}
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String) row.get("NAMESPACE");
			xmlString = xmlString + "<namespace>";
			xmlString = xmlString + "<name>" + eachNameSpace + "</name>";
			// Every namespace is listed by name, but only the requested one is expanded with its
			// functions.
			if(nameSpace != null && nameSpace.equals(eachNameSpace))
			{
				xmlString = xmlString + getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, eachNameSpace, null, null);
			}
			xmlString = xmlString + "</namespace>";
		}
		xmlString = xmlString + "</namespaces>";
		return xmlString;
	}
	
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"},2));
		sq.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[] {"NAMESPACE_ID"},new String[] {"NAMESPACE_ID"},1));
 		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0);
		sq.setCriteria(criteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		List<String> nameSpaces = new ArrayList<>();
		// "Default" is always first, so the result is never empty, even for an app with no
		// functions.
		nameSpaces.add("Default");
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String) row.get("NAMESPACE");
			// Several functions can share one namespace, so repeated names are skipped. The order
			// of first appearance is kept.
			if(!nameSpaces.contains(eachNameSpace))
			{
				nameSpaces.add(eachNameSpace);
			}
		}
		return new JSONArray(nameSpaces);
	}
	
	public static String getXMLFunctionsInNameSpace(Long sharedBy, Long appID, String nameSpace, String execType, String formCompName) throws DataAccessException 
	{
		// nameSpace must not be null. The label "default namespace" is mapped back to null before
		// the lookup.
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(appID, nameSpace);
		return getXMLFunctionsInNameSpace(functionDet, sharedBy, appID, nameSpace, execType, formCompName);
	}
}
