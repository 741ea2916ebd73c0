/*
 * Holds a component's sharing settings and turns its role hierarchy flag and default access level
 * into a hex permission string. The string is computed on the first getPermissions call unless it
 * was set explicitly.
 */
package com.zoho.creator.chain.edit.objects;

/**
 * <p>
 * <code>SharingComponents</code> holds the sharing access settings of a
 * component.
 */
public class SharingComponents
{
	private Long componentId = null;
	private boolean isRoleHierarchyEnabled = false;
	private int defaultAccess;
	private String permissions;

	public SharingComponents(Long componentId)
	{
		this.componentId = componentId;
	}

	public Long getComponentId()
	{
		return componentId;
	}

	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}

	public boolean getIsRoleHierarchyEnabled()
	{
		return isRoleHierarchyEnabled;
	}

	public void setIsRoleHierarchyEnabled(boolean isRoleHierarchyEnabled)
	{
		this.isRoleHierarchyEnabled = isRoleHierarchyEnabled;
	}

	public int getDefaultAccess()
	{
		return defaultAccess;
	}

	public void setDefaultAccess(int defaultAccess)
	{
		this.defaultAccess = defaultAccess;
	}

	/**
	 * The derived value is stored, so changing the flag or the default access later has no effect
	 * unless setPermissions(null) clears it first.
	 */
	public String getPermissions()
	{
		if (permissions == null)
		{
			Integer permission = 0;
			// bit 8 is set when role hierarchy is disabled
			if (!isRoleHierarchyEnabled)
			{
				permission = 8;
			}
			// Levels 1, 2 and 3 add the bits 1, 3 and 7; any other level adds none. For example,
			// hierarchy disabled with level 2 gives 8|3 = 11, which is "b".
			switch (defaultAccess)
			{
			case 1:
				permissions = Integer.toHexString(permission
						| 1);
				break;
			case 2:
				permissions = Integer
						.toHexString(permission
								| 3);
				break;
			case 3:
				permissions = Integer
						.toHexString(permission
								| 7);
				break;
			default:
				permissions = Integer.toHexString(permission);
				break;
			}
		}
		return permissions;
	}

	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}
}
