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

//------------------------------------------------------------------------------
// Entity Object
//------------------------------------------------------------------------------

/**
 * This class maps to the 'Chart_View_Config' table.
 */
public class Chart_View_Config implements Entity,Externalizable {
  //Cached hashcode for the entity bean..
  private int hashCode = -1;
  private EntityDataSet parentDataSet; // reference to the dataset that holds this entity..

  /**
   * Externalizable needs this public no-arg constructor to rebuild an instance before
   * readExternal. Such a bean has no parentDataSet until setParentDataSet is called.
   */
  public Chart_View_Config(){
    this.hashCode=-1;
  }


  public Chart_View_Config(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
    this.hashCode=-1;
  }

  /**
   * Only the six column values are copied. viewIdBean is not carried over and the hash cache
   * starts again from -1, so the copy needs updateRelations against its new dataset to get its
   * foreign key bean back.
   */
  public Chart_View_Config(EntityDataSet parentDataSet,Chart_View_Config sourceBean){
    this.parentDataSet=parentDataSet;
    this.hashCode = -1;
    this.viewId = sourceBean.getViewId();
    this.chartTitle = sourceBean.getChartTitle();
    this.chartType = sourceBean.getChartType();
    this.chartHeight = sourceBean.getChartHeight();
    this.chartWidth = sourceBean.getChartWidth();
    this.showLegend = sourceBean.getShowLegend();
  }

  /**
   * Externalizable streams still carry and check this value, so changing it makes instances
   * written earlier unreadable.
   */
  static final long serialVersionUID = 2107329063L;

  // EntityKey class for the entity level accesors
  public static class ChartViewConfigEntityKey implements EntityKey{
    private final long viewId;
    private final int hashCode;

    public ChartViewConfigEntityKey(long viewId){

        this.viewId=viewId;
        // Long.hashCode folds the high and low 32 bits together with XOR. viewId 5 gives 5, and
        // viewId 4294967297 (2^32 + 1) gives 1 ^ 1 = 0. It is computed once because viewId is
        // final.
        this.hashCode=Long.hashCode(viewId);
    }

    @Override
    public boolean equals(Object object){
      if(this==object){//If reference equal return true..
        return true;
      }
      else if(object==null||getClass()!=object.getClass()){// if object is null or if the class of the object is not the same then return false..
        return false;
      }
      else{
        ChartViewConfigEntityKey passedEntityKey =(ChartViewConfigEntityKey)object;
        if(viewId!=passedEntityKey.viewId){
          return false;
        }
      }
      return true;
    }

    @Override
    public int hashCode(){
      return hashCode;
    }

    @Override
    public String toString(){
      return "["+viewId+"]";
    }
  }

  /**
  * @see com.zoho.creator.entitymodel.Entity#getCopy(EntityDataSet parentDataSet)
  *
  **/
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // The copy belongs to the dataset passed in, not to this bean's dataset.
    return new Chart_View_Config(parentDataSet, this);
  }


  /**
  * @see com.zoho.creator.entitymodel.Entity#getTableNameInDataBase()
  *
  **/
  @Override
  public String getTableNameInDataBase(){
    return "Chart_View_Config";
  }


  /**
  * @see com.zoho.creator.entitymodel.Entity#getParentDataSet()
  *
  **/
  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }

  // mutators for the parentDataSet. Used by EntityDataSet implementation..
  /**
  * @see com.zoho.creator.entitymodel.Entity#setParentDataSet(EntityDataSet parentDataSet)
  *
  **/
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }



  /**
  * @see com.zoho.creator.entitymodel.Entity#getPrimaryKey()
  *
  **/
  @Override
  public EntityKey getPrimaryKey(){
    // The key takes a primitive long, so calling this while viewId is null throws
    // NullPointerException on unboxing.
    return new ChartViewConfigEntityKey(viewId);
  }
  /**
  * @see com.zoho.creator.entitymodel.Entity#getRowWithPK()
  *
  **/
  @Override
  public Row getRowWithPK(){
    // The row carries only the primary key column.
    Row row = new Row("Chart_View_Config");
    row.set("VIEW_ID", viewId);
    return row;
  }

  /**
  * @see com.zoho.creator.entitymodel.Entity#getPrimaryKeyCriteria()
  *
  **/
    @Override
    public Criteria getPrimaryKeyCriteria(){
      Criteria pkCriteria = null;
      Column VIEW_IDColumn =new Column ("Chart_View_Config","VIEW_ID");
      pkCriteria =new Criteria(VIEW_IDColumn,this.viewId, 0); // 0 is the equal operator
      return pkCriteria;
    }


  //Table columns
  private static  String[] pkColumns={"VIEW_ID"};
  private  Long viewId;
  private  String chartTitle;
  private  Integer chartType;
  private  Integer chartHeight;
  private  Integer chartWidth;
  private  Boolean showLegend;

  // One to one relationships with other Beans referenced through Foreign Keys..

  private  AppCreator_Views viewIdBean;

  /**
   * This returns the shared static array itself, so a caller that writes into it changes what
   * isPrimaryKey accepts.
   */
  public static String [] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * Names are matched case sensitively. An unknown name returns null, the same result as a known
   * column whose value is null.
   */
  @Override
  public Object get(String columnName){

    if("VIEW_ID".equals(columnName)){
      return getViewId();
    }
    if("CHART_TITLE".equals(columnName)){
      return getChartTitle();
    }
    if("CHART_TYPE".equals(columnName)){
      return getChartType();
    }
    if("CHART_HEIGHT".equals(columnName)){
      return getChartHeight();
    }
    if("CHART_WIDTH".equals(columnName)){
      return getChartWidth();
    }
    if("SHOW_LEGEND".equals(columnName)){
      return getShowLegend();
    }
    return null;
  }

  /**
   * This method returns true, if every passed column is one of the primary key columns of this entity.
   */
  public static boolean isPrimaryKey(String ... components){
    // With no arguments this returns true, since nothing fails the check. isPrimaryKey("VIEW_ID")
    // is true, and isPrimaryKey("VIEW_ID","CHART_TITLE") is false.
    for(int i=0;i<components.length;i++){
      if(!ArrayUtils.contains(pkColumns,components[i])){
        return false; // returns false even if one component is not a primary key column..
      }

    }
    return true;
  }

  /**
  * Sets the value of the VIEW_ID field.
  **/
  public void setViewId(Long viewId){
    this.viewId=viewId;
  }
  /**
  * Gets the value of the VIEW_ID field.
  **/
  public Long getViewId(){
    return viewId;
  }

  /**
  * Sets the value of the CHART_TITLE field.
  **/
  public void setChartTitle(String chartTitle){
    this.chartTitle=chartTitle;
  }
  /**
  * Gets the value of the CHART_TITLE field.
  **/
  public String getChartTitle(){
    return chartTitle;
  }

  /**
  * Sets the value of the CHART_TYPE field.
  **/
  public void setChartType(Integer chartType){
    this.chartType=chartType;
  }
  /**
  * Gets the value of the CHART_TYPE field.
  **/
  public Integer getChartType(){
    return chartType;
  }

  /**
  * Sets the value of the CHART_HEIGHT field.
  **/
  public void setChartHeight(Integer chartHeight){
    this.chartHeight=chartHeight;
  }
  /**
  * Gets the value of the CHART_HEIGHT field.
  **/
  public Integer getChartHeight(){
    return chartHeight;
  }

  /**
  * Sets the value of the CHART_WIDTH field.
  **/
  public void setChartWidth(Integer chartWidth){
    this.chartWidth=chartWidth;
  }
  /**
  * Gets the value of the CHART_WIDTH field.
  **/
  public Integer getChartWidth(){
    return chartWidth;
  }

  /**
  * Sets the value of the SHOW_LEGEND field.
  **/
  public void setShowLegend(Boolean showLegend){
    this.showLegend=showLegend;
  }
  /**
  * Gets the value of the SHOW_LEGEND field.
  **/
  public Boolean getShowLegend(){
    return showLegend;
  }

  //Mutators for setting the Beans for the Foreign Key references..

  /**
  * Sets the AppCreator_Views bean referenced by this Bean through the VIEW_ID field.
  **/
  public void setViewIdBean(AppCreator_Views viewIdBean){
    this.viewIdBean=viewIdBean;
  }
  /**
  * Gets the AppCreator_Views bean referenced through the VIEW_ID field.
  **/
  public AppCreator_Views getViewIdBean(){
    return viewIdBean;
  }

  // predicate getter methods..

  /**
  * Gets a Predicate matching the given primary key value.
  *
  * @param viewId the VIEW_ID value
  */
  public static Predicate getPKPredicate(Long viewId){
    // An all-predicate over this single predicate matches exactly when viewIdEqual(viewId) does.
    return PredicateUtils.allPredicate(new Predicate[] {viewIdEqual(viewId)});
  }

  /**
   * This method will update the values of this bean with the values of each column obtained from the Row.
   *
   * @throws DataAccessException If the row is parsed to obtain column values
   * @throws IllegalArgumentException If the Row specified represents a different table
   */
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    // A null row leaves the bean unchanged. Otherwise every column is overwritten from the row,
    // and a value of a different type than the field throws ClassCastException.
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setViewId((Long)row.get("VIEW_ID"));
    this.setChartTitle((String)row.get("CHART_TITLE"));
    this.setChartType((Integer)row.get("CHART_TYPE"));
    this.setChartHeight((Integer)row.get("CHART_HEIGHT"));
    this.setChartWidth((Integer)row.get("CHART_WIDTH"));
    this.setShowLegend((Boolean)row.get("SHOW_LEGEND"));
  }

  /**
   * This method will update the values of this bean with the values of each column obtained from the EntityRow.
   *
   * @throws IllegalArgumentException If the EntityRow specified represents a different table
   */
  @Override
  public void update(EntityRow row) throws SQLException{
    // A null row is ignored. A row of another table throws IllegalArgumentException, which is
    // unchecked and so is not part of the declared SQLException.
    if(row!=null){
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      // Values are read by position: VIEW_ID at 0, CHART_TITLE at 1, CHART_TYPE at 2, CHART_HEIGHT
      // at 3, CHART_WIDTH at 4 and SHOW_LEGEND at 5. These positions and casts must follow any
      // change to the column order.
      if(row.allColumnValuesPresent()){
        this.setViewId((Long)row.get(0));
        this.setChartTitle((String)row.get(1));
        this.setChartType((Integer)row.get(2));
        this.setChartHeight((Integer)row.get(3));
        this.setChartWidth((Integer)row.get(4));
        this.setShowLegend((Boolean)row.get(5));
      }
      else{
        // For a partial row only the columns it carries are copied, and the others keep their
        // current values.
        if(row.isColumnValuePresent(0)){
          this.setViewId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          this.setChartTitle((String)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
          this.setChartType((Integer)row.get(2));
        }
        if(row.isColumnValuePresent(3)){
          this.setChartHeight((Integer)row.get(3));
        }
        if(row.isColumnValuePresent(4)){
          this.setChartWidth((Integer)row.get(4));
        }
        if(row.isColumnValuePresent(5)){
          this.setShowLegend((Boolean)row.get(5));
        }
      }
    }
  }

  /**
   * This method will refresh the foreign key relations.
   */

  @Override
  public void updateRelations(){
    // When viewId is non-null, parentDataSet must be set, or the lookup throws
    // NullPointerException. A direct key lookup is used when VIEW_ID is the primary key of
    // AppCreator_Views. Otherwise the dataset is searched with an equality predicate. When no
    // matching entity is found, viewIdBean is left as it was and no relation index is updated.
    AppCreator_Views chartViewConfigFkEntity=null;
    if(viewId!=null){ // To avoid creation of Indexes for entities with null or not available Values..
      if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
        AppCreator_Views.AppCreatorViewsEntityKey key=new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
        chartViewConfigFkEntity =(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
      }
      else{
        BeanPredicate chartViewConfigFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
        chartViewConfigFkEntity =(AppCreator_Views)parentDataSet.getEntity(chartViewConfigFkPredicate);
      }
    }
    if(chartViewConfigFkEntity!=null){
      this.setViewIdBean(chartViewConfigFkEntity);
      parentDataSet.updateRelationIndex(chartViewConfigFkEntity,this,"VIEW_ID");
    }
  }


  /**
   *
   * This method checks whether this entity satisfies the condition specified.
   * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal,
   * 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
   *
   * @param columnName Name to be compared.
   *
   * @param value the value to be compared with.
   *
   * @param operator the comparison operator code.
   */

  @Override
  public boolean evaluate(String columnName,Object value,int operator){
    // A column name this class does not know, or an operator not listed for that column, makes
    // this return false rather than throw. Operators 2 and 3 are handled for no column. Equality
    // operators take any value, while the ordering, set and string operators cast it, so a value
    // of the wrong type throws ClassCastException. SHOW_LEGEND supports only 0, 1, 8 and 9, and
    // only CHART_TITLE supports 10 to 13.
    if("VIEW_ID".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getViewId(),value);
        case 1 : return BeanPredicateUtil.notEqual(getViewId(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
        case 5 : return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
        case 7 : return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
        case 8 : return BeanPredicateUtil.in(getViewId(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
      }
    }
    else if("CHART_TITLE".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getChartTitle(),value);
        case 1 : return BeanPredicateUtil.notEqual(getChartTitle(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getChartTitle(),(String)value);
        case 5 : return BeanPredicateUtil.greaterThan(getChartTitle(),(String)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getChartTitle(),(String)value);
        case 7 : return BeanPredicateUtil.lessThan(getChartTitle(),(String)value);
        case 8 : return BeanPredicateUtil.in(getChartTitle(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getChartTitle(),(Collection)value);
        case 10 : return BeanPredicateUtil.startsWith(getChartTitle(),(String)value);
        case 11 : return BeanPredicateUtil.endsWith(getChartTitle(),(String)value);
        case 12 : return BeanPredicateUtil.contains(getChartTitle(),(String)value);
        case 13 : return BeanPredicateUtil.notContains(getChartTitle(),(String)value);
      }
    }
    else if("CHART_TYPE".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getChartType(),value);
        case 1 : return BeanPredicateUtil.notEqual(getChartType(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getChartType(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getChartType(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getChartType(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getChartType(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getChartType(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getChartType(),(Collection)value);
      }
    }
    else if("CHART_HEIGHT".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getChartHeight(),value);
        case 1 : return BeanPredicateUtil.notEqual(getChartHeight(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getChartHeight(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getChartHeight(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getChartHeight(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getChartHeight(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getChartHeight(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getChartHeight(),(Collection)value);
      }
    }
    else if("CHART_WIDTH".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getChartWidth(),value);
        case 1 : return BeanPredicateUtil.notEqual(getChartWidth(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getChartWidth(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getChartWidth(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getChartWidth(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getChartWidth(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getChartWidth(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getChartWidth(),(Collection)value);
      }
    }
    else if("SHOW_LEGEND".equals(columnName)){
      switch(operator){
        case 0 : return BeanPredicateUtil.equal(getShowLegend(),value);
        case 1 : return BeanPredicateUtil.notEqual(getShowLegend(),value);
        case 8 : return BeanPredicateUtil.in(getShowLegend(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getShowLegend(),(Collection)value);
      }
    }
    return false;
  }

  //The equals() and hashcode() methods override the ones defined in class java.lang.Object. Both compare only the primary key column VIEW_ID.
  @Override
  public boolean equals(Object object){
    if(object==null){ // to handle if the passed object is null..
      return false;
    }
    if(this==object){ // if passed object by the user is the same instance as this instance..
      return true;
    }
    if(!(object instanceof Chart_View_Config)){ // if the object is not an instance of this class..
      return false;
    }
    // Only VIEW_ID is compared, and the other columns may differ. Two beans whose viewId are both
    // null count as equal. Because instanceof is used, an instance of a subclass can equal an
    // instance of this class.
    Chart_View_Config passedChart_View_Config=(Chart_View_Config)object;
    boolean isPassedViewIdNull=(passedChart_View_Config.getViewId()==null);
    boolean isThisViewIdNull=(this.viewId==null);
    if(isPassedViewIdNull || isThisViewIdNull){
      if(isPassedViewIdNull!=isThisViewIdNull){ // Happens only if one is null and the other is not..
        return false;
      }
    }
    else{
      if(!(passedChart_View_Config.getViewId().equals(this.viewId))){
        return false;
      }
    }
    return true;
  }
  @Override
  public int hashCode(){
    // The cache starts at -1 and viewId's hash is added to it, so the kept value is one less than
    // that hash. viewId 5 gives Long.hashCode 5 and a cached 4. A null viewId leaves -1, and so
    // does a hash of 0 (viewId 0), so those cases are recomputed on every call with the same
    // result.
    if(this.hashCode==-1){ // compute only if it is not computed before for the same bean..
      if(viewId!=null){
        hashCode+=viewId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * This method returns a descriptive String representation
   * of this Chart_View_Config instance with all its column values.
   */
  @Override
  public String toString(){
    //Valid Strings to be used below, if required
    String equal="=";
    String comma=",";
    // Null values print as "null". viewId 5 with the other fields unset gives
    // Chart_View_Config={VIEW_ID=5,CHART_TITLE=null,CHART_TYPE=null,CHART_HEIGHT=null,CHART_WIDTH=null,SHOW_LEGEND=null}.
    StringBuilder builder=new StringBuilder();
    builder.append(this.getTableNameInDataBase());
    builder.append(equal);
    builder.append("{");
    builder.append("VIEW_ID");
    builder.append(equal);
    builder.append(this.getViewId());
    builder.append(comma);
    builder.append("CHART_TITLE");
    builder.append(equal);
    builder.append(this.getChartTitle());
    builder.append(comma);
    builder.append("CHART_TYPE");
    builder.append(equal);
    builder.append(this.getChartType());
    builder.append(comma);
    builder.append("CHART_HEIGHT");
    builder.append(equal);
    builder.append(this.getChartHeight());
    builder.append(comma);
    builder.append("CHART_WIDTH");
    builder.append(equal);
    builder.append(this.getChartWidth());
    builder.append(comma);
    builder.append("SHOW_LEGEND");
    builder.append(equal);
    builder.append(this.getShowLegend());
    builder.append("}");
    return builder.toString();
  }

  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
  @Override
  public void writeExternal(ObjectOutput out)throws IOException{
    // Each field is written as a marker byte, then its data only when the value is present. The
    // fixed order is VIEW_ID, CHART_TITLE, CHART_TYPE, CHART_HEIGHT, CHART_WIDTH, SHOW_LEGEND, and
    // readExternal must read in exactly this order. A bean with only viewId set takes 1+8 bytes
    // for it plus one byte for each of the other five, 14 bytes in all.
    if(viewId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(viewId);
    }
    if(chartTitle==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException when the title's modified UTF-8 form is longer than
      // 65535 bytes.
      out.writeUTF(chartTitle);
    }
    if(chartType==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeInt(chartType);
    }
    if(chartHeight==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeInt(chartHeight);
    }
    if(chartWidth==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeInt(chartWidth);
    }
    if(showLegend==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeBoolean(showLegend);
    }
    
  }

  /**
   * Any marker other than 'p' is taken as a present value. A field whose marker is 'p' is not
   * assigned, so it keeps whatever this instance already holds, which is null on an instance made
   * by the no-arg constructor. parentDataSet, viewIdBean and the cached hash are not part of the
   * stream.
   */
  @Override
  public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
    if(in.readByte()!='p'){
      this.viewId = in.readLong();
    }
    if(in.readByte()!='p'){
      this.chartTitle = (String)in.readUTF();
    }
    if(in.readByte()!='p'){
      this.chartType = in.readInt();
    }
    if(in.readByte()!='p'){
      this.chartHeight = in.readInt();
    }
    if(in.readByte()!='p'){
      this.chartWidth = in.readInt();
    }
    if(in.readByte()!='p'){
      this.showLegend = in.readBoolean();
    }
  }


/*Static predicate methods for every field(Column) in the Bean..(For Applying condition using Beans..)*/

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>equal</B> viewId).
  */
  public static BeanPredicate viewIdEqual(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,0);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>greater than equal to</B> viewId).
  */
  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,4);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>greater than</B> viewId).
  */
  public static BeanPredicate viewIdGreaterThan(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,5);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>in</B>(viewId)).
  */
  public static BeanPredicate viewIdIn(List<Long> viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,8);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>less than equal to</B> viewId).
  */
  public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,6);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>less than</B> viewId).
  */
  public static BeanPredicate viewIdLessThan(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,7);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>not equal</B> viewId).
  */
  public static BeanPredicate viewIdNotEqual(Long viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,1);
  }

  /**
  * Gets a Bean Predicate for (VIEW_ID <B>not in</B> (viewId)).
  */
  public static BeanPredicate viewIdNotIn(List<Long> viewId){
    return new BeanPredicate("Chart_View_Config","VIEW_ID",viewId,9);
  }



  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>contains</B> chartTitle).
  */
  public static BeanPredicate chartTitleContains(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,12);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>ends with</B> chartTitle).
  */
  public static BeanPredicate chartTitleEndsWith(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,11);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>not contains</B> chartTitle).
  */
  public static BeanPredicate chartTitleNotContains(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,13);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>starts with</B> chartTitle).
  */
  public static BeanPredicate chartTitleStartsWith(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,10);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>equal</B> chartTitle).
  */
  public static BeanPredicate chartTitleEqual(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,0);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>in</B>(chartTitle)).
  */
  public static BeanPredicate chartTitleIn(List<String> chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,8);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>not equal</B> chartTitle).
  */
  public static BeanPredicate chartTitleNotEqual(String chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,1);
  }

  /**
  * Gets a Bean Predicate for (CHART_TITLE <B>not in</B> (chartTitle)).
  */
  public static BeanPredicate chartTitleNotIn(List<String> chartTitle){
    return new BeanPredicate("Chart_View_Config","CHART_TITLE",chartTitle,9);
  }



  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>equal</B> chartType).
  */
  public static BeanPredicate chartTypeEqual(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,0);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>greater than equal to</B> chartType).
  */
  public static BeanPredicate chartTypeGreaterThanOrEqual(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,4);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>greater than</B> chartType).
  */
  public static BeanPredicate chartTypeGreaterThan(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,5);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>in</B>(chartType)).
  */
  public static BeanPredicate chartTypeIn(List<Integer> chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,8);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>less than equal to</B> chartType).
  */
  public static BeanPredicate chartTypeLessThanOrEqual(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,6);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>less than</B> chartType).
  */
  public static BeanPredicate chartTypeLessThan(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,7);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>not equal</B> chartType).
  */
  public static BeanPredicate chartTypeNotEqual(Integer chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,1);
  }

  /**
  * Gets a Bean Predicate for (CHART_TYPE <B>not in</B> (chartType)).
  */
  public static BeanPredicate chartTypeNotIn(List<Integer> chartType){
    return new BeanPredicate("Chart_View_Config","CHART_TYPE",chartType,9);
  }



  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>equal</B> chartHeight).
  */
  public static BeanPredicate chartHeightEqual(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,0);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>greater than equal to</B> chartHeight).
  */
  public static BeanPredicate chartHeightGreaterThanOrEqual(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,4);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>greater than</B> chartHeight).
  */
  public static BeanPredicate chartHeightGreaterThan(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,5);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>in</B>(chartHeight)).
  */
  public static BeanPredicate chartHeightIn(List<Integer> chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,8);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>less than equal to</B> chartHeight).
  */
  public static BeanPredicate chartHeightLessThanOrEqual(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,6);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>less than</B> chartHeight).
  */
  public static BeanPredicate chartHeightLessThan(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,7);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>not equal</B> chartHeight).
  */
  public static BeanPredicate chartHeightNotEqual(Integer chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,1);
  }

  /**
  * Gets a Bean Predicate for (CHART_HEIGHT <B>not in</B> (chartHeight)).
  */
  public static BeanPredicate chartHeightNotIn(List<Integer> chartHeight){
    return new BeanPredicate("Chart_View_Config","CHART_HEIGHT",chartHeight,9);
  }



  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>equal</B> chartWidth).
  */
  public static BeanPredicate chartWidthEqual(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,0);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>greater than equal to</B> chartWidth).
  */
  public static BeanPredicate chartWidthGreaterThanOrEqual(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,4);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>greater than</B> chartWidth).
  */
  public static BeanPredicate chartWidthGreaterThan(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,5);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>in</B>(chartWidth)).
  */
  public static BeanPredicate chartWidthIn(List<Integer> chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,8);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>less than equal to</B> chartWidth).
  */
  public static BeanPredicate chartWidthLessThanOrEqual(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,6);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>less than</B> chartWidth).
  */
  public static BeanPredicate chartWidthLessThan(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,7);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>not equal</B> chartWidth).
  */
  public static BeanPredicate chartWidthNotEqual(Integer chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,1);
  }

  /**
  * Gets a Bean Predicate for (CHART_WIDTH <B>not in</B> (chartWidth)).
  */
  public static BeanPredicate chartWidthNotIn(List<Integer> chartWidth){
    return new BeanPredicate("Chart_View_Config","CHART_WIDTH",chartWidth,9);
  }



  /**
  * Gets a Bean Predicate for (SHOW_LEGEND <B>equal</B> showLegend).
  */
  public static BeanPredicate showLegendEqual(Boolean showLegend){
    return new BeanPredicate("Chart_View_Config","SHOW_LEGEND",showLegend,0);
  }

  /**
  * Gets a Bean Predicate for (SHOW_LEGEND <B>in</B>(showLegend)).
  */
  public static BeanPredicate showLegendIn(List<Boolean> showLegend){
    return new BeanPredicate("Chart_View_Config","SHOW_LEGEND",showLegend,8);
  }

  /**
  * Gets a Bean Predicate for (SHOW_LEGEND <B>not equal</B> showLegend).
  */
  public static BeanPredicate showLegendNotEqual(Boolean showLegend){
    return new BeanPredicate("Chart_View_Config","SHOW_LEGEND",showLegend,1);
  }

  /**
  * Gets a Bean Predicate for (SHOW_LEGEND <B>not in</B> (showLegend)).
  */
  public static BeanPredicate showLegendNotIn(List<Boolean> showLegend){
    return new BeanPredicate("Chart_View_Config","SHOW_LEGEND",showLegend,9);
  }


/*Forward Join object creation for the references whose reference keys are configured..*/

/**
* Returns a Join object for forming a criteria to join the tables- Base table :AppCreator_Views and Reference Table :Chart_View_Config.
*
*/
public static Join getViewIdJoin(int joinType){
  // AppCreator_Views is the first table here, and its VIEW_ID is matched to VIEW_ID on
  // Chart_View_Config. getReversedViewIdJoin puts the two tables the other way round.
  String[] baseColumns={"VIEW_ID"};
  String[] refColumns={"VIEW_ID"};
  return new Join("AppCreator_Views","Chart_View_Config",baseColumns,refColumns,joinType);
}

/**
* Returns a Join object for forming a criteria to join the tables of the Reference Table :Chart_View_Config and Base Table :AppCreator_Views.
*
*/
public static Join getReversedViewIdJoin(int joinType){
  // Chart_View_Config is the first table here, so the column arrays apply to it first and to
  // AppCreator_Views second.
  String[] refColumns={"VIEW_ID"};
  String[] baseColumns={"VIEW_ID"};
  return new Join("Chart_View_Config","AppCreator_Views",baseColumns,refColumns,joinType);
}


/**
* Returns a Join object for forming a criteria to join the tables- Base table :AppCreator_Views and Reference Table :Chart_View_Config,with using the specified TableAliases.
* <P>
*
* @param baseTableAlias  the table Alias string for the base table.
* @param refTableAlias  the table Alias string for the  reference table.
*
*/

public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
  String[] baseColumns={"VIEW_ID"};
  String[] refColumns={"VIEW_ID"};
  // A null or empty alias means the table is used under its own name.
  Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views",baseTableAlias);
  Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("Chart_View_Config"):new Table("Chart_View_Config",refTableAlias);
  return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


/**
* Returns a Join object for forming a criteria to join the tables of the Reference Table :Chart_View_Config and Base Table :AppCreator_Views,with using the specified TableAliases.
* <P>
*
* @param baseTableAlias  the table Alias string for the base table.
* @param refTableAlias  the table Alias string for the  reference table.
*
*/
public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
  String[] refColumns={"VIEW_ID"};
  String[] baseColumns={"VIEW_ID"};
  // In this reversed form refTableAlias applies to AppCreator_Views and baseTableAlias to
  // Chart_View_Config, which is the opposite of getViewIdJoin.
  Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views",refTableAlias);
  Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Chart_View_Config"):new Table("Chart_View_Config",baseTableAlias);
  return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

}
