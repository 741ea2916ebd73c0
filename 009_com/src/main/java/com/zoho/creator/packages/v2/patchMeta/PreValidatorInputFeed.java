/*
 * Sorts package patches into per-application buckets that feed prevalidation checks.
 * addPreValidatorInput is called once per patch and finds or creates the
 * AppLevelPrevalidationInput for that app ID. Deleted forms, non-system fields, roles and profiles
 * go under data-loss or permission keys, while surviving form fields go to no-duplicate or
 * post-publish buckets. A new group joins the list only after something has been filed in it, so
 * this method never adds an empty group. getPrevalidatorInputPatches exposes the live list for the
 * checks that run later.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PreValidationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class PreValidatorInputFeed {


  private List<AppLevelPrevalidationInput> prevalidatorInputPatches = new ArrayList<>();

  public List<AppLevelPrevalidationInput> getPrevalidatorInputPatches(){
    return this.prevalidatorInputPatches;
  }

  public void addPreValidatorInput(Patch patch,Long appId) throws Exception{
    // Groups the patch into the per-application prevalidation input it belongs to

    Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = this.prevalidatorInputPatches.stream().filter(eachInput -> eachInput.appId.equals(appId)).findFirst();
    PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs;

    if(optionalAppInputs.isPresent()) {
      givenAppInputs = optionalAppInputs.get();
    }
    else{
      // This group is not yet in the list; the check at the end adds it only if this call filed
      // the patch somewhere.
      givenAppInputs = new PreValidatorInputFeed.AppLevelPrevalidationInput(appId);
    }

    if(patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
      if(patch.getComponentType().intValue()== PackageConstants.PackageComponentTypes.FORM.getIntValue()){
        if(givenAppInputs.dataLoss.containsKey("form")){
          givenAppInputs.dataLoss.get("form").add(patch);
        }
        else{
          givenAppInputs.dataLoss.put("form",new ArrayList<Patch>(Arrays.asList(patch)));
        }
      }
      else if(patch.getComponentType().intValue() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()){
        // The cast assumes every FORMFIELD patch is a FormFieldPatch; any other class here would
        // throw ClassCastException.
        FormFieldPatch fieldPatch= (FormFieldPatch)patch;
        // System fields are left out of the data-loss bucket.
        if(!fieldPatch.isSystemField()){
          if(givenAppInputs.dataLoss.containsKey("field")){
            givenAppInputs.dataLoss.get("field").add(patch);
          }
          else{
            givenAppInputs.dataLoss.put("field",new ArrayList<Patch>(Arrays.asList(patch)));
          }
        }
      }
      else if(patch.getComponentType().intValue() == PackageConstants.PackageComponentTypes.ROLE.getIntValue()){
        if(givenAppInputs.permissions.containsKey("roles")){
          givenAppInputs.permissions.get("roles").add(patch);
        }
        else{
          givenAppInputs.permissions.put("roles",new ArrayList<Patch>(Arrays.asList(patch)));
        }
      }
      else if(patch.getComponentType().intValue() == PackageConstants.PackageComponentTypes.USER_PROFILE.getIntValue() || patch.getComponentType().intValue() == PackageConstants.PackageComponentTypes.PORTAL_PROFILE.getIntValue() ){
        if(givenAppInputs.permissions.containsKey("profiles")){
          givenAppInputs.permissions.get("profiles").add(patch);
        }
        else{
          givenAppInputs.permissions.put("profiles",new ArrayList<Patch>(Arrays.asList(patch)));
        }
      }
    }

    else{
      if(patch.getComponentType().intValue() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()){
        FormFieldPatch fieldPatch= (FormFieldPatch)patch;
        String formLinkName= fieldPatch.getParentOldLinkName();

        if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)) {
          if (fieldPatch.isUniqueValEnabled()) {
            // The inner key is the field's old link name, prefixed by the parent subform's link
            // name for subform fields. For example, subform "items" and field "qty" give
            // "items#qty". The outer key is the parent form's old link name, and a later patch
            // with the same keys replaces the earlier one.
            String keyname = fieldPatch.getOldLinkName();
            if(fieldPatch.isSubFormField()){
              Long parentCompIdInlineSub = fieldPatch.getParentFieldForInlineSubformField();
              String subformLinkName = PreValidationUtil.getParentFieldLinkNameForPrevalidation(parentCompIdInlineSub, fieldPatch.getZCApplication().getApplicationId(), PackageConstants.PackageComponentTypes.FORMFIELD);
              keyname = subformLinkName + "#" + keyname;
            }
            if (givenAppInputs.noDuplicates.containsKey(formLinkName)) {
              
              givenAppInputs.noDuplicates.get(formLinkName).put(keyname, patch);
            } else {
              Map<String, Patch> patchList = new LinkedHashMap<>();
              patchList.put(keyname, patch);
              givenAppInputs.noDuplicates.put(formLinkName, patchList);
            }
          }
          else if(fieldPatch.isUniqueColumnDisabled()){
            givenAppInputs.noDuplicateDisabledFields.add(fieldPatch.componentId);
          }
        }

        // Files the field for post-publish checks when its encryption changed or it is a formula,
        // auto-number or Zia field; the status test reads the field's own status member.
        if(!fieldPatch.status.equals(PackageConstants.PatchStatus.DELETED) && ( fieldPatch.isEncryptionValModified()   ||fieldPatch.isFormulaField()  ||fieldPatch.isAutoNumberField()||fieldPatch.isZiaField() ) ){
          givenAppInputs.postPublish.add(patch);
        }

      }
    }

    // Existing groups were changed in place and are already listed, so only a newly created,
    // non-empty group is appended.
    if(!optionalAppInputs.isPresent() && !givenAppInputs.isEmptyObject()){
      this.prevalidatorInputPatches.add(givenAppInputs);
    }
  }

  /**
   * Per-application buckets that addPreValidatorInput fills; the getters return the live
   * collections, not copies.
   */
  public static class AppLevelPrevalidationInput {
    public Long appId;
    private Map<String, List<Patch>> permissions = new LinkedHashMap<>();
    private Map<String, List<Patch>> dataLoss = new LinkedHashMap<>();
    private List<Patch> postPublish = new ArrayList<>();
    private Map<String, Map<String, Patch>> noDuplicates = new LinkedHashMap<>();
    private Set<Long> noDuplicateDisabledFields = new HashSet<>();

    AppLevelPrevalidationInput(Long appId){
      this.appId= appId;
    }

    public Map<String, List<Patch>> getPermissions(){
      return this.permissions;
    }
    public Map<String, List<Patch>> getDataLoss(){
      return this.dataLoss;
    }
    public Map<String, Map<String, Patch>> getNoDuplicates() {
      return this.noDuplicates;
    }
    public List<Patch> getPostPublish(){
      return this.postPublish;
    }
    public Set<Long> getnoDuplicateDisabledFields(){
      return this.noDuplicateDisabledFields;
    }

    /**
     * Returns true only when all five collections are empty.
     */
    public boolean isEmptyObject(){
      boolean isEmpty = false;
      if(this.permissions.isEmpty() && this.dataLoss.isEmpty() && this.postPublish.isEmpty() && this.noDuplicates.isEmpty() && this.noDuplicateDisabledFields.isEmpty()){
        isEmpty=true;
      }
      return isEmpty;
    }
  }





}
