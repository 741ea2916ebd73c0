/*
 * Holds one row of the Transition_Owner_Field table, which pairs a TRANSITION_ID with a
 * FORM_COMPONENT_ID, and converts it to and from persistence Rows, EntityRows, query Criteria,
 * predicates and a compact serialized form. Values come in through update(Row), update(EntityRow)
 * or the setters. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria then expose the same two
 * ids as a key object, a row and a query condition. updateRelations looks both ids up in the
 * owning EntityDataSet to attach the referenced Manual_Transition and Form_Component beans, so the
 * ids and parentDataSet must be set before it runs. Static helpers build BeanPredicates, whose
 * operator codes evaluate interprets, and Joins to the two referenced tables.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
 * This class represents an entity in the table Transition_Owner_Field
 */
public class Transition_Owner_Field implements Entity,Externalizable{
	static final long serialVersionUID = -747071272L;

	/**
	 * Cached hash of the two ids; -1 marks it as not yet computed, and hashCode adds the id hashes
	 * onto this starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves referenced entities through it and
	 * records the reverse relations there.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * The no-argument form leaves parentDataSet null until setParentDataSet is called, so
	 * updateRelations cannot resolve anything before that.
	 */
	public Transition_Owner_Field(){
		hashCode = -1;
	}

	public Transition_Owner_Field(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids from source; the referenced beans are not carried over and the
	 * cached hash starts again at -1, so the copy recomputes it.
	 */
	public Transition_Owner_Field(EntityDataSet parentDataSet, Transition_Owner_Field source)
	{

		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.transitionId = source.getTransitionId();
		this.formComponentId = source.getFormComponentId();
	}
	/**
	 * Immutable value key over the two primary key ids, used for keyed lookups in a data set;
	 * equality compares both ids and the hash is fixed at construction.
	 */
	public static class TransitionOwnerFieldEntityKey implements EntityKey {
		private final int hashcode; 
		private final long transitionId;
		private final long formComponentId;

		/**
		 * Takes the ids by position, transition id first and form component id second, as
		 * getPrimaryKey passes them; any other count throws, and each element must be a non-null
		 * Long or the cast or unboxing fails.
		 */
		protected TransitionOwnerFieldEntityKey(Object...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.transitionId = (Long)pkColArray[0];
			this.formComponentId = (Long)pkColArray[1];
			// Hash starts at -1 and adds each id's Long.hashCode; for ids 5 and 7 it is -1 + 5 + 7
			// = 11, the same value the entity's own hashCode gives for those ids.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(transitionId);
			hashValue = hashValue + Long.hashCode(formComponentId);
			this.hashcode = hashValue;
		}

		public TransitionOwnerFieldEntityKey(long transitionId,long formComponentId){
			this.transitionId = transitionId;
			this.formComponentId = formComponentId;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(transitionId);
			hashValue = hashValue + Long.hashCode(formComponentId);
			this.hashcode = hashValue;
		}

		/**
		 * Equal only to another key of this type with both ids the same; the ids are primitives,
		 * so the only null check needed is on the argument.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof TransitionOwnerFieldEntityKey)){
				return false;
			}
			TransitionOwnerFieldEntityKey passedEntityKey = (TransitionOwnerFieldEntityKey)object;
			if(this.transitionId != passedEntityKey.transitionId ){
				return false;
			}
			if(this.formComponentId != passedEntityKey.formComponentId ){
				return false;
			}
			return true;
		}

		public int hashCode(){
			return this.hashcode;
		}

		/**
		 * Renders as the two ids in brackets, for example [5,7].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";	
			sb.append(leftBrace);
			sb.append(transitionId);
			sb.append(comma);
			sb.append(formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	//End of EntityKey

	public Entity getCopy(EntityDataSet parentDataSet){
		// Builds the copy through the copy constructor, so only the ids carry over and the copy is
		// attached to the given data set.
		return new Transition_Owner_Field(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "Transition_Owner_Field";
	}


	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	//	 Prepares EntityKey of entity with help of values of pk fields.
	public EntityKey getPrimaryKey(){
		// Both ids must be non-null here, because the key constructor unboxes them to long; an
		// unset id throws NullPointerException.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.transitionId;
		pkValues[1] = this.formComponentId;
		return new TransitionOwnerFieldEntityKey(pkValues);
	}


	//Returns a row holding only the primary key values.
	public Row getRowWithPK(){
		// The row carries only the two key columns, so it identifies the record without holding
		// any other data.
		Row row = new Row("Transition_Owner_Field");
		row.set("TRANSITION_ID",this.transitionId);
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

/**
 * Returns the Criteria object created from primary key fields of the entity object.
 *
 * @return Criteria The criteria with primary key columns
 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TRANSITION_IDColumn = new Column("Transition_Owner_Field","TRANSITION_ID");
		// Each key column gets its own condition and the two are combined with and, so a record
		// must match both ids.
		pkCriteria = new Criteria(TRANSITION_IDColumn,this.transitionId,0);
		Column FORM_COMPONENT_IDColumn = new Column("Transition_Owner_Field","FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0));
		return pkCriteria;
	}

	/**
	 * Key column names in the same order that the key constructor and update(EntityRow) use;
	 * isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns = {"TRANSITION_ID",
		"FORM_COMPONENT_ID"};
	/**
	 * Nullable ids, where null means not yet set; equals, hashCode, writeExternal and
	 * updateRelations each handle null separately.
	 */
	private Long transitionId;
	private Long formComponentId;
	/**
	 * Referenced beans filled in by updateRelations; they are neither serialized nor compared in
	 * equals.
	 */
	private Manual_Transition transitionIdBean;
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is one of the two key columns, matched
	 * case-sensitively; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0; i< keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value for a key column name, or null both for an unknown name and for a column
	 * not yet set.
	 */
	public Object get(String columnName){
		if("TRANSITION_ID".equals(columnName)){
			return getTransitionId();
		}
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		return null;
	}

	public void setTransitionId(Long transitionId){
		this.transitionId=transitionId;
	}

/**
 * Returns the Long type object value of TRANSITION_ID field.
 *
 * @return Long Field value.
 */
	public Long getTransitionId(){
		return this.transitionId;
	}
	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}

/**
 * Returns the Long type object value of FORM_COMPONENT_ID field.
 *
 * @return Long Field value.
 */
	public Long getFormComponentId(){
		return this.formComponentId;
	}

	public void setTransitionIdBean(Manual_Transition transitionIdBean){
		this.transitionIdBean =  transitionIdBean;
	}

	public Manual_Transition getTransitionIdBean(){
		return transitionIdBean;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean =  formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}


	/**
	 * Combines the two equal predicates with allPredicate, so an entity matches only when both of
	 * its ids equal the given values.
	 */
	public static Predicate getPKPredicate(Long transitionId,Long formComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId),formComponentIdEqual(formComponentId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes;
	 * otherwise both ids are overwritten with what the row holds for those columns.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row != null){
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setTransitionId((Long)row.get("TRANSITION_ID"));
			setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));

		}
	}

	/**
	 * Columns are read by position, index 0 for TRANSITION_ID and 1 for FORM_COMPONENT_ID,
	 * matching the pkColumns order. When only some values are present, only those ids are set and
	 * the others keep their current values, so a partial row works as a patch.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setTransitionId((Long)row.get(0));
				setFormComponentId((Long)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setTransitionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setFormComponentId((Long)row.get(1));
				}

			}
		}
	}

	//Refresh initialization of all references which links the current bean to the other and vice-versa.
	public void updateRelations(){
		// Each reference is fetched through the data set's keyed lookup when the referenced column
		// is that entity's primary key, and otherwise through an equal predicate; parentDataSet
		// must be non-null whenever an id is set.
		Manual_Transition transitionOwnerFieldFk1Entity = null;
		if(this.transitionId != null){
			if(Manual_Transition.isPrimaryKey("TRANSITION_ID" )){
				Manual_Transition.ManualTransitionEntityKey key = new Manual_Transition.ManualTransitionEntityKey(this.transitionId);
				transitionOwnerFieldFk1Entity = (Manual_Transition)parentDataSet.getEntity("Manual_Transition",key);
			}
			else{
				BeanPredicate transitionOwnerFieldFk1Predicate = Manual_Transition.transitionIdEqual(this.transitionId);

				transitionOwnerFieldFk1Entity = (Manual_Transition)parentDataSet.getEntity(transitionOwnerFieldFk1Predicate);
			}
		}
		// When nothing is found, the current bean is left as it is and no relation index is
		// recorded; otherwise the data set also records this entity as pointing to the found one
		// through TRANSITION_ID.
		if(transitionOwnerFieldFk1Entity != null){
			setTransitionIdBean(transitionOwnerFieldFk1Entity);
			parentDataSet.updateRelationIndex(transitionOwnerFieldFk1Entity,this,"TRANSITION_ID");
		}
		// Same lookup as above, this time for the FORM_COMPONENT_ID reference to Form_Component.
		Form_Component transitionOwnerFieldFk2Entity = null;
		if(this.formComponentId != null){
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID" )){
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				transitionOwnerFieldFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else{
				BeanPredicate transitionOwnerFieldFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId);

				transitionOwnerFieldFk2Entity = (Form_Component)parentDataSet.getEntity(transitionOwnerFieldFk2Predicate);
			}
		}
		if(transitionOwnerFieldFk2Entity != null){
			setFormComponentIdBean(transitionOwnerFieldFk2Entity);
			parentDataSet.updateRelationIndex(transitionOwnerFieldFk2Entity,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	 * Operator codes match those the static predicate factories use: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range operators cast
	 * value to Long and the in operators cast it to Collection, so another type throws
	 * ClassCastException. An unknown column or any other code, such as 2, returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("TRANSITION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTransitionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTransitionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTransitionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTransitionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTransitionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTransitionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTransitionId(),(Collection)value);
			}	
		}
		else if("FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}	
		}
		return false;
	}

	/**
	 * Compares the two ids with null awareness: two null ids count as equal, while a null against
	 * a set value does not. Referenced beans and parentDataSet take no part in the comparison.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Transition_Owner_Field)){
			return false;
		}
		Transition_Owner_Field passedTransition_Owner_Field = (Transition_Owner_Field)object;
		boolean isPassedTransitionIdNull =  (passedTransition_Owner_Field.getTransitionId() == null);
		boolean isThisTransitionIdNull   =  (this.transitionId == null);
		if(!(isPassedTransitionIdNull || isThisTransitionIdNull)){
			if(!passedTransition_Owner_Field.getTransitionId().equals(this.transitionId)) {
				return false;
			}
		}
		else if(isPassedTransitionIdNull != isThisTransitionIdNull){
			return false;
		}
		boolean isPassedFormComponentIdNull =  (passedTransition_Owner_Field.getFormComponentId() == null);
		boolean isThisFormComponentIdNull   =  (this.formComponentId == null);
		if(!(isPassedFormComponentIdNull || isThisFormComponentIdNull)){
			if(!passedTransition_Owner_Field.getFormComponentId().equals(this.formComponentId)) {
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily: starting from -1 it adds the hash of each non-null id, so ids 5 and 7 give
	 * 11, and the result is stored in the field for later calls.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.transitionId != null){
				this.hashCode += this.transitionId.hashCode();
			}
			if(this.formComponentId != null){
				this.hashCode += this.formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as Transition_Owner_Field={TRANSITION_ID=5,FORM_COMPONENT_ID=7}; unset
	 * ids print as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append("}");
		return sb.toString();
	}


	// This method is for writing the bean to the external object output.
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each id is written as one marker byte, 0x70 when null or 0x73 followed by its eight-byte
		// value; readExternal depends on this exact order, with the transition id before the form
		// component id.
		if (this.transitionId == null){ 
			out.writeByte(0x70); 
		} else{
			out.writeByte(0x73);
			out.writeLong(this.transitionId);
		}
		if (this.formComponentId == null){ 
			out.writeByte(0x70); 
		} else{
			out.writeByte(0x73);
			out.writeLong(this.formComponentId);
		}

	}

	// This method is for initializing the bean from external object input.
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 0x70 means a long follows. A 0x70 marker leaves the field at its
		// current value instead of clearing it, and on a freshly constructed bean that value is
		// null.
		if (in.readByte()!= 0x70){
			this.transitionId = in.readLong();
		}
		if (in.readByte()!= 0x70){
			this.formComponentId = in.readLong();
		}
	}
/**
 ****************************************************************
 BeanPredicate utility methods for TRANSITION_ID 

*/

	public static BeanPredicate transitionIdEqual(Long transitionId){
		// Code 0 is the one evaluate treats as equality; the factories below use 1 and 4 to 9 the
		// same way, each matching its evaluate case.
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,0);
	}
	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,4);
	}
	public static BeanPredicate transitionIdGreaterThan(Long transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,5);
	}
	public static BeanPredicate transitionIdIn(List<Long> transitionId){
		// Takes a list of ids, and evaluate checks membership in it with code 8.
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,8);
	}
	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,6);
	}
	public static BeanPredicate transitionIdLessThan(Long transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,7);
	}
	public static BeanPredicate transitionIdNotEqual(Long transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,1);
	}
	public static BeanPredicate transitionIdNotIn(List<Long> transitionId){
		return new BeanPredicate("Transition_Owner_Field","TRANSITION_ID",transitionId,9);
	}
/**
 ****************************************************************
 BeanPredicate utility methods for FORM_COMPONENT_ID 

*/

	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,4);
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,5);
	}
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,6);
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,7);
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate("Transition_Owner_Field","FORM_COMPONENT_ID",formComponentId,9);
	}

/**
 ****************************************************************
 Join utility methods for TRANSITION_ID 

 */
	public static Join getTransitionIdJoin(int joinType){
		// Uses Manual_Transition as the base table and this table as the referenced one, joined on
		// TRANSITION_ID; the reversed variant swaps the two roles.
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		return new Join("Manual_Transition","Transition_Owner_Field",baseColumns,refColumns,joinType);	
	}
	public static Join getReversedTransitionIdJoin(int joinType){
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		return new Join("Transition_Owner_Field","Manual_Transition",baseColumns,refColumns,joinType);	
	}
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		// Aliases apply only when non-null and non-empty; otherwise each table is used under its
		// own name.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Manual_Transition", baseTableAlias):new com.adventnet.ds.query.Table("Manual_Transition");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Transition_Owner_Field", refTableAlias):new com.adventnet.ds.query.Table("Transition_Owner_Field");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		// This table becomes the base and Manual_Transition the referenced side, each with its
		// optional alias.
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Manual_Transition", refTableAlias):new com.adventnet.ds.query.Table("Manual_Transition");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Transition_Owner_Field", baseTableAlias):new com.adventnet.ds.query.Table("Transition_Owner_Field");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}

/**
 ****************************************************************
 Join utility methods for FORM_COMPONENT_ID 

 */
	public static Join getFormComponentIdJoin(int joinType){
		// Same pattern as the TRANSITION_ID joins, pairing Form_Component with this table on
		// FORM_COMPONENT_ID.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Transition_Owner_Field",baseColumns,refColumns,joinType);	
	}
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Transition_Owner_Field","Form_Component",baseColumns,refColumns,joinType);	
	}
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// An empty or null alias falls back to the plain table name, as in the TRANSITION_ID
		// variant.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", baseTableAlias):new com.adventnet.ds.query.Table("Form_Component");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Transition_Owner_Field", refTableAlias):new com.adventnet.ds.query.Table("Transition_Owner_Field");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", refTableAlias):new com.adventnet.ds.query.Table("Form_Component");
		// Reversed roles: this table is the base and Form_Component the referenced side.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Transition_Owner_Field", baseTableAlias):new com.adventnet.ds.query.Table("Transition_Owner_Field");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}
}
