package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.authz.internal.helper.PortalHelperImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Deluge external hooks for subform formula updates, multi-select list functions and app, portal,
 * permission, blueprint and localization service tasks.
 */
public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * Recomputes the subform's formula fields for one main-form record and writes the result with
	 * a single update query.
	 */
	private void updateFormulaForSubform(ExecutionReferencer referencer, ZCDelugeField subformField, Entity currentMainFormEntity) throws Exception 
	{	
		ZCDelugeForm subform = subformField.getForm();
		String tableName = subform.getTableName();
		String tablePk = subform.getPk();
		
		HashMap<String, EntitySet> relatedEntities = new HashMap<String, EntitySet>();
		populateCompValues((LiveAppData) referencer.getRunTimeApp(), subformField, currentMainFormEntity, relatedEntities);
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(currentMainFormEntity, true);
		// Put after populateCompValues, so the main-form entity replaces any set that call stored
		// under the same table name.
		relatedEntities.put(currentMainFormEntity.getTableName(), entitySet);
		
		UpdateQuery updateQuery = new UpdateQuery(new com.zoho.deluge.query.Table(tableName));
		// Limits the update to the row whose subform primary key column equals the value the
		// main-form entity holds under that column name.
		Criteria updCri = new Criteria(new Column(tableName, tablePk), currentMainFormEntity.getValue(tablePk), 0);
		updateQuery.setCriteria(updCri);
		// Only the formula fields tied to this subform field's component are recomputed, using the
		// related entities gathered above.
		updateFormulaFields(subform, updateQuery, subform.getScriptComponentIds(), currentMainFormEntity, List.of(subformField.getComponentID()), relatedEntities);
		((MickyImpl) referencer.getQueryInterface()).fireWriteQueries(List.of(updateQuery));
	}

	/**
	 * Applies a list function to a multi-select value: argument 0 is the current list, changed in
	 * place, and argument 1 is the operand; only "remove" and "sort" return a value, and every
	 * other branch returns null.
	 */
	public Object updateMultiSelectCheckBoxComponent(ExecutionReferencer referencer, String functionName,
			NViewComponent nviewComp, RunTimeArg valuelist, RunTimeApp runTimeApp, RunTimeForm runtimeForm)
			throws DataAccessException
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		String selectColumn = field.getColumnName();
		Object val = valuelist.getArgValue(1);
		List value = (List) valuelist.getArgValue(0);
		Object returnval = null;
		switch (functionName)
		{
				case "add":
				// "add" and "addall" skip values already present, so the selection never gains
				// duplicates through them.
				if (!value.contains(val))
				{
					value.add(val);
				}
				break;
				case "addall":
				for (Object temp : (List) val)
				{
					if (!value.contains(temp))
					{
						value.add(temp);
					}
				}
				break;
				case "remove":
				// "remove" takes a position, not a value: "2" removes the third element and that
				// element is returned; non-numeric text throws NumberFormatException and an index
				// outside the list throws IndexOutOfBoundsException.
				returnval = value.remove(Long.valueOf(val.toString()).intValue());
				break;
				case "removeall":
				// removeAll drops every occurrence of each given value, while "removeelement"
				// below drops only the first match.
				value.removeAll((List) val);
				break;
				case "clear":
				value.clear();
				break;
				case "sort":
				// Only an explicit Boolean false sorts descending; true, null or any other value
				// sorts ascending, and elements that are not mutually comparable throw
				// ClassCastException.
				if (val instanceof Boolean && !((Boolean) val))
				{
					value.sort(Collections.reverseOrder());
				}
				else
				{
					Collections.sort(value);
				}
				returnval = value;
				break;
				case "removeelement":
				value.remove(val);
				break;
		}
		// This runs for every function name, including ones the switch does not match, so the list
		// is always written back to the entity even when it was not changed.
		val = updateLookupEntity(runTimeApp, field, value, selectColumn);
		runtimeForm.getCurrentEntity().addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(field.getForm().getTableName()), field.getRelTableName(), val));
		Map<FieldDetails, Object> setValueMap = referencer.getResultant().getClientHolder().getSetValue();
		// Entries for this field in the client set-value map are overwritten with the mutated list
		// so the client sees the new selection; put on an existing key is not a structural change,
		// so iterating the key set while doing it is allowed.
		for (FieldDetails fieldDetails : setValueMap.keySet())
		{
			if (fieldDetails.getFieldName().equals(field.getLinkName()))
			{
				setValueMap.put(fieldDetails, value);
			}
		}
		return returnval;
	}

	public Object evalServiceTask(String taskName, CommonTree functionTree, FunctionExpression functionExpression, ExecutionReferencer referencer) {
		// A non-null parse tree selects tree evaluation; otherwise the argument expressions of
		// functionExpression are evaluated.
		boolean isTreeBasedExecution = functionTree != null;
		LOGGER.log(Level.SEVERE, "evalServiceTask taskName: {0}", new Object[]{taskName});
		try 
		{
			switch (taskName)
			{
					case "APP.ASSIGNUSERINPROFILE":
					case "THISAPP.PORTAL.ASSIGNUSERINPROFILE":
					case "THISAPP.PERMISSIONS.ASSIGNUSERINPROFILE":
					// All user, role, profile and portal names go to evalOrgTask; a name added
					// here needs a matching case there.
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.PERMISSIONS.CHANGEUSERSSTATUS":
					case "THISAPP.PERMISSIONS.DELETEUSER":
					case "THISAPP.PORTAL.DELETEUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ADMINUSERNAMES":
					case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
					case "THISAPP.PORTAL.ADMINUSERNAMES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.USERS":
					case "THISAPP.PERMISSIONS.USERS":
					case "THISAPP.PERMISSIONS.USEREMAILIDS":
					case "THISAPP.PORTAL.USEREMAILIDS":
					case "THISAPP.PORTAL.USERS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ROLES":
					case "THISAPP.PERMISSIONS.ROLES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.PROFILES":
					case "THISAPP.PERMISSIONS.PROFILES":
					case "THISAPP.PORTAL.PROFILES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.USEREMAILIDS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ADMINEMAILIDS":
					case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
					case "THISAPP.PORTAL.ADMINEMAILIDS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERNAME":
					case "THISAPP.PERMISSIONS.LOGINUSERNAME":
					case "THISAPP.PORTAL.LOGINUSERNAME":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSEREMAILID":
					case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
					case "THISAPP.PORTAL.LOGINUSEREMAILID":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERROLE":
					case "THISAPP.PERMISSIONS.LOGINUSERROLE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERPROFILE":
					case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
					case "THISAPP.PORTAL.LOGINUSERPROFILE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ISUSERINROLE":
					case "THISAPP.PERMISSIONS.ISUSERINROLE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ISUSERINPROFILE":
					case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
					case "THISAPP.PORTAL.ISUSERINPROFILE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ROLEFORUSER":
					case "THISAPP.PERMISSIONS.ROLEFORUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.PROFILEFORUSER":
					case "THISAPP.PERMISSIONS.PROFILEFORUSER":
					case "THISAPP.PORTAL.PROFILEFORUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.PORTAL.DOMAIN":
					case "THISAPP.PORTAL.STATUS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.BLUEPRINT.CHANGESTAGE":
					case "THISAPP.BLUEPRINT.EXECUTETRANSITION":
					if(isTreeBasedExecution) {
						return evalBlueprintTask(taskName, functionTree, referencer);
					} else {
						return evalBlueprintTask(taskName, functionExpression, referencer);
					}
					case "THISAPP.LOCALIZATION.LANGUAGE":
					return evalLocalizationTask(taskName);
					// Unknown task names are logged and yield null instead of an error.
					default:
					LOGGER.log(Level.SEVERE, "Other service task: {0}",new Object[]{taskName});
					break;
			}
		}
		catch (ExecutionException ee)
		{
			throw ee;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in evalServiceTask: ", e);
			// ExecutionException passes through unchanged; any other failure is wrapped with code
			// 1 and the line of whichever form is present, so one of functionTree or
			// functionExpression must be non-null.
			throw ExecutionException.getInstance(1, e.getMessage(), e.getMessage(), isTreeBasedExecution ? functionTree.getLine() : functionExpression.getLine());
		}
		return null;
	}

	private Object evalOrgTask(String taskName, CommonTree functionTree, FunctionExpression functionExpression, ExecutionReferencer referencer) throws Exception 
	{
		boolean isTreeBasedExecution = functionTree != null;
		ExecutionContext executionContext = new ExecutionContext(referencer, new ExpressionLevelContext());
		Resultant resultant = referencer.getResultant();
		ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
		EvalExpression evaluator = referencer.getExprEvaluator();
		Long appId = app.getAppID();
		String appLinkName = app.getAppLinkName();
		DelugeSystemProps systemProps = (DelugeSystemProps) referencer.getSystemProperties();
		Long zuid = systemProps.getLoginZUID();
		switch (taskName)
		{
				case "APP.ASSIGNUSERINPROFILE":
				case "THISAPP.PORTAL.ASSIGNUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ASSIGNUSERINPROFILE":
				{
				// Every variant without PERMISSIONS in its name, including
				// APP.ASSIGNUSERINPROFILE, is treated as a portal call, and that flag also becomes
				// the sendMail default when no third argument is given.
				boolean isPortal = !taskName.contains("PERMISSIONS");
				String profileName;
				Object val;
				boolean sendMail;
				if(isTreeBasedExecution) {
					CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
					profileName = (String) evaluator.evalExpressionAndReutrnCastVal((CommonTree) argTree.getChild(1), DataTypes.DelugeType.STRING);
					val = evaluator.evaluateExpression((CommonTree) argTree.getChild(0));
					// The arguments are user(s) at 0, profile at 1 and optional sendMail at 2;
					// getChild returns null for a missing position, so the default applies.
					sendMail = argTree.getChild(2) != null ? ((Boolean) evaluator.evaluateExpression((CommonTree) argTree.getChild(2))).booleanValue() : isPortal;
				} else {
					DelugeExpression[] args = functionExpression.getArguments();
					profileName = (String) ExpressionUtil.evalExpressionAndReutrnCastVal(args[1], DataTypes.DelugeType.STRING, executionContext);
					val = args[0].evaluate(executionContext);
					sendMail = (args.length == 3 && args[2] != null) ? ((Boolean) args[2].evaluate(executionContext)).booleanValue() : isPortal;
				}

				Map<String, Object> returnMap = new HashMap<>();
				// Each list element is converted with toString; if one change fails, the earlier
				// ones stay applied and the rest are skipped.
				if (DataTypes.isList(val))
				{
					ArrayList screenNames = (ArrayList) evaluator.typeCast(val, DataTypes.DelugeType.LIST);
					for (Object screenName : screenNames)
					{
						changeUserProfile(appLinkName, screenName.toString(), profileName, sendMail, isPortal);
					}
					returnMap.put("emailId", screenNames);
				}
				else
				{
					String screenName = (String) evaluator.typeCast(val, DataTypes.DelugeType.STRING);
					returnMap.put("emailId", screenName);
					changeUserProfile(appLinkName, screenName, profileName, sendMail, isPortal);
				}
				returnMap.put("profileName", profileName);
				return returnMap;
				}
				case "THISAPP.PERMISSIONS.CHANGEUSERSSTATUS":
				{
				// Starts empty so an argument that is neither a list nor a string changes no
				// users.
				String[] emailIds = new String[0];
				String status;
				if(isTreeBasedExecution) {
					CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
					status = (String) evaluator.evalExpressionAndReutrnCastVal((CommonTree) argTree.getChild(1), DataTypes.DelugeType.STRING);
					Object val = evaluator.evaluateExpression((CommonTree) argTree.getChild(0));
					if (DataTypes.isList(val))
					{
						emailIds = (String[]) evaluator.typeCast(val, DataTypes.DelugeType.LIST);
					}
					else if (DataTypes.isString(val))
					{
						emailIds = new String[]
						{
								val.toString()
						};
					}
				} else {
					DelugeExpression[] args = functionExpression.getArguments();
					status = (String) ExpressionUtil.evalExpressionAndReutrnCastVal(args[1], DataTypes.DelugeType.STRING, executionContext);
					Object val = args[0].evaluate(executionContext);
					if (DataTypes.isList(val))
					{
						emailIds = (String[]) ExpressionUtil.typeCast(val, DataTypes.DelugeType.LIST, referencer);
					}
					else if (DataTypes.isString(val))
					{
						emailIds = new String[]
						{
								val.toString()
						};
					}
				}
				// Only the text "true", in any case, activates; every other status string means
				// false.
				return changeUsersStatus(emailIds, Boolean.parseBoolean(status));
				}
				case "APP.ADMINUSERNAMES":
				case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
				case "THISAPP.PORTAL.ADMINUSERNAMES":
				return OrgUtil.getAdminUserNames(appId);
				case "APP.USERS":
				return OrgUtil.getAppUsers(appId);
				case "THISAPP.PERMISSIONS.USERS":
				case "THISAPP.PERMISSIONS.USEREMAILIDS":
				case "THISAPP.PORTAL.USEREMAILIDS":
				case "THISAPP.PORTAL.USERS":
				// These names are still accepted but always return null and log the call.
				LOGGER.log(Level.SEVERE, "Deprecated org task returning null: {0}",new Object[]{taskName});
				return null;
				case "APP.ROLES":
				case "THISAPP.PERMISSIONS.ROLES":
				return OrgUtil.getAppRoles(appId);
				case "APP.PROFILES":
				return OrgUtil.getAppProfiles(appId);
				case "THISAPP.PERMISSIONS.PROFILES":
				try
				{
					return OrgUtil.getOrgProfiles(appId);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting list of org profiles ::::", e);
					throw e;
				}
				case "THISAPP.PORTAL.PROFILES":
				try
				{
					return OrgUtil.getPortalProfiles(appId);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting list of portal profiles ::::", e);
					throw e;
				}
				case "APP.USEREMAILIDS":
				return OrgUtil.getAppUserEmailIds(appId);
				case "APP.ADMINEMAILIDS":
				case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
				case "THISAPP.PORTAL.ADMINEMAILIDS":
				return OrgUtil.getAdminEmailIds(appId);
				case "APP.LOGINUSERNAME":
				case "THISAPP.PERMISSIONS.LOGINUSERNAME":
				return OrgUtil.getLoginUserName(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSERNAME":
				// The last argument is true only for the PORTAL variants; the APP and PERMISSIONS
				// variants share the non-portal lookup.
				return OrgUtil.getLoginUserName(zuid, appId, true);
				case "APP.LOGINUSEREMAILID":
				case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
				return OrgUtil.getLoginUserEmailId(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSEREMAILID":
				return OrgUtil.getLoginUserEmailId(zuid, appId, true);
				case "APP.LOGINUSERROLE":
				case "THISAPP.PERMISSIONS.LOGINUSERROLE":
				return OrgUtil.getLoginUserRole(zuid, appId);
				case "APP.LOGINUSERPROFILE":
				case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
				return OrgUtil.getLoginUserProfile(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSERPROFILE":
				return OrgUtil.getLoginUserProfile(zuid, appId, true);
				case "THISAPP.PERMISSIONS.DELETEUSER":
				Map<String, Object> returnMap = new HashMap<>();
				String argValue;
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				returnMap.put("emailId", argValue);
				try
				{
					OrgUtil.removeUser(appLinkName, argValue);
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
					throw ex;
				}
				// Each deleted email is recorded under the app link name so the resultant can
				// report it; this is only reached when removeUser did not throw, and repeated
				// deletes add duplicate entries.
				HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
				if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER"))
				{
					HashMap<String, List<String>> emailList = new HashMap<>();
					functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
				}
				HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
				// getOrDefault returns a fresh list when the app is absent, so the put below is
				// what stores it.
				List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
				emlList.add(argValue);
				emailDetails.put(appLinkName, emlList);
				return returnMap;
				case "THISAPP.PORTAL.DELETEUSER":
				// Variables declared in one switch case share the switch scope, so returnMap and
				// the names below are reassigned rather than redeclared.
				returnMap = new HashMap<>();
				String argValue1;
				if(isTreeBasedExecution) {
					argValue1 = getArgValue(functionTree, evaluator);
				} else {
					argValue1 = getArgValue(functionExpression, executionContext);
				}
				returnMap.put("emailId", argValue1);
				try
				{
					OrgUtil.removePortalUser(appLinkName, argValue1);
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
					throw ex;
				}
				functionExecDetails = resultant.getOrgFunctionDetails();
				if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
				{
					HashMap<String, List<String>> emailList = new HashMap<>();
					functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
				}
				emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
				List<String> emlList1 = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
				emlList1.add(argValue1);
				emailDetails.put(appLinkName, emlList1);
				return returnMap;
				case "APP.ISUSERINROLE":
				case "THISAPP.PERMISSIONS.ISUSERINROLE":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.isUserInRole(argValue, zuid, appId);
				case "APP.ISUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
				case "THISAPP.PORTAL.ISUSERINPROFILE":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.isUserInProfile(argValue, zuid, appId);
				case "APP.ROLEFORUSER":
				case "THISAPP.PERMISSIONS.ROLEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getRoleForUser(argValue, appId);
				case "APP.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getProfileForUser(argValue, appId);
				case "THISAPP.PERMISSIONS.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				// Unlike APP.PROFILEFORUSER, which uses getProfileForUser, the PERMISSIONS and
				// PORTAL forms look up by user name with a portal flag.
				return OrgUtil.getProfileForUserName(argValue, appId, false);
				case "THISAPP.PORTAL.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getProfileForUserName(argValue, appId, true);
				case "THISAPP.PORTAL.DOMAIN":
				return PortalHelperImpl.getInstance().getPortalDomain(appId);
				case "THISAPP.PORTAL.STATUS":
				PortalConstants.STATUS portalStatus = PortalHelperImpl.getInstance().getPortalStatus(appId);
				// Returns the status name in lower case, or null when the app has no portal
				// status.
				return portalStatus != null ? portalStatus.toString().toLowerCase() : null;
				default:
				// Reached only when evalServiceTask routes a name that has no case here; it is
				// wrapped as an ExecutionException by the caller.
				throw new IllegalStateException("Unexpected value: " + taskName);
		}
	}
}
