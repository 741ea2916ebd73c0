/*
 * Sums component counts across every patch array selected on a ValidatorContext and flags the
 * context once the running total passes the plan's publish-component limit. As a commons-chain
 * Filter it always returns false, so the chain continues whether or not the limit is hit, and
 * later steps must read the flag set on the context.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class ComponentCountValidator implements Filter {
	private static final Logger LOGGER = Logger.getLogger(ComponentCountValidator.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "ComponentCountValidator Starts here {0}",startingMillis);
		ValidatorContext mainContext = (ValidatorContext)context;
		Integer wholePatchesCount = 0;
		// The limit is checked after each array is added. With a limit of 100 and arrays counting
		// 60 then 50, the total of 110 is recorded and the loop stops; a total equal to the limit
		// is not flagged.
		for(Map.Entry<String, JSONArray> list :mainContext.selectedPatchData.entrySet()) {
			JSONArray array = list.getValue();
			wholePatchesCount += ADLMTrackerUtil.componentCounter(array);
			if(wholePatchesCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
				mainContext.setMaxComponentLimitReached(wholePatchesCount);
				break;
			}
		}
		LOGGER.log(Level.SEVERE, "ComponentCountValidator Ends here {0}",System.currentTimeMillis());
		LOGGER.log(Level.SEVERE, "ComponentCountValidator Time Taken {0}",System.currentTimeMillis() - startingMillis);
		return false;
	}
	
	/**
	 * True only when some patch has this key and DELETED status; an empty list gives false.
	 */
	public static boolean hasPatch(String patchKey, List<Patch> patches) {
		boolean hasPatch = false;
		hasPatch = patches.stream().anyMatch(patch -> {
			return patch.getPatchKey().equals(patchKey) && patch.getStatus().equals(PackageConstants.PatchStatus.DELETED);
		});
		return hasPatch;
	}
	
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
