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

import java.io.ByteArrayInputStream;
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
 * <p>The bean class for the table <code>Plain_Text</code></p>
 * <br>Primary keys for this table are 
 *<br>"FORM_COMPONENT_ID"<br>
 */
public  class Plain_Text  implements Entity, Externalizable
{
	/**
	 * <p>Serial Version UID for this class which is a constant</p>
	 */
	static final long serialVersionUID = -1342640842L;
	/**
	 * Holds -1 until hashCode() first runs, and stays -1 while formComponentId is null.
	 */
	private int hashCode = -1 ;
	private EntityDataSet parentDataSet ;
	

    /**
     * <p>Constructor for creating standalone object Plain_Text()
     * </p>
     */
	public Plain_Text ()
	{
		this.hashCode = -1 ;
	}
	
	/**
     * <p>Constructor to create Plain_Text() object and associate this bean to its {@link EntityDataSet}
     * </p> 
     */
	public Plain_Text(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1 ;
	}
	
	/**
     * <p>Constructor to create Plain_Text() object and copies the passed copyObject attributes to this bean Plain_Text() associate this bean to its {@link EntityDataSet}
     * </p> 
     */
	public Plain_Text(EntityDataSet parentDataSet, Plain_Text copyObject)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1 ;
			  
		 formComponentId = copyObject.getFormComponentId()  ;
		 textValue = copyObject.getTextValue()  ;
	}
	
	/**
	 * returns a copy of this bean with the passed parentDataSet
	 * 
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy has its own hashCode cache and no related Form_Component bean.
		return new Plain_Text( parentDataSet, this);
	}
	
	/**
	 * returns the name of the table in database for this Bean.
	 * 
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Plain_Text";
	}
	
	/**
	 * returns the {@link EntityDataSet} to which this bean is associated.
	 * 
	 */
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * sets the passed {@link EntityDataSet} as the parent to this bean.
	 * 
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * returns the {@link EntityKey} for the primary key fields in this bean
	 * 
	 */
	@Override
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		// A null key still yields an EntityKey, wrapping null.
		Object pkValue = formComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * returns {@link Row} object with the primary key fields in this bean
	 * 
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row=new Row("Plain_Text");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}
	
	/** returns the {@link Criteria} that can be used to select the bean from the database.
	 * 
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
			Column FORM_COMPONENT_IDColumn = new Column("Plain_Text", "FORM_COMPONENT_ID");
			pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, (Object) formComponentId, 0);
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails() hands out this same array, so a caller changing its entries also
	 * changes what isPrimaryKey() accepts.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	
	private Long formComponentId;
	private ByteArrayInputStream textValue;
	private Form_Component formComponentIdBean;

	
	/** gives the primary key field detail for this bean
	 * 
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * returns <code>true</code> if all the passed column names are primary key columns of this bean
	 * 
	 */
	public static boolean isPrimaryKey(String... cols)
	{
		// An empty argument list returns true, since there is no column to reject.
		boolean isPKColumn = true;
		for(int i=0; i < cols.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,cols[i]))
			{
				isPKColumn = false;
				break;
			}
		}
		return isPKColumn;
	}
	
	/** gets the attribute value of the field passed in this <code>Bean</code>
	 * 
	 */
	@Override
	public Object get(String fieldName)
	{
		// Accepts the database column names, not the Java field names. Any other name returns
		// null.
		if ("FORM_COMPONENT_ID".equals(fieldName))
		{
			return getFormComponentId();
		}
		else if ("TEXT_VALUE".equals(fieldName))
		{
			return getTextValue();
		}
		return null;
	}
	
	/**  sets the value to the <code>Long</code> attribute <code>formComponentId</code> in this bean
	 * 
	 */
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	/** gets the <code>formComponentId</code>
	 * 
	 */
	public Long getFormComponentId()
	{
		return formComponentId;
	}
	
	/**  sets the value to the <code>ByteArrayInputStream</code> attribute <code>textValue</code> in this bean
	 * 
	 */
	public void setTextValue(ByteArrayInputStream textValue)
	{
		this.textValue = textValue;
	}
	/** gets the <code>textValue</code>
	 * 
	 */
	public ByteArrayInputStream getTextValue()
	{
		return textValue;
	}
	
	/** sets the value to the <code>Form_Component</code> attribute <code>formComponentIdBean</code> in this bean 
	 * 
	 */
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	/**
	 *
	 * gets the <code>formComponentIdBean</code> in this bean
	 * 
	 */
	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	
	public static Predicate getPKPredicate(Long formComponentId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches exactly when
		// formComponentIdEqual(formComponentId) matches.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	
	/**
	 * sets the attributes of this bean from the passed {@link Row}
	 * 
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged. A row from another table is rejected before any
		// field is set.
		if(row == null)
		{
			return;
		}
		if( !row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten, with null where the row holds none. A value of another type
		// fails the cast with ClassCastException.
		setFormComponentId( (Long) row.get("FORM_COMPONENT_ID"));
		setTextValue( (ByteArrayInputStream) row.get("TEXT_VALUE"));
	}
	
	/**
	 * sets the attributes of this bean from the column values present in the passed {@link EntityRow}
	 * 
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Position 0 is FORM_COMPONENT_ID and position 1 is TEXT_VALUE. For a partial row, only
		// the columns present are set and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			setFormComponentId((Long) row.get(0));
			setTextValue((ByteArrayInputStream) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFormComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTextValue((ByteArrayInputStream) row.get(1));
			}
		}
	}
	
	/**
	 * sets the parent tables fields to this bean
	 * 
	 */
	@Override
	public void updateRelations()
	{
		Form_Component formPlainTextFkEntity = null;

		// parentDataSet must be set whenever formComponentId is non-null, because the lookup goes
		// through it.
		if(formComponentId != null)
		{
			// A key lookup is used when FORM_COMPONENT_ID is Form_Component's primary key.
			// Otherwise the parent is found by matching the predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID") )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
				formPlainTextFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate formPlainTextFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formPlainTextFkEntity = (Form_Component) parentDataSet.getEntity( formPlainTextFkPredicate);
			}
		}
		
		// If no parent is found, formComponentIdBean and the relation index keep whatever they
		// held before.
		if(formPlainTextFkEntity != null)
		{
			setFormComponentIdBean(formPlainTextFkEntity);
			parentDataSet.updateRelationIndex(formPlainTextFkEntity , this, "FORM_COMPONENT_ID");
		}
	}
	
	/**
	 * The rd codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 4 to 7 need a Long and 8 and 9
	 * need a Collection, or the cast throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String fieldName, Object fieldValue, int rd)
	{
		if ("FORM_COMPONENT_ID".equals(fieldName))
		{
			switch(rd)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),  fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),  fieldValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) fieldValue);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(), (Collection) fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) fieldValue);
				default:
					return false;
			}
		}
		else if ("TEXT_VALUE".equals(fieldName))
		{
			// TEXT_VALUE supports only equality and membership codes. Any ordering code evaluates
			// to false.
			switch(rd)
			{
				case 0:
					return BeanPredicateUtil.equal(getTextValue(),  fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(getTextValue(),  fieldValue);
				case 8:
					return BeanPredicateUtil.in(getTextValue(), (Collection) fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(getTextValue(), (Collection) fieldValue);
				default:
					return false;
			}
		}
		// An unknown field name never matches.
		return false;
	}
	
	/**
	 * returns <code>true</code> if the passed object has the same primary key value as this bean else returns <code>false</code>
	 * 
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null) 
		{
			return false;
        }
		if (this == object) 
		{
            return true;
        }
		
		if(!(object instanceof Plain_Text))
		{
			return false;
		}
		
		Plain_Text passedPlain_Text = (Plain_Text) object;
		// Two beans whose keys are both null count as equal. TEXT_VALUE and the parent data set
		// play no part.
		boolean isPassedFormComponentIdNull = passedPlain_Text.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		
		if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if( !passedPlain_Text.getFormComponentId().equals(formComponentId) )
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
	 * gets the hashCode for this bean, computed from its primary key
	 * 
	 */
	@Override
	public int hashCode()
	{
		// The value is computed once and cached. It starts from -1, so a key whose Long hash is 5
		// gives 4. While the key is null, nothing is added and -1 is returned.
		if(hashCode == -1 )
		{
			if(formComponentId != null) 
            { 
                hashCode += formComponentId.hashCode(); 
            }
		}
		return hashCode;
	}
	
	/**
	 * gets the <code>String</code> representation of this bean
	 * 
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ","; 
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("TEXT_VALUE");
		sb.append(equal);
		sb.append(this.getTextValue());
		sb.append("}");
		return sb.toString();
	}
	
	// Each attribute is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order and markers must match readExternal exactly. Each field is one marker byte,
		// followed by the value only when the marker is 's'.
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The Long is unboxed here and written as 8 raw bytes.
			out.writeLong(formComponentId);
		}

		if(textValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream textValueBais = textValue;
			// available() counts only the bytes from the current position onward. For a 10-byte
			// stream with 3 already read, only the last 7 are written.
			byte[] textValueBytes = new byte[textValueBais.available()];
			// read the content without moving the stream position
			textValueBais.mark(0);
			textValueBais.read(textValueBytes, 0, textValueBytes.length);
			textValueBais.reset();
			// Written as a serialized byte array, so readExternal must read it with readObject.
			out.writeObject(textValueBytes);
		}
	}

	/**
	 * Runs on an instance made by the no-argument constructor, so parentDataSet stays null and
	 * related beans are unset until reattached.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value.
		if(in.readByte() != 'p')
		{
			formComponentId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			byte[] textValueBytes = (byte[]) in.readObject();
			// The rebuilt stream holds only the bytes that were written, positioned at their
			// start.
			textValue = new ByteArrayInputStream(textValueBytes);
		}
	}
	
	
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> equals to the the passed value</p>
	 * <p>Value Equal to passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdEqual(Long value)
	{
		// The last argument is the comparison code that evaluate() switches on.
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 0);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> is greater than or equal to the the passed value</p>
	 * <p>Value Greater than or Equal to passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 4);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> is greater than the the passed value</p>
	 * <p>Value Greater than passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdGreaterThan(Long value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 5);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> exists in the passed list</p>
	 * <p>For a list [2,4,6] values will be 2,4 and 6 <p>
	 * <p>Values In passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdIn(List<Long> value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 8);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> is lesser than or equal to the the passed value</p>
	 * <p>Value Lesser than or Equal to passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 6);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> is lesser than the the passed value</p>
	 * <p>Value Lesser than passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdLessThan(Long value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 7);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> does not equal the the passed value</p>
	 * <p>Value NotEqual to passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdNotEqual(Long value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 1);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>Long</code> attribute <code>formComponentId</code> does not contain any of the values in the passed list</p>
	 * <p>For a list [1,3,5] value other than 1,3 and 5 will result in true<p>
	 * <p>Values NotIn passed formComponentId</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate formComponentIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Plain_Text", "FORM_COMPONENT_ID", value, 9);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>ByteArrayInputStream</code> attribute <code>textValue</code> equals to the the passed value</p>
	 * <p>Value Equal to passed textValue</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate textValueEqual(ByteArrayInputStream value)
	{
		return new BeanPredicate("Plain_Text", "TEXT_VALUE", value, 0);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>ByteArrayInputStream</code> attribute <code>textValue</code> exists in the passed list</p>
	 * <p> list is a list of <code>ByteArrayInputStream</code> values.</p><p>Values In passed textValue</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate textValueIn(List<ByteArrayInputStream> value)
	{
		return new BeanPredicate("Plain_Text", "TEXT_VALUE", value, 8);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>ByteArrayInputStream</code> attribute <code>textValue</code> does not equal the the passed value</p>
	 * <p>Value NotEqual to passed textValue</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate textValueNotEqual(ByteArrayInputStream value)
	{
		return new BeanPredicate("Plain_Text", "TEXT_VALUE", value, 1);
	}
	/**
	 * <p>BeanPredicate for checking whether the <code>ByteArrayInputStream</code> attribute <code>textValue</code> does not contain any of the values in the passed list</p>
	 * <p> list is a list of <code>ByteArrayInputStream</code> values.</p><p>Values NotIn passed textValue</p>
	 * <p> Field Name : Entity Name</p>
	 * <pre>
	 * AppCreator : Plain_Text  
	 * </pre>
	 *
	 */
	public static BeanPredicate textValueNotIn(List<ByteArrayInputStream> value)
	{
		return new BeanPredicate("Plain_Text", "TEXT_VALUE", value, 9);
	}

	/**
	 * returns a join representing a relation between tables Form_Component and Plain_Text which is defined on <b>FORM_COMPONENT_ID </b> columns of the tables
	 * 
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		// Form_Component is the base table and Plain_Text the referenced table, joined column to
		// column on FORM_COMPONENT_ID.
		String baseTableColumnNames[] = { "FORM_COMPONENT_ID" };
		String refTableColumnNames[] = { "FORM_COMPONENT_ID" };
		Join joinObject = new Join("Form_Component", "Plain_Text", baseTableColumnNames, refTableColumnNames, joinType);
		return  joinObject;
	}
	/**
	 * returns a join representing a relation between tables Plain_Text and Form_Component which is defined on <b>FORM_COMPONENT_ID </b> columns of the tables
	 * 
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String refTableColumnNames[] = { "FORM_COMPONENT_ID" };
		String baseTableColumnNames[] = { "FORM_COMPONENT_ID" };
		// The same column pair as above, with the two tables' roles swapped.
		Join joinObject = new Join("Plain_Text", "Form_Component", baseTableColumnNames, refTableColumnNames, joinType);
		return  joinObject;
	}

	/**
	 * returns a join representing a relation between tables Form_Component and Plain_Text which is defined on <b>FORM_COMPONENT_ID </b> columns of the tables
	 * 
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseVarName, String refVarName)
	{
		String baseTableColumnNames[] = { "FORM_COMPONENT_ID" };
		String refTableColumnNames[] = { "FORM_COMPONENT_ID" };
		Table baseTableObj=null;
		// A null or empty alias gives the plain, unaliased table.
		if(baseVarName!=null&&!baseVarName.isEmpty())
		{
			baseTableObj = new Table("Form_Component", baseVarName);
		}
		else
		{
			baseTableObj = new Table("Form_Component");
		}
		Table refTableObj=null;
		if(refVarName!=null&&!refVarName.isEmpty())
		{
			refTableObj = new Table("Plain_Text", refVarName);
		}
		else
		{
			refTableObj = new Table("Plain_Text");
		}
		Join joinObject = new Join( baseTableObj, refTableObj, baseTableColumnNames, refTableColumnNames, joinType);
		return  joinObject;
	}
	/**
	 * returns a join representing a relation between tables Plain_Text and Form_Component which is defined on <b>FORM_COMPONENT_ID </b> columns of the tables
	 * 
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseVarName, String refVarName)
	{
		String refTableColumnNames[] = { "FORM_COMPONENT_ID" };
		String baseTableColumnNames[] = { "FORM_COMPONENT_ID" };
		
		Table refTableObj=null;
		if(refVarName!=null&&!refVarName.isEmpty())
		{ 
			refTableObj = new Table("Form_Component", refVarName);
		}
		else
		{
			refTableObj = new Table("Form_Component");
		}
		Table baseTableObj=null;
		if(baseVarName!=null&&!baseVarName.isEmpty())
		{
			baseTableObj = new Table("Plain_Text", baseVarName);
		}
		else
		{
			baseTableObj = new Table("Plain_Text");
		}
		Join joinObject = new Join(baseTableObj, refTableObj, baseTableColumnNames, refTableColumnNames, joinType);
		return joinObject;
	}

}
