/*
 * Maps one row of the TP_Group_Transition table, whose only column, TRANSITION_ID, is both its key
 * and a link to a TP_Transition row. The update methods fill the id from a Row or an EntityRow,
 * and updateRelations then resolves the linked TP_Transition through the parent data set, so it
 * must run after the id is loaded and the data set is set. The evaluate method and the static
 * predicate factories share one set of numeric operator codes. The static join builders connect
 * the two tables on that column, and the Externalizable methods carry only the id.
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

public class TP_Group_Transition implements Entity,Externalizable{

	static final long serialVersionUID=-645796156L;
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed. It is never reset when the id
	 * changes, so hash an instance only after its id is set.
	 */
	private int hashCode=-1;
 	private EntityDataSet parentDataSet;

 	/**
 	 * Externalizable needs this public no-arg constructor; readExternal then fills the id.
 	 */
 	public TP_Group_Transition(){
 		hashCode=-1;

	}
  	public TP_Group_Transition(EntityDataSet parentDataSet ){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
 	/**
 	 * Copies only the id. The TP_Transition bean is not carried over, so the copy needs its own
 	 * updateRelations call against the new data set.
 	 */
 	public TP_Group_Transition(EntityDataSet parentDataSet,TP_Group_Transition entity){
	this.parentDataSet=parentDataSet;
	hashCode=-1;
		this.transitionId=entity.getTransitionId();
	 }
	
		/**
		 * Key compared by the primitive id only. Its hash is computed once, because the id field
		 * is final.
		 */
		public static class TPGroupTransitionEntityKey implements  Entity.EntityKey{

			private final int hashCode;
			private final long transitionId;

			public TPGroupTransitionEntityKey(long transitionId){
				this.transitionId=transitionId;

				hashCode=Long.hashCode(transitionId);
			}

			@Override
			public boolean equals(Object object){
				if(this==object)
				{
					return true;
				}
				if(object==null || getClass()!=object.getClass())
				{
					return false;
				}
				TPGroupTransitionEntityKey passedEntityKey=(TPGroupTransitionEntityKey)object;
				if(this.transitionId!=passedEntityKey.transitionId)
				{
					return false;
				}return true;
				
			}

			@Override
			public int hashCode(){
				return hashCode;
			}

			@Override
			public String toString(){
				return "["+transitionId+"]";
			}

		}

public Entity getCopy(EntityDataSet parentDataSet){
	return new TP_Group_Transition( parentDataSet,this);
}

public String getTableNameInDataBase(){
	return "TP_Group_Transition";
}
public EntityDataSet getParentDataSet(){
	return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet=parentDataSet;
}
/**
 * Unboxes transitionId, so this throws NullPointerException while the id is still null.
 */
public Entity.EntityKey getPrimaryKey(){
	return new TPGroupTransitionEntityKey(transitionId);
}
public Row getRowWithPK(){
	Row row=new Row("TP_Group_Transition");
	row.set("TRANSITION_ID",transitionId);
return row;
}
public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria=null;
	Column TRANSITION_IDColumn=new Column("TP_Group_Transition","TRANSITION_ID");
		pkCriteria=new Criteria(TRANSITION_IDColumn,transitionId,0);
 return pkCriteria;
}
/**
 * getPKColumnDetails hands out this same array, and isPrimaryKey reads it, so callers must not
 * modify what they receive.
 */
private static String [] pkColumns={"TRANSITION_ID"};
public static String [] getPKColumnDetails(){
	return pkColumns;
}
/**
 * True only when every name given is a key column. With no arguments the loop never runs and the
 * result is true. For example, ("TRANSITION_ID") gives true, and ("TRANSITION_ID","NAME") gives
 * false.
 */
public static boolean isPrimaryKey(String...keys){
 for(int i=0;i<keys.length;i++)
{
	if(!ArrayUtils.contains(pkColumns,keys[i])) 
	{
	return false;
	}
}
return true;
}
/**
 * Returns null both for an unknown column and for an unset id, so a null result does not tell
 * these cases apart.
 */
public Object get(String columnName){
if("TRANSITION_ID".equals(columnName)){
	return getTransitionId();
}
return null;
}
private Long transitionId;
private TP_Transition transitionIdBean;
 public void setTransitionId(Long transitionId){
this.transitionId=transitionId;
}
public Long getTransitionId(){
return transitionId;
}
public void setTransitionIdBean(TP_Transition transitionIdBean){
this.transitionIdBean=transitionIdBean;
}
public TP_Transition getTransitionIdBean(){
return transitionIdBean;
}
/**
 * Wraps the single equality predicate in an all-of predicate, so a match needs the id to equal the
 * given value.
 */
public static Predicate getPKPredicate(Long transitionId){
return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId)});
}

/**
 * A null row is ignored. The cast needs the stored value to be a Long, or it throws
 * ClassCastException.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException{
	if(row==null){
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	}
 	setTransitionId((Long)row.get("TRANSITION_ID"));

}

/**
 * Reads the id by position 0, not by name. When the row lacks that value, the current id is left
 * unchanged instead of being set to null.
 */
public void update(EntityRow row)throws SQLException{
	if(row==null){
		return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent()){
 		setTransitionId((Long)row.get(0));
	}else {
		if(row.isColumnValuePresent(0))
		{
 			setTransitionId((Long)row.get(0));
		}
	}

}
/**
 * Does nothing while the id is null. Otherwise parentDataSet must be set. It uses a direct key
 * lookup when TRANSITION_ID is TP_Transition's key, and a predicate search if not. When no
 * TP_Transition is found, any bean set earlier stays in place and no relation index entry is
 * added.
 */
public void updateRelations(){
	TP_Transition tpGroupTransitionFkEntity=null;
	if(this.transitionId!=null ){
	if(TP_Transition.isPrimaryKey("TRANSITION_ID")){
		TP_Transition.TPTransitionEntityKey key=new TP_Transition.TPTransitionEntityKey(transitionId.longValue());
		tpGroupTransitionFkEntity=(TP_Transition)parentDataSet.getEntity("TP_Transition",key);
		}
		else{
		BeanPredicate tpGroupTransitionFkPredicate=TP_Transition.transitionIdEqual(transitionId);
		tpGroupTransitionFkEntity=(TP_Transition)parentDataSet.getEntity(tpGroupTransitionFkPredicate);
		 }
		}
		if(tpGroupTransitionFkEntity!=null){
		setTransitionIdBean(tpGroupTransitionFkEntity);
		// Records the reverse link so the data set can find this row from its TP_Transition.
		parentDataSet.updateRelationIndex(tpGroupTransitionFkEntity,this,"TRANSITION_ID");
	}
}

/**
 * Only TRANSITION_ID can match. Any other column, or a code outside 0, 1 and 4 to 9, gives false.
 * Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of the wrong
 * type throws ClassCastException.
 */
public  boolean evaluate(String columnName,Object value,int operator){
	if("TRANSITION_ID".equals(columnName)){
		switch(operator){
		case 0:
		   return BeanPredicateUtil.equal(getTransitionId(),value);
		case 1:
		   return BeanPredicateUtil.notEqual(getTransitionId(),value);
		case 5:
		   return BeanPredicateUtil.greaterThan(getTransitionId(),(Long)value);
		case 7:
		   return BeanPredicateUtil.lessThan(getTransitionId(),(Long)value);
		case 4:
		   return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(),(Long)value);
		case 6:
		   return BeanPredicateUtil.lessThanOrEqual(getTransitionId(),(Long)value);
		case 8:
		   return BeanPredicateUtil.in(getTransitionId(),(Collection)value);
		case 9:
		   return BeanPredicateUtil.notIn(getTransitionId(),(Collection)value);
		default:return false;
		}
	}else {
	return false;
	}
}
/**
 * Equality rests on the id alone. Two rows with null ids are equal, and a subclass instance can
 * equal this class.
 */
public boolean equals(Object object){
	if(object==null){
		return false;
	}else if(this==object){
		return true;
	}else if(!(object instanceof TP_Group_Transition)){
		return false;
	}
	TP_Group_Transition passedTP_Group_Transition=(TP_Group_Transition)object;
	 boolean isPassedTransitionIdNull=passedTP_Group_Transition.getTransitionId()==null;
	 boolean isThisTransitionIdNull=this.transitionId==null;
	 if(!isPassedTransitionIdNull && !isThisTransitionIdNull){
		if(!(passedTP_Group_Transition.getTransitionId().equals(this.transitionId))){
		return false;
		}
	}else{
	if(isPassedTransitionIdNull!=isThisTransitionIdNull){
	return false;
	}
}
	return true;
}
/**
 * Adds to the -1 sentinel, so an id of 5 (hash 5) gives 4. An id whose hash is 0 sums back to -1
 * and is recomputed on every call. A null id returns -1, which keeps this consistent with equals.
 */
public int hashCode(){
	if(hashCode==-1 && transitionId!=null){
		hashCode+=transitionId.hashCode();
	}
	return hashCode;
}
/**
 * For an id of 42, this builds TP_Group_Transition={TRANSITION_ID=42}.
 */
public String toString(){
	String equal="=";
	String comma=",";
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
		sb.append(equal);
	sb.append("{");
	sb.append("TRANSITION_ID");
	sb.append(equal);
	sb.append(getTransitionId());
	sb.append("}");
	return sb.toString();
}
public void writeExternal(ObjectOutput out)throws IOException{
// marker byte: 'p' for a null id, 's' when the id follows
if(transitionId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(transitionId.longValue());
		}
}
/**
 * Any marker other than 'p' means a long follows. On 'p' the id stays as the constructor left it.
 * The parent data set and the bean are not restored, so setParentDataSet and updateRelations must
 * follow.
 */
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		byte transitionIdNullIdentifier=in.readByte();
		if(transitionIdNullIdentifier!='p'){
		this.transitionId=in.readLong();
		}
}
/**
 * Each factory passes the same operator code that evaluate's switch handles for that comparison.
 */
public static BeanPredicate transitionIdEqual(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,0);
}
public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,4);
}
public static BeanPredicate transitionIdGreaterThan(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,5);
}
public static BeanPredicate transitionIdIn(List<Long> transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,8);
}
public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,6);
}
public static BeanPredicate transitionIdLessThan(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,7);
}
public static BeanPredicate transitionIdNotEqual(Long transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,1);
}
public static BeanPredicate transitionIdNotIn(List<Long> transitionId){
	return new BeanPredicate("TP_Group_Transition","TRANSITION_ID",transitionId,9);
}
/**
 * TP_Transition is the base table and this table is the referenced one; the reversed form swaps
 * them.
 */
public static Join getTransitionIdJoin(int joinType){
	String[] baseColumns={"TRANSITION_ID"};
	String[] refColumns={"TRANSITION_ID"};
	return new Join("TP_Transition","TP_Group_Transition",baseColumns,refColumns,joinType);
}
public static Join getReversedTransitionIdJoin(int joinType){
	String[] refColumns={"TRANSITION_ID"};
	String[] baseColumns={"TRANSITION_ID"};
	return new Join("TP_Group_Transition","TP_Transition",baseColumns,refColumns,joinType);
}
/**
 * A null or empty alias falls back to the plain table name.
 */
public static Join getTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] baseColumns={"TRANSITION_ID"};
	String[] refColumns={"TRANSITION_ID"};
	Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("TP_Transition"):new Table("TP_Transition",baseTableAlias);
	Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("TP_Group_Transition"):new Table("TP_Group_Transition",refTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
/**
 * Both column arrays are identical, so only the table order differs from getTransitionIdJoin.
 */
public static Join getReversedTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns={"TRANSITION_ID"};
	String[] baseColumns={"TRANSITION_ID"};
	Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("TP_Transition"):new Table("TP_Transition",refTableAlias);
	Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("TP_Group_Transition"):new Table("TP_Group_Transition",baseTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
