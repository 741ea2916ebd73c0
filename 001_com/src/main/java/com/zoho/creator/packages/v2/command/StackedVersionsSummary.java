/*
 * Records, per deployment package, how many components each application's version adds or changes,
 * so the sizes of versions stacked in production but not yet deployed can be read back together.
 * executeCmd gathers the current package's per-application usage maps, merges them into the stored
 * summary and writes the whole summary back as JSON. fetchStackedVersionSummary reads that JSON
 * and keeps only packages still listed as not deployed in production. PackageUsage totals a
 * package's net change together with the packages it depends on. Feature 77 turns both the reading
 * and the writing off.
 */
package com.zoho.creator.packages.v2.command;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class StackedVersionsSummary implements ADLMChainCommand {
	private static final Logger LOGGER = Logger.getLogger(StackedVersionsSummary.class.getName());
	private static final String FEATURE_TAG = "_SVS_";

	/**
	 * Holds one package's combined count; equality and hashing use only packageId, so a set keeps
	 * one entry per package.
	 */
	public static class PackageUsage {
		long packageId;
		long netCount;
		Set<Long> dependentPackageIds;

		private PackageUsage(long packageId) {
			this.packageId = packageId;
		}

		public static PackageUsage getInstance(long packageId) {
			return new PackageUsage(packageId);
		}

		public long getPackageId() {
			return packageId;
		}

		public long getNetCount() {
			return netCount;
		}

		public void setDependentPackageIds(Set<Long> dependentPackageIds) {
			this.dependentPackageIds = dependentPackageIds;
		}

		/**
		 * setDependentPackageIds must be called first; adds this package and its dependents to the
		 * caller's set.
		 */
		public void fillPackageSelection(Set<Long> worstCasePackageIds) {
			worstCasePackageIds.add(packageId);
			worstCasePackageIds.addAll(dependentPackageIds);
		}

		/**
		 * netCount is the package's own change plus its dependents' changes; with self 3 and
		 * dependents 2 and -1 it is 4. The map needs a value for this package and each dependent,
		 * since a missing value cannot be unboxed to long.
		 */
		public void computeNetCount(Map<Long, Long> pkgId_Vs_netChange) {
			long countDueToSelf = pkgId_Vs_netChange.get(packageId);
			long countDueToDependencies = dependentPackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
			netCount = countDueToSelf + countDueToDependencies;
		}

		@Override
		public int hashCode() {
			return Long.hashCode(packageId);
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PackageUsage) {
				return packageId == ((PackageUsage) o).packageId;
			}
			return false;
		}
	}

	@Override
	public boolean executeCmd(Context context) throws Exception {
		// Returning false lets the command chain go on, here without writing any summary.
		if (FeatureUtil.isFeatureEnabled(77)) {
			return false;
		}
		CreateVersionContext mainContext = (CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> toBeAddedSVS = new HashMap<>();
		// Keys each application id to its component-type and name usage counts taken from the
		// package meta.
		packageMeta.getAppMetas().forEach(appMeta -> toBeAddedSVS.put(appMeta.getApplicationId(), appMeta.getComponentUsageCountMap()));
		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS = fetchStackedVersionSummary();
		// Summaries for packages no longer stacked were already dropped by the fetch, so the
		// written file holds the remaining stacked packages plus this one, whose entry replaces
		// any earlier one.
		existingSVS.put(mainContext.getDeploymentPackageBean().getDeploymentPackageId(), toBeAddedSVS);
		try (OutputStream svsOutputStream = CreatorFileAPI.getInstance().addFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(svsOutputStream);) {
			new Gson().toJson(existingSVS, outputStreamWriter);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error while attempting to write Stacked_Versions_Summary.json", e.getMessage());
			throw e;
		}
		return false;
	}

	private static Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> loadSVSfromZFS() throws Exception {
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
				InputStreamReader ipStreamReader = new InputStreamReader(masterInputStream);
				BufferedReader br = new BufferedReader(ipStreamReader);) {
			// The TypeToken keeps the nested generic type so Gson rebuilds Long keys and
			// ChangesCount values instead of untyped maps.
			return new Gson().fromJson(br,
					new TypeToken<Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>>>() {
					}.getType());
		}
	}

	public static Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> fetchStackedVersionSummary() throws Exception {
		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS;
		if (FeatureUtil.isFeatureEnabled(77)) {
			return new HashMap<>();
		}
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		// notdeployedPackages lists the package ids stacked in production but not yet deployed.
		List<Long> availableStackedPackages = (List<Long>) PackageUtil.getPackgesMapForEnvironment(prodEnvironmentId).get("notdeployedPackages");
		// With no stacked packages the file is not read, and an empty map is returned.
		if (!availableStackedPackages.isEmpty()) {
			existingSVS = loadSVSfromZFS();
			if (existingSVS == null) {
				existingSVS = new HashMap<>();
			}
			// Drops every stored package that is no longer stacked; stored keys 5 and 7 with
			// stacked ids 7 and 9 leave only 7.
			existingSVS.entrySet().removeIf(entry -> !availableStackedPackages.contains(entry.getKey()));
		} else {
			existingSVS = new HashMap<>();
		}
		return existingSVS;
	}

}
