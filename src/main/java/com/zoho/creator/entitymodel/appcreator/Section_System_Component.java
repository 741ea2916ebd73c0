/*
 * Holds one row of the Section_System_Component table: a Long key SECTION_COMPONENT_ID, two more
 * Long ids (APP_DEVICE_CONFIG_ID, SYSTEM_COMPONENT_ID) and a String icon. Values come in through
 * update(Row), update(EntityRow) or readExternal, and go out through get, toString and
 * writeExternal. updateRelations turns the three ids into linked beans by looking them up in
 * parentDataSet, so the data set must be set and hold those entities first. The static factories
 * build BeanPredicate objects whose operation codes evaluate later dispatches on, and Join objects
 * that link this table to the three related tables by same-named columns.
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

public class Section_System_Component
    implements Entity,Externalizable
{
  /**
   * Java serialization checks this value when it reads the object back from a stream; changing it
   * makes streams written with the old value unreadable by this class.
   */
  static final long serialVersionUID = 1243995291L; 
                                                            
  
  /**
   * Cache for hashCode(); -1 means no value has been computed yet. Every constructor resets it,
   * and the copy constructor does not carry it over.
   */
  private int hashCode=-1;
  /**
   * The data set this entity belongs to. updateRelations fetches related entities from it and
   * registers links in it. It stays null after the no-arg constructor until setParentDataSet is
   * called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable needs a public no-arg constructor. readExternal then fills the column fields,
   * but parentDataSet is left null.
   */
  public Section_System_Component()
  {
    hashCode=-1;

  }
  public Section_System_Component(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;

  }
  /**
   * Copies only the four column values from e into an entity owned by the given data set. The
   * three related beans are not copied, so the copy has no links until updateRelations runs on it
   * against its new data set.
   */
  public Section_System_Component(EntityDataSet parentDataSet,Section_System_Component e)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;

    this.sectionComponentId=e.getSectionComponentId();
    this.appDeviceConfigId=e.getAppDeviceConfigId();
    this.systemComponentId=e.getSystemComponentId();
    this.systemComponentIcon=e.getSystemComponentIcon();

  }

  /**
   * Builds the copy with the copy constructor, so the same rule applies: column values only, no
   * related beans.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Section_System_Component(parentDataSet,this);
  }

  public String getTableNameInDataBase()
  {
    // The same name is checked by both update overloads, used for the row in getRowWithPK, and
    // printed first by toString.
    return "Section_System_Component";
  }
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  public EntityKey getPrimaryKey(){
    // The key is built from the single key column alone, matching pkColumns.
    return new com.zoho.creator.entitymodel.EntityKey(this.sectionComponentId);
  }
  public Row getRowWithPK(){
    // The row is named after this table and only the key column is set; the other three columns
    // are not placed in it.
    Row row=new Row("Section_System_Component");
    row.set("SECTION_COMPONENT_ID",this.sectionComponentId);
    return row;
  }

    /**
     *  Returns the Primary key Criteria for DB interaction
     * */

  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria=null;
    com.adventnet.ds.query.Column SECTION_COMPONENT_IDColumn=new com.adventnet.ds.query.Column("Section_System_Component","SECTION_COMPONENT_ID");
    // Ties the table-qualified key column to this entity's current id. If the id is null, that
    // null goes into the criteria.
    pkCriteria=new Criteria(SECTION_COMPONENT_IDColumn,this.sectionComponentId,0);
    return pkCriteria;
  }




  /**
   * A single-column primary key. getPKColumnDetails returns this same array rather than a copy,
   * and isPrimaryKey reads it.
   */
  private static String[] pkColumns = {"SECTION_COMPONENT_ID"};
  /**
   * The four column fields follow the column order 0 to 3 that update(EntityRow) reads by position
   * and that writeExternal and readExternal use for the stream layout.
   */
  private Long sectionComponentId;
  private Long appDeviceConfigId;
  private Long systemComponentId;
  private String systemComponentIcon;

  /**
   * The related beans are set only through updateRelations or their setters. Nothing in update,
   * readExternal or the copy constructor touches them.
   */
  private App_Device_Section_Component sectionComponentIdBean;
  private App_Device_Config appDeviceConfigIdBean;
  private System_Component systemComponentIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only if every name given is a key column. For example, ("SECTION_COMPONENT_ID")
   * gives true, while ("SECTION_COMPONENT_ID","SYSTEM_COMPONENT_ID") fails on the second name and
   * gives false. With no arguments the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for(int c=0;c<columns.length;c++)
    {
      if(!ArrayUtils.contains(Section_System_Component.pkColumns, columns[c]))
        return false;
    }
    return true;
  }
  /**
   * Generic getter used for getting column value.
   */
  public Object get(String columnName){
    // The names must match exactly, case included. An unknown name falls through to null, which
    // looks the same as a known column whose value is null.
    if("SECTION_COMPONENT_ID".equals(columnName)){
      return this.getSectionComponentId();
    }
    if("APP_DEVICE_CONFIG_ID".equals(columnName)){
      return this.getAppDeviceConfigId();
    }
    if("SYSTEM_COMPONENT_ID".equals(columnName)){
      return this.getSystemComponentId();
    }
    if("SYSTEM_COMPONENT_ICON".equals(columnName)){
      return this.getSystemComponentIcon();
    }
    return null;
  }

  public void setSectionComponentId(Long sectionComponentId)
  {
    this.sectionComponentId=sectionComponentId;
  }
  public void setAppDeviceConfigId(Long appDeviceConfigId)
  {
    this.appDeviceConfigId=appDeviceConfigId;
  }
  public void setSystemComponentId(Long systemComponentId)
  {
    this.systemComponentId=systemComponentId;
  }
  public void setSystemComponentIcon(String systemComponentIcon)
  {
    this.systemComponentIcon=systemComponentIcon;
  }

  public Long getSectionComponentId()
  {
    return this.sectionComponentId;
  }
  public Long getAppDeviceConfigId()
  {
    return this.appDeviceConfigId;
  }
  public Long getSystemComponentId()
  {
    return this.systemComponentId;
  }
  public String getSystemComponentIcon()
  {
    return this.systemComponentIcon;
  }

  public void setSectionComponentIdBean(App_Device_Section_Component sectionComponentIdBean)
  {
    this.sectionComponentIdBean=sectionComponentIdBean;
  }
  public App_Device_Section_Component getSectionComponentIdBean()
  {
    return this.sectionComponentIdBean;
  }
  public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
  {
    this.appDeviceConfigIdBean=appDeviceConfigIdBean;
  }
  public App_Device_Config getAppDeviceConfigIdBean()
  {
    return this.appDeviceConfigIdBean;
  }
  public void setSystemComponentIdBean(System_Component systemComponentIdBean)
  {
    this.systemComponentIdBean=systemComponentIdBean;
  }
  public System_Component getSystemComponentIdBean()
  {
    return this.systemComponentIdBean;
  }

  public static Predicate getPKPredicate(Long sectionComponentId)
  {
    // Wraps the key equality predicate in an all-of predicate, so it matches exactly the entities
    // whose section component id equals the given value.
    return PredicateUtils.allPredicate(new Predicate[]{Section_System_Component.sectionComponentIdEqual(sectionComponentId)});
  }

  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row leaves the entity unchanged and does not throw.
    if(row == null)
    {
      return;
    }

    // The row's original table name must equal this table's name, so a row from another table
    // cannot overwrite these fields.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      throw new java.lang.IllegalArgumentException("Tablenames do not match");

    // Every column is read by name and cast, and all four fields are overwritten from the row. A
    // value of another type throws ClassCastException partway through, leaving the earlier fields
    // already set.
    this.setSectionComponentId((Long)row.get("SECTION_COMPONENT_ID"));
    this.setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
    this.setSystemComponentId((Long)row.get("SYSTEM_COMPONENT_ID"));
    this.setSystemComponentIcon((String)row.get("SYSTEM_COMPONENT_ICON"));

  }

  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }

    // As in update(Row), a null row is ignored and a different table name throws
    // IllegalArgumentException.
    if(!row.getTableName().equals(this.getTableNameInDataBase()))
      throw new java.lang.IllegalArgumentException("Table names do not match");

    // Columns are read by position in the order key, app device config id, system component id,
    // icon. When the row holds every column, all four fields are overwritten in one pass.
    if(row.allColumnValuesPresent()){
      this.setSectionComponentId((Long)row.get(0));
      this.setAppDeviceConfigId((Long)row.get(1));
      this.setSystemComponentId((Long)row.get(2));
      this.setSystemComponentIcon((String)row.get(3));
    }
    else{
      // For a partial row, only the present columns are copied and the other fields keep their
      // values. For example, a row with only position 3 present changes just the icon.
      if(row.isColumnValuePresent(0)) this.setSectionComponentId((Long)row.get(0));
      if(row.isColumnValuePresent(1)) this.setAppDeviceConfigId((Long)row.get(1));
      if(row.isColumnValuePresent(2)) this.setSystemComponentId((Long)row.get(2));
      if(row.isColumnValuePresent(3)) this.setSystemComponentIcon((String)row.get(3));
    }

  }

  /**
   * Links each of the three ids to its entity in parentDataSet in the order key, app device
   * config, system component. A null id skips its lookup. When no entity is found, the bean set
   * earlier is left as it was. parentDataSet must be non-null whenever any id is non-null, or the
   * lookup throws NullPointerException.
   */
  public void updateRelations()
  {
    App_Device_Section_Component sectionSystemComponentFk1Entity=null;
    EntityKey sectionSystemComponentFk1Key=null;
    if(sectionComponentId!=null)
    {
      // If the target class reports this column as its primary key, the entity is fetched directly
      // by key. Otherwise the data set is searched with an equality predicate on the target
      // class's column.
      if(App_Device_Section_Component.isPrimaryKey("SECTION_COMPONENT_ID"))
      {
        sectionSystemComponentFk1Key=new com.zoho.creator.entitymodel.EntityKey(sectionComponentId);
        sectionSystemComponentFk1Entity=(App_Device_Section_Component)parentDataSet.getEntity("App_Device_Section_Component",sectionSystemComponentFk1Key);
      }
      else
      {
        BeanPredicate sectionSystemComponentFk1Predicate=App_Device_Section_Component.sectionComponentIdEqual(sectionComponentId);
        sectionSystemComponentFk1Entity=(App_Device_Section_Component)parentDataSet.getEntity(sectionSystemComponentFk1Predicate);
      }
    }
    if(sectionSystemComponentFk1Entity!=null)
    {
      // Sets the bean on this entity and also records the link in the data set's relation index
      // under the column name, so the data set can find this entity from the referenced one.
      this.setSectionComponentIdBean(sectionSystemComponentFk1Entity);
      parentDataSet.updateRelationIndex(sectionSystemComponentFk1Entity,this,"SECTION_COMPONENT_ID");
    }

    // The app device config link follows the same key-or-predicate lookup, and its index entry is
    // recorded under APP_DEVICE_CONFIG_ID.
    App_Device_Config sectionSystemComponentFk2Entity=null;
    EntityKey sectionSystemComponentFk2Key=null;
    if(appDeviceConfigId!=null)
    {
      if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
      {
        sectionSystemComponentFk2Key=new com.zoho.creator.entitymodel.EntityKey(appDeviceConfigId);
        sectionSystemComponentFk2Entity=(App_Device_Config)parentDataSet.getEntity("App_Device_Config",sectionSystemComponentFk2Key);
      }
      else
      {
        BeanPredicate sectionSystemComponentFk2Predicate=App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
        sectionSystemComponentFk2Entity=(App_Device_Config)parentDataSet.getEntity(sectionSystemComponentFk2Predicate);
      }
    }
    if(sectionSystemComponentFk2Entity!=null)
    {
      this.setAppDeviceConfigIdBean(sectionSystemComponentFk2Entity);
      parentDataSet.updateRelationIndex(sectionSystemComponentFk2Entity,this,"APP_DEVICE_CONFIG_ID");
    }

    // The system component link follows the same pattern, recorded under SYSTEM_COMPONENT_ID.
    System_Component sectionSystemComponentFk3Entity=null;
    EntityKey sectionSystemComponentFk3Key=null;
    if(systemComponentId!=null)
    {
      if(System_Component.isPrimaryKey("SYSTEM_COMPONENT_ID"))
      {
        sectionSystemComponentFk3Key=new com.zoho.creator.entitymodel.EntityKey(systemComponentId);
        sectionSystemComponentFk3Entity=(System_Component)parentDataSet.getEntity("System_Component",sectionSystemComponentFk3Key);
      }
      else
      {
        BeanPredicate sectionSystemComponentFk3Predicate=System_Component.systemComponentIdEqual(systemComponentId);
        sectionSystemComponentFk3Entity=(System_Component)parentDataSet.getEntity(sectionSystemComponentFk3Predicate);
      }
    }
    if(sectionSystemComponentFk3Entity!=null)
    {
      this.setSystemComponentIdBean(sectionSystemComponentFk3Entity);
      parentDataSet.updateRelationIndex(sectionSystemComponentFk3Entity,this,"SYSTEM_COMPONENT_ID");
    }

  }

  // evaluate method for Bean Predicates

    public boolean evaluate(String columnName,Object value,int operation)
    {
      // Dispatches first on the column and then on the operation code. Codes 0 and 1 are equal and
      // not equal; 4, 5, 6 and 7 are greater-or-equal, greater, less-or-equal and less; 8 and 9
      // are in and not in. Codes 10 to 13 exist only for the icon column.
      if("SECTION_COMPONENT_ID".equals(columnName))
      {
        switch(operation)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSectionComponentId(),value);
  
          case 1:
            return BeanPredicateUtil.notEqual(this.getSectionComponentId(),value);
  
          case 4:
            // The ordering codes cast value to Long for this column, so a value of another type
            // throws ClassCastException. Codes 8 and 9 expect a Collection instead.
            return BeanPredicateUtil.greaterThanOrEqual(this.getSectionComponentId(),(Long)value);
  
          case 5:
            return BeanPredicateUtil.greaterThan(this.getSectionComponentId(),(Long)value);
  
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSectionComponentId(),(Long)value);
  
          case 7:
            return BeanPredicateUtil.lessThan(this.getSectionComponentId(),(Long)value);
  
          case 8:
            return BeanPredicateUtil.in(this.getSectionComponentId(),(Collection<?>)value);
  
          case 9:
            return BeanPredicateUtil.notIn(this.getSectionComponentId(),(Collection<?>)value);
  
        }
      }
      else if("APP_DEVICE_CONFIG_ID".equals(columnName))
      {
        switch(operation)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getAppDeviceConfigId(),value);
  
          case 1:
            return BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(),value);
  
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(),(Long)value);
  
          case 5:
            return BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(),(Long)value);
  
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(),(Long)value);
  
          case 7:
            return BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(),(Long)value);
  
          case 8:
            return BeanPredicateUtil.in(this.getAppDeviceConfigId(),(Collection<?>)value);
  
          case 9:
            return BeanPredicateUtil.notIn(this.getAppDeviceConfigId(),(Collection<?>)value);
  
        }
      }
      else if("SYSTEM_COMPONENT_ID".equals(columnName))
      {
        switch(operation)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSystemComponentId(),value);
  
          case 1:
            return BeanPredicateUtil.notEqual(this.getSystemComponentId(),value);
  
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getSystemComponentId(),(Long)value);
  
          case 5:
            return BeanPredicateUtil.greaterThan(this.getSystemComponentId(),(Long)value);
  
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSystemComponentId(),(Long)value);
  
          case 7:
            return BeanPredicateUtil.lessThan(this.getSystemComponentId(),(Long)value);
  
          case 8:
            return BeanPredicateUtil.in(this.getSystemComponentId(),(Collection<?>)value);
  
          case 9:
            return BeanPredicateUtil.notIn(this.getSystemComponentId(),(Collection<?>)value);
  
        }
      }
      else if("SYSTEM_COMPONENT_ICON".equals(columnName))
      {
        // The icon column adds 10 startsWith, 11 endsWith, 12 contains and 13 notContains, each
        // casting value to String. Its ordering codes also cast value to String.
        switch(operation)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSystemComponentIcon(),value);
  
          case 1:
            return BeanPredicateUtil.notEqual(this.getSystemComponentIcon(),value);
  
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getSystemComponentIcon(),(String)value);
  
          case 5:
            return BeanPredicateUtil.greaterThan(this.getSystemComponentIcon(),(String)value);
  
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSystemComponentIcon(),(String)value);
  
          case 7:
            return BeanPredicateUtil.lessThan(this.getSystemComponentIcon(),(String)value);
  
          case 8:
            return BeanPredicateUtil.in(this.getSystemComponentIcon(),(Collection<?>)value);
  
          case 9:
            return BeanPredicateUtil.notIn(this.getSystemComponentIcon(),(Collection<?>)value);
  
          case 10:
            return BeanPredicateUtil.startsWith(this.getSystemComponentIcon(),(String)value);
  
          case 11:
            return BeanPredicateUtil.endsWith(this.getSystemComponentIcon(),(String)value);
  
          case 12:
            return BeanPredicateUtil.contains(this.getSystemComponentIcon(),(String)value);
  
          case 13:
            return BeanPredicateUtil.notContains(this.getSystemComponentIcon(),(String)value);
  
        }
      }
      // Reached for an unknown column, for codes with no case here (such as 2, 3, or 10 to 13 on
      // the Long columns), and when an inner switch has no matching case, so all of these evaluate
      // to false.
      return false;
    }
    /**
     * Equality depends only on the key column; the other three columns and the related beans are
     * ignored. For example, two beans with id 7 and different icons are equal.
     */
    public boolean equals(Object object) 
    { 
      if(object == null) 
      { 
          return false; 
      }
      if (this == object) 
      { 
          return true; 
      } 
      if (!(object instanceof Section_System_Component)) 
      { 
          return false; 
      } 
      Section_System_Component passedSection_System_Component = (Section_System_Component) object; 
      boolean isPassedSectionComponentIdNull = passedSection_System_Component.getSectionComponentId() == null;
      boolean isThisSectionComponentIdNull = this.sectionComponentId == null;
      // When both ids are non-null they must be equal. When exactly one is null the objects
      // differ. When both are null, the objects count as equal.
      if((!isPassedSectionComponentIdNull && !isThisSectionComponentIdNull))
      {
        if(!passedSection_System_Component.getSectionComponentId().equals(this.sectionComponentId)){
      return false ;
        }
      }
      else if(isPassedSectionComponentIdNull != isThisSectionComponentIdNull){
      return false;
      }
      return true; 
   }
 
  public int hashCode()
  {
    // The result is -1 plus the id's hash. For id 5L, Long.hashCode gives 5, so the result is 4,
    // which is then cached. With a null id, -1 is returned and nothing is cached, so the next call
    // tries again.
    if(this.hashCode==-1 && this.sectionComponentId!=null)
    {
      hashCode = hashCode+this.sectionComponentId.hashCode();
    }
    return hashCode;
  }

   public String toString() {
      String equal="=";
      String comma=",";
      StringBuilder sb=new StringBuilder();
      // Produces, for example,
      // Section_System_Component={SECTION_COMPONENT_ID=5,APP_DEVICE_CONFIG_ID=null,SYSTEM_COMPONENT_ID=9,SYSTEM_COMPONENT_ICON=null},
      // with null printed for unset fields.
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("SECTION_COMPONENT_ID"+equal+this.getSectionComponentId());
      sb.append(comma+"APP_DEVICE_CONFIG_ID"+equal+this.getAppDeviceConfigId());
      sb.append(comma+"SYSTEM_COMPONENT_ID"+equal+this.getSystemComponentId());
      sb.append(comma+"SYSTEM_COMPONENT_ICON"+equal+this.getSystemComponentIcon());
      sb.append("}"); 
      return sb.toString(); 
   }

  /**
   * Writes each field in column order as a marker byte: 112 for null, or 115 followed by the
   * value. For example, id 5, a null config id, a null component id and icon "a" take 9+1+1+4 = 15
   * bytes, since writeUTF adds a two-byte length before the one encoded byte.
   */
  public void writeExternal(ObjectOutput out)throws IOException{
    if(this.sectionComponentId==null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong((Long)sectionComponentId);
    }
    if(this.appDeviceConfigId==null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong((Long)appDeviceConfigId);
    }
    if(this.systemComponentId==null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong((Long)systemComponentId);
    }
    if(this.systemComponentIcon==null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // DataOutput.writeUTF throws UTFDataFormatException when the encoded icon is longer than
      // 65535 bytes.
      out.writeUTF((String)systemComponentIcon);
    }
  }

  /**
   * Must read the fields in exactly the order writeExternal wrote them. Any marker other than 112
   * is taken as "value follows". A field whose marker is 112 is left as it was, which is null on
   * an instance made by the no-arg constructor. parentDataSet and the related beans are not
   * restored.
   */
  public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
    if(in.readByte()!=112){
      this.sectionComponentId=in.readLong();
    }
    if(in.readByte()!=112){
      this.appDeviceConfigId=in.readLong();
    }
    if(in.readByte()!=112){
      this.systemComponentId=in.readLong();
    }
    if(in.readByte()!=112){
      this.systemComponentIcon=in.readUTF();
    }
  }

// BeanPredicate for SectionComponentId Column
public static BeanPredicate sectionComponentIdEqual(Long sectionComponentId)
{
  // Code 0 selects BeanPredicateUtil.equal in evaluate. The table and column names must match the
  // strings evaluate compares against, or the predicate falls through to false.
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,0);
}

public static BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId)
{
  // Code 4 maps to greaterThanOrEqual in evaluate, which casts the value to Long.
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,4);
}

public static BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId)
{
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,5);
}

public static BeanPredicate sectionComponentIdIn(List<Long> sectionComponentId)
{
  // Code 8 maps to in. The List is passed through as the value, and evaluate reads it as a
  // Collection.
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,8);
}

public static BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId)
{
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,6);
}

public static BeanPredicate sectionComponentIdLessThan(Long sectionComponentId)
{
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,7);
}

public static BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId)
{
  // Code 1 maps to notEqual in evaluate.
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,1);
}

public static BeanPredicate sectionComponentIdNotIn(List<Long> sectionComponentId)
{
  // Code 9 maps to notIn, taking the same List form as the in predicate.
  return new BeanPredicate("Section_System_Component","SECTION_COMPONENT_ID",sectionComponentId,9);
}

// BeanPredicate for AppDeviceConfigId Column
public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
{
  // Same encoding as the key predicates, applied to APP_DEVICE_CONFIG_ID. updateRelations
  // elsewhere can look up entities of this table through factories like this one.
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
}

public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
}

public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
}

public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
}

public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
}

public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
}

public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
}

public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
{
  return new BeanPredicate("Section_System_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
}

// BeanPredicate for SystemComponentId Column
public static BeanPredicate systemComponentIdEqual(Long systemComponentId)
{
  // Same encoding for SYSTEM_COMPONENT_ID.
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,0);
}

public static BeanPredicate systemComponentIdGreaterThanOrEqual(Long systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,4);
}

public static BeanPredicate systemComponentIdGreaterThan(Long systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,5);
}

public static BeanPredicate systemComponentIdIn(List<Long> systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,8);
}

public static BeanPredicate systemComponentIdLessThanOrEqual(Long systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,6);
}

public static BeanPredicate systemComponentIdLessThan(Long systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,7);
}

public static BeanPredicate systemComponentIdNotEqual(Long systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,1);
}

public static BeanPredicate systemComponentIdNotIn(List<Long> systemComponentId)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ID",systemComponentId,9);
}

// BeanPredicate for SystemComponentIcon Column
public static BeanPredicate systemComponentIconContains(String systemComponentIcon)
{
  // Code 12 maps to contains; codes 10 to 13 are valid only for this String column in evaluate.
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,12);
}

public static BeanPredicate systemComponentIconEndsWith(String systemComponentIcon)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,11);
}

public static BeanPredicate systemComponentIconNotContains(String systemComponentIcon)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,13);
}

public static BeanPredicate systemComponentIconStartsWith(String systemComponentIcon)
{
  // Code 10 maps to startsWith in evaluate.
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,10);
}

public static BeanPredicate systemComponentIconEqual(String systemComponentIcon)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,0);
}

public static BeanPredicate systemComponentIconIn(List<String> systemComponentIcon)
{
  // Code 8 with a List of strings; evaluate casts it to Collection.
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,8);
}

public static BeanPredicate systemComponentIconNotEqual(String systemComponentIcon)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,1);
}

public static BeanPredicate systemComponentIconNotIn(List<String> systemComponentIcon)
{
  return new BeanPredicate("Section_System_Component","SYSTEM_COMPONENT_ICON",systemComponentIcon,9);
}

   // Join columns for join from App_Device_Section_Component to Section_System_Component.

   public static Join getSectionComponentIdJoin(int joinType)
   {
      // The referenced table App_Device_Section_Component is the base and this table is the joined
      // side, matching the same-named column on both sides. joinType is passed to Join unchanged.
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="SECTION_COMPONENT_ID";
      refColumns[0]="SECTION_COMPONENT_ID";
      Join sectionComponentIdJoin=new Join("App_Device_Section_Component","Section_System_Component",baseColumns,refColumns,joinType);
      return sectionComponentIdJoin;
   }

   // Join columns for join from Section_System_Component to App_Device_Section_Component.

   public static Join getReversedSectionComponentIdJoin(int joinType)
   {
      // The two tables are swapped: this table is the base and App_Device_Section_Component is the
      // joined side, on the same column.
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="SECTION_COMPONENT_ID";
      baseColumns[0]="SECTION_COMPONENT_ID";
      Join sectionComponentIdJoin=new Join("Section_System_Component","App_Device_Section_Component",baseColumns,refColumns,joinType);
      return sectionComponentIdJoin;
   }

   // Join columns for join from App_Device_Section_Component to Section_System_Component.

   public static Join getSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="SECTION_COMPONENT_ID";
      refColumns[0]="SECTION_COMPONENT_ID";
      Table baseTable,refTable;
      // A null or empty alias gives a plain Table, and any other alias is attached to the table.
      // Here baseTableAlias names App_Device_Section_Component and refTableAlias names this table.
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("App_Device_Section_Component");
      }
      else
      {
        baseTable = new Table("App_Device_Section_Component",baseTableAlias);
      }
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("Section_System_Component");
      }
      else
      {
        refTable = new Table("Section_System_Component",refTableAlias);
      }
      Join sectionComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return sectionComponentIdJoin;
   }

   // Join columns for join from Section_System_Component to App_Device_Section_Component.

   public static Join getReversedSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="SECTION_COMPONENT_ID";
      baseColumns[0]="SECTION_COMPONENT_ID";
      Table baseTable,refTable;
      // Because the direction is reversed, refTableAlias applies to App_Device_Section_Component
      // and baseTableAlias to this table; null or empty aliases again give plain tables.
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("App_Device_Section_Component");
      }
      else
      {
        refTable = new Table("App_Device_Section_Component",refTableAlias);
      }
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("Section_System_Component");
      }
      else
      {
        baseTable = new Table("Section_System_Component",baseTableAlias);
      }
      Join sectionComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return sectionComponentIdJoin;
   }

   // Join columns for join from App_Device_Config to Section_System_Component.

   public static Join getAppDeviceConfigIdJoin(int joinType)
   {
      // App_Device_Config is the base and this table the joined side, on APP_DEVICE_CONFIG_ID.
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="APP_DEVICE_CONFIG_ID";
      refColumns[0]="APP_DEVICE_CONFIG_ID";
      Join appDeviceConfigIdJoin=new Join("App_Device_Config","Section_System_Component",baseColumns,refColumns,joinType);
      return appDeviceConfigIdJoin;
   }

   // Join columns for join from Section_System_Component to App_Device_Config.

   public static Join getReversedAppDeviceConfigIdJoin(int joinType)
   {
      // Reversed direction: this table is the base and App_Device_Config is joined.
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="APP_DEVICE_CONFIG_ID";
      baseColumns[0]="APP_DEVICE_CONFIG_ID";
      Join appDeviceConfigIdJoin=new Join("Section_System_Component","App_Device_Config",baseColumns,refColumns,joinType);
      return appDeviceConfigIdJoin;
   }

   // Join columns for join from App_Device_Config to Section_System_Component.

   public static Join getAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="APP_DEVICE_CONFIG_ID";
      refColumns[0]="APP_DEVICE_CONFIG_ID";
      Table baseTable,refTable;
      // baseTableAlias names App_Device_Config and refTableAlias names this table. Null or empty
      // means no alias.
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("App_Device_Config");
      }
      else
      {
        baseTable = new Table("App_Device_Config",baseTableAlias);
      }
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("Section_System_Component");
      }
      else
      {
        refTable = new Table("Section_System_Component",refTableAlias);
      }
      Join appDeviceConfigIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return appDeviceConfigIdJoin;
   }

   // Join columns for join from Section_System_Component to App_Device_Config.

   public static Join getReversedAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="APP_DEVICE_CONFIG_ID";
      baseColumns[0]="APP_DEVICE_CONFIG_ID";
      Table baseTable,refTable;
      // In the reversed form, refTableAlias goes to App_Device_Config and baseTableAlias to this
      // table.
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("App_Device_Config");
      }
      else
      {
        refTable = new Table("App_Device_Config",refTableAlias);
      }
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("Section_System_Component");
      }
      else
      {
        baseTable = new Table("Section_System_Component",baseTableAlias);
      }
      Join appDeviceConfigIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return appDeviceConfigIdJoin;
   }

   // Join columns for join from System_Component to Section_System_Component.

   public static Join getSystemComponentIdJoin(int joinType)
   {
      // System_Component is the base and this table the joined side, on SYSTEM_COMPONENT_ID.
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="SYSTEM_COMPONENT_ID";
      refColumns[0]="SYSTEM_COMPONENT_ID";
      Join systemComponentIdJoin=new Join("System_Component","Section_System_Component",baseColumns,refColumns,joinType);
      return systemComponentIdJoin;
   }

   // Join columns for join from Section_System_Component to System_Component.

   public static Join getReversedSystemComponentIdJoin(int joinType)
   {
      // Reversed direction: this table is the base and System_Component is joined.
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="SYSTEM_COMPONENT_ID";
      baseColumns[0]="SYSTEM_COMPONENT_ID";
      Join systemComponentIdJoin=new Join("Section_System_Component","System_Component",baseColumns,refColumns,joinType);
      return systemComponentIdJoin;
   }

   // Join columns for join from System_Component to Section_System_Component.

   public static Join getSystemComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] baseColumns=new String[1];
      String[] refColumns=new String[1];
      baseColumns[0]="SYSTEM_COMPONENT_ID";
      refColumns[0]="SYSTEM_COMPONENT_ID";
      Table baseTable,refTable;
      // baseTableAlias names System_Component and refTableAlias names this table. Null or empty
      // means no alias.
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("System_Component");
      }
      else
      {
        baseTable = new Table("System_Component",baseTableAlias);
      }
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("Section_System_Component");
      }
      else
      {
        refTable = new Table("Section_System_Component",refTableAlias);
      }
      Join systemComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return systemComponentIdJoin;
   }

   // Join columns for join from Section_System_Component to System_Component.

   public static Join getReversedSystemComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] refColumns=new String[1];
      String[] baseColumns=new String[1];
      refColumns[0]="SYSTEM_COMPONENT_ID";
      baseColumns[0]="SYSTEM_COMPONENT_ID";
      Table baseTable,refTable;
      // In the reversed form, refTableAlias goes to System_Component and baseTableAlias to this
      // table.
      if(refTableAlias == null || refTableAlias.isEmpty())
      {
        refTable = new Table("System_Component");
      }
      else
      {
        refTable = new Table("System_Component",refTableAlias);
      }
      if(baseTableAlias == null || baseTableAlias.isEmpty())
      {
        baseTable = new Table("Section_System_Component");
      }
      else
      {
        baseTable = new Table("Section_System_Component",baseTableAlias);
      }
      Join systemComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return systemComponentIdJoin;
   }

	public static class SectionSystemComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		/**
		 * Passes the key values straight to EntityKey. getPrimaryKey builds a plain EntityKey
		 * rather than this subclass.
		 */
		public SectionSystemComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
