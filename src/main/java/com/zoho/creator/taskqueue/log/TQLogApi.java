/*
 * Abstract access-log API with one process-wide instance. That instance is created reflectively
 * from TQLogApiImpl when the class is first initialized, and getInstance returns it. If creation
 * fails, the error is logged and rethrown, so class initialization fails and the class cannot be
 * used.
 */
package com.zoho.creator.taskqueue.log;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class TQLogApi {
  private static final TQLogApi INSTANCE;
  protected static final String TASK_QUEUE_RESOURCE = "event_pipeline";
  private static final Logger LOGGER;

  static {
    // LOGGER is assigned before the try so that the catch block can log with it.
    LOGGER = Logger.getLogger(TQLogApi.class.getName());
    try {
      INSTANCE = (TQLogApi) Class.forName("com.zoho.creator.taskqueue.log.TQLogApiImpl").newInstance();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
      throw new RuntimeException(e);
    }
  }

  public static TQLogApi getInstance() {
    return INSTANCE;
  }

  public abstract void initAccessLog();

  public abstract AccessLog getAccessLog();

  public abstract void fillAndSendAccessLog(
          Long taskId,
          String resourceName,
          JSONObject payload,
          Integer statusCode,
          String errorMsg
  );

  public abstract void completeAccessLog();
}
