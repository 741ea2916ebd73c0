package com.zoho.creator.configuration.restore;

public class HACreatorOPConfJsonRestoreHandler extends CreatorOPConfJsonRestoreHandler {

    public HACreatorOPConfJsonRestoreHandler(String restoreConfJSONPath) throws Exception {
        super(restoreConfJSONPath);
    }

    public void restoreProductVersion() {
        localOPConfJson.setProductVersion(restoreOPConfJson.getProductVersion());
    }

    // If it's an external DB deployment, it calls the actual DB restoration logic.
    @Override
    public void restoreDB() throws Exception {
        // DB settings are restored only for an external DB. Otherwise the local DB configuration
        // is kept.
        if (restoreOPConfJson.isExternalDB()) {
            super.restoreDB();
        }
    }
}
