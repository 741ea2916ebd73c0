/*
 * Maps one row of the Form_Not_Null_Constraint table to an object that holds a constraint id,
 * which is also its only key column, and a form component id. Rows come in through update(Row) or
 * update(EntityRow), then updateRelations uses the parent data set to resolve both ids to
 * Form_Constraint and Form_Component beans and record those links. Equality, hashing and the
 * nested key class all use the constraint id alone. The static factories build BeanPredicates and
 * Joins over the two columns; evaluate applies the same operator codes the predicates carry, and
 * writeExternal/readExternal move both ids through a marker-byte stream.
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

/**
 * Only the two id columns are state that gets copied or serialized; the parent data set and the
 * two resolved beans are held in memory only.
 */
public class Form_Not_Null_Constraint implements Entity, Externalizable{
	static final long serialVersionUID = 1024480674L;
	/**
	 * Cached hash, with -1 meaning "not yet computed"; hashCode() fills it on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up related beans through it, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Form_Not_Null_Constraint(){
		hashCode = -1;
	}
	public Form_Not_Null_Constraint(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

		/**
		 * Copies just the two ids into a new entity owned by the given data set; the resolved
		 * beans stay null until updateRelations runs on the copy.
		 */
		public Form_Not_Null_Constraint(EntityDataSet parentDataSet, Form_Not_Null_Constraint entity){
			Form_Not_Null_Constraint formNotNullConstraint=(Form_Not_Null_Constraint)entity;
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			this.constraintId = formNotNullConstraint.getConstraintId();
			this.formComponentId = formNotNullConstraint.getFormComponentId();
		}

	/**
	 * Lookup key holding only the constraint id, matching the single entry in pkColumns; its hash
	 * is computed once in the constructor because the id is final.
	 */
	public static class FormNotNullConstraintEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long constraintId ;

		public FormNotNullConstraintEntityKey(long constraintId){
			this.constraintId = constraintId ;
			hashCode = Long.hashCode(this.constraintId);
		}

		@Override
        public boolean equals(Object object) {
            if (this == object)
                return true;
            // Requires the exact same class, so a subclass key with the same id is not equal.
            if (object == null || getClass() != object.getClass())
                return false;
            FormNotNullConstraintEntityKey passedEntityKey = (FormNotNullConstraintEntityKey) object;
				if(this.constraintId != passedEntityKey.constraintId)
					return false;
            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.constraintId);
			sb.append("]");
            return sb.toString();
        }
	}

	/**
	 * The copy is attached to the passed data set, not to this entity's own one.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){

		return new Form_Not_Null_Constraint(parentDataSet,this);


	}

	public String getTableNameInDataBase(){
		return "Form_Not_Null_Constraint" ;

	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * A new key object is built on each call; two keys for the same id are equal and hash alike,
	 * so they find the same entry.
	 */
	@Override
    public Entity.EntityKey getPrimaryKey() {
        return new FormNotNullConstraintEntityKey(this.constraintId);
    }

	@Override
    public Row getRowWithPK() {
        Row row = new Row("Form_Not_Null_Constraint");
		row.set("CONSTRAINT_ID",this.constraintId);
        return row;
    }

	/**
	 * Matches the CONSTRAINT_ID column against this entity's current id.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column CONSTRAINT_IDColumn = new Column("Form_Not_Null_Constraint","CONSTRAINT_ID");
		pkCriteria = new Criteria( CONSTRAINT_IDColumn, this.constraintId, 0 );
		return pkCriteria;
	}


	/**
	 * Key column names, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String pkColumns[] ={"CONSTRAINT_ID"} ; 
	private Long constraintId;
	private Long formComponentId;
	private Form_Constraint constraintIdBean;
	private Form_Component formComponentIdBean;
	public static String[] getPKColumnDetails() {
		return Form_Not_Null_Constraint.pkColumns;
	}

	/**
	 * True only if every name given is a key column: isPrimaryKey("CONSTRAINT_ID") is true, while
	 * adding "FORM_COMPONENT_ID" makes it false. Called with no names, the loop never runs and it
	 * returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(ArrayUtils.contains(Form_Not_Null_Constraint.pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name also returns null, so null here can mean either an unset id or a name
	 * this table lacks.
	 */
	public Object get(String columnName)
	{
		if("CONSTRAINT_ID".equals(columnName))
		{
			return this.getConstraintId();
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}

		return null;
	}
	public void setConstraintId(Long constraintId){
		this.constraintId= constraintId;
	}

	public Long getConstraintId(){
		return this.constraintId;
	}

	public void setFormComponentId(Long formComponentId){
		this.formComponentId= formComponentId;
	}

	public Long getFormComponentId(){
		return this.formComponentId;
	}

	public void setConstraintIdBean(Form_Constraint constraintIdBean){
		this.constraintIdBean=constraintIdBean;
	}

	public Form_Constraint getConstraintIdBean(){
		return this.constraintIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, which matches when that one
	 * predicate does.
	 */
	public static Predicate getPKPredicate(Long constraintId){
		Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{constraintIdEqual(constraintId)});
		return predicate;
	}

	/**
	 * A null row is ignored and leaves the entity unchanged.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if(row == null ){
			return;
		}

		// Compares against the row's original table name, so a row from another table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten, including with null; a value that is not a Long fails the
		// cast with a ClassCastException.
		setConstraintId((Long)row.get("CONSTRAINT_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));

	}

	/**
	 * Reads columns by position, with 0 as CONSTRAINT_ID and 1 as FORM_COMPONENT_ID, the same
	 * order get and toString use.
	 */
	public void update(EntityRow row) throws SQLException{

		if(row == null ){
			return;
		}

		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		// When the row is partial, only the positions actually present are applied, and the other
		// field keeps its earlier value; for example, a row with just position 1 changes only
		// formComponentId.
		if(row.allColumnValuesPresent()) {
			setConstraintId((Long)row.get(0));
			setFormComponentId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0)){
				setConstraintId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setFormComponentId((Long)row.get(1));
			}
		}
	}

	/**
	 * For each non-null id, finds the matching bean in the parent data set and records the link
	 * under that column's name; a null id or a failed lookup leaves the bean field as it was.
	 */
	public void updateRelations(){
		Form_Constraint formNotNullConstraintFkEntity = null;
		if(this.constraintId != null){
			// If CONSTRAINT_ID is Form_Constraint's key, a direct key lookup is used; otherwise
			// the set is searched with an equality predicate on that column.
			if(Form_Constraint.isPrimaryKey("CONSTRAINT_ID")){
				Form_Constraint.FormConstraintEntityKey key = new Form_Constraint.FormConstraintEntityKey(this.constraintId);
				formNotNullConstraintFkEntity = (Form_Constraint)parentDataSet.getEntity("Form_Constraint", key);
			}
			else{
				BeanPredicate formNotNullConstraintFkPredicate = Form_Constraint.constraintIdEqual(this.constraintId);
				formNotNullConstraintFkEntity = (Form_Constraint)parentDataSet.getEntity(formNotNullConstraintFkPredicate);
			}
		}
		// The relation index is updated only when a bean was found, so this entity is linked only
		// to beans that exist in the set.
		if(formNotNullConstraintFkEntity != null){
			setConstraintIdBean(formNotNullConstraintFkEntity);
			parentDataSet.updateRelationIndex(formNotNullConstraintFkEntity,this,"CONSTRAINT_ID");
		}

		// Same resolve-and-index steps as above, for the form component link.
		Form_Component formNotNullConstraintFk2Entity = null;
		if(this.formComponentId != null){
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				formNotNullConstraintFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else{
				BeanPredicate formNotNullConstraintFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				formNotNullConstraintFk2Entity = (Form_Component)parentDataSet.getEntity(formNotNullConstraintFk2Predicate);
			}
		}
		if(formNotNullConstraintFk2Entity != null){
			setFormComponentIdBean(formNotNullConstraintFk2Entity);
			parentDataSet.updateRelationIndex(formNotNullConstraintFk2Entity,this,"FORM_COMPONENT_ID");
		}

	}

	/**
	 * Tests one column of this entity against a value for the operator code given; an unknown
	 * column name returns false.
	 */
	public boolean evaluate(String columnName , Object value , int operator ) {
		if("CONSTRAINT_ID".equals(columnName))
		{
			// Codes 0, 1 and 4 to 9 are handled here, matching the codes the static predicate
			// factories below pass; codes 2, 3 and any others fall through to false. Ordering
			// codes cast the value to Long and codes 8 and 9 cast it to a Collection, so a value
			// of another type throws ClassCastException.
			switch(operator)
			{
				case 0 : 
				{
					return BeanPredicateUtil.equal( this.getConstraintId() , value );
				}
				case 1 : 
				{
					return BeanPredicateUtil.notEqual( this.getConstraintId(), value );
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getConstraintId(), (Long)value );
				}
				case 5 : 
				{
					return BeanPredicateUtil.greaterThan( this.getConstraintId(), (Long)value );
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getConstraintId(), (Long)value );
				}
				case 7 : 
				{
					return BeanPredicateUtil.lessThan( this.getConstraintId(), (Long)value );
				}
				case 8 : 
				{
					return BeanPredicateUtil.in( this.getConstraintId(), (Collection)value );
				}
				case 9 : 
				{
					return BeanPredicateUtil.notIn( this.getConstraintId(), (Collection)value );
				}
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : 
				{
					return BeanPredicateUtil.equal( this.getFormComponentId() , value );
				}
				case 1 : 
				{
					return BeanPredicateUtil.notEqual( this.getFormComponentId(), value );
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getFormComponentId(), (Long)value );
				}
				case 5 : 
				{
					return BeanPredicateUtil.greaterThan( this.getFormComponentId(), (Long)value );
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getFormComponentId(), (Long)value );
				}
				case 7 : 
				{
					return BeanPredicateUtil.lessThan( this.getFormComponentId(), (Long)value );
				}
				case 8 : 
				{
					return BeanPredicateUtil.in( this.getFormComponentId(), (Collection)value );
				}
				case 9 : 
				{
					return BeanPredicateUtil.notIn( this.getFormComponentId(), (Collection)value );
				}
			}
		}

		// Reached for an unknown column or an operator code with no case.
		return false;
	}

	/**
	 * Two entities are equal when their constraint ids are equal or both null; formComponentId and
	 * the beans are not compared.
	 */
	@Override
    public boolean equals(Object object) {
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Form_Not_Null_Constraint))
		{
			return false;
		}
		Form_Not_Null_Constraint passedForm_Not_Null_Constraint = (Form_Not_Null_Constraint)object;

		// Null flags let the case where both ids are null count as equal without calling equals on
		// a null.
		boolean isPassedConstraintIdNullBoolean = passedForm_Not_Null_Constraint.getConstraintId()==null;
		boolean isThisConstraintIdNullBoolean = this.constraintId == null;
		if(!isPassedConstraintIdNullBoolean && !isThisConstraintIdNullBoolean ){
			if(!passedForm_Not_Null_Constraint.getConstraintId().equals(this.constraintId))
			{
				return false;
			}
		}
		else if(isPassedConstraintIdNullBoolean != isThisConstraintIdNullBoolean)
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash is derived from constraintId alone, so equal entities hash alike. It starts at -1,
	 * and the first call adds the id's hash: id 7 gives -1 + 7 = 6, which is cached and returned
	 * from then on. With a null id, or id 0, whose hash is 0, the result stays -1, so it is
	 * recomputed on every call.
	 */
	@Override
	public int hashCode(){
		// Once a value other than -1 is stored, later changes to constraintId do not change the
		// hash.
		if(this.hashCode == -1){
			if(constraintId != null){
				this.hashCode += constraintId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
    public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONSTRAINT_ID");
		sb.append(equal);
		sb.append(this.getConstraintId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	// Each column is prefixed by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		// Column order on the stream is fixed: constraintId, then formComponentId. For example, id
		// 5 with a null component id writes 's', the 8 bytes of 5, then 'p', 10 bytes in total.
		if(constraintId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(constraintId);
		}

		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}

	}

	/**
	 * Must read in the same order writeExternal wrote; fields marked 'p' are left as they were,
	 * which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		// Any byte other than 'p' is taken to mean that an 8-byte long follows.
		if(in.readByte() != 'p')
		{
			this.constraintId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.formComponentId = in.readLong();
		}

	}

	/**
	 * Each factory pairs this table, a column name and an operator code: 0 for equal, 1 for not
	 * equal, 4 to 7 for the order comparisons, 8 for in, 9 for not in. evaluate handles the same
	 * codes for each column.
	 */
	public static BeanPredicate constraintIdEqual(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 0 );
	}
	public static BeanPredicate constraintIdGreaterThanOrEqual(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 4 );
	}
	public static BeanPredicate constraintIdGreaterThan(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 5 );
	}
	public static BeanPredicate constraintIdIn(List<Long> constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 8 );
	}
	public static BeanPredicate constraintIdLessThanOrEqual(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 6 );
	}
	public static BeanPredicate constraintIdLessThan(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 7 );
	}
	public static BeanPredicate constraintIdNotEqual(Long constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 1 );
	}
	public static BeanPredicate constraintIdNotIn(List<Long> constraintId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "CONSTRAINT_ID" , constraintId , 9 );
	}

	/**
	 * Same operator codes as the constraint id factories, applied to FORM_COMPONENT_ID.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 0 );
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 4 );
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 5 );
	}
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 8 );
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 6 );
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 7 );
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 1 );
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Not_Null_Constraint" , "FORM_COMPONENT_ID" , formComponentId , 9 );
	}
	/**
	 * Form_Constraint is the base table and this table the referenced one, joined on CONSTRAINT_ID
	 * in both.
	 */
	public static Join getConstraintIdJoin(int joinType)
	{
		String baseTableColumns[] = {"CONSTRAINT_ID"};
		String refTableColumns[] = {"CONSTRAINT_ID"};
		return new Join("Form_Constraint","Form_Not_Null_Constraint",baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Same column pair with the two tables swapped, so this table becomes the base.
	 */
	public static Join getReversedConstraintIdJoin(int joinType)
	{
		String baseTableColumns[] = {"CONSTRAINT_ID"};
		String refTableColumns[] = {"CONSTRAINT_ID"};
		return new Join("Form_Not_Null_Constraint","Form_Constraint",baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the table's plain name, so callers can alias one side
	 * only.
	 */
	public static Join getConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = {"CONSTRAINT_ID"};
		String refTableColumns[] = {"CONSTRAINT_ID"};
		// The alias fallback is applied to each side separately before the Join is built.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Constraint", baseTableAlias) : new Table("Form_Constraint");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Not_Null_Constraint", refTableAlias) : new Table("Form_Not_Null_Constraint");
		return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = {"CONSTRAINT_ID"};
		String refTableColumns[] = {"CONSTRAINT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Constraint", refTableAlias) : new Table("Form_Constraint");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Not_Null_Constraint", baseTableAlias) : new Table("Form_Not_Null_Constraint");
		return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Links Form_Component, as base, to this table on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String baseTableColumns[] = {"FORM_COMPONENT_ID"};
		String refTableColumns[] = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_Not_Null_Constraint",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String baseTableColumns[] = {"FORM_COMPONENT_ID"};
		String refTableColumns[] = {"FORM_COMPONENT_ID"};
		return new Join("Form_Not_Null_Constraint","Form_Component",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = {"FORM_COMPONENT_ID"};
		String refTableColumns[] = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Not_Null_Constraint", refTableAlias) : new Table("Form_Not_Null_Constraint");
		return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Reversed form with optional aliases: this table is the base, Form_Component is referenced,
	 * and an empty or null alias gives the unaliased table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = {"FORM_COMPONENT_ID"};
		String refTableColumns[] = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Not_Null_Constraint", baseTableAlias) : new Table("Form_Not_Null_Constraint");
		return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
	}

}
