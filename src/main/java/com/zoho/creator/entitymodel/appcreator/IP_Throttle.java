/*
 * Maps one row of the IP_Throttle table, with columns THROTTLE_ID, ZC_ACCOUNT_ID and IP_ADDRESS,
 * to a Java object held by an EntityDataSet. Values arrive through the two update methods, from
 * either a persistence Row or an EntityRow. updateRelations then uses the owning data set to turn
 * the two id columns into Throttle and ZC_Account objects and to register those links. Identity
 * rests on THROTTLE_ID alone: the entity key, the primary-key Row and Criteria, equals and
 * hashCode all come from it. Static factories build BeanPredicate filters whose comparator codes
 * are the ones evaluate switches on, and Join objects that link this table to Throttle and
 * ZC_Account.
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
 * Holds the three column values and the two resolved related objects; parentDataSet is the set
 * this entity belongs to, and updateRelations needs it for every lookup.
 */
public class IP_Throttle implements Entity, Externalizable {
    /**
     * Java serialization checks this value for Externalizable classes too, so changing it makes
     * streams written before the change unreadable by this class.
     */
    static final long serialVersionUID = -1151084690L;
    /**
     * Cached hash, where -1 means not yet computed; hashCode() fills it on the first call once
     * throttleId is set, and no setter or serialization step ever resets it.
     */
    private int hashCode = -1;
    /**
     * Owning data set; writeExternal does not write it, so a deserialized entity has none until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs this public no-argument constructor: the object is built this way and
     * readExternal then fills the columns, leaving no parent data set.
     */
    public IP_Throttle () {
        hashCode = -1;
    }

    public IP_Throttle (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values from e; the related beans and the cached hash are not
     * carried over, so the copy needs updateRelations run against its new data set to be linked
     * again.
     */
    public IP_Throttle (EntityDataSet parentDataSet, IP_Throttle e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        setThrottleId(e.getThrottleId());
        setZcAccountId(e.getZcAccountId());
        setIpAddress(e.getIpAddress());
    }

    /**
     * Immutable key for one entity by THROTTLE_ID, with its hash computed once in the constructor;
     * two keys are equal only when both are exactly this class and hold the same id.
     */
    public static class IPThrottleEntityKey implements EntityKey {
        private final long throttleId;
        private final int hashCode;

        public IPThrottleEntityKey (long throttleId) {
            this.throttleId=throttleId;
            // Long.hashCode folds the high and low 32 bits together, so an id of 5 hashes to 5.
            hashCode = Long.hashCode(throttleId);
        }
        
        public boolean equals (Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            IPThrottleEntityKey passedEntityKey = (IPThrottleEntityKey)object;
            if (this.throttleId != passedEntityKey.throttleId) {
                return false;
            }
            return true;
        }

        public int hashCode () {
            return this.hashCode;
        }

        @Override
        public String toString () {
            // Prints the id in brackets, for example [5].
            return "["+this.throttleId+"]";
        }

    }

    @Override
    public Entity  getCopy (EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so only the column values reach the copy.
        return new IP_Throttle(parentDataSet, this);
    }

    @Override
    public String  getTableNameInDataBase () {
        return "IP_Throttle";
    }

    @Override
    public EntityDataSet  getParentDataSet () {
        return this.parentDataSet;
    }

    @Override
    public void  setParentDataSet (EntityDataSet parent) {
        this.parentDataSet = parent;
    }

    @Override
    public EntityKey getPrimaryKey () {
        // throttleId is unboxed into the key's long field, so calling this before the id is set
        // throws NullPointerException.
        return new IPThrottleEntityKey(throttleId);
    }

    @Override
    public Row  getRowWithPK () {
        // Carries only the primary key column, which is enough to address this record without its
        // other values.
        Row iP_ThrottleRow = new Row("IP_Throttle");
        iP_ThrottleRow.set("THROTTLE_ID", this.throttleId);
        return iP_ThrottleRow;
    }

    @Override
    public Criteria  getPrimaryKeyCriteria() {
        Criteria pkCriteria=null;
        // The key has a single column, so one condition on THROTTLE_ID with this entity's id is
        // the whole criteria.
        Column THROTTLE_IDColumn=new Column("IP_Throttle","THROTTLE_ID");
        Criteria THROTTLE_IDCriteria=new Criteria(THROTTLE_IDColumn, this.throttleId, 0); 
        pkCriteria=THROTTLE_IDCriteria;
        return pkCriteria;
    }

    /**
     * The sole primary key column, static and shared by every instance.
     */
    private static String[] pkColumns={"THROTTLE_ID"};
    private Long throttleId;
    private Long zcAccountId;
    private String ipAddress;
    /**
     * Related objects resolved by updateRelations; they stay null until a lookup succeeds and are
     * never serialized.
     */
    private Throttle throttleIdBean;
    private ZC_Account zcAccountIdBean;

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it, or
     * isPrimaryKey will see the change.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column: isPrimaryKey("THROTTLE_ID") is true,
     * isPrimaryKey("THROTTLE_ID","IP_ADDRESS") is false, and a call with no names is true because
     * the loop never runs.
     */
    public static boolean isPrimaryKey(String...columnName) {
        for (int i = 0; i < columnName.length; i++) {
            if(!ArrayUtils.contains(IP_Throttle.pkColumns, columnName[i])) {
                return false;
            }
        }
        return true;
    }


    /**
     * Looks up a value by its database column name; an unknown name returns null, which cannot be
     * told apart from a column whose value is null.
     */
    public Object  get (String columnName) {
        if("THROTTLE_ID".equals(columnName)) {
            return getThrottleId();
        }
        if("ZC_ACCOUNT_ID".equals(columnName)) {
            return getZcAccountId();
        }
        if("IP_ADDRESS".equals(columnName)) {
            return getIpAddress();
        }
        return null;
    }

    public void  setThrottleId (Long val) {
        this.throttleId=val;
    }

    public Long  getThrottleId () {
        return this.throttleId;
    }

    public void  setZcAccountId (Long val) {
        this.zcAccountId=val;
    }

    public Long  getZcAccountId () {
        return this.zcAccountId;
    }

    public void  setIpAddress (String val) {
        this.ipAddress=val;
    }

    public String  getIpAddress () {
        return this.ipAddress;
    }

    /**
     * Setting a bean does not change the matching id column; updateRelations is what keeps the two
     * in step.
     */
    public void  setThrottleIdBean (Throttle val) {
        this.throttleIdBean=val;
    }

    public Throttle  getThrottleIdBean () {
        return this.throttleIdBean;
    }

    public void  setZcAccountIdBean (ZC_Account val) {
        this.zcAccountIdBean=val;
    }

    public ZC_Account  getZcAccountIdBean () {
        return this.zcAccountIdBean;
    }

    /**
     * Wraps the single key predicate in an all-of predicate, so it matches exactly the entities
     * that throttleIdEqual(throttleId) matches.
     */
    public static Predicate getPKPredicate (Long throttleId) {
        return PredicateUtils.allPredicate(new Predicate[]{throttleIdEqual(throttleId)});
    }

    /**
     * Overwrites all three columns from a Row. A null row is ignored, and a Row from another table
     * is rejected before any field changes. The casts expect Long and String values, so any other
     * type throws ClassCastException.
     */
    public void  update (Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setThrottleId((Long)row.get("THROTTLE_ID"));
        this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
        this.setIpAddress((String)row.get("IP_ADDRESS"));
    }

    /**
     * Reads columns by position, 0 for THROTTLE_ID, 1 for ZC_ACCOUNT_ID and 2 for IP_ADDRESS, so
     * the EntityRow must follow that order; a null row is ignored.
     */
    public void  update (EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // A complete row is copied straight through; otherwise only the positions reported
            // present are written, so a partial row holding just position 2 changes ipAddress and
            // leaves both ids as they were.
            if (row.allColumnValuesPresent()) {
                this.setThrottleId((Long)row.get(0));
                this.setZcAccountId((Long)row.get(1));
                this.setIpAddress((String)row.get(2));
            }
            else {
                if (row.isColumnValuePresent(0)) {
                    this.setThrottleId((Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setZcAccountId((Long)row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    this.setIpAddress((String)row.get(2));
                }
            }
        }
    }

    /**
     * Resolves each non-null id column to the matching object in parentDataSet, stores it as the
     * bean and records the link through updateRelationIndex. parentDataSet must be set whenever an
     * id is non-null. An id with no match leaves the previous bean untouched.
     */
    @Override
    public void updateRelations () {
        Throttle ipThrottleFk1Entity=null;
        if (this.throttleId != null) {
            // When THROTTLE_ID is Throttle's primary key, a direct key lookup is used; otherwise
            // the data set is searched with an equality predicate on that column.
            if (Throttle.isPrimaryKey("THROTTLE_ID")) {
                Throttle.ThrottleEntityKey key = new Throttle.ThrottleEntityKey(this.throttleId);
                ipThrottleFk1Entity = (Throttle) this.parentDataSet.getEntity("Throttle",key);
            }
            else {
                BeanPredicate ipThrottleFk1Predicate= Throttle.throttleIdEqual(this.throttleId);
                ipThrottleFk1Entity = (Throttle) this.parentDataSet.getEntity(ipThrottleFk1Predicate);
            }
        }
        // Only a found entity is linked; a null id or a failed lookup skips both the bean and the
        // relation index.
        if (ipThrottleFk1Entity != null) {
            this.setThrottleIdBean(ipThrottleFk1Entity);
            this.parentDataSet.updateRelationIndex(ipThrottleFk1Entity, this,"THROTTLE_ID");
        }
        // Same steps for ZC_ACCOUNT_ID, using ZC_Account's key lookup when that column is its
        // primary key.
        ZC_Account ipThrottleFk2Entity=null;
        if (this.zcAccountId != null) {
            if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
                ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
                ipThrottleFk2Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account",key);
            }
            else {
                BeanPredicate ipThrottleFk2Predicate= ZC_Account.zcAccountIdEqual(this.zcAccountId);
                ipThrottleFk2Entity = (ZC_Account) this.parentDataSet.getEntity(ipThrottleFk2Predicate);
            }
        }
        if (ipThrottleFk2Entity != null) {
            this.setZcAccountIdBean(ipThrottleFk2Entity);
            this.parentDataSet.updateRelationIndex(ipThrottleFk2Entity, this,"ZC_ACCOUNT_ID");
        }
    }

    /**
     * Tests one column against value by comparator code: 0 equal, 1 not equal, 4 greater or equal,
     * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. IP_ADDRESS also takes 10 starts with, 11
     * ends with, 12 contains and 13 not contains. Any other code or column name yields false.
     */
    public boolean  evaluate (String columnName, Object value, int comparator) {
        if ("THROTTLE_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getThrottleId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getThrottleId(), value);
                case 4:
                    // The ordering codes need value to be a Long, and 8 and 9 need a Collection; a
                    // wrong type throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getThrottleId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getThrottleId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getThrottleId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getThrottleId(), (Collection<Long>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getThrottleId(), (Collection<Long>)value);
            }
            return false;
        }
        else if ("ZC_ACCOUNT_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection<Long>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<Long>)value);
            }
            return false;
        }
        else if ("IP_ADDRESS".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getIpAddress(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getIpAddress(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getIpAddress(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getIpAddress(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getIpAddress(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getIpAddress(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getIpAddress(), (Collection<String>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getIpAddress(), (Collection<String>)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getIpAddress(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getIpAddress(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getIpAddress(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getIpAddress(), (String)value);
            }
            return false;
        }
        return false;
    }

    /**
     * Equality depends only on throttleId: two entities with the same id are equal whatever their
     * account or address, and two with null ids are equal as well.
     */
    public boolean equals (Object object) {
        if (object == null) {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if ((object instanceof IP_Throttle  == false) == true)
        {
            return false;
        }
        IP_Throttle passedIP_Throttle =(IP_Throttle)object;
        boolean isPassedThrottleIdNull=(passedIP_Throttle.getThrottleId() == null);
        boolean isThisThrottleIdNull=(this.throttleId == null);
        if ((isPassedThrottleIdNull == false) && (isThisThrottleIdNull == false))
        {
            if (!passedIP_Throttle.getThrottleId().equals(this.throttleId))  
            {
                return false;
            }
        }
        else if (isPassedThrottleIdNull != isThisThrottleIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Computes -1 plus the id's hash and caches it, so id 5 gives 4. With a null id it returns -1
     * without caching, and id 0 also leaves -1, so it is recomputed each call. setThrottleId does
     * not clear the cache, so set the id before putting the entity into a hashed collection.
     */
    public int hashCode () {
        if (this.hashCode == -1 && this.throttleId!= null) {
            this.hashCode += this.throttleId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces text such as IP_Throttle={THROTTLE_ID=5,ZC_ACCOUNT_ID=7,IP_ADDRESS=null}, printing
     * null for unset columns.
     */
    public String toString () {
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("THROTTLE_ID");
        sb.append(equal);
        sb.append(this.getThrottleId());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(this.getZcAccountId());
        sb.append(comma);
        sb.append("IP_ADDRESS");
        sb.append(equal);
        sb.append(this.getIpAddress());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column as a marker byte, 'p' for null or 's' followed by the value, in the fixed
     * order THROTTLE_ID, ZC_ACCOUNT_ID, IP_ADDRESS; readExternal must read in the same order. The
     * parent data set, beans and cached hash are not written.
     */
    public void writeExternal (ObjectOutput out) throws IOException {
        if (this.throttleId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.throttleId);
        }
        if (this.zcAccountId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.zcAccountId);
        }
        if (this.ipAddress == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
            out.writeUTF(this.ipAddress);
        }
    }

    /**
     * Only 'p' means null; any other marker is read as a present value. A field whose marker is
     * 'p' keeps its current value rather than being cleared.
     */
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            this.throttleId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.zcAccountId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.ipAddress = in.readUTF();
        }
    }

    /**
     * Each factory fixes the table and column and passes the comparator code that evaluate maps to
     * the named test, here 0 for equal on THROTTLE_ID.
     */
    public static BeanPredicate throttleIdEqual(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 0);
    }
    
    
    public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 4);
    }
    
    
    public static BeanPredicate throttleIdGreaterThan(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 5);
    }
    
    
    /**
     * The In and NotIn forms take a List, which evaluate reads as a Collection for codes 8 and 9.
     */
    public static BeanPredicate throttleIdIn(List<Long> throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 8);
    }
    
    
    public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 6);
    }
    
    
    public static BeanPredicate throttleIdLessThan(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 7);
    }
    
    
    public static BeanPredicate throttleIdNotEqual(Long throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 1);
    }
    
    
    public static BeanPredicate throttleIdNotIn(List<Long> throttleId) {
        return new BeanPredicate("IP_Throttle","THROTTLE_ID", throttleId, 9);
    }
    
    
    /**
     * Same set of factories for ZC_ACCOUNT_ID, with the same code numbers as the THROTTLE_ID ones.
     */
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 0);
    }
    
    
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 4);
    }
    
    
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 5);
    }
    
    
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 8);
    }
    
    
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 6);
    }
    
    
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 7);
    }
    
    
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 1);
    }
    
    
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
        return new BeanPredicate("IP_Throttle","ZC_ACCOUNT_ID", zcAccountId, 9);
    }
    
    
    /**
     * Text tests exist only for IP_ADDRESS: 12 contains, 11 ends with, 13 not contains and 10
     * starts with, matching the extra branches evaluate has for this column.
     */
    public static BeanPredicate ipAddressContains(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 12);
    }
    
    
    public static BeanPredicate ipAddressEndsWith(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 11);
    }
    
    
    public static BeanPredicate ipAddressNotContains(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 13);
    }
    
    
    public static BeanPredicate ipAddressStartsWith(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 10);
    }
    
    
    public static BeanPredicate ipAddressEqual(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 0);
    }
    
    
    public static BeanPredicate ipAddressIn(List<String> ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 8);
    }
    
    
    public static BeanPredicate ipAddressNotEqual(String ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 1);
    }
    
    
    public static BeanPredicate ipAddressNotIn(List<String> ipAddress) {
        return new BeanPredicate("IP_Throttle","IP_ADDRESS", ipAddress, 9);
    }
    
    
    /**
     * Joins Throttle as the base to IP_Throttle as the referenced table on THROTTLE_ID; joinType
     * is passed through unchanged.
     */
    public static Join getThrottleIdJoin(int joinType) {
        String[] baseColumns={"THROTTLE_ID"};
        String[] refColumns={"THROTTLE_ID"};
        Join join= new Join("Throttle","IP_Throttle", baseColumns,refColumns, joinType);
        return join;
    }
    
    
    /**
     * Swaps the roles, so IP_Throttle is the base and Throttle the referenced table.
     */
    public static Join getReversedThrottleIdJoin(int joinType) {
        String[] refColumns={"THROTTLE_ID"};
        String[] baseColumns={"THROTTLE_ID"};
        Join join= new Join("IP_Throttle","Throttle", baseColumns,refColumns, joinType);
        return join;
    }
    
    
    /**
     * A null or empty alias falls back to the bare table name, so getThrottleIdJoin(t, null,
     * "ipt") aliases only IP_Throttle.
     */
    public static Join getThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns={"THROTTLE_ID"};
        String[] refColumns={"THROTTLE_ID"};
        Table baseTable= (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Throttle"):new Table("Throttle",baseTableAlias));
        Table refTable= (refTableAlias == null || refTableAlias.isEmpty()?new Table("IP_Throttle"):new Table("IP_Throttle",refTableAlias));
        Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    
    /**
     * Because the roles are reversed, baseTableAlias applies to IP_Throttle and refTableAlias to
     * Throttle.
     */
    public static Join getReversedThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns={"THROTTLE_ID"};
        String[] baseColumns={"THROTTLE_ID"};
        Table refTable= (refTableAlias == null || refTableAlias.isEmpty()?new Table("Throttle"):new Table("Throttle",refTableAlias));
        Table baseTable= (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("IP_Throttle"):new Table("IP_Throttle",baseTableAlias));
        Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    
    /**
     * Joins ZC_Account as the base to IP_Throttle on ZC_ACCOUNT_ID, mirroring the THROTTLE_ID
     * joins.
     */
    public static Join getZcAccountIdJoin(int joinType) {
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        String[] refColumns={"ZC_ACCOUNT_ID"};
        Join join= new Join("ZC_Account","IP_Throttle", baseColumns,refColumns, joinType);
        return join;
    }
    
    
    public static Join getReversedZcAccountIdJoin(int joinType) {
        String[] refColumns={"ZC_ACCOUNT_ID"};
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        Join join= new Join("IP_Throttle","ZC_Account", baseColumns,refColumns, joinType);
        return join;
    }
    
    
    /**
     * A null or empty alias leaves that table unaliased, as in the THROTTLE_ID form.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        String[] refColumns={"ZC_ACCOUNT_ID"};
        Table baseTable= (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("ZC_Account"):new Table("ZC_Account",baseTableAlias));
        Table refTable= (refTableAlias == null || refTableAlias.isEmpty()?new Table("IP_Throttle"):new Table("IP_Throttle",refTableAlias));
        Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    
    /**
     * In this reversed form, baseTableAlias names IP_Throttle and refTableAlias names ZC_Account.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns={"ZC_ACCOUNT_ID"};
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        Table refTable= (refTableAlias == null || refTableAlias.isEmpty()?new Table("ZC_Account"):new Table("ZC_Account",refTableAlias));
        Table baseTable= (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("IP_Throttle"):new Table("IP_Throttle",baseTableAlias));
        Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
}
