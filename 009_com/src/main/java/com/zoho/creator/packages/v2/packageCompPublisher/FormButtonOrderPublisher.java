/*
 * Computes and applies the order of buttons on each form for package deployment. generate walks
 * each app in the package meta and loads the previous deployment's "Form_Button_Order" state,
 * keyed by form component ID. For each live web form that has buttons, it builds one order keyed
 * by link name for install and one keyed by component ID for the next state, and stores both on
 * the AppMeta. Forms with a button order patch take the development app's order as is; the others
 * are merged through ButtonOrderComputator. install then reorders each named form in the target
 * app, and a failure in either phase is rethrown as a package exception that names the form.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.packageOperations.ButtonOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONObject;

public class FormButtonOrderPublisher implements PackageComponentPublisher
{
	private static final Logger LOGGER = Logger.getLogger(FormButtonOrderPublisher.class.getName());
	/**
	 * Suffix added to the logger error prefix of the exceptions thrown below.
	 */
	private static final String TAG = "_FORM_BUT_ORDER_PUB_";
	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		// The input must carry a PackageMeta object under "packageMeta"; the cast fails otherwise.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

		while( appMetaIterator.hasNext() )
		{
			AppMeta appMeta = appMetaIterator.next();
			// Holds the last form visited so the error can name its parent form; stays null if the
			// failure happens before the form loop.
			Patch errorPatch = null;
			try
			{
				JSONObject formButtonOrderJSON = new JSONObject();
				// Starts empty and is replaced by the previous deployment's state when one is
				// found, then updated form by form so it becomes the state for this version.
				JSONObject previousVersionJson = new JSONObject();
				//	get order details from previous version
				Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
				// With no earlier deployment the previous state stays empty, so each form is
				// computed without a prior order.
				if(appVersionRow != null)
				{
					String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
					ZipInputStream zis = null;
					InputStream inputStream = null;

					try
					{
						inputStream = CreatorFileAPI.getInstance().getFile(filePath);
						zis = new ZipInputStream(inputStream);
						ZipEntry entry = zis.getNextEntry();
						while(entry != null)
						{
							if(!entry.isDirectory())
							{
								String name = entry.getName();

								// Only the entry with this exact name is read; every other entry
								// is skipped.
								if(name.equals("State_Maintenance_File"))
								{
									byte[] buffer = new byte[1024];
									int size;

									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									// Copies the current entry in 1024-byte chunks until read
									// returns -1 at the end of that entry.
									while ((size = zis.read(buffer, 0, buffer.length)) != -1)
									{
										bos.write(buffer, 0, size);
									}

									String content = bos.toString();
									// If the state lacks "Form_Button_Order", getJSONObject
									// throws, the inner catch logs it, and previousVersionJson
									// keeps its earlier empty value.
									previousVersionJson = new JSONObject(content).getJSONObject("Form_Button_Order");
								}
							}
							zis.closeEntry();
							entry = zis.getNextEntry();
						}
					}
					catch(Exception e)
					{
						// Archive read failures are only logged, so generation goes on with an
						// empty previous state.
						LOGGER.log(Level.SEVERE,e.getMessage());
					}
					finally
					{
						// Closes both streams whether the read succeeded or not.
						AppCreatorUtil.closeResource(zis, inputStream);
					}
				}
				// Only the web device configuration is used; when it is absent no form is
				// processed, but the deleted-form cleanup and the setters below still run.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue()) ;

				if( deviceConfigMeta != null )
				{
					Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();

					while( sectionIterator.hasNext() )
					{
						SectionPatch section = (SectionPatch) sectionIterator.next();

						for( Object formObject : section.getStatelessFormsList())
						{
							FormPatch formPatch = (FormPatch) formObject;
							// Set before the status checks so even a skipped form is named if a
							// later step fails.
							errorPatch = formPatch;
							if(formPatch.getStatus() == PatchStatus.DELETED)
							{
								continue; //skip deleted forms
							}
							if(formPatch.getFormButtons().isEmpty())
							{
								continue;	//	empty btnlist
							}
							else
							{
								
								if(formPatch.getFormButtonOrderPatch() != null)
								{
									// The link-name order goes to install; the component-ID order
									// (second argument true) goes into the saved state.
									formButtonOrderJSON.put(formPatch.getLinkName(),PopulationUtil.generateButtonOrder(formPatch.getComponentId()));
									previousVersionJson.put(formPatch.getComponentId().toString(), PopulationUtil.generateButtonOrder(formPatch.getComponentId(),true));
								}
								else	//	no button order patch
								{
									// Sequence numbers of buttons added or deleted in this patch,
									// keyed by component ID; buttons with any other status are
									// ignored, and a button whose cast or sequence lookup throws
									// is only logged and left out.
									Map<Long,Integer> addedSelectedPatches = new HashMap<Long, Integer>();
									Map<Long,Integer> deletedSelectedPatches = new HashMap<Long, Integer>();
									ButtonOrderComputator formButtonOC = new ButtonOrderComputator(appMeta, formPatch.getComponentId());
									formPatch.getFormButtons().stream().forEach(patch->{
										if(patch.getStatus().getStringValue().equals(PatchStatus.ADDED.getStringValue()))
										{
											try
											{
												addedSelectedPatches.put(patch.getComponentId(), ((FormButtonPatch) patch).getSequenceNo());
											}
											catch (Exception e1)
											{
												LOGGER.log(Level.SEVERE,e1.getMessage());
											}
											
										}
										else if(patch.getStatus().getStringValue().equals(PatchStatus.DELETED.getStringValue()))
										{
											try
											{
												deletedSelectedPatches.put(patch.getComponentId(), ((FormButtonPatch) patch).getSequenceNo());
											}
											catch (Exception e1)
											{
												LOGGER.log(Level.SEVERE,e1.getMessage());
											}
										}
									});
									
									// Turns a {"componentId": position} object into a map; a key
									// that is not a long or a value that is not an Integer throws
									// a RuntimeException, which the outer catch turns into a
									// GenerationException.
									Function<JSONObject,Map<Long,Integer>> createButtonPositionMap = (fieldOrderJson) -> {
										Map<Long,Integer> fieldOrderMap = new HashMap<>();
										Iterator<String> fieldIDs = fieldOrderJson.keys();
										fieldIDs.forEachRemaining((String fieldId) -> {
											try
											{
												fieldOrderMap.put(Long.parseLong(fieldId), (Integer) fieldOrderJson.get(fieldId));
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE,e.getMessage(), e);
												throw new RuntimeException(e);
											}
										});
										return fieldOrderMap;
									};
									
									Map<Long,Integer> previousStateOrder = new HashMap<>();
									Map<Long,Integer> deletedUnselectedComps = new HashMap<>();
									//	fill previous state and deleted unselected for this form
									if(previousVersionJson.has(formPatch.getComponentId().toString()))
									{
										// Only done when the previous state has this form;
										// otherwise both the previous order and the deleted
										// unselected map stay empty.
										previousStateOrder = createButtonPositionMap.apply(previousVersionJson.getJSONObject(formPatch.getComponentId().toString()));
										// Matches unselected keys of the form
										// "<type>#<digits>#deleted#0" or "#1", where type is the
										// FORMBUTTONORDER value; for "<type>#42#deleted#1" the
										// split below yields component ID 42.
										String regex = "^" + PackageComponentTypes.FORMBUTTONORDER.getIntValue() +"#[0-9]*#deleted#[01]$";
										Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
										while(deletedUnselectedIterator.hasNext())
										{
											Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
											// Each matched component ID is mapped to its position
											// in this form's previous order.
											deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
										}
									}
									
									// The development app's current order, keyed by component ID.
									formButtonOC.setDevelopmentAppOrder(createButtonPositionMap.apply(PopulationUtil.generateButtonOrder(formPatch.getComponentId(),true)));
									formButtonOC.setAddedSelectedComps(addedSelectedPatches);
									formButtonOC.setDeletedSelectedComps(deletedSelectedPatches);
									formButtonOC.setDeletedUnSelectedComps(deletedUnselectedComps);
									formButtonOC.setPreviousStateOrder(previousStateOrder);
									// All inputs are set before executeComputation, and its two
									// results are read after it.
									formButtonOC.executeComputation();
									formButtonOrderJSON.put(formPatch.getLinkName(), formButtonOC.getFinalLinkNameOrderJSON());
									// Overwrites this form's entry so the saved state holds the
									// newly computed order.
									previousVersionJson.put(formPatch.getComponentId().toString(), formButtonOC.getFinalCompIDOrderJSON());
								}
							}
						}
					}
				}
				// Forms deleted in this version have their entries dropped so the saved state no
				// longer carries them.
				if(appMeta.getDeletedPatchesMap().containsKey(PackageComponentTypes.FORM))
				{
					 Iterator formItr = ((HashMap) appMeta.getDeletedPatchesMap().get(PackageComponentTypes.FORM)).values().iterator();
					 while(formItr.hasNext())
					 {
						FormPatch formPatch = (FormPatch) formItr.next();
						if(previousVersionJson.has(formPatch.getComponentId().toString()))
						{
							previousVersionJson.remove(formPatch.getComponentId().toString());
						}
					 }	 
				}
				// Both maps are stored even when empty.
				appMeta.setFormButtonOrderJSON(formButtonOrderJSON);
				appMeta.setOverallFormButtonOrder(previousVersionJson);
			}
			catch(Exception e)
			{
				// A failure for one app ends generate; apps after it are not processed.
				LOGGER.log(Level.SEVERE,"Error occured in Form Button Order Construction :: {0}",e);
				ErrorDetails errorDetails = ErrorDetails.getInstance()
				.setVersionNo(appMeta.getVersionNo())
				.setParent(new ErrorComponent(true, errorPatch != null ? errorPatch.getLinkName() : null, null, PackageComponentTypes.FORM))
				.setComponent(new ErrorComponent(false, null, null, PackageComponentTypes.FORMBUTTONORDER));
				throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION,errorDetails);
			}
		}
	}

	/**
	 * Takes the link-name map under "JsonData" and calls PopulationUtil.reorderFormButtons once
	 * per form, in key order. An empty map does nothing. formLinkName holds the form being
	 * installed so an error can name it.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception
	{
		JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		String formLinkName = null;
		try
		{	
			if(buttonOrderJson.length()>0)
			{
				while(formLinkNamesItr.hasNext())
				{
					formLinkName = formLinkNamesItr.next();
					JSONObject paramJson = new JSONObject()
												.put("targetAppID", inputJson.get("targetAppID"))
												.put("zuid", inputJson.get("zuid"))
												.put("formLinkName", formLinkName)
												.put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
					PopulationUtil.reorderFormButtons(paramJson);
				}

			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Error occurred in Form Button Order Installation :: {0}",ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
			.setParent(new ErrorComponent(true, formLinkName, null, PackageComponentTypes.FORM))
			.setComponent(new ErrorComponent(false, null, null, PackageComponentTypes.FORMBUTTONORDER));
			// targetAppID is read with getLong here, so it must be numeric for the exception
			// itself to be built.
			throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSTALL+TAG, ex, inputJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL,errorDetails);
		}
		
	}
	
}
