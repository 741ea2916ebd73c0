/*
 * Holds one row of the Integration_Module_Select_Field_Option table as an in-memory entity with
 * four columns, keyed by OPTION_ID. Column values arrive through the update methods from a Row or
 * an EntityRow. updateRelations then resolves MODULE_FIELD_ID against the owning EntityDataSet to
 * attach the parent Integration_Module_Select_Field and register the link. evaluate tests one
 * column against a value by numeric operator code, and the static factories build BeanPredicate
 * objects carrying the same table, column and codes. Key helpers produce an EntityKey, Row,
 * Criteria and Predicate for OPTION_ID, join builders link the two tables on MODULE_FIELD_ID, and
 * Externalizable methods write the columns in a fixed order with a null marker per column.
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

public class Integration_Module_Select_Field_Option implements Entity, Externalizable   {

	static final long serialVersionUID = 308211081L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to -1,
	 * and it is not serialized, so a deserialized instance recomputes it.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations dereferences it whenever moduleFieldId is non-null, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable deserialization requires; parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public Integration_Module_Select_Field_Option()   {
		this.hashCode = -1;
	}

	public Integration_Module_Select_Field_Option(EntityDataSet parentDataSet)   {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values but not moduleFieldIdBean, so a copy has no parent bean until
	 * updateRelations runs on it against the new data set.
	 */
	public Integration_Module_Select_Field_Option(final EntityDataSet parentDataSet, final Integration_Module_Select_Field_Option integration_Module_Select_Field_Option)   {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.optionId = integration_Module_Select_Field_Option.getOptionId();
		this.moduleFieldId = integration_Module_Select_Field_Option.getModuleFieldId();
		this.displayName = integration_Module_Select_Field_Option.getDisplayName();
		this.value = integration_Module_Select_Field_Option.getValue();
	}


	/**
	 * Value key that identifies an entity by its OPTION_ID alone, used by getPrimaryKey.
	 */
	public static class IntegrationModuleSelectFieldOptionEntityKey implements EntityKey   {

		@Override
		public boolean equals(final Object obj)   {
			if (this == obj) {
				return true;
			}

			// getClass rather than instanceof, so a subclass key never equals a key of this exact
			// class.
			if (obj == null || this.getClass() != obj.getClass()) {
				return false;
			}

			final IntegrationModuleSelectFieldOptionEntityKey passedKey = (IntegrationModuleSelectFieldOptionEntityKey) obj;
			// Primitive long comparison; two keys built from the same optionId, for example 42 and
			// 42, are equal.
			if (this.optionId != passedKey.optionId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode ()   {
			// Returns the value precomputed in the constructor, consistent with equals since both
			// depend only on optionId.
			return this.hashCode;
		}

		@Override
		public String toString ()   {
            // Builds the bracketed id, for example optionId 42 gives "[42]"; 11 is only the
            // starting capacity and the builder grows for longer ids.
            StringBuilder stringBuilder = new StringBuilder(11);
            stringBuilder.append("[");
            stringBuilder.append(this.optionId);
            stringBuilder.append("]");
			return stringBuilder.toString();
		}

		private final long optionId;
		private final int hashCode;

		public IntegrationModuleSelectFieldOptionEntityKey (long optionId)   {
			this.optionId = optionId;
			// Computed once because optionId is final, so the key hash never changes.
			this.hashCode = Long.hashCode(optionId);
		}
	}

	@Override
	public Entity getCopy(final EntityDataSet parentDataSet)   {
		// Delegates to the copy constructor, so the returned entity belongs to the given data set
		// and carries column values only.
		return new Integration_Module_Select_Field_Option(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()   {
		return "Integration_Module_Select_Field_Option";
	}

	@Override
	public EntityDataSet getParentDataSet()   {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(final EntityDataSet parentDataSet)   {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()   {
		// Builds a fresh key on every call; keys from two entities with the same optionId compare
		// equal.
		return new IntegrationModuleSelectFieldOptionEntityKey(this.optionId);
	}

	@Override
	public Row getRowWithPK()   {
		// Row holding only the OPTION_ID column, enough to identify this record by its primary
		// key.
		Row row = new Row("Integration_Module_Select_Field_Option");
		row.set("OPTION_ID", this.optionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()   {
		Criteria pkCriteria = null;

		Column OPTION_IDColumn = new Column("Integration_Module_Select_Field_Option", "OPTION_ID");
		pkCriteria = new Criteria(OPTION_IDColumn,this.optionId,0);

		return pkCriteria;
	}
	/**
	 * Single primary-key column name, consulted by isPrimaryKey and returned by
	 * getPKColumnDetails.
	 */
	private static String pkColumns[] = {"OPTION_ID"};
	private Long optionId;
	private Long moduleFieldId;
	private String displayName;
	private String value;
	/**
	 * Parent entity resolved by updateRelations from moduleFieldId; it is not copied, serialized,
	 * or part of equals.
	 */
	private Integration_Module_Select_Field moduleFieldIdBean;

	public static String[] getPKColumnDetails()   {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, compared case-sensitively;
	 * isPrimaryKey("OPTION_ID") is true, isPrimaryKey("OPTION_ID", "VALUE") is false, and a call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... fieldNames)   {
		for(int i=0; i<fieldNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, fieldNames[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(final String columnName)   {
		if("OPTION_ID".equals(columnName)) {
			return this.getOptionId();
		}
		else if("MODULE_FIELD_ID".equals(columnName)) {
			return this.getModuleFieldId();
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			return this.getDisplayName();
		}
		else if("VALUE".equals(columnName)) {
			return this.getValue();
		}
		return null;
	}

	public void setOptionId( final Long lookupOptionId)   {

		this.optionId = lookupOptionId;
	}

	public Long getOptionId()   {
		return this.optionId;

	}

	public void setModuleFieldId( final Long moduleFieldId)   {


		this.moduleFieldId = moduleFieldId;
	}

	public Long getModuleFieldId()   {
		return this.moduleFieldId;

	}

	public void setDisplayName( final String displayName)   {

		this.displayName = displayName;
	}

	public String getDisplayName()   {
		return this.displayName;

	}

	public void setValue( final String value)   {

		this.value = value;
	}

	public String getValue()   {
		return this.value;

	}

	public void setModuleFieldIdBean(Integration_Module_Select_Field moduleFieldIdBean)   {

		this.moduleFieldIdBean = moduleFieldIdBean;
	}

	public Integration_Module_Select_Field getModuleFieldIdBean()   {
		return this.moduleFieldIdBean;

	}

	/**
	 * Wraps the single OPTION_ID equality predicate in an all-of predicate, which passes exactly
	 * when that one predicate passes.
	 */
	public static Predicate getPKPredicate(final Long optionId)   {
		return PredicateUtils.allPredicate(new Predicate[]{optionIdEqual(optionId)});
	}

	/**
	 * Overwrites all four columns from the Row; a null row does nothing, and a value of the wrong
	 * Java type fails with ClassCastException at the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException   {
		if(row == null) {
			return;
		}

		// Rejects rows from any other table so that column names are not read against a different
		// schema.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setOptionId((Long) row.get("OPTION_ID"));
		this.setModuleFieldId((Long) row.get("MODULE_FIELD_ID"));
		this.setDisplayName((String) row.get("DISPLAY_NAME"));
		this.setValue((String) row.get("VALUE"));
	}

	/**
	 * Reads columns by position: 0 is OPTION_ID, 1 MODULE_FIELD_ID, 2 DISPLAY_NAME, 3 VALUE,
	 * matching the casts below.
	 */
	public void update(EntityRow row) throws SQLException {

		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all four are set at once; otherwise only the present
		// columns are written and the others keep their current values, which allows partial
		// updates.
		if(row.allColumnValuesPresent()) {
			this.setOptionId((Long) row.get(0));

			this.setModuleFieldId((Long) row.get(1));

			this.setDisplayName((String) row.get(2));

			this.setValue((String) row.get(3));

		}
		else {
			if(row.isColumnValuePresent(0)) {
					this.setOptionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
					this.setModuleFieldId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
					this.setDisplayName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
					this.setValue((String) row.get(3));
			}
		}
	}

	/**
	 * Call after the column values are loaded, because the lookup below uses moduleFieldId.
	 */
	@Override
	public void updateRelations()   {
		Integration_Module_Select_Field integrationModuleSelectFieldOptionFk1Entity = null;
		BeanPredicate integrationModuleSelectFieldOptionFk1Predicate = null;
		EntityKey entityKey = null;

		// A null moduleFieldId skips the lookup entirely, leaving any existing moduleFieldIdBean
		// unchanged.
		if(moduleFieldId != null) {
			// If MODULE_FIELD_ID is the parent table's primary key, a direct key lookup is used;
			// otherwise the parent is found by an equality predicate on that column.
			if (Integration_Module_Select_Field.isPrimaryKey("MODULE_FIELD_ID")) {
				 entityKey = new Integration_Module_Select_Field.IntegrationModuleSelectFieldEntityKey(moduleFieldId);
				 integrationModuleSelectFieldOptionFk1Entity = (Integration_Module_Select_Field) parentDataSet.getEntity("Integration_Module_Select_Field", entityKey);
			}
			else {
				integrationModuleSelectFieldOptionFk1Predicate = Integration_Module_Select_Field.moduleFieldIdEqual(moduleFieldId);
				integrationModuleSelectFieldOptionFk1Entity = (Integration_Module_Select_Field) parentDataSet.getEntity(integrationModuleSelectFieldOptionFk1Predicate);
			}
		}
		// When no parent is found, neither the bean nor the relation index is touched.
		if(integrationModuleSelectFieldOptionFk1Entity != null) {
			this.setModuleFieldIdBean(integrationModuleSelectFieldOptionFk1Entity);
			// Registers the parent-child link under MODULE_FIELD_ID in the data set after the bean
			// is attached.
			parentDataSet.updateRelationIndex(integrationModuleSelectFieldOptionFk1Entity,this,"MODULE_FIELD_ID");
		}
	}

	/**
	 * Dispatches on column name, then operator code: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in; the string columns add 10 starts with, 11
	 * ends with, 12 contains and 13 not contains.
	 */
	public boolean evaluate(final String columnName, final Object value1, final int operator)   {
		if("OPTION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getOptionId(), value1);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getOptionId(), value1);
				}
				case 4:
				{
					// Range operators cast value1 to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getOptionId(), (Long) value1);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getOptionId(), (Long) value1);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getOptionId(), (Long) value1);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getOptionId(), (Long) value1);
				}
				case 8:
				{
					// For codes 8 and 9, value1 must be a Collection of candidate values.
					return BeanPredicateUtil.in(this.getOptionId(), (Collection) value1);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getOptionId(), (Collection) value1);
				}
			}

		}
		else if("MODULE_FIELD_ID".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModuleFieldId(), value1);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModuleFieldId(), value1);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModuleFieldId(), (Long) value1);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModuleFieldId(), (Long) value1);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModuleFieldId(), (Long) value1);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModuleFieldId(), (Long) value1);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getModuleFieldId(), (Collection) value1);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModuleFieldId(), (Collection) value1);
				}
			}

		}
		else if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDisplayName(), value1);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDisplayName(), value1);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String) value1);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String) value1);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String) value1);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDisplayName(), (String) value1);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getDisplayName(), (Collection) value1);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection) value1);
				}
				// Codes 10 to 13 exist only for the string columns; on OPTION_ID or
				// MODULE_FIELD_ID they fall through and return false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getDisplayName(), (String) value1);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getDisplayName(), (String) value1);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getDisplayName(), (String) value1);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getDisplayName(), (String) value1);
				}
			}

		}
		else if("VALUE".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getValue(), value1);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getValue(), value1);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String) value1);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getValue(), (String) value1);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String) value1);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getValue(), (String) value1);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getValue(), (Collection) value1);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getValue(), (Collection) value1);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getValue(), (String) value1);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getValue(), (String) value1);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getValue(), (String) value1);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getValue(), (String) value1);
				}
			}

		}

		// Reached for an unknown column, for codes 2 and 3, and for any other unhandled code.
		return false;
	}

	/**
	 * Equality depends only on optionId; the other columns and the parent bean are ignored, and
	 * instanceof lets a subclass instance compare equal.
	 */
	public boolean equals(final Object obj)   {
		if(obj== null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof Integration_Module_Select_Field_Option))
		{
			return false;
		}

		// Two entities whose optionIds are both null count as equal; a null on exactly one side
		// makes them unequal.
		boolean isThisOptionIdNull = this.optionId == null;
		final Integration_Module_Select_Field_Option  passedInteg_Mod_Sl_Fl__Optn = (Integration_Module_Select_Field_Option) obj;
		if((passedInteg_Mod_Sl_Fl__Optn.getOptionId() == null)
		|| (isThisOptionIdNull))
		{
			if(!((isThisOptionIdNull)
			&& (passedInteg_Mod_Sl_Fl__Optn.getOptionId() == null)))
			{
				return false;
			}
		}
		else if(!passedInteg_Mod_Sl_Fl__Optn.getOptionId().equals(this.optionId))
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily from optionId, for example optionId 5 gives -1 + 5 = 4; with a null optionId
	 * the sentinel -1 is returned and the computation is retried on the next call.
	 */
	public int hashCode()   {
		if(this.hashCode == -1){
		    if(this.optionId != null) {
				this.hashCode = this.hashCode + this.optionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Lists the table name and all four columns in a fixed order, for example
	 * Integration_Module_Select_Field_Option={OPTION_ID=1,MODULE_FIELD_ID=2,DISPLAY_NAME=A,VALUE=a}.
	 */
	public String toString()   {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		String prefix = null;
		sb.append("OPTION_ID").append(equal).append(this.getOptionId());
		prefix = comma;
		sb.append(prefix).append("MODULE_FIELD_ID").append(equal).append(this.getModuleFieldId());
		prefix = comma;
		sb.append(prefix).append("DISPLAY_NAME").append(equal).append(this.getDisplayName());
		prefix = comma;
		sb.append(prefix).append("VALUE").append(equal).append(this.getValue());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the columns in the order OPTION_ID, MODULE_FIELD_ID, DISPLAY_NAME, VALUE, each
	 * preceded by 'p' when null or 's' when a value follows; readExternal depends on this exact
	 * order.
	 */
	public void writeExternal(final ObjectOutput out) throws IOException   {
		if( this.optionId == null )   {
			out.writeByte('p');
		}
		else   {
			out.writeByte('s');
			out.writeLong(this.optionId);
		}
		if( this.moduleFieldId == null )   {
			out.writeByte('p');
		}
		else   {
			out.writeByte('s');
			out.writeLong(this.moduleFieldId);
		}
		if( this.displayName == null )   {
			out.writeByte('p');
		}
		else   {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes.
			out.writeUTF(this.displayName);
		}
		if( this.value == null )   {
			out.writeByte('p');
		}
		else   {
			out.writeByte('s');
			out.writeUTF(this.value);
		}

	}

	/**
	 * Reads the markers in the same order as writeExternal; any byte other than 'p' means a value
	 * follows, and a column marked 'p' keeps its current field value, which is null on a fresh
	 * instance.
	 */
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException   {
		if( in.readByte() != 'p' )   {
			this.optionId = in.readLong();
		}
		if( in.readByte() != 'p' )   {
			this.moduleFieldId = in.readLong();
		}
		if( in.readByte() != 'p' )   {
			this.displayName = in.readUTF();
		}
		if( in.readByte() != 'p' )   {
			this.value = in.readUTF();
		}

	}

	/**
	 * Each factory below pairs this table and one column with the operator code that evaluate
	 * handles for that comparison, here 0 for equality.
	 */
	public static BeanPredicate optionIdEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 0);
		return predicate;
	}

	public static BeanPredicate optionIdGreaterThanOrEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 4);
		return predicate;
	}

	public static BeanPredicate optionIdGreaterThan(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 5);
		return predicate;
	}

	/**
	 * Membership factories take a List that becomes the Collection evaluate expects for codes 8
	 * and 9.
	 */
	public static BeanPredicate optionIdIn(final List<Long> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 8);
		return predicate;
	}

	public static BeanPredicate optionIdLessThanOrEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 6);
		return predicate;
	}

	public static BeanPredicate optionIdLessThan(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 7);
		return predicate;
	}

	public static BeanPredicate optionIdNotEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 1);
		return predicate;
	}

	public static BeanPredicate optionIdNotIn(final List<Long> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "OPTION_ID", value, 9);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 0);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdGreaterThanOrEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 4);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdGreaterThan(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 5);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdIn(final List<Long> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 8);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdLessThanOrEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 6);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdLessThan(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 7);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdNotEqual(final Long value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 1);
		return predicate;
	}

	public static BeanPredicate moduleFieldIdNotIn(final List<Long> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", value, 9);
		return predicate;
	}

	/**
	 * Text-matching factories exist only for DISPLAY_NAME and VALUE, using codes 10 to 13.
	 */
	public static BeanPredicate displayNameContains(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 12);
		return predicate;
	}

	public static BeanPredicate displayNameEndsWith(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 11);
		return predicate;
	}

	public static BeanPredicate displayNameNotContains(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 13);
		return predicate;
	}

	public static BeanPredicate displayNameStartsWith(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 10);
		return predicate;
	}

	public static BeanPredicate displayNameEqual(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 0);
		return predicate;
	}

	public static BeanPredicate displayNameIn(final List<String> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 8);
		return predicate;
	}

	public static BeanPredicate displayNameNotEqual(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 1);
		return predicate;
	}

	public static BeanPredicate displayNameNotIn(final List<String> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "DISPLAY_NAME", value, 9);
		return predicate;
	}

	public static BeanPredicate valueContains(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 12);
		return predicate;
	}

	public static BeanPredicate valueEndsWith(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 11);
		return predicate;
	}

	public static BeanPredicate valueNotContains(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 13);
		return predicate;
	}

	public static BeanPredicate valueStartsWith(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 10);
		return predicate;
	}

	public static BeanPredicate valueEqual(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 0);
		return predicate;
	}

	public static BeanPredicate valueIn(final List<String> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 8);
		return predicate;
	}

	public static BeanPredicate valueNotEqual(final String value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 1);
		return predicate;
	}

	public static BeanPredicate valueNotIn(final List<String> value)   {
		final BeanPredicate predicate = new BeanPredicate("Integration_Module_Select_Field_Option", "VALUE", value, 9);
		return predicate;
	}

	/**
	 * Joins the parent table as source to this table as target on MODULE_FIELD_ID in both tables;
	 * joinType is passed through unchanged.
	 */
	public static Join getModuleFieldIdJoin(int joinType)  {
		String[] sourceColumns = {"MODULE_FIELD_ID"};
		String[] targetColumns = {"MODULE_FIELD_ID"};
		Join join = new Join("Integration_Module_Select_Field", "Integration_Module_Select_Field_Option", sourceColumns, targetColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing as getModuleFieldIdJoin with source and target swapped, starting from
	 * this table.
	 */
	public static Join getReversedModuleFieldIdJoin(int joinType) {
		String[] sourceColumns = {"MODULE_FIELD_ID"};
		String[] targetColumns = {"MODULE_FIELD_ID"};
		Join join = new Join("Integration_Module_Select_Field_Option", "Integration_Module_Select_Field", sourceColumns, targetColumns, joinType);
		return join;
	}
	public static Join getModuleFieldIdJoin(int joinType, String sourceAliasName, String targetAliasName)   {
		String[] sourceColumns = {"MODULE_FIELD_ID"};
		String[] targetColumns = {"MODULE_FIELD_ID"};
		// A null or empty alias falls back to the plain table name, so passing null for both
		// aliases builds the same tables as the two-argument overload.
		Table sourceTable = (sourceAliasName == null || sourceAliasName.isEmpty()) ? new Table("Integration_Module_Select_Field") : new Table("Integration_Module_Select_Field",sourceAliasName);
		Table targetTable = (targetAliasName == null || targetAliasName.isEmpty()) ? new Table("Integration_Module_Select_Field_Option") : new Table("Integration_Module_Select_Field_Option",targetAliasName);
		Join join = new Join(sourceTable, targetTable, sourceColumns, targetColumns, joinType);
		return join;
	}

	public static Join getReversedModuleFieldIdJoin(int joinType, String sourceAliasName, String targetAliasName)   {
		String[] sourceColumns = {"MODULE_FIELD_ID"};
		String[] targetColumns = {"MODULE_FIELD_ID"};
		Table sourceTable = (sourceAliasName == null || sourceAliasName.isEmpty()) ? new Table("Integration_Module_Select_Field_Option") : new Table("Integration_Module_Select_Field_Option",sourceAliasName);
		Table targetTable = (targetAliasName == null || targetAliasName.isEmpty()) ? new Table("Integration_Module_Select_Field") : new Table("Integration_Module_Select_Field",targetAliasName);
		Join join = new Join(sourceTable, targetTable, sourceColumns, targetColumns, joinType);
		return join;
	}

}
