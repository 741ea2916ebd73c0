/*
 * Maps one row of the Form_UkConstraint table, with its CONSTRAINT_ID and KEY_ID columns, to an
 * entity that belongs to a parent EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then looks up the matching Form_Constraint and Form_Key
 * entities in the same dataset, keeps them as beans and registers the links with the dataset.
 * Identity (equals, hashCode and the nested key) depends on constraintId alone. Static helpers
 * build predicates, criteria and joins using the numeric operator codes that evaluate interprets,
 * and the Externalizable methods write and read only the two ids.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Form_UkConstraint implements com.zoho.creator.entitymodel.Entity,Externalizable{
	static final long serialVersionUID = -662751302L;
	/**
	 * Cached hash; -1 means it has not been computed, or that constraintId was null when it was
	 * last asked for.
	 */
	private int hashCode = -1;
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	public  Form_UkConstraint(){
		hashCode = -1;
	}

	public  Form_UkConstraint(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		 this.parentDataSet = parentDataSet;
		 hashCode = -1;
	}
	
	/**
	 * Copies only the two ids from the source. The related beans stay null until updateRelations
	 * runs against the new parent dataset.
	 */
	public  Form_UkConstraint(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_UkConstraint form_UkConstraint){
	    this.parentDataSet = parentDataSet;
		 hashCode = -1;
		 constraintId = form_UkConstraint.getConstraintId();
		 keyId = form_UkConstraint.getKeyId();
		}
		
	/**
	 * Dataset lookup key built from constraintId alone. The hash is fixed at construction because
	 * the id is final.
	 */
	public static class FormUkConstraintEntityKey implements EntityKey{
		private final int hashCode;
		private final long constraintId;
		public FormUkConstraintEntityKey(long constraintId){
			this.constraintId  = constraintId;	
			this.hashCode = Long.hashCode(constraintId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			// Requires the exact same class, so a key of another entity type holding the same long
			// value never matches.
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			FormUkConstraintEntityKey passedEntityKey = (FormUkConstraintEntityKey)object;
			if(this.constraintId != passedEntityKey.constraintId){
				return false;
			}
			return true;
		}
		/**
		 * Gets the hash code for the key value passed.
		 * 
		 * @return hash code of the key value.  
		 */
		@Override
		public int hashCode() {
			return hashCode;
		}
		/**
		 * Gives the key value passed in a string format.
		 * 
		 * @return key value in String.  
		 */
		@Override
		public String toString(){
			// For example, constraintId 42 gives "[42]".
			return "["+constraintId+"]";
		}
	}
	/**
	 * Gets a copy of this Entity with the specified parent dataset.
	 * 
	 * @return copy of this Entity.  
	 */	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
	return new Form_UkConstraint(parentDataSet,this);
	}

	/**
	 * Gets the table name.
	 * 
	 * @return table name to which this entity gets saved.  
	 */	
	@Override
	public String getTableNameInDataBase(){
	return "Form_UkConstraint";
	}

	/**
	 * Gets the parent dataset.
	 * 
	 * @return parent dataset.   
	 */	
	@Override
	public EntityDataSet getParentDataSet(){
	return parentDataSet;
	}

	/**
	 * Sets the parent dataset.
	 * 
	 * @param parentDataSet  - parent dataset to be set.
	 */	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	}

	/**
	 * Gets the primary key value for this entity.
	 * 
	 * @return primary key value. 
	 */	
	@Override
	public EntityKey getPrimaryKey(){
	// A new key object is built on each call. constraintId must be set, because a null Long fails
	// when it is unboxed into the key's long parameter.
	return new FormUkConstraintEntityKey(constraintId);
	}

	/**
	 * Gets a row object with the primary key column set.
	 * 
	 * @return row with primary key set.  
	 */	
	@Override
	public Row getRowWithPK(){
	// The row carries only the primary key column, which is enough to identify the record without
	// touching KEY_ID.
	Row row = new Row("Form_UkConstraint");
	row.set("CONSTRAINT_ID",constraintId);
	return row;
	}

	/**
	 * Returns the criteria object with the primary key column set.
	 * 
	 * @return criteria with primary key set.  
	 */	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria= null;
		Column CONSTRAINT_IDColumn = new Column("Form_UkConstraint", "CONSTRAINT_ID");
		// Operator code 0 is the same code that constraintIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(CONSTRAINT_IDColumn, constraintId, 0);
		return pkCriteria;
	}
/**
 * Single-column primary key, also read by isPrimaryKey.
 */
private static String[] pkColumns = {"CONSTRAINT_ID"};
/**
 * Holds the CONSTRAINT_ID value and is the only field used for identity, hashing and the primary
 * key.
 */
private java.lang.Long constraintId;
private java.lang.Long keyId;
/**
 * Resolved Form_Constraint entity. It is set by updateRelations and is not serialized.
 */
private com.zoho.creator.entitymodel.appcreator.Form_Constraint constraintIdBean;
private com.zoho.creator.entitymodel.appcreator.Form_Key keyIdBean;

/**
 * Returns the shared static array itself, so changing its contents changes what isPrimaryKey
 * checks.
 */
public static String[] getPKColumnDetails() {
	return pkColumns;
}public static boolean isPrimaryKey(String... keys){
	for(int i=0;i<keys.length;i++){
		if(!ArrayUtils.contains(pkColumns, keys[i])){
			return false;
		}
	}
	return true;
}

/**
 * Gets the value of the field for the passed column's name.
 * 
 * @param  columnName - name of the column.
 * @return value of the column. 
 */
   @Override
   public Object get(String columnName){
	// Column names are matched exactly and case-sensitively. Any name other than the two columns
	// yields null.
	if("CONSTRAINT_ID".equals(columnName)){
	    return getConstraintId();
		}
	if("KEY_ID".equals(columnName)){
	    return getKeyId();
		}
		return null;
	}

public void setConstraintId(java.lang.Long constraintId){
this.constraintId = constraintId;
}

public java.lang.Long getConstraintId(){
return constraintId;
}

public void setKeyId(java.lang.Long keyId){
this.keyId = keyId;
}

public java.lang.Long getKeyId(){
return keyId;
}

public void setConstraintIdBean(com.zoho.creator.entitymodel.appcreator.Form_Constraint ukConstraintFkEntity){
this.constraintIdBean = ukConstraintFkEntity;
}

public com.zoho.creator.entitymodel.appcreator.Form_Constraint getConstraintIdBean(){
return constraintIdBean;
}

public void setKeyIdBean(com.zoho.creator.entitymodel.appcreator.Form_Key ukConstraintFk1Entity){
this.keyIdBean = ukConstraintFk1Entity;
}

public com.zoho.creator.entitymodel.appcreator.Form_Key getKeyIdBean(){
return keyIdBean;
}
public static Predicate getPKPredicate(java.lang.Long constraintId){
	// Wraps a single equality predicate, so the result matches the same entities as
	// constraintIdEqual alone.
	return PredicateUtils.allPredicate(new Predicate[]{constraintIdEqual( constraintId)});
}

/**
 * Updates the fields of this entity with values from the passed row.
 * 
 * @param row - row with values to be updated.  
 */
@Override
public void update(Row row) throws DataAccessException,IllegalArgumentException{
	if(row == null)
	return;
	// Compares against the row's original table name. A row from any other table is rejected
	// before any field changes.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
	throw new IllegalArgumentException("Tablenames do not match");
	}
	// Both fields are assigned on every call, unlike the EntityRow version. A value that is not a
	// Long makes the cast throw.
	setConstraintId((java.lang.Long)row.get("CONSTRAINT_ID"));
	setKeyId((java.lang.Long)row.get("KEY_ID"));
}

/**
 * Updates the fields of this entity with values from the passed EntityRow.
 * 
 * @param row  - EntityRow with values to be updated.
 */
@Override
public void update(EntityRow row) throws SQLException{
	if(row == null){
		return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Table names do not match");
	}
	// Positions are fixed: index 0 is CONSTRAINT_ID and index 1 is KEY_ID.
	if(row.allColumnValuesPresent()){
		setConstraintId((java.lang.Long)row.get(0));
		setKeyId((java.lang.Long)row.get(1));
	}
	else{
		// For a partial row, only present columns overwrite fields, so a row carrying only index 1
		// leaves the current constraintId untouched.
		if(row.isColumnValuePresent(0)){
			setConstraintId((java.lang.Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setKeyId((java.lang.Long)row.get(1));
		}
	}
}
	@Override
	public void updateRelations(){
 		 // Resolves each foreign id in turn. A null id or a failed lookup leaves the existing bean
 		 // as it is rather than clearing it.
 		 Form_Constraint formUkconstraintFkEntity = null;
			if(this.constraintId != null){
				// If CONSTRAINT_ID is Form_Constraint's primary key, the direct keyed lookup is
				// used. Otherwise the dataset is searched with an equality predicate.
				if(Form_Constraint.isPrimaryKey("CONSTRAINT_ID")){
					Form_Constraint.FormConstraintEntityKey key = new Form_Constraint.FormConstraintEntityKey(this.constraintId);
					formUkconstraintFkEntity = (com.zoho.creator.entitymodel.appcreator.Form_Constraint)parentDataSet.getEntity("Form_Constraint", key);
				}else{
					BeanPredicate formUkconstraintFkPredicate = Form_Constraint.constraintIdEqual(this.constraintId);
					formUkconstraintFkEntity = (com.zoho.creator.entitymodel.appcreator.Form_Constraint)parentDataSet.getEntity(formUkconstraintFkPredicate);
				}	
			}
			if(formUkconstraintFkEntity != null){
				this.setConstraintIdBean(formUkconstraintFkEntity);
				// Records the link under the column name so the dataset can find this entity from
				// the related Form_Constraint.
				parentDataSet.updateRelationIndex(formUkconstraintFkEntity,this,"CONSTRAINT_ID");
			}
			Form_Key formUkconstraintFk1Entity = null;
			// Same two-way lookup as above, this time against Form_Key using KEY_ID.
			if(this.keyId != null){
				if(Form_Key.isPrimaryKey("KEY_ID")){
					Form_Key.FormKeyEntityKey key = new Form_Key.FormKeyEntityKey(this.keyId);
					formUkconstraintFk1Entity = (com.zoho.creator.entitymodel.appcreator.Form_Key)parentDataSet.getEntity("Form_Key", key);
				}else{
					BeanPredicate formUkconstraintFk1Predicate = Form_Key.keyIdEqual(this.keyId);
					formUkconstraintFk1Entity = (com.zoho.creator.entitymodel.appcreator.Form_Key)parentDataSet.getEntity(formUkconstraintFk1Predicate);
				}	
			}
			if(formUkconstraintFk1Entity != null){
				this.setKeyIdBean(formUkconstraintFk1Entity);
				parentDataSet.updateRelationIndex(formUkconstraintFk1Entity,this,"KEY_ID");
			}
	}

/**
 * Evaluates the predicate with the value for the passed column name.
 * 
 * @param columnName - name of the column.
 * @param value - object whose value is compared.
 * @param operator - condition on the value.  
 */
   @Override
   public boolean evaluate(String columnName,Object value,int operator){
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("CONSTRAINT_ID".equals(columnName)){
			// Codes 2 and 3, and any code not listed, fall to the default and give false.
			switch(operator){
				case 0 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getConstraintId(), value);
				}
				case 1 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getConstraintId(), value);
				}
				case 4 : {
					// Range codes cast value to Long and the in codes cast it to Collection, so a
					// value of another type throws ClassCastException.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getConstraintId(), (java.lang.Long)value);
				}
				case 5 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getConstraintId(), (java.lang.Long)value);
				}
				case 6 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getConstraintId(), (java.lang.Long)value);
				}
				case 7 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getConstraintId(), (java.lang.Long)value);
				}
				case 8 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getConstraintId(), (java.util.Collection)value);
				}
				case 9 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getConstraintId(), (java.util.Collection)value);
				}
				default :{
					return false;
				}
			}
		}else if("KEY_ID".equals(columnName)){
			switch(operator){
				case 0 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getKeyId(), value);
				}
				case 1 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getKeyId(), value);
				}
				case 4 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getKeyId(), (java.lang.Long)value);
				}
				case 5 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getKeyId(), (java.lang.Long)value);
				}
				case 6 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getKeyId(), (java.lang.Long)value);
				}
				case 7 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getKeyId(), (java.lang.Long)value);
				}
				case 8 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getKeyId(), (java.util.Collection)value);
				}
				case 9 : {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getKeyId(), (java.util.Collection)value);
				}
				default :{
					return false;
				}
			}
		}
		// Reached only for a column name other than CONSTRAINT_ID or KEY_ID.
		return false;	}
/**
 * Compares this class's object with the passed object for equality.
 * 
 * @param object - object to compare with.
 * @return true if the other object is equal to this object, false otherwise.  
 */
   @Override
	public boolean equals(Object object){
		if(object == null)
		return false;
		if(this == object)
		return true;
		// Uses instanceof, so an instance of a subclass can also compare equal.
		if(!(object instanceof Form_UkConstraint)){
			return false;
		}
// Only constraintId is compared and keyId is ignored. Two entities whose ids are both null are
// equal, and one null id against a non-null id is unequal.
Form_UkConstraint passedForm_UkConstraint = (Form_UkConstraint)object;		boolean isPassedConstraintIdNull = passedForm_UkConstraint.getConstraintId() == null;		boolean isThisConstraintIdNull = this.constraintId == null;		if(!isPassedConstraintIdNull && !isThisConstraintIdNull)		{			if(!passedForm_UkConstraint.getConstraintId().equals(this.constraintId))			{				return false;			}		}		else if(isPassedConstraintIdNull != isThisConstraintIdNull)		{				return false;		}		return true;	}


	/**
	 * Gets the hash code for this entity. The hash code is calculated using the values in primary key column.
	 * 
	 * @return hash code of this entity.  
	 */
	   @Override
		public int hashCode(){
		// Computed once as -1 + constraintId.hashCode(), so constraintId 5 gives 4. Because it is
		// cached, later changes to constraintId do not change the value returned. A null id
		// returns -1, which matches equals treating two null ids as equal.
		if((hashCode == -1) && constraintId != null){
			hashCode = hashCode + constraintId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Gives the string representation of this entity in a key-value format along with the table name.
	 * 
	 * @return string representation of this entity.  
	 */
	   @Override
	public String toString(){
			// Output has the form Form_UkConstraint={CONSTRAINT_ID=7,KEY_ID=null}, with null ids
			// printed as "null".
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
	 sb.append("CONSTRAINT_ID");
	 sb.append(equal);
	 sb.append(getConstraintId());
	 sb.append(comma);
	 sb.append("KEY_ID");
	 sb.append(equal);
	 sb.append(getKeyId());
			sb.append("}");
	 return sb.toString();
		}
	
	/**
	 * Saves the fields value in an external object output.
	 * 
	 * @param out - object output.
	 */
	   @Override
		public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte: 'p' means null, and 's' is followed by the
		// 8-byte long. The order, constraintId then keyId, must match readExternal. The parent
		// dataset, beans and cached hash are not written.
		if(constraintId == null){
				out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(constraintId);
		}
		if(keyId == null){
				out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(keyId);
		}
		}

		/**
		 * Reads the fields value from an external object input and saves it.
		 * 
		 * @param in - object input.
		 */
		   @Override
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
	 // Any marker other than 'p' is read as "value follows". On a 'p' marker the field is left
	 // untouched, so it stays null on an instance made by the no-argument constructor.
	 if(in.readByte() != 'p'){
	 	constraintId = in.readLong();
	 }
	 if(in.readByte() != 'p'){
	 	keyId = in.readLong();
	 }
		}
	/**
	 * Operator codes follow the mapping in evaluate: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
	 * in, 9 not in.
	 */
	public static BeanPredicate constraintIdEqual(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,0);
	}
	public static BeanPredicate constraintIdGreaterThanOrEqual(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,4);
	}
	public static BeanPredicate constraintIdGreaterThan(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,5);
	}
	/**
	 * Codes 8 and 9 take the whole list as the value, which evaluate treats as a Collection.
	 */
	public static BeanPredicate constraintIdIn(java.util.List<java.lang.Long> constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,8);
	}
	public static BeanPredicate constraintIdLessThanOrEqual(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,6);
	}
	public static BeanPredicate constraintIdLessThan(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,7);
	}
	public static BeanPredicate constraintIdNotEqual(java.lang.Long constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,1);
	}
	public static BeanPredicate constraintIdNotIn(java.util.List<java.lang.Long> constraintId){
		return new BeanPredicate("Form_UkConstraint", "CONSTRAINT_ID",constraintId,9);
	}
	public static BeanPredicate keyIdEqual(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,0);
	}
	public static BeanPredicate keyIdGreaterThanOrEqual(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,4);
	}
	public static BeanPredicate keyIdGreaterThan(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,5);
	}
	public static BeanPredicate keyIdIn(java.util.List<java.lang.Long> keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,8);
	}
	public static BeanPredicate keyIdLessThanOrEqual(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,6);
	}
	public static BeanPredicate keyIdLessThan(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,7);
	}
	public static BeanPredicate keyIdNotEqual(java.lang.Long keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,1);
	}
	public static BeanPredicate keyIdNotIn(java.util.List<java.lang.Long> keyId){
		return new BeanPredicate("Form_UkConstraint", "KEY_ID",keyId,9);
	}
	/**
	 * Joins Form_Constraint as the base table to Form_UkConstraint on the same-named CONSTRAINT_ID
	 * column.
	 */
	public static Join getConstraintIdJoin(int joinType){
		String[] baseColumns = {"CONSTRAINT_ID"};
		String[] refColumns = {"CONSTRAINT_ID"};
		return new Join("Form_Constraint", "Form_UkConstraint", baseColumns,refColumns, joinType);
	}
		/**
		 * Same join with the tables swapped, so Form_UkConstraint is the base table.
		 */
		public static Join getReversedConstraintIdJoin(int joinType){
		String[] refColumns = {"CONSTRAINT_ID"};
		String[] baseColumns = {"CONSTRAINT_ID"};
		return new Join("Form_UkConstraint", "Form_Constraint", baseColumns,refColumns, joinType);
	}
	public static Join getConstraintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"CONSTRAINT_ID"};
		String[] refColumns = {"CONSTRAINT_ID"};
		// A null or empty alias gives an unaliased Table, so callers can alias either side
		// independently.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )?new Table("Form_Constraint",baseTableAlias):new Table("Form_Constraint");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )?new Table("Form_UkConstraint",refTableAlias):new Table("Form_UkConstraint");
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}
		public static Join getReversedConstraintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"CONSTRAINT_ID"};
		String[] baseColumns = {"CONSTRAINT_ID"};
		// The aliases follow the tables: baseTableAlias applies to Form_UkConstraint and
		// refTableAlias to Form_Constraint.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )?new Table("Form_Constraint",refTableAlias):new Table("Form_Constraint");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )?new Table("Form_UkConstraint",baseTableAlias):new Table("Form_UkConstraint");
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}
	public static Join getKeyIdJoin(int joinType){
		String[] baseColumns = {"KEY_ID"};
		String[] refColumns = {"KEY_ID"};
		// Joins Form_Key as the base table to Form_UkConstraint on KEY_ID.
		return new Join("Form_Key", "Form_UkConstraint", baseColumns,refColumns, joinType);
	}
		public static Join getReversedKeyIdJoin(int joinType){
		String[] refColumns = {"KEY_ID"};
		String[] baseColumns = {"KEY_ID"};
		// Reversed form of the KEY_ID join, with Form_UkConstraint as the base table.
		return new Join("Form_UkConstraint", "Form_Key", baseColumns,refColumns, joinType);
	}
	public static Join getKeyIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"KEY_ID"};
		String[] refColumns = {"KEY_ID"};
		// A null or empty alias gives an unaliased Table, as in the CONSTRAINT_ID join.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )?new Table("Form_Key",baseTableAlias):new Table("Form_Key");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )?new Table("Form_UkConstraint",refTableAlias):new Table("Form_UkConstraint");
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}
		public static Join getReversedKeyIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"KEY_ID"};
		String[] baseColumns = {"KEY_ID"};
		// In this reversed form, refTableAlias names Form_Key and baseTableAlias names
		// Form_UkConstraint.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )?new Table("Form_Key",refTableAlias):new Table("Form_Key");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )?new Table("Form_UkConstraint",baseTableAlias):new Table("Form_UkConstraint");
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}
}
