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

public class String_Static_Function implements Entity, Externalizable {

	/**
	 * This is the dataset that related entities are resolved against in updateRelations. It is not
	 * serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * -1 marks the hash as not yet computed.
	 */
	private int hashCode = -1;

	/**
	 * The serial version id for the String_Static_Function Bean.
	 */
	static final long serialVersionUID = 1209470023L;

	/**
	 * Default constructor.
	 */
	public String_Static_Function() {
		hashCode = -1;
	}

	/**
	 * Paramatarized constructor
	 * 
	 * @param parentDataSet dataset to which the entities are belongs to.
	 */
	public String_Static_Function(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Parameterized constructor used for copy
	 *
	 * @param parentDataSet dataset to which the entities are belongs to.
	 * @param string_Static_Function entity whose field values are copied into this entity.
	 */
	public String_Static_Function(EntityDataSet parentDataSet, String_Static_Function string_Static_Function) {
		// Only the three column values are copied. The related beans are not copied, so call
		// updateRelations against the new dataset to link them again. The cached hash starts
		// fresh.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.stringExpressionId = string_Static_Function.getStringExpressionId();
		this.operator = string_Static_Function.getOperator();
		this.parameterId = string_Static_Function.getParameterId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new String_Static_Function(parentDataSet, this);
	}

	/**
	 * Represents the EntityKey of String_Static_Function class.
	 *
	 */
	public static class StringStaticFunctionEntityKey implements EntityKey {

		private final long stringExpressionId;

		private final int hashCode;

		/**
		 * Parameterized constructor used to instantiate StringStaticFunctionEntityKey.
		 *
		 * @param stringExpressionId Primary key attribute which acts as a primary key.
		 */
		public StringStaticFunctionEntityKey(long stringExpressionId) {
			this.stringExpressionId = stringExpressionId;
			// The hash is fixed at construction because the key field is final.
			hashCode = Long.hashCode(stringExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Only keys of exactly this class match. A subclass instance with the same id is not
			// equal.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			StringStaticFunctionEntityKey passedEntityKey = (StringStaticFunctionEntityKey) object;
			if (stringExpressionId != passedEntityKey.stringExpressionId) {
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
			// For example, id 42 prints as [42].
			return "[" + stringExpressionId + "]";
		}
	}

	@Override
	public String getTableNameInDataBase() {
		return "String_Static_Function";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// stringExpressionId is unboxed to a long here, so calling this before the id is set
		// throws a NullPointerException.
		return new StringStaticFunctionEntityKey(stringExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("String_Static_Function");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("String_Static_Function", "STRING_EXPRESSION_ID");
		// 0 is the equal comparator
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Lists the primary key columns, used by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = { "STRING_EXPRESSION_ID" };


	/**
	 * Provides the array of primary key field names of String_Static_Function entity.
	 * 
	 * @return array of primary key field names.
	 */
	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself. Changing its contents would also change
		// what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * This is the primary key and the only field used by equals and hashCode.
	 */
	private Long stringExpressionId;

	private Integer operator;

	private Long parameterId;

	/**
	 * This is filled only by updateRelations or an explicit setter, never by update or
	 * readExternal.
	 */
	private String_Expressions stringExpressionIdBean;

	private Parameter_List parameterIdBean;

	/**
	 * Checks if the provided list of fields are part of the primary key.
	 * 
	 * @param fields list of fields
	 * @return true if the fields are part of primary key false otherwise.
	 */
	public static boolean isPrimaryKey(String... fields) {
		// An empty argument list returns true, because no field fails the check.
		for (int i = 0; i < fields.length; i++) {
			if (!ArrayUtils.contains(pkColumns, fields[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the specified field.
	 * 
	 * @param fieldName name of the field whose value to be retrieved.
	 * @return value of the field.
	 */
	public Object get(String fieldName) {
		if ("STRING_EXPRESSION_ID".equals(fieldName)) {
			return getStringExpressionId();
		}
		if ("OPERATOR".equals(fieldName)) {
			return getOperator();
		}
		if ("PARAMETER_ID".equals(fieldName)) {
			return getParameterId();
		}
		// An unknown field name returns null, which cannot be told apart from a field whose value
		// is null.
		return null;
	}

	/**
	 * Sets the value for stringExpressionId field.
	 * 
	 * @param stringExpressionId value to be stored in stringExpressionId field.
	 */
	public void setStringExpressionId(Long stringExpressionId) {
		this.stringExpressionId = stringExpressionId;
	}

	/**
	 * Retrieves the value of stringExpressionId field.
	 * 
	 * @return value of stringExpressionId field.
	 */
	public Long getStringExpressionId() {
		return this.stringExpressionId;
	}

	/**
	 * Sets the value for operator field.
	 * 
	 * @param operator value to be stored in operator field.
	 */
	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	/**
	 * Retrieves the value of operator field.
	 * 
	 * @return value of operator field.
	 */
	public Integer getOperator() {
		return this.operator;
	}

	/**
	 * Sets the value for parameterId field.
	 * 
	 * @param parameterId value to be stored in parameterId field.
	 */
	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	/**
	 * Retrieves the value of parameterId field.
	 * 
	 * @return value of parameterId field.
	 */
	public Long getParameterId() {
		return this.parameterId;
	}

	/**
	 * Sets stringExpressionIdBean field with one-to-one entity stringExpressionIdBean
	 * 
	 * @param stringExpressionIdBean instance of String_Expressions which has one-to-one relation with this entity.
	 */
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
		this.stringExpressionIdBean = stringExpressionIdBean;
	}

	/**
	 * Retrieves stringExpressionIdBean field.
	 * 
	 * @return instance of String_Expressions entity which is retrieved based on this entity.
	 */
	public String_Expressions getStringExpressionIdBean() {
		return this.stringExpressionIdBean;
	}

	/**
	 * Sets parameterIdBean field with one-to-one entity parameterIdBean
	 * 
	 * @param parameterIdBean instance of Parameter_List which has one-to-one relation with this entity.
	 */
	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	/**
	 * Retrieves parameterIdBean field.
	 * 
	 * @return instance of Parameter_List entity which is retrieved based on this entity.
	 */
	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}

	/**
	 * Provides a Predicate based on the PK of the class.
	 * 
	 * @return The generated Predicate
	 */
	public static Predicate getPKPredicate(
			Long stringExpressionId) {
		// Wraps the single key predicate in an all-of predicate, so the shape stays the same if
		// more key columns are added.
		return PredicateUtils.allPredicate(new Predicate[] { 
				stringExpressionIdEqual(stringExpressionId) 
		});
	}


	/**
	 * Updates this Entity's fields based on the specified Row.
	 *
	 * @param row which has the field values for this entity.
	 * @throws DataAccessException
	 * @throws IllegalArgumentException if table name of row and this entity are not equal
	 *
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Rows from another table are rejected before any field is touched, so a mismatch leaves
		// this entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require the row to hold a Long, an Integer and a Long. Any other type throws
		// ClassCastException partway through, leaving earlier fields already set.
		this.setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		this.setOperator((Integer) row.get("OPERATOR"));
		this.setParameterId((Long) row.get("PARAMETER_ID"));
	}

	/**
	 * Updates this Entity's fields based on the specified EntityRow.
	 *
	 * @param row which has the field values for this entity.
	 * @throws IllegalArgumentException if table names of entity row and this entity are not equal
	 * @throws SQLException error in accessing the row values.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		// The name check runs before any value is read, so a row from another table changes
		// nothing.
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 map to STRING_EXPRESSION_ID, OPERATOR and PARAMETER_ID. Any change
		// to the column order must be made both here and in the partial branch below.
		if(row.allColumnValuesPresent()) {
			this.setStringExpressionId((Long) row.get(0));
			this.setOperator((Integer) row.get(1));
			this.setParameterId((Long) row.get(2));
			return;
		}
		// With a partial row, only the columns present are overwritten, and the rest keep their
		// earlier values.
		if(row.isColumnValuePresent(0)) {
			this.setStringExpressionId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1)) {
			this.setOperator((Integer) row.get(1));
		}
		if(row.isColumnValuePresent(2)) {
			this.setParameterId((Long) row.get(2));
		}
	}

	/**
	 * This method is used to set the relations for this entity.
	 */
	public void updateRelations() {
		String_Expressions stringStaticFunctionFkEntity = null;
		// parentDataSet must be set whenever either id is non-null; otherwise these lookups fail
		// with a NullPointerException. If no related entity is found, the existing bean and
		// relation index are left as they are, not cleared.
		if (this.stringExpressionId != null) {
			// Looks up by entity key when the referenced column is the target's primary key, and
			// falls back to a predicate scan of the dataset otherwise.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
				stringStaticFunctionFkEntity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
			} else {
				BeanPredicate stringStaticFunctionFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				stringStaticFunctionFkEntity = (String_Expressions) parentDataSet.getEntity(stringStaticFunctionFkPredicate);
			}
		}
		if(stringStaticFunctionFkEntity != null) {
			this.setStringExpressionIdBean(stringStaticFunctionFkEntity);
			this.parentDataSet.updateRelationIndex(stringStaticFunctionFkEntity, this, "STRING_EXPRESSION_ID");
		}
		Parameter_List stringStaticFunctionFk1Entity = null;
		if (this.parameterId != null) {
			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
				stringStaticFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			} else {
				BeanPredicate stringStaticFunctionFk1Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				stringStaticFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity(stringStaticFunctionFk1Predicate);
			}
		}
		if(stringStaticFunctionFk1Entity != null) {
			this.setParameterIdBean(stringStaticFunctionFk1Entity);
			this.parentDataSet.updateRelationIndex(stringStaticFunctionFk1Entity, this, "PARAMETER_ID");
		}
	}

	/**
	 * This method compares the specified field's value in this entity with the specified userValue based on the comparator.
	 *
	 * @param fieldName the field name which is to be compared 
	 * @param userValue the value with which comparison is done.
	 * @param comparator the type of comparison to be done.
	 *
	 * @return true if this entity satisfies the provided input else false.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String fieldName, Object userValue, int comparator) {
		if ("STRING_EXPRESSION_ID".equals(fieldName)) {
			// Comparator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
			// in, 9 not in. Any other code, including 2 and 3, and any unknown field name, gives
			// false. For codes 4 to 9, userValue must be a Long, an Integer or a Collection
			// matching the field. Otherwise the cast throws ClassCastException.
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getStringExpressionId(), userValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(), userValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long) userValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long) userValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long) userValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long) userValue);
				case 8:
					return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection<Long>) userValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getStringExpressionId(), (Collection<Long>) userValue);
				default:
					break;
			}
		} else if ("OPERATOR".equals(fieldName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(), userValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(), userValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) userValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) userValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) userValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) userValue);
				case 8:
					return BeanPredicateUtil.in(this.getOperator(), (Collection<Integer>) userValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection<Integer>) userValue);
				default:
					break;
			}
		} else if ("PARAMETER_ID".equals(fieldName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(), userValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(), userValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) userValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) userValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) userValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) userValue);
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(), (Collection<Long>) userValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection<Long>) userValue);
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Compares the passed Object with the current Object.
	 *
	 * <p> Entities are equal if and only if they have the same stringExpressionId.</p>
	 *
	 * @return true if the given objects are equal false otherwise.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof String_Static_Function)) {
			return false;
		}

		String_Static_Function passedString_Static_Function = (String_Static_Function) object;
		boolean isPassedStringExpressionIdNull = (passedString_Static_Function.getStringExpressionId() == null) ? true : false;
		boolean isThisStringExpressionIdNull = (stringExpressionId == null) ? true : false;
		// Two entities whose stringExpressionId is null are treated as equal. operator and
		// parameterId are never compared, so rows that differ only in those fields are equal.
		if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
			if (!passedString_Static_Function.getStringExpressionId().equals(stringExpressionId))
				return false;
		} else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Generates the hashCode of this Entity from stringExpressionId.
	 * 
	 * @return hashCode for the entity.
	 */
	public int hashCode() {
		// The hash is computed once and cached as -1 plus the hash of stringExpressionId; for
		// example, id 5 gives 4. A null id leaves it at -1. Id 0 also yields -1, so it is
		// recomputed on every call. Once another value is cached, later changes to
		// stringExpressionId do not alter it. Set the key before the entity goes into a hashed
		// collection.
		if (hashCode == -1) {
			if (stringExpressionId != null) {
				hashCode += stringExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * The entity details will be converted to String.
	 *
	 * @return The entity details as String.
	 */
	public String toString() {
		String equalTo = "=";
		String seperator = ",";
		StringBuilder entityName = new StringBuilder();
		entityName.append(this.getTableNameInDataBase());
		entityName.append(equalTo);
		entityName.append("{");
		entityName.append("STRING_EXPRESSION_ID");
		entityName.append(equalTo);
		entityName.append(this.getStringExpressionId());
		entityName.append(seperator);
		entityName.append("OPERATOR");
		entityName.append(equalTo);
		entityName.append(this.getOperator());
		entityName.append(seperator);
		entityName.append("PARAMETER_ID");
		entityName.append(equalTo);
		entityName.append(this.getParameterId());
		entityName.append("}");
		return entityName.toString();
	}

	/**
	 * Writes the fields of the object to the ObjectOutput interface.
	 * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		// Only the three column values are written, each as a marker byte and then, if present,
		// the value: 8 bytes for a Long, 4 for an Integer. For example, a null operator costs 1
		// byte and a present one costs 5. The field order here is the wire format that
		// readExternal relies on.
		if(stringExpressionId == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeLong(stringExpressionId);
		}
		if(operator == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeInt(operator);
		}
		if(parameterId == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeLong(parameterId);
		}
	}

	/**
	 * Reads the fields of the object to the ObjectInput interface.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// The three reads must stay in the same order and use the same types as writeExternal. Any
		// marker byte other than 112 is taken as a present value. A field whose marker is 112
		// keeps its current value, which is null on a fresh instance. Nothing else is read, so
		// parentDataSet and the related beans stay unset after deserialization.
		if(input.readByte() != 112) {
			stringExpressionId = input.readLong();
		}
		if(input.readByte() != 112) {
			operator = input.readInt();
		}
		if(input.readByte() != 112) {
			parameterId = input.readLong();
		}
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	}

	/**
	 * Returns Predicate based on stringExpressionId field.
	 * 
	 * @param stringExpressionId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_Static_Function", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	}


	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 0);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 4);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 5);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 8);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 6);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 7);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 1);
	}

	/**
	 * Returns Predicate based on operator field.
	 * 
	 * @param operator
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("String_Static_Function", "OPERATOR", operator, 9);
	}


	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 0);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 4);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 5);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 8);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 6);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 7);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 1);
	}

	/**
	 * Returns Predicate based on parameterId field.
	 * 
	 * @param parameterId
	 * @return BeanPredicate which uses this entity to do comparison.
	 */
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("String_Static_Function", "PARAMETER_ID", parameterId, 9);
	}



	/**
	 * Return join between String_Expressions entity's stringExpressionId field and String_Static_Function entity's stringExpressionId field.
	 *
	 * @param joinType type of join
	 * @return join of the entities
	 */
	public static Join getStringExpressionIdJoin(int joinType) {
		String[] baseColumns = new String[] { "STRING_EXPRESSION_ID" };
		String[] refColumns = new String[] { "STRING_EXPRESSION_ID" };
		// String_Expressions is the base table and String_Static_Function the referencing table,
		// joined on STRING_EXPRESSION_ID.
		Join join = new Join("String_Expressions", "String_Static_Function", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between String_Static_Function entity's stringExpressionId field and String_Expressions entity's stringExpressionId field.
	 *
	 * @param joinType type of join
	 * @return join of the entities
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType) {
		String[] refColumns = new String[] { "STRING_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "STRING_EXPRESSION_ID" };
		// The roles are swapped: String_Static_Function is the base table and String_Expressions
		// the referenced one.
		Join join = new Join("String_Static_Function", "String_Expressions", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between String_Expressions entity's stringExpressionId field and String_Static_Function entity's stringExpressionId field.
	 *
	 * @param joinType type of join
	 * @param baseTableAlias alias name for String_Expressions entity
	 * @param refTableAlias alias name for String_Static_Function entity
	 * @return join of the entities
	 */
	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] { "STRING_EXPRESSION_ID" };
		String[] refColumns = new String[] { "STRING_EXPRESSION_ID" };
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("String_Static_Function") : new Table("String_Static_Function", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between String_Static_Function entity's stringExpressionId field and String_Expressions entity's stringExpressionId field.
	 *
	 * @param joinType type of join
	 * @param baseTableAlias alias name for String_Static_Function entity
	 * @param refTableAlias alias name for String_Expressions entity
	 * @return join of the entities
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] { "STRING_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "STRING_EXPRESSION_ID" };
		// Aliases follow the swapped roles: baseTableAlias applies to String_Static_Function and
		// refTableAlias to String_Expressions.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("String_Static_Function") : new Table("String_Static_Function", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}


	/**
	 * Return join between Parameter_List entity's parameterId field and String_Static_Function entity's parameterId field.
	 *
	 * @param joinType type of join
	 * @return join of the entities
	 */
	public static Join getParameterIdJoin(int joinType) {
		String[] baseColumns = new String[] { "PARAMETER_ID" };
		String[] refColumns = new String[] { "PARAMETER_ID" };
		// Parameter_List is the base table and String_Static_Function the referencing table,
		// joined on PARAMETER_ID.
		Join join = new Join("Parameter_List", "String_Static_Function", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between String_Static_Function entity's parameterId field and Parameter_List entity's parameterId field.
	 *
	 * @param joinType type of join
	 * @return join of the entities
	 */
	public static Join getReversedParameterIdJoin(int joinType) {
		String[] refColumns = new String[] { "PARAMETER_ID" };
		String[] baseColumns = new String[] { "PARAMETER_ID" };
		// The roles are swapped: String_Static_Function is the base table and Parameter_List the
		// referenced one.
		Join join = new Join("String_Static_Function", "Parameter_List", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between Parameter_List entity's parameterId field and String_Static_Function entity's parameterId field.
	 *
	 * @param joinType type of join
	 * @param baseTableAlias alias name for Parameter_List entity
	 * @param refTableAlias alias name for String_Static_Function entity
	 * @return join of the entities
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] { "PARAMETER_ID" };
		String[] refColumns = new String[] { "PARAMETER_ID" };
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("String_Static_Function") : new Table("String_Static_Function", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Return join between String_Static_Function entity's parameterId field and Parameter_List entity's parameterId field.
	 *
	 * @param joinType type of join
	 * @param baseTableAlias alias name for String_Static_Function entity
	 * @param refTableAlias alias name for Parameter_List entity
	 * @return join of the entities
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] { "PARAMETER_ID" };
		String[] baseColumns = new String[] { "PARAMETER_ID" };
		// Aliases follow the swapped roles: baseTableAlias applies to String_Static_Function and
		// refTableAlias to Parameter_List.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("String_Static_Function") : new Table("String_Static_Function", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}


}
