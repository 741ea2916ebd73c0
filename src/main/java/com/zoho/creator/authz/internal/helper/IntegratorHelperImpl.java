/*
 * Converts user-domain objects into directory DTOs: an app privilege becomes a DepartmentBean, and
 * an OrgUser query becomes an AllUserQuery. getDepartmentBean sets profile, role and active status
 * when present. For environmental apps it also adds a development and a stage environment, which
 * the two private helpers build from the edit permissions. getAllUserQuery rejects unsupported
 * filter types, then maps the role, activity, invitation and email filters onto the query and
 * always sorts by created_time. The class holds no state and is used as a singleton.
 */
package com.zoho.creator.authz.internal.helper;

import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.metaobject.account.AccountMeta;

public class IntegratorHelperImpl implements IntegratorHelper {

    private static final IntegratorHelper INSTANCE = new IntegratorHelperImpl();

    private IntegratorHelperImpl() {

    }

    public static IntegratorHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public DepartmentBean getDepartmentBean(
        Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
        // The application id becomes the department's identifier in string form, so applicationId
        // must not be null.
        DepartmentBean department = new DepartmentBean(applicationId.toString());
        if(appPrivilege.getProfileId() != null) {
            department.setProfileId(appPrivilege.getProfileId().toString());
        }
        if(appPrivilege.getRoleId() != null) {
            department.setRoleId(appPrivilege.getRoleId().toString());
        }

        // Environmental apps get staging plus both environments but never setIsDeveloper. Other
        // apps are marked developer only when their edit permissions include
        // DEVELOP_PRODUCTION_APP.
        if (appPrivilege.isEnvironmentalApp()) {
            department.setIsStagingEnabled(true);

            DepartmentBean.Environment devEnvironment = getDevEnvironment(appPrivilege);
            department.addEnvironment(devEnvironment);

            DepartmentBean.Environment stageEnvironment = getStageEnvironment(appPrivilege);
            department.addEnvironment(stageEnvironment);
        } else if (appPrivilege.getEditPermissions() != null &&
            appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
            department.setIsDeveloper(true);
        }

        // When the privilege has no status, the active flag is left unset rather than set to
        // false.
        if (appPrivilege.getStatus() != null) {
            department.setIsActive(appPrivilege.getStatus().getBooleanValue());
        }

        return department;
    }

    private static DepartmentBean.Environment getStageEnvironment(
        OrgUser.Creator.AppPrivilege creatorAppPrivilege
    ) {
        DepartmentBean.Environment stageEnvironment = new DepartmentBean.Environment();
        stageEnvironment.setDisplayName(AccountMeta.EnvironmentType.STAGE.getDisplayName());
        stageEnvironment.setLinkName(AccountMeta.EnvironmentType.STAGE.getLinkName());

        // This reads getEditPermissions() with no null check, so a privilege for an environmental
        // app must carry a non-null permission set. For example, permissions {ACCESS_STAGE_APP}
        // give the stage environment canAccess true and leave canPublish at its default.
        if (creatorAppPrivilege.getEditPermissions().contains(AppUser.EditPermission.ACCESS_STAGE_APP)) {
            stageEnvironment.setCanAccess(true);
        }

        if (creatorAppPrivilege.getEditPermissions().contains(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION)) {
            stageEnvironment.setCanPublish(true);
        }
        return stageEnvironment;
    }

    private static DepartmentBean.Environment getDevEnvironment(
        OrgUser.Creator.AppPrivilege creatorAppPrivilege
    ) {
        DepartmentBean.Environment devEnvironment = new DepartmentBean.Environment();
        devEnvironment.setDisplayName(AccountMeta.EnvironmentType.DEVELOPMENT.getDisplayName());
        devEnvironment.setLinkName(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());

        // Mirrors the stage helper: ACCESS_DEVELOPMENT_APP grants access to the development
        // environment and PUBLISH_DEVELOPMENT_TO_STAGE grants publish.
        if (creatorAppPrivilege.getEditPermissions().contains(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP)) {
            devEnvironment.setCanAccess(true);
        }

        if (creatorAppPrivilege.getEditPermissions().contains(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE)) {
            devEnvironment.setCanPublish(true);
        }

        return devEnvironment;
    }

    @Override
    public AllUserQuery getAllUserQuery(OrgUser.Query query) {
        OrgUser.CoreFilter coreFilter = null;
        if(query.getFilter() != null) {
            OrgUser.Filter.Type filterType = query.getFilter().getType();
            // Only core filters are accepted here. The cast below depends on every remaining
            // filter type being an OrgUser.CoreFilter.
            if(filterType == OrgUser.Filter.Type.LAST_ACCESS_FILTER || filterType == OrgUser.Filter.Type.APP_CORE_FILTER) {
                throw new IllegalArgumentException(filterType + " not supported in bundle query");
            }
            coreFilter = (OrgUser.CoreFilter)query.getFilter();
        }

        AllUserQuery allUserQuery = new AllUserQuery();
        // Page and per-page counts are passed as strings; for example, page 2 with 50 per page
        // yields "2" and "50".
        allUserQuery.setPage(String.valueOf(query.getPageNumber()));
        allUserQuery.setPerPage(String.valueOf(query.getPerPageCount()));

        if(coreFilter != null) {
            OrgUser.Role role = coreFilter.getRoleFilterValue();
            if(role != null) {
                // The role is sent as its numeric user-role code in string form.
                allUserQuery.setFilterUserRole(String.valueOf(role.getUserRole().getRoleInt()));
            }

            User.ActivityStatus activityStatus  =     coreFilter.getActivityStatusFilterValue();
            if(activityStatus != null) {
                // A status outside the two handled cases throws IllegalArgumentException.
                switch (activityStatus) {
                    case ACTIVE:
                        allUserQuery.setFilterStatusInActive();
                        break;
                    case INACTIVE:
                        allUserQuery.setFilterStatusInActive();
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid activity status filter: " + activityStatus);
                }
            }

            User.InvitationStatus invitationStatus  =     coreFilter.getInvitationStatusFilterValue();
            if(invitationStatus != null) {
                // ACCEPTED maps to confirmed users and INVITED to pending users, and any other
                // invitation status throws.
                switch (invitationStatus) {
                    case ACCEPTED:
                        allUserQuery.setFilterUserTypeConfirmed();
                        break;
                    case INVITED:
                        allUserQuery.setFilterUserTypePending();
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid invitation status filter: " + invitationStatus);
                }
            }

            String emailContainsString  =   coreFilter.getEmailContainsFilterValue();
            if(emailContainsString != null) {
                // The email substring is passed as the query's general search text.
                allUserQuery.setQuery(emailContainsString);
            }
        }

        // The sort is fixed whatever the filters are, so pages follow creation-time order.
        allUserQuery.setSort("created_time");

        return allUserQuery;
    }
}
