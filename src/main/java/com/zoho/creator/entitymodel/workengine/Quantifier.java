/*
 * Maps one row of the Quantifier table, keyed by its single PARENT_EXPR_ID column, to an entity
 * held in an EntityDataSet. Values come in through update, from either a persistence Row or an
 * EntityRow. After that, updateRelations asks the owning data set for the matching
 * Parent_Class_Expr entity and links the two. Static helpers build BeanPredicate filters, Criteria
 * and Join objects on the same column, and evaluate tests those predicates against an instance.
 * Equality, hashing, the string form and Externalizable serialization all depend only on the id;
 * neither the data set link nor the related bean is carried by them.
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
 * This class represents the Entity class for {@link Quantifier} table.
 *
 * It provides methods to access the values of the various fields of the entity.It also provides a means to get the object corresponding to an entity referenced from this entity.
 *
 * @see EntityDataSet
 * @see Entity
 */
public class Quantifier implements Entity,Externalizable {
	
	static final long serialVersionUID = -990401246L;
	
	
	
	/**
	 * Holds the lazily computed hash, with -1 meaning that it has not been computed yet.
	 */
	private int hashCode  = -1;
	
	private EntityDataSet parentDataSet;
	
	public Quantifier() {
		super();
		
	}

	public Quantifier(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the id, so the copy has no Parent_Class_Expr bean until updateRelations runs
	 * against the new data set.
	 */
	public Quantifier(EntityDataSet parentDataSet, Quantifier source) {
		this.parentDataSet = parentDataSet;
		this.parentExprId = source.getParentExprId();
	}

	

	/**
	 * Lookup key for a Quantifier inside an EntityDataSet. It wraps the id as a primitive long, so
	 * it cannot be built from a null id.
	 */
	public static class QuantifierEntityKey implements EntityKey {
		
		private final long parentExprId;
		/**
		 * Computed once in the constructor; this is safe because parentExprId is final.
		 */
		private final int hashCode;

		public QuantifierEntityKey(long parentExprId) {
			this.parentExprId = parentExprId;
			this.hashCode = Long.hashCode(parentExprId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object)
				return true;
			// The exact-class check means that a key of any other EntityKey type is never equal,
			// even when it holds the same number.
			if(object == null || getClass() != object.getClass())
				return false;
			QuantifierEntityKey passedEntityKey = (QuantifierEntityKey) object;
			if(parentExprId != passedEntityKey.parentExprId)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(parentExprId);
			builder.append("]");
			return builder.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Quantifier(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Quantifier";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes parentExprId, so calling this while the id is still null throws a
		// NullPointerException.
		return new QuantifierEntityKey(parentExprId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Quantifier");
		row.set("PARENT_EXPR_ID",parentExprId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria criteria = null;
		Column PARENT_EXPR_IDColumn = new Column("Quantifier", "PARENT_EXPR_ID");
		// The trailing 0 is the same equal code that evaluate and parentExprIdEqual use, so this
		// matches the single row with this id.
		criteria = new Criteria(PARENT_EXPR_IDColumn, parentExprId, 0);

		return criteria;
	}
	
	
	private static String[] pkColumns = {"PARENT_EXPR_ID"};

	
	private Long parentExprId;
	
	private Parent_Class_Expr parentExprIdBean;
		
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column. For example, ("PARENT_EXPR_ID")
	 * gives true, while ("PARENT_EXPR_ID", "X") gives false. Calling it with no arguments skips
	 * the loop and returns true.
	 */
	public static boolean isPrimaryKey(String ... fields){
		for(int i=0;i<fields.length;i++){
			if(!ArrayUtils.contains(pkColumns, fields[i])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String field) {
		 // Any other field name gives null, which looks the same as a null id.
		 if("PARENT_EXPR_ID".equals(field)){
			return getParentExprId();
		}
		return null;
	}
	

	public void setParentExprId(Long parentExprId){
		this.parentExprId = parentExprId;
	}
	
	public Long getParentExprId(){
		return this.parentExprId;
	}
	
	public void setParentExprIdBean(Parent_Class_Expr parentExprIdBean){
		this.parentExprIdBean = parentExprIdBean;
	}
	
	public Parent_Class_Expr getParentExprIdBean(){
		return this.parentExprIdBean;
	}

	
	/**
	 * Wraps the single equality test in an all-of predicate, so it matches exactly the beans whose
	 * id equals the argument.
	 */
	public static Predicate getPKPredicate(Long parentExprId) {
		
		return PredicateUtils.allPredicate(
			new Predicate[]{
				parentExprIdEqual(parentExprId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if (row == null) {
			return;
		}
		// Rejects rows from other tables before any value is read. A null row, by contrast, is
		// ignored and leaves the entity unchanged.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setParentExprId((Long)row.get("PARENT_EXPR_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		
		if(row == null){
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// In both branches column 0 is taken as PARENT_EXPR_ID. When that column is absent from
		// the row, the current id is kept.
		if(row.allColumnValuesPresent()){
			setParentExprId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)){
			setParentExprId((Long)row.get(0));
		}
		
	}
	

	@Override
	public void updateRelations(){
		Parent_Class_Expr quantifierFkEntity = null;
		// Needs a non-null parentDataSet whenever the id is set. With a null id nothing is looked
		// up and the existing bean is left in place.
		if(parentExprId != null){
			// When the id is also Parent_Class_Expr's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")) {
				Parent_Class_Expr.ParentClassExprEntityKey key = new Parent_Class_Expr.ParentClassExprEntityKey(parentExprId) ;
				quantifierFkEntity = (Parent_Class_Expr)parentDataSet.getEntity("Parent_Class_Expr", key);
			}
			else {
				BeanPredicate quantifierFkPredicate = Parent_Class_Expr.parentExprIdEqual(parentExprId);
				quantifierFkEntity = (Parent_Class_Expr)parentDataSet.getEntity(quantifierFkPredicate);	
			}
		}
		if(quantifierFkEntity != null){
			setParentExprIdBean(quantifierFkEntity);
			// Records the link in the data set's index under the foreign-key column name, so the
			// data set can find this entity from its parent.
			parentDataSet.updateRelationIndex(quantifierFkEntity, this, "PARENT_EXPR_ID");
		}
	}
	
	@Override
	public boolean evaluate(String fieldName,Object value, int comparator){

		// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("PARENT_EXPR_ID".equals(fieldName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getParentExprId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getParentExprId(), value);
					
				case 4:
					// The range and set comparisons cast value to Long or Collection. A value of
					// any other type throws a ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getParentExprId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getParentExprId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParentExprId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getParentExprId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(getParentExprId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getParentExprId(), (Collection)value);
							
				default:
					return false;
			}			
		}		
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		// Because the check uses instanceof, a subclass instance with the same id also counts as
		// equal.
		if ( !(object instanceof Quantifier) ) {
			return false;
		}

		Quantifier passedQuantifier = (Quantifier) object;
		boolean isPassedParentExprIdNull = (passedQuantifier.getParentExprId() == null); 
		boolean isThisParentExprIdNull = (parentExprId == null); 
		// Two entities are equal when both ids are null or when the ids are equal. For example, 5
		// and 5 are equal, while null and 5 are not.
		if((!isPassedParentExprIdNull) && (!isThisParentExprIdNull)){
			if(!passedQuantifier.getParentExprId().equals(parentExprId)){
				return false;
			}
		}else{
			if(isPassedParentExprIdNull != isThisParentExprIdNull){
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		
		// The hash is computed only on the first call. For id 10 the result is -1 + 10 = 9. With a
		// null id it stays -1, so it is recomputed on every call.
		if(hashCode == -1) {
			
			if (parentExprId != null) {
				hashCode += parentExprId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		
		// Produces text such as "Quantifier={PARENT_EXPR_ID=42}", and "PARENT_EXPR_ID=null" when
		// the id is unset.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("PARENT_EXPR_ID").append(equal).append(getParentExprId());
		
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes a one-byte marker: 'p' for a null id, or 's' followed by the eight-byte long.
		// readExternal depends on this exact layout.
		if(parentExprId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(parentExprId);
		}
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is treated as "a long follows". When the marker is 'p', the
		// field keeps its default null.
		if(in.readByte() != 'p'){
			parentExprId = in.readLong();
		}
		
	}
	/**
	 * The numeric code passed with each predicate selects the comparison case in evaluate. The In
	 * and NotIn forms take a list, which is matched against the Collection branch there.
	 */
	public static BeanPredicate parentExprIdEqual(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 0);
	}
	
	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 4);
	}
	
	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 5);
	}
		
	public static BeanPredicate parentExprIdIn(List<Long> parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 8);
	}
	
	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 6);
	}
	
	public static BeanPredicate parentExprIdLessThan(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 7);
	}
	
	public static BeanPredicate parentExprIdNotEqual(Long parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 1);
	}
	
	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId){
		return new BeanPredicate("Quantifier", "PARENT_EXPR_ID", parentExprId, 9);
	}
		
	/**
	 * Joins Parent_Class_Expr as the base table to Quantifier as the referencing table, with
	 * PARENT_EXPR_ID on both sides. joinType is passed through unchanged.
	 */
	public static Join getParentExprIdJoin(int joinType){
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[] refColumns = {"PARENT_EXPR_ID"};

		Join join = new Join("Parent_Class_Expr", "Quantifier",baseColumns, refColumns, joinType);
		return join;
	}
	
	/**
	 * Same column pairing as getParentExprIdJoin, but with Quantifier as the base table and
	 * Parent_Class_Expr as the referencing table.
	 */
	public static Join getReversedParentExprIdJoin(int joinType){
		String[] refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"};

		Join join = new Join("Quantifier", "Parent_Class_Expr",baseColumns, refColumns, joinType);
		return join;
	}
		
	public static Join getParentExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[] refColumns = {"PARENT_EXPR_ID"};

		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side of the join.
		Table baseTable = (baseTableAlias != null&& !baseTableAlias.isEmpty()) ? new Table("Parent_Class_Expr", baseTableAlias) : new Table("Parent_Class_Expr");
		Table refTable = (refTableAlias != null&& !refTableAlias.isEmpty()) ? new Table("Quantifier", refTableAlias) : new Table("Quantifier");

		Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return join;
	}
	
	public static Join getReversedParentExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"};

		// In this reversed form, baseTableAlias applies to Quantifier and refTableAlias applies to
		// Parent_Class_Expr.
		Table refTable = (refTableAlias != null&& !refTableAlias.isEmpty()) ? new Table("Parent_Class_Expr", refTableAlias) : new Table("Parent_Class_Expr");
		Table baseTable = (baseTableAlias != null&& !baseTableAlias.isEmpty()) ? new Table("Quantifier", baseTableAlias) : new Table("Quantifier");
		
		Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return join;
	}
	
}
