/*
 * Builds a new record for an insert by filling an entity in three passes (form initial values,
 * then the values supplied by the script, then system columns) and then checking that no mandatory
 * field was left out. One `filledColumns` list is shared by every pass: each pass adds the
 * component IDs it wrote, the system-field pass reads it to decide what to keep, and the final
 * mandatory check queries against it. Script values go through `validateAndGetValueforCPA`, which
 * converts each one according to the component type before it is stored. Subform, group and lookup
 * values are first resolved into plain values, and subform rows are copied as new records. The
 * record is finally marked unlocked.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalValueObject;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no instance state; every method is static, and all state passes through the entity and the
 * filled-columns list given as arguments.
 */
public class InsertCPAUtil {
  private static final Logger LOGGER = Logger.getLogger(InsertCPAUtil.class.getName());

  /**
   * Calls the passes in a fixed order that must be kept: the entity is filled, and the mandatory
   * check and the unlocked record status run only after every value is written. A mandatory
   * component left out raises an ExecutionException before the status is set.
   */
  public static void fillRecord(Entity freshEntity, NView formNview, HashMap<Long, Object> formComps, DelugeImpl external, ExecutionReferencer reference) throws Exception
  {
    List<Long> filledColumns = new ArrayList();
    Long formID = formNview.getFormID();
    


    // Runs first so that values supplied by the script, written later through updateValue, replace
    // the form's initial values for single-value fields.
    fillInitialValues(freshEntity, formNview, filledColumns, external);
    


    fillUserValues(freshEntity, formNview, formComps, filledColumns, external, reference);
    


    // Runs after the user values because it reads a supplied added-user value and keeps a supplied
    // added IP address or added time.
    fillSystemFields(formNview, freshEntity, filledColumns, external);
    

    // Runs last, once every pass has added its IDs, so it sees the complete list of written
    // components.
    checkAllMandatoryFieldsFilled(formID, filledColumns);
    // Record_Status is set outside the filled-columns bookkeeping, so the mandatory check never
    // depends on it.
    Long recStat = formNview.getNViewCompDetail("Record_Status").getComponentID();
    freshEntity.updateValue(recStat, CPAEnums.RecordStatus.UNLOCKED);
  }
  

  /**
   * Writes each component's initial value from the form metadata and records the ID in
   * `filledColumns`. Initial values containing system variables are formatted with the script's
   * system properties before validation; the others go through `getHandledValue`.
   */
  public static void fillInitialValues(Entity freshEntity, NView formNview, List<Long> filledColumns, DelugeImpl external)
    throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    HashMap<String, NViewComponent> formCompList = formNview.getNViewComponents();
    Iterator iter = formCompList.keySet().iterator();
    while (iter.hasNext()) {
      String compName = (String)iter.next();
      NViewComponent nViewComp = (NViewComponent)formCompList.get(compName);
      ZCFormField formField = (ZCFormField)mmb.getFormField(nViewComp.getComponentID());
      Object val = null;
      // The system properties go in under the "deluge" key, so the field can resolve its system
      // variables against the running script.
      if (formField.getHasSystemVariable())
      {
        JSONObject configVals = new JSONObject();
        configVals.put("deluge", external.getSystemProperties());
        val = formField.getFormattedInitialValue(configVals);
        

        val = external.validateAndGetValue(nViewComp, val, true, true);
      } else {
        val = formField.getInitialValue();
        val = external.getHandledValue(nViewComp, val);
      }
      

      // Components of type 20 or 18 are always written, even when their value is null or empty.
      // Any other component is written only if it is not a related field and its value is neither
      // null nor an empty string.
      if ((formField.getFormComponentEntity().getComponentType().intValue() == 20) || (formField.getFormComponentEntity().getComponentType().intValue() == 18) || ((!formField.isRelatedField()) && (val != null) && (!val.equals("")))) {
        freshEntity.updateValue(nViewComp.getComponentID(), val);
        filledColumns.add(nViewComp.getComponentID());
      }
    }
  }
  





  /**
   * Walks the supplied component-to-value map and passes each pair to the single-component
   * overload. For a group component whose value is itself a map, each subcomponent ID is resolved
   * against the group's referenced NView instead of the main form.
   */
  private static void fillUserValues(Entity freshEntity, NView formNview, HashMap<Long, Object> formComps, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference)
    throws Exception
  {
    Iterator<Long> formCompIDs = formComps.keySet().iterator();
    while (formCompIDs.hasNext()) {
      Long formCompID = (Long)formCompIDs.next();
      if (formNview.getNViewCompDetail(formCompID).isGroupComponent()) {
        NViewComponent nviewComp = formNview.getNViewCompDetail(formCompID);
        Object hashVal = formComps.get(formCompID);
        if ((hashVal instanceof HashMap)) {
          Iterator<Long> subcomps = ((HashMap)hashVal).keySet().iterator();
          while (subcomps.hasNext()) {
            Long subCompID = (Long)subcomps.next();
            Object val = ((HashMap) hashVal).get(subCompID);
            fillUserValues(freshEntity, nviewComp.getRefNView(), subCompID, val, filledColumns, external, reference);
          }
        } else {
          // A group component whose value is not a map is handled like any other component.
          fillUserValues(freshEntity, formNview, formCompID, hashVal, filledColumns, external, reference);
        }
      } else {
        Object val = formComps.get(formCompID);
        fillUserValues(freshEntity, formNview, formCompID, val, filledColumns, external, reference);
      }
    }
  }
  
  /**
   * Turns script value objects into plain values that can be stored. Subform primary keys become
   * IDs of newly inserted copies, a group-field reference becomes a subcomponent-ID-to-value map,
   * and a lookup reference becomes the referenced column values. Any other value is returned
   * unchanged.
   */
  private static Object getBackwardCompatibleValue(Object val, NViewComponent nviewComp, ExecutionReferencer reference) throws Exception
  {
    // Each referenced subform row is read back, turned into a component map and inserted as a new
    // subform record. The returned IDs replace the original keys, so the new record points at
    // copies and not at the source rows.
    if ((val != null) && (nviewComp.isSubForm())) {
      NView refNView = reference.getSymbolTable().getNView(nviewComp.getRefNViewID());
      EntitySet es = reference.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
      List<Long> ids = new ArrayList();
      for (Long subpk : (List<Long>)val) {
        com.zoho.deluge.livedata.Entity subformEntity = es.getEntity(subpk.longValue());
        HashMap<Long, Object> subformFormComp = getCompidVSvalue(refNView, subformEntity, reference);
        ids.add(reference.getDatasource().insertRecords(refNView.getFormID(), subformFormComp));
      }
      val = ids;
    }
    else if ((val instanceof LocalValueObject))
    { if ((((ValueInterface)val).getNViewComponent() != null) && (((ValueInterface)val).getNViewComponent().isGroupComponent()))
      {
        // The value refers to a group field of other records: those records are loaded from the
        // form that owns the field, and their composite entities are read through the target
        // component's group NView.
        NView refForm = ((ValueInterface)val).getNViewComponent().getNView();
        refForm.loadNViewCompDetails();
        RunTimeForm runTimeFormObj = reference.getRunTimeApp(refForm.getAppID()).getForm(refForm.getFormID());
        List<com.zoho.deluge.livedata.Entity> entitities = runTimeFormObj.getEntitySet().getEntity(((ValueInterface)val).getMainFormPKs());
        refForm = nviewComp.getRefNView();
        String columnName = ((ValueInterface)val).getNViewComponent().getColumnName();
        
        List<com.zoho.deluge.livedata.Entity> Group_Entities = reference.getExprEvaluator().getCompositeFieldEntities(entitities, refForm, nviewComp, columnName, false);
        HashMap<Long, Object> values = new HashMap();
        HashMap subcomps = refForm.getNViewComponents();
        for (Object comp : subcomps.keySet())
        {
          // Only the first value of each subcomponent is kept. Several source records therefore
          // produce a single group value taken from the first one.
          Object eachval = reference.getExprEvaluator().getValue(Group_Entities, ((String)comp).toUpperCase(), Boolean.valueOf(true)).get(0);
          values.put(((NViewComponent)subcomps.get(comp)).getComponentID(), eachval);
        }
        val = values;
      }
      else if (((ValueInterface)val).getPKs() != null) {
        // For a lookup reference, the referenced rows are loaded by primary key. By default the
        // form's based-ID column is read; for a select component, the column of the component it
        // points at is read instead.
        EntitySet entitySet1 = TransactionUtil.getEntitySet(reference, ((ValueInterface)val).getReferenceForm(), ((ValueInterface)val).getPKs());
        
        NViewComponent lkpComponent = ((ValueInterface)val).getNViewComponent();
        String columnName = ((ValueInterface)val).getReferenceForm().getBasedIDColumn();
        if ((lkpComponent != null) && 
          (lkpComponent.isSelectComponent()))
        {
          lkpComponent.getRefNView().loadNViewCompDetails();
          columnName = lkpComponent.getRefNView().getNViewCompDetail(lkpComponent.getRefNViewComp()).getColumnName();
        }
        

        val = entitySet1.getValues(columnName);
        // Single-value targets keep only the first element. For example, the list [42, 57] becomes
        // 42 unless the target is a multi-select component.
        val = ((!nviewComp.isMultiSelectComponent()) && ((val instanceof List)) && (((List)val).size() > 0) ? ((List)val).get(0) : val);
        LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
      }
      else {
        // A LocalValueObject that is neither a group reference nor has primary keys yields null.
        val = null;
      }
      
    }
    
    return val;
  }
  
  /**
   * Reads a stored subform entity back into a component-ID-to-value map suitable for
   * insertRecords. Columns the entity lacks are left out of the map.
   */
  private static HashMap<Long, Object> getCompidVSvalue(NView refNView, com.zoho.deluge.livedata.Entity entity, ExecutionReferencer reference) {
    HashMap<Long, Object> formComps = new HashMap();
    Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
    entity.getColumns();
    while (formCompBeans.hasNext()) {
      NViewComponent formComp = (NViewComponent)formCompBeans.next();
      List<com.zoho.deluge.livedata.Entity> entities = new ArrayList();
      // Lookup and multi-select values are resolved through the lookup entities, and only when the
      // entity has the relation column. A null result is not added to the map.
      if ((formComp.isLookup()) || (formComp.isMultiSelectComponent()))
      {
        if ((formComp.getRelTableName() != null) && (entity.hasColumn(formComp.getRelTableName()))) {
          entities.add(entity);
          entities = reference.getExprEvaluator().getLookupEntity(formComp.getRefNView(), formComp, entities, false, false);
          Object val = reference.getExprEvaluator().getValue(entities, formComp.getColumnName());
          if (val != null) {
            formComps.put(formComp.getComponentID(), val);
          }
        }
      }
      else {
        // The relation table name takes the place of the column name when present.
        String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
        if (entity.hasColumn(columnName)) {
          if (formComp.isGroupComponent()) {
            NView groupNView = formComp.getRefNView();
            // A group column stores the ID of a row in the group form. That row is loaded, and
            // each subcomponent maps to its column value, or to null if the row lacks that column.
            com.zoho.deluge.livedata.Entity expEntity = reference.getRunTimeApp(groupNView.getAppID()).getForm(groupNView.getGroupFormID()).getEntitySet().getEntity(((Long)entity.getValue(columnName)).longValue());
            Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
            HashMap<Long, Object> values = new HashMap();
            while (iter.hasNext()) {
              NViewComponent subFieldComp = groupNView.getNViewCompDetail((String)iter.next());
              Object colValue = expEntity.hasColumn(subFieldComp.getColumnName()) ? expEntity.getValue(subFieldComp.getColumnName()) : null;
              values.put(subFieldComp.getComponentID(), colValue);
            }
            formComps.put(formComp.getComponentID(), values);
          } else {
            formComps.put(formComp.getComponentID(), entity.getValue(columnName));
          }
        }
      }
    }
    return formComps;
  }
  
  /**
   * Resolves, validates and writes one component's value, then records its ID. Subform values are
   * reduced to primary-key lists first, external references are rejected, and the mandatory check
   * runs before type conversion.
   */
  private static void fillUserValues(Entity freshEntity, NView formNview, Long formCompID, Object val, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference)
    throws Exception
  {
    NViewComponent nviewComp = formNview.getNViewCompDetail(formCompID);
    // Subform values must be LocalValueObjects, either alone or inside a TSCollection. Anything
    // else raises an ExecutionException, and a collection whose object is null writes nothing and
    // records no ID.
    if ((val != null) && (nviewComp.isSubForm())) {
      if ((val instanceof TSCollection)) {
        List<Object> valobjs = (List)((TSCollection)val).getObj();
        if (valobjs == null) {
          return;
        }
        List<Long> pks = new ArrayList();
        for (Object valueObject : valobjs) {
          if ((valueObject instanceof LocalValueObject)) {
            pks.addAll(((ValueInterface)valueObject).getPKs());
          } else {
            throw ExecutionException.getInstance(109, "insertsubformusingcpa", "insertsubformusingcpa", -1);
          }
        }
        val = pks;
      }
      else if ((val instanceof LocalValueObject)) {
        val = ((ValueInterface) val).getPKs();
      } else {
        throw ExecutionException.getInstance(109, "insertsubformusingcpa", "insertsubformusingcpa", -1);
      }
    }
    val = getBackwardCompatibleValue(val, nviewComp, reference);
    // Values from outside the current data set cannot be inserted here. A group-field reference
    // and a lookup reference raise different errors.
    if ((val instanceof ExternalValueObject)) {
      ExternalValueObject creatorvalob = (ExternalValueObject)val;
      if ((creatorvalob.getNViewComponent() != null) && (creatorvalob.getNViewComponent().isGroupComponent())) {
        throw ExecutionException.getInstance(109, "insertgroupfieldusingcpa", "insertgroupfieldusingcpazx", -1);
      }
      throw ExecutionException.getInstance(109, "insertlkupusingcpa", "insertlkupusingcpa", -1);
    }
    

    // Unwraps a collection to its underlying object, so the later list checks see a plain list.
    if ((val instanceof TSCollection)) {
      val = ((TSCollection)val).getObj();
    }
    
    isMandatoryFieldEmpty(nviewComp, val);
    
    val = validateAndGetValueforCPA(nviewComp, val, external);
    // A map comes from a group field and is keyed by subcomponent ID, so it is written as several
    // columns at once. Multi-select components receive each list element through addValue.
    if ((val instanceof HashMap)) {
      freshEntity.updateValue((Map)val);
    } else if (nviewComp.isMultiSelectComponent()) {
      if ((val instanceof List)) {
        for (Object eachval : (List)val) {
          freshEntity.addValue(formCompID, eachval);
        }
      } else {
        freshEntity.addValue(formCompID, val);
      } } else {
      freshEntity.updateValue(formCompID, val);
    }
    filledColumns.add(formCompID);
  }
  
  /**
   * Converts a value to the storage form expected by the component type. ExecutionExceptions
   * propagate, while any other failure is logged and the value is returned as far as it had been
   * converted.
   */
  public static Object validateAndGetValueforCPA(NViewComponent nviewComp, Object value, DelugeImpl external) throws Exception
  {
    ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
    // Null is returned unchanged for every component type.
    if (value == null) {
      return value;
    }
    try {
      switch (nviewComp.getComponentType()) {
      case 5: 
      case 6: 
      case 7: 
      case 19: 
        // These types are parsed through BigDecimal from the value's string form; text that is not
        // a number raises an invalid-number ExecutionException.
        NumberComponentBean numberComp = (NumberComponentBean)nviewComp;
        try {
          BigDecimal val = new BigDecimal(value.toString());
          // BIGINT columns accept only whole numbers: 3.0 becomes Long 3, while 3.5 truncates to
          // 3, fails the comparison, and raises the decimal-to-number error.
          if (nviewComp.getDataType().equals("BIGINT")) {
            Long longVal = Long.valueOf(val.longValue());
            BigDecimal roundedVal = new BigDecimal(longVal.longValue());
            if (roundedVal.doubleValue() == val.doubleValue()) {
              value = longVal;
            } else {
              throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] { nviewComp.getLinkName() }, -1);
            }
          } else {
            // With a positive decimal length, the value is rounded to the field's decimal length
            // using rounding mode 4 (half up), and then trailing zeros are stripped. For example,
            // with length 2, 2.345 becomes 2.35 and 2.50 becomes 2.5.
            String valueInPlainString = val.toPlainString();
            if ((numberComp.getDecimalLength() > 0) && 
              (valueInPlainString.contains("."))) {
              ZCFormField formDecimalField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
              val = val.setScale(formDecimalField.getDecimalLength(), 4);
              value = new BigDecimal(val.stripTrailingZeros().toPlainString());
              valueInPlainString = ((BigDecimal)value).toPlainString();
            }
            
            // A result without a decimal point, such as 7 or a stripped 2.00, becomes 7.0 or 2.0.
            // Encrypted components keep the value as it is.
            if (!valueInPlainString.contains(".")) {
              value = nviewComp.getIsEncrypted().booleanValue() ? value : new BigDecimal(valueInPlainString + ".0");
            }
            
          }
        }
        catch (NumberFormatException nfe) {
          throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[] { nviewComp.getLinkName() }, -1);
        }
        break;

      case 10: {
        String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
        // Timestamps and dates are reduced to java.sql.Date, and a Long is taken as epoch
        // milliseconds.
        if (((value instanceof Timestamp)) || ((value instanceof java.sql.Date))) {
          value = new java.sql.Date(((Date)value).getTime());
        }
        else if ((value instanceof Long)) {
          value = new java.sql.Date(((Long)value).longValue());
        } else {
          String dateVal = value.toString();
          try {
            // Other values are parsed as text using the script's date format. A parse failure is
            // only logged, so the value stays the original string.
            value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
            if (value != null) {
              value = new java.sql.Date(((Date)value).getTime());
            }
          }
          catch (ParseException e) {
            LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
          }
        }
        break;
      }
      case 11: 
        String newTime = value.toString();
        


        // A Timestamp's text is parsed with the SQL date pattern plus a time part and reformatted
        // to HH:mm:ss, so only the time of day reaches Time.from.
        if ((value instanceof Timestamp)) {
          String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
          Date date = new SimpleDateFormat(format).parse(newTime);
          newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        value = timeValue;
        break;
      
      case 12: 
      case 13: 
      case 32: 
        // For integration components, an empty list becomes null and any other value is stored as
        // its string form.
        if (nviewComp.isIntegrationComponent()) {
          if (((value instanceof List)) && (((List)value).isEmpty())) {
            value = null;
          } else {
            value = value.toString();
          }
        } else {
          // For a single-select component, a list collapses to its first element.
          value = ((nviewComp.isSingleSelectComponent()) && ((value instanceof List)) && (((List)value).size() > 0) ? ((List)value).get(0) : value);
          NView refNView = nviewComp.getRefNView();
          if (nviewComp.isLookup()) {
            refNView.loadNViewCompDetails();
            NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
            // The placeholder "-Select-" and the empty string clear a lookup value when the
            // referenced component holds strings. Other values are converted recursively, per
            // element for lists, but only when the referenced component is a date, date-time or
            // system lookup.
            if (((!"-Select-".equals(value)) && (!"".equals(value))) || (!refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())))
            {

              if ((refComp.isDateComponent()) || (refComp.isDateTimeComponent()) || (refComp.isSystemLookup())) {
                if ((value instanceof List)) {
                  List<Object> temp = new ArrayList();
                  for (Object eachElement : (List)value) {
                    Object validatedValue = validateAndGetValueforCPA(refComp, eachElement, external);
                    temp.add(validatedValue);
                  }
                  value = temp;
                } else {
                  value = validateAndGetValueforCPA(refComp, value, external);
                }
              }
            }
            else {
              value = null;
            }
          }
          else if ((nviewComp.getComponentType().intValue() == 12) && (("-Select-".equals(value)) || ("".equals(value)))) {
            value = null;
          }
        }
        break;
      case 138: 
      case 137: 
      case 18: 
        try {
          // The file is duplicated for the current login and admin. An ExecutionException from the
          // file source is passed on, while any other failure falls back to the value's string
          // form.
          value = external.getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), external.getSystemProperties().getLoginName(), external.getSystemProperties().getAdminZuID());
        }
        catch (ExecutionException e) {
          throw e;
        }
        catch (Exception e)
        {
          value = value.toString();
          LOGGER.log(Level.INFO, " ValidateAndGetValue unable to duplicate file path : " + e.getMessage());
        }
        break;
        
      case 20: 
         // Only users for whom isNewLiveUser returns true get the file duplicated. Every image
         // value is then stored as a string, and a value that was not a string is logged before
         // conversion.
         boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(external.getSystemProperties().getAdminZuID().longValue()));
        if (isNewLive) {
          value = external.getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), external.getSystemProperties().getLoginName(), external.getSystemProperties().getAdminZuID());
        }
        if (!(value instanceof String)) {
          LOGGER.log(Level.SEVERE, "Non String Value inserted for Image field::::: value = {0}", new Object[] { value });
          value = value.toString();
        }
        break;
      case 21: 
        value = value.toString();
        // A value that already starts with "<a" is kept as it is. Otherwise the URL and target are
        // passed to parseUrlField, with target "new" when the component's target is 1 and "same"
        // for any other target.
        if (!((String)value).startsWith("<a")) {
          HashMap<String, Object> urlDetails = new HashMap();
          urlDetails.put("zcurl-", value);
          String target = ((UrlComponentBean)nviewComp).getTarget() == 1 ? "new" : "same";
          urlDetails.put("zctarg-", target);
          value = AppCreatorUtil.parseUrlField(urlDetails, "");
        }
        break;
      
      case 22: {
        String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
        // A Long is taken as epoch milliseconds and is not shifted between time zones.
        if ((value instanceof Long)) {
          value = new Timestamp(((Long)value).longValue());
        }
        else {
          if ((!(value instanceof Timestamp)) && (!(value instanceof java.sql.Date))) {
            String dateVal = value.toString();
            try {
              // Text is parsed with the script's date format. On a parse failure the original
              // string is returned at once, skipping the time-zone step.
              value = DataTypes.convertStringToDate(dateVal, userDateFormat);
            }
            catch (ParseException e) {
              LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
              return value;
            }
          }
          // Shifts the value from the script's time zone to the time zone reported by the
          // execution context.
          value = DataTypes.convertTimeZone((value instanceof Timestamp) ? (Timestamp)value : new Timestamp(((Date)value).getTime()), userTimeZone, external.getTimeZone());
        }
        break;
      }
      
      case 30: 
        // The value must be a string here. An unknown user raises an ExecutionException only when
        // the component is a users field; otherwise the unresolved result is stored.
        value = external.getUserIdFromUserValue((String)value, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
        if (((value == null) || (value.equals(OperatorConstants.INVALID_USER_NAME))) && (nviewComp.isUsersField()))
        {
          throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[] { nviewComp.getLinkName() }, -1);
        }
        break;
      case 24: 
      case 29: 
        // A date is turned into text using the script's format and 24-hour setting only for
        // string-typed components when feature 346 is not enabled. In every other case, including
        // non-date values, the plain toString form is used.
        if (((value instanceof Date)) || ((value instanceof Timestamp))) {
          if ((nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) && 
            (!FeatureUtil.isFeatureEnabled(346))) {
            value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
          } else {
            value = value.toString();
          }
        } else {
          value = value.toString();
        }
        


        break;
      case 8: 
      case 1: 
      case 3: 
        if (((value instanceof Date)) || ((value instanceof Timestamp))) {
          if ((nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) && 
            (!FeatureUtil.isFeatureEnabled(346))) {
            value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
          } else {
            value = value.toString();
          }
        } else {
          value = value.toString();
        }
        
        break;
      case 39: 
        LinkComponentBean linkBean = (LinkComponentBean)nviewComp;
        // Only link type 4 is converted, into a model ID looked up from the value's text. Every
        // other link type files an error through ErrorUtil and leaves the value as it is.
        switch (linkBean.getLinkFieldType()) {
        case 4: 
          ARDetails arDetails = ARDetails.getInstance();
          value = arDetails.getARModelID("" + value);
          break;
        default: 
          ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[] { nviewComp.getLinkName() }, -1));
        }
        
        break;
      }
      
    }
    catch (ExecutionException ex) {
      throw ex;
    }
    catch (Exception ex) {
      // Every other exception raised inside the switch ends here. It is logged, and the value is
      // returned as far as it had been converted when the failure happened.
      LOGGER.log(Level.SEVERE, "::::: Error while validating the value :::::: {0}", value);
    }
    return value;
  }
  
  /**
   * Applies only to mandatory components: a list must have at least one element, and any other
   * value must be non-null and not blank after trimming.
   */
  public static void isMandatoryFieldEmpty(NViewComponent nviewComp, Object val)
  {
    if (nviewComp.isMandatory()) {
      if ((val instanceof List)) {
        if (((List)val).isEmpty()) {
          throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[] { nviewComp.getLinkName() }, -1);
        }
      }
      else if ((val == null) || (val.toString().trim().isEmpty())) {
        throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[] { nviewComp.getLinkName() }, -1);
      }
    }
  }
  
  /**
   * Queries the form's mandatory components using the filled IDs combined with comparator 9, the
   * mandatory flag, and the form ID. Every row returned contributes its label to the error.
   */
  public static void checkAllMandatoryFieldsFilled(Long formId, List<Long> columnsList) throws DataAccessException, ExecutionException
  {
    SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
    query.addSelectColumn(new Column(null, "*"));
    Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), columnsList.toArray(), 9);
    cr = cr.and(new Criteria(new Column("Form_Component", "IS_MANDATORY"), Boolean.TRUE, 0));
    cr = cr.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
    query.setCriteria(cr);
    DataObject dataObject = PopulationUtil.getPersistence().get(query);
    Iterator<Row> rows = dataObject.getRows("Form_Component");
    List<String> columns = new ArrayList();
    while (rows.hasNext()) {
      Row row = (Row)rows.next();
      String labelName = (String)row.get("LABEL_NAME");
      columns.add(labelName);
    }
    // One ExecutionException lists all matching labels together, for example "[Name, Email]",
    // instead of failing on the first one.
    if (columns.size() > 0) {
      throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[] { columns.toString() }, -1);
    }
  }
  
  /**
   * Writes the audit columns (added and modified user, IP address and time) into the entity. It
   * encrypts the values of encrypted system components first.
   */
  public static void fillSystemFields(NView refNView, Entity freshEntity, List<Long> filledColumns, DelugeImpl external) throws Exception {
    refNView.loadNViewCompDetails();
    refNView.getNViewComponents();
    Long addCol = refNView.getNViewCompDetail(DataModelConstants.LABEL_ADDEDUSER).getComponentID();
    Object addedUser = null;
    // A supplied added-user value overrides the logged-in user, and a user name is first turned
    // into its user ID.
    if (filledColumns.contains(addCol)) {
      addedUser = freshEntity.getValue(addCol);
      if ((addedUser instanceof String)) {
        addedUser = AppCreatorAuthUtil.getUserIdForUserName((String)freshEntity.getValue(addCol));
      }
    }
    Map<String, Object> defaultCols = getDefaultColumnsinCPA(refNView, (Long)addedUser, external);
    // Defaults are keyed by label name, so only system components whose label appears in the map
    // are replaced by their encrypted value.
    for (Object nviewComp : refNView.getSystemComponents(false)) {
      DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
      if ((nviewComponent != null) && (defaultCols.containsKey(nviewComponent.getLabelName()))) {
        Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getLabelName()));
        defaultCols.put(nviewComponent.getLabelName(), handledValue);
      }
    }
    Iterator iter = defaultCols.keySet().iterator();
    ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID().longValue()).getFormField("Added_User_IP_Address");
    String addIPColName = addedIPField == null ? "" : addedIPField.getLabelName();
    // Every default column is written, replacing any supplied value, except for the two columns
    // checked below.
    while (iter.hasNext()) {
      String labelName = (String)iter.next();
      Long colId = refNView.getNViewCompDetail(labelName).getComponentID();
      Object value = defaultCols.get(labelName);
      // Added IP address and added time keep a value the user already supplied
      if ((labelName.equals(addIPColName)) || (labelName.equals(DataModelConstants.COLUMN_ADDEDTIME))) {
        if (!filledColumns.contains(colId)) {
          freshEntity.updateValue(colId, value);
        }
      } else {
        freshEntity.updateValue(colId, value);
      }
    }
  }
  
  /**
   * Builds the label-to-value map of audit defaults. The user comes from the argument or, when
   * that is null, from the login name.
   */
  public static Map getDefaultColumnsinCPA(NView refNView, Long userID, DelugeImpl external) throws DataAccessException
  {
    // Round the current time to the nearest second
    Timestamp addedTime = new Timestamp(System.currentTimeMillis());
    // For example, 12:00:00.6 becomes 12:00:01 and 12:00:00.4 becomes 12:00:00.
    if (addedTime.getNanos() >= 500000000) {
      addedTime.setSeconds(addedTime.getSeconds() + 1);
    }
    addedTime.setNanos(0);
    boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
    Map<String, Object> defaultColumnsMap = new HashMap();
    
    userID = userID == null ? external.getUserId(external.getSystemProperties().getLoginName()) : userID;
    // The name is looked up before any public-user substitution below, so it belongs to the
    // original ID.
    String addedUser = AppCreatorAuthUtil.getUserName(userID);
    // Migrated forms store user IDs in the label columns and the user name in the column-name
    // entries. An invalid user is replaced by the public user ID.
    if (FormUtil.isMigratedForm(refNView.getFormID())) {
      if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
        userID = external.getPublicUserId();
      }
      defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
      defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
      defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
      defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
    }
    else if (isNewForm) {
      if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
        userID = external.getPublicUserId();
      }
      defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
      defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
    } else {
      defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, addedUser);
      defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, addedUser);
    }
    
    // IP columns are added only when the form has them, so forms without them get no extra keys.
    if (refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
      defaultColumnsMap.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
    }
    
    if (refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
      defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
    }
    
    // Added and modified time share one timestamp, so a new record shows the two as equal.
    defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDTIME, addedTime);
    defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, addedTime);
    return defaultColumnsMap;
  }
  


  /**
   * Returns null unchanged, encrypts the value through EARUtil when the component is encrypted,
   * and otherwise returns the value as it is.
   */
  public static Object getHandledSystemValue(NViewComponent nviewComp, Object value)
    throws DataAccessException, MissingMetaObjectException, EARException
  {
    if (value == null) {
      return value;
    }
    
    if ((nviewComp != null) && (nviewComp.getIsEncrypted().booleanValue())) {
      ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
      return EARUtil.encrypt(formField, value);
    }
    
    return value;
  }
}
