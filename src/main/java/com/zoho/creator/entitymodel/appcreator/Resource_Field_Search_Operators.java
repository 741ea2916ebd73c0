/*
 * Maps one row of the Resource_Field_Search_Operators table, keyed by the pair FIELD_ID and
 * OPERATOR_ID, to an in-memory entity that lives inside an EntityDataSet. Rows are loaded through
 * update, from either a persistence Row or a positional EntityRow. updateRelations then links the
 * entity to its Service_Version_Resource_Field parent through the shared data set. The same two
 * ids drive the composite key, equality and hash, the query Criteria, the in-memory checks in
 * evaluate and the compact Externalizable form, while static factories build BeanPredicate filters
 * and FIELD_ID Joins for callers querying this table.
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
 * Instances hold the two ids plus a link to the parent field entity; the data set pointer and that
 * link play no part in equality, hashing or the serialized state.
 */
public class Resource_Field_Search_Operators implements Entity, Externalizable
{
	static final long serialVersionUID = -971880326L;
	/**
	 * Cached hash, where -1 means not yet computed (see hashCode); every constructor sets it back
	 * to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, required by Externalizable so readExternal can fill a fresh
	 * instance; parentDataSet stays null, so setParentDataSet must be called before
	 * updateRelations runs with a non-null fieldId.
	 */
	public Resource_Field_Search_Operators()
	{
		this.hashCode = -1;
	}

	public Resource_Field_Search_Operators(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids into a new entity bound to the given data set; fieldIdBean is not
	 * copied, so the copy needs updateRelations to relink its parent.
	 */
	public Resource_Field_Search_Operators(EntityDataSet parentDataSet, Resource_Field_Search_Operators entity)
	{
		Resource_Field_Search_Operators resource_Field_Search_Operators = entity;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.fieldId = resource_Field_Search_Operators.getFieldId();
		this.operatorId = resource_Field_Search_Operators.getOperatorId();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Resource_Field_Search_Operators(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Resource_Field_Search_Operators";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Immutable composite key used for data-set lookups; its hash uses the same formula as the
	 * entity's hashCode, so a key and an entity with equal non-null ids hash alike.
	 */
	public static class ResourceFieldSearchOperatorsEntityKey implements Entity.EntityKey
	{
		private final long fieldId;
		private final int operatorId;
		private final int hashcode;

		/**
		 * Expects exactly two values in key order, a Long then an Integer; any other count throws,
		 * a wrong type fails the cast, and a null element fails unboxing with
		 * NullPointerException.
		 */
		protected ResourceFieldSearchOperatorsEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.fieldId = ((Long)pkColArray[0]).longValue();
			this.operatorId = ((Integer)pkColArray[1]).intValue();
			// Starts from -1 and adds both hashes, so fieldId 10 and operatorId 3 give -1 + 10 + 3
			// = 12.
			int hashValue = -1;
			hashValue += Long.hashCode(this.fieldId);
			hashValue += Integer.hashCode(this.operatorId);
			this.hashcode = hashValue;
		}

		public ResourceFieldSearchOperatorsEntityKey(long fieldId, int operatorId)
		{
			this.fieldId = fieldId;
			this.operatorId = operatorId;
			int hashValue = -1;
			hashValue += Long.hashCode(fieldId);
			hashValue += Integer.hashCode(operatorId);
			this.hashcode = hashValue;
		}

		public boolean equals(Object object)
		{
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			// Only another key of this class can be equal, and then only when both primitive ids
			// match.
			if ((object instanceof ResourceFieldSearchOperatorsEntityKey))
			{
				ResourceFieldSearchOperatorsEntityKey passedEntityKey = (ResourceFieldSearchOperatorsEntityKey)object;
				if (this.fieldId != passedEntityKey.fieldId) {
					return false;
				}
				if (this.operatorId != passedEntityKey.operatorId) {
					return false;
				}
				return true;
			}
			return false;
		}

		public int hashCode()
		{
			return this.hashcode;
		}

		/**
		 * Renders as [fieldId,operatorId], for example [10,3].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(this.fieldId);
			sb.append(comma);
			sb.append(this.operatorId);
			sb.append(rightBrace);

			return sb.toString();
		}
	}
	/**
	 * Boxes the current ids in pkColumns order; both must be set, since the key constructor
	 * unboxes them.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = { this.fieldId, this.operatorId };
		return new ResourceFieldSearchOperatorsEntityKey(pkValues);
	}

	/**
	 * Builds a row carrying only the key columns, enough to identify this record to the
	 * persistence layer.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Resource_Field_Search_Operators");
		row.set("FIELD_ID", this.fieldId);
		row.set("OPERATOR_ID", this.operatorId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column FIELD_IDColumn = new Column("Resource_Field_Search_Operators", "FIELD_ID");

		// Both column conditions use comparator 0 and are joined with and, so a database row must
		// match on both key columns.
		pkCriteria = new Criteria(FIELD_IDColumn, this.fieldId, 0);
		Column OPERATOR_IDColumn = new Column("Resource_Field_Search_Operators", "OPERATOR_ID");

		pkCriteria = pkCriteria.and(new Criteria(OPERATOR_IDColumn, this.operatorId, 0));

		return pkCriteria;
	}

	/**
	 * Shared static array in key order; getPKColumnDetails hands out this same instance, so
	 * callers must not modify it.
	 */
	private static String[] pkColumns = { "FIELD_ID", "OPERATOR_ID" };
	private Long fieldId;
	private Integer operatorId;
	/**
	 * Parent field entity resolved by updateRelations; null until a matching parent has been
	 * found.
	 */
	private Service_Version_Resource_Field fieldIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("FIELD_ID") and ("OPERATOR_ID","FIELD_ID")
	 * give true, ("FIELD_ID","X") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... colNames) {
		for (int i = 0; i < colNames.length; ++i)
			if (!(ArrayUtils.contains(pkColumns, colNames[i])))
				return false;
		return true;
	}

	/**
	 * Returns null both for an unknown column and for a key column whose value is unset, so
	 * callers cannot tell those apart.
	 */
	public Object get(String columnName)
	{
		if ("FIELD_ID".equals(columnName)) {
			return getFieldId();
		}
		if ("OPERATOR_ID".equals(columnName)) {
			return getOperatorId();
		}

		return null;
	}

	public void setFieldId(Long fieldId)
	{
		this.fieldId = fieldId;
	}

	public Long getFieldId()
	{
		return this.fieldId;
	}

	public void setOperatorId(Integer operatorId)
	{
		this.operatorId = operatorId;
	}

	public Integer getOperatorId()
	{
		return this.operatorId;
	}

	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
	{
		this.fieldIdBean = fieldIdBean;
	}

	public Service_Version_Resource_Field getFieldIdBean()
	{
		return this.fieldIdBean;
	}

	/**
	 * Combines the two equality predicates with allPredicate, so an entity matches only when both
	 * ids match.
	 */
	public static Predicate getPKPredicate(Long fieldId, Integer operatorId) {
		return PredicateUtils.allPredicate(new Predicate[] { fieldIdEqual(fieldId), operatorIdEqual(operatorId) });
	}

	public void update(Row row)
		throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current values unchanged.
		if (row == null) {
			return;
		}

		// Rejects a row from another table; the names must match exactly, including case.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten, with null when the row holds no value; a value that is not
		// a Long or Integer fails the cast.
		setFieldId((Long)row.get("FIELD_ID"));
		setOperatorId((Integer)row.get("OPERATOR_ID"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if (row == null) {
			return;
		}

		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 and 1 are FIELD_ID and OPERATOR_ID, the same order as pkColumns. With a
		// partial row only the present columns are written, so absent ones keep their earlier
		// values.
		if (row.allColumnValuesPresent())
		{
			setFieldId((Long)row.get(0));
			setOperatorId((Integer)row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0))
				setFieldId((Long)row.get(0));
			if (row.isColumnValuePresent(1)) {
				setOperatorId((Integer)row.get(1));
			}
		}
	}

	public void updateRelations()
	{
		Service_Version_Resource_Field resourceFieldSearchOperatorsFk1Entity = null;

		// Nothing is looked up while fieldId is null, and any earlier fieldIdBean is then kept.
		if (this.fieldId != null)
			if (Service_Version_Resource_Field.isPrimaryKey(new String[] { "FIELD_ID" }))
			{
				Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(this.fieldId.longValue());

				resourceFieldSearchOperatorsFk1Entity = (Service_Version_Resource_Field)this.parentDataSet.getEntity("Service_Version_Resource_Field", key);
			}
			else
			{
				BeanPredicate resourceFieldSearchOperatorsFk1Predicate = Service_Version_Resource_Field.fieldIdEqual(this.fieldId);

				resourceFieldSearchOperatorsFk1Entity = (Service_Version_Resource_Field)this.parentDataSet.getEntity(resourceFieldSearchOperatorsFk1Predicate);
			}
		// A missing parent leaves fieldIdBean untouched; a found one is stored and registered in
		// the data set's relation index under FIELD_ID.
		if (resourceFieldSearchOperatorsFk1Entity != null)
		{
			setFieldIdBean(resourceFieldSearchOperatorsFk1Entity);
			this.parentDataSet.updateRelationIndex(resourceFieldSearchOperatorsFk1Entity, this, "FIELD_ID");
		}
	}

	/**
	 * Operator codes follow the BeanPredicateUtil calls: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column,
	 * falls out of the switches to false. value must be a Long, an Integer or a Collection, as
	 * each case casts it.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("FIELD_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFieldId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFieldId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFieldId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFieldId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFieldId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFieldId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getFieldId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFieldId(), (Collection)value);
			}
		}

		if ("OPERATOR_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getOperatorId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getOperatorId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getOperatorId(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getOperatorId(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOperatorId(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getOperatorId(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getOperatorId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getOperatorId(), (Collection)value);
			}
		}

		return false;
	}

	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if ((object instanceof Resource_Field_Search_Operators))
		{
			Resource_Field_Search_Operators passedResource_Field_Search_Operators = (Resource_Field_Search_Operators)object;
			// Null-aware comparison: two null ids count as equal, one null and one set do not;
			// parentDataSet and fieldIdBean are ignored.
			boolean isPassedFieldIdNull = passedResource_Field_Search_Operators.getFieldId() == null;
			boolean isThisFieldIdNull = this.fieldId == null;
			if ((isPassedFieldIdNull) || (isThisFieldIdNull))
			{
				if (isPassedFieldIdNull != isThisFieldIdNull) {
					return false;
				}
			}
			else if (!(passedResource_Field_Search_Operators.getFieldId().equals(this.fieldId))) {
				return false;
			}
			boolean isPassedOperatorIdNull = passedResource_Field_Search_Operators.getOperatorId() == null;
			boolean isThisOperatorIdNull = this.operatorId == null;
			if ((isPassedOperatorIdNull) || (isThisOperatorIdNull))
			{
				if (isPassedOperatorIdNull != isThisOperatorIdNull) {
					return false;
				}
			}
			else if (!(passedResource_Field_Search_Operators.getOperatorId().equals(this.operatorId))) {
				return false;
			}
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		// Computed once and cached in the field: starting from -1, each non-null id's hash is
		// added, so fieldId 10 and operatorId 3 give 12. With both ids null the result stays -1
		// and is recomputed on every call.
		if (this.hashCode == -1)
		{
			if (this.fieldId != null) {
				this.hashCode += this.fieldId.hashCode();
			}
			if (this.operatorId != null)
				this.hashCode += this.operatorId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as Resource_Field_Search_Operators={FIELD_ID=10,OPERATOR_ID=3}; an unset
	 * id prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FIELD_ID");
		sb.append(equal);
		sb.append(getFieldId());
		sb.append(comma);
		sb.append("OPERATOR_ID");
		sb.append(equal);
		sb.append(getOperatorId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 when null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the ids are written; parentDataSet, fieldIdBean and the cached hash are not, so a
		// read-back entity needs setParentDataSet and updateRelations to be linked again.
		if (this.fieldId == null)
			out.writeByte(112);
		else {
			out.writeByte(115);
			out.writeLong(this.fieldId.longValue());
		}
		if (this.operatorId == null)
			out.writeByte(112);
		else {
			out.writeByte(115);
			out.writeInt(this.operatorId.intValue());
		}
	}

	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean a value follows, and the fields must be read
		// in the order writeExternal wrote them. On a null marker the field is left as it was,
		// which is null for a freshly constructed instance.
		if (in.readByte() != 112) {
			this.fieldId = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 112)
			this.operatorId = Integer.valueOf(in.readInt());
	}

	/**
	 * Each factory below builds a BeanPredicate on one column with the same operator codes that
	 * evaluate handles; the In and NotIn variants take a list.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId)
	{
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 0); }

	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 4); }

	public static BeanPredicate fieldIdGreaterThan(Long fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 5); }

	public static BeanPredicate fieldIdIn(List<Long> fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 8); }

	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 6); }

	public static BeanPredicate fieldIdLessThan(Long fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 7); }

	public static BeanPredicate fieldIdNotEqual(Long fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 1); }

	public static BeanPredicate fieldIdNotIn(List<Long> fieldId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "FIELD_ID", fieldId, 9); }

	public static BeanPredicate operatorIdEqual(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 0); }

	public static BeanPredicate operatorIdGreaterThanOrEqual(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 4); }

	public static BeanPredicate operatorIdGreaterThan(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 5); }

	public static BeanPredicate operatorIdIn(List<Integer> operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 8); }

	public static BeanPredicate operatorIdLessThanOrEqual(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 6); }

	public static BeanPredicate operatorIdLessThan(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 7); }

	public static BeanPredicate operatorIdNotEqual(Integer operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 1); }

	public static BeanPredicate operatorIdNotIn(List<Integer> operatorId) {
		return new BeanPredicate("Resource_Field_Search_Operators", "OPERATOR_ID", operatorId, 9);
	}

	/**
	 * Service_Version_Resource_Field is the base table and this table the referenced one, joined
	 * on FIELD_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getFieldIdJoin(int joinType) {
		String[] baseColumns = { "FIELD_ID" };
		String[] refColumns = { "FIELD_ID" };
		return new Join("Service_Version_Resource_Field", "Resource_Field_Search_Operators", baseColumns, refColumns, joinType);
	}

	/**
	 * Same FIELD_ID join with the roles swapped: this table is the base and
	 * Service_Version_Resource_Field the referenced table.
	 */
	public static Join getReversedFieldIdJoin(int joinType)
	{
		String[] refColumns = { "FIELD_ID" };
		String[] baseColumns = { "FIELD_ID" };
		return new Join("Resource_Field_Search_Operators", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
	}

	public static Join getFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FIELD_ID" };
		String[] refColumns = { "FIELD_ID" };
		// A null or empty alias gives an unaliased Table; otherwise the alias is attached.
		Table baseTable = baseTableAlias == null ? new Table("Service_Version_Resource_Field") : baseTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", baseTableAlias);

		Table refTable = refTableAlias == null ? new Table("Resource_Field_Search_Operators") : refTableAlias.isEmpty() ? new Table("Resource_Field_Search_Operators") : new Table("Resource_Field_Search_Operators", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the reversed join, where baseTableAlias applies to this table and
	 * refTableAlias to Service_Version_Resource_Field.
	 */
	public static Join getReversedFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FIELD_ID" };
		String[] baseColumns = { "FIELD_ID" };
		Table refTable = refTableAlias == null ? new Table("Service_Version_Resource_Field") : refTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", refTableAlias);

		Table baseTable = baseTableAlias == null ? new Table("Resource_Field_Search_Operators") : baseTableAlias.isEmpty() ? new Table("Resource_Field_Search_Operators") : new Table("Resource_Field_Search_Operators", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
