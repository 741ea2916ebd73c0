/*
 * A Commons Chain filter that either installs the patches held in the shared PatchContext or, for
 * the entire-app DS action, rebuilds the client application from one script. The patch path works
 * in passes. First it installs patches ranked before PAGEC5, then registers newly added C5 pages,
 * then installs the rest. After that it runs post-install, and finally installs deferred ("lazy")
 * patches in reverse validation order and runs their post-install. Deletions and some ordering
 * patches are deferred by adding them to the context's lazy list. Any failure is logged and
 * rethrown, halting the chain; otherwise execute returns false so later commands still run.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packagesv2.patch.PageC5Patch;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class InstallPatch implements Filter {

	private static Logger logger = Logger.getLogger(InstallPatch.class
			.getName());

	/**
	 * Dispatches on the context action; any action other than the four patch-install actions and
	 * ENTIREAPPDSINSTALL does nothing. Returns false in every case, so the chain continues with
	 * the next command.
	 */
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		PatchContext mainContext = (PatchContext) paramContext;

		switch (mainContext.getAction()) {
		case SYNCSERVICE:
		case INSTALL:
		case PROFILES_INSTALL:
		case NONDSCOMPONENTS_INSTALL: {
			// patchesList keeps the full sorted list for the REPORT lookup in the second pass. The
			// three lists below are filtered from it, so a patch can appear in more than one of
			// them; an added PAGEC5 patch can be both in addedC5PagePatches and in
			// fromPageC5Patches.
			List<Patch> patchesList = mainContext
					.getPatchesSortedByValidationOrder();

			// Patches ranked strictly below PAGEC5 form the first pass; for example, if PAGEC5
			// ranks 10, a patch ranked 9 lands here and one ranked 10 lands in fromPageC5Patches.
			List<Patch> beforePageC5Patches = mainContext
					.getPatchesSortedByValidationOrder().stream()
					.filter(patch -> {
						return patch
								.getValidationOrder() < PackageComponentType.PAGEC5
										.getValidationOrder();
					}).collect(Collectors.toList());

			// Only newly added C5 pages; each gets addPageEntry between the two install passes.
			List<Patch> addedC5PagePatches = mainContext
					.getPatchesSortedByValidationOrder().stream()
					.filter(patch -> {
						return patch.getPackageComponentType().equals(
								PackageConstants.PackageComponentType.PAGEC5)
								&& (patch.getPackageComponentStatus().equals(
										PackageComponentStatus.ADDED));
					}).collect(Collectors.toList());

			List<Patch> fromPageC5Patches = mainContext
					.getPatchesSortedByValidationOrder().stream()
					.filter(patch -> {
						return patch.getValidationOrder() >= PackageComponentType.PAGEC5
								.getValidationOrder();
					}).collect(Collectors.toList());

			// installBegining times the whole patch path, while startingTime is reused for each
			// step. componentVsTime keys each step as type#name plus a phase suffix, so two
			// patches with the same type and name overwrite each other's entry.
			Long installBegining = System.currentTimeMillis();
			Long startingTime = null;
			HashMap<String, Long> componentVsTime = new HashMap<String, Long>();
			// executing installation.
			
			List<String> patchListArray = patchesList.stream().map(patch -> patch.getComponentId()+"#"+patch.getComponentType()).collect(Collectors.toList());
			
			logger.log(Level.SEVERE, "installpatch debug Component patchlist {0}  ",
					new Object[] { patchListArray.toString() });

			for (Patch patch : beforePageC5Patches) {

				try {
					
					// REPORT patches flagged isZohoReport that are not deletions are skipped when
					// neither the developer-space page component (found by APPID and ZCREPORTNAME
					// in the patch content) nor the client's component (found by client app id and
					// old link name) exists. For any non-deleted REPORT, getBoolean throws if the
					// flag is missing, and the catch below rethrows it.
					if(PackageConstants.PackageComponentType.REPORT.equals(patch.getPackageComponentType()) && !( PackageConstants.PackageComponentStatus.DELETED.equals(patch.getPackageComponentStatus())) && patch.getComponentJson().getBoolean("isZohoReport")){
					JSONObject contentJson = new JSONObject(patch.getContent());
					
					// The developer lookup is scoped to the developer space id; the client lookup
					// uses the default bean.
					ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
							mainContext.getDeveloperSpaceId().toString());
					Page_Component devpageComponent = devZcBean.getPageComponentEntity(
							contentJson.getLong("APPID"), contentJson.getString("ZCREPORTNAME"));

					ZohoCreatorBean clienZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
					Page_Component clientPageComponent = clienZcBean.getPageComponentEntity(
							mainContext.getAppDetails().getAppId(),	patch.getOldLinkName());
						if(clientPageComponent == null && devpageComponent == null){
							continue;
					}
					}
					// Unchanged patches are neither installed nor deferred.
					if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
						continue;
					}
					logger.log(Level.SEVERE, "Installing before Page C5 Patches Component name {0} ::"
							+ ":  Component type {1}  ::: Component Id {2} ::: Status {3} ", new Object[] {
							patch.getComponentName(), patch.getComponentType(), patch.getComponentId(),
							patch.getPackageComponentStatus().getStringValue() });

					// Deletions, FORMFIELDORDERPATCH, modified FORMSUBFORMFIELD and PLANORDER
					// patches are deferred. Once added to the lazy list, isLazy reports them, so
					// they skip the immediate install and run in the lazy passes at the end.
					// Deleted forms are also recorded by name on the context.
					if (patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)
							|| patch.getPackageComponentType()
									.equals(PackageComponentType.FORMFIELDORDERPATCH)
							|| (patch.getPackageComponentStatus().equals(PackageComponentStatus.MODIFIED) && patch.getPackageComponentType()
									.equals(PackageComponentType.FORMSUBFORMFIELD))
							|| patch.getPackageComponentType()
									.equals(PackageComponentType.PLANORDER)) {
						// delete is lazy
						mainContext.addLazyPatch(patch);
						if (patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)
								&& (patch.getPackageComponentType()
										.equals(PackageComponentType.FORM))) {
							mainContext.addTodeletedFormsList(patch
									.getComponentName());
						}
					}
					if (!mainContext.isLazy(patch)) {
						if (!((patch.getPackageComponentStatus()
								.equals(PackageComponentStatus.NONE)) && (PackageComponentType.FORMBUTTON
								.equals(patch.getPackageComponentType())))) {

							// A progress message is sent only when logging is enabled and the
							// client is not a platform client. Its id has the form
							// install_<type>_<componentId>, e.g. install_5_1234 for type 5 and id
							// 1234.
							if (mainContext.isLogNeeded()
									&& !mainContext.getIsPlatformClient()) {
								String id = "install_"
										+ patch.getComponentType() + "_"
										+ patch.getComponentId();

								String message = PackageUtil
										.getStatusMessageFromPackageComponentStatus(patch.getPackageComponentStatus())
										+ " "
										+ PackageConstants.PackageComponentType
												.fromValue(
														patch.getComponentType())
												.getStringValue()
										+ " "
										+ patch.getComponentName();
								PackageUtil
										.sendWmsMessage(
												mainContext
														.getZCPackage()
														.getPackageEntity()
														.getPackageId()
														.toString(),
												"installpatch", id, message,
												mainContext
														.getDeveloperZuid()
														.toString(), null);
							}
						}

						logger.log(Level.INFO,
								"executing install for componentId "
										+ patch.getComponentId()
										+ " component name "
										+ patch.getComponentName()
										+ " componentType "
										+ patch.getComponentType());
						startingTime = System.currentTimeMillis();
						// Any exception from install is logged with the component details by the
						// catch and rethrown, so no later patch in any pass is installed.
						patch.install();
						componentVsTime.put(patch.getComponentType() + "#"
								+ patch.getComponentName(), System
								.currentTimeMillis() - startingTime);

					}
				} catch (Exception e) {
					logger.log(
							Level.SEVERE,
							"Exception occurred while executing install for componentId {0} component name {1} "
									+ "componentCategoryName {2} componentType {3}",
							new Object[] { patch.getComponentId(),
									patch.getComponentName(),
									patch.getComponentCategoryName(),
									patch.getComponentType() });
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}
			
			// Every added PAGEC5 patch must be a PageC5Patch, or the cast throws
			// ClassCastException; this loop has no try, so such a failure propagates without the
			// component logging the other loops do.
			for (Patch patch : addedC5PagePatches) {
				PageC5Patch pageC5patch = (PageC5Patch) patch;
				pageC5patch.addPageEntry();
			}

			for (Patch patch : fromPageC5Patches) {
				try {
					logger.log(Level.SEVERE, "installpatch debug Component name {0} ::"
							+ ":  Component type {1}  ::: Component Id {2} ::: Status {3} ", new Object[] {
							patch.getComponentName(), patch.getComponentType(), patch.getComponentId(),
							patch.getPackageComponentStatus().getStringValue() });

					// Phone and tablet reports follow a modified report

					if (!patch.status.equals(PackageComponentStatus.DELETED)
							&& (patch.getPackageComponentType().equals(
									PackageConstants.PackageComponentType.PHONE_REPORT) || patch
									.getPackageComponentType().equals(PackageConstants.PackageComponentType.TABLET_REPORT))
							&& patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {

						// A phone or tablet report with status NONE becomes MODIFIED when the
						// REPORT patch with the same component id in the full list is MODIFIED.
						// For example, with report 42 MODIFIED and phone report 42 NONE, the phone
						// report is installed as MODIFIED instead of skipped. The change is
						// written to the patch's status field itself.
						Patch reportPatch = PatchContext.getPatchFromPatches(
								patch.componentId,
								PackageConstants.PackageComponentType.REPORT,
								patchesList);

						if (reportPatch != null) {
							PackageConstants.PackageComponentStatus status = reportPatch
									.getPackageComponentStatus();
							if (status
									.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
								patch.status = PackageConstants.PackageComponentStatus.MODIFIED;
							}
						}
					}

					// Checked after the promotion above, so a promoted phone or tablet report is
					// no longer skipped.
					if (patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) {
						continue;
					}
					logger.log(Level.SEVERE, "Installing from Page C5 Patches Component name {0} ::"
							+ ":  Component type {1}  ::: Component Id {2} ::: Status {3} ", new Object[] {
							patch.getComponentName(), patch.getComponentType(), patch.getComponentId(),
							patch.getPackageComponentStatus().getStringValue() });

					// Same deferral rule as the first pass.
					if (patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)
							|| patch.getPackageComponentType()
									.equals(PackageComponentType.FORMFIELDORDERPATCH)
							|| (patch.getPackageComponentStatus().equals(PackageComponentStatus.MODIFIED) && patch.getPackageComponentType()
									.equals(PackageComponentType.FORMSUBFORMFIELD))
							|| patch.getPackageComponentType()
									.equals(PackageComponentType.PLANORDER)) {
						// delete is lazy
						mainContext.addLazyPatch(patch);
						if (patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)
								&& (patch.getPackageComponentType()
										.equals(PackageComponentType.FORM))) {
							mainContext.addTodeletedFormsList(patch
									.getComponentName());
						}
					}
					if (!mainContext.isLazy(patch)) {
						if (!((patch.getPackageComponentStatus()
								.equals(PackageComponentStatus.NONE)) && (PackageComponentType.FORMBUTTON
								.equals(patch.getPackageComponentType())))) {

							if (mainContext.isLogNeeded()
									&& !mainContext.getIsPlatformClient()) {
								String id = "install_"
										+ patch.getComponentType() + "_"
										+ patch.getComponentId();

								String message = PackageUtil
										.getStatusMessageFromPackageComponentStatus(patch.getPackageComponentStatus())
										+ " "
										+ PackageConstants.PackageComponentType
												.fromValue(
														patch.getComponentType())
												.getStringValue()
										+ " "
										+ patch.getComponentName();
								PackageUtil
										.sendWmsMessage(
												mainContext
														.getZCPackage()
														.getPackageEntity()
														.getPackageId()
														.toString(),
												"installpatch", id, message,
												mainContext
														.getDeveloperZuid()
														.toString(), null);
							}
						}

						logger.log(Level.INFO,
								"executing install for componentId "
										+ patch.getComponentId()
										+ " component name "
										+ patch.getComponentName()
										+ " componentType "
										+ patch.getComponentType());
						startingTime = System.currentTimeMillis();
						patch.install();
						componentVsTime.put(patch.getComponentType() + "#"
								+ patch.getComponentName(), System
								.currentTimeMillis() - startingTime);

					}
				} catch (Exception e) {
					logger.log(
							Level.SEVERE,
							"Exception occurred while executing install for componentId {0} component name {1} "
									+ "componentCategoryName {2} componentType {3}",
							new Object[] { patch.getComponentId(),
									patch.getComponentName(),
									patch.getComponentCategoryName(),
									patch.getComponentType() });
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}

			// executing post install.
			for (Patch patch : mainContext
					.getPatchesSortedByValidationOrder()) {
				// Post-install runs over the whole sorted list only after every non-lazy install
				// has finished. NONE, DELETED and lazy patches are skipped here; lazy ones that
				// are not deleted get their post-install in the last pass.
				try {
					if (!patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)
							&& !patch.getPackageComponentStatus()
									.equals(PackageComponentStatus.DELETED)) {
						if (!mainContext.isLazy(patch)) {
							logger.log(Level.INFO,
									"executing post install for componentId "
											+ patch.getComponentId()
											+ " component name "
											+ patch.getComponentName()
											+ " componentType "
											+ patch.getComponentType());
							startingTime = System.currentTimeMillis();
							patch.postInstall();
							componentVsTime.put(patch.getComponentType() + "#"
									+ patch.getComponentName() + "_POSTINSTALL",
									System.currentTimeMillis() - startingTime);
						}
					}
				} catch (Exception e) {
					logger.log(
							Level.SEVERE,
							"Exception occurred while executing postinstall for componentId {0} component name {1} "
									+ "componentCategoryName {2} componentType {3}",
							new Object[] { patch.getComponentId(),
									patch.getComponentName(),
									patch.getComponentCategoryName(),
									patch.getComponentType() });
					logger.log(Level.SEVERE,
							"Exception occurred while executing postinstall", e);
					throw e;
				}
			}

			// executing lazy install
			for (Patch lazypatch : mainContext
					.getLazyPatchesSortedByReverseValidationOrder()) {
				// Lazy patches install in reverse validation order, so the highest-ranked deferred
				// items are handled first. Unlike the earlier passes, the message here does not
				// check for a platform client, and a NONE status only suppresses the message, not
				// the install.
				try {
					if (!(lazypatch.getPackageComponentStatus()
							.equals(PackageComponentStatus.NONE))) {
						if (mainContext.isLogNeeded()) {
							String id = "lazyinstall_"
									+ lazypatch.getComponentType() + "_"
									+ lazypatch.getComponentId();
							// "#Deleted" is stripped only for the displayed message; the log lines
							// and timing key keep the full name.
							String componentDisplayName = lazypatch
									.getComponentName().replaceAll("#Deleted",
											"");
							String message = PackageUtil
									.getStatusMessageFromPackageComponentStatus(lazypatch.getPackageComponentStatus())
									+ " "
									+ PackageConstants.PackageComponentType
											.fromValue(
													lazypatch.getComponentType())
											.getStringValue()
									+ " "
									+ componentDisplayName;
							PackageUtil
									.sendWmsMessage(
											mainContext.getZCPackage()
													.getPackageEntity()
													.getPackageId().toString(),
											"installpatch", id, message,
											mainContext.getDeveloperZuid()
													.toString(), null);
						}
					}
					logger.log(Level.INFO,
							"executing install for lazy componentId "
									+ lazypatch.getComponentId()
									+ " component name "
									+ lazypatch.getComponentName()
									+ " componentType "
									+ lazypatch.getComponentType());
					startingTime = System.currentTimeMillis();
					lazypatch.install();
					componentVsTime.put(lazypatch.getComponentType() + "#"
							+ lazypatch.getComponentName() + "_LAZYINSTALL",
							System.currentTimeMillis() - startingTime);
				} catch (Exception e) {
					logger.log(
							Level.SEVERE,
							"Exception occurred while executing install for lazyComponent componentId {0} component name {1} "
									+ "componentCategoryName {2} componentType {3}",
							new Object[] { lazypatch.getComponentId(),
									lazypatch.getComponentName(),
									lazypatch.getComponentCategoryName(),
									lazypatch.getComponentType() });
					logger.log(Level.SEVERE,
							"Exception occurred while executing install for lazyComponent",
							e);
					throw e;
				}
			}
			// executing lazy post install
			for (Patch lazypatch : mainContext
					.getLazyPatchesSortedByReverseValidationOrder()) {
				try {
					// Deleted lazy patches are installed above but get no post-install.
					if (!(lazypatch.getPackageComponentStatus()
							.equals(PackageComponentStatus.NONE) || lazypatch.getPackageComponentStatus()
							.equals((PackageComponentStatus.DELETED)))) {
						logger.log(Level.INFO,
								"executing post install for lazy componentId "
										+ lazypatch.getComponentId()
										+ " component name "
										+ lazypatch.getComponentName()
										+ " componentType "
										+ lazypatch.getComponentType());
						startingTime = System.currentTimeMillis();
						lazypatch.postInstall();
						componentVsTime
								.put(lazypatch.getComponentType() + "#"
										+ lazypatch.getComponentName()
										+ "_LAZYPOSTINSTALL",
										System.currentTimeMillis()
												- startingTime);
					}
				} catch (Exception e) {
					logger.log(
							Level.SEVERE,
							"Exception occurred while executing install for lazyComponent componentId {0} component name {1} "
									+ "componentCategoryName {2} componentType {3}",
							new Object[] { lazypatch.getComponentId(),
									lazypatch.getComponentName(),
									lazypatch.getComponentCategoryName(),
									lazypatch.getComponentType() });
					logger.log(Level.SEVERE,
							"Exception occurred while executing install for lazyComponent",
							e);
					throw e;
				}
			}
			
			logger.log(Level.SEVERE, "Total Time Taken for Installation Patch - {0} milliseconds",
					System.currentTimeMillis() - installBegining);
			logger.log(Level.SEVERE, "Time Taken for each Patch Installation - {0} (in milliseconds)",
					componentVsTime);
			break;
		}
		case ENTIREAPPDSINSTALL: {

			// This path ignores the patch lists and builds the client application from the full DS
			// script in one populateApp call.
			Long startingTime = System.currentTimeMillis();
			logger.log(
					Level.SEVERE,
					"ENTIREAPPDS_INSTALLATION ENTIREAPPDSINSTALL STARTS FOR PACKAGEID :: {0}",
					new Object[] { mainContext.getPackageId() });
			WorkflowBean wfBean = new WorkflowBean();

			// The owner is the admin user, while the login and current user are the super admin.
			wfBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
			wfBean.setLoginZUID(mainContext.getSuperAdminZuid());
			logger.log(Level.INFO, "Zuid :: {0} ",
					new Object[] { mainContext.getSuperAdminZuid() });

			wfBean.setScript(mainContext.getEntireAppDS());
			wfBean.setIpAddress(mainContext.getIpAddress());
			wfBean.setDsCompatiblityFlag(true);
			wfBean.setIsDSCompatiblityUserAccepted(mainContext
					.getIsDSCompatiblityUserAccepted());
			wfBean.setAutoLinkNameRequired(mainContext
					.getAutoLinkNameRequired());
			wfBean.setCurrentUserZUID(mainContext.getSuperAdminZuid());
			logger.log(Level.INFO, "main Context Zuid :: {0} ",
					new Object[] { mainContext.getSuperAdminZuid() });

			// A non-null value for property 567 of the developer application switches the bean to
			// setNewWorkflow.
			if (mainContext
					.getDeveloperApplication()
					.getApplicationPropertyValue(567) != null) {
				wfBean.setNewWorkflow();
			}
			wfBean.setRequestType(mainContext.getRequestType());
			// The isPackagePublish flag is cleared before population.
			AppScriptUtil.isPackagePublish.set(false);
			ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
			// The app id is converted through its string form, so a non-numeric id throws
			// NumberFormatException.
			Long clientApplicationID = Long.parseLong(appBean.getAppID()
					.toString());
			logger.log(Level.SEVERE,
					"INSTALLPATCH_CLIENTAPPLICATIONID :: {0}",
					new Object[] { clientApplicationID });
			// The new client app id and link name are stored on the context for the commands that
			// run after this one.
			mainContext.setClientApplicationId(clientApplicationID);
			mainContext.setAppLinkName(appBean.getAppLinkName());
			logger.log(
					Level.SEVERE,
					"ENTIREAPPDS_INSTALLATION ENTIREAPPDSINSTALL ENDS FOR PACKAGEID :: {0}",
					new Object[] { mainContext.getPackageId() });
			logger.log(
					Level.SEVERE,
					"Total Time Taken for Entire DS Installation- {0} milliseconds",
					System.currentTimeMillis() - startingTime);
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Returns false for any exception, so Commons Chain treats it as unhandled and rethrows it
	 * once every postprocess has run.
	 */
	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO,
				"executing postprocess in " + this.getClass().getName());
		return false;
	}

}
