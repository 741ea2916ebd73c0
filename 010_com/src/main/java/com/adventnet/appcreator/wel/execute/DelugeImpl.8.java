package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class DelugeImpl implements ExternalInterface
{
  private final DelugeSystemProps systemProps;
  private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());  //NO I18N
  /**
   * Only non-inline select components and multi-file components are resolved; any other field gets
   * value back unchanged.
   */
  public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value,String selectColumn) throws DataAccessException
   {
     LiveAppData liveApp = (LiveAppData) runTimeApp;
     DelugeFormComponentBean formComponent = (DelugeFormComponentBean) formField;
     if((formComponent.isSelectComponent() && !formComponent.isInlineComponent()) )
     {
        DelugeFormBean formBean = formComponent.getRefNView();
        String tableName = formBean.getTableName();
        // Null returns before any query is built.
        if(value == null)
        {
	  return value;
        }
        List<Column> selectColumns = new ArrayList<Column>();
        selectColumns.add(new Column(tableName, formBean.getPk()));
        selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
        List<String> selectColumnNames = new ArrayList<String>();
        selectColumnNames.add(formBean.getPk());
        selectColumnNames.add(formBean.getBasedIDColumn());
        // Adds selectColumn only when it differs from the based ID column, so the same column is
        // not selected twice.
        if(!formBean.getBasedIDColumn().equals(selectColumn))
        {
           selectColumns.add(new Column(tableName, selectColumn));
           selectColumnNames.add(selectColumn);
        }
        boolean isLookup = formComponent.isLookup();
        boolean isSingleSelectComp = formComponent.isSingleSelectComponent();
        Object[] valuelist;
        if(value instanceof JSONArray) {
          valuelist = convertToArray((JSONArray)value);
        }
        else if(value instanceof List)
        {
	  // A single-select keeps only the first list element, or null for an empty list. value is
	  // reassigned so the integration path below sees that same element.
	  if(isSingleSelectComp) {
	    value = (((List)value).size()>0)?(((List)value).get(0)):null;
	    valuelist = new Object[1];
	    valuelist[0] = value;
	  }
	  else {
	    valuelist = ((List)value).toArray();
	  }
        }
        else if( value instanceof Object[]){
	   valuelist = (Object[])value ;
        }
        else
        {
	   valuelist = new Object[1];
	   valuelist[0] = value;
        }
	// Only the first element's type is checked. If it is a Timestamp, every element goes through
	// database-format conversion; otherwise every element becomes its string form, and nulls stay
	// null.
	if(valuelist.length > 0)
	{
	  if(valuelist[0] instanceof java.sql.Timestamp)
	  {
	    try
	    {
	      formBean.loadNViewCompDetails();
	      //Converting the value to database format.
	      for(int i = 0; i < valuelist.length; i++) {
		  // A failure stops the loop and is only logged, so elements before it are converted and
		  // the rest keep their original values.
		  valuelist[i] =  validateAndGetValue(formBean.getNViewCompDetail(formComponent.getRefNViewComp()), valuelist[i],true,false).toString();
	      }
	    }
	    catch(Exception ex)
	    {
	      LOGGER.log(Level.SEVERE,"Exception while getting db value ::::",ex);
	    }
	  }
	  else
	  {
	    for(int i = 0; i < valuelist.length; i++) {
		  valuelist[i] = (valuelist[i]!=null)?valuelist[i].toString():null;
	    }
	  }
	}
        if(isSingleSelectComp)
        {
          Row dataRow = null;
          if(formComponent.isIntegrationComponent())
          {
	    try
	    {
	      dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formComponent.getComponentID(), value.toString(), systemProps);
	      // An integration row without a Long key gets a temporary PK so the value built from it
	      // has a usable key.
	      if(!(dataRow.get(formComponent.getRefNViewPK()) instanceof Long))
	      {
		dataRow.set(formComponent.getRefNViewPK(),ExecutionUtil.getNextTemporaryPK(liveApp,formComponent));
	      }
	    }
	    catch(Exception e)
	    {
	      LOGGER.log(Level.SEVERE,"Exception while getting db integ value ::::",e);
	    }

          }
	  else
	  {
	    DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
	    dataRow = valueObject.getRow(tableName);
	  }
	  // dataRow stays null when the integration call fails, and the caller then gets null.
	  if(dataRow != null)
	  {
            return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formComponent, selectColumnNames);
	  }
	  else
	  {
	    return null;
	  }
        }
        else//MultiSelect
        {
          DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
          Iterator<Row> dataRows = valueObject.getRows(tableName);
          return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formComponent, selectColumnNames);
        }
     }
     else if(formField.isMultiFileComponent())
     {
       // value must be a list of strings. Each file value gets a new temporary PK and is added
       // both as an entity and as a current entity, and the PKs come back in input order.
       DelugeFormBean nestedNView = (DelugeFormBean)formField.getNestedFormCompBean().getNView();
       com.zoho.deluge.query.Table  nestedFormTable = new com.zoho.deluge.query.Table(nestedNView.getTableName());
       List<Long> pkList = new ArrayList<Long>();
       EntitySet nestedFormEntitySet = runTimeApp.getApp(nestedNView.getAppID()).getForm(nestedNView.getFormID()).getEntitySet();
       ArrayList<String> fileValues = (java.util.ArrayList)value;
       for(String fileValue :fileValues)
       {
         Long pk = ExecutionUtil.getNextTemporaryPK((LiveAppData)runTimeApp,(DelugeFormComponentBean)formField);
         Entity nestedFormEntity = new Entity(nestedNView.getTableName(),nestedNView.getPk());
         nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, selectColumn, fileValue));
         nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), pk));
         nestedFormEntity.setPK(pk);
         pkList.add(pk);
         nestedFormEntitySet.addEntity(nestedFormEntity);
         nestedFormEntitySet.addCurrentEntity(nestedFormEntity, true);
       }
       return pkList;
     }
     return value;
   }

  /**
   * When the space belongs to an org, the ISC zuid replaces the owner zuid. Any exception is
   * logged and the input comes back unchanged.
   */
  public Long getISCZuid(Long ownerZUID)
  {
    try
    {
      PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
      ZCUsers users = pMmbi.getZCUsersBySpaceId(ownerZUID);
      if(users.getIsOrg())
      {
        ownerZUID = CreatorIAMUtil.getIscZuid();
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while getting isc zuid ::::",e);
    }
    return ownerZUID;
  }

 /*
  * Adding values to entities, if necessary.
  */
  public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp,List<Entity> entities, boolean isCurrentEntity) throws DataAccessException
  {
    // Null or empty input comes back as it is, with no query.
    if (entities == null || entities.isEmpty()) {
      return entities;
    }

    Set<Long> pksToFetch = new HashSet<Long>();
    String columnName = currComp.getColumnName();
    boolean isGroupField = currComp.isGroupField();
    Iterator<Entity> iter = entities.iterator();
    List<Long> groupPks = new ArrayList<Long>();
    // looping through each entity and checking if each entity has the column
    while (iter.hasNext())
    {
      Entity entity = iter.next();
      if (entity != null && (!entity.hasColumn(columnName)))
      {
        if (entity.getPK() != null)
          pksToFetch.add(entity.getPK());
        else
          LOGGER.log(Level.SEVERE,"null entity pk in populateRelatedValues");
      }
      else if (entity!= null && isGroupField) {
        Long groupPk = (Long) entity.getValue(columnName);
        if(groupPk != null) {
          groupPks.add(groupPk);
        }
      }
    }
    com.adventnet.ds.query.SelectQuery sq = null;
    DelugeFormComponentBean parentComponent = (DelugeFormComponentBean)nviewComp;
    DelugeFormBean formBean = parentComponent.getRefNView();
    List<String> selectColumnNames = null;
    // Collects the input entities only so their PKs can look up the refreshed entities once the
    // rows are applied.
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntities(entities);
    if (!pksToFetch.isEmpty())
    {
      sq = new SelectQueryImpl(new Table(formBean.getTableName()));
      selectColumnNames = DelugeUtil.addColumnsToSelectQuery(formBean, (DelugeFormComponentBean) currComp, sq);
      // Comparator 8 takes an array of PKs here, as elsewhere in this class; 0 is used with a
      // single value.
      sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pksToFetch.toArray(), 8));
      /* Fetching all parent component values based on the group table PK */
      if (isGroupField) {
        String tableName = currComp.getRefNViewTableName();
        String tablePk = currComp.getRefNViewPK();
        // The join to the group table, with all its columns selected, returns group rows in the
        // same result; they are routed separately below.
        sq.addJoin(new Join(formBean.getTableName(), tableName, new String[]{currComp.getColumnName()}, new String[]{tablePk}, 1));
        sq.addSelectColumn(new Column(tableName, "*"));
      }
    }
    else {
      /* Fetching only group values from the group table, if group values are not already present */
      if(isGroupField && checkPkInFormEntity(runTimeApp.getForm(currComp.getGroupFormId()).getEntitySet(), groupPks, null, isCurrentEntity) && !groupPks.isEmpty())
      {
        String tableName = currComp.getRefNViewTableName();
        String tablePk = currComp.getRefNViewPK();
        sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), groupPks.toArray(), 8));
      }
    }
    if(sq != null)
    {
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      // Rows from the group table go to the group handler, and rows from every other table go to
      // the form handler.
      for(Object tableNameObj : relatedObject.getTableNames())
      {
        String tableNameStr = tableNameObj.toString();
        Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
        if(isGroupField && tableNameStr.equals(currComp.getRefNViewTableName()))
        {
          ExecutionUtil.getValueFromGroupTableRows(childRecords,(LiveAppData) runTimeApp,runTimeApp.getForm(currComp.getGroupFormId()),formBean);
        }
        else
        {
          ExecutionUtil.getValueFromRows(childRecords, (LiveAppData)runTimeApp, formBean,parentComponent, selectColumnNames);
        }
      }
      /*Getting updated entities from Entityset*/
      return runTimeApp.getApp(formBean.getAppID()).getForm(formBean.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
    }
    return entities;
  }

  /**
   * Removes from pks every PK already held in entitySet; a null colName means presence alone
   * counts. pks is mutated in place, and the result is true while any PK is still missing.
   */
  public boolean checkPkInFormEntity(EntitySet entitySet,List<Long> pks,String colName,boolean isCurrentEntity)
  {
    // Iterates a copy because pks shrinks inside the loop; removing from the list being iterated
    // would throw ConcurrentModificationException.
    List<Long> copyOfPKs = new ArrayList<Long>(pks);
    for(Long pk:copyOfPKs)
    {
      Entity entity = entitySet.getEntity(pk, isCurrentEntity);
      if(entity != null && (colName == null || entity.hasColumn(colName)))
      {
        // pk is a Long, so List.remove(Object) is chosen and removes the value, not the element at
        // that index. A PK listed twice is removed once per occurrence, since the copy is
        // iterated.
        pks.remove(pk);
      }
    }
    return !pks.isEmpty();
  }

  public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity,boolean subFormEntity) throws DataAccessException
  {
    DelugeFormBean formBean = (DelugeFormBean)nview;
    DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)nviewComp;
    try
    {
      formBean.loadNViewCompDetails();
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception captured while populating related component values ::::",e);
    }
    NView parentNView = formComponentBean.getNView();
    boolean isRelExist = entity.hasColumn(formComponentBean.getRelTableName());
    Object pkValue = isRelExist ? entity.getValue(formComponentBean.getRelTableName()) : null;
    if(formComponentBean.isMultiFileComponent())
    {
      // Multi-file values are read from the nested table by parent PK. The column is replaced by
      // the list of nested PKs, and these entities are not marked current.
      pkValue = entity.getValue(parentNView.getPk());
      com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
      sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
      sq.addSelectColumn(new Column(nview.getTableName(), formComponentBean.getNestedFormCompBean().getColumnName()));
      sq.setCriteria(new Criteria(new Column(nview.getTableName(), parentNView.getPk()), pkValue, 0));
      DataObject nestedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> rows = nestedObject.getRows(formBean.getTableName());
      Row dataRow;
      Long rowPk;
      Entity nestedFormEntity;
      com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(formBean.getTableName());
      EntitySet nestedFormEntitySet = runTimeApp.getForm(formBean.getFormID()).getEntitySet();
      List<Long> pkList = new ArrayList<Long>();
      while (rows.hasNext()) {
        dataRow = rows.next();
        rowPk = dataRow.getLong(formBean.getPk());
        nestedFormEntity = new Entity(formBean.getTableName(), formBean.getPk());
        nestedFormEntity.addColumn(Util.convertToColumnValObj(table,formComponentBean.getNestedFormCompBean().getColumnName(),dataRow.getString(formComponentBean.getNestedFormCompBean().getColumnName())));
        nestedFormEntity.addColumn(Util.convertToColumnValObj(table,formBean.getPk(),rowPk));
        nestedFormEntitySet.addEntity(nestedFormEntity);
        pkList.add(rowPk);
      }
      entity.addOrUpdateColumn(formComponentBean.getColumnName(),pkList);
    }
    else {
      com.adventnet.ds.query.SelectQuery sq;
      List<String> selectedCols;
      if (isRelExist && pkValue != null) {
        sq = new SelectQueryImpl(new Table(formBean.getTableName()));
        selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);
        // A Long PK is matched with 0. An ArrayList is turned into an array for 8, and any other
        // value is passed to 8 as it is.
        if(pkValue instanceof Long)
        {
          sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pkValue, 0));
        }
        else
        {
          if (pkValue instanceof ArrayList) {
            pkValue = ((ArrayList)pkValue).toArray();
          }
          sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pkValue, 8));
        }
      }
      else {
        // With no stored relation value, related rows are found through the parent record's PK.
        pkValue = entity.getValue(parentNView.getPk());
        if(formComponentBean.isSelfLookUp())
        {
          sq = new SelectQueryImpl(new Table(formComponentBean.getRelTableName()));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);
          sq.setCriteria(new Criteria(new Column(formComponentBean.getRelTableName(), parentNView.getPk()), pkValue, 0));
          // A self-lookup joins the relation table to the form table through the self-lookup
          // relation PK column.
          sq.addJoin(new Join(formComponentBean.getRelTableName() , formBean.getTableName(), new String[]{formComponentBean.getSelfLookUpRelPK()}, new String[]{formBean.getPk()},2));
        }
        else
        {
          sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
          sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
          sq.addSelectColumn(new Column(formComponentBean.getRelTableName(), "*"));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);

    	    // Any non-Long parent PK, null included, stores an empty list and skips the query.
    	    if(!(pkValue instanceof Long))
    	    {
    	      entity.addOrUpdateColumn(formComponentBean.getRelTableName(),new ArrayList<Long>() );
    	      return ;
    	    }

  	    sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));
          // Joins parent to relation table on the parent PK, then relation table to form table on
          // the form PK.
          sq.addJoin(new Join(parentNView.getTableName() , formComponentBean.getRelTableName(), new String[]{parentNView.getPk()}, new String[]{parentNView.getPk()},2));

          sq.addJoin(new Join(formComponentBean.getRelTableName(), formBean.getTableName(), new String[]{formBean.getPk()}, new String[]{formBean.getPk()}, 2));
        }
      }
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(formBean.getTableName());
      Object value =  ExecutionUtil.getValueFromRows(childRecords,(LiveAppData)runTimeApp,formBean, formComponentBean, subFormEntity, selectedCols);

      // For component type 12 a list result becomes its first element, and an empty list becomes
      // null.
      if(formComponentBean.getComponentType().intValue() == 12 && (value instanceof List) )
      {
        value = ((List)value).isEmpty() ? null :((List)value).size()>0 ? ((List)value).get(0) : value;
      }
      entity.addOrUpdateColumn(formComponentBean.getRelTableName(),value);
    }
  }

  /**
   * Loads the columns used in the subform component's formula that the entity lacks, in one query.
   * Group fields are then fetched and their entity sets stored in relatedEntities under the group
   * table name.
   */
  private void populateCompValues(LiveAppData liveAppData, DelugeFormComponentBean subFormComp,Entity entity,HashMap<String, EntitySet> relatedEntities) throws Exception
  {
    DelugeFormBean formBean = (DelugeFormBean)subFormComp.getFormBean();
    try
    {
      formBean.loadNViewCompDetails();
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception captured while populating component values ::::",e);
    }
    String tableName = formBean.getTableName();
    com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
    sq.addSelectColumn(new Column(formBean.getTableName(), formBean.getPk()));
    sq.setCriteria(new Criteria(new Column(formBean.getTableName(), formBean.getPk()), entity.getValue(formBean.getPk()), 0));
    List<String> colNames = new ArrayList<String>();
    List<NViewComponent> groupFields = new ArrayList<NViewComponent>();
    Set<Long> referredFieldsInFormula = DelugeUtil.getReferredFieldsInFormula(subFormComp.getComponentID());
    for(Long fieldId:referredFieldsInFormula)
    {
      DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldId);
      String relTable = formComponentBean.getRelTableName();
      // A field is fetched when its relation column or its own column is missing. Group fields are
      // collected whether or not they are fetched.
      if(((relTable != null && !entity.hasColumn(relTable)) || !entity.hasColumn(formComponentBean.getColumnName()))) {
        String columnName;
        if(relTable != null) {
          columnName = relTable;
          Join refJoin = new Join(new Table(tableName,tableName),new Table(relTable,relTable), new String[]{formBean.getPk()}, new String[]{formBean.getPk()}, 1);
          sq.addJoin(refJoin);
          sq.addSelectColumn(new Column(relTable, formComponentBean.getRefNViewPK()));
        }
        else{
          columnName = formComponentBean.getColumnName();
          sq.addSelectColumn(new Column(formBean.getTableName(), columnName));
        }
        colNames.add(columnName);
      }
      if(formComponentBean.isGroupField()) {
        groupFields.add(formComponentBean);
      }
    }
    if(!colNames.isEmpty())
    {
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(formBean.getTableName());
      // Each row overwrites the previous value, so when the joins return several rows the last one
      // wins.
      while(childRecords.hasNext())
      {
        Row dataRow = childRecords.next();
        for(String colName:colNames)
        {
          entity.addOrUpdateColumn(colName, dataRow.get(colName));
        }
      }
    }
    if(!groupFields.isEmpty())
    {
      fetchDataForGroupFields(formBean, liveAppData, entity.getValue(formBean.getPk()));
      for(NViewComponent groupField: groupFields)
      {
        relatedEntities.put(((DelugeFormComponentBean)groupField).getRefNViewTableName(), liveAppData.getForm(groupField.getGroupFormId()).getEntitySet());
      }
    }
  }

  /**
   * pks may be a List or a single Long. Group PKs are gathered per referenced table and fetched
   * with one query per table.
   */
  private void fetchDataForGroupFields(DelugeFormBean delugeFormBean, LiveAppData liveAppData, Object pks) throws Exception {
    List<Entity> entities = null;
    EntitySet entitySet = liveAppData.getApp(delugeFormBean.getAppID()).getForm(delugeFormBean.getFormID()).getEntitySet();
    if (pks instanceof List) {
      entities = entitySet.getEntity((List) pks);
    }
    else if(pks instanceof Long)
    {
      entities = new ArrayList<Entity>();
      entities.add(entitySet.getEntity((Long) pks));
    }
    HashMap<String, List<Long>> tableVsPks = new HashMap<String, List<Long>>();
    if(delugeFormBean.getGroupFieldIDs() != null)
    {
      for(Entity entity:entities)
      {
        for(Long fieldID:delugeFormBean.getGroupFieldIDs())
        {
          DelugeFormComponentBean groupComp = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(fieldID);
          Object val = entity.getValue(groupComp.getColumnName());
          String refTable = groupComp.getRefNViewTableName();
          // PKs build up per table across all entities and group fields; duplicates and nulls are
          // kept.
          if (tableVsPks.containsKey(refTable))
          {
            tableVsPks.get(refTable).add((Long)val);
          }
          else
          {
            List<Long> groupPKs = new ArrayList<Long>();
            groupPKs.add((Long)val);
            tableVsPks.put(refTable,groupPKs);
          }
        }
      }
      for(String tableName:tableVsPks.keySet())
      {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        // The key column is the table name plus "_PK", so table Orders is matched on Orders_PK.
        sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));//No i18N
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(tableName);
        ExecutionUtil.getValueFromGroupTableRows(childRecords, liveAppData,liveAppData.getFormFromTable(tableName),delugeFormBean);
      }
    }
  }
}
