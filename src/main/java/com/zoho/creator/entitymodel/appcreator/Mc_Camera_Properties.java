/*
 * Holds one row of the Mc_Camera_Properties table as a bean: a Long key FORM_COMPONENT_ID plus
 * seven Boolean or Integer camera settings. Values arrive through the setters or the two update
 * overloads, and leave through get, toString and writeExternal, which all use the same fixed
 * column order. updateRelations then uses the owning EntityDataSet to find the matching
 * Form_Component and link it, so the key must be loaded and the data set attached before that
 * call. The static BeanPredicate factories emit integer operator codes that evaluate decodes for
 * in-memory filtering, and the Join builders link both tables on FORM_COMPONENT_ID for queries.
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
 * Identity rests only on formComponentId: equals and hashCode ignore the seven setting columns and
 * the linked Form_Component.
 */
public class Mc_Camera_Properties
  implements Entity, Externalizable
{
  /**
   * Java serialization still compares this value for an Externalizable class, so a stream is read
   * back only by a class declaring the same number.
   */
  static final long serialVersionUID = -1319838280L;
  /**
   * -1 marks the cached hash as not yet computed; hashCode() replaces it lazily, and every
   * constructor resets it.
   */
  private int hashCode = -1;
  /**
   * Data set that owns this bean; updateRelations resolves the foreign key through it, so it must
   * be non-null before that call whenever the key is set.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Java's Externalizable mechanism needs a public no-argument constructor to build the empty
   * instance that readExternal then fills.
   */
  public Mc_Camera_Properties()
  {
    hashCode = -1;
  }
  
  /**
   * Creates an empty bean already attached to a data set; every column stays null until a setter
   * or update fills it.
   */
  public Mc_Camera_Properties(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the eight column values from the source through its getters but takes the new data set,
   * and leaves formComponentIdBean null, so the copy must be re-linked with updateRelations.
   */
  public Mc_Camera_Properties(EntityDataSet parentDataSet, Mc_Camera_Properties mc_Camera_PropertiesBean)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    formComponentId = mc_Camera_PropertiesBean.getFormComponentId();
    showOnload = mc_Camera_PropertiesBean.getShowOnload();
    defaultCamera = mc_Camera_PropertiesBean.getDefaultCamera();
    switchCamera = mc_Camera_PropertiesBean.getSwitchCamera();
    previewDuration = mc_Camera_PropertiesBean.getPreviewDuration();
    submitAfterScan = mc_Camera_PropertiesBean.getSubmitAfterScan();
    timer = mc_Camera_PropertiesBean.getTimer();
    showGallery = mc_Camera_PropertiesBean.getShowGallery();
  }
  
  /**
   * Map key form of the primary key; the hash is fixed at construction because the id field is
   * final.
   */
  public static class McCameraPropertiesEntityKey
    implements Entity.EntityKey
  {
    private final int hashCode;
    private final long formComponentId;
    
    public McCameraPropertiesEntityKey(long formComponentId)
    {
      this.formComponentId = formComponentId;
      // Long.hashCode folds the two 32-bit halves together, e.g. id 42 gives 42.
      hashCode = Long.hashCode(formComponentId);
    }
    
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // getClass comparison, not instanceof, so only another key of exactly this class can be
      // equal.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      McCameraPropertiesEntityKey passedEntityKey = (McCameraPropertiesEntityKey)object;
      if (formComponentId != passedEntityKey.formComponentId)
      {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public String toString()
    {
      // Prints the id in brackets, e.g. id 42 gives "[42]".
      return "[" + formComponentId + "]";
    }
  }
  
  /**
   * Delegates to the copy constructor, so the copy shares no mutable state with this bean but has
   * no linked Form_Component.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Mc_Camera_Properties(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Mc_Camera_Properties";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  public Entity.EntityKey getPrimaryKey()
  {
    // Unboxes formComponentId, so calling this before the key is set throws NullPointerException.
    return new McCameraPropertiesEntityKey(formComponentId.longValue());
  }
  
  /**
   * Builds a row holding only the key column, which is enough to address this record; the setting
   * columns are left out.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Mc_Camera_Properties");
    row.set("FORM_COMPONENT_ID", formComponentId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column FORM_COMPONENT_IDColumn = new Column("Mc_Camera_Properties", "FORM_COMPONENT_ID");
    // Uses operator code 0, the same code the equality predicates below use, comparing the key
    // column to the current id, which may be null.
    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
    return pkCriteria;
  }
  
  /**
   * The single key column; isPrimaryKey and getPKColumnDetails both read this one array.
   */
  private static String[] pkColumns = { "FORM_COMPONENT_ID" };
  private Long formComponentId;
  private Boolean showOnload;
  private Integer defaultCamera;
  private Boolean switchCamera;
  private Integer previewDuration;
  private Boolean submitAfterScan;
  private Boolean timer;
  private Boolean showGallery;
  /**
   * Linked parent Form_Component; it is filled only by updateRelations or the setter, and it is
   * neither copied by getCopy nor serialized.
   */
  private Form_Component formComponentIdBean;
  
  /**
   * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
   * for every caller.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every given name is in pkColumns: ("FORM_COMPONENT_ID") gives true,
   * ("FORM_COMPONENT_ID", "TIMER") gives false, and an empty argument list gives true because the
   * loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Maps an upper-case column name to its getter by exact, case-sensitive match.
   */
  public Object get(String columnName)
  {
    if ("FORM_COMPONENT_ID".equals(columnName)) {
      return getFormComponentId();
    }
    if ("SHOW_ONLOAD".equals(columnName)) {
      return getShowOnload();
    }
    if ("DEFAULT_CAMERA".equals(columnName)) {
      return getDefaultCamera();
    }
    if ("SWITCH_CAMERA".equals(columnName)) {
      return getSwitchCamera();
    }
    if ("PREVIEW_DURATION".equals(columnName)) {
      return getPreviewDuration();
    }
    if ("SUBMIT_AFTER_SCAN".equals(columnName)) {
      return getSubmitAfterScan();
    }
    if ("TIMER".equals(columnName)) {
      return getTimer();
    }
    if ("SHOW_GALLERY".equals(columnName)) {
      return getShowGallery();
    }
    // An unknown column also yields null, so callers can't tell it apart from a known column whose
    // value is null.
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
  
  public void setShowOnload(Boolean showOnload)
  {
    this.showOnload = showOnload;
  }
  
  public Boolean getShowOnload()
  {
    return showOnload;
  }
  
  public void setDefaultCamera(Integer defaultCamera)
  {
    this.defaultCamera = defaultCamera;
  }
  
  public Integer getDefaultCamera()
  {
    return defaultCamera;
  }
  
  public void setSwitchCamera(Boolean switchCamera)
  {
    this.switchCamera = switchCamera;
  }
  
  public Boolean getSwitchCamera()
  {
    return switchCamera;
  }
  
  public void setPreviewDuration(Integer previewDuration)
  {
    this.previewDuration = previewDuration;
  }
  
  public Integer getPreviewDuration()
  {
    return previewDuration;
  }
  
  public void setSubmitAfterScan(Boolean submitAfterScan)
  {
    this.submitAfterScan = submitAfterScan;
  }
  
  public Boolean getSubmitAfterScan()
  {
    return submitAfterScan;
  }
  
  public void setTimer(Boolean timer)
  {
    this.timer = timer;
  }
  
  public Boolean getTimer()
  {
    return timer;
  }
  
  public void setShowGallery(Boolean showGallery)
  {
    this.showGallery = showGallery;
  }
  
  public Boolean getShowGallery()
  {
    return showGallery;
  }
  
  public void setFormComponentIdBean(Form_Component formComponentIdBean)
  {
    this.formComponentIdBean = formComponentIdBean;
  }
  
  public Form_Component getFormComponentIdBean()
  {
    return formComponentIdBean;
  }
  
  /**
   * Wraps the single key predicate in an all-of predicate, so it matches exactly when
   * formComponentIdEqual(formComponentId) matches.
   */
  public static Predicate getPKPredicate(Long formComponentId)
  {
    return PredicateUtils.allPredicate( new Predicate[]{formComponentIdEqual(formComponentId) });
  }
  
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves the bean unchanged.
    if (row == null) {
      return;
    }
    // Rejects rows from any other table before a cast can fail on a column of the wrong type.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All eight columns are overwritten from the row by name; each cast throws ClassCastException
    // if the row holds another type. The cached hash is not reset here.
    setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    setShowOnload((Boolean)row.get("SHOW_ONLOAD"));
    setDefaultCamera((Integer)row.get("DEFAULT_CAMERA"));
    setSwitchCamera((Boolean)row.get("SWITCH_CAMERA"));
    setPreviewDuration((Integer)row.get("PREVIEW_DURATION"));
    setSubmitAfterScan((Boolean)row.get("SUBMIT_AFTER_SCAN"));
    setTimer((Boolean)row.get("TIMER"));
    setShowGallery((Boolean)row.get("SHOW_GALLERY"));
  }
  
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all eight are copied without checking each index.
    if (row.allColumnValuesPresent())
    {
      // Positions 0 to 7 follow the column order used by get, toString and writeExternal: key
      // first, SHOW_GALLERY last.
      setFormComponentId((Long)row.get(0));
      setShowOnload((Boolean)row.get(1));
      setDefaultCamera((Integer)row.get(2));
      setSwitchCamera((Boolean)row.get(3));
      setPreviewDuration((Integer)row.get(4));
      setSubmitAfterScan((Boolean)row.get(5));
      setTimer((Boolean)row.get(6));
      setShowGallery((Boolean)row.get(7));
    }
    else
    {
      // Partial row: only the indexes the row reports as present are assigned, so the other fields
      // keep their earlier values; e.g. a row with only index 6 changes just timer.
      if (row.isColumnValuePresent(0)) {
        setFormComponentId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setShowOnload((Boolean)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setDefaultCamera((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setSwitchCamera((Boolean)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setPreviewDuration((Integer)row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        setSubmitAfterScan((Boolean)row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        setTimer((Boolean)row.get(6));
      }
      if (row.isColumnValuePresent(7)) {
        setShowGallery((Boolean)row.get(7));
      }
    }
  }
  
  /**
   * Resolves the foreign key to its Form_Component in the parent data set and records the link
   * both on this bean and in the data set's relation index.
   */
  public void updateRelations()
  {
    Form_Component mcCameraPropertiesFkEntity = null;
    // With no key there is nothing to look up, and the current formComponentIdBean is kept.
    if (formComponentId != null) {
      // If Form_Component accepts FORM_COMPONENT_ID as its key column, a direct lookup by entity
      // key is used; otherwise it falls back to a predicate search on that column.
      if (Form_Component.isPrimaryKey(new String[] { "FORM_COMPONENT_ID" }))
      {
        com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(formComponentId.longValue());
        
        // Dereferences parentDataSet, so a bean with a key but no attached data set throws
        // NullPointerException here.
        mcCameraPropertiesFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
      }
      else
      {
        BeanPredicate mcCameraPropertiesFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
        mcCameraPropertiesFkEntity = (Form_Component)parentDataSet.getEntity(mcCameraPropertiesFkPredicate);
      }
    }
    // If no matching Form_Component is found, the existing link is left as it was rather than
    // cleared.
    if (mcCameraPropertiesFkEntity != null)
    {
      setFormComponentIdBean(mcCameraPropertiesFkEntity);
      // Registers this bean under the parent entity for the FORM_COMPONENT_ID relation so the data
      // set can navigate from parent to child.
      parentDataSet.updateRelationIndex(mcCameraPropertiesFkEntity, this, "FORM_COMPONENT_ID");
    }
  }
  
  /**
   * Tests one column against a value with the operator codes that the static factories emit: 0
   * equal, 1 not equal, 4 to 7 greater-or-equal, greater, less-or-equal and less, 8 in, 9 not in.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("FORM_COMPONENT_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getFormComponentId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getFormComponentId(), value);
      case 4: 
        // Ordering operators cast the value to the column's type, so a value of any other type,
        // e.g. an Integer against this Long column, throws ClassCastException.
        return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
      }
    } else if ("SHOW_ONLOAD".equals(columnName))
    {
      // Boolean columns handle only 0, 1, 8 and 9; any ordering code drops out of the switch and
      // ends in the false below.
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getShowOnload(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getShowOnload(), value);
      case 8: 
        return BeanPredicateUtil.in(getShowOnload(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getShowOnload(), (Collection)value);
      }
    } else if ("DEFAULT_CAMERA".equals(columnName))
    {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getDefaultCamera(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getDefaultCamera(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getDefaultCamera(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getDefaultCamera(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getDefaultCamera(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getDefaultCamera(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getDefaultCamera(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getDefaultCamera(), (Collection)value);
      }
    } else if ("SWITCH_CAMERA".equals(columnName))
    {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getSwitchCamera(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getSwitchCamera(), value);
      case 8: 
        return BeanPredicateUtil.in(getSwitchCamera(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getSwitchCamera(), (Collection)value);
      }
    } else if ("PREVIEW_DURATION".equals(columnName))
    {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getPreviewDuration(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getPreviewDuration(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getPreviewDuration(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getPreviewDuration(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getPreviewDuration(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getPreviewDuration(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getPreviewDuration(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getPreviewDuration(), (Collection)value);
      }
    } else if ("SUBMIT_AFTER_SCAN".equals(columnName))
    {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getSubmitAfterScan(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getSubmitAfterScan(), value);
      case 8: 
        return BeanPredicateUtil.in(getSubmitAfterScan(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getSubmitAfterScan(), (Collection)value);
      }
    } else if ("TIMER".equals(columnName))
    {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getTimer(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getTimer(), value);
      case 8: 
        return BeanPredicateUtil.in(getTimer(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getTimer(), (Collection)value);
      }
    } else if ("SHOW_GALLERY".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getShowGallery(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getShowGallery(), value);
      case 8: 
        return BeanPredicateUtil.in(getShowGallery(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getShowGallery(), (Collection)value);
      }
    }
    // Reached for unknown columns and for operator codes a column doesn't handle, e.g. code 2 or 3
    // on any column, so those predicates never match.
    return false;
  }
  
  /**
   * Compares only the key; two beans whose keys are both null are equal, whatever their settings.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Mc_Camera_Properties)) {
      return false;
    }
    Mc_Camera_Properties passedMc_Camera_Properties = (Mc_Camera_Properties)object;
    boolean isPassedFormComponentIdNull = passedMc_Camera_Properties.getFormComponentId() == null;
    boolean isThisFormComponentIdNull = formComponentId == null;
    // Both non-null: compare by value. Exactly one null: not equal. Both null: fall through to
    // true.
    if ((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull))
    {
      if (!passedMc_Camera_Properties.getFormComponentId().equals(formComponentId)) {
        return false;
      }
    }
    else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Lazily caches -1 plus the key's hash: id 42 gives 41, which later calls return directly. A
   * null key keeps -1 uncached. Once a value is cached, later key changes don't alter it. An id
   * whose hash is 0 stays at -1, so it is recomputed each time with the same result.
   */
  public int hashCode()
  {
    if (hashCode == -1) {
      if (formComponentId != null) {
        hashCode += formComponentId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Produces e.g.
   * "Mc_Camera_Properties={FORM_COMPONENT_ID=42,SHOW_ONLOAD=true,...,SHOW_GALLERY=null}", with
   * null columns printed as "null".
   */
  public String toString()
  {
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
    sb.append("SHOW_ONLOAD");
    sb.append(equal);
    sb.append(getShowOnload());
    sb.append(comma);
    sb.append("DEFAULT_CAMERA");
    sb.append(equal);
    sb.append(getDefaultCamera());
    sb.append(comma);
    sb.append("SWITCH_CAMERA");
    sb.append(equal);
    sb.append(getSwitchCamera());
    sb.append(comma);
    sb.append("PREVIEW_DURATION");
    sb.append(equal);
    sb.append(getPreviewDuration());
    sb.append(comma);
    sb.append("SUBMIT_AFTER_SCAN");
    sb.append(equal);
    sb.append(getSubmitAfterScan());
    sb.append(comma);
    sb.append("TIMER");
    sb.append(equal);
    sb.append(getTimer());
    sb.append(comma);
    sb.append("SHOW_GALLERY");
    sb.append(equal);
    sb.append(getShowGallery());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the eight columns in fixed order, each as one marker byte telling null from present,
   * followed by the primitive value only when present. Example: id 42 with all settings null takes
   * 1+8 bytes for the key plus 7 marker bytes, 16 in total. parentDataSet, formComponentIdBean and
   * the cached hash are not written.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // The marker byte is written for every field, so a reader always knows whether a value
    // follows.
    if (formComponentId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(formComponentId.longValue());
    }
    if (showOnload == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(showOnload.booleanValue());
    }
    if (defaultCamera == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(defaultCamera.intValue());
    }
    if (switchCamera == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(switchCamera.booleanValue());
    }
    if (previewDuration == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(previewDuration.intValue());
    }
    if (submitAfterScan == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(submitAfterScan.booleanValue());
    }
    if (timer == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(timer.booleanValue());
    }
    if (showGallery == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(showGallery.booleanValue());
    }
  }
  
  /**
   * Must read in exactly the order and types writeExternal wrote. A null marker leaves the field
   * untouched, which on a freshly constructed bean means null. The restored bean has no data set,
   * so setParentDataSet must come before updateRelations.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than the null marker is treated as "value follows", so both sides must
    // agree on the null marker byte.
    if (in.readByte() != 112) {
      formComponentId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      showOnload = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      defaultCamera = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      switchCamera = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      previewDuration = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      submitAfterScan = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      timer = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      showGallery = Boolean.valueOf(in.readBoolean());
    }
  }
  
  /**
   * The static factories below build BeanPredicates for one column, each using the operator code
   * that evaluate decodes for the same comparison.
   */
  public static BeanPredicate formComponentIdEqual(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "FORM_COMPONENT_ID", formComponentId, 0);
  }
  
  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "FORM_COMPONENT_ID", formComponentId, 4);
  }
  
  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", "FORM_COMPONENT_ID", 
      formComponentId, 5);
  }
  
  /**
   * In and NotIn take a List, which evaluate later casts to Collection for membership tests.
   */
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", "FORM_COMPONENT_ID", 
      formComponentId, 8);
  }
  
  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "FORM_COMPONENT_ID", formComponentId, 6);
  }
  
  public static BeanPredicate formComponentIdLessThan(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", "FORM_COMPONENT_ID", 
      formComponentId, 7);
  }
  
  public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", "FORM_COMPONENT_ID", 
      formComponentId, 1);
  }
  
  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
  {
    return new BeanPredicate("Mc_Camera_Properties", "FORM_COMPONENT_ID", 
      formComponentId, 9);
  }
  
  public static BeanPredicate showOnloadEqual(Boolean showOnload)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_ONLOAD", 
      showOnload, 0);
  }
  
  public static BeanPredicate showOnloadIn(List<Boolean> showOnload)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_ONLOAD", 
      showOnload, 8);
  }
  
  public static BeanPredicate showOnloadNotEqual(Boolean showOnload)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_ONLOAD", 
      showOnload, 1);
  }
  
  public static BeanPredicate showOnloadNotIn(List<Boolean> showOnload)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_ONLOAD", 
      showOnload, 9);
  }
  
  public static BeanPredicate defaultCameraEqual(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 0);
  }
  
  public static BeanPredicate defaultCameraGreaterThanOrEqual(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "DEFAULT_CAMERA", defaultCamera, 4);
  }
  
  public static BeanPredicate defaultCameraGreaterThan(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 5);
  }
  
  public static BeanPredicate defaultCameraIn(List<Integer> defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 8);
  }
  
  public static BeanPredicate defaultCameraLessThanOrEqual(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "DEFAULT_CAMERA", defaultCamera, 6);
  }
  
  public static BeanPredicate defaultCameraLessThan(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 7);
  }
  
  public static BeanPredicate defaultCameraNotEqual(Integer defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 1);
  }
  
  public static BeanPredicate defaultCameraNotIn(List<Integer> defaultCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "DEFAULT_CAMERA", 
      defaultCamera, 9);
  }
  
  public static BeanPredicate switchCameraEqual(Boolean switchCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SWITCH_CAMERA", 
      switchCamera, 0);
  }
  
  public static BeanPredicate switchCameraIn(List<Boolean> switchCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SWITCH_CAMERA", 
      switchCamera, 8);
  }
  
  public static BeanPredicate switchCameraNotEqual(Boolean switchCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SWITCH_CAMERA", 
      switchCamera, 1);
  }
  
  public static BeanPredicate switchCameraNotIn(List<Boolean> switchCamera)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SWITCH_CAMERA", 
      switchCamera, 9);
  }
  
  public static BeanPredicate previewDurationEqual(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 0);
  }
  
  public static BeanPredicate previewDurationGreaterThanOrEqual(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 4);
  }
  
  public static BeanPredicate previewDurationGreaterThan(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 5);
  }
  
  public static BeanPredicate previewDurationIn(List<Integer> previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 8);
  }
  
  public static BeanPredicate previewDurationLessThanOrEqual(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 6);
  }
  
  public static BeanPredicate previewDurationLessThan(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 7);
  }
  
  public static BeanPredicate previewDurationNotEqual(Integer previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 1);
  }
  
  public static BeanPredicate previewDurationNotIn(List<Integer> previewDuration)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "PREVIEW_DURATION", previewDuration, 9);
  }
  
  public static BeanPredicate submitAfterScanEqual(Boolean submitAfterScan)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "SUBMIT_AFTER_SCAN", submitAfterScan, 0);
  }
  
  public static BeanPredicate submitAfterScanIn(List<Boolean> submitAfterScan)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SUBMIT_AFTER_SCAN", 
      submitAfterScan, 8);
  }
  
  public static BeanPredicate submitAfterScanNotEqual(Boolean submitAfterScan)
  {
    return new BeanPredicate("Mc_Camera_Properties", 
      "SUBMIT_AFTER_SCAN", submitAfterScan, 1);
  }
  
  public static BeanPredicate submitAfterScanNotIn(List<Boolean> submitAfterScan)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SUBMIT_AFTER_SCAN", 
      submitAfterScan, 9);
  }
  
  public static BeanPredicate timerEqual(Boolean timer)
  {
    return new BeanPredicate("Mc_Camera_Properties", "TIMER", timer, 0);
  }
  
  public static BeanPredicate timerIn(List<Boolean> timer)
  {
    return new BeanPredicate("Mc_Camera_Properties", "TIMER", timer, 8);
  }
  
  public static BeanPredicate timerNotEqual(Boolean timer)
  {
    return new BeanPredicate("Mc_Camera_Properties", "TIMER", timer, 1);
  }
  
  public static BeanPredicate timerNotIn(List<Boolean> timer)
  {
    return new BeanPredicate("Mc_Camera_Properties", "TIMER", timer, 9);
  }
  
  public static BeanPredicate showGalleryEqual(Boolean showGallery)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_GALLERY", 
      showGallery, 0);
  }
  
  public static BeanPredicate showGalleryIn(List<Boolean> showGallery)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_GALLERY", 
      showGallery, 8);
  }
  
  public static BeanPredicate showGalleryNotEqual(Boolean showGallery)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_GALLERY", 
      showGallery, 1);
  }
  
  public static BeanPredicate showGalleryNotIn(List<Boolean> showGallery)
  {
    return new BeanPredicate("Mc_Camera_Properties", "SHOW_GALLERY", showGallery, 9);
  }
  
  /**
   * Joins Form_Component as base to Mc_Camera_Properties as referenced table, matching
   * FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getFormComponentIdJoin(int joinType)
  {
    String[] baseColumns = { "FORM_COMPONENT_ID" };
    String[] refColumns = { "FORM_COMPONENT_ID" };
    Join join1 = new Join("Form_Component", 
      "Mc_Camera_Properties", baseColumns, refColumns, joinType);
    return join1;
  }
  
  /**
   * Same column pair with the roles swapped: Mc_Camera_Properties is the base table and
   * Form_Component the referenced one.
   */
  public static Join getReversedFormComponentIdJoin(int joinType)
  {
    String[] refColumns = { "FORM_COMPONENT_ID" };
    String[] baseColumns = { "FORM_COMPONENT_ID" };
    Join join1 = new Join("Mc_Camera_Properties", 
      "Form_Component", baseColumns, refColumns, joinType);
    return join1;
  }
  
  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "FORM_COMPONENT_ID" };
    String[] refColumns = { "FORM_COMPONENT_ID" };
    
    // A null or empty alias falls back to the plain table name, so callers can alias only one
    // side.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Mc_Camera_Properties") : new Table("Mc_Camera_Properties", refTableAlias);
    
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
    return join;
  }
  
  /**
   * The base alias goes to Mc_Camera_Properties and the ref alias to Form_Component, because
   * aliases follow the join roles rather than fixed tables.
   */
  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "FORM_COMPONENT_ID" };
    String[] baseColumns = { "FORM_COMPONENT_ID" };
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
    
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Mc_Camera_Properties") : new Table("Mc_Camera_Properties", baseTableAlias);
    
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
    return join;
  }
}
