/*
 * Tracker whose track, callback and context methods all do nothing; getInstance, the only way to
 * build one, returns a fresh instance each call.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PatchObjectContext;

public class CustomTracker extends Tracker {

    private CustomTracker() {
    }

    /**
     * To get {@link CustomTracker} instance
     */
    public static CustomTracker getInstance() {
        return new CustomTracker();
    }

    @Override
    public void track() throws Exception {
    }

    @Override
    public void setCallBack(TrackerCallBack callback, FeatureSet featureSet) {
    }

    @Override
    public void setPatchObjectContext(PatchObjectContext patchObjectContext) {
    }

}
