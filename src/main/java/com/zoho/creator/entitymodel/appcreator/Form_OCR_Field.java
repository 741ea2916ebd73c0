/*
 * Holds one row of the Form_OCR_Field table as a bean with two Long columns, FORM_COMPONENT_ID
 * (the primary key) and ZIA_OCR_FIELD_ID. Column values arrive through the update methods from a
 * Row or an EntityRow. updateRelations then uses those values to find the matching Zia_Field and
 * Zia_OCR_Field objects in the shared parent EntityDataSet. evaluate tests a column against a
 * value using the same operator codes that the static BeanPredicate factories pass in.
 * Externalizable support writes each column behind a marker byte. The static Join builders link
 * this table to the two tables it refers to.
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

public class Form_OCR_Field implements Entity, Externalizable
{
	// Generated serialVersionUID
	static final long serialVersionUID = 1028803890L;

	// Parent data set of an entity
	private EntityDataSet parentDataSet;

	// The hash code of an entity.
	private int hashCode = -1;

	public Form_OCR_Field()
	{

	}

	public Form_OCR_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Used for creating a new {@link Form_OCR_Field} object
	 * from an existing {@link Form_OCR_Field} object.
	 * @param parentDataSet - The {@link EntityDataSet} into which the {@link Form_OCR_Field} object created must be added.
	 * @param form_OCR_Field - The existing {@link Form_OCR_Field} object that needs to be copied.
	 */
	public Form_OCR_Field(EntityDataSet parentDataSet,Form_OCR_Field form_OCR_Field)
	{
		// The copy starts with an uncomputed hash and copies only the two column values; the
		// related beans stay null until updateRelations runs against the new data set.
		hashCode = -1;
		this.parentDataSet = parentDataSet;
		setFormComponentId(form_OCR_Field.getFormComponentId());
		setZiaOcrFieldId(form_OCR_Field.getZiaOcrFieldId());

	}
	/**
	 * Entity Key for the {@link Form_OCR_Field} Entity
	 */
	public static class FormOCRFieldEntityKey implements EntityKey
	{
		/**
		 * Computed once in the constructor, since the key is immutable.
		 */
		private final int hashCode;
		private final long formComponentId;

		public FormOCRFieldEntityKey(long formComponentId)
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
			// Requires the exact same class, so a subclass key never equals this one, even with
			// the same id.
			if (( object == null ) || ( getClass() != object.getClass() ))
			{
				return false;
			}
			FormOCRFieldEntityKey passedEntityKey = (FormOCRFieldEntityKey) object;
			if(this.formComponentId != passedEntityKey.formComponentId)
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
			// For id 10 this yields "[10]".
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(formComponentId);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Used for getting a new copy of the {@link Form_OCR_Field} object from an existing object.
	 * @param parentDataSet - The {@link EntityDataSet} into which the {@link Form_OCR_Field} object created must be added.
	 * @return {@link #Form_OCR_Field(EntityDataSet, Form_OCR_Field)}
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_OCR_Field(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_OCR_Field";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long, so a key can only be made once
	 * formComponentId is set; a null id throws NullPointerException here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FormOCRFieldEntityKey(formComponentId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Form_OCR_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);
		
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_OCR_Field","FORM_COMPONENT_ID");
		// Comparator 0 is the same code that formComponentIdEqual passes and that evaluate treats
		// as equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, (Object) formComponentId, 0);
		return pkCriteria;
	}

	private static String[] pkFields = {"FORM_COMPONENT_ID"};

	// Fields of an entity

	private Long formComponentId;
	private Long ziaOcrFieldId;

	// Fields which relate two entities

	private Zia_Field formComponentIdBean;
	private Zia_OCR_Field ziaOcrFieldIdBean;

	// Getters to retrieve Primary Key Definition
	public static String[] getPKColumnDetails()
	{
		return pkFields;
	}
	/**
	 * Returns true only if every name given is in pkFields. For example, ("FORM_COMPONENT_ID")
	 * gives true and ("FORM_COMPONENT_ID", "ZIA_OCR_FIELD_ID") gives false. A call with no
	 * arguments gives true.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for( int i = 0 ; i < args.length ; i++ )
		{
			if( !ArrayUtils.contains(pkFields,args[i]) )
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String fieldName)
	{
		if("FORM_COMPONENT_ID".equals(fieldName))
		{
			return getFormComponentId();
		}
		else if("ZIA_OCR_FIELD_ID".equals(fieldName))
		{
			return getZiaOcrFieldId();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setZiaOcrFieldId(Long ziaOcrFieldId)
	{
		this.ziaOcrFieldId = ziaOcrFieldId;
	}

	public Long getZiaOcrFieldId()
	{
		return ziaOcrFieldId;
	}

	public void setFormComponentIdBean(Zia_Field formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	
	public Zia_Field getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	public void setZiaOcrFieldIdBean(Zia_OCR_Field ziaOcrFieldIdBean)
	{
		this.ziaOcrFieldIdBean = ziaOcrFieldIdBean;
	}
	
	public Zia_OCR_Field getZiaOcrFieldIdBean()
	{
		return ziaOcrFieldIdBean;
	}
	

	public static Predicate getPKPredicate(Long formComponentId)
	{
		// The single equality is wrapped in allPredicate, so the result has the same shape as a
		// key predicate built from several columns.
		return PredicateUtils.allPredicate(new Predicate[]{Form_OCR_Field.formComponentIdEqual(formComponentId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so the
	 * bean is never half-filled from the wrong table.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten from the row, and each cast assumes the row holds Long
		// values.
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setZiaOcrFieldId((Long)row.get("ZIA_OCR_FIELD_ID"));

	}

	/**
	 * Reads columns by position: index 0 is FORM_COMPONENT_ID and index 1 is ZIA_OCR_FIELD_ID.
	 * That order must match the EntityRow layout for this table.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				
				setFormComponentId((Long)row.get(0));
				setZiaOcrFieldId((Long)row.get(1));
			}
			else
			{
				
				// A partial row changes only the columns it carries and keeps the current value of
				// each absent column.
				if (row.isColumnValuePresent(0))
				{
					setFormComponentId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setZiaOcrFieldId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * Must run after the column values are set and with a non-null parentDataSet whenever an id is
	 * present. A bean is set only when a match is found, and a bean set earlier is left in place
	 * when no match turns up.
	 */
	public void updateRelations()
	{
		Zia_Field formOcrFieldFk1Entity = null;
		if(formComponentId != null)
		{
			// If the referred entity's key is this very column, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on the referred
			// entity.
			if(Zia_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Zia_Field.ZiaFieldEntityKey key = new Zia_Field.ZiaFieldEntityKey(formComponentId);
				formOcrFieldFk1Entity = (Zia_Field)parentDataSet.getEntity("Zia_Field",key);
			}
			else
			{
				BeanPredicate formOcrFieldFk1Predicate = Zia_Field.formComponentIdEqual(formComponentId);
				formOcrFieldFk1Entity = (Zia_Field)parentDataSet.getEntity(formOcrFieldFk1Predicate);
			}
		}
		if(formOcrFieldFk1Entity != null)
		{
			setFormComponentIdBean(formOcrFieldFk1Entity);
			// Records this row under the found Zia_Field for the FORM_COMPONENT_ID link, so the
			// data set can find the rows that refer to it.
			parentDataSet.updateRelationIndex(formOcrFieldFk1Entity,this,"FORM_COMPONENT_ID");
		}
		Zia_OCR_Field formOcrFieldFk2Entity = null;
		if(ziaOcrFieldId != null)
		{
			// Same lookup choice as above, for the Zia_OCR_Field link through ZIA_OCR_FIELD_ID.
			if(Zia_OCR_Field.isPrimaryKey("ZIA_OCR_FIELD_ID"))
			{
				Zia_OCR_Field.ZiaOCRFieldEntityKey key = new Zia_OCR_Field.ZiaOCRFieldEntityKey(ziaOcrFieldId);
				formOcrFieldFk2Entity = (Zia_OCR_Field)parentDataSet.getEntity("Zia_OCR_Field",key);
			}
			else
			{
				BeanPredicate formOcrFieldFk2Predicate = Zia_OCR_Field.ziaOcrFieldIdEqual(ziaOcrFieldId);
				formOcrFieldFk2Entity = (Zia_OCR_Field)parentDataSet.getEntity(formOcrFieldFk2Predicate);
			}
		}
		if(formOcrFieldFk2Entity != null)
		{
			setZiaOcrFieldIdBean(formOcrFieldFk2Entity);
			parentDataSet.updateRelationIndex(formOcrFieldFk2Entity,this,"ZIA_OCR_FIELD_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, and 9 not in. Any other code, or an unknown field name, returns false. Codes 4
	 * to 7 cast value to Long, and codes 8 and 9 cast it to Collection.
	 */
	public boolean evaluate(String fieldName, Object value, int operator)
	{
		if("FORM_COMPONENT_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
				default:
					return false;
			}
		}
		if("ZIA_OCR_FIELD_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZiaOcrFieldId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaOcrFieldId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZiaOcrFieldId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZiaOcrFieldId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZiaOcrFieldId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZiaOcrFieldId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getZiaOcrFieldId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZiaOcrFieldId(),(Collection)value);
				default:
					return false;
			}
		}

		return false;
	}
	
	/**
	 * Equality rests on FORM_COMPONENT_ID alone, so ziaOcrFieldId, the beans and the data set are
	 * ignored. Two beans whose ids are both null count as equal.
	 */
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
		if (!(object instanceof Form_OCR_Field))
		{
			return false;
		}
		Form_OCR_Field passedForm_OCR_Field = (Form_OCR_Field)object;
		boolean isPassedFormComponentIdNull = passedForm_OCR_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		// If both ids are non-null, their values decide. Otherwise they are equal only if both are
		// null.
		if( ( !isPassedFormComponentIdNull && !isThisFormComponentIdNull ) )
		{
			if(!passedForm_OCR_Field.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * The sum starts from the -1 sentinel. For id 10, Long.hashCode gives 10, and the cached value
	 * becomes 9. With a null id the result stays -1, so it is recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode != -1)
		{
			return hashCode;
		}
		if(this.formComponentId != null)
		{
			hashCode += this.formComponentId.hashCode();
		}

		return hashCode;
	}

	/**
	 * For example, an id of 10 and a null second column give
	 * "Form_OCR_Field={FORM_COMPONENT_ID=10,ZIA_OCR_FIELD_ID=null}".
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
	
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("ZIA_OCR_FIELD_ID");
		sb.append(equal);
		sb.append(getZiaOcrFieldId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Marker bytes that come before each column in the serialized form and say whether a long
	 * value follows.
	 */
	private static final byte NULL_BYTE = 112;
	private static final byte PRESENT_BYTE = 115;

	/**
	 * Writes FORM_COMPONENT_ID and then ZIA_OCR_FIELD_ID, each as a marker byte plus a long if
	 * present. The parent data set, the beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formComponentId == null)
		{
			out.writeByte(NULL_BYTE);
		}
		else
		{
			out.writeByte(PRESENT_BYTE);
			out.writeLong(formComponentId);
		}
		if(ziaOcrFieldId == null)
		{
			out.writeByte(NULL_BYTE);
		}
		else
		{
			out.writeByte(PRESENT_BYTE);
			out.writeLong(ziaOcrFieldId);
		}
	}

	/**
	 * Reads in the same order as writeExternal. Any byte other than NULL_BYTE counts as present
	 * and is followed by reading a long. For a null marker the field keeps its current value,
	 * which is null on an instance built with the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != NULL_BYTE)
		{
			setFormComponentId(in.readLong());
		}

		if(in.readByte() != NULL_BYTE)
		{
			setZiaOcrFieldId(in.readLong());
		}

	}

	
	/**
	 * Each factory below fixes the table and column name and passes the operator code that
	 * evaluate handles for that comparison.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * The List is passed whole as the value, matching the Collection cast that evaluate uses for
	 * code 8.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,1);
	}

	/**
	 * Code 9, which evaluate handles as not-in over a Collection.
	 */
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_OCR_Field","FORM_COMPONENT_ID",formComponentId,9);
	}

	public static BeanPredicate ziaOcrFieldIdEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,0);
	}

	public static BeanPredicate ziaOcrFieldIdGreaterThanOrEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,4);
	}

	public static BeanPredicate ziaOcrFieldIdGreaterThan(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,5);
	}

	/**
	 * The same in-list form as formComponentIdIn, applied to ZIA_OCR_FIELD_ID.
	 */
	public static BeanPredicate ziaOcrFieldIdIn(List<Long> ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,8);
	}

	public static BeanPredicate ziaOcrFieldIdLessThanOrEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,6);
	}

	public static BeanPredicate ziaOcrFieldIdLessThan(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,7);
	}

	public static BeanPredicate ziaOcrFieldIdNotEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,1);
	}

	public static BeanPredicate ziaOcrFieldIdNotIn(List<Long> ziaOcrFieldId)
	{
		return new BeanPredicate("Form_OCR_Field","ZIA_OCR_FIELD_ID",ziaOcrFieldId,9);
	}

	/**
	 * Zia_Field is the base table and Form_OCR_Field the referred one, joined on columns that
	 * share the name FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String baseTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		String referredTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		return new Join("Zia_Field","Form_OCR_Field",baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}
	/**
	 * Swaps the two tables, so Form_OCR_Field becomes the base. The column arrays are identical,
	 * so only the table order changes.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String referredTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		String baseTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		return new Join("Form_OCR_Field","Zia_Field",baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		String referredTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = ((baseTableAlias!= null) && (!baseTableAlias.isEmpty())) ? new Table("Zia_Field",baseTableAlias) : new Table("Zia_Field");
		Table referredTable = ((referredTableAlias!=null) && (!referredTableAlias.isEmpty())) ? new Table("Form_OCR_Field",referredTableAlias) :  new Table("Form_OCR_Field");

		return new Join(baseTable,referredTable,baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}
	/**
	 * Here referredTableAlias is applied to Zia_Field and baseTableAlias to Form_OCR_Field. The
	 * Join is then built with Form_OCR_Field first, so each alias follows the role that table
	 * plays in the reversed join.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String referredTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		String baseTableColumnForJoin[] = {"FORM_COMPONENT_ID"};
		Table baseTable = ((referredTableAlias!= null) && (!referredTableAlias.isEmpty())) ? new Table("Zia_Field",referredTableAlias) : new Table("Zia_Field");
		Table referredTable = ((baseTableAlias!=null) && (!baseTableAlias.isEmpty())) ? new Table("Form_OCR_Field",baseTableAlias) :  new Table("Form_OCR_Field");

		return new Join(referredTable,baseTable,baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}


	/**
	 * Joins Zia_OCR_Field as base to Form_OCR_Field on ZIA_OCR_FIELD_ID, in the same pattern as
	 * the FORM_COMPONENT_ID joins.
	 */
	public static Join getZiaOcrFieldIdJoin(int joinType)
	{
		String baseTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		String referredTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		return new Join("Zia_OCR_Field","Form_OCR_Field",baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}
	public static Join getReversedZiaOcrFieldIdJoin(int joinType)
	{
		String referredTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		String baseTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		return new Join("Form_OCR_Field","Zia_OCR_Field",baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}

	/**
	 * Same alias rule as before: a null or empty alias leaves that table unaliased.
	 */
	public static Join getZiaOcrFieldIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String baseTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		String referredTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		Table baseTable = ((baseTableAlias!= null) && (!baseTableAlias.isEmpty())) ? new Table("Zia_OCR_Field",baseTableAlias) : new Table("Zia_OCR_Field");
		Table referredTable = ((referredTableAlias!=null) && (!referredTableAlias.isEmpty())) ? new Table("Form_OCR_Field",referredTableAlias) :  new Table("Form_OCR_Field");

		return new Join(baseTable,referredTable,baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}
	/**
	 * As in the reversed FORM_COMPONENT_ID join, baseTableAlias ends up on Form_OCR_Field, which
	 * is passed first as the join's base table.
	 */
	public static Join getReversedZiaOcrFieldIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String referredTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		String baseTableColumnForJoin[] = {"ZIA_OCR_FIELD_ID"};
		Table baseTable = ((referredTableAlias!= null) && (!referredTableAlias.isEmpty())) ? new Table("Zia_OCR_Field",referredTableAlias) : new Table("Zia_OCR_Field");
		Table referredTable = ((baseTableAlias!=null) && (!baseTableAlias.isEmpty())) ? new Table("Form_OCR_Field",baseTableAlias) :  new Table("Form_OCR_Field");

		return new Join(referredTable,baseTable,baseTableColumnForJoin,referredTableColumnForJoin,joinType);
	}

}
