/*
 * Turns a package's components into Patch objects on a shared PatchContext, and the context's
 * action decides how they are built. The sources differ by action: a JSON object received for
 * sync, the package's component table checked against unique-component records, a per-component
 * status JSON already on the context, or the zip file stored for a package version. In that zip,
 * .ds entries hold component bodies and a METAINFO entry holds per-component JSON. Each patch gets
 * its status, names and content, is linked back to the context and is added with addPatch. Some
 * actions also leave flags, maps, sync JSON or app details on the context for the commands that
 * run after this filter.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;
import com.zoho.deluge.function.DelugeFunctionUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Commons Chain filter. execute fills the context and always returns false, so the chain goes on
 * to its later commands; postprocess only logs.
 */
public class ProcessPatch implements Filter {

	private static Logger logger = Logger.getLogger(ProcessPatch.class.getName());

	/**
	 * Casts the generic context to PatchContext, so it must be called with one, and then
	 * dispatches on its action. An action with no case here adds nothing. The cases share the
	 * locals declared in earlier cases (zcapp, zcpackage, patchJson, the streams and others), and
	 * each case assigns them again before use.
	 */
	@Override
	public boolean execute(Context context) throws PatchException, Exception {
		PatchContext mainContext = (PatchContext) context;
		switch (mainContext.getAction()) {
		// Rebuilds patches from the sync JSON. Its top-level keys have the shapes the INSTALL case
		// writes into syncJsonData: package_details, previousVersionId, versionDescription, and
		// one entry per changed component keyed as type, dash, link name.
		case SYNCSERVICE: {
			logger.log(Level.SEVERE, "executing {0}", new Object[] { getClass().getName() });
			Long compId = null;
			JSONObject syncData = mainContext.getSyncJsonData();
			Iterator<String> keys = syncData.keys();
			// JSONObject keys come in no set order, so patches are added to the context in an
			// order unrelated to the order the sync data was written in.
			while (keys.hasNext()) {
				String key = keys.next();
				// The flag is set inside the loop, so it is set only when the sync JSON has at
				// least one key, and it is set again for each later key.
				AppScriptUtil.isPackagePublish.set(true);
				// The package details are kept on the context wrapped under a package_details key,
				// the same wrapping INSTALL uses for the weightage total. They are not turned into
				// a patch.
				if (key.equals("package_details")) {
					mainContext.setPackageDetailsJSON(new JSONObject().put("package_details",
							(JSONObject) syncData.get(key)));
					continue;
				} else if (key.equals("previousVersionId") || key.equals("versionDescription")) {
					continue;
				}
				JSONObject value = (JSONObject) syncData.get(key);
				// Splits at the first dash only, so a link name that contains dashes stays whole:
				// key 12-order-items gives type 12 and link name order-items. A key with no dash
				// gives index -1, and substring(0, -1) throws.
				int index = key.indexOf("-");
				Integer compType = Integer.parseInt(key.substring(0, index));
				String compLinkName = key.substring(index + 1);
				// For these type codes the patch is keyed by the application id from the context
				// rather than by the componentId carried in the value, so such entries need no
				// componentId.
				if (compType == 0 || compType == 32 || compType == 34 || (compType >= 36 && compType <= 40)
						|| compType == 42 || compType == 43 || compType == 47 || compType == 49 || compType == 45) {
					compId = mainContext.getApplicationId();
				} else {
					compId = (Long) value.get("componentId");
				}
				Patch patch = Patch.getInstance(compType, compId);
				patch.setComponentName(compLinkName);
				// Rename details are copied only when OldLinkName is present. NewLinkName is then
				// read without a check, so the two must come together.
				if (value.has("OldLinkName")) {
					patch.setOldLinkName(value.get("OldLinkName").toString());
					patch.setNewLinkName(value.get("NewLinkName").toString());
				}
				String status = (String) value.get("status");
				// Normalises the status text to a capital first letter and a lower-case rest
				// before the lookup: MODIFIED and modified both become Modified. An empty status
				// string throws on substring.
				status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
				PackageConstants.PackageComponentStatus pcs = PackageConstants.PackageComponentStatus.fromValue(status);
				// A deleted component aborts the whole sync with a RuntimeException. Patches
				// already added for earlier keys stay on the context.
				if(pcs == PackageConstants.PackageComponentStatus.DELETED) {
					throw new RuntimeException("Deletion is not supported in InterDC sync."); // not supported in InterDC-sync
				}
				patch.setStatus(PackageConstants.PackageComponentStatus.fromValue(status));
				// content and componentJson are both required, since JSONObject.get throws for a
				// missing key. componentJson is parsed again from its string form, which gives the
				// patch a new JSONObject.
				patch.setContent(value.get("content").toString());
				patch.setComponentJson(new JSONObject(value.get("componentJson").toString()));
				patch.setMainContext(mainContext);
				mainContext.addPatch(patch);
			}
			break;
		}
		// Builds one patch per row of the package's component table, with the status taken from
		// the row and refined from the unique-component record. A NONE row is a released
		// component: it becomes DELETED when its unique record is deleted, or MODIFIED when it was
		// edited after it was added to the package.
		case SHOWSANDBOXCREATEVERSION:
			Long startingTime = System.currentTimeMillis();
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			ZCPackage zcpackage = mainContext.getZCPackage();
			Iterator<Package_Components> packageComponents = zcpackage.getPackageComponents();
			while (packageComponents.hasNext()) {
				Package_Components packageComponent = packageComponents.next();
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
				int componentType = uniqueComponent.getType();
				long componentId = uniqueComponent.getComponentId();
				Patch patch = Patch.getInstance(componentType, componentId);
				PackageConstants.PackageComponentStatus packageComponentStatus =
						PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
				// isReleased is computed from the row's stored status before the refinements
				// below. A released component later reported as MODIFIED or DELETED therefore
				// still counts as released.
				patch.setIsReleased(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE));
				if (packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.NONE.getStringValue())) {
					// A deletion is shown only if the latest package version still holds the
					// component in a non-deleted state. With no record there, or a deleted one,
					// the component is skipped entirely and gets no patch.
					if (uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
						String latestVersion = zcpackage.getLatestVersion();
						Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
						Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
						Package_Component_Versions pkgcompversion =
								zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
						if(pkgcompversion == null || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
							continue;
						}
						// A deleted component has no live metadata, so its display name comes from
						// the displayName field of the JSON saved in the unique record's
						// more-information text. A missing field throws.
						String moreInfo = uniqueComponent.getMoreInformation();
						JSONObject jsonObj =  new JSONObject(moreInfo);
						String displayName=(String) jsonObj.get("displayName");
						patch.setDisplayName(displayName);
						packageComponentStatus = PackageConstants.PackageComponentStatus.DELETED;
					} else if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
						packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
					}
				}				
				patch.setStatus(packageComponentStatus);
				patch.setMainContext(mainContext);
				mainContext.addPatch(patch);
			}
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "SHOWSANDBOXCREATEVERSION",
					(System.currentTimeMillis() - startingTime) });
			break;
		// Turns the context's patch JSON into patches. Keys are a type and a component id joined
		// by #, so 7#1001 gives type 7 and id 1001, and each value carries an integer status.
		case VALIDATE:
			startingTime = System.currentTimeMillis();
			zcapp = mainContext.getZCApplication();
			zcpackage = mainContext.getZCPackage();
			zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			JSONObject patchJson = mainContext.getPatchJSON();
			Iterator<String> patchJsonIterator = patchJson.keys();
			while (patchJsonIterator.hasNext()) {
				String key = patchJsonIterator.next();
				int index = key.indexOf("#");
				Integer componentType = Integer.parseInt(key.substring(0, index));
				String compId = key.substring(index + 1);
				Long componentId = Long.parseLong(compId);
				JSONObject componentJson = patchJson.getJSONObject(key);
				Patch patch = Patch.getInstance(componentType, componentId);
				PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus
						.fromValue(componentJson.getInt("status"));
				// Runs only when a package exists. A form field reported as DELETED is dropped if
				// the latest version has no record of it or already marks it deleted, so a field
				// removed before that version is not reported again. Its unique and package
				// component records must exist, or this throws.
				if (zcpackage != null && PackageUtil.isFormFieldType(componentType)
						&& packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId,
							componentType);
					Package_Components packageComponent = zcpackage
							.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
					String latestVersion = zcpackage.getLatestVersion();
					Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
					Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
					Package_Component_Versions pkgcompversion = zcpackage
							.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
					if (pkgcompversion == null
							|| pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
						continue;
					}
				}
				patch.setStatus(packageComponentStatus);
				// The key is recorded before the NONE check. Unchanged components therefore still
				// appear among the context's patch keys, even though no patch is added for them.
				mainContext.addPatchKey(PatchKey.get(key));
				if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
					continue;
				}
				// The deleted mark follows the final status. MODIFIED and DELETED patches are also
				// recorded as modified keys, while ADDED ones are only added as patches.
				patch.markDeleted(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED));
				patch.setMainContext(mainContext);
				mainContext.addPatch(patch);
				if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED)
						|| patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					mainContext.addModifiedPatchKey(PatchKey.get(key));
				}
			}
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "Validation",
					(System.currentTimeMillis() - startingTime) });
			break;
		// Lists the package's components for display. Changed form fields, form buttons and form
		// payment components are not listed on their own; each one marks its parent form instead,
		// and a released form with a marked child is shown as MODIFIED. Every other component
		// becomes a patch directly.
		case SHOWCOMPONENTS:
			startingTime = System.currentTimeMillis();
			List<PatchKey> modifiedFormPatchKeys = new ArrayList<PatchKey>();
			zcapp = mainContext.getZCApplication();
			zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			zcpackage = mainContext.getZCPackage();
			packageComponents = zcpackage.getPackageComponents();
			List<Patch> productionEnvConfigPatches = new ArrayList<Patch>();
			List<Patch> pureDelugePatches = new ArrayList<Patch>();
			String latestVersion = zcpackage.getLatestVersion();
			Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
			InputStream packageFileInputStream = null;
			ZipInputStream zipInputStream = null;
			patchJson = new JSONObject();
			Map<Long, String> patchesMap = new HashMap<Long, String>();
			while (packageComponents.hasNext()) {
				Unique_Components uniqueComponent;
				Integer componentType;
				Long componentId;
				JSONObject componentJson,jsonObj;
				PackageConstants.PackageComponentStatus packageComponentStatus;
				Patch patch, includedByPatch;
				Package_Component_Versions pkgcompversion;
				Long latestpackageVersionId;
				String moreInfo, displayName;
				Package_Components packageComponent = packageComponents.next();
				logger.log(Level.INFO,
						"Select Version Components" + packageComponent.getUniqueComponentId() + "::" + packageComponent.getPackageComponentId());
				uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
				componentType = uniqueComponent.getType();
				componentId = uniqueComponent.getComponentId();
				componentJson = null;
				if (patchJson.has(PatchKey.get(componentType + "#" + packageComponent.getPackageComponentId()).toString())) {
					componentJson = patchJson.getJSONObject(
							PatchKey.get(componentType + "#" + packageComponent.getPackageComponentId()).toString());
				}
				patch = Patch.getInstance(componentType, componentId);
				packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
				// Refines a released component. If its unique record is deleted and the latest
				// version still holds it, it becomes DELETED. If it was edited after being added,
				// it becomes ADDED when the latest version lacks it or marks it deleted, and
				// MODIFIED otherwise.
				if (packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.NONE.getStringValue())) {
					if (uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
						latestpackageVersionId = latestpkgVersion.getPackageVersionId();
						pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
						if(pkgcompversion == null || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
							continue;
						}
						packageComponentStatus = PackageConstants.PackageComponentStatus.DELETED;
						moreInfo = uniqueComponent.getMoreInformation();
						jsonObj =  new JSONObject(moreInfo);
						displayName=(String) jsonObj.get("displayName");
						patch.setDisplayName(displayName);
						patch.markDeleted(true);
					} else if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
						latestpackageVersionId = latestpkgVersion.getPackageVersionId();
						pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
						if(pkgcompversion == null || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
							packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
						} else {
							packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
						}
					}
					logger.log(Level.INFO, "Packagecomponent None case :: packagecomponentId ::: " + packageComponent.getPackageComponentId() + ":: status:::" + packageComponentStatus);
				}
				// The parent form id comes from a different place for each type. A deleted field
				// or button has no live record, so parentFormId is read from the JSON saved on its
				// unique record. A live field gives the id through its form-field metadata, and a
				// live button through its Form_Button row. A payment component's own id is used as
				// the form id.
				if (PackageUtil.isFormFieldType(componentType)
						&& !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
					Long formId = null;
					if (patch.isMarkedDeleted()) {
						moreInfo = uniqueComponent.getMoreInformation();
						jsonObj =  new JSONObject(moreInfo);
						formId = Long.parseLong(jsonObj.get("parentFormId").toString());
					}
					else {
					ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance()
							.getFormField(uniqueComponent.getComponentId());
					formId = zcformfield.getFormId();
					}
					PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
					// A form is listed only once, even when several of its fields, buttons or
					// payment components changed.
					if (!modifiedFormPatchKeys.contains(patchkey)) {
						modifiedFormPatchKeys.add(patchkey);
					}
				} else if ((componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue())
						&& !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
					Long formId = null;
					if (patch.isMarkedDeleted()) {
						moreInfo = uniqueComponent.getMoreInformation();
						jsonObj =  new JSONObject(moreInfo);
						formId = Long.parseLong(jsonObj.get("parentFormId").toString());
					}else {
						Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"),
								uniqueComponent.getComponentId(), 0);
						Row buttonRow = AppCreatorUtil.getCachedPer()
								.get("Form_Button", criteria)
								.getRow("Form_Button");
						formId = (Long) buttonRow.get("FORM_ID");
					}
					PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
					if (!modifiedFormPatchKeys.contains(patchkey)) {
						modifiedFormPatchKeys.add(patchkey);
					}
				} else if ((componentType == PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue())
						&& !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
					Long formId = uniqueComponent.getComponentId();
					PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
					if (!modifiedFormPatchKeys.contains(patchkey)) {
						modifiedFormPatchKeys.add(patchkey);
					}
				} else {
					// A direct component carries its release flag, its status and who added it. If
					// another package component included this one, a patch for the including
					// component is attached to it.
					patch.setIsReleased(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE));
					patch.setStatus(packageComponentStatus);
					patch.setMainContext(mainContext);
					if (packageComponent.getIncludedBy() != null) {
						Unique_Components inlcudedByUniqueComponent = zcuniqueComponents
								.getUniqueComponentsEntity(packageComponent.getIncludedByBean().getUniqueComponentId());
						includedByPatch = Patch.getInstance(inlcudedByUniqueComponent.getType(),
								inlcudedByUniqueComponent.getComponentId());
						patch.setIncludedByPatch(includedByPatch);
					}
					patch.setAddedBy(packageComponent.getAddedBy());
					mainContext.addPatch(patch);
				}
			}
			// This runs only after every component has been read, because a form's patch may come
			// before or after the children that mark it. The form is upgraded first, so the checks
			// just below count it as changed.
			for (Patch patch : mainContext.getPatches()) {
				if (patch.getComponentType().intValue() == PackageConstants.PackageComponentType.FORM.getIntValue()
						&& patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)
						&& modifiedFormPatchKeys.contains(
								PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), patch.getComponentId()))) {
					patch.setStatus(PackageConstants.PackageComponentStatus.MODIFIED);
				}
				// Each changed patch is sorted by type. Types in
				// PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES go to a separate list and set
				// hasProductionEnvConfigPatches; any other changed type sets hasAppDSPatches.
				if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					if (PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES
							.contains(patch.getComponentType())) {
						productionEnvConfigPatches.add(patch);
						mainContext.hasProductionEnvConfigPatches = true;
					} else {
						mainContext.hasAppDSPatches = true;
					}
				}
			}
			// When both kinds of change exist, configuration patches are not offered as changes.
			// Those with a status other than MODIFIED or DELETED are removed from the context, and
			// the rest stay but are reset to NONE.
			if (mainContext.hasAppDSPatches && mainContext.hasProductionEnvConfigPatches) {
				for (Patch patch : productionEnvConfigPatches) {
					if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED)
							&& !patch.getPackageComponentStatus()
									.equals(PackageConstants.PackageComponentStatus.DELETED)) {
						mainContext.removePatch(patch);
					} else {
						patch.setStatus(PackageConstants.PackageComponentStatus.NONE);
					}
				}
				for (Patch patch : pureDelugePatches) {
					if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
						patch.setStatus(PackageConstants.PackageComponentStatus.NONE);
					} else if (!patch.getComponentType()
							.equals(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue())) {
						mainContext.removePatch(patch);
					}
				}
			}
			// The configuration list is stored on the context whether or not anything was removed,
			// and display names are flagged as needed for the later steps.
			mainContext.setProductionEnvConfigPatches(productionEnvConfigPatches);
			mainContext.setIsDisplayNameNeeded(true);
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "SHOWCOMPONENTS",
					(System.currentTimeMillis() - startingTime) });
			break;
		// Lists the components of a stored version by reading its zip from the developer space's
		// file store. Only the METAINFO.txt entry is read. Its JSON keys are a type and a package
		// component id joined by #, and each value gives a status and a display name.
		case SHOWVERSIONCOMPONENTS:
			startingTime = System.currentTimeMillis();
			zcpackage = mainContext.getZCPackage();
			Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
			zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getApplicationId());
			packageFileInputStream = null;
			zipInputStream = null;
			try {
				packageFileInputStream = CreatorFileAPI
						.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString()))
						.getFile(packageVersion.getFilePath());
				zipInputStream = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				String content = null;
				// Entries are read in turn from one stream. The reader wraps the zip stream, so
				// reading ends at the end of the current entry, and getNextEntry moves past any
				// entry whose body was not read. If more than one entry is named METAINFO.txt, the
				// last one wins.
				while ((entry = zipInputStream.getNextEntry()) != null) {
					int entrySize = (int) entry.getSize();
					String name = entry.getName();
					BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
					if (name.endsWith(".ds")) {
					} else if (name.equals("METAINFO.txt")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
					}
				}
				patchJson = new JSONObject(content);
				patchJsonIterator = patchJson.keys();

				while (patchJsonIterator.hasNext()) {
					String key = patchJsonIterator.next();
					int index = key.indexOf("#");
					Integer componentType = Integer.parseInt(key.substring(0, index));
					Long packageComponentId = Long.parseLong(key.substring(index + 1));
					Package_Components packageComponent = zcpackage.getPackageComponentsEntity(packageComponentId,
							true);
					Unique_Components uniqueComponent = zcuniqueComponents
							.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
					JSONObject componentJson = patchJson.getJSONObject(key);
					Patch patch = Patch.getInstance(componentType, uniqueComponent.getComponentId());
					patch.setStatus(PackageConstants.PackageComponentStatus.fromValue(componentJson.getInt("status")));
					// The display name is turned into text by concatenation, so a non-string value
					// such as a number is accepted. The added-by user is the logged-in user, not
					// the user stored on the component.
					patch.setDisplayName(componentJson.get("displayName") + "");
					patch.setAddedBy(mainContext.getLoginUserId());
					patch.setMainContext(mainContext);
					mainContext.addPatch(patch);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds with error", new Object[] { "SHOWVERSIONCOMPONENTS",
						(System.currentTimeMillis() - startingTime) });
				logger.log(Level.SEVERE, ex.getMessage(), ex);
				boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(ex);
				if (isDFSException) {
					throw ex;
				}
				logger.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
			}finally {
				// Both streams are closed whether reading succeeded or not, and on every exit path
				// of the try.
				AppCreatorUtil.closeResource(zipInputStream, packageFileInputStream);
			}
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "SHOWVERSIONCOMPONENTS",
					(System.currentTimeMillis() - startingTime) });
			break;
		// Both version-creation actions build patches from the context's patch JSON, keyed by a
		// type and a component id joined by #. They then load the latest existing version's file
		// so later steps can compare against it.
		case CREATEVERSION:
		case SANDBOXCREATEVERSION:
			startingTime = System.currentTimeMillis();
			zcapp = mainContext.getZCApplication();
			zcpackage = mainContext.getZCPackage();
			zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			patchJson = mainContext.getPatchJSON();
			Iterator iter = patchJson.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				int index = key.indexOf("#");
				Integer componentType = Integer.parseInt(key.substring(0, index));
				String compId = key.substring(index + 1);
				Long componentId = Long.parseLong(compId);
				JSONObject componentJson = patchJson.getJSONObject(key);
				Patch patch = Patch.getInstance(componentType, componentId);
				PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus
						.fromValue(componentJson.getInt("status"));
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
				logger.log(Level.SEVERE, "Create Version componentType --{0} componentId--{1} packageComponentStatus--{2}", new Object[]{componentType,componentId,packageComponentStatus});
				// A patch is marked deleted if the JSON says DELETED or if the unique record is
				// already deleted. In the second case the status from the JSON is kept, but the
				// deleted naming path below is still taken.
				if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
					patch.markDeleted(true);
				} else if (PackageConstants.PackageComponentStatus.DELETED.getStringValue().equals(uniqueComponent.getStatus())) {
					patch.markDeleted(true);
				}
				Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
				// Deleted fields and buttons are dropped when the latest version has no record of
				// them or already shows them deleted, so only released components are versioned as
				// deletions. Their unique and package component records must exist.
				if (((PackageUtil.isFormFieldType(componentType)) || (componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()))
						&& packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
					latestVersion = zcpackage.getLatestVersion();
					latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
					Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
					Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(
							packageComponent.getPackageComponentId(), latestpackageVersionId);
					if (pkgcompversion == null
							|| pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
						continue;
					}
				}
				patch.setStatus(packageComponentStatus);
				// Live components that changed take their current name from the application; in
				// the first version, 0.0, unchanged live components do too. All other components,
				// deleted or unchanged, use the link name stored for the latest version. A
				// component that version has no record of is logged and skipped.
				if (!patch.isMarkedDeleted() && (!patch.getPackageComponentStatus()
						.equals(PackageConstants.PackageComponentStatus.NONE) || mainContext.getVersion().equals("0.0"))) {
					String componentName = PackageUtil.getComponentName(componentType, componentId, zcapp);
					patch.setComponentName(componentName);
				} else {
					latestVersion = zcpackage.getLatestVersion();
					latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
					Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
					Package_Component_Versions pkgcompversion = zcpackage
							.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
					if (pkgcompversion == null){
						logger.log(Level.SEVERE, "Package_Component_Versions null for package version id :: {0} package component id :: {1} unique_component_id :: {2}", new Object[]{latestpackageVersionId, packageComponent.getPackageComponentId(), uniqueComponent.getUniqueComponentId()});
						continue;
					}
					patch.setComponentName(pkgcompversion.getLinkName());
				}
				// Each kept patch carries its package component id, which is also the key used for
				// the previous version's bodies in previousVersionPatchesMap.
				patch.setPackageComponentId(packageComponent.getPackageComponentId()); 
				patch.setMainContext(mainContext);
				mainContext.addPatch(patch);
			}
			// No previous file is loaded when the package has no version yet. When the latest
			// version's status is one of the three listed, only the C4Deprecated flag is set and
			// no file is read.
			if (zcpackage.getLatestVersion() != null) {
				packageVersion = zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion());
				if (Arrays.asList("C4Deprecated", "Published to Marketplace C4", "Waiting for Approval C4")
						.contains(packageVersion.getStatus())) {
					mainContext.setC4Deprecated(true);
				} else {
					logger.log(Level.INFO, "Create Version previousversion -- sharedBy--" + mainContext.getSharedBy() + " filePath--" + packageVersion.getFilePath());
					packageFileInputStream = null;
					patchJson = new JSONObject();
					zipInputStream = null;
					try {
						// The previous version's file is fetched from the file store of the space
						// returned by getSharedBy, not from the developer space that the other
						// cases use.
						packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getSharedBy()))
								.getFile(packageVersion.getFilePath());
						zipInputStream = new ZipInputStream(packageFileInputStream);
						ZipEntry entry = null;
						Map<Long, String> previousVersionPatchesMap = new HashMap<Long, String>();
						String content = null;
						// Each .ds entry is named after its package component id: 1001.ds gives
						// 1001 once the last three characters are cut, and its text is stored
						// under that id. An entry whose name contains METAINFO gives the
						// per-component JSON. A .ds name that is not a number throws, and the case
						// fails.
						while ((entry = zipInputStream.getNextEntry()) != null) {
							String name = entry.getName();
							BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
							if (name.endsWith(".ds")) {
								StringBuffer contentBuilder = new StringBuffer();
								String line = null;
								while ((line = reader.readLine()) != null) {
									contentBuilder.append(line);
									contentBuilder.append("\n");
								}
								content = contentBuilder.toString();
								Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
								previousVersionPatchesMap.put(packageComponentId, content);
							} else if (name.contains("METAINFO")) {
								StringBuffer contentBuilder = new StringBuffer();
								String line = null;
								while ((line = reader.readLine()) != null) {
									contentBuilder.append(line);
									contentBuilder.append("\n");
								}
								content = contentBuilder.toString();
								patchJson = new JSONObject(content);
							}
						}
						// If the file had no METAINFO entry, the stored JSON is the empty object
						// created before the read.
						mainContext.setPreviousVersionPatchesMap(previousVersionPatchesMap);
						mainContext.setPreviousVersionPatchJson(patchJson);
					} catch (Exception ex) {
						logger.log(Level.SEVERE, ex.getMessage(), ex);
						throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
					} finally {
						try {
							AppCreatorUtil.closeResource(zipInputStream, packageFileInputStream);
						} catch (Exception e) {
							throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
						}
					}
				}
			}
			mainContext.setIsDisplayNameNeeded(true);
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "CREATEVERSION",
					(System.currentTimeMillis() - startingTime) });
			break;
		// Installs a version. It reads the version's zip from the developer space and turns each
		// component body into a patch, whose status comes from comparing with the previous
		// installed version. For sync-enabled apps whose account is not a platform client, it also
		// builds the sync JSON that the SYNCSERVICE case reads.
		case INSTALL:
			startingTime = System.currentTimeMillis();
			JSONObject syncJsonData = new JSONObject();
			JSONObject syncJsonValue = new JSONObject();
			AppScriptUtil.isPackagePublish.set(true);
			zcpackage = mainContext.getZCPackage();
			String devScopeId = mainContext.getDeveloperSpaceId().toString();
			String appLinkName = mainContext.getZCApplication().getApplicationLinkName();
			int modifiedComponentCount = 0;
			int addedComponentCount = 0;
			boolean isServiceClientAccount = mainContext.getIsPlatformClient();
			// Sync runs only when SyncEnabledApps lists this developer space and app, and the
			// installing account is not a platform client.
			Boolean isSyncNeeded = PackageConstants.SyncEnabledApps.isSyncEnabled(devScopeId, appLinkName)
					&& !isServiceClientAccount;
			packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
			logger.log(Level.SEVERE,
					"package id in install -- " + mainContext.getZCPackage().getPackageEntity().getPackageId()
							+ " Package version id-- " + packageVersion.getPackageVersionId() + " developer-- "
							+ mainContext.getDeveloperSpaceId() + " file path -- " + packageVersion.getFilePath());
			packageFileInputStream = null;
			zipInputStream = null;
			try {
				packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(devScopeId))
						.getFile(packageVersion.getFilePath());
				zipInputStream = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				patchJson = new JSONObject();
				JSONObject packageDetailsJSON = new JSONObject();
				patchesMap = new HashMap<Long, String>();
				String content = null;
				// Three kinds of entry are read: .ds bodies go into patchesMap by package
				// component id, the METAINFO JSON holds per-component metadata, and the
				// PACKAGE_DETAILS JSON supplies the weightage. Any other entry is passed over.
				while ((entry = zipInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
					if (name.endsWith(".ds")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
						patchesMap.put(packageComponentId, content);
					} else if (name.contains("METAINFO")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						patchJson = new JSONObject(content);
					} else if (name.contains("PACKAGE_DETAILS")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						packageDetailsJSON = new JSONObject(contentBuilder.toString());
					}
				}
				// Walks the keys of a HashMap, so components are processed in no defined order
				// rather than in zip order. Apart from the counters and totals, each component is
				// handled on its own.
				Iterator<Long> patchIterator = patchesMap.keySet().iterator();
				zcuniqueComponents = mainContext.getZCUniqueComponents();
				Long totalWeightage = 0l;
				Long beforeWhileLoopTime = System.currentTimeMillis();
				List<Long> lazyReportIds=new ArrayList<Long>();
				while (patchIterator.hasNext()) {
					Long packageComponentId = patchIterator.next();
					logger.log(Level.INFO, "Package Component Id {0}", new Object[] { packageComponentId });
					// A SECTIONC5 section whose metadata names it Blueprint_Components is never
					// installed as a patch.
					if (patchJson.has(PackageConstants.PackageComponentType.SECTIONC5.getIntValue() + "#" + packageComponentId)) {
						JSONObject jsonObject = patchJson.getJSONObject(PackageConstants.PackageComponentType.SECTIONC5.getIntValue() + "#" + packageComponentId);
						if (jsonObject.getString("componentName").equals("Blueprint_Components")) {
							logger.log(Level.SEVERE, "BluePrint Component Section Skip Case{0}", packageComponentId);
							continue;
						}
					}
					Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
					Unique_Components uniqueComponent = zcuniqueComponents
							.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
					Integer componentType = uniqueComponent.getType();
					Long componentId = uniqueComponent.getComponentId();
					String ucStatus = uniqueComponent.getStatus();
					// A profile is skipped when exactly one of the client account and the
					// developer has the new share module enabled. It is installed only when both
					// settings agree.
					if (componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue())) {
						Boolean clientNewShare = mainContext.getZCAccount().isNewShareModuleEnabled();
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
						Boolean devNewShare = zcBean.isNewShareModuleEnabled();
						if ((clientNewShare && !devNewShare) || (!clientNewShare && devNewShare)) {
							continue;
						}
					}
					Patch patch = Patch.getInstance(componentType, componentId);
					content = patchesMap.get(packageComponentId);
					patch.setContent(content);
					patch.setMainContext(mainContext);
					// A report whose body contains the text view = is installed lazily. Its id is
					// kept so that its phone and tablet variants can be made lazy after the loop.
					if (componentType.equals(PackageConstants.PackageComponentType.REPORT.getIntValue()) && content.contains("view =")) {
						mainContext.addLazyReportPatch(patch);
						lazyReportIds.add(componentId);
					}
					// If METAINFO has no entry for a lookup field under its own type, the other
					// lookup type is tried, so a bidirectional lookup recorded as a plain lookup
					// is still found. componentType keeps the swapped value for the rest of this
					// pass, including the sync key; the patch keeps the type it was created with.
					if (componentType.equals(PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue())
							|| componentType.equals(PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue())) {
						if (!patchJson.has(PatchKey.get(componentType + "#" + packageComponentId).toString())) {
							if (componentType.equals(PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue())) {
								componentType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue();
							} else {
								componentType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue();
							}
						}
					}
					JSONObject componentJson = patchJson
							.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
					// A deleted FORMWORKFLOWC5 component is skipped when
					// fixOnUserInputWorkFlowCorruption returns true. Because of the short-circuit,
					// that call runs only for deleted components of that type.
					if(componentType == PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue() && 
							ucStatus.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()) &&
							com.zoho.creator.packages.v2.util.PackageUtil.fixOnUserInputWorkFlowCorruption(packageComponentId, uniqueComponent.getUniqueComponentId(),
							mainContext)) {
						continue;
					}
					// The status stays NONE when the component is unchanged since the previous
					// install. Such patches are still added, but they get no sync entry.
					PackageConstants.PackageComponentStatus status = PackageConstants.PackageComponentStatus.NONE;
					Package_Component_Versions packageComponentVersion;
					String componentName;
					// When the previous version holds the component, the versions between the
					// previous and current ones are walked: service clients use creation-date
					// bounds, others getIntermediateVersionsNew. The walk stops at the first
					// version not newer than the previous one. The first record that is MODIFIED,
					// DELETED or ADDED decides; ADDED also yields MODIFIED, since the component
					// was already installed.
					if (mainContext.getPreviousVersionId() != null) {
						packageComponentVersion = zcpackage
								.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion != null) {
							componentName = packageComponentVersion.getLinkName();
							Package_Versions prevPackageVersion = zcpackage
									.getPackageVersionEntity(mainContext.getPreviousVersionId());
							Iterator<Package_Versions> packageVersions = isServiceClientAccount
									? zcpackage.getPackageVersions(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, prevPackageVersion.getCreationDate(), packageVersion.getCreationDate())
											: PackageUtil.getIntermediateVersionsNew(zcpackage, prevPackageVersion.getPackageVersionId(), packageVersion.getPackageVersionId());
							while (packageVersions.hasNext()) {
								Package_Versions pkgVersion = packageVersions.next();
								if (pkgVersion.getCreationDate().compareTo(prevPackageVersion.getCreationDate()) <= 0) {
									break;
								}
								Long versionId = pkgVersion.getPackageVersionId();
								Package_Component_Versions pkgComponentVersion = zcpackage
										.getPackageComponentVersionEntity(packageComponentId, versionId);
								if (pkgComponentVersion != null) {
									String versionStatus = pkgComponentVersion.getStatus();
									if (PackageConstants.PackageComponentStatus.MODIFIED.getStringValue()
											.equals(versionStatus)) {
										status = PackageConstants.PackageComponentStatus.MODIFIED;
										modifiedComponentCount++;
										// For the listed types, a MODIFIED record whose link name
										// differs from the previous one marks a rename. For
										// example, a previous name Leave_Form and a newer
										// Leave_Request give old name Leave_Form and new name
										// Leave_Request. componentName itself stays the previous
										// name.
										if ((componentType.equals(
												PackageConstants.PackageComponentType.FORM.getIntValue())
												|| PackageUtil.isFormFieldType(componentType)
												|| componentType.equals(
														PackageConstants.PackageComponentType.SECTION.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.SECTIONC5.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.REPORT.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.PAGE.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.FUNCTION.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.PROFILE.getIntValue())
												|| componentType.equals(
														PackageConstants.PackageComponentType.FORMBUTTON.getIntValue())
												|| componentType.equals(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue())
												|| componentType
														.equals(PackageConstants.PackageComponentType.PAGEC5.getIntValue())
														|| componentType
														.equals(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())
														|| componentType
														.equals(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue())
												|| componentType
														.equals(PackageConstants.PackageComponentType.FEATURE.getIntValue())
												|| componentType
														.equals(PackageConstants.PackageComponentType.PLAN.getIntValue()))
												&& !pkgComponentVersion.getLinkName().equals(componentName)) {
											patch.setNewLinkName(pkgComponentVersion.getLinkName());
											patch.setOldLinkName(componentName);
										}
										break;
									} else if (PackageConstants.PackageComponentStatus.DELETED.getStringValue()
											.equals(versionStatus)) {
										status = PackageConstants.PackageComponentStatus.DELETED;
										break;
									} else if (PackageConstants.PackageComponentStatus.ADDED.getStringValue()
											.equals(versionStatus)) {
										status = PackageConstants.PackageComponentStatus.MODIFIED;
										modifiedComponentCount++;
										break;
									}
								}
							}
						} else {
							// A component absent from the previous version is new. It becomes
							// ADDED with the current version's link name, unless the current
							// version marks it deleted, in which case it is skipped. The current
							// version must have a record for it.
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,
									mainContext.getVersionId());
							if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus())
									.equals(PackageConstants.PackageComponentStatus.DELETED)) {
								continue;
							}
							status = PackageConstants.PackageComponentStatus.ADDED;
							addedComponentCount++;
							componentName = packageComponentVersion.getLinkName();
						}
					} else {
						// On a first install with no previous version, every component follows the
						// same rule as a component that is new since the previous version.
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,
								mainContext.getVersionId());
						if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus())
								.equals(PackageConstants.PackageComponentStatus.DELETED)) {
							continue;
						}
						status = PackageConstants.PackageComponentStatus.ADDED;
						addedComponentCount++;
						componentName = packageComponentVersion.getLinkName();
					}
					patch.setComponentName(componentName);
					patch.setStatus(status);
					mainContext.addPatch(patch);
					patch.setComponentJson(componentJson);
					
					// Only changed components go into the sync JSON. Link names are looked up for
					// any form, section, tablet section or phone section id in the component JSON,
					// so the entry carries names next to the ids.
					if (isSyncNeeded && (status != PackageConstants.PackageComponentStatus.NONE)) {
						syncJsonValue = new JSONObject();
						syncJsonValue.put("componentId", componentId);
						syncJsonValue.put("status", status);
						if (status == PackageConstants.PackageComponentStatus.MODIFIED
								&& patch.getNewLinkName() != null) {
							syncJsonValue.put("NewLinkName", patch.getNewLinkName());
							syncJsonValue.put("OldLinkName", patch.getOldLinkName());
						}
						if (componentJson.has("formId")) {
							componentJson.put("formLinkName", CPAImplUtil.MMB.getForm(((Long) componentJson.get("formId"))).getFormLinkName());
						}
						if (componentJson.has("sectionId")) {
							Long sectionid = Long.parseLong(componentJson.get("sectionId").toString());
							componentJson.put("sectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
						}
						if (componentJson.has("tabletSectionId")) {
							Long sectionid = Long.parseLong(componentJson.get("tabletSectionId").toString());
							componentJson.put("tabletSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
						}
						if (componentJson.has("phoneSectionId")) {
							Long sectionid = Long.parseLong(componentJson.get("phoneSectionId").toString());
							componentJson.put("phoneSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
						}
						// For a modified subform field, the fieldLinkNameChnages object in its
						// unique record's more-information JSON is rewritten as an array. An
						// object mapping Name to name1 becomes one element with formComponentLabel
						// Name and newFormCompLinkName name1.
						if (status == PackageConstants.PackageComponentStatus.MODIFIED && componentType.equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue())) {
							ZCUniqueComponents zcu = mainContext.getZCUniqueComponents();
							String moreInfo = zcu.getUniqueComponentsEntity(componentId, componentType).getMoreInformation();
							if (moreInfo != null) {
								JSONObject json = new JSONObject(moreInfo);
								if (json.has("fieldLinkNameChnages")) {
									JSONObject json2 = new JSONObject(json.get("fieldLinkNameChnages").toString());
									Iterator<String> keys = json2.keys();
									JSONArray subFormModifiedLinkNameArray = new JSONArray();
									while (keys.hasNext()) {
										String key = keys.next();
										JSONObject subFormModifiedLinkName = new JSONObject();
										subFormModifiedLinkName.put("formComponentLabel", key);
										subFormModifiedLinkName.put("newFormCompLinkName", json2.get(key).toString());
										subFormModifiedLinkNameArray.put(subFormModifiedLinkName);
									}
									componentJson.put("fieldLinkNameChnages", subFormModifiedLinkNameArray);
								}
							}
						}
						syncJsonValue.put("componentJson", componentJson);
						syncJsonValue.put("content", content);
						// The entry key is the type, a dash and the link name, which SYNCSERVICE
						// splits at the first dash. previousVersionId and versionDescription are
						// written again, with the same values, for each changed component.
						syncJsonData.put(componentType + "-" + componentName.toString(), syncJsonValue);
						syncJsonData.put("previousVersionId", mainContext.getPreviousVersionId());
						// If getNextPackageVersion gives 1.1 for the previous id and the current
						// version is 1.3, the description is versions  1.1to version 1.3. When
						// both names match, it is version  1.3.
						String prevVersionName = zcpackage.getNextPackageVersion(mainContext.getPreviousVersionId());
						String curVersionName = zcpackage.getPackageVersion(mainContext.getVersionId());
						String syncVersionDescription = null;
						if (curVersionName.equals(prevVersionName))
							 syncVersionDescription = ("version  " + curVersionName);
						else
							syncVersionDescription = ("versions  " + prevVersionName + "to version " + curVersionName);
						syncJsonData.put("versionDescription", syncVersionDescription);
					}
					// For service installs, a component whose type is in
					// PackageWeightage.patchList adds its weight from component_details, looked up
					// by type, #, package component id; weights 2, 5 and 1 give a total of 8. This
					// happens only when component_details exists, and a missing key inside it
					// throws and fails the install.
					if (mainContext.isService()) {
						if (PackageConstants.PackageWeightage.patchList.contains(patch.getComponentType())) {
							if (packageDetailsJSON.has("component_details")) {
								JSONObject componentDetails = packageDetailsJSON.getJSONObject("component_details");
								totalWeightage = totalWeightage + componentDetails.getInt(patch.getComponentType() + "#" + packageComponentId);
							}
						}
					}
					// For ADDED or MODIFIED workflows, the time passed on depends on a fixed
					// cut-off in DelugeFunctionUtil. A component changed before the cut-off keeps
					// its own modified time. One changed after it, in a version created before it,
					// takes the creation time of the version named by getVersion. Any other case,
					// including a time equal to the cut-off, sets nothing.
					if (PackageConstants.ALL_WORKFLOW_TYPES.contains(patch.getComponentType())) {
						if (PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue())
								|| PackageConstants.PackageComponentStatus.MODIFIED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue())) {

							if (uniqueComponent.getModifiedDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
								patch.setWorkflowModifiedTime(uniqueComponent.getModifiedDate().getTime());
							} else if (uniqueComponent.getModifiedDate().getTime() > DelugeFunctionUtil.crm_integ_task_sign_modified_date && packageVersion.getCreationDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
								patch.setWorkflowModifiedTime(zcpackage.getPackageVersionEntity(mainContext.getVersion()).getCreationDate().getTime());
							}
						}	
					}
				}
				//Set only Phone & tablet report patch's lazy if report is lazy
				List<Patch> result = mainContext.getPatches().stream().filter(patch->patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.PHONE_REPORT) || patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.TABLET_REPORT)).collect(Collectors.toList());
		  		// A phone or tablet report becomes lazy when its component id is among the ids of
		  		// the lazy main reports collected above. Every patch on the context is checked,
		  		// not only those added by this loop.
		  		result.forEach(eachDevicePatch->{
				if(lazyReportIds.contains(eachDevicePatch.getComponentId()) ) {
					mainContext.addLazyPatch(eachDevicePatch);
				}});
			
				logger.log(Level.SEVERE, "[SYNC PROCESS] Count of newly added components {0}", addedComponentCount);
				logger.log(Level.SEVERE, "[SYNC PROCESS] Count of modified components {0}", modifiedComponentCount);
				// The weightage total replaces the context's package details only when it is
				// positive. A sync install also sends the total in the sync JSON under
				// package_details.
				if (mainContext.isService() && totalWeightage > 0) {
					mainContext.setPackageDetailsJSON(new JSONObject().put("package_details", new JSONObject().put("weightage", totalWeightage)));
					if(isSyncNeeded) {
						syncJsonData.put("package_details", new JSONObject().put("weightage", totalWeightage));
					}
				}
				// Adds DELETED patches for components removed since the previous install, found
				// through the deleted records of each intermediate version. This is skipped when
				// there is no previous version, or when the context already has configuration
				// patches flagged.
				if (mainContext.getPreviousVersionId() != null && !mainContext.hasProductionEnvConfigPatches) {
					JSONObject patchJson2 = new JSONObject();
					Map<Long, String> patchesMap2 = new HashMap<Long, String>();
					boolean versionDetailsAlreadyFetched = false;
					Long previousVersionId = mainContext.getPreviousVersionId();
					Long currentVersionId = mainContext.getVersionId();
					ArrayList<Package_Versions> packageVersionsList = PackageUtil
							.getIntermediateVersions(zcpackage,previousVersionId, currentVersionId);
					Iterator<Package_Versions> packageVersionsIterator = packageVersionsList.iterator();
					while (packageVersionsIterator.hasNext()) {
						versionDetailsAlreadyFetched = false;
						Package_Versions packageVersions = packageVersionsIterator.next();
						Iterator<Package_Component_Versions> packageComponentVersionsIterator = zcpackage
								.getDeletedPackageComponentVersions(packageVersions.getPackageVersionId());
						while (packageComponentVersionsIterator.hasNext()) {
							Package_Component_Versions packageComponentVersion = packageComponentVersionsIterator
									.next();
							Long packageComponentId = packageComponentVersion.getPackageComponentId();
							Package_Component_Versions previousPackageCompVersion = zcpackage
									.getPackageComponentVersionEntity(packageComponentId, previousVersionId);
							if (previousPackageCompVersion != null) { // Previously added so this must be a delete - proceed
								// A version's file is opened only for the first qualifying
								// deletion in it, since the flag is reset for each version.
								// patchesMap2 keeps bodies from every version read so far, while
								// patchJson2 holds only the METAINFO of the most recently read
								// version.
								if (!versionDetailsAlreadyFetched) {
									InputStream packageFileInputStream2 = CreatorFileAPI
											.getInstance(SpaceUtil.zfsToConnect(devScopeId))
											.getFile(packageVersions.getFilePath());
									ZipInputStream zipInputStream2 = new ZipInputStream(packageFileInputStream2);
									try {
									ZipEntry entry2 = null;
									String content2 = null;
									while ((entry2 = zipInputStream2.getNextEntry()) != null) {
										String name = entry2.getName();
										BufferedReader reader = new BufferedReader(
												new InputStreamReader(zipInputStream2));
										if (name.endsWith(".ds")) {
											StringBuffer contentBuilder = new StringBuffer();
											String line = null;
											while ((line = reader.readLine()) != null) {
												contentBuilder.append(line);
												contentBuilder.append("\n");
											}
											content2 = contentBuilder.toString();
											Long packageComponentId2 = Long
													.parseLong(name.substring(0, name.length() - 3));
											patchesMap2.put(packageComponentId2, content2);
										} else if (name.contains("METAINFO")) {
											StringBuffer contentBuilder = new StringBuffer();
											String line = null;
											while ((line = reader.readLine()) != null) {
												contentBuilder.append(line);
												contentBuilder.append("\n");
											}
											content2 = contentBuilder.toString();
											patchJson2 = new JSONObject(content2);
										}
									}
									} finally {
										AppCreatorUtil.closeResource(zipInputStream2, packageFileInputStream2);
									}
									versionDetailsAlreadyFetched = true;
								}
								// The deleted component's type and live id come from its package
								// and unique records, and its metadata from the deleting version's
								// METAINFO. A missing key there throws and fails the install.
								Long uniqueComponentId = zcpackage
										.getPackageComponentsEntity(packageComponentId, true).getUniqueComponentId();
								Long componentId = zcuniqueComponents
										.getUniqueComponentsEntity(uniqueComponentId).getComponentId();
								int componentType = zcuniqueComponents
										.getUniqueComponentsEntity(uniqueComponentId).getType();
								JSONObject componentJson2 = patchJson2
										.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
								String content2 = patchesMap2.get(packageComponentId);
								Patch patch = Patch.getInstance(componentType, componentId);
								patch.setMainContext(mainContext);
								patch.setContent(content2);
								patch.setComponentName(packageComponentVersion.getLinkName());
								// The patch is named by the link name it had at the previous
								// install when that differs from its name at deletion. A component
								// renamed from Old_Form to New_Form and then deleted is named
								// Old_Form.
								if(!previousPackageCompVersion.getLinkName().equals(packageComponentVersion.getLinkName())) {
									patch.setComponentName(previousPackageCompVersion.getLinkName());
								}
								patch.setStatus(PackageConstants.PackageComponentStatus.DELETED);
								patch.setComponentJson(componentJson2);
								mainContext.addPatch(patch);
								// Unlike changed components, the body is sent parsed as a JSON
								// object. A section link name is read directly from the
								// Application_Section table and is added only when a row exists.
								// The link names are added after componentJson2 was put into the
								// entry, but org.json keeps the same object, so they still appear.
								// The sync key uses the link name at deletion.
								if (isSyncNeeded) {
									syncJsonValue = new JSONObject();
									syncJsonValue.put("componentId", componentId);
									syncJsonValue.put("status", PackageConstants.PackageComponentStatus.DELETED);
									syncJsonValue.put("componentJson", componentJson2);
									syncJsonValue.put("content", new JSONObject(content2));
									if (componentJson2.has("formId")) {
										componentJson2.put("formLinkName",
												CPAImplUtil.MMB.getForm(((Long) componentJson2.get("formId"))).getFormLinkName());
									}
									if (componentJson2.has("sectionId")) {
										SelectQuery query = new SelectQueryImpl(
												new Table("Application_Section"));
										query.setCriteria(new Criteria(
												new Column("Application_Section", "SECTION_ID"),
												((Long) componentJson2.get("sectionId")), 0));
										query.addSelectColumn(new Column(null, "*"));
										DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
										Row sectionRow = dataObject.getRow("Application_Section");
										if (sectionRow != null) {
											componentJson2.put("sectionLinkName",(sectionRow.get("SECTION_LINK_NAME")));
										}
									}
									syncJsonData.put(PatchKey
											.get(componentType + "-" + packageComponentVersion.getLinkName()).toString(),
											syncJsonValue);
								}
							}
						}
					}
				}
				// The sync data is stored only for sync installs, while app details are set for
				// every install that gets this far.
				if (isSyncNeeded) {
					mainContext.setSyncJsonData(syncJsonData);
				}
				AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
				mainContext.setAppDetails(appDetails);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Processing Patch :::" + ex.getMessage(), ex);
				if (ex instanceof PatchException) {
					throw ex;
				}
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			} finally {
				try {
					AppCreatorUtil.closeResource(zipInputStream, packageFileInputStream);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Time taken for {0} - {1} milliseconds with error", new Object[] { "ProcessPatch INSTALL",
							(System.currentTimeMillis() - startingTime) });
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}

			logger.log(Level.SEVERE, "Time taken for {0} - {1} milliseconds", new Object[] { "ProcessPatch INSTALL",
					(System.currentTimeMillis() - startingTime) });
			break;

		// Installs only API components. A .ds entry is read only if its unique record is of type
		// API and is not deleted; other bodies are left unread, and getNextEntry skips them. Each
		// kept component becomes an ADDED patch named by its link name in this version.
		case NONDSCOMPONENTS_INSTALL:
			AppScriptUtil.isPackagePublish.set(true);
			zcpackage = mainContext.getZCPackage();
			ZCUniqueComponents uniqueComponents = mainContext.getZCUniqueComponents();
			packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
			logger.log(Level.SEVERE,
					"package id in install -- {0} Package version id-- {1} developer-- {2} file path -- {3}",
					new Object[] { mainContext.getZCPackage().getPackageEntity().getPackageId(),
							packageVersion.getPackageVersionId(), mainContext.getDeveloperSpaceId(),
							packageVersion.getFilePath() });
			packageFileInputStream = null;
			zipInputStream = null;
			try {
				packageFileInputStream = CreatorFileAPI
						.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString()))
						.getFile(packageVersion.getFilePath());
				zipInputStream = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				patchJson = new JSONObject();
				patchesMap = new HashMap<Long, String>();
				String content = null;
				while ((entry = zipInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
					if (name.endsWith(".ds")) {
						// The package component id is taken from the entry name before the body is
						// read, because whether to read the body depends on the component's type.
						Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
						Package_Components packageComponents = zcpackage
								.getPackageComponentsEntity(packageComponentId,true);
						Unique_Components uc = uniqueComponents
								.getUniqueComponentsEntity(packageComponents.getUniqueComponentId());
						if (!(uc.getType().equals(PackageConstants.PackageComponentType.API.getIntValue()))
								|| uc.getStatus()
										.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
							continue;
						}
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						patchesMap.put(packageComponentId, content);
					} else if (name.contains("METAINFO")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						patchJson = new JSONObject(content);
					}
				}
				Iterator<Long> patchIterator = patchesMap.keySet().iterator();
				zcuniqueComponents = mainContext.getZCUniqueComponents();
				while (patchIterator.hasNext()) {
					Long packageComponentId = patchIterator.next();
					Package_Components packageComponent = mainContext.getZCPackage()
							.getPackageComponentsEntity(packageComponentId, true);
					Unique_Components uniqueComponent = zcuniqueComponents
							.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
					Integer componentType = uniqueComponent.getType();
					Long componentId = uniqueComponent.getComponentId();
					Patch patch = Patch.getInstance(componentType, componentId);
					content = patchesMap.get(packageComponentId);
					patch.setContent(content);
					patch.setMainContext(mainContext);
					// METAINFO must have a key for each kept component, and this version must have
					// a record for it; either one missing fails the install with INTERNAL_ERROR.
					JSONObject componentJson = patchJson
							.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
					Package_Component_Versions packageComponentVersion = zcpackage
							.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					String componentName = packageComponentVersion.getLinkName();
					patch.setComponentName(componentName);
					patch.setStatus(PackageConstants.PackageComponentStatus.ADDED);
					mainContext.addPatch(patch);
					patch.setComponentJson(componentJson);
				}
				AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
				mainContext.setAppDetails(appDetails);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Processing Patch :::", ex);
				if (ex instanceof PatchException) {
					throw ex;
				}
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			} finally {
				try {
					AppCreatorUtil.closeResource(zipInputStream, packageFileInputStream);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
			break;
		// Reinstalls only profiles from the version file. Each profile patch is given MODIFIED
		// status unless it already reports DELETED.
		case PROFILES_INSTALL:
			long beforeInstallProcessStart = System.currentTimeMillis();
			AppScriptUtil.isPackagePublish.set(true);
			zcpackage = mainContext.getZCPackage();
			packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
			logger.log(Level.SEVERE,"package id in install -- " + mainContext.getZCPackage().getPackageEntity().getPackageId()
					+ " Package version id-- " + packageVersion.getPackageVersionId() + " developer-- "
					+ mainContext.getDeveloperSpaceId() + " file path -- " + packageVersion.getFilePath());
			packageFileInputStream = null;
			zipInputStream = null;
			try {
				packageFileInputStream = CreatorFileAPI
						.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString()))
						.getFile(packageVersion.getFilePath());
				zipInputStream = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				patchJson = new JSONObject();
				patchesMap = new HashMap<Long, String>();
				String content = null;
				int limit=0;
				// limit counts entries of every kind, so at most 2001 entries are read, for limit
				// values 0 to 2000. getNextEntry is still called once more before the limit check
				// ends the loop. A METAINFO entry beyond that point is never read, and the lookups
				// below then throw for its components.
				while ((entry = zipInputStream.getNextEntry()) != null && limit <=2000) {
					String name = entry.getName();
					BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
					if (name.endsWith(".ds")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
						patchesMap.put(packageComponentId, content);
					} else if (name.contains("METAINFO")) {
						StringBuffer contentBuilder = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							contentBuilder.append(line);
							contentBuilder.append("\n");
						}
						content = contentBuilder.toString();
						patchJson = new JSONObject(content);
					}
					limit++;
				}
				logger.log(Level.INFO,"Installing patchJson ::::"+patchJson);
				Iterator<Long> patchIterator = patchesMap.keySet().iterator();
				zcuniqueComponents = mainContext.getZCUniqueComponents();
				while (patchIterator.hasNext()) {
					Long packageComponentId = patchIterator.next();
					Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
					Integer componentType = uniqueComponent.getType();
					// Every non-profile body read above is ignored at this point.
					if(!componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue())) {
						continue;
					}
					Long componentId = uniqueComponent.getComponentId();
					Patch patch = Patch.getInstance(componentType, componentId);
					content = patchesMap.get(packageComponentId);
					patch.setContent(content);
					patch.setMainContext(mainContext);
					JSONObject componentJson = patchJson.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
					Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
					patch.setComponentName(packageComponentVersion.getLinkName()); 
					if(!PackageConstants.PackageComponentStatus.DELETED.equals(patch.getPackageComponentStatus())){
						patch.setStatus(PackageConstants.PackageComponentStatus.MODIFIED);
					}
					mainContext.addPatch(patch);
					patch.setComponentJson(componentJson);
				}
				AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
				mainContext.setAppDetails(appDetails);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
				if (ex instanceof PatchException) {
					throw ex;
				}
				throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
			} finally {
				try {
					AppCreatorUtil.closeResource(zipInputStream, packageFileInputStream);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
			logger.log(Level.INFO,
					"Total time taken for Process Patch :::" + (System.currentTimeMillis() - beforeInstallProcessStart));
			break;
		// Loads the whole application script for this version through the developer space's bean,
		// using the version's file path, and stores it on the context. No patches are built.
		// Errors are logged with the time taken and rethrown unchanged.
		case ENTIREAPPDSINSTALL:
			startingTime = System.currentTimeMillis();
			try {
				ZCPackage zcpkgObject = mainContext.getZCPackage();
				Package_Versions packageVersions = zcpkgObject.getPackageVersionEntity(mainContext.getVersionId());
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
				mainContext.setEntireAppDS(zcBean.getEntireAppDsScript(packageVersions.getFilePath()));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds with error", new Object[] { "ENTIREAPPDSINSTALL",
						(System.currentTimeMillis() - startingTime) });
				logger.log(Level.SEVERE, "Error while processing entire app ds",e );
				throw e;
			}
			logger.log(Level.SEVERE, "Time taken for {0} {1} milliseconds", new Object[] { "ENTIREAPPDSINSTALL",
					(System.currentTimeMillis() - startingTime) });
		}
		// Always false. Under Commons Chain this lets the chain go on to its next command.
		return false;
	}
	
	/**
	 * Builds the same text as the INSTALL case. It uses the name getNextPackageVersion gives for
	 * prevVersionId and the name of versionId: equal names give version  X, and different ones
	 * give versions  A, then to version B, with no space after A.
	 */
	private String getVersionDescForSync(Long versionId, Long prevVersionId, ZCPackage zcpackage ) throws DataAccessException {
		String prevVersionName = zcpackage.getNextPackageVersion(prevVersionId);
		String curVersionName = zcpackage.getPackageVersion(versionId);
		if (curVersionName.equals(prevVersionName))
			return ("version  " + curVersionName);
		else
			return ("versions  " + prevVersionName + "to version " + curVersionName);
	}

	/**
	 * Commons Chain calls this after the chain has run, passing any exception thrown. Returning
	 * false reports that exception as not handled here.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + getClass().getName());
		return false;
	}

}
