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
 * Entity for one Visual_Form row, keyed by VISUAL_FORM_ID, with two Long columns that both refer
 * to Form.FORM_ID. The related Form beans are set only by updateRelations and are not part of
 * equality, serialization or the copy constructor.
 */
public class Visual_Form implements Entity, Externalizable
{
	static final long serialVersionUID =  -1576188305 ;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;


	/**
	* The default constructor
	*/
	public Visual_Form()
	{
		this.hashCode = -1;
	}


	/**
	* The Constructor that associates the parentDataSet
	* @param parentDataSet The EntityDataSet that this entity belongs to
	*/
	public Visual_Form(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	* Copy Constructor to create a new entity from a passed entity.
	* @param parentDataSet The EntityDataSet this entity belongs to
	* @param visualForm The source entity from which to create a new Visual_Form entity.
	*/
	public Visual_Form(EntityDataSet parentDataSet, Visual_Form visualForm)
	{
		Visual_Form visual_Form = (Visual_Form) visualForm;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.VISUAL_FORM_ID = visual_Form.getVisualFormId();
		this.DATA_SOURCE_FORM_ID = visual_Form.getDataSourceFormId();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Visual_Form( parentDataSet, this);
	}

	/**
	* Gets the name of the table (RDBMS) that corresponds to this type of entity
	* @return The table name
	*/
	public String getTableNameInDataBase()
	{
		return "Visual_Form";
	}


	/**
	* Gets the parent EntityDataSet associated with this Visual_Form.
	* @return The parent EntityDataSet
	*/
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * A null VISUAL_FORM_ID is wrapped as is, so entities without a key still get an EntityKey.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.VISUAL_FORM_ID;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Visual_Form");
		row.set("VISUAL_FORM_ID",this.VISUAL_FORM_ID);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column VISUAL_FORM_IDColumn = new Column("Visual_Form","VISUAL_FORM_ID");
		pkCriteria = new Criteria(VISUAL_FORM_IDColumn,this.VISUAL_FORM_ID ,0);
		return pkCriteria;
	}
	private static String[] pkColumns={"VISUAL_FORM_ID"};

	private Long VISUAL_FORM_ID;
	private Long DATA_SOURCE_FORM_ID;
	private Form VISUAL_FORM_IDBean;
	private Form DATA_SOURCE_FORM_IDBean;

	/**
	 * Returns the shared static array itself, so changing its elements also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every name given is a key column. Called with no names at all, it returns
	 * true.
	 */
	public static boolean isPrimaryKey(String ...  columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns , columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	// Column based accessor methods

	public Object get(String columnName)
	{
		if("VISUAL_FORM_ID".equals(columnName))
		{
			return getVisualFormId();
		}
		if("DATA_SOURCE_FORM_ID".equals(columnName))
		{
			return getDataSourceFormId();
		}
		return null;
	}

	public void setVisualFormId(Long VISUAL_FORM_ID )
	{
		this.VISUAL_FORM_ID = VISUAL_FORM_ID;
	}
	public Long getVisualFormId()
	{
		return this.VISUAL_FORM_ID;
	}
	public void setDataSourceFormId(Long DATA_SOURCE_FORM_ID )
	{
		this.DATA_SOURCE_FORM_ID = DATA_SOURCE_FORM_ID;
	}
	public Long getDataSourceFormId()
	{
		return this.DATA_SOURCE_FORM_ID;
	}
//Relation related methods

	public void setVisualFormIdBean(Form BeanVar  )
	{
		VISUAL_FORM_IDBean =BeanVar;
	}

	public Form getVisualFormIdBean()
	{
		return VISUAL_FORM_IDBean ;
	}

	public void setDataSourceFormIdBean(Form BeanVar  )
	{
		DATA_SOURCE_FORM_IDBean =BeanVar;
	}

	public Form getDataSourceFormIdBean()
	{
		return DATA_SOURCE_FORM_IDBean ;
	}


/**
* Gets the Predicate#AllPredicate for the primary key values of Visual_Form.
 *
*@param VISUAL_FORM_ID The primary key value
 * @return The Predicate#AllPredicate which can be used further to retrieve Visual_Form entities
*/
public   static Predicate getPKPredicate(Long VISUAL_FORM_ID)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{ visualFormIdEqual(VISUAL_FORM_ID)});
	}



/**
 * A null row is ignored. A row from another table throws before any field changes. Both columns
 * are always overwritten, so their values must be Long or null.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return ;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVisualFormId((Long) row.get("VISUAL_FORM_ID"));
		setDataSourceFormId((Long) row.get("DATA_SOURCE_FORM_ID"));
	}

	/**
	 * Index 0 is VISUAL_FORM_ID and index 1 is DATA_SOURCE_FORM_ID. For a partial row, only the
	 * columns that are present are set, and the others keep their current values.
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
				setVisualFormId((Long) row.get(0));
				setDataSourceFormId((Long) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setVisualFormId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setDataSourceFormId((Long) row.get(1));
				}
			}
		}
	}


	/**
	* This method is meant to be called after the fk values are set.
	*/
	public void updateRelations()
	{
		Form visualFormFk1Entity = null;
		if(!(VISUAL_FORM_ID == null))
		{
			// If FORM_ID alone is Form's primary key, a direct key lookup is used. Otherwise Form
			// is searched with an equality predicate on FORM_ID.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(VISUAL_FORM_ID);
				visualFormFk1Entity = (Form) parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate visualFormFk1Predicate =  Form.formIdEqual(VISUAL_FORM_ID);
				visualFormFk1Entity = (Form) parentDataSet.getEntity(visualFormFk1Predicate);
			}
		}
		if (visualFormFk1Entity != null)
		{
			setVisualFormIdBean( visualFormFk1Entity );
			// Registers this entity under the found Form and this column name, so the data set can
			// find it from the Form side.
			parentDataSet.updateRelationIndex(visualFormFk1Entity , this, "VISUAL_FORM_ID");
		}

		Form visualFormFk2Entity = null;
		if(!(DATA_SOURCE_FORM_ID == null))
		{
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(DATA_SOURCE_FORM_ID);
				visualFormFk2Entity = (Form) parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate visualFormFk2Predicate =  Form.formIdEqual(DATA_SOURCE_FORM_ID);
				visualFormFk2Entity = (Form) parentDataSet.getEntity(visualFormFk2Predicate);
			}
		}
		if (visualFormFk2Entity != null)
		{
			setDataSourceFormIdBean( visualFormFk2Entity );
			parentDataSet.updateRelationIndex(visualFormFk2Entity , this, "DATA_SOURCE_FORM_ID");
		}
	}
/**
 * Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7 for the
 * ordered comparisons, 8 in, 9 not in. Any other code, or an unknown clause, ends in false.
 */
public boolean evaluate(String clause,Object value,int operator)
{
if("VISUAL_FORM_ID".equals(clause))
{
switch(operator)
{
case 0: 
return BeanPredicateUtil.equal(this.getVisualFormId(),value);
case 1: 
return BeanPredicateUtil.notEqual(this.getVisualFormId(),value);
// For codes 4 to 7 the value must be a Long, and for codes 8 and 9 a Collection, or the cast
// throws ClassCastException.
case 4: 
return BeanPredicateUtil.greaterThanOrEqual(this.getVisualFormId(),(Long) value);
case 5: 
return BeanPredicateUtil.greaterThan(this.getVisualFormId(),(Long) value);
case 6: 
return BeanPredicateUtil.lessThanOrEqual(this.getVisualFormId(),(Long) value);
case 7: 
return BeanPredicateUtil.lessThan(this.getVisualFormId(),(Long) value);
case 8: 
return BeanPredicateUtil.in(this.getVisualFormId(),(Collection)value);
case 9: 
return BeanPredicateUtil.notIn(this.getVisualFormId(),(Collection)value);
}
}
if("DATA_SOURCE_FORM_ID".equals(clause))
{
switch(operator)
{
case 0: 
return BeanPredicateUtil.equal(this.getDataSourceFormId(),value);
case 1: 
return BeanPredicateUtil.notEqual(this.getDataSourceFormId(),value);
case 4: 
return BeanPredicateUtil.greaterThanOrEqual(this.getDataSourceFormId(),(Long) value);
case 5: 
return BeanPredicateUtil.greaterThan(this.getDataSourceFormId(),(Long) value);
case 6: 
return BeanPredicateUtil.lessThanOrEqual(this.getDataSourceFormId(),(Long) value);
case 7: 
return BeanPredicateUtil.lessThan(this.getDataSourceFormId(),(Long) value);
case 8: 
return BeanPredicateUtil.in(this.getDataSourceFormId(),(Collection)value);
case 9: 
return BeanPredicateUtil.notIn(this.getDataSourceFormId(),(Collection)value);
}
}
return false;
}

/**
 * Equality depends only on VISUAL_FORM_ID: DATA_SOURCE_FORM_ID and the beans are ignored. Two
 * entities whose keys are both null count as equal.
 */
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
    if(!(object instanceof Visual_Form))
    {
		return false;
    }
    else
    {
       Visual_Form passedVisual_Form = (Visual_Form) object ; 
       boolean isPassedVisualFormIdNull = passedVisual_Form.getVisualFormId() == null;
       boolean isThisVisualFormIdNull = this.VISUAL_FORM_ID == null;
       if( (!isPassedVisualFormIdNull)&&(!isThisVisualFormIdNull))
       {
           if (!(passedVisual_Form.getVisualFormId().equals( this.VISUAL_FORM_ID)) )
           {
               return false;
           }
       }
       else if ( isPassedVisualFormIdNull  != isThisVisualFormIdNull )
       {
          return false;
       }
    }
	return true;
}

/**
 * The hash is cached. The field starts at -1 and gets the key's hash added once, so a
 * VISUAL_FORM_ID of 5L gives 4. With a null key it stays -1 and is tried again on the next call.
 * Once computed, it is kept even if setVisualFormId changes the key later, so set the key before
 * putting the entity in a hash-based collection.
 */
public int hashCode()
{
	if ( (this.hashCode== -1)&&(this.VISUAL_FORM_ID != null))
	{
		this.hashCode += this.VISUAL_FORM_ID.hashCode();
	}
	return this.hashCode;
}
	
	public String toString() 
	{
		final String eql = "=";
		final String cma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(eql);
		sb.append("{");
		sb.append("VISUAL_FORM_ID");
		sb.append(eql);
		sb.append( getVisualFormId());
		sb.append(cma);
		sb.append("DATA_SOURCE_FORM_ID");
		sb.append(eql);
		sb.append( getDataSourceFormId());
		sb.append("}");
		return sb.toString();
    }

	/**
	 * Each column is written in a fixed order as a marker byte. 112 means null and is followed by
	 * nothing. 115 is followed by the 8-byte long. Both set gives 18 bytes, both null gives 2.
	 * readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput output)throws IOException
	{
		byte n = 112;
		if(VISUAL_FORM_ID == null)
		{
			output.writeByte(n);
		}
		else
		{
			byte s = 115;
			output.writeByte(s);
		    output.writeLong(VISUAL_FORM_ID);
		}
		if(DATA_SOURCE_FORM_ID == null)
		{
			output.writeByte(n);
		}
		else
		{
			byte s = 115;
			output.writeByte(s);
		    output.writeLong(DATA_SOURCE_FORM_ID);
		}
	}

	/**
	 * Any marker other than 112 is taken as "value follows". A null marker leaves the field as it
	 * is, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput input)throws IOException,ClassNotFoundException
	{
		byte n = 112;
		byte firstByte = input.readByte();
		if(firstByte!=n)
		{
			VISUAL_FORM_ID = input.readLong();
		}
		firstByte = input.readByte();
		if(firstByte!=n)
		{
			DATA_SOURCE_FORM_ID = input.readLong();
		}
	}



	public static BeanPredicate visualFormIdEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 0);
	}

	public static BeanPredicate visualFormIdGreaterThanOrEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 4);
	}

	public static BeanPredicate visualFormIdGreaterThan(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 5);
	}

	public static BeanPredicate visualFormIdIn(List<Long> value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 8);
	}

	public static BeanPredicate visualFormIdLessThanOrEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 6);
	}

	public static BeanPredicate visualFormIdLessThan(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 7);
	}

	public static BeanPredicate visualFormIdNotEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 1);
	}

	public static BeanPredicate visualFormIdNotIn(List<Long> value)
	{
		return new  BeanPredicate("Visual_Form","VISUAL_FORM_ID", value, 9);
	}

	public static BeanPredicate dataSourceFormIdEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 0);
	}

	public static BeanPredicate dataSourceFormIdGreaterThanOrEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 4);
	}

	public static BeanPredicate dataSourceFormIdGreaterThan(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 5);
	}

	public static BeanPredicate dataSourceFormIdIn(List<Long> value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 8);
	}

	public static BeanPredicate dataSourceFormIdLessThanOrEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 6);
	}

	public static BeanPredicate dataSourceFormIdLessThan(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 7);
	}

	public static BeanPredicate dataSourceFormIdNotEqual(  Long value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 1);
	}

	public static BeanPredicate dataSourceFormIdNotIn(List<Long> value)
	{
		return new  BeanPredicate("Visual_Form","DATA_SOURCE_FORM_ID", value, 9);
	}


/**
* This method returns Join object
* which can be used to get the complete set of form values for each visual form from Form table.
* @param joinType The type of join which shall be used while joining the two tables
* @return Join An object of type com.adventnet.ds.query.Join. 
*/
	public static Join getVisualFormIdJoin(int joinType)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"VISUAL_FORM_ID"};
		return new Join("Form","Visual_Form",baseTableFields,refTableFields,joinType);
	}


/**
* This method returns a reverse join of the Join returned by Visual_Form.getVisualFormIdJoin()
*  @param joinType The type of join which shall be used
*  @return Join which is reverse of the Join returned by Visual_Form.getVisualFormIdJoin()
*/
	public static Join getReversedVisualFormIdJoin(int joinType)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"VISUAL_FORM_ID"};
		return new Join("Visual_Form","Form",refTableFields,baseTableFields,joinType);
	}


/**
* This method returns Join object
* which can be used to get the complete set of form values for each visual form from Form table.
* @return Join An object of type com.adventnet.ds.query.Join. 
* @param joinType The type of join which shall be used while joining the two tables
* @param baseTableAlias The alias which shall be used for the Form table while joining
* @param refTableAlias The alias which shall be used for the Visual_Form table while joining
*/
	public static Join getVisualFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"VISUAL_FORM_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || (baseTableAlias.isEmpty()))
		{
			baseTable = new  Table("Form");
		}
		else
		{
			baseTable = new  Table("Form", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || (refTableAlias.isEmpty()))
		{
			refTable = new  Table("Visual_Form");
		}
		else
		{
			refTable = new  Table("Visual_Form", refTableAlias);
		}
		return new Join(baseTable, refTable,baseTableFields,refTableFields,joinType);
	}


/**
* This method returns a reverse join of the Join returned by Visual_Form.getVisualFormIdJoin()
* @return Join which is reverse of the Join returned by Visual_Form.getVisualFormIdJoin()
* @param joinType The type of join which shall be used
* @param baseTableAlias The alias which shall be used for the Visual_Form table while joining
* @param refTableAlias The alias which shall be used for the Form table while joining
*/
	public static Join getReversedVisualFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"VISUAL_FORM_ID"};
		Table refTable = null;
		if(refTableAlias == null || (refTableAlias.isEmpty()))
		{
			refTable = new  Table("Form");
		}
		else
		{
			refTable = new  Table("Form", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || (baseTableAlias.isEmpty()))
		{
			baseTable = new  Table("Visual_Form");
		}
		else
		{
			baseTable = new  Table("Visual_Form", baseTableAlias);
		}
		return new Join(baseTable, refTable,refTableFields,baseTableFields,joinType);
	}


/**
* This method returns Join object
* which can be used to get the complete set of form values for each visual form from Form table.
* @param joinType The type of join which shall be used while joining the two tables
* @return Join An object of type com.adventnet.ds.query.Join. 
*/
	public static Join getDataSourceFormIdJoin(int joinType)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"DATA_SOURCE_FORM_ID"};
		return new Join("Form","Visual_Form",baseTableFields,refTableFields,joinType);
	}


/**
* This method returns a reverse join of the Join returned by Visual_Form.getDataSourceFormIdJoin()
*  @param joinType The type of join which shall be used
*  @return Join which is reverse of the Join returned by Visual_Form.getDataSourceFormIdJoin()
*/
	public static Join getReversedDataSourceFormIdJoin(int joinType)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"DATA_SOURCE_FORM_ID"};
		return new Join("Visual_Form","Form",refTableFields,baseTableFields,joinType);
	}


/**
* This method returns Join object
* which can be used to get the complete set of form values for each visual form from Form table.
* @return Join An object of type com.adventnet.ds.query.Join. 
* @param joinType The type of join which shall be used while joining the two tables
* @param baseTableAlias The alias which shall be used for the Form table while joining
* @param refTableAlias The alias which shall be used for the Visual_Form table while joining
*/
	public static Join getDataSourceFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"DATA_SOURCE_FORM_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || (baseTableAlias.isEmpty()))
		{
			baseTable = new  Table("Form");
		}
		else
		{
			baseTable = new  Table("Form", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || (refTableAlias.isEmpty()))
		{
			refTable = new  Table("Visual_Form");
		}
		else
		{
			refTable = new  Table("Visual_Form", refTableAlias);
		}
		return new Join(baseTable, refTable,baseTableFields,refTableFields,joinType);
	}


/**
* This method returns a reverse join of the Join returned by Visual_Form.getDataSourceFormIdJoin()
* @return Join which is reverse of the Join returned by Visual_Form.getDataSourceFormIdJoin()
* @param joinType The type of join which shall be used
* @param baseTableAlias The alias which shall be used for the Visual_Form table while joining
* @param refTableAlias The alias which shall be used for the Form table while joining
*/
	public static Join getReversedDataSourceFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableFields = new String[]{"FORM_ID"};
		String[] refTableFields = new String[]{"DATA_SOURCE_FORM_ID"};
		Table refTable = null;
		if(refTableAlias == null || (refTableAlias.isEmpty()))
		{
			refTable = new  Table("Form");
		}
		else
		{
			refTable = new  Table("Form", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || (baseTableAlias.isEmpty()))
		{
			baseTable = new  Table("Visual_Form");
		}
		else
		{
			baseTable = new  Table("Visual_Form", baseTableAlias);
		}
		return new Join(baseTable, refTable,refTableFields,baseTableFields,joinType);
	}



}
