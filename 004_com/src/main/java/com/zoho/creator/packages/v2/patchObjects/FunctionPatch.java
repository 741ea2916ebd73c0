/*
 * Represents a custom function as a patch entry, reading a deleted function from its published and
 * deleted-tracking records and a live one from the application by component id. A function's link
 * name is its full name, which may carry a dotted namespace, and both name getters fall back to
 * that same full name. The parent getters and getSubType always return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FunctionPatch extends Patch
{

	private FunctionPatch(CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static FunctionPatch getInstance(CreatorComponentType creatorComponentType, Long componentId)
	{
		return new FunctionPatch(creatorComponentType, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception
	{
		// A deleted function takes its display name from the published record on every call; a
		// live one uses the full function name once and keeps it.
		if(this.status.equals(PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			displayName=pubComp.getDisplayName();
		}
		if(displayName==null)
			displayName= this.getZCApplication().getCompleteFunctionName(componentId);
	    return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception 
	{
		return;
	}

	@Override
	public String getLinkName() throws Exception
	{
		if(this.status.equals(PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			linkName=pubComp.getLinkName();
		}
		// If no name is stored, the full function name is looked up, so the link name and the
		// display name of a live function are the same string.
		if(linkName==null)
			linkName= this.getZCApplication().getCompleteFunctionName(componentId);
	    return linkName;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	public Long getparentComponentId() throws Exception 
	{
		return null;
	}
	
	public String getParentComponentName() throws Exception 
	{
		return null;
	}
	/**
	 * The namespace is everything before the last dot, for example "a.b.fn" gives "a.b"; a name
	 * without a dot gives "Default".
	 */
	public String getNameSpace() throws Exception 
	{
		String nameSpace = "Default";
		String funName = getLinkName();
		if(funName.indexOf(".") != -1)
			nameSpace = funName.substring(0,funName.lastIndexOf("."));
		return nameSpace;
	}
	
	public String getOldLinkName() throws Exception 
	{
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
		if(pubComp!=null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	public Long getComponentWithSameName() throws Exception 
	{
		try
		{
			String linkName = this.getLinkName();
			Custom_Workflow function = null;
			// Splits at the first dot, so "a.b.fn" looks up name "b.fn" in namespace "a"; a name
			// starting with a dot is not split and is looked up whole with an empty namespace.
			if(linkName.indexOf(".")>0)
				// name after the first dot, namespace before it
				function = this.getZCApplication().getFunctionRow(linkName.substring(linkName.indexOf(".")+1), linkName.substring(0,linkName.indexOf(".")));
			else
				function = this.getZCApplication().getFunctionRow(linkName, "");
			// A null result means no function currently holds this name, so no id is returned.
			if(function==null)
				return null;
			return function.getFunctionId();
		}
		catch(Exception e)
		{
			throw e;
		}
		
	}
	
	public Boolean isCloudFunction() throws Exception
	{
		String linkName = this.getLinkName();
		Custom_Workflow function = null;
		if(linkName.indexOf(".")>0)
			// name after the first dot, namespace before it
			function = this.getZCApplication().getFunctionRow(linkName.substring(linkName.indexOf(".")+1), linkName.substring(0,linkName.indexOf(".")));
		else
		{
			function = this.getZCApplication().getFunctionRow(linkName, "");
		}
		// A name with no matching row counts as not a cloud function; otherwise any nonzero
		// language code counts as one.
		if(function==null)
			return false;
		return (function.getLanguage()!=0? true:false);
	}
	
	public void getTimeAndDeveloper() throws DataAccessException, Exception
	{
		if(!(status.equals(PatchStatus.DELETED)))
		{
			// A live function's modification time and editor come from its row in the
			// application's workflow details, fetched by id.
			Custom_Workflow wf =  this.getZCApplication().getAppWorkflowDetails().getFunctionRow(componentId);
			modifiedTimeLong = wf.getModifiedDatetime();
			modifiedBy = wf.getModifiedBy();
		}
		else
		{
			// A deleted function reports the deletion time and the user who deleted it in the same
			// two fields.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId, this.getComponentType());  
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();

		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		return null;
	}

	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}
	
}
