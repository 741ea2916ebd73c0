/*
 * Maps one row of the App_Theme_Config table onto an in-memory entity, keyed by the pair
 * APP_DEVICE_CONFIG_ID and PLATFORM, with four more integer columns for style, font size, font
 * face and color. Data comes in through the two update methods, from a persistence Row or an
 * EntityRow, and goes out through get, toString and the Externalizable stream methods. The key
 * pair drives the entity key, the database criteria, equals and the cached hashCode.
 * updateRelations uses the shared parent data set to link each row to its App_Device_Config
 * parent. Static factories build BeanPredicate filters and query Joins between the two tables, and
 * evaluate checks the same filters against a single instance.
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

/**
 * Entity holds one table row; equality and hashing use only the two key columns, while the other
 * four columns are carried along.
 */
public class App_Theme_Config implements Entity,Externalizable{

  /**
   * Lazily computed hash cache, where -1 means not yet computed; every constructor resets it to
   * -1.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to, used by updateRelations to look up parent rows; null when
   * built with the no-argument constructor.
   */
  private EntityDataSet parentDataSet;
  
  public App_Theme_Config()
  {
    this.hashCode = -1;
  }
  
  public App_Theme_Config(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the six column values from source but not the resolved parent bean, so the copy must
   * run updateRelations again against its new data set to get the link back.
   */
  public App_Theme_Config(EntityDataSet parentDataSet, App_Theme_Config source) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    
    this.appDeviceConfigId = source.getAppDeviceConfigId();
    this.platform = source.getPlatform();
    this.style = source.getStyle();
    this.fontsize = source.getFontsize();
    this.fontface = source.getFontface();
    this.color = source.getColor();
  }
  
  /**
   * Delegates to the copy constructor, so the copy shares no parent-bean link and starts with a
   * fresh hash cache.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new App_Theme_Config(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "App_Theme_Config";
  }
  
  public EntityDataSet getParentDataSet() { return this.parentDataSet; }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Boxes the two key fields into an array for the protected key constructor; if either field is
   * null, unboxing there throws NullPointerException, so both must be set first.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues = { this.appDeviceConfigId, this.platform };
    return new AppThemeConfigEntityKey(pkValues);
  }
  
  /**
   * Builds a Row holding only the two key columns, which is enough to identify this record but
   * carries none of the theme values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("App_Theme_Config");
    row.set("APP_DEVICE_CONFIG_ID", this.appDeviceConfigId);
    row.set("PLATFORM", this.platform);
    return row;
  }
  
  /**
   * Builds one criterion per key column and joins them with and, so a match needs both the device
   * config id and the platform to agree.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Object pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column pkColumn = new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID");
    pkCriteria = new Criteria(pkColumn, this.appDeviceConfigId, 0);
    pkColumn = new Column("App_Theme_Config", "PLATFORM");
    pkCriteria = ((Criteria)pkCriteria).and(new Criteria(pkColumn, this.platform, 0));
    
    return (Criteria)pkCriteria;
  }
  
  /**
   * Immutable value form of the composite key, stored as primitives so it can be used as a map key
   * apart from the mutable entity.
   */
  public static class AppThemeConfigEntityKey
    implements Entity.EntityKey
  {
    private final int hashcode;
    private final long appDeviceConfigId;
    private final int platform;
    
    /**
     * Expects exactly two values in key-column order, a Long followed by an Integer; any other
     * type throws ClassCastException and a null throws NullPointerException on unboxing.
     */
    protected AppThemeConfigEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.appDeviceConfigId = (((Long)pkColArray[0]).longValue());
      this.platform = (((Integer)pkColArray[1]).intValue());
      // Hash is -1 plus both parts; for id 5 and platform 2, -1 + 5 + 2 gives 6, and the same
      // formula in the entity's hashCode keeps key and entity hashes equal for equal values.
      int hashValue = -1;
      
      hashValue += Long.hashCode(this.appDeviceConfigId);
      
      hashValue += Integer.hashCode(this.platform);
      
      this.hashcode = hashValue;
    }
    
    public AppThemeConfigEntityKey(long appDeviceConfigId, int platform)
    {
      this.appDeviceConfigId = appDeviceConfigId;
      this.platform = platform;
      int hashValue = -1;
      
      hashValue += Long.hashCode(appDeviceConfigId);
      
      hashValue += Integer.hashCode(platform);
      
      this.hashcode = hashValue;
    }
    
    /**
     * Equal only to another key of this class with the same id and platform; no other key type
     * ever matches.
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
      
      if (!(object instanceof AppThemeConfigEntityKey))
      {
        return false;
      }
      AppThemeConfigEntityKey passedEntityKey = (AppThemeConfigEntityKey)object;
      if (this.appDeviceConfigId != passedEntityKey.appDeviceConfigId)
      {
        return false;
      }
      
      if (this.platform != passedEntityKey.platform)
      {
        return false;
      }
      
      return true;
    }
    
    public int hashCode()
    {
      return this.hashcode;
    }
    
    /**
     * Renders the key as bracketed, comma-separated values, so id 5 and platform 2 print as [5,2].
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      
      sb.append(leftBrace);
      
      sb.append(this.appDeviceConfigId);
      
      sb.append(comma);
      
      sb.append(this.platform);
      
      sb.append(rightBrace);
      
      return sb.toString();
    }
  }
  
  /**
   * Key column names in the same order as the key's constructor arguments and the Row built by
   * getRowWithPK.
   */
  private static String[] pkColumns = {"APP_DEVICE_CONFIG_ID", "PLATFORM" };
  
  /**
   * Returns the shared static array itself, not a copy, so writing into it changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True when every given name is one of the two key columns, using case-sensitive equals; a
   * subset such as just PLATFORM returns true, and so does an empty argument list, since the loop
   * never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Key part one; with platform it makes up the primary key and the foreign key to
   * App_Device_Config.
   */
  private Long appDeviceConfigId;
  
  private Integer platform;
  
  private Integer style;
  
  private Integer fontsize;
  
  private Integer fontface;
  
  private Integer color;
  
  /**
   * Reads a value by its exact upper-case column name; any other name, including null, returns
   * null rather than throwing.
   */
  public Object get(String columnName)
  {
    if ("APP_DEVICE_CONFIG_ID".equals(columnName)) {
      return getAppDeviceConfigId();
    }
    if ("PLATFORM".equals(columnName)) {
      return getPlatform();
    }
    if ("STYLE".equals(columnName)) {
      return getStyle();
    }
    if ("FONTSIZE".equals(columnName)) {
      return getFontsize();
    }
    if ("FONTFACE".equals(columnName)) {
      return getFontface();
    }
    if ("COLOR".equals(columnName)) {
      return getColor();
    }
    return null;
  }
  
  public void setAppDeviceConfigId(Long appDeviceConfigId)
  {
    this.appDeviceConfigId = appDeviceConfigId;
  }
  
  public Long getAppDeviceConfigId()
  {
    return this.appDeviceConfigId;
  }
  
  public void setPlatform(Integer platform)
  {
    this.platform = platform;
  }
  
  public Integer getPlatform()
  {
    return this.platform;
  }
  
  public void setStyle(Integer style)
  {
    this.style = style;
  }
  
  public Integer getStyle()
  {
    return this.style;
  }
  
  public void setFontsize(Integer fontsize)
  {
    this.fontsize = fontsize;
  }
  
  public Integer getFontsize()
  {
    return this.fontsize;
  }
  
  public void setFontface(Integer fontface)
  {
    this.fontface = fontface;
  }
  
  public Integer getFontface()
  {
    return this.fontface;
  }
  
  public void setColor(Integer color)
  {
    this.color = color;
  }
  
  public Integer getColor()
  {
    return this.color;
  }
  
  /**
   * Parent record resolved by updateRelations; not serialized and not carried over by the copy
   * constructor.
   */
  private App_Device_Config appDeviceConfigIdBean;
  
  public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
  {
    this.appDeviceConfigIdBean = appDeviceConfigIdBean;
  }
  
  public App_Device_Config getAppDeviceConfigIdBean()
  {
    return this.appDeviceConfigIdBean;
  }
  
  /**
   * Combines the two equality predicates with the commons-collections allPredicate, so an object
   * passes only when it matches both key values.
   */
  public static Predicate getPKPredicate(Long appDeviceConfigId, Integer platform)
  {
    return PredicateUtils.allPredicate(new Predicate[] { appDeviceConfigIdEqual(appDeviceConfigId), platformEqual(platform) });
  }
  
  /**
   * A null row is a no-op; otherwise the row must come from this table, checked by its original
   * table name.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // Overwrites all six fields from the row, including key fields, so any hash already cached
    // here stays the old value.
    setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
    setPlatform((Integer)row.get("PLATFORM"));
    setStyle((Integer)row.get("STYLE"));
    setFontsize((Integer)row.get("FONTSIZE"));
    setFontface((Integer)row.get("FONTFACE"));
    setColor((Integer)row.get("COLOR"));
  }
  
  /**
   * Reads columns by position, with indexes 0 to 5 in the order id, platform, style, fontsize,
   * fontface, color; reordering the fields would silently swap values.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      // With a full row every field is replaced; with a partial row only the columns present are
      // written and the rest keep their current values.
      if (row.allColumnValuesPresent()) {
        setAppDeviceConfigId((Long)row.get(0));
        
        setPlatform((Integer)row.get(1));
        
        setStyle((Integer)row.get(2));
        
        setFontsize((Integer)row.get(3));
        
        setFontface((Integer)row.get(4));
        
        setColor((Integer)row.get(5));
      }
      else
      {
        // Each column is checked on its own, so a row carrying only STYLE leaves the key and the
        // other theme values untouched.
        if (row.isColumnValuePresent(0)) {
          setAppDeviceConfigId((Long)row.get(0));
        }
        
        if (row.isColumnValuePresent(1)) {
          setPlatform((Integer)row.get(1));
        }
        
        if (row.isColumnValuePresent(2)) {
          setStyle((Integer)row.get(2));
        }
        
        if (row.isColumnValuePresent(3)) {
          setFontsize((Integer)row.get(3));
        }
        
        if (row.isColumnValuePresent(4)) {
          setFontface((Integer)row.get(4));
        }
        
        if (row.isColumnValuePresent(5)) {
          setColor((Integer)row.get(5));
        }
      }
    }
  }
  
  /**
   * Links this row to its App_Device_Config parent in the parent data set; parentDataSet must be
   * set whenever appDeviceConfigId is not null.
   */
  public void updateRelations()
  {
    App_Device_Config appThemeConfigFkEntity = null;
    // With no foreign key value there is nothing to look up and no link is recorded.
    if (this.appDeviceConfigId != null)
    {
      // If APP_DEVICE_CONFIG_ID alone is the parent's primary key, the parent is fetched directly
      // by key; otherwise a predicate search is done on that column.
      if (App_Device_Config.isPrimaryKey(new String[] { "APP_DEVICE_CONFIG_ID" }))
      {
        App_Device_Config.AppDeviceConfigEntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(this.appDeviceConfigId);
        
        appThemeConfigFkEntity = (App_Device_Config)this.parentDataSet.getEntity("App_Device_Config", key);
      }
      else {
        BeanPredicate appThemeConfigFkPredicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
        appThemeConfigFkEntity = (App_Device_Config)this.parentDataSet.getEntity(appThemeConfigFkPredicate);
      }
    }
    // The bean and the relation index are updated only when a parent was found; a missing parent
    // leaves any earlier bean in place.
    if (appThemeConfigFkEntity != null)
    {
      setAppDeviceConfigIdBean(appThemeConfigFkEntity);
      this.parentDataSet.updateRelationIndex(appThemeConfigFkEntity, this, "APP_DEVICE_CONFIG_ID");
    }
  }
  
  // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in; anything else yields false.
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Range operators cast value to the column's own type and the in and not in operators cast it
    // to a Collection, so a value of the wrong type throws ClassCastException rather than
    // returning false.
    if ("APP_DEVICE_CONFIG_ID".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
      case 1:  return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);
      case 5:  return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);
      case 7:  return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);
      case 8:  return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);
      // An unsupported operator on a known column breaks out here, matches none of the later
      // column names, and ends at the final false.
      default:  break; }
    }
    if ("PLATFORM".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getPlatform(), value);
      case 1:  return BeanPredicateUtil.notEqual(getPlatform(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getPlatform(), (Integer)value);
      case 5:  return BeanPredicateUtil.greaterThan(getPlatform(), (Integer)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getPlatform(), (Integer)value);
      case 7:  return BeanPredicateUtil.lessThan(getPlatform(), (Integer)value);
      case 8:  return BeanPredicateUtil.in(getPlatform(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getPlatform(), (Collection)value);
      default:  break; }
    }
    if ("STYLE".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getStyle(), value);
      case 1:  return BeanPredicateUtil.notEqual(getStyle(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getStyle(), (Integer)value);
      case 5:  return BeanPredicateUtil.greaterThan(getStyle(), (Integer)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getStyle(), (Integer)value);
      case 7:  return BeanPredicateUtil.lessThan(getStyle(), (Integer)value);
      case 8:  return BeanPredicateUtil.in(getStyle(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getStyle(), (Collection)value);
      default:  break; }
    }
    if ("FONTSIZE".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getFontsize(), value);
      case 1:  return BeanPredicateUtil.notEqual(getFontsize(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getFontsize(), (Integer)value);
      case 5:  return BeanPredicateUtil.greaterThan(getFontsize(), (Integer)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getFontsize(), (Integer)value);
      case 7:  return BeanPredicateUtil.lessThan(getFontsize(), (Integer)value);
      case 8:  return BeanPredicateUtil.in(getFontsize(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getFontsize(), (Collection)value);
      default:  break; }
    }
    if ("FONTFACE".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getFontface(), value);
      case 1:  return BeanPredicateUtil.notEqual(getFontface(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getFontface(), (Integer)value);
      case 5:  return BeanPredicateUtil.greaterThan(getFontface(), (Integer)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getFontface(), (Integer)value);
      case 7:  return BeanPredicateUtil.lessThan(getFontface(), (Integer)value);
      case 8:  return BeanPredicateUtil.in(getFontface(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getFontface(), (Collection)value);
      default:  break; }
    }
    if ("COLOR".equals(columnName)) {
      switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getColor(), value);
      case 1:  return BeanPredicateUtil.notEqual(getColor(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getColor(), (Integer)value);
      case 5:  return BeanPredicateUtil.greaterThan(getColor(), (Integer)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getColor(), (Integer)value);
      case 7:  return BeanPredicateUtil.lessThan(getColor(), (Integer)value);
      case 8:  return BeanPredicateUtil.in(getColor(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getColor(), (Collection)value);
      default:  break; }
    }
    // Reached for an unknown column name or an unsupported operator.
    return false;
  }
  
  /**
   * Compares only the two key fields, so rows with the same key but different theme values are
   * equal.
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
    
    if (!(object instanceof App_Theme_Config))
    {
      return false;
    }
    App_Theme_Config passedApp_Theme_Config = (App_Theme_Config)object;
    // Two nulls count as equal, one null against a value does not, and two values are compared
    // with equals; the same rule is then applied to platform.
    boolean isPassedNull = passedApp_Theme_Config.getAppDeviceConfigId() == null;
    boolean isThisNull = this.appDeviceConfigId == null;
    if ((!isPassedNull) && (!isThisNull)) {
      if (!passedApp_Theme_Config.getAppDeviceConfigId().equals(this.appDeviceConfigId))
        return false;
    } else if (isPassedNull != isThisNull)
      return false;
    isPassedNull = passedApp_Theme_Config.getPlatform() == null;
    isThisNull = this.platform == null;
    if ((!isPassedNull) && (!isThisNull)) {
      if (!passedApp_Theme_Config.getPlatform().equals(this.platform))
        return false;
    } else if (isPassedNull != isThisNull)
      return false;
    return true;
  }
  
  /**
   * Sum of -1 and the hashes of the non-null key fields, matching the key class; id 5 and platform
   * 2 give 6, and with both null the result stays -1.
   */
  public int hashCode()
  {
    // Computed once and then reused; setters do not clear the cache, and a sum that comes out at
    // -1 is simply recomputed on each call.
    if (this.hashCode == -1)
    {
      if (this.appDeviceConfigId != null)
      {
        this.hashCode += this.appDeviceConfigId.hashCode();
      }
      
      if (this.platform != null)
      {
        this.hashCode += this.platform.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Prints every column, nulls included, for example
   * App_Theme_Config={APP_DEVICE_CONFIG_ID=5,PLATFORM=2,STYLE=null,FONTSIZE=12,FONTFACE=1,COLOR=3}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    
    sb.append("APP_DEVICE_CONFIG_ID");
    sb.append(equal);
    sb.append(getAppDeviceConfigId());
    sb.append(comma);
    
    sb.append("PLATFORM");
    sb.append(equal);
    sb.append(getPlatform());
    sb.append(comma);
    
    sb.append("STYLE");
    sb.append(equal);
    sb.append(getStyle());
    sb.append(comma);
    
    sb.append("FONTSIZE");
    sb.append(equal);
    sb.append(getFontsize());
    sb.append(comma);
    
    sb.append("FONTFACE");
    sb.append(equal);
    sb.append(getFontface());
    sb.append(comma);
    
    sb.append("COLOR");
    sb.append(equal);
    sb.append(getColor());
    sb.append("}");
    
    return sb.toString();
  }
  
  static final long serialVersionUID = -113992790L;
  // Each field is preceded by a marker byte: 112 means null, 115 means a value follows.
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // Fields are written in column order with a long for the id and an int for the rest;
    // readExternal must read them back in exactly this order and width.
    if (this.appDeviceConfigId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.appDeviceConfigId.longValue());
    }
    if (this.platform == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.platform.intValue());
    }
    if (this.style == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.style.intValue());
    }
    if (this.fontsize == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.fontsize.intValue());
    }
    if (this.fontface == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.fontface.intValue());
    }
    if (this.color == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.color.intValue());
    }
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than the null marker is taken as a value, so only the null marker is really
    // checked.
    byte appDeviceConfigIdMarker = in.readByte();
    // On the null marker the field is left as it is, which on a freshly built instance means null;
    // parentDataSet, the parent bean and the hash cache are not restored.
    if (appDeviceConfigIdMarker != 112)
    {
      this.appDeviceConfigId = Long.valueOf(in.readLong());
    }
    byte platformMarker = in.readByte();
    if (platformMarker != 112)
    {
      this.platform = Integer.valueOf(in.readInt());
    }
    byte styleMarker = in.readByte();
    if (styleMarker != 112)
    {
      this.style = Integer.valueOf(in.readInt());
    }
    byte fontsizeMarker = in.readByte();
    if (fontsizeMarker != 112)
    {
      this.fontsize = Integer.valueOf(in.readInt());
    }
    byte fontfaceMarker = in.readByte();
    if (fontfaceMarker != 112)
    {
      this.fontface = Integer.valueOf(in.readInt());
    }
    byte colorMarker = in.readByte();
    if (colorMarker != 112)
    {
      this.color = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Each static factory wraps this table, one column name, a value and an operator code from the
   * same set that evaluate handles.
   */
  public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
  }
  
  public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
  }
  
  public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
  }
  
  /**
   * The in and not in factories take a List, which matches the Collection cast that evaluate
   * applies to those operators.
   */
  public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
  }
  
  public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
  }
  
  public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
  }
  
  public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
  }
  
  public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
  {
    return new BeanPredicate("App_Theme_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
  }
  
  /**
   * Platform, style, fontsize, fontface and color factories follow the same pattern with Integer
   * values.
   */
  public static BeanPredicate platformEqual(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 0);
  }
  
  public static BeanPredicate platformGreaterThanOrEqual(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 4);
  }
  
  public static BeanPredicate platformGreaterThan(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 5);
  }
  
  public static BeanPredicate platformIn(List<Integer> platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 8);
  }
  
  public static BeanPredicate platformLessThanOrEqual(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 6);
  }
  
  public static BeanPredicate platformLessThan(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 7);
  }
  
  public static BeanPredicate platformNotEqual(Integer platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 1);
  }
  
  public static BeanPredicate platformNotIn(List<Integer> platform)
  {
    return new BeanPredicate("App_Theme_Config", "PLATFORM", platform, 9);
  }
  
  public static BeanPredicate styleEqual(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 0);
  }
  
  public static BeanPredicate styleGreaterThanOrEqual(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 4);
  }
  
  public static BeanPredicate styleGreaterThan(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 5);
  }
  
  public static BeanPredicate styleIn(List<Integer> style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 8);
  }
  
  public static BeanPredicate styleLessThanOrEqual(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 6);
  }
  
  public static BeanPredicate styleLessThan(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 7);
  }
  
  public static BeanPredicate styleNotEqual(Integer style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 1);
  }
  
  public static BeanPredicate styleNotIn(List<Integer> style)
  {
    return new BeanPredicate("App_Theme_Config", "STYLE", style, 9);
  }
  
  public static BeanPredicate fontsizeEqual(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 0);
  }
  
  public static BeanPredicate fontsizeGreaterThanOrEqual(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 4);
  }
  
  public static BeanPredicate fontsizeGreaterThan(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 5);
  }
  
  public static BeanPredicate fontsizeIn(List<Integer> fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 8);
  }
  
  public static BeanPredicate fontsizeLessThanOrEqual(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 6);
  }
  
  public static BeanPredicate fontsizeLessThan(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 7);
  }
  
  public static BeanPredicate fontsizeNotEqual(Integer fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 1);
  }
  
  public static BeanPredicate fontsizeNotIn(List<Integer> fontsize)
  {
    return new BeanPredicate("App_Theme_Config", "FONTSIZE", fontsize, 9);
  }
  
  public static BeanPredicate fontfaceEqual(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 0);
  }
  
  public static BeanPredicate fontfaceGreaterThanOrEqual(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 4);
  }
  
  public static BeanPredicate fontfaceGreaterThan(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 5);
  }
  
  public static BeanPredicate fontfaceIn(List<Integer> fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 8);
  }
  
  public static BeanPredicate fontfaceLessThanOrEqual(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 6);
  }
  
  public static BeanPredicate fontfaceLessThan(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 7);
  }
  
  public static BeanPredicate fontfaceNotEqual(Integer fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 1);
  }
  
  public static BeanPredicate fontfaceNotIn(List<Integer> fontface)
  {
    return new BeanPredicate("App_Theme_Config", "FONTFACE", fontface, 9);
  }
  
  public static BeanPredicate colorEqual(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 0);
  }
  
  public static BeanPredicate colorGreaterThanOrEqual(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 4);
  }
  
  public static BeanPredicate colorGreaterThan(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 5);
  }
  
  public static BeanPredicate colorIn(List<Integer> color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 8);
  }
  
  public static BeanPredicate colorLessThanOrEqual(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 6);
  }
  
  public static BeanPredicate colorLessThan(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 7);
  }
  
  public static BeanPredicate colorNotEqual(Integer color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 1);
  }
  
  public static BeanPredicate colorNotIn(List<Integer> color)
  {
    return new BeanPredicate("App_Theme_Config", "COLOR", color, 9);
  }
  
  /**
   * Joins App_Device_Config as the base table to App_Theme_Config on APP_DEVICE_CONFIG_ID, with
   * the join type passed straight through.
   */
  public static Join getAppDeviceConfigIdJoin(int joinType)
  {
    String[] baseColumns = { "APP_DEVICE_CONFIG_ID" };
    String[] refColumns = { "APP_DEVICE_CONFIG_ID" };
    return new Join("App_Device_Config", "App_Theme_Config", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pair with the tables swapped, so App_Theme_Config is the base table and
   * App_Device_Config is the referenced one.
   */
  public static Join getReversedAppDeviceConfigIdJoin(int joinType)
  {
    String[] refColumns = { "APP_DEVICE_CONFIG_ID" };
    String[] baseColumns = { "APP_DEVICE_CONFIG_ID" };
    return new Join("App_Theme_Config", "App_Device_Config", baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased form of the join; a null or empty alias falls back to the plain table name, so either
   * alias can be left out.
   */
  public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "APP_DEVICE_CONFIG_ID" };
    String[] refColumns = { "APP_DEVICE_CONFIG_ID" };
    
    Table baseTable = null;
    Table refTable = null;
    // isEmpty is tested only after the null check, so a null alias never throws here.
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("App_Device_Config", baseTableAlias);
    } else {
      baseTable = new Table("App_Device_Config");
    }
    
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("App_Theme_Config", refTableAlias);
    } else {
      refTable = new Table("App_Theme_Config");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased reversed join, where baseTableAlias names App_Theme_Config and refTableAlias names
   * App_Device_Config, the opposite of the non-reversed method.
   */
  public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "APP_DEVICE_CONFIG_ID" };
    String[] baseColumns = { "APP_DEVICE_CONFIG_ID" };
    
    Table refTable = null;
    Table baseTable = null;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("App_Device_Config", refTableAlias);
    } else {
      refTable = new Table("App_Device_Config");
    }
    
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("App_Theme_Config", baseTableAlias);
    } else {
      baseTable = new Table("App_Theme_Config");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
