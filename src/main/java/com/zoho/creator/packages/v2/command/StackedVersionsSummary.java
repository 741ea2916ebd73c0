/*
 * Keeps a stored JSON summary of stacked versions, keyed by deployment package id, then
 * application id, component type and a string key, each ending in a change count. executeCmd takes
 * the counts of the version being created from the package meta and calls
 * fetchStackedVersionSummary. It adds the new entry to the stored map and writes the whole map
 * back. The fetch loads the file only while production has not-deployed packages and keeps only
 * their entries. PackageUsage adds up per-package net changes for a package and its dependents.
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
	 * Equality and hash use packageId alone, so a set holds at most one usage per package id.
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
		 * dependentPackageIds must be set first, or addAll fails on a null set.
		 */
		public void fillPackageSelection(Set<Long> worstCasePackageIds) {
			worstCasePackageIds.add(packageId);
			worstCasePackageIds.addAll(dependentPackageIds);
		}

		/**
		 * The map must hold packageId and every dependent id, since unboxing a missing value
		 * throws. Example: self 3, dependents 7→2 and 9→-1 give netCount 3+2-1 = 4.
		 */
		public void computeNetCount(Map<Long, Long> pkgId_Vs_netChange) {
			long countDueToSelf = pkgId_Vs_netChange.get(packageId);
			long countDueToDependencies = dependentPackageIds.stream()
					.mapToLong(pkgId_Vs_netChange::get).sum();
			netCount = countDueToSelf + countDueToDependencies;
		}

		@Override
		public int hashCode() {
			return Long.hashCode(packageId);
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PackageUsage) {
				return this.packageId == ((PackageUsage) o).packageId;
			}
			return false;
		}
	}

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext mainContext = ((CreateVersionContext) context);
		PackageMeta packageMeta = mainContext.getPackageMeta();

		// Application id maps to that application's component usage counts for the new version.
		Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> toBeAddedSVS = new HashMap<>();
		packageMeta.getAppMetas().forEach(appMeta -> toBeAddedSVS
				.put(appMeta.getApplicationId(), appMeta.getComponentUsageCountMap()));

		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS = fetchStackedVersionSummary();
		// The new version goes under its deployment package id and replaces any earlier entry with
		// the same id.
		existingSVS.put(mainContext.getDeploymentPackageBean().getDeploymentPackageId(), toBeAddedSVS);
		try (OutputStream svsOutputStream = CreatorFileAPI.getInstance()
				.addFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(svsOutputStream);) {
			// The whole merged map is serialized, not just the new entry, so pruned entries are
			// left out of the written file.
			new Gson().toJson(existingSVS, outputStreamWriter);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG
					+ "Error while attempting to write Stacked_Versions_Summary.json", e.getMessage());
			// The exception is rethrown after logging, so a failed write stops the command instead
			// of being hidden.
			throw e;
		}
		return false;
	}

	private static Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> loadSVSfromZFS()
			throws Exception {

		try (InputStream ipStream = CreatorFileAPI.getInstance()
				.getFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
				InputStreamReader ipStreamReader = new InputStreamReader(ipStream);
				BufferedReader br = new BufferedReader(ipStreamReader)) {

			// The TypeToken keeps the nested generic types, so outer keys come back as Long and
			// match the Long ids used in the pruning step.
			return new Gson().fromJson(br,
					new TypeToken<Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>>>() {
					}.getType());
		}
	}

	public static Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> fetchStackedVersionSummary()
			throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
				.getEnvironmnetID();
		List<Long> availableStackedPackages = (List<Long>) PackageUtil.getPackgesMapForEnvironment(prodEnvironmentId)
				.get("notdeployedPackages");

		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS;

		// load the stored summary only when not deployed packages exist
		if (!availableStackedPackages.isEmpty()) {
			existingSVS = loadSVSfromZFS();
			// Gson returns null when the stored file has no JSON content, so an empty map is used
			// instead.
			if (existingSVS == null)
				existingSVS = new HashMap<>();
			// drop entries of packages that are no longer stacked
			existingSVS.entrySet().removeIf(entry -> !availableStackedPackages.contains(entry.getKey()));
		} else
			existingSVS = new HashMap<>();
		// An empty map comes back when nothing is stacked, so callers need no null check.
		return existingSVS;
	}
}
