/*
 * Validates a set of app patch lists before packaging and builds the JSON verdict for the caller.
 * If every app is selected and each modified app has a patch entry, each entry's patch list is
 * checked against its code and the package processor is run. Each app's result entry then gets
 * extra metadata, including a SHA-256 code of its selected patches. Otherwise the processor runs
 * once with false. The shared result set is then split into failures and successes, and a chain of
 * checks picks the first failure reason. Only when all pass is prevalidation metadata built for
 * each app and success returned.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PreValidationFilter;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PreValidationUtil;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppValidator extends Validator {

    	private static Logger logger = Logger.getLogger(AppValidator.class.getName());
    	/**
    	 * Returns a new instance on every call, so nothing set on one validator carries over to
    	 * another.
    	 */
    	public static AppValidator getInstance() {
    		return new AppValidator();
    	}

    	@Override
    	public JSONObject validate(ValidatorContext validator) throws Exception {
    		// The per-app path needs both conditions: with 3 modified apps and 3 patch entries it
    		// runs, but with 2 modified apps and 3 entries the else branch runs instead.
    		if ((this.getIsAllSelected() && ((validator.modifiedApps.length() == this.getPatchList().length()))))  {
    			int size = this.getPatchList().length();
    			for (int i = 0; i < size; i++) {
    				JSONObject patchEntry = this.getPatchList().getJSONObject(i);
                    String appName = (String) patchEntry.get("applinkname");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
    				// Version lookups and selected-patch data are keyed by the development app,
    				// not by the app named in the patch entry.
    				Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());

    			    // True only when the next environment's app still needs setup while this app
    			    // does not.
    			    boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID)) && !EnvironmentUtil.isEnvAppinSetupRequiredState(app.getApplicationId());
                    
                    String latestversion = PackageUtil.getLatestVersion(sandboxAppID);
                    String patchListCode = patchEntry.getString("patchlistcode");

                    JSONArray patchList = patchEntry.getJSONArray("patchlist");
                    MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
                    // The posted patch list is checked against its patchlistcode; a mismatch
                    // aborts the whole validation with an exception, before any processor runs for
                    // this entry.
                    ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString());
                    validate.setEncryptedText(patchListCode);
                    
                    if(!validate.validateFirstLayer()) {
                    	throw new Exception();
                    }
                    
                    // A new processor is built for each entry, but every one of them works on the
                    // same ValidatorContext.
                    PackageProcessor process = new PackageProcessor(validator);
                    process.validator(this.getIsAllSelected());

                    // Reuses the entry already stored for this app, if any, so fields added here
                    // sit beside what is already there.
                    JSONObject json = validator.resultSet.containsKey(appName) ? (JSONObject) validator.resultSet.get(appName) : new JSONObject();

                    // Metadata and the selected-list code are added only for apps with neither
                    // error key and only while no limit is exceeded.
                    if(!json.has("noduplicateerrorpatch") && !json.has("maxlengtherrorpatch") && !validator.isLimitExceeded()) {
                    
                    	json.put("isStageAppNotCreated", isStageAppNotCreated);
                    
	                    json.put("previous_version", latestversion);
	                    json.put("selectedpatchlist", validator.getSelectedPatchData().get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName()));
	
	                    String selectedList =((JSONArray) validator.getSelectedPatchData().get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName())).toString();
	                    // The code is computed over the JSON text of the selected patch list for
	                    // the development app, so the same selection always yields the same
	                    // SHA-256 value.
	                    validate = ValidateSecurityCode.getInstance(selectedList);
	                    validate.setDefaultEncrypt();
	                    
	                    json.put("selectedpatchlistcode", validate.getSHA256());
	                    validator.resultSet.put(appName, json);
                    }
                    
                }
    		}
    		else {
    			// Partial selection: a single processor pass with false covers all apps, and no
    			// per-app metadata or code is added.
    			PackageProcessor process = new PackageProcessor(validator);
    			process.validator(false);
    			
    		}

    		// map, failureResultSet, successResultSet and result are fields inherited from
    		// Validator.
    		map = validator.resultSet;
			for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
				JSONObject json = entry.getValue();
				// Any one of the three error keys moves the whole app entry into the failures.
				if(json.has("errorPatches") || json.has("noduplicateerrorpatch") || json.has("maxlengtherrorpatch")) {
					failureResultSet.put(entry.getKey(), json);
				} else {
					successResultSet.put(entry.getKey(), json);
				}
			}

			// The checks are ordered: per-app patch errors win, then plan limits, component
			// limits, connection conflicts and missing dependents, and only the first match is
			// reported.
			if(failureResultSet.length() != 0) {
				result.put("status", "failure");
				result.put("result", failureResultSet);
				// Logging sits in its own try so a failure while building the log text cannot stop
				// the failure result from being returned.
				try {
					logger.log(Level.SEVERE, "Changeset Validator::FinalFailureResult:::{0}", new Object[]{result.toString()});
				}
				catch(Exception e) {
					logger.log(Level.SEVERE, e.getMessage());
				}
			} else if(validator.isLimitExceeded()) {
				result.put("status", "failure");
				result.put("limitExceeded", validator.getLimitExceededJSON());
			} else if(validator.getMaxComponentLimitReached()) {
                result.put("status", "failure");
                result.put("result", new JSONObject().put("component_limitexceeded" , validator.getComponentCount()).put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)));
            } else if(validator.getMaxComponentLimitReachedForMPRevision()) {
                result.put("status", "failure");
                // Only the first entry of the map is read, so the map must hold at least one entry
                // or next() throws.
                Map.Entry<String, String> marketplaceVersionVsStageVersionEntry = (Map.Entry<String, String>) validator.getMarketPlaceVsStageVersionMap().entrySet().iterator().next();
                // The outer put returns result itself, so the next-version and
                // latest-stage-version keys land at the top level of result, not inside its result
                // object.
                result.put("result", new JSONObject().put("component_limitexceeded_for_mp_revision" , validator.getComponentCount()).put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_REVISION_MAX_COMPONENTS))).put("next_version_to_mp_approved_version", marketplaceVersionVsStageVersionEntry.getKey()).put("latest_stage_version", marketplaceVersionVsStageVersionEntry.getValue());
            } else if (!validator.getConflictingAddedConnectionLinknames().isEmpty()) {
                result.put("status", "failure");
                result.put("result", new JSONObject().put("added_connections_with_conflicting_linknames", validator.getConflictingAddedConnectionLinknames()));
            } else if(!(validator.getConnectionsWithoutDependents().isEmpty())) {
                result.put("status", "failure");
                result.put("result", new JSONObject().put("connections_selected_without_dependents", validator.getConnectionsWithoutDependents()));
            } else {
                Map<Long, PreValidateMeta> finalPreValMeta = new HashMap<>();   
                Long startingMillSec  =  System.currentTimeMillis();
                logger.log(Level.SEVERE, "Prevalidation Generation Starts here {0}", startingMillSec);
                int size = this.getPatchList().length();
                for (int i = 0; i < size; i++) {
                    JSONObject patchEntry = this.getPatchList().getJSONObject(i);
                    String appName = (String) patchEntry.get("applinkname");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
                    Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
                    // Picks the first prevalidation input whose appId equals the development app
                    // ID; apps with no input get no prevalidation metadata.
                    Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = validator.getPreValidatorInputFeed().getPrevalidatorInputPatches()
                        .stream().
                        filter(eachInput-> eachInput.appId.equals(sandboxAppID))
                        .findFirst();
                    if(optionalAppInputs.isPresent()){
                        PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = optionalAppInputs.get();
                        PreValidationFilter filter = PreValidationFilter.getInstance(sandboxAppID);
                        filter.setPermissions(givenAppInputs.getPermissions());
                        filter.setDataLoss(givenAppInputs.getDataLoss());
                        filter.setPostPublish(givenAppInputs.getPostPublish());
                        // Flattens a map of maps of patches into one list, in the maps' iteration
                        // order, dropping both levels of keys.
                        Function <Map<String, Map<String, Patch>>, List<Patch>> getPatchList = (eachInput)->{
                            List<Patch> toRet = new ArrayList<>();
                            for (Map.Entry<String, Map<String, Patch>> eachEntry : eachInput.entrySet()) {
                                Map<String, Patch> fieldMap = eachEntry.getValue();
                                toRet.addAll(fieldMap.values());
                            }
                            return toRet;
                        };
                        filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));
                        filter.setMaxLength(getPatchList.apply(givenAppInputs.getMaxLengthFormVsFields()));
                        JSONObject prevalidationIP = filter.constructServerValidationResponse();
                        // The link name is added before building the meta so each app's
                        // prevalidation output can be matched back to its app.
                        prevalidationIP.put("appLinkName", appName);
                        PreValidateMeta meta = PreValidationUtil.constructPrevalidateMeta(prevalidationIP);
                        finalPreValMeta.put(sandboxAppID, meta);
                    }
                }

                // Prevalidation output is stored on the validator, while the returned result
                // carries only the status and the success set.
                setPrevalidationJSON(PreValidationUtil.constructResponse(finalPreValMeta, PrevalidationConstants.PreValContext.SERVERVALIDATION));
                logger.log(Level.SEVERE, "Prevalidation Generation Ends here {0}", System.currentTimeMillis());
                logger.log(Level.SEVERE, "Prevalidation Generation Time Taken{0}", System.currentTimeMillis()-startingMillSec);
			    result.put("status", "success");
                result.put("result", successResultSet);
            }
			

				
			return result;
			
    	}
    	
    }
