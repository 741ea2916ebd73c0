/*
 * Holds one row of the Task_Usage_Limit table (an id, a task type and a maximum limit) as a
 * mutable entity, and converts it to and from persistence Rows, EntityRows and an Externalizable
 * byte stream. Identity comes only from TASK_USAGE_LIMIT_ID: the nested key class, getPrimaryKey,
 * getRowWithPK, getPrimaryKeyCriteria, equals and hashCode all use that one column. The static
 * factory methods build BeanPredicate objects from a table name, a column name, a value and a
 * numeric comparator code, and evaluate tests this instance's fields against the same codes in
 * memory. The parent data set is held only as a reference and is never written by writeExternal.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Task_Usage_Limit implements Entity,Externalizable{
	static final long serialVersionUID = -1968503153L;
	/**
	 * Sentinel -1 means "not yet computed"; hashCode() fills it lazily, and every constructor
	 * resets it so a copy never inherits a cached value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Task_Usage_Limit(){
		this.hashCode = -1;
	}
		
	public Task_Usage_Limit(EntityDataSet dataset){
		this.parentDataSet = dataset;
		this.hashCode = -1;
	}
        
        /**
         * Copies the three column values into a new instance bound to the given data set; the
         * boxed Long and Integer values are immutable, so sharing them between the two instances
         * is harmless.
         */
        public Task_Usage_Limit(EntityDataSet dataset,Task_Usage_Limit entity){
        this.parentDataSet = dataset;
        this.hashCode = -1;
        this.taskUsageLimitId = entity.getTaskUsageLimitId();
        this.taskType = entity.getTaskType();
        this.maximumLimit = entity.getMaximumLimit();
    }

    public Entity getCopy(EntityDataSet dataset) {
        return new Task_Usage_Limit(dataset,this);
    }

    public String getTableNameInDataBase(){
	return "Task_Usage_Limit";	
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Immutable key built from the id alone; its hash is computed once in the constructor, and two
	 * keys are equal only if both are exactly this class and hold the same id.
	 */
	public static class TaskUsageLimitEntityKey implements EntityKey{
			
		private final int hashCode;
		private final long taskUsageLimitId;
							
		public TaskUsageLimitEntityKey(long taskUsageLimitId){
		this.taskUsageLimitId = taskUsageLimitId;
	this.hashCode = Long.hashCode(this.taskUsageLimitId);
		}

		public boolean equals(Object object){
			if(this == object){
				return true;			
			}
			if(object == null || getClass() != object.getClass()){
			return false;
			}
			TaskUsageLimitEntityKey passedEntityKey = (TaskUsageLimitEntityKey)object;
			if(this.taskUsageLimitId != passedEntityKey.taskUsageLimitId){;
				return false;
			}
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		/**
		 * Renders the id in brackets, for example id 42 gives "[42]".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(taskUsageLimitId);
		
			sb.append("]");
			return sb.toString();	
		}		
	}

	/**
	 * The key constructor takes a primitive long, so unboxing a null taskUsageLimitId here throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new TaskUsageLimitEntityKey(this.taskUsageLimitId );
	}

	public Row getRowWithPK() {
		Row row = new Row("Task_Usage_Limit");
		row.set("TASK_USAGE_LIMIT_ID", this.taskUsageLimitId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TASK_USAGE_LIMIT_IDColumn = new Column("Task_Usage_Limit","TASK_USAGE_LIMIT_ID");
		// Comparator code 0 is the same code that evaluate routes to BeanPredicateUtil.equal and
		// that taskUsageLimitIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(TASK_USAGE_LIMIT_IDColumn,this.taskUsageLimitId,0);
		return pkCriteria;
	}	
	private static String[] pkColumns = new String[]{"TASK_USAGE_LIMIT_ID"};
	/**
	 * Returns the static array itself, so writing into it also changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only if every given name is in pkColumns; an empty argument list returns true, and
	 * repeated names are accepted.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
	       for(int i=0; i<columnNames.length;i++) {
	           if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
	               return false;
	           }
	   }
	   return true;
	}
	private Long taskUsageLimitId ;
	private Integer taskType ;
	private Integer maximumLimit ;
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * a caller cannot tell the two apart from the result.
	 */
	public Object get(String columnName) {
		if("TASK_USAGE_LIMIT_ID".equals(columnName)){
			return getTaskUsageLimitId();
		}
		if("TASK_TYPE".equals(columnName)){
			return getTaskType();
		}
		if("MAXIMUM_LIMIT".equals(columnName)){
			return getMaximumLimit();
		}
		return null;
	}

	public void setTaskUsageLimitId(Long taskUsageLimitId){
		this.taskUsageLimitId = taskUsageLimitId;
	}
	public Long getTaskUsageLimitId(){
		return this.taskUsageLimitId;
	}
	public void setTaskType(Integer taskType){
		this.taskType = taskType;
	}
	public Integer getTaskType(){
		return this.taskType;
	}
	public void setMaximumLimit(Integer maximumLimit){
		this.maximumLimit = maximumLimit;
	}
	public Integer getMaximumLimit(){
		return this.maximumLimit;
	}
	
  /**
   * allPredicate over a one-element array is true exactly when the single id-equality predicate is
   * true.
   */
  public static  Predicate getPKPredicate(Long  taskUsageLimitId){
        return  PredicateUtils.allPredicate(new Predicate[]{
                    taskUsageLimitIdEqual(taskUsageLimitId)
        });
    }
		/**
		 * A null row is ignored without error; a row from another table is rejected before any
		 * field changes, and every column is then overwritten, including with null when the row
		 * lacks a value.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException{
			if(row == null){
				return;
			}
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setTaskUsageLimitId((Long)row.get("TASK_USAGE_LIMIT_ID"));
			setTaskType((Integer)row.get("TASK_TYPE"));
			setMaximumLimit((Integer)row.get("MAXIMUM_LIMIT"));
		}
	
		/**
		 * Positions 0, 1 and 2 map to id, task type and maximum limit in that order; when only
		 * some values are present, just those fields are set and the rest keep their current
		 * values.
		 */
		public void update(EntityRow row) throws SQLException{
			if(row != null) {
				if(!row.getTableName().equals(getTableNameInDataBase())) {
					throw new IllegalArgumentException("Table names do not match");
				}
				if(row.allColumnValuesPresent()) {
					setTaskUsageLimitId((Long)row.get(0));
					setTaskType((Integer)row.get(1));
					setMaximumLimit((Integer)row.get(2));
				}
				else {
					if(row.isColumnValuePresent(0)) {
						setTaskUsageLimitId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1)) {
						setTaskType((Integer)row.get(1));
					}
					if(row.isColumnValuePresent(2)) {
						setMaximumLimit((Integer)row.get(2));
					}
				}
			}
		}		
		public void updateRelations(){
		}
				
		/**
		 * Dispatches on column name, then on comparator code; ordering and collection codes cast
		 * the value to the column's type or to Collection, so a mismatched value throws
		 * ClassCastException, while an unknown column or a code without a case (such as 2 or 3)
		 * leaves every switch and returns false.
		 */
		public boolean evaluate(String columnName,Object value,int comparator){
			if("TASK_USAGE_LIMIT_ID".equals(columnName)){
			switch(comparator){
				case 0 :
					// Equality codes pass the value uncast, so any object type is accepted here.
					return BeanPredicateUtil.equal(getTaskUsageLimitId(),value);
		
				case 1 :
					return BeanPredicateUtil.notEqual(getTaskUsageLimitId(),value);
		
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTaskUsageLimitId(),(Long)value);
		
				case 5 :
					return BeanPredicateUtil.greaterThan(getTaskUsageLimitId(),(Long)value);
	
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTaskUsageLimitId(),(Long)value);
		
				case 7 :
					return BeanPredicateUtil.lessThan(getTaskUsageLimitId(),(Long)value);
	
				case 8 :
					return BeanPredicateUtil.in(getTaskUsageLimitId(),(Collection)value);
		
				case 9 :
					return BeanPredicateUtil.notIn(getTaskUsageLimitId(),(Collection)value);
		
					}
				}
			if("TASK_TYPE".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getTaskType(),value);
		
				case 1 :
					return BeanPredicateUtil.notEqual(getTaskType(),value);
		
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTaskType(),(Integer)value);
		
				case 5 :
					return BeanPredicateUtil.greaterThan(getTaskType(),(Integer)value);
	
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTaskType(),(Integer)value);
		
				case 7 :
					return BeanPredicateUtil.lessThan(getTaskType(),(Integer)value);
	
				case 8 :
					return BeanPredicateUtil.in(getTaskType(),(Collection)value);
		
				case 9 :
					return BeanPredicateUtil.notIn(getTaskType(),(Collection)value);
		
					}
				}
			if("MAXIMUM_LIMIT".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getMaximumLimit(),value);
		
				case 1 :
					return BeanPredicateUtil.notEqual(getMaximumLimit(),value);
		
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getMaximumLimit(),(Integer)value);
		
				case 5 :
					return BeanPredicateUtil.greaterThan(getMaximumLimit(),(Integer)value);
	
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getMaximumLimit(),(Integer)value);
		
				case 7 :
					return BeanPredicateUtil.lessThan(getMaximumLimit(),(Integer)value);
	
				case 8 :
					return BeanPredicateUtil.in(getMaximumLimit(),(Collection)value);
		
				case 9 :
					return BeanPredicateUtil.notIn(getMaximumLimit(),(Collection)value);
		
					}
				}
		return false;
	}
			
			/**
			 * Compares only the id: two instances with null ids are equal, a null id never equals
			 * a non-null one, and task type and maximum limit are ignored; instanceof also lets
			 * subclass instances match.
			 */
			public boolean equals(Object object){
				if(object == null){
					return false;
				}				
				if(this == object){
					return true;
				}
				if(!(object instanceof Task_Usage_Limit)){
					return false;
				}
				Task_Usage_Limit passedTask_Usage_Limit = (Task_Usage_Limit) object;
				boolean isPassedTaskUsageLimitIdNull = (passedTask_Usage_Limit.getTaskUsageLimitId() == null);
				boolean isThisTaskUsageLimitIdNull = (this.taskUsageLimitId  == null);
                if((!isPassedTaskUsageLimitIdNull) && (!isThisTaskUsageLimitIdNull)){
					if(!passedTask_Usage_Limit.getTaskUsageLimitId().equals(this.taskUsageLimitId )){
					return false;
					}
				}
				else if(isPassedTaskUsageLimitIdNull != isThisTaskUsageLimitIdNull){
				return false;
				}
				return true;
			}
			/**
			 * Computes the cached value as -1 plus the id's hash, so id 5 gives 4 and a null id
			 * leaves -1. An id whose hash is 0 also leaves -1, so the check repeats on each call
			 * without changing the result. After the first computation, later calls to
			 * setTaskUsageLimitId do not alter the returned value.
			 */
			public int hashCode(){
				if(this.hashCode == -1){
					if(this.taskUsageLimitId  != null){
						this.hashCode += this.taskUsageLimitId .hashCode();
					}
				}
				return this.hashCode;
			}
		       /**
		        * Produces for example
		        * "Task_Usage_Limit={TASK_USAGE_LIMIT_ID=7,TASK_TYPE=2,MAXIMUM_LIMIT=100}", with
		        * null fields printed as "null".
		        */
		       public String toString(){
			   String equal = "=";
			   String comma = ",";
			   StringBuilder sb = new StringBuilder();
			   sb.append(this.getTableNameInDataBase());
			   sb.append(equal);
			   sb.append("{");
			   sb.append("TASK_USAGE_LIMIT_ID");
			   sb.append(equal);
			   sb.append(this.getTaskUsageLimitId());
			   sb.append(comma);
			   sb.append("TASK_TYPE");
			   sb.append(equal);
			   sb.append(this.getTaskType());
			   sb.append(comma);
			   sb.append("MAXIMUM_LIMIT");
			   sb.append(equal);
			   sb.append(this.getMaximumLimit());
			   sb.append("}");
			   return sb.toString();
		       }
		/**
		 * Writes each field as a one-byte marker, 'p' for null or 's' followed by the value,
		 * always in the order id, task type, maximum limit; readExternal relies on this exact
		 * order and these widths (long, int, int).
		 */
		public void writeExternal(ObjectOutput oo)throws java.io.IOException{
			if(this.taskUsageLimitId  == null){
				oo.writeByte('p');
			}
			else{
			oo.writeByte('s');
			oo.writeLong(this.taskUsageLimitId );
		}
			if(this.taskType  == null){
				oo.writeByte('p');
			}
			else{
			oo.writeByte('s');
			oo.writeInt(this.taskType );
		}
			if(this.maximumLimit  == null){
				oo.writeByte('p');
			}
			else{
			oo.writeByte('s');
			oo.writeInt(this.maximumLimit );
		}
		}

			public void readExternal(ObjectInput oi)
					throws java.io.IOException, ClassNotFoundException{
						// Any marker other than 'p' is read as "value follows", and a 'p' leaves
						// the field untouched, which stays null when this runs on an instance made
						// by the no-arg constructor.
						if(oi.readByte() != 'p'){
							this.taskUsageLimitId  = oi.readLong();

						}						if(oi.readByte() != 'p'){
							this.taskType  = oi.readInt();

						}						if(oi.readByte() != 'p'){
							this.maximumLimit  = oi.readInt();

						}			}
						/**
						 * Each factory below pairs this table and column name with the comparator
						 * code that evaluate handles for the matching operation: 0 equal, 1 not
						 * equal, 4 to 7 the ordering tests, 8 and 9 membership.
						 */
						public static BeanPredicate taskUsageLimitIdEqual(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,0);

                }        public static BeanPredicate taskUsageLimitIdGreaterThanOrEqual(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,4);

                }        public static BeanPredicate taskUsageLimitIdGreaterThan(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,5);

                }        public static BeanPredicate taskUsageLimitIdIn(List<Long> taskUsageLimitId){
                    // The list is passed as the value; evaluate treats the value for code 8 as a
                    // Collection when testing membership.
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,8);

                }        public static BeanPredicate taskUsageLimitIdLessThanOrEqual(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,6);

                }        public static BeanPredicate taskUsageLimitIdLessThan(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,7);

                }        public static BeanPredicate taskUsageLimitIdNotEqual(Long taskUsageLimitId){
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,1);

                }        public static BeanPredicate taskUsageLimitIdNotIn(List<Long> taskUsageLimitId){
                    // Code 9 is the negated membership test, so evaluate returns the result of
                    // BeanPredicateUtil.notIn on the id and this list.
                    return new BeanPredicate("Task_Usage_Limit","TASK_USAGE_LIMIT_ID", taskUsageLimitId,9);

                }        public static BeanPredicate taskTypeEqual(Integer taskType){
                    // Task type predicates carry an Integer value, matching the Integer casts that
                    // evaluate applies for the ordering codes on TASK_TYPE.
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,0);

                }        public static BeanPredicate taskTypeGreaterThanOrEqual(Integer taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,4);

                }        public static BeanPredicate taskTypeGreaterThan(Integer taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,5);

                }        public static BeanPredicate taskTypeIn(List<Integer> taskType){
                    // Membership over task types; the list is not copied here, so the
                    // BeanPredicate receives the same list reference the caller passed in.
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,8);

                }        public static BeanPredicate taskTypeLessThanOrEqual(Integer taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,6);

                }        public static BeanPredicate taskTypeLessThan(Integer taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,7);

                }        public static BeanPredicate taskTypeNotEqual(Integer taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,1);

                }        public static BeanPredicate taskTypeNotIn(List<Integer> taskType){
                    return new BeanPredicate("Task_Usage_Limit","TASK_TYPE", taskType,9);

                }        public static BeanPredicate maximumLimitEqual(Integer maximumLimit){
                    // Maximum limit predicates use the same codes as the other columns, and
                    // evaluate compares them against getMaximumLimit().
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,0);

                }        public static BeanPredicate maximumLimitGreaterThanOrEqual(Integer maximumLimit){
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,4);

                }        public static BeanPredicate maximumLimitGreaterThan(Integer maximumLimit){
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,5);

                }        public static BeanPredicate maximumLimitIn(List<Integer> maximumLimit){
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,8);

                }        public static BeanPredicate maximumLimitLessThanOrEqual(Integer maximumLimit){
                    // Code 6 maps in evaluate to BeanPredicateUtil.lessThanOrEqual, so this
                    // predicate's value is the inclusive upper bound.
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,6);

                }        public static BeanPredicate maximumLimitLessThan(Integer maximumLimit){
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,7);

                }        public static BeanPredicate maximumLimitNotEqual(Integer maximumLimit){
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,1);

                }        public static BeanPredicate maximumLimitNotIn(List<Integer> maximumLimit){
                    // Last factory: code 9 on MAXIMUM_LIMIT, which evaluate checks with
                    // BeanPredicateUtil.notIn against the supplied list.
                    return new BeanPredicate("Task_Usage_Limit","MAXIMUM_LIMIT", maximumLimit,9);

                }
}
