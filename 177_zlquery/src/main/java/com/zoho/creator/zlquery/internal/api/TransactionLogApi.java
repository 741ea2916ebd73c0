/*
 * Writes transaction outcome records (completion time, transaction id, status) to a log-query
 * project. prepare() decides once whether logging is allowed and, if so, caches the project and
 * the transaction log type. write() does nothing unless that flag is set; otherwise it null-checks
 * its arguments, builds a JSON-backed record and puts it into the project. Call prepare() before
 * write(): until then the flag is false and every write is a silent no-op.
 */
package com.zoho.creator.zlquery.internal.api;

import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.LogType;
import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.commons.logquery.data.LogRecordBuilder;
import com.zoho.commons.logquery.data.LogRecordImpl;
import com.zoho.creator.zlquery.entity.CreatorLogType;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TransactionLogApi {

  private static final Logger LOGGER = Logger.getLogger(TransactionLogApi.class.getName());

  // Instance variables
  private LQProject lqProject;
  private LogType logType;
  private boolean isLqLoggingAllowed;
  private boolean prepared;

  /**
   * Runs its lookup at most once per instance because the flag is set before the try, so a failed
   * lookup is logged, not thrown, and never retried by later calls.
   */
  public void prepare() {
    if (prepared) {
      return;
    }
    prepared = true;
    try {
      isLqLoggingAllowed = ZLQueryMetaHelper.getInstance().isLqLoggingAllowed();
      if (isLqLoggingAllowed) {
        lqProject = ZLQueryMetaHelper.getInstance().getLqProject();
        logType = CreatorLogType.TRANSACTION_LOG.getLogTypeInfoProvider().getLQLogType();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, ErrorMessage.EXCEPTION_WHILE_GETTING_PROJECT, e);
    }
  }

  public void write(Long txnCompletionTime, UUID txnId, Status txnStatus)
      throws CreatorZLQueryException {

    // Also covers writes made before prepare(), since the field defaults to false.
    if (!isLqLoggingAllowed) {
      return;
    }

    // The null checks come first so that the toString and getNumValue calls in getLogRecord are
    // never reached with a null argument.
    validate(txnCompletionTime, txnId, txnStatus);

    try {
      // Any exception from building or storing the record, including a CreatorZLQueryException, is
      // wrapped in a new one carrying the write error message.
      lqProject.put(logType, getLogRecord(txnCompletionTime, txnId, txnStatus));
    } catch (Exception e) {
      throw new CreatorZLQueryException(ErrorMessage.EXCEPTION_WHILE_WRITING_TRANSACTION_STATUS,
          e);
    }
  }

  private void validate(Long tnxCompletionTime, UUID txnId, Status txnStatus)
      throws CreatorZLQueryException {

    checkNotNull(tnxCompletionTime, ErrorMessage.TRANSACTION_ID_CANNOT_BE_NULL);
    checkNotNull(txnId, ErrorMessage.TRANSACTION_ID_CANNOT_BE_NULL);
    checkNotNull(txnStatus, ErrorMessage.TRANSACTION_STATUS_CANNOT_BE_NULL);
  }

  private void checkNotNull(Object value, String errorMessage) throws CreatorZLQueryException {
    if (value == null) {
      throw new CreatorZLQueryException(errorMessage);
    }
  }

  private LogRecord getLogRecord(Long tnxCompletionTime, UUID transactionId, Status status)
      throws CreatorZLQueryException {

    LogRecordBuilder logRecordBuilder = new LogRecordImpl(new JSONObject());
    // Each record holds the time as a long, the id as its UUID string and the status as its
    // numeric code. For example, ROLLED_BACK is stored as 2.
    logRecordBuilder.setLong(Fields.TRANSACTION_COMPLETION_TIME, tnxCompletionTime);
    logRecordBuilder.setString(Fields.TRANSACTION_ID, transactionId.toString());
    logRecordBuilder.setInt(Fields.STATUS, status.getNumValue());
    return logRecordBuilder.build();
  }

  public enum Status {
    COMMITTED(1), ROLLED_BACK(2);

    private final int numValue;

    Status(int numValue) {
      this.numValue = numValue;
    }

    public int getNumValue() {
      return numValue;
    }

    /**
     * Scans the constants in order, so 1 returns COMMITTED, 2 returns ROLLED_BACK, and any other
     * value, such as 0, throws.
     */
    public static Status fromNumValue(int numValue) throws CreatorZLQueryException {
      for (Status status : values()) {
        if (status.getNumValue() == numValue) {
          return status;
        }
      }
      throw new CreatorZLQueryException("Invalid transaction status: " + numValue);
    }
  }

  /**
   * These are the keys under which getLogRecord stores each value in the written record.
   */
  public static class Fields {
    public static final String TRANSACTION_COMPLETION_TIME = "_zl_timestamp";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String STATUS = "status";
  }

  private static class ErrorMessage {

    private static final String EXCEPTION_WHILE_WRITING_TRANSACTION_STATUS =
        "Exception while writing the transaction status";
    private static final String EXCEPTION_WHILE_GETTING_PROJECT =
        "Exception while getting the project";
    private static final String TRANSACTION_ID_CANNOT_BE_NULL = "TransactionId cannot be null";
    private static final String TRANSACTION_STATUS_CANNOT_BE_NULL =
        "TransactionStatus cannot be null";
  }
}
