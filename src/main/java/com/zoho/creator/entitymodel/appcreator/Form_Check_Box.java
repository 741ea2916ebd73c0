package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bean for the Form_Check_Box table, keyed by FORM_COMPONENT_ID, with an optional link to
 * its Form_Component.
 */
public class Form_Check_Box implements Entity, Externalizable
{
	
	/**
	 * Generated serialVersionUID.
	 */
	static final long serialVersionUID = 1133950125L;
	
	/**
	 * The Hashcode of the entity.
	 */
	private int hashCode = -1;
	
	/**
	 * The reference to the parent EntityDataSet.
	 */
	
	private EntityDataSet parentDataSet;
	
	/**
	 * The default constructor.
	 */
	public Form_Check_Box()
	{
		hashCode = -1;
	}
	
	/**
	 * Constructs a instance of Form_Check_Box with the specified EntityDataSet to which it belongs to.
	 * @param parentDataSet the dataset to which the Form_Check_Box belongs.
	 */
	public Form_Check_Box(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Constructs a instance of Form_Check_Box with the given properties and will be associated to the specified EntityDataSet.
	 * @param parentDataSet the dataset to which the Form_Check_Box belongs.
	 * @param form_Check_Box the Form_Check_Box object that has all the properties to be set.
	 */
	public Form_Check_Box(EntityDataSet parentDataSet,Form_Check_Box form_Check_Box)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	// Only column values are copied. formComponentIdBean stays null on the copy until it is set
	// again, for example by updateRelations.
	this.formComponentId = form_Check_Box.getFormComponentId();
	this.isChecked = form_Check_Box.getIsChecked();
	}
	
	/**
	 * The primary key class for FORM_CHECK_BOX table.
	 */
	public static class FormCheckBoxEntityKey implements Entity.EntityKey
	{
	/**
	 * The hashcode of the entity.
	 */
	private final int hashCode;
	
	private final long formComponentId;
	
	/**
	 * Constructs the EntityKey object with given column values.
	 * @param formComponentId The value of formComponentId.
	 */
	public FormCheckBoxEntityKey(long formComponentId)
	{
		this.formComponentId = formComponentId;
		// The hash is precomputed because the field is final. For formComponentId 5 this is 5,
		// while the entity's own hashCode is 4, so an entity and its key always hash one apart.
		this.hashCode = Long.hashCode(formComponentId);
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(this == object)
		{
			return true;
		}
		// This uses getClass rather than instanceof, so a subclass key never equals this one.
		if((object == null) || (getClass() != object.getClass()))
		{
			return false;
		}
		FormCheckBoxEntityKey passedEntityKey = (FormCheckBoxEntityKey)object;
	if(this.formComponentId != passedEntityKey.formComponentId)
	{
		return false;
	}
		return true;
	}
	@Override
	public int hashCode()
	{
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// For formComponentId 5 this gives [5].
		return "[" + this.formComponentId + "]";
	}
}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Form_Check_Box(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Check_Box";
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
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so formComponentId must be set here. A null
		// value throws NullPointerException on unboxing.
		FormCheckBoxEntityKey formCheckBoxEntityKeyObj =  new FormCheckBoxEntityKey(this.formComponentId);
		return formCheckBoxEntityKeyObj;
	}
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Form_Check_Box");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
	Column FORM_COMPONENT_IDColumn = new Column("Form_Check_Box" , "FORM_COMPONENT_ID");
	// Operator 0 is the equality code, as in formComponentIdEqual.
	pkCriteria = new Criteria(FORM_COMPONENT_IDColumn , this.formComponentId,0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	
	private Long formComponentId;
	
	private Boolean isChecked;
	/**
	 * Holds the reference to the entity bean with the configured name.
	 */
	private Form_Component formComponentIdBean;
	
	/**
	 * The method which return the list of column names which are used as primary keys for the specified entity.
	 * @return String[] The array containing the column names of the primary key.
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, and isPrimaryKey reads the same array, so callers
		// must not change its entries.
		return pkColumns;
	}
	
	/**
	 * The method to check whether the columns passed as the arguments represents the primary key of this entity.
	 * @param columnName...
	 * @return boolean indicating whether the passed columns represents a primary key or not.
	 */
	public static boolean isPrimaryKey(String...columnName)
	{
		// Each name must be a key column. With no arguments the loop does not run and the result
		// is true. Repeats pass, so ("FORM_COMPONENT_ID", "FORM_COMPONENT_ID") returns true.
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Method to get the value in a column name.
	 */
	@Override
	public Object get(String columnName)
	{
		if(("FORM_COMPONENT_ID".equals(columnName)))
		{
			return getFormComponentId();
		}
		else if(("IS_CHECKED".equals(columnName)))
		{
			return getIsChecked();
		}
		return null;
	}
	
	/**
	 * Sets the Long for the formComponentId.
	 * @param formComponentId the formComponentId value.
	 */
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	
	/**
	 * Gets the Long associated with the formComponentId.
	 * @return Long the formComponentId value.
	 */
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	
	/**
	 * Sets the Boolean for the isChecked.
	 * @param isChecked the isChecked value.
	 */
	public void setIsChecked(Boolean isChecked)
	{
		this.isChecked = isChecked;
	}
	
	/**
	 * Gets the Boolean associated with the isChecked.
	 * @return Boolean the isChecked value.
	 */
	public Boolean getIsChecked()
	{
		return this.isChecked;
	}
	
	/**
	 * Sets the reference to the Entity Bean which has to be associated with this Entity().
	 * @param formComponentIdBean the Entity Bean that has to be set.
	 */
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	
	/**
	 * Gets the reference to the Entity Bean which is associated with this Entity().
	 * @return Form_Component the Entity Bean.
	 */
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	/**
	 * Gets Predicate object where the conditions formed out on the primary keys
	 * @param formComponentId
	 * @return PkPredicate
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		// The key predicates are ANDed. There is one key column, so the array has one entry.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	/**
	 * Updates the properties of an instance of Form_Check_Box with the values present in the Row object.
	 * @param row the Row object that contains the new values for the properties.
	 * @throws IllegalArgumentException if the table name of the Row doesn't match.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the instance unchanged.
		if(row == null)
		{
			return;
		}
		// The table name is compared exactly, case included, with "Form_Check_Box".
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast directly, so a column holding another type throws ClassCastException.
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setIsChecked((Boolean)row.get("IS_CHECKED"));
	}
	
	/**
	 * Updates the properties of an instance of Form_Check_Box with the values present in the EntityRow object.
	 * @param row the EntityRow object that contains the new values for the properties.
	 * @throws IllegalArgumentException if the table name of the Row doesn't match.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 follow the column order FORM_COMPONENT_ID, IS_CHECKED. For a partial
		// row only the columns present are set, and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			setFormComponentId((Long)row.get(0));
			setIsChecked((Boolean)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFormComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setIsChecked((Boolean)row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations()	
	{
		Form_Component formCheckBoxFkEntity = null;
		// Without an id no lookup is made. When no Form_Component matches, the current bean
		// reference is left unchanged. parentDataSet must be set before this runs whenever the id
		// is non-null.
		if(this.formComponentId != null)
		{
			// When FORM_COMPONENT_ID is the key of Form_Component, the entity is fetched by key.
			// Otherwise it is found by a predicate match over the dataset.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				formCheckBoxFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formCheckBoxFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
				formCheckBoxFkEntity = (Form_Component)parentDataSet.getEntity(formCheckBoxFkPredicate);
			}
		}
		if(formCheckBoxFkEntity != null)
		{
			this.setFormComponentIdBean(formCheckBoxFkEntity);
		parentDataSet.updateRelationIndex(formCheckBoxFkEntity, this, "FORM_COMPONENT_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(("FORM_COMPONENT_ID".equals(columnName)))
		{
			// Operator codes match those used by the predicate factories below: 0 equal, 1 not
			// equal, 4 to 7 the range comparisons, 8 in and 9 not in. Range operands must be Long
			// and in/not-in operands a Collection, or the cast fails.
			switch(operator)
			{
				case 0:
					 return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(java.util.Collection)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				default:
					return false;
			}
		}
		else if(("IS_CHECKED".equals(columnName)))
		{
			// Only equality and membership are supported for IS_CHECKED. Range operators fall to
			// default and give false.
			switch(operator)
			{
				case 0:
					 return BeanPredicateUtil.equal(getIsChecked(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsChecked(),value);
				case 8:
					return BeanPredicateUtil.in(getIsChecked(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsChecked(),(java.util.Collection)value);
				default:
					return false;
			}
		}
		// An unknown column name never matches.
		return false;
	}
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Form_Check_Box))
		{
			return false;
		}
		// Two instances are equal when their formComponentId values are equal or both null.
		// isChecked and the parent dataset take no part.
		Form_Check_Box passedForm_Check_Box = (Form_Check_Box)object;
	
		boolean isPassedFormComponentIdNull = passedForm_Check_Box.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedForm_Check_Box.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		// The hash is computed lazily from formComponentId alone, which matches equals, and is
		// kept once it differs from -1. The sum starts from -1. For formComponentId 5 the result
		// is -1 + 5 = 4. For a null id, or id 0, it stays -1 and is recomputed on each call with
		// the same result.
		if(hashCode == -1)
		{
		if(formComponentId != null)
		{
			hashCode += formComponentId.hashCode();
		}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		// Output looks like Form_Check_Box={FORM_COMPONENT_ID=5,IS_CHECKED=true}, and null fields
		// print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
	
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
	
		sb.append("IS_CHECKED");
		sb.append(equal);
		sb.append(getIsChecked());
	
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the content of the Form_Check_Box into the ObjectOutput stream.
	 * @param objOut the ObjectOutput stream.
	 */
	@Override
	public void writeExternal(ObjectOutput objOut) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the order formComponentId then isChecked. readExternal must read them in the same order.
		if(this.formComponentId == null)
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s');
			objOut.writeLong(this.formComponentId);
		}
		if(this.isChecked == null)
		{
			objOut.writeByte('p');
		}
		else
		{
			objOut.writeByte('s');
			objOut.writeBoolean(this.isChecked);
		}
	}
	
	/**
	 * Reads the content of the Form_Check_Box from the ObjectInput stream.
	 * @param objIn the ObjectInput stream.
	 */
	@Override
	public void readExternal(ObjectInput objIn) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows. A null marker leaves the field as it
		// is, which is null on an instance made through the public no-arg constructor. The parent
		// dataset, the bean reference and the cached hash are not in the stream.
		if(objIn.readByte() != 'p')
		{
			this.formComponentId = objIn.readLong();
		}
		if(objIn.readByte() != 'p')
		{
			this.isChecked = objIn.readBoolean();
		}
	}
	
	/**
	 * Forms a EQUAL predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,0);
	}
	
	/**
	 * Forms a GREATER_THAN OR EQUAL predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,4);
	}
	
	/**
	 * Forms a GREATER_THAN predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,5);
	}
	
	/**
	 * Forms a IN predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,8);
	}
	
	/**
	 * Forms a LESS_THAN OR EQUAL predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,6);
	}
	
	/**
	 * Forms a LESS_THAN predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,7);
	}
	
	/**
	 * Forms a NOT_EQUAL predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,1);
	}
	
	/**
	 * Forms a NOT_IN predicate for the formComponentId.
	 * @param formComponentId to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "FORM_COMPONENT_ID",formComponentId,9);
	}
	
	/**
	 * Forms a EQUAL predicate for the isChecked.
	 * @param isChecked to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isCheckedEqual(Boolean isChecked)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "IS_CHECKED",isChecked,0);
	}
	
	/**
	 * Forms a IN predicate for the isChecked.
	 * @param isChecked to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isCheckedIn(List<Boolean> isChecked)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "IS_CHECKED",isChecked,8);
	}
	
	/**
	 * Forms a NOT_EQUAL predicate for the isChecked.
	 * @param isChecked to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isCheckedNotEqual(Boolean isChecked)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "IS_CHECKED",isChecked,1);
	}
	
	/**
	 * Forms a NOT_IN predicate for the isChecked.
	 * @param isChecked to be used in the predicate.
	 * @return BeanPredicate a BeanPredicate object for the Form_Check_Box.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isCheckedNotIn(List<Boolean> isChecked)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Check_Box", "IS_CHECKED",isChecked,9);
	}
	
	/**
	 * The method to get the join between FORM_COMPONENT and FORM_CHECK_BOX entities.
	 * @return com.adventnet.ds.query.Join the join between the Entities specified.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// Form_Component is the base and Form_Check_Box the referencing table, both joined on
		// FORM_COMPONENT_ID. The reversed form swaps them.
		return new com.adventnet.ds.query.Join("Form_Component","Form_Check_Box",baseColumns,refColumns,joinType);
	}
	
	/**
	 * The method to get the join between FORM_CHECK_BOX and FORM_COMPONENT entities.
	 * @return com.adventnet.ds.query.Join the join between the Entities specified.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Check_Box","Form_Component",baseColumns,refColumns,joinType);
	}
	
	/**
	 * The method to get the join between FORM_COMPONENT and FORM_CHECK_BOX entities.
	 * @return com.adventnet.ds.query.Join the join between the Entities specified.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		// A null or empty alias gives the table under its own name.
		if((baseTableAlias!=null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Component",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Component");
		}
		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias!=null) && (!refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("Form_Check_Box",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_Check_Box");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The method to get the join between FORM_CHECK_BOX and FORM_COMPONENT entities.
	 * @return com.adventnet.ds.query.Join the join between the Entities specified.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// Here Form_Check_Box is the base table, so baseTableAlias applies to Form_Check_Box and
		// refTableAlias to Form_Component.
		com.adventnet.ds.query.Table refTable = null;
		if((refTableAlias!=null) && (!refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("Form_Component",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Form_Component");
		}
		com.adventnet.ds.query.Table baseTable = null;
		if((baseTableAlias!=null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Check_Box",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Form_Check_Box");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	
}
