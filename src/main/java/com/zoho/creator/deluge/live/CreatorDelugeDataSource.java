/*
 * Bundles a run-time app object with a file source for one caller. Instances come only from
 * getInstance, which stores both references as given. getDelugFileSource returns the same object
 * as getDelugeFileSource.
 */
package com.zoho.creator.deluge.live;

public class CreatorDelugeDataSource {

    private final LiveAppData runTimeApp;
    private final CreatorDelugeFileSource delugeFileSource;

    private CreatorDelugeDataSource(LiveAppData runTimeApp, CreatorDelugeFileSource delugeDataSource) {
        this.runTimeApp = runTimeApp;
        this.delugeFileSource = delugeDataSource;
    }

    public static CreatorDelugeDataSource getInstance(LiveAppData runTimeApp, CreatorDelugeFileSource delugeDataSource) {
        return new CreatorDelugeDataSource(runTimeApp, delugeDataSource);
    }

    public LiveAppData getRunTimeApp() {
        return runTimeApp;
    }

    public CreatorDelugeFileSource getDelugeFileSource() {
        return delugeFileSource;
    }

    public CreatorDelugeFileSource getDelugFileSource() {
        return getDelugeFileSource();
    }

}
