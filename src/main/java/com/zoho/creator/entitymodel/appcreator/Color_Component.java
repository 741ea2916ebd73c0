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
 * BeanClass for the table Color_Component
 */
public class Color_Component implements Entity, Externalizable
{
	static final long serialVersionUID = 442760429L;

	/**
	 * This variable holds the reference to hashCode.
	 */
	private int hashCode = -1;
	/**
	 * Neither the dataset link nor colorIdBean is written by writeExternal. A deserialized entity
	 * has both unset until setParentDataSet and updateRelations are called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * This method creates a new instance of Color_Component.
	 */

	public Color_Component()
	{
		// Since hashcode of already existing object may change, we are initializing hashcode of newly added object to -1
		this.hashCode = -1;
	}
	
	/**
	 * This constructor creates an entity pre-attached to the parentDataSet.
	 */
	public Color_Component(EntityDataSet parentDataSet)
	{
		// Since hashcode of already existing object may change, we are initializing hashcode of newly added object to -1
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	public Color_Component(EntityDataSet parentDataSet, Color_Component colorComponentToBeCopied)
	{
		// Since hashcode of already existing object may change, we are initializing hashcode of newly added object to -1
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// Only the key column is copied. colorIdBean stays null on the copy until its relation is
		// resolved against the new dataset.
		this.colorId = colorComponentToBeCopied.getColorId();
	}
	/**
	 * This nested class represents the primary key values of this table.
	 */
	public static class ColorComponentEntityKey implements EntityKey
	{

		/**
		 * This variable holds the reference to hashCode.
		 */
		private final int hashCode;
		private final long colorId;

		/**
		 * This is the constructor which takes the value of all primary key columns as arguments.
		 */
		public ColorComponentEntityKey(long colorId)
		{
			this.colorId = colorId;
			// Fields are final, so the hash is computed once here; for colorId 5 it is 5.
			this.hashCode = Long.hashCode(colorId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this== object)
			{
				return true;
			}			
			// The exact class is required, so keys of different entity types never match even with
			// the same id value.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			ColorComponentEntityKey passedEntityKey = (ColorComponentEntityKey)object;

			if(colorId != passedEntityKey.colorId)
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
			return "[" + (colorId) + "]";
		}

	}
	
	/**
	 * Provides the copy of the object, attached to the passed parentDataSet.
	 * @return the copied entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Color_Component(parentDataSet, this);
	}	
	

	/**
	 * This method returns the table name of this entity.
	 */
	public String getTableNameInDataBase()
	{
		return "Color_Component";
	}
	/**
	 * Returns the parent dataset to which this entity object is attached to.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * This method sets the parent dataset to this entity object.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method will return the instance of Entity.EntityKey representing the primary key values of this row
	 * @return the instance of Entity.EntityKey representing the primary key values of this row
	 */
	public EntityKey getPrimaryKey() 
	{
		// colorId is unboxed here, so calling this on an entity with a null id throws
		// NullPointerException.
		return new ColorComponentEntityKey(this.colorId);
	}	

	/**
	 * This method returns the adventnet.persistence.Row object with primary key columns populated
	 * @return the Row object with primary key columns populated
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Color_Component");
		row.set("COLOR_ID", this.colorId);
		return row;
	}

	/**
	 * This method puts the primary key values of this entity to the adventnet.ds.query.Criteria and returns the same
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column COLOR_IDColumn = new Column("Color_Component", "COLOR_ID");
		// 0 is the equal comparator
		pkCriteria = new Criteria(COLOR_IDColumn, this.colorId, 0);		
		return pkCriteria;
	}


	/*
	 * The below array holds the list of all primary key columns of this table
	 */
	private static String[] pkColumns = {"COLOR_ID"}; 


	/**
	 * Methods for Column COLOR_ID of type  PRIMARYKEY
	 */


	/*
	 Generated variable for holding the Column value COLOR_ID 
	 */

	private Long colorId;

	/*
	 Generated variable for holding the FK bean colorIdBean 
	 */

	private Customize_Component colorIdBean;



	/*
	 * This method returns the pk column list of this table
	 */	
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, so a caller that alters it also changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/*
	 * This method accepts a variable list of columns and returns true if and only if all supplied column arguments are a part of the pk list
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// An empty argument list returns true.
		for(int index=0; index < columnNames.length; index++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[index]))
			{
				return false;
			}
		}
		return true;
	}

	/*
	 * This method provides support for dynamic retrieval of values from this table
	 * @param columnName the actual name of the column in this table
	 * @returns an Object which is an implementation of  the respective column data type.
	 */
	public Object get(String columnName)
	{
		if("COLOR_ID".equals(columnName))
		{
			return getColorId();	
		}
		return null;
	}



	/**
	 * This method sets the value for the column 
	 * @param colorId
	 */
	public void setColorId(Long colorId)
	{
		this.colorId = colorId;
	}


	/**
	 * This method returns the value of colorId
	 * @return  Long
	 */
	public Long getColorId(){
		return colorId;
	}


	/**
	 * This method sets the value for the column 
	 * @param colorIdBean
	 */
	public void setColorIdBean(Customize_Component colorIdBean) 
	{
		this.colorIdBean = colorIdBean;
	}

	/**
	 * This method returns the value of colorIdBean
	 * @return  Customize_Component
	 */
	public Customize_Component getColorIdBean(){
		return colorIdBean;
	}

	/**
	 * This static method returns the Predicate matching Color_Component rows with the passed primary key values.
	 * @param colorId
	 * @return Predicate on the primary key
	 */
	public static Predicate getPKPredicate(Long colorId)
	{
		// The single condition is wrapped in an all-of predicate, so further key columns would be
		// added to this array.
		Predicate pkPredicate = 
			PredicateUtils.allPredicate(
				new Predicate[]{
						Color_Component.colorIdEqual(colorId)});
		return pkPredicate;
	}


	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		String tokenTableName = row.getOriginalTableName();
		if(!tokenTableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The value must be a Long or null; any other type throws ClassCastException.
		this.setColorId((Long) row.get("COLOR_ID"));
	}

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
		if(row.allColumnValuesPresent())
		{

			// Index 0 is COLOR_ID, the table's only column.
			this.setColorId((Long) row.get(0));
		}
		else
		{
			// With a partial row, an absent column leaves the current colorId untouched instead of
			// setting it to null.
			if(row.isColumnValuePresent(0))
			{
				this.setColorId((Long)row.get(0));
			}
		}

	}
	public void updateRelations()
	{
		Customize_Component colorIdComponent = null;
		if(colorId != null)
		{
			if(Customize_Component.isPrimaryKey("COMPONENT_ID"))
			{
				// colorId is used as the Customize_Component COMPONENT_ID. A direct key lookup is
				// used when that column is the sole key; otherwise a predicate search runs. Both
				// need parentDataSet to be set whenever colorId is non-null.
				Customize_Component.CustomizeComponentEntityKey entityKey = new Customize_Component.CustomizeComponentEntityKey(this.colorId);
				colorIdComponent = (Customize_Component)parentDataSet.getEntity("Customize_Component", entityKey);
			}
			else
			{
				BeanPredicate colorIdPredicate = Customize_Component.componentIdEqual(this.colorId);
				colorIdComponent = (Customize_Component)parentDataSet.getEntity(colorIdPredicate);
			}
		}
		// When no match is found, any previously set colorIdBean is left as it was rather than
		// cleared.
		if(colorIdComponent != null)
		{
			this.setColorIdBean(colorIdComponent);
			parentDataSet.updateRelationIndex(colorIdComponent, this, "COLOR_ID");
		}
	}
	/**
	 * This method compares the value of the given column of this Entity object with the passed value
	 * @param columnName
	 * @param valueToCompare
	 * @param operator
	 */
	public boolean evaluate(String columnName,Object valueToCompare,int operator)
	{
		if("COLOR_ID".equals(columnName))
		{
			// Operators 0 and 1 take any value. 4 to 7 cast to Long and 8 and 9 to Collection, so
			// a value of another type throws ClassCastException. Codes 2, 3 and any other code, or
			// an unknown column, yield false.
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getColorId(),valueToCompare);
			case 1:
				return BeanPredicateUtil.notEqual(this.getColorId(),valueToCompare);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getColorId(), (Long)valueToCompare);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getColorId(), (Long)valueToCompare);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getColorId(), (Long)valueToCompare);
			case 7:
				return BeanPredicateUtil.lessThan(this.getColorId(), (Long)valueToCompare);
			case 8:
				return BeanPredicateUtil.in(this.getColorId(), (Collection)valueToCompare);
			case 9:
				return BeanPredicateUtil.notIn(this.getColorId(), (Collection)valueToCompare);
			}
		}
		return false;

	}



	/**
	 * This method compares the passed bean object with this bean object and returns true if and only if both are same
	 */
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
		// instanceof lets subclasses compare equal here, unlike the key class, which requires the
		// exact class.
		if (!(object instanceof Color_Component))
		{
			return false;
		}
		Color_Component passedColor_Component= (Color_Component)object;		

		/* 
		 * condition to check 'colorId' objects are null, if both are  are not null, then the objects are compared.
		 */
		if (passedColor_Component.getColorId() == null || colorId== null)
		{			
			if(passedColor_Component.getColorId() != colorId)
			{
				return false;
			}			
		}
		else if(!passedColor_Component.getColorId().equals(colorId))
		{
			return false;
		}






		return true;
	}

	/**
	 * This method returns the hashCode of this object
	 */
	@Override
	public int hashCode()
	{
		/*
		 * hashCode variable is initialized with value '-1' in the constructor.
		 * so when this method is called the value is calculated and stored if and only if the value is '-1',
		 */
		if(this.hashCode==-1)
		{
			if(colorId!=null)
			{
				// The cache starts at -1 and adds the id's hash, so colorId 5L caches 4. With a
				// null colorId the result stays -1 and is recomputed each call. Once cached, the
				// value does not follow later setColorId calls, so an id should not change while
				// the entity sits in a hash-based collection.
				this.hashCode += this.colorId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		final String equal="=";
		final String comma= ",";

		StringBuilder sb= new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");	
		sb.append("COLOR_ID");
		sb.append(equal);
		// A null id prints as "null", giving e.g. Color_Component={COLOR_ID=null}.
		sb.append(this.getColorId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * This method writes the data of this bean into the given ObjectOutput's stream
	 */
	public void writeExternal(ObjectOutput out)
			throws IOException
	{
		// For Column COLOR_ID
		if(this.colorId == null)
		{
			// 'p' marks a null id and 's' a present one followed by the long. readExternal reads
			// in the same order, so both methods must change together.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(colorId);
		}
	}

	/**
	 * This method constructs the data of this bean from the given ObjectInput's stream 
	 */
	public void readExternal(ObjectInput in)
			throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by an 8-byte long. After a 'p' marker,
		// colorId keeps the value it already had, which is null on a fresh instance made by the
		// no-arg constructor.
		byte byteVal = in.readByte();
		if(byteVal != 'p')
		{
			colorId = in.readLong();
		}

	}
	
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdEqual(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 0);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdGreaterThanOrEqual(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 4);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdGreaterThan(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 5);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdIn(List<Long> colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 8);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdLessThanOrEqual(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 6);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdLessThan(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 7);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdNotEqual(Long colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 1);
	}
	/**
	 * This static method gets an argument of the same type as this field and returns the comparable predicate to frame the condition with the field.
	 * @return Predicate for the field compared to the passed argument
	 */
	public static BeanPredicate colorIdNotIn(List<Long> colorId)
	{
		return new BeanPredicate("Color_Component", "COLOR_ID", colorId, 9);
	}


	/**
	 * This static method returns the join between Customize_Component and Color_Component based on the ColorId Column.
	 * @return the join between Customize_Component and Color_Component
	 */
	public static Join getColorIdJoin(int joinType)
	{
		String[] baseTableColumn= {"COMPONENT_ID"};
		String[] refTableColumn= {"COLOR_ID"};
		// Pairs Customize_Component.COMPONENT_ID with Color_Component.COLOR_ID.
		return new Join("Customize_Component","Color_Component",baseTableColumn,refTableColumn,joinType);
	}

	/**
	 * This static method returns the join between Color_Component and Customize_Component based on the ColorId Column.
	 * @return the join between Color_Component and Customize_Component
	 */
	public static Join getReversedColorIdJoin(int joinType)
	{
		String[] baseTableColumn= {"COMPONENT_ID"};
		String[] refTableColumn= {"COLOR_ID"};
		// The tables and the column arrays are both swapped, so each column stays with its own
		// table.
		return new Join("Color_Component","Customize_Component",refTableColumn,baseTableColumn,joinType);
	}

	/**
	 * This static method returns the join between Customize_Component and Color_Component based on the ColorId Column.
	 * @param joinType join type can be Join.INNERJOIN,Join.OUTERJOIN,Join.CROSSJOIN
	 * @param baseTableAlias for base table 
	 * @param referencedTableAlias for referenced table
	 * @return the join between Customize_Component and Color_Component
	 */
	public static Join getColorIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{
		String[] baseTableColumn= {"COMPONENT_ID"};
		String[] refTableColumn= {"COLOR_ID"};
		Table baseTable,referencedTable;
		// A null or empty alias means the table is used under its plain name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Customize_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Customize_Component");
		}		
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty())
		{
			referencedTable = new Table("Color_Component",referencedTableAlias);
		}
		else
		{
			referencedTable = new Table("Color_Component");
		}
		return new Join(baseTable,referencedTable,baseTableColumn,refTableColumn,joinType);
	}
	/**
	 * This static method returns the join between Color_Component and Customize_Component based on the ColorId Column.
	 * @param joinType join type can be Join.INNERJOIN,Join.OUTERJOIN,Join.CROSSJOIN
	 * @param baseTableAlias for base table 
	 * @param referencedTableAlias for referenced table
	 * @return the join between Color_Component and Customize_Component
	 */
	public static Join getReversedColorIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{
		String[] baseTableColumn= {"COMPONENT_ID"};
		String[] refTableColumn= {"COLOR_ID"};
		Table baseTable,referencedTable;
		// Here baseTableAlias names Color_Component and referencedTableAlias names
		// Customize_Component.
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty())
		{
			referencedTable = new Table("Customize_Component",referencedTableAlias);
		}
		else
		{
			referencedTable = new Table("Customize_Component");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Color_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Color_Component");
		}
		return new Join(baseTable,referencedTable,refTableColumn,baseTableColumn,joinType);
	}
}
