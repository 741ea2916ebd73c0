package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class JoinTable implements Entity, Externalizable {

	static final long serialVersionUID = 1926471590L;

	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;

	/**
	 * Creates a {@code JoinTable} without a parent data set.
	 */
	public JoinTable() {
		hashCode = -1;
	}

	/**
	 * Should be used to create a new instance of {@code JoinTable}
	 *
	 * @param parentDataSet of this Entity
	 *
	 */
	public JoinTable(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This defines the instance of JoinTable with the same values.
	 *
	 * @param parentDataSet of this Entity
	 *
	 * @param jointable Entity which has to be copied
	 *
	 */
	public JoinTable(EntityDataSet parentDataSet, JoinTable jointable) {
		// Copies the five column values only; the related SelectTable bean is not carried over and
		// the hash is left to be recomputed.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		queryid = jointable.getQueryid();
		tablealias = jointable.getTablealias();
		referencedtable = jointable.getReferencedtable();
		jointype = jointable.getJointype();
		joinorder = jointable.getJoinorder();
	}

	public static class JoinTableEntityKey implements EntityKey {

		private final int hashcode;

		private final long queryid;

		private final String tablealias;

		/**
		 * Creates an entity key from the primary key column values.
		 * @param pkColArray {@code Object} array of primary key columns
		 */
		protected JoinTableEntityKey(Object... pkColArray) {
			// Exactly two values are expected, in pkColumns order: a Long queryid, then a String
			// tablealias. Wrong types throw ClassCastException, and a null tablealias throws
			// NullPointerException when hashed.
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid = (Long) pkColArray[0];
			this.tablealias = (String) pkColArray[1];

			int hash = -1;
			hash += Long.hashCode(this.queryid);
			hash += this.tablealias.hashCode();
			hashcode = hash;
		}

		/**
		 * Create an entity key for a {@code JoinTable}
		 *
		 * @param queryid primary key column 1
		 * @param tablealias primary key column 2
		 *
		 */
		public JoinTableEntityKey(long queryid, String tablealias) {
			this.queryid = queryid;
			this.tablealias = tablealias;

			// Starts from -1 and adds the field hashes, so a key with queryid 5 and tablealias "a"
			// hashes to 101, matching JoinTable.hashCode for the same values.
			int hash = -1;
			hash += Long.hashCode(this.queryid);
			hash += this.tablealias.hashCode();
			hashcode = hash;
		}

		/**
		 * Two keys are equal when queryid and tablealias both match; this must stay consistent
		 * with the cached hash built from the same two fields.
		 */
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				// This is for the same object comparison
				return true;
			}
			/**
			 * If not instance of JoinTableEntityKey return false
			 */
			if (!(object instanceof JoinTableEntityKey)) {
				return false;
			}
			JoinTableEntityKey passedEntityKey = (JoinTableEntityKey) object;
			if (this.queryid != passedEntityKey.queryid) {
				return false;
			}
			if (!Objects.equals(this.tablealias, passedEntityKey.tablealias)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(queryid);
			sb.append(comma);
			sb.append(tablealias);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is bound to the given data set, not to this entity's parent.
		return new JoinTable(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return ("JoinTable");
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
	 * Both key fields must be non-null: a null queryid fails when unboxed into the key's long
	 * field, and a null tablealias fails when the key computes its hash.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = {queryid, tablealias};
		return new JoinTableEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("JoinTable");
		row.set("QUERYID", this.queryid);
		row.set("TABLEALIAS", this.tablealias);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column QUERYIDColumn = new Column("JoinTable", "QUERYID");
		// Both primary key conditions are joined with AND, so the criteria selects at most the one
		// row with this key.
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn,this.queryid,0);
		Column TABLEALIASColumn = new Column("JoinTable", "TABLEALIAS");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(TABLEALIASColumn,this.tablealias,0));
		return pkCriteria;
	}

	private static String[] pkColumns = {
		"QUERYID",
		"TABLEALIAS",
	};

	private Long queryid;
	private String tablealias;
	private String referencedtable;
	private Integer jointype;
	private Integer joinorder;

	private SelectTable queryidTablealiasBean;

	/**
	 * Return the primary key columns of the table
	 * @return String {@code []} of all the primary key columns
	 */
 	public static String[] getPKColumnDetails() {
 		// The internal array itself is returned, so callers must not modify it; a change would
 		// also alter the result of isPrimaryKey.
 		return pkColumns;
	}

	/**
	 * Check whether the input names are column names
	 * belonging to primary key
	 * @param keys col names
	 * @return {@code true} if all {@code keys} are valid
	 * 		primary key column names else {@code false}
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Every name must be a primary key column, but order does not matter and a subset counts.
		// With no arguments the loop does not run and the result is true.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the value of the specified column name
	 * @param columnName name of the column.
	 * @return value of the column as an {@code Object}
	 */
	@Override
	public Object get(String columnName) {
		if ("QUERYID".equals(columnName)) {
			return getQueryid();
		}
		if ("TABLEALIAS".equals(columnName)) {
			return getTablealias();
		}
		if ("REFERENCEDTABLE".equals(columnName)) {
			return getReferencedtable();
		}
		if ("JOINTYPE".equals(columnName)) {
			return getJointype();
		}
		if ("JOINORDER".equals(columnName)) {
			return getJoinorder();
		}

		// Unknown column names give null, which cannot be told apart from a column whose value is
		// null.
		return null;
	}

	/**
	 * Sets {@code queryid}
	 *
	 * @param queryid column value has to be of {@code Long}
	 * type
	 */
	public void setQueryid(Long queryid) {
		this.queryid=queryid;
	}

	/**
	 * Returns the {@code queryid}
	 *
	 * @return value of {@code queryid} is returned as {@code Long}
	 */
	public Long getQueryid() {
		return queryid;
	}

	/**
	 * Sets {@code tablealias}
	 *
	 * @param tablealias column value has to be of {@code String}
	 * type
	 */
	public void setTablealias(String tablealias) {
		this.tablealias=tablealias;
	}

	/**
	 * Returns the {@code tablealias}
	 *
	 * @return value of {@code tablealias} is returned as {@code String}
	 */
	public String getTablealias() {
		return tablealias;
	}

	/**
	 * Sets {@code referencedtable}
	 *
	 * @param referencedtable column value has to be of {@code String}
	 * type
	 */
	public void setReferencedtable(String referencedtable) {
		this.referencedtable=referencedtable;
	}

	/**
	 * Returns the {@code referencedtable}
	 *
	 * @return value of {@code referencedtable} is returned as {@code String}
	 */
	public String getReferencedtable() {
		return referencedtable;
	}

	/**
	 * Sets {@code jointype}
	 *
	 * @param jointype column value has to be of {@code Integer}
	 * type
	 */
	public void setJointype(Integer jointype) {
		this.jointype=jointype;
	}

	/**
	 * Returns the {@code jointype}
	 *
	 * @return value of {@code jointype} is returned as {@code Integer}
	 */
	public Integer getJointype() {
		return jointype;
	}

	/**
	 * Sets {@code joinorder}
	 *
	 * @param joinorder column value has to be of {@code Integer}
	 * type
	 */
	public void setJoinorder(Integer joinorder) {
		this.joinorder=joinorder;
	}

	/**
	 * Returns the {@code joinorder}
	 *
	 * @return value of {@code joinorder} is returned as {@code Integer}
	 */
	public Integer getJoinorder() {
		return joinorder;
	}

	/**
	 * Sets the related Entity bean of table SelectTable
	 *
	 * @param queryidTablealiasBean of table SelectTable
	 * type
	 */
	public void setQueryidTablealiasBean(SelectTable queryidTablealiasBean){
		this.queryidTablealiasBean = queryidTablealiasBean;
	}

	/**
	 * Returns Entity bean that has to be of the table
	 * SelectTable
	 *
	 * @return related Entity Bean of SelectTable
	 */
	public SelectTable getQueryidTablealiasBean(){
		return queryidTablealiasBean;
	}


	/**
	 * This method can be used to obtain {@code Predicate} for the primary key of this {@code JoinTable}
	 *
	 * @param queryid primary key column 1
	 * @param tablealias primary key column 2
	 *
	 * @return {@code Predicate} for the corresponding {@code JoinTable}
	 */
	public static Predicate getPKPredicate(Long queryid,String tablealias) {
		// Matches only when both primary key columns are equal to the given values.
		return PredicateUtils.allPredicate(new Predicate[] {
			queryidEqual(queryid), 
			tablealiasEqual(tablealias) 
		});
	}

	/**
	 * Sets values of the row into the entity instance.
	 *
	 * @param row A row of values to be updated. The name of the row's table
	 * should be same as the Entity's table name.
	 * @throws IllegalArgumentException if the row's table is not the same as
	 * the Entity's table name.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored; otherwise all five columns are overwritten, including with null
		// when the row holds none. Row values must already be Long, String and Integer as cast
		// below.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setQueryid((Long) row.get("QUERYID"));
		setTablealias((String) row.get("TABLEALIAS"));
		setReferencedtable((String) row.get("REFERENCEDTABLE"));
		setJointype((Integer) row.get("JOINTYPE"));
		setJoinorder((Integer) row.get("JOINORDER"));
		
	}

	/**
	 * Sets values of the row into the entity instance.
	 *
	 * @param row An EntityRow of values to be updated. The name of the row's table
	 * should be same as the Entity's table name.
	 * @throws SQLException if the unable to retrieve the columns values from the EntityRow object
	 * @throws IllegalArgumentException if the row's table is not the same as
	 * the Entity's table name.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		// A null row is ignored. IllegalArgumentException is unchecked, so the table-name check
		// can throw it even though only SQLException is declared.
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column indexes follow pkColumns and then the remaining columns: 0 QUERYID, 1 TABLEALIAS,
		// 2 REFERENCEDTABLE, 3 JOINTYPE, 4 JOINORDER. When only some values are present, absent
		// columns keep their current values instead of being set to null.
		if (row.allColumnValuesPresent() == true) {
			setQueryid((Long) row.get(0));
			setTablealias((String) row.get(1));
			setReferencedtable((String) row.get(2));
			setJointype((Integer) row.get(3));
			setJoinorder((Integer) row.get(4));
			
		} else {
			if (row.isColumnValuePresent(0) == true) {
				setQueryid((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1) == true) {
				setTablealias((String) row.get(1));
			}
			if (row.isColumnValuePresent(2) == true) {
				setReferencedtable((String) row.get(2));
			}
			if (row.isColumnValuePresent(3) == true) {
				setJointype((Integer) row.get(3));
			}
			if (row.isColumnValuePresent(4) == true) {
				setJoinorder((Integer) row.get(4));
			}
			
		}
	}

	/**
	 * Establishes the relationship by constructing the {@code Entity} bean 
	 * using the foreign key columns present in the {@code JoinTable}
	 */
	@Override
	public void updateRelations() {
		// Runs only when both key fields are set. parentDataSet must be non-null then, and if no
		// matching SelectTable is found the current related bean and the relation index are left
		// as they were.
		SelectTable joinFkEntity = null;
		if (queryid != null && tablealias != null) {
			// With QUERYID and TABLEALIAS as the SelectTable primary key, the parent is fetched
			// directly by key; otherwise the data set is searched with an equality predicate on
			// both columns.
			if (SelectTable.isPrimaryKey("QUERYID","TABLEALIAS")) {
				SelectTable.SelectTableEntityKey key = new SelectTable.SelectTableEntityKey(queryid.longValue(),tablealias);
				joinFkEntity = (SelectTable) parentDataSet.getEntity ("SelectTable", key);
			} else {
				BeanPredicate joinFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectTable.queryidEqual(queryid),SelectTable.tablealiasEqual(tablealias )});
				joinFkEntity = ((SelectTable) parentDataSet.getEntity(joinFkPredicate));
			}
		}
		if (joinFkEntity != null) {
			setQueryidTablealiasBean(joinFkEntity);
			parentDataSet.updateRelationIndex(joinFkEntity, this, "QUERYID","TABLEALIAS");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("QUERYID".equals(columnName)) {
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getQueryid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getQueryid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getQueryid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getQueryid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getQueryid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getQueryid(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getQueryid(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getQueryid(),(Collection)value);
			}
		}
		else if ("TABLEALIAS".equals(columnName)) {
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTablealias(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTablealias(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTablealias(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTablealias(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTablealias(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTablealias(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTablealias(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTablealias(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTablealias(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTablealias(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTablealias(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTablealias(),(String)value);
			}
		}
		else if ("REFERENCEDTABLE".equals(columnName)) {
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getReferencedtable(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getReferencedtable(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getReferencedtable(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getReferencedtable(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getReferencedtable(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getReferencedtable(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getReferencedtable(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getReferencedtable(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getReferencedtable(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getReferencedtable(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getReferencedtable(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getReferencedtable(),(String)value);
			}
		}
		else if ("JOINTYPE".equals(columnName)) {
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getJointype(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getJointype(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getJointype(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getJointype(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getJointype(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getJointype(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getJointype(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getJointype(),(Collection)value);
			}
		}
		else if ("JOINORDER".equals(columnName)) {
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getJoinorder(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getJoinorder(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getJoinorder(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getJoinorder(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getJoinorder(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getJoinorder(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getJoinorder(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getJoinorder(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Checks if a {@code JoinTable} Entity and this entity are equal.
	 * They are equal if their primary key fields are equal.
	 *
	 * @param object An instance of {@code JoinTable} for comparison.
	 * @return true if the object param is an instance of JoinTable and its primary key
	 * field values are equal to this entity's primary key field values.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			//This is for the same object comparison
			return true;
		}
		/**
		 * If not instance of JoinTable return false
		 */
		if (!(object instanceof JoinTable)) {
			return false;
		}
		JoinTable passedJoinTable = (JoinTable) object;
		//Equality check for queryid field starts

		boolean isPassedQueryidNull = passedJoinTable.getQueryid() == null;
		boolean isThisQueryidNull = this.queryid == null;

		if (!isPassedQueryidNull && !isThisQueryidNull) {
			if (!passedJoinTable.getQueryid().equals(this.queryid) ) {
				return false;
			}
		} else if (isPassedQueryidNull != isThisQueryidNull) {
			return false;
		}
		//Equality check for queryid field ends


		//Equality check for tablealias field starts

		boolean isPassedTablealiasNull = passedJoinTable.getTablealias() == null;
		boolean isThisTablealiasNull = this.tablealias == null;

		if (!isPassedTablealiasNull && !isThisTablealiasNull) {
			if (!passedJoinTable.getTablealias().equals(this.tablealias) ) {
				return false;
			}
		} else if (isPassedTablealiasNull != isThisTablealiasNull) {
			return false;
		}
		//Equality check for tablealias field ends


		return true;
	}

	/**
	 * Returns the hash code for the entity.
	 *
	 * @return hash code computed once from the primary key fields
	 */
	@Override
	public int hashCode() {
		// The hash is computed from the key fields on first call and then cached; the setters
		// never clear it, so the key should be set before this entity is hashed or placed in a
		// hash-based collection. For queryid 5 and tablealias "a" (hash 97) the result is -1 + 5 +
		// 97 = 101, the same value JoinTableEntityKey gives for that pair.
		if(hashCode == -1) {
			if(queryid != null) {
				hashCode += queryid.hashCode();
			}
			if(tablealias != null) {
				hashCode += tablealias.hashCode();
			}
			
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID").append(equal).append(getQueryid()).append(comma);
		sb.append("TABLEALIAS").append(equal).append(getTablealias()).append(comma);
		sb.append("REFERENCEDTABLE").append(equal).append(getReferencedtable()).append(comma);
		sb.append("JOINTYPE").append(equal).append(getJointype()).append(comma);
		sb.append("JOINORDER").append(equal).append(getJoinorder());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Only the five column values are written; parentDataSet and the related SelectTable bean are
	 * not, so a deserialized instance has no parent data set until setParentDataSet is called.
	 * writeUTF throws UTFDataFormatException for strings longer than 65535 encoded bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// 112 ('p') marks a null value, 115 ('s') a present one
		if (queryid == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(queryid);
		}
		if (tablealias == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(tablealias);
		}
		if (referencedtable == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(referencedtable);
		}
		if (jointype == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(jointype);
		}
		if (joinorder == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(joinorder);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Only the byte 0x70 (112) is read as null; any other marker byte is taken as "value
		// follows". Fields must be read in the same order writeExternal wrote them, and a field
		// marked null keeps whatever value the instance already holds.
		if (in.readByte() != 0x70) {
			queryid = in.readLong();
		}
		if (in.readByte() != 0x70) {
			tablealias = in.readUTF();
		}
		if (in.readByte() != 0x70) {
			referencedtable = in.readUTF();
		}
		if (in.readByte() != 0x70) {
			jointype = in.readInt();
		}
		if (in.readByte() != 0x70) {
			joinorder = in.readInt();
		}
	}

	public static BeanPredicate queryidEqual(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 0);
	}

	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 4);
	}

	public static BeanPredicate queryidGreaterThan(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 5);
	}

	public static BeanPredicate queryidIn(List<Long> queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 8);
	}

	public static BeanPredicate queryidLessThanOrEqual(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 6);
	}

	public static BeanPredicate queryidLessThan(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 7);
	}

	public static BeanPredicate queryidNotEqual(Long queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 1);
	}

	public static BeanPredicate queryidNotIn(List<Long> queryid) {
		return new BeanPredicate("JoinTable", "QUERYID", queryid, 9);
	}

	public static BeanPredicate tablealiasContains(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 12);
	}

	public static BeanPredicate tablealiasEndsWith(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 11);
	}

	public static BeanPredicate tablealiasNotContains(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 13);
	}

	public static BeanPredicate tablealiasStartsWith(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 10);
	}

	public static BeanPredicate tablealiasEqual(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 0);
	}

	public static BeanPredicate tablealiasIn(List<String> tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 8);
	}

	public static BeanPredicate tablealiasNotEqual(String tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 1);
	}

	public static BeanPredicate tablealiasNotIn(List<String> tablealias) {
		return new BeanPredicate("JoinTable", "TABLEALIAS", tablealias, 9);
	}

	public static BeanPredicate referencedtableContains(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 12);
	}

	public static BeanPredicate referencedtableEndsWith(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 11);
	}

	public static BeanPredicate referencedtableNotContains(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 13);
	}

	public static BeanPredicate referencedtableStartsWith(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 10);
	}

	public static BeanPredicate referencedtableEqual(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 0);
	}

	public static BeanPredicate referencedtableIn(List<String> referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 8);
	}

	public static BeanPredicate referencedtableNotEqual(String referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 1);
	}

	public static BeanPredicate referencedtableNotIn(List<String> referencedtable) {
		return new BeanPredicate("JoinTable", "REFERENCEDTABLE", referencedtable, 9);
	}

	public static BeanPredicate jointypeEqual(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 0);
	}

	public static BeanPredicate jointypeGreaterThanOrEqual(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 4);
	}

	public static BeanPredicate jointypeGreaterThan(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 5);
	}

	public static BeanPredicate jointypeIn(List<Integer> jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 8);
	}

	public static BeanPredicate jointypeLessThanOrEqual(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 6);
	}

	public static BeanPredicate jointypeLessThan(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 7);
	}

	public static BeanPredicate jointypeNotEqual(Integer jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 1);
	}

	public static BeanPredicate jointypeNotIn(List<Integer> jointype) {
		return new BeanPredicate("JoinTable", "JOINTYPE", jointype, 9);
	}

	public static BeanPredicate joinorderEqual(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 0);
	}

	public static BeanPredicate joinorderGreaterThanOrEqual(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 4);
	}

	public static BeanPredicate joinorderGreaterThan(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 5);
	}

	public static BeanPredicate joinorderIn(List<Integer> joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 8);
	}

	public static BeanPredicate joinorderLessThanOrEqual(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 6);
	}

	public static BeanPredicate joinorderLessThan(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 7);
	}

	public static BeanPredicate joinorderNotEqual(Integer joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 1);
	}

	public static BeanPredicate joinorderNotIn(List<Integer> joinorder) {
		return new BeanPredicate("JoinTable", "JOINORDER", joinorder, 9);
	}

	/**
	 * SelectTable is the base table and JoinTable the referenced one; columns are paired by
	 * position, so both arrays must keep the same order.
	 */
	public static Join getQueryidTablealiasJoin(int joinType) {
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		return new Join("SelectTable", "JoinTable", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing as getQueryidTablealiasJoin, with JoinTable as base and SelectTable as
	 * referenced table.
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType) {
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		return new Join("JoinTable", "SelectTable", baseColumns, refColumns, joinType);
	}

	public static Join getQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		// A null or empty alias falls back to the unaliased table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("SelectTable", baseTableAlias) : new Table("SelectTable");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("JoinTable", refTableAlias) : new Table("JoinTable");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		// Here the referenced table is SelectTable and the base is JoinTable; a null or empty
		// alias again means no alias.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("SelectTable", refTableAlias) : new Table("SelectTable");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("JoinTable", baseTableAlias) : new Table("JoinTable");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
