/*
 * Builds the patch entry for one application function. While the function exists, its name comes
 * from the application; once the patch is deleted, the stored old names are used, and each result
 * is cached in the inherited displayName or linkName field. The link name then drives the
 * namespace, the lookup of a function row with the same name, cloud-function detection and the
 * breadcrumb. The status picks where modification time and author come from: the function row, or
 * the deletion tracking record.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FunctionPatch extends Patch
{
	/**
	 * Private so that callers go through getInstance, which always fixes the component type to
	 * FUNCTION.
	 */
	private FunctionPatch(CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	public static FunctionPatch getInstance(Long componentId)
	{
		return new FunctionPatch(CreatorComponentType.FUNCTION, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		// Filled on first call only. Live functions use the same complete function name for
		// display and link name, so the two match until deletion.
		if(displayName == null) {
			displayName = !(isDeletedPatch()) ? getZCApplication().getCompleteFunctionName(getComponentId()):getOldDisplayName();
		}
		return  displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception 
	{}
	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName == null) {
			linkName = !(isDeletedPatch()) ? getZCApplication().getCompleteFunctionName(getComponentId()) : getOldLinkName();
		}
		return linkName;
	}
	public String getNameSpace() throws Exception
	{
		// For example, "a.b.fn" gives "a.b" and "fn" gives "Default", while ".fn" gives an empty
		// namespace because the dot sits at index 0.
		String nameSpace = "Default";
		String funName = getLinkName();
		if(funName.indexOf(".") != -1)
		{
			nameSpace = funName.substring(0, funName.lastIndexOf("."));
		}
		return nameSpace;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		Custom_Workflow function;
		try 
		{
			String linkName = getLinkName();
			// Splits at the last dot, as getNameSpace does: "ns.sub.fn" looks up "fn" in namespace "ns.sub". With no dot, or
			// the last dot at index 0, the whole name is looked up with an empty namespace.
			if(linkName.lastIndexOf(".") > 0)
			{
				function = getZCApplication().getFunctionRow(linkName.substring(linkName.lastIndexOf(".")+1),linkName.substring(0,linkName.lastIndexOf(".")));
			}
			else
			{
				function = getZCApplication().getFunctionRow(linkName,"");
			}
			if(function == null)
			{
				return null;
			}
			// The id of whichever function row matches the split name, which lets a caller detect
			// a name clash with an existing component.
			return function.getFunctionId();
		} 
		catch (Exception e) 
		{
			throw e;
		}
		
	}
	public Boolean isCloudFunction() throws Exception 
	{
		Custom_Workflow function;
		String linkName = getLinkName();
		// Same last-dot split as getComponentWithSameName, so ".fn" is looked up whole with an
		// empty namespace.
		if(linkName.lastIndexOf(".") > 0)
		{
			function = getZCApplication().getFunctionRow(linkName.substring(linkName.lastIndexOf(".")+1),linkName.substring(0,linkName.lastIndexOf(".")));
		}
		else
		{
			function = getZCApplication().getFunctionRow(linkName,"");
		}
		if(function == null)
		{
			return false;
		}
		// A missing row counts as false; otherwise any nonzero language code yields true.
		return function.getLanguage() != 0;
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException,Exception 
	{
		// A deleted function has no live workflow row, so its time and author are read from the
		// deletion tracking record instead.
		if(!(status.equals(PatchStatus.DELETED)))
		{
			Custom_Workflow wf =getZCApplication().getAppWorkflowDetails().getFunctionRow(componentId);
			modifiedTimeLong = wf.getModifiedDatetime();
			modifiedBy = wf.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity =getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong =deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	/**
	 * Functions report no subtype, parent or root, so these overrides all return null.
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}
	@Override
	public String[] getBreadCrumb() throws Exception {
		// Also sets the inherited breadCrumb field; namespace "a.b" yields the array ["Functions",
		// "a.b"], and no namespace yields ["Functions", "Default"].
		breadCrumb="Functions/"+getNameSpace();
		return breadCrumb.split("/");
	}
	@Override
	public boolean isHiddenPatch() throws Exception {
		// A function patch is never hidden.
		return false;
	}
	@Override
	public CreatorComponentType getParentComponentType() throws Exception 
	{
		return null;
	}
}
