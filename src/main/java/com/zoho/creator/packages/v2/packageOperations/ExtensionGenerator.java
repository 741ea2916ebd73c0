/*
 * Produces an extension package for a single widget. generate first runs preProcess, which fills a
 * CreateVersionContext and builds its PackageMeta from the first app version entry. It then runs
 * execute, which hands the engine and context to the SandboxBean looked up by name. The
 * constructor wires an ExtensionGenerationEngine pointing back at this generator and an
 * AppValidator. Every failure in either step is logged and rethrown as ADLMToolException.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.mfw.bean.BeanUtil;
import com.google.gson.Gson;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class ExtensionGenerator extends Generator
{
	private static final Logger  LOGGER = Logger.getLogger(ExtensionGenerator.class.getName());
	private static final String FEATURE_TAG = "_EXT_GENERATOR_";

	private ExtensionGenerator()
	{
		// The engine gets this generator so that the two stay paired.
		this.generationEngine = ExtensionGenerationEngine.getInstance(this);
		this.validator = AppValidator.getInstance();
	}

	public static ExtensionGenerator getInstance()
	{
		return new ExtensionGenerator();
	}

	@Override
	public DeploymentPackageBean generate() throws ADLMToolException
	{
		CreateVersionContext ipContext = preProcess();
		return execute(ipContext);
	}

	public CreateVersionContext preProcess() throws ADLMToolException
	{
		try
		{
			// Every package built here gets the same fixed log key.
			String uniqueKey=generateDeployLogKey();
			CreateVersionContext context = new CreateVersionContext();
			context.setPackageLogKey(uniqueKey);
			// Name, description, type and app versions come from inherited generator fields set
			// before generate is called.
			context.setVersionTitle(packageName);
			context.setVersionDescription(packageDescription);
			context.setVersionType(packageType);
			context.setAppVersions(appVersions);
				
			packageMetaConstruction(context);
			return context;
		} 
		catch (ADLMEngineException e) 
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Extension Generator - ADLMEngineException ", e);
			throw ADLMToolException.getInstance(e);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG +"Extension Generator - Exception ", e);
			throw ADLMToolException.getInstance(e);
		}
	}

	private String generateDeployLogKey() 
	{
		return "ExtensionPkgKey";
	}
	
	public DeploymentPackageBean execute(CreateVersionContext ipContext) throws ADLMToolException
	{
		try
		{
			// The SandboxBean is resolved by name on each call, and it runs the supplied engine
			// against this context.
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			return sandboxBean.generate(generationEngine,ipContext);
		} 
		catch (ADLMEngineException e) 
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Extension Generator - ADLMEngineException ", e);
			throw ADLMToolException.getInstance(e);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG +"Extension Generator - Exception ", e);
			throw ADLMToolException.getInstance(e);
		}
	}

	/**
	 * Only the first entry of appVersions is read, and its patch list must hold a key for the
	 * widget. Errors here propagate to preProcess and become ADLMToolException.
	 */
	private static void packageMetaConstruction(CreateVersionContext mainContext) throws Exception
	{
		String packageLogKey = mainContext.getPackageLogKey();
		JSONArray appVersions = mainContext.getAppVersions();
		PackageMeta packageMeta= new PackageMeta();
		packageMeta.setPackageLogKey(packageLogKey);
		packageMeta.setPackageName(mainContext.getVersionTitle());
		packageMeta.setPackageDescription(mainContext.getVersionDescription());
		packageMeta.setPackageType(mainContext.getVersionType());

		// Gson turns the first app version into a plain map, and "applinkname" and "versionNo" are
		// read from it. A missing key makes toString throw a NullPointerException.
		HashMap appVersion = ((new Gson()).fromJson(appVersions.get(0).toString(),HashMap.class));
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appVersion.get("applinkname").toString());
		AppMeta appMeta = AppMeta.getInstance(zcapp.getApplicationId());
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcapp.getApplicationId());
		ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(zcapp.getApplicationId());
		// The published component and deleted component tracking data are stored in the context
		// under the application ID for the chain commands.
		mainContext.setZCPublishedComponentMeta(published_components, zcapp.getApplicationId());
		mainContext.setDeletedComponentMeta(deletedCompTracking, zcapp.getApplicationId());
		appMeta.setisAllSelected(true);
		appMeta.setVersionNo(appVersion.get("versionNo").toString());
		appMeta.setCount(1);

		// The three dependency maps start out empty.
		appMeta.latsestDependencyUpdateInputMap.put("latestDependentCompIdsMap", new HashMap());
		appMeta.latsestDependencyUpdateInputMap.put("dependentCompIdVsCompTypeMap", new HashMap());
		appMeta.latsestDependencyUpdateInputMap.put("oldDependentIdsMap", new HashMap());

		// An empty unselected-patch list means no component is treated as unselected.
		appMeta.unSelectedPatches=new ArrayList<>();

		// The patch key is split on '#': the second segment is the widget ID and the third is the
		// status number. With a key such as "x#45#1", widgetId is 45 and status is fromValue(1). A
		// key with fewer than three segments throws ArrayIndexOutOfBoundsException, and a
		// non-numeric segment throws NumberFormatException.
		String patchKey=appVersions.getJSONObject(0).getJSONArray("patchlist").getString(0);
		Long widgetId=Long.valueOf(patchKey.split("#")[1]);
		PackageConstants.PatchStatus status= PackageConstants.PatchStatus.fromValue(Integer.parseInt(patchKey.split("#")[2]));

		// The patch is always built as a WIDGET, whatever else the key holds.
		com.zoho.creator.packages.v2.patchObjects.Patch patch=  com.zoho.creator.packages.v2.patchObjects.Patch.getInstance(PackageConstants.CreatorComponentType.WIDGET.getIntValue(),widgetId);
		patch.setStatus(status);

		patch.setZCApplication(zcapp);
		appMeta.addSelectedPatches(patch);
		appMeta.setAppComponentsJSON(new HashMap<>());
		// The package meta carries exactly this one AppMeta.
		packageMeta.addAppMeta(appMeta);
		mainContext.setPackageMeta(packageMeta);
	}
}
