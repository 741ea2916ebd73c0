/*
 * Reads growth campaigns from the campaign store in pages of 50 and turns them into grouped
 * property maps, per-name configurations, assignment listings and per-variant counts.
 * getExperimentVariant ties the rest together: it finds the campaign by name, returns the default
 * variant when defaultVariantValidation says so, or else reads the scope's stored assignment. If
 * that read raises IllegalArgumentException, it picks a new variant through
 * strategyControlAndGetVariant, then inserts the assignment and increments that variant's counter.
 * A stored strategy variant is the variant key plus 10000 times the strategy int, and readers take
 * the value modulo that multiple to get the key back.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.cassandra.campaign.GrowthCampaign;
import com.zoho.creator.cassandra.campaign.GrowthCampaignApi;
import com.zoho.creator.cassandra.campaign.GrowthCampaignApiImpl;
import com.zoho.creator.cassandra.campaign.GrowthExperimentCampaign;
import com.zoho.creator.cassandra.campaign.OrgExperimentCampaign;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowthCampaignUtil {

	private static Logger logger = Logger.getLogger(GrowthCampaignUtil.class.getName());
	
	/**
	 *  Gets the Growth Campaign data organized into a map.
	 *  The map's keys are built using the campaign's type, 
	 *  and the values are lists containing maps of the campaign's attributes.
	 *  @return Map<Integer, List<Map<String, String>>>
	 */
	public static Map<Integer, List<Map<String, String>>> getCampaignPropertyMap() {
		Map<Integer, List<Map<String, String>>> resultMap = new HashMap<>();
		UUID lastCampaignId = null;
		int count = 0;
		try{
			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			Iterator<GrowthCampaign> growthCampaignItr = 
				growthCampaignApi.getMulti(null, 50);

			while(growthCampaignItr.hasNext()){
				GrowthCampaign growthCampaign = growthCampaignItr.next();
				count++;
				lastCampaignId = growthCampaign.getCampaignId();
				Map<String, String> propMap = new HashMap<>();
				int type = growthCampaign.getType().getIntValue();
				// A status int of 1 is reported as Enabled, and every other value as Disabled.
				String status = growthCampaign.getStatus().getIntValue() == 1 ? "Enabled" : "Disabled";
				propMap.put("key", growthCampaign.getName());
				propMap.put("status", status);
				propMap.put("value", growthCampaign.getConfiguration().toString());
				propMap.put("campaign_id", growthCampaign.getCampaignId().toString());
				propMap.put("type", growthCampaign.getType().toString());
				if (growthCampaign instanceof GrowthExperimentCampaign) {
					// Only experiment campaigns carry a strategy, so other campaign types have no
					// strategy entry in their map.
					propMap.put("strategy", String.valueOf(((GrowthExperimentCampaign) growthCampaign).getStrategy().getIntValue()));
				}

				// Groups the maps by the campaign type's int value, creating each list the first
				// time a type appears.
				if(!resultMap.containsKey(type)){
					List<Map<String, String>> propertyList = new ArrayList<>();
					resultMap.put(type, propertyList);
				}
				resultMap.get(type).add(propMap);
				// When a page is used up and it held exactly 50 campaigns, the next page is
				// fetched from the last campaign id seen. For example, with 50, 50 and 7 campaigns
				// per page there are three fetches, and the loop ends once a page with fewer than
				// 50 runs out.
				if (!growthCampaignItr.hasNext() && count == 50) {
					growthCampaignItr = growthCampaignApi.getMulti(lastCampaignId, 50);
					count = 0;
				}
			}

		}catch(Exception ex){
			// Any failure is only logged, so the caller gets whatever was grouped before it,
			// possibly an empty map.
			logger.log(Level.SEVERE, "EXCEPTION IN CAMPAIGN CONFIGURATION ",ex);
		}
		return resultMap;
	}

	/**
	 * Gets the configuration details of a specific campaign.
	 * 
	 * @param campaignName
	 * @return the configuration with status, type, campaign id and strategy added, or null if not found
	 */
	public static JSONObject getCampaignConfigurations(String campaignName) {
		JSONObject configuration = null;
		UUID lastCampaignId = null;
		int count = 0;
		try{
			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			Iterator<GrowthCampaign> growthCampaignItr = 
				growthCampaignApi.getMulti(null, 50);

			while (growthCampaignItr.hasNext()) {
				GrowthCampaign growthCampaign = growthCampaignItr.next();
				count++;
				lastCampaignId = growthCampaign.getCampaignId();
				// The first campaign whose name matches wins, because the loop breaks there. A
				// null campaignName throws inside the try, is logged, and the method returns null.
				if (campaignName.equals(growthCampaign.getName())) {
					configuration = growthCampaign.getConfiguration();
					// The status, type and strategy are stored as ints here, unlike the strings in
					// getCampaignPropertyMap.
					configuration.put("status", growthCampaign.getStatus().getIntValue());
					configuration.put("type", growthCampaign.getType().getIntValue());
					configuration.put("campaign_id", growthCampaign.getCampaignId().toString());
					if (growthCampaign instanceof GrowthExperimentCampaign) {
						configuration.put("strategy", ((GrowthExperimentCampaign) growthCampaign).getStrategy().getIntValue());
					}
					break;
				}
				// Uses the same 50-per-page continuation as getCampaignPropertyMap, so a name not
				// found in any page leaves configuration null.
				if (!growthCampaignItr.hasNext() && count == 50) {
					growthCampaignItr = growthCampaignApi.getMulti(lastCampaignId, 50);
					count = 0;
				}
			}

		}catch(Exception ex){
			logger.log(Level.SEVERE, "EXCEPTION IN CAMPAIGN CONFIGURATION ",ex);
		}
		return configuration;
	}

	/**
	 * Gets the experiment variant for the given scope, assigning one if none exists yet.
	 * 
	 * @param experimentName
	 * @param scopeId
	 * @return the variant, or null if the experiment is not found
	 * @throws java.lang.Exception 
	 */
	public static String getExperimentVariant(String experimentName, Long scopeId) throws Exception {
		JSONObject campaignConfigurations = getCampaignConfigurations(experimentName);
		if (campaignConfigurations != null) {
			JSONObject experimentConf = campaignConfigurations.getJSONObject("experiment_details");
			String defaultVariant = experimentConf.getString("default_variant");
			if (defaultVariantValidation(campaignConfigurations, scopeId)) {
				
				return defaultVariant;
			}

			JSONObject variants = experimentConf.getJSONObject("variants");
			// The strategy key is present only for a GrowthExperimentCampaign, so for any other
			// campaign getInt throws here.
			int strategy = campaignConfigurations.getInt("strategy");
			UUID campaignId = UUID.fromString(campaignConfigurations.getString("campaign_id"));
			try {
				GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
				OrgExperimentCampaign orgExperimentCampaign = growthCampaignApi.get(campaignId, scopeId);
				// Turns the stored value back into a variant key. For example, a stored value of
				// 10002 with strategy 1 gives 10002 % 10000 = 2, which is looked up as key "2".
				String variantValue = Integer.toString(orgExperimentCampaign.getStrategyVariant().getIntValue() % (10000 * strategy));
				return variants.getString(variantValue);
			} catch (IllegalArgumentException ex) {
				// Only an IllegalArgumentException from the stored-assignment lookup leads to a
				// new assignment. Other exceptions reach the caller.
				return strategyControlAndGetVariant(campaignId, scopeId, variants, strategy);
			}
		}
		return null;
	}

	/**
	 * Returns true when the default variant should be served instead of a tracked one.
	 */
	private static boolean defaultVariantValidation(JSONObject campaignConfigurations, Long scopeId) throws Exception {
		// A status of 2 serves the default, ahead of any date or org check.
		if (campaignConfigurations.getInt("status") == 2) {
			return true;
		}

		JSONObject experimentConf = campaignConfigurations.getJSONObject("experiment_details");

        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate currentDate = LocalDate.now();
        LocalDate startDate = LocalDate.parse(experimentConf.getString("start_date"), df);
        LocalDate endDate = LocalDate.parse(experimentConf.getString("end_date"), df);

        // Both bounds are inclusive, so the start date and the end date count as inside the
        // window. Today comes from the system default zone.
        if (currentDate.isBefore(startDate) || currentDate.isAfter(endDate)) {
            return true;
        }

		// The org_types value is split on commas with no trimming, so "1, 2" holds " 2" and would
		// not match an ordinal of 2.
		List<String> orgTypes = List.of(experimentConf.getString("org_types").split(","));
		CreatorOrg currentOrg = SpaceUtil.getCurrentOrgFromCache(scopeId);
		String currentOrgType = String.valueOf(currentOrg.getCreatorOrgType().getOrdinal());
		if (!orgTypes.contains(currentOrgType)) {
			return true;
		}

		return false;
    }

	/**
	 * Gets all OrgExperimentCampaign entries for a given campaign name.
	 * 
	 * @param campaignName Name of the campaign
	 * @return JSONArray of OrgExperimentCampaign entries
	 * @throws Exception
	 */
	public static JSONArray getOrgExperimentEntries(String campaignName) throws Exception {
		JSONArray orgExperiments = new JSONArray();

		JSONObject campaignConf = getCampaignConfigurations(campaignName);
		if (campaignConf != null) {
			UUID campaignId = UUID.fromString(campaignConf.getString("campaign_id"));

			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			GrowthCampaign growthCampaign = growthCampaignApi.get(campaignId);

			// The variants are read from the campaign fetched by id rather than from campaignConf.
			JSONObject variants = growthCampaign.getConfiguration()
											    .getJSONObject("experiment_details")
												.getJSONObject("variants");

			Long scopeId = null;
			int count;
			do {
				// Pages through assignments 50 at a time, passing the last scope id seen, which is
				// null on the first page. The loop stops after the first page that holds fewer
				// than 50 entries.
				Iterator<OrgExperimentCampaign> experimentIterator = growthCampaignApi.getMulti(campaignId, scopeId,  50);
				count = 0;
				
				while (experimentIterator.hasNext()) {
					count++;
					JSONObject orgExperimentJson = new JSONObject();
					OrgExperimentCampaign orgExperimentCampaign = experimentIterator.next();

					// Decodes the key with the randomised-controlled-trials multiple whatever the
					// campaign's own strategy is.
					int variantKey = orgExperimentCampaign.getStrategyVariant().getIntValue() % (10000 * GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS.getIntValue());
					String variant = variants.getString(String.valueOf(variantKey));

					Instant instant = Instant.ofEpochMilli(orgExperimentCampaign.getAddedTime());
					// Added times are shown in Asia/Kolkata local time, formatted as yyyy-MM-dd
					// HH:mm:ss.
					ZonedDateTime istTime = instant.atZone(ZoneId.of("Asia/Kolkata"));

					DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
					String formattedIST = istTime.format(formatter);

					// Keeps the last scope id so it can be the starting point of the next page.
					scopeId = orgExperimentCampaign.getCreatorZsoid();

					orgExperimentJson.put("scope_id", scopeId);
					orgExperimentJson.put("variant", variant);
					orgExperimentJson.put("added_time", formattedIST);

					orgExperiments.put(orgExperimentJson);
				}
				
			} while (count == 50);
		}
		return orgExperiments;
	}

	/**
	 * Retrieves the count of organizations for each variant of an experiment campaign.
	 * 
	 * @param campaignName The name of the campaign to fetch counts for
	 * @return A JSONObject where keys are variant names and values are their respective counts
	 * @throws Exception If there is an error retrieving campaign details or counts
	 */
	public static JSONObject getOrgExperimentCount(String campaignName) throws Exception {
        JSONObject countJson = new JSONObject();
        
		JSONObject campaignConf = getCampaignConfigurations(campaignName);
		if (campaignConf != null) {
			UUID campaignId = UUID.fromString(campaignConf.getString("campaign_id"));
			
			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			GrowthCampaign growthCampaign = growthCampaignApi.get(campaignId);
			
			JSONObject variants = growthCampaign.getConfiguration()
				.getJSONObject("experiment_details")
				.getJSONObject("variants");

			for (String key : variants.keySet()) {
				// Encodes each variant key as it is stored, for example key "3" becomes 3 + 10000
				// times the trial strategy int.
				Integer strategyVariant = Integer.parseInt(key) + (10000 * GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS.getIntValue());
				Long count = growthCampaignApi.getCount(campaignId, OrgExperimentCampaign.StrategyVariant.fromIntValue(strategyVariant));
				// Results are keyed by variant name, so two keys that share a name leave only the
				// count read last.
				countJson.put(variants.getString(key), count);
			}
		}

        return countJson;
    }

	private static String strategyControlAndGetVariant(UUID campaignId, Long scopeId, JSONObject variants, int strategy) throws Exception {
		switch (GrowthExperimentCampaign.Strategy.fromInt(strategy)) {
			case RANDOMISED_CONTROLLED_TRIALS:
				return rctStrategy(campaignId, scopeId, variants);

			default:
				// Any strategy other than randomised controlled trials gets an empty string, and
				// no assignment is stored.
				return "";
		}
	}

	private static String rctStrategy(UUID campaignId, Long scopeId, JSONObject variants) throws Exception {
		String nextVariantKey = "1";
		// Key "1" is the fallback choice and must exist in variants, since getString throws here
		// before the try.
		String nextVariant = variants.getString(nextVariantKey);
		Long minCount = -1L;

		try {
			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			for (String key : variants.keySet()) {
				Integer strategyVariant = Integer.parseInt(key) + (10000 * GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS.getIntValue());
				Long count = growthCampaignApi.getCount(campaignId, OrgExperimentCampaign.StrategyVariant.fromIntValue(strategyVariant));
				// The -1 sentinel makes the first key taken unconditionally. After that, only a
				// strictly lower count replaces the choice, so ties keep whichever key keySet
				// yielded first. With counts 1:5, 2:3 and 3:3 the result is 2 or 3, depending on
				// iteration order.
				if (minCount != -1 && count >= minCount)  {
					continue;
				}
				minCount = count;
				nextVariantKey = key;
				nextVariant = variants.getString(nextVariantKey);
			}

		} catch (Exception ex) {
			// A failing count lookup ends the scan but keeps the best key so far, and that key is
			// still recorded below.
			logger.log(Level.SEVERE, "EXCEPTION IN CAMPAIGN CONFIGURATION ", ex);
		}

		// Records the choice so that later calls for this scope read it back instead of choosing
		// again.
		setExperimentCampaign(campaignId, nextVariantKey, scopeId);

		return nextVariant;
	}

	private static void setExperimentCampaign(
		UUID campaignId,
		String variant, 
		Long scopeId
	) {
		// The row is inserted before the count is incremented, so a failed insert leaves the count
		// untouched. Either failure surfaces as a RuntimeException.
		setOrgExperimentCampaign(campaignId, variant, scopeId);
        updateVariantCount(campaignId, variant);
	}

	private static void updateVariantCount(
		UUID campaignId,
		String variant
	) {
		try {
			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			// Adds 1 to the counter of the encoded strategy variant, which is the same value that
			// getOrgExperimentCount and rctStrategy read back.
			growthCampaignApi.updateCount(campaignId, 
				OrgExperimentCampaign.StrategyVariant.fromIntValue(Integer.parseInt(variant) + (10000 * GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS.getIntValue())), 
				1L
			);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION OCCURS WHILE UPDATING STRATEGY VARIANT COUNT.", e);
			throw new RuntimeException(e);
		}
		
	}

	private static void setOrgExperimentCampaign(UUID campaignId,
			String variant, Long scopeId) {
		try {
			// The added time set here is what getOrgExperimentEntries later formats. The account
			// details start as an empty object.
			OrgExperimentCampaign orgExperimentCampaign = new OrgExperimentCampaign.Builder<>()
				.withCampaignId(campaignId)
				.withAddedTime(System.currentTimeMillis())
				.withStrategyVariant(OrgExperimentCampaign.StrategyVariant
					.fromIntValue(
						Integer.parseInt(variant) + (10000 * GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS.getIntValue())
					)
				)
				.withCreatorZsoid(scopeId)
				.withAccountDetails(new JSONObject())
				.buildForWrite();

			GrowthCampaignApi growthCampaignApi = GrowthCampaignApiImpl.getInstance();
			growthCampaignApi.insert(orgExperimentCampaign);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION OCCURS IN SET ORG EXPERIMENT CAMPAIGN.", e);
			throw new RuntimeException(e);
		}
		
	}
}
