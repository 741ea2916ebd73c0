package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface {

  private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

  @Override
  public void updateZiaFields(NView refNView, UpdateQuery updQry, Entity entity,  List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities) throws Exception
  {
    // Zia values are recalculated only when a changed component feeds a dependent Zia field.
    List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
    if(!dependentZiaFieldIDs.isEmpty())
    {
      HashMap<Long,Object> currentFormIdVsValues = getCompidVSvalue(refNView, entity);
      Map<Long,Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
      if(!ziafieldValues.isEmpty())
      {
        for(Long compID : ziafieldValues.keySet())
        {
          NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
          Object value = ziafieldValues.get(compID);
          // An empty string becomes null only for Zia components that need a null. Every other
          // empty value is written as is.
          value = value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp) ? null : value;
          try
          {
            // A validation failure is only logged. The value from before validation is still
            // written to the entity and the query.
            value = validateAndGetValue(nviewComp, value, true, false);
          }
          catch (Exception exp)
          {
            logger.log(Level.SEVERE, "Exception While updating the value ");
          }
          // Related components are saved as a relation record and stored in the entity under the
          // relation table name. They add nothing to the update query.
          if (Util.isRelatedComponent(nviewComp)) {
            addRecordIntoRelComponent(refNView, nviewComp, entity.getPK(), value, 0);
            entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
            continue;
          }
          String columnName = nviewComp.getColumnName();
          entity.addOrUpdateColumn(columnName,  value);
          // The entity keeps the Boolean because it is set just above. Only the update query gets
          // 1 or 0.
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())){
            value = value == Boolean.TRUE ? 1 : 0;
          }
          updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
        }
      }
    }
  }

  @Override
  public void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    // The admin ZUID is passed as a string key together with the app id.
    RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp("" + getSystemProperties().getAdminZuID(), refNView.getAppID());
    // Each related table's entity set is registered as a form so formulas that reference it can
    // resolve.
    for(String tableName: entitySet.keySet()) {
      RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
      runTimeApp.addForm(runTimeForm);
    }
    CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, getDelugeFileSource());
    CalculateFormula calFormula = new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
    Resultant resultant = calFormula.executeAllFormula();
    // Only the current entity is read. If the formula run produced none, no formula column is
    // added.
    EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
    if(newEntity.hasEntity()) {
      Entity currentEntity = newEntity.getCurrentEntity();
      for(int ind=0; ind<formulaCompIds.size(); ind++) {
        Long formCompID = formulaCompIds.get(ind);
        NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
        String columnName = nviewComp.getColumnName();
        // Only columns the formula run produced are inserted.
        if(currentEntity.hasColumn(columnName)) {
          Object value = currentEntity.getValue(columnName);
          // Escaping happens before the Boolean becomes 1 or 0 here, while the update path
          // converts first and then escapes.
          value = escapeCharactersForInsertQry(value);
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
            value = value == Boolean.TRUE ? 1 : 0;
          }
          insertQuery.addColumn(nviewComp.getColumnName(), value);
        }
      }
    }
  }

  /**
   * Requires nviewComp to be a DelugeFormComponentBean.
   */
  public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
    return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
  }

  @Override
  public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity,  List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities){
    RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp("" + getSystemProperties().getAdminZuID(), refNView.getAppID());
    for(String tableName: relatedEntities.keySet()) {
      RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
      runTimeApp.addForm(runTimeForm);
    }
    CreatorDelugeDataSource creatorDelugeDataSource = new CreatorDelugeDataSource(runTimeApp, getDelugeFileSource());
    CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, getSystemProperties(), creatorDelugeDataSource);
    Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
    // A null resultant means no formula needed recalculating. The entity and query are left as
    // they are.
    if (resultant != null) {
      Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
      // The entity is merged first so it holds every recalculated value, even those not written to
      // the query.
      entity.mergeEntity(newEntity);
      // Only formulas the run marked as updated are written back.
      for (Long compID : resultant.getUpdatedFormulaComps()) {
        NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
        String columnName = nviewComp.getColumnName();
        if(newEntity.hasColumn(columnName)) {
          Object value = newEntity.getValue(columnName);
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
            value = value == Boolean.TRUE ? 1 : 0;
          }
          updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
        }
      }
    }
  }

  /**
   * Any lookup failure is treated as not a portal user.
   */
  public boolean isPortal(Long zuid) {
    try {
      return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
    } catch (Exception e1) {
      logger.log(Level.SEVERE, "portal check error");
      return false;
    }
  }

  /**
   * Resolves an org or portal function name to its value. Names that share a case return the same
   * result, and isPortal is only passed to the login-user and profile lookups.
   */
  public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant) throws Exception {
    String returnVal = null;
    try {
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
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting list of org profiles.");
            throw e;
          }
        case "THISAPP.PORTAL.PROFILES":
          try {
            return OrgUtil.getPortalProfiles(appId);
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting list of portal profiles.");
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
        // The user is recorded in the resultant only after removal succeeds. The entry is keyed by
        // function name and then by app link name. Removing the same email twice lists it twice.
        case "THISAPP.PERMISSIONS.DELETEUSER": {
          Map<String, Object> returnMap = new HashMap<>();
          returnMap.put("emailId", argValue);
          try {
            OrgUtil.removeUser(appLinkName, argValue);
          } catch (Exception ex) {
            logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
            throw ex;
          }
          HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
          if(!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
            HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
            functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
          }
          HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
          // put is needed because a list made by getOrDefault is not yet stored in the map.
          List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
          emlList.add(argValue);
          emailDetails.put(appLinkName, emlList);
          return returnMap;
        }
        case "THISAPP.PORTAL.DELETEUSER": {
          Map<String, Object> returnMap = new HashMap<>();
          returnMap.put("emailId", argValue);
          try {
            OrgUtil.removePortalUser(appLinkName, argValue);
          } catch (Exception ex) {
            logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
            throw ex;
          }
          HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
          if(!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
            HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
            functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
          }
          HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
          List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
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
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting profile for the given user name.");
            throw e;
          }
        case "THISAPP.LOCALIZATION.LANGUAGE":
          return getSystemProperties().getLanguage();
        // Unknown function names fall through and return null, as do the USERS and USEREMAILIDS
        // names under THISAPP.
        default:
          break;
      }
    } catch (Exception e) {
      throw e;
    }
    return returnVal;
  }

  public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
    try {
      if (isPortal) {
        OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
      } else {
        OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
      }
    } catch (Exception ex) {
      logger.log(Level.INFO, "Error while assigning/updating user in profile.::::" + isPortal);
      throw ex;
    }
  }

  /**
   * Status changes happen only on the platform. Elsewhere nothing is changed and "failed" is
   * returned.
   */
  public String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
    if(AuthUtil.isPlatform()){
      Long spaceID = AppCreatorUtil.getZohoSpaceId();
      try
      {
        // true maps to "Active" and false to "InActive".
        ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
        return "success";
      }
      catch(Exception ex)
      {
        logger.log(Level.INFO, "Error while changing the user status.::::", ex);
        throw ex;
      }
    }
    return "failed";
  }

  @Override
  public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity) {
    return updatePKColumnHandling(refNView,insQry,false,entity);
  }

  @Override
  public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, boolean isALTQuery, Entity entity){
    Row r = new Row(refNView.getTableName());
    try {
      // This one call fills the primary key, RECORD_LINK_ID and the auto-number columns of the
      // row. A failure is only logged, and the row is still read below.
      DataAccess.generateValues(r);
    } catch (Exception ex) {
      logger.log(Level.INFO, "Not able to generate PK" + ex.getMessage());
    }
    Long pk = (Long) r.get(refNView.getPk());
    insQry.addColumn(refNView.getPk(), pk);
    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk(), pk));
    entity.setPK(pk);
    // ALT queries get only the primary key. RECORD_LINK_ID and the auto-number columns are added
    // only for the main table insert.
    if (!isALTQuery) {
      Long id = (Long) r.get("RECORD_LINK_ID");
      insQry.addColumn("RECORD_LINK_ID", id);
      // The query uses the literal RECORD_LINK_ID column, but the entity stores the same id under
      // the form's based-ID column name.
      entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getBasedIDColumn(), id));
      // This cast requires refNView to be a DelugeFormBean whenever the query is not ALT.
      DelugeFormBean nview = (DelugeFormBean) refNView;
      HashMap<String, FormComponentBean> nviewComps = nview.getAutoNumberComps();
      Iterator<String> compNames = nviewComps.keySet().iterator();
      while (compNames.hasNext()) {
        String compName = compNames.next();
        FormComponentBean nviewComp = nviewComps.get(compName);
        insQry.addColumn(nviewComp.getColumnName(), r.get(nviewComp.getColumnName()));
        if(entity != null) {
          entity.addColumn(Util.convertToColumnValObj(nview.getTableName(), nviewComp.getColumnName(), r.get(nviewComp.getColumnName())));
        }
      }
    }
    // Returns the same key that was added to the query and the entity.
    return (Long) r.get(refNView.getPk());
  }

  public void executeCustomStatement(CustomStatement statement) {

  }

  public List<Long> getUsedCompsInFormula(NView refNview, Long formCompID) {
    return DelugeUtil.getUsedCompIDInFormula(formCompID);
  }

  @Override
  public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
    try {
      if(val != null) {
        // list values are matched as a set, single values by equality
        int operator = val instanceof List ? 8 : 0;
        // A list is passed to the criteria as an array so it matches as a set.
        val = val instanceof List ? ((List)val).toArray() : val;
        // Deletes existing relation rows that point at the given record or records, so each one
        // stays linked at most once. A null value deletes nothing.
        PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), val, operator));
      }
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
      throw e;
    }
  }

  @Override
  public void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
    // Link ids are read before their dependents are removed, because both the blueprint jobs and
    // the posts are found by them.
    List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
    ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
    // Blueprint jobs are dropped only for a known form that has blueprints. Conversation posts are
    // always deleted.
    if(form!= null && form.getFormBlueprintDetails().getBlueprints().hasNext())
    {
      BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
      bpOperation.dropJobs(recLinkIdList);
    }
    ConversationManager.deletePostsForRecords(formID, recLinkIdList);
  }

  public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity)
  {
    Criteria c;
    // An inline subform deletes its own records by their keys. Any other subform deletes the
    // relation rows that point at the main record.
    if(subFormComponent.isInlineSubForm())
    {
      Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
      // The value holds a single Long for one row and a List for several, so one key is wrapped to
      // match.
      if(pks instanceof Long)
      {
        List pk = new ArrayList();
        pk.add(pks);
        pks = pk;
      }
      Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
      c = new Criteria(column, (((List) pks).toArray()), 8);
      // The count logged is the number of keys requested, and it is logged before the delete runs.
      logger.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), ((List) pks).size()});
    }
    else
    {
      Column column = new Column(subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
      c = new Criteria(column, mainEntity.getPK(), 0);
    }
    try {
      // Delete failures are logged and not rethrown, so the caller carries on.
      PopulationUtil.getPersistence().delete(c);
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "error in deleting subform row");
    }
  }

  @Override
  public void removeInlineSubFormEntries(NViewComponent subFormComponent ,EntitySet mainEntitySet)
  {
    // Collects subform keys from every entity. Entities without the column, or with a value that
    // is neither Long nor List, add nothing.
    Iterator<Entity> entities = mainEntitySet.getEntities();
    List pk = new ArrayList();
    while(entities.hasNext()) {
      Entity entity = entities.next();
      if(entity.hasColumn(subFormComponent.getRelTableName())) {
        Object pks = entity.getValue(subFormComponent.getRelTableName());
        if (pks instanceof Long) {
          pk.add(pks);
        } else if (pks instanceof List) {
          pk.addAll((List) pks);
        }
      }
    }
    Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
    Criteria c = new Criteria(column, (pk.toArray()), 8);
    try {
      PopulationUtil.getPersistence().delete(c);
      // Logged only after the delete succeeds. The count is the number of keys, not rows actually
      // removed.
      logger.log(Level.SEVERE, "Inline subform Row deleted:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), pk.size()});
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "error in deleting subform row");
    }
  }

}
