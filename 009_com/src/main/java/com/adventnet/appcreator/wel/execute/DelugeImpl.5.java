package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface {
  
  SystemProperties systemProps;
  
  private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

  @Override
  public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception {
    List<DelugeFormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE) ;
    for(int compInd=0; compInd<modifiedCompNames.size(); compInd++){
      NViewComponent nviwComp = modifiedCompNames.get(compInd) ;
      String columnName = nviwComp.getColumnName() ;
      
      // If the login does not resolve to a user, the public user id is written instead.
      Long userID = getUserId(systemProps.getLoginName());    
      if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
        userID = getPublicUserId();
      } 
      
      if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
        if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
          if(FormUtil.isMigratedForm(refNView.getFormID())){
            // Migrated forms also keep the modified user name beside the id.
            updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));
          }
          updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(nviwComp, userID)) ; 
        } else {
          updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName())) ; 
        }
      } else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)) {
        // Modified time uses the current instant without the whole-second rounding applied to
        // inserts.
        updQry.addColumn(columnName, getHandledSystemValue(nviwComp, new java.sql.Timestamp(System.currentTimeMillis()))) ;
      } else if ("Modified_User_IP_Address".equals(nviwComp.getLinkName())) {
        updQry.addColumn(columnName, getHandledSystemValue(nviwComp, systemProps.getIPAddress()));
      } 
    }
  }
  
  /**
   * Encrypts the value if the nviewComp is marked encrypted
   * @param nviewComp
   * @param value
   * @return
   * @throws DataAccessException
   * @throws MissingMetaObjectException
   * @throws EARException
   */
  public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException {
    // Null is returned as is, so null values are never encrypted.
    if(value == null) {
      return value;
    }
    if(nviewComp != null &&  nviewComp.getIsEncrypted()) {
      ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
      return EARUtil.encrypt(formField, value);
    }
    return value;
  }  

  /**
   * Adding result of all modified and dependent components to triggering component.
   * @param refNView : Main FormBean's NView Object
   * @param subFormComp : NViewComponent which gives subform details 
   * @param pk : Pkey of record
   * @param referencer : Referencer object
   * @param statementTree : CommonTree object
   */
  public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree) {
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    if(!formulaCompIds.isEmpty()){
      List usedCompIds = new ArrayList<Long>();
      usedCompIds.add(subFormComp.getComponentID());
      RunTimeApp runTimeApp = referencer.getRunTimeApp();
      CalculateFormula calFormula = new CalculateFormula(formulaCompIds,getSystemProperties(),runTimeApp);
      // Only formulas depending on the subform component are recalculated, not every formula on
      // the form.
      Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
      if (resultant != null) {
        EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
        if(newEntity.hasEntity()){
          Entity currentEntity = newEntity.getCurrentEntity();
          String formLinkName = refNView.getFormLinkName();
          int line = statementTree.getLine();
          ClientTaskConstructor clientTaskHolder = referencer.getResultant().getClientHolder();
          for(int ind=0;ind<formulaCompIds.size();ind++){
            Long formCompID = formulaCompIds.get(ind);
            NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
            String columnName = nviewComp.getColumnName();
            if(currentEntity.hasColumn(columnName)){
              Object value = currentEntity.getValue(columnName);
              FieldDetails field = new FieldDetails(formLinkName,nviewComp.getLinkName());
              // Each result is sent to the client as a setvariable task tagged with the
              // statement's line, so errors point at the triggering statement.
              field.setErrorLine(line);
              clientTaskHolder.addTask(field,"setvariable",value);
            }
          }
        }
      }
    }
  }
  

  /**
   * Adding the result of all the modified components to subform fields.
   * @param refNView : SubForm's NView of which fields mapped with.
   * @param pk : PK of the Record
   * @param runTimeApp : Runtime App Object
   */
  public void addFormulaFields(NView refNView, Long pk,RunTimeApp runTimeApp) {
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    //CalculateFormula can be executed only when there is formula component
    if(!formulaCompIds.isEmpty()){
      EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
      Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
      // The record identified by pk is made current so the formulas evaluate against it. It is
      // reset to null once a result comes back.
      Entity entity = runTimeApp.getForm(refNView.getFormID()).getEntitySet().getCurrentEntity(pk);
      eSet.setCurrentEntity(entity);
      CalculateFormula calFormula = new CalculateFormula(formulaCompIds,getSystemProperties(),runTimeApp);
      Resultant resultant = calFormula.executeAllFormula();
      if (resultant != null) {
        EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
        if(newEntity.hasEntity()){
          Entity currentEntity = newEntity.getCurrentEntity();
          for(int ind=0;ind<formulaCompIds.size();ind++){
            Long formCompID = formulaCompIds.get(ind);
            NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
            String columnName = nviewComp.getColumnName();
            if(currentEntity.hasColumn(columnName)){
              Object value = currentEntity.getValue(columnName);
              // Only formula columns present in the computed entity are copied back onto the
              // subform record.
              currentSubFormEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
            }
          }
        }
        eSet.setCurrentEntity(null);
      }
    }
  }

  /**
   * Updating default columns to the entity object.
   * @param refNView : NView Object (SubForm FormbeanObject)
   * @param entity : Entity Object
   * @throws DataAccessException
   */
  public void addDefaultColumns(NView refNView,Entity entity) throws DataAccessException {
   
    Map defaultCols = getDefaultColumns(refNView,null);
    Iterator iter = defaultCols.keySet().iterator();
    while (iter.hasNext()) {
      String colName = (String) iter.next();
      // Added and modified time are not copied onto the entity here. Only user and IP defaults are
      // applied.
      if (!(colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)) ) {
        entity.addOrUpdateColumn(colName, defaultCols.get(colName));

      }
    }
  }

  /**
   * Map containing the default columns and values.
   * @param refNView : NView Object 
   * @param userID : user id to use, or null for the logged in user
   * @return
   * @throws DataAccessException
   */
  public Map getDefaultColumns(NView refNView,Long userID) throws DataAccessException {
    Timestamp addedTime = new Timestamp(System.currentTimeMillis());
    // The timestamp is rounded to the nearest whole second, not truncated: 12:00:05.600 becomes
    // 12:00:06.000 and 12:00:05.499 becomes 12:00:05.000. Added and modified time both receive
    // this same value.
    if(addedTime.getNanos() >= 500000000) {
      addedTime.setSeconds(addedTime.getSeconds()+1);
    }
    addedTime.setNanos(0);
    boolean isNewForm = FormUtil.isNewForm(refNView.getFormID()); 
    
    Map<String,Object> defaultColumnsMap= new  HashMap<String,Object>();
    
    
      // A user id passed in takes precedence over the logged-in user. The name is looked up here,
      // before any public-user substitution below, so it reflects the unsubstituted id.
      userID = ((userID == null) ? getUserId(systemProps.getLoginName()):userID);    
      String addedUser = AppCreatorAuthUtil.getUserName(userID);
      
      // Migrated forms store both user id and user name, new forms store only ids, and all other
      // forms store only names.
      if(FormUtil.isMigratedForm(refNView.getFormID())){
        if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
          userID = getPublicUserId();
        } 
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
      } else if (isNewForm) {
        if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
          userID = getPublicUserId();
        }
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
      } else {
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
      }
      
      
      HashMap<String,ZCFormField> ipFieldsMap = null;
      if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
        try {
          ipFieldsMap = FormMetaUtil.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
        }
        catch(Exception ex) {
          logger.log(Level.SEVERE,"Exception while getting IP_Fields Map",ex);
        }
        defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(),systemProps.getIPAddress());
      }
      
      if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
        defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(),systemProps.getIPAddress());
      }
      
      defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
      defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
      
      
    
    return defaultColumnsMap;
  }
  
  /**
   * Updating additional default column to entity object. (Defaults columns will be computed based on the Insertquery column values)
   * @param refNView
   * @param insQry
   * @param entity
   * @throws Exception
   */
  @Override
  public void addDefaultColumns(NView refNView, InsertQuery insQry,Entity entity) throws Exception {
    HashMap<Column, Object> columns = insQry.getColumns();

    Long addedUser = null;
    // An added-user id already present in the insert query is used for the defaults, so the added
    // and modified user come from the query rather than the login.
    Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
    if (columns.containsKey(addCol)) {
      addedUser = (Long) columns.get(addCol);
    }

    Map defaultCols = getDefaultColumns(refNView,addedUser);
    // Values of encrypted system components are replaced by their encrypted form before anything
    // is written to the entity or the query.
    for(Object nviewComp : refNView.getSystemComponents(false)){
      DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean) nviewComp;
      if (nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName())) {
        Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
        defaultCols.put(nviewComponent.getColumnName(), handledValue);
      }
    }
    Iterator iter = defaultCols.keySet().iterator();
    ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
    String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName();
    while (iter.hasNext()) {
      String colName =  (String)iter.next();
      Object value = defaultCols.get(colName);
      // Added IP and added time are written only when the check below finds the column absent from
      // the query's column map.
      if ((colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME))) {
        if (!columns.containsKey(colName)) {
          entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
          insQry.addColumn(colName, value);
        }
      } 
      else {
          // Every other default column is written to both the entity and the query
          // unconditionally.
          entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
          insQry.addColumn(colName, value);
      }
    }
  }

  /**
   * Adds the initial values of the form fields to the entity and the insert query.
   * @param refNView
   * @param insQry
   * @param entity
   * @return ids of the components whose initial values were added
   * @throws Exception
   */
  @Override
  public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    HashMap<String, NViewComponent> formCompList = refNView.getNViewComponents();
    List<Long> initialColumns = new ArrayList<>();
    for (String compName : formCompList.keySet()) {
      NViewComponent nViewComp = formCompList.get(compName);
      ZCFormField formField = mmb.getFormField(nViewComp.getComponentID());
      Object val = null;
      // Initial values that use system variables are formatted against the current system
      // properties, passed under the key "deluge". Plain initial values go through decryption and
      // type conversion.
      if(formField.getHasSystemVariable()) {
        JSONObject configVals = new JSONObject();
        configVals.put("deluge",systemProps);
        val = formField.getFormattedInitialValue(configVals);
        val = validateAndGetValue(nViewComp, val, true, false);
      }
      else {
        val = formField.getInitialValue();
        val = getHandledValue(nViewComp, val);
      }
      // Related fields and null or empty values are skipped, except for the two component types
      // checked here.
      if ((formField.getFormComponentEntity().getComponentType().intValue() == 20)
          || (formField.getFormComponentEntity().getComponentType().intValue() == 18)) {
        // these component types are added even when the value is empty
      }
      else if (formField.isRelatedField() || (val == null) || (val.equals(""))) {
        continue;
      }
      entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
      initialColumns.add(nViewComp.getComponentID());
      // The entity receives the unescaped value, while the query receives it escaped for
      // insertion.
      insQry.addColumn(nViewComp.getColumnName(), escapeCharactersForInsertQry(val));
    }
    // The ids are in the order the columns were added. That order follows HashMap iteration and is
    // not fixed.
    return initialColumns;
  }

  public Object getHandledValue(NViewComponent nviewComp, Object value) {
    // Null or blank values are returned unchanged, with no decryption or type conversion.
    if (value != null && !value.toString().trim().isEmpty()) {
      value = (value != null) ? value : "";
      if (nviewComp.getIsEncrypted()) {
        try {
          ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
          value = EARUtil.decrypt(formField, value);
        }
        catch (Exception e) {
          logger.log(Level.SEVERE,"Error while decrypting value length", value.toString().length());
          logger.log(Level.INFO,"Error while decrypting value ", e.getMessage());
        }
      }
      int type = nviewComp.getComponentType();
      switch (type) {
        // numeric components
        case 5:
        case 6:
        case 7:
        case 19:
          // A unique-value placeholder has no usable number, so it yields null. A lookup value
          // contributes only its first entry, and an empty lookup yields null.
          if (value instanceof UniqueValueHolder) {
            return null;
          }
          else if (value instanceof ValueInterface) {
            List val = ((ValueInterface) value).getLookupFieldValues();
            if (val == null || val.isEmpty()) {
              return null;
            }
            value = val.get(0);
          }

          NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
          int decimalLength = numberComp.getDecimalLength();
          try {
            // The decimal length from the admin's field definition overrides the bean's own. If
            // the lookup fails, the bean's value is kept.
            ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZUID().toString(), nviewComp.getComponentID());
            decimalLength = field.getDecimalLength();
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while getting field for decimal length : {0,e} {1}", new Object[]{nviewComp.getColumnName(), e.getMessage()});
          }
          // With decimals, rounding is half-up, so "2.345" at length 2 becomes 2.35. Otherwise the
          // fraction is dropped, so "7.9" becomes 7. Non-numeric text throws NumberFormatException
          // out of this method.
          if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT")) {
            BigDecimal val = new BigDecimal(value.toString());
            value = val.setScale(decimalLength, BigDecimal.ROUND_HALF_UP);
          }
          else {
            BigDecimal val = new BigDecimal(value.toString());
            value = val.longValue();
            logger.log(Level.INFO,"getHandledvalue {0,e}", value);
          }
          break;
        case 10:
          String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
          String dateVal = value.toString();
          try {
            // If the date cannot be parsed in the user's format, the original string is kept.
            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
            value = new java.sql.Date(((Date) value).getTime());
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while converting value to date : {0}", e.getMessage());
          }
          break;
        case 11:
          // A time value then falls through to the image handling below, which sees it through
          // String.valueOf.
          value = Time.from(value.toString());
          // falls through
        case 20:
          boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZUID().longValue()));
          String imgValue = String.valueOf(value);
          // For new-live users only, relative "/sharedBy/" paths inside an img tag are made
          // absolute against the export server host.
          if (isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1) {
            String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
            imgValue = imgValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
            value = imgValue;
          }
          break;
        // components that refer to a field of another view
        case 12:
        case 13:
        case 32:
          try {
            // The value is handled according to the type of the referenced component, recursing
            // through further references. If this fails, the value stays as it was.
            if (nviewComp.getRefNView() != null) {
              nviewComp.getRefNView().loadNViewCompDetails();
              value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
            }
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while getting refNview : " + e);
          }
          break;
        case 15:
          if (nviewComp.isDateTimeComponent()) {
            String userDateTimeFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
            String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
            String dateTimeVal = value.toString();
            try {
              // The text is parsed in the user's date format and time zone and converted to this
              // instance's time zone. If parsing fails, the original string is kept.
              value = DataTypes.convertStringToDate(dateTimeVal, userDateTimeFormat, userTimeZone, getTimeZone());
              value = new java.sql.Timestamp(((Date) value).getTime());
            }
            catch (Exception e) {
              logger.log(Level.INFO,"Error while converting value to date time : {0}", e);
            }
          }
          else if (nviewComp.isTimeComponent()) {
            value = Time.from(value.toString());
          }
          break;
        case 22:
          String userDateTimFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
          String userTZ = nviewComp.getNView().getSymbolTable().getTimeZone();
          String dateTimeVal = value.toString();
          try {
            value = DataTypes.convertStringToDate(dateTimeVal, userDateTimFormat, userTZ,getTimeZone());
            value = new java.sql.Timestamp(((Date) value).getTime());
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while converting value to date time : {0}", e.getMessage());
          }
          break;
        // user id values are converted to user names
        case 30:
          try {
            // A multi-select accepts a list of ids or a single Long and always yields a list of
            // names. Any other type yields an empty list. One unparsable entry leaves the whole
            // value unchanged.
            if(nviewComp.isMultiSelectUsersField()){
              List<String> handledVals = new ArrayList<String>();
              if(value instanceof List){
                for(Object val:(List)value){
                  handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
                }
              } else if(value instanceof Long){
                handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
              }
              value = handledVals;
            } else {
              value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
            }
            
          }
          catch (NumberFormatException ne) {
            logger.log(Level.INFO,"Given value is already a username : {0,e} {1}", new Object[]{value, ne});
          }
          catch (DataAccessException de) {
            logger.log(Level.INFO,"Error while getting username for the value : {0,e} {1}", new Object[]{value, de});
          }
          break;
        case 38 :
          // This branch returns directly, either the lock constant's display value or null for an
          // unknown status, and skips the shared return below.
          Integer isStatus = (Integer)value;
          Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
          if (lockConst != null) {
            return lockConst.getDisplayValue();
          }
          return null;
        case 39 :
          try {
            ZCFormField zcField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
            // The stored option id is replaced by its option value. On failure the id is kept.
            value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
          }
          catch(Exception e) {
            logger.log(Level.INFO,"Error while getting OptionValue for LinkField : ",e);
          }
          break;
        default:
          break;
      }
      return value;
    }
    return value;
  }
  
  public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception {
  	// The column is built from the table and column names and passed to the Column-based overload.
  	return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
  }
}
