/*
 * Holds one sync event for an account and turns its JSON payload into entries in its own
 * RecordOperations store. For user-data changes, the payload has sections keyed by operation code.
 * The delete section maps form id to an object of pk to link id, while the add and update sections
 * map form id to an array of pks. For relational changes, each key is an operation code whose
 * value is a table name. Any other change type raises IllegalStateException. JSON errors are
 * logged and rethrown unchecked, and entries added before the failure stay in the store.
 */
package com.zoho.creator.userdatasync;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSyncInfo
{
    private static final Logger LOGGER = Logger.getLogger(RecordSyncInfo.class.getName());
    protected final Long accountId;
    protected final Long time;
    protected final Integer randomValue;
    protected final Integer changeType;
    /**
     * Created per instance and filled in place by addRecordOperations. Callers reach it through
     * getRecordOperations and drain it there.
     */
    protected final RecordOperations recordOperations;

    public RecordSyncInfo(Long accountId, Long time, Integer randomValue, Integer changeType)
    {
        this.accountId = accountId;
        this.time = time;
        this.randomValue = randomValue;
        this.changeType = changeType;
        this.recordOperations = new RecordOperations();
    }

    public RecordOperations getRecordOperations()
    {
        return recordOperations;
    }

    public Long getAccountId()
    {
        return accountId;
    }

    public void addRecordOperations(JSONObject recordDetails)
    {
        if (changeType.equals(RecordSyncUtil.USERDATA_CHANGE))
        {
            // optJSONObject yields null when the section is absent or not an object, so a payload
            // may carry any subset of the three sections.
            JSONObject deletedRecordsJson = recordDetails.optJSONObject(
                    String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()));
            if (deletedRecordsJson != null)
            {
                // Keys arrive as strings and are parsed with Long.parseLong. A non-numeric key
                // throws NumberFormatException, which is not caught here and propagates.
                deletedRecordsJson.keys().forEachRemaining(formId ->
                    {
                        try
                        {
                            JSONObject deletedRecords = deletedRecordsJson.getJSONObject(formId);
                            deletedRecords.keys().forEachRemaining(pk ->
                                {
                                    try
                                    {
                                        // For example, a delete section of {"12": {"101": 7}}
                                        // records form 12, pk 101 and link id 7.
                                        recordOperations.addDeletedRecord(Long.parseLong(formId), Long.parseLong(pk), deletedRecords.getLong(pk));
                                    }
                                    catch (JSONException e1)
                                    {
                                        LOGGER.log(Level.SEVERE, "Exception :: ", e1);
                                        // The lambda cannot throw the checked JSONException, so it
                                        // is wrapped. The unchecked exception also ends
                                        // forEachRemaining, leaving the remaining keys
                                        // unprocessed.
                                        throw new RuntimeException(e1);
                                    }
                                });
                        } catch (JSONException e)
                        {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
            }

            JSONObject insertedRecordsJson = recordDetails.optJSONObject(
                    String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()));
            if (insertedRecordsJson != null)
            {
                insertedRecordsJson.keys().forEachRemaining(formId ->
                    {
                        try
                        {
                            // For example, {"12": [101, 102]} adds two inserted records for form
                            // 12. A value that is not an array throws JSONException.
                            JSONArray insertedRecordPks = insertedRecordsJson.getJSONArray(formId);
                            for (int i = 0; i < insertedRecordPks.length(); i++)
                            {
                                recordOperations.addInsertRecord(Long.parseLong(formId), insertedRecordPks.getLong(i));
                            }
                        }
                        catch (JSONException e)
                        {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
            }

            JSONObject updatedRecordsJson = recordDetails.optJSONObject(
                    String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()));
            if (updatedRecordsJson != null)
            {
                updatedRecordsJson.keys().forEachRemaining(formId ->
                    {
                        try
                        {
                            JSONArray updatedRecordPks = updatedRecordsJson.getJSONArray(formId);
                            for (int i = 0; i < updatedRecordPks.length(); i++)
                            {
                                recordOperations.addUpdatedRecord(Long.parseLong(formId), updatedRecordPks.getLong(i));
                            }
                        }
                        catch (JSONException e)
                        {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
            }
        }
        else if (changeType.equals(RecordSyncUtil.RELATIONAL_CHANGE))
        {
            // JSON object keys are unique, so a relational payload names at most one table per
            // operation code.
            recordDetails.keys().forEachRemaining(operation ->
            {
                try
                {
                    String tableName = recordDetails.getString(operation);
                    // A non-numeric operation key throws NumberFormatException, which is neither
                    // logged nor wrapped here.
                    int opr = Integer.parseInt(operation);

                    if (opr == RecordSyncUtil.RecordOperation.DROP_TABLE.getIntValue())
                    {
                        recordOperations.addDroppedTable(tableName);
                    }
                    else if (opr == RecordSyncUtil.RecordOperation.CREATE_TABLE.getIntValue())
                    {
                        recordOperations.addCreatedTable(tableName);
                    }
                    else if (opr == RecordSyncUtil.RecordOperation.ALTER_TABLE.getIntValue())
                    {
                        recordOperations.addAlteredTable(tableName);
                    }
                    else
                    {
                        // An unknown operation code is thrown directly rather than logged, and it
                        // escapes the JSONException handler below.
                        throw new IllegalStateException("Unsupported operation "+operation);
                    }
                }
                catch (JSONException e)
                {
                    // Logs the whole payload alongside the message to show which input failed.
                    LOGGER.log(Level.SEVERE, "Exception :: "+e.getMessage()+" Record details :: "+recordDetails, e);
                    throw new RuntimeException(e);
                }
            });
        }
        else
        {
            throw new IllegalStateException("Unsupported ChangeType " + changeType);
        }
    }

    public Integer getChangeType()
    {
        return changeType;
    }

    public Long getTime()
    {
        return time;
    }

    @Override
    public String toString()
    {
        // Reports only the store's current pending count, which falls as callers drain it, not its
        // contents.
        return "RecordSyncInfo{" + "recordOprStore=" + recordOperations.size() + ", accountId=" + accountId + ", time=" + time + ", randomValue=" + randomValue + ", changeType=" + changeType + '}';
    }
    
}
