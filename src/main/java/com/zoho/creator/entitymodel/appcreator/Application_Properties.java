/*
 * Maps one row of the Application_Properties table onto a mutable Java object whose key is the
 * pair APPLICATION_ID and PROPERTY, plus a VALUE string. Rows come in through the update methods,
 * by column name or by position. The object can then be read by column name, tested with evaluate
 * against the operator codes that the static BeanPredicate factories emit, and serialised through
 * writeExternal and readExternal. A key object built from the two key fields identifies the row
 * within the owning EntityDataSet. updateRelations uses that data set to find the WebApplication
 * entity that APPLICATION_ID points to, so the data set must be set before it is called.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

public class Application_Properties implements Entity,Externalizable
{
	static final long serialVersionUID=1929367606L;
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that.
	 */
	private int hashCode=-1;
    /**
     * Owning data set, used by updateRelations for lookups and for relation indexing; it is null
     * after the no-argument constructor until setParentDataSet is called.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	public Application_Properties()
	{
		super();
		this.hashCode=-1;
	}
	public Application_Properties(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies the three column values into a new object under a different data set;
	 * applicationIdBean is not copied, so the copy has no linked WebApplication until
	 * updateRelations runs on it.
	 */
	public Application_Properties(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Application_Properties e)
	{
		super();
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.applicationId=e.getApplicationId();
		this.property=e.getProperty();
		this.value=e.getValue();
		
	}

	/**
	 * Immutable value key for one row, holding the two key columns as primitives; equals and
	 * hashCode use both fields, so keys built from equal pairs match in hash-based collections.
	 */
	@SuppressWarnings("unchecked")
	public static class ApplicationPropertiesEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		final private long applicationId;
		final private int property;
		/**
		 * Hash computed once in the constructor as -1 + Long.hashCode(applicationId) +
		 * Integer.hashCode(property); for applicationId 5 and property 3 this gives -1 + 5 + 3 =
		 * 7.
		 */
		final private int hashcode;
			/**
			 * Expects exactly two values, in the order APPLICATION_ID then PROPERTY, boxed as Long
			 * and Integer; a wrong count throws, a wrong type throws ClassCastException, and a
			 * null throws when it is unboxed into the primitive field.
			 */
			protected ApplicationPropertiesEntityKey(Object... pkColArray)
			{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
					applicationId=(Long)pkColArray[0];
			property=(Integer)pkColArray[1];
					int hashValue=-1;
					hashValue+=Long.hashCode(applicationId);
					hashValue+=Integer.hashCode(property);
			hashcode=hashValue;
			}
			public ApplicationPropertiesEntityKey(long applicationId, int property)
			{
				
					this.applicationId=applicationId;
					this.property=property;
				int hashValue=-1;
					hashValue+=Long.hashCode(applicationId);
					hashValue+=Integer.hashCode(property);
				this.hashcode=hashValue;
			}
			@Override
			public boolean equals(Object object) {
				  if(object==null){
				   return false;
				  }
				  if(this==object)
				  {
				   return true;
				  }
				  if(!(object instanceof ApplicationPropertiesEntityKey))
				{
				   return false;
				}
				ApplicationPropertiesEntityKey passedEntityKey=(ApplicationPropertiesEntityKey)object;
			
								if(this.applicationId != passedEntityKey.applicationId)
				{
				 return false;
				}
								if(this.property != passedEntityKey.property)
				{
				 return false;
				}
				 return true;
			  }

			  @Override
			  public int hashCode(){
				  return this.hashcode;
			  }
			  /**
			   * Renders the key as "[applicationId,property]", for example "[5,3]".
			   */
			  public String toString()
			  {
			   StringBuilder sb=new StringBuilder();
								String leftBrace="[";
					String rightBrace="]";

					String comma=",";

					sb.append(leftBrace);
					
					sb.append(this.applicationId);
					
								sb.append(comma);
							
					sb.append(this.property);
					
								sb.append(rightBrace);
				return sb.toString();
			  }
			}
			/**
			 * Returns a detached copy bound to the given data set; see the copy constructor for
			 * what is carried over.
			 */
			public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		
				Application_Properties application_properties=new Application_Properties(parentDataSet, this);
				return application_properties;
	}
	public String getTableNameInDataBase()
	{
				return "Application_Properties";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		
				return this.parentDataSet;
	}
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		
				this.parentDataSet=parentDataSet;
	}
	/**
	 * Both applicationId and property must be non-null here, because the key constructor unboxes
	 * them into primitives.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		
				Object[] pkValues=new Object[] {this.applicationId,this.property};
				com.zoho.creator.entitymodel.Entity.EntityKey pkEntityKey=new ApplicationPropertiesEntityKey(pkValues);
				return pkEntityKey;
	}

	/**
	 * Builds a Row holding only the two key columns; VALUE is left out, so the row identifies the
	 * record without carrying its data.
	 */
	public Row getRowWithPK()
	{
		
				Row row=new Row("Application_Properties");
				row.set("APPLICATION_ID",this.applicationId);
				row.set("PROPERTY",this.property);
				return row;
	}
	/**
	 * Combines an operator-0 Criteria on each key column with AND, so it matches only the row
	 * whose APPLICATION_ID and PROPERTY both equal this object's values.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		
							com.adventnet.ds.query.Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column APPLICATION_IDColumn=new Column("Application_Properties", "APPLICATION_ID");
		pkCriteria=new com.adventnet.ds.query.Criteria(APPLICATION_IDColumn,this.applicationId, 0);
		Column PROPERTYColumn=new Column("Application_Properties", "PROPERTY");
		pkCriteria=pkCriteria.and(new com.adventnet.ds.query.Criteria(PROPERTYColumn,this.property, 0));
		
				return pkCriteria;
	}
	/**
	 * Key column names in key order; the same order is used by getPrimaryKey and the key
	 * constructor.
	 */
	private static String[] pkColumns={
		"APPLICATION_ID",
		"PROPERTY"
		};
		/**
		 * Returns the shared static array itself, so a caller that changes its elements also
		 * changes what isPrimaryKey accepts.
		 */
		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}
		/**
		 * True only if every given name is a key column; the match is case-sensitive, duplicates
		 * are allowed, and an empty argument list returns true.
		 */
		public static boolean isPrimaryKey(String... keys)
		{
			for(int i=0;i<keys.length;i++){
				if(!ArrayUtils.contains(pkColumns,keys[i])){
					return false;
				}
			}
			return true;
		}

	private Long applicationId;
	private Integer property;
	private String value;

	/**
	* This is the foreign key WebApplication bean
	**/
	private WebApplication applicationIdBean;

	/**
	 * Column names are matched case-sensitively; any name other than the three columns returns
	 * null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		Object retVal=null;
		if("APPLICATION_ID".equals(columnName))
		{
			retVal=getApplicationId();
		}
		else
		if("PROPERTY".equals(columnName))
		{
			retVal=getProperty();
		}
		else
		if("VALUE".equals(columnName))
		{
			retVal=getValue();
		}
		return retVal;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setProperty(Integer property)
	{
		this.property=property;
	}

	public Integer getProperty()
	{
		return this.property;
	}
	public void setValue(String value)
	{
		this.value=value;
	}

	public String getValue()
	{
		return this.value;
	}
	/**
	* This sets the WebApplication bean to the Application_Properties domain object
	*@param applicationIdRef
	*/
	public void setApplicationIdBean(WebApplication applicationIdRef)
	{
		this.applicationIdBean=applicationIdRef;
	}
	/**
	* This returns the WebApplication bean from the Application_Properties domain object
	*@return applicationIdBean
	*/
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	/**
	 * Returns a predicate that is true only when both the APPLICATION_ID and the PROPERTY equality
	 * predicates hold.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long applicationId,Integer property)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate
														(
															new org.apache.commons.collections.Predicate[]
															{
																applicationIdEqual(applicationId),
																propertyEqual(property),
															}
														);
	}

	/**
	 * A null row is ignored. A row from another table is rejected. Otherwise all three fields are
	 * overwritten, and a column missing from the row sets its field to whatever row.get returns
	 * for it.
	 */
	public void update(com.adventnet.persistence.Row row)throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setProperty((Integer)row.get("PROPERTY"));
		this.setValue((String)row.get("VALUE"));
		
	}
	/**
	 * Reads columns by position, where 0 is APPLICATION_ID, 1 is PROPERTY and 2 is VALUE, so this
	 * order must match the EntityRow layout for this table.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all three fields; in a partial row only the columns marked
		// present are written, and the other fields keep their current values.
		if(row.allColumnValuesPresent())
		{
			this.setApplicationId((Long)row.get(0));
			this.setProperty((Integer)row.get(1));
			this.setValue((String)row.get(2));
			
			
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setProperty((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setValue((String)row.get(2));
			}
			
		}
		
	}
	/**
	 * This method changes the related entities of this entity.
	**/
	
public void updateRelations()
{
	// Stays null when applicationId is null or no matching WebApplication exists, and in either
	// case the existing bean and relation index are left alone.
	WebApplication applicationPropertiesFkEntity=null;
	if(this.applicationId!=null)
	{
		// If APPLICATION_ID is WebApplication's key, a direct key lookup is used; otherwise the
		// data set is searched with an equality predicate on that column.
		if(WebApplication.isPrimaryKey("APPLICATION_ID"))
		{
		WebApplication.WebApplicationEntityKey key=new WebApplication.WebApplicationEntityKey(this.applicationId );
		applicationPropertiesFkEntity=(WebApplication)(this.parentDataSet.getEntity("WebApplication",key));
		}
		else	
		{
			com.zoho.creator.entitymodel.BeanPredicate applicationPropertiesFkPredicate=WebApplication.applicationIdEqual(this.applicationId);
			applicationPropertiesFkEntity=(WebApplication)(this.parentDataSet.getEntity(applicationPropertiesFkPredicate));
		}
		
	}
	// Links the found parent both on this object and in the data set's relation index under the
	// column name, so the relation can later be navigated from either side.
	if(applicationPropertiesFkEntity!=null)
	{
		this.setApplicationIdBean(applicationPropertiesFkEntity);
		this.parentDataSet.updateRelationIndex(applicationPropertiesFkEntity,this,"APPLICATION_ID");
	}

}
/**
 * Tests one column against a value with an operator code, using the same codes the static
 * factories below pass to BeanPredicate. An unknown column, or a code with no case for that
 * column, returns false; codes 2 and 3 are never handled, and 10 to 13 apply only to VALUE. Range
 * codes cast the value to the column's type, and codes 8 and 9 cast it to a Collection, so a value
 * of the wrong type throws ClassCastException.
 */
public boolean evaluate(String columnName,Object value,int operator)
{
boolean retVal=false;
if("APPLICATION_ID".equals(columnName))
{
	switch(operator)
	{
		case 0:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApplicationId(),value);
			break;
		case 1:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApplicationId(),value);
			break;
		case 4:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
			break;
		case 5:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
			break;
		case 6:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
			break;
		case 7:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
			break;
		case 8:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
			break;
		case 9:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
			break;
		
	}
}
else
if("PROPERTY".equals(columnName))
{
	switch(operator)
	{
		case 0:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getProperty(),value);
			break;
		case 1:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getProperty(),value);
			break;
		case 4:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getProperty(),(Integer)value);
			break;
		case 5:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getProperty(),(Integer)value);
			break;
		case 6:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getProperty(),(Integer)value);
			break;
		case 7:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getProperty(),(Integer)value);
			break;
		case 8:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getProperty(),(Collection)value);
			break;
		case 9:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getProperty(),(Collection)value);
			break;
		
	}
}
else
if("VALUE".equals(columnName))
{
	switch(operator)
	{
		case 0:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getValue(),value);
			break;
		case 1:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getValue(),value);
			break;
		case 4:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getValue(),(String)value);
			break;
		case 5:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getValue(),(String)value);
			break;
		case 6:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getValue(),(String)value);
			break;
		case 7:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getValue(),(String)value);
			break;
		case 8:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getValue(),(Collection)value);
			break;
		case 9:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getValue(),(Collection)value);
			break;
		// Codes 10 to 13 are the string tests startsWith, endsWith, contains and notContains, so
		// they exist only for the text column.
		case 10:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getValue(),(String)value);
			break;
		case 11:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getValue(),(String)value);
			break;
		case 12:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getValue(),(String)value);
			break;
		case 13:
			retVal=com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getValue(),(String)value);
			break;
		
	}
}
return retVal;
}

	
	/**
	 * Equality looks only at the two key fields and ignores VALUE. A field counts as equal when
	 * both sides are null or both are non-null and equal, so two objects with null keys are equal.
	 */
	public boolean equals(Object object)
	{
		if( object == null)
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( !(object instanceof Application_Properties) )
		{
			return false;
		}
		Application_Properties passedApplication_Properties= (Application_Properties)object;
		boolean isEqual =true;
		boolean isPassedApplicationIdNull=(passedApplication_Properties.getApplicationId()==null);
				boolean isThisApplicationIdNull=(this.applicationId==null);
				if(!isPassedApplicationIdNull&&!isThisApplicationIdNull){
			isEqual=isEqual& passedApplication_Properties.getApplicationId().equals(this.applicationId);
			if(!isEqual)
			{
				return false;
			}
		}
		else{
		// Reached when at least one side is null; the check passes only if both are null.
		isEqual=isPassedApplicationIdNull==isThisApplicationIdNull;
		if(!isEqual)
		{
			return false;
		}
		}
		boolean isPassedPropertyNull=(passedApplication_Properties.getProperty()==null);
				boolean isThisPropertyNull=(this.property==null);
				if(!isPassedPropertyNull&&!isThisPropertyNull){
			isEqual=isEqual& passedApplication_Properties.getProperty().equals(this.property);
			if(!isEqual)
			{
				return false;
			}
		}
		else{
		isEqual=isPassedPropertyNull==isThisPropertyNull;
		if(!isEqual)
		{
			return false;
		}
		}
		return isEqual;
	}
	/*The hash code is the sum of the primary key hash codes, cached after the first computation.*/
	public int hashCode()
	{
		// Starts from the -1 sentinel and adds the key fields' hashes, giving the same number as
		// ApplicationPropertiesEntityKey for the same non-null pair (for example 7 for 5 and 3). A
		// null field adds nothing. Once computed the value is kept, so setting a key field
		// afterwards does not change the hash.
		if(this.hashCode==-1)
		{
			if(this.applicationId!=null){
			this.hashCode+=this.applicationId.hashCode();
			}
			if(this.property!=null){
			this.hashCode+=this.property.hashCode();
			}
			
		}
		return this.hashCode;
	}
	/**
	 * Produces text such as "Application_Properties={APPLICATION_ID=5,PROPERTY=3,VALUE=x}", with
	 * "null" shown for unset fields.
	 */
	public String toString()
	{
					String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
				sb.append(equal);
				sb.append("{");
		sb.append("APPLICATION_ID");
				sb.append(equal);
		sb.append(this.getApplicationId());
				sb.append(comma);
			sb.append("PROPERTY");
				sb.append(equal);
		sb.append(this.getProperty());
				sb.append(comma);
			sb.append("VALUE");
				sb.append(equal);
		sb.append(this.getValue());
				sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in a fixed order, as a marker byte followed by the value only when the
	 * field is non-null; readExternal must read in the same order and with the same types.
	 */
	public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
	{
		
		if(this.applicationId==null)		
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte((byte)115);
			out.writeLong(this.applicationId);
		}
		
		if(this.property==null)		
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte((byte)115);
			out.writeInt(this.property);
		}
		
		if(this.value==null)		
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte((byte)115);
			// writeUTF throws UTFDataFormatException when the modified-UTF-8 form of the string is
			// longer than 65535 bytes.
			out.writeUTF(this.value);
		}
		
	}
	/**
	 * Externalizable needs the public no-argument constructor to create the instance first. A
	 * field whose marker equals the null marker is left unchanged, and any other marker byte is
	 * taken to mean that a value follows.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
	{
		
		if(in.readByte()!=112)		
		{
			this.applicationId=in.readLong();
		}
		
		if(in.readByte()!=112)		
		{
			this.property=in.readInt();
		}
		
		if(in.readByte()!=112)		
		{
			this.value=in.readUTF();
		}
		
	}
/**
 * Each factory below pairs a column with one operator code (0 equal, 1 not equal, 4 to 7
 * comparisons, 8 and 9 in and not in); evaluate uses the same codes to test an object in memory.
 */
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,0);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,4);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,5);
}
/**
 * The list is passed to BeanPredicate as it is; evaluate treats the value for codes 8 and 9 as a
 * Collection.
 */
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(List<Long> applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,8);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,6);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,7);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,1);
}
public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(List<Long> applicationId)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","APPLICATION_ID",applicationId,9);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyEqual(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,0);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyGreaterThanOrEqual(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,4);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyGreaterThan(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,5);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyIn(List<Integer> property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,8);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyLessThanOrEqual(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,6);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyLessThan(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,7);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyNotEqual(Integer property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,1);
}
public static com.zoho.creator.entitymodel.BeanPredicate propertyNotIn(List<Integer> property)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","PROPERTY",property,9);
}
/**
 * The VALUE factories add the string codes 10 to 13, which evaluate accepts only for this column.
 */
public static com.zoho.creator.entitymodel.BeanPredicate valueContains(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,12);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueEndsWith(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,11);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueNotContains(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,13);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueStartsWith(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,10);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueEqual(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,0);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueIn(List<String> value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,8);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueNotEqual(String value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,1);
}
public static com.zoho.creator.entitymodel.BeanPredicate valueNotIn(List<String> value)
{
			return new com.zoho.creator.entitymodel.BeanPredicate("Application_Properties","VALUE",value,9);
}
/**
 * Joins WebApplication as the base table to Application_Properties as the referenced table on
 * APPLICATION_ID, using the caller's join type.
 */
public static Join getApplicationIdJoin(int joinType)
{
																		String[] baseColumns={("APPLICATION_ID")};
															String[] refColumns ={("APPLICATION_ID")};
															Join applicationIdJoin=new Join("WebApplication","Application_Properties",baseColumns,refColumns,joinType);
															return applicationIdJoin;										
}
/**
 * Same column pairing as getApplicationIdJoin, but with Application_Properties as the base table
 * and WebApplication as the referenced table.
 */
public static Join getReversedApplicationIdJoin(int joinType)
{
																		String[] refColumns={("APPLICATION_ID")};
															String[] baseColumns ={("APPLICATION_ID")};
															Join reversedApplicationIdJoin=new Join("Application_Properties","WebApplication",baseColumns,refColumns,joinType);
															return reversedApplicationIdJoin;										
}
/**
 * Same as the two-table join above, but each table gets an alias when one is given; a null or
 * empty alias leaves that table without one.
 */
public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
																		String[] baseColumns={("APPLICATION_ID")};
															String[] refColumns ={("APPLICATION_ID")};
															Table baseTable=null;
															if(baseTableAlias!=null && !baseTableAlias.isEmpty())
															{
																baseTable=new Table("WebApplication",baseTableAlias);
															}
															else
															{
																baseTable=new Table("WebApplication");
															}
															Table refTable=null;
															if(refTableAlias!=null && !refTableAlias.isEmpty())
															{
																refTable=new Table("Application_Properties",refTableAlias);
															}
															else
															{
																refTable=new Table("Application_Properties");
															}
															Join applicationIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
															return applicationIdJoin;										
}
/**
 * Reversed form with aliases, where baseTableAlias belongs to Application_Properties and
 * refTableAlias to WebApplication.
 */
public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
																		String[] refColumns={("APPLICATION_ID")};
															String[] baseColumns ={("APPLICATION_ID")};
															Table refTable=null;
															if(refTableAlias!=null && !refTableAlias.isEmpty())
															{
																refTable=new Table("WebApplication",refTableAlias);
															}
															else
															{
																refTable=new Table("WebApplication");
															}
															Table baseTable=null;
															if(baseTableAlias!=null && !baseTableAlias.isEmpty())
															{
																baseTable=new Table("Application_Properties",baseTableAlias);
															}
															else
															{
																baseTable=new Table("Application_Properties");
															}
															Join reversedApplicationIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
															return reversedApplicationIdJoin;										
}
}
