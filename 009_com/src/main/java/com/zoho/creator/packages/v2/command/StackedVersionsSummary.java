/*
 * Records, per pending (stacked) package, how many components of each type each of its apps uses.
 * The data is kept as one JSON file of nested maps: deployment package id, then app id, then
 * component type, then name, then ChangesCount. executeCmd reads the file through
 * fetchStackedVersionSummary, which drops packages that are no longer pending. It then adds or
 * replaces the entry for the package being versioned and writes the whole map back under the same
 * file name.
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
    /**
     * Added after the operation error prefix in log messages, so that entries from this command
     * can be picked out.
     */
    private static final String FEATURE_TAG = "_SVS_";

    public StackedVersionsSummary(){

    }

    /**
     * Links one package id to the ids it depends on and a net count built from per-package
     * changes; equality and hashing use only packageId.
     */
    public static class PackageUsage{
        long packageId;
        long netCount;
        Set<Long> dependentPackageIds;

        private PackageUsage(long packageId){
            this.packageId = packageId;
        }

        public static PackageUsage getInstance(long packageId){
            return new PackageUsage(packageId);
        }

        public long getPackageId(){
            return packageId;
        }

        public long getNetCount(){
            return netCount;
        }

        public void setDependentPackageIds(Set<Long> dependentPackageIds){
            this.dependentPackageIds = dependentPackageIds;
        }

        /**
         * Adds this package and all of its dependents to the caller's set. setDependentPackageIds
         * must have been called first, or addAll gets a null and throws NullPointerException.
         */
        public void fillPackageSelection(Set<Long> worstCasePackageIds){
            worstCasePackageIds.add(packageId);
            worstCasePackageIds.addAll(dependentPackageIds);
        }

        /**
         * Net count is this package's own change plus the change of each dependent. For example,
         * self 3 and dependents {A: 2, B: -1} give 4. The map must hold every one of these ids,
         * because a missing key returns null and unboxing it throws NullPointerException.
         */
        public void computeNetCount( Map<Long,Long> pkgId_Vs_netChange){
            long countDueToSelf = pkgId_Vs_netChange.get(packageId);
            long countDueToDependencies = dependentPackageIds.stream()
                    .mapToLong(pkgId_Vs_netChange::get).sum();
            netCount = countDueToSelf + countDueToDependencies;
        }

        @Override
        public int hashCode(){
            // Matches equals, so a Set of PackageUsage keeps one entry per package id.
            return Long.hashCode(packageId);
        }

        @Override
        public boolean equals(Object o){
            if( o instanceof  PackageUsage){
                return packageId == ((PackageUsage) o).packageId;
            }
            return false;
        }
    }


    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;

        PackageMeta packageMeta = mainContext.getPackageMeta();

        Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>> toBeAddedSVS = new HashMap<>();
        packageMeta.getAppMetas().forEach(
                appMeta ->
                {
                    // The returned previous value is not used; if two app metas share an
                    // application id, the later one overwrites the earlier one.
                    Map map = toBeAddedSVS.put(appMeta.getApplicationId(),appMeta.getComponentUsageCountMap());
                });

        // Holds only packages that are still pending, or is empty when none are.
        Map<Long, Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS  = fetchStackedVersionSummary();
        // Keyed by deployment package id, so versioning the same package again replaces its
        // earlier summary instead of adding a second one.
        existingSVS.put(mainContext.getDeploymentPackageBean().getDeploymentPackageId(),toBeAddedSVS);

        try
        {
            // Writes to the same file name that loadSVSfromZFS reads; both sides use the platform
            // default charset.
            try(OutputStream svsOutputStream = CreatorFileAPI.getInstance().addFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(svsOutputStream)){
                Gson gson = new Gson();
                gson.toJson(existingSVS,outputStreamWriter);
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error while attempting to write Stacked_Versions_Summary.json", e);
            // Logged and then rethrown, so a failed write still stops the command.
            throw e;
        }

        return false;
    }

    /**
     * Reads the whole file at once. The TypeToken lets Gson turn the JSON string keys back into
     * Long and PackageComponentTypes keys at each level.
     */
    private static Map<Long, Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> loadSVSfromZFS( ) throws Exception
    {

        try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(ADLMFileStorageUtil.VersionFileNames.STACKED_VERSIONS_SUMMARY.getFileName());
            InputStreamReader ipStreamReader = new InputStreamReader(masterInputStream);
            BufferedReader br = new BufferedReader(ipStreamReader)
        ){
            return new Gson().fromJson(br, new TypeToken<Map<Long, Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>>>(){}.getType());
        }
    }

    /**
     * to get Stacked_versions_summary.json file
     *
     * @return Map which has keys as package ids and values as in memory Packages(s) and its Components breakdown.
     * @throws Exception
     */
    public static Map<Long, Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> fetchStackedVersionSummary( ) throws Exception{
        Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();

        // The production environment's package map stores its list of stacked but not yet deployed
        // package ids under this key; the cast is unchecked.
        List<Long> availableStackedPackages = (List<Long>) PackageUtil.getPackgesMapForEnvironment(prodEnvironmentId).get("notdeployedPackages");
        Map<Long, Map<Long, Map<PackageConstants.PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> existingSVS;
        // When nothing is pending, the file is not read at all and an empty map is returned.
        if(!availableStackedPackages.isEmpty())
        {
            // Entries for packages that are no longer pending are removed. For example, if the
            // file holds 11, 12 and 13 and only [12, 13] are pending, 11 is dropped.
            existingSVS = loadSVSfromZFS();
            // stale entries cleanup
            existingSVS.entrySet().removeIf(entry -> !availableStackedPackages.contains(entry.getKey()));
        }
        else
        {
            existingSVS = new HashMap<>();
        }
        return existingSVS;
    }

}
