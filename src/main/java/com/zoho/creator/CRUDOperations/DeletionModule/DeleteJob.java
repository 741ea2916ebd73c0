/*
 * Builds and runs a three-step deletion chain, PreProcess, Validate and Delete, over one
 * DeletionContext that the job owns. The factory fixes the scope: the DeletionData form deletes
 * across all modules, while the app-and-type form wraps one app's component list into a one-type
 * DeletionData and targets only that type's module. PreProcess fills the context's processor map
 * and Delete reads it, so the steps must run in that order. The optional custom data object set on
 * the job is passed to each processor before deletion.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.CUDInterface.CUDComponentUtil;
import com.zoho.creator.CUDInterface.CUDProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.chain.impl.ContextBase;

public class DeleteJob
{
	private static final Logger LOGGER = Logger.getLogger(DeleteJob.class.getName());
	
	/**
	 * ALL lets the chain visit every module; SPECIFIC limits it to the module of the context's
	 * specific component type.
	 */
	public static enum DeletionComponentLevel{
		SPECIFIC,
		ALL,
	}
	
	/**
	 * Created with the job and shared by every command in the chain, so state one step stores is
	 * seen by the next.
	 */
	DeletionContext deletionContext = new DeletionContext();
	
 
	private DeleteJob(DeletionData deletionData, DeletionComponentLevel deletionCompsLevel) {
		deletionContext.setDeletionData(deletionData);
		deletionContext.setDeletionComponentLevel(deletionCompsLevel);
	}
 
	private DeleteJob(DeletionData deletionData,
			DeletionComponentLevel deletionCompsLevel,
			PackageConstants.CreatorComponentType specificComponentType) 
	{
		   this(deletionData, deletionCompsLevel);
		   deletionContext.setSpecificComponentType(specificComponentType);
	}
 
	
	public static DeleteJob getInstance(DeletionData deletionData) {
			return new DeleteJob(deletionData, DeletionComponentLevel.ALL);
	}
	
	/**
	 * The given list becomes the only entry in the app's map, under specificComponentType, and
	 * that single app becomes the whole DeletionData.
	 */
	public static DeleteJob getInstance(Long appId, List<DeletedComponent> delCompsInput, PackageConstants.CreatorComponentType specificComponentType) {
		
		AppLevelDeletionData appLevelDeletionData = AppLevelDeletionData.getInstance(appId);
		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = new HashMap<>();
		deletedComponents.put(specificComponentType, delCompsInput);
		appLevelDeletionData.setInputComponents(deletedComponents);
		DeletionData delData = DeletionData.getInstance(Arrays.asList(appLevelDeletionData));
		
		return new DeleteJob(delData, DeletionComponentLevel.SPECIFIC , specificComponentType);
		
	}


	public void execute() throws Exception {
		// A fresh chain is built on each call but reuses the same context, so processors
		// registered in an earlier run stay in the map unless replaced under the same name.
		ChainBase deletionChain = new ChainBase();
		deletionChain.addCommand(new PreProcess());
		deletionChain.addCommand(new Validate());
		deletionChain.addCommand(new Delete());
		deletionChain.execute(deletionContext);
	}

 
	public DeletionComponentLevel getDeleteComponentType() {
		return deletionContext.getDeletionComponentLevel();
	}


	public PackageConstants.CreatorComponentType getSpecificComponentType() {
		return deletionContext.specificComponentType;
	}


	public Object getCustomDataObject() {
		return deletionContext.customDataObject;
	}


	public void setCustomDataObject(Object customDataObject) {
		deletionContext.customDataObject = customDataObject;
	}
	
	
	public class DeletionContext extends ContextBase {
		private DeletionData deletionData;
		private DeletionComponentLevel deletionComponentLevel;
		private PackageConstants.CreatorComponentType specificComponentType;
		private Object customDataObject;
		/**
		 * Keyed by module canonical name; the LinkedHashMap keeps registration order, which is the
		 * order Delete walks for ALL.
		 */
		private HashMap<String , CUDProcessor> moduleProcessors = new LinkedHashMap<>();

		public void addModuleProcessor(String classname, CUDProcessor moduleProcessor) {
			this.moduleProcessors.put(classname, moduleProcessor);
		}


		public PackageConstants.CreatorComponentType getSpecificComponentType() {
			return specificComponentType;
		}


		public void setSpecificComponentType(PackageConstants.CreatorComponentType specificComponentType) {
			this.specificComponentType = specificComponentType;
		}


		public DeletionComponentLevel getDeletionComponentLevel() {
			return deletionComponentLevel;
		}

 
		public void setDeletionComponentLevel(DeletionComponentLevel deletionComponentLevel) {
			this.deletionComponentLevel = deletionComponentLevel;
		}

 
		public DeletionData getDeletionData() {
			return deletionData;
		}

 
		public void setDeletionData(DeletionData deletionData) {
			this.deletionData = deletionData;
		}

 
		public Object getCustomDataObject() {
			return customDataObject;
		}

 
		public void setCustomDataObject(Object customDataObject) {
			this.customDataObject = customDataObject;
		}
		
		public Boolean hasCustomDataObject() {
			return (this.customDataObject != null);
		}

 
		public HashMap<String, CUDProcessor> getModuleProcessors() {
			return moduleProcessors;
		}


		public void setModuleProcessors(HashMap<String, CUDProcessor> moduleProcessors) {
			this.moduleProcessors = moduleProcessors;
		}


		/**
		 * Maps the component type to its module and looks up that module's canonical name; returns
		 * null if no processor was registered for it.
		 */
		public CUDProcessor getProcessor(PackageConstants.CreatorComponentType type) {
			return moduleProcessors.get(CUDComponentUtil.CreatorModules.getModule(type).getCanonicalName());
		}


	}
}
