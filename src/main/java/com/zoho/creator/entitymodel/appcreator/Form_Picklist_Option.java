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
 * This class maps the Form_Picklist_Option table
 * ----
TABLE DOCUMENTATION
 -----
This table stores the option values of picklist components in a form
OPTION_ID:This stores the ROWID of this table.
FORM_COMPONENT_ID:This stores the ROWID of the picklist. This column used to connect this table with the FORM_COMPONENT
OPTION_VALUE:This columns stores the option value
SEQUENCE_NUMBER:This columns stores the order of the options
 ----
 */

public class Form_Picklist_Option implements Entity,Externalizable
{
	static final long serialVersionUID = 433386638L;
	/**
	 * -1 means the hash has not been computed yet. Every constructor resets it to -1 so that a
	 * copy computes its own hash.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * This key compares options by OPTION_ID alone. The hash is computed once in the constructor
	 * because the id is final.
	 */
	public static class FormPicklistOptionEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;

		private final long optionId;

		public FormPicklistOptionEntityKey(long optionId){
			this.optionId = optionId;
			this.hashCode = Long.hashCode(optionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			return true;
			// The check uses the exact class rather than instanceof, so an instance of any
			// subclass never equals this key.
			if(object == null || getClass() != object.getClass())
			return false;
			FormPicklistOptionEntityKey passedEntityKey = (FormPicklistOptionEntityKey)object;

			if(!(this.optionId == passedEntityKey.optionId)) 
			return false;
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
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.optionId);
			sb.append("]");
			return sb.toString();
		}
	}

	public Form_Picklist_Option()
	{
		super();
		hashCode = -1;
	}
	
	public Form_Picklist_Option(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only the four column values are copied. The related Form_Component bean is not copied, so
	 * the copy needs updateRelations against its own data set before getFormComponentIdBean
	 * returns anything.
	 */
	public Form_Picklist_Option(EntityDataSet parentDataSet, Form_Picklist_Option form_Picklist_Option)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.optionId = form_Picklist_Option.getOptionId();
		this.formComponentId = form_Picklist_Option.getFormComponentId();
		this.optionValue = form_Picklist_Option.getOptionValue();
		this.sequenceNumber = form_Picklist_Option.getSequenceNumber();
	}

	/**
	 * The copy is attached to the given data set, not to this option's data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Form_Picklist_Option(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Picklist_Option";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// optionId is unboxed here, so it must be set before a key is asked for; a null id throws
		// NullPointerException.
		return new FormPicklistOptionEntityKey(this.optionId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only OPTION_ID, which is enough to identify the stored record.
		Row row = new Row("Form_Picklist_Option");
		row.set("OPTION_ID", this.optionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column OPTION_IDColumn = new Column("Form_Picklist_Option", "OPTION_ID");
		// The comparator 0 is the same equality code that the EQUAL bean predicates use.
		pkCriteria = new Criteria(OPTION_IDColumn, optionId, 0);
		return pkCriteria;
	}

	/**
	 * List of primary key columns
	 */
	private static String[] pkColumns = {"OPTION_ID"};
	/**
	 * This variable holds the value of OPTION_ID
	 */
	private Long optionId;
	/**
	 * This variable holds the value of FORM_COMPONENT_ID
	 */
	private Long formComponentId;
	/**
	 * This variable holds the value of OPTION_VALUE
	 */
	private String optionValue;
	/**
	 * This variable holds the value of SEQUENCE_NUMBER
	 */
	private Integer sequenceNumber;

	/**
	 * Bean to holds reference of Form_Component
	 */
	private Form_Component formComponentIdBean;

	/**
	 * This method returns list of primary key column
	 * @return list of primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the same array that isPrimaryKey checks, so callers must not modify it.
		return pkColumns;
	}

	/**
	 * This method returns true if the passed column is part of pk
	 *
	 * @param keys key columns
	 * @return true if the passed column is part of pk
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Every name passed must be a key column. Calling this with no names at all returns true.
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns value of the column name passed as argument
	 * @param columnName - String
	 * @return Object
	 */
	public Object get(String columnName)
	{
		// A null or unknown column name returns null, which cannot be told apart from a known
		// column whose value is null.
		if (columnName == null)
		{
			return null;
		}
		switch (columnName)
		{
			case "OPTION_ID":
			return getOptionId();
			case "FORM_COMPONENT_ID":
			return getFormComponentId();
			case "OPTION_VALUE":
			return getOptionValue();
			case "SEQUENCE_NUMBER":
			return getSequenceNumber();
			default:
			return null;
		}
	}

	/**
	 * This method set the passed value to the OPTION_ID field
	 * @param optionId - Long
	 */
	public void setOptionId(Long optionId)
	{
		this.optionId = optionId;
	}

	/**
	 * This method returns OPTION_ID field value
	 * @return optionId - Long
	 */
	public Long getOptionId()
	{
		return optionId;
	}

	/**
	 * This method set the passed value to the FORM_COMPONENT_ID field
	 * @param formComponentId - Long
	 */
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	/**
	 * This method returns FORM_COMPONENT_ID field value
	 * @return formComponentId - Long
	 */
	public Long getFormComponentId()
	{
		return formComponentId;
	}

	/**
	 * This method set the passed value to the OPTION_VALUE field
	 * @param optionValue - String
	 */
	public void setOptionValue(String optionValue)
	{
		this.optionValue = optionValue;
	}

	/**
	 * This method returns OPTION_VALUE field value
	 * @return optionValue - String
	 */
	public String getOptionValue()
	{
		return optionValue;
	}

	/**
	 * This method set the passed value to the SEQUENCE_NUMBER field
	 * @param sequenceNumber - Integer
	 */
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * This method returns SEQUENCE_NUMBER field value
	 * @return sequenceNumber - Integer
	 */
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}


	 public void setFormComponentIdBean(Form_Component formComponentIdBean)
	 {
	 	this.formComponentIdBean = formComponentIdBean;
	 }

	 public Form_Component getFormComponentIdBean()
	 {
	 	return formComponentIdBean;
	 }

	/**
	 * This method returns the combined predicate of all the primary key fields
	 * @return PrimaryKeyPredicate
	 */
	public static Predicate getPKPredicate(Long optionId)
	{
		// The predicate matches only beans whose OPTION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{optionIdEqual(optionId)});
	}

	/**
	 * This method update this bean
	 * @param row - Row
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// A null row is ignored, but a row from another table throws an exception so that its
		// columns are never read into this bean.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row has no value for it. The
		// casts throw ClassCastException if the row holds a different type.
		this.setOptionId((Long) row.get("OPTION_ID"));
		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		this.setOptionValue((String) row.get("OPTION_VALUE"));
		this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
	}

	/**
	 * This method is used to update the bean data
	 * @param row - EntityRow
	 */
	public void update(EntityRow row) throws java.sql.SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order OPTION_ID, FORM_COMPONENT_ID, OPTION_VALUE,
		// SEQUENCE_NUMBER. If that order changes, these indexes and the ones below must change
		// with it.
		if (row.allColumnValuesPresent())
		{
			this.setOptionId((Long) row.get(0));
			this.setFormComponentId((Long) row.get(1));
			this.setOptionValue((String) row.get(2));
			this.setSequenceNumber((Integer) row.get(3));

		}
		else
		{
			// In a partial row, only the columns that are present are overwritten; the others keep
			// their current values.
			if (row.isColumnValuePresent(0))
			{
				this.setOptionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setFormComponentId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setOptionValue((String) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setSequenceNumber((Integer) row.get(3));
			}
		}
	}

	/**
	 *	This method updates the relation indices.
	 */ 
	public void updateRelations(){
		// The bean is resolved from parentDataSet, so a parent data set must be attached whenever
		// formComponentId is non-null. When the id is null, or no Form_Component matches it, the
		// current bean and the relation index are left unchanged.
		Form_Component form_Picklist_OptionFk1Entity= null;
		if(formComponentId != null)
		{
			// When FORM_COMPONENT_ID is Form_Component's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with a column predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				form_Picklist_OptionFk1Entity= (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate form_Picklist_OptionFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				form_Picklist_OptionFk1Entity= (Form_Component)parentDataSet.getEntity(form_Picklist_OptionFk1Predicate);
			}
		}
		if(form_Picklist_OptionFk1Entity != null)
		{
			// The bean is set before the relation index is updated, so the index always refers to
			// the bean that this option holds.
			setFormComponentIdBean(form_Picklist_OptionFk1Entity);
			parentDataSet.updateRelationIndex(form_Picklist_OptionFk1Entity,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	* This method used to evaluate the bean data
	* @param columnName - String
	* @param value - Object
	* @param comparator - int
	* @return boolean
	*/
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		// The comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in. Codes 10 to 13 (starts with, ends with, contains, not
		// contains) are handled only for OPTION_VALUE. The value must have the column's type, or a
		// Collection for codes 8 and 9, otherwise the cast throws ClassCastException.
		if ("OPTION_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getOptionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getOptionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOptionId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getOptionId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOptionId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getOptionId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getOptionId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getOptionId(), (Collection) value);
			}
		}
		else if ("FORM_COMPONENT_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
			}
		}
		else if ("OPTION_VALUE".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getOptionValue(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getOptionValue(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOptionValue(), (String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getOptionValue(), (String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOptionValue(), (String) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getOptionValue(), (String) value);
				case 8:
				return BeanPredicateUtil.in(this.getOptionValue(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getOptionValue(), (Collection) value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getOptionValue(), (String) value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getOptionValue(), (String) value);
				case 12:
				return BeanPredicateUtil.contains(this.getOptionValue(), (String) value);
				case 13:
				return BeanPredicateUtil.notContains(this.getOptionValue(), (String) value);
			}
		}
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);
				case 8:
				return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection) value);
			}
		}
		// An unknown column name, a null column name, or a comparator not listed for that column
		// all evaluate to false rather than throwing.
		return false;
	}

	 /**
	  * This method checks whether two form_Picklist_Option are equal
	  * @param object - Object
	  * @return boolean
	  */	
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else if (this == object)
		{
			return true;
		}
		else if (!(object instanceof Form_Picklist_Option))
		{
			return false;
		}
		else
		{
			Form_Picklist_Option passedForm_Picklist_Option = (Form_Picklist_Option) object;
			boolean isPassedOptionIdNull = passedForm_Picklist_Option.getOptionId() == null;
			boolean isThisOptionIdNull = this.optionId == null;
			
			// Only optionId takes part in equality. Two options with the same id but different
			// values or sequence numbers are equal, and two options whose ids are both null are
			// also equal, which agrees with both of them hashing to -1.
			if (!(isPassedOptionIdNull || isThisOptionIdNull))
			{
				if (!passedForm_Picklist_Option.getOptionId().equals(this.optionId))
				{
					return false;
				}
			}
			else if(isPassedOptionIdNull!=isThisOptionIdNull){
				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns the primary key based hash code
	 * @return hashCode - int
	 */
	public int hashCode()
	{
		// The cached hash is optionId.hashCode() plus the starting -1, so optionId 10 gives 9 and
		// optionId 0 gives -1. A result of -1 is recomputed on each call but comes out the same.
		// Once any other value is cached, it is kept even if optionId changes later, so set the id
		// before the object goes into a hash-based set or map.
		if (this.hashCode == -1 && this.optionId != null)
		{
			hashCode += this.optionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * This method returns the columns and values of this table, as String
	 * @return String - string
	 */
	public String toString()
	{
		// Null values are printed as the text "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("OPTION_ID");
		sb.append(equal);
		sb.append(getOptionId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("OPTION_VALUE");
		sb.append(equal);
		sb.append(getOptionValue());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method writes the Externalizable objects to the ObjectOutput
	 * @param out - objectoutput
	 * @exception IOException if input/output error occurs
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//write optionId
		if (optionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(optionId);
		}
		//write formComponentId
		if (formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		//write optionValue
		if (optionValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF fails with UTFDataFormatException when the modified UTF-8 encoding is
			// longer than 65535 bytes, so longer option values cannot be written this way.
			out.writeUTF(optionValue);
		}
		//write sequenceNumber
		if (sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}

	/**
	 * This method sets the fields from the ObjectInput
	 * @param in - ObjectInput
	 * @exception IOException if an input/output error occurs, ClassNotFoundException if Class of a serialized object cannot be found.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		//read optionId
		byte optionId_streamType = in.readByte();
		if (optionId_streamType != 'p')
		{
			this.optionId = in.readLong();
		}
		//read formComponentId
		byte formComponentId_streamType = in.readByte();
		if (formComponentId_streamType != 'p')
		{
			this.formComponentId = in.readLong();
		}
		//read optionValue
		byte optionValue_streamType = in.readByte();
		if (optionValue_streamType != 'p')
		{
			this.optionValue = in.readUTF();
		}
		//read sequenceNumber
		byte sequenceNumber_streamType = in.readByte();
		if (sequenceNumber_streamType != 'p')
		{
			this.sequenceNumber = in.readInt();
		}
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and EQUAL comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdEqual(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 0);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and GREATER_EQUAL comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdGreaterThanOrEqual(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 4);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and GREATER_THAN comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdGreaterThan(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 5);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and IN comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdIn(List<Long> optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 8);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and LESS_EQUAL comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdLessThanOrEqual(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 6);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and LESS_THAN comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdLessThan(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 7);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and NOT_EQUAL comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdNotEqual(Long optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 1);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_ID field name,OPTION_ID field value and NOT_IN comparator value as parameters
	 * @param optionId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionIdNotIn(List<Long> optionId)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_ID", optionId, 9);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and EQUAL comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and GREATER_EQUAL comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and GREATER_THAN comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and IN comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and LESS_EQUAL comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and LESS_THAN comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and NOT_EQUAL comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * FORM_COMPONENT_ID field name,FORM_COMPONENT_ID field value and NOT_IN comparator value as parameters
	 * @param formComponentId - Long
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Picklist_Option", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and CONTAINS comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueContains(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 12);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and ENDS_WITH comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueEndsWith(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 11);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and NOT_CONTAINS comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueNotContains(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 13);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and STARTS_WITH comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueStartsWith(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 10);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and EQUAL comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueEqual(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 0);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and IN comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueIn(List<String> optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 8);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and NOT_EQUAL comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueNotEqual(String optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 1);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * OPTION_VALUE field name,OPTION_VALUE field value and NOT_IN comparator value as parameters
	 * @param optionValue - String
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate optionValueNotIn(List<String> optionValue)
	{
		return new BeanPredicate("Form_Picklist_Option", "OPTION_VALUE", optionValue, 9);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and EQUAL comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and GREATER_EQUAL comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and GREATER_THAN comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and IN comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and LESS_EQUAL comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and LESS_THAN comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and NOT_EQUAL comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	/**
	 * This method returns an instance of BeanPredicate class with the Form_Picklist_Option table name, 
	 * SEQUENCE_NUMBER field name,SEQUENCE_NUMBER field value and NOT_IN comparator value as parameters
	 * @param sequenceNumber - Integer
	 * @return BeanPredicate - instance of BeanPredicate
	 */
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_Picklist_Option", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * This method returns an instance of Join class with FORM_COMPONENT_ID and FORM_COMPONENT_ID which 
	 * are columns of Form_Component and Form_Picklist_Option tables respectively, and the join type as parameters
	 *@param joinType -int
* @return Join - instance of Join
*/
	public static Join getFormComponentIdJoin(int joinType)
	{
		// Form_Component is the base table and Form_Picklist_Option is the referencing table; each
		// is joined on its own FORM_COMPONENT_ID column.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Form_Picklist_Option", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns an instance of Join class with FORM_COMPONENT_ID and FORM_COMPONENT_ID which 
	 * are columns of Form_Picklist_Option and Form_Component tables respectively, and the join type as parameters
	 * <br>This is a reverse join method to getFormComponentIdJoin. This method should be used when base and
	 * reference tables are swapped.
	 *@param joinType -int
* @return Join - instance of Join
*/
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		// The tables are swapped relative to getFormComponentIdJoin. The column arrays stay the
		// same because both sides use the same column name.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Picklist_Option", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns an instance of Join class with FORM_COMPONENT_ID and FORM_COMPONENT_ID which 
	 * are columns of Form_Component and Form_Picklist_Option tables respectively, and the join type as parameters
	 *@param joinType -int
	 *@param baseTableAlias - String - Alias name for "Form_Component" table
	 *@param refTableAlias - String - Alias name for "Form_Picklist_Option" table
* @return Join - instance of Join
*/
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};

		Table baseTable = null;
		// A null or empty alias means the table is used under its own name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Picklist_Option",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Picklist_Option");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * This method returns an instance of Join class with FORM_COMPONENT_ID and FORM_COMPONENT_ID which 
	 * are columns of Form_Picklist_Option and Form_Component tables respectively, and the join type as parameters
	 * <br>This is a reverse join method to getFormComponentIdJoin. This method should be used when base and
	 * reference tables are swapped.
	 *@param joinType -int
	 *@param baseTableAlias - String - Alias name for "Form_Picklist_Option" table
	 *@param refTableAlias - String - Alias name for "Form_Component" table
* @return Join - instance of Join
*/
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};

		// Here the ref alias applies to Form_Component and the base alias applies to
		// Form_Picklist_Option, which is the reverse of getFormComponentIdJoin.
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Component");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Picklist_Option",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Picklist_Option");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
