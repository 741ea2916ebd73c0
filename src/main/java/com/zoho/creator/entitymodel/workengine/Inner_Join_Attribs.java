/*
 * Holds one row of the Inner_Join_Attribs table as an entity with five columns, of which the first
 * four (view id, the two relvar ids and the first attribute) form the key that equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use. Values enter through the setters, the
 * copy constructor or either update method. updateRelations then uses the parent data set to find
 * the Inner_Join_Tables entity that shares the first three key columns, and records the link both
 * on this object and in the data set's relation index. The static BeanPredicate factories and
 * evaluate share one set of numeric operator codes, so a predicate built here can be tested
 * against any instance, while the Join factories describe the three-column link for queries. The
 * five column values are serialized through a fixed externalizable layout that leaves out the
 * parent data set and the linked entity.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Inner_Join_Attribs implements Entity, Externalizable{
	static final long serialVersionUID = -1723463671;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it to -1, and hashCode
	 * adds the key hashes onto that starting value.
	 */
	private int hashCode;
	
	/**
	 * The data set this row belongs to; updateRelations looks up the related Inner_Join_Tables
	 * entity through it, so it must be set before that call whenever the three ids are present. It
	 * is not written by writeExternal and not restored by readExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Java serialization calls this public no-argument constructor before readExternal for an
	 * Externalizable class; it leaves the parent data set null, so setParentDataSet is needed
	 * before updateRelations.
	 */
	public Inner_Join_Attribs(){
		hashCode = -1;
	}
	public Inner_Join_Attribs(EntityDataSet dataSet){
		parentDataSet = dataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values from row into a new entity owned by dataSet; the linked
	 * Inner_Join_Tables bean is not copied, so the copy has no relation until updateRelations
	 * runs, and the cached hash restarts at -1 rather than being taken from row.
	 */
	public Inner_Join_Attribs(EntityDataSet dataSet,Inner_Join_Attribs row){
		parentDataSet = dataSet;
		hashCode = -1;
		
		setViewId(row.getViewId());
		setFirstRelvarId(row.getFirstRelvarId());
		setSecondRelvarId(row.getSecondRelvarId());
		setFirstRelvarAttribute(row.getFirstRelvarAttribute());
		setSecondRelvarAttribute(row.getSecondRelvarAttribute());
		
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Inner_Join_Attribs(parentDataSet, this);
	}
	
	/**
	 * Immutable value form of the four key columns, used as a lookup key in a data set; two keys
	 * are equal exactly when all four values match, with the attribute compared null-safely.
	 */
	public static class InnerJoinAttribsEntityKey implements Entity.EntityKey{	
		private final int hashcode;
		private final long viewId;
		private final long firstRelvarId;
		private final long secondRelvarId;
		private final String firstRelvarAttribute;
			/**
			 * Takes the key values by position in pkColumns order (view id, first relvar id,
			 * second relvar id, first attribute). Any count other than four throws, a value of the
			 * wrong type throws ClassCastException, and a null id throws NullPointerException when
			 * it is unboxed into the long field.
			 */
			protected InnerJoinAttribsEntityKey(Object... pkColArray) 
		{
			if(pkColArray.length != 4) throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			viewId = (Long)pkColArray[0];
			firstRelvarId = (Long)pkColArray[1];
			secondRelvarId = (Long)pkColArray[2];
			firstRelvarAttribute = (String)pkColArray[3];

			// The hash starts at -1 and adds each value's hash, the same formula the entity's own
			// hashCode uses, so an entity and its key hash alike; a null attribute throws
			// NullPointerException here.
			int hashValue = -1;
			hashValue+=Long.valueOf(viewId).hashCode();
			hashValue+=Long.valueOf(firstRelvarId).hashCode();
			hashValue+=Long.valueOf(secondRelvarId).hashCode();
			hashValue+=firstRelvarAttribute.hashCode();
			hashcode = hashValue;
		}
		
		public InnerJoinAttribsEntityKey(long viewId,long firstRelvarId,long secondRelvarId,String firstRelvarAttribute)
		{
			this.viewId=viewId;
			this.firstRelvarId=firstRelvarId;
			this.secondRelvarId=secondRelvarId;
			this.firstRelvarAttribute=firstRelvarAttribute;
			
			// Same hash formula as the varargs constructor, so both constructors give equal keys
			// the same hash.
			int hashValue = -1;
			hashValue+=Long.valueOf(viewId).hashCode();
			hashValue+=Long.valueOf(firstRelvarId).hashCode();
			hashValue+=Long.valueOf(secondRelvarId).hashCode();
			hashValue+=firstRelvarAttribute.hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * Compares the ids as primitives and the attribute with Objects.equals; instances of any
		 * other EntityKey type never match.
		 */
		@Override
		public boolean equals(Object object) 
		{
			if(object == null) return false;
			if(this == object) return true;
			if(!(object instanceof InnerJoinAttribsEntityKey)) return false;
			
			InnerJoinAttribsEntityKey passedEntityKey = (InnerJoinAttribsEntityKey)object;
			
			if(viewId != passedEntityKey.viewId) return false;
			if(firstRelvarId != passedEntityKey.firstRelvarId) return false;
			if(secondRelvarId != passedEntityKey.secondRelvarId) return false;
			if(! Objects.equals(firstRelvarAttribute, passedEntityKey.firstRelvarAttribute)) return false;
			
			return true;
		}

		@Override
		public int hashCode() 
		{
			return hashcode;
		}
		/**
		 * Prints the four key values in order inside brackets, for example [1,2,3,a].
		 */
		@Override    
	    public String toString()     
	    {      
	        StringBuilder sb = new StringBuilder();      
	        String leftBrace = "[";    
	        String rightBrace = "]";    
	        String comma = ",";    
	        sb.append(leftBrace);      
	            sb.append(viewId);      
	            sb.append(comma);      
	            sb.append(firstRelvarId);      
	            sb.append(comma);      
	            sb.append(secondRelvarId);      
	            sb.append(comma);      
	            sb.append(firstRelvarAttribute);      
	        sb.append(rightBrace);    
	          
	        return sb.toString();      
	    }
	}

	/**
	 * The update methods compare incoming rows against this name, and every predicate and Join
	 * built in this class names the same table.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Inner_Join_Attribs";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		parentDataSet = dataSet;		
	}

	/*
	 * This method returns the object of PrimaryKey class
	 * It may be used in the getEntity method of the parentDataSet object
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes the four Long key fields into the key's long parameters, so any null id throws
		// NullPointerException; a null attribute fails inside the key constructor's hash
		// computation.
		return new InnerJoinAttribsEntityKey(viewId,firstRelvarId,secondRelvarId,firstRelvarAttribute);
	}
	
	@Override
	public Row getRowWithPK() {
		// Builds a row that holds only the four key columns; SECOND_RELVAR_ATTRIBUTE is left
		// unset.
		Row row = new Row("Inner_Join_Attribs");
		row.set("VIEW_ID",viewId);
		row.set("FIRST_RELVAR_ID",firstRelvarId);
		row.set("SECOND_RELVAR_ID",secondRelvarId);
		row.set("FIRST_RELVAR_ATTRIBUTE",firstRelvarAttribute);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[4];
		Column VIEW_IDColumn = new Column("Inner_Join_Attribs", "VIEW_ID");
		// Starts from the VIEW_ID condition and narrows it with and() for each remaining key
		// column in pkColumns order, each condition built with comparator 0.
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		Column FIRST_RELVAR_IDColumn = new Column("Inner_Join_Attribs", "FIRST_RELVAR_ID");
		pkCriteria = pkCriteria.and(new Criteria(FIRST_RELVAR_IDColumn, firstRelvarId, 0));
		Column SECOND_RELVAR_IDColumn = new Column("Inner_Join_Attribs", "SECOND_RELVAR_ID");
		pkCriteria = pkCriteria.and(new Criteria(SECOND_RELVAR_IDColumn, secondRelvarId, 0));
		Column FIRST_RELVAR_ATTRIBUTEColumn = new Column("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE");
		pkCriteria = pkCriteria.and(new Criteria(FIRST_RELVAR_ATTRIBUTEColumn, firstRelvarAttribute, 0));

		return pkCriteria;
	}

	/**
	 * Table columns
	 */

	private static String[] pkColumns;
	/**
	 * The first four fields form the key; secondRelvarAttribute is a plain data column that equals
	 * and hashCode ignore.
	 */
	private Long viewId;
	private Long firstRelvarId;
	private Long secondRelvarId;
	private String firstRelvarAttribute;
	private String secondRelvarAttribute;
	/**
	 * Linked parent row, set only by updateRelations or by its setter; it is neither copied nor
	 * serialized.
	 */
	private Inner_Join_Tables viewIdFirstRelvarIdSecondRelvarIdBean; /* Inner_Join_Tables.VIEW_ID->Inner_Join_Attribs.VIEW_ID,Inner_Join_Tables.FIRST_RELVAR_ID->Inner_Join_Attribs.FIRST_RELVAR_ID,Inner_Join_Tables.SECOND_RELVAR_ID->Inner_Join_Attribs.SECOND_RELVAR_ID */

	static{
		// Key column names in positional order, the same order that the varargs key constructor
		// and getPrimaryKeyCriteria use.
		pkColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID","FIRST_RELVAR_ATTRIBUTE"};
	}

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
	 * for every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True when every given name is a key column, so a subset such as ("VIEW_ID") counts,
	 * ("VIEW_ID","SECOND_RELVAR_ATTRIBUTE") does not, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if("VIEW_ID".equals(columnName)){
			return getViewId();
		}
		else if("FIRST_RELVAR_ID".equals(columnName)){
			return getFirstRelvarId();
		}
		else if("SECOND_RELVAR_ID".equals(columnName)){
			return getSecondRelvarId();
		}
		else if("FIRST_RELVAR_ATTRIBUTE".equals(columnName)){
			return getFirstRelvarAttribute();
		}
		else if("SECOND_RELVAR_ATTRIBUTE".equals(columnName)){
			return getSecondRelvarAttribute();
		}		
		return null;		
	}

	/**
	 * The key-column setters leave the cached hash as it is, so a hash computed before a key
	 * change keeps the old value.
	 */
	public void setViewId(Long viewId){
		this.viewId = viewId;
	}

	public Long getViewId(){
		return viewId;
	}
	public void setFirstRelvarId(Long firstRelvarId){
		this.firstRelvarId = firstRelvarId;
	}

	public Long getFirstRelvarId(){
		return firstRelvarId;
	}
	public void setSecondRelvarId(Long secondRelvarId){
		this.secondRelvarId = secondRelvarId;
	}

	public Long getSecondRelvarId(){
		return secondRelvarId;
	}
	public void setFirstRelvarAttribute(String firstRelvarAttribute){
		this.firstRelvarAttribute = firstRelvarAttribute;
	}

	public String getFirstRelvarAttribute(){
		return firstRelvarAttribute;
	}
	public void setSecondRelvarAttribute(String secondRelvarAttribute){
		this.secondRelvarAttribute = secondRelvarAttribute;
		
	}

	public String getSecondRelvarAttribute(){
		return secondRelvarAttribute;
	}

	public void setViewIdFirstRelvarIdSecondRelvarIdBean(Inner_Join_Tables child){
		this.viewIdFirstRelvarIdSecondRelvarIdBean = child;
	}
	public Inner_Join_Tables getViewIdFirstRelvarIdSecondRelvarIdBean(){
		return viewIdFirstRelvarIdSecondRelvarIdBean;
	}
	
	/**
	 * Builds a commons-collections predicate that is true only when all four key-column equality
	 * predicates hold, each carrying operator code 0.
	 */
	public static Predicate getPKPredicate(Long viewId,Long firstRelvarId,Long secondRelvarId,String firstRelvarAttribute)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId),firstRelvarIdEqual(firstRelvarId),secondRelvarIdEqual(secondRelvarId),firstRelvarAttributeEqual(firstRelvarAttribute)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored rather than rejected, and a row from another table throws before
		// any field changes.
		if(row == null) return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All five columns are overwritten in this order; each cast throws ClassCastException if
		// the row stores a different type for that column.
		setViewId((Long)row.get("VIEW_ID"));
		setFirstRelvarId((Long)row.get("FIRST_RELVAR_ID"));
		setSecondRelvarId((Long)row.get("SECOND_RELVAR_ID"));
		setFirstRelvarAttribute((String)row.get("FIRST_RELVAR_ATTRIBUTE"));
		setSecondRelvarAttribute((String)row.get("SECOND_RELVAR_ATTRIBUTE"));
		
	}
	
	@Override
    public void update(EntityRow row) throws SQLException{
    	// Unlike the Row overload, this one reads columns by position: 0 VIEW_ID, 1
    	// FIRST_RELVAR_ID, 2 SECOND_RELVAR_ID, 3 FIRST_RELVAR_ATTRIBUTE, 4
    	// SECOND_RELVAR_ATTRIBUTE.
    	if(row != null)
    	{
    		if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
    		// With every column present all five are copied; otherwise only the present positions
    		// are copied and the rest keep their current values, so a row carrying only position 4
    		// changes just the second attribute.
    		if(row.allColumnValuesPresent())
			{
    			setViewId((Long)row.get(0));
				setFirstRelvarId((Long)row.get(1));
				setSecondRelvarId((Long)row.get(2));
				setFirstRelvarAttribute((String)row.get(3));
				setSecondRelvarAttribute((String)row.get(4));
				
			}
			else
			{
				// Each position is checked on its own, so a missing column does not stop later
				// ones from being applied.
				if(row.isColumnValuePresent(0))
				{
					setViewId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setFirstRelvarId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setSecondRelvarId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setFirstRelvarAttribute((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setSecondRelvarAttribute((String)row.get(4));
				}
				
			}		
    	}
    }
	@Override
	public void updateRelations() {
		Inner_Join_Tables innerJoinAttribFkEntity = null;
		// The lookup runs only when all three shared ids are set; otherwise no entity is found and
		// the current link stays as it was.
		if(viewId != null && firstRelvarId != null && secondRelvarId != null){
			// When the three columns are all key columns of Inner_Join_Tables, the entity is
			// fetched directly by key; otherwise the data set is searched with a conjunction of
			// three equality predicates.
			if(Inner_Join_Tables.isPrimaryKey("VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"))
			{
				Inner_Join_Tables.InnerJoinTablesEntityKey key = new Inner_Join_Tables.InnerJoinTablesEntityKey(viewId.longValue() , firstRelvarId.longValue() , secondRelvarId.longValue());
				innerJoinAttribFkEntity = (Inner_Join_Tables) parentDataSet.getEntity("Inner_Join_Tables", key);
			}
			else
			{			
				BeanPredicate innerJoinAttribFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Inner_Join_Tables.viewIdEqual(viewId),Inner_Join_Tables.firstRelvarIdEqual(firstRelvarId),Inner_Join_Tables.secondRelvarIdEqual(secondRelvarId)});
				innerJoinAttribFkEntity = (Inner_Join_Tables) parentDataSet.getEntity(innerJoinAttribFkPredicate);
			}		
		}
		// A failed lookup leaves any earlier link untouched; a successful one sets the bean and
		// registers this row under the related entity in the parent data set's relation index,
		// keyed by the three shared columns.
		if(innerJoinAttribFkEntity != null){ 		
			setViewIdFirstRelvarIdSecondRelvarIdBean(innerJoinAttribFkEntity);
			parentDataSet.updateRelationIndex(innerJoinAttribFkEntity, this,"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID");
		}
		
	}
		
	/*
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	 * 10 starts with, 11 ends with, 12 contains, 13 not contains
	 */
	@Override
	public boolean evaluate(String column,Object predicateValue,int operatorType) {
		// The id columns support codes 0, 1 and 4 to 9, and the two attribute columns add 10 to
		// 13; an unknown column or an unsupported code, such as 10 on VIEW_ID, falls through to
		// false.
		if("VIEW_ID".equals(column)){
			switch (operatorType) {
				// Codes 0 and 1 pass the raw value with no cast, so any type may be given; they
				// are the only codes that accept any type.
				case 0: return BeanPredicateUtil.equal(getViewId() , predicateValue);
				case 1: return BeanPredicateUtil.notEqual(getViewId() , predicateValue);
				// The range codes cast the predicate value to Long, and codes 8 and 9 cast it to
				// Collection, so a value of another type throws ClassCastException instead of
				// returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getViewId() , (Long)predicateValue);
				case 5: return BeanPredicateUtil.greaterThan(getViewId() , (Long)predicateValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getViewId() , (Long)predicateValue);
				case 7: return BeanPredicateUtil.lessThan(getViewId() , (Long)predicateValue);
				case 8: return BeanPredicateUtil.in(getViewId() , (Collection) predicateValue);
				case 9: return BeanPredicateUtil.notIn(getViewId() , (Collection) predicateValue);
				default: break;
			}				
		}
		else if("FIRST_RELVAR_ID".equals(column)){
			switch (operatorType) {
				case 0: return BeanPredicateUtil.equal(getFirstRelvarId() , predicateValue);
				case 1: return BeanPredicateUtil.notEqual(getFirstRelvarId() , predicateValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getFirstRelvarId() , (Long)predicateValue);
				case 5: return BeanPredicateUtil.greaterThan(getFirstRelvarId() , (Long)predicateValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getFirstRelvarId() , (Long)predicateValue);
				case 7: return BeanPredicateUtil.lessThan(getFirstRelvarId() , (Long)predicateValue);
				case 8: return BeanPredicateUtil.in(getFirstRelvarId() , (Collection) predicateValue);
				case 9: return BeanPredicateUtil.notIn(getFirstRelvarId() , (Collection) predicateValue);
				default: break;
			}				
		}
		else if("SECOND_RELVAR_ID".equals(column)){
			switch (operatorType) {
				case 0: return BeanPredicateUtil.equal(getSecondRelvarId() , predicateValue);
				case 1: return BeanPredicateUtil.notEqual(getSecondRelvarId() , predicateValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSecondRelvarId() , (Long)predicateValue);
				case 5: return BeanPredicateUtil.greaterThan(getSecondRelvarId() , (Long)predicateValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSecondRelvarId() , (Long)predicateValue);
				case 7: return BeanPredicateUtil.lessThan(getSecondRelvarId() , (Long)predicateValue);
				case 8: return BeanPredicateUtil.in(getSecondRelvarId() , (Collection) predicateValue);
				case 9: return BeanPredicateUtil.notIn(getSecondRelvarId() , (Collection) predicateValue);
				default: break;
			}				
		}
		else if("FIRST_RELVAR_ATTRIBUTE".equals(column)){
			switch (operatorType) {
				case 0: return BeanPredicateUtil.equal(getFirstRelvarAttribute() , predicateValue);
				case 1: return BeanPredicateUtil.notEqual(getFirstRelvarAttribute() , predicateValue);
				// For the attribute columns the range codes and the text codes 10 to 13 cast the
				// value to String, and codes 8 and 9 cast it to Collection.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getFirstRelvarAttribute() , (String)predicateValue);
				case 5: return BeanPredicateUtil.greaterThan(getFirstRelvarAttribute() , (String)predicateValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getFirstRelvarAttribute() , (String)predicateValue);
				case 7: return BeanPredicateUtil.lessThan(getFirstRelvarAttribute() , (String)predicateValue);
				case 8: return BeanPredicateUtil.in(getFirstRelvarAttribute() , (Collection) predicateValue);
				case 9: return BeanPredicateUtil.notIn(getFirstRelvarAttribute() , (Collection) predicateValue);
				case 10: return BeanPredicateUtil.startsWith(getFirstRelvarAttribute(), (String) predicateValue);
				case 11: return BeanPredicateUtil.endsWith(getFirstRelvarAttribute(), (String) predicateValue);
				case 12: return BeanPredicateUtil.contains(getFirstRelvarAttribute(), (String) predicateValue);
				case 13: return BeanPredicateUtil.notContains(getFirstRelvarAttribute(), (String) predicateValue);
				default: break;
			}				
		}
		else if("SECOND_RELVAR_ATTRIBUTE".equals(column)){
			switch (operatorType) {
				case 0: return BeanPredicateUtil.equal(getSecondRelvarAttribute() , predicateValue);
				case 1: return BeanPredicateUtil.notEqual(getSecondRelvarAttribute() , predicateValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSecondRelvarAttribute() , (String)predicateValue);
				case 5: return BeanPredicateUtil.greaterThan(getSecondRelvarAttribute() , (String)predicateValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSecondRelvarAttribute() , (String)predicateValue);
				case 7: return BeanPredicateUtil.lessThan(getSecondRelvarAttribute() , (String)predicateValue);
				case 8: return BeanPredicateUtil.in(getSecondRelvarAttribute() , (Collection) predicateValue);
				case 9: return BeanPredicateUtil.notIn(getSecondRelvarAttribute() , (Collection) predicateValue);
				case 10: return BeanPredicateUtil.startsWith(getSecondRelvarAttribute(), (String) predicateValue);
				case 11: return BeanPredicateUtil.endsWith(getSecondRelvarAttribute(), (String) predicateValue);
				case 12: return BeanPredicateUtil.contains(getSecondRelvarAttribute(), (String) predicateValue);
				case 13: return BeanPredicateUtil.notContains(getSecondRelvarAttribute(), (String) predicateValue);
				default: break;
			}				
		}		

		return false;
	}	
	
	/*
	 * Compares the primary key columns; a null value only matches another null
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Inner_Join_Attribs)) return false;
		
		// The second attribute and the linked bean play no part, so two rows with the same key but
		// different second attributes are equal.
		Inner_Join_Attribs passedInner_Join_Attribs = (Inner_Join_Attribs) object;
		
		boolean isPassedViewIdNull = passedInner_Join_Attribs.getViewId()==null;
		boolean isThisViewIdNull = viewId==null;
		if(!(isPassedViewIdNull || isThisViewIdNull))
		{
			if(!passedInner_Join_Attribs.getViewId().equals(viewId)) return false;
		}
		else if(isPassedViewIdNull!=isThisViewIdNull) return false;
		
		boolean isPassedFirstRelvarIdNull = passedInner_Join_Attribs.getFirstRelvarId()==null;
		boolean isThisFirstRelvarIdNull = firstRelvarId==null;
		if(!(isPassedFirstRelvarIdNull || isThisFirstRelvarIdNull))
		{
			if(!passedInner_Join_Attribs.getFirstRelvarId().equals(firstRelvarId)) return false;
		}
		else if(isPassedFirstRelvarIdNull!=isThisFirstRelvarIdNull) return false;
		
		boolean isPassedSecondRelvarIdNull = passedInner_Join_Attribs.getSecondRelvarId()==null;
		boolean isThisSecondRelvarIdNull = secondRelvarId==null;
		if(!(isPassedSecondRelvarIdNull || isThisSecondRelvarIdNull))
		{
			if(!passedInner_Join_Attribs.getSecondRelvarId().equals(secondRelvarId)) return false;
		}
		else if(isPassedSecondRelvarIdNull!=isThisSecondRelvarIdNull) return false;
		
		boolean isPassedFirstRelvarAttributeNull = passedInner_Join_Attribs.getFirstRelvarAttribute()==null;
		boolean isThisFirstRelvarAttributeNull = firstRelvarAttribute==null;
		if(!(isPassedFirstRelvarAttributeNull || isThisFirstRelvarAttributeNull))
		{
			if(!passedInner_Join_Attribs.getFirstRelvarAttribute().equals(firstRelvarAttribute)) return false;
		}
		else if(isPassedFirstRelvarAttributeNull!=isThisFirstRelvarAttributeNull) return false;
		
		return true;
	}
	
	/*
	 * Computed once from the non-null primary key column values
	 */
	@Override
	public int hashCode()
	{
		// With view id 1, relvar ids 2 and 3 and attribute "a", the sum is -1+1+2+3+97 = 102,
		// equal to InnerJoinAttribsEntityKey's hash for the same values; a null column adds
		// nothing.
		if(hashCode == -1)
		{
			if(viewId != null)
			{
				hashCode += viewId.hashCode();
			}
			if(firstRelvarId != null)
			{
				hashCode += firstRelvarId.hashCode();
			}
			if(secondRelvarId != null)
			{
				hashCode += secondRelvarId.hashCode();
			}
			if(firstRelvarAttribute != null)
			{
				hashCode += firstRelvarAttribute.hashCode();
			}
		}
		
		return hashCode;
	}
	
	/**
	 * @return the String with the Table name,each column name and value to uniquely identify the table with all the columns in the String format
	 */
	@Override
	public String toString()
	{
		// Example output:
		// Inner_Join_Attribs={VIEW_ID=1,FIRST_RELVAR_ID=2,SECOND_RELVAR_ID=3,FIRST_RELVAR_ATTRIBUTE=a,SECOND_RELVAR_ATTRIBUTE=null},
		// where null values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
			sb.append("{");
				sb.append("VIEW_ID").append(equal).append(getViewId()).append(comma);
				sb.append("FIRST_RELVAR_ID").append(equal).append(getFirstRelvarId()).append(comma);
				sb.append("SECOND_RELVAR_ID").append(equal).append(getSecondRelvarId()).append(comma);
				sb.append("FIRST_RELVAR_ATTRIBUTE").append(equal).append(getFirstRelvarAttribute()).append(comma);
				sb.append("SECOND_RELVAR_ATTRIBUTE").append(equal).append(getSecondRelvarAttribute());
			sb.append("}");
		
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes the five columns in a fixed order, each as a marker byte: 112 when the value is
		// null, and 115 followed by the value otherwise. Ids take eight bytes through writeLong,
		// and strings use writeUTF, which throws UTFDataFormatException for text whose encoded
		// form exceeds 65535 bytes. For example, view id 7 with every other column null yields
		// 115, eight bytes holding 7, then four 112 bytes, 13 bytes in total.
		if(viewId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(viewId);
		}
		
		if(firstRelvarId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(firstRelvarId);
		}
		
		if(secondRelvarId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(secondRelvarId);
		}
		
		if(firstRelvarAttribute == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(firstRelvarAttribute);
		}
		
		if(secondRelvarAttribute == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(secondRelvarAttribute);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the same order as writeExternal, so the two methods must change together. Any
		// marker other than 112 means a value follows, and absent values stay null from the
		// no-argument constructor. The parent data set and the linked bean are not restored.
		if(in.readByte() != 112) viewId = in.readLong();
		if(in.readByte() != 112) firstRelvarId = in.readLong();
		if(in.readByte() != 112) secondRelvarId = in.readLong();
		if(in.readByte() != 112) firstRelvarAttribute = in.readUTF();
		if(in.readByte() != 112) secondRelvarAttribute = in.readUTF();
		
	}
	
	/**
	 * Each factory builds a BeanPredicate on this table that names one column, the value and the
	 * operator code that evaluate switches on, for instance 0 here for equality.
	 */
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 0);
	}	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 4);
	}	
	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 5);
	}	
	/**
	 * The In and NotIn factories pass the list itself as the value with codes 8 and 9, which
	 * evaluate reads as a Collection.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 8);
	}	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 6);
	}	
	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 7);
	}	
	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 1);
	}	
	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("Inner_Join_Attribs", "VIEW_ID", viewId , 9);
	}	
	public static BeanPredicate firstRelvarIdEqual(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 0);
	}	
	public static BeanPredicate firstRelvarIdGreaterThanOrEqual(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 4);
	}	
	public static BeanPredicate firstRelvarIdGreaterThan(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 5);
	}	
	public static BeanPredicate firstRelvarIdIn(List<Long> firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 8);
	}	
	public static BeanPredicate firstRelvarIdLessThanOrEqual(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 6);
	}	
	public static BeanPredicate firstRelvarIdLessThan(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 7);
	}	
	public static BeanPredicate firstRelvarIdNotEqual(Long firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 1);
	}	
	public static BeanPredicate firstRelvarIdNotIn(List<Long> firstRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ID", firstRelvarId , 9);
	}	
	public static BeanPredicate secondRelvarIdEqual(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 0);
	}	
	public static BeanPredicate secondRelvarIdGreaterThanOrEqual(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 4);
	}	
	public static BeanPredicate secondRelvarIdGreaterThan(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 5);
	}	
	public static BeanPredicate secondRelvarIdIn(List<Long> secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 8);
	}	
	public static BeanPredicate secondRelvarIdLessThanOrEqual(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 6);
	}	
	public static BeanPredicate secondRelvarIdLessThan(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 7);
	}	
	public static BeanPredicate secondRelvarIdNotEqual(Long secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 1);
	}	
	public static BeanPredicate secondRelvarIdNotIn(List<Long> secondRelvarId){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ID", secondRelvarId , 9);
	}	
	/**
	 * Only the two attribute columns get the text-matching factories with codes 10 to 13, since
	 * evaluate returns false for those codes on the id columns.
	 */
	public static BeanPredicate firstRelvarAttributeContains(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 12);
	}	
	public static BeanPredicate firstRelvarAttributeEndsWith(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 11);
	}	
	public static BeanPredicate firstRelvarAttributeNotContains(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 13);
	}	
	public static BeanPredicate firstRelvarAttributeStartsWith(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 10);
	}	
	public static BeanPredicate firstRelvarAttributeEqual(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 0);
	}	
	public static BeanPredicate firstRelvarAttributeIn(List<String> firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 8);
	}	
	public static BeanPredicate firstRelvarAttributeNotEqual(String firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 1);
	}	
	public static BeanPredicate firstRelvarAttributeNotIn(List<String> firstRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "FIRST_RELVAR_ATTRIBUTE", firstRelvarAttribute , 9);
	}	
	public static BeanPredicate secondRelvarAttributeContains(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 12);
	}	
	public static BeanPredicate secondRelvarAttributeEndsWith(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 11);
	}	
	public static BeanPredicate secondRelvarAttributeNotContains(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 13);
	}	
	public static BeanPredicate secondRelvarAttributeStartsWith(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 10);
	}	
	public static BeanPredicate secondRelvarAttributeEqual(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 0);
	}	
	public static BeanPredicate secondRelvarAttributeIn(List<String> secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 8);
	}	
	public static BeanPredicate secondRelvarAttributeNotEqual(String secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 1);
	}	
	public static BeanPredicate secondRelvarAttributeNotIn(List<String> secondRelvarAttribute){
		return new BeanPredicate("Inner_Join_Attribs", "SECOND_RELVAR_ATTRIBUTE", secondRelvarAttribute , 9);
	}	
	/**
	 * Joins Inner_Join_Tables as the base table to Inner_Join_Attribs as the referenced table,
	 * pairing VIEW_ID, FIRST_RELVAR_ID and SECOND_RELVAR_ID by position; joinType is passed
	 * through unchanged.
	 */
	public static Join getViewIdFirstRelvarIdSecondRelvarIdJoin(int joinType) {
		String[] baseColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		String[] refColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		return new Join("Inner_Join_Tables", "Inner_Join_Attribs",baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same three column pairs with the tables swapped, so Inner_Join_Attribs becomes the
	 * base table.
	 */
	public static Join getReversedViewIdFirstRelvarIdSecondRelvarIdJoin(int joinType) {
		String[] refColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		String[] baseColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		return new Join("Inner_Join_Attribs", "Inner_Join_Tables",baseColumns, refColumns, joinType);
	}

	public static Join getViewIdFirstRelvarIdSecondRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		String[] refColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		// A null or empty alias leaves the table unaliased; any other alias is attached to it.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Inner_Join_Tables",baseTableAlias):new Table("Inner_Join_Tables");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Inner_Join_Attribs",refTableAlias):new Table("Inner_Join_Attribs");

		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	public static Join getReversedViewIdFirstRelvarIdSecondRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		String[] baseColumns = new String[]{"VIEW_ID","FIRST_RELVAR_ID","SECOND_RELVAR_ID"};
		// In the reversed form the aliases follow the swapped tables: baseTableAlias names
		// Inner_Join_Attribs and refTableAlias names Inner_Join_Tables.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Inner_Join_Tables", refTableAlias):new Table("Inner_Join_Tables");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Inner_Join_Attribs", baseTableAlias):new Table("Inner_Join_Attribs");

		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

		
}
