/*
 * Supports platform-package applications: it lists the account's production apps of that service
 * type, maps base application ids to their ids in an environment, checks account and app flags,
 * queues a client import task, and finds the lowest version installed across client spaces. The
 * methods are static and share no state. The scheduling method refuses to create a second import
 * for the same client scope and link name.
 */
package com.zoho.creator.developer.v2.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.developer.v2.task.CustomAppImportTask;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.account.PlatformAccountProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class CustomAppUtil {

    private CustomAppUtil() {
    }

    /**
     * A production app whose service is null makes the equals call throw a NullPointerException.
     */
    public static List<WebApplication> getCustomApps() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getAccount().getProductionApps().stream().
                filter(app -> app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE))
                .collect(Collectors.toList());
    }

    /**
     * Maps each base id to the application id of its App_Environment row for envId. Base ids with
     * no row are absent from the map, and if two rows share a base id, the later row overwrites
     * the earlier.
     */
    public static Map<Long, Long> getEnvAppIdForBaseAppId(long envId, List<Long> baseAppId) throws Exception {
        DataObject dataObject = CustomAppDAOUtil.getAppEnvironmentDO(envId, baseAppId);
        HashMap<Long, Long> baseAppIdVsAppId = new HashMap<>();
        Iterator rows = dataObject.getRows("App_Environment");
        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            baseAppIdVsAppId.put(row.getLong("BASE_APPLICATION_ID"), row.getLong("APPLICATION_ID"));
        }
        return baseAppIdVsAppId;
    }

    public static boolean isC6CustomAppEnabledAccount(long scopeId) {
        try {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so a null or
            // other value gives false, as does any exception from the lookup.
            String propValue = PlatformAccountProperties.getAccountProperty(String.valueOf(scopeId), 102);
            return Boolean.parseBoolean(propValue);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isC6CustomApplication(ZCApplication zcApp) {
        WebApplication webApplication = zcApp.getWebApplicationEntity();
        // Objects.equals tolerates a null service, which simply makes the app not qualify.
        return Objects.equals(webApplication.getService(), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE) &&
                EnvironmentUtil.isEnvironmentEnabledForApp(zcApp.getApplicationId());
    }

    public static void scheduleAppImportTaskForCustomAppClient(long clientScopeId, long devScopeId, String appLinkName, long targetEnvId,long loginUserZUID) throws Exception {
        // This guard runs before any schedule input is added, so a rejected call creates nothing.
        boolean isCustomAppImportScheduleExist = CustomAppDAOUtil.isCustomAppImportScheduleExist(clientScopeId,appLinkName);
        if(isCustomAppImportScheduleExist){
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ALREADY_INITIATED_FOR_CLIENT);
        }
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        String[] key = new String[]{"CLIENT_SCOPE_ID", "DEV_SCOPE_ID", "APP_LINK_NAME", "TARGET_ENV_ID", "LOGIN_USER_ZUID", "UUID"};
        String[] type = new String[]{"LONG", "LONG", "STRING", "LONG", "LONG", "STRING"};
        // The UUID value joins the client scope and link name with a pipe; for example, 42 and
        // "crm" give "42|crm".
        Object[] value = new Object[]{clientScopeId, devScopeId, appLinkName, targetEnvId,loginUserZUID, String.format("%s|%s",clientScopeId,appLinkName)};
        // The three arrays are parallel, so index i pairs a key with its type and its value passed
        // as a string.
        for (int i = 0; i < key.length; i++) {
            zcSystemSchedule.addScheduleInput(key[i], type[i], String.valueOf(value[i]));
        }
        long execTime = System.currentTimeMillis() + 500L;
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.create(CustomAppImportTask.class.getSimpleName(), CustomAppImportTask.class.getName(), execTime);
    }

    /**
     * Returns null when the app has no installed row, and returns the app's own VERSION_NO when no
     * client space has it installed.
     */
    public static String getLowestCustomAppClientVersion(long appId) throws Exception {
        Row installedApplicationRow = CustomAppDAOUtil.getInstalledApplicationRow(appId);
        if (installedApplicationRow == null) {
            return null;
        }
        long developerAppId = installedApplicationRow.getLong("DEVELOPER_APPLICATION_ID");
        String lowestVersionNo = null;
        long lowestVersionKey = 0;
        Iterator rows = CustomAppDAOUtil.getClientSpaceRows();
        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            long clientScope = (Long) row.get("CLIENT_SPACE_ID");
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(clientScope));
            Row clientInstallApplicationRow = clientSCBean.getInstalledApplicationRowByDeveloperAppId(developerAppId);
            if (clientInstallApplicationRow != null) {
                // The decimal part is a counter, not a fraction, so "1.10" is later than "1.9".
                String clientAppVersionNo = (String) clientInstallApplicationRow.get("VERSION_NO");
                String[] vers = clientAppVersionNo.split("\\.");
                // The major number is scaled by Integer.MAX_VALUE and the minor number added:
                // "1.10" gives 2147483647+10, which beats "1.9" at 2147483647+9, and "2" gives
                // 4294967294. The minor number must stay below Integer.MAX_VALUE to keep the
                // majors in order.
                long clientVersionKey = Long.parseLong(vers[0]) * Integer.MAX_VALUE + (vers.length > 1 ? Long.parseLong(vers[1]) : 0);
                // A strict comparison means that on equal keys, the first client's version string
                // is kept.
                if (lowestVersionNo == null || lowestVersionKey > clientVersionKey) {
                    lowestVersionNo = clientAppVersionNo;
                    lowestVersionKey = clientVersionKey;
                }
            }
        }
        return lowestVersionNo == null ? installedApplicationRow.getString("VERSION_NO") : lowestVersionNo;
    }
}
