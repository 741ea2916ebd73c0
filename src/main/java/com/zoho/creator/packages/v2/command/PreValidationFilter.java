/*
 * Holds patches flagged by pre-publish checks, in groups set by the caller, and renders them as a
 * single JSON response. constructServerValidationResponse turns the no-duplicate, post-publish,
 * max-length and field data-loss lists into field entries through one shared lambda. Forms, roles
 * and profiles get their own entry formats. Sections that end up empty are left out, so a filter
 * with nothing set returns an empty object.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidationFilter {

	/**
	 * Read under the keys "roles" and "profiles".
	 */
	private Map<String, List<Patch>> permissions = new LinkedHashMap<String, List<Patch>>();
	/**
	 * Read under the keys "field" and "form".
	 */
	private Map<String, List<Patch>> dataLoss = new LinkedHashMap<String, List<Patch>>();
	private List<Patch> postPublish = new ArrayList<Patch>();
	private List<Patch> noDuplicates = new ArrayList<>();
	private List<Patch> maxLength = new ArrayList<>();
	private Long appID;

	/**
	 * @param appID
	 * @return instance of PreValidationFilter
	 */
	public static PreValidationFilter getInstance(Long appID) {
		return new PreValidationFilter(appID);
	}

	public PreValidationFilter(Long appID) {
		this.appID = appID;
	}

	public JSONObject constructServerValidationResponse() throws Exception {
		// Every patch given to this lambda is cast to FormFieldPatch. Checked exceptions are
		// wrapped in RuntimeException because forEach cannot throw them, so they leave the method
		// unchecked.
		Function<List<Patch>, JSONArray> jsonConstructor = patchList -> {
			JSONArray jsonArray = new JSONArray();
			patchList.forEach(eachPatch -> {
				JSONObject eachObj = new JSONObject();
				FormFieldPatch fp = (FormFieldPatch) eachPatch;
				try {
					// Subform fields also report their parent subform; added patches use its
					// current names and other patches use its old names.
					if (fp.isSubForm_SubField()) {
						Long parentCompIdInlineSub = fp.getImmediateParentComponentId();
						if (parentCompIdInlineSub != null) {
							eachObj.put("subform", fp.isAddedPatch() ? fp.getImmediateParentComponentDisplayName(): fp.getParentOldDisplayName());
							eachObj.put("subformlinkname", fp.isAddedPatch() ? fp.getImmediateParentComponentLinkName(): fp.getParentOldLinkName());
						}
					}
					// Patches that are not added are described by old names, so a modified field
					// renamed from "qty" to "quantity" reports fieldlinkname "qty". Added patches
					// use current names.
					if (!fp.getStatus().equals(PackageConstants.PatchStatus.ADDED)) {
						eachObj.put("reportlinkname", fp.getReportLinkName());
						eachObj.put("form", fp.getRootComponentOldDisplayName());
						eachObj.put("formlinkname", fp.getRootComponentOldLinkName());
						eachObj.put("fieldlinkname", fp.getOldLinkName());
						eachObj.put("field", fp.getOldDisplayName());
						// currentMaxLength appears only for modified fields whose max length is
						// needed and was reduced.
						if (fp.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) {
							if(fp.isMaxlengthValNeeded() && fp.getIsMaxLengthReduced()) {
								eachObj.put("currentMaxLength", fp.getMaxLength());
							}
						}
					} else {
						eachObj.put("field", fp.getDisplayName());
						eachObj.put("fieldlinkname" , fp.getLinkName());
						eachObj.put("formlinkname" , fp.getRootComponentLinkName());
						eachObj.put("form", fp.getRootComponentDisplayName());
					}
					eachObj.put("status", fp.getStatus().getStringValue());
					eachObj.put("componentID", fp.getComponentId());
					eachObj.put("type", fp.getPostPublishFieldType());
					jsonArray.put(eachObj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			return jsonArray;
		};

		JSONObject resultObj = new JSONObject();
		JSONObject dataLossJson = new JSONObject();
		JSONObject permissionJson = new JSONObject();
		JSONArray noDuplicateJson = jsonConstructor.apply(noDuplicates);
		JSONArray postPublishJson = jsonConstructor.apply(postPublish);
		JSONArray maxLengthJson = jsonConstructor.apply(maxLength);
		// Field data loss uses the same field format; the "fields" key is set only when the list
		// is non-empty.
		JSONArray fieldArray = jsonConstructor.apply(dataLoss.getOrDefault("field",new ArrayList()));
		if(fieldArray.length() != 0) {
			dataLossJson.put("fields", fieldArray);
		}
		JSONArray formArray = new JSONArray();
		for (Patch eachPatch : dataLoss.getOrDefault("form",new ArrayList<Patch>())) {
			JSONObject eachObj = new JSONObject();
			eachObj.put("form", eachPatch.getDisplayName());
			eachObj.put("formlinkname", eachPatch.getLinkName());
			eachObj.put("componentID", eachPatch.getComponentId());
			formArray.put(eachObj);
		}
		if(formArray.length() != 0) {
			dataLossJson.put("forms", formArray);
		}

		// A key that is present with an empty list still produces an empty array, so the
		// "permission" section appears even with no entries in it.
		List<Patch> rolesList = permissions.getOrDefault("roles",null);
		List<Patch> profileList = permissions.getOrDefault("profiles",null);

		if (rolesList != null) {
			JSONArray rolesArray = new JSONArray();
			for (Patch eachPatch : rolesList) {
				RolePatch rolePatch = (RolePatch) eachPatch;

				JSONObject eachObj = new JSONObject();
				eachObj.put("deleted", rolePatch.getLinkName());
				eachObj.put("mapped", rolePatch.getToMappedCompName());
				eachObj.put("deletedCompID", rolePatch.getComponentId());
				eachObj.put("mappedCompID", rolePatch.getToMappedCompID());
				rolesArray.put(eachObj);
			}
			permissionJson.put("roles", rolesArray);
		}
		if (profileList != null) {
			JSONArray profileArray = new JSONArray();
			for (Patch eachPatch : profileList) {
				JSONObject eachObj = new JSONObject();
				// Portal profiles and other profiles are cast to different classes but produce the
				// same four entry keys.
				if (eachPatch.getCreatorComponentType().equals( PackageConstants.CreatorComponentType.PORTAL_PROFILE)) {
					PortalProfilePatch profilePatch = (PortalProfilePatch) eachPatch;
					eachObj.put("deleted", profilePatch.getLinkName());
					eachObj.put("mapped", profilePatch.getToMappedCompName());
					eachObj.put("deletedCompID", profilePatch.getComponentId());
					eachObj.put("mappedCompID", profilePatch.getToMappedCompID());
					profileArray.put(eachObj);
				} else {
					ProfilePatch userPatch = (ProfilePatch) eachPatch;
					eachObj.put("deleted", userPatch.getLinkName());
					eachObj.put("mapped", userPatch.getToMappedCompName());
					eachObj.put("deletedCompID", userPatch.getComponentId());
					eachObj.put("mappedCompID", userPatch.getToMappedCompID());
					profileArray.put(eachObj);
				}
			}
			permissionJson.put("profiles", profileArray);
		}
		// Each top-level section is added only when it has content.
		if (noDuplicateJson.length() != 0) {
			resultObj.put("noduplicates", noDuplicateJson);
		}
		if (maxLengthJson.length() != 0) {
			resultObj.put("maxLength", maxLengthJson);
		}
		if (postPublishJson.length() != 0) {
			resultObj.put("postpublish", postPublishJson);
		}
		if (dataLossJson.length() != 0) {
			resultObj.put("dataloss", dataLossJson);
		}
		if(permissionJson.length() != 0) {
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

	public void setNoDuplicates(List<Patch> noDuplicate) {
		this.noDuplicates = noDuplicate;
	}

	public void setAppID(Long app) {
		this.appID = app;
	}

	public List<Patch> getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(List<Patch> maxLength) {
		this.maxLength = maxLength;
	}

}
