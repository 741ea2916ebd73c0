package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.handler.ZohoBookingsOneHandler;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.mail.Mail;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ServiceCreatorUtils {
    private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

    /**
     * Each constant carries an int code and a string name; both fromValue lookups scan values(),
     * so codes and names must stay unique.
     */
    public enum ServiceType {
        PRODUCTION(0, "PRODUCTION"),
        DEVELOPMENT(1, "DEVELOPMENT"),
        STAGE(2, "STAGE");

        private final int intValue;
        private final String stringValue;

        private ServiceType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getValue() {
            return this.intValue;
        }

        /**
         * Returns null for an unknown code, while the String overload throws, so callers of this
         * one must check for null.
         */
        public static ServiceType fromValue(int intValue) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.intValue == intValue) {
                    return serviceType;
                }
            }
            return null;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        public static ServiceType fromValue(String value) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.stringValue.equals(value)) {
                    return serviceType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
    }

    public static boolean isRecordCommentsAllowedinDefaultPlan(ZCApplication zcApp) {
        try {
            Long appId = zcApp.getApplicationId();
            // An application link name from AuthUtil takes precedence over the one stored on the
            // application.
            String appLinkName = AuthUtil.getAppLinkName() != null ? AuthUtil.getAppLinkName() : zcApp.getApplicationLinkName();

            // With no developer scope there is no service plan to consult, so the answer comes
            // from the global plan meta and the app checks.
            if (AuthUtil.getDeveloperScopeId() == null) {
                return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
            }

            String devScopeIdStr = AuthUtil.getDeveloperScopeId().toString();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeIdStr);
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            Integer creatorBasePlanID = zcservicePlan.getServicePlan(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).getCreatorBasePlanId();

            // A service plan without a Creator base plan falls back to the same check used when
            // there is no developer scope.
            if (creatorBasePlanID == null) {
                return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
            }
            return PricingUtil.isFeatureAllowedInPlan(creatorBasePlanID, Feature.RECORD_COMMENTS.getFeatureId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " [PLATOFRM_RECORD_PERMISSION] FEATURE CHECK EXCEPTION : " + e.getMessage(), e);
        }
        return false;
    }

    public static int getUnpublishedComponentsCount(Long applicationId, Timestamp date) throws Exception {
        try {
            SelectQuery uniqueComponentsSelect = new SelectQueryImpl(new Table("Unique_Components"));
            uniqueComponentsSelect.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));

            uniqueComponentsSelect.setCriteria(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), applicationId, 0)
                    .and(new Column("Unique_Components", "MODIFIED_DATE"), date, 5)
                    .and(new Column("Unique_Components", "TYPE"), PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES.toArray(), 9));

            DataObject uniqueComponentsDobj = DataAccess.get(uniqueComponentsSelect);

            // Returns -1 both when the result holds no Unique_Components table and on any
            // exception, so callers cannot tell those cases apart.
            return uniqueComponentsDobj.containsTable("Unique_Components") ? uniqueComponentsDobj.size("Unique_Components") : -1;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE CHECKING UNPUBLISHED COMPONENT COUNT", e);
        }

        return -1;
    }

    public static Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception {
        try {
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);

            // The first DEFAULT version whose approval status is PUBLISHED or CLIENT_UPGRADE is
            // returned, so the result depends on the iterator's order. Returns -1L when nothing
            // matches or on any exception, despite the throws clause.
            for (Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions(); packageVersions.hasNext();) {
                Package_Versions packageVersion = packageVersions.next();
                if (packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)
                        && ((zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.PUBLISHED.getIntValue())
                        || (zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.CLIENT_UPGRADE.getIntValue()))) {
                    return packageVersion.getPackageVersionId();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST PUBLISHED VERSION", e);
        }

        return -1L;
    }

    /**
     * Same scan as getLatestPublishedMajorVersion with caller-supplied statuses; an empty list
     * always yields -1L.
     */
    public static Long getLatestMajorVersionByServiceApprovalStatus(Long packageId, Long productionAppId, List<Integer> serviceApprovalStatuses) throws Exception {
        try {
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);

            for (Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions(); packageVersions.hasNext();) {
                Package_Versions packageVersion = packageVersions.next();
                if (packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)
                        && serviceApprovalStatuses.contains(zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue())) {
                    return packageVersion.getPackageVersionId();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST MAJOR VERSION", e);
        }

        return -1L;
    }

    public static int getPredictedRuntimeForMajorUpdate(Long serviceId, Long applicationId) throws Exception {
        try {
            Long packageId = DeveloperUtil.getApplicationPackageId(applicationId);
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            Long lastPublishedVersionId = getLatestPublishedMajorVersion(packageId, getAppId(ServiceType.PRODUCTION, applicationId));
            zcPackage.getPackageVersionEntity(zcPackage.getLatestVersion());
            zcPackage.getPackageVersionEntity(lastPublishedVersionId);
            Iterator packageVersions = zcPackage.getNextPackageVersions(lastPublishedVersionId);
            int noOfVersions = Iterators.size(packageVersions);
            // Per-schedule time grows with pending versions and is capped at 5: 0 to 9 versions
            // give 1, 23 give 3, 50 or more give 5.
            int executionTimePerSchedule = noOfVersions >= 50 ? 5 : (noOfVersions / 10) + 1;
            // The "us" setup gets a larger pool, which multiplies hourly throughput by four.
            int threadPoolLimit = (DataModelConstants.ZC_SETUPNAME.equals("us")) ? 60 : 15;
            // Example: 23 versions on a non-"us" setup give (60 / 3) * 15 = 300 schedules per
            // hour.
            int schedulesPerHour = (60 / executionTimePerSchedule) * threadPoolLimit;

            // Returns -1 when no published major version exists or the current space is not in the
            // restricted list; the figures above are computed before this check.
            if (lastPublishedVersionId == -1 || !ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())) {
                return -1;
            }

            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
            int totalClients = devSCBean.getFreeServiceAccountCount(serviceId) + devSCBean.getUsedServiceAccountCount(serviceId);
            // Integer division plus one means at least one day. Example: 10000 clients at 300 per
            // hour give 10000 / 7200 + 1 = 2 days.
            return (totalClients / (schedulesPerHour * 24)) + 1; //total number of days
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING PREDICTED RUNTIME", e);
        }

        return -1;
    }

    /**
     * Unlike its neighbours this method catches nothing, so lookup and query failures reach the
     * caller.
     */
    public static int getRemainingUnpublishedClientCount(Long productionAppId, Long ideAppId) throws Exception {
        ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        ZCService zcService = devZCBean.getService(productionAppId);

        String currentPublishedVersion = getLatestVersionStr(zcService.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE));
        Long packageId = DeveloperUtil.getApplicationPackageId(ideAppId);

        ZCPackage zcPackage = devZCBean.getPackage(packageId);
        zcPackage.getPackageVersionEntity(currentPublishedVersion);

        // Counts scheduler task rows whose task name matches the PatchMigration pattern and whose
        // joined input value equals the production app id.
        SelectQuery scheduleSelect = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        scheduleSelect.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        scheduleSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
        scheduleSelect.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2));
        scheduleSelect.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration*", 2)
                .and(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), productionAppId, 0));
        DataObject dobj = DataAccess.get(scheduleSelect);

        return dobj.size("Scheduler_Task_Input");
    }

    /**
     * Reports the outcome as a returned string instead of throwing; failures are also logged.
     */
    public static String sendBookingsAdminMail(String toEmailId, String mailContent, String subject, Map<String, byte[]> filenameToAttachment, boolean isAttachmentPresent) {
        String message = null;
        String supportEmailId = "support-team@mail.example";
        try {
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(supportEmailId, SendMailUtil.getListFromString(toEmailId), subject);
            // The whole content is wrapped in a single h3 element, so it should be inline HTML.
            mail.setMessage("<h3>" + mailContent + "</h3>", Mail.ContentType.HTML);
            mail.setMailType(2);

            // The map is read only when the flag is set; a null map with the flag set ends in the
            // catch and in the returned message. Every attachment is labelled csv whatever its
            // file name.
            if (isAttachmentPresent) {
                for (Map.Entry<String, byte[]> entry : filenameToAttachment.entrySet()) {
                    mail.setAttachment(entry.getKey(), entry.getValue(), "csv");
                }
            }
            JSONObject mailResponse = mail.send();

            if (mailResponse.has("error")) {
                int errorCode = (int) mailResponse.get("error");
                message = "mail has errorcode - " + errorCode;
            } else {
                message = "mail sent successfully";
            }
        } catch (Exception e) {
            message = e + " occured while sending email to - " + toEmailId;
            LOGGER.log(Level.SEVERE, "[ZCP][SEND_BOOKINGS_ADMIN_MAIL] Exception while sending email", e);
        }
        return message;
    }

    public static boolean isPlatformRestrictionsRequired(String scopeId) {
        // Matches by exact string, so the scope id must be passed in the same decimal form. The
        // Bookings developer scope is resolved on every call.
        List publishRestrictionRequiresScopes = Arrays.asList("66591707", "66909854", "55515183", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
        return publishRestrictionRequiresScopes.contains(scopeId);
    }

    public static int getProductionSpaceLimit(String devScopeId, Long appId) {
        // This default of 50 also applies when the property is absent, is not a number, or
        // devScopeId cannot be parsed.
        int prodSpaceLimit = 50;
        try {
            String prodSpaceLimitStr = ApplicationProperties.getAppProperty(Long.parseLong(devScopeId), appId, 1614);

            if (prodSpaceLimitStr != null) {
                prodSpaceLimit = Integer.valueOf(prodSpaceLimitStr);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING PRODUCTION SPACE COUNT", e);
        }

        return prodSpaceLimit;
    }

    /**
     * The used, free and total counts share the same join and count column, so they count the same
     * kind of row under different filters.
     */
    public static int getUsedServiceAccountCount(Long serviceId) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), ServiceCreatorUtils.getReviewEmailId(), 1));
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), new String[]{ "zcp_link", "zcp_link_del" }, 9));
        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static int getFreeServiceAccountCount(Long serviceId) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Service_Account", "CLIENT_APPLICATION_ID"), null, 1));
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link", 0));
        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static int getTotalServiceAccountCount(Long serviceId) throws Exception {
        return getTotalServiceAccountCount(serviceId, null);
    }

    /**
     * The service id and link-name filters always apply; any extra criteria are ANDed onto them
     * and never replace them.
     */
    public static int getTotalServiceAccountCount(Long serviceId, Criteria criteria) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link_del", 1));

        if (criteria != null) {
            cri = cri.and(criteria);
        }

        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static Long getZCAccountId() throws Exception {
        SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        DataObject zcAccountDobj = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID).get(zcAccountQuery);
        // Only the first ZC_Account row in the Bookings developer scope is used.
        Row row = zcAccountDobj.getFirstRow("ZC_Account");
        return row.getLong("ZC_ACCOUNT_ID");
    }

    /**
     * Environment types other than these three map to null.
     */
    private static ServiceType getServiceTypeFromEnvironmentType(EnvironmentUtil.EnvironmentType envType) {
        switch (envType) {
            case PRODUCTION:
                return ServiceType.PRODUCTION;
            case DEVELOPMENT:
                return ServiceType.DEVELOPMENT;
            case STAGE:
                return ServiceType.STAGE;
            default:
                return null;
        }
    }

    /**
     * An account whose admin email matches takes precedence; otherwise an active service account
     * contact with that email is used, and null is returned when neither exists.
     */
    public static Long getBookingsClientScopeByEmail(String email) throws Exception {
        String bookingsDeveloperScope = String.valueOf(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")));
        Long bookingsServiceId = ZohoBookingsOneHandler.getBookingsServiceMetaObject().getServiceId();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", bookingsDeveloperScope);
        ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(bookingsServiceId);
        Account account = zcServiceClients.getAccountEntityByAdminEmail(email);

        if (account != null) {
            return account.getScopeZaid();
        }
        return (Long) zcServiceClients.getActiveServiceAccountContact(email).map(contact -> {
            return contact == null ? null : contact.getServiceAccountIdBean().getAccountIdBean().getScopeZaid();
        }).orElse(null);
    }
}
