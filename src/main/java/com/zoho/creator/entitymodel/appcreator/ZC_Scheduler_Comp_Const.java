/*
 * Holds one row of the ZC_Scheduler_Comp_Const table: a two-column key (COMPONENT_ID,
 * SEQNO_OPERATOR) and a CONSTANT value. Values come in through the two update methods, and
 * updateRelations then uses the owning EntityDataSet to find the ZC_Scheduler_Comp_SeqNo row with
 * the same key pair and link the two. Equality and hashing use only the two key fields, so an
 * entity lines up with its nested key class for lookups. Static helpers build BeanPredicates,
 * Criteria and Joins, and evaluate applies the same integer operator codes in memory.
 * Externalization writes the three column values with marker bytes.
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

public class ZC_Scheduler_Comp_Const implements Entity,Externalizable {
	/**
	 * Fixed stream version for Java serialization; the actual byte layout is set by writeExternal
	 * and readExternal.
	 */
	static final long serialVersionUID = -887977543;
  /**
   * -1 means "not yet computed"; hashCode() fills this from the key fields on its first call and
   * reuses it after that.
   */
  private int hashCode=-1;
  /**
   * The data set this entity belongs to; updateRelations looks up the related row through it and
   * needs it to be non-null.
   */
  private EntityDataSet parentDataSet;
  /**
   * Externalizable needs this public no-arg constructor to rebuild an instance before readExternal
   * fills it.
   */
  public ZC_Scheduler_Comp_Const()  {
		hashCode=-1;
  }
  
  public ZC_Scheduler_Comp_Const(EntityDataSet parentDataSet)  {
    this.parentDataSet = parentDataSet;
		hashCode=-1;
  }

  /**
   * Copies the three column values from e but not the linked ZC_Scheduler_Comp_SeqNo bean, which
   * is left null. The wrappers are immutable, so the copy and e can share them. The hash cache is
   * reset so the copy computes its own.
   */
  public ZC_Scheduler_Comp_Const(EntityDataSet parentDataSet, ZC_Scheduler_Comp_Const e) {
    this.parentDataSet = parentDataSet;
		hashCode=-1;

		this.componentId = e.getComponentId();
		this.seqnoOperator = e.getSeqnoOperator();
		this.constant = e.getConstant();
 }

	/**
	 * Immutable key holding the two primary key values as primitives. The hash is -1 plus the hash
	 * of each part, so (10, 2) gives -1 + 10 + 2 = 11, the same number the entity's own hashCode
	 * gives for that pair.
	 */
	public static class ZCSchedulerCompConstEntityKey implements EntityKey {
  	private final int hashcode;
		
		private final long componentId;
		private final int seqnoOperator;
			/**
			 * Needs exactly two values, a Long then an Integer, in pkColumns order. A null value
			 * fails with NullPointerException when unboxed, and a value of the wrong type fails
			 * with ClassCastException.
			 */
			protected ZCSchedulerCompConstEntityKey(Object... pkColArray) {
				if(pkColArray.length != 2) {
  				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
				this.componentId = (Long) pkColArray[0];
				this.seqnoOperator = (Integer) pkColArray[1];
				int hashValue = -1;
        hashValue += Long.hashCode(this.componentId);
        hashValue += Integer.hashCode(this.seqnoOperator);
				hashcode = hashValue;
 			}

    	/**
    	 * Computes the hash the same way as the varargs constructor, so keys built either way are
    	 * equal and hash alike.
    	 */
    	public ZCSchedulerCompConstEntityKey (long componentId, int seqnoOperator) {
				this.componentId = componentId;
				this.seqnoOperator = seqnoOperator;
				int hashValue = -1;
        hashValue += Long.hashCode(this.componentId);
        hashValue += Integer.hashCode(this.seqnoOperator);
  			hashcode = hashValue; 
			}

    	@Override
    	public boolean equals(Object object) {
				if(object == null) {
        	return false;
				}
      	if(this == object) {
       	 	return true;
				}
      	if(!(object instanceof ZCSchedulerCompConstEntityKey)) {
       	 	return false;
				}
      	ZCSchedulerCompConstEntityKey passedEntityKey = (ZCSchedulerCompConstEntityKey) object;
				if(this.componentId != passedEntityKey.componentId) {
					return false;
				}
				if(this.seqnoOperator != passedEntityKey.seqnoOperator) {
					return false;
				}
				return true;
 			}

    	@Override
    	public int hashCode(){
				return hashcode;
			}

    	@Override
    	public String toString() {
				StringBuilder sb = new StringBuilder();
				String leftBrace = "[";
				String rightBrace = "]";
				String comma = ",";
				sb.append(leftBrace);
				sb.append(this.componentId);
				sb.append(comma);
				sb.append(this.seqnoOperator);
				sb.append(rightBrace);
				return sb.toString();
			}
}

  
  /**
   * Returns a new entity attached to the given data set, built by the copy constructor, so it has
   * the same column values and no linked bean.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new ZC_Scheduler_Comp_Const(parentDataSet,this);
  }

  public String getTableNameInDataBase() {
    return  "ZC_Scheduler_Comp_Const";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Boxes the key fields in column order for the varargs key constructor; if either field is null,
   * building the key throws NullPointerException.
   */
  public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[2];
		pkValues[0] = componentId;
		pkValues[1] = seqnoOperator;
		return new ZCSchedulerCompConstEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK() {
  	// The row carries only the two key columns; CONSTANT is not set.
  	Row row = new Row("ZC_Scheduler_Comp_Const");
		row.set("COMPONENT_ID",componentId);
		row.set("SEQNO_OPERATOR",seqnoOperator);
		return row;
  }

	@Override
	public Criteria getPrimaryKeyCriteria() {
  	Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column COMPONENT_IDColumn = new Column("ZC_Scheduler_Comp_Const","COMPONENT_ID");
    pkCriteria = new Criteria(COMPONENT_IDColumn,componentId, 0);
    Column SEQNO_OPERATORColumn = new Column("ZC_Scheduler_Comp_Const","SEQNO_OPERATOR");
  pkCriteria = pkCriteria.and(new Criteria(SEQNO_OPERATORColumn,seqnoOperator,0));
  return pkCriteria;
	}

  /**
   * Static and shared; getPKColumnDetails hands out this same array, so a caller that modifies it
   * changes what isPrimaryKey reports.
   */
  private static String[] pkColumns = {"COMPONENT_ID","SEQNO_OPERATOR"};
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true when every name passed is a key column, ignoring order and duplicates. It does
   * not need both columns, so isPrimaryKey("COMPONENT_ID") is true, and a call with no arguments
   * is also true.
   */
  public static boolean isPrimaryKey(String... keys) {
  	for(int i=0; i<keys.length; i++) {
    	if(!ArrayUtils.contains(pkColumns, keys[i])) {
      	return false;
      }
    }
    return true;
  }

  /**
   * The column values are nullable wrappers; null means the value has not been set.
   */
  private Long componentId;
  private Integer seqnoOperator;
  private Integer constant;
  /**
   * The ZC_Scheduler_Comp_SeqNo row with the same key pair, filled in by updateRelations. It is
   * not copied, externalized or compared in equals.
   */
  private ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean;

  /**
   * Matches column names exactly, including case. An unknown name returns null, which a caller
   * cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName) {
		if("COMPONENT_ID".equals(columnName)) {
      	return getComponentId();
    }
    if("SEQNO_OPERATOR".equals(columnName)) {
      	return getSeqnoOperator();
    }
    if("CONSTANT".equals(columnName)) {
      	return getConstant();
    }
    return null;
  }

  public void setComponentId(Long componentId) {
    this.componentId = componentId;
  }

  public Long getComponentId() {
    return componentId;
  }

  public void setSeqnoOperator(Integer seqnoOperator) {
    this.seqnoOperator = seqnoOperator;
  }

  public Integer getSeqnoOperator() {
    return seqnoOperator;
  }

  public void setConstant(Integer constant) {
    this.constant = constant;
  }

  public Integer getConstant() {
    return constant;
  }

  public void setComponentIdSeqnoOperatorBean(ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean) {
    this.componentIdSeqnoOperatorBean = componentIdSeqnoOperatorBean;
  }

  public ZC_Scheduler_Comp_SeqNo getComponentIdSeqnoOperatorBean() {
    return componentIdSeqnoOperatorBean;
  }
  /**
   * Combines the two equality BeanPredicates with commons-collections allPredicate, so the result
   * matches only when both key columns match.
   */
  public static Predicate getPKPredicate(Long componentId, Integer seqnoOperator) {
    return PredicateUtils.allPredicate(new Predicate[] {
		    ZC_Scheduler_Comp_Const.componentIdEqual(componentId), 
		    ZC_Scheduler_Comp_Const.seqnoOperatorEqual(seqnoOperator)
		});
  }

  /**
   * A null row is ignored. Otherwise the row must come from this table, and all three fields are
   * overwritten by column name, with casts to Long and Integer.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setComponentId((Long) row.get("COMPONENT_ID"));
    setSeqnoOperator((Integer) row.get("SEQNO_OPERATOR"));
    setConstant((Integer) row.get("CONSTANT"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
  if(row != null) {
  	if(!row.getTableName().equals(getTableNameInDataBase())) {
    	throw new IllegalArgumentException("Table names do not match");
		}    	
		// Columns are read by position: 0 is COMPONENT_ID, 1 is SEQNO_OPERATOR and 2 is CONSTANT.
		// For a partial row only the values that are present are copied, and the other fields keep
		// their current values.
		if(row.allColumnValuesPresent()) {
      setComponentId((Long) row.get(0));
      setSeqnoOperator((Integer) row.get(1));
      setConstant((Integer) row.get(2));
    } else {
    	if(row.isColumnValuePresent(0)) {
    		this.setComponentId((Long) row.get(0));
    	}
    	if(row.isColumnValuePresent(1)) {
    		this.setSeqnoOperator((Integer) row.get(1));
    	}
    	if(row.isColumnValuePresent(2)) {
    		this.setConstant((Integer) row.get(2));
    	}
    }
 	}  
  }

  /**
   * Both key fields must be non-null, or nothing is linked. Because the two columns form the key
   * of ZC_Scheduler_Comp_SeqNo, the key lookup branch is the one taken. If no match is found, any
   * bean linked earlier is left in place. A match is stored and also recorded in the data set's
   * relation index under the two key columns.
   */
  public void updateRelations() {
		ZC_Scheduler_Comp_SeqNo zcSchedulerCompConstFk1Entity = null;
		if(componentId != null && seqnoOperator != null) {
			if(ZC_Scheduler_Comp_SeqNo.isPrimaryKey("COMPONENT_ID", "SEQNO_OPERATOR")){        
        		ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey key = new ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey(componentId.longValue(),seqnoOperator.intValue());
        		zcSchedulerCompConstFk1Entity = (ZC_Scheduler_Comp_SeqNo)parentDataSet.getEntity("ZC_Scheduler_Comp_SeqNo",key);
    		} else {
        		BeanPredicate zcSchedulerCompConstFk1Predicate = BeanPredicate.allPredicate(
                    			new BeanPredicate[] {
	                        	ZC_Scheduler_Comp_SeqNo.componentIdEqual(componentId),
                			ZC_Scheduler_Comp_SeqNo.seqnoOperatorEqual(seqnoOperator)
                    		}
                	);
        		zcSchedulerCompConstFk1Entity = (ZC_Scheduler_Comp_SeqNo)parentDataSet.getEntity(zcSchedulerCompConstFk1Predicate);
    		}
		}
		if(zcSchedulerCompConstFk1Entity != null) {
			setComponentIdSeqnoOperatorBean(zcSchedulerCompConstFk1Entity);
			parentDataSet.updateRelationIndex(zcSchedulerCompConstFk1Entity,this,"COMPONENT_ID", "SEQNO_OPERATOR");
		}
  }

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. Any other
	 * code, including 2 and 3, and any unknown column return false. Comparisons cast value to the
	 * column's type and in or not in cast it to a Collection, so a value of the wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
  	if("COMPONENT_ID".equals(columnName)) {
    	switch(operator) {
  			case 0:
    			return BeanPredicateUtil.equal(getComponentId(), value);
  			case 1:
    			return BeanPredicateUtil.notEqual(getComponentId(), value);
  			case 4:
    			return BeanPredicateUtil.greaterThanOrEqual(getComponentId(), (Long)value);
  			case 5:
    			return BeanPredicateUtil.greaterThan(getComponentId(), (Long)value);
  			case 6:
    			return BeanPredicateUtil.lessThanOrEqual(getComponentId(), (Long)value);
  			case 7:
    			return BeanPredicateUtil.lessThan(getComponentId(), (Long)value);
  			case 8:
    			return BeanPredicateUtil.in(getComponentId(), (Collection)value);
  			case 9:
    			return BeanPredicateUtil.notIn(getComponentId(), (Collection)value);
			}
		} else if("SEQNO_OPERATOR".equals(columnName)) {
    	switch(operator) {
  			case 0:
    			return BeanPredicateUtil.equal(getSeqnoOperator(), value);
  			case 1:
    			return BeanPredicateUtil.notEqual(getSeqnoOperator(), value);
  			case 4:
    			return BeanPredicateUtil.greaterThanOrEqual(getSeqnoOperator(), (Integer)value);
  			case 5:
    			return BeanPredicateUtil.greaterThan(getSeqnoOperator(), (Integer)value);
  			case 6:
    			return BeanPredicateUtil.lessThanOrEqual(getSeqnoOperator(), (Integer)value);
  			case 7:
    			return BeanPredicateUtil.lessThan(getSeqnoOperator(), (Integer)value);
  			case 8:
    			return BeanPredicateUtil.in(getSeqnoOperator(), (Collection)value);
  			case 9:
    			return BeanPredicateUtil.notIn(getSeqnoOperator(), (Collection)value);
			}
		} else if("CONSTANT".equals(columnName)) {
    	switch(operator) {
  			case 0:
    			return BeanPredicateUtil.equal(getConstant(), value);
  			case 1:
    			return BeanPredicateUtil.notEqual(getConstant(), value);
  			case 4:
    			return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (Integer)value);
  			case 5:
    			return BeanPredicateUtil.greaterThan(getConstant(), (Integer)value);
  			case 6:
    			return BeanPredicateUtil.lessThanOrEqual(getConstant(), (Integer)value);
  			case 7:
    			return BeanPredicateUtil.lessThan(getConstant(), (Integer)value);
  			case 8:
    			return BeanPredicateUtil.in(getConstant(), (Collection)value);
  			case 9:
    			return BeanPredicateUtil.notIn(getConstant(), (Collection)value);
			}
		}
    return false;
  }
/**
 * Two entities are equal when both key fields match, with null matching only null. CONSTANT and
 * the linked bean are ignored, so (10, 2) with constant 5 equals (10, 2) with constant 7.
 */
public boolean equals(Object object){
    if(object == null) {
       return false;
    }
    if(this == object) {
        return true;
    }
    if (!(object instanceof ZC_Scheduler_Comp_Const)) {
        return false;
    }
    ZC_Scheduler_Comp_Const passedZC_Scheduler_Comp_Const  = (ZC_Scheduler_Comp_Const) object;
		boolean isPassedComponentIdNull = passedZC_Scheduler_Comp_Const.getComponentId()==null;
		boolean isThisComponentIdNull = this.componentId==null;
		if(isPassedComponentIdNull || isThisComponentIdNull)  {
			if(isPassedComponentIdNull != isThisComponentIdNull) {
				return false;
			}
		} else {
			if(!passedZC_Scheduler_Comp_Const.getComponentId().equals(this.componentId)) {
				return false;
			}
		}
		boolean isPassedSeqnoOperatorNull = passedZC_Scheduler_Comp_Const.getSeqnoOperator()==null;
		boolean isThisSeqnoOperatorNull = this.seqnoOperator==null;
		if(isPassedSeqnoOperatorNull || isThisSeqnoOperatorNull)  {
			if(isPassedSeqnoOperatorNull != isThisSeqnoOperatorNull) {
				return false;
			}
		} else {
			if(!passedZC_Scheduler_Comp_Const.getSeqnoOperator().equals(this.seqnoOperator)) {
				return false;
			}
		}
    return true;
}

/**
 * Starting from -1, adds the hash of each non-null key field, so (10, 2) gives 11 and two null
 * fields leave -1. The result is cached, so key fields set after the first call do not change it.
 */
public int hashCode(){
  if(hashCode == -1) {
    if(componentId != null) {
    	hashCode += componentId.hashCode();
    }
    if(seqnoOperator != null) {
    	hashCode += seqnoOperator.hashCode();
    }
  }
  return hashCode;
}

  /**
   * Prints, for example, "ZC_Scheduler_Comp_Const={COMPONENT_ID=10,SEQNO_OPERATOR=2,CONSTANT=5}",
   * with unset values shown as "null".
   */
  public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb =new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("SEQNO_OPERATOR");
		sb.append(equal);
		sb.append(getSeqnoOperator());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(getConstant());
		sb.append("}");
			
   	return sb.toString();
  }
 
  /**
   * Writes the fields in the fixed order componentId, seqnoOperator, constant, and readExternal
   * reads them in that same order. The data set, the linked bean and the hash cache are not
   * written.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
		// 'p' marks a null value, 's' a value that follows
		if(componentId == null) {
  		out.writeByte('p');
		} else {
 			out.writeByte('s');
 			out.writeLong(componentId.longValue());
		}
		if(seqnoOperator == null) {
  		out.writeByte('p');
		} else {
 			out.writeByte('s');
 			out.writeInt(seqnoOperator.intValue());
		}
		if(constant == null) {
  		out.writeByte('p');
		} else {
 			out.writeByte('s');
 			out.writeInt(constant.intValue());
		}
   }
  
  /**
   * Any marker byte other than 'p' is read as "value follows". On a 'p' marker the field keeps its
   * current value, which is null for an instance made by the no-arg constructor.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
   	if(in.readByte() != 'p'){
			componentId = Long.valueOf(in.readLong());
		}
   	if(in.readByte() != 'p'){
			seqnoOperator = Integer.valueOf(in.readInt());
		}
   	if(in.readByte() != 'p'){
			constant = Integer.valueOf(in.readInt());
		}
  }

    /**
     * Each factory below builds a BeanPredicate on this table and column, using the same operator
     * code that evaluate uses for that comparison.
     */
    public static BeanPredicate componentIdEqual(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 0);
    }

    public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 4);
    }

    public static BeanPredicate componentIdGreaterThan(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 5);
    }

    /**
     * Takes a list of values and uses code 8, which evaluate handles as membership.
     */
    public static BeanPredicate componentIdIn(List<Long> componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 8);
    }

    public static BeanPredicate componentIdLessThanOrEqual(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 6);
    }

    public static BeanPredicate componentIdLessThan(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 7);
    }

    public static BeanPredicate componentIdNotEqual(Long componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 1);
    }

    /**
     * Uses code 9, which is true when the column value is not in the list.
     */
    public static BeanPredicate componentIdNotIn(List<Long> componentId) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "COMPONENT_ID", componentId, 9);
    }

    public static BeanPredicate seqnoOperatorEqual(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 0);
    }

    public static BeanPredicate seqnoOperatorGreaterThanOrEqual(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 4);
    }

    public static BeanPredicate seqnoOperatorGreaterThan(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 5);
    }

    /**
     * Takes a list of values with code 8, as componentIdIn does.
     */
    public static BeanPredicate seqnoOperatorIn(List<Integer> seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 8);
    }

    public static BeanPredicate seqnoOperatorLessThanOrEqual(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 6);
    }

    public static BeanPredicate seqnoOperatorLessThan(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 7);
    }

    public static BeanPredicate seqnoOperatorNotEqual(Integer seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 1);
    }

    public static BeanPredicate seqnoOperatorNotIn(List<Integer> seqnoOperator) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "SEQNO_OPERATOR", seqnoOperator, 9);
    }

    public static BeanPredicate constantEqual(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 0);
    }

    public static BeanPredicate constantGreaterThanOrEqual(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 4);
    }

    public static BeanPredicate constantGreaterThan(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 5);
    }

    /**
     * Takes a list of values with code 8; constantNotIn below uses code 9.
     */
    public static BeanPredicate constantIn(List<Integer> constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 8);
    }

    public static BeanPredicate constantLessThanOrEqual(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 6);
    }

    public static BeanPredicate constantLessThan(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 7);
    }

    public static BeanPredicate constantNotEqual(Integer constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 1);
    }

    public static BeanPredicate constantNotIn(List<Integer> constant) {
            return new BeanPredicate("ZC_Scheduler_Comp_Const", "CONSTANT", constant, 9);
    }


    /**
     * Joins ZC_Scheduler_Comp_SeqNo as the base table to this table as the referenced table on
     * both key columns, passing joinType through unchanged.
     */
    public static Join getComponentIdSeqnoOperatorJoin(int joinType) {
        String[] baseColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        String[] refColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        return new Join("ZC_Scheduler_Comp_SeqNo", "ZC_Scheduler_Comp_Const", baseColumns, refColumns, joinType);
    }

    /**
     * The same column pairs with the tables swapped: this table is the base and
     * ZC_Scheduler_Comp_SeqNo is the referenced table.
     */
    public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType) {
        String[] refColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        String[] baseColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        return new Join("ZC_Scheduler_Comp_Const", "ZC_Scheduler_Comp_SeqNo", baseColumns, refColumns, joinType);
    }

	/**
	 * A null or empty alias uses the plain table name; otherwise the table is aliased, which lets
	 * the same table appear more than once in a query.
	 */
	public static Join getComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        String[] refColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_Comp_SeqNo");
		} else {
			baseTable = new Table("ZC_Scheduler_Comp_SeqNo", baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_Comp_Const");
		} else {
			refTable = new Table("ZC_Scheduler_Comp_Const", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to ZC_Scheduler_Comp_SeqNo,
	 * because the join runs the reverse way.
	 */
	public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
        String[] baseColumns = new String[] {"COMPONENT_ID", "SEQNO_OPERATOR"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_Comp_SeqNo");
		} else {
			refTable = new Table("ZC_Scheduler_Comp_SeqNo", refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_Comp_Const");
		} else {
			baseTable = new Table("ZC_Scheduler_Comp_Const", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
