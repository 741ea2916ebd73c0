/*
 * Gathers helpers for platform-package apps: it lists the account's production apps of that
 * service, maps base app ids to their environment app ids, checks account and app flags, queues a
 * client import job, and finds the lowest version installed across client spaces. The methods are
 * independent static calls with no shared state. They read data through the meta manager, the DAO
 * helper and per-client beans.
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

    /**
     * Private so the class is used only through its static methods.
     */
    private CustomAppUtil() {
    }

    public static List<WebApplication> getCustomApps() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // Keeps only production apps whose service equals the platform-package constant.
        return mmb.getAccount().getProductionApps().stream().filter(app -> app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE)).collect(Collectors.toList());
    }

    public static Map<Long, Long> getEnvAppIdForBaseAppId(long envId, List<Long> baseAppId) throws Exception {
        DataObject dataObject = CustomAppDAOUtil.getAppEnvironmentDO(envId, baseAppId);

        var baseAppIdVsAppId = new HashMap<Long, Long>();
        // Each App_Environment row maps one base id to one environment id. A repeated base id
        // keeps the last row's value, and a requested id with no row is simply absent from the
        // map.
        for (var rows = dataObject.getRows("App_Environment"); rows.hasNext(); ) {
            Row row = (Row) rows.next();
            baseAppIdVsAppId.put(row.getLong("BASE_APPLICATION_ID"), row.getLong("APPLICATION_ID"));
        }

        return baseAppIdVsAppId;
    }

    public static boolean isC6CustomAppEnabledAccount(long scopeId) {
        try {
            // Property 102 is read for the scope as text. Only "true", in any case, yields true;
            // null or other text yields false.
            String propValue = PlatformAccountProperties.getAccountProperty(String.valueOf(scopeId), 102);
            return Boolean.parseBoolean(propValue);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isC6CustomApplication(ZCApplication zcApp) {
        WebApplication webApplication = zcApp.getWebApplicationEntity();
        // Both the service match and the environment flag are required; Objects.equals tolerates a
        // null service.
        return Objects.equals(webApplication.getService(), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE) && EnvironmentUtil.isEnvironmentEnabledForApp(zcApp.getApplicationId());
    }

    public static void scheduleAppImportTaskForCustomAppClient(long clientScopeId, long devScopeId, String appLinkName, Long targetEnvId, long loginUserZUID) throws Exception {
        // Only one pending import per client scope and app link name; a repeat call throws before
        // anything is scheduled.
        boolean isCustomAppImportScheduleExist = CustomAppDAOUtil.isCustomAppImportScheduleExist(clientScopeId, appLinkName);
        if (isCustomAppImportScheduleExist) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ALREADY_INITIATED_FOR_CLIENT);
        }

        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        String[] key = new String[]{"CLIENT_SCOPE_ID", "DEV_SCOPE_ID", "APP_LINK_NAME", "TARGET_ENV_ID", "LOGIN_USER_ZUID", "UUID"};
        String[] type = new String[]{"LONG", "LONG", "STRING", "LONG", "LONG", "STRING"};
        // The key, type and value arrays are parallel and must keep the same length and order. The
        // UUID joins scope and link name, e.g. 5001 and "inventory" give "5001|inventory".
        Object[] value = new Object[]{clientScopeId, devScopeId, appLinkName, targetEnvId, loginUserZUID, String.format("%s|%s", clientScopeId, appLinkName)};
        for (int i = 0; i < key.length; i++) {
            zcSystemSchedule.addScheduleInput(key[i], type[i], String.valueOf(value[i]));
        }
        // Queues the job to run about half a second after now.
        long execTime = System.currentTimeMillis() + 500;
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.create(CustomAppImportTask.class.getSimpleName(), CustomAppImportTask.class.getName(), execTime);
    }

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
                // Version "1.10" gives 2147483647 + 10, which is later than "1.9" (2147483647 +
                // 9); "2" gets minor 0. Only the first two parts count, and non-numeric text
                // throws NumberFormatException.
                long clientVersionKey = Long.parseLong(vers[0]) * Integer.MAX_VALUE + (vers.length > 1 ? Long.parseLong(vers[1]) : 0);
                // The null check lets the first install win despite the 0 start key; equal keys
                // keep the earlier row.
                if (lowestVersionNo == null || lowestVersionKey > clientVersionKey) {
                    lowestVersionNo = clientAppVersionNo;
                    lowestVersionKey = clientVersionKey;
                }
            }
        }

        // Falls back to the app's own version when no client space has it installed.
        return lowestVersionNo == null ? installedApplicationRow.getString("VERSION_NO") : lowestVersionNo;
    }
}
