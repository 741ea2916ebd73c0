/*
 * Runs the pre-install phase of a patch workflow as a Commons Chain filter. Patches from the
 * context are pre-installed in validation order, and components with status NONE are skipped.
 * Deleted components are pushed to the context's lazy list and pre-installed in a second pass
 * after all the others. When the application has no sandbox app and a previous version id is set,
 * each added component is looked up by name in the client application, and a match aborts with a
 * PatchException. Returning false from execute lets the chain go on to its next command.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PreInstallPatch implements Filter {
	private static Logger logger = Logger.getLogger(PreInstallPatch.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		// The cast fails with ClassCastException if the chain runs with any other Context type.
		PatchContext mainContext = (PatchContext) context;

		List<Patch> components = mainContext.getPatchesSortedByValidationOrder();
		for (Patch patch : components) {
			try {
				// Deleted components are deferred here rather than pre-installed; the second loop
				// reads them back from the lazy list.
				if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					mainContext.addLazyPatch(patch);
					continue;
				}
				if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					// dont do preinstall
					continue;
				}
				
				patch.preInstall();
				
			} catch (Exception e) {
				// Any failure is logged with the component's id, name, category and type, then
				// rethrown, which stops this loop and the whole chain.
				logger.log(Level.SEVERE,
						"Exception occurred while executing preinstall for componentId {0} component name {1} componentCategoryName {2} componentType {3}",
						new Object[] { patch.getComponentId(), patch.getComponentName(),
								patch.getComponentCategoryName(), patch.getComponentType() });
				logger.log(Level.SEVERE, "Exception occurred while executing preinstall", e);
				throw e;
			}
		}
		// The lazy list is read again from the context, so it also holds lazy patches added before
		// this command; of those, only DELETED ones get preInstall and NONE ones are skipped.
		components = mainContext.getLazyPatchesSortedByValidationOrder();
		for (Patch lazypatch : components) {
			try {
				if (lazypatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					// dont do preinstall
					continue;
				}
				if (lazypatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					lazypatch.preInstall();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,
						"Exception occurred while executing preinstall for componentId {0} component name {1} componentCategoryName {2} componentType {3}",
						new Object[] { lazypatch.getComponentId(), lazypatch.getComponentName(),
								lazypatch.getComponentCategoryName(), lazypatch.getComponentType() });
				logger.log(Level.SEVERE, "Exception occurred while executing preinstall", e);
				throw e;
			}
		}
		// With no previous version id, or when a sandbox app exists, added components are not
		// compared against the client application at all.
		if (mainContext.getZCApplication().hasSandboxApp() == false && mainContext.getPreviousVersionId() != null) {

			List<Patch> addpatches = mainContext.getAddedPatchesSortedByCategory();
			for (Patch addedpatch : addpatches) {
				// The client application is fetched by the context's application id, once for each
				// added patch.
				ZCApplication zcClientApp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
				PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(addedpatch.getComponentType().intValue());
				logger.log(Level.SEVERE,"Executing Preintall for added patch with componentId :: {0} component Category :: {1} componentName :: {2} with status {3}",
				new Object[]{addedpatch.getComponentId(),addedpatch.getComponentCategoryName(),addedpatch.getComponentName(),addedpatch.getPackageComponentStatus().getStringValue()});
				try {
					String displayName = null;
					Long clientComponentId = null;
					// Each case looks up the component by name in the client app and, on a hit,
					// fills displayName and clientComponentId; types not listed leave both null,
					// so no check applies.
					switch (packageComponentType) {
						case SECTION: {
							if (zcClientApp.getApplicationPageEntity(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getApplicationPageEntity(addedpatch.getComponentName()).getPageName();
								clientComponentId = zcClientApp.getApplicationPageEntity(addedpatch.getComponentName()).getPageId();
							}
							break;
						}
						case SECTIONC5: {
							if (zcClientApp.getApplicationSectionWebEntity(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getApplicationSectionWebEntity(addedpatch.getComponentName()).getSectionName();
								clientComponentId = zcClientApp.getApplicationSectionWebEntity(addedpatch.getComponentName()).getSectionId();
							}
							break;
						}
						case TABLET_SECTION: {
							if (zcClientApp.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
									3) != null) {
								displayName = zcClientApp
										.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
												3)
										.getSectionName();
								clientComponentId = zcClientApp
										.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
												3)
										.getSectionId();
							}
							break;
						}
						case MOBILE_SECTION: {
							if (zcClientApp.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
									2) != null) {
								displayName = zcClientApp
										.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
												2)
										.getSectionName();
								clientComponentId = zcClientApp
										.getApplicationSectionDeviceEntity(addedpatch.getComponentName(),
												2)
										.getSectionId();
							}
							break;
						}
						case FORM: {
							if (zcClientApp.getForm(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getForm(addedpatch.getComponentName()).getDisplayName();
								clientComponentId = zcClientApp.getForm(addedpatch.getComponentName()).getFormId();
							}
							break;
						}
						case REPORT: {
							if (zcClientApp.getView(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getView(addedpatch.getComponentName()).getDisplayName();
								clientComponentId = zcClientApp.getView(addedpatch.getComponentName()).getViewId();
							}
							break;
						}
						case PAGE:
						case PAGEC5: {
							if (zcClientApp.getPageComponentEntity(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getPageComponentEntity(addedpatch.getComponentName()).getDisplayName();
								clientComponentId = zcClientApp.getPageComponentEntity(addedpatch.getComponentName()).getPageComponentId();
							}
							break;
						}
						case FUNCTION: {
							// Splits at the last dot: "ns.sub.fn" gives nameSpace "ns.sub" and
							// functionName "fn"; a name without a dot keeps nameSpace as
							// initialised.
							String functionName = addedpatch.getComponentName();
							String nameSpace = "";
							if (functionName.indexOf(".") != -1) {
								nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
								functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
							}

							Custom_Workflow cusWorkflowRow = zcClientApp.getFunctionRow(functionName, nameSpace);
							if (cusWorkflowRow != null) {
								// The reported display name is the full dotted component name, not
								// the split function name.
								displayName = addedpatch.getComponentName();
								clientComponentId = cusWorkflowRow.getFunctionId();
							}
							break;

						}
						case FORMWORKFLOWC5:
						case SCHEDULEC5: {
							if (zcClientApp.getWorkflowtEntity(addedpatch.getComponentName()) != null) {
								displayName = zcClientApp.getWorkflowtEntity(addedpatch.getComponentName()).getName();
								clientComponentId = zcClientApp.getWorkflowtEntity(addedpatch.getComponentName()).getWorkflowId();
							}
							break;
						}
						default:
							break;
					}
					// Throws only when the lookup gave both a name and an id; the exception
					// carries the type, developer component id, client display name and component
					// name.
					if (displayName != null && clientComponentId != null) {
						logger.log(Level.SEVERE,
								"Component  :: {0} with developerComponentId :: {1} of category :: {2} is already present in client application of applicationId {3} with clientComponentId :: {4} and clientDisplayName :: {5} ",
								new Object[] { addedpatch.getComponentName(), addedpatch.getComponentId(),
										packageComponentType.getStringValue(), zcClientApp.getApplicationId(),
										clientComponentId, displayName });
						throw new PatchException(PatchException.ErrorCode.COMPONENT_ALREADY_PRESENT_IN_CLIENT)
								.setComponentType(packageComponentType.getIntValue())
								.setComponentId(addedpatch.getComponentId())
								.setComponentDisplayName(displayName)
								.setComponentName(addedpatch.getComponentName());
					}
				} catch (PatchException e) {
					// PatchException is caught first and rethrown, so the generic handler below
					// does not swallow the duplicate error.
					throw e;
				} catch (Exception e) {
					// Any other failure during lookup is treated as the component being absent: it
					// is logged at INFO and the loop moves on.
					logger.log(Level.INFO, "Component {0} of category {1} does not exist",
							new Object[] { addedpatch.getComponentName(), packageComponentType.getStringValue() });
				}
			}

		}
		// False tells the chain this command did not finish the processing, so the next command
		// runs.
		return false;
	}

	/**
	 * Returning false marks any exception as not handled, so ChainBase still rethrows it after
	 * postprocessing.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
