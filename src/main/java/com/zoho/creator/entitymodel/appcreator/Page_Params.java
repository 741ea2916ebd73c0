/*
 * Holds one record of the Page_Params table as seven nullable column fields, plus a resolved
 * ZCPages reference, and lets an EntityDataSet load, copy, filter and link such records. Values
 * arrive through the two update methods: from a Row by column name, or from an EntityRow by
 * position. updateRelations then uses the shared parentDataSet to find the ZCPages entity whose
 * key matches zcpagesId and records that link. Identity rests on PARAM_ID alone, because equals,
 * hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read only paramId. Static
 * factories build BeanPredicates and Joins using the same operator codes that evaluate interprets,
 * and writeExternal and readExternal stream the seven column fields in one fixed order.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Page_Params implements Entity, Externalizable {

	/**
	 * Checked against the class version recorded in a stream on deserialization, so changing it
	 * makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 2008636738L;

	/**
	 * Cache for hashCode(), where -1 means not yet computed; every constructor resets it instead
	 * of carrying a value over from a copied entity.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this entity. updateRelations dereferences it, so it must be set, through
	 * a constructor or setParentDataSet, before that call whenever zcpagesId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable needs so readExternal can be invoked on a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Page_Params() {
		hashCode = -1;
	}

	public Page_Params(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from masterEntity into an entity bound to the given data set.
	 * zcpagesIdBean is not copied, so the copy has no resolved ZCPages link until updateRelations
	 * runs against the new data set.
	 */
	public Page_Params(EntityDataSet parentDataSet, Page_Params masterEntity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.paramId = masterEntity.getParamId();
		this.zcpagesId = masterEntity.getZcpagesId();
		this.sequenceId = masterEntity.getSequenceId();
		this.paramName = masterEntity.getParamName();
		this.datatype = masterEntity.getDatatype();
		this.createdDatetime = masterEntity.getCreatedDatetime();
		this.modifiedDatetime = masterEntity.getModifiedDatetime();

	}

	/**
	 * Moves an entity into another data set; the copy constructor decides what is carried over and
	 * what is not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Page_Params(parentDataSet, this);
	}

	/**
	 * The name both update methods compare against before copying values, and the table named in
	 * every predicate and join built below.
	 */
	public String getTableNameInDataBase() {
		return "Page_Params";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Also the way to reattach an entity after readExternal, which leaves parentDataSet null.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps paramId in an EntityKey even when it is null, so an entity that has no key yet still
	 * yields a key object.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = this.paramId;

		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row carrying only PARAM_ID, which is enough to identify this record without its
	 * other columns.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Page_Params");
		row.set("PARAM_ID", this.paramId);
		return row;
	}

	/**
	 * Builds a criteria on Page_Params.PARAM_ID against this entity's paramId, using comparator
	 * code 0 of the query library.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column PARAM_IDColumn = new Column("Page_Params", "PARAM_ID");

		pkCriteria = new Criteria(PARAM_IDColumn, this.paramId, 0);

		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns. There is a single column here, so PARAM_ID alone
	 * identifies a record.
	 */
	private static String[] PKColumns = new String[] { "PARAM_ID" };

	private Long paramId;
	private Long zcpagesId;
	private Integer sequenceId;
	private String paramName;
	private Integer datatype;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Resolved parent ZCPages entity, set only by updateRelations or setZcpagesIdBean. It is not
	 * read by get, equals, toString or the externalized form.
	 */
	private ZCPages zcpagesIdBean;

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return PKColumns;
	}

	/**
	 * Returns true only when every given name is a key column. isPrimaryKey("PARAM_ID") is true;
	 * isPrimaryKey("PARAM_ID", "ZCPAGES_ID") fails at the second name; a call with no names
	 * returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... cols) {
		for (int i = 0; i < cols.length; i++) {
			// ArrayUtils.contains compares with equals, so the names are case-sensitive and
			// "param_id" does not count as a key column.
			if (!ArrayUtils.contains(PKColumns, cols[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database name. An unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String colName) {
		if ("PARAM_ID".equals(colName)) {
			return getParamId();
		}
		if ("ZCPAGES_ID".equals(colName)) {
			return getZcpagesId();
		}
		if ("SEQUENCE_ID".equals(colName)) {
			return getSequenceId();
		}
		if ("PARAM_NAME".equals(colName)) {
			return getParamName();
		}
		if ("DATATYPE".equals(colName)) {
			return getDatatype();
		}
		if ("CREATED_DATETIME".equals(colName)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(colName)) {
			return getModifiedDatetime();
		}

		return null;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public Long getParamId() {
		return this.paramId;
	}

	public void setZcpagesId(Long zcpagesId) {
		this.zcpagesId = zcpagesId;
	}

	public Long getZcpagesId() {
		return this.zcpagesId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public Integer getSequenceId() {
		return this.sequenceId;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamName() {
		return this.paramName;
	}

	public void setDatatype(Integer datatype) {
		this.datatype = datatype;
	}

	public Integer getDatatype() {
		return this.datatype;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return this.createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return this.modifiedDatetime;
	}

	public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
		this.zcpagesIdBean = zcpagesIdBean;
	}

	public ZCPages getZcpagesIdBean() {
		return this.zcpagesIdBean;
	}

	/**
	 * Wraps a single equality predicate on PARAM_ID in allPredicate, so the result matches exactly
	 * the entities whose paramId equals the given value.
	 */
	public static Predicate getPKPredicate(Long paramId) {
		return PredicateUtils.allPredicate(new Predicate[] { paramIdEqual(paramId) });
	}

	/**
	 * Copies all seven columns by name. A null row is ignored, a row from another table is
	 * rejected, and a column holding a value of another Java type fails with ClassCastException at
	 * its cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// These assignments do not touch zcpagesIdBean. After ZCPAGES_ID changes, the resolved
		// link still points at the old ZCPages until updateRelations runs again.
		this.setParamId((Long) row.get("PARAM_ID"));
		this.setZcpagesId((Long) row.get("ZCPAGES_ID"));
		this.setSequenceId((Integer) row.get("SEQUENCE_ID"));
		this.setParamName((String) row.get("PARAM_NAME"));
		this.setDatatype((Integer) row.get("DATATYPE"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));

	}

	/**
	 * Positional variant: indices 0 to 6 follow the column order PARAM_ID, ZCPAGES_ID,
	 * SEQUENCE_ID, PARAM_NAME, DATATYPE, CREATED_DATETIME, MODIFIED_DATETIME. The setters here
	 * must keep that order for the mapping to hold.
	 */
	public void update(EntityRow updateRow) throws SQLException {
		if (updateRow != null) {
			if (!updateRow.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// When every column is present, all seven are assigned in one pass. Otherwise only the
			// present columns are written and the rest keep their current values; for example, an
			// EntityRow with only index 3 present changes paramName and leaves the other six
			// fields untouched.
			if (updateRow.allColumnValuesPresent()) {
				this.setParamId((Long) updateRow.get(0));
				this.setZcpagesId((Long) updateRow.get(1));
				this.setSequenceId((Integer) updateRow.get(2));
				this.setParamName((String) updateRow.get(3));
				this.setDatatype((Integer) updateRow.get(4));
				this.setCreatedDatetime((Long) updateRow.get(5));
				this.setModifiedDatetime((Long) updateRow.get(6));
			} else {
				if (updateRow.isColumnValuePresent(0)) {
					this.setParamId((Long) updateRow.get(0));
				}
				if (updateRow.isColumnValuePresent(1)) {
					this.setZcpagesId((Long) updateRow.get(1));
				}
				if (updateRow.isColumnValuePresent(2)) {
					this.setSequenceId((Integer) updateRow.get(2));
				}
				if (updateRow.isColumnValuePresent(3)) {
					this.setParamName((String) updateRow.get(3));
				}
				if (updateRow.isColumnValuePresent(4)) {
					this.setDatatype((Integer) updateRow.get(4));
				}
				if (updateRow.isColumnValuePresent(5)) {
					this.setCreatedDatetime((Long) updateRow.get(5));
				}
				if (updateRow.isColumnValuePresent(6)) {
					this.setModifiedDatetime((Long) updateRow.get(6));
				}
			}
		}
	}

	/**
	 * Resolves zcpagesId to the ZCPages entity held by the parent data set. It then registers this
	 * entity under that parent in the data set's relation index for ZCPAGES_ID.
	 */
	public void updateRelations() {

		ZCPages pageParamsFkEntity = null;

		// A null foreign key skips the lookup entirely, and any existing zcpagesIdBean is left as
		// it was rather than cleared.
		if (this.zcpagesId != null) {
			// If ZCPAGES_ID is the key column of ZCPages, the parent is fetched directly by key;
			// otherwise it is searched for with an equality predicate on that column.
			if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
				EntityKey pageParamsFkPK = new com.zoho.creator.entitymodel.EntityKey(this.zcpagesId);
				pageParamsFkEntity = (ZCPages) parentDataSet.getEntity("ZCPages", pageParamsFkPK);
			} else {
				BeanPredicate pageParamsFkPredicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
				pageParamsFkEntity = (ZCPages) parentDataSet.getEntity(pageParamsFkPredicate);
			}
		}

		// When no matching ZCPages is found, nothing changes: the bean keeps any earlier value and
		// no relation is indexed.
		if (pageParamsFkEntity != null) {
			this.setZcpagesIdBean(pageParamsFkEntity);
			parentDataSet.updateRelationIndex(pageParamsFkEntity, this, "ZCPAGES_ID");
		}

	}

	/**
	 * Tests one column against a value using an operator code: 0 equal, 1 not equal, 4 to 7 the
	 * ordering comparisons, 8 and 9 membership, and 10 to 13 string matching, offered for
	 * PARAM_NAME only. These are the same codes the static predicate factories below store.
	 */
	public boolean evaluate(String columnName, Object value, int op) {

		// An unsupported code for a known column falls out of its switch, and since no later name
		// matches, it reaches the final return false. For example, op 10 on SEQUENCE_ID or op 2 on
		// any column gives false.
		if ("PARAM_ID".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getParamId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParamId(), value);
				case 4:
					// The ordering codes cast value to the column's own type, so passing an
					// Integer for this Long column throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParamId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getParamId(), (Long) value);
				case 8:
					// Codes 8 and 9 expect a Collection of candidate values, like the List taken
					// by the paramIdIn and paramIdNotIn factories.
					return BeanPredicateUtil.in(getParamId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getParamId(), (Collection) value);

			}

		}
		if ("ZCPAGES_ID".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getZcpagesId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcpagesId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getZcpagesId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) value);

			}

		}
		if ("SEQUENCE_ID".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getSequenceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSequenceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceId(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceId(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getSequenceId(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getSequenceId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSequenceId(), (Collection) value);

			}

		}
		if ("PARAM_NAME".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getParamName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParamName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParamName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParamName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getParamName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getParamName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getParamName(), (Collection) value);
				// String matching codes 10 to 13 appear only under PARAM_NAME, the single text
				// column.
				case 10:
					return BeanPredicateUtil.startsWith(getParamName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getParamName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getParamName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getParamName(), (String) value);

			}

		}
		if ("DATATYPE".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getDatatype(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDatatype(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDatatype(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDatatype(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDatatype(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDatatype(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDatatype(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDatatype(), (Collection) value);

			}

		}
		if ("CREATED_DATETIME".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);

			}

		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);

			}

		}
		// Reached for an unknown column name, or for an operator code that the named column does
		// not handle.
		return false;
	}

	/**
	 * Equality rests on paramId alone. Two records with the same key but different names are
	 * equal, and two records that both lack a paramId are also equal to each other.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Page_Params)) {
			return false;
		}

		Page_Params passedPage_Params = (Page_Params) object;

		boolean isPassedParamIdNull = passedPage_Params.getParamId() == null;
		boolean isThisParamIdNull = this.paramId == null;

		// Exactly one null key means the records are unequal; both null falls through to true.
		if (isPassedParamIdNull || isThisParamIdNull) {
			if (isPassedParamIdNull != isThisParamIdNull) {

				return false;
			}
		} else {
			// Long.equals compares the numeric values, so separately boxed keys such as two
			// instances of 42L still match.
			if (!passedPage_Params.getParamId().equals(this.paramId)) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Computes -1 plus the key's hash and caches it; for paramId 5, Long.hashCode gives 5 and the
	 * result is 4. With a null paramId, or one whose hash is 0 such as 0L, the result stays -1 and
	 * is recomputed on every call.
	 */
	public int hashCode() {

		// Neither setParamId nor update clears this cache, so a value computed before the key
		// changes is kept.
		if (this.hashCode == -1) {

			if (this.paramId != null) {
				this.hashCode += this.paramId.hashCode();

			}

		}

		return this.hashCode;
	}

	/**
	 * Renders the table name and every column as NAME=value inside braces. Null fields print as
	 * "null", so an entity with only PARAM_ID 7 set starts with
	 * Page_Params={PARAM_ID=7,ZCPAGES_ID=null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARAM_ID");
		sb.append(equal);
		sb.append(this.getParamId());
		sb.append(comma);
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(this.getZcpagesId());
		sb.append(comma);
		sb.append("SEQUENCE_ID");
		sb.append(equal);
		sb.append(this.getSequenceId());
		sb.append(comma);
		sb.append("PARAM_NAME");
		sb.append(equal);
		sb.append(this.getParamName());
		sb.append(comma);
		sb.append("DATATYPE");
		sb.append(equal);
		sb.append(this.getDatatype());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput obs) throws IOException {

		// The field order here must match readExternal exactly, since the stream carries no column
		// names. A new column has to be added at the same position in both methods.
		if (this.paramId == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeLong(this.paramId);
		}

		if (this.zcpagesId == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeLong(this.zcpagesId);
		}

		if (this.sequenceId == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeInt(this.sequenceId);
		}

		if (this.paramName == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			// writeUTF writes modified UTF-8 behind a two-byte length and throws
			// UTFDataFormatException when the encoded name exceeds 65535 bytes.
			obs.writeUTF(this.paramName);
		}

		if (this.datatype == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeInt(this.datatype);
		}

		if (this.createdDatetime == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeLong(this.createdDatetime);
		}

		if (this.modifiedDatetime == null) {
			obs.writeByte('p');
		} else {
			obs.writeByte('s');
			obs.writeLong(this.modifiedDatetime);
		}

	}

	/**
	 * Reads the fields in the order writeExternal wrote them. A 'p' marker leaves the field as it
	 * is, which is null on an instance built by the no-argument constructor, and any other marker
	 * byte is taken to mean a value follows. parentDataSet and zcpagesIdBean stay null until the
	 * caller sets them.
	 */
	public void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException {

		if (ois.readByte() == 'p') {
		} else {
			this.paramId = ois.readLong();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.zcpagesId = ois.readLong();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.sequenceId = ois.readInt();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.paramName = ois.readUTF();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.datatype = ois.readInt();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.createdDatetime = ois.readLong();
		}

		if (ois.readByte() == 'p') {
		} else {
			this.modifiedDatetime = ois.readLong();
		}

	}

	/**
	 * Each factory below pairs one column with one operator code. The code is the one evaluate
	 * interprets for that column, so 0 here matches the equal branch there.
	 */
	public static BeanPredicate paramIdEqual(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 0);
	}

	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 4);
	}

	public static BeanPredicate paramIdGreaterThan(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which is the Collection that evaluate casts to for
	 * codes 8 and 9.
	 */
	public static BeanPredicate paramIdIn(List<Long> paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 8);
	}

	public static BeanPredicate paramIdLessThanOrEqual(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 6);
	}

	public static BeanPredicate paramIdLessThan(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 7);
	}

	public static BeanPredicate paramIdNotEqual(Long paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 1);
	}

	public static BeanPredicate paramIdNotIn(List<Long> paramId) {
		return new BeanPredicate("Page_Params", "PARAM_ID", paramId, 9);
	}

	public static BeanPredicate zcpagesIdEqual(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 0);
	}

	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 4);
	}

	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 5);
	}

	public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 8);
	}

	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 6);
	}

	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 7);
	}

	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 1);
	}

	public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) {
		return new BeanPredicate("Page_Params", "ZCPAGES_ID", zcpagesId, 9);
	}

	public static BeanPredicate sequenceIdEqual(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 0);
	}

	public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 4);
	}

	public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 5);
	}

	public static BeanPredicate sequenceIdIn(List<Integer> sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 8);
	}

	public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 6);
	}

	public static BeanPredicate sequenceIdLessThan(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 7);
	}

	public static BeanPredicate sequenceIdNotEqual(Integer sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 1);
	}

	public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId) {
		return new BeanPredicate("Page_Params", "SEQUENCE_ID", sequenceId, 9);
	}

	/**
	 * Only PARAM_NAME gets the contains, prefix and suffix factories, matching codes 10 to 13,
	 * which evaluate supports for that column alone.
	 */
	public static BeanPredicate paramNameContains(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 12);
	}

	public static BeanPredicate paramNameEndsWith(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 11);
	}

	public static BeanPredicate paramNameNotContains(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 13);
	}

	public static BeanPredicate paramNameStartsWith(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 10);
	}

	public static BeanPredicate paramNameEqual(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 0);
	}

	public static BeanPredicate paramNameIn(List<String> paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 8);
	}

	public static BeanPredicate paramNameNotEqual(String paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 1);
	}

	public static BeanPredicate paramNameNotIn(List<String> paramName) {
		return new BeanPredicate("Page_Params", "PARAM_NAME", paramName, 9);
	}

	public static BeanPredicate datatypeEqual(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 0);
	}

	public static BeanPredicate datatypeGreaterThanOrEqual(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 4);
	}

	public static BeanPredicate datatypeGreaterThan(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 5);
	}

	public static BeanPredicate datatypeIn(List<Integer> datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 8);
	}

	public static BeanPredicate datatypeLessThanOrEqual(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 6);
	}

	public static BeanPredicate datatypeLessThan(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 7);
	}

	public static BeanPredicate datatypeNotEqual(Integer datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 1);
	}

	public static BeanPredicate datatypeNotIn(List<Integer> datatype) {
		return new BeanPredicate("Page_Params", "DATATYPE", datatype, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Page_Params", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Page_Params", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * ZCPages is the base table and Page_Params the referring table, joined on ZCPAGES_ID on both
	 * sides; joinType is passed to Join unchanged.
	 */
	public static Join getZcpagesIdJoin(int joinType) {
		String[] baseColumn = { "ZCPAGES_ID" };
		String[] referringColumn = { "ZCPAGES_ID" };
		return new Join("ZCPages", "Page_Params", baseColumn, referringColumn, joinType);
	}

	/**
	 * Uses the same column pair with the tables swapped, so Page_Params becomes the base table of
	 * the join.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType) {
		String[] baseColumn = { "ZCPAGES_ID" };
		String[] referringColumn = { "ZCPAGES_ID" };
		return new Join("Page_Params", "ZCPages", referringColumn, baseColumn, joinType);
	}

	/**
	 * A null or empty alias leaves its table unaliased. baseTableAlias applies to ZCPages and
	 * referringTableAlias to Page_Params, as in the one-argument form.
	 */
	public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String referringTableAlias) {
		String[] baseColumn = { "ZCPAGES_ID" };
		String[] referringColumn = { "ZCPAGES_ID" };
		Table baseTable;
		Table referringTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZCPages");
		} else
			baseTable = new Table("ZCPages", baseTableAlias);
		if (referringTableAlias == null || referringTableAlias.isEmpty()) {
			referringTable = new Table("Page_Params");
		} else {
			referringTable = new Table("Page_Params", referringTableAlias);
		}
		return new Join(baseTable, referringTable, baseColumn, referringColumn, joinType);
	}

	/**
	 * In the reversed form the alias roles follow the swapped tables: baseTableAlias names
	 * Page_Params and referringTableAlias names ZCPages.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String referringTableAlias) {
		String[] baseColumn = { "ZCPAGES_ID" };
		String[] referringColumn = { "ZCPAGES_ID" };
		Table referringTable;
		Table baseTable;
		if (referringTableAlias == null || referringTableAlias.isEmpty()) {
			referringTable = new Table("ZCPages");
		} else
			referringTable = new Table("ZCPages", referringTableAlias);
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Params");
		} else {
			baseTable = new Table("Page_Params", baseTableAlias);
		}
		return new Join(baseTable, referringTable, referringColumn, baseColumn, joinType);
	}

	/**
	 * Key type for this entity that passes any number of key values straight to EntityKey;
	 * getPrimaryKey builds a plain EntityKey instead.
	 */
	public static class PageParamsEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PageParamsEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
