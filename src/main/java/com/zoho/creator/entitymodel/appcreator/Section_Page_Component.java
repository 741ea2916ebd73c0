/*
 * Holds one record of the Section_Page_Component table as a bean with four column values.
 * SECTION_COMPONENT_ID is the primary key, and three id columns link to
 * App_Device_Section_Component, App_Device_Config and Page_Component beans. Values arrive through
 * update from a persistence Row or an EntityRow, or through readExternal, and leave through get,
 * toString and writeExternal. The owning EntityDataSet is shared state: updateRelations looks up
 * the referenced beans in it and records reverse links there, so the data set must be set and the
 * ids filled before that call. Static factories build BeanPredicate filters and query Join
 * objects, and evaluate compares a column using the same condition codes those factories pass,
 * while equality and the cached hash rest on the primary key alone.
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

public class Section_Page_Component implements Entity, Externalizable {

  /**
   * Fixed stream class identifier; Java serialization checks it for Externalizable classes too, so
   * changing it makes streams written before the change unreadable by this class.
   */
  static final long serialVersionUID = -1633750917l;

  /**
   * Cached hash of the primary key, where -1 means not yet computed; every constructor resets it,
   * and readExternal leaves it as the no-arg constructor set it.
   */
  private int hashCode = -1;

  /**
   * Data set this bean belongs to; updateRelations reads and writes through it, and writeExternal
   * does not write it, so a deserialized bean has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * constructor method
   */
  public Section_Page_Component() {
    // Leaves parentDataSet null, so setParentDataSet must come before updateRelations;
    // externalization needs this public no-arg constructor to build an instance before
    // readExternal fills it.
    hashCode = -1;
  }

  /**
   * constructor method
   */
  public Section_Page_Component(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copy Constructor
   */
  public Section_Page_Component(
      EntityDataSet parentDataSet,
      Section_Page_Component sectionPageComponent) {
    // Copies only the four column values: the three referenced beans stay null and the hash starts
    // uncomputed, so the copy must run its own updateRelations to link into the new data set.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.sectionComponentId = sectionPageComponent.getSectionComponentId();
    this.appDeviceConfigId = sectionPageComponent.getAppDeviceConfigId();
    this.pageComponentId = sectionPageComponent.getPageComponentId();
    this.pageComponentIcon = sectionPageComponent.getPageComponentIcon();
  }

  /**
   * Returns a copy of this bean bound to the given data set
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Section_Page_Component(parentDataSet, this);
  }

  /**
   * Used to get the name of the table against which bean is created
   */
  public String getTableNameInDataBase() {
    return "Section_Page_Component";
  }

  /**
   * getter method for parent data set
   */
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  /**
   * setter method for parent data set
   */
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * getter method for entity key
   */
  public EntityKey getPrimaryKey() {
    // The key wraps the id as it is, so a bean with no id yields a key over null.
    Object pkValue =  sectionComponentId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  /**
   * used to get the row with PK set
   */
  public Row getRowWithPK() {
    // Only the key column is set, so the row identifies the record without carrying the other
    // three values.
    Row row=new Row("Section_Page_Component");
    row.set("SECTION_COMPONENT_ID", sectionComponentId);
    return row;
  }

  /**
   * used to get the criteria for PK
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column SECTION_COMPONENT_IDColumn = new Column("Section_Page_Component", "SECTION_COMPONENT_ID");
    // The criteria covers the key column alone and uses whatever id the bean holds, null included.
    pkCriteria = new Criteria(SECTION_COMPONENT_IDColumn,sectionComponentId,0);

    return pkCriteria;
  }

  /**
   * Shared array of key column names, read by isPrimaryKey and handed out as is by
   * getPKColumnDetails, so a caller writing into the returned array changes what isPrimaryKey
   * accepts.
   */
  private static String pkColumns[]={"SECTION_COMPONENT_ID"};

  /**
   * Column values of this bean; sectionComponentId is the primary key
   */
  private Long sectionComponentId;
  private Long appDeviceConfigId;
  private Long pageComponentId;

  private String pageComponentIcon;

  /**
   * Resolved references for the three id columns, filled only by updateRelations or these setters;
   * they are not copied, compared, printed or serialized.
   */
  private App_Device_Section_Component sectionComponentIdBean;
  private App_Device_Config appDeviceConfigIdBean;
  private Page_Component pageComponentIdBean;
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * Every given name must be a key column: ("SECTION_COMPONENT_ID") gives true,
   * ("SECTION_COMPONENT_ID", "PAGE_COMPONENT_ID") gives false at the second name, and a call with
   * no names gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String ...columnName){
    for(int i=0;i<columnName.length;i++){
      if(!ArrayUtils.contains(pkColumns,columnName[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * Matches the database column name exactly and case-sensitively; an unknown name or null returns
   * null, the same result as a known column whose value is null.
   */
  public Object get(String columnName) {
    if("SECTION_COMPONENT_ID".equals(columnName)){
      return getSectionComponentId();
    }
    else if("APP_DEVICE_CONFIG_ID".equals(columnName)){
      return getAppDeviceConfigId();
    }
    else if("PAGE_COMPONENT_ID".equals(columnName)){
      return getPageComponentId();
    }
    else if("PAGE_COMPONENT_ICON".equals(columnName)){
      return getPageComponentIcon();
    }
    return null;
  }

  /**
   * Setting a new id after the bean has been hashed does not refresh the cached hash, so set it
   * before the bean goes into hash-based collections.
   */
  public void setSectionComponentId(Long sectionComponentId){
    this.sectionComponentId=sectionComponentId;
  }

  /**
   * getter method for PK
   */

  public Long getSectionComponentId(){
    return this.sectionComponentId;
  }

  public void setAppDeviceConfigId(Long appDeviceConfigId){
    this.appDeviceConfigId=appDeviceConfigId;
  }

  /**
   * getter method for FK
   */

  public Long getAppDeviceConfigId(){
    return this.appDeviceConfigId;
  }

  public void setPageComponentId(Long pageComponentId){
    this.pageComponentId=pageComponentId;
  }

  /**
   * getter method for FK
   */

  public Long getPageComponentId(){
    return this.pageComponentId;
  }

  public void setPageComponentIcon(String pageComponentIcon){
    this.pageComponentIcon=pageComponentIcon;
  }

  /**
   * getter method for page component icon
   */

  public String getPageComponentIcon(){
    return this.pageComponentIcon;
  }

  /**
   * Setter method for referenced beans
   */
  public void setSectionComponentIdBean(App_Device_Section_Component sectionComponentIdBean){
    this.sectionComponentIdBean=sectionComponentIdBean;
  }

  /**
   * Getter method  for referenced beans
   */
  public App_Device_Section_Component getSectionComponentIdBean(){
    return this.sectionComponentIdBean;
  }

  /**
   * Setter method for referenced beans
   */
  public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean){
    this.appDeviceConfigIdBean=appDeviceConfigIdBean;
  }

  /**
   * Getter method  for referenced beans
   */
  public App_Device_Config getAppDeviceConfigIdBean(){
    return this.appDeviceConfigIdBean;
  }

  /**
   * Setter method for referenced beans
   */
  public void setPageComponentIdBean(Page_Component pageComponentIdBean){
    this.pageComponentIdBean=pageComponentIdBean;
  }

  /**
   * Getter method  for referenced beans
   */
  public Page_Component getPageComponentIdBean(){
    return this.pageComponentIdBean;
  }

  public static Predicate getPKPredicate(
      Long sectionComponentId)
  {
    // An all-of predicate over the single key predicate, so it matches exactly when the id equals
    // the given value.
    return PredicateUtils.allPredicate(
        new Predicate[]{
            sectionComponentIdEqual(sectionComponentId)
        }
    );
  }

  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    // A null row leaves the bean unchanged; a row from any other table is rejected before any
    // field is written, so a mismatch never leaves the bean half updated.
    if(row==null){return;}
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
    // All four columns are overwritten, with null where the row holds none; the casts throw
    // ClassCastException if the row carries other types.
    this.setSectionComponentId((Long)row.get("SECTION_COMPONENT_ID"));
    this.setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
    this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
    this.setPageComponentIcon((String)row.get("PAGE_COMPONENT_ICON"));
  }
  /**
   * Reads by position: 0 id, 1 app device config id, 2 page component id, 3 icon, the same order
   * get and toString use. When not every column is present, only the present positions are copied
   * and the rest keep their current values, so a partial row merges into the bean instead of
   * clearing it.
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
    if(row.allColumnValuesPresent())
    {
      this.setSectionComponentId((Long)row.get(0));
      this.setAppDeviceConfigId((Long)row.get(1));
      this.setPageComponentId((Long)row.get(2));
      this.setPageComponentIcon((String)row.get(3));
    }
    else
    {
      if(row.isColumnValuePresent(0))
      {
        this.setSectionComponentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setAppDeviceConfigId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        this.setPageComponentId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        this.setPageComponentIcon((String)row.get(3));
      }
    }
  }

  /**
   * For each of the three id columns, finds the referenced bean in parentDataSet, stores it here,
   * and registers the pair in the data set's relation index under that column's name. A null id or
   * a failed lookup leaves the existing reference unchanged rather than clearing it. parentDataSet
   * must be set whenever any id is non-null, or the lookup fails with NullPointerException.
   */
  public void updateRelations(){
    App_Device_Section_Component sectionPageComponentFk1Entity=null;
    if(this.sectionComponentId!=null){
      // A direct key lookup is used when the column is the referenced table's primary key;
      // otherwise the referenced class's equality predicate searches the data set.
      if(App_Device_Section_Component.isPrimaryKey("SECTION_COMPONENT_ID")){
        EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.sectionComponentId);
        sectionPageComponentFk1Entity=(App_Device_Section_Component)this.parentDataSet.getEntity("App_Device_Section_Component",key);
      }
      else{
        BeanPredicate sectionPageComponentFk1Predicate=App_Device_Section_Component.sectionComponentIdEqual(this.sectionComponentId);
        sectionPageComponentFk1Entity=(App_Device_Section_Component)this.parentDataSet.getEntity(sectionPageComponentFk1Predicate);
      }
    }
    if(sectionPageComponentFk1Entity!=null){
      this.setSectionComponentIdBean(sectionPageComponentFk1Entity);
      this.parentDataSet.updateRelationIndex(sectionPageComponentFk1Entity,this,"SECTION_COMPONENT_ID");
    }
    App_Device_Config sectionPageComponentFk2Entity=null;
    if(this.appDeviceConfigId!=null){
      if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID")){
        EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.appDeviceConfigId);
        sectionPageComponentFk2Entity=(App_Device_Config)this.parentDataSet.getEntity("App_Device_Config",key);
      }
      else{
        BeanPredicate sectionPageComponentFk2Predicate=App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
        sectionPageComponentFk2Entity=(App_Device_Config)this.parentDataSet.getEntity(sectionPageComponentFk2Predicate);
      }
    }
    if(sectionPageComponentFk2Entity!=null){
      this.setAppDeviceConfigIdBean(sectionPageComponentFk2Entity);
      this.parentDataSet.updateRelationIndex(sectionPageComponentFk2Entity,this,"APP_DEVICE_CONFIG_ID");
    }
    Page_Component sectionPageComponentFk3Entity=null;
    if(this.pageComponentId!=null){
      if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
        EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.pageComponentId);
        sectionPageComponentFk3Entity=(Page_Component)this.parentDataSet.getEntity("Page_Component",key);
      }
      else{
        BeanPredicate sectionPageComponentFk3Predicate=Page_Component.pageComponentIdEqual(this.pageComponentId);
        sectionPageComponentFk3Entity=(Page_Component)this.parentDataSet.getEntity(sectionPageComponentFk3Predicate);
      }
    }
    if(sectionPageComponentFk3Entity!=null){
      this.setPageComponentIdBean(sectionPageComponentFk3Entity);
      this.parentDataSet.updateRelationIndex(sectionPageComponentFk3Entity,this,"PAGE_COMPONENT_ID");
    }
  }

  /**
   * Compares one column with value by condition code: 0 equal, 1 not equal, 4 to 7
   * greater-or-equal, greater, less-or-equal and less, 8 in, 9 not in, and for the icon alone 10
   * starts with, 11 ends with, 12 contains, 13 not contains. Any other code, 2 and 3 included, and
   * any unknown column name fall through to false. value must match the column type, Long or
   * String, or be a collection of it for 8 and 9, or the cast throws.
   */
  @Override
  public boolean evaluate(String listName, Object value, int condition) {
    if ("SECTION_COMPONENT_ID".equals(listName)) {
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getSectionComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getSectionComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSectionComponentId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getSectionComponentId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSectionComponentId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getSectionComponentId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getSectionComponentId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getSectionComponentId(), (Collection<Long>)value);
      }
    } else if ("APP_DEVICE_CONFIG_ID".equals(listName)) {
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection<Long>)value);
      }
    } else if ("PAGE_COMPONENT_ID".equals(listName)) {
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getPageComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPageComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPageComponentId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getPageComponentId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getPageComponentId(), (Collection<Long>)value);
      }
    } else if ("PAGE_COMPONENT_ICON".equals(listName)) {
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getPageComponentIcon(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPageComponentIcon(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPageComponentIcon(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPageComponentIcon(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPageComponentIcon(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPageComponentIcon(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getPageComponentIcon(), (Collection<String>)value);
        case 9:
          return BeanPredicateUtil.notIn(getPageComponentIcon(), (Collection<String>)value);
        case 10:
          return BeanPredicateUtil.startsWith(getPageComponentIcon(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getPageComponentIcon(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getPageComponentIcon(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getPageComponentIcon(), (String)value);
      }
    }
    return false;
  }

  /*
   * equality is based on the primary key
   */
  public boolean equals(Object object)

  {
    // Only the primary key is compared: beans with equal ids are equal whatever their other
    // columns hold, two beans that both lack an id are equal, and one null id against one set id
    // gives false.
    if(object==null){return false;}
    if(this==object){return true;}
    if(!(object instanceof Section_Page_Component)){
      return false;
    }
    Section_Page_Component passedSection_Page_Component=(Section_Page_Component)object;
    boolean isPassedSectionComponentIdNull=passedSection_Page_Component.getSectionComponentId()==null;
    boolean isThisSectionComponentIdNull=sectionComponentId==null;
    if(!isPassedSectionComponentIdNull && !isThisSectionComponentIdNull)
    {
      if(!passedSection_Page_Component.getSectionComponentId().equals(this.sectionComponentId))
      {
        return false;
      }
    }
    else if(isPassedSectionComponentIdNull!=isThisSectionComponentIdNull)
    {
      return false;
    }
    return true;
  }

  /*
   * hash code derived from the primary key, cached once computed
   */
  public int hashCode()
  {
    // Starts from -1 and adds the id's hash, so id 5 gives 4 and id 1 gives 0. When the sum stays
    // at -1, as for id 0 or a missing id, nothing is cached and the same value is recomputed on
    // each call; equal ids always give equal hashes, matching equals.
    if(hashCode==-1)
    {
      if(this.sectionComponentId != null){
        hashCode+=this.sectionComponentId.hashCode();
      }
    }
    return this.hashCode ;
  }

  /*
   * composes a string representation of the bean
   */
  public String toString()
  {
    // Yields for example
    // Section_Page_Component={SECTION_COMPONENT_ID=7,APP_DEVICE_CONFIG_ID=null,PAGE_COMPONENT_ID=3,PAGE_COMPONENT_ICON=null},
    // with null values printed as the word null.
    String equal = "=";
    String comma = "," ;
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SECTION_COMPONENT_ID");
    sb.append(equal);
    sb.append(getSectionComponentId());
    sb.append(comma);
    sb.append("APP_DEVICE_CONFIG_ID");
    sb.append(equal);
    sb.append(getAppDeviceConfigId());
    sb.append(comma);
    sb.append("PAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getPageComponentId());
    sb.append(comma);
    sb.append("PAGE_COMPONENT_ICON");
    sb.append(equal);
    sb.append(getPageComponentIcon());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the four columns in fixed order, each led by a marker byte: 112 alone for null, or 115
   * followed by the value, a long for the ids and a modified UTF-8 string for the icon.
   * readExternal must read the same order. writeUTF throws UTFDataFormatException when the encoded
   * icon exceeds 65535 bytes, and the data set link, resolved beans and cached hash are not
   * written.
   */
  public void writeExternal(ObjectOutput objectoutput)
      throws IOException
  {
    if(sectionComponentId == null)
    {
      objectoutput.writeByte(112);
    }
    else{
      objectoutput.writeByte(115);
      objectoutput.writeLong(sectionComponentId);
    }
    if(appDeviceConfigId == null)
    {
      objectoutput.writeByte(112);
    }
    else{
      objectoutput.writeByte(115);
      objectoutput.writeLong(appDeviceConfigId);
    }
    if(pageComponentId == null)
    {
      objectoutput.writeByte(112);
    }
    else{
      objectoutput.writeByte(115);
      objectoutput.writeLong(pageComponentId);
    }
    if(pageComponentIcon == null)
    {
      objectoutput.writeByte(112);
    }
    else{
      objectoutput.writeByte(115);
      objectoutput.writeUTF(pageComponentIcon);
    }
  }

  /**
   * Any marker other than 112 is taken to mean a value follows. A field whose marker is 112 is
   * left untouched, which on an instance from the no-arg constructor means null. A stream shorter
   * than four entries stops with EOFException, with the earlier fields already set.
   */
  public void readExternal(ObjectInput objectinput)
      throws IOException,ClassNotFoundException
  {
    if(objectinput.readByte() != 112){
      sectionComponentId = objectinput.readLong();
    }
    if(objectinput.readByte() != 112){
      appDeviceConfigId = objectinput.readLong();
    }
    if(objectinput.readByte() != 112){
      pageComponentId = objectinput.readLong();
    }
    if(objectinput.readByte() != 112){
      pageComponentIcon = objectinput.readUTF();
    }
  }

  /**
   * Each factory builds a BeanPredicate on one column of this table with a condition code from
   * evaluate's switch: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 in and 9 not in.
   * The In and NotIn variants take a List, which evaluate reads as a Collection.
   */
  public static BeanPredicate sectionComponentIdEqual(Long sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,0);
  }
  public static BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,4);
  }
  public static BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,5);
  }
  public static BeanPredicate sectionComponentIdIn(List<Long> sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,8);
  }
  public static BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId){

    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,6);
  }
  public static BeanPredicate sectionComponentIdLessThan(Long sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,7);
  }
  public static BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,1);
  }
  public static BeanPredicate sectionComponentIdNotIn(List<Long> sectionComponentId){
    return new BeanPredicate("Section_Page_Component","SECTION_COMPONENT_ID",sectionComponentId,9);
  }
  public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
  }
  public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
  }
  public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
  }
  public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
  }
  public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId){

    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
  }
  public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
  }
  public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
  }
  public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId){
    return new BeanPredicate("Section_Page_Component","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
  }
  public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,0);
  }
  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,4);
  }
  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,5);
  }
  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,8);
  }
  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){

    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,6);
  }
  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,7);
  }
  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,1);
  }
  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ID",pageComponentId,9);
  }
  /**
   * The text conditions 10 to 13 are handled in evaluate only for PAGE_COMPONENT_ICON; used on an
   * id column, they make evaluate return false.
   */
  public static BeanPredicate pageComponentIconContains(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,12);
  }
  public static BeanPredicate pageComponentIconEndsWith(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,11);
  }
  public static BeanPredicate pageComponentIconNotContains(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,13);
  }
  public static BeanPredicate pageComponentIconStartsWith(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,10);
  }
  public static BeanPredicate pageComponentIconEqual(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,0);
  }
  public static BeanPredicate pageComponentIconIn(List<String> pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,8);
  }
  public static BeanPredicate pageComponentIconNotEqual(String pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,1);
  }
  public static BeanPredicate pageComponentIconNotIn(List<String> pageComponentIcon){
    return new BeanPredicate("Section_Page_Component","PAGE_COMPONENT_ICON",pageComponentIcon,9);
  }

  /**
   * The referenced table is the base and this table the referring side, joined on a column of the
   * same name on both; the Reversed variant swaps the two tables and keeps the columns. joinType
   * passes to Join unchanged.
   */
  public static Join getSectionComponentIdJoin(int joinType){
    String[] baseColumns=new String[]{"SECTION_COMPONENT_ID"};
    String[] refColumns=new String[]{"SECTION_COMPONENT_ID"};
    return new Join("App_Device_Section_Component","Section_Page_Component",baseColumns,refColumns,joinType);
  }
  public static Join getReversedSectionComponentIdJoin(int joinType){
    String[] refColumns=new String[]{"SECTION_COMPONENT_ID"};
    String[] baseColumns=new String[]{"SECTION_COMPONENT_ID"};
    return new Join("Section_Page_Component","App_Device_Section_Component",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias means that table is used under its own name; each side is aliased on its
   * own.
   */
  public static Join getSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns=new String[]{"SECTION_COMPONENT_ID"};
    String[] refColumns=new String[]{"SECTION_COMPONENT_ID"};
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("App_Device_Section_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("App_Device_Section_Component");
    }
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Section_Page_Component",refTableAlias);
    }
    else{
      refTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * This table is the base here; the referenced table is built first, but Join still receives base
   * then ref.
   */
  public static Join getReversedSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns=new String[]{"SECTION_COMPONENT_ID"};
    String[] baseColumns=new String[]{"SECTION_COMPONENT_ID"};
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("App_Device_Section_Component",refTableAlias);
    }
    else{
      refTable=new Table("App_Device_Section_Component");
    }
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Section_Page_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Same construction as the section component joins, with App_Device_Config as the referenced
   * table.
   */
  public static Join getAppDeviceConfigIdJoin(int joinType){
    String[] baseColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    String[] refColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    return new Join("App_Device_Config","Section_Page_Component",baseColumns,refColumns,joinType);
  }
  public static Join getReversedAppDeviceConfigIdJoin(int joinType){
    String[] refColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    String[] baseColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    return new Join("Section_Page_Component","App_Device_Config",baseColumns,refColumns,joinType);
  }

  public static Join getAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    String[] refColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("App_Device_Config",baseTableAlias);
    }
    else{
      baseTable=new Table("App_Device_Config");
    }
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Section_Page_Component",refTableAlias);
    }
    else{
      refTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    String[] baseColumns=new String[]{"APP_DEVICE_CONFIG_ID"};
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("App_Device_Config",refTableAlias);
    }
    else{
      refTable=new Table("App_Device_Config");
    }
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Section_Page_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Same construction again, with Page_Component as the referenced table.
   */
  public static Join getPageComponentIdJoin(int joinType){
    String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
    String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
    return new Join("Page_Component","Section_Page_Component",baseColumns,refColumns,joinType);
  }
  public static Join getReversedPageComponentIdJoin(int joinType){
    String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
    String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
    return new Join("Section_Page_Component","Page_Component",baseColumns,refColumns,joinType);
  }

  public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
    String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Page_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("Page_Component");
    }
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Section_Page_Component",refTableAlias);
    }
    else{
      refTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
    String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
    Table refTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Page_Component",refTableAlias);
    }
    else{
      refTable=new Table("Page_Component");
    }
    Table baseTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Section_Page_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("Section_Page_Component");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

	/**
	 * Key type for this table that forwards any number of values to EntityKey; getPrimaryKey
	 * builds a plain EntityKey, not this type.
	 */
	public static class SectionPageComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public SectionPageComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
