/*
 * Holds one row of the Service_Account_Usage table as an in-memory entity: a service account id
 * and a usage key that together form the primary key, plus a current value and a maximum limit.
 * Values come in from a persistence Row or a positional EntityRow through update. They go out as a
 * key Row, a Criteria, a Join or a compact Externalizable byte stream. Inside an EntityDataSet the
 * entity is found by its EntityKey and filtered through evaluate by BeanPredicates that the static
 * factories build. Once that set is assigned, updateRelations links the entity to its
 * Service_Account. Equality and hashing use only the two key columns.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Service_Account_Usage implements Entity, Externalizable {

    static final long serialVersionUID = 314040753L;

    /**
     * Externalizable deserialization creates instances through this public no-argument constructor
     * and then fills the columns with readExternal; the parent data set stays null until
     * setParentDataSet is called.
     */
    public Service_Account_Usage() {

        hashCode = -1;
    }

    public Service_Account_Usage(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the four column values; the cached hash restarts at -1, and the linked
     * Service_Account bean is not carried over, so it stays null until updateRelations runs
     * against the new data set.
     */
    public Service_Account_Usage(EntityDataSet parentDataSet, Service_Account_Usage entity) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;

        this.serviceAccountId = entity.getServiceAccountId();
        this.usageKey = entity.getUsageKey();
        this.currentValue = entity.getCurrentValue();
        this.maxLimit = entity.getMaxLimit();

    }

    /**
     * Immutable value key for looking up a row by its two primary-key columns, with the hash
     * computed once in the constructor; for example, id 7 and key "a" give -1 + 7 + 97 = 103, the
     * same number the entity's own hashCode yields for those values.
     */
    public static class ServiceAccountUsageEntityKey implements EntityKey {

        private final long serviceAccountId;
        private final String usageKey;
        private final int hashcode;

        /**
         * Takes the key values in column order, SERVICE_ACCOUNT_ID then USAGE_KEY, as
         * getPrimaryKey passes them. Any other count throws; a null id fails on unboxing and a
         * null usage key fails when hashed, so both must be set.
         */
        protected ServiceAccountUsageEntityKey(Object... pkColArray) {

            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            serviceAccountId = ((Long) pkColArray[0]).longValue();
            usageKey = (String) pkColArray[1];
            hashcode = -1 + Long.hashCode(serviceAccountId) + usageKey.hashCode();
        }

        public ServiceAccountUsageEntityKey(long serviceAccountId, String usageKey) {
            this.serviceAccountId = serviceAccountId;
            this.usageKey = usageKey;

            hashcode = -1 + Long.hashCode(serviceAccountId) + usageKey.hashCode();
        }

        /**
         * Equal only to another key of this class with the same id and the same usage key, the key
         * compared through Objects.equals.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }

            if (this == object) {
                return true;
            }

            if (!(object instanceof ServiceAccountUsageEntityKey)) {
                return false;
            }

            ServiceAccountUsageEntityKey passedEntityKey = (ServiceAccountUsageEntityKey) object;

            if (serviceAccountId != passedEntityKey.serviceAccountId) {
                return false;
            }

            if (!Objects.equals(usageKey, passedEntityKey.usageKey)) {
                return false;
            }

            return true;

        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        @Override
        public String toString() {
            return (new StringBuilder("[")).append(serviceAccountId).append(",").append(usageKey).append("]").toString();
        }
    }

    /**
     * Builds a new key from the current column values on each call, so it reflects later setter
     * calls; it throws if either key column is still null, as the key constructor requires.
     */
    @Override
    public EntityKey getPrimaryKey() {

        Object pkValues[] = new Object[]{serviceAccountId, usageKey};

        EntityKey entityKey = new ServiceAccountUsageEntityKey(pkValues);

        return entityKey;

    }

    /**
     * Both update methods compare incoming rows against this name, and getRowWithPK and toString
     * use it as well.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Service_Account_Usage";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /**
     * updateRelations resolves the parent Service_Account through the set given here.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    private EntityDataSet parentDataSet;

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Service_Account_Usage(parentDataSet, this);
    }

    /**
     * Only the two key columns are set on the returned Row, which is enough to identify the stored
     * row; CURRENT_VALUE and MAX_LIMIT are left unset.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        row.set("USAGE_KEY", usageKey);
        return row;
    }

    /**
     * Builds SERVICE_ACCOUNT_ID = id AND USAGE_KEY = key against the Service_Account_Usage table,
     * using comparator code 0, the same code evaluate maps to equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate pkPredicates[] = new Predicate[2];

        Column SERVICE_ACCOUNT_IDColumn = new Column("Service_Account_Usage", "SERVICE_ACCOUNT_ID");
        pkCriteria = new Criteria(SERVICE_ACCOUNT_IDColumn, serviceAccountId, 0);
        Column USAGE_KEYColumn = new Column("Service_Account_Usage", "USAGE_KEY");
        pkCriteria = pkCriteria.and(new Criteria(USAGE_KEYColumn, usageKey, 0));

        return pkCriteria;
    }

    /**
     * Primary-key column names, in the order getPrimaryKey and the key constructor use them.
     */
    private static String[] pkColumns = new String[]{"SERVICE_ACCOUNT_ID", "USAGE_KEY"};

    /**
     * Returns the one static array rather than a copy, so any write to its elements also changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is one of the two key columns, matched exactly and
     * case-sensitively: ("USAGE_KEY") gives true but ("USAGE_KEY", "MAX_LIMIT") gives false. With
     * no names the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {

            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }

        }

        return true;

    }

    /**
     * Maps upper-case column names to the getters; an unknown name and a null column value both
     * return null, so null alone does not show whether the name was valid.
     */
    @Override
    public Object get(String attrName) {
        if ("SERVICE_ACCOUNT_ID".equals(attrName)) {
            return getServiceAccountId();
        }
        if ("USAGE_KEY".equals(attrName)) {
            return getUsageKey();
        }
        if ("CURRENT_VALUE".equals(attrName)) {
            return getCurrentValue();
        }
        if ("MAX_LIMIT".equals(attrName)) {
            return getMaxLimit();
        }

        return null;
    }

    public void setServiceAccountId(Long serviceAccountId) {

        this.serviceAccountId = serviceAccountId;
    }

    public Long getServiceAccountId() {

        return this.serviceAccountId;
    }

    public void setUsageKey(String usageKey) {

        this.usageKey = usageKey;
    }

    public String getUsageKey() {

        return this.usageKey;
    }

    public void setCurrentValue(Long currentValue) {

        this.currentValue = currentValue;
    }

    public Long getCurrentValue() {

        return this.currentValue;
    }

    public void setMaxLimit(Long maxLimit) {

        this.maxLimit = maxLimit;
    }

    public Long getMaxLimit() {

        return this.maxLimit;
    }

    /**
     * Setting the bean does not change serviceAccountId; the two are kept in step only by
     * updateRelations.
     */
    public void setServiceAccountIdBean(Service_Account serviceAccountUsageFkEntity) {
        this.serviceAccountIdBean = serviceAccountUsageFkEntity;
    }

    public Service_Account getServiceAccountIdBean() {
        return serviceAccountIdBean;
    }

    /**
     * Cached hash, where -1 means not yet computed.
     */
    private int hashCode = -1;
    private Long serviceAccountId;
    private String usageKey;
    private Long currentValue;
    private Long maxLimit;
    /**
     * Parent Service_Account linked by updateRelations; it is neither copied by the copy
     * constructor nor written by writeExternal.
     */
    private Service_Account serviceAccountIdBean;

    /**
     * Returns a predicate that holds only when both the id and the usage key match, since
     * PredicateUtils.allPredicate requires every member to pass.
     */
    public static Predicate getPKPredicate(Long serviceAccountId, String usageKey) {

        Predicate pkPredicates[] = new Predicate[2];
        pkPredicates[0] = Service_Account_Usage.serviceAccountIdEqual(serviceAccountId);
        pkPredicates[1] = Service_Account_Usage.usageKeyEqual(usageKey);

        return PredicateUtils.allPredicate(pkPredicates);
    }

    /**
     * A null row is ignored. If the row's original table name is not Service_Account_Usage, an
     * IllegalArgumentException is thrown before any field changes. All four columns are then
     * overwritten in order, and a value of another type fails with ClassCastException partway,
     * leaving the earlier fields already set.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setServiceAccountId((Long) row.get("SERVICE_ACCOUNT_ID"));
        setUsageKey((String) row.get("USAGE_KEY"));
        setCurrentValue((Long) row.get("CURRENT_VALUE"));
        setMaxLimit((Long) row.get("MAX_LIMIT"));
    }

    /**
     * Reads columns by position: 0 is SERVICE_ACCOUNT_ID, 1 USAGE_KEY, 2 CURRENT_VALUE and 3
     * MAX_LIMIT, the same order get and toString use.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When every column is present all four are copied; otherwise only the present positions
        // are copied, so a partial row leaves the other fields at their earlier values.
        if (row.allColumnValuesPresent()) {
            setServiceAccountId((Long) row.get(0));
            setUsageKey((String) row.get(1));
            setCurrentValue((Long) row.get(2));
            setMaxLimit((Long) row.get(3));
        } 
        else {
            if (row.isColumnValuePresent(0)) {
                setServiceAccountId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setUsageKey((String) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setCurrentValue((Long) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setMaxLimit((Long) row.get(3));
            }

        }
    }

    /**
     * Links this row to its Service_Account in the same parent data set; parentDataSet must be set
     * whenever serviceAccountId is not null, or the lookup throws NullPointerException.
     */
    @Override
    public void updateRelations() {
        Service_Account serviceAccountUsageFkEntity = null;


        if (serviceAccountId != null) {
            // If SERVICE_ACCOUNT_ID is Service_Account's primary key, a direct key lookup is used;
            // otherwise the set is searched with an equality predicate on that column.
            if (Service_Account.isPrimaryKey("SERVICE_ACCOUNT_ID")) {
                Service_Account.ServiceAccountEntityKey serviceAccountUsageEntityKey = new Service_Account.ServiceAccountEntityKey(serviceAccountId);
                serviceAccountUsageFkEntity = (Service_Account) parentDataSet.getEntity("Service_Account", serviceAccountUsageEntityKey);
            } else {
                BeanPredicate serviceAccountUsageFkPredicate = Service_Account.serviceAccountIdEqual(serviceAccountId);
                serviceAccountUsageFkEntity = (Service_Account) parentDataSet.getEntity(serviceAccountUsageFkPredicate);
            }

        }
        // When no parent is found, the existing bean is left as it was and no relation index entry
        // is added.
        if (serviceAccountUsageFkEntity != null) {
            setServiceAccountIdBean(serviceAccountUsageFkEntity);
            parentDataSet.updateRelationIndex(serviceAccountUsageFkEntity, this, "SERVICE_ACCOUNT_ID");
        }
    }

    /**
     * Description:This method is used to check the attribute value with
     * parameter value with given relationalOperator
     *
     * @param attrName is the attribute name.
     * @param value is the parameter value to be compared.
     * @param relationalOperator is the relational operator which is to be
     * applied on attribute value and passed value
     * @return boolean representing the evaluation result of values
     */
    @Override
    public boolean evaluate(String attrName, Object value, int relationalOperator) {
        // Operator codes used here are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
        // or equal, 7 less, 8 in and 9 not in. The USAGE_KEY branch also accepts 10 starts with,
        // 11 ends with, 12 contains and 13 not contains. For codes 4 to 7 and 10 to 13 the value
        // is cast to the column's type, and for 8 and 9 to a Collection, so a value of the wrong
        // type throws ClassCastException.
        if ("SERVICE_ACCOUNT_ID".equals(attrName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getServiceAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getServiceAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getServiceAccountId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getServiceAccountId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getServiceAccountId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getServiceAccountId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getServiceAccountId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getServiceAccountId(), (Collection) value);

            }
        } else if ("USAGE_KEY".equals(attrName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getUsageKey(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUsageKey(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUsageKey(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getUsageKey(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUsageKey(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getUsageKey(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getUsageKey(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getUsageKey(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getUsageKey(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getUsageKey(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getUsageKey(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getUsageKey(), (String) value);

            }
        } else if ("CURRENT_VALUE".equals(attrName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getCurrentValue(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCurrentValue(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCurrentValue(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCurrentValue(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCurrentValue(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCurrentValue(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getCurrentValue(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getCurrentValue(), (Collection) value);

            }
        } else if ("MAX_LIMIT".equals(attrName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getMaxLimit(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMaxLimit(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMaxLimit(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMaxLimit(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMaxLimit(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMaxLimit(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getMaxLimit(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getMaxLimit(), (Collection) value);

            }
        }

        // Reached for an unknown attribute name and for any code a branch does not list, such as
        // 2, 3, or 10 on a numeric column, so those cases return false instead of failing.
        return false;
    }

    /**
     * Compares only the two key columns, so rows that differ only in CURRENT_VALUE or MAX_LIMIT
     * are equal; a null key column matches only another null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Service_Account_Usage)) {
            return false;
        }

        Service_Account_Usage passedService_Account_Usage = (Service_Account_Usage) obj;

        boolean isPassedServiceAccountIdNull = (passedService_Account_Usage.getServiceAccountId() == null);
        boolean isThisServiceAccountIdNull = (this.serviceAccountId == null);
        if (isPassedServiceAccountIdNull || isThisServiceAccountIdNull) {
            if (isPassedServiceAccountIdNull != isThisServiceAccountIdNull) {
                return false;
            }
        } else if (!passedService_Account_Usage.getServiceAccountId().equals(this.serviceAccountId)) {
            return false;
        }
        boolean isPassedUsageKeyNull = (passedService_Account_Usage.getUsageKey() == null);
        boolean isThisUsageKeyNull = (this.usageKey == null);
        if (isPassedUsageKeyNull || isThisUsageKeyNull) {
            if (isPassedUsageKeyNull != isThisUsageKeyNull) {
                return false;
            }
        } else if (!passedService_Account_Usage.getUsageKey().equals(this.usageKey)) {
            return false;
        }

        return true;
    }

    /**
     * Computed on the first call from the key columns as they are at that moment, then reused.
     * Starting from -1, each non-null key column adds its hash, so id 7 with a null key gives -1 +
     * 7 = 6. A sum of exactly -1 is recomputed, with the same result, on every call.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.serviceAccountId != null) {
                this.hashCode += this.serviceAccountId.hashCode();
            }
            if (this.usageKey != null) {
                this.hashCode += this.usageKey.hashCode();
            }

        }
        return this.hashCode;
    }

    /**
     * Example output:
     * Service_Account_Usage={SERVICE_ACCOUNT_ID=7,USAGE_KEY=a,CURRENT_VALUE=null,MAX_LIMIT=10}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String equal = "=";
        builder.append(getTableNameInDataBase());
        builder.append(equal);
        builder.append("{");

        builder.append("SERVICE_ACCOUNT_ID");
        builder.append(equal);
        builder.append(getServiceAccountId());
        builder.append(",");
        builder.append("USAGE_KEY");
        builder.append(equal);
        builder.append(getUsageKey());
        builder.append(",");
        builder.append("CURRENT_VALUE");
        builder.append(equal);
        builder.append(getCurrentValue());
        builder.append(",");
        builder.append("MAX_LIMIT");
        builder.append(equal);
        builder.append(getMaxLimit());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Writes the four columns in fixed order, each preceded by a marker byte: 112 alone for null,
     * or 115 followed by the value. readExternal must read them in the same order. The parent data
     * set and the linked Service_Account are not written. writeUTF rejects a usage key whose
     * modified UTF-8 form exceeds 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out)
        throws IOException {
        if (serviceAccountId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(serviceAccountId);
        }
        if (usageKey == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeUTF(usageKey);
        }
        if (currentValue == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(currentValue);
        }
        if (maxLimit == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(maxLimit);
        }

    }

    /**
     * Any marker other than 112 is taken to mean a value follows. For a 112 marker the field is
     * not assigned and keeps its prior value, which is null on a freshly constructed object.
     */
    @Override
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        if (in.readByte() != 112) {
            serviceAccountId = (Long) in.readLong();
        }
        if (in.readByte() != 112) {
            usageKey = (String) in.readUTF();
        }
        if (in.readByte() != 112) {
            currentValue = (Long) in.readLong();
        }
        if (in.readByte() != 112) {
            maxLimit = (Long) in.readLong();
        }

    }

    /**
     * Each static factory builds a BeanPredicate on one column with the operator codes evaluate
     * handles, here 0 for equality; the In and NotIn forms take a List, which evaluate treats as a
     * Collection.
     */
    public static BeanPredicate serviceAccountIdEqual(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 0);
    }

    public static BeanPredicate serviceAccountIdGreaterThanOrEqual(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 4);
    }

    public static BeanPredicate serviceAccountIdGreaterThan(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 5);
    }

    public static BeanPredicate serviceAccountIdIn(List<Long> serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 8);
    }

    public static BeanPredicate serviceAccountIdLessThanOrEqual(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 6);
    }

    public static BeanPredicate serviceAccountIdLessThan(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 7);
    }

    public static BeanPredicate serviceAccountIdNotEqual(Long serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 1);
    }

    public static BeanPredicate serviceAccountIdNotIn(List<Long> serviceAccountId) {
        return new BeanPredicate("Service_Account_Usage", "SERVICE_ACCOUNT_ID", serviceAccountId, 9);
    }

    /**
     * Codes 10 to 13 are the string tests, which evaluate supports only for USAGE_KEY.
     */
    public static BeanPredicate usageKeyContains(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 12);
    }

    public static BeanPredicate usageKeyEndsWith(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 11);
    }

    public static BeanPredicate usageKeyNotContains(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 13);
    }

    public static BeanPredicate usageKeyStartsWith(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 10);
    }

    public static BeanPredicate usageKeyEqual(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 0);
    }

    public static BeanPredicate usageKeyIn(List<String> usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 8);
    }

    public static BeanPredicate usageKeyNotEqual(String usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 1);
    }

    public static BeanPredicate usageKeyNotIn(List<String> usageKey) {
        return new BeanPredicate("Service_Account_Usage", "USAGE_KEY", usageKey, 9);
    }

    public static BeanPredicate currentValueEqual(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 0);
    }

    public static BeanPredicate currentValueGreaterThanOrEqual(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 4);
    }

    public static BeanPredicate currentValueGreaterThan(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 5);
    }

    public static BeanPredicate currentValueIn(List<Long> currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 8);
    }

    public static BeanPredicate currentValueLessThanOrEqual(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 6);
    }

    public static BeanPredicate currentValueLessThan(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 7);
    }

    public static BeanPredicate currentValueNotEqual(Long currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 1);
    }

    public static BeanPredicate currentValueNotIn(List<Long> currentValue) {
        return new BeanPredicate("Service_Account_Usage", "CURRENT_VALUE", currentValue, 9);
    }

    public static BeanPredicate maxLimitEqual(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 0);
    }

    public static BeanPredicate maxLimitGreaterThanOrEqual(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 4);
    }

    public static BeanPredicate maxLimitGreaterThan(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 5);
    }

    public static BeanPredicate maxLimitIn(List<Long> maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 8);
    }

    public static BeanPredicate maxLimitLessThanOrEqual(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 6);
    }

    public static BeanPredicate maxLimitLessThan(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 7);
    }

    public static BeanPredicate maxLimitNotEqual(Long maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 1);
    }

    public static BeanPredicate maxLimitNotIn(List<Long> maxLimit) {
        return new BeanPredicate("Service_Account_Usage", "MAX_LIMIT", maxLimit, 9);
    }

    /**
     * Joins Service_Account as the base table to Service_Account_Usage on SERVICE_ACCOUNT_ID in
     * both tables, passing joinType through unchanged.
     */
    public static Join getServiceAccountIdJoin(int joinType) {
        String[] baseTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        String[] refTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        return new Join("Service_Account", "Service_Account_Usage", baseTableCols, refTableCols, joinType);
    }

    /**
     * Uses the same column pair with the tables swapped, so Service_Account_Usage is the base
     * table and Service_Account the referenced one.
     */
    public static Join getReversedServiceAccountIdJoin(int joinType) {
        String[] baseTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        String[] refTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        return new Join("Service_Account_Usage", "Service_Account", refTableCols, baseTableCols, joinType);
    }

    /**
     * A null or empty alias leaves that table unaliased; baseTableAlias applies to Service_Account
     * and refTableAlias to Service_Account_Usage.
     */
    public static Join getServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        String[] refTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        Table baseTable = (baseTableAlias == null) || baseTableAlias.isEmpty() ? new Table("Service_Account") : new Table("Service_Account", baseTableAlias);
        Table refTable = (refTableAlias == null) || refTableAlias.isEmpty() ? new Table("Service_Account_Usage") : new Table("Service_Account_Usage", refTableAlias);
        return new Join(baseTable, refTable, baseTableCols, refTableCols, joinType);
    }

    /**
     * Here baseTableAlias names Service_Account_Usage and refTableAlias names Service_Account,
     * following the swapped table roles, so each alias lands on the other table than it does in
     * the unreversed form.
     */
    public static Join getReversedServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        String[] baseTableCols = new String[]{"SERVICE_ACCOUNT_ID"};
        Table referenceTable = (refTableAlias == null) || refTableAlias.isEmpty() ? new Table("Service_Account") : new Table("Service_Account", refTableAlias);
        Table baseTable = (baseTableAlias == null) || baseTableAlias.isEmpty() ? new Table("Service_Account_Usage") : new Table("Service_Account_Usage", baseTableAlias);
        return new Join(baseTable, referenceTable, baseTableCols, refTableCols, joinType);
    }
}
