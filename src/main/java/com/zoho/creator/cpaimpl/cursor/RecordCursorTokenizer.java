/*
 * A record cursor in the plain form "queryMillis_random_elapsedMins_batchNo", which travels
 * between requests as a token encrypted with the CURSOR service key. One constructor decrypts and
 * splits an incoming token. The other builds the string from a query identifier and a batch
 * number, after which getEncryptedRecordCursor produces the token. All fields are final and set
 * once in whichever constructor runs. Failures surface as CursorException, coded for either an
 * encryption fault or a malformed cursor.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCursorTokenizer {

  private static final Logger LOGGER =
      Logger.getLogger(RecordCursorTokenizer.class.getName());

  private final String recordCursor;
  private final String queryIdentifier;
  /**
   * Milliseconds counted from the same base that CRCacheUtil.generateQueryIdentifier uses.
   */
  private final long queryIdentifierElapsedTime;
  private final int queryIdentifierRandomInt;
  /**
   * Whole minutes between the creation of the query identifier and the building of this cursor.
   */
  private final long recordCursorElapsedTimeInMins;
  private final int batchNo;

  /**
   * When trying use existing record cursor
   */
  public RecordCursorTokenizer(String recordCursorEnc) throws Exception {
    // Decryption errors are logged and rethrown as ENCRYPT_AGENT_EXCEPTION, which keeps them apart
    // from the INVALID_RECORD_CURSOR raised by the parsing below.
    try {
      recordCursor =
          CreatorEncryptAgent.decrypt(
              CreatorEncryptAgent.ServiceKey.CURSOR, recordCursorEnc, 1);

    } catch (Exception ex) {
      LOGGER.log(
          Level.SEVERE,
          new StringBuilder("Exception on RecordCursor EAR , Exception : {0} , {1}")
              .toString(),
          new Object[] {ex, CPAUtil.getStackTraces(ex.getStackTrace())});

      throw new CursorException(CursorException.InternalErrorCode.ENCRYPT_AGENT_EXCEPTION, ex);
    }
    try {
      // Needs at least four parts; fewer raise ArrayIndexOutOfBoundsException, caught below as
      // INVALID_RECORD_CURSOR. Extra parts are ignored. Example: "1234567_42_5_3" gives elapsed
      // 1234567, random 42, identifier "1234567_42", 5 minutes and batch 3.
      String[] recordCursorComponents = recordCursor.split("_");
      queryIdentifierElapsedTime = Long.parseLong(recordCursorComponents[0]);
      queryIdentifierRandomInt = Integer.parseInt(recordCursorComponents[1]);

      // Rebuilt from the first two parts so it matches the string generateQueryIdentifier
      // produced.
      queryIdentifier =
          CPAUtil.concatenate(
              new String[] {recordCursorComponents[0], "_", recordCursorComponents[1]});

      recordCursorElapsedTimeInMins = Long.parseLong(recordCursorComponents[2]);
      batchNo = Integer.parseInt(recordCursorComponents[3]);
      return;
    } catch (Exception ex) {
      LOGGER.log(
          Level.SEVERE,
          new StringBuilder(
                  "Exception on RecordCursor Processing , RecordCursor : {0}, Exception : {1} , {2}")
              .toString(),
          new Object[] {recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())});

      throw new CursorException(CursorException.InternalErrorCode.INVALID_RECORD_CURSOR, ex);
    }
  }

  /**
   * When generating the record cursor
   */
  public RecordCursorTokenizer(String queryIdentifier, int batchNo) {
    // The identifier must be "number_number". Parse errors here are not wrapped and propagate as
    // NumberFormatException or ArrayIndexOutOfBoundsException.
    this.queryIdentifier = queryIdentifier;
    String[] queryIdentifierComponents = this.queryIdentifier.split("_");
    queryIdentifierElapsedTime = Long.parseLong(queryIdentifierComponents[0]);
    queryIdentifierRandomInt = Integer.parseInt(queryIdentifierComponents[1]);
    // Subtracting both the base and the identifier's own millis leaves the time since the query
    // began. Example: 90000 ms becomes 1 minute, because the integer division truncates.
    long recordCursorElapsedTime =
        System.currentTimeMillis() - 1577817000000L - queryIdentifierElapsedTime;
    recordCursorElapsedTimeInMins = recordCursorElapsedTime / (60 * 1000);
    this.batchNo = batchNo;

    recordCursor =
        CPAUtil.concatenate(
            new String[] {
              queryIdentifier, "_", String.valueOf(recordCursorElapsedTimeInMins), "_",
              String.valueOf(this.batchNo)
            });
  }

  /**
   * The result is the token that the String constructor accepts and decrypts.
   */
  public String getEncryptedRecordCursor() throws Exception {
    try {
      return CreatorEncryptAgent.encrypt(
          CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1);

    } catch (Exception ex) {
      LOGGER.log(
          Level.SEVERE,
          new StringBuilder("Exception on RecordCursor EAR , recordCursor : {0}, Exception : {1} , {2}")
              .toString(),
          new Object[] {recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())});
      throw new CursorException(CursorException.InternalErrorCode.ENCRYPT_AGENT_EXCEPTION, ex);
    }
  }

  public String getRecordCursor() {
    return recordCursor;
  }

  public String getQueryIdentifier() {
    return queryIdentifier;
  }

  public long getQueryIdentifierElapsedTime() {
    return queryIdentifierElapsedTime;
  }

  public int getQueryIdentifierRandomInt() {
    return queryIdentifierRandomInt;
  }

  public long getRecordCursorElapsedTimeInMins() {
    return recordCursorElapsedTimeInMins;
  }

  public int getBatchNo() {
    return batchNo;
  }
}
