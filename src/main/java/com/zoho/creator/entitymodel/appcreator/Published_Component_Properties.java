/*
 * Maps one row of the Published_Component_Properties table, keyed by the Long
 * PUBLISHED_COMPONENT_ID and carrying the PROPERTIES and ADDITIONAL_INFO strings, into an
 * in-memory entity held by an EntityDataSet. Values arrive through either update method, and
 * updateRelations then uses the shared parentDataSet to find the matching Published_Component and
 * record the link in both directions. evaluate answers column and comparator-code tests in memory,
 * and the static factories build BeanPredicate objects that use the same codes. The class also
 * yields primary-key rows, criteria and joins to Published_Component, and serializes its three
 * column values with one marker byte per field.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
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

public class Published_Component_Properties implements Entity,Externalizable {

	/**
	 * Fixed stream class identity; Java serialization also checks it for Externalizable classes,
	 * so changing it stops earlier streams from reading back.
	 */
	static final long serialVersionUID = -1866853318L;
	
  /**
   * Cached hash with -1 as the "not yet computed" sentinel; each constructor resets it so that a
   * new or copied entity computes it afresh.
   */
  private int hashCode = -1;
  /**
   * Externalizable needs a public no-arg constructor; parentDataSet stays null until
   * setParentDataSet is called, and updateRelations needs it whenever the id is set.
   */
  public Published_Component_Properties () 
  {
    hashCode = -1;
    
  }
  public Published_Component_Properties (EntityDataSet parentDataSet) 
  {
	this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three column values, and the Strings are shared since they are immutable;
   * publishedComponentIdBean is not copied, so the copy has no linked Published_Component until
   * updateRelations runs against the new data set.
   */
  public Published_Component_Properties (EntityDataSet parentDataSet,Published_Component_Properties entity) 
  {
     Published_Component_Properties copyFrom_Published_Component_Properties = entity;
     this.parentDataSet = parentDataSet;
	  hashCode = -1;
    publishedComponentId = copyFrom_Published_Component_Properties.getPublishedComponentId();
    properties = copyFrom_Published_Component_Properties.getProperties();
    additionalInfo = copyFrom_Published_Component_Properties.getAdditionalInfo();
	
  }

  /**
   * Lookup key for the data set's entity index; equality and hash depend only on the id, so two
   * entities with the same id map to the same key.
   */
  public static class PublishedComponentPropertiesEntityKey implements EntityKey  {
	  private final long publishedComponentId;
	  private final int hashCode;
	
	  public PublishedComponentPropertiesEntityKey(final long publishedComponentId){
		  this.publishedComponentId = publishedComponentId;
		  // Computed once because the id is final; Long.hashCode folds the high 32 bits into the
		  // low 32, and for id 7 this gives 7.
		  this.hashCode = Long.hashCode(this.publishedComponentId);
	  }
	
	  @Override
	  public boolean equals (Object object) {
		  boolean isEqual = false;
		  if (this == object) {
		  	 isEqual = true;
		  }
		  else if( (object != null) && (this.getClass() == object.getClass()) ) {
			  PublishedComponentPropertiesEntityKey passedEntityKey = (PublishedComponentPropertiesEntityKey)object;
			  if( this.publishedComponentId != passedEntityKey.publishedComponentId ) {
				  	isEqual = false;
			  }
	      	  else {
			  	  isEqual = true;
			  }
		  }
		  return isEqual;
	  }
	
	  @Override
	  public int hashCode () {
		  return this.hashCode;
	  }
	  @Override
	  public String toString () {
		  // For id 42 this gives "[42]".
		  String str = "[" + this.publishedComponentId + "]";
		  return str;
	   }
  } 

	
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
  	// Produces a detached copy bound to the given data set and leaves this instance unchanged.
  	return new Published_Component_Properties(parentDataSet,this);
  }
  @Override
  public String getTableNameInDataBase(){
    return "Published_Component_Properties";
  }
    /**
     * Owning data set, and the place where updateRelations looks up the referenced
     * Published_Component and records the relation index.
     */
    private EntityDataSet parentDataSet;
    public EntityDataSet getParentDataSet ()
    {
      return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
	  this.parentDataSet=parentDataSet;
    }
    
  @Override
  public EntityKey getPrimaryKey()
  {
	// The key stores a primitive long, so the id must be non-null here or unboxing throws
	// NullPointerException.
	return new PublishedComponentPropertiesEntityKey(publishedComponentId);
  }
	
  @Override
  public Row getRowWithPK()
  {
    // Row carrying only the key column, for lookups or deletes that match by primary key alone.
    Row row = new Row ("Published_Component_Properties");
    row.set("PUBLISHED_COMPONENT_ID",publishedComponentId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column PUBLISHED_COMPONENT_IDColumn = new Column ("Published_Component_Properties","PUBLISHED_COMPONENT_ID");
    // Matches the key column against this entity's current id; comparator 0 is passed straight to
    // the query library.
    pkCriteria = new Criteria(PUBLISHED_COMPONENT_IDColumn,publishedComponentId, 0);
    return pkCriteria;
  }
  /**
   * Single-column primary key list, used by isPrimaryKey and returned by getPKColumnDetails.
   */
  private static String [] pkColumns = 
  {
    "PUBLISHED_COMPONENT_ID"
  };
  public static String[] getPKColumnDetails()
  {
    // Returns the static array itself rather than a copy, so a caller that writes into it changes
    // what isPrimaryKey accepts.
    return pkColumns;
  }
  
	/**
	 * Check whether the given Column Details is primaryKey Or not
	 */
  public static boolean isPrimaryKey(String ...columnNames)
  {
      // True only if every given name is a key column: ("PUBLISHED_COMPONENT_ID") gives true,
      // ("PUBLISHED_COMPONENT_ID","PROPERTIES") stops at the second name and gives false, and a
      // call with no names skips the loop and gives true.
      for(int i=0;i<columnNames.length;i++){
          if(!(ArrayUtils.contains(pkColumns,columnNames[i])))
          return false; 
      } 
      return true;         
   }
  
  @Override
  public Object get(String columnName)
  {
    // Reads a column value by its exact, case-sensitive database name through the matching getter.
    if("PUBLISHED_COMPONENT_ID".equals(columnName))
    {
      return getPublishedComponentId();
    }
    else if("PROPERTIES".equals(columnName))
    {
      return getProperties();
    }
    else if("ADDITIONAL_INFO".equals(columnName))
    {
      return getAdditionalInfo();
    }
    // An unknown column name also returns null, so the caller cannot tell it from a known column
    // whose value is null.
    return null;
  }
  
  /**
   * Key column, boxed so that null can mean "not yet set"; equals, hashCode and the relation
   * lookup all depend on it.
   */
  private Long publishedComponentId;
  private String properties;
  private String additionalInfo;
  /**
   * Resolved parent Published_Component, filled in by updateRelations and left out of equals,
   * toString and serialization.
   */
  private Published_Component publishedComponentIdBean;
    
  public void setPublishedComponentId(Long publishedComponentId)
  {
    this.publishedComponentId=publishedComponentId;
  }
	
  public Long getPublishedComponentId()
  {
    return publishedComponentId;
  }
	
  public void setProperties(String properties)
  {
    this.properties=properties;
  }
	
  public String getProperties()
  {
    return properties;
  }
	
  public void setAdditionalInfo(String additionalInfo)
  {
    this.additionalInfo=additionalInfo;
  }
	
  public String getAdditionalInfo()
  {
    return additionalInfo;
  }
	
  public void setPublishedComponentIdBean( Published_Component publishedComponentIdBean)
  {
    this.publishedComponentIdBean=publishedComponentIdBean;
  }
	
  public Published_Component getPublishedComponentIdBean()
  {
    return (Published_Component)publishedComponentIdBean;
  }
	
  public static Predicate getPKPredicate(Long publishedComponentId)
  {
    Predicate predicate = publishedComponentIdEqual(publishedComponentId);
    // With a single predicate, allPredicate is true exactly when that predicate is true, and it
    // gives a composite that other conditions can join.
    return PredicateUtils.allPredicate(new Predicate[]{predicate});
	}
	
	
	
  public void update(Row row)throws DataAccessException,IllegalArgumentException {
    // A null row is a no-op and leaves every field unchanged.
    if(row == null){
      return;
    }
    // Compares against the original table name, so a row read under an alias is still accepted,
    // while a row from another table is rejected before any field is set.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three fields are overwritten, and a column missing from the row ends up null; the casts
    // throw ClassCastException if the row holds other types.
    setPublishedComponentId((Long)row.get("PUBLISHED_COMPONENT_ID"));
    setProperties((String)row.get("PROPERTIES"));
    setAdditionalInfo((String)row.get("ADDITIONAL_INFO"));
  }

  @Override
  public void update(EntityRow row)throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 follow the column order PUBLISHED_COMPONENT_ID, PROPERTIES,
      // ADDITIONAL_INFO, so reordering the columns requires changing these indexes.
      if( row.allColumnValuesPresent() ) {
        setPublishedComponentId((Long) row.get(0));
        setProperties((String) row.get(1));
        setAdditionalInfo((String) row.get(2));
      }
      else{
        // In a partial row each column is set only if present, so a row holding only position 1
        // changes PROPERTIES and keeps the current id and ADDITIONAL_INFO.
        if( row.isColumnValuePresent(0) ){
          setPublishedComponentId((Long) row.get(0));
        }
        if( row.isColumnValuePresent(1) ){
          setProperties((String) row.get(1));
        }
        if( row.isColumnValuePresent(2) ){
          setAdditionalInfo((String) row.get(2));
        }
      }
    }
  }

  @Override
  public void updateRelations(){
		
    Published_Component publishedComponentPropertiesFkEntity = null;
    // With a null id no lookup happens and the existing bean link stays as it is.
    if(publishedComponentId!=null)
    {
      // If the column is the referenced table's primary key, the lookup goes by key; otherwise it
      // falls back to a predicate search over the data set.
      if(Published_Component.isPrimaryKey("PUBLISHED_COMPONENT_ID"))
      {
        Published_Component.PublishedComponentEntityKey key = new Published_Component.PublishedComponentEntityKey(publishedComponentId);
        publishedComponentPropertiesFkEntity = (Published_Component) parentDataSet.getEntity("Published_Component",key);
      }
      else
      { 
      	BeanPredicate publishedComponentPropertiesFkPredicate = Published_Component.publishedComponentIdEqual(publishedComponentId);
      	publishedComponentPropertiesFkEntity = (Published_Component) parentDataSet.getEntity(publishedComponentPropertiesFkPredicate);
      }
    }
    // When no parent is found, the previous bean reference is kept rather than cleared.
    if(publishedComponentPropertiesFkEntity != null)
    {
		   setPublishedComponentIdBean(publishedComponentPropertiesFkEntity);
       // Registers this entity under the parent in the data set's relation index, keyed by the
       // foreign-key column name.
       parentDataSet.updateRelationIndex(publishedComponentPropertiesFkEntity,this,"PUBLISHED_COMPONENT_ID");
    }		
  }

  
  @Override
  public boolean evaluate (String columnName,Object value,int comparator)
  {
    // Dispatch works by exact column name, then by comparator code; for example
    // ("PUBLISHED_COMPONENT_ID", 5L, 5) calls greaterThan on the stored id and 5L.
    if("PUBLISHED_COMPONENT_ID".equals(columnName))
    {
      switch (comparator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPublishedComponentId(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPublishedComponentId(),value);
        }
        case 4:
        {
          // Ordering comparators cast the value to Long, so passing another type throws
          // ClassCastException instead of returning false.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPublishedComponentId(),(Long)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPublishedComponentId(),(Long)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPublishedComponentId(),(Long)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPublishedComponentId(),(Long)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPublishedComponentId(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPublishedComponentId(),(Collection)value);
        }
        // The id column supports no code outside 0, 1 and 4 to 9, so codes such as 10 fall through
        // here and end in false.
        default:
        {
          break;
        }
      }
    }
    else if("PROPERTIES".equals(columnName))
    {
      switch (comparator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getProperties(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getProperties(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getProperties(),(String)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getProperties(),(String)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getProperties(),(String)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getProperties(),(String)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getProperties(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getProperties(),(Collection)value);
        }
        // Codes 10 to 13 exist only for the two string columns.
        case 10:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getProperties(),(String)value);
        }
        case 11:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getProperties(),(String)value);
        }
        case 12:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getProperties(),(String)value);
        }
        case 13:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getProperties(),(String)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if("ADDITIONAL_INFO".equals(columnName))
    {
      switch (comparator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAdditionalInfo(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAdditionalInfo(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getAdditionalInfo(),(String)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getAdditionalInfo(),(String)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getAdditionalInfo(),(String)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getAdditionalInfo(),(String)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAdditionalInfo(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection)value);
        }
        case 10:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getAdditionalInfo(),(String)value);
        }
        case 11:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getAdditionalInfo(),(String)value);
        }
        case 12:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getAdditionalInfo(),(String)value);
        }
        case 13:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getAdditionalInfo(),(String)value);
        }
        default:
        {
          break;
        }
      }
    }
    // Unknown column names and unsupported codes both evaluate to false.
    return false;
  }
  
	
  @Override
  public boolean equals (Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
       return true;
    }
    if(!(object instanceof Published_Component_Properties))
    {
       return false;
    }
    Published_Component_Properties passedPublished_Component_Properties = (Published_Component_Properties) object;
    // Only the id is compared, so PROPERTIES and ADDITIONAL_INFO never affect equality: two
    // non-null ids that differ give false, exactly one null id gives false, and two null ids give
    // true.
    if (
      
      (
        (!( passedPublished_Component_Properties.getPublishedComponentId() == null ) && !( publishedComponentId == null ))
        &&( !( passedPublished_Component_Properties.getPublishedComponentId().equals(this.publishedComponentId) ) )
      )
      || 
      ( !( passedPublished_Component_Properties.getPublishedComponentId() == null && publishedComponentId == null) && ( (passedPublished_Component_Properties.getPublishedComponentId() == null) != (publishedComponentId == null) ))
    ) {
      return false;
    }
    // Any two entities whose ids are both null are therefore equal to each other.
    return true; 
  }

 @Override
  public int hashCode () {
    // Computed only once a non-null id exists, then cached: id 5 gives -1 + 5 = 4, and a null id
    // returns -1 on every call.
    if(hashCode == -1 && publishedComponentId != null )
    {
      hashCode += publishedComponentId.hashCode();
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // For id 5, properties "a" and a null ADDITIONAL_INFO the output is
    // Published_Component_Properties={PUBLISHED_COMPONENT_ID=5,PROPERTIES=a,ADDITIONAL_INFO=null}.
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("PUBLISHED_COMPONENT_ID").append(equal).append(getPublishedComponentId()).append(comma);
    sb.append("PROPERTIES").append(equal).append(getProperties()).append(comma);
    sb.append("ADDITIONAL_INFO").append(equal).append(getAdditionalInfo());
    sb.append("}");
    return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is written as one marker byte, with 'p' for null and 's' followed by the value
    // otherwise, in a fixed order that readExternal must mirror.
    if(publishedComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(publishedComponentId);
    }
    if(properties == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 with a two-byte length, so a string longer than 65535 encoded
      // bytes throws UTFDataFormatException.
      out.writeUTF(properties);
    }
    if(additionalInfo == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(additionalInfo);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Any byte other than 'p' means a value follows; after a 'p' marker the field keeps its value,
    // which is null on an instance made with the no-arg constructor.
    if(in.readByte() != 'p')
    {
      this.publishedComponentId=in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.properties=in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      this.additionalInfo=in.readUTF();
    }
  }

  /**
   * Each factory builds a BeanPredicate for one column with the same comparator code that evaluate
   * switches on, so 0 here matches evaluate's equal branch.
   */
  public static BeanPredicate publishedComponentIdEqual(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 0);
  }
  
  
  public static BeanPredicate publishedComponentIdGreaterThanOrEqual(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 4);
  }
  
  
  public static BeanPredicate publishedComponentIdGreaterThan(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 5);
  }
  
  
  /**
   * The In and NotIn factories take a list that evaluate treats as a Collection under codes 8 and
   * 9.
   */
  public static BeanPredicate publishedComponentIdIn(List<Long> publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 8);
  }
  
  
  public static BeanPredicate publishedComponentIdLessThanOrEqual(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 6);
  }
  
  
  public static BeanPredicate publishedComponentIdLessThan(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 7);
  }
  
  
  public static BeanPredicate publishedComponentIdNotEqual(Long publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 1);
  }
  
  
  public static BeanPredicate publishedComponentIdNotIn(List<Long> publishedComponentId)
  {
    return new BeanPredicate("Published_Component_Properties","PUBLISHED_COMPONENT_ID", publishedComponentId, 9);
  }
  
    /**
     * The string-pattern factories use codes 10 to 13, which evaluate supports only for PROPERTIES
     * and ADDITIONAL_INFO.
     */
    public static BeanPredicate propertiesContains(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 12);
  }
  
  
  public static BeanPredicate propertiesEndsWith(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 11);
  }
  
  
  public static BeanPredicate propertiesNotContains(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 13);
  }
  
  
  public static BeanPredicate propertiesStartsWith(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 10);
  }
  
  
  public static BeanPredicate propertiesEqual(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 0);
  }
  
  
  public static BeanPredicate propertiesIn(List<String> properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 8);
  }
  
  
  public static BeanPredicate propertiesNotEqual(String properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 1);
  }
  
  
  public static BeanPredicate propertiesNotIn(List<String> properties)
  {
    return new BeanPredicate("Published_Component_Properties","PROPERTIES", properties, 9);
  }
  
  
  public static BeanPredicate additionalInfoContains(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 12);
  }
  
  
  public static BeanPredicate additionalInfoEndsWith(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 11);
  }
  
  
  public static BeanPredicate additionalInfoNotContains(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 13);
  }
  
  
  public static BeanPredicate additionalInfoStartsWith(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 10);
  }
  
  
  public static BeanPredicate additionalInfoEqual(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 0);
  }
  
  
  public static BeanPredicate additionalInfoIn(List<String> additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 8);
  }
  
  
  public static BeanPredicate additionalInfoNotEqual(String additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 1);
  }
  
  
  public static BeanPredicate additionalInfoNotIn(List<String> additionalInfo)
  {
    return new BeanPredicate("Published_Component_Properties","ADDITIONAL_INFO", additionalInfo, 9);
  }
  
  
	/**
	 * Published_Component is the base table and this table the referenced one, joined on
	 * PUBLISHED_COMPONENT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getPublishedComponentIdJoin(int joinType)
	{
		String[] baseTablePKArray={"PUBLISHED_COMPONENT_ID"};
		String[] refTablePKArray={"PUBLISHED_COMPONENT_ID"};
    Join join = new Join("Published_Component", "Published_Component_Properties", baseTablePKArray, refTablePKArray, joinType);
    return join;
  }
	
	/**
	 * Same column pair with the roles swapped, so this table becomes the base table.
	 */
	public static Join getReversedPublishedComponentIdJoin(int joinType)
	{
		String[] refTablePKArray={"PUBLISHED_COMPONENT_ID"};
		String[] baseTablePKArray={"PUBLISHED_COMPONENT_ID"};
    Join join = new Join("Published_Component_Properties", "Published_Component", baseTablePKArray, refTablePKArray, joinType);
    return join;
  }
	
	public static Join getPublishedComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTablePKArray = { "PUBLISHED_COMPONENT_ID" };
		String[] refTablePKArray = { "PUBLISHED_COMPONENT_ID" };
		Table baseTabe;
		Table refTable;
		// A null or empty alias yields a table without an alias, the same as the two-argument
		// join.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTabe = new Table("Published_Component", baseTableAlias);
		}
		else {
			baseTabe = new Table("Published_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Published_Component_Properties", refTableAlias);
		}
		else {
			refTable = new Table("Published_Component_Properties");
		}
		Join join = new Join(baseTabe, refTable, baseTablePKArray, refTablePKArray, joinType);
		return join;
	}
	
	public static Join getReversedPublishedComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refTablePKArray = { "PUBLISHED_COMPONENT_ID" };
		String[] baseTablePKArray = { "PUBLISHED_COMPONENT_ID" };
		Table baseTabe;
		Table refTable;
		// After the reversal, refTableAlias applies to Published_Component and baseTableAlias to
		// this table, so aliases follow the base and ref roles rather than the table names.
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Published_Component", refTableAlias);
		} else {
			refTable = new Table("Published_Component");
		}
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTabe = new Table("Published_Component_Properties", baseTableAlias);
		} else {
			baseTabe = new Table("Published_Component_Properties");
		}
		Join join = new Join(baseTabe, refTable, baseTablePKArray, refTablePKArray, joinType);
		return join;
	}
	
}
