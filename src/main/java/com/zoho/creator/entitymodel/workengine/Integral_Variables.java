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

public class Integral_Variables implements Entity, Externalizable {

	static final long serialVersionUID = 1054697072L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	* The default constructor.
	*/
	public Integral_Variables(){
		// The public no-argument constructor is what Externalizable deserialization uses. The
		// instance it makes has no parent data set until one is set.
		hashCode = -1;
	}

	/**
	* The constructor with parent data set.
	* @param parentDataSet The parent dataset 
	*/
	public Integral_Variables(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This constructor returns another entity of the same type, using that passed entity's data (including primary key).
	 * @param parentDataSet The parent dataset 
	 * @param sourceEntity The entity to be copied from.
	 */
	public Integral_Variables(EntityDataSet parentDataSet, Integral_Variables sourceEntity){
		// Only the three column values are copied, not the related beans, so updateRelations is
		// needed to link the copy. The cached hash starts again at -1.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = sourceEntity.getIntegralExpressionId();
		this.relvarId = sourceEntity.getRelvarId();
		this.attributeName = sourceEntity.getAttributeName();
		
	}

	public static class IntegralVariablesEntityKey implements EntityKey {
		private final int hashCode;
		private final long integralExpressionId;

		public IntegralVariablesEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;

			// The id is final, so the hash is computed once. For id 42 it is 42, which differs
			// from the entity's own hash of 41 for the same id.
			hashCode = Long.hashCode(integralExpressionId);
		}

		/**
		* Used by various Collections (e.g. Set, Map) to determine if entities are equal.
		*/
		@Override
		public boolean equals(Object object) {
			/*
			 * If reference equals, return true
			 */
			if (this == object) {
				return true;
			}

			// Uses getClass rather than instanceof, so an instance of a subclass never equals a
			// key of this class.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			IntegralVariablesEntityKey passedEntityKey = (IntegralVariablesEntityKey) object;

			if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + integralExpressionId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Integral_Variables(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Integral_Variables";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key takes a primitive long, so a null integralExpressionId throws NullPointerException
	 * when it is unboxed here.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new IntegralVariablesEntityKey(this.integralExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// Only the primary key column is set in the row.
		Row row = new Row("Integral_Variables");
		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_Variables", "INTEGRAL_EXPRESSION_ID");
		// Comparator 0 is equality, the same code the equality predicates use.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID", };

	private Long integralExpressionId;

	private Long relvarId;

	private String attributeName;

	private Integral_Expressions integralExpressionIdBean;

	private Relvars relvarIdBean;

	/**
	 * Returns the shared static array itself, so callers must not modify it.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary key column. With no arguments it returns
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			return getIntegralExpressionId();
		}
		if ("RELVAR_ID".equals(columnName)) {
			return getRelvarId();
		}
		if ("ATTRIBUTE_NAME".equals(columnName)) {
			return getAttributeName();
		}
		return null;
	}

	/**
	 * Set value for INTEGRAL_EXPRESSION_ID
	 * @param integralExpressionId value to be set
	 */
	public void setIntegralExpressionId(Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}

	/**
	 * Get the value of INTEGRAL_EXPRESSION_ID.
	 * @return INTEGRAL_EXPRESSION_ID associated with this entity.
	 */
	public Long getIntegralExpressionId() {
		return this.integralExpressionId;
	}

	/**
	 * Set value for RELVAR_ID
	 * @param relvarId value to be set
	 */
	public void setRelvarId(Long relvarId) {
		this.relvarId = relvarId;
	}

	/**
	 * Get the value of RELVAR_ID.
	 * @return RELVAR_ID associated with this entity.
	 */
	public Long getRelvarId() {
		return this.relvarId;
	}

	/**
	 * Set value for ATTRIBUTE_NAME
	 * @param attributeName value to be set
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * Get the value of ATTRIBUTE_NAME.
	 * @return ATTRIBUTE_NAME associated with this entity.
	 */
	public String getAttributeName() {
		return this.attributeName;
	}

	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean(){
		return integralExpressionIdBean;
	}

	public void setRelvarIdBean(Relvars relvarIdBean) {
		this.relvarIdBean = relvarIdBean;
	}

	public Relvars getRelvarIdBean(){
		return relvarIdBean;
	}

	/**
	 * Wraps a single equality predicate. With one key column, it matches the same entities as
	 * integralExpressionIdEqual.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
	}

	/**
	 * A null row is ignored. Unlike the EntityRow overload, all three columns are always
	 * overwritten from the row. A cast throws ClassCastException if a column holds a value of
	 * another type.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setRelvarId((Long)row.get("RELVAR_ID"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));

	}

	/**
	 * Values are taken by position: 0 is INTEGRAL_EXPRESSION_ID, 1 is RELVAR_ID and 2 is
	 * ATTRIBUTE_NAME, so this order must follow the entity row's column order. A partial row
	 * changes only the columns it carries, and the others keep their current values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			setIntegralExpressionId((Long)row.get(0));
			setRelvarId((Long)row.get(1));
			setAttributeName((String)row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				setIntegralExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setRelvarId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setAttributeName((String)row.get(2));
			}
		}
	}

	/**
	 * Resolves both foreign keys against the parent data set. Each entity found is linked in two
	 * places: in the bean field here and in the data set's relation index. A parent data set is
	 * required whenever either id is non-null. When a referenced entity is not found, any bean set
	 * earlier is left unchanged.
	 */
	@Override
	public void updateRelations() {
		Integral_Expressions integralVariablesFkEntity = null;
		if( this.integralExpressionId != null ){
			// If INTEGRAL_EXPRESSION_ID is the key of Integral_Expressions, the lookup goes
			// through the entity key. Otherwise a column predicate is matched against the data
			// set.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				integralVariablesFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions",key);	
			}
			else {
				BeanPredicate integralVariablesFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				integralVariablesFkEntity = (Integral_Expressions) parentDataSet.getEntity(integralVariablesFkPredicate);
			}
		}
		if(integralVariablesFkEntity != null) {
			this.setIntegralExpressionIdBean(integralVariablesFkEntity);
			parentDataSet.updateRelationIndex( integralVariablesFkEntity , this, "INTEGRAL_EXPRESSION_ID");
		}
		Relvars integralVariablesFk1Entity = null;
		if( this.relvarId != null ){
			// Same choice as above for Relvars: a key lookup when RELVAR_ID is its key, otherwise
			// a predicate match.
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
				integralVariablesFk1Entity = (Relvars) parentDataSet.getEntity("Relvars",key);	
			}
			else {
				BeanPredicate integralVariablesFk1Predicate = Relvars.relvarIdEqual(this.relvarId);
				integralVariablesFk1Entity = (Relvars) parentDataSet.getEntity(integralVariablesFk1Predicate);
			}
		}
		if(integralVariablesFk1Entity != null) {
			this.setRelvarIdBean(integralVariablesFk1Entity);
			parentDataSet.updateRelationIndex( integralVariablesFk1Entity , this, "RELVAR_ID");
		}
	}

	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 10 to 13 (starts with, ends with, contains, not contains)
	 * exist only for ATTRIBUTE_NAME. These are the same codes the predicate factory methods below
	 * pass to BeanPredicate. An unknown column or code, including 2 and 3, falls through to false.
	 * The value must match the column's type, or the cast throws ClassCastException: Long or
	 * String, or a Collection for codes 8 and 9.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection<?>) value);
				default:
			}
		} else if ("RELVAR_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getRelvarId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRelvarId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getRelvarId(), (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn(getRelvarId(), (Collection<?>) value);
				default:
			}
		} else if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getAttributeName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAttributeName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getAttributeName(), (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn(getAttributeName(), (Collection<?>) value);
				case 10:
					return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getAttributeName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
				default:
			}
		} 
		return false;
	}

	/**
	 * Used by various Collections (e.g. Set, Map) to determine if entities are equal.
	 * The primary keys (one or more columns) of the two entities are compared for equality.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) return false;
		if (this == object) {
			return true;
		}
		
		if (!(object instanceof Integral_Variables)) {
			return false;
		}
		Integral_Variables passedIntegral_Variables = (Integral_Variables) object;

		// Only the primary key is compared. Two entities with the same id are equal even when
		// RELVAR_ID or ATTRIBUTE_NAME differ, and two entities that both have a null id are also
		// equal.
		boolean isPassedIntegralExpressionIdNull = (passedIntegral_Variables.getIntegralExpressionId() == null);
		boolean isThisIntegralExpressionIdNull = (this.integralExpressionId == null);

		/*
		 * If the property is not equal when neither of them is null.
		 */
		if (!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull) {
            if (!passedIntegral_Variables.getIntegralExpressionId().equals(this.integralExpressionId)) {
                return false;
            }
        } else if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
			/*
			 * When either of them is null, check if both are null.
			 * If both are null, skip and move to other property; otherwise return false.
			 */
			return false;
		}
		return true;
	}

	/**
	 * Used by various Collections (e.g. Set, Map) to determine if entities are equal.
	 * The primary keys (one or more columns) of the two entities are compared for equality.
	 */
	@Override
	public int hashCode() {
		// The hash is computed once and cached in the field, with -1 meaning "not yet computed".
		// Because the sum starts at -1, an id of 42 gives 42 - 1 = 41. A null id leaves -1, so the
		// check runs again on every call. Set the id before putting the entity in a hash-based
		// collection, since a later change to the id does not change the cached value.
		if (hashCode == -1) {
			if (integralExpressionId != null) hashCode += integralExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Returns string representation of this entity.
	 */
	@Override
	public String toString() {
		// For id 42, relvar 7 and name x this gives
		// Integral_Variables={INTEGRAL_EXPRESSION_ID=42,RELVAR_ID=7,ATTRIBUTE_NAME=x}. A null
		// value prints as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );

		//INTEGRAL_EXPRESSION_ID
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append( equal );
		sb.append( getIntegralExpressionId() );
		sb.append( comma );

		//RELVAR_ID
		sb.append("RELVAR_ID");
		sb.append( equal );
		sb.append( getRelvarId() );
		sb.append( comma );

		//ATTRIBUTE_NAME
		sb.append("ATTRIBUTE_NAME");
		sb.append( equal );
		sb.append( getAttributeName() );
		sb.append( "}" );

		return sb.toString();
	}

	/**
	 * Each field is written as a one-byte marker, 'p' for null or 's' followed by the value, in
	 * the fixed order INTEGRAL_EXPRESSION_ID, RELVAR_ID, ATTRIBUTE_NAME. readExternal must read in
	 * exactly this order, so adding or reordering a field changes the stream format. The parent
	 * data set and the related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if( integralExpressionId == null ) {
			out.writeByte( 'p' );
		} else {
			out.writeByte( 's' );
			out.writeLong( integralExpressionId );
		}

		if( relvarId == null ) {
			out.writeByte( 'p' );
		} else {
			out.writeByte( 's' );
			out.writeLong( relvarId );
		}

		if( attributeName == null ) {
			out.writeByte( 'p' );
		} else {
			out.writeByte( 's' );
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the name
			// is longer than 65535 bytes.
			out.writeUTF( attributeName );
		}

	}

	/**
	 * Any marker byte other than 'p' is taken as a present value, so the value must follow it. A
	 * field whose marker is 'p' keeps its current value. On an instance made by the no-argument
	 * constructor, that value is null. The parent data set stays unset until setParentDataSet is
	 * called.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if( in.readByte() != 'p' ) {
			this.integralExpressionId = in.readLong();
		}

		if( in.readByte() != 'p' ) {
			this.relvarId = in.readLong();
		}

		if( in.readByte() != 'p' ) {
			this.attributeName = in.readUTF();
		}

	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param integralExpressionId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Integral_Variables", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdEqual(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 0);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 4);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 5);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdIn(List<Long> relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 8);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 6);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdLessThan(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 7);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdNotEqual(Long relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 1);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param relvarId
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
		return new BeanPredicate("Integral_Variables", "RELVAR_ID", relvarId, 9);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameContains(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 12);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameEndsWith(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 11);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameNotContains(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 13);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameStartsWith(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 10);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameEqual(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 0);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameIn(List<String> attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 8);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameNotEqual(String attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 1);
	}

	/**
	 * This method returns BeanPredicate that can be used to filter entities from Integral_Variables
	 * @param attributeName
	 * @return <code>BeanPredicate</code>
	 */
	public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
		return new BeanPredicate("Integral_Variables", "ATTRIBUTE_NAME", attributeName, 9);
	}
	
	/**
	 * Integral_Expressions is the base table and Integral_Variables the referencing table, joined
	 * on INTEGRAL_EXPRESSION_ID. The Reversed variants swap the two roles.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Integral_Variables", baseColumns, refColumns, joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Variables", "Integral_Expressions", baseColumns, refColumns, joinType);
	}
	
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Integral_Expressions"):new Table("Integral_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Integral_Variables"):new Table("Integral_Variables", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Integral_Expressions"):new Table("Integral_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Integral_Variables"):new Table("Integral_Variables", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape as the INTEGRAL_EXPRESSION_ID joins, with Relvars as the base table and RELVAR_ID
	 * as the join column.
	 */
	public static Join getRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join("Relvars", "Integral_Variables", baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("Integral_Variables", "Relvars", baseColumns, refColumns, joinType);
	}
	
	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Relvars"):new Table("Relvars", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Integral_Variables"):new Table("Integral_Variables", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Relvars"):new Table("Relvars", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Integral_Variables"):new Table("Integral_Variables", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
