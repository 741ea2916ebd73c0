package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * RecordCursorTokenizer is used to generate the new record cursor to return to the client or parse the incoming record cursor to retrieve the query id and etc
 * <br/><b> The generated record cursor is in the format "queryIdentifierElapsedTime_queryIdentifierRandomInt_recordCursorElapsedTimeInMins_batchNumber".
 * Then this format is encrypted using CreatorEncryptAgent and returned back as cursor </b>
 */
public class RecordCursorTokenizer {

    private static final Logger LOGGER = Logger.getLogger(RecordCursorTokenizer.class.getName());

    private final String recordCursor;
    private final String queryIdentifier;
    private final long queryIdentifierElapsedTime;
    private final int queryIdentifierRandomInt;
    private final long recordCursorElapsedTimeInMins;
    private final int batchNo;

    // Parses the given record cursor and stores the parsed information so that we can use getter method to get the information
    public RecordCursorTokenizer(String recordCursorEnc) throws Exception {
        try {
            // This version must match the one passed to encrypt in getEncryptedRecordCursor, or
            // cursors issued there will not decrypt here.
            recordCursor = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursorEnc, 1); // Version is hardcoded to 1
        } catch (Exception ex) {
            // A decryption failure maps to EAR_EXCEPTION and a parse failure below maps to
            // INVALID_RECORD_CURSOR, so callers can tell the two apart.
            LOGGER.log(Level.SEVERE, "Exception on RecordCursor EAR , Exception : {0} , {1}", new Object[]{ex, CPAUtil.getStackTraces(ex.getStackTrace())});
            throw new CursorException(CursorException.ErrorCode.EAR_EXCEPTION, ex);
        }

        try {
            // Expects four parts: elapsed millis, random int, minutes and batch number. Fewer
            // parts throw ArrayIndexOutOfBoundsException, caught below; extra parts are ignored.
            // Example: "1000_42_5_3" gives identifier "1000_42", 5 minutes, batch 3.
            String[] recordCursorComponents = recordCursor.split("_");

            queryIdentifierElapsedTime = Long.parseLong(recordCursorComponents[0]);
            queryIdentifierRandomInt = Integer.parseInt(recordCursorComponents[1]);
            // Rebuilt from the first two parts so it matches the form generateQueryIdentifier
            // produces.
            this.queryIdentifier = CPAUtil.concatenate(recordCursorComponents[0], "_", recordCursorComponents[1]);
            recordCursorElapsedTimeInMins = Long.parseLong(recordCursorComponents[2]);
            batchNo = Integer.parseInt(recordCursorComponents[3]);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception on RecordCursor Processing , RecordCursor : {0}, Exception : {1} , {2}", new Object[] {recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())});
            throw new CursorException(CursorException.ErrorCode.INVALID_RECORD_CURSOR, ex);
        }
    }

    // Generates the record cursor with the given query identifier and batch number and stores them so that we can use getter methods to get the information
    public RecordCursorTokenizer(String queryIdentifier, int batchNo) {
        this.queryIdentifier = queryIdentifier;
        // The identifier must be in elapsed_random form. Anything else throws a runtime exception
        // here that is not wrapped in CursorException.
        String[] queryIdentifierComponents = this.queryIdentifier.split("_");
        queryIdentifierElapsedTime = Long.parseLong(queryIdentifierComponents[0]);
        queryIdentifierRandomInt = Integer.parseInt(queryIdentifierComponents[1]);
        // 1577817000000L is the base time the elapsed millis are counted from
        long recordCursorElapsedTime = System.currentTimeMillis() - 1577817000000L - queryIdentifierElapsedTime;
        // The base time must equal the one in CRCacheUtil.generateQueryIdentifier, or the minutes
        // are skewed. Example: an identifier made 150,000 ms ago gives 150000 / 60000 = 2 minutes,
        // truncated.
        recordCursorElapsedTimeInMins = recordCursorElapsedTime/ 60_000L;
        this.batchNo = batchNo;
        // Same four-part layout that the parsing constructor reads back.
        recordCursor = CPAUtil.concatenate(queryIdentifier, "_", String.valueOf(recordCursorElapsedTimeInMins), "_", String.valueOf(this.batchNo));
    }

    // Returns the record cursor in the encrypted format
    public String getEncryptedRecordCursor() throws Exception {
        try {
            return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR, recordCursor, 1); // Version is hardcoded to 1
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception on RecordCursor EAR , recordCursor : {0}, Exception : {1} , {2}", new Object[]{recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())});
            throw new CursorException(CursorException.ErrorCode.EAR_EXCEPTION, ex);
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
