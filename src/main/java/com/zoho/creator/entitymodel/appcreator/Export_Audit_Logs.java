/*
 * Maps one row of the Export_Audit_Logs table, ten columns keyed by AUDIT_ID, to an in-memory
 * entity. The entity can be filled from a persistence Row or a positional EntityRow, read back by
 * column name, filtered in memory and serialized. Column filters are BeanPredicate objects built
 * by the static factories from a table name, a column name, a value and an integer operator code,
 * and evaluate() reads those same codes against the entity's current field values. Identity rests
 * on auditId alone: the nested key, equals, hashCode, the primary-key Row and the primary-key
 * Criteria all use only that field. The parent EntityDataSet is held by reference, replaced by
 * getCopy and not written by writeExternal.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class represents Entity for EXPORT_AUDIT_LOGS table
 */
public class Export_Audit_Logs implements Entity, Externalizable
{
    /**
     * Java serialization compares this value when it reads the class descriptor, so changing it
     * makes streams written with the old value fail to deserialize.
     */
    static final long serialVersionUID = -1649969110L;

    /**
     * Cached hash, with -1 meaning not yet computed; hashCode() fills it from auditId on first
     * use, and every constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Key object for the single AUDIT_ID column. Two keys are equal only when both are exactly
     * this class and hold the same auditId, and the hash is computed once in the constructor
     * because both fields are final.
     */
    public static class ExportAuditLogsEntityKey implements EntityKey
    {

        private final int hashCode;
        private final long auditId;

        public ExportAuditLogsEntityKey(long auditId)
        {
            this.auditId = auditId;
            // Long.hashCode XORs the high 32 bits into the low 32 bits, so auditId 5 hashes to 5,
            // and 2^32 + 5 hashes to 5 ^ 1 = 4.
            this.hashCode = Long.hashCode(auditId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Comparing getClass() rather than using instanceof means a subclass key never equals
            // a plain key, which keeps equals symmetric between them.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }

            ExportAuditLogsEntityKey passedEntityKey = (ExportAuditLogsEntityKey) object;
            if (auditId != passedEntityKey.auditId)
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            // Prints the id in brackets; auditId 42 gives "[42]".
            return "[" + auditId + "]";
        }
    }

    /**
     * Data set this entity belongs to. The two-argument constructors and setParentDataSet set it,
     * getCopy attaches the copy to another set, and after readExternal it is null because
     * writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-argument constructor: deserialization creates the object
     * through it and then calls readExternal, so every column starts null and parentDataSet stays
     * null.
     */
    public Export_Audit_Logs()
    {
        hashCode = -1;
    }

    /**
     * Attaches the entity to a data set with every column null; setters or one of the update
     * methods fill the columns afterwards.
     */
    public Export_Audit_Logs(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies all ten column values through the getters. They are Long, Integer or String
     * references, which are immutable, so a later setter call on either entity does not change the
     * other. The hash cache is reset instead of copied, so the copy computes its own on first use.
     */
    public Export_Audit_Logs(EntityDataSet parentDataSet, Export_Audit_Logs copyFrom)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.auditId = copyFrom.getAuditId();
        this.scopeId = copyFrom.getScopeId();
        this.formId = copyFrom.getFormId();
        this.viewId = copyFrom.getViewId();
        this.action = copyFrom.getAction();
        this.accessedTime = copyFrom.getAccessedTime();
        this.accessedBy = copyFrom.getAccessedBy();
        this.accessedInfo = copyFrom.getAccessedInfo();
        this.userAgent = copyFrom.getUserAgent();
        this.ipAddress = copyFrom.getIpAddress();
    }

    /**
     * Returns a new entity with the same column values attached to the given data set; neither the
     * source entity nor its parent data set is modified.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        Entity copyEntity = new Export_Audit_Logs(parentDataSet, this);
        return copyEntity;
    }

    /**
     * update(Row) and update(EntityRow) compare incoming table names against this string. The same
     * literal names the primary-key Row, the Criteria and every BeanPredicate below.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Export_Audit_Logs";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * auditId is unboxed into the key's long parameter, so calling this while auditId is null
     * throws NullPointerException; set the id first.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new ExportAuditLogsEntityKey(auditId);
    }

    /**
     * Builds a Row that carries only AUDIT_ID, which is enough to identify this record; the other
     * nine columns are not set on it.
     */
    @Override
    public Row getRowWithPK()
    {
        Row rowWithPk = new Row("Export_Audit_Logs");
        rowWithPk.set("AUDIT_ID", auditId);

        return rowWithPk;
    }

    /**
     * Operator code 0 is the code evaluate() maps to equality, so this Criteria selects the row
     * whose AUDIT_ID equals this entity's auditId.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria criteria = null;
        Column AUDIT_IDColumn = new Column("Export_Audit_Logs", "AUDIT_ID");
        criteria = new Criteria(AUDIT_IDColumn, this.auditId, 0);

        return criteria;
    }

    /**
     * Primary-key column names, here the single column AUDIT_ID. getPKColumnDetails returns this
     * array itself rather than a copy, so writing into the returned array changes what
     * isPrimaryKey accepts.
     */
    private static String []pkColumns = {"AUDIT_ID"};
    /**
     * Column fields in table order. update(EntityRow) reads positions 0 to 9 in exactly this
     * order, and writeExternal and readExternal use the same order.
     */
    private Long auditId;
    private Long scopeId;
    private Long formId;
    private Long viewId;
    private Integer action;
    private Long accessedTime;
    private Long accessedBy;
    private String accessedInfo;
    private String userAgent;
    private String ipAddress;

    public static String [] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a primary-key column, using ArrayUtils.contains, which
     * compares with String.equals and is therefore case-sensitive. isPrimaryKey("AUDIT_ID") is
     * true, isPrimaryKey("AUDIT_ID", "FORM_ID") is false, and a call with no arguments is true
     * because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Lookup by database column name, case-sensitive. An unknown name and a column whose value is
     * null both return null, so the result alone cannot tell them apart.
     */
    @Override
    public Object get(String columnName)
    {
        // Names are matched against the upper-case database column names, not the Java field
        // names, so get("auditId") returns null.
        if ("AUDIT_ID".equals(columnName))
        {
            return getAuditId();
        }
        if ("SCOPE_ID".equals(columnName))
        {
            return getScopeId();
        }
        if ("FORM_ID".equals(columnName))
        {
            return getFormId();
        }
        if ("VIEW_ID".equals(columnName))
        {
            return getViewId();
        }
        if ("ACTION".equals(columnName))
        {
            return getAction();
        }
        if ("ACCESSED_TIME".equals(columnName))
        {
            return getAccessedTime();
        }
        if ("ACCESSED_BY".equals(columnName))
        {
            return getAccessedBy();
        }
        if ("ACCESSED_INFO".equals(columnName))
        {
            return getAccessedInfo();
        }
        if ("USER_AGENT".equals(columnName))
        {
            return getUserAgent();
        }
        if ("IP_ADDRESS".equals(columnName))
        {
            return getIpAddress();
        }
        return null;
    }

    /**
     * Method to set auditId
     * @param auditId - Long 
     */
    public void setAuditId(Long auditId)
    {
        // The cached hash is not recomputed here. An entity whose hashCode() has already run keeps
        // that hash after its id changes.
        this.auditId = auditId;
    }

    /**
     * Method to get AUDIT_ID
     * @return Long - auditId
     */
    public Long getAuditId()
    {
        return auditId;
    }

    /**
     * Method to set scopeId
     * @param scopeId - Long 
     */
    public void setScopeId(Long scopeId)
    {
        this.scopeId = scopeId;
    }

    /**
     * Method to get SCOPE_ID
     * @return Long - scopeId
     */
    public Long getScopeId()
    {
        return scopeId;
    }

    /**
     * Method to set formId
     * @param formId - Long 
     */
    public void setFormId(Long formId)
    {
        this.formId = formId;
    }

    /**
     * Method to get FORM_ID
     * @return Long - formId
     */
    public Long getFormId()
    {
        return formId;
    }

    /**
     * Method to set viewId
     * @param viewId - Long 
     */
    public void setViewId(Long viewId)
    {
        this.viewId = viewId;
    }

    /**
     * Method to get VIEW_ID
     * @return Long - viewId
     */
    public Long getViewId()
    {
        return viewId;
    }

    /**
     * Method to set action
     * @param action - Integer 
     */
    public void setAction(Integer action)
    {
        this.action = action;
    }

    /**
     * Method to get ACTION
     * @return Integer - action
     */
    public Integer getAction()
    {
        return action;
    }

    /**
     * Method to set accessedTime
     * @param accessedTime - Long 
     */
    public void setAccessedTime(Long accessedTime)
    {
        this.accessedTime = accessedTime;
    }

    /**
     * Method to get ACCESSED_TIME
     * @return Long - accessedTime
     */
    public Long getAccessedTime()
    {
        return accessedTime;
    }

    /**
     * Method to set accessedBy
     * @param accessedBy - Long 
     */
    public void setAccessedBy(Long accessedBy)
    {
        this.accessedBy = accessedBy;
    }

    /**
     * Method to get ACCESSED_BY
     * @return Long - accessedBy
     */
    public Long getAccessedBy()
    {
        return accessedBy;
    }

    /**
     * Method to set accessedInfo
     * @param accessedInfo - String 
     */
    public void setAccessedInfo(String accessedInfo)
    {
        this.accessedInfo = accessedInfo;
    }

    /**
     * Method to get ACCESSED_INFO
     * @return String - accessedInfo
     */
    public String getAccessedInfo()
    {
        return accessedInfo;
    }

    /**
     * Method to set userAgent
     * @param userAgent - String 
     */
    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }

    /**
     * Method to get USER_AGENT
     * @return String - userAgent
     */
    public String getUserAgent()
    {
        return userAgent;
    }

    /**
     * Method to set ipAddress
     * @param ipAddress - String 
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    /**
     * Method to get IP_ADDRESS
     * @return String - ipAddress
     */
    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Wraps the single auditIdEqual predicate in PredicateUtils.allPredicate. The result is
     * therefore true exactly when that one equality test is true for the object being evaluated.
     */
    public static Predicate getPKPredicate(Long auditId)
    {
        Predicate predicate = null;
        predicate = PredicateUtils.allPredicate(new Predicate[]
        {
            auditIdEqual(auditId)
        });

        return predicate;
    }

    /**
     * A null row is ignored and every field keeps its value. On a table-name mismatch it throws
     * before any setter runs. Otherwise all ten fields are overwritten from the row by column
     * name, so a column that comes back null becomes null here. Each value is cast to the field's
     * type, and a value of another type throws ClassCastException.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setAuditId((Long) row.get("AUDIT_ID"));
        this.setScopeId((Long) row.get("SCOPE_ID"));
        this.setFormId((Long) row.get("FORM_ID"));
        this.setViewId((Long) row.get("VIEW_ID"));
        this.setAction((Integer) row.get("ACTION"));
        this.setAccessedTime((Long) row.get("ACCESSED_TIME"));
        this.setAccessedBy((Long) row.get("ACCESSED_BY"));
        this.setAccessedInfo((String) row.get("ACCESSED_INFO"));
        this.setUserAgent((String) row.get("USER_AGENT"));
        this.setIpAddress((String) row.get("IP_ADDRESS"));
    }

    /**
     * Reads by column position rather than by name; position i matches the i-th column field in
     * declaration order. A table mismatch throws IllegalArgumentException before any field
     * changes.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        if (row.allColumnValuesPresent() == true)
        {
            // Path taken when every column is present. The casts expect Long at positions 0 to 3,
            // 5 and 6, Integer at 4, and String at 7 to 9.
            this.setAuditId((Long) row.get(0));
            this.setScopeId((Long) row.get(1));
            this.setFormId((Long) row.get(2));
            this.setViewId((Long) row.get(3));
            this.setAction((Integer) row.get(4));
            this.setAccessedTime((Long) row.get(5));
            this.setAccessedBy((Long) row.get(6));
            this.setAccessedInfo((String) row.get(7));
            this.setUserAgent((String) row.get(8));
            this.setIpAddress((String) row.get(9));
        }
        else
        {
            // Partial row: only the positions marked present are copied, so the row merges into
            // the entity. If only positions 0 and 5 are present, auditId and accessedTime are
            // replaced and the other eight fields are untouched.
            if (row.isColumnValuePresent(0) == true) this.setAuditId((Long) row.get(0));
            if (row.isColumnValuePresent(1) == true) this.setScopeId((Long) row.get(1));
            if (row.isColumnValuePresent(2) == true) this.setFormId((Long) row.get(2));
            if (row.isColumnValuePresent(3) == true) this.setViewId((Long) row.get(3));
            if (row.isColumnValuePresent(4) == true) this.setAction((Integer) row.get(4));
            if (row.isColumnValuePresent(5) == true) this.setAccessedTime((Long) row.get(5));
            if (row.isColumnValuePresent(6) == true) this.setAccessedBy((Long) row.get(6));
            if (row.isColumnValuePresent(7) == true) this.setAccessedInfo((String) row.get(7));
            if (row.isColumnValuePresent(8) == true) this.setUserAgent((String) row.get(8));
            if (row.isColumnValuePresent(9) == true) this.setIpAddress((String) row.get(9));
        }
    }

    /**
     * The body is empty, so calling it leaves the entity unchanged.
     */
    @Override
    public void updateRelations()
    {
    }

    /**
     * Tests one column against value using the operator codes the static factories pass. These are
     * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in a
     * Collection and 9 not in. The three String columns also take 10 starts with, 11 ends with, 12
     * contains and 13 does not contain. An unknown column, codes 2 and 3, or a string code on a
     * numeric column all fall through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Codes 0 and 1 pass value uncast, codes 8 and 9 cast it to Collection, and the ordering
        // codes cast it to the column's type. An Integer passed for AUDIT_ID with code 5 therefore
        // throws ClassCastException.
        if ("AUDIT_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAuditId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAuditId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAuditId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAuditId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAuditId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAuditId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getAuditId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAuditId(), (Collection) value);
            }
        }
        else if ("SCOPE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getScopeId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getScopeId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getScopeId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getScopeId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getScopeId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getScopeId(), (Collection) value);
            }
        }
        else if ("FORM_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getFormId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getFormId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
            }
        }
        else if ("VIEW_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getViewId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getViewId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getViewId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
            }
        }
        else if ("ACTION".equals(columnName))
        {
            // ACTION is the only Integer column, so its ordering codes cast value to Integer; a
            // Long argument throws ClassCastException here.
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAction(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAction(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAction(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAction(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAction(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAction(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getAction(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAction(), (Collection) value);
            }
        }
        else if ("ACCESSED_TIME".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAccessedTime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAccessedTime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAccessedTime(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAccessedTime(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAccessedTime(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAccessedTime(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getAccessedTime(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAccessedTime(), (Collection) value);
            }
        }
        else if ("ACCESSED_BY".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAccessedBy(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAccessedBy(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAccessedBy(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAccessedBy(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAccessedBy(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAccessedBy(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getAccessedBy(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAccessedBy(), (Collection) value);
            }
        }
        else if ("ACCESSED_INFO".equals(columnName))
        {
            // String columns accept four more codes, 10 to 13, for prefix, suffix and substring
            // tests. value must be a String for every code except 0, 1, 8 and 9.
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAccessedInfo(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAccessedInfo(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAccessedInfo(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAccessedInfo(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAccessedInfo(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAccessedInfo(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getAccessedInfo(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAccessedInfo(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getAccessedInfo(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getAccessedInfo(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getAccessedInfo(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getAccessedInfo(), (String) value);
            }
        }
        else if ("USER_AGENT".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getUserAgent(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUserAgent(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUserAgent(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getUserAgent(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUserAgent(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getUserAgent(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getUserAgent(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getUserAgent(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getUserAgent(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getUserAgent(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getUserAgent(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getUserAgent(), (String) value);
            }
        }
        else if ("IP_ADDRESS".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getIpAddress(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getIpAddress(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getIpAddress(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getIpAddress(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getIpAddress(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getIpAddress(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getIpAddress(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getIpAddress(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getIpAddress(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getIpAddress(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getIpAddress(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getIpAddress(), (String) value);
            }
        }
        // Reached for an unknown column name, or for an operator code that the matching switch
        // does not list.
        return false;
    }

    /**
     * Equality depends only on auditId. Two entities with the same id, or both with a null id, are
     * equal even when every other column differs. Because instanceof is used, an instance of a
     * subclass can also compare equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Export_Audit_Logs))
        {
            return false;
        }

        Export_Audit_Logs passedExport_Audit_Logs = (Export_Audit_Logs) object;
        boolean isPassedAuditIdNull = passedExport_Audit_Logs.getAuditId() == null;
        boolean isThisAuditIdNull = this.auditId == null;
        // If either id is null, the entities are equal only when both are null; the else branch
        // compares two non-null Longs by value.
        if (isPassedAuditIdNull || isThisAuditIdNull)
        {
            if (isPassedAuditIdNull != isThisAuditIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!passedExport_Audit_Logs.getAuditId().equals(this.auditId))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Computed lazily starting from -1: the first call with auditId 5 stores -1 + 5 = 4, and later
     * calls return 4 without reading auditId again. While auditId is null the field stays -1, so
     * the check repeats on each call and picks up an id set later. An id whose Long hash is 0 also
     * leaves -1, so it is recomputed every time with the same result.
     */
    @Override
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (this.auditId != null)
            {
                this.hashCode += this.auditId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString()
    {
        // Output looks like Export_Audit_Logs={AUDIT_ID=5,SCOPE_ID=null,...,IP_ADDRESS=...} with
        // columns in table order; StringBuilder.append writes a null field as the text null.
        String equal = "=", comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("AUDIT_ID");
        sb.append(equal);
        sb.append(this.getAuditId());
        sb.append(comma);
        sb.append("SCOPE_ID");
        sb.append(equal);
        sb.append(this.getScopeId());
        sb.append(comma);
        sb.append("FORM_ID");
        sb.append(equal);
        sb.append(this.getFormId());
        sb.append(comma);
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(this.getViewId());
        sb.append(comma);
        sb.append("ACTION");
        sb.append(equal);
        sb.append(this.getAction());
        sb.append(comma);
        sb.append("ACCESSED_TIME");
        sb.append(equal);
        sb.append(this.getAccessedTime());
        sb.append(comma);
        sb.append("ACCESSED_BY");
        sb.append(equal);
        sb.append(this.getAccessedBy());
        sb.append(comma);
        sb.append("ACCESSED_INFO");
        sb.append(equal);
        sb.append(this.getAccessedInfo());
        sb.append(comma);
        sb.append("USER_AGENT");
        sb.append(equal);
        sb.append(this.getUserAgent());
        sb.append(comma);
        sb.append("IP_ADDRESS");
        sb.append(equal);
        sb.append(this.getIpAddress());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a one-byte tag followed, only when the field is non-null, by its
     * value. 'p' marks null and 's' marks a value written with writeLong, writeInt or writeUTF.
     * For auditId 7 and a null scopeId, the stream starts with 's', the eight bytes of 7, then
     * 'p'. The stream carries no names, so the field order must match readExternal exactly;
     * parentDataSet and the cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput op) throws IOException
    {
        if (this.auditId == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.auditId);

        }
        if (this.scopeId == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.scopeId);

        }
        if (this.formId == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.formId);

        }
        if (this.viewId == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.viewId);

        }
        if (this.action == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            // action is the only field written with writeInt, so it takes four value bytes instead
            // of eight, and readExternal must read it with readInt at the same position.
            op.writeInt(this.action);
        }
        if (this.accessedTime == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.accessedTime);

        }
        if (this.accessedBy == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeLong(this.accessedBy);

        }
        if (this.accessedInfo == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
            // string exceeds 65535 bytes, so longer text in any of the three String columns cannot
            // be written this way.
            op.writeUTF(this.accessedInfo);

        }
        if (this.userAgent == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeUTF(this.userAgent);

        }
        if (this.ipAddress == null)
        {
            op.writeByte('p');
        }
        else
        {
            op.writeByte('s');
            op.writeUTF(this.ipAddress);
        }
    }

    /**
     * Reads the tags in the order writeExternal wrote them, and treats any tag other than 'p' as
     * present and reads the value. A field tagged 'p' is left unchanged, which on an object built
     * by the no-argument constructor means null.
     */
    @Override
    public void readExternal(ObjectInput ip) throws IOException, ClassNotFoundException
    {
        // Each check consumes one tag byte before the optional value. Skipping or reordering a
        // read therefore misaligns every later field.
        if (ip.readByte() != 'p')
        {
            this.auditId = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.scopeId = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.formId = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.viewId = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.action = ip.readInt();
        }
        if (ip.readByte() != 'p')
        {
            this.accessedTime = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.accessedBy = ip.readLong();
        }
        if (ip.readByte() != 'p')
        {
            this.accessedInfo = ip.readUTF();
        }
        if (ip.readByte() != 'p')
        {
            this.userAgent = ip.readUTF();
        }
        if (ip.readByte() != 'p')
        {
            this.ipAddress = ip.readUTF();
        }
    }

    /**
     * The factories below build one-column BeanPredicate objects with the codes evaluate() reads.
     * These are 0 equal, 1 not equal, 4 to 7 for greater-or-equal, greater, less-or-equal and
     * less, and 8 and 9 for in and not in over a List.
     */
    public static BeanPredicate auditIdEqual(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 0);
    }

    public static BeanPredicate auditIdGreaterThanOrEqual(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 4);
    }

    public static BeanPredicate auditIdGreaterThan(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 5);
    }

    /**
     * The List is stored as the predicate value, and evaluate() casts it to Collection for code 8
     * when the predicate is tested against an entity.
     */
    public static BeanPredicate auditIdIn(List<Long> auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 8);
    }

    public static BeanPredicate auditIdLessThanOrEqual(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 6);
    }

    public static BeanPredicate auditIdLessThan(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 7);
    }

    public static BeanPredicate auditIdNotEqual(Long auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 1);
    }

    public static BeanPredicate auditIdNotIn(List<Long> auditId)
    {
        return new BeanPredicate("Export_Audit_Logs", "AUDIT_ID", auditId, 9);
    }

    /**
     * The SCOPE_ID, FORM_ID and VIEW_ID factories repeat the AUDIT_ID set with Long values; only
     * the column name differs.
     */
    public static BeanPredicate scopeIdEqual(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 0);
    }

    public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 4);
    }

    public static BeanPredicate scopeIdGreaterThan(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 5);
    }

    public static BeanPredicate scopeIdIn(List<Long> scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 8);
    }

    public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 6);
    }

    public static BeanPredicate scopeIdLessThan(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 7);
    }

    public static BeanPredicate scopeIdNotEqual(Long scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 1);
    }

    public static BeanPredicate scopeIdNotIn(List<Long> scopeId)
    {
        return new BeanPredicate("Export_Audit_Logs", "SCOPE_ID", scopeId, 9);
    }

    public static BeanPredicate formIdEqual(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 0);
    }

    public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 4);
    }

    public static BeanPredicate formIdGreaterThan(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 5);
    }

    public static BeanPredicate formIdIn(List<Long> formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 8);
    }

    public static BeanPredicate formIdLessThanOrEqual(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 6);
    }

    public static BeanPredicate formIdLessThan(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 7);
    }

    public static BeanPredicate formIdNotEqual(Long formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 1);
    }

    public static BeanPredicate formIdNotIn(List<Long> formId)
    {
        return new BeanPredicate("Export_Audit_Logs", "FORM_ID", formId, 9);
    }

    public static BeanPredicate viewIdEqual(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 0);
    }

    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 4);
    }

    public static BeanPredicate viewIdGreaterThan(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 5);
    }

    public static BeanPredicate viewIdIn(List<Long> viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 8);
    }

    public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 6);
    }

    public static BeanPredicate viewIdLessThan(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 7);
    }

    public static BeanPredicate viewIdNotEqual(Long viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 1);
    }

    public static BeanPredicate viewIdNotIn(List<Long> viewId)
    {
        return new BeanPredicate("Export_Audit_Logs", "VIEW_ID", viewId, 9);
    }

    /**
     * ACTION factories take Integer values, which matches the Integer cast evaluate() applies to
     * this column for codes 4 to 7.
     */
    public static BeanPredicate actionEqual(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 0);
    }

    public static BeanPredicate actionGreaterThanOrEqual(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 4);
    }

    public static BeanPredicate actionGreaterThan(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 5);
    }

    public static BeanPredicate actionIn(List<Integer> action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 8);
    }

    public static BeanPredicate actionLessThanOrEqual(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 6);
    }

    public static BeanPredicate actionLessThan(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 7);
    }

    public static BeanPredicate actionNotEqual(Integer action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 1);
    }

    public static BeanPredicate actionNotIn(List<Integer> action)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACTION", action, 9);
    }

    /**
     * There is no between code, so a time range takes two predicates, such as codes 4 and 7 from
     * accessedTimeGreaterThanOrEqual and accessedTimeLessThan, combined by the caller.
     */
    public static BeanPredicate accessedTimeEqual(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 0);
    }

    public static BeanPredicate accessedTimeGreaterThanOrEqual(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 4);
    }

    public static BeanPredicate accessedTimeGreaterThan(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 5);
    }

    public static BeanPredicate accessedTimeIn(List<Long> accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 8);
    }

    public static BeanPredicate accessedTimeLessThanOrEqual(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 6);
    }

    public static BeanPredicate accessedTimeLessThan(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 7);
    }

    public static BeanPredicate accessedTimeNotEqual(Long accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 1);
    }

    public static BeanPredicate accessedTimeNotIn(List<Long> accessedTime)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_TIME", accessedTime, 9);
    }

    /**
     * ACCESSED_BY factories follow the same Long pattern as the id columns, with the same eight
     * operator codes.
     */
    public static BeanPredicate accessedByEqual(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 0);
    }

    public static BeanPredicate accessedByGreaterThanOrEqual(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 4);
    }

    public static BeanPredicate accessedByGreaterThan(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 5);
    }

    public static BeanPredicate accessedByIn(List<Long> accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 8);
    }

    public static BeanPredicate accessedByLessThanOrEqual(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 6);
    }

    public static BeanPredicate accessedByLessThan(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 7);
    }

    public static BeanPredicate accessedByNotEqual(Long accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 1);
    }

    public static BeanPredicate accessedByNotIn(List<Long> accessedBy)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_BY", accessedBy, 9);
    }

    /**
     * Only the String columns get substring, prefix and suffix factories, using codes 12, 11, 13
     * and 10 in this method order. evaluate() honours those codes only for ACCESSED_INFO,
     * USER_AGENT and IP_ADDRESS.
     */
    public static BeanPredicate accessedInfoContains(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 12);
    }

    public static BeanPredicate accessedInfoEndsWith(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 11);
    }

    public static BeanPredicate accessedInfoNotContains(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 13);
    }

    public static BeanPredicate accessedInfoStartsWith(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 10);
    }

    public static BeanPredicate accessedInfoEqual(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 0);
    }

    public static BeanPredicate accessedInfoIn(List<String> accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 8);
    }

    public static BeanPredicate accessedInfoNotEqual(String accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 1);
    }

    public static BeanPredicate accessedInfoNotIn(List<String> accessedInfo)
    {
        return new BeanPredicate("Export_Audit_Logs", "ACCESSED_INFO", accessedInfo, 9);
    }

    /**
     * USER_AGENT gets the same eight factories as ACCESSED_INFO, with the same codes.
     */
    public static BeanPredicate userAgentContains(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 12);
    }

    public static BeanPredicate userAgentEndsWith(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 11);
    }

    public static BeanPredicate userAgentNotContains(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 13);
    }

    public static BeanPredicate userAgentStartsWith(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 10);
    }

    public static BeanPredicate userAgentEqual(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 0);
    }

    public static BeanPredicate userAgentIn(List<String> userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 8);
    }

    public static BeanPredicate userAgentNotEqual(String userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 1);
    }

    public static BeanPredicate userAgentNotIn(List<String> userAgent)
    {
        return new BeanPredicate("Export_Audit_Logs", "USER_AGENT", userAgent, 9);
    }

    /**
     * IP_ADDRESS gets the same eight factories; code 12 here makes evaluate() call
     * BeanPredicateUtil.contains on the stored address.
     */
    public static BeanPredicate ipAddressContains(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 12);
    }

    public static BeanPredicate ipAddressEndsWith(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 11);
    }

    public static BeanPredicate ipAddressNotContains(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 13);
    }

    public static BeanPredicate ipAddressStartsWith(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 10);
    }

    public static BeanPredicate ipAddressEqual(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 0);
    }

    public static BeanPredicate ipAddressIn(List<String> ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 8);
    }

    public static BeanPredicate ipAddressNotEqual(String ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 1);
    }

    /**
     * Code 9 makes evaluate() cast the List to Collection and call BeanPredicateUtil.notIn with
     * the stored address.
     */
    public static BeanPredicate ipAddressNotIn(List<String> ipAddress)
    {
        return new BeanPredicate("Export_Audit_Logs", "IP_ADDRESS", ipAddress, 9);
    }


}
