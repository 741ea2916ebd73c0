/*
 * Holds one row of the Integral_DOAgg_Crit table in memory, keyed only by INTEGRAL_EXPRESSION_ID
 * and carrying one more id, CRITERIA_EXPRESSION_ID. Column values arrive through update(Row),
 * update(EntityRow), the setters or readExternal. updateRelations then resolves both ids to
 * related Integral_DOAgg_Vars and Boolean_Expressions entities in the parent data set and records
 * each link there, so the data set must be assigned and the ids loaded before it runs. Identity in
 * equals, hashCode and getPrimaryKey rests on the key column alone. Static builders return
 * predicates and joins over the two id columns for queries against this table.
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
 * Implements Entity so a data set can index it by key and filter it through evaluate, and
 * Externalizable so serialization writes only the two id columns, never the resolved beans or the
 * parent data set.
 */
public class Integral_DOAgg_Crit implements Entity,Externalizable{
	
	/**
	 * Externalizable classes still have this value checked on load, so changing it makes
	 * previously written streams unreadable.
	 */
	static final long serialVersionUID = -1058016726L;
	/**
	 * Caches the hash once computed; -1 marks it as not yet computed, and each constructor starts
	 * from -1.
	 */
	private int hashCode = -1;
	/**
	 * Related entities are looked up through this set in updateRelations, so that method throws
	 * NullPointerException when an id is non-null but this field was never assigned.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Required by Externalizable: readExternal fills the ids afterwards, and the parent data set
	 * stays null until setParentDataSet is called.
	 */
	public  Integral_DOAgg_Crit(){
		hashCode = -1;
	}
	
	public Integral_DOAgg_Crit(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two id values; the resolved beans are not carried over, so the copy needs
	 * updateRelations against its new data set to link them again.
	 */
	public Integral_DOAgg_Crit(EntityDataSet parentDataSet,Integral_DOAgg_Crit entity){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = entity.getIntegralExpressionId();
		this.criteriaExpressionId = entity.getCriteriaExpressionId();
	}
	
	/**
	 * Key made of the single primary key column, so two keys holding the same id are equal and
	 * hash alike; for id 42 the hash is Long.hashCode(42) = 42 and toString gives "[42]".
	 */
	public static class IntegralDOAggCritEntityKey implements EntityKey{
		private final int hashCode;
		private final long integralExpressionId;
		
		/**
		 * The parameter is a primitive long, so a null Long passed here is unboxed and throws
		 * NullPointerException; getPrimaryKey therefore needs integralExpressionId to be set.
		 */
		public IntegralDOAggCritEntityKey(long integralExpressionId){
			this.integralExpressionId = integralExpressionId;
			hashCode = Long.hashCode(integralExpressionId);
		}
		
		public boolean equals(Object object){
			
			if(this == object){
				return true;
			}
			// Compares exact classes rather than using instanceof, so a key of any other class,
			// subclasses included, is never equal.
			if(object == null || getClass() != object.getClass()){
				return false;
			}

			IntegralDOAggCritEntityKey passedEntityKey = (IntegralDOAggCritEntityKey)object;

			if(integralExpressionId != passedEntityKey.integralExpressionId){
				return false;
			}

			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		public String toString(){
			return "[" + integralExpressionId + "]" ;
		}
	}
	
	/**
	 * Produces the shallow id-only copy built by the copying constructor, attached to the given
	 * data set instead of this one.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Integral_DOAgg_Crit(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Integral_DOAgg_Crit";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a fresh key on each call from the current id, so a key taken before
	 * setIntegralExpressionId keeps the old value.
	 */
	public EntityKey getPrimaryKey(){
		return new IntegralDOAggCritEntityKey(integralExpressionId);
	}
	
	/**
	 * Only the key column is set on the row, which is enough to identify it but carries no
	 * CRITERIA_EXPRESSION_ID.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Integral_DOAgg_Crit");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
	}
	
	/**
	 * Operator code 0 is the same code the predicate builders and evaluate use for equality, so
	 * this matches the one row with this key.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID");
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * The one-column primary key list read by isPrimaryKey; getPKColumnDetails hands out this same
	 * array, so callers must treat it as read-only.
	 */
	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};
	
	/**
	 * Primary key value; null until set by an update method, a setter or readExternal.
	 */
	private Long integralExpressionId;
	private Long criteriaExpressionId;
	/**
	 * Entity found by updateRelations whose INTEGRAL_EXPRESSION_ID matches this row; not
	 * serialized and not copied by getCopy.
	 */
	private Integral_DOAgg_Vars integralExpressionIdBean;
	/**
	 * Entity found by updateRelations whose BOOLEAN_EXPRESSION_ID matches criteriaExpressionId;
	 * like the other bean, it is neither serialized nor copied.
	 */
	private Boolean_Expressions criteriaExpressionIdBean;
	
	/**
	 * Returns String of PK columns
	 * @return
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * This method returns true if all passed column names are primary key columns
	 * else returns false 
	 * @param keys
	 * @return
	 */
	public static boolean isPrimaryKey(String... keys){
		// An empty argument list returns true because the loop never runs;
		// isPrimaryKey("INTEGRAL_EXPRESSION_ID") is true, while adding "CRITERIA_EXPRESSION_ID"
		// makes it false.
		for(int i = 0;i < keys.length; i++){	
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		// Names must match exactly, case included; an unknown column returns null, the same as a
		// known column with no value.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)) return getIntegralExpressionId();
		if("CRITERIA_EXPRESSION_ID".equals(columnName)) return getCriteriaExpressionId();
		return null;
	}
	
    /**
     * Sets the value to IntegralExpressionId
     * @param integralExpressionId
     */
	public void setIntegralExpressionId(Long integralExpressionId){
		this.integralExpressionId = integralExpressionId;
	}

	/**
	 * Returns the IntegralExpressionId
	 * @return
	 */
	public Long getIntegralExpressionId(){
		return this.integralExpressionId;
	}
    /**
     * Sets the value to CriteriaExpressionId
     * @param criteriaExpressionId
     */
	public void setCriteriaExpressionId(Long criteriaExpressionId){
		this.criteriaExpressionId = criteriaExpressionId;
	}

	/**
	 * Returns the CriteriaExpressionId
	 * @return
	 */
	public Long getCriteriaExpressionId(){
		return this.criteriaExpressionId;
	}
	
	public void setIntegralExpressionIdBean(Integral_DOAgg_Vars integralExpressionIdBean){
		this.integralExpressionIdBean = integralExpressionIdBean;
	}

	public Integral_DOAgg_Vars getIntegralExpressionIdBean(){
		return this.integralExpressionIdBean;
	}
	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean){
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean(){
		return this.criteriaExpressionIdBean;
	}
	
	/**
	 * allPredicate over a single predicate matches exactly when that equality predicate does, so
	 * this tests the key column alone.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId){
		return 
		PredicateUtils.allPredicate(new Predicate[]{
				integralExpressionIdEqual(integralExpressionId)
		});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return ;
		}
		
		// A null row is ignored, but a row from another table is rejected before any field
		// changes; both setters then run, so the row replaces both current values.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
	}
	
    public void update(EntityRow row) throws SQLException{
		if(row == null){
			return ;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 and 1 stand for INTEGRAL_EXPRESSION_ID and CRITERIA_EXPRESSION_ID; for a
		// partial row only present positions are copied, so a row holding just position 1 changes
		// the criteria id and keeps the key.
		if(row.allColumnValuesPresent()){
			setIntegralExpressionId((Long)row.get(0));
			setCriteriaExpressionId((Long)row.get(1));
		}
		else{		
			if(row.isColumnValuePresent(0)){
				setIntegralExpressionId((Long)row.get(0));
			}		
			if(row.isColumnValuePresent(1)){
			  setCriteriaExpressionId((Long)row.get(1));
			}
		}
	}
    
    /**
     * Each non-null id is resolved in the parent data set; when a match is found it is stored as
     * the bean and registered with updateRelationIndex under this row's column name. A null id or
     * a missed lookup leaves the existing bean untouched rather than clearing it.
     */
    public void updateRelations(){
		Integral_DOAgg_Vars integralDoaggCritFkEntity = null;
		
        
		if(this.integralExpressionId != null){
			
			// The lookup path follows whether Integral_DOAgg_Vars reports INTEGRAL_EXPRESSION_ID
			// as its primary key: a direct key lookup in that case, otherwise a search by an
			// equality predicate.
			if(Integral_DOAgg_Vars.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
					Integral_DOAgg_Vars.IntegralDOAggVarsEntityKey key =  new Integral_DOAgg_Vars.IntegralDOAggVarsEntityKey(this.integralExpressionId);
				integralDoaggCritFkEntity = (Integral_DOAgg_Vars) this.parentDataSet.getEntity("Integral_DOAgg_Vars",key);
			}
			else{
				BeanPredicate integralDoaggCritFkPredicate = Integral_DOAgg_Vars.integralExpressionIdEqual(this.integralExpressionId);
				integralDoaggCritFkEntity = (Integral_DOAgg_Vars) this.parentDataSet.getEntity(integralDoaggCritFkPredicate);
			}
			
	}
		if(integralDoaggCritFkEntity != null){
			this.setIntegralExpressionIdBean(integralDoaggCritFkEntity);
			this.parentDataSet.updateRelationIndex(integralDoaggCritFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
			Boolean_Expressions numericDoaggCritFk1Entity = null;
		
        
		// The criteria id refers to BOOLEAN_EXPRESSION_ID in Boolean_Expressions and is resolved
		// by the same key-or-predicate choice as above.
		if(this.criteriaExpressionId != null){
			
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
					Boolean_Expressions.BooleanExpressionsEntityKey key =  new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId);
				numericDoaggCritFk1Entity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else{
				BeanPredicate numericDoaggCritFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
				numericDoaggCritFk1Entity = (Boolean_Expressions) this.parentDataSet.getEntity(numericDoaggCritFk1Predicate);
			}
			
	}
		if(numericDoaggCritFk1Entity != null){
			this.setCriteriaExpressionIdBean(numericDoaggCritFk1Entity);
			this.parentDataSet.updateRelationIndex(numericDoaggCritFk1Entity, this, "CRITERIA_EXPRESSION_ID");
		}
	}
    
    /**
     * Operator codes handled: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
     * equal, 7 less, 8 in, 9 not in. Codes 4 to 7 cast the value to Long and 8 and 9 cast it to
     * Collection, so any other type throws ClassCastException. Other codes and unknown column
     * names return false.
     */
    public boolean evaluate(String columnName,Object value,int operator){
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0	:	return BeanPredicateUtil.equal(getIntegralExpressionId(), value);

				case 1	:	return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);

				case 4	:	return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long)value);

				case 5	:	return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long)value);

				case 6	:	return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long)value);

				case 7:	return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long)value);

				case 8:	return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection)value);

				case 9:	return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection)value);

			}
		}else if("CRITERIA_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0	:	return BeanPredicateUtil.equal(getCriteriaExpressionId(), value);

				case 1	:	return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), value);

				case 4	:	return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long)value);

				case 5	:	return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long)value);

				case 6	:	return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long)value);

				case 7:	return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long)value);

				case 8:	return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection)value);

				case 9:	return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection)value);

			}
		}
		return false;
	}
    
    /**
     * Only the key column counts: rows with ids 5 and 5 are equal whatever their criteria ids, two
     * null ids are equal, and one null against one non-null is not. instanceof lets a subclass
     * compare equal.
     */
    public boolean equals(Object object){
		if(object == null){
			return false;
		}
		else if(this == object){//Objects pointing to same location
			return true;
		}
		if(!(object instanceof Integral_DOAgg_Crit)){
				return false;
        }
        
        Integral_DOAgg_Crit passedIntegral_DOAgg_Crit = (Integral_DOAgg_Crit)object;
        boolean isPassedIntegralExpressionIdNull = (passedIntegral_DOAgg_Crit.getIntegralExpressionId() == null);
		boolean isThisIntegralExpressionIdNull = (this.integralExpressionId == null);
		if(!(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)){
			if(!passedIntegral_DOAgg_Crit.getIntegralExpressionId().equals(this.integralExpressionId)){
				return false;
			}
		}else{
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed once as -1 plus the id's hash and then returned as cached; for id 42 that gives -1
	 * + 42 = 41, while a null id leaves -1.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(integralExpressionId != null){
				this.hashCode = this.hashCode + integralExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Yields a form such as
	 * Integral_DOAgg_Crit={INTEGRAL_EXPRESSION_ID=5,CRITERIA_EXPRESSION_ID=null}, with null
	 * printed for unset ids.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCriteriaExpressionId());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes bytes to storage
	 * @param out
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		// Each id is written as a one-byte marker followed by eight bytes only when present, key
		// first, then criteria; readExternal reads in this order. Both set takes 18 bytes, both
		// null takes 2.
		if(this.integralExpressionId == null){
			out.writeByte('p');//Signifies that value is null
		}
		else{
			out.writeByte('s');//Signifies that value is non-null
			out.writeLong(this.integralExpressionId);
		}
		if(this.criteriaExpressionId == null){
			out.writeByte('p');//Signifies that value is null
		}
		else{
			out.writeByte('s');//Signifies that value is non-null
			out.writeLong(this.criteriaExpressionId);
		}
	}
	
	/**
	 * Reads bytes from storage
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		//Assuming that the bytes are read in the same order as they are written during serialization, reading is carried out
		if(in.readByte() != 'p'){
			// Reached for any marker other than 'p', not only 's'; when the marker is 'p' the
			// field is left as it was, which is null on a newly built object.
			this.integralExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.criteriaExpressionId = in.readLong();
		}
	}
	
	/**
	 * Each builder pairs a column with the operator code that evaluate maps to the same
	 * comparison; the In and NotIn forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,5);
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID", integralExpressionId,9);
	}

	/**
	 * Same set of operator codes as the key-column builders, applied to CRITERIA_EXPRESSION_ID.
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId){

		return new BeanPredicate("Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId,9);
	}

	/**
	 * Integral_DOAgg_Vars is the base table and this table the referencing one, joined on
	 * INTEGRAL_EXPRESSION_ID on both sides; table names come from the simple class names, which
	 * must therefore match the database table names.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType){

		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join join = new Join(Integral_DOAgg_Vars.class.getSimpleName(), Integral_DOAgg_Crit.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pair with the roles swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType){

		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join join = new Join(Integral_DOAgg_Crit.class.getSimpleName(), Integral_DOAgg_Vars.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to
	 * Integral_DOAgg_Vars and refTableAlias to this table.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table(Integral_DOAgg_Vars.class.getSimpleName(), baseTableAlias);
		}else{
			baseTable = new Table(Integral_DOAgg_Vars.class.getSimpleName());
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table(Integral_DOAgg_Crit.class.getSimpleName(), refTableAlias);
		}else{
			refTable = new Table(Integral_DOAgg_Crit.class.getSimpleName());
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * After the reversal baseTableAlias names this table and refTableAlias names
	 * Integral_DOAgg_Vars, so aliases follow the roles and not the table order of the forward
	 * join.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table(Integral_DOAgg_Vars.class.getSimpleName(), refTableAlias);
		}else{
			refTable = new Table(Integral_DOAgg_Vars.class.getSimpleName());
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table(Integral_DOAgg_Crit.class.getSimpleName(), baseTableAlias);
		}else{
			baseTable = new Table(Integral_DOAgg_Crit.class.getSimpleName());
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Joins Boolean_Expressions.BOOLEAN_EXPRESSION_ID as the base side to this table's
	 * CRITERIA_EXPRESSION_ID, the column names differing on each side.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType){

		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Join join = new Join(Boolean_Expressions.class.getSimpleName(), Integral_DOAgg_Crit.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Reversed form: this table's CRITERIA_EXPRESSION_ID becomes the base column and
	 * BOOLEAN_EXPRESSION_ID the referenced one.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType){

		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Join join = new Join(Integral_DOAgg_Crit.class.getSimpleName(), Boolean_Expressions.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Aliased forward form: baseTableAlias applies to Boolean_Expressions and refTableAlias to
	 * this table, each falling back to the table name when null or empty.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table(Boolean_Expressions.class.getSimpleName(), baseTableAlias);
		}else{
			baseTable = new Table(Boolean_Expressions.class.getSimpleName());
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table(Integral_DOAgg_Crit.class.getSimpleName(), refTableAlias);
		}else{
			refTable = new Table(Integral_DOAgg_Crit.class.getSimpleName());
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Aliased reversed form: baseTableAlias now names this table and refTableAlias names
	 * Boolean_Expressions.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table(Boolean_Expressions.class.getSimpleName(), refTableAlias);
		}else{
			refTable = new Table(Boolean_Expressions.class.getSimpleName());
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table(Integral_DOAgg_Crit.class.getSimpleName(), baseTableAlias);
		}else{
			baseTable = new Table(Integral_DOAgg_Crit.class.getSimpleName());
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
