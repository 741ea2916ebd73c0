/*
 * Holds one row of the Upd_DataObj_Var_Task table as an in-memory entity with five column values.
 * Two of them, TASK_TEMPLATE_ID and DATAOBJ_VAR_COLUMN_ID, form the primary key. Values come in
 * through update from a persistence Row or an EntityRow, or through readExternal. They go out
 * through get, toString, getRowWithPK and writeExternal. Once the entity is in an EntityDataSet,
 * updateRelations uses that shared set to turn four foreign-key ids into referenced entities and
 * record each link in the set's relation index. Static factories build BeanPredicates, Criteria
 * and Joins over the same table, and evaluate applies the same numeric operator codes to one
 * instance.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Implements Entity so an EntityDataSet can hold, copy and query it. Implements Externalizable so
 * only the five column values are written, in the compact marker form of writeExternal; the bean
 * references, the parent set and the cached hash are never part of that stream.
 */
public class Upd_DataObj_Var_Task implements Entity, Externalizable{
        
/**
 * Version stamp that Java serialization compares when reading a stream; changing it makes streams
 * written under the old value unreadable into this class.
 */
static final long serialVersionUID = 1983327313L;
            
    /**
     * Cached result of hashCode. The value -1 means not yet computed, and it is also the starting
     * value that the id hashes are added to.
     */
    private int hashCode = -1;
    
    /**
     * The EntityDataSet that owns this entity. updateRelations dereferences it whenever any of the
     * four reference ids is non-null, so it has to be set before that call.
     */
    private EntityDataSet parentDataSet = null;
    
    /**
     * Public no-argument constructor, which Externalizable requires so that readExternal can fill
     * a fresh instance; all column values and bean references start null.
     */
    public Upd_DataObj_Var_Task(){
        // Marks the hash as not yet computed, so the first hashCode call builds it from the ids
        // present at that moment.
        hashCode	= -1;
    }

    /**
     * Creates an empty entity bound to the given set; columns stay null until an update method or
     * the setters fill them.
     */
    public Upd_DataObj_Var_Task(EntityDataSet parentDataSet){
        this();
        this.parentDataSet = parentDataSet;
    }

    /**
     * Copies the five column values from copyObj but not its resolved beans or its cached hash.
     * The copy's bean references therefore stay null until updateRelations runs against the new
     * parent set.
     */
    public Upd_DataObj_Var_Task(EntityDataSet parentDataSet,Upd_DataObj_Var_Task copyObj){        
        
        this();
        
        this.parentDataSet = parentDataSet;
        setTaskTemplateId(copyObj.getTaskTemplateId());
        setDataobjVarColumnId(copyObj.getDataobjVarColumnId());
        setValueExpressionId(copyObj.getValueExpressionId());
        setSequenceNumber(copyObj.getSequenceNumber());
        setArgumentId(copyObj.getArgumentId());
    }	

    /**
     * Immutable value key over the two primary-key ids, used to look up this entity in an
     * EntityDataSet. Equality compares both ids, and the hash is fixed at construction.
     */
    public static class UpdDataObjVarTaskEntityKey implements EntityKey{
        private final long taskTemplateId;
        private final long dataobjVarColumnId;
		final private int hashcode;

        /**
         * Takes the key values in pkColumns order. Anything other than exactly two values throws
         * RuntimeException. Each value must be a non-null Long, because it is cast to Long and
         * unboxed into a long field; a null throws NullPointerException and any other type throws
         * ClassCastException.
         */
        protected UpdDataObjVarTaskEntityKey(Object... pkColArray){
            if(pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.taskTemplateId = (Long)pkColArray[0];
            this.dataobjVarColumnId = (Long)pkColArray[1];

			// Starts at -1 and adds each Long hash. For ids 5 and 7 this gives -1 + 5 + 7 = 11,
			// the same number the entity's own hashCode reaches for those ids.
			int hashValue = -1;
            hashValue += ((Long)taskTemplateId).hashCode();
            hashValue += ((Long)dataobjVarColumnId).hashCode();
            hashcode = hashValue;
        }
        
        /**
         * Builds the same key from primitive ids, so no count or null checks are needed. The hash
         * formula matches the varargs constructor, so both ways of building a key for the same ids
         * give equal, same-hash keys.
         */
        public UpdDataObjVarTaskEntityKey(long taskTemplateId,long dataobjVarColumnId){
               this.taskTemplateId = taskTemplateId;
               this.dataobjVarColumnId = dataobjVarColumnId;
               
               int hashValue = -1;
	       hashValue += ((Long)taskTemplateId).hashCode();
	       hashValue += ((Long)dataobjVarColumnId).hashCode();
               hashcode = hashValue;
        }

        public boolean equals(Object object){
            if( object == null ){
                return false;
            }
            if( this == object ){
                return true;
            }
            // The instanceof test also rejects keys of other entity types, even when they carry
            // the same id values.
            if( !(object instanceof UpdDataObjVarTaskEntityKey) ){
                return false;
            } 
            UpdDataObjVarTaskEntityKey passedEntityKey = (UpdDataObjVarTaskEntityKey)object;
            
            // The ids are primitive longs here, so they are compared with != rather than equals.
            if( taskTemplateId != passedEntityKey.taskTemplateId ){
                    return false;
            }
            if( dataobjVarColumnId != passedEntityKey.dataobjVarColumnId ){
                    return false;
            }
            return true;
        }
        
        /**
         * Calculates hashCode of EntityKey
         *
         * @return an integer hashcode
         */
        public int hashCode(){
            return hashcode;
        }
        
        /**
         * This method represents object of EntityKey as string
         *
         * @return UpdDataObjVarTaskEntityKey object represented as string
         */
        public String toString(){
            // Writes the ids in key order, for example [5,7] for task template 5 and column 7.
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(taskTemplateId);
            sb.append(comma);
            sb.append(dataobjVarColumnId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    
    /**
     * Called when a data set duplicates its entities. It delegates to the copy constructor, so the
     * copy starts without resolved beans.
     */
    public Entity getCopy(EntityDataSet parentDataSet){    
        return new Upd_DataObj_Var_Task(parentDataSet,this);
    }    
    
    /**
     * Both update methods compare the incoming row's table name against this string before copying
     * any value.
     */
    public String getTableNameInDataBase(){
        return "Upd_DataObj_Var_Task";
    }

    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Builds a fresh key from the current ids on each call. Both ids must be non-null, because the
     * key constructor unboxes them into long fields.
     */
    public EntityKey getPrimaryKey(){
        final Object [] pkValues = {taskTemplateId,dataobjVarColumnId};
        return new UpdDataObjVarTaskEntityKey(pkValues);
    }
    
    /**
     * The Row carries only the two primary-key columns, which is enough to identify this record to
     * persistence without sending its other values.
     */
    public Row getRowWithPK(){
        Row row = new Row("Upd_DataObj_Var_Task");     
        row.set("TASK_TEMPLATE_ID", taskTemplateId);
        row.set("DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId);
        return row;
    }
    /**
     * Joins one comparison per key column with and, each using code 0, the same code the Equal
     * factories below use. The result matches exactly the row whose two key columns equal this
     * entity's ids.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        final Predicate [] pkPredicates = new Predicate[2];
        Column TASK_TEMPLATE_IDColumn = new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID");
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
        Column DATAOBJ_VAR_COLUMN_IDColumn = new Column("Upd_DataObj_Var_Task", "DATAOBJ_VAR_COLUMN_ID");
        pkCriteria = pkCriteria.and(new Criteria(DATAOBJ_VAR_COLUMN_IDColumn, dataobjVarColumnId, 0));
        return pkCriteria;
    }

    
    /**
     * Returns the name of the columns present in primary key
     */
    public static String[] getPKColumnDetails(){
        // Returns the static array itself; isPrimaryKey reads the same array.
        return pkColumns;
    }
    
    /**
     * Returns true only when every given name appears in pkColumns, compared exactly with equals.
     * One non-key name is enough for false, and an empty argument list gives true. For example,
     * ("TASK_TEMPLATE_ID") gives true, while ("TASK_TEMPLATE_ID","ARGUMENT_ID") gives false.
     */
    public static boolean isPrimaryKey(String ... keys){
        for(int i=0; i<keys.length; i++){
            if( !ArrayUtils.contains(pkColumns, keys[i]) ){
                 return false;
            }
        }        
        return true;
        
    }

    /**
     * Maps a database column name to its getter by exact match. An unknown name and a column whose
     * value is null both return null, so the result alone cannot tell the two apart.
     */
    public Object get(String columnName){
        if( "TASK_TEMPLATE_ID".equals(columnName) ){
            return getTaskTemplateId();
        }
        if( "DATAOBJ_VAR_COLUMN_ID".equals(columnName) ){
            return getDataobjVarColumnId();
        }
        if( "VALUE_EXPRESSION_ID".equals(columnName) ){
            return getValueExpressionId();
        }
        if( "SEQUENCE_NUMBER".equals(columnName) ){
            return getSequenceNumber();
        }
        if( "ARGUMENT_ID".equals(columnName) ){
            return getArgumentId();
        }
        return null;
    }

    /**
     * Key column names in key order. getPrimaryKey, getRowWithPK and the key's varargs constructor
     * all put the ids in this same two-entry order.
     */
    private static String[] pkColumns = { "TASK_TEMPLATE_ID","DATAOBJ_VAR_COLUMN_ID", };

    
    /**
     * Column values, null until set. Each is boxed so that null can mark a column with no value;
     * writeExternal writes a separate marker for it, and equals treats two nulls as a match.
     */
    private Long taskTemplateId;
    private Long dataobjVarColumnId;
    private Long valueExpressionId;
    private Integer sequenceNumber;
    private Long argumentId;


    /**
     * Referenced entities that updateRelations resolves from the matching id fields. They are not
     * serialized, not copied, and not cleared when an id setter changes the id.
     */
    private Task_Templates taskTemplateIdBean;
    private DataObj_Var_Columns dataobjVarColumnIdBean;
    private Expressions valueExpressionIdBean;
    private Arguments argumentIdBean;

    /**
     * Changing a key id after hashCode has returned a value does not refresh the cached hash.
     */
    public void setTaskTemplateId(Long taskTemplateId){
        this.taskTemplateId = taskTemplateId;
    } 

    public Long getTaskTemplateId(){
        return taskTemplateId;    
    } 

    public void setDataobjVarColumnId(Long dataobjVarColumnId){
        this.dataobjVarColumnId = dataobjVarColumnId;
    } 

    public Long getDataobjVarColumnId(){
        return dataobjVarColumnId;    
    } 

    public void setValueExpressionId(Long valueExpressionId){
        this.valueExpressionId = valueExpressionId;
    } 

    public Long getValueExpressionId(){
        return valueExpressionId;    
    } 

    public void setSequenceNumber(Integer sequenceNumber){
        this.sequenceNumber = sequenceNumber;
    } 

    public Integer getSequenceNumber(){
        return sequenceNumber;    
    } 

    public void setArgumentId(Long argumentId){
        this.argumentId = argumentId;
    } 

    public Long getArgumentId(){
        return argumentId;    
    } 


    
    /**
     * Plain setter. Only updateRelations also records the link in the data set's relation index.
     */
    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
        this.taskTemplateIdBean = taskTemplateIdBean;
    }
    
    public Task_Templates getTaskTemplateIdBean(){
        return taskTemplateIdBean;
    }

    public void setDataobjVarColumnIdBean(DataObj_Var_Columns dataobjVarColumnIdBean){
        this.dataobjVarColumnIdBean = dataobjVarColumnIdBean;
    }
    
    public DataObj_Var_Columns getDataobjVarColumnIdBean(){
        return dataobjVarColumnIdBean;
    }

    public void setValueExpressionIdBean(Expressions valueExpressionIdBean){
        this.valueExpressionIdBean = valueExpressionIdBean;
    }
    
    public Expressions getValueExpressionIdBean(){
        return valueExpressionIdBean;
    }

    public void setArgumentIdBean(Arguments argumentIdBean){
        this.argumentIdBean = argumentIdBean;
    }
    
    public Arguments getArgumentIdBean(){
        return argumentIdBean;
    }


/**
 * This method returns a predicate matching the primary key specified
 * @param taskTemplateId
 * @param dataobjVarColumnId
 * @return predicate on the Upd_DataObj_Var_Task primary key
 */
        
    public static Predicate getPKPredicate(Long taskTemplateId,Long dataobjVarColumnId){
            // Uses Commons Collections allPredicate, so the result matches only when both the task
            // template Equal predicate and the column Equal predicate match.
            return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId), dataobjVarColumnIdEqual(dataobjVarColumnId)});
    }     
    /**
     * Copies all five columns from a persistence Row, nulls included, so every current value is
     * overwritten. A null row is ignored, and a row from another table raises
     * IllegalArgumentException before anything changes. Values are cast directly, so a column of
     * an unexpected type throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{     
        if( row == null ){
            return;
        }      
        if( !(row.getOriginalTableName().equals(getTableNameInDataBase())) ){
            throw new IllegalArgumentException("Tablenames do not match");
        }         
        setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        setDataobjVarColumnId((Long)row.get("DATAOBJ_VAR_COLUMN_ID"));
        setValueExpressionId((Long)row.get("VALUE_EXPRESSION_ID"));
        setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
        setArgumentId((Long)row.get("ARGUMENT_ID"));
    }
	  
    /**
     * Reads values by position. Positions 0 to 4 are TASK_TEMPLATE_ID, DATAOBJ_VAR_COLUMN_ID,
     * VALUE_EXPRESSION_ID, SEQUENCE_NUMBER and ARGUMENT_ID, in that order. A null row is ignored,
     * and a different table name raises IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException{            
        if( row == null ){
            return;
        }      
        if( !(row.getTableName().equals(getTableNameInDataBase())) ){
            throw new IllegalArgumentException("Table names do not match");
        }  
        // A row carrying every column overwrites all five values, nulls included.
        if( row.allColumnValuesPresent() ){
            setTaskTemplateId((Long)row.get(0));
            setDataobjVarColumnId((Long)row.get(1));
            setValueExpressionId((Long)row.get(2));
            setSequenceNumber((Integer)row.get(3));
            setArgumentId((Long)row.get(4));
        }
        else{
            
            // For a partial row, only positions marked present are written. A row carrying just
            // position 3 changes the sequence number and leaves the other four values as they
            // were.
            if( row.isColumnValuePresent(0) ){
                setTaskTemplateId((Long)row.get(0));
            }
            if( row.isColumnValuePresent(1) ){
                setDataobjVarColumnId((Long)row.get(1));
            }
            if( row.isColumnValuePresent(2) ){
                setValueExpressionId((Long)row.get(2));
            }
            if( row.isColumnValuePresent(3) ){
                setSequenceNumber((Integer)row.get(3));
            }
            if( row.isColumnValuePresent(4) ){
                setArgumentId((Long)row.get(4));
            }
        }
   }
    
    /**
     * Resolves each non-null reference id to the entity held in parentDataSet. It stores that
     * entity in the matching bean field and records the link with updateRelationIndex under this
     * table's column name. The four references are handled in column order; SEQUENCE_NUMBER is not
     * a reference and is skipped.
     */
    public void updateRelations(){        
        Task_Templates updDataobjVarTaskFkEntity = null;
        if(taskTemplateId != null){
            // When the referenced column is the primary key of Task_Templates, the lookup goes
            // through an entity key. Otherwise it searches the set with an Equal predicate on that
            // column.
            if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
                Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
                updDataobjVarTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key);
            }
            else{
                BeanPredicate updDataobjVarTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
                updDataobjVarTaskFkEntity = (Task_Templates)parentDataSet.getEntity(updDataobjVarTaskFkPredicate);
            }
        }
        // Only a found entity is linked. A null id, or an id not present in the set, leaves
        // taskTemplateIdBean unchanged and adds no index entry.
        if(updDataobjVarTaskFkEntity != null){
            setTaskTemplateIdBean(updDataobjVarTaskFkEntity);
            parentDataSet.updateRelationIndex(updDataobjVarTaskFkEntity,this,"TASK_TEMPLATE_ID");
        }
        DataObj_Var_Columns updDataobjVarTaskFk1Entity = null;
        if(dataobjVarColumnId != null){
            // Same lookup for DATAOBJ_VAR_COLUMN_ID, which is part of this table's key and also a
            // reference into DataObj_Var_Columns.
            if(DataObj_Var_Columns.isPrimaryKey("DATAOBJ_VAR_COLUMN_ID")){
                DataObj_Var_Columns.DataObjVarColumnsEntityKey key = new DataObj_Var_Columns.DataObjVarColumnsEntityKey(dataobjVarColumnId);
                updDataobjVarTaskFk1Entity = (DataObj_Var_Columns)parentDataSet.getEntity("DataObj_Var_Columns", key);
            }
            else{
                BeanPredicate updDataobjVarTaskFk1Predicate = DataObj_Var_Columns.dataobjVarColumnIdEqual(dataobjVarColumnId);
                updDataobjVarTaskFk1Entity = (DataObj_Var_Columns)parentDataSet.getEntity(updDataobjVarTaskFk1Predicate);
            }
        }
        if(updDataobjVarTaskFk1Entity != null){
            setDataobjVarColumnIdBean(updDataobjVarTaskFk1Entity);
            parentDataSet.updateRelationIndex(updDataobjVarTaskFk1Entity,this,"DATAOBJ_VAR_COLUMN_ID");
        }
        Expressions updDataobjVarTaskFk2Entity = null;
        if(valueExpressionId != null){
            // VALUE_EXPRESSION_ID points at the EXPRESSION_ID column of Expressions. The key check
            // and the predicate therefore use EXPRESSION_ID, while the relation index records the
            // link under this table's VALUE_EXPRESSION_ID.
            if(Expressions.isPrimaryKey("EXPRESSION_ID")){
                Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(valueExpressionId);
                updDataobjVarTaskFk2Entity = (Expressions)parentDataSet.getEntity("Expressions", key);
            }
            else{
                BeanPredicate updDataobjVarTaskFk2Predicate = Expressions.expressionIdEqual(valueExpressionId);
                updDataobjVarTaskFk2Entity = (Expressions)parentDataSet.getEntity(updDataobjVarTaskFk2Predicate);
            }
        }
        if(updDataobjVarTaskFk2Entity != null){
            setValueExpressionIdBean(updDataobjVarTaskFk2Entity);
            parentDataSet.updateRelationIndex(updDataobjVarTaskFk2Entity,this,"VALUE_EXPRESSION_ID");
        }
        Arguments updDataobjVarTaskFk3Entity = null;
        if(argumentId != null){
            // Same pattern for ARGUMENT_ID, the last of the four references.
            if(Arguments.isPrimaryKey("ARGUMENT_ID")){
                Arguments.ArgumentsEntityKey key = new Arguments.ArgumentsEntityKey(argumentId);
                updDataobjVarTaskFk3Entity = (Arguments)parentDataSet.getEntity("Arguments", key);
            }
            else{
                BeanPredicate updDataobjVarTaskFk3Predicate = Arguments.argumentIdEqual(argumentId);
                updDataobjVarTaskFk3Entity = (Arguments)parentDataSet.getEntity(updDataobjVarTaskFk3Predicate);
            }
        }
        if(updDataobjVarTaskFk3Entity != null){
            setArgumentIdBean(updDataobjVarTaskFk3Entity);
            parentDataSet.updateRelationIndex(updDataobjVarTaskFk3Entity,this,"ARGUMENT_ID");
        }
    }   
    
     
    /**
     * Tests one column of this entity against value using a numeric operator code: 0 equal, 1 not
     * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. These are the
     * codes the static factories below pass. Codes 2 and 3, any other code, and an unknown column
     * name return false. For example, evaluate("SEQUENCE_NUMBER", 3, 5) is true when the sequence
     * number is 4.
     */
    public boolean evaluate(String columnName,Object value,int operator){
        
        if( "TASK_TEMPLATE_ID".equals(columnName) ){
            switch( operator ){

                case 0 :
                return BeanPredicateUtil.equal(getTaskTemplateId(),value);

                case 1 :
                return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);

                case 4 :
                // The ordering codes cast value to Long, so a value of another type throws
                // ClassCastException; codes 8 and 9 need a Collection instead.
                return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);

                case 5 :
                return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);

                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);

                case 7 :
                return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);

                case 8 :
                return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value);

                case 9 :
                return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value);
            }
        }
        if( "DATAOBJ_VAR_COLUMN_ID".equals(columnName) ){
            switch( operator ){

                case 0 :
                return BeanPredicateUtil.equal(getDataobjVarColumnId(),value);

                case 1 :
                return BeanPredicateUtil.notEqual(getDataobjVarColumnId(),value);

                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getDataobjVarColumnId(),(Long)value);

                case 5 :
                return BeanPredicateUtil.greaterThan(getDataobjVarColumnId(),(Long)value);

                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getDataobjVarColumnId(),(Long)value);

                case 7 :
                return BeanPredicateUtil.lessThan(getDataobjVarColumnId(),(Long)value);

                case 8 :
                return BeanPredicateUtil.in(getDataobjVarColumnId(),(Collection)value);

                case 9 :
                return BeanPredicateUtil.notIn(getDataobjVarColumnId(),(Collection)value);
            }
        }
        if( "VALUE_EXPRESSION_ID".equals(columnName) ){
            switch( operator ){

                case 0 :
                return BeanPredicateUtil.equal(getValueExpressionId(),value);

                case 1 :
                return BeanPredicateUtil.notEqual(getValueExpressionId(),value);

                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getValueExpressionId(),(Long)value);

                case 5 :
                return BeanPredicateUtil.greaterThan(getValueExpressionId(),(Long)value);

                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getValueExpressionId(),(Long)value);

                case 7 :
                return BeanPredicateUtil.lessThan(getValueExpressionId(),(Long)value);

                case 8 :
                return BeanPredicateUtil.in(getValueExpressionId(),(Collection)value);

                case 9 :
                return BeanPredicateUtil.notIn(getValueExpressionId(),(Collection)value);
            }
        }
        if( "SEQUENCE_NUMBER".equals(columnName) ){
            switch( operator ){

                case 0 :
                return BeanPredicateUtil.equal(getSequenceNumber(),value);

                case 1 :
                return BeanPredicateUtil.notEqual(getSequenceNumber(),value);

                // SEQUENCE_NUMBER is an Integer column, so its ordering comparisons cast value to
                // Integer; a Long argument here throws ClassCastException.
                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);

                case 5 :
                return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);

                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);

                case 7 :
                return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);

                case 8 :
                return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);

                case 9 :
                return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
            }
        }
        if( "ARGUMENT_ID".equals(columnName) ){
            switch( operator ){

                case 0 :
                return BeanPredicateUtil.equal(getArgumentId(),value);

                case 1 :
                return BeanPredicateUtil.notEqual(getArgumentId(),value);

                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getArgumentId(),(Long)value);

                case 5 :
                return BeanPredicateUtil.greaterThan(getArgumentId(),(Long)value);

                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getArgumentId(),(Long)value);

                case 7 :
                return BeanPredicateUtil.lessThan(getArgumentId(),(Long)value);

                case 8 :
                return BeanPredicateUtil.in(getArgumentId(),(Collection)value);

                case 9 :
                return BeanPredicateUtil.notIn(getArgumentId(),(Collection)value);
            }
        }        
        // Reached for an unknown column name, and for a known column with an operator code that
        // has no case.
        return false;
    }

    /**
     * Two entities are equal when both key ids match, with null matching only null. The other
     * three columns and the parent set are ignored, so entities that differ only in expression,
     * sequence or argument still compare equal.
     */
    public boolean equals(Object object){
        if( object == null ){
            return false;
        }
        if( this == object ){
            return true;
        }
        // Because of the instanceof test, a key object never equals an entity, even though the two
        // can share a hash value for the same ids.
        if( !(object instanceof Upd_DataObj_Var_Task) ){
            return false;
        } 
        Upd_DataObj_Var_Task passedUpd_DataObj_Var_Task  = (Upd_DataObj_Var_Task)object;
        {
            // Both ids null counts as a match, exactly one null is a mismatch, and two non-null
            // ids are compared with Long.equals.
            boolean isPassedTaskTemplateIdNull = passedUpd_DataObj_Var_Task.getTaskTemplateId() == null ;
            boolean isThisTaskTemplateIdNull = taskTemplateId == null ;
            if(isPassedTaskTemplateIdNull == false && isThisTaskTemplateIdNull == false){
                if(passedUpd_DataObj_Var_Task.getTaskTemplateId().equals(taskTemplateId) == false){
                    return false;
                }
            }
            else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
                return false;
            }
        }
        {
            boolean isPassedDataobjVarColumnIdNull = passedUpd_DataObj_Var_Task.getDataobjVarColumnId() == null ;
            boolean isThisDataobjVarColumnIdNull = dataobjVarColumnId == null ;
            if(isPassedDataobjVarColumnIdNull == false && isThisDataobjVarColumnIdNull == false){
                if(passedUpd_DataObj_Var_Task.getDataobjVarColumnId().equals(dataobjVarColumnId) == false){
                    return false;
                }
            }
            else if(isPassedDataobjVarColumnIdNull != isThisDataobjVarColumnIdNull){
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the id hashes to the -1 start only while the cache still reads -1. Ids 5 and 7 give 11,
     * and later calls return 11 without recomputing. When both ids are null the value stays -1,
     * and it is rebuilt with the same result on every call.
     */
    public int hashCode(){
        if( hashCode == -1 ){
            if( taskTemplateId != null ){
                hashCode += taskTemplateId.hashCode();
            }
            if( dataobjVarColumnId != null ){
                hashCode += dataobjVarColumnId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * This method represents object of Upd_DataObj_Var_Task as string
     *
     * @return Upd_DataObj_Var_Task object represented as string
    */
    public String toString(){
        // Prints the table name and all five columns in declaration order, with null values shown
        // as null. Example:
        // Upd_DataObj_Var_Task={TASK_TEMPLATE_ID=5,DATAOBJ_VAR_COLUMN_ID=7,VALUE_EXPRESSION_ID=null,SEQUENCE_NUMBER=2,ARGUMENT_ID=9}.
        String equal = "=";
        String comma = ",";        
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TASK_TEMPLATE_ID");
        sb.append(equal);
        sb.append(getTaskTemplateId());
        sb.append(comma);
        sb.append("DATAOBJ_VAR_COLUMN_ID");
        sb.append(equal);
        sb.append(getDataobjVarColumnId());
        sb.append(comma);
        sb.append("VALUE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getValueExpressionId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append(comma);
        sb.append("ARGUMENT_ID");
        sb.append(equal);
        sb.append(getArgumentId());
        sb.append("}");
        return sb.toString();    
    }	
    
    
    
    // Each column is written as a marker byte (112 = null, 115 = present) followed by its value
    public void writeExternal(ObjectOutput out) throws IOException{
        // Columns are written in the fixed order that readExternal expects. The ids take eight
        // bytes each through writeLong and the sequence number four through writeInt. A row with
        // every value present is 5 markers + 4 × 8 + 4 = 41 bytes, and a row of all nulls is 5
        // bytes.
        if( this.taskTemplateId == null ){
            out.writeByte(112);
        }
        else{
            out.writeByte(115);
            out.writeLong(this.taskTemplateId);
        }
        if( this.dataobjVarColumnId == null ){
            out.writeByte(112);
        }
        else{
            out.writeByte(115);
            out.writeLong(this.dataobjVarColumnId);
        }
        if( this.valueExpressionId == null ){
            out.writeByte(112);
        }
        else{
            out.writeByte(115);
            out.writeLong(this.valueExpressionId);
        }
        if( this.sequenceNumber == null ){
            out.writeByte(112);
        }
        else{
            out.writeByte(115);
            out.writeInt(this.sequenceNumber);
        }
        if( this.argumentId == null ){
            out.writeByte(112);
        }
        else{
            out.writeByte(115);
            out.writeLong(this.argumentId);
        }
    }
    
    /**
     * Reads the five columns in the order writeExternal wrote them, and takes any marker other
     * than 112 as a present value. On a null marker the field keeps its current value, which is
     * null on the fresh instance built by the no-argument constructor. The parent set and bean
     * references stay unset until setParentDataSet and updateRelations are called.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        // TASK_TEMPLATE_ID
	if(in.readByte() != 112) {
		this.taskTemplateId = (Long)in.readLong();
	}
        // DATAOBJ_VAR_COLUMN_ID
	if(in.readByte() != 112) {
		this.dataobjVarColumnId = (Long)in.readLong();
	}
        // VALUE_EXPRESSION_ID
	if(in.readByte() != 112) {
		this.valueExpressionId = (Long)in.readLong();
	}
        // SEQUENCE_NUMBER
	if(in.readByte() != 112) {
		// SEQUENCE_NUMBER is read with readInt to match writeInt; reading eight bytes here would
		// misalign ARGUMENT_ID.
		this.sequenceNumber = (Integer)in.readInt();
	}
        // ARGUMENT_ID
	if(in.readByte() != 112) {
		this.argumentId = (Long)in.readLong();
	}
    }

        
    /**
     * Each factory pairs this table and one column with a fixed operator code, the same codes
     * evaluate switches on; the factories below differ only in column, value type and code.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 0);
    }
    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 4);
    }
    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 5);
    }
    /**
     * The In and NotIn forms take a List, which evaluate handles as a Collection for codes 8 and
     * 9.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 8);
    }
    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 6);
    }
    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 7);
    }
    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 1);
    }
    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","TASK_TEMPLATE_ID",taskTemplateId, 9);
    }
    public static BeanPredicate dataobjVarColumnIdEqual(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 0);
    }
    public static BeanPredicate dataobjVarColumnIdGreaterThanOrEqual(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 4);
    }
    public static BeanPredicate dataobjVarColumnIdGreaterThan(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 5);
    }
    public static BeanPredicate dataobjVarColumnIdIn(List<Long> dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 8);
    }
    public static BeanPredicate dataobjVarColumnIdLessThanOrEqual(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 6);
    }
    public static BeanPredicate dataobjVarColumnIdLessThan(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 7);
    }
    public static BeanPredicate dataobjVarColumnIdNotEqual(Long dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 1);
    }
    public static BeanPredicate dataobjVarColumnIdNotIn(List<Long> dataobjVarColumnId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","DATAOBJ_VAR_COLUMN_ID",dataobjVarColumnId, 9);
    }
    public static BeanPredicate valueExpressionIdEqual(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 0);
    }
    public static BeanPredicate valueExpressionIdGreaterThanOrEqual(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 4);
    }
    public static BeanPredicate valueExpressionIdGreaterThan(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 5);
    }
    public static BeanPredicate valueExpressionIdIn(List<Long> valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 8);
    }
    public static BeanPredicate valueExpressionIdLessThanOrEqual(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 6);
    }
    public static BeanPredicate valueExpressionIdLessThan(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 7);
    }
    public static BeanPredicate valueExpressionIdNotEqual(Long valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 1);
    }
    public static BeanPredicate valueExpressionIdNotIn(List<Long> valueExpressionId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","VALUE_EXPRESSION_ID",valueExpressionId, 9);
    }
    /**
     * The SEQUENCE_NUMBER factories take Integer values, matching the Integer casts evaluate
     * applies to that column.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 0);
    }
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 4);
    }
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 5);
    }
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 8);
    }
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 6);
    }
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 7);
    }
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 1);
    }
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
        return  new BeanPredicate("Upd_DataObj_Var_Task","SEQUENCE_NUMBER",sequenceNumber, 9);
    }
    public static BeanPredicate argumentIdEqual(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 0);
    }
    public static BeanPredicate argumentIdGreaterThanOrEqual(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 4);
    }
    public static BeanPredicate argumentIdGreaterThan(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 5);
    }
    public static BeanPredicate argumentIdIn(List<Long> argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 8);
    }
    public static BeanPredicate argumentIdLessThanOrEqual(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 6);
    }
    public static BeanPredicate argumentIdLessThan(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 7);
    }
    public static BeanPredicate argumentIdNotEqual(Long argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 1);
    }
    public static BeanPredicate argumentIdNotIn(List<Long> argumentId){
        return  new BeanPredicate("Upd_DataObj_Var_Task","ARGUMENT_ID",argumentId, 9);
    }
    
    /**
     * Joins Task_Templates as the base table to this table as the referencing side, matching
     * TASK_TEMPLATE_ID on both sides.
     */
    public static Join getTaskTemplateIdJoin(int joinType){
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        return new Join("Task_Templates","Upd_DataObj_Var_Task",baseColumns,refColumns,joinType);
    }
    
    /**
     * The reversed form swaps the tables, so this table is the base and Task_Templates the
     * referenced side; the column pairing is kept.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType){
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        return new Join("Upd_DataObj_Var_Task","Task_Templates",baseColumns,refColumns,joinType);
    }
    /**
     * A null or empty alias falls back to the plain table name, so passing null for both aliases
     * gives the same tables as the one-argument form.
     */
    public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",refTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);    
    }
    
        
    /**
     * Here baseTableAlias names this table and refTableAlias names Task_Templates, because the
     * reversed join swaps the roles of the two tables.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",baseTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);      
    }
        
    /**
     * Joins DataObj_Var_Columns as the base table to this table on DATAOBJ_VAR_COLUMN_ID, which is
     * also part of this table's primary key.
     */
    public static Join getDataobjVarColumnIdJoin(int joinType){
        String[] baseColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        String[] refColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        return new Join("DataObj_Var_Columns","Upd_DataObj_Var_Task",baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedDataobjVarColumnIdJoin(int joinType){
        String[] refColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        String[] baseColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        return new Join("Upd_DataObj_Var_Task","DataObj_Var_Columns",baseColumns,refColumns,joinType);
    }
    public static Join getDataobjVarColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        String[] refColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("DataObj_Var_Columns",baseTableAlias) : new Table("DataObj_Var_Columns");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",refTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);    
    }
    
        
    /**
     * Same reversal as the task template joins: baseTableAlias applies to this table and
     * refTableAlias to DataObj_Var_Columns.
     */
    public static Join getReversedDataobjVarColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        String[] baseColumns = {"DATAOBJ_VAR_COLUMN_ID"};
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("DataObj_Var_Columns",refTableAlias) : new Table("DataObj_Var_Columns");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",baseTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);      
    }
        
    /**
     * The column names differ across this join. Expressions.EXPRESSION_ID on the base side pairs
     * with this table's VALUE_EXPRESSION_ID, matched by position in the two arrays.
     */
    public static Join getValueExpressionIdJoin(int joinType){
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"VALUE_EXPRESSION_ID"};
        return new Join("Expressions","Upd_DataObj_Var_Task",baseColumns,refColumns,joinType);
    }
    
    /**
     * When reversed, the arrays swap too, so baseColumns holds this table's VALUE_EXPRESSION_ID
     * and refColumns holds EXPRESSION_ID of Expressions.
     */
    public static Join getReversedValueExpressionIdJoin(int joinType){
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"VALUE_EXPRESSION_ID"};
        return new Join("Upd_DataObj_Var_Task","Expressions",baseColumns,refColumns,joinType);
    }
    public static Join getValueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"VALUE_EXPRESSION_ID"};
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Expressions",baseTableAlias) : new Table("Expressions");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",refTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);    
    }
    
        
    /**
     * baseTableAlias names this table, whose VALUE_EXPRESSION_ID pairs with EXPRESSION_ID of the
     * aliased Expressions table.
     */
    public static Join getReversedValueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"VALUE_EXPRESSION_ID"};
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Expressions",refTableAlias) : new Table("Expressions");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",baseTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);      
    }
        
    /**
     * The last reference join, matching ARGUMENT_ID of Arguments as the base to ARGUMENT_ID of
     * this table.
     */
    public static Join getArgumentIdJoin(int joinType){
        String[] baseColumns = {"ARGUMENT_ID"};
        String[] refColumns = {"ARGUMENT_ID"};
        return new Join("Arguments","Upd_DataObj_Var_Task",baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedArgumentIdJoin(int joinType){
        String[] refColumns = {"ARGUMENT_ID"};
        String[] baseColumns = {"ARGUMENT_ID"};
        return new Join("Upd_DataObj_Var_Task","Arguments",baseColumns,refColumns,joinType);
    }
    public static Join getArgumentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"ARGUMENT_ID"};
        String[] refColumns = {"ARGUMENT_ID"};
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Arguments",baseTableAlias) : new Table("Arguments");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",refTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);    
    }
    
        
    /**
     * Same alias rule as the other reversed joins: an empty or null alias gives the plain table,
     * and baseTableAlias names this table.
     */
    public static Join getReversedArgumentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"ARGUMENT_ID"};
        String[] baseColumns = {"ARGUMENT_ID"};
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Arguments",refTableAlias) : new Table("Arguments");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Upd_DataObj_Var_Task",baseTableAlias) : new Table("Upd_DataObj_Var_Task");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);      
    }
}
