/*
 * Holds one row of the Map_List_Functions table as a bean of four nullable columns, keyed by
 * MAP_EXPRESSION_ID, which also points to a Map_Expressions row, while LIST_EXPRESSION_ID and
 * PARAMETER_ID point to List_Expressions and Parameter_List rows. Values arrive through
 * constructors, setters or the two update methods, and updateRelations then resolves the
 * referenced entities from the owning EntityDataSet. Equality, hashing and the key helpers rest on
 * MAP_EXPRESSION_ID alone. evaluate and the static BeanPredicate factories share one set of
 * numeric operator codes, and the Join factories build query joins to the three referenced tables.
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

public class Map_List_Functions implements Entity, Externalizable
{
	static final long serialVersionUID = -1874463127L;
	/**
	 * Cached result of hashCode, held at -1 until computed; only the key column feeds it, so
	 * changes to the other three columns need no reset.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches for referenced entities; writeExternal does
	 * not write it, so a bean read back through readExternal has it null until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;

	public Map_List_Functions()
	{
		// Leaves every column and the parent data set null; Externalizable needs this public
		// no-argument constructor to create the bean before readExternal fills it.
		hashCode = -1;
	}

	public Map_List_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the three resolved beans stay null until updateRelations
	 * runs against the new parent, and the hash cache starts fresh. A null source throws a
	 * NullPointerException at the first getter.
	 */
	public Map_List_Functions(EntityDataSet parentDataSet, Map_List_Functions source)
	{
		Map_List_Functions sourceBean = source;

		this.parentDataSet = parentDataSet;
		hashCode = -1;
		mapExpressionId = sourceBean.getMapExpressionId();
		listExpressionId = sourceBean.getListExpressionId();
		operator = sourceBean.getOperator();
		parameterId = sourceBean.getParameterId();
	}

	/**
	 * Lookup key for the data set's entity index, wrapping the primitive key value and computing
	 * its hash once; a key for 42L has hash 42 and prints as [42], and any two keys built from the
	 * same id are equal.
	 */
	public static class MapListFunctionsEntityKey implements EntityKey {

		private final int hashCode;
		private final long mapExpressionId;

		public MapListFunctionsEntityKey(long pk) {
			this.mapExpressionId = pk;
			this.hashCode = Long.hashCode(pk);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			else {
				MapListFunctionsEntityKey passedEntityKey = (MapListFunctionsEntityKey) object;
				if (mapExpressionId != passedEntityKey.mapExpressionId) {
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "[" + mapExpressionId + "]";
		}
	}

	/**
	 * Produces a detached copy bound to the given data set through the copying constructor, so
	 * relation beans are not carried over and must be resolved again.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Map_List_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Map_List_Functions"; //NO I18N
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so calling this while mapExpressionId is null
	 * throws a NullPointerException on unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new MapListFunctionsEntityKey(mapExpressionId);
	}

	/**
	 * Builds a row holding only the key column, enough to identify this record; the other three
	 * columns are left unset on it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row dummyRow = new Row("Map_List_Functions"); //NO I18N
		dummyRow.set("MAP_EXPRESSION_ID", this.mapExpressionId); //NO I18N
		return dummyRow;
	}

	/**
	 * Comparator code 0 is the same code evaluate treats as equality, so the criteria selects the
	 * stored row whose key equals this bean's.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Column col = null;

		col = new Column("Map_List_Functions", "MAP_EXPRESSION_ID"); //NO I18N
		criteria = new Criteria(col, this.mapExpressionId, 0);

		return criteria;
	}

	/**
	 * getPKColumnDetails returns this array itself rather than a copy, so an element changed
	 * through it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"MAP_EXPRESSION_ID"}; //NO I18N

	/**
	 * Each column stays null until set; writeExternal and readExternal carry null as an absent
	 * marker rather than a value.
	 */
	private Long mapExpressionId;

	private Long listExpressionId;

	private Integer operator;

	private Long parameterId;

	/**
	 * The three referenced entities are filled only by updateRelations or their setters; they are
	 * neither copied by the copying constructor nor serialized.
	 */
	private Map_Expressions mapExpressionIdBean;

	private List_Expressions listExpressionIdBean;

	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("MAP_EXPRESSION_ID") gives true,
	 * ("MAP_EXPRESSION_ID", "OPERATOR") gives false, and with no names the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++) {
			if (! ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a generic value of the attribute
	 * @param attribute attribute to get the data
	 * @return Object the data of the attribute
	 */
	@Override
	public Object get(String attribute)
	{
		// Names must match the upper-case column names exactly; an unknown or null name yields
		// null, which cannot be told apart from a column that holds null.
		if ("MAP_EXPRESSION_ID".equals(attribute)) {
			return getMapExpressionId();
		}
		if ("LIST_EXPRESSION_ID".equals(attribute)) {
			return getListExpressionId();
		}
		if ("OPERATOR".equals(attribute)) {
			return getOperator();
		}
		if ("PARAMETER_ID".equals(attribute)) {
			return getParameterId();
		}
		return null;
	}

	public void setMapExpressionId(Long mapExpressionId)
	{
		this.mapExpressionId = mapExpressionId;
		hashCode = -1;
	}

	public Long getMapExpressionId()
	{
		return this.mapExpressionId;
	}

	public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId = listExpressionId;
	}

	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}

	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}

	public Integer getOperator()
	{
		return this.operator;
	}

	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}

	public Long getParameterId()
	{
		return this.parameterId;
	}

	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
	{
		this.mapExpressionIdBean = mapExpressionIdBean;
	}

	public Map_Expressions getMapExpressionIdBean()
	{
		return this.mapExpressionIdBean;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean()
	{
		return this.listExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}

	/**
	 * A utility method to get a Predicate that matches all row of Map_List_Functions matched by its Primary key
	 *
	 * @return Predicate for use in Collection API
	 */
	public static Predicate getPKPredicate(Long mapExpressionId)
	{
		// Wrapping a single predicate in allPredicate matches exactly the beans that
		// mapExpressionIdEqual matches on its own.
		return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
	}

	/**
	 * Updates bean's data from a Row of the same table.
	 *
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) {
			return;
		}
		// A row from another table is rejected before any field is touched, so that failure leaves
		// the bean unchanged.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast expects the column's Java type; a value of another type throws
		// ClassCastException partway through, leaving the columns already set overwritten. Setting
		// the key through its setter clears the cached hash.
		setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID")); //NOI18N
		setListExpressionId((Long) row.get("LIST_EXPRESSION_ID")); //NOI18N
		setOperator((Integer) row.get("OPERATOR")); //NOI18N
		setParameterId((Long) row.get("PARAMETER_ID")); //NOI18N
	}

	/**
	 * Updates bean's data from an entityRow of the same table.
	 *
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. Values are read by position, 0 to 3 in the order
		// MAP_EXPRESSION_ID, LIST_EXPRESSION_ID, OPERATOR, PARAMETER_ID, so this order must match
		// the row's column order.
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present all four are copied; otherwise only the present columns
			// overwrite the bean and absent ones keep their earlier values, which allows a partial
			// update.
			if (row.allColumnValuesPresent()) {
				setMapExpressionId((Long) row.get(0)); //NOI18N
				setListExpressionId((Long) row.get(1)); //NOI18N
				setOperator((Integer) row.get(2)); //NOI18N
				setParameterId((Long) row.get(3)); //NOI18N
			}
			else {
				if (row.isColumnValuePresent(0)) {
					setMapExpressionId((Long) row.get(0)); //NOI18N
				}
				if (row.isColumnValuePresent(1)) {
					setListExpressionId((Long) row.get(1)); //NOI18N
				}
				if (row.isColumnValuePresent(2)) {
					setOperator((Integer) row.get(2)); //NOI18N
				}
				if (row.isColumnValuePresent(3)) {
					setParameterId((Long) row.get(3)); //NOI18N
				}
			}
		}
	}

	/**
	 * Resolves each of the three foreign keys the same way: a null id skips its lookup, a column
	 * the referenced class reports as its key is fetched directly by key, and any other column is
	 * found by an equality predicate. The data set is dereferenced whenever an id is set, so it
	 * must be non-null by then.
	 */
	@Override
	public void updateRelations()
	{
		// for all foreign key table to be searched from parent data set
		Map_Expressions mapListFunctionsFkEntity = null;
		if (this.mapExpressionId != null) {
			if (Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {

				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
				mapListFunctionsFkEntity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
			}
			else {
				BeanPredicate mapListFunctionsFkPredicate = Map_Expressions.mapExpressionIdEqual(this.mapExpressionId);
				mapListFunctionsFkEntity = (Map_Expressions) parentDataSet.getEntity(mapListFunctionsFkPredicate);
			}
		}
		// With no match the setter and the index update are skipped, so the bean field keeps
		// whatever entity it held before instead of being cleared.
		if (mapListFunctionsFkEntity != null) {
			this.setMapExpressionIdBean(mapListFunctionsFkEntity);
			// The link is recorded under the column name, which is how the three relations of this
			// bean are kept apart in the data set's index.
			parentDataSet.updateRelationIndex(mapListFunctionsFkEntity, this, "MAP_EXPRESSION_ID"); //NO I18N
		}
		List_Expressions mapListFunctionsFk1Entity = null;
		if (this.listExpressionId != null) {
			if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {

				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				mapListFunctionsFk1Entity = (List_Expressions) parentDataSet.getEntity("List_Expressions", key);
			}
			else {
				BeanPredicate mapListFunctionsFk1Predicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
				mapListFunctionsFk1Entity = (List_Expressions) parentDataSet.getEntity(mapListFunctionsFk1Predicate);
			}
		}
		// Same handling as above for LIST_EXPRESSION_ID; each block touches only its own field, so
		// their order does not change the result.
		if (mapListFunctionsFk1Entity != null) {
			this.setListExpressionIdBean(mapListFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(mapListFunctionsFk1Entity, this, "LIST_EXPRESSION_ID"); //NO I18N
		}
		Parameter_List mapListFunctionsFk2Entity = null;
		if (this.parameterId != null) {
			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {

				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				mapListFunctionsFk2Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			}
			else {
				BeanPredicate mapListFunctionsFk2Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				mapListFunctionsFk2Entity = (Parameter_List) parentDataSet.getEntity(mapListFunctionsFk2Predicate);
			}
		}
		// Same handling for PARAMETER_ID, the last of the three references.
		if (mapListFunctionsFk2Entity != null) {
			this.setParameterIdBean(mapListFunctionsFk2Entity);
			parentDataSet.updateRelationIndex(mapListFunctionsFk2Entity, this, "PARAMETER_ID"); //NO I18N
		}
	}

	/**
	 * Compares the attribute with the object passed with the operator 
	 * @param attribute attribute to compare
	 * @param value to compare
	 * @param operator 
	 * @return boolean
	 */
	@Override
	public boolean evaluate(String attribute, Object value, int operator)
	{
		// Operator codes shared with the static factories: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an
		// attribute not listed, falls through to the final false.
		if ("MAP_EXPRESSION_ID".equals(attribute)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getMapExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
				case 4:
					// Ordering comparisons cast the value to the column type, so passing an
					// Integer for this Long column throws ClassCastException; codes 8 and 9 need a
					// Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getMapExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection<Long>) value);
			}
		}
		else if ("LIST_EXPRESSION_ID".equals(attribute)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getListExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getListExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getListExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getListExpressionId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getListExpressionId(), (Collection<Long>) value);
			}
		}
		else if ("OPERATOR".equals(attribute)) {
			switch (operator) {
				case 0:
					// OPERATOR is the one Integer column, so its casts expect Integer and a
					// Collection of Integer rather than Long.
					return BeanPredicateUtil.equal(getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getOperator(), (Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(getOperator(), (Collection<Integer>) value);
			}
		}
		else if ("PARAMETER_ID".equals(attribute)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getParameterId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getParameterId(), (Collection<Long>) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Matching the id test below, two beans that both hold a null key are equal, and beans
		// with the same key but different other columns are equal too.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Using instanceof lets an instance of a subclass compare equal to a plain bean with the
		// same key.
		if (!(object instanceof Map_List_Functions)) {
			return false;
		}
		Map_List_Functions passedMap_List_Functions = (Map_List_Functions) object;

		boolean isPassedMapExpressionIdNull = passedMap_List_Functions.getMapExpressionId() == null;
		boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
		// When either key is null the beans are equal only if both are null; for example a null
		// key against 5L is unequal, and two null keys are equal.
		if (isPassedMapExpressionIdNull || isThisMapExpressionIdNull) {
			if (isPassedMapExpressionIdNull != isThisMapExpressionIdNull) {
				return false;
			}
		} else if (!passedMap_List_Functions.getMapExpressionId().equals(this.mapExpressionId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is cached in the field, with -1 meaning "not yet computed". It is computed only
		// once the id is set. It is -1 plus the id's hash, so an id of 5L caches 4. An id whose
		// hash is 0 also yields -1, so it is recomputed on every call. The cache is reset
		// when setMapExpressionId is called.
		if (hashCode == -1 && this.mapExpressionId != null) {
			hashCode = hashCode + this.mapExpressionId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder beanStringBuilder = new StringBuilder();
		// For key 5, operator 2 and the other columns null this gives
		// Map_List_Functions={MAP_EXPRESSION_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=null}.
		beanStringBuilder.append(this.getTableNameInDataBase()).append(equal).append("{"); //NO I18N
		beanStringBuilder.append("MAP_EXPRESSION_ID").append(equal).append(this.getMapExpressionId()).append(comma); //NO I18N
		beanStringBuilder.append("LIST_EXPRESSION_ID").append(equal).append(this.getListExpressionId()).append(comma); //NO I18N
		beanStringBuilder.append("OPERATOR").append(equal).append(this.getOperator()).append(comma); //NO I18N
		beanStringBuilder.append("PARAMETER_ID").append(equal).append(this.getParameterId()); //NO I18N
		beanStringBuilder.append("}"); //NO I18N
		return beanStringBuilder.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written in fixed order as one marker byte, 'p' for null, or 's' followed
		// by the value: a long for the three ids and an int for OPERATOR. Key 5 with the rest null
		// takes 1+8+1+1+1 = 12 bytes.
		if (this.mapExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.mapExpressionId);
		}
		if (this.listExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.listExpressionId);
		}
		if (this.operator == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.operator);
		}
		if (this.parameterId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Columns are read in the same order as writeExternal, and any marker other than 'p' means
		// a value follows, so the two methods must change together. A null column leaves its field
		// untouched, which is null on a fresh bean.
		if (in.readByte() != 'p') {
			this.mapExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.listExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.operator = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.parameterId = in.readLong();
		}
	}

	// operator functions

	public static BeanPredicate mapExpressionIdEqual(Long compareWith)
	{
		// Each factory pairs this table and one column with the operator code that evaluate
		// understands for it; the same eight codes repeat for each of the four columns.
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 0); //NO I18N
	}

	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 4); //NO I18N
	}

	public static BeanPredicate mapExpressionIdGreaterThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 5); //NO I18N
	}

	public static BeanPredicate mapExpressionIdIn(List<Long> compareWith)
	{
		// The In and NotIn factories take a List, which satisfies the Collection cast evaluate
		// applies for codes 8 and 9.
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 8); //NO I18N
	}

	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 6); //NO I18N
	}

	public static BeanPredicate mapExpressionIdLessThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 7); //NO I18N
	}

	public static BeanPredicate mapExpressionIdNotEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 1); //NO I18N
	}

	public static BeanPredicate mapExpressionIdNotIn(List<Long> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "MAP_EXPRESSION_ID", compareWith, 9); //NO I18N
	}


	public static BeanPredicate listExpressionIdEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 0); //NO I18N
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 4); //NO I18N
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 5); //NO I18N
	}

	public static BeanPredicate listExpressionIdIn(List<Long> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 8); //NO I18N
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 6); //NO I18N
	}

	public static BeanPredicate listExpressionIdLessThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 7); //NO I18N
	}

	public static BeanPredicate listExpressionIdNotEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 1); //NO I18N
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "LIST_EXPRESSION_ID", compareWith, 9); //NO I18N
	}


	public static BeanPredicate operatorEqual(Integer compareWith)
	{
		// OPERATOR factories take Integer values and lists so they agree with the Integer casts in
		// evaluate.
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 0); //NO I18N
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 4); //NO I18N
	}

	public static BeanPredicate operatorGreaterThan(Integer compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 5); //NO I18N
	}

	public static BeanPredicate operatorIn(List<Integer> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 8); //NO I18N
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 6); //NO I18N
	}

	public static BeanPredicate operatorLessThan(Integer compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 7); //NO I18N
	}

	public static BeanPredicate operatorNotEqual(Integer compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 1); //NO I18N
	}

	public static BeanPredicate operatorNotIn(List<Integer> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "OPERATOR", compareWith, 9); //NO I18N
	}


	public static BeanPredicate parameterIdEqual(Long compareWith)
	{
		// PARAMETER_ID predicates are built the same way, with the value compared as a Long.
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 0); //NO I18N
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 4); //NO I18N
	}

	public static BeanPredicate parameterIdGreaterThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 5); //NO I18N
	}

	public static BeanPredicate parameterIdIn(List<Long> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 8); //NO I18N
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 6); //NO I18N
	}

	public static BeanPredicate parameterIdLessThan(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 7); //NO I18N
	}

	public static BeanPredicate parameterIdNotEqual(Long compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 1); //NO I18N
	}

	public static BeanPredicate parameterIdNotIn(List<Long> compareWith)
	{
		return new BeanPredicate("Map_List_Functions", "PARAMETER_ID", compareWith, 9); //NO I18N
	}


	// Join functions

	public static Join getMapExpressionIdJoin(int joinType)
	{
		// The forward join makes the referenced table the base and this table the ref, joining on
		// the column that both tables name alike; joinType is passed through unchanged.
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		return new Join("Map_Expressions", "Map_List_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedMapExpressionIdJoin(int joinType)
	{
		// The reversed form swaps only the table roles, so this table becomes the base; the column
		// arrays stay the same because both sides share the name.
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		return new Join("Map_List_Functions", "Map_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getMapExpressionIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name; here baseAlias names
		// Map_Expressions and refAlias names this table.
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Map_Expressions", baseAlias);
		} else {
			baseTable = new Table("Map_Expressions");
		}
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("Map_List_Functions", refAlias);
		} else {
			refTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedMapExpressionIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		Table refTable = null;
		Table baseTable = null;
		// In the reversed form refAlias goes to Map_Expressions and baseAlias to this table, so
		// each alias follows its table's role in the join, not the table itself.
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("Map_Expressions", refAlias);
		} else {
			refTable = new Table("Map_Expressions");
		}
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Map_List_Functions", baseAlias);
		} else {
			baseTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	public static Join getListExpressionIdJoin(int joinType)
	{
		// Same shape as the Map_Expressions joins, linking List_Expressions as base to this table
		// on LIST_EXPRESSION_ID.
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions", "Map_List_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		return new Join("Map_List_Functions", "List_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getListExpressionIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("List_Expressions", baseAlias);
		} else {
			baseTable = new Table("List_Expressions");
		}
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("Map_List_Functions", refAlias);
		} else {
			refTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		Table refTable = null;
		Table baseTable = null;
		// As in the other reversed forms, refAlias names the referenced table, List_Expressions,
		// and baseAlias names this table.
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("List_Expressions", refAlias);
		} else {
			refTable = new Table("List_Expressions");
		}
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Map_List_Functions", baseAlias);
		} else {
			baseTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	public static Join getParameterIdJoin(int joinType)
	{
		// Links Parameter_List as base to this table on PARAMETER_ID, one column on each side.
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("Parameter_List", "Map_List_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		return new Join("Map_List_Functions", "Parameter_List", baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Parameter_List", baseAlias);
		} else {
			baseTable = new Table("Parameter_List");
		}
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("Map_List_Functions", refAlias);
		} else {
			refTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table refTable = null;
		Table baseTable = null;
		// refAlias names the referenced table, Parameter_List, and baseAlias names this table, as
		// in the other reversed joins.
		if (refAlias != null && !refAlias.isEmpty()) {
			refTable = new Table("Parameter_List", refAlias);
		} else {
			refTable = new Table("Parameter_List");
		}
		if (baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Map_List_Functions", baseAlias);
		} else {
			baseTable = new Table("Map_List_Functions");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
