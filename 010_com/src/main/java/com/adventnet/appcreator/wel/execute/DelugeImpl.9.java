package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

/**
 * Creator-side implementation of the Deluge ExternalInterface. It covers Zia and lookup field
 * values, formula updates, field references and app/org user functions.
 */
public class DelugeImpl
  implements ExternalInterface
{
  private final CreatorDelugeFileSource delugeFileSource;
  private final DelugeSystemProps systemProps;
  private static final java.util.logging.Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
  
  
  /**
   * An empty array yields null, not an empty array. Read errors are logged and also yield null.
   */
  private Object[] convertToArray(JSONArray valueArray) {
    try {
      if (valueArray.length() <= 0) 
      {
        return null;
      }
      Object[] valueArr = new Object[valueArray.length()];
      for (int i = 0; i < valueArray.length(); i++)
      {
        valueArr[i] = valueArray.get(i);
      }
      return valueArr;
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
    }
    return null;
  }
  
  
  
  
  /**
   * Fields are returned only when this field is a Zia base or prediction-dependent field. Any
   * failure is logged and also yields an empty set.
   */
  public Set<Long> getReferredFieldsInZia(Long formCompID)
  {
    try
    {
      ZCFormField fld = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompID);
      if ((!fld.isZiaBaseField()) && (!fld.isPredictionDependentField())) {
        return Collections.emptySet();
      }
      ZCForm form = fld.getForm();
      Set<Long> fldIdSet = new HashSet();
      
      // Every Zia component that depends on this field adds all of its dependent fields, including
      // this field itself. The set removes repeats.
      for (Long ziaId : form.getZiaComponentIds()) {
        ZCFormField ziaFld = form.getFormField(ziaId);
        for (ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields())
        {
          if (depFld.getFormComponentId().equals(fld.getFormComponentId()))
          {
            for (ZCFormField f : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {
              fldIdSet.add(f.getFormComponentId());
            }
          }
        }
      }
      return fldIdSet;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
    }
    return Collections.emptySet();
  }
  
  
  public Set<Long> getReferredFieldsInBarcode(Long formCompID)
    throws Exception
  {
    Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField(BeanCreationUtil.getFormField(formCompID));
    // A null result from the barcode lookup is turned into an empty set, so callers can iterate
    // safely.
    return usedComps == null ? Collections.emptySet() : usedComps;
  }
  
  
  /**
   * Users fields point at the referenced component column; other lookups point at the referenced
   * view's primary key. Returns null when there is no relation table.
   */
  private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue)
  {
    NView refNView = lkpComp.getRefNView();
    if(lkpComp.getRelTableName() != null)
    {
      InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
      insQry.addColumn(parentNView.getPk(), pk);
      insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
      return insQry;
    }
    return null;
  }
  
  
  /**
   * Related components are read under their relation table name and resolved to record IDs.
   * Components whose column is absent from the entity are left out, not mapped to null.
   */
  private HashMap<Long,Object> getCompIdVSvalue(DelugeFormBean formBean, Entity entity)
  {
    HashMap<Long, Object> formComps = new HashMap();
    for (FormComponentBean formComponentBean : formBean.getNViewComponents().values()) {
      DelugeFormComponentBean formComp = (DelugeFormComponentBean)formComponentBean;
      String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
      if (entity.hasColumn(columnName)) {
        Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
        formComps.put(formComp.getComponentID(), value);
      }
    }
    return formComps;
  }
  
  /**
   * Maps lookup key(s) to record IDs in the referenced table. A failed metadata load is only
   * logged and the query still runs. A failed query yields null.
   */
  public Object getRecordIDForLookup(NViewComponent nviewComp, Object value)
  {
    try
    {
      nviewComp.getRefNView().loadNViewCompDetails();
    } catch (Exception e1) {
      LOGGER.log(Level.SEVERE, "Could Not load nviewcomponents ::::", e1);
    }
    String tableName = nviewComp.getRefNViewTableName();
    Criteria lookupCriteria;
    // a list of keys is matched with IN (8), a single key with EQUAL (0)
    if ((value instanceof List)) {
      lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), ((List)value).toArray(), 8);
    } else {
      lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), value, 0);
    }
    Object recordID = null;
    try {
      recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"), nviewComp);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
    }
    // Deduplicates IDs while keeping first-seen order, e.g. [5, 3, 5] becomes [5, 3].
    if ((recordID instanceof List)) {
      recordID = new ArrayList(new LinkedHashSet((List)recordID));
    }
    value = recordID;
    return value;
  }
  
  
  /**
   * Like addZiaFields, but it only updates the current entity for pk and builds no queries. If
   * validation fails, the unvalidated value is kept.
   */
  private void addZiaFieldsToEntities(DelugeFormBean formBean, Long pk, LiveAppData liveAppData)
  {
    List<Long> ziaCompIds = formBean.getZiaComponentIds();
    if (!ziaCompIds.isEmpty()) {
      EntitySet eSet = liveAppData.getForm(formBean.getFormID()).getEntitySet();
      Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
      HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(formBean, currentSubFormEntity);
      
      Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
      if (!ziafieldValues.isEmpty()) {
        for (Long compID : ziafieldValues.keySet()) {
          DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getFormComponentBean(compID);
          String columnName = formComponentBean.getColumnName();
          Object value = ziafieldValues.get(compID);
          try {
            value = validateAndGetValue(formComponentBean, value, true, false, "Data Access");
          }
          catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
          }
          if (Util.isRelatedComponent(formComponentBean)) {
            columnName = formComponentBean.getRelTableName();
          }
          currentSubFormEntity.addOrUpdateColumn(columnName, value);
        }
      }
    }
  }
  
  
  /**
   * Computes Zia fields from the current entity of the form's table. It writes plain columns into
   * insertQuery and the entity, and returns one extra insert per related component.
   */
  @Override
  public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet)
  {
    DelugeFormBean formBean = (DelugeFormBean)refNView;
    List<Long> ziaCompIds = formBean.getZiaComponentIds();
    List<InsertQuery> insertQueryList = new ArrayList();
    if (!ziaCompIds.isEmpty()) {
      EntitySet currentEntitySet = entitySet.get(formBean.getTableName());
      Entity currentEntity = currentEntitySet.getCurrentEntity();
      HashMap<Long,Object> currentFormIdVsValues = getCompIdVSvalue((DelugeFormBean)refNView, currentEntity);
      
      Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
      if (!ziafieldValues.isEmpty()) {
        for (Long compID : ziafieldValues.keySet()) {
          NViewComponent nviewComp = formBean.getNViewCompDetail(compID);
          Object value = ziafieldValues.get(compID);
          // An empty Zia result becomes null only for components that ask for it. Other components
          // keep the empty string.
          value = (value != null) && (value.equals("")) && (DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
          try {
            value = validateAndGetValue(nviewComp, value, true, false, "Data Access");
          }
          catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
          }
          if (Util.isRelatedComponent(nviewComp)) {
            if (value != null) {
              // A related value is parsed as a Long record ID, so a non-numeric value throws here.
              // A null value skips both the relation insert and the entity update.
              InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
              // The relation-table insert is returned to the caller, while plain columns go
              // straight into the passed insertQuery. This entry is null when the component has no
              // relation table.
              insertQueryList.add(inq);
              currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
            }
          } else {
            String columnName = nviewComp.getColumnName();
            // The entity gets the unescaped value before escaping. Only the insert query sees the
            // escaped form.
            currentEntity.addOrUpdateColumn(columnName, value);
            value = DelugeUtil.escapeCharactersForInsertQry(value);
            // boolean columns are stored as 1 / 0
            if (((value instanceof Boolean)) && (nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString()))) {
              value = value == Boolean.TRUE ? Integer.valueOf(1) : Integer.valueOf(0);
            }
            insertQuery.addColumn(nviewComp.getColumnName(), value);
          }
        }
      }
    }
    

    return insertQueryList;
  }
  
  public Object getDefaultValue(int actionType, NViewComponent nviewComp)
  {
    LOGGER.log(Level.SEVERE, ":::: COLUMN DEFAULT VALUE FOR NVIEWCOMPONENT - {0} ON ACTIONTYPE {1}::::", new Object[] { nviewComp.getComponentType(), Integer.valueOf(actionType) });
    return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean)nviewComp);
  }
  
  /**
   * Delegates to CalculateFormula and passes this instance's system props and file source.
   */
  public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities)
    throws Exception
  {
    CalculateFormula.addFormulaFieldsToUpdateQuery(refNView, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
  }
  
  
  /**
   * Any failure while resolving the user counts as "not a portal user".
   */
  public boolean isPortal(Long zuid)
  {
    try
    {
      return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
    }
    catch (Exception e1) {
      LOGGER.log(Level.SEVERE, "portal check error ::::", e1); }
    return false;
  }
  
  
  
  /**
   * Unknown function names return null, and so do the users and email-ID lists under
   * THISAPP.PERMISSIONS and THISAPP.PORTAL.
   */
  public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant)
    throws Exception
  {
    String returnVal = null;
    try
    {
      switch (completeFunctionName) {
      case "APP.ADMINUSERNAMES": 
      case "THISAPP.PERMISSIONS.ADMINUSERNAMES": 
      case "THISAPP.PORTAL.ADMINUSERNAMES": 
        return OrgUtil.getAdminUserNames(appId);
      case "APP.USERS": 
        return OrgUtil.getAppUsers(appId);
      case "THISAPP.PERMISSIONS.USERS": 
        return null;
      case "THISAPP.PORTAL.USERS": 
        return null;
      case "APP.ROLES": 
      case "THISAPP.PERMISSIONS.ROLES": 
        return OrgUtil.getAppRoles(appId);
      case "APP.PROFILES": 
        return OrgUtil.getAppProfiles(appId);
      case "THISAPP.PERMISSIONS.PROFILES": 
        try {
          return OrgUtil.getOrgProfiles(appId);
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting list of org profiles ::::", e);
          throw e;
        }
      case "THISAPP.PORTAL.PROFILES": 
        try {
          return OrgUtil.getPortalProfiles(appId);
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting list of portal profiles ::::", e);
          throw e;
        }
      case "APP.USEREMAILIDS": 
        return OrgUtil.getAppUserEmailIds(appId);
      case "THISAPP.PERMISSIONS.USEREMAILIDS": 
        return null;
      case "THISAPP.PORTAL.USEREMAILIDS": 
        return null;
      case "APP.ADMINEMAILIDS": 
      case "THISAPP.PERMISSIONS.ADMINEMAILIDS": 
      case "THISAPP.PORTAL.ADMINEMAILIDS": 
        return OrgUtil.getAdminEmailIds(appId);
      case "APP.LOGINUSERNAME": 
      case "THISAPP.PERMISSIONS.LOGINUSERNAME": 
      case "THISAPP.PORTAL.LOGINUSERNAME": 
        return OrgUtil.getLoginUserName(zuid, appId, isPortal);
      case "APP.LOGINUSEREMAILID": 
      case "THISAPP.PERMISSIONS.LOGINUSEREMAILID": 
      case "THISAPP.PORTAL.LOGINUSEREMAILID": 
        return OrgUtil.getLoginUserEmailId(zuid, appId, isPortal);
      case "APP.LOGINUSERROLE": 
      case "THISAPP.PERMISSIONS.LOGINUSERROLE": 
        return OrgUtil.getLoginUserRole(zuid, appId);
      case "APP.LOGINUSERPROFILE": 
      case "THISAPP.PERMISSIONS.LOGINUSERPROFILE": 
      case "THISAPP.PORTAL.LOGINUSERPROFILE": 
        return OrgUtil.getLoginUserProfile(zuid, appId, isPortal);
      case "THISAPP.PERMISSIONS.DELETEUSER": 
      {
        Map<String, Object> returnMap = new HashMap();
        returnMap.put("emailId", argValue);
        try {
          OrgUtil.removeUser(appLinkName, argValue);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
          throw ex;
        }
        // The removed email is recorded under appLinkName in the resultant only after removal
        // succeeds. If removal throws, nothing is recorded.
        HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
        if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER"))
        {
          HashMap<String, List<String>> emailList = new HashMap();
          functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
        }
        HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
        List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList());
        emlList.add(argValue);
        emailDetails.put(appLinkName, emlList);
        return returnMap;
      }
        
      case "THISAPP.PORTAL.DELETEUSER": 
      {
        Map<String, Object> returnMap = new HashMap();
        returnMap.put("emailId", argValue);
        try {
          OrgUtil.removePortalUser(appLinkName, argValue);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
          throw ex;
        }
        // Same bookkeeping as the org DELETEUSER case, kept under its own function key.
        HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
        if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
        {
          HashMap<String, List<String>> emailList = new HashMap();
          functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
        }
        HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
        List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList());
        emlList.add(argValue);
        emailDetails.put(appLinkName, emlList);
        return returnMap;
      }
        
      case "APP.ISUSERINROLE": 
      case "THISAPP.PERMISSIONS.ISUSERINROLE": 
        return OrgUtil.isUserInRole(argValue, zuid, appId);
      case "APP.ISUSERINPROFILE": 
      case "THISAPP.PERMISSIONS.ISUSERINPROFILE": 
      case "THISAPP.PORTAL.ISUSERINPROFILE": 
        return OrgUtil.isUserInProfile(argValue, zuid, appId);
      case "APP.ROLEFORUSER": 
      case "THISAPP.PERMISSIONS.ROLEFORUSER": 
        return OrgUtil.getRoleForUser(argValue, appId);
      case "APP.PROFILEFORUSER": 
        return OrgUtil.getProfileForUser(argValue, appId);
      case "THISAPP.PERMISSIONS.PROFILEFORUSER": 
      case "THISAPP.PORTAL.PROFILEFORUSER": 
        try {
          return OrgUtil.getProfileForUserName(argValue, appId, isPortal);
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting profile for the given user name ::::", e);
          throw e;
        }
      case "THISAPP.LOCALIZATION.LANGUAGE": 
        return getSystemProperties().getLanguage();
      default:
        return returnVal;
      }
      
    }
    catch (Exception e)
    {

      // Exceptions are rethrown unchanged. Only some cases log before rethrowing.
      throw e;
    }
  }
  


  public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal)
    throws Exception
  {
    try
    {
      if (isPortal) {
        OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
      }
      else {
        OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
      }
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in profile.::::{0}", Boolean.valueOf(isPortal));
      LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
      throw ex;
    }
  }
  


  /**
   * Works only on the platform. Elsewhere it changes nothing and returns "failed", and no
   * exception is thrown.
   */
  public String changeUsersStatus(String[] emailIds, boolean status)
    throws Exception
  {
    if (AuthUtil.isPlatform())
    {
      Long spaceID = AppCreatorUtil.getZohoSpaceId();
      try
      {
        // The flag is mapped to the status strings "Active" or "InActive" and sent for the current
        // space.
        ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", 
        
          Long.toString(spaceID.longValue()));
        return "success";
      } catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
        throw ex;
      }
    }
    
    return "failed";
  }

    public void executeCustomStatement(CustomStatement statement)
    {}

  /**
   * Results from formula, Zia and barcode are concatenated without deduplication, so an ID can
   * appear more than once.
   */
  public List<Long> getReferredFields(Long formCompId) throws Exception
  {
    List<Long> referredFields = new ArrayList();
    referredFields.addAll(DelugeUtil.getReferredFieldsInFormula(formCompId));
    referredFields.addAll(getReferredFieldsInZia(formCompId));
    referredFields.addAll(getReferredFieldsInBarcode(formCompId));
    return referredFields;
  }
  

  /**
   * Deletes relation-table rows that reference val, so the referenced record(s) can then be linked
   * again without a duplicate entry. A null val deletes nothing.
   */
  public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val)
    throws DataAccessException
  {
    try
    {
      if (val != null)
      {
        // A list is matched with IN (8) and a single value with EQUAL (0), the same as in
        // getRecordIDForLookup.
        int operator = (val instanceof List) ? 8 : 0;
        val = (val instanceof List) ? ((List)val).toArray() : val;
        PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), 
          val, operator));
      }
    } catch (DataAccessException e) {
      LOGGER.log(Level.SEVERE, "DBException Suppressed. Not able to add record incase of lookup. Exception captured ::::", e);
      throw e;
    }
  }
  
  public String getSendMailServerAddr() {
    return null;
  }
  
  public String getSendMailPort() {
    return null;
  }
}
