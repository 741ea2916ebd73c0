/*
 * Supplies the helpers used when deleting inactive accounts. These cover lookups of application
 * ids, portal domains and active workspaces, eligibility checks for workspaces and for email
 * recipients, and rendering of warning emails from FreeMarker templates. Email rendering builds a
 * placeholder map in the super admin's time zone, deriving the planned deletion date and the days
 * left from the time the account was marked. Workspace eligibility combines a pricing check with
 * two bundle lookups. All fields are final, and the constructor is private, so instances come only
 * through getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.helper;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.google.common.base.Strings;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InactiveAccountDeletionHelperImpl implements InactiveAccountDeletionHelper {

    private static final AccountDeletionAuditLogger ACCOUNT_DELETION_AUDIT_LOGGER = AccountDeletionAuditLogger.getInstance();
    private static final SingletonEncapsulate<InactiveAccountDeletionHelper> ACCOUNT_DELETION_HELPER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * Built once at class load from the configured server name. The single %s is filled with the
     * workspace name when the placeholder map is made.
     */
    private static final String REACTIVATION_LINK_FORMAT = "https://" + PropertiesUtil.ZCProperties.get("creatorservername") + "/userhome/%s/dashboard";
    /**
     * The two bundle integrators are used only by the workspace eligibility check below.
     */
    private final BundleServiceIntegrator zohoOneBundleServiceIntegrator = BundleServiceIntegrator.getZohoOneBundleInstance();
    private final BundleServiceIntegrator zohoDirectoryBundleServiceIntegrator = BundleServiceIntegrator.getZohoDirectoryBundleInstance();

    /**
     * The private constructor makes this the only way to obtain the helper.
     */
    public static InactiveAccountDeletionHelper getInstance() {
        return ACCOUNT_DELETION_HELPER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(InactiveAccountDeletionHelperImpl::new);
    }

    private InactiveAccountDeletionHelperImpl() {
    }

    @Override
    public String getStackTraces(StackTraceElement[] traceElements) {
        StringBuilder traceBuilder = new StringBuilder();
        // A null array yields an empty string. Otherwise each frame gets its own line, led by a
        // newline, a tab and "at ", the same layout as a printed stack trace.
        if (Objects.nonNull(traceElements)) {
            for (StackTraceElement traceElement : traceElements) {
                traceBuilder.append("\n\tat ").append(traceElement);
            }
        }
        return traceBuilder.toString();
    }

    @Override
    public String getEmailContent(AccountDeletionConstants.Email email, String workspaceName, CreatorUser superAdminCreatorUser, long markedForDeletionTime) throws Exception {
        // The email constant picks the template file under the shared template path, and the
        // placeholder map fills it.
        return ContentGenerationUtil.processFreeMarkerTemplate(AccountDeletionConstants.EMAIL_TEMPLATE_FILE_PATH, email.getFileName(), getPlaceHolderMap(workspaceName, superAdminCreatorUser, markedForDeletionTime));
    }

    private Map<String, Object> getPlaceHolderMap(String workspaceName, CreatorUser superAdminCreatorUser, long markedForDeletionTime) {
        ZoneId superAdminTZ;
        try {
            // A non-blank user time zone is used, otherwise the default zone. An invalid zone id
            // throws DateTimeException, which falls back to the default zone as well.
            superAdminTZ = Objects.nonNull(superAdminCreatorUser.getTimezone()) && !superAdminCreatorUser.getTimezone().isBlank() ? ZoneId.of(superAdminCreatorUser.getTimezone()) : ZoneId.of(DataModelConstants.DEFAULTTIMEZONE);
        } catch (DateTimeException e) {
            superAdminTZ = ZoneId.of(DataModelConstants.DEFAULTTIMEZONE);
        }
        // Today and the marked time are both reduced to calendar dates in the chosen zone, so the
        // hour of the day does not change the count.
        LocalDate currentLocalDate = (new Date(System.currentTimeMillis())).toInstant().atZone(superAdminTZ).toLocalDate();
        LocalDate accountToBeDeletedDate = new Date(markedForDeletionTime).toInstant().atZone(superAdminTZ).toLocalDate().plusDays(AccountDeletionConstants.Threshold.INACTIVE_MARK_FOR_DELETION.getThresholdInDays());
        // The deletion date is the marked date plus the mark-for-deletion threshold. With a 30-day
        // threshold and an account marked 10 days ago, 20 days remain. The count turns negative
        // once that date has passed.
        int dataDeletionRemainingDays = (int) ChronoUnit.DAYS.between(currentLocalDate, accountToBeDeletedDate);
        // The month abbreviation follows the JVM's default locale, since no locale is given.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy");
        String dataDeletionDate = dateTimeFormatter.format(accountToBeDeletedDate);

        // Map.of throws NullPointerException on a null value, so the full name and workspace name
        // must be non-null. The days shown to the user come from the INACTIVE threshold, not the
        // mark-for-deletion threshold used for the date.
        return Map.of("user_name", superAdminCreatorUser.getFullName(),
                "workspace_name", workspaceName,
                "reactivation_link", Strings.lenientFormat(REACTIVATION_LINK_FORMAT, workspaceName),
                "inactive_threshold_days", AccountDeletionConstants.Threshold.INACTIVE.getThresholdInDays(),
                "data_deletion_date", dataDeletionDate,
                "data_deletion_remaining_days", dataDeletionRemainingDays,
                "support_email_id", DataModelConstants.SUPPORT_EMAILID,
                "support_phone_number", AppCreatorUtil.getMessage(AccountDeletionConstants.LocaleProvider.getLocale(), "zc.general.emailfooter.new.phone"),
                "support_address", AppCreatorUtil.getMessage(AccountDeletionConstants.LocaleProvider.getLocale(), "zc.general.emailfooter.new.address")
        );
    }

    @Override
    public Set<Long> getActiveWorkspacesFromAccessStat() {
        // Only the keys of the returned map are used, as workspace ids.
        return AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID").keySet();
    }

    @Override
    public List<Long> getApplicationIds() throws ZCLSQLException {
        List<Long> applicationIds = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
        // Applications matched by the shared exclusion criteria are filtered out. Every other
        // WebApplication id is collected in query order.
        selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                applicationIds.add((Long) zcDataSet.getValue("APPLICATION_ID"));
            }
        }
        return applicationIds;
    }

    @Override
    public List<String> getPortalDomains() throws ZCLSQLException {
        List<String> portalDomains = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("My_Domains"));
        selectQuery.addSelectColumn(Column.getColumn("My_Domains", "DOMAIN_NAME"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // The Object cast selects String.valueOf(Object), so a null domain becomes the
                // text "null" instead of failing.
                portalDomains.add(String.valueOf((Object) zcDataSet.getValue("DOMAIN_NAME")));
            }
        }
        return portalDomains;
    }

    @Override
    public boolean isWorkspaceEligibleForDeletion(WorkspaceInfo workspaceInfo) throws Exception {
        // The checks short-circuit: bundle lookups run only for pricing-eligible workspaces. A
        // workspace with a bundle in either integrator is never eligible.
        return isAccountEligibleForInactiveAccountDeletionBasedOnPricing(workspaceInfo)
                && !zohoDirectoryBundleServiceIntegrator.doesBundleExist(workspaceInfo.getWorkspaceId())
                && !zohoOneBundleServiceIntegrator.doesBundleExist(workspaceInfo.getWorkspaceId());
    }

    private boolean isAccountEligibleForInactiveAccountDeletionBasedOnPricing(WorkspaceInfo workspaceInfo) throws Exception {
        return AccountProfile.isAccountEligibleForInactiveAccountDeletion(workspaceInfo);
    }

    @Override
    public boolean isUserEligibleForEmailNotification(CreatorUser creatorUser) {
        // A null user yields false. An email goes only to active users whose primary address is
        // well formed and verified.
        return Objects.nonNull(creatorUser) && creatorUser.isActive() && IAMUtil.isValidEmailId(creatorUser.getPrimaryEmail()) && creatorUser.isPrimaryEmailVerified();
    }

}
