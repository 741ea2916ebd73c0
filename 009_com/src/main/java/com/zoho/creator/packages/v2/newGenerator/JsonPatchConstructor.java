/*
 * Chain command that builds component patches from the CreateVersionContext's PackageMeta. Each
 * PackageComponentTypes value is looked up in adlmComponentPublisher and its publisher's generate
 * method is called. FUNCTION and REPORT are always generated. SECTION, DATETIMESETTINGS, ROLE,
 * ICON and THEMEWEB are generated only when the meta reports patches of that kind, in the order
 * written.
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class JsonPatchConstructor implements ADLMChainCommand
{

	private static Logger logger = Logger.getLogger(JsonPatchConstructor.class.getName());
	
	private static final String FEATURE_TAG = "_JSONPATCH_CONSTRUCTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception 
	{
		// A context that is not a CreateVersionContext fails here with ClassCastException before
		// any publisher runs.
		CreateVersionContext mainContext = (CreateVersionContext) inputContext;
		
		PackageMeta packageMeta = mainContext.getPackageMeta();
		
		// Consumer cannot throw checked exceptions, so a publisher failure is logged and rethrown
		// wrapped in RuntimeException. That exception leaves executeCmd and stops the remaining
		// types.
		Consumer<com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes> constructComponent = (pcType)->
		{
			PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
			try
			{
				// The input carries both the package meta and the developer space id under "zuid".
				compPublisher.generate(new JSONObject().put("packageMeta", packageMeta).put("zuid", mainContext.getDeveloperSpaceId()));
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG + "Exception in Json Patch Construnctor", e);
				throw new RuntimeException(e);
			}
		
		};	

		if(packageMeta.hasSectionPatches())
		{
			constructComponent.accept(PackageConstants.PackageComponentTypes.SECTION);
		}
		
		constructComponent.accept(PackageConstants.PackageComponentTypes.FUNCTION);
		
		constructComponent.accept(PackageConstants.PackageComponentTypes.REPORT);
				
		if(packageMeta.hasGeneralSettingPatches())
		{
			constructComponent.accept(PackageConstants.PackageComponentTypes.DATETIMESETTINGS);
		}
				
		if(packageMeta.hasRolePatches())
		{
			constructComponent.accept(PackageConstants.PackageComponentTypes.ROLE);
		}
		
		if(packageMeta.isHasIconPatches())
		{
			constructComponent.accept(PackageConstants.PackageComponentTypes.ICON);
		}

		if(packageMeta.isHasThemePatches())
		{
			constructComponent.accept(PackageConstants.PackageComponentTypes.THEMEWEB);
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}

}
