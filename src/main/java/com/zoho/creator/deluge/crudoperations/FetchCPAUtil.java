/*
 * Turns script query and field-path metadata into the objects the data layer consumes: field sets
 * with relationship paths, a fetch set with criteria, sort and row range, and values converted
 * into typed values. getFetchSet reads the form, criteria, sort map and range off the query former
 * and hands them to the data manager. The path-search methods walk referenced forms starting from
 * a base form, extending a list of relationship component ids at each hop and emitting one field
 * set per resolved field or group. getHandledValueforCPA converts a single value by component
 * type, and postprocessValue uses it to shape aggregate results before a final numeric cast.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only static helpers with no shared mutable state; each call builds its own lists, so calls can
 * run in any order.
 */
public class FetchCPAUtil {

  private static final Logger LOGGER = Logger.getLogger(FetchCPAUtil.class.getName());
  /**
   * Entry point for referenced columns; relPathIDs is the path already walked to reach refForm,
   * empty when refForm is the base form.
   */
  public static List<FormFieldSet> getFormFields(NView refForm,
      ColumnReferencer columnsList, List<Long> relPathIDs) throws Exception {
    return directPathsearch(refForm, columnsList, relPathIDs);
  }

  /**
   * Builds the criteria first, then the sort array and row range, and asks the data manager for
   * the fetch set of the query's form.
   */
  public static FetchSet getFetchSet(QueryFormer qryformer, DataManager dataMaganer, DelugeAppBean appBean, DelugeImpl external) throws Exception {

    NView formNview = qryformer.getForm();
    CriteriaFormer criteriaformer = qryformer.getCriteriaFormer();
    FieldCriteria fieldCriteria = CPACriteriaBuilder.getCPACriteria(
        qryformer.getForm(), criteriaformer, appBean, external);

    LinkedHashMap<Long, Boolean> sortFieldMap = qryformer.getSortFieldMap();
    com.zoho.creator.cpa.field.SortField[] sort = null;
    int index = 0;
    // Sort order follows the insertion order of the LinkedHashMap, so the first entry becomes the
    // primary sort key; a null map leaves sort null.
    if (sortFieldMap != null) {
      sort = new com.zoho.creator.cpa.field.SortField[sortFieldMap.size()];
      for (Long sortID : sortFieldMap.keySet()) {
        Boolean isAsc = sortFieldMap.get(sortID);
        com.zoho.creator.cpa.field.SortField sortfield = new com.zoho.creator.cpa.field.SortField(FormField.getInstance(sortID), isAsc);
        sort[index++] = sortfield;
      }
    }
    Range range = null;
    // When neither all rows nor an explicit range is requested, only the first row is fetched, as
    // Range(0, 1); start 10 with 5 objects gives Range(10, 5); with all rows and no range, range
    // stays null.
    if (!qryformer.isAllRowsMarkedToFetch() && !qryformer.hasRange()) {
      range = Range.getInstance(0, 1);
    }
    else if (qryformer.hasRange()) {
      range = Range.getInstance(qryformer.getStartIndex(), qryformer.getNoOfObjects());
    }
    FetchSet fetchset = dataMaganer.getFetchSet(formNview.getFormID(), fieldCriteria, sort, range);
    return fetchset;
  }

  /**
   * For each directly referenced id, three outcomes: an empty sub-list adds the field itself, or
   * the members of its group; a group adds its members; otherwise the referenced form is searched
   * through each sub id. Ids not found on refForm are collected and resolved afterwards.
   */
  private static List<FormFieldSet> directPathsearch(NView refForm,
      ColumnReferencer columnsList, List<Long> relPathIDs) throws Exception {
    List<FormFieldSet> formFields = new ArrayList<FormFieldSet>();
    List<Long> formFieldIDs = null;
    FormFieldSet formfield;
    String pathStr;
    HashMap<Long, List<Long>> directPaths = columnsList.getDirectReferrals();
    HashMap<String, List<Long>> subPaths = columnsList.getSubPathReferrals();
     List<Long> eliminatedIds = new ArrayList<Long>();
    for (Iterator<Long> paths = directPaths.keySet().iterator(); paths.hasNext();) {
      Long directPath = paths.next();
      if (refForm.hasNViewComp(directPath)) {
        NViewComponent refComp = refForm.getNViewCompDetail(directPath);
        formFieldIDs = new ArrayList<Long>();
        // An empty sub-list means the field is used directly rather than as a hop to another form.
        if (directPaths.get(directPath).isEmpty()) {
          if (refComp.isGroupField()) {
            List<NViewComponent> groupComponents = refComp.getGroupComponents();
            for (NViewComponent groupComponent : groupComponents) {
              Long subId = groupComponent.getComponentID();
              formFieldIDs.add(subId);
              formfield = getformfieldSet(relPathIDs, subId);
              formFields.add(formfield);
            }
          }
          else {
            formFieldIDs.add(directPath);
            formfield = getformfieldSet(relPathIDs, directPath);
            formFields.add(formfield);
          }
        }
        else {
          if (refComp.isGroupField()) {
            List<NViewComponent> groupComponents = refComp.getGroupComponents();
            for (NViewComponent groupComponent : groupComponents) {
              Long subId = groupComponent.getComponentID();
              formFieldIDs.add(subId);
              formfield = getformfieldSet(relPathIDs, subId);
              formFields.add(formfield);
            }
          }
          else {
            NView nextForm = refComp.getRefNView();
            // testrelPathIDs is a fresh copy, so the caller's relPathIDs is never changed while
            // this branch extends the path with directPath.
            List<Long> testrelPathIDs = new ArrayList<Long>();
            testrelPathIDs.addAll(relPathIDs);
            testrelPathIDs.add(directPath);
            List<Long> vals = directPaths.get(directPath);
            for (Long val : vals) {
              // A sub id equal to directPath means the reference field's own value is wanted, so
              // it gets a field set on the current path rather than a deeper search.
              if (!val.equals(directPath)) {
                List<Long> newrelPathIDs = new ArrayList<Long>();
                newrelPathIDs.addAll(testrelPathIDs);
                newrelPathIDs.add(val);
                // The sub-path key begins as the bare sub id; subPathSearch appends "_" plus each
                // deeper id, so ids 5 then 9 look up the key "5_9".
                pathStr = val + "";
                List<FormFieldSet> formfieldList = subPathSearch(nextForm, val, subPaths,
                    newrelPathIDs, formFieldIDs, pathStr);
                formFields.addAll(formfieldList);
              }
              else {
                formFieldIDs.add(val);
                formfield = getformfieldSet(relPathIDs, directPath);
                formFields.add(formfield);
              }
            }
          }
        }
      }
      else {
        eliminatedIds.add(directPath);
      }
    }
    // Fields not found on the base form are looked up in the forms reached through the collected paths
    if (!eliminatedIds.isEmpty()) {
      List<FormFieldSet> newformfieldsets = new ArrayList<FormFieldSet>();
      List<Long> addedIds = new ArrayList<Long>();
      for (FormFieldSet formfieldset : formFields) {
        NView mainform = refForm;
        RelationshipPath relpath = formfieldset.getRelationshipPath();
        if(relpath != null) {
          List<Long> rel = new ArrayList<Long>();
          // Walks the set's relationship path hop by hop from refForm, so after the loop mainform
          // is the form at the end of the path, which the lookup below relies on.
          for(Long relid : relpath.getPathCompIds()) {
            rel.add(relid);
            mainform = mainform.getNViewCompDetail(relid).getRefNView();
            for(Long elimatedId : eliminatedIds) {
              // addedIds keeps each unresolved id to a single field set.
              if (!addedIds.contains(elimatedId) && mainform.hasNViewComp(elimatedId)) {
                addedIds.add(elimatedId);
                // The new set's path is the prefix walked so far, so an id found after two hops
                // gets a two-id path.
                newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])), new Long[] {elimatedId}));
              }
            }
          }
        }
        // Each field of the set that references another form is checked too, and a match's path is
        // the set's path plus that field id.
        formLoop:for(Long formid : formfieldset.getFormCompIds()) {
          NView subform = mainform.getNViewCompDetail(formid).getRefNView();
          if(subform != null) {
            for(Long elimatedId : eliminatedIds) {
              if (!addedIds.contains(elimatedId) && subform.hasNViewComp(elimatedId)) {
                List<Long> rel = new ArrayList<Long>();
                addedIds.add(elimatedId);
                if (relpath != null) {
                  rel.addAll(Arrays.asList(relpath.getPathCompIds()));
                }
                rel.add(formid);
                newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])), new Long[] {elimatedId}));
              }
            }
          }
        }
      }
      // Added after the iteration, since adding to formFields inside the for-each would break its
      // iterator.
      formFields.addAll(newformfieldsets);
    }
    return formFields;
  }

  /**
   * Resolves one hop: refForm is the form reached through val and relPathIDs already ends with
   * val. Expects subPaths to hold a list for pathStr.
   */
  private static List<FormFieldSet> subPathSearch(NView refForm, Long val,
      HashMap<String, List<Long>> subPaths, List<Long> relPathIDs, List<Long> formFieldIDs,
      String pathStr) throws Exception {
    List<FormFieldSet> formfieldList = new ArrayList<FormFieldSet>();
    List<Long> subVals = subPaths.get(pathStr);
    Long subId;
    List<Long> removedIds = new ArrayList<Long>();
    for (Long subVal : subVals) {
      // removedIds holds group members already covered, so they are not handled again as separate
      // sub ids.
      if (!removedIds.contains(subVal)) {
        refForm.loadNViewCompDetails();
        NViewComponent refComp = refForm.getNViewCompDetail(val);
        if (refComp.isGroupField()) {
          // A group is read as a whole on the current form, so val is dropped from the end of the
          // path before the group's member ids become one field set.
          relPathIDs.remove(relPathIDs.lastIndexOf(val));
          List<NViewComponent> groupComponents = refComp.getGroupComponents();
          List<Long> groupIds = new ArrayList<Long>();
          for (NViewComponent groupComponent : groupComponents) {
            subId = groupComponent.getComponentID();
            if (subVals.contains(subId)) {
              removedIds.add(subId);
            }
            formFieldIDs.add(subId);
            groupIds.add(subId);
          }
          RelationshipPath relationshipPath = null;
          relationshipPath = RelationshipPath.getInstance(relPathIDs.toArray(new Long[relPathIDs.size()]));
          FormFieldSet formfield = getformfieldSet(relPathIDs, groupIds.toArray(new Long[groupIds.size()]));
          formfieldList.add(formfield);
          // One group field set covers every requested member, so the remaining sub ids are not
          // examined.
          break;
        }
        else {
          // A sub id equal to val asks for the reference field itself; its path is a copy without
          // val, leaving the caller's list unchanged.
          if (subVal.equals(val)) {
            formFieldIDs.add(subVal);
            List<Long> selfPathIDs = new ArrayList<Long>(relPathIDs);
            selfPathIDs.remove(selfPathIDs.lastIndexOf(subVal));
            RelationshipPath relationshipPath = RelationshipPath.getInstance(selfPathIDs.toArray(new Long[selfPathIDs.size()]));
            FormFieldSet formField = getformfieldSet(selfPathIDs, subVal);
            formfieldList.add(formField);
          }else {
            // Otherwise follow the reference one more level, with the path and the sub-path key
            // both extended by subVal.
            NView nextForm = refComp.getRefNView();
            List<Long> newrelPathIDs = new ArrayList<Long>();
            newrelPathIDs.addAll(relPathIDs);
            newrelPathIDs.add(subVal);
            List<FormFieldSet> formfields = subPathSearch(nextForm, subVal, subPaths, newrelPathIDs,
                formFieldIDs, pathStr + "_" + subVal);
            formfieldList.addAll(formfields);
          }
        }
      }
    }
    return formfieldList;
  }

  /**
   * A null or empty relIds gives a field set on the base form with no relationship path.
   */
  private static FormFieldSet getformfieldSet(List<Long> relIds, Long... compIds)
      throws Exception {

    FormFieldSet formfieldset = null;

    if (relIds != null && !relIds.isEmpty()) {
      RelationshipPath relPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
      formfieldset = FormFieldSet.getInstance(relPath, compIds);
    }
    else {
      formfieldset = FormFieldSet.getInstance(compIds);
    }

    return formfieldset;
  }

  /**
   * Every id is resolved on mainForm, since refForm is never moved off it, and relIds stays empty.
   * All fields, with groups expanded to their members, end up in one field set without a path.
   */
  public static List<FormFieldSet> getUpdateFormFields(NView mainForm, List<Object> fcids)
      throws Exception {
    NView refForm = mainForm;
    List<FormFieldSet> formFieldSetlist = new ArrayList<FormFieldSet>();
    NViewComponent refComp = null;
    List<Long> relIds = new ArrayList<Long>();
    List<Long> compIds = new ArrayList<Long>();
    for (int fcidInd = 0; fcidInd < fcids.size(); fcidInd++) {
      Long fcid = (Long) fcids.get(fcidInd);
      if (refForm != null) {
        refForm.loadNViewCompDetails();
      }
      else {
        refForm = mainForm;
        refForm.loadNViewCompDetails();
      }
      refComp = refForm.getNViewCompDetail(fcid);
      if (refComp.isGroupField()) {
        List<NViewComponent> groupComponents = refComp.getGroupComponents();
        groupComponents.stream().map(NViewComponent::getComponentID).forEach(compIds::add);
      }
      else {
        compIds.add(fcid);
      }
    }
    formFieldSetlist.add(getformfieldSet(relIds,
        compIds.toArray(new Long[compIds.size()])));
    return formFieldSetlist;
  }
  /**
   * Treats fcids as a chain: each non-group id before the last is a hop, the last is the field.
   * For ids [a, b, c] with a and b as references, relIds is [a, b] and compIds is [c]. A group id
   * adds its members and does not move to another form.
   */
  public static List<FormFieldSet> getFormFields(NView mainForm, List<Object> fcids)
      throws Exception {
    NView refForm = mainForm;
    List<FormFieldSet> formFieldSetlist = new ArrayList<FormFieldSet>();
    NViewComponent refComp = null;
    List<Long> relIds = new ArrayList<Long>(); 
    List<Long> compIds = new ArrayList<Long>();
    for (int fcidInd = 0; fcidInd < fcids.size(); fcidInd++) {
      Long fcid = (Long) fcids.get(fcidInd);
      // Component details are loaded on each form before reading from it, since refForm may have
      // changed to a referenced form.
      refForm.loadNViewCompDetails();
      refComp = refForm.getNViewCompDetail(fcid);
      if (refComp.isGroupField()) {
        List<NViewComponent> groupComponents = refComp.getGroupComponents();
        for (NViewComponent groupComponent : groupComponents) {
          compIds.add(groupComponent.getComponentID());
        }
      }
      else {
        if(fcidInd == fcids.size() - 1) {
         compIds.add(fcid);
        }
        else {
          relIds.add(fcid);
          refForm = refComp.getRefNView();
        }
      }
    }

    formFieldSetlist.add(getformfieldSet(relIds, compIds.toArray(new Long[compIds.size()])));

    return formFieldSetlist;
  }

  /**
   * Returns null or blank values as they are. Otherwise converts the value according to the
   * component type; failed conversions are logged and keep the value reached so far.
   */
  public static Object getHandledValueforCPA(NViewComponent nviewComp, Object value,
      ExternalInterface external) {
    SystemProperties systemProps = external.getSystemProperties();
    String timezone = external.getTimeZone();
    if (value == null || value.toString().trim().isEmpty()) {
      return value;
    }
    switch (nviewComp.getComponentType()) {
      case 5 :
      case 6 :
      case 7 :
      case 19 :
        // A UniqueValueHolder gives null; a LocalValueObject is replaced by its first lookup
        // value, or null when it has none.
        if(value instanceof UniqueValueHolder) {
          return null;
        }
        if(value instanceof LocalValueObject) {
          List val = ((ValueInterface) value).getLookupFieldValues();
          if(val == null || val.isEmpty()) {
            return null;
          }
          value = val.get(0);
        }
        NumberComponentBean numberComp = (NumberComponentBean) (nviewComp);
        int decimalLength = numberComp.getDecimalLength();
        try {
          ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(),
              nviewComp.getComponentID());
          // The decimal length from the stored field details overrides the bean's. With length 2,
          // 2.345 becomes 2.35 (half up); with length 0 or a BIGINT column, 7.9 becomes 7, as
          // longValue drops the fraction.
          decimalLength = field.getDecimalLength();
          BigDecimal bigDecimalVal = new BigDecimal(value.toString());
          if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT")) {
            value = bigDecimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_UP);
          }
          else {
            value = bigDecimalVal.longValue();
          }
        }
        catch (Exception e) {
          LOGGER.log(Level.INFO,"Error while scaling field to decimal length : {0} {1}",
          new Object[] { nviewComp.getColumnName(), e.getMessage() });
        }
        break;
      case 10 :
        String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
        String dateVal = value.toString();
        try {
          // Parsed with the symbol table's date format and no time zones, then reduced to a
          // java.sql.Date; a parse failure leaves the original string.
          value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
          value = new java.sql.Date(((java.util.Date)value).getTime());
        }
        catch (Exception e) {
          LOGGER.log(Level.INFO,"Error while converting value to date : {0}",
              e.getMessage());
        }
        break;
      case 11 :
        value = Time.from(value.toString());
        break;

      case 12:
      case 13:
      case 32:
        try {
          // These types take the converted value of the component they reference, by calling this
          // method on that component; with no referenced form the value is unchanged.
          if (nviewComp.getRefNView() != null) {
            nviewComp.getRefNView().loadNViewCompDetails();
            value = getHandledValueforCPA(nviewComp.getRefNView().getNViewCompDetail((nviewComp.getRefNViewComp())), value, external);
          }
        }
        catch (Exception e) {
          LOGGER.log(Level.INFO,"Error while getting refNview : {0}",
              new Object[] { e });
        }
        break;
      case 15:
        // A date-time component is parsed with the form's format and zone against the caller's
        // zone into a Timestamp; a time-only component becomes a Time.
        if (nviewComp.isDateTimeComponent()) {
          userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
          String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
          dateVal = value.toString();
          try {
            value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, timezone);
            value = new java.sql.Timestamp(((java.util.Date)value).getTime());
          }
          catch (Exception e) {
            LOGGER.log(Level.INFO,"Error while converting value to date time : {0}",
                e);
          }
        }
        else if (nviewComp.isTimeComponent()) {
          value = Time.from(value.toString());
        }
        break;
      case 20:
      {
        // Relative shared image links are made absolute with the export server host
        boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
        String imgValue = String.valueOf(value);
        if(isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1)
        {
          String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
          imgValue = imgValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");        
          value = imgValue;
        }
        break;
      }
      // Same conversion as the date-time branch above, but without checking the component's
      // date-time flag.
      case 22 :
        userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
        dateVal = value.toString();
        try {
          value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, timezone);
          value = new java.sql.Timestamp(((java.util.Date)value).getTime());
        }
        catch (Exception e) {
          LOGGER.log(Level.INFO,"Error while converting value to date time : {0}",
              e.getMessage());
        }
        break;
      case 30 :
        try {
          // A multi-select field maps each id to a user name, giving a list; a single-user field
          // gives one name.
          if (nviewComp.isMultiSelectUsersField()) {
            List<String> handledVals = new ArrayList<String>();
            if(value instanceof List) {
              for (Object val : (List) value) {
                handledVals.add(AppCreatorAuthUtil
                      .getUserName(Long.valueOf(Long.parseLong(val.toString()))));
              }
            }
            else if(value instanceof Long){
              handledVals.add(AppCreatorAuthUtil
                  .getUserName((Long) value));
            }
            value = handledVals;
          }
          else {
            value = AppCreatorAuthUtil
                  .getUserName(Long.parseLong(value.toString()));
          }
        }
        catch (NumberFormatException ne) {
          LOGGER.log(Level.INFO,"Given value is already a username : {0,e} {1}",
              new Object[] { value, ne });
        }
        catch (DataAccessException de) {
          LOGGER.log(Level.INFO,"Error while getting username for the value : {0,e} {1}",
              new Object[] { value, de });
        }
        break;
      case 39:
      case 46:
      case 47:
      case 48:
      case 49: {
        LinkComponentBean linkBean = (LinkComponentBean) nviewComp;
        switch(linkBean.getLinkFieldType()) {
          // Link field type 4 returns the value as it is; any other type reads the option value,
          // and a value that is not an option is logged and kept.
          case 4:
            return value;
          default:
            try {
              ZCMFormPicklistOption option = (ZCMFormPicklistOption) value;
              value = option.getOptionValue();
            }
            catch(Exception e) {
              LOGGER.log(Level.INFO,"Error while getting OptionValue for LinkField : {0}",
                  new Object[] { e });
            }
            break;
        }
        break;
      }
      default :
        break;
    }
    return value;
  }

  /**
   * Shapes an aggregate result by function name: averages a MEDIAN pair, defaults a null SUM or
   * COUNT to zero, converts MAXIMUM, MINIMUM and DISTINCT values, turns an empty list into null,
   * and casts numbers.
   */
  public static Object postprocessValue(Object vals, NViewComponent nviewComp, String functionName,ExternalInterface external, SymbolTable appBean) throws Exception {

    if (functionName.equals("MEDIAN") && vals != null) {
      if (vals instanceof List) {
        // A list result is treated as the two middle values, and only its first two elements are
        // averaged.
        if (nviewComp.getDataType().equals(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
          // Decimal values are averaged exactly, so 2 and 3 give 2.5.
          vals = new BigDecimal(((List) vals).get(0).toString())
              .add(new BigDecimal(((List) vals).get(1).toString())).divide(new BigDecimal(2));
        } else {
          // An odd sum keeps its half, so 2 and 3 give 2.5.
          String str = new BigDecimal(((List) vals).get(0).toString())
              .add(new BigDecimal(((List) vals).get(1).toString())).divide(new BigDecimal(2)).toPlainString();
          // A whole average such as 2 and 4 giving 3 becomes a Long; one with a fraction stays a
          // BigDecimal.
          if (str.contains(".")) {
            vals = new BigDecimal(str);
          }
          else {
            vals = Long.parseLong(str);
          }
        }

      }
      // The median returns here after the single-value conversion, so the numeric casts below
      // never apply to it.
      return getHandledValueforCPA(nviewComp, vals, external);
    }
    else if (vals == null && functionName.equals("SUM")) {
      // A null SUM is 0.0 for decimals and 0 for BIGINT; other types fall through, with null.
      if(nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
        return 0.0;
      }
      else if(nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.BIGINT.getTypeAsString())) {
        return 0;
      }
    }
    else if(vals == null && functionName.equals("COUNT")) {
      return 0;
    }
    List<Object> values = new ArrayList<Object>();
    // A single value is wrapped, so from here on these three functions always work on a list of
    // converted values.
    if (vals != null && (functionName.equals("MAXIMUM") || functionName.equals("MINIMUM") || functionName.equals("DISTINCT"))) {
      if (vals instanceof List) {
        for (int i = 0; i < ((List) vals).size(); i++) {
          values.add(i, getHandledValueforCPA(nviewComp, ((List) vals).get(i), external));
        }
      } else {
        values.add(getHandledValueforCPA(nviewComp, vals, external));
      }
      vals = values;
    }
    if (functionName.equals("DISTINCT")) {
      if (vals == null) {
        return new ArrayList<Object>();
        }
      ((ArrayList<Object>) vals).removeAll(Collections.singleton(null));
      return vals;
    }
    else if (vals instanceof List && ((List) vals).isEmpty()) {
      return null;
    }
    // COUNT is never cast to a decimal; a numeric result is cast to BIGINT.
    if ((DataTypes.isDecimal(vals)) && !functionName.equals("COUNT")) {
      vals = typeCast(vals, DataTypes.DelugeType.DECIMAL, external, appBean);
    }
    else if (DataTypes.isNumeric(vals)) {
      vals = typeCast(vals, DataTypes.DelugeType.BIGINT, external, appBean);
    }

    return vals;
  }

  /**
   * With no symbol table, the date format and its time zone are null and 24-hour format is
   * assumed; the caller's time zone is always passed.
   */
  public static Object typeCast(Object val, DataTypes.DelugeType delugeType,
      ExternalInterface external, SymbolTable appBean) throws Exception {
    return DataTypes.typeCast(val, delugeType, appBean != null ? appBean.getDateFormat() : null,
        external.getTimeZone(), appBean != null ? appBean.getTimeZone() : null, null, null,
        appBean != null ? appBean.is24HrFormat() : true);
  }
}
