package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Helpers for checking record permissions, collecting workflows, building system
 * properties and checking workflow compatibility.
 */
public class WorkflowUtil {
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

	private static AppUserHelper appUserHelper;
	private static UserPermissionHelper userPermissionHelper;

	/**
	 * Checks whether the user identified by myUserId may see the record through the given view.
	 * Any exception is logged and turns into false, so failures always deny.
	 */
	public static boolean isRecordPermited(ZCForm zcForm, Long viewId, Long recordId, Long myUserId, String loginUserEmail, String ipAddress) throws Exception {
		boolean isPermitted = false;
		boolean viewAllPermission = true;
		try {
			ZCForm form = zcForm;
			ZCApplication zcApp = form.getApplication();
			ZCView zcView = zcApp.getView(viewId);
			ZCAppResource zcAppResource = zcApp.getResource();

			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			MyUsers toUser = accountUsers.getMyUserEntity(myUserId);
			Long loginUserId = accountUsers.getUserIdFromEmailid(loginUserEmail);
			if(loginUserId == null) {
				// An email that is not an account user is looked up as a portal user of the app
				// instead.
				loginUserId = CommonUtil.getPortalUserObj(MetaManagerBeanImpl.getInstance().getAccount(), zcAppResource, loginUserEmail).getUserId();
			}
			MyUsers loginUser = accountUsers.getMyUserEntity(loginUserId);
			
			String shareById = AppCreatorUtil.getZohoSpaceId().toString();
			String adminEmailID = accountUsers.getSuperAdminEmail();

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(shareById));
			// The target user starts out shared only when their ZUID equals the space id, that is,
			// when they own the space.
			boolean isShared = shareById.equals(toUser.getZuid().toString());
			if(pUser.getIsOrg()) {
				SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
				sQuery.addSelectColumn(new Column(null,"*"));
				sQuery.addJoin(new Join("MyUsers", "MyAppUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},1));
				sQuery.setCriteria(new Criteria(new Column("MyUsers","ZUID"), toUser.getZuid(), 0 ).and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),zcApp.getApplicationId(),0 )));

				// In an org, the join on MyAppUsers gives a row only when the target user is a
				// member of this app.
				DataObject dobj = AppCreatorUtil.getCachedPer().get(sQuery);
				Row row = dobj.getRow("MyAppUsers");
				boolean isAppOwner = appUserHelper.isAppMaintainer(zcApp.getApplicationId(), toUser.getUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_OWNER));
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_APP_OWNER: {0}", new Object[]{isAppOwner});
				// With no membership row, viewAllPermission stays true and isShared keeps its
				// space-owner value.
				if(row != null) {
					long formId = zcApp.getAppComponentsDetails().getBaseFormIdForView(viewId);
					viewAllPermission = userPermissionHelper.isAppComponentPermitted(zcApp.getApplicationId(), formId, toUser.getUserId(), ProfileConstants.VIEW_ALL_RECORD);
					isShared = userPermissionHelper.isAppComponentPermitted(zcApp.getApplicationId(), formId, toUser.getUserId(), ProfileConstants.ACCESS_RECORD);
					LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - VIEW_ALL_PERMISSION: {0}, IS_SHARED : {1}", new Object[]{viewAllPermission, isShared});
				}
				// App ownership grants sharing only when the component permission check did not.
				isShared = isShared ? isShared : isAppOwner;
			}
			if(!isShared) {
				// The developer and admin check is made on the login user, while page sharing is
				// checked for the target user.
				boolean isDeveloper = appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUser.getUserId(), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.DEVELOPER));
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_DEVELOPER: {0}", isDeveloper);
				isShared = isDeveloper ? isDeveloper :  CommonUtil.isPageComponentShared(zcView.getViewId(), toUser.getZuid().toString(),loginUser.getEmailId(), adminEmailID, zcApp.getApplicationId(),shareById);
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - IS_PAGE_COMPONENT_SHARED: {0}", isShared);
			}
			if(isShared) {
				String tableName = form.getTableName();
				SelectQuery sQuery = new SelectQueryImpl(new Table(tableName));
				Criteria recordCriteria = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recordId, 0);
				
				// Without view-all permission, the shared form's read rule is OR-ed onto the
				// record-id match.
				if(!viewAllPermission) {
					ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(toUser.getZuid(), form.getApplication().getApplicationId(), form.getFormId());
					if(sharedForm != null && sharedForm.exists()) {
						Criteria ruleCriteria = sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
						if(ruleCriteria != null) {
							LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - RULE_CRITERIA : {0}", ruleCriteria.toString());
							recordCriteria = recordCriteria.or(ruleCriteria);
						}
					}
				}
				Long criteriaExpressionID = zcView.getBaseCriteriaFileID();
				Criteria baseCriteria = null;
				if(criteriaExpressionID != null) {
					List joinList = new ArrayList();
					Hashtable workflowTempHash = new Hashtable(); 
					// These system values let the view's base criteria resolve against the target
					// user, with the super admin as admin.
					AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,accountUsers.getMyUserEntity(accountUsers.getUserIdFromZuid(accountUsers.getSuperAdminZuid())).getUserName(),adminEmailID,toUser.getUserName(),toUser.getEmailId(), ipAddress);
					workflowTempHash.put("System.appname", form.getApplication().getApplicationLinkName());
					workflowTempHash.put("System.adminZUID",shareById);
					workflowTempHash.put("System.loginZUID",toUser.getZuid());
					HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpressionID, Long.valueOf(shareById), form.getApplication(), form, workflowTempHash);
					baseCriteria = (Criteria) criteriaDetails.get("criteria");
					if(baseCriteria != null) {
						LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - BASE_CRITERIA : {0}", baseCriteria.toString());
					}
					joinList = criteriaDetails.get("joindetails") != null ? (List) criteriaDetails.get("joindetails") : joinList;
					for(int i=0;i<joinList.size();i++){
						Join join = (Join)joinList.get(i);
						sQuery.addJoin(join);
					}
				}
				// The view's base criteria is AND-ed in, so the record must also pass the view
				// filter.
				recordCriteria =  (baseCriteria != null) ? recordCriteria.and(baseCriteria) : recordCriteria; 
				LOGGER.log(Level.SEVERE, "PUSH_NOTIFICATION_IS_PERMITTED - RECORD_CRITERIA : {0}", recordCriteria.toString());

				sQuery.addSelectColumn(new Column(null,"*"));
				sQuery.setCriteria(recordCriteria);
				DataObject recordDobj = AppCreatorUtil.getPersistence().get(sQuery);
				// Permitted only if the combined query returns at least one row.
				isPermitted = (recordDobj.getRow(tableName) != null);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isPermitted;
	}

	/**
	 * The result is not deduplicated. A workflow that uses the field in both an action and a
	 * criteria appears twice. Schedule workflows are included only under the new workflow model.
	 */
	public static Iterator<App_Workflows> getUsedWorkflows(Long formCompId) throws Exception {
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		List allWorkflows = new ArrayList();
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInAction());
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInCriteria());
		allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInPayment());
		if(isNewWorkflow()) {
			allWorkflows.addAll(zcFormField.getWorkflowsWithFieldInSchedule());
		}
		return allWorkflows.iterator();
	}

	/**
	 * Every key is lowercased, so callers must look values up by lowercase name.
	 */
	public static HashMap<String, Object> getSystemProps(String personalDateFormat, Long adminZUID, Long loginUserZUID, String sharedByDisp, String adminMail, String loginUserDisp, String loginMail, String appName, String ipAddress) throws DataAccessException, MissingMetaObjectException {
		HashMap<String, Object>	systemProps = new HashMap<String, Object>();
		systemProps.put("System.adminZUID".toLowerCase(), adminZUID );
		systemProps.put("System.loginZUID".toLowerCase(), loginUserZUID);

		systemProps.put("ZOHO.adminuser".toLowerCase(), sharedByDisp);
		systemProps.put("ZOHO.adminuserid".toLowerCase(), adminMail);
		systemProps.put("ZOHO.loginuser".toLowerCase(), loginUserDisp);
		// The login user id key is left out entirely when loginMail is null.
		if(loginMail != null) {
			systemProps.put("ZOHO.loginuserid".toLowerCase(), loginMail);
		}
		// Current date and time are added only when a personal format is given. The time pattern
		// appends the clock, so "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss".
		if(personalDateFormat!=null)
		{
			SimpleDateFormat dateformat = new SimpleDateFormat(personalDateFormat); 
			SimpleDateFormat timeformat = new SimpleDateFormat(personalDateFormat+ " " + "HH:mm:ss"); 
			systemProps.put("ZOHO.currentdate".toLowerCase(), dateformat.format(new Date(System.currentTimeMillis())));
			systemProps.put("ZOHO.currenttime".toLowerCase(), timeformat.format(new Timestamp(System.currentTimeMillis())));
		}
		systemProps.put("ZOHO.appname".toLowerCase(), appName);
		systemProps.put("ZOHO.ipaddress".toLowerCase(), ipAddress);
		// For example, sharedByDisp "owner" and appName "crm" give "/owner/crm/".
		String appURI = "/"+ sharedByDisp + "/"+appName+ "/";
		systemProps.put("ZOHO.appuri".toLowerCase(), appURI);
		return systemProps;
	}

	/**
	 * Returns the first whole group that contains the given type, so related event types are
	 * checked together. An unknown type yields a one-element list holding just that type.
	 */
	public static List getScriptTypes(int editRecordScriptType) {
		List<List> delugeScriptTypes = new ArrayList<List>();
		delugeScriptTypes.add(ZohoCreatorUtil.onLoadScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onValidateScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSuccessScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onUserInputScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformUserInputScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformAddRowScriptTypes);
		delugeScriptTypes.add(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
		for (List delugeScriptType : delugeScriptTypes) {
			if(delugeScriptType.contains(editRecordScriptType)) {
				return delugeScriptType;
			}
		}
		List scriptTypes = new ArrayList();
		scriptTypes.add(editRecordScriptType);
		return scriptTypes;
	}

	public static String getWorkflowState(ZCWorkflows workflow) {
		// Null workflows and workflows with none of the flags below map to "CustomFunction". When
		// flags overlap, the first matching check decides.
		String wfState = "CustomFunction";
		if(workflow != null) {
			if(workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow()) {
				wfState = "FormWf";
			} else if(workflow.isDateWorkflow()) {
				wfState = "ScheduledWf";
			} else if(workflow.isCustomActionWorkflow()) {
				wfState = "ButtonWf";
			} else if(workflow.isPaymentWorkflow()) {
				wfState ="PaymentWf";
			} 
		}
		return wfState;
	}

	/**
	 * Returns the single custom process id of the matching actions, or -1 as soon as a second
	 * match is found. It returns null when nothing matches or the new workflow model is off.
	 */
	public static Long hasMultipleActions(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		if(!isNewWorkflow()) {
			return null;
		}
		Long customProcessId = null;
		List scriptTypes = WorkflowUtil.getScriptTypes(scriptType);
		
		BeanPredicate actionPredicate =  BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Workflow_Actions.typeEqual(17),
				App_Workflow_Actions.customProcessTypeIn(scriptTypes)
		});

		// A subform component id takes precedence over the field id. With no field given, the list
		// stays empty, and the field predicate is then not used.
		List<Long> formCompList = new ArrayList<Long>();
		if(formCompId != null) {
			if(subFormCompId != null) {
				formCompList.add(subFormCompId);
			} else {
				formCompList.add(formCompId);
			}
		}

		BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Workflow_Action_Fields.formComponentIdIn(formCompList)
		});

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflowItr = null;
		// An event type of 0 means workflows of every event type on the form.
		if(workflowEventType != 0) {
			appWorkflowItr = zcApp.getWorkflows(formId, workflowEventType);
		} else {
			appWorkflowItr = zcApp.getWorkflows(formId);
		}
		while (appWorkflowItr.hasNext()) {
			App_Workflows appWorkflow = appWorkflowItr.next();
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflow.getWorkflowId());
			Iterator<App_Workflow_Groups> groupsIterator = workflow.getAllGroups();	            
			while (groupsIterator.hasNext()) {
				App_Workflow_Groups appWorkflowGroup = groupsIterator.next();
				Iterator<App_Workflow_Actions> actionsIterator = appWorkflowGroup.getChildEntities("App_Workflow_Actions", "GROUP_ID", actionPredicate);
				while (actionsIterator.hasNext()) {
					App_Workflow_Actions appWorkflowAction = actionsIterator.next();
					// For subforms, the field and subform ids come from the first entries of the
					// action's config JSON. A null config becomes an empty object, and
					// getJSONArray then throws JSONException.
					if(subFormCompId != null){
						JSONObject actionConfig = new JSONObject();
						if(appWorkflowAction.getConfig() != null) {
							actionConfig = new JSONObject(appWorkflowAction.getConfig());
						}
						Long actionSubformCompId = Long.valueOf(actionConfig.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
						Long actionFormCompId = Long.valueOf(actionConfig.getJSONArray("FIELDS").get(0).toString());
						if(actionFormCompId.equals(formCompId) && subFormCompId.equals(actionSubformCompId)) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								return -1l;
							}
						}
					} else if(formCompId != null){
						Iterator<App_Workflow_Action_Fields> actionFieldsIterator = appWorkflowAction.getChildEntities("App_Workflow_Action_Fields", "ACTION_ID", actionFieldPredicate);
						if(actionFieldsIterator.hasNext()) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								return -1l;
							}
						}
					} else {
						// With no field given, every matching action counts toward the uniqueness
						// check.
						if(customProcessId == null) {
							customProcessId = appWorkflowAction.getCustomProcessId();
						} else {
							return -1l;
						}
					}
				}
			}
		}
		return customProcessId;
	}

	/**
	 * Compatible when no matching action exists, or when the single action's process id equals the
	 * file id currently attached to the form, field or subform field for this script type.
	 */
	public static boolean isC4Compatible(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		Long newCustomProcessId = hasMultipleActions(appId, formId, workflowEventType, scriptType, formCompId, subFormCompId);
		if(newCustomProcessId != null) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			Long oldCustomProcessId = null;
			if(formCompId != null) {
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				if(subFormCompId != null) {
					oldCustomProcessId = zcFormField.getSubFormCompActionFileID(subFormCompId, scriptType);
				} else {
					oldCustomProcessId = zcFormField.getAllScriptActionsInFile() != null ? (Long) zcFormField.getAllScriptActionsInFile().get(scriptType) : null;
				}
			} else {
				// Without a field, the form-level file action for the script type is the old
				// value.
				oldCustomProcessId = form.getFormFileAction(scriptType) != null ? form.getFormFileAction(scriptType).getFileId() : null;
			}
			return newCustomProcessId.equals(oldCustomProcessId);
		} else if(newCustomProcessId != null && newCustomProcessId == -1) {
			return false;
		}
		return true;
	}

	public static boolean isC4Compatible(Long appId, Long formId, int workflowEventType, int scriptType, Long formCompId) throws Exception {
		return isC4Compatible(appId, formId, workflowEventType, scriptType, formCompId, null);
	}

	/**
	 * Button variant. Everything is compatible when the new workflow model is off. A button bound
	 * to more than one workflow is never compatible.
	 */
	public static boolean isC4Compatible(Long formId, Long buttonId) throws Exception{
		if(!isNewWorkflow()) {
			return true;
		}
		SelectQuery c5Query = new SelectQueryImpl(new Table("Form_Button_Workflow"));
		c5Query.addSelectColumn(new Column(null,"*"));
		c5Query.setCriteria(new Criteria(new Column("Form_Button_Workflow","BUTTON_ID"), buttonId, 0 ));
		DataObject formButtonDOB = ZohoCreatorUtil.getCachedPer().get(c5Query);
		if(formButtonDOB.size("Form_Button_Workflow") > 1) {
			return false;
		}
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		Long oldCustomProcessId = null;
		Long newCustomProcessId = null;
		Row formButtonRow = formButtonDOB.getRow("Form_Button_Workflow");
		if(formButtonRow != null) {
			Long workflowId = (Long) formButtonRow.get("WORKFLOW_ID");
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);

			// Among actions of type 17, only custom process type 51 is counted. A second such
			// action makes the button incompatible.
			Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(17);
			while (actionsItr.hasNext()) {
				App_Workflow_Actions action = actionsItr.next();
				if(action.getCustomProcessType().intValue() == 51) {
					if(newCustomProcessId == null) {
						newCustomProcessId = action.getCustomProcessId();
					} else {
						return false;
					}
				}
			}
			if(newCustomProcessId != null) {
				// A button not found on the form leaves oldCustomProcessId null. In that case any
				// new id fails the comparison below.
				Iterator<ButtonFileAction> formButtonWorkflowItr = (form.getButton(buttonId) != null) ? form.getFormEventsDetails().getButtonFileActionEntities(ButtonFileAction.buttonIdEqual(buttonId)) : Collections.emptyIterator();
				// If several file actions exist for the button, the last FILE_ID read is the one
				// compared.
				while (formButtonWorkflowItr.hasNext()) {
					oldCustomProcessId = (Long) formButtonWorkflowItr.next().get("FILE_ID");
				}
			}
		}
		// True when the workflow has no qualifying action, or when its process id matches the
		// button's file.
		return (newCustomProcessId == null) || newCustomProcessId.equals(oldCustomProcessId);
	}

	public static boolean isSuccessAction(App_Workflow_Actions action) {
		// Types 19, 100 and 101 count as success actions in addition to the on-success script
		// types.
		return ZohoCreatorUtil.onSuccessScriptTypes.contains(action.getCustomProcessType()) || action.getCustomProcessType() == 19 ||  action.getCustomProcessType() == 101 || action.getCustomProcessType() == 100; 
	}

	public static boolean isOnLoadAction(App_Workflow_Actions action) {
		return ZohoCreatorUtil.onLoadScriptTypes.contains(action.getCustomProcessType());
	}

}
