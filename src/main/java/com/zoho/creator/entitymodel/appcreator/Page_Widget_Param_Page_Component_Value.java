/*
 * Holds one row of the Page_Widget_Param_Page_Component_Value table as a bean of four Long
 * columns. Three of them (ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID) form the
 * composite primary key, and PAGE_COMPONENT_ID is a plain column. Values come in through update,
 * from a Row or an EntityRow, or through readExternal, and go out as a primary-key Row, a
 * key-equality Criteria, an EntityKey, a string or a serialized stream. Once the owning
 * EntityDataSet is attached, updateRelations uses the stored ids to find the three referenced
 * beans in it and record each link there. Static factories build BeanPredicate filters and Join
 * objects for the three related tables, and evaluate tests this bean's own column values with the
 * same operator codes.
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

public class Page_Widget_Param_Page_Component_Value implements Entity , Externalizable {
  static final long serialVersionUID = -2002421744;
  /**
   * Cached result of hashCode, where -1 means not yet computed. Every constructor resets it, so a
   * new or copied bean computes its own value.
   */
  private int hashCode=-1;

  /**
   * The data set this bean belongs to. updateRelations looks referenced beans up in it and records
   * links there, so it must be set before that call whenever any id is non-null.
   */
  private EntityDataSet parentDataSet;
  /**
   * No-argument constructor, which Externalizable deserialization needs; all columns stay null
   * until readExternal or update fills them.
   */
  public Page_Widget_Param_Page_Component_Value(){
    hashCode = -1;
  }
  public Page_Widget_Param_Page_Component_Value(EntityDataSet parentDataSet){
    this.parentDataSet =  parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the four column values from e into a bean owned by the given data set. The related bean
   * references are not copied, so updateRelations must run again on the copy to link it.
   */
  public Page_Widget_Param_Page_Component_Value(EntityDataSet parentDataSet, Page_Widget_Param_Page_Component_Value e){
    Page_Widget_Param_Page_Component_Value page_Widget_Param_Page_Component_Value = (Page_Widget_Param_Page_Component_Value) e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.zcpageId=page_Widget_Param_Page_Component_Value.getZcpageId();
    this.appProxyWidgetId=page_Widget_Param_Page_Component_Value.getAppProxyWidgetId();
    this.appProxyWidgetParamId=page_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId();
    this.pageComponentId=page_Widget_Param_Page_Component_Value.getPageComponentId();
  }

  /**
   * Immutable key of the three primary-key ids, held as primitive longs with the hash computed
   * once at construction, so beans can be indexed by their ids rather than by object identity.
   */
  public static class PageWidgetParamPageComponentValueEntityKey implements EntityKey {
    private final int hashcode;
    private final long zcpageId;
    private final long appProxyWidgetId;
    private final long appProxyWidgetParamId;

    /**
     * Takes the ids in key-column order ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID.
     * Anything but exactly three values throws RuntimeException, a non-Long value throws
     * ClassCastException, and a null element throws NullPointerException when unboxed into its
     * long field.
     */
    protected PageWidgetParamPageComponentValueEntityKey(Object... pkColArray){ 
      if(pkColArray.length != 3){ 
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table"); 
      } 
      this.zcpageId = (Long)pkColArray[0]; 
      this.appProxyWidgetId = (Long)pkColArray[1]; 
      this.appProxyWidgetParamId = (Long)pkColArray[2]; 
      // The hash starts at -1 and adds each Long.hashCode; for ids 5, 7 and 9 it is -1 + 5 + 7 + 9
      // = 20, and int overflow simply wraps. Because addition ignores order, keys with permuted
      // ids share a hash, but equals still tells them apart.
      int hashValue = -1; 
      hashValue += Long.hashCode(this.zcpageId); 
      hashValue += Long.hashCode(this.appProxyWidgetId); 
      hashValue += Long.hashCode(this.appProxyWidgetParamId); 
      this.hashcode = hashValue; 
    }
    /**
     * Sets the same fields and the same hash as the varargs form, but its primitive parameters
     * rule out null ids.
     */
    public PageWidgetParamPageComponentValueEntityKey(long zcpageId, long appProxyWidgetId, long appProxyWidgetParamId){ 
      this.zcpageId = zcpageId; 
      this.appProxyWidgetId = appProxyWidgetId; 
      this.appProxyWidgetParamId = appProxyWidgetParamId; 
	  int hashValue = -1; 
      hashValue += Long.hashCode(this.zcpageId); 
      hashValue += Long.hashCode(this.appProxyWidgetId); 
      hashValue += Long.hashCode(this.appProxyWidgetParamId); 
      this.hashcode = hashValue; 
    }
    @Override
	public boolean equals(Object object){
      if(object==null){
        return false;
      }else if(this == object){
        return true;
      }else if (!(object instanceof PageWidgetParamPageComponentValueEntityKey)){
        return false;
      }
      PageWidgetParamPageComponentValueEntityKey passedEntityKey= (PageWidgetParamPageComponentValueEntityKey) object;
      if(this.zcpageId != passedEntityKey.zcpageId){
        return false;
      }
      if(this.appProxyWidgetId != passedEntityKey.appProxyWidgetId){
        return false;
      }
      if(this.appProxyWidgetParamId != passedEntityKey.appProxyWidgetParamId){
        return false;
      }
      return true;
	}
 	@Override
    public int hashCode(){
      return hashcode;
	}
    @Override
    public String toString(){
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
	  sb.append(leftBrace);
      sb.append(this.zcpageId);
      sb.append(comma);
      sb.append(this.appProxyWidgetId);
      sb.append(comma);
      sb.append(this.appProxyWidgetParamId);
	  sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Returns a fresh bean, built by the copy constructor, that is owned by the given data set
   * rather than by this bean's.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Page_Widget_Param_Page_Component_Value(parentDataSet, this);
  }
  public String getTableNameInDataBase(){
    return "Page_Widget_Param_Page_Component_Value";
  }
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet =  parentDataSet;
  }

  /**
   * Boxes the three key fields into the varargs key constructor. If any of them is null, the
   * unboxing there throws NullPointerException, so all three must be set first.
   */
  public EntityKey getPrimaryKey(){
    Object[] pkValues = new Object[3]; 
    pkValues[0]= this.zcpageId; 
    pkValues[1]= this.appProxyWidgetId; 
    pkValues[2]= this.appProxyWidgetParamId; 
    return new PageWidgetParamPageComponentValueEntityKey(pkValues); 
  }

  /**
   * Builds a Row that holds only the three key columns; PAGE_COMPONENT_ID is left out.
   */
  public Row getRowWithPK(){
	  Row row = new Row("Page_Widget_Param_Page_Component_Value"); 
	  row.set("ZCPAGE_ID", this.zcpageId); 
	  row.set("APP_PROXY_WIDGET_ID", this.appProxyWidgetId); 
	  row.set("APP_PROXY_WIDGET_PARAM_ID", this.appProxyWidgetParamId); 
	  return row;
  }

  /**
   * ANDs one condition per key column, each built with comparator code 0 (the code evaluate treats
   * as equal), so the result selects this bean's row by its full composite key.
   */
  public Criteria getPrimaryKeyCriteria(){
	  Criteria pkCriteria = null; 
	  Predicate pkPredicates[] = new Predicate[3];
	  Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","ZCPAGE_ID"); 
	  pkCriteria = new Criteria(ZCPAGE_IDColumn,this.zcpageId,0);
	  Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_ID"); 
	  pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,this.appProxyWidgetId,0));
	  Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Page_Component_Value","APP_PROXY_WIDGET_PARAM_ID"); 
	  pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,this.appProxyWidgetParamId,0));
	  return pkCriteria; 
  }

  /**
   * Names of the key columns, in the same order that key construction and getRowWithPK use.
   */
  private static String[] pkColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID","APP_PROXY_WIDGET_PARAM_ID"};
  /**
   * Column values, any of which may be null. equals, hashCode and getPrimaryKey read only the
   * first three.
   */
  private Long zcpageId;
  private Long appProxyWidgetId;
  private Long appProxyWidgetParamId;
  private Long pageComponentId;
  /**
   * Referenced beans filled by updateRelations: the Page_Widget matched on ZCPAGE_ID plus
   * APP_PROXY_WIDGET_ID, the App_Proxy_Widget_Param matched on its id, and the Page_Component
   * matched on its id.
   */
  private Page_Widget zcpageIdAppProxyWidgetIdBean;
  private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
  private Page_Component pageComponentIdBean;

  /**
   * Returns the shared static array itself, so a caller that changes it also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * Returns true when every given name is a key column, even if only some key columns are passed.
   * ("ZCPAGE_ID") gives true, ("ZCPAGE_ID","PAGE_COMPONENT_ID") gives false, and a call with no
   * names gives true. Matching is exact and case-sensitive.
   */
  public static boolean isPrimaryKey(String... keys){
    for (int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
	}
    return true;
  }

  /**
   * Looks a column up by its database name. An unknown name returns null, exactly as a known
   * column whose value is null does.
   */
  public Object get(String columnName){
    if("ZCPAGE_ID".equals(columnName)){
      return getZcpageId();
    }
    if("APP_PROXY_WIDGET_ID".equals(columnName)){
      return getAppProxyWidgetId();
    }
    if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)){
      return getAppProxyWidgetParamId();
    }
    if("PAGE_COMPONENT_ID".equals(columnName)){
      return getPageComponentId();
    }
    return null;
  }
  public void setZcpageId(Long zcpageId){
    this.zcpageId=zcpageId;
  }
  public Long getZcpageId(){
    return zcpageId;
  }
  public void setAppProxyWidgetId(Long appProxyWidgetId){
    this.appProxyWidgetId=appProxyWidgetId;
  }
  public Long getAppProxyWidgetId(){
    return appProxyWidgetId;
  }
  public void setAppProxyWidgetParamId(Long appProxyWidgetParamId){
    this.appProxyWidgetParamId=appProxyWidgetParamId;
  }
  public Long getAppProxyWidgetParamId(){
    return appProxyWidgetParamId;
  }
  public void setPageComponentId(Long pageComponentId){
    this.pageComponentId=pageComponentId;
  }
  public Long getPageComponentId(){
    return pageComponentId;
  }
  public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean){
    this.zcpageIdAppProxyWidgetIdBean=zcpageIdAppProxyWidgetIdBean;
  }
  public Page_Widget getZcpageIdAppProxyWidgetIdBean(){
    return zcpageIdAppProxyWidgetIdBean;
  }
  public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean){
    this.appProxyWidgetParamIdBean=appProxyWidgetParamIdBean;
  }
  public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean(){
    return appProxyWidgetParamIdBean;
  }
  public void setPageComponentIdBean(Page_Component pageComponentIdBean){
    this.pageComponentIdBean=pageComponentIdBean;
  }
  public Page_Component getPageComponentIdBean(){
    return pageComponentIdBean;
  }
  /**
   * ANDs the three key-equality predicates through commons-collections allPredicate; each id,
   * including a null one, is passed to its predicate as given.
   */
  public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId){
    return PredicateUtils.allPredicate(new Predicate[]{Page_Widget_Param_Page_Component_Value.zcpageIdEqual(zcpageId),Page_Widget_Param_Page_Component_Value.appProxyWidgetIdEqual(appProxyWidgetId),Page_Widget_Param_Page_Component_Value.appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
  }

  /**
   * A null row is ignored, and a row from another table throws IllegalArgumentException. Otherwise
   * all four columns are overwritten from the row, so this is a full replace; a non-Long value
   * throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setZcpageId((Long)row.get("ZCPAGE_ID"));
    this.setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
    this.setAppProxyWidgetParamId((Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));
    this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
  }

  /**
   * Reads columns by position in the order ZCPAGE_ID, APP_PROXY_WIDGET_ID,
   * APP_PROXY_WIDGET_PARAM_ID, PAGE_COMPONENT_ID, so the EntityRow layout must follow that order.
   * Null and table-name handling match the Row overload.
   */
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row holds every column, all four values are replaced at once and the method
    // returns.
    if(row.allColumnValuesPresent()){
      this.setZcpageId((Long)row.get(0));
      this.setAppProxyWidgetId((Long)row.get(1));
      this.setAppProxyWidgetParamId((Long)row.get(2));
      this.setPageComponentId((Long)row.get(3));
      return;
    }
    // For a partial row, only the columns the row reports as present are written, and the rest
    // keep their current values; a row carrying only position 3 changes just pageComponentId.
    if(row.isColumnValuePresent(0)){
      this.setZcpageId((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1)){
      this.setAppProxyWidgetId((Long)row.get(1));
    }
    if(row.isColumnValuePresent(2)){
      this.setAppProxyWidgetParamId((Long)row.get(2));
    }
    if(row.isColumnValuePresent(3)){
      this.setPageComponentId((Long)row.get(3));
    }
  }

  /**
   * Resolves the three foreign references in turn against parentDataSet. If a reference's id is
   * null, or no matching bean is found in the data set, that reference's bean field keeps its
   * current value rather than being cleared.
   */
  public void updateRelations(){
    Page_Widget pageWidgetParamPageComponentValueFk1Entity=null;
	// The Page_Widget link needs both ids; if either is null, no lookup happens.
	if(this.zcpageId !=null && this.appProxyWidgetId !=null){
	  // When the two columns form Page_Widget's key, a direct lookup by EntityKey is used;
	  // otherwise the data set is searched with an AND of two equality predicates.
	  if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID")){
        Page_Widget.PageWidgetEntityKey key = new Page_Widget.PageWidgetEntityKey(this.zcpageId.longValue(),this.appProxyWidgetId.longValue());
        pageWidgetParamPageComponentValueFk1Entity =(Page_Widget)(parentDataSet.getEntity("Page_Widget",key));
      }else{
        BeanPredicate pageWidgetParamPageComponentValueFk1Predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Page_Widget.zcpageIdEqual(this.zcpageId),Page_Widget.appProxyWidgetIdEqual(this.appProxyWidgetId)});
        pageWidgetParamPageComponentValueFk1Entity =(Page_Widget)(parentDataSet.getEntity(pageWidgetParamPageComponentValueFk1Predicate));
      }
	}
    // A found bean is stored in this bean and also passed to parentDataSet.updateRelationIndex,
    // together with the joining column names.
    if(pageWidgetParamPageComponentValueFk1Entity != null){
      this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamPageComponentValueFk1Entity);
      parentDataSet.updateRelationIndex(pageWidgetParamPageComponentValueFk1Entity,this,"ZCPAGE_ID","APP_PROXY_WIDGET_ID");
    }
    App_Proxy_Widget_Param pageWidgetParamPageComponentValueFk2Entity=null;
	// Performs the same key-or-predicate lookup for App_Proxy_Widget_Param, using only
	// APP_PROXY_WIDGET_PARAM_ID.
	if(this.appProxyWidgetParamId !=null){
	  if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")){
        App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey key = new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(this.appProxyWidgetParamId);
        pageWidgetParamPageComponentValueFk2Entity =(App_Proxy_Widget_Param)(parentDataSet.getEntity("App_Proxy_Widget_Param",key));
      }else{
        BeanPredicate pageWidgetParamPageComponentValueFk2Predicate=App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(this.appProxyWidgetParamId);
        pageWidgetParamPageComponentValueFk2Entity =(App_Proxy_Widget_Param)(parentDataSet.getEntity(pageWidgetParamPageComponentValueFk2Predicate));
      }
	}
    if(pageWidgetParamPageComponentValueFk2Entity != null){
      this.setAppProxyWidgetParamIdBean(pageWidgetParamPageComponentValueFk2Entity);
      parentDataSet.updateRelationIndex(pageWidgetParamPageComponentValueFk2Entity,this,"APP_PROXY_WIDGET_PARAM_ID");
    }
    Page_Component pageWidgetParamPageComponentValueFk3Entity=null;
	// Performs the same lookup for Page_Component by PAGE_COMPONENT_ID, the one reference resolved
	// from a non-key column of this table.
	if(this.pageComponentId !=null){
	  if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.pageComponentId);
        pageWidgetParamPageComponentValueFk3Entity =(Page_Component)(parentDataSet.getEntity("Page_Component",key));
      }else{
        BeanPredicate pageWidgetParamPageComponentValueFk3Predicate=Page_Component.pageComponentIdEqual(this.pageComponentId);
        pageWidgetParamPageComponentValueFk3Entity =(Page_Component)(parentDataSet.getEntity(pageWidgetParamPageComponentValueFk3Predicate));
      }
	}
    if(pageWidgetParamPageComponentValueFk3Entity != null){
      this.setPageComponentIdBean(pageWidgetParamPageComponentValueFk3Entity);
      parentDataSet.updateRelationIndex(pageWidgetParamPageComponentValueFk3Entity,this,"PAGE_COMPONENT_ID");
    }
  }

  // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(String columnName,Object value,int operator){
    // Tests one column against value using an operator code. Codes 0 and 1 accept any object, 4 to
    // 7 cast value to Long, and 8 and 9 cast it to Collection, so a value of the wrong type throws
    // ClassCastException.
    if("ZCPAGE_ID".equals(columnName)){
      switch(operator){
        case 0:return BeanPredicateUtil.equal(getZcpageId(),value);
        case 1:return BeanPredicateUtil.notEqual(getZcpageId(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getZcpageId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getZcpageId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getZcpageId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getZcpageId(),(Long) value);
        case 8:return BeanPredicateUtil.in(getZcpageId(),(Collection)value);
        case 9:return BeanPredicateUtil.notIn(getZcpageId(),(Collection)value);
      }
    }else if("APP_PROXY_WIDGET_ID".equals(columnName)){
      switch(operator){
        case 0:return BeanPredicateUtil.equal(getAppProxyWidgetId(),value);
        case 1:return BeanPredicateUtil.notEqual(getAppProxyWidgetId(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getAppProxyWidgetId(),(Long) value);
        case 8:return BeanPredicateUtil.in(getAppProxyWidgetId(),(Collection)value);
        case 9:return BeanPredicateUtil.notIn(getAppProxyWidgetId(),(Collection)value);
      }
    }else if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)){
      switch(operator){
        case 0:return BeanPredicateUtil.equal(getAppProxyWidgetParamId(),value);
        case 1:return BeanPredicateUtil.notEqual(getAppProxyWidgetParamId(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetParamId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getAppProxyWidgetParamId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetParamId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getAppProxyWidgetParamId(),(Long) value);
        case 8:return BeanPredicateUtil.in(getAppProxyWidgetParamId(),(Collection)value);
        case 9:return BeanPredicateUtil.notIn(getAppProxyWidgetParamId(),(Collection)value);
      }
    }else if("PAGE_COMPONENT_ID".equals(columnName)){
      switch(operator){
        case 0:return BeanPredicateUtil.equal(getPageComponentId(),value);
        case 1:return BeanPredicateUtil.notEqual(getPageComponentId(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getPageComponentId(),(Long) value);
        case 8:return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);
        case 9:return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);
      }
    }
    // An unknown column name, or an operator code outside the listed ones such as 2 or 3, yields
    // false rather than an error.
    return false;
  }

  /**
   * Beans are equal when their three key ids match, with null matching only null.
   * PAGE_COMPONENT_ID and the parent data set are ignored, so two rows that differ only in page
   * component count as equal.
   */
  public boolean equals(Object object){
    if(object==null){
      return false;
    }else if(this == object){
      return true;
    }else if (!(object instanceof Page_Widget_Param_Page_Component_Value)){
      return false;
    }
    Page_Widget_Param_Page_Component_Value passedPage_Widget_Param_Page_Component_Value= (Page_Widget_Param_Page_Component_Value) object;
    // For each key field: if both are set they are compared by value, if exactly one is null the
    // beans are unequal, and if both are null the check moves on to the next field.
    boolean isPassedZcpageIdNull = passedPage_Widget_Param_Page_Component_Value.getZcpageId() == null;
    boolean isThisZcpageIdNull = this.zcpageId == null;
    if((!isPassedZcpageIdNull) && (!isThisZcpageIdNull)){
      if(!(passedPage_Widget_Param_Page_Component_Value.getZcpageId().equals(this.zcpageId))){
        return false;
      }
    }else if(isPassedZcpageIdNull != isThisZcpageIdNull){
      return false;
    }
    boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetId() == null;
    boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;
    if((!isPassedAppProxyWidgetIdNull) && (!isThisAppProxyWidgetIdNull)){
      if(!(passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId))){
        return false;
      }
    }else if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull){
      return false;
    }
    boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId() == null;
    boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;
    if((!isPassedAppProxyWidgetParamIdNull) && (!isThisAppProxyWidgetParamIdNull)){
      if(!(passedPage_Widget_Param_Page_Component_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId))){
        return false;
      }
    }else if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull){
      return false;
    }
    return true;
  }

  /**
   * Sums the hashes of the non-null key ids onto the starting -1, so ids 5, 7 and 9 give 20, the
   * same as the EntityKey hash for those ids. The sum is cached and later setter calls do not
   * change it, so key fields should be set before the bean goes into a hash-based collection. A
   * sum that happens to equal -1, as when all ids are null, is recomputed on each call.
   */
  public int hashCode(){
    if(this.hashCode == -1){
      if(this.zcpageId != null){
        hashCode+= zcpageId.hashCode();
      }
      if(this.appProxyWidgetId != null){
        hashCode+= appProxyWidgetId.hashCode();
      }
      if(this.appProxyWidgetParamId != null){
        hashCode+= appProxyWidgetParamId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Lists all four columns by name, with null shown as "null"; for example
   * Page_Widget_Param_Page_Component_Value={ZCPAGE_ID=5,APP_PROXY_WIDGET_ID=7,APP_PROXY_WIDGET_PARAM_ID=9,PAGE_COMPONENT_ID=null}.
   */
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("ZCPAGE_ID").append(equal).append(getZcpageId());
    sb.append(comma);
    sb.append("APP_PROXY_WIDGET_ID").append(equal).append(getAppProxyWidgetId());
    sb.append(comma);
    sb.append("APP_PROXY_WIDGET_PARAM_ID").append(equal).append(getAppProxyWidgetParamId());
    sb.append(comma);
    sb.append("PAGE_COMPONENT_ID").append(equal).append(getPageComponentId());
    sb.append("}");
    return sb.toString();
  }

  // each field is preceded by a marker byte: 'p' for null, 's' when a value follows
  public void writeExternal(ObjectOutput out) throws IOException{
    // Fields are written in the fixed order ZCPAGE_ID, APP_PROXY_WIDGET_ID,
    // APP_PROXY_WIDGET_PARAM_ID, PAGE_COMPONENT_ID, which readExternal must follow. A set field
    // takes 9 bytes and a null one takes 1. Only column values are written, not the parent data
    // set or the related beans.
    if(this.zcpageId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.zcpageId);
    }
    if(this.appProxyWidgetId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.appProxyWidgetId);
    }
    if(this.appProxyWidgetParamId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.appProxyWidgetParamId);
    }
    if(this.pageComponentId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.pageComponentId);
    }
  }

  /**
   * Reads the four fields back in the write order. Any marker byte other than 'p' is taken to mean
   * a value follows. On 'p' the field is left untouched, so it ends up null only because a new
   * bean starts that way. The parent data set and related beans stay unset until the caller
   * attaches them.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    if(in.readByte() != 'p'){
      this.zcpageId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.appProxyWidgetId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.appProxyWidgetParamId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.pageComponentId = in.readLong();
    }
  }

  /**
   * Builds an equality filter on ZCPAGE_ID with operator code 0; the factories below differ only
   * in column and code.
   */
  public static BeanPredicate zcpageIdEqual(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 0);
  }

  public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 4);
  }

  public static BeanPredicate zcpageIdGreaterThan(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 5);
  }

  /**
   * The In and NotIn factories take a List of ids and use codes 8 and 9.
   */
  public static BeanPredicate zcpageIdIn(List<Long> zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 8);
  }

  public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 6);
  }

  public static BeanPredicate zcpageIdLessThan(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 7);
  }

  public static BeanPredicate zcpageIdNotEqual(Long zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 1);
  }

  public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", zcpageId, 9);
  }

  public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
  }

  public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
  }

  public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
  }

  public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
  }

  public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
  }

  public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
  }

  public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
  }

  public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
  }

  public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);
  }

  public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);
  }

  public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);
  }

  public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);
  }

  public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);
  }

  public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);
  }

  public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);
  }

  public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);
  }

  public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 0);
  }

  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 4);
  }

  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 5);
  }

  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 8);
  }

  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 6);
  }

  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 7);
  }

  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 1);
  }

  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
    return new BeanPredicate("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID", pageComponentId, 9);
  }

  /**
   * Joins Page_Widget, as the base table, to this table, as the referenced table, on the two
   * paired columns; joinType is passed through unchanged.
   */
  public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType){
    String[] baseColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    String[] refColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    return new Join("Page_Widget","Page_Widget_Param_Page_Component_Value",baseColumns,refColumns,joinType); 
  }

  /**
   * Uses the same column pairs with the tables swapped, so this table is the base side.
   */
  public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType){
    String[] refColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    String[] baseColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    return new Join("Page_Widget_Param_Page_Component_Value","Page_Widget",baseColumns,refColumns,joinType); 
  }

  /**
   * A null or empty alias leaves that table unaliased; distinct aliases let the same table appear
   * more than once in one query.
   */
  public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    String[] refColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Widget") : new Table("Page_Widget",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",refTableAlias);
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType); 
  }

  /**
   * The alias parameters follow the swapped roles: baseTableAlias names this table and
   * refTableAlias names Page_Widget.
   */
  public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    String[] baseColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Widget") : new Table("Page_Widget",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType); 
  }

  /**
   * Builds a single-column join to App_Proxy_Widget_Param on APP_PROXY_WIDGET_PARAM_ID, in the
   * same way as the Page_Widget joins.
   */
  public static Join getAppProxyWidgetParamIdJoin(int joinType){
    String[] baseColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    String[] refColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    return new Join("App_Proxy_Widget_Param","Page_Widget_Param_Page_Component_Value",baseColumns,refColumns,joinType); 
  }

  public static Join getReversedAppProxyWidgetParamIdJoin(int joinType){
    String[] refColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    String[] baseColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    return new Join("Page_Widget_Param_Page_Component_Value","App_Proxy_Widget_Param",baseColumns,refColumns,joinType); 
  }

  public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    String[] refColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("App_Proxy_Widget_Param") : new Table("App_Proxy_Widget_Param",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",refTableAlias);
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType); 
  }

  public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    String[] baseColumns={"APP_PROXY_WIDGET_PARAM_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("App_Proxy_Widget_Param") : new Table("App_Proxy_Widget_Param",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType); 
  }

  /**
   * Builds a single-column join to Page_Component on PAGE_COMPONENT_ID; its reversed and aliased
   * forms follow the same pattern.
   */
  public static Join getPageComponentIdJoin(int joinType){
    String[] baseColumns={"PAGE_COMPONENT_ID"};
    String[] refColumns={"PAGE_COMPONENT_ID"};
    return new Join("Page_Component","Page_Widget_Param_Page_Component_Value",baseColumns,refColumns,joinType); 
  }

  public static Join getReversedPageComponentIdJoin(int joinType){
    String[] refColumns={"PAGE_COMPONENT_ID"};
    String[] baseColumns={"PAGE_COMPONENT_ID"};
    return new Join("Page_Widget_Param_Page_Component_Value","Page_Component",baseColumns,refColumns,joinType); 
  }

  public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns={"PAGE_COMPONENT_ID"};
    String[] refColumns={"PAGE_COMPONENT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",refTableAlias);
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType); 
  }

  /**
   * As in the other reversed forms, baseTableAlias applies to this table and refTableAlias applies
   * to Page_Component.
   */
  public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns={"PAGE_COMPONENT_ID"};
    String[] baseColumns={"PAGE_COMPONENT_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Widget_Param_Page_Component_Value") : new Table("Page_Widget_Param_Page_Component_Value",baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType); 
  }

}
