/*
 * Maps one row of the Executable_Transition table, whose single key column TRANSITION_ID also
 * points at a Transition row. Values come in through the two update methods. The key, row and
 * criteria methods turn the ID into lookups. updateRelations then finds the matching Transition in
 * the parent data set, so parentDataSet must be set before it runs. Static factories build
 * BeanPredicate filters and Join objects that use the same operator codes evaluate interprets.
 * Serialization carries only the ID, behind a one-byte null marker.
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

public class Executable_Transition implements Entity, Externalizable {
	
	static final long serialVersionUID = 1986100598L;
	
	/**
	 * Cached hash where -1 means not yet computed; hashCode() fills it lazily, and the setters
	 * leave it untouched.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations searches it for the referenced Transition
	 * and records the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	
	public Executable_Transition () {
		this.hashCode = -1;
	}
	
	public Executable_Transition (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only transitionId, so the resolved Transition bean is not carried over and
	 * updateRelations has to run against the new data set to relink it.
	 */
	public Executable_Transition (EntityDataSet parentDataSet, Executable_Transition entityObject) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = entityObject.getTransitionId();
	}
	
	/**
	 * Value key built from the ID alone; equals requires the exact same class, so keys of other
	 * entities never match even with the same number.
	 */
	public static class ExecutableTransitionEntityKey implements Entity.EntityKey {
		
		private final long transitionId;
		private final int hashCode;
		
		public ExecutableTransitionEntityKey(long transitionId) {
			this.transitionId = transitionId;
			this.hashCode = Long.hashCode(transitionId);
		}
		
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ExecutableTransitionEntityKey passedEntityKey = (ExecutableTransitionEntityKey) object;
			if(this.transitionId != passedEntityKey.transitionId) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return this.hashCode;
		}
		
		public String toString() {
			return new StringBuilder()
				.append("[")
				.append(""+transitionId)
				.append("]")
				.toString()
			;
		}
		
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Executable_Transition(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "Executable_Transition";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * transitionId must be non-null here, because the key constructor takes a primitive long and
	 * unboxing a null ID throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ExecutableTransitionEntityKey (transitionId);
	}
	
	public Row getRowWithPK() {
		Row row = new Row("Executable_Transition");
		row.set("TRANSITION_ID",transitionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
	   Criteria pkCriteria = null;
	   final Column TRANSITION_IDColumn = new Column("Executable_Transition","TRANSITION_ID");
	   // 0 = equal comparison
	   pkCriteria = new Criteria(TRANSITION_IDColumn,transitionId,0);
	   
	   return pkCriteria;
	}
	
	/**
	 * Single-column primary key list that isPrimaryKey checks names against.
	 */
	private static String[] pkColumns = {"TRANSITION_ID"};
	
	public static String[] getPKColumnDetails() {
		return pkColumns ;
	}
	
	/**
	 * Returns true only if every passed name is in pkColumns, ignoring order and duplicates:
	 * ("TRANSITION_ID","TRANSITION_ID") gives true, ("TRANSITION_ID","X") gives false, and an
	 * empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... passedColumns) {
		for (int i=0; i < passedColumns.length; i++) {
 			if (!ArrayUtils.contains(pkColumns, passedColumns[i])) {
				return false;
			}
		}
		return true;
	}
	
	private Long transitionId;
	/**
	 * Only TRANSITION_ID is recognised; any other name, including null, falls through to null.
	 */
	public Object get(String columnName) {
		if("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		}
		return null;
	}
	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}
	public Long getTransitionId() {
		return this.transitionId;
	}
	
	/**
	 * Referenced Transition, filled by updateRelations; it stays null until then or when no match
	 * is found.
	 */
	private Transition transitionIdBean;
	public void setTransitionIdBean(Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}
	public Transition getTransitionIdBean() {
		return this.transitionIdBean;
	}
	
	/**
	 * Wraps one predicate in allPredicate, so it matches exactly what transitionIdEqual alone
	 * matches.
	 */
	public static Predicate getPKPredicate( Long transitionId) {
		
		Predicate predicateArray[] = new Predicate[1];
		
		predicateArray[0] = transitionIdEqual(transitionId);
		return PredicateUtils.allPredicate(predicateArray);
	}
	
	 /**
	  * A null row is ignored, and the row's original table name must equal Executable_Transition
	  * exactly; a TRANSITION_ID value that is not a Long throws ClassCastException.
	  */
	 @Override
	 public void update(Row row) throws DataAccessException,IllegalArgumentException {
		 if(row == null) {
			 return;
		 }
		 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			 throw new IllegalArgumentException("Tablenames do not match");
		 }
		 this.setTransitionId((Long)row.get("TRANSITION_ID"));
	 }
	 
	  /**
	   * Column index 0 holds TRANSITION_ID. It is copied when all columns are present or when
	   * column 0 alone is present; otherwise the current ID is kept.
	   */
	  @Override
	  public void update(EntityRow row) throws SQLException {
		  if(row != null) {
			  if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				  throw new IllegalArgumentException("Table names do not match");
			  }
			  if(row.allColumnValuesPresent()) {
				  this.setTransitionId((Long) row.get(0));
			  } else if (row.isColumnValuePresent(0)) {
				  this.setTransitionId((Long) row.get(0));
			  }
		  }
	  }
	 
	
	 /**
	  * When Transition's key is exactly TRANSITION_ID, the target is fetched by key; otherwise a
	  * predicate search is used. A null ID or no match leaves transitionIdBean unchanged. A match
	  * sets the bean and registers the relation under TRANSITION_ID.
	  */
	 @Override
	 public void updateRelations() {
		 
		Entity.EntityKey executableTransitionFKey = null;
		Entity executableTransitionFkEntity = null;
		if(transitionId != null) {
			
			if(Transition.isPrimaryKey("TRANSITION_ID")) {
				executableTransitionFKey = new Transition.TransitionEntityKey(transitionId);
				executableTransitionFkEntity = parentDataSet.getEntity("Transition",executableTransitionFKey);
			} else {
				BeanPredicate executableTransitionFkPredicate = Transition.transitionIdEqual(transitionId);
				executableTransitionFkEntity =  parentDataSet.getEntity(executableTransitionFkPredicate);
			}
		}
		if(executableTransitionFkEntity != null) {
			this.setTransitionIdBean((Transition) executableTransitionFkEntity);
			parentDataSet.updateRelationIndex(executableTransitionFkEntity, this, "TRANSITION_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator) {
	// Range codes cast value to Long and in/not-in codes cast it to a Collection, so an Integer
	// passed with code 5 throws ClassCastException. For ID 7, ("TRANSITION_ID", 5L, 5) delegates
	// to BeanPredicateUtil.greaterThan(7L, 5L). Any other column, or codes 2, 3 and unknown codes,
	// return false.
	if("TRANSITION_ID".equals(columnName)) {
	   switch(operator) {
	     case 0 :
	    	return BeanPredicateUtil.equal(this.getTransitionId(),value);
	     case 1 :
	    	return BeanPredicateUtil.notEqual(this.getTransitionId(),value);
		 case 4 :
		    return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(),(Long) value);
		 case 5 :
		    return BeanPredicateUtil.greaterThan(this.getTransitionId(),(Long) value);
		 case 6 :
		    return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(),(Long) value);
		 case 7 :
		    return BeanPredicateUtil.lessThan(this.getTransitionId(),(Long) value);
	     case 8 :
		    return BeanPredicateUtil.in(this.getTransitionId(),(Collection<Long>) value);
	     case 9 :
		    return BeanPredicateUtil.notIn(this.getTransitionId(),(Collection<Long>) value);
	     default :
	   }
	 }
	return false;
   }
	
	/**
	 * Equal when both IDs are null or both are non-null and equal; parentDataSet and
	 * transitionIdBean are ignored, and instanceof admits subclasses.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Executable_Transition)) {
			return false;
		}
		Executable_Transition passedExecutable_Transition = (Executable_Transition) object;
		   boolean isPassedTransitionIdNull = passedExecutable_Transition.getTransitionId() == null;
		   boolean isThisTransitionIdNull = this.transitionId == null;
		   if(!isPassedTransitionIdNull && !isThisTransitionIdNull) {
			   if(!passedExecutable_Transition.getTransitionId().equals(this.transitionId)) {
				   return false;
			   }
		   } else if(isPassedTransitionIdNull != isThisTransitionIdNull) {
			   return false;
		   }
		return true;
	}
	/**
	 * Computed as -1 plus the ID's hash, so ID 10 gives 9. A null ID leaves -1 and is retried on
	 * each call.
	 */
	public int hashCode() {
		if((this.hashCode == -1) && (transitionId != null)) {
			this.hashCode = this.hashCode + transitionId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * ID 5 gives "Executable_Transition={TRANSITION_ID=5}", and a null ID prints as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(this.getTransitionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes one marker byte, 'p' for a null ID or 's' followed by the 8-byte long; readExternal
	 * must read in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.transitionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.transitionId);
		}
	}
	/**
	 * Any byte other than 'p' is taken to precede a long. Only transitionId is restored, so
	 * parentDataSet and the bean stay null and the hash cache stays -1.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		byte flag = in.readByte();
		if (flag != 'p') {
			this.transitionId = in.readLong();
		}
	}
	
	/**
	 * Each factory passes the operator code that evaluate handles for the same comparison; the in
	 * and not-in variants take a list instead of a single Long.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,0);
	}
	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,4);
	}
	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,5);
	}
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,8);
	}
	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,6);
	}
	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,7);
	}
	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,1);
	}
	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("Executable_Transition","TRANSITION_ID",transitionId,9);
	}
	
	/**
	 * Transition is the base table and Executable_Transition the referenced one, joined on
	 * TRANSITION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		return new Join("Transition","Executable_Transition",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles, so Executable_Transition becomes the base table and Transition the
	 * referenced one.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		return new Join("Executable_Transition","Transition",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name; otherwise the alias is attached to
	 * that table.
	 */
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Transition") : new Table("Transition",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Executable_Transition") : new Table("Executable_Transition",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here baseTableAlias applies to Executable_Transition and refTableAlias to Transition,
	 * matching the reversed roles.
	 */
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Transition") : new Table("Transition",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Executable_Transition") : new Table("Executable_Transition",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	
}
