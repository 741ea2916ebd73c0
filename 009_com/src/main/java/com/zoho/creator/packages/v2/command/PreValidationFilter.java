/*
 * Turns pre-validation patches, grouped into four categories, into one JSON object: permission
 * remaps of roles and profiles, data loss on fields and forms, post-publish fields, and
 * no-duplicate fields. Callers replace the empty default collections through the setters and then
 * call constructServerValidationResponse, which reads them without changing them. Each category
 * appears in the result only when it produced content, so an empty input yields an empty JSON
 * object.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PreValidationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidationFilter {
    
    /**
     * Only the keys "roles" and "profiles" are read from permissions, and only "field" and "form"
     * from dataLoss. Entries under any other key are ignored.
     */
    private Map<String,List<Patch>> permissions = new LinkedHashMap<>();
    private Map<String,List<Patch>> dataLoss = new LinkedHashMap<>();
    private List<Patch> postPublish = new ArrayList<>();
    private List<Patch> noDuplicates = new ArrayList<>();
    private Long appID;
    
    /***
     * Return the Instance
     */
    public static PreValidationFilter getInstance(Long appID){
        return new PreValidationFilter(appID);
    }
    
    /**
     * Constructor Initialized with App ID
     */
    public PreValidationFilter(Long appID){
        this.appID = appID;
    }

    /**
     * Generate JSON for ServerSide Validation
     */
    public JSONObject constructServerValidationResponse() throws Exception {
        // Shared row builder for no-duplicate, post-publish and data-loss field lists. The cast
        // means every patch in those lists must be a FormFieldPatch, or a ClassCastException ends
        // the whole build. Checked exceptions inside are wrapped in RuntimeException because a
        // forEach lambda cannot throw them.
        Function<List<Patch>, JSONArray> jsonConstructor = (patchList) -> {
            JSONArray jsonArray = new JSONArray();
            patchList.forEach(eachPatch1 -> {
                JSONObject eachObj1 = new JSONObject();
                FormFieldPatch fp = (FormFieldPatch)eachPatch1;
                try {
                    // Subform context is added only for subform fields whose inline parent id
                    // resolves to non-null. Otherwise the row carries no subform keys.
                    if(fp.isSubFormField()){
                        Long parentCompIdInlineSub = fp.getParentFieldForInlineSubformField();
                        if(parentCompIdInlineSub!=null) {
                            eachObj1.put("subform", PreValidationUtil.getParentFieldDisplayNameForPrevalidation(parentCompIdInlineSub, fp.getZCApplication().getApplicationId(),PackageConstants.PackageComponentTypes.FORMFIELD));
                            eachObj1.put("subformlinkname", PreValidationUtil.getParentFieldLinkNameForPrevalidation(parentCompIdInlineSub, fp.getZCApplication().getApplicationId(), PackageConstants.PackageComponentTypes.FORMFIELD));
                        }
                    }
                    // A field that already existed is described by its old form and field names
                    // plus its report link name. A newly ADDED field has no old names, so its
                    // current names and parent are used and no reportlinkname is written.
                    if(!fp.status.equals(PackageConstants.PatchStatus.ADDED)) {
                        eachObj1.put("reportlinkname",fp.getReportLinkName());
                        eachObj1.put("form",fp.getParentOldName()); 
                        eachObj1.put("formlinkname",fp.getParentOldLinkName());
                        eachObj1.put("fieldlinkname",fp.getOldLinkName()); 
                        eachObj1.put("field",fp.getOldDisplayName()); 
                    }
                    else { 
                        eachObj1.put("field",fp.getDisplayName());
                        eachObj1.put("fieldlinkname",fp.getLinkName());
                        eachObj1.put("formlinkname",fp.getParentComponentName());
                        eachObj1.put("form",fp.getParentDisplayName());
                    }
                    // These three keys are written for every row whatever the status.
                    eachObj1.put("status",fp.getStatus().getStringValue());
                    eachObj1.put("componentID",fp.getComponentId());
                    eachObj1.put("type",fp.getPostPublishFieldType());
                    jsonArray.put(eachObj1);
                }
                catch(Exception e){
                    throw new RuntimeException(e);
                }
            });
            return jsonArray;
        };        
        JSONObject resultObj = new JSONObject();
        JSONArray postPublishJson= new JSONArray();
        JSONObject dataLossJson= new JSONObject();
        JSONObject permissionJson = new JSONObject();
        JSONArray noDuplicateJson = new JSONArray();
        noDuplicateJson = jsonConstructor.apply(noDuplicates);
        postPublishJson = jsonConstructor.apply(postPublish);
        // A missing "field" key maps to an empty list, giving an empty array, and then no "fields"
        // key is written.
        JSONArray fieldArray = jsonConstructor.apply(dataLoss.getOrDefault("field", new ArrayList<>()));
        if(fieldArray.length()!= 0){
            dataLossJson.put("fields", fieldArray);
        }
        JSONArray formArray = new JSONArray();
        // Form rows read only Patch getters, so no cast is needed and any Patch subtype works
        // here.
        for(Patch eachPatch : dataLoss.getOrDefault("form", new ArrayList<>())){
            JSONObject eachObj = new JSONObject();
            eachObj.put("form",eachPatch.getDisplayName());
            eachObj.put("formlinkname",eachPatch.getLinkName());
            eachObj.put("componentID",eachPatch.getComponentId());
            formArray.put(eachObj);
        }
        if(formArray.length()!=0){
            dataLossJson.put("forms", formArray);
        }

        // A null from getOrDefault means the key was absent and the whole block is skipped. A
        // present but empty list still writes "roles": [], which makes "permission" non-empty in
        // the result.
        List<Patch> rolesList = permissions.getOrDefault("roles", null);
        List<Patch> profileList = permissions.getOrDefault("profiles", null);

        if(rolesList!=null){
            JSONArray rolesArray = new JSONArray();
            for(Patch eachPatch : rolesList){
                // Every patch under "roles" must be a RolePatch. Each row pairs the deleted role's
                // link name and id with the role it is mapped to.
                RolePatch rolePatch = (RolePatch)eachPatch;
                JSONObject eachObj = new JSONObject();
                eachObj.put("deleted",rolePatch.getLinkName());
                eachObj.put("mapped", rolePatch.getToMappedCompName());
                eachObj.put("deletedCompID",rolePatch.getComponentId());
                eachObj.put("mappedCompID", rolePatch.getToMappedCompID());
                rolesArray.put(eachObj);
            }
            permissionJson.put("roles", rolesArray);
        }

        if(profileList!=null){
            JSONArray profileArray = new JSONArray();
            for(Patch eachPatch : profileList){
                JSONObject eachObj = new JSONObject();
                // Portal profiles are cast to PortalProfilePatch. Every other type under
                // "profiles" is cast to ProfilePatch. Both branches write the same four keys.
                if(eachPatch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PORTAL_PROFILE)){
                    PortalProfilePatch profilePatch = (PortalProfilePatch)eachPatch;
                    eachObj.put("deleted",profilePatch.getLinkName());
                    eachObj.put("mapped",profilePatch.getToMappedCompName());
                    eachObj.put("deletedCompID",profilePatch.getComponentId());
                    eachObj.put("mappedCompID", profilePatch.getToMappedCompID());
                    profileArray.put(eachObj);
                }
                else {
                    ProfilePatch userPatch = (ProfilePatch)eachPatch; 
                    eachObj.put("deleted",userPatch.getLinkName());
                    eachObj.put("mapped",userPatch.getToMappedCompName());
                    eachObj.put("deletedCompID",userPatch.getComponentId());
                    eachObj.put("mappedCompID", userPatch.getToMappedCompID());
                    profileArray.put(eachObj);
                }
            }
            permissionJson.put("profiles", profileArray);
        }
        // Top-level keys are added only when their category is non-empty. For example, with only
        // one post-publish field the result is {"postpublish":[...]} and nothing else.
        if(noDuplicateJson.length() != 0){
            resultObj.put("noduplicates", noDuplicateJson);
        }
        if(postPublishJson.length()!= 0){
            resultObj.put("postpublish", postPublishJson);
        }
        if(dataLossJson.length() != 0){
            resultObj.put("dataloss", dataLossJson);
        }
        if(permissionJson.length() != 0){
            resultObj.put("permission", permissionJson);
        }
        return resultObj;
    }   
    
    public void setPermissions(Map<String, List<Patch>> permissions) {
        this.permissions = permissions;
    }

    public void setDataLoss(Map<String, List<Patch>> dataLoss) {
        this.dataLoss = dataLoss;
    }

    public void setPostPublish(List<Patch> postPublish) {
        this.postPublish = postPublish;
    }

    public void setNoDuplicates(List<Patch> noDuplicates) {
        this.noDuplicates = noDuplicates;
    }

    public void setAppID(Long appID) {
        this.appID = appID;
    }

}
