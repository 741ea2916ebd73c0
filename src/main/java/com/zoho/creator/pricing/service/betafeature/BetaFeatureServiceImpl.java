/*
 * Serves the Beta Zone operations: listing beta features with their on/off state and last change,
 * switching a feature on or off, and storing and listing feedback for the current space. Each
 * public method first runs private checks that throw ICRESTException with a custom code and
 * message, stopping at the first that fails, and the plan check always runs first. Feature data
 * comes from the BetaFeature catalog, FeatureUtil, Feature records and a shared BetaFeatureApi
 * store. Users are traced from zuid to user id to a display name, and times are shown in the
 * current user's time zone.
 */
package com.zoho.creator.pricing.service.betafeature;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.BetaFeature;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.dao.betafeature.BetaFeatureApi;
import com.zoho.creator.pricing.dao.betafeature.BetaFeatureApiImpl;
import com.zoho.creator.pricing.dao.betafeature.BetaFeatureFeedback;
import com.zoho.creator.pricing.upgrade.ZCFeature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request fields, so the one shared instance reads the current user, space and org
 * through static helpers on every call.
 */
public class BetaFeatureServiceImpl implements BetaFeatureService {
    private static final Logger LOGGER = Logger.getLogger(BetaFeatureServiceImpl.class.getName());
    private static final BetaFeatureApi BETA_FEATURE_API = BetaFeatureApiImpl.getInstance();
    /**
     * Built eagerly; the private constructor stops other instances from being made.
     */
    private static final BetaFeatureService INSTANCE = new BetaFeatureServiceImpl();
    
    private BetaFeatureServiceImpl() {}
    
    public static BetaFeatureService getInstance() {
        return INSTANCE;
    }
    
    /**
     * Rejects any id the BetaFeature catalog does not recognise, with code 3100.
     */
    private void validateBetaFeatureId(int featureId) throws ICRESTException {
        if(!BetaFeature.isBetaFeature(featureId)) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3100")
            .setCustomErrorMessage("Invalid Beta Feature");
        }
    }
    
    private void validateBetaZoneEnabled() throws ICRESTException {
        // 661 is the Beta Zone feature itself
        if(!FeatureUtil.isFeatureEnabled(661)) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3102")
            .setCustomErrorMessage("Beta Zone not enabled");
        }
    }
    
    /**
     * Stops accounts whose plan lacks Beta Zone access, with code 3104, before any other check can
     * run.
     */
    private void validatePlanAccess() throws ICRESTException {
        if(!AccountProfile.isPlanHasBetaZoneAccess()) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3104")
            .setCustomErrorMessage("Beta Zone is not available in your current plan");
        }
    }
    
    private void validateDeployment(int featureId) throws ICRESTException {
        // The isBetaFeature test comes first so that getBetaFeature is only reached for a known
        // id.
        if(!BetaFeature.isBetaFeature(featureId) || !BetaFeature.getBetaFeature(featureId).isSupportedInCurrentDeployment()) {
            throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND)
            .setCustomErrorCode("3106")
            .setCustomErrorMessage("Beta feature is not available for your current deployment.");
        }
    }
    
    private void validateIsPublished(int featureId) throws ICRESTException {
        // Passes only for a known feature that is not yet published, so once a feature is
        // published, feedback and toggling through this class fail with 3107.
        if(!BetaFeature.isBetaFeature(featureId) || BetaFeature.getBetaFeature(featureId).isPublished()) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3107")
            .setCustomErrorMessage("Operation is not permitted once a beta feature is published.");
        }
    }
    
    /**
     * Checks run in a fixed order (plan, Beta Zone switch, known id, deployment, unpublished), and
     * the feature must also be switched on for the account. Content is whitespace-normalised, so
     * "a  \n b " is stored as "a b". A login zuid that is not numeric makes Long.parseLong throw
     * NumberFormatException.
     */
    @Override
    public String insertFeedback(int type, int featureId, String content) throws Exception {
        validatePlanAccess();
        validateBetaZoneEnabled();
        validateBetaFeatureId(featureId);
        validateDeployment(featureId);
        validateIsPublished(featureId);
        if(!FeatureUtil.isFeatureEnabled(featureId)) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3105")
            .setCustomErrorMessage("Feedback submission is not allowed.");
        }
        
        // One timestamp serves as both the stored time and the return value, so the caller gets
        // the same millis that findFeedbacks later reports as time_millis.
        long time = System.currentTimeMillis();
        BETA_FEATURE_API.insertFeedback(BetaFeatureFeedback.getBuilder()
                                            .withFeatureId(featureId)
                                            .withScopeId(AppCreatorUtil.getZohoSpaceId())
                                            .withZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()))
                                            .withType(BetaFeatureFeedback.Type.fromInt(type))
                                            .withContent(StringUtils.normalizeSpace(content))
                                            .withTime(time)
                                            .build()
                                        );
        return String.valueOf(time);
    }
    
    
    /**
     * Gives "Unknown User" when the id is null, when the lookup throws (logged, not rethrown) or
     * when no entity is found, so callers never receive null.
     */
    private String getName(Long userId) {
        if(userId != null) {
            MyUsers userEntity = null;
            try {
                userEntity = AppCreatorUtil.getZohoCreatorBean().getMyUserEntity(userId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while fetching userEntity", e);
            }
            if(userEntity != null) {
                return UserHelperImpl.getInstance().getUserPersonalizedName(userEntity.getName(), userEntity.getEmailId());
            }
        }
        return "Unknown User";
    }
    
    /**
     * Uses the current user's time zone id, which ZoneId.of rejects with an exception if it is
     * malformed; the output is day, short month, year, 24-hour time and zone abbreviation.
     */
    private String convertEpochMilliTime(long epochMilli) {
        return Instant.ofEpochMilli(epochMilli)
                .atZone(ZoneId.of(CreatorIAMUtil.getCurrentUser().getTimezone()))
                .format(DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss z"));
    }

    /**
     * Runs the same checks as insertFeedback except the per-feature enabled test, so stored
     * feedback can still be read after a feature is switched off. An absent result from the store
     * gives an empty Optional, while an empty list gives an empty array.
     */
    @Override
    public Optional<JSONArray> findFeedbacks(int featureId) throws Exception {

        validatePlanAccess();
        validateBetaZoneEnabled();
        validateBetaFeatureId(featureId);
        validateDeployment(featureId);
        validateIsPublished(featureId);

        Optional<List<BetaFeatureFeedback>> feedbacksResult = BETA_FEATURE_API.findFeedbacks(featureId,
                AppCreatorUtil.getZohoSpaceId());

        if (feedbacksResult.isPresent()) {
            List<BetaFeatureFeedback> feedbackRecords = feedbacksResult.get();
            JSONArray feedbacksResponseArray = new JSONArray();
            for (BetaFeatureFeedback feedbackRecord : feedbackRecords) {
                JSONObject feedbackResponseObj = new JSONObject();
                long timeMillis = feedbackRecord.getTime();
                // The raw millis are sent as a string next to the formatted time.
                feedbackResponseObj.put("time_millis", String.valueOf(timeMillis));
                feedbackResponseObj.put("time", convertEpochMilliTime(timeMillis));
                feedbackResponseObj.put("content", feedbackRecord.getContent());
                feedbackResponseObj.put("type", feedbackRecord.getType().getIntValue());
                long zuid = feedbackRecord.getZuid();
                // Can be null when the zuid has no user in this space; that case is handled below.
                Long userId = AppCreatorUtil.getZohoCreatorBean().getUserIdFromZuid(zuid);
                feedbackResponseObj.put("name", getName(userId));

                // Without a user id, user_id is left out, zuid is sent as "0" and name is "Unknown
                // User".
                if (userId != null) {
                    feedbackResponseObj.put("user_id", String.valueOf(resolveUserId(userId.longValue())));
                    feedbackResponseObj.put("zuid", String.valueOf(zuid));
                } else {
                    feedbackResponseObj.put("zuid", String.valueOf(0));
                }

                feedbacksResponseArray.put(feedbackResponseObj);
            }
            return Optional.of(feedbacksResponseArray);
        }
        return Optional.empty();
    }
    
    /**
     * Only for bundle orgs, maps the local user to the bundle org's user id through that user's
     * zuid. For other orgs, or when any step throws (logged), the input id is returned unchanged.
     */
    private long resolveUserId(long userId) {
        if(OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType())) {
            try {
                return Long.parseLong(UserIntegrator.getInstance()
                        .fetch(String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()), 
                               String.valueOf(AppCreatorUtil.getZohoCreatorBean().getMyUserEntity(userId).getZuid()))
                        .getUserId());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while fetching bundleUserId", e);
            }
        }
        return userId;
    }
    
    /**
     * Adds the id and the enabled flag for every feature; last-change fields are added only when a
     * Feature entry exists.
     */
    private void addBasicDetails(JSONObject featureJson, int featureId) {
        
        featureJson.put("feature_id", featureId);
        featureJson.put("is_enabled", FeatureUtil.isFeatureEnabled(featureId));
        
        Feature feature = Feature.getInstance(featureId);
        if(feature.isEntryAvailable()) {                                                
            Long modifiedBy = feature.getModifiedBy();
             // getName copes with a null modifier, so the name is always present even when the id
             // fields below are skipped.
             featureJson.put("modified_by", getName(feature.getModifiedBy()));
             if(modifiedBy != null) {
                 featureJson.put("modified_by_user_id", String.valueOf(resolveUserId(modifiedBy.longValue())));
                 try {
                    // A failed lookup here is logged and drops only modified_by_zuid, not the
                    // whole response.
                    featureJson.put("modified_by_zuid", String.valueOf(AppCreatorUtil.getZohoCreatorBean().getMyUserEntity(modifiedBy).getZuid()));
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while fetching MODIFIED_BY_ZUID", e);
                }
             }
             // A modified time of 0 is treated as unset, so no modified_time is written.
             if(feature.getModifiedDateTime() != 0) {
                 featureJson.put("modified_time", convertEpochMilliTime(feature.getModifiedDateTime()));
             }
        }
    }

    /**
     * Only the plan and Beta Zone checks run; features are filtered by visibility alone, with no
     * deployment or publish check per feature.
     */
    @Override
    public Optional<JSONArray> findBetaFeatures() throws ICRESTException {

        validatePlanAccess();
        validateBetaZoneEnabled();

        JSONArray betaFeatures = new JSONArray();

        Arrays.stream(BetaFeature.values()).forEach((BetaFeature betaFeature) -> {
            if(betaFeature.isVisible()) {
                JSONObject betaFeatureJson = new JSONObject();
                int featureId = betaFeature.getFeatureId();
                addBasicDetails(betaFeatureJson, featureId);
                betaFeatureJson.put("name", betaFeature.getName());
                betaFeatureJson.put("description_short", betaFeature.getDescriptionShort());
                betaFeatureJson.put("description_long", betaFeature.getDescriptionLong());
                betaFeatureJson.put("publish_time", convertEpochMilliTime(betaFeature.getPublishTime()));
                // Optional text and links are written only when non-null, so clients must treat
                // these keys as possibly absent.
                if(betaFeature.getAvailableLocationIcon() != null) {
                    betaFeatureJson.put("available_location_icon", betaFeature.getAvailableLocationIcon());
                }
                if(betaFeature.getAvailableLocation() != null) {
                    betaFeatureJson.put("available_location", betaFeature.getAvailableLocation());
                }
                if(betaFeature.getFeatureCapabilities() != null) {
                    betaFeatureJson.put("feature_capabilities", betaFeature.getFeatureCapabilities());
                }
                if(betaFeature.getVideoLink() != null) {
                    betaFeatureJson.put("video_link", betaFeature.getVideoLink());
                }
                if(betaFeature.getHelpdocLink() != null) {
                    betaFeatureJson.put("helpdoc_link", betaFeature.getHelpdocLink());
                }
                betaFeatureJson.put("is_new", betaFeature.isNew());
                betaFeatureJson.put("publish_state", betaFeature.getPublishState());
                betaFeatureJson.put("allow_disable", betaFeature.isAllowDisable());
                betaFeatures.put(betaFeatureJson);
            }
        });

        // Gives an empty Optional instead of an empty array when no feature is visible.
        return !betaFeatures.isEmpty() ? Optional.of(betaFeatures) : Optional.empty();
    }
    
    /**
     * The Beta Zone feature gets only one rule: it may be switched on but never off, without the
     * Beta Zone switch check. Every other id must pass the full chain and its catalog flag that
     * allows disabling.
     */
    private void validateModifyFeature(int featureId, boolean isEnabled) throws ICRESTException {
        
        if(featureId == 661) {
            if(!isEnabled) {
                throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
                .setCustomErrorCode("3103")
                .setCustomErrorMessage("Disabling this feature is not allowed");
            }
        } else {
            validateBetaZoneEnabled();
            validateBetaFeatureId(featureId);
            validateDeployment(featureId);
            validateIsPublished(featureId);
            // For example, a feature whose allowDisable is false fails with 3103 when isEnabled is
            // false, while a request to enable it always passes this step.
            if(!BetaFeature.getBetaFeature(featureId).isAllowDisable() && !isEnabled) {
                throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
                .setCustomErrorCode("3103")
                .setCustomErrorMessage("Disabling this feature is not allowed");
            }
        }
    }
    
    /**
     * Enabling maps to status 1 and disabling to 0. The change records the logged-in user's local
     * id as modifier and the current time, which addBasicDetails later reports.
     */
    @Override
    public void modifyFeature(int featureId, boolean isEnabled) throws Exception {
        validatePlanAccess();
        validateModifyFeature(featureId, isEnabled);
        ZCFeature zcFeature = new ZCFeature(featureId, isEnabled ? 1 : 0);
        zcFeature.setModifiedBy(AppCreatorUtil.getZohoCreatorBean().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
        zcFeature.setModifiedDateTime(System.currentTimeMillis());
        UpdatePlanImpl.getInstance().updateFeature(zcFeature);
    }
    
    @Override
    public JSONObject getBasicFeatureData(int featureId) throws ICRESTException {
        
        validatePlanAccess();
        validateBetaZoneEnabled();
        
        // Only the Beta Zone feature is served here; any other id fails with 3101 after the plan
        // and Beta Zone checks.
        if(featureId != 661) {
            throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION)
            .setCustomErrorCode("3101")
            .setCustomErrorMessage("Invalid Feature");
        }
        
        JSONObject featureJson = new JSONObject();
        addBasicDetails(featureJson, featureId);
        
        return featureJson;
    }
}
