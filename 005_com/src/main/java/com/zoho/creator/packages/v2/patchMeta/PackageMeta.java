/*
 * Gathers the applications and patches picked for one deployment package and keeps package-wide
 * flags that record which kinds of change any added application carries. addAppMeta is the main
 * entry point. It stores each AppMeta once and ORs that application's patch kinds into the flags,
 * so a flag that has become true stays true for every later addition. The setters can still
 * overwrite any flag directly. Checked and unchecked patches sit in two separate lists, and the
 * getters hand back those live lists rather than copies.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageMeta 
{
	private String packageLogKey; 
	private String packageName;
	private String packageDescription;
	private PackageConstants.DeploymentPackageType packageType; 
	/**
	 * The add methods keep these two lists free of duplicates through contains, which relies on
	 * Patch equality. A caller adding through the getter skips that check. Neither add method
	 * looks at the other list, so one patch can end up in both.
	 */
	private List<Patch> checkedPatches = new ArrayList<Patch>();
	private List<Patch> unCheckedPatches = new ArrayList<Patch>();
	/**
	 * Declared as ArrayList rather than List, so getAppMetas returns the concrete type.
	 */
	private ArrayList<AppMeta> appMetas = new ArrayList<AppMeta>();
	/**
	 * Each flag starts false. Only addAppMeta and the matching setter change it, and addAppMeta
	 * only ever moves a flag from false to true.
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
	 * Returns the first AppMeta whose application id equals appId. When nothing matches, including
	 * on an empty list or a null appId, Optional.get throws NoSuchElementException. A null
	 * application id on any element it checks throws NullPointerException.
	 */
	public AppMeta getAppMetawithAppId(Long appId) 
	{
		return appMetas
				.stream()
				.filter(appMeta -> appMeta.getApplicationId().equals(appId))
				.findFirst()
				.get();
	}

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
	 * Adding an AppMeta that is already present does not store it again, but its flags are still
	 * evaluated; this is harmless because they can only latch to true. Each if guard skips the
	 * per-app query once its flag is true. For example, after a first app with rename patches, a
	 * second app's getRenamePatches is never called. Any exception from the queries propagates
	 * after the app has already been stored.
	 */
	public void addAppMeta(AppMeta appMeta) throws Exception
	{
		if(!appMetas.contains(appMeta))
		{
			appMetas.add(appMeta);	
		}
		if(!hasDSChanges)
		{
			// DS changes count as present only when calculateTaskActualCode returns more than
			// zero; zero or a negative value leaves the flag false.
			hasDSChanges = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
		}
		if(!hasRenamePatches)
		{
			hasRenamePatches = !appMeta.getRenamePatches().isEmpty();			
		}
		if(!hasDeletionPatches)
		{
			hasDeletionPatches = !appMeta.getDeletedPatches().isEmpty();			
		}
		if(!hasFormFieldOrderPatches)
		{
			hasFormFieldOrderPatches = appMeta.hasFormFieldOrderChanges();
		}
		if(!hasFormButtonOrderPatches)
		{
			hasFormButtonOrderPatches = appMeta.hasFormButtonOrderChanges();
		}
		if(!hasGeneralSettingPatches)
		{
			hasGeneralSettingPatches = appMeta.getGeneralSettingsPatch() != null;	
		}
		if(!hasRolePatches) 
		{
			hasRolePatches = appMeta.hasRolesPatches();	
		}
		if(!hasSectionPatches) 
		{
			hasSectionPatches = appMeta.hasSectionPatch();	
		}
		if(!hasSectionOrderPatches) 
		{
			hasSectionOrderPatches = appMeta.hasSectionOrderPatch();	
		}
		if(!hasIconPatches) 
		{
			hasIconPatches = appMeta.getIconPatch() != null;
		}
		if(!hasThemePatches)
		{
			hasThemePatches = appMeta.isHasThemePatch();
		}
		// Written as a ternary, but it latches the same way as the if guards around it.
		hasCloudFunctionPatches = hasCloudFunctionPatches ? hasCloudFunctionPatches : !appMeta.getCloudFunctions().isEmpty();
		if(!hasPreDsEntryPatches) 
		{
			hasPreDsEntryPatches = appMeta.hasPreDsEntryPatches();	
		}
		if(!hasJsonPatches)
		{
			// The JSON flag is the union of this app's role, section, icon, theme,
			// general-settings and cloud-function checks. It is computed on its own rather than
			// from the flags above. Section order is not part of it.
			hasJsonPatches = appMeta.hasRolesPatches() || appMeta.hasSectionPatch() || appMeta.getIconPatch() != null || appMeta.isHasThemePatch() || appMeta.getGeneralSettingsPatch() != null || !appMeta.getCloudFunctions().isEmpty();			
		}
		if(!hasPostDsPatches)
		{
			// The post-DS flag groups the ordering changes: field, button and section order, plus
			// blueprint and batch-workflow order, which have no flag of their own here.
			hasPostDsPatches = appMeta.hasFormFieldOrderChanges() || appMeta.hasFormButtonOrderChanges() || appMeta.hasSectionOrderPatch() || appMeta.hasBluePrintOrderPatch() || appMeta.hasBatchWfOrderPatch();			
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
	
	public String getPackageName() 
	{
		return packageName;
	}
	
	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	
	public String getPackageDescription() 
	{
		return packageDescription;
	}
	
	public void setPackageDescription(String packageDescription) 
	{
		this.packageDescription = packageDescription;
	}
	
	public PackageConstants.DeploymentPackageType getPackageType() 
	{
		return packageType;
	}
	
	public void setPackageType(PackageConstants.DeploymentPackageType packageType) 
	{
		this.packageType = packageType;
	}
	
	public List<Patch> getCheckedPatches() 
	{
		return checkedPatches;
	}
		
	/**
	 * Linear contains scan, so each add costs time proportional to the list size. A patch equal to
	 * one already present is dropped silently.
	 */
	public void addCheckedPatches(Patch patch) 
	{
		if(!checkedPatches.contains(patch)) 
		{
			checkedPatches.add(patch);
		}
	}
	
	public List<Patch> getUnCheckedPatches() 
	{
		return unCheckedPatches;
	}
	
	public void addUnCheckedPatches(Patch patch) 
	{
		if(!unCheckedPatches.contains(patch)) 
		{
			unCheckedPatches.add(patch);
		}
	}

	public boolean isHasIconPatches() 
	{
		return hasIconPatches;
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
