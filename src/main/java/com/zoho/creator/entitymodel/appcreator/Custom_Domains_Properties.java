/*
 * Maps one row of the Custom_Domains_Properties table to a bean. Each row is a key/value pair
 * keyed jointly by CUSTOM_DOMAIN_ID and PROPERTY_KEY. The bean is filled from a persistence Row or
 * an EntityRow through update, then linked to its Custom_Domains bean by updateRelations, which
 * looks that bean up in the parent EntityDataSet. The nested key class, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria all express that same two-column key, and the bean's
 * equals and hashCode also use only those two columns. evaluate tests one column against an
 * operator code, the static BeanPredicate factories build filters with the same codes,
 * Externalizable support writes the three column values with null markers, and static Join
 * builders relate this table to Custom_Domains on CUSTOM_DOMAIN_ID.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the three column values, a lazily computed hash and the dataset that owns the bean; the
 * dataset is needed by updateRelations and takes no part in equality or serialization.
 */
public class Custom_Domains_Properties implements Entity, Externalizable {
//UID  for serializable class
static final long serialVersionUID = 2092813821;
//Class level hashcode for use in hashCode() method
private int hashCode = -1;
//ParentEntityDataSet var
private EntityDataSet parentDataSet;
  //Constructor
public Custom_Domains_Properties(){hashCode=-1;}
  //Constructor to initialize the object with the value provided parent dataset.
public Custom_Domains_Properties(EntityDataSet parentDataSet){this.parentDataSet = parentDataSet;
// Parsed as hashCode = -1, the same not-yet-computed marker the other constructors set.
hashCode =- 1;}
//Constructor for Copy/clone
public Custom_Domains_Properties(EntityDataSet parentDataSet,Custom_Domains_Properties e){
	this.parentDataSet = parentDataSet;
	hashCode=-1;
	// Copies only the three column values; the linked Custom_Domains bean stays null on the copy
	// until updateRelations runs on it, and the hash is recomputed on demand.
	this.customDomainId=(Long)e.getCustomDomainId();
	this.propertyKey=(String)e.getPropertyKey();
	this.propertyValue=(String)e.getPropertyValue();
}
//Bean Primary Key class definition
public static class CustomDomainsPropertiesEntityKey implements EntityKey
{
//variables for storing bean fields used in Primary Key
	private final int hashcode;
	/**
	 * Held as a primitive long, so building a key from a bean whose customDomainId is null throws
	 * NullPointerException when the Long is unboxed.
	 */
	private final long customDomainId;
	private final String propertyKey;
//Constructor accepting input of array of type Objects
	protected CustomDomainsPropertiesEntityKey (Object... pkColArray)
	{
		// Exactly two values are required, in pkColumns order: the id as a Long first, then the
		// property key as a String; a value of another type fails with ClassCastException.
		if(pkColArray.length!=2)
		{
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
		this.customDomainId=(Long)pkColArray[0];
		this.propertyKey=(String)pkColArray[1];
		 // Starts at -1 and adds both hashes, the same formula as the bean's hashCode; for id 5
		 // and key "a" it is -1 + 5 + 97 = 101. The property key must be non-null here or
		 // NullPointerException is thrown.
		 int hashValue = -1;
		hashValue=hashValue+((Long)this.customDomainId).hashCode();
		hashValue=hashValue+((String)this.propertyKey).hashCode();
		this.hashcode=hashValue;
	}
//Constructor
	public CustomDomainsPropertiesEntityKey (long customDomainId,String propertyKey)
	{
		this.customDomainId=customDomainId;
		this.propertyKey=propertyKey;
		 // Same formula as the varargs constructor, so keys built either way hash alike.
		 int hashValue = -1;
		hashValue=hashValue+((Long)this.customDomainId).hashCode();
		hashValue=hashValue+((String)this.propertyKey).hashCode();
		this.hashcode=hashValue;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean equals = false;
		if(object==null)
		{
			equals = false;
		}
		else if( this == object )
		{
			equals = true;
		}
		else if(!(object instanceof CustomDomainsPropertiesEntityKey))
		{
			equals = false;
		}
		else
		{
			CustomDomainsPropertiesEntityKey passedEntityKey = (CustomDomainsPropertiesEntityKey)object;
			// Ids compare as primitives, while the property key comparison goes through
			// Objects.equals, so two null keys count as equal.
			if((this.customDomainId != passedEntityKey.customDomainId))
			{
				equals = false;
			}
			else if(!Objects.equals(this.propertyKey,passedEntityKey.propertyKey))
			{
				equals = false;
			}
			else
			{
				equals = true;
			}
		}
		return equals;
	}
//Overriden hashCode method
	@Override
	public int hashCode()
	{
		// Fixed at construction; the fields are final, so the value never changes.
		return hashcode;
	}
//A string representation of the primary key object
	public String toString()
	{
		// Renders as [id,key], for example [5,a].
		StringBuilder sb = new StringBuilder();
		String leftBrace = "[";
		String rightBrace ="]";
		String comma = ",";
		sb.append(leftBrace);
		sb.append(this.customDomainId);
		sb.append(comma);
		sb.append(this.propertyKey);
		sb.append(rightBrace);
		return sb.toString();
	}
}
//Overriden getCopy method which creates instance of itself
		public Entity getCopy(EntityDataSet parentDataSet) {
			// The copy belongs to the given dataset rather than this bean's; see the copy
			// constructor for what carries over.
			return new Custom_Domains_Properties(parentDataSet,this);
		}
//Overriden getTableNameInDataBase method
		public String getTableNameInDataBase() {
			return "Custom_Domains_Properties";
		}
//getParentDataSet ()
		  public EntityDataSet getParentDataSet(){
			  return parentDataSet;
		  }
//Set new EntityDataSet
		  public void setParentDataSet(EntityDataSet parentDataSet){
			  this.parentDataSet =  parentDataSet;
		  }
//method to get the Primary key for the bean object.
		  public EntityKey getPrimaryKey(){
				// Goes through the varargs constructor, so a null customDomainId makes this call
				// throw NullPointerException.
				Object[] pkValues = {customDomainId,propertyKey};
				return new CustomDomainsPropertiesEntityKey(pkValues);
			}
//method to get Row object from the beanobject with PK fields added into it.
			public Row getRowWithPK(){
				// Only the two key columns are set; PROPERTY_VALUE is left out of the row.
				Row row = new Row("Custom_Domains_Properties");
				row.set("CUSTOM_DOMAIN_ID",this.customDomainId);
				row.set("PROPERTY_KEY",this.propertyKey);
				return row;
			}
//Returns Criteria created on PK columns of the table
			public Criteria getPrimaryKeyCriteria()
			{
				Criteria pkCriteria = null;
				Predicate[] pkPredicates=new Predicate[2];
				Column CUSTOM_DOMAIN_IDColumn = new Column("Custom_Domains_Properties","CUSTOM_DOMAIN_ID");
				// Both column conditions use operator code 0, the code customDomainIdEqual and
				// propertyKeyEqual pass, and they are combined with and, so a row must match both
				// key columns.
				pkCriteria = new Criteria(CUSTOM_DOMAIN_IDColumn,this.customDomainId,0);
				Column PROPERTY_KEYColumn = new Column("Custom_Domains_Properties","PROPERTY_KEY");
				pkCriteria = pkCriteria.and(new Criteria(PROPERTY_KEYColumn,this.propertyKey,0));
				return pkCriteria;
			}
			/**
			 * Lists the key columns in the order the varargs key constructor expects;
			 * getPKColumnDetails returns this array itself, so callers must treat it as read-only.
			 */
			private static String[] pkColumns = { "CUSTOM_DOMAIN_ID",  "PROPERTY_KEY" };
			public static String[] getPKColumnDetails()
			{
				return pkColumns;
			}
			/**
			 * True only if every name passed is a key column, compared case-sensitively:
			 * ("CUSTOM_DOMAIN_ID", "PROPERTY_KEY") gives true, ("CUSTOM_DOMAIN_ID",
			 * "PROPERTY_VALUE") gives false, and a call with no names gives true.
			 */
			public static boolean isPrimaryKey(String... keys)
			{
				for(int i=0;i<keys.length;i++)
				{
					if(!(ArrayUtils.contains(pkColumns, keys[i])))
					{
						return false;
					}
				}
				return true;
			}
//Overriden get() method
		public Object get(String columnName)
		{
			// Column names must match exactly; an unknown name returns null, the same result as a
			// known column holding null.
			if("CUSTOM_DOMAIN_ID".equals(columnName))
			{
				return this.getCustomDomainId();
			}
			else if("PROPERTY_KEY".equals(columnName))
			{
				return this.getPropertyKey();
			}
			else if("PROPERTY_VALUE".equals(columnName))
			{
				return this.getPropertyValue();
			}
			return null;
		}
//setter for customDomainId
	public void setCustomDomainId(Long customDomainId){
		this.customDomainId=customDomainId;
	}
//getter method for customDomainId
	public Long getCustomDomainId(){
		return this.customDomainId;
	}

//setter for propertyKey
	public void setPropertyKey(String propertyKey){
		this.propertyKey=propertyKey;
	}
//getter method for propertyKey
	public String getPropertyKey(){
		return this.propertyKey;
	}

//setter for propertyValue
	public void setPropertyValue(String propertyValue){
		this.propertyValue=propertyValue;
	}
//getter method for propertyValue
	public String getPropertyValue(){
		return this.propertyValue;
	}

//setter for customDomainIdBean
	public void setCustomDomainIdBean(Custom_Domains customDomainIdBean){
		this.customDomainIdBean=customDomainIdBean;
	}
//getter method for customDomainIdBean
	public Custom_Domains getCustomDomainIdBean(){
		return this.customDomainIdBean;
	}
/**
 * Boxed so a bean can exist without an id; equals, hashCode, updateRelations and writeExternal
 * each check it for null.
 */
private Long customDomainId;
/**
 * allPredicate requires every predicate to pass, so a bean matches only when both its id and its
 * property key are equal to the given values.
 */
public static Predicate getPKPredicate(Long customDomainId,String propertyKey){
		return PredicateUtils.allPredicate(new Predicate[]{customDomainIdEqual(customDomainId),propertyKeyEqual(propertyKey)});
	}
private String propertyKey;
private String propertyValue;
/**
 * Set only through updateRelations or setCustomDomainIdBean; it is not serialized, copied or
 * compared.
 */
private Custom_Domains customDomainIdBean;
//Overriden update method to update entity bean from DataObject row.
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean untouched rather than clearing it.
		if(row==null){
			return ;
		}
		// Checks the row's original table name, so a row from any other table is rejected before
		// any field changes.
		if(!((row.getOriginalTableName()).equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten, with null where the row holds none; a value of the
		// wrong type throws ClassCastException.
		setCustomDomainId((Long)row.get("CUSTOM_DOMAIN_ID"));
				setPropertyKey((String)row.get("PROPERTY_KEY"));
				setPropertyValue((String)row.get("PROPERTY_VALUE"));
	}
//Overriden update method to update entity bean from ResultSet row.
	public void update(EntityRow row) throws SQLException   {
		if(row != null )
		{
			if(!(row.getTableName().equals(this.getTableNameInDataBase())) )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all three fields; otherwise only positions the row reports as
			// present are copied and the rest keep their current values, so a partial row merges
			// into the bean.
			if( row.allColumnValuesPresent() )
			{
				// Positions 0, 1 and 2 are CUSTOM_DOMAIN_ID, PROPERTY_KEY and PROPERTY_VALUE.
				setCustomDomainId((Long)row.get(0));
				setPropertyKey((String)row.get(1));
				setPropertyValue((String)row.get(2));

			}
			else{
			if(row.isColumnValuePresent(0))
			{
				setCustomDomainId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setPropertyKey((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setPropertyValue((String)row.get(2));
			}
			}
		}
	}
//updateRelations which links this bean to its Custom_Domains bean through the foreign key.
	public void updateRelations() {
		Custom_Domains customDomainsPropertiesFkEntity = null;
		// parentDataSet must be set whenever customDomainId is non-null; with a null id no lookup
		// happens and the bean keeps whatever customDomainIdBean it had.
		if(customDomainId!=null)
		{
			// When CUSTOM_DOMAIN_ID is a key column of Custom_Domains, the parent is fetched by
			// key; otherwise the dataset is searched with an equality predicate on that column.
			if(Custom_Domains.isPrimaryKey("CUSTOM_DOMAIN_ID"))
			{
				Custom_Domains.CustomDomainsEntityKey key =new Custom_Domains.CustomDomainsEntityKey(this.customDomainId);
				customDomainsPropertiesFkEntity=(Custom_Domains)parentDataSet.getEntity("Custom_Domains",key);
			}
			else{
			BeanPredicate customDomainsPropertiesFkPredicate=Custom_Domains.customDomainIdEqual(this.customDomainId);
			customDomainsPropertiesFkEntity=(Custom_Domains)parentDataSet.getEntity(customDomainsPropertiesFkPredicate);
			}
		   }
		   // If no parent is found nothing changes, so an earlier link is not cleared; when one is
		   // found, the dataset's relation index records this bean under that parent for
		   // CUSTOM_DOMAIN_ID.
		   if(customDomainsPropertiesFkEntity!=null)
		   {
			setCustomDomainIdBean(customDomainsPropertiesFkEntity);
			   parentDataSet.updateRelationIndex(customDomainsPropertiesFkEntity,this,"CUSTOM_DOMAIN_ID");
		   }
	}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in; the two string columns also take 10 starts with, 11 ends with, 12
	 * contains and 13 not contains. Any other column or code falls through to false, for example
	 * code 10 on CUSTOM_DOMAIN_ID.
	 */
	public boolean evaluate(String columnName,Object value, int operator){
				if("CUSTOM_DOMAIN_ID".equals(columnName))
			{
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(this.getCustomDomainId(),value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getCustomDomainId(),value);
					case 4:
						 // Range codes cast value to Long and set codes cast it to Collection, so
						 // a value of another type throws ClassCastException instead of returning
						 // false.
						 return BeanPredicateUtil.greaterThanOrEqual(this.getCustomDomainId(),(Long)value);
					case 5:
						 return BeanPredicateUtil.greaterThan(this.getCustomDomainId() ,(Long) value);
					case 6:
						 return BeanPredicateUtil.lessThanOrEqual(this.getCustomDomainId(),(Long)value);
					case 7:
						 return BeanPredicateUtil.lessThan(this.getCustomDomainId() ,(Long) value);
					case 8:
						 return BeanPredicateUtil.in(this.getCustomDomainId(),(Collection)value);
					case 9:
						 return BeanPredicateUtil.notIn(this.getCustomDomainId(),(Collection)value);
					}
			}else if("PROPERTY_KEY".equals(columnName))
			{
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(this.getPropertyKey(),value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getPropertyKey(),value);
					case 4:
						 return BeanPredicateUtil.greaterThanOrEqual(this.getPropertyKey(),(String)value);
					case 5:
						 return BeanPredicateUtil.greaterThan(this.getPropertyKey() ,(String) value);
					case 6:
						 return BeanPredicateUtil.lessThanOrEqual(this.getPropertyKey(),(String)value);
					case 7:
						 return BeanPredicateUtil.lessThan(this.getPropertyKey() ,(String) value);
					case 8:
						 return BeanPredicateUtil.in(this.getPropertyKey(),(Collection)value);
					case 9:
						 return BeanPredicateUtil.notIn(this.getPropertyKey(),(Collection)value);
					case 10:
						 return BeanPredicateUtil.startsWith(this.getPropertyKey() ,(String) value);
					case 11:
						 return BeanPredicateUtil.endsWith(this.getPropertyKey() ,(String) value);
					case 12:
						 return BeanPredicateUtil.contains(this.getPropertyKey() ,(String) value);
					case 13:
						 return BeanPredicateUtil.notContains(this.getPropertyKey() ,(String) value);
					}
			}else if("PROPERTY_VALUE".equals(columnName))
			{
				switch(operator){
					case 0:
						return BeanPredicateUtil.equal(this.getPropertyValue(),value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getPropertyValue(),value);
					case 4:
						 return BeanPredicateUtil.greaterThanOrEqual(this.getPropertyValue(),(String)value);
					case 5:
						 return BeanPredicateUtil.greaterThan(this.getPropertyValue() ,(String) value);
					case 6:
						 return BeanPredicateUtil.lessThanOrEqual(this.getPropertyValue(),(String)value);
					case 7:
						 return BeanPredicateUtil.lessThan(this.getPropertyValue() ,(String) value);
					case 8:
						 return BeanPredicateUtil.in(this.getPropertyValue(),(Collection)value);
					case 9:
						 return BeanPredicateUtil.notIn(this.getPropertyValue(),(Collection)value);
					case 10:
						 return BeanPredicateUtil.startsWith(this.getPropertyValue() ,(String) value);
					case 11:
						 return BeanPredicateUtil.endsWith(this.getPropertyValue() ,(String) value);
					case 12:
						 return BeanPredicateUtil.contains(this.getPropertyValue() ,(String) value);
					case 13:
						 return BeanPredicateUtil.notContains(this.getPropertyValue() ,(String) value);
					}
			}
		return false;
	}
//Overriden equals() for Value equality
	@Override
	public boolean equals(Object object){
		if(object==null)
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if(!(object instanceof Custom_Domains_Properties))
		{
			return false;
		}
		else
		{
		Custom_Domains_Properties passedCustom_Domains_Properties = (Custom_Domains_Properties)object;
		// Only the two key columns decide equality; PROPERTY_VALUE and the linked bean are
		// ignored, and a null field matches only another null.
		boolean isPassedCustomDomainIdNull = passedCustom_Domains_Properties.getCustomDomainId()==null;
		boolean isThisCustomDomainIdNull = (this.customDomainId ==null);
		if(isPassedCustomDomainIdNull || isThisCustomDomainIdNull)
		{
			if(isPassedCustomDomainIdNull != isThisCustomDomainIdNull)
			{
				return false;
			}
		}
		else if(!passedCustom_Domains_Properties.getCustomDomainId().equals(this.customDomainId)){
					return false;
				}
		boolean isPassedPropertyKeyNull = passedCustom_Domains_Properties.getPropertyKey()==null;
		boolean isThisPropertyKeyNull = (this.propertyKey ==null);
		if(isPassedPropertyKeyNull || isThisPropertyKeyNull)
		{
			if(isPassedPropertyKeyNull != isThisPropertyKeyNull)
			{
				return false;
			}
		}
		else if(!passedCustom_Domains_Properties.getPropertyKey().equals(this.propertyKey)){
					return false;
				}
			}
		return true;
		}
//Overriden hashCode method to return hashcode for object based on values
	@Override
	public int hashCode(){
		// Computed once from the key columns with the key class's formula, so a bean with id 5 and
		// key "a" also gives 101. Setters do not reset the cache, so key fields should be set
		// before the bean is hashed; with both keys null the result stays -1.
		if(hashCode == -1)
		{
			if(customDomainId!=null){
				hashCode+=customDomainId.hashCode();
			}
			if(propertyKey!=null){
				hashCode+=propertyKey.hashCode();
			}
		}
	return hashCode;
	}
//Overriden to string method which creates a string representation of the bean object by concatenating values of the fields.
	public String toString(){
		// Produces for example
		// Custom_Domains_Properties={CUSTOM_DOMAIN_ID=5,PROPERTY_KEY=a,PROPERTY_VALUE=null}.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CUSTOM_DOMAIN_ID");
		sb.append(equal);
		sb.append(this.getCustomDomainId());
		sb.append(comma);
		sb.append("PROPERTY_KEY");
		sb.append(equal);
		sb.append(this.getPropertyKey());
		sb.append(comma);
		sb.append("PROPERTY_VALUE");
		sb.append(equal);
		sb.append(this.getPropertyValue());
		sb.append("}");
		return sb.toString();
	}
//Overriden Method to make the class implement Externalizable
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order id, key, value, which readExternal must mirror. Strings go through
		// writeUTF, which throws UTFDataFormatException when the encoded form exceeds 65535 bytes.
		if(this.customDomainId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.customDomainId);
		}
		if(this.propertyKey == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)this.propertyKey);
		}
		if(this.propertyValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)this.propertyValue);
		}
	}
//Overriden Method to make the class implement Externalizable
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows; on 'p' the field is left as it is, null
		// on the instance made by the public no-arg constructor that Externalizable requires.
		// parentDataSet and the linked bean are not restored.
		if(in.readByte()!='p')
		{
			this.customDomainId =in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.propertyKey =(String)in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.propertyValue =(String)in.readUTF();
		}
	}
//Static predicate method for customDomainId to get the BeanPredicate object for further creation of filter
	public static BeanPredicate customDomainIdEqual(Long customDomainId){
		// Each factory passes this table, one column and an operator code that evaluate reads the
		// same way: 0 equal, 1 not equal, 4 to 7 the range tests, 8 and 9 in and not in.
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,0);
	}

	public static BeanPredicate customDomainIdGreaterThanOrEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,4);
	}

	public static BeanPredicate customDomainIdGreaterThan(Long customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,5);
	}

	public static BeanPredicate customDomainIdIn(List<Long> customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,8);
	}

	public static BeanPredicate customDomainIdLessThanOrEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,6);
	}

	public static BeanPredicate customDomainIdLessThan(Long customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,7);
	}

	public static BeanPredicate customDomainIdNotEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,1);
	}

	public static BeanPredicate customDomainIdNotIn(List<Long> customDomainId){
		return new BeanPredicate("Custom_Domains_Properties","CUSTOM_DOMAIN_ID",customDomainId,9);
	}
//Static predicate method for propertyKey to get the BeanPredicate object for further creation of filter
	public static BeanPredicate propertyKeyContains(String propertyKey){
		// Codes 10 to 13 are the string tests, which evaluate accepts for PROPERTY_KEY and
		// PROPERTY_VALUE but not for CUSTOM_DOMAIN_ID.
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,12);
	}

	public static BeanPredicate propertyKeyEndsWith(String propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,11);
	}

	public static BeanPredicate propertyKeyNotContains(String propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,13);
	}

	public static BeanPredicate propertyKeyStartsWith(String propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,10);
	}

	public static BeanPredicate propertyKeyEqual(String propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,0);
	}

	/**
	 * The list itself is the value; evaluate casts it to Collection for the in test.
	 */
	public static BeanPredicate propertyKeyIn(List<String> propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,8);
	}

	public static BeanPredicate propertyKeyNotEqual(String propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,1);
	}

	public static BeanPredicate propertyKeyNotIn(List<String> propertyKey){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_KEY",propertyKey,9);
	}
//Static predicate method for propertyValue to get the BeanPredicate object for further creation of filter
	public static BeanPredicate propertyValueContains(String propertyValue){
		// Same codes as the PROPERTY_KEY factories, applied to PROPERTY_VALUE, which is not part
		// of the key.
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,12);
	}

	public static BeanPredicate propertyValueEndsWith(String propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,11);
	}

	public static BeanPredicate propertyValueNotContains(String propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,13);
	}

	public static BeanPredicate propertyValueStartsWith(String propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,10);
	}

	public static BeanPredicate propertyValueEqual(String propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,0);
	}

	public static BeanPredicate propertyValueIn(List<String> propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,8);
	}

	public static BeanPredicate propertyValueNotEqual(String propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,1);
	}

	public static BeanPredicate propertyValueNotIn(List<String> propertyValue){
		return new BeanPredicate("Custom_Domains_Properties","PROPERTY_VALUE",propertyValue,9);
	}

	/**
	 * Custom_Domains is the base table and this table the referenced one, joined on
	 * CUSTOM_DOMAIN_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getCustomDomainIdJoin(int joinType){
		String[] baseColumns={"CUSTOM_DOMAIN_ID"};
		String[] refColumns={"CUSTOM_DOMAIN_ID"};
		return new Join("Custom_Domains","Custom_Domains_Properties",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles, so this table is the base and Custom_Domains the referenced table.
	 */
	public static Join getReversedCustomDomainIdJoin(int joinType){
		String[] refColumns={"CUSTOM_DOMAIN_ID"};
		String[] baseColumns={"CUSTOM_DOMAIN_ID"};
		return new Join("Custom_Domains_Properties","Custom_Domains",baseColumns,refColumns,joinType);
	}
	public static Join getCustomDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"CUSTOM_DOMAIN_ID"};
		String[] refColumns={"CUSTOM_DOMAIN_ID"};
		// A null or empty alias falls back to the bare table name, so either alias may be omitted.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Domains",baseTableAlias):new Table("Custom_Domains");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Domains_Properties",refTableAlias) : new Table("Custom_Domains_Properties");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedCustomDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"CUSTOM_DOMAIN_ID"};
		String[] baseColumns={"CUSTOM_DOMAIN_ID"};
		// Aliases follow the role, not the table: here baseTableAlias names this table and
		// refTableAlias names Custom_Domains, the reverse of the unreversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Domains",refTableAlias):new Table("Custom_Domains");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Domains_Properties",baseTableAlias) : new Table("Custom_Domains_Properties");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
