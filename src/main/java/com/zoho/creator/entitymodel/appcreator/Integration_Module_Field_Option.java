/*
 * Maps one row of the Integration_Module_Field_Option table, with columns MODULE_FIELD_ID,
 * DISPLAY_NAME and VALUE, onto a bean whose identity is the pair (MODULE_FIELD_ID, VALUE). Values
 * come in from a persistence Row or an EntityRow through update, and go back out as a primary-key
 * Row, a Criteria, or the Externalizable byte form. Once the bean sits in an EntityDataSet,
 * updateRelations finds the matching Integration_Service_Module_Field in that same data set and
 * records the link. Static factories build BeanPredicates and Joins, and the predicates carry the
 * same operator codes that evaluate switches on.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing look only at the two key columns, so two options that differ only in
 * DISPLAY_NAME are equal; the related bean and the parent data set are not part of the serialized
 * form.
 */
public class Integration_Module_Field_Option implements Entity, Externalizable{
	
	static final long serialVersionUID = -312147602L;
	
	/**
	 * -1 marks a hash that has not been computed yet; hashCode stores its result here on the first
	 * call.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set that updateRelations searches and whose relation index it updates.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Leaves parentDataSet null, so it must be supplied through setParentDataSet before
	 * updateRelations runs with a non-null moduleFieldId.
	 */
	public Integration_Module_Field_Option() {
		hashCode = -1;
	}
	
	public Integration_Module_Field_Option(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values into a new bean owned by the given data set. The resolved
	 * moduleFieldIdBean is not copied, so updateRelations must run on the copy to restore the
	 * link.
	 */
	public Integration_Module_Field_Option(EntityDataSet parentDataSet, Integration_Module_Field_Option e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		moduleFieldId = e.getModuleFieldId();
		displayName = e.getDisplayName();
		value = e.getValue();
	}
	
	/**
	 * Immutable lookup key over (moduleFieldId, value) whose hash is fixed at construction.
	 */
	public static class IntegrationModuleFieldOptionEntityKey implements Entity.EntityKey {
		
		private final int hashcode;
		
		private final long moduleFieldId;
		
		private final String value;
		
		/**
		 * Takes the key values in pkColumns order: element 0 must be a Long and element 1 a
		 * String. A null first element fails when it is unboxed into the long field, and a null
		 * second element fails in value.hashCode, so both must be present.
		 */
		protected IntegrationModuleFieldOptionEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.moduleFieldId = (Long) pkColArray[0];
			
			this.value = (String) pkColArray[1];
			
			int hashValue = -1;
			
			// Example: moduleFieldId 5 and value "a" give -1 + 5 + 97 = 101, the same number the
			// entity's own hashCode yields for those fields.
			hashValue += Long.hashCode(moduleFieldId);
			
			hashValue += value.hashCode();
			
			this.hashcode = hashValue;
		}
		
		/**
		 * Builds the same hash as the varargs constructor; value must not be null.
		 */
		public IntegrationModuleFieldOptionEntityKey(long moduleFieldId, String value) {
			this.moduleFieldId = moduleFieldId;
			this.value = value;
			
			int hashValue = -1;
			hashValue += Long.hashCode(moduleFieldId);
			hashValue += value.hashCode();
			
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			else if(this == object) {
				return true;
			}
			else if(! (object instanceof IntegrationModuleFieldOptionEntityKey)) {
				return false;
			}

			IntegrationModuleFieldOptionEntityKey passedEntityKey = (IntegrationModuleFieldOptionEntityKey) object;

			// Keys are equal when both moduleFieldId and value match; the stored hash is not
			// compared.
			if(this.moduleFieldId != passedEntityKey.moduleFieldId) {
				return false;
			}
			
			if (! Objects.equals(this.value, passedEntityKey.value)) {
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
			// Renders as [moduleFieldId,value], e.g. [5,a].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(moduleFieldId);
			sb.append(comma);
			sb.append(value);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy has no related bean; see the copy constructor.
		return new Integration_Module_Field_Option(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Integration_Module_Field_Option";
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
	public Entity.EntityKey getPrimaryKey() {
		// Both fields must be non-null here; see the key constructor for what a null does.
		Object[] pkValues = {moduleFieldId, value};
		
		return new IntegrationModuleFieldOptionEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() {
		// Carries only the key columns, so the Row identifies the record without its DISPLAY_NAME.
		Row row = new Row("Integration_Module_Field_Option");
		
		row.set("MODULE_FIELD_ID", this.moduleFieldId);
		
		row.set("VALUE", this.value);
		
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		@SuppressWarnings("rawtypes")
		Predicate[] pkPredicates = new Predicate[2];
		
		Column MODULE_FIELD_IDColumn = new Column("Integration_Module_Field_Option", "MODULE_FIELD_ID");
		
		// Comparator 0 is the code evaluate treats as equality. The two conditions are ANDed, so
		// the criteria select by the full composite key.
		pkCriteria = new Criteria(MODULE_FIELD_IDColumn, moduleFieldId, 0);
		
		Column VALUEColumn = new Column("Integration_Module_Field_Option", "VALUE");
		
		pkCriteria = pkCriteria.and(new Criteria(VALUEColumn, value, 0));
		
		return pkCriteria;
	}
	
	/**
	 * Key column names, in the order the varargs key constructor expects its values.
	 */
	private static String[] pkColumns = {"MODULE_FIELD_ID", "VALUE"};
	
	private Long moduleFieldId;
	
	private String displayName;
	
	private String value;
	
	/**
	 * Filled by updateRelations from the parent data set; never read from a Row and never
	 * serialized.
	 */
	private Integration_Service_Module_Field moduleFieldIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column: isPrimaryKey("VALUE") is true,
	 * isPrimaryKey("VALUE", "DISPLAY_NAME") is false, and a call with no names returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i = 0; i < keys.length; i++) {
			if(! ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		// An unknown column name yields null, the same result as a known column whose value is
		// null.
		if("MODULE_FIELD_ID".equals(columnName)) {
			return getModuleFieldId();
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		else if("VALUE".equals(columnName)) {
			return getValue();
		}
		
		return null;
	}
	
	public void setModuleFieldId(Long moduleFieldId) {
		this.moduleFieldId = moduleFieldId;
	}
	
	public Long getModuleFieldId() {
		return moduleFieldId;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setModuleFieldIdBean(Integration_Service_Module_Field moduleFieldIdBean) {
		this.moduleFieldIdBean = moduleFieldIdBean;
	}
	
	public Integration_Service_Module_Field getModuleFieldIdBean() {
		return moduleFieldIdBean;
	}
	
	public static Predicate getPKPredicate(Long moduleFieldId, String value) {
		// Matches a bean only when both key columns equal the given values, by joining the two
		// equality predicates with allPredicate.
		return PredicateUtils.allPredicate(new Predicate[] {moduleFieldIdEqual(moduleFieldId), valueEqual(value)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged.
		if(row == null) {
			return;
		}
		
		// The table name is checked before any field is set, so a mismatch leaves the bean
		// untouched.
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All three columns are assigned unconditionally, unlike the EntityRow overload, which can
		// skip absent ones.
		setModuleFieldId((Long) row.get("MODULE_FIELD_ID"));
		
		setDisplayName((String) row.get("DISPLAY_NAME"));
		
		setValue((String) row.get("VALUE"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		
		if(! row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0, 1 and 2 are MODULE_FIELD_ID, DISPLAY_NAME and VALUE. With every value
		// present all three are set; otherwise only the present positions are set and the others
		// keep their current values, which allows partial updates.
		if(row.allColumnValuesPresent()) {
			setModuleFieldId((Long) row.get(0));
			setDisplayName((String) row.get(1));
			setValue((String) row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				setModuleFieldId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setDisplayName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setValue((String) row.get(2));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		Integration_Service_Module_Field integrationModuleFieldOptionFk1Entity = null;
		
		// Without a moduleFieldId there is nothing to look up, and any existing link is left as it
		// was.
		if(moduleFieldId != null) {
			// When MODULE_FIELD_ID alone is the referenced table's key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Integration_Service_Module_Field.isPrimaryKey("MODULE_FIELD_ID")) {
				Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey key = new Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey(moduleFieldId);
				
				integrationModuleFieldOptionFk1Entity =  (Integration_Service_Module_Field) parentDataSet.getEntity("Integration_Service_Module_Field", key);
			}
			else {
				BeanPredicate integrationModuleFieldOptionFk1Predicate = Integration_Service_Module_Field.moduleFieldIdEqual(moduleFieldId);
				
				integrationModuleFieldOptionFk1Entity = (Integration_Service_Module_Field) parentDataSet.getEntity(integrationModuleFieldOptionFk1Predicate);
			}
		}
		
		// If no match is found, a previously set moduleFieldIdBean stays. The relation index is
		// updated only together with a new link, under the column name MODULE_FIELD_ID.
		if(integrationModuleFieldOptionFk1Entity != null) {
			setModuleFieldIdBean(integrationModuleFieldOptionFk1Entity);
			
			parentDataSet.updateRelationIndex(integrationModuleFieldOptionFk1Entity, this, "MODULE_FIELD_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
		// in, 9 not in, and for the two string columns 10 starts with, 11 ends with, 12 contains,
		// 13 not contains. Any other code, codes 10 to 13 on MODULE_FIELD_ID, and unknown columns
		// all fall through to false.
		if("MODULE_FIELD_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getModuleFieldId(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getModuleFieldId(), value);
				
				case 4:
					// Range comparisons cast value to Long, so a value of another type throws
					// ClassCastException; codes 8 and 9 need a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual(getModuleFieldId(), (Long) value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getModuleFieldId(), (Long) value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModuleFieldId(), (Long) value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getModuleFieldId(), (Long) value);
					
				case 8:
					return BeanPredicateUtil.in(getModuleFieldId(), (Collection<?>) value);
					
				case 9:
					return BeanPredicateUtil.notIn(getModuleFieldId(), (Collection<?>) value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
					
				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection<?>) value);
					
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection<?>) value);
					
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
					
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
					
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String) value);
					
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
			}
		}
		else if("VALUE".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getValue(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getValue(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String) value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(), (String) value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String) value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getValue(), (String) value);
					
				case 8:
					return BeanPredicateUtil.in(getValue(), (Collection<?>) value);
					
				case 9:
					return BeanPredicateUtil.notIn(getValue(), (Collection<?>) value);
					
				case 10:
					return BeanPredicateUtil.startsWith(getValue(), (String) value);
					
				case 11:
					return BeanPredicateUtil.endsWith(getValue(), (String) value);
					
				case 12:
					return BeanPredicateUtil.contains(getValue(), (String) value);
					
				case 13:
					return BeanPredicateUtil.notContains(getValue(), (String) value);
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		else if(this == object) {
			return true;
		}
		else if(! (object instanceof Integration_Module_Field_Option)) {
			return false;
		}
		
		Integration_Module_Field_Option passedIntegration_Module_Field_Option = (Integration_Module_Field_Option) object;
		
		// A null on both sides counts as equal; null against non-null does not.
		boolean isPassedModuleFieldIdNull = passedIntegration_Module_Field_Option.getModuleFieldId() == null;
		boolean isThisModuleFieldIdNull = this.moduleFieldId == null;
		
		if(isPassedModuleFieldIdNull || isThisModuleFieldIdNull) {
			if(isPassedModuleFieldIdNull != isThisModuleFieldIdNull){
				return false;
			}
		}
		else if(! passedIntegration_Module_Field_Option.getModuleFieldId().equals(this.moduleFieldId)) {
			return false;
		}
		
		// The same null rule applies to VALUE; DISPLAY_NAME is never compared.
		boolean isPassedValueNull = passedIntegration_Module_Field_Option.getValue() == null;
		boolean isThisValueNull = this.value == null;
		
		if(isPassedValueNull || isThisValueNull) {
			if(isPassedValueNull != isThisValueNull){
				return false;
			}
		}
		else if(! passedIntegration_Module_Field_Option.getValue().equals(this.value)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// The hash is worked out once and kept. If it comes out as -1, as when both key fields are
		// null, it is recomputed on every call.
		if(this.hashCode == -1) {
			int hashCode = -1;
			
			if(moduleFieldId != null) {
				// For the same fields this matches the key's hash, e.g. 5 and "a" give 101.
				hashCode += moduleFieldId.hashCode();
			}
			if(value != null) {
				hashCode += value.hashCode();
			}
			
			this.hashCode = hashCode;
		}
		
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		
		// Produces e.g.
		// Integration_Module_Field_Option={MODULE_FIELD_ID=5,DISPLAY_NAME=x,VALUE=a}, with null
		// printed for unset fields.
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("MODULE_FIELD_ID");
		sb.append(equal);
		sb.append(this.getModuleFieldId());
		sb.append(comma);
		
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		
		sb.append("}");
		
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order MODULE_FIELD_ID, DISPLAY_NAME, VALUE that readExternal reads back.
		// writeUTF throws for strings whose modified UTF-8 form exceeds 65535 bytes.
		if(moduleFieldId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.moduleFieldId);
		}
		if(displayName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
		if(value == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.value);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' means a value follows. A field marked 'p' is not assigned, so
		// it is null only when the instance is fresh.
		if(in.readByte() != 'p') {
			this.moduleFieldId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.displayName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.value = in.readUTF();
		}
	}
	
	/**
	 * Each factory below pairs a column with the operator code that evaluate switches on, e.g.
	 * moduleFieldIdEqual uses 0 and moduleFieldIdIn uses 8.
	 */
	public static BeanPredicate moduleFieldIdEqual(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 0);
	}
	
	public static BeanPredicate moduleFieldIdGreaterThanOrEqual(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 4);
	}
	
	public static BeanPredicate moduleFieldIdGreaterThan(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 5);
	}
	
	public static BeanPredicate moduleFieldIdIn(List<Long> moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 8);
	}
	
	public static BeanPredicate moduleFieldIdLessThanOrEqual(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 6);
	}
	
	public static BeanPredicate moduleFieldIdLessThan(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 7);
	}
	
	public static BeanPredicate moduleFieldIdNotEqual(Long moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 1);
	}
	
	public static BeanPredicate moduleFieldIdNotIn(List<Long> moduleFieldId) {
		return new BeanPredicate("Integration_Module_Field_Option", "MODULE_FIELD_ID", moduleFieldId, 9);
	}
	
	/**
	 * DISPLAY_NAME and VALUE also get the string-only codes 10 to 13, which evaluate answers only
	 * for those two columns.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 12);
	}
	
	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 11);
	}
	
	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 13);
	}
	
	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 0);
	}
	
	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 8);
	}
	
	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", displayName, 9);
	}
	
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 12);
	}
	
	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 11);
	}
	
	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 13);
	}
	
	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 10);
	}
	
	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 0);
	}
	
	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 8);
	}
	
	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 1);
	}
	
	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("Integration_Module_Field_Option", "VALUE", value, 9);
	}
	
	/**
	 * Uses Integration_Service_Module_Field as the base table and this table as the referencing
	 * one, matching MODULE_FIELD_ID on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getModuleFieldIdJoin(int joinType) {
		String[] baseColumns = {"MODULE_FIELD_ID"};
		String[] refColumns = {"MODULE_FIELD_ID"};

		return new Join("Integration_Service_Module_Field", "Integration_Module_Field_Option", baseColumns,
			refColumns, joinType);
	}

	/**
	 * The same column pair with the tables swapped, so this table is the base.
	 */
	public static Join getReversedModuleFieldIdJoin(int joinType) {
		String[] refColumns = {"MODULE_FIELD_ID"};
		String[] baseColumns = {"MODULE_FIELD_ID"};

		return new Join("Integration_Module_Field_Option", "Integration_Service_Module_Field", baseColumns,
			refColumns, joinType);
	}

	public static Join getModuleFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"MODULE_FIELD_ID"};
		String[] refColumns = {"MODULE_FIELD_ID"};

		// A null or empty alias gives the plain table name; any other alias is applied to the
		// table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
			new Table("Integration_Service_Module_Field") :
			new Table("Integration_Service_Module_Field", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
			new Table("Integration_Module_Field_Option") :
			new Table("Integration_Module_Field_Option", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedModuleFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"MODULE_FIELD_ID"};
		String[] baseColumns = {"MODULE_FIELD_ID"};

		// Here refTableAlias names Integration_Service_Module_Field and baseTableAlias names this
		// table, the reverse of the non-reversed overload.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
			new Table("Integration_Service_Module_Field") :
			new Table("Integration_Service_Module_Field", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
			new Table("Integration_Module_Field_Option") :
			new Table("Integration_Module_Field_Option", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
