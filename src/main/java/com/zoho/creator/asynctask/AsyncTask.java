/*
 * Base type shared by AsyncMethod and AsyncFunction, holding what the executor needs: owner,
 * resource, context, operation, status and links to other tasks. Tasks form a graph through
 * previousTasks and nextTasks. A task is eligible only when every previous task has reached
 * SUCCESS. Next tasks are run after it. On failure, rollback() is called on the previous tasks.
 * Status is read by the executor to decide submission and rollback. It is set only through
 * setStatus.
 */
package com.zoho.creator.asynctask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AsyncTask {

  private AsyncTaskContext asyncTaskContext;

  private String sharedBy;
  private Long resourceId;
  private AsyncTaskExecutor.ResourceType resourceType;
  private AsyncTaskExecutor.Context context;
  private AsyncTaskExecutor.Operation operation;

  protected enum Action {
    EXECUTE, ROLLBACK
  };

  private Action action;

  /**
   * Tasks listed here must all reach SUCCESS before this one can be submitted; both lists are
   * created on the first add, so they are null until then.
   */
  List<AsyncTask> previousTasks; // Task -> { Task1, Task2 }
  List<AsyncTask> nextTasks; // Task -> { Task1, Task2 }
  
  public enum Status {
    INSTANTIATED, SUBMITTED, EXECUTING, SUCCESS, FAILURE, ROLLEDBACK, ROLLINGBACK
  }

  public Status status;

  public AsyncTask() {
  }

  public AsyncTaskContext getAsyncTaskContext() {
    return asyncTaskContext;
  }

  protected void setAsyncTaskContext(AsyncTaskContext asyncTaskContext) {
    this.asyncTaskContext = asyncTaskContext;
  }

  public String getSharedBy() {
    return sharedBy;
  }

  protected void setSharedBy(String sharedBy) {
    this.sharedBy = sharedBy;
  }

  public Long getResourceId() {
    return resourceId;
  }

  protected void setResourceId(Long resourceId) {
    this.resourceId = resourceId;
  }

  public AsyncTaskExecutor.ResourceType getResourceType() {
    return resourceType;
  }

  protected void setResourceType(AsyncTaskExecutor.ResourceType resourceType) {
    this.resourceType = resourceType;
  }

  public AsyncTaskExecutor.Context getContext() {
    return context;
  }

  protected void setContext(AsyncTaskExecutor.Context context) {
    this.context = context;
  }

  public AsyncTaskExecutor.Operation getOperation() {
    return operation;
  }

  protected void setOperation(AsyncTaskExecutor.Operation operation) {
    this.operation = operation;
  }

  protected void addPreviousTask(AsyncTask dependsOnTask) {
    if(previousTasks == null){
      previousTasks = new ArrayList<AsyncTask>();
    }
    previousTasks.add(dependsOnTask);
  }

  /**
   * Returns the live list, not a copy, or an immutable empty list when nothing was added.
   */
  protected List<AsyncTask> getPreviousTasks() {
    return previousTasks != null ? previousTasks : Collections.<AsyncTask>emptyList();
  }

  protected boolean isPreviousTask(AsyncTask task) {
    return previousTasks != null ? previousTasks.contains(task) : false;
  }

  protected void addNextTask(AsyncTask nextTask) {
    if(nextTasks == null){
      nextTasks = new ArrayList<AsyncTask>();
    }
    nextTasks.add(nextTask);
  }
  
  protected boolean isNextTask(AsyncTask task) {
    return nextTasks != null ? nextTasks.contains(task) : false;
  }

  protected List<AsyncTask> getNextTasks() {
    return nextTasks != null ? nextTasks : Collections.<AsyncTask>emptyList();
  }

  /**
   * True when every previous task has status SUCCESS, and true with no previous tasks at all; for
   * example, previous tasks in SUCCESS and FAILURE give false.
   */
  protected boolean canBeSubmitted() {
    List<AsyncTask> previousTasks = getPreviousTasks();
    for(AsyncTask task : previousTasks) {
      if(!task.isSuccess()) {
        return false;
      }
    }
    return true;
  }

  protected boolean isSuccess() {
    return this.status.equals(Status.SUCCESS);
  }

  public abstract long getTimeout();
  
  public void rollback() {

  }
  
  protected void setAction(Action action) {
    this.action = action;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  /**
   * Counts both SUCCESS and FAILURE as executed, which is the check the executor's rollback makes
   * before undoing a task.
   */
  public boolean isExecuted() {
    return status.equals(Status.SUCCESS) || status.equals(Status.FAILURE);
  }

  public boolean isRolledBack() {
    return status.equals(Status.ROLLEDBACK);
  }
  
  public boolean isSubmitted(){
    return status.equals(Status.SUBMITTED);
  }
}
