/*
 * Holds one record of the ZCloud_Function table in memory: seven column values plus an optional
 * linked ZCloud_Repository object. Values arrive through update from a persistence Row or an
 * EntityRow, can be read back by column name with get, and are tested against operator codes by
 * evaluate. Once the record sits in an EntityDataSet, updateRelations uses that data set to find
 * the repository whose REPOSITORY_ID matches and records the link. Identity, equality and hashing
 * depend only on FUNCTION_ID. Static factories build BeanPredicate filters and Join objects that
 * use the same column names and operator codes that evaluate understands.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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
 * ZCloud_Function
 */
@SuppressWarnings("unchecked")
public class ZCloud_Function implements Entity, Externalizable {

    //Key to identify entity object of this class
    public static class ZCloudFunctionEntityKey implements Entity.EntityKey {

        /**
         * Both fields are final and the hash is computed once in the constructor from
         * Long.hashCode, which folds the 64-bit id into an int; for example, id 5 hashes to 5 and
         * id 4294967296 (2^32) hashes to 1.
         */
        private final int hashCode;
        private final long functionId;

        public ZCloudFunctionEntityKey(long functionId) {
            this.functionId = functionId;
            this.hashCode = Long.hashCode(functionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass is used rather than instanceof, so a key only equals another key of exactly
            // this class, never a subclass or a key for another table with the same id value.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ZCloudFunctionEntityKey passedEntityKey = (ZCloudFunctionEntityKey) object;

            // The id is the only content compared, matching the hash built from that id alone.
            if (this.functionId != passedEntityKey.functionId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        /**
         * Renders the id in brackets, for example a key for id 42 prints as [42].
         */
        @Override
        public String toString() {
            return "[" + functionId + "]";
        }
    }

    /**
     * Data set this record belongs to; updateRelations reads it to find the linked repository. The
     * no-argument constructor leaves it null, so setParentDataSet must be called before
     * updateRelations whenever repositoryId is non-null.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cached hash, with -1 meaning not yet computed; each constructor resets it to -1 so a new
     * object never reuses a stale value.
     */
    private int hashCode = -1;

    /**
     * A public no-argument constructor is required for Externalizable, which creates the instance
     * this way before calling readExternal.
     */
    public ZCloud_Function() {
        this.hashCode = -1;
    }

    public ZCloud_Function(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    //Copies the column values of the passed entity
    public ZCloud_Function(EntityDataSet parentDataSet, ZCloud_Function e) {
        // Copies the seven column values but not repositoryIdBean, so the copy has no linked
        // repository until updateRelations runs against the new data set.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.functionId = e.getFunctionId();
        this.resourceId = e.getResourceId();
        this.repositoryId = e.getRepositoryId();
        this.linkName = e.getLinkName();
        this.type = e.getType();
        this.deployStatus = e.getDeployStatus();
        this.microServiceId = e.getMicroServiceId();
    }

    //Return a copy of this object bound to the given data set
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy belongs to the passed data set, not this object's data set.
        return new ZCloud_Function(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "ZCloud_Function";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * functionId is unboxed into the key's long parameter, so calling this while functionId is
     * null throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new ZCloudFunctionEntityKey(functionId);
    }

    /**
     * The row carries only the primary-key column; all other columns are left unset.
     */
    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set("FUNCTION_ID", functionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column FUNCTION_IDColumn = new Column("ZCloud_Function", "FUNCTION_ID");
        // A new Column and Criteria are built on every call, comparing ZCloud_Function.FUNCTION_ID
        // with the current functionId, so later id changes are picked up by later calls.
        pkCriteria = new Criteria(FUNCTION_IDColumn, functionId, 0);

        return pkCriteria;
    }
    //Column Variables
    private static String[] pkColumns = {"FUNCTION_ID"};

    /**
     * Column fields use wrapper types so that null can mean the column has no value; get, toString
     * and writeExternal all handle null.
     */
    private Long functionId;
    private Long resourceId;
    private Long repositoryId;
    private String linkName;
    private Integer type;
    private Boolean deployStatus;
    private String microServiceId;
    /**
     * Linked repository record, filled only by updateRelations or its setter; it is not written by
     * writeExternal or copied by the copy constructor.
     */
    private ZCloud_Repository repositoryIdBean;

    /**
     * Returns the same static array that isPrimaryKey reads, so any change to its elements changes
     * what isPrimaryKey reports.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every passed name is in pkColumns: isPrimaryKey("FUNCTION_ID") is true,
     * isPrimaryKey("FUNCTION_ID", "TYPE") is false. With no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String... colNames) {
        for (int i = 0; i < colNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, colNames[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matching is exact and case-sensitive; an unknown name returns null, which the caller cannot
     * tell apart from a known column whose value is null.
     */
    public Object get(String columnName) {
        if ("FUNCTION_ID".equals(columnName)) {
            return getFunctionId();
        } else if ("RESOURCE_ID".equals(columnName)) {
            return getResourceId();
        } else if ("REPOSITORY_ID".equals(columnName)) {
            return getRepositoryId();
        } else if ("LINK_NAME".equals(columnName)) {
            return getLinkName();
        } else if ("TYPE".equals(columnName)) {
            return getType();
        } else if ("DEPLOY_STATUS".equals(columnName)) {
            return getDeployStatus();
        } else if ("MICRO_SERVICE_ID".equals(columnName)) {
            return getMicroServiceId();
        }

        return null;
    }

    /**
     * The cached hashCode is not reset here; once hashCode has stored a value other than -1,
     * changing the id does not change that stored value.
     */
    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public Long getFunctionId() {
        return this.functionId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public void setRepositoryId(Long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public Long getRepositoryId() {
        return this.repositoryId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    public void setDeployStatus(Boolean deployStatus) {
        this.deployStatus = deployStatus;
    }

    public Boolean getDeployStatus() {
        return this.deployStatus;
    }

    public void setMicroServiceId(String microServiceId) {
        this.microServiceId = microServiceId;
    }

    public String getMicroServiceId() {
        return this.microServiceId;
    }

    /**
     * Within this class the link is only set, never cleared: updateRelations leaves the old value
     * in place when no repository is found.
     */
    public void setRepositoryIdBean(ZCloud_Repository repositoryIdBean) {
        this.repositoryIdBean = repositoryIdBean;
    }

    public ZCloud_Repository getRepositoryIdBean() {
        return this.repositoryIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
     * when functionIdEqual(functionId) matches.
     */
    public static Predicate getPKPredicate(Long functionId) {
        return PredicateUtils.allPredicate(new Predicate[]{functionIdEqual(functionId)});
    }

    /**
     * A null row is ignored without error. A row from another table is rejected before any field
     * changes, so this object is never left half-updated by a table mismatch.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Every column is overwritten, including with null when the row has no value for it, and
        // each cast throws ClassCastException if the row holds a different type.
        setFunctionId((Long) row.get("FUNCTION_ID"));
        setResourceId((Long) row.get("RESOURCE_ID"));
        setRepositoryId((Long) row.get("REPOSITORY_ID"));
        setLinkName((String) row.get("LINK_NAME"));
        setType((Integer) row.get("TYPE"));
        setDeployStatus((Boolean) row.get("DEPLOY_STATUS"));
        setMicroServiceId((String) row.get("MICRO_SERVICE_ID"));
    }

    /**
     * Unlike the Row overload, this reads columns by position, so indexes 0 to 6 must follow the
     * order FUNCTION_ID, RESOURCE_ID, REPOSITORY_ID, LINK_NAME, TYPE, DEPLOY_STATUS,
     * MICRO_SERVICE_ID. A null row is ignored.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all seven are copied at once, null values included.
            if (row.allColumnValuesPresent()) {
                setFunctionId((Long) row.get(0));
                setResourceId((Long) row.get(1));
                setRepositoryId((Long) row.get(2));
                setLinkName((String) row.get(3));
                setType((Integer) row.get(4));
                setDeployStatus((Boolean) row.get(5));
                setMicroServiceId((String) row.get(6));
            } else {
                // For a partial row, only present columns are copied and absent ones keep their
                // current values; a row carrying just index 3 changes only linkName.
                if (row.isColumnValuePresent(0)) {
                    setFunctionId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setResourceId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setRepositoryId((Long) row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    setLinkName((String) row.get(3));
                }
                if (row.isColumnValuePresent(4)) {
                    setType((Integer) row.get(4));
                }
                if (row.isColumnValuePresent(5)) {
                    setDeployStatus((Boolean) row.get(5));
                }
                if (row.isColumnValuePresent(6)) {
                    setMicroServiceId((String) row.get(6));
                }
            }
        }
    }

    /**
     * Looks up the repository whose REPOSITORY_ID equals this record's repositoryId in
     * parentDataSet, stores it in repositoryIdBean, and registers the pair in the data set's
     * relation index under REPOSITORY_ID.
     */
    public void updateRelations() {
        ZCloud_Repository zcloudFunctionFkEntity = null;

        // A null repositoryId skips the lookup, so the existing link and the relation index stay
        // as they are.
        if (this.repositoryId != null) {
            // If REPOSITORY_ID is the repository's primary key, a direct lookup by entity key is
            // used; otherwise the data set is searched with an equality predicate on that column.
            if (ZCloud_Repository.isPrimaryKey("REPOSITORY_ID")) {
                EntityKey key = new ZCloud_Repository.ZCloudRepositoryEntityKey(this.repositoryId);
                zcloudFunctionFkEntity = (ZCloud_Repository) parentDataSet.getEntity("ZCloud_Repository", key);
            } else {
                BeanPredicate zcloudFunctionFkPredicate = ZCloud_Repository.repositoryIdEqual(this.repositoryId);
                zcloudFunctionFkEntity = (ZCloud_Repository) parentDataSet.getEntity(zcloudFunctionFkPredicate);
            }
        }
        // Nothing is stored or indexed when the lookup finds no repository.
        if (zcloudFunctionFkEntity != null) {
            this.setRepositoryIdBean(zcloudFunctionFkEntity);
            parentDataSet.updateRelationIndex(zcloudFunctionFkEntity, this, "REPOSITORY_ID");
        }
    }

    /**
     * Tests one column against a value using an operator code and returns false for an unknown
     * column or for a code that column does not support. The same code pairs with the same
     * comparison for every column: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
     * equal, 7 less, 8 in, 9 not in, and for text columns 10 starts with, 11 ends with, 12
     * contains, 13 not contains.
     */
    public boolean evaluate(String columnName, Object value, final int operator) {
        if ("FUNCTION_ID".equals(columnName)) {
            // For example, evaluate("FUNCTION_ID", 10L, 5) returns greaterThan(getFunctionId(),
            // 10L). Codes 8 and 9 cast the value to Collection and ordering codes cast it to Long,
            // so a value of another type throws ClassCastException.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getFunctionId(), value);
                case 8:
                    return BeanPredicateUtil.in(getFunctionId(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFunctionId(), value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFunctionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFunctionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFunctionId(), (Collection)value);
            }
        } else if ("RESOURCE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getResourceId(), value);
                case 8:
                    return BeanPredicateUtil.in(getResourceId(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getResourceId(), value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getResourceId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getResourceId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long) value);
                case 9:
                    return BeanPredicateUtil.notIn(getResourceId(), (Collection)value);
            }
        } else if ("REPOSITORY_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRepositoryId(), value);
                case 8:
                    return BeanPredicateUtil.in(getRepositoryId(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRepositoryId(), value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRepositoryId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRepositoryId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRepositoryId(), (Long) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRepositoryId(), (Long) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRepositoryId(), (Collection)value);
            }
        } else if ("LINK_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(), value);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(), value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(), (String) value);
            }
        } else if ("TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getType(), value);
                case 8:
                    return BeanPredicateUtil.in(getType(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getType(), value);
                case 5:
                    // Ordering comparisons on TYPE cast the value to Integer, so passing a Long
                    // here throws ClassCastException even when the number fits.
                    return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
                case 9:
                    return BeanPredicateUtil.notIn(getType(), (Collection)value);
            }
        } else if ("DEPLOY_STATUS".equals(columnName)) {
            // DEPLOY_STATUS accepts only codes 0, 1, 8 and 9; any ordering or text code falls
            // through to false.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getDeployStatus(), value);
                case 8:
                    return BeanPredicateUtil.in(getDeployStatus(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDeployStatus(), value);
                case 9:
                    return BeanPredicateUtil.notIn(getDeployStatus(), (Collection)value);
            }
        } else if ("MICRO_SERVICE_ID".equals(columnName)) {
            // Like LINK_NAME, MICRO_SERVICE_ID is text and also accepts codes 10 to 13.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getMicroServiceId(), value);
                case 8:
                    return BeanPredicateUtil.in(getMicroServiceId(), (Collection)value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMicroServiceId(), value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMicroServiceId(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMicroServiceId(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMicroServiceId(), (String) value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMicroServiceId(), (String) value);
                case 9:
                    return BeanPredicateUtil.notIn(getMicroServiceId(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getMicroServiceId(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getMicroServiceId(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getMicroServiceId(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getMicroServiceId(), (String) value);
            }
        }
        // Reached when the column name is unknown or the switch had no case for the operator.
        return false;
    }

    /**
     * Equality depends only on FUNCTION_ID; two records with the same id but different link names
     * or types are equal, and two records that both have a null id are equal.
     */
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        // instanceof accepts subclasses, unlike the entity key's equals, which needs exactly the
        // same class.
        if (!(object instanceof ZCloud_Function)) {
            return false;
        }

        ZCloud_Function passedZCloud_Function = (ZCloud_Function) object;

        boolean isPassedFunctionIdNull = passedZCloud_Function.getFunctionId() == null;
        boolean isThisFunctionIdNull = this.functionId == null;

        // When either id is null, the records are equal only if both are null; otherwise the boxed
        // ids are compared with Long.equals.
        if (isPassedFunctionIdNull || isThisFunctionIdNull) {
            if (isPassedFunctionIdNull != isThisFunctionIdNull) {
                return false;
            }
        } else if (!passedZCloud_Function.getFunctionId().equals(functionId)) {
            return false;
        }

        return true;

    }

    /**
     * With a null id the result stays -1, which matches equals treating all null-id records as
     * equal. Otherwise it is -1 plus Long.hashCode of the id and is stored: id 5 gives 4, id 1
     * gives 0. For id 0 the sum is -1, so it is recomputed on each call but gives the same result.
     */
    public int hashCode() {
        if (hashCode == -1 && functionId != null) {
            hashCode += functionId.hashCode();
        }
        return hashCode;

    }

    /**
     * Produces the table name, then each column as NAME=value in a fixed order, for example
     * ZCloud_Function={FUNCTION_ID=5,RESOURCE_ID=null,...,MICRO_SERVICE_ID=null}; null values
     * print as the word null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FUNCTION_ID");
        sb.append(equal);
        sb.append(getFunctionId());
        sb.append(comma);
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(getResourceId());
        sb.append(comma);
        sb.append("REPOSITORY_ID");
        sb.append(equal);
        sb.append(getRepositoryId());
        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());
        sb.append(comma);
        sb.append("TYPE");
        sb.append(equal);
        sb.append(getType());
        sb.append(comma);
        sb.append("DEPLOY_STATUS");
        sb.append(equal);
        sb.append(getDeployStatus());
        sb.append(comma);
        sb.append("MICRO_SERVICE_ID");
        sb.append(equal);
        sb.append(getMicroServiceId());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Java serialization compares this value when reading, so it must stay the same for streams
     * written by older builds to still be readable.
     */
    static final long serialVersionUID = 380042184L;

    /**
     * Writes each column in a fixed order as a one-byte marker, 'p' for null or 's' followed by
     * the value. The order and value encodings must match readExternal exactly. parentDataSet,
     * repositoryIdBean and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (functionId == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeLong(functionId);
        }
        if (resourceId == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeLong(resourceId);
        }
        if (repositoryId == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeLong(repositoryId);
        }
        if (linkName == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes, so very long link names cannot be written this way.
            out.writeUTF(linkName);
        }
        if (type == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeInt(type);
        }
        if (deployStatus == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeBoolean(deployStatus);
        }
        if (microServiceId == null) {
            out.writeByte((int) 'p');
        } else {
            out.writeByte((int) 's');
            out.writeUTF(microServiceId);
        }
    }

    /**
     * Reads the fields in the order writeExternal wrote them. After reading, the object has no
     * data set or linked repository, so setParentDataSet and updateRelations are needed before
     * relations can be used.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken to mean a value follows. On a 'p' the field is left
        // unchanged, which is null for an instance made by the no-argument constructor.
        if (in.readByte() != (byte) 'p') {
            functionId = in.readLong();
        }

        if (in.readByte() != (byte) 'p') {
            resourceId = in.readLong();
        }

        if (in.readByte() != (byte) 'p') {
            repositoryId = in.readLong();
        }

        if (in.readByte() != (byte) 'p') {
            linkName = in.readUTF();
        }

        if (in.readByte() != (byte) 'p') {
            type = in.readInt();
        }

        if (in.readByte() != (byte) 'p') {
            deployStatus = in.readBoolean();
        }

        if (in.readByte() != (byte) 'p') {
            microServiceId = in.readUTF();
        }

    }

    /**
     * Each factory pairs this table, one column and the operator code that evaluate handles for
     * that comparison, so a predicate built here and evaluate agree on its meaning.
     */
    public static BeanPredicate functionIdEqual(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 0);
    }

    public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 4);
    }

    public static BeanPredicate functionIdGreaterThan(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 5);
    }

    /**
     * The in and not-in variants take a List, which evaluate then reads as a Collection for codes
     * 8 and 9.
     */
    public static BeanPredicate functionIdIn(List<Long> functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 8);
    }

    public static BeanPredicate functionIdLessThanOrEqual(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 6);
    }

    public static BeanPredicate functionIdLessThan(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 7);
    }

    public static BeanPredicate functionIdNotEqual(Long functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 1);
    }

    public static BeanPredicate functionIdNotIn(List<Long> functionId) {
        return new BeanPredicate("ZCloud_Function", "FUNCTION_ID", functionId, 9);
    }
    public static BeanPredicate resourceIdEqual(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 0);
    }

    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 4);
    }

    public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 5);
    }

    public static BeanPredicate resourceIdIn(List<Long> resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 8);
    }

    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 6);
    }

    public static BeanPredicate resourceIdLessThan(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 7);
    }

    public static BeanPredicate resourceIdNotEqual(Long resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 1);
    }

    public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
        return new BeanPredicate("ZCloud_Function", "RESOURCE_ID", resourceId, 9);
    }
    public static BeanPredicate repositoryIdEqual(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 0);
    }

    public static BeanPredicate repositoryIdGreaterThanOrEqual(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 4);
    }

    public static BeanPredicate repositoryIdGreaterThan(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 5);
    }

    public static BeanPredicate repositoryIdIn(List<Long> repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 8);
    }

    public static BeanPredicate repositoryIdLessThanOrEqual(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 6);
    }

    public static BeanPredicate repositoryIdLessThan(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 7);
    }

    public static BeanPredicate repositoryIdNotEqual(Long repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 1);
    }

    public static BeanPredicate repositoryIdNotIn(List<Long> repositoryId) {
        return new BeanPredicate("ZCloud_Function", "REPOSITORY_ID", repositoryId, 9);
    }
    /**
     * Only the text columns, LINK_NAME here and MICRO_SERVICE_ID below, have factories for codes
     * 10 to 13, matching the extra cases in evaluate.
     */
    public static BeanPredicate linkNameContains(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 10);
    }

    public static BeanPredicate linkNameEqual(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName) {
        return new BeanPredicate("ZCloud_Function", "LINK_NAME", linkName, 9);
    }
    public static BeanPredicate typeEqual(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 5);
    }

    public static BeanPredicate typeIn(List<Integer> type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> type) {
        return new BeanPredicate("ZCloud_Function", "TYPE", type, 9);
    }
    /**
     * DEPLOY_STATUS has no ordering factories, matching the four codes evaluate accepts for that
     * column.
     */
    public static BeanPredicate deployStatusEqual(Boolean deployStatus) {
        return new BeanPredicate("ZCloud_Function", "DEPLOY_STATUS", deployStatus, 0);
    }

    public static BeanPredicate deployStatusIn(List<Boolean> deployStatus) {
        return new BeanPredicate("ZCloud_Function", "DEPLOY_STATUS", deployStatus, 8);
    }

    public static BeanPredicate deployStatusNotEqual(Boolean deployStatus) {
        return new BeanPredicate("ZCloud_Function", "DEPLOY_STATUS", deployStatus, 1);
    }

    public static BeanPredicate deployStatusNotIn(List<Boolean> deployStatus) {
        return new BeanPredicate("ZCloud_Function", "DEPLOY_STATUS", deployStatus, 9);
    }
    public static BeanPredicate microServiceIdContains(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 12);
    }

    public static BeanPredicate microServiceIdEndsWith(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 11);
    }

    public static BeanPredicate microServiceIdNotContains(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 13);
    }

    public static BeanPredicate microServiceIdStartsWith(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 10);
    }

    public static BeanPredicate microServiceIdEqual(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 0);
    }

    public static BeanPredicate microServiceIdIn(List<String> microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 8);
    }

    public static BeanPredicate microServiceIdNotEqual(String microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 1);
    }

    public static BeanPredicate microServiceIdNotIn(List<String> microServiceId) {
        return new BeanPredicate("ZCloud_Function", "MICRO_SERVICE_ID", microServiceId, 9);
    }
    /**
     * Joins repository rows, as the base table, to function rows on REPOSITORY_ID in both tables;
     * joinType is passed straight to Join.
     */
    public static Join getRepositoryIdJoin(int joinType) {
        String[] baseColumns = {"REPOSITORY_ID"};
        String[] refColumns = {"REPOSITORY_ID"};
        return new Join("ZCloud_Repository", "ZCloud_Function", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the roles swapped, so function rows are the base table and
     * repository rows the referenced one.
     */
    public static Join getReversedRepositoryIdJoin(int joinType) {
        String[] refColumns = {"REPOSITORY_ID"};
        String[] baseColumns = {"REPOSITORY_ID"};
        return new Join("ZCloud_Function", "ZCloud_Repository", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives a table without an alias. baseTableAlias applies to
     * ZCloud_Repository and refTableAlias to ZCloud_Function.
     */
    public static Join getRepositoryIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"REPOSITORY_ID"};
        String[] refColumns = {"REPOSITORY_ID"};

        Table baseTable;
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("ZCloud_Repository");
        } else {
            baseTable = new Table("ZCloud_Repository", baseTableAlias);
        }

        Table refTable;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("ZCloud_Function");
        } else {
            refTable = new Table("ZCloud_Function", refTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The alias parameters follow the table's role, not the table: here baseTableAlias applies to
     * ZCloud_Function and refTableAlias to ZCloud_Repository, the reverse of the method above.
     */
    public static Join getReversedRepositoryIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"REPOSITORY_ID"};
        String[] baseColumns = {"REPOSITORY_ID"};
        
        Table refTable;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("ZCloud_Repository");
        } else {
            refTable = new Table("ZCloud_Repository", refTableAlias);
        }
        
        Table baseTable;
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("ZCloud_Function");
        } else {
            baseTable = new Table("ZCloud_Function", baseTableAlias);
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
