/*
 * Gathers the per-application metadata of one deployment package and keeps package-wide flags that
 * say which kinds of patch any of its applications carries. addAppMeta stores each distinct
 * AppMeta and then folds that app's answers into the flags, so a flag turns true as soon as one
 * app needs it and later apps cannot turn it back to false; only the setters can. Selected and
 * unselected patches are kept in two separate duplicate-free lists, and the name, description,
 * type and log key are plain values set by callers.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageMeta
{
    private String                 packageLogKey;
    private String                 packageName;
    private String                 packageDescription;

    private PackageConstants.DeploymentPackageType packageType;

    /**
     * Patches added through addCheckedPatches or addUnCheckedPatches appear at most once per list,
     * judged by Patch.equals; nothing here stops the same patch from being in both lists.
     */
    private List<Patch> checkedPatches = new ArrayList<>();
    private List<Patch> unCheckedPatches = new ArrayList<>();

    /**
     * Holds each distinct AppMeta, judged by equals, in the order it was first added.
     */
    private ArrayList<AppMeta>     appMetas                  = new ArrayList<>();
    /**
     * Each has-flag from here down starts false and becomes an OR over every AppMeta passed to
     * addAppMeta, unless a setter has overwritten it.
     */
    private boolean                hasSectionPatches;
    private boolean                hasSectionOrderPatches;
    private boolean                hasDSChanges;
    private boolean                hasFormFieldOrderPatches;
    private boolean                hasRenamePatches;
    private boolean                hasDeletionPatches;
    private boolean                hasGeneralSettingPatches;
    private boolean                hasRolePatches;
    private boolean                hasIconPatches;
    private boolean                hasCustomLayoutPatch;
    private boolean                hasFormButtonOrderPatches;
    private boolean	               hasThemePatches;
    private boolean                hasHandlerPatches;
    private boolean                hasCloudFunctionPatches;
    private boolean                hasPreDsEntryPatches;
    private boolean                hasPostDsPatches;
    private boolean           		hasJsonPatches;

    /**
     * Scans the apps in insertion order and returns the first whose application id equals appId;
     * Optional.get throws NoSuchElementException when no app matches, for example when that app
     * was never added.
     */
    public AppMeta getAppMetawithAppId(Long appId) {
        return appMetas.stream().filter(appMeta -> appMeta.getApplicationId().equals(appId)).findFirst().get();
    }

    /**
     * Returns the backing list, so callers that modify it bypass the duplicate check in addAppMeta
     * and do not update the flags.
     */
    public ArrayList<AppMeta> getAppMetas()
    {
        return appMetas;
    }

    public void setPackageLogKey(String packageLogKey)
    {
        this.packageLogKey = packageLogKey;
    }

    public String getPackageLogKey()
    {
        return packageLogKey;
    }

    /**
     * The flags are evaluated even when appMeta is already stored, so re-adding an app leaves the
     * list unchanged but can still raise flags. Because the app is stored before any check runs,
     * an exception from PatchDSUtil or an AppMeta accessor leaves it in the list with the
     * remaining flags not yet updated.
     */
    public void addAppMeta(AppMeta appMeta) throws Exception
    {
        if (!appMetas.contains(appMeta))
        {
            appMetas.add(appMeta);
        }
        
        // Each check is guarded so it is skipped once an earlier app set the flag: adding app A
        // with an icon patch and then app B without one leaves hasIconPatches true.
        if(!hasDSChanges)
        {
        	// Any positive count from PatchDSUtil.calculateTaskActualCode sets hasDSChanges; zero
        	// or less leaves it false for this app.
        	hasDSChanges = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
        }

        if (!hasRenamePatches)
        {
            hasRenamePatches = !appMeta.getRenamePatches().isEmpty();
        }
        
        if (!hasDeletionPatches)
        {
            hasDeletionPatches = !appMeta.getDeletedPatches().isEmpty();
        }

        if (!hasFormFieldOrderPatches)
        {
            hasFormFieldOrderPatches = appMeta.hasFormFieldOrderChanges();
        }

        if (!hasFormButtonOrderPatches)
        {
            hasFormButtonOrderPatches = appMeta.hasFormButtonOrderChanges();
        }
        
        if(!hasGeneralSettingPatches)
        {
        	hasGeneralSettingPatches = appMeta.getGeneralSettingsPatch() == null ? false : true;
        }

        if (!hasRolePatches)
        {
            hasRolePatches = appMeta.hasRolesPatches();
        }

        if (!hasSectionPatches)
        {
            hasSectionPatches = appMeta.hasSectionPatch();
        }

        if (!hasSectionOrderPatches)
        {
            hasSectionOrderPatches = appMeta.hasSectionOrderPatch();
        }


        if(!hasIconPatches)
        {
        	hasIconPatches = appMeta.getIconPatch() == null ? false : true;
        }

        if (!hasCustomLayoutPatch)
        {
            hasCustomLayoutPatch = appMeta.getCustomLayoutPatch() == null ? false : true;
        }

        if (!hasThemePatches)
        {
            hasThemePatches = appMeta.isHasThemePatch();
        }


        // Same keep-true rule as the guarded checks, written as a ternary: once true, the cloud
        // function lists of later apps are not consulted.
        hasCloudFunctionPatches = hasCloudFunctionPatches ? hasCloudFunctionPatches : !appMeta.getCloudFunctions().isEmpty();


        if (!hasHandlerPatches)
        {
            hasHandlerPatches = !appMeta.getHandlerPatches().isEmpty();
        }

        if (!hasPreDsEntryPatches)
        {
            hasPreDsEntryPatches = appMeta.hasPreDsEntryPatches();
        }

        if(!hasJsonPatches)
        {
        	// True when this app has any roles, section, icon, custom layout, theme, general
        	// settings or cloud function patch, recomputed from appMeta rather than read from the
        	// flags set above.
        	hasJsonPatches = appMeta.hasRolesPatches() || appMeta.hasSectionPatch() || appMeta.getIconPatch() != null || appMeta.getCustomLayoutPatch() != null || appMeta.isHasThemePatch() || appMeta.getGeneralSettingsPatch() != null || !appMeta.getCloudFunctions().isEmpty();
        }
        
        if(!hasPostDsPatches)
        {
        	// Groups the ordering changes: field, button and section order, plus blueprint, batch
        	// workflow and workflow order, which have no separate flag in this class.
        	hasPostDsPatches = appMeta.hasFormFieldOrderChanges() || appMeta.hasFormButtonOrderChanges() || appMeta.hasSectionOrderPatch() || appMeta.hasBluePrintOrderPatch() || appMeta.hasBatchWfOrderPatch() || appMeta.hasWorkflowOrderOrderPatch();
        }

    }

    public boolean hasSectionPatches()
    {
        return hasSectionPatches;
    }

    public void setHasSectionPatches(boolean hasSectionPatches)
    {
        this.hasSectionPatches = hasSectionPatches;
    }

    public boolean hasRenamePatches() 
    {
        return hasRenamePatches;
    }

    public void setHasRenamePatches(boolean hasRenamePatches) 
    {
        this.hasRenamePatches = hasRenamePatches;
    }

    public boolean hasDSChanges() 
    {
        return hasDSChanges;
    }

    public void setHasDSChanges(boolean hasDSChanges) 
    {
        this.hasDSChanges = hasDSChanges;
    }

    public boolean hasDeletionPatches() 
    {
        return hasDeletionPatches;
    }

    public void setHasDeletionPatches(boolean hasDeletionPatches) 
    {
        this.hasDeletionPatches = hasDeletionPatches;
    }

    public boolean hasGeneralSettingPatches()
    {
    	return hasGeneralSettingPatches;
    }

    public void setHasGeneralSettingPatches(boolean hasGeneralSettingPatches)
	{
    	this.hasGeneralSettingPatches = hasGeneralSettingPatches;
	}
    
    public boolean hasRolePatches() 
    {
        return hasRolePatches;
    }

    public void setHasRolePatches(boolean hasRolePatches) 
    {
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

	public PackageConstants.DeploymentPackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(PackageConstants.DeploymentPackageType packageType) {
		this.packageType = packageType;
	}

	
	/**
	 * Returns the live list; additions made directly on it skip the duplicate check.
	 */
	public List<Patch> getCheckedPatches(){
		return this.checkedPatches;
	}
	public void addCheckedPatches(Patch patch){
		if(!checkedPatches.contains(patch))
		{
			this.checkedPatches.add(patch);
		}
	}
	
	public List<Patch> getUnCheckedPatches(){
		return this.unCheckedPatches;
	}
	
	public void addUnCheckedPatches(Patch patch){
		if(!unCheckedPatches.contains(patch))
		{
			this.unCheckedPatches.add(patch);
		}
	}
	
    public boolean isHasIconPatches() 
    {
        return hasIconPatches;
    }
    
    /**
     * hasCustomLayoutPatch and hasHandlerPatches have no setter here, so only addAppMeta can
     * change them.
     */
    public boolean hasCustomLayoutPatch()
    {
        return hasCustomLayoutPatch;
    }
    
    public boolean hasHandlerPatches(){
    	return this.hasHandlerPatches;
    }

	public void setHasIconPatches(boolean hasIconPatches)
	{
		this.hasIconPatches = hasIconPatches;
	}
	
    public boolean isHasThemePatches() 
    {
        return hasThemePatches;
    }

	public void setHasThemePatches(boolean hasThemePatches)
	{
		this.hasThemePatches = hasThemePatches;
	}


	public boolean hasPreDsEntryPatches()
	{
		return hasPreDsEntryPatches;
	}

	public void setHasPreDsEntryPatches(boolean hasPreDsEntryPatches)
	{
		this.hasPreDsEntryPatches = hasPreDsEntryPatches;
	}
	
	public boolean hasPostDsPatches()
	{
		return hasPostDsPatches;
	}

	public void setHasPostDsPatches(boolean hasPostDsPatches)
	{
		this.hasPostDsPatches = hasPostDsPatches;
	}
	
	public boolean hasJsonPatches()
	{
		return hasJsonPatches;
	}

	public void setHasJsonPatches(boolean hasJsonPatches)
	{
		this.hasJsonPatches = hasJsonPatches;
	}
	
	public boolean hasCloudFunctionPatches()
	{
		return hasCloudFunctionPatches;
	}

	public void setHasCloudFunctionPatches(boolean hasCloudFunctionPatches)
	{
		this.hasCloudFunctionPatches = hasCloudFunctionPatches;
	}
}
