/*
 * Links operations on resources to async tasks in the persistence tables ZC_Operation_Config,
 * ZC_Task_Config and Form_Operation_Task_Config, and runs the task graphs built from those links.
 * createTask and createTasks write the links; execute(String, ...) reads them through getQuery and
 * getTasks, then hands the resulting list to execute(List, boolean). That method submits each
 * ready task to the pool that init registers under the name "AsyncTaskExecutor", follows each
 * task's next tasks recursively, and on failure walks back through previous tasks to roll them
 * back. The four enums turn the string and int codes stored in those tables into types and back.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.inmemory.TaskExecutor;
import com.zoho.creator.entitymodel.appcreator.Form_Operation_Task_Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AsyncTaskExecutor {

  private static Logger LOGGER = Logger.getLogger(AsyncTaskExecutor.class.getName());

  /**
   * Each constant's string is the TASK_NAME stored in ZC_Task_Config, and getTasks maps it back
   * through fromValue.
   */
  public static enum Task {

    SITES_NOTIFICATION("sites_notification"), REPORT_SYNC("report_sync");

    private final String value;

    /**
     * Scans every constant; a null or unknown name matches none and throws
     * IllegalArgumentException, so one bad stored row aborts getTasks.
     */
    public static Task fromValue(String value) {
      for (Task task : Task.values()) {
        if (task.value.equals(value)) {
          return task;
        }
      }
      throw new IllegalArgumentException("Invalid Task: " + value);
    }

    private Task(String value) {
      this.value = value;
    }

    public String toValue() {
      return this.value;
    }
  }

  /**
   * Each constant's string is the OPERATION_NAME matched in ZC_Operation_Config.
   */
  public static enum Operation {
    FORM_RECORD_MODIFY("form_record_modify"), FORM_EDIT("form_edit"), FORM_DELETE("form_delete"), VIEW_LIVE(
        "view_live"), VIEW_EDIT("view_edit"), REPORT_LIVE("report_live"), REPORT_EDIT("report_edit");

    private final String value;

    public static Operation fromValue(String value) {
      for (Operation task : Operation.values()) {
        if (task.value.equals(value)) {
          return task;
        }
      }
      throw new IllegalArgumentException("Invalid Operation: " + value);
    }

    private Operation(String value) {
      this.value = value;
    }

    public String toValue() {
      return this.value;
    }
  }

  /**
   * Each constant's int is stored in the RESOURCE_TYPE column, so the existing numbers must stay
   * stable.
   */
  public static enum ResourceType {
    // for the new resource types create a new entry in this enum
    FORM(0), VIEW(1);

    private final int value;

    public static ResourceType fromValue(int value) {
      for (ResourceType resourceType : ResourceType.values()) {
        if (resourceType.value == value) {
          return resourceType;
        }
      }
      throw new IllegalArgumentException("Invalid ResourceType: " + value);
    }

    private ResourceType(int value) {
      this.value = value;
    }

    public int toValue() {
      return this.value;
    }
  }

  /**
   * Each constant's int is stored in the CONTEXT column of ZC_Operation_Config.
   */
  public static enum Context {
    LIVE(0), EDIT(1);

    private final int value;

    public static Context fromValue(int value) {
      for (Context resourceType : Context.values()) {
        if (resourceType.value == value) {
          return resourceType;
        }
      }
      throw new IllegalArgumentException("Invalid Context: " + value);
    }

    private Context(int value) {
      this.value = value;
    }

    public int toValue() {
      return this.value;
    }

  }

  /**
   * Must run before any execute call, because execute looks up the pool by this same name;
   * rejected submissions go to RejectedAsyncTasksHandler.
   */
  public static void init() throws Exception {
    RejectedAsyncTasksHandler handler = new RejectedAsyncTasksHandler();
    TaskExecutor.newExecutor("AsyncTaskExecutor", 5, 10, handler);
  }

  /**
   * Loads the tasks configured for this operation on this resource and submits them without
   * waiting for results.
   */
  public static void execute(String sharedBy, Long resourceId, ResourceType resourceType, Context context,
      Operation operation, AsyncTaskContext asyncTaskContext) throws Exception {
    List<AsyncTask> tasks = getTasks(sharedBy, resourceId, resourceType, context, operation, asyncTaskContext);
    execute(tasks, false);
  }

  /**
   * Runs only tasks that are not yet submitted and report they can be. With wait true, each task
   * blocks for up to its timeout in milliseconds. With wait false, a task is marked SUCCESS as
   * soon as it is submitted, before it has run.
   */
  public static void execute(List<AsyncTask> tasks, boolean wait) throws Exception {
    // The thread name is swapped so log lines carry the owner, and the finally block restores it
    // even when a rollback throws.
    String oldThreadName = Thread.currentThread().getName();
    String newThreadName = getNewThreadName();
    if(newThreadName != null){
      Thread.currentThread().setName(newThreadName);
    }
    try {
      TaskExecutor executor = TaskExecutor.getExecutor("AsyncTaskExecutor");
      for (AsyncTask task : tasks) {
        if (!task.isSubmitted() && task.canBeSubmitted()) {
          Future result = null;
          if (task instanceof AsyncMethod) {
            AsyncMethod method = (AsyncMethod) task;
            result = executor.submit(method);
            // Splits the catch below: a throw before the status becomes SUCCESS cancels the task
            // and rolls back, while a later throw from the callback or next tasks is only logged.
            boolean succeeded = false;
            try {
              if (wait) {
                // A timeout or an exception from the task itself lands in the catch with succeeded
                // still false.
                result.get(task.getTimeout(), TimeUnit.MILLISECONDS);
                task.setStatus(AsyncTask.Status.SUCCESS);
                succeeded = true;
                method.callback();
              } else {
                task.setStatus(AsyncTask.Status.SUCCESS);
                succeeded = true;
                method.callback();
              }
              List<AsyncTask> nextTasks = method.getNextTasks();
              // Next tasks run with the same wait flag, so a chain given false is submitted stage
              // after stage without any stage waiting for the one before.
              execute(nextTasks, wait);
            } catch (Throwable t) {
              if (succeeded) {
                LOGGER.log(Level.SEVERE, "Error", t);
              } else {
                // Cancelling with true interrupts the task if it is still running, so a timed-out
                // task does not keep working after it is marked FAILURE.
                result.cancel(true);
                task.setStatus(AsyncTask.Status.FAILURE);
                List<AsyncTask> prevTasks = method.getPreviousTasks();
                // Any exception thrown while rolling back leaves this catch and ends the whole
                // execute call, so the remaining tasks in the list are not submitted.
                rollback(prevTasks);
              }
            }

          } else if (task instanceof AsyncFunction) {
            AsyncFunction function = (AsyncFunction) task;
            result = executor.submit(function);
            boolean succeeded = false;
            try {
              if (wait) {
                // The function's result is only read in wait mode, so its callback never runs when
                // wait is false.
                Object res = result.get(task.getTimeout(), TimeUnit.MILLISECONDS);
                task.setStatus(AsyncTask.Status.SUCCESS);
                succeeded = true;
                function.callback(res);
              } else {
                task.setStatus(AsyncTask.Status.SUCCESS);
                succeeded = true;
              }
              List<AsyncTask> nextTasks = function.getNextTasks();
              execute(nextTasks, wait);
            } catch (Throwable t) {
              if (succeeded) {
                LOGGER.log(Level.SEVERE, "Error", t);
              } else {
                result.cancel(true);
                task.setStatus(AsyncTask.Status.FAILURE);
                List<AsyncTask> prevTasks = function.getPreviousTasks();
                rollback(prevTasks);
              }
            }
          }
        }
      }
    } finally{
      Thread.currentThread().setName(oldThreadName);
    }
  }

  /**
   * Builds a name like screenName##AsyncTaskExecutor##1700000000000. It returns null when there is
   * no owner ZUID or when any lookup throws, and the caller then keeps the current name.
   */
  private static String getNewThreadName() {
    try {
      Long zuID = AppCreatorUtil.getOwnerZuid();
      return zuID != null ? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##AsyncTaskExecutor##" + System.currentTimeMillis() : null;
    } catch (Throwable t) {
      LOGGER.log(Level.SEVERE, "Error", t);
    }
    return null;
  }

  /**
   * Depth-first walk over the predecessor graph: each executed task goes ROLLINGBACK, rolls back,
   * goes ROLLEDBACK, and only then are its own predecessors visited. The first task that never
   * executed stops the walk with an exception, so tasks already rolled back stay that way and the
   * rest are left untouched. An empty list does nothing.
   */
  private static void rollback(List<AsyncTask> tasks) throws Exception {
    for (AsyncTask task : tasks) {
      if (task.isExecuted()) {
        task.setStatus(AsyncTask.Status.ROLLINGBACK);
        task.rollback();
        task.setStatus(AsyncTask.Status.ROLLEDBACK);
        List<AsyncTask> prevTasks = task.getPreviousTasks();
        rollback(prevTasks);
      } else {
        throw new Exception("task did not execute");
      }
    }
  }

  /**
   * Starts from ZC_Operation_Config and joins through Form_Operation_Task_Config to
   * ZC_Task_Config, selecting every column. The fetched DataObject therefore holds rows of all
   * three tables, which getTasks and createTasks both look up in memory.
   */
  private static SelectQuery getQuery() {
    Join[] joins = new Join[] { Form_Operation_Task_Config.getZcOperationConfigIdJoin(1),
        Form_Operation_Task_Config.getReversedZcTaskConfigIdJoin(1) };

    SelectQuery sq = new SelectQueryImpl(new Table("ZC_Operation_Config"));
    for (int i = 0; i < joins.length; i++) {
      sq.addJoin(joins[i]);
    }

    sq.addSelectColumn(new Column(null, "*"));
    return sq;
  }

  private static List<AsyncTask> getTasks(String sharedBy, Long resourceId, ResourceType resourceType, Context context,
      Operation operation, AsyncTaskContext asyncTaskContext) throws DataAccessException {
    SelectQuery sq = getQuery();

    // The four equality criteria are ANDed, so only task rows mapped to this exact operation,
    // type, context and form id are fetched.
    Criteria operCriteria = new Criteria(new Column("ZC_Operation_Config", "OPERATION_NAME"), operation.toValue(),
        0);
    operCriteria = operCriteria.and(new Criteria(new Column("ZC_Operation_Config", "RESOURCE_TYPE"), resourceType
        .toValue(), 0));
    operCriteria = operCriteria.and(new Criteria(new Column("ZC_Operation_Config", "CONTEXT"), context.toValue(),
        0));
    operCriteria = operCriteria.and(new Criteria(new Column("Form_Operation_Task_Config", "FORM_ID"), resourceId,
        0));
    sq.setCriteria(operCriteria);

    // Persistence is chosen by sharedBy, so the query reads that account's data.
    DataObject taskConfigDO = AppCreatorUtil.getPersistence(sharedBy).get(sq);
    List<AsyncTask> tasks = new ArrayList<AsyncTask>();

    // Iterates the joined ZC_Task_Config rows; a task linked to this operation more than once
    // appears once per distinct row.
    Iterator<Row> tasksItr = taskConfigDO.getRows("ZC_Task_Config");
    while (tasksItr.hasNext()) {
      Row taskRow = tasksItr.next();
      String taskName = (String) taskRow.get("TASK_NAME");
      Task taskType = Task.fromValue(taskName);
      switch (taskType) {
        // Add new case for your new Tasks
        // Create new AsyncMethod or AsyncFunction and build them according to your
        // requirement. Also add task dependencies to it.
        // Add the task or task dependent graph to tasks list. If you add a dependent
        // Task then in task executor it will be executed with the tasks dependent on it
        // If you want to execute a task parallelly you can add it directly to the list.
        case SITES_NOTIFICATION: {
          break;
        }
        case REPORT_SYNC: {
          break;
        }
      }
    }
    return tasks;
  }

  /**
   * Wraps the single resource and task in one-element lists so both entry points share one code
   * path and one update.
   */
  public static void createTask(String sharedBy, Long resourceId, ResourceType resourceType, Context context,
      Operation operation, Task task) throws DataAccessException {
    createTasks(sharedBy, Arrays.asList(new Long[] { resourceId }), resourceType, context, operation, Arrays
        .asList(new Task[] { task }));
  }

  public static void createTasks(String sharedBy, List<Long> resourceIds, ResourceType resourceType, Context context,
      Operation operation, List<Task> tasks) throws DataAccessException {

    List<String> taskNames = new ArrayList<String>();

    for(Task task : tasks) {
      taskNames.add(task.toValue());
    }
    
    // The criteria leave out FORM_ID, so the DataObject holds this operation config together with
    // its mappings for every form, and existing rows can be reused instead of inserted again.
    SelectQuery sq = getQuery();
    Criteria operationConfigCr = new Criteria(new Column("ZC_Operation_Config", "OPERATION_NAME"), operation
        .toValue(), 0);
    operationConfigCr = operationConfigCr.and(new Criteria(new Column("ZC_Operation_Config", "RESOURCE_TYPE"),
        resourceType.toValue(), 0));
    operationConfigCr = operationConfigCr.and(new Criteria(new Column("ZC_Operation_Config", "CONTEXT"), context
        .toValue(), 0));

    sq.setCriteria(operationConfigCr);

    DataObject operationConfigsDO = AppCreatorUtil.getPersistence(sharedBy).get(sq);

    // Searches the fetched rows with the same criteria; a config that does not exist yet is
    // created in memory and inserted by the final update.
    Row operationConfigRow = operationConfigsDO.getRow("ZC_Operation_Config", operationConfigCr);
    if (operationConfigRow == null) {
      operationConfigRow = new Row("ZC_Operation_Config");
      operationConfigRow.set("OPERATION_NAME", operation.toValue());
      operationConfigRow.set("CONTEXT", context.toValue());
      operationConfigRow.set("RESOURCE_TYPE", resourceType.toValue());
      operationConfigsDO.addRow(operationConfigRow);
    }
    // The id read here is written into each new mapping row, so every mapping points at this one
    // operation config row.
    Object operationConfigId = operationConfigRow.get("ZC_OPERATION_CONFIG_ID");

    // Caches one Criteria per task name, so 3 resource ids with 2 task names run 6 iterations but
    // build only 2 Criteria.
    Map<String, Criteria> taskConfigCrMap = new HashMap<String, Criteria>();

    for (Long resourceId : resourceIds) {
      for (String taskName : taskNames) {

        // taskNames changes every time and so taskConfig will be either inserted or
        // selected
        // If it is new insert a new one else select it to insert only new mappings
        Criteria taskConfigCr = null;
        if (taskConfigCrMap.containsKey(taskName)) {
          taskConfigCr = taskConfigCrMap.get(taskName);
        } else {
          taskConfigCr = new Criteria(new Column("ZC_Task_Config", "TASK_NAME"), taskName, 0);
          taskConfigCrMap.put(taskName, taskConfigCr);
        }

        // The lookup only covers task config rows that came back with the joined query or were
        // added earlier in this loop.
        Row taskConfigRow = operationConfigsDO.getRow("ZC_Task_Config", taskConfigCr);
        if (taskConfigRow == null) {
          taskConfigRow = new Row("ZC_Task_Config");
          taskConfigRow.set("TASK_NAME", taskName);
          operationConfigsDO.addRow(taskConfigRow);
        }
        Object taskConfigId = taskConfigRow.get("ZC_TASK_CONFIG_ID");

        Criteria formOperationTaskConfigCr;
        Row formOperationTaskConfigRow;
        switch (resourceType) {
          // Criteria and Row set have to be done in the DO for Task Mapping
          // That is, Form_Operation_Task_Config
          case FORM:
            // A mapping is keyed by task config, operation config and form id together, so a row
            // is added only when that exact triple is not already among the fetched rows.
            formOperationTaskConfigCr = new Criteria(new Column("Form_Operation_Task_Config", "ZC_TASK_CONFIG_ID"),
                taskConfigId, 0);
            formOperationTaskConfigCr = formOperationTaskConfigCr.and(new Criteria(new Column(
                "Form_Operation_Task_Config", "ZC_OPERATION_CONFIG_ID"), operationConfigId, 0));
            formOperationTaskConfigCr = formOperationTaskConfigCr.and(new Criteria(new Column(
                "Form_Operation_Task_Config", "FORM_ID"), resourceId, 0));
            formOperationTaskConfigRow = operationConfigsDO
                .getRow("Form_Operation_Task_Config", formOperationTaskConfigCr);

            if (formOperationTaskConfigRow == null) {
              formOperationTaskConfigRow = new Row("Form_Operation_Task_Config");
              formOperationTaskConfigRow.set("FORM_ID", resourceId);
              formOperationTaskConfigRow.set("ZC_OPERATION_CONFIG_ID", operationConfigId);
              formOperationTaskConfigRow.set("ZC_TASK_CONFIG_ID", taskConfigId);
              operationConfigsDO.addRow(formOperationTaskConfigRow);
            }
            break;
          // No mapping row is written for VIEW, though the operation and task config rows added
          // above are still saved.
          case VIEW:
            break;
        }
      }
    }
    // A single update writes every row added above, so when nothing was added nothing new is
    // inserted.
    AppCreatorUtil.getPersistence(sharedBy).update(operationConfigsDO);
  }
}
