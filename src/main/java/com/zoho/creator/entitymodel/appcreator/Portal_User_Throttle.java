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
import com.zoho.creator.entitymodel.EntityKey;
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
 * <p>
 *The "Portal_User_Throttle" table relates "Throttle" and "ZC_Account" entities.
 * </p>
 */


public class Portal_User_Throttle implements Entity, Externalizable {
    /**
     * With Externalizable the stream still records this value, so changing it makes data written
     * under the old value unreadable.
     */
    static final long serialVersionUID = 1547846687L;

    /**
     * -1 means not yet computed; see hashCode. The cache is not serialized, so a deserialized
     * instance starts again from -1.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

   /**
    * <p>
    *Initialize an instance of the {@link Portal_User_Throttle} bean.
    * </p>
    */ 
    public Portal_User_Throttle() {
        // Externalizable needs this public no-arg constructor to rebuild instances before
        // readExternal runs. The new instance has no parent dataset until setParentDataSet is
        // called.
        hashCode = -1;
    }

   /**
    * <p>
    *Initialize an instance of the {@link Portal_User_Throttle} bean.
    * </p>
    */ 
    public Portal_User_Throttle(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

   /**
    * <p>
    *Initialize an instance of the {@link Portal_User_Throttle} bean, copying the values of the given source.
    * </p>
    * @param parentDataSet the parent dataset of the entity.
    * @param source the source entity from which the values to be copied.
    */ 
    public Portal_User_Throttle(EntityDataSet parentDataSet, Portal_User_Throttle source) {

        // Only the three column values are copied. The related beans are not, and the new instance
        // computes its own hash.
        Portal_User_Throttle portalUserThrottle = (Portal_User_Throttle)source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;

        this.throttleId = portalUserThrottle.getThrottleId();
        this.zcAccountId = portalUserThrottle.getZcAccountId();
        this.iamPortalId = portalUserThrottle.getIamPortalId();
    }

   /**
    * <p>
    * Returns a copy of this entity.
    * </p>
    * @param parentDataSet the parent dataset of the entity.
    * @return entity
    */ 
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy belongs to the given dataset, not to this entity's own.
        return new Portal_User_Throttle(parentDataSet, this);
    }

   /**
    * <p>
    *Returns the table name wherein the entity data are stored in the data base.
    * </p>
    * @return table name
    */ 
    public String getTableNameInDataBase() {
        // This name is checked against the row's table name in both update methods. It is also
        // used for every Row, Criteria, predicate and join built here.
        return "Portal_User_Throttle";
    }

   /**
    * <p>
    *Returns the parent dataset of the entity.
    * </p>
    * @return parentDataSet If the entity has no parent dataset associated, null can be returned.
    */ 
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

   /**
    * <p>
    *Sets the parent dataset of the entity.
    * </p>
    * @param parentDataSet the parent dataset to be set.
    */ 
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

   /**
    * <p>
    *Returns the Primary key of the entity.
    * </p>
    * @return the primary key.
    */ 
    public EntityKey getPrimaryKey() {
        // The key is built from throttleId alone and wraps null until an id is assigned.
        Object pkValue = throttleId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

   /**
    * <p>
    *Returns a {@link Row} with primary key column info.
    * </p>
    * @return row.
    */ 
    public Row getRowWithPK() {
        Row row = new Row("Portal_User_Throttle");
        row.set("THROTTLE_ID", this.throttleId);

        return row;
    }

   /**
    * <p>
    *Returns the primary key criteria.
    * </p>
    * @return criteria.
    */ 
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column THROTTLE_IDColumn = new Column("Portal_User_Throttle", "THROTTLE_ID");
        // Matches on THROTTLE_ID alone, the one column in pkColumns.
        pkCriteria = new Criteria(THROTTLE_IDColumn, throttleId, 0);

        return pkCriteria;
    }

    /**
     * Holds the primary key column names.
     */
    private static String[] pkColumns = {"THROTTLE_ID"};

    /**
     * Field order matches positions 0, 1 and 2 in update(EntityRow) and the write order of
     * writeExternal.
     */
    private Long throttleId;
    private Long zcAccountId;
    private Long iamPortalId;

   /**
    * <p>
    *Returns primary key column details
    * </p>
    * @return primary key columns.
    */ 
    public static String[] getPKColumnDetails() {
         return pkColumns;
    }

   /**
    * <p>
    *Used to check whether the given columns are the primary key column or not.
    * </p>
    * @param keys the key(s) to check.
    * @return true if it refers to the primary key column else returns false.
    */ 
    public static boolean isPrimaryKey(String... keys){

        // Returns true only if every given name is a primary key column, compared
        // case-sensitively. Passing no names at all gives true.
        for(int i=0; i<keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

   /**
    * <p>
    *Returns the value of the given column as an Object reference.
    * </p>
    * @param columnName the column name whose value to be retrieved.
    * @return value of the column.
    */ 
    public Object get(String columnName) {

        // Names are matched case-sensitively. An unknown name returns null, the same as a column
        // whose value is null.
        if("THROTTLE_ID".equals(columnName)) {
            return this.getThrottleId();
        }
        else if("ZC_ACCOUNT_ID".equals(columnName)) {
            return this.getZcAccountId();
        }
        else if("IAM_PORTAL_ID".equals(columnName)) {
            return this.getIamPortalId();
        }
        return null;
    }

   /**
    * <p>
    *Sets the value to {@link Long} field.
    * </p>
    * @param throttleId the value to set.
    */ 
    public void setThrottleId(Long throttleId) {
        this.throttleId = throttleId;
    }

   /**
    * <p>
    *Gets the {@link Long} field.
    * </p>
    * @return throttleId.
    */ 
    public Long getThrottleId() {
        return throttleId;
    }

   /**
    * <p>
    *Sets the value to {@link Long} field.
    * </p>
    * @param zcAccountId the value to set.
    */ 
    public void setZcAccountId(Long zcAccountId) {
        this.zcAccountId = zcAccountId;
    }

   /**
    * <p>
    *Gets the {@link Long} field.
    * </p>
    * @return zcAccountId.
    */ 
    public Long getZcAccountId() {
        return zcAccountId;
    }

   /**
    * <p>
    *Sets the value to {@link Long} field.
    * </p>
    * @param iamPortalId the value to set.
    */ 
    public void setIamPortalId(Long iamPortalId) {
        this.iamPortalId = iamPortalId;
    }

   /**
    * <p>
    *Gets the {@link Long} field.
    * </p>
    * @return iamPortalId.
    */ 
    public Long getIamPortalId() {
        return iamPortalId;
    }

    /**
     * Filled by updateRelations or the setters. Neither bean takes part in equals, hashCode,
     * copying or serialization.
     */
    private Throttle throttleIdBean; 
    private ZC_Account zcAccountIdBean; 

   /**
    * <p>
    * Sets the given entity in foreign key field.
    * </p>
    * @param throttleIdBean the throttleId entity.
    */ 
    public void setThrottleIdBean(Throttle throttleIdBean) {
        this.throttleIdBean = throttleIdBean;
    }

   /**
    * <p>
    * Gets the entity.
    * </p>
    * @return throttleIdBean entity.
    */ 
    public Throttle getThrottleIdBean() {
        return throttleIdBean;
    }

   /**
    * <p>
    * Sets the given entity in foreign key field.
    * </p>
    * @param zcAccountIdBean the zcAccountId entity.
    */ 
    public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
        this.zcAccountIdBean = zcAccountIdBean;
    }

   /**
    * <p>
    * Gets the entity.
    * </p>
    * @return zcAccountIdBean entity.
    */ 
    public ZC_Account getZcAccountIdBean() {
        return zcAccountIdBean;
    }

   /**
    * <p>
    *Returns the Primary Key predicate, to select a single entity from the data set.
    * </p>
    * @return Predicate which is a bean predicate
    */ 
    public static Predicate getPKPredicate( Long throttleId ) {
        // With a single key column, the conjunction holds only the THROTTLE_ID equality.
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{throttleIdEqual(throttleId)});
        return pkPredicate;
    }

   /**
    * <p>
    *Sets the column values in the row to fields in this entity.
    * </p>
    * @param row contains the entity fields value.
    */ 
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row leaves the entity as it is.
        if(row == null) {
            return;
        }

        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // A row of another table is rejected before any field changes. The fields are then set one
        // by one, so a value that is not a Long throws after the earlier fields were already
        // assigned.
        this.setThrottleId((Long)row.get("THROTTLE_ID"));
        this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
        this.setIamPortalId((Long)row.get("IAM_PORTAL_ID"));
    }

   /**
    * <p>
    *Sets the column values in the row to fields in this entity.
    * </p>
    * @param row contains the entity fields value.
    */ 
    public void update(EntityRow row) throws SQLException {
        if(row != null) {
            if(!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0, 1 and 2 are THROTTLE_ID, ZC_ACCOUNT_ID and IAM_PORTAL_ID. On a partial
            // row only the present columns are overwritten, and the others keep their current
            // values.
            if(row.allColumnValuesPresent()) {
                this.setThrottleId((Long)row.get(0));
                this.setZcAccountId((Long)row.get(1));
                this.setIamPortalId((Long)row.get(2));
            }
            else {
                if(row.isColumnValuePresent(0)) {
                    this.setThrottleId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    this.setZcAccountId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    this.setIamPortalId((Long)row.get(2));
                }
            }
        }
    }

   /**
    * <p>
    *Sets the related entities to this entity.
    * </p>
    */ 
    public void updateRelations() {
        // parentDataSet must be set whenever throttleId or zcAccountId is non-null, since it is
        // dereferenced for the lookup. When no related entity is found, the bean field keeps
        // whatever it held before. IAM_PORTAL_ID is not resolved to an entity here.
        Throttle portalUserThrottleFk1Entity = null;
        if(this.throttleId != null) {
            // A keyed lookup is used when THROTTLE_ID is the primary key of Throttle. Otherwise
            // the dataset is searched with an equality predicate.
            if(Throttle.isPrimaryKey("THROTTLE_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.throttleId);
                portalUserThrottleFk1Entity = (Throttle) parentDataSet.getEntity("Throttle", key);
                
            }
            else {
                BeanPredicate portalUserThrottleFk1Predicate = Throttle.throttleIdEqual(this.throttleId);
                portalUserThrottleFk1Entity = (Throttle) parentDataSet.getEntity(portalUserThrottleFk1Predicate);
            }
        }
        if(portalUserThrottleFk1Entity != null) {
            this.setThrottleIdBean(portalUserThrottleFk1Entity);
            //Setting the bi-directional relationship.
            parentDataSet.updateRelationIndex(portalUserThrottleFk1Entity, this, "THROTTLE_ID");
        }

        ZC_Account portalUserThrottleFk2Entity = null;
        if(this.zcAccountId != null) {
            // The same two-way choice as for Throttle, here keyed on ZC_ACCOUNT_ID.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
                portalUserThrottleFk2Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
                
            }
            else {
                BeanPredicate portalUserThrottleFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
                portalUserThrottleFk2Entity = (ZC_Account) parentDataSet.getEntity(portalUserThrottleFk2Predicate);
            }
        }
        if(portalUserThrottleFk2Entity != null) {
            this.setZcAccountIdBean(portalUserThrottleFk2Entity);
            //Setting the bi-directional relationship.
            parentDataSet.updateRelationIndex(portalUserThrottleFk2Entity, this, "ZC_ACCOUNT_ID");
        }


    }

   /**
    * <p>
    *Evaluates the given predicate.
    * </p>
    * @param columnName the fieldName on which the predicate to be evaluated.
    * @param value the value to be compared with this entity value.
    * @param operator the constraint to evaluate predicate.
    * @return true if the predicate expression is satisfied else returns false.
    */ 
    public boolean evaluate(String columnName, Object value, int operator) {

        // Operator codes match those passed by the predicate factories below: 0 equal, 1 not
        // equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other
        // code, or an unknown column, gives false. The range codes need a Long value and codes 8
        // and 9 need a Collection, otherwise a ClassCastException is thrown.
        if("THROTTLE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getThrottleId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getThrottleId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getThrottleId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getThrottleId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getThrottleId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getThrottleId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getThrottleId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getThrottleId(), (Collection)value);
            }
        }
        else if("ZC_ACCOUNT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
            }
        }
        else if("IAM_PORTAL_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getIamPortalId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getIamPortalId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getIamPortalId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getIamPortalId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getIamPortalId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getIamPortalId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getIamPortalId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getIamPortalId(), (Collection)value);
            }
        }
        return false;
    }


   /**
    * <p>
    * The equals method is used to compare two {@link Portal_User_Throttle} objects.
    * </p>
    * @param object to be compared with.
    * @return true is the objects are equal, otherwise false.
    */ 
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof Portal_User_Throttle)) {
            return false;
        }

        Portal_User_Throttle passedPortal_User_Throttle = (Portal_User_Throttle)object;
        
          // Equality rests on throttleId alone, matching hashCode. Two entities with null ids are
          // equal; a null id against a non-null id is not.
          boolean isPassedThrottleIdNull = (passedPortal_User_Throttle.getThrottleId() == null);
          boolean isThisThrottleIdNull = (this.throttleId == null);   
          if(isPassedThrottleIdNull || isThisThrottleIdNull) {
              if(isPassedThrottleIdNull != isThisThrottleIdNull) {
                  return false;
              }          
          }
          else if(!passedPortal_User_Throttle.getThrottleId().equals(this.throttleId)) {
  		    return false;
          }

        return true;
    }

   /**
    * <p>
    *Returns a hash code value for the object. 
    * </p>
    * @return Portal_User_Throttle object HashCode.
    */ 
    public int hashCode() {
        // -1 marks the hash as not yet computed, and the sum starts from that marker. A throttleId
        // of 5 gives -1 + 5 = 4, which is kept for later calls. With a null throttleId the result
        // stays -1 and is worked out again on each call.
        if(hashCode == -1) {
        if(this.throttleId != null) {
            hashCode += this.throttleId.hashCode();
        }

        }
        return hashCode;
    }

   /**
    * <p>
    *Returns the string representation of this object.
    * </p>
    * @return string that represents this object.
    */ 
    public String toString() {
        // Output looks like
        // Portal_User_Throttle={THROTTLE_ID=5,ZC_ACCOUNT_ID=7,IAM_PORTAL_ID=null}, with null
        // values printed as "null".
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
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
        sb.append("IAM_PORTAL_ID");
        sb.append(equal);
        sb.append(this.getIamPortalId());
        sb.append("}");

        return sb.toString();
    }

   /** 
    * <p>
    * The readExternal method must read the values in the same sequence and with the same types as were written by writeExternal.
    * </p>
    */ 
    public void writeExternal(ObjectOutput out) throws IOException{
        // Each field is written as a one-byte marker: 'p' for null, or 's' followed by its
        // eight-byte long. The order is throttleId, zcAccountId, iamPortalId. Only these three
        // values are written; parentDataSet and the related beans are not.
        if(this.throttleId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.throttleId);
        }

        if(this.zcAccountId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.zcAccountId);
        }

        if(this.iamPortalId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.iamPortalId);
        }

    }

   /**
    * <p>
    * The readExternal method must read the values and cast to corresponding data type they were written in the same order by writeExternal method.
    * </p>
    */ 
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker byte other than 'p' is taken to mean a long follows, so the read order and
        // markers must match writeExternal exactly. A field whose marker is 'p' is left unchanged,
        // which is null on an instance built by the no-arg constructor.
        if(in.readByte() != 'p') {
            this.throttleId = in.readLong();
        }

        if(in.readByte() != 'p') {
            this.zcAccountId = in.readLong();
        }

        if(in.readByte() != 'p') {
            this.iamPortalId = in.readLong();
        }

    }


   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and EQUAL constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a bean predicate
    */ 
    public static BeanPredicate throttleIdEqual( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 0);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and GREATER_EQUAL constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdGreaterThanOrEqual( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 4);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and GREATER_THAN constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdGreaterThan( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 5);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and IN constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdIn( List<Long> throttleId ) {
         // Code 8 in evaluate expects the value as a Collection, which this List satisfies.
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 8);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and LESS_EQUAL constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdLessThanOrEqual( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 6);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and LESS_THAN constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdLessThan( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 7);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and NOT_EQUAL constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdNotEqual( Long throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 1);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "throttleId" column name and NOT_IN constraint.
    * </p>
    * @param throttleId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate throttleIdNotIn( List<Long> throttleId ) {
         return new BeanPredicate("Portal_User_Throttle", "THROTTLE_ID", throttleId, 9);
    }


   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and EQUAL constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a bean predicate
    */ 
    public static BeanPredicate zcAccountIdEqual( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and GREATER_EQUAL constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdGreaterThanOrEqual( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and GREATER_THAN constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdGreaterThan( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and IN constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdIn( List<Long> zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and LESS_EQUAL constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdLessThanOrEqual( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and LESS_THAN constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdLessThan( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and NOT_EQUAL constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdNotEqual( Long zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "zcAccountId" column name and NOT_IN constraint.
    * </p>
    * @param zcAccountId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate zcAccountIdNotIn( List<Long> zcAccountId ) {
         return new BeanPredicate("Portal_User_Throttle", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }


   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and EQUAL constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a bean predicate
    */ 
    public static BeanPredicate iamPortalIdEqual( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 0);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and GREATER_EQUAL constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdGreaterThanOrEqual( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 4);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and GREATER_THAN constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdGreaterThan( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 5);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and IN constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdIn( List<Long> iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 8);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and LESS_EQUAL constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdLessThanOrEqual( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 6);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and LESS_THAN constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdLessThan( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 7);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and NOT_EQUAL constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdNotEqual( Long iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 1);
    }

   /**
    * <p>
    *Returns the framed BeanPredicate with "iamPortalId" column name and NOT_IN constraint.
    * </p>
    * @param iamPortalId the value to be compared.
    * @return Predicate which is a predicate
    */ 
    public static BeanPredicate iamPortalIdNotIn( List<Long> iamPortalId ) {
         return new BeanPredicate("Portal_User_Throttle", "IAM_PORTAL_ID", iamPortalId, 9);
    }


   /**
    * <p>
    *Returns the framed Join.
    * </p>
    * @param joinType the type of join to be performed.
    * @return join Composed Join Bean
    */ 
    public static Join getThrottleIdJoin(int joinType) {
        // Throttle is the base table, and Portal_User_Throttle refers to it through THROTTLE_ID,
        // which has the same name on both sides.
        String[] baseColumns = {"THROTTLE_ID"};
        String[] refColumns = {"THROTTLE_ID"};
        Join join = new Join("Throttle", "Portal_User_Throttle", baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join.
    * </p>
    * @param joinType the type of join to be performed.
    * @return join Composed Join Bean
    */ 
    public static Join getReversedThrottleIdJoin(int joinType) {
        // Swaps the tables of getThrottleIdJoin so that Portal_User_Throttle becomes the base. The
        // column lists stay identical because the name is the same on both sides.
        String[] refColumns = {"THROTTLE_ID"};
        String[] baseColumns = {"THROTTLE_ID"};
        Join join = new Join("Portal_User_Throttle", "Throttle", baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join with table alias.
    * </p>
    * @param joinType the type of join to be performed.
    * @param baseTableAlias the base table Alias.
    * @param refTableAlias the reference table Alias.
    * @return join Composed Join Bean
    */ 
    public static Join getThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"THROTTLE_ID"};
        String[] refColumns = {"THROTTLE_ID"};
        // A null or empty alias falls back to the plain table name.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Throttle") : new Table("Throttle", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_User_Throttle") : new Table("Portal_User_Throttle", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join with table alias.
    * </p>
    * @param joinType the type of join to be performed.
    * @param baseTableAlias the base table Alias.
    * @param refTableAlias the reference table Alias.
    * @return join Composed Join Bean
    */ 
    public static Join getReversedThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        // The roles are swapped here: baseTableAlias applies to Portal_User_Throttle and
        // refTableAlias to Throttle. An alias follows the join role, not the table.
        String[] refColumns = {"THROTTLE_ID"};
        String[] baseColumns = {"THROTTLE_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Throttle") : new Table("Throttle", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_User_Throttle") : new Table("Portal_User_Throttle", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
  
   
   /**
    * <p>
    *Returns the framed Join.
    * </p>
    * @param joinType the type of join to be performed.
    * @return join Composed Join Bean
    */ 
    public static Join getZcAccountIdJoin(int joinType) {
        // ZC_Account is the base table, and Portal_User_Throttle refers to it through
        // ZC_ACCOUNT_ID.
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        Join join = new Join("ZC_Account", "Portal_User_Throttle", baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join.
    * </p>
    * @param joinType the type of join to be performed.
    * @return join Composed Join Bean
    */ 
    public static Join getReversedZcAccountIdJoin(int joinType) {
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        Join join = new Join("Portal_User_Throttle", "ZC_Account", baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join with table alias.
    * </p>
    * @param joinType the type of join to be performed.
    * @param baseTableAlias the base table Alias.
    * @param refTableAlias the reference table Alias.
    * @return join Composed Join Bean
    */ 
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_User_Throttle") : new Table("Portal_User_Throttle", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
  
   /**
    * <p>
    *Returns the framed Join with table alias.
    * </p>
    * @param joinType the type of join to be performed.
    * @param baseTableAlias the base table Alias.
    * @param refTableAlias the reference table Alias.
    * @return join Composed Join Bean
    */ 
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        // As in the reversed Throttle join, baseTableAlias names Portal_User_Throttle and
        // refTableAlias names ZC_Account.
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_User_Throttle") : new Table("Portal_User_Throttle", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
  
}
