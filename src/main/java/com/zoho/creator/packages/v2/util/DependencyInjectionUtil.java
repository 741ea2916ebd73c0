/*
 * Builds dependency links between the patches of an application being moved to its next
 * environment, and records each link in the patch's DependencyHolder and, in the CHANGESET flow,
 * also in the patch's dependent JSON keyed by production app link name. setFeatureDependency walks
 * the patches in order: deleted patches get the components that reference their published
 * component from the reference table, and the others go through fillDependency to a per-type
 * sandbox operation. setADLMDependency first runs the rename analyzer and then adds cross-patch
 * links for app menus, sections that share changed children, deleted section fields and deleted
 * profiles. addToADLMDependency is the common sink for those links. dependencyMapToJSONConversion
 * flattens a holder's map into the same JSON form that addToDependency writes.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.Operation;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SectionOperation;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own besides the logger; every result is written into the Patch objects and
 * holders passed in.
 */
public class DependencyInjectionUtil {

  private static Logger logger = Logger.getLogger(DependencyInjectionUtil.class.getName());

  /**
   * Fills dependencies for each patch in list order and logs the time each patch takes. In the
   * CHANGESET flow, patchData must already hold an object under each patch's "type#id" key, or
   * getJSONObject throws and stops the loop.
   */
  public static void setFeatureDependency(
      Long devAppID,
      List<Patch> patches,
      JSONArray modifiedApps,
      PackageConstants.DependencyFillFlow depFillFlow,
      JSONObject patchData,
      ADLMMetaHolder metaHolder)
      throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    // Fetched once and reused for the published-entity lookup of every deleted patch.
    ZCPublishedComponent zcPub = metaHolder.getPublishedComponentMeta(devAppID);
    // Computed once from the dev app's link name and set on the input for every non-deleted patch.
    String appName =
        EnvironmentUtil.getProductionAppLinkName(
            mmb.getApplication(devAppID).getApplicationLinkName());
    ZCApplication stageAPP = mmb.getApplication(EnvironmentUtil.getNextEnvironmentApp(devAppID));
    // One input object serves all patches: the app, patch list, flow and target app are set once
    // here, and only the patch and link name are overwritten on each iteration.
    FillDependencyInputObject fillDepInput = new FillDependencyInputObject();
    fillDepInput.setAppId(devAppID);
    fillDepInput.setComponentPatchList(patches);
    fillDepInput.setDependencyFillFlow(depFillFlow);
    fillDepInput.setTargetApp(stageAPP);
    SandboxOperations sandboxOperations = new SandboxOperations();
    for (Patch patch : patches) {
      long startingMillis = System.currentTimeMillis();
      // For component type 5 and id 42 the key is "5#42", which must match the key used in
      // patchData.
      String patchKey = patch.getComponentType() + "#" + patch.getComponentId();
      if (patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) { // only deletion dependency is filled here
        // Deleted patches get a holder built from only the app and component id, unlike the
        // four-argument form used in fillDependency.
        DependencyHolder dependencyHolderObj =
            DependencyHolder.getInstance(devAppID, patch.getComponentId());
        dependencyHolderObj.modifiedApps = modifiedApps;
        dependencyHolderObj.depFillFlow = depFillFlow;
        try {
          Published_Component pub =
              zcPub.getPublishedComponentEntity(patch.getComponentId(), patch.getComponentType());
          // Selects the Published_Component rows joined to reference rows on
          // PUBLISHED_COMPONENT_ID, filtered by REF_PUBLISHED_COMPONENT_ID against this patch's
          // published id, so each result is a component that refers to the deleted one.
          SelectQuery query = new SelectQueryImpl(new Table("Published_Component_Reference"));
          query.addSelectColumn(
              new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
          query.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
          query.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
          query.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));
          query.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
          Criteria crit =
              ZCCriteria.get(
                  Column.getColumn(
                      "Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"),
                  pub.getPublishedComponentId(),
                  0);
          query.setCriteria(crit);
          query.addJoin(
              new Join(
                  "Published_Component_Reference",
                  "Published_Component",
                  new String[] {"PUBLISHED_COMPONENT_ID"},
                  new String[] {"PUBLISHED_COMPONENT_ID"},
                  2));
          DataObject dob = DataAccess.get(query);
          // Only the Published_Component side of the result is read; each row gives the referring
          // component's app, type and id.
          Iterator<Row> published_comp_ref = dob.getRows("Published_Component");
          while (published_comp_ref.hasNext()) {
            Row published_comp_ref_row = published_comp_ref.next();
            Long compid = (Long) published_comp_ref_row.get("COMPONENT_ID");
            Integer compType = (Integer) published_comp_ref_row.get("COMPONENT_TYPE");
            Long appID = (Long) published_comp_ref_row.get("APPLICATION_ID");
            CreatorComponentType ptype = CreatorComponentType.fromValue(compType);
            dependencyHolderObj.addDeletionDependencyComponent(appID, ptype, compid);
          }
        } catch (Exception e) {
          logger.log(
              Level.SEVERE,
              "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}",
              new Object[] {patch.getCreatorComponentType(), patch.getComponentId()});
          logger.log(Level.SEVERE, e.getMessage());
        }
        // Set after the try block so a deleted patch always carries a holder, even an empty one.
        patch.setDependencyHolder(dependencyHolderObj);
      } else {
        fillDepInput.setProductionAppLinkName(appName);
        fillDepInput.setPatch(patch);
        fillDependency(fillDepInput, modifiedApps, metaHolder, sandboxOperations);
      }

      // In CHANGESET the holder's map is appended to the patch's dependent JSON, and that JSON is
      // then copied into patchData for this patch.
      if (depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET)) {
        dependencyMapToJSONConversion(patch);
        patchData.getJSONObject(patchKey).put("dependents", patch.getDependentJSON());
      }
      logger.log(
          Level.INFO,
          "Fill Dependency Time Taken {0} for Component:::{1}",
          new Object[] {System.currentTimeMillis() - startingMillis, patch.getPatchKey()});
    }
  }

  /**
   * Runs the rename analyzer, then four passes of cross-patch links: app menus, sections, deleted
   * section fields and deleted profiles. Every pass writes through addToADLMDependency, so each
   * host patch must already carry a DependencyHolder.
   */
  public static void setADLMDependency(
      Long devAppID,
      List<Patch> patches,
      JSONArray modifiedApps,
      DependencyFillFlow depFillFlow,
      HashMap<CreatorComponentType, List<Patch>> componentWisePatches,
      HashMap<CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap,
      HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>>
          targetAppCompLinkNamesForSameParentGroup,
      HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames,
      ZCPublishedComponent zcPub,
      ZCDeletedComponentTracking zcDeletedCompTracking)
      throws Exception {
    long startingMillis = System.currentTimeMillis();
    logger.log(
        Level.INFO,
        "ADLM Fill Dependency Starts here:::{0}",
        new Object[] {startingMillis});

    // The analyzer's maps and operation are assigned before execute; the operation is the
    // changeset variant only for the CHANGESET flow, otherwise the validation variant.
    RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
    renameAnalyzer.renamePatchesMap = renamePatchesMap;
    renameAnalyzer.targetAppCompLinkNames = targetAppCompLinkNames;
    renameAnalyzer.targetAppCompLinkNames_SameParentGroup = targetAppCompLinkNamesForSameParentGroup;
    renameAnalyzer.operation =
        depFillFlow.equals(DependencyFillFlow.CHANGESET)
            ? Operation.CHANGESET_DEPENDENCY_INJECTION
            : Operation.VALIDATION_DEPENDENCY_INJECTION;
    renameAnalyzer.execute();

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

    // Either list is null when no patch of that type is present, and the passes below skip it.
    List<Patch> sectionPatchList = componentWisePatches.get(CreatorComponentType.SECTION);
    List<Patch> sectionFieldsPatchList = componentWisePatches.get(CreatorComponentType.FORMFIELD);

    ZCApplication devApp = mmb.getApplication(devAppID);
    String productionAppLinkName =
        EnvironmentUtil.getProductionAppLinkName(devApp.getApplicationLinkName());
    // Entered only when at least one of the three app menu types maps to a non-null patch list.
    if ((componentWisePatches.containsKey(CreatorComponentType.APPMENUWEB)
            && componentWisePatches.get(CreatorComponentType.APPMENUWEB) != null)
        || (componentWisePatches.containsKey(CreatorComponentType.APPMENUMOBILE)
            && componentWisePatches.get(CreatorComponentType.APPMENUMOBILE) != null)
        || (componentWisePatches.containsKey(CreatorComponentType.APPMENUTABLET)
            && componentWisePatches.get(CreatorComponentType.APPMENUTABLET) != null)) {
      List<CreatorComponentType> appMenuCCTypes =
          Arrays.asList(
              CreatorComponentType.APPMENUWEB,
              CreatorComponentType.APPMENUMOBILE,
              CreatorComponentType.APPMENUTABLET);
      List<CreatorComponentType> appMenuDependentCompTypes =
          Arrays.asList(
              CreatorComponentType.FORM,
              CreatorComponentType.PAGE,
              CreatorComponentType.VIEW,
              CreatorComponentType.REPORT);
      // Gathers all form, page, view and report patches into one map keyed by patch key, so the
      // visible-space keys below can be looked up directly; a repeated key keeps the later patch.
      List<List<Patch>> appMenuDependentPatchList =
          componentWisePatches.entrySet().stream()
              .filter(each -> appMenuDependentCompTypes.contains(each.getKey()))
              .map(Map.Entry::getValue)
              .collect(Collectors.toList());
      List<Patch> finalAppMenuDependentPatchList =
          appMenuDependentPatchList.stream()
              .flatMap(Collection::stream)
              .collect(Collectors.toList());
      HashMap<String, Patch> appMenuDependentPatchMap = new HashMap<>();
      for (Patch dependentPatch : finalAppMenuDependentPatchList) {
        appMenuDependentPatchMap.put(dependentPatch.getPatchKey(), dependentPatch);
      }

      for (CreatorComponentType creatorComponentType : appMenuCCTypes) {
        if (componentWisePatches.containsKey(creatorComponentType)) {
          // Only the first patch of each app menu type is used as the host.
          Patch hostPatch = componentWisePatches.get(creatorComponentType).get(0);
          // Keys of the page components in visible spaces for the device type that matches this
          // menu type; an empty result adds nothing.
          List<String> dependentPatchKeysByType =
              AppMenuCommonUtil.getPageComponentsInVisibleSpaces(
                  devAppID, PackageConstants.getDeviceTypeForAppMenuType(creatorComponentType));
          if (dependentPatchKeysByType.size() > 0) {
            fillAppMenuTypeWiseDependency(
                hostPatch,
                appMenuDependentPatchMap,
                dependentPatchKeysByType,
                productionAppLinkName,
                depFillFlow);
          }
        }
      }
    }

    // Fewer than two sections leaves no pair to compare.
    if (sectionPatchList != null && sectionPatchList.size() >= 2) {
      // Maps each section to the child link names its change touches: all dev children if ADDED,
      // the symmetric difference of dev and published children if MODIFIED, and the published
      // children otherwise. For dev {a,b,c} and published {b,c,d} a modified section maps to
      // {a,d}.
      HashMap<Patch, Set<String>> sectionPatch_Vs_addedOrRemovedComps = new HashMap<>();
      for (Patch sectionPatch : sectionPatchList) {
        if (sectionPatch.getStatus().equals(PatchStatus.ADDED)) {
          Set<String> devSectionCompLinkNames =
              getSectionChildCompLinkNames(devApp,sectionPatch.getLinkName());
          sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, devSectionCompLinkNames);
        } else if (sectionPatch.getStatus().equals(PatchStatus.MODIFIED)) {
          Set<String> devSectionCompLinkNames =
              getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
          Set<String> stageSectionCompLinkNames =
              getSectionChildCompLinkNames(zcPub, sectionPatch);

          sectionPatch_Vs_addedOrRemovedComps.put(
              sectionPatch, new HashSet<>(CollectionUtils.disjunction(devSectionCompLinkNames, stageSectionCompLinkNames)));
        } else {
          Set<String> stageSectionCompLinkNames =
              getSectionChildCompLinkNames(zcPub, sectionPatch);
          sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, stageSectionCompLinkNames);
        }
      }

      // nextIndex is always one past the outer patch's position, so each unordered pair is
      // compared once; with three sections the pairs are (0,1), (0,2) and (1,2).
      int nextIndex = 1;
      for (Patch sectionPatch : sectionPatchList) {
        for (int i = nextIndex; i < sectionPatchList.size(); i++) {
          // A shared entry means both sections touched the same child, for example one that was
          // removed from one section and added to another; the link is then added in both
          // directions.
          int commonComponents =
              CollectionUtils.intersection(
                      sectionPatch_Vs_addedOrRemovedComps.get(sectionPatch),
                      sectionPatch_Vs_addedOrRemovedComps.get(sectionPatchList.get(i)))
                  .size();
          if (commonComponents > 0) {
            Patch sectionPatch2 = sectionPatchList.get(i);
            addToADLMDependency(
                sectionPatch,
                sectionPatch2.getComponentType(),
                sectionPatch2.getComponentId(),
                productionAppLinkName,
                depFillFlow);
            addToADLMDependency(
                sectionPatch2,
                sectionPatch.getComponentType(),
                sectionPatch.getComponentId(),
                productionAppLinkName,
                depFillFlow);
          }
        }
        nextIndex++;
      }
    }

    // FormField -> Reorder
    if (sectionFieldsPatchList != null) {
      for (Patch patch : sectionFieldsPatchList) {
        // Every patch in the FORMFIELD list must be a FormFieldPatch, or this cast throws
        // ClassCastException.
        FormFieldPatch ffPatch = (FormFieldPatch) patch;
        if (patch.isDeletedPatch() && ffPatch.isSectionField()) {
          Long parentFormID = ffPatch.getImmediateParentComponentId();
          // Skipped when the parent form itself is tracked as deleted.
          if (!zcDeletedCompTracking.isComponentDeleted(
              parentFormID, CreatorComponentType.FORM.getIntValue())) { // if parent form not deleted
            ZCForm form = patch.getZCApplication().getForm(ffPatch.getImmediateParentComponentId());
            // Walks the published deletion dependencies of the deleted field, looking for a
            // sibling field that still exists.
            Iterator<Published_Component> dependency =
                zcPub.getDeletionDepedencyFromComponentIdAndType(
                    patch.getComponentId(), patch.getComponentType());
            while (dependency.hasNext()) {
              Published_Component dep = dependency.next();

              if (dep.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue()) {
                // The sibling counts only if it is not tracked as deleted and the dev form still
                // returns it.
                if (!zcDeletedCompTracking.isComponentDeleted(
                        dep.getComponentId(), dep.getComponentType())
                    && form.getFormField(dep.getComponentId()) != null) {
                  // The parent form's id is passed as the FORMFIELDORDER component id, so the
                  // deleted field depends on that form's field order.
                  addToADLMDependency(
                          patch,
                          CreatorComponentType.FORMFIELDORDER.getIntValue(),
                          ffPatch.getImmediateParentComponentId(), // Reorder ComponentID
                          productionAppLinkName,
                          depFillFlow);
                  // Stops at the first surviving sibling, so each deleted field adds the
                  // field-order dependency at most once.
                  break;
                }
              }
            }
          }
        }
      }
    }

    // For each deleted profile patch, looks up the id that its deletion transfer is tracked to. If
    // that id is not published under the same profile type, the patch depends on it. BiConsumer
    // cannot throw checked exceptions, so failures are logged and rethrown wrapped in
    // RuntimeException, which ends the whole method.
    BiConsumer<List<Patch>, CreatorComponentType> fillProfileDependency = (patchList, creatorComponentType) -> {
      if (patchList != null) {
        for(Patch profilePatch : patchList) {
          if (profilePatch.getStatus().equals(PatchStatus.DELETED)) {
            try {
              Long deletedTransferCompID = profilePatch.getDeletedComponentMeta().getDeletedTransferTrackingID(profilePatch.getComponentId(), profilePatch.getComponentType());
              if(!profilePatch.getZCPublishedComponentMeta().isComponentPublished(deletedTransferCompID,
                      creatorComponentType.getIntValue())){
                addToADLMDependency(
                        profilePatch,
                         creatorComponentType.getIntValue(),
                        deletedTransferCompID,
                        productionAppLinkName,
                        depFillFlow);
              }
            } catch (Exception e) {
              logger.log(Level.SEVERE, e.toString());
              throw new RuntimeException(e);
            }
          }
        }
      }
    };

    // Applied to user profiles and then portal profiles; a null list for either type is skipped
    // inside the lambda.
    fillProfileDependency.accept(componentWisePatches.get(CreatorComponentType.USER_PROFILE), CreatorComponentType.USER_PROFILE);
    fillProfileDependency.accept(componentWisePatches.get(CreatorComponentType.PORTAL_PROFILE), CreatorComponentType.PORTAL_PROFILE);

    logger.log(
        Level.INFO,
        "ADLM Fill Dependency Time Taken:::{0}",
        new Object[] {System.currentTimeMillis() - startingMillis});
  }

  /**
   * Appends "type#id" to the array stored under the given link name in the host's dependent JSON,
   * and creates the array on first use. For an empty JSON, a call with type 7, id 10 and link name
   * "p" gives {"p":["7#10"]}. The same key is not filtered out, so a second identical call gives
   * ["7#10","7#10"].
   */
  public static void addToDependency(
      Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName) throws Exception {
    JSONArray depList = new JSONArray();
    String key = depCompType + "#" + depCompId;
    if (hostPatch.getDependentJSON().has(depAppProdLinkName)) {
      depList = (JSONArray) hostPatch.getDependentJSON().get(depAppProdLinkName);
    }
    depList.put(key);
    // Written back each time so a newly created array is stored; an array that already exists is
    // put back in place.
    hostPatch.getDependentJSON().put(depAppProdLinkName, depList);
  }

  /**
   * Always registers the dependent component in the host's holder as unreflective, under the host
   * patch's own application id, and mirrors it into the JSON only in the CHANGESET flow. The host
   * patch's holder must already be set, or the first call throws.
   */
  public static void addToADLMDependency(
      Patch hostPatch,
      int depCompType,
      Long depCompId,
      String depAppProdLinkName,
      PackageConstants.DependencyFillFlow depFillFlow)
      throws Exception {
    hostPatch
        .getDependencyHolder()
        .addUnReflectiveComponent(
            hostPatch.getZCApplication().getApplicationId(),
            PackageConstants.CreatorComponentType.fromValue(depCompType),
            depCompId);
    if (depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET)) {
      addToDependency(hostPatch, depCompType, depCompId, depAppProdLinkName);
    }

    logger.log(
        Level.INFO,
        "addToADLMDependency method::HostPatch{0}::DependentComponent::{1}::",
        new Object[] {
          hostPatch.getComponentType() + "#" + hostPatch.getComponentId(),
          depCompType + "#" + depCompId
        });
  }

  /**
   * Dev-side children of a section: reads the web section entity by link name and collects each
   * child's "comp_link_name". String.valueOf turns a missing value into the text "null".
   */
  private static Set<String> getSectionChildCompLinkNames(ZCApplication zcApp, String linkName)
      throws DataAccessException {
    Application_Section stageSection = zcApp.getApplicationSectionWebEntity(linkName);
    List<Map<String, Object>> secCompArray =
        SectionOperation.getCompArray(zcApp, stageSection);
    Set<String> sectionCompLinkNames = new HashSet<>();
    secCompArray.forEach(
        secComp -> sectionCompLinkNames.add(String.valueOf(secComp.get("comp_link_name"))));
    return sectionCompLinkNames;
  }

  /**
   * Published-side children of a section, taken from its published deletion dependencies and
   * collected by link name so they can be compared with the dev-side set.
   */
  private static Set<String> getSectionChildCompLinkNames(
      ZCPublishedComponent zcPubComp, Patch sectionPatch) throws Exception {
    Iterator<Published_Component> childComps =
        zcPubComp.getDeletionDepedencyFromComponentIdAndType(sectionPatch.getComponentId(), sectionPatch.getComponentType());
    Set<String> sectionCompLinkNames = new HashSet<>();
    childComps.forEachRemaining(published_component -> sectionCompLinkNames.add(published_component.getLinkName()));
    return sectionCompLinkNames;
  }

  /**
   * Adds a dependency from the menu host to each visible component that has a patch in the map and
   * is added, deleted or renamed. A patch that is only modified without a link name change adds
   * nothing.
   */
  private static void fillAppMenuTypeWiseDependency(
      Patch appMenuHostPatch,
      HashMap<String, Patch> appMenuDependentsMap,
      List<String> dependenctPatchKeysForType,
      String productionAppLinkName,
      PackageConstants.DependencyFillFlow depFillFlow)
      throws Exception {
    for (String appMenuWebDependentPatchKey : dependenctPatchKeysForType) {
      if (appMenuDependentsMap.containsKey(appMenuWebDependentPatchKey)) {
        Patch appMenuDependentPatch = appMenuDependentsMap.get(appMenuWebDependentPatchKey);
        if (appMenuDependentPatch.getStatus().equals(PackageConstants.PatchStatus.ADDED)
            || appMenuDependentPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)
            || appMenuDependentPatch.isLinkNameChangedPatch()) {
          addToADLMDependency(
              appMenuHostPatch,
              appMenuDependentPatch.getComponentType(),
              appMenuDependentPatch.getComponentId(),
              productionAppLinkName,
              depFillFlow);
        }
      }
    }
  }

  /**
   * Builds a holder from the app id, component id, component type and that type's device type
   * value. It then copies in the modified apps, flow and meta holder and attaches it to the patch
   * before the type-specific operation runs. The time taken is logged per patch.
   */
  public static void fillDependency(
      FillDependencyInputObject fillDepInput,
      JSONArray modifiedApps,
      ADLMMetaHolder adlmMetaHolder,
      SandboxOperations sandboxOperations)
      throws Exception {
    long startingMillis = System.currentTimeMillis();
    CreatorComponentType type = fillDepInput.getPatch().getCreatorComponentType();
    DependencyHolder dependencyHolderObj =
        DependencyHolder.getInstance(
            fillDepInput.getAppId(),
            fillDepInput.getPatch().getComponentId(),
            type,
            PackageConstants.getDeviceType(type).getIntValue());
    dependencyHolderObj.modifiedApps = modifiedApps;
    dependencyHolderObj.depFillFlow = fillDepInput.getDependencyFillFlow();
    dependencyHolderObj.setADLMMetaHolder(adlmMetaHolder);
    fillDepInput.getPatch().setDependencyHolder(dependencyHolderObj);
    // The operation is chosen by the patch's component type and receives the shared input object,
    // whose current patch is the one holding the new holder.
    sandboxOperations.getOperation(type).fillDependency(fillDepInput);
    logger.log(
        Level.INFO,
        "Feature Team Fill Dependency Time Taken:::{0} for Component:::{1}",
        new Object[] {System.currentTimeMillis() - startingMillis, fillDepInput.getPatch().getPatchKey()});
  }

  /**
   * Adds every component whose published reference points at this patch's published component.
   * For app menus, only referencing components that are themselves tracked as deleted are added.
   * Failures are logged, not thrown.
   */
  public static void getAndFillDeletionDependencies(
      Patch patch, ZCPublishedComponent zcPub, DependencyHolder dependencyHolderObj) {
    try {
      Published_Component pub =
          zcPub.getPublishedComponentEntity(patch.getComponentId(), patch.getComponentType());
      SelectQuery query = new SelectQueryImpl(new Table("Published_Component_Reference"));
      query.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
      query.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
      query.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
      query.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));
      query.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
      query.setCriteria(
          ZCCriteria.get(
              Column.getColumn("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"),
              pub.getPublishedComponentId(),
              0));
      query.addJoin(
          new Join(
              "Published_Component_Reference",
              "Published_Component",
              new String[] {"PUBLISHED_COMPONENT_ID"},
              new String[] {"PUBLISHED_COMPONENT_ID"},
              2));
      DataObject dob = DataAccess.get(query);
      Iterator<Row> referringRows = dob.getRows("Published_Component");
      // Decided once per patch, before the loop, from the three app menu types.
      boolean isAppMenu =
          patch.getCreatorComponentType() == CreatorComponentType.APPMENUWEB
              || patch.getCreatorComponentType() == CreatorComponentType.APPMENUMOBILE
              || patch.getCreatorComponentType() == CreatorComponentType.APPMENUTABLET;
      while (referringRows.hasNext()) {
        Row referringRow = referringRows.next();
        Long compId = (Long) referringRow.get("COMPONENT_ID");
        Integer compType = (Integer) referringRow.get("COMPONENT_TYPE");
        Long appId = (Long) referringRow.get("APPLICATION_ID");
        // Non-menu patches take every referring row, and the short-circuit skips the tracking
        // lookup for them. Menu patches need a deleted-component-tracking lookup in each row's own
        // application.
        if (!isAppMenu
            || MetaManagerBeanImpl.getInstance()
                .getDeletedComponentTracking(appId)
                .isComponentDeleted(compId, compType)) {
          dependencyHolderObj.addDeletionDependencyComponent(
              appId, CreatorComponentType.fromValue(compType), compId);
        }
      }
    } catch (Exception e) {
      logger.log(
          Level.SEVERE,
          "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}",
          new Object[] {patch.getCreatorComponentType(), patch.getComponentId()});
      logger.log(Level.SEVERE, e.getMessage());
    }
  }

  /**
   * Flattens the holder's map of dependency kind, then app id, then component type, then ids into
   * dependent JSON entries, one per id under that app's production link name. The dependency kind
   * is dropped, so an id listed under two kinds is appended twice. Entries are appended to any
   * already in the JSON, never replacing them.
   */
  public static void dependencyMapToJSONConversion(Patch patch) throws Exception {
    for (Entry<Dependency, HashMap<Long, HashMap<CreatorComponentType, Set<Long>>>> dependentMap :
        patch.getDependencyHolder().getDependencyMap().entrySet()) {

      Map<Long, HashMap<CreatorComponentType, Set<Long>>> set = dependentMap.getValue();
      if (!set.isEmpty()) {
        for (Entry<Long, HashMap<CreatorComponentType, Set<Long>>> entry : set.entrySet()) {
          Long dependentAppID = entry.getKey();
          // The link name is looked up once per dependent app. For app 5 holding ids {11,12} of
          // type value t, two entries "t#11" and "t#12" go under app 5's production link name.
          String devAppName =
              MetaManagerBeanImpl.getInstance()
                  .getApplication(dependentAppID)
                  .getApplicationLinkName();
          String productionAppName = EnvironmentUtil.getProductionAppLinkName(devAppName);
          Map<CreatorComponentType, Set<Long>> mAP = entry.getValue();
          for (Entry<CreatorComponentType, Set<Long>> entry1 : mAP.entrySet()) {
            Set<Long> list = entry1.getValue();
            Iterator<Long> dependentIter = list.iterator();
            int type = entry1.getKey().getIntValue();
            while (dependentIter.hasNext()) {
              Long id = dependentIter.next();
              addToDependency(patch, type, id, productionAppName);
            }
          }
        }
      }
    }
  }
}
