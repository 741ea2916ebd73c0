/*
 * Builds the database queries that list the selectable options of a lookup field: the rows of the
 * referenced form, shown through the lookup's display fields. The constructor resolves the fields
 * and then prepares shared state in a fixed order: display columns and separators, joins for
 * composite display fields, then either a join to the lookup's mapping table or the search terms,
 * sort columns and filter criteria. From that state it picks an OptionsQueryType, which a caller
 * reads to decide which getQuery… method to use. Each query method starts from the same base query
 * and adds its own search criteria. All state is set in the constructor and read by the query
 * methods afterwards.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.adapter.FieldOptionsAdapter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class LookupOptionsAssistOld
{
   /**
    * Query strategies; the choice depends on whether search terms exist, whether the referenced
    * form counts as big, whether a sort was requested and whether the range starts after the first
    * row.
    */
   public static enum OptionsQueryType
   {
      WITHOUT_SEARCH_TERMS,
      SMALL_TABLE_WITHOUT_SORT_FIRST_TIME,
      SMALL_TABLE_WITHOUT_SORT_NEXT_TIME,
      SMALL_TABLE_WITH_SORT,
      BIG_TABLE_WITH_OR_WITHOUT_SORT;
   }

   private static final Logger LOGGER = Logger.getLogger(LookupOptionsAssistOld.class.getName());
   private final ZCFormField lookupField;
   private final ZCFormField referenceFormField;
   private final OptionsParams optionsParams;
   private final List<ZCFormField> displayFields =  new ArrayList<ZCFormField>();
   private final List<Column> displayColumns =  new ArrayList<Column>();
   /**
    * Text forms of displayColumns at the same indexes; only filled when search terms exist.
    */
   private final List<Column> displayCharColumns =  new ArrayList<Column>();
   /**
    * Parents of composite display fields; each one gets its own join to an account-level table.
    */
   private final Set<ZCFormField> compositeParents =  new HashSet<ZCFormField>();
   /**
    * One padded separator per display field, at the same index as displayFields; also used to
    * split the search text.
    */
   private final List<String> separators =  new ArrayList<String>();
   private Set<String> searchTerms = new HashSet<String>();
   private Criteria filterCriteria;
   /**
    * Joins needed just to read display columns, which are the composite-field joins only; a
    * LinkedHashSet keeps insertion order and drops equal joins.
    */
   private final Set<Join> selectJoins =  new LinkedHashSet<Join>();
   /**
    * Composite joins plus either the mapping-table join or the filter joins; used by every query
    * built from getQueryWithoutSearchTermCriteria.
    */
   private final Set<Join> allJoins =  new LinkedHashSet<Join>();
   private final List<SortColumn> sortColumns =  new ArrayList<SortColumn>();
   private GroupByClause groupByClause;
   private final Range range;
   private boolean fetchMappedOptionsOnly;
   private final boolean allowThirdPartyForms;
   private OptionsQueryType queryType;

   public LookupOptionsAssistOld(LookupFieldParams lookupFieldParams) throws Exception
   {
     // referenceFormField is the column shown as the option value: the one given in the params if
     // present, otherwise the lookup's own reference field.
     this.lookupField =  (ZCFormField)CPAImplUtil.MMB.getFormField(lookupFieldParams.getFormCompId());
      if(lookupFieldParams.getReferenceFormCompId() != null)
      {
        this.referenceFormField =  ((ZCFormField)CPAImplUtil.MMB.getFormField( lookupFieldParams.getReferenceFormCompId()));
      }
      else
      {
     this.referenceFormField=lookupField.getRefFormField();
      }
      this.optionsParams =  new OptionsParams(lookupFieldParams);
     // Order matters: initialize fills compositeParents, which the join step reads, and fills
     // separators, which search-term splitting needs later.
     initialize();
     constructJoinsForCompositeFields();
     // range and allowThirdPartyForms must be set before the process step, since query-type
     // selection reads the range start and isBigTable reads the third-party flag.
     this.range=optionsParams.getRange();
     this.fetchMappedOptionsOnly=optionsParams.isFetchMappedOptionsOnly();
     this.allowThirdPartyForms=optionsParams.isAllowThirdPartyForms();
      if(fetchMappedOptionsOnly)
      {
        processFetchMappedOptions();
      }
      else
      {
        processFetchAllOptions();
      }
   }

   /**
    * Base query that every other search query extends: non-null reference value, all joins, any
    * group by, and the filter criteria unless only mapped options are fetched. With
    * selectAllColumns false, it selects only the referenced form's primary key and skips the sort
    * and the range.
    */
   public SelectQuery getQueryWithoutSearchTermCriteria(Boolean selectAllColumns) throws Exception
   {
     Table table =  Table.getTable(lookupField.getRefFormTableName());
     SelectQuery selectQuery =  new SelectQueryImpl(table);
     Column refFieldCol =  Column.getColumn(table.getTableName(), this.referenceFormField.getColumnName());
      if(selectAllColumns)
      {
        selectQuery.addSelectColumns(displayColumns);
       selectQuery.addSelectColumn(refFieldCol);
      }
      else
      {
       selectQuery.addSelectColumn(Column.getColumn(table.getTableName(),lookupField.getRefFormPKColumnName()));
      }
     // reference field value must not be null
     Criteria crit = ZCCriteria.get(refFieldCol, null, 1);
      // Sort columns only matter when the display columns are selected.
      if(selectAllColumns && !sortColumns.isEmpty())
      {
       selectQuery.addSortColumns(sortColumns);
      }
     
      for(Join join:allJoins)
      {
       selectQuery.addJoin(join);
      }
    
      if(selectAllColumns)
      {
       // Paging applies only to the full select; a PK-only query returns every match.
       selectQuery.setRange(range.getMickeyRange());
      }
      if(groupByClause != null)
      {
       selectQuery.setGroupByClause(groupByClause);
      }
      if(!fetchMappedOptionsOnly && filterCriteria != null)
      {
       crit=crit.and(filterCriteria);
      }
     
     selectQuery.setCriteria(crit);
     return selectQuery;
   }  

   public SelectQuery getQueryForStartsWithCriteria(Boolean selectAllColumns) throws Exception
   {
     // Adds the starts-with search to the base query, so the base filters still hold.
     SelectQuery selectQuery =  this.getQueryWithoutSearchTermCriteria(selectAllColumns);
     Criteria defualtCrit=selectQuery.getCriteria();
     Criteria searchCrit=this.getCriteriaForStartsWith();
     selectQuery.setCriteria(defualtCrit.and(searchCrit));
     return selectQuery;

   }
   /**
    * Reloads display data for primary keys already chosen. It needs only selectJoins, since the
    * filter and mapping joins have already done their work in picking the keys. There is no range
    * and no sort, so the rows come back in whatever order the database gives. With an empty list
    * the IN criterion has no values.
    */
   public SelectQuery getQueryWithInCriteriaForGivenStartsWithPks(List<Long> pks) throws DataAccessException, MissingMetaObjectException, QueryConstructionException, MetaDataException, SQLException
   {
      Table table=Table.getTable(this.lookupField.getRefFormTableName());
      SelectQuery selectQuery=new SelectQueryImpl(table);
     selectQuery.addSelectColumns(displayColumns);
     selectQuery.addSelectColumn(Column.getColumn(table.getTableName(), this.referenceFormField.getColumnName()));
     Column pkColumn=Column.getColumn(table.getTableName(),this.lookupField.getRefFormPKColumnName());
     // IN criteria over the given primary keys
     selectQuery.setCriteria(ZCCriteria.get(pkColumn,pks.toArray(), 8));
     
     // Composite-field joins are needed because displayColumns can point at their aliases.
     for(Join join:selectJoins)
       {
       selectQuery.addJoin(join);
       }
      if(this.groupByClause != null)
      {
       selectQuery.setGroupByClause(groupByClause);
      }

      return selectQuery;
   }

   /**
    * Unlike the other query methods, this one replaces the stored range with the caller's range,
    * so results after the starts-with matches can be paged on their own.
    */
   public SelectQuery getQueryForContainsButNotStartsWith(Range range) throws Exception
   {
     SelectQuery selectQuery =  getQueryWithoutSearchTermCriteria(true);
     Criteria defualtCrit=selectQuery.getCriteria();
     Criteria searchCrit=getCriteriaForContainsButNotStartsWith();
     // This overrides the range that getQueryWithoutSearchTermCriteria(true) set from the field.
     selectQuery.setRange(range.getMickeyRange());
     selectQuery.setCriteria(defualtCrit.and(searchCrit));
     return selectQuery;

   }
   public SelectQuery getQueryForContainsSearchCriteria() throws Exception
   {
     SelectQuery selectQuery =  getQueryWithoutSearchTermCriteria(true);
     Criteria defualtCrit=selectQuery.getCriteria();
     Criteria searchCrit=getContainsSearchCriteria();
     selectQuery.setCriteria(defualtCrit.and(searchCrit));
     return selectQuery;

   }

   
   public OptionsQueryType getQueryType()
   {
     return queryType;
   }

  /**
   * Returns the internal list itself, so changes made by a caller show up in later queries.
   */
  public List<ZCFormField> getDisplayFields()
  {
     return displayFields;
  }

  public List<String> getSeparators()
  {
     return separators;
  }
  
  public Set<String> getSearchTerms()
  {
     return searchTerms;
  }
  
  public Range getRange()
  {
     return range;
  }
   
   /**
    * For each combined lookup component, in the order given, this validates the display field,
    * rejects kinds that are not allowed, and appends the field, its column and its padded
    * separator. The three lists therefore stay index-aligned.
    */
   private void initialize() throws Exception
   {
      for(Form_Select_Fields form_Select_Field:this.lookupField.getCombinedLookupComponents())
      {
         Long displayCompId=form_Select_Field.getFormComponentId();
        ZCFormField displayField=(ZCFormField)CPAImplUtil.MMB.getFormField(displayCompId);
        CPAValidator.getInstance().validateDisplayField(displayField);
         if(CPAImplUtil.isNonAllowedDisplayComponent(displayField))
         {
           throw new LimitationException("LookupField is having non-searchable fields (datetime, user field, rich text, multi-line field and lookup field) cannot be allowed");
         }
         this.displayFields.add(displayField);
        this.displayColumns.add(getDisplayColumn(displayField));
        // Pads the separator with its trailing-space count, e.g. "," with 2 trailing spaces
        // becomes ",  ".
        separators.add(StringUtils.rightPad(form_Select_Field.getSeparator(),form_Select_Field.getSeparator().length()+form_Select_Field.getTrailingSpace(), " "));

      }
   }
   
   /**
    * Composite subfields are read from an account-level table aliased "<parentId>_<tableName>";
    * that alias must match the one built in constructJoinsForCompositeFields, or the column would
    * point at a table the query never joins.
    */
   private Column getDisplayColumn(ZCFormField displayField) throws Exception
   {
     String tableName=lookupField.getRefFormTableName();
      if(displayField.isCompositeComponent())
      {
        ZCFormField parentField=displayField.getParentGroupField();
        compositeParents.add(parentField);
        int compType=parentField.getComponentType().getIntValue();
        String altName=CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
       String compositeTableName = CPAUtil.concatenate(new String[]{parentField.getFormComponentId().toString(),"_",altName});
       return Column.getColumn(compositeTableName,displayField.getColumnName());
      }
      else
      {
       return Column.getColumn(tableName, displayField.getColumnName());
      }
   }
   
   /**
    * Mapped-only mode accepts no search term, so it never builds char columns or filter criteria;
    * a sort can still apply.
    */
   private void processFetchMappedOptions() throws Exception
   {
     if(optionsParams.getSearchTerm() != null)
     {
       throw new LimitationException("Allowing search over participated records(Auto Filter) is not allowed");
     }
     this.fetchMappedOptionsOnly=true;
     queryType=OptionsQueryType.WITHOUT_SEARCH_TERMS;
     constructSortFields();
     constructRefRelTableJoin();
   }
   
   /**
    * Search terms are built first because canApplySort reads them. Worked choice: terms {"ab"} on
    * a form that is not big, with no sort and a range start of 1, gives
    * SMALL_TABLE_WITHOUT_SORT_FIRST_TIME; the same request with start 21 gives
    * SMALL_TABLE_WITHOUT_SORT_NEXT_TIME.
    */
   private void processFetchAllOptions() throws Exception
   {
     constructSearchTerms();
     constructSortFields();
     constructDelugeCriteriaAndJoins();
     if(searchTerms.isEmpty())
     {
       queryType=OptionsQueryType.WITHOUT_SEARCH_TERMS;
     }
     else if(isBigTable())
     {
       queryType=OptionsQueryType.BIG_TABLE_WITH_OR_WITHOUT_SORT;
     }
     else
     {
       if(optionsParams.getSort() != null)
       {
         queryType=OptionsQueryType.SMALL_TABLE_WITH_SORT;
       }
       else
       {
         if(range.getStartIndex()>1)
         {
         queryType=OptionsQueryType.SMALL_TABLE_WITHOUT_SORT_NEXT_TIME;
         }
         else
         {
           queryType=OptionsQueryType.SMALL_TABLE_WITHOUT_SORT_FIRST_TIME;
         }
       }
       
     }
     
   }
   
   /**
    * Joins the referenced table to the lookup's mapping table on the referenced form's primary
    * key. Grouping by that key then keeps one row per referenced record when the join yields
    * several mapping rows.
    */
   private void constructRefRelTableJoin() throws DataAccessException, MissingMetaObjectException, MetaDataException
   {
     String relTableName=this.lookupField.getMappingTableName();
     String refTableName= lookupField.getRefFormTableName();
     String[] basePK={this.lookupField.getRefForm().getPKColumnName()};
     Join join=new Join(refTableName, relTableName, basePK, basePK, 2);
     this.allJoins.add(join);
     constructGroupByClause();
   }
   
   /**
    * A missing value map is replaced by an empty one before filter criteria are asked for. When no
    * lookup filter applies, the criteria stay null and no joins are added.
    */
   private void constructDelugeCriteriaAndJoins() throws Exception
   {
     Map<String, Object> valueMap=optionsParams.getValueMap();
    if(valueMap == null)
    {
      valueMap=new HashMap<String, Object>();
    }
    Pair<Criteria,List<Join>> pair=new Pair<Criteria, List<Join>>(null, new ArrayList<Join>());
    if(optionsParams.checkLookupFilterCriteria())
    {
      pair= FieldOptionsAdapter.getInstance().getLookupFilterCriteriaAndJoins(lookupField, valueMap);
    }
    
    this.filterCriteria=pair.getLeft();
    List<Join> filterJoins=pair.getRight();
    if(filterJoins != null && !filterJoins.isEmpty() )
    {
      for(Join join:filterJoins)
      {
      this.allJoins.add(join);
    }
      // Filter joins can repeat referenced rows, so a group by on the primary key is added as
      // well.
      constructGroupByClause();
    }
   }
   
   /**
    * Rebuilds groupByClause from scratch on each call. It always groups by the referenced primary
    * key. On Postgres it also groups by every display column and the reference column, so that
    * each selected column appears in the group by.
    */
   private void constructGroupByClause() throws DataAccessException, MissingMetaObjectException, MetaDataException
   {
     List<GroupByColumn> groupByColumnList=new ArrayList<GroupByColumn>();
     GroupByColumn pkGroupByColumn=new GroupByColumn(Column.getColumn(lookupField.getRefFormTableName(),lookupField.getRefFormPKColumnName()), false);
     groupByColumnList.add(pkGroupByColumn);
    if(PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES))
      {
      
      displayColumns.forEach((dispColumn)->
        {
          groupByColumnList.add(new GroupByColumn(dispColumn,false));
    }
       );
      GroupByColumn refFieldCol=new GroupByColumn(Column.getColumn(lookupField.getRefFormTableName(),this.referenceFormField.getColumnName()), false);
      groupByColumnList.add(refFieldCol);
      }
     groupByClause=new GroupByClause(groupByColumnList);
   }
   
   /**
    * Char columns are built only when the split search text leaves at least one term; otherwise
    * displayCharColumns stays empty and the query type becomes WITHOUT_SEARCH_TERMS.
    */
   private void constructSearchTerms() throws Exception
   {
     String searchTerm=optionsParams.getSearchTerm();
    if(searchTerm != null)
    {
      searchTerms=getSearchTerms(searchTerm);
      if(!searchTerms.isEmpty())
      {
        constructCharColumns();
      }
    }
   }
   private Criteria getStartsWithCriteria(Column column, String searchTerm)
   {
     return ZCCriteria.get(column, searchTerm, 10);
   }
   private Criteria getContainsCriteria(Column column, String searchTerm)
   {
     return ZCCriteria.get(column, searchTerm, 12);
   }
   
   /**
    * Every display column gets the same direction, and the sort keys follow display-field order.
    * canApplySort returns false for a null sort, so the switch never sees null.
    */
   private void constructSortFields() throws Exception
   {
     if(canApplySort())
     {
      for(Column dispColumn:displayColumns)
      {
        
         CPAEnums.Sort sort=optionsParams.getSort();
       switch(sort)
       {
       case ASC:sortColumns.add(new SortColumn(dispColumn, true));
                   break;
       case DESC:sortColumns.add(new SortColumn(dispColumn, false));
                   break;
       default:
                   break;
       }
      }
     }
   }
   
   /**
    * A requested sort is dropped only for a big form that has search terms; that case uses
    * BIG_TABLE_WITH_OR_WITHOUT_SORT.
    */
   private boolean canApplySort() throws Exception
   {
     if(optionsParams.getSort() != null)
     {
      if(isBigTable() && !searchTerms.isEmpty())
      {
        return false;
      }
      else
      {
         return true;
      }
     }
     return false;
   }
   
   private boolean isBigTable() throws Exception
   {
    // A third-party referenced form is rejected here unless allowed, even though the caller only
    // wants a size check.
    if(!allowThirdPartyForms && lookupField.getRefForm().isThirdpartyForm())
    {
      throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS,new Object[]{lookupField.getRefFormID()});
    }
    long recordCount=StatisticsManager.getInstance().getRecordCount(lookupField.getRefFormID());
     // The limit is exclusive: a count equal to the maximum still counts as a small table.
     return recordCount > CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
   }
   
   /**
    * Relies on displayFields and displayColumns being index-aligned; the data type of field i
    * picks the text conversion for column i.
    */
   private void constructCharColumns() throws Exception
   {
     for(int i=0;i<displayFields.size();i++)
     {
       ZCFormField displayField=displayFields.get(i);
       Column charColumn=getCharColumn(displayField.getColumnDataType(),displayColumns.get(i));
       displayCharColumns.add(charColumn);
     }
   }
   
   /**
    * Within one term the display columns are ORed; across terms the results are ANDed. For terms
    * {"ab","cd"} and columns A and B this gives (A~ab or B~ab) and (A~cd or B~cd), so every term
    * must hit some column. Set iteration order only changes the nesting, not the result.
    */
   private Criteria getCriteriaForStartsWith()
   {
     Criteria endCriteria=null;
     for(String searchTerm:searchTerms)
     {
       Criteria orCriteria=null;
      for(Column charColumn:displayCharColumns)
      {
         orCriteria= getStartsWithCriteria(charColumn, searchTerm).or(orCriteria);
      }
      endCriteria=orCriteria.and(endCriteria);
     }
     return endCriteria;
   }
   private Criteria getContainsSearchCriteria()
   {
     Criteria endCriteria=null;
     for(String searchTerm:searchTerms)
     {
       Criteria orCriteria=null;
      for(Column charColumn:displayCharColumns)
      {
         orCriteria= getContainsCriteria(charColumn, searchTerm).or(orCriteria);
      }
      endCriteria=orCriteria.and(endCriteria);
     }
     return endCriteria;
   }
   /**
    * The negation removes a row only when every term gets a starts-with hit. A row where "ab"
    * starts a column but "cd" only appears inside one is therefore kept.
    */
   private Criteria getCriteriaForContainsButNotStartsWith()
   {
     return getCriteriaForStartsWith().negate().and(getContainsSearchCriteria());
   }
   
   /**
    * CHAR columns are used as they are. Boolean and numeric columns go through CAST_CHAR, tagged
    * with a CHAR column type. DATE columns are formatted with the application's date format. Any
    * other type throws LimitationException.
    */
   private Column getCharColumn(String dataType, Column column) throws Exception
    {
        if (dataType.equals("CHAR"))
        {
           return column;
        }
        else if (dataType.equals("BOOLEAN") || dataType.equals("TINYINT") || dataType.equals("INTEGER") || dataType.equals("BIGINT") || dataType.equals("DECIMAL") || dataType.equals("FLOAT") || dataType.equals("DOUBLE"))
        {
           Column functionColumn =Column.createFunction("CAST_CHAR", new Object[]{column});
          MickeyVariationsAssist.getInstance().setColumnType(functionColumn,com.zoho.creator.cpa.util.CPAEnums.PostgresColumnType.CHAR);
           return functionColumn;
        }
        else if (dataType.equals("DATE") )
        {
           return getDateColumn(dataType, column);
        }
        throw new LimitationException("Only char/numeric columns can be processd as char columns; Here non char/numberic column was given .. But " + dataType + " is given");
    }
     /**
      * Formats the date as text using the referenced form's application date format, so searches
      * match the dates as they are displayed.
      */
     private Column getDateColumn(String dataType, Column column) throws Exception
     {
        String dbDateFormat = getDBdateFormat(lookupField.getRefForm().getApplication().getDateFormat());
        Column functionColumn = Column.createFunction("DATE_FORMAT", new Object[]{column,dbDateFormat});
        return functionColumn;
     }   
    /**
     * Turns an application date pattern into DATE_FORMAT tokens, longer tokens first so that
     * "MMMM" is not consumed as two "MM". Example: "dd-MMM-yyyy" becomes "%d-%b-yyyy" and then
     * "%d-%b-%Y".
     */
    private String getDBdateFormat(String appDateFormat)
    {
       appDateFormat=appDateFormat.replace("dd", "%d");
       appDateFormat=appDateFormat.replace("MMMM", "%M");
       appDateFormat=appDateFormat.replace("MMM", "%b");
       appDateFormat=appDateFormat.replace("MM", "%m");
       appDateFormat=appDateFormat.replace("yyyy", "%Y");
       appDateFormat=appDateFormat.replace("yy", "%y");
       appDateFormat=appDateFormat.replace("E", "%a");
       return appDateFormat;
    }
    
    /**
     * Each non-empty separator is replaced by a space, the text is split on runs of whitespace,
     * and the pieces are collected into a set. Example: separator " - " and "John - Smith  x" give
     * {"John","Smith","x"}. The empty string that a leading space produces is removed, and
     * repeated words collapse into one term.
     */
    private Set<String> getSearchTerms(String searchVal)
    {
      if(searchVal == null)
      {
        return new HashSet<String>();
      }
      for(String delimiter:separators)
      {
        if(StringUtils.isNotEmpty(delimiter))
        {
         searchVal=searchVal.replace(delimiter, " ");
        }
      }
      String[] searchTerms = searchVal.split("(\\s)+");
      Set<String> set = new HashSet<String>();
       for(String searchTerm:searchTerms)
       {
         set.add(searchTerm);
       }
       set.remove("");
       return set;
    }
    
    /**
     * Adds one join per distinct composite parent to both join sets. The join links the parent's
     * column in the referenced table to the first primary-key column of the account-level table,
     * under the same "<parentId>_<tableName>" alias used by getDisplayColumn.
     */
    private void constructJoinsForCompositeFields() throws Exception
     {
        if(!compositeParents.isEmpty())
        {
          String refTableName=lookupField.getRefFormTableName();
          String altTableName=null;
          String altTableAlias=null;
          String altTablePK=null;
          for(ZCFormField compParent:compositeParents)
          {
           int compType=compParent.getComponentType().getIntValue();
           altTableName=CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
           TableDefinition compTblDef=MetaDataUtil.getTableDefinitionByName(altTableName);
           altTablePK=(String)compTblDef.getPrimaryKey().getColumnList().get(0);
           altTableAlias=CPAUtil.concatenate(new String[]{compParent.getFormComponentId().toString(),"_",altTableName});
           Table tTable=new Table(refTableName, refTableName);
           String[] tTableCol={compParent.getColumnName()};
           Table altTable=new Table(altTableName, altTableAlias);
           String[] altTablePKCol={altTablePK};
           Join join=new Join(tTable, altTable, tTableCol, altTablePKCol, 1);
           this.allJoins.add(join);
           this.selectJoins.add(join);
          } 
        }
     }
}
