package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that look up form records by field or primary key, build entity sets for forms,
 * convert date values to the application format, and register entities and payment
 * records with live application data.
 */
public class ExecutionUtil {
  /**
   * Logs under EvalFunction's logger name, so these messages appear with that class's output.
   */
  static Logger logger = Logger.getLogger( EvalFunction.class.getName() );
  /**
   * Resolves the column and key values to match, then selects rows of the form's table by IN over
   * them. A select component matched by primary key is searched on the referenced form's PK column
   * instead of its own column.
   */
  public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField,Object[] pkValues,boolean isPK,List<Column> selectColumns) throws DataAccessException {
    String tableName = formBean.getTableName();
    String columnName = formField.getColumnName();
    if(isPK && formField.isSelectComponent()){
      columnName = formField.getRefNView().getPk();
    }
    else if(formField.isLookup()){
      // A string value against a lookup's RECORD_LINK_ID column has to be turned into record link
      // IDs before matching. Only the first value's type is checked.
      if(pkValues.length>0 && (pkValues[0] instanceof String) && columnName.equalsIgnoreCase("RECORD_LINK_ID")){ 
        // With "ID" as the displayed component, only the first value is kept, parsed as a Long, so
        // a non-numeric string throws NumberFormatException.
        if(formField.getRefNViewComp().equals("ID")){
          List pkList = new ArrayList();
          pkList.add(Long.parseLong((String) pkValues[0].toString()));
          pkValues = pkList.toArray();
        }
        else{
          logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}", formField.getLabelName());
          List pkList = new ArrayList();
          String combinedLookupLabel = ((Map) formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
          DelugeFormBean lookupNView = (DelugeFormBean) formField.getRefNView();
          // A load failure is only logged and execution continues with whatever component details
          // the bean already holds.
          try {
            lookupNView.loadNViewCompDetails();
          } catch (Exception ex) {
            logger.log(Level.SEVERE, "Unable to load Lookup Form : "+lookupNView.getFormLinkName()+"\n"+ex.getMessage(), ex);
          }
          DelugeFormComponentBean nviewCompBean=(DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);
          
          com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
          // 8 = IN comparator
          Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()), pkValues, 8);
          query.setCriteria(cri);
          query.addSelectColumn(new Column(tableName, formBean.getPk()));
          query.addSelectColumn(new Column(tableName, columnName));
          DataObject recordTableDataObject = (DataObject) PopulationUtil.getPersistence().get(query);
          Iterator<Row> iter = recordTableDataObject.getRows(tableName);
          while(iter.hasNext()){
            Row row=iter.next();
            Long recLinkId = (Long) row.get(columnName);
            pkList.add(recLinkId);
          }
          pkValues = pkList.toArray();
        }
      }
      columnName = formField.getColumnName();
    }
    return getRecord(tableName, columnName, pkValues, selectColumns);
  }
  public static EntitySet getEntitySet(DelugeFormBean form,Object[] recordLinkIds) throws Exception{
    HashMap<String,FormComponentBean> components = form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds,null);
    EntitySet entitySet = new EntitySet();
    // Only the first fetched row becomes an entity, even when several record link IDs are passed.
    // No match gives an empty set.
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      if(!components.keySet().isEmpty()){
        Iterator<String> linkNames = components.keySet().iterator();
        while(linkNames.hasNext()){
          String linkName = linkNames.next();
          FormComponentBean nviewComp = components.get(linkName);
          String columnName=nviewComp.getColumnName();
          // Group field values are also exposed under the label name so they can be read by label.
          if(nviewComp.isGroupField()){
            refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
          }
          // encrypted date (10) or date-time (22) fields are decrypted
          if((nviewComp.getComponentType().intValue() == 10 || nviewComp.getComponentType().intValue() == 22 ) && nviewComp.getIsEncrypted()){
            ZCFormField formField =  (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
            refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
          }
        }
      }
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }
  public static EntitySet getScheduleEntitySet(DelugeFormBean form,Object[] pks) throws DataAccessException{
    form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), form.getPk(), pks,null);
    EntitySet entitySet = new EntitySet();
    // Matches on the form's PK and, like getEntitySet, keeps only the first row.
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }
  /**
   * Date fields (10) become java.sql.Date in the app's date format with no time zone. Date-time
   * fields (22) become java.sql.Timestamp, converted from the app's time zone to the default one.
   * A failed parse returns the value unconverted, and other types pass through. A null value
   * throws at toString.
   */
  public static Object convertDateToAppFormat(FormComponentBean nviewComp,Object value){
    switch (nviewComp.getComponentType()) {
      case 10:
        String userDateFormat=nviewComp.getFormBean().getAppBean().getDateFormat();
        String dateVal = value.toString();
        try {
          value=(Object)DataTypes.convertStringToDate(dateVal, userDateFormat,null, null);
          value=new java.sql.Date(((java.util.Date)value).getTime());
        } 
        catch (Exception e) {
          logger.log(Level.INFO, "Error while converting value to date : {0}", e.getMessage());
        }
        break;
      case 22:
        userDateFormat=nviewComp.getFormBean().getAppBean().getDateFormat();
        String userTimeZone=nviewComp.getFormBean().getAppBean().getTimeZone();
        dateVal = value.toString();
        try {
          value=(Object)DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, DataModelConstants.DEFAULTTIMEZONE);
          value=new java.sql.Timestamp(((java.util.Date)value).getTime());
        } 
        catch (Exception e) {
          logger.log(Level.INFO, "Error while converting value to date time : {0}", e.getMessage());
        }
        break;
      default:
        break;
    }
    return value;
  }
  public static Row getRecord(String tableName,String columnName,Object pkValue,List<Column> selectColumns) throws DataAccessException{
    // 0 = EQUAL comparator
    DataObject recordTableDataObject = getRecordBasedOnPK(tableName,new Criteria(new Column(tableName, columnName), pkValue, 0),selectColumns);
    return recordTableDataObject.getRow(tableName);
  }
  public static Iterator<Row> getRecord(String tableName,String columnName,Object[] pkValues,List<Column> selectColumns) throws DataAccessException{
    // 8 = IN comparator
    DataObject recordTableDataObject = getRecordBasedOnPK(tableName,new Criteria(new Column(tableName, columnName), pkValues, 8),selectColumns);
    return recordTableDataObject.getRows(tableName);
  }
  public static DataObject getRecordBasedOnPK(String tableName,Criteria cri,List<Column> selectColumns) throws DataAccessException{
    com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
    if(selectColumns !=null){
      for(int colInd=0;colInd<selectColumns.size();colInd++){
        query.addSelectColumn(selectColumns.get(colInd));
      }
    }
    else{
      // With no select columns given, every column is fetched.
      query.addSelectColumn(new Column(null,"*"));
    }
    query.setCriteria(cri);
    DataObject recordTableDataObject = (DataObject) PopulationUtil.getPersistence().get(query);
    return recordTableDataObject;
  }
  public static DataObject getOrAddRecord(String tableName,String columnName,Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException{
    com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
    if(selectColumns !=null){
      for(int colInd=0;colInd<selectColumns.size();colInd++){
        fetRecord.addSelectColumn(selectColumns.get(colInd));
      }
    }
    else{
      fetRecord.addSelectColumn(new Column(null,"*"));
    }
    fetRecord.setCriteria(new Criteria(new Column(tableName, columnName),values, 8));
    Persistence pers =PopulationUtil.getPersistence();
    DataObject dObj=(DataObject)pers.get(fetRecord);
    Iterator<Row> optionsRow = dObj.getRows(tableName);
    // Copied into an ArrayList because the Arrays.asList view cannot remove elements.
    List abstracList=Arrays.asList(values);
    List valList=new ArrayList(abstracList);
    while(optionsRow.hasNext()){
      Row eachRow = optionsRow.next();
      Object val = eachRow.get(columnName);
      // Matching uses equals, so a value whose type differs from the stored one (Integer against
      // Long) stays "missing". remove drops one occurrence only, so a value passed twice leaves a
      // copy and gets a new row.
      if(valList.contains(val)){
        valList.remove(val);
      }
    }
    // A null isLookup throws on unboxing. Lookups only report existing rows, and other tables also
    // get rows for missing values.
    if(!isLookup){
      if(valList.size()>0){
        long seqNo=1;
        long recordLinkID=100;
        long pkColumnValue=100;
        String pKColumnName = tableName+"_PK";
        com.adventnet.ds.query.SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
        sequenceQry.addSelectColumn(new Column(null,"*"));
        // Takes the row with the highest value in the matched column, not in SEQUENCE_NUMBER, and
        // continues from its sequence number. The table must already hold a row for optionRow to
        // be non-null.
        sequenceQry.addSortColumn(new SortColumn(tableName, columnName,false));
        sequenceQry.setRange(new Range(0, 1));
        DataObject dobj = pers.get(sequenceQry);
        Row optionRow=dobj.getRow(tableName);
        seqNo= (Long) optionRow.get("SEQUENCE_NUMBER");
        // Example: top row sequence 5 and two missing values give sequence numbers 6 and 7, with
        // record link IDs and PKs 101 and 102. Those two always restart at 101 on each call. Rows
        // are only added to the returned DataObject.
        for(int eachValInd=0;eachValInd<valList.size();eachValInd++){        
          seqNo+=1;
          recordLinkID+=1;
          pkColumnValue+=1;        
          Object eachVal =valList.get(eachValInd);
          Row eachRow = new Row(tableName);
          eachRow.set(columnName, eachVal);
          eachRow.set("SEQUENCE_NUMBER", seqNo);
          eachRow.set("RECORD_LINK_ID", recordLinkID);
          eachRow.set(pKColumnName, pkColumnValue);
          dObj.addRow(eachRow);
        }
      }
    }
    return dObj;
  }
  public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp,boolean tobeMerged){
    EntitySet refEntitySet = new EntitySet();
    refEntitySet.addEntity(refEntity);
    DelugeFormBean refForm = (DelugeFormBean) formField.getRefNView();
    // Group field forms are registered under their group form ID so later lookups by that ID find
    // them.
    Long formID = refForm.isGroupFieldForm() ? refForm.getGroupFormID() : refForm.getFormID();
    if(isSameApp){
      RunTimeForm refRunTimeForm  = null;
      if(isFormExist){
        refRunTimeForm = runTimeApp.getForm(formID);
        EntitySet existingEntitySet =  refRunTimeForm.getEntitySet();
        // An entity with the same PK already in the form is merged rather than added again,
        // keeping one entity per PK.
        if(existingEntitySet.hasEntity() && (existingEntitySet.getEntity(refEntity.getPK())!=null)){
          existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
        }
        else{
          refRunTimeForm.getEntitySet().addEntity(refEntity);
        }
      }
      else{
        refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
        runTimeApp.addForm(refRunTimeForm);
      }
      // Subform entries not being merged are also marked current in the form's entity set.
      if(formField.isSubForm() && !tobeMerged){
        refRunTimeForm.getEntitySet().addCurrentEntitys(refEntity);
      }
    }
    else{
      DelugeAppBean refApp = (DelugeAppBean) formField.getRefNView().getAppBean();
      LiveAppData refRunTimeApp=null;
      // Other applications are held as participating apps keyed by app ID and created on first use
      // under the field owner's ZUID.
      if(runTimeApp.containsApp(refApp.getAppID())){
        refRunTimeApp = (LiveAppData) runTimeApp.getApp(refApp.getAppID());
        if(!refRunTimeApp.containsForm(formID)){
          RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
          refRunTimeApp.addForm(refRunTimeForm);
        }
        else{
          LiveFormData refRunTimeForm  = (LiveFormData) refRunTimeApp.getForm(formID);
          EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
          if(existingEntitySet.hasEntity() && (existingEntitySet.getEntity(refEntity.getPK())!=null)){
            existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
          }
          else{
            refRunTimeForm.getEntitySet().addEntity(refEntity);
          }
        }
      }
      else{
        refRunTimeApp = new LiveAppData(formField.getOwnerZUID()+"", refApp.getAppID());
        RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
        refRunTimeApp.addForm(refRunTimeForm);
        runTimeApp.addParticipatingApp(refRunTimeApp);
      }
      if(formField.isSubForm() && !tobeMerged){
        refRunTimeApp.getForm(formID).getEntitySet().addCurrentEntitys(refEntity);
      }
    }
  }
  /*
   *Method to get the payment Transaction detail for the given form 
   *
   **/   
  public static Object getPaymentDetail(String ownerZUID,LiveAppData runTimeApp,DelugeFormComponentBean compBean,DataObject paymentObj) throws Exception{
    String relTableName=compBean.getRelTableName();
    paymentObj.getRow(relTableName);
   
    // The payment form is found by the component's referenced form ID inside the owner's payment
    // tracking app. A fresh participating app is added on every successful call.
    ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
    LiveAppData paymentLiveApp = new LiveAppData(ownerZUID,paymentZCAPP.getApplicationId());
    ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
    String tableName = paymentZCForm.getTableName();
    String pkColumnName = paymentZCForm.getPKColumnName();
    Object eachColvalue = null;
    Long value = null;
    EntitySet entitySet = new EntitySet();
    Entity entity = new Entity(tableName,paymentZCForm.getPKColumnName());
    Row paymentDetRow = paymentObj.getRow(tableName);
    // Without a row for the payment form's table, nothing is registered and null is returned.
    // Otherwise the new entity's PK is returned.
    if(paymentDetRow!=null){
      eachColvalue = paymentDetRow.get(pkColumnName);
      entity.addColumn(Util.convertToColumnValObj(tableName, pkColumnName, eachColvalue));
    Iterator<ZCFormField> formFields=paymentZCForm.getFormFields();
      while(formFields.hasNext()){
        ZCFormField eachField=formFields.next();
        if(eachField.isCompositeComponent()){
          continue;
        }
       String columnName = eachField.getColumnName();
        if(columnName != null){
         eachColvalue = paymentDetRow.get(columnName);
          // component type 34 values are resolved from their own table
          if(eachField.getComponentType().getIntValue() == 34){
            if(eachColvalue!=null){
              String altTableName = AppCreatorUtil.getALTableName(34);
              eachColvalue = PopulationUtil.getPersistence().get(altTableName, new Criteria(Column.getColumn(altTableName, altTableName+"_PK"), eachColvalue, 0));  
            }
          }
          entity.addColumn(Util.convertToColumnValObj(tableName, columnName, eachColvalue));
        }
      }
      value = entity.getPK();
      entitySet.addEntity(entity);
      LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(),paymentZCForm.getFormLinkName(),entitySet);
      paymentLiveForm.getEntitySet().addCurrentEntitys(entity);
      paymentLiveApp.addForm(paymentLiveForm);
      runTimeApp.addParticipatingApp(paymentLiveApp);
    }
    return value;
  }
  
  /*
  * Method to get newly added group table Row PrimaryKey Id's
  */
  public static Long getGroupFieldPK(LiveAppData app,DelugeFormComponentBean nviewComp){
    // Group components key their form by group form ID, matching how addEntityToForm registers
    // them. The form must already be in the app.
    RunTimeForm form = app.getForm(nviewComp.isGroupComponent() ? nviewComp.getRefNView().getGroupFormID() :nviewComp.getRefNViewID());
    EntitySet entitySet = form.getEntitySet();
    // Temporary PKs start at 1001 and each new one is the last issued plus one: 1001, 1002, 1003.
    if(entitySet.getTemporaryPKs().size() == 0){
      entitySet.addTemporaryPK(1001L);
      return 1001L;  
    }
    else{
      List<Long> pks = entitySet.getTemporaryPKs();
      int lastIndex = pks.size()-1;
      Long nextPK = pks.get(lastIndex)+1;
      entitySet.addTemporaryPK(nextPK);
      return nextPK;
    }
  }
}
