/*
 * Maps one row of the Form_Phone_Field table, keyed by FORM_COMPONENT_ID, onto a bean that the
 * entity data set can load, copy, filter, link and serialize. Values arrive through the two update
 * methods, from a Row or from a positional EntityRow, and leave through get, toString and
 * writeExternal. updateRelations runs after the bean sits in its parent data set, because it finds
 * the Form_Component whose id matches and records that link there. Static helpers build the
 * primary-key criteria, the column predicates that evaluate answers in memory, and the joins to
 * Form_Component, all on the same one-column key.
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

public class Form_Phone_Field implements Entity, Externalizable{

	static final long serialVersionUID = 1283627842L;
	/**
	 * Cached result of hashCode(); -1 means not computed yet, and every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up the linked Form_Component here, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild the object before
	 * readExternal fills it.
	 */
	public Form_Phone_Field() {
		super();
		hashCode = -1;
	}
	
	
	public Form_Phone_Field( EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	
	/**
	 * Copies only the four column values into a bean attached to the given data set; the resolved
	 * formComponentIdBean link is not copied, so updateRelations must run again on the copy.
	 */
	public Form_Phone_Field( EntityDataSet parentDataSet,Form_Phone_Field form_phone_Field) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setFormComponentId(form_phone_Field.getFormComponentId());
		setDefaultCountry(form_phone_Field.getDefaultCountry());
		setAllowedCountries(form_phone_Field.getAllowedCountries());
		setInitialValue(form_phone_Field.getInitialValue());
	}

	/**
	 * Value key holding only formComponentId, used to look a bean up by primary key in a data set.
	 */
	public static class FormPhoneFieldEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long formComponentId;

		
		public FormPhoneFieldEntityKey( long formComponentId) {
			this.formComponentId = formComponentId;
			// The hash is computed once, since the id is final; for example, id 42 gives 42.
			hashCode = Long.hashCode(formComponentId);
		}
		
		
		@Override
		public boolean equals( Object object )
		{
			if ( this == object )
			{
				return true;
			}
			// Needs the exact same class, not a subclass, so the two keys stay symmetric when
			// compared both ways.
			if ( object != null && getClass() == object.getClass() )
			{
				FormPhoneFieldEntityKey passedEntityKey = (FormPhoneFieldEntityKey)object;
				if ( this.formComponentId != passedEntityKey.formComponentId )
				{
					return false;
				}
				
				return true;
				
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// For example, id 42 prints as [42].
			return "["+this.formComponentId+"]";
		}

	}

	/**
	 * Returns a new bean bound to the given data set, through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Phone_Field(parentDataSet,this);	
	}

	public String getTableNameInDataBase() {
		return "Form_Phone_Field";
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
	 * The Long field is unboxed into the key's long, so the id has to be set first.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FormPhoneFieldEntityKey(this.formComponentId);
	}
	
	
	/**
	 * Row that carries only the key column, enough to address this record without its other
	 * values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Form_Phone_Field");
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Phone_Field","FORM_COMPONENT_ID");
		// Operator 0 builds an equality criterion on the key column, the same code that evaluate
		// and formComponentIdEqual use for equal.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);
		return pkCriteria;
	}

	
	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private String defaultCountry;
	private String allowedCountries;
	private String initialValue;
	/**
	 * Linked Form_Component, filled by updateRelations and not by either update method.
	 */
	private Form_Component formComponentIdBean;
	

	/**
	 * Returns the shared static array itself, so a caller that changes it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column: ("FORM_COMPONENT_ID") gives true,
	 * ("FORM_COMPONENT_ID", "DEFAULT_COUNTRY") gives false, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames ) {
		for(int i = 0;i< columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by database column name; an unknown name also returns null, so it can't be
	 * told apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}
		else if("DEFAULT_COUNTRY".equals(columnName))
		{
			return this.getDefaultCountry();
		}
		else if("ALLOWED_COUNTRIES".equals(columnName))
		{
			return this.getAllowedCountries();
		}
		else if("INITIAL_VALUE".equals(columnName))
		{
			return this.getInitialValue();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}

	public Long getFormComponentId(){
		 return this.formComponentId;
	}

	public void setDefaultCountry(String defaultCountry){
		this.defaultCountry=defaultCountry;
	}

	public String getDefaultCountry(){
		 return this.defaultCountry;
	}

	public void setAllowedCountries(String allowedCountries){
		this.allowedCountries=allowedCountries;
	}

	public String getAllowedCountries(){
		 return this.allowedCountries;
	}

	public void setInitialValue(String initialValue){
		this.initialValue=initialValue;
	}

	public String getInitialValue(){
		 return this.initialValue;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		 return this.formComponentIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches only beans
	 * whose id equals the one given.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		Predicate pkPredicate = null;
		pkPredicate = PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
		return pkPredicate;
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. All
	 * four columns are then overwritten, and each value is cast, so a Row holding another type
	 * fails with ClassCastException partway through.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		this.setDefaultCountry((java.lang.String) row.get("DEFAULT_COUNTRY"));
		this.setAllowedCountries((java.lang.String) row.get("ALLOWED_COUNTRIES"));
		this.setInitialValue((java.lang.String) row.get("INITIAL_VALUE"));
	}

	/**
	 * Positions 0 to 3 follow the column order FORM_COMPONENT_ID, DEFAULT_COUNTRY,
	 * ALLOWED_COUNTRIES, INITIAL_VALUE. When the row holds only some columns, only those fields
	 * change and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null )
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setFormComponentId((Long) row.get(0));
				this.setDefaultCountry((java.lang.String) row.get(1));
				this.setAllowedCountries((java.lang.String) row.get(2));
				this.setInitialValue((java.lang.String) row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setFormComponentId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setDefaultCountry((java.lang.String) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setAllowedCountries((java.lang.String) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setInitialValue((java.lang.String) row.get(3));
				}
			}
		}
	}

	/**
	 * Resolves the parent Form_Component for this id. It uses a direct key lookup when
	 * Form_Component's own key is FORM_COMPONENT_ID, and a predicate search of the data set
	 * otherwise. If the id is null or nothing matches, the existing link and the relation index
	 * stay as they were.
	 */
	public void updateRelations()
	{
			Form_Component formPhoneFieldFkEntity = null;
		if( this.formComponentId != null )
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey formComponentEntityKey = new Form_Component.FormComponentEntityKey(this.formComponentId);
				formPhoneFieldFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component", formComponentEntityKey);
			}
			else
			{
			BeanPredicate formPhoneFieldFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
			formPhoneFieldFkEntity = (Form_Component)parentDataSet.getEntity(formPhoneFieldFkPredicate); 
		}
		}
		if(formPhoneFieldFkEntity != null )
		{
			this.setFormComponentIdBean(formPhoneFieldFkEntity);
			// Records the link in the data set as well as on the bean, so lookups from the
			// Form_Component side can find this bean under the FORM_COMPONENT_ID relation.
			parentDataSet.updateRelationIndex(formPhoneFieldFkEntity, this,"FORM_COMPONENT_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator)  {
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getFormComponentId(),value);
				// Range operators cast the value to Long, so a value of another type throws
				// ClassCastException here instead of returning false.
				case 5 : return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long) value);
				case 1 : return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
				// For operators 8 and 9 the value must be a collection of ids, as
				// formComponentIdIn and formComponentIdNotIn supply.
				case 8 : return BeanPredicateUtil.in(this.getFormComponentId(),(Collection<Long>) value);
				case 9 : return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection<Long>) value);
			}
		}
		if("DEFAULT_COUNTRY".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getDefaultCountry(),value);
				// String range operators cast the value to String and compare through
				// BeanPredicateUtil.
				case 5 : return BeanPredicateUtil.greaterThan(this.getDefaultCountry(),(String) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultCountry(),(String) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getDefaultCountry(),(String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDefaultCountry(),(String) value);
				case 1 : return BeanPredicateUtil.notEqual(this.getDefaultCountry(),value);
				case 8 : return BeanPredicateUtil.in(this.getDefaultCountry(),(Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(this.getDefaultCountry(),(Collection<String>) value);
				// Codes 10 to 13 exist only for the text columns.
				case 10 : return BeanPredicateUtil.startsWith(this.getDefaultCountry(),(String) value);
				case 11 : return BeanPredicateUtil.endsWith(this.getDefaultCountry(),(String) value);
				case 12 : return BeanPredicateUtil.contains(this.getDefaultCountry(),(String) value);
				case 13 : return BeanPredicateUtil.notContains(this.getDefaultCountry(),(String) value);
			}
		}
		if("ALLOWED_COUNTRIES".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getAllowedCountries(),value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getAllowedCountries(),(String) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getAllowedCountries(),(String) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getAllowedCountries(),(String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getAllowedCountries(),(String) value);
				case 1 : return BeanPredicateUtil.notEqual(this.getAllowedCountries(),value);
				case 8 : return BeanPredicateUtil.in(this.getAllowedCountries(),(Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(this.getAllowedCountries(),(Collection<String>) value);
				case 10 : return BeanPredicateUtil.startsWith(this.getAllowedCountries(),(String) value);
				case 11 : return BeanPredicateUtil.endsWith(this.getAllowedCountries(),(String) value);
				case 12 : return BeanPredicateUtil.contains(this.getAllowedCountries(),(String) value);
				case 13 : return BeanPredicateUtil.notContains(this.getAllowedCountries(),(String) value);
			}
		}
		if("INITIAL_VALUE".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getInitialValue(),value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getInitialValue(),(String) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getInitialValue(),(String) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getInitialValue(),(String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getInitialValue(),(String) value);
				case 1 : return BeanPredicateUtil.notEqual(this.getInitialValue(),value);
				case 8 : return BeanPredicateUtil.in(this.getInitialValue(),(Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(this.getInitialValue(),(Collection<String>) value);
				case 10 : return BeanPredicateUtil.startsWith(this.getInitialValue(),(String) value);
				case 11 : return BeanPredicateUtil.endsWith(this.getInitialValue(),(String) value);
				case 12 : return BeanPredicateUtil.contains(this.getInitialValue(),(String) value);
				case 13 : return BeanPredicateUtil.notContains(this.getInitialValue(),(String) value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the key. Beans with id 7 are equal even if their country values differ,
	 * two beans with null ids are equal, and a null id never equals a non-null one.
	 */
	public boolean equals( Object object )
	{
		if ( object == null )
		{
			return false;
		}
		
		if ( this == object )
		{
			return true;
		}
		
		if ( !( object instanceof Form_Phone_Field ) )
		{
			return false;
		}
		
		Form_Phone_Field passedForm_Phone_Field = (Form_Phone_Field)object;

		boolean isPassedFormComponentIdNull = passedForm_Phone_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull )
		{
			if(!( passedForm_Phone_Field.getFormComponentId().equals(this.formComponentId)))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash, then caches the sum. For example, id 5 gives -1 + 5 =
	 * 4, and later calls return 4 without adding again. A null id returns -1, and an id whose hash
	 * is 0 also leaves -1, so that sum is simply redone on each call with the same result.
	 */
	public int hashCode() {
		if(hashCode == -1)
		{
			if(this.formComponentId != null)
			{
				hashCode += this.formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Form_Phone_Field={FORM_COMPONENT_ID=7,DEFAULT_COUNTRY=null,ALLOWED_COUNTRIES=null,INITIAL_VALUE=null},
	 * with nulls printed as the word null.
	 */
	public String toString()
	{
		String EQUAL ="=";
		String COMMA =",";
		StringBuilder result = new StringBuilder();
		result.append(getTableNameInDataBase());
		result.append(EQUAL);
		result.append("{");
		result.append("FORM_COMPONENT_ID").append(EQUAL).append(this.getFormComponentId());
		result.append(COMMA);
		result.append("DEFAULT_COUNTRY").append(EQUAL).append(this.getDefaultCountry());
		result.append(COMMA);
		result.append("ALLOWED_COUNTRIES").append(EQUAL).append(this.getAllowedCountries());
		result.append(COMMA);
		result.append("INITIAL_VALUE").append(EQUAL).append(this.getInitialValue());
		result.append("}");
		return result.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a value
	public void writeExternal( ObjectOutput out)throws IOException
	{
		if( this.formComponentId == null )
		{
			out.writeByte('p');	
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if( this.defaultCountry == null )
		{
			out.writeByte('p');	
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.defaultCountry);
		}
		if( this.allowedCountries == null )
		{
			out.writeByte('p');	
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.allowedCountries);
		}
		if( this.initialValue == null )
		{
			out.writeByte('p');	
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.initialValue);
		}
	}
	/**
	 * Reads fields in the order writeExternal wrote them. Any marker other than 'p' is taken to
	 * mean a value follows. A 'p' marker leaves the field untouched, which is null on the freshly
	 * built instance the stream creates.
	 */
	public void readExternal(ObjectInput in )throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.formComponentId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.defaultCountry = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.allowedCountries = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.initialValue = in.readUTF();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate from table name, column name, value and one of the
	 * operator codes listed above evaluate. Here code 0 means equal.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 0);
		return predicate;
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 4);
		return predicate;
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 5);
		return predicate;
	}
	/**
	 * In and NotIn take a list of values, which evaluate treats as a collection for codes 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 8);
		return predicate;
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 6);
		return predicate;
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 7);
		return predicate;
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 1);
		return predicate;
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "FORM_COMPONENT_ID",formComponentId, 9);
		return predicate;
	}
	/**
	 * Codes 10 to 13 (starts with, ends with, contains, not contains) are offered only for the
	 * three text columns, matching the cases evaluate handles.
	 */
	public static BeanPredicate defaultCountryContains(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 12);
		return predicate;
	}
	public static BeanPredicate defaultCountryEndsWith(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 11);
		return predicate;
	}
	public static BeanPredicate defaultCountryNotContains(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 13);
		return predicate;
	}
	public static BeanPredicate defaultCountryStartsWith(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 10);
		return predicate;
	}
	public static BeanPredicate defaultCountryEqual(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 0);
		return predicate;
	}
	public static BeanPredicate defaultCountryIn(List<String> defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 8);
		return predicate;
	}
	public static BeanPredicate defaultCountryNotEqual(String defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 1);
		return predicate;
	}
	public static BeanPredicate defaultCountryNotIn(List<String> defaultCountry) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "DEFAULT_COUNTRY",defaultCountry, 9);
		return predicate;
	}
	public static BeanPredicate allowedCountriesContains(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 12);
		return predicate;
	}
	public static BeanPredicate allowedCountriesEndsWith(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 11);
		return predicate;
	}
	public static BeanPredicate allowedCountriesNotContains(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 13);
		return predicate;
	}
	public static BeanPredicate allowedCountriesStartsWith(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 10);
		return predicate;
	}
	public static BeanPredicate allowedCountriesEqual(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 0);
		return predicate;
	}
	public static BeanPredicate allowedCountriesIn(List<String> allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 8);
		return predicate;
	}
	public static BeanPredicate allowedCountriesNotEqual(String allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 1);
		return predicate;
	}
	public static BeanPredicate allowedCountriesNotIn(List<String> allowedCountries) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "ALLOWED_COUNTRIES",allowedCountries, 9);
		return predicate;
	}
	public static BeanPredicate initialValueContains(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 12);
		return predicate;
	}
	public static BeanPredicate initialValueEndsWith(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 11);
		return predicate;
	}
	public static BeanPredicate initialValueNotContains(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 13);
		return predicate;
	}
	public static BeanPredicate initialValueStartsWith(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 10);
		return predicate;
	}
	public static BeanPredicate initialValueEqual(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 0);
		return predicate;
	}
	public static BeanPredicate initialValueIn(List<String> initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 8);
		return predicate;
	}
	public static BeanPredicate initialValueNotEqual(String initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 1);
		return predicate;
	}
	public static BeanPredicate initialValueNotIn(List<String> initialValue) {
		BeanPredicate predicate = new BeanPredicate("Form_Phone_Field", "INITIAL_VALUE",initialValue, 9);
		return predicate;
	}
	/**
	 * Joins Form_Component, as the base table, to Form_Phone_Field on FORM_COMPONENT_ID in both
	 * tables, using the join type the caller gives.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component",
					"Form_Phone_Field",
					baseColumns,
					refColumns,
					joinType);
		return join;
	}
	/**
	 * Same column pairing with the roles swapped: Form_Phone_Field is the base table and
	 * Form_Component the referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Phone_Field",
					"Form_Component",
					baseColumns,
					refColumns,
					joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias one side
	 * only.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias): new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Phone_Field", refTableAlias):new Table("Form_Phone_Field");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Reversed form with aliases: baseTableAlias names Form_Phone_Field and refTableAlias names
	 * Form_Component, the reverse of the unreversed overload.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias): new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Phone_Field", baseTableAlias):new Table("Form_Phone_Field");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}




}
