/*
 * Stores and reads the steps of one agent execution in the Cassandra table agent_execution_step of
 * keyspace zcreator_r2. Every query is narrowed by the handler's conversation ID, a bucket derived
 * from the execution ID, and the execution ID. addStep and updateStep both pass validateStep and
 * then insertStep, so an update rewrites the whole row rather than changing single columns.
 * addStep gives the row a fresh one-year TTL. updateStep passes only what is left of that year,
 * counted from the step ID read as a creation time in milliseconds. Each call builds its own
 * QueryWrapper and uses LOCAL_ONE for reads and writes.
 */
package com.zoho.creator.agent.conversation;

import com.datastax.oss.driver.api.core.cql.Row;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.agent.conversation.pojo.AgentExecutionStep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class ExecutionHandlerImpl implements ExecutionHandler {
  private static final Logger LOGGER = Logger.getLogger(ExecutionHandlerImpl.class.getName());
  /**
   * 365 days, which is 31,536,000 seconds; a row written by addStep expires after this long.
   */
  private static final int TTL_IN_SEC = (int) TimeUnit.DAYS.toSeconds(365);
  /**
   * fetchSteps returns at most this many rows, and any further steps of the execution are not
   * read.
   */
  private static final int MAX_STEP_FETCH_LIMIT = 200;
  /**
   * 30 days, which is 2,592,000,000 ms; this is the width of the bucket an execution ID falls
   * into.
   */
  private static final long BUCKET_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30);
  /**
   * LOCAL_ONE needs an answer from only one replica in the local data center.
   */
  private static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
  private static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;

  private final long conversationId;
  private final long executionId;
  /**
   * Fixed for the life of the handler, so every row it writes and every query it runs target the
   * same bucket.
   */
  private final long bucketId;

  /**
   * Initialise an execution handler for a specific conversation and execution.
   */
  ExecutionHandlerImpl(long conversationId, long executionId) {
    this.conversationId = conversationId;
    this.executionId = executionId;
    // Reads the execution ID as milliseconds: 5,000,000,000 / 2,592,000,000 gives bucket 1, while
    // IDs 0 to 2,591,999,999 all land in bucket 0.
    this.bucketId = executionId / BUCKET_INTERVAL_MILLIS;
  }

  /**
   * Add an execution step to the conversation during execution.
   *
   * @param step
   *          The execution step to add.
   */
  @Override
  public void addStep(AgentExecutionStep step) throws Exception {
    // The checks run before any write, so a rejected step leaves the table untouched.
    validateStep(step);
    insertStep(step, TTL_IN_SEC);
  }

  /**
   * Fetch all steps for this execution from the conversation.
   *
   * @return List of AgentExecutionStep objects for the current execution.
   */
  @Override
  public List<AgentExecutionStep> fetchSteps() throws Exception {
    SelectQuery selectQuery = new SelectQuery(
        "zcreator_r2",
        "agent_execution_step");
    selectQuery.addCondition("conversation_id", this.conversationId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.addCondition("bucket_id", this.bucketId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.addCondition("execution_id", this.executionId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.setLimit(MAX_STEP_FETCH_LIMIT);
    selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
    CassandraResultSet resultSet = queryWrapper.execute(selectQuery);
    List<Row> rows = resultSet.getData();
    List<AgentExecutionStep> steps = new ArrayList<>();
    // A null row list is treated as no steps, so the caller always gets a list and never null.
    if (rows != null) {
      for (Row row : rows) {
        steps.add(toStep(row));
      }
    }
    return steps;
  }

  /**
   * Fetch a specific execution step by step ID.
   *
   * @param stepId
   *          The step_id to fetch.
   */
  @Override
  public AgentExecutionStep fetchStep(long stepId) throws Exception {
    SelectQuery selectQuery = new SelectQuery(
        "zcreator_r2",
        "agent_execution_step");
    selectQuery.addCondition("conversation_id", this.conversationId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.addCondition("bucket_id", this.bucketId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.addCondition("execution_id", this.executionId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    // Adding step_id as a fourth condition narrows the query to one step; only the first returned
    // row is used.
    selectQuery.addCondition("step_id", stepId, SelectQuery.ComparisonConstants.EQUAL_TO);
    selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
    CassandraResultSet resultSet = queryWrapper.execute(selectQuery);
    List<Row> rows = resultSet.getData();
    if (rows != null && !rows.isEmpty()) {
      return toStep(rows.get(0));
    }
    // A missing step yields null rather than an exception.
    return null;
  }

  /**
   * Update an existing execution step in the conversation.
   *
   * @param step
   *          The execution step to update.
   */
  @Override
  public void updateStep(AgentExecutionStep step) throws Exception {
    validateStep(step);
    // Example: a step ID 10 days in the past gives 864,000 elapsed seconds and a TTL of
    // 30,672,000. An ID more than a year old throws here, before any write.
    int remainingTtl = computeRemainingTtl(step.getStepId());
    insertStep(step, remainingTtl);
  }

  /**
   * Delete a specific execution step by step ID.
   *
   * @param stepId
   *          The step_id to delete.
   */
  @Override
  public void deleteStep(long stepId) throws Exception {
    DeleteQuery deleteQuery = new DeleteQuery(
        "zcreator_r2",
        "agent_execution_step");
    // Uses the same four conditions as fetchStep, so it targets the row that fetchStep would
    // return for this ID.
    deleteQuery.addCondition("conversation_id", this.conversationId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.addCondition("bucket_id", this.bucketId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.addCondition("execution_id", this.executionId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.addCondition("step_id", stepId, SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
    queryWrapper.execute(deleteQuery);
  }

  /**
   * Delete all execution steps for this execution from the conversation.
   */
  @Override
  public void deleteSteps() throws Exception {
    // With no step_id condition, this removes every step of the execution, including any beyond
    // the 200 that fetchSteps reads.
    DeleteQuery deleteQuery = new DeleteQuery(
        "zcreator_r2",
        "agent_execution_step");
    deleteQuery.addCondition("conversation_id", this.conversationId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.addCondition("bucket_id", this.bucketId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.addCondition("execution_id", this.executionId,
        SelectQuery.ComparisonConstants.EQUAL_TO);
    deleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
    queryWrapper.execute(deleteQuery);
  }

  private static int computeRemainingTtl(long createdTimeMillis) {
    long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - createdTimeMillis);
    int remaining = (int) (TTL_IN_SEC - elapsedSeconds);
    // Zero is rejected as well, because a Cassandra TTL of 0 means the row never expires.
    if (remaining <= 0) {
      throw new IllegalArgumentException(
          "TTL has already expired for record created at " + createdTimeMillis);
    }
    return remaining;
  }

  /**
   * Type and status must be non-null because insertStep calls getValue on both; input and output
   * may be null.
   */
  private void validateStep(AgentExecutionStep step) {
    if (step == null) {
      throw new IllegalArgumentException("AgentExecutionStep cannot be null");
    }
    if (step.getStepId() == 0) {
      throw new IllegalArgumentException("Step ID cannot be 0");
    }
    if (step.getType() == null) {
      throw new IllegalArgumentException("Step type cannot be null");
    }
    if (step.getStatus() == null) {
      throw new IllegalArgumentException("Status cannot be null");
    }
  }

  private void insertStep(AgentExecutionStep step, int ttl) throws Exception {
    InsertQuery insertQuery = new InsertQuery(
        "zcreator_r2",
        "agent_execution_step");
    // Names and values are matched by position, so both arrays must keep the same order.
    insertQuery.setNames(new String[] {
        "conversation_id",
        "bucket_id",
        "execution_id",
        "step_id",
        "step_type",
        "input",
        "output",
        "status"});
    insertQuery.setValues(new Object[] {
        this.conversationId,
        this.bucketId,
        this.executionId,
        step.getStepId(),
        step.getType().getValue(),
        step.getInput(),
        step.getOutput(),
        step.getStatus().getValue()});
    // A CQL INSERT overwrites any row with the same key, and the TTL applies to the columns
    // written here.
    insertQuery.setTtlInSec(ttl);
    insertQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
    QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
    queryWrapper.execute(insertQuery);
  }

  /**
   * bucket_id is not read back; step_type and status are stored as ints and turned back into enums
   * through fromValue.
   */
  private AgentExecutionStep toStep(Row row) {
    AgentExecutionStep step = new AgentExecutionStep();
    step.setConversationId(row.getLong("conversation_id"));
    step.setExecutionId(row.getLong("execution_id"));
    step.setStepId(row.getLong("step_id"));
    step.setType(AgentExecutionStep.Type.fromValue(row.getInt("step_type")));
    step.setInput(row.getString("input"));
    step.setOutput(row.getString("output"));
    step.setStatus(AgentExecutionStep.Status.fromValue(row.getInt("status")));
    return step;
  }
}
