/*
 * Holds one row of the Custom_Api_Custom_Response_Codes table: the composite key CUSTOM_API_ID
 * plus CUSTOM_RESPONSE_CODE, and the HTTP_STATUS_CODE value. Values arrive through the update
 * methods from a persistence Row or an EntityRow. updateRelations then links the row to its parent
 * Custom_Api_Response inside the shared parentDataSet. In memory, rows are filtered through
 * evaluate, driven by the BeanPredicate factories; database queries use the Criteria and Join
 * builders. pkColumns, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all keep the same key
 * order, API id first and response code second, and equals and hashCode use only those two
 * columns.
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

/**
 * Implements Externalizable, so deserialization goes through the public no-argument constructor
 * and then readExternal, which fills only the three column fields.
 */
public class Custom_Api_Custom_Response_Codes implements Entity, Externalizable {
	
	static final long serialVersionUID = 1602438359L;

	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; every constructor resets it so a new
	 * or copied entity starts uncached.
	 */
	private int hashCode = -1;
	
	public Custom_Api_Custom_Response_Codes() {
		hashCode = -1;
	}
	
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values through the getters; customApiIdBean is not carried
	 * over, so the copy has no parent link until updateRelations runs against the new data set.
	 */
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet, Custom_Api_Custom_Response_Codes copy) {
		Custom_Api_Custom_Response_Codes copyCustomValue = copy;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		customApiId = copyCustomValue.getCustomApiId();
		customResponseCode = copyCustomValue.getCustomResponseCode();
		httpStatusCode = copyCustomValue.getHttpStatusCode();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Custom_Api_Custom_Response_Codes(parentDataSet, this);
	}

	/**
	 * Must equal the table name of any Row or EntityRow passed to update, or update throws
	 * IllegalArgumentException.
	 */
	public String getTableNameInDataBase() {
		return "Custom_Api_Custom_Response_Codes";
	}

	/**
	 * Data set this entity belongs to; updateRelations reads and writes it, so it must be set
	 * before that call whenever customApiId is non-null.
	 */
	private EntityDataSet parentDataSet;

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values follow pkColumns order, so a row with CUSTOM_API_ID 5 and CUSTOM_RESPONSE_CODE
	 * 200 yields an EntityKey over [5, 200].
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0] = customApiId;
		pkValues[1] = customResponseCode;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	public Row getRowWithPK() {
		Row row = new Row("Custom_Api_Custom_Response_Codes");
		row.set("CUSTOM_API_ID", customApiId);
		row.set("CUSTOM_RESPONSE_CODE", customResponseCode);
		return row;
	}

	/**
	 * Operator 0 is the same code that evaluate treats as equality, so the result matches exactly
	 * this row's two key values ANDed together.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column CUSTOM_API_IDColumn = new Column("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID");
		pkCriteria = new Criteria(CUSTOM_API_IDColumn, customApiId, 0);
		Column CUSTOM_RESPONSE_CODEColumn = new Column("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE");
		pkCriteria = pkCriteria.and(new Criteria(CUSTOM_RESPONSE_CODEColumn, customResponseCode, 0));
		return pkCriteria;
	}

	private static String[] pkColumns = {"CUSTOM_API_ID","CUSTOM_RESPONSE_CODE"};

	/**
	 * Returns the shared static array itself, which isPrimaryKey also reads, so writing into the
	 * result changes that check for every caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns. For example ("CUSTOM_API_ID",
	 * "HTTP_STATUS_CODE") returns false at the second name. A single key column alone returns
	 * true, and an empty argument list also returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long customApiId;
	private Integer customResponseCode;
	private Integer httpStatusCode;
	/**
	 * Parent Custom_Api_Response found by updateRelations; it is not serialized, copied or
	 * compared.
	 */
	private Custom_Api_Response customApiIdBean;

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("CUSTOM_API_ID".equals(columnName)) {
			return getCustomApiId();
		}
		if ("CUSTOM_RESPONSE_CODE".equals(columnName)) {
			return getCustomResponseCode();
		}
		if ("HTTP_STATUS_CODE".equals(columnName)) {
			return getHttpStatusCode();
		}
		return null;
	}

	public void setCustomApiId(Long customApiId) {
		this.customApiId = customApiId;
	}

	public Long getCustomApiId() {
		return customApiId;
	}
	public void setCustomResponseCode(Integer customResponseCode) {
		this.customResponseCode = customResponseCode;
	}

	public Integer getCustomResponseCode() {
		return customResponseCode;
	}
	public void setHttpStatusCode(Integer httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public Integer getHttpStatusCode() {
		return httpStatusCode;
	}
	public void setCustomApiIdBean(Custom_Api_Response customApiIdBean) {
		this.customApiIdBean = customApiIdBean;
	}

	public Custom_Api_Response getCustomApiIdBean() {
		return customApiIdBean;
	}
	/**
	 * allPredicate is true only when both equality predicates hold, so this matches the single row
	 * with the given API id and response code.
	 */
	public static Predicate getPKPredicate(Long customApiId,Integer customResponseCode) {
		return PredicateUtils.allPredicate( new Predicate[] {
				customApiIdEqual(customApiId),
				customResponseCodeEqual(customResponseCode)
		});
	}
	
	/**
	 * A null row is ignored. All three columns are overwritten, including with nulls. The casts
	 * throw ClassCastException if the row stores CUSTOM_API_ID as anything other than Long, or
	 * either code as anything other than Integer.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setCustomApiId((Long)row.get("CUSTOM_API_ID"));
		setCustomResponseCode((Integer)row.get("CUSTOM_RESPONSE_CODE"));
		setHttpStatusCode((Integer)row.get("HTTP_STATUS_CODE"));
	}

	/**
	 * Reads by position, with 0 as CUSTOM_API_ID, 1 as CUSTOM_RESPONSE_CODE and 2 as
	 * HTTP_STATUS_CODE, so this order must match the EntityRow's column layout.
	 */
	public void update(EntityRow row) throws SQLException{

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setCustomApiId((Long)row.get(0));
			setCustomResponseCode((Integer)row.get(1));
			setHttpStatusCode((Integer)row.get(2));
		} else {

			if (row.isColumnValuePresent(0)) {
				setCustomApiId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setCustomResponseCode((Integer)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setHttpStatusCode((Integer)row.get(2));
			}
		}
	}
	/**
	 * Finds the parent Custom_Api_Response whose CUSTOM_API_ID equals this row's value and records
	 * it as customApiIdBean and in the data set's relation index. If customApiId is null or no
	 * parent is found, nothing changes, and any earlier bean stays in place.
	 */
	public void updateRelations() {
		Custom_Api_Response customApiCustomResponseCodesFkEntity = null;
		if (customApiId != null) {
			// When CUSTOM_API_ID is a key column of the parent, the lookup goes straight by
			// EntityKey; otherwise it falls back to scanning the data set with an equality
			// predicate.
			if (Custom_Api_Response.isPrimaryKey("CUSTOM_API_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
				customApiCustomResponseCodesFkEntity = (Custom_Api_Response) parentDataSet.getEntity("Custom_Api_Response",key);
			} else {
				BeanPredicate customApiCustomResponseCodesFkPredicate = Custom_Api_Response.customApiIdEqual(customApiId);
				customApiCustomResponseCodesFkEntity = (Custom_Api_Response) parentDataSet.getEntity(customApiCustomResponseCodesFkPredicate);
			}
		}
		if (customApiCustomResponseCodesFkEntity != null) {
			setCustomApiIdBean(customApiCustomResponseCodesFkEntity);
			parentDataSet.updateRelationIndex(customApiCustomResponseCodesFkEntity, this, "CUSTOM_API_ID");
		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7
	 * less, 8 in and 9 not in. Range operators cast value to the column's type, and in or not in
	 * cast it to a Collection. Any other code, or an unknown column, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int predicate) {
		if ("CUSTOM_API_ID".equals(columnName)) {
			switch (predicate) {
				case 0: return BeanPredicateUtil.equal(getCustomApiId(), value);
				case 1: return BeanPredicateUtil.notEqual(getCustomApiId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(getCustomApiId(), (Long)value);
				case 8: return BeanPredicateUtil.in(getCustomApiId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getCustomApiId(), (Collection)value);
			}
		}
		if ("CUSTOM_RESPONSE_CODE".equals(columnName)) {
			switch (predicate) {
				case 0: return BeanPredicateUtil.equal(getCustomResponseCode(), value);
				case 1: return BeanPredicateUtil.notEqual(getCustomResponseCode(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getCustomResponseCode(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getCustomResponseCode(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getCustomResponseCode(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getCustomResponseCode(), (Integer)value);
				case 8: return BeanPredicateUtil.in(getCustomResponseCode(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getCustomResponseCode(), (Collection)value);
			}
		}
		if ("HTTP_STATUS_CODE".equals(columnName)) {
			switch (predicate) {
				case 0: return BeanPredicateUtil.equal(getHttpStatusCode(), value);
				case 1: return BeanPredicateUtil.notEqual(getHttpStatusCode(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getHttpStatusCode(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getHttpStatusCode(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getHttpStatusCode(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getHttpStatusCode(), (Integer)value);
				case 8: return BeanPredicateUtil.in(getHttpStatusCode(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getHttpStatusCode(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the two key columns, so rows differing only in HTTP_STATUS_CODE are
	 * equal. Two nulls in the same key column count as a match, while null against a value does
	 * not.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Custom_Api_Custom_Response_Codes)) {
			return false;
		}
		Custom_Api_Custom_Response_Codes passedCustom_Api_Custom_Response_Codes = (Custom_Api_Custom_Response_Codes) object;
		boolean isPassedCustomApiIdNull = passedCustom_Api_Custom_Response_Codes.getCustomApiId() == null;
		boolean isThisCustomApiIdNull = this.customApiId == null;
		if (!isPassedCustomApiIdNull && !isThisCustomApiIdNull) {
			if (!passedCustom_Api_Custom_Response_Codes.getCustomApiId().equals(this.customApiId)) {
				return false;
			}
		}
		else if (isPassedCustomApiIdNull != isThisCustomApiIdNull) {
			return false;
		}
		boolean isPassedCustomResponseCodeNull = passedCustom_Api_Custom_Response_Codes.getCustomResponseCode() == null;
		boolean isThisCustomResponseCodeNull = this.customResponseCode == null;
		if (!isPassedCustomResponseCodeNull && !isThisCustomResponseCodeNull) {
			if (!passedCustom_Api_Custom_Response_Codes.getCustomResponseCode().equals(this.customResponseCode)) {
				return false;
			}
		}
		else if (isPassedCustomResponseCodeNull != isThisCustomResponseCodeNull) {
			return false;
		}
		return true;
	}

	/**
	 * Starts from the -1 sentinel and adds each non-null key hash. Keys 5L and 200 give -1 + 5 +
	 * 200 = 204. Once the value differs from -1 it is never recomputed, so key fields changed
	 * after the first call leave the cached value in place.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (customApiId != null) {
				hashCode += customApiId.hashCode();
			}
			if (customResponseCode != null) {
				hashCode += customResponseCode.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Custom_Api_Custom_Response_Codes={CUSTOM_API_ID=5,CUSTOM_RESPONSE_CODE=200,HTTP_STATUS_CODE=null},
	 * where nulls print as "null".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CUSTOM_API_ID");
		sb.append(equal);
		sb.append(getCustomApiId());
		sb.append(comma);
		sb.append("CUSTOM_RESPONSE_CODE");
		sb.append(equal);
		sb.append(getCustomResponseCode());
		sb.append(comma);
		sb.append("HTTP_STATUS_CODE");
		sb.append(equal);
		sb.append(getHttpStatusCode());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null, or 's' followed by the value. Fields
	 * go in a fixed order that readExternal must mirror. Only the three columns are written; the
	 * data set, parent bean and hash cache are not.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		if (customApiId == null) {
			objectOutput.writeByte('p');
		}
		else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(customApiId);
		}
		if (customResponseCode == null) {
			objectOutput.writeByte('p');
		}
		else {
			objectOutput.writeByte('s');
			objectOutput.writeInt(customResponseCode);
		}
		if (httpStatusCode == null) {
			objectOutput.writeByte('p');
		}
		else {
			objectOutput.writeByte('s');
			objectOutput.writeInt(httpStatusCode);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. Fields read as null are simply
	 * left unset, which relies on the no-argument constructor having just created this object.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		if (objectInput.readByte() != 'p') {
			this.customApiId = objectInput.readLong();
		}
		if (objectInput.readByte() != 'p') {
			this.customResponseCode = objectInput.readInt();
		}
		if (objectInput.readByte() != 'p') {
			this.httpStatusCode = objectInput.readInt();
		}
	}

	/**
	 * Each factory wraps one column, a value and the operator code that evaluate switches on. The
	 * List variants carry codes 8 and 9, which evaluate reads as a Collection.
	 */
	public static BeanPredicate customApiIdEqual(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 0);
	}
	public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 4);
	}
	public static BeanPredicate customApiIdGreaterThan(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 5);
	}
	public static BeanPredicate customApiIdIn(List<Long> customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 8);
	}
	public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 6);
	}
	public static BeanPredicate customApiIdLessThan(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 7);
	}
	public static BeanPredicate customApiIdNotEqual(Long customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 1);
	}
	public static BeanPredicate customApiIdNotIn(List<Long> customApiId) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 9);
	}
	/**
	 * Same operator codes as the CUSTOM_API_ID factories, applied to CUSTOM_RESPONSE_CODE with
	 * Integer values.
	 */
	public static BeanPredicate customResponseCodeEqual(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 0);
	}
	public static BeanPredicate customResponseCodeGreaterThanOrEqual(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 4);
	}
	public static BeanPredicate customResponseCodeGreaterThan(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 5);
	}
	public static BeanPredicate customResponseCodeIn(List<Integer> customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 8);
	}
	public static BeanPredicate customResponseCodeLessThanOrEqual(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 6);
	}
	public static BeanPredicate customResponseCodeLessThan(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 7);
	}
	public static BeanPredicate customResponseCodeNotEqual(Integer customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 1);
	}
	public static BeanPredicate customResponseCodeNotIn(List<Integer> customResponseCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 9);
	}
	/**
	 * Same operator codes again, for HTTP_STATUS_CODE, which is not part of the key.
	 */
	public static BeanPredicate httpStatusCodeEqual(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 0);
	}
	public static BeanPredicate httpStatusCodeGreaterThanOrEqual(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 4);
	}
	public static BeanPredicate httpStatusCodeGreaterThan(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 5);
	}
	public static BeanPredicate httpStatusCodeIn(List<Integer> httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 8);
	}
	public static BeanPredicate httpStatusCodeLessThanOrEqual(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 6);
	}
	public static BeanPredicate httpStatusCodeLessThan(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 7);
	}
	public static BeanPredicate httpStatusCodeNotEqual(Integer httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 1);
	}
	public static BeanPredicate httpStatusCodeNotIn(List<Integer> httpStatusCode) {
		return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 9);
	}
	/**
	 * Joins Custom_Api_Response as the base table to this table on CUSTOM_API_ID, using the
	 * caller's join type.
	 */
	public static Join getCustomApiIdJoin(int joinType) {
		String[] baseColumns = new String[] {"CUSTOM_API_ID"};
		String[] refColumns = new String[] {"CUSTOM_API_ID"};
		return new Join("Custom_Api_Response","Custom_Api_Custom_Response_Codes",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles, so this table is the base table and Custom_Api_Response is the referenced
	 * one, on the same single column.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType) {
		String[] refColumns = new String[] {"CUSTOM_API_ID"};
		String[] baseColumns = new String[] {"CUSTOM_API_ID"};
		return new Join("Custom_Api_Custom_Response_Codes","Custom_Api_Response",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias means the table is used under its plain name; otherwise that alias is
	 * attached. The base alias belongs to Custom_Api_Response here.
	 */
	public static Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] {"CUSTOM_API_ID"};
		String[] refColumns = new String[] {"CUSTOM_API_ID"};
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Custom_Api_Response") : new Table("Custom_Api_Response",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Custom_Api_Custom_Response_Codes") : new Table("Custom_Api_Custom_Response_Codes",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here the base alias applies to this table and the reference alias to Custom_Api_Response,
	 * the reverse of the non-reversed overload.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] {"CUSTOM_API_ID"};
		String[] baseColumns = new String[] {"CUSTOM_API_ID"};
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Custom_Api_Response") : new Table("Custom_Api_Response",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Custom_Api_Custom_Response_Codes") : new Table("Custom_Api_Custom_Response_Codes",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
