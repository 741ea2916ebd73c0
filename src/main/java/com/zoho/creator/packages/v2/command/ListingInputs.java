/*
 * Copies every tracked patch of the PatchObjectContext into its listing inputs in list order, then
 * returns false so the commons-chain continues with the next command.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ListingInputs implements Filter {

	public ListingInputs() {
	}

	public boolean postprocess(Context context, Exception excptn) {
		return false;
	}

	public boolean execute(Context context) throws Exception {
		PatchObjectContext patchObjectContext = (PatchObjectContext) context;
		List<Patch> listingTrackableEntities = patchObjectContext.getTrackedPatches();
		for (Patch trackerBean : listingTrackableEntities) {
			patchObjectContext.addIntoListingInputs(trackerBean);
		}
		return false;
	}

}
