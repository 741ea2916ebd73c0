package com.zoho.creator.chain.edit.objects;

import com.adventnet.appcreator.util.ProfileConstants;

/**
 * Permissions of one component in a profile. Each boolean setter except the HTML view one, when
 * given true, also ORs its bit into the hex permissions string.
 */
public class ProfileComponents
{
	private Long componentId = null;
	private String formLinkName = null;
	private boolean isTabPermitted = false;
	private boolean isCreatePermitted = false;
	private boolean isViewPermitted = false;
	private boolean isEditPermitted = false;
	private boolean isDeletePermitted = false;
	private boolean isViewAllPermitted = false;
	private boolean isModifyAllPermitted = false;
	/**
	 * Hex string of OR-ed permission bits. It starts at "0" so the first setter has a value to
	 * parse.
	 */
	private String permissions = "0";
	private boolean isHtmlView = false;

	public ProfileComponents()
	{
	}

	/**
	 * Depending on the constructor, only the id or the link name is set and the other stays null.
	 */
	public ProfileComponents(Long componentId)
	{
		this.componentId = componentId;
	}

	/**
	 * A plain flag; it adds no permission bit.
	 */
	public void setIsHtmlView(boolean isHtmlView)
	{
		this.isHtmlView = isHtmlView;
	}
	
	public boolean getIsHtmlView()
	{
		return isHtmlView;
	}
	
	public ProfileComponents(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}

	public Long getComponentId()
	{
		return componentId;
	}

	/**
	 * <code>setComponentId</code> - set the Profile Components Id.
	 * 
	 * @param componentId -
	 *            component Id
	 */
	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}

	public boolean getIsTabPermitted()
	{
		return isTabPermitted;
	}

	/**
	 * <code>setIsTabPermitted</code> - adds the tab visibility bit to the
	 * permissions of the current profile.
	 * 
	 * @param isTabPermitted -
	 *            tab permission flag
	 */
	public void setIsTabPermitted(boolean isTabPermitted)
	{
		// The string is parsed base 16, OR-ed and written back as hex, and every setter below does
		// the same. A string given to setPermissions must therefore be hex or this throws
		// NumberFormatException. Values above 7fffffff also fail to parse.
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isTabPermitted ? ProfileConstants.TAB_VISIBILITY : 0));
		this.isTabPermitted = isTabPermitted;
	}

	public boolean getIsCreatePermitted()
	{
		return isCreatePermitted;
	}

	/**
	 * <code>setIsCreatePermitted</code> - adds the add record bit to the
	 * permissions of the current profile.
	 * 
	 * @param isCreatePermitted -
	 *            add record permission flag
	 */
	public void setIsCreatePermitted(boolean isCreatePermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isCreatePermitted ? ProfileConstants.ADD_RECORD : 0));
		this.isCreatePermitted = isCreatePermitted;
	}

	public boolean getIsViewPermitted()
	{
		return isViewPermitted;
	}

	/**
	 * <code>setIsViewPermitted</code> - adds the view record bit to the
	 * permissions of the current profile.
	 * 
	 * @param isViewPermitted -
	 *            view record permission flag
	 */
	public void setIsViewPermitted(boolean isViewPermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isViewPermitted ? ProfileConstants.ACCESS_RECORD : 0));
		this.isViewPermitted = isViewPermitted;
	}

	public boolean getIsEditPermitted()
	{
		return isEditPermitted;
	}

	/**
	 * <code>setIsEditPermitted</code> - adds the edit record bit to the
	 * permissions of the current profile.
	 * 
	 * @param isEditPermitted -
	 *            edit record permission flag
	 */
	public void setIsEditPermitted(boolean isEditPermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isEditPermitted ? ProfileConstants.EDIT_RECORD : 0));
		this.isEditPermitted = isEditPermitted;
	}

	public boolean getIsDeletePermitted()
	{
		return isDeletePermitted;
	}

	/**
	 * <code>setIsDeletePermitted</code> - adds the delete record bit to the
	 * permissions of the current profile.
	 * 
	 * @param isDeletePermitted -
	 *            delete record permission flag
	 */
	public void setIsDeletePermitted(boolean isDeletePermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isDeletePermitted ? ProfileConstants.DELETE_RECORD : 0));
		this.isDeletePermitted = isDeletePermitted;
	}

	public boolean getIsViewAllPermitted()
	{
		return isViewAllPermitted;
	}

	/**
	 * <code>setIsViewAllPermitted</code> - adds the view all records bit to
	 * the permissions of the current profile.
	 * 
	 * @param isViewAllPermitted -
	 *            view all records permission flag
	 */
	public void setIsViewAllPermitted(boolean isViewAllPermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isViewAllPermitted ? ProfileConstants.VIEW_ALL_RECORD : 0));
		this.isViewAllPermitted = isViewAllPermitted;
	}

	public boolean getIsModifyAllPermitted()
	{
		return isModifyAllPermitted;
	}

	/**
	 * <code>setIsModifyAllPermitted</code> - adds the modify all records bit
	 * to the permissions of the current profile.
	 * 
	 * @param isModifyAllPermitted -
	 *            modify all records permission flag
	 */
	public void setIsModifyAllPermitted(boolean isModifyAllPermitted)
	{
		permissions = Integer.toHexString(Integer.parseInt(permissions, 16)
				| (isModifyAllPermitted ? ProfileConstants.MODIFY_ALL_RECORD : 0));
		this.isModifyAllPermitted = isModifyAllPermitted;
	}

	public String getPermissions()
	{
		return permissions;
	}

	/**
	 * Replaces the whole string, dropping bits added so far; later setters OR into this value.
	 */
	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}
}
