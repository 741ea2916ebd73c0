/*
 * Defines the contract that package and sandbox flows call, per component type, to list, track,
 * diff, rename, delete and attach dependencies to components, with each subclass fixing
 * creatorComponentType in its constructor. A static helper groups a parent patch with the child
 * components recorded under it and returns their "type#id" keys.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PatchOperations
{
  /**
   * Shared diff result that subclasses fill and return; its entries persist between calls on the
   * same instance.
   */
  public Map<String, String> content = new HashMap();
  /**
   * Set by each subclass constructor and compared by subclass methods to choose between their
   * behaviours.
   */
  protected PackageConstants.CreatorComponentType creatorComponentType;
  public int weightage;

  public abstract List<Long> getComponentsList(ZCApplication app) throws Exception;

  public abstract void rename(JSONObject jsonObj) throws Exception;

  public abstract void fillDependency(FillDependencyInputObject fillDepInput) throws Exception;

  public abstract void delete(JSONObject jsonObj) throws Exception;

  public abstract TrackingInputObject getMetaData(ZCApplication app) throws Exception;

  public abstract Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception;

  public abstract boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception;

  public abstract void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception;

  /**
   * Returns a map whose "wholePatches" entry lists the patches to move together with this
   * component, as "componentType#componentId" strings. FORM also adds "devicePatches". Types not
   * handled in the switch get an empty map.
   */
  public static Map<String, List<String>> getGroupedComponents(PackageConstants.CreatorComponentType type, Long componentId, PackageConstants.PatchStatus status, Long appID, ZCDeletedComponentTracking zcDeletedMeta, Map<String, Patch> patchesMap, ZCPublishedComponent zcPub) throws Exception
  {
    Map<String, List<String>> result = new HashMap();
    List<String> groupedPatch = new ArrayList();
    // REPORT, VIEW and PAGE are handled alike: only a DELETED patch collects children, so any
    // other status gives an empty wholePatches list.
    switch (type) {
      case REPORT:
        if (status.equals(PackageConstants.PatchStatus.DELETED))
        {
          // Each parent-tracking row linked to this component points to a deleted child's tracking
          // row by primary key, and the child's stored type and ID form the key.
          Iterator<Deleted_Component_Parent_Tracking> parent = zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(componentId);
          while (parent.hasNext())
          {
            Deleted_Component_Parent_Tracking parent1 = parent.next();
            Long deleID = (Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
            Deleted_Component_Tracking com1 = zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
            groupedPatch.add(com1.get("COMPONENT_TYPE") + "#" + (Long)com1.get("COMPONENT_ID"));
          }
        }
        result.put("wholePatches", groupedPatch);
        break;
      case VIEW:
        if (status.equals(PackageConstants.PatchStatus.DELETED))
        {
          Iterator<Deleted_Component_Parent_Tracking> parent = zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(componentId);
          while (parent.hasNext())
          {
            Deleted_Component_Parent_Tracking parent1 = parent.next();
            Long deleID = (Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
            Deleted_Component_Tracking com1 = zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
            groupedPatch.add(com1.get("COMPONENT_TYPE") + "#" + (Long)com1.get("COMPONENT_ID"));
          }
        }
        result.put("wholePatches", groupedPatch);
        break;
      case PAGE:
        if (status.equals(PackageConstants.PatchStatus.DELETED))
        {
          Iterator<Deleted_Component_Parent_Tracking> parent = zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(componentId);
          while (parent.hasNext())
          {
            Deleted_Component_Parent_Tracking parent1 = parent.next();
            Long deleID = (Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
            Deleted_Component_Tracking com1 = zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
            groupedPatch.add(com1.get("COMPONENT_TYPE") + "#" + (Long)com1.get("COMPONENT_ID"));
          }
        }
        result.put("wholePatches", groupedPatch);
        break;
      // For a form, the form's own key always heads wholePatches, followed by any deleted children
      // collected below.
      case FORM:
        zcPub.isComponentPublished(componentId, PackageConstants.CreatorComponentType.FORM.getIntValue());
        List<String> groupedPatchForm = new ArrayList();
        if (status.equals(PackageConstants.PatchStatus.DELETED))
        {
          Iterator<Deleted_Component_Parent_Tracking> parent = zcDeletedMeta.getDeletedComponentParentTrackingEntityWithParentID(componentId);
          while (parent.hasNext())
          {
            Deleted_Component_Parent_Tracking parent1 = parent.next();
            Long deleID = (Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
            Deleted_Component_Tracking com1 = zcDeletedMeta.getDeletedComponentTrackingEntityWithPK(deleID);
            // A deleted form field is grouped only when its published record has the system-field
            // subtype. This needs a published record for every such field, since the subtype is
            // read directly.
            if (com1.getComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()))
            {
              Published_Component pub = zcPub.getPublishedComponentEntity(com1.getComponentId(), com1.getComponentType());
              if (!pub.getSubType().equals(PackageConstants.FormFieldTypes.SYSTEM_FIELD.getIntValue())) {
                continue;
              }
            }
            groupedPatchForm.add(com1.get("COMPONENT_TYPE") + "#" + (Long)com1.get("COMPONENT_ID"));
          }
        }
        if (!groupedPatch.contains(type.getIntValue() + "#" + componentId)) {
          // groupedPatch is still empty here, so the form's key always goes in first.
          groupedPatch.add(type.getIntValue() + "#" + componentId);
        }
        groupedPatch.addAll(groupedPatchForm);
        result.put("wholePatches", groupedPatch);
        // For example, deleted form 10 with deleted system field 11 and a deleted ordinary field
        // 12 gives wholePatches ["F#10", "FF#11"] and devicePatches ["FF#11"], where F and FF are
        // the FORM and FORMFIELD int values.
        result.put("devicePatches", groupedPatchForm);
        break;
      default:
        break;
    }
    return result;
  }
}
