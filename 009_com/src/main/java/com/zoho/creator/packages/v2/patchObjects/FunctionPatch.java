/*
 * Represents one application function as a package patch entry. Names come from the published
 * component record when the function is deleted and from the application's complete function name
 * otherwise, and the results are kept in inherited fields. Functions have no parent here, so the
 * parent queries return null. A link name may carry a namespace before a dot. getNameSpace,
 * getComponentWithSameName and isCloudFunction split that part out to find the function row.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FunctionPatch extends Patch
{
	private FunctionPatch( Long componentId)
	{
		super(PackageConstants.PackageComponentTypes.FUNCTION,componentId);
	}
	/**
	 * The component type is fixed to FUNCTION, so callers pass only the id.
	 */
	protected static FunctionPatch getInstance(Long componentId)
	{
		return new FunctionPatch(componentId);	
	}
	@Override
	public String getDisplayName() throws Exception
	{
		// A deleted function always takes the published display name; otherwise a stored name is
		// kept. In both cases the complete function name is the fallback while the field is still
		// null.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null)
		{
			displayName = getZCApplication().getCompleteFunctionName(componentId);
		}

		return displayName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception
	{
		
		
	}
	@Override
	public String getLinkName() throws Exception 
	{
		// Follows the same status rule as getDisplayName, with the complete function name as the
		// fallback.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			linkName =  getZCApplication().getCompleteFunctionName(componentId);
		}

		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception
	{
		return null;
	}
	
	@Override
	public String getParentComponentName() throws Exception
	{
		return null;
	}
	public String getNameSpace() throws Exception 
	{
		// Everything before the last dot is the namespace: "utils.math.add" gives "utils.math",
		// while "add" has no dot and gives "Default".
		String nameSpace = "Default";
		String funName = getLinkName();
		if(funName.indexOf(".") !=  -1)
		{
			 nameSpace =  funName.substring(0, funName.lastIndexOf("."));
		}
		return nameSpace;
	}
	@Override
	public String getOldLinkName() throws Exception
	{
		// Reads the published link name whatever the status; with no published record, the stored
		// oldLinkName is returned unchanged.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if( pubComp != null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;

	}

	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		try{
			String linkName = getLinkName();
			Custom_Workflow function;
			// Splits at the first dot and passes the part after it as the name and the part before
			// it as the namespace, so "ns.fn" looks up ("fn", "ns"). A name that starts with a dot
			// fails the > 0 test and is looked up whole with an empty namespace.
			if(linkName.indexOf(".")  > 0)
			{
				  function = getZCApplication().getFunctionRow(linkName.substring(linkName.indexOf(".")+1), linkName.substring(0, linkName.indexOf(".")));
			}
			else
			{
				  function = getZCApplication().getFunctionRow(linkName, "");
			}
			if(function == null)
			{
				return null;
			}
			else
			{
			return function.getFunctionId();
			}
		}
		catch(Exception e)
		{
			// Any failure during the lookup is reported the same way as no clashing function.
			return null;
		}
	}
	
	public Boolean isCloudFunction() throws Exception 
	{
		String linkName = getLinkName();
		Custom_Workflow function;
		// Uses the same first-dot split as getComponentWithSameName. The function counts as a
		// cloud function when its language code is anything but 0, and unlike that method,
		// exceptions reach the caller.
		if(linkName.indexOf(".")  > 0)
		{
			  function = getZCApplication().getFunctionRow(linkName.substring(linkName.indexOf(".")+1), linkName.substring(0, linkName.indexOf(".")));
		}
		else
		{
			  function = getZCApplication().getFunctionRow(linkName, "");
		}
		return function.getLanguage().intValue()  != 0;
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException ,Exception
	{
		// A live function takes its modification details from the function row found by id; a
		// deleted one takes the deletion time and user from the tracking record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Custom_Workflow wf = getZCApplication().getAppWorkflowDetails().getFunctionRow(componentId);
			modifiedTimeLong  = wf.getModifiedDatetime();
			modifiedBy = wf.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		return null;
	}
}
