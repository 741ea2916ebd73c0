/*
 * Models one Print_Task table record as a bean holding a nullable TASK_TEMPLATE_ID and TYPE, which
 * the update methods fill from a persistence Row or an EntityRow. Identity rests on
 * TASK_TEMPLATE_ID alone: the nested key class, equals, hashCode, the PK Row and the PK Criteria
 * use only that column. After the fields are set, updateRelations finds the matching
 * Task_Templates bean through the shared parent EntityDataSet and records the link there, so
 * parentDataSet must be set before that call. Static factories build BeanPredicate filters and
 * Join objects between Print_Task and Task_Templates. The filters use the same operator codes that
 * evaluate switches on.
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

public class Print_Task implements Entity,Externalizable
{
	 /**
	  * Copies only the two column values through the copy constructor; the linked
	  * taskTemplateIdBean is not carried over and the hash cache restarts at -1, so call
	  * updateRelations on the copy if it needs the link.
	  */
	 public Entity getCopy(EntityDataSet parentDataSet_)
	 {
		return new Print_Task(parentDataSet_,this);
	 }

	 public String getTableNameInDataBase()
	 {
		return "Print_Task";
	 }
	
	 private EntityDataSet parentDataSet;

	 public EntityDataSet getParentDataSet()
	 {
		return parentDataSet;
	 }

	 public void setParentDataSet(EntityDataSet parentDataSet_)
	 {
		parentDataSet = parentDataSet_;
	 }

	 /**
	  * Key used for lookups in the data set; its hash is computed once in the constructor from the
	  * primitive id, and equality needs the exact same class and the same id.
	  */
	 public static class PrintTaskEntityKey implements EntityKey
	    {
		 	private final long taskTemplateId;
	private final int hashCode;
	 		
	public PrintTaskEntityKey(long taskTemplateId)
	
	

	 		{this.taskTemplateId = taskTemplateId;
	this.hashCode = Long.hashCode( taskTemplateId );}
	
	 		
	 		@Override
	public boolean equals(Object object)
	 		{
	    
	 			     if (this == object) {
	 			            return true;
	 			        }

	 			        if (object == null || getClass() != object.getClass()) {
	 			            return false;
	 			        }
	 			        
	PrintTaskEntityKey passedEntityKey = (PrintTaskEntityKey) object;
	   if ( taskTemplateId != passedEntityKey.taskTemplateId)
	return false;
	
	   return true;}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		 return "["
	 			                + taskTemplateId 
	 			                + "]";
	}

	    }
	
	    /**
	     * Unboxes taskTemplateId into the long key, so calling this while the id is still null
	     * throws NullPointerException.
	     */
	    public EntityKey getPrimaryKey()
	    
	    

	    {
	return new PrintTaskEntityKey(taskTemplateId);}
	
	
	    public Row getRowWithPK()
	    
	    

	    {
	Row row = new Row( "Print_Task"  );
	   	row.set("TASK_TEMPLATE_ID", taskTemplateId);
	return row;}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn= new Column("Print_Task","TASK_TEMPLATE_ID" );
		 	
			// Passes code 0, the same code evaluate and taskTemplateIdEqual treat as equality.
			pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		
		return pkCriteria;
	}
static final long serialVersionUID = 1381310435L;

/**
 * -1 marks the hash as not yet computed; every constructor resets it and hashCode() fills it
 * lazily.
 */
private int hashCode = -1;

      private static String[] pkColumns =  { "TASK_TEMPLATE_ID" };
                           public static String[] getPKColumnDetails(){
        return pkColumns;
		}
		
                            /**
                             * Returns true only if every given name is in pkColumns, so
                             * isPrimaryKey("TASK_TEMPLATE_ID", "TYPE") is false; with no arguments
                             * the loop never runs and the result is true.
                             */
                            public static boolean isPrimaryKey(String ... strings){
	for (int i = 0; i < strings.length; i++){
		if(!ArrayUtils.contains(pkColumns,strings[i])){
			return false;
		}
	}
	return true;
		}
		
                
               
                

       private Long  taskTemplateId;
                private Integer  type;
                
               /**
                * Set only by updateRelations or its setter; update, the copy constructor and
                * readExternal leave it untouched.
                */
               private Task_Templates taskTemplateIdBean;

      //constructors

      public Print_Task(){
                this.hashCode = -1;
		
		
      }
                public Print_Task(EntityDataSet parentDataSet_){
                this.parentDataSet = parentDataSet_;
                this.hashCode = -1;
      }
                
                  public Print_Task(EntityDataSet parentDataSet_,com.zoho.creator.entitymodel.workengine.Print_Task sourceEntity){
                                 this.parentDataSet = parentDataSet_;
                this.hashCode = -1;
	this.taskTemplateId = sourceEntity.getTaskTemplateId();
	this.type = sourceEntity.getType();
	}
      
    
   /**
    * Names are matched case-sensitively; any other name returns null, just like an unset column.
    */
   public Object get(String columnName)
    {
	if ( "TASK_TEMPLATE_ID".equals(columnName) )
		return getTaskTemplateId();
	else if ( "TYPE".equals(columnName) )
		return getType();
	
	return null;
    }
   

   public void setTaskTemplateId(Long  taskTemplateId_){
this.taskTemplateId = taskTemplateId_;}
        public Long  getTaskTemplateId(){
        return this.taskTemplateId;
}

    public void setType(Integer  type_){
this.type = type_;}
        public Integer  getType(){
        return this.type;
}

         /**
          * Wraps the single equality predicate in an all-predicate, so the result holds exactly
          * when that one predicate does.
          */
         public static Predicate getPKPredicate(Long taskTemplateId)  {
    	return PredicateUtils.allPredicate(new Predicate[] {
		taskTemplateIdEqual(taskTemplateId)
    }); 
	}
 

   public void setTaskTemplateIdBean(Task_Templates  taskTemplateIdBean_){
this.taskTemplateIdBean = taskTemplateIdBean_;
}

        public Task_Templates  getTaskTemplateIdBean(){
        return taskTemplateIdBean;
}

      

/**
 * A null row is ignored and a row from another table raises IllegalArgumentException; both fields
 * are then overwritten, and the casts throw ClassCastException if the row holds other types.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException {
if ( row != null ) {
		if ( !row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

    setTaskTemplateId((Long)row.get( "TASK_TEMPLATE_ID" ));
    
    setType((Integer)row.get( "TYPE" ));
    
	}
}

 /**
  * Reads by position, index 0 for TASK_TEMPLATE_ID and 1 for TYPE; when only some values are
  * present, only those fields are set and the rest keep their current values.
  */
 public void update(EntityRow row) throws SQLException {
 if ( row != null ) {
 if (!row.getTableName().equals(getTableNameInDataBase())) {
 throw new IllegalArgumentException( "Table names do not match");
 }
 if ( row.allColumnValuesPresent() ) { 
 setTaskTemplateId((Long)row.get( 0 ));
 setType((Integer)row.get( 1 ));

 }
 else {
 if ( row.isColumnValuePresent( 0 ) ) {
 setTaskTemplateId((Long)row.get( 0 ));
 }
 if ( row.isColumnValuePresent( 1 ) ) {
 setType((Integer)row.get( 1 ));
 }


 }

}
}



    public void updateRelations()
    {
    Task_Templates printTaskFkEntity = null;
 
 		// Without an id there is nothing to look up, so the bean link and the relation index stay
 		// unchanged.
 		if(taskTemplateId != null)
 		{
 // Uses a direct key lookup when TASK_TEMPLATE_ID is the primary key of Task_Templates, and
 // otherwise searches the data set with an equality predicate.
 if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
 {
 Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey( taskTemplateId  );
    printTaskFkEntity =  (Task_Templates)parentDataSet.getEntity("Task_Templates", key ); 
 }
 else
 {
	 
  BeanPredicate printTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
    printTaskFkEntity =  (Task_Templates)parentDataSet.getEntity( printTaskFkPredicate );
    } 
   		}
    // A failed lookup leaves any earlier linked bean in place rather than clearing it.
    if(printTaskFkEntity != null){
    	setTaskTemplateIdBean( printTaskFkEntity );
    	parentDataSet.updateRelationIndex(printTaskFkEntity,this,"TASK_TEMPLATE_ID");
    }
 
   }



 /**
  * Codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in; codes
  * 2 and 3 and unknown columns fall through to false. The value is cast to the column type or to
  * Collection, so a mismatched value throws ClassCastException.
  */
 public boolean evaluate( String columnName, Object value, int operator )
 {
 if ( "TASK_TEMPLATE_ID".equals(columnName) ){
 switch( operator ){
 case 0:
 return BeanPredicateUtil.equal(getTaskTemplateId(),value);
 case 1:
 return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
 case 4:
 return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
 case 5:
 return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
 case 6:
 return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
 case 7:
 return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
 case 8:
 return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value);
 case 9:
 return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value);
 }
 }
 else if ( "TYPE".equals(columnName) ){
 switch( operator ){
 case 0:
 return BeanPredicateUtil.equal(getType(),value);
 case 1:
 return BeanPredicateUtil.notEqual(getType(),value);
 case 4:
 return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
 case 5:
 return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
 case 6:
 return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
 case 7:
 return BeanPredicateUtil.lessThan(getType(),(Integer)value);
 case 8:
 return BeanPredicateUtil.in(getType(),(Collection)value);
 case 9:
 return BeanPredicateUtil.notIn(getType(),(Collection)value);
 }
 }
return false;
 }
 
       
	/**
	 * Compares only taskTemplateId, so two beans with different TYPE values but the same id are
	 * equal, and two beans with null ids are equal too; instanceof also lets subclasses match.
	 */
	public boolean equals(Object object)
	{
                if(object == null)
                   return false;
                if ( this == object )
		   return true;
                if ( !(object instanceof com.zoho.creator.entitymodel.workengine.Print_Task) )
		   return false;
		com.zoho.creator.entitymodel.workengine.Print_Task passedPrint_Task = (com.zoho.creator.entitymodel.workengine.Print_Task)object;
                boolean isPassedTaskTemplateIdNull = passedPrint_Task.getTaskTemplateId()==null;
                boolean isThisTaskTemplateIdNull = taskTemplateId == null;
                if ( !isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull )
		{
			if (!passedPrint_Task.getTaskTemplateId().equals(taskTemplateId))
			return false;
		}
		else if ( isPassedTaskTemplateIdNull && isThisTaskTemplateIdNull )
		{
			
		}
		else
		{
			return false;
		}
	return true;
	}

/**
 * The sum is added to the -1 start value, so id 5 caches 4. A null id, or id 0 whose hash is 0,
 * leaves -1 and is recomputed on each call. setTaskTemplateId does not reset the cache, so the
 * first computed value stays.
 */
public int hashCode() {
	if(hashCode==-1)
	{

		int tempHash=0;

		if(taskTemplateId != null)
		{
					tempHash += taskTemplateId.hashCode();
		}

		hashCode += tempHash;
	}
	return hashCode;
	}

/**
 * Produces text such as Print_Task={TASK_TEMPLATE_ID=7,TYPE=null}, with columns in the same order
 * as the EntityRow indices.
 */
public String toString() 
{
	final String equal = "=";
	final String comma = ",";
	StringBuilder sb =  new StringBuilder();
	sb.append( getTableNameInDataBase() );
	sb.append( equal ).append( "{" );
	sb.append( "TASK_TEMPLATE_ID" ).append( equal ).append( getTaskTemplateId() ).append( comma );
	sb.append( "TYPE" ).append( equal ).append( getType() );
sb.append("}");
	return sb.toString();
}

 /**
  * Each field is written as a marker byte, 'p' for null or 's' followed by the value, id first and
  * then type; readExternal must read them in this same order.
  */
 public void writeExternal(ObjectOutput out) throws IOException
 {
	if( this.taskTemplateId == null )
	{
		out.writeByte( 'p' );
	}
	else
	{
		out.writeByte( 's' );
		out.writeLong( this.taskTemplateId);
	}
	if( this.type == null )
	{
		out.writeByte( 'p' );
	}
	else
	{
		out.writeByte( 's' );
		out.writeInt( this.type);
	}

 }

 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
 {
	// Any byte other than 'p' means a value follows; absent fields are simply not assigned and
	// keep whatever the instance already holds.
	if ( in.readByte() != 'p' )
	{
	this.taskTemplateId = in.readLong();
	}
	if ( in.readByte() != 'p' )
	{
	this.type = in.readInt();
	}
 }

public static BeanPredicate taskTemplateIdEqual(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
}
public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
}
public static BeanPredicate taskTemplateIdGreaterThan(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
}
/**
 * Pairs the list with code 8, which evaluate casts to Collection for membership tests.
 */
public static BeanPredicate taskTemplateIdIn(List<Long>  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
}
public static BeanPredicate taskTemplateIdLessThanOrEqual(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
}
public static BeanPredicate taskTemplateIdLessThan(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
}
public static BeanPredicate taskTemplateIdNotEqual(Long  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
}
public static BeanPredicate taskTemplateIdNotIn(List<Long>  taskTemplateId)
{
  return new BeanPredicate("Print_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
}

public static BeanPredicate typeEqual(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,0);
}
public static BeanPredicate typeGreaterThanOrEqual(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,4);
}
public static BeanPredicate typeGreaterThan(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,5);
}
public static BeanPredicate typeIn(List<Integer>  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,8);
}
public static BeanPredicate typeLessThanOrEqual(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,6);
}
public static BeanPredicate typeLessThan(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,7);
}
public static BeanPredicate typeNotEqual(Integer  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,1);
}
public static BeanPredicate typeNotIn(List<Integer>  type)
{
  return new BeanPredicate("Print_Task","TYPE",type,9);
}


	/**
	 * Task_Templates is the base and Print_Task the referenced table, both on TASK_TEMPLATE_ID;
	 * the reversed variant below swaps which table is base.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Join joinObject = new Join("Task_Templates","Print_Task",baseColumns,refColumns,joinType);
		return joinObject;
		}
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Join joinObject = new Join("Print_Task","Task_Templates",baseColumns,refColumns,joinType);
		return joinObject;
		}

	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		// A null or empty alias falls back to the plain table name, so a blank alias behaves like
		// no alias.
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Print_Task",refTableAlias) : new Table("Print_Task");
		Join joinObject = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return joinObject;
		}
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		// Here Print_Task is the base table and Task_Templates the referenced one, mirroring the
		// unreversed overload above.
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Print_Task",baseTableAlias) : new Table("Print_Task");
		Join joinObject = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return joinObject;
		}


	
}
