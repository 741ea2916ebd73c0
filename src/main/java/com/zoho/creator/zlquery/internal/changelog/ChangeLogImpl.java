/*
 * Presents a stored LogRecord as a ChangeLog and lets callers build such records. Each getter
 * checks hasField first and returns null when the field is missing. Getters convert string fields
 * to UUID or JSONObject and numeric codes to Source or Action. The nested Builder writes the same
 * keys into a LogRecordImpl over an empty JSONObject, so a key renamed on one side must be renamed
 * on the other; build wraps the result with no UserInfo.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.commons.logquery.data.LogRecordBuilder;
import com.zoho.commons.logquery.data.LogRecordImpl;
import com.zoho.creator.zlquery.entity.UserInfo;
import com.zoho.creator.zlquery.entity.changelog.ChangeLog;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.util.UUID;

import org.json.JSONObject;

public class ChangeLogImpl implements ChangeLog
{

    /**
     * The backing record; every getter reads from it on each call, and nothing is cached.
     */
    private final LogRecord logRecord;
    /**
     * Set only by the package-private constructor; records made by Builder.build leave it null.
     */
    private UserInfo userInfo;

    private ChangeLogImpl(LogRecord logRecord)
    {
        this.logRecord = logRecord;
    }
    
    ChangeLogImpl(LogRecord logRecord,UserInfo userInfo)
    {
        this.logRecord = logRecord;
        this.userInfo= userInfo;
    }

    /**
     * Declares CreatorZLQueryException only because the Builder constructor declares it.
     */
    public static Builder getBuilder() throws CreatorZLQueryException
    {
        return new Builder();
    }

    @Override
    public Long getTime()
    {
        // A missing field gives null rather than a default such as 0, so callers can tell an
        // absent value from zero.
        if (logRecord.hasField("_zl_timestamp"))
        {
            return logRecord.getLong("_zl_timestamp");
        }
        return null;
    }

    @Override
    public Long getAppId()
    {
        if (logRecord.hasField("app_id"))
        {
            return logRecord.getLong("app_id");
        }
        return null;
    }

    @Override
    public Long getFormId()
    {
        if (logRecord.hasField("form_id"))
        {
            return logRecord.getLong("form_id");
        }
        return null;
    }

    @Override
    public Long getRecordLinkId()
    {
        if (logRecord.hasField("record_link_id"))
        {
            return logRecord.getLong("record_link_id");
        }
        return null;
    }

    @Override
    public UUID getTransactionId()
    {
        // Unlike the snake_case keys around it, this key is camelCase, matching setTransactionId.
        // A malformed stored string makes UUID.fromString throw IllegalArgumentException.
        if (logRecord.hasField("transactionId"))
        {
            return UUID.fromString(logRecord.getString("transactionId"));
        }
        return null;
    }

    @Override
    public UUID getAccessLogId()
    {
        if (logRecord.hasField("access_log_id"))
        {
            return UUID.fromString(logRecord.getString("access_log_id"));
        }
        return null;
    }

    @Override
    public Long getZuid()
    {
        if (logRecord.hasField("zuid"))
        {
            return logRecord.getLong("zuid");
        }
        return null;
    }

    @Override
    public Long getRegistryId()
    {
        if (logRecord.hasField("registry_id"))
        {
            return logRecord.getLong("registry_id");
        }
        return null;
    }

    @Override
    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    @Override
    public ChangeLog.Source getSource()
    {
        if (logRecord.hasField("source"))
        {
            // The stored int is mapped back through Source.getSource; the result for an unknown
            // code depends on that method.
            return ChangeLog.Source.getSource(logRecord.getInt("source"));
        }
        return null;
    }

    @Override
    public ChangeLog.Action getAction()
    {
        if (logRecord.hasField("action"))
        {
            return ChangeLog.Action.getAction(logRecord.getInt("action"));
        }
        return null;
    }

    @Override
    public JSONObject getMutation()
    {
        if (logRecord.hasField("mutation"))
        {
            // Parses a fresh JSONObject on every call, so changes to the returned object do not
            // reach the stored text. Text that is not a JSON object throws JSONException.
            return new JSONObject(logRecord.getString("mutation"));
        }
        return null;
    }

    @Override
    public Boolean getIsTruncated()
    {
        if (logRecord.hasField("is_truncated"))
        {
            return logRecord.getBoolean("is_truncated");
        }
        return null;
    }

    @Override
    public LogRecord getLogRecord()
    {
        // Returns the backing record itself, not a copy.
        return logRecord;
    }

    public static class Builder implements ChangeLog.Builder
    {
        private final LogRecordBuilder logRecordBuilder;

        private Builder() throws CreatorZLQueryException
        {
            // Each builder writes into its own empty JSON-backed record.
            logRecordBuilder = new LogRecordImpl(new JSONObject());
        }

        @Override
        public Builder setAccessLogId(UUID accessLogId)
        {
            // UUIDs are stored as their string form and parsed back by the getters; a null
            // argument throws NullPointerException here.
            logRecordBuilder.setString("access_log_id", accessLogId.toString());
            return this;
        }

        @Override
        public Builder setTime(Long time)
        {
            logRecordBuilder.setLong("_zl_timestamp", time);
            return this;
        }

        @Override
        public Builder setAppId(Long appId)
        {
            logRecordBuilder.setLong("app_id", appId);
            return this;
        }

        @Override
        public Builder setFormId(Long formId)
        {
            logRecordBuilder.setLong("form_id", formId);
            return this;
        }

        @Override
        public Builder setRecordLinkId(Long recordLinkId)
        {
            logRecordBuilder.setLong("record_link_id", recordLinkId);
            return this;
        }

        @Override
        public Builder setTransactionId(UUID transactionId)
        {
            logRecordBuilder.setString("transactionId", transactionId.toString());
            return this;
        }

        @Override
        public Builder setZuid(Long zuid)
        {
            logRecordBuilder.setLong("zuid", zuid);
            return this;
        }

        @Override
        public Builder setRegistryId(Long registryId)
        {
            logRecordBuilder.setLong("registry_id", registryId);
            return this;
        }

        @Override
        public Builder setSource(Source source)
        {
            // Enums are stored by numeric code. The getters read the same keys with getInt and map
            // them back to constants.
            logRecordBuilder.setLong("source", Long.valueOf(source.getNumValue()));
            return this;
        }

        @Override
        public Builder setAction(Action action)
        {
            logRecordBuilder.setLong("action", Long.valueOf(action.getNumValue()));
            return this;
        }

        @Override
        public Builder setMutation(JSONObject mutation)
        {
            // Stored as JSON text, which getMutation parses again on every read.
            logRecordBuilder.setString("mutation", mutation.toString());
            return this;
        }

        @Override
        public ChangeLog.Builder setIsTruncated(Boolean isTruncated)
        {
            logRecordBuilder.setBoolean("is_truncated", isTruncated);
            return this;
        }

        @Override
        public ChangeLogImpl build()
        {
            // Uses the private constructor, so getUserInfo on the built ChangeLog returns null.
            return new ChangeLogImpl(logRecordBuilder.build());
        }

    }

}
