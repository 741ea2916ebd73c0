/*
 * Implements the task queue client as a single shared object. Each write method first runs the
 * matching TQValidator check and then hands the work to the "TQBean-RT" bean, so a validation
 * exception stops the call before anything is written. Read methods build SelectQuery joins over
 * the Task_Queue tables, filtered on link name. The private converters then turn the returned
 * DataObject into page objects, and getTaskQueue combines the basic and action pages. The count
 * and id-batch methods read plain values from a ZCDataSet instead of a DataObject.
 */
package com.zoho.creator.taskqueue.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.taskqueue.bean.TQBean;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TaskQueue;
import com.zoho.creator.taskqueue.validator.TQValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TQClientApiImpl implements TQClientApi {
	/**
	 * Created eagerly when the class loads. The class has no other fields, so every caller shares
	 * one object that holds no per-call state.
	 */
	private static final TQClientApiImpl INSTANCE = new TQClientApiImpl();

	public static TQClientApi getInstance() {
		return INSTANCE;
	}

	@Override
	public void addBasicInput(TQBasicInput basicsInput) throws Exception {
		// Validation runs before the bean is fetched, so invalid input never reaches the
		// persistence layer.
		TQValidator.getInstance().validateAddBasicConfig(basicsInput);
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.addBasicInput(basicsInput);
	}

	@Override
	public void updateBasicInput(Long taskQueueId, TQBasicInput basicsInput) throws Exception {
		TQValidator.getInstance().validateUpdateBasicConfig(taskQueueId, basicsInput);
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.updateBasicInput(taskQueueId, basicsInput);
	}

	@Override
	public void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception {
		TQValidator.getInstance().validateUpdateActionConfig(taskQueueId, actionInput);
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.updateActionInput(taskQueueId, actionInput);
	}

	@Override
	public void changeStatus(Long taskQueueId, TQConstants.Status status) throws Exception {
		TQValidator.getInstance().validateChangeStatus(taskQueueId, status);
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.changeStatus(taskQueueId, status);
	}

	@Override
	public void deleteTaskQueue(Long taskQueueId) throws Exception {
		// The validator receives no arguments here, and the id is passed only to the bean.
		TQValidator.getInstance().validateDeleteTaskQueue();
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.deleteTaskQueue(taskQueueId);
	}

	@Override
	public long getTaskQueueCount() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// Counts TASK_QUEUE_ID across all rows, with no criteria, so the result is the total
		// number of queues.
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID").count());
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// An empty result set is reported as zero.
			if (!dataSet.next()) {
				return 0L;
			}
			// The driver must return the count as an Integer for this cast to succeed; the value
			// is then widened to long.
			return ((Integer) dataSet.getValue(1)).intValue();
		}
	}

	@Override
	public TaskQueue getTaskQueue(String taskQueueId) throws Exception {
		// Runs two independent queries. Either page may be null when no queue has this link name,
		// because both converters return null on an empty result.
		TaskQueue taskQueue = new TaskQueue();
		taskQueue.setBasicPage(getTQBasicPage(taskQueueId));
		taskQueue.setActionPage(getTQActionPage(taskQueueId));
		return taskQueue;
	}

	@Override
	public TQBasicPage getTQBasicPage(String taskQueueId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// Selects every column so that convertToBasicPage can read all Task_Queue fields and every
		// authentication detail.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(
				new Join("Task_Queue", "Task_Queue_Api_Authentication",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						2));
		// The public-key and OAuth2 tables both hang off the authentication row, and OAuth2 users
		// hang off the OAuth2 row. convertToBasicPage follows this same parent chain with
		// getRow(table, parentRow).
		selectQuery.addJoin(
				new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_Public_Authentication",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						1));
		selectQuery.addJoin(
				new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_OAuth2_Authentication",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						1));
		selectQuery
				.addJoin(new Join("Task_Queue_Api_OAuth2_Authentication", "Task_Queue_Api_OAuth2_Users",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						1));
		// The argument is compared with LINK_NAME, so despite its name, taskQueueId must hold a
		// link name.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), taskQueueId, 0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		return convertToBasicPage(dataObject);
	}

	@Override
	public TQActionPage getTQActionPage(String taskQueueId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// Selects each joined table's key columns alongside the fields that convertToActionPage
		// reads from it.
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "ACTION_TYPE"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Function", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));

		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));

		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));

		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));

		// The joins form a chain from Task_Queue to the action, then to its function, then to
		// Application_Functions. From there it branches to both WebApplication and
		// Custom_Workflow, and then to NameSpace. The converter walks the same chain.
		selectQuery.addJoin(
				new Join("Task_Queue", "Task_Queue_Action",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						2));
		selectQuery.addJoin(
				new Join("Task_Queue_Action", "Task_Queue_Function", new String[] { "TASK_QUEUE_ID" },
						new String[] { "TASK_QUEUE_ID" }, 1));

		selectQuery
				.addJoin(new Join("Task_Queue_Function", "Application_Functions", new String[] { "FUNCTION_ID" },
						new String[] { "FUNCTION_ID" }, 1));

		selectQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1));

		selectQuery.addJoin(new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" },
				new String[] { "FUNCTION_ID" }, 1));

		selectQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" },
				new String[] { "NAMESPACE_ID" }, 1));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), taskQueueId, 0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		return convertToActionPage(dataObject);
	}

	/**
	 * Reports which setup steps are saved for a queue. When no row matches the link name, the map
	 * is returned empty. Otherwise it holds exactly two keys: for example, a queue saved without
	 * an action yields basic_inputs=true and function=false.
	 */
	public HashMap<String, Boolean> fetchCompletedPages(String taskQueueLinkName) throws Exception {
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
		selectQuery.addJoin(
				new Join("Task_Queue", "Task_Queue_Action",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						1));
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), taskQueueLinkName, 0));
		// Reads through AppCreatorUtil's read persistence instead of CreatorDataAccess.
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);

		if (!dataObject.isEmpty()) {
			boolean isTaskQueueRowPresent = dataObject.getRow("Task_Queue") != null;
			boolean isTaskQueueFunctionRowPresent = dataObject.getRow("Task_Queue_Action") != null;
			map.put("basic_inputs", isTaskQueueRowPresent);
			map.put("function", isTaskQueueFunctionRowPresent);
		}

		return map;

	}

	@Override
	public List<Long> getTaskQueueIds(int batchCount) throws Exception {
		List<Long> taskQueueIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		// Starts at index 0 and is limited by batchCount. No sort order is set, so which ids come
		// back is left to the database.
		selectQuery.setRange(new Range(0, batchCount));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				// TASK_QUEUE_ID must come back as a Long, or this cast throws.
				Long taskQueueId = (Long) dataSet.getValue("TASK_QUEUE_ID");
				taskQueueIds.add(taskQueueId);
			}
		}
		return taskQueueIds;
	}

	/**
	 * Returns null when nothing matched. Otherwise it returns a page with the link name and action
	 * type, plus function details only for FUNCTION actions.
	 */
	private TQActionPage convertToActionPage(DataObject dataObject) throws Exception {
		if (!dataObject.isEmpty()) {
			Row taskQueueRow = dataObject.getRow("Task_Queue");
			if (taskQueueRow != null) {
				TQActionPage actionPage = new TQActionPage();
				actionPage.setLinkName(taskQueueRow.getString("LINK_NAME"));
				// The action row must exist for any queue that matched, because getInt is called
				// on it without a null check.
				Row actionRow = dataObject.getRow("Task_Queue_Action", taskQueueRow);
				actionPage.setActionType(TQConstants.ActionType.fromIntValue(actionRow.getInt("ACTION_TYPE")));
				// For action types other than FUNCTION, the page is returned without an action
				// object.
				if (actionPage.getActionType() == TQConstants.ActionType.FUNCTION) {
					TQActionPage.TQFunctionAction functionAction = new TQActionPage.TQFunctionAction();
					// Each lookup passes the previous row as its parent, following the join chain
					// in getTQActionPage.
					Row functionRow = dataObject.getRow("Task_Queue_Function", actionRow);
					Row applicationFunctionRow = dataObject.getRow("Application_Functions", functionRow);
					Row applicationRow = dataObject.getRow("WebApplication", applicationFunctionRow);
					Row customWorkflow = dataObject.getRow("Custom_Workflow", applicationFunctionRow);
					Row nameSpace = dataObject.getRow("NameSpace", customWorkflow);
					// Only the function row is null-checked. The application and workflow rows are
					// dereferenced directly, so they must exist whenever a function row does.
					if (functionRow != null) {
						functionAction.setFunctionId(functionRow.getLong("FUNCTION_ID"));
						functionAction.setApplicationId(applicationRow.getLong("APPLICATION_ID"));
						functionAction.setAppLinkName(applicationRow.getString("LINK_NAME"));
						functionAction.setAppDisplayName(applicationRow.getString("APPLICATION_NAME"));
						functionAction.setFunctionName(customWorkflow.getString("FUNCTION_NAME"));
						functionAction.setLanguage(
								ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(customWorkflow.getInt("LANGUAGE")));
						// The stored return type is uppercased; a null value here would throw.
						functionAction.setReturnType(customWorkflow.getString("RETURNTYPE").toUpperCase());
						// When the namespace join finds no row, "Default" is used instead.
						if (nameSpace != null) {
							functionAction.setNameSpace(nameSpace.getString("NAMESPACE"));
						} else {
							functionAction.setNameSpace("Default");
						}
						actionPage.setAction(functionAction);
					}
				}
				return actionPage;
			}
		}
		return null;
	}

	/**
	 * Returns null when no queue matches the link name. It throws when the queue exists but has no
	 * authentication row, so every stored queue is expected to have one.
	 */
	private TQBasicPage convertToBasicPage(DataObject dataObject) throws Exception {
		if (!dataObject.isEmpty()) {
			Row taskQueueRow = dataObject.getRow("Task_Queue");
			if (taskQueueRow != null) {
				TQBasicPage basicPage = new TQBasicPage();
				basicPage.setLinKName(taskQueueRow.getString("LINK_NAME"));
				basicPage.setDispName(taskQueueRow.getString("DISPLAY_NAME"));
				basicPage.setDescription(taskQueueRow.getString("DESCRIPTION"));
				basicPage.setType(TQConstants.Type.fromInt(taskQueueRow.getInt("TYPE")));
				basicPage.setStatus(TQConstants.Status.fromInt(taskQueueRow.getInt("STATUS")));
				basicPage.setCreatedTime(taskQueueRow.getLong("CREATED_DATETIME"));
				basicPage.setModifiedTime(taskQueueRow.getLong("MODIFIED_DATETIME"));
				basicPage.setCreatedBy(taskQueueRow.getLong("CREATED_BY"));
				basicPage.setModifiedBy(taskQueueRow.getLong("MODIFIED_BY"));
				Row authRow = dataObject.getRow("Task_Queue_Api_Authentication", taskQueueRow);
				if (authRow != null) {
					TQConstants.AuthType authType = TQConstants.AuthType.fromInt(authRow.getInt("AUTHENTICATION_TYPE"));
					// Only PUBLIC_KEY gets the public-key branch; every other auth type is read as
					// OAuth2.
					if (authType == TQConstants.AuthType.PUBLIC_KEY) {
						Row publicKeyRow = dataObject.getRow("Task_Queue_Api_Public_Authentication", authRow);
						TQBasicPage.TQPublicAuthentication publicAuthentication = new TQBasicPage.TQPublicAuthentication();
						// The public key is stored encrypted and is decrypted here with the
						// TASK_QUEUE_PRIVATE_KEY service key before it is placed on the page.
						publicAuthentication.setPublicKey(CreatorEncryptAgent.decrypt(
								CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY,
								publicKeyRow.getString("PUBLIC_KEY")));
						basicPage.setAuthentication(publicAuthentication);
					} else {
						Row tqOAuth2Row = dataObject.getRow("Task_Queue_Api_OAuth2_Authentication", authRow);
						TQBasicPage.TQOAuth2Authentication oAuth2Authentication = new TQBasicPage.TQOAuth2Authentication();
						oAuth2Authentication.setAuthorizedUsers(
								TQConstants.AuthorizedUsers.fromInt(tqOAuth2Row.getInt("AUTHORIZED_USERS")));
						// User ids are collected only for SELECTED_USERS; for other settings, the
						// user id set is never assigned. The HashSet collapses duplicate USER_ID
						// rows into a single entry.
						if (oAuth2Authentication.getAuthorizedUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
							Iterator<Row> tqOAuth2Users = dataObject.getRows("Task_Queue_Api_OAuth2_Users",
									tqOAuth2Row);
							HashSet<Long> userIds = new HashSet<Long>();
							while (tqOAuth2Users.hasNext()) {
								Row tqOAuth2UserRow = tqOAuth2Users.next();
								userIds.add(tqOAuth2UserRow.getLong("USER_ID"));
							}
							oAuth2Authentication.setUserIds(userIds);
						}
						basicPage.setAuthentication(oAuth2Authentication);
					}
					return basicPage;
				}
				// Reached only when the authentication row is missing, since both authentication
				// branches return above.
				throw new Exception(
						"Authentication details not found for the Task Queue - Link Name " + basicPage.getLinkName());
			}
		}
		return null;
	}
}
