/*
 * Turns an application's components into MICS feature entities and manages the app's MICS tracking
 * state. FeatureModules reflectively creates one Feature implementation per component kind, and
 * Properties maps MICS property names to the feature classes that support them.
 * mapAppDetailsWithMics walks forms (with their active approvals and blueprints), pages, views and
 * reports, and runs each through processFeature. It then registers the collected set with a
 * MICSManager in one addFeatures call. Tracking status is stored as a string app property under
 * key 1500 and read back as an int.
 */
package com.zoho.creator.integration.mics.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.integration.mics.Feature;
import com.zoho.creator.integration.mics.impl.ApprovalFeature;
import com.zoho.creator.integration.mics.impl.BlueprintFeature;
import com.zoho.creator.integration.mics.impl.FormFeature;
import com.zoho.creator.integration.mics.impl.PageFeature;
import com.zoho.creator.integration.mics.impl.ReportFeature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.mics.exception.MICSException;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@SuppressWarnings("deprecation")
public class MICSUtil {

	private static final Logger LOGGER = Logger.getLogger(MICSUtil.class.getName());

	/**
	 * Lookups compare by canonical class-name string, so a Feature implementation finds its
	 * properties by passing its own canonical name.
	 */
	public enum Properties{
		BLUEPRINT_TRANSITION(MICSFeatureProperty.PropertyName.TRANSITION,BlueprintFeature.class.getCanonicalName(),true),
		CUSTOM_BUTTON(MICSFeatureProperty.PropertyName.CUSTOM_BUTTON,ReportFeature.class.getCanonicalName(),true),
		RECORD_ACTIONS(MICSFeatureProperty.PropertyName.RECORD_ACTION,ApprovalFeature.class.getCanonicalName(),true);	//No I18N

		private MICSFeatureProperty.PropertyName property;
		private String className;
		private boolean isSupported;

		Properties(MICSFeatureProperty.PropertyName property, String className, boolean isSupported) {
			this.property = property;
			this.className = className;
			this.isSupported = isSupported;
		}

		public MICSFeatureProperty.PropertyName getProperty() {
			return property;
		}

		public String getClassName() {
			return className;
		}

		public boolean isSupported() {
			return isSupported;
		}

		/**
		 * Returns the supported entries in declaration order whose class name matches exactly;
		 * e.g. ReportFeature's canonical name yields [CUSTOM_BUTTON], and an unmatched name yields
		 * an empty list.
		 */
		public static List<Properties> getPropertiesForClass(String className){
			return Arrays.stream(values()).filter(prop -> prop.getClassName().equals(className) && prop.isSupported())
					.collect(Collectors.toList());
		}

	}

	public enum FeatureModules{
		FORM (FormFeature.class.getCanonicalName()),
		REPORT (ReportFeature.class.getCanonicalName()),
		PAGE (PageFeature.class.getCanonicalName()),
		APPROVAL (ApprovalFeature.class.getCanonicalName()),
		BLUEPRINT (BlueprintFeature.class.getCanonicalName());

		private final String className;

		FeatureModules(final String className){
			this.className = className;
		}

		public Feature getProcessor() throws Exception {
			Class cls = Class.forName(className);

			return (Feature)cls.newInstance();
		}

		public String getClassName(){
			return className;
		}
	}

	public static void mapAppDetailsWithMics(Long appId) throws Exception {
		try {
			MICSManager micsManager = new MICSManagerImpl(appId);
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);

			// A HashSet, so entities that MICSFeatureEntity's equals/hashCode treat as equal are
			// registered only once.
			Set<MICSFeatureEntity> features = new HashSet<MICSFeatureEntity>();

			//Mapping form details with MICS

			application.getForms().forEachRemaining(form -> {
				// forEachRemaining lambdas cannot throw checked exceptions, so they are wrapped in
				// RuntimeException; any single component failure aborts the whole walk, and the
				// outer catch logs it and throws a plain Exception before anything reaches MICS.
				try {
					processFeature(FeatureModules.FORM, features, "form", form);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				try {
					form.getActiveApprovals().forEachRemaining(approval -> {
						try {
							// Approvals and blueprints receive their parent form as a second
							// argument, so setRequiredInfo gets [approval, form] or [blueprint,
							// form], while forms, pages, views and reports get a one-element
							// array.
							processFeature(FeatureModules.APPROVAL, features, "approval", approval, form);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
				} catch (DataAccessException e) {
					throw new RuntimeException(e);
				}
				try {
					form.getFormBlueprintDetails().getBlueprints().forEachRemaining(blueprint -> {
						try {
							processFeature(FeatureModules.BLUEPRINT, features, "blueprint", blueprint, form);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			//Mapping page details with MICS
			application.getZCPagesEntities().forEachRemaining(page -> {
				try {
					processFeature(FeatureModules.PAGE, features, "page",page);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			//Mapping report and view details with MICS
			application.getViews().forEachRemaining(view -> {
				try {
					// Views and reports both use the REPORT module; the featureType string only
					// changes the log message.
					processFeature(FeatureModules.REPORT, features, "view",view);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});

			application.getReports().forEachRemaining(report -> {
				try {
					processFeature(FeatureModules.REPORT, features, "report",report);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});

			// Called once after all components are collected, so this call either sends the full
			// set or, after any earlier failure, nothing.
			micsManager.addFeatures(features);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while mapping app details with mics", ex);
			throw new Exception();
		}
	}

	/**
	 * The order is required: setRequiredInfo feeds launchFeature, and the entity is read only
	 * after populateProperties. Failures are logged under the featureType label and rethrown as a
	 * plain Exception, so the original cause survives only in the log.
	 */
	private static void processFeature(FeatureModules featureModule, Set<MICSFeatureEntity> features, String featureType,Object...featureArgs) throws Exception {
		try {
			Feature feature = featureModule.getProcessor();
			feature.setRequiredInfo(featureArgs);
			feature.launchFeature();
			feature.populateProperties();
			features.add(feature.getMicsFeatureEntity());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("Error while mapping %s details with MICS", featureType), ex);
			throw new Exception();
		}
	}

	public static void createMICSApp(Long appId) throws MICSException{
		// The manager is scoped to appId; a MICSException from enableApp reaches the caller.
		MICSManager micsManager = new MICSManagerImpl(appId);

		micsManager.enableApp();
	}

	public static String getMicsTrackingStatus(Long appId){
		// Returns "0" when the property is unset or the lookup throws; otherwise it returns the
		// stored string as-is, which may not be numeric.
		String micsStatus = "0";
		try {
			micsStatus = ApplicationProperties.getAppProperty(null,appId, 1500);
			micsStatus = micsStatus != null ? micsStatus : "0";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching mics tracking status", e);
		}

		return micsStatus;
	}

	public static boolean isMicsTrackingEnabled(Long appId) {
		// True only when the stored value parses to exactly 1.
		return 1 == getMicsTrackingStatusValue(appId);
	}

	public static boolean isMicsTrackingSystemDisabled(Long appId) {
		// True only when the stored value parses to exactly 2.
		return 2 == getMicsTrackingStatusValue(appId);
	}

	public static void updateMicsTrackingStatus(Long appId, int status) throws Exception {
		// The int is stored as its decimal string under the same key 1500 that
		// getMicsTrackingStatus reads.
		ApplicationProperties.addOrUpdateAppProperty(null, appId, 1500, String.valueOf(status));
	}

	private static int getMicsTrackingStatusValue(Long appId) {
		int racticaStatusValue = 0;
		try {
			// A parse failure is logged and falls back to 0, so a non-numeric value counts as
			// neither 1 nor 2.
			racticaStatusValue = Integer.parseInt(getMicsTrackingStatus(appId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while parsing mics tracking status", e);
		}
		return racticaStatusValue;
	}

	public static Long initiateMICSComponentMappingSchedule(Long appId, Long loginUserZuid) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The task is set to run 500 ms after now; the inputs are added to the shared
        // SystemScheduler instance before create is called with the task name and class, and
        // create's Long is returned.
        long execTime = System.currentTimeMillis() + 500;
        zcSystemSchedule.addScheduleInput("APPID", "LONG", appId.toString());
		// SHAREDBY holds the current space id and LOGINZUID the caller's user id; a null appId or
		// loginUserZuid throws NullPointerException at toString.
		zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", AppCreatorUtil.getZohoSpaceId().toString());
		zcSystemSchedule.addScheduleInput("LOGINZUID", "STRING", loginUserZuid.toString());
		return zcSystemSchedule.create("EnableAdvancedAppMetricsTask", "com.zoho.creator.task.EnableAdvancedAppMetricsTask", execTime);
	}

}
