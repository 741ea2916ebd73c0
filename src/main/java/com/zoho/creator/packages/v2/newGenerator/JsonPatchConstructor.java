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

/**
 * A command in the DataGenerator Chain.
 * @see org.apache.commons.chain.Context
 * 
 */
public class JsonPatchConstructor implements ADLMChainCommand{

	/*
	 * This is the logger instance for logging
	 */
	private static Logger logger=Logger.getLogger(JsonPatchConstructor.class.getName());
	
	/*
	 * The Tag to identify the tracing of logs
	 * */
	private static final String FEATURE_TAG="_JSONPATCH_CONSTRUCTION_";
	/**
	 * This method is used to execute the JsonPatchConstructor Command
	 * @param inputContext
	 * @return boolean
	 * @throws Exception
	 */
	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
		/**
		 * <p>
		 * </p>
		 * <b>Details</b>
		 * <ul>
		 * <li>
		 * <p>
		 * The Abstract Class Context Which will hold all the necessary data to carry out the chain for this particular Transaction.
		 * We are going to cast inputContext into {@link CreateVersionContext} and stored in the mainContext
		 * </p>
		 * <pre>
		 * Example:- 
		 * 		Packagemeta would hold all updated Patches for a particular version upgradation.
		 * 	
		 * 		<i>packageMeta stored in CreateVersionContext</i>
		 * </pre>
		 * </li>
		 * <li>
		 * <p>
		 * Consumer is a functional interface {@link java.util.function.Consumer<T>} which takes in an input with type as mentioned and 
		 * <b>constructComponent</b> is a Consumer Object with generic type as {@link PackageConstants.CreatorComponentType}.<br>
		 * </p>
		 * <pre>
		 * Example:- 
		 * 
		 * 		<i>SECTION is a CreatorComponentType</i>
		 * 
		 * 		<i>constructComponent can be invoked by using constructComponent.accept(CreatorComponentType.SECTION)</i>
		 * 
		 * </pre>
		 * </li>
		 * </ul>
		 * 
		 */
		CreateVersionContext mainContext=(CreateVersionContext)inputContext;
		PackageMeta packageMeta=mainContext.getPackageMeta();
		
		// Consumer.accept cannot throw checked exceptions, so each failure is logged and wrapped
		// in a RuntimeException. executeCmd therefore surfaces the wrapper, not the original
		// exception.
		Consumer<PackageConstants.CreatorComponentType> constructComponent=(pcType)->{
			
			// A type with no publisher gives null here. The generate call then throws
			// NullPointerException inside the try, so it is logged and wrapped like any other
			// failure.
			PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
			try {
				compPublisher.generate(new JSONObject()
							   .put("packageMeta", packageMeta)
							   .put("zuid", mainContext.getDeveloperSpaceId())
						  		  ); /*Json Based Publishing*/
			} 
			catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in Json Patch Construnctor",e);
				throw new RuntimeException(e);
			}
	    };
		/**
		 * <ul>
		 * 	<li>
		 * 	<i>Checks Section Patch is present using {@link PackageMeta#hasSectionPatches()}</i>
		 * 
		 * 	<i>if yes constructComponent would be invoked by passing SECTION {@link PackageConstants.CreatorComponentType}</i>
		 *	</li>
		 * </ul>
		 */
		if(packageMeta.hasSectionPatches()) 
		{
			// Types are published in this fixed order: SECTION, FUNCTION, REPORT,
			// DATETIMESETTINGS, ROLE, ICON, THEMEWEB. The first failure stops the rest.
			constructComponent.accept(PackageConstants.CreatorComponentType.SECTION);
		}
		
		// FUNCTION and REPORT are generated on every run, with no patch check. All other types
		// depend on their patch flag.
		constructComponent.accept(PackageConstants.CreatorComponentType.FUNCTION);
		
		constructComponent.accept(PackageConstants.CreatorComponentType.REPORT);

		/**
		 * <ul>
		 * 	<li>
		 * 	<i>Checks GeneralSettingPatch is present using {@link PackageMeta#hasGeneralSettingPatches()}</i>
		 * 
		 * 	<i>if yes constructComponent would be invoked by passing DATETIMESETTINGS {@link PackageConstants.CreatorComponentType}</i>
		 *	</li>
		 * </ul>
		 */
		if(packageMeta.hasGeneralSettingPatches()) 
		{
			constructComponent.accept(PackageConstants.CreatorComponentType.DATETIMESETTINGS);
		}
		
		/**
		 * <ul>
		 * 	<li>
		 * 	<i>Checks RolePatch is present using {@link PackageMeta#hasRolePatches()}</i>
		 * 
		 * 	<i>if yes constructComponent would be invoked by passing ROLE {@link PackageConstants.CreatorComponentType}</i>
		 *	</li>
		 * </ul>
		 */
		if(packageMeta.hasRolePatches()) 
		{
			constructComponent.accept(PackageConstants.CreatorComponentType.ROLE);
		}
		
		/**
		 * <ul>
		 * 	<li>
		 * 	<i>Checks IconPatch is present using {@link PackageMeta#isHasIconPatches()}</i>
		 * 
		 * 	<i>if yes constructComponent would be invoked by passing ICON {@link PackageConstants.CreatorComponentType}</i>
		 *	</li>
		 * </ul>
		 */
		if(packageMeta.isHasIconPatches()) 
		{
			constructComponent.accept(PackageConstants.CreatorComponentType.ICON);
		}
		
		// THEMEWEB is generated only when theme patches are present.
		if(packageMeta.isHasThemePatches())
		{
			constructComponent.accept(PackageConstants.CreatorComponentType.THEMEWEB);
		}
		/*
		 * Here false is returned because we should continue with Rest of Command in this chain
		 */
		return false;
	}

	/**
	 * Nothing to undo after the chain runs, so this returns false.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
