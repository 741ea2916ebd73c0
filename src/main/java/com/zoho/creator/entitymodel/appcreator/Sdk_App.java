/*
 * Holds one record of the Sdk_App table as six nullable column fields and lets a parent
 * EntityDataSet load, match, index and serialize it. Data comes in through the two update methods,
 * one reading a Row by column name and one reading an EntityRow by position. After that,
 * updateRelations resolves APPLICATION_ID to a WebApplication entity held in the same dataset and
 * records the link. Identity rests on SDKAPP_ID alone: equals, hashCode, SdkAppEntityKey, the key
 * Row and the key Criteria all use only that column. In-memory filtering goes through evaluate
 * using integer comparator codes, the same codes the static factories put into BeanPredicate
 * objects.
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
 *The entity class for the table Sdk_App.
 */
public class Sdk_App implements Entity, Externalizable {

    /**
     * Externalizable classes still go through Java serialization's class-compatibility check, so
     * changing this value makes previously written streams unreadable by this class.
     */
    static final long serialVersionUID = 1853104744L;

    /**
     * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it to -1, so
     * each new or copied instance computes its own value on first use.
     */
    private int hashCode = -1;
    /**
     * The dataset that owns this entity. updateRelations uses it to find the WebApplication and to
     * register the relation. It is not written by writeExternal, so a deserialized instance has
     * none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg constructor, required by Externalizable. readExternal fills the fields
     * afterwards, and parentDataSet stays null.
     */
    public Sdk_App () {
        this.hashCode = -1;
    }

    public Sdk_App (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the six column values from the given entity into a new instance bound to another
     * dataset. applicationIdBean is not copied, so the copy needs updateRelations in its new
     * dataset before getApplicationIdBean returns anything.
     */
    public Sdk_App (EntityDataSet parentDataSet,Sdk_App entity) {
        Sdk_App sdk_App = (Sdk_App) entity;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.sdkappId = sdk_App.getSdkappId();
        this.applicationId = sdk_App.getApplicationId();
        this.sdkappType = sdk_App.getSdkappType();
        this.sdkappPlatform = sdk_App.getSdkappPlatform();
        this.pushnotificationStatus = sdk_App.getPushnotificationStatus();
        this.packageName = sdk_App.getPackageName();

    }

    /**
     * Immutable map key for an Sdk_App, built from the primitive SDKAPP_ID value. Two keys with
     * the same id are equal and hash alike, which is what parentDataSet lookups by key depend on.
     */
    public static class SdkAppEntityKey implements Entity.EntityKey
    {
        
        //PK-FIELDS.For each primary key, one field.
        private final long sdkappId;
    /**
     * Computed once in the constructor because the id is final. For example, id 5 gives
     * Long.hashCode(5) = 5 ^ (5 >>> 32) = 5.
     */
    private final int hashCode;
        public SdkAppEntityKey(long sdkappId)
        {
                    this.sdkappId = sdkappId;
                    this.hashCode = Long.hashCode(sdkappId);
        }

        @Override
        public boolean equals(Object object)
        {
                    //IDENTITY CHECK AND TYPE CHECK
                    if(this == object)
                    {
                        return true;
                    }
                    else if(object == null || getClass() != object.getClass())
                    {
                        return  false;
                    }

                    SdkAppEntityKey passedEntityKey = (SdkAppEntityKey) object;
                    //long Type
            if(this.sdkappId != passedEntityKey.sdkappId)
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
                    // Renders only the id in brackets, for example "[5]".
                    return  "["
                    +sdkappId//PK 
                    +"]";
        }
    }
    /**
     * Delegates to the copy constructor, so the copy has the same column values, a fresh hash
     * cache and no applicationIdBean.
     */
    @Override
    public Entity getCopy (EntityDataSet parentDataSet) {
        return new Sdk_App(parentDataSet,this);
    }

    /*
    *Returns table name
    */
    @Override
    public String getTableNameInDataBase () {
        return "Sdk_App";
    }
    @Override
    public EntityDataSet getParentDataSet () {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey () {
        // The Long field is unboxed into the key's primitive long, so sdkappId must be set first;
        // a null id throws NullPointerException here.
        return new SdkAppEntityKey(this.sdkappId);
    }

    /*
    *Returns a Row corresponding to this Object.
    *This row will have only its primary key value filled.
    */
    @Override
    public com.adventnet.persistence.Row getRowWithPK () {
        // Only SDKAPP_ID is set, which is enough for the persistence layer to address this record
        // without carrying the other columns.
        Row row = new Row("Sdk_App");
        row.set("SDKAPP_ID",this.sdkappId);
        return row;
    }

    /*
    *The Criteria matches the primary key column against this entity's value.
    */
    @Override
    public Criteria getPrimaryKeyCriteria () {
        Criteria pkCriteria = null;
                com.adventnet.ds.query.Column SDKAPP_IDColumn = new com.adventnet.ds.query.Column("Sdk_App","SDKAPP_ID");
        // Comparator 0 is the same code that evaluate and sdkappIdEqual use for equality, so the
        // criteria selects the single row whose SDKAPP_ID equals this entity's id.
        pkCriteria = new Criteria(SDKAPP_IDColumn,this.sdkappId,0);
        return pkCriteria;
    }
    /**
     * The one primary-key column. isPrimaryKey checks names against this array.
     */
    private static String[] pkColumns = {"SDKAPP_ID"
    };
    
    /**
    * Returns the primary key columns as array.
    */
    public static String[] getPKColumnDetails () {
        // Returns the array itself, not a copy, so writing into the result changes what
        // isPrimaryKey accepts for every caller.
        return pkColumns;
    }
    
    //FIELDS
    private Long sdkappId;
    private Long applicationId;
    private Integer sdkappType;
    private Integer sdkappPlatform;
    private Boolean pushnotificationStatus;
    private String packageName;
    /**
     * The WebApplication that APPLICATION_ID points to. Only setApplicationIdBean and
     * updateRelations assign it. update, get, toString, the copy constructor and serialization all
     * leave it out.
     */
    private WebApplication applicationIdBean;
    /**
     * Returns true only if every given name is in pkColumns. For example, ("SDKAPP_ID") gives
     * true, while ("SDKAPP_ID","APPLICATION_ID") gives false at the second name. With no arguments
     * the loop does not run and the result is true.
     */
    public static boolean isPrimaryKey(String... specifiedColumns)
    {
    
        for(int i = 0;i<specifiedColumns.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns,specifiedColumns[i]))
            {
                return  false;
            }
        }
        return true;
    }
    @Override
    public Object get (String columnName) {
            // Matches on the exact upper-case column name. Any other name returns null, as does an
            // unset field, so a null result does not tell the two cases apart.
            if("SDKAPP_ID".equals(columnName))
        {
            return getSdkappId();
        }
            if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
            if("SDKAPP_TYPE".equals(columnName))
        {
            return getSdkappType();
        }
            if("SDKAPP_PLATFORM".equals(columnName))
        {
            return getSdkappPlatform();
        }
            if("PUSHNOTIFICATION_STATUS".equals(columnName))
        {
            return getPushnotificationStatus();
        }
            if("PACKAGE_NAME".equals(columnName))
        {
            return getPackageName();
        }
            return null;
    }
       public void setSdkappId (Long sdkappId) {
        this.sdkappId = sdkappId;
    }

        public Long getSdkappId () {
        return this.sdkappId;
    }

        public void setApplicationId (Long applicationId) {
        this.applicationId = applicationId;
    }

        public Long getApplicationId () {
        return this.applicationId;
    }

        public void setSdkappType (Integer sdkappType) {
        this.sdkappType = sdkappType;
    }

        public Integer getSdkappType () {
        return this.sdkappType;
    }

        public void setSdkappPlatform (Integer sdkappPlatform) {
        this.sdkappPlatform = sdkappPlatform;
    }

        public Integer getSdkappPlatform () {
        return this.sdkappPlatform;
    }

        public void setPushnotificationStatus (Boolean pushnotificationStatus) {
        this.pushnotificationStatus = pushnotificationStatus;
    }

        public Boolean getPushnotificationStatus () {
        return this.pushnotificationStatus;
    }

        public void setPackageName (String packageName) {
        this.packageName = packageName;
    }

        public String getPackageName () {
        return this.packageName;
    }

        public void setApplicationIdBean (WebApplication applicationIdBean) {
        this.applicationIdBean = applicationIdBean;
    }

        public WebApplication getApplicationIdBean () {
        return this.applicationIdBean;
    }

    
    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
     * entities whose SDKAPP_ID equals the argument.
     */
    public static Predicate getPKPredicate(Long sdkappId){
        return PredicateUtils.allPredicate(new Predicate[]{sdkappIdEqual(sdkappId)}
        );
    }

    @Override
    public void update (com.adventnet.persistence.Row row) 
        throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves every field as it was.
        if(row==null)
        {
            return;
        }
        // getOriginalTableName is compared rather than any alias. A row from another table is
        // rejected before any field changes.
        if(!((row).getOriginalTableName()).equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
                // All six columns are read and assigned, so whatever row.get returns, including
                // null, replaces the current value. Each cast throws ClassCastException if the row
                // holds a different type, which can leave earlier fields already updated.
                // applicationIdBean is left alone; call updateRelations to refresh it.
                setSdkappId( (Long) row.get("SDKAPP_ID"));
                setApplicationId( (Long) row.get("APPLICATION_ID"));
                setSdkappType( (Integer) row.get("SDKAPP_TYPE"));
                setSdkappPlatform( (Integer) row.get("SDKAPP_PLATFORM"));
                setPushnotificationStatus( (Boolean) row.get("PUSHNOTIFICATION_STATUS"));
                setPackageName( (String) row.get("PACKAGE_NAME"));
    }

    @Override
    public void update (EntityRow row) throws SQLException {
        // Unlike the Row overload, this one reads values by position. Indexes 0 to 5 follow the
        // column order SDKAPP_ID, APPLICATION_ID, SDKAPP_TYPE, SDKAPP_PLATFORM,
        // PUSHNOTIFICATION_STATUS, PACKAGE_NAME, so that order must stay in step with the
        // EntityRow layout.
        if(row != null)
        {
            if(!(row.getTableName()).equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all six fields are assigned in one pass without
            // per-column checks.
            if(row.allColumnValuesPresent())
            {
                setSdkappId((Long)row.get(0));
                setApplicationId((Long)row.get(1));
                setSdkappType((Integer)row.get(2));
                setSdkappPlatform((Integer)row.get(3));
                setPushnotificationStatus((Boolean)row.get(4));
                setPackageName((String)row.get(5));
            }
            else
            {
                // For a partial row, only the present columns are assigned, so absent ones keep
                // their earlier values. For example, a row with only index 5 present changes
                // packageName and nothing else.
                if(row.isColumnValuePresent(0))
                {
                    setSdkappId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setApplicationId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setSdkappType((Integer)row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    setSdkappPlatform((Integer)row.get(3));
                }
                if(row.isColumnValuePresent(4))
                {
                    setPushnotificationStatus((Boolean)row.get(4));
                }
                if(row.isColumnValuePresent(5))
                {
                    setPackageName((String)row.get(5));
                }
            }
        }
    }

    /**
     * Links this entity to its WebApplication. It needs applicationId set, from an update method
     * or a setter, and a non-null parentDataSet. With a null applicationId nothing is looked up
     * and nothing changes.
     */
    @Override
    public void updateRelations () {
        WebApplication sdkAppFk1Entity = null;
                if(this.applicationId != null) {
                    // If APPLICATION_ID is WebApplication's whole primary key, a direct key lookup
                    // is used. Otherwise the dataset is searched with an equality predicate on
                    // that column.
                    if(WebApplication.isPrimaryKey("APPLICATION_ID"))
                    {
                        WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
                sdkAppFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
                    }
                    else
                    {
                                            BeanPredicate sdkAppFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
                                                    sdkAppFk1Entity = (WebApplication) parentDataSet.getEntity(sdkAppFk1Predicate);
                    }
                }
                // If no matching WebApplication is found, the earlier applicationIdBean is kept
                // rather than cleared, and no relation index entry is added.
                if(sdkAppFk1Entity != null) {
                        this.setApplicationIdBean(sdkAppFk1Entity);
                       // Records the parent-child pair under the column name APPLICATION_ID so the
                       // dataset can find this entity from its WebApplication.
                       parentDataSet.updateRelationIndex( sdkAppFk1Entity , this,"APPLICATION_ID");
                }
    }

    /**
     * Tests one column of this entity against a value in memory, using the same comparator codes
     * as the static predicate factories. The codes are 0 equal, 1 not equal, 4 greater-or-equal, 5
     * greater, 6 less-or-equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains
     * and 13 not contains. For example, evaluate("SDKAPP_TYPE", 3, 5) is true when sdkappType is
     * above 3.
     */
    @Override
    public boolean evaluate (String columnName,Object columnValue,int comparatorType) {
        if("SDKAPP_ID".equals(columnName))
        {
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getSdkappId(),columnValue);
                case 5:
                // Ordering and range comparators cast columnValue to the column's type, so a value
                // of another type throws ClassCastException. Equality comparators pass it through
                // as an Object.
                return BeanPredicateUtil.greaterThan(this.getSdkappId(),(Long)columnValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getSdkappId(),(Long)columnValue);
                case 7:
                return BeanPredicateUtil.lessThan(this.getSdkappId(),(Long)columnValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getSdkappId(),(Long)columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getSdkappId(),columnValue);
                case 8:
                // Codes 8 and 9 expect a Collection of candidate values, matching the List taken
                // by the In and NotIn factories.
                return BeanPredicateUtil.in(this.getSdkappId(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getSdkappId(),(Collection)columnValue);
            }
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getApplicationId(),columnValue);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)columnValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)columnValue);
                case 7:
                return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)columnValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getApplicationId(),columnValue);
                case 8:
                return BeanPredicateUtil.in(this.getApplicationId(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)columnValue);
            }
        }
        else if("SDKAPP_TYPE".equals(columnName))
        {
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getSdkappType(),columnValue);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getSdkappType(),(Integer)columnValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getSdkappType(),(Integer)columnValue);
                case 7:
                return BeanPredicateUtil.lessThan(this.getSdkappType(),(Integer)columnValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getSdkappType(),(Integer)columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getSdkappType(),columnValue);
                case 8:
                return BeanPredicateUtil.in(this.getSdkappType(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getSdkappType(),(Collection)columnValue);
            }
        }
        else if("SDKAPP_PLATFORM".equals(columnName))
        {
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getSdkappPlatform(),columnValue);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getSdkappPlatform(),(Integer)columnValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getSdkappPlatform(),(Integer)columnValue);
                case 7:
                return BeanPredicateUtil.lessThan(this.getSdkappPlatform(),(Integer)columnValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getSdkappPlatform(),(Integer)columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getSdkappPlatform(),columnValue);
                case 8:
                return BeanPredicateUtil.in(this.getSdkappPlatform(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getSdkappPlatform(),(Collection)columnValue);
            }
        }
        else if("PUSHNOTIFICATION_STATUS".equals(columnName))
        {
            // The Boolean column supports only codes 0, 1, 8 and 9. Any ordering or text code
            // falls through to false.
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getPushnotificationStatus(),columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getPushnotificationStatus(),columnValue);
                case 8:
                return BeanPredicateUtil.in(this.getPushnotificationStatus(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getPushnotificationStatus(),(Collection)columnValue);
            }
        }
        else if("PACKAGE_NAME".equals(columnName))
        {
            switch(comparatorType)
            {
                case 0:
                return BeanPredicateUtil.equal(this.getPackageName(),columnValue);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getPackageName(),(String)columnValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPackageName(),(String)columnValue);
                case 7:
                return BeanPredicateUtil.lessThan(this.getPackageName(),(String)columnValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPackageName(),(String)columnValue);
                case 1:
                return BeanPredicateUtil.notEqual(this.getPackageName(),columnValue);
                case 8:
                return BeanPredicateUtil.in(this.getPackageName(),(Collection)columnValue);
                case 9:
                return BeanPredicateUtil.notIn(this.getPackageName(),(Collection)columnValue);
                // Codes 10 to 13 exist only for this String column.
                case 10:
                return BeanPredicateUtil.startsWith(this.getPackageName(),(String)columnValue);
                case 11:
                return BeanPredicateUtil.endsWith(this.getPackageName(),(String)columnValue);
                case 12:
                return BeanPredicateUtil.contains(this.getPackageName(),(String)columnValue);
                case 13:
                return BeanPredicateUtil.notContains(this.getPackageName(),(String)columnValue);
            }
        }
        // Reached for an unknown column name or a code the column does not support. Both read as
        // "no match" rather than raising an error.
        return false;
    }

    /**
     * Two entities are equal when both have the same SDKAPP_ID or both have none. The other
     * columns are ignored, so a reloaded record equals its older copy. instanceof is used here,
     * unlike in SdkAppEntityKey.equals.
     */
    @Override
    public boolean equals (Object object) {
        if(object == null)
        {
            return false;
        }
        else if(this == object)
        {
            return true;
        }
        else if(!(object instanceof Sdk_App ))
        {
            return false;
        }
        Sdk_App passedSdk_App  = (Sdk_App) object;
                boolean isPassedSdkappIdNull = passedSdk_App.getSdkappId() == null;
        boolean isThisSdkappIdNull = this.sdkappId == null;
        // Both ids present: compare them by value.
        if(!isPassedSdkappIdNull && !isThisSdkappIdNull)
        {
            if(!(passedSdk_App.getSdkappId().equals(this.sdkappId)))
            {
                return false;
            }
        }
        else
        {
            // At least one id is null: they are equal only when both are null.
            if(isPassedSdkappIdNull != isThisSdkappIdNull)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode () {
        // Computed lazily as -1 plus the id's hash. For example, id 5 gives -1 + 5 = 4. With a
        // null id the result stays -1, and id 0 also gives -1, so those cases recompute on each
        // call with the same result. Once cached, the value does not follow later changes to
        // sdkappId.
        if( this.hashCode == -1 ) {
             if( this.sdkappId != null) {
                 this.hashCode += this.sdkappId.hashCode();
             }

        }
        return this.hashCode;
    }

    /**
     * Builds "Sdk_App={SDKAPP_ID=5,APPLICATION_ID=...,PACKAGE_NAME=...}" in column order. Null
     * fields print as null and applicationIdBean is not shown.
     */
    @Override
    public String toString () {
        String equal = "=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SDKAPP_ID");
        sb.append(equal);
        sb.append(getSdkappId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append(comma);
        sb.append("SDKAPP_TYPE");
        sb.append(equal);
        sb.append(getSdkappType());
        sb.append(comma);
        sb.append("SDKAPP_PLATFORM");
        sb.append(equal);
        sb.append(getSdkappPlatform());
        sb.append(comma);
        sb.append("PUSHNOTIFICATION_STATUS");
        sb.append(equal);
        sb.append(getPushnotificationStatus());
        sb.append(comma);
        sb.append("PACKAGE_NAME");
        sb.append(equal);
        sb.append(getPackageName());

        sb.append("}");
        return sb.toString();
    }

    //EXTERNALIZABLE METHODS
    // Each field is preceded by a marker byte: 'p' when null, 's' when a value follows.
        @Override
    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        // Fields are written in a fixed order that readExternal must follow exactly. Adding or
        // reordering a column means changing both methods together, or previously written streams
        // will be misread.
        if(this.sdkappId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.sdkappId);
        }
        if(this.applicationId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        if(this.sdkappType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.sdkappType);
        }
        if(this.sdkappPlatform == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.sdkappPlatform);
        }
        if(this.pushnotificationStatus == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeBoolean(this.pushnotificationStatus);
        }
        if(this.packageName == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF writes modified UTF-8 with a two-byte length, so a packageName longer than
            // 65535 encoded bytes throws UTFDataFormatException.
            out.writeUTF(this.packageName);
        }
    }

    /**
     * Reads the six fields in the order writeExternal wrote them. parentDataSet and
     * applicationIdBean are not restored.
     */
    @Override
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        // Any marker other than 'p' is treated as a value that follows. A field marked 'p' is not
        // assigned, so it keeps whatever the instance held, which is null after the no-arg
        // constructor.
        if( in.readByte() != 'p') {
            this.sdkappId = in.readLong();
        }
        if( in.readByte() != 'p') {
            this.applicationId = in.readLong();
        }
        if( in.readByte() != 'p') {
            this.sdkappType = in.readInt();
        }
        if( in.readByte() != 'p') {
            this.sdkappPlatform = in.readInt();
        }
        if( in.readByte() != 'p') {
            this.pushnotificationStatus = in.readBoolean();
        }
        if( in.readByte() != 'p') {
            this.packageName = in.readUTF();
        }
    }

    /**
     * Each factory builds a BeanPredicate from the table name, column name, value and the same
     * comparator code that evaluate switches on. Here code 0 means equality.
     */
    public static BeanPredicate sdkappIdEqual(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 0);
    }

    public static BeanPredicate sdkappIdGreaterThanOrEqual(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 4);
    }

    public static BeanPredicate sdkappIdGreaterThan(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 5);
    }
    /**
     * The In and NotIn factories take a List and use codes 8 and 9, which evaluate casts to
     * Collection.
     */
    public static BeanPredicate sdkappIdIn(List<Long> sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 8);
    }
    public static BeanPredicate sdkappIdLessThanOrEqual(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 6);
    }

    public static BeanPredicate sdkappIdLessThan(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 7);
    }

    public static BeanPredicate sdkappIdNotEqual(Long sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 1);
    }

    public static BeanPredicate sdkappIdNotIn(List<Long> sdkappId)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_ID", sdkappId, 9);
    }

    /**
     * The APPLICATION_ID factories use the same codes as the SDKAPP_ID group. updateRelations, by
     * contrast, calls WebApplication's own applicationIdEqual, not this one.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 0);
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 4);
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 5);
    }
    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 8);
    }
    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 6);
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 7);
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 1);
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
    	return new BeanPredicate("Sdk_App", "APPLICATION_ID", applicationId, 9);
    }

    /**
     * SDKAPP_TYPE and SDKAPP_PLATFORM predicates take Integer values. In evaluate, ordering codes
     * 4 to 7 cast the stored value to Integer.
     */
    public static BeanPredicate sdkappTypeEqual(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 0);
    }

    public static BeanPredicate sdkappTypeGreaterThanOrEqual(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 4);
    }

    public static BeanPredicate sdkappTypeGreaterThan(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 5);
    }
    public static BeanPredicate sdkappTypeIn(List<Integer> sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 8);
    }
    public static BeanPredicate sdkappTypeLessThanOrEqual(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 6);
    }

    public static BeanPredicate sdkappTypeLessThan(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 7);
    }

    public static BeanPredicate sdkappTypeNotEqual(Integer sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 1);
    }

    public static BeanPredicate sdkappTypeNotIn(List<Integer> sdkappType)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_TYPE", sdkappType, 9);
    }

    public static BeanPredicate sdkappPlatformEqual(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 0);
    }

    public static BeanPredicate sdkappPlatformGreaterThanOrEqual(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 4);
    }

    public static BeanPredicate sdkappPlatformGreaterThan(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 5);
    }
    public static BeanPredicate sdkappPlatformIn(List<Integer> sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 8);
    }
    public static BeanPredicate sdkappPlatformLessThanOrEqual(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 6);
    }

    public static BeanPredicate sdkappPlatformLessThan(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 7);
    }

    public static BeanPredicate sdkappPlatformNotEqual(Integer sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 1);
    }

    public static BeanPredicate sdkappPlatformNotIn(List<Integer> sdkappPlatform)
    {
    	return new BeanPredicate("Sdk_App", "SDKAPP_PLATFORM", sdkappPlatform, 9);
    }

    /**
     * Only equal, not-equal, in and not-in factories exist for the Boolean column, matching the
     * four codes evaluate supports for it.
     */
    public static BeanPredicate pushnotificationStatusEqual(Boolean pushnotificationStatus)
    {
    	return new BeanPredicate("Sdk_App", "PUSHNOTIFICATION_STATUS", pushnotificationStatus, 0);
    }
    public static BeanPredicate pushnotificationStatusIn(List<Boolean> pushnotificationStatus)
    {
    	return new BeanPredicate("Sdk_App", "PUSHNOTIFICATION_STATUS", pushnotificationStatus, 8);
    }
    public static BeanPredicate pushnotificationStatusNotEqual(Boolean pushnotificationStatus)
    {
    	return new BeanPredicate("Sdk_App", "PUSHNOTIFICATION_STATUS", pushnotificationStatus, 1);
    }

    public static BeanPredicate pushnotificationStatusNotIn(List<Boolean> pushnotificationStatus)
    {
    	return new BeanPredicate("Sdk_App", "PUSHNOTIFICATION_STATUS", pushnotificationStatus, 9);
    }

    /**
     * The text-matching factories use codes 12 contains, 11 ends with, 13 not contains and 10
     * starts with. evaluate supports them only for PACKAGE_NAME.
     */
    public static BeanPredicate packageNameContains(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 12);
    }

    public static BeanPredicate packageNameEndsWith(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 11);
    }

    public static BeanPredicate packageNameNotContains(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 13);
    }

    public static BeanPredicate packageNameStartsWith(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 10);
    }
    public static BeanPredicate packageNameEqual(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 0);
    }

    public static BeanPredicate packageNameIn(List<String> packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 8);
    }

    public static BeanPredicate packageNameNotEqual(String packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 1);
    }

    public static BeanPredicate packageNameNotIn(List<String> packageName)
    {
    	return new BeanPredicate("Sdk_App", "PACKAGE_NAME", packageName, 9);
    }
    /**
     * Get the join to join base table with a table represented by a column name.
     * @param joinType Takes the type of join.
     * @return Returns the join.
     */
    public static Join getApplicationIdJoin(int joinType)
    {
        // Joins on APPLICATION_ID in both tables, with WebApplication in the first (base) position
        // and Sdk_App second. The reversed variant swaps the two tables.
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("WebApplication","Sdk_App",baseColumns,refColumns,joinType);
    }

    /**
     * Get the join to join base table with a table represented by a column name.
     * @param joinType Takes the type of join.
     * @return Returns the join.
     */
    public static Join getReversedApplicationIdJoin(int joinType)
    {
        // Same single-column pairing as getApplicationIdJoin, but Sdk_App comes first (base) and
        // WebApplication second.
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("Sdk_App","WebApplication",baseColumns,refColumns,joinType);
    }

    /**
     * Get the join to join base table with a table represented by a column name.
     * @param joinType Takes the type of join.
     * @param baseTableAlias Takes the alias for the base table.
     * @param refTableAlias Takes the alias for the reference table.
     * @return Returns the join.
     */
    public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        Table baseTable = null;
        // A null or empty alias yields an unaliased Table. For example, ("w", null) aliases only
        // WebApplication.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("WebApplication",baseTableAlias);
        }
        else
        {
            baseTable = new Table("WebApplication");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Sdk_App",refTableAlias);
        }
        else
        {
            refTable = new Table("Sdk_App");
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Get the join to join base table with a table represented by a column name.
     * @param joinType Takes the type of join.
     * @param baseTableAlias Takes the alias for the base table.
     * @param refTableAlias Takes the alias for the reference table.
     * @return Returns the join.
     */
    public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        // Here baseTableAlias applies to Sdk_App and refTableAlias to WebApplication, the reverse
        // of the non-reversed overload. The aliases follow the table's role in the join, not its
        // name.
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("WebApplication",refTableAlias);
        }
        else
        {
            refTable = new Table("WebApplication");
        }
        Table baseTable = null;
        // As with the reference table, a null or empty alias leaves Sdk_App unaliased.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Sdk_App",baseTableAlias);
        }
        else
        {
            baseTable = new Table("Sdk_App");
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
