/*
 * Maps one row of the Pre_Production_App_Deletion_Task_Input table, keyed by SCHEDULE_ID, to an
 * in-memory entity that holds that key and an APPLICATION_IDS string. Rows come in through the two
 * update methods. updateRelations then links the entity to its Scheduler_Task_Input parent inside
 * the owning EntityDataSet. evaluate lets BeanPredicate objects, built by the static factories,
 * test field values by a numeric operation code. Identity (equals, hashCode, the nested key, the
 * primary-key Row and Criteria) rests on SCHEDULE_ID alone, while Externalizable serialization
 * writes only the two column values and static builders join this table to Scheduler_Task_Input on
 * SCHEDULE_ID.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Pre_Production_App_Deletion_Task_Input  implements Entity,Externalizable{
    static final long serialVersionUID = 1723590797L;
    /**
     * The value -1 marks the hash as not yet computed; hashCode() fills it on first call and
     * returns the cached value afterwards.
     */
    private int hashCode = -1;
    /**
     * Externalizable deserialization calls this no-arg constructor, so a read entity starts with a
     * null parentDataSet and no linked bean until one is set.
     */
    public Pre_Production_App_Deletion_Task_Input()
    {
        hashCode = -1;
    }


    public Pre_Production_App_Deletion_Task_Input(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;

    }

    /**
     * Copies only the two column values; scheduleIdBean is not carried over, so the copy needs
     * updateRelations against its new data set to get its parent link back.
     */
    public Pre_Production_App_Deletion_Task_Input(EntityDataSet parentDataSet,Pre_Production_App_Deletion_Task_Input passedEntity)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.scheduleId  = passedEntity.getScheduleId();

        this.applicationIds  = passedEntity.getApplicationIds();

    }



    /**
     * Hashable key over the single primary-key column, used by data-set lookups such as the one in
     * updateRelations.
     */
    public static class PreProductionAppDeletionTaskInputEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long scheduleId;

        public PreProductionAppDeletionTaskInputEntityKey(long scheduleId)
        {
            this.scheduleId = scheduleId;
            // The hash is computed once because the key is immutable, so hashCode() is a field
            // read.
            this.hashCode = Long.hashCode(scheduleId);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }else if(object == null || getClass() != object.getClass()){
                return false;
            }else {
                PreProductionAppDeletionTaskInputEntityKey passedEntityKey = (PreProductionAppDeletionTaskInputEntityKey) object;
                if(scheduleId != passedEntityKey.scheduleId){
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        public String toString()
        {
            // For scheduleId 42 this yields "[42]".
            return "[" + scheduleId + "]";
        }
    }

    /**
     * The copy is bound to the given data set, not to this entity's one.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Pre_Production_App_Deletion_Task_Input(parentDataSet,this);
    }

    public String getTableNameInDataBase()
    {
        return "Pre_Production_App_Deletion_Task_Input";
    }

    private EntityDataSet parentDataSet;

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so unboxing throws NullPointerException when
     * scheduleId is null.
     */
    public EntityKey getPrimaryKey()
    {
        return new PreProductionAppDeletionTaskInputEntityKey(this.scheduleId);
    }

    /**
     * Only the key column is set, so the Row identifies the record without carrying
     * APPLICATION_IDS.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Pre_Production_App_Deletion_Task_Input");
        row.set("SCHEDULE_ID", this.scheduleId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

        Column SCHEDULE_IDColumn = new Column("Pre_Production_App_Deletion_Task_Input", "SCHEDULE_ID");
        // Operation code 0 is the same code that scheduleIdEqual passes, so this matches the
        // record whose SCHEDULE_ID equals this entity's id.
        Criteria SCHEDULE_IDCriteria = new Criteria(SCHEDULE_IDColumn, this.scheduleId, 0);
        pkCriteria =  SCHEDULE_IDCriteria;
        return pkCriteria;
    }

    private static String[] pkColumns = new String[]{
        "SCHEDULE_ID",

    };

    private Long scheduleId;

    private String applicationIds;


    private Scheduler_Task_Input scheduleIdBean;


    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every name is in pkColumns; for example ("SCHEDULE_ID",
     * "APPLICATION_IDS") gives false, and an empty argument list gives true because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String ...keys)
    {
        for(int i = 0; i < keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for an unknown column name, which a caller cannot tell apart from a column
     * whose value is null.
     */
    public Object get(String columnName)
    {
        if("SCHEDULE_ID".equals(columnName))
        {
            return this.getScheduleId();
        }
        else if("APPLICATION_IDS".equals(columnName))
        {
            return this.getApplicationIds();
        }
        return null;
    }

    public void setScheduleId(Long scheduleId)
    {
        this.scheduleId = scheduleId;
    }

    public Long getScheduleId()
    {
        return this.scheduleId;
    }

    public void setApplicationIds(String applicationIds)
    {
        this.applicationIds = applicationIds;
    }

    public String getApplicationIds()
    {
        return this.applicationIds;
    }

    public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean)
    {
        this.scheduleIdBean = scheduleIdBean;
    }

    public Scheduler_Task_Input getScheduleIdBean()
    {
        return this.scheduleIdBean;
    }

    /**
     * The single equality predicate is wrapped in allPredicate so the result has the same shape as
     * it would with several key columns.
     */
    public static Predicate getPKPredicate(Long scheduleId)
    {
        ArrayList<Predicate> argsList = new ArrayList<>();
        argsList.add(scheduleIdEqual(scheduleId));
        return PredicateUtils.allPredicate(argsList);
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // A table mismatch throws before any field changes, so the entity is never partly
        // overwritten from a foreign row.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten even when the row holds null; a value of another type fails
        // the cast with ClassCastException.
        this.setScheduleId((Long) row.get("SCHEDULE_ID"));


        this.setApplicationIds((String) row.get("APPLICATION_IDS"));


    }

    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0 and 1 are SCHEDULE_ID and APPLICATION_IDS, the same order get and toString
        // use.
        if(row.allColumnValuesPresent())
        {

            this.setScheduleId((Long) row.get(0));

            this.setApplicationIds((String) row.get(1));

        }
        else
        {

            // For a partial row only the present columns are written, so absent ones keep their
            // earlier values.
            if(row.isColumnValuePresent(0))
                this.setScheduleId((Long) row.get(0));

            if(row.isColumnValuePresent(1))
                this.setApplicationIds((String) row.get(1));

        }
    }

    /**
     * Needs a non-null parentDataSet whenever scheduleId is set, and is meant to run after the
     * data set holds the Scheduler_Task_Input entities.
     */
    public void updateRelations()
    {
        Scheduler_Task_Input preProductionAppDeletionTaskInputFkEntity = null;

        if(scheduleId != null){
            // If SCHEDULE_ID is the parent's primary key, a direct key lookup is used; otherwise
            // the data set is searched with an equality predicate on the parent.
            if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
                Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId);
                preProductionAppDeletionTaskInputFkEntity= (Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input", key);
            }else{
                BeanPredicate preProductionAppDeletionTaskInputFkPredicate= (BeanPredicate) Scheduler_Task_Input.scheduleIdEqual(scheduleId);
                preProductionAppDeletionTaskInputFkEntity=(Scheduler_Task_Input) parentDataSet.getEntity(preProductionAppDeletionTaskInputFkPredicate);
            }
        }

        // When no parent is found, scheduleIdBean keeps whatever it held before and no relation
        // index entry is added.
        if(preProductionAppDeletionTaskInputFkEntity != null){
            this.setScheduleIdBean(preProductionAppDeletionTaskInputFkEntity);
            parentDataSet.updateRelationIndex(preProductionAppDeletionTaskInputFkEntity,this,"SCHEDULE_ID");
        }
    }

    /**
     * Type codes match the static factories: 0 equal, 1 not equal, 4 to 7 the range comparisons, 8
     * and 9 in and not in, and 10 to 13 the string tests that only APPLICATION_IDS supports; value
     * must be of the column's type or a Collection for 8 and 9, or the cast throws
     * ClassCastException.
     */
    public boolean evaluate(String columnName, Object value,int type)
    {

        if("SCHEDULE_ID".equals(columnName))
        {
            switch(type)
            {
                case 0:
                    return BeanPredicateUtil.equal(getScheduleId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getScheduleId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getScheduleId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getScheduleId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getScheduleId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getScheduleId(), (Collection<Long>) value);
                case 9:
                    return BeanPredicateUtil.notIn(getScheduleId(), (Collection<Long>) value);
            }
        }
        else if("APPLICATION_IDS".equals(columnName))
        {
            switch(type)
            {
                case 0:
                    return BeanPredicateUtil.equal(getApplicationIds(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getApplicationIds(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationIds(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApplicationIds(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationIds(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getApplicationIds(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getApplicationIds(), (Collection<String>) value);
                case 9:
                    return BeanPredicateUtil.notIn(getApplicationIds(), (Collection<String>) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getApplicationIds(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getApplicationIds(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getApplicationIds(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getApplicationIds(), (String) value);
            }
        }
        // Unknown columns and unhandled codes, such as 2, 3, or 10 on SCHEDULE_ID, all evaluate to
        // false.
        return false;
    }

    /**
     * Equality uses SCHEDULE_ID only: two entities with different APPLICATION_IDS but the same id
     * are equal, two with null ids are also equal, and subclasses pass the instanceof check.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }

        if(!(object instanceof Pre_Production_App_Deletion_Task_Input))
        {
            return false;
        }
        Pre_Production_App_Deletion_Task_Input passedPre_Production_App_Deletion_Task_Input = (Pre_Production_App_Deletion_Task_Input) object;

        boolean isPassedScheduleIdNull = passedPre_Production_App_Deletion_Task_Input.getScheduleId() == null;
        boolean isThisScheduleIdNull = this.scheduleId == null;
        if( isPassedScheduleIdNull || isThisScheduleIdNull)
        {
            if(isPassedScheduleIdNull != isThisScheduleIdNull)
            {
                return false;
            }
        }
        else if(!passedPre_Production_App_Deletion_Task_Input.getScheduleId().equals(this.scheduleId))
        {
            return false;
        }

        return true;
    }

    /**
     * The cached value is -1 plus the id's hash; scheduleId 5 gives -1 + 5 = 4, and a null id
     * leaves -1, the same result the null case of equals needs.
     */
    public int hashCode()
    {
        if(hashCode == -1)
        {

            if(scheduleId != null)
            {
                hashCode += this.scheduleId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * For id 7 and "a,b" the output is
     * Pre_Production_App_Deletion_Task_Input={SCHEDULE_ID=7,APPLICATION_IDS=a,b}.
     */
    public String toString()
    {
        String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("SCHEDULE_ID");
        sb.append(equal);
        sb.append(this.getScheduleId());
        sb.append(comma);

        sb.append("APPLICATION_IDS");
        sb.append(equal);
        sb.append(this.getApplicationIds());

        sb.append("}");


        return sb.toString();
    }

    // Each field is preceded by a marker byte: 0x70 for null, 0x73 when a value follows.
    public void writeExternal(ObjectOutput out) throws IOException
    {

        if (scheduleId ==  null)
        {
            out.writeByte ( 0x70 );
        }
        else
        {
            out.writeByte ( 0x73 );
            out.writeLong (scheduleId);
        }
        if (applicationIds ==  null)
        {
            out.writeByte ( 0x70 );
        }
        else
        {
            out.writeByte ( 0x73 );
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
            out.writeUTF (applicationIds);
        }

    }

    /**
     * Fields are read in the order writeExternal writes them; parentDataSet, scheduleIdBean and
     * the cached hash are not part of the stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 0x70 is taken as value present, and on a null marker the field is
        // left unchanged, which on a fresh instance means null.
        if (in.readByte() !=  0x70)
        {
            scheduleId = in.readLong();
        }
        if (in.readByte() !=  0x70)
        {
            applicationIds = in.readUTF();
        }

    }


    /**
     * Each factory fixes the table, column and operation code that evaluate switches on for this
     * entity.
     */
    public static BeanPredicate scheduleIdEqual(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,0);
    }
    public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,4);
    }

    public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,5);
    }

    /**
     * The In and NotIn factories take a List, which evaluate later casts to a Collection under
     * codes 8 and 9.
     */
    public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,8);
    }

    public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,6);
    }

    public static BeanPredicate scheduleIdLessThan(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,7);
    }

    public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,1);
    }

    public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","SCHEDULE_ID",scheduleId,9);
    }

    public static BeanPredicate applicationIdsContains(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,12);
    }

    public static BeanPredicate applicationIdsEndsWith(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,11);
    }

    public static BeanPredicate applicationIdsNotContains(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,13);
    }

    public static BeanPredicate applicationIdsStartsWith(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,10);
    }

    public static BeanPredicate applicationIdsEqual(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,0);
    }

    public static BeanPredicate applicationIdsIn(List<String> applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,8);
    }

    public static BeanPredicate applicationIdsNotEqual(String applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,1);
    }

    public static BeanPredicate applicationIdsNotIn(List<String> applicationIds)
    {
        return new BeanPredicate("Pre_Production_App_Deletion_Task_Input","APPLICATION_IDS",applicationIds,9);
    }



    /**
     * Joins Scheduler_Task_Input as the base table to this table as the referenced table, matching
     * SCHEDULE_ID on both sides.
     */
    public static Join getScheduleIdJoin(int joinType)
    {
        String[] baseColumns =new String[] {"SCHEDULE_ID"};
        String[] refColumns = new String[] {"SCHEDULE_ID"};
        Join join = new Join("Scheduler_Task_Input","Pre_Production_App_Deletion_Task_Input",baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same column match with the roles swapped, so this table is the base and Scheduler_Task_Input
     * the referenced one.
     */
    public static Join getReversedScheduleIdJoin(int joinType)
    {
        String[] refColumns = new String[] {"SCHEDULE_ID"};
        String[] baseColumns =new String[] {"SCHEDULE_ID"};
        Join join = new Join("Pre_Production_App_Deletion_Task_Input","Scheduler_Task_Input",baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * A null or empty alias falls back to the plain table name for that side.
     */
    public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns =new String[] {"SCHEDULE_ID"};
        String[] refColumns = new String[] {"SCHEDULE_ID"};
        Table baseTable  = null;
        Table refTable = null;

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Scheduler_Task_Input",baseTableAlias);
        }
        else
        {
            baseTable = new Table("Scheduler_Task_Input");
        }

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Pre_Production_App_Deletion_Task_Input",refTableAlias);
        }
        else
        {
            refTable = new Table("Pre_Production_App_Deletion_Task_Input");
        }

        Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Aliases follow the role, not the table: baseTableAlias names this table and refTableAlias
     * names Scheduler_Task_Input here, the reverse of the non-reversed method.
     */
    public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] {"SCHEDULE_ID"};
        String[] baseColumns =new String[] {"SCHEDULE_ID"};

        Table refTable = null;
        Table baseTable = null;

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Scheduler_Task_Input",refTableAlias);
        }
        else
        {
            refTable = new Table("Scheduler_Task_Input");
        }

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Pre_Production_App_Deletion_Task_Input",baseTableAlias);
        }
        else
        {
            baseTable = new Table("Pre_Production_App_Deletion_Task_Input");
        }

        Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);

        return join;
    }

}
