package com.zoho.creator.environment.metaobject;

import com.adventnet.appcreator.util.ADLMFormUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.environment.AppsDictionary;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

/**
 * Holds the app dependency graph as consumer app id -> set of source app ids. Every other view
 * (transposed map, link names, isolated sets, cycles) is derived from it on first use and cached.
 * Later calls therefore never reflect changes to the underlying data.
 */
public abstract class DependentAppsMeta {

  private static final Logger LOGGER = Logger.getLogger(DependentAppsMeta.class.getName());

  private Set<Long> allDependentAndSourceApps = null;

  final Collection<Long> toBeIncludedAppIds;
  Map<Long, Set<Long>> consumer_Vs_sourceAppIDsMap = null;
  Map<String, Set<String>> consumer_Vs_sourceAppLinkNamesMap = null;
  Map<Long, Set<Long>> source_Vs_consumerAppIDsMap = null;
  Map<String, Set<String>> source_Vs_consumerAppLinkNamesMap = null;
  AppsDictionary appLinkNamesDictionary = null;
  private AppDependencyOrder appDependencyOrder = null;

  private Set<Long> directlyCyclicAppIds = null;
  private Set<Long> indirectlyCyclicAppIds = null;

  static final String DIRECTLY_CYCLIC_APPS = "directlyCyclicApps";
  static final String INDIRECTLY_CYCLIC_APPS = "indirectlyCyclicApps";
  static final String ISOLATED_SETS = "isolatedSets";
  static final String APP_LISTING_DATA = "appListingData";

  /**
   * A null include list means no include filter is applied: every app except the excluded ones is
   * kept.
   */
  public DependentAppsMeta() throws MissingMetaObjectException {
    this((Collection<Long>) null);
  }

  public DependentAppsMeta(Collection<Long> toBeIncludedAppIds) throws MissingMetaObjectException {
    long start = System.currentTimeMillis();
    this.toBeIncludedAppIds = toBeIncludedAppIds;
    fetchAllQueries();
    long time_taken_in_ms = System.currentTimeMillis() - start;
    LOGGER.log(Level.SEVERE, "ADLM INFO :: DependentAppsMeta - Time taken = {0} = {1} ms",
                            new Object[] { ADLMLogUtil.getTimeInWords(time_taken_in_ms), time_taken_in_ms });
  }

  /**
   * With no include list, filtering here only drops excluded apps. The sets inside the given map
   * are trimmed in place.
   */
  public DependentAppsMeta(Map<Long, Set<Long>> consumer_Vs_sourceAppIDsMap) throws Exception {
    this.consumer_Vs_sourceAppIDsMap = consumer_Vs_sourceAppIDsMap;
    this.toBeIncludedAppIds = null;
    this.consumer_Vs_sourceAppIDsMap = filterAppsMap(consumer_Vs_sourceAppIDsMap);
  }

  /**
   * This method returns the set of applications(source applications) referred by the given application id.
   * @param appId
   * @return
   */
  public Set<Long> getSourceApps(Long appId) {
    // The result is null when the app consumes no other app. Otherwise it is a read-only set.
    return consumer_Vs_sourceAppIDsMap.get(appId);
  }

  /**
   * This method returns the set of applications(consumer applications) which is referring the given application id.
   * @param appId
   * @return
   */
  public Set<Long> getConsumerApps(Long appId) {
    // This scans every entry on each call and is not cached. It returns null, not an empty set,
    // when nothing refers to the app.
    Set<Long> referredByAppIDs = new HashSet<>();
    for (Entry<Long, Set<Long>> entry : consumer_Vs_sourceAppIDsMap.entrySet()) {
      if (entry.getValue().contains(appId)) {
        referredByAppIDs.add(entry.getKey());
      }
    }
    if (referredByAppIDs.isEmpty()) {
      return null;
    }
    return referredByAppIDs;
  }

  /**
   * This method returns a Map of applications(consumer applications) and the set of applications(source applications) referred by the consumer application.
   * @return
   */
  public Map<Long, Set<Long>> getConsumerApp_Vs_SourceAppsMap() {
    return consumer_Vs_sourceAppIDsMap;
  }

  /**
   * Each dependent (consumer) application with the set of applications it depends on.
   * @return
   */
  public Map<Long, Set<Long>> getDependentAppsMap() {
    return getConsumerApp_Vs_SourceAppsMap();
  }


  /**
   * This method returns a Map of applications(consumer applications) and the set of applications(source applications) referred by the consumer application.
   * The Map contains the app link names instead of app ids.
   * @return
   * @throws DataAccessException 
   */
  public Map<String, Set<String>> getConsumerApp_Vs_SourceAppLinkNamesMap() throws DataAccessException {
    if (consumer_Vs_sourceAppLinkNamesMap == null) {
      // An empty id map caches and returns an empty map without calling the dictionary.
      if (consumer_Vs_sourceAppIDsMap.isEmpty()) {
        return consumer_Vs_sourceAppLinkNamesMap = new HashMap<>();
      }
      AppsDictionary appsDictionary = getAppDictionary();
      consumer_Vs_sourceAppLinkNamesMap = new HashMap<>();
      for (Entry<Long, Set<Long>> appID_vs_sourceAppIDs : consumer_Vs_sourceAppIDsMap.entrySet()) {
        Set<String> sourceAppLinkNames = new HashSet<>();
        for (Long sourceAppID : appID_vs_sourceAppIDs.getValue()) {
          // Ids with no link name in the dictionary add null here, and those nulls are removed
          // below.
          sourceAppLinkNames.add(appsDictionary.getAppLinkName(sourceAppID));
        }
        // If two consumer ids share a link name, the later one replaces the earlier entry.
        consumer_Vs_sourceAppLinkNamesMap.put(appsDictionary.getAppLinkName(appID_vs_sourceAppIDs.getKey()),
                                              sourceAppLinkNames);
      }
      // Null link names are logged and then dropped, so the returned map never holds a null key or
      // a null element.
      if (consumer_Vs_sourceAppLinkNamesMap.containsKey(null) || consumer_Vs_sourceAppLinkNamesMap.values().stream().anyMatch(s -> s.contains(null))) {
        LOGGER.log(Level.SEVERE, "ADLM WARNING :: Null appLinkName found in consumer_Vs_sourceAppLinkNamesMap");
        LOGGER.log(Level.SEVERE, "ADLM WARNING :: consumer_Vs_sourceAppLinkNamesMap: {0}", consumer_Vs_sourceAppLinkNamesMap);
        consumer_Vs_sourceAppLinkNamesMap.remove(null);
        consumer_Vs_sourceAppLinkNamesMap.values().forEach(set -> set.remove(null));
      }
    }
    return consumer_Vs_sourceAppLinkNamesMap;
  }

  /**
   * This method returns a Map of applications(source applications) and the set of applications(consumer applications) referring to the source application.
   * @return
   */
  public Map<Long, Set<Long>> getSourceApp_Vs_ConsumerAppsMap() {
    if (source_Vs_consumerAppIDsMap == null) {
      source_Vs_consumerAppIDsMap = transposeMap(consumer_Vs_sourceAppIDsMap);
    }
    return source_Vs_consumerAppIDsMap;
  }

  /**
   * Each value becomes a key holding every key that listed it. For example, {1->{2,3}, 4->{2}}
   * gives {2->{1,4}, 3->{1}}. A key with an empty set does not appear in the result.
   */
  protected static <K, V> Map<V, Set<K>> transposeMap(Map<K, Set<V>> map) {
    Map<V, Set<K>> transposedMap = new HashMap<>();
    for (Entry<K, Set<V>> entry : map.entrySet()) {
      K key = entry.getKey();
      Set<V> values = entry.getValue();
      for (V value : values) {
        transposedMap.computeIfAbsent(value, k -> new HashSet<>())
                      .add(key);
      }
    }
    return transposedMap;
  }

  /**
   * This method returns a Map of applications(source applications) and the set of applications(consumer applications) referring to the source application.
   * @return
   * @throws DataAccessException 
   */
  public Map<String, Set<String>> getSourceApp_Vs_ConsumerAppLinkNamesMap() throws DataAccessException {
    if (source_Vs_consumerAppLinkNamesMap == null) {
      if (consumer_Vs_sourceAppIDsMap.isEmpty()) {
        return source_Vs_consumerAppLinkNamesMap = new HashMap<>();
      }
      AppsDictionary appsDictionary = getAppDictionary();
      source_Vs_consumerAppLinkNamesMap = new HashMap<>();
      for (Entry<Long, Set<Long>> appID_vs_referredInAppIDs : getSourceApp_Vs_ConsumerAppsMap().entrySet()) {
        Set<String> referredInAppLinkNames = new HashSet<>();
        for (Long referredInAppID : appID_vs_referredInAppIDs.getValue()) {
          referredInAppLinkNames.add(appsDictionary.getAppLinkName(referredInAppID));
        }
        source_Vs_consumerAppLinkNamesMap.put(appsDictionary.getAppLinkName(appID_vs_referredInAppIDs.getKey()),
                                              referredInAppLinkNames);
      }
      // As with the consumer map, null link names are logged and removed before the map is
      // returned.
      if (source_Vs_consumerAppLinkNamesMap.containsKey(null) || source_Vs_consumerAppLinkNamesMap.values().stream().anyMatch(s -> s.contains(null))) {
        LOGGER.log(Level.SEVERE, "ADLM WARNING :: Null appLinkName found in source_Vs_consumerAppLinkNamesMap");
        LOGGER.log(Level.SEVERE, "ADLM WARNING :: source_Vs_consumerAppLinkNamesMap: {0}", source_Vs_consumerAppLinkNamesMap);
        source_Vs_consumerAppLinkNamesMap.remove(null);
        source_Vs_consumerAppLinkNamesMap.values().forEach(set -> set.remove(null));
      }
    }
    return source_Vs_consumerAppLinkNamesMap;
  }

  /**
   * This method returns a set of all dependent and source applications.
   * @return
   */
  public Set<Long> getAllDependentAndSourceApps() {
    if (allDependentAndSourceApps == null) {
      allDependentAndSourceApps = getCombinedKeysAndValues(consumer_Vs_sourceAppIDsMap);
    }
    return allDependentAndSourceApps;
  }

  /**
   * This method returns a dictionary of application ids and application link names.
   * @return
   * @throws DataAccessException
   */
  abstract AppsDictionary getAppDictionary() throws DataAccessException;

  /**
   * This method returns a list of dependent isolated sets. Each set consists of list of dependent/source application ids.
   * @return
   */
  public List<List<Long>> getIsolatedSetsAppIds() {
    return getAppDependencyOrder().getIsolatedSets();
  }

  /**
   * This method returns a list of dependent isolated sets. Each set consists of list of dependent/source application link names.
   * @return
   * @throws DataAccessException
   */
  public List<List<String>> getIsolatedSetsAppLinkNames() throws DataAccessException {
    List<List<Long>> isolatedSets = getAppDependencyOrder().getIsolatedSets();
    List<List<String>> isolatedSetAppLinkNames = new ArrayList<>();
    for (List<Long> isolatedSet : isolatedSets) {
      List<String> isolatedSetAppLinkNamesList = new ArrayList<>();
      for (Long appId : isolatedSet) {
        isolatedSetAppLinkNamesList.add(getAppDictionary().getAppLinkName(appId));
      }
      isolatedSetAppLinkNames.add(isolatedSetAppLinkNamesList);
    }
    return isolatedSetAppLinkNames;
  }

  /**
   * This method returns a set of applications which are part of a dependency cycle.
   * @return
   */
  public Set<Long> getDirectlyCyclicAppIds() {
    // An empty cached set means no cycles were found, and callers get null rather than an empty
    // set. When there are no cycles, the recursive call below hits this cached empty set and so
    // returns null.
    if (directlyCyclicAppIds != null) {
      if (directlyCyclicAppIds.isEmpty()) {
        return null;
      }
      return directlyCyclicAppIds;
    }
    directlyCyclicAppIds = new HashSet<>();
    List<Cycle<Long>> cycles = getAppDependencyOrder().getCycles();
    if (cycles == null || cycles.isEmpty()) {
      return getDirectlyCyclicAppIds();
    }
    for (Cycle<Long> cycle : cycles) {
      for (Vertex<Long> vertex : cycle.getVerticesInCycle()) {
        directlyCyclicAppIds.add(vertex.getData());
      }
    }
    return directlyCyclicAppIds;
  }

  /**
   * This method returns a set of applications which are part of dependency set containing the cyclic application.
   * @return
   */
  public Set<Long> getIndirectlyCyclicAppIds() {
    // Indirectly cyclic apps share an isolated set with a cyclic app but are not in a cycle
    // themselves. For example, with isolated set [1,2,3,4] and a cycle between 1 and 2, the result
    // is {3,4}. The result is null when there is no cycle or nothing is left after the removal.
    if (indirectlyCyclicAppIds != null) {
      if (indirectlyCyclicAppIds.isEmpty()) {
        return null;
      }
      return indirectlyCyclicAppIds;
    }
    if (getDirectlyCyclicAppIds() == null) {
      return null;
    }
    indirectlyCyclicAppIds = new HashSet<>();
    for (List<Long> isolatedSet : getAppDependencyOrder().getIsolatedSets()) {
      // getDirectlyCyclicAppIds is cached, so calling it per element does not rebuild the cycle
      // set.
      if (isolatedSet.stream().anyMatch(appId -> getDirectlyCyclicAppIds().contains(appId))) {
        indirectlyCyclicAppIds.addAll(isolatedSet);
      }
    }
    indirectlyCyclicAppIds.removeAll(getDirectlyCyclicAppIds());
    // The recursive call turns an empty result into null through the cached-set check above.
    return getIndirectlyCyclicAppIds();
  }

  /**
   * This method returns a set of application link names of directly cyclic applications.
   * @return
   * @throws DataAccessException 
   */
  public Set<String> getDirectlyCyclicAppLinkNames() throws DataAccessException {
    Set<Long> cyclicAppIds = getDirectlyCyclicAppIds();
    if (cyclicAppIds == null) {
      return null;
    }
    Set<String> cyclicAppLinkNames = new HashSet<>();
    for (Long appId : cyclicAppIds) {
      cyclicAppLinkNames.add(getAppDictionary().getAppLinkName(appId));
    }
    return cyclicAppLinkNames;
  }

  /**
   * This method returns a set of application link names of indirectly cyclic applications.
   * @return
   * @throws DataAccessException 
   */
  public Set<String> getIndirectlyCyclicAppLinkNames() throws DataAccessException {
    Set<Long> cyclicAppIds = getIndirectlyCyclicAppIds();
    if (cyclicAppIds == null) {
      return null;
    }
    Set<String> cyclicAppLinkNames = new HashSet<>();
    for (Long appId : cyclicAppIds) {
      cyclicAppLinkNames.add(getAppDictionary().getAppLinkName(appId));
    }
    return cyclicAppLinkNames;
  }

  /**
   * This method returns a set of application ids which are associated with the given application id.
   * The application which are part of the same dependency set of the application in context are termed as associated applications.
   * @param appId
   * @return
   */
  public Set<Long> getAssociatedApps(Long appId) {
    Set<Long> associatedApps = new HashSet<>();
    List<List<Long>> isolatedSets = getAppDependencyOrder().getIsolatedSets();
    // Only the first isolated set holding the app is used. An app in no set gets an empty set.
    for (List<Long> isolatedSet : isolatedSets) {
      if (isolatedSet.contains(appId)) {
        associatedApps.addAll(isolatedSet);
        break;
      }
    }
    return associatedApps;
  }

  /**
   * This method returns a set of application link names which are associated with the given application link name.
   * The application which are part of the same dependency set of the application in context are termed as associated applications.
   * @param appLinkName
   * @return
   * @throws DataAccessException 
   */
  public Set<String> getAssociatedApps(String appLinkName) throws DataAccessException {
    Set<String> associatedApps = new HashSet<>();
    List<List<Long>> isolatedSets = getAppDependencyOrder().getIsolatedSets();
    // The id is resolved once and then matched against each isolated set. Only the first matching
    // set is converted to link names.
    Long givenAppId = getAppDictionary().getAppId(appLinkName);
    for (List<Long> isolatedSet : isolatedSets) {
      if (!isolatedSet.contains(givenAppId)) {
        continue;
      }
      for (Long appId : isolatedSet) {
        associatedApps.add(getAppDictionary().getAppLinkName(appId));
      }
      break;
    }
    return associatedApps;
  }

  /**
   * The order is built once from all apps in the map, and this instance is handed to it.
   */
  private AppDependencyOrder getAppDependencyOrder() {
    if (appDependencyOrder == null) {
      appDependencyOrder = new AppDependencyOrder(getAllDependentAndSourceApps(), this);
    }
    return appDependencyOrder;
  }

  void fetchAllQueries() throws MissingMetaObjectException {
    try {
      if (consumer_Vs_sourceAppIDsMap == null) {
        synchronized (this) {
          // The map is checked again inside the lock, so only one thread builds it and later
          // callers reuse it.
          if (consumer_Vs_sourceAppIDsMap == null) {
            Map<Long, Set<Long>> dependentAppIDsMap = new HashMap<>();
            Map<Long, Long> criteriaIDMap = new HashMap<>();
            WorkflowReferenceUtil.get_View_Function_Deps(dependentAppIDsMap); // view dep
            WorkflowReferenceUtil.get_Workflow_Function_Deps(dependentAppIDsMap); // wf dep

            WorkflowReferenceUtil.getDepAppRefForWorkflowCriteria(criteriaIDMap); // wf criteria
            ReportBuilderUtil.getDepAppRefForReportsCriteria(criteriaIDMap); // reports criteria

            WorkflowReferenceUtil.get_Function_Function_Deps(dependentAppIDsMap); // function to function dep

            // The page/form id to app id map must be built before the form and page dependency
            // steps that receive it.
            Map<Long, Long> pageidvsappid = populate_Page_Comp_Id_Vs_App_Id(); 
            ADLMFormUtil.fillFormAppDependency(dependentAppIDsMap, criteriaIDMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageEmbedDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageWidgetEmbedDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageFormCompDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageWidgetFormCompDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageFunctionDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageHtmlSnippetFunctionsDeps(dependentAppIDsMap, pageidvsappid);
            PagesADLMDependencyUtil.getPageCriteriaFunctionDeps(criteriaIDMap, pageidvsappid);
            PagesADLMDependencyUtil.getPagePanelPresetsDeps(dependentAppIDsMap, pageidvsappid, criteriaIDMap);
            PagesADLMDependencyUtil.getPageWidgetAppDeps(dependentAppIDsMap, pageidvsappid);
            // This call runs after every earlier step that takes criteriaIDMap, so it sees
            // everything they put there. Moving it earlier would leave those criteria out of the
            // dependency map.
            WorkflowReferenceUtil.getDepAppRefForCriteria(dependentAppIDsMap, criteriaIDMap);

            consumer_Vs_sourceAppIDsMap = filterAppsMap(dependentAppIDsMap);
            // This logs the map before filtering, so it can include excluded apps.
            LOGGER.log(Level.SEVERE, "Fetching Dependent Applications {0}", new Object[] { dependentAppIDsMap.toString() });
          }
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while Fetching Dependent Applications", e);
      // Every failure in the build surfaces as MissingMetaObjectException. The underlying
      // exception is only logged here, not attached.
      throw new MissingMetaObjectException("Error while Fetching Dependent Applications", DependentAppsMetaImpl.class.getName(),
                                           "Error while Fetching Dependent Applications");
    }
  }

  private Map<Long, Long> populate_Page_Comp_Id_Vs_App_Id() throws Exception {
    // Page component ids and subform form ids both end up as keys of this one map.
    Map<Long, Long> pageidvsappid = new HashMap<>();
    SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Component"));
    wfQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    wfQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
    // System page components are left out, so ids of such components have no app id here.
    wfQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
      while (dataSet.next()) {
        Long pageCompID = (Long) dataSet.getValue(1);
        // The last column is APPLICATION_ID, which is column 2 for this two-column query.
        Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        pageidvsappid.put(pageCompID, baseAppId);
      }
    }
    catch (Exception e) {
      throw e;
    }
    SelectQuery wfQuery1 = new SelectQueryImpl(new Table("Form_SubForm_Field"));
    wfQuery1.addSelectColumn(new Column("Form_SubForm_Field", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Select", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Component", "FORM_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Select_Option", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Component_Alias", "FORM_COMPONENT_ID"));
    wfQuery1.addSelectColumn(new Column("Form_Component_Alias", "FORM_ID"));
    wfQuery1.addSelectColumn(new Column("Form", "FORM_ID"));
    wfQuery1.addSelectColumn(new Column("Form", "CATEGORY"));
    wfQuery1.addJoin(Form_SubForm_Field.getReversedFormComponentIdJoin(2));
    wfQuery1.addJoin(Form_Multi_Select.getReversedFormComponentIdJoin(2));
    wfQuery1.addJoin(Form_Select.getReversedFormComponentIdJoin(2));
    wfQuery1.addJoin(Form_Select_Option.getFormComponentIdJoin(2));
    wfQuery1.addJoin(Form_Select_Option.getReversedRefFormComponentIdJoin(2, "Form_Select_Option", "Form_Component_Alias"));
    wfQuery1.addJoin(Form_Component.getReversedFormIdJoin(2, "Form_Component_Alias", "Form"));
    Criteria wfcri1 = ZCCriteria.get(new Column("Form", "CATEGORY"), FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory(), 0);
    wfQuery1.setCriteria(wfcri1);
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery1)) {
      while (dataSet.next()) {
        // Columns are 1-based in select order. Column 5 is Form_Component.FORM_ID and column 10 is
        // Form.FORM_ID of the inline subform. The subform id gets the same app id as its main
        // form, but only when the main form id is already a key.
        Long subForm_mainFormID = (Long) dataSet.getValue(5);
        Long subForm_RefFormID = (Long) dataSet.getValue(10);
        if (pageidvsappid.containsKey(subForm_mainFormID)) {
          Long appid = pageidvsappid.get(subForm_mainFormID);
          pageidvsappid.put(subForm_RefFormID, appid);
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
    return pageidvsappid;
  }

  /**
   * This methods filters the ids those are to be excluded or not to be included for the dependency map creation and looks into the map to remove or ignore
   * the filtered ids from the source id list
   * param: A Map structure mapping the dependent app id and its source app Ids
   * @return The filtered map structure 
   * @throws Exception 
   */
  Map<Long, Set<Long>> filterAppsMap(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
    Map<Long, Set<Long>> toRetDependentAppIDsMap = new HashMap<>();
    Collection<Long> toBeIncludedAppIds = getToBeIncludedAppIds();
    Set<Long> toBeExcludedAppIds = getToBeExcludedAppIds();
    for (Entry<Long, Set<Long>> entry : dependentAppIDsMap.entrySet()) {
      Long consumerAppID = entry.getKey();
      Set<Long> sourceAppIDs = entry.getValue();
      if (toBeExcludedAppIds.contains(consumerAppID)) { // filtering the final key
        continue;
      }
      // if to be included list is not null, then we need to selectively consider the dependent apps
      //    if the consumer app(key) is part of the included list or if the source app(value) is part of the included list
      if (toBeIncludedAppIds != null && (!toBeIncludedAppIds.contains(consumerAppID) && !CollectionUtils.containsAny(sourceAppIDs, toBeIncludedAppIds))) {
        continue;
      }
      // This changes the set held by the caller's map, not a copy.
      sourceAppIDs.removeAll(toBeExcludedAppIds); // filtering the excluded app ids from source ids
      if (sourceAppIDs.isEmpty()) { // filtering final key if it's value is nulled after filtering
        continue;
      }
      // Both the returned map and each of its source sets are read-only. Callers that need to
      // change them must copy them first.
      sourceAppIDs = Collections.unmodifiableSet(sourceAppIDs);
      toRetDependentAppIDsMap.put(consumerAppID, sourceAppIDs);
    }
    return Collections.unmodifiableMap(toRetDependentAppIDsMap);
  }

  Collection<Long> getToBeIncludedAppIds() throws DataAccessException {
    return toBeIncludedAppIds;
  }

  /**
   * Excluded apps are those with the deleted status, plus the payment tracking app when it exists.
   * The list is read from the database on each filterAppsMap call.
   */
  private Set<Long> getToBeExcludedAppIds() throws DataAccessException {
    Set<Long> excludedAppIds = new HashSet<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0));
    DataObject dataObject = DataAccess.get(selectQuery);

    dataObject.getRows("WebApplication").forEachRemaining(row -> excludedAppIds.add((Long) ((Row) row).get("APPLICATION_ID")));
    Long zcPaymentAppId = AppCreatorUtil.getAppId("ZC_PAYMENT_TRACKING_APP", false);
    if (zcPaymentAppId != null) {
      excludedAppIds.add(zcPaymentAppId);
    }
    return excludedAppIds;
  }

  /**
   * For example, {1->{2,3}, 4->{2}} gives {1,2,3,4}. The result includes apps that appear only as
   * sources.
   */
  public static Set<Long> getCombinedKeysAndValues(Map<Long, Set<Long>> consumer_Vs_sourceAppIDsMap) {
    Set<Long> allDependentAndSourceApps = new HashSet<>(consumer_Vs_sourceAppIDsMap.keySet()); // Set to store unique IDs

    for (Long appId : consumer_Vs_sourceAppIDsMap.keySet()) {
      allDependentAndSourceApps.addAll(consumer_Vs_sourceAppIDsMap.get(appId));
    }

    return allDependentAndSourceApps; // Return the set of unique IDs
  }

  /**
   * This method returns the overall consumer and source app references.
   * @return
   * @throws Exception 
   */
  public abstract JSONObject getAppReferences() throws Exception;

  /**
   * This method returns the application listing details of the applications from the given set of app ids.
   * The app icon json of each app id is added to the app listing json along with its app link name and display name
   * @param isolatedSetAppIds
   * @return
   * @throws Exception 
   */
  protected JSONObject getAppListingJson(Set<Long> isolatedSetAppIds) throws Exception {
    Map<Long, String> appDisplayNames = AppCreatorUtil.getAppDisplayNames(isolatedSetAppIds);
    Map<Long, JSONObject> appIconJson = EnvironmentUtil.getAppIcons(appDisplayNames);
    JSONObject appListingJson = new JSONObject();
    // Only apps with an entry in the icon map are listed. The output is keyed by link name, so a
    // repeated link name keeps the last app.
    for (Entry<Long, JSONObject> appId_appListingJson : appIconJson.entrySet()) {
      long appId = appId_appListingJson.getKey();
      JSONObject appJson = appId_appListingJson.getValue();
      String appLinkName = getAppDictionary().getAppLinkName(appId);
      appJson.put("applinkname", appLinkName);
      appJson.put("appname", appDisplayNames.get(appId));
      appListingJson.put(appLinkName, appJson);
    }
    return appListingJson;
  }
}
