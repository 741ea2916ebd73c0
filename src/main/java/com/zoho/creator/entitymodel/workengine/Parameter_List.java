/*
 * Holds one record of the Parameter_List table, whose only column, PARAMETER_ID, is also its
 * primary key, and moves that value between the object and persistence rows. Incoming data arrives
 * through the two update methods, which check the table name before copying PARAMETER_ID. The key
 * is exposed as an EntityKey, a Row, a Criteria and BeanPredicates, and evaluate tests the value
 * in memory using the same operator codes the predicate factories use. Equality, hashing and
 * Externalizable serialization all depend only on parameterId.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Parameter_List implements Entity, Externalizable {
static final long serialVersionUID = 1496842624L;

	/**
	 * Cached hash, where -1 means not yet computed; the constructors reset it to -1 and hashCode
	 * fills it lazily.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Parameter_List() {
		hashCode = -1;
	}

	public Parameter_List(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only parameterId into the new instance; the cached hash starts over at -1 rather than
	 * being taken from the source.
	 */
	public Parameter_List(EntityDataSet parentDataSet, Parameter_List aParameter_List) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.parameterId = aParameter_List.getParameterId();
	}
	public Entity getCopy(EntityDataSet parentDataSet){
		Parameter_List parameter_List = new Parameter_List(parentDataSet, this);
		return parameter_List;
	}

	public String getTableNameInDataBase() {
		return "Parameter_List";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null parameterId fails here with a
	 * NullPointerException during unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ParameterListEntityKey(getParameterId());
	}

	@Override
	public Row getRowWithPK() {
		Row tableRow = new Row("Parameter_List");
		tableRow.set("PARAMETER_ID", getParameterId());
		return tableRow;
	}

	/**
	 * Operator 0 is the same code that parameterIdEqual passes and that evaluate treats as
	 * equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column PARAMETER_IDColumn = new Column("Parameter_List", "PARAMETER_ID");
		pkCriteria	= new Criteria(PARAMETER_IDColumn, this.getParameterId(), 0);

		return pkCriteria;
	}

	/**
	 * Immutable value key: its hash is computed once in the constructor, and equals compares only
	 * the primitive id, so it works as a map key.
	 */
	public static class ParameterListEntityKey implements EntityKey {

		private final long parameterId;

		private final int hashCode;

		public ParameterListEntityKey(long parameterId) {
			this.parameterId = parameterId;
			hashCode = Long.hashCode(parameterId);
		}

		/**
		 * The exact-class check keeps keys of other EntityKey types from matching, even when they
		 * wrap the same id.
		 */
		@Override
		public boolean equals(Object aObject) {
			if (this == aObject) {
				return true;
			}

			if (aObject == null || (getClass() != aObject.getClass())) {
				return false;
			}

			ParameterListEntityKey passedEntityKey = (ParameterListEntityKey) aObject;

			if (parameterId != passedEntityKey.parameterId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the id in brackets, so an id of 42 prints as [42].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(parameterId);
			sb.append("]");
			return sb.toString();
		}

	}

	private static String [] pkColumns = new String[]{ "PARAMETER_ID" };

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so ("PARAMETER_ID") gives true and
	 * ("PARAMETER_ID", "X") gives false; an empty argument list also gives true, because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i = 0; i < columnNames.length; i++) {
		   if(! ArrayUtils.contains(pkColumns, columnNames[i])){
			   return false;
		   }
		}
		return true;
	}

	/**
	 * Any column name other than PARAMETER_ID yields null, the same result as an unset id.
	 */
	public Object get(String columnName) {
		if ("PARAMETER_ID".equals(columnName)) {
			return getParameterId();
		}

		return null;
	}

	private Long parameterId;

	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return this.parameterId;
	}

	/**
	 * Wraps the single equality predicate in an all-of combination, so the result matches exactly
	 * when PARAMETER_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long pParameterId) {
		return PredicateUtils.allPredicate(new Predicate[] { parameterIdEqual(pParameterId) });
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The cast requires the row to hold a Long; any other numeric type throws
		// ClassCastException.
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Column index 0 of the entity row corresponds to PARAMETER_ID.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow == null) {
			return;
		}

		if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		if (entityRow.allColumnValuesPresent()) {
			setParameterId((Long) entityRow.get(0));
		}
		else {
			// In a partial row, the id is overwritten only when column 0 was actually loaded;
			// otherwise the current value is kept.
			if (entityRow.isColumnValuePresent(0)) {
				setParameterId((Long) entityRow.get(0));
			}
		}
	}

	public void updateRelations() {
	}


	/**
	 * Codes 2 and 3 have no case, so they fall through to false, as does any unknown column. The
	 * range and IN cases cast value and throw ClassCastException if it is not a Long or a
	 * Collection.
	 */
	public boolean evaluate(String column, Object value, int operator) {

		if ("PARAMETER_ID".equals(column)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getParameterId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getParameterId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getParameterId(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Two instances whose ids are both null count as equal, while exactly one null id makes them
	 * unequal.
	 */
	public boolean equals(Object aObject) {
		if (aObject == null) {
			return false;
		}

		if (this == aObject) {
			return true;
		}

		if (!(aObject instanceof Parameter_List)) {
			return false;
		}

		Parameter_List passedParameter_List = (Parameter_List)aObject;
		boolean isPassedParameterIdNull = passedParameter_List.getParameterId() == null;
		boolean isThisParameterIdNull = parameterId == null;
		if(!isPassedParameterIdNull && !isThisParameterIdNull){
			if (!(passedParameter_List.getParameterId().equals(parameterId))) {
				return false;
			}
		}
		else if(isPassedParameterIdNull != isThisParameterIdNull){
			return false;
		}

		return true;
	}

	/**
	 * When parameterId is null, the field stays -1 and is returned as is. Otherwise the result is
	 * -1 plus the Long hash, so id 5 gives 4. If that sum is itself -1, as for id 0, it is simply
	 * recomputed on every call.
	 */
	public int hashCode() {

		if (hashCode == -1) {
			if (parameterId != null) {
				hashCode = hashCode + parameterId.hashCode();
			}
		}

		return hashCode;
	}

	public String toString() {
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes a one-byte marker first: 112 for a null id, or 115 followed by the eight-byte long.
	 */
	public void writeExternal(ObjectOutput aObjectOutput) throws IOException {
		if (parameterId == null) {
			aObjectOutput.writeByte(112);
		}
		else {
			aObjectOutput.writeByte(115);
			aObjectOutput.writeLong(parameterId.longValue());
		}
	}

	public void readExternal(ObjectInput aObjectInput) throws IOException, ClassNotFoundException {
		// Any marker other than 112 is taken to mean a long follows; on 112 the id is left as it
		// was.
		if (aObjectInput.readByte() != 112) {
			setParameterId(aObjectInput.readLong());
		}
	}

	/**
	 * These factories build predicates on PARAMETER_ID whose operator codes match the cases
	 * handled in evaluate.
	 */
	public static BeanPredicate parameterIdEqual(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 5);
	}

	/**
	 * The IN and NOT IN variants take a list of ids rather than a single value.
	 */
	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", parameterId , 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 6);
	}

	public static BeanPredicate parameterIdLessThan(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long pParameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", pParameterId , 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Parameter_List", "PARAMETER_ID", parameterId , 9);
	}
}
