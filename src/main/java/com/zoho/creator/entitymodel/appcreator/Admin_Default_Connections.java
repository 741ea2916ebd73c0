/*
 * Maps one row of the Admin_Default_Connections table, keyed by DEFAULT_CONNECTION_ID, to a bean
 * with three nullable columns (a Long key, an Integer category and a Long connection reference).
 * Rows come in through the two update methods, and updateRelations then uses the parent
 * EntityDataSet to link the CONNECTION_ID value to its Admin_Connection_Details bean. Equality,
 * hashing, the key object and the primary-key criteria all depend on DEFAULT_CONNECTION_ID alone.
 * Static factories build BeanPredicate filters and query Joins that use the same integer operator
 * codes that evaluate understands, and Externalizable support writes only the three column values.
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

public class Admin_Default_Connections implements Entity , Externalizable
{
	static final long serialVersionUID = -1433126381L;

	/**
	 * Cached hash value, where -1 means not yet computed; every constructor resets it so a new or
	 * copied bean starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up related beans in it and registers the
	 * link there.
	 */
	private EntityDataSet parentDataSet;
	public Admin_Default_Connections()
	{
		this.hashCode = -1;
	}

	public Admin_Default_Connections(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values from the source bean; connectionIdBean is left null, so
	 * call updateRelations again in the new data set to restore the link.
	 */
	public Admin_Default_Connections(EntityDataSet parentDataSet, Admin_Default_Connections sourceEntity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setDefaultConnectionId(sourceEntity.getDefaultConnectionId());
		setCategoryId(sourceEntity.getCategoryId());
		setConnectionId(sourceEntity.getConnectionId());
	}

	/**
	 * Value-type key built from the primary-key column, so that it can be used to look up a bean
	 * in a data set by DEFAULT_CONNECTION_ID.
	 */
	public static class AdminDefaultConnectionsEntityKey implements EntityKey
	{
		private final long defaultConnectionId;
		private final int hashCode;
		public AdminDefaultConnectionsEntityKey(long defaultConnectionId)
		{
			this.defaultConnectionId = defaultConnectionId;
			// Computed once because the id is final; for example, an id of 42 gives Long.hashCode
			// 42.
			this.hashCode = Long.hashCode(defaultConnectionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object){
				return true;
			}
			// Requires the exact same class rather than instanceof, so a subclass key never equals
			// this one.
			if(object == null || getClass()!=object.getClass()) {
				return false;
			}

			AdminDefaultConnectionsEntityKey passedEntityKey = (AdminDefaultConnectionsEntityKey) object;
			if(this.defaultConnectionId != passedEntityKey.defaultConnectionId){
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "["+defaultConnectionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copy constructor, so the copy belongs to the given data set
		// and carries no connectionIdBean.
		return new com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Admin_Default_Connections";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed into the key's primitive long, so defaultConnectionId must be
		// set before this call or a NullPointerException is thrown.
		return new AdminDefaultConnectionsEntityKey(this.defaultConnectionId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Admin_Default_Connections");
		row.set("DEFAULT_CONNECTION_ID",this.defaultConnectionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column DEFAULT_CONNECTION_IDColumn = new Column("Admin_Default_Connections", "DEFAULT_CONNECTION_ID");
		// Operator code 0 is the same code the equal predicates in this class pass, so the
		// criteria matches this bean's key value.
		pkCriteria = new Criteria(DEFAULT_CONNECTION_IDColumn, this.defaultConnectionId,0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns; there is one here, and it is read by getPKColumnDetails
	 * and isPrimaryKey.
	 */
	private static String[] pkColumns = {"DEFAULT_CONNECTION_ID"};
	private Long defaultConnectionId;
	private Integer categoryId;
	private Long connectionId;
	/**
	 * Related Admin_Connection_Details bean, filled in only by setConnectionIdBean or
	 * updateRelations; writeExternal does not write it.
	 */
	private Admin_Connection_Details connectionIdBean;
	public static String[] getPKColumnDetails()
	{
		return com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections.pkColumns;
	}

	/**
	 * True only if every given name is a primary-key column; an empty argument list also returns
	 * true, and a name such as "CATEGORY_ID" makes it false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections.pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Column names must match exactly, case included; any other name returns null, the same as
		// a column whose value is null.
		if ("DEFAULT_CONNECTION_ID".equals(columnName)) {
			return getDefaultConnectionId();
		}
		else if ("CATEGORY_ID".equals(columnName)) {
			return getCategoryId();
		}
		else if ("CONNECTION_ID".equals(columnName)) {
			return getConnectionId();
		}
		return null;
	}

	public void setDefaultConnectionId(Long defaultConnectionId)
	{
		this.defaultConnectionId = defaultConnectionId;
	}

	public Long getDefaultConnectionId()
	{
		return defaultConnectionId;
	}

	public void setCategoryId(Integer categoryId)
	{
		this.categoryId = categoryId;
	}

	public Integer getCategoryId()
	{
		return categoryId;
	}

	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}

	public Long getConnectionId()
	{
		return connectionId;
	}

	public void setConnectionIdBean(Admin_Connection_Details connectionIdBean)
	{
		this.connectionIdBean=connectionIdBean;
	}

	public Admin_Connection_Details getConnectionIdBean()
	{
		return connectionIdBean;
	}

	public static Predicate getPKPredicate(Long defaultConnectionId)
	{
		// Wraps the single key predicate in an all-of predicate, so a match needs every listed
		// column to match, which here is only DEFAULT_CONNECTION_ID.
		return PredicateUtils.allPredicate(new Predicate[]{defaultConnectionIdEqual(defaultConnectionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if (row == null) {
			return ;
		}
		// Compares against the row's original table name, so a row with any other table name is
		// rejected before any field is set.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require the row to hold Long, Integer and Long values; a value of another type
		// throws ClassCastException partway through the update.
		setDefaultConnectionId((Long)row.get("DEFAULT_CONNECTION_ID"));
		setCategoryId((Integer)row.get("CATEGORY_ID"));
		setConnectionId((Long)row.get("CONNECTION_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null) {
			return ;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// The positional indexes 0, 1 and 2 follow the column order DEFAULT_CONNECTION_ID,
		// CATEGORY_ID and CONNECTION_ID; when every value is present, all three are set at once.
		if (row.allColumnValuesPresent()) {
			setDefaultConnectionId((Long)row.get(0));
			setCategoryId((Integer)row.get(1));
			setConnectionId((Long)row.get(2));
			return ;
		}
		// In a partial row, only the columns that are present are written, so absent columns keep
		// their current values and are not cleared to null.
		if (row.isColumnValuePresent(0)) {
			setDefaultConnectionId((Long)row.get(0));
		}
		if (row.isColumnValuePresent(1)) {
			setCategoryId((Integer)row.get(1));
		}
		if (row.isColumnValuePresent(2)) {
			setConnectionId((Long)row.get(2));
		}
	}

	@Override
	public void updateRelations()
	{
		Admin_Connection_Details adminDefaultConnectionsFk2Entity=null;
		// With no connection id there is nothing to resolve, and the current connectionIdBean is
		// kept; parentDataSet must be set whenever connectionId is not null.
		if (this.connectionId != null) {
			// If CONNECTION_ID is the related table's primary key, a direct key lookup is used;
			// otherwise the code falls back to searching the data set with an equality predicate
			// on that column.
			if (com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details.isPrimaryKey("CONNECTION_ID")) {
				com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details.AdminConnectionDetailsEntityKey adminDefaultConnectionsFk2EntityKey = new com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details.AdminConnectionDetailsEntityKey(this.connectionId);
				adminDefaultConnectionsFk2Entity = ((Admin_Connection_Details) parentDataSet.getEntity("Admin_Connection_Details", adminDefaultConnectionsFk2EntityKey));
			}
			else {
				BeanPredicate adminDefaultConnectionsFk2Predicate;
				adminDefaultConnectionsFk2Predicate = com.zoho.creator.entitymodel.appcreator.Admin_Connection_Details.connectionIdEqual(this.connectionId);
				adminDefaultConnectionsFk2Entity = ((Admin_Connection_Details) parentDataSet.getEntity(adminDefaultConnectionsFk2Predicate));
			}
		}
		// When no related bean is found, the existing connectionIdBean and the relation index are
		// left as they are.
		if (adminDefaultConnectionsFk2Entity != null) {
			setConnectionIdBean(adminDefaultConnectionsFk2Entity);
			// Records the link under the CONNECTION_ID column in the data set's relation index.
			parentDataSet.updateRelationIndex(adminDefaultConnectionsFk2Entity, this, "CONNECTION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
		// and 9 not in; for example, CATEGORY_ID with code 5 and value 3 is true only when the
		// category is above 3. Range operators cast the value to the column's type, and in or not
		// in cast it to a Collection.
		if ("DEFAULT_CONNECTION_ID".equals(columnName)) {
			switch(operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getDefaultConnectionId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getDefaultConnectionId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultConnectionId(), ( Long ) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getDefaultConnectionId(), ( Long ) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getDefaultConnectionId(), ( Long ) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getDefaultConnectionId(), ( Long ) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getDefaultConnectionId(), ((Collection<Long>) value));
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getDefaultConnectionId(), ((Collection<Long>) value));
				}
			}
		}
		else if ("CATEGORY_ID".equals(columnName)) {
			switch(operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getCategoryId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getCategoryId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getCategoryId(), ( Integer ) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getCategoryId(), ( Integer ) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getCategoryId(), ( Integer ) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getCategoryId(), ( Integer ) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getCategoryId(), ((Collection<Integer>) value));
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getCategoryId(), ((Collection<Integer>) value));
				}
			}
		}
		else if ("CONNECTION_ID".equals(columnName)) {
			switch(operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getConnectionId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getConnectionId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), ( Long ) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getConnectionId(), ( Long ) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), ( Long ) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getConnectionId(), ( Long ) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getConnectionId(), ((Collection<Long>) value));
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getConnectionId(), ((Collection<Long>) value));
				}
			}
		}
		// Reached for an unknown column name or an operator code with no case, such as 2 or 3, so
		// both count as no match.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Admin_Default_Connections)) {
			return false;
		}
		com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections passedAdmin_Default_Connections = (com.zoho.creator.entitymodel.appcreator.Admin_Default_Connections) object;
		// Only DEFAULT_CONNECTION_ID is compared: two beans are equal when both ids are null or
		// both ids are equal, whatever their other columns hold.
		boolean isPassedDefaultConnectionIdNull = (passedAdmin_Default_Connections.getDefaultConnectionId() == null);
		boolean isThisDefaultConnectionIdNull = (this.defaultConnectionId == null);
		if (!isPassedDefaultConnectionIdNull && !isThisDefaultConnectionIdNull) {
			if (!passedAdmin_Default_Connections.getDefaultConnectionId().equals(this.defaultConnectionId)) {
				return false;
			}
		}
		else if (isPassedDefaultConnectionIdNull != isThisDefaultConnectionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Returns the cached value once it has been computed; the cache is kept even if
		// setDefaultConnectionId changes the id later.
		if (this.hashCode !=  -1) {
			return this.hashCode;
		}
		// The id's hash is added to the starting -1, so an id of 42 gives 41; a null id leaves -1,
		// and the value is then worked out again on each call.
		if (this.defaultConnectionId != null) {
			hashCode += this.defaultConnectionId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Admin_Default_Connections={DEFAULT_CONNECTION_ID=5,CATEGORY_ID=null,CONNECTION_ID=7},
		// with null shown for unset columns.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("DEFAULT_CONNECTION_ID").append(equal).append(getDefaultConnectionId()).append(comma);
		sb.append("CATEGORY_ID").append(equal).append(getCategoryId()).append(comma);
		sb.append("CONNECTION_ID").append(equal).append(getConnectionId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a tag byte, 'p' for null or 's' followed by the value, in the
		// fixed order DEFAULT_CONNECTION_ID, CATEGORY_ID, CONNECTION_ID; the parent data set, the
		// related bean and the cached hash are not written.
		if (this.defaultConnectionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.defaultConnectionId);
		}
		if (this.categoryId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.categoryId);
		}
		if (this.connectionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.connectionId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Reads the columns in the same order writeExternal wrote them; any tag other than 'p'
		// means a value follows, and a 'p' leaves the field at its default null from the no-arg
		// constructor.
		if (in.readByte() !=  'p') {
			this.defaultConnectionId =in.readLong();
		}
		if (in.readByte() !=  'p') {
			this.categoryId =in.readInt();
		}
		if (in.readByte() !=  'p') {
			this.connectionId =in.readLong();
		}
	}

	/**
	 * Each factory pairs this table, one column and the given value with the operator code that
	 * evaluate handles; this one uses code 0 for equality on the primary key.
	 */
	public static BeanPredicate defaultConnectionIdEqual(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 0);
	}

	public static BeanPredicate defaultConnectionIdGreaterThanOrEqual(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 4);
	}

	public static BeanPredicate defaultConnectionIdGreaterThan(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 5);
	}

	/**
	 * In and not-in factories take a List, which evaluate later reads as a Collection with codes 8
	 * and 9.
	 */
	public static BeanPredicate defaultConnectionIdIn(List<Long> defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 8);
	}

	public static BeanPredicate defaultConnectionIdLessThanOrEqual(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 6);
	}

	public static BeanPredicate defaultConnectionIdLessThan(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 7);
	}

	public static BeanPredicate defaultConnectionIdNotEqual(Long defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 1);
	}

	public static BeanPredicate defaultConnectionIdNotIn(List<Long> defaultConnectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "DEFAULT_CONNECTION_ID", defaultConnectionId, 9);
	}

	/**
	 * CATEGORY_ID factories take Integer values, matching the Integer casts in the CATEGORY_ID
	 * branch of evaluate.
	 */
	public static BeanPredicate categoryIdEqual(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 0);
	}

	public static BeanPredicate categoryIdGreaterThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 4);
	}

	public static BeanPredicate categoryIdGreaterThan(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 5);
	}

	public static BeanPredicate categoryIdIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 8);
	}

	public static BeanPredicate categoryIdLessThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 6);
	}

	public static BeanPredicate categoryIdLessThan(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 7);
	}

	public static BeanPredicate categoryIdNotEqual(Integer categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 1);
	}

	public static BeanPredicate categoryIdNotIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CATEGORY_ID", categoryId, 9);
	}

	/**
	 * CONNECTION_ID factories filter on the column that links to Admin_Connection_Details.
	 */
	public static BeanPredicate connectionIdEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 0);
	}

	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 4);
	}

	public static BeanPredicate connectionIdGreaterThan(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 5);
	}

	public static BeanPredicate connectionIdIn(List<Long> connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 8);
	}

	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 6);
	}

	public static BeanPredicate connectionIdLessThan(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 7);
	}

	public static BeanPredicate connectionIdNotEqual(Long connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 1);
	}

	public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
	{
		return new BeanPredicate("Admin_Default_Connections", "CONNECTION_ID", connectionId, 9);
	}

	/**
	 * Joins Admin_Connection_Details as the base table to this table on CONNECTION_ID on both
	 * sides; the join type is passed through unchanged.
	 */
	public static Join getConnectionIdJoin(int joinType)
	{
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"CONNECTION_ID"};
		Join join = new Join("Admin_Connection_Details", "Admin_Default_Connections", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing as getConnectionIdJoin, but with the tables swapped, so this table is
	 * the base table and Admin_Connection_Details is the referenced one.
	 */
	public static Join getReversedConnectionIdJoin(int joinType)
	{
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"CONNECTION_ID"};
		Join join = new Join("Admin_Default_Connections", "Admin_Connection_Details", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"CONNECTION_ID"};
		// A null or empty alias falls back to the bare table name, so callers may pass either one
		// when no alias is needed.
		Table baseTable = ((baseTableAlias != null)&&( ! baseTableAlias.isEmpty()))?new Table("Admin_Connection_Details", baseTableAlias):new Table("Admin_Connection_Details");
		Table refTable = ((refTableAlias != null)&&( ! refTableAlias.isEmpty()))?new Table("Admin_Default_Connections", refTableAlias):new Table("Admin_Default_Connections");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"CONNECTION_ID"};
		// In the reversed form, the referenced alias applies to Admin_Connection_Details and the
		// base alias applies to this table.
		Table refTable = ((refTableAlias != null)&&( ! refTableAlias.isEmpty()))?new Table("Admin_Connection_Details", refTableAlias):new Table("Admin_Connection_Details");
		Table baseTable = ((baseTableAlias != null)&&( ! baseTableAlias.isEmpty()))?new Table("Admin_Default_Connections", baseTableAlias):new Table("Admin_Default_Connections");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
