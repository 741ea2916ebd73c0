/*
 * Loads one ds string into an application through the deluge dszip pipeline. populatePermissionDS
 * resolves the app by link name and builds its app bean for the current space id. It then stores
 * the ds under dsName in a fresh DSZipMetaEntity attached to the context, and runs a
 * MultiAppDSProcessor over that single context with the given action. Any exception is logged with
 * the name and the ds, and reported as false instead of being thrown.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AIPopulationUtil {
    private static final Logger LOGGER = Logger.getLogger(AIPopulationUtil.class.getName());
    public static boolean populatePermissionDS(String appLinkName, String ds, String dsName, AppDSOperations.DSAction dsAction) throws Exception {
        try {
            ZCApplication zcApp = ComponentDraftUtil.getApp(appLinkName);
            DelugeAppBean appbean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), zcApp);
            AppDSContext dsContext = new AppDSContext(appbean, dsAction);
            DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
            dsZipMetaEntity.getDsMetaString().put(dsName, ds);
            dsContext.dSZipMetaEntity = dsZipMetaEntity;
            MultiAppDSProcessor.getInstance(List.of(dsContext), dsAction).execute();
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in {0} ds population - ds : {1}", new Object[] {dsName, ds});
            return false;
        }
    }
}
