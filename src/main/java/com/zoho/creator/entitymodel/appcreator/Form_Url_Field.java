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

/**
 *This class is entity model class for table <b>Form_Url_Field</b>.
 */
public class Form_Url_Field implements Entity, Externalizable
{
	static final long serialVersionUID = 681978051L;

	public Form_Url_Field() 
	{
		// -1 is the hashCode cache's "not computed" marker and must match the check in hashCode().
		hashCode = -1;
	}

	public Form_Url_Field(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Form_Url_Field(EntityDataSet parentDataSet ,Form_Url_Field passedForm_Url_Field) 
	{
		// Copies only the column values. formComponentIdBean is not carried over, and the hash
		// cache starts again at -1, so updateRelations must run again in the new data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = passedForm_Url_Field.getFormComponentId();
		this.defaultValue = passedForm_Url_Field.getDefaultValue();
		this.linknameRequired = passedForm_Url_Field.getLinknameRequired();
		this.titleRequired = passedForm_Url_Field.getTitleRequired();
		this.targetRequired = passedForm_Url_Field.getTargetRequired();
		this.target = passedForm_Url_Field.getTarget();
	}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) 
	{
		// The copy belongs to the given data set, not to this instance's data set.
		return new Form_Url_Field(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "Form_Url_Field";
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
		// The key takes a primitive long, so unboxing a null formComponentId throws
		// NullPointerException. The id must be set before a key is asked for.
		return new FormUrlFieldEntityKey(formComponentId);	
	}

	@Override
	public Row getRowWithPK()
	{
		// Holds only the key column, FORM_COMPONENT_ID. The other columns are left unset.
		Row row = new Row("Form_Url_Field");
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn =  new Column("Form_Url_Field","FORM_COMPONENT_ID");
					// Matches the single primary key column against the current formComponentId.
					pkCriteria =  new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;
	}

	//fields
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	//primary key columns
	private static String[] pkColumns = {
		"FORM_COMPONENT_ID",
	};

	//variable for all columns
	private Long formComponentId;
	private String defaultValue;
	private Boolean linknameRequired;
	private Boolean titleRequired;
	private Boolean targetRequired;
	private Integer target;

	//reference variables for FK columns
	private Form_Text_Field formComponentIdBean;

	/**
	 * To get the primary key columns present in this table.
	 * @return String[] containing names of primary key columns.
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself. Writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}

	/**
	 * To check whether the passed array of columns present in primary key or not.
	 *@param String...columns
	 *@return boolean wheter the columns are present in primary key array or not
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		// All the named columns must be primary key columns. An empty argument list returns true.
		for(int i = 0; i < columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * To get value for column, passing column name as parameter.
	 *@param String column
	 *@return Object object
	 */
	@Override
	public Object get(String column)
	{
		// An unknown column name returns null, the same result as a known column holding null.
		if("FORM_COMPONENT_ID".equals(column))
		{
			return getFormComponentId();
		}
		else if("DEFAULT_VALUE".equals(column))
		{
			return getDefaultValue();
		}
		else if("LINKNAME_REQUIRED".equals(column))
		{
			return getLinknameRequired();
		}
		else if("TITLE_REQUIRED".equals(column))
		{
			return getTitleRequired();
		}
		else if("TARGET_REQUIRED".equals(column))
		{
			return getTargetRequired();
		}
		else if("TARGET".equals(column))
		{
			return getTarget();
		}
		return null;
	}

	//setter methods
	/**
	 * Sets the formComponentId value for this form_url_field
	 *@param formComponentId 
	 */
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	/**
	 * To get the value from this column.
	 *@return formComponentId of type Long.
	 */
	public Long getFormComponentId()
	{
		return formComponentId;
	}
	/**
	 * Sets the defaultValue value for this form_url_field
	 *@param defaultValue 
	 */
	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}
	/**
	 * To get the value from this column.
	 *@return defaultValue of type String.
	 */
	public String getDefaultValue()
	{
		return defaultValue;
	}
	/**
	 * Sets the linknameRequired value for this form_url_field
	 *@param linknameRequired 
	 */
	public void setLinknameRequired(Boolean linknameRequired)
	{
		this.linknameRequired = linknameRequired;
	}
	/**
	 * To get the value from this column.
	 *@return linknameRequired of type Boolean.
	 */
	public Boolean getLinknameRequired()
	{
		return linknameRequired;
	}
	/**
	 * Sets the titleRequired value for this form_url_field
	 *@param titleRequired 
	 */
	public void setTitleRequired(Boolean titleRequired)
	{
		this.titleRequired = titleRequired;
	}
	/**
	 * To get the value from this column.
	 *@return titleRequired of type Boolean.
	 */
	public Boolean getTitleRequired()
	{
		return titleRequired;
	}
	/**
	 * Sets the targetRequired value for this form_url_field
	 *@param targetRequired 
	 */
	public void setTargetRequired(Boolean targetRequired)
	{
		this.targetRequired = targetRequired;
	}
	/**
	 * To get the value from this column.
	 *@return targetRequired of type Boolean.
	 */
	public Boolean getTargetRequired()
	{
		return targetRequired;
	}
	/**
	 * Sets the target value for this form_url_field
	 *@param target 
	 */
	public void setTarget(Integer target)
	{
		this.target = target;
	}
	/**
	 * To get the value from this column.
	 *@return target of type Integer.
	 */
	public Integer getTarget()
	{
		return target;
	}

	//reference setter methods
	/**
	 * Sets reference instance of Form_Text_Field to this instance.
	 *@param form_text_field
	 */
	public void setFormComponentIdBean(Form_Text_Field form_text_field)
	{
		this.formComponentIdBean = form_text_field;
	}
	/**
	 * To get reference instance of Form_Text_Field
	 *@return Form_Text_Field formComponentIdBean.
	 */
	public Form_Text_Field getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	/**
	 * Method to get the predicate when primary key columns value passed.
	 *@param formComponentId
	 *@return predicate for the key
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		// Wraps the single key predicate in an all-of predicate, so the result has the same shape
		// a composite key would give.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	public static class FormUrlFieldEntityKey implements Entity.EntityKey
	{
		/**
		 * The hash is computed once in the constructor. This is sound because the only field is
		 * final.
		 */
		private final int hashCode;
		private final long formComponentId;

		public FormUrlFieldEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;
			this.hashCode = Long.hashCode(formComponentId);	
		}
		
		@Override
		public boolean equals(Object object)
		{	
			if (this == object)
			{
				return true;
			}
			else if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			FormUrlFieldEntityKey passedEntityKey = (FormUrlFieldEntityKey)object;
			if(this.formComponentId != (passedEntityKey.formComponentId))
			{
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
			// Prints the id in brackets, for example "[42]".
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[")
			.append(this.formComponentId)
			.append("]");
			return stringBuilder.toString();
		}
	}

	/**
	 * Updates the values in this instance of this entity class with values of properties in passed adventnet persistence row
	 * @param Row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. A row from another table is rejected before any field is touched,
		// so a failed call leaves the instance unchanged.
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId( (Long) row.get("FORM_COMPONENT_ID") );
		setDefaultValue( (String) row.get("DEFAULT_VALUE") );
		setLinknameRequired( (Boolean) row.get("LINKNAME_REQUIRED") );
		setTitleRequired( (Boolean) row.get("TITLE_REQUIRED") );
		setTargetRequired( (Boolean) row.get("TARGET_REQUIRED") );
		setTarget( (Integer) row.get("TARGET") );
	}

	/**
	 * This method set the values for the properties of this instance in passed EntityRow.
	 * @param EntityRow
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 5 are positional and follow the column order FORM_COMPONENT_ID,
		// DEFAULT_VALUE, LINKNAME_REQUIRED, TITLE_REQUIRED, TARGET_REQUIRED, TARGET. Each cast
		// expects that column's Java type, so a value of another type throws ClassCastException.
		if(row.allColumnValuesPresent())
		{
			setFormComponentId( (Long)row.get(0));
			setDefaultValue( (String)row.get(1));
			setLinknameRequired( (Boolean)row.get(2));
			setTitleRequired( (Boolean)row.get(3));
			setTargetRequired( (Boolean)row.get(4));
			setTarget( (Integer)row.get(5));
		}
		else
		{
			// On a partial row only the columns present are copied. Every other field keeps its
			// current value instead of being cleared.
			if(row.isColumnValuePresent(0))
			{
				setFormComponentId( (Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setDefaultValue( (String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setLinknameRequired( (Boolean)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setTitleRequired( (Boolean)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setTargetRequired( (Boolean)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setTarget( (Integer)row.get(5));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Form_Text_Field form_text_fieldFkForm_Url_field = null;
		// The parent Form_Text_Field is found by entity key when FORM_COMPONENT_ID is its primary
		// key, and by a column predicate otherwise. parentDataSet must be set whenever
		// formComponentId is not null.
		if(formComponentId != null)
		{
			if(Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
					Form_Text_Field.FormTextFieldEntityKey key = new Form_Text_Field.FormTextFieldEntityKey(formComponentId);
					form_text_fieldFkForm_Url_field = (Form_Text_Field) parentDataSet.getEntity("Form_Text_Field", key);
			}
			else
			{
					BeanPredicate form_url_fieldFkPredicate = Form_Text_Field.formComponentIdEqual(formComponentId);
					form_text_fieldFkForm_Url_field = (Form_Text_Field) parentDataSet.getEntity(form_url_fieldFkPredicate);
			}
		}
		// If no parent is found, or the key is null, the existing formComponentIdBean and the
		// relation index are left as they are.
		if(form_text_fieldFkForm_Url_field != null )
		{
			setFormComponentIdBean(form_text_fieldFkForm_Url_field);
			this.parentDataSet.updateRelationIndex(form_text_fieldFkForm_Url_field,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	 * Method to check whether a field of this instance satisfies the value with the condition passed as parameter.
	 *@param String fieldName, Object value, int condition
	 *@return boolean matching status
	 */
	@Override
	public boolean evaluate(String fieldName,Object value,int condition)
	{
		// The condition codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11
		// ends with, 12 contains, 13 not contains. Codes 10 to 13 exist only for DEFAULT_VALUE.
		// The Boolean columns accept only 0, 1, 8 and 9. Any other code or field name falls
		// through to false.
		if("FORM_COMPONENT_ID".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 4: 
					// The ordering and list conditions cast value to the column type or to
					// Collection. A value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long) value);
				case 8: 
					return BeanPredicateUtil.in(getFormComponentId(),(Collection) value);
				case 1: 
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 9: 
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection) value);
			}
		}
		else if("DEFAULT_VALUE".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getDefaultValue(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(),(String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getDefaultValue(),(String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(),(String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getDefaultValue(),(String) value);
				case 8: 
					return BeanPredicateUtil.in(getDefaultValue(),(Collection) value);
				case 1: 
					return BeanPredicateUtil.notEqual(getDefaultValue(),value);
				case 9: 
					return BeanPredicateUtil.notIn(getDefaultValue(),(Collection) value);
				case 10: 
					return BeanPredicateUtil.startsWith(getDefaultValue(),(String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getDefaultValue(),(String) value);
				case 12: 
					return BeanPredicateUtil.contains(getDefaultValue(),(String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getDefaultValue(),(String) value);
			}
		}
		else if("LINKNAME_REQUIRED".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getLinknameRequired(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(getLinknameRequired(),value);
				case 8: 
					return BeanPredicateUtil.in(getLinknameRequired(),(Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(getLinknameRequired(),(Collection) value);
			}
		}
		else if("TITLE_REQUIRED".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getTitleRequired(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(getTitleRequired(),value);
				case 8: 
					return BeanPredicateUtil.in(getTitleRequired(),(Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(getTitleRequired(),(Collection) value);
			}
		}
		else if("TARGET_REQUIRED".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getTargetRequired(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(getTargetRequired(),value);
				case 8: 
					return BeanPredicateUtil.in(getTargetRequired(),(Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(getTargetRequired(),(Collection) value);
			}
		}
		else if("TARGET".equals(fieldName))
		{
			switch(condition)
			{
				case 0: 
					return BeanPredicateUtil.equal(getTarget(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getTarget(),(Integer) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getTarget(),(Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getTarget(),(Integer) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getTarget(),(Integer) value);
				case 8: 
					return BeanPredicateUtil.in(getTarget(),(Collection) value);
				case 1: 
					return BeanPredicateUtil.notEqual(getTarget(),value);
				case 9: 
					return BeanPredicateUtil.notIn(getTarget(),(Collection) value);
			}
		}
		return false;		
	}

	/**
	 * Method to find equality of passed object.
	 *@param Object object
	 *@return boolean whether the instances are equal or not.
	 */
	@Override
	public boolean equals(Object object)
	{
		// Equality looks only at formComponentId, in line with hashCode. Two instances whose other
		// columns differ are still equal, and two instances with a null key are equal to each
		// other.
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if(!(object instanceof Form_Url_Field))
		{
			return false;
		}

		Form_Url_Field passedForm_Url_Field = (Form_Url_Field) object;
		boolean isPassedFormComponentIdNull = passedForm_Url_Field.getFormComponentId() == null;
		boolean isExpectedFormComponentIdNull = this.formComponentId == null;
		if(isPassedFormComponentIdNull || isExpectedFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull != isExpectedFormComponentIdNull)
			return false;
		}
		else if(!passedForm_Url_Field.getFormComponentId().equals(this.formComponentId))
			{
			return false;
			}
		return true;
	}

	/**
	 * Method to get the hashcode for this instance.
	 *@return int hashcode
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached, with -1 meaning "not yet computed". The stored
		// value is -1 plus the key's hash, so formComponentId 42 caches 41. With a null key it
		// stays -1 and is checked again on the next call. setFormComponentId does not clear the
		// cache, so set the key before the instance goes into a hashed collection.
		if(hashCode==-1)
		{
			if(this.formComponentId != null)
			{
				hashCode = hashCode + this.formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * The toString method to print this Object.
	 *@return toString.
	 */
	@Override
	public String toString()
	{
		// Output looks like Form_Url_Field={FORM_COMPONENT_ID=42,DEFAULT_VALUE=null,...,TARGET=3}.
		// A null column prints as "null".
		final String equal = "=";
		final String comma = ",";

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");
		stringBuilder.append("FORM_COMPONENT_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getFormComponentId());
		stringBuilder.append(comma);
		stringBuilder.append("DEFAULT_VALUE");
		stringBuilder.append(equal);
		stringBuilder.append(getDefaultValue());
		stringBuilder.append(comma);
		stringBuilder.append("LINKNAME_REQUIRED");
		stringBuilder.append(equal);
		stringBuilder.append(getLinknameRequired());
		stringBuilder.append(comma);
		stringBuilder.append("TITLE_REQUIRED");
		stringBuilder.append(equal);
		stringBuilder.append(getTitleRequired());
		stringBuilder.append(comma);
		stringBuilder.append("TARGET_REQUIRED");
		stringBuilder.append(equal);
		stringBuilder.append(getTargetRequired());
		stringBuilder.append(comma);
		stringBuilder.append("TARGET");
		stringBuilder.append(equal);
		stringBuilder.append(getTarget());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		// Each column is written as a marker byte followed by its value. 'p' marks a null and 's'
		// marks a present value, which is then written with the call for its type. Columns go in
		// declaration order, and readExternal reads them back in that same order, so any change
		// here must be mirrored there.
		if(formComponentId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.formComponentId);
		}
		if(defaultValue == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding is longer
			// than 65535 bytes, so very long default values cannot be written this way.
			objectOutput.writeUTF(this.defaultValue);
		}
		if(linknameRequired == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeBoolean(this.linknameRequired);
		}
		if(titleRequired == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeBoolean(this.titleRequired);
		}
		if(targetRequired == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeBoolean(this.targetRequired);
		}
		if(target == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeInt(this.target);
		}
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows. Only the column fields are
		// read: parentDataSet and formComponentIdBean stay unset until the owner assigns them. The
		// cached hash keeps the -1 set by the public no-arg constructor, which Externalizable
		// needs.
		if(objectInput.readByte() != 'p')
		{
			this.formComponentId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p')
		{
			this.defaultValue = objectInput.readUTF();
		}
		if(objectInput.readByte() != 'p')
		{
			this.linknameRequired = objectInput.readBoolean();
		}
		if(objectInput.readByte() != 'p')
		{
			this.titleRequired = objectInput.readBoolean();
		}
		if(objectInput.readByte() != 'p')
		{
			this.targetRequired = objectInput.readBoolean();
		}
		if(objectInput.readByte() != 'p')
		{
			this.target = objectInput.readInt();
		}
	}

	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,0);
	}
	/**
	 * Predicate method to get predicate for column greater than or equal to the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,4);
	}
	/**
	 * Predicate method to get predicate for column greater than the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,5);
	}
	/**
	 * Predicate method to get predicate for a passed list of values.
	 *@param formComponentId Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,8);
	}
	/**
	 * Predicate method to get predicate for column less than or equal to the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,6);
	}
	/**
	 * Predicate method to get predicate for column less than the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,7);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param formComponentId 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of values.
	 *@param formComponentId Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
			return new BeanPredicate("Form_Url_Field","FORM_COMPONENT_ID",formComponentId,9);
	}
	/**
	 * Predicate method to get predicate for column containing the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueContains(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,12);
	}
	/**
	 * Predicate method to get predicate for column ending with the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueEndsWith(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,11);
	}
	/**
	 * Predicate method to get predicate for column not containing the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueNotContains(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,13);
	}
	/**
	 * Predicate method to get predicate for column starting with the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueStartsWith(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,10);
	}
	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueEqual(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,0);
	}
	/**
	 * Predicate method to get predicate for a passed list of String values.
	 *@param defaultValue Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueIn(List<String> defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,8);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param defaultValue 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueNotEqual(String defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of String values.
	 *@param defaultValue Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate defaultValueNotIn(List<String> defaultValue)
	{
			return new BeanPredicate("Form_Url_Field","DEFAULT_VALUE",defaultValue,9);
	}
	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param linknameRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate linknameRequiredEqual(Boolean linknameRequired)
	{
			return new BeanPredicate("Form_Url_Field","LINKNAME_REQUIRED",linknameRequired,0);
	}
	/**
	 * Predicate method to get predicate for a passed list of Boolean values.
	 *@param linknameRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate linknameRequiredIn(List<Boolean> linknameRequired)
	{
			return new BeanPredicate("Form_Url_Field","LINKNAME_REQUIRED",linknameRequired,8);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param linknameRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate linknameRequiredNotEqual(Boolean linknameRequired)
	{
			return new BeanPredicate("Form_Url_Field","LINKNAME_REQUIRED",linknameRequired,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of Boolean values.
	 *@param linknameRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate linknameRequiredNotIn(List<Boolean> linknameRequired)
	{
			return new BeanPredicate("Form_Url_Field","LINKNAME_REQUIRED",linknameRequired,9);
	}
	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param titleRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate titleRequiredEqual(Boolean titleRequired)
	{
			return new BeanPredicate("Form_Url_Field","TITLE_REQUIRED",titleRequired,0);
	}
	/**
	 * Predicate method to get predicate for a passed list of Boolean values.
	 *@param titleRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate titleRequiredIn(List<Boolean> titleRequired)
	{
			return new BeanPredicate("Form_Url_Field","TITLE_REQUIRED",titleRequired,8);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param titleRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate titleRequiredNotEqual(Boolean titleRequired)
	{
			return new BeanPredicate("Form_Url_Field","TITLE_REQUIRED",titleRequired,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of Boolean values.
	 *@param titleRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate titleRequiredNotIn(List<Boolean> titleRequired)
	{
			return new BeanPredicate("Form_Url_Field","TITLE_REQUIRED",titleRequired,9);
	}
	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param targetRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetRequiredEqual(Boolean targetRequired)
	{
			return new BeanPredicate("Form_Url_Field","TARGET_REQUIRED",targetRequired,0);
	}
	/**
	 * Predicate method to get predicate for a passed list of Boolean values.
	 *@param targetRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetRequiredIn(List<Boolean> targetRequired)
	{
			return new BeanPredicate("Form_Url_Field","TARGET_REQUIRED",targetRequired,8);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param targetRequired 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetRequiredNotEqual(Boolean targetRequired)
	{
			return new BeanPredicate("Form_Url_Field","TARGET_REQUIRED",targetRequired,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of Boolean values.
	 *@param targetRequired Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetRequiredNotIn(List<Boolean> targetRequired)
	{
			return new BeanPredicate("Form_Url_Field","TARGET_REQUIRED",targetRequired,9);
	}
	/**
	 * Predicate method to get predicate for column equal to the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetEqual(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,0);
	}
	/**
	 * Predicate method to get predicate for column greater than or equal to the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetGreaterThanOrEqual(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,4);
	}
	/**
	 * Predicate method to get predicate for column greater than the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetGreaterThan(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,5);
	}
	/**
	 * Predicate method to get predicate for a passed list of integer values.
	 *@param target Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetIn(List<Integer> target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,8);
	}
	/**
	 * Predicate method to get predicate for column less than or equal to the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetLessThanOrEqual(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,6);
	}
	/**
	 * Predicate method to get predicate for column less than the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetLessThan(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,7);
	}
	/**
	 * Predicate method to get predicate for column not equal to the passed value.
	 *@param target 
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetNotEqual(Integer target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,1);
	}
	/**
	 * Predicate method to get predicate for column not in the passed list of integer values.
	 *@param target Collection of values
	 *@return BeanPredicate 
	 */
	public static BeanPredicate targetNotIn(List<Integer> target)
	{
			return new BeanPredicate("Form_Url_Field","TARGET",target,9);
	}
	/**
	 * To get Join object to create a join operation with Form_Text_Field table passing join type.
	 * @param int jointype
	 * @return Join
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// Form_Text_Field is the base table and Form_Url_Field the referenced one. Both sides join
		// on FORM_COMPONENT_ID.
		return new Join("Form_Text_Field","Form_Url_Field",baseColumns, refColumns,joinType);
	}
	/**
	 * To get Join object to create a join operation with Form_Text_Field table passing join type.
	 * @param int jointype
	 * @return Join
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// Same columns as getFormComponentIdJoin, but with the two tables swapped, so
		// Form_Url_Field is the base table.
		return new Join("Form_Url_Field","Form_Text_Field",baseColumns, refColumns,joinType);
	}

	/**
	 * To get Join object to create a join operation with Form_Text_Field table passing join type and aliases.
	 * @param int jointype
	 * @param String baseTableAlias
	 * @param String refTableAlias
	 * @return Join
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Text_Field",baseTableAlias) : new Table("Form_Text_Field") ;
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Url_Field",refTableAlias) : new Table("Form_Url_Field") ;
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
	/**
	 * To get Join object to create a join operation with Form_Text_Field table passing join type and aliases.
	 * @param int jointype
	 * @param String baseTableAlias
	 * @param String refTableAlias
	 * @return Join
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// Here refTableAlias applies to Form_Text_Field and baseTableAlias to Form_Url_Field, the
		// reverse of getFormComponentIdJoin.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Text_Field",refTableAlias) : new Table("Form_Text_Field") ;
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Url_Field",baseTableAlias) : new Table("Form_Url_Field") ;
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
}
