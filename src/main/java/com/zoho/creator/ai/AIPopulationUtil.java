/*
 * Loads one data-source string into an application's draft and reports whether that worked. It
 * resolves the app by link name and builds its Deluge app bean. It then wraps the ds content in a
 * DSZipMetaEntity inside an AppDSContext, registers that context in a ZDSContext, and runs
 * MultiAppDSProcessor for the given action. The processor uses that context chain to find the
 * content.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIPopulationUtil {

	private static final Logger LOGGER = Logger.getLogger(AIPopulationUtil.class.getName());

	
	public static boolean populatePermissionDS(String appLinkName, String ds, String dsName, AppDSOperations.DSAction dsAction) throws Exception{
        try {
            ZCApplication zcApp = ComponentDraftUtil.getApp(appLinkName);
            DelugeAppBean appbean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), zcApp);
            AppDSContext dsContext = new AppDSContext(appbean, dsAction);
            DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
            // The new meta entity holds the ds content under the key dsName.
            dsZipMetaEntity.getDsMetaString().put(dsName,ds);
            dsContext.dSZipMetaEntity = dsZipMetaEntity;
            ZDSContext zdsContext = new ZDSContext();
            // The context is keyed by the bean's own link name, not by the appLinkName argument.
            zdsContext.addAppDSContext(appbean.getAppLinkName(), dsContext);
            MultiAppDSProcessor.getInstance(zdsContext, dsAction).execute();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in {0} ds population - ds : {1}", new Object[]{dsName, ds});		
            return false;
        }

        return true;
	}
}
