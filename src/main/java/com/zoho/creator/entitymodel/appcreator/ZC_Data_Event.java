/*
 * Holds one row of the ZC_Data_Event table in memory: five nullable columns keyed by DEVENT_ID,
 * three of which (IS_RECURRING, START_DATE, END_DATE) hold COMPONENT_ID values of
 * ZC_Scheduler_Components rows. Column values arrive through either update overload, are read back
 * by column name with get, and are tested by evaluate against the same integer condition codes
 * that the static BeanPredicate factories embed. After the columns are filled and a parent data
 * set is attached, updateRelations resolves the three ids to ZC_Scheduler_Components entities in
 * that data set and indexes the links there. Identity in equals, hashCode and the primary-key
 * helpers rests on deventId alone, and writeExternal/readExternal carry only the five column
 * values. Static helpers build Join definitions between the two tables in both directions.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZC_Data_Event implements Entity, Externalizable
{

    /**
     * Checked by Java serialization when a stream is read back; changing it makes streams written
     * with the old value fail to load.
     */
    static final long serialVersionUID = 1455899047;

    /**
     * Cached result of hashCode(); -1 means not yet computed, and it stays -1 when deventId is
     * null.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities through it and
     * registers links in it, so it must be set before that call. It is not written by
     * writeExternal.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-argument constructor to create the instance before
     * readExternal fills it, so all fields start null here.
     */
    public  ZC_Data_Event()
    {
        hashCode = -1;
    }

    /**
     * Attaches the owning data set and leaves every column null until an update call fills it.
     */
    public  ZC_Data_Event(EntityDataSet ps)
    {
        parentDataSet = ps;
        hashCode = -1;
    }

    /**
     * Copies the five column values into an entity owned by ps; the three resolved bean references
     * are not copied, so the copy needs its own updateRelations call against ps.
     */
    public ZC_Data_Event(EntityDataSet ps, ZC_Data_Event data)
    {
        parentDataSet = ps;
        hashCode = -1;
        deventId = data.getDeventId();
        isRecurring = data.getIsRecurring();
        startDate = data.getStartDate();
        endDate = data.getEndDate();
        eventExecutionType = data.getEventExecutionType();
    }

    /**
     * Primary-key value object: two keys are equal exactly when their deventId values match, which
     * lets the data set find an entity by key without a full entity instance.
     */
    public static class ZCDataEventEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long deventId;

        public ZCDataEventEntityKey(long deventId)
        {
            this.deventId = deventId;
            // Long.hashCode folds the high and low 32 bits with XOR, so a small id such as 42
            // hashes to 42; it is computed once because the field is final.
            this.hashCode = Long.hashCode(deventId);
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            // Comparing runtime classes, not instanceof, means a subclass key never equals a plain
            // key even with the same id.
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }
            ZCDataEventEntityKey passedEntityKey = (ZCDataEventEntityKey) o;

            if (this.deventId != passedEntityKey.deventId)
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
            // For deventId 42 this yields "[42]".
            return "[" + this.deventId + "]";
        }
    }

    /**
     * Used by the data set to clone this entity into another set; goes through the copy
     * constructor, so relation beans are left empty.
     */
    public Entity getCopy(EntityDataSet ps)
    {
        return new ZC_Data_Event(ps, this);
    }

    public String getTableNameInDataBase()
    {
        return "ZC_Data_Event";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet entityDataSet)
    {
        parentDataSet = entityDataSet;
    }

    @Override
    public EntityKey getPrimaryKey()
    {
        // The key holds a primitive long, so deventId must be non-null here; a null deventId
        // throws NullPointerException on unboxing.
        return new ZCDataEventEntityKey(this.deventId);
    }

    /**
     * Builds a persistence row for this table carrying only the key column, enough to address this
     * record without its other values.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ZC_Data_Event");
        row.set("DEVENT_ID", deventId);
        return row;
    }

    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
        com.adventnet.ds.query.Criteria cr = null;
        com.adventnet.ds.query.Column DEVENT_IDColumn = new com.adventnet.ds.query.Column("ZC_Data_Event", "DEVENT_ID");
        // Condition code 0 is the same equality code that evaluate and deventIdEqual use, so the
        // criteria selects the one row whose DEVENT_ID equals this entity's id.
        cr = new com.adventnet.ds.query.Criteria(DEVENT_IDColumn, deventId, 0);
        return cr;
    }

    /**
     * Key column list shared by getPKColumnDetails and isPrimaryKey; the key is the single column
     * DEVENT_ID.
     */
    private static java.lang.String[] pkColumns = { "DEVENT_ID" };
    /**
     * Columns in table order DEVENT_ID, IS_RECURRING, START_DATE, END_DATE, EVENT_EXECUTION_TYPE;
     * this order is the index order update(EntityRow) relies on and the order writeExternal and
     * readExternal use.
     */
    private Long deventId;
    private Long isRecurring;
    private Long startDate;
    private Long endDate;
    private Integer eventExecutionType;

    /**
     * Resolved ZC_Scheduler_Components entities for the three id columns; filled only by
     * updateRelations or the setters, never by update or readExternal.
     */
    private ZC_Scheduler_Components isRecurringBean;

    private ZC_Scheduler_Components startDateBean;

    private ZC_Scheduler_Components endDateBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a key column, so it tests for a subset: ("DEVENT_ID")
     * and ("DEVENT_ID", "DEVENT_ID") give true, ("START_DATE") gives false, and an empty argument
     * list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for (int i = 0; i < columns.length; i++) {
            if (!(ArrayUtils.contains(pkColumns, columns[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name, matched case-sensitively, to its getter; an unknown name returns null,
     * which cannot be told apart from a known column whose value is null.
     */
    public java.lang.Object get(String column)
    {
        if ("DEVENT_ID".equals(column)) {
            return this.getDeventId();
        }
        if ("IS_RECURRING".equals(column)) {
            return this.getIsRecurring();
        }
        if ("START_DATE".equals(column)) {
            return this.getStartDate();
        }
        if ("END_DATE".equals(column)) {
            return this.getEndDate();
        }
        if ("EVENT_EXECUTION_TYPE".equals(column)) {
            return this.getEventExecutionType();
        }

        return null;
    }

    public void setDeventId(Long deventId) 
    {
        this.deventId = deventId;
    }

    public Long getDeventId() 
    {
        return this.deventId;
    }

    public void setIsRecurring(Long isRecurring) 
    {
        this.isRecurring = isRecurring;
    }

    public Long getIsRecurring() 
    {
        return this.isRecurring;
    }

    public void setStartDate(Long startDate) 
    {
        this.startDate = startDate;
    }

    public Long getStartDate() 
    {
        return this.startDate;
    }

    public void setEndDate(Long endDate) 
    {
        this.endDate = endDate;
    }

    public Long getEndDate() 
    {
        return this.endDate;
    }

    public void setEventExecutionType(Integer eventExecutionType) 
    {
        this.eventExecutionType = eventExecutionType;
    }

    public Integer getEventExecutionType() 
    {
        return this.eventExecutionType;
    }

    public void setIsRecurringBean(ZC_Scheduler_Components isRecurringBean)
    {
        this.isRecurringBean = isRecurringBean;
    }

    public ZC_Scheduler_Components getIsRecurringBean()
    {
        return isRecurringBean;
    }

    public void setStartDateBean(ZC_Scheduler_Components startDateBean)
    {
        this.startDateBean = startDateBean;
    }

    public ZC_Scheduler_Components getStartDateBean()
    {
        return startDateBean;
    }

    public void setEndDateBean(ZC_Scheduler_Components endDateBean)
    {
        this.endDateBean = endDateBean;
    }

    public ZC_Scheduler_Components getEndDateBean()
    {
        return endDateBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
     * deventIdEqual(deventId) does.
     */
    public static Predicate getPKPredicate(Long deventId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { deventIdEqual(deventId) });
    }

	public void update(Row row) throws DataAccessException, IllegalArgumentException 
    {
        // A null row leaves the entity untouched rather than clearing it.
        if (row == null) 
        {
            return;
        }
        // Guards against loading a row of another table whose column names might happen to match.
        if (! row.getOriginalTableName().equals(getTableNameInDataBase())) 
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten, so a column missing from the row or holding null sets the
        // field to null; a value of another type fails the cast with ClassCastException.
        setDeventId((Long)row.get("DEVENT_ID"));
        setIsRecurring((Long)row.get("IS_RECURRING"));
        setStartDate((Long)row.get("START_DATE"));
        setEndDate((Long)row.get("END_DATE"));
        setEventExecutionType((Integer)row.get("EVENT_EXECUTION_TYPE"));
    }

	/**
	 * Loads from a positional row whose indexes 0 to 4 follow the column order of the fields
	 * above; a null row is a no-op and a row of another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws java.sql.SQLException 
    {
        if (row == null) {
            return;
        }
        if (! row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When all five values are present they are copied in one pass without checking each
        // index.
        if (row.allColumnValuesPresent()) {
            setDeventId((Long)row.get(0));
            setIsRecurring((Long)row.get(1));
            setStartDate((Long)row.get(2));
            setEndDate((Long)row.get(3));
            setEventExecutionType((Integer)row.get(4));
            return;
        }
    
        // Otherwise only the indexes the row reports as present are copied, so absent columns keep
        // their current values; for example a row carrying only index 2 changes startDate and
        // nothing else.
        if (row.isColumnValuePresent(0)) {
            setDeventId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
            setIsRecurring((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
            setStartDate((Long)row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
            setEndDate((Long)row.get(3));
        }
        if (row.isColumnValuePresent(4)) {
            setEventExecutionType((Integer)row.get(4));
        }
    }

    /**
     * Resolves each non-null id column to a ZC_Scheduler_Components entity in parentDataSet and,
     * when found, stores it in the matching bean field and records the link under the column name.
     * Run it after the column values are loaded, because lookups use the current ids; a null id or
     * an unmatched id leaves that bean field as it was.
     */
    @Override
    public void updateRelations()
    {
        ZC_Scheduler_Components zcDataEventFk1Entity = null;
        if (isRecurring != null)
        {
            // When COMPONENT_ID is the whole key of the referenced table, a direct key lookup is
            // used; otherwise the data set is searched with an equality predicate on COMPONENT_ID.
            if (ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID"))
            {
                ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(isRecurring);
                zcDataEventFk1Entity = (ZC_Scheduler_Components)parentDataSet.getEntity("ZC_Scheduler_Components", key);
            }
            else
            {
                BeanPredicate zcDataEventFk1Predicate = ZC_Scheduler_Components.componentIdEqual(isRecurring);
                zcDataEventFk1Entity = (ZC_Scheduler_Components)parentDataSet.getEntity(zcDataEventFk1Predicate);
            }
        }

        // The relation index is updated only when a match exists, so the data set never records a
        // link to a missing component.
        if (zcDataEventFk1Entity != null)
        {
            this.setIsRecurringBean(zcDataEventFk1Entity);
            parentDataSet.updateRelationIndex(zcDataEventFk1Entity, this,  "IS_RECURRING");
        }


        // Same lookup as above, for the START_DATE id.
        ZC_Scheduler_Components zcDataEventFk2Entity = null;
        if (startDate != null)
        {
            if (ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID"))
            {
                ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(startDate);
                zcDataEventFk2Entity = (ZC_Scheduler_Components)parentDataSet.getEntity("ZC_Scheduler_Components", key);
            }
            else
            {
                BeanPredicate zcDataEventFk2Predicate = ZC_Scheduler_Components.componentIdEqual(startDate);
                zcDataEventFk2Entity = (ZC_Scheduler_Components)parentDataSet.getEntity(zcDataEventFk2Predicate);
            }
        }

        if (zcDataEventFk2Entity != null)
        {
            this.setStartDateBean(zcDataEventFk2Entity);
            parentDataSet.updateRelationIndex(zcDataEventFk2Entity, this,  "START_DATE");
        }


        // Same lookup as above, for the END_DATE id.
        ZC_Scheduler_Components zcDataEventFk3Entity = null;
        if (endDate != null)
        {
            if (ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID"))
            {
                ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(endDate);
                zcDataEventFk3Entity = (ZC_Scheduler_Components)parentDataSet.getEntity("ZC_Scheduler_Components", key);
            }
            else
            {
                BeanPredicate zcDataEventFk3Predicate = ZC_Scheduler_Components.componentIdEqual(endDate);
                zcDataEventFk3Entity = (ZC_Scheduler_Components)parentDataSet.getEntity(zcDataEventFk3Predicate);
            }
        }

        if (zcDataEventFk3Entity != null)
        {
            this.setEndDateBean(zcDataEventFk3Entity);
            parentDataSet.updateRelationIndex(zcDataEventFk3Entity, this,  "END_DATE");
        }

    }

    /**
     * Tests one column against a value using the condition codes the static factories embed: 0
     * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     * Codes outside these and unknown column names fall through to false.
     */
    public boolean evaluate(String property, Object value, int condition)
    {
        if ("DEVENT_ID".equals(property)) {
            switch(condition) {
                // Equality codes pass the value uncast, so any object type may be compared here.
                case 0 : return BeanPredicateUtil.equal(this.getDeventId() , value);
                case 1 : return BeanPredicateUtil.notEqual(this.getDeventId() , value);
                // Ordering codes cast the value to the column type, so passing an Integer for a
                // Long column throws ClassCastException instead of returning false.
                case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDeventId() , (Long) value );
                case 5 : return BeanPredicateUtil.greaterThan(this.getDeventId() , (Long) value );
                case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDeventId() , (Long) value );
                case 7 : return BeanPredicateUtil.lessThan(this.getDeventId() , (Long) value );
                // The in and not-in codes expect a Collection of candidate values, as built by the
                // List-taking factories.
                case 8 : return BeanPredicateUtil.in(this.getDeventId() , (Collection) value );
                case 9 : return BeanPredicateUtil.notIn(this.getDeventId() , (Collection) value );
            }
        }
        else if ("IS_RECURRING".equals(property)) {
            switch(condition) {
                case 0 : return BeanPredicateUtil.equal(this.getIsRecurring() , value);
                case 1 : return BeanPredicateUtil.notEqual(this.getIsRecurring() , value);
                case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getIsRecurring() , (Long) value );
                case 5 : return BeanPredicateUtil.greaterThan(this.getIsRecurring() , (Long) value );
                case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getIsRecurring() , (Long) value );
                case 7 : return BeanPredicateUtil.lessThan(this.getIsRecurring() , (Long) value );
                case 8 : return BeanPredicateUtil.in(this.getIsRecurring() , (Collection) value );
                case 9 : return BeanPredicateUtil.notIn(this.getIsRecurring() , (Collection) value );
            }
        }
        else if ("START_DATE".equals(property)) {
            switch(condition) {
                case 0 : return BeanPredicateUtil.equal(this.getStartDate() , value);
                case 1 : return BeanPredicateUtil.notEqual(this.getStartDate() , value);
                case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStartDate() , (Long) value );
                case 5 : return BeanPredicateUtil.greaterThan(this.getStartDate() , (Long) value );
                case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStartDate() , (Long) value );
                case 7 : return BeanPredicateUtil.lessThan(this.getStartDate() , (Long) value );
                case 8 : return BeanPredicateUtil.in(this.getStartDate() , (Collection) value );
                case 9 : return BeanPredicateUtil.notIn(this.getStartDate() , (Collection) value );
            }
        }
        else if ("END_DATE".equals(property)) {
            switch(condition) {
                case 0 : return BeanPredicateUtil.equal(this.getEndDate() , value);
                case 1 : return BeanPredicateUtil.notEqual(this.getEndDate() , value);
                case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEndDate() , (Long) value );
                case 5 : return BeanPredicateUtil.greaterThan(this.getEndDate() , (Long) value );
                case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEndDate() , (Long) value );
                case 7 : return BeanPredicateUtil.lessThan(this.getEndDate() , (Long) value );
                case 8 : return BeanPredicateUtil.in(this.getEndDate() , (Collection) value );
                case 9 : return BeanPredicateUtil.notIn(this.getEndDate() , (Collection) value );
            }
        }
        else if ("EVENT_EXECUTION_TYPE".equals(property)) {
            switch(condition) {
                case 0 : return BeanPredicateUtil.equal(this.getEventExecutionType() , value);
                case 1 : return BeanPredicateUtil.notEqual(this.getEventExecutionType() , value);
                case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEventExecutionType() , (Integer) value );
                case 5 : return BeanPredicateUtil.greaterThan(this.getEventExecutionType() , (Integer) value );
                case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEventExecutionType() , (Integer) value );
                case 7 : return BeanPredicateUtil.lessThan(this.getEventExecutionType() , (Integer) value );
                case 8 : return BeanPredicateUtil.in(this.getEventExecutionType() , (Collection) value );
                case 9 : return BeanPredicateUtil.notIn(this.getEventExecutionType() , (Collection) value );
            }
        }

        // Reached for an unmatched property and for condition codes 2, 3 or any value above 9.
        return false;
    }

    /**
     * Two entities are equal when their deventId values are equal or both null; the other columns
     * and the parent data set are ignored, matching hashCode.
     */
    public boolean equals(Object o)
    {
        if(o == null) 
        {
            return false;
        }
        if (this == o) 
        {
            return true;
        }
        if(!(o instanceof ZC_Data_Event)) 
        {
            return false;
        }
       ZC_Data_Event passedZC_Data_Event = (ZC_Data_Event) o;
        boolean isPassedDeventIdNull = false;
        boolean isThisDeventIdNull = false;

        isPassedDeventIdNull = (passedZC_Data_Event.getDeventId() == null);
        isThisDeventIdNull = (this.deventId == null);

        // Both ids present: they must be equal by value.
        if(!isPassedDeventIdNull && !isThisDeventIdNull)
        {
            if(!passedZC_Data_Event.getDeventId().equals(this.deventId))
            {
                return false;
            }
        }
        else if(isPassedDeventIdNull != isThisDeventIdNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Result is deventId.hashCode() - 1 because the sum starts from -1: deventId 10 gives 9, and a
     * null id gives -1, consistent with equals treating two null ids as equal.
     */
    public int hashCode()
    {
        // The value is computed on the first call after construction and reused; the sentinel test
        // means an id whose sum lands back on -1, such as 0, is simply recomputed to the same
        // value.
        if (hashCode == -1)
        {
            if (deventId != null) {
                hashCode += deventId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as
     * ZC_Data_Event={DEVENT_ID=5,IS_RECURRING=null,START_DATE=7,END_DATE=8,EVENT_EXECUTION_TYPE=1},
     * printing null for unset columns and omitting the bean references.
     */
    public String toString() 
    {
        final String equal = "=";
        final String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("DEVENT_ID");
        sb.append(equal);
        sb.append(getDeventId());
        sb.append(comma);

        sb.append("IS_RECURRING");
        sb.append(equal);
        sb.append(getIsRecurring());
        sb.append(comma);

        sb.append("START_DATE");
        sb.append(equal);
        sb.append(getStartDate());
        sb.append(comma);

        sb.append("END_DATE");
        sb.append(equal);
        sb.append(getEndDate());
        sb.append(comma);

        sb.append("EVENT_EXECUTION_TYPE");
        sb.append(equal);
        sb.append(getEventExecutionType());

        sb.append("}");

        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 when a value follows
    public void writeExternal(ObjectOutput objectOutput) throws IOException 
    {
        // Fields go out in column order with 8 bytes per long and 4 for the int, so a record with
        // all values set is 41 bytes and an all-null record is 5 bytes; readExternal must consume
        // them in this same order.
        if (deventId == null) {
            objectOutput.writeByte(112);
        }
        else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(deventId.longValue());
        }

        if (isRecurring == null) {
            objectOutput.writeByte(112);
        }
        else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(isRecurring.longValue());
        }

        if (startDate == null) {
            objectOutput.writeByte(112);
        }
        else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(startDate.longValue());
        }

        if (endDate == null) {
            objectOutput.writeByte(112);
        }
        else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(endDate.longValue());
        }

        if (eventExecutionType == null) {
            objectOutput.writeByte(112);
        }
        else {
            objectOutput.writeByte(115);
            objectOutput.writeInt(eventExecutionType.intValue());
        }
    }

    /**
     * Reads the fields in the order writeExternal wrote them; any marker other than 112 is taken
     * to mean a value follows.
     */
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException 
    {
        // On a null marker the field is left as it is, which after the no-argument constructor is
        // null.
        if (objectInput.readByte() == 112) {}
        else {
            deventId = Long.valueOf(objectInput.readLong());
        }

        if (objectInput.readByte() == 112) {}
        else {
            isRecurring = Long.valueOf(objectInput.readLong());
        }

        if (objectInput.readByte() == 112) {}
        else {
            startDate = Long.valueOf(objectInput.readLong());
        }

        if (objectInput.readByte() == 112) {}
        else {
            endDate = Long.valueOf(objectInput.readLong());
        }

        if (objectInput.readByte() == 112) {}
        else {
            eventExecutionType = Integer.valueOf(objectInput.readInt());
        }
    }

    /**
     * Each factory below builds a predicate on one column of this table with the condition code
     * that evaluate understands, so the predicate and an in-memory evaluate call agree on meaning.
     */
    public static BeanPredicate deventIdEqual(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 0);
    }

    public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 4);
    }

    public static BeanPredicate deventIdGreaterThan(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 5);
    }

    /**
     * The in and not-in factories take a List so that evaluate's Collection cast succeeds for
     * codes 8 and 9.
     */
    public static BeanPredicate deventIdIn(List<Long> deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 8);
    }

    public static BeanPredicate deventIdLessThanOrEqual(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 6);
    }

    public static BeanPredicate deventIdLessThan(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 7);
    }

    public static BeanPredicate deventIdNotEqual(Long deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 1);
    }

    public static BeanPredicate deventIdNotIn(List<Long> deventId)
    {
        return new BeanPredicate("ZC_Data_Event", "DEVENT_ID", deventId, 9);
    }

    public static BeanPredicate isRecurringEqual(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 0);
    }

    public static BeanPredicate isRecurringGreaterThanOrEqual(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 4);
    }

    public static BeanPredicate isRecurringGreaterThan(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 5);
    }

    public static BeanPredicate isRecurringIn(List<Long> isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 8);
    }

    public static BeanPredicate isRecurringLessThanOrEqual(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 6);
    }

    public static BeanPredicate isRecurringLessThan(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 7);
    }

    public static BeanPredicate isRecurringNotEqual(Long isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 1);
    }

    public static BeanPredicate isRecurringNotIn(List<Long> isRecurring)
    {
        return new BeanPredicate("ZC_Data_Event", "IS_RECURRING", isRecurring, 9);
    }

    public static BeanPredicate startDateEqual(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 0);
    }

    public static BeanPredicate startDateGreaterThanOrEqual(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 4);
    }

    public static BeanPredicate startDateGreaterThan(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 5);
    }

    public static BeanPredicate startDateIn(List<Long> startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 8);
    }

    public static BeanPredicate startDateLessThanOrEqual(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 6);
    }

    public static BeanPredicate startDateLessThan(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 7);
    }

    public static BeanPredicate startDateNotEqual(Long startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 1);
    }

    public static BeanPredicate startDateNotIn(List<Long> startDate)
    {
        return new BeanPredicate("ZC_Data_Event", "START_DATE", startDate, 9);
    }

    public static BeanPredicate endDateEqual(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 0);
    }

    public static BeanPredicate endDateGreaterThanOrEqual(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 4);
    }

    public static BeanPredicate endDateGreaterThan(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 5);
    }

    public static BeanPredicate endDateIn(List<Long> endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 8);
    }

    public static BeanPredicate endDateLessThanOrEqual(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 6);
    }

    public static BeanPredicate endDateLessThan(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 7);
    }

    public static BeanPredicate endDateNotEqual(Long endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 1);
    }

    public static BeanPredicate endDateNotIn(List<Long> endDate)
    {
        return new BeanPredicate("ZC_Data_Event", "END_DATE", endDate, 9);
    }

    /**
     * The EVENT_EXECUTION_TYPE factories take Integer, matching the Integer casts evaluate applies
     * to this column's ordering codes.
     */
    public static BeanPredicate eventExecutionTypeEqual(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 0);
    }

    public static BeanPredicate eventExecutionTypeGreaterThanOrEqual(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 4);
    }

    public static BeanPredicate eventExecutionTypeGreaterThan(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 5);
    }

    public static BeanPredicate eventExecutionTypeIn(List<Integer> eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 8);
    }

    public static BeanPredicate eventExecutionTypeLessThanOrEqual(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 6);
    }

    public static BeanPredicate eventExecutionTypeLessThan(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 7);
    }

    public static BeanPredicate eventExecutionTypeNotEqual(Integer eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 1);
    }

    public static BeanPredicate eventExecutionTypeNotIn(List<Integer> eventExecutionType)
    {
        return new BeanPredicate("ZC_Data_Event", "EVENT_EXECUTION_TYPE", eventExecutionType, 9);
    }

    /**
     * Joins ZC_Scheduler_Components as the base table to ZC_Data_Event on COMPONENT_ID =
     * IS_RECURRING; joinType is passed through to Join unchanged.
     */
    public static Join getIsRecurringJoin(int joinType)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "IS_RECURRING" };
        Join join = new Join("ZC_Scheduler_Components", "ZC_Data_Event", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same link with ZC_Data_Event as the base table, for queries that start from events.
     */
    public static Join getReversedIsRecurringJoin(int joinType)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "IS_RECURRING" };
        Join join = new Join("ZC_Data_Event","ZC_Scheduler_Components", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias overload: a null or empty alias falls back to the plain table name, so self-joins or
     * repeated joins need distinct non-empty aliases.
     */
    public static Join getIsRecurringJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "IS_RECURRING" };
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Scheduler_Components", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Scheduler_Components");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Data_Event", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * In the reversed form baseTableAlias names ZC_Data_Event and refTableAlias names
     * ZC_Scheduler_Components, the opposite of the non-reversed overload.
     */
    public static Join getReversedIsRecurringJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "IS_RECURRING" };
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Scheduler_Components", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Scheduler_Components");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Data_Event", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same pattern as the IS_RECURRING joins, on COMPONENT_ID = START_DATE.
     */
    public static Join getStartDateJoin(int joinType)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "START_DATE" };
        Join join = new Join("ZC_Scheduler_Components", "ZC_Data_Event", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getReversedStartDateJoin(int joinType)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "START_DATE" };
        Join join = new Join("ZC_Data_Event","ZC_Scheduler_Components", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getStartDateJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "START_DATE" };
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Scheduler_Components", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Scheduler_Components");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Data_Event", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * baseTableAlias again applies to ZC_Data_Event here because the base and reference tables are
     * swapped.
     */
    public static Join getReversedStartDateJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "START_DATE" };
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Scheduler_Components", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Scheduler_Components");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Data_Event", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same pattern again, on COMPONENT_ID = END_DATE.
     */
    public static Join getEndDateJoin(int joinType)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "END_DATE" };
        Join join = new Join("ZC_Scheduler_Components", "ZC_Data_Event", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getReversedEndDateJoin(int joinType)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "END_DATE" };
        Join join = new Join("ZC_Data_Event","ZC_Scheduler_Components", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getEndDateJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "COMPONENT_ID" };
        String[] refColumns = new String[] { "END_DATE" };
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Scheduler_Components", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Scheduler_Components");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Data_Event", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * As with the other reversed overloads, baseTableAlias names ZC_Data_Event.
     */
    public static Join getReversedEndDateJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "COMPONENT_ID" };
        String[] baseColumns = new String[] { "END_DATE" };
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("ZC_Scheduler_Components", refTableAlias);
        }
        else {
            refTable = new Table("ZC_Scheduler_Components");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("ZC_Data_Event", baseTableAlias);
        }
        else {
            baseTable = new Table("ZC_Data_Event");
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

}
