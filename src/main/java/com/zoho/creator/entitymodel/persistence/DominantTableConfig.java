/*
 * Maps one row of the DominantTableConfig table, with the columns DOMINANTTABLEID, ISINDEXED and
 * NONINDEXLIMIT, onto a bean inside an EntityDataSet. The bean is filled from a Row or an
 * EntityRow. updateRelations then uses the owning data set to find the TableDetails row whose
 * TABLE_ID matches DOMINANTTABLEID and links it. Static helpers build primary-key rows, criteria,
 * predicates and TableDetails joins for the same columns, and evaluate answers the operator codes
 * those predicates carry. The three column values are serialized by hand, each behind a one-byte
 * null marker, while the data set, linked bean and cached hash stay out of the stream.
 */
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
import com.zoho.creator.entitymodel.metapersistence.TableDetails;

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

public class DominantTableConfig implements Entity, Externalizable {

	/**
	 * Externalizable classes still carry this id in the stream's class descriptor, so changing it
	 * breaks reading objects that were written before the change.
	 */
	static final long serialVersionUID = 209591890L;

	/**
	 * Cached hash with -1 meaning not yet computed. It is never reset by setDominanttableid, so
	 * set the id before the object goes into a hash-based collection.
	 */
	private int hashCode;

	/**
	 * Owning data set. updateRelations calls it whenever the id is non-null, so it must be set
	 * before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization builds the object through this public no-arg constructor
	 * before calling readExternal.
	 */
	public DominantTableConfig() {
		super();
		hashCode = -1;
	}

	public DominantTableConfig(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values. The linked TableDetails bean is not copied and the
	 * cached hash starts over, so call updateRelations on the copy to relink it.
	 */
	public DominantTableConfig(EntityDataSet parentDataSet, DominantTableConfig passedDominantTableConfig) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.dominanttableid = passedDominantTableConfig.getDominanttableid();
		this.isindexed = passedDominantTableConfig.getIsindexed();
		this.nonindexlimit = passedDominantTableConfig.getNonindexlimit();

	}

	/**
	 * Lookup key whose equality and hash depend only on the id. The hash is computed once because
	 * the id is final.
	 */
	static public class DominantTableConfigEntityKey implements EntityKey {

		private final int hashCode;
		private final long dominanttableid;

		public DominantTableConfigEntityKey(long dominanttableid) {
			this.dominanttableid = dominanttableid;
			this.hashCode = Long.hashCode(dominanttableid);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || (getClass() != object.getClass())) {
				return false;
			}
			DominantTableConfigEntityKey passedEntityKey = (DominantTableConfigEntityKey) object;
			if (this.dominanttableid != passedEntityKey.dominanttableid) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		@Override
		public String toString() {
			// For example, id 42 prints as "[42]".
			return 	"[" + dominanttableid+ "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new DominantTableConfig(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "DominantTableConfig";
	}

	@Override
	public EntityDataSet getParentDataSet() {

		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;

	}

	/**
	 * The Long id is unboxed into the key's long constructor, so calling this with a null id
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new DominantTableConfigEntityKey(dominanttableid);
	}

	@Override
	public Row getRowWithPK() {
		// Sets only the primary-key column. Callers use it to identify the row, not to carry its
		// other values.
		Row row = new Row("DominantTableConfig");
		row.set("DOMINANTTABLEID", this.dominanttableid);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Column DOMINANTTABLEIDColumn = new Column("DominantTableConfig", "DOMINANTTABLEID");
		// Uses operator code 0, the same code that evaluate and dominanttableidEqual treat as
		// equality.
		pkCriteria = new com.adventnet.ds.query.Criteria(DOMINANTTABLEIDColumn, this.dominanttableid, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array returned as is by getPKColumnDetails. Callers must not modify it, or
	 * isPrimaryKey answers change for every instance.
	 */
	private static String[] pkColumns = { "DOMINANTTABLEID" };

	private Long dominanttableid;
	private Boolean isindexed;
	private Integer nonindexlimit;

	/**
	 * Filled only by the setter or by updateRelations. It stays null until a matching TableDetails
	 * entity is found.
	 */
	private TableDetails dominanttableidBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. isPrimaryKey("DOMINANTTABLEID",
	 * "ISINDEXED") is false, and a call with no arguments is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which looks the same as a known column whose value is
	 * null.
	 */
	@Override
	public Object get(String columnName) {
		if ("DOMINANTTABLEID".equals(columnName)) {
			return getDominanttableid();
		}
		if ("ISINDEXED".equals(columnName)) {
			return getIsindexed();
		}
		if ("NONINDEXLIMIT".equals(columnName)) {
			return getNonindexlimit();
		}
		return null;
	}

	public void setDominanttableid(Long dominanttableid) {
		this.dominanttableid = dominanttableid;
	}

	public Long getDominanttableid() {
		return dominanttableid;
	}

	public void setIsindexed(Boolean isindexed) {
		this.isindexed = isindexed;
	}

	public Boolean getIsindexed() {
		return isindexed;
	}

	public void setNonindexlimit(Integer nonindexlimit) {
		this.nonindexlimit = nonindexlimit;
	}

	public Integer getNonindexlimit() {
		return nonindexlimit;
	}

	public void setDominanttableidBean(TableDetails dominanttableidBean) {
		this.dominanttableidBean = dominanttableidBean;
	}

	public TableDetails getDominanttableidBean() {
		return this.dominanttableidBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when the id
	 * equals the given value.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long dominanttableid) {
		return PredicateUtils.allPredicate(new Predicate[] {

				dominanttableidEqual(dominanttableid)
		});

	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDominanttableid((Long)row.get("DOMINANTTABLEID"));
		setIsindexed((Boolean)row.get("ISINDEXED"));
		setNonindexlimit((Integer)row.get("NONINDEXLIMIT"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setDominanttableid((Long)row.get(0));
			setIsindexed((Boolean)row.get(1));
			setNonindexlimit((Integer)row.get(2));
		} else {
			if(row.isColumnValuePresent(0)){
				setDominanttableid((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setIsindexed((Boolean)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setNonindexlimit((Integer)row.get(2));
			}
		}
	}

	@Override
	public void updateRelations() {
		TableDetails dominanttableconfigFkEntity = null;

		if (dominanttableid != null) {

			if (TableDetails.isPrimaryKey("TABLE_ID")) {
				TableDetails.TableDetailsEntityKey key = new TableDetails.TableDetailsEntityKey(dominanttableid);
				dominanttableconfigFkEntity = (TableDetails) this.parentDataSet.getEntity("TableDetails", key);
			} else {
				BeanPredicate dominanttableconfigFkPredicate = TableDetails.tableIdEqual(dominanttableid);
				dominanttableconfigFkEntity = (TableDetails) this.parentDataSet.getEntity(dominanttableconfigFkPredicate);

			}
		}
		if (dominanttableconfigFkEntity != null) {
			setDominanttableidBean(dominanttableconfigFkEntity);
			this.parentDataSet.updateRelationIndex(dominanttableconfigFkEntity, this, "DOMINANTTABLEID");
		}

	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("DOMINANTTABLEID".equals(columnName)) {

			switch (operator) {

			case 0: {
				return BeanPredicateUtil.equal(getDominanttableid(), value);
			}

			case 1: {
				return BeanPredicateUtil.notEqual(getDominanttableid(), value);
			}

			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getDominanttableid(), (Long) value);
			}

			case 5: {
				return BeanPredicateUtil.greaterThan(getDominanttableid(), (Long) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getDominanttableid(), (Long) value);
			}

			case 7: {
				return BeanPredicateUtil.lessThan(getDominanttableid(), (Long) value);
			}

			case 8: {
				return BeanPredicateUtil.in(getDominanttableid(), (Collection<Long>) value);
			}

			case 9: {
				return BeanPredicateUtil.notIn(getDominanttableid(), (Collection<Long>) value);
			}
			}
		}

		if ("ISINDEXED".equals(columnName)) {

			switch (operator) {

			case 0: {
				return BeanPredicateUtil.equal(getIsindexed(), value);
			}

			case 1: {
				return BeanPredicateUtil.notEqual(getIsindexed(), value);
			}

			case 8: {
				return BeanPredicateUtil.in(getIsindexed(), (Collection<Boolean>) value);
			}

			case 9: {
				return BeanPredicateUtil.notIn(getIsindexed(), (Collection<Boolean>) value);
			}
			}
		}

		if ("NONINDEXLIMIT".equals(columnName)) {

			switch (operator) {

			case 0: {
				return BeanPredicateUtil.equal(getNonindexlimit(), value);
			}

			case 1: {
				return BeanPredicateUtil.notEqual(getNonindexlimit(), value);
			}

			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getNonindexlimit(), (Integer) value);
			}

			case 5: {
				return BeanPredicateUtil.greaterThan(getNonindexlimit(), (Integer) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getNonindexlimit(), (Integer) value);
			}

			case 7: {
				return BeanPredicateUtil.lessThan(getNonindexlimit(), (Integer) value);
			}

			case 8: {
				return BeanPredicateUtil.in(getNonindexlimit(), (Collection<Integer>) value);
			}

			case 9: {
				return BeanPredicateUtil.notIn(getNonindexlimit(), (Collection<Integer>) value);
			}
			}
		}

		return false;
	}

	/**
	 * Equality uses only the id. Two objects with null ids are equal, and because of instanceof a
	 * subclass instance can equal this one.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof DominantTableConfig)) {
			return false;
		}
		DominantTableConfig passedDominantTableConfig = (DominantTableConfig) object;
		boolean isPassedDominanttableidNull = (passedDominantTableConfig.getDominanttableid() == null);
		boolean isThisDominanttableidNull = (dominanttableid == null);
		if (!isPassedDominanttableidNull && !isThisDominanttableidNull) {
			if (!passedDominantTableConfig.getDominanttableid().equals(dominanttableid)) {
				return false;
			}
		} else if (isPassedDominanttableidNull != isThisDominanttableidNull) {
			return false;
		}

		return true;
	}

	/**
	 * Adds the id's hash to the -1 start, so id 5 gives 4, and later calls return the stored
	 * value. A null id gives -1 and is computed again on the next call.
	 */
	@Override
	public int hashCode() {
		if((this.hashCode == -1)&&(dominanttableid != null)) {
			this.hashCode +=dominanttableid.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * For example: DominantTableConfig={DOMINANTTABLEID=7,ISINDEXED=true,NONINDEXLIMIT=null}.
	 */
	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DOMINANTTABLEID");
		sb.append(equal);
		sb.append(this.getDominanttableid());
		sb.append(comma);
		sb.append("ISINDEXED");
		sb.append(equal);
		sb.append(this.getIsindexed());
		sb.append(comma);
		sb.append("NONINDEXLIMIT");
		sb.append(equal);
		sb.append(this.getNonindexlimit());
		sb.append("}");
		return sb.toString();

	}

	/**
	 * Fields are written in a fixed order. Each one starts with 'p' for null, or with 's' followed
	 * by its value. readExternal depends on this exact order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (dominanttableid == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(dominanttableid);
		}
		if (isindexed == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(isindexed);
		}
		if (nonindexlimit == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(nonindexlimit);
		}
	}

	/**
	 * Reads in the same order as writeExternal. Any marker other than 'p' is followed by a value,
	 * and a 'p' field keeps the null it got from the no-arg constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		byte typeIndicator = in.readByte();
		if (typeIndicator != 'p') {
			dominanttableid = in.readLong();

		}
		typeIndicator = in.readByte();
		if (typeIndicator != 'p') {
			isindexed = in.readBoolean();

		}
		typeIndicator = in.readByte();
		if (typeIndicator != 'p') {
			nonindexlimit = in.readInt();

		}
	}

	/**
	 * Each factory builds a predicate on one column with the same operator code that evaluate
	 * checks for it.
	 */
	public static BeanPredicate dominanttableidEqual(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 0);
	}

	public static BeanPredicate dominanttableidGreaterThanOrEqual(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid,
				4);
	}

	public static BeanPredicate dominanttableidGreaterThan(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 5);
	}

	/**
	 * Takes a List, which evaluate accepts through its Collection cast for code 8.
	 */
	public static BeanPredicate dominanttableidIn(List<Long> dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 8);
	}

	public static BeanPredicate dominanttableidLessThanOrEqual(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid,
				6);
	}

	public static BeanPredicate dominanttableidLessThan(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 7);
	}

	public static BeanPredicate dominanttableidNotEqual(Long dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 1);
	}

	/**
	 * Code 9, checked in evaluate with a notIn test.
	 */
	public static BeanPredicate dominanttableidNotIn(List<Long> dominanttableid) {
		return new BeanPredicate("DominantTableConfig", "DOMINANTTABLEID", dominanttableid, 9);
	}

	/**
	 * ISINDEXED has only equality and membership factories, matching the four codes evaluate
	 * handles for it.
	 */
	public static BeanPredicate isindexedEqual(Boolean isindexed) {
		return new BeanPredicate("DominantTableConfig", "ISINDEXED", isindexed, 0);
	}

	public static BeanPredicate isindexedIn(List<Boolean> isindexed) {
		return new BeanPredicate("DominantTableConfig", "ISINDEXED", isindexed, 8);
	}

	public static BeanPredicate isindexedNotEqual(Boolean isindexed) {
		return new BeanPredicate("DominantTableConfig", "ISINDEXED", isindexed, 1);
	}

	public static BeanPredicate isindexedNotIn(List<Boolean> isindexed) {
		return new BeanPredicate("DominantTableConfig", "ISINDEXED", isindexed, 9);
	}

	/**
	 * The NONINDEXLIMIT factories take Integer values, matching the Integer casts evaluate makes
	 * for this column.
	 */
	public static BeanPredicate nonindexlimitEqual(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 0);
	}

	public static BeanPredicate nonindexlimitGreaterThanOrEqual(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit,
				4);
	}

	public static BeanPredicate nonindexlimitGreaterThan(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 5);
	}

	public static BeanPredicate nonindexlimitIn(List<Integer> nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 8);
	}

	public static BeanPredicate nonindexlimitLessThanOrEqual(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit,
				6);
	}

	public static BeanPredicate nonindexlimitLessThan(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 7);
	}

	public static BeanPredicate nonindexlimitNotEqual(Integer nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 1);
	}

	public static BeanPredicate nonindexlimitNotIn(List<Integer> nonindexlimit) {
		return new BeanPredicate("DominantTableConfig", "NONINDEXLIMIT", nonindexlimit, 9);
	}

	/**
	 * TableDetails is the base table and DominantTableConfig the referenced one, joined on
	 * TABLE_ID = DOMINANTTABLEID.
	 */
	public static Join getDominanttableidJoin(int joinType) {
		String[] baseColumns = { "TABLE_ID" };
		String[] refColumns = { "DOMINANTTABLEID" };
		Join dominanttableidJoin = new Join("TableDetails", "DominantTableConfig", baseColumns, refColumns, joinType);
		return dominanttableidJoin;
	}

	/**
	 * The same column match with the roles swapped, so DominantTableConfig becomes the base table.
	 */
	public static Join getReversedDominanttableidJoin(int joinType) {
		String[] refColumns = { "TABLE_ID" };
		String[] baseColumns = { "DOMINANTTABLEID" };
		Join dominanttableidJoin = new Join("DominantTableConfig", "TableDetails", baseColumns, refColumns, joinType);
		return dominanttableidJoin;
	}

	/**
	 * A null or empty alias leaves that table unaliased. Here baseTableAlias applies to
	 * TableDetails.
	 */
	public static Join getDominanttableidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "TABLE_ID" };
		String[] refColumns = { "DOMINANTTABLEID" };
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("TableDetails")
				: new Table("TableDetails", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("DominantTableConfig")
				: new Table("DominantTableConfig", refTableAlias);
		Join dominanttableidJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return dominanttableidJoin;
	}

	/**
	 * Here baseTableAlias applies to DominantTableConfig and refTableAlias to TableDetails, the
	 * opposite of the non-reversed overload.
	 */
	public static Join getReversedDominanttableidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "TABLE_ID" };
		String[] baseColumns = { "DOMINANTTABLEID" };
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("TableDetails")
				: new Table("TableDetails", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("DominantTableConfig")
				: new Table("DominantTableConfig", baseTableAlias);
		Join dominanttableidJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return dominanttableidJoin;
	}

}
