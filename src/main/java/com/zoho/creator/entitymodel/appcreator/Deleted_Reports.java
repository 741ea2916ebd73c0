/*
 * Holds one row of the Deleted_Reports table as a Java object with six nullable columns keyed by
 * DELETION_ID, and moves that row between the persistence layer, in-memory filtering and Java
 * serialization. Data comes in through update(Row), update(EntityRow), the setters or
 * readExternal, and goes out through get, getRowWithPK, getPrimaryKeyCriteria, toString and
 * writeExternal. Filtering works in two halves that share one set of integer operator codes: the
 * static factories at the end build BeanPredicate objects carrying a table name, column name,
 * value and code, and evaluate applies a code to this object's current field value. Equality and
 * hashing rest on DELETION_ID alone, so objects whose other columns differ still compare equal.
 */
package com.zoho.creator.entitymodel.appcreator;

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

/**
 * Instances start empty and are filled by setters, the copy constructor, update or readExternal;
 * the public no-argument constructor is also the one Java serialization calls before readExternal
 * for an Externalizable class.
 */
public class Deleted_Reports implements Entity, Externalizable {
	static final long serialVersionUID = 803720549L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode builds its value on top of this
	 * starting -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; writeExternal does not write it, so an object restored by readExternal has
	 * it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	public Deleted_Reports() {
		this.hashCode = -1;
	}
	
	public Deleted_Reports(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the six column values one by one into a new object bound to the given data set; the
	 * source's data set and cached hash are not carried over, and a null source throws
	 * NullPointerException at the first getter call.
	 */
	public Deleted_Reports(EntityDataSet parentDataSet, Deleted_Reports srcDeleted_Reports) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.setDeletionId(srcDeleted_Reports.getDeletionId());
		this.setScopeId(srcDeleted_Reports.getScopeId());
		this.setFormId(srcDeleted_Reports.getFormId());
		this.setViewId(srcDeleted_Reports.getViewId());
		this.setViewDisplayName(srcDeleted_Reports.getViewDisplayName());
		this.setDeletionTime(srcDeleted_Reports.getDeletionTime());

	}
	
	/**
	 * Value key built from a primitive long, so equality is a plain numeric comparison and the
	 * hash is computed once in the constructor; for example deletionId 42 gives hashCode 42 and
	 * toString "[42]".
	 */
	public static class DeletedReportsEntityKey implements EntityKey {
		private final long deletionId;
		private final int hashCode;

		public DeletedReportsEntityKey(long deletionId) {
			this.deletionId = deletionId;
			this.hashCode = Long.hashCode(deletionId);
		}

		@Override
		public boolean equals(Object passedObject) {
			if (this == passedObject) {
				return true;
			}
			// Comparing getClass rather than using instanceof means an instance of a subclass
			// never equals a plain key, even with the same id.
			if (passedObject == null || getClass() != passedObject.getClass()) {
				return false;
			}
			DeletedReportsEntityKey passedEntityKey = (DeletedReportsEntityKey) passedObject;
			if (this.deletionId != passedEntityKey.deletionId) {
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
			return "[" + deletionId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy has the same column values but belongs to the
	 * passed data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Deleted_Reports(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Deleted_Reports";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long deletionId is unboxed into the key's long parameter, so calling this before a
	 * deletion id is set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new DeletedReportsEntityKey(deletionId);
	}
	
	/**
	 * Builds a row holding only the primary-key column, which is enough to identify the record;
	 * the other five columns are left unset.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Deleted_Reports");
		row.set("DELETION_ID", this.deletionId);
		return  row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DELETION_IDColumn = new Column("Deleted_Reports", "DELETION_ID");
		// Operator code 0 here is the same code that evaluate and deletionIdEqual use for
		// equality.
		pkCriteria = new Criteria(DELETION_IDColumn, deletionId, 0);
		return pkCriteria;
	}

	/**
	 * One shared array of primary-key column names; getPKColumnDetails returns this same array and
	 * isPrimaryKey reads it, so a change made through the returned reference reaches both.
	 */
	private static String[] pkColumns = {"DELETION_ID"};
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every passed name is a primary-key column: ("DELETION_ID") gives
	 * true, ("DELETION_ID", "SCOPE_ID") gives false at the second name, and an empty argument list
	 * gives true because the loop never runs. A null array throws NullPointerException on length.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int count = 0; count < columnNames.length; count++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[count])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * All six columns are boxed so that each can be null, and null is what equals, toString and
	 * writeExternal test for to mean an absent value.
	 */
	private Long deletionId;
	private Long scopeId;
	private Long formId;
	private Long viewId;
	private String viewDisplayName;
	private Long deletionTime;

	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown name returns
	 * null, which looks the same as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("DELETION_ID".equals(columnName)) {
			return getDeletionId();
		}
		if ("SCOPE_ID".equals(columnName)) {
			return getScopeId();
		}
		if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		if ("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		if ("VIEW_DISPLAY_NAME".equals(columnName)) {
			return getViewDisplayName();
		}
		if ("DELETION_TIME".equals(columnName)) {
			return getDeletionTime();
		}
		return null;
	}

	public void setDeletionId(Long deletionId) {
		this.deletionId = deletionId;
	}
	
	public Long getDeletionId() {
		return this.deletionId;
	}

	public void setScopeId(Long scopeId) {
		this.scopeId = scopeId;
	}
	
	public Long getScopeId() {
		return this.scopeId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}
	
	public Long getFormId() {
		return this.formId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	
	public Long getViewId() {
		return this.viewId;
	}

	public void setViewDisplayName(String viewDisplayName) {
		this.viewDisplayName = viewDisplayName;
	}
	
	public String getViewDisplayName() {
		return this.viewDisplayName;
	}

	public void setDeletionTime(Long deletionTime) {
		this.deletionTime = deletionTime;
	}
	
	public Long getDeletionTime() {
		return this.deletionTime;
	}

	/**
	 * Wraps the single equality predicate on DELETION_ID in an all-predicate, so the result
	 * matches exactly the beans whose deletion id equals the argument.
	 */
	public static Predicate getPKPredicate(Long deletionId) {
		return PredicateUtils.allPredicate(new Predicate[]{deletionIdEqual(deletionId)});
	}

	/**
	 * A null row is ignored; otherwise the row's original table name must be Deleted_Reports or
	 * IllegalArgumentException is thrown before any field changes. Every column is then
	 * overwritten from the row, and a value of another type than the cast expects throws
	 * ClassCastException after the earlier fields have already been set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setDeletionId((Long) row.get("DELETION_ID"));
		this.setScopeId((Long) row.get("SCOPE_ID"));
		this.setFormId((Long) row.get("FORM_ID"));
		this.setViewId((Long) row.get("VIEW_ID"));
		this.setViewDisplayName((String) row.get("VIEW_DISPLAY_NAME"));
		this.setDeletionTime((Long) row.get("DELETION_TIME"));

	}
	
	/**
	 * Reads by position, so indexes 0 to 5 must follow the order DELETION_ID, SCOPE_ID, FORM_ID,
	 * VIEW_ID, VIEW_DISPLAY_NAME, DELETION_TIME, with index 4 holding a String. When every value
	 * is present all six fields are replaced; otherwise only the present positions are copied and
	 * the rest keep their current values, which allows partial updates.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow == null) {
			return;
		}
		// Unlike update(Row) this checks getTableName, and a mismatch throws before any field is
		// touched.
		if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (entityRow.allColumnValuesPresent()) {

			this.setDeletionId((Long) entityRow.get(0));
			this.setScopeId((Long) entityRow.get(1));
			this.setFormId((Long) entityRow.get(2));
			this.setViewId((Long) entityRow.get(3));
			this.setViewDisplayName((String) entityRow.get(4));
			this.setDeletionTime((Long) entityRow.get(5));

		}else {

			if (entityRow.isColumnValuePresent(0)) {
				this.setDeletionId((Long) entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				this.setScopeId((Long) entityRow.get(1));
			}
			if (entityRow.isColumnValuePresent(2)) {
				this.setFormId((Long) entityRow.get(2));
			}
			if (entityRow.isColumnValuePresent(3)) {
				this.setViewId((Long) entityRow.get(3));
			}
			if (entityRow.isColumnValuePresent(4)) {
				this.setViewDisplayName((String) entityRow.get(4));
			}
			if (entityRow.isColumnValuePresent(5)) {
				this.setDeletionTime((Long) entityRow.get(5));
			}
		}
	}
	
	/**
	 * No related entities are loaded or linked for this table, so the method does nothing.
	 */
	@Override
	public void updateRelations() {
	}

	/**
	 * Applies one operator code to the current value of the named column: 0 equal, 1 not equal, 4
	 * to 7 the ordering comparisons, 8 and 9 membership in a Collection, and 10 to 13 the text
	 * tests, which only VIEW_DISPLAY_NAME handles. For example evaluate("FORM_ID", 7L, 5) passes
	 * formId and 7L to BeanPredicateUtil.greaterThan.
	 */
	public boolean evaluate(String columnName, Object columnValue, int literalOperator) {
		if ("DELETION_ID".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getDeletionId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDeletionId(), columnValue);
				case 4:
					// The ordering codes cast the value to the column's type, so a value of
					// another type throws ClassCastException, whereas codes 0 and 1 pass it on as
					// a plain Object and codes 8 and 9 require a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeletionId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDeletionId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDeletionId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDeletionId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getDeletionId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDeletionId(),(Collection) columnValue);
			}
		}
		else if ("SCOPE_ID".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getScopeId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getScopeId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getScopeId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getScopeId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getScopeId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getScopeId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getScopeId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getScopeId(),(Collection) columnValue);
			}
		}
		else if ("FORM_ID".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(),(Collection) columnValue);
			}
		}
		else if ("VIEW_ID".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getViewId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getViewId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewId(),(Collection) columnValue);
			}
		}
		else if ("VIEW_DISPLAY_NAME".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getViewDisplayName(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewDisplayName(), columnValue);
				case 4:
					// This column is a String, so the ordering codes cast the value to String
					// instead of Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewDisplayName(),(String) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewDisplayName(),(String) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewDisplayName(),(String) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewDisplayName(),(String) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getViewDisplayName(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewDisplayName(),(Collection) columnValue);
				// The text codes 10 to 13 appear only in this String column's switch; on any
				// numeric column they fall through to false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getViewDisplayName(),(String) columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getViewDisplayName(),(String) columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getViewDisplayName(),(String) columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getViewDisplayName(),(String) columnValue);
			}
		}
		else if ("DELETION_TIME".equals(columnName)) {
			switch (literalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getDeletionTime(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDeletionTime(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeletionTime(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDeletionTime(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDeletionTime(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDeletionTime(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getDeletionTime(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDeletionTime(),(Collection) columnValue);
			}
		}
		// Reached for an unknown column name, or for an operator code the chosen column does not
		// handle, such as 2 or 3 on any column.
		return false;
	}

	/**
	 * Equality looks only at deletionId: two objects match when both ids are null or both are
	 * equal, whatever their other columns or data sets. hashCode also reads only deletionId, so
	 * the two stay in step.
	 */
	public boolean equals(Object passedObject) {
		if (passedObject == null) {
			return false;
		}
		if (this == passedObject) {
			return true;
		}
		if (!(passedObject instanceof Deleted_Reports)) {
			return false;
		}

		Deleted_Reports passedDeleted_Reports = (Deleted_Reports) passedObject;
		boolean isPassedDeletionIdNull = passedDeleted_Reports.getDeletionId() == null;
		boolean isThisDeletionIdNull = this.deletionId == null;
		if (!isPassedDeletionIdNull && !isThisDeletionIdNull) {
			if (!passedDeleted_Reports.getDeletionId().equals(this.deletionId)) {
				return false;
			}
		} else if (isPassedDeletionIdNull != isThisDeletionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * The cached value starts at -1 and the id's hash is added to it, so the result is the id's
	 * hash minus one; deletionId 5 gives 5 - 1 = 4. With a null id the result stays -1 and the
	 * check runs again on each call, and an id whose hash is 0 also leaves -1.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.deletionId != null) {
				this.hashCode += this.deletionId.hashCode();
			}
		}

		return this.hashCode;
	}

	/**
	 * Produces text such as
	 * Deleted_Reports={DELETION_ID=1,SCOPE_ID=2,FORM_ID=3,VIEW_ID=4,VIEW_DISPLAY_NAME=null,DELETION_TIME=5},
	 * with the columns in the same order as update(EntityRow) and null values printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DELETION_ID");
		sb.append(equal);
		sb.append(this.getDeletionId());
		sb.append(comma);
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append(this.getScopeId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("VIEW_DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getViewDisplayName());
		sb.append(comma);
		sb.append("DELETION_TIME");
		sb.append(equal);
		sb.append(this.getDeletionTime());
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * Writes the six columns in a fixed order, each as a one-byte marker followed by the value
	 * only when one is present: 'p' alone for null, or 's' then an eight-byte long or a writeUTF
	 * string. A record with only deletionId 7 set takes 1 + 8 bytes plus five single marker bytes,
	 * 14 bytes in all.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// The marker is written even for a null value so that readExternal stays aligned with the
		// stream.
		if (deletionId == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeLong(deletionId);		}
		if (scopeId == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeLong(scopeId);		}
		if (formId == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeLong(formId);		}
		if (viewId == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeLong(viewId);		}
		// writeUTF cannot encode a string whose modified UTF-8 form exceeds 65535 bytes and throws
		// UTFDataFormatException.
		if (viewDisplayName == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeUTF(viewDisplayName);		}
		if (deletionTime == null) {			objectOutput.writeByte('p');		} else {			objectOutput.writeByte('s');			objectOutput.writeLong(deletionTime);		}
	}
	
	
	/**
	 * Must read in exactly the order writeExternal writes. Any marker other than 'p' is taken to
	 * mean a value follows. On 'p' the field is left as it is rather than set to null; that yields
	 * null here because serialization first builds the object with the no-argument constructor.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		if (objectInput.readByte() != 'p') {			deletionId = objectInput.readLong();		}
		if (objectInput.readByte() != 'p') {			scopeId = objectInput.readLong();		}
		if (objectInput.readByte() != 'p') {			formId = objectInput.readLong();		}
		if (objectInput.readByte() != 'p') {			viewId = objectInput.readLong();		}
		if (objectInput.readByte() != 'p') {			viewDisplayName = objectInput.readUTF();		}
		if (objectInput.readByte() != 'p') {			deletionTime = objectInput.readLong();		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate from the table name, column name, value and the
	 * operator code that evaluate dispatches on; the numeric columns get codes 0, 1 and 4 to 9,
	 * while VIEW_DISPLAY_NAME gets 0, 1, 8, 9 and 10 to 13.
	 */
	public static BeanPredicate deletionIdEqual(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,0);
	}
	
	public static BeanPredicate deletionIdGreaterThanOrEqual(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,4);
	}
	
	public static BeanPredicate deletionIdGreaterThan(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,5);
	}
	
	/**
	 * The In and NotIn factories take a List, which fits the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate deletionIdIn(List<Long> deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,8);
	}
	
	public static BeanPredicate deletionIdLessThanOrEqual(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,6);
	}
	
	public static BeanPredicate deletionIdLessThan(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,7);
	}

	public static BeanPredicate deletionIdNotEqual(Long deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,1);
	}

	public static BeanPredicate deletionIdNotIn(List<Long> deletionId) {
		return new BeanPredicate("Deleted_Reports","DELETION_ID",deletionId,9);
	}
	
	/**
	 * SCOPE_ID has the same eight factories as DELETION_ID, differing only in the column name
	 * passed.
	 */
	public static BeanPredicate scopeIdEqual(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,0);
	}
	
	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,4);
	}
	
	public static BeanPredicate scopeIdGreaterThan(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,5);
	}
	
	public static BeanPredicate scopeIdIn(List<Long> scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,8);
	}
	
	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,6);
	}
	
	public static BeanPredicate scopeIdLessThan(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,7);
	}

	public static BeanPredicate scopeIdNotEqual(Long scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,1);
	}

	public static BeanPredicate scopeIdNotIn(List<Long> scopeId) {
		return new BeanPredicate("Deleted_Reports","SCOPE_ID",scopeId,9);
	}
	
	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,0);
	}
	
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,4);
	}
	
	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,5);
	}
	
	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,8);
	}
	
	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,6);
	}
	
	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Deleted_Reports","FORM_ID",formId,9);
	}
	
	/**
	 * VIEW_ID follows the same pattern, with codes 0, 4, 5, 8, 6, 7, 1 and 9 in the order listed.
	 */
	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Deleted_Reports","VIEW_ID",viewId,9);
	}
	
	/**
	 * VIEW_DISPLAY_NAME has factories for the text codes 10 to 13 but none for the ordering codes
	 * 4 to 7, although evaluate handles those codes on this column.
	 */
	public static BeanPredicate viewDisplayNameContains(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,12);
	}
	
	public static BeanPredicate viewDisplayNameEndsWith(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,11);
	}
	
	public static BeanPredicate viewDisplayNameNotContains(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,13);
	}
	
	public static BeanPredicate viewDisplayNameStartsWith(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,10);
	}

	public static BeanPredicate viewDisplayNameEqual(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,0);
	}
	
	public static BeanPredicate viewDisplayNameIn(List<String> viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,8);
	}
	
	public static BeanPredicate viewDisplayNameNotEqual(String viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,1);
	}

	public static BeanPredicate viewDisplayNameNotIn(List<String> viewDisplayName) {
		return new BeanPredicate("Deleted_Reports","VIEW_DISPLAY_NAME",viewDisplayName,9);
	}
	
	/**
	 * DELETION_TIME is a Long like the id columns, so its factories use the same eight codes and
	 * compare the stored number as it is.
	 */
	public static BeanPredicate deletionTimeEqual(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,0);
	}
	
	public static BeanPredicate deletionTimeGreaterThanOrEqual(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,4);
	}
	
	public static BeanPredicate deletionTimeGreaterThan(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,5);
	}
	
	public static BeanPredicate deletionTimeIn(List<Long> deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,8);
	}
	
	public static BeanPredicate deletionTimeLessThanOrEqual(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,6);
	}
	
	public static BeanPredicate deletionTimeLessThan(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,7);
	}

	public static BeanPredicate deletionTimeNotEqual(Long deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,1);
	}

	/**
	 * Like the other NotIn factories this uses code 9, which evaluate routes to
	 * BeanPredicateUtil.notIn.
	 */
	public static BeanPredicate deletionTimeNotIn(List<Long> deletionTime) {
		return new BeanPredicate("Deleted_Reports","DELETION_TIME",deletionTime,9);
	}
	
}
