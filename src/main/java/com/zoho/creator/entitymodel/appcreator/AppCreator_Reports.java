/*
 * Maps one row of the AppCreator_Reports table to a Java object that holds nine nullable column
 * values and two optional links to related entities. Values come in through update, either from a
 * Row or from a positional EntityRow. They are read back by column name through get and evaluate,
 * and they move between processes through a hand-written Externalizable format. Identity rests
 * only on ZC_REPORT_ID: equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria all use that one column. updateRelations resolves ZC_REPORT_ID and
 * BASED_ON to related entities only if the parent data set already holds them. Static factories
 * build BeanPredicate filters and Join objects over the same column names, using the operator
 * codes that evaluate understands.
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
 * Each instance points to one EntityDataSet through parentDataSet. The related beans are filled by
 * updateRelations or by their setters, not by update, the constructors or readExternal.
 */
public class AppCreator_Reports implements Entity, Externalizable {

  /**
   * Java serialization still checks this value even though writeExternal writes the field data, so
   * changing it stops streams written under the old value from being read.
   */
  static final long serialVersionUID = 639545023L;
  /**
   * Cached result of hashCode, where -1 means not yet computed. Every constructor starts it at -1,
   * and neither setZcReportId nor update resets it, so a hash computed before the id changes stays
   * in use afterwards.
   */
  private int hashCode = -1;
  /**
   * The data set in which updateRelations looks up related entities and registers relation
   * indexes. It is null after the no-arg constructor or readExternal until setParentDataSet is
   * called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable creates the object through this public no-arg constructor and then calls
   * readExternal, so parentDataSet stays null here.
   */
  public AppCreator_Reports()	{
    hashCode = -1;
  }
  
  public AppCreator_Reports(EntityDataSet parentDataSet)	{
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the nine column values from e into a new entity bound to the given data set. The
   * related beans zcReportIdBean and basedOnBean are not copied, so the copy has none until
   * updateRelations runs against its own data set. The boxed values are shared, which has no
   * effect on either object because Long, Integer and Boolean are immutable.
   */
  public AppCreator_Reports(EntityDataSet parentDataSet, AppCreator_Reports e){
    AppCreator_Reports appCreator_Reports = (AppCreator_Reports) e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.zcReportId = appCreator_Reports.getZcReportId();
    this.zrReportId = appCreator_Reports.getZrReportId();
    this.reportType = appCreator_Reports.getReportType();
    this.basedOn = appCreator_Reports.getBasedOn();
    this.enabled = appCreator_Reports.getEnabled();
    this.exportOption = appCreator_Reports.getExportOption();
    this.viewUnderlyingData = appCreator_Reports.getViewUnderlyingData();
    this.zrCriteria = appCreator_Reports.getZrCriteria();
    this.allowZiaInsights = appCreator_Reports.getAllowZiaInsights();
  }
  
  /**
   * Immutable key holding the primitive ZC_REPORT_ID value, used to find an entity in a data set
   * by primary key. Two keys are equal only when both are exactly this class and hold the same id.
   */
  public static class AppCreatorReportsEntityKey implements EntityKey{
    private final long zcReportId;
    
    /**
     * The hash is computed once, here, from the id; for example, id 5 gives Long.hashCode(5) = 5.
     */
    public AppCreatorReportsEntityKey(long zcReportId){
      this.zcReportId = zcReportId;
      hashCode = Long.hashCode(zcReportId);
    }
    
    @Override
    public boolean equals (Object object) {
      if (this == object) {
        return true;
      }
      // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
      // equals this key even when the id is the same.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      AppCreatorReportsEntityKey passedEntityKey = (AppCreatorReportsEntityKey) object;
      if (zcReportId != passedEntityKey.zcReportId) {
        return false;
      }
      return true;
    }

    private final int hashCode;

    @Override
    public int hashCode(){
      return hashCode;
    }
    
    @Override
    public String toString(){
      // Renders the id in brackets, for example [5].
      return "["+zcReportId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // The copy comes from the copy constructor, so it shares no related beans with this entity and
    // has its own cached hash.
    return new com.zoho.creator.entitymodel.appcreator.AppCreator_Reports(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    // update uses the same literal to reject rows from other tables, and every predicate and join
    // factory below uses it as well, so renaming the table means changing all of them.
    return "AppCreator_Reports";
  }
  
  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public EntityKey getPrimaryKey(){
    // Passing zcReportId to the key's long parameter unboxes it, which throws NullPointerException
    // when the id is null, so an entity must have its id before it can be keyed.
    return new AppCreatorReportsEntityKey(this.zcReportId);
  }
  
  @Override
  public Row getRowWithPK()
  {
    // Builds a row that has only the primary key column set, for example ZC_REPORT_ID = 5. That is
    // enough to identify the database row without the other eight columns.
    Row row = new Row("AppCreator_Reports");
    row.set("ZC_REPORT_ID", zcReportId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Column ZC_REPORT_IDColumn = new Column("AppCreator_Reports", "ZC_REPORT_ID");
    // Operator 0 is the same code that zcReportIdEqual and evaluate use for equality, giving a
    // criterion on ZC_REPORT_ID against the current id.
    pkCriteria = new Criteria(ZC_REPORT_IDColumn, zcReportId, 0);
    return pkCriteria;
  }
  
  /**
   * The only primary key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns={"ZC_REPORT_ID"};
  private Long zcReportId;
  private Long zrReportId;
  private Integer reportType;
  private Long basedOn;
  private Boolean enabled;
  private Boolean exportOption;
  private Boolean viewUnderlyingData;
  private Integer zrCriteria;
  private Boolean allowZiaInsights;
  /**
   * The Page_Component whose PAGE_COMPONENT_ID matches zcReportId, as found by updateRelations.
   */
  private Page_Component zcReportIdBean;
  /**
   * The ZCComp_Vs_ReportsTable whose ZC_TABLE_ID matches basedOn, as found by updateRelations.
   */
  private ZCComp_Vs_ReportsTable basedOnBean;
  
  public static String[] getPKColumnDetails(){
    // Returns the shared static array itself, not a copy, so writing into it would change the key
    // columns that isPrimaryKey sees for every caller.
    return pkColumns;
  }
  
  /**
   * Returns true only if every given name is a primary key column. For example, ("ZC_REPORT_ID")
   * gives true, and ("ZC_REPORT_ID", "BASED_ON") gives false at the second name. An empty argument
   * list gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public Object get(String columnName)
  {
    // Names must match the upper-case column names exactly. Any other name, including null, falls
    // through to return null, which cannot be told apart from a column whose value is null.
    if("ZC_REPORT_ID".equals(columnName))
    {
      return getZcReportId();
    }
    else if("ZR_REPORT_ID".equals(columnName))
    {
      return getZrReportId();
    }
    else if("REPORT_TYPE".equals(columnName))
    {
      return getReportType();
    }
    else if("BASED_ON".equals(columnName))
    {
      return getBasedOn();
    }
    else if("ENABLED".equals(columnName))
    {
      return getEnabled();
    }
    else if("EXPORT_OPTION".equals(columnName))
    {
      return getExportOption();
    }
    else if("VIEW_UNDERLYING_DATA".equals(columnName))
    {
      return getViewUnderlyingData();
    }
    else if("ZR_CRITERIA".equals(columnName))
    {
      return getZrCriteria();
    }
    else if("ALLOW_ZIA_INSIGHTS".equals(columnName))
    {
      return getAllowZiaInsights();
    }
    return null;
  }
  
  /**
   * The setters only assign the field: they do not reset the cached hashCode or touch the related
   * beans.
   */
  public void setZcReportId(Long zcReportId)
  {
    this.zcReportId=zcReportId;
  }
  
  public Long getZcReportId()
  {
    return zcReportId;
  }
  
  public void setZrReportId(Long zrReportId)
  {
    this.zrReportId=zrReportId;
  }
  
  public Long getZrReportId()
  {
    return zrReportId;
  }
  
  public void setReportType(Integer reportType)
  {
    this.reportType=reportType;
  }
  
  public Integer getReportType()
  {
    return reportType;
  }
  
  public void setBasedOn(Long basedOn)
  {
    this.basedOn=basedOn;
  }
  
  public Long getBasedOn()
  {
    return basedOn;
  }
  
  public void setEnabled(Boolean enabled)
  {
    this.enabled=enabled;
  }
  
  public Boolean getEnabled()
  {
    return enabled;
  }
  
  public void setExportOption(Boolean exportOption)
  {
    this.exportOption=exportOption;
  }
  
  public Boolean getExportOption()
  {
    return exportOption;
  }
  
  public void setViewUnderlyingData(Boolean viewUnderlyingData)
  {
    this.viewUnderlyingData=viewUnderlyingData;
  }
  
  public Boolean getViewUnderlyingData()
  {
    return viewUnderlyingData;
  }
  
  public void setZrCriteria(Integer zrCriteria)
  {
    this.zrCriteria=zrCriteria;
  }
  
  public Integer getZrCriteria()
  {
    return zrCriteria;
  }
  
  public void setAllowZiaInsights(Boolean allowZiaInsights)
  {
    this.allowZiaInsights=allowZiaInsights;
  }
  
  public Boolean getAllowZiaInsights()
  {
    return allowZiaInsights;
  }
  
  /**
   * updateRelations normally fills this. Setting it by hand does not update the data set's
   * relation index.
   */
  public void setZcReportIdBean(Page_Component zcReportIdBean)
  {
    this.zcReportIdBean=zcReportIdBean;
  }
  
  public Page_Component getZcReportIdBean()
  {
    return zcReportIdBean;
  }
  
  public void setBasedOnBean(ZCComp_Vs_ReportsTable basedOnBean)
  {
    this.basedOnBean=basedOnBean;
  }
  
  public ZCComp_Vs_ReportsTable getBasedOnBean()
  {
    return basedOnBean;
  }
  
  public static Predicate getPKPredicate(Long zcReportId)
  {
    // With one member, the combined all-of predicate is true exactly when
    // zcReportIdEqual(zcReportId) is true.
    return PredicateUtils.allPredicate(new Predicate[]{zcReportIdEqual(zcReportId)});
  }
  
  @Override
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row leaves the entity unchanged rather than clearing it.
    if(row == null){
      return;
    }
    // Compares against the row's original table name, so a row from any other table is rejected
    // before any field is overwritten.
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All nine fields are overwritten in turn. Each cast throws ClassCastException if the row
    // holds a different type, and fields assigned before the failing cast keep their new values.
    setZcReportId((Long)row.get("ZC_REPORT_ID"));
    setZrReportId((Long)row.get("ZR_REPORT_ID"));
    setReportType((Integer)row.get("REPORT_TYPE"));
    setBasedOn((Long)row.get("BASED_ON"));
    setEnabled((Boolean)row.get("ENABLED"));
    setExportOption((Boolean)row.get("EXPORT_OPTION"));
    setViewUnderlyingData((Boolean)row.get("VIEW_UNDERLYING_DATA"));
    setZrCriteria((Integer)row.get("ZR_CRITERIA"));
    setAllowZiaInsights((Boolean)row.get("ALLOW_ZIA_INSIGHTS"));
  }
  
  @Override
  public void update(EntityRow row)
    throws SQLException
  {
    // A null row is ignored.
    if(row!=null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Values are read by position, 0 to 8, in the same column order as get and toString. When
      // every column is present, all nine are copied. Otherwise only the present positions are
      // copied and the rest keep their current values, so a row carrying only position 3 changes
      // basedOn alone.
      if(row.allColumnValuesPresent())
      {
        this.setZcReportId((Long)row.get(0));
        this.setZrReportId((Long)row.get(1));
        this.setReportType((Integer)row.get(2));
        this.setBasedOn((Long)row.get(3));
        this.setEnabled((Boolean)row.get(4));
        this.setExportOption((Boolean)row.get(5));
        this.setViewUnderlyingData((Boolean)row.get(6));
        this.setZrCriteria((Integer)row.get(7));
        this.setAllowZiaInsights((Boolean)row.get(8));
      }
      else
      {
        if(row.isColumnValuePresent(0))
         this.setZcReportId((Long)row.get(0));
        if(row.isColumnValuePresent(1))
         this.setZrReportId((Long)row.get(1));
        if(row.isColumnValuePresent(2))
         this.setReportType((Integer)row.get(2));
        if(row.isColumnValuePresent(3))
         this.setBasedOn((Long)row.get(3));
        if(row.isColumnValuePresent(4))
         this.setEnabled((Boolean)row.get(4));
        if(row.isColumnValuePresent(5))
         this.setExportOption((Boolean)row.get(5));
        if(row.isColumnValuePresent(6))
         this.setViewUnderlyingData((Boolean)row.get(6));
        if(row.isColumnValuePresent(7))
         this.setZrCriteria((Integer)row.get(7));
        if(row.isColumnValuePresent(8))
         this.setAllowZiaInsights((Boolean)row.get(8));
      }
    }
  }
  
  @Override
  public void updateRelations(){
    // Resolves ZC_REPORT_ID to its Page_Component. A null id or a failed lookup leaves
    // zcReportIdBean as it was, including any bean set earlier. parentDataSet must be non-null
    // whenever the id is set, because both lookup paths call it.
    Page_Component appcreatorReportsFk1Entity = null;
    if(this.zcReportId != null){
      // If Page_Component reports PAGE_COMPONENT_ID as a primary key column, a direct key lookup
      // by type name is used. Otherwise the data set is searched with an equality predicate on
      // that column.
      if (Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.zcReportId);
        appcreatorReportsFk1Entity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
      }else{
        BeanPredicate appcreatorReportsFk1Predicate = Page_Component.pageComponentIdEqual(this.zcReportId);
        appcreatorReportsFk1Entity = (Page_Component) parentDataSet.getEntity(appcreatorReportsFk1Predicate);
      }
    }
    if(appcreatorReportsFk1Entity != null){
      this.setZcReportIdBean(appcreatorReportsFk1Entity);
      // Records the link in the data set under the referencing column name, after the bean has
      // been assigned here.
      parentDataSet.updateRelationIndex(appcreatorReportsFk1Entity, this, "ZC_REPORT_ID");
    }
    // The same steps as above, for BASED_ON against ZCComp_Vs_ReportsTable.ZC_TABLE_ID, filling
    // basedOnBean.
    ZCComp_Vs_ReportsTable appcreatorReportsFk2Entity = null;
    if(this.basedOn != null){
      if (ZCComp_Vs_ReportsTable.isPrimaryKey("ZC_TABLE_ID")) {
        ZCComp_Vs_ReportsTable.ZCCompVsReportsTableEntityKey key = new ZCComp_Vs_ReportsTable.ZCCompVsReportsTableEntityKey(this.basedOn);
        appcreatorReportsFk2Entity = (ZCComp_Vs_ReportsTable)parentDataSet.getEntity("ZCComp_Vs_ReportsTable", key);
      }else{
        BeanPredicate appcreatorReportsFk2Predicate = ZCComp_Vs_ReportsTable.zcTableIdEqual(this.basedOn);
        appcreatorReportsFk2Entity = (ZCComp_Vs_ReportsTable) parentDataSet.getEntity(appcreatorReportsFk2Predicate);
      }
    }
    if(appcreatorReportsFk2Entity != null){
      this.setBasedOnBean(appcreatorReportsFk2Entity);
      parentDataSet.updateRelationIndex(appcreatorReportsFk2Entity, this, "BASED_ON");
    }
  }
  
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Tests one column of this entity against value, using the operator codes that the predicate
    // factories pass: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
    // in. Any other code, an unknown or null column name, and range codes on the Boolean columns
    // all fall through to return false.
    if("ZC_REPORT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getZcReportId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getZcReportId(), value);
        // Range operators cast value to the column's type, so passing an Integer for this Long
        // column throws ClassCastException; codes 8 and 9 cast it to Collection. Example: with
        // zcReportId 5, evaluate("ZC_REPORT_ID", 3L, 5) calls BeanPredicateUtil.greaterThan(5,
        // 3L).
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZcReportId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZcReportId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZcReportId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getZcReportId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getZcReportId(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getZcReportId(), ((Collection) value));
      }
    }
    else if("ZR_REPORT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getZrReportId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getZrReportId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZrReportId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZrReportId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZrReportId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getZrReportId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getZrReportId(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getZrReportId(), ((Collection) value));
      }
    }
    else if("REPORT_TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getReportType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getReportType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getReportType(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getReportType(), (Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getReportType(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getReportType(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getReportType(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getReportType(), ((Collection) value));
      }
    }
    else if("BASED_ON".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getBasedOn(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getBasedOn(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getBasedOn(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getBasedOn(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getBasedOn(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getBasedOn(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getBasedOn(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getBasedOn(), ((Collection) value));
      }
    }
    else if("ENABLED".equals(columnName))
    {
      // The Boolean columns handle only codes 0, 1, 8 and 9. A range code such as 5 leaves the
      // switch, and the method returns false.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getEnabled(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getEnabled(), value);
        case 8:
          return BeanPredicateUtil.in(getEnabled(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getEnabled(), ((Collection) value));
      }
    }
    else if("EXPORT_OPTION".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getExportOption(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getExportOption(), value);
        case 8:
          return BeanPredicateUtil.in(getExportOption(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getExportOption(), ((Collection) value));
      }
    }
    else if("VIEW_UNDERLYING_DATA".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getViewUnderlyingData(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getViewUnderlyingData(), value);
        case 8:
          return BeanPredicateUtil.in(getViewUnderlyingData(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getViewUnderlyingData(), ((Collection) value));
      }
    }
    else if("ZR_CRITERIA".equals(columnName))
    {
      // An Integer column, so range operators cast value to Integer. Example: with zrCriteria 1,
      // evaluate("ZR_CRITERIA", 2, 6) calls BeanPredicateUtil.lessThanOrEqual(1, 2).
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getZrCriteria(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getZrCriteria(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZrCriteria(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZrCriteria(), (Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZrCriteria(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getZrCriteria(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getZrCriteria(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getZrCriteria(), ((Collection) value));
      }
    }
    else if("ALLOW_ZIA_INSIGHTS".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getAllowZiaInsights(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getAllowZiaInsights(), value);
        case 8:
          return BeanPredicateUtil.in(getAllowZiaInsights(), ((Collection) value));
        case 9:
          return BeanPredicateUtil.notIn(getAllowZiaInsights(), ((Collection) value));
      }
    }
    return false;
  }
  
  @Override
  public boolean equals(Object object)
  {
    // Equality rests only on ZC_REPORT_ID: two entities with the same id, or both with a null id,
    // are equal whatever their other columns hold. The check uses instanceof, so an instance of a
    // subclass can compare equal.
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof AppCreator_Reports)){
      return false;
    }
    AppCreator_Reports passedAppCreator_Reports = (AppCreator_Reports) object;
    boolean isPassedZcReportIdNull = passedAppCreator_Reports.getZcReportId() == null;
    boolean isThisZcReportIdNull = this.zcReportId == null;
    // When both ids are set, they are compared with Long.equals, so 5 and 5 match but 5 and 6 do
    // not. Exactly one null gives not equal, and both null falls through to true.
    if((isPassedZcReportIdNull == false) && (isThisZcReportIdNull == false)){
      if(!passedAppCreator_Reports.getZcReportId().equals(zcReportId)){
        return false;
      }
    }else if(isPassedZcReportIdNull != isThisZcReportIdNull){
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Computed lazily from ZC_REPORT_ID and cached. Example: id 5 gives -1 + 5 = 4 on the first
    // call, and later calls return 4 without recomputing. A null id leaves the result at -1, which
    // agrees with equals treating two null ids as equal. An id whose hash is 0, such as 0L, also
    // yields -1 and is recomputed on each call with the same result.
    if( (hashCode == -1) && this.zcReportId!=null ){
      hashCode += this.zcReportId.hashCode();
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Produces, for example, AppCreator_Reports={ZC_REPORT_ID=5,ZR_REPORT_ID=null,...} with the
    // nine columns in table order and null fields printed as null. The related beans, the data set
    // and the hash are left out.
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZC_REPORT_ID");
    sb.append(equal);
    sb.append(this.getZcReportId());
    sb.append(comma);
    sb.append("ZR_REPORT_ID");
    sb.append(equal);
    sb.append(this.getZrReportId());
    sb.append(comma);
    sb.append("REPORT_TYPE");
    sb.append(equal);
    sb.append(this.getReportType());
    sb.append(comma);
    sb.append("BASED_ON");
    sb.append(equal);
    sb.append(this.getBasedOn());
    sb.append(comma);
    sb.append("ENABLED");
    sb.append(equal);
    sb.append(this.getEnabled());
    sb.append(comma);
    sb.append("EXPORT_OPTION");
    sb.append(equal);
    sb.append(this.getExportOption());
    sb.append(comma);
    sb.append("VIEW_UNDERLYING_DATA");
    sb.append(equal);
    sb.append(this.getViewUnderlyingData());
    sb.append(comma);
    sb.append("ZR_CRITERIA");
    sb.append(equal);
    sb.append(this.getZrCriteria());
    sb.append(comma);
    sb.append("ALLOW_ZIA_INSIGHTS");
    sb.append(equal);
    sb.append(this.getAllowZiaInsights());
    sb.append("}");
    return sb.toString();
  }
  
  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // Fields are written in a fixed order, and readExternal reads them back in the same order, so
    // adding, removing or reordering a field in one method without the other corrupts every later
    // field. After its marker, a long takes 8 bytes, an int 4 and a boolean 1. A fully populated
    // entity therefore takes 3×9 + 2×5 + 4×2 = 45 bytes, and one with only zcReportId set takes 9
    // + 8×1 = 17. The data set, related beans and cached hash are not written.
    if (zcReportId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(zcReportId);
    }
    if (zrReportId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(zrReportId);
    }
    if (reportType == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(reportType);
    }
    if (basedOn == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(basedOn);
    }
    if (enabled == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(enabled);
    }
    if (exportOption == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(exportOption);
    }
    if (viewUnderlyingData == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(viewUnderlyingData);
    }
    if (zrCriteria == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(zrCriteria);
    }
    if (allowZiaInsights == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(allowZiaInsights);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is taken as a present value. A null marker assigns nothing,
    // leaving the field as it was constructed, which is null for an instance made by the no-arg
    // constructor. parentDataSet and the related beans stay unset after reading.
    if (in.readByte() != 112)
    {
      zcReportId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      zrReportId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      reportType = in.readInt();
    }
    if (in.readByte() != 112)
    {
      basedOn = in.readLong();
    }
    if (in.readByte() != 112)
    {
      enabled = in.readBoolean();
    }
    if (in.readByte() != 112)
    {
      exportOption = in.readBoolean();
    }
    if (in.readByte() != 112)
    {
      viewUnderlyingData = in.readBoolean();
    }
    if (in.readByte() != 112)
    {
      zrCriteria = in.readInt();
    }
    if (in.readByte() != 112)
    {
      allowZiaInsights = in.readBoolean();
    }
  }
  
  public static BeanPredicate zcReportIdEqual(Long zcReportId)
  {
    // Each factory pairs this table and one column with a value and the operator code that
    // evaluate switches on. For example, zcReportIdEqual(5L) describes ZC_REPORT_ID equal to 5,
    // and getPKPredicate wraps exactly this predicate.
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 0);
  }
  
  public static BeanPredicate zcReportIdGreaterThanOrEqual(Long zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 4);
  }
  
  public static BeanPredicate zcReportIdGreaterThan(Long zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 5);
  }
  
  /**
   * In and NotIn take a List, which matches evaluate's cast of the value to Collection for codes 8
   * and 9.
   */
  public static BeanPredicate zcReportIdIn(List<Long> zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 8);
  }
  
  public static BeanPredicate zcReportIdLessThanOrEqual(Long zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 6);
  }
  
  public static BeanPredicate zcReportIdLessThan(Long zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 7);
  }
  
  public static BeanPredicate zcReportIdNotEqual(Long zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 1);
  }
  
  public static BeanPredicate zcReportIdNotIn(List<Long> zcReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZC_REPORT_ID", zcReportId, 9);
  }
  
  /**
   * The same eight operators for ZR_REPORT_ID, typed Long so that the range casts in evaluate
   * succeed.
   */
  public static BeanPredicate zrReportIdEqual(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 0);
  }
  
  public static BeanPredicate zrReportIdGreaterThanOrEqual(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 4);
  }
  
  public static BeanPredicate zrReportIdGreaterThan(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 5);
  }
  
  public static BeanPredicate zrReportIdIn(List<Long> zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 8);
  }
  
  public static BeanPredicate zrReportIdLessThanOrEqual(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 6);
  }
  
  public static BeanPredicate zrReportIdLessThan(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 7);
  }
  
  public static BeanPredicate zrReportIdNotEqual(Long zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 1);
  }
  
  public static BeanPredicate zrReportIdNotIn(List<Long> zrReportId)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_REPORT_ID", zrReportId, 9);
  }
  
  /**
   * REPORT_TYPE is an Integer column; passing Integer values here keeps evaluate's Integer casts
   * from failing.
   */
  public static BeanPredicate reportTypeEqual(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 0);
  }
  
  public static BeanPredicate reportTypeGreaterThanOrEqual(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 4);
  }
  
  public static BeanPredicate reportTypeGreaterThan(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 5);
  }
  
  public static BeanPredicate reportTypeIn(List<Integer> reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 8);
  }
  
  public static BeanPredicate reportTypeLessThanOrEqual(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 6);
  }
  
  public static BeanPredicate reportTypeLessThan(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 7);
  }
  
  public static BeanPredicate reportTypeNotEqual(Integer reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 1);
  }
  
  public static BeanPredicate reportTypeNotIn(List<Integer> reportType)
  {
    return new BeanPredicate("AppCreator_Reports", "REPORT_TYPE", reportType, 9);
  }
  
  /**
   * BASED_ON is the column that updateRelations resolves to ZCComp_Vs_ReportsTable; these
   * predicates filter on the raw id value only.
   */
  public static BeanPredicate basedOnEqual(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 0);
  }
  
  public static BeanPredicate basedOnGreaterThanOrEqual(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 4);
  }
  
  public static BeanPredicate basedOnGreaterThan(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 5);
  }
  
  public static BeanPredicate basedOnIn(List<Long> basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 8);
  }
  
  public static BeanPredicate basedOnLessThanOrEqual(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 6);
  }
  
  public static BeanPredicate basedOnLessThan(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 7);
  }
  
  public static BeanPredicate basedOnNotEqual(Long basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 1);
  }
  
  public static BeanPredicate basedOnNotIn(List<Long> basedOn)
  {
    return new BeanPredicate("AppCreator_Reports", "BASED_ON", basedOn, 9);
  }
  
  /**
   * Boolean columns get only equal, in, not equal and not in, the four codes that evaluate accepts
   * for them.
   */
  public static BeanPredicate enabledEqual(Boolean enabled)
  {
    return new BeanPredicate("AppCreator_Reports", "ENABLED", enabled, 0);
  }
  
  public static BeanPredicate enabledIn(List<Boolean> enabled)
  {
    return new BeanPredicate("AppCreator_Reports", "ENABLED", enabled, 8);
  }
  
  public static BeanPredicate enabledNotEqual(Boolean enabled)
  {
    return new BeanPredicate("AppCreator_Reports", "ENABLED", enabled, 1);
  }
  
  public static BeanPredicate enabledNotIn(List<Boolean> enabled)
  {
    return new BeanPredicate("AppCreator_Reports", "ENABLED", enabled, 9);
  }
  
  public static BeanPredicate exportOptionEqual(Boolean exportOption)
  {
    return new BeanPredicate("AppCreator_Reports", "EXPORT_OPTION", exportOption, 0);
  }
  
  public static BeanPredicate exportOptionIn(List<Boolean> exportOption)
  {
    return new BeanPredicate("AppCreator_Reports", "EXPORT_OPTION", exportOption, 8);
  }
  
  public static BeanPredicate exportOptionNotEqual(Boolean exportOption)
  {
    return new BeanPredicate("AppCreator_Reports", "EXPORT_OPTION", exportOption, 1);
  }
  
  public static BeanPredicate exportOptionNotIn(List<Boolean> exportOption)
  {
    return new BeanPredicate("AppCreator_Reports", "EXPORT_OPTION", exportOption, 9);
  }
  
  public static BeanPredicate viewUnderlyingDataEqual(Boolean viewUnderlyingData)
  {
    return new BeanPredicate("AppCreator_Reports", "VIEW_UNDERLYING_DATA", viewUnderlyingData, 0);
  }
  
  public static BeanPredicate viewUnderlyingDataIn(List<Boolean> viewUnderlyingData)
  {
    return new BeanPredicate("AppCreator_Reports", "VIEW_UNDERLYING_DATA", viewUnderlyingData, 8);
  }
  
  public static BeanPredicate viewUnderlyingDataNotEqual(Boolean viewUnderlyingData)
  {
    return new BeanPredicate("AppCreator_Reports", "VIEW_UNDERLYING_DATA", viewUnderlyingData, 1);
  }
  
  public static BeanPredicate viewUnderlyingDataNotIn(List<Boolean> viewUnderlyingData)
  {
    return new BeanPredicate("AppCreator_Reports", "VIEW_UNDERLYING_DATA", viewUnderlyingData, 9);
  }
  
  /**
   * ZR_CRITERIA is an Integer column, so all eight operators exist, with codes matching evaluate.
   */
  public static BeanPredicate zrCriteriaEqual(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 0);
  }
  
  public static BeanPredicate zrCriteriaGreaterThanOrEqual(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 4);
  }
  
  public static BeanPredicate zrCriteriaGreaterThan(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 5);
  }
  
  public static BeanPredicate zrCriteriaIn(List<Integer> zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 8);
  }
  
  public static BeanPredicate zrCriteriaLessThanOrEqual(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 6);
  }
  
  public static BeanPredicate zrCriteriaLessThan(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 7);
  }
  
  public static BeanPredicate zrCriteriaNotEqual(Integer zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 1);
  }
  
  public static BeanPredicate zrCriteriaNotIn(List<Integer> zrCriteria)
  {
    return new BeanPredicate("AppCreator_Reports", "ZR_CRITERIA", zrCriteria, 9);
  }
  
  /**
   * The last Boolean column, with the same four operators as the other Boolean columns.
   */
  public static BeanPredicate allowZiaInsightsEqual(Boolean allowZiaInsights)
  {
    return new BeanPredicate("AppCreator_Reports", "ALLOW_ZIA_INSIGHTS", allowZiaInsights, 0);
  }
  
  public static BeanPredicate allowZiaInsightsIn(List<Boolean> allowZiaInsights)
  {
    return new BeanPredicate("AppCreator_Reports", "ALLOW_ZIA_INSIGHTS", allowZiaInsights, 8);
  }
  
  public static BeanPredicate allowZiaInsightsNotEqual(Boolean allowZiaInsights)
  {
    return new BeanPredicate("AppCreator_Reports", "ALLOW_ZIA_INSIGHTS", allowZiaInsights, 1);
  }
  
  public static BeanPredicate allowZiaInsightsNotIn(List<Boolean> allowZiaInsights)
  {
    return new BeanPredicate("AppCreator_Reports", "ALLOW_ZIA_INSIGHTS", allowZiaInsights, 9);
  }
  
  public static Join getZcReportIdJoin(int joinType)
  {
    // Page_Component is the base table on PAGE_COMPONENT_ID and this table is the referencing
    // table on ZC_REPORT_ID. The two column arrays are paired by index, and joinType is passed
    // through unchanged.
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    String[] refColumns = {"ZC_REPORT_ID"};
    return new Join("Page_Component", "AppCreator_Reports", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedZcReportIdJoin(int joinType)
  {
    // The same column pair with the roles swapped: this table is the base on ZC_REPORT_ID, and
    // Page_Component is referenced on PAGE_COMPONENT_ID.
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    String[] baseColumns = {"ZC_REPORT_ID"};
    return new Join("AppCreator_Reports", "Page_Component", baseColumns, refColumns, joinType);
  }
  
  public static Join getZcReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    String[] refColumns = {"ZC_REPORT_ID"};
    // A null or empty alias falls back to a Table built from the bare table name, so only a
    // non-empty alias changes how the table is named in the join.
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Page_Component", baseTableAlias) : new Table("Page_Component");
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("AppCreator_Reports", refTableAlias) : new Table("AppCreator_Reports");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedZcReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    String[] baseColumns = {"ZC_REPORT_ID"};
    // The alias arguments follow the base and reference roles, not the table names. Here
    // baseTableAlias names this table, while in getZcReportIdJoin it names Page_Component.
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Page_Component", refTableAlias) : new Table("Page_Component");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("AppCreator_Reports", baseTableAlias) : new Table("AppCreator_Reports");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getBasedOnJoin(int joinType)
  {
    // BASED_ON joins to ZCComp_Vs_ReportsTable.ZC_TABLE_ID, the same column pair that
    // updateRelations uses to fill basedOnBean.
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] refColumns = {"BASED_ON"};
    return new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedBasedOnJoin(int joinType)
  {
    // Reversed roles: this table is the base on BASED_ON and ZCComp_Vs_ReportsTable is referenced
    // on ZC_TABLE_ID.
    String[] refColumns = {"ZC_TABLE_ID"};
    String[] baseColumns = {"BASED_ON"};
    return new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", baseColumns, refColumns, joinType);
  }
  
  public static Join getBasedOnJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] refColumns = {"BASED_ON"};
    // Aliases are applied only when non-null and non-empty; baseTableAlias belongs to
    // ZCComp_Vs_ReportsTable in this forward direction.
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("ZCComp_Vs_ReportsTable", baseTableAlias) : new Table("ZCComp_Vs_ReportsTable");
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("AppCreator_Reports", refTableAlias) : new Table("AppCreator_Reports");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedBasedOnJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"ZC_TABLE_ID"};
    String[] baseColumns = {"BASED_ON"};
    // In the reversed form, refTableAlias names ZCComp_Vs_ReportsTable and baseTableAlias names
    // this table, the opposite of the forward overload.
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("ZCComp_Vs_ReportsTable", refTableAlias) : new Table("ZCComp_Vs_ReportsTable");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("AppCreator_Reports", baseTableAlias) : new Table("AppCreator_Reports");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
}
