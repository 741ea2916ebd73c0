/*
 * Implements the task-queue client API as one shared instance with no other state. Each mutating
 * method first runs the matching TQValidator check and only then hands the work to the bean looked
 * up under "TQBean-RT", so a failed check stops the write. Reads build select queries on
 * Task_Queue and its related tables, filtered by link name. The private convertToBasicPage and
 * convertToActionPage helpers then walk the resulting DataObject parent row by parent row.
 * getTaskQueue combines both page reads, so it issues two separate queries.
 */
package com.zoho.creator.taskqueue.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.bean.TQBean;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQFunctionPage;
import com.zoho.creator.taskqueue.util.TaskQueue;
import com.zoho.creator.taskqueue.validator.TQValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TQClientApiImpl implements TQClientApi {

	/**
	 * Created when the class loads; the class holds no other fields, so every caller uses this
	 * same object.
	 */
	private static final TQClientApiImpl INSTANCE = new TQClientApiImpl();

	public static TQClientApi getInstance() {
		return INSTANCE;
	}

	@Override
	public void addBasicInput(TQBasicInput basicInput) throws Exception {
		// Validation runs before the bean is fetched; if it throws, the bean is never called and
		// nothing is written.
		TQValidator.getInstance().validateAddBasicConfig(basicInput);
		
		// The bean is resolved again on every call rather than kept in a field.
		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.addBasicInput(basicInput);
	}

	@Override
	public void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception {
		// The id is checked together with the new input, and an exception here leaves the stored
		// queue untouched because the bean update is never reached.
		TQValidator.getInstance().validateUpdateBasicConfig(taskQueueId, basicInput);

		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.updateBasicInput(taskQueueId, basicInput);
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
	public void delete(Long taskQueueId) throws Exception {
		// Unlike the other writes, this check receives neither the id nor any input.
		TQValidator.getInstance().validateDeleteTaskQueue();

		TQBean tqBean = TQBean.getBean("TQBean-RT");
		tqBean.delete(taskQueueId);
	}

	@Override
	public long getTaskQueueCount() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// COUNT over TASK_QUEUE_ID across the whole table, with no criteria, so the single result
		// row holds the total number of task queues.
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID").count());
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// An empty data set yields 0 instead of reading a row that does not exist.
			if (!dataSet.next()) {
				return 0L;
			}
			// Column 1 is the only selected column; the count is read as an Integer and widened to
			// the long return type.
			return ((Integer) dataSet.getValue(1)).intValue();
		}
	}

	@Override
	public TaskQueue getTaskQueue(String linkName) throws Exception {
		TaskQueue taskQueue = new TaskQueue();
		// Each page comes from its own query. Either page may be null when the link name matches
		// nothing, and getTQBasicPage throws when the queue has no authentication row.
		taskQueue.setBasicPage(getTQBasicPage(linkName));
		taskQueue.setActionPage(getTQActionPage(linkName));
		return taskQueue;
	}

	@Override
	public TQBasicPage getTQBasicPage(String linkName) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// Selects all columns, so the converter can read the task queue, authentication,
		// public-key and OAuth2 user rows from one DataObject.
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Authentication hangs off Task_Queue, the public-key and OAuth2 tables hang off the
		// authentication row, and OAuth2 users hang off the OAuth2 row; convertToBasicPage looks
		// rows up in this same parent order.
		selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Api_Authentication", new String[] { "TASK_QUEUE_ID" },
				new String[] { "TASK_QUEUE_ID" }, 2));
		selectQuery
				.addJoin(new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_Public_Authentication",
						new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
						1));
		selectQuery.addJoin(new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_OAuth2_Authentication", 
				new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
				1));
		selectQuery.addJoin(new Join("Task_Queue_Api_OAuth2_Authentication", "Task_Queue_Api_OAuth2_Users",
				new String[] { "TASK_QUEUE_ID" }, new String[] { "TASK_QUEUE_ID" },
				1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linkName, 0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		return convertToBasicPage(dataObject);
	}

	@Override
	public TQActionPage getTQActionPage(String linkName) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
		// Columns are listed explicitly: each joined table's key column is selected next to the
		// values convertToActionPage reads, such as function name, language, return type and
		// namespace.
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "ACTION_TYPE"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Function", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));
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
		// The chain runs from Task_Queue to the action, then the function, then
		// Application_Functions, which branches to WebApplication and Custom_Workflow, and
		// Custom_Workflow links to NameSpace; convertToActionPage follows the same chain.
		selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Action", new String[] { "TASK_QUEUE_ID" },
				new String[] { "TASK_QUEUE_ID" }, 2));
		selectQuery.addJoin(new Join("Task_Queue_Action", "Task_Queue_Function", new String[] { "TASK_QUEUE_ID" },
				new String[] { "TASK_QUEUE_ID" }, 1));
		selectQuery.addJoin(new Join("Task_Queue_Function", "Application_Functions", new String[] { "FUNCTION_ID" },
				new String[] { "FUNCTION_ID" }, 1));
		selectQuery.addJoin(new Join("Application_Functions","WebApplication",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1));
		selectQuery.addJoin(new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" },
				new String[] { "FUNCTION_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" },
				new String[] { "NAMESPACE_ID" }, 1));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linkName, 0));

		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		return convertToActionPage(dataObject);
	}

	@Override
	public HashMap<String, Boolean> fetchCompletedPages(String taskQueueLinkName) throws Exception {
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		// Reads through the read persistence layer rather than CreatorDataAccess, and selects only
		// the columns needed to test whether each row is present.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
		selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Action", new String[] { "TASK_QUEUE_ID" },
				new String[] { "TASK_QUEUE_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), taskQueueLinkName, 0));

		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// An unknown link name gives an empty DataObject and therefore an empty map, not a map of
		// false flags.
		if (!dataObject.isEmpty()) {
			// Each flag records whether a row of that table came back; for example, a queue saved
			// with basic inputs but no action gives basic_inputs true and function false.
			boolean isTaskQueueRowPresent = dataObject.getRow("Task_Queue") != null;
			boolean isTaskQueueFunctionRowPresent = dataObject.getRow("Task_Queue_Action") != null;

			map.put("basic_inputs", isTaskQueueRowPresent);

			map.put("function", isTaskQueueFunctionRowPresent);
		}

		return map;
	}
	
	@Override
	public List<Long> getTaskQueueIds() throws Exception {
		List<Long> taskQueueIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
		selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
		// Try-with-resources closes the data set even if a read or cast fails partway through the
		// loop.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				// Ids are added in data set order, and the cast expects the column value to come
				// back as a Long.
				taskQueueIds.add((Long)dataSet.getValue("TASK_QUEUE_ID"));
			}
		}
		// Empty when no task queues exist.
		return taskQueueIds;
	}

	/**
	 * Builds the action page from the DataObject produced by getTQActionPage, returning null when
	 * no Task_Queue row matched.
	 */
	private TQActionPage convertToActionPage(DataObject dataObject) throws Exception {
		if (!dataObject.isEmpty()) {
			Row taskQueueRow = dataObject.getRow("Task_Queue");
			if (taskQueueRow != null) {
				// A TQFunctionPage is always created, whatever ACTION_TYPE holds; the branch below
				// depends on the action type this page object reports.
				TQActionPage actionPage = new TQFunctionPage(taskQueueRow.getString("LINK_NAME"));
				// The action row serves only as the parent for finding the function row.
				Row actionRow = dataObject.getRow("Task_Queue_Action", taskQueueRow);
				if (actionPage.getActionType() == TQConstants.ActionType.FUNCTION) {
					TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage;
					// Rows are resolved parent by parent in join order before any field is read.
					Row functionRow = dataObject.getRow("Task_Queue_Function", actionRow);
					Row applicationFunctionRow = dataObject.getRow("Application_Functions", functionRow);
					Row applicationRow = dataObject.getRow("WebApplication", applicationFunctionRow);
					Row customWorkflowRow = dataObject.getRow("Custom_Workflow", applicationFunctionRow);
					Row nameSpaceRow = dataObject.getRow("NameSpace", customWorkflowRow);
					// Without a function row, the page keeps only what its constructor set.
					if (functionRow != null) {
						tqFunctionPage.setFunctionId(functionRow.getLong("FUNCTION_ID"));
						tqFunctionPage.setApplicationId(applicationRow.getLong("APPLICATION_ID"));
						tqFunctionPage.setAppLinkName(applicationRow.getString("LINK_NAME"));
						tqFunctionPage.setAppDisplayName(applicationRow.getString("APPLICATION_NAME"));
						tqFunctionPage.setFunctionName(customWorkflowRow.getString("FUNCTION_NAME"));
						// The stored numeric LANGUAGE value is mapped to a language name through
						// ZohoCreatorUtil.
						tqFunctionPage.setLanguage(
								ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(customWorkflowRow.getInt("LANGUAGE")));
						// The return type is upper-cased, so a stored value such as "void" is
						// reported as "VOID".
						tqFunctionPage
								.setReturnType(customWorkflowRow.getString("RETURNTYPE").toUpperCase());
						// A function with no namespace row is reported under the name "Default".
						if (nameSpaceRow != null) {
							tqFunctionPage.setNameSpace(nameSpaceRow.getString("NAMESPACE"));
						} else {
							tqFunctionPage.setNameSpace("Default");
						}
					}
				}
				return actionPage;
			}
		}
		return null;
	}

	/**
	 * Maps the Task_Queue row and its authentication rows into a TQBasicPage. It returns null when
	 * no task queue matched and throws when the queue exists but has no authentication row.
	 */
	private TQBasicPage convertToBasicPage(DataObject dataObject) throws Exception {
		if (!dataObject.isEmpty()) {
			Row taskQueueRow = dataObject.getRow("Task_Queue");

			if (taskQueueRow != null) {
				TQBasicPage basicPage = new TQBasicPage();
				basicPage.setLinKName(taskQueueRow.getString("LINK_NAME"));
				basicPage.setDispName(taskQueueRow.getString("DISPLAY_NAME"));
				basicPage.setDescription(taskQueueRow.getString("DESCRIPTION"));
				// TYPE and STATUS are stored as integers and converted to their enums; the times
				// and user fields are read as longs.
				basicPage.setType(TaskQueueMeta.Type.fromIntValue(taskQueueRow.getInt("TYPE")));
				basicPage.setStatus(TQConstants.Status.fromInt(taskQueueRow.getInt("STATUS")));
				basicPage.setCreatedTime(taskQueueRow.getLong("CREATED_DATETIME"));
				basicPage.setModifiedTime(taskQueueRow.getLong("MODIFIED_DATETIME"));
				basicPage.setCreatedBy(taskQueueRow.getLong("CREATED_BY"));
				basicPage.setModifiedBy(taskQueueRow.getLong("MODIFIED_BY"));
				
				Row authRow = dataObject.getRow("Task_Queue_Api_Authentication", taskQueueRow);
				
				// Authentication is required: a missing row is treated as an error rather than
				// returning a partial page.
				if (authRow != null) {
					TQConstants.AuthType authType = TQConstants.AuthType.fromInt(authRow.getInt("AUTHENTICATION_TYPE"));
					// Any authentication type other than PUBLIC_KEY is read as OAuth2.
					if (authType == TQConstants.AuthType.PUBLIC_KEY) {
						Row publicKeyRow = dataObject.getRow("Task_Queue_Api_Public_Authentication", authRow);
						TQBasicPage.TQPublicAuthentication publicAuthentication = new TQBasicPage.TQPublicAuthentication();
						// The public key is stored encrypted and is decrypted with the task queue
						// private-key service key before it is placed on the page.
						publicAuthentication.setPublicKey(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, publicKeyRow.getString("PUBLIC_KEY")));
						basicPage.setAuthentication(publicAuthentication);
					} else {
						Row tqOAuth2Row = dataObject.getRow("Task_Queue_Api_OAuth2_Authentication", authRow);
						TQBasicPage.TQOAuth2Authentication oAuth2Authentication = new TQBasicPage.TQOAuth2Authentication();
						oAuth2Authentication.setAuthorizedUsers(TQConstants.AuthorizedUsers.fromInt(tqOAuth2Row.getInt("AUTHORIZED_USERS")));
						// User ids are loaded only for SELECTED_USERS; for other settings, no user
						// ids are set here.
						if (oAuth2Authentication.getAuthorizedUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
							Iterator<Row> tqOAuth2Users = dataObject.getRows("Task_Queue_Api_OAuth2_Users", tqOAuth2Row);
							// A set is used, so a user listed twice appears only once.
							HashSet<Long> userIds = new HashSet<>();
							while (tqOAuth2Users.hasNext()) {
								Row tqOAuth2UserRow = tqOAuth2Users.next();
								userIds.add(tqOAuth2UserRow.getLong("USER_ID"));
							}
							oAuth2Authentication.setUserIds(userIds);
						}
						basicPage.setAuthentication(oAuth2Authentication);
					}
				} else {
					throw new Exception("Authentication details not found for the Task Queue - Link Name " + basicPage.getLinkName());
				}
				return basicPage;
			}
		}
		return null;
	}
}
