/*
 * Holds one row of the View_Sorting table in memory: eight column values, with VIEW_ID and
 * VIEW_COMPONENT_ID together forming the primary key. Values arrive through the setters, the copy
 * constructor, update from a persistence Row or an EntityRow, or readExternal, and leave through
 * the getters, get, toString and writeExternal. Lookups in the owning EntityDataSet use
 * BeanPredicate objects built by the static factories, and evaluate tests them against this row
 * using integer operator codes. Once parentDataSet is set, updateRelations resolves the two key
 * columns to their AppCreator_Views and View_Component entities in the same data set. Identity in
 * equals and hashCode depends on the two key columns only.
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

/**
 * Entity for the View_Sorting table; it is Externalizable, so serialized instances carry exactly
 * the bytes written by writeExternal and read back in the same order by readExternal.
 */
public  class View_Sorting 
    implements Entity,Externalizable
{
    /**
     * Still checked on deserialization even though the field content is handled by writeExternal
     * and readExternal, so changing it makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = -1885484194L;//NOPMD
    
    /**
     * Cached result of hashCode; -1 means not yet computed, and each constructor sets it back to
     * that value.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities here and records
     * the links here, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;
    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
     */
    public View_Sorting()
    {
      hashCode = -1;
    }
    
    /**
     * Copies the eight column values from bean but attaches the copy to the given data set; the
     * two related-entity references are not copied, so call updateRelations on the copy to link it
     * within its new data set.
     */
    public View_Sorting( EntityDataSet parentDataSet, View_Sorting bean )
    {
      this.parentDataSet = parentDataSet;
      hashCode = -1;

              this.viewComponentId = bean.getViewComponentId();
      
              this.viewId = bean.getViewId();
      
              this.subviewComponentId = bean.getSubviewComponentId();
      
              this.isAscending = bean.getIsAscending();
      
              this.sortOrder = bean.getSortOrder();
      
              this.isGrouped = bean.getIsGrouped();
      
              this.customSortingConf = bean.getCustomSortingConf();
      
              this.sortBy = bean.getSortBy();
      
    }
    /**
     * Creates an empty entity bound to a data set; every column is null until update or the
     * setters fill it.
     */
    public View_Sorting( EntityDataSet parentDataSet)
    {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
    }
    
    /**
     * Builds a copy through the copying constructor, so the result has the same column values,
     * belongs to parentDataSet and has no related-entity references yet.
     */
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new View_Sorting(parentDataSet, this);
    }
    
    /**
     * Compared against the incoming row's table name in both update methods, which reject a row
     * from any other table.
     */
    public String getTableNameInDataBase() { return "View_Sorting"; } 
    
    public EntityDataSet getParentDataSet()
    {
      return this.parentDataSet;
    }
     
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Key values are in the order VIEW_ID then VIEW_COMPONENT_ID, the same order as pkColumns, so
     * a key built elsewhere from those columns in that order matches this one.
     */
    public EntityKey getPrimaryKey()
    {
        Object[] pkValues = {viewId , viewComponentId   }; 
        return new com.zoho.creator.entitymodel.EntityKey( pkValues );
    }
    
    
    
    /**
     * Builds a Row that carries only the two key columns, which is enough to identify this row in
     * the database without sending the other six values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row( "View_Sorting");
        
                     row.set("VIEW_ID", viewId);
            
                     row.set("VIEW_COMPONENT_ID", viewComponentId);
            
        return row;
    }
    
    /**
     * Builds an AND of two column conditions, VIEW_ID first and then VIEW_COMPONENT_ID, each with
     * comparison code 0 against this row's current key values.
     */
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria = null;
      Predicate[] pkPredicates = new Predicate[ 2 ];
      
              Column VIEW_IDColumn = new Column( "View_Sorting" , "VIEW_ID" );
              pkCriteria = new Criteria( VIEW_IDColumn , viewId , 0 );
      
              Column VIEW_COMPONENT_IDColumn = new Column( "View_Sorting" , "VIEW_COMPONENT_ID" );
              // The second condition is ANDed onto the first so the criteria matches only when
              // both key columns match.
              pkCriteria = pkCriteria.and( new Criteria( VIEW_COMPONENT_IDColumn , viewComponentId , 0 ));
            
      return pkCriteria;
    }
    /**
     * Key column names in key order; shared by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
    /**
     * Returns the static array itself rather than a copy, so writing into it also changes what
     * isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * True only when every given name is one of the two key columns, compared exactly and
     * case-sensitively; for example ("VIEW_ID") gives true and ("VIEW_ID", "SORT_BY") gives false
     * at the second name. With no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String ...columnName )
    {
        for( int i=0;i<columnName.length;i++ )
        {
            if(!ArrayUtils.contains( pkColumns , columnName[i] ))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Looks up a column value by its exact upper-case database name; an unknown name returns null,
     * which a caller cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("VIEW_COMPONENT_ID".equals(columnName))
        {
            return getViewComponentId();
        }
        
        if("VIEW_ID".equals(columnName))
        {
            return getViewId();
        }
        
        if("SUBVIEW_COMPONENT_ID".equals(columnName))
        {
            return getSubviewComponentId();
        }
        
        if("IS_ASCENDING".equals(columnName))
        {
            return getIsAscending();
        }
        
        if("SORT_ORDER".equals(columnName))
        {
            return getSortOrder();
        }
        
        if("IS_GROUPED".equals(columnName))
        {
            return getIsGrouped();
        }
        
        if("CUSTOM_SORTING_CONF".equals(columnName))
        {
            return getCustomSortingConf();
        }
        
        if("SORT_BY".equals(columnName))
        {
            return getSortBy();
        }
        
        return null;
    }
    
    //Private variables to hold the columns in the table
               
              private Long viewComponentId;
             
              /**
               * Together with viewComponentId this forms the primary key used by getPrimaryKey,
               * equals and hashCode.
               */
              private Long viewId;
             
              private Long subviewComponentId;
             
              /**
               * Boolean and String columns are nullable wrappers, so null means the value is
               * absent, and writeExternal records that with its own marker byte.
               */
              private Boolean isAscending;
             
              private Integer sortOrder;
             
              private Boolean isGrouped;
             
              private String customSortingConf;
             
              private Integer sortBy;
              
          
              //FK
             
              private AppCreator_Views viewIdBean;
              /**
               * Related entities filled by updateRelations from the data set; they are not copied,
               * serialized or compared in equals.
               */
              private View_Component viewComponentIdBean;
             
    
    public void setViewComponentId( Long viewComponentId )
    {
        this.viewComponentId = viewComponentId;
    }
    
    public Long getViewComponentId()
    {
        return viewComponentId;
    }
    
    public void setViewId( Long viewId )
    {
        this.viewId = viewId;
    }
    
    public Long getViewId()
    {
        return viewId;
    }
    
    public void setSubviewComponentId( Long subviewComponentId )
    {
        this.subviewComponentId = subviewComponentId;
    }
    
    public Long getSubviewComponentId()
    {
        return subviewComponentId;
    }
    
    public void setIsAscending( Boolean isAscending )
    {
        this.isAscending = isAscending;
    }
    
    public Boolean getIsAscending()
    {
        return isAscending;
    }
    
    public void setSortOrder( Integer sortOrder )
    {
        this.sortOrder = sortOrder;
    }
    
    public Integer getSortOrder()
    {
        return sortOrder;
    }
    
    public void setIsGrouped( Boolean isGrouped )
    {
        this.isGrouped = isGrouped;
    }
    
    public Boolean getIsGrouped()
    {
        return isGrouped;
    }
    
    public void setCustomSortingConf( String customSortingConf )
    {
        this.customSortingConf = customSortingConf;
    }
    
    public String getCustomSortingConf()
    {
        return customSortingConf;
    }
    
    public void setSortBy( Integer sortBy )
    {
        this.sortBy = sortBy;
    }
    
    public Integer getSortBy()
    {
        return sortBy;
    }
    
    public void setViewIdBean(AppCreator_Views viewIdBean) {
        this.viewIdBean = viewIdBean;
    }
    
    public AppCreator_Views getViewIdBean() {
        return this.viewIdBean;
    }
    
    public void setViewComponentIdBean(View_Component viewComponentIdBean) {
        this.viewComponentIdBean = viewComponentIdBean;
    }
    
    public View_Component getViewComponentIdBean() {
        return this.viewComponentIdBean;
    }
    
    @SuppressWarnings("unchecked")
  public static Predicate getPKPredicate( Long viewComponentId  , Long viewId )
  {
    return PredicateUtils.allPredicate(new Predicate[] { viewIdEqual(viewId ) , viewComponentIdEqual(viewComponentId )}); 
  }
  
  /**
   * Overwrites all eight columns from a persistence Row; a null row is ignored, and a row from
   * another table throws IllegalArgumentException before any field changes.
   */
  public void update( Row row ) throws DataAccessException, IllegalArgumentException
  {
    if( row == null )
    {
      return;
    }
    // Uses the row's original table name, so a Row for View_Sorting under an alias is still
    // accepted.
    if( !row.getOriginalTableName().equals( getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
     // Each cast expects the column's Java type (Long, Boolean, Integer or String); a value of
     // another type throws ClassCastException, leaving the columns before it already updated.
     this.setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
    
     this.setViewId((Long)row.get("VIEW_ID"));
    
     this.setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
    
     this.setIsAscending((Boolean)row.get("IS_ASCENDING"));
    
     this.setSortOrder((Integer)row.get("SORT_ORDER"));
    
     this.setIsGrouped((Boolean)row.get("IS_GROUPED"));
    
     this.setCustomSortingConf((String)row.get("CUSTOM_SORTING_CONF"));
    
     this.setSortBy((Integer)row.get("SORT_BY"));
    
    
  }
  
  /**
   * Fills columns from an EntityRow by position rather than by name; a null row is ignored and a
   * row for another table throws IllegalArgumentException.
   */
  public void update( EntityRow row ) throws SQLException
  {
    
    
    if( row != null )
    {
      if( !row.getTableName().equals( getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      // When every column is present all eight are copied; otherwise only the present positions
      // overwrite, so absent columns keep their current values rather than being set to null.
      if( row.allColumnValuesPresent())
      {
        // Positions follow the field declaration order (0 VIEW_COMPONENT_ID, 1 VIEW_ID, 2
        // SUBVIEW_COMPONENT_ID up to 7 SORT_BY), not the key order used by getPrimaryKey.
        this.setViewComponentId((Long)row.get(0));
        this.setViewId((Long)row.get(1));
        this.setSubviewComponentId((Long)row.get(2));
        this.setIsAscending((Boolean)row.get(3));
        this.setSortOrder((Integer)row.get(4));
        this.setIsGrouped((Boolean)row.get(5));
        this.setCustomSortingConf((String)row.get(6));
        this.setSortBy((Integer)row.get(7));
      }
      else
      {
        // Example: a row with only positions 1 and 4 present updates viewId and sortOrder and
        // leaves the other six fields as they were.
        if( row.isColumnValuePresent( 0 ) )
        {
          this.setViewComponentId((Long)row.get(0));
        }
        if( row.isColumnValuePresent( 1 ) )
        {
          this.setViewId((Long)row.get(1));
        }
        if( row.isColumnValuePresent( 2 ) )
        {
          this.setSubviewComponentId((Long)row.get(2));
        }
        if( row.isColumnValuePresent( 3 ) )
        {
          this.setIsAscending((Boolean)row.get(3));
        }
        if( row.isColumnValuePresent( 4 ) )
        {
          this.setSortOrder((Integer)row.get(4));
        }
        if( row.isColumnValuePresent( 5 ) )
        {
          this.setIsGrouped((Boolean)row.get(5));
        }
        if( row.isColumnValuePresent( 6 ) )
        {
          this.setCustomSortingConf((String)row.get(6));
        }
        if( row.isColumnValuePresent( 7 ) )
        {
          this.setSortBy((Integer)row.get(7));
        }
      }
    }
  }
    /**
     * Resolves VIEW_ID to an AppCreator_Views entity and VIEW_COMPONENT_ID to a View_Component
     * entity in parentDataSet, stores each one found and registers the link with the data set's
     * relation index.
     */
    public void updateRelations()
    {
        AppCreator_Views viewSortingFk1Entity = null;
        
        
        // A null viewId skips the lookup, and because nothing is found the previously stored
        // viewIdBean is left unchanged.
        if( this.viewId != null )
        {
            // When VIEW_ID is the parent's key column the entity is fetched directly by key;
            // otherwise the data set is searched with an equality predicate on the parent's
            // VIEW_ID.
            if( AppCreator_Views.isPrimaryKey( "VIEW_ID" ))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey( viewId );
                // parentDataSet must be non-null here; an entity built with the no-argument
                // constructor needs setParentDataSet first.
                viewSortingFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
            }
            else
            {
                BeanPredicate viewSortingFk1Predicate = AppCreator_Views.viewIdEqual( this.viewId );
                viewSortingFk1Entity = (AppCreator_Views)parentDataSet.getEntity(viewSortingFk1Predicate);
            }
        }
        // When no matching parent exists, neither the bean field nor the relation index is
        // touched, so an earlier link stays in place.
        if( viewSortingFk1Entity != null )
        {
            setViewIdBean( viewSortingFk1Entity );
            // The column name tells the data set which foreign key this link belongs to, since
            // this entity links to two parents.
            parentDataSet.updateRelationIndex( viewSortingFk1Entity , this , "VIEW_ID" );    
        }
        
        View_Component viewSortingFk3Entity = null;
        
        
        // Same steps as for VIEW_ID, applied to the View_Component parent through
        // VIEW_COMPONENT_ID.
        if( this.viewComponentId != null )
        {
            if( View_Component.isPrimaryKey( "VIEW_COMPONENT_ID" ))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey( viewComponentId );
                viewSortingFk3Entity = (View_Component)parentDataSet.getEntity("View_Component",key);
            }
            else
            {
                BeanPredicate viewSortingFk3Predicate = View_Component.viewComponentIdEqual( this.viewComponentId );
                viewSortingFk3Entity = (View_Component)parentDataSet.getEntity(viewSortingFk3Predicate);
            }
        }
        if( viewSortingFk3Entity != null )
        {
            setViewComponentIdBean( viewSortingFk3Entity );
            parentDataSet.updateRelationIndex( viewSortingFk3Entity , this , "VIEW_COMPONENT_ID" );    
        }
        
    
    }
    
  /**
   * Tests one column of this row against a value using an operator code; the mapping shown here is
   * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in,
   * and for the String column 10 starts with, 11 ends with, 12 contains and 13 not contains.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Column names are matched exactly; a name that matches none of the branches falls through to
    // the final return false.
    if( "VIEW_COMPONENT_ID".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          // Equality takes the value as a plain Object, so no cast happens and a value of another
          // type is simply compared as given.
          return BeanPredicateUtil.equal(getViewComponentId() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getViewComponentId() , value);
        }

        case 4:
        {
          // Ordering operators cast value to Long, so passing a value of another type throws
          // ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId() , (Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getViewComponentId() , (Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getViewComponentId() , (Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getViewComponentId() , (Long)value);
        }

        case 8:
        {
          // In and not-in expect value to be a Collection of candidates, for example a list of 10
          // and 20 matches a row whose VIEW_COMPONENT_ID is 20.
          return BeanPredicateUtil.in(getViewComponentId() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getViewComponentId() , (Collection)value);
        }
        // Codes not listed, such as 2 or 3, break out of the switch and end in return false.
        default :
        {
          break;
        }
      }
    }
    
    else if( "VIEW_ID".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getViewId() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getViewId() , value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getViewId() , (Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getViewId() , (Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getViewId() , (Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getViewId() , (Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getViewId() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getViewId() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "SUBVIEW_COMPONENT_ID".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getSubviewComponentId() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getSubviewComponentId() , value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId() , (Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getSubviewComponentId() , (Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId() , (Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getSubviewComponentId() , (Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getSubviewComponentId() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getSubviewComponentId() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "IS_ASCENDING".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getIsAscending() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getIsAscending() , value);
        }

        // The Boolean columns accept only 0, 1, 8 and 9; any ordering code on them returns false.
        case 8:
        {
          return BeanPredicateUtil.in(getIsAscending() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getIsAscending() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "SORT_ORDER".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getSortOrder() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getSortOrder() , value);
        }

        case 4:
        {
          // The Integer columns cast value to Integer, so a Long argument such as 5L throws
          // ClassCastException here.
          return BeanPredicateUtil.greaterThanOrEqual(getSortOrder() , (Integer)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getSortOrder() , (Integer)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getSortOrder() , (Integer)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getSortOrder() , (Integer)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getSortOrder() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getSortOrder() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "IS_GROUPED".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getIsGrouped() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getIsGrouped() , value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getIsGrouped() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getIsGrouped() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "CUSTOM_SORTING_CONF".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getCustomSortingConf() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getCustomSortingConf() , value);
        }

        case 4:
        {
          // Ordering on the String column casts value to String and leaves the comparison to
          // BeanPredicateUtil.
          return BeanPredicateUtil.greaterThanOrEqual(getCustomSortingConf() , (String)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getCustomSortingConf() , (String)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getCustomSortingConf() , (String)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getCustomSortingConf() , (String)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getCustomSortingConf() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getCustomSortingConf() , (Collection)value);
        }

        // Codes 10 to 13 exist only for CUSTOM_SORTING_CONF, the one String column; on any other
        // column they return false.
        case 10:
        {
          return BeanPredicateUtil.startsWith(getCustomSortingConf() , (String)value);
        }

        case 11:
        {
          return BeanPredicateUtil.endsWith(getCustomSortingConf() , (String)value);
        }

        case 12:
        {
          return BeanPredicateUtil.contains(getCustomSortingConf() , (String)value);
        }

        case 13:
        {
          return BeanPredicateUtil.notContains(getCustomSortingConf() , (String)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    else if( "SORT_BY".equals( columnName ))
    {
      switch( operator )
      {

        case 0:
        {
          return BeanPredicateUtil.equal(getSortBy() , value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getSortBy() , value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSortBy() , (Integer)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getSortBy() , (Integer)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getSortBy() , (Integer)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getSortBy() , (Integer)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getSortBy() , (Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getSortBy() , (Collection)value);
        }
        default :
        {
          break;
        }
      }
    }
    
    // Reached for an unknown column or an operator code that column does not support.
    return false;
  }
    
  /**
   * Two entities are equal when their VIEW_ID values and their VIEW_COMPONENT_ID values each
   * match, counting two nulls as a match; the other six columns are ignored.
   */
  public boolean equals( Object entity ) 
  {
    if( entity == null )
    {
      return false;
    }
    if( this == entity )
    {
      return true;
    }
    if( !( entity instanceof View_Sorting ))
    {
      return false;
    }
    boolean isEqual = true;
    
    View_Sorting passedView_Sorting = (View_Sorting)entity;
    
    // For each key column, both non-null means compare values, exactly one null means unequal,
    // both null means move on; for example (5, 7) against (5, null) is unequal, while (null, null)
    // against (null, null) is equal.
    boolean isPassedViewIdNull = passedView_Sorting.getViewId() == null;
    boolean isThisViewIdNull = this.viewId == null;
        
    if( !isPassedViewIdNull && !isThisViewIdNull )
    {
      isEqual = passedView_Sorting.getViewId().equals( this.viewId );
      if( !isEqual )
      {
        return false;
      }
    }
    else 
    {
      if( isPassedViewIdNull != isThisViewIdNull )
      {
        return false;
      }
    }
    boolean isPassedViewComponentIdNull = passedView_Sorting.getViewComponentId() == null;
    boolean isThisViewComponentIdNull = this.viewComponentId == null;
        
    if( !isPassedViewComponentIdNull && !isThisViewComponentIdNull )
    {
      isEqual = passedView_Sorting.getViewComponentId().equals( this.viewComponentId );
      if( !isEqual )
      {
        return false;
      }
    }
    else 
    {
      if( isPassedViewComponentIdNull != isThisViewComponentIdNull )
      {
        return false;
      }
    }
    return true;
  }
  
  
    /**
     * Computed once from the two key columns, matching the columns equals compares, then returned
     * from the cache on later calls.
     */
    public int hashCode()
    {
        // The sum starts from the -1 marker; for example viewId 10 and viewComponentId 20 give -1
        // + 10 + 20 = 29, since a Long of that size hashes to its own value.
        if( hashCode == -1 )
        {
            if( this.viewId != null )
            {
              hashCode += viewId.hashCode();
            }
            if( this.viewComponentId != null )
            {
              hashCode += viewComponentId.hashCode();
            }
        }
        return hashCode;
    }
  
  /**
   * Produces the table name and every column as NAME=value separated by commas in declaration
   * order, with null printed as null, for example
   * View_Sorting={VIEW_COMPONENT_ID=20,VIEW_ID=10,...,SORT_BY=null}.
   */
  public String toString()
  {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append( getTableNameInDataBase() ).append(equal).append("{");
        
        
            sb.append("VIEW_COMPONENT_ID").append(equal).append( getViewComponentId() ).append(comma);
            
        
            sb.append("VIEW_ID").append(equal).append( getViewId() ).append(comma);
            
        
            sb.append("SUBVIEW_COMPONENT_ID").append(equal).append( getSubviewComponentId() ).append(comma);
            
        
            sb.append("IS_ASCENDING").append(equal).append( getIsAscending() ).append(comma);
            
        
            sb.append("SORT_ORDER").append(equal).append( getSortOrder() ).append(comma);
            
        
            sb.append("IS_GROUPED").append(equal).append( getIsGrouped() ).append(comma);
            
        
            sb.append("CUSTOM_SORTING_CONF").append(equal).append( getCustomSortingConf() ).append(comma);
            
        
            sb.append("SORT_BY").append(equal).append( getSortBy() ).append("}");
            
        
    return sb.toString();
  }
    
    
  // Each column is written as a marker byte ('p' for null, 's' for a value) followed by the value
  public void writeExternal( ObjectOutput out ) throws IOException 
  {
            // The marker is always written, so the reader can consume one marker byte per column
            // in the same order whether or not the value follows.
            if( viewComponentId == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeLong( viewComponentId );
            }
          
            if( viewId == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeLong( viewId );
            }
          
            if( subviewComponentId == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeLong( subviewComponentId );
            }
          
            if( isAscending == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              // Boolean and Integer values are unboxed here, which is why the null check has to
              // come first.
              out.writeBoolean( isAscending );
            }
          
            if( sortOrder == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeInt( sortOrder );
            }
          
            if( isGrouped == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeBoolean( isGrouped );
            }
          
            if( customSortingConf == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535
              // bytes, so a configuration text longer than that cannot be serialized.
              out.writeUTF( customSortingConf );
            }
          
            if( sortBy == null )
            {
              out.writeByte('p');
            }
            else
            {
              out.writeByte('s');
              out.writeInt( sortBy );
            }
          
  }
  
  /**
   * Reads the columns in exactly the order writeExternal wrote them; any marker other than 'p' is
   * taken to mean a value follows.
   */
  public void readExternal( ObjectInput in) throws IOException,ClassNotFoundException
  {
        // On a 'p' marker the field is not assigned, so it keeps whatever it held before; on an
        // instance made by the no-argument constructor that is null.
        if( in.readByte() != 'p' )
        {
          viewComponentId = in.readLong();
        }
      
        if( in.readByte() != 'p' )
        {
          viewId = in.readLong();
        }
      
        if( in.readByte() != 'p' )
        {
          subviewComponentId = in.readLong();
        }
      
        if( in.readByte() != 'p' )
        {
          isAscending = in.readBoolean();
        }
      
        if( in.readByte() != 'p' )
        {
          sortOrder = in.readInt();
        }
      
        if( in.readByte() != 'p' )
        {
          isGrouped = in.readBoolean();
        }
      
        if( in.readByte() != 'p' )
        {
          // The length-prefixed format from writeUTF lets readUTF know where the string ends and
          // the next marker begins.
          customSortingConf = in.readUTF();
        }
      
        if( in.readByte() != 'p' )
        {
          sortBy = in.readInt();
        }
      
  }
    /**
     * Each factory below builds a BeanPredicate naming this table, one column, the given value and
     * the operator code that evaluate interprets, here 0 for equality on VIEW_COMPONENT_ID.
     */
    public static BeanPredicate viewComponentIdEqual(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 0);
        }
                        
    public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 4);
        }
                        
    public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 5);
        }
                        
    /**
     * The In and NotIn factories take a List, which evaluate then receives as the Collection for
     * codes 8 and 9.
     */
    public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 8);
        }
                        
    public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 6);
        }
                        
    public static BeanPredicate viewComponentIdLessThan(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 7);
        }
                        
    public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 1);
        }
                        
    public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_COMPONENT_ID", viewComponentId, 9);
        }
                        
    /**
     * Same set of factories for VIEW_ID; updateRelations in other entities and getPKPredicate here
     * combine these equality predicates.
     */
    public static BeanPredicate viewIdEqual(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 0);
        }
                        
    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 4);
        }
                        
    public static BeanPredicate viewIdGreaterThan(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 5);
        }
                        
    public static BeanPredicate viewIdIn(List<Long> viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 8);
        }
                        
    public static BeanPredicate viewIdLessThanOrEqual(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 6);
        }
                        
    public static BeanPredicate viewIdLessThan(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 7);
        }
                        
    public static BeanPredicate viewIdNotEqual(Long viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 1);
        }
                        
    public static BeanPredicate viewIdNotIn(List<Long> viewId )
        {
            return new BeanPredicate("View_Sorting", "VIEW_ID", viewId, 9);
        }
                        
    public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 0);
        }
                        
    public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 4);
        }
                        
    public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 5);
        }
                        
    public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 8);
        }
                        
    public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 6);
        }
                        
    public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 7);
        }
                        
    public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 1);
        }
                        
    public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId )
        {
            return new BeanPredicate("View_Sorting", "SUBVIEW_COMPONENT_ID", subviewComponentId, 9);
        }
                        
    /**
     * The Boolean columns only get equality, inequality, in and not-in factories, matching the
     * codes evaluate supports for them.
     */
    public static BeanPredicate isAscendingEqual(Boolean isAscending )
        {
            return new BeanPredicate("View_Sorting", "IS_ASCENDING", isAscending, 0);
        }
                                    
    public static BeanPredicate isAscendingIn(List<Boolean> isAscending )
        {
            return new BeanPredicate("View_Sorting", "IS_ASCENDING", isAscending, 8);
        }
                                    
    public static BeanPredicate isAscendingNotEqual(Boolean isAscending )
        {
            return new BeanPredicate("View_Sorting", "IS_ASCENDING", isAscending, 1);
        }
                                    
    public static BeanPredicate isAscendingNotIn(List<Boolean> isAscending )
        {
            return new BeanPredicate("View_Sorting", "IS_ASCENDING", isAscending, 9);
        }
                                    
    /**
     * The Integer factories pass Integer values, which matches the Integer casts evaluate applies
     * for the ordering codes.
     */
    public static BeanPredicate sortOrderEqual(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 0);
        }
                        
    public static BeanPredicate sortOrderGreaterThanOrEqual(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 4);
        }
                        
    public static BeanPredicate sortOrderGreaterThan(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 5);
        }
                        
    public static BeanPredicate sortOrderIn(List<Integer> sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 8);
        }
                        
    public static BeanPredicate sortOrderLessThanOrEqual(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 6);
        }
                        
    public static BeanPredicate sortOrderLessThan(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 7);
        }
                        
    public static BeanPredicate sortOrderNotEqual(Integer sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 1);
        }
                        
    public static BeanPredicate sortOrderNotIn(List<Integer> sortOrder )
        {
            return new BeanPredicate("View_Sorting", "SORT_ORDER", sortOrder, 9);
        }
                        
    public static BeanPredicate isGroupedEqual(Boolean isGrouped )
        {
            return new BeanPredicate("View_Sorting", "IS_GROUPED", isGrouped, 0);
        }
                                    
    public static BeanPredicate isGroupedIn(List<Boolean> isGrouped )
        {
            return new BeanPredicate("View_Sorting", "IS_GROUPED", isGrouped, 8);
        }
                                    
    public static BeanPredicate isGroupedNotEqual(Boolean isGrouped )
        {
            return new BeanPredicate("View_Sorting", "IS_GROUPED", isGrouped, 1);
        }
                                    
    public static BeanPredicate isGroupedNotIn(List<Boolean> isGrouped )
        {
            return new BeanPredicate("View_Sorting", "IS_GROUPED", isGrouped, 9);
        }
                                    
    /**
     * Only CUSTOM_SORTING_CONF has the text-matching factories, using codes 10 to 13.
     */
    public static BeanPredicate customSortingConfContains(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 12);
        }
            
    public static BeanPredicate customSortingConfEndsWith(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 11);
        }
            
    public static BeanPredicate customSortingConfNotContains(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 13);
        }
            
    public static BeanPredicate customSortingConfStartsWith(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 10);
        }
            
    public static BeanPredicate customSortingConfEqual(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 0);
        }
                                    
    public static BeanPredicate customSortingConfIn(List<String> customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 8);
        }
                                    
    public static BeanPredicate customSortingConfNotEqual(String customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 1);
        }
                                    
    public static BeanPredicate customSortingConfNotIn(List<String> customSortingConf )
        {
            return new BeanPredicate("View_Sorting", "CUSTOM_SORTING_CONF", customSortingConf, 9);
        }
                                    
    public static BeanPredicate sortByEqual(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 0);
        }
                        
    public static BeanPredicate sortByGreaterThanOrEqual(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 4);
        }
                        
    public static BeanPredicate sortByGreaterThan(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 5);
        }
                        
    public static BeanPredicate sortByIn(List<Integer> sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 8);
        }
                        
    public static BeanPredicate sortByLessThanOrEqual(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 6);
        }
                        
    public static BeanPredicate sortByLessThan(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 7);
        }
                        
    public static BeanPredicate sortByNotEqual(Integer sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 1);
        }
                        
    public static BeanPredicate sortByNotIn(List<Integer> sortBy )
        {
            return new BeanPredicate("View_Sorting", "SORT_BY", sortBy, 9);
        }
                        
  
 
    /**
     * Join with AppCreator_Views as the base table and View_Sorting as the referencing table,
     * matched on VIEW_ID in both.
     */
    public static Join getViewIdJoin( int joinType )
    {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        return new Join("AppCreator_Views" , "View_Sorting" , baseColumns , refColumns, joinType);
    }
    
    /**
     * Same VIEW_ID join with the tables swapped, so View_Sorting is the base and AppCreator_Views
     * is the referenced table.
     */
    public static Join getReversedViewIdJoin( int joinType )
    {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        return new Join("View_Sorting" , "AppCreator_Views" , baseColumns , refColumns, joinType);
    }
    /**
     * A null or empty alias falls back to the plain table name, so aliases are only needed when
     * the same table appears twice in one query.
     */
    public static Join getViewIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AppCreator_Views", baseTableAlias) : new Table( "AppCreator_Views" );
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Sorting", refTableAlias) : new Table( "View_Sorting" );
        return new Join(baseTable , refTable , baseColumns , refColumns, joinType);
    }
    
    /**
     * In this reversed form baseTableAlias applies to View_Sorting and refTableAlias to
     * AppCreator_Views, following which table is the base rather than the order in the method
     * name.
     */
    public static Join getReversedViewIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AppCreator_Views", refTableAlias) : new Table( "AppCreator_Views" );
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Sorting", baseTableAlias) : new Table( "View_Sorting" );
        return new Join(baseTable , refTable , baseColumns , refColumns, joinType);
    }
                        
 
    /**
     * Join with View_Component as the base table and View_Sorting as the referencing table,
     * matched on VIEW_COMPONENT_ID.
     */
    public static Join getViewComponentIdJoin( int joinType )
    {
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        return new Join("View_Component" , "View_Sorting" , baseColumns , refColumns, joinType);
    }
    
    public static Join getReversedViewComponentIdJoin( int joinType )
    {
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        return new Join("View_Sorting" , "View_Component" , baseColumns , refColumns, joinType);
    }
    /**
     * Aliased form of the View_Component join; null or empty aliases fall back to unaliased
     * tables.
     */
    public static Join getViewComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Component", baseTableAlias) : new Table( "View_Component" );
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Sorting", refTableAlias) : new Table( "View_Sorting" );
        return new Join(baseTable , refTable , baseColumns , refColumns, joinType);
    }
    
    /**
     * Reversed and aliased: baseTableAlias names View_Sorting and refTableAlias names
     * View_Component.
     */
    public static Join getReversedViewComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = {"VIEW_COMPONENT_ID"};
        String[] baseColumns = {"VIEW_COMPONENT_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Component", refTableAlias) : new Table( "View_Component" );
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Sorting", baseTableAlias) : new Table( "View_Sorting" );
        return new Join(baseTable , refTable , baseColumns , refColumns, joinType);
    }
                        
    

	/**
	 * Key type tied to this table; it passes its values straight to EntityKey, so they should be
	 * given in the key order VIEW_ID then VIEW_COMPONENT_ID to match getPrimaryKey.
	 */
	public static class ViewSortingEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ViewSortingEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
