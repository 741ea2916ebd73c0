/*
 * Maps one row of the CustomAttributes table, with its Long CUSTOM_ATTR_ID key and String
 * ATTRIBUTES text, onto a bean that the entity model can load, match and serialize. The update
 * methods fill the two fields from a persistence Row or an EntityRow. The key methods turn the id
 * into an EntityKey, a Row or a Criteria. The static factories build BeanPredicates with numeric
 * operator codes, and evaluate runs the comparison that each code names. Equality and hashing
 * depend on the id alone, and Externalizable writes the two fields with a marker byte before each.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

public class CustomAttributes implements Entity, Externalizable { 
	
	/**
	 * Still checked on deserialization even though Externalizable bypasses default field
	 * serialization.
	 */
	static final long serialVersionUID =  -654648437L;

	/**
	 * The copy shares the id and text objects, which is harmless because Long and String are
	 * immutable.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new CustomAttributes(parentDataSet, this);
	}

	/**
	 * Cache for hashCode(), where -1 means not yet computed; it is reset in each constructor but
	 * not by the setters.
	 */
	private int hashCode = -1;
	
	@Override
	public String getTableNameInDataBase() {
		return "CustomAttributes";
	}

	/**
	 * The public no-arg constructor is required by Externalizable; parentDataSet stays null until
	 * set.
	 */
	public CustomAttributes() {
		hashCode = -1;
	}

	public CustomAttributes(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * The copy takes its values through e's getters but keeps none of e's cached hash.
	 */
	public CustomAttributes(EntityDataSet parentDataSet, CustomAttributes e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.customAttrId = e.getCustomAttrId();
		this.attributes = e.getAttributes();
	}

	private EntityDataSet parentDataSet;
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Unboxes customAttrId, so the id must be set or this throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new CustomAttributesEntityKey(this.customAttrId);
	}

	/**
	 * Value key compared by id only, with the hash fixed at construction, e.g. id 42 gives
	 * Long.hashCode(42) = 42.
	 */
	public static class CustomAttributesEntityKey implements EntityKey {
		
		private final long customAttrId;

		private final int hashCode;
	
		public CustomAttributesEntityKey( long _customAttrId) {
			customAttrId  = _customAttrId;
			hashCode = Long.hashCode(_customAttrId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// The getClass comparison makes keys of any subclass unequal to this class.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			CustomAttributesEntityKey passedEntityKey = (CustomAttributesEntityKey) object;
			

			if(customAttrId != passedEntityKey.customAttrId){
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
			// Prints the bare id in brackets, e.g. "[42]".
			return "["+customAttrId+"]";
		}
	}

	/**
	 * Sets only the key column, so the row identifies the record without carrying ATTRIBUTES.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("CustomAttributes");
		row.set("CUSTOM_ATTR_ID", customAttrId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {		
		Criteria pkCriteria = null;
		{
			Column CUSTOM_ATTR_IDColumn  = new Column("CustomAttributes", "CUSTOM_ATTR_ID");
			pkCriteria = new Criteria(CUSTOM_ATTR_IDColumn, this.customAttrId, 0);
		}
		return pkCriteria;
	}
	
	/**
	 * Single key column; getPKColumnDetails hands out this same array rather than a copy, so
	 * writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
	"CUSTOM_ATTR_ID"
	};

	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * This method will check whether the passed columns are primary key columns 
	 * in CustomAttributes or not.
	 *
	 * @param args columns
	 * @return true when all the passed columns are primary key columns in CustomAttributes
	 */
	public static boolean isPrimaryKey(String... args){
		// No arguments returns true; one non-key name such as "ATTRIBUTES" returns false at that
		// element, and so does a null element, since pkColumns holds no null.
		for(int i = 0;i < args.length;i++){
			if(!ArrayUtils.contains(pkColumns,args[i])){
				return false;
			}
		}
		return true;
	}

	private Long customAttrId;
	private String attributes;

	/**
	 * This method will get the field value of the passed column
	 *
	 * @param name column name of the CustomAttributes 
	 * @return value, returns the value of the passed column
	 */
	public Object get(String name) {
		// Names match exactly and case-sensitively; an unknown name returns null, which looks the
		// same as a column whose value is null.
		if("CUSTOM_ATTR_ID".equals(name))
		{
			return getCustomAttrId();
		}
		if("ATTRIBUTES".equals(name))
		{
			return getAttributes();
		}
		return null;
	}

	/**
	 * This method will set the field value of the CUSTOM_ATTR_ID java.lang.Long column
	 *
	 * @param _customAttrId field value of CUSTOM_ATTR_ID
	 */
	public void setCustomAttrId(Long _customAttrId) {
		this.customAttrId = _customAttrId;
	}

	/**
	 * This method will get the field value of the CUSTOM_ATTR_ID java.lang.Long column
	 *
	 * @return Long, returns field value of CUSTOM_ATTR_ID
	 */
	public Long getCustomAttrId() {
		return this.customAttrId;
	}

	/**
	 * This method will set the field value of the ATTRIBUTES java.lang.String column
	 *
	 * @param _attributes field value of ATTRIBUTES
	 */
	public void setAttributes(String _attributes) {
		this.attributes = _attributes;
	}

	/**
	 * This method will get the field value of the ATTRIBUTES java.lang.String column
	 *
	 * @return String, returns field value of ATTRIBUTES
	 */
	public String getAttributes() {
		return this.attributes;
	}

	
	/**
	 * @param customAttrId field
	 *
	 * @return Predicate Predicate with all the Primary key attributes
	 */
	public static Predicate getPKPredicate(Long customAttrId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches exactly when the id
		// equality holds.
		return PredicateUtils.allPredicate(new Predicate[]{CustomAttributes.customAttrIdEqual(customAttrId)});
	}


	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		
		// The original table name must equal "CustomAttributes" or the row is rejected before any
		// field changes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts throw ClassCastException if the row holds other types, leaving the id set and
		// the text not yet set when only the second cast fails.
		this.setCustomAttrId((Long) row.get("CUSTOM_ATTR_ID"));
		this.setAttributes((String) row.get("ATTRIBUTES"));
	}

	
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");//No I18N

		}
		// Positions 0 and 1 are CUSTOM_ATTR_ID and ATTRIBUTES in that order; a partial row updates
		// only the present positions and leaves the other field unchanged.
		if (row.allColumnValuesPresent()) {
			this.setCustomAttrId((Long) row.get(0));
			this.setAttributes((String) row.get(1));
		} else {

			if (row.isColumnValuePresent(0)) {
				this.setCustomAttrId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setAttributes((String) row.get(1));
			}
		}
	}
	@Override
	public void updateRelations() {}
	

	/**
	 * The codes match those the static factories pass: 0 and 1 for equal and not equal, 4 to 7 for
	 * ordering, 8 and 9 for in and not in, and 10 to 13 for string tests on ATTRIBUTES only. Any
	 * other code, such as 2 or 3, or a string code on CUSTOM_ATTR_ID, returns false, as does an
	 * unknown column. A value of the wrong type throws ClassCastException at the cast.
	 */
	public boolean evaluate(String colName, Object value, int operator) {
		if ("CUSTOM_ATTR_ID".equals(colName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(this.getCustomAttrId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getCustomAttrId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getCustomAttrId(), (Long) value);
				case 5:return BeanPredicateUtil.greaterThan(this.getCustomAttrId(), (Long) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getCustomAttrId(), (Long) value);
				case 7:return BeanPredicateUtil.lessThan(this.getCustomAttrId(), (Long) value);
				case 8:return BeanPredicateUtil.in(this.getCustomAttrId(), (Collection) value);
				case 9:return BeanPredicateUtil.notIn(this.getCustomAttrId(), (Collection) value);
				default:return false;
			}
		}
		if ("ATTRIBUTES".equals(colName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(this.getAttributes(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getAttributes(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getAttributes(), (String) value);
				case 5:return BeanPredicateUtil.greaterThan(this.getAttributes(), (String) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getAttributes(), (String) value);
				case 7:return BeanPredicateUtil.lessThan(this.getAttributes(), (String) value);
				case 8:return BeanPredicateUtil.in(this.getAttributes(), (Collection) value);
				case 9:return BeanPredicateUtil.notIn(this.getAttributes(), (Collection) value);
				case 10:return BeanPredicateUtil.startsWith(this.getAttributes(), (String) value);
				case 11:return BeanPredicateUtil.endsWith(this.getAttributes(), (String) value);
				case 12:return BeanPredicateUtil.contains(this.getAttributes(), (String) value);
				case 13:return BeanPredicateUtil.notContains(this.getAttributes(), (String) value);
				default:return false;
			}
		}
		return false;
	}
	
	/**
	 * Compares ids only, ignoring ATTRIBUTES, so two beans with null ids are equal; this agrees
	 * with hashCode, which also reads only the id.
	 */
	@Override
	public boolean equals(Object e) {
		if (e == null) {
			return false;
		}
		if (this == e) {
			return true;
		}
	
		if(!(e instanceof CustomAttributes)) {
			return false;
		}
    
		CustomAttributes passedCustomAttributes = (CustomAttributes) e;

		boolean isPassedCustomAttrIdNull = passedCustomAttributes.getCustomAttrId() == null, isThisCustomAttrIdNull = this.customAttrId == null;
	
		if (!isPassedCustomAttrIdNull && !isThisCustomAttrIdNull)
		{
			if(!(passedCustomAttributes.getCustomAttrId().equals(this.customAttrId)))
				return false;
		}
		else if(isPassedCustomAttrIdNull != isThisCustomAttrIdNull)
		{
			return false;
		}
	
		return true;
	}
	
	@Override
	public int hashCode() {
		// Adds to the -1 sentinel, e.g. id 5 gives -1 + 5 = 4. A null id, or id 0 whose hash is 0,
		// leaves -1, so the check repeats on every call.
		if(hashCode == -1) {
			if(this.customAttrId != null) {
				hashCode += this.customAttrId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * E.g. id 7 with no text prints "CustomAttributes={CUSTOM_ATTR_ID=7,ATTRIBUTES=null}".
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append(	"{");
		
		sb.append("CUSTOM_ATTR_ID");
		sb.append(equal);
		sb.append(this.getCustomAttrId());
		sb.append(comma);
		sb.append("ATTRIBUTES");
		sb.append(equal);
		sb.append(this.getAttributes());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Each field is written as 'p' alone for null, or 's' followed by the value, in the order
	 * readExternal expects. writeUTF throws if the encoded text exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.customAttrId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.customAttrId);
		}
		if(this.attributes == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.attributes);
		}
		
	}
	
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Any marker other than 'p' means a value follows. A null field is simply not assigned, so
		// it keeps the null set by the no-arg constructor. parentDataSet is not in the stream and
		// stays null.
		if(in.readByte() != 'p') {
			this.customAttrId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.attributes = in.readUTF();
		}
		
	}
	
	/**
	 * Each factory pairs the table and column with the value and the operator code that evaluate
	 * switches on, e.g. 0 for equality here.
	 */
	public static BeanPredicate customAttrIdEqual(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 0);
	}
	
	public static BeanPredicate customAttrIdGreaterThanOrEqual(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 4);
	}
	
	public static BeanPredicate customAttrIdGreaterThan(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 5);
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads through a Collection cast
	 * under codes 8 and 9.
	 */
	public static BeanPredicate customAttrIdIn(List<Long> customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 8);
	}
	
	public static BeanPredicate customAttrIdLessThanOrEqual(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 6);
	}
	
	public static BeanPredicate customAttrIdLessThan(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 7);
	}
	
	public static BeanPredicate customAttrIdNotEqual(Long customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 1);
	}
	
	public static BeanPredicate customAttrIdNotIn(List<Long> customAttrIdValue) {
		return new BeanPredicate("CustomAttributes", "CUSTOM_ATTR_ID", customAttrIdValue, 9);
	}
	
	/**
	 * The string-test codes 10 to 13 are handled by evaluate only for ATTRIBUTES, so only this
	 * column has factories for them.
	 */
	public static BeanPredicate attributesContains(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 12);
	}
	
	public static BeanPredicate attributesEndsWith(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 11);
	}
	
	public static BeanPredicate attributesNotContains(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 13);
	}
	
	public static BeanPredicate attributesStartsWith(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 10);
	}
	
	public static BeanPredicate attributesEqual(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 0);
	}
	
	public static BeanPredicate attributesIn(List<String> attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 8);
	}
	
	public static BeanPredicate attributesNotEqual(String attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 1);
	}
	
	public static BeanPredicate attributesNotIn(List<String> attributesValue) {
		return new BeanPredicate("CustomAttributes", "ATTRIBUTES", attributesValue, 9);
	}

}
