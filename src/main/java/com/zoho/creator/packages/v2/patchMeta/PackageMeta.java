/*
 * Collects what a deployment package contains: name, description, type, log key, checked and
 * unchecked patches and one AppMeta per application. addAppMeta also folds each app's patches into
 * summary flags (renames, deletions, roles, sections, icons, themes, cloud functions and more)
 * that callers read through the has methods. Flags only move from false to true as apps are added,
 * while the setters can force any value directly.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageType;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PackageMeta
{

	private String packageLogKey;
	private String packageName;
	private String packageDescription;
	private DeploymentPackageType packageType;
	private List<Patch> checkedPatches = new ArrayList<>();
	private List<Patch> unCheckedPatches = new ArrayList<>();
	private ArrayList<AppMeta> appMetas=new ArrayList<>();
	/**
	 * Summary flags filled by addAppMeta; each is true when some added app had that kind of
	 * change, unless a setter has changed it since.
	 */
	private boolean hasSectionPatches;
	private boolean hasSectionOrderPatches;
	private boolean hasDSChanges;
	private boolean hasFormFieldOrderPatches;
	private boolean hasRenamePatches;
	private boolean hasDeletionPatches;
	private boolean hasGeneralSettingPatches;
	private boolean hasRolePatches;
	private boolean hasIconPatches;
	private boolean hasFormButtonOrderPatches;
	private boolean hasThemePatches;
	private boolean hasCloudFunctionPatches;
	private boolean hasPreDsEntryPatches;
	private boolean hasPostDsPatches;
	private boolean hasJsonPatches;
	
	/**
	 * Returns the first AppMeta whose application id equals appId; Optional.get throws
	 * NoSuchElementException when none matches.
	 */
	public AppMeta getAppMetawithAppId(Long appId) {
		return appMetas.stream().filter(appMeta->appMeta.getApplicationId().equals(appId)).findFirst().get();
	}

	/**
	 * Live list; adding to it directly skips the flag updates that addAppMeta performs.
	 */
	public ArrayList<AppMeta> getAppMetas() {
		return appMetas;
	}

	public void setPackageLogKey(String packageLogKey) {
		this.packageLogKey = packageLogKey;
	}
	
	public String getPackageLogKey() {
		return packageLogKey;
	}
	
	public void addAppMeta(AppMeta appMeta) throws Exception {

		// Duplicates are judged by AppMeta.equals; a duplicate is not added again, but its patches
		// still feed the flags below.
		if (!appMetas.contains(appMeta)) {
			appMetas.add(appMeta);
		}

		// Each flag is checked only while false, so once one app sets it, later apps cannot clear
		// it; with two apps where only the first has renames, hasRenamePatches ends true.
		if (!hasDSChanges) {
			// Set when the DS task code computed for this app is positive.
			hasDSChanges = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
		}

		if (!hasRenamePatches) {
			hasRenamePatches = !appMeta.getRenamePatches().isEmpty();
		}

		if (!hasDeletionPatches) {
			hasDeletionPatches = !appMeta.getDeletedPatches().isEmpty();
		}

		if (!hasFormFieldOrderPatches) {
			hasFormFieldOrderPatches = appMeta.hasFormFieldOrderChanges();
		}
		if (!hasFormButtonOrderPatches) {
			hasFormButtonOrderPatches = appMeta.hasFormButtonOrderChanges();
		}
		if (!hasGeneralSettingPatches) {
			hasGeneralSettingPatches = appMeta.getGeneralSettingsPatch()!=null;
		}
		if (!hasRolePatches) {
			hasRolePatches = appMeta.hasRolesPatches();
		}
		if (!hasSectionPatches) {
			hasSectionPatches = appMeta.hasSectionPatch();
		}
		if(!hasSectionOrderPatches) {
			hasSectionOrderPatches = appMeta.hasSectionOrderPatch();
		}
		if(!hasIconPatches) {
			hasIconPatches=(appMeta.getIconPatch()!=null);
		}
		if(!hasThemePatches) {
			hasThemePatches=appMeta.isHasThemePatch();
		}
		
		// Same sticky rule written as a ternary: stays true once set, otherwise becomes true when
		// this app has any cloud functions.
		this.hasCloudFunctionPatches = this.hasCloudFunctionPatches?this.hasCloudFunctionPatches:!appMeta.getCloudFunctions().isEmpty();
		
		if (!hasPreDsEntryPatches)
		{
			hasPreDsEntryPatches=appMeta.hasPreDsEntryPatches();
		}
		
		if(!hasJsonPatches) {
			// Aggregate over changes applied as JSON: roles, sections, icon, theme, general
			// settings or cloud functions; it repeats the per-app checks rather than reading the
			// flags above.
			hasJsonPatches=(appMeta.hasRolesPatches()||appMeta.hasSectionPatch()||appMeta.getIconPatch()!=null||appMeta.isHasThemePatch()||appMeta.getGeneralSettingsPatch()!=null||!(appMeta.getCloudFunctions().isEmpty()));
		}
		
		if(!hasPostDsPatches) {
			// Aggregate over order changes: form field order, form button order, section order or
			// blueprint order.
			hasPostDsPatches=(appMeta.hasFormFieldOrderChanges()||appMeta.hasFormButtonOrderChanges()||appMeta.hasSectionOrderPatch()||appMeta.hasBluePrintOrderPatch());
		}
		
		
	}

	public boolean hasSectionPatches() {
		return hasSectionPatches;
	}

	/**
	 * Overrides the value computed by addAppMeta; a later addAppMeta can turn it back to true but
	 * never to false.
	 */
	public void setHasSectionPatches(boolean hasSectionPatches) {
		this.hasSectionPatches = hasSectionPatches;
	}

	public boolean hasRenamePatches() {
		return hasRenamePatches;
	}

	public void setHasRenamePatches(boolean hasRenamePatches) {
		this.hasRenamePatches = hasRenamePatches;
	}

	public boolean hasDSChanges() {
		return hasDSChanges;
	}

	public void setHasDSChanges(boolean hasDSChanges) {
		this.hasDSChanges = hasDSChanges;
	}

	public boolean hasDeletionPatches() {
		return hasDeletionPatches;
	}

	public void setHasDeletionPatches(boolean hasDeletionPatches) {
		this.hasDeletionPatches = hasDeletionPatches;
	}

	public boolean hasGeneralSettingPatches() {
		return hasGeneralSettingPatches;
	}

	public void setHasGeneralSettingPatches(boolean hasGeneralSettingPatches) {
		this.hasGeneralSettingPatches = hasGeneralSettingPatches;
	}

	public boolean hasRolePatches() {
		return hasRolePatches;
	}

	public void setHasRolePatches(boolean hasRolePatches) {
		this.hasRolePatches = hasRolePatches;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	public DeploymentPackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(DeploymentPackageType packageType) {
		this.packageType = packageType;
	}

	public List<Patch> getCheckedPatches()
	{
		return checkedPatches;
	}

	public void addCheckedPatches(Patch patch)
	{
		// The duplicate test uses Patch.equals and scans the list on each call; when an equal
		// patch is already present, the new one is dropped.
		if(!checkedPatches.contains(patch))
		{
			this.checkedPatches.add(patch);
		}
	}

	public List<Patch> getUnCheckedPatches()
	{
		return unCheckedPatches;
	}

	public void addUnCheckedPatches(Patch patch)
	{
		// Same duplicate rule as addCheckedPatches, applied to the unchecked list.
		if(!unCheckedPatches.contains(patch))
		{
			this.unCheckedPatches.add(patch);
		}
	}

	public static boolean hasPatch(Patch patch, List<Patch> patches)
	{
		boolean hasPatch=false;
		// Matches by componentId and creatorComponentType through equals, not by Patch.equals; a
		// list entry whose componentId is null throws NullPointerException when reached.
		hasPatch=patches.stream().anyMatch(p-> p.componentId.equals(patch.componentId) && p.creatorComponentType.equals(patch.creatorComponentType));
		return hasPatch;
	}
	
	public static Patch getPatchFromPatches(Patch patch, List<Patch> patchesList )
	{
		Patch resultPatch=null;
		// Gathers every match, then takes the first in list order; the result is null when nothing
		// matches.
		List<Patch> result =patchesList.stream().filter(p->p.componentId.equals(patch.componentId) && p.creatorComponentType.equals(patch.creatorComponentType)).collect(Collectors.toList());
		if(!result.isEmpty())
		{
			resultPatch=result.get(0);			
		}
		return resultPatch;
	}

	/**
	 * @return the hasIconPatches
	 */
	public boolean isHasIconPatches() {
		return hasIconPatches;
	}

	/**
	 * @param hasIconPatches the hasIconPatches to set
	 */
	public void setHasIconPatches(boolean hasIconPatches) {
		this.hasIconPatches = hasIconPatches;
	}

	public boolean isHasThemePatches() {
		return hasThemePatches;
	}

	public void setHasThemePatches(boolean hasThemePatches) {
		this.hasThemePatches = hasThemePatches;
	}

	public boolean hasPreDsEntryPatches() {
		return hasPreDsEntryPatches;
	}

	public void setHasPreDsEntryPatches(boolean hasPreDsEntryPatches) {
		this.hasPreDsEntryPatches = hasPreDsEntryPatches;
	}

	
	public boolean hasPostDsPatches() {
		return hasPostDsPatches;
	}

	
	public void setHasPostDsPatches(boolean hasPostDsPatches) {
		this.hasPostDsPatches = hasPostDsPatches;
	}

	public boolean hasJsonPatches() {
		return hasJsonPatches;
	}

	public void setHasJsonPatches(boolean hasJsonPatches) {
		this.hasJsonPatches = hasJsonPatches;
	}
	
	public boolean hasCloudFunctionPatches() {
		return this.hasCloudFunctionPatches;
	}

	public void setHasCloudFunctionPatches(boolean hasCloudFunctionPatches) {
		this.hasCloudFunctionPatches = hasCloudFunctionPatches;
	}
	
	
}
