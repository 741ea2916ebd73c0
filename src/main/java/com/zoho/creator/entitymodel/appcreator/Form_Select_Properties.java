/*
 * Holds one row of the Form_Select_Properties table as a bean with four nullable column values,
 * keyed by FORM_COMPONENT_ID alone. Values come in through the two update methods: by column name
 * from a Row, or by position from an EntityRow. updateRelations then finds the Form_Select entity
 * in the parent data set that has the same FORM_COMPONENT_ID and links it to this bean. evaluate
 * and the static BeanPredicate factories use the same operator codes, so predicates built here can
 * be checked against a bean in memory. writeExternal and readExternal must keep the same field
 * order and marker bytes.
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

/**
 * Bean class for the table Form_Select_Properties.
 */

@SuppressWarnings("unchecked")
public class Form_Select_Properties implements Entity, Externalizable
{
	static final long serialVersionUID = 463170095L; 
	/**
	 * Cached hash. The value -1 means it has not been computed yet; hashCode() adds the id's hash
	 * to this -1. It is only reset in constructors, so set formComponentId before the bean goes
	 * into any hash-based collection.
	 */
	private int hashCode= -1;
	/**
	 * Must be set before updateRelations runs with a non-null formComponentId, since that method
	 * calls getEntity and updateRelationIndex on it.
	 */
	private EntityDataSet parentDataSet;

	public Form_Select_Properties()
	{
		this.hashCode = -1;
	}

	public Form_Select_Properties(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
        	this.hashCode = -1;
	} 

	/**
	 * Copies the four column values but not formComponentIdBean, so the copy has no link to
	 * Form_Select until updateRelations runs against the new data set.
	 */
	public Form_Select_Properties(EntityDataSet parentDataSet, Form_Select_Properties source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = source.getFormComponentId();
		this.pickAddedValue = source.getPickAddedValue();
		this.text = source.getText();
		this.textAlign = source.getTextAlign();
	} 

	   /**
	    * Lookup key for the data set. Equality and hash depend only on the primitive id, so two
	    * keys built from the same value find the same entity.
	    */
	   public static class FormSelectPropertiesEntityKey implements Entity.EntityKey
   {
	private final long formComponentId;
       private final int hashCode;
	public FormSelectPropertiesEntityKey(long formComponentId){
					this.formComponentId=formComponentId;
					// Long.hashCode XORs the high and low 32-bit halves, so for id 5 the hash is
					// 5.
					hashCode = Long.hashCode(formComponentId);
	}
	public boolean equals(Object object)   
	{
		if(this==object)
		{
			return true;
		}
		else if(object==null || getClass()!=object.getClass())
		{
			return false;
		}
		else
		{
			FormSelectPropertiesEntityKey passedEntityKey = (FormSelectPropertiesEntityKey)object;
			
			if(this.formComponentId!=passedEntityKey.formComponentId)
			{    
				return false;
			}
		}

		return true;
	}

	public int hashCode()
	{
		return this.hashCode;
	}

	/**
	 * Prints the bare id in brackets, e.g. "[5]".
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("[");
			
			builder.append(this.formComponentId);
		builder.append("]");

		return builder.toString();
	}
   }

        /**
         * The copy belongs to the given data set rather than to this bean's data set.
         */
        @Override
        public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
        {
            return new Form_Select_Properties(parentDataSet, this);
        }

	@Override
	public String getTableNameInDataBase() 
	{
		return "Form_Select_Properties";
	}

	 @Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	} 

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null formComponentId throws
	 * NullPointerException when it is unboxed here.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormSelectPropertiesEntityKey(this.formComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		 // The row carries only the key column, which is enough to address the record.
		 Row row = new Row("Form_Select_Properties");
		row.set("FORM_COMPONENT_ID", this.formComponentId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column FORM_COMPONENT_IDColumn = new Column("Form_Select_Properties", "FORM_COMPONENT_ID");
		// FORM_COMPONENT_ID is the only primary-key column, so this criteria on its own identifies
		// the row.
		pkCriteria = new Criteria( FORM_COMPONENT_IDColumn, this.formComponentId, 0);

		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, so a caller that changes it also changes what
	 * isPrimaryKey answers.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};

	private Long formComponentId;
	private Boolean pickAddedValue;
	private String text;
	private Integer textAlign;
	/**
	 * Filled only by updateRelations. It is not copied, serialized, compared in equals, or printed
	 * by toString.
	 */
	private Form_Select formComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every name is a key column, with a case-sensitive match. With no arguments
	 * the loop never runs and the result is true. isPrimaryKey("FORM_COMPONENT_ID", "TEXT")
	 * returns false on "TEXT".
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i = 0 ; i < columns.length ; i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which a caller cannot tell apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}

		if("PICK_ADDED_VALUE".equals(columnName))
		{
			return this.getPickAddedValue();
		}

		if("TEXT".equals(columnName))
		{
			return this.getText();
		}

		if("TEXT_ALIGN".equals(columnName))
		{
			return this.getTextAlign();
		}

		return null;
	}	

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	public void setPickAddedValue(Boolean pickAddedValue)
	{
		this.pickAddedValue = pickAddedValue;
	}
	public Boolean getPickAddedValue()
	{
		return this.pickAddedValue;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public String getText()
	{
		return this.text;
	}
	public void setTextAlign(Integer textAlign)
	{
		this.textAlign = textAlign;
	}
	public Integer getTextAlign()
	{
		return this.textAlign;
	}
	public void setFormComponentIdBean(Form_Select formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	public Form_Select getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	public static Predicate getPKPredicate(Long formComponentId)
	{
		// Wraps the single id predicate in an all-of predicate, which matches exactly when that
		// predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row==null)
		{
			return;
		}

		// Rejects rows from any other table before any field is touched, so a mismatched row
		// changes nothing.
		if(!row.getOriginalTableName().equals( this.getTableNameInDataBase() ))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all four columns by name. Each cast throws ClassCastException if the Row
		// holds a different type.
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setPickAddedValue((Boolean)row.get("PICK_ADDED_VALUE"));
		this.setText((String)row.get("TEXT"));
		this.setTextAlign((Integer)row.get("TEXT_ALIGN"));
	}


	/**
	 * Reads by position: 0 FORM_COMPONENT_ID, 1 PICK_ADDED_VALUE, 2 TEXT, 3 TEXT_ALIGN. This order
	 * must stay in step with the table's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals( this.getTableNameInDataBase() ))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent())
		{
			this.setFormComponentId((Long)row.get(0));
			this.setPickAddedValue((Boolean)row.get(1));
			this.setText((String)row.get(2));
			this.setTextAlign((Integer)row.get(3));
		}
		else
		{
			// For a partial row, only the positions present are overwritten. A row with only
			// position 2 present changes text and keeps the other three values.
			if(row.isColumnValuePresent(0))
			{
				this.setFormComponentId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1))
			{
				this.setPickAddedValue((Boolean)row.get(1));
			}

			if(row.isColumnValuePresent(2))
			{
				this.setText((String)row.get(2));
			}

			if(row.isColumnValuePresent(3))
			{
				this.setTextAlign((Integer)row.get(3));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Form_Select formSelectPropertiesFkEntity = null;

		// A null id skips the lookup, so no relation is set or indexed.
		if(this.formComponentId != null)
		{
			// When FORM_COMPONENT_ID is Form_Select's key, a direct key lookup is used. Otherwise
			// the code searches with an equality predicate on that column.
			if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Select.FormSelectEntityKey formSelectPropertiesFkEntityKey = new Form_Select.FormSelectEntityKey(this.formComponentId);
				formSelectPropertiesFkEntity = (Form_Select)this.parentDataSet.getEntity("Form_Select", formSelectPropertiesFkEntityKey);
			}
			else{
				BeanPredicate formSelectPropertiesFkPredicate = Form_Select.formComponentIdEqual(this.formComponentId);
				formSelectPropertiesFkEntity = (Form_Select)this.parentDataSet.getEntity(formSelectPropertiesFkPredicate);
			}
		}

		// If no matching Form_Select is found, formComponentIdBean keeps whatever value it had
		// before. It is not cleared.
		if(formSelectPropertiesFkEntity != null)
		{
			this.setFormComponentIdBean(formSelectPropertiesFkEntity);
			// Records the link in the data set's relation index under the FORM_COMPONENT_ID
			// column.
			parentDataSet.updateRelationIndex(formSelectPropertiesFkEntity, this, "FORM_COMPONENT_ID");
		}

	}

	/**
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 * 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operation)
	{
		// Any combination not handled below returns false, including unknown column names, range
		// or text operators on PICK_ADDED_VALUE, and codes 10 to 13 on the numeric columns. Range
		// codes cast value to the column type, and codes 8 and 9 cast it to Collection; a value of
		// the wrong type throws ClassCastException.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);

			}
		}
		else if("PICK_ADDED_VALUE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPickAddedValue(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(this.getPickAddedValue(), value);
					
				case 8:
					return BeanPredicateUtil.in(this.getPickAddedValue(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getPickAddedValue(), (Collection)value);

			}
		}
		else if("TEXT".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getText(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(this.getText(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getText(), (String)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(this.getText(), (String)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getText(), (String)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(this.getText(), (String)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getText(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getText(), (Collection)value);
					
				// Codes 10 to 13 exist only for TEXT, the one String column.
				case 10:
					return BeanPredicateUtil.startsWith(this.getText(), (String)value);
					
				case 11:
					return BeanPredicateUtil.endsWith(this.getText(), (String)value);
					
				case 12:
					return BeanPredicateUtil.contains(this.getText(), (String)value);
					
				case 13:
					return BeanPredicateUtil.notContains(this.getText(), (String)value);

			}
		}
		else if("TEXT_ALIGN".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTextAlign(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(this.getTextAlign(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTextAlign(), (Integer)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTextAlign(), (Integer)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTextAlign(), (Integer)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(this.getTextAlign(), (Integer)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getTextAlign(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getTextAlign(), (Collection)value);

			}
		}

		return false;
	}


	/**
	 * Two beans are equal when their ids are equal or both null. Other columns are ignored, so
	 * beans with the same id but different text are equal. instanceof also lets subclasses match.
	 */
	public boolean equals(Object object)
	{
		if(object == null)	return false;
		if(this == object)	return true;
		if(!(object instanceof Form_Select_Properties))	return false;

		Form_Select_Properties passedForm_Select_Properties = (Form_Select_Properties)object;

		boolean isPassedFormComponentIdNull = passedForm_Select_Properties.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(!(isPassedFormComponentIdNull || isThisFormComponentIdNull))
		{
			if(!passedForm_Select_Properties.getFormComponentId().equals(this.formComponentId))	return false;
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)	return false;

		return true;
	}

	public int hashCode()
	{
		// For id 5 the hash is -1 + 5 = 4. For a null id, or an id whose hash is 0, it stays -1
		// and is recomputed on each call, giving -1 each time. This matches equals, which also
		// uses only the id.
		if(this.hashCode == -1)
		{
			if(formComponentId != null)
				this.hashCode += formComponentId.hashCode();
		}

		return this.hashCode;
	}


	/**
	 * For example,
	 * "Form_Select_Properties={FORM_COMPONENT_ID=5,PICK_ADDED_VALUE=null,TEXT=a,TEXT_ALIGN=1}".
	 * Null values print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId()).append(comma);
		sb.append("PICK_ADDED_VALUE").append(equal).append(this.getPickAddedValue()).append(comma);
		sb.append("TEXT").append(equal).append(this.getText()).append(comma);
		sb.append("TEXT_ALIGN").append(equal).append(this.getTextAlign());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(formComponentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(formComponentId);
		}

		if(pickAddedValue == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(pickAddedValue);
		}

		if(text == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded text is longer than 65535
			// bytes.
			out.writeUTF(text);
		}

		if(textAlign == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(textAlign);
		}

	}

	/**
	 * Only the marker 112 counts as absent; any other byte means a value follows. An absent field
	 * keeps its current value, which is null on the instance made by the public no-arg constructor
	 * that Externalizable requires. The cached hash is not written, so it starts at -1 again.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			formComponentId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			pickAddedValue = in.readBoolean();
		}

		if(in.readByte() != 112)
		{
			text = in.readUTF();
		}

		if(in.readByte() != 112)
		{
			textAlign = in.readInt();
		}

	}

	/**
	 * The factories pass the same operator codes that evaluate switches on. Keep both in step when
	 * adding an operator.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 5);
	}

	/**
	 * The list is passed as the value, matching the Collection cast that evaluate makes for code
	 * 8.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Properties","FORM_COMPONENT_ID",formComponentId, 9);
	}

	/**
	 * PICK_ADDED_VALUE has only equality and membership factories, just as evaluate supports only
	 * codes 0, 1, 8 and 9 for it.
	 */
	public static BeanPredicate pickAddedValueEqual(Boolean pickAddedValue)
	{
		return new BeanPredicate("Form_Select_Properties","PICK_ADDED_VALUE",pickAddedValue, 0);
	}

	public static BeanPredicate pickAddedValueIn(List<Boolean> pickAddedValue)
	{
		return new BeanPredicate("Form_Select_Properties","PICK_ADDED_VALUE",pickAddedValue, 8);
	}

	public static BeanPredicate pickAddedValueNotEqual(Boolean pickAddedValue)
	{
		return new BeanPredicate("Form_Select_Properties","PICK_ADDED_VALUE",pickAddedValue, 1);
	}

	public static BeanPredicate pickAddedValueNotIn(List<Boolean> pickAddedValue)
	{
		return new BeanPredicate("Form_Select_Properties","PICK_ADDED_VALUE",pickAddedValue, 9);
	}

	/**
	 * Text-matching factories use codes 10 to 13, which evaluate handles only for the TEXT column.
	 */
	public static BeanPredicate textContains(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 12);
	}

	public static BeanPredicate textEndsWith(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 11);
	}

	public static BeanPredicate textNotContains(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 13);
	}

	public static BeanPredicate textStartsWith(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 10);
	}

	public static BeanPredicate textEqual(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 0);
	}

	public static BeanPredicate textIn(List<String> text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 8);
	}

	public static BeanPredicate textNotEqual(String text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 1);
	}

	public static BeanPredicate textNotIn(List<String> text)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT",text, 9);
	}

	public static BeanPredicate textAlignEqual(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 0);
	}

	public static BeanPredicate textAlignGreaterThanOrEqual(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 4);
	}

	public static BeanPredicate textAlignGreaterThan(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 5);
	}

	public static BeanPredicate textAlignIn(List<Integer> textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 8);
	}

	public static BeanPredicate textAlignLessThanOrEqual(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 6);
	}

	public static BeanPredicate textAlignLessThan(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 7);
	}

	public static BeanPredicate textAlignNotEqual(Integer textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 1);
	}

	public static BeanPredicate textAlignNotIn(List<Integer> textAlign)
	{
		return new BeanPredicate("Form_Select_Properties","TEXT_ALIGN",textAlign, 9);
	}

	/**
	 * Form_Select is the base table and this table is the reference, joined on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };
		Join join = new Join("Form_Select","Form_Select_Properties", baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * Swaps the roles, so this table is the base and Form_Select the reference.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		Join join = new Join("Form_Select_Properties","Form_Select", baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };

		// A null or empty alias gives an unaliased table. Any other alias names the table in the
		// join.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select", baseTableAlias);
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Select_Properties"):new Table("Form_Select_Properties", refTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		// In the reversed form, refTableAlias applies to Form_Select and baseTableAlias to
		// Form_Select_Properties, the opposite of the non-reversed method.
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select", refTableAlias);
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Select_Properties"):new Table("Form_Select_Properties", baseTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);

		return join;
	}

}
