package com.zoho.creator.chain.edit.objects;

public class ProfileFields
{
	private Long formComponentId = null;
	private boolean isVisible = false;
	private boolean isReadOnly = false;
	private String permissions = "0";
	private String labelName = null;

	public ProfileFields()
	{
	}

	public ProfileFields(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	/**
	 * Depending on the constructor, only the field id or the label name is set and the other stays
	 * null.
	 */
	public ProfileFields(String labelName)
	{
		this.labelName = labelName;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	/**
	 * <code>setComponentId</code> - sets the profile field id
	 * 
	 * @param formComponentId -
	 *            field id
	 */
	public void setComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public boolean getIsVisible()
	{
		return isVisible;
	}

	/**
	 * <code>setIsVisible</code> - sets or clears the visibility bit (1) in the
	 * permissions of this field.
	 * 
	 * @param isVisible -
	 *            visibility flag
	 */
	public void setIsVisible(boolean isVisible)
	{
		// Example: from "0", setIsVisible gives "1", then setIsReadOnly gives 1 | 2 = 3, i.e. "3".
		// A non-hex string from setPermissions makes parseInt throw.
		permissions = Integer.toHexString(isVisible ? (Integer.parseInt(permissions, 16)
				| 1) : (Integer.parseInt(permissions, 16) & ~1));
		this.isVisible = isVisible;
	}

	public boolean getIsReadOnly()
	{
		return isReadOnly;
	}

	/**
	 * <code>setIsReadOnly</code> - sets or clears the read only bit (2) in the
	 * permissions of this field.
	 * 
	 * @param isReadOnly -
	 *            read only flag
	 */
	public void setIsReadOnly(boolean isReadOnly)
	{
		permissions = Integer.toHexString(isReadOnly ? (Integer.parseInt(permissions, 16)
				| 2) : (Integer.parseInt(permissions, 16) & ~2));
		this.isReadOnly = isReadOnly;
	}

	public String getPermissions()
	{
		return permissions;
	}

	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}
}
